package axis.custom.chart.indicator;

import android.graphics.Paint;

import axis.custom.chart.ChartSymbol;
import axis.custom.chart.KindIndicator;
import axis.custom.chart.Region;

/**
 * Marks the moving-average box ("이평박스") as switched on in the main region's legend. The box
 * itself is drawn by ChartView.drawMAAutoBox; this indicator has no values of its own, so it
 * takes no part in the region's range.
 */
public class IndicatorMAAutoBox extends IndicatorBase
{
	private Paint m_paintTitle;
	private Paint m_paintText;
	private Paint m_paintGrid;

	public IndicatorMAAutoBox(Region pRegion, Paint paintTitle, Paint paintText, Paint paintGrid)
	{
		super(pRegion);
		m_paintTitle = paintTitle;
		m_paintText = paintText;
		m_paintGrid = paintGrid;
	}

	@Override
	public void CalculateMaxMin()
	{
		m_nMax = ChartSymbol.CHART_UNUSED;
		m_nMin = ChartSymbol.CHART_UNUSED;
	}

	@Override
	public String GetIndicatorId()
	{
		return KindIndicator.BOX_AUTOMA;
	}

	@Override
	public String GetIndicatorName()
	{
		return "이평박스";
	}

	@Override
	public Paint GetPaint()
	{
		return m_paintTitle;
	}
}
