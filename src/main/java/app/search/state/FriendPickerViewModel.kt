/*
 * Holds one friend picker session's state from the PickerSession singleton: request parameters,
 * display flags, disable rules and the observed lists. toFriendItem attaches the matching disable
 * options to each network friend. toSelectedUser builds the returned SelectedUser, masking name
 * and photo unless userScopes, filled by UserScopeCallback, grants consent.
 */
package app.search.state

import android.os.ResultReceiver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.picker.PickerDefaults
import app.picker2.LocaleNameComparator
import com.kakao.sdk.partner.friend.model.DisableSelectOption
import com.kakao.sdk.partner.friend.model.DisableSelectReason
import com.kakao.sdk.partner.friend.model.PickerFriendFilter
import com.kakao.sdk.partner.friend.model.PickerFriendOrder
import com.kakao.sdk.partner.friend.model.PickerUsingOsFilter
import com.kakao.sdk.partner.friend.model.SelectedUser
import com.kakao.sdk.partner.friend.network.model.PickerFriend
import com.kakao.sdk.partner.friend.network.model.PickerFriendRelation
import com.kakao.sdk.partner.friend.network.model.PickerRelation
import com.kakao.sdk.partner.friend.network.model.PickerUserScope
import java.text.BreakIterator
import kotlin.properties.Delegates
import picker.FriendItem
import picker.PickerItem
import picker.PickerSession

class FriendPickerViewModel : ViewModel() {

    val pickerSession = PickerSession.getInstance()
    /**
     * Delegates.notNull throws IllegalStateException if read before assignment; the init block
     * sets all four flags during construction.
     */
    var showMyProfile     by Delegates.notNull<Boolean>()
    var showFavorite      by Delegates.notNull<Boolean>()
    var osFilter          by Delegates.notNull<PickerUsingOsFilter>()
    var displayAllProfile by Delegates.notNull<Boolean>()

    val resultReceiver: ResultReceiver? = pickerSession.resultReceiver
    /**
     * Pending parameters win over the committed ones; if both are null, the !! throws a
     * NullPointerException while the view model is constructed.
     */
    val requestParams = pickerSession.pendingFriendParams ?: pickerSession.friendParams!!

    val friends = mutableListOf<PickerItem>()
    val allFriends = mutableListOf<FriendItem.User>()
    val filteredFriends = mutableListOf<FriendItem.User>()
    val selectedItems = mutableListOf<FriendItem.User>()

    val friendsLiveData = MutableLiveData<List<PickerItem>>()
    val selectedFriendsLiveData = MutableLiveData<List<FriendItem.User>>()
    val selectedLiveData = MutableLiveData<List<FriendItem.User>>()
    val stateLiveData   = MutableLiveData(PickerEvent.READY)
    val emptyLiveData   = MutableLiveData<Boolean>()
    val searchState     = MutableLiveData<SearchState>()

    /**
     * Property initializers run top to bottom before the init block, so requestParams is already
     * set here; disableSelectOptions gets its value in init.
     */
    var friendOrder: PickerFriendOrder = requestParams.friendOrder
    var friendFilter: PickerFriendFilter = requestParams.friendFilter
    var disableSelectOptions: List<DisableSelectOption>
    /**
     * Keyed by the custom option's message, with null becoming ""; options that share a message
     * keep only the last one's uuid list.
     */
    var customMessageUuids = hashMapOf<String, List<String>>()
    var isLoaded = false

    /**
     * Keyed by user id. A missing entry makes toSelectedUser treat the user as having given no
     * consent.
     */
    val userScopes = HashMap<Long, PickerUserScope>()

    internal val textHelper = LocaleNameComparator()

    init {
        showMyProfile = requestParams.showMyProfile ?: true
        showFavorite = requestParams.showFavorite ?: true
        osFilter = requestParams.usingOsFilter ?: PickerDefaults.usingOsFilter
        disableSelectOptions = requestParams.disableSelectOptions ?: emptyList()
        displayAllProfile = requestParams.displayAllProfile ?: false

        for (option in disableSelectOptions) {
            if (option.reason == DisableSelectReason.CUSTOM) {
                val customMsg = option.message ?: ""
                val ids = option.uuids ?: listOf()
                customMessageUuids[customMsg] = ids
            }
        }
    }

