/*
 * Holds a chart code's identifiers and request settings as public fields. The copy constructor
 * copies every field, and clear sets each field back to its declared default, so a new field has
 * to be added in all three places to keep them in step.
 */
package app.chart.view.model;

/** A stock code shown by a chart, with its request settings. */
public class ChartCodeItem {
	public String code = "";
	public String name = "";
	public String dataKey = "";
	public String section = "";
	public String upCode = "";
	public Integer realtimeKey = 0;
	public int sortIndex;
	public int index;
	public int period;
	public int chartKind;
	public boolean isDataPeriod;
	public boolean isNext;
	public int flag;

	public ChartCodeItem() {
	}

	public ChartCodeItem(ChartCodeItem src) {
		code = src.code;
		name = src.name;
		dataKey = src.dataKey;
		section = src.section;
		upCode = src.upCode;
		realtimeKey = src.realtimeKey;
		sortIndex = src.sortIndex;
		index = src.index;
		period = src.period;
		chartKind = src.chartKind;
		isDataPeriod = src.isDataPeriod;
		isNext = src.isNext;
		flag = src.flag;
	}

	/**
	 * Gives each field the same value as its initializer, so a cleared item matches a newly built
	 * one.
	 */
	public void clear() {
		code = "";
		name = "";
		dataKey = "";
		section = "";
		upCode = "";
		realtimeKey = 0;
		sortIndex = 0;
		index = 0;
		period = 0;
		chartKind = 0;
		isDataPeriod = false;
		isNext = false;
		flag = 0;
	}
}
