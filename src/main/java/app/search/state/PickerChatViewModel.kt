/*
 * Builds the chat picker's list at construction from the chats held by the FriendPickerManager
 * singleton. It wraps each chat as an unchecked ListItem.Chat and publishes the result through
 * chatItemsLiveData, setting emptyLiveData when there are none.
 */
package app.search.state

import android.os.ResultReceiver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.picker.FriendPickerManager
import picker.ListItem
import picker.PickerItem
import picker.PickerSession
import kotlin.properties.Delegates

class PickerChatViewModel : ViewModel() {

    var displayAllProfile by Delegates.notNull<Boolean>()

    val resultReceiver: ResultReceiver? = PickerSession.getInstance().resultReceiver
    /**
     * The !! throws a NullPointerException during construction if the session holds no chat
     * parameters.
     */
    val requestParams = PickerSession.getInstance().chatParams!!

    val listedChats = mutableListOf<PickerItem>()
    val chatItems = mutableListOf<ListItem.Chat>()

    val chatItemsLiveData = MutableLiveData<List<PickerItem>>()
    val stateLiveData      = MutableLiveData(PickerEvent.READY)
    val emptyLiveData      = MutableLiveData<Boolean>()
    val searchState        = MutableLiveData<SearchState>()
    var selectedChatLiveData           = MutableLiveData<ListItem.Chat>()
    val friendsRepository  = FriendPickerManager.getInstance()

    init {
        displayAllProfile = requestParams.displayAllProfile ?: false
        // This runs after every property initializer above, friendsRepository included; placed
        // above that line, loadChats would read it before assignment.
        loadChats()
    }

    /**
     * Appends rather than replaces, so calling this again duplicates entries in chatItems and
     * listedChats.
     */
    fun loadChats() {
        friendsRepository.chats.map {
            val chat = ListItem.Chat(it.id, it.title, it.titleSource, it.imageUrl, it.memberCount, it.displayMemberImages, it.chatType, false)
            chatItems.add(chat)
        }

        // With no chats, the empty listedChats is still published so observers receive a value;
        // emptyLiveData is only ever set to true here.
        if (chatItems.size == 0) {
            chatItemsLiveData.value = listedChats
            emptyLiveData.value = true
        } else {
            listedChats.addAll(chatItems)
            chatItemsLiveData.value = listedChats
        }
    }
}
