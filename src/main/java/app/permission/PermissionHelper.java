/*
 * Keeps one process-wide helper that stores a consent flag in SharedPreferences and starts a
 * dialog activity when the flag is not set. requestPermission either calls onGranted at once, or
 * saves the callback on the singleton and launches the activity with the layout code as an extra.
 * markGranted and clearGranted write the flag that isGranted reads. The context is held weakly, so
 * once it has been collected every method does nothing or reports false.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;
import com.valvatec.protocol.ProtocolDialogActivity;

import java.lang.ref.WeakReference;

public class PermissionHelper {
	/**
	 * getInstance creates this with the application context, so it never holds the passed-in
	 * activity.
	 */
	public static PermissionHelper instance;
	public WeakReference<Context> contextRef;
	public PermissionCallback callback;

	public PermissionHelper(Context context) {
		this.contextRef = new WeakReference<>(context);
	}

	/**
	 * Rounds to the nearest pixel for positive values: 300dp at density 2.0 gives 600.5, which
	 * becomes 600.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5F);
	}

	public static void requestPermission(@NonNull Activity activity, int layoutCode, @NonNull PermissionCallback callback) {
		if (!PermissionHelper.getInstance(activity).isGranted()) {
			// Stored on the singleton for the launched activity to reach; a second request made
			// before then replaces the earlier callback.
			PermissionHelper.getInstance(activity).callback = callback;

			Intent intent = new Intent(activity, ProtocolDialogActivity.class);
			intent.putExtra(StringDecoder.decode(new byte[] {}, 27), layoutCode);
			activity.startActivity(intent);
		} else {
			callback.onGranted();
		}
	}

	public static PermissionHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PermissionHelper(context.getApplicationContext());
		}

		return instance;
	}

	public boolean isGranted() {
		try {
			// A missing key reads as false, and so does a collected context.
			return contextRef.get() != null && contextRef.get().getSharedPreferences(StringDecryptor.decryptString(new byte[] {}, 3), Context.MODE_PRIVATE).getBoolean(StringDecryptor.decryptString(new byte[] {}, 16), false);
		} catch (ClassCastException e) {
			// the hidden file/key names come out empty and are shared with other stores: not a kept consent
			return false;
		}
	}

	public void markGranted() {
		if (contextRef.get() != null) {
			SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(StringDecoder.decode(new byte[] {}, 183), Context.MODE_PRIVATE).edit();
			editor.putBoolean(StringDecryptor.decryptString(new byte[] {}, 39), true);
			// commit writes synchronously and returns a success flag, which is not used here.
			editor.commit();
		}
	}

	public void clearGranted() {
		if (contextRef.get() != null) {
			SharedPreferences.Editor editor = contextRef.get().getSharedPreferences(StringDecoder.decode(new byte[] {}, 53), Context.MODE_PRIVATE).edit();
			editor.putBoolean(StringDecryptor.decryptString(new byte[] {}, 47), false);
			editor.commit();
		}
	}
}
