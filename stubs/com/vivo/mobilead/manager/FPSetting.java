// Stand-in for vivo's ad SDK (an ad service no registry serves): only what this project calls.
package com.vivo.mobilead.manager;

import android.content.Context;

public class FPSetting {
    private static final FPSetting INSTANCE = new FPSetting();

    public static FPSetting getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String name, boolean enable) {
    }
}
