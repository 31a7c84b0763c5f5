/*
 * Checks the startup service that AdConfigHolder.appServiceApi holds once an Activity has been set
 * up. The first show opens a ConfirmDialog, and clicking R.id.jr closes it and marks
 * StartupDialogHelper confirmed. A later show then opens nothing.
 */
package app.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.yx.jjgtb.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.sdk.task.config.AdConfigHolder;
import app.startup.dialog.StartupDialogHelper;
import app.startup.dialog.widget.ConfirmDialog;

/** The startup service as OrderPayManager reaches it (AdConfigHolder.appServiceApi.show()): confirmed once, then quiet. */
@RunWith(RobolectricTestRunner.class)
public class StartupDialogTest {

    @Test
    public void showConfirmsOnceAndIsRemembered() {
        // Setting up any Activity runs the start that registers appServiceApi.
        Robolectric.buildActivity(Activity.class).setup();
        assertNotNull("registered at the start", AdConfigHolder.appServiceApi);
        // Forgets dialogs from the start, so getLatestDialog sees only what show opens.
        ShadowDialog.reset();

        AdConfigHolder.appServiceApi.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.jr).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(StartupDialogHelper.getInstance().isConfirmed());

        ShadowDialog.reset();
        AdConfigHolder.appServiceApi.show();
        // Passes when no dialog was shown or the latest one is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
