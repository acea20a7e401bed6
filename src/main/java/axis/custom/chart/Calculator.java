/*
 * Static, stateless helpers for stock-chart data: rolling close maxima and minima, simple and
 * exponential moving averages, and grouping of candle series into coarser candles (day to week or
 * month, minute to day or month, month to year, tick to 30-minute). Dates are read by position as
 * year in chars 0-4, month in chars 4-6 and day in chars 6-8; times are HHmm strings. Array
 * results mark slots that have no full window with ChartSymbol.CHART_UNUSED. The grouping methods
 * append to lists the caller passes in, so those lists should start empty. The tick converter ends
 * by calling checkMinute30Candle, which inserts flat, zero-volume candles into gaps in the
 * 30-minute series.
 */
package axis.custom.chart;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Calendar;

public class Calculator {
	/**
	 * Returns, for each index, the highest close in the window of `period` candles ending there,
	 * or null when there are fewer candles than `period`. Each window is rescanned, so the cost is
	 * length times period. Example: closes 3,5,4 with period 2 give [UNUSED,5,5].
	 */
	public static float[] ArrMaxPriceForPeriod(CandleData[] candleData, int period){
		if(candleData.length < period)
			return null;

		float[] maxPricePerPeriod = new float[candleData.length];
		for(int i=0; i<period; i++)
		{
			// This also writes index period-1, which the next loop then overwrites with its window
			// result.
			maxPricePerPeriod[i] = ChartSymbol.CHART_UNUSED;
		}

		for(int i=period-1; i<candleData.length; i++)
		{
			// The running maximum starts at 0, so the result for a window is never below 0.
			float maxPrice = 0;
			for(int j=i-period+1; j<=i; j++)
			{
				maxPrice = Math.max(maxPrice, candleData[j].m_nClose);
			}
			maxPricePerPeriod[i] = maxPrice;
		}
		return maxPricePerPeriod;
	}
	
	/**
	 * Mirrors ArrMaxPriceForPeriod with the lowest close. Example: closes 3,5,4 with period 2 give
	 * [UNUSED,3,4].
	 */
	public static float[] ArrMinPriceForPeriod(CandleData[] candleData, int period){
		if(candleData.length < period)
			return null;

		float[] minPricePerPeriod = new float[candleData.length];
		for(int i=0; i<period; i++)
		{
			minPricePerPeriod[i] = ChartSymbol.CHART_UNUSED;
		}

		for(int i=period-1; i<candleData.length; i++)
		{
			// The running minimum starts at this large value, so any window result is at most this
			// value.
			float minPrice = 1000000000000.f;
			for(int j=i-period+1; j<=i; j++)
			{
				minPrice = Math.min(minPrice, candleData[j].m_nClose);
			}
			minPricePerPeriod[i] = minPrice;
		}
		return minPricePerPeriod;
	}
	
