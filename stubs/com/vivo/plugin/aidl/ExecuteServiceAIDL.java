/*
 * Stand-in for the IPC interface of the vendor sign-in/billing service app that the union SDK binds to.
 * Only the members the SDK calls. No such service exists on this device: asInterface finds none.
 */
package com.vivo.plugin.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExecuteServiceAIDL extends IInterface {
    void registerCallBack(String packageName, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation,
                          ISinglePayCallBack singlePay) throws RemoteException;

    void registerClient(IClient client, String packageName, String appKey, int clientCode, int sdkVersion) throws RemoteException;

    void registerProcessDeath(IBinder token, String packageName) throws RemoteException;

    void doCommand(String key, String json, String packageName, int version) throws RemoteException;

    boolean checkApkAbility(String ability, String arg1, String arg2) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ExecuteServiceAIDL {
        /** Returns the service behind the binder; a binder from elsewhere is not this service. */
        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(ExecuteServiceAIDL.class.getName());
            // A binder from another process gives null here, unlike generated AIDL code, which
            // wraps it in a proxy that makes the calls across processes.
            return local instanceof ExecuteServiceAIDL ? (ExecuteServiceAIDL) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
