package axis.custom.chart;

/**
 * One candle of the chart. m_strDate is yyyyMMdd (yyyyMM for month candles Calculator builds),
 * m_strTime hhmmss on minute and tick charts. m_nBlock comes from the block TR, m_fForeg and
 * m_fOrgan (foreigner / institution net) from the major TR.
 */
public class CandleData
{
	public String m_strDate = "";
	public String m_strTime = "";
	public float m_nOpen;
	public float m_nHigh;
	public float m_nLow;
	public float m_nClose;
	public float m_nVolume;
	public int m_nBlock;
	public float m_fForeg;
	public float m_fOrgan;

	public CandleData()
	{
	}
}
