/*
 * One category entry of the 1302 reply, with typeid and name, both nullable.
 */
package com.bl.twd.network.bean

class ComicCategory(var typeid: String? = null, var name: String? = null)
