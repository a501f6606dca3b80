/*
 * Forwards a checkbox toggle straight to the adapter's onCheckedChanged.
 */
package app.ui.click

class ChatPickerCheckedHandler(private val adapter: FriendPickerAdapter) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        adapter.onCheckedChanged(isChecked)
    }

}
