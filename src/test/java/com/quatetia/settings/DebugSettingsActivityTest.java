/*
 * Opens the debug settings screen the way a user would, with three touches near the top-left
 * corner of the notice view, then types a wrong password into the screen's dialog and checks that
 * nothing is launched, the settings panel stays invisible and one toast is shown. A second test
 * checks that a stored token and label fill their fields, and that choosing a spinner item
 * replaces the token field.
 */
package com.quatetia.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.devicekit.DeviceInfoHelper;
import com.yx.jjgtb.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ad.sdk.core.AdSdkManager;
import app.launch.ActivityLauncher;
import app.settings.remote.NoticeConfig;

/**
 * The hidden debug screen: three taps in the top-left corner of the notice view open it, and its
 * password check refuses a wrong password (the settings panel stays hidden).
 */
@RunWith(RobolectricTestRunner.class)
public class DebugSettingsActivityTest {

    @Test
    public void tapsOpenTheScreenAndAWrongPasswordIsRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View notice = NoticeConfig.getInstance().createView(host, true);
        // Each touch is a single ACTION_DOWN at (20, 20), with no matching up event; each event is
        // recycled after dispatch.
        for (int i = 0; i < 3; i++) {
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, 20f, 0);
            notice.dispatchTouchEvent(down);
            down.recycle();
        }
        // started from the context the SDK keeps (the process's Application)
        Intent next = shadowOf(AdSdkManager.getSharedInstance().getApplication()).getNextStartedActivity();
        // The start is looked up on the Application the SDK keeps, not on the host activity,
        // because that is where the notice view starts the screen.
        assertNotNull(next);
        assertEquals(DebugSettingsActivity.class.getName(), next.getComponent().getClassName());

        DebugSettingsActivity screen = Robolectric.buildActivity(DebugSettingsActivity.class, next).setup().get();
        // The password prompt is the latest dialog once the screen has been set up.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.xil)).setText("not-the-password");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click runs any work the password check posts to the main looper before
        // the results are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ActivityLauncher.started);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.dve).getVisibility());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void storedNamesStayInTheirFields() {
        // The values are stored before the screen is built, so its setup finds them.
        DeviceInfoHelper.saveStoredToken("mine");
        DeviceInfoHelper.saveStoredLabel("outer");
        DebugSettingsActivity screen = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mine", screen.tokenInput.getText().toString());
        assertEquals("outer", screen.nameInput.getText().toString());
        // Selecting position 1 and idling lets the selection listener run; the token field must
        // then hold that item's text.
        screen.itemSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.itemSpinner.getItemAtPosition(1), screen.tokenInput.getText().toString());
    }
}
