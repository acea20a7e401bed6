package app.chart.view.model;

import java.util.ArrayList;

/** The data set of a chart: the primary series (the chart's own codes) and the secondary ones. */
public class ChartDataSet {
	private final ArrayList<ChartSeries> primary = new ArrayList<ChartSeries>();
	private final ArrayList<ChartSeries> secondary = new ArrayList<ChartSeries>();

	private ArrayList<ChartSeries> group(boolean isPrimary) {
		return isPrimary ? primary : secondary;
	}

	public ChartSeries getSeries(boolean isPrimary, int index) {
		ArrayList<ChartSeries> g = group(isPrimary);
		return index >= 0 && index < g.size() ? g.get(index) : null;
	}

	public int getSeriesCount(boolean isPrimary) {
		return group(isPrimary).size();
	}

	/** The size of the group a sort index selects: 0 the primary series, others the secondary. */
	public int getSeriesCount(int sortIndex) {
		return group(sortIndex == 0).size();
	}

	public int indexOf(boolean isPrimary, String code) {
		ArrayList<ChartSeries> g = group(isPrimary);
		for (int i = 0; i < g.size(); i++) {
			if (g.get(i).getName() != null && g.get(i).getName().equals(code)) return i;
		}
		return -1;
	}

	public void insertSeries(ChartSeries series, int position) {
		ArrayList<ChartSeries> g = group(series.isMain());
		series.setOwner(this);
		g.add(Math.max(0, Math.min(position, g.size())), series);
	}

	/** Puts series in its group: it replaces the series with the same code, or is appended. */
	public void updateSeries(ChartSeries series) {
		ArrayList<ChartSeries> g = group(series.isMain());
		series.setOwner(this);
		series.refresh();
		int i = indexOf(series.isMain(), series.getName());
		if (i >= 0) g.set(i, series);
		else g.add(series);
	}

	/** Rebuilds the time axes of all series. */
	public void refreshAll() {
		for (ChartSeries s : primary) s.refresh();
		for (ChartSeries s : secondary) s.refresh();
	}

	/** Applies a change of the series called event.key (primary first). */
	public void applyChange(ChangeEvent event) {
		if (event == null) return;
		int i = indexOf(true, event.key);
		ChartSeries s = i >= 0 ? primary.get(i) : getSeries(false, indexOf(false, event.key));
		if (s != null) s.refresh();
	}

	public ChartCodeItem findCodeItem(String code) {
		for (ChartCodeItem item : getCodeItems()) {
			if (item.code != null && item.code.equals(code)) return item;
		}
		return null;
	}

	public ArrayList<ChartCodeItem> getCodeItems() {
		ArrayList<ChartCodeItem> items = new ArrayList<ChartCodeItem>();
		for (ChartSeries s : primary) if (s.getCodeItem() != null) items.add(s.getCodeItem());
		for (ChartSeries s : secondary) if (s.getCodeItem() != null) items.add(s.getCodeItem());
		return items;
	}
}
