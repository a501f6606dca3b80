/*
 * Holds the picker screen's UI state as LiveData fields that fragments and listeners observe and
 * write, plus a plain selectedIndex that decides which tab's status and done-button rules apply.
 */
package app.search.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class SearchViewModel extends ViewModel {
   public final MutableLiveData<Integer> position = new MutableLiveData();
   public final MutableLiveData<Boolean> visible = new MutableLiveData();
   public final MutableLiveData<PickerEvent> firstStatus = new MutableLiveData();
   public final MutableLiveData<PickerEvent> secondStatus = new MutableLiveData();
   public final MutableLiveData<Boolean> loading = new MutableLiveData();
   public final MutableLiveData<Boolean> refreshing = new MutableLiveData();
   public final MutableLiveData<Integer> pickedCount = new MutableLiveData();
   public final MutableLiveData<Boolean> doneEnabled = new MutableLiveData();
   public final MutableLiveData<Boolean> emptyState = new MutableLiveData();
   /**
    * Because this is not LiveData, changing it notifies no observer; 0 means the first tab, and
    * any other value is treated as the second.
    */
   public int selectedIndex;

   /**
    * Records the friend tab's pick count; done follows it while the friend tab is shown.
    */
   public final void selected(int count) {
      pickedCount.setValue(count);
      // On another tab only pickedCount changes and doneEnabled keeps its last value; for example,
      // selected(0) on tab 0 disables done, and selected(3) enables it.
      if (selectedIndex == 0) {
         doneEnabled.setValue(count > 0);
      }
   }
}
