/*
 * Stand-in for the IPC interface of the vendor sign-in/billing service app that the union SDK binds to.
 * Only the members the SDK calls. No such service exists on this device: asInterface finds none.
 */
package com.vivo.plugin.aidl;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Unlike an AIDL-generated Stub, this has no onTransact, so binder calls never reach these
 * methods.
 */
public interface IAccountCallBack extends IInterface {
    void loginResult(String openId, String token, String accountName);

    void loginCancel();

    void updateCancel();

    abstract class Stub extends android.os.Binder implements IAccountCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
