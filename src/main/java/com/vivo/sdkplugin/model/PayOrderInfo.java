/*
 * Holds an order's fields as they are set through the setters. Fields that are never set keep Java
 * defaults, 0 for numbers and null for strings, so a zero amount, status or pay type cannot be
 * told apart from a missing one.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.request.ResponseData;

/** An order's state as the server reports it. */
public class PayOrderInfo extends ResponseData {
    private int resultCode;
    private String resultMessage;
    private int orderStatus;
    private String orderNumber;
    private String transNo;
    private int amount;
    private int payType;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
