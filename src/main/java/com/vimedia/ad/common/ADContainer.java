/*
 * Holds the Activity an ad will be shown in, set once at construction and never changed.
 */
package com.vimedia.ad.common;

import android.app.Activity;

// 广告展示所在的 Activity
public class ADContainer {
    private final Activity activity;

    public ADContainer(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
