// Stand-in for vivo's ad SDK (an ad service no registry serves): only what this project calls.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.text.TextUtils;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        if (TextUtils.isEmpty(config.getMediaId())) {
            callback.failed(new VivoAdError(1, "media id is empty"));
        } else {
            callback.suceess();
        }
    }

    public void repairNavigationBar(boolean repair) {
    }
}
