/*
 * Builds and shows a two-button AlertDialog and returns it. The buttons run onOk or onCancel, but
 * dismissing the dialog with the back button runs neither.
 */
package com.bl.twd.ui.common.dialog

import android.app.Activity
import android.app.AlertDialog

object DialogHelper {
    fun showConfirmDialog(
        activity: Activity, title: String, msg: String, okBtnText: String, cancelBtnText: String,
        onOk: () -> Unit, onCancel: () -> Unit
    ): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(msg)
        .setPositiveButton(okBtnText) { _, _ -> onOk() }
        .setNegativeButton(cancelBtnText) { _, _ -> onCancel() }
        .show()
}
