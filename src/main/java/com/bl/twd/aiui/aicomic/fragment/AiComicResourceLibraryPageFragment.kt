/*
 * Shows a three-column grid of inspiration items fetched with request code 13201. The list is
 * filtered by the page's belongType, the trimmed search text, the selected gender chip and the
 * favorites flag. Every filter change calls load, which bumps a counter so that only the newest
 * reply fills the adapter. Tapping an item's favorite label sends 13202; on success the change is
 * applied here through updateFavorite and reported to the activity when it implements Host.
 * Arguments must be set through create before the view exists, because the lazy fields and
 * onViewCreated read them with requireArguments.
 */
package com.bl.twd.aiui.aicomic.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bl.twd.R
import com.bl.twd.aiui.aicomic.activity.AiComicImageDetailActivity
import com.bl.twd.chat.ApiClient
import com.bl.twd.chat.callback.ResponseCallback
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.Toaster
import org.json.JSONObject

/**
 * One page of the inspiration library (code 13201): all inspirations, or only the favorites in
 * favorite mode. Search text and gender chips reload the list; favorites are toggled with 13202.
 */
class AiComicResourceLibraryPageFragment : Fragment() {

    /**
     * Looked up on the activity, not on a parent fragment, by toggleFavorite. sourceFragment is
     * the page that has already applied the change through its own updateFavorite.
     */
    interface Host {
        fun onFavoriteChanged(sourceFragment: AiComicResourceLibraryPageFragment, resourceId: String, favorite: Boolean)
    }

    /**
     * favorite is a var because updateFavorite flips it in place on the all-items page. belongType
     * falls back to the page's own value when a reply item omits it.
     */
    class Item(val id: String, val name: String, val imgUrl: String, val belongType: Int, var favorite: Boolean)

    /**
     * These are read lazily from the bundle written by create; reading them before arguments are
     * set throws from requireArguments.
     */
    private val belongType by lazy { requireArguments().getInt("belongType") }
    private val placeholderRes by lazy { requireArguments().getInt("placeholderRes") }
    private val isFavoriteMode by lazy { requireArguments().getBoolean("isFavoriteMode") }
    /**
     * Holds the value of the selected chip: empty for all, "male" or "female". It is sent as the
     * gender parameter and decides which chip is highlighted.
     */
    private var gender = ""
    /**
     * Counts load calls. Each reply compares the value taken at its request with the current one
     * and is dropped if a later load has bumped it.
     */
    private var loads = 0
    private lateinit var searchEdit: EditText
    private lateinit var genderChips: List<Pair<TextView, String>>

