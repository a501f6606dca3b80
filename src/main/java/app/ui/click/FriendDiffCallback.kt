/*
 * DiffUtil callback that compares two picker lists; oldList and newList are lateinit, so both must
 * be assigned before DiffUtil runs, because reading either one unset throws.
 */
package app.ui.click

import androidx.recyclerview.widget.DiffUtil
import picker.FriendItem
import picker.ListItem
import picker.PickerItem

class FriendDiffCallback : DiffUtil.Callback() {
    lateinit var oldList: List<PickerItem>
    lateinit var newList: List<PickerItem>

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Identity is judged by hashCode alone, so items whose hashes match count as the same row.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].hashCode() == newList[newItemPosition].hashCode()
    }

    /**
     * Contents match when both items are of the same type and, for headers, users and chats, share
     * the same title, uuid or id; unknown types never match.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return when (oldItem) {
            is PickerItem.Header -> {
                (newItem is PickerItem.Header) && oldItem.title == newItem.title
            }
            is PickerItem.Spacer -> {
                newItem is PickerItem.Spacer
            }
            is PickerItem.Footer -> {
                newItem is PickerItem.Footer
            }
            is FriendItem.User -> {
                (newItem is FriendItem.User && oldItem.uuid == newItem.uuid)
            }
            is ListItem.Chat -> {
                (newItem is ListItem.Chat && oldItem.id == newItem.id)
            }
            else -> false
        }
    }
}
