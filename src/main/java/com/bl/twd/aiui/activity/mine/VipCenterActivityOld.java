/*
 * Loads the VIP products and then installs the product fragment, which uses this activity as its
 * coupon holder. The coupon, the pending pay price and the float's text are shared state:
 * setCoupon and setPayPrice both refresh the float text. When the float's countdown ends, it hides
 * the float and posts a "coupon_over" refresh. setCoupon always asks the fragment for the
 * remaining time, and showCouponDialog asks it for a product whenever a coupon is set, so both
 * need the products to have arrived first.
 */
package com.bl.twd.aiui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.iwgang.countdownview.CountdownView;

import com.bl.twd.R;
import com.bl.twd.aiui.dialog.CouponDialog;
import com.bl.twd.aiui.fragment.VipCenterFragmentOld;
import com.bl.twd.chat.ApiClient;
import com.bl.twd.chat.callback.ResponseCallback;
import com.bl.twd.event.PayRefreshEvent;
import com.bl.twd.network.bean.CouponInfos;
import com.bl.twd.network.bean.VipProducts;
import com.bl.twd.utils.SPUtils;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hosts VipCenterFragmentOld with the products (1201), and keeps the current coupon: a float with
 * its own countdown while one is set, the coupon dialog, and coupon requests (1202).
 */
public class VipCenterActivityOld extends AppCompatActivity {
    /**
     * Result of requestCoupon; a null coupon means the reply held none.
     */
    public interface CouponCallback {
        void onSuccess(@Nullable CouponInfos coupon);

        void onFailed(String message);
    }

    /**
     * Gson shape of the 1201 reply: data.list holds the products handed to the fragment.
     */
    private static class ProductsReply {
        Data data;

        static class Data {
            ArrayList<VipProducts> list;
        }
    }

    /**
     * Gson shape of the 1202 reply, whose data is the coupon itself.
     */
    private static class CouponReply {
        CouponInfos data;
    }

    private CouponInfos coupon;
    /**
     * Amount still to pay shown on the float; while it is null, that line is left off.
     */
    private String payPrice;
    /**
     * The last dialog created, kept so that a new one can replace it while it is showing.
     */
    private CouponDialog couponDialog;
    private View couponFloat;
    private TextView couponFloatText;
    private CountdownView couponFloatCountdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        couponFloat = findViewById(R.id.vip_coupon_float);
        couponFloatText = findViewById(R.id.vip_coupon_float_text);
        couponFloatCountdown = findViewById(R.id.vip_coupon_float_countdown);
        couponFloat.setOnClickListener(v -> showCouponDialog());
        // At zero, the float goes away and listeners on the "refresh" tag learn that the coupon
        // has run out.
        couponFloatCountdown.setOnCountdownEndListener(cv -> {
            hideCouponFloat();
            RxBus.get().post("refresh", new PayRefreshEvent("coupon_over"));
        });
        ApiClient.requestWithMap(this, "1201", new HashMap<>(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A reply can arrive after the screen is destroyed; nothing is attached in that
                // case.
                if (isDestroyed()) return;
                List<VipProducts> products = new Gson().fromJson(response, ProductsReply.class).data.list;
                // commitAllowingStateLoss lets the commit go through even after the state has been
                // saved, for example when the reply arrives while the app is in the background.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.vip_container, VipCenterFragmentOld.newInstance(products))
                        .commitAllowingStateLoss();
            }

            @Override
            public void onFailed(String msg) {
                // Without products there is nothing to show, so the screen closes after the
                // message.
                Toast.makeText(VipCenterActivityOld.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        VipCenterFragmentOld fragment = vipFragment();
        // The fragment may take back first. A null fragment means the products haven't loaded, so
        // back goes straight through.
        if (fragment != null && fragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown keeps its timer from running on after the screen is gone.
        couponFloatCountdown.stop();
        super.onDestroy();
    }

    /** A coupon with time left shows the float, counting down to its end; null clears it. */
    public void setCoupon(@Nullable CouponInfos coupon) {
        this.coupon = coupon;
        // The fragment works out the time left. A coupon ending in 90 s gives 90000 and shows the
        // float; a coupon already past its end gives 0 or less and hides it.
        long remain = vipFragment().getRemainingMillis(coupon);
        if (remain <= 0L) {
            hideCouponFloat();
            return;
        }
        // The text is filled in before the float is made visible.
        updateCouponFloatText();
        couponFloat.setVisibility(View.VISIBLE);
        // Counts down from remain, in milliseconds.
        couponFloatCountdown.start(remain);
    }

    @Nullable
    public CouponInfos getCoupon() {
        return coupon;
    }

    public void hideCouponFloat() {
        couponFloatCountdown.stop();
        couponFloat.setVisibility(View.GONE);
    }

    /**
     * Updates the float at once if a coupon is set; otherwise the value is only kept, and it
     * appears with the next coupon.
     */
    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
        updateCouponFloatText();
    }

    public boolean isCouponDialogShowing() {
        return couponDialog != null && couponDialog.isShowing();
    }

    /**
     * Using the coupon posts "coupon_pay", which makes the fragment select the first product. Back
     * on the offer leaves the VIP center, as the fragment's handleBackPressed expects.
     */
    public void showCouponDialog() {
        // Without a coupon, or without a lifetime product, no dialog is shown. With a coupon, this
        // needs the fragment to be loaded.
        VipProducts product = coupon == null ? null : vipFragment().findLifetimeProduct();
        if (product == null) return;
        // Dismissing a dialog that is still showing keeps at most one on screen.
        if (isCouponDialogShowing()) {
            couponDialog.dismiss();
        }
        // super dismisses the dialog first; then the activity finishes behind it.
        couponDialog = new CouponDialog(this) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                finish();
            }
        };
        // The stored residueNum count, or 10 if none was saved, goes to the dialog along with the
        // coupon and the product.
        couponDialog.setData(coupon, product, (Integer) SPUtils.get("residueNum", 10));
        couponDialog.setOnUseListener(() -> RxBus.get().post("refresh", new PayRefreshEvent("coupon_pay")));
        couponDialog.show();
    }

    /** Asks for a coupon of the type ("default" or "reduce"); null when none is left. */
    public void requestCoupon(String type, CouponCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        // type is the only parameter sent with 1202.
        params.put("type", type);
        ApiClient.requestWithMap(this, "1202", params, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // A reply whose data is absent or null reaches the callback as a null coupon.
                callback.onSuccess(new Gson().fromJson(response, CouponReply.class).data);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /** The hosted fragment, which reads coupon times and picks the lifetime product; null until the products arrive. */
    private VipCenterFragmentOld vipFragment() {
        // Looked up by container id, so it is whatever fragment the products reply placed there.
        return (VipCenterFragmentOld) getSupportFragmentManager().findFragmentById(R.id.vip_container);
    }

    private void updateCouponFloatText() {
        if (coupon == null) return;
        // For example, a price of 20 and a payPrice of "79" give 优惠券立减20元, then 待支付￥79 on a second
        // line.
        couponFloatText.setText("优惠券立减" + coupon.price + "元" + (payPrice == null ? "" : "\n待支付￥" + payPrice));
    }
}
