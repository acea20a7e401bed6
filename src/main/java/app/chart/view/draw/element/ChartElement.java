package app.chart.view.draw.element;

/** A part of a chart region that follows the selected data item (e.g. an indicator's value labels). */
public interface ChartElement {
	/** Selects the data item at index. */
	void setIndex(int index);

	/** Updates what the element shows for the selected item. */
	void refresh();
}
