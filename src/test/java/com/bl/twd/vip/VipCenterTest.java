/*
 * Drives the VIP center page (VipCenterActivityOld) under Robolectric from a full app launch,
 * logging every HTTP request as "code body" in sent through an OkHttp interceptor installed into
 * RxHttpPlugins, and every "refresh" RxBus event in events. Each test calls open or start first;
 * reopen and openFromMine then add the newest page to opened and point vip at it, so every view
 * helper acts on that page. A reply stored in fakes under a request code replaces the server's
 * answer, and ShadowMiCommplatform stands in for the Xiaomi pay call with a result code chosen by
 * the test, delivered on the main looper. After each test, the static switches are reset, the 1127
 * and 1104 request counts must meet, and every page still open is destroyed.
 */
package com.bl.twd.vip;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bl.twd.*;
import com.bl.twd.aiui.activity.MainActivity;
import com.bl.twd.aiui.activity.mine.*;
import com.bl.twd.aiui.adapter.ProductAdapter;
import com.bl.twd.aiui.dialog.*;
import com.bl.twd.event.PayRefreshEvent;
import com.bl.twd.http.client.HttpConfig;
import com.bl.twd.manager.*;
import com.bl.twd.utils.*;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.*;
import com.xiaomi.gamecenter.appjoint.MiCommplatform;
import com.xiaomi.gamecenter.appjoint.OnPayProcessListener;
import com.xiaomi.gamecenter.appjoint.entry.MiBuyInfo;

import com.google.gson.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.*;
import okio.Buffer;
import rxhttp.RxHttpPlugins;

