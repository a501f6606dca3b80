/*
 * Sets up the friend picker. The friend adapter and the horizontal picked strip share one
 * PickerHolder, and the search buttons and the editor action run SearchFunction. Done and cancel
 * come from the fragment's own title bar, or from SearchViewModel.firstStatus when it is nested.
 * State lives in the activity-scoped FriendPickerViewModel: friends are loaded once through
 * FriendPickerManager, sorted, published on friendsLiveData, and the selected friends feed two
 * observers. Done loads the user scopes for the picked ids before sending the picks to
 * PickerActivity, and any load error ends the activity with that error.
 */
package app.picker3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.picker.FriendPickerManager
import app.picker.PickerDefaults
import app.picker2.KeyboardUtil
import app.search.state.FriendPickerViewModel
import app.search.state.PickerEvent
import app.search.state.SearchState
import app.search.state.SearchViewModel
import app.search.state.UserScopeCallback
import app.ui.click.FriendPickerAdapter
import app.ui.click.PickedFriendAdapter
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import databinding.FriendListBinding
import databinding.PickedListBinding
import databinding.TitleBinding
import picker.ListItem

/**
 * The friend list: search, the picked strip and the friends to pick. Alone it has its own title
 * bar; inside FriendTabController the tab's title bar acts on it through SearchViewModel.
 */
class FriendListFragment : Fragment() {
    @JvmField
    var friendBinding: FriendListBinding? = null
    var listBinding: PickedListBinding? = null
    var titleBinding: TitleBinding? = null
    var searchViewModel: SearchViewModel? = null
    /**
     * Copied from the request params in onViewCreated, and 0 before that.
     */
    var maxPickableCount = 0
    var hideCount = false
    private lateinit var friendAdapter: FriendPickerAdapter
    private lateinit var pickedAdapter: PickedFriendAdapter

