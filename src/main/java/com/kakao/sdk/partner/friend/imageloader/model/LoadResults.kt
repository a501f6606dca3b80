package com.kakao.sdk.partner.friend.imageloader.model

import android.graphics.Bitmap
import android.widget.ImageView

/** A decoded bitmap (or the error [message]) for a [callback]; sent to the downloader's handler. */
class DecodingResult(val bitmap: Bitmap?, val message: String?, val callback: (Bitmap) -> Unit)

/** A downloaded bitmap (or the error [message]) for an ImageView [target]. */
class DownloadResult(val bitmap: Bitmap?, val message: String?, val target: ImageView)
