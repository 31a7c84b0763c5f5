/*
 * Works out whether the screen has a display cutout and which part of the visible window frame
 * stays clear of it. On API 28 and later it reads the DisplayCutout from the decor view's root
 * window insets. On API 26–27 it picks a NotchHelper subclass by matching the upper-cased device
 * brand against four decrypted strings, falling back to the base NotchHelper. Below API 26 no
 * cutout is reported. getSafeAreaRect subtracts whichever inset rect applies from the visible
 * display frame.
 */
package app.device.notch

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import android.view.View
import android.view.Window
import androidx.annotation.RequiresApi
import app.ads.strings.StringDecoder
import app.ads.strings.StringDecryptor
import java.util.Locale

object CutoutUtils {

    @JvmStatic
    fun hasNotchScreen(activity: Activity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A null cutout counts as no notch, including when the decor view is not attached yet
            // and has no root insets.
            return null != getDisplayCutout(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return getHelperForBrand().hasNotch(activity)
        }
        return false
    }

    @JvmStatic
    fun getSafeAreaRect(activity: Activity): Rect {
        val visibleRect = getVisibleFrame(activity)

        // Below API 26 this stays all zeros, so the visible frame is returned unchanged.
        var cutoutRect = Rect(0, 0, 0, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cutoutRect = getCutoutInsetsApi28(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            cutoutRect = getCutoutInsetsApi26(activity)
        }

        // Each inset moves its own edge inward. For example, a frame of 0,0,1080,2340 with a top
        // inset of 80 becomes 0,80,1080,2340.
        visibleRect.left += cutoutRect.left
        visibleRect.top += cutoutRect.top
        visibleRect.right -= cutoutRect.right
        visibleRect.bottom -= cutoutRect.bottom

        return visibleRect
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val window: Window = activity.window
        val decorView: View = window.decorView

        val rootWindowInsets = decorView.rootWindowInsets
            ?: return null
        return rootWindowInsets.displayCutout
    }

    fun getVisibleFrame(activity: Activity): Rect {
        val frame = Rect()
        val window = activity.window
        val view = window.decorView

        view.getWindowVisibleDisplayFrame(frame)
        return frame
    }

    fun getBrand(): String = Build.BRAND

    @RequiresApi(Build.VERSION_CODES.O)
    fun getCutoutInsetsApi26(activity: Activity): Rect {
        val helper: NotchHelper = getHelperForBrand()

        // When no notch is detected, an empty rect is returned, so getSafeAreaRect leaves the
        // frame as it is.
        return if (helper.hasNotch(activity)) {
            helper.getNotchRect(activity)
        } else Rect()
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutInsetsApi28(activity: Activity): Rect {
        // Safe insets are distances from each screen edge, not a bounding box. That is why the
        // right and bottom values are subtracted rather than used as coordinates.
        val cutout = getDisplayCutout(activity) ?: return Rect()
        return Rect(
            cutout.safeInsetLeft,
            cutout.safeInsetTop,
            cutout.safeInsetRight,
            cutout.safeInsetBottom
        )
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getHelperForBrand(): NotchHelper {
        // The root locale keeps the upper-casing independent of the device language. Brands that
        // match none of the four strings get the base NotchHelper.
        return when (getBrand().uppercase(Locale.ROOT)) {
            StringDecryptor.decryptString(byteArrayOf(), 177) -> ReflectionNotchHelper()
            StringDecoder.decryptString(byteArrayOf(), 120) -> PropertyNotchHelper()
            StringDecryptor.decryptString(byteArrayOf(), 25) -> FeatureNotchHelper()
            StringDecoder.decryptString(byteArrayOf(), 247) -> PropertyCutoutHelper()
            else -> NotchHelper()
        }
    }
}
