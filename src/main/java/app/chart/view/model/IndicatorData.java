package app.chart.view.model;

import java.util.ArrayList;

/**
 * The style of an indicator as the settings panels edit it and the chart stores it.
 * colors are colour hexes by series (empty entries take the palette's default), paletteName names
 * the palette, defaultHexes are explicit defaults; option is the indicator's option code;
 * the stored form keeps colours as numbers (color, customColor) and the dash and fill options.
 */
public class IndicatorData {
	public ArrayList<String> colors = new ArrayList<String>();
	public ArrayList<String> defaultHexes = new ArrayList<String>();
	public String paletteName = "";
	public ArrayList<Float> dashes = new ArrayList<Float>();
	public ArrayList<Boolean> fills = new ArrayList<Boolean>();
	public float lineWidth = 1;
	public int option;
	public int period;
	public boolean visible = true;
	public boolean checked = true;
	public String label = "";
	public ArrayList<Number> color = new ArrayList<Number>();
	public ArrayList<Number> customColor = new ArrayList<Number>();
	public ArrayList<Number> lineDashOption = new ArrayList<Number>();
	public ArrayList<Number> colorFillOption = new ArrayList<Number>();

	public IndicatorData() {
	}

	public IndicatorData(IndicatorData src) {
		colors = new ArrayList<String>(src.colors);
		defaultHexes = new ArrayList<String>(src.defaultHexes);
		paletteName = src.paletteName;
		dashes = new ArrayList<Float>(src.dashes);
		fills = new ArrayList<Boolean>(src.fills);
		lineWidth = src.lineWidth;
		option = src.option;
		period = src.period;
		visible = src.visible;
		checked = src.checked;
		label = src.label;
		color = src.color == null ? null : new ArrayList<Number>(src.color);
		customColor = src.customColor == null ? null : new ArrayList<Number>(src.customColor);
		lineDashOption = src.lineDashOption == null ? null : new ArrayList<Number>(src.lineDashOption);
		colorFillOption = src.colorFillOption == null ? null : new ArrayList<Number>(src.colorFillOption);
	}
}
