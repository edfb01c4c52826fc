// Stand-in for the Xiaomi game SDK: alerts the SDK would otherwise show itself.
package com.xiaomi.gamecenter.appjoint;

public interface OnAlertListener {
    void onAlert(int alertType, String message, String extra);
}
