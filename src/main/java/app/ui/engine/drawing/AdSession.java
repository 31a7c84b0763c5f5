/*
 * Displays one image element of an animated scene, configured from XML attributes; its picture
 * comes from a snapshot created by the host, an explicitly set bitmap, or a file decoded on a
 * background thread. parseAttributes resolves the source name directly, through an "srcid" value
 * that adds a suffix, or through an expression whose result arrives in onResult, and the direct,
 * srcid and expression routes all end in loadSnapshot. draw prefers the background-decoded bitmap,
 * then a stroke layer that the touch callbacks extend with a path, then drawContent for masks,
 * xfermode compositing or plain drawing. The decoded bitmap is guarded by this object's monitor
 * because the decoding thread writes it while draw reads it.
 */
package app.ui.engine.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import app.formula.tree.Coordinate;
import app.formula.tree.ExpressionNode;
import app.ui.animation.AnimationEngine;
import app.ui.listener.Snapshot;
import app.ui.listener.ViewEventListener;
import app.ui.graphics.XfermodeFactory;
import app.ui.drawing.BaseLayerView;
import app.ui.drawing.CompositeView;
import app.ui.drawing.GroupElement;

public class AdSession extends BaseLayerView implements ExpressionNode.ResultListener
{
	public Snapshot snapshot;
	public String src;
	public Bitmap sourceBitmap;
	public StrokeLayer strokeLayer;
	public Path path;
	/**
	 * Element position captured when a stroke layer is attached; it is subtracted from touch
	 * points so the path is in element-local coordinates.
	 */
	public float anchorX, anchorY;
	/**
	 * Last point added to the path, used by pressAt's jitter threshold.
	 */
	public float lastX, lastY;
	public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	public String resolvedSrc;
	/**
	 * Passed to host.createSnapshot; 3 unless the "forceLoad" attribute parses as an int.
	 */
	public int forceLoad;
	public HandlerThread handlerThread;
	public Handler handler;
    /**
     * One buffer sized from the image bounds and handed to every background decode through
     * decodeOptions.inBitmap.
     */
    public Bitmap reusableBitmap;
    public BitmapFactory.Options decodeOptions;
    
    /**
     * Last non-null bitmap drawn by drawContent, reused while getBitmap returns null and this
     * bitmap is not recycled.
     */
    public Bitmap lastBitmap = null;
    public Paint paint = null;
    public boolean loading;
    /**
     * Written by the decoding thread under the monitor; while non-null, draw shows only this
     * bitmap.
     */
    public Bitmap decodedBitmap;
    public CompositeView composite;
    public String xfermode;
	
	public AdSession(AnimationEngine host)
	{
		super(host);
		forceLoad = 3;
	}

	@Override
	public boolean isCompositing()
	{
		// Needs both a non-null images group and a non-empty xfermode name.
		return (images != null && !TextUtils.isEmpty(xfermode));
	}
	
	/**
	 * Uses src unchanged as the resolved name and returns loadSnapshot's success.
	 */
	public final boolean initSource(XmlPullParser xpp) {
		resolvedSrc = src;
		return loadSnapshot();
	}
	
	@Override
	public void notifyAttributeChanged(String attr, float value)
	{
		 if (attr == null)
			 return;
    	if (attr.equals("srcid")) {
			// Inserts the value before the last extension, so src must contain a dot: "img/a.png"
			// with value 2.7 becomes "img/a_2.png".
			int dotPos = src.lastIndexOf('.');
			resolvedSrc = src.substring(0, dotPos) + "_" + (int)value + src.substring(dotPos);
			loadSnapshot();
    	} else
    		super.notifyAttributeChanged(attr, value);
	}
	
	@Override
	public void scrollBy(float dx, float dy)
	{
		// Ends the stroke; the next draw releases the layer and hides this element.
		if (strokeLayer != null && getVisibility() == VISIBLE)
			strokeLayer.finish();
	}
	
	@Override
	public void dragBy(float dx, float dy) { /* nothing */ }

	@Override
	public void flingBy(float dx, float dy)
	{
		if (strokeLayer != null && getVisibility() == VISIBLE)
		{
			lastX = dx;
			lastY = dy;
			// Starts a new subpath at the fling point rather than joining it to the previous one.
			path.moveTo(dx-anchorX, dy-anchorY);
		}
	}

