package app.ui.click

import androidx.recyclerview.widget.RecyclerView
import app.databinding.CheckRowBinding
import picker.FriendItem
import picker.ListItem

/**
 * Keeps the select-all row in step with the picks: it stands checked once every pickable friend,
 * or as many as the max allows, is picked.
 */
class PickerSelectionManager(private val adapter: FriendPickerAdapter) {
    var pickedFriends: List<FriendItem.User> = emptyList()

    private val selectAll: ListItem.SelectAll?
        get() = adapter.items.firstOrNull() as? ListItem.SelectAll

    private fun allPicked(): Boolean {
        val pickable = adapter.items.count { it is FriendItem.User && it.disableSelectOptions == null }
        // At least one pick is needed, then min(pickable, max) picks. With 10 pickable and a max
        // of 3, three picks check the row; with no picks it is never checked.
        return pickedFriends.isNotEmpty() && pickedFriends.size >= minOf(pickable, adapter.maxSelectCount)
    }

    /**
     * This is false when the list has no select-all row.
     */
    val refreshNeeded: Boolean
        get() = selectAll?.let { it.isChecked != allPicked() } ?: false

    fun refresh() {
        selectAll?.let {
            it.isChecked = allPicked()
            // Position 0, since selectAll is read only from the first item.
            adapter.notifyItemChanged(0)
        }
    }

    /**
     * The select-all row; callback gets the row's new state.
     */
    class ItemToggler(val binding: CheckRowBinding, @JvmField val callback: (Boolean) -> Unit) :
        RecyclerView.ViewHolder(binding.root) {
        fun setChecked(checked: Boolean) {
            binding.checkBox.isChecked = checked
        }
    }
}
