/*
 * Eagerly created singleton that keeps the game's Activity and starts the key-value store. init
 * must run before anything reads MMKVUtils, and getActivity returns null until then.
 */
package com.vimedia.core.kinetic.api;

import android.app.Activity;

import com.vimedia.core.common.utils.MMKVUtils;

public class CoreManager {
    private static final CoreManager INSTANCE = new CoreManager();

    private Activity activity;

    public static CoreManager getInstance() {
        return INSTANCE;
    }

    /**
     * SDK 启动，游戏在 Activity 的 onCreate 中调用
     */
    public void init(Activity activity) {
        this.activity = activity;
        MMKVUtils.init(activity.getApplicationContext());
    }

    public Activity getActivity() {
        return activity;
    }
}
