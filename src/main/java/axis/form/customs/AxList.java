package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.customs.list.AxGridAdapter;
import axis.form.customs.list.AxListCell;
import axis.form.customs.list.AxListItemMng;
import axis.form.define.AxisForm;

import java.nio.charset.Charset;

import kr.co.cyvero.dantatrading.common.MapLoadView;

/**
 * List control ("axis.form.customs.AxList" in a form file): a grid of cells, ColCount cells a row, the
 * odd rows built from OddCell and the even rows from EvenCell. A cell is either an AxListCell subclass
 * named by its class, or a form loaded by its name (a MapLoadView whose script "lc_setData" gets the
 * cell's data). Properties (foLayoutProperties.m_data, "key=value" pairs separated by ':'): ColCount,
 * HeaderUse, FooterUse, OddCell, EvenCell, ChildCell, CellHeight (design units). Data: rows separated by
 * '\n', cells of a row by '\t'; a tap on a cell raises event 101 with arg1 = row, arg2 = column.
 */
public class AxList extends AxisForm {
	private static final int DEFAULT_CELL_HEIGHT = 90;

	private GridView		m_pGridView = null;
	private AxListItemMng	m_itemMng = null;
	private AxGridAdapter	m_adapter = null;
	private int				m_nCellHeight = DEFAULT_CELL_HEIGHT;

	public AxList(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);

		int nColCnt = 1;
		boolean bHeaderUse = false;
		boolean bFooterUse = false;
		String strOddCell = "";
		String strEvenCell = "";
		String strChildCell = "";

		String strData = m_pFormProperties.m_data == null ? "" : m_pFormProperties.m_data;
		for (String strPair : strData.split(":")) {
			String[] arrPair = strPair.split("=", 2);
			if (arrPair.length < 2 || arrPair[1].trim().length() < 1)
				continue;
			String strKey = arrPair[0].trim();
			String strValue = arrPair[1].trim();
			if (strKey.equals("ColCount"))
				nColCnt = Math.max(1, Integer.parseInt(strValue));
			else if (strKey.equals("HeaderUse"))
				bHeaderUse = Boolean.parseBoolean(strValue);
			else if (strKey.equals("FooterUse"))
				bFooterUse = Boolean.parseBoolean(strValue);
			else if (strKey.equals("OddCell"))
				strOddCell = strValue;
			else if (strKey.equals("EvenCell"))
				strEvenCell = strValue;
			else if (strKey.equals("ChildCell"))
				strChildCell = strValue;
			else if (strKey.equals("CellHeight"))
				m_nCellHeight = Integer.parseInt(strValue);
		}
		// one cell kind serves both kinds of rows when only one is named
		if (strEvenCell.length() < 1)
			strEvenCell = strOddCell;
		if (strOddCell.length() < 1)
			strOddCell = strEvenCell;

		m_itemMng = new AxListItemMng(nColCnt, bHeaderUse, bFooterUse, strOddCell, strEvenCell, strChildCell);
		m_adapter = new AxGridAdapter(context, this, m_itemMng);

		m_pGridView = new GridView(context);
		m_pGridView.setNumColumns(nColCnt);
		m_pGridView.setBackgroundColor(Color.TRANSPARENT);
		m_pGridView.setCacheColorHint(Color.TRANSPARENT);
		m_pGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(m_rcFormRect.width(), m_rcFormRect.height(), Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = m_rcFormRect.left;
		lp.topMargin = m_rcFormRect.top;
		m_pGridView.setLayoutParams(lp);
		m_pGridView.setVisibility((m_pFormProperties.m_properties & 0x2L) != 0 ? View.VISIBLE : View.GONE);
		m_pGridView.setAdapter(m_adapter);
		m_pGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int nPosition, long id) {
				Message msg = new Message();
				msg.what = 101;
				msg.arg1 = nPosition / m_itemMng.m_nColCnt;
				msg.arg2 = nPosition % m_itemMng.m_nColCnt;
				OnObjectEvent(msg, AxList.this);
			}
		});
	}

	/**
	 * A cell of the list: an AxListCell subclass when strCellName names one, else the form of that name in
	 * a MapLoadView of the owner (a list cell is one column wide, a child cell the whole row).
	 */
	public static Object createCustomCell(Context context, String strCellName, int nMapLoadViewType, AxisForm owner) {
		try {
			Class<?> cls = Class.forName(strCellName);
			if (AxListCell.class.isAssignableFrom(cls))
				return cls.getConstructor(Context.class).newInstance(context);
		} catch (ReflectiveOperationException | RuntimeException e) {
			// not a class: a form name
		}

		Rect rect = new Rect(0, 0, owner.getRect(false).width(), (int) AxisLayout.sharedLayout().convertToHeight(DEFAULT_CELL_HEIGHT));
		if (owner instanceof AxList)
			rect = ((AxList) owner).getCellRect(nMapLoadViewType == MapLoadView.MAPLOADVIEW_TYPE_LISTCELL);
		return new MapLoadView(context, owner, rect, strCellName, nMapLoadViewType);
	}

	private Rect getCellRect(boolean bOneColumn) {
		int nWidth = m_rcFormRect.width();
		if (bOneColumn)
			nWidth = nWidth / m_itemMng.m_nColCnt;
		return new Rect(0, 0, nWidth, (int) AxisLayout.sharedLayout().convertToHeight(m_nCellHeight));
	}

	public AxGridAdapter getAdapter() {
		return m_adapter;
	}

	@Override
	public View getView() {
		return m_pGridView;
	}

	/** Rows separated by '\n', the cells of a row by '\t'; replaces the list. */
	@Override
	public void setAllData(String data) {
		m_itemMng.clear();
		if (data != null) {
			for (String strRow : data.split("\n")) {
				if (strRow.length() < 1)
					continue;
				String[] arrCell = strRow.split("\t", -1);
				m_itemMng.insertData(-1, 1, arrCell[0]);
				for (int nCol = 1; nCol < arrCell.length && nCol < m_itemMng.m_nColCnt; nCol++)
					m_itemMng.insertData(m_itemMng.getRows(), nCol + 1, arrCell[nCol]);
			}
		}
		m_adapter.notifyDataSetChanged();
	}

	@Override
	public void setData(String data, boolean flag) {
		setAllData(data);
	}

	/** A reply to a request of this control: MS949 text as in setAllData. */
	@Override
	public void setData(byte[] data, int len, int trKey) {
		if (data == null)
			return;
		setAllData(new String(data, 0, Math.max(0, Math.min(len, data.length)), Charset.forName("MS949")));
	}

	@Override
	public void setItemData(String value, int row, int col, boolean flag) {
		m_itemMng.insertData(row + 1, col + 1, value);
		m_adapter.notifyDataSetChanged();
	}

	@Override
	public String getItemData(int row, int col) {
		axis.form.customs.list.AxListItemInfo info = m_itemMng.getItemInfo(row + 1, col + 1);
		return info == null ? null : info.m_sData;
	}

	@Override
	public int getRowCount() {
		return m_itemMng.getRows();
	}

	@Override
	public int getColCount() {
		return m_itemMng.m_nColCnt;
	}

	@Override
	public void clear() {
		m_adapter.clear();
	}

	@Override
	public void free() {
		m_adapter.free();
		m_pGridView.setAdapter(null);
	}
}
