package app.chart.view.model;

import java.util.ArrayList;

/**
 * An assistance (base) line: its value and parameters, colours (hexes with a palette name, or the
 * stored numeric form), dash option, width, label and label font size.
 */
public class AssistanceConfig {
	/** The line's thickness choice, from 1 (the settings list shows it as index 0). */
	public int value = 1;
	public ArrayList params = new ArrayList();
	public ArrayList colors = new ArrayList();
	public String colorMode = "";
	public ArrayList<Number> color = new ArrayList<Number>();
	public ArrayList<Number> customColor = new ArrayList<Number>();
	public ArrayList<Number> lineDashOption = new ArrayList<Number>();
	public String label = "";
	public double fontSize;
	public double lineWidth = 1;
}
