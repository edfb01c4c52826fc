// Stand-in for AndroidAutoSize: design size and which units follow it.
package me.jessyan.autosize;

public class UnitsManager {
    boolean supportDP = true;
    boolean supportSP = true;
    float designWidth;
    float designHeight;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        this.supportSP = supportSP;
        return this;
    }

    public UnitsManager setDesignSize(float designWidth, float designHeight) {
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        return this;
    }

    public UnitsManager setDesignWidth(float designWidth) {
        this.designWidth = designWidth;
        return this;
    }

    public UnitsManager setDesignHeight(float designHeight) {
        this.designHeight = designHeight;
        return this;
    }

    public float getDesignWidth() { return designWidth; }
    public float getDesignHeight() { return designHeight; }
    public boolean isSupportDP() { return supportDP; }
    public boolean isSupportSP() { return supportSP; }
}
