/*
 * Combo row type built by SimpleComboBox; it keeps a typed reference to the combo that created it.
 */
package app.chart.popup.setting;

import android.content.Context;

public class ComboItem extends SettingSubtitleRow {
    final SimpleComboBox owner;

    public ComboItem(SimpleComboBox simpleComboBox, Context context) {
        super(simpleComboBox, context);
        this.owner = simpleComboBox;
    }
}
