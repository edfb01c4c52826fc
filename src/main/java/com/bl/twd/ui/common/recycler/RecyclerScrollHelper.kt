package com.bl.twd.ui.common.recycler

import androidx.recyclerview.widget.RecyclerView

object RecyclerScrollHelper {
    /** Scrolls a horizontal strip so the item at position sits in its middle. */
    fun scrollToCenter(recyclerView: RecyclerView, position: Int) {
        val view = recyclerView.layoutManager?.findViewByPosition(position)
            ?: return recyclerView.smoothScrollToPosition(position)
        recyclerView.smoothScrollBy((view.left + view.right - recyclerView.width) / 2, 0)
    }

    fun snapToPosition(recyclerView: RecyclerView, position: Int, smooth: Boolean) {
        if (smooth) recyclerView.smoothScrollToPosition(position) else recyclerView.scrollToPosition(position)
    }
}
