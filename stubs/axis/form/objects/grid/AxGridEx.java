// Stand-in for the vendor framework's extended grid: axGrid plus the script members that address rows
// and columns 1-based (row 0 is the header row; column 1 is axGrid's column 0): lu_getrows, lu_getGridData,
// lu_isCellChecked, lu_setCellVisible, lu_setCellBackImg.
package axis.form.objects.grid;

import android.content.Context;
import android.graphics.Rect;

import axis.common.fmProperties;
import axis.form.objects.axGrid;

public class AxGridEx extends axGrid {
	public AxGridEx(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
	}

	public long lu_getrows() {
		return getRowCount();
	}

	public String lu_getGridData(long row, int col) {
		return getItemData((int) row - 1, col - 1);
	}

	public void lu_setGridData(long row, int col, String value) {
		setItemData(value, (int) row - 1, col - 1, false);
	}

	public boolean lu_isCellChecked(long row, int col) {
		return isCellChecked((int) row - 1, col - 1);
	}

	public void lu_setCellChecked(long row, int col, boolean checked) {
		setCellChecked((int) row - 1, col - 1, checked);
	}

	public void lu_setCellVisible(long row, int col, boolean visible) {
		if (row < 1)
			return;
		String key = cellKey((int) row - 1, col - 1);
		if (visible)
			m_setHidden.remove(key);
		else
			m_setHidden.add(key);
		changed();
	}

	public void lu_setCellBackImg(int row, int col, String image) {
		if (row < 1)
			return;
		if (image == null || image.length() == 0)
			m_mapCellImage.remove(cellKey(row - 1, col - 1));
		else
			m_mapCellImage.put(cellKey(row - 1, col - 1), image);
		changed();
	}
}
