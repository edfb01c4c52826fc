package com.bl.twd.aiui.aicomic.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bl.twd.aiui.aicomic.fragment.ComicListFragment
import com.bl.twd.network.bean.ComicCategory

/** One ComicListFragment page per category; pages are keyed by typeid so a new list replaces stale pages. */
class ComicTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private var categories: List<ComicCategory> = emptyList()

    fun setData(list: List<ComicCategory>) {
        categories = list.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = categories.size

    override fun createFragment(position: Int) = ComicListFragment.newInstance(categories[position].typeid)

    override fun getItemId(position: Int) = categories[position].typeid.hashCode().toLong()

    override fun containsItem(itemId: Long) = categories.any { it.typeid.hashCode().toLong() == itemId }
}
