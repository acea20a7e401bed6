package axis.form.customs.ChartComponent;

/**
 * Bar counterpart of ChartLine. CustomChartView only keeps a list of these for subclasses; no
 * chart of this app builds one yet, so it carries no members.
 */
public class ChartBar
{
}
