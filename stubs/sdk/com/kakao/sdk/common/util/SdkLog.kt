// Stand-in for the outside SDK's logger.
package com.kakao.sdk.common.util

import android.util.Log

object SdkLog {
    private const val TAG = "FriendPicker"

    @JvmStatic
    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
