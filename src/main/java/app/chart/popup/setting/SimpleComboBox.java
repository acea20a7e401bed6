/*
 * ComboBox variant whose rows are bare ComboItem views with no text or background set. Its expand,
 * collapse, initItems and resize methods do nothing, so none of them attaches or removes its
 * panel.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class SimpleComboBox extends ComboBox {
    ComboPanelBase panel2;

    public SimpleComboBox(Context context) {
        super(context);
    }

    @Override
    public ComboItem createItem(int i, String str, int i2) {
        return new ComboItem(this, getContext());
    }

    public void initItems(ArrayList<String> arrayList, FrameLayout frameLayout, int i, int i2) {
    }

    @Override
    public void expand() {
    }

    @Override
    public void collapse() {
    }

    public void resize(int i, int i2) {
    }
}
