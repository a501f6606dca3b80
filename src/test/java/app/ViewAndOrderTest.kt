/*
 * Draws SquircleImageView into a bitmap to check its clipping, border and fill. It also sorts
 * names and chat titles with the app's comparators under the default and Korean locales, and
 * checks when two users or two chats count as one set entry.
 */
package app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import app.picker2.CollationHolder
import app.picker2.LocaleNameComparator
import com.kakao.sdk.partner.friend.view.NameOrderComparator
import com.kakao.sdk.partner.friend.view.SquircleImageView
import com.kakao.sdk.v2.partner.friend.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import picker.FriendItem
import picker.ListItem

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewAndOrderTest {

    /**
     * Builds the view with a green fill, a red border and the given border width, lays it out at
     * 100 by 100 and draws it into a new bitmap. A null image leaves only the fill.
     */
    private fun draw(image: Bitmap?, borderWidth: String = "2px"): Bitmap {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.squircle_fillColor, "#00FF00")
            .addAttribute(R.attr.squircle_borderColor, "#FF0000")
            .addAttribute(R.attr.squircle_borderWidth, borderWidth)
            .build()
        val view = SquircleImageView(RuntimeEnvironment.getApplication(), attrs)
        image?.let { view.setImageBitmap(it) }
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 100)
        return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    @Test
    fun squircleCutsTheImageToItsShapeWithTheBorderAndFillOfItsAttributes() {
        // The center shows the image, the corner pixel (1,1) lies outside the shape and stays
        // transparent, and the middle of the top edge is border red.
        val image = draw(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })
        assertEquals(Color.BLUE, image.getPixel(50, 50))
        assertEquals(0, Color.alpha(image.getPixel(1, 1)))
        assertEquals(Color.RED, image.getPixel(50, 0))
        assertEquals(Color.GREEN, draw(null).getPixel(50, 50))
    }

    /**
     * At xhdpi 1dp is 2 px, so row 1 is still border and row 3 is already image.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    fun aBorderWidthInDpIsDrawnThatWideAtAnyDensity() {
        val image = draw(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }, "1dp")
        assertEquals(Color.RED, image.getPixel(50, 1))
        assertEquals(Color.BLUE, image.getPixel(50, 3))
    }

    /**
     * Makes users with a null first argument and each name given as both the second and third
     * arguments, null and blank names included.
     */
    private fun users(vararg names: String?) = names.map { FriendItem.User(null, it, it, null) }

    private fun localeOrder(): List<String?> =
        users("bob", "Zed", "", "😀", "123", "Борис", "가나", null, "Alice", "\u200B").sortedWith(LocaleNameComparator()).map { it.nickname }

    /**
     * On the default locale Latin names come first, ordered by the collator so that case does not
     * split them. Hangul, Cyrillic, digits and emoji follow. The empty, null and zero-width-space
     * names come last, in an order that is not checked.
     */
    @Test
    fun namesRankByTheDevicesLanguageScriptFirstThenByItsCollatorAndBlankLast() {
        assertEquals(listOf("Alice", "bob", "Zed", "가나", "Борис", "123", "😀"), localeOrder().take(7))
        assertEquals(setOf("", null, "\u200B"), localeOrder().drop(7).toSet())
    }

    /**
     * Under ko the Hangul name moves ahead of Latin, and the rest keep their order.
     */
    @Test
    @Config(qualifiers = "ko")
    fun koreanNamesComeFirstOnAKoreanDevice() {
        assertEquals(listOf("가나", "Alice", "bob", "Zed", "Борис", "123", "😀"), localeOrder().take(7))
    }

    /**
     * Both comparators put Hangul before Latin before digits and place B before b. The empty title
     * and the space come last.
     */
    @Test
    fun titlesAndNamesOrderByScriptThenKeyThenTextWithBlanksLast() {
        val chats = listOf("b", "", "가", "B", "a", "1").map { ListItem.Chat(0, it, null, null, null, null, null, false) }
        assertEquals(listOf("가", "a", "B", "b", "1", ""), chats.sortedWith(CollationHolder.nameComparator).map { it.title })
        assertEquals(listOf("가", "a", "B", "b", "1", " "), listOf(" ", "b", "a", "1", "B", "가").sortedWith(NameOrderComparator.INSTANCE))
    }

    /**
     * Users sharing the second argument u make one entry although their first argument, name and
     * check state differ. Chats sharing the first argument 7 make one entry although their title,
     * fifth and last arguments differ.
     */
    @Test
    fun equalUsersAndChatsAreOneEntryOfASet() {
        assertEquals(1, setOf(FriendItem.User(1, "u", "A", null), FriendItem.User(2, "u", "B", null, isChecked = true)).size)
        assertEquals(1, setOf(ListItem.Chat(7, "a", null, null, 2, null, null, false), ListItem.Chat(7, "b", null, null, 3, null, null, true)).size)
    }
}
