/*
 * init must run before getString or putString, because preferences stays null until then;
 * CoreManager.init makes this call.
 */
package com.vimedia.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

// SDK 的持久化键值存储，数据保存在一个 SharedPreferences 文件中
public class MMKVUtils {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a getString
        // right after this already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
