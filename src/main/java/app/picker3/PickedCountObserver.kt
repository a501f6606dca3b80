/*
 * Writes the observed picked count into the title bar, hiding the label at zero. Updates are
 * ignored unless the search view model's selectedIndex is 0; for example, 3 shows "3" and 0 hides
 * the label.
 */
package app.picker3

import android.view.View
import androidx.lifecycle.Observer
import app.search.state.SearchViewModel

class PickedCountObserver(val searchViewModel: SearchViewModel, val controller: FriendTabController) : Observer<Int> {
    override fun onChanged(t: Int) {
        val titleLayout = controller.binding!!.titleLayout
        if (searchViewModel.selectedIndex == 0) {
            val countLabel = titleLayout.pickedCountTv
            countLabel.setText(t.toString())
            countLabel.setVisibility(if (t > 0) View.VISIBLE else View.GONE)
        }
    }
}
