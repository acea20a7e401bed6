/*
 * On any click, removes the dialog passed to the constructor from the root of the shared
 * ChartControlView instance, whichever view was clicked.
 */
package app.chart.overlay.settings;

import android.view.View;

import app.chart.control.ChartControlView;

class RowClickForwarder implements View.OnClickListener {

    final app.chart.overlay.settings.ItemEditDialog dialog;

    RowClickForwarder(app.chart.overlay.settings.ItemEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View item) {
        ChartControlView.getInstance().removeFromRoot(this.dialog);
    }

}
