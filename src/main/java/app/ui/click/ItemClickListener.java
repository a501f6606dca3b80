/*
 * Removes a picked friend on click by passing its stored FriendItem.User to the view holder's
 * remove callback, which is read at click time.
 */
package app.ui.click;

import android.view.View;

import picker.FriendItem;

public final class ItemClickListener implements View.OnClickListener {
   public final PickedFriendAdapter.PickedFriendViewHolder holder;
   public final FriendItem.User item;

   public ItemClickListener(PickedFriendAdapter.PickedFriendViewHolder holder, FriendItem.User user) {
      this.holder = holder;
      this.item = user;
   }

   @Override
   public final void onClick(View view) {
      this.holder.getRemoveFriendCallback().invoke(this.item);
   }
}
