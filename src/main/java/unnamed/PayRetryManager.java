/*
 * Keeps a local list of payment orders and rechecks their status with a payment server.
 * savePayParams appends each order as JSON to one array string kept in MMKV under "wb_pay_params".
 * queryPendingOrders walks that array and, for each order with payType 10 or 11, starts queryOrder
 * on its own thread. onQueryResult passes a paid order to PayManagerImpl and deletes it, or
 * deletes an unpaid order once it is a day old. All of these methods share the retryEnabled flag,
 * so at most one scan runs per save.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vimedia.core.common.net.HttpClient;
import com.vimedia.core.common.utils.Base64Util;
import com.vimedia.core.common.utils.MMKVUtils;
import com.vimedia.pay.manager.PayManagerImpl;
import com.vimedia.pay.manager.PayParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRetryManager {
    /**
     * Set by savePayParams and cleared by queryPendingOrders and removePayParams, so after one
     * scan no further scan runs until another order is saved.
     */
    public boolean retryEnabled = true;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main looper by startRetry; it checks the flag again when it runs, because a
     * scan or removal may have cleared it during the delay.
     */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            if (retryEnabled) {
                queryPendingOrders();
            }
        }
    };

    /**
     * Copies every top-level entry into a string map for the PayParams constructor; getString
     * turns numbers and booleans into text, and a key whose value cannot be read is logged and
     * left out.
     */
    private HashMap<String, String> jsonToMap(JSONObject data) {
        HashMap<String, String> map = new HashMap<>();

        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                String value = data.getString(key);
                map.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, which the JVM does
     * once and thread-safely on the first getInstance call.
     */
    public static class InstanceHolder {
        public final static PayRetryManager INSTANCE = new PayRetryManager();

        public static PayRetryManager getInstance() {
            return INSTANCE;
        }
    }

    public static PayRetryManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 保存支付参数到本地
     */
    public void savePayParams(PayParams payParams) {
        // Re-enables scanning so that the next startRetry or retryPending also checks this new
        // order.
        retryEnabled = true;

        // 读取本地已保存的支付参数
        String payParamsJson = MMKVUtils.getString("wb_pay_params", "");
        JSONObject paramJson = new JSONObject(PayParams.PayParams2HashMap(payParams));
        JSONArray payParamsArray = null;
        if (payParamsJson.length() > 0) {
            try {
                payParamsArray = new JSONArray(payParamsJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Stored text that is missing or fails to parse is replaced by a new array holding only
        // this order.
        if (payParamsArray == null) {
            payParamsArray = new JSONArray();
        }
        // The order is appended without looking for an existing entry with the same tradeId, so
        // saving an order twice stores it twice.
        payParamsArray.put(paramJson);
        MMKVUtils.putString("wb_pay_params", payParamsArray.toString());
    }

    /**
     * 查询本地保存的未完成订单（支付类型 10 或 11）
     */
    public void queryPendingOrders() {
        if (!retryEnabled){
            return;
        }

        // Cleared before reading, so an empty store or a parse failure still uses up this run;
        // only savePayParams allows the next one.
        retryEnabled = false;

        String payParamsJson = MMKVUtils.getString("wb_pay_params", "");
        if (payParamsJson.length() <= 0) {
            return;
        }
        try {
            JSONArray payParamsArray = new JSONArray(payParamsJson);
            if (payParamsArray.length() > 0) {
                for (int j = 0; j < payParamsArray.length(); j++) {
                    try {
                        JSONObject paramJson = payParamsArray.getJSONObject(j);
                        if (null == paramJson) {
                            continue;
                        }

                        // Only entries that have a tradeId and a payType of 10 or 11 (text
                        // compared ignoring case) are queried; all other entries are left in the
                        // store.
                        if (!paramJson.has("tradeId")
                                || !paramJson.has("payType")
                                || (!paramJson.getString("payType").equalsIgnoreCase("11")
                                && !paramJson.getString("payType").equalsIgnoreCase("10"))) {
                            continue;
                        }

                        // Starts one thread per order and does not wait for it, so results can
                        // arrive in any order.
                        queryOrder(paramJson.getString("tradeId"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询订单
     *
     * @param tradeId
     */
    public void queryOrder(final String tradeId) {
        // tradeId must not be null; an empty id, such as one blanked by removePayParams on old
        // devices, is ignored.
        if (tradeId.length() <= 0) {
            return;
        }

        Thread queryOrder = new Thread() {
            @Override
            public void run() {
                // 查询服务器
                String orderQueryUrl = System.getProperty("paycenter.url", "https://cfg.paycenter.example") + "/pay/queryOrder/v3" + "?value=";
                JSONObject orderData = new JSONObject();
                try {
                    orderData.put("orderId", tradeId);
                    // The query value is the Base64 of {"orderId": tradeId}.
                    orderQueryUrl += Base64Util.encode(orderData.toString());
                    HttpClient httpClient = new HttpClient();
                    String result = httpClient.get(orderQueryUrl).getBody();
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject resultJson = new JSONObject(result);
                        // Only a reply with res equal to 1 and a data field gives a result. An
                        // empty body, any other res or malformed JSON leaves the order stored for
                        // a later scan. The data field holds JSON as a string, so it is parsed a
                        // second time.
                        if (resultJson.has("res") && resultJson.getString("res").equalsIgnoreCase("1") && resultJson.has("data")) {
                            JSONObject data = new JSONObject(resultJson.getString("data"));
                            if (data.has("orderstatus") && data.getString("orderstatus").equalsIgnoreCase("SUCCESS")) {
                                // 查询本地参数并回调
                                onQueryResult(tradeId, 0);
                            } else {
                                onQueryResult(tradeId, 1);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        queryOrder.start();
    }

    /**
     * 查询结果回调
     *
     * @param tradeId
     * @param code
     */
    public void onQueryResult(String tradeId, int code) {
        // Called on the query thread, so PayManagerImpl gets the success callback off the main
        // thread.
        if (code == 0) {
            PayParams payParams = findPayParams(tradeId);
            if (payParams != null) {
                payParams.setPayResult(0);
                // Reported before removal; if the entry is already gone, nothing is reported
                // again.
                PayManagerImpl.getInstance().onGotInventoryFinish(payParams);
                removePayParams(tradeId);
            }
        } else {
            // 订单号前 8 位为下单日期，超过一天的未成功订单从本地移除
            String date = tradeId.substring(0, 8);
            try {
                // A non-numeric prefix makes parseInt throw; the error is ignored and the order
                // stays stored.
                int tradeDate = Integer.parseInt(date);
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                Date now = new Date(System.currentTimeMillis()); // 获取当前时间
                int today = Integer.parseInt(df.format(now)); // 通过格式化输出日期
                // Both dates are compared as yyyyMMdd integers, so any later calendar day gives a
                // difference of at least 1, even across a month boundary, while an order from
                // today is kept.
                if (today - tradeDate >= 1) {
                    removePayParams(tradeId);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 查找本地支付参数
     *
     * @param tradeId
     * @return
     */
    public PayParams findPayParams(String tradeId) {
        // Matches ids ignoring case and rebuilds the first match. Returns null for an empty id, an
        // empty or unparseable store, or no match. An entry without tradeId makes getString throw,
        // which ends the search with null.
        if (tradeId.length() > 0) {
            String payParamsJson = MMKVUtils.getString("wb_pay_params", "");
            if (payParamsJson.length() > 0) {
                try {
                    JSONArray payParamsArray = new JSONArray(payParamsJson);
                    if (payParamsArray.length() > 0) {
                        for (int j = 0; j < payParamsArray.length(); j++) {
                            JSONObject paramJson = payParamsArray.getJSONObject(j);
                            if (null == paramJson) {
                                continue;
                            }
                            String id = paramJson.getString("tradeId");
                            if (id.equalsIgnoreCase(tradeId)) {
                                HashMap<String, String> map = jsonToMap(paramJson);
                                return new PayParams(map);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 刷新重试的订单列表,重新发起查询
     */
    public void retryPending() {
        // Scans at once instead of through the delayed retryRunnable, and still obeys
        // retryEnabled.
        queryPendingOrders();
    }

    /**
     * 移除本地支付参数
     *
     * @param tradeId
     */
    public void removePayParams(String tradeId) {
        // Also turns scanning off until the next savePayParams.
        retryEnabled = false;

        String payParamsJson = MMKVUtils.getString("wb_pay_params", "");
        if (payParamsJson.length() <= 0) {
            return;
        }
        try {
            JSONArray payParamsArray = new JSONArray(payParamsJson);
            if (payParamsArray.length() > 0) {
                for (int j = 0; j < payParamsArray.length(); j++) {
                    JSONObject paramJson = payParamsArray.getJSONObject(j);
                    if (null == paramJson) {
                        continue;
                    }
                    if (!paramJson.has("tradeId")) {
                        continue;
                    }

                    String id = paramJson.getString("tradeId");
                    // The match is exact and case-sensitive, unlike findPayParams, and the break
                    // means only the first matching entry is removed.
                    if (id.equals(tradeId)) {
                        // JSONArray.remove exists only from API 19. Older devices blank the
                        // tradeId instead, which leaves an entry that queryOrder skips and
                        // findPayParams cannot match.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            payParamsArray.remove(j);
                        } else {
                            paramJson.put("tradeId", "");
                        }
                        MMKVUtils.putString("wb_pay_params", payParamsArray.toString());
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only a scan still waiting in the queue; it changes neither a running scan nor
     * retryEnabled.
     */
    public void stopRetry() {
        mainHandler.removeCallbacks(retryRunnable);
    }

    public void startRetry() {
        if (!retryEnabled) {
            return;
        }
        // Removing the callback first keeps at most one scan waiting, so repeated calls restart
        // the 1500 ms delay instead of stacking.
        mainHandler.removeCallbacks(retryRunnable);
        mainHandler.postDelayed(retryRunnable, 1500);
    }
}