	/**
	 * Groups consecutive days that share the month digits into one candle: open of the first day,
	 * close of the last, highest high, lowest low and summed volume. MonthForIndex gets the number
	 * of days in each month, not cumulative indices. Example: one day in one month followed by two
	 * days in the next gives counts [1,2].
	 */
	public static void ConvertDayCandleToMonthCandle(ArrayList<Integer> MonthForIndex, ArrayList<CandleData> monthData, CandleData[] dayData){
		int ndaysOfMonth = 0;
		double nTotalVolume = 0;
		for(int i=0; i<dayData.length-1; i++)
		{
			// Inputs of fewer than three days add nothing to either list.
			if(dayData.length < 3)
				return;
			CandleData candle = new CandleData();
			String monthOfDay0 = dayData[i].m_strDate.substring(4,6);
			String monthOfDay1 = dayData[i+1].m_strDate.substring(4,6);
			if(!monthOfDay0.equals(monthOfDay1))
			{
				// The month being closed spans indices ndaysOfMonth..i, so i-ndaysOfMonth+1 is its
				// day count.
				MonthForIndex.add(i-ndaysOfMonth+1);
				nTotalVolume = dayData[ndaysOfMonth].m_nVolume;
				double nClose = dayData[i].m_nClose;
				double nOpen = dayData[ndaysOfMonth].m_nOpen;
				double nHigh = dayData[ndaysOfMonth].m_nHigh;
				double nLow = dayData[ndaysOfMonth].m_nLow;
				// The initial values already hold the first day, so this loop reads only days
				// ndaysOfMonth+1..i through j+1.
				for(int j=ndaysOfMonth; j<i; j++)
				{
					nHigh = Math.max(nHigh, dayData[j+1].m_nHigh);
					nLow = Math.min(nLow, dayData[j+1].m_nLow);
					nTotalVolume += dayData[j+1].m_nVolume;
				}
				candle.m_nHigh = (float) nHigh;
				candle.m_nLow = (float) nLow;
				candle.m_nOpen = (float) nOpen;
				candle.m_nClose = (float) nClose;
				candle.m_nVolume = (float) nTotalVolume;
				// A completed month is stamped with the first six date chars of its last day.
				candle.m_strDate = dayData[i].m_strDate.substring(0,6);
				monthData.add(candle);
				ndaysOfMonth = i+1;
			}
			// On the last pair, the month still open (ndaysOfMonth..length-1) is emitted even when
			// no month change follows it; +2 counts the final day as well.
			if(i == dayData.length-2)
			{
				MonthForIndex.add(i-ndaysOfMonth+2);
				candle = new CandleData();
				nTotalVolume = dayData[ndaysOfMonth].m_nVolume;
				double nClose = dayData[i+1].m_nClose;
				double nOpen = dayData[ndaysOfMonth].m_nOpen;
				double nHigh = dayData[ndaysOfMonth].m_nHigh;
				double nLow = dayData[ndaysOfMonth].m_nLow;
				for(int j=ndaysOfMonth; j<=i; j++)
				{
					nHigh = Math.max(nHigh, dayData[j+1].m_nHigh);
					nLow = Math.min(nLow, dayData[j+1].m_nLow);
					nTotalVolume += dayData[j+1].m_nVolume;
				}
				candle.m_nHigh = (float) nHigh;
				candle.m_nLow = (float) nLow;
				candle.m_nOpen = (float) nOpen;
				candle.m_nClose = (float) nClose;
				candle.m_nVolume = (float) nTotalVolume;
				// The trailing candle keeps the full date string of the final day, not just the
				// first six chars.
				candle.m_strDate = dayData[i+1].m_strDate;
				monthData.add(candle);
			}
		}
	}
	/**
	 * Builds week candles from daily candles in the same way as the month version, with the same
	 * per-group day counts in weekForIndex; each week candle takes the full date of its last day.
	 * There is no guard on short input here; two days are enough to produce output.
	 */
	public static void ConvertDayCandleToWeekCandle(ArrayList<Integer> weekForIndex, ArrayList<CandleData> weekData, CandleData[] dayData){
		int ndaysOfWeek = 0; 	
		double nTotalVolume = 0;
		for(int i=0; i<dayData.length-1; i++)
		{
			CandleData candle = new CandleData();
			int weekOfIndexDay = getWeekDay(dayData[i].m_strDate);
			int weekOfNextDay = getWeekDay(dayData[i+1].m_strDate);			
			// A week ends when the next day's weekday number (Sunday 0 to Saturday 6) is not
			// greater than today's. Example: weekdays 4,5,1 give a break after index 1, so the
			// counts are [2,1].
			if( weekOfIndexDay >= weekOfNextDay )
			{
				weekForIndex.add(i-ndaysOfWeek+1);
				nTotalVolume = dayData[ndaysOfWeek].m_nVolume;
				double nClose = dayData[i].m_nClose;
				double nOpen = dayData[ndaysOfWeek].m_nOpen;
				double nHigh = dayData[ndaysOfWeek].m_nHigh;
				double nLow = dayData[ndaysOfWeek].m_nLow;
				for(int j=ndaysOfWeek; j<i; j++)
				{
					nHigh = Math.max(nHigh, dayData[j+1].m_nHigh);
					nLow = Math.min(nLow, dayData[j+1].m_nLow);
					nTotalVolume += dayData[j+1].m_nVolume;
				}
				candle.m_nHigh = (float) nHigh;
				candle.m_nLow = (float) nLow;
				candle.m_nOpen = (float) nOpen;
				candle.m_nClose = (float) nClose;
				candle.m_nVolume = (float) nTotalVolume;
				candle.m_strDate = dayData[i].m_strDate;
				weekData.add(candle);
				ndaysOfWeek = i+1; 
			}
			if(i == dayData.length-2)
			{ 
				// On the last pair, the open week from ndaysOfWeek to the final day is emitted,
				// with the final day counted by the +2.
				weekForIndex.add(i-ndaysOfWeek+2);
				candle = new CandleData();
				nTotalVolume = dayData[ndaysOfWeek].m_nVolume;
				double nClose = dayData[i+1].m_nClose;
				double nOpen = dayData[ndaysOfWeek].m_nOpen;
				double nHigh = dayData[ndaysOfWeek].m_nHigh;
				double nLow = dayData[ndaysOfWeek].m_nLow;
				for(int j=ndaysOfWeek; j<=i; j++)
				{
					nHigh = Math.max(nHigh, dayData[j+1].m_nHigh);
					nLow = Math.min(nLow, dayData[j+1].m_nLow);
					nTotalVolume += dayData[j+1].m_nVolume;
				}
				candle.m_nHigh = (float) nHigh;
				candle.m_nLow = (float) nLow;
				candle.m_nOpen = (float) nOpen;
				candle.m_nClose = (float) nClose;
				candle.m_nVolume = (float) nTotalVolume;
				candle.m_strDate = dayData[i+1].m_strDate;
				weekData.add(candle);
			}
		}
	}

