/*
 * Client side of a Binder interface with two calls: a support check and an identifier fetch.
 * asInterface prefers a same-process implementation and otherwise builds an OaidSupportProxy
 * around the binder. Each proxy call obtains request and reply parcels, writes an interface token
 * and sends a transaction, using code 3 for isSupport and code 1 for getOAID. It then either
 * decodes the reply or, if transact returned false and a default implementation exists, delegates
 * to that default. The parcels are recycled in every case.
 */
package com.vivo.mobilead.e.a.g.c;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public interface OaidSupportService extends IInterface {


    boolean isSupport() throws RemoteException;

    String getOAID() throws RemoteException;

    public static abstract class OaidSupportStub extends Binder implements OaidSupportService {

        public static OaidSupportService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The instanceof check guards against a local object of an unrelated interface type.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{},181));
            if (queryLocalInterface != null && (queryLocalInterface instanceof OaidSupportService)) {
                return (OaidSupportService) queryLocalInterface;
            }
            // A new proxy is created on each call for a cross-process binder.
            return new OaidSupportProxy(iBinder);
        }

        public static OaidSupportService getDefaultImpl() {
            // Reads the static default shared by every OaidSupportProxy instance.
            return OaidSupportProxy.sDefaultImpl;
        }

        public static class OaidSupportProxy implements OaidSupportService {

            // Used when the remote side does not handle a transaction.
            public static OaidSupportService sDefaultImpl;

            private IBinder mRemote;

            public OaidSupportProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{80, 49, 65, 57, 69, 50, 107, 99, 100, 86, 115, 47, 87, 105, 120, 70, 74, 107, 77, 113, 84, 106, 49, 89, 75, 108, 119, 49, 86, 106, 77, 100, 86, 66, 66, 49, 65, 50, 111, 74, 98, 65, 86, 104, 75, 69, 89, 121, 86, 121, 86, 68, 73, 107, 69, 107,10}, 92));
                    // Code 3 here differs from the code 2 used for isSupport in OaidService, so
                    // the two interfaces are not interchangeable.
                    if (!mRemote.transact(3, _data, _reply, 0) && OaidSupportStub.getDefaultImpl() != null) {
                        return OaidSupportStub.getDefaultImpl().isSupport();
                    }
                    _reply.readException();
                    // Any nonzero int is read as true, for example 1 gives true and 0 gives false.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 223));
                    // Code 1 selects getOAID; the token comes from StringDecoder, while isSupport
                    // uses StringDecryptor.
                    if (!mRemote.transact(1, _data, _reply, 0) && OaidSupportStub.getDefaultImpl() != null) {
                        return OaidSupportStub.getDefaultImpl().getOAID();
                    }
                    _reply.readException();
                    // Returns whatever string the remote side wrote, which may be null.
                    return _reply.readString();
                } finally {
                    // The reply parcel is recycled first, then the request, even if reading fails.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }


    }


}
