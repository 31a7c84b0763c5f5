/*
 * Keeps one shared instance that caches the device's OAID, VAID and an OAID status code, and fills
 * each field on first read. When Build.MANUFACTURER matches either of two encoded manufacturer
 * strings, the values come straight from DeviceIdUtils. On other devices a read calls init, which
 * registers a listener with MdidSdkHelper and also starts IdentifierLoader; their callbacks write
 * into the same fields, and whichever writes last wins. setContext must run before any getter,
 * because every lookup uses the stored context.
 */
package com.vivo.mobilead.identifier;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.mobilead.device.oaid.IdentifierLoader;
import com.vivo.mobilead.device.oaid.OaidCallback;
import com.vivo.mobilead.stats.DeviceIdUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class DeviceIdentifier {
    private Context context;

    private String oaid; //oaid
    /**
     * A value of -1 means not queried yet; queryOaidState only returns 1, 0 or 2, so the field is
     * queried at most once.
     */
    private int oaidState = -1;
    /**
     * Volatile so that a clear made inside the listener callback is seen by the next init call on
     * any thread.
     */
    private volatile boolean requesting = false;
    private String vaid;
    private boolean fetched;

    public int getOaidState() {
        // On devices that do not match, the state is never queried and callers get -1.
        if (oaidState == -1 && isSupportedManufacturer()) {
            oaidState = queryOaidState(context);
        }
        return oaidState;
    }

    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            if (isSupportedManufacturer()) {
                oaid = DeviceIdUtils.getOaid(context);
            } else {
                // This only starts a request and returns the current value, which may be empty; a
                // later call can see what the listener stored.
                init(context);
            }
        }
        return oaid;
    }

    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isSupportedManufacturer()) {
                vaid = DeviceIdUtils.getVaid(context);
            } else {
                init(context);
            }
        }
        return vaid;
    }

    /**
     * Receives IdentifierLoader's result; a success overwrites any oaid the SDK listener already
     * stored.
     */
    private OaidCallback callback = new OaidCallback() {
        @Override
        public void onSuccess(String oaid) {
            DeviceIdentifier.this.fetched = true;
            DeviceIdentifier.this.oaid = oaid;
        }

        @Override
        public void onFailure(Exception exception) {
            DeviceIdentifier.this.fetched = false;
        }
    };

    private static volatile DeviceIdentifier instance;

    private DeviceIdentifier() {
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check skip the lock once the
     * instance exists.
     */
    public static DeviceIdentifier getInstance() {
        if (instance == null) {
            synchronized (DeviceIdentifier.class) {
                if (instance == null) {
                    instance = new DeviceIdentifier();
                }
            }
        }
        return instance;
    }

    private static boolean isSupportedManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        } else {
            // The manufacturer is lower-cased, then accepted if it contains the first encoded
            // string or starts with the second.
            if (manufacturer.toLowerCase().contains(StringDecryptor.decryptString(new byte[]{}, 175))
                    || manufacturer.toLowerCase().startsWith(StringDecoder.decode(new byte[]{}, 85))) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void setContext(Context context) {
        // A context with no application context is ignored, and the earlier context stays in
        // place.
        if (context == null || context.getApplicationContext() == null) {
            return;
        }
        this.context = context;
    }

    public void init(Context context) {
        try {
            // Stops overlapping calls from starting a second SDK request while one is still
            // pending.
            if (requesting) return;
            requesting = true;
            try {
                // These class probes make a missing SDK throw here, which jumps to the catch
                // before InitSdk runs.
                Class.forName(StringDecryptor.decryptString(new byte[]{}, 216));
                Class.forName(StringDecryptor.decryptString(new byte[]{}, 197));
                Class.forName(StringDecryptor.decryptString(new byte[]{}, 203));
                // A dynamic proxy stands in for the listener, so every listener method the SDK
                // calls goes to one handler, whatever its parameters.
                IIdentifierListener proxy = (IIdentifierListener) Proxy.newProxyInstance(
                        IIdentifierListener.class.getClassLoader(),
                        new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args)
                                    throws Throwable {
                                if (args != null) {
                                    // the supplier is either the only argument
                                    if (args.length == 1) {
                                        handleSupplier(args[0]);
                                    }
                                    // or the second of two
                                    else if (args.length == 2) {
                                        handleSupplier(args[1]);
                                    }
                                }
                                // Cleared after every callback, even one with no supplier, so that
                                // init can be retried.
                                requesting = false;
                                return null;
                            }
                        });
                MdidSdkHelper.InitSdk(context, true, proxy);
            } catch (Throwable T) {
                requesting = false;
                adlog.util.AdLogger.log(StringDecoder.decode(new byte[]{}, 23), StringDecryptor.decryptString(new byte[]{}, 247));
            }
            // Runs whether the SDK path worked or failed, as a second source for oaid.
            IdentifierLoader.load(context, callback);
        } catch (Exception exception) {
        }
    }

    private void handleSupplier(Object o) {
        if (o instanceof IdSupplier) {
            IdSupplier supplier = (IdSupplier) o;
            final String oaid;
            final String vaid;
            // If getVAID throws, the oaid already stored is kept and vaid is left as it was.
            try {
                oaid = supplier.getOAID();
                this.oaid = oaid;

                vaid = supplier.getVAID();
                this.vaid = vaid;
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Two recognised status strings map to 1 and 0; any other result, or an exception, gives 2.
     */
    private int queryOaidState(Context context) {
        try {
            String result = DeviceIdUtils.getOaidStatus(context);
            if (StringDecryptor.decryptString(new byte[]{}, 176).equals(result)) {
                return 1;
            } else if (StringDecoder.decode(new byte[]{}, 96).equals(result)) {
                return 0;
            }
        } catch (Exception e) {
        }
        return 2;
    }
}
