// Stand-in for the vendor framework's standard form object axGrid: a scrolling table of text cells.
// Rows and columns are 0-based for the AxisForm members. The object's text holds its layout as
// "Key=Value" pairs joined by ':' : RowHeight=<design units, default 60>, Cols=<widths in design units,
// comma separated>, Header=<titles, comma separated>, Check=<check-box column indexes, comma separated>.
// Whole data (setAllData, setData(String), a TR reply through setData(byte[]...)) is text with rows
// separated by '\n' and columns by '\t'. A tap on a cell raises event 101 with arg1 = row, arg2 = col
// (a tap on a check-box cell also toggles it).
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseObject;

public class axGrid extends axBaseObject {
	protected ScrollView m_svGrid = null;
	protected LinearLayout m_llRows = null;

	protected final ArrayList<ArrayList<String>> m_arrRows = new ArrayList<ArrayList<String>>();
	protected final HashSet<String> m_setChecked = new HashSet<String>();
	protected final HashSet<String> m_setHidden = new HashSet<String>();
	protected final HashMap<String, String> m_mapCellImage = new HashMap<String, String>();
	protected final HashSet<Integer> m_setCheckCols = new HashSet<Integer>();
	protected final ArrayList<Integer> m_arrColWidths = new ArrayList<Integer>();
	protected String m_strHeader = "";
	protected int m_nRowHeight = 60;
	protected int m_nSelectedRow = -1;
	private boolean m_bRenderPosted = false;

