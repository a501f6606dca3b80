/*
 * Forwards the error, or null on success, unchanged to the wrapped callback.
 */
package app.search.state

class ThrowableCallback(
    viewModel: PickerChatViewModel,
    private val callback: (Throwable?) -> Unit,
) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (e != null) {
            callback(e)
        } else {
            callback(null)
        }
    }
}
