/*
 * Checks what SdkManager.init sets up, plus the device-identifier readers, under Robolectric. The
 * first test checks that init marks the manager initialized, stores the application in both
 * SdkManager and the static AppContextHolder.context, leaves a working DiskCache, tracks an
 * activity created afterwards, and registers a NetworkChangeReceiver. The remaining tests drive
 * ServiceIdReader against a bound Binder, SignatureUtils.isDebuggable with no context, and
 * ProviderIdFetcher against a shadowed cursor. AppContextHolder.context is static state that is
 * shared with init.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.os.Binder;
import android.os.Parcel;

import com.vivo.mobilead.antifraud.device.SignatureUtils;
import com.vivo.mobilead.antifraud.identifier.reader.ProviderIdFetcher;
import com.vivo.mobilead.antifraud.identifier.reader.ServiceIdReader;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayInputStream;

/** The SDK init (VivoAdInitializer calls it when the vivo ad channel starts) runs its steps. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {

    @Test
    public void initOpensCachesTracksActivitiesAndRegistersTheNetworkReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().init(app, "test-app");

        assertTrue(SdkManager.getInstance().isInitialized());
        assertSame(app, SdkManager.getInstance().getContext());
        assertSame(app, AppContextHolder.context);

        String url = "http://127.0.0.1/res/a";
        // putData stores the three bytes under the URL key, and hasData then confirms that the
        // cache opened by init accepts and reports entries.
        assertTrue(DiskCache.getInstance().putData(url, new ByteArrayInputStream("abc".getBytes())));
        assertTrue(DiskCache.getInstance().hasData(url));

        // The activity is built only after init and driven through create, start and resume, so
        // the tracker can report it only if init hooked activity lifecycle events.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityTracker.getInstance().getActivity());

        boolean registered = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            // Using |= means any matching receiver sets the flag, and the loop still visits every
            // wrapper.
            registered |= r instanceof NetworkChangeReceiver;
        }
        assertTrue(registered);
    }

    @Test
    public void serviceIdReaderUnbindsAfterAnsweredRead() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        // bindService then calls onServiceConnected synchronously, so readId gets the binder
        // without any looper idling.
        shadow.setBindServiceCallsOnServiceConnectedDirectly(true);
        // A null component name makes the shadow hand out this binder for any bind.
        shadow.setComponentNameAndServiceForBindService(null, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The reply holds a no-exception header followed by the string, which is the
                // layout the reader must parse to get "oaid".
                reply.writeNoException();
                reply.writeString("oaid");
                return true;
            }
        });
        assertEquals("oaid", new ServiceIdReader(app).readId());
        // An empty list shows readId unbound its connection after reading.
        assertTrue(shadow.getBoundServiceConnections().isEmpty());
    }

    @Test
    public void isDebuggableBeforeTheContextIsSetGivesZero() {
        // Clearing the shared static first makes the result independent of earlier tests that ran
        // init.
        AppContextHolder.context = null;
        assertEquals(0, SignatureUtils.isDebuggable());
    }

    @Test
    public void providerIdFetcherReadsTheIdFromColumnZero() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow resolver returns this cursor for any query.
        shadowOf(app.getContentResolver()).setCursor(new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String name) {
                // Every column name maps to index 0, and getString answers "oaid" for that index.
                return 0;
            }

            @Override
            public String getString(int column) {
                return "oaid";
            }

            // A no-op close, so the fetcher can close the cursor without side effects.
            @Override
            public void close() {
            }
        });
        assertEquals("oaid", new ProviderIdFetcher(app).fetchId());
    }
}
