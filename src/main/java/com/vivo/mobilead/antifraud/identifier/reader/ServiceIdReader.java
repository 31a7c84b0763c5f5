/*
 * Fetches an identifier from a bound service. It binds to a decoded package/class and action,
 * passes this app's package name as an extra, and waits for the binder through a one-slot queue
 * that the connection callback fills. It then sends a single Binder transaction, code 3, with a
 * decoded interface token and reads one String from the reply. After a successful bind it unbinds
 * on both the success and the transaction-failure paths. It returns an empty string when binding
 * fails or the transaction throws.
 */
package com.vivo.mobilead.antifraud.identifier.reader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public final class ServiceIdReader extends IdFetcher {
    /**
     * Hands the binder from onServiceConnected to the thread blocked in readId. Its capacity of 1
     * means a second put would wait until the first binder is taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private ServiceConnection connection;
    private final Context context;

    public ServiceIdReader(Context context) {
        // Android delivers these callbacks on the main thread. readId therefore has to run on
        // another thread, or take would wait for a callback that cannot arrive.
        this.connection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                try {
                    ServiceIdReader.this.binderQueue.put(iBinder);
                } catch (InterruptedException ignored) {
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
            }
        };
        this.context = context;
    }

    @Override
    public final String readId() {
        Intent intent = new Intent();
        intent.setClassName(StringDecryptor.decrypt(new byte[]{}, 116), StringDecryptor.decrypt(new byte[]{}, 97));
        intent.setAction(StringDecoder.decode(new byte[]{}, 9));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 58), this.context.getPackageName());
        // The flag value 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not
        // already running. A false return means no binding was made and nothing is waited for.
        if (this.context.bindService(intent, this.connection, 1)) {
            try {
                // Blocks until the service connection delivers its binder
                IBinder binder = this.binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    // The service side checks this token against its interface descriptor before
                    // handling transaction 3.
                    data.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 119));
                    binder.transact(3, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply, so a remote failure
                    // takes the cleanup path below instead of returning a bogus string.
                    reply.readException();
                    result = reply.readString();
                } catch (Throwable e) {
                    data.recycle();
                    reply.recycle();
                    this.context.unbindService(this.connection);
                    return "";
                }
                data.recycle();
                reply.recycle();
                this.context.unbindService(this.connection);
                return result;
            } catch (Exception ignored) {
            }
        }
        return "";
    }
}
