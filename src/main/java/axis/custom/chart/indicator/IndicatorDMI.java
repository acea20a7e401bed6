/*
 * Computes a directional-movement ratio and draws it as a black line with coloured filled areas
 * beneath it. Calculate derives +DM, -DM and true range per candle and smooths them with
 * Calculator.ExpoMoveAverage over |m_nPeriod|. It then stores +DM/TR or -DM/TR in m_arrData,
 * depending on the sign of m_nPeriod. CalculateMaxMin must run after Calculate to set m_nMin and
 * m_nMax, which SetPath and DrawTick use to map values to y. DrawGraph rebuilds six Path objects
 * through SetPath on each call, draws them and resets them.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

public class IndicatorDMI extends IndicatorBase {

	private float[]	m_arrData;
	/**
	 * The sign selects the output: positive gives smoothed +DM over smoothed TR, and negative
	 * gives smoothed -DM over TR. The magnitude is the smoothing period.
	 */
	private int	m_nPeriod;
	private float[] m_plusDM;
	private float[] m_minusDM;
	private float[] m_TR;
	private float[] m_plusDI;
	private float[] m_minusDI;
    private Paint m_paintLine;
	private Paint m_paintText;
	private Paint m_paintGrid;
    
    private int m_nBarWidth;
    
    private Paint m_paintLine0;
    private Paint m_paintLine2;
	private Paint m_paintLine3;
	private Paint m_paintLine4;
	private Paint m_paintLine5;
	
    private Path m_Path1;
    private Path m_Path2;
    private Path m_Path3;
    private Path m_Path4;
    private Path m_Path5;
    private Path m_Path0;
	
	/**
	 * Number of evenly spaced labelled grid levels that DrawTick draws between m_nMin and m_nMax.
	 */
	protected int iBoundary = 3;
	
	public IndicatorDMI(Region region, Paint paint, Paint paint2, Paint paint3, int nPeriod) {
		super(region);
		
		m_nPeriod = nPeriod;
		m_paintText = paint2;
		m_paintGrid = paint3;
		
		m_paintLine = new Paint();
		m_paintLine.setColor(Color.RED);
		m_paintLine.setStyle(Paint.Style.FILL_AND_STROKE);
		
		m_paintLine2 = new Paint();
		m_paintLine2.setStyle(Paint.Style.FILL_AND_STROKE);
		m_paintLine2.setColor(0xFFFF8800);
		
		m_paintLine3 = new Paint();
		m_paintLine3.setColor(Color.YELLOW);
		m_paintLine3.setStyle(Paint.Style.FILL_AND_STROKE);
		
		m_paintLine4 = new Paint();
		m_paintLine4.setColor(Color.GREEN);
		m_paintLine4.setStyle(Paint.Style.FILL_AND_STROKE);
		
		m_paintLine5 = new Paint();
		m_paintLine5.setColor(Color.BLUE);
		m_paintLine5.setStyle(Paint.Style.FILL_AND_STROKE);
		
		m_paintLine0 = new Paint();
		m_paintLine0.setColor(Color.BLACK);
		m_paintLine0.setStyle(Paint.Style.STROKE);
		m_paintLine0.setStrokeWidth(3);
		
		m_nBarWidth = 0; 
		
		m_Path1 = new Path();
		m_Path2 = new Path();
		m_Path3 = new Path();
		m_Path4 = new Path();
		m_Path5 = new Path();
		m_Path0 = new Path();
	}
	
	public void Calculate() {
		if (m_pCandleData == null)
			return;
		
		int	sp1 = m_pRegion.GetBaseEIndex();
		int	sp2 = m_pRegion.GetBaseSIndex();
		int length = sp1 - sp2;
		
		if(length <= 0) return;
		
		m_plusDM = new float[m_pCandleData.length];
		m_minusDM = new float[m_pCandleData.length];
		m_TR = new float[m_pCandleData.length];
		m_plusDI = new float[m_pCandleData.length];
		m_minusDI = new float[m_pCandleData.length];
		
		m_arrData = new float[m_pCandleData.length];
				
		// Runs from the last candle down to 1 because each step reads the previous candle, so
		// index 0 keeps 0 in all three arrays. Example: high 110 and low 100 against previous high
		// 105, low 102 and close 104 give plusDM 5 and minusDM 2. That makes m_plusDM 500,
		// m_minusDM 0, and TR max(10, 6, 4) = 10.
		for(int i=m_pCandleData.length-1; i>0; i--) {
			float HighPrice = m_pCandleData[i].m_nHigh;
			float LowPrice = m_pCandleData[i].m_nLow;
			float ClosePrice = m_pCandleData[i].m_nClose;
			
			float HighPrevPrice = m_pCandleData[i-1].m_nHigh;
			float ClosePrevPrice = m_pCandleData[i-1].m_nClose;
			float LowPrevPrice = m_pCandleData[i-1].m_nLow;
			
			float plusDM = HighPrice-HighPrevPrice;
			float minusDM = LowPrevPrice-LowPrice;
			
			// Only the larger positive move counts, scaled by 100; when both moves are equal, both
			// entries are 0.
			m_plusDM[i] = plusDM > 0 && plusDM > minusDM ? plusDM*100 : 0 ;
			m_minusDM[i] = minusDM > 0 && plusDM < minusDM ? minusDM*100 : 0;
			
			float highLowPrice = Math.abs(HighPrice-LowPrice);
			float highClosePrice = Math.abs(HighPrice-ClosePrevPrice);
			float lowClosePrice = Math.abs(LowPrice-ClosePrevPrice);
			
			
			m_TR[i] = Math.max(lowClosePrice, Math.max(highLowPrice, highClosePrice));	
		}
		
		float [] plusDI = Calculator.ExpoMoveAverage(m_plusDM, Math.abs(m_nPeriod));
		float [] minusDI = Calculator.ExpoMoveAverage(m_minusDM, Math.abs(m_nPeriod));			
		float [] TR = Calculator.ExpoMoveAverage(m_TR, Math.abs(m_nPeriod));
		
		float [] DX = new float[m_plusDM.length];
		
		// A zero smoothed TR makes the division infinite or NaN, and the assignment below stores
		// CHART_UNUSED for those entries and wherever TR is CHART_UNUSED.
		for(int i=0; i<m_arrData.length; i++) {
			if(m_nPeriod > 0) {
				DX[i] = plusDI[i] / TR[i];
			} else {
				DX[i] = minusDI[i] / TR[i];
			}
			
			m_arrData[i] = TR[i] == 0 || TR[i] == ChartSymbol.CHART_UNUSED ? ChartSymbol.CHART_UNUSED : DX[i];
			
		}
		

	}

	public void CalculateMaxMin() {
		int	sp1 = m_pRegion.GetBaseEIndex();
		int	sp2 = m_pRegion.GetBaseSIndex();
		int	i;
		
		if(m_arrData == null) {
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
			return;
		}
		
		m_nMin = 999999999;
		m_nMax = -999999999;
		
		// Unused entries are skipped; if every entry in range is unused, the sentinels remain and
		// are reset to CHART_UNUSED below.
		for(i = sp2; i < sp1; i++) {
			if(m_arrData[i] == ChartSymbol.CHART_UNUSED) {
				continue;
			}
			
			m_nMax = Math.max(m_arrData[i], m_nMax);
			m_nMin = Math.min(m_arrData[i], m_nMin);
		}
		
		if(m_nMin == 999999999 || m_nMax == -999999999) {
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
		}

	}

	@Override
	public void DrawGraph(Canvas canvas) {
		int length = m_pRegion.GetBaseEIndex() - m_pRegion.GetBaseSIndex();
		if(length <= 0) return;
		
		SetPath(length);
		
		// The black line is drawn first, so the filled areas of Path1 to Path5 paint over it where
		// they overlap.
		canvas.drawPath(m_Path0, m_paintLine0);
		canvas.drawPath(m_Path1, m_paintLine);
		canvas.drawPath(m_Path2, m_paintLine2);
		canvas.drawPath(m_Path3, m_paintLine3);
		canvas.drawPath(m_Path4, m_paintLine4);
		canvas.drawPath(m_Path5, m_paintLine5);
		
		// SetPath only appends to these paths, so without the reset each frame would redraw the
		// previous frame's shapes as well.
		m_Path0.reset();
		m_Path1.reset();
		m_Path2.reset();
		m_Path3.reset();
		m_Path4.reset();
		m_Path5.reset();
	}

	public void DrawTick(Canvas canvas) {
		Rect rect = m_pRegion.GetRectRegion();
		
		// Labels sit at m_nMin + (i+1)·h/iBoundary, so the top label equals m_nMax and none is
		// drawn at m_nMin. Example: min 0, max 300 and iBoundary 3 give 100, 200 and 300, each
		// placed up from rect.bottom in proportion to the height less the legend.
		double h = m_nMax-m_nMin;
		double uh = h/(double)iBoundary;
		double tmp = 0;
		int y = 0;

		// Two decimals when m_isJisuType is set; otherwise values are rounded to whole numbers.
		if(m_isJisuType){
			for(int i=0; i<iBoundary; i++) {
				tmp = uh*(double)(i+1);
				String str = String.format("%.2f", m_nMin+tmp);
				str = Util.FormatCommaDot(str);
				tmp = tmp*(rect.height()-(double)m_LegendHeight)/(m_nMax-m_nMin);
				y = (int)(rect.bottom - tmp);
				canvas.drawText(str, rect.right+3, y+5, m_paintText);
				canvas.drawLine(rect.left, y, rect.right, y, m_paintGrid);
			}
		} else{
			for(int i=0; i<iBoundary; i++) {
				tmp = uh*(double)(i+1);
				String str = String.format("%.0f", m_nMin+tmp);
				str = Util.FormatCommaDot(str);
				tmp = tmp*(rect.height()-(double)m_LegendHeight)/(m_nMax-m_nMin);
				y = (int)(rect.bottom - tmp);
				canvas.drawText(str, rect.right+3, y+5, m_paintText);
				canvas.drawLine(rect.left, y, rect.right, y, m_paintGrid);
			}
		}
	}

	@Override
	public float[]	GetArrData() {
		return m_arrData;
	}

	@Override
	public String GetIndicatorName() {
		return "DMI";
	}

	public void SetPath(int length){
		Rect rect = m_pRegion.GetRectRegion();
		int nStartData = m_pRegion.GetBaseSIndex();
		int nEndData = m_pRegion.GetBaseEIndex();
		int nCount = 0;
		
		int nBarWidth = Calculator.GetGridWidth(rect, length);
		
		// skip leading unused values
		int i = nStartData;
		while(i<nEndData && m_arrData[i] == ChartSymbol.CHART_UNUSED){ i++;}
		int nPosData = i;
		// If every visible value is unused, nothing is added to any path.
		if(nEndData == nPosData) return;
		int nPorint = (nEndData - nPosData);
		float fArray[] = new float[nPorint * 2];
		float fArrayC[] = new float[nPorint * 2 + 2];
		float rubHeight = -1000000000;
		float rubLow = 1000000000;
		
		for(int j=0; j<nPorint; j++) {
			// x is the index's share of the width shifted right by one grid width; y maps m_nMin
			// to rect.bottom and m_nMax to rect.bottom minus (height - legend). A negative y
			// returns before any path is built, so that frame draws nothing.
			nCount = rect.left + (rect.width()*((j+nPosData)-nStartData)/length) + (nBarWidth);
			fArray[j * 2] = nCount; // x
			fArray[j * 2 + 1] = (float)(rect.bottom-(m_arrData[nPosData+j] - m_nMin) * (rect.height()-(double)m_LegendHeight) / (m_nMax - m_nMin)); // y
			if(rubHeight < fArray[j * 2 + 1]) rubHeight = fArray[j * 2 + 1];
			if(rubLow > fArray[j * 2 + 1]) rubLow = fArray[j * 2 + 1];
			if(fArray[j * 2 + 1] < 0) return;
		}
		for(int j=0; j<(nPorint+1); j++) {
			if(j==0)
			{
				fArrayC[j*2] = fArray[j * 2];
				fArrayC[(j*2)+1] = fArray[((j*2)+1)	];				
			}			
			else if(j==(nPorint)){
				fArrayC[j] = fArray[(j*2)-2];
				fArrayC[j+1] = fArray[((j*2)-1)];
			}
			else {
				fArrayC[j*2] = (fArray[(j*2)-2]+fArray[j*2])/2;
				fArrayC[(j*2)+1] = (fArray[((j*2)-1)]+fArray[((j*2)+1)	])/2;				
			}
		}
		
		//0번 Path 보간법 - 곡선
		m_Path0.moveTo(fArray[0], fArray[1]);
		// Each quadTo uses the previous point as its control point, so every piece runs straight
		// from point j-1 to point j.
		for(int j=1; j<nPorint; j++){
			m_Path0.quadTo(fArray[j*2-2], fArray[(j*2)-1], fArray[j*2], fArray[(j*2)+1]);
		}
		
		// segments are assigned to Path 1..5 in turn
		int k=0;
		// Each segment from point k to k+1 is a shape rising from rect.bottom at x_k to point k,
		// across to point k+1 and back down to rect.bottom. It is filled by its path's paint, so
		// colours cycle red, orange, yellow, green and blue.
		while(k < (fArray.length/2)) {
			//1번 Path
			if(k*2 == ((fArray.length/2)*2)-2) return;
			m_Path1.moveTo(fArray[k*2], rect.bottom);
			m_Path1.quadTo(fArray[k*2], rect.bottom, fArray[k*2], fArray[(k*2)+1]);
			m_Path1.quadTo(fArray[k*2], fArray[k*2+1], fArray[k*2+2], fArray[(k*2)+3]);
			m_Path1.quadTo(fArray[k*2+2], fArray[(k*2)+3], fArray[k*2+2], rect.bottom);
			
			//2번 Path 라인
			if(k*2+2 == ((fArray.length/2)*2)-2) return;
			m_Path2.moveTo(fArray[k*2+2], rect.bottom);
			m_Path2.quadTo(fArray[k*2+2], rect.bottom, fArray[k*2+2], fArray[k*2+3]);
			m_Path2.quadTo(fArray[k*2+2], fArray[k*2+3], fArray[k*2+4], fArray[k*2+5]);
			m_Path2.quadTo(fArray[k*2+4], fArray[k*2+5], fArray[k*2+4], rect.bottom);
			
			//3번 Path 라인
			if(k*2+4 == ((fArray.length/2)*2)-2) return;
			m_Path3.moveTo(fArray[k*2+4], rect.bottom);		
			m_Path3.quadTo(fArray[k*2+4], rect.bottom, fArray[k*2+4], fArray[k*2+5]);
			m_Path3.quadTo(fArray[k*2+4], fArray[k*2+5], fArray[k*2+6], fArray[k*2+7]);
			m_Path3.quadTo(fArray[k*2+6], fArray[k*2+7], fArray[k*2+6], rect.bottom);
			
			//4번 Path 라인
			if(k*2+6 == ((fArray.length/2)*2)-2) return;
			m_Path4.moveTo(fArray[k*2+6], rect.bottom);		
			m_Path4.quadTo(fArray[k*2+6], rect.bottom, fArray[k*2+6], fArray[k*2+7]);
			m_Path4.quadTo(fArray[k*2+6], fArray[k*2+7], fArray[k*2+8], fArray[k*2+9]);		
			m_Path4.quadTo(fArray[k*2+8], fArray[k*2+9], fArray[k*2+8], rect.bottom);
			
			//5번 Path 라인
			if(k*2+8 == ((fArray.length/2)*2)-2) return;
			m_Path5.moveTo(fArray[k*2+8], rect.bottom);		
			m_Path5.quadTo(fArray[k*2+8], rect.bottom, fArray[k*2+8], fArray[k*2+9]);		
			m_Path5.quadTo(fArray[k*2+8], fArray[k*2+9], fArray[k*2+10], fArray[k*2+11]);		
			m_Path5.quadTo(fArray[k*2+10], fArray[k*2+11], fArray[k*2+10], rect.bottom);
			
			k+=5;
		}
	}
}
