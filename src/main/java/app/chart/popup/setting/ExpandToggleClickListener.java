/*
 * Opens and closes the body of an ExpandableSettingItem when its down button is tapped. It uses
 * the button's active flag as the open state and the row's expandedHeight as the open height.
 */
package app.chart.popup.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import app.chart.util.UiMetrics;

class ExpandToggleClickListener implements View.OnClickListener {
    final ExpandableSettingItem row;

    ExpandToggleClickListener(ExpandableSettingItem item) {
        this.row = item;
    }

    @Override
    public void onClick(View v) {
        // The click arrives from a view inside the ImageTextButton, so the button is the clicked
        // view's parent.
        ImageTextButton button = (ImageTextButton) v.getParent();

        if(button.isActive()){
            button.setActive(false);
            button.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(this.row.downIconName));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            // A height of 0 hides the body while keeping it attached to the row.
            this.row.bodyContainer.setLayoutParams(params);
        }else {
            button.setActive(true);
            button.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable(this.row.upIconName));

            // Listeners hear of the expansion before the body is resized; expandListener must be
            // set, because it is called without a null check.
            this.row.expandListener.onExpand(this.row.position);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UiMetrics.toPixels((float) this.row.expandedHeight, false));
            this.row.bodyContainer.setLayoutParams(params);
        }
    }

}
