/*
 * One chart pane drawn inside a shared FrameLayout. It owns an IndicatorSet, an OverlayRenderer
 * and a MarkerLayer, gives all three the same data set, bounds and time frame, and draws them in a
 * fixed order with one shared Paint. Property trees arrive through bindChartData or
 * updateChartData, and children 0, 1 and 2 feed the indicator set, the overlay and the marker
 * layer. The constructor adds five buttons to the container: a resize strip, close, expand, sort
 * and sort handle. The close and sort images size these buttons, and setRegions positions them.
 * Engine callbacks and overlay hits go to the ChartListener, tagged with the stage.
 */
package app.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import app.chart.data.AssistanceCatalog;
import app.chart.data.IndicatorRegistry;
import app.chart.model.Bounds;
import app.chart.model.ChartPoint;
import app.chart.model.PaintState;
import app.chart.core.ChartContext;
import app.chart.core.ChartManager;
import app.chart.view.assistance.MarkerLayer;
import app.chart.view.model.AssistanceConfig;
import app.chart.view.model.ChartDataSet;
import app.chart.view.model.ChartTimeline;
import app.chart.view.model.IndicatorData;
import app.chart.view.indicator.ChartCallback;
import app.chart.view.indicator.IndicatorSet;
import app.chart.view.overlay.OverlayRenderer;

/**
 * Implements ChartCallback so the indicator set can report selection changes and stage updates
 * back here.
 */
public class ChartRegion implements ChartCallback {
    Context context;
    ChartListener listener = null;
    /**
     * Height of the transparent resize strip. It starts at 20 and is replaced by
     * chart_region_resize_height whenever layoutButtons shows the close buttons. setRegions
     * centres the strip on the bottom edge using half of this value.
     */
    private int buttonHeight = 20;
    /**
     * Set only by setRegions. Both bounds share their top and height from chartData and differ in
     * left and width. Until then they are null, and drawChart draws nothing while bottomRegion is
     * null.
     */
    private Bounds topRegion;
    private Bounds bottomRegion;
    /**
     * Shared with the indicator set, overlay and marker layer, so drawChart saves and restores its
     * colour and stroke width around the separator line.
     */
    private Paint paint;
    /**
     * Together with stage, this decides the separator line: it is drawn unless stage equals group
     * - 1. With group 3, the regions at stages 0 and 1 get a line and stage 2 does not.
     */
    private int group;
    /**
     * Also tags every listener callback. Only stage 0 rescales the indicator set in setRange and
     * updateLayout.
     */
    int stage;
    private int leftIndex;
    private int zoomLevel;
    private FrameLayout container;

    private IndicatorSet chartEngine;
    private OverlayRenderer overlayRenderer;
    private MarkerLayer markerLayer;
    private ChartContext chartData;
    private int timeFrame;

    /**
     * Package-visible; TouchForwarder reads sortButton and sortTouchListener to pass handle
     * touches on.
     */
    Button sortButton;
    Button closeButton;
    private Button resizeButton;
    private Button expandButton;
    private Button sortHandleButton;

    /**
     * Receives touches from the sort button itself and, through TouchForwarder, from the larger
     * sort handle, always with sortButton as the view.
     */
    View.OnTouchListener sortTouchListener;
    View.OnTouchListener closeTouchListener;

