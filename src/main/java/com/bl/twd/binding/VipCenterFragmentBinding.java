/*
 * Holds direct references to the views of the VIP center layout, so callers reach them without
 * repeated lookups. inflate builds the layout and hands the root to bind. bind looks up each
 * required id in a fixed order and either builds the object or throws, naming the first id it
 * could not find. The constructor is private, so every instance comes from bind, and every public
 * field is therefore non-null.
 */
package com.bl.twd.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cn.iwgang.countdownview.CountdownView;

import com.bl.baseutils.widget.GradientView;
import com.bl.baseutils.widget.GridViewForScrollView;
import com.bl.twd.R;

/**
 * Layout "fragment_vip_center.xml" 的视图绑定实现类
 */
public final class VipCenterFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the given root to FrameLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is final and set once in the constructor. Callers read views from these
   * fields instead of calling findViewById.
   */
  @NonNull
  public final ImageView agreeCheckIcon;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView agreementTipText;

  @NonNull
  public final LinearLayout bannerLayout;

  @NonNull
  public final TextView bottomTipText;

  @NonNull
  public final TextView claimedText;

  /**
   * Declared only as View. Code needing a more specific type must cast it and rely on the layout's
   * element type.
   */
  @NonNull
  public final View clickBlockerView;

  /**
   * The four countdown fields are separate CountdownView instances bound to countdown_view through
   * countdown_view4. Each can be driven on its own without a cast.
   */
  @NonNull
  public final CountdownView countdownView;

  @NonNull
  public final CountdownView countdownView2;

  @NonNull
  public final CountdownView countdownView3;

  @NonNull
  public final CountdownView countdownView4;

  @NonNull
  public final TextView couponAmountText;

  @NonNull
  public final ImageView couponBgImage;

  @NonNull
  public final LinearLayout couponContainer;

  /**
   * A fifth CountdownView, looked up from its own id, coupon_countdown_view, apart from the four
   * numbered ones.
   */
  @NonNull
  public final CountdownView couponCountdownView;

  /**
   * Typed as ConstraintLayout, so constraint-specific layout params can be used on its children
   * without a cast.
   */
  @NonNull
  public final ConstraintLayout couponLayout;

  @NonNull
  public final FrameLayout couponMaskLayout;

  @NonNull
  public final FrameLayout couponPopupLayout;

  @NonNull
  public final TextView couponPriceText;

  @NonNull
  public final TextView couponTimeText;

  @NonNull
  public final LinearLayout couponTipLayout;

  @NonNull
  public final TextView couponTitleText;

  @NonNull
  public final TextView couponValueText;

  @NonNull
  public final TextView couponValueText2;

  /**
   * Typed as plain View, like serviceDescriptionButton. Without a cast, only View methods such as
   * setOnClickListener are reachable.
   */
  @NonNull
  public final View equityButton;

  @NonNull
  public final TextView finalPriceText;

  @NonNull
  public final TextView originalPriceText;

  /**
   * Typed as GradientView, so that class's own methods are reachable without a cast.
   */
  @NonNull
  public final GradientView payButton;

  @NonNull
  public final TextView popupCouponPriceText;

  @NonNull
  public final TextView priceDetailText;

  /**
   * A GridViewForScrollView from the baseutils widget package. Like any adapter view, it shows
   * nothing until an adapter is set.
   */
  @NonNull
  public final GridViewForScrollView productGridView;

  @NonNull
  public final TextView reducedPriceText;

  @NonNull
  public final TextView renewTipText;

  @NonNull
  public final TextView residueText;

  /**
   * A RecyclerView shows no rows until the caller gives it a layout manager and an adapter.
   */
  @NonNull
  public final RecyclerView reviewRecycler;

  @NonNull
  public final View serviceDescriptionButton;

  @NonNull
  public final LinearLayout subscribeLayout;

  @NonNull
  public final TextView validityText;

  /**
   * Called only from bind, in lookup order.
   */
  private VipCenterFragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView agreeCheckIcon,
      @NonNull TextView agreementText, @NonNull TextView agreementTipText,
      @NonNull LinearLayout bannerLayout, @NonNull TextView bottomTipText,
      @NonNull TextView claimedText, @NonNull View clickBlockerView,
      @NonNull CountdownView countdownView, @NonNull CountdownView countdownView2,
      @NonNull CountdownView countdownView3, @NonNull CountdownView countdownView4,
      @NonNull TextView couponAmountText, @NonNull ImageView couponBgImage,
      @NonNull LinearLayout couponContainer, @NonNull CountdownView couponCountdownView,
      @NonNull ConstraintLayout couponLayout, @NonNull FrameLayout couponMaskLayout,
      @NonNull FrameLayout couponPopupLayout, @NonNull TextView couponPriceText,
      @NonNull TextView couponTimeText, @NonNull LinearLayout couponTipLayout,
      @NonNull TextView couponTitleText, @NonNull TextView couponValueText,
      @NonNull TextView couponValueText2, @NonNull View equityButton,
      @NonNull TextView finalPriceText, @NonNull TextView originalPriceText,
      @NonNull GradientView payButton, @NonNull TextView popupCouponPriceText,
      @NonNull TextView priceDetailText, @NonNull GridViewForScrollView productGridView,
      @NonNull TextView reducedPriceText, @NonNull TextView renewTipText,
      @NonNull TextView residueText, @NonNull RecyclerView reviewRecycler,
      @NonNull View serviceDescriptionButton, @NonNull LinearLayout subscribeLayout,
      @NonNull TextView validityText) {
    // Stores each argument in the field of the same name. Parameters follow the lookup order in
    // bind, so swapping two arguments of the same type would compile but bind the wrong views.
    this.rootView = rootView;
    this.agreeCheckIcon = agreeCheckIcon;
    this.agreementText = agreementText;
    this.agreementTipText = agreementTipText;
    this.bannerLayout = bannerLayout;
    this.bottomTipText = bottomTipText;
    this.claimedText = claimedText;
    this.clickBlockerView = clickBlockerView;
    this.countdownView = countdownView;
    this.countdownView2 = countdownView2;
    this.countdownView3 = countdownView3;
    this.countdownView4 = countdownView4;
    this.couponAmountText = couponAmountText;
    this.couponBgImage = couponBgImage;
    this.couponContainer = couponContainer;
    this.couponCountdownView = couponCountdownView;
    this.couponLayout = couponLayout;
    this.couponMaskLayout = couponMaskLayout;
    this.couponPopupLayout = couponPopupLayout;
    this.couponPriceText = couponPriceText;
    this.couponTimeText = couponTimeText;
    this.couponTipLayout = couponTipLayout;
    this.couponTitleText = couponTitleText;
    this.couponValueText = couponValueText;
    this.couponValueText2 = couponValueText2;
    this.equityButton = equityButton;
    this.finalPriceText = finalPriceText;
    this.originalPriceText = originalPriceText;
    this.payButton = payButton;
    this.popupCouponPriceText = popupCouponPriceText;
    this.priceDetailText = priceDetailText;
    this.productGridView = productGridView;
    this.reducedPriceText = reducedPriceText;
    this.renewTipText = renewTipText;
    this.residueText = residueText;
    this.reviewRecycler = reviewRecycler;
    this.serviceDescriptionButton = serviceDescriptionButton;
    this.subscribeLayout = subscribeLayout;
    this.validityText = validityText;
  }

  /**
   * Returns the top FrameLayout of the layout. When this binding is BaseVBFragment's type
   * argument, this view is what BaseVBFragment returns from onCreateView.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not applied and nothing
   * is attached.
   */
  @NonNull
  public static VipCenterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipCenterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach false, so the root itself is returned and can be passed to
    // bind. A non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_vip_center, parent, false);
    // Attaching is done here by hand when asked. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the fresh root, so every lookup searches this newly inflated tree.
    return bind(root);
  }

  /**
   * Can also wrap a view inflated elsewhere, as long as its root is a FrameLayout and it contains
   * every listed id.
   */
  @NonNull
  public static VipCenterFragmentBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the one that was missing.
    int id;
    // Labeled block: a missing view breaks out of it to the throw after it, skipping the
    // constructor.
    missingId: {
      // Lookups run in alphabetical order of field name, the same order as the constructor's
      // parameters. Each lookup searches the whole tree under rootView, so the views may sit at
      // any depth.
      id = R.id.agree_check_icon;
      ImageView agreeCheckIcon = rootView.findViewById(id);
      if (agreeCheckIcon == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      TextView agreementText = rootView.findViewById(id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.agreement_tip_text;
      TextView agreementTipText = rootView.findViewById(id);
      if (agreementTipText == null) {
        break missingId;
      }

      id = R.id.banner_layout;
      LinearLayout bannerLayout = rootView.findViewById(id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.bottom_tip_text;
      TextView bottomTipText = rootView.findViewById(id);
      if (bottomTipText == null) {
        break missingId;
      }

      id = R.id.claimed_text;
      TextView claimedText = rootView.findViewById(id);
      if (claimedText == null) {
        break missingId;
      }

      // A plain View lookup accepts whatever view type carries this id.
      id = R.id.click_blocker_view;
      View clickBlockerView = rootView.findViewById(id);
      if (clickBlockerView == null) {
        break missingId;
      }

      // The four countdown lookups run back to back. If countdown_view3 were absent, the error
      // would name it even though countdown_view and countdown_view2 had already been found.
      id = R.id.countdown_view;
      CountdownView countdownView = rootView.findViewById(id);
      if (countdownView == null) {
        break missingId;
      }

      id = R.id.countdown_view2;
      CountdownView countdownView2 = rootView.findViewById(id);
      if (countdownView2 == null) {
        break missingId;
      }

      id = R.id.countdown_view3;
      CountdownView countdownView3 = rootView.findViewById(id);
      if (countdownView3 == null) {
        break missingId;
      }

      id = R.id.countdown_view4;
      CountdownView countdownView4 = rootView.findViewById(id);
      if (countdownView4 == null) {
        break missingId;
      }

      id = R.id.coupon_amount_text;
      TextView couponAmountText = rootView.findViewById(id);
      if (couponAmountText == null) {
        break missingId;
      }

      id = R.id.coupon_bg_image;
      ImageView couponBgImage = rootView.findViewById(id);
      if (couponBgImage == null) {
        break missingId;
      }

      id = R.id.coupon_container;
      LinearLayout couponContainer = rootView.findViewById(id);
      if (couponContainer == null) {
        break missingId;
      }

      id = R.id.coupon_countdown_view;
      CountdownView couponCountdownView = rootView.findViewById(id);
      if (couponCountdownView == null) {
        break missingId;
      }

      id = R.id.coupon_layout;
      ConstraintLayout couponLayout = rootView.findViewById(id);
      if (couponLayout == null) {
        break missingId;
      }

      id = R.id.coupon_mask_layout;
      FrameLayout couponMaskLayout = rootView.findViewById(id);
      if (couponMaskLayout == null) {
        break missingId;
      }

      id = R.id.coupon_popup_layout;
      FrameLayout couponPopupLayout = rootView.findViewById(id);
      if (couponPopupLayout == null) {
        break missingId;
      }

      id = R.id.coupon_price_text;
      TextView couponPriceText = rootView.findViewById(id);
      if (couponPriceText == null) {
        break missingId;
      }

      id = R.id.coupon_time_text;
      TextView couponTimeText = rootView.findViewById(id);
      if (couponTimeText == null) {
        break missingId;
      }

      id = R.id.coupon_tip_layout;
      LinearLayout couponTipLayout = rootView.findViewById(id);
      if (couponTipLayout == null) {
        break missingId;
      }

      id = R.id.coupon_title_text;
      TextView couponTitleText = rootView.findViewById(id);
      if (couponTitleText == null) {
        break missingId;
      }

      id = R.id.coupon_value_text;
      TextView couponValueText = rootView.findViewById(id);
      if (couponValueText == null) {
        break missingId;
      }

      id = R.id.coupon_value_text2;
      TextView couponValueText2 = rootView.findViewById(id);
      if (couponValueText2 == null) {
        break missingId;
      }

      id = R.id.equity_button;
      View equityButton = rootView.findViewById(id);
      if (equityButton == null) {
        break missingId;
      }

      id = R.id.final_price_text;
      TextView finalPriceText = rootView.findViewById(id);
      if (finalPriceText == null) {
        break missingId;
      }

      id = R.id.original_price_text;
      TextView originalPriceText = rootView.findViewById(id);
      if (originalPriceText == null) {
        break missingId;
      }

      // findViewById's result is cast to GradientView on assignment. A view of another type under
      // this id throws ClassCastException here rather than reaching the missing-id error.
      id = R.id.pay_button;
      GradientView payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.popup_coupon_price_text;
      TextView popupCouponPriceText = rootView.findViewById(id);
      if (popupCouponPriceText == null) {
        break missingId;
      }

      id = R.id.price_detail_text;
      TextView priceDetailText = rootView.findViewById(id);
      if (priceDetailText == null) {
        break missingId;
      }

      id = R.id.product_grid_view;
      GridViewForScrollView productGridView = rootView.findViewById(id);
      if (productGridView == null) {
        break missingId;
      }

      id = R.id.reduced_price_text;
      TextView reducedPriceText = rootView.findViewById(id);
      if (reducedPriceText == null) {
        break missingId;
      }

      id = R.id.renew_tip_text;
      TextView renewTipText = rootView.findViewById(id);
      if (renewTipText == null) {
        break missingId;
      }

      id = R.id.residue_text;
      TextView residueText = rootView.findViewById(id);
      if (residueText == null) {
        break missingId;
      }

      id = R.id.review_recycler;
      RecyclerView reviewRecycler = rootView.findViewById(id);
      if (reviewRecycler == null) {
        break missingId;
      }

      id = R.id.service_description_button;
      View serviceDescriptionButton = rootView.findViewById(id);
      if (serviceDescriptionButton == null) {
        break missingId;
      }

      id = R.id.subscribe_layout;
      LinearLayout subscribeLayout = rootView.findViewById(id);
      if (subscribeLayout == null) {
        break missingId;
      }

      id = R.id.validity_text;
      TextView validityText = rootView.findViewById(id);
      if (validityText == null) {
        break missingId;
      }

      // Reached only when all 38 lookups succeed. The cast of rootView throws ClassCastException
      // if the root is not a FrameLayout.
      return new VipCenterFragmentBinding((FrameLayout) rootView, agreeCheckIcon, agreementText,
          agreementTipText, bannerLayout, bottomTipText, claimedText, clickBlockerView,
          countdownView, countdownView2, countdownView3, countdownView4, couponAmountText,
          couponBgImage, couponContainer, couponCountdownView, couponLayout, couponMaskLayout,
          couponPopupLayout, couponPriceText, couponTimeText, couponTipLayout, couponTitleText,
          couponValueText, couponValueText2, equityButton, finalPriceText, originalPriceText,
          payButton, popupCouponPriceText, priceDetailText, productGridView, reducedPriceText,
          renewTipText, residueText, reviewRecycler, serviceDescriptionButton, subscribeLayout,
          validityText);
    }
    // getResourceName turns the numeric id into its full name, package:type/entry. For example, if
    // the validity_text lookup failed, the name ends in id/validity_text.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any one required id fails here at bind time, with the id's name in the
    // message, rather than later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
