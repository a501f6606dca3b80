/*
 * Enables or disables the title bar's done button from the observed flag; binding must be non-null
 * whenever it fires.
 */
package app.picker3

import androidx.lifecycle.Observer

class DoneButtonObserver(val controller: FriendTabController) : Observer<Boolean> {
    override fun onChanged(enabled: Boolean) {
        val doneButton = controller.binding!!.titleLayout.doneBtn
        doneButton.setEnabled(enabled)
    }
}
