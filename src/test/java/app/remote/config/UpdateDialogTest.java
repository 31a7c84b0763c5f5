/*
 * Gives UpdateDialogManager an optional-update offer as a string map and drives the dialog it
 * shows. The test checks the description text, a download from a local server that always returns
 * 4096 zero bytes, and the "later" button. The downloaded file's path is read from the download
 * button's tag, which the test polls while idling the main looper.
 */
package app.remote.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.yx.jjgtb.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;

import app.settings.remote.NoticeConfig;

/** The update offer the game hands over: the optional-update dialog, its download (from 127.0.0.1) and "later". */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            // 4096 zero bytes; the file length check below compares against this size.
            byte[] apk = new byte[4096];
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream os = exchange.getResponseBody();
            os.write(apk);
            os.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void optionalUpdateDownloadsAndCanBePutOff() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> offer = new HashMap<>();
        // Mode "2", together with the text and URL below, makes up the optional-update offer this
        // test drives.
        offer.put(UpdateDialogManager.KEY_MODE, "2");
        offer.put(UpdateDialogManager.KEY_TEXT, "1.2: new levels");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        offer.put(UpdateDialogManager.KEY_URL, url);
        UpdateDialogManager.obtain().checkUpdate(offer, game, true);
        // The dialog is shown through the main looper, so the looper idles before the dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("1.2: new levels", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());

        TextView download = dialog.findViewById(R.id.tv_left_btn);
        download.performClick();
        // The tag becomes the String path once the download ends. The loop allows up to 100 rounds
        // of 50 ms, about five seconds, running main-thread posts each round.
        for (int i = 0; i < 100 && !(download.getTag() instanceof String); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File apk = new File((String) download.getTag());
        assertTrue(apk.exists());
        assertEquals(4096, apk.length());
        // downloadedPath for an AppConfig on the same URL must name the same file.
        assertEquals(apk.getAbsolutePath(), UpdateDialogManager.downloadedPath(new AppConfig(url)));

        dialog.findViewById(R.id.tv_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Putting the update off sets NoticeConfig to hide the update window.
        assertTrue(NoticeConfig.getInstance().shouldHideUpdateWin());
    }
}
