/*
 * Gives the JSON media type with a UTF-8 charset for request bodies.
 */
package auth.u16gw.com.base.net_work

import okhttp3.MediaType

object MediaTypeParse {
    @JvmStatic
    fun getParse(): MediaType = MediaType.get("application/json; charset=utf-8")
}
