/*
 * Click handler for a chat row's checkbox that passes the row's item to onUncheckedClick or
 * onCheckedClick, chosen by the checkbox state read at click time.
 */
package app.ui.click

import android.view.View
import app.imageloader.ImageSource
import picker.ListItem
import app.ui.viewholder.PickerViewHolder

class CheckBoxClickListener(
    private val binding: PickerViewHolder,
    private val options: ImageSource,
    private val item: ListItem.Chat
) : View.OnClickListener {

    override fun onClick(view: View?) {
        (if (!binding.checkBox.isChecked)
            options.onUncheckedClick
        else options.onCheckedClick)
            .invoke(item)
    }

}
