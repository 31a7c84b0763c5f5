package app.ads.strings

import app.runtime.support.strings.crypto.base64.Base64Codec

object StringDecryptor {
    /** Base64-decodes [src], then decrypts the result with key [i]. */
    @JvmStatic
    fun decryptString(src: ByteArray, i: Int): String {
        // StringDecoder receives the Base64-decoded bytes, never the raw src.
        return StringDecoder.decode(
            Base64Codec.decode(src, 0),
            i
        )
    }
}
