/*
 * Picks one of three default profile image theme attributes from an index and resolves it into a
 * TypedValue.
 */
package app.picker2

import android.content.Context
import android.util.TypedValue
import com.kakao.sdk.v2.partner.friend.R
import kotlin.math.absoluteValue

internal fun resolveProfileAttr(index: Int?, context: Context) = TypedValue().apply {
    // A null index uses slot 0; for -4, rem 3 gives -1 and absoluteValue gives 1, so the second
    // attribute.
    when (index?.rem(3)?.absoluteValue ?: 0) {
        0 -> context.theme.resolveAttribute(R.attr.default_profile_image1, this, true)
        1 -> context.theme.resolveAttribute(R.attr.default_profile_image2, this, true)
        2 -> context.theme.resolveAttribute(R.attr.default_profile_image3, this, true)
    }
}
