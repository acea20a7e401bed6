package app.chart.geom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * The drag handle a chart shows to move a region: the sort image from the chart's assets.
 */
public class SortButton extends View {
    public SortButton(Context context) {
        super(context);
        try {
            InputStream in = context.getAssets().open("chart_engine_image/btn_chart_sort.png");
            Drawable d = Drawable.createFromStream(in, null);
            in.close();
            setBackground(d);
        } catch (IOException e) {
            setBackgroundColor(0x33888686);
        }
    }
}
