/*
 * A view group that holds one content child and draws a bitmap, decoded from a file path, over it
 * after the child draws. Most public methods pass straight through to the content child. The
 * recycle callback frees the cached bitmap and asks for a redraw, so the next draw decodes the
 * file again. Measuring and layout give the child the whole view, and size the view to zero once
 * the content has been released.
 */
package app.ui.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.ViewGroup;

import org.xmlpull.v1.XmlPullParser;

import app.ui.animation.AnimationEngine;
import ooOo0o.o0OO0o.O0OOO0o0.OoOOo0.timeline.NodeListener;

public class BackgroundImageView extends ViewGroup implements NodeListener {
    public AnimationEngine host;
    public Bitmap background;
    public ContentView content;
    public String imagePath;
	
    public BackgroundImageView(AnimationEngine animationEngine) {
        super(animationEngine.host);
        host = animationEngine;
        // The callback is an inner class so that it can reach this view's cached bitmap and its
        // invalidate.
        content = new ContentView(animationEngine, new BackgroundRecycler());
        addView(content);
    }
    
    public class BackgroundRecycler implements ContentView.RecycleCallback {

        // Drops the cached background so the next draw reloads it.
        @Override
        public void onContentReady() {
            if (background != null && !background.isRecycled()) {
                background.recycle();
                background = null;
            }
            // getHandler returns null while the view is not attached, and then no redraw is
            // scheduled. Otherwise the invalidate is queued on the UI thread rather than run here.
            Handler handler = getHandler();
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    }, 0);
            }
        }
    }
    
    public float getContentSpacing() {
        return content.getSpacing();
    }

    /**
     * After this, content is null, and the forwarding methods below use it without a check. Call
     * them only before release.
     */
    public void release() {
        if (content != null) {
            content.release();
            content = null;
        }
    }
    
    public float getContentAlpha() {
        return content.getAlphaLevel();
    }

    public void configureContent(String source, int index, String title, String summary, String extra) {
        content.configure(source, index, title, summary, extra);
    }

    public float getContentOffset() {
        return content.getOffset();
    }

    public void setContentFlags(boolean prv, boolean nxt) {
        content.setNavigation(prv, nxt);
    }

    public boolean parseContent(org.xmlpull.v1.XmlPullParser parser, String endTag) {
        return content.parse(parser);
    }

    public void refreshContent() {
        content.refresh();
    }
    
    @Override
    public void onAttach(String value) {
        
    }

    @Override
    public void onDetach(String value) {
        content.detach(value);
    }

    @Override
    public void onRename(String value) {}

    @Override
    public String getName() {
        return content.getNodeName();
    }

    @Override
    public void dispatchDraw(Canvas canvas){
        super.dispatchDraw(canvas);
        // Nothing is drawn once the content is gone or released, or before a path has been set.
        if (content == null || content.released || imagePath == null) {
            return;
        }
        // The file is decoded only when nothing is cached. If decoding fails, background stays
        // null and the next draw tries again.
        if (background == null) {
            background = BitmapFactory.decodeFile(imagePath);
        }
        if (background != null) {
            // A null source rectangle takes the whole bitmap, stretched to the view. For example,
            // a 100x50 image in a 200x200 view is scaled 2x across and 4x down.
            canvas.drawBitmap(background, null, new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), null);
        }

    }

    public void setContentEnabled(boolean value) {
        content.setActive(value);
    }

    public void setImagePath(String imgName) {
        // This is plain string joining, so the base path needs its own trailing separator. A
        // bitmap that is already cached is kept until the recycle callback clears it.
        this.imagePath = host.basePath + imgName;
    }
    
    public void prepareContent() {
        content.prepare();
    }

    public void setContentScale(float scale)
    {
        content.setScale(scale);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (content == null) {
            return;
        }
        // The child always fills the view from the top-left corner.
        content.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (content == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        content.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(content.getMeasuredWidth(), content.getMeasuredHeight());

    }

    public float getContentOpacity() {
        return content.getOpacity();
    }

}
