/*
 * Drawing elements are placed directly in the root view and not nested in their group's view, so
 * each one keeps its own placement Coordinates. Each also recomputes its absolute translation,
 * rotation, alpha and visibility from its parent group whenever either side changes. Parsing fills
 * the Coordinates from attributes, attribute changes arrive through notifyAttributeChanged, and a
 * group's changes arrive through setText; all of these end in updatePlacement. Timeline calls such
 * as moveTo, setAngle, setOpacity and translateBy write values or offsets directly and then
 * re-place the view. Touch callbacks are empty here, and isHit answers false unless a subclass
 * overrides interceptsTouch.
 */
package app.ui.drawing;

import android.graphics.Rect;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

import app.formula.tree.Coordinate;
import app.ui.animation.AnimationEngine;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.AnimatedItem;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.GestureListener;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.NodeListener;

/**
 * Base of the skin's drawing elements (Image, Frame, Text, ImageNumber, Mask). Position, size,
 * rotation, pivot, alpha and visibility are Coordinates; the view is placed in the root view by
 * translation, composed with the parent group's chain. The elements' files name the same members
 * in two vocabularies (engine/host, x/xProp, dstRect/bounds, setSize/setDimensions,
 * parseCommonAttributes/readFrame, parseChildren/parseElement, applyAttribute/notifyAttributeChanged);
 * both are kept here, each pair being one member.
 */
