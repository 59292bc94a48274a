/*
 * Both prefixes end in a dot, so a short name can be appended directly.
 */
package com.vimedia.core.kinetic.common.param;

public class StringConfig {
    // SDK 自身类的包名前缀
    public static final String meta_sdk_b1 = "unnamed.";
    public static final String meta_sdk_b2 = "unnamed.";
}
