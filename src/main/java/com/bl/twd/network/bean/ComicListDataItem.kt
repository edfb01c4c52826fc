package com.bl.twd.network.bean

import java.io.Serializable

/** One comic template (code 1303); passed between screens as the "item" extra. */
class ComicListDataItem(
    var name: String? = null,
    var viewcount: String? = null,
    var prompt: String? = null,
    var videourl: String? = null,
    var playvideourl: String? = null,
    var videoresolution: String? = null,
    var ishot: String? = null,
    var isnew: String? = null,
    var showtext: String? = null,
    var style: String? = null,
    var styleid: String? = null,
    var videoratio: String? = null
) : Serializable
