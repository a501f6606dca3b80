/*
 * On click, marks the picker of the currently selected tab as canceled, using the shared
 * SearchViewModel taken from the owning FriendTabController.
 */
package app.picker3;

import android.view.View;

import app.search.state.PickerEvent;
import app.search.state.SearchViewModel;

public final class CancelStateClickListener implements View.OnClickListener {
   public final FriendTabController owner;

   public CancelStateClickListener(FriendTabController friendTabController) {
      this.owner = friendTabController;
   }

   @Override
   public final void onClick(View view) {
      SearchViewModel vm = FriendTabController.getSearchViewModel(this.owner);
      // Index 0 writes firstStatus; any other index, not only 1, writes secondStatus.
      if (vm.selectedIndex == 0) {
         vm.firstStatus.setValue(PickerEvent.CANCELED);
      } else {
         vm.secondStatus.setValue(PickerEvent.CANCELED);
      }
   }
}
