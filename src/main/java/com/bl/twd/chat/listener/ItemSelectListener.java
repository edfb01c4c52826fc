/*
 * Single-method callback that receives one int choice, so a lambda can implement it.
 */
package com.bl.twd.chat.listener;

public interface ItemSelectListener {
    void onItemsClick(int choice);
}
