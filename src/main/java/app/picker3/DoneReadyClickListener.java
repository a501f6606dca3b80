/*
 * Signals completion for whichever tab is selected by writing to that tab's status in the shared
 * SearchViewModel.
 */
package app.picker3;

import android.view.View;

import app.search.state.PickerEvent;
import app.search.state.SearchViewModel;

public final class DoneReadyClickListener implements View.OnClickListener {
   public final FriendTabController owner;

   public DoneReadyClickListener(FriendTabController controller) {
      this.owner = controller;
   }

   @Override
   public final void onClick(View view) {
      SearchViewModel vm = FriendTabController.getSearchViewModel(this.owner);
      // Emits DONE, then resets the status to READY.
      if (vm.selectedIndex == 0) {
         // When setValue is called on the main thread, active observers see DONE before READY,
         // while an observer that becomes active later sees only READY.
         vm.firstStatus.setValue(PickerEvent.DONE);
         vm.firstStatus.setValue(PickerEvent.READY);
      } else {
         vm.secondStatus.setValue(PickerEvent.DONE);
         vm.secondStatus.setValue(PickerEvent.READY);
      }
   }
}
