/*
 * An image node that shows one of two frames, taken either from bitmaps passed to setFrames or
 * from drawable resource ids held in frameResIds. showFirstFrame and showSecondFrame pick index 0
 * or 1. They set the automatic width and height from that frame's size and then display it.
 * Bitmaps are checked first, so they win when both sources are present. Two string attributes,
 * matched against ids resolved in the constructor, are stored as first and second frame sources
 * and returned by the getters.
 */
package com.vivo.mobilead.unified.base.nativeviews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

import app.ads.strings.StringDecoder;

/**
 * ImageSwitcher 可以 setFrames 设置2帧资源，并在两帧之间切换显示
 */
public class NativeImageSwitcher extends NativeImage {

  /**
   * Factory the virtual-view framework calls to create a switcher node.
   */
  public static class Builder implements IBuilder {

    @Override
    public ViewBase build(VafContext context, ViewCache viewCache) {
      return new NativeImageSwitcher(context, viewCache);
    }
  }
  private int firstSrcId;
  private int secondSrcId;

  private String firstFrameSrc;
  private String secondFrameSrc;

  private Bitmap[] frames;
  private int[] frameResIds;

  public NativeImageSwitcher(VafContext context, ViewCache viewCache) {
    super(context, viewCache);
    // Resolving the attribute ids once here lets setAttribute match them by plain integer
    // comparison.
    StringLoader stringLoader = context.getStringLoader();
    this.firstSrcId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 5), false);
    this.secondSrcId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 71), false);
  }

  public String getFirstFrameSrc() {
    return firstFrameSrc;
  }

  public String getSecondFrameSrc() {
    return secondFrameSrc;
  }

  public void showFirstFrame() {
    // Only a two-element array is used. setFrames rejects every other length, so this check mostly
    // covers the case where no frames were set yet.
    if (frames != null && frames.length == 2) {
      setAutoDimX(frames[0].getWidth());
      setAutoDimY(frames[0].getHeight());
      setBitmap(frames[0]);
    } else if (frameResIds != null && frameResIds.length == 2) {
      // Without a context or its resources the method returns quietly and the current image stays
      // as it was.
      Context context = mContext.forViewConstruction();
      if (context == null) {
        return;
      }
      Resources resources = context.getResources();
      if (resources == null) {
        return;
      }
      // The automatic size follows the drawable's intrinsic size, which Android reports as -1 when
      // the drawable has none.
      Drawable drawable = resources.getDrawable(frameResIds[0]);
      if (drawable != null) {
        setAutoDimX(drawable.getIntrinsicWidth());
        setAutoDimY(drawable.getIntrinsicHeight());
        setImageDrawable(drawable, false);
      }
    }

  }

  public void showSecondFrame() {
    // Same steps as showFirstFrame, but using index 1 of either source.
    if (frames != null && frames.length == 2) {
      setAutoDimX(frames[1].getWidth());
      setAutoDimY(frames[1].getHeight());
      setBitmap(frames[1]);
    } else if (frameResIds != null && frameResIds.length == 2) {
      Context context = mContext.forViewConstruction();
      if (context == null) {
        return;
      }
      Resources resources = context.getResources();
      if (resources == null) {
        return;
      }
      Drawable drawable = resources.getDrawable(frameResIds[1]);
      if (drawable != null) {
        setAutoDimX(drawable.getIntrinsicWidth());
        setAutoDimY(drawable.getIntrinsicHeight());
        setImageDrawable(drawable, false);
      }
    }
  }

  @Override
  public boolean setAttribute(int key, String value) {
    // The base NativeImage gets the first chance at the key; only keys it rejects reach the
    // frame-source checks.
    boolean ret = super.setAttribute(key, value);
    if (ret) {
      return ret;
    }
    ret = false;
    // firstSrcId is compared first, so if both ids were equal a value would only ever fill
    // firstFrameSrc.
    if (this.firstSrcId == key) {
      firstFrameSrc = value;
      ret = true;
    } else if (this.secondSrcId == key) {
      secondFrameSrc = value;
      ret = true;
    }
    return ret;
  }


  /**
   * setFrames，设置播放的帧
   * @param frames 两帧图片
   */
  public void setFrames(Bitmap[] frames) {
    // Null arrays and arrays of any length other than two are ignored, leaving earlier frames in
    // place. An accepted array is kept by reference.
    if (frames == null || frames.length != 2) {
      return;
    }
    this.frames = frames;
  }

}