	/**
	 * Groups minute candles into day candles by exact m_strDate equality. In the loop, dayForIndex
	 * gets the number of bars in each day; the trailing block instead appends minuteData.length.
	 */
	public static void ConvertMiniteCandleToDayCandle2(ArrayList<Integer> dayForIndex, ArrayList<CandleData> dayData, CandleData[] minuteData){
		int ndaysOfMinute = 0;
		for(int i=0; i<minuteData.length-1; i++)
		{
			// Returns at once, leaving whatever was already appended, when both dates in a pair
			// are null.
			if(minuteData[i].m_strDate == null && minuteData[i+1].m_strDate == null)
				return;

			if(!minuteData[i].m_strDate.equals(minuteData[i+1].m_strDate))
			{
				dayForIndex.add(i-ndaysOfMinute+1);
				CandleData candle = new CandleData();
				candle.m_strDate = minuteData[ndaysOfMinute].m_strDate;
				candle.m_nOpen = minuteData[ndaysOfMinute].m_nOpen;
				candle.m_nClose = minuteData[i].m_nClose;
				candle.m_nHigh = minuteData[ndaysOfMinute].m_nHigh;
				candle.m_nLow = minuteData[ndaysOfMinute].m_nLow;
				candle.m_nVolume = minuteData[ndaysOfMinute].m_nVolume;

				// Open, high, low and volume were seeded from the day's first bar, so this loop
				// folds in the bars after it up to i.
				for(int j=ndaysOfMinute+1; j<i+1; j++)
				{
					candle.m_nHigh = Math.max(candle.m_nHigh, minuteData[j].m_nHigh);
					candle.m_nLow = Math.min(candle.m_nLow, minuteData[j].m_nLow);
					candle.m_nVolume += minuteData[j].m_nVolume;
				}
				dayData.add(candle);
				ndaysOfMinute = i+1;
			}
		}
		// After the loop, ndaysOfMinute is at most length-1, so for any non-empty input this block
		// runs and emits the last, still-open day.
		if(dayForIndex.size() == 0 || ndaysOfMinute != minuteData.length)
		{
			dayForIndex.add(minuteData.length);
			CandleData candle = new CandleData();
			candle.m_strDate = minuteData[ndaysOfMinute].m_strDate;
			candle.m_nOpen = minuteData[ndaysOfMinute].m_nOpen;
			candle.m_nClose = minuteData[minuteData.length-1].m_nClose;
			candle.m_nHigh = minuteData[ndaysOfMinute].m_nHigh;
			candle.m_nLow = minuteData[ndaysOfMinute].m_nLow;
			candle.m_nVolume = minuteData[ndaysOfMinute].m_nVolume;
			
			for(int i=ndaysOfMinute+1; i<minuteData.length; i++)
			{
				candle.m_nHigh = Math.max(candle.m_nHigh, minuteData[i].m_nHigh);
				candle.m_nLow = Math.min(candle.m_nLow, minuteData[i].m_nLow);
				candle.m_nVolume += minuteData[i].m_nVolume;
			}
			dayData.add(candle);
		}
	}
	
	/**
	 * dayForIndex gets the exclusive end index of each day, so its values are cumulative. The
	 * last-element check also covers an empty list, so a single date gives one day candle.
	 */
	public static void ConvertMinuteCandleToDayCandle(ArrayList<Integer> dayForIndex, ArrayList<CandleData> dayData, CandleData[] minuteData){
		int ndaysOfMinute = 0;
		for(int i=0; i<minuteData.length-1; i++)
		{
			// Example: dates A,A,B record 2 at i=1 with a candle over bars 0..1; the trailing
			// block then adds 3 with a candle over bar 2.
			if(!minuteData[i].m_strDate.equals(minuteData[i+1].m_strDate))
			{
				dayForIndex.add(i+1);
				CandleData candle = new CandleData();
				candle.m_strDate = minuteData[ndaysOfMinute].m_strDate;
				candle.m_nOpen = minuteData[ndaysOfMinute].m_nOpen;
				candle.m_nClose = minuteData[i].m_nClose;
				candle.m_nHigh = minuteData[ndaysOfMinute].m_nHigh;
				candle.m_nLow = minuteData[ndaysOfMinute].m_nLow;
				candle.m_nVolume = minuteData[ndaysOfMinute].m_nVolume;

				for(int j=ndaysOfMinute+1; j<i+1; j++)
				{
					candle.m_nHigh = Math.max(candle.m_nHigh, minuteData[j].m_nHigh);
					candle.m_nLow = Math.min(candle.m_nLow, minuteData[j].m_nLow);
					candle.m_nVolume += minuteData[j].m_nVolume;
				}
				dayData.add(candle);
				ndaysOfMinute = i+1;
			}
		}
		
		// Loop entries are i+1 with i at most length-2, so the last entry is below length and this
		// block runs for every non-empty input.
		if(dayForIndex.size() == 0 || dayForIndex.get(dayForIndex.size()-1) != minuteData.length)
		{
			dayForIndex.add(minuteData.length);
			CandleData candle = new CandleData();
			candle.m_strDate = minuteData[ndaysOfMinute].m_strDate;
			candle.m_nOpen = minuteData[ndaysOfMinute].m_nOpen;
			candle.m_nClose = minuteData[minuteData.length-1].m_nClose;
			candle.m_nHigh = minuteData[ndaysOfMinute].m_nHigh;
			candle.m_nLow = minuteData[ndaysOfMinute].m_nLow;
			candle.m_nVolume = minuteData[ndaysOfMinute].m_nVolume;
			
			for(int i=ndaysOfMinute+1; i<minuteData.length; i++)
			{
				candle.m_nHigh = Math.max(candle.m_nHigh, minuteData[i].m_nHigh);
				candle.m_nLow = Math.min(candle.m_nLow, minuteData[i].m_nLow);
				candle.m_nVolume += minuteData[i].m_nVolume;
			}
			dayData.add(candle);
		}
	}
	