	public axGrid(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		parseLayout(m_pFormProperties.m_data);
		m_svGrid = new ScrollView(context);
		m_llRows = new LinearLayout(context);
		m_llRows.setOrientation(LinearLayout.VERTICAL);
		m_svGrid.addView(m_llRows, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
		initObjectView(m_svGrid, false);
		render();
	}

	private void parseLayout(String text) {
		if (text == null)
			return;
		for (String pair : text.split(":")) {
			int eq = pair.indexOf('=');
			if (eq <= 0)
				continue;
			String key = pair.substring(0, eq).trim();
			String value = pair.substring(eq + 1).trim();
			try {
				if (key.equalsIgnoreCase("RowHeight"))
					m_nRowHeight = Integer.parseInt(value);
				else if (key.equalsIgnoreCase("Cols")) {
					for (String width : value.split(","))
						m_arrColWidths.add(Integer.parseInt(width.trim()));
				} else if (key.equalsIgnoreCase("Header"))
					m_strHeader = value;
				else if (key.equalsIgnoreCase("Check")) {
					for (String col : value.split(","))
						m_setCheckCols.add(Integer.parseInt(col.trim()));
				}
			} catch (NumberFormatException e) {
				// ignored: a malformed layout value keeps the default
			}
		}
	}

	protected static String cellKey(int row, int col) {
		return row + "," + col;
	}

	protected ArrayList<String> row(int row) {
		while (m_arrRows.size() <= row)
			m_arrRows.add(new ArrayList<String>());
		return m_arrRows.get(row);
	}

	/** Redraws after the current message, once for any number of changes. */
	protected void changed() {
		if (m_bRenderPosted || m_svGrid == null)
			return;
		m_bRenderPosted = true;
		m_svGrid.post(new Runnable() {
			@Override
			public void run() {
				m_bRenderPosted = false;
				render();
			}
		});
	}

	protected void render() {
		if (m_llRows == null)
			return;
		m_llRows.removeAllViews();
		int height = (int) AxisLayout.sharedLayout().convertToHeight(m_nRowHeight);
		if (m_strHeader.length() > 0) {
			ArrayList<String> header = new ArrayList<String>();
			for (String title : m_strHeader.split(","))
				header.add(title);
			m_llRows.addView(makeRow(-1, header, height));
		}
		for (int r = 0; r < m_arrRows.size(); r++)
			m_llRows.addView(makeRow(r, m_arrRows.get(r), height));
	}

	private View makeRow(final int row, ArrayList<String> cells, int height) {
		LinearLayout line = new LinearLayout(m_pFormContext);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		int count = Math.max(cells.size(), m_arrColWidths.size());
		for (int c = 0; c < count; c++) {
			final int col = c;
			String value = c < cells.size() && cells.get(c) != null ? cells.get(c) : "";
			TextView cell;
			if (row >= 0 && m_setCheckCols.contains(c)) {
				CheckBox check = new CheckBox(m_pFormContext);
				check.setChecked(m_setChecked.contains(cellKey(row, c)));
				cell = check;
			} else {
				cell = new TextView(m_pFormContext);
			}
			cell.setText(value);
			applyText(cell);
			LinearLayout.LayoutParams lp = c < m_arrColWidths.size()
					? new LinearLayout.LayoutParams((int) AxisLayout.sharedLayout().convertToWidth(m_arrColWidths.get(c)), LinearLayout.LayoutParams.MATCH_PARENT)
					: new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
			cell.setLayoutParams(lp);
			if (row >= 0) {
				if (m_setHidden.contains(cellKey(row, c)))
					cell.setVisibility(View.INVISIBLE);
				String image = m_mapCellImage.get(cellKey(row, c));
				if (image != null) {
					Drawable drawable = loadImage(image);
					if (drawable != null)
						cell.setBackground(drawable);
				}
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onCellClick(row, col);
					}
				});
			}
			line.addView(cell);
		}
		return line;
	}

	protected void onCellClick(int row, int col) {
		m_nSelectedRow = row;
		if (m_setCheckCols.contains(col)) {
			String key = cellKey(row, col);
			if (!m_setChecked.remove(key))
				m_setChecked.add(key);
		}
		Message msg = new Message();
		msg.what = 101;
		msg.arg1 = row;
		msg.arg2 = col;
		OnObjectEvent(msg, this);
	}

	/** Row last tapped (0-based), -1 if none. */
	public int getSelectedRow() {
		return m_nSelectedRow;
	}

	public void setCellChecked(int row, int col, boolean checked) {
		if (checked)
			m_setChecked.add(cellKey(row, col));
		else
			m_setChecked.remove(cellKey(row, col));
		changed();
	}

	public boolean isCellChecked(int row, int col) {
		return m_setChecked.contains(cellKey(row, col));
	}

	// ---- AxisForm -----------------------------------------------------------------------------

	@Override
	public void clear() {
		m_arrRows.clear();
		m_setChecked.clear();
		m_setHidden.clear();
		m_mapCellImage.clear();
		m_nSelectedRow = -1;
		changed();
	}

	@Override
	public void refresh() {
		render();
	}

	@Override
	public void setItemData(String value, int row, int col, boolean flag) {
		if (row < 0 || col < 0)
			return;
		ArrayList<String> cells = row(row);
		while (cells.size() <= col)
			cells.add("");
		cells.set(col, value == null ? "" : value);
		changed();
	}

	@Override
	public String getItemData(int row, int col) {
		if (row < 0 || row >= m_arrRows.size())
			return "";
		ArrayList<String> cells = m_arrRows.get(row);
		return col >= 0 && col < cells.size() && cells.get(col) != null ? cells.get(col) : "";
	}

	@Override
	public void setAllData(String data) {
		m_arrRows.clear();
		appendRows(data);
		changed();
	}

	@Override
	public void setData(String data, boolean flag) {
		setAllData(data);
	}

	@Override
	public void setData(byte[] data, int len, int trKey) {
		if (data == null)
			return;
		setAllData(new String(data, 0, Math.max(0, Math.min(len, data.length)), Charset.forName("MS949")));
	}

	protected void appendRows(String data) {
		if (data == null || data.length() == 0)
			return;
		for (String line : data.split("\n", -1)) {
			if (line.length() == 0)
				continue;
			ArrayList<String> cells = new ArrayList<String>();
			for (String value : line.split("\t", -1))
				cells.add(value);
			m_arrRows.add(cells);
		}
	}

	@Override
	public String getData() {
		StringBuilder text = new StringBuilder();
		for (int r = 0; r < m_arrRows.size(); r++) {
			if (r > 0)
				text.append('\n');
			ArrayList<String> cells = m_arrRows.get(r);
			for (int c = 0; c < cells.size(); c++) {
				if (c > 0)
					text.append('\t');
				text.append(cells.get(c));
			}
		}
		return text.toString();
	}

	@Override
	public void insert(int row, String data) {
		ArrayList<String> cells = new ArrayList<String>();
		if (data != null)
			for (String value : data.split("\t", -1))
				cells.add(value);
		m_arrRows.add(Math.max(0, Math.min(row, m_arrRows.size())), cells);
		changed();
	}

	@Override
	public void remove(int row) {
		if (row >= 0 && row < m_arrRows.size()) {
			m_arrRows.remove(row);
			changed();
		}
	}

	@Override
	public int getRowCount() {
		return m_arrRows.size();
	}

	/** Rows holding at least one non-empty cell. */
	@Override
	public int getValidRowCount() {
		int count = 0;
		for (ArrayList<String> cells : m_arrRows) {
			for (String value : cells) {
				if (value != null && value.length() > 0) {
					count++;
					break;
				}
			}
		}
		return count;
	}

	@Override
	public int getColCount() {
		int count = m_arrColWidths.size();
		for (ArrayList<String> cells : m_arrRows)
			count = Math.max(count, cells.size());
		return count;
	}

	@Override
	public void setGridHeader(String header) {
		m_strHeader = header == null ? "" : header;
		changed();
	}

	@Override
	public String getGridHeader() {
		return m_strHeader;
	}

	@Override
	public int getGridHeaderLength() {
		return m_strHeader.length() == 0 ? 0 : m_strHeader.split(",").length;
	}
}
