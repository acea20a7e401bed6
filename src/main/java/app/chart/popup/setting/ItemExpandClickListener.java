/*
 * Flips a ChartSettingPanel's favorite flag on tap and mirrors the change on the chart view,
 * adding or removing the panel's description from its favorites.
 */
package app.chart.popup.setting;

import android.view.View;

import app.chart.control.ChartControlView;

class ItemExpandClickListener implements View.OnClickListener {
    final ChartSettingPanel item;

    ItemExpandClickListener(ChartSettingPanel panel) {
        this.item = panel;
    }

    @Override
    public void onClick(View view) {
        if (this.item.isFavorite()) {
            this.item.setFavorite(false);
            ChartControlView.getInstance().chartView.removeFavorite(this.item.description);
            return;
        }
        this.item.setFavorite(true);
        ChartControlView.getInstance().chartView.addFavorite(this.item.description);
    }
}
