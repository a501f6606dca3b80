/*
 * Adapts a chat-member API callback to a Kotlin two-argument function, updating the owner's
 * hasMoreFriends paging flag before passing the members and the error on.
 */
package app.picker;

import com.kakao.sdk.network.ApiCallback;
import com.kakao.sdk.partner.friend.network.model.PickerChatMemberInfo;
import com.kakao.sdk.partner.friend.network.model.PickerChatMembers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PickerChatMemberCallback extends ApiCallback<PickerChatMemberInfo> {
   public final FriendPickerManager owner;
   public final Function2<PickerChatMembers, Throwable, Unit> callback;

   public PickerChatMemberCallback(FriendPickerManager owner, Function2<PickerChatMembers, Throwable, Unit> cb) {
      this.owner = owner;
      this.callback = cb;
   }

   @Override
   public void onComplete(PickerChatMemberInfo result, Throwable error) {
      // Reset first so that a null result, as on failure, leaves hasMoreFriends false instead of
      // keeping the previous page's value.
      this.owner.hasMoreFriends = false;
      if (result != null) {
         this.owner.hasMoreFriends = result.getHasMoreFriends();
      }
      PickerChatMembers members = null;
      if (result != null) {
         members = result.getMembers();
      }
      this.callback.invoke(members, error);
   }
}
