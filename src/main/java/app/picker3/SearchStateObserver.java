/*
 * Scrolls the chat list back to the top when SearchState becomes SEARCHING or DONE and ignores
 * every other state; unlike the friend-list observer, it does not swap any scroll listener.
 */
package app.picker3;

import androidx.lifecycle.Observer;

import app.search.state.SearchState;

import databinding.ChatListBinding;

public final class SearchStateObserver implements Observer<SearchState> {
   public final ChatListFragment owner;

   public SearchStateObserver(ChatListFragment chatListFragment) {
      this.owner = chatListFragment;
   }

   @Override
   public void onChanged(SearchState state) {
      ChatListBinding cl = null;
      if (state == SearchState.SEARCHING) {
         // A null chatBinding skips the scroll instead of throwing.
         cl = this.owner.chatBinding;
         if (cl != null) {
            cl.recyclerView.scrollToPosition(0);
         }
      } else if (state == SearchState.DONE) {
         cl = this.owner.chatBinding;
         if (cl != null) {
            cl.recyclerView.scrollToPosition(0);
         }
      }
   }
}
