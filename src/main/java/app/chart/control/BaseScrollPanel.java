/*
 * Abstract vertical scroller that fills its parent, hides scroll bars and fading edges, and wraps
 * one vertical LinearLayout, contentLayout, where subclasses place their rows.
 */
package app.chart.control;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public abstract class BaseScrollPanel extends ScrollView 
{
    public LinearLayout contentLayout;
    /**
     * Not assigned anywhere in this class.
     */
    public TabEnabler tabEnabler;

    public BaseScrollPanel(Context context) 
    {
        super(context);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        // A WRAP_CONTENT height lets the content grow taller than the viewport, which is what
        // gives the ScrollView something to scroll.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        contentLayout = new LinearLayout(this.getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(ll);
        this.addView(contentLayout);
        
        this.setFadingEdgeLength(0);
    }    
}
