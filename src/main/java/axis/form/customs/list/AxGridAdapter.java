/*
 * Feeds a grid-style AdapterView with cells taken from fixed pools instead of recycled
 * convertViews. getView turns a flat position into a row group and picks the odd or even pool by
 * that group's parity. It then fills the chosen cell with the AxListItemMng entry for the same
 * position, and getChildView does the same with a separate pool of full-width child rows. Each
 * pool is built all at once the first time it is asked for a cell, sized from the parent's height,
 * and is then reused by taking the position modulo the pool size. free closes the map-loaded views
 * held in the pools, and clear drops the data, closes the views and empties the pools so the next
 * request rebuilds them.
 */
package axis.form.customs.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import axis.form.customs.AxList;
import axis.form.define.AxisForm;

import java.util.ArrayList;

import kr.co.cyvero.dantatrading.common.MapLoadView;

public class AxGridAdapter extends BaseAdapter {

    /**
     * Selects which pool a cell comes from; ODD_CELL and EVEN_CELL alternate by row group, and
     * CHILD_CELL holds the child rows.
     */
    public enum VIEW_TYPE {
        ODD_CELL, EVEN_CELL, CHILD_CELL
    }

    private Context         m_context;
    private AxisForm        m_axisForm;
    private AxListItemMng   m_itemMng;
    /**
     * Cell pools filled by createNewView; getViewOf hands out their entries cyclically by
     * position, so one view serves several positions.
     */
    private ArrayList<View> m_arrOddCell  = new ArrayList();
    private ArrayList<View> m_arrEvenCell = new ArrayList();
    private ArrayList<View> m_arrChild    = new ArrayList();

    private int             m_nLastGetViewPos = -1;

    public AxGridAdapter(Context context, AxisForm axisForm, AxListItemMng itemMng) {
        m_context   = context;
        m_axisForm  = axisForm;
        m_itemMng   = itemMng;
    }

    /**
     * Closes the pooled map views after the item data is dropped and empties the pools, so later
     * getView calls build new cells.
     */
    public void clear() {
        m_itemMng.clear();
        // free has to run before the lists are emptied, because it walks them to find the views to
        // close.
        free();
        m_arrOddCell.clear();
        m_arrEvenCell.clear();
        m_arrChild.clear();

        // getCount is now zero, since the item manager's row count was reset.
        notifyDataSetChanged();
    }

    /**
     * Builds one cell for the given pool and appends it to that pool, returning the same object
     * that was stored. For CHILD_CELL the position decides the shape: with 3 columns, positions 0,
     * 3 and 6 get a real child cell wrapped in a full-width frame, and the rest get blank
     * placeholders.
     */
    public View createNewView(VIEW_TYPE cellType, ViewGroup parent, int nPosition) {
        View view = null;

        switch (cellType) {
        case ODD_CELL:
            // Odd and even cells are built from the cell names held by the item manager, with the
            // list-cell load type.
            view = (View)AxList.createCustomCell(m_context, m_itemMng.m_strOddCell, MapLoadView.MAPLOADVIEW_TYPE_LISTCELL, m_axisForm);
            m_arrOddCell.add(view);
            break;

        case EVEN_CELL:
            view = (View)AxList.createCustomCell(m_context, m_itemMng.m_strEvenCell, MapLoadView.MAPLOADVIEW_TYPE_LISTCELL, m_axisForm);
            m_arrEvenCell.add(view);
            break;

        case CHILD_CELL:
            // 첫번째 Child Cell만 View 생성하고 나머지는 빈 View 생성
            if (nPosition % m_itemMng.m_nColCnt == 0) {
                view = (View) AxList.createCustomCell(m_context, m_itemMng.m_strChildCell, MapLoadView.MAPLOADVIEW_TYPE_NORMAL, m_axisForm);
                // The pool and getChildView see this wrapper, tagged CHILD_CELL; the real cell is
                // its first child.
                FrameLayout frame = new FullWidthFixedViewLayout(m_context, parent);
                frame.addView(view);
                frame.setTag(VIEW_TYPE.CHILD_CELL);
                m_arrChild.add(frame);
                view = frame;

            } else {
                // 빈 View
                view = new View(parent.getContext());
                // Invisible rather than gone, so the placeholder still takes up its slot in the
                // row.
                view.setVisibility(View.INVISIBLE);
                m_arrChild.add(view);
            }
            break;
        }

        return view;
    }

