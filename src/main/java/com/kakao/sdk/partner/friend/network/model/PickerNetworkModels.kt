package com.kakao.sdk.partner.friend.network.model

import com.google.gson.annotations.SerializedName
import com.kakao.sdk.partner.friend.model.PickerChatType

// The API's JSON, read by Gson. Gson fills the fields without calling a constructor, so every field
// that the JSON may lack is nullable.

/** The signed-in user. */
class Me(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("profile_thumbnail_image") val profileThumbnailImage: String? = null
)

/** A page of users: whether more follow, the users, and the signed-in user. */
class PickerUsers<T>(
    @SerializedName("has_more") val hasMore: Boolean? = null,
    @SerializedName("users") private val userElements: Elements<T>? = null,
    @SerializedName("me") val me: Me? = null
) {
    /** Holds the users' list. */
    class Elements<T>(@SerializedName("elements") val elements: List<T>? = null)

    /** Never null: an empty holder when the JSON has no users. */
    val users: Elements<T> get() = userElements ?: Elements()
}

/** A friend as the API describes it. */
class PickerFriend(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("uuid") val uuid: String? = null,
    @SerializedName("profile_nickname") val profileNickname: String? = null,
    @SerializedName("profile_thumbnail_image") val profileThumbnailImage: String? = null,
    @SerializedName("favorite") val favorite: Boolean? = null,
    @SerializedName("allowed_msg") val allowedMsg: Boolean? = null,
    @SerializedName("app_registered") val appRegistered: Boolean? = null,
    @SerializedName("is_friend") val isFriend: Boolean? = null,
    @SerializedName("relation") val relation: PickerFriendRelation? = null
)

/**
 * A relation in one service. Gson reads a name this enum lacks as null, the same as a missing
 * field.
 */
enum class PickerRelation { FRIEND, NOT_FRIEND, NONE }

/** How a friend relates to the user in each service. */
class PickerFriendRelation(
    @SerializedName("talk") val talk: PickerRelation? = null,
    @SerializedName("story") val story: PickerRelation? = null
)

/** What a user allows the app to read: the id, the profile image, the name. */
class PickerUserScope(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("profile_allowed") val profileAllowed: Boolean? = null,
    @SerializedName("name_allowed") val nameAllowed: Boolean? = null
)

/**
 * chats is null, not an empty list, when the JSON has no "chats".
 */
class PickerChats(@SerializedName("chats") val chats: List<PickerChat>? = null)

/** A chat as the API describes it. */
class PickerChat(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("title_source") val titleSource: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("member_count") val memberCount: Int? = null,
    @SerializedName("display_member_images") val displayMemberImages: List<String>? = null,
    @SerializedName("chat_type") val chatType: PickerChatType? = null
)

/**
 * A chat's members, in the same shape as a friend; users is null when the JSON lacks it.
 */
class PickerChatMembers(@SerializedName("users") val users: List<PickerFriend>? = null)

/** A chat's members, and whether more friends than those listed remain. */
class PickerChatMemberInfo(
    @SerializedName("has_more_friends") val hasMoreFriends: Boolean = false,
    @SerializedName("members") val members: PickerChatMembers? = null
)
