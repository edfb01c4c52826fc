/*
 * Supplies the values the resource-library base screen reads: belongType 1, the title, placeholder
 * and search hint, with the search bar and gender filters shown. start opens the screen with no
 * extras.
 */
package com.bl.twd.aiui.aicomic.activity

import android.content.Context
import android.content.Intent
import com.bl.twd.R

/** The character inspiration library (belongType 1), with its favorites page. */
class AiComicAssetLibraryActivity : AiComicResourceLibraryBaseActivity() {
    override val belongType = 1
    override val pageTitle = "灵感库"
    override val placeholderRes = R.drawable.comic_placeholder
    override val defaultSearchHint = "搜索灵感"
    override val showSearchBar = true
    override val showGenderFilters = true

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AiComicAssetLibraryActivity::class.java))
        }
    }
}
