/*
 * Cancels the chat list on click by passing a ClientError with cause Cancelled to the owning
 * fragment's finishWithError, whichever view was tapped.
 */
package app.picker3;

import android.view.View;

import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;

public final class CancelClickListener implements View.OnClickListener {
   public final ChatListFragment owner;

   public CancelClickListener(ChatListFragment chatListFragment) {
      this.owner = chatListFragment;
   }

   @Override
   public final void onClick(View view) {
      this.owner.finishWithError(new ClientError(ClientErrorCause.Cancelled, "cancelled."));
   }
}
