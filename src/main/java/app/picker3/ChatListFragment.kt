/*
 * Sets up the chat list: its adapter, the search bar, and either its own title bar or, when nested
 * in a parent fragment, an observer on SearchViewModel.secondStatus. All list state lives in the
 * activity-scoped PickerChatViewModel, which the fragment observes through several LiveData. Chats
 * are requested from FriendPickerManager only while chatItems is still empty, and the view model
 * is filled after the load succeeds. A tapped chat is stored in selectedChatLiveData, and
 * confirmSelection later reads it to send the chat's id, title and member count to PickerActivity.
 */
package app.picker3

import android.os.Bundle
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.imageloader.ImageSource
import app.picker.FriendPickerManager
import app.picker.PickerDefaults
import app.picker2.ProfileCollage
import app.picker2.StringMatcher
import app.search.state.PickerChatViewModel
import app.search.state.PickerEvent
import app.search.state.SearchState
import app.search.state.SearchViewModel
import app.search.state.ThrowableCallback
import com.google.android.material.textfield.TextInputLayout
import databinding.ChatListBinding
import databinding.TitleBinding

/**
 * The chat list: search and the chats, one of which can be picked. Alone it has its own title bar;
 * inside FriendTabController the tab's title bar acts on it through SearchViewModel.
 */
class ChatListFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     */
    @JvmField
    var chatBinding: ChatListBinding? = null
    var titleBinding: TitleBinding? = null
    var searchBar: TextInputLayout? = null
    var searchViewModel: SearchViewModel? = null
    /**
     * True when nested in another fragment, as in the tab pager. This decides between the
     * fragment's own title bar and SearchViewModel.
     */
    val isEmbedded: Boolean
        get() = parentFragment != null
    private lateinit var chatAdapter: ChatListAdapter

    /**
     * The view model is scoped to the activity, so each call returns the same instance that the
     * activity's other fragments share.
     */
    fun viewModel(): PickerChatViewModel = ViewModelProvider(requireActivity()).get(PickerChatViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ChatListBinding.inflate(inflater, container, false).also { chatBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = chatBinding!!
        val viewModel = viewModel()
        // Each view creation replaces the shared collage cache with a new empty LruCache of 64
        // entries, so any collages built earlier are dropped.
        ProfileCollage.memoryCache = LruCache(COLLAGE_CACHE_SIZE)
        chatAdapter = ChatListAdapter(ImageSource(
            onCheckedClick = { chat ->
                // One chat at a time: the old pick is cleared before the new one is set.
                if (viewModel.selectedChatLiveData.value != null) viewModel.selectedChatLiveData.value = null
                viewModel.selectedChatLiveData.value = chat
            },
            onUncheckedClick = { viewModel.selectedChatLiveData.value = null }
        ))
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = chatAdapter
        binding.recyclerView.addOnScrollListener(KeyboardHideScrollListener(this))
        searchBar = binding.searchBar
        // Any editor action runs the search, and returning true marks the action as handled.
        binding.searchBar.editText?.setOnEditorActionListener { v, _, _ -> search(v.text.toString()); true }

        if (isEmbedded) {
            binding.titleBar.root.visibility = View.GONE
            searchViewModel = ViewModelProvider(requireActivity()).get(SearchViewModel::class.java).also {
                it.secondStatus.observe(viewLifecycleOwner, StateObserver(this))
            }
        } else {
            titleBinding = binding.titleBar.also {
                it.doneBtn.setOnClickListener(ActionClickListener(this))
                it.cancelBtn.setOnClickListener(CancelClickListener(this))
            }
        }

        viewModel.stateLiveData.observe(viewLifecycleOwner, StateObserver(this))
        viewModel.chatItemsLiveData.observe(viewLifecycleOwner, FriendListObserver(this))
        viewModel.selectedChatLiveData.observe(viewLifecycleOwner, ChatObserver(this))
        viewModel.emptyLiveData.observe(viewLifecycleOwner, EmptyStateObserver2(this))
        viewModel.searchState.observe(viewLifecycleOwner, SearchStateObserver(this))
        // The view model outlives the view, so a re-created view reuses the chats already loaded
        // instead of requesting them again.
        if (viewModel.chatItems.isEmpty()) {
            // The request's filters are used when given; otherwise the single default chat filter
            // is used.
            val filters = viewModel.requestParams.chatFilters ?: listOf(PickerDefaults.chatFilter)
            FriendPickerManager.getInstance().loadChats(filters, ThrowableCallback(viewModel) { error ->
                if (error != null) {
                    finishWithError(error)
                } else {
                    // After the manager has loaded, loadChats fills chatItems, and an empty result
                    // turns on the empty state.
                    viewModel.loadChats()
                    viewModel.emptyLiveData.value = viewModel.chatItems.isEmpty()
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        // Posts HIDE_KEYBOARD each time the fragment pauses.
        viewModel().stateLiveData.value = PickerEvent.HIDE_KEYBOARD
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not kept alive.
        chatBinding = null
        titleBinding = null
        searchBar = null
    }

    /**
     * Shows the chats whose titles match the keyword; a blank keyword shows them all.
     */
    private fun search(keyword: String) {
        val viewModel = viewModel()
        // A blank keyword restores listedChats. A keyword filters chatItems instead, ignoring
        // case, so "team" keeps "Dev Team".
        if (keyword.isBlank()) {
            viewModel.searchState.value = SearchState.DONE
            viewModel.chatItemsLiveData.value = viewModel.listedChats
        } else {
            viewModel.searchState.value = SearchState.SEARCHING
            viewModel.chatItemsLiveData.value = viewModel.chatItems.filter { StringMatcher.matches(it.displayName(), keyword) }
        }
    }

    fun finishWithError(error: Throwable) {
        (activity as? PickerActivity)?.finishWithError(error)
    }

    companion object {
        private const val COLLAGE_CACHE_SIZE = 64

        /**
         * Done: asks for the picked chat to be sent (StateObserver confirms it).
         */
        @JvmStatic
        fun performAction(owner: ChatListFragment) {
            // Only posts DONE here; the chat is sent by confirmSelection.
            owner.viewModel().stateLiveData.value = PickerEvent.DONE
        }

        /**
         * Sends the picked chat and ends the picker; with no pick nothing happens.
         */
        fun confirmSelection(fragment: ChatListFragment) {
            // With no picked chat, this returns before anything is sent. A null memberCount is
            // sent as 0.
            val chat = fragment.viewModel().selectedChatLiveData.value ?: return
            (fragment.activity as? PickerActivity)?.sendResult(PickerActivity.RESULT_SUCCESS, Bundle().apply {
                putLong(PickerActivity.KEY_CHAT_ID, chat.id)
                putString(PickerActivity.KEY_CHAT_TITLE, chat.title)
                putInt(PickerActivity.KEY_CHAT_MEMBER_COUNT, chat.memberCount ?: 0)
            })
        }

        fun chatAdapter(fragment: ChatListFragment) = fragment.chatAdapter
    }
}
