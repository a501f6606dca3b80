package app.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.picker2.resolveProfileAttr
import com.kakao.sdk.v2.partner.friend.R
import picker.ListItem

/**
 * What a chat row does when its check box is tapped, and the images that stand in for missing
 * ones.
 */
class ImageSource(
    val onCheckedClick: (ListItem.Chat) -> Unit,
    val onUncheckedClick: (ListItem.Chat) -> Unit
) {
    /**
     * A collage has one tile per member image, four at most; the images that did not load are
     * made up with placeholders.
     */
    fun placeholderCount(item: ListItem.Chat, loaded: Int): Int =
        maxOf(0, minOf(item.displayMemberImages?.size ?: 0, MAX_TILES) - loaded)

    /**
     * BitmapFactory returns null when the resource cannot be decoded.
     */
    fun placeholderBitmap(context: Context): Bitmap? =
        BitmapFactory.decodeResource(context.resources, R.drawable.chat_placeholder)

    /**
     * A chat with neither an image nor member images shows a default profile image.
     */
    fun defaultBitmap(context: Context, item: ListItem.Chat): Bitmap =
        BitmapFactory.decodeResource(context.resources, resolveProfileAttr(item.id.toInt(), context).resourceId)

    companion object {
        // This also caps how many member images ChatListAdapter downloads for a collage.
        const val MAX_TILES = 4
    }
}
