package app.device.notch

import android.content.Context
import app.ads.strings.StringDecoder

/**
 * Use PackageManager fetch Notch screen info.
 * @see .hasNotch
 */
internal class FeatureNotchHelper : NotchHelper() {
    /**
     * Use PackageManager checking System has Notch feature.
     */
    override fun hasNotch(context: Context): Boolean =
        context.packageManager.hasSystemFeature(StringDecoder.decode(byteArrayOf(), 209))
}