	@Override
	public void pressAt(float dx, float dy)
	{
		if (strokeLayer != null && getVisibility() == VISIBLE)
		{
			float x = Math.abs(dx-lastX);
			float y = Math.abs(dy-lastY);

			// Moves of 3 px or less on both axes add no segment, which filters jitter. The last
			// point advances only when a segment is added.
			if (x > 3 || y > 3)
			{
				path.lineTo(dx-anchorX, dy-anchorY);
				lastX = dx;
				lastY = dy;
			}
			
			// Redraws even when no segment was added.
			invalidate();
		}
	}

	@Override
	public boolean interceptsTouch(float dx, float dy) { return true; } // intercept input

	public boolean parseAttributes(XmlPullParser xpp, String endTag)
	{
		readFrame(xpp);
		
    	try {
    		src = xpp.getAttributeValue(null, "src");
			setupLayoutListener(xpp.getAttributeValue(null, "viewlistener"));
			xfermode = xpp.getAttributeValue(null, "xfermode");
			if (!TextUtils.isEmpty(xfermode)) {
				paint = new Paint();
				paint.setAntiAlias(true);
			}
			
			if (src != null)
			{
				// An '@' prefix means the rest is a key into host.strings; an empty src throws
				// here, which the outer catch turns into false.
				if (src.charAt(0) == '@')
					src = host.strings.lookup(src.substring(1));
				
				String srcID = xpp.getAttributeValue(null, "srcid");
				if (srcID != null)
				{
					// No snapshot is loaded on this branch; notifyAttributeChanged handles "srcid"
					// values.
					new Coordinate(host, "srcid", srcID, 0, this, false);
				} else {
					if (!initSource(xpp)) return false;
				}
			} else {
				String srcExpression = xpp.getAttributeValue(null, "srcExp");
				if (srcExpression != null)
				{
					// This object is the listener, so the expression's result reaches onResult and
					// is loaded there.
					new ExpressionNode(host, srcExpression, this);
				}
			}
				
			String fl = xpp.getAttributeValue(null, "forceLoad");
			if (!TextUtils.isEmpty(fl))
				try {
					forceLoad = Integer.parseInt(fl);
				} catch (Throwable e) {
					
				}
			
			if (!parseElement(xpp, endTag)) return false;
			
			// After parseElement, the parser's current tag picks an optional child: Mask builds a
			// composite, Paint a stroke layer.
			if (xpp.getName().equals("Mask"))
			{
				composite = new CompositeView(host, this);
				if (!composite.parseComposite(xpp, "Mask")) return false;
			} else if (xpp.getName().equals("Paint"))
			{
				if (!parseStrokeLayer(xpp)) return false;
			}
			return true;
			
    	} catch (Exception e) {
    		e.printStackTrace();
    		return false;
    	}
	}
	
	
	@Override
	public void reset()
	{
		/* nothing to reset */
	}
	
	@Override
	public void onRefresh()
	{
	    // nothing to refresh
	}

	@Override
	public boolean onStop()
	{
		return false;
	}
	
