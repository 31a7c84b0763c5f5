/*
 * Loads a skin file and drives it. createView parses the XML into the host's view tree, and while
 * it does, elements register themselves in namedItems, widgets, views and animations. startAll
 * then posts the ticker; its tick moves every animation to the elapsed time, redraws, and reposts
 * itself at the frame rate until stopAll or setPaused(true) removes it. onTouch picks one gesture
 * target on down and feeds it the rest of the gesture. Everything runs through the main looper's
 * handler, and the lists are public fields shared with the elements.
 */
package app.ui.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import app.bitmap.ImageManager;
import app.formula.tree.Coordinate;
import app.formula.xml.BinderParser;
import app.formula.xml.PropertyCache;
import app.formula.xml.PropertyListener;
import app.formula.xml.XmlArrayVariable;
import app.ui.drawing.BackgroundImageView;
import app.ui.drawing.BaseLayerView;
import app.ui.drawing.GroupElement;
import app.ui.drawing.NodeHost;
import app.ui.listener.Snapshot;
import app.ui.listener.ViewEventListener;
import app.ui.listener.ViewListener;
import app.ui.skin.animation.Animation;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.Converter;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.GestureListener;

/**
 * Reads a skin XML file into views, variables and animations, runs the frame clock and routes
 * touches to the buttons, sliders and painting images of the skin. The skin's root element is
 * read as a Group; next to the drawing elements it may hold VarArray, Binders and String entries.
 */
public class AnimationEngine {

    public static int DESIGN_WIDTH = 1080;
    public static int DESIGN_HEIGHT = 1920;

    public Context context;
    public ViewEventListener listener;
    public ViewListener viewListener;
    public NodeHost host;
    public ImageManager imageManager;
    public PropertyCache propertyCache;
    public StringTable strings = new StringTable();

    public ArrayList<GestureListener> views = new ArrayList<>();
    public ArrayList<Object> widgets = new ArrayList<>();
    public HashMap<String, Object> namedItems = new HashMap<>();
    public ArrayList<Animation> animations = new ArrayList<>();
    public ArrayList<Snapshot> layers = new ArrayList<>();
    public GroupElement root;

    public Thread mainThread;
    public Handler handler;

    public int frameCount;
    public int mode;
    public int count;
    /**
     * Frames per second: tick waits 1000 / frameRate ms, so 30 gives 33 ms. setFrameRate keeps the
     * value above zero.
     */
    public int frameRate = 30;
    /**
     * The skin-to-screen factor, set in createView from the screenWidth attribute and passed to
     * every loaded image.
     */
    public float scale = 1f;
    public float density;
    public String title;
    public String basePath = "";
    public String resourcePath = "";

    public boolean running;
    public boolean paused;
    /**
     * The uptimeMillis at start; it is moved forward on resume so that animation time leaves out
     * pauses.
     */
    public long startTime;
    public long pausedAt;

    /**
     * The target that took the current down; it is null between gestures or when nothing was hit.
     */
    public GestureListener touchTarget;
    public float lastTouchX, lastTouchY;

