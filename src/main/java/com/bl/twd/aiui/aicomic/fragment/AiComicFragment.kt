/*
 * Hosts the AI comic home screen: it inflates its layout once, wires the action buttons and
 * summary cards, loads the comic categories from the server, and keeps a horizontal category list
 * and a ViewPager2 of per-category pages in step. categoryList is shared with the category adapter
 * and indexed by the pager position. firstTemplateMap is filled by child ComicListFragment
 * callbacks, keyed by typeid, and feeds the recommended-template card. The create and
 * recent-progress entries both send the same request and route to the works page or the create
 * page, depending on whether the response reports an unfinished mission.
 */
package com.bl.twd.aiui.aicomic.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bl.twd.R
import com.bl.twd.manager.LoginManager
import com.bl.twd.aiui.aicomic.activity.AiComicAssetLibraryActivity
import com.bl.twd.aiui.aicomic.activity.AiComicCreateActivity
import com.bl.twd.aiui.aicomic.activity.AiComicExampleDetailActivity
import com.bl.twd.aiui.aicomic.activity.AiComicWorksActivity
import com.bl.twd.aiui.aicomic.activity.AiScriptCreationActivity
import com.bl.twd.aiui.aicomic.adapter.ComicCategoryAdapter
import com.bl.twd.aiui.aicomic.adapter.ComicTabAdapter
import com.bl.twd.aiui.fragment.BaseFragment
import com.bl.twd.chat.ApiClient
import com.bl.twd.chat.callback.ResponseCallback
import com.bl.twd.chat.error.ErrorCodeHandler
import com.bl.twd.network.bean.CategoryTypeResponse
import com.bl.twd.network.bean.ComicCategory
import com.bl.twd.network.bean.ComicListDataItem
import com.bl.twd.ui.common.dialog.DialogHelper
import com.bl.twd.ui.common.recycler.RecyclerScrollHelper
import com.bl.twd.utils.GsonUtils
import com.bl.twd.utils.Utils
import com.hjq.toast.Toaster
import org.json.JSONObject

/**
 * Implements ComicListListener so that each child list page can report the first template of its
 * category back to this screen.
 */
class AiComicFragment : BaseFragment(), ComicListFragment.ComicListListener {
    /**
     * Kept across view recreation, so onCreateView returns the same view and initView runs only
     * once per fragment instance.
     */
    private var rootView: View? = null

    private lateinit var categoryRecycler: RecyclerView
    private lateinit var comicPager: ViewPager2
    private lateinit var hotGenreValue: TextView
    private lateinit var recommendTemplateValue: TextView
    private lateinit var recentProgressValue: TextView
    private lateinit var createSuggestionValue: TextView

