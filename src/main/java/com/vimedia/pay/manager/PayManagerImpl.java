/*
 * Eagerly created singleton that hands orders to the game through one registered callback; a later
 * setPayResultCallback replaces the earlier one.
 */
package com.vimedia.pay.manager;

public class PayManagerImpl {
    private static final PayManagerImpl INSTANCE = new PayManagerImpl();

    private PayResultCallback callback;

    public static PayManagerImpl getInstance() {
        return INSTANCE;
    }

    public void setPayResultCallback(PayResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 补单查询到已支付的订单，交给游戏
     */
    public void onGotInventoryFinish(PayParams payParams) {
        // With no callback set, the order is dropped without notice.
        if (callback != null) {
            callback.onPayFinish(payParams);
        }
    }

    public interface PayResultCallback {
        void onPayFinish(PayParams payParams);
    }
}
