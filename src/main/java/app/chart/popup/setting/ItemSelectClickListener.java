/*
 * Reports a tap on a row's click area as a selection of that row's position, and does nothing
 * while no item listener is set.
 */
package app.chart.popup.setting;

import android.view.View;

class ItemSelectClickListener implements View.OnClickListener {
    final ExpandableSettingItem row;

    ItemSelectClickListener(ExpandableSettingItem item) {
        this.row = item;
    }

    @Override
    public void onClick(View v) {
        if (this.row.itemListener != null) {
            this.row.itemListener.onItemSelect(this.row.position);
        }
    }
}
