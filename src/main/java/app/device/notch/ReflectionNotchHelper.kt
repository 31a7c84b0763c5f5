/*
 * Reads notch presence and size by reflection, calling methods on classes loaded by decoded name
 * through the context's class loader. hasNotch delegates to hasReflectNotch. getNotchRect loads a
 * different class, reads a support flag and an int array from it, and passes element 1 of the
 * array as the height to getRotationRect.
 */
package app.device.notch

import android.content.Context
import android.graphics.Rect
import app.ads.strings.StringDecoder
import app.ads.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException

/**
 * Use Reflection android native api fetch notch screen info.
 * @see .getNotchRect
 * @see .hasNotch
 * @see .hasReflectNotch
 */
internal class ReflectionNotchHelper : NotchHelper() {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasNotch(context: Context): Boolean = hasReflectNotch(context)

    override fun getNotchRect(context: Context): Rect {
        var height = 0
        try {
            val featureClass =
                context.classLoader.loadClass(StringDecoder.decode(byteArrayOf(), 27))
            // Both methods are invoked before the flag is checked, so if the array call fails,
            // height stays 0 even on a supported device.
            val isFeatureSupport =
                featureClass.getMethod(StringDecoder.decode(byteArrayOf(), 143)).invoke(featureClass) as Boolean
            val info =
                featureClass.getMethod(StringDecoder.decode(byteArrayOf(), 250)).invoke(featureClass) as IntArray
            if (isFeatureSupport) {
                // Element 1 is used as the height. For example, info [0, 80] at ROTATION_0 gives
                // Rect(0, 80, 0, 0). An array shorter than two elements throws, and that error is
                // caught below.
                height = info[1].toString().toInt()
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: Exception) {
            // This catch-all also covers invocation failures, failed casts and short arrays, so
            // any error leaves height 0 and an all-zero Rect.
            e.printStackTrace()
        }
        return getRotationRect(context, height)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasReflectNotch(context: Context): Boolean = try {
        // Unlike getNotchRect, this method only catches a missing class or method; other
        // reflection errors propagate to whoever calls hasNotch.
        val featureClass = context.classLoader.loadClass(StringDecoder.decode(byteArrayOf(), 171))
        featureClass.getMethod(StringDecoder.decode(byteArrayOf(), 12)).invoke(featureClass) as Boolean
    } catch (e: ClassNotFoundException) {
        e.printStackTrace()
        false
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
        false
    }
}
