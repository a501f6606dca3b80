/*
 * Base type for every picker row, including the spacer, header and footer rows.
 */
package picker

sealed class PickerItem {
    object Spacer : PickerItem()
    data class Header(val title: String) : PickerItem()
    object Footer : PickerItem()
}
