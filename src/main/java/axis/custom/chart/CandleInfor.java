package axis.custom.chart;

/**
 * A candle found under a touch position: its screen point, the candle and its index.
 */
public class CandleInfor
{
	public float floatX;
	public float floatY;
	public CandleData pCandleData;
	public int nPosition;

	public CandleInfor()
	{
	}
}