	/**
	 * Groups minute candles by the month digits only, so the year is not compared. MonthForIndex
	 * gets cumulative exclusive end indices, as in ConvertMinuteCandleToDayCandle.
	 */
	public static void ConvertMinuteCandleToMonthCandle(ArrayList<Integer> MonthForIndex, ArrayList<CandleData> monthData, CandleData[] minuteData){
		int ndaysOfMonth = 0;
		for(int i=0; i<minuteData.length-1; i++)
		{
			String monthOfDay0 = minuteData[i].m_strDate.substring(4,6);
			String monthOfDay1 = minuteData[i+1].m_strDate.substring(4,6);			
			if(!monthOfDay0.equals(monthOfDay1))
			{
				MonthForIndex.add(i+1);
				CandleData candle = new CandleData();
				// Unlike the day-to-month version, each month candle carries the full date of its
				// first bar.
				candle.m_strDate = minuteData[ndaysOfMonth].m_strDate;
				candle.m_nOpen = minuteData[ndaysOfMonth].m_nOpen;
				candle.m_nHigh = minuteData[ndaysOfMonth].m_nHigh;
				candle.m_nLow = minuteData[ndaysOfMonth].m_nLow;
				candle.m_nClose = minuteData[i].m_nClose;
				candle.m_nVolume = minuteData[ndaysOfMonth].m_nVolume;

				for(int j=ndaysOfMonth+1; j<=i; j++)
				{
					candle.m_nHigh = Math.max(candle.m_nHigh, minuteData[j].m_nHigh);
					candle.m_nLow = Math.min(candle.m_nLow, minuteData[j].m_nLow);
					candle.m_nVolume += minuteData[j].m_nVolume; 
				}
				monthData.add(candle);
				ndaysOfMonth = i+1;
			}
		}
		// As in the day grouping, the last recorded end is below length, so the open final month
		// is always emitted for non-empty input.
		if(MonthForIndex.size() == 0 || MonthForIndex.get(MonthForIndex.size()-1) != minuteData.length)
			{
				MonthForIndex.add(minuteData.length);
				CandleData candle = new CandleData();
				candle.m_strDate = minuteData[ndaysOfMonth].m_strDate;
				candle.m_nOpen = minuteData[ndaysOfMonth].m_nOpen;
				candle.m_nClose = minuteData[minuteData.length-1].m_nClose;
				candle.m_nHigh = minuteData[ndaysOfMonth].m_nHigh;
				candle.m_nLow = minuteData[ndaysOfMonth].m_nLow;
				candle.m_nVolume = minuteData[ndaysOfMonth].m_nVolume;
				
				for(int j=ndaysOfMonth+1; j<minuteData.length; j++)
				{
					candle.m_nHigh = Math.max(candle.m_nHigh, minuteData[j].m_nHigh);
					candle.m_nLow = Math.min(candle.m_nLow, minuteData[j].m_nLow);
					candle.m_nVolume += minuteData[j].m_nVolume;
				}
				monthData.add(candle);
			}
	}
	
	/**
	 * Groups monthly candles into yearly ones by the first four date chars, storing per-year month
	 * counts like the day-to-month version.
	 */
	public static void ConvertMonthCandleToYearCandle(ArrayList<Integer> YearForIndex, ArrayList<CandleData> yearData, CandleData[] monthData){
		int nmonthOfMonth = 0;
		double nTotalVolume = 0;
		for(int i=0; i<monthData.length-1; i++)
		{
			CandleData candle = new CandleData();
			String yearOfMonth0 = monthData[i].m_strDate.substring(0,4);
			String yearOfMonth1 = monthData[i+1].m_strDate.substring(0,4);
			if(!yearOfMonth0.equals(yearOfMonth1))
			{
				YearForIndex.add(i-nmonthOfMonth+1);
				nTotalVolume = monthData[nmonthOfMonth].m_nVolume;
				double nClose = monthData[i].m_nClose;
				double nOpen = monthData[nmonthOfMonth].m_nOpen;
				double nHigh = monthData[nmonthOfMonth].m_nHigh;
				double nLow = monthData[nmonthOfMonth].m_nLow;
				for(int j=nmonthOfMonth; j<i; j++)
				{
					nHigh = Math.max(nHigh, monthData[j+1].m_nHigh);
					nLow = Math.min(nLow, monthData[j+1].m_nLow);
					nTotalVolume += monthData[j+1].m_nVolume;
				}
				candle.m_nHigh = (float) nHigh;
				candle.m_nLow = (float) nLow;
				candle.m_nOpen = (float) nOpen;
				candle.m_nClose = (float) nClose;
				candle.m_nVolume = (float) nTotalVolume;
				// A completed year is stamped with the four year chars only.
				candle.m_strDate = monthData[i].m_strDate.substring(0,4);
				yearData.add(candle);
				nmonthOfMonth = i+1;
			}
			if(i == monthData.length-2)
			{
				YearForIndex.add(i-nmonthOfMonth+2);
				candle = new CandleData();
				nTotalVolume = monthData[nmonthOfMonth].m_nVolume;
				double nClose = monthData[i+1].m_nClose;
				double nOpen = monthData[nmonthOfMonth].m_nOpen;
				double nHigh = monthData[nmonthOfMonth].m_nHigh;
				double nLow = monthData[nmonthOfMonth].m_nLow;
				for(int j=nmonthOfMonth; j<=i; j++)
				{
					nHigh = Math.max(nHigh, monthData[j+1].m_nHigh);
					nLow = Math.min(nLow, monthData[j+1].m_nLow);
					nTotalVolume += monthData[j+1].m_nVolume;
				}
				candle.m_nHigh = (float) nHigh;
				candle.m_nLow = (float) nLow;
				candle.m_nOpen = (float) nOpen;
				candle.m_nClose = (float) nClose;
				candle.m_nVolume = (float) nTotalVolume;
				// The trailing year keeps its last month's full date string.
				candle.m_strDate = monthData[i+1].m_strDate;
				yearData.add(candle);
			}
		}
	}
	
