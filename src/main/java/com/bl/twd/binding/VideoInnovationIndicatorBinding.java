/*
 * Binds an indicator layout with a LinearLayout root that must contain a ConstraintLayout, an
 * image view and a TextView. The inflate overloads inflate the layout and pass the root to bind.
 * bind resolves the three children in order and returns a holder only if all are present;
 * otherwise it throws a NullPointerException naming the first missing id.
 */
package com.bl.twd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bl.twd.R;

/**
 * Layout "layout_video_innovation_indicator.xml" 的视图绑定实现类
 */
public final class VideoInnovationIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Held as a plain View, so the view with this id may be of any widget type.
   */
  @NonNull
  public final View indicatorImage;

  @NonNull
  public final TextView indicatorText;

  private VideoInnovationIndicatorBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull View indicatorImage,
      @NonNull TextView indicatorText) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.indicatorImage = indicatorImage;
    this.indicatorText = indicatorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoInnovationIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoInnovationIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params; attaching is done by addView below, which fails if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_video_innovation_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoInnovationIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so on a break id names the first of the three ids not found. If
      // indicator_cl is missing, the other two lookups are skipped.
      id = R.id.indicator_cl;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.indicator_ima;
      View indicatorImage = rootView.findViewById(id);
      if (indicatorImage == null) {
        break missingId;
      }

      id = R.id.indicator_text;
      // A view found under this id that is not a TextView throws ClassCastException on this
      // assignment.
      TextView indicatorText = rootView.findViewById(id);
      if (indicatorText == null) {
        break missingId;
      }

      // The cast demands a LinearLayout root; any other root type throws ClassCastException.
      return new VideoInnovationIndicatorBinding((LinearLayout) rootView, constraintLayout,
          indicatorImage, indicatorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
