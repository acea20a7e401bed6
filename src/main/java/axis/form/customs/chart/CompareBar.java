/*
 * Draws one series of a grouped bar chart on an Android Canvas, along with its value-axis labels
 * and grid lines. Data arrives through receiveChartData and the value range through setMaxMin.
 * Each of these can run calculate, which maps every value to a pixel y in m_pYPosition through
 * getConvertPosition, so positions only match the range once both are set. drawChart splits the
 * plot width into one slot per data point, each holding m_nBarCount bars, and draws this series'
 * bar at place m_nIndex inside each slot, recording bar centres. drawTick picks a round tick step
 * from the range and formats labels with FormatComma.
 */
package axis.form.customs.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;

import java.util.ArrayList;

public class CompareBar implements ChartIndicator{
	// member - 생성자에 의해
	private String m_strCode;
	/**
	 * m_pLeftRect is the label column; its width is the x offset where plotting starts. m_pRect's
	 * width and height drive all bar and value scaling.
	 */
	private RectF m_pLeftRect, m_pRect;
	boolean m_bMain;

	// member - 기타
	private double m_dMin, m_dMax;

	// member - 계산후
	private ArrayList<ChartData> m_pData;
	private int m_nBarCount; // 바가 몇개씩이냐
	/**
	 * Multiplies the bar width to shift this series' bar inside each slot.
	 */
	private int m_nIndex = 0; // 3개가 겹쳐질때, 각 인덱스
	/**
	 * The period "0" selects the wide 12-unit gap in drawChart; any other value selects a 2-unit
	 * gap.
	 */
	private String m_strPeriod;

	private int m_nIndexGap = (int)AxisLayout.sharedLayout().convertToWidth(12);// 데이타끼리 나누어지는 간격
	/**
	 * A String.format pattern applied to each tick value as a double; when null, a default
	 * two-decimal or integer format is used.
	 */
	private String m_pTickFormat;

	/**
	 * Pixel y of each data value, measured from the top of the plot height; filled by calculate.
	 */
	private ArrayList<Double> m_pYPosition; // 데이타 y의 위치

	/**
	 * Centre x of each bar drawn by the last drawChart call, in data order.
	 */
	private ArrayList<Float> m_arrXPositions;

	private android.graphics.Paint m_pChartPaint;

	/**
	 * nIndex is this series' place among the nBarCount bars sharing a slot; every bar of the
	 * series is filled with nColor.
	 */
	public CompareBar(String codeStr, RectF leftRect, RectF rect, int nIndex, boolean isMain, int nBarCount, int nColor) {
		m_strCode = codeStr;
		m_pLeftRect = leftRect;
		m_pRect = rect;
		m_bMain = isMain;
		m_nBarCount = nBarCount;
		m_pData = new ArrayList<ChartData>();
		m_pYPosition = new ArrayList<Double>();
		m_arrXPositions = new ArrayList<Float>();
		m_nIndex = nIndex;
		m_pChartPaint = new android.graphics.Paint();
		m_pChartPaint.setColor(nColor);
		m_pChartPaint.setAntiAlias(true);
	}

