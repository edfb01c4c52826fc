/*
 * Drives the home screen and the template detail screen under Robolectric, starting from a real
 * app start against the local BackendServer. Views are tapped by id, and the tests check texts,
 * started activities, toasts and dialogs. click idles the main looper after each tap. started
 * waits for the next requested activity and consumes it. signInThrough checks that a tap made
 * while signed out only signs in. One test points twd.api.base at a local HttpServer to script
 * failure replies and the different forms of existsMission. LoginManager.sid is static and
 * survives between tests, so the tests set it where it matters.
 */
package com.bl.twd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.showedToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bl.twd.R;
import com.bl.twd.TestApp;
import com.bl.twd.aiui.aicomic.activity.AiComicExampleDetailActivity;
import com.bl.twd.manager.LoginManager;
import com.bl.twd.network.bean.ComicListDataItem;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Issue 5: the home page reached from the app's start, its cards and entries, the template detail, create and works. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    /**
     * Short class names as getShortClassName returns them for classes inside the app package:
     * relative, with a leading dot.
     */
    private static final String CREATE = ".aiui.aicomic.activity.AiComicCreateActivity";
    private static final String WORKS = ".aiui.aicomic.activity.AiComicWorksActivity";
    /**
     * The detail hint expected whenever a template gets no more specific hint, as in several cases
     * below.
     */
    private static final String GENERIC_HINT = "沿用当前模板脚本后，可继续补角色、场景和分镜节奏。";

    private static Activity home() {
        TestApp.launch();
        Activity main = TestApp.next();
        // The home screen counts as ready once the first category's recommended template has
        // arrived from the server.
        TestApp.await(() -> text(main, R.id.tv_recommend_template_value).equals("逆袭人生"));
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs any work the tap posted to the main thread before the test checks the
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitStart() {
        // peek leaves the intent queued, so that started or TestApp.next can still consume it.
        TestApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    private static String started() {
        awaitStart();
        // getNextStartedActivity removes the intent, so repeated calls check successive starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
    }

    /** Signed out, the tap toasts, signs in, and starts nothing. */
    private static void signInThrough(Activity activity, int id) {
        // A null sid makes the app treat the user as signed out.
        LoginManager.sid = null;
        click(activity, id);
        TestApp.await(() -> LoginManager.getInstance().isLoggedIn());
        // The tap must start nothing. Callers tap again afterwards to check the signed-in path.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    private static AlertDialog awaitContinueDialog() {
        // Matching on the message, not just on any showing dialog, makes sure the wait ends on the
        // continue dialog itself.
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().equals("您有未完成的漫剧，是否继续创作？"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<String> detailTexts(Activity detail) {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tv_title, R.id.tv_detail_badge, R.id.tv_view_count, R.id.tv_style_info, R.id.tv_hint}) {
            texts.add(text(detail, id));
        }
        // The player's layout height is compared as text, next to the five labels.
        texts.add(String.valueOf(detail.findViewById(R.id.video_player).getLayoutParams().height));
        return texts;
    }

    private static ActivityController<AiComicExampleDetailActivity> detail(ComicListDataItem item) {
        // item goes into the "item" extra; detail(null) stores a null extra, so the screen's
        // defaults show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiComicExampleDetailActivity.class).putExtra("item", item);
        // setup runs create, start, postCreate, resume and visible, so the player starts as it
        // would when the screen is opened normally.
        return Robolectric.buildActivity(AiComicExampleDetailActivity.class, intent).setup();
    }

    @Test
    public void categoriesTabsAndCards() {
        Activity main = home();
        RecyclerView tabs = main.findViewById(R.id.rv_categories);
        ViewPager2 pager = main.findViewById(R.id.vp_comics);
        // Four categories give four pages. Tab index 2 carries the label of the server's third
        // category.
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals("热门", text(main, R.id.tv_hot_genre_value));
        assertEquals("都市", ((TextView) tabs.getChildAt(2)).getText().toString());

        // Tapping tab 2 must jump the pager at once, with the scroll state already idle. It must
        // also update the hot genre label, select only that tab, and reload the recommended
        // template for that category.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(ViewPager2.SCROLL_STATE_IDLE, pager.getScrollState());
        assertEquals("都市", text(main, R.id.tv_hot_genre_value));
        TestApp.await(() -> text(main, R.id.tv_recommend_template_value).equals("加班之后"));
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        // The hot genre card keeps the current page instead of going back to the first.
        click(main, R.id.card_hot_genre);
        assertEquals(2, pager.getCurrentItem());
        // Refresh shows the loading text at once, then the same category's template again.
        main.findViewById(R.id.layout_refresh).performClick();
        assertEquals("加载中...", text(main, R.id.tv_recommend_template_value));
        TestApp.await(() -> text(main, R.id.tv_recommend_template_value).equals("加班之后"));
    }

    @Test
    public void otherEntries() {
        // Starts signed out, so the recent-progress card shows its signed-out text.
        LoginManager.sid = null;
        Activity main = home();
        assertEquals("登录后同步", text(main, R.id.tv_recent_progress_value));
        // Both entries first require sign-in. Once signed in, the asset button opens the asset
        // library.
        signInThrough(main, R.id.card_recent_progress);
        signInThrough(main, R.id.btn_asset_manger);
        click(main, R.id.btn_asset_manger);
        assertEquals(".aiui.aicomic.activity.AiComicAssetLibraryActivity", started());
        // The top action opens the VIP center screen.
        click(main, R.id.btn_top_action);
        assertEquals(".aiui.activity.mine.VipCenterActivityOld", started());
        // The suggestion card starts a screen whose intent carries entrySource "home".
        click(main, R.id.card_create_suggestion);
        awaitStart();
        assertEquals("home", TestApp.next().getIntent().getStringExtra("entrySource"));
        // A new home start while signed in shows the signed-in progress text on the card.
        assertEquals("继续完善", text(home(), R.id.tv_recent_progress_value));
    }

    /** A stand-in backend answers every request with reply (%s: the request path): failures and the existsMission forms. */
    @Test
    public void failedCategoriesAndMissionCheckRules() throws Exception {
        // A one-element array, so the handler lambda reads whatever reply the loops below put
        // there. %s receives the request path, so the first reply's msg is, for example,
        // "/api/1302".
        String[] reply = {"{\"code\":\"500\",\"msg\":\"%s\"}"};
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every /api/ request gets HTTP 200 with the formatted body, so errors are signaled only
        // by the JSON code.
        fake.createContext("/api/", exchange -> {
            byte[] body = String.format(reply[0], exchange.getRequestURI().getPath()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fake.start();
        // Starts the regular server first, so the property read next holds its address, which
        // finally restores.
        TestApp.server();
        String real = System.getProperty("twd.api.base");
        System.setProperty("twd.api.base", "http://127.0.0.1:" + fake.getAddress().getPort() + "/");
        try {
            TestApp.launch();
            Activity main = TestApp.next();
            // The category request gets code 500, and the app toasts its msg, which here is the
            // path.
            TestApp.await(() -> showedToast("/api/1302"));
            assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_categories)).getAdapter().getItemCount());
            assertEquals("题材加载中", text(main, R.id.tv_hot_genre_value));
            assertEquals("加载推荐模板", text(main, R.id.tv_recommend_template_value));
            // With no categories loaded, both cards only show a "still loading" toast.
            click(main, R.id.card_hot_genre);
            assertTrue(showedToast("题材加载中，请稍后再试"));
            click(main, R.id.card_recommend_template);
            assertTrue(showedToast("当前题材模板加载中，请稍后再试"));

            // While signed out, start-create tries to sign in. The login request also gets code
            // 500, so login fails and nothing starts.
            LoginManager.sid = null;
            click(main, R.id.btn_start_create);
            assertTrue(showedToast("您尚未登录，请先登录!"));
            TestApp.await(() -> showedToast("登录失败，请稍后重试"));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

            // Any non-null sid counts as signed in for these taps. The FAB then opens create, and
            // recent progress opens works while the reply still has code 500.
            LoginManager.sid = "signed-in";
            click(main, R.id.m_create_fab);
            assertEquals(CREATE, started());
            click(main, R.id.card_recent_progress);
            assertEquals(WORKS, started());
            // These forms count as an existing mission: true at the top level, 1.9 inside data,
            // "1" at the top level, and "TRUE" inside data. Each one shows the continue dialog,
            // whose positive button opens works.
            for (String found : new String[]{"\"existsMission\":true", "\"data\":{\"existsMission\":1.9}",
                    "\"existsMission\":\"1\"", "\"data\":{\"existsMission\":\"TRUE\"}"}) {
                reply[0] = "{\"code\":\"0\"," + found + "}";
                click(main, R.id.btn_start_create);
                awaitContinueDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                assertEquals(WORKS, started());
            }
            // After the last existing-mission reply, recent progress also opens works.
            click(main, R.id.card_recent_progress);
            assertEquals(WORKS, started());
            // These forms count as no mission: "yes", the number 2, and data as an array.
            // Start-create then opens create directly, and so does recent progress.
            for (String none : new String[]{"\"existsMission\":\"yes\"", "\"data\":{\"existsMission\":2}", "\"data\":[]"}) {
                reply[0] = "{\"code\":\"0\"," + none + "}";
                click(main, R.id.btn_start_create);
                assertEquals(CREATE, started());
                click(main, R.id.card_recent_progress);
                assertEquals(CREATE, started());
            }
        } finally {
            // Restores the base URL and the signed-out state for later tests, even when an
            // assertion fails.
            System.setProperty("twd.api.base", real);
            LoginManager.sid = null;
            fake.stop(0);
        }
    }

    @Test
    public void templateCardOpensDetailThatCreatesSame() {
        Activity main = home();
        // The recommended template card opens the detail screen for that template.
        click(main, R.id.card_recommend_template);
        Activity detail = TestApp.next();
        // The expected player height is 62% of the screen height, truncated: a screen 1000 pixels
        // tall gives 620.
        int tallest = (int) (detail.getResources().getDisplayMetrics().heightPixels * 0.62f);
        // Title, badge, view count, style line and hint for the server's first template, followed
        // by the player height.
        assertEquals(List.of("逆袭人生", "热门灵感", "5972浏览", "热血 · 竖屏漫剧", GENERIC_HINT, "" + tallest), detailTexts(detail));
        StandardGSYVideoPlayer player = detail.findViewById(R.id.video_player);
        // The player loads that template's video URL and starts playing as soon as the screen
        // opens.
        assertEquals("https://video.example.com/templates/101.mp4", player.getCurrentUrl());
        assertTrue(player.isPlaying());

        // Pressing back in fullscreen only leaves fullscreen and does not finish the screen.
        player.getFullscreenButton().performClick();
        assertTrue(player.isWindowFullscreen());
        detail.onBackPressed();
        assertFalse(player.isWindowFullscreen());
        assertFalse(detail.isFinishing());

        // Create-same needs sign-in first. After that it opens create, filled with the template's
        // script, its style text and styleid "1".
        signInThrough(detail, R.id.btn_create_same);
        click(detail, R.id.btn_create_same);
        Activity create = TestApp.next();
        assertEquals("少年在雨夜立下誓言，十年后荣耀归来。", text(create, R.id.et_create_script));
        assertEquals("风格：热血  比例：9:16", text(create, R.id.tv_create_style));
        assertEquals("1", create.getIntent().getStringExtra("styleid"));
    }

    @Test
    public void templateDetailRules() {
        // ComicListDataItem takes positional arguments. These cases drive the detail screen's
        // fallbacks by making fields null, blank or malformed.
        ActivityController<AiComicExampleDetailActivity> controller = detail(new ComicListDataItem("新作", "25300", "甜\n甜\n甜\n甜",
                null, "p.mp4", "1x0.8", "0", "1", "甜宠，霸道总裁爱上我", " ", null, "16:9"));
        Activity detail = controller.get();
        // The expected height here is 0.8 of the screen width, truncated: a screen 1080 pixels
        // wide gives 864.
        int fitted = (int) (detail.getResources().getDisplayMetrics().widthPixels * 0.8f);
        // 25300 views are shown in steps of ten thousand with one decimal, since 25300 / 10000 =
        // 2.53 gives "2.5". The four-line description gets the toggle and a limit of three lines.
        assertEquals(List.of("新作", "新上架", "2.5万浏览", "甜宠 · 横屏漫剧", "建议先细化人物互动和情绪镜头，能更快做出有代入感的成片。", "" + fitted),
                detailTexts(detail));
        StandardGSYVideoPlayer player = detail.findViewById(R.id.video_player);
        assertEquals("p.mp4", player.getCurrentUrl());
        TextView description = detail.findViewById(R.id.tv_description);
        View toggle = detail.findViewById(R.id.layout_desc_toggle);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        assertEquals(3, description.getMaxLines());
        // Expanding removes the line limit, setting it to Integer.MAX_VALUE, and changes the
        // toggle's label.
        toggle.performClick();
        assertEquals("收起", text(detail, R.id.tv_desc_toggle));
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        // Pausing the screen pauses playback and resuming restarts it. Destroying the screen
        // leaves no current player.
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        assertTrue(player.isPlaying());
        controller.pause().stop().destroy();
        assertNull(StandardGSYVideoPlayer.getCurrentPlayer());

        // A non-empty fourth argument is used as the video URL over the fifth. A view count of
        // 9999 stays as it is, below the ten-thousand step. A three-line description hides the
        // toggle.
        detail = detail(new ComicListDataItem("重生", "9999", "重生\n之\n后", "v.mp4", "p.mp4", "100x1", "1", "1", " ", "水墨", null, "4:3")).get();
        // The minimum player height is 220 dp in pixels, which at density 2.0 is 440.
        String shortest = "" + (int) (220 * detail.getResources().getDisplayMetrics().density);
        assertEquals(List.of("重生", "热门灵感", "9999浏览", "水墨 · 4:3", "适合补强反转桥段和人物关系，进入创作后会更容易出戏剧冲突。", shortest),
                detailTexts(detail));
        assertEquals("v.mp4", ((StandardGSYVideoPlayer) detail.findViewById(R.id.video_player)).getCurrentUrl());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_desc_toggle).getVisibility());
        // An empty fourth argument falls back to the fifth for the video URL.
        detail = detail(new ComicListDataItem("重生", null, null, "", "p.mp4", null, null, null, null, null, null, null)).get();
        assertEquals("p.mp4", ((StandardGSYVideoPlayer) detail.findViewById(R.id.video_player)).getCurrentUrl());

        // Zero, blank, null, or a view count already written in the ten-thousand form all show the
        // default view text. The "axb" size falls back to the 220 dp height.
        for (String views : new String[]{"0", " ", "12万", null}) {
            detail = detail(new ComicListDataItem("平", views, null, null, null, "axb", "0", "0", null, null, null, null)).get();
            assertEquals(List.of("平", "精选模板", "刚刚收录", "精选模板 · 漫剧鱼推荐", GENERIC_HINT, shortest), detailTexts(detail));
        }
        // A null item shows the default title, badge, style line and description.
        detail = detail(null).get();
        assertEquals(List.of("漫剧模板", "精选模板", "刚刚收录", "精选模板", GENERIC_HINT, shortest), detailTexts(detail));
        assertEquals("模板脚本", text(detail, R.id.tv_description));
    }

    @Test
    public void createdMissionIsFoundAndListed() {
        Activity main = home();
        // Signs in through start-create first. The script button on main then opens the script
        // screen with entrySource "home".
        signInThrough(main, R.id.btn_start_create);
        click(main, R.id.btn_script_create);
        Activity script = TestApp.next();
        assertEquals("home", script.getIntent().getStringExtra("entrySource"));
        // An empty script is refused with a toast. The padded script set next reaches create with
        // its spaces trimmed.
        click(script, R.id.btn_script_next);
        assertTrue(showedToast("请先输入剧本内容"));
        ((EditText) script.findViewById(R.id.et_script_input)).setText(" 旧剧本 ");
        click(script, R.id.btn_script_next);
        Activity create = TestApp.next();
        assertEquals("旧剧本", text(create, R.id.et_create_script));
        ((EditText) create.findViewById(R.id.et_create_script)).setText("改过的剧本");
        // Submitting shows a toast and opens the works screen, which must list the edited script.
        click(create, R.id.btn_create);
        awaitStart();
        assertTrue(showedToast("创作任务已提交"));
        Activity worksPage = TestApp.next();
        TestApp.await(() -> TestApp.texts(worksPage).contains("改过的剧本"));

        // Now that a mission exists, start-create shows the continue dialog. Its negative button
        // opens create instead of works.
        click(main, R.id.btn_start_create);
        awaitContinueDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(CREATE, started());
        // The works entry on main lists the same mission.
        click(main, R.id.works_ll);
        TestApp.await(() -> TestApp.texts(main).contains("改过的剧本"));
    }
}
