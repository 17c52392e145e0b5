/*
 * A single shared instance that reads and writes text and boolean values in one private
 * SharedPreferences file. The file is opened through the context stored by U16gwSDK.init, so any
 * call before init throws from SevenWAppGlobals.getContext.
 */
package auth.u16gw.com.base.apply

import android.content.Context
import android.content.SharedPreferences
import auth.u16gw.com.base.global.SevenWAppGlobals

/**
 * The SDK's SharedPreferences: text profiles and boolean flags.
 */
class JPlayPreference private constructor() {

    private fun preferences(): SharedPreferences =
        SevenWAppGlobals.getContext().getSharedPreferences("JPlayPreference", Context.MODE_PRIVATE)

    /** "" when absent. */
    fun getCustomAppProfile(key: String): String = preferences().getString(key, "") ?: ""

    fun addCustomAppProfile(key: String, value: String?) {
        // apply updates memory at once and writes to disk in the background. A null value removes
        // the key.
        preferences().edit().putString(key, value).apply()
    }

    /**
     * The default is returned only when the key is absent.
     */
    fun getAppFlag(key: String, default: Boolean): Boolean = preferences().getBoolean(key, default)

    fun setAppFlag(key: String, value: Boolean) {
        preferences().edit().putBoolean(key, value).apply()
    }

    companion object {
        private val mInstance = JPlayPreference()

        @JvmStatic
        fun getInstance() = mInstance
    }
}
