/*
 * Only Builder sets the fields. fromOrderResultInfo copies the trans number, game order number and
 * amount from a VivoPayInfo. resultCode is never copied, so it stays 0 unless the builder sets it.
 */
package com.vivo.unionsdk.open;

/** The result of one order, as handed to the pay callback and the missing-order handler. */
public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    private int resultCode;

    /**
     * Private, so instances come only from Builder or fromOrderResultInfo.
     */
    private OrderResultInfo() {
    }

    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        Builder builder = new Builder();
        // A null payInfo yields an object whose strings are all null and whose resultCode is 0.
        if (payInfo != null) {
            builder.transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount());
        }
        return builder.build();
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    /**
     * This is VivoPayInfo's orderAmount string as is, so if unitConvert ran first it is in yuan,
     * e.g. "0.5" rather than "50".
     */
    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber
                + ", productPrice=" + productPrice + ", resultCode=" + resultCode + "}";
    }

    public static class Builder {
        /**
         * Each builder owns one instance, and build returns that same object, so setting fields
         * after build changes the result already handed out; use a fresh Builder per result.
         */
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder transNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            info.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder productPrice(String productPrice) {
            info.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            info.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }
}
