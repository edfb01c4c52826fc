/*
 * Starts the real app, then sends requests through ApiClient.requestWithMap to the local
 * BackendServer. The tests check sign-in on demand, login that survives a simulated restart,
 * validation replies, orders, coupons and favorites, and a stored reply being read once the server
 * is gone. Each call blocks in TestApp.await, pumping the main looper, until the Reply records a
 * body or a failure. The tests share the static LoginManager fields, the preference storage and
 * the twd.api.base property, so a test that changes them sets or restores them itself.
 */
package com.bl.twd.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bl.twd.TestApp;
import com.bl.twd.aiui.activity.MainActivity;
import com.bl.twd.chat.callback.ResponseCallback;
import com.bl.twd.chat.callback.ResponseCallback2;
import com.bl.twd.event.PayRefreshEvent;
import com.bl.twd.manager.LoginManager;
import com.bl.twd.utils.SPUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** ApiClient, ErrorCodeHandler, LoginManager and RxHttp's hook and cache against the backend stand-in, after a real app start. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * The main activity from startApp; it is the context for every request and login in this
     * class.
     */
    private MainActivity main;

    @Before
    public void startApp() {
        // launch starts the local server if needed and points twd.api.base at it before the app
        // starts.
        TestApp.launch();
        main = TestApp.next();
    }

    @Test
    public void notSignedInCallSignsInThenSucceedsAndSignInSurvivesRestart() throws Exception {
        List<String> refreshEvents = new ArrayList<>();
        // An anonymous subscriber that records the action of each PayRefreshEvent posted under the
        // "refresh" tag.
        Object subscriber = new Object() {
            @Subscribe(tags = @Tag("refresh"))
            public void onRefresh(PayRefreshEvent event) {
                refreshEvents.add(event.action);
            }
        };
        RxBus.get().register(subscriber);
        // Waits until the start's activation request has set the active flag, so that it cannot
        // race the calls below.
        TestApp.await(() -> (boolean) SPUtils.get("active", false)); // the start's activation report (1101) was answered
        try {
            // Clearing both static credentials makes the next call look signed out.
            LoginManager.userId = null;
            LoginManager.sid = null;
            // While signed out, 13226 is refused. onFailed runs with a null message, a toast asks
            // the user to sign in, and a login starts that later posts a refresh with action
            // "login".
            Reply refused = call("13226");
            assertTrue(refused.failed);
            assertNull(refused.failure);
            assertEquals("您尚未登录，请先登录!", ShadowToast.getTextOfLatestToast());
            TestApp.await(() -> refreshEvents.contains("login"));
        } finally {
            RxBus.get().unregister(subscriber);
        }
        // Now signed in, the fresh account has no mission yet.
        assertFalse(call("13226").data().getBoolean("existsMission"));
        // A script of only whitespace is rejected by the server, and its message reaches onFailed.
        assertEquals("剧本不能为空", call("13227", "script", " ").failure);
        // Creating a mission turns existsMission true and puts the new id first in the 13228 list.
        String missionId = call("13227", "script", "少年逆袭", "style", "古风").data().getString("missionId");
        assertTrue(call("13226").data().getBoolean("existsMission"));
        assertEquals(missionId, call("13228").data().getJSONArray("list").getJSONObject(0).getString("missionId"));

        String userId = LoginManager.userId, sid = LoginManager.sid;
        // Nulling the private static instance and both credentials mimics a process restart.
        // getInstance must then rebuild the login from storage, with the same userId and sid as
        // before.
        Field instance = LoginManager.class.getDeclaredField("instance"); // a restart: statics gone, storage kept
        instance.setAccessible(true);
        instance.set(null, null);
        LoginManager.userId = LoginManager.sid = null;
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals(userId, LoginManager.userId);
        assertEquals(sid, LoginManager.sid);
        // The stored min_version, read back as an int because of the Integer default, must equal
        // 1.
        assertEquals(1, SPUtils.get("min_version", 0));
    }

    @Test
    public void ordersCouponsAndFavoritesFollowTheServerRules() throws Exception {
        signIn();
        // 1127 creates an order, and its out_trade_no is queried through 1128. The reply for a new
        // order has no result key, while an unknown order number fails with the server's message.
        String order = new JSONObject(call("1127", "productId", "203", "fee", "30").body).getString("out_trade_no");
        assertFalse(new JSONObject(call("1128", "out_trade_no", order).body).has("result"));
        assertEquals("订单不存在", call("1128", "out_trade_no", "TWD0").failure);

        // Two default coupon requests must give identical JSON, so the same coupon is returned
        // again. Its window is 2 * 3600 = 7200 seconds, and the reduce type gets a different id.
        JSONObject coupon = call("1202", "type", "default").data();
        assertEquals(coupon.toString(), call("1202", "type", "default").data().toString());
        assertEquals("6", coupon.getString("price"));
        assertEquals(2 * 3600, coupon.getLong("end_time") - coupon.getLong("start_time"));
        assertNotEquals(coupon.getString("id"), call("1202", "type", "reduce").data().getString("id"));

        // Favoriting resource 301 makes it the first entry of the favorites-only list.
        // Unfavoriting it leaves that list empty.
        assertFalse(call("13202", "resourceId", "301", "favorite", true).failed);
        JSONObject favorite = call("13201", "belongType", 1, "keyword", "", "gender", "", "favorite", true)
                .data().getJSONArray("list").getJSONObject(0);
        assertEquals("301", favorite.getString("id"));
        assertTrue(favorite.getBoolean("favorite"));
        call("13202", "resourceId", "301", "favorite", false);
        assertEquals(0, call("13201", "belongType", 1, "keyword", "", "gender", "", "favorite", true)
                .data().getJSONArray("list").length());
    }

    @Test
    public void networkFailureReachesOnFailedAndStoredReplyIsRead() {
        // Saves the current base URL so that finally can restore it for later tests.
        String serverBase = System.getProperty("twd.api.base");
        // A second server that is stopped after one call, so every request sent after that fails
        // to connect.
        BackendServer unreachable = BackendServer.start(0);
        System.setProperty("twd.api.base", "http://127.0.0.1:" + unreachable.port() + "/");
        try {
            String categories;
            try {
                // The first 1302 reply comes from the second server while it is still running, so
                // the client can store it.
                categories = call("1302").body;
                assertNotNull(categories);
            } finally {
                unreachable.stop();
            }
            // With the server gone, 1302 must return the identical body from storage. 1303, which
            // has no stored reply, fails with a message.
            assertEquals(categories, call("1302").body);
            assertNotNull(call("1303", "typeid", "1").failure);
            boolean[] failed = {false};
            // NetworkClient's own callback type reports failure through onFailed, which takes no
            // message.
            NetworkClient.getInstance().sendRequest(new HashMap<>(), new ResponseCallback2() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onFailed() {
                    // A one-element array lets the anonymous class set a flag that the await
                    // lambda can read.
                    failed[0] = true;
                }
            });
            TestApp.await(() -> failed[0]);
        } finally {
            System.setProperty("twd.api.base", serverBase);
        }
    }

    private void signIn() {
        // Clearing sid makes the login run again, even if an earlier test signed in.
        LoginManager.sid = null;
        LoginManager.getInstance().login(main);
        TestApp.await(() -> LoginManager.getInstance().isLoggedIn());
    }

    /**
     * Reads keysAndValues in key, value pairs; for example, call("1303", "typeid", "1") sends
     * {typeid=1}. An odd count throws ArrayIndexOutOfBoundsException.
     */
    private Reply call(String code, Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        Reply reply = new Reply();
        ApiClient.requestWithMap(main, code, params, reply);
        // Either callback ends the wait. A reply that never arrives makes TestApp fail after its
        // 30-second limit.
        TestApp.await(() -> reply.body != null || reply.failed);
        return reply;
    }

    /**
     * Records the outcome of one request. failed tells an onFailed with a null message apart from
     * a reply that has not arrived yet.
     */
    private static class Reply implements ResponseCallback {
        String body, failure;
        boolean failed;

        @Override
        public void onSuccess(String response) {
            body = response;
        }

        @Override
        public void onFailed(String msg) {
            failure = msg;
            failed = true;
        }

        /**
         * Parses the data object of body, and throws if body is null or has no data key.
         */
        JSONObject data() throws Exception {
            return new JSONObject(body).getJSONObject("data");
        }
    }
}