	/**
	 * Maps each tick to the 30-minute slot HH00 or HH30 and merges runs of ticks in the same date
	 * and slot into one candle. Only the most recent candle is compared, so ticks must arrive in
	 * time order. Null input gives null; empty input gives an empty list.
	 */
	public static ArrayList<CandleData> ConvertTickCandleToMinute30Candle(CandleData[] tickdata){
		if(tickdata == null)	return null;
		ArrayList<CandleData> minute30data = new ArrayList<CandleData>();
		
		for(int i=0; i<tickdata.length; i++)
		{
			CandleData candleData = new CandleData();
			// m_strTime is read as HHmm, so chars 2-4 are the minutes that pick the slot. Example:
			// 0912 and 0929 go to 0900, and 0931 goes to 0930.
			String sminute = tickdata[i].m_strTime.substring(2,4);
			double nClose = tickdata[i].m_nClose;
			double nOpen = tickdata[i].m_nOpen;
			double nHigh = tickdata[i].m_nHigh;
			double nLow = tickdata[i].m_nLow;
			double nVolume = tickdata[i].m_nVolume;
			candleData.m_nHigh = (float) nHigh;
			candleData.m_nLow = (float) nLow;
			candleData.m_nOpen = (float) nOpen;
			candleData.m_nClose = (float) nClose;
			candleData.m_nVolume = (float) nVolume;
			candleData.m_strDate = tickdata[i].m_strDate.substring(0,8);
			
			if(Integer.valueOf(sminute) < 30)
			{
				candleData.m_strTime = tickdata[i].m_strTime.substring(0,2) + "00";
			}
			else
			{
				candleData.m_strTime = tickdata[i].m_strTime.substring(0,2) + "30";
			}
			if(i == 0)
				minute30data.add(candleData);
			else
			{
				int listNum = minute30data.size()-1;
				CandleData tempData = minute30data.get(listNum);
				// On a match, the earlier candle's open is kept, the current tick's close is used,
				// high and low are widened, volume is summed, and the merged candle replaces the
				// last entry.
				if(tempData.m_strDate.equals(candleData.m_strDate) && tempData.m_strTime.equals(candleData.m_strTime))
				{
					candleData.m_nHigh = (float) Math.max(nHigh, tempData.m_nHigh);
					candleData.m_nLow = (float) Math.min(nLow, tempData.m_nLow);
					candleData.m_nClose = candleData.m_nClose;
					candleData.m_nOpen = tempData.m_nOpen;
					candleData.m_nVolume = tempData.m_nVolume + candleData.m_nVolume;
					minute30data.remove(listNum);
					minute30data.add(candleData);
				}
				else
					minute30data.add(candleData);
			}
		}
		// Gap filling happens in place on the list before it is returned.
		checkMinute30Candle(minute30data);
		return minute30data;
	}
	