    /** 각 노드의 Child Cell 출력 위해 호출 하는 함수 */
    public View getChildView(int nPosition, View convertView, ViewGroup parent, int nGroup, int nChild) {
        // Child rows come from their own pool by position; convertView is ignored, as in getView.
        View view = getViewOf(VIEW_TYPE.CHILD_CELL, parent, nPosition);

        // Placeholders for the non-first columns carry no data and are returned untouched.
        if (!(view instanceof FullWidthFixedViewLayout)) return view;
        FrameLayout container = (FullWidthFixedViewLayout) view;
        view = container.getChildAt(0);

        if (view instanceof AxListCell) {
            AxListCell itemLayout = (AxListCell) ((FullWidthFixedViewLayout) container).getChildAt(0);
            // AxListCell children show the group/child entry's data behind a fixed prefix.
            itemLayout.setData("Child of : " + m_itemMng.getItemInfo(nGroup, nChild).m_sData);

        } else if (view instanceof MapLoadView) {
            MapLoadView itemLayout = (MapLoadView) view;
            itemLayout.getView();
            // The map view is created and attached only while it has no positive view key, so an
            // already loaded cell is not rebuilt before its script runs.
            if (itemLayout.getViewKey() <= 0) createAndAttach(itemLayout);
            itemLayout.runScript("lc_setData", m_itemMng.getItemInfo(nGroup, nChild).m_sData);
        }
        
        return container;
    }

    @Override
    public int getCount() {
        // One slot per column in every row, including empty slots: 3 rows of 2 columns give 6
        // positions even if a row holds one item, and getView hides slots with no data.
        return m_itemMng.getRows()*m_itemMng.m_nColCnt;
    }

    /**
     * Closes each MapLoadView in the pools, looking inside child wrappers for the real cell;
     * placeholders and AxListCell cells are skipped, and the pool lists are left as they are.
     */
    public void free() {
        for (View view : m_arrOddCell) {
            if (view instanceof MapLoadView) ((MapLoadView)view).closeView();
        }
        for (View view : m_arrEvenCell) {
            if (view instanceof MapLoadView) ((MapLoadView)view).closeView();
        }
        for (View view : m_arrChild) {
            if (view instanceof FullWidthFixedViewLayout) {
                view = ((FullWidthFixedViewLayout)view).getChildAt(0);
                if (view instanceof MapLoadView) {
                    ((MapLoadView)view).closeView();
                }
            }
        }
    }

