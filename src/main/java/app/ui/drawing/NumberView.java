/*
 * Draws an integer as a row of digit images, taking its value from a Coordinate expression.
 * inflateDigits derives ten file names from src, loads them into digits and builds number.
 * layoutDigits sizes the view to the digits of the current value, and draw paints them left to
 * right. Errors during layout, drawing and loading are printed rather than thrown.
 */
package app.ui.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import org.xmlpull.v1.XmlPullParser;

import app.ui.animation.AnimationEngine;
import app.formula.tree.Coordinate;
import app.ui.listener.Snapshot;

public class NumberView extends BaseLayerView {

    public Coordinate number;

    public String extension;

    public String baseName;

    public Paint alphaPaint = null;

    public Snapshot[] digits = new Snapshot[10];

    public NumberView(AnimationEngine animationEngine) {
        super(animationEngine);
    }

    @Override
    public void applyAttribute(String attr, float value) {
        // A change to number only re-measures the view and is not passed on to the base class.
        if (attr.equals("number")) {
            layoutDigits();
        } else {
            super.applyAttribute(attr, value);
        }
    }

    public final void layoutDigits() {
        try {
            // The cast truncates the value, so 12.7 is shown as "12".
            String digitsText = "" + ((int) this.number.getValue());
            int totalWidth = 0;
            int maxHeight = 0;
            for (int i3 = 0; i3 < digitsText.length(); i3++) {
                Snapshot digit = this.digits[digitsText.charAt(i3) - '0'];
                // Example: "42", with a 4 that is 20x30 and a 2 that is 18x32, gives a size of
                // 38x32.
                totalWidth += digit.getWidth();
                if (maxHeight < digit.getHeight()) {
                    maxHeight = digit.getHeight();
                }
            }
            setSize(totalWidth, maxHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            String digitsText = "" + ((int) this.number.getValue());
            int left = 0;
            for (int i2 = 0; i2 < digitsText.length(); i2++) {
                Bitmap bitmap = this.digits[digitsText.charAt(i2) - '0'].getBitmap();
                if (bitmap != null) {
                    // Each digit starts where the previous bitmap ended; a digit whose bitmap is
                    // not yet available is skipped and takes no space.
                    canvas.drawBitmap(bitmap, (float) left, 0.0f, this.alphaPaint);
                    left += bitmap.getWidth();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean inflateDigits(XmlPullParser xmlPullParser, String endTag) {
        parseCommonAttributes(xmlPullParser);
        try {
            String attributeValue = xmlPullParser.getAttributeValue((String) null, "src");
            int lastIndexOf = attributeValue.lastIndexOf(46);
            // baseName is everything before the last occurrence of character code 46, and
            // extension starts at that character.
            this.baseName = attributeValue.substring(0, lastIndexOf);
            this.extension = attributeValue.substring(lastIndexOf);
            this.number = new Coordinate(this.engine, "number", xmlPullParser.getAttributeValue((String) null, "number"), 0.0f, null, false);
            // Loads the digit images until the first one that fails
            for (int i = 0; i < 10; i++) {
                try {
                    // Digit i is stored at index i, so digit 3 loads baseName followed by "_3" and
                    // the extension; slots after the first failure stay null.
                    this.digits[i] = engine.loadImage(this.baseName + "_" + i + this.extension, this, 3);
                } catch (Exception e) {
                    break;
                }
            }
            this.number.addListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Children are parsed even if reading src or loading the digits failed.
        return parseChildren(xmlPullParser, endTag);
    }

    @Override
    public boolean onSetAlpha(int alphaValue) {
        // On API 19 and below this returns false, so the framework applies the alpha itself.
        if (Build.VERSION.SDK_INT <= 19) {
            return false;
        }
        if (this.alphaPaint == null) {
            this.alphaPaint = new Paint();
            this.alphaPaint.setAntiAlias(true);
        }
        // The value is clamped to Paint's 0 to 255 range; returning true tells the framework that
        // this view applies the alpha itself, through alphaPaint in draw.
        if (alphaValue < 0) {
            alphaValue = 0;
        }
        if (alphaValue > 255) {
            alphaValue = 255;
        }
        this.alphaPaint.setAlpha(alphaValue);
        return true;
    }
}
