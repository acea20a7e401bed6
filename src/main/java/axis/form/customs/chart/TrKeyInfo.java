package axis.form.customs.chart;

/**
 * Key of a chart TR request as axChartSingleTrProperty.makeTRMapName reads it: the code, whether it
 * is a stock (else a custom code) and the period type (361 day, 362 week, 363 month, 366 and up
 * tick, other values minute).
 */
public class TrKeyInfo {
	public String code = "";
	public boolean stock = true;
	public int type = 361;
}
