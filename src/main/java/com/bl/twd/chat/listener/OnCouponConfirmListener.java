/*
 * Single-method callback without arguments, so a lambda can implement it.
 */
package com.bl.twd.chat.listener;

public interface OnCouponConfirmListener {
    void onConfirm();
}
