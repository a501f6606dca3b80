/*
 * On click, flips the select-all item's checked flag, then copies the new value to the toggler and
 * reports it through the toggler's callback, in that order.
 */
package app.ui.click;

import android.view.View;

import picker.ListItem;

public final class ToggleItemClickListener implements View.OnClickListener {
   public final PickerSelectionManager.ItemToggler toggler;
   public final ListItem.SelectAll item;

   public ToggleItemClickListener(PickerSelectionManager.ItemToggler toggler, ListItem.SelectAll item) {
      this.toggler = toggler;
      this.item = item;
   }

   @Override
   public final void onClick(View view) {
      this.item.setChecked(!this.item.isChecked());
      this.toggler.setChecked(this.item.isChecked());
      this.toggler.callback.invoke(this.item.isChecked());
   }
}