	/**
	 * Walks a 30-minute series in HHmm time and inserts flat candles, whose open, high, low and
	 * close equal the previous close and whose volume is 0, where slots are missing. The list
	 * grows while it is scanned, so each inserted candle is itself compared with the candle after
	 * it.
	 */
	public static void checkMinute30Candle(ArrayList<CandleData> minute30Data)
	{
		for(int i=0; i<minute30Data.size(); i++)
		{
			int nIndex = i;
			
			if(nIndex == minute30Data.size()-1)
			{
				String strIndexDate = minute30Data.get(i).m_strDate;
				String strIndexTime =  minute30Data.get(i).m_strTime;
				// The last candle is padded forward to the 1530 slot unless it already sits there.
				if(strIndexTime.equals("1530"))		break;
				int time = Integer.valueOf(strIndexTime);
				int endtime = Integer.valueOf("1530") - time;
				if(endtime == 0)	break;
				int addtime = 30;
				// In HHmm arithmetic, a :00 slot reaches the next slot by adding 30 and a :30 slot
				// by adding 70; for example, 0930 plus 70 is 1000.
				if(strIndexTime.substring(2,4).equals("00"))
					addtime = 30;
				else
					addtime = 70;
				// j sums the steps from the start time and stops once it passes endtime. Example:
				// from 1400, endtime is 130 and the steps 30, 70 and 30 add 1430, 1500 and 1530.
				for(int j=addtime; j<=endtime; )
				{
					CandleData candleData = new CandleData();
					candleData.m_strDate = strIndexDate;
					if(addtime == 30)
					{
						candleData.m_strTime = String.format("%04d", time+30);
						addtime = 70;
					}
					else
					{
						candleData.m_strTime = time/100+1 + "00";
						addtime = 30;
					}
					j += addtime;
					candleData.m_nOpen = minute30Data.get(nIndex).m_nClose;
					candleData.m_nHigh = minute30Data.get(nIndex).m_nClose;
					candleData.m_nLow = minute30Data.get(nIndex).m_nClose;
					candleData.m_nClose = minute30Data.get(nIndex).m_nClose;
					candleData.m_nVolume = 0.f;
					minute30Data.add(candleData);
					time = Integer.valueOf(candleData.m_strTime);
				}
				// Stops the outer loop so the padding just appended is not rescanned.
				break;
			}
			
			nIndex++;
			String strIndexDate = minute30Data.get(i).m_strDate;
			String strIndexTime = minute30Data.get(i).m_strTime;
			String strNextDate = minute30Data.get(nIndex).m_strDate;
			String strNextTime = minute30Data.get(nIndex).m_strTime;
			// A next slot of 0000 ends the scan, leaving the rest of the list as it is.
			if(strNextTime.equals("0000"))	break;
			if(strIndexDate.equals(strNextDate))		
			{
				int time = Integer.valueOf(strIndexTime);
				int nexttime = Integer.valueOf(strNextTime);
				int sub2 = nexttime - time;
				// A difference of 30 or 70 means the two slots are adjacent within the same date.
				if(sub2 == 70 || sub2 == 30)
					continue;
				else
				{
					CandleData candleData = new CandleData();
					candleData.m_strDate = strIndexDate;
					if(strIndexTime.substring(2, 4).equals("00"))	candleData.m_strTime = String.format("%04d", time+30);
					else	candleData.m_strTime = Integer.valueOf(strIndexTime.substring(0, 2))+1 + "00";
					candleData.m_nOpen = minute30Data.get(i).m_nClose;
					candleData.m_nHigh = minute30Data.get(i).m_nClose;
					candleData.m_nLow = minute30Data.get(i).m_nClose;
					candleData.m_nClose = minute30Data.get(i).m_nClose;
					candleData.m_nVolume = 0.f;
					// Only one slot is inserted per gap step; the next iteration compares this
					// filler with the same following candle, so a wider gap is filled one slot at
					// a time.
					minute30Data.add(nIndex, candleData);
				}
			}
			else
			{
				// Across a date change, only 1500 to 1530 and 1530 to 0900 count as continuous.
				if((strIndexTime.equals("1500") && strNextTime.equals("1530")) || (strIndexTime.equals("1530") && strNextTime.equals("0900")))
				{
					continue;
				}
				else
				{
					CandleData candleData = new CandleData();
					candleData.m_strDate = strIndexDate;
					candleData.m_strTime = Integer.valueOf(strIndexTime.substring(0, 2)) + "30";
					candleData.m_nOpen = minute30Data.get(i).m_nClose;
					candleData.m_nHigh = minute30Data.get(i).m_nClose;
					candleData.m_nLow = minute30Data.get(i).m_nClose;
					candleData.m_nClose = minute30Data.get(i).m_nClose;
					candleData.m_nVolume = 0.f;
					minute30Data.add(nIndex, candleData);
					// After a single insert across a date change the method returns, so any later
					// gaps are left unfilled.
					return;
					
				}
			}
		}
	}
	
	/**
	 * Returns the weekday of a date string whose first eight chars are year, month and day, as
	 * Sunday 0 through Saturday 6.
	 */
	public static int getWeekDay(String strDate){
		final String weekNames[] = {"일", "월", "화", "수", "목", "금", "토"};
		Calendar cal = Calendar.getInstance();		
		int nYear = Integer.parseInt(strDate.substring(0, 4));
		int nMonth = Integer.parseInt(strDate.substring(4, 6));
		int nDay = Integer.parseInt(strDate.substring(6, 8));
		// Clearing drops the current time that getInstance filled in, so only the three parsed
		// fields decide the day.
		cal.clear();
		cal.set(Calendar.YEAR, nYear);
		// Calendar months are zero-based, so 1 is subtracted.
		cal.set(Calendar.MONTH, nMonth - 1);
		cal.set(Calendar.DATE, nDay);
		int nWeek = cal.get(Calendar.DAY_OF_WEEK); // 1(일),2(월),3(화),4(수),5(목),6(금),7(토)
		
		// Together with the mapping below, the result equals DAY_OF_WEEK minus one.
		String getWeekName = weekNames[nWeek - 1];
		
		if(getWeekName.equals("일"))		return 0;
		else if(getWeekName.equals("월"))  return 1;
		else if(getWeekName.equals("화"))	return 2;
		else if(getWeekName.equals("수"))	return 3;
		else if(getWeekName.equals("목"))	return 4;
		else if(getWeekName.equals("금"))	return 5;
		else if(getWeekName.equals("토"))	return 6;
		else								return 0;
	}
	
