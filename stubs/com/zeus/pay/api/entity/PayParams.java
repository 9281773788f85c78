// Stand-in for the Zeus host's pay parameters (com.zeus.pay.api.entity): what the game asks to buy.
package com.zeus.pay.api.entity;

public class PayParams {
    private final String productCategory;
    private final String orderId;
    private final String productId;
    private final String productName;
    private final String productDesc;
    private final int price;
    private final String developerPayload;

    /** The price is in cents. */
    public PayParams(String productCategory, String orderId, String productId, String productName,
                     String productDesc, int price, String developerPayload) {
        this.productCategory = productCategory;
        this.orderId = orderId;
        this.productId = productId;
        this.productName = productName;
        this.productDesc = productDesc;
        this.price = price;
        this.developerPayload = developerPayload;
    }

    public String getProductCategory() { return productCategory; }
    public String getOrderId() { return orderId; }
    public String getProductId() { return productId; }
    public String getProductName() { return productName; }
    public String getProductDesc() { return productDesc; }
    public int getPrice() { return price; }
    public String getDeveloperPayload() { return developerPayload; }
}