    /**
     * tick reposts this runnable itself, so removing it from the handler is what stops the frame
     * loop.
     */
    public Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    public AnimationEngine(Context context, ViewEventListener listener) {
        this.context = context;
        this.listener = listener;
        // Keeps the main thread and a handler on its looper, so ticks always run on the UI thread.
        this.mainThread = Looper.getMainLooper().getThread();
        this.handler = new Handler(Looper.getMainLooper());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        this.density = metrics.density;
        this.propertyCache = new PropertyCache(this);
        this.host = new NodeHost(context, this);
        this.imageManager = new ImageManager();
        // The image manager reports to the host and knows the screen size in pixels before any
        // image loads.
        this.imageManager.setOwner(host);
        this.imageManager.setScreenSize(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Builds the view tree of the skin file named by source (its folder is the base and resource
     * path). Returns null when the file can't be read or the skin doesn't parse to its closing tag.
     */
    public View createView(String source, ViewListener callback) {
        viewListener = callback;
        File file = new File(source);
        basePath = file.getParent() == null ? "" : file.getParent() + File.separator;
        resourcePath = basePath;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            int event = parser.next();
            // Skips the prolog, comments and whitespace up to the root element; a document without
            // one returns null.
            while (event != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_DOCUMENT) return null;
                event = parser.next();
            }
            // The root's own tag name becomes the end tag that the group reads up to.
            String rootTag = parser.getName();
            title = parser.getAttributeValue(null, "name");
            String rate = parser.getAttributeValue(null, "frameRate");
            // A non-numeric frameRate or screenWidth throws, which ends in the catch with null.
            if (rate != null) setFrameRate(Integer.parseInt(rate));
            String designWidth = parser.getAttributeValue(null, "screenWidth");
            if (designWidth != null && getScreenWidth() > 0) {
                // For a skin designed 720 pixels wide on a 1080-pixel screen, scale is 1080 / 720
                // = 1.5.
                scale = getScreenWidth() / Float.parseFloat(designWidth);
            }
            root = new GroupElement(this);
            // The factories are registered before readElement so that VarArray, Binders and String
            // entries are recognized while the root is read.
            addDataFactories(root);
            if (!root.readElement(parser, rootTag)) {
                return null;
            }
            // Counts the named items registered during parsing.
            count = namedItems.size();
            // Returns the host's root view, which parsing filled, not the group itself.
            return host.root;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // A failure to close is ignored, because the result is already decided.
            try {
                if (in != null) in.close();
            } catch (Exception e) {
            }
        }
    }

