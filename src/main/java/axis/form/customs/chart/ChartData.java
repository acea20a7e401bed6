package axis.form.customs.chart;

/**
 * One point of a financial series: its date label, its value and whether it is an estimate ("(E)").
 * -1E20 marks an empty value and 1E20 a padding entry (see CustomChartView.modifyData).
 */
public class ChartData {
	public String m_strDate = "";
	public double m_dVal = 0;
	public boolean m_bEstimate = false;
}
