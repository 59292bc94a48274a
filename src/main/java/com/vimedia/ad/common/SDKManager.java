/*
 * Eagerly created singleton that holds two ad display settings, which stay false and 0 until set;
 * VivoAdTest expects SDK initialization to set them to true and 1.
 */
package com.vimedia.ad.common;

public class SDKManager {
    private static final SDKManager INSTANCE = new SDKManager();

    private boolean autoHideFlag;
    private int visibilityType;

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    public boolean getAutoHideFlag() {
        return autoHideFlag;
    }

    public void setAutoHideFlag(boolean autoHideFlag) {
        this.autoHideFlag = autoHideFlag;
    }

    public int getVisibilityType() {
        return visibilityType;
    }

    public void setVisibilityType(int visibilityType) {
        this.visibilityType = visibilityType;
    }
}
