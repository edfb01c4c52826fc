/*
 * Runs the VIP purchase screen inside VipCenterActivityOld. It lists the products passed to
 * newInstance, prices the selected one and starts payment through PayLauncher or WxPayLauncher;
 * for one channel it instead creates a server order and uses MiCommplatform checkout, whose result
 * arrives in finishPayProcess. It shows two kinds of coupon: a default coupon in selectedCoupon
 * with three countdowns, and a reduce coupon in pendingCoupon with the subscribe layout, two
 * countdowns and CouponDialog; setting one clears the other. Per-user preference flags let
 * restoreCouponState bring a coupon back, and once the finished flag is set no coupon is shown
 * again. RxBus "refresh" events are registered in initViews and unregistered in onDestroy.
 */
package com.bl.twd.aiui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;
import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.bl.baseutils.widget.GradientView;
import com.bl.baseutils.widget.GridViewForScrollView;
import com.bl.twd.event.PayRefreshEvent;
import com.bl.twd.AppConfig;
import com.bl.twd.R;
import com.bl.twd.aiui.activity.mine.EquityExplanationActivity;
import com.bl.twd.aiui.activity.mine.HelpActivity;
import com.bl.twd.aiui.activity.mine.MemberReviewsActivity;
import com.bl.twd.aiui.activity.mine.MemberServiceDescriptionActivity;
import com.bl.twd.aiui.activity.mine.PointsExplanationActivity;
import com.bl.twd.aiui.activity.mine.VipCenterActivityOld;
import com.bl.twd.aiui.adapter.ProductAdapter;
import com.bl.twd.aiui.adapter.rv.ReviewAdapter;
import com.bl.twd.aiui.dialog.EquityDialog;
import com.bl.twd.aiui.dialog.CouponDialog;
import com.bl.twd.aiui.dialog.ConsumerLawDialog;
import com.bl.twd.aiui.dialog.PayTypeDialog;
import com.bl.twd.aiui.dialog.CouponSelectDialog;
import com.bl.twd.network.bean.CouponInfo;
import com.bl.twd.network.bean.CouponInfos;
import com.bl.twd.network.bean.VipProducts;
import com.bl.twd.chat.callback.ResponseCallback;
import com.bl.twd.chat.listener.OnCouponConfirmListener;
import com.bl.twd.chat.listener.ItemSelectListener;
import com.bl.twd.chat.ApiClient;
import com.bl.twd.binding.VipCenterFragmentBinding;
import com.bl.twd.manager.LoginManager;
import com.bl.twd.manager.PayEventDispatcher;
import com.bl.twd.manager.ReviewRepository;
import com.bl.twd.manager.VipManager;
import com.bl.twd.manager.ActivationManager;
import com.bl.twd.manager.pay.WxPayLauncher;
import com.bl.twd.manager.pay.PayLauncher;
import com.bl.twd.utils.CommonSetting;
import com.bl.twd.utils.SPUtils;
import com.bl.twd.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;
import log.util.core.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VipCenterFragmentOld extends BaseVBFragment<VipCenterFragmentBinding> implements OnPayProcessListener {
    /**
     * Preference key for the remaining-places counter; it is stored under this bare key, not the
     * per-user key built by getScopedKey.
     */
    private static final String RESIDUE_NUM_KEY = "residueNum";

    /**
     * Starting value of residueNum when nothing has been stored yet.
     */
    private static final int MAX_RESIDUE_NUM = 10;

    /**
     * Per-user flag, written through putBooleanPref; once true, every coupon entry point bails out
     * and the coupon is never shown again for that user.
     */
    private static final String COUPON_COUNTDOWN_FINISHED_KEY = "couponCountdownFinished";

    /**
     * Per-user flag meaning a reduce coupon was shown; restoreCouponState checks it before
     * COUPON_SHOW_KEY, so a reduce coupon takes priority on reopen.
     */
    private static final String COUPON_SHOW2_KEY = "coupeShow2";

    /**
     * Per-user flag meaning a default coupon was shown, so restoreCouponState fetches it again
     * when the screen is recreated.
     */
    private static final String COUPON_SHOW_KEY = "coupeShow";

    /**
     * Fallback coupon lifetime of 2 h = 7,200,000 ms, used when a coupon has no usable end time or
     * its end is not after its start.
     */
    private static final long COUPON_DURATION_MS = 2 * 60 * 60 * 1000L;

    CountdownView countdownView;
    CountdownView couponCountdownView;
    LinearLayout subscribeLayout;
    TextView originalPriceText;
    CountdownView countdownView2;
    TextView couponPriceText;
    String firstPromotePrice;
    GradientView payButton;
    /**
     * Default coupon currently displayed in couponContainer; showCoupon sets it and clears
     * pendingCoupon, and applyCoupon does the reverse.
     */
    CouponInfos selectedCoupon;
    LinearLayout bannerLayout;
    FrameLayout couponPopupLayout;
    TextView bottomTipText;

    /**
     * True while CouponDialog is closing in a way that should lower residueNum;
     * onCouponDialogDismiss reads and then clears it, and the dialog's use action clears it so
     * using the coupon costs no place.
     */
    private boolean couponPending;
    TextView reducedPriceText;
    GridViewForScrollView productGridView;
    private final Random random = new Random();
    /**
     * Remaining-places count shown by refreshResidueText and passed to CouponDialog; loaded from
     * preferences in initViews and never allowed below 0.
     */
    private int residueNum = MAX_RESIDUE_NUM;
    /**
     * Reduce coupon shown in subscribeLayout; hasSelectedCoupon counts it as active only while
     * that layout is visible.
     */
    private CouponInfos pendingCoupon;
    TextView couponTimeText;

    ImageView agreeCheckIcon;
    TextView couponTitleText;

    private String productPrice;

    String couponPriceStr;

    LinearLayout couponContainer;
    TextView validityText;
    TextView couponValueText;
    LinearLayout couponTipLayout;
    TextView couponAmountText;
    String productName;

    private int productQuantity;

    String originalPrice;
    private String productTitle;
    private int productDuration;
    private EquityDialog equityDialog;
    TextView residueText;
    FrameLayout couponMaskLayout;
    TextView priceDetailText;
    TextView finalPriceText;
    TextView agreementText;
    TextView agreementTipText;
    CountdownView countdownView3;
    private RecyclerView reviewRecycler;
    private CouponDialog couponDialog;
    /**
     * Id of the product whose name contains ".life"; coupon prices and coupon ids are applied only
     * when the selected productId equals it.
     */
    private String lifetimeProductId;
    /**
     * Amount actually charged, as a price string; Double.parseDouble is called on it when paying,
     * so it must hold a number by then.
     */
    String payPrice;
    String productId;
    CountdownView countdownView4;
    /**
     * Mirrors the agreement tick icon; when false, the pay button first shows CouponSelectDialog
     * instead of paying.
     */
    boolean agreeChecked = false;
    private List<VipProducts> productList = new ArrayList<>();
    boolean loaded = false;
    /**
     * Index of the chosen product; coupon resets call selectProduct with it to reprice the same
     * product without the coupon.
     */
    int selectedPosition = 0;
    /**
     * True only when the coupon discount is included in payPrice; createOrderAndPay uses it to
     * choose the ".coupon" product code.
     */
    boolean isCouponApplied = false;
    /**
     * Set when an order request starts and cleared by finishPayProcess or a failed order request,
     * so a second tap on the pay tip shows a wait message instead of creating another order.
     */
    boolean payInProgress = false;
    /**
     * Swaps the banner for the coupon tip strip; hideCouponViews and onDestroy remove any pending
     * post of it from payButton.
     */
    private final Runnable hideBannerRunnable = new Runnable() {
        @Override
        public void run() {
            // The views are null before initViews binds them, so a run at that point does nothing.
            if (bannerLayout == null || couponTipLayout == null) return;
            bannerLayout.setVisibility(View.GONE);
            couponTipLayout.setVisibility(View.VISIBLE);
        }
    };
    ProductAdapter productAdapter;
    ConstraintLayout couponLayout;
    /**
     * Order number returned by the order request; queryPayResult sends it when polling the payment
     * state.
     */
    String outTradeNo;
    TextView claimedText;
    ImageView couponBgImage;
    private int subscribeFlag; // 0.单购 1.订阅
    TextView couponValueText2;

    /**
     * Builds the popup price line "原价X元 优惠价Y元". Example: origin "98" and discount "68" give "原价98元
     * 优惠价68元".
     */
    private CharSequence buildPriceSpannable(String originPrice, String discountPrice) {
        String originLabel = "原价" + originPrice + "元";
        String discountLabel = discountPrice + "元";
        String text = originLabel + " 优惠价" + discountLabel;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);

        // Index 2 skips the two-character label, so the strike covers the number and the trailing
        // unit only; in the example that is "98元" at indices 2 to 5.
        ssb.setSpan(new StrikethroughSpan(), 2, originLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The 4 skips the space plus the three-character label, so red bold starts at the
        // discounted number: 5 + 4 = 9 in the example.
        int dStart = originLabel.length() + 4;
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1F1F")), dStart, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), dStart, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Subscription products skip the pay-type dialog and always pay through PayLauncher with type
     * "2". A one-time consent stored under the bare "alipay_pay_tip" key must be accepted first,
     * and it is not scoped per user.
     */
    private void startPayment() {
        if (subscribeFlag == 1) {
            // The stored value is cast to Boolean, so this key must only ever hold a boolean.
            Boolean alipayConfirmed = (Boolean) SPUtils.get("alipay_pay_tip", false);
            if (alipayConfirmed) {
                reportPayment();
            } else {
                String text = getString(R.string.app_name) + "应用中使用支付宝支付功能，为了保障您的账户和资金安全以及支付服务的安全稳定运行，" +
                        "同时为了履行反洗钱、反恐怖融资、反电信网络诈骗等法定义务，支付宝需要收集和使用您的下列个人信息：" +
                        "不可变更设备唯一标识、可变更设备唯一标识、基本设备信息、软件安装列表以及网络信息。为实现网络链路的选择和优化，以提升用户体验，" +
                        "支付宝需要收集和使用网络信息。如需进一步了解支付宝支付功能的隐私政策，请在浏览器打开以下链接进行查看：\n" +
                        " https://opendocs.alipay.com/common/02kiq3";
                Utils.showTip(requireContext(), text, "不同意", "同意", new ItemSelectListener() {
                    @Override
                    public void onItemsClick(int which) {
                        // Only option 1, the accepting button, records consent and pays; declining
                        // leaves the flag unset, so the notice appears again next time.
                        if (which == 1) {
                            SPUtils.put("alipay_pay_tip", true);
                            reportPayment();
                        }
                    }
                });
            }
            return;
        }
        // One-off purchases let the user pick a pay type, and the choice flows into
        // onPayTypeSelected.
        PayTypeDialog payTypeDialog = new PayTypeDialog(requireContext());
        payTypeDialog.setOnPayTypeListener(payType -> onPayTypeSelected(payType));
        payTypeDialog.show();
    }

    /**
     * Coupons may carry the end time in either end_time or endtime; end_time wins when it is
     * non-empty.
     */
    private String getCouponEndTime(@NonNull CouponInfos coupon) {
        return !TextUtils.isEmpty(coupon.end_time) ? coupon.end_time : coupon.endtime;
    }

    /**
     * Reads an int preference whatever type it was stored as. Integer and Long are converted, a
     * numeric String is parsed, and anything else, an empty string or an unparsable string yields
     * defaultValue.
     */
    private int getIntPref(String key, int defaultValue) {
        Object value = SPUtils.get(key, defaultValue);
        if (value instanceof Integer) return (int) value;
        if (value instanceof Long) return ((Long) value).intValue();
        if (value instanceof String) {
            String str = (String) value;
            if (!TextUtils.isEmpty(str)) {
                try {
                    return Integer.parseInt(str);
                } catch (Exception e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    /**
     * Maps each bound view to its handler. Note that payButton starts the purchase flow through
     * onCouponClick.
     */
    private void bindClickListeners() {
        getBinding().serviceDescriptionButton.setOnClickListener(this::onVipServiceClick);
        getBinding().payButton.setOnClickListener(this::onCouponClick);
        getBinding().equityButton.setOnClickListener(this::onEquityClick);
        getBinding().agreeCheckIcon.setOnClickListener(this::onAgreeClick);
        getBinding().couponMaskLayout.setOnClickListener(this::onBackPressClick);
        // Views given only a tracking listener become clickable, so taps on them are consumed and
        // do not reach the views behind.
        getBinding().clickBlockerView.setOnClickListener(view -> GravityEngineAutoTrackHelper.trackViewOnClick(view));
        getBinding().couponTitleText.setOnClickListener(this::onResetClick);
        getBinding().couponPopupLayout.setOnClickListener(this::onCloseClick);
        getBinding().bannerLayout.setOnClickListener(view -> GravityEngineAutoTrackHelper.trackViewOnClick(view));
        getBinding().couponTipLayout.setOnClickListener(view -> GravityEngineAutoTrackHelper.trackViewOnClick(view));
        getBinding().bottomTipText.setOnClickListener(this::onBackClick);
    }

    /**
     * Both counters show the same residueNum; either view may be absent, so each is null-checked.
     */
    private void refreshResidueText() {
        if (reducedPriceText != null) {
            reducedPriceText.setText("剩余名额：" + residueNum);
        }
        if (residueText != null) {
            residueText.setText("剩余名额：" + residueNum);
        }
    }

    /**
     * Clickable links inside the agreement texts. Each span opens HelpActivity with a title and a
     * page address and records the click for analytics.
     */
    ClickableSpan equitySpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            HelpActivity.start(requireActivity(), "权益协议", "https://agreement.example/newapp/default/#/pages/agreement/agreement?app=DemoApp&abb=Demo&c=ExampleCo&type=tw&appid=YOUR_APP_ID");
            GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
        }
    };

    ClickableSpan renewalSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            HelpActivity.start(requireActivity(), "续费协议", "https://agreement.example/newapp/default/#/pages/autoCost/andord?app=DemoApp&abb=Demo&c=ExampleCo&type=tw&appid=YOUR_APP_ID");
            GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
        }
    };

    ClickableSpan userTermsSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.start(requireActivity(), "用户服务条款", Utils.getUserStatementUrl());
            GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");
        }
    };
    ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.start(requireActivity(), getString(R.string.app_name) + "隐私政策", Utils.getPrivacyUrl());
            GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");
        }
    };
    ClickableSpan membershipSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.start(requireActivity(), "权益协议", "https://agreement.example/newapp/default/#/pages/agreement/agreement?app=DemoApp&abb=Demo&c=ExampleCo&type=tw&appid=YOUR_APP_ID");
            GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");
        }
    };

    ClickableSpan equityExplainSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            EquityExplanationActivity.start(requireActivity());
            GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
        }
    };
    ClickableSpan pointsExplainSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View view) {
            PointsExplanationActivity.start(requireActivity());
            GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
        }
    };

    /**
     * Opens the service description screen from its button.
     */
    private void onVipServiceClick(View v) {
        startActivity(new Intent(requireContext(), MemberServiceDescriptionActivity.class));
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }



    /**
     * 消费者权益保护法
     */
    ClickableSpan consumerLawSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            ConsumerLawDialog dialog = new ConsumerLawDialog(requireActivity());
            dialog.setTitleText("消费者权益保护法");
            dialog.setContent("第二十五条 经营者采用网络、电视、电话、邮购等方式销售商品，消费者有权自收到商品之日起七日内退货，且无需说明理由，但下列商品除外：\n" +
                    "（一）消费者定作的；\n" +
                    "（二）鲜活易腐的；\n" +
                    "（三）在线下载或者消费者拆封的音像制品、计算机软件等数字化商品；\n" +
                    "（四）交付的报纸、期刊。");
            dialog.setButton("知道了", R.drawable.bg_tip, R.color.white, null);
            dialog.show();
            GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
        }

    };

    /**
     * Appends "_" and the logged-in user id, so coupon flags are kept per user; for example key
     * "coupeShow" with user id "42" becomes "coupeShow_42". With no user id, the bare key is
     * shared.
     */
    private String getScopedKey(String key) {
        // getInstance is called for its side effect only; the id is then read from the static
        // LoginManager.userId.
        LoginManager.getInstance();
        String uid = LoginManager.userId;
        if (TextUtils.isEmpty(uid)) {
            return key;
        }

        return key + "_" + uid;
    }

    /**
     * Returns the first product whose name contains ".life". If none matches it returns the first
     * product, so the result is null only when the list is null or empty.
     */
    @Nullable
    public VipProducts findLifetimeProduct() {
        if (productList == null || productList.isEmpty()) {
            return null;
        }

        for (VipProducts product : productList) {
            if (product.getProductname() != null && product.getProductname().contains(".life")) {
                return product;
            }
        }

        return productList.get(0);
    }

    /**
     * Marks the close as one that costs places before dismissing, so onCouponDialogDismiss lowers
     * residueNum.
     */
    private void dismissCouponDialog() {
        if (couponDialog != null && couponDialog.isShowing()) {
            couponPending = true;
            couponDialog.dismiss();
        }
    }

    private void hideSubscribeLayout() {
        if (subscribeLayout != null) {
            subscribeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the coupon popup for the lifetime product: struck-through original price, discounted
     * price and coupon value. Nothing is changed if no product exists.
     */
    private void showCouponPopup(@NonNull CouponInfos coupon) {
        VipProducts product = findLifetimeProduct();
        if (product == null) return;

        couponBgImage.setImageResource(R.drawable.vip_coupon_popup_offer_bg);

        String originPrice = formatPrice(product.getRealprice());
        String discountText = calcDiscountPrice(product.getRealprice(), coupon.price);
        originalPriceText.setText("原价" + originPrice + "元");
        // Sets the paint flags directly, replacing any earlier flags on that paint with
        // strike-through plus anti-aliasing.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // couponTimeText receives the discounted price, e.g. "68元" for a 98 product and a 30
        // coupon.
        couponTimeText.setText(discountText + "元");
        couponPriceText.setText(formatPrice(coupon.price) + "元");
    }

    /**
     * Reads a per-user boolean flag through getScopedKey and falls back to false; compare
     * isPrefSet, which reads the bare key.
     */
    private boolean isPrefEnabled(String key) {
        return (boolean) SPUtils.get(getScopedKey(key), false);
    }

    /**
     * Dismisses the coupon UI without counting a place, selects the first product, and then clicks
     * the pay button in code, so the purchase flow starts at once.
     */
    private void resetCouponState() {
        closeCouponView();
        hideCouponViews(false);
        selectProduct(0);
        getBinding().payButton.performClick();
    }

    /**
     * For the "xiaomi2" channel, a confirmed pay tip creates a server order and pays through
     * MiCommplatform, but only when no payment is in progress and a platform login exists. Other
     * channels hand the choice to startPayByType.
     */
    private void onPayTypeSelected(int payType) {
        if ("xiaomi2".equals(AppConfig.channel)) {
            Utils.showPayTip(requireActivity(), payType, new ItemSelectListener() {
                @Override
                public void onItemsClick(int which) {
                    if (which == 1) {
                        if (payInProgress) {
                            showTip("正在发起支付中,请稍等!");
                            return;
                        }
                        // A null login info means the platform session is gone, so the user is
                        // asked to log in again instead of ordering.
                        if (MiCommplatform.getInstance().getLoginInfo() != null) {
                            createOrderAndPay(payType, payPrice, isCouponApplied, productName);
                        } else {
                            showTip("长时间未登录，请重新登录");
                        }
                    }
                }
            });
            return;
        }

        Utils.showPayTip(requireActivity(), payType, choice -> startPayByType(payType, choice));
    }

    /**
     * Opens the activity's coupon dialog for the default coupon. It needs a hosting
     * VipCenterActivityOld, an unfinished coupon flow and a still valid selectedCoupon; otherwise
     * it does nothing.
     */
    private void tryClaimCoupon() {
        VipCenterActivityOld activity = getVipActivity();
        if (activity == null || isCouponCountdownFinished()) {
            return;
        }

        CouponInfos coupon = selectedCoupon;
        if (coupon == null || !isCouponValid(coupon)) {
            return;
        }

        selectProduct(0);
        activity.showCouponDialog();
    }

    private void onResetClick(View v) {
        resetCouponState();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * A default coupon counts as showing only when selectedCoupon is set and either of its two
     * layouts is visible.
     */
    private boolean hasCouponShowing() {
        if (selectedCoupon == null) return false;
        if (couponContainer != null && couponContainer.getVisibility() == View.VISIBLE) return true;
        return couponLayout != null && couponLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Polls order state through request "1128" with the order number and stored uid. It retries
     * every 3 seconds on a non-success status or unparsable reply, and stops on TRADE_SUCCESS or a
     * failed request.
     */
    private void queryPayResult() {
        String uid = (String) SPUtils.get("xiaomi_uid", "");
        HashMap<String, Object> params = new HashMap<>();
        params.put("out_trade_no", outTradeNo);
        params.put("uid", uid);
        ApiClient.requestWithJson(requireContext(), "1128", new Gson().toJson(params), new ResponseCallback() {

            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject json = new JSONObject(msg);
                    JSONObject jsonObject = json.getJSONObject("result");
                    String orderStatus = jsonObject.getString("orderStatus");
                    // On success it resets the consume count, tells refresh listeners, and then
                    // dispatches the "payVip" event.
                    if ("TRADE_SUCCESS".equals(orderStatus)) {
                        dismissLoading();
                        CommonSetting.instance().setConsumeNums(0);
                        RxBus.get().post("refresh", new PayRefreshEvent("pay_vip_success"));
                        PayEventDispatcher.getInstance(requireActivity()).dispatch("payVip", null);
                        showTip("支付成功!");
                    } else {
                        // Any other status, e.g. still waiting for payment, is asked again.
                        postDelayed(() -> queryPayResult(), 3000);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is treated like a pending status and asked
                    // again after 3 seconds.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryPayResult();
                        }
                    }, 3000);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                // A request failure ends polling and hides the loading state started in
                // finishPayProcess.
                dismissLoading();
                showTip("查询失败，请联系客服!");
            }
        });
    }

    /**
     * Pays the selected product through PayLauncher with type "2", quantity 1 and the coupon id
     * from getCouponIdForPay. payPrice and originalPrice must be numeric, or parseDouble throws.
     */
    private void reportPayment() {
        String couponId = getCouponIdForPay();
        PayLauncher
                .getInstance(requireContext())
                .pay(productName, "2", Double.parseDouble(payPrice), Double.parseDouble(originalPrice), 1, couponId, productId, requireContext());
    }

    /**
     * Reprices a one-off product. A valid active coupon lowers the price only for the lifetime
     * product; e.g. realprice "98" and coupon "30" give payPrice "68" and the button "确认协议并支付￥68".
     */
    private void updateSelectedPrice(@NonNull VipProducts product) {
        CouponInfos couponInfos = getActiveCoupon();
        if (couponInfos != null
                && isCouponValid(couponInfos)
                && TextUtils.equals(product.getProductid(), lifetimeProductId)) {
            isCouponApplied = true;
            couponPriceStr = couponInfos.price;
            payPrice = calcDiscountPrice(product.getRealprice(), couponInfos.price);
        } else {
            isCouponApplied = false;
            payPrice = product.getRealprice();
        }
        payButton.setText("确认协议并支付￥" + formatPrice(payPrice));
    }

    /**
     * Pay button handler. A guest is sent to login. Without the agreement tick, CouponSelectDialog
     * is shown, and its confirm sets the tick and pays. With the tick, payment starts directly.
     */
    private void onCouponClick(View v) {
        if (LoginManager.getInstance().isLoggedIn()) {
            if (!agreeChecked) {
                CouponSelectDialog couponSelectDialog = new CouponSelectDialog(requireContext());
                couponSelectDialog.setSubscribeType(subscribeFlag);
                couponSelectDialog.setOnConfirmListener(new OnCouponConfirmListener() {
                    @Override
                    public void onConfirm() {
                        agreeCheckIcon.setImageResource(R.mipmap.icon_choose);
                        agreeChecked = true;
                        startPayment();
                    }
                });
                couponSelectDialog.show();
                GravityEngineAutoTrackHelper.trackViewOnClick(v);
                // Returns here so the click is tracked only once on this path.
                return;
            }
            startPayment();
        } else {
            Utils.goLogin(requireActivity());
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    private void onCloseClick(View v) {
        dismissCouponDialog();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs the two reduce-coupon countdowns from the remaining milliseconds, showing hours,
     * minutes and seconds but no day field. Whichever finishes first calls onCouponExpired.
     */
    private void startCountdown(long expireMillis) {
        DynamicConfig config = new DynamicConfig.Builder()
                .setShowDay(false).setShowHour(true).setShowMinute(true).setShowSecond(true).setShowMillisecond(false).build();
        countdownView2.dynamicShow(config);
        countdownView.dynamicShow(config);
        countdownView2.start(expireMillis);
        countdownView.start(expireMillis);

        // One shared listener for both views; onCouponExpired is written so that repeat calls
        // leave the same hidden state.
        CountdownView.OnCountdownEndListener endListener = new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                onCouponExpired();
            }
        };
        countdownView2.setOnCountdownEndListener(endListener);
        countdownView.setOnCountdownEndListener(endListener);
    }

    /**
     * Returns null when the fragment is detached or hosted by another activity, so callers must
     * check it.
     */
    @Nullable
    private VipCenterActivityOld getVipActivity() {
        return getActivity() instanceof VipCenterActivityOld ? (VipCenterActivityOld) getActivity() : null;
    }

    /**
     * Returns "0" for no coupon. A real id is sent only for a non-VIP paying for the lifetime
     * product with a still valid active coupon.
     */
    private String getCouponIdForPay() {
        CouponInfos coupon = getActiveCoupon();
        if (VipManager.getInstance().isVip()
                || coupon == null
                || productId == null
                || !productId.equals(lifetimeProductId)
                || !isCouponValid(coupon)) {
            return "0";
        }
        return String.valueOf(coupon.id);
    }

    /**
     * Lowers residueNum by 1 to 3 (random.nextInt(3) is 0 to 2, plus 1), never below 0, and saves
     * it, but only when couponPending marks this close as counting. Example: 10 becomes 7, 8 or 9.
     */
    private void onCouponDialogDismiss(DialogInterface dialog) {
        if (couponPending) {
            SPUtils.put(RESIDUE_NUM_KEY, residueNum = Math.max(0, residueNum - (1 + random.nextInt(3))));
            refreshResidueText();
        }
        // Cleared after every close, so the next dismissal counts only if something sets the flag
        // again.
        couponPending = false;
    }

    /**
     * Marks the coupon flow as finished for this user and clears both show flags, so
     * restoreCouponState will not bring any coupon back.
     */
    private void clearCouponFlags() {
        putBooleanPref(COUPON_COUNTDOWN_FINISHED_KEY, true);
        putBooleanPref(COUPON_SHOW2_KEY, false);
        putBooleanPref(COUPON_SHOW_KEY, false);
    }

    /**
     * Total length of the coupon, used only to choose the countdown format. Example: start "1000"
     * and end "8200" are read as seconds, giving 8,200,000 − 1,000,000 = 7,200,000 ms.
     */
    private long getCountdownMillis(@Nullable CouponInfos coupon) {
        if (coupon == null) {
            return 0L;
        }

        long start = parseTimeMillis(coupon.start_time);
        long end = parseTimeMillis(getCouponEndTime(coupon));
        // && binds before ||: a missing end time, or a known start with an end not after it, falls
        // back to the two-hour length.
        if (end <= 0L || start > 0L && end <= start) {
            return COUPON_DURATION_MS;
        }

        // Without a start time, the length falls back to the time left, clamped at 0.
        return end > start && start > 0L ? end - start : Math.max(0L, getRemainingMillis(coupon));
    }

    /**
     * Opens CouponDialog for the reduce coupon with the lifetime product and the remaining places.
     * It does nothing once the flow is finished, or when there is no pending coupon or it has
     * expired.
     */
    private void showCouponDialog() {
        if (isCouponCountdownFinished() || pendingCoupon == null || !isCouponValid(pendingCoupon)) {
            return;
        }

        VipProducts product = findLifetimeProduct();
        if (product == null) return;

        // An older dialog is closed first so only one instance holds the dismiss listener.
        // couponPending is only set later, so this close does not count a place.
        if (couponDialog != null && couponDialog.isShowing()) {
            couponDialog.dismiss();
        }

        couponDialog = new CouponDialog(requireActivity());
        couponDialog.setData(pendingCoupon, product, residueNum);
        // Using the coupon clears couponPending before resetCouponState closes the dialog, so
        // using the coupon never lowers the places.
        couponDialog.setOnUseListener(new Runnable() {
            @Override
            public void run() {
                couponPending = false;
                resetCouponState();
            }
        });
        couponDialog.setOnDismissListener(dialog -> onCouponDialogDismiss(dialog));
        // Set just before show, so a plain close by the user lowers the remaining places.
        couponPending = true;
        couponDialog.show();
    }

    /**
     * Hides the popup, banner and tip strip and closes CouponDialog, and cancels the banner swap.
     * couponPending is cleared first, so this close itself never counts a place.
     */
    private void hideCouponViews(boolean countResidue) {
        if (payButton != null) {
            payButton.removeCallbacks(hideBannerRunnable);
        }
        couponPending = false;
        if (couponDialog != null && couponDialog.isShowing()) {
            couponDialog.dismiss();
        }
        // Only when countResidue is true are places lowered, by the same 1 to 3 rule as
        // onCouponDialogDismiss.
        if (countResidue) {
            residueNum = Math.max(0, residueNum - (1 + random.nextInt(3)));
            SPUtils.put(RESIDUE_NUM_KEY, residueNum);
            refreshResidueText();
        }
        if (couponPopupLayout != null) couponPopupLayout.setVisibility(View.GONE);
        if (bannerLayout != null) bannerLayout.setVisibility(View.GONE);
        if (couponTipLayout != null) couponTipLayout.setVisibility(View.GONE);
    }

    /**
     * Called after a cancelled payment. It stays quiet while a reduce coupon is shown, shows a
     * cancel tip when no valid default coupon is on screen, and otherwise requests a reduce coupon
     * and opens its dialog.
     */
    private void onPayCancel() {
        if (hasSelectedCoupon()) {
            return;
        }

        if (selectedCoupon == null || !hasCouponShowing() || !isCouponValid(selectedCoupon)) {
            showTip("支付取消!");
            return;
        }

        fetchCoupon(true, true);
    }

    /**
     * Writes the reduce coupon value and the original versus discounted price line for the
     * lifetime product; it needs both a product and pendingCoupon.
     */
    private void updatePriceViews() {
        VipProducts product = findLifetimeProduct();
        if (product == null || pendingCoupon == null) return;
        refreshResidueText();
        finalPriceText.setText(formatPrice(pendingCoupon.price) + "元");
        String discountPrice = calcDiscountPrice(product.getRealprice(), pendingCoupon.price);
        priceDetailText.setText(buildPriceSpannable(formatPrice(product.getRealprice()), discountPrice));
    }

    /**
     * Picks the coupon that is actually on screen: the reduce coupon wins over the default coupon,
     * and null means none is shown.
     */
    @Nullable
    private CouponInfos getActiveCoupon() {
        if (hasSelectedCoupon()) return pendingCoupon;
        if (hasCouponShowing()) return selectedCoupon;
        return null;
    }

    /**
     * Runs when the default coupon countdown ends or the coupon has no time left. It marks the
     * flow finished for this user and reprices the current product without a coupon.
     */
    private void resetCouponAndProducts() {
        clearCouponFlags();
        closeCouponView();
        hideCouponLayouts();
        selectedCoupon = null;
        couponPriceStr = "0";
        isCouponApplied = false;
        VipCenterActivityOld activity = getVipActivity();
        if (activity != null) {
            activity.setCoupon(null);
        }
        selectProduct(selectedPosition);
    }

    /**
     * Milliseconds until the coupon ends; the result can be negative once it has passed. Example:
     * an end of 5,000,000 ms and a current time of 4,000,000 leave 1,000,000. Coupons without a
     * usable end get the fixed two hours.
     */
    public long getRemainingMillis(@Nullable CouponInfos coupon) {
        if (coupon == null) {
            return 0L;
        }

        long end = parseTimeMillis(getCouponEndTime(coupon));
        long start = parseTimeMillis(coupon.start_time);
        if (end <= 0L || start > 0L && end <= start) {
            return COUPON_DURATION_MS;
        }

        return end - System.currentTimeMillis();
    }

    /**
     * The dialog is created on first use and reused afterwards.
     */
    private void showEquityDialog() {
        if (equityDialog == null) {
            equityDialog = new EquityDialog(requireContext());
            equityDialog.setCanceledOnTouchOutside(true);
        }
        equityDialog.show();
    }

    /**
     * Shows a reduce coupon (showAsReduce) or a default coupon, optionally followed by its dialog
     * (claimAfter). onComplete runs only on the paths that show nothing; when it is given, it
     * replaces the "no coupon" tip.
     */
    private void fetchCouponAndShow(boolean showAsReduce, boolean claimAfter, boolean emptyTip, @Nullable Runnable onComplete) {
        if (isCouponCountdownFinished()) {
            clearCoupon();
            if (onComplete != null) onComplete.run();
            return;
        }

        VipCenterActivityOld activity = getVipActivity();
        if (activity == null) {
            if (onComplete != null) onComplete.run();
            return;
        }

        // A default coupon already held in memory or cached by the activity is shown without a
        // network request.
        if (!showAsReduce) {
            CouponInfos coupon = getAvailableCoupon();
            if (coupon != null) {
                putBooleanPref(COUPON_SHOW_KEY, true);
                showCoupon(coupon, null);
                if (claimAfter) {
                    tryClaimCoupon();
                }
                return;
            }
        }

        // The server gets type "reduce" for the reduce offer and "default" otherwise.
        String type = showAsReduce ? "reduce" : "default";
        activity.requestCoupon(type, new VipCenterActivityOld.CouponCallback() {
            @Override
            public void onSuccess(@Nullable CouponInfos coupon) {
                // The flow may be marked finished while the request is in flight, so this is
                // checked again before anything is shown.
                if (isCouponCountdownFinished()) {
                    clearCoupon();
                    return;
                }

                if (coupon != null && isCouponValid(coupon)) {
                    if (showAsReduce) {
                        putBooleanPref(COUPON_SHOW2_KEY, true);
                        applyCoupon(coupon, claimAfter);
                    } else {
                        putBooleanPref(COUPON_SHOW_KEY, true);
                        showCoupon(coupon, null);
                        if (claimAfter) {
                            tryClaimCoupon();
                        }
                    }
                } else if (showAsReduce) {
                    // No reduce coupon: drop the reduce state and fall back to a default coupon,
                    // without opening a dialog.
                    putBooleanPref(COUPON_SHOW2_KEY, false);
                    hideCouponViews(false);
                    hideSubscribeLayout();
                    pendingCoupon = null;
                    activity.setCoupon(null);
                    fetchCoupon(false, false);
                } else {
                    // No default coupon: clear it and reprice the current product.
                    hideCouponLayouts();
                    selectedCoupon = null;
                    couponPriceStr = "0";
                    activity.setCoupon(null);
                    selectProduct(selectedPosition);
                    if (onComplete != null) {
                        onComplete.run();
                    } else if (claimAfter && emptyTip) {
                        showTip("暂无可用优惠券");
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                // The reduce request follows a cancelled payment, so a failure reports the cancel.
                if (showAsReduce) {
                    showTip("支付取消!");
                } else if (onComplete != null) {
                    onComplete.run();
                } else if (claimAfter && emptyTip) {
                    showTip(TextUtils.isEmpty(message) ? "暂无可用优惠券" : message);
                }
            }
        });
    }

    /**
     * True only when the coupon on screen exists and has time left.
     */
    private boolean isCouponActive() {
        return isCouponValid(getActiveCoupon());
    }

    private void onEquityClick(View v) {
        showEquityDialog();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the purchase notes with red "不支持退款" and four bold blue links. Each marker is found
     * with indexOf, so every marker must stay in the text verbatim; a missing one gives -1 and
     * setSpan throws.
     */
    private void setupAgreementText() {
        String text = "管理订阅请移步支付宝-支付设置\n" +
                "1、开通权益后不支持退款，请试用满意后再购买，如有疑问请查看《消费者权益保护法》。\n" +
                "2、若开通后10分钟内权益标识仍未点亮，请退出账号后重新登录进行尝试，或联系客服。\n" +
                "3、权益时长中，1个月=30天。\n" +
                "4、开通权益则默认您已同意《用户协议》、《隐私协议》及《权益协议》。\n" +
                "如有其他疑问，请前往意见反馈";

        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // 5 is the character length of the highlighted phrase.
        int noRefundStart = text.indexOf("不支持退款");
        ssb.setSpan(
                new ForegroundColorSpan(Color.parseColor("#FF3661")),
                noRefundStart,
                noRefundStart + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // The start and end offsets come from indexOf plus the marker length, so the marker text
        // may change without editing any numbers.
        final String consumerLaw = "《消费者权益保护法》";
        int consumerStart = text.indexOf(consumerLaw);
        int consumerEnd = consumerStart + consumerLaw.length();
        ssb.setSpan(new StyleSpan(Typeface.BOLD),consumerStart,consumerEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(consumerLawSpan, consumerStart, consumerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#5490FF")), consumerStart, consumerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final String userTerms = "《用户协议》";
        int userStart = text.indexOf(userTerms);
        int userEnd = userStart + userTerms.length();
        ssb.setSpan(new StyleSpan(Typeface.BOLD),userStart,userEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(userTermsSpan, userStart, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#5490FF")), userStart, userEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final String privacy = "《隐私协议》";
        int privacyStart = text.indexOf(privacy);
        int privacyEnd = privacyStart + privacy.length();
        ssb.setSpan(new StyleSpan(Typeface.BOLD),privacyStart,privacyEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#5490FF")), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final String privilege = "《权益协议》";
        int privilegeStart = text.indexOf(privilege);
        int privilegeEnd = privilegeStart + privilege.length();
        ssb.setSpan(new StyleSpan(Typeface.BOLD),privilegeStart,privilegeEnd,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(membershipSpan, privilegeStart, privilegeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#5490FF")), privilegeStart, privilegeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpans in the text receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(ssb);
    }

    /**
     * Passes the products as a Serializable argument under "key", which initViews reads back. The
     * list object must really implement Serializable, or the cast throws.
     */
    public static VipCenterFragmentOld newInstance(List<VipProducts> productList) {
        Bundle args = new Bundle();
        args.putSerializable("key", (Serializable) productList);
        VipCenterFragmentOld fragment = new VipCenterFragmentOld();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Subtracts the coupon value from the price, floored at 0, and formats it with "#.##".
     * Example: "98" − "30" gives 68, and "20" − "30" gives 0. Any unparsable input returns the
     * formatted real price.
     */
    private String calcDiscountPrice(String realPrice, String couponPrice) {
        try {
            float discount = Math.max(0.0F, Float.parseFloat(realPrice) - Float.parseFloat(couponPrice));
            return Utils.setFormat("#.##", String.valueOf(discount));
        } catch (Exception e) {
            return formatPrice(realPrice);
        }
    }

    /**
     * Sets the short agreement line for the selected product type; subscriptions add the renewal
     * link.
     */
    private void setupAgreementSpans(int subscribe) {
        if (1 == subscribe) {
            String text = "支付前请阅读《权益协议》和《续费协议》";
            final SpannableStringBuilder sb = new SpannableStringBuilder(text);
            final ForegroundColorSpan linkColorSpan = new ForegroundColorSpan(Color.parseColor("#5490FF"));
            final ForegroundColorSpan linkColorSpan2 = new ForegroundColorSpan(Color.parseColor("#5490FF"));
            // Offsets are fixed: "支付前请阅读" takes 0 to 6, "《权益协议》" 6 to 12, "和" 12, and "《续费协议》" 13
            // to 19. Editing the text means editing these numbers.
            sb.setSpan(equitySpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(renewalSpan, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(linkColorSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(linkColorSpan2, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementTipText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementTipText.setText(sb);
        } else {
            String text = "支付前请阅读《权益协议》";
            final SpannableStringBuilder sb = new SpannableStringBuilder(text);
            final ForegroundColorSpan linkColorSpan = new ForegroundColorSpan(Color.parseColor("#5490FF"));
            sb.setSpan(equitySpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(linkColorSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementTipText.setMovementMethod(LinkMovementMethod.getInstance());
            agreementTipText.setText(sb);
        }
    }

    /**
     * Writes a per-user boolean flag under the key built by getScopedKey.
     */
    private void putBooleanPref(String key, boolean value) {
        SPUtils.put(getScopedKey(key), value);
    }

    /**
     * Turns a numeric time string into milliseconds. Empty or non-numeric input gives 0, which
     * callers treat as unknown. Example: "1500" becomes 1,500,000.
     */
    private long parseTimeMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }

        try {
            long value = Long.parseLong(time);
            // values up to 1e11 are taken as seconds
            return value > 100000000000L ? value : value * 1000L;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Sets up pricing from the first product and fills the grid. The loop has no break, so when
     * several names contain ".life" the last one sets lifetimeProductId.
     */
    private void initProducts() {
        if (productList != null && !productList.isEmpty()) {
            for (int i = 0; i < productList.size(); i++) {
                if (productList.get(i).getProductname().contains(".life")) {
                    lifetimeProductId = productList.get(i).getProductid();
                }
            }

            // The initial state mirrors what selectProduct(0) would set, except that no coupon is
            // applied yet.
            payPrice = productList.get(0).getRealprice();
            firstPromotePrice = productList.get(0).getFirstpromoteprice();
            productName = productList.get(0).getProductname();
            productId = productList.get(0).getProductid();
            if (productList.get(0).getIssubscribe() != null) {
                subscribeFlag = productList.get(0).getIssubscribe();
            } else {
                subscribeFlag = 0;
            }
            // 0.单购 1.订阅
            if (subscribeFlag == 1) {
                payButton.setText("确认协议并支付￥" + firstPromotePrice);
            } else {
                payPrice = productList.get(0).getRealprice();
                payButton.setText("确认协议并支付￥" + payPrice);
            }
            setupAgreementSpans(subscribeFlag);
            // originalPrice is the first product's real price, even for a subscription whose
            // button shows the first promotion price.
            originalPrice = payPrice;
            productTitle = productList.get(0).getTitle();
            productPrice = productList.get(0).getRealprice();
            productDuration = productList.get(0).getDuration();
            updateSubscribeText();
        }
        // The adapter is created even for an empty list, so selectProduct can later use
        // productAdapter.
        productAdapter = new ProductAdapter(requireContext());
        productAdapter.setData(productList);
        productGridView.setAdapter(productAdapter);
        productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectProduct(position);
                GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void onBackClick(View v) {
        resetCouponState();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Fills the horizontal review strip; tapping any review opens the full reviews screen.
     */
    private void initReviewList() {
        ReviewAdapter adapter = new ReviewAdapter();
        adapter.setList(ReviewRepository.getInstance().getReviews());
        reviewRecycler.setAdapter(adapter);
        reviewRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        reviewRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first item gets 12 dp on both sides and the others only on the right, giving
                // equal 12 dp gaps including both edges.
                int space = Utils.dip2px(12);
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    outRect.set(space, 0, space, 0);
                } else {
                    outRect.set(0, 0, space, 0);
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                startActivity(new Intent(requireContext(), MemberReviewsActivity.class));
            }
        });
    }

    /**
     * Full reset when the reduce coupon expires or is over. It marks the flow finished, clears
     * both coupons and the activity's cache, hides every coupon view and reprices the current
     * product.
     */
    private void onCouponExpired() {
        clearCouponFlags();
        putBooleanPref(COUPON_SHOW2_KEY, false);
        putBooleanPref(COUPON_SHOW_KEY, false);
        hideCouponViews(false);
        hideSubscribeLayout();
        hideCouponLayouts();
        pendingCoupon = null;
        selectedCoupon = null;
        couponPriceStr = "0";
        isCouponApplied = false;
        VipCenterActivityOld activity = getVipActivity();
        if (activity != null) {
            activity.setCoupon(null);
        }
        selectProduct(selectedPosition);
    }

    /**
     * Hides the activity's floating coupon and the mask layer; each part is skipped when it is
     * absent.
     */
    private void closeCouponView() {
        VipCenterActivityOld activity = getVipActivity();
        if (activity != null) {
            activity.hideCouponFloat();
        }
        if (couponMaskLayout != null) {
            couponMaskLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the agreement tick and its icon together so agreeChecked always matches the icon.
     */
    private void onAgreeClick(View v) {
        if (agreeChecked) {
            agreeChecked = false;
            agreeCheckIcon.setImageResource(R.mipmap.icon_unchoose);
        } else {
            agreeCheckIcon.setImageResource(R.mipmap.icon_choose);
            agreeChecked = true;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A coupon is valid while time remains; null gives 0 and so is invalid.
     */
    private boolean isCouponValid(@Nullable CouponInfos coupon) {
        return getRemainingMillis(coupon) > 0L;
    }

    /**
     * Shows a reduce coupon in subscribeLayout, hands it to the activity, starts its countdown and
     * selects the first product. It opens the dialog only when claimAfter is true.
     */
    private void applyCoupon(CouponInfos coupon, boolean claimAfter) {
        if (coupon == null || isCouponCountdownFinished()) {
            clearCoupon();
            return;
        }

        // Setting pendingCoupon clears selectedCoupon, so only one coupon kind is active at a
        // time.
        pendingCoupon = coupon;
        selectedCoupon = null;
        VipCenterActivityOld activity = getVipActivity();
        if (activity != null) {
            activity.setCoupon(coupon);
        }

        hideCouponLayouts();
        subscribeLayout.setVisibility(View.VISIBLE);
        couponAmountText.setText(formatPrice(coupon.price));
        claimedText.setText("已领取");
        validityText.setText("终身权益可用");
        couponPriceStr = coupon.price;
        refreshResidueText();

        // An already expired coupon goes straight to the full expiry reset instead of starting a
        // countdown.
        long remain = getRemainingMillis(coupon);
        if (remain <= 0L) {
            onCouponExpired();
            return;
        }

        startCountdown(remain);
        // Selecting product 0 reprices with the discount only if that product is the lifetime one.
        selectProduct(0);
        if (claimAfter) {
            showCouponDialog();
        }
    }

    /**
     * Subscriptions show the renewal price and extra days, e.g. "到期后以98元续费，权益延长30天"; other
     * products hide the line.
     */
    private void updateSubscribeText() {
        if (subscribeFlag == 1) {
            getBinding().renewTipText.setVisibility(View.VISIBLE);
            getBinding().renewTipText.setText("到期后以" + productPrice + "元续费，权益延长" + productDuration + "天");
        } else {
            getBinding().renewTipText.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after the pay tip. It stores payPrice on the activity and pays only when action is 1:
     * type 1 uses WxPayLauncher with "1", and any other type uses PayLauncher with "2".
     */
    private void startPayByType(int payType, int action) {
        VipCenterActivityOld activity = (VipCenterActivityOld) requireActivity();
        activity.setPayPrice(payPrice);
        if (action == 1) {
            String couponId = getCouponIdForPay();
            if (payType == 1) {
                WxPayLauncher
                        .getInstance(requireActivity())
                        .pay(productName, "1", Double.parseDouble(payPrice), Double.parseDouble(originalPrice), 1, couponId, productId, activity);
            } else {
                PayLauncher
                        .getInstance(requireActivity())
                        .pay(productName, "2", Double.parseDouble(payPrice), Double.parseDouble(originalPrice), 1, couponId, productId, activity);
            }
        }
    }

    /**
     * Reads the bare key, unlike isPrefEnabled, which reads the per-user key.
     */
    private boolean isPrefSet(String key) {
        return (boolean) SPUtils.get(key, false);
    }

    /**
     * Finds a usable default coupon without network: first the one in memory, then the activity's
     * cache. It returns null once the flow is finished or neither coupon has time left.
     */
    @Nullable
    private CouponInfos getAvailableCoupon() {
        if (isCouponCountdownFinished()) {
            return null;
        }

        if (selectedCoupon != null && isCouponValid(selectedCoupon)) {
            return selectedCoupon;
        }

        VipCenterActivityOld activity = getVipActivity();
        if (activity == null) {
            return null;
        }

        CouponInfos coupon = activity.getCoupon();
        return coupon != null && isCouponValid(coupon) ? coupon : null;
    }

    /**
     * A reduce coupon counts as selected only while its layout is on screen.
     */
    private boolean hasSelectedCoupon() {
        return pendingCoupon != null && subscribeLayout != null && subscribeLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Passes this fragment as the listener, so the platform's result arrives in finishPayProcess.
     */
    private void launchMiPay(MiBuyInfo miBuyInfo, String payChannel) {
        try {
            MiCommplatform.getInstance().miUniPay(requireActivity(), miBuyInfo, this, payChannel, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Creates a server order through request "1127" with prices formatted "#.##", then starts
     * MiCommplatform checkout for that order. payInProgress is set first to block repeat taps.
     */
    private void createOrderAndPay(int payType, String fee, boolean hasCoupon, String productName) {
        payInProgress = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "1");
        params.put("fee", Utils.setFormat("#.##", (fee + "")));
        params.put("originPrice", Utils.setFormat("#.##", originalPrice + ""));
        params.put("neednotifyadd", "1");
        params.put("productName", productName);
        ApiClient.requestWithJson(requireActivity(), "1127", new Gson().toJson(params), new ResponseCallback() {

            @Override
            public void onSuccess(String msg) {
                try {
                    AppLogger.log("dddd=" + Thread.currentThread().getName());
                    JSONObject json = new JSONObject(msg);
                    outTradeNo = json.getString("out_trade_no");
                    ActivationManager.getInstance().onOrderCreated(requireActivity(), fee, outTradeNo, productName);
                    MiBuyInfo miBuyInfo = new MiBuyInfo();
                    // The ".coupon" product code is used only when the discount was applied and a
                    // real coupon id would be sent.
                    if (hasCoupon && !TextUtils.equals("0", getCouponIdForPay())) {
                        miBuyInfo.setProductCode(productName + ".coupon");
                    } else {
                        miBuyInfo.setProductCode(productName);
                    }
                    miBuyInfo.setQuantity(1);
                    miBuyInfo.setCpOrderId(outTradeNo);
                    // Pay type 1 maps to the "WXWAP" channel and any other type to "ALIPAY".
                    if (payType == 1) {
                        launchMiPay(miBuyInfo, "WXWAP");
                    } else {
                        launchMiPay(miBuyInfo, "ALIPAY");
                    }
                } catch (Exception ex) {
                    // A malformed reply ends the attempt the same way as a failed request.
                    ex.printStackTrace();
                    payInProgress = false;
                    showTip("支付失败!");
                }
            }

            @Override
            public void onFailed(String msg) {
                payInProgress = false;
                showTip("支付失败!");
            }
        });
    }

    /**
     * Empty prices show as "0"; others are formatted with "#.##".
     */
    private String formatPrice(String price) {
        return TextUtils.isEmpty(price) ? "0" : Utils.setFormat("#.##", price);
    }

    /**
     * Runs the three default-coupon countdowns from base, the milliseconds left. When any
     * finishes, resetCouponAndProducts marks the flow finished.
     */
    private void setupCouponCountdown(@NonNull CouponInfos coupon, long base) {
        // The full coupon length decides the layout, so a two-day coupon keeps its day field even
        // in its last hours.
        long timeLimit = getCountdownMillis(coupon);
        DynamicConfig.Builder countdownBuilder = new DynamicConfig.Builder();
        // the day field is shown only for coupons lasting a day or longer
        if (timeLimit < 24 * 60 * 60 * 1000) {
            countdownBuilder
                    .setShowDay(false)
                    .setShowHour(true)
                    .setShowMinute(true)
                    .setShowSecond(true)
                    .setShowMillisecond(false);
        } else {
            countdownBuilder
                    .setShowDay(true)
                    .setShowHour(true)
                    .setShowMinute(true)
                    .setShowSecond(true)
                    .setShowMillisecond(false);
        }
        DynamicConfig config = countdownBuilder.build();
        couponCountdownView.dynamicShow(config);
        countdownView4.dynamicShow(config);
        countdownView3.dynamicShow(config);
        // All three views start from the same base, so they stay in step.
        couponCountdownView.start(base);
        countdownView4.start(base);
        countdownView3.start(base);
        CountdownView.OnCountdownEndListener endListener = new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView countdownView) {
                resetCouponAndProducts();
            }
        };
        couponCountdownView.setOnCountdownEndListener(endListener);
        countdownView4.setOnCountdownEndListener(endListener);
        countdownView3.setOnCountdownEndListener(endListener);
    }

    /**
     * Hides both default-coupon layouts; either may be null before views are bound.
     */
    private void hideCouponLayouts() {
        if (couponContainer != null) couponContainer.setVisibility(View.GONE);
        if (couponLayout != null) couponLayout.setVisibility(View.GONE);
    }

    /**
     * Restores coupon display when the view is built. VIPs and finished flows get both flags
     * cleared; otherwise a reduce coupon is fetched again, or failing that a default one, and no
     * dialog is opened.
     */
    private void restoreCouponState() {
        refreshResidueText();
        if (VipManager.getInstance().isVip() || isCouponCountdownFinished()) {
            putBooleanPref(COUPON_SHOW2_KEY, false);
            putBooleanPref(COUPON_SHOW_KEY, false);
            hideCouponLayouts();
            hideSubscribeLayout();
        } else {
            if (isPrefEnabled(COUPON_SHOW2_KEY)) {
                fetchCoupon(true, false);
            } else if (isPrefEnabled(COUPON_SHOW_KEY)) {
                fetchCoupon(false, false);
            }
        }
    }

    /**
     * True once this user's coupon flow has been ended by an expiry or reset.
     */
    private boolean isCouponCountdownFinished() {
        return isPrefEnabled(COUPON_COUNTDOWN_FINISHED_KEY);
    }

    /**
     * Makes product index current: copies its fields, reprices it and updates the button, renewal
     * text, agreement line and grid highlight. An out-of-range index or empty list is ignored.
     */
    private void selectProduct(int index) {
        if (productList == null || productList.isEmpty() || index < 0 || index >= productList.size()) {
            return;
        }

        selectedPosition = index;
        VipProducts product = productList.get(index);
        payPrice = product.getRealprice();
        originalPrice = product.getRealprice();
        productName = product.getProductname();
        firstPromotePrice = product.getFirstpromoteprice();
        productTitle = product.getTitle();
        productPrice = product.getRealprice();
        productId = product.getProductid();
        productQuantity = product.getQuantity();
        productDuration = product.getDuration();
        if (product.getIssubscribe() != null) {
            subscribeFlag = product.getIssubscribe();
        } else {
            subscribeFlag = 0;
        }
        // Subscriptions never take a coupon; the button shows the first promotion price while
        // payPrice stays the real price.
        if (subscribeFlag == 1) {
            isCouponApplied = false;
            payButton.setText("确认协议并支付￥" + formatPrice(firstPromotePrice));
        } else {
            updateSelectedPrice(product);
        }
        updateSubscribeText();
        setupAgreementSpans(subscribeFlag);
        // The adapter reads selectedPosition to draw the highlight, so a full refresh follows.
        productAdapter.selectedPosition = index;
        productAdapter.notifyDataSetChanged();
    }

    private void onBackPressClick(View v) {
        closeCouponView();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * fetchCouponAndShow with the "no coupon" tip enabled and no completion action.
     */
    private void fetchCoupon(boolean alternativeCoupon, boolean openDialog) {
        fetchCouponAndShow(alternativeCoupon, openDialog, true, null);
    }

    /**
     * Shows a default coupon with its popup and countdowns. A null coupon, a finished flow or a
     * VIP user clears everything instead, and an expired coupon triggers resetCouponAndProducts.
     */
    public void showCoupon(CouponInfos coupon, HashMap<Integer, CouponInfo> allCoupons) {
        if (coupon == null || isCouponCountdownFinished()) {
            clearCoupon();
            return;
        }
        if (VipManager.getInstance().isVip()) {
            clearCoupon();
            return;
        }
        // Clears the reduce coupon so only one coupon kind is active, and hands the default coupon
        // to the activity.
        pendingCoupon = null;
        selectedCoupon = coupon;
        VipCenterActivityOld activity = getVipActivity();
        if (activity != null) {
            activity.setCoupon(coupon);
        }
        hideSubscribeLayout();
        couponContainer.setVisibility(View.VISIBLE);
        couponLayout.setVisibility(View.GONE);
        couponValueText.setText(formatPrice(selectedCoupon.price));
        couponValueText2.setText(formatPrice(selectedCoupon.price));
        getBinding().popupCouponPriceText.setText(formatPrice(selectedCoupon.price) + "元");
        long remainMillis = getRemainingMillis(selectedCoupon);
        // The amounts are written before this check, but an expired coupon is then reset and its
        // views hidden again.
        if (remainMillis <= 0L) {
            resetCouponAndProducts();
            return;
        }
        couponPriceStr = selectedCoupon.price;
        showCouponPopup(selectedCoupon);
        setupCouponCountdown(selectedCoupon, remainMillis);
        selectProduct(selectedPosition);
    }

    /**
     * Removes every coupon view and both coupons and reprices the current product. Unlike
     * resetCouponAndProducts, it leaves the finished flag alone, so a coupon may appear later.
     */
    public void clearCoupon() {
        closeCouponView();
        hideCouponViews(false);
        hideCouponLayouts();
        hideSubscribeLayout();
        selectedCoupon = null;
        pendingCoupon = null;
        couponPriceStr = "0";
        isCouponApplied = false;
        selectProduct(selectedPosition);
    }

    /**
     * Result of the MiCommplatform checkout started by launchMiPay. payInProgress is cleared for
     * every code, and codes not listed here do nothing else.
     */
    @Override
    public void finishPayProcess(int code, @Nullable String message) {
        payInProgress = false;
        switch (code) {
            case -1001:
                showTip("点太快了,请休息一下!");
                break;
            case -4006:
                // This code shows a loading message and starts polling the server for the order
                // state.
                showLoading("查询支付结果中，请稍等");
                queryPayResult();
                break;
            case -4005:
                // This code goes through onPayCancel, which may offer a reduce coupon.
                onPayCancel();
                break;
            case -4002:
                showTip("参数错误!");
                break;
            case -4000:
                showTip("支付失败!");
                break;
        }
    }

    /**
     * Cancels any pending banner swap and stops receiving bus events once the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        if (payButton != null) {
            payButton.removeCallbacks(hideBannerRunnable);
        }
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    /**
     * Bus events on tag "refresh", delivered on the main thread. "coupon_pay" selects the first
     * product, "coupon_over" resets whichever coupon is active, and "pay_vip_cancel" runs
     * onPayCancel; other actions are ignored.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(PayRefreshEvent info) {
        String action = info.action;
        if (action.equals("coupon_pay")) {
            selectProduct(0);
        } else if (action.equals("coupon_over")) {
            if (hasSelectedCoupon()) {
                onCouponExpired();
            } else {
                resetCouponAndProducts();
            }
        } else if (action.equals("pay_vip_cancel")) {
            onPayCancel();
        }
    }

    /**
     * Lets the host activity set the agreement tick, keeping the icon in step with agreeChecked.
     */
    public void setAgreeChecked(boolean agree) {
        agreeChecked = agree;
        if (agree) {
            agreeCheckIcon.setImageResource(R.mipmap.icon_choose);
        } else {
            agreeCheckIcon.setImageResource(R.mipmap.icon_unchoose);
        }
    }

    /**
     * Caches bound views before anything else, because initProducts and the others use them. The
     * bus is registered here and unregistered in onDestroy.
     */
    @Override
    protected void initViews() {
        productGridView = getBinding().productGridView;
        couponContainer = getBinding().couponContainer;
        couponLayout = getBinding().couponLayout;
        subscribeLayout = getBinding().subscribeLayout;
        couponCountdownView = getBinding().couponCountdownView;
        countdownView4 = getBinding().countdownView4;
        countdownView2 = getBinding().countdownView2;
        couponValueText = getBinding().couponValueText;
        couponValueText2 = getBinding().couponValueText2;
        couponAmountText = getBinding().couponAmountText;
        reducedPriceText = getBinding().reducedPriceText;
        claimedText = getBinding().claimedText;
        validityText = getBinding().validityText;
        agreementText = getBinding().agreementText;
        payButton = getBinding().payButton;
        reviewRecycler = getBinding().reviewRecycler;
        agreeCheckIcon = getBinding().agreeCheckIcon;
        agreementTipText = getBinding().agreementTipText;
        couponMaskLayout = getBinding().couponMaskLayout;
        couponBgImage = getBinding().couponBgImage;
        countdownView3 = getBinding().countdownView3;
        originalPriceText = getBinding().originalPriceText;
        couponTimeText = getBinding().couponTimeText;
        couponPriceText = getBinding().couponPriceText;
        couponTitleText = getBinding().couponTitleText;
        couponPopupLayout = getBinding().couponPopupLayout;
        bannerLayout = getBinding().bannerLayout;
        couponTipLayout = getBinding().couponTipLayout;
        countdownView = getBinding().countdownView;
        residueText = getBinding().residueText;
        finalPriceText = getBinding().finalPriceText;
        priceDetailText = getBinding().priceDetailText;
        bottomTipText = getBinding().bottomTipText;
        RxBus.get().register(this);
        productList = (List<VipProducts>) getArguments().getSerializable("key");
        couponPriceStr = "0";
        // Places are loaded before restoreCouponState, which shows them.
        residueNum = getIntPref(RESIDUE_NUM_KEY, MAX_RESIDUE_NUM);
        initProducts();
        initReviewList();
        bindClickListeners();
        setupAgreementText();
        restoreCouponState();
    }

    /**
     * Returns true when this fragment consumed the back press. An open coupon dialog is closed and
     * costs places; otherwise a non-VIP logged-in user may be offered the default coupon before
     * leaving.
     */
    public boolean handleBackPressed() {
        if (couponDialog != null && couponDialog.isShowing()) {
            couponPending = true;
            couponDialog.dismiss();
            return true;
        }

        // Any of these means no offer is made, and back proceeds normally.
        if (VipManager.getInstance().isVip() || !LoginManager.getInstance().isLoggedIn() || isCouponCountdownFinished() || isPrefEnabled(COUPON_SHOW2_KEY)) {
            return false;
        }

        VipCenterActivityOld activity = getVipActivity();
        if (activity == null || activity.isCouponDialogShowing()) {
            return false;
        }

        // A coupon already at hand is shown with its dialog at once, on the first product.
        CouponInfos coupon = getAvailableCoupon();
        if (coupon != null) {
            if (!hasCouponShowing()) {
                putBooleanPref(COUPON_SHOW_KEY, true);
                showCoupon(coupon, null);
            }
            selectProduct(0);
            activity.showCouponDialog();
            return true;
        }

        // No coupon in memory: back is consumed now, and the activity closes later unless a valid
        // coupon arrives.
        activity.requestCoupon("default", new VipCenterActivityOld.CouponCallback() {
            @Override
            public void onSuccess(@Nullable CouponInfos coupon) {
                // The fragment may be detached when the reply arrives, so the activity is looked
                // up again.
                VipCenterActivityOld vipActivity = getVipActivity();
                if (vipActivity == null || vipActivity.isFinishing()) {
                    return;
                }

                if (isCouponCountdownFinished()) {
                    vipActivity.finish();
                    return;
                }

                if (coupon != null && isCouponValid(coupon)) {
                    putBooleanPref(COUPON_SHOW_KEY, true);
                    showCoupon(coupon, null);
                    vipActivity.showCouponDialog();
                    selectProduct(0);
                } else {
                    vipActivity.finish();
                }
            }

            @Override
            public void onFailed(String message) {
                Activity vipActivity = getVipActivity();
                if (vipActivity != null && !vipActivity.isFinishing()) {
                    vipActivity.finish();
                }
            }
        });
        return true;
    }
}
