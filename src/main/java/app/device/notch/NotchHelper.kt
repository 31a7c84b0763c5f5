/*
 * Builds the default notch answers: no notch, and a notch Rect whose size comes from a system
 * dimension resource found by decoded name. getRotationRect turns a notch height into a Rect on
 * the edge that matches the current display rotation, and subclasses reuse it for heights they
 * measure themselves.
 */
package app.device.notch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.ads.strings.StringDecoder
import app.ads.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException

/**
 * Base implementation, reports no notch.
 */
open class NotchHelper {

    /**
     * @return has Notch screen.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasNotch(context: Context): Boolean = false

    /**
     * @return Notch screen [Rect].
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getNotchRect(context: Context): Rect {
        // getIdentifier returns 0 when no resource matches, which is why the next step checks for
        // a positive id.
        val resourceId =
            context.resources.getIdentifier(StringDecoder.decode(byteArrayOf(), 173),
                StringDecryptor.decryptString(byteArrayOf(), 83),
                StringDecryptor.decryptString(byteArrayOf(), 183))
        // A missing resource gives height 0, so every side of the Rect is 0 whatever the rotation.
        return getRotationRect(context,
            if (resourceId > 0) context.resources.getDimensionPixelOffset(resourceId) else 0)
    }

    fun getRotationRect(context: Context, height: Int): Rect {
        val wm =
            context.getSystemService(StringDecryptor.decryptString(byteArrayOf(), 177)) as WindowManager
        // Rect takes left, top, right, bottom. For example, height 80 goes to top at ROTATION_0,
        // left at ROTATION_90 and right at ROTATION_270; ROTATION_180 and unknown values give an
        // all-zero Rect.
        return when (wm.defaultDisplay.rotation) {
            Surface.ROTATION_0 -> Rect(0, height, 0, 0)
            Surface.ROTATION_90 -> Rect(height, 0, 0, 0)
            Surface.ROTATION_180 -> Rect(0, 0, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, height, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }
}
