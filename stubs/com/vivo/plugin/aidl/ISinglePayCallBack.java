/*
 * Stand-in for the IPC interface of the vendor sign-in/billing service app that the union SDK binds to.
 * Only the members the SDK calls. No such service exists on this device: asInterface finds none.
 */
package com.vivo.plugin.aidl;

import android.os.IBinder;
import android.os.IInterface;

public interface ISinglePayCallBack extends IInterface {
    void payResult(String transNo, boolean success, String msg, String appExtra, String transData);

    /**
     * Unlike an AIDL-generated Stub, this has no onTransact, so payResult is never reached through
     * binder.
     */
    abstract class Stub extends android.os.Binder implements ISinglePayCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
