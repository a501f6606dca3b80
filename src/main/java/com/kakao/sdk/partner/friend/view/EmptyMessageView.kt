/*
 * A text view for an empty list's message; setErrorMessage just replaces its text, and
 * JvmOverloads lets layouts inflate it.
 */
package com.kakao.sdk.partner.friend.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the message of an empty list.
 */
class EmptyMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    fun setErrorMessage(message: String) {
        text = message
    }
}
