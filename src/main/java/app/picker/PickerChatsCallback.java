/*
 * Forwards a chat-list API result and its error unchanged to a Kotlin two-argument function, with
 * no null checks or state changes of its own.
 */
package app.picker;

import com.kakao.sdk.network.ApiCallback;
import com.kakao.sdk.partner.friend.network.model.PickerChats;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PickerChatsCallback extends ApiCallback<PickerChats> {
   public final Function2<PickerChats, Throwable, Unit> callback;

   public PickerChatsCallback(Function2<PickerChats, Throwable, Unit> cb) {
      this.callback = cb;
   }

   @Override
   public void onComplete(PickerChats result, Throwable error) {
      this.callback.invoke(result, error);
   }
}
