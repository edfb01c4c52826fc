/*
 * Renders category chips and highlights one. A click only reports the position; the caller decides
 * what to do and calls selectPosition to move the highlight.
 */
package com.bl.twd.aiui.aicomic.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bl.twd.R
import com.bl.twd.network.bean.ComicCategory

/** Category chips of the home page; reads the caller's list, which the caller refills. */
class ComicCategoryAdapter(
    private val categories: MutableList<ComicCategory>,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<ComicCategoryAdapter.Holder>() {
    /**
     * Index of the highlighted chip; it starts at the first.
     */
    private var selected = 0

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_comic_category, parent, false) as TextView)

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val isSelected = position == selected
        holder.text.text = categories[position].name
        holder.text.isSelected = isSelected
        holder.text.setTextColor(if (isSelected) Color.WHITE else Color.GRAY)
        holder.text.setBackgroundColor(if (isSelected) Color.parseColor("#FF6C4CF1") else Color.TRANSPARENT)
        // The position is read at click time, so a holder rebound after list changes reports where
        // it is now. It can be NO_POSITION (-1) while the item is being removed.
        holder.text.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }
    }

    fun selectPosition(position: Int) {
        val old = selected
        selected = position
        // Only the old and new chips are redrawn. For example, moving from 2 to 5 rebinds just
        // those two; picking the same chip rebinds it twice.
        notifyItemChanged(old)
        notifyItemChanged(position)
    }
}
