/*
 * A NotchHelper variant that decides whether there is a notch from a system property and sizes it
 * from a platform dimension resource. hasNotch reads the property through getProperty, which loads
 * a class by name and invokes a two-String getter by reflection, then compares the result with a
 * fixed string. getNotchRect looks up a dimension by name and passes its pixel size to
 * getRotationRect. When that size is missing or zero, it defers to the base implementation.
 */
package app.device.notch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.ads.strings.StringDecoder
import app.ads.strings.StringDecryptor

class PropertyCutoutHelper : NotchHelper() {

    @JvmField
    val propertyClassName = StringDecryptor.decryptString(byteArrayOf(), 97)

    override fun hasNotch(context: Context): Boolean {
        val property = getProperty(
            StringDecoder.decryptString(byteArrayOf(), 44),
            StringDecryptor.decryptString(byteArrayOf(), 251)
        )

        return property == StringDecryptor.decryptString(byteArrayOf(), 10)
    }

    override fun getNotchRect(context: Context): Rect {
        var widthAndHeightResId = context.resources.getIdentifier(
            StringDecryptor.decryptString(byteArrayOf(), 49),
            StringDecryptor.decryptString(byteArrayOf(), 82),
            StringDecryptor.decryptString(byteArrayOf(), 138)
        )
        // getIdentifier returns 0 when no resource matches, so a missing resource gives a size of
        // 0.
        val widthAndHeight: Int = if (widthAndHeightResId > 0) {
            context.resources.getDimensionPixelSize(widthAndHeightResId)
        } else {
            0
        }

        // A zero size falls back to NotchHelper's own rect instead of a rotation-based one.
        if (0 == widthAndHeight) {
            return super.getNotchRect(context)
        }

        return getRotationRect(context, widthAndHeight)
    }

    // Reads a system property through reflection, falling back to defValue on any failure
    @SuppressLint("PrivateApi")
    fun getProperty(key: String, defValue: String): String {
        return try {
            val clazz = Class.forName(propertyClassName)
            val method = clazz.getMethod(
                StringDecryptor.decryptString(byteArrayOf(), 63),
                String::class.java,
                String::class.java
            )
            // A null or non-String result is turned into an exception, so it also ends in
            // defValue.
            method.invoke(clazz, key, defValue) as? String
                ?: throw NullPointerException(StringDecryptor.decryptString(byteArrayOf(), 33))
        } catch (e: Exception) {
            e.printStackTrace()
            defValue
        } catch (e: Throwable) {
            defValue
        }
    }
}
