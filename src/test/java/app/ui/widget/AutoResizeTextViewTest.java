/*
 * Checks that the resizing text view shrinks a line too wide for its 156 by 40 pixel box when
 * drawn, and gives the text back its set size of 12 pixels once shorter text fits again.
 */
package app.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The view shrinks text too wide for it, and gives shorter text back the size it was set to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoResizeTextViewTest {

    @Test
    public void shortTextAfterLongTextGrowsBack() {
        AutoResizeTextView view = new AutoResizeTextView(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.LayoutParams(156, 40));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
        view.setText("a line of text far too long for the view");
        // Exact specs give the view a measured size of 156 by 40, so the width that the text must
        // fit is fixed before the first draw.
        view.measure(MeasureSpec.makeMeasureSpec(156, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(40, MeasureSpec.EXACTLY));
        Canvas canvas = new Canvas(Bitmap.createBitmap(156, 40, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The fitting is checked after draw, so the shrunk size is read only once a frame has been
        // drawn; any size within 0.1 of 9.1 passes.
        assertEquals(9.1, view.getTextSize(), 0.1);
        view.setText("short");
        view.draw(canvas);
        // The same canvas is drawn again with short text, and the size must come back to the 12
        // pixels set earlier rather than keep the shrunk value.
        assertEquals(12, view.getTextSize(), 0.01);
    }
}
