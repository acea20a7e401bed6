package axis.form.customs.list;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds a child cell of the list control. It stands in the first column of a grid row and is measured at
 * the full inner width of the grid, so the child cell spans the whole row (the other columns of that row
 * get empty views).
 */
public class FullWidthFixedViewLayout extends FrameLayout {
    private ViewGroup m_parent = null;

    public FullWidthFixedViewLayout(Context context, ViewGroup parent) {
        super(context);
        m_parent = parent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (m_parent != null && m_parent.getWidth() > 0) {
            int nWidth = m_parent.getWidth() - m_parent.getPaddingLeft() - m_parent.getPaddingRight();
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(nWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
