/*
 * Shows a non-cancelable alert with the given message. Its confirm and cancel buttons forward to
 * the listener's onConfirm and onCancel. Back presses and outside taps cannot close it, so only
 * the two buttons end it.
 */
package com.bl.twd.aiui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.bl.twd.aiui.dialog.listener.DialogListener;

public class InvalidVersionDialog {

    public static void show(Activity activity, DialogListener listener, String msg) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .show();
    }
}
