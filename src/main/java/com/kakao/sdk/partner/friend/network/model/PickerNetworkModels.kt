package com.kakao.sdk.partner.friend.network.model

import com.google.gson.annotations.SerializedName
import com.kakao.sdk.partner.friend.model.PickerChatType

// The API's JSON, read by Gson. Gson fills the fields without calling a constructor, so every field
// that the JSON may lack is nullable. The one-letter method names are the callers' own.

/** The signed-in user. */
class Me(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("profile_thumbnail_image") val profileThumbnailImage: String? = null
)

/** A page of users: whether more follow, the users, and the signed-in user. */
class PickerUsers<T>(
    @SerializedName("has_more") private val hasMore: Boolean? = null,
    @SerializedName("users") private val users: Elements<T>? = null,
    @SerializedName("me") private val me: Me? = null
) {
    /** Holds the users' list. */
    class Elements<T>(@SerializedName("elements") private val elements: List<T>? = null) {
        fun a(): List<T>? = elements
    }

    fun a(): Boolean? = hasMore

    /** Never null: an empty holder when the JSON has no users. */
    fun b(): Elements<T> = users ?: Elements()

    fun c(): Me? = me
}

/** A friend as the API describes it. */
class PickerFriend(
    @SerializedName("id") private val id: Long? = null,
    @SerializedName("uuid") private val uuid: String? = null,
    @SerializedName("profile_nickname") private val profileNickname: String? = null,
    @SerializedName("profile_thumbnail_image") private val profileThumbnailImage: String? = null,
    @SerializedName("favorite") private val favorite: Boolean? = null,
    @SerializedName("allowed_msg") private val allowedMsg: Boolean? = null,
    @SerializedName("app_registered") private val appRegistered: Boolean? = null,
    @SerializedName("is_friend") private val isFriend: Boolean? = null,
    @SerializedName("relation") private val relation: PickerFriendRelation? = null
) {
    fun b(): Boolean? = allowedMsg
    fun c(): Boolean? = appRegistered
    fun d(): Boolean? = favorite
    fun e(): Long? = id
    fun f(): String? = profileNickname
    fun g(): String? = profileThumbnailImage
    fun h(): PickerFriendRelation? = relation
    fun j(): String? = uuid
    fun k(): Boolean? = isFriend
}

enum class PickerRelation { FRIEND, NOT_FRIEND, NONE }

/** How a friend relates to the user in each service: a() story, b() talk. */
class PickerFriendRelation(
    @SerializedName("talk") private val talk: PickerRelation? = null,
    @SerializedName("story") private val story: PickerRelation? = null
) {
    fun a(): PickerRelation? = story
    fun b(): PickerRelation? = talk
}

/** What a user allows the app to read: a() id, b() profile image, c() name. */
class PickerUserScope(
    @SerializedName("id") private val id: Long = 0,
    @SerializedName("profile_allowed") private val profileAllowed: Boolean? = null,
    @SerializedName("name_allowed") private val nameAllowed: Boolean? = null
) {
    fun a(): Long = id
    fun b(): Boolean? = profileAllowed
    fun c(): Boolean? = nameAllowed
}

class PickerChats(@SerializedName("chats") private val chats: List<PickerChat>? = null) {
    fun a(): List<PickerChat>? = chats
}

/** A chat as the API describes it. */
class PickerChat(
    @SerializedName("id") private val id: Long = 0,
    @SerializedName("title") private val title: String? = null,
    @SerializedName("title_source") private val titleSource: String? = null,
    @SerializedName("image_url") private val imageUrl: String? = null,
    @SerializedName("member_count") private val memberCount: Int? = null,
    @SerializedName("display_member_images") private val displayMemberImages: List<String>? = null,
    @SerializedName("chat_type") private val chatType: PickerChatType? = null
) {
    fun a(): PickerChatType? = chatType
    fun b(): List<String>? = displayMemberImages
    fun c(): Long = id
    fun d(): String? = imageUrl
    fun e(): Int? = memberCount
    fun f(): String? = title
    fun g(): String? = titleSource
}

class PickerChatMembers(@SerializedName("users") val users: List<PickerFriend>? = null)

/** A chat's members, and whether more friends than those listed remain. */
class PickerChatMemberInfo(
    @SerializedName("has_more_friends") val hasMoreFriends: Boolean = false,
    @SerializedName("members") val members: PickerChatMembers? = null
)
