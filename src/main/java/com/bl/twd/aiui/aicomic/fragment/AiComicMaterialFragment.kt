/*
 * Main tab that embeds the shared resource-library page as a child fragment. The page is set for
 * belongType 1, with search and gender filters shown and favorites mode off, and sits below a
 * status bar view.
 */
package com.bl.twd.aiui.aicomic.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bl.twd.R
import com.bl.twd.aiui.fragment.BaseFragment

/** Main tab: the inspiration library page. */
class AiComicMaterialFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ai_comic_material, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setStatusBarView(view.findViewById(R.id.status_bar_view))
        // A child fragment restored by the child fragment manager is kept, so the page is created
        // only when none is there yet; this avoids a second copy after recreation.
        if (childFragmentManager.findFragmentById(R.id.fl_material_page) == null) {
            val page = AiComicResourceLibraryPageFragment.create(
                belongType = 1,
                placeholderRes = R.drawable.comic_placeholder,
                defaultSearchHint = "搜索灵感",
                showSearchBar = true,
                showGenderFilters = true,
                isFavoriteMode = false
            )
            childFragmentManager.beginTransaction().add(R.id.fl_material_page, page).commit()
        }
    }
}
