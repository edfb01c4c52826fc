/*
 * Drives the inspiration library through Robolectric, starting from the main screen. Each test
 * launches the app, signs in through the asset button and reaches one of four places: the library
 * activity with its two ViewPager2 pages, the detail activity, or the main screen's material tab.
 * Pages are looked up as fragments tagged "f" plus their position. List rows are matched by the
 * text of their name view, so names() fixes the order that item() and favorite() index into. Loads
 * that finish later are waited for with TestApp.await on a condition instead of being asserted at
 * once.
 */
package com.bl.twd.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bl.twd.aiui.aicomic.activity.AiComicImageDetailActivity.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.bl.twd.R;
import com.bl.twd.TestApp;
import com.bl.twd.aiui.activity.MainActivity;
import com.bl.twd.aiui.aicomic.activity.AiComicAssetLibraryActivity;
import com.bl.twd.aiui.aicomic.activity.AiComicImageDetailActivity;
import com.bl.twd.manager.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Inspiration library, its pages, the inspiration detail and the material tab, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class InspirationLibraryTest {

    @Test
    public void libraryOpensFromHomeAndSwitchesTabs() {
        AiComicAssetLibraryActivity library = openLibrary();
        // The first seven texts in view order are the back button, the title, the two mode tabs
        // and the three gender filters.
        assertEquals(List.of("返回", "灵感库", "全部灵感", "我的收藏", "全部", "男", "女"), TestApp.texts(library).subList(0, 7));
        // The library opens on the all-inspirations tab, which is position 0.
        assertTabSelected(library, false);
        ViewPager2 pager = library.findViewById(R.id.vp_resource_pages);
        // Clicking the favorites tab must both move the pager to page 1 and swap the tab
        // highlight.
        library.findViewById(R.id.mode_favorite_tab).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTabSelected(library, true);
        library.findViewById(R.id.mode_library_tab).performClick();
        assertTabSelected(library, false);
        // A fake drag left by 60% of the pager width, a negative offset, swipes to the next page,
        // so the tab highlight is shown to follow the pager and not only the clicks.
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        // The swipe settles later than endFakeDrag returns, so the test waits for the page index
        // instead of reading it at once.
        TestApp.await(() -> pager.getCurrentItem() == 1);
        assertTabSelected(library, true);
        library.findViewById(R.id.iv_back).performClick();
        assertTrue(library.isFinishing());
    }

    @Test
    public void libraryPageFiltersByGenderAndSearch() {
        // The opening helper has already waited for these four rows, so the list can be compared
        // in this exact order.
        Fragment page = page(openLibrary(), 0);
        assertEquals(List.of("少年剑客", "白衣书生", "红衣少女", "女将军"), names(page));
        ImageView image = item(page, "少年剑客").findViewById(R.id.iv_resource_image);
        // Each row shows the placeholder drawable, checked by the resource it was created from.
        assertEquals(R.drawable.comic_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
        TextView female = page.requireView().findViewById(R.id.tv_gender_female);
        // The female filter leaves two of the four names, and the selected filter's text takes the
        // colour 0xFF6C4CF1.
        female.performClick();
        TestApp.await(() -> names(page).equals(List.of("红衣少女", "女将军")));
        assertEquals(Color.parseColor("#FF6C4CF1"), female.getCurrentTextColor());
        // The gender goes back to all first, so the search result below depends only on the query.
        page.requireView().findViewById(R.id.tv_gender_all).performClick();
        EditText search = page.requireView().findViewById(R.id.et_resource_search);
        assertTrue(search.isShown() && "搜索灵感".equals(search.getHint()));
        search.setText("剑");
        // The query is submitted through the editor action with id 0; setting the text alone is
        // not what the test relies on. "剑" appears in one name only.
        search.onEditorAction(0);
        TestApp.await(() -> names(page).equals(List.of("少年剑客")));
    }

    @Test
    public void favoriteReachesTheOtherPageAlsoAfterTheLibraryIsRecreated() {
        ActivityController<AiComicAssetLibraryActivity> controller = openLibraryController();
        AiComicAssetLibraryActivity library = controller.get();
        Fragment all = page(library, 0), favorites = page(library, 1);
        // The loop runs twice. Each pass favourites on page 0, then unfavourites first on page 0
        // and then on page 1, so a toggle made on either page must reach the other.
        for (Fragment unfavoriteOn : List.of(all, favorites)) {
            favorite(all, "白衣书生").performClick();
            TestApp.await(() -> names(favorites).equals(List.of("白衣书生")));
            // The favourite button reads "已收藏" while set and goes back to "收藏" once cleared, as
            // the check after the loop shows.
            assertEquals("已收藏", favorite(all, "白衣书生").getText());
            favorite(unfavoriteOn, "白衣书生").performClick();
            TestApp.await(() -> names(favorites).isEmpty());
        }
        assertEquals("收藏", favorite(all, "白衣书生").getText());
        // recreate() builds a new activity and new fragments, so the old page references are not
        // reused; pages are fetched again from the recreated activity.
        AiComicAssetLibraryActivity recreated = controller.recreate().get();
        TestApp.await(() -> names(page(recreated, 0)).size() == 4);
        favorite(page(recreated, 0), "白衣书生").performClick();
        TestApp.await(() -> names(page(recreated, 1)).equals(List.of("白衣书生")));
    }

    @Test
    public void itemOpensDetailWhichAppliesIt() {
        AiComicImageDetailActivity detail = openDetail();
        Intent intent = detail.getIntent();
        // The clicked row passes its id as a string extra ("303") and its type as an int extra
        // (1).
        assertEquals(List.of("303", 1), List.of(intent.getStringExtra(EXTRA_ASSET_ID), intent.getIntExtra(EXTRA_ASSET_TYPE, 0)));
        // Type 1 gives the character wording on the apply button.
        assertEquals(List.of("返回", "灵感详情", "重新生成灵感", "应用到当前角色灵感"), TestApp.texts(detail));
        // A Glide target tag on the image view shows that a load was started for the passed URL.
        assertNotNull(detail.findViewById(R.id.iv_detail_image).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        // Applying finishes the activity after a toast and returns RESULT_OK with the row's image
        // URL in the result intent.
        detail.findViewById(R.id.btn_apply).performClick();
        TestApp.await(detail::isFinishing);
        assertEquals("角色灵感已应用", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("https://img.example.com/inspirations/303.png",
                shadowOf(detail).getResultIntent().getStringExtra(EXTRA_RESULT_IMAGE_URL));
    }

    @Test
    public void regenerateConfirmsThenFinishesOkWithoutImage() {
        AiComicImageDetailActivity detail = openDetail();
        // Regenerating asks first through an alert dialog. Confirming finishes with RESULT_OK but
        // with no result intent, unlike apply.
        detail.findViewById(R.id.btn_replace).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("重新生成这张灵感", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.await(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNull(shadowOf(detail).getResultIntent());
    }

    @Test
    public void detailLabelsByTypeAndLoadsOnlyGivenImage() {
        // Type 2 gives the scene label and type 3 the prop label; type 7 falls back to a generic
        // word inside the same template.
        assertEquals("应用到当前场景灵感", applyText(detail("u", "1", 2)));
        assertEquals("应用到当前道具灵感", applyText(detail("u", "1", 3)));
        assertEquals("应用到当前灵感灵感", applyText(detail("u", "1", 7)));
        // With no extras at all, the label falls back to the character wording and no Glide load
        // is started.
        Intent noType = new Intent(RuntimeEnvironment.getApplication(), AiComicImageDetailActivity.class);
        AiComicImageDetailActivity detail = Robolectric.buildActivity(AiComicImageDetailActivity.class, noType).setup().get();
        assertEquals("应用到当前角色灵感", applyText(detail));
        assertNull(detail.findViewById(R.id.iv_detail_image).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        detail.findViewById(R.id.iv_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void applyRejectsBlankValuesAndReportsFailures() {
        // Each blank value, id here and URL next, gets its own toast, and no progress dialog is
        // opened for either.
        detail("u", " ", 1).findViewById(R.id.btn_apply).performClick();
        assertEquals("灵感ID无效", ShadowToast.getTextOfLatestToast());
        detail(" ", "301", 1).findViewById(R.id.btn_apply).performClick();
        assertEquals("灵感图片地址无效", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // From here on the backend answers. Id 999 is unknown to it, so apply shows a dialog, then
        // the reply's message as a toast, closes the dialog and leaves the activity open.
        TestApp.server();
        AiComicImageDetailActivity unknown = detail("u", "999", 1);
        unknown.findViewById(R.id.btn_apply).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        TestApp.await(() -> "灵感不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing() && !unknown.isFinishing());
    }

    @Test
    public void materialTabShowsTheLibraryPage() {
        // The material tab selects page 1 of the main ViewPager, which lists the same inspirations
        // as the library page.
        TestApp.launch();
        MainActivity main = TestApp.next();
        main.findViewById(R.id.m_material_ll).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        TestApp.await(() -> TestApp.texts(main).containsAll(List.of("少年剑客", "女将军")));
    }

    private static AiComicAssetLibraryActivity openLibrary() {
        return openLibraryController().get();
    }

    /**
     * Returns the controller rather than the activity, so callers can recreate() the library.
     */
    private static ActivityController<AiComicAssetLibraryActivity> openLibraryController() {
        TestApp.launch();
        MainActivity main = TestApp.next();
        // With the session id cleared, the first click on the asset button leads to sign-in only.
        // The wait holds until login completes, and the second click then starts the library.
        LoginManager.sid = null;
        main.findViewById(R.id.btn_asset_manger).performClick();
        TestApp.await(() -> LoginManager.getInstance().isLoggedIn());
        main.findViewById(R.id.btn_asset_manger).performClick();
        ActivityController<AiComicAssetLibraryActivity> library = TestApp.nextController();
        // Returns only after page 0 shows all four rows, so callers can index rows at once.
        TestApp.await(() -> names(page(library.get(), 0)).size() == 4);
        return library;
    }

    private static AiComicImageDetailActivity openDetail() {
        // Clicking the "红衣少女" row starts the detail activity, which is taken as the next started
        // activity.
        item(page(openLibrary(), 0), "红衣少女").performClick();
        return TestApp.next();
    }

    /**
     * Builds the detail directly from the companion factory, skipping the library, so URL, id and
     * type can be set freely.
     */
    private static AiComicImageDetailActivity detail(String url, String id, int type) {
        Intent intent = AiComicImageDetailActivity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), url, id, type);
        return Robolectric.buildActivity(AiComicImageDetailActivity.class, intent).setup().get();
    }

    private static CharSequence applyText(Activity detail) {
        return ((TextView) detail.findViewById(R.id.btn_apply)).getText();
    }

    /**
     * The selected tab has a visible background and white text; the other tab's background is
     * INVISIBLE (not GONE) and its text uses the primary text colour.
     */
    private static void assertTabSelected(Activity library, boolean favorite) {
        assertEquals(favorite ? View.INVISIBLE : View.VISIBLE, library.findViewById(R.id.mode_library_selected_bg).getVisibility());
        assertEquals(favorite ? View.VISIBLE : View.INVISIBLE, library.findViewById(R.id.mode_favorite_selected_bg).getVisibility());
        int primary = library.getColor(R.color.mjfish_primary_text);
        assertEquals(favorite ? primary : Color.WHITE, ((TextView) library.findViewById(R.id.tv_mode_library)).getCurrentTextColor());
        assertEquals(favorite ? Color.WHITE : primary, ((TextView) library.findViewById(R.id.tv_mode_favorite)).getCurrentTextColor());
    }

    private static Fragment page(FragmentActivity library, int position) {
        // Fragments are found by the "f" plus position tag that ViewPager2's fragment adapter
        // uses; the result is null for a page not yet created.
        return library.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    /**
     * Only the children the RecyclerView has laid out are read, so this gives the rows currently
     * on screen, in display order.
     */
    private static List<String> names(Fragment page) {
        List<String> names = new ArrayList<>();
        ViewGroup list = page.requireView().findViewById(R.id.rv_resources);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_resource_name)).getText().toString());
        }
        return names;
    }

    private static View item(Fragment page, String name) {
        ViewGroup list = page.requireView().findViewById(R.id.rv_resources);
        // A name not on screen gives index -1, for which getChildAt returns null, so callers fail
        // on the following findViewById.
        return list.getChildAt(names(page).indexOf(name));
    }

    private static TextView favorite(Fragment page, String name) {
        return item(page, name).findViewById(R.id.tv_resource_favorite);
    }
}
