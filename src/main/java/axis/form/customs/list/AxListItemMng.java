/*
 * Holds a grid's item data keyed by 1-based row and column, plus the settings AxGridAdapter reads:
 * column count, header and footer use, and the names of the cells to load. insertData tracks the
 * highest row seen, and that becomes the row count, while insertChildData only attaches child text
 * to an entry. Header and footer entries are kept in their own fields, not in the map.
 */
package axis.form.customs.list;

import java.util.HashMap;

public  class AxListItemMng {
    public final static String SEPERATOR = ":";

    public int                               m_nRow = 0;
    public int                               m_nColCnt;
    public boolean                           m_bHeaderUse;
    public boolean                           m_bFooterUse;
    public String                            m_strOddCell;
    public String                            m_strEvenCell;
    public String                            m_strChildCell;
    private HashMap<String, AxListItemInfo>  m_hItems = null;
    private AxListItemInfo                   m_infoHeader = null;
    private AxListItemInfo                   m_infoFooter = null;

    public AxListItemMng(int nColCnt, boolean bHeaderUse, boolean bFooterUse, String strOddCell, String strEvenCell, String strChildCell) {
        m_nColCnt = nColCnt;
        m_strOddCell = strOddCell;
        m_strEvenCell = strEvenCell;
        m_strChildCell = strChildCell;

        m_hItems = new HashMap<String, AxListItemInfo>();

        setHeaderUse(bHeaderUse);
        setFooterUse(bFooterUse);
    }

	/**
	 * Joins row and column into a map key, so row 3, column 2 becomes "3:2".
	 */
	private String getKey(int nRow, int nCol) {
        return nRow + SEPERATOR + nCol;
    }

    /**
     * Only the entries and the row count are reset; the column count, cell names and header/footer
     * settings stay.
     */
    public void clear() {
        m_hItems.clear();
        m_nRow = 0;
    }

    public AxListItemInfo getItemInfo(int nRow, int nCol) {
        String key = getKey(nRow, nCol);

        if (m_hItems != null && m_hItems.containsKey(key)) {
            return m_hItems.get(key);
        }

        return null;
    }

    public int getRows() {
        return m_nRow;
    }

	/**
	 * Creates the entry if it is absent, without changing the row count, and leaves its main data
	 * untouched.
	 */
	public void insertChildData(int nRow, int nCol, String sChildData) {
        if (m_hItems == null) m_hItems = new HashMap<String, AxListItemInfo>();
        AxListItemInfo data = getItemInfo(nRow, nCol);

        if (data == null) {
            data      = new AxListItemInfo();
            data.m_nRow = nRow;
            data.m_nCol = nCol;
            m_hItems.put(getKey(nRow, nCol), data);
        }

        data.m_sChildData = sChildData;
    }

	public void insertData(int nRow, int nCol, String sData) {
        if (m_hItems == null) m_hItems = new HashMap<String, AxListItemInfo>();

        // -1 appends: with 4 rows, the item goes to row 5 and the count becomes 5.
        if (nRow == -1) {
            m_nRow++;
            nRow = m_nRow;
        }

        // An explicit row past the current count extends the count, so inserting at row 10 into 4
        // rows makes getRows return 10 even though rows 5–9 are empty.
        if (nRow > m_nRow) {
            m_nRow = nRow;
        }

        AxListItemInfo itemInfo = getItemInfo(nRow, nCol);

        if (itemInfo == null) {
			itemInfo    = new AxListItemInfo();
            itemInfo.m_nRow = nRow;
            itemInfo.m_nCol = nCol;
            m_hItems.put(getKey(nRow, nCol), itemInfo);
        }

        // Repeated inserts at the same cell overwrite the data but keep any child data.
        itemInfo.m_sData = sData;
    }

    public void setFooterUse(boolean bFooterUse) {
        m_bFooterUse = bFooterUse;

        if (bFooterUse) {
			m_infoFooter      = new AxListItemInfo();
			m_infoFooter.m_nRow    = -1;
			m_infoFooter.m_nCol    = 1;
			m_infoFooter.m_bFooter = true;
        } else {
            m_infoFooter = null;
        }
    }

    public void setHeaderUse(boolean bHeaderUse) {
        m_bHeaderUse = bHeaderUse;

        if (bHeaderUse) {
			m_infoHeader = new AxListItemInfo();
            m_infoHeader.m_nRow = 0;
            m_infoHeader.m_nCol = 1;
            m_infoHeader.m_bHeader = true;
        } else {
            m_infoHeader = null;
        }
    }
    
    public AxListItemInfo getItemInfo(int nItemId) {
        // Integer division makes ceil a no-op: index 5 with 2 columns gives row 5/2 + 1 = 3 and
        // column 5 % 2 + 1 = 2.
        int nRow = (int) Math.ceil((nItemId / m_nColCnt)) + 1;
        int nCol = nItemId % m_nColCnt + 1;
        return getItemInfo(nRow, nCol);
    }
}