	/**
	 * Adds thousands separators to an integer string, keeping a leading minus and one trailing
	 * unit character.
	 */
	public String FormatComma(String strNumber){
		String strTemp = "";
		String strEnd = "";
		String strResult = "";

		boolean bMinus = false;
		boolean bEnd = false;

		if( strNumber.equals("") )
			return "";
		if(strNumber.length() <= 3)
			return strNumber;
		// Strings with a decimal point are returned unchanged, so "%.2f" tick labels never get
		// separators.
		if( strNumber.indexOf('.') != -1 )
			return strNumber;
		if(strNumber.charAt(0) == '-')
		{
			bMinus = true;
			strNumber = strNumber.substring(1);
		}
		// The last non-digit found becomes strEnd, and the step below cuts exactly one final
		// character as that suffix.
		for(int i = 0 ; i < strNumber.length(); i++)
		{
			if(!isNumber(strNumber.charAt(i)))
			{
				strEnd = String.format("%c", strNumber.charAt(i));
				bEnd = true;
			}
		}
		// 끝에 붙은 단위 문자는 떼어 두었다가 마지막에 다시 붙인다.
		if(bEnd)
			strNumber = strNumber.substring(0, strNumber.length() - 1);
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(strTemp);
		// For "1234567", length 7 gives nTemp 1, so commas follow indices 0 and 3, giving
		// "1,234,567"; for "123456", nTemp 0 puts one after index 2, giving "123,456".
		int nTemp = strNumber.length() % 3;
		for( int i = 0; i < strNumber.length(); i++)
		{
			if((i+1) % 3 == nTemp && i != strNumber.length()-1)
			{
				sBuffer.append(strNumber.charAt(i));
				sBuffer.append(",");
			}
			else
			{
				sBuffer.append(strNumber.charAt(i));
			}
		}
		if(bEnd)
			sBuffer.append(strEnd);

		strResult = sBuffer.toString();

		return bMinus ? "-"+strResult : strResult;
	}

	public void calculate(){
		// Empty data returns before clearing, so earlier positions are kept.
		if( m_pData ==null || m_pData.size() < 1)
			return;

		if( m_pYPosition !=null) m_pYPosition.clear();
		else m_pYPosition = new ArrayList<Double>();

		for(int i= 0; i<m_pData.size(); i++){
			double dYPos = getConvertPosition(m_pData.get(i).m_dVal);
			m_pYPosition.add(dYPos);
		}
	}
	public float getOneBongWidth(){
		// A width of 300, gap 12 and 3 points give (300-36)/3 = 88, so each slot is 100 wide.
		float fBarWidth = (m_pRect.width() - (m_nIndexGap * m_pData.size())) / m_pData.size();
		return m_nIndexGap + fBarWidth;
	}

	public void drawChart(Canvas dc){
		if(m_pYPosition == null || m_pYPosition.size() < 1 || m_pData.size() ==   0)
			return ;
		if( m_arrXPositions !=null && m_arrXPositions.size() !=0 )
			m_arrXPositions.clear();
		// Needs m_strPeriod from receiveChartData; this gap is also what getOneBongWidth uses
		// afterwards.
		if(m_strPeriod.equals("0"))
			m_nIndexGap = (int)AxisLayout.sharedLayout().convertToWidth(12);
		else
			m_nIndexGap = (int)AxisLayout.sharedLayout().convertToWidth(2);
		// 막대의 폭을 구한다.
		float fBarWidth = ((m_pRect.width() - (m_nIndexGap * m_pData.size())) / (m_pData.size() * m_nBarCount));

		// With width 300, 3 points, 2 bars per slot and gap 12, each bar is (300-36)/6 = 44 wide.
		float fX;
		// Index 1 with a left column 50 wide gives 50+6+44 = 100 as the left edge; adding half a
		// bar below makes the centre 122. gap/2 is integer division.
		fX = m_pLeftRect.width() + m_nIndexGap / 2  + (m_nIndex * fBarWidth);
		m_pChartPaint.setStyle(Paint.Style.FILL);
		float fZeroPosition = (float)getConvertPosition(0);
		// The zero line is clamped to the plot bottom, so when the minimum is above zero, bars
		// rise from the bottom edge.
		if(fZeroPosition > m_pRect.height()) fZeroPosition = m_pRect.height();
		// 막대의 높이를 구한다.
		float fBarHeight = (float)m_pYPosition.get(0).intValue();
		float fbarfWidth = fBarWidth/2;
		float fIncrease = fbarfWidth;
		fX += fIncrease;
		m_arrXPositions.add(fX);
		RectF rtemp;
		// Positive values span from their y down to the zero line; zero or negative values span
		// from the zero line down to their y.
		if(m_pData.get(0).m_dVal>0){
			rtemp = new RectF(fX - fbarfWidth, fBarHeight, fX+fbarfWidth,  fZeroPosition);
		}else{
			rtemp = new RectF(fX - fbarfWidth, fZeroPosition, fX+fbarfWidth, fBarHeight);
		}
		dc.drawRect(rtemp, m_pChartPaint);

		// Moves to the next slot's left edge for this index: 122+22+44+12 = 200, which is slot
		// start 156 plus 44.
		fX = fX + fbarfWidth +((m_nBarCount - 1) * fBarWidth)  + m_nIndexGap;
		// 그후부터는 옆 간격을 두고 이어서 그린다.
		for(int i = 1; i < m_pYPosition.size(); i++)
		{
			if(m_pData.get(i).m_dVal>0){
				rtemp = new RectF(fX , m_pYPosition.get(i).floatValue(), fX + fBarWidth, fZeroPosition);
			}else{
				rtemp = new RectF(fX , fZeroPosition, fX + fBarWidth, m_pYPosition.get(i).intValue());
			}
			dc.drawRect(rtemp, m_pChartPaint);
			m_arrXPositions.add(fX+fbarfWidth);
			// Each step covers a full slot of m_nBarCount bars plus one gap.
			fX = fX +(m_nBarCount * fBarWidth)  + m_nIndexGap;
		}

	}

