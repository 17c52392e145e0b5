package auth.u16gw.com.base.acache

import auth.u16gw.com.base.global.SevenWAppGlobals
import java.io.File

/** A small text cache: one file per key in the app's cache folder. */
class ACache private constructor() {
    private fun file(key: String) = File(SevenWAppGlobals.getContext().cacheDir, "ACache/${key.hashCode()}")

    fun getAsString(key: String): String? = file(key).takeIf { it.exists() }?.readText()

    fun put(key: String, value: String) {
        file(key).apply { parentFile?.mkdirs() }.writeText(value)
    }

    companion object {
        private val mInstance = ACache()

        @JvmStatic
        fun get() = mInstance
    }
}