/** The VIP center's jobs, run from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VipCenterTest.ShadowMiCommplatform.class)
public class VipCenterTest {
    /** Answers Xiaomi payments with the code that a test chooses, and keeps the last one asked for. */
    @Implements(MiCommplatform.class)
    public static class ShadowMiCommplatform {
        static int payResult = -4005;
        /**
         * Holds "channel productCode cpOrderId" of the latest miUniPay call; the xiaomi test
         * compares it with the out_trade_no of the last 1104 request.
         */
        static String lastPay;

        @Implementation
        protected void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener, String payChannel, String extra) {
            // Read into a local before posting, so the queued callback keeps this code even if a
            // test changes payResult before the looper runs it.
            int code = payResult;
            lastPay = payChannel + " " + buyInfo.getProductCode() + " " + buyInfo.getCpOrderId();
            // The listener runs later on the main looper, not inside this call, so the page sees
            // the result only once an await or idle runs the looper.
            new Handler(Looper.getMainLooper()).post(() -> listener.finishPayProcess(code, null));
        }
    }


    /**
     * One "code body" line per request; a copy-on-write list lets the interceptor append from any
     * thread while the test thread counts or searches it.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    /**
     * The action of each PayRefreshEvent tagged "refresh", appended by onRefresh once start has
     * registered this object.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Every page controller shown in this test, oldest first; the last one's activity is vip.
     */
    private final List<ActivityController<VipCenterActivityOld>> opened = new ArrayList<>();
    /**
     * Request code mapped to the raw JSON reply returned with status 200 in place of the server's;
     * removing the entry lets that code through again.
     */
    private final Map<String, String> fakes = new ConcurrentHashMap<>();
    /**
     * When set before start, the channel fields become "xiaomi2" right after launch.
     */
    private boolean xiaomi;
    private MainActivity main;
    private VipCenterActivityOld vip;

    @After
    public void everyOrderIsReportedAndSwitchesAreReset() {
        ShadowMiCommplatform.payResult = -4005;
        // Undoes the "xiaomi2" channel that start sets for the xiaomi tests.
        AppConfig.channel = AppConstants.downloadDir = Utils.getAppChannel();
        // Each test must end with as many 1104 requests as 1127 ones; this waits for the two
        // counts to meet, which is why the xiaomi test removes the 1127 lines of orders that were
        // never created.
        TestApp.await(() -> count("1127") == count("1104"));
        // Unregisters this instance so later events do not reach this test's list.
        RxBus.get().unregister(this);
        // Pages that show has not already destroyed go through pause, stop and destroy here.
        for (ActivityController<VipCenterActivityOld> page : opened) if (!page.get().isDestroyed()) page.pause().stop().destroy();
    }

    @Subscribe(tags = {@Tag("refresh")})
    public void onRefresh(PayRefreshEvent event) {
        events.add(event.action);
    }

    @Test
    public void productsFillGridAndSelectionUpdatesPriceAndLinks() {
        open(false);
        ProductAdapter products = (ProductAdapter) ((GridView) vip.findViewById(R.id.product_grid_view)).getAdapter();
        // Three products, the first selected by default, and the pay button carries its price of
        // 30.
        assertEquals("3 0 确认协议并支付￥30", products.getCount() + " " + products.selectedPosition + " " + text(R.id.pay_button));
        select(1);
        // The second product costs 9.9 and shows a renewal tip at 19.9 for 30 more days.
        assertEquals("1 9.9 到期后以19.9元续费，权益延长30天", products.selectedPosition + " " + price() + " " + text(R.id.renew_tip_text));
        assertLink(R.id.agreement_tip_text, "《续费协议》", "续费协议", "autoCost");
        assertLink(R.id.agreement_tip_text, "《权益协议》", "权益协议", "agreement?");
        assertLink(R.id.agreement_text, "《用户协议》", "用户服务条款", Utils.getUserStatementUrl());
        assertLink(R.id.agreement_text, "《隐私协议》", vip.getString(R.string.app_name) + "隐私政策", Utils.getPrivacyUrl());
        assertLink(R.id.agreement_text, "《权益协议》", "权益协议", "agreement?");
        // The consumer law link opens a dialog rather than an activity, so only the latest dialog
        // is checked.
        clickSpan(R.id.agreement_text, "《消费者权益保护法》");
        assertTrue(latest() instanceof ConsumerLawDialog);
        select(2);
        // The third product costs 45, and the tip is left with only the rights agreement, without
        // the renewal one.
        assertEquals("45 支付前请阅读《权益协议》", price() + " " + text(R.id.agreement_tip_text));
        assertFalse(shown(R.id.renew_tip_text));
        tap(R.id.equity_button);
        assertTrue(latest() instanceof EquityDialog);
        tap(R.id.service_description_button);
        assertTrue(TestApp.next() instanceof MemberServiceDescriptionActivity);
        // The review at index 1 of ReviewRepository appears on the page, and clicking review row 1
        // opens MemberReviewsActivity.
        assertTrue(TestApp.texts(vip).contains(ReviewRepository.getInstance().getReviews().get(1)));
        ((RecyclerView) vip.findViewById(R.id.review_recycler)).getChildAt(1).performClick();
        assertTrue(TestApp.next() instanceof MemberReviewsActivity);
    }

    @Test
    public void payNeedsSignInAndAgreementThenGoesThroughChosenLauncher() {
        open(false);
        // Signed out, the first tap on pay only signs in and shows no dialog.
        tap(R.id.pay_button);
        TestApp.await(LoginManager.getInstance()::isLoggedIn);
        assertNull(latest());
        // Signed in, pay opens the coupon select dialog; confirming it leads to the pay type
        // choice.
        tap(R.id.pay_button);
        assertTrue(latest() instanceof CouponSelectDialog);
        confirm();
        choosePayType(1);
        TestApp.await(() -> events.contains("pay_vip_cancel") && "支付取消!".equals(toast()));
        // Product 0 with pay type 1 gives type 1, fee and original price 30, coupon 0 and product
        // id 203.
        assertOrder("1 30 30 0 203");
        // Two taps on the agree icon put it back to where it started, the tap between them being
        // checked with one more pay.
        tap(R.id.agree_check_icon);
        tap(R.id.pay_button);
        assertTrue(latest() instanceof CouponSelectDialog);
        tap(R.id.agree_check_icon);
        select(2);
        pay(2);
        TestApp.await(() -> Collections.frequency(events, "pay_vip_cancel") == 2);
        // Product 2 with pay type 2 gives type 2, fee 45 and product id 202.
        assertOrder("2 45 45 0 202");
    }

    @Test
    public void subscriptionAsksAlipayConsentOnceThenPays() {
        open(true);
        tap(R.id.agree_check_icon);
        select(1);
        tap(R.id.pay_button);
        // Declining the consent alert leaves "alipay_pay_tip" false, so the next tap asks again.
        answerAlert(AlertDialog.BUTTON_NEGATIVE);
        assertFalse((Boolean) SPUtils.get("alipay_pay_tip", false));
        tap(R.id.pay_button);
        answerAlert(AlertDialog.BUTTON_POSITIVE);
        TestApp.await(() -> events.contains("pay_vip_cancel"));
        // The subscription order uses the renewal price: type 2, fee 19.9, product id 201.
        assertOrder("2 19.9 19.9 0 201");
        Dialog consent = latest();
        tap(R.id.pay_button);
        TestApp.await(() -> Collections.frequency(events, "pay_vip_cancel") == 2);
        // The third payment shows no new dialog, so the consent is asked only until it has been
        // accepted.
        assertEquals(consent, latest());
    }

    @Test
    public void xiaomiChannelPaysOneOrderAtATime() {
        xiaomi = true;
        open(true);
        tap(R.id.agree_check_icon);
        // An error reply and then a success reply without an out_trade_no; each one must end in
        // the payment failed toast.
        for (String failed : new String[] {"{\"code\":\"500\",\"msg\":\"busy\"}", "{\"code\":\"0\"}"}) {
            fakes.put("1127", failed);
            // Cleared so the await matches this round's toast and not the previous one.
            ShadowToast.reset();
            pay(1);
            TestApp.await(() -> "支付失败!".equals(toast()));
        }
        fakes.clear();
        sent.removeIf(line -> line.startsWith("1127 ")); // those orders were never created
        // Both taps happen inside this block, before the first payment has finished, so the second
        // is refused with the please-wait toast and only one 1127 request is counted afterwards.
        synchronized (TestApp.server()) {
            pay(1);
            pay(1);
            assertEquals("正在发起支付中,请稍等!", toast());
        }
        TestApp.await(() -> "支付取消!".equals(toast()) && count("1104") == 1);
        // Fields of the single order, followed by the number of 1127 requests, which must be 1.
        assertEquals("1 30 30 1 twd.vip.life 1", last("1127", "type", "fee", "originPrice", "neednotifyadd", "productName") + " " + count("1127"));
        // Pay type 1 goes out as WXWAP, with the order number from the last 1104 request as the
        // order id.
        assertEquals("WXWAP twd.vip.life " + last("1104", "out_trade_no"), ShadowMiCommplatform.lastPay);
        // Back after the cancelled payment brings up the coupon dialog; once it is dismissed, pay
        // type 2 pays 30 less the 6 coupon, 24.
        vip.onBackPressed();
        TestApp.await(vip::isCouponDialogShowing);
        latest().dismiss();
        pay(2);
        TestApp.await(() -> count("1104") == 2);
        assertEquals("24", last("1127", "fee"));
        // Pay type 2 goes out as ALIPAY, with ".coupon" added to the product code.
        assertEquals("ALIPAY twd.vip.life.coupon " + last("1104", "out_trade_no"), ShadowMiCommplatform.lastPay);
        TestApp.await(() -> shown(R.id.subscribe_layout));
        select(2);
        confirm();
        // After the coupon payment, product 2 confirmed from the subscribe offer costs 20 and
        // leads to a PayTypeDialog.
        assertEquals("20", price());
        assertTrue(latest() instanceof PayTypeDialog);
    }

    @Test
    public void xiaomiResultsTipOrQueryTheOrderUntilPaidThenTheUserIsVip() {
        xiaomi = true;
        open(true);
        tap(R.id.agree_check_icon);
        // Each string pairs a pay result code with the toast it must produce; the await checks
        // that the toast is the text after the code.
        for (String tip : new String[] {"-1001 点太快了,请休息一下!", "-4002 参数错误!", "-4000 支付失败!"}) {
            ShadowMiCommplatform.payResult = Integer.parseInt(tip.split(" ")[0]);
            pay(1);
            TestApp.await(() -> tip.endsWith(" " + toast()));
        }
        // With -4006 the page queries the order with 1128; a failing query shows the query failed
        // toast and closes the progress dialog.
        ShadowMiCommplatform.payResult = -4006;
        fakes.put("1128", "{\"code\":\"500\",\"msg\":\"busy\"}");
        pay(1);
        TestApp.await(() -> "查询失败，请联系客服!".equals(toast()) && !latest().isShowing());
        fakes.clear();
        // Set to 5 so the success path can be seen resetting it to 0.
        SPUtils.put("consume_nums", 5);
        pay(1);
        // With the clock moving a second per check, the query repeats while its reply has no
        // result: three times here, then twice more while WAIT_BUYER_PAY keeps the dialog open.
        tick(() -> count("1128") == 3);
        assertTrue(latest().isShowing());
        fakes.put("1128", "{\"code\":\"0\",\"result\":{\"orderStatus\":\"WAIT_BUYER_PAY\"}}");
        tick(() -> count("1128") == 5);
        assertTrue(latest().isShowing());
        fakes.put("1128", "{\"code\":\"0\",\"result\":{\"orderStatus\":\"TRADE_SUCCESS\"}}");
        // The sign-in reply is replaced with the same uid and sid but vip true, so the refresh
        // after payment marks the user as VIP.
        fakes.put("1001", "{\"code\":\"0\",\"data\":{\"uid\":\"" + LoginManager.userId + "\",\"sid\":\""
                + LoginManager.sid + "\",\"vip\":true,\"minVersion\":1}}");
        tick(() -> "支付成功!".equals(toast()));
        assertEquals("false 0 payVip true", latest().isShowing() + " " + SPUtils.get("consume_nums", -1) + " "
                + PayEventDispatcher.getInstance(vip).getLastEvent() + " " + events.contains("pay_vip_success"));
        TestApp.await(LoginManager.getInstance()::isVip);
        // A VIP user leaves on back without any coupon offer.
        assertTrue(leaves());
    }

    @Test
    public void defaultCouponLowersLifetimePriceUntilItsCountdownEnds() {
        start();
        main.findViewById(R.id.m_mine_ll).performClick();
        main.findViewById(R.id.mine_login_btn).performClick();
        TestApp.await(LoginManager.getInstance()::isLoggedIn);
        // Per-user settings keys end in "_" plus the user id, for example "coupeShow_42".
        String uid = "_" + LoginManager.userId;
        SPUtils.put("coupeShow" + uid, true);
        openFromMine();
        TestApp.await(() -> shown(R.id.coupon_container));
        // The 6 coupon lowers the first product from 30 to 24.
        assertEquals("6 6元 24", text(R.id.coupon_value_text) + " " + text(R.id.popup_coupon_price_text) + " " + price());
        // Dividing by ten accepts 110 to 119 minutes, a countdown that has just started from two
        // hours.
        assertTrue(minutesLeft(R.id.coupon_countdown_view) / 10 == 11 && shown(R.id.vip_coupon_float));
        select(2);
        // The coupon applies only to the first product: the third stays 45, and going back to the
        // first gives 24 again.
        assertEquals("45", price());
        select(0);
        assertEquals("24", price());
        tap(R.id.coupon_title_text);
        assertFalse(shown(R.id.vip_coupon_float));
        // Once the countdown is over, the price goes back to 30, the coupon hides and the finished
        // flag is stored as true.
        endCountdowns();
        assertEquals("30 false true", price() + " " + shown(R.id.coupon_container) + " " + finished());
        SPUtils.put("coupeShow" + uid, true);
        openFromMine();
        // With the countdown already finished, opening the page clears coupeShow for this user.
        assertFalse((Boolean) SPUtils.get("coupeShow" + uid, true));
        SPUtils.put("coupeShow" + uid, true);
        SPUtils.put("couponCountdownFinished" + uid, false);
        SPUtils.put("vip", true);
        openFromMine();
        // A VIP user also has coupeShow cleared and sees no coupon, even with the countdown
        // unfinished.
        assertFalse((Boolean) SPUtils.get("coupeShow" + uid, true) || shown(R.id.coupon_container));
    }

    @Test
    public void cancelWithDefaultCouponOffersReduceCoupon() {
        // One place left, so cancelling the reduce offer below uses it up.
        SPUtils.put("residueNum", 1);
        open(true);
        showDefaultCoupon();
        SPUtils.put("vip", true);
        pay(1);
        TestApp.await(() -> shown(R.id.subscribe_layout));
        // The cancelled order already carries the default coupon: fee 24 against an original price
        // of 30, and then a 1202 request of type "reduce" follows.
        assertOrder("1 24 30 0 203");
        assertEquals("reduce", last("1202", "type"));
        // The reduce offer takes 10 off, so the price shows 30 - 10 = 20 with one place left.
        assertEquals("10 已领取 终身权益可用 剩余名额：1 20", text(R.id.coupon_amount_text) + " " + text(R.id.claimed_text) + " "
                + text(R.id.validity_text) + " " + text(R.id.residue_text) + " " + price());
        assertTrue(minutesLeft(R.id.countdown_view) / 10 == 11 && !shown(R.id.coupon_container));
        assertTrue(latest() instanceof CouponDialog && latest().isShowing());
        // Cancelling the offer uses up the last place, and the page shows 0.
        latest().cancel();
        idle();
        assertEquals("0 剩余名额：0", SPUtils.get("residueNum", -1) + " " + text(R.id.residue_text));
        SPUtils.put("vip", false);
        pay(1);
        TestApp.await(() -> count("1127") == 2);
        // The fee is 20 and the coupon id starts with a digit from 1 to 9, so a real coupon is
        // sent.
        assertTrue(last("1127", "fee", "couponId").matches("20 [1-9].*"));
        endCountdowns();
        // After the countdown the price is 30 again and the subscribe offer is hidden.
        assertEquals("30 false true", price() + " " + shown(R.id.subscribe_layout) + " " + finished());
    }

    @Test
    public void backOffersDefaultCouponOrLeaves() {
        open(false);
        // Before any coupon has been offered, back leaves at once.
        assertTrue(leaves());
        reopen(true);
        showDefaultCoupon();
        vip.onBackPressed();
        // Back offers the coupon instead of leaving, after exactly one 1202 request.
        assertTrue(vip.isCouponDialogShowing() && count("1202") == 1);
        // Back on the coupon dialog finishes the page.
        latest().onBackPressed();
        assertTrue(vip.isFinishing());
        reopen(false);
        // The coupon granted earlier shows on the next visit without a back press.
        TestApp.await(() -> shown(R.id.coupon_container));
        tap(R.id.agree_check_icon);
        vip.onBackPressed();
        assertTrue(vip.isCouponDialogShowing());
        select(2);
        confirm();
        // Confirming the offer with the third product selected brings the price back to the first
        // product's 24.
        TestApp.await(() -> "24".equals(price()));
        tap(R.id.vip_coupon_float);
        assertTrue(vip.isCouponDialogShowing() && text(R.id.vip_coupon_float_text).startsWith("优惠券立减6元"));
        latest().dismiss();
        pay(1);
        TestApp.await(() -> shown(R.id.subscribe_layout));
        vip.onBackPressed();
        idle();
        // After a cancelled payment has shown the reduce offer, back neither finishes the page nor
        // leaves a dialog open.
        assertFalse(vip.isFinishing() || latest().isShowing());
        int residue = (Integer) SPUtils.get("residueNum", 0);
        // The stored number of places is expected to be from 7 to 9, and the page shows the same
        // number.
        assertTrue(residue >= 7 && residue <= 9);
        assertEquals("剩余名额：" + residue, text(R.id.residue_text));
        assertTrue(leaves());
        String uid = "_" + LoginManager.userId;
        SPUtils.put("coupeShow2" + uid, false);
        SPUtils.put("coupeShow" + uid, false);
        // With both show flags false, back does not leave at once whether 1202 answers code 0
        // without data or with an error; the page then finishes by itself.
        for (String reply : new String[] {"{\"code\":\"0\"}", "{\"code\":\"500\",\"msg\":\"busy\"}"}) {
            fakes.put("1202", reply);
            reopen(false);
            assertFalse(leaves());
            TestApp.await(vip::isFinishing);
        }
        SPUtils.put("couponCountdownFinished" + uid, true);
        reopen(false);
        // A finished countdown, or a VIP user, lets back leave at once.
        assertTrue(leaves());
        SPUtils.put("couponCountdownFinished" + uid, false);
        SPUtils.put("vip", true);
        reopen(false);
        assertTrue(leaves());
    }

    /** Ticks the agreement; back then shows the default coupon and its offer, which is closed. */
    private void showDefaultCoupon() {
        tap(R.id.agree_check_icon);
        vip.onBackPressed();
        TestApp.await(vip::isCouponDialogShowing);
        assertTrue(shown(R.id.coupon_container));
        latest().dismiss();
    }

    /** A signed-out start, then the VIP center from home's top action; signIn taps pay, which signs in. */
    private void open(boolean signIn) {
        start();
        reopen(signIn);
    }

    /** A signed-out launch recording each request and "refresh" event; a reply in fakes answers its code. */
    private void start() {
        // Clearing the static credentials makes the launch start signed out.
        LoginManager.sid = LoginManager.userId = null;
        TestApp.launch();
        if (xiaomi) AppConfig.channel = AppConstants.downloadDir = "xiaomi2";
        main = TestApp.next();
        // The request path loses its first five characters, "/api/", to leave the code, for
        // example "/api/1127" gives "1127".
        RxHttpPlugins.init(HttpConfig.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            String code = chain.request().url().encodedPath().substring(5), reply = fakes.get(code);
            Buffer body = new Buffer();
            // The body is written into a separate buffer, so the request can still be sent as it
            // is.
            chain.request().body().writeTo(body);
            sent.add(code + " " + body.readUtf8());
            // A reply from fakes is built here with status 200 and never reaches the network.
            return reply == null ? chain.proceed(chain.request()) : new Response.Builder().request(chain.request())
                    .protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(reply, null)).build();
        }).build());
        // Registered after launch, so events are recorded from this point on.
        RxBus.get().register(this);
    }

    private void reopen(boolean signIn) {
        main.findViewById(R.id.btn_top_action).performClick();
        show(signIn);
    }

    private void openFromMine() {
        main.findViewById(R.id.mine_vip_btn).performClick();
        show(false);
    }

    private void show(boolean signIn) {
        // A finished page is destroyed, as Android does, before the next one opens.
        for (ActivityController<VipCenterActivityOld> page : opened) if (page.get().isFinishing() && !page.get().isDestroyed()) page.pause().stop().destroy();
        // The controller of the page the click just started becomes the current vip.
        opened.add(TestApp.nextController());
        vip = opened.get(opened.size() - 1).get();
        // Waits until the page's layout is in place before any tap.
        TestApp.await(() -> vip.findViewById(R.id.pay_button) != null);
        if (signIn) {
            tap(R.id.pay_button);
            TestApp.await(LoginManager.getInstance()::isLoggedIn);
        }
    }

    /** Awaits the condition while the clock runs a second at a time. */
    private static void tick(java.util.function.BooleanSupplier condition) {
        // Each check moves the clock one second forward first, so timed work such as the repeated
        // order query comes due.
        TestApp.await(() -> {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    private void endCountdowns() {
        // Two hours pass, as long as the coupon countdowns, and idle then runs the callbacks that
        // fell due.
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        idle();
    }

    private void select(int position) {
        GridView grid = vip.findViewById(R.id.product_grid_view);
        // Clicks the grid child at the position, with the position also given as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Taps pay (agreement ticked), picks the pay type and goes on from the pay tip. */
    private void pay(int payType) {
        tap(R.id.pay_button);
        choosePayType(payType);
    }

    private void confirm() {
        latest().findViewById(R.id.vip_dialog_button).performClick();
    }

    private boolean leaves() {
        vip.onBackPressed();
        return vip.isFinishing();
    }

    private void choosePayType(int payType) {
        // Pay type 1 presses the dialog's first button and any other value the second, and the
        // alert that follows is then accepted.
        latest().findViewById(payType == 1 ? R.id.vip_dialog_button : R.id.vip_dialog_button2).performClick();
        answerAlert(AlertDialog.BUTTON_POSITIVE);
    }

    private void answerAlert(int button) {
        ((AlertDialog) latest()).getButton(button).performClick();
        // Runs the work the click posted to the main looper.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void tap(int id) {
        vip.findViewById(id).performClick();
    }

    private static boolean finished() {
        // The key is "couponCountdownFinished_" plus the user id, the same per-user suffix the
        // tests build as uid.
        return (Boolean) SPUtils.get("couponCountdownFinished_" + LoginManager.userId, false);
    }

    private boolean shown(int id) {
        return vip.findViewById(id).isShown();
    }

    private String price() {
        // For example "确认协议并支付￥30" gives "30".
        return text(R.id.pay_button).replace("确认协议并支付￥", "");
    }

    private long minutesLeft(int id) {
        // Milliseconds to whole minutes, rounded down: 7,140,000 ms gives 119.
        return ((CountdownView) vip.findViewById(id)).getRemainTime() / 60_000;
    }

    private String text(int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }

    private Intent clickSpan(int id, String phrase) {
        TextView view = vip.findViewById(id);
        // One past the phrase's start lands inside it, so a span that only ends where the phrase
        // begins is not picked.
        int at = view.getText().toString().indexOf(phrase) + 1;
        ((Spanned) view.getText()).getSpans(at, at, ClickableSpan.class)[0].onClick(view);
        // The next activity started on the application, used by assertLink to read the
        // HelpActivity intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void assertLink(int id, String phrase, String title, String url) {
        Intent help = clickSpan(id, phrase);
        // Class, title and whether the url contains the fragment are joined into one string, so a
        // failure shows all three.
        assertEquals(HelpActivity.class.getName() + " " + title + " true",
                help.getComponent().getClassName() + " " + help.getStringExtra("title") + " " + help.getStringExtra("url").contains(url));
    }

    /** The last order (1127): "type fee originPrice couponId productId". */
    private void assertOrder(String expected) {
        assertEquals(expected, last("1127", "type", "fee", "originPrice", "couponId", "productId"));
    }

    private long count(String code) {
        // The space after the code keeps "1104" from also matching a longer code such as "11041".
        return sent.stream().filter(line -> line.startsWith(code + " ")).count();
    }

    /** The values of the keys in the last request with this code, joined by spaces. */
    private String last(String code, String... keys) {
        // Searches back from the newest line, and expects at least one request with this code to
        // exist.
        int i = sent.size();
        while (!sent.get(--i).startsWith(code + " ")) continue;
        // Drops the "code " prefix and parses the rest as the JSON body.
        JsonObject request = JsonParser.parseString(sent.get(i).substring(code.length() + 1)).getAsJsonObject();
        StringJoiner values = new StringJoiner(" ");
        for (String key : keys) values.add(request.get(key).getAsString());
        return values.toString();
    }
}
