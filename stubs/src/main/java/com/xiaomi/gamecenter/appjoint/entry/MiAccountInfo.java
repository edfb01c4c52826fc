// Stand-in for the Xiaomi game SDK: the signed-in account.
package com.xiaomi.gamecenter.appjoint.entry;

public class MiAccountInfo {
}
