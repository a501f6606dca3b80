// Stand-in for the outside SDK's Retrofit callback adapter.
package com.kakao.sdk.network

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/** Turns a Retrofit answer into one [onComplete] call: a result, or an error (an HTTP error too). */
abstract class ApiCallback<T> : Callback<T> {
    abstract fun onComplete(result: T?, error: Throwable?)

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // An HTTP error stays a raw HttpException here, while the SDK's callback translates it
        // into its own error types.
        if (response.isSuccessful) onComplete(response.body(), null)
        else onComplete(null, HttpException(response))
    }

    override fun onFailure(call: Call<T>, t: Throwable) = onComplete(null, t)
}
