/*
 * Container layer that parses its own attributes and children from XML, paints an optional
 * background image beneath its children, and filters touch input. Touches are dropped while
 * clickable is false, or when they fall inside the bounds of the engine's view named "jump", which
 * is looked up on each touch down. An optional one-shot global layout listener reports the first
 * completed layout to the engine host. Visibility changes are forwarded to a VisibilityListener,
 * which is cleared along with all children when the view is detached.
 */
package app.ui.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.ui.animation.AnimationEngine;
import app.ui.listener.Snapshot;

public class InteractiveView extends BaseLayerView {

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public boolean clickable = true;
    public Rect hitRect = null;
    public Snapshot backgroundImage;
    public VisibilityListener visibilityListener;

    public InteractiveView(AnimationEngine animationEngine) {
        super(animationEngine);
    }

    public boolean inflateAttributes(XmlPullParser xmlPullParser, String endTag) {
        try {
            parseCommonAttributes(xmlPullParser);
            registerLayoutListener(xmlPullParser.getAttributeValue((String) null, "viewlistener"));
            String attributeValue = xmlPullParser.getAttributeValue((String) null, "bg");
            if (attributeValue != null) {
                // A value starting with '#' is parsed as a color; anything else names an image. An
                // empty value throws at charAt and, like every other exception here, makes the
                // method return false.
                if (attributeValue.charAt(0) == '#') {
                    setBackgroundColor(Color.parseColor(attributeValue));
                } else {
                    this.backgroundImage = engine.loadImage(attributeValue, this, 3);
                }
            }
            if (!parseChildren(xmlPullParser, endTag)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // On touch down, looks up the "jump" view; touches inside its area are not dispatched
    public final boolean hitsJumpArea(MotionEvent motionEvent) {
        // Action 0 is a touch down, so the rectangle is fetched once per gesture and reused for
        // the later move and up events.
        if (motionEvent.getAction() == 0) {
            this.hitRect = getViewRect(engine.findViewByName("jump"));
        }
        Rect rect = this.hitRect;
        // Event coordinates are truncated to ints before the test, and a null rectangle never
        // matches.
        if (rect != null && rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (!this.clickable) {
            return false;
        }
        // Returning false here keeps the event from this view and from all of its children.
        if (hitsJumpArea(motionEvent)) {
            return false;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void draw(Canvas canvas) {
        Snapshot image = this.backgroundImage;
        // The background is drawn first, at the view's origin and without scaling, so the base
        // drawing and the children cover it.
        if (image != null && image.getBitmap() != null) {
            canvas.drawBitmap(this.backgroundImage.getBitmap(), 0.0f, 0.0f, null);
        }
        super.draw(canvas);
    }

    @Override
    public void applyClickableAttr(String value) {
        if (value.equals("true")) {
            this.clickable = true;
        } else if (value.equals("false")) {
            this.clickable = false;
        } else if (value.equals("toggle")) {
            this.clickable = !this.clickable;
        }
    }

    @Override
    public boolean isClickable() {
        return this.clickable;
    }

    public final void registerLayoutListener(String viewListenerAttr) {
        try {
            if (!TextUtils.isEmpty(viewListenerAttr)) {
                // Only the value "1" installs the listener; any other value, including empty or
                // null, does nothing.
                if ("1".equals(viewListenerAttr)) {
                    this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            try {
                                // If the engine or its host is missing, the listener stays
                                // registered and tries again on the next layout pass.
                                if (InteractiveView.this.engine != null && InteractiveView.this.engine.host != null) {
                                    Map map = new HashMap<>();
                                    if (!TextUtils.isEmpty(InteractiveView.this.name)) {
                                        map.put("name", InteractiveView.this.name);
                                    }
                                    map.put("type", "onGlobalLayout");
                                    InteractiveView.this.engine.host.onViewEvent(InteractiveView.this, map);
                                    // The listener removes itself after its first report, so the
                                    // event fires once per registration.
                                    InteractiveView.this.getViewTreeObserver().removeOnGlobalLayoutListener(InteractiveView.this.layoutListener);
                                    InteractiveView.this.layoutListener = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Rect getViewRect(View view) {
        // Returns null for any other type, including a null view, and hitsJumpArea then matches
        // nothing.
        if (view instanceof BaseLayerView) {
            return engine.getLayerBounds((BaseLayerView) view);
        }
        if (view instanceof BackgroundImageView) {
            return engine.getImageBounds((BackgroundImageView) view);
        }
        return null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.visibilityListener = null;
        try {
            // Errors while removing children are swallowed, so detaching does not throw from here.
            if (getChildCount() > 0) {
                removeAllViews();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onVisibilityChanged(View view, int newVisibility) {
        super.onVisibilityChanged(view, newVisibility);
        // The listener receives this view's own visibility, not the newVisibility of the view that
        // changed, which may be an ancestor.
        int visibility = getVisibility();
        VisibilityListener listener = this.visibilityListener;
        if (listener != null) {
            listener.onVisibilityChange(view, visibility);
        }
    }

    public interface VisibilityListener {
        void onVisibilityChange(View view, int visibility);
    }
}
