/*
 * Switches the bound toolbar's tab layout to its first tab, at index 0, whenever the view is
 * clicked.
 */
package app.picker3;

import android.view.View;

import databinding.ToolbarBinding;

public final class SelectFirstTabClickListener implements View.OnClickListener {
   public final ToolbarBinding owner;

   public SelectFirstTabClickListener(ToolbarBinding toolbarBinding) {
      this.owner = toolbarBinding;
   }

   @Override
   public final void onClick(View view) {
      this.owner.tabLayout.selectTab(this.owner.tabLayout.getTabAt(0));
   }
}
