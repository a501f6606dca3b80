/*
 * Callback for a chat row's multi-image load: a loaded list is copied, padded with placeholder
 * bitmaps and rendered into one collage for the row's image view, while a null list shows the
 * default bitmap instead.
 */
package app.ui.click

import android.graphics.Bitmap
import app.imageloader.ImageSource
import picker.ListItem
import app.picker2.ProfileCollage
import app.ui.viewholder.PickerViewHolder

class CollageListCallback(
    private val binding: PickerViewHolder,
    private val options: ImageSource,
    private val item: ListItem.Chat
) : (List<Bitmap>?) -> Unit {

    override fun invoke(bitmaps: List<Bitmap>?) {
        if (bitmaps != null) {
            val list = bitmaps.toMutableList()
            // Pad the collage with placeholder images
            for (index in 0 until options.placeholderCount(item, bitmaps.size)) {
                options.placeholderBitmap(binding.root.context)?.let {
                    list.add(it)
                }
            }

            ProfileCollage.renderCollage(
                binding.root.context,
                item.id,
                list
            ).apply {
                binding.imageView.setImageBitmap(this)
            }
        } else {
            options.defaultBitmap(
                context = binding.root.context,
                item = item
            ).apply {
                binding.imageView.setImageBitmap(this)
            }
        }
    }
}
