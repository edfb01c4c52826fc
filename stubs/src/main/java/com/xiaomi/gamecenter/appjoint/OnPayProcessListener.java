// Stand-in for the Xiaomi game SDK: payment result.
package com.xiaomi.gamecenter.appjoint;

public interface OnPayProcessListener {
    void finishPayProcess(int code, String msg);
}
