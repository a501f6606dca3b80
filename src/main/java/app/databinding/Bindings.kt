/*
 * Hand-written view bindings that look up their child views by id once, when constructed from an
 * inflated root. Each inflate has the same signature as a generated binding and wraps whatever
 * view LayoutInflater returns.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.kakao.sdk.partner.friend.view.SquircleImageView
import com.kakao.sdk.v2.partner.friend.R

/**
 * A friend row, or the select-all row, of the friend list (layout check_row).
 */
class CheckRowBinding(val root: View) {
    /**
     * The lookups run at construction, so the layout must contain each of these ids.
     */
    val checkBox: CheckBox = root.findViewById(R.id.checkBox)
    val profileIv: SquircleImageView = root.findViewById(R.id.profileIv)
    val nicknameTv: TextView = root.findViewById(R.id.nicknameTv)

    companion object {
        // When attachToParent is true, LayoutInflater returns the parent instead of the new row,
        // so the binding's root and its lookups then refer to the parent.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CheckRowBinding(inflater.inflate(R.layout.check_row, parent, attachToParent))
    }
}

/**
 * A chip of the picked strip (layout picked_friend).
 */
class PickedFriendBinding(val root: View) {
    val profileIv: SquircleImageView = root.findViewById(R.id.profileIv)
    val pickedNicknameTv: TextView = root.findViewById(R.id.pickedNicknameTv)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            PickedFriendBinding(inflater.inflate(R.layout.picked_friend, parent, attachToParent))
    }
}
