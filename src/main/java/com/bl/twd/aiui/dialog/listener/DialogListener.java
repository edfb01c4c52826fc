/*
 * Two callbacks for a confirm-or-cancel choice. InvalidVersionDialog calls them from its two
 * buttons.
 */
package com.bl.twd.aiui.dialog.listener;

public interface DialogListener {
    void onConfirm();

    void onCancel();
}
