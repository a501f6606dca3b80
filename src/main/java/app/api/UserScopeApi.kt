package app.api

import com.kakao.sdk.partner.friend.network.model.PickerUserScope
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** What the given users allow the app to read. */
interface UserScopeApi {
    /** [ids]: comma-separated user ids. */
    @GET("v1/user/scopes")
    fun getUserScopes(@Query("ids") ids: String): Call<List<PickerUserScope>>
}
