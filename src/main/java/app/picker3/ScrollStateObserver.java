package app.picker3;

import androidx.lifecycle.Observer;

import app.search.state.SearchState;

import databinding.FriendListBinding;

/**
 * Scrolls the friend list to the top when a search starts and again when it finishes.
 */
public final class ScrollStateObserver implements Observer<SearchState> {
   public final FriendListFragment owner;

   public ScrollStateObserver(FriendListFragment friendListFragment) {
      this.owner = friendListFragment;
   }

   @Override
   public void onChanged(SearchState state) {
      FriendListBinding fl = null;
      // Paging scroll listener is detached while searching and reattached when done.
      if (state == SearchState.SEARCHING) {
         fl = this.owner.friendBinding;
         if (fl != null) {
            fl.recyclerView.scrollToPosition(0);
            // Removing the listener here stops paging loads from firing over search results.
            fl.recyclerView.removeOnScrollListener(fl.scrollListenerHolder.getOnScrollListener());
         }
      } else if (state == SearchState.DONE) {
         fl = this.owner.friendBinding;
         if (fl != null) {
            fl.recyclerView.scrollToPosition(0);
            // Removed first, so a DONE without a SEARCHING before it does not add the listener twice.
            fl.recyclerView.removeOnScrollListener(fl.scrollListenerHolder.getOnScrollListener());
            fl.recyclerView.addOnScrollListener(fl.scrollListenerHolder.getOnScrollListener());
         }
      }
   }
}
