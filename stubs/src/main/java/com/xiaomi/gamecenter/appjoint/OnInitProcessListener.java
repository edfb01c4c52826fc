// Stand-in for the Xiaomi game SDK: init result.
package com.xiaomi.gamecenter.appjoint;

public interface OnInitProcessListener {
    void finishInitProcess(int code, String msg);
}