public class BaseLayerView extends ViewGroup implements AnimatedItem, GestureListener, NodeListener,
        Coordinate.WidgetListener {

    public AnimationEngine engine;
    public AnimationEngine host;
    public String name;
    public GroupElement parent;
    /** The layered group whose source-less images a compositing image blends with. */
    public GroupElement images;

    /**
     * Created by initCoordinates, first without a parser in the constructor and again by
     * parseCommonAttributes, which replaces every Coordinate; xProp, yProp, widthProp and
     * heightProp are the very same objects as x, y, width and height.
     */
    public Coordinate x, y, width, height, rotation, pivotX, pivotY, alpha, visibility;
    public Coordinate xProp, yProp, widthProp, heightProp;
    public Rect dstRect = new Rect();
    public Rect bounds = dstRect;
    /**
     * Offsets added up by translateBy and applied on top of x and y in updatePlacement; nothing in
     * this class sets them back to zero.
     */
    public float offsetX, offsetY;

    public BaseLayerView(AnimationEngine engine) {
        // The engine's host serves as the Context the view is built with.
        super(engine.host);
        this.engine = engine;
        this.host = engine;
        // A ViewGroup skips its own drawing by default; clearing that lets subclasses paint, and
        // turning off child clipping lets children draw outside this view's bounds.
        setWillNotDraw(false);
        setClipChildren(false);
        // Gives every Coordinate its default (0, alpha 255, visibility 1), so the fields exist
        // before any XML is read.
        initCoordinates(null);
    }

    public final void initCoordinates(XmlPullParser xpp) {
        // Each Coordinate gets this element as its listener; the first attribute name wins over
        // its alias, e.g. w is read before width.
        x = xProp = new Coordinate(engine, "x", attr(xpp, "x", null), 0, this, true);
        y = yProp = new Coordinate(engine, "y", attr(xpp, "y", null), 0, this, true);
        width = widthProp = new Coordinate(engine, "width", attr(xpp, "w", "width"), 0, this, true);
        height = heightProp = new Coordinate(engine, "height", attr(xpp, "h", "height"), 0, this, true);
        rotation = new Coordinate(engine, "rotation", attr(xpp, "rotation", "angle"), 0, this, false);
        pivotX = new Coordinate(engine, "pivotX", attr(xpp, "pivotX", "centerX"), 0, this, true);
        pivotY = new Coordinate(engine, "pivotY", attr(xpp, "pivotY", "centerY"), 0, this, true);
        alpha = new Coordinate(engine, "alpha", attr(xpp, "alpha", null), 255, this, false);
        visibility = new Coordinate(engine, "visibility", attr(xpp, "visibility", null), 1, this, false);
    }

    public static String attr(XmlPullParser xpp, String name, String alias) {
        // With no parser every attribute counts as absent, which is how the constructor gets the
        // defaults.
        if (xpp == null) return null;
        String value = xpp.getAttributeValue(null, name);
        if (value == null && alias != null) value = xpp.getAttributeValue(null, alias);
        return value;
    }

    /**
     * Reads name and the placement attributes of the element the parser is on.
     */
    public void parseCommonAttributes(XmlPullParser xpp) {
        name = xpp.getAttributeValue(null, "name");
        initCoordinates(xpp);
        // Bounds take the size truncated to whole pixels, e.g. a width of 10.7 gives 10.
        bounds.set(0, 0, (int) width.getValue(), (int) height.getValue());
        updatePlacement();
    }

    public void readFrame(XmlPullParser xpp) {
        parseCommonAttributes(xpp);
    }

    /**
     * Advances to the element's end tag, or to its first child start tag, where the parser is
     * left for the caller. False when the document ends first or the XML is malformed.
     */
    public boolean parseChildren(XmlPullParser xpp, String endTag) {
        try {
            while (true) {
                // Text and unrelated end tags are skipped; any start tag stops the loop so the
                // caller can handle the child, and an end tag counts only when its name matches
                // endTag.
                int event = xpp.next();
                if (event == XmlPullParser.START_TAG) return true;
                if (event == XmlPullParser.END_TAG && endTag.equals(xpp.getName())) return true;
                if (event == XmlPullParser.END_DOCUMENT) return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean parseElement(XmlPullParser xpp, String endTag) {
        return parseChildren(xpp, endTag);
    }

    @Override
    public void notifyAttributeChanged(String attr, float value) {
        applyAttribute(attr, value);
    }

    public void applyAttribute(String attr, float value) {
        // Only a size change alters bounds and asks for a new layout; every attribute re-places
        // and redraws the view.
        if ("width".equals(attr) || "height".equals(attr)) {
            bounds.set(0, 0, (int) width.getValue(), (int) height.getValue());
            requestLayout();
        }
        updatePlacement();
        invalidate();
    }

    public void applyClickableAttr(String value) {
    }

    public boolean isCompositing() {
        return false;
    }

    public void setSize(int w, int h) {
        // Writes the Coordinates' value fields directly instead of going through applyAttribute,
        // then updates bounds, layout and drawing itself.
        width.value = w;
        height.value = h;
        bounds.set(0, 0, w, h);
        requestLayout();
        invalidate();
    }

    public void setDimensions(int w, int h) {
        setSize(w, h);
    }

    /**
     * Joins the group: the group tells this element of its attribute changes, and the view is
     * added to the root view. In a layered group, the group's images are what it composites with.
     */
    public void setParent(GroupElement parent) {
        this.parent = parent;
        parent.addListener(this);
        // Only a layered value of exactly 1 makes the parent the compositing set; otherwise images
        // keeps whatever it held.
        if (parent.layeredProp != null && parent.layeredProp.evaluate() == 1.0F) images = parent;
        // The view joins the root view, not the group, which is why updatePlacement adds the
        // parent's absolute values.
        engine.host.addElement(this);
        updatePlacement();
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Position is the parent's absolute position plus x/y and any timeline offset; alpha and
     * visibility multiply down the parent chain.
     */
    public void updatePlacement() {
        // Returns early while the Coordinates have not been created.
        if (x == null) return;
        float px = x.getValue() + offsetX;
        float py = y.getValue() + offsetY;
        float rot = rotation.getValue();
        float a = alpha.getValue();
        float vis = visibility.getValue();
        // A parent without xProp contributes nothing, so the element is then placed by its own
        // values alone.
        if (parent != null && parent.xProp != null) {
            px += parent.getAbsoluteX();
            py += parent.getAbsoluteY();
            rot += parent.getAbsoluteRotation();
            // Example: alpha 200 under a parent alpha of 128 gives 200 * 128 / 255, about 100.4,
            // which becomes a view alpha of about 0.39; values outside 0..255 are clamped first.
            a = a * parent.getAlpha() / 255.0F;
            vis *= parent.getAbsoluteVisibility();
        }
        setTranslationX(px);
        setTranslationY(py);
        setPivotX(pivotX.getValue());
        setPivotY(pivotY.getValue());
        super.setRotation(rot);
        setAlpha(Math.max(0, Math.min(255, a)) / 255.0F);
        // Any non-zero product keeps the view visible; INVISIBLE still keeps the view's layout
        // space.
        setVisibility(vis != 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size comes from the Coordinates and ignores the specs the root view passes.
        setMeasuredDimension((int) width.getValue(), (int) height.getValue());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is laid out to fill this view's full area.
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }

    // AnimatedItem: a parent's attribute change arrives as setText(attribute name).
    @Override
    public void setText(String attribute) {
        updatePlacement();
    }

    @Override
    public void setOpacity(float opacity) {
        alpha.value = opacity;
        updatePlacement();
    }

    @Override
    public void setSize(float size) {
        // Scales the view about its pivot without touching width or height, so bounds and
        // measurement keep the unscaled size.
        setScaleX(size);
        setScaleY(size);
    }

    @Override
    public void setAngle(float angle) {
        rotation.value = angle;
        updatePlacement();
    }

    @Override
    public void moveTo(float x, float y) {
        this.x.value = x;
        this.y.value = y;
        updatePlacement();
    }

    @Override
    public void setPosition(float x, float y) {
        moveTo(x, y);
    }

    @Override
    public void translateBy(float dx, float dy) {
        // Offsets add up across calls, e.g. translateBy(5, 0) twice places the view 10 pixels
        // right of x.
        offsetX += dx;
        offsetY += dy;
        updatePlacement();
    }

    @Override
    public void hide() {
    }

    @Override
    public void show() {
    }

    @Override
    public AnimationEngine getConverter() {
        return engine;
    }

    // GestureListener: plain elements take no touch; painting images and widgets override.
    @Override
    public void scrollBy(float distanceX, float distanceY) {
    }

    @Override
    public void flingBy(float velocityX, float velocityY) {
    }

    @Override
    public void pressAt(float x, float y) {
    }

    @Override
    public void dragBy(float dx, float dy) {
    }

    /**
     * True while the element is not shown, so it takes no touch.
     */
    @Override
    public boolean onStop() {
        return getVisibility() != VISIBLE;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void reset() {
    }

    public boolean interceptsTouch(float x, float y) {
        return false;
    }

    @Override
    public boolean isHit(float x, float y) {
        // Subclasses take touches by overriding interceptsTouch; the default refuses every point.
        return interceptsTouch(x, y);
    }

    // NodeListener: "true", "false" or "toggle" shows, hides or flips the element.
    @Override
    public void onAttach(String value) {
    }

    @Override
    public void onDetach(String value) {
        // value must not be null, since equals is called on it; strings other than the three leave
        // visibility unchanged.
        if (value.equals("true")) {
            visibility.setValue(1);
        } else if (value.equals("false")) {
            visibility.setValue(0);
        } else if (value.equals("toggle")) {
            // Toggle compares against exactly 1, so a fractional visibility such as 0.5 becomes 1.
            visibility.setValue(visibility.getValue() == 1 ? 0 : 1);
        }
    }

    @Override
    public void onRename(String value) {
        // Takes the same true, false and toggle strings as onDetach.
        onDetach(value);
    }
}
