/*
 * Forwards a tap on a child view to the ChartSettingPanel itself through performClick.
 */
package app.chart.popup.setting;

import android.view.View;

class ProxyClickListener implements View.OnClickListener {
    final ChartSettingPanel item;

    ProxyClickListener(ChartSettingPanel panel) {
        this.item = panel;
    }

    @Override
    public void onClick(View view) {
        this.item.performClick();
    }
}
