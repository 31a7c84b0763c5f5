/*
 * Composites one source image onto a copy of its parent layer's bitmap. parseComposite reads src,
 * xfermode and align, loads the image through loadSource and allocates an ARGB_8888 buffer the
 * size of the parent. It must succeed before renderComposite runs, because that method reads
 * buffer, image and paint. Each renderComposite call clears the buffer, copies the parent's bitmap
 * into the parent's dstRect, then draws the image with the xfermode paint under this layer's
 * translation and rotation, leaving the result in bitmap.
 */
package app.ui.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.xmlpull.v1.XmlPullParser;

import app.ui.animation.AnimationEngine;
import app.ui.engine.drawing.AdSession;
import app.ui.graphics.XfermodeFactory;
import app.ui.listener.Snapshot;

public class CompositeView extends BaseLayerView {

    public AdSession parentView;

    public Snapshot buffer;

    public Snapshot image;

    public String src;

    public Paint paint;
    public Canvas bufferCanvas;
    public Bitmap bitmap;
    public int alignMode;

    public CompositeView(AnimationEngine animationEngine, AdSession imageLayerView) {
        super(animationEngine);
        this.parentView = imageLayerView;
    }

    @Override
    public void applyAttribute(String attr, float value) {
        super.applyAttribute(attr, value);
        // With absolute alignment any attribute change makes the parent redraw; otherwise only a
        // width or height change does.
        if (this.alignMode == 1 || attr.equals("width") || attr.equals("height")) {
            this.parentView.invalidate();
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getAlignMode() {
        return this.alignMode;
    }

    public final boolean loadSource() {
        try {
            // Any exception while loading makes this return false, and parseComposite then fails
            // as well.
            this.image = engine.loadImage(this.src, this.parentView, 3);
            // If either width or height is still 0, both dimensions are replaced by the image's
            // own size.
            if (width.getValue() == 0.0f || height.getValue() == 0.0f) {
                setSize(this.image.getWidth(), this.image.getHeight());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean parseComposite(XmlPullParser xmlPullParser, String endTag) {
        parseCommonAttributes(xmlPullParser);
        this.src = xmlPullParser.getAttributeValue((String) null, "src");
        String xfermode = xmlPullParser.getAttributeValue((String) null, "xfermode");
        String align = xmlPullParser.getAttributeValue((String) null, "align");
        // Only the exact value "absolute" selects mode 1; a missing or different value gives 0.
        if (align == null || !align.equals("absolute")) {
            this.alignMode = 0;
        } else {
            this.alignMode = 1;
        }
        if (!loadSource()) {
            return false;
        }
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setXfermode(XfermodeFactory.fromName(xfermode));
        // The buffer size is taken from the parent's size at parse time and is not changed later.
        this.buffer = engine.host.createBitmap((int) this.parentView.width.getValue(), (int) this.parentView.height.getValue(), Bitmap.Config.ARGB_8888);
        return true;
    }

    public void renderComposite() {
        Bitmap bufferBitmap = this.buffer.getBitmap();
        if (bufferBitmap != null) {
            // The canvas is rebuilt only when the buffer returns a different bitmap, so drawing
            // always targets the current one.
            if (bufferBitmap != this.bitmap) {
                this.bitmap = bufferBitmap;
                this.bufferCanvas = new Canvas(this.bitmap);
            }
            // Clearing to transparent stops the previous frame's pixels from showing through.
            this.bitmap.eraseColor(0);
            Bitmap sourceBitmap = this.parentView.getBitmap();
            if (sourceBitmap != null) {
                this.bufferCanvas.drawBitmap(sourceBitmap, null, this.parentView.dstRect, null);
            }
            // bufferCanvas is reused across frames, so this save and the matching restore stop
            // translations and rotations from accumulating.
            this.bufferCanvas.save();
            // Absolute alignment ignores the parent's translation
            if (this.alignMode == 1) {
                // Example: x of 50 with a parent translation of 20 gives an offset of 30, which
                // cancels the parent's shift.
                this.bufferCanvas.translate(x.getValue() - this.parentView.getTranslationX(), y.getValue() - this.parentView.getTranslationY());
            } else {
                this.bufferCanvas.translate(x.getValue(), y.getValue());
            }
            this.bufferCanvas.rotate(rotation.getValue(), pivotX.getValue(), pivotY.getValue());
            Bitmap imageBitmap = this.image.getBitmap();
            if (imageBitmap != null) {
                // The xfermode paint decides how the image mixes with the parent pixels already
                // drawn into the buffer.
                this.bufferCanvas.drawBitmap(imageBitmap, null, this.dstRect, this.paint);
            }
            this.bufferCanvas.restore();
        }
    }
}
