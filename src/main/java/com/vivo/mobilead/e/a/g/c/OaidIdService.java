/*
 * Client side of a single-method Binder interface that fetches an identifier string from another
 * service. asInterface hands back the local object when the binder is in this process, and
 * otherwise wraps it in OaidIdProxy. The proxy sends transaction 1 with an interface token and
 * reads the string reply. If the remote side does not handle the transaction, a default
 * implementation is used when one has been assigned.
 */
package com.vivo.mobilead.e.a.g.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ads.strings.StringDecryptor;

public interface OaidIdService extends IInterface {


    String getOAID() throws RemoteException;


    public static abstract class OaidIdStub extends Binder implements OaidIdService {

        public static OaidIdService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A match here avoids Parcel marshalling, because the object is used in-process.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecryptor.decryptString(new byte[]{}, 105));
            if (queryLocalInterface != null && (queryLocalInterface instanceof OaidIdService)) {
                return (OaidIdService) queryLocalInterface;
            }
            return new OaidIdProxy(iBinder);
        }

        public static OaidIdService getDefaultImpl() {
            // Null unless a caller has assigned OaidIdProxy.sDefaultImpl, in which case the
            // fallback below is skipped.
            return OaidIdProxy.sDefaultImpl;
        }

        public static class OaidIdProxy implements OaidIdService {

            // Used when the remote side does not handle a transaction.
            public static OaidIdService sDefaultImpl;

            private IBinder mRemote;

            public OaidIdProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }


            @Override
            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 111));
                    // The default is consulted only when transact returns false; a RemoteException
                    // from transact propagates instead.
                    if (!mRemote.transact(1, _data, _reply, 0) && OaidIdStub.getDefaultImpl() != null) {
                        return OaidIdStub.getDefaultImpl().getOAID();
                    }
                    // Surfaces a remote-side exception before the string is read.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    // Recycling in finally returns both parcels to the pool on every exit path.
                    _reply.recycle();
                    _data.recycle();
                }
            }


        }

    }


}
