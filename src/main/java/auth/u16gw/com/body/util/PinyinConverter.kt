package auth.u16gw.com.body.util

object PinyinConverter {
    /** True for non-empty text made of ASCII letters only. */
    @JvmStatic
    fun checkIfEnglishOnly(text: String): Boolean = text.matches(Regex("[a-zA-Z]+"))
}
