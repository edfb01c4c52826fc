package com.bl.twd.network.bean

/** Reply of code 1302: data.types[] */
class CategoryTypeResponse(var data: Data? = null) {
    class Data(var types: List<ComicCategory>? = null)
}
