package app.picker2

/** Compatibility jamo of the 19 Hangul initial consonants, in syllable order. */
internal const val HANGUL_INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ"

/** A Hangul syllable's initial consonant (e.g. '한' → 'ㅎ'); any other char as it is. */
internal fun hangulInitial(c: Char): Char =
    if (c in '\uAC00'..'\uD7A3') HANGUL_INITIALS[(c - '\uAC00') / 588] else c

/** Sort keys of names: the key char of a name and the script group that orders it. */
class SortKeys {
    /** The script id of a key char, so that names group by script first. */
    fun weightOf(c: Char): Int = scriptKeys.bmpKey(c)

    /**
     * Script ids: 1 Korean, 2 Japanese, 3 Latin, 4 Cyrillic, 5 Thai, 6 Arabic, 7 Chinese,
     * 8 digits, 9 anything else (symbols, emoji).
     */
    class ScriptKeys {
        // A lone surrogate half falls in no script, so it gets 9; names starting with one use
        // surrogateKey.
        fun bmpKey(c: Char): Int = scriptOf(c.code)

        /** For a name whose first char is half of a surrogate pair: the whole code point. */
        fun surrogateKey(codePoint: Int): Int = scriptOf(codePoint)

        // Digits fall under no named script, so they reach the else branch and get 8.
        private fun scriptOf(codePoint: Int): Int = when (Character.UnicodeScript.of(codePoint)) {
            Character.UnicodeScript.HANGUL -> 1
            Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA -> 2
            Character.UnicodeScript.LATIN -> 3
            Character.UnicodeScript.CYRILLIC -> 4
            Character.UnicodeScript.THAI -> 5
            Character.UnicodeScript.ARABIC -> 6
            Character.UnicodeScript.HAN -> 7
            else -> if (Character.isDigit(codePoint)) 8 else 9
        }
    }

    companion object {
        /**
         * These shared instances are static fields for Java callers.
         */
        @JvmField
        val table = SortKeys()

        @JvmField
        val scriptKeys = ScriptKeys()

        /**
         * The key of a name: its first char after trimming zero-width chars, a Hangul syllable as
         * its initial consonant, a letter in upper case.
         */
        @JvmStatic
        fun keyOf(name: String): Char {
            // Zero-width chars are trimmed from both ends. A name made only of them falls back to
            // its own first char, and an empty name gives ' '.
            val first = name.trim(*ZeroWidthCharacters.zeroWidthChars).firstOrNull() ?: name.firstOrNull() ?: ' '
            // hangulInitial divides by 588, since each initial spans 21 medials × 28 finals. For
            // example, '한' is 10588 past U+AC00, and 10588 / 588 = 18, which is 'ㅎ'. uppercaseChar
            // leaves jamo as they are.
            return hangulInitial(first).uppercaseChar()
        }
    }
}
