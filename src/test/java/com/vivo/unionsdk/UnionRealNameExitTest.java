/*
 * Checks two SDK answers in one run: the real-name query's failure callback and the exit dialog's
 * two buttons. All of them are recorded in one list, and its final order proves which button maps
 * to which callback.
 */
package com.vivo.unionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The real-name query answers (no server is reachable: "failed") and the exit dialog answers confirm and cancel. */
@RunWith(RobolectricTestRunner.class)
public class UnionRealNameExitTest {

    @Test
    public void realNameQueryAndExitDialogAnswer() {
        UnionTestWorld.start();
        Activity activity = Robolectric.buildActivity(Activity.class).create().resume().get();
        // Synchronized because the real-name answer may arrive on a worker thread.
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                heard.add("real name " + isRealName + " " + age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                heard.add("real name failed");
            }
        });
        // Polls in 50 ms settles for up to 5 s and stops as soon as any answer is heard; exactly
        // one failure is expected.
        long end = System.currentTimeMillis() + 5000;
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            UnionTestWorld.settle(50);
        }
        assertEquals("[real name failed]", heard.toString());

        VivoExitCallback exit = new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                heard.add("exit");
            }

            @Override
            public void onExitCancel() {
                heard.add("stay");
            }
        };
        VivoUnionSDK.exit(activity, exit);
        UnionTestWorld.settle(50);
        // getLatestAlertDialog gives the dialog most recently shown, which is the one that exit
        // just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The negative button is expected to call onExitCancel, recorded as stay.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        UnionTestWorld.settle(50);
        // A second exit shows a new dialog; its positive button is expected to call onExitConfirm.
        VivoUnionSDK.exit(activity, exit);
        UnionTestWorld.settle(50);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UnionTestWorld.settle(50);
        assertEquals("[real name failed, stay, exit]", heard.toString());
    }
}
