/*
 * Turns a list of maps into list rows, one row per indicator. For each position, getView builds a
 * fresh FrameLayout and reads the indicator id from the map. It then uses IndicatorRegistry to get
 * the indicator's name and type, and reads its title and variable titles from the ConfigManager
 * settings, under a group chosen by that type. A row shows the title at top left, the variable
 * names with their values at bottom left, and a fixed type label at right. An indicator with no
 * configured title gets a zero-height row. The owning PopupLayout supplies the context and
 * typefaces for the text views.
 */
package app.chart.control;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.core.ConfigManager;
import app.chart.data.IndicatorRegistry;
import app.chart.util.LayoutUtil;
import app.chart.util.UiMetrics;

import java.util.ArrayList;
import java.util.HashMap;

public class IndicatorAdapter extends BaseAdapter {
    /**
     * Owning popup; its context and both typefaces are read every time a row is built.
     */
    final PopupLayout popup;
    /**
     * Each element is cast to HashMap in getView and must hold "indicator_id" and, optionally,
     * "indicator_index".
     */
    private ArrayList<Object> items;
    private Context context;

    public IndicatorAdapter(PopupLayout popup, Context context, ArrayList items) {
        this.popup = popup;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only identifies an item while the list order
        // stays the same.
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The recycled view passed in is not reused; every call builds a new row from scratch.
        FrameLayout layout = new FrameLayout(context);
        // Rows are 75 units tall after UiMetrics scaling. In this code the false flag goes with
        // heights and vertical margins, and true with widths and horizontal margins.
        layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, UiMetrics.toPixels(75, false)));

        HashMap map = (HashMap) items.get(position);
        // The id is read through Number, so any boxed numeric type works. A missing key makes the
        // unboxing throw.
        int index = ((Number) map.get("indicator_id")).intValue();
        String name = IndicatorRegistry.getInstance().getName(index);
        String title = "";

        HashMap<String, Object> config = ConfigManager.getInstance().getSettings();
        String group = "";
        // Only types 1 and 2 choose a settings group and a right-hand label. Any other type leaves
        // both empty, so the lookups below use an empty group name.
        int type = IndicatorRegistry.getInstance().getType(name);
        if (type == 1) {
            group = "IndicatorOverray";
            title = "[\ufffd\ufffd\u317b\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd]";
        } else if (type == 2) {
            group = "IndicatorSub";
            title = "[\u8e42\ub301\u201c\uf9de\ufffd\ufffd\ufffd\ufffd]";
        }

        // Path lookup into the nested settings map: group, then indicator name, then TitleText.
        String indicatorTitle = (String) ConfigManager.getInstance().getValue(config, new String[]{group, name, "TitleText"});
        if (indicatorTitle == null || indicatorTitle.length() < 1) {
            // Rows without a title are collapsed to zero height
            layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 0));
            return layout;
        }

        // Variable titles sit one level deeper, under VariablesSetting. If either this list or the
        // row's indicator_index list is null, the variable line is skipped.
        ArrayList titleTexts = (ArrayList) ConfigManager.getInstance().getValue(config, new String[]{group, name, "VariablesSetting", "VariableTitleTexts"});
        ArrayList dataIndexes = (ArrayList) map.get("indicator_index");

     // TextView 옵션 및 설정 //////////////////////////////////////////////////////////////////////////////////////////////
        TextView textView = new TextView(popup.context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        layoutParams.setMargins(UiMetrics.toPixels(10, true),  UiMetrics.toPixels(10, false), 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(UiMetrics.toSp(20));
        textView.setText(indicatorTitle);
        textView.setTextColor(LayoutUtil.parseColor("#423e3e"));
        textView.setTypeface(popup.boldFont);
        layout.addView(textView);

     // 추가 TextView 1 옵션 및 설정 SMA[20] [1] 같은 지표 변수 처리 부분/////////////////////////////////////////////////////////////////////////////
        if (dataIndexes != null && titleTexts != null) {
            StringBuilder builder = new StringBuilder();
            builder.append("");
            // dataIndexes is read at every i before the i < 3 test, so it must be at least as long
            // as titleTexts. Only the first three non-zero variables are listed. Example: titles
            // [Period, Shift] with values [20, 0] give "Period[20],".
            for (int i = 0; i < titleTexts.size(); i++) {
                if (((Number) dataIndexes.get(i)).intValue() != 0 && i < 3) {
                    builder.append(((String) titleTexts.get(i)) + "[" + dataIndexes.get(i) + "]");
                    if (i != 2) {
                        builder.append(",");
                    }
                }
            }
            textView = new TextView(this.popup.context);
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
            layoutParams.setMargins(UiMetrics.toPixels(10, true), 0, 0, UiMetrics.toPixels(10, false));
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(UiMetrics.toSp(17));
            textView.setTextColor(LayoutUtil.parseColor("#423e3e"));
            textView.setTypeface(this.popup.regularFont);
            textView.setText(builder.toString());
            layout.addView(textView);
        }

     // 추가 TextView 2 지표 분류 표시 부분 /////////////////////////////////////////////////////////////////////////////////////////
        textView = new TextView(popup.context);
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, UiMetrics.toPixels(10, true), 0);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(UiMetrics.toSp(17));
        textView.setTextColor(LayoutUtil.parseColor("#888686"));
        textView.setTypeface(popup.regularFont);
        // The label picked by type above; for types other than 1 and 2 the view shows nothing.
        textView.setText(title);
        layout.addView(textView);

        return layout;
    }
}
