package app.chart.overlay.settings;

/**
 * Callback that receives the value chosen in a picker.
 */
public interface ValueCallback {

    /** Shows the chosen value; by default that is all a chosen value does. */
    default void onValueChosen(String value) {
        setTitle(value);
    }

    void setTitle(String value);

}
