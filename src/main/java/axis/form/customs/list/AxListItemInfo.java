package axis.form.customs.list;

/**
 * One cell of the list control (AxList): its 1-based row and column, the cell's data and the data of
 * its child cell; the header uses row 0 and the footer row -1.
 */
public class AxListItemInfo {
    public int      m_nRow = 0;
    public int      m_nCol = 0;
    public String   m_sData = null;
    public String   m_sChildData = null;
    public boolean  m_bHeader = false;
    public boolean  m_bFooter = false;
}
