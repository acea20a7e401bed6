// Stand-in for the script of form DT090120, the index edit popup (controller axis.custom.AxJisuEditView):
// when the form opens it asks the controller for the foreign index list (setListType "1"; the controller
// then loads the saved list). A slot button of the flip pages (selectSlot "<slot>:<text>") picks the slot
// to change; a tap on an index of gxJisuList (two a row: code, name, code, name) puts its code into
// opCode<slot> and its name on the slot's button (changeJisuButtonText "name\t<slot - 1>"). btSave saves
// (saveJisuList "false"), btClose saves and closes (saveJisuList "true", then the controller runs close),
// btCancel takes the changes back (cancleChangeList). selectTabComplete needs nothing here: the form has
// no tabs of index types.
package forms;

import android.content.Context;
import android.os.Message;

import axis.core.view.axForm;
import axis.form.objects.axGridEx;
import axis.form.objects.axOutput;

public class DT090120 extends FormScript {
	private int m_nSlot = 1;

	public DT090120(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		onClick("btSave", new Runnable() {
			@Override
			public void run() {
				callController("saveJisuList", "false");
			}
		});
		onClick("btClose", new Runnable() {
			@Override
			public void run() {
				callController("saveJisuList", "true");
			}
		});
		onClick("btCancel", new Runnable() {
			@Override
			public void run() {
				callController("cancleChangeList", "");
			}
		});
		final axGridEx grid = (axGridEx) object("gxJisuList");
		if (grid != null) {
			onEvent(grid, new Event() {
				@Override
				public void onEvent(Message msg) {
					if (msg.what == 101)
						pick(grid, msg.arg1, msg.arg2 < 2 ? 0 : 2);
				}
			});
		}
		callController("setListType", "1");
	}

	@Override
	public boolean run(String method, String arg) {
		if ("selectSlot".equals(method)) {
			String strSlot = arg == null ? "" : arg.split(":", 2)[0].trim();
			if (strSlot.matches("\\d+"))
				m_nSlot = Integer.parseInt(strSlot);
			return true;
		}
		if ("selectTabComplete".equals(method))
			return true;
		if ("close".equals(method)) {
			close();
			return true;
		}
		return false;
	}

	/** The index of the row's pair at column nCol (0 left, 2 right) goes into the chosen slot. */
	private void pick(axGridEx grid, int nRow, int nCol) {
		String strCode = grid.getItemData(nRow, nCol).trim();
		String strName = grid.getItemData(nRow, nCol + 1).trim();
		Object output = object("opCode" + m_nSlot);
		if (strCode.length() == 0 || !(output instanceof axOutput))
			return;
		((axOutput) output).lu_setdata(strCode);
		callController("changeJisuButtonText", strName + "\t" + (m_nSlot - 1));
	}
}