	public void drawTick(Canvas dc){
		// These extremes mean the range was never set, so no ticks are drawn.
		if(m_dMax == -1e+20 || m_dMin == 1e+20 )
			return;
		// 최대, 최소. 간편비율
		int nJMax;
		int nCurrentTick;
		double dInterval;
		double dCurrentTick;
		// 최소단위,seg1~seg3
		double dInterval1, S1, S2, S3;
		int textWidth;
		double dTextLoc;

		Rect pTextRect;
		Paint gridPen, textPen;

		//  Calculate the interval between tick marks and the number required
		if( (m_dMax-m_dMin) < 0.5 ) dInterval = 0.05;
		else if( (m_dMax-m_dMin)  < 1.0 ) dInterval = 0.3;
		else if( (m_dMax-m_dMin) < 2.0 ) dInterval = 1;
		else if( (m_dMax-m_dMin) < 5.0 ) dInterval = 1.5;
		else if( (m_dMax-m_dMin) < 50 ) dInterval = 5;
		else if( (m_dMax-m_dMin) < 200 ) dInterval = 20;
		else if( (m_dMax-m_dMin) < 500 ) dInterval = 50;
		else if( (m_dMax-m_dMin) < 2000 ) dInterval = 200;
		else if( (m_dMax-m_dMin) < 5000 ) dInterval = 500;
		else if( (m_dMax-m_dMin) < 20000 ) dInterval = 2000;
		else if( (m_dMax-m_dMin) < 50000 ) dInterval = 5000;
		else if( (m_dMax-m_dMin) < 200000 ) dInterval = 10000;
		else if( (m_dMax-m_dMin) < 500000 ) dInterval = 50000;
		else if( (m_dMax-m_dMin) < 2000000 ) dInterval = 200000;
		else if( (m_dMax-m_dMin) < 5000000 ) dInterval = 500000;
		else if( (m_dMax-m_dMin) < 20000000 ) dInterval = 1000000;
		else if( (m_dMax-m_dMin) < 50000000 ) dInterval = 5000000;
		else if( (m_dMax-m_dMin) < 200000000 ) dInterval = 10000000;
		else if( (m_dMax-m_dMin) < 500000000 ) dInterval = 50000000;
		else if( (m_dMax-m_dMin) < 2000000000 ) dInterval = 100000000;
		else dInterval = 500000000;
		// A second, finer step comes from the minimum's size; the larger of the two steps wins
		// below.
		if( m_dMin < 5.0 ) dInterval1 = 0.005;
		else if( m_dMin < 10.0 ) dInterval1 = 0.01;
		else if( m_dMin < 100.0 ) dInterval1 = 0.1;
		else if( m_dMin < 1000.0 ) dInterval1 = 1;
		else if( m_dMin < 5000.0 ) dInterval1 = 5;
		else if( m_dMin < 10000.0 ) dInterval1 = 10;
		else if( m_dMin < 50000.0 ) dInterval1 = 50;
		else if( m_dMin < 100000.0 ) dInterval1 = 100;
		else if( m_dMin < 500000.0 ) dInterval1 = 500;
		else dInterval1 = 1000;

		S1 = dInterval;
		S2 = dInterval1;
		S3 = ( S1>S2 ? S1:S2);
		dInterval = S3;
		// A range of 1000 with step 200 needs 5 ticks; a range no larger than the step counts as
		// 1.
		nJMax = (int) Math.ceil(Math.abs(m_dMax - m_dMin) / S3);
		if(Math.abs(m_dMax - m_dMin) <= S3) {
			nJMax = 1;
		}
		textPen = new Paint();
		textPen.setColor(Color.argb(255, 102, 102, 102));
		textPen.setTextSize( AxisFont.getInstance().getFontSizePixelsFromPoints(14) );
		Typeface font = AxisFont.getInstance().getFont("", 3, 0);
		textPen.setTypeface(Typeface.create(font, Typeface.BOLD));

		textPen.setAntiAlias(true);
		// Ascent is negative, so the real text height is ceil(descent) minus ceil(ascent).
		int nTextHeight = (int) Math.ceil(textPen.ascent());
		double dBottomTextHeight = Math.ceil(textPen.descent());
		nTextHeight = (int)dBottomTextHeight - nTextHeight; // 이게 실제 텍스트높이

		// 전체높이/(텍스트높이*1.5) --> 화면에 들어갈 틱수
		int nPrev = (int)Math.round(((m_pRect.bottom - m_pRect.top)) / (nTextHeight*1.5));

		// nPrev is how many labels fit at 1.5 text heights each; too many ticks widen the step.
		if(nJMax > nPrev)
		{
			int nTemp =  nPrev > 0 ?  nJMax/nPrev: 1;
			double upDiv;
			double dExp;
			// The step is scaled by the leading digit of nTemp times its power of ten, so a ratio
			// of 37 multiplies the step by 30.
			dExp = (int) Math.log10(nTemp) ; // 지수 c
			upDiv = (int)(nTemp/ Math.pow(10, dExp));
			upDiv = (int) (upDiv * Math.pow(10, dExp));
			dInterval  = dInterval  * upDiv;

		}
		// Rounds the minimum to the nearest step multiple, then the loop below moves to the first
		// tick strictly above the minimum.
		dCurrentTick = ((int)((m_dMin + (dInterval / 2.0)) / dInterval)) * dInterval;
		dCurrentTick = (int)Math.floor(dCurrentTick);

		textPen.setTextAlign(Paint.Align.LEFT);
		gridPen = new Paint();
		gridPen.setColor(AxisColor.getARGB(105));
		gridPen.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(1));
		gridPen.setAntiAlias(true);

