/*
 * Builds a full class name or meta key by putting one of two StringConfig prefixes in front of the
 * given text.
 */
package unnamed;

import com.vimedia.core.kinetic.common.param.StringConfig;

public class SdkNameUtil {

    public static String getFullClassName(String className) {
        return StringConfig.meta_sdk_b1 + className;
    }

    public static String getFullMetaKey2(String key) {
        return StringConfig.meta_sdk_b2 + key;
    }


}
