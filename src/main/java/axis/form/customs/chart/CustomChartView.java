/*
 * Draws a financial comparison chart over a FrameLayout's children: a plot area, a tick strip on
 * its left, a date strip below and, for some chart IDs, a tick strip on the right. setType turns
 * the numeric chart ID into named series, each drawn by an indicator that is handed those
 * rectangles, and sets the layout flags. receiveChartData keeps the raw series, builds padded
 * copies, computes value ranges, hands every indicator its list and fits the "주가" line to the
 * estimate area. dispatchDraw then paints frame, estimate shade, series and date labels. The
 * indicator map and both data maps share the same series keys.
 */
package axis.form.customs.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;

import app.chart.util.LayoutUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.cyvero.dantatrading.common.axLog;

/*************************************************************************
 **
 **	Custom Chart View
 **
 *************************************************************************/
public class CustomChartView extends FrameLayout {
	//Indicator
	private HashMap <String, ChartIndicator> m_pHashIndicator;
	/**
	 * Raw series as last passed to receiveChartData, keyed like m_pHashIndicator; date labels and
	 * estimate flags are read from here.
	 */
	private HashMap <String, ArrayList <ChartData>> m_pDataList;
	/**
	 * Per-series copies of the raw lists that modifyData pads with sentinel entries (-1E20
	 * appended, 1E20 prepended for "주가"). calculateMaxMin scans these padded lists and the
	 * indicators receive them. Only receiveChartData creates this map, so it is null until the
	 * first data arrives.
	 */
	private HashMap <String, ArrayList <ChartData>> m_pModifyDataList;
	/**
	 * Value range per axis index, filled by calculateMaxMin: entry 0 for series whose chart index
	 * is 0 and, when m_bRightTick is set and some series has index 1, entry 1 for those. Both
	 * lists are cleared and rebuilt on each call.
	 */
	private ArrayList <Double> m_arrMax;
	private ArrayList <Double> m_arrMin;
	/**
	 * Plot area. Several indicators receive this very object rather than a copy, so right-axis
	 * charts narrow its right edge in setType before creating them; the white background and the
	 * frame are drawn from it too.
	 */
	private RectF m_pChartRect;
	/**
	 * Full view-area rectangle given to the constructor; every other rectangle is derived from its
	 * width and height.
	 */
	private RectF m_pRect;
	/**
	 * Strip left of the plot, one sixth of the view width, handed to most indicators as their tick
	 * strip.
	 */
	private RectF m_pLeftTickRect;
	/**
	 * Strip under the plot across the remaining width, where drawBottomTick writes date labels.
	 */
	private RectF m_pBottomTickRect;
	
	/**
	 * Stroke paint for the plot frame, set up in initialize.
	 */
	private Paint m_pFramePaint;
	/**
	 * Paint for bottom date labels; drawBottomTick changes its text alignment while drawing.
	 */
	private Paint m_pBtTxtPaint;
	/**
	 * Tick formats from the caller: entry 0 goes to the first axis and, in two-axis charts, entry
	 * 1 to the second, so the list needs as many entries as the chart ID's case in setType reads.
	 * The reference itself is kept, so free clears the caller's list.
	 */
	private ArrayList<String> m_arrTickFormat;
	
	//Option
	private boolean m_bRightTick;
	/**
	 * When set, dispatchDraw shades the estimate region computed by getFutureRect.
	 */
	private boolean m_bPredictionShade;
	/**
	 * Selects vertical (rotated) date labels in drawBottomTick; otherwise labels are drawn
	 * horizontally with overlap skipping.
	 */
	private boolean m_bBottomTickRotate;
	/**
	 * Chart type. The tens digit picks a family that several methods branch on (m_nChartID / 10 ==
	 * 4 for IDs 40-49, == 5 for 50-59), while setType and drawChart also test exact IDs.
	 */
	private int m_nChartID;
  /**
   * Period code compared with "0" and "1" in drawBottomTick, forwarded to the CompareLine
   * indicators and passed to every indicator's receiveChartData; it is null until setChartPeriod
   * runs, and those equals calls need it set.
   */
  private String m_strChartPeriod = null;
  /**
   * Set by the first receiveChartData; until then dispatchDraw draws only the child views.
   */
  private boolean m_bSetData = false;
  /**
   * Switches drawPredictionRegion between a horizontal gradient and a flat translucent fill.
   */
  private boolean m_bGradation = false;
  /**
   * Month of the last non-estimate entry, parsed from characters 4-5 of its date; -1 until
   * modifyData or getFutureRect sets it, and modifyStockPriceLine sets it to 11 for charts outside
   * the 40s that have a "주가" series.
   */
  private int m_pCalcMonth = -1;
  /**
   * Year of the last non-estimate entry, parsed from the first four characters of its date; -1
   * until computed.
   */
  private int m_pCalcYear = -1;
  /**
   * X of the vertical line for the last actual (non-estimate) period, written by
   * modifyStockPriceLine and drawBottomTick and read by getFutureRect for the 40s charts as the
   * left edge of the estimate shade.
   */
  private float m_pLastCalcXPos = 0;
  /**
   * Width of one data slot, copied from an indicator by calcBongWidth; used to place month lines
   * inside a slot and to turn week counts into pixels.
   */
  private float m_pBongWidth = 0;
  
	/**
	 * Derives the layout from pRect before initialize runs, because setType (called from
	 * initialize) hands these rectangles to the indicators. With a 600-pixel-wide view the tick
	 * strip covers x 0-100 and the plot starts at x 100; the plot's bottom sits 50 scaled units
	 * above the view bottom while the date strip starts 51.5 units above it, so the two overlap by
	 * 1.5 units.
	 */
	public CustomChartView(Context context, RectF pRect, int nChartID, ArrayList <String> arrFormat) {
		super(context);
		m_pRect = pRect;
		m_arrTickFormat = arrFormat;
		
		m_pChartRect = new RectF((m_pRect.width() / 6f), AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(50f));
		m_pLeftTickRect = new RectF(0, AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.width() / 6f, m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
		m_pBottomTickRect = new RectF(m_pRect.width() / 6f, m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f), m_pRect.width(), m_pRect.height());
		m_nChartID = nChartID;
		// The 40s charts get 10 more units of bottom margin (60 and 61.5), room for their longer
		// rotated labels such as "2023(E)".
		if(m_nChartID / 10 == 4) {
			m_pChartRect = new RectF((m_pRect.width() / 6f), (int)AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(60f));
			m_pBottomTickRect = new RectF(m_pRect.width() / 6f, m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(61.5f), m_pRect.width(), m_pRect.height());
		}
		
		// Must stay last: initialize builds the maps that setType fills, and setType reads the
		// rectangles set above.
		initialize();
	}
	
