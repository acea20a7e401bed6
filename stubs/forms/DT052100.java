// Stand-in for the script of form DT052100, the ranking in two grids (controller axis.custom.DantaRankGrid):
// when the form opens it asks for the day's ranking (PIDORANK "2": count 4 + 114-byte records of the new
// entries, then count 4 + the ranking; record: rts code 12, code 12, name 40, current 9, rate 9, kind 8,
// rank 2, foreigners 7, institutions 7, both 7, mask 1), fills GRIDEX2 with the new entries and GRIDEX1
// with the ranking (columns: new mark or rank, name, current, rate, kind) and then runs setGridYData.
package forms;

import android.content.Context;

import axis.core.view.axForm;
import axis.form.objects.axGridEx;

public class DT052100 extends FormScript {
	private static final int TRKEY_RANK = 1;
	private static final int RECORD = 114;

	public DT052100(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		request(TRKEY_RANK, "PIDORANK", "2".getBytes(), new Reply() {
			@Override
			public void onReply(byte[] data) {
				int nOffset = fill((axGridEx) object("GRIDEX2"), data, 0, true);
				fill((axGridEx) object("GRIDEX1"), data, nOffset, false);
				m_form.runScript("setGridYData", "");
			}
		});
	}

	/** Fills the grid from the part at nOffset (count and records); the offset after the part. */
	private static int fill(axGridEx grid, byte[] data, int nOffset, boolean bNew) {
		String strCount = field(data, nOffset, 4);
		int nCount = strCount.matches("\\d+") ? Integer.parseInt(strCount) : 0;
		nOffset += 4;
		grid.clear();
		for (int i = 0; i < nCount && nOffset + RECORD <= data.length; i++, nOffset += RECORD) {
			boolean bMasked = bNew && field(data, nOffset + 113, 1).equals("1");
			grid.setItemData(bNew ? "NEW" : field(data, nOffset + 90, 2), i, 0, false);
			grid.setItemData(bMasked ? "***" : field(data, nOffset + 24, 40), i, 1, false);
			grid.setItemData(bMasked ? "***" : field(data, nOffset + 64, 9), i, 2, false);
			grid.setItemData(bMasked ? "***" : field(data, nOffset + 73, 9), i, 3, false);
			grid.setItemData(bMasked ? "**" : field(data, nOffset + 82, 8), i, 4, false);
		}
		return nOffset;
	}
}
