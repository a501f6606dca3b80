package app.picker2

/** Matches names against a search keyword. */
object StringMatcher {
    /**
     * True when [text] contains the trimmed [keyword], ignoring case; a keyword made only of Hangul
     * initial consonants also matches the initials of the syllables ("ㄱㅎ" matches "김한").
     */
    @JvmStatic
    fun matches(text: String, keyword: String): Boolean {
        val key = keyword.trim()
        // A blank keyword trims to "", which every text contains.
        if (text.contains(key, ignoreCase = true)) return true
        if (key.any { it !in HANGUL_INITIALS }) return false
        // The initials match is case-sensitive and works only on jamo.
        return text.map(::hangulInitial).joinToString("").contains(key)
    }
}
