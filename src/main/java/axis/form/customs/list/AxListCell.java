/*
 * Base list cell: a FrameLayout that sizes itself to its list's width and leaves adding children
 * and showing data to subclasses.
 */
package axis.form.customs.list;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public abstract class AxListCell extends FrameLayout {
    protected Context    m_context;

    public AxListCell(Context context) {
        super(context);

        m_context = context;
        // Both hooks run inside this constructor, before any subclass field initializers.
        initialize();
        addComponents();
    }

    protected void addComponents() {
        // 자식들이 해당 함수를 오버라이딩하여 컴포넌트를 Add 함
    }

    protected void initialize() {
        AbsListView.LayoutParams params;

        params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    protected void setData(String sData) {
        // 자식들이 해당 함수를 오버라이딩하여 데이터 설정
    }
}
