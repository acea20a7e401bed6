/*
 * Keeps an ordered list of radio items and enforces single selection by checking one item and
 * unchecking the rest. Indices are positions in that list, in the order of addItem calls, and -1
 * means none.
 */
package app.chart.popup.setting;

import java.util.ArrayList;
import java.util.Iterator;

public class RadioItemGroup {
    ArrayList<RadioItemView> items = new ArrayList<RadioItemView>();
    /**
     * Only stored and returned here; selection does not fall back to it.
     */
    int defaultIndex = -1;
    int selectedIndex = -1;

    public void addItem(RadioItemView item) {
        items.add(item);
    }

    public RadioItemView findItem(String label) {
        Iterator<RadioItemView> iter = this.items.iterator();
        RadioItemView item;
        // Scans in list order and returns the first item whose label equals the text, or null when
        // none matches.
        do {
            if (iter.hasNext()) {
                item = iter.next();
            } else {
                return null;
            }
        } while (!item.getLabelText().equals(label));
        return item;
    }

    public int getDefaultIndex() {
        return defaultIndex;
    }

    public RadioItemView getCheckedItem() {
        Iterator<RadioItemView> iter = this.items.iterator();
        RadioItemView item;
        do {
            if (iter.hasNext()) {
                item = iter.next();
            } else {
                return null;
            }
        } while (!item.isChecked());
        return item;
    }

    /**
     * Compares every item with equals, so passing an item that is not in the list unchecks all of
     * them and leaves selectedIndex unchanged.
     */
    public void selectItem(RadioItemView item) {
        int len = this.items.size();
        for (int i = 0; i < len; i++) {
            RadioItemView another = this.items.get(i);
            if (another.equals(item)) {
                another.setChecked(true);
                this.selectedIndex = i;
            } else {
                another.setChecked(false);
            }
        }


    }

    public void selectItemAt(int idx) {
        // An index outside 0..size-1 makes ArrayList.get throw IndexOutOfBoundsException.
        this.selectItem(this.items.get(idx));
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setDefaultIndex(int defaultIndex) {
        this.defaultIndex = defaultIndex;
    }
}
