/*
 * The test places a 300 by 100 AdGatedChainView in a 600 by 600 root on a Robolectric activity,
 * registers a widget click listener and replays a down/up touch pair. The listener captures the
 * view and the AdClickInfo. The test then checks the reported position, click mode, button flag,
 * area, jump flag and the widget's click count.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickMode;
import com.vivo.mobilead.unified.base.callback.ADWidgetClickListener;
import com.vivo.mobilead.unified.base.view.widget.AdGatedChainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** A tap on an ad widget becomes an AdClickInfo with the tap position, the click mode and the view's area. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClickWidgetTest {

    @Test
    public void tapOnDownloadButtonGivesClickInfo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        AdGatedChainView button = new AdGatedChainView(activity);
        // The tag is set to 8, and the test expects area 8 in the click info.
        button.setTag(8);
        root.addView(button, new FrameLayout.LayoutParams(300, 100));
        final View[] clicked = new View[1];
        final AdClickInfo[] info = new AdClickInfo[1];
        button.setOnAWClickListener(new ADWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo adClickInfo) {
                clicked[0] = view;
                info[0] = adClickInfo;
            }
        });
        // Measuring and laying out the root gives the button real bounds at its top-left corner,
        // so both touch points fall inside it.
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 600);

        long t = SystemClock.uptimeMillis();
        // Down is at (40, 30) and up at (42, 31), 50 ms later; the expected x and y are 42 and 31,
        // so the reported position comes from the up event.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 30, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 42, 31, 0));
        // Idling runs anything the widget posted to the main looper before the captured values are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(button, clicked[0]);
        assertNotNull(info[0]);
        assertEquals(42, info[0].x);
        assertEquals(31, info[0].y);
        assertEquals(ClickMode.WIDGET, info[0].clickMode);
        assertTrue(info[0].buttonClick);
        assertEquals(8, info[0].area);
        assertTrue(info[0].handlerJump);
        // A single down/up pair must count as exactly one click.
        assertEquals(1, button.getClickCount());
    }
}
