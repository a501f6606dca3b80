package app.picker3

import androidx.lifecycle.Observer
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import app.picker2.KeyboardUtil
import app.search.state.PickerEvent

class StateObserver(val fragment: ChatListFragment) : Observer<PickerEvent?> {
    override fun onChanged(t: PickerEvent?) {
        // Matches enum ordinals, so reordering PickerEvent changes which branch runs. Ordinal 0
        // and null are ignored.
        when (t?.ordinal) {
            1 -> ChatListFragment.confirmSelection(fragment)
            2 -> fragment.finishWithError(ClientError(ClientErrorCause.Cancelled, "cancelled."))
            3 -> {
                fragment.searchBar?.let {
                    KeyboardUtil.hideKeyboard(fragment.requireContext(), it.editText)
                }
                // Resets the event so the keyboard-hide request is not handled again.
                fragment.viewModel().stateLiveData.value = null
            }
            else -> {}
        }
    }
}