	public final void setupLayoutListener(String viewListenerValue)
	{
		try {
			// Only the exact value "1" registers the listener.
			if (!TextUtils.isEmpty(viewListenerValue) && "1".equals(viewListenerValue))
			{
				layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
				{
					public void onGlobalLayout()
					{
						try {
							if (host == null || host.listener == null) return;

							Map<String, String> event = new HashMap<String, String>();
							if (!TextUtils.isEmpty(AdSession.this.name))
								event.put("name", AdSession.this.name);
							event.put("type", "onGlobalLayout");
							host.listener.onViewEvent(AdSession.this, event);
							
							// The listener removes itself after its first report, so the event is
							// sent at most once.
							AdSession.this.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
							layoutListener = null;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				
				this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}
		} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	public final boolean parseStrokeLayer(XmlPullParser xpp)
	{
		StrokeLayer strokeLayer = new StrokeLayer(host);
		// On a failed parse the layer is discarded and parseAttributes returns false.
		if (strokeLayer.parse(xpp))
		{
			strokeLayer.attachTo(this);
			strokeLayer.start();
			attachStrokeLayer(strokeLayer);
			return true;
		} else {
			return false;
		}
	}
	
	public void setSourceBitmap(String newSrc, Bitmap bitmap)
	{
		src = newSrc;
		// An explicitly set bitmap overrides the snapshot in getBitmap.
		sourceBitmap = bitmap;
		invalidate();
	}
	
	public boolean loadSnapshot()
	{
		try {
			snapshot = host.createSnapshot(resolvedSrc, this, forceLoad);
			// Size comes from the snapshot only when width or height is still 0.
			if (widthProp.getValue() == 0 || heightProp.getValue() == 0)
				setDimensions(snapshot.getWidth(), snapshot.getHeight());
			invalidate();
			return true;
		} catch (Exception e) {
			return false;
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public Bitmap getBitmap()
	{
		// An explicitly set bitmap overrides the snapshot; null while neither is loaded.
		if (sourceBitmap!=null)
			return sourceBitmap;

		return snapshot != null ? snapshot.getBitmap() : null;
	}
	
	@Override
	public void onResult(String result)
	{
		resolvedSrc = result;
		loadSnapshot();
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		try {
			synchronized(this)
			{
				// The background-decoded bitmap takes precedence over every other source.
				if (decodedBitmap!=null) {
					canvas.drawBitmap(decodedBitmap, null, bounds, paint);
					return;
				}
			}
			
			if (snapshot == null && sourceBitmap == null)
				return;
			
			// The stroke layer is used only when a snapshot exists; otherwise drawContent runs.
			if (snapshot != null && strokeLayer != null)
			{
				if (!strokeLayer.isFinished())
				{
					// update path
					strokeLayer.getCanvas().drawPath(path, strokeLayer.getPaint());
	
					// draw strokeLayer
					canvas.drawBitmap(strokeLayer.getBitmap(), 0, 0, null);
				} else {
					// Once finished the layer is freed and the element is set GONE, so it stops
					// drawing.
					strokeLayer.release();
					strokeLayer = null;
					setVisibility(GONE);
				}
			} else {
				drawContent(canvas);
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
	}
	
	public final void drawContent(Canvas canvas) {
		if (composite != null) {
			composite.renderComposite();
			canvas.drawBitmap(composite.getBitmap(), null, bounds, null);
		} else {
			// A mask composite, when present, is rendered and drawn instead of the bitmap.
			Bitmap bitmap = getBitmap();
			
			if (isCompositing()) {
				drawWithXfermode(canvas, bitmap);
				return;	
			}
			
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, null, bounds, paint);
				lastBitmap = bitmap;
			} else if (lastBitmap != null && !lastBitmap.isRecycled()) {
				canvas.drawBitmap(lastBitmap, null, bounds, paint);
			}
		}
	}

	public String getXfermode() {
		return xfermode;
	}
    
    public final void drawWithXfermode(Canvas canvas, Bitmap bitmap) {
    	if (bitmap != null) {
    		// Offscreen layer over the design area: grouped images are drawn first as the
    		// destination, then this bitmap through the xfermode, and restoreToCount merges the
    		// result.
    		int saveCount = canvas.saveLayer(0, 0, AnimationEngine.DESIGN_WIDTH, AnimationEngine.DESIGN_HEIGHT, paint, Canvas.ALL_SAVE_FLAG);
    		
        	if (images != null && images.getImages().size() > 0) {
        		for (AdSession ad : images.getImages()) {
        			Bitmap src = ad.getBitmap();
        			Rect rect = ad.destRect();
        			if (src != null) {
        				canvas.drawBitmap(src, null, rect, null);
        			}
        		}
        	}
        	
        	if (!TextUtils.isEmpty(xfermode))
        		paint.setXfermode(XfermodeFactory.fromName(xfermode));
        	
        	if (bitmap != null)
        		canvas.drawBitmap(bitmap, null, destRect(), paint);
        	
        	// Clears the mode so later plain draws with the same paint are unaffected.
        	paint.setXfermode(null);
    		
    		canvas.restoreToCount(saveCount);
    	}
    }
	public void attachStrokeLayer(StrokeLayer strokeLayer)
	{
		this.strokeLayer = strokeLayer;

		// Each attach starts an empty path anchored at the current position.
		path = new Path();
		anchorX = xProp.getValue();
		anchorY = yProp.getValue();
		
		host.views.add(this);
	}

	@Override
	public boolean onSetAlpha(int alpha)
	{
		// At API 19 and below, false leaves alpha to the framework.
		if (Build.VERSION.SDK_INT <= 19)
			return false;
		
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		
		// Clamps to the paint range, for example 300 becomes 255 and -5 becomes 0.
		if (alpha < 0)
			alpha = 0;
		if (alpha > 255)
			alpha = 255;
		paint.setAlpha(alpha);
		return true;
	}
	
	
	public final Rect destRect() {
		Rect rect = new Rect(bounds);
		float destX = xProp.getValue();
		float destY = yProp.getValue();
		// Float offsets are truncated by the compound assignment: bounds (0,0,100,50) with x 10.7
		// and y 20 give (10,20,110,70).
		rect.left += destX;
		rect.top += destY;
		rect.right += destX;
		rect.bottom += destY;
		return rect;
	}
	@Override
	public void setTranslationX(float translationX) {
		// While compositing, translation is forced to 0.
		if (isCompositing())
			translationX = 0.0f;
		
		super.setTranslationX(translationX);
		// Composite align mode 1 needs a redraw whenever translation changes.
		if (composite != null && composite.getAlignMode() == 1) {
		    invalidate();
		}
	}
	
	@Override
	public void setTranslationY(float translationY) {
		if (isCompositing())
			translationY = 0.0f;
		
		super.setTranslationY(translationY);
		if (composite != null && composite.getAlignMode() == 1) {
		    invalidate();
		}
	}
	/**
     * Decodes the image file on a background thread, reusing one bitmap buffer.
     */
	public void loadImage(final String src) {
    	try {
    		synchronized (this) {
    			if (loading) return;
    		
    			BitmapFactory.Options tmpOpts;
    			// With no size set, only the bounds are read and the size is scaled by density
    			// with rounding, for example 100 px at 1.5 gives 150; the buffer itself stays at
    			// unscaled pixel size.
    			if (widthProp.getValue() == 0 || heightProp.getValue() == 0) {
    				tmpOpts = new BitmapFactory.Options();
    				tmpOpts.inJustDecodeBounds = true;
    				BitmapFactory.decodeFile(host.resourcePath + src, tmpOpts);
    				setDimensions(
    							(int)(tmpOpts.outWidth * host.density + 0.5f), 
    							(int)(tmpOpts.outHeight * host.density + 0.5f));
    				requestLayout(); 
    				if (reusableBitmap == null) {
	    				reusableBitmap = Bitmap.createBitmap(tmpOpts.outWidth, tmpOpts.outHeight, Bitmap.Config.ARGB_8888);
	    				BitmapFactory.Options opts = new BitmapFactory.Options();
	    				decodeOptions = opts;
	    				opts.inDensity = 0;
	    				opts.inScaled = false;//do not scale
	    				opts.inMutable = true;
	    				opts.inSampleSize = 1;
	    				opts.inBitmap = reusableBitmap;
    				}
    			} else if (reusableBitmap == null) {
    				tmpOpts = new BitmapFactory.Options();
    				tmpOpts.inJustDecodeBounds = true;
    				BitmapFactory.decodeFile(host.resourcePath + src, tmpOpts);
    				// If the bounds cannot be read, decodeOptions stays null and each decode
    				// allocates its own bitmap.
    				if (tmpOpts.outWidth > 0 && tmpOpts.outHeight > 0) {
	    				reusableBitmap = Bitmap.createBitmap(tmpOpts.outWidth, tmpOpts.outHeight, Bitmap.Config.ARGB_8888);
	    				BitmapFactory.Options opts = new BitmapFactory.Options();
	    				decodeOptions = opts;
	    				opts.inMutable = true;
	    				opts.inSampleSize = 1;
	    				opts.inBitmap = reusableBitmap;
    				}
    			}
    			
    			// One handler thread is created lazily, so queued decodes run one at a time in
    			// order.
    			if (handlerThread == null) {
    				handlerThread = new HandlerThread("");
    		        handlerThread.start();
    				handler = new Handler(handlerThread.getLooper()){
    		        	
    		    		@Override
    		    		public void handleMessage(Message msg) {
    		    			
    		    			try {
    		    				synchronized (AdSession.this) {
    		    					// The decode runs under the lock because, with inBitmap, it
    		    					// writes into the buffer draw may be showing; failures are
    		    					// swallowed.
    		    					decodedBitmap = BitmapFactory.decodeFile(host.resourcePath + msg.obj, decodeOptions);
    		    				}

    		    				// postInvalidate is used because this runs off the UI thread.
    		    				postInvalidate();
    		    			} catch (Throwable e) {
    		    			}
    		    		
    		    		}
    		        };
    			}
    			
    			Message message = Message.obtain();
    			message.what = 0;
    			message.obj = src;
    			handler.sendMessage(message);
    		}
		} catch (Throwable e) {
		}
    }
	
}