    /**
     * The close, expand, sort and handle buttons get their real sizes only once setupCloseButton
     * runs from bindChartData or updateChartData. With Gravity.TOP, margins position
     * every button from the top-left.
     */
    public ChartRegion(Context context, FrameLayout container, Paint paint, boolean isBuiltIn) {
        this.paint = paint;
        this.chartEngine = new IndicatorSet(paint, context);
        // Registering this region as the callback sends the engine's selection and stage events to
        // onSelectionChanged and onStageUpdate, which forward them to the listener.
        this.chartEngine.setCallback(this);
        this.overlayRenderer = new OverlayRenderer(context, paint);
        this.markerLayer = new MarkerLayer(context, paint);
        this.container = container;
        this.context = context;
        // A transparent strip 800 px wide. Its height follows buttonHeight, and setRegions gives
        // it its position.
        resizeButton = new Button(context);
        resizeButton.setBackgroundColor(0);
        resizeButton.setLayoutParams(
                new FrameLayout.LayoutParams(800, this.buttonHeight, Gravity.TOP));
        container.addView(resizeButton);
        resizeButton.setOnTouchListener(new ViewTouchListener(this));
        // The expand and sort handle buttons are transparent, double-sized hit areas that share a
        // corner with the close and sort buttons.
        expandButton = new Button(context);
        expandButton.setOnClickListener(new CloseClickListener(this));
        closeButton = new Button(context);
        closeButton.setOnClickListener(new ItemClickListener(this));
        closeTouchListener = new CloseButtonTouchListener(this);
        expandButton.setOnTouchListener(new DelegatingTouchListener(this));
        closeButton.setOnTouchListener(closeTouchListener);
        // FrameLayout draws later children on top. The close and sort buttons are added after
        // their larger hit areas, so they stay visible above them.
        container.addView(expandButton);
        container.addView(closeButton);
        sortHandleButton = new Button(context);
        sortButton = new Button(context);
        sortTouchListener = new SortTouchListener(this);
        sortHandleButton.setOnTouchListener(new TouchForwarder(this));
        sortButton.setOnTouchListener(sortTouchListener);
        container.addView(sortHandleButton);
        container.addView(sortButton);
    }

