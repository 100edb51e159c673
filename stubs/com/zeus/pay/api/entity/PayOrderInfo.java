/* Stand-in for the SDK's paid order. */
package com.zeus.pay.api.entity;

public class PayOrderInfo {
    private final String productId;
    private final int price;

    public PayOrderInfo(String productId, int price) {
        this.productId = productId;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "order " + productId + " (" + price + ")";
    }
}
