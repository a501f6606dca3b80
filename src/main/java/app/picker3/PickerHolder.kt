package app.picker3

/**
 * Hands the friend list to the pick actions.
 */
class PickerHolder(val fragment: FriendListFragment)
