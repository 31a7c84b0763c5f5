/*
 * Ad models are built from inline JSON, and badges are built with
 * AdContainerView.AdContainerBuilder on a Robolectric activity. Each test clicks a badge and
 * inspects the dialog that ShadowDialog recorded last. The first test drives a whole pick: open
 * the dialog, set a listener, select the second choice, then check that the dialog closed, the id
 * reached the listener and the model's choice status changed. The second test checks that badges
 * whose models have no choices leave the latest dialog unchanged.
 */
package com.vivo.mobilead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.vivo.ad.choice.AdContainerView;
import com.vivo.ad.choice.ChoiceDialog;
import com.vivo.ad.model.AdModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** The ad-choice dialog opens from the ad badge of an ad dialog, and a pick marks the ad as chosen. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceDialogTest {

    @Test
    public void badgeOpensChoiceDialogAndPickMarksAdChosen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // There are two choices, in the order c1 then c2; handleItemClick below picks index 1, so
        // c2 is the expected id.
        AdModel model = new AdModel(new JSONObject("{\"adId\":\"a1\",\"adText\":\"Ad\",\"choices\":["
                + "{\"id\":\"c1\",\"title\":\"Not interested\"},{\"id\":\"c2\",\"title\":\"Seen too often\"}]}"));
        AdContainerView badge = new AdContainerView.AdContainerBuilder(activity, model, "pos-1").build();

        badge.performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ChoiceDialog);
        assertTrue(dialog.isShowing());

        // The listener is set after the dialog is shown but before the pick, which is all
        // handleItemClick needs to report the id.
        final AtomicReference<String> picked = new AtomicReference<>();
        ((ChoiceDialog) dialog).setOnSelectListener(new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onSelect(String id) {
                picked.set(id);
            }
        });
        ChoiceDialog.handleItemClick((ChoiceDialog) dialog, model.getChoiceItems().get(1));

        assertFalse(dialog.isShowing());
        assertEquals("c2", picked.get());
        assertTrue(model.getChoiceStatus().isChosen());
    }

    @Test
    public void adWithoutChoicesOpensNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdModel model = new AdModel(new JSONObject("{\"adId\":\"a2\"}"));
        // Earlier dialogs from the same run may exist, so the test compares against the latest
        // dialog before the click; an unchanged reference means no dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        new AdContainerView.AdContainerBuilder(activity, model, "pos-1").build().performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());

        // parts that the server sends as JSON null count as absent
        AdModel nulls = new AdModel(new JSONObject("{\"adId\":\"a3\",\"icon\":null,\"bid\":null}"));
        new AdContainerView.AdContainerBuilder(activity, nulls, "pos-1").build().performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
