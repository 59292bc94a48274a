/*
 * Converts an order between a string map and typed fields, with payResult -1 meaning the map gave
 * no result.
 */
package com.vimedia.pay.manager;

import java.util.HashMap;

// 一笔订单：tradeId 前 8 位为下单日期 (yyyyMMdd)，payType 为支付渠道
public class PayParams {
    private final String tradeId;
    private final int payType;
    private int payResult = -1;

    public PayParams(HashMap<String, String> map) {
        tradeId = map.get("tradeId");
        // A missing or non-numeric payType throws NumberFormatException, so the map must always
        // carry it.
        payType = Integer.parseInt(map.get("payType"));
        if (map.containsKey("payResult")) {
            payResult = Integer.parseInt(map.get("payResult"));
        }
    }

    public static HashMap<String, String> PayParams2HashMap(PayParams payParams) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tradeId", payParams.tradeId);
        map.put("payType", String.valueOf(payParams.payType));
        // payResult is always written, so a map that had none comes back with "-1"; payType "10"
        // becomes 10 and then "10" again.
        map.put("payResult", String.valueOf(payParams.payResult));
        return map;
    }

    public String getTradeId() {
        return tradeId;
    }

    public int getPayType() {
        return payType;
    }

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }
}
