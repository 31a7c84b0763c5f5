/*
 * Opens the tip dialog and the no-company user-agreement dialog through CallbackHub, after
 * initContext gives it a set-up Activity. Each dialog is taken from ShadowDialog.getLatestDialog,
 * and its texts and links are checked by view id. A click on its btn_enter must dismiss it.
 */
package app.privacy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.yx.jjgtb.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.cdkey.redeem.CallbackHub;

/** Unity's showTipDialog and the agreement tips through the hub: the privacy dialogs with their texts and links. */
@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {

    @Test
    public void tipAndPrivacyDialogsOpenFromTheHub() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The hub shows its dialogs on this context, so it must be set before any show call.
        CallbackHub.getInstance().initContext(game);

        CallbackHub.getInstance().showTipDialog("Notice", "Server maintenance at 2:00");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog);
        assertEquals("Notice", ((TextView) tip.findViewById(R.id.mos_title)).getText().toString());
        assertEquals("Server maintenance at 2:00", ((TextView) tip.findViewById(R.id.mos_txtinfo)).getText().toString());
        tip.findViewById(R.id.btn_enter).performClick();
        assertFalse(tip.isShowing());

        CallbackHub.getInstance().openUserAgreementNoCompany();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        CharSequence text = ((TextView) privacy.findViewById(R.id.tv_privacy_tips)).getText();
        // The privacy text must carry exactly two ClickableSpan links across its whole length.
        ClickableSpan[] links = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        privacy.findViewById(R.id.btn_enter).performClick();
        assertFalse(privacy.isShowing());
    }
}
