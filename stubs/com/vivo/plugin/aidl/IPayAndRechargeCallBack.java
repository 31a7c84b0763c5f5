/*
 * Stand-in for the IPC interface of the vendor sign-in/billing service app that the union SDK binds to.
 * Only the members the SDK calls. No such service exists on this device: asInterface finds none.
 */
package com.vivo.plugin.aidl;

import android.os.IBinder;
import android.os.IInterface;

public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String transNo, boolean success, String msg, String appExtra, String transData);

    void rechargeResult(String orderId, boolean success, String msg, String appExtra, String transData);

    /**
     * Unlike an AIDL-generated Stub, this has no onTransact, so neither payResult nor
     * rechargeResult is reached through binder.
     */
    abstract class Stub extends android.os.Binder implements IPayAndRechargeCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
