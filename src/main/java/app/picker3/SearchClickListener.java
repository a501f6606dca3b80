/*
 * Starts the friend list's search through FriendListFragment.startSearch on click, passing the
 * owning fragment and ignoring the view.
 */
package app.picker3;

import android.view.View;

public final class SearchClickListener implements View.OnClickListener {
   public final FriendListFragment owner;

   public SearchClickListener(FriendListFragment friendListFragment) {
      this.owner = friendListFragment;
   }

   @Override
   public final void onClick(View view) {
      FriendListFragment.startSearch(this.owner);
   }
}
