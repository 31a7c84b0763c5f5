// Stand-in for the VirtualView template library bundled with the vivo ad SDK (repackaged as com.vivo.advv);
// not served by any registry. Plain: holds a tree of virtual views, called members only.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

/** A virtual view: a named node of a template tree; visibility 1 = visible, 0 = invisible, 2 = gone. */
public abstract class ViewBase {

    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    public VafContext mContext;
    public ViewCache mViewCache;
    public int mGravity;
    public float mScaleFactor = 1.0f;
    public float mBorderTopLeftRadius;
    public float mBorderTopRightRadius;
    public float mBorderBottomLeftRadius;
    public float mBorderBottomRightRadius;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected boolean mAutoDL;
    protected boolean mClickable;
    protected boolean mClick2;
    protected int mVisibility = 1;
    protected final List<ViewBase> mChildren = new ArrayList<>();

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void addChild(ViewBase child) {
        mChildren.add(child);
    }

    public List<ViewBase> getChildren() {
        return mChildren;
    }

    /** This view or the first one below it with the given name; null when none has it. */
    public ViewBase findViewBaseByName(String name) {
        if (mName != null && TextUtils.equals(mName, name)) {
            return this;
        }
        for (ViewBase child : mChildren) {
            ViewBase found = child.findViewBaseByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public View getNativeView() {
        return null;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View v = getNativeView();
        if (v != null) {
            v.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    public boolean decideFinalVisibility() {
        return mVisibility == 1;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public void setActionParam(String actionParam) {
        mActionParam = actionParam;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public boolean isClick2() {
        return mClick2;
    }

    public boolean isRtl() {
        View v = getNativeView();
        return v != null && v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public int rp2px(float value) {
        return mContext == null ? (int) value : mContext.getViewManager().rp2px(value);
    }

    public void setShaderPaint(Paint paint) {
        View v = getNativeView();
        if (v != null && paint != null && paint.getShader() != null) {
            v.setLayerPaint(paint);
        }
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View v = getNativeView();
        if (v != null && bitmap != null) {
            v.setBackground(new BitmapDrawable(v.getResources(), bitmap));
        }
    }

    /**
     * Every attribute is refused in this stub, as in the overloads below; VirtualView's own
     * ViewBase takes common attributes such as size, padding and background itself and returns
     * true for them.
     */
    public boolean setAttribute(int key, String value) {
        return false;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public void reset() {
    }
}
