/*
 * Sits between the engine and Android: views the engine builds use this wrapper as their Context,
 * drawing elements join the single RootView through addElement, and image requests pass straight
 * to the engine's imageManager. Each view event goes first to engine.listener and then, for most
 * events, to engine.viewListener, each only when it is set. Touch moves, variable sets, scroll
 * events, requests and the lifecycle calls go to engine.listener alone. RootView hands touches
 * back to engine.onTouch and redraws all children when an image is ready.
 */
package app.ui.drawing;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Map;

import app.theme.engine.host.ImageHost;
import app.ui.animation.AnimationEngine;
import app.ui.listener.Snapshot;
import app.ui.listener.ViewEventListener;
import app.ui.listener.ViewListener;

/**
 * The engine's side of the host: the Context its views are made with, the root view they are
 * added to, the image source (an ImageManager behind createLayer/createBitmap) and the relay of
 * view events to the listeners handed in by the game.
 */
public class NodeHost extends ContextWrapper implements ViewEventListener, ImageHost {

    public AnimationEngine engine;
    public RootView root;
    /**
     * Every element added, views and non-views alike, kept in the order added; nothing in this
     * class removes them.
     */
    public ArrayList<Object> elements = new ArrayList<>();

    public NodeHost(Context base, AnimationEngine engine) {
        super(base);
        this.engine = engine;
        // The root view is built on the base Context, and as an inner class it reaches this host's
        // engine.
        this.root = new RootView(base);
    }

    /**
     * Views go into the root view; other elements (groups) are only kept.
     */
    public void addElement(Object element) {
        elements.add(element);
        if (element instanceof View) {
            View view = (View) element;
            // A view that already has a parent is only recorded, never moved; new views get
            // WRAP_CONTENT, and their onMeasure decides the real size, e.g. BaseLayerView reports
            // its Coordinates' size.
            if (view.getParent() == null) {
                root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public Renderer getRenderer() {
        // The root view is the renderer that image loads report to.
        return root;
    }

    @Override
    public Snapshot createLayer(String name, float zOrder, int type) {
        // Both image calls delegate to engine.imageManager without a null check, so it must exist
        // before the first layer or bitmap is requested.
        return engine.imageManager.getHandle(name, zOrder, type);
    }

    @Override
    public Snapshot createBitmap(int width, int height, Bitmap.Config bitmapConfig) {
        return engine.imageManager.createBitmap(width, height, bitmapConfig);
    }

    @Override
    public void onIntent(Intent intent) {
        if (engine.listener != null) engine.listener.onIntent(intent);
    }

    @Override
    public void onValueEvent(String event, int index, String value) {
        // listener hears each event before viewListener, and a listener that is null is skipped.
        if (engine.listener != null) engine.listener.onValueEvent(event, index, value);
        if (engine.viewListener != null) engine.viewListener.onValueEvent(event, index, value);
    }

    @Override
    public void onViewEvent(View view, Map params) {
        if (engine.listener != null) engine.listener.onViewEvent(view, params);
        if (engine.viewListener != null) engine.viewListener.onViewEvent(view, params);
    }

    @Override
    public void onTrackEvent(String trackId, int flag, int count, Map params) {
        if (engine.listener != null) engine.listener.onTrackEvent(trackId, flag, count, params);
        if (engine.viewListener != null) engine.viewListener.onTrackEvent(trackId, flag, count, params);
    }

    @Override
    public void onTagEvent(String tag, int color, int first, int count, Map params) {
        if (engine.listener != null) engine.listener.onTagEvent(tag, color, first, count, params);
        if (engine.viewListener != null) engine.viewListener.onTagEvent(tag, color, first, count, params);
    }

    @Override
    public void onTimedEvent(String tag, int color, int first, int count, Map params) {
        if (engine.listener != null) engine.listener.onTimedEvent(tag, color, first, count, params);
        if (engine.viewListener != null) engine.viewListener.onTimedEvent(tag, color, first, count, params);
    }

    @Override
    public void onAction(String action, int screenWidth, int screenHeight, int screenMode, Map params) {
        if (engine.listener != null) engine.listener.onAction(action, screenWidth, screenHeight, screenMode, params);
        if (engine.viewListener != null) engine.viewListener.onAction(action, screenWidth, screenHeight, screenMode, params);
    }

    @Override
    public void onFling(MotionEvent me1, MotionEvent me2, float vx, float vy) {
        if (engine.listener != null) engine.listener.onFling(me1, me2, vx, vy);
        if (engine.viewListener != null) engine.viewListener.onFling(me1, me2, vx, vy);
    }

    @Override
    public void onTouchDown(MotionEvent me, int vx, int vy) {
        if (engine.listener != null) engine.listener.onTouchDown(me, vx, vy);
        if (engine.viewListener != null) engine.viewListener.onTouchDown(me, vx, vy);
    }

    @Override
    public void onTouchMove(MotionEvent me, int vx, int vy) {
        // Touch moves reach only listener, unlike touch down and touch up, which also reach
        // viewListener.
        if (engine.listener != null) engine.listener.onTouchMove(me, vx, vy);
    }

    @Override
    public void onTouchUp(MotionEvent me, int vx, int vy) {
        if (engine.listener != null) engine.listener.onTouchUp(me, vx, vy);
        if (engine.viewListener != null) engine.viewListener.onTouchUp(me, vx, vy);
    }

    @Override
    public void onSetVariables(String type, String[] variables) {
        if (engine.listener != null) engine.listener.onSetVariables(type, variables);
    }

    @Override
    public void onScrollEvent(String tagMap, float x, boolean left, boolean start) {
        if (engine.listener != null) engine.listener.onScrollEvent(tagMap, x, left, start);
    }

    @Override
    public void onPage(String page) {
        if (engine.listener != null) engine.listener.onPage(page);
        if (engine.viewListener != null) engine.viewListener.onPage(page);
    }

    @Override
    public void onRequest(String fwallpaper, String[] optional, String url, String[] returnValues, String method,
                          String messageProperty, String[] parameters, String[] headers) {
        if (engine.listener != null) engine.listener.onRequest(fwallpaper, optional, url, returnValues, method,
                messageProperty, parameters, headers);
    }

    @Override
    public void onResume() {
        if (engine.listener != null) engine.listener.onResume();
    }

    @Override
    public void onDelay(long delay) {
        if (engine.listener != null) engine.listener.onDelay(delay);
    }

    @Override
    public void onStart() {
        if (engine.listener != null) engine.listener.onStart();
    }

    @Override
    public void onStop() {
        if (engine.listener != null) engine.listener.onStop();
    }

    @Override
    public void onRefresh() {
        if (engine.listener != null) engine.listener.onRefresh();
    }

    /**
     * The skin's root view: touches go to the engine, and a (re)loaded image redraws the views.
     */
    public class RootView extends FrameLayout implements Renderer {
        public RootView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The engine's answer decides whether the root view consumes the touch and goes on
            // receiving the gesture.
            return engine.onTouch(event);
        }

        @Override
        public void invalidate(Snapshot snapshot) {
            // post runs the redraw on the UI thread, so image loads may call this from any thread.
            post(new Runnable() {
                @Override
                public void run() {
                    // Children draw as separate views, so each one is invalidated before the root
                    // itself.
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        child.invalidate();
                    }
                    invalidate();
                }
            });
        }
    }
}
