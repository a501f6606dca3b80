/*
 * Passes the list of user scopes from an API call, with any error, straight to a Kotlin
 * two-argument function, keeping the wildcard list type so that lists of PickerUserScope subtypes
 * are accepted.
 */
package app.picker;

import com.kakao.sdk.network.ApiCallback;
import com.kakao.sdk.partner.friend.network.model.PickerUserScope;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PickerUserScopeCallback extends ApiCallback<List<? extends PickerUserScope>> {
   public final Function2<List<? extends PickerUserScope>, Throwable, Unit> callback;

   public PickerUserScopeCallback(Function2<List<? extends PickerUserScope>, Throwable, Unit> cb) {
      this.callback = cb;
   }

   @Override
   public void onComplete(List<? extends PickerUserScope> result, Throwable error) {
      this.callback.invoke(result, error);
   }
}
