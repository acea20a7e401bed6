/*
 * Receives an int value through onValueChanged when it is reported.
 */
package app.chart.popup.setting;

public interface ValueChangeListener {
    void onValueChanged(int i);
}
