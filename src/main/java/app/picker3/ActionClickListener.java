/*
 * Delegates a click to ChatListFragment.performAction for the owning fragment, ignoring the
 * clicked view.
 */
package app.picker3;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
   public final ChatListFragment owner;

   public ActionClickListener(ChatListFragment chatListFragment) {
      this.owner = chatListFragment;
   }

   @Override
   public final void onClick(View view) {
      ChatListFragment.performAction(this.owner);
   }
}
