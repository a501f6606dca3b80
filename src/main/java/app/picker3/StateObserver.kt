/*
 * Reacts to picker events. DONE confirms the selection, CANCELED finishes with a cancelled client
 * error, and HIDE_KEYBOARD hides the keyboard for the search bar, if any.
 */
package app.picker3

import androidx.lifecycle.Observer
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import app.picker2.KeyboardUtil
import app.search.state.PickerEvent

class StateObserver(val fragment: ChatListFragment) : Observer<PickerEvent?> {
    override fun onChanged(t: PickerEvent?) {
        // READY and null are ignored.
        when (t) {
            PickerEvent.DONE -> ChatListFragment.confirmSelection(fragment)
            PickerEvent.CANCELED -> fragment.finishWithError(ClientError(ClientErrorCause.Cancelled, "cancelled."))
            PickerEvent.HIDE_KEYBOARD -> {
                fragment.searchBar?.let {
                    KeyboardUtil.hideKeyboard(fragment.requireContext(), it.editText)
                }
                // Setting the value to null calls this observer again with null, which falls into
                // the ignored else branch.
                fragment.viewModel().stateLiveData.value = null
            }
            else -> {}
        }
    }
}
