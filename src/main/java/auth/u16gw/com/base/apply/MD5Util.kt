/*
 * Hashes the text's UTF-8 bytes with MD5 and writes each of the 16 bytes as two lowercase hex
 * digits.
 */
package auth.u16gw.com.base.apply

import java.security.MessageDigest

object MD5Util {
    /** 32 lowercase hex characters. */
    @JvmStatic
    fun toMd5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
