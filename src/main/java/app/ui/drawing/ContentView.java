/*
 * Holds the state of one hosted page as plain fields. parse fills the layout numbers from XML,
 * configure sets the source, index and texts and redraws, and setNavigation, setActive and release
 * only record flags for callers to read. prepare is the one path back to the host, through the
 * RecycleCallback passed in at construction.
 */
package app.ui.drawing;

import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import app.ui.animation.AnimationEngine;

/**
 * The content a BackgroundImageView hosts: a named page with spacing, offset, alpha and opacity
 * read from its element, navigation flags and a scale. prepare tells the callback the content is
 * ready (the host then drops its background bitmap); release marks it released.
 */
public class ContentView extends View {

    public AnimationEngine engine;
    public RecycleCallback callback;
    public String nodeName;
    public float spacing;
    public float offset;
    /**
     * Defaults apply when the element omits these attributes: alpha is on a 0..255 scale and
     * opacity on 0..1.
     */
    public float alphaLevel = 255;
    public float opacity = 1;
    public boolean hasPrevious, hasNext;
    public boolean active = true;
    public boolean released;
    public String source, title, summary, extra;
    public int index;

    public ContentView(AnimationEngine engine, RecycleCallback callback) {
        super(engine.host);
        this.engine = engine;
        this.callback = callback;
    }

    public boolean parse(XmlPullParser xpp) {
        try {
            nodeName = xpp.getAttributeValue(null, "name");
            spacing = number(xpp.getAttributeValue(null, "spacing"), 0);
            offset = number(xpp.getAttributeValue(null, "offset"), 0);
            alphaLevel = number(xpp.getAttributeValue(null, "alpha"), 255);
            opacity = number(xpp.getAttributeValue(null, "opacity"), 1);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static float number(String value, float def) {
        // A missing attribute gives def, e.g. no spacing attribute gives 0.
        return value == null ? def : Float.parseFloat(value);
    }

    public void configure(String source, int index, String title, String summary, String extra) {
        this.source = source;
        this.index = index;
        this.title = title;
        this.summary = summary;
        this.extra = extra;
        invalidate();
    }

    public void setNavigation(boolean previous, boolean next) {
        hasPrevious = previous;
        hasNext = next;
    }

    public void prepare() {
        // Without a callback, prepare does nothing.
        if (callback != null) callback.onContentReady();
    }

    public void refresh() {
        invalidate();
    }

    public void release() {
        // Only records the release; nothing is freed here.
        released = true;
    }

    /**
     * "true", "false" or "toggle" shows, hides or flips the content.
     */
    public void detach(String value) {
        // The literal-first equals ignores a null value instead of throwing; INVISIBLE keeps the
        // layout space.
        if ("true".equals(value)) {
            setVisibility(VISIBLE);
        } else if ("false".equals(value)) {
            setVisibility(INVISIBLE);
        } else if ("toggle".equals(value)) {
            setVisibility(getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
        }
    }

    public void setActive(boolean value) {
        active = value;
    }

    public void setScale(float value) {
        setScaleX(value);
        setScaleY(value);
    }

    public float getSpacing() {
        return spacing;
    }

    public float getOffset() {
        return offset;
    }

    public float getAlphaLevel() {
        return alphaLevel;
    }

    public float getOpacity() {
        return opacity;
    }

    public String getNodeName() {
        return nodeName;
    }

    public interface RecycleCallback {
        void onContentReady();
    }
}
