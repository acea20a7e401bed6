package app.chart.view.model;

/** A named value line of a series or indicator (shown in its legend and in the info board). */
public class PriceLabel {
	public String text = "";
	public int sortOrder = -1;
}
