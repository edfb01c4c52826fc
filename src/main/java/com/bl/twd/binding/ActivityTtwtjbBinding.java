/*
 * Binds a LinearLayout-rooted layout that must contain one TextView, kept in text. The inflate
 * overloads inflate the layout and delegate to bind. bind looks that view up under the root and
 * either returns the holder or throws a NullPointerException whose message carries the resource
 * name of the missing id.
 */
package com.bl.twd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bl.twd.R;

/**
 * Activity layout 的视图绑定实现类
 */
public final class ActivityTtwtjbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  private ActivityTtwtjbBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTtwtjbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTtwtjbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the parent's layout params without
    // letting the inflater attach the view. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.twd_com_xhtek_mje_mbwlfib34_activity_ttwtjb1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTtwtjbBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because id is set before findViewById, a break leaves it pointing at the missing view for
      // the error message.
      id = R.id.tv_text_dsanwq;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ActivityTtwtjbBinding((LinearLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
