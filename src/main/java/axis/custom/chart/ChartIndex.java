/*
 * Keeps chart settings for each indicator, keyed by the string codes in KindIndicator: a color
 * array, a parameter array, an int option and a width array per key. The constructor seeds
 * defaults for ten keys through the putHashData overloads, which set the option to 0 and the
 * widths to null. The public Get methods read one field of an entry, and the Set methods overwrite
 * one field of an entry that already exists. Arrays are stored and handed out by reference, not
 * copied, so a caller that edits a returned array edits the stored setting.
 */
package axis.custom.chart;

import java.util.HashMap;

public class ChartIndex
{
    /**
     * Holds one mutable ChartSaveData per key; put replaces any earlier entry under the same key.
     */
    private final HashMap<String, ChartSaveData> m_hashChartData = new HashMap<>();

    private class ChartSaveData
    {
        int[] nArrColor;
        float[] fArrIndex;
        int nOption;
        float[] fWidth;
    }

    //=========================================== 생성자
    public ChartIndex()
    {
        // 보조지표의 초기값을 정의한다.
        float[] fArrIndex;

        // 리본지표
        fArrIndex = new float[] {5f, 5f, 20f};
        putHashData(KindIndicator.LINE_RAINBOW1, fArrIndex, new int[] {0xffd6d6d6});
        // RAINBOW2 gets the same array object as RAINBOW1, so changing the parameters of one
        // through GetIndicatorIndex also changes the other.
        putHashData(KindIndicator.LINE_RAINBOW2, fArrIndex, new int[] {0xffff3b21, 0xff2285ff});

        // MACD
        fArrIndex = new float[] {12f, 26f, 9f};
        putHashData(KindIndicator.LINE_MACD, fArrIndex, new int[] {0xffff3b21, 0xff2285ff});

        // RSI
        fArrIndex = new float[] {14f, 9f};
        putHashData(KindIndicator.LINE_RSI, fArrIndex, new int[] {0xffff3b21, 0xff2285ff});

        // 스토캐스틱
        fArrIndex = new float[] {12f, 3f};
        putHashData(KindIndicator.LINE_SFAST, fArrIndex, new int[] {0xffff3b21, 0xff2285ff});
        fArrIndex = new float[] {12f, 3f, 3f};
        putHashData(KindIndicator.LINE_SSLOW, fArrIndex, new int[] {0xffff3b21, 0xff2285ff});

        // OBV
        fArrIndex = new float[] {9f};
        putHashData(KindIndicator.LINE_OBV, fArrIndex, new int[] {0xffff3b21, 0xff2285ff});

        // 이평선 기본 초기 화면 설정
        fArrIndex = new float[] {5f, 20f, 60f, 120f, 240f};
        putHashData(KindIndicator.LINE_MA, fArrIndex, new int[] {0xffffffff, 0xffff0000, 0xff00ff00, 0xff2ede11, 0xffff00ff});

        // 캔들
        fArrIndex = new float[] {0f};
        putHashData(KindIndicator.MAIN_BONG, fArrIndex, new int[] {0xffff3b21, 0xff2285ff, 0xff5f5f5f, 0xff000000});

        // 거래량
        fArrIndex = new float[] {5f, 20f, 60f, 120f, 240f};
        // These are the same five colors as LINE_MA, written as signed decimal ints; for example
        // 0xffffffff is -1 and 0xffff0000 is -65536.
        putHashData(KindIndicator.BAR_VOLUME, fArrIndex, new int[] {-1, -65536, -16711936, -13705711, -65281});
    }

    private void putHashData( String strAxisKey, float[] fArrIndex, int[] nArrColor)
    {
        putHashData(strAxisKey, fArrIndex, nArrColor, 0);
    }

    public int[] GetIndicatorColor(String strAxisKey)
    {
        // Unknown keys give null, so callers must check the result before reading colors.
        if(m_hashChartData.containsKey(strAxisKey))
            return m_hashChartData.get(strAxisKey).nArrColor;
        else
            return null;
    }

    public float[] GetIndicatorIndex(String strAxisKey)
    {
        if(m_hashChartData.containsKey(strAxisKey))
            return m_hashChartData.get(strAxisKey).fArrIndex;
        else
            return null;
    }

    public int GetIndicatorOption(String strAxisKey)
    {
        // Returns 0 for unknown keys, which is also the option every constructor default gets, so
        // a missing key can't be told apart from a default here.
        if(m_hashChartData.containsKey(strAxisKey))
            return m_hashChartData.get(strAxisKey).nOption;
        else
            return 0;
    }

    public float[] GetIndicatorWidth(String strAxisKey)
    {
        // Returns null for unknown keys and also for every default entry, since no constructor
        // call passes widths.
        if(m_hashChartData.containsKey(strAxisKey))
            return m_hashChartData.get(strAxisKey).fWidth;
        else
            return null;
    }

    public void setSiteType(int nSiteType)
    {
    }

    public void SetIndicatorColor(String strAxisKey, int[] nArrColor)
    {
        // The key must already be registered; for any other key get returns null and the next line
        // throws NullPointerException.
        ChartSaveData chartSaveData = m_hashChartData.get(strAxisKey);
        chartSaveData.nArrColor = nArrColor;
        m_hashChartData.put(strAxisKey,chartSaveData);
    }

    public void SetIndicatorIndex(String strAxisKey, float[] fArrIndex)
    {
        ChartSaveData chartSaveData = m_hashChartData.get(strAxisKey);
        chartSaveData.fArrIndex = fArrIndex;
        m_hashChartData.put(strAxisKey,chartSaveData);
    }

    public void SetIndicatorOption(String strAxisKey, int nOption)
    {
        ChartSaveData chartSaveData = m_hashChartData.get(strAxisKey);
        chartSaveData.nOption = nOption;
        m_hashChartData.put(strAxisKey,chartSaveData);
    }

    public void SetIndicatorWidth(String strAxisKey, float[] fWidth)
    {
        ChartSaveData chartSaveData = m_hashChartData.get(strAxisKey);
        chartSaveData.fWidth = fWidth;
        m_hashChartData.put(strAxisKey,chartSaveData);
    }

    private void putHashData( String strAxisKey, float[] fArrIndex, int[] nArrColor, int nMultiIndi,
                              float[] fWidth)
    {
        ChartSaveData chartSaveData = new ChartSaveData();
        chartSaveData.nArrColor = nArrColor;
        chartSaveData.fArrIndex = fArrIndex;
        chartSaveData.nOption = nMultiIndi;
        chartSaveData.fWidth = fWidth;
        m_hashChartData.put(strAxisKey, chartSaveData);
    }


    /**
     * This form leaves the widths null, and the three-argument overload above also passes option
     * 0.
     */
    private void putHashData( String strAxisKey, float[] fArrIndex, int[] nArrColor, int nMultiIndi)
    {
        putHashData( strAxisKey, fArrIndex, nArrColor, nMultiIndi, null);
    }


}
