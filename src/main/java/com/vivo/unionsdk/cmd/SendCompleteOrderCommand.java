/*
 * Sends the given order ids string unchanged as the parameter "orderIds".
 */
package com.vivo.unionsdk.cmd;

public class SendCompleteOrderCommand extends BaseCommand {

    public void setParams(String orderIds) {
        put("orderIds", orderIds);
    }
}
