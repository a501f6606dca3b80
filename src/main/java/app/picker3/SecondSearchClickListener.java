/*
 * Starts the friend list's second search through FriendListFragment.startSecondSearch on click,
 * passing the owning fragment; the view is not used.
 */
package app.picker3;

import android.view.View;

public final class SecondSearchClickListener implements View.OnClickListener {
   public final FriendListFragment owner;

   public SecondSearchClickListener(FriendListFragment friendListFragment) {
      this.owner = friendListFragment;
   }

   @Override
   public final void onClick(View view) {
      FriendListFragment.startSecondSearch(this.owner);
   }
}
