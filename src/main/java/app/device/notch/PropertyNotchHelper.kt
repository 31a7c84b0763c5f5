/*
 * Detects a notch by calling a static boolean method, reached by reflection through decoded class
 * and method names, once for each of two integer feature flags. A missing class or method counts
 * as unsupported.
 */
package app.device.notch

import android.annotation.SuppressLint
import android.content.Context
import app.ads.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException

/**
 * Use system UI properties get notch screen info.
 * @see .hasNotch
 * @see .isFeatureSupported
 */
internal class PropertyNotchHelper : NotchHelper() {
    /**
     * Use defined UI properties check whether have notch.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasNotch(context: Context): Boolean =
        isFeatureSupported(32) or
            /**
             * Kotlin's infix or evaluates both sides, so both flag queries always run, even when
             * the first one returns true.
             */
            isFeatureSupported(8)

    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun isFeatureSupported(type: Int): Boolean = try {
        val featureList =
            Class.forName(StringDecryptor.decryptString(byteArrayOf(), 101))
        // The Class object is passed as the receiver, so this call only works if the method is
        // static.
        val hasNotch = featureList
            .getMethod(StringDecryptor.decryptString(byteArrayOf(), 41), Integer.TYPE)
            .invoke(featureList, type) as Boolean
        hasNotch
    } catch (e: ClassNotFoundException) {
        // Only a missing class or method is turned into false; access and invocation errors from
        // the call itself propagate as declared.
        e.printStackTrace()
        false
    } catch (e: NoSuchMethodException) {
        e.printStackTrace()
        false
    }
}
