package app.search.state

/** A picker screen's events. */
enum class PickerEvent { READY, DONE, CANCELED, HIDE_KEYBOARD }
