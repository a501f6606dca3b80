package com.kakao.sdk.partner.friend.model

/** Light or dark look of the picker screens; AUTO follows the system. */
enum class ViewAppearance { AUTO, LIGHT, DARK }

/**
 * The picker's screen orientation; AUTO leaves it unlocked.
 */
enum class PickerOrientation { AUTO, PORTRAIT, LANDSCAPE }

enum class PickerServiceTypeFilter { TALK, STORY, TALK_AND_STORY }

enum class PickerFriendFilter { NONE, INVITABLE, REGISTERED }

enum class PickerChatFilter { REGULAR, DIRECT, MULTI, OPEN }

enum class PickerUsingOsFilter { ALL, IOS, ANDROID }

/**
 * NICKNAME is the friend picker's default order.
 */
enum class PickerFriendOrder { NICKNAME, FAVORITE }

/** A chat's type, read by name from the API's "chat_type". */
enum class PickerChatType { DIRECT, MULTI, OPEN_DIRECT, OPEN_MULTI }

/** Why a friend is shown but cannot be picked. */
enum class DisableSelectReason { MSG_BLOCKED, REGISTERED, UNREGISTERED, NOT_FRIEND, CUSTOM }