    /**
     * Each option is tested against every reason independently, so one friend can collect several
     * options, kept in option order.
     */
    fun toFriendItem(friend: PickerFriend): FriendItem.User {
        val uid = friend.id
        val uuid = friend.uuid
        val name = friend.profileNickname
        val profileImg = friend.profileThumbnailImage
        val allowedMsg = friend.allowedMsg
        val appRegistered = friend.appRegistered
        val relation = friend.relation
        val favorite = friend.favorite
        val disableOptions = mutableListOf<DisableSelectOption>()
        for (dsOption in disableSelectOptions) {
            // Only an explicit false disables for MSG_BLOCKED and NOT_FRIEND, so null leaves the
            // friend selectable; for UNREGISTERED, anything but true, null included, disables.
            if (dsOption.reason == DisableSelectReason.MSG_BLOCKED && allowedMsg == false) {
                disableOptions.add(dsOption)
            }
            if (dsOption.reason == DisableSelectReason.REGISTERED && appRegistered == true) {
                disableOptions.add(dsOption)
            }
            if (dsOption.reason == DisableSelectReason.UNREGISTERED && appRegistered != true) {
                disableOptions.add(dsOption)
            }
            if (dsOption.reason == DisableSelectReason.NOT_FRIEND && friend.isFriend == false) {
                disableOptions.add(dsOption)
            }
            if (dsOption.reason == DisableSelectReason.CUSTOM) {
                val customMsg = dsOption.message ?: ""
                // The lookup uses customMessageUuids, not this option's own uuids, so two CUSTOM
                // options sharing a message both test the later option's list.
                val ids = customMessageUuids[customMsg] ?: listOf()
                if (ids.contains(friend.uuid)) {
                    disableOptions.add(dsOption)
                }
            }
        }
        // When no reason matches, the result is null rather than an empty list.
        val options = if (disableOptions.isEmpty()) null else disableOptions
        return FriendItem.User(
            uid,
            uuid,
            name,
            profileImg,
            options,
            favorite,
            false,
            isRelationFriend(relation),
            appRegistered)
    }

    /**
     * Uses the displayAllProfile parameter, not the property of the same name. The id, and with it
     * favorite, is null unless userScopes has an entry for the user.
     */
    fun toSelectedUser(user: FriendItem.User, displayAllProfile: Boolean) : SelectedUser {
        val id = if (userScopes[user.id] != null) user.id else null
        val scope = userScopes[user.id]
        val isNameAllowed = scope?.nameAllowed ?: false
        val isProfileAllowed = scope?.profileAllowed ?: false
        val uuid = user.uuid
        // Without consent for the name, half of the nickname's characters are masked with '*'
        val encodedName = if (!displayAllProfile && !isNameAllowed) {
            val name = user.nickname ?: ""
            var encodedName = name
            // Counts user-perceived characters, not chars, so a surrogate pair counts once.
            val iterator = BreakIterator.getCharacterInstance()
            iterator.setText(name)
            var index = 0
            var count = 0
            while (iterator.next() != BreakIterator.DONE) {
                count++
            }
            when {
                // For example, a one-character name stays as is and "ABC" becomes "A*C". Otherwise
                // the first count/2 characters are kept: "AB" becomes "A*", "ABCD" becomes "AB**"
                // and "ABCDE" becomes "AB***". An empty name stays empty.
                count == 1 -> encodedName = name
                count == 3 -> {
                    val iterator = BreakIterator.getCharacterInstance()
                    iterator.setText(name)
                    val stringList = mutableListOf<String>()
                    var start = iterator.first()
                    var end = iterator.next()
                    while (end != BreakIterator.DONE) {
                        // Only the first code point of each character is kept, so a character made
                        // of several code points is shortened.
                        stringList += String(Character.toChars(name.codePointAt(start)))
                        start = end
                        end = iterator.next()
                    }
                    encodedName = stringList[0]+"*"+stringList[2]
                }
                else -> {
                    val iterator = BreakIterator.getCharacterInstance()
                    iterator.setText(name)
                    val stringList = mutableListOf<String>()
                    var start = iterator.first()
                    var end = iterator.next()
                    while (end != BreakIterator.DONE) {
                        stringList += String(Character.toChars(name.codePointAt(start)))
                        start = end
                        end = iterator.next()
                    }
                    var prefix = ""
                    while (index < count) {
                        if (index < count/2) {
                            prefix+= stringList[index]
                        } else {
                            prefix+= "*"
                        }
                        index++
                    }
                    encodedName = prefix
                }
            }
            encodedName
        } else user.nickname
        // The photo URL is passed only with displayAllProfile or profile consent; favorite is null
        // without a scope entry or for story-only users.
        return SelectedUser(
            id,
            uuid,
            encodedName,
            if (displayAllProfile || isProfileAllowed) user.profileImageUrl else null,
            if (id == null || user.isStoryFriendOnly) null else user.favorite
        )
    }

    fun setSelected(item: FriendItem.User, checked: Boolean) {
        // Sets the flag on the first and last equal entries only. The item must be in friends,
        // since indexOf returns -1 when it is absent and friends[-1] throws.
        val first = friends.indexOf(item)
        val last = friends.lastIndexOf(item)
        (friends[first] as FriendItem.User).isChecked = checked
        (friends[last] as FriendItem.User).isChecked = checked
    }

    /**
     * True when the talk side is not FRIEND but the story side is; a null relation gives false.
     */
    fun isRelationFriend(relation: PickerFriendRelation?): Boolean = (relation?.talk != PickerRelation.FRIEND && relation?.story == PickerRelation.FRIEND)

    override fun onCleared() {
        super.onCleared()
        // With this cleared, a later FriendPickerViewModel on the same session falls back to
        // friendParams.
        pickerSession.pendingFriendParams = null
    }
}
