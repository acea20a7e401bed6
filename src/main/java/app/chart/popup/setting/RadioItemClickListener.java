/*
 * Forwards a tap on a radio item to its select listener, passing the item itself; the tap is
 * ignored when no listener is set.
 */
package app.chart.popup.setting;

import android.view.View;

class RadioItemClickListener implements View.OnClickListener {
    final RadioItemView item;

    RadioItemClickListener(RadioItemView item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if(this.item.selectListener != null) {
            this.item.selectListener.onItemSelected(this.item);}
    }
}
