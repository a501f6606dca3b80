/*
 * Single-image load callback that wraps the bitmap in a one-element list, renders it through
 * ProfileCollage keyed by the chat's id, and shows the result in the row's image view.
 */
package app.ui.click

import android.graphics.Bitmap
import app.imageloader.ImageSource
import picker.ListItem
import app.picker2.ProfileCollage
import app.ui.viewholder.PickerViewHolder

class CollageImageCallback(
    private val binding: PickerViewHolder,
    options: ImageSource,
    private val item: ListItem.Chat
) : (Bitmap) -> Unit {

    override fun invoke(bitmap: Bitmap) {
        ProfileCollage.renderCollage(
            binding.root.context,
            item.id,
            mutableListOf(bitmap)
        ).apply {
            binding.imageView.setImageBitmap(this)
        }
    }
}
