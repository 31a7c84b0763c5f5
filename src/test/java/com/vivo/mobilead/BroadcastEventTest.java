/*
 * The test initialises the SDK, registers a callback for one ad model and sends the same broadcast
 * twice: once while the callback is registered and once after PermissionHelper.onAdDismissed.
 * Robolectric delivers broadcasts through the main looper, so each send is followed by idling that
 * looper before deliveries are counted.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.util.broadcast.EventMessage;
import com.vivo.mobilead.util.broadcast.PermissionCallback;
import com.vivo.mobilead.util.broadcast.PermissionHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad's event broadcast reaches the callback an ad view registered through PermissionHelper (the view
 * overrides onMessage, the bus calls onResponse); after the ad is dismissed it no longer does.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastEventTest {

    @Test
    public void eventReachesRegisteredViewUntilAdIsDismissed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkManager.getInstance().init(app, "test-app");
        // The model's requestId equals the value the broadcast carries as its extra, and the
        // callback receives that value through getContent.
        AdModel model = new AdModel(new JSONObject("{\"adId\":\"b1\",\"requestId\":\"req-1\"}"));
        final List<String> got = new ArrayList<>();
        PermissionHelper.register(model, new PermissionCallback() {
            @Override
            public void onMessage(EventMessage message) {
                got.add(message.getContent());
            }
        });

        // The action and extra names are hidden strings: they come out as "".
        app.sendBroadcast(new Intent("").putExtra("", "req-1"));
        // Without idling, the receiver would not have run yet and got would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals("req-1", got.get(0));

        PermissionHelper.onAdDismissed(model);
        app.sendBroadcast(new Intent("").putExtra("", "req-1"));
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still one, because the second broadcast reached no callback after
        // dismissal.
        assertEquals(1, got.size());
    }
}
