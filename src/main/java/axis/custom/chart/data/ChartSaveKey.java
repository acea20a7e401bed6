/*
 * Chooses which locally stored chart settings apply to the current view. getSaveView reads a view
 * code from the main interface's push data, and the getters map the code P, C, J or T to a key
 * under SAVE_KEY and AI_CHART in axRepository. Any other code yields null.
 */
package axis.custom.chart.data;

import android.content.Context;

import axis.common.util.axRepository;

import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;

public class ChartSaveKey {

	public static final String CHART_VIEW_GBN = "CHART_VIEW_GBN";
	public static final String CHART_FUTURE_GBN = "CHART_FUTURE_GBN";
	public static final String CHART_PREV_VIEW_GBN = "CHART_PREV_VIEW_GBN";

	public static String getSaveView(){
    	
    	String strViewGbn = MainActivity.getMainInterface().getListener().getPushData(CHART_VIEW_GBN);
    	String strPrevGbn = MainActivity.getMainInterface().getListener().getPushData(CHART_PREV_VIEW_GBN);
    	
    	String strSaveView = "";
    	// The code "L" is never returned itself; the previous view code stands in for it, so both
    	// push values must be present.
    	if(strViewGbn.equals("L"))
    	{
    		strSaveView = strPrevGbn;
    	}
    	else
    	{
    		strSaveView = strViewGbn;
    	}
    	
    	return strSaveView;
    }

	/**
	 * Returns the stored button string for the current view code, or null when the code matches
	 * none of the four branches.
	 */
	public static String getChartButtonKey(Context context)
	{
		String strButtonKey = null;
		String strSaveView = getSaveView();

		/* 차트 버튼정보를 로컬에서 가져온다. */
    	if(strSaveView.equals("P"))
    	{
    		strButtonKey = axRepository.getInstance(MainConstants.getResourcePath(context)).getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS");
    	}
    	else if(strSaveView.equals("C"))
    	{
    		strButtonKey = axRepository.getInstance(MainConstants.getResourcePath(context)).getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS_CURRENT");
    	}
    	else if(strSaveView.equals("J"))
    	{
    		strButtonKey = axRepository.getInstance(MainConstants.getResourcePath(context)).getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS_JISU");
    	}
    	else if(strSaveView.equals("T"))
    	{
    		strButtonKey = axRepository.getInstance(MainConstants.getResourcePath(context)).getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS_FUTURE");
    	}

		return strButtonKey;
	}


	/**
	 * Takes the view code as an argument rather than calling getSaveView, so a caller may pass any
	 * code.
	 */
	public static String getPeriod(Context context, String strSaveView)
	{
		String strPeriod = null;

		/* 차트 기간을 로컬에서 가져온다. */
    	if(strSaveView.equals("P"))
    	{
    		strPeriod = axRepository.getInstance(MainConstants.getResourcePath(context)).getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD");
    		// When nothing is stored, "0" is written under that key, but this call still returns
    		// null; only later reads can see the stored value.
    		if(strPeriod == null)
    		{
    			axRepository.getInstance(MainConstants.getResourcePath(context)).setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD", "0");
    		}
    	}
    	else if(strSaveView.equals("C"))
    	{
    		strPeriod = axRepository.getInstance(MainConstants.getResourcePath(context)).getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD_CURRENT");
    		if(strPeriod == null)
    		{
    			axRepository.getInstance(MainConstants.getResourcePath(context)).setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD_CURRENT", "0");
    		}
    	}
    	else if(strSaveView.equals("J"))
    	{
    		strPeriod = axRepository.getInstance(MainConstants.getResourcePath(context)).getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD_JISU");
    		if(strPeriod == null)
    		{
    			axRepository.getInstance(MainConstants.getResourcePath(context)).setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD_JISU", "0");
    		}
    	}
    	else if(strSaveView.equals("T"))
    	{
    		strPeriod = axRepository.getInstance(MainConstants.getResourcePath(context)).getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD_FUTURE");
    		if(strPeriod == null)
    		{
    			axRepository.getInstance(MainConstants.getResourcePath(context)).setValue("SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD_FUTURE", "0");
    		}
    	}

		// A null strSaveView throws at the first equals call, and an unmatched code returns null
		// without writing anything.
		return strPeriod;
	}
}
