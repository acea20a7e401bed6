package axis.custom.chart.data;

/**
 * A buy or sell mark an indicator draws at the candle of the date.
 */
public class CandleDrawPoint
{
	public boolean isSell;
	public String date;

	public CandleDrawPoint(boolean isSell, String date)
	{
		this.isSell = isSell;
		this.date = date;
	}
}