	/**
	 * Copies a slot width from the first indicator met in the map's iteration order that is
	 * exactly a FuturePriceLine, a FuturePriceRegion, or a CompareLine other than "주가";
	 * getClass().equals does not match subclasses. If none matches, m_pBongWidth keeps its
	 * previous value. receiveChartData calls it after every indicator has received its list.
	 */
	private void calcBongWidth() {
		Iterator <String> Iterator = m_pHashIndicator.keySet().iterator();
		while(Iterator.hasNext()) {
			String key = Iterator.next();
			if(m_pHashIndicator.get(key).getClass().equals(FuturePriceLine.class)) {
				FuturePriceLine pLine = (FuturePriceLine)m_pHashIndicator.get(key);
				m_pBongWidth = pLine.getBongWidth();
				break;
			}
			else if(m_pHashIndicator.get(key).getClass().equals(FuturePriceRegion.class)) {
				FuturePriceRegion pRegion = (FuturePriceRegion)m_pHashIndicator.get(key);
				m_pBongWidth = pRegion.getBongWidth();
				break;
			}
			else if(m_pHashIndicator.get(key).getClass().equals(CompareLine.class) && key.equals("주가") == false){
				CompareLine pCompLine = (CompareLine)m_pHashIndicator.get(key);
				m_pBongWidth = pCompLine.getBongWidth();
				break;
			}
		}
	}
	/**
	 * Computes padded value ranges and pushes them to the indicators with setMaxMin. Entries equal
	 * to -1E20 or 1E20 are the sentinels from modifyData and are skipped. Each range is widened at
	 * the top by 20% of its spread; the bottom is set to 0 unless negative, in which case it drops
	 * by 20% of the already widened spread.
	 */
	private void calculateMaxMin() {
		// -10 * 10e18 is -1E20 and 10 * 10e18 is 1E20, so the running max and min start at the
		// sentinel magnitudes.
		double nMax = -10 * 10e18;
		double nMin = 10 * 10e18;
		Iterator <String> Iterator = m_pModifyDataList.keySet().iterator();
		boolean pFlag = false;
		m_arrMax.clear();
		m_arrMin.clear();
		double nGap = 0;
		
		// Two-axis mode: series with chart index 0 form the first range and those with index 1 a
		// second one.
		if(m_bRightTick) {
			//First Compute Max and Min
			while(Iterator.hasNext()) {
				String key = Iterator.next();
				if(m_pHashIndicator.get(key) == null)
					continue;
				if(m_pHashIndicator.get(key).getChartIndex() != 0)
					continue;
				for(int i=0; i < m_pModifyDataList.get(key).size(); i++) {
					if(m_pModifyDataList.get(key).get(i).m_dVal == -1E20 || m_pModifyDataList.get(key).get(i).m_dVal == 1E20) {
						continue;
					}
					if(nMax < m_pModifyDataList.get(key).get(i).m_dVal) {
						nMax = m_pModifyDataList.get(key).get(i).m_dVal;
					}
					if(nMin > m_pModifyDataList.get(key).get(i).m_dVal) {
						nMin = m_pModifyDataList.get(key).get(i).m_dVal;
					}
				}
			}
			// Worked example: values 10..60 give gap 10, max 70 and, the min not being negative,
			// min 0. Values -20..80 give gap 20, max 100 and min -20 - (100 + 20) * 0.2 = -44.
			nGap = (nMax - nMin) * 0.2;
			nMax += nGap;
			if(nMin < 0) {	
				nMin -= (nMax - nMin) * 0.2;	
			}
			else
				nMin = 0;
			m_arrMax.add(nMax);
			m_arrMin.add(nMin);
			// The second pass keeps nIndex at 1 (the assignment below writes back the same value),
			// so only index-1 series are collected; pFlag records that at least one existed.
			int nIndex = 1;
			nMax = -1E20;
			nMin = 1E20;
			Iterator = m_pModifyDataList.keySet().iterator();
			while(Iterator.hasNext()) {
				String key = Iterator.next();
				if(m_pHashIndicator.get(key) == null)
					continue;
				if(nIndex != m_pHashIndicator.get(key).getChartIndex())
					continue;	
				nIndex = m_pHashIndicator.get(key).getChartIndex();
				for(int i=0; i < m_pModifyDataList.get(key).size(); i++) {
					if(m_pModifyDataList.get(key).get(i).m_dVal == -1E20 || m_pModifyDataList.get(key).get(i).m_dVal == 1E20) {
						continue;
					}
					if(nMax < m_pModifyDataList.get(key).get(i).m_dVal) {
						nMax = m_pModifyDataList.get(key).get(i).m_dVal;
					}
					if(nMin > m_pModifyDataList.get(key).get(i).m_dVal) {
						nMin = m_pModifyDataList.get(key).get(i).m_dVal;
					}
				}
				pFlag = true;
			}
			// When no indicator reports index 1, m_arrMax and m_arrMin keep a single entry.
			if(pFlag) {
				nGap = (nMax - nMin) * 0.2;
				nMax += nGap;
				if(nMin < 0) {
					nMin -= (nMax - nMin) * 0.2;
				}
				else {
					nMin = 0;
				}
				m_arrMax.add(nMax);
				m_arrMin.add(nMin);
			}
			// Each indicator takes the range stored for its own index, so an indicator index with
			// no stored range would make get throw.
			Iterator = m_pModifyDataList.keySet().iterator();
			while(Iterator.hasNext()) {
				String key = Iterator.next();
				if(m_pHashIndicator.get(key) == null)
					continue;
				nIndex = m_pHashIndicator.get(key).getChartIndex();
				m_pHashIndicator.get(key).setMaxMin(m_arrMax.get(nIndex), m_arrMin.get(nIndex));
			}			
		}
		else {
			// Single-axis mode scans every padded list, including keys without an indicator, and
			// gives all indicators one shared range.
			while(Iterator.hasNext()) {
				String key = Iterator.next();
				for(int i=0; i < m_pModifyDataList.get(key).size(); i++) {
					if(m_pModifyDataList.get(key).get(i).m_dVal == -1E20 || m_pModifyDataList.get(key).get(i).m_dVal == 1E20) {
						continue;
					}
					if(nMax < m_pModifyDataList.get(key).get(i).m_dVal) {
						nMax = m_pModifyDataList.get(key).get(i).m_dVal;
					}
					if(nMin > m_pModifyDataList.get(key).get(i).m_dVal) {
						nMin = m_pModifyDataList.get(key).get(i).m_dVal;
					}
				}
			}
			nGap = (nMax - nMin) * 0.2;
			nMax+= nGap;
			if(nMin < 0) 	nMin -= (nMax - nMin) * 0.2;
			else nMin = 0;
			Iterator = m_pModifyDataList.keySet().iterator();
			while(Iterator.hasNext()) {
				String key = Iterator.next();
				if(m_pHashIndicator.get(key) == null)
					continue;
				m_pHashIndicator.get(key).setMaxMin(nMax, nMin);
			}
		}
	}
  /**
   * Writes date labels under the plot and, for the 40s charts, vertical month lines through it.
   * Labels come from the longest series other than "주가"; positions come from that series'
   * indicator through getXPositions, one per entry. Returns without drawing when there is no data
   * or no usable series.
   */
  private void drawBottomTick(Canvas canvas) {
  	if(m_pDataList == null || m_pDataList.size() == 0)
  		return;
  	Iterator <String> Iterator = m_pHashIndicator.keySet().iterator();
    int maxIdx = 0;
    String maxKey= "";
    while(Iterator.hasNext()) {
      String key = Iterator.next();
      // "예상밴드" sets the pick to half its length, since only the first half of its entries supply
      // dates below; it replaces any earlier pick regardless of size, and a longer series met
      // later in iteration can still replace it. A null "예상밴드" list ends the whole method.
      if(key.equals("예상밴드")) {
      	if(m_pDataList.get("예상밴드") == null)
      		return;
        maxKey = "예상밴드";
        maxIdx = m_pDataList.get("예상밴드").size() / 2;	
      	continue;
      }
      else if(key.equals("주가"))
        continue;
      if(m_pDataList.get(key) == null)
      	continue;
      // Strictly greater wins, so among equal lengths the first key in iteration order is kept.
      if(maxIdx < m_pDataList.get(key).size()){
        maxIdx = m_pDataList.get(key).size();
        maxKey = key;
      }
    }
    ArrayList <String> array = new ArrayList <String>();
    // No series qualified (for example only "주가" exists), so there is nothing to label.
    if(maxKey.length() < 1) 
      return;
    if(m_pDataList.get(maxKey) == null)
    	return;
    
    if(maxKey.equals("예상밴드")) {
    	if(m_pDataList.get(maxKey) == null)
    		return;
    	for(int i=0; i < m_pDataList.get(maxKey).size() / 2; i++)
    		array.add(m_pDataList.get(maxKey).get(i).m_strDate);
    }
    else {
    	if(m_pDataList.get(maxKey) == null)
    		return;
    	for(int i=0; i < m_pDataList.get(maxKey).size(); i++)
    		array.add(m_pDataList.get(maxKey).get(i).m_strDate);
    }
    
    float start = m_pBottomTickRect.left; 
    Rect pTextSize = new Rect();
    String text;
    ArrayList <Float> pXPositions = m_pHashIndicator.get(maxKey).getXPositions();
		// Right edge of the last drawn label; in the horizontal and period-"1" branches later
		// labels starting before it (plus a margin in some branches) are skipped so they do not
		// overlap.
		float bondary = m_pBottomTickRect.left;
    String region = "";
    // Minimum gap between the horizontal month-day labels of the 50s charts.
    float nMinWidth = AxisLayout.sharedLayout().convertToWidth(40f);
    text = array.get(array.size() - 1);
    m_pBtTxtPaint.getTextBounds(text, 0, text.length(), pTextSize);
    // Rightmost start for a label so that one as wide as the final label still ends 5 units inside
    // the strip.
    float nRightLimit = m_pBottomTickRect.right - pTextSize.width() - AxisLayout.sharedLayout().convertToWidth(5);
    
    ArrayList <Float> pNewPosition = null;
    // For the 40s charts each label and month line moves left within its slot by the part of the
    // year left after the entry's month: month 03 gives (12 - 3) / 12 = 0.75, so with a 40-pixel
    // slot the mark sits 30 pixels left of the indicator's x; month 12 gives no shift.
    if(m_nChartID / 10 == 4) {
    	pNewPosition = new ArrayList<Float>();
			for(int i = 0;i < pXPositions.size(); i++) {
				float nYear = Float.parseFloat(m_pDataList.get(maxKey).get(i).m_strDate.substring(4, 6));
				float nWeek = 12 - nYear;
				float nPercent = nWeek / 12f;
				float newX = nPercent * m_pBongWidth;
				pNewPosition.add(pXPositions.get(i) - newX);
      }
    }
    
    // Iterates the date list, which can differ in length from pXPositions; entries beyond
    // pXPositions are skipped or end the method, depending on the branch.
    for(int i = 0; i < array.size(); i++) {
      String ary;
			if(m_bBottomTickRotate) {
				// 40s charts label estimates as the four-character year plus "(E)" and actual
				// entries as "YY/MM" from characters 2-5, so a date starting "202306" gives
				// "23/06" and, as an estimate, "2023(E)".
				if(m_nChartID / 10 == 4) {
					if(m_pDataList.get(maxKey) == null)
						return;
					if(m_pDataList.get(maxKey).get(i) == null)
						return;
  				if(m_pDataList.get(maxKey).size() <= i)
  					return;
  				if(m_pDataList.get(maxKey).get(i).m_bEstimate)
  					ary = String.format("%s(E)", array.get(i).substring(0, 4));
  				else
  					ary = String.format("%s/%s", array.get(i).substring(2, 4), array.get(i).substring(4, 6));
  			}
  			else {
  				// Period "0" labels every entry with its two-digit year (characters 2-3), adding
  				// "(E)" when the stored date text contains it.
  				if(m_strChartPeriod.equals("0")) {
  					if(array.get(i).contains("(E)"))
  						ary = array.get(i).substring(2, 4) + "(E)";
  					else
  						ary = array.get(i).substring(2, 4);
  				}
  				else {
  					// Other periods show each two-digit year once: an entry whose year equals the
  					// previous label's is skipped.
  					if(region.equals(array.get(i).substring(2, 4)))
  						continue;
  					region = array.get(i).substring(2, 4);
  					if(m_pDataList.get(maxKey).get(i).m_bEstimate) {
    					ary = String.format("%s(E)", region);
    				}
  					else {
  						ary = String.format("%s", region);
  					}
  				}
  			}
  			
  			float xPos = 0;
        m_pBtTxtPaint.getTextBounds(ary, 0, ary.length(), pTextSize);
        float nTextWidth = pTextSize.width();
        float halfWidth = nTextWidth / 2;
        // Entries without an x position are skipped, month line included.
        if(pXPositions.size() <= i)
        	continue;
        // After rotation a label's horizontal extent is its text height, so the 40s charts shift
        // it left by half that height around the slot-shifted x; other charts shift by half the
        // text width.
        if(m_nChartID / 10 == 4) {
        	xPos = pNewPosition.get(i) - (pTextSize.height() / 2);
        	m_pBtTxtPaint.setTextAlign(Paint.Align.CENTER);
        }	
        else {
        	xPos = pXPositions.get(i) - halfWidth;
        }
        
        if(m_nChartID / 10 != 4) {
	        // With period "1" a label starting before the previous label's right edge is dropped,
	        // except the first.
	        if(m_strChartPeriod.equals("1")) {
	      		if(!(i == 0) && xPos < bondary)
	      			continue;
	    		}
	      }
        bondary = xPos + nTextWidth;
        // Each rotated label gets its own save/restore pair so the rotation does not carry over to
        // the next label or to later drawing.
        canvas.save();
        // Right alignment plus the 270-degree turn makes each label read bottom to top, ending at
        // the pivot and hanging down into the date strip; the baseline offset along the rotated y
        // axis becomes a shift to the right on screen.
        m_pBtTxtPaint.setTextAlign(Paint.Align.RIGHT);
        // Two-character labels ("23") and five-character ones ("23(E)" or "23/06") use different
        // pivots and offsets; other lengths fall to the last branch.
        if(ary.length() == 2) {
          canvas.rotate(270, xPos, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(5));
          canvas.drawText(ary, xPos, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(5) + pTextSize.height(), m_pBtTxtPaint);
        }
        else if(ary.length() == 5) {
        	// IDs below 40 with five-character labels move the drawing point back by half a text
        	// height, which in the rotated frame lowers the label within the strip.
        	if(m_nChartID / 10 < 4) {
	          canvas.rotate(270, xPos, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(2));
	          canvas.drawText(ary, xPos - pTextSize.height() / 2, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(9) + pTextSize.height(), m_pBtTxtPaint);
          }
        	else {    		
        		canvas.rotate(270, xPos, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(2));
        		if(m_nChartID / 10 == 4) {
        			// Only the final label is checked against the view's right edge; when it would
        			// cross it, the baseline offset is halved, which after rotation moves the
        			// label half a text height to the left.
        			if(i != array.size() - 1)
      	    		canvas.drawText(ary, xPos - pTextSize.height() / 2, m_pBottomTickRect.top + pTextSize.height(), m_pBtTxtPaint);
      	    	else {
      	    		if(pTextSize.width() + xPos > m_pRect.right)
      	    			canvas.drawText(ary, xPos - pTextSize.height() / 2, m_pBottomTickRect.top + pTextSize.height() / 2, m_pBtTxtPaint);
      	    		else
      	    			canvas.drawText(ary, xPos - pTextSize.height() / 2, m_pBottomTickRect.top + pTextSize.height(), m_pBtTxtPaint);
      	    	}
        		}
        		else {
        			canvas.drawText(ary, xPos - pTextSize.height() / 2, m_pBottomTickRect.top + pTextSize.height(), m_pBtTxtPaint);
        		}
          }      		
        }
        else {
        	// Labels of other lengths (such as "2023(E)") are drawn for every family except the
        	// 50s, with the same last-label check against the right edge.
        	if(m_nChartID / 10 != 5) {
        		canvas.rotate(270, xPos, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(2));
        		if(i != array.size() - 1)
          		canvas.drawText(ary, xPos, m_pBottomTickRect.top + pTextSize.height(), m_pBtTxtPaint);
          	else {
          		if(pTextSize.width() / 2 + xPos > m_pRect.right)
          			canvas.drawText(ary, xPos, m_pBottomTickRect.top + pTextSize.height() / 2, m_pBtTxtPaint);
          		else
          			canvas.drawText(ary, xPos, m_pBottomTickRect.top + pTextSize.height(), m_pBtTxtPaint);
          	}
        	}
        }
        // Restores the unrotated canvas saved above.
        canvas.restore();	
			}
			else {
				// Horizontal labels for the 50s charts are "MM-DD" from characters 4-7 of the
				// date. The first is centred on its x, the last is pinned 5 units inside the
				// strip's right edge, and middle ones are dropped when closer than nMinWidth to
				// the previous label or when they would cross nRightLimit.
				if(m_nChartID / 10 == 5) {
					String strNew = String.format("%s-%s", array.get(i).substring(4, 6), array.get(i).substring(6, 8));
					m_pBtTxtPaint.getTextBounds(strNew, 0, strNew.length(), pTextSize);
					float nTextWidth = pTextSize.width();
					float xPos = pXPositions.get(i);
					float halfWidth = nTextWidth / 2;
					float newX = xPos - halfWidth;
					if(i == 0) {
						canvas.drawText(strNew, newX, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(5) + pTextSize.height(), m_pBtTxtPaint);
						bondary = newX + nTextWidth;
					} 
					else if(i == array.size() - 1) {
						nRightLimit = m_pBottomTickRect.right - pTextSize.width() - AxisLayout.sharedLayout().convertToWidth(5) - nMinWidth;
						canvas.drawText(strNew, m_pBottomTickRect.right - pTextSize.width() - AxisLayout.sharedLayout().convertToWidth(5), m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(5) + pTextSize.height(), m_pBtTxtPaint);
						bondary = newX + nTextWidth;
					}
					else {
						// With bondary at 120 and 40 units equal to 40 pixels, a middle label
						// starting at 150 is dropped and one starting at 170 is drawn, provided it
						// also fits before nRightLimit.
						if(newX < (bondary + nMinWidth) || halfWidth + newX > nRightLimit)
							continue;
						else if(newX >= bondary + AxisLayout.sharedLayout().convertToWidth(5)){ 
							canvas.drawText(strNew, newX, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(5) + pTextSize.height(), m_pBtTxtPaint);
							bondary = newX + nTextWidth;	
						}
					}
				}
      	else {
      		// Other horizontal charts: period "0" shows all but the first two characters of an
      		// estimate's date and the last two characters of an actual date; other periods show
      		// each two-digit year once, with "(E)" for estimates.
      		if(m_pDataList.get(maxKey).get(i).m_bEstimate) {
      			if(m_strChartPeriod.equals("0")) {
        			ary = array.get(i).substring(2);
      			}
      			else {
      				if(region.equals(array.get(i).substring(2, 4)))
      					continue;
      				region = array.get(i).substring(2, 4);
      				ary = String.format("%s(E)", region);
      			}
  				}
      		else {
      			if(m_strChartPeriod.equals("0")) {
      				ary = array.get(i).substring(array.get(i).length() - 2, array.get(i).length());
      			}
      			else {
      				if(region.equals(array.get(i).substring(2, 4)))
      					continue;
      				region = array.get(i).substring(2, 4);
      				ary = String.format("%s", region);
      			}
      		}
        	
          m_pBtTxtPaint.getTextBounds(ary, 0, ary.length(), pTextSize);
          float nTextWidth = pTextSize.width();
          float halfWidth = nTextWidth / 2;
          // Unlike the rotated branch, running out of x positions here ends the whole method.
          if(pXPositions.size() <= i)
          	return;
          float xPos = pXPositions.get(i);
          float newX = xPos - halfWidth;
          // Labels after the first must start at least 5 units past the previous label's end.
          if(!(i == 0) && newX < bondary + AxisLayout.sharedLayout().convertToWidth(5))
          	continue;
          canvas.drawText(ary, newX, m_pBottomTickRect.top + AxisLayout.sharedLayout().convertToHeight(5) + pTextSize.height(), m_pBtTxtPaint);
          bondary = newX + nTextWidth;
        }
			}
			// 40s charts then draw a month line through the plot at the same slot-shifted x as
			// pNewPosition and remember the last actual entry's line in m_pLastCalcXPos, which
			// getFutureRect reads when the estimate shade is drawn later in the same dispatchDraw.
			if(m_nChartID / 10 == 4) {
				Paint pPaint = new Paint();
				pPaint.setColor(AxisColor.getARGB(105));		
		  	pPaint.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(1));
		  	pPaint.setAntiAlias(true);
		  	pPaint.setStyle(Paint.Style.STROKE);
		  	float nYear = Float.parseFloat(m_pDataList.get(maxKey).get(i).m_strDate.substring(4, 6));
				float nWeek = 12 - nYear;
				float nPercent = nWeek / 12f;
				float newX = nPercent * m_pBongWidth;
				// getXPositions holds boxed Floats; a null entry ends the method.
				if(pXPositions.get(i) == null)
					return;
				float nX = pXPositions.get(i) - newX;
				if(!m_pDataList.get(maxKey).get(i).m_bEstimate) {
					m_pLastCalcXPos = nX;
				}
				canvas.drawLine(nX, m_pChartRect.top, nX, m_pChartRect.bottom, pPaint);
			}
    }
  }
  /**
   * Draws the axis ticks and then the series. Ticks come from every indicator flagged main, or,
   * when none is, from all the others. Series order decides what ends up on top, since later
   * drawChart calls paint over earlier ones.
   */
  private void drawChart(Canvas canvas) {
  	if(m_pDataList == null || m_pDataList.size() == 0)
  		return;
  	Iterator <String> Iterator = m_pHashIndicator.keySet().iterator();
  	boolean bChart = false;
  	while(Iterator.hasNext()) {
      String key = Iterator.next();
  		if(m_pHashIndicator.get(key).isMain()) {
  			bChart = true;	
  			m_pHashIndicator.get(key).drawTick(canvas);
  		}
    }
  	Iterator = m_pHashIndicator.keySet().iterator();
    while(Iterator.hasNext()) {
      String key = Iterator.next();
      if(!bChart && !m_pHashIndicator.get(key).isMain()) {
      	m_pHashIndicator.get(key).drawTick(canvas);
      }
    }
    // Chart 41 draws non-main indicators first so the main ones land on top; IDs other than 41 and
    // 10 draw main indicators first.
    if(m_nChartID == 41) {
    	Iterator = m_pHashIndicator.keySet().iterator();
	    while(Iterator.hasNext()) {
	      String key = Iterator.next();
	    	if(!m_pHashIndicator.get(key).isMain()) {
	    		m_pHashIndicator.get(key).drawChart(canvas);
	    	}
	    }
	    Iterator = m_pHashIndicator.keySet().iterator();
	    while(Iterator.hasNext()) {
	      String key = Iterator.next();
	    	if(m_pHashIndicator.get(key).isMain()) {
	    		m_pHashIndicator.get(key).drawChart(canvas);
	    	}
	    }
    }
    else if(m_nChartID == 10) {
    	// Chart 10 draws its three keys by name in a fixed order, the bar before the two lines, so
    	// the lines stay visible over the bars.
    	m_pHashIndicator.get("매출액").drawChart(canvas);
      m_pHashIndicator.get("영업이익").drawChart(canvas);
      m_pHashIndicator.get("순이익(지배)").drawChart(canvas);
    }
    else {
    	Iterator = m_pHashIndicator.keySet().iterator();
	    while(Iterator.hasNext()) {
	      String key = Iterator.next();
	    	if(m_pHashIndicator.get(key).isMain()) {
	    		m_pHashIndicator.get(key).drawChart(canvas);
	    	}
	    }
	    Iterator = m_pHashIndicator.keySet().iterator();
	    while(Iterator.hasNext()) {
	      String key = Iterator.next();
	    	if(!m_pHashIndicator.get(key).isMain()) {
	    		m_pHashIndicator.get(key).drawChart(canvas);
	    	}
	    }
    }
  }
  /**
   * Outlines the plot with the 3-unit stroke paint; dispatchDraw calls it before the series for
   * most charts and after them for the 40s.
   */
  private void drawChartFrame(Canvas canvas) {
		canvas.drawRect(m_pChartRect, m_pFramePaint);
	}
  /**
   * Shades the estimate area from getFutureRect, skipping it when there is no data, no estimate
   * region, or a region under 5 units wide.
   */
  private void drawPredictionRegion(Canvas canvas) {
  	if(m_pDataList == null || m_pDataList.size() == 0)
  		return;
  	RectF pRect = getFutureRect();
  	if(pRect == null)
  		return;
  	if(pRect.width() < AxisLayout.sharedLayout().convertToWidth(5))
  		return;
  	Paint pPaint = new Paint();
  	// The gradient runs left to right across the region with stops at 0, 0.3 and 1 of its width
  	// and is clamped beyond the ends.
  	if(m_bGradation) {
  		pPaint.setColor(0xffffff00);
  		float posArray[] =  new float[] { 0f,.3f, 1.0f };
  		Shader shader = new LinearGradient(pRect.left, pRect.bottom, pRect.right, pRect.bottom, new int[] { LayoutUtil.parseColor("0x00ffffff"), LayoutUtil.parseColor("0x77ffff36"), LayoutUtil.parseColor("0xffffff36")}, posArray, Shader.TileMode.CLAMP);
  		pPaint.setShader(shader); 
  	}
  	else
  		pPaint.setColor(0x66ffff36);
  	canvas.drawRect(pRect, pPaint);
	}
  /**
   * Returns the rectangle from the first estimate slot to the plot's right edge, inset 2 units on
   * top, right and bottom, or null when it cannot be placed. It picks the longest series much like
   * drawBottomTick, but returns null as soon as any indicator key other than "주가" has no data
   * list.
   */
  private RectF getFutureRect() {
  	double maxIdx = 0;
    Iterator <String> Iterator = m_pHashIndicator.keySet().iterator();
    String maxKey= "";
    while(Iterator.hasNext()) {
      String key = Iterator.next();
      // Here "예상밴드" does not skip the size test below, so after being set to half its length it is
      // compared with its full length and ends up counted at full size.
      if(key.equals("예상밴드")) {
      	if(m_pDataList.get("예상밴드") == null)
      		return null;
        maxKey = "예상밴드";
        maxIdx = m_pDataList.get("예상밴드").size() / 2;	
      }
      else if(key.equals("주가"))
      	continue;
      if(m_pDataList.get(key) == null)
      	return null;
      if(m_pDataList.get(key) == null)
      	return null;
      if(maxIdx < m_pDataList.get(key).size()){
        maxIdx = m_pDataList.get(key).size();
        maxKey = key;
      }
    }
    if(maxKey.length() < 1) return null;
    if(m_pDataList.get(maxKey) == null)
    	return null;
    // index of the last non-estimate entry
    int i=0;
    // The loop leaves i at the last entry before the first estimate (0 if the first entry is
    // already an estimate or the list is empty) and sets bLast only when the final entry is
    // reached without meeting an estimate, meaning the series has no estimates.
    boolean bLast = false;
    RectF pRect = null;
    for(int nIdx=0; nIdx < m_pDataList.get(maxKey).size(); nIdx++) {
    	if(m_pDataList.get(maxKey).get(nIdx).m_bEstimate)
        break;
    	if(m_pDataList == null || m_pDataList.get(maxKey) == null)
    		return null; 
    	if(nIdx == m_pDataList.get(maxKey).size() - 1)
    		bLast = true;
    	i = nIdx;
    }
    
    // The 40s charts record that entry's year and month here as well, from the first four and next
    // two characters of its date.
    if(m_nChartID / 10 == 4) {
    	m_pCalcYear = Integer.parseInt(m_pDataList.get(maxKey).get(i).m_strDate.substring(0, 4));
    	m_pCalcMonth = Integer.parseInt(m_pDataList.get(maxKey).get(i).m_strDate.substring(4, 6));
    }
    
    float xPos = 0;
    // A CompareBar series starts the shade at the right edge of slot i: with the plot starting at
    // 100, slots 50 wide and i = 3, xPos is 100 + 50 * 4 = 300.
    if((m_pHashIndicator.get(maxKey).getClass().equals(CompareBar.class))) {
  		CompareBar pBar = (CompareBar)m_pHashIndicator.get(maxKey);
  		xPos = m_pChartRect.left + (pBar.getOneBongWidth() * (i + 1));
  	}
    else if(m_nChartID / 10 == 4) {
    	if(i + 1 > m_pHashIndicator.get(maxKey).getXPositions().size())
      	return null;
    	// The 40s charts start the shade at the month line stored by drawBottomTick or
    	// modifyStockPriceLine, after checking that entry i has a position.
    	xPos = m_pLastCalcXPos;
    }
    else {
    	if(i + 1 > m_pHashIndicator.get(maxKey).getXPositions().size())
	    	return null;
	  	// Otherwise the shade starts at entry 0's x when i is 0, at the next entry's x in general,
	  	// and at entry i's own x when i is the last index of the picked length; with no estimates
	  	// at all there is nothing to shade.
	  	if(i == 0)
	  		xPos = m_pHashIndicator.get(maxKey).getXPositions().get(i);
	  	else {
	  		if(i + 1 == maxIdx) {
	    		if(bLast)
	    			return null;
	    		else
	    			return new RectF(m_pHashIndicator.get(maxKey).getXPositions().get(i), m_pChartRect.top + AxisLayout.sharedLayout().convertToWidth(2), m_pChartRect.right - AxisLayout.sharedLayout().convertToWidth(2), m_pChartRect.bottom - AxisLayout.sharedLayout().convertToWidth(2));
	    	}
	    	else
	    		xPos = m_pHashIndicator.get(maxKey).getXPositions().get(i + 1);
	  	}
    }
  	// bLast means every entry is actual data, so no rectangle is built and null is returned.
  	if(bLast == false)
		pRect = new RectF(xPos, m_pChartRect.top + AxisLayout.sharedLayout().convertToWidth(2), m_pChartRect.right - AxisLayout.sharedLayout().convertToWidth(2), m_pChartRect.bottom - AxisLayout.sharedLayout().convertToWidth(2));
    return pRect;
  }
	/**
	 * Creates the indicator map, the raw data map, the range lists and both paints, then lets
	 * setType populate the indicators; m_pModifyDataList is left for receiveChartData.
	 */
	private void initialize() {
		m_pHashIndicator = new HashMap <String, ChartIndicator> ();
		m_pDataList = new HashMap <String, ArrayList <ChartData>> ();
		m_arrMax = new ArrayList <Double> ();
		m_arrMin = new ArrayList <Double> ();
		m_pFramePaint = new Paint();
		m_pFramePaint.setStyle(Paint.Style.STROKE);
		m_pFramePaint.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(3));
		m_pFramePaint.setColor(AxisColor.getARGB(105));
		m_pFramePaint.setAntiAlias(true);
		
		m_pBtTxtPaint = new Paint();
		m_pBtTxtPaint.setAntiAlias(true);
		// Label text is 14 points converted to pixels, in the bold variant of the font AxisFont
		// returns for these arguments.
		m_pBtTxtPaint.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(14));
		Typeface font = AxisFont.getInstance().getFont("", 3, 0);
		m_pBtTxtPaint.setTypeface(Typeface.create(font, Typeface.BOLD));
		m_pBtTxtPaint.setColor(0xFF666666);
		
		setType();
	}
	/**
	 * Makes the padded copies line up. It finds the longest series other than "주가" and "예상밴드",
	 * appends -1E20 sentinels to every other non-"주가" list until it matches that length, and
	 * inserts nCount sentinels of 1E20 at the front of "주가". With a longest list of 8 and another
	 * of 5, three sentinels are appended to the shorter one.
	 */
	private void modifyData(int nCount) {
		Iterator <String> Iterator = m_pModifyDataList.keySet().iterator();
		double maxIdx = 0;
		String maxKey = "";
		boolean bMaxDate = false;
		while(Iterator.hasNext()) {
			String key = Iterator.next();
			if(!key.equals("주가") && !key.equals("예상밴드") && maxIdx < m_pModifyDataList.get(key).size()) {
				maxIdx = m_pModifyDataList.get(key).size();
				maxKey = key;
				bMaxDate = true;
			}
			// Chart 42 measures by "예상밴드" at half its length and stops scanning after the first
			// key, so that list must be present.
			if(m_nChartID == 42) {
				maxIdx = m_pModifyDataList.get("예상밴드").size() / 2;
				maxKey = "예상밴드";
				bMaxDate = true;
				break;
			}
		}
		// Charts in the 40s and IDs 34-37 need the year of the last actual entry (and, for the
		// 40s, its month) to place the "주가" line; for these charts a missing longest series
		// returns before any padding.
		if(m_nChartID / 10 == 4 || m_nChartID == 34 || m_nChartID == 35 || m_nChartID == 36 || m_nChartID == 37) {
			//월단위 나누기 위한 년도 산출
			int nIndex = 0;
			if(maxKey.equals(""))
				return;
			// nIndex ends at the entry before the first estimate; it indexes the raw list, which
			// at this point holds the same entries in the same order as the unpadded copy.
			for(int i=0; i < m_pModifyDataList.get(maxKey).size(); i++) {
				if(m_pModifyDataList.get(maxKey).get(i).m_bEstimate)
					break;
				nIndex = i;
			}
			m_pCalcYear = Integer.parseInt(m_pDataList.get(maxKey).get(nIndex).m_strDate.substring(0, 4));
			if(m_nChartID / 10 == 4)
				m_pCalcMonth = Integer.parseInt(m_pDataList.get(maxKey).get(nIndex).m_strDate.substring(4, 6));
		}
		// bMaxDate is set whenever some list qualified as longest, so no padding happens when only
		// "주가" and "예상밴드" exist outside chart 42.
		if(bMaxDate) {
			Iterator = m_pModifyDataList.keySet().iterator();
			while(Iterator.hasNext()) {
				String key = Iterator.next();
				// The inner loop counts to maxIdx but appends only past the current end, so each
				// list grows to exactly maxIdx entries and longer ones are left alone.
				for(int i=0; i < maxIdx; i++) {
					if(key.equals("주가") == false) {
						if(i >= m_pModifyDataList.get(key).size()) {
							ChartData pData = new ChartData();
							pData.m_strDate = "";
							pData.m_dVal = -1E20;
							m_pModifyDataList.get(key).add(pData);
						}
					}
				}
				// Only "주가" receives the leading sentinels, moving its real values nCount
				// positions later in the list.
				if(key.equals("주가") == false)
					continue;
				for(int i=0; i < nCount; i++) {
					ChartData pData = new ChartData();
					pData.m_strDate = "";
					pData.m_dVal =  1E20;
					m_pModifyDataList.get(key).add(0, pData);
				}
			}
		}
  }
	/**
	 * Aligns the "주가" line with the estimate area. It first stores in m_pLastCalcXPos the month
	 * line of the last actual entry of the longest series; then, if a "주가" indicator exists, it
	 * sets that line's width from the estimate rectangle and the weeks between a reference date
	 * and today, and recalculates it.
	 */
	private void modifyStockPriceLine() {
  	// Needs at least one indicator and one data list; calcBongWidth must have run so m_pBongWidth
  	// is current.
  	if(m_pHashIndicator == null || m_pHashIndicator.size() < 1 || m_pDataList == null || m_pDataList.size() < 1)
  		return;
  	String maxKey = "";
  	int nMaxIndex = 0;
  	Iterator <String> Iterator = m_pHashIndicator.keySet().iterator();
  	while(Iterator.hasNext()) {
  		String key = Iterator.next();
  		if(key.equals("주가"))
  			continue;
  		if(nMaxIndex < m_pDataList.get(key).size()) {
  			nMaxIndex = m_pDataList.get(key).size();
  			maxKey = key;
  		}
  	}
  	if(maxKey.equals(""))
  		return;
  	ArrayList <Float> pListToUpdate = m_pHashIndicator.get(maxKey).getXPositions();
  	// Same slot shift as drawBottomTick: with month 9 and a 60-pixel slot, (12 - 9) / 12 * 60 = 15
  	// pixels left of the entry's x.
  	float nRemainMonth = 12 - m_pCalcMonth;
  	float nMonthPer = nRemainMonth / 12f;
  	float nBasicRectWidth = nMonthPer * m_pBongWidth;
  	// Walks the positions up to the first estimate, so the last value written belongs to the last
  	// actual entry.
  	for(int i=0; i < pListToUpdate.size(); i++) {
  		// An index beyond the raw list throws inside the try; it is logged and the loop goes on,
  		// keeping the last good value.
  		try {
	  		if(m_pDataList.get(maxKey).get(i).m_bEstimate)
	  			break;
	  		m_pLastCalcXPos = pListToUpdate.get(i) - nBasicRectWidth;
  		}
  		catch(Exception e) {
  			axLog.d("modifyStockPriceLine", "NoLineData");
  		}
  	}
  	
  	Iterator = m_pHashIndicator.keySet().iterator();
  	while(Iterator.hasNext()) {
  		String key = Iterator.next();
  		if(key.equals("주가")) {
  			// Null when there is no estimate region; the width then depends on the branch below.
  			RectF pRect = getFutureRect();
				// Charts outside the 40s measure from December 31 of m_pCalcYear (Calendar month
				// 11, counting from 0) to today, and leave m_pCalcMonth at 11 for later calls.
				if(m_nChartID / 10 != 4) {
	    		Calendar pStart = Calendar.getInstance();
	    		Calendar pEnd = Calendar.getInstance();
	    		Calendar pToday = Calendar.getInstance();
	    		int nDay = pToday.get(Calendar.DAY_OF_MONTH);
	    		int nMonth = pToday.get(Calendar.MONTH);
	    		int nYear = pToday.get(Calendar.YEAR);
	    		m_pCalcMonth = 11;
	    		pEnd.set(m_pCalcYear, 11, 31);
	    		// Setting today's own date back keeps the current time of day, which pEnd carries
	    		// too, so the millisecond difference is a whole number of days.
	    		pToday.set(nYear, nMonth, nDay);
	    		long nEndMil = pEnd.getTime().getTime();
	    		long nTodayMil = pToday.getTime().getTime();
	    		// Divides by 86,400,000 ms per day. A partial week is rounded away from zero: 10
	    		// days give 1 week plus a remainder, so 2; -10 days give -2; 3 days stay 0.
	    		int nCal = (int)((nTodayMil - nEndMil) / (24 * 3600 * 1000));
	    		int nWeek = nCal / 7;
	    		if(nCal % 7 != 0) {
	    			if(nWeek > 0)
	    				nWeek += 1;
	    			else if(nWeek < 0) {
	    				nWeek -= 1;
	    			}
	    		}
	    		// Weeks become a fraction of a 52-week year of one slot: 2 weeks with a 52-pixel
	    		// slot add 2 pixels.
	    		float nPer = (float)nWeek / 52f;
	    		nPer *= m_pBongWidth;
	    		
	    		// With no estimate region the line spans the plot less 1.5 units; otherwise it
	    		// reaches about the estimate region's left edge plus the week offset.
	    		if(pRect == null) {
	    			((CompareLine)m_pHashIndicator.get(key)).setRectWidth(m_pChartRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f));
	    			((CompareLine)m_pHashIndicator.get(key)).calculate();
	    		}
	    		else {
	    			((CompareLine)m_pHashIndicator.get(key)).setRectWidth(m_pChartRect.width() - pRect.width() + nPer - AxisLayout.sharedLayout().convertToWidth(1.5f));
	    			((CompareLine)m_pHashIndicator.get(key)).calculate();
	    		}
	    	}
				else {
	    		// The 40s charts measure from day 1 of Calendar month m_pCalcMonth in m_pCalcYear
	    		// to today, adding one week for any remainder of days.
	    		Calendar pStart = Calendar.getInstance();
	    		Calendar pEnd = Calendar.getInstance();
	    		Calendar pToday = Calendar.getInstance();
	    		int nDay = pToday.get(Calendar.DAY_OF_MONTH);
	    		int nMonth = pToday.get(Calendar.MONTH);
	    		int nYear = pToday.get(Calendar.YEAR);
	    		pStart.set(m_pCalcYear, m_pCalcMonth, 1);
	    		pToday.set(nYear, nMonth, nDay);
	    		long nStartMil = pStart.getTime().getTime();
	    		long nEndMil = pToday.getTime().getTime();
	    		int nCal = (int)((nEndMil - nStartMil) / (24 * 3600 * 1000));
	    		int nWeek = nCal / 7;
	    		if(nCal % 7 != 0) {
	    			nWeek += 1;
	    		}
	    		float nPer = (float)nWeek / 52f;
	    		nPer *= m_pBongWidth;
	    		
	    		// With no estimate region: if the current Calendar month is before m_pCalcMonth
	    		// the week offset is added to the plot width; otherwise it is recomputed as the
	    		// weeks from today to pStart set to month 12 of this year, which a lenient
	    		// Calendar rolls to January 1 of the next year, and subtracted.
	    		if(pRect == null) {
	    			if(nMonth < m_pCalcMonth) {
	    				((CompareLine)m_pHashIndicator.get(key)).setRectWidth(m_pChartRect.width() + nPer - AxisLayout.sharedLayout().convertToWidth(1.5f));
	    			}
	    			else {
	    				pStart.set(nYear, 12, 1);
	    				long nBottomMil = pStart.getTime().getTime();
	    				nCal = (int)((nBottomMil - nEndMil) / (24 * 3600 * 1000));
	    	  		nWeek = nCal / 7;
	    	  		if(nCal % 7 != 0) {
	    	  			nWeek += 1;
	    	  		}
	    	  		nPer = (float)nWeek / 52f;
	    	  		nPer *= m_pBongWidth;
	    	  		((CompareLine)m_pHashIndicator.get(key)).setRectWidth(m_pChartRect.width() - nPer - AxisLayout.sharedLayout().convertToWidth(1.5f));
	    			}
	    			((CompareLine)m_pHashIndicator.get(key)).calculate();
	    		}
	    		else {
	    			((CompareLine)m_pHashIndicator.get(key)).setRectWidth(m_pChartRect.width() - pRect.width() + nPer - AxisLayout.sharedLayout().convertToWidth(1.5f));
	    			((CompareLine)m_pHashIndicator.get(key)).calculate();
	    		}
	    	}
				// The map holds at most one "주가" key, so the loop stops after handling it.
				break;
  		}
  	}
  }
	/**
	 * Configures the chart from its ID: the three layout flags, an indicator for each named series
	 * with its tick strip, plot rectangle and color, the tick formats read from m_arrTickFormat,
	 * and CompareLine marker colors. An ID without a case leaves the map empty and the flags
	 * false, so only the background and frame are drawn.
	 */
	private void setType() {
		switch(m_nChartID) {
		// ID 0: one bar and four lines share the left strip and the plot object itself; estimates
		// are shaded and dates rotated.
		case 0:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				m_pHashIndicator.put("장기자본", new CompareBar("장기자본", m_pLeftTickRect, m_pChartRect, 0, true, 1, AxisColor.getARGB(94)));
				m_pHashIndicator.put("자기자본", new CompareLine("자기자본", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(90)));
				m_pHashIndicator.put("비유동자산", new CompareLine("비유동자산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(93)));
				m_pHashIndicator.put("투자자산", new CompareLine("투자자산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(95)));
				m_pHashIndicator.put("유형자산", new CompareLine("유형자산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(97)));
				
				m_pHashIndicator.get("장기자본").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("자기자본")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(91), AxisColor.getARGB(90) });
				((CompareLine)m_pHashIndicator.get("비유동자산")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(93), AxisColor.getARGB(94) });
				((CompareLine)m_pHashIndicator.get("투자자산")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
				((CompareLine)m_pHashIndicator.get("유형자산")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(98), AxisColor.getARGB(97) });
			}
			break;
		// IDs 1, 2, 3, 6 and 12 use the left strip only, horizontal date labels and no shade.
		case 1:
			{
				m_bPredictionShade = false;
				m_bBottomTickRotate = false;
				m_bRightTick = false;
				m_pHashIndicator.put("이익잉여금", new CompareBar("이익잉여금", m_pLeftTickRect, m_pChartRect, 0, true, 1, AxisColor.getARGB(90)));
				m_pHashIndicator.put("당좌자산", new CompareLine("당좌자산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(99)));
				m_pHashIndicator.put("투자자산", new CompareLine("투자자산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(95)));
				m_pHashIndicator.put("유형자산", new CompareLine("유형자산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(97)));
				m_pHashIndicator.put("투자부동산", new CompareLine("투자부동산", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(93)));
				
				m_pHashIndicator.get("이익잉여금").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("당좌자산")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(100), AxisColor.getARGB(99) });
				((CompareLine)m_pHashIndicator.get("투자자산")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
				((CompareLine)m_pHashIndicator.get("유형자산")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(98), AxisColor.getARGB(97) });
				((CompareLine)m_pHashIndicator.get("투자부동산")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(93), AxisColor.getARGB(94) });
			}
			break;
		case 2:
			{
				m_bPredictionShade = false;
				m_bBottomTickRotate = false;
				m_bRightTick = false;
				m_pHashIndicator.put("매출채권 회전기간", new CompareLine("매출채권 회전기간", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(94)));
				m_pHashIndicator.put("재고자산 회전기간", new CompareLine("재고자산 회전기간", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(99)));
				m_pHashIndicator.put("매입채무 회전기간", new CompareLine("매입채무 회전기간", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(95)));
				
				m_pHashIndicator.get("매출채권 회전기간").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("매출채권 회전기간")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(101), AxisColor.getARGB(94) });
				((CompareLine)m_pHashIndicator.get("재고자산 회전기간")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(100), AxisColor.getARGB(99) });
				((CompareLine)m_pHashIndicator.get("매입채무 회전기간")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
			}
			break;
		case 3:
			{
				m_bPredictionShade = false;
				m_bBottomTickRotate = false;
				m_bRightTick = false;
				m_pHashIndicator.put("현금 회전기간", new CompareLine("현금 회전기간", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(90)));
				m_pHashIndicator.get("현금 회전기간").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("현금 회전기간")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(91), AxisColor.getARGB(90) });
			}
			break;
		// ID 4: two bars on the left strip with rotated dates; only the first gets a tick format.
		case 4:
			{
				m_bPredictionShade = false;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				m_pHashIndicator.put("유동비율", new CompareBar("유동비율", m_pLeftTickRect, m_pChartRect, 0, true, 2, AxisColor.getARGB(99))); 
				m_pHashIndicator.put("부채비율", new CompareBar("부채비율", m_pLeftTickRect, m_pChartRect, 1, false, 2, AxisColor.getARGB(94)));
								
				m_pHashIndicator.get("유동비율").setTickFormat(m_arrTickFormat.get(0));
			}
			break;
		// Two-axis layout: the right strip covers the last sixth of the width, and
		// m_pChartRect.right is pulled in to its left edge before any indicator is made, so
		// indicators given m_pChartRect or a copy of it see the narrower plot. The second series
		// takes the right strip and tick format 1.
		case 5:
			{
				m_bPredictionShade = false;
				m_bBottomTickRotate = false;
				m_bRightTick = true;
				RectF pRightRect = new RectF((m_pRect.width() - (m_pRect.width() / 6f)), 0, m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
				m_pChartRect.right = m_pRect.width() - (m_pRect.width() / 6f);
				
				m_pHashIndicator.put("차입금비중", new CompareLine("차입금비중", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(95)));
				m_pHashIndicator.put("금융비용", new CompareLine("금융비용", pRightRect, m_pChartRect, 1, true, true, AxisColor.getARGB(90)));
				
				m_pHashIndicator.get("차입금비중").setTickFormat(m_arrTickFormat.get(0));
				m_pHashIndicator.get("금융비용").setTickFormat(m_arrTickFormat.get(1));
				((CompareLine)m_pHashIndicator.get("차입금비중")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
				((CompareLine)m_pHashIndicator.get("금융비용")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(91), AxisColor.getARGB(90) });
			}
			break;
		case 6:
			{
				m_bPredictionShade = false;
				m_bBottomTickRotate = false;
				m_bRightTick = false;
				
				m_pHashIndicator.put("이자보상배율", new CompareLine("이자보상배율", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(94)));
				
				m_pHashIndicator.get("이자보상배율").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("이자보상배율")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(101), AxisColor.getARGB(94) });
			}
			break;
		// ID 7: two bars with rotated dates and no tick format set.
		case 7:
			{
				m_bPredictionShade = false;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				m_pHashIndicator.put("영업이익", new CompareBar("영업이익", m_pLeftTickRect, m_pChartRect, 0, true, 2, AxisColor.getARGB(99)));
				m_pHashIndicator.put("이자비용", new CompareBar("이자비용", m_pLeftTickRect, m_pChartRect, 1, false, 2, AxisColor.getARGB(94)));
			}
			break;
		// ID 10: two-axis bar-and-line chart; each indicator gets its own copy of the narrowed
		// plot, no tick formats are set, and drawChart draws these three keys by name.
		case 10:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = true;
				RectF pRightRect = new RectF((m_pRect.width() - (m_pRect.width() / 6f)), 0, m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
				m_pChartRect.right = m_pRect.width() - (m_pRect.width() / 6f);
				
				m_pHashIndicator.put("매출액", new CompareBar("매출액", m_pLeftTickRect, new RectF(m_pChartRect), 0, true, 1, AxisColor.getARGB(94)));
				m_pHashIndicator.put("순이익(지배)", new CompareLine("순이익(지배)", pRightRect, new RectF(m_pChartRect), 1, false, true, AxisColor.getARGB(90)));
				m_pHashIndicator.put("영업이익", new CompareLine("영업이익", pRightRect, new RectF(m_pChartRect), 1, false, true, AxisColor.getARGB(95)));
				
				((CompareLine)m_pHashIndicator.get("영업이익")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
				((CompareLine)m_pHashIndicator.get("순이익(지배)")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(91), AxisColor.getARGB(90) });
			}
			break;
		case 11:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				m_pHashIndicator.put("영업이익률", new CompareBar("영업이익률", m_pLeftTickRect, m_pChartRect, 0, true, 2, AxisColor.getARGB(95)));
				m_pHashIndicator.put("순이익률", new CompareBar("순이익률", m_pLeftTickRect, m_pChartRect, 1, false, 2, AxisColor.getARGB(91)));
				
				m_pHashIndicator.get("영업이익률").setTickFormat(m_arrTickFormat.get(0));
			}
			break;
		case 12:
			{
				m_bPredictionShade = false;
				m_bBottomTickRotate = false;
				m_bRightTick = false;
				m_pHashIndicator.put("매출원가율", new CompareBar("매출원가율", m_pLeftTickRect, m_pChartRect, 0, true, 2, AxisColor.getARGB(94)));
				m_pHashIndicator.put("판관비율", new CompareBar("판관비율", m_pLeftTickRect, m_pChartRect, 1, false, 2, AxisColor.getARGB(99)));
				
				m_pHashIndicator.get("매출원가율").setTickFormat(m_arrTickFormat.get(0));
			}
			break;
		// ID 13: pRect is shared by the five left-strip lines and pRectLeft goes to the
		// right-strip bar, so if an indicator alters its rectangle the other lines see it but the
		// bar and m_pChartRect do not.
		case 13:
			{
				m_bPredictionShade = false;
				m_bBottomTickRotate = false;
				m_bRightTick = true;
				RectF pRightRect = new RectF((m_pRect.width() - (m_pRect.width() / 6f)), 0, m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
				m_pChartRect.right = m_pRect.width() - (m_pRect.width() / 6f);
				RectF pRect = new RectF(m_pChartRect);
				RectF pRectLeft = new RectF(m_pChartRect);
				
				m_pHashIndicator.put("비영업", new CompareLine("비영업", m_pLeftTickRect, pRect, 0, true, true, AxisColor.getARGB(94)));
				m_pHashIndicator.put("관계기업", new CompareBar("관계기업", pRightRect, pRectLeft, 1, true, 1, AxisColor.getARGB(90)));
				m_pHashIndicator.put("외환관련", new CompareLine("외환관련", m_pLeftTickRect, pRect, 0, false, true, AxisColor.getARGB(95)));
				m_pHashIndicator.put("파생상품", new CompareLine("파생상품", m_pLeftTickRect, pRect, 0, false, true, AxisColor.getARGB(99)));
				m_pHashIndicator.put("투자자산", new CompareLine("투자자산", m_pLeftTickRect, pRect, 0, false, true, AxisColor.getARGB(97)));
				m_pHashIndicator.put("이자비용", new CompareLine("이자비용", m_pLeftTickRect, pRect, 0, false, true, AxisColor.getARGB(93)));
				
				m_pHashIndicator.get("비영업").setTickFormat(m_arrTickFormat.get(0));
				m_pHashIndicator.get("관계기업").setTickFormat(m_arrTickFormat.get(1));
				
				((CompareLine)m_pHashIndicator.get("비영업")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(101), AxisColor.getARGB(94) });
				((CompareLine)m_pHashIndicator.get("외환관련")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
				((CompareLine)m_pHashIndicator.get("파생상품")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(100), AxisColor.getARGB(99) });
				((CompareLine)m_pHashIndicator.get("투자자산")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(98), AxisColor.getARGB(97) });
				((CompareLine)m_pHashIndicator.get("이자비용")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(93), AxisColor.getARGB(94) });
			}
			break;
		case 14:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				m_pHashIndicator.put("총자산이익률(ROA)", new CompareLine("총자산이익률(ROA)", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(94)));
				m_pHashIndicator.put("자기자산이익률(ROE)", new CompareLine("자기자산이익률(ROE)", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(90)));
				m_pHashIndicator.put("투자자본순이익률(ROIC)", new CompareLine("투자자본순이익률(ROIC)", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(95)));
				
				m_pHashIndicator.get("총자산이익률(ROA)").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("총자산이익률(ROA)")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(101), AxisColor.getARGB(94) });
				((CompareLine)m_pHashIndicator.get("자기자산이익률(ROE)")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(91), AxisColor.getARGB(90) });
				((CompareLine)m_pHashIndicator.get("투자자본순이익률(ROIC)")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
			}
			break;
		// ID 15: same split as 13, except "재무레버리지" receives m_pChartRect itself.
		case 15:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = true;
				RectF pRightRect = new RectF((m_pRect.width() - (m_pRect.width() / 6f)), 0, m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
				m_pChartRect.right = m_pRect.width() - (m_pRect.width() / 6f);
				RectF pRect = new RectF(m_pChartRect);
				RectF pRectLeft = new RectF(m_pChartRect);
				
				m_pHashIndicator.put("순이익률", new CompareLine("순이익률", m_pLeftTickRect, pRect, 0, true, true, AxisColor.getARGB(94)));
				m_pHashIndicator.put("총자산회전률", new CompareLine("총자산회전률", pRightRect, pRectLeft, 1, true, true, AxisColor.getARGB(90)));
				m_pHashIndicator.put("재무레버리지", new CompareLine("재무레버리지", pRightRect, m_pChartRect, 1, false, true, AxisColor.getARGB(95)));
				
				m_pHashIndicator.get("순이익률").setTickFormat(m_arrTickFormat.get(0));
				m_pHashIndicator.get("총자산회전률").setTickFormat(m_arrTickFormat.get(1));
				((CompareLine)m_pHashIndicator.get("순이익률")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(101), AxisColor.getARGB(94) });
				((CompareLine)m_pHashIndicator.get("총자산회전률")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(91), AxisColor.getARGB(90) });
				((CompareLine)m_pHashIndicator.get("재무레버리지")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
			}
			break;
		case 20:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				m_pHashIndicator.put("영업활동 현금흐름", new CompareLine("영업활동 현금흐름", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(99)));
				m_pHashIndicator.put("투자활동 현금흐름", new CompareLine("투자활동 현금흐름", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(95)));
				m_pHashIndicator.put("재무활동 현금흐름", new CompareLine("재무활동 현금흐름", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(94)));
				
				m_pHashIndicator.get("영업활동 현금흐름").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("영업활동 현금흐름")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(100), AxisColor.getARGB(99) });
				((CompareLine)m_pHashIndicator.get("투자활동 현금흐름")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
				((CompareLine)m_pHashIndicator.get("재무활동 현금흐름")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(101), AxisColor.getARGB(94) });
			}
			break;
		case 21:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				m_pHashIndicator.put("주당영업현금흐름", new CompareLine("주당영업현금흐름", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(99)));
				
				m_pHashIndicator.get("주당영업현금흐름").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("주당영업현금흐름")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(100), AxisColor.getARGB(99) });
			}
			break;
		case 22:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				m_pHashIndicator.put("잉여현금흐름", new CompareLine("잉여현금흐름", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(95)));
				m_pHashIndicator.put("당기순이익", new CompareLine("당기순이익", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(90)));
				
				m_pHashIndicator.get("잉여현금흐름").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("잉여현금흐름")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
				((CompareLine)m_pHashIndicator.get("당기순이익")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(91), AxisColor.getARGB(90) });
			}
			break;
		case 23:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				m_pHashIndicator.put("잉여현금흐름비율", new CompareLine("잉여현금흐름비율", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(95)));
				
				m_pHashIndicator.get("잉여현금흐름비율").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("잉여현금흐름비율")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
			}
			break;
		case 30:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				m_pHashIndicator.put("주가수익배수(PER)", new CompareLine("주가수익배수(PER)", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(94)));
				m_pHashIndicator.put("주가순자산배수(PBR)", new CompareLine("주가순자산배수(PBR)", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(99)));
				
				m_pHashIndicator.get("주가수익배수(PER)").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("주가수익배수(PER)")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(101), AxisColor.getARGB(94) });
				((CompareLine)m_pHashIndicator.get("주가순자산배수(PBR)")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(100), AxisColor.getARGB(99) });
			}
			break;
		case 31:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				m_pHashIndicator.put("주가매출액배수(PSR)", new CompareLine("주가매출액배수(PSR)", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(90)));
				m_pHashIndicator.put("주가현금흐름배수(PCR)", new CompareLine("주가현금흐름배수(PCR)", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(95)));
				
				m_pHashIndicator.get("주가매출액배수(PSR)").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("주가매출액배수(PSR)")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(91), AxisColor.getARGB(90) });
				((CompareLine)m_pHashIndicator.get("주가현금흐름배수(PCR)")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
			}
			break;
		case 32:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = true;
				RectF pRightRect = new RectF((m_pRect.width() - (m_pRect.width() / 6f)), 0, m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
				m_pChartRect.right = m_pRect.width() - (m_pRect.width() / 6f);
				
				m_pHashIndicator.put("자기자본이익률(ROE)", new CompareLine("자기자본이익률(ROE)", m_pLeftTickRect, new RectF(m_pChartRect), 0, true, true, AxisColor.getARGB(90)));
				m_pHashIndicator.put("주가순자산배수(PBR)", new CompareLine("주가순자산배수(PBR)", pRightRect, new RectF(m_pChartRect), 1, true, true, AxisColor.getARGB(99)));
				
				m_pHashIndicator.get("자기자본이익률(ROE)").setTickFormat(m_arrTickFormat.get(0));
				m_pHashIndicator.get("주가순자산배수(PBR)").setTickFormat(m_arrTickFormat.get(1));
				((CompareLine)m_pHashIndicator.get("자기자본이익률(ROE)")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(91), AxisColor.getARGB(90) });
				((CompareLine)m_pHashIndicator.get("주가순자산배수(PBR)")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(100), AxisColor.getARGB(99) });
			}
			break;
		case 33:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = true;
				RectF pRightRect = new RectF((m_pRect.width() - (m_pRect.width() / 6f)), 0, m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
				m_pChartRect.right = m_pRect.width() - (m_pRect.width() / 6f);
				
				m_pHashIndicator.put("배당성향", new CompareLine("배당성향", m_pLeftTickRect, new RectF(m_pChartRect), 0, true, true, AxisColor.getARGB(94)));
				m_pHashIndicator.put("배당수익률", new CompareLine("배당수익률", pRightRect, new RectF(m_pChartRect), 1, true, true, AxisColor.getARGB(99)));
				
				m_pHashIndicator.get("배당성향").setTickFormat(m_arrTickFormat.get(0));
				m_pHashIndicator.get("배당수익률").setTickFormat(m_arrTickFormat.get(1));
				((CompareLine)m_pHashIndicator.get("배당성향")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(93), AxisColor.getARGB(94) });
				((CompareLine)m_pHashIndicator.get("배당수익률")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(100), AxisColor.getARGB(99) });
			}
			break;
		// IDs 34-37 add a "주가" line, which receiveChartData feeds with the flag false, modifyData
		// prefixes with nCount sentinels and modifyStockPriceLine fits to the estimate area. IDs
		// 34 and 36 place it on the right strip; 35 and 37 keep it on the left.
		case 34:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = true;
				RectF pRightRect = new RectF((m_pRect.width() - (m_pRect.width() / 6f)), 0, m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
				m_pChartRect.right = m_pRect.width() - (m_pRect.width() / 6f);
				
				m_pHashIndicator.put("주당순이익(EPS)", new CompareLine("주당순이익(EPS)", m_pLeftTickRect, new RectF(m_pChartRect), 0, true, true, AxisColor.getARGB(94)));
				m_pHashIndicator.put("주가", new CompareLine("주가", pRightRect, new RectF(m_pChartRect), 1, true, false, AxisColor.getARGB(65)));
				m_pHashIndicator.get("주당순이익(EPS)").setTickFormat(m_arrTickFormat.get(0));
				m_pHashIndicator.get("주가").setTickFormat(m_arrTickFormat.get(1));
				((CompareLine)m_pHashIndicator.get("주당순이익(EPS)")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(101), AxisColor.getARGB(94) });
			}
			break;
		case 35:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				m_pHashIndicator.put("주당순자산(BPS,연결지배)", new CompareLine("주당순자산(BPS,연결지배)", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(99)));
				m_pHashIndicator.put("주가", new CompareLine("주가", m_pLeftTickRect, new RectF(m_pChartRect), 0, false, false, AxisColor.getARGB(65)));
				
				m_pHashIndicator.get("주당순자산(BPS,연결지배)").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("주당순자산(BPS,연결지배)")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(100), AxisColor.getARGB(99) });
			}
			break;
		case 36:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = true;
				RectF pRightRect = new RectF((m_pRect.width() - (m_pRect.width() / 6f)), 0, m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
				m_pChartRect.right = m_pRect.width() - (m_pRect.width() / 6f);
				
				m_pHashIndicator.put("주당영업현금흐름", new CompareLine("주당영업현금흐름", m_pLeftTickRect, new RectF(m_pChartRect), 0, true, true, AxisColor.getARGB(99)));
				m_pHashIndicator.put("주가", new CompareLine("주가", new RectF(pRightRect), new RectF(m_pChartRect), 1, true, false, AxisColor.getARGB(65)));
				
				m_pHashIndicator.get("주당영업현금흐름").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("주당영업현금흐름")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(100), AxisColor.getARGB(99) });
			}
			break;
		// ID 37 sets m_bRightTick although all three series are built with the left strip and 0 as
		// the fourth argument.
		case 37:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = false;
				m_bRightTick = true;
				m_pHashIndicator.put("주당순운전자본", new CompareLine("주당순운전자본", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(95)));
				m_pHashIndicator.put("그레이엄의 매수가격", new CompareLine("그레이엄의 매수가격", m_pLeftTickRect, m_pChartRect, 0, false, true, AxisColor.getARGB(90)));
				m_pHashIndicator.put("주가", new CompareLine("주가", m_pLeftTickRect, new RectF(m_pChartRect), 0, false, false, AxisColor.getARGB(65)));
				
				m_pHashIndicator.get("주당순운전자본").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("주당순운전자본")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
				((CompareLine)m_pHashIndicator.get("그레이엄의 매수가격")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(91), AxisColor.getARGB(90) });
			}
			break;
		case 38:
			{
				m_bPredictionShade = false;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				m_pHashIndicator.put("EV/EBITDA", new CompareLine("EV/EBITDA", m_pLeftTickRect, m_pChartRect, 0, true, true, AxisColor.getARGB(94)));
				
				m_pHashIndicator.get("EV/EBITDA").setTickFormat(m_arrTickFormat.get(0));
				((CompareLine)m_pHashIndicator.get("EV/EBITDA")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(101), AxisColor.getARGB(94) });
			}
			break;
		// ID 39: "네프상수" on the right strip also gets its own color for negative ticks.
		case 39:
			{
				m_bPredictionShade = false;
				m_bBottomTickRotate = true;
				m_bRightTick = true;
				RectF pRightRect = new RectF((m_pRect.width() - (m_pRect.width() / 6f)), 0, m_pRect.width() - AxisLayout.sharedLayout().convertToWidth(1.5f), m_pRect.height() - AxisLayout.sharedLayout().convertToHeight(51.5f));
				m_pChartRect.right = m_pRect.width() - (m_pRect.width() / 6f);
				
				m_pHashIndicator.put("PEG", new CompareLine("PEG", m_pLeftTickRect, new RectF(m_pChartRect), 0, true, true, AxisColor.getARGB(95)));
				m_pHashIndicator.put("네프상수", new CompareLine("네프상수", pRightRect, new RectF(m_pChartRect), 1, true, true, AxisColor.getARGB(90)));
				
				m_pHashIndicator.get("PEG").setTickFormat(m_arrTickFormat.get(0));
				m_pHashIndicator.get("네프상수").setMinusTickColor(0xFFFF0000);
				((CompareLine)m_pHashIndicator.get("PEG")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(96), AxisColor.getARGB(95) });
				((CompareLine)m_pHashIndicator.get("네프상수")).setCircleColor(new int[] { AxisColor.getARGB(92), AxisColor.getARGB(91), AxisColor.getARGB(90) });
			}
			break;
		// IDs 40-43 use FuturePriceLine and FuturePriceRegion indicators, whose slot width
		// calcBongWidth copies, and switch drawBottomTick, getFutureRect and modifyStockPriceLine
		// to month-based placement.
		case 40:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				
				m_pHashIndicator.put("BPS", new FuturePriceLine("BPS", m_pLeftTickRect, m_pChartRect, 0, true, AxisColor.getARGB(6)));
				m_pHashIndicator.put("주가", new CompareLine("주가", m_pLeftTickRect, new RectF(m_pChartRect), 0, false, false, AxisColor.getARGB(65)));
				m_pHashIndicator.put("미래주가", new FuturePriceLine("미래주가", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(5)));
				m_pHashIndicator.put("예상밴드", new FuturePriceRegion("예상밴드", m_pLeftTickRect, m_pChartRect, 1, false, AxisColor.getARGB(106)));
				
				m_pHashIndicator.get("BPS").setTickFormat(m_arrTickFormat.get(0));
			}
			break;
		// ID 41: five FuturePriceLine bands plus "BPS" and "주가"; drawChart draws its non-main
		// indicators before the main ones.
		case 41:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				
				m_pHashIndicator.put("BPS", new FuturePriceLine("BPS", m_pLeftTickRect, m_pChartRect, 0, true, AxisColor.getARGB(5)));
				m_pHashIndicator.put("주가", new CompareLine("주가", m_pLeftTickRect, new RectF(m_pChartRect), 0, false, false, AxisColor.getARGB(65)));
				m_pHashIndicator.put("적정PER밴드", new FuturePriceLine("적정PER밴드", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(95)));
				m_pHashIndicator.put("PER밴드1", new FuturePriceLine("PER밴드1", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(104)));
				m_pHashIndicator.put("PER밴드2", new FuturePriceLine("PER밴드2", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(104)));
				m_pHashIndicator.put("PER밴드4", new FuturePriceLine("PER밴드4", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(104)));
				m_pHashIndicator.put("PER밴드5", new FuturePriceLine("PER밴드5", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(104)));
				
				m_pHashIndicator.get("BPS").setTickFormat(m_arrTickFormat.get(0));
			}
			break;
		// ID 42: "예상밴드" is the reference series in modifyData; m_bRightTick is set but both series
		// are built with the left strip and 0 as the fourth argument.
		case 42:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = true;
				
				m_pHashIndicator.put("예상밴드", new FuturePriceRegion("예상밴드", m_pLeftTickRect, m_pChartRect, 0, true, AxisColor.getARGB(106)));
				m_pHashIndicator.put("주가", new CompareLine("주가", m_pLeftTickRect, new RectF(m_pChartRect), 0, false, false, AxisColor.getARGB(65)));
				
				m_pHashIndicator.get("예상밴드").setTickFormat(m_arrTickFormat.get(0));
			}
			break;
		case 43:
			{
				m_bPredictionShade = true;
				m_bBottomTickRotate = true;
				m_bRightTick = false;
				
				m_pHashIndicator.put("미래주가", new FuturePriceLine("미래주가", m_pLeftTickRect, m_pChartRect, 0, true, AxisColor.getARGB(5)));
				m_pHashIndicator.put("예상밴드", new FuturePriceRegion("예상밴드", m_pLeftTickRect, m_pChartRect, 0, false, AxisColor.getARGB(106)));
				m_pHashIndicator.put("주가", new CompareLine("주가", m_pLeftTickRect, new RectF(m_pChartRect), 0, false, false, AxisColor.getARGB(65)));
				
				m_pHashIndicator.get("미래주가").setTickFormat(m_arrTickFormat.get(0));
			}
			break;
		// IDs 50 and 51 get horizontal "MM-DD" date labels in drawBottomTick.
		case 50:
			{
				m_bPredictionShade = false;
				m_bBottomTickRotate = false;
				m_bRightTick = false;
				m_pHashIndicator.put("TOP1", new CompareLine("TOP1", m_pLeftTickRect, m_pChartRect, 0, true, false, AxisColor.getARGB(102)));
				m_pHashIndicator.put("TOP2", new CompareLine("TOP2", m_pLeftTickRect, m_pChartRect, 0, false, false, AxisColor.getARGB(90)));
				m_pHashIndicator.put("TOP3", new CompareLine("TOP3", m_pLeftTickRect, m_pChartRect, 0, false, false, AxisColor.getARGB(95)));
				
				m_pHashIndicator.get("TOP1").setTickFormat(m_arrTickFormat.get(0));
			}
			break;
		case 51:
			{
				m_bPredictionShade = false;
				m_bBottomTickRotate = false;
				m_bRightTick = false;
				m_pHashIndicator.put("TOP1", new CompareLine("TOP1", m_pLeftTickRect, m_pChartRect, 0, true, false, AxisColor.getARGB(5)));
				m_pHashIndicator.get("TOP1").setTickFormat(m_arrTickFormat.get(0));
			}
			break;
		}
	}
	/**
	 * Empties the raw data map only; the padded copies, ranges and indicators keep their contents
	 * until the next receiveChartData.
	 */
	public void clearChartData(){
		if(m_pDataList != null){
			m_pDataList.clear();
		}
	}
	/**
	 * Draws the children first, then the chart over them once data has arrived. The 40s charts
	 * draw date labels and month lines first, so drawBottomTick sets m_pLastCalcXPos before
	 * drawPredictionRegion reads it through getFutureRect, and draw the frame last; other charts
	 * draw the frame first and the labels last.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
    
    if(!m_bSetData)
      return;
		// Clears the plot to white under everything drawn after it.
		if(m_pChartRect != null){
			Paint pPaint = new Paint();
			pPaint.setColor(Color.WHITE);
			pPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(m_pChartRect, pPaint);
		}
		if(m_nChartID / 10 != 4) {
  		drawChartFrame(canvas);//컴페어, 라인차트
		}
		else {
			drawBottomTick(canvas);
		}
    if(m_bPredictionShade)
    	drawPredictionRegion(canvas);
    drawChart(canvas);
    if(m_nChartID / 10 == 4) {
			drawChartFrame(canvas);
		}
		else {
			drawBottomTick(canvas);
		}
	}
	/**
	 * Frees every indicator and drops all maps and lists, so a later receiveChartData or
	 * setChartPeriod would dereference null fields. The tick-format list cleared here is the one
	 * the caller passed to the constructor.
	 */
	public void free() {
		Iterator <String> Iterator = m_pHashIndicator.keySet().iterator();
		while(Iterator.hasNext()) {
			String key = Iterator.next();
			m_pHashIndicator.get(key).free();
		}
		m_pHashIndicator.clear();
		m_pHashIndicator = null;
		m_pDataList.clear();
		m_pDataList = null;
		if(m_pModifyDataList != null) {
			m_pModifyDataList.clear();
			m_pModifyDataList = null;
		}
		m_arrMax.clear();
		m_arrMax = null;
		m_arrMin.clear();
		m_arrMin = null;
		m_arrTickFormat.clear();
		m_arrTickFormat = null;
	}
	/**
	 * Entry point for new data, with a fixed order: padding, then value ranges, then each
	 * indicator gets its padded list, then the slot width is read back and finally the "주가" line
	 * is fitted. postInvalidate schedules a redraw and may be called from a thread other than the
	 * UI thread.
	 */
	public void receiveChartData(final HashMap <String, ArrayList <ChartData>> dataArray, int nCount) {
    m_bSetData = true;
    Iterator <String> Iterator1 = m_pDataList.keySet().iterator();
    // Without a "주가" indicator the caller's map itself becomes m_pDataList, after the previously
    // held map is cleared; that map may be one the caller passed in an earlier call.
    if(m_pHashIndicator.containsKey("주가") == false) {
    	m_pDataList.clear();
    	String key = "";
    	m_pDataList = dataArray;
    	m_pModifyDataList = new HashMap <String, ArrayList <ChartData>> ();
    	Iterator1 = m_pDataList.keySet().iterator();
    	while(Iterator1.hasNext()) {
        key = Iterator1.next();
      	// New lists holding the same ChartData objects, so padding appends to these copies rather
      	// than to the caller's lists.
      	ArrayList <ChartData> pArray = new ArrayList <ChartData> ();
      	for(int i=0; i < dataArray.get(key).size(); i++) {
      		pArray.add(dataArray.get(key).get(i));
      	}
      	m_pModifyDataList.put(key, pArray);
    	}
    }
    else {
    	String key = "";
    	// With a "주가" indicator, m_pDataList becomes a shallow clone of the caller's map: the map
    	// is new but its lists are the caller's. Null lists get no padded copy.
    	if(m_pModifyDataList != null)
    		m_pModifyDataList.clear();
    	else
    		m_pModifyDataList = new HashMap <String, ArrayList <ChartData>> ();
    	m_pDataList.clear();
    	m_pDataList = (HashMap <String, ArrayList <ChartData>>)dataArray.clone();
    	Iterator1 = m_pDataList.keySet().iterator();
    	while(Iterator1.hasNext()) {
        key = Iterator1.next();
      	ArrayList <ChartData> pArray = new ArrayList <ChartData> ();
      	if(m_pDataList.get(key) == null)
      		continue;
      	for(int i=0; i < m_pDataList.get(key).size(); i++) {
      		pArray.add(m_pDataList.get(key).get(i));
      	}
      	m_pModifyDataList.put(key, pArray);
    	}
    }
    modifyData(nCount);
    calculateMaxMin();
    // m_strChartPeriod is handed to every indicator here, so setChartPeriod should be called
    // before data arrives.
    Iterator1 = m_pHashIndicator.keySet().iterator();
    while(Iterator1.hasNext()) {
      String key = Iterator1.next();
      if(m_pModifyDataList.get(key) == null)
      	continue;
      // Only "주가" gets its list with the final flag false.
      if(key.equals("주가"))
      	m_pHashIndicator.get(key).receiveChartData(m_pModifyDataList.get(key), m_strChartPeriod, false);
      else
      	m_pHashIndicator.get(key).receiveChartData(m_pModifyDataList.get(key), m_strChartPeriod, true);
    }
    calcBongWidth();
    modifyStockPriceLine();
    postInvalidate();
	}
  /**
   * Stores the period for drawBottomTick and the next receiveChartData, and forwards it to
   * indicators whose class is exactly CompareLine; other indicator classes get it only through
   * receiveChartData.
   */
  public void setChartPeriod(String strPeriod) {
    m_strChartPeriod = strPeriod;
    Iterator <String> Iterator1 = m_pHashIndicator.keySet().iterator();
    while(Iterator1.hasNext())
    {
      String key = Iterator1.next();
      if(m_pHashIndicator.get(key).getClass().equals(CompareLine.class))
      {
        CompareLine compareLine = (CompareLine)m_pHashIndicator.get(key);
        compareLine.setChartPeriod(m_strChartPeriod);
      }
    }
  }
}
