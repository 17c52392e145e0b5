/*
 * Holds one country entry for a picker: dial code, locale code and English name, plus an optional
 * display tag, a keyword and a first letter. getCountryName picks the shown name, and both the
 * search match and the keyword match scan that name character by character. The flag emoji is
 * built from locale. Equality and hashing rest on en alone, so duplicate entries can be dropped.
 */
package auth.u16gw.com.body.util.country_code

import auth.u16gw.com.body.util.PinyinConverter
import java.util.Locale

data class CountryCodingV2(
    val code: String,
    val locale: String,
    val en: String,
    var countryTag: String? = "",
    var keyWord: String = "",
    var firstLetter: String = "",
    var mLast: CountryCodingV2? = null
) {
    companion object {
        private const val TAG = "CountryCodingV2"
    }

    /***
     * 匹配函数
     */
    fun compared(mSearchText: String): Boolean {
        // An empty search matches every entry, and an exact dial-code match wins before any
        // character scan. Otherwise one shared character is enough: name "China" and search "xa"
        // share 'a', so the entry matches.
        return if (mSearchText.isEmpty()) {
            true
        } else if (code == mSearchText) {
            true
        } else sharedChars(mSearchText).isNotEmpty()
    }

    /**
     * 相互比较
     */
    override fun equals(other: Any?): Boolean {
        // 判断类型是否一致
        if (other !is CountryCodingV2) {
            // Any other type is unequal. Below, entries with a different code or locale but the
            // same en count as equal, which together with hashCode lets sets drop duplicates.
            return false
        }
        // 比较两个对象的英文名称是否相等
        return other.en == en
    }

    /**
     * Adds one entry per matching pair of characters, case-sensitive, so duplicates repeat: name
     * "Chad" with search "aa" gives ["a", "a"].
     */
    private fun sharedChars(mSearchText: String): List<String> {
        val array = getCountryName().toCharArray()
        val result = mutableListOf<String>()
        for (i in array) {
            for (j in mSearchText.toCharArray())
                if (j == i)
                    result.add(j.toString())
        }
        return result
    }

    /**
     * 获取国家名称：有 countryTag 时返回 countryTag，否则返回英文名称
     */
    fun getCountryName(): String {
        // A null countryTag and an empty countryTag both fall back to en.
        return countryTag.let {
            if (it == null) {
                en
            } else if (it.isNotEmpty()) {
                it
            } else {
                en
            }
        }
    }

    /**
     * 获取国家代码对应的国旗 Emoji 表情
     *
     * @param countryCode 国家代码（ISO 3166-1 alpha-2）
     * @return 国旗的 Unicode 字符串
     */
    private fun localeToEmoji(countryCode: String): String {
        // Only two-character codes give a flag. Each uppercase letter is shifted into the Unicode
        // regional indicator range starting at 0x1F1E6, so "CN" gives U+1F1E8 U+1F1F3. "uk" in any
        // case becomes "GB".
        return if (countryCode.length != 2) "" else countryCode.lowercase(Locale.ROOT)
            .let { if (it == "uk") "gb" else countryCode }
            .uppercase(Locale.ROOT)
            .flatMap { char: Char -> String(Character.toChars(0x1F1E6 - 'A'.code + char.code)).toList() }
            .joinToString("")
    }

    fun getFlagUnicode(): String {
        return localeToEmoji(locale)
    }

    fun getOnCode(): String {
        return "+$code"
    }

    fun getOnFirstLetter(): String {
        // Entries whose firstLetter fails the PinyinConverter check are grouped under "#".
        return if (PinyinConverter.checkIfEnglishOnly(firstLetter)) {
            firstLetter.uppercase(Locale.ROOT)
        } else {
            "#"
        }
    }

    /**
     * Same matching rule as sharedChars, but checks keyWord instead of the search text.
     */
    fun getRelatedKeyWord(): Collection<String> {
        // Duplicates repeat as in sharedChars, and an empty keyWord gives an empty list.
        val ca: CharArray = getCountryName().toCharArray()
        val result = mutableListOf<String>()
        for (i in ca) {
            for (j in keyWord) {
                if (i == j) {
                    result.add(i.toString())
                }
            }
        }
        return result
    }

    override fun toString(): String {
        // mLast is printed through its own toString, so a chain of entries appears nested in the
        // output.
        return "CountryCodingV2(code=$code, locale=$locale, en=$en, countryTag=$countryTag, keyWord=$keyWord, firstLetter=$firstLetter, mLast=$mLast)"
    }

    /**
     * 用于确认唯一性 去重
     */
    override fun hashCode(): Int {
        // Built from en alone, as equals compares en alone.
        return en.hashCode()
    }

}
