/*
 * Shows one category's templates in a two-column grid, loaded with request code 1303 and the
 * typeid argument. refresh runs once the view is created and can be called again by the parent.
 * Each reply replaces the list when it succeeds. Success or failure, the parent fragment is told
 * through ComicListListener, if it implements it, with the first item or null. A tap opens the
 * example detail screen with the tapped item as the "item" extra.
 */
package com.bl.twd.aiui.aicomic.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bl.twd.R
import com.bl.twd.aiui.aicomic.activity.AiComicExampleDetailActivity
import com.bl.twd.chat.ApiClient
import com.bl.twd.chat.callback.ResponseCallback
import com.bl.twd.network.bean.ComicListDataItem
import com.bl.twd.utils.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.Toaster
import org.json.JSONObject

/** The templates of one category (code 1303), shown as a grid; the first one is reported to the parent. */
class ComicListFragment : Fragment() {

    /**
     * Implemented by the parent fragment. item is null when the list came back empty or the
     * request failed. No call is made when the reply arrives after this page has detached.
     */
    interface ComicListListener {
        fun onFirstTemplateLoaded(typeId: String, item: ComicListDataItem?)
    }

    /**
     * A missing argument becomes an empty string, which is then sent as typeid.
     */
    private val typeId by lazy { requireArguments().getString(ARG_TYPE_ID).orEmpty() }

    private val adapter = object : BaseQuickAdapter<ComicListDataItem, BaseViewHolder>(R.layout.item_comic_template) {
        override fun convert(holder: BaseViewHolder, item: ComicListDataItem) {
            holder.setText(R.id.tv_template_name, item.name)
            // A null viewcount shows as "0".
            holder.setText(R.id.tv_template_views, "${item.viewcount ?: "0"}浏览")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_comic_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recycler = view.findViewById<RecyclerView>(R.id.rv_comic_list)
        recycler.layoutManager = GridLayoutManager(requireContext(), 2)
        recycler.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(requireContext(), AiComicExampleDetailActivity::class.java).putExtra("item", adapter.data[position]))
        }
        refresh()
    }

    /**
     * Lets the parent find the page for a category id. A null id never matches, because typeId is
     * never null.
     */
    fun isCategory(typeId: String?): Boolean = typeId == this.typeId

    fun refresh() {
        // Each call sends a new request. Nothing cancels an earlier one, so replies replace the
        // list in the order they arrive.
        ApiClient.requestWithMap(requireContext(), "1303", hashMapOf<String, Any>("typeid" to typeId), object : ResponseCallback {
            override fun onSuccess(response: String?) {
                if (!isAdded) return
                // The list array is turned back into text so GsonUtils can map it. A missing data
                // or list becomes "[]" and yields no items.
                val list = JSONObject(response ?: "{}").optJSONObject("data")?.optJSONArray("list")?.toString() ?: "[]"
                val items = GsonUtils.jsonToBean(list, Array<ComicListDataItem>::class.java).toList()
                // The parent is told after the adapter holds the new list.
                adapter.setList(items)
                (parentFragment as? ComicListListener)?.onFirstTemplateLoaded(typeId, items.firstOrNull())
            }

            override fun onFailed(msg: String?) {
                // After detach, neither the toast nor the callback fires.
                if (!isAdded) return
                if (!msg.isNullOrEmpty()) Toaster.show(msg)
                (parentFragment as? ComicListListener)?.onFirstTemplateLoaded(typeId, null)
            }
        })
    }

    companion object {
        /**
         * The same key is used as the argument key and as the request parameter name.
         */
        private const val ARG_TYPE_ID = "typeid"

        /**
         * A null typeid is stored as is and read back as an empty string by the lazy typeId.
         */
        fun newInstance(typeid: String?) = ComicListFragment().apply {
            arguments = Bundle().apply { putString(ARG_TYPE_ID, typeid) }
        }
    }
}
