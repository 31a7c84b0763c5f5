/*
 * Client side of a Binder interface that asks a remote service whether it supports the identifier
 * query and fetches an identifier string. asInterface turns an IBinder into an OaidService: it
 * returns the in-process object when one matches, and otherwise wraps the binder in OaidProxy.
 * Each proxy call writes an interface token and sends a numbered transaction, then reads back a
 * boolean or a string. When transact returns false and a default implementation has been set, the
 * call goes to that default instead.
 */
package com.vivo.mobilead.e.a.g.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ads.strings.StringDecryptor;
import app.ads.strings.StringDecoder;

public interface OaidService extends IInterface {

    boolean isSupport() throws RemoteException;

    String getOaid() throws RemoteException;


    public static abstract class OaidStub extends Binder implements OaidService {

        public static OaidService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null local interface of the right type means the service lives in this
            // process, so it is used directly with no marshalling.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder.decode(new byte[]{}, 143));
            if (queryLocalInterface != null && (queryLocalInterface instanceof OaidService)) {
                return (OaidService) queryLocalInterface;
            }
            // Otherwise calls cross the process boundary, and each call to asInterface makes a new
            // proxy.
            return new OaidProxy(iBinder);
        }

        public static OaidService getDefaultImpl() {
            // Stays null until a caller assigns OaidProxy.sDefaultImpl.
            return OaidProxy.sDefaultImpl;
        }

        public static class OaidProxy implements OaidService {

            // Used when the remote side does not handle a transaction.
            public static OaidService sDefaultImpl;

            private IBinder mRemote;

            public OaidProxy(IBinder remote) {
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
                    _data.writeInterfaceToken(StringDecoder.decode(new byte[]{37, 74, 39, 9, 124, 19, 119, 30, 109, 67, 44, 92, 57, 87, 51, 86, 32, 73, 42, 79, 97, 0, 105, 13, 97, 79, 0, 112, 21, 123, 63, 90, 44, 69, 38, 67, 10, 110, 11, 101, 17, 120, 30, 119, 18, 96, 51, 86, 36, 82, 59, 88, 61}, 70));
                    // Transaction code 2 selects isSupport on the remote side. A false return from
                    // transact, with a default set, hands the call to the default.
                    if (!mRemote.transact(2, _data, _reply, 0) && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().isSupport();
                    }
                    // Rethrows any exception the remote side wrote ahead of the result, so the int
                    // below is read only after success.
                    _reply.readException();
                    // The boolean travels as an int: 1 gives true, 0 gives false, and any other
                    // nonzero value also gives true.
                    return _reply.readInt() != 0;
                } finally {
                    // Both pooled parcels go back here even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 150));
                    // Code 1 selects getOaid, with the same default-implementation fallback as
                    // isSupport.
                    if (!mRemote.transact(1, _data, _reply, 0) && OaidStub.getDefaultImpl() != null) {
                        return OaidStub.getDefaultImpl().getOaid();
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


        }

    }


}
