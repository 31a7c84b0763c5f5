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
		String str = "";
		Intent intent = new Intent();
		intent.setAction(StringDecryptor.decryptString(new byte[]{}, 169));

		//这里-设置启动服务的应用包名和类名-----
		intent.setComponent(new ComponentName(StringDecryptor.decryptString(new byte[]{}, 68), StringDecryptor.decryptString(new byte[]{}, 76)));
		if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			try {
				IBinder service = binderQueue.take();
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 20));
					service.transact(3, obtain, obtain2, 0);
					obtain2.readException();
					str = obtain2.readString();
					context.unbindService(serviceConnection);
				} catch (Throwable e) {
				}
				obtain.recycle();
				obtain2.recycle();
			} catch (Exception ignored) {
			}
		}
		return str;

	}

}