    /**
     * Scans the indicator entries in child 0 of chartData and returns true at the first one whose
     * indicator_id is below 1000. Entries without an id are skipped, and an empty list gives
     * false. For ids 1200 then 450, the loop stops at 450.
     */
    private boolean hasBuiltInIndicator() {
        boolean found = false;
        for (int i = 0; i < this.chartData.getChild(0).size(); i++) {
            if (this.chartData.getChild(0).getChild(i).get("indicator_id") != null
                    && ((Number) this.chartData.getChild(0).getChild(i).get("indicator_id")).intValue() < 1000) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Loads the close image from assets and sizes the close and expand buttons from its intrinsic
     * size. If the asset cannot be opened, width and height stay 0 and both buttons get 0 by 0
     * params. It always ends by sizing the sort pair.
     */
    private void setupCloseButton() {
        Drawable d;
        int buttonHeight = 0;
        int buttonWidth = 0;
        try {
            InputStream ims = this.context.getAssets().open("chart_engine_image/btn_chart_close.png");
            d = Drawable.createFromStream(ims, null);
            ims.close();
            this.closeButton.setBackgroundDrawable(d);
            buttonHeight = d.getIntrinsicHeight();
            buttonWidth = d.getIntrinsicWidth();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        // Width scales by densityDpi / 160 times display width / 800, and height by densityDpi /
        // 160 times display height / 1205. An image 30 px wide at 320 dpi on a 1600 px wide
        // display gives 30 * 2 * 2 = 120 px, and the expand hit area gets 240.
        float density1 = ((float) metrics.densityDpi) / 160.0f;
        Display display = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
        float density2 = ((float) display.getWidth()) / 800.0f;
        float density3 = ((float) display.getHeight()) / 1205.0f;
        FrameLayout.LayoutParams closeButtonLayout = new FrameLayout.LayoutParams((int) ((((float) buttonWidth) * density1) * density2), (int) ((((float) buttonHeight) * density1) * density3), Gravity.TOP);
        FrameLayout.LayoutParams expandButtonLayout = new FrameLayout.LayoutParams(((int) ((((float) buttonWidth) * density1) * density2)) * 2, ((int) ((((float) buttonHeight) * density1) * density3)) * 2, Gravity.TOP);

        this.expandButton.setBackgroundColor(0);
        this.expandButton.setLayoutParams(expandButtonLayout);
        this.closeButton.setLayoutParams(closeButtonLayout);
        setupSortButton();
    }

    /**
     * Uses the same sizing as setupCloseButton, but from the sort image, for the sort button and
     * its double-sized transparent handle.
     */
    private void setupSortButton() {
        int buttonHeight = 0;
        int buttonWidth = 0;
        try {
            InputStream ims2 = this.context.getAssets().open("chart_engine_image/btn_chart_sort.png");
            Drawable d2 = Drawable.createFromStream(ims2, null);
            ims2.close();
            this.sortButton.setBackgroundDrawable(d2);
            buttonHeight = d2.getIntrinsicHeight();
            buttonWidth = d2.getIntrinsicWidth();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay().getMetrics(metrics);
        float density1 = ((float) metrics.densityDpi) / 160.0f;
        Display display = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
        float density2 = ((float) display.getWidth()) / 800.0f;
        float density3 = ((float) display.getHeight()) / 1205.0f;
        FrameLayout.LayoutParams d1 = new FrameLayout.LayoutParams((int) ((((float) buttonWidth) * density1) * density2), (int) ((((float) buttonHeight) * density1) * density3), Gravity.TOP);
        FrameLayout.LayoutParams d2 = new FrameLayout.LayoutParams(((int) ((((float) buttonWidth) * density1) * density2)) * 2, ((int) ((((float) buttonHeight) * density1) * density3)) * 2, Gravity.TOP);
        this.sortHandleButton.setBackgroundColor(0);
        this.sortHandleButton.setLayoutParams(d2);
        this.sortButton.setLayoutParams(d1);
    }

    /**
     * Places the sort pair with its top-left corner at (topRegion.right, bottomRegion.top), and
     * the close pair flush with bottomRegion.right at the same top. Each button is laid out at
     * once and also gets matching margins in new params, so the next layout pass keeps the
     * position. Needs chartData and both regions set.
     */
    private void layoutButtons() {
        int sortWidth = this.sortButton.getLayoutParams().width;
        int sortHeight = this.sortButton.getLayoutParams().height;
        int handleWidth = this.sortHandleButton.getLayoutParams().width;
        int handleHeight = this.sortHandleButton.getLayoutParams().height;

        FrameLayout.LayoutParams sortLayout = new FrameLayout.LayoutParams(sortWidth, sortHeight, Gravity.TOP);
        sortLayout.setMargins((int) this.topRegion.right, (int) this.bottomRegion.top, 0, 0);
        FrameLayout.LayoutParams handleLayout = new FrameLayout.LayoutParams(handleWidth, handleHeight, Gravity.TOP);
        handleLayout.setMargins((int) this.topRegion.right, (int) this.bottomRegion.top, 0, 0);

        // Buttons the indicator does not allow are hidden here; allowed ones are made visible again.
        if (isRangeVisible()) {
            this.sortButton.setVisibility(View.VISIBLE);
            this.sortButton.measure(sortWidth, sortHeight);
            this.sortButton.layout((int) this.topRegion.right, (int) this.bottomRegion.top,
                    ((int) this.topRegion.right) + sortWidth, ((int) this.bottomRegion.top) + sortHeight);
            this.sortButton.setLayoutParams(sortLayout);
            this.sortHandleButton.measure(handleWidth, handleHeight);
            this.sortHandleButton.layout((int) this.topRegion.right, (int) this.bottomRegion.top,
                    ((int) this.topRegion.right) + handleWidth, ((int) this.bottomRegion.top) + handleHeight);
            this.sortHandleButton.setLayoutParams(handleLayout);
        } else {
            this.sortButton.setVisibility(View.GONE);
        }
        // With the check above, the sort button stays visible only for indicator ids below 100 or
        // of 1000 and up. An id of 950 passes isRangeVisible but is hidden here, while 1005 stays
        // visible.
        if (isSpecialIndicator()) {
            this.sortButton.setVisibility(View.GONE);
        }
        // Close and expand are hidden when any indicator in child 0 has an id below 1000.
        // Otherwise they are shown at the top-right corner of the bottom region.
        if (hasBuiltInIndicator()) {
            this.closeButton.setVisibility(View.GONE);
            this.expandButton.setVisibility(View.GONE);
        } else {
            this.closeButton.setVisibility(View.VISIBLE);
            this.expandButton.setVisibility(View.VISIBLE);
            int closeWidth = this.closeButton.getLayoutParams().width;
            int closeHeight = this.closeButton.getLayoutParams().height;
            int expandWidth = this.expandButton.getLayoutParams().width;
            int expandHeight = this.expandButton.getLayoutParams().height;
            FrameLayout.LayoutParams closeLayout = new FrameLayout.LayoutParams(closeWidth, closeHeight, Gravity.TOP);
            // The left margin is bottomRegion.right minus the button width, so the right edges
            // meet. For example, right 720 with width 60 puts the left edge at 660.
            closeLayout.setMargins(((int) this.bottomRegion.right) - closeWidth, (int) this.bottomRegion.top, 0, 0);
            FrameLayout.LayoutParams expandLayout = new FrameLayout.LayoutParams(expandWidth, expandHeight, Gravity.TOP);
            expandLayout.setMargins(((int) this.bottomRegion.right) - expandWidth, (int) this.bottomRegion.top, 0, 0);
            this.closeButton.measure(closeWidth, closeHeight);
            this.closeButton.layout(((int) this.bottomRegion.right) - closeWidth, (int) this.bottomRegion.top,
                    (int) this.bottomRegion.right, ((int) this.bottomRegion.top) + closeHeight);
            this.closeButton.setLayoutParams(closeLayout);
            this.expandButton.measure(expandWidth, expandHeight);
            this.expandButton.layout(((int) this.bottomRegion.right) - expandWidth, (int) this.bottomRegion.top,
                    (int) this.bottomRegion.right, ((int) this.bottomRegion.top) + expandHeight);
            this.expandButton.setLayoutParams(expandLayout);
            // Read only in this branch, so when built-in indicators hide the close buttons, the
            // strip keeps its earlier height.
            this.buttonHeight = ((Number) this.chartData.get("chart_region_resize_height")).intValue();
            this.resizeButton.setLayoutParams(new FrameLayout.LayoutParams(800, this.buttonHeight, Gravity.TOP));
        }
    }

    /**
     * Valid only after setRegions, since the regions are null before it; the same holds for
     * getBottomRect.
     */
    public Rect getTopRect() {
        return this.topRegion.toRect();
    }

    public Rect getBottomRect() {
        return this.bottomRegion.toRect();
    }

    public int getTimeFrame() {
        return this.timeFrame;
    }

    /**
     * Integer division drops the last two digits: 957 / 100 = 9, and 9 * 100 = 900, so this is
     * true for ids 900 to 999.
     */
    protected boolean isSpecialIndicator() {
        return ((Number) this.chartData.findValue("indicator_id")).intValue() / 100 * 100 == 900;
    }

    /**
     * True unless the id lies in 700 to 899, so 699 and 900 both give true.
     */
    protected boolean isOutsideRange() {
        int indicatorId = ((Number) this.chartData.findValue("indicator_id")).intValue();
        return indicatorId < 700 || indicatorId >= 900;
    }

    /**
     * True for ids below 100 or of 900 and up; layoutButtons shows the sort button only when this
     * holds.
     */
    protected boolean isRangeVisible() {
        int indicatorId = ((Number) this.chartData.findValue("indicator_id")).intValue();
        return indicatorId < 100 || indicatorId >= 900;
    }

    /**
     * The same data set goes to all three layers. When the engine has indicators, the first one's
     * timeline is shared with the overlay and marker layer. With none, those two keep whatever
     * timeline they had.
     */
    public void setChartDataSet(ChartDataSet dataSet) {
        this.chartEngine.setDataSet(dataSet);
        this.overlayRenderer.setDataSet(dataSet);
        this.markerLayer.setDataSet(dataSet);
        if (this.chartEngine.getIndicatorCount() != 0) {
            ChartTimeline axis = this.chartEngine.getIndicator(0).getTimeline();
            this.overlayRenderer.setTimeline(axis);
            this.markerLayer.setTimeline(axis);
        }
    }

    public void setOverlayIndex(int index) {
        this.overlayRenderer.setOverlayIndex(index);
    }

    /**
     * Resets every indicator whose id equals the registry id for the name exactly, so duplicates
     * of one type are all reset. By contrast, hasSeries matches by tens.
     */
    protected void resetSeries(String typeName) {
        int typeId = IndicatorRegistry.getInstance().getId(typeName);
        for (int i = 0; i < this.chartEngine.getIndicatorCount(); i++) {
            if (this.chartEngine.getIndicator(i).getId() == typeId) {
                this.chartEngine.getIndicator(i).reset();
            }
        }
    }

    /**
     * Bottom comes first in the parameter list. Both bounds take their top from chart_region_top
     * and their fourth argument from chart_region_height, so only left and width come from the
     * arguments. chartData must be bound first.
     */
    public void setRegions(Bounds bottom, Bounds top) {
        double regionTop = ((Number) this.chartData.get("chart_region_top")).doubleValue();
        double regionBottom = ((Number) this.chartData.get("chart_region_height")).doubleValue();
        this.topRegion = new Bounds(top.left, regionTop, top.width, regionBottom);
        this.bottomRegion = new Bounds(bottom.left, regionTop, bottom.width, regionBottom);
        this.chartEngine.setTopRegion(this.topRegion);
        this.chartEngine.setBottomRegion(this.bottomRegion);
        this.overlayRenderer.setTopRegion(this.topRegion);
        this.overlayRenderer.setBottomRegion(this.bottomRegion);
        this.markerLayer.setTopRegion(this.topRegion);
        this.markerLayer.setBottomRegion(this.bottomRegion);
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) this.resizeButton.getLayoutParams();
        layout.setMargins(0, (int) regionTop, 0, 0);
        this.resizeButton.setLayoutParams(layout);
        // Centres the resize strip on the bottom edge across the top region's width. A bottom of
        // 400 with buttonHeight 20 spans 390 to 410 vertically.
        this.resizeButton.layout((int) this.topRegion.left, ((int) this.bottomRegion.bottom) - (this.buttonHeight / 2),
                (int) this.topRegion.right, (this.buttonHeight / 2) + ((int) this.bottomRegion.bottom));
        // Minimum hit-area size: 35% of the extra width the bottom region has over the top one,
        // and 30% of the top height. Widths 500 and 400 give 35, so a 30 px handle grows to 35
        // while a 50 px one stays. Sizes only grow, the params are changed in place, and
        // layoutButtons reads them next.
        int buttonMaxWidth = (int) ((this.bottomRegion.width - this.topRegion.width) * 0.35d);
        int buttonMaxHeight = (int) (this.topRegion.height * 0.3d);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.sortHandleButton.getLayoutParams();
        if (params.width <= buttonMaxWidth) {
            params.width = buttonMaxWidth;
        }
        if (params.height <= buttonMaxHeight) {
            params.height = buttonMaxHeight;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.expandButton.getLayoutParams();
        if (layoutParams.width <= buttonMaxWidth) {
            layoutParams.width = buttonMaxWidth;
        }
        if (layoutParams.height <= buttonMaxHeight) {
            layoutParams.height = buttonMaxHeight;
        }
        layoutButtons();
    }

    /**
     * Only the indicator set and overlay receive the left index, not the marker layer;
     * setZoomLevel works the same way.
     */
    public void setLeft(int left) {
        this.leftIndex = left;
        this.chartEngine.setLeftIndex(left);
        this.overlayRenderer.setLeftIndex(this.leftIndex);
    }

    public void setZoomLevel(int level) {
        this.zoomLevel = level;
        this.chartEngine.setZoomLevel(level);
        this.overlayRenderer.setZoomLevel(this.zoomLevel);
    }

    /**
     * Must run before setRegions, layoutButtons or drawChart, which read chartData. Button sizes
     * are recomputed from the asset images on each call.
     */
    public void bindChartData(ChartContext chartData2) {
        this.chartData = chartData2;
        setupCloseButton();
        this.chartEngine.bindProperties(chartData2.getChild(0));     //set Indicator Info.
        this.overlayRenderer.bindProperties(chartData2.getChild(1));
        this.markerLayer.bindProperties(chartData2.getChild(2));     //set Assistance Info.
    }

    public void setOverlayRange(int startIndex, int count) {
        this.overlayRenderer.setRange(startIndex, count);
    }

    public void setRenderMode(int mode) {
        this.chartEngine.setRenderMode(mode);
    }

    protected void setMarkerStyle(String name, AssistanceConfig style) {
        this.markerLayer.setAssistance(name, style);
    }

    protected void setSeriesValues(String seriesType, ArrayList<Number> values) {
        this.chartEngine.setValues(seriesType, values);
    }

    protected void setSeriesStyle(String seriesName, IndicatorData data) {
        this.chartEngine.setIndicatorData(seriesName, data);
    }

    /**
     * The limits are always stored, but only the region at stage 0 has its scale updated here.
     */
    public void setRange(double min, double max) {
        this.chartEngine.setMinValue(min);
        this.chartEngine.setMaxValue(max);
        if (this.stage == 0) {
            this.chartEngine.updateScale();
        }
    }

    /**
     * The listener starts null. Set it before any callback or touch reaches this region, since the
     * forwarding methods call it without a check.
     */
    public void setListener(ChartListener listener) {
        this.listener = listener;
    }

    public void setStage(int s) {
        this.stage = s;
    }

    public void setGroup(int s) {
        this.group = s;
    }

    public void setTimeFrame(int frame) {
        this.timeFrame = frame;
        this.chartEngine.setTimeFrame(frame);
        this.overlayRenderer.setTimeFrame(this.timeFrame);
    }

    /**
     * Forwards the engine's selection range unchanged.
     */
    @Override
    public void onSelectionChanged(int start, int end, int totalCount) {
        this.listener.onSelectionChanged(start, end, totalCount);
    }

    /**
     * Follows the same flow as bindChartData, but calls updateProperties instead of bindProperties
     * on each layer.
     */
    public void updateChartData(ChartContext chartData) {
        this.chartData = chartData;
        setupCloseButton();
        this.chartEngine.updateProperties(chartData.getChild(0));
        this.overlayRenderer.updateProperties(chartData.getChild(1));
        this.markerLayer.updateProperties(chartData.getChild(2));
    }

    @Override
    public void onStageUpdate() {
        // Reports the region's stage number to the listener.
        this.listener.onRegionUpdated(this.stage);
    }

    /**
     * The overlay decides whether the touch hit something. The listener hears about it only when
     * handleTouch returns true.
     */
    public void handleTouch(ChartPoint point, int type, boolean isBuiltIn, boolean isActive) {
        if (this.overlayRenderer.handleTouch(point, type, isBuiltIn, isActive)) {
            this.listener.onRegionTouched(this.stage);
        }
    }

    public void reset() {
        this.chartEngine.reset();
    }

    /**
     * recalculate runs first so that the min and max passed to the overlay and marker layer
     * reflect the current data.
     */
    public void updateLayout() {
        this.chartEngine.recalculate();
        this.overlayRenderer.setValueRange(this.chartEngine.getMinValue(), this.chartEngine.getMaxValue());
        this.markerLayer.setValueRange(this.chartEngine.getMinValue(), this.chartEngine.getMaxValue());
        if (this.stage == 0) {
            this.chartEngine.updateScale();
        }
    }

    /**
     * Matches by tens: the registry id and each indicator id are rounded down to a multiple of 10.
     * A registry id of 234 therefore matches indicators 230 through 239. Returns true if any
     * indicator matches.
     */
    protected boolean hasSeries(String seriesIdentifier) {
        int mask = IndicatorRegistry.getInstance().getId(seriesIdentifier) / 10 * 10;
        boolean direction = false;
        for (int i = 0; i < this.chartEngine.getIndicatorCount(); i++) {
            if (this.chartEngine.getIndicator(i).getId() / 10 * 10 == mask) {
                direction = true;
            }
        }
        return direction;
    }

    /**
     * Uses the first indicator's mapping from x to index, so at least one indicator must exist.
     */
    protected int getIndexAt(float x) {
        return this.chartEngine.getIndicator(0).getIndexAt(x);
    }

    /**
     * Removes all five views that the constructor added to the container.
     */
    public void removeButtons() {
        this.container.removeView(this.closeButton);
        this.container.removeView(this.resizeButton);
        this.container.removeView(this.sortButton);
        this.container.removeView(this.expandButton);
        this.container.removeView(this.sortHandleButton);
    }

    /**
     * Draw order matters because later layers paint over earlier ones. Markers sit over the
     * overlay, and the engine's foreground goes on top of everything.
     */
    public void drawChart(Canvas canvas) {
        if (this.bottomRegion != null) {

            // Colour and width are saved here and set back after PaintState.restore, so the shared
            // paint leaves this block as it entered.
            int prevColor = this.paint.getColor();
            float prevWidth = this.paint.getStrokeWidth();
            if (this.group - 1 != this.stage) {
                // chart_region_line supplies the paint settings for the separator drawn along the
                // region's bottom edge.
                PaintState paintState = ChartManager.getInstance().getPaintState((HashMap) this.chartData.get("chart_region_line"));
                paintState.apply(this.paint);
                canvas.drawLine((float) this.bottomRegion.left, (float) this.bottomRegion.bottom, (float) this.bottomRegion.right, (float) this.bottomRegion.bottom, this.paint);
                paintState.restore(this.paint);
                this.paint.setColor(prevColor);
                this.paint.setStrokeWidth(prevWidth);
            }

            this.chartEngine.drawBackground(canvas);
            this.chartEngine.drawSeries(canvas);
            this.overlayRenderer.draw(canvas);
            this.markerLayer.draw(canvas);
            this.chartEngine.drawForeground(canvas);
        }
    }

    protected MarkerLayer getMarkerLayer() {
        return this.markerLayer;
    }

    public int getLeftIndex() {
        return this.leftIndex;
    }

    public int getZoomLevel() {
        return this.zoomLevel;
    }

    /**
     * Counts indicators per registry name. Ids named MA, MA and RSI give {MA=2, RSI=1}.
     */
    protected HashMap<String, Integer> getSeriesNames() {
        HashMap<String, Integer> map = new HashMap<>();
        IndicatorRegistry registry = IndicatorRegistry.getInstance();
        for (int i = 0; i < this.chartEngine.getIndicatorCount(); i++) {
            int type = this.chartEngine.getIndicator(i).getId();
            String typeName = IndicatorRegistry.getInstance().getName(type);
            if (map.get(typeName) == null) {
                map.put(registry.getName(type), 1);
            } else {
                int count = map.get(typeName).intValue();
                map.put(registry.getName(type), count + 1);
            }
        }
        return map;
    }

    protected OverlayRenderer getOverlayRenderer() {
        return this.overlayRenderer;
    }

    public void clearOverlay() {
        this.overlayRenderer.clear();
    }

    public int getSeriesCount() {
        return this.chartEngine.getValueCount();
    }

    protected IndicatorSet getChartEngine() {
        return this.chartEngine;
    }

    /**
     * Returns the config of the first marker whose type id matches the catalog id, or null if none
     * matches.
     */
    protected AssistanceConfig findMarkerStyle(String markerName) {
        int markerId = AssistanceCatalog.getInstance().getId(markerName);
        for (int i = 0; i < this.markerLayer.getMarkerCount(); i++) {
            if (this.markerLayer.getMarker(i).getTypeId() == markerId) {
                return this.markerLayer.getMarker(i).getConfig();
            }
        }
        return null;
    }

    /**
     * Compares each indicator id, rounded down to tens, with the registry id as given. It returns
     * the first match's values, or null. A registry id of 230 matches an indicator 234.
     */
    protected ArrayList<Number> findSeriesValues(String seriesName) {
        int seriesId = IndicatorRegistry.getInstance().getId(seriesName);
        for (int i = 0; i < this.chartEngine.getIndicatorCount(); i++) {
            if (this.chartEngine.getIndicator(i).getId() / 10 * 10 == seriesId) {
                return this.chartEngine.getIndicator(i).getValues();
            }
        }
        return null;
    }

    /**
     * Uses an exact id match, unlike findSeriesValues, and returns the first match's data or null.
     */
    protected IndicatorData findSeriesStyle(String seriesName) {
        int seriesId = IndicatorRegistry.getInstance().getId(seriesName);
        for (int i = 0; i < this.chartEngine.getIndicatorCount(); i++) {
            if (this.chartEngine.getIndicator(i).getId() == seriesId) {
                return this.chartEngine.getIndicator(i).getIndicatorData();
            }
        }
        return null;
    }
}
