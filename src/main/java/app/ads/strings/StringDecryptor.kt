package app.ads.strings

import app.ads.task.util.Base64Codec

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

    /** The hidden-string forms that return the bytes handed in as text (see [StringDecoder]). */
    @JvmStatic
    fun decode(src: ByteArray, i: Int): String = StringDecoder.decode(src, i)

    @JvmStatic
    fun decrypt(src: ByteArray, i: Int): String = StringDecoder.decode(src, i)

    @JvmStatic
    fun getRawStringResource(src: ByteArray, i: Int): String = StringDecoder.decode(src, i)
}
