package app.chart.overlay.settings;

/**
 * Callback that receives the value chosen in a picker.
 */
public interface ValueCallback {

    void onValueChosen(String value);

}
