package app.chart.popup.setting;

/**
 * Receives the description of a setting whose state has just changed.
 */
public interface TextCallback {
    void onTextChanged(String description);
}
