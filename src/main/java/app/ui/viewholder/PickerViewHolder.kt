/*
 * Looks up a chat row's checkbox, image and title once, when the holder is created, so binding a
 * recycled row needs no further view lookups.
 */
package app.ui.viewholder

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kakao.sdk.v2.partner.friend.R

/**
 * A chat row (layout chat_row).
 */
class PickerViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
    val checkBox: CheckBox = root.findViewById(R.id.checkBox)
    val imageView: ImageView = root.findViewById(R.id.imageView)
    val titleTv: TextView = root.findViewById(R.id.titleTv)
}
