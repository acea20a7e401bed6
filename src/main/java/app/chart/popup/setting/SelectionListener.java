package app.chart.popup.setting;

/**
 * Callbacks for a ComboBox: attachment, highlighted position and selected position.
 */
public interface SelectionListener {
    void onAttach(ComboBox comboBox);

    void onHighlight(int position);

    void onSelect(int position);
}
