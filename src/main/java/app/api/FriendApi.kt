/*
 * Retrofit declarations of three GET endpoints: friends filtered and ordered for the picker, chats
 * filtered by type, and the members of one chat. Each method returns a Call that the caller must
 * execute or enqueue. Retrofit leaves a null @Query value out of the URL, so a null friend order,
 * selected ids or filters is not sent.
 */
package app.api

import com.kakao.sdk.partner.friend.model.PickerFriendFilter
import com.kakao.sdk.partner.friend.model.PickerFriendOrder
import com.kakao.sdk.partner.friend.model.PickerServiceTypeFilter
import com.kakao.sdk.partner.friend.network.model.PickerChatMemberInfo
import com.kakao.sdk.partner.friend.network.model.PickerChats
import com.kakao.sdk.partner.friend.network.model.PickerFriend
import com.kakao.sdk.partner.friend.network.model.PickerUsers
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** Friends and chats of the signed-in user. */
interface FriendApi {
    /**
     * Non-String query values such as the filter and order types are written with Retrofit's
     * string converter, which by default uses their toString.
     */
    @GET("v1/friends")
    fun getFriends(
        @Query("service_type_filter") pickerServiceTypeFilter: PickerServiceTypeFilter,
        @Query("friend_filter") pickerFriendFilter: PickerFriendFilter,
        @Query("friend_order") pickerFriendOrder: PickerFriendOrder?,
        @Query("limit") maxPickableCount: Int,
        @Query("selected_ids") selectedServiceUserIdListString: String?
    ): Call<PickerUsers<PickerFriend>>

    /** [filter]: comma-separated PickerChatFilter names; null for every chat. */
    @GET("v1/chats")
    fun getChats(
        @Query("filters") filter: String?,
        @Query("limit") maxPickableCount: Int
    ): Call<PickerChats>

    @GET("v1/chats/members")
    fun getChatMembers(@Query("chat_id") chatId: Long): Call<PickerChatMemberInfo>
}
