/*
 * Applies the chat list's empty state. True hides the done button and search bar and sets the
 * empty-chat message; false shows them again.
 */
package app.picker3

import android.view.View
import androidx.lifecycle.Observer
import com.kakao.sdk.v2.partner.friend.R

/**
 * 비어있음 상태
 */
class EmptyStateObserver2(val fragment: ChatListFragment) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        if (t) {
            fragment.titleBinding?.doneBtn?.setVisibility(View.GONE)
            fragment.searchBar?.setVisibility(View.GONE)
            fragment.chatBinding!!.emptyChatView.setErrorMessage(fragment.getString(R.string.empty_chat_message))
            // A fragment that is not embedded shows or hides its own empty view and returns. An
            // embedded fragment leaves that view alone and forwards the flag to the search view
            // model's emptyState, if one exists.
            if (!fragment.isEmbedded) {
                fragment.chatBinding!!.emptyChatView.setVisibility(View.VISIBLE)
                return
            }
        } else {
            fragment.titleBinding?.doneBtn?.setVisibility(View.VISIBLE)
            fragment.searchBar?.setVisibility(View.VISIBLE)
            if (!fragment.isEmbedded) {
                fragment.chatBinding!!.emptyChatView.setVisibility(View.GONE)
                return
            }
        }
        if (fragment.searchViewModel != null)
            fragment.searchViewModel!!.emptyState.value = t
    }
}
