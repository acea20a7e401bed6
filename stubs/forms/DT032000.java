// Stand-in for the script of form DT032000, the multi-chart screen (axis.form.customs.axChartView
// "ctChart" over the app.chart engine, axis.form.customs.axChartMini "ctMini"): when the form opens it
// loads both charts with the code of etCode (shared value CURRENT_CODE, day candles); the buttons call
// the chart's script methods: day/week/month/5-minute periods (lu_refreshChart), the settings window
// (lu_showSetting), the information board on or off (lu_setInformationBoard); cbIndicator adds an
// indicator (lu_setSubIndicator); a code entered in etCode reloads both charts. cbTool sets the drawing
// tool of the chart's touches (the chart view's tool switch, ChartHostView.resizePanels(type, option):
// 0 none, else the overlay type the next touch places); btnSave keeps the layout under the screen's name
// (lu_saveChartwithFileNamewithDescription), btnLoad loads it again (lu_setMultiChartNode).
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.customs.axChartMini;
import axis.form.customs.axChartView;
import axis.form.define.AxisForm;

public class DT032000 extends FormScript {
	/** cbIndicator's codes -> the indicators of the chart engine (sub indicators, the moving-average overlay). */
	private static final String[][] INDICATORS = { { "00", "SUB_VOLUME" }, { "01", "SUB_RSI" },
			{ "02", "SUB_STOCHASTIC_SLOW" }, { "03", "SUB_OBV" }, { "04", "SUB_DISPARITY" }, { "05", "OVERRAY_MA" } };

	/** The group and title the screen keeps its chart layout under. */
	private static final String LAYOUT_GROUP = "DT032000";
	private static final String LAYOUT_TITLE = "1";

	private boolean m_bBoard = false;

	public DT032000(Context context, axForm form) {
		super(context, form);
	}

	private axChartView chart() {
		Object object = object("ctChart");
		return object instanceof axChartView ? (axChartView) object : null;
	}

	private axChartMini mini() {
		Object object = object("ctMini");
		return object instanceof axChartMini ? (axChartMini) object : null;
	}

	@Override
	public void onLoad() {
		Object edit = object("etCode");
		String strCode = edit instanceof AxisForm && ((AxisForm) edit).getData() != null ? ((AxisForm) edit).getData().trim() : "";
		if (chart() != null) {
			chart().lu_setDefaultCode(strCode);
			if (strCode.length() > 0)
				chart().lu_refreshChart(strCode, "361", 0);
		}
		if (mini() != null && strCode.length() > 0)
			mini().lu_requestTR(strCode);
		period("btnDay", "361");
		period("btnWeek", "362");
		period("btnMonth", "363");
		period("btnMinute", "5");
		onClick("btnSetting", new Runnable() {
			@Override
			public void run() {
				if (chart() != null)
					chart().lu_showSetting();
			}
		});
		onClick("btnSave", new Runnable() {
			@Override
			public void run() {
				if (chart() != null)
					chart().lu_saveChartwithFileNamewithDescription(LAYOUT_GROUP, LAYOUT_TITLE);
			}
		});
		onClick("btnLoad", new Runnable() {
			@Override
			public void run() {
				if (chart() != null)
					chart().lu_setMultiChartNode(LAYOUT_GROUP);
			}
		});
		onClick("btnBoard", new Runnable() {
			@Override
			public void run() {
				m_bBoard = !m_bBoard;
				if (chart() != null)
					chart().lu_setInformationBoard(m_bBoard ? 1 : 0);
			}
		});
	}

	private void period(String strButton, final String strPeriod) {
		onClick(strButton, new Runnable() {
			@Override
			public void run() {
				if (chart() != null)
					chart().lu_refreshChart("", strPeriod, 0);
			}
		});
	}

	@Override
	public boolean run(String method, String arg) {
		String strArg = arg == null ? "" : arg.trim();
		if ("changeCode".equals(method)) {
			if (strArg.length() > 0) {
				if (chart() != null)
					chart().lu_refreshChart(strArg, "", 0);
				if (mini() != null)
					mini().lu_requestTR(strArg);
			}
			return true;
		}
		if ("setDrawTool".equals(method)) {
			if (chart() != null && strArg.matches("[0-9]+"))
				chart().getChart().resizePanels(Integer.parseInt(strArg), 0);
			return true;
		}
		if ("setSubIndicator".equals(method)) {
			for (String[] indicator : INDICATORS) {
				if (indicator[0].equals(strArg) && chart() != null)
					chart().lu_setSubIndicator(indicator[1]);
			}
			return true;
		}
		return false;
	}
}
