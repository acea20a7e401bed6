package app.chart.view.model;

import java.util.ArrayList;

/**
 * The data of one stock code in a chart: its rows (getDataRow), price labels, time axis and the
 * code item it was requested with. The ChartCallback's buildPayload fills the rows from a reply.
 */
public class ChartSeries {

	/** The rows of a series and the labels of their value columns. */
	public static class Table {
		private ChartDataRow[] rows;
		private ArrayList<PriceLabel> priceLabels = new ArrayList<PriceLabel>();

		public ChartDataRow[] getRows() {
			return rows;
		}

		public void setRows(ChartDataRow[] rows) {
			this.rows = rows;
		}

		/** Column c of all rows; a row without that column gives 0. Null without rows. */
		public double[] getColumn(int c) {
			if (rows == null) return null;
			double[] out = new double[rows.length];
			for (int i = 0; i < rows.length; i++) {
				double[] v = rows[i].values;
				out[i] = v != null && c < v.length ? v[c] : 0;
			}
			return out;
		}

		public ArrayList<PriceLabel> getPriceLabels() {
			return priceLabels;
		}

		public void setPriceLabels(ArrayList<PriceLabel> labels) {
			priceLabels = labels == null ? new ArrayList<PriceLabel>() : labels;
		}
	}

	private final Table table = new Table();
	private final ChartTimeline timeline = new ChartTimeline();
	private ChartDataSet owner;
	private ChartCodeItem codeItem;
	private String key = "";
	private int index;
	private boolean main = true;
	private boolean sortEnabled;
	private boolean pending = true;
	private boolean updated;
	private boolean cached;
	private int rowCount;

	public void setOwner(ChartDataSet owner) {
		this.owner = owner;
	}

	public ChartDataSet getOwner() {
		return owner;
	}

	public void setCodeItem(ChartCodeItem item) {
		codeItem = item;
		if (item != null && item.code != null && item.code.length() > 0) key = item.code;
	}

	public ChartCodeItem getCodeItem() {
		return codeItem;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/** The code of the series. */
	public String getName() {
		return key;
	}

	/** The display name: the code item's name, else the code. */
	public String getLabel() {
		return codeItem != null && codeItem.name != null && codeItem.name.length() > 0 ? codeItem.name : key;
	}

	public int getRealtimeKey() {
		return codeItem == null || codeItem.realtimeKey == null ? 0 : codeItem.realtimeKey;
	}

	public void setMain(boolean main) {
		this.main = main;
	}

	public boolean isMain() {
		return main;
	}

	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	public boolean isSortEnabled() {
		return sortEnabled;
	}

	/** Pending: more (older) data may still be requested for this series. */
	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public boolean isCached() {
		return cached;
	}

	public Table getDataRow() {
		return table;
	}

	/**
	 * Puts rows in place and rebuilds the time axis; the series counts as updated when the row
	 * count changed.
	 */
	public void setRows(ChartDataRow[] rows, int periodType) {
		table.setRows(rows);
		timeline.periodType = periodType;
		refresh();
	}

	/** Rebuilds the time axis from the rows; marks the series updated when the row count changed. */
	public void refresh() {
		ChartDataRow[] rows = table.getRows();
		int n = rows == null ? 0 : rows.length;
		updated = n != rowCount;
		rowCount = n;
		timeline.setRows(rows);
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public ChartTimeline getTimeline() {
		return timeline;
	}

	/** The period type code of the data (see ChartTimeline.periodType). */
	public int getVersion() {
		return timeline.periodType;
	}
}
