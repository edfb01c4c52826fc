/*
 * Shows a confirm dialog through DialogHelper, passing onOk and an empty second callback, then
 * applies cancelable to the dialog it returns. ctx must be an Activity, or the cast throws
 * ClassCastException.
 */
package com.bl.twd.ui.dialog.util

import android.app.Activity
import android.content.Context
import com.bl.twd.ui.common.dialog.DialogHelper

object DialogUtils {
    @JvmStatic
    fun showConfirmDialog(
        ctx: Context, title: String, content: String, ok: String, cancel: String, cancelable: Boolean,
        onOk: () -> Unit
    ) {
        DialogHelper.showConfirmDialog(ctx as Activity, title, content, ok, cancel, onOk, {}).setCancelable(cancelable)
    }
}
