package app.search.state

/** A picker screen's events; observers read them by ordinal, so keep the order. */
enum class PickerEvent { READY, DONE, CANCELED, HIDE_KEYBOARD }
