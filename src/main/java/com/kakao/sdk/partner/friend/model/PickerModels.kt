package com.kakao.sdk.partner.friend.model

import android.os.Parcelable
import app.picker.PickerDefaults
import kotlinx.parcelize.Parcelize

/** Disables picking for the friends that [reason] covers (CUSTOM: the given [uuids]), with [message]. */
@Parcelize
data class DisableSelectOption(
    val reason: DisableSelectReason,
    val message: String? = null,
    val uuids: List<String>? = null
) : Parcelable

/** One friend picked: the friend picker's result. */
@Parcelize
data class SelectedUser(
    val id: Long?,
    val uuid: String?,
    val profileNickname: String?,
    val profileThumbnailImage: String?,
    val favorite: Boolean?
) : Parcelable

/** Options of the friend picker. */
@Parcelize
data class PickerFriendRequestParams(
    val viewAppearance: ViewAppearance = PickerDefaults.viewAppearance,
    val orientation: PickerOrientation = PickerDefaults.orientation,
    val friendOrder: PickerFriendOrder = PickerFriendOrder.NICKNAME,
    val friendFilter: PickerFriendFilter = PickerDefaults.friendFilter,
    val showMyProfile: Boolean? = null,
    val showFavorite: Boolean? = null,
    val usingOsFilter: PickerUsingOsFilter? = null,
    val disableSelectOptions: List<DisableSelectOption>? = null,
    val displayAllProfile: Boolean? = null,
    val maxPickableCount: Int = 30,
    val showPickedFriend: Boolean? = null
) : Parcelable

/** Options of the chat picker. */
@Parcelize
data class PickerChatRequestParams(
    val viewAppearance: ViewAppearance = PickerDefaults.viewAppearance,
    val orientation: PickerOrientation = PickerDefaults.orientation,
    val chatFilters: List<PickerChatFilter>? = null,
    val displayAllProfile: Boolean? = null
) : Parcelable

/** Options of the picker that shows friends and chats as two tabs. */
@Parcelize
data class PickerTabRequestParams(
    val viewAppearance: ViewAppearance = PickerDefaults.viewAppearance,
    val orientation: PickerOrientation = PickerDefaults.orientation
) : Parcelable
