/*
 * Binds chat rows from items, which the owner sets. Every bind casts its item to ListItem.Chat. A
 * row's image comes first from the collage memory cache by chat id, then from the chat's own image
 * URL, then from up to four member images loaded as one batch, and otherwise from a default
 * bitmap. Downloads run on one ImageDownloader shared by all rows and report to callbacks that
 * hold the row's holder. Check box taps go to CheckBoxClickListener with the ImageSource click
 * actions.
 */
package app.picker3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.imageloader.BatchLoadTask
import app.imageloader.BitmapLoadTask
import app.imageloader.ImageSource
import app.picker2.ProfileCollage
import app.ui.click.CheckBoxClickListener
import app.ui.click.CollageImageCallback
import app.ui.click.CollageListCallback
import app.ui.click.FriendDiffCallback
import app.ui.viewholder.PickerViewHolder
import com.kakao.sdk.v2.partner.friend.R
import download.ImageDownloader
import picker.ListItem
import picker.PickerItem

/**
 * The chat list's rows: title with member count, the chat's image or member collage, a check box.
 */
class ChatListAdapter(private val options: ImageSource) : RecyclerView.Adapter<PickerViewHolder>() {
    val diffCallback = FriendDiffCallback()
    var items: List<PickerItem> = emptyList()
    var selectedChat: ListItem.Chat? = null
    private val downloader = ImageDownloader()

    /**
     * Sets the flag on the given chat and on the equal entry in items, which indexOf finds by
     * equals and may be a different object. Only a row that is found is redrawn.
     */
    fun setChecked(chat: ListItem.Chat, checked: Boolean) {
        chat.isChecked = checked
        val index = items.indexOf(chat)
        if (index > -1) {
            (items[index] as ListItem.Chat).isChecked = checked
            notifyItemChanged(index)
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PickerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_row, parent, false))

    override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
        val item = items[position] as ListItem.Chat
        // A null memberCount shows 0, as in "Team (0)".
        holder.titleTv.text = "${item.displayName()} (${item.memberCount ?: 0})"
        holder.checkBox.isChecked = item.isChecked
        holder.checkBox.setOnClickListener(CheckBoxClickListener(holder, options, item))
        // Clears the recycled row's previous image first, so an earlier chat's picture does not
        // show while a download runs.
        holder.imageView.setImageDrawable(null)
        val cached = ProfileCollage.memoryCache.get(item.id)
        val imageUrl = item.imageUrl
        val memberImages = item.displayMemberImages
        when {
            cached != null -> holder.imageView.setImageBitmap(cached)
            imageUrl != null -> downloader.execute(BitmapLoadTask(imageUrl, downloader, CollageImageCallback(holder, options, item)))
            !memberImages.isNullOrEmpty() -> downloader.execute(
                BatchLoadTask(memberImages.take(ImageSource.MAX_TILES), downloader, CollageListCallback(holder, options, item))
            )
            else -> holder.imageView.setImageBitmap(options.defaultBitmap(holder.root.context, item))
        }
    }
}
