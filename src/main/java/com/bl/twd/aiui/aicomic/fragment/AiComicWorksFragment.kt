/*
 * Lists the signed-in user's comic works vertically. Each row shows the script and a line built
 * from missionId and status. On each resume, a signed-out user gets a cleared list and a sign-in
 * prompt with no request. A signed-in user gets a request with code 13228, whose reply fills the
 * list and shows the empty text only when no works come back. onViewCreated must have run before
 * onResume, so that emptyText is bound when onResume uses it.
 */
package com.bl.twd.aiui.aicomic.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bl.twd.R
import com.bl.twd.chat.ApiClient
import com.bl.twd.chat.callback.ResponseCallback
import com.bl.twd.manager.LoginManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.Toaster
import org.json.JSONObject

/** The signed-in user's works (code 13228), reloaded each time the page comes back. */
class AiComicWorksFragment : Fragment() {
    private lateinit var emptyText: TextView

    /**
     * Rows hold the raw JSON objects. optString gives an empty string for a missing key, so a row
     * with absent fields still binds.
     */
    private val adapter = object : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_comic_work) {
        override fun convert(holder: BaseViewHolder, item: JSONObject) {
            holder.setText(R.id.tv_work_script, item.optString("script"))
            holder.setText(R.id.tv_work_status, "作品 ${item.optString("missionId")} · ${item.optString("status")}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ai_comic_works, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        emptyText = view.findViewById(R.id.tv_works_empty)
        val recycler = view.findViewById<RecyclerView>(R.id.rv_works)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        if (!LoginManager.getInstance().isLoggedIn()) {
            adapter.setList(emptyList())
            emptyText.text = "登录后查看作品"
            emptyText.visibility = View.VISIBLE
            return
        }
        // No parameters are sent with this request.
        ApiClient.requestWithMap(requireContext(), "13228", HashMap(), object : ResponseCallback {
            override fun onSuccess(response: String?) {
                if (!isAdded) return
                // A null reply, or one without data or list, gives zero works; that clears the
                // list and shows the empty text.
                val list = JSONObject(response ?: "{}").optJSONObject("data")?.optJSONArray("list")
                val works = (0 until (list?.length() ?: 0)).map { list!!.getJSONObject(it) }
                adapter.setList(works)
                // The text is set on every success, replacing the sign-in prompt left by a
                // signed-out visit; only its visibility depends on the count.
                emptyText.text = "还没有作品，去创作一部吧"
                emptyText.visibility = if (works.isEmpty()) View.VISIBLE else View.GONE
            }

            // On failure the previous list and empty text stay as they were.
            override fun onFailed(msg: String?) {
                if (isAdded && !msg.isNullOrEmpty()) Toaster.show(msg)
            }
        })
    }
}
