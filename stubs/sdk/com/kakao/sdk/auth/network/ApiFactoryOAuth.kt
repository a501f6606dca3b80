// Stand-in for the outside SDK's signed-in API access.
package com.kakao.sdk.auth.network

import com.kakao.sdk.network.ApiFactory
import retrofit2.Retrofit

/** Sign-in is not rebuilt here: this plain stand-in is the same Retrofit as [ApiFactory.kapi]. */
val ApiFactory.kapiWithOAuth: Retrofit
    get() = kapi
