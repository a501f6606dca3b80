/*
 * Sorts friend users by nickname for the device's main language. Names that are blank after
 * zero-width trimming go last. For the others, the first character is mapped to a script key
 * through SortKeys, and the active CollationStrategy ranks that key. Only names with equal ranks
 * fall back to that strategy's Collator. The strategy and collator are chosen once, in init, from
 * the system locale, so a language change made later is not seen by an existing instance.
 */
package app.picker2

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.text.Collator
import java.util.Locale
import picker.FriendItem

internal class LocaleNameComparator : Comparator<Any?> {
    private var strategy: CollationStrategy
    private var coll: Collator

    /**
     * Strategy and collator are fixed here for the comparator's lifetime; the collator getter
     * builds a new instance on each read, so it is read only once.
     */
    init {
        val selected = createStrategy()
        strategy = selected
        coll = selected.collator
    }

    override fun compare(lhs: Any?, rhs: Any?): Int {
        // Each argument must be a FriendItem.User or null; any other type makes the cast throw
        // ClassCastException.
        val leftName  = (lhs as FriendItem.User?)?.nickname?.trim(*ZeroWidthCharacters.zeroWidthChars)
        val rightName = (rhs as FriendItem.User?)?.nickname?.trim(*ZeroWidthCharacters.zeroWidthChars)
        return compareNames(leftName, rightName)
    }

    // 이름이 없는 경우는 제일 뒤로 보낸다는 원칙
    private fun compareNames(lhsName: String?, rhsName: String?): Int {
        return when {
            // Two blank names tie, so their relative order is left to the sorting algorithm.
            lhsName.isNullOrBlank() && rhsName.isNullOrBlank() -> 0
            lhsName.isNullOrBlank() -> 1
            rhsName.isNullOrBlank() -> -1
            else -> compareByScript(lhsName, rhsName)
        }
    }

    private fun compareByScript(lhsName: String, rhsName: String): Int {
        // A surrogate lead means the script is looked up from the full code point at index 0;
        // otherwise the key comes from SortKeys.keyOf on the whole name.
        val lhsCode = if (lhsName.first().isSurrogate()) {
            SortKeys.scriptKeys.surrogateKey(Character.codePointAt(lhsName, 0))
        } else {
            SortKeys.scriptKeys.bmpKey(SortKeys.keyOf(lhsName))
        }

        val rhsCode = if (rhsName.first().isSurrogate()) {
            SortKeys.scriptKeys.surrogateKey(Character.codePointAt(rhsName, 0))
        } else {
            SortKeys.scriptKeys.bmpKey(SortKeys.keyOf(rhsName))
        }

        // Ranks run from 1 to 5, so gap is between -4 and 4. Under KoreanStrategy a script-1 name
        // ranks 1 and a script-3 name ranks 2, giving -1, so the script-1 name sorts first. Names
        // with the same rank, such as two unlisted scripts at rank 3, are ordered by the collator.
        val gap = strategy.getRank(lhsCode) - strategy.getRank(rhsCode)
        return if (gap == 0) coll.compare(lhsName, rhsName) else gap
    }

    private fun createStrategy(): CollationStrategy {
        // Reads the system-wide configuration rather than the app's resources, and only its first
        // locale is used.
        val current = Resources.getSystem().configuration.let(ConfigurationCompat::getLocales)
        if (current.isEmpty()) return GenericStrategy(Locale.ENGLISH)

        // Matching uses only the language code; any unlisted language gets GenericStrategy for
        // that language, which ranks script 3 first and script 1 second.
        return when (val locale = current[0].language) {
            Locale.KOREAN.language -> KoreanStrategy()
            Locale.JAPANESE.language -> JapaneseStrategy()
            "ru" -> RussianStrategy()
            "th" -> ThaiStrategy()
            "ar" -> ArabicStrategy()
            Locale.CHINESE.language -> ChineseStrategy()
            else -> GenericStrategy(Locale(locale))
        }
    }

    private interface CollationStrategy {
        val locale: Locale
        fun getRank(scriptId: Int): Int
        val scriptId: Int   // 로케일별 스크립트 id
        val groupCode: Int  // 다음 순위 스크립트 id
        val collator: Collator

        object StrategyRanks {
            /**
             * The when branches are tested in order: own scriptId is 1, groupCode is 2, 8 is 4, 9
             * is 5, and anything else is 3. For JapaneseStrategy, 2 maps to 1, 1 maps to 2, and 6
             * maps to 3.
             */
            infix fun CollationStrategy.rankOf(scriptId: Int) = when (scriptId) {
                this.scriptId -> 1
                this.groupCode -> 2
                8 -> 4
                9 -> 5
                else -> 3
            }
        }
    }

    private class GenericStrategy(override val locale: Locale) : CollationStrategy {
        override val scriptId = 3
        override val groupCode = 1
        override val collator: Collator get() = Collator.getInstance(locale)

        override fun getRank(scriptId: Int) = with(CollationStrategy.StrategyRanks) { this@GenericStrategy rankOf scriptId }
    }

    private class KoreanStrategy : CollationStrategy {
        override val locale = Locale.KOREAN
        override val scriptId = 1
        override val groupCode = 3
        override val collator: Collator get() = Collator.getInstance(locale)

        override fun getRank(scriptId: Int) = with(CollationStrategy.StrategyRanks) { this@KoreanStrategy rankOf scriptId }
    }

    private class JapaneseStrategy : CollationStrategy {
        override val locale = Locale.JAPANESE
        override val scriptId = 2
        override val groupCode = 1
        override val collator: Collator get() = Collator.getInstance(locale)

        override fun getRank(scriptId: Int) = with(CollationStrategy.StrategyRanks) { this@JapaneseStrategy rankOf scriptId }
    }

    private class RussianStrategy : CollationStrategy {
        override val locale = Locale("ru")
        override val scriptId = 4
        override val groupCode = 1
        override val collator: Collator get() = Collator.getInstance(locale)

        override fun getRank(scriptId: Int) = with(CollationStrategy.StrategyRanks) { this@RussianStrategy rankOf scriptId }
    }

    private class ThaiStrategy : CollationStrategy {
        override val locale = Locale("th")
        override val scriptId = 5
        override val groupCode = 1
        override val collator: Collator get() = Collator.getInstance(locale)

        override fun getRank(scriptId: Int) = with(CollationStrategy.StrategyRanks) { this@ThaiStrategy rankOf scriptId }
    }

    private class ArabicStrategy : CollationStrategy {
        override val locale = Locale("ar")
        override val scriptId = 6
        override val groupCode = 1
        override val collator: Collator get() = Collator.getInstance(locale)

        override fun getRank(scriptId: Int) = with(CollationStrategy.StrategyRanks) { this@ArabicStrategy rankOf scriptId }
    }

    private class ChineseStrategy : CollationStrategy {
        override val locale = Locale.CHINESE
        override val scriptId = 7
        override val groupCode = 1
        override val collator: Collator get() = Collator.getInstance(locale)

        override fun getRank(scriptId: Int) = with(CollationStrategy.StrategyRanks) { this@ChineseStrategy rankOf scriptId }
    }
}
