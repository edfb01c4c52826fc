/*
 * Shows a two-page resource screen in a ViewPager2, with a library page at index 0 and a favorites
 * page at index 1, under a matching two-tab switch. Subclasses supply the abstract settings, and
 * initView builds both pages from them. Tab clicks move the pager, and the pager's page callback
 * redraws the tab highlight, so the two stay in step. When one page reports a favorite change
 * through the Host callback, the change is passed on to the other page.
 */
package com.bl.twd.aiui.aicomic.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.gravity.android.aop.GravityEngineAutoTrackHelper
import com.bl.twd.R
import com.bl.twd.aiui.activity.BaseActivity
import com.bl.twd.aiui.aicomic.fragment.AiComicResourceLibraryPageFragment

abstract class AiComicResourceLibraryBaseActivity : BaseActivity(),
    AiComicResourceLibraryPageFragment.Host {

    /**
     * The abstract settings are read only in createPageFragment, and both pages get the same
     * values, differing only in isFavoriteMode.
     */
    protected abstract val belongType: Int

    protected abstract val pageTitle: String

    protected abstract val placeholderRes: Int

    protected abstract val defaultSearchHint: String

    protected abstract val showSearchBar: Boolean

    protected abstract val showGenderFilters: Boolean

    private lateinit var tvTitle: TextView

    private lateinit var modeLibraryTab: View

    private lateinit var modeFavoriteTab: View

    private lateinit var modeLibrarySelectedBg: ImageView

    private lateinit var modeFavoriteSelectedBg: ImageView

    private lateinit var tvModeLibrary: TextView

    private lateinit var tvModeFavorite: TextView

    private lateinit var viewPager: ViewPager2

    /**
     * The order is fixed: index 0 is the library page and index 1 is the favorites page, and the
     * tab listeners and onPageSelected rely on it.
     */
    private lateinit var pageFragments: List<AiComicResourceLibraryPageFragment>

    override fun setLayout(): Int = R.layout.activity_ai_comic_resource_library

    override fun initView() {
        setStatusBarView(findViewById(R.id.status_bar_view))
        // Finishes the activity first, then reports the click to the tracking helper.
        findViewById<View>(R.id.iv_back).setOnClickListener { view ->
            finish()
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }

        tvTitle = findViewById(R.id.tv_title)
        modeLibraryTab = findViewById(R.id.mode_library_tab)
        modeFavoriteTab = findViewById(R.id.mode_favorite_tab)
        modeLibrarySelectedBg = findViewById(R.id.mode_library_selected_bg)
        modeFavoriteSelectedBg = findViewById(R.id.mode_favorite_selected_bg)
        tvModeLibrary = findViewById(R.id.tv_mode_library)
        tvModeFavorite = findViewById(R.id.tv_mode_favorite)
        viewPager = findViewById(R.id.vp_resource_pages)

        tvTitle.text = pageTitle
        tvModeLibrary.text = "全部灵感"
        tvModeFavorite.text = "我的收藏"

        pageFragments = listOf(
            createPageFragment(isFavoriteMode = false),
            createPageFragment(isFavoriteMode = true)
        )
        // The adapter does not build pages itself; it hands out the prebuilt instances by
        // position, so its count is always the size of pageFragments.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pageFragments.size

            override fun createFragment(position: Int): Fragment = pageFragments[position]
        }
        // With two pages and a limit of 1, the page next to the shown one is kept ready, so
        // switching tabs does not have to rebuild it.
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only position 1 counts as favorites mode; for example, a swipe to index 1 calls
                // updateModeUi(true), which highlights the favorite tab.
                updateModeUi(position == 1)
            }
        })

        modeLibraryTab.setOnClickListener { view ->
            if (viewPager.currentItem != 0) {
                viewPager.setCurrentItem(0, true)
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }
        modeFavoriteTab.setOnClickListener { view ->
            if (viewPager.currentItem != 1) {
                viewPager.setCurrentItem(1, true)
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(view)
        }

        // Sets the starting look to the library tab, which matches the pager's first item, before
        // any page callback has fired.
        updateModeUi(false)
    }

    private fun createPageFragment(isFavoriteMode: Boolean): AiComicResourceLibraryPageFragment {
        return AiComicResourceLibraryPageFragment.create(
            belongType = belongType,
            placeholderRes = placeholderRes,
            defaultSearchHint = defaultSearchHint,
            showSearchBar = showSearchBar,
            showGenderFilters = showGenderFilters,
            isFavoriteMode = isFavoriteMode
        )
    }

    private fun updateModeUi(isFavoriteMode: Boolean) {
        // The two tabs mirror each other: the selected one shows its background and white text.
        // The other hides its background with INVISIBLE, which keeps its layout space, and uses
        // the primary text color.
        modeLibrarySelectedBg.visibility = if (isFavoriteMode) View.INVISIBLE else View.VISIBLE
        modeFavoriteSelectedBg.visibility = if (isFavoriteMode) View.VISIBLE else View.INVISIBLE
        tvModeLibrary.setTextColor(
            ContextCompat.getColor(
                this,
                if (isFavoriteMode) R.color.mjfish_primary_text else android.R.color.white
            )
        )
        tvModeFavorite.setTextColor(
            ContextCompat.getColor(
                this,
                if (isFavoriteMode) android.R.color.white else R.color.mjfish_primary_text
            )
        )
    }

    // Propagates a favorite change to every page except the one that reported it.
    override fun onFavoriteChanged(sourceFragment: AiComicResourceLibraryPageFragment, resourceId: String, favorite: Boolean) {
        // Uses identity (!==) rather than equals, so only the exact reporting instance is skipped.
        // With two pages, the change reaches exactly the other one. The fragment manager holds
        // the pages that are shown, also those that the pager restored after a recreation.
        supportFragmentManager.fragments.filterIsInstance<AiComicResourceLibraryPageFragment>()
            .filter { it !== sourceFragment }
            .forEach { it.updateFavorite(resourceId, favorite) }
    }
}
