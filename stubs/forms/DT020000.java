// Stand-in for the script of form DT020000, home (controller axis.custom.HomeView): "refresh", which a
// popup asks of the screen underneath after it saved (the interest add popup), shows the interest tab
// again with the group of the sticky bar (the controller's requestInterest). "sendNewsList" (the codes of
// the list, ';' between) asks for their news (PIWOSCTS: next 20 + count 4 + code 12 x count -> more 1 +
// count 4 + rows of kind 1, key 20, date 8, time 6, names 80, title 128, thumbnail url 128, video url 128)
// and fills grNews with them, "sendNextList" appends the next page; then the controller's setNewsList
// reads the grid. Columns: 2 names, 3 key, 4 kind ("2" video), 7 title, 9 time, 11 thumbnail, 12 video.
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.objects.axGrid;
import axis.form.util.ObjectUtils;

public class DT020000 extends FormScript {
	private static final int TRKEY_NEWS = 1;
	private static final int NEWS_ROW = 1 + 20 + 8 + 6 + 80 + 128 + 128 + 128;

	private String m_strCodes = "";
	/** The key of the last row shown while older rows follow, else "". */
	private String m_strNext = "";
	/** The number of the latest request; replies to earlier ones are dropped. */
	private int m_nRequest = 0;
	private boolean m_bWaiting = false;

	public DT020000(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public boolean run(String method, String arg) {
		if ("refresh".equals(method)) {
			callController("requestInterest", "");
			return true;
		}
		if ("sendNewsList".equals(method)) {
			m_strCodes = arg == null ? "" : arg.trim();
			requestNews("");
			return true;
		}
		if ("sendNextList".equals(method)) {
			if (m_strNext.length() > 0 && !m_bWaiting)
				requestNews(m_strNext);
			return true;
		}
		return false;
	}

	private void requestNews(final String strNext) {
		String[] codes = m_strCodes.isEmpty() ? new String[0] : m_strCodes.split(";");
		StringBuilder body = new StringBuilder(ObjectUtils.convertStringToNString(strNext, 20, true));
		body.append(String.format("%04d", codes.length));
		for (String code : codes)
			body.append(ObjectUtils.convertStringToNString(code, 12, true));
		final int nRequest = ++m_nRequest;
		m_bWaiting = true;
		request(TRKEY_NEWS, "PIWOSCTS", body.toString().getBytes(), new Reply() {
			@Override
			public void onReply(byte[] data) {
				if (nRequest != m_nRequest)
					return;
				m_bWaiting = false;
				fill(data, strNext.isEmpty());
				callController("setNewsList", "");
			}
		});
	}

	private void fill(byte[] data, boolean bFirstPage) {
		axGrid grid = (axGrid) object("grNews");
		if (bFirstPage)
			grid.clear();
		String strCount = field(data, 1, 4);
		int nCount = strCount.matches("\\d+") ? Integer.parseInt(strCount) : 0;
		int nRow = grid.getRowCount();
		String strLast = "";
		for (int i = 0, nOffset = 5; i < nCount && nOffset + NEWS_ROW <= data.length; i++, nOffset += NEWS_ROW, nRow++) {
			String strWhen = dateTime(field(data, nOffset + 21, 8), field(data, nOffset + 29, 6));
			strLast = field(data, nOffset + 1, 20);
			grid.setItemData(field(data, nOffset + 35, 80), nRow, 2, false);
			grid.setItemData(strLast, nRow, 3, false);
			grid.setItemData(field(data, nOffset, 1), nRow, 4, false);
			grid.setItemData(field(data, nOffset + 115, 128), nRow, 7, false);
			if (strWhen.length() > 0)
				grid.setItemData(strWhen, nRow, 9, false);
			grid.setItemData(field(data, nOffset + 243, 128), nRow, 11, false);
			grid.setItemData(field(data, nOffset + 371, 128), nRow, 12, false);
		}
		m_strNext = field(data, 0, 1).equals("1") ? strLast : "";
	}
}
