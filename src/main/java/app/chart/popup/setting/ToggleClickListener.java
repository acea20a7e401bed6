/*
 * Opens or closes an ExpandableRow when its header is tapped, by changing the height of the
 * content layout.
 */
package app.chart.popup.setting;

import android.view.View;
import android.widget.LinearLayout;

import app.chart.util.UiMetrics;

class ToggleClickListener implements View.OnClickListener {
    final ExpandableRow row;

    ToggleClickListener(ExpandableRow panel) {
        this.row = panel;
    }

    @Override
    public void onClick(View view) {
        LinearLayout.LayoutParams layoutParams;
        // Collapsing sets the height to zero without notifying the listener. Only expanding calls
        // onExpand, with the row's level.
        if (this.row.isExpanded()) {
            this.row.setExpanded(false);
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            this.row.contentLayout.setLayoutParams(layoutParams);
            return;
        }
        this.row.setExpanded(true);
        ExpandableRow expandableRow = this.row;
        expandableRow.listener.onExpand(expandableRow.level);
        // contentHeight is stored unscaled, so setContent(frame, 200) opens to 200 units converted
        // by UiMetrics.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiMetrics.toPixels(this.row.contentHeight, false));
        this.row.contentLayout.setLayoutParams(layoutParams);
    }
}
