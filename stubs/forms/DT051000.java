// Stand-in for the script of form DT051000, the trading signals in two grids (controller
// axis.custom.DantaSignGrid): when the form opens it asks for the double-buy and the double-sell lists of
// the home (PIDOHOME tab "2" / "3" + user 12 + group 2 -> count 4, "9999" for a level that may not see
// them, + 129-byte records: rts code 12, code 12, name 40, current 9, change 9, rate 9, foreigners 16,
// institutions 16, strength 4, masked 1, kind 1), fills GRIDEX2 with the double-buy and GRIDEX1 with the
// double-sell rows (columns: signal, name, current without its sign, rate; a masked row shows "***")
// and, once both have come, runs setGridYData.
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

public class DT051000 extends FormScript {
	private static final int TRKEY_DOUBLE_BUY = 1;
	private static final int TRKEY_DOUBLE_SELL = 2;
	private static final int RECORD = 129;
	private int m_nReplies = 0;

	public DT051000(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		ask(TRKEY_DOUBLE_BUY, "2", "GRIDEX2", "쌍끌이");
		ask(TRKEY_DOUBLE_SELL, "3", "GRIDEX1", "쌍팔이");
	}

	private void ask(int key, String strTab, final String strGrid, final String strSignal) {
		String strBody = strTab + ObjectUtils.convertStringToNString(axLogin.sharedService().m_user, 12, true) + "00";
		request(key, "PIDOHOME", strBody.getBytes(), new Reply() {
			@Override
			public void onReply(byte[] data) {
				fill((axGridEx) object(strGrid), data, strSignal);
				if (++m_nReplies == 2)
					m_form.runScript("setGridYData", "");
			}
		});
	}

	private static void fill(axGridEx grid, byte[] data, String strSignal) {
		String strCount = field(data, 0, 4);
		int nCount = strCount.matches("\\d+") && !strCount.equals("9999") ? Integer.parseInt(strCount) : 0;
		grid.clear();
		for (int i = 0, nOffset = 4; i < nCount && nOffset + RECORD <= data.length; i++, nOffset += RECORD) {
			boolean bMasked = field(data, nOffset + 127, 1).equals("1");
			grid.setItemData(strSignal, i, 0, false);
			grid.setItemData(bMasked ? "***" : field(data, nOffset + 24, 40), i, 1, false);
			grid.setItemData(bMasked ? "***" : field(data, nOffset + 64, 9).replaceFirst("^[+-]", ""), i, 2, false);
			grid.setItemData(bMasked ? "***" : field(data, nOffset + 82, 9), i, 3, false);
		}
	}
}
