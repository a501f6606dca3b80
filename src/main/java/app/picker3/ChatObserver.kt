/*
 * Keeps the chat list in step with the selected chat. It checks the new chat, or unchecks the
 * previous one on null, and enables the done button only while a chat is selected.
 */
package app.picker3

import androidx.lifecycle.Observer
import picker.ListItem

/**
 * 선택된 채팅방 변경 옵저버
 */
class ChatObserver(val fragment: ChatListFragment) : Observer<ListItem.Chat?> {
    override fun onChanged(chat: ListItem.Chat?) {
        when (chat) {
            null -> {
                val adapter = ChatListFragment.chatAdapter(fragment)
                adapter.selectedChat?.let {
                    adapter.setChecked(it, false)
                }
                fragment.titleBinding?.doneBtn?.isEnabled = false
            }
            else -> {
                ChatListFragment.chatAdapter(fragment).setChecked(chat, true)
                fragment.titleBinding?.doneBtn?.isEnabled = true
            }
        }
        // Assigned after the null branch has read the old selectedChat, so the previous chat can
        // still be unchecked.
        ChatListFragment.chatAdapter(fragment).selectedChat = chat
        fragment.searchViewModel?.let {
            // The search view model's done flag is mirrored only while its selectedIndex is 1.
            if (it.selectedIndex == 1) {
                it.doneEnabled.value = chat != null
            }
        }
    }
}
