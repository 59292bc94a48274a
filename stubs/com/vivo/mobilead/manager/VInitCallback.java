// Stand-in for vivo's ad SDK (an ad service no registry serves): only what this project calls.
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {
    void failed(VivoAdError vivoAdError);

    void suceess();
}
