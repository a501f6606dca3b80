/*
 * Row click listener that toggles a friend: it reads the checkbox before it changes, so an
 * unchecked box selects the friend and a checked one deselects it.
 */
package app.ui.click

import android.view.View
import app.databinding.CheckRowBinding
import picker.FriendItem

class FriendCheckListener(
    private val binding: CheckRowBinding,
    private val callbacks: FriendPickerAdapter.PickerCallbacks,
    private val friend: FriendItem.User,
    isChecked: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!binding.checkBox.isChecked) {
            callbacks.onSelect(friend)
        } else {
            callbacks.onDeselect(friend)
        }
    }
}
