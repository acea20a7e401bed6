/*
 * Holds a key-to-value map for a shape style view owned by an IndicatorSettingView. setValues
 * keeps the caller's map reference, and getValue looks entries up by key.
 */
package app.chart.options;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

class ShapeStyleView extends FrameLayout {
	public static final String KEY_COLOR = "color";
	public static final String KEY_THICKNESS = "thickness";

	public static final String KEY_OPTION = "option";
	public static final String KEY_TYPE = "type";
	public static final String KEY_FILL = "fill";
	final IndicatorSettingView owner;

	public ShapeStyleView(IndicatorSettingView owner, Context context) {
		super(context);
		this.owner = owner;
	}

	/**
	 * Package-private and null until setValues runs, so getValue before then throws
	 * NullPointerException.
	 */
	HashMap<String, Object> values;

	public Object getValue(String key) {
		return this.values.get(key);
	}

	public void setValues(HashMap<String, Object> values) {
		this.values = values;
	}
	
}