	/**
	 * Exponential moving average of closes. Leading UNUSED closes are skipped, the first value is
	 * a simple average of the first nPeriod valid closes, and later values follow
	 * prev*(1-k)+close*k. Returns null when fewer than nPeriod valid closes exist.
	 */
	public static float[] ExpoMoveAverage(CandleData[] candleData, int nPeriod)
	{
		int count = candleData.length;
		int ret = 0, i = 0;
		double sum = 0.0;
		float[] arrdata = new float[count];
		double smoothingConstant;	// 평활상수(smoothing)
		// Example: nPeriod 3 gives k=0.5; closes 1,2,3,4 give UNUSED,UNUSED,2,3.
		smoothingConstant = 2.0/(nPeriod+1);

		// skip leading unused values
		for(i=0; i<arrdata.length; i++)
		{
			arrdata[i] = ChartSymbol.CHART_UNUSED;
			if(candleData[i].m_nClose != ChartSymbol.CHART_UNUSED)
				break;
		}
		// ret is the index of the first valid close, or the length when none is valid.
		ret = i;

		count = candleData.length-i;
		if(count < nPeriod) return null;

		while(i < nPeriod+ret)
		{
			arrdata[i] = ChartSymbol.CHART_UNUSED;
			sum += candleData[i].m_nClose;
			i++;
		}
		// The seed sits at the last index of the first full window.
		arrdata[nPeriod+ret-1] = (float)(sum/(double)nPeriod);
		
		// Each value depends on the one before it, so this loop must run after the seed is
		// written.
		for(i=nPeriod+ret; i<candleData.length; i++)
			arrdata[i] = (float)(arrdata[i-1] * (1.0-smoothingConstant) + candleData[i].m_nClose * smoothingConstant);

		return arrdata;
	}
	
	/**
	 * Same algorithm as the CandleData overload, applied to a plain float series; this lets an EMA
	 * be taken of another indicator's output.
	 */
	public static float[] ExpoMoveAverage(float[] closeprice, int nPeriod)
	{
		int count = closeprice.length;
		int ret = 0, i = 0;
		double sum = 0.0;
		float[] arrdata = new float[count];
		double smoothingConstant;	// 평활상수(smoothing)
		smoothingConstant = 2.0/(nPeriod+1);

		// skip leading unused values
		for(i=0; i<arrdata.length; i++)
		{
			arrdata[i] = ChartSymbol.CHART_UNUSED;
			if(closeprice[i] != ChartSymbol.CHART_UNUSED)
				break;
		}
		ret = i;

		count = closeprice.length-i;
		if(count < nPeriod) return null;

		while(i < nPeriod+ret)
		{
			arrdata[i] = ChartSymbol.CHART_UNUSED;
			sum += closeprice[i];
			i++;
		}
		arrdata[nPeriod+ret-1] = (float)(sum/(double)nPeriod);
		
		for(i=nPeriod+ret; i<closeprice.length; i++)
			arrdata[i] = (float)(arrdata[i-1] * (1.0-smoothingConstant) + closeprice[i] * smoothingConstant);

		return arrdata;
	}
	
	/**
	 * Simple moving average of closes using a running sum: each step adds the newest close and
	 * subtracts the one that leaves the window. Example: closes 2,4,6,8 with period 2 give
	 * [UNUSED,3,5,7]. Null input or a zero period give null.
	 */
	public static float[] MoveAverage(CandleData[] candleData, int nperiod)
	{
		float[] arrdata;
		int stat = (candleData == null) ? 1:0;
		stat |= (nperiod == 0) ? 1:0;
		if((stat != 0)) return null;
		arrdata = new float[candleData.length];
		
		try{
			float sumclose = 0;
			for(int i=0; i<nperiod && i<candleData.length; i++)	{
				arrdata[i] = ChartSymbol.CHART_UNUSED;
				sumclose += candleData[i].m_nClose;

			}
			// The UNUSED fill above runs before this length check, but that array is dropped when
			// null is returned.
			if(candleData.length < nperiod)
				return null;

			arrdata[nperiod-1] = sumclose/(float)nperiod;
			
			for(int i=nperiod; i<candleData.length; i++)
			{
				sumclose = sumclose + candleData[i].m_nClose - candleData[i-nperiod].m_nClose;
				arrdata[i] = sumclose/ (float)nperiod;
			}
			return arrdata;
		}catch(Exception e)
		{
			// Any exception is printed and the method falls through to return null.
			e.printStackTrace();
		}
		return null;		
	}
	
