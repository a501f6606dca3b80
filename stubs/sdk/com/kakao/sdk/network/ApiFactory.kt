// Stand-in for the outside SDK's network factory: builds the Retrofit that the picker's APIs use.
package com.kakao.sdk.network

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiFactory {
    /** Base URL of the API server; changing it rebuilds [kapi] on its next read. */
    @JvmStatic
    var baseUrl: String = System.getProperty("picker.api.url") ?: "http://localhost:8080/"

    private var built: Retrofit? = null
    private var builtFor: String? = null

    /**
     * Retrofit with a Gson converter for the current [baseUrl]. As on a device, enqueued calls
     * answer on the main thread.
     */
    val kapi: Retrofit
        @Synchronized get() {
            val url = baseUrl
            // This is rebuilt whenever baseUrl changes, while the SDK builds kapi once for its
            // fixed host.
            built?.let { if (builtFor == url) return it }
            return Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
                .also { built = it; builtFor = url }
        }
}
