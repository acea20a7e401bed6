package app.chart.view.model;

/** One line of the info board: a label and its value. */
public class InfoBoardLine {
	public String label = "";
	public String value = "";
}
