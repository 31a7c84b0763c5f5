/*
 * Binds to one specific service component and reads an identifier through a raw Binder
 * transaction. onServiceConnected hands the IBinder to fetchId through a one-slot queue. Binding
 * failure or any exception yields the empty string.
 */
package com.vivo.mobilead.antifraud.identifier.reader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.ads.strings.StringDecryptor;

public final class ServiceIdFetcher extends IdFetcher {
	private Context context;
	/**
	 * This holds at most one binder, so put waits if an earlier one was never taken.
	 */
	private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			try {
				binderQueue.put(iBinder);
			}catch (Exception ignored){}
		}
		@Override
		public final void onServiceDisconnected(ComponentName componentName) {

		}
	};

	public ServiceIdFetcher(Context context){
		this.context = context;
	}


	@Override
	public final String fetchId() {
		String id = "";
		Intent intent = new Intent();
		intent.setAction(StringDecryptor.decryptString(new byte[]{}, 169));

		//这里-设置启动服务的应用包名和类名-----
		intent.setComponent(new ComponentName(StringDecryptor.decryptString(new byte[]{}, 68), StringDecryptor.decryptString(new byte[]{}, 76)));
		if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			try {
				// take blocks with no timeout until onServiceConnected runs. Android delivers that
				// callback on the main thread, so fetchId must be called from another thread.
				IBinder service = binderQueue.take();
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 20));
					service.transact(3, data, reply, 0);
					// This rethrows any exception written by the remote side before the string is
					// read.
					reply.readException();
					id = reply.readString();
					context.unbindService(serviceConnection);
				} catch (Throwable e) {
				}
				data.recycle();
				reply.recycle();
			} catch (Exception ignored) {
			}
		}
		return id;

	}

}
