// Stand-in for vivo's ad SDK (an ad service no registry serves): only what this project calls.
package com.vivo.mobilead.model;

public interface VCustomController {
    String getImei();

    boolean isCanUsePhoneState();

    boolean isCanUseWifiState();

    boolean isCanUseWriteExternal();

    VLocation getLocation();

    boolean isCanUseLocation();
}
