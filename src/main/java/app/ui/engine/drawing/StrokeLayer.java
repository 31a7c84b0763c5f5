/*
 * Owns the pen and a design-size bitmap that strokes are drawn into. parse builds the pen and
 * start allocates or clears the bitmap; callers then draw on getCanvas with getPaint. finish flags
 * completion and redraws the attached view. After release frees the bitmap, start must run again
 * before drawing.
 */
package app.ui.engine.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import app.ui.animation.AnimationEngine;

/**
 * A Paint element: an offscreen layer the user paints strokes into with a finger, drawn by the
 * image it belongs to until the stroke is finished. "color" and "weight" set the pen.
 */
public class StrokeLayer {

    public AnimationEngine engine;
    public Paint paint;
    public Bitmap bitmap;
    public Canvas canvas;
    public View view;
    public boolean finished;

    public StrokeLayer(AnimationEngine engine) {
        this.engine = engine;
    }

    public boolean parse(XmlPullParser xpp) {
        try {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Round caps and joins give smooth lines along the finger's path.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            String color = xpp.getAttributeValue(null, "color");
            paint.setColor(color == null ? Color.BLACK : Color.parseColor(color));
            String weight = xpp.getAttributeValue(null, "weight");
            // The weight is scaled like other sizes, e.g. weight 4 at scale 2 gives an 8 pixel
            // pen; the default weight before scaling is 8.
            paint.setStrokeWidth((weight == null ? 8f : Float.parseFloat(weight)) * engine.scale);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void attachTo(View view) {
        this.view = view;
    }

    /**
     * Makes the layer as large as the design screen, cleared.
     */
    public void start() {
        finished = false;
        // The bitmap is created once and reused across strokes; each start only clears its
        // contents.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(AnimationEngine.DESIGN_WIDTH, AnimationEngine.DESIGN_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
        bitmap.eraseColor(Color.TRANSPARENT);
    }

    public void finish() {
        finished = true;
        // Without an attached view, finish only sets the flag.
        if (view != null) view.invalidate();
    }

    public boolean isFinished() {
        return finished;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            // Nulling both fields lets the next start allocate a fresh bitmap; getCanvas and
            // getBitmap return null until then.
            bitmap = null;
            canvas = null;
        }
    }
}
