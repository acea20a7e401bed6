/*
 * Receives a setting row's position when that row is selected or reset.
 */
package app.chart.popup.setting;

public interface ItemActionListener {
    void onItemSelect(int i);

    void onItemReset(int i);
}
