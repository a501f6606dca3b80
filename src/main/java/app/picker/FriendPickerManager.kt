/*
 * Holds shared friend-picker state: getInstance() lazily creates one cached manager, whose load
 * methods send asynchronous API requests. On success they append or store results in friends, me,
 * chats or chatMembers and then call the caller's callback with null; on error they pass the
 * throwable through. reset() empties that state and lets loadFriends request again.
 * clearInstance() also drops the shared PickerSession and this manager.
 */
package app.picker

import app.api.FriendApi
import app.api.UserScopeApi
import com.kakao.sdk.auth.network.kapiWithOAuth
import com.kakao.sdk.network.ApiFactory
import com.kakao.sdk.partner.friend.model.PickerChatFilter
import com.kakao.sdk.partner.friend.model.PickerFriendFilter
import com.kakao.sdk.partner.friend.model.PickerFriendOrder
import com.kakao.sdk.partner.friend.model.PickerServiceTypeFilter
import com.kakao.sdk.partner.friend.network.model.Me
import com.kakao.sdk.partner.friend.network.model.PickerChat
import com.kakao.sdk.partner.friend.network.model.PickerChatMembers
import com.kakao.sdk.partner.friend.network.model.PickerChats
import com.kakao.sdk.partner.friend.network.model.PickerFriend
import com.kakao.sdk.partner.friend.network.model.PickerUserScope
import com.kakao.sdk.partner.friend.network.model.PickerUsers
import picker.PickerSession

class FriendPickerManager() {

    /**
     * Friend, chat and member requests go through the OAuth-enabled kapi client, while user scopes
     * use the plain kapi client below.
     */
    private val friendApi: FriendApi =
        ApiFactory.kapiWithOAuth.create(FriendApi::class.java)

    private val userScopeApi: UserScopeApi =
        ApiFactory.kapi.create(UserScopeApi::class.java)

    var friends: MutableList<PickerFriend> = mutableListOf()
    var me: Me? = null
    var chats: MutableList<PickerChat> = mutableListOf()
    var chatMembers: PickerChatMembers? = null

    /**
     * Exposed to Java as a plain field and set on each successful friend load, where a null
     * hasMore counts as false.
     */
    @JvmField
    var hasMoreFriends: Boolean = false

    var loading: Boolean = false

    fun loadFriends(
        order: PickerFriendOrder?,
        serviceTypeFilter: PickerServiceTypeFilter,
        friendFilter: PickerFriendFilter,
        ids: List<String>?,
        callback: (Throwable?) -> Unit
    ) {
        // Friends are requested only once until reset() is called
        if (loading) return;
        // Stays true after the request finishes, whether it succeeds or fails; only reset() sets
        // it back to false.
        loading = true;

        val friendsCallback = PickerUsersCallback { users: PickerUsers<PickerFriend>?, throwable: Throwable? ->
            if (throwable != null)
                callback(throwable)
            else if (users != null) {
                hasMoreFriends = users.hasMore == true;
                // When elements is null, friends and me keep their values and the callback is not
                // called.
                users.users.elements?.let {
                    friends.addAll(it)
                    me = users.me
                    callback(null)
                }
            }
        }

        // The ids are sent as one comma-joined string, so ["a", "b"] becomes "a,b", and null ids
        // send null.
        friendApi.getFriends(
            pickerServiceTypeFilter = serviceTypeFilter,
            pickerFriendFilter = friendFilter,
            pickerFriendOrder = order,
            maxPickableCount = 10000,
            selectedServiceUserIdListString = ids?.joinToString(",")
        ).enqueue(friendsCallback)
    }

    fun loadChats(filters: List<PickerChatFilter>?, callback: (Throwable?) -> Unit) {
        // There is no loading guard here, so each successful call appends to chats until reset()
        // clears it; a null response or list skips the callback.
        val chatsCallback = PickerChatsCallback { chats: PickerChats?, throwable: Throwable? ->
            if (throwable != null)
                callback(throwable)
            else chats?.chats?.let { list ->
                this.chats.addAll(list)
                callback(null)
            }
        }

        friendApi.getChats(
            filter = filters?.joinToString(","),
            maxPickableCount = 10000
        ).enqueue(chatsCallback)
    }

    /**
     * Asks for the user scopes of the given ids; the answer reaches the callback as it came.
     */
    fun loadUserScopes(ids: List<Long>, callback: (List<PickerUserScope>?, Throwable?) -> Unit) {
        userScopeApi.getUserScopes(ids.joinToString(",")).enqueue(PickerUserScopeCallback(callback))
    }

    /**
     * Loads the members of one chat into chatMembers and records hasMoreFriends.
     */
    fun loadChatMembers(chatId: Long, callback: (Throwable?) -> Unit) {
        friendApi.getChatMembers(chatId).enqueue(PickerChatMemberCallback(this, MembersCallback(this, callback)))
    }

    fun reset() {
        loading = false;
        me = null; friends.clear()
        chats.clear()
        chatMembers = null
    }

    fun clearInstance() {
        this.reset()

        // Creates a session if none exists so its reset() can run, then drops both the session and
        // this manager so the next getInstance() builds a fresh one.
        if (PickerSession.instance == null)
            PickerSession.instance = PickerSession()
        PickerSession.instance!!.reset()
        PickerSession.instance = null
        instance = null
    }

    companion object InstanceHolder {
        private var instance: FriendPickerManager? = null

        /**
         * Creates and caches the manager on the first call, and every later call returns the same
         * object.
         */
        fun getInstance(): FriendPickerManager = instance
            ?: FriendPickerManager().also { instance = it }
    }


}
