/*
 * Forwards the VIP check to LoginManager's stored flag, which each 1001 reply updates.
 */
package com.bl.twd.manager;

public class VipManager {
    private static final VipManager INSTANCE = new VipManager();

    public static VipManager getInstance() {
        return INSTANCE;
    }

    public boolean isVip() {
        return LoginManager.getInstance().isVip();
    }
}
