/*
 * Keeps one handle offset, in pixels along the slider's width, that gesture callbacks drive.
 * dragBy moves and clamps it, scrollBy publishes the fraction reached and returns the handle to 0,
 * and flingBy returns it to 0 without publishing a fraction. Every change goes out through publish
 * as an engine variable.
 */
package app.ui.skin.slider;

import android.graphics.RectF;

import org.xmlpull.v1.XmlPullParser;

import app.formula.tree.Coordinate;
import app.ui.animation.AnimationEngine;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.GestureListener;

/**
 * A Slider element: a touch area (x, y, w, h) whose handle is dragged along its width. The
 * handle's offset is published as the variable "name.position" and, when released, the fraction
 * of the width reached as "name.value".
 */
public class Slider implements GestureListener {

    public AnimationEngine engine;
    public String name;
    public Coordinate x, y, width, height;
    public RectF bounds = new RectF();
    public float position;
    public boolean hidden;

    public Slider(AnimationEngine engine) {
        this.engine = engine;
    }

    public boolean parseXml(XmlPullParser parser, String endTag) {
        try {
            name = parser.getAttributeValue(null, "name");
            // No listener is given, so isHit reads the area from these Coordinates again on every
            // call.
            x = new Coordinate(engine, null, parser.getAttributeValue(null, "x"), 0, null, true);
            y = new Coordinate(engine, null, parser.getAttributeValue(null, "y"), 0, null, true);
            width = new Coordinate(engine, null, parser.getAttributeValue(null, "w"), 0, null, true);
            height = new Coordinate(engine, null, parser.getAttributeValue(null, "h"), 0, null, true);
            // Child elements are skipped; only the matching end tag ends parsing successfully.
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_TAG && parser.getName().equals(endTag)) return true;
                if (event == XmlPullParser.END_DOCUMENT) return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getName() {
        return name;
    }

    /**
     * "true" shows the slider and "false" hides it.
     */
    public void setVisibility(String value) {
        if ("true".equals(value)) {
            hidden = false;
        } else if ("false".equals(value)) {
            hidden = true;
        }
    }

    public final void publish(String suffix, float value) {
        // An unnamed slider publishes nothing; values become strings by concatenation, e.g. 0.5
        // gives "0.5".
        if (name != null) engine.setVariable(name + "." + suffix, "" + value);
    }

    @Override
    public void dragBy(float dx, float dy) {
        // Example: width 300, position 280 and dx 50 give 300; a drag below 0 stops at 0.
        position = Math.max(0, Math.min(width.getValue(), position + dx));
        publish("position", position);
    }

    @Override
    public void flingBy(float x, float y) {
        position = 0;
        publish("position", position);
    }

    @Override
    public void scrollBy(float x, float y) {
        float w = width.getValue();
        // Example: position 150 on width 300 publishes 0.5; a zero width publishes 0 and does not
        // divide.
        publish("value", w > 0 ? position / w : 0);
        position = 0;
        publish("position", position);
    }

    @Override
    public void pressAt(float x, float y) {
    }

    @Override
    public boolean onStop() {
        // A hidden slider reports stopped, the same signal BaseLayerView gives when it is not
        // shown.
        return hidden;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void reset() {
        // Resets only the handle; no variable is published.
        position = 0;
    }

    @Override
    public boolean isHit(float px, float py) {
        // Bounds are rebuilt on each call, so a formula-driven position or size is always current.
        bounds.set(x.getValue(), y.getValue(), x.getValue() + width.getValue(), y.getValue() + height.getValue());
        return bounds.contains(px, py);
    }
}
