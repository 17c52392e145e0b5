/*
 * Passes debug messages straight to Log.d. JvmStatic lets Java call LogUtils.d.
 */
package auth.u16gw.com.body.util

import android.util.Log

object LogUtils {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
