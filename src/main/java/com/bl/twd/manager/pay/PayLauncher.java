/*
 * Turns a product choice into an order request, then a payment whose outcome goes out on RxBus.
 * Once the 1127 reply carries out_trade_no, pay reports the order through ActivationManager and
 * calls launch. Subclasses override launch to pay another way while reusing postResult.
 */
package com.bl.twd.manager.pay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bl.twd.chat.ApiClient;
import com.bl.twd.chat.callback.ResponseCallback;
import com.bl.twd.event.PayRefreshEvent;
import com.bl.twd.manager.ActivationManager;
import com.bl.twd.utils.Utils;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the order (1127), reports it, then pays it through Alipay. The answer is posted on the
 * "refresh" tag: "pay_vip_success" when paid, "pay_vip_cancel" otherwise.
 */
public class PayLauncher {
    private static PayLauncher instance;

    public static PayLauncher getInstance(Context context) {
        if (instance == null) {
            instance = new PayLauncher();
        }
        return instance;
    }

    public void pay(String productName, String payType, double payPrice, double originalPrice, int qty,
                    String couponId, String productId, Context ctx) {
        // fee is computed once and reused in the order, the report and the payment string, so all
        // three carry the same text.
        String fee = Utils.setFormat("#.##", String.valueOf(payPrice));
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", payType);
        params.put("fee", fee);
        params.put("originPrice", Utils.setFormat("#.##", String.valueOf(originalPrice)));
        params.put("neednotifyadd", "1");
        params.put("productName", productName);
        // Gson drops null map values by default, so a null couponId sends no key at all.
        params.put("couponId", couponId);
        params.put("productId", productId);
        ApiClient.requestWithJson(ctx, "1127", new Gson().toJson(params), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                String outTradeNo;
                try {
                    // Read from the reply's top level; if it is absent, a fixed order-failure text
                    // goes to onFailed.
                    outTradeNo = new JSONObject(response).getString("out_trade_no");
                } catch (JSONException e) {
                    onFailed("下单失败");
                    return;
                }
                // ctx must be an Activity, since it is cast here and in launch. The order is
                // reported before payment, so it is reported even if the user then cancels.
                ActivationManager.getInstance().onOrderCreated((Activity) ctx, fee, outTradeNo, productName);
                launch(ctx, outTradeNo, fee, productName);
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Pays the created order. payV2 blocks until the user is done, so it runs off the main thread. */
    protected void launch(Context ctx, String outTradeNo, String fee, String productName) {
        PayTask task = new PayTask((Activity) ctx);
        // The values are joined as key=value pairs: outTradeNo "A1", fee "9.9" and productName
        // "VIP" give out_trade_no=A1&total_amount=9.9&subject=VIP.
        String orderInfo = "out_trade_no=" + outTradeNo + "&total_amount=" + fee + "&subject=" + productName;
        new Thread(() -> {
            Map<String, String> result = task.payV2(orderInfo, true);
            // Only resultStatus "9000" counts as paid; any other status, or none, posts a cancel.
            postResult("9000".equals(result.get("resultStatus")));
        }).start();
    }

    protected static void postResult(boolean paid) {
        RxBus.get().post("refresh", new PayRefreshEvent(paid ? "pay_vip_success" : "pay_vip_cancel"));
    }
}
