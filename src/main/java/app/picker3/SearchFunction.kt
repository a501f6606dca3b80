/*
 * Filters friends by nickname for a search keyword and publishes the resulting list and search
 * state to the view model.
 */
package app.picker3

import android.content.Context
import app.picker2.StringMatcher
import app.search.state.FriendPickerViewModel
import app.search.state.SearchState
import com.kakao.sdk.v2.partner.friend.R
import picker.PickerItem

class SearchFunction(val viewModel: FriendPickerViewModel) : Function2<Context, String, Unit> {
    override fun invoke(context: Context, keyword: String) {
        // A blank keyword ends the search. DONE and then READY are posted in turn, and the
        // unfiltered friend list is restored.
        if (keyword.isBlank()) {
            viewModel.searchState.value = SearchState.DONE
            viewModel.searchState.value = SearchState.READY
            viewModel.friendsLiveData.value = viewModel.friends
        } else {
            viewModel.searchState.value = SearchState.SEARCHING
            val searched: MutableList<PickerItem> = mutableListOf<PickerItem>(PickerItem.Header(context.getString(R.string.search_result)))
            // A null nickname is matched as an empty string.
            searched.addAll(viewModel.allFriends.filter { StringMatcher.matches(it.nickname ?: "", keyword) })
            // A size of 1 means only the header is present, so a lone footer replaces it.
            if (searched.size == 1) {
                searched.clear()
                searched.add(PickerItem.Footer)
            }
            viewModel.friendsLiveData.value = searched
        }
    }
}
