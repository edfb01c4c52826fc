/*
 * Gives a ViewPager2 one list page per category, and passes each page its category's typeid.
 */
package com.bl.twd.aiui.aicomic.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bl.twd.aiui.aicomic.fragment.ComicListFragment
import com.bl.twd.network.bean.ComicCategory

/** One ComicListFragment page per category. */
class ComicTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private var categories: List<ComicCategory> = emptyList()

    fun setData(list: List<ComicCategory>) {
        // The list is copied, so later changes to the caller's list don't shift pages without
        // another setData.
        categories = list.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = categories.size

    override fun createFragment(position: Int) = ComicListFragment.newInstance(categories[position].typeid)
}