	/**
	 * List version of the close average. Only null input is rejected up front; a zero period
	 * reaches arrdata[-1], which throws inside the try, so null is still returned.
	 */
	public static float[] MoveAverage(ArrayList<CandleData> candleData, int nperiod)
	{
		float[] arrdata;
		int stat = (candleData == null) ? 0:1;
		if((stat == 0)) return null;
		arrdata = new float[candleData.size()];

		try{
			float sumclose = 0;
			for(int i=0; i<nperiod && i<candleData.size(); i++)	{
				arrdata[i] = ChartSymbol.CHART_UNUSED;
				sumclose += candleData.get(i).m_nClose;
			}

			if(candleData.size() < nperiod)
				return null;

			arrdata[nperiod-1] = sumclose/(float)nperiod;
			
			for(int i=nperiod; i<candleData.size(); i++)
			{
				sumclose = sumclose + candleData.get(i).m_nClose - candleData.get(i-nperiod).m_nClose;
				arrdata[i] = sumclose/ (float)nperiod;
			}
			return arrdata;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same running-sum average as MoveAverage, over m_nVolume instead of close. A zero period also
	 * ends in the caught index exception and returns null.
	 */
	public static float[] VolumeMoveAverage(CandleData[] candleData, int nperiod)
	{
		if(candleData == null)
			return null;
		float[] arrdata = new float[candleData.length];
		float sumvolume = 0;
		try
		{
			for(int i=0; i<nperiod && i<candleData.length; i++)
			{
				sumvolume += candleData[i].m_nVolume;
				arrdata[i] = ChartSymbol.CHART_UNUSED;
			}

			if(candleData.length < nperiod)	return null;
			
			arrdata[nperiod - 1] = sumvolume / (float) nperiod;
			for (int i = nperiod; i < candleData.length; i++) {
				sumvolume = sumvolume + candleData[i].m_nVolume - candleData[i - nperiod].m_nVolume;
				arrdata[i] = sumvolume / (float)nperiod;
			}
			return arrdata;
		}catch (Exception e) {e.printStackTrace();}
		return null;
	}
	
	/**
	 * Float-series average that first skips leading UNUSED values, so the window starts at the
	 * first valid entry. Example: [UNUSED,2,4,6] with period 2 give [UNUSED,UNUSED,3,5].
	 */
	public static float[] MoveAverage(float[] arfdata, int nperiod)
	{
		float[] arrdata;
		int i;
		if((arfdata == null)) return null;
		arrdata = new float[arfdata.length];

		try{
			float sumclose = 0;
			// skip leading unused values
			for(i=0; i<arfdata.length; i++){
				arrdata[i] = ChartSymbol.CHART_UNUSED;
				if(arfdata[i] != ChartSymbol.CHART_UNUSED)
					break;
			}
			// nEnd is one past the first full window; if it runs beyond the data, the result is
			// null.
			int nEnd = i+nperiod;
			if(arfdata.length < nEnd)
				return null;

			for(; i<nEnd; i++)
			{
				arrdata[i] = ChartSymbol.CHART_UNUSED;
				sumclose += arfdata[i];
			}
			arrdata[nEnd-1] = sumclose/(float)nperiod;
			
			for(i=nEnd; i<arfdata.length; i++)
			{
				// i-nperiod is never below the first valid index here, so only valid values are
				// subtracted.
				sumclose = sumclose + arfdata[i] - arfdata[i-nperiod];
				arrdata[i] = sumclose/ (float)nperiod;
			}
			return arrdata;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Width of one grid cell in integer pixels, less a 2-pixel margin and never below 1. Example:
	 * width 100 with 4 grids gives 23. nGridNum must not be zero, since integer division by zero
	 * throws ArithmeticException.
	 */
	public static int GetGridWidth(Rect rect, int nGridNum)
	{
		int nWidth = rect.width() / nGridNum - 2;
		if(nWidth > rect.width() / nGridNum)
			nWidth = rect.width() / nGridNum - 2;
		if(nWidth < 1)	nWidth = 1;
		
		return nWidth;
	}
	
	/**
	 * Records strict local peaks of the close: an index greater than both neighbours. The first
	 * and last candles are never checked, and flat tops with equal neighbours are not counted.
	 * Example: closes 1,3,2 add index 1 with value 3.
	 */
	public static void getMaxPoint(ArrayList<Integer> MaxPointIndex, ArrayList<Float> MaxPointData, CandleData[] CandleData){
		for(int i=1; i<CandleData.length-1; i++){
			float centerSise = CandleData[i].m_nClose;
			float rightSize = CandleData[i+1].m_nClose;
			float leftSize = CandleData[i-1].m_nClose;
			
			if(centerSise > rightSize && centerSise > leftSize){
				MaxPointIndex.add(i);
				MaxPointData.add(centerSise);
			}
		}
	}
	
	/**
	 * Appends the index where each new run of equal values starts; index 0 is never added.
	 * Example: values R,R,G,G,R add 2 and 4. The array must be non-empty, because data[0] is read
	 * first.
	 */
	public static void getDifferentColorData(ArrayList<Integer> Index, int[] data){
		int orgColor = data[0];
		for(int i=1; i<data.length; i++){
			if(data[i-1] != data[i]){
				Index.add(i);
				orgColor = data[i];
			}
		}
	}	
}
