/*
 * Holds the picker's fixed default options as static constants, set once in the static initializer
 * when the class is first loaded. Instance getters on the single INSTANCE return these same static
 * fields, so reading through INSTANCE or reading the fields directly gives identical values.
 */
package app.picker;

import com.kakao.sdk.partner.friend.model.PickerChatFilter;
import com.kakao.sdk.partner.friend.model.PickerFriendFilter;
import com.kakao.sdk.partner.friend.model.PickerOrientation;
import com.kakao.sdk.partner.friend.model.PickerServiceTypeFilter;
import com.kakao.sdk.partner.friend.model.PickerUsingOsFilter;
import com.kakao.sdk.partner.friend.model.ViewAppearance;

import org.jetbrains.annotations.NotNull;

public final class PickerDefaults {
   /**
    * INSTANCE is created before the static block runs, which causes no problem because the default
    * constructor reads none of the fields.
    */
   @NotNull
   public static final PickerDefaults INSTANCE = new PickerDefaults();
   @NotNull
   public static final PickerServiceTypeFilter serviceTypeFilter;
   @NotNull
   public static final PickerFriendFilter friendFilter;
   @NotNull
   public static final PickerChatFilter chatFilter;
   @NotNull
   public static final ViewAppearance viewAppearance;
   @NotNull
   public static final PickerUsingOsFilter usingOsFilter;
   @NotNull
   public static final PickerOrientation orientation;

   @NotNull
   public final PickerServiceTypeFilter getServiceTypeFilter() {
      return serviceTypeFilter;
   }

   @NotNull
   public final PickerFriendFilter getFriendFilter() {
      return friendFilter;
   }

   @NotNull
   public final PickerChatFilter getChatFilter() {
      return chatFilter;
   }

   @NotNull
   public final ViewAppearance getViewAppearance() {
      return viewAppearance;
   }

   @NotNull
   public final PickerUsingOsFilter getUsingOsFilter() {
      return usingOsFilter;
   }

   @NotNull
   public final PickerOrientation getOrientation() {
      return orientation;
   }

   static {
      // The service type is talk, there is no friend filter, only regular chats are included,
      // appearance and orientation are automatic, and every operating system is allowed.
      serviceTypeFilter = PickerServiceTypeFilter.TALK;
      friendFilter = PickerFriendFilter.NONE;
      chatFilter = PickerChatFilter.REGULAR;
      viewAppearance = ViewAppearance.AUTO;
      usingOsFilter = PickerUsingOsFilter.ALL;
      orientation = PickerOrientation.AUTO;
   }
}
