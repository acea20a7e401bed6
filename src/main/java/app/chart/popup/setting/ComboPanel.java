/*
 * Overlay shown under an expanded ComboBox. A transparent, screen-sized button catches taps
 * outside the rows and collapses the combo through ButtonClickListener. A content layout on top of
 * it holds the option rows. ComboBox sizes the content with layoutContent and places the rows with
 * layoutItems.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import app.chart.util.LayoutUtil;

import java.util.ArrayList;

public class ComboPanel extends FrameLayout {
    final ComboBox combo;
    protected Button button;
    protected FrameLayout contentLayout;

    public ComboPanel(ComboBox combo, Context context) {
        super(context);
        this.combo = combo;
        this.button = new Button(getContext());

        this.button.setVisibility(View.VISIBLE);
        this.button.setBackgroundColor(0);
        this.button.setOnClickListener(new ButtonClickListener(this));
        addView(this.button);
        // The backing button spans 540 or 923 by 1800; any other orientation leaves it unsized.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutUtil.setFrame(this.button, 0, 0, 540, 1800);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutUtil.setFrame(this.button, 0, 0, 923, 1800);
        }
        this.contentLayout = new FrameLayout(getContext());
        addView(this.contentLayout);
    }

    /**
     * Rows are stacked 50 units apart, and each takes the second argument as its width. For
     * example, row 2 lands at y = 100.
     */
    public void layoutItems(ArrayList<View> viewList, int count) {
        for (int i = 0; i < viewList.size(); i++) {
            this.contentLayout.addView(viewList.get(i));
            LayoutUtil.setFrame(viewList.get(i), 0, i * 50, count, 50);
        }
    }

    /**
     * Positions the row container inside the panel. The button underneath keeps its full size.
     */
    public void layoutContent(int x, int y, int width, int height) {
        LayoutUtil.setFrame(this.contentLayout, x, y, width, height);
    }
}
