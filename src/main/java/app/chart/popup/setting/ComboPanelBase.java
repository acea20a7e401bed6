/*
 * ComboPanel subclass tied to a SimpleComboBox. Its arrangeItems and onPlace hooks are empty, so
 * it adds no layout of its own.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class ComboPanelBase extends ComboPanel {
    final SimpleComboBox owner;

    public ComboPanelBase(SimpleComboBox simpleComboBox, Context context) {
        super(simpleComboBox, context);
        this.owner = simpleComboBox;
    }

    public void arrangeItems(ArrayList<View> arrayList) {
    }

    public void onPlace(int i, int i2, int i3) {
    }
}
