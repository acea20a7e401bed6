// Stand-in for the script of form DT010000, the full menu (screen 100): it lists the groups of the menu
// list EntireMenu (tab/menuList.json, as Configure parsed it, the entries named as in tab/menuInfo.json)
// in grMenu, a group's title row (title in the first column) followed by a row per entry (name in the
// second); a tap on an entry changes the main view to its screen (through UTIL), a tap on a title does
// nothing.
package forms;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;

import axis.core.view.axForm;
import axis.form.objects.axGrid;
import kr.co.cyvero.dantatrading.configure.info.MenuInfo;
import kr.co.cyvero.dantatrading.configure.info.MenuList;
import kr.co.cyvero.dantatrading.main.MainActivity;
import kr.co.cyvero.dantatrading.main.MainConstants;

public class DT010000 extends FormScript {
	/** The menu index of each row of grMenu ("" for a group's title). */
	private final ArrayList<String> m_arrRowIndexes = new ArrayList<String>();

	public DT010000(Context context, axForm form) {
		super(context, form);
	}

	@Override
	public void onLoad() {
		axGrid grid = (axGrid) object("grMenu");
		Object lists = MainActivity.getMainInterface().getListener().getMenuList(MainConstants.MENU_KEY_ENTIRE);
		// a list with groups gives its groups, one without gives its entries
		for (Object item : (ArrayList<?>) lists) {
			if (item instanceof MenuList) {
				addRow(grid, 0, ((MenuList) item).m_strTitle, "");
				for (MenuInfo menu : ((MenuList) item).m_arrMenus)
					if (menu != null)
						addRow(grid, 1, menu.name, menu.index);
			} else if (item instanceof MenuInfo) {
				addRow(grid, 1, ((MenuInfo) item).name, ((MenuInfo) item).index);
			}
		}
		onEvent(grid, new Event() {
			@Override
			public void onEvent(Message msg) {
				if (msg.what == 101 && msg.arg1 >= 0 && msg.arg1 < m_arrRowIndexes.size() && m_arrRowIndexes.get(msg.arg1).length() > 0)
					changeMainView(m_arrRowIndexes.get(msg.arg1));
			}
		});
	}

	private void addRow(axGrid grid, int nColumn, String strTitle, String strIndex) {
		grid.setItemData(strTitle, m_arrRowIndexes.size(), nColumn, false);
		m_arrRowIndexes.add(strIndex);
	}
}
