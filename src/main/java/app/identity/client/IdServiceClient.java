/*
 * Process-wide client that binds to an external identifier service and asks it for an identifier
 * string. getIdentifier binds on first use and waits on lock until the ServiceConnection callback
 * stores the IdService. queryRemote then sends the caller's package name, a hex digest of its
 * first signing certificate and the requested key. The package name and digest are cached in
 * fields once computed. isServiceAvailable is a separate check that only looks for the service's
 * package on the device.
 */
package app.identity.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class IdServiceClient {
    /**
     * Holder delays creating the singleton until Holder is first referenced, and class
     * initialization creates it exactly once.
     */
    public static class Holder {
        public static final IdServiceClient instance = new IdServiceClient();
    }

    private IdServiceClient() {
    }

    public IdService service = null;
    public String packageName = null;
    public String signatureDigest = null;
    public final Object lock = new Object();

    /**
     * Callbacks arrive on the main thread. onServiceConnected wakes the worker thread waiting in
     * getIdentifier, and onServiceDisconnected clears service so the next getIdentifier call binds
     * again.
     */
    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            service = IdService.Stub.asInterface(iBinder);
            synchronized (lock) {
                lock.notify();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    /**
     * Synchronized, so a second caller waits and then finds service already set instead of binding
     * again. Each failure path returns an empty string rather than null: a refused bind, no
     * connection within the wait, or a RemoteException.
     */
    public synchronized String getIdentifier(Context context, String key){
        // The wait below blocks, and onServiceConnected is delivered on the main thread, so
        // waiting there could never be woken by it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(StringDecoder.decode(new byte[0],158));
        }
        if(null == service) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[0], 93),
                    StringDecryptor.decryptString(new byte[0],66)));
            intent.setAction(StringDecryptor.decryptString(new byte[0], 118));
            if(context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                // Wait up to 3 seconds for onServiceConnected
                synchronized (lock) {
                    try {
                        // If the connection arrives before this wait starts, the full 3000 ms
                        // elapses, but the null check below still sees the stored service.
                        lock.wait(3000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            if(null == service){
                return "";
            }else{
                try {
                    return queryRemote(context, key);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                    return "";
                }
            }
        }else{
            try {
                return queryRemote(context, key);
            } catch (RemoteException ex) {
                ex.printStackTrace();
                return "";
            }
        }
    }

    public final String queryRemote(Context context, String key) throws RemoteException {
        if(TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }

        // A missing package entry or empty signature list leaves signatureDigest null, so the next
        // call tries again and null is sent meanwhile.
        if(TextUtils.isEmpty(signatureDigest)) {
            String selfPkgName = packageName;
            Signature[] selfSignatures = null;
            try {
            final PackageInfo selfPackageInfo = context.
                    getPackageManager().getPackageInfo(selfPkgName, PackageManager.GET_SIGNATURES);
                selfSignatures = selfPackageInfo.signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (null != selfSignatures && selfSignatures.length > 0)
            {
                final Signature signature = selfSignatures[0];

            String algorithm = StringDecryptor.decryptString(new byte[0], 75);
            final byte[] certificate = signature.toByteArray();
            MessageDigest messageDigest = null;
            try {
                messageDigest = MessageDigest.getInstance(algorithm);
                if (null != messageDigest) {
                    byte[] digest = messageDigest.digest(certificate);
                    StringBuilder hexString = new StringBuilder();
                    // Two lowercase hex digits per byte
                    for (byte b : digest) {
                        // Adding 0x100 forces three hex digits so substring keeps the last two:
                        // byte -1 masks to 0xFF, becomes 0x1FF, "1ff", then "ff"; byte 10 becomes
                        // 0x10A, "10a", then "0a".
                        hexString.append(Integer.toHexString(0x0100 + (b & 0x00FF)).substring(1, 3));
                    }
                    signatureDigest = hexString.toString();
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            }else{
                signatureDigest =  null;
            }
        }

        // The cast holds when asInterface wrapped a binder from another process in a Proxy2.
        String oaid = ((IdService.Stub.Proxy2) service).getDeviceIds(packageName, signatureDigest, key);
        // Null and empty replies both come back as "".
        if(TextUtils.isEmpty(oaid)) {
            return "";
        }
        return oaid;
    }

    /**
     * Reports true only when the service package is installed with a version code of at least 1; a
     * missing package is logged and reported as false. On API 28 and later the long version code
     * is read instead of versionCode.
     */
    public boolean isServiceAvailable(Context context) {
        try {
            long version;
            PackageManager pm = context.getPackageManager();
            String pkg = StringDecoder.decode(new byte[0], 108);
            PackageInfo pi = pm.getPackageInfo(pkg, 0);

            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.P) {
                version = (pi != null) ? pi.getLongVersionCode() : 0;
            } else {
                version = (pi != null) ? pi.versionCode : 0;
            }

            boolean available;
            if (version >=1) {
                available = true;
            }else{
                available = false;
            }
            return available;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