    private var categoryAdapter: ComicCategoryAdapter? = null
    private var tabAdapter: ComicTabAdapter? = null
    /**
     * This is the same list object handed to ComicCategoryAdapter, so it is changed in place
     * (clear and addAll) and the adapter is notified afterwards.
     */
    private val categoryList = mutableListOf<ComicCategory>()
    /**
     * Values may be null when a category reported no template; stale keys are pruned whenever
     * categories reload.
     */
    private val firstTemplateMap = linkedMapOf<String, ComicListDataItem?>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ai_comic, container, false)
            initView()
        }
        return rootView
    }

    /**
     * Every report is stored, but the card only updates when it comes from the category on screen,
     * e.g. pager at 2 and categoryList[2].typeid equals typeId.
     */
    override fun onFirstTemplateLoaded(typeId: String, item: ComicListDataItem?) {
        firstTemplateMap[typeId] = item
        if (categoryList.getOrNull(comicPager.currentItem)?.typeid == typeId) {
            refreshCurrentComicPage()
        }
    }

    private fun initView() {
        val root = rootView ?: return
        val statusBarView: View = root.findViewById(R.id.status_bar_view)
        setStatusBarView(statusBarView)

        categoryRecycler = root.findViewById(R.id.rv_categories)
        comicPager = root.findViewById(R.id.vp_comics)
        hotGenreValue = root.findViewById(R.id.tv_hot_genre_value)
        recommendTemplateValue = root.findViewById(R.id.tv_recommend_template_value)
        recentProgressValue = root.findViewById(R.id.tv_recent_progress_value)
        createSuggestionValue = root.findViewById(R.id.tv_create_suggestion_value)

        root.findViewById<View>(R.id.btn_start_create).setOnClickListener { createComicInternal() }
        root.findViewById<View>(R.id.btn_script_create).setOnClickListener { openScriptCreation() }
        root.findViewById<View>(R.id.btn_top_action).setOnClickListener { Utils.goVipCenter(requireContext(), 0) }
        root.findViewById<View>(R.id.btn_asset_manger).setOnClickListener {
            if (!LoginManager.getInstance().isLoggedIn()) {
                Utils.goLogin(requireActivity())
                return@setOnClickListener
            }
            AiComicAssetLibraryActivity.start(requireContext())
        }
        root.findViewById<View>(R.id.layout_refresh).setOnClickListener { triggerCreateFromMain() }
        root.findViewById<View>(R.id.card_hot_genre).setOnClickListener { openCurrentGenre() }
        root.findViewById<View>(R.id.card_recommend_template).setOnClickListener { openRecommendedTemplate() }
        root.findViewById<View>(R.id.card_recent_progress).setOnClickListener { openRecentProgress() }
        root.findViewById<View>(R.id.card_create_suggestion).setOnClickListener { openScriptCreation() }

        // Order matters: the cards show placeholders while the list is still empty, and
        // loadCategories runs last because its callback uses both adapters.
        bindStaticHomeCards()
        setupCategoryTab()
        setupViewPager()
        loadCategories()
    }

    private fun bindStaticHomeCards() {
        // Set only once during initView, so a later login does not change this text.
        recentProgressValue.text = if (LoginManager.getInstance().isLoggedIn()) "继续完善" else "登录后同步"
        createSuggestionValue.text = "先导入脚本，再补角色设定更顺手"
        refreshCategoryCard()
        refreshCurrentComicPage()
    }

    private fun setupCategoryTab() {
        // Tapping a category jumps the pager without animation; onPageSelected then updates the
        // highlight and the cards.
        categoryAdapter = ComicCategoryAdapter(categoryList) { position ->
            comicPager.setCurrentItem(position, false)
        }
        categoryRecycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        categoryRecycler.adapter = categoryAdapter
    }

    private fun setupViewPager() {
        tabAdapter = ComicTabAdapter(this)
        comicPager.adapter = tabAdapter
        // Keeps one neighbouring page on each side alive, so those pages can report their first
        // template before they are selected.
        comicPager.offscreenPageLimit = 1
        comicPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                categoryAdapter?.selectPosition(position)
                RecyclerScrollHelper.scrollToCenter(
                    categoryRecycler,
                    position
                )
                refreshCategoryCard()
                refreshCurrentComicPage()
            }
        })
    }

    private fun loadCategories() {
        val params = HashMap<String, Any>()
        ApiClient.requestWithJson(
            requireActivity(),
            "1302",
            GsonUtils.beanToJson(params),
            object : ResponseCallback {
                override fun onSuccess(response: String?) {
                    // The response can arrive after the fragment has detached, so nothing is
                    // touched unless it is still added.
                    if (response.isNullOrEmpty() || !isAdded) return
                    try {
                        val data = GsonUtils.jsonToBean(response, CategoryTypeResponse::class.java)
                        // If the payload has no types, the previous categories stay in place.
                        val types = data?.data?.types ?: return
                        categoryList.clear()
                        categoryList.addAll(types)
                        // Drops cached templates for categories that are gone, e.g. keys {a,b,c}
                        // with new types a,c leave {a,c}; null typeids are ignored.
                        firstTemplateMap.keys.retainAll(types.map { it.typeid }.filterNotNull().toSet())
                        categoryAdapter?.notifyDataSetChanged()
                        tabAdapter?.setData(types)
                        // The pager may keep its old index after new data arrives, so the category
                        // strip is snapped to that index without animation.
                        RecyclerScrollHelper.snapToPosition(
                            categoryRecycler,
                            comicPager.currentItem,
                            false
                        )
                        refreshCategoryCard()
                        refreshCurrentComicPage()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                override fun onFailed(error: String?) {
                    Log.e("AiComicFragment", "onFailed: $error")
                    // A failure is always logged, but a toast appears only while the fragment is
                    // attached and the message is non-empty.
                    if (isAdded && !error.isNullOrEmpty()) {
                        Toaster.show(error)
                    }
                }
            }
        )
    }

    /**
     * Not logged in: the error handler receives a fixed code and message instead of the request
     * being sent.
     */
    private fun createComicInternal() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            ErrorCodeHandler.getInstance().handle(
                requireContext(),
                "200300",
                "您尚未登录，请先登录!",
                null
            )
            return
        }
        showLoading("请稍后...")
        val params = HashMap<String, Any>()
        ApiClient.requestWithMap(
            requireActivity(),
            "13226",
            params,
            object : ResponseCallback {
                override fun onSuccess(response: String?) {
                    if (!isAdded) return
                    dismissLoading()
                    // An unfinished mission lets the user choose between continuing it and
                    // starting fresh; otherwise the create page opens directly.
                    if (hasUnfinishedMission(response)) {
                        showContinueCreationDialog()
                        return
                    }
                    startCreatePage()
                }

                // A failed check still opens the create page.
                override fun onFailed(error: String?) {
                    if (!isAdded) return
                    dismissLoading()
                    startCreatePage()
                }
            }
        )
    }

    // The "existsMission" flag may sit at the top level or inside "data".
    private fun hasUnfinishedMission(response: String?): Boolean {
        // A null or blank response counts as no unfinished mission.
        if (response.isNullOrBlank()) return false
        return try {
            val root = JSONObject(response)
            // opt returns null for a missing key, and toBooleanValue turns null into false.
            val topLevelFlag = root.opt("existsMission").toBooleanValue()
            // If data is not a JSON object (an array or a string, for example), the cast yields
            // null and this flag is false.
            val dataFlag = root.opt("data")
                .let { it as? JSONObject }
                ?.opt("existsMission")
                .toBooleanValue()
            topLevelFlag || dataFlag
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Lenient flag parsing: true, 1 and 1.9 (which truncates to 1) are true, as are "1" and
     * "TRUE"; 2, "yes" and null are false.
     */
    private fun Any?.toBooleanValue(): Boolean {
        return when (this) {
            is Boolean -> this
            is Number -> this.toInt() == 1
            is String -> this == "1" || this.equals("true", ignoreCase = true)
            else -> false
        }
    }

    /**
     * OK opens the works list and cancel opens a fresh create page.
     */
    private fun showContinueCreationDialog() {
        DialogHelper.showConfirmDialog(
            activity = requireActivity(),
            title = "提示",
            msg = "您有未完成的漫剧，是否继续创作？",
            okBtnText = "继续创作",
            cancelBtnText = "开始创作",
            onOk = {
                startWorkPage()
            },
            onCancel = {
                startCreatePage()
            }
        )
    }

    private fun startWorkPage() {
        // Dialog and network callbacks can fire after detach, so both start methods check isAdded
        // first.
        if (!isAdded) return
        AiComicWorksActivity.start(requireContext())
    }

    private fun startCreatePage() {
        if (!isAdded) return
        startActivity(Intent(requireContext(), AiComicCreateActivity::class.java))
    }

    /**
     * Shows the placeholder when categories are not loaded or the index is out of range; a blank
     * template name also counts as missing.
     */
    private fun refreshCurrentComicPage() {
        val category = categoryList.getOrNull(comicPager.currentItem) ?: run {
            recommendTemplateValue.text = "加载推荐模板"
            return
        }
        val firstItemName = firstTemplateMap[category.typeid]?.name?.takeIf { it.isNotBlank() }
        recommendTemplateValue.text = firstItemName ?: "加载推荐模板"
    }

    private fun refreshCategoryCard() {
        // The placeholder is also shown for a blank name.
        val categoryName = categoryList.getOrNull(comicPager.currentItem)?.name?.takeIf { it.isNotBlank() } ?: "题材加载中"
        hotGenreValue.text = categoryName
    }

    private fun openCurrentGenre() {
        if (categoryList.isEmpty()) {
            Toaster.show("题材加载中，请稍后再试")
            return
        }
        // The empty list was rejected above, so lastIndex is at least 0; e.g. currentItem 5 with 3
        // categories becomes 2.
        val position = comicPager.currentItem.coerceIn(0, categoryList.lastIndex)
        comicPager.setCurrentItem(position, true)
        RecyclerScrollHelper.scrollToCenter(categoryRecycler, position)
    }

    private fun openRecommendedTemplate() {
        val category = categoryList.getOrNull(comicPager.currentItem)
        // A missing category gives a null key and therefore a null item, which leads to the toast.
        val item = firstTemplateMap[category?.typeid]
        if (item == null) {
            Toaster.show("当前题材模板加载中，请稍后再试")
            return
        }
        val intent = Intent(requireActivity(), AiComicExampleDetailActivity::class.java)
        intent.putExtra("item", item)
        startActivity(intent)
    }

    private fun openScriptCreation() {
        if (!isAdded) return
        val intent = Intent(requireContext(), AiScriptCreationActivity::class.java).apply {
            putExtra("entrySource", "home")
        }
        startActivity(intent)
    }

    /**
     * Unlike createComicInternal, this shows no dialog: an unfinished mission goes straight to the
     * works page, and a failed request also opens the works page.
     */
    private fun openRecentProgress() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            Utils.goLogin(requireActivity())
            return
        }
        showLoading("请稍后...")
        val params = HashMap<String, Any>()
        ApiClient.requestWithMap(
            requireActivity(),
            "13226",
            params,
            object : ResponseCallback {
                override fun onSuccess(response: String?) {
                    if (!isAdded) return
                    dismissLoading()
                    if (hasUnfinishedMission(response)) {
                        startWorkPage()
                    } else {
                        startCreatePage()
                    }
                }

                override fun onFailed(error: String?) {
                    if (!isAdded) return
                    dismissLoading()
                    startWorkPage()
                }
            }
        )
    }

    private fun triggerCreateFromMain() {
        // Does nothing until categories have loaded.
        val category = categoryList.getOrNull(comicPager.currentItem) ?: return
        // This loading text stays until the refreshed child page reports its first template
        // through onFirstTemplateLoaded.
        recommendTemplateValue.text = "加载中..."
        // The pages are children of this fragment because ComicTabAdapter receives this fragment;
        // if no page for the category exists yet, nothing is refreshed.
        childFragmentManager.fragments
            .filterIsInstance<ComicListFragment>()
            .firstOrNull { it.isCategory(category.typeid) }
            ?.refresh()
    }

    /**
     * Public entry point that runs the same login check and mission check as the start-create
     * button.
     */
    fun createComic() {
        createComicInternal()
    }
}
