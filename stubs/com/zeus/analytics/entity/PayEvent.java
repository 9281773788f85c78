// Stand-in for the Zeus host's pay analytics event (com.zeus.analytics.entity).
package com.zeus.analytics.entity;

public class PayEvent {
    public enum PayEventType {
        CHECKOUT_CHANNEL, CHANNEL_SUCCESS, PAY_CANCEL, PAY_FAILED
    }

    private String payPlatform;
    private PayEventType payEvent;
    private String productCategory;
    private String zeusOrderId;
    private String gameOrderId;
    private String productId;
    private String productName;
    private String productDesc;
    private int price;
    private String extraMessage;
    private String detail;

    public String getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public PayEventType getPayEvent() {
        return payEvent;
    }

    public void setPayEvent(PayEventType payEvent) {
        this.payEvent = payEvent;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setZeusOrderId(String zeusOrderId) {
        this.zeusOrderId = zeusOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /** In cents. */
    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
