/*
 * Reaches a remote identifier service over Android Binder. Stub.asInterface turns an IBinder into
 * an IdService. It prefers an IdService object in the same process and otherwise wraps the binder
 * in Proxy2. Proxy2.getDeviceIds packs an interface token and three strings into a Parcel, sends
 * transaction code 1 and reads back one string.
 */
package app.identity.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public interface IdService extends IInterface {
    public abstract class Stub extends Binder implements IdService {
        public static app.identity.client.IdService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iinterface = binder.queryLocalInterface(StringDecryptor.decryptString(new byte[0],138));
            if ((iinterface != null) && (iinterface instanceof app.identity.client.IdService)) {
                return (app.identity.client.IdService) iinterface;
            }

            return (app.identity.client.IdService) new Proxy2(binder);
        }

        public static class Proxy2 implements app.identity.client.IdService {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            /**
             * The strings go into the Parcel in the order given, so the receiver reads them by
             * position; IdServiceClient passes its package name, signature digest and key. Flags 0
             * make transact a blocking two-way call. readException rethrows any exception the
             * remote side reported before the result string is read.
             */
            public String getDeviceIds(java.lang.String oaid, java.lang.String vaid, java.lang.String aaid) throws RemoteException {
                Parcel send = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;

                String descriptor = StringDecoder.decode(new byte[0], 173);
                try {
                    send.writeInterfaceToken(descriptor);
                    send.writeString(oaid);
                    send.writeString(vaid);
                    send.writeString(aaid);
                    remote.transact(1, send, reply, 0);
                    reply.readException();

                    result = reply.readString();
                } finally {
                    reply.recycle();
                    send.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
