/*
 * Told which radio item was tapped, and receives the item itself rather than an index.
 */
package app.chart.popup.setting;

public interface RadioSelectListener {
    void onItemSelected(RadioItemView item);
}