	//  Keep displaying tick marks until the current tick value is > top
		while(dCurrentTick<= m_dMin) dCurrentTick += dInterval;
		// Ticks equal to the maximum are not drawn.
		while(dCurrentTick<m_dMax)
		{
			String strNo = String.valueOf(dCurrentTick);
			if(m_pTickFormat !=null)
			{
				strNo = String.format(m_pTickFormat,dCurrentTick);
			}
			else
			{
				nCurrentTick = (int)dCurrentTick;
				strNo = dCurrentTick - nCurrentTick !=0? String.format("%.2f", dCurrentTick): String.format("%.0f", dCurrentTick);
			}
			strNo = FormatComma(strNo);
			// 차트 틱라인, 텍스트 그리고
			dTextLoc = getConvertPosition(dCurrentTick);
			// 텍스트의 크기를 구함
			pTextRect = new Rect();
			textPen.getTextBounds(strNo, 0, strNo.length(), pTextRect);
			// 전체차트가 그려질 영역보다 작아지면 그리지 않는다.
			double emptyTop = dTextLoc + Math.ceil(pTextRect.height());
			emptyTop -= m_pRect.top;
			// Labels whose bottom would fall below the plot, or whose middle would rise above its
			// top, are skipped.
			if(emptyTop > m_pRect.height())
			{
				dCurrentTick += dInterval;
				continue;
			}
			// 상한선값의 위아래는 만들지 않는다.
			if(dTextLoc + Math.ceil(pTextRect.height()) < 0 || dTextLoc - pTextRect.height()/2 < m_pRect.top)
			{
				dCurrentTick += dInterval;
				continue;
			}
			textWidth = pTextRect.width();
			// When the plot sits right of the label column, labels are right-aligned 10 units
			// before the plot with a grid line across it; otherwise labels go inside the column
			// with no line.
			if(m_pRect.left >= m_pLeftRect.right)
			{
				dc.drawText(strNo, m_pLeftRect.width() - (AxisLayout.sharedLayout().convertToWidth(10) + textWidth) , (float)dTextLoc + pTextRect.height()/2, textPen);
				dc.drawLine(m_pLeftRect.width(), (float)dTextLoc, m_pRect.width() + m_pLeftRect.width(), (float)dTextLoc, gridPen);
			}
			else
				dc.drawText(strNo, m_pLeftRect.left + AxisLayout.sharedLayout().convertToWidth(10), (float)dTextLoc + pTextRect.height()/2, textPen);
			// 찾아낸 간격값만큼 올려서 루프를 다시 돈다. 새로운 현재값이 top보다 크면 나감.(텍스트 그리기)
			dCurrentTick += dInterval;
		}
		// Ticks start above the minimum, so a zero minimum gets its own "0" label at the bottom
		// line.
		if(m_dMin == 0){
			textWidth = (int)textPen.measureText("0");
			dTextLoc = getConvertPosition(0);
			dc.drawText("0", m_pLeftRect.width() - (AxisLayout.sharedLayout().convertToWidth(10) + textWidth)  , (float)dTextLoc , textPen);
		}
	}


	/**
	 * m_pData is the list passed to receiveChartData, so clearing it also empties the caller's
	 * list; later draw or calculate calls would find the fields null.
	 */
	public void free(){
		m_pData.clear();
		m_pData = null;
		m_arrXPositions.clear();
		m_arrXPositions = null;
		m_pYPosition.clear();
		m_pYPosition = null;
		m_pChartPaint = null;
	}

	public int getChartIndex(){
		return m_nIndex;
	}

	public String getCode(){
		return m_strCode;
	}

	/**
	 * The value -1e+20 passes through unchanged. For height 200, range 0..100 and a value of 25:
	 * 200 - 25*200/100 = 150. A flat range puts every value at the bottom if it is zero, or
	 * mid-height otherwise.
	 */
	public double getConvertPosition(double dVal){
		if(dVal==-1e+20) return dVal;
		if(m_dMax == m_dMin)
			return m_dMax ==0 ? m_pRect.height(): m_pRect.height()/2;
		return m_pRect.height() - (((dVal - m_dMin) * m_pRect.height())/(m_dMax - m_dMin));
	}

	public boolean getFill(){
		return false;
	}

	public ArrayList<Float> getXPositions(){
		return m_arrXPositions;
	}

	public boolean isMain(){
		return m_bMain;
	}

	/**
	 * The previous list is cleared before being replaced, and the new list is kept by reference,
	 * not copied.
	 */
	public void receiveChartData(ArrayList<ChartData> pData, String strName, boolean bCalculate) {
		if(m_pData !=null && m_pData.size() > 0)
			m_pData.clear();
		m_strPeriod = strName;
		m_pData = pData;
		if(bCalculate)
			calculate();
	}
	/**
	 * Recomputes positions right away, since they depend on the range.
	 */
	public void setMaxMin(double dMax, double dMin)
	{
		m_dMax = dMax;
		m_dMin = dMin;
		calculate();
	}
	public void setMinusTickColor(int nColor)
	{

	}
	public void setTickFormat(String strText)
	{
		m_pTickFormat = strText;
	}


	/**
	 * Only ASCII 0-9 count, so a minus sign or decimal point is treated as a non-digit.
	 */
	public boolean isNumber(char cNo){
		return '0'<=cNo&&'9'>=cNo;
	}
}