    public final void addDataFactories(GroupElement group) {
        // Each factory consumes its element from the parser, adds nothing to the view tree and
        // returns null.
        group.elementFactories.put("VarArray", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                new XmlArrayVariable(AnimationEngine.this).parse(parser);
                return null;
            }
        });
        group.elementFactories.put("Binders", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                new BinderParser(AnimationEngine.this).parseBinders(parser, "Binders");
                return null;
            }
        });
        group.elementFactories.put("String", new Converter<XmlPullParser, Void>() {
            @Override
            public Void apply(XmlPullParser parser) {
                // An entry without a name is dropped by StringTable.put, and a repeated name keeps
                // the later value.
                strings.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                return null;
            }
        });
    }

    public View findView(String name) {
        Object item = namedItems.get(name);
        // Unknown names, and named items that are not views, give null.
        return item instanceof View ? (View) item : null;
    }

    public View findViewByName(String name) {
        return findView(name);
    }

    public void startAll() {
        // A second call while running does nothing, so the clock is not restarted.
        if (running) return;
        running = true;
        paused = false;
        startTime = SystemClock.uptimeMillis();
        for (Animation animation : animations) animation.play();
        if (viewListener != null) viewListener.onStart();
        host.onStart();
        // The first frame runs on the next handler turn, not inside this call.
        handler.post(ticker);
    }

    public void stopAll() {
        // Clears running but leaves paused as it is; the listener and the host are told even if
        // the engine was not running.
        running = false;
        handler.removeCallbacks(ticker);
        for (Animation animation : animations) animation.stop();
        if (viewListener != null) viewListener.onStop();
        host.onStop();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFrameRate(int frameRate) {
        if (frameRate > 0) this.frameRate = frameRate;
    }

    /**
     * While paused no frames run and the animation clock stands still.
     */
    public void setPaused(boolean value) {
        // A repeated call with the same value changes nothing, so pausedAt keeps the time of the
        // first pause.
        if (value == paused) return;
        paused = value;
        if (value) {
            pausedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(ticker);
        } else {
            // Shifts the start by the paused span: with start 1000, a pause at 5000 and a resume
            // at 8000, start becomes 4000, so elapsed time resumes at 4000 rather than 7000.
            startTime += SystemClock.uptimeMillis() - pausedAt;
            // While stopped, resuming only unfreezes the clock; the loop waits for startAll.
            if (running) handler.post(ticker);
        }
    }

    public void reset() {
        frameCount = 0;
        startTime = SystemClock.uptimeMillis();
        // The running state is untouched; the next tick measures time from this new start.
        for (Animation animation : animations) animation.reset();
    }

    /**
     * One frame: every animation is set to the time since start, the views redraw, and each layer
     * added through addListener gets the frame drawn into its bitmap.
     */
    public final void tick() {
        if (!running || paused) return;
        long time = SystemClock.uptimeMillis() - startTime;
        // Iterates over a copy so an animation can add animations during update without breaking
        // the loop; new ones join on the next frame.
        for (Animation animation : new ArrayList<>(animations)) animation.update(time);
        frameCount++;
        host.root.invalidate();
        for (Snapshot layer : layers) {
            if (layer.getBitmap() != null) {
                // Every frame, each layer's bitmap has the whole root view drawn onto it, with no
                // clearing first.
                host.root.draw(new Canvas(layer.getBitmap()));
            }
        }
        // This is integer division: 60 fps gives 16 ms, and rates above 1000 give 0, so the ticker
        // reposts at once.
        handler.postDelayed(ticker, 1000 / frameRate);
    }

    public void addListener(Snapshot layer) {
        layers.add(layer);
    }

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    public float getFloatValue(String key) {
        // Converts whatever the property cache holds for the key through Coordinate.toFloat.
        return Coordinate.toFloat(propertyCache.getProperty(key));
    }

    public void setVariable(String name, String value) {
        propertyCache.setProperty(name, value);
    }

    public void registerReference(String name, PropertyListener listener) {
        propertyCache.addListener(name, listener);
    }

    public Snapshot loadImage(String name, View view, int level) {
        // The image path is resourcePath plus the name, and the image is loaded at the engine's
        // scale.
        return host.createLayer(resourcePath + name, scale, level);
    }

    public Snapshot createSnapshot(String name, View view, int level) {
        return loadImage(name, view, level);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public Rect getLayerBounds(BaseLayerView view) {
        // The position comes from the translation, not from layout; e.g. a translation of (10, 20)
        // and a size of 100x50 give (10, 20, 110, 70).
        int left = (int) view.getTranslationX();
        int top = (int) view.getTranslationY();
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    public Rect getImageBounds(BackgroundImageView view) {
        // Uses the layout position instead, so any translation is left out.
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * Down goes to the first visible widget or painting view hit (flingBy), moves to it as
     * dragBy/pressAt, up as scrollBy, and an up inside it also counts as a click (onRefresh).
     */
    public boolean onTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchTarget = null;
                ArrayList<GestureListener> targets = new ArrayList<>();
                // Widgets are tried before views, each in the order they were added, and only the
                // first hit takes the gesture.
                for (Object widget : widgets) {
                    if (widget instanceof GestureListener) targets.add((GestureListener) widget);
                }
                targets.addAll(views);
                for (GestureListener target : targets) {
                    // Targets whose onStop() returns true are passed over.
                    if (!target.onStop() && target.isHit(x, y)) {
                        touchTarget = target;
                        target.flingBy(x, y);
                        break;
                    }
                }
                // The host sees every event, whether or not a target took it.
                host.onTouchDown(event, (int) x, (int) y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget != null) {
                    // The delta is measured from the previous event, and lastTouchX/Y are set on
                    // down too, so the first move measures from the down point.
                    touchTarget.dragBy(x - lastTouchX, y - lastTouchY);
                    touchTarget.pressAt(x, y);
                }
                host.onTouchMove(event, (int) x, (int) y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchTarget != null) {
                    touchTarget.scrollBy(x, y);
                    // A cancel ends the gesture without a click, and so does an up outside the
                    // target.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && touchTarget.isHit(x, y)) {
                        touchTarget.onRefresh();
                    }
                    touchTarget = null;
                }
                host.onTouchUp(event, (int) x, (int) y);
                break;
        }
        lastTouchX = x;
        lastTouchY = y;
        // Returns true on down and while a target holds the gesture, so the caller keeps sending
        // moves; after up the target is cleared and the result is false.
        return touchTarget != null || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /**
     * Named strings of the skin, read from its String entries; "@name" values look them up.
     */
    public static class StringTable {
        public HashMap<String, String> values = new HashMap<>();

        public void put(String name, String value) {
            if (name != null) values.put(name, value);
        }

        public String lookup(String name) {
            // Returns null for an unknown name.
            return values.get(name);
        }
    }
}
