package app.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** Image bytes; [url] may be absolute or relative to the base URL. */
interface ImageApi {
    @GET
    fun downloadImage(@Url url: String): Call<ResponseBody>
}
