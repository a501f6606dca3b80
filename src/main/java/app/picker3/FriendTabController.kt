/*
 * Hosts the friend list and the chat list in a ViewPager whose tabs are attached by
 * TabLayoutMediator, under one title bar. Its done and cancel buttons go to listeners built with
 * this controller. It shares the activity-scoped SearchViewModel with the nested lists:
 * pickedCount and doneEnabled drive the title bar, and selectTab recomputes doneEnabled from the
 * pick of the tab being shown. Empty states are pushed into the child fragments' views, which are
 * found by their pager tags.
 */
package app.picker3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.search.state.FriendPickerViewModel
import app.search.state.PickerChatViewModel
import app.search.state.SearchViewModel
import app.ui.click.FriendTabAdapter
import com.google.android.material.tabs.TabLayoutMediator
import databinding.TabControllerBinding

/**
 * The two tabs: the friend list (tab 0) and the chat list (tab 1) under one title bar whose done and
 * cancel act on the shown tab.
 */
class FriendTabController : Fragment() {
    var binding: TabControllerBinding? = null
    private lateinit var searchViewModel: SearchViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TabControllerBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The local copy shadows the field so the rest of the method works with a non-null value.
        val binding = binding!!
        val provider = ViewModelProvider(requireActivity())
        searchViewModel = provider.get(SearchViewModel::class.java)
        // Passing childFragmentManager and the view lifecycle ties the pages to this fragment's
        // view.
        binding.viewPager.adapter = FriendTabAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        TabLayoutMediator(binding.toolbar.tabLayout, binding.viewPager, DefaultTabConfigurer.instance).attach()
        binding.toolbar.tabLayout.addOnTabSelectedListener(TabSelectListener(this))
        binding.toolbar.firstTabTv.setOnClickListener(SelectFirstTabClickListener(binding.toolbar))
        binding.toolbar.secondTabTv.setOnClickListener(SelectSecondTabClickListener(binding.toolbar))
        binding.titleLayout.doneBtn.setOnClickListener(DoneReadyClickListener(this))
        binding.titleLayout.cancelBtn.setOnClickListener(CancelStateClickListener(this))
        searchViewModel.pickedCount.observe(viewLifecycleOwner, PickedCountObserver(searchViewModel, this))
        searchViewModel.doneEnabled.observe(viewLifecycleOwner, DoneButtonObserver(this))
        provider.get(FriendPickerViewModel::class.java).emptyLiveData.observe(viewLifecycleOwner, EmptyFriendObserver(this))
        // The chat page's empty view follows emptyState. Nothing happens while that page or its
        // view does not exist.
        searchViewModel.emptyState.observe(viewLifecycleOwner) { empty ->
            chatList()?.chatBinding?.emptyChatView?.visibility = if (empty) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Shows the tab and lets done follow that tab's pick.
     */
    fun selectTab(position: Int) {
        // The index is stored and the page is shown before done is recomputed. On tab 0, done is
        // enabled when at least one friend is picked: pickedCount 2 gives true, while null or 0
        // gives false. On tab 1, done is enabled when a chat is picked.
        searchViewModel.selectedIndex = position
        binding?.viewPager?.currentItem = position
        searchViewModel.doneEnabled.value = if (position == 0) {
            (searchViewModel.pickedCount.value ?: 0) > 0
        } else {
            ViewModelProvider(requireActivity()).get(PickerChatViewModel::class.java).selectedChatLiveData.value != null
        }
    }

    /**
     * Shows or hides the friend tab's empty message.
     */
    fun showEmptyView(visibility: Int, message: String = "") {
        // Does nothing when the friend page or its view does not exist.
        val emptyView = friendList()?.friendBinding?.emptyView ?: return
        emptyView.visibility = visibility
        emptyView.text = message
    }

    // FragmentStateAdapter tags each page's fragment "f" + its position.
    private fun friendList() = childFragmentManager.findFragmentByTag("f0") as? FriendListFragment

    private fun chatList() = childFragmentManager.findFragmentByTag("f1") as? ChatListFragment

    companion object {
        /**
         * The lateinit field is set in onViewCreated, so calling this before then throws.
         */
        @JvmStatic
        fun getSearchViewModel(owner: FriendTabController) = owner.searchViewModel
    }
}