    @Override
    public Object getItem(int index) {
        // The position itself is returned as both item and id; cell data is looked up through the
        // item manager.
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    public AxListItemMng getItemManager() {
        return m_itemMng;
    }

    /**
     * Returns the pooled view for a position, building the whole pool on first use. The first cell
     * is measured at the parent's width with free height, and that height becomes every pooled
     * cell's minimum height. The pool then holds colCnt × (parentHeight / cellHeight + 3) cells,
     * or +4 for even cells: with a 1000 px parent, 120 px cells and 2 columns, 1000/120 = 8, so
     * there are 2 × 11 = 22 odd cells, and position 25 gets entry 25 % 22 = 3.
     */
    private View getViewOf(VIEW_TYPE viewType, ViewGroup parent, int nPosition) {
        View view = null;

        switch (viewType) {
        case ODD_CELL:
            if (m_arrOddCell.size() == 0) {
                view = createNewView(viewType, parent, nPosition);
                int nParentHeight = parent.getHeight();
                int nMinimumHeight;

                if (view instanceof MapLoadView) {
                    MapLoadView itemLayout = (MapLoadView) view;
                    // Create and attach happen before the measure, and only when the view has no
                    // positive key yet.
                    if (itemLayout.getViewKey() <= 0) createAndAttach(itemLayout);
                }

                int specWidth = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(specWidth, specHeight);
                nMinimumHeight = view.getMeasuredHeight();
                view.setMinimumHeight(nMinimumHeight);
                // Math.ceil receives an already truncated int quotient, so this is the floor plus
                // the margin; for example, 1000 / 300 gives 3 + 3 = 6 rows.
                int nInitCellCount = (int) Math.ceil((nParentHeight / nMinimumHeight)) + 3;

                // Minus one because the first cell made above is already in the pool.
                for (int i = 0; i < m_itemMng.m_nColCnt*nInitCellCount-1; i++) {
                    view = createNewView(viewType, parent, nPosition);

                    if (view instanceof MapLoadView) {
                        MapLoadView itemLayout = (MapLoadView) view;
                        if (itemLayout.getViewKey() <= 0) createAndAttach(itemLayout);
                    }
                    view.setMinimumHeight(nMinimumHeight);
                }
            }

            // Every position with the same remainder gets this same entry, so the caller has to
            // refill it with data on each use.
            int nIdx = nPosition % (m_arrOddCell.size());
            view = m_arrOddCell.get(nIdx);
            break;

        case EVEN_CELL:
            if (m_arrEvenCell.size() == 0) {
                view = createNewView(viewType, parent, nPosition);
                int nParentHeight = parent.getHeight();
                int nMinimumHeight;

                if (view instanceof MapLoadView) {
                    MapLoadView itemLayout = (MapLoadView) view;
                    if (itemLayout.getViewKey() <= 0) createAndAttach(itemLayout);
                }
                int specWidth = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(specWidth, specHeight);
                nMinimumHeight = view.getMeasuredHeight();
                view.setMinimumHeight(nMinimumHeight);
                // The even pool keeps one more row of spare cells than the odd and child pools.
                int nInitCellCount = (int) Math.ceil((nParentHeight / nMinimumHeight)) + 4;

                for (int i = 0; i < m_itemMng.m_nColCnt*nInitCellCount-1; i++) {
                    view = createNewView(viewType, parent, nPosition);

                    if (view instanceof MapLoadView) {
                        MapLoadView itemLayout = (MapLoadView) view;
                        if (itemLayout.getViewKey() <= 0) createAndAttach(itemLayout);
                    }
                    view.setMinimumHeight(nMinimumHeight);
                }
            }

            nIdx = nPosition % (m_arrEvenCell.size());
            view = m_arrEvenCell.get(nIdx);
            break;

        case CHILD_CELL:
            if (m_arrChild.size() == 0) {
                view = createNewView(viewType, parent, nPosition);
                // Measurement uses the real cell inside the wrapper, which requires the first
                // child built here to be a wrapper, that is, nPosition a multiple of the column
                // count.
                view = ((FullWidthFixedViewLayout)view).getChildAt(0);
                int nParentHeight = parent.getHeight();
                int nMinimumHeight;

                if (view instanceof MapLoadView) {
                    MapLoadView itemLayout = (MapLoadView) view;
                    if (itemLayout.getViewKey() <= 0) createAndAttach(itemLayout);
                }
                int specWidth = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                int specHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(specWidth, specHeight);
                nMinimumHeight = view.getMeasuredHeight();
                view.setMinimumHeight(nMinimumHeight);
                int nInitCellCount = (int) Math.ceil((nParentHeight / nMinimumHeight)) + 3;

                for (int i = 0; i < m_itemMng.m_nColCnt*nInitCellCount-1; i++) {
                    // Positions continue on from nPosition, so one entry in every colCnt becomes a
                    // real child cell and the rest placeholders, matching the columns.
                    view = createNewView(viewType, parent, nPosition+i + 1);

                    if (view instanceof FullWidthFixedViewLayout) {
                        View child = ((FullWidthFixedViewLayout) view).getChildAt(0);
                        if (child instanceof MapLoadView) {
                            MapLoadView itemLayout = (MapLoadView) child;
                            if (itemLayout.getViewKey() <= 0) createAndAttach(itemLayout);
                        }
                    }
                    // Later entries get the minimum height on the wrapper or placeholder itself,
                    // while the first entry got it on its inner cell.
                    view.setMinimumHeight(nMinimumHeight);
                }
            }

            nIdx = nPosition % (m_arrChild.size());
            view = m_arrChild.get(nIdx);
            break;

        default:
            break;
        }

        return view;
    }

    @Override
    public View getView(int nPosition, View convertView, ViewGroup parent) {
        View view = null;
        // Integer division already gives the 0-based row, so ceil has no effect: with 2 columns,
        // positions 0–1 form group 1 and positions 2–3 form group 2. A header shifts every group
        // by one, which swaps odd and even.
        int nGroup = (int) Math.ceil(nPosition / m_itemMng.m_nColCnt) + 1;
        if (m_itemMng.m_bHeaderUse) nGroup += 1;

        // 홀, 짝형태 Cell 생성
        if (nGroup % 2 == 0) {
            // Even groups use the even pool and odd groups the odd pool, so cells alternate by
            // row.
            view = getViewOf(VIEW_TYPE.EVEN_CELL, parent, nPosition);
        } else {
            view = getViewOf(VIEW_TYPE.ODD_CELL, parent, nPosition);
        }

        // The item manager maps the position to row nPosition/colCnt + 1 and column nPosition %
        // colCnt + 1.
        AxListItemInfo data = m_itemMng.getItemInfo(nPosition);
        // Visibility is reset on every call because pooled views are shared between positions;
        // slots with no entry keep their place but stay invisible.
        view.setVisibility(data != null ? View.VISIBLE : View.INVISIBLE);
        if (data != null) {
            if (view instanceof AxListCell) {
                AxListCell itemLayout = (AxListCell) view;
                itemLayout.setData(data.m_sData);
            } else if (view instanceof MapLoadView) {
                MapLoadView itemLayout = (MapLoadView) view;
                // Map-loaded cells receive the data through the lc_setData script.
                itemLayout.runScript("lc_setData", data.m_sData);
            }
        }

        m_nLastGetViewPos = nPosition;

        return view;
    }

    /**
     * createView runs before attachForm; callers use this only when the view has no positive key.
     */
    private void createAndAttach(MapLoadView view) {
        view.createView();
        view.attachForm();
    }
}
