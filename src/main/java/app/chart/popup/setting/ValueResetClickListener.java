/*
 * Reports the item's current value to its value listener when reset is tapped; the value itself is
 * left unchanged.
 */
package app.chart.popup.setting;

import android.view.View;

class ValueResetClickListener implements View.OnClickListener {
    final ValueSettingItem target;

    ValueResetClickListener(ValueSettingItem item) {
        this.target = item;
    }

    @Override
    public void onClick(View v) {
        if (this.target.valueListener != null) {
            this.target.valueListener.onValueChanged(this.target.getValue());
        }
    }
}
