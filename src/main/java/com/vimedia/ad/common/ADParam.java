/*
 * Tracks one ad request: its cache id, its vivo position code, a load status and the last error,
 * and passes each lifecycle event to a single listener. Status changes and events are separate
 * calls, so a load success needs both setStatusLoadSuccess and onDataLoaded, while
 * setStatusLoadFail does both at once. Events are delivered synchronously on the caller's thread,
 * and with no listener set they are dropped.
 */
package com.vimedia.ad.common;

// 一次广告请求：id 用于缓存广告，code 为 vivo 广告位 id
public class ADParam {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOAD_SUCCESS = 1;
    public static final int STATUS_LOAD_FAIL = 2;
    public static final int STATUS_CLOSED = 3;

    public static final String EVENT_LOADED = "loaded";
    public static final String EVENT_LOAD_FAIL = "loadFail";
    public static final String EVENT_SHOW = "show";
    public static final String EVENT_CLICKED = "clicked";
    public static final String EVENT_OPEN_SUCCESS = "openSuccess";
    public static final String EVENT_OPEN_FAIL = "openFail";

    private final int id;
    private final String code;
    private int status = STATUS_NONE;
    // 最近一次错误：code, msg, platformCode, platformMsg
    private String[] lastError;
    private Listener listener;

    public ADParam(int id, String code) {
        this.id = id;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String[] getLastError() {
        return lastError;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void onDataLoaded() {
        notifyEvent(EVENT_LOADED);
    }

    public void setStatusLoadSuccess() {
        status = STATUS_LOAD_SUCCESS;
    }

    public void setStatusLoadFail(String code, String msg, String platformCode, String platformMsg) {
        status = STATUS_LOAD_FAIL;
        // Replaces any earlier error, and getLastError hands back this same array with its four
        // fields in fixed order.
        lastError = new String[]{code, msg, platformCode, platformMsg};
        notifyEvent(EVENT_LOAD_FAIL);
    }

    public void onADShow() {
        notifyEvent(EVENT_SHOW);
    }

    public void onClicked() {
        notifyEvent(EVENT_CLICKED);
    }

    public void openSuccess() {
        notifyEvent(EVENT_OPEN_SUCCESS);
    }

    /**
     * Records the error the way a load failure does but leaves status as it was, so an ad that
     * fails to open keeps its load status.
     */
    public void openFail(String code, String msg, String platformCode, String platformMsg) {
        lastError = new String[]{code, msg, platformCode, platformMsg};
        notifyEvent(EVENT_OPEN_FAIL);
    }

    /**
     * Closing sends no event, so the close can be seen only through getStatus.
     */
    public void setStatusClosed() {
        status = STATUS_CLOSED;
    }

    private void notifyEvent(String event) {
        if (listener != null) {
            listener.onEvent(this, event);
        }
    }

    public interface Listener {
        void onEvent(ADParam adParam, String event);
    }
}
