/*
 * Turns a reset tap on a setting row into onItemReset with the row's position.
 */
package app.chart.popup.setting;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final ExpandableSettingItem row;

    ResetClickListener(ExpandableSettingItem item) {
        this.row = item;
    }

    @Override
    public void onClick(View v) {
        // reset only acts while the item is expanded
        if (this.row.downButton.isActive()) {
            // itemListener is called without a null check, so it must be set before the reset
            // button of an open row is tapped.
            this.row.itemListener.onItemReset(this.row.position);
        }
    }
}
