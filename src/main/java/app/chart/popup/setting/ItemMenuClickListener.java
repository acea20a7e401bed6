/*
 * Opens an ItemEditDialog for the tapped ChartSettingPanel, giving it the panel's description and
 * the panel itself as target. The dialog is attached to the chart control view's root.
 */
package app.chart.popup.setting;

import android.view.View;

import app.chart.control.ChartControlView;
import app.chart.overlay.settings.ItemEditDialog;

class ItemMenuClickListener implements View.OnClickListener {
    final ChartSettingPanel item;

    ItemMenuClickListener(ChartSettingPanel panel) {
        this.item = panel;
    }

    @Override
    public void onClick(View view) {
        ItemEditDialog dialog = new ItemEditDialog(this.item.getContext());
        dialog.setDescription(this.item.description);
        dialog.setTarget(this.item);
        ChartControlView.getInstance().addToRoot(dialog);
    }
}
