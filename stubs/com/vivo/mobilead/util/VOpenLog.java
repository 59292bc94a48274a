// Stand-in for vivo's ad SDK (an ad service no registry serves): only what this project calls.
package com.vivo.mobilead.util;

public class VOpenLog {

    public static void setEnableLog(boolean enable) {
    }
}
