/*
 * Relays a page of friend users from an API call, together with the error, unchanged to a Kotlin
 * two-argument function; unlike the chat-member callback, it touches no paging state.
 */
package app.picker;

import com.kakao.sdk.network.ApiCallback;
import com.kakao.sdk.partner.friend.network.model.PickerFriend;
import com.kakao.sdk.partner.friend.network.model.PickerUsers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PickerUsersCallback extends ApiCallback<PickerUsers<PickerFriend>> {
   public final Function2<PickerUsers<PickerFriend>, Throwable, Unit> callback;

   public PickerUsersCallback(Function2<PickerUsers<PickerFriend>, Throwable, Unit> cb) {
      this.callback = cb;
   }

   @Override
   public void onComplete(PickerUsers<PickerFriend> result, Throwable error) {
      this.callback.invoke(result, error);
   }
}
