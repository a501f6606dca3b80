/*
 * When the observed flag is true, shows the controller's empty view with the empty-friend message;
 * when it is false, hides the view and passes no message.
 */
package app.picker3

import android.view.View
import androidx.lifecycle.Observer
import com.kakao.sdk.v2.partner.friend.R

class EmptyFriendObserver(val controller: FriendTabController) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        if (t) {
            val message = controller.getString(R.string.empty_friend_message)
            controller.showEmptyView(View.VISIBLE, message)
        } else
            controller.showEmptyView(View.GONE)
    }
}
