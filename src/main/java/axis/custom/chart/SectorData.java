package axis.custom.chart;

/**
 * One sector of SectorView's pie: colour, name, value, share and the computed angles and label
 * position.
 */
public class SectorData
{
	public int m_nColor;
	public String m_strName;
	public float m_fVolume;
	public float m_fRatio;
	public float m_fStartAngle;
	public float m_fSweepAngle;
	public float m_fTextPosX;
	public float m_fTextPosY;
}
