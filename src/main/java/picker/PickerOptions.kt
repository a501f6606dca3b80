/*
 * Carries optional appearance and orientation settings. @Parcelize generates the Parcelable code,
 * so these options can travel in an Intent or Bundle.
 */
package picker

import com.kakao.sdk.partner.friend.model.PickerOrientation
import com.kakao.sdk.partner.friend.model.ViewAppearance
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
class PickerOptions (
    val appearance: ViewAppearance?,
    val orientation: PickerOrientation?
): Parcelable
