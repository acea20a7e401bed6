/*
 * Builds a popup that lists the indicators taken from the chart context. It has a title bar with a
 * close button and, below it, a bordered content area holding a ListView backed by
 * IndicatorAdapter. The constructor loads the two typefaces, falling back to system defaults when
 * the assets fail to load. It then fetches the items and builds the views, so the fonts and items
 * exist before the adapter reads them. The popup removes itself from the activity window's
 * WindowManager on any key event, on a touch outside its bounds, or through the close button's
 * DismissClickListener. The context must be an Activity, since both removal paths cast it.
 */
package app.chart.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.chart.popup.setting.DrawableLoader;
import app.chart.popup.setting.ImageTextButton;

import app.chart.core.ChartContext;
import app.chart.util.UiMetrics;

import java.util.ArrayList;

public class PopupLayout extends FrameLayout {
    /**
     * Also used by IndicatorAdapter to create its text views, and cast to Activity when the popup
     * closes.
     */
    Context context;
    /**
     * Fetched once in the constructor and handed to the adapter; it is not reloaded afterwards.
     */
    ArrayList<Object> items;
    Typeface boldFont;
    /**
     * Area under the title bar that buildList fills; buildLayout creates it before calling
     * buildList.
     */
    private FrameLayout contentLayout;
    Typeface regularFont;

    public PopupLayout(Context context, ChartContext chartContext) {
        super(context);
        this.context = context;
        try {
            // Any failure to load a font asset falls back to a platform typeface, so the popup
            // still opens.
            this.regularFont =  Typeface.createFromAsset(context.getAssets(), "font/NanumBarunGothic.ttf");
        } catch (Exception e) {
            this.regularFont = Typeface.DEFAULT;
        }
        try {
            this.boldFont = Typeface.createFromAsset(context.getAssets(), "font/NanumBarunGothicBold.ttf");
        } catch (Exception e2) {
            this.boldFont = Typeface.DEFAULT_BOLD;
        }
        // The items must be set before buildLayout, because buildList hands this field to the
        // adapter.
        this.items = chartContext.getIndicatorList(30);
        buildLayout();
    }

    private void buildList() {
        ListView listView = new ListView(context);
        // The list is 430 units wide, offset 15 from the left and 20 from the top of the content
        // area.
        LayoutParams layoutParams = new LayoutParams(UiMetrics.toPixels(430, true), LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        layoutParams.setMargins(UiMetrics.toPixels(15, true), UiMetrics.toPixels(20, false), 0, 0);
        listView.setLayoutParams(layoutParams);
        // Pressed rows draw this selector. A cache color hint of 0 keeps the list background
        // transparent while it scrolls.
        listView.setSelector(new PaintDrawable(-4342339));
        listView.setCacheColorHint(0);
        listView.setAdapter(new IndicatorAdapter(this, context, items));
        // Row taps go to IndicatorItemClickListener, which receives this popup.
        listView.setOnItemClickListener(new IndicatorItemClickListener(this));
        contentLayout.addView(listView);
    }

    private void buildLayout() {
     // Title Layout 설정 /////////////////////////////////////////////////////////////////////////////////////////
        FrameLayout frameLayout = new FrameLayout(context);
        // The title bar is 62 units tall. The content area uses the same 62 as its top margin, so
        // the two values must change together.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, UiMetrics.toPixels(62, false), Gravity.LEFT | Gravity.TOP);
        layoutParams.setMargins(0, 0, 0, 0);
        frameLayout.setBackgroundDrawable(DrawableLoader.getInstance().getDrawable(this.context, "image/", "popup_title_bg.9.png"));
        frameLayout.setLayoutParams(layoutParams);

      // Title Text 설정 Start ////////////////////////////////////////////////////////////////////////
        TextView textView = new TextView(this.context);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, Gravity.LEFT | Gravity.TOP);
        layoutParams.setMargins(UiMetrics.toPixels(15, true), 0, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setBackgroundColor(0);
        textView.setTextSize(UiMetrics.toSp(25));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText("\ufffd\ufffd\u317c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        textView.setTypeface(this.boldFont);
        textView.setTextColor(Color.WHITE);
        frameLayout.addView(textView);
      // Title Text 설정 끝 ///////////////////////////////////////////////////////////////////////////

        FrameLayout topCloseLayout = new FrameLayout(context);
     // 팝업 창 닫기 버튼 설정 START ///////////////////////////////////////////////////////////////////////////////////////////////////
        layoutParams = new LayoutParams(UiMetrics.toPixels(62, true), UiMetrics.toPixels(62, false), Gravity.RIGHT | Gravity.TOP);
        layoutParams.setMargins(0, 0, 0, 0);
        topCloseLayout.setLayoutParams(layoutParams);
        // The close button fills a 62 by 62 box at the right end of the title bar, matching the
        // bar height.
        topCloseLayout.setBackgroundDrawable(DrawableLoader.getInstance().getThemeDrawable("btn_top_bg_02"));
        ImageTextButton imageTextButton = new ImageTextButton(context);
        imageTextButton.setImageName("btn_close_02");
        layoutParams = new LayoutParams(UiMetrics.toPixels(62, true), UiMetrics.toPixels(62, false), Gravity.RIGHT | Gravity.TOP);
        layoutParams.setMargins(0, 0, 0, 0);
        // The click handler goes on the inner button of ImageTextButton, not on the wrapper view.
        imageTextButton.button.setOnClickListener(new DismissClickListener(this));
        imageTextButton.setLayoutParams(layoutParams);
        topCloseLayout.addView(imageTextButton);
     // 팝업 창 닫기 버튼 설정 END /////////////////////////////////////////////////////////////////////////////////////////////////
        frameLayout.addView(topCloseLayout);

      // 팝업 창을 추가 한다 /////////////////////////////////////////////////////////////////////////////////////////////////////////////
        this.addView(frameLayout);

     // 리스트리 외곽 테두리 및 그림자 설정 START ////////////////////////////////////////////////////////////////////////////////////////////////////////
        this.contentLayout = new FrameLayout(this.context);
        this.contentLayout.setBackgroundDrawable(DrawableLoader.getInstance().getDrawable(this.context, "image/", "popup_content_bg.9.png"));
        // The content area is 490 units tall and starts right below the 62-unit title bar.
        layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, UiMetrics.toPixels(490, false), Gravity.LEFT | Gravity.TOP);
        layoutParams.setMargins(0, UiMetrics.toPixels(62, false), 0, 0);
        this.contentLayout.setLayoutParams(layoutParams);
        // The content area is attached before the list is built, so buildList can add the ListView
        // into it.
        this.addView(this.contentLayout);
     // 리스트리 외곽 테두리 및 그림자 설정 END //////////////////////////////////////////////////////////////////////////////////////////////////////////


        buildList();
    }

    /**
     * Any key event, whatever the key or action, first removes the popup from the window and is
     * then passed to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        ((Activity) this.context).getWindow().getWindowManager().removeView(this);
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * The test uses the view's local coordinates. On a 500-wide view, x = -3 or x = 520 closes the
     * popup, while x = 250 falls through to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getX() < 0.0f || motionEvent.getY() < 0.0f || motionEvent.getX() > ((float) getWidth()) || motionEvent.getY() > ((float) getHeight())) {
            ((Activity) this.context).getWindow().getWindowManager().removeView(this);
        }
        return super.onTouchEvent(motionEvent);
    }
}