    /**
     * Built with the fragment, but placeholderRes is only resolved inside convert, on first bind,
     * after the arguments exist.
     */
    private val adapter = object : BaseQuickAdapter<Item, BaseViewHolder>(R.layout.item_comic_resource) {
        override fun convert(holder: BaseViewHolder, item: Item) {
            holder.setText(R.id.tv_resource_name, item.name)
            // The label text follows item.favorite, so a row shows the new state after
            // notifyItemChanged or setList rebinds it.
            holder.setText(R.id.tv_resource_favorite, if (item.favorite) "已收藏" else "收藏")
            Glide.with(this@AiComicResourceLibraryPageFragment).load(item.imgUrl).placeholder(placeholderRes)
                .into(holder.getView<ImageView>(R.id.iv_resource_image))
            // Rebound on every bind so the listener captures the item now in this row; a recycled
            // row would otherwise toggle the item it showed before.
            holder.getView<View>(R.id.tv_resource_favorite).setOnClickListener { toggleFavorite(item) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ai_comic_resource_library_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        searchEdit = view.findViewById(R.id.et_resource_search)
        searchEdit.hint = args.getString("defaultSearchHint")
        searchEdit.visibility = if (args.getBoolean("showSearchBar")) View.VISIBLE else View.GONE
        // Any editor action reloads, not only a search action; returning true consumes it.
        searchEdit.setOnEditorActionListener { _, _, _ -> load(); true }
        view.findViewById<View>(R.id.layout_gender_filters).visibility =
            if (args.getBoolean("showGenderFilters")) View.VISIBLE else View.GONE
        genderChips = listOf(
            view.findViewById<TextView>(R.id.tv_gender_all) to "",
            view.findViewById<TextView>(R.id.tv_gender_male) to "male",
            view.findViewById<TextView>(R.id.tv_gender_female) to "female"
        )
        // A chip tap only stores its value and reloads, because load also recolors the chips.
        genderChips.forEach { (chip, value) -> chip.setOnClickListener { gender = value; load() } }
        val recycler = view.findViewById<RecyclerView>(R.id.rv_resources)
        recycler.layoutManager = GridLayoutManager(requireContext(), 3)
        recycler.adapter = adapter
        // Opens the detail screen for a result, passing the tapped item's image URL, id and
        // belongType.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            AiComicImageDetailActivity.openForResult(requireActivity(), REQUEST_DETAIL, item.imgUrl, item.id, item.belongType)
        }
        // The first load runs with an empty gender, so the chip for all items starts highlighted.
        load()
    }

    /** Only the reply to the latest load fills the list, so an earlier filter's late reply can't replace it. */
    private fun load() {
        // Example: three quick chip taps make loads 1, 2 and 3; if the reply for 2 arrives last it
        // sees 2 != 3 and is ignored.
        val load = ++loads
        // The chip whose value equals gender gets the fixed highlight color and the others turn
        // grey.
        genderChips.forEach { (chip, value) -> chip.setTextColor(if (value == gender) Color.parseColor("#FF6C4CF1") else Color.GRAY) }
        val params = hashMapOf<String, Any>(
            "belongType" to belongType, "keyword" to searchEdit.text.toString().trim(),
            "gender" to gender, "favorite" to isFavoriteMode
        )
        ApiClient.requestWithMap(requireContext(), "13201", params, object : ResponseCallback {
            override fun onSuccess(response: String?) {
                // isAdded drops replies that arrive after the fragment left its activity; the
                // counter check drops replies that a later load has superseded.
                if (!isAdded || load != loads) return
                // A null reply parses as an empty object, and a missing data or list gives an
                // empty list, which clears the grid.
                val list = JSONObject(response ?: "{}").optJSONObject("data")?.optJSONArray("list")
                // list!! cannot fail here, because the range is empty whenever list is null.
                adapter.setList((0 until (list?.length() ?: 0)).map { list!!.getJSONObject(it) }.map {
                    Item(it.optString("id"), it.optString("name"), it.optString("imgUrl"),
                        it.optInt("belongType", belongType), it.optBoolean("favorite"))
                })
            }

            // A failure leaves the current list in place and shows a toast only when there is a
            // message.
            override fun onFailed(msg: String?) {
                if (isAdded && !msg.isNullOrEmpty()) Toaster.show(msg)
            }
        })
    }

    private fun toggleFavorite(item: Item) {
        // The requested state is computed without touching item.favorite. The item changes only in
        // updateFavorite after success, so a failed request leaves the label unchanged.
        val favorite = !item.favorite
        val params = hashMapOf<String, Any>("resourceId" to item.id, "favorite" to favorite)
        ApiClient.requestWithMap(requireContext(), "13202", params, object : ResponseCallback {
            override fun onSuccess(response: String?) {
                if (!isAdded) return
                // This page is updated first; the host is then told, so it can forward the change
                // to other pages.
                updateFavorite(item.id, favorite)
                (activity as? Host)?.onFavoriteChanged(this@AiComicResourceLibraryPageFragment, item.id, favorite)
            }

            override fun onFailed(msg: String?) {
                if (isAdded && !msg.isNullOrEmpty()) Toaster.show(msg)
            }
        })
    }

    /** Applies a favorite change locally; a new favorite on the favorites page reloads it, as the page's filters decide whether it shows. */
    fun updateFavorite(resourceId: String, favorite: Boolean) {
        // The host may call this on a page whose view is gone. Without a view, genderChips and
        // searchEdit may not be set, and load would fail on them.
        if (view == null) return
        // A newly favorited item cannot be inserted locally, because only the server applies this
        // page's search and gender filters, so the page reloads instead. The call returns load's
        // Unit and stops here.
        if (isFavoriteMode && favorite) return load()
        val index = adapter.data.indexOfFirst { it.id == resourceId }
        // An item that is not on this page (index -1) needs no local change.
        if (index < 0) return
        // On the favorites page favorite is false at this point. The unfavorited row is removed by
        // setting a copy of the list without the entry at index.
        if (isFavoriteMode) {
            adapter.setList(adapter.data.filterIndexed { i, _ -> i != index })
        } else {
            // On the all-items page the item is flipped in place and only its row is rebound.
            adapter.data[index].favorite = favorite
            adapter.notifyItemChanged(index)
        }
    }

    companion object {
        /**
         * Request code for the detail screen opened from item clicks.
         */
        private const val REQUEST_DETAIL = 2001

        /**
         * Builds a page together with its arguments. The keys written here must match the ones
         * read by the lazy fields and onViewCreated.
         */
        fun create(
            belongType: Int, placeholderRes: Int, defaultSearchHint: String,
            showSearchBar: Boolean, showGenderFilters: Boolean, isFavoriteMode: Boolean
        ) = AiComicResourceLibraryPageFragment().apply {
            arguments = Bundle().apply {
                putInt("belongType", belongType)
                putInt("placeholderRes", placeholderRes)
                putString("defaultSearchHint", defaultSearchHint)
                putBoolean("showSearchBar", showSearchBar)
                putBoolean("showGenderFilters", showGenderFilters)
                putBoolean("isFavoriteMode", isFavoriteMode)
            }
        }
    }
}
