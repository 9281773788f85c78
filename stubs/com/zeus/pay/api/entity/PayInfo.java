// Stand-in for the Zeus host's pay order (com.zeus.pay.api.entity).
package com.zeus.pay.api.entity;

public class PayInfo {
    private final String zeusOrderId;
    private final PayParams payParams;

    public PayInfo(String zeusOrderId, PayParams payParams) {
        this.zeusOrderId = zeusOrderId;
        this.payParams = payParams;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public PayParams getPayParams() {
        return payParams;
    }
}