    fun viewModel(): FriendPickerViewModel = ViewModelProvider(requireActivity()).get(FriendPickerViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FriendListBinding.inflate(inflater, container, false).also { friendBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = friendBinding!!
        val viewModel = viewModel()
        val holder = PickerHolder(this)
        maxPickableCount = viewModel.requestParams.maxPickableCount
        // showPickedFriend defaults to true when the request leaves it null.
        friendAdapter = FriendPickerAdapter(holder, maxPickableCount, viewModel.requestParams.showPickedFriend ?: true)
        hideCount = friendAdapter.singleSelect
        pickedAdapter = PickedFriendAdapter(mutableListOf(), RemoveFriendAction(holder))
        listBinding = binding.pickedList
        // The picked strip scrolls horizontally in normal order.
        binding.pickedList.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.pickedList.recyclerView.adapter = pickedAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = friendAdapter
        binding.recyclerView.addOnScrollListener(binding.scrollListenerHolder.onScrollListener)
        binding.searchBtn.setOnClickListener(SearchClickListener(this))
        binding.clearBtn.setOnClickListener(SecondSearchClickListener(this))
        binding.searchBar.editText?.setOnEditorActionListener { _, _, _ -> startSearch(this); true }

        // No parent fragment means the fragment stands alone and uses its own title bar.
        if (parentFragment == null) {
            titleBinding = binding.titleBar.also {
                it.doneBtn.setOnClickListener { confirm() }
                it.cancelBtn.setOnClickListener { cancel() }
            }
        } else {
            binding.titleBar.root.visibility = View.GONE
            searchViewModel = ViewModelProvider(requireActivity()).get(SearchViewModel::class.java).also {
                // Only DONE and CANCELED act; any other event on firstStatus is ignored.
                it.firstStatus.observe(viewLifecycleOwner) { event ->
                    if (event == PickerEvent.DONE) confirm() else if (event == PickerEvent.CANCELED) cancel()
                }
            }
        }

        viewModel.friendsLiveData.observe(viewLifecycleOwner) {
            // Every emission replaces the adapter's items and rebinds the whole list, without a
            // diff.
            friendAdapter.items = it
            friendAdapter.notifyDataSetChanged()
        }
        viewModel.selectedFriendsLiveData.observe(viewLifecycleOwner, PickedFriendsObserver(this))
        viewModel.selectedFriendsLiveData.observe(viewLifecycleOwner, FriendListObserver2(this))
        viewModel.searchState.observe(viewLifecycleOwner) { friendAdapter.searching = it == SearchState.SEARCHING }
        viewModel.searchState.observe(viewLifecycleOwner, ScrollStateObserver(this))
        // isLoaded lives in the view model, so a re-created view does not load the friends again.
        if (!viewModel.isLoaded) load(viewModel)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        friendBinding = null
        listBinding = null
        titleBinding = null
    }

    /**
     * Loads the friends once and lists them by name, after the select-all row when more than one
     * friend can be picked.
     */
    private fun load(viewModel: FriendPickerViewModel) {
        val manager = FriendPickerManager.getInstance()
        // null is passed for the selected ids. The lambda receives a non-null error only when the
        // load failed.
        manager.loadFriends(viewModel.friendOrder, PickerDefaults.serviceTypeFilter, viewModel.friendFilter, null) { error ->
            if (error != null) {
                finishWithError(error)
            } else {
                // Friends are mapped, sorted in textHelper's order and added to allFriends.
                // friends then gets the SelectAll row first, unless exactly one friend is
                // pickable. With maxPickableCount 5 the list is SelectAll followed by the sorted
                // friends; with 1 it is just the sorted friends.
                viewModel.allFriends.addAll(manager.friends.map(viewModel::toFriendItem).sortedWith(viewModel.textHelper))
                if (viewModel.requestParams.maxPickableCount != 1) viewModel.friends.add(ListItem.SelectAll())
                viewModel.friends.addAll(viewModel.allFriends)
                viewModel.isLoaded = true
                viewModel.friendsLiveData.value = viewModel.friends
                // Emptiness is judged on allFriends, so a list holding only the SelectAll row
                // still counts as empty.
                viewModel.emptyLiveData.value = viewModel.allFriends.isEmpty()
            }
        }
    }

    /**
     * Done: loads the picked friends' user scopes, then sends the picks as SelectedUser.
     */
    private fun confirm() {
        val viewModel = viewModel()
        // A snapshot copy, so selection changes made while the scopes load do not change what is
        // sent.
        val picked = viewModel.selectedItems.toList()
        // Items with a null id are left out of the scope request but are still sent as users
        // below.
        FriendPickerManager.getInstance().loadUserScopes(picked.mapNotNull { it.id }, UserScopeCallback(viewModel) { error ->
            if (error != null) {
                finishWithError(error)
            } else {
                // An ArrayList is built because putParcelableArrayList takes one.
                val users = ArrayList(picked.map { viewModel.toSelectedUser(it, viewModel.displayAllProfile) })
                (activity as? PickerActivity)?.sendResult(
                    PickerActivity.RESULT_SUCCESS,
                    Bundle().apply { putParcelableArrayList(PickerActivity.KEY_SELECTED_USERS, users) }
                )
            }
        })
    }

    /**
     * A cancel ends the picker through the same error path, with a Cancelled ClientError.
     */
    private fun cancel() = finishWithError(ClientError(ClientErrorCause.Cancelled, "cancelled."))

    fun finishWithError(error: Throwable) {
        (activity as? PickerActivity)?.finishWithError(error)
    }

    companion object {
        /**
         * Searches the friends for the search bar's keyword.
         */
        @JvmStatic
        fun startSearch(owner: FriendListFragment) {
            // Does nothing once the view has been destroyed.
            val editText = owner.friendBinding?.searchBar?.editText ?: return
            SearchFunction(owner.viewModel())(owner.requireContext(), editText.text.toString())
            KeyboardUtil.hideKeyboard(owner.requireContext(), editText)
        }

        /**
         * Clears the keyword and searches again, which brings the whole list back.
         */
        @JvmStatic
        fun startSecondSearch(owner: FriendListFragment) {
            val editText = owner.friendBinding?.searchBar?.editText ?: return
            // Setting the text does not search by itself, so the explicit empty search is what
            // brings the full list back.
            editText.setText("")
            SearchFunction(owner.viewModel())(owner.requireContext(), "")
        }

        fun pickedAdapter(fragment: FriendListFragment) = fragment.pickedAdapter

        fun friendAdapter(fragment: FriendListFragment) = fragment.friendAdapter
    }
}

/**
 * Valid only after onViewCreated; before that the lateinit adapter throws.
 */
fun selectionManagerOf(host: FriendListFragment) = FriendListFragment.friendAdapter(host).selectionManager
