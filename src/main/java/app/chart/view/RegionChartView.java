/*
 * Draws a stock chart as a vertical stack of ChartRegion panels over one plot area, framed by
 * optional left and right price axes and a bottom time axis, and keeps its layout and indicator
 * setup in the ChartContext tree chartProperties. Structural edits follow one order: change the
 * tree, clearRegions, attach, reloadRegions(true), savePreferences, invalidate. Data enters
 * through createNewChart, updateCurrentData and applyItemUpdate, which may re-anchor the shown
 * index range viewStart..viewEnd that updateViewRange pushes to every region. onTouchEvent,
 * scrollByDrag and zoomBy share the touch fields touchX, touchY, touchMode and pinchDistance.
 */
package app.chart.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.chart.app.AppHolder;
import app.chart.config.AppConstants;
import app.chart.control.PopupLayout;
import app.chart.core.ChartContext;
import app.chart.core.ChartManager;
import app.chart.core.ConfigManager;
import app.chart.data.AssistanceCatalog;
import app.chart.data.IndicatorRegistry;
import app.chart.model.Bounds;
import app.chart.model.ChartPoint;
import app.chart.model.FontConfig;
import app.chart.model.PaintState;
import app.chart.geom.SortButton;
import app.chart.util.ChartDrawer;
import app.chart.util.ChartMath;
import app.chart.util.LayoutUtil;
import app.chart.util.ThemeColors;
import app.chart.util.UiMetrics;
import app.chart.view.indicator.IndicatorSeries;
import app.chart.view.indicator.IndicatorSet;
import app.chart.view.model.AssistanceConfig;
import app.chart.view.model.ChangeEvent;
import app.chart.view.model.ChartCodeItem;
import app.chart.view.model.ChartDataSet;
import app.chart.view.model.ChartDataRow;
import app.chart.view.model.ChartSeries;
import app.chart.view.model.ChartSeriesUtil;
import app.chart.view.model.ChartTimeline;
import app.chart.view.model.IndicatorData;
import app.chart.view.model.InfoBoardLine;
import app.chart.view.model.InfoBoardModel;
import app.chart.view.model.PriceLabel;
import app.chart.view.render.ChartRenderer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stacks ChartRegion regions over one shared plot area. Region i is always paired with
 * chartProperties child i, and region heights and tops are persisted in those children. Touches
 * become drag scrolling, pinch zoom, region moves and resizes, and overlay item edits.
 */
public class RegionChartView extends FrameLayout implements ChartListener {
    /**
     * Receives multi-chart touch notices and requests for older data. It must be set before
     * touches reach a multi chart, because ACTION_DOWN calls it directly there; scrollByDrag and
     * zoomBy skip it when null.
     */
    RegionChartListener touchCallback;
    /**
     * One ChartRegion per displayed child of chartProperties, in the same order; removal and
     * reordering change both together.
     */
    ArrayList<ChartRegion> regions = new ArrayList<>();
    private HashMap<String, Object> settings;
    /**
     * Primary and secondary series (the boolean passed to getSeries) with their rows; replaced by
     * setChartData and clearChartData and handed to every region after each change.
     */
    ChartDataSet chartData;
    /**
     * Persisted settings: the root holds view-wide flags, and child i describes region i, with
     * child 0 as its series list, child 1 as its label node and child 2, when present, as its
     * assistance list.
     */
    ChartContext chartProperties;
    private GestureDetector gestureDetector;
    /**
     * Shared with every ChartRegion through its constructor, so the drawing helpers here save and
     * restore the color, style, stroke width or text size they change.
     */
    private Paint paint;
    /**
     * Invalidated after touches, scrolls, zooms and resizes instead of this view, so the redraw
     * covers the enclosing view as well.
     */
    private View parentView;
    private Context hostContext;
    /**
     * Index of this chart in its owner; compared with focusedIndex to pick the border stroke and
     * passed back through touchCallback.
     */
    private int position;
    TaskPoster dataFactory;
    /**
     * Colors applied by index to the series of a dual chart when addCodeItem rebuilds its tree;
     * entry i colors series i, so when not empty it needs at least as many entries as there are
     * primary series.
     */
    private ArrayList<String> indicatorColors;
    private ChartCallback dataCallback;
    private Bounds chartRect;       // 차트뷰 전체 bounds
    private Bounds leftAxisRect;    // 왼쪽가격축 bounds
    private Bounds rightAxisRect;   // 오른쪽가격축 bounds
    private Bounds footerRect;    // 하단시간축박스 bounds
    private Bounds plotRect;        // 플롯영역 bounds(틱축과 영역을 제외한 각 지표영역들의 bounds)
    /**
     * Posts a DataChangeListener after each real-time change applied in applyItemUpdate.
     */
    private ChartPoster handler;
    private AppHolder resourceLoader;
    /**
     * Overlay item picked by the last ACTION_DOWN hit test, or null; the target of moveBy and
     * resizeBy while a drag edits it.
     */
    private ChartRenderer selectedItem;
    private SortButton sortButton;
    /**
     * Ids of regions reported through onRegionTouched. reloadRegions adopts the list object stored
     * under view_manager_estimate_list_item, saveEstimateList stores it back, and undoRegionChange
     * pops from its end.
     */
    private ArrayList<String> estimateItems = new ArrayList<>();
    private boolean sortEnabled =true;
    /**
     * Position of the chart that gets the select border; the border changes only when the root
     * holds more than one child.
     */
    private int focusedIndex = 0;
    /**
     * Share of the plot height the selected region keeps in a non-dual layout;
     * normalizeRegionHeights enlarges it to exactly this share when it falls below.
     */
    private double minHeightRatio = 0.34;
    /**
     * Last touch point in view coordinates; -1 means no tracked touch, which also hides the info
     * board and its crosshair.
     */
    private float touchX = -1, touchY = -1;
    /**
     * Finger distance at the previous pinch event, or -1 until the first two-pointer move sets a
     * baseline.
     */
    private double pinchDistance = -1;
    /**
     * Half-open range of data indexes on screen, viewStart inclusive and viewEnd exclusive.
     * Regions receive viewEnd through setLeft and viewStart through setZoomLevel.
     */
    int viewStart = 0, viewEnd = 0;
    private int chartIndex;
    /**
     * Series count of the selected region, set by reloadRegions. A positive value moves both ends
     * of each range reset forward by it, so viewEnd lies that many indexes past the last row.
     */
    private int shiftCount = 0;
    private Rect globalRect;
    /**
     * 0 idle, 1 one-finger drag scrolling, 2 pinch zooming. A pinch keeps 2 until ACTION_UP, so
     * lifting one finger does not start a scroll.
     */
    private int touchMode = 0;
    private boolean isRotated90 = false;
    /**
     * Set from outside: 2 makes isDualChart true once regions exist, 1 makes isMultiChart true.
     */
    private int chartType;
    private boolean isPaused;
    /**
     * Shallow copy of the tree's settings and items, taken when a main indicator with id below 100
     * is replaced by one of 100 or more; addIndicator restores it on the way back and single-chart
     * savePreferences writes it to the secondary file.
     */
    private ChartContext pendingProperties;
    private Typeface typeface = null;
    /**
     * infoBoardActive is cleared on each ACTION_UP; while it or the root flag
     * chartview_information_board_mode is true, moves steer the crosshair instead of scrolling.
     * infoBoardMode gates showStatusBarWindow and is mirrored into the root.
     */
    boolean infoBoardActive = false, infoBoardMode = false;
    /**
     * Chosen by hitTestItem on ACTION_DOWN: a hitTest hit sets isResizingItem, a path hit sets
     * isMovingItem, and a miss clears both.
     */
    boolean isMovingItem, isResizingItem;
    /**
     * Region whose move or resize button is held, or -1; while either is set drawContent shows the
     * matching preview instead of the info board.
     */
    private int movingRegionIndex = -1, resizingRegionIndex = -1;
    boolean hasRotation;
    /**
     * Data index marked by the dual-chart controller line; createNewChart resets it to 0.
     */
    int selectedSeries = 0;
    /**
     * False while createNewChart builds a series, so applyItemUpdate ignores changes until a load
     * completes.
     */
    private boolean needsRefresh = false;
    boolean isDispatching = false;
    private PopupLayout statusBarPopup = null;
    /**
     * Items per scrollView step and the index spacing of labels in drawTimeTicks.
     */
    private final int scrollStep = 20;

    /**
     * Builds the view in a fixed order: sort button, font, regions built from the tree before any
     * layout exists, then saved codes restored. chartType is still 0 here, so addCodeItem does not
     * take its dual-chart rebuild from this constructor.
     */
    public RegionChartView(Context context, View view, ChartContext chartProperties, int pos) {
        super(context);
        this.settings = ConfigManager.getInstance().getSettings();

        parentView = view;

        hostContext = context;
        position = pos;

        gestureDetector = new GestureDetector(context, new GestureListener(this));

        indicatorColors = new ArrayList<>();
        globalRect = new Rect();
        paint = new Paint();
        paint.setAntiAlias(true);

        sortButton = new SortButton(context);
        sortButton.setLayoutParams(new FrameLayout.LayoutParams(30, 30, Gravity.TOP));
        addView(sortButton);
        sortButton.setOnTouchListener(new ChartTouchListener(this));

        // typeface is an instance field set to null above, so the asset font is loaded on every
        // construction; any failure falls back to the default face.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "font/NanumBarunGothic.ttf");
            } catch (Exception e) {
                typeface = Typeface.DEFAULT;
            }
        }
        paint.setTypeface(typeface);

        resourceLoader = AppHolder.getInstance();
        chartData = new ChartDataSet();
        regions = new ArrayList<>();
        this.chartProperties = chartProperties;
        chartProperties.attach(chartProperties, true);
        // Passing false skips refreshRegions, since plotRect is only computed in onLayout; heights
        // are normalized on the first layout.
        reloadRegions(false);
        chartProperties.setDirty(false);

        // Recreates the code items written by saveCodes, adding one series to chartData per stored
        // code.
        loadIndicatorColors();

        dataFactory = new TaskPoster();
        handler = new ChartPoster();

        // The flag is optional in the tree; when absent infoBoardMode keeps its default false.
        if (chartProperties.getRoot().get("chartview_indicator_setting_window_mode") != null)
            infoBoardMode = ((boolean) chartProperties.getRoot().get("chartview_indicator_setting_window_mode"));
    }

    /**
     * Returns the first region whose top rect ends below y. Example: top-rect bottoms 200 and 400
     * give 0 for y 150 and 1 for y 300; a y past every region falls back to 0, not to the last
     * region.
     */
    private int findRegionIndex(double y) {
        for (int i = 0; i < regions.size(); i++)
            if (y < regions.get(i).getTopRect().bottom)
                return i;

        return 0;
    }

    /**
     * Layouts of all regions are refreshed in a pass of their own before tick labels and charts
     * read region geometry; tick labels are painted before the regions and the dual-chart
     * controller after them.
     */
    private void drawContent(final Canvas canvas) {
        drawFrame(canvas);
        if (regions.size() == 0)
            return;

        int i;
        for (i = 0; i < regions.size(); i++)
            regions.get(i).updateLayout();

        drawTickLabels(canvas);
        for (i = 0; i < regions.size(); i++)
            regions.get(i).drawChart(canvas);

        drawController(canvas);

        // The three overlays exclude each other: an active resize line wins, then a region move
        // preview, and only with neither does the info board draw.
        if (!drawResizeLine(canvas))
            if (!drawMoveRegion(canvas))
                drawInfoBoard(canvas);
    }

    /**
     * Treats each child's chart_region_height as a weight, fills zero weights with a default, and
     * scales all of them to fill plotRect.height, writing back pixel heights and stacked tops.
     * Example, non-dual, plot 600, three zero heights: each becomes 600/5 = 120, ratio 600/360;
     * the selected region would get 200, below 0.34*600 = 204, so its weight grows to 120 + (122.4
     * - 120)/0.66 ≈ 123.6, which is exactly 34% of the new total, about 204 px.
     */
    private void normalizeRegionHeights() {
        // Nothing to scale against before the first layout.
        if (plotRect == null)
            return;

        int selectedIndex = getSelectedIndicatorIndex();
        if (chartProperties.size() <= selectedIndex)
            return;

        double selectedHeight = ((Number) chartProperties.getChild(selectedIndex).get("chart_region_height")).doubleValue();
        double totalHeight = 0;
        double value;

        for (int i = 0; i < chartProperties.size(); i++) {
            value = ((Number) chartProperties.getChild(i).get("chart_region_height")).doubleValue();
            // A dual chart splits the plot evenly; otherwise each zero region gets 1/(size + 2) of
            // the plot before scaling.
            if (value == 0) {
                if (isDualChart())
                    value = plotRect.height / (double) chartProperties.size();
                else
                    value = plotRect.height / (double) (chartProperties.size() + 2);
                chartProperties.getChild(i).put("chart_region_height", value);
            }
            totalHeight += value;
        }

        double ratio = plotRect.height / totalHeight;
        /* DualChart가 아니면서 선택된 영역이 최소 높이비율보다 낮으면 ratio 보정 */
        if (!isDualChart() && selectedHeight * ratio < plotRect.height * minHeightRatio) {
            // Solves for the weight w with w / (total - old + w) = minHeightRatio, then recomputes
            // the total and ratio from the updated weights.
            chartProperties.getChild(selectedIndex).put("chart_region_height",
                    selectedHeight + ((totalHeight * minHeightRatio - selectedHeight) / (1.0d - minHeightRatio)));

            totalHeight = 0;
            for (int i = 0; i < chartProperties.size(); i++)
                totalHeight += ((Number) chartProperties.getChild(i).get("chart_region_height")).doubleValue();
            ratio = plotRect.height / totalHeight;
        }

        // After this loop the stored heights are pixels summing to plotRect.height, so a later
        // call keeps the ratio at 1 unless a height is zero or the selected one is below the
        // minimum.
        double top = 0;
        for (int i = 0; i < chartProperties.size(); i++) {
            double height = ((Number) chartProperties.getChild(i).get("chart_region_height")).doubleValue() * ratio;
            chartProperties.getChild(i).put("chart_region_top", top);
            chartProperties.getChild(i).put("chart_region_height", height);

            top += height;
        }

        // Pushes the chart and plot frames to every region after the tree values changed.
        for (ChartRegion region : regions)
            region.setRegions(chartRect, plotRect);

        invalidate();
    }

    // 외곽 그리기 : 좌우 가격틱축 그리기, 하단 시간틱축 그리기, 외곽라인 그리기
    private void drawFrame(Canvas canvas) {
        // Saves color, style and stroke width of the shared paint because the axis and boundary
        // states below change them; all three are restored at the end.
        int originColor = paint.getColor();
        Paint.Style originStyle = paint.getStyle();
        float originStrokeWidth = paint.getStrokeWidth();

        paint.setColor(ThemeColors.getInstance().getColor((String) chartProperties.get("view_manager_boundary_fill_color"), ""));
        paint.setStyle(Paint.Style.FILL);
        ChartDrawer.fillRect(canvas, chartRect, paint);

        PaintState priceStrokeState = ChartManager.getInstance().getPaintState((HashMap) chartProperties.get("view_manager_price_tick_line"));
        int priceLineColor = priceStrokeState.color;
        int priceFillColor = ThemeColors.getInstance().getColor((String) chartProperties.get("view_manager_price_tick_fill_color"), "");

        // Draws separators on the inner edges of both price axes but fills only the right axis
        // background; the left axis keeps the view fill.
        priceStrokeState.apply(paint);
        canvas.drawLine((float) leftAxisRect.right, (float) leftAxisRect.top, (float) leftAxisRect.right, (float) leftAxisRect.bottom, paint);
        canvas.drawLine((float) rightAxisRect.left, (float) rightAxisRect.top, (float) rightAxisRect.left, (float) rightAxisRect.bottom, paint);
        paint.setColor(priceFillColor);
        ChartDrawer.fillRect(canvas, rightAxisRect, paint);
        priceStrokeState.restore(paint);

        PaintState bottomTickLineState = ChartManager.getInstance().getPaintState((HashMap) chartProperties.get("view_manager_bottom_tick_stroke_line"));
        int bottomTickLineColor = bottomTickLineState.color;
        int bottomTickFillColor = ThemeColors.getInstance().getColor((String) chartProperties.get("view_manager_bottom_tick_fill_color"), "");

        bottomTickLineState.apply(paint);
        // Line separating the plot from the time axis along plotRect.bottom.
        canvas.drawLine((float) plotRect.left, (float) plotRect.bottom, (float) plotRect.right, (float) plotRect.bottom, paint);
        bottomTickLineState.restore(paint);

        // 차트뷰 Outer boundary stroke
        PaintState boundaryState = ChartManager.getInstance().getPaintState((HashMap) chartProperties.get("view_manager_boundary_stroke_line"));
        // The select stroke is used only when the root has more than one child and this chart's
        // position equals focusedIndex, marking the focused chart among several.
        if (chartProperties.getRoot().size() != 1) if (position == focusedIndex)
            boundaryState = ChartManager.getInstance().getPaintState((HashMap) chartProperties.get("view_manager_select_boundary_stroke_line"));

        boundaryState.apply(paint);
        ChartDrawer.fillRect(canvas, chartRect, paint);
        boundaryState.restore(paint);
        paint.setStyle(originStyle);
        paint.setColor(originColor);
        paint.setStrokeWidth(originStrokeWidth);
    }

    /**
     * Labels each month change among the shown dates, read as yyyyMMdd; a year change adds the
     * year right-aligned before the tick. Example: 20231229 then 20240102 draws 2024 ending at the
     * tick and " 01" starting at it. Starting at start + 1 keeps dates[i - 1] valid, and dates
     * shorter than 6 characters are skipped.
     */
    private void drawDayTicks(Canvas canvas) {
        if (chartData.getSeries(true, 0) == null)
            return;

        int length = chartData.getSeries(true, 0).getDataRow().getRows() != null ? chartData.getSeries(true, 0).getDataRow().getRows().length : 0;
        IndicatorSeries primarySeries = regions.get(getSelectedIndicatorIndex()).getChartEngine().getSeries(0);
        String[] dates = primarySeries.getTimeline().getDates();
        int start = Math.max(primarySeries.getStart(), 0) + 1;
        int end = Math.min(primarySeries.getEnd(), length);
        double gapBoundary = plotRect.left;

        String previous;
        String current;
        for (int i = start; i < end; i++) {
            previous = dates[i - 1];
            if (previous.length() < 6)
                continue;

            previous = previous.substring(4,6);
            current = dates[i];
            if (current.length() < 6)
                continue;

            current = current.substring(4,6);
            if (!previous.equals(current)) {
                if (!dates[i].substring(0, 4).equals(dates[i - 1].substring(0, 4)))
                    gapBoundary = drawTickLabel(canvas, dates[i].substring(0, 4), i, gapBoundary, Paint.Align.RIGHT);

                gapBoundary = drawTickLabel(canvas, " " + dates[i].substring(4, 6), i, gapBoundary, Paint.Align.LEFT);
            }
        }
    }

    /**
     * Uses the primary series when it has rows, the secondary otherwise, and picks a tick style
     * from its realtime key: 0 borrows the other side's key, below 1 counts as 361, 366 and above
     * draws every-20th time labels, 361, 362 and 363 select day, quarter and year ticks, and other
     * keys go to drawAutoTicks.
     */
    private void drawTickLabels(final Canvas canvas) {
        if (!isIndicatorReady())
            return;

        boolean isPrimary = true;
        if (chartData.getSeriesCount(true) == 0) {
            if (chartData.getSeriesCount(false) == 0)
                return;
            else
                isPrimary = false;
        }

        if (chartData.getSeries(true, 0) == null || chartData.getSeries(true, 0).getDataRow().getRows() == null
                || chartData.getSeries(true, 0).getDataRow().getRows().length == 0) {
            if (chartData.getSeries(false, 0) == null || chartData.getSeries(false, 0).getDataRow().getRows() == null
                    || chartData.getSeries(false, 0).getDataRow().getRows().length == 0)
                return;
            else
                isPrimary = false;
        }

        Paint.Align originAlign = paint.getTextAlign();
        int realtimeKey = chartData.getSeries(isPrimary, 0).getRealtimeKey();
        if (realtimeKey == 0 && (chartData.getSeries(!isPrimary, 0) != null))
            realtimeKey = chartData.getSeries(!isPrimary, 0).getRealtimeKey();

        if (realtimeKey < 1)
            realtimeKey = 361;

        if (realtimeKey >= 366) {
            drawTimeTicks(canvas);
            return;
        }

        switch (realtimeKey) {
            case 361:   drawDayTicks(canvas);       break;
            case 362:   drawQuarterTicks(canvas);   break;
            case 363:   drawYearTicks(canvas);      break;
            default:    drawAutoTicks(canvas);      break;
        }

        paint.setTextAlign(originAlign);
    }

    // 하단 기간틱 그리기
    private double drawTickLabel(Canvas canvas, final String label, int dataIndex, double prevRight, Paint.Align align) {
        // Positions come from the tick bounds of region 0's first series. The grid line at the
        // tick's left edge is drawn on every call, the label only when it clears prevRight, the
        // right edge of the last label; the return value is the edge for the next call. Example:
        // LEFT at 200 with width 30 returns 230; a following LEFT at 220 is skipped and returns
        // 230 again, though its grid line still appears.
        Bounds[] tickRects = regions.get(0).getChartEngine().getSeries(0).getTickBounds();
        if (regions.size() == 0) return -1;

        float dataCenter = (float) (tickRects[dataIndex].left);
        PaintState timeGridLineState = ChartManager.getInstance().getPaintState((HashMap) chartProperties.get("view_manager_time_grid_line"));
        timeGridLineState.apply(paint);
        canvas.drawLine(dataCenter, (float) chartRect.top , dataCenter, (float) chartRect.bottom, paint);
        timeGridLineState.restore(paint);

        paint.setTextAlign(align);

        FontConfig fontConfig = ChartManager.getInstance().getFontConfig((HashMap) chartProperties.get("view_manager_bottom_tick_font"));
        float originTextSize = paint.getTextSize();
        fontConfig.apply(paint);

        paint.setTypeface(UiMetrics.typeface);

        // ascent() is negative, so subtracting half of it below puts the baseline under the
        // footer's middle, roughly centering the glyphs.
        int fontHeight = (int) Math.ceil(paint.ascent());
        int labelWidth = (int) Math.ceil(paint.measureText(label));
        // Each alignment has its own overlap test because the text spans [x, x+w], [x-w/2, x+w/2]
        // or [x-w, x] around the tick.
        if (align == Paint.Align.LEFT) {
            if (prevRight > dataCenter) {
                paint.setTextSize(originTextSize);
                return prevRight;
            }
        } else if (align == Paint.Align.CENTER) {
            if (prevRight >= dataCenter - labelWidth / 2) {
                paint.setTextSize(originTextSize);
                return prevRight;
            }
        } else if (align == Paint.Align.RIGHT) {
            if (prevRight > dataCenter - labelWidth) {
                paint.setTextSize(originTextSize);
                return prevRight;
            }
        }

        canvas.drawText(label, dataCenter, (float) ((footerRect.top+footerRect.bottom)/2.0D - (double) (fontHeight / 2)), paint);
        paint.setTextSize(originTextSize);

        if (align == Paint.Align.LEFT)
            return dataCenter + labelWidth;
        else if (align == Paint.Align.CENTER)
            return dataCenter + labelWidth / 2;
        else if (align == Paint.Align.RIGHT)
            return dataCenter;
        else
            return dataCenter;
    }

    /**
     * Opens the settings popup as an application panel on the host window, sized from 460 and 552
     * through UiMetrics.toPixels, centered and dimming what lies behind at 0.5. Nothing happens
     * unless infoBoardMode is on; hostContext must be an Activity, whose window manager adds the
     * view.
     */
    final void showStatusBarWindow() {
        if (infoBoardMode) {
            if (chartProperties != null) {
                statusBarPopup = new PopupLayout(hostContext, chartProperties);
                // Reads the platform status bar height by resource name and uses it as the panel's
                // y offset.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = getContext().getResources().getDimensionPixelSize(resourceId);
                WindowManager.LayoutParams prarms = new WindowManager.LayoutParams(UiMetrics.toPixels(460,true), UiMetrics.toPixels(552,false), 0, statusBarHeight, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, 0, PixelFormat.TRANSLUCENT);
                prarms.gravity = Gravity.CENTER;
                prarms.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                prarms.dimAmount = 0.5f;
                prarms.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;

                ((Activity)hostContext).getWindow().getWindowManager().addView(statusBarPopup, prarms);
            }
        }
    }

    // 차트영역에 터치중이면 region선택된 dataIndex 에서 표시돼야할 모든 데이터를 infoboard로 표시
    private boolean drawInfoBoard(Canvas canvas) {
        // Requires the root flag chartview_information_board_mode to be present, since it is
        // unboxed here. The board shows while a touch is tracked and either that flag or
        // infoBoardActive is set.
        boolean infoBoardModeActivation = (boolean)chartProperties.getRoot().get("chartview_information_board_mode");
        if (!infoBoardActive && !infoBoardModeActivation) return false;
        if (touchX == -1 || touchY == -1) return false;

        float originTextSize = paint.getTextSize();
        float originStrokeWidth = paint.getStrokeWidth();
        int originColor = paint.getColor();

        // 가이드라인 그리기
        int selectedRegion = findRegionIndex(touchY);
        if (selectedRegion < 0 || selectedRegion >= regions.size()) return false;
        PaintState guideLineState = ChartManager.getInstance().getPaintState((HashMap) chartProperties.get("view_manager_information_board_cross_line"));

        // The crosshair is drawn before the readiness check, so it can appear without a board.
        guideLineState.apply(paint);
        canvas.drawLine(touchX, (float) plotRect.top, touchX, (float) plotRect.bottom, paint);
        canvas.drawLine((float) plotRect.left, touchY, (float) plotRect.right, touchY, paint);
        guideLineState.restore(paint);

        if (!isIndicatorReady())
            return false;

        // infoboard에 표시할 문자열 얻기. 길이가 긴 문자열은 가장 긴 항목 선별용.
        int index = regions.get(selectedRegion).getIndexAt(touchX);
        InfoBoardModel model = new InfoBoardModel();
        model.x = touchX;
        model.y = touchY;
        model.index = index;

        // 날짜 시간 접목
        String longString = "";
        // Date and time lines are added only when index lies in [viewStart, viewEnd), since
        // regions hold viewEnd as their left index and viewStart as their zoom level.
        if (index >= regions.get(0).getLeftIndex() || index < regions.get(0).getZoomLevel()) {
        } else {
            ChartTimeline timeline = regions.get(getSelectedIndicatorIndex()).getChartEngine().getSeries(0).getTimeline();
            InfoBoardLine infoLine = new InfoBoardLine();
            infoLine.label = String.valueOf(ConfigManager.getInstance().getValue(settings, new String[]{"Date"}));
            if (index < timeline.getDates().length)
                infoLine.value = LayoutUtil.formatDate(timeline.getDates()[index], "yyyyMMdd", "yyyy.MM.dd");

            // Candidate for the widest line, later measured to size the board; the tab pair
            // separates value and label in the measured text.
            String tempString = String.format("%s\t\t%s", infoLine.value, infoLine.label); // 가장 긴 문자열 찾기 위한 비교대상 문자열
            if (tempString.length() > 0)
                longString = tempString;
            model.lines.add(infoLine);

            // A time line follows only when the timeline has a non-empty time at that index.
            if (timeline.getTimes().length > index) {
                if (timeline.getTimes()[index] != null && timeline.getTimes()[index].length() != 0) {
                    infoLine = new InfoBoardLine();
                    infoLine.label = String.valueOf(ConfigManager.getInstance().getValue(settings, new String[]{"Time"}));
                    infoLine.value = LayoutUtil.formatDate(timeline.getTimes()[index], "HHmmss", "HH:mm:ss");

                    tempString = String.format("%s\t\t%s", infoLine.value, infoLine.label);
                    if (tempString.length() > longString.length())
                        longString = tempString;
                    model.lines.add(infoLine);
                }
            }
        }

        FontConfig fontConfig = ChartManager.getInstance().getFontConfig((HashMap) chartProperties.get("view_manager_information_board_font"));
        PaintState lineState = ChartManager.getInstance().getPaintState((HashMap) chartProperties.get("view_manager_information_board_line"));
        int fillColor = ThemeColors.getInstance().getColor((String) chartProperties.get("view_manager_information_board_fill_color"), "");
        lineState.apply(paint);

        paint.setTextSize(fontConfig.size);
        // Adds one line per visible series value across every region, pairing values with labels
        // by position up to the shorter array; values equal to -1E20 produce no line.
        for (int i = 0; i < regions.size(); i++) {
            IndicatorSet engine = regions.get(i).getChartEngine();
            for (int j = 0; j < engine.getIndicatorCount(); j++) {
                IndicatorSeries series = engine.getSeries(j);
                if (series.isVisible()) {
                    double[] values = series.getValues(index);
                    if (values != null) {
                        String[] names = series.getLabels();
                        String format = series.getFormat();

                        for (int k = 0; k < Math.min(values.length, names.length); k++) {
                            InfoBoardLine infoLine = new InfoBoardLine();
                            if (values[k] != -1E20) {
                                infoLine.value = String.format(format, values[k]);
                                infoLine.label = names[k];

                                // 가장 긴 문자열 찾기 위한 비교대상 문자열
                                // 항목의 우측정렬을 위해서
                                String tempString = String.format("%s\t\t%s", infoLine.value, infoLine.label);
                                // Here the widest line is chosen by measured pixel width, while
                                // the date and time lines above compared character counts.
                                if (paint.measureText(tempString) >= paint.measureText(longString))
                                    longString = tempString;

                                model.lines.add(infoLine);
                            }
                        }
                    }
                }
            }
        }

        int length = model.lines.size();
        // No lines means no board, and false lets drawContent know nothing was drawn.
        if (length == 0) return false;

        paint.setTypeface(UiMetrics.boldTypeface);
        // Row height is the bold font's full height plus 10 px spacing; the board is rows times
        // that high.
        int fontHeight = (int) Math.ceil(paint.descent()) - (int) Math.ceil(paint.ascent());

        int lineSpace = 10;
        float rowHeight = fontHeight + lineSpace;
        double totalHeight = rowHeight * length;
        double fullWidth = Math.ceil(paint.measureText(longString));
        // The board sits 10 px from the top, at the left by default, 20 px wider than the text;
        // when the touch is in the left half of the plot it moves right so its right edge is 10 px
        // inside plotRect.right. Example: plot 0..800 and touchX 300 put it on the right.
        Bounds infoBoardBounds = new Bounds(10, 10, (int) fullWidth + 20, totalHeight);
        if (plotRect.left + plotRect.width / 2 >= touchX)
            infoBoardBounds = new Bounds(plotRect.right - 10 - (int) fullWidth - 20, 10, (int) fullWidth + 20, totalHeight);

        paint.setColor(fillColor);
        ChartDrawer.drawBox(canvas, infoBoardBounds, paint, fillColor, lineState.color);
        lineState.restore(paint);

        paint.setColor(fontConfig.color);
        // First baseline lies one font height below the board top; each drawn row advances by
        // rowHeight.
        double currentY = infoBoardBounds.top + fontHeight;
        for (int i = 0; i < model.lines.size(); i++) {
            if (model.lines.get(i).label != null) {
                // The first line, the date when shown, gets a bold label; later labels use the
                // regular face, while values use bold.
                if (i == 0) {
                    paint.setTypeface(UiMetrics.boldTypeface);
                } else {
                    paint.setTypeface(UiMetrics.typeface);
                }
                ChartDrawer.drawText(canvas, model.lines.get(i).label, (float) (infoBoardBounds.left+10), (float) (currentY), paint, Paint.Align.LEFT);
                if (model.lines.get(i).value != null) {
                    paint.setTypeface(UiMetrics.boldTypeface);
                    ChartDrawer.drawText(canvas, model.lines.get(i).value, (float) (infoBoardBounds.right-10), (float) (currentY), paint, Paint.Align.RIGHT);
                    currentY += rowHeight;
                } else {  //data 없는 label인경우 한칸 띄움
                    currentY += rowHeight;
                }
            } else {
                if (model.lines.get(i).value != null) {
                    paint.setTypeface(UiMetrics.boldTypeface);
                    ChartDrawer.drawText(canvas, model.lines.get(i).value, (float) (infoBoardBounds.right-10), (float) (currentY), paint, Paint.Align.RIGHT);
                    currentY += rowHeight;
                }
            }
        }

        // paint 상태 복원
        paint.setTextSize(originTextSize);
        paint.setStrokeWidth(originStrokeWidth);
        paint.setColor(originColor);

        return true;
    }

    /**
     * Labels places where the part of a time value above its last four digits changes. Example:
     * 231231 then 240102 give 23 and 24 and draw " 24". Non-empty entries are parsed as integers,
     * so they must be all digits; empty ones are skipped.
     */
    private void drawMonthTicks(Canvas canvas) {
        int length = chartData.getSeries(true, 0).getDataRow().getRows() != null ? chartData.getSeries(true, 0).getDataRow().getRows().length : 0;
        IndicatorSeries primarySeries = regions.get(getSelectedIndicatorIndex()).getChartEngine().getSeries(0);
        String[] times = primarySeries.getTimeline().getTimes();
        int start = Math.max(primarySeries.getStart(), 0) + 1;
        int end = Math.min(primarySeries.getEnd(), length);
        double gapBoundary = plotRect.left;

        end = Math.min(end, times.length);
        for (int i = start; i < end; i++) {
            String previous = times[i - 1];
            String current = times[i];
            if (previous.length() != 0 && current.length() != 0) {
                int prevDate = Integer.parseInt(previous);
                int currDate = Integer.parseInt(current);
                int prevYear = prevDate / 10000;
                int currYear = currDate / 10000;
                if (prevYear != currYear) {
                    gapBoundary = drawTickLabel(canvas, String.format(" %02d", currYear), i, gapBoundary, Paint.Align.LEFT);
                }
            }
        }
    }

    /**
     * A timeline periodType of 10 or more gets drawMonthTicks, smaller values get
     * drawTimeOfDayTicks.
     */
    private void drawAutoTicks(Canvas canvas) {
        if (chartData.getSeries(true, 0).getTimeline().periodType >= 10)
            drawMonthTicks(canvas);
        else
            drawTimeOfDayTicks(canvas);
    }

    /**
     * Labels each change in the first four characters of the date, skipping entries shorter than
     * 6. Example: 20231228 then 20240102 draws " 2024".
     */
    private void drawYearTicks(Canvas canvas) {
        int length = chartData.getSeries(true, 0).getDataRow().getRows() != null ? chartData.getSeries(true, 0).getDataRow().getRows().length : 0;
        IndicatorSeries primarySeries = regions.get(getSelectedIndicatorIndex()).getChartEngine().getSeries(0);
        String[] dates = primarySeries.getTimeline().getDates();
        int start = Math.max(primarySeries.getStart(), 0) + 1;
        int end = Math.min(primarySeries.getEnd(), length);
        double gapBoundary = plotRect.left;

        String current;
        for (int i = start; i < end; i++) {
            if (dates[i - 1].length() < 6 || dates[i].length() < 6)
                continue;
            String previous = dates[i - 1].substring(0, 4);

            current = dates[i].substring(0, 4);
            if (!previous.equals(current))
                gapBoundary = drawTickLabel(canvas, " " + current, i, gapBoundary, Paint.Align.LEFT);
        }
    }

    /**
     * Active between a resize button press and its release; draws a 2 px full-width line at the
     * finger in the region's resize color and returns true so drawContent skips the other
     * overlays.
     */
    private boolean drawResizeLine(final Canvas canvas) {
        if (resizingRegionIndex < 0)
            return false;

        int originColor = paint.getColor();
        float originStrokeWidth = paint.getStrokeWidth();

        paint.setColor(ThemeColors.getInstance().getColor((String) chartProperties.getChild(resizingRegionIndex).get("chart_region_resize_color"), ""));
        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine((float) chartRect.left, touchY, (float) chartRect.right, touchY, paint);

        paint.setColor(originColor);
        paint.setStrokeWidth(originStrokeWidth);

        return true;
    }

    /**
     * Outlines the held region's bottom rect and draws a box of the same size at the finger's
     * height, previewing where onTouchDown will drop the region on release.
     */
    private boolean drawMoveRegion(final Canvas canvas) {
        if (movingRegionIndex < 0)
            return false;

        int originColor = paint.getColor();
        float originStrokeWidth = paint.getStrokeWidth();

        paint.setColor(ThemeColors.getInstance().getColor("chart_region_move_color", ""));
        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
        Rect rect = regions.get(movingRegionIndex).getBottomRect();
        ChartDrawer.fillRect(canvas, new Bounds(rect), paint);

        Bounds moveRegion = new Bounds(chartRect.left, touchY, rect.width(), rect.height());
        paint.setColor(ThemeColors.getInstance().getColor((String) chartProperties.getChild(movingRegionIndex).get("chart_region_resize_color"), ""));
        ChartDrawer.fillRect(canvas, moveRegion, paint);

        paint.setColor(originColor);
        paint.setStrokeWidth(originStrokeWidth);

        return true;
    }

    /**
     * Labels each crossing of the half hour, reading times as HHmmss with minutes (t % 10000) /
     * 100. Example: 092959 to 093000 gives 29 and 30 and draws " 09:30"; 095959 to 100000 draws "
     * 10:00". A previous minute of exactly 30 matches neither test, so no label follows it.
     */
    private void drawTimeOfDayTicks(Canvas canvas) {
        int length = chartData.getSeries(true, 0).getDataRow().getRows() != null ? chartData.getSeries(true, 0).getDataRow().getRows().length : 0;
        IndicatorSeries primarySeries = regions.get(getSelectedIndicatorIndex()).getChartEngine().getSeries(0);
        String[] times = primarySeries.getTimeline().getTimes();
        int start = Math.max(primarySeries.getStart(), 0) + 1;
        int end = Math.min(primarySeries.getEnd(), length);
        double gap = plotRect.left;

        end = Math.min(end, times.length);
        for (int i = start; i < end; i++) {
            String previous = times[i - 1];
            String current = times[i];
            if (previous.length() != 0 && current.length() != 0) {
                int prevTime = Integer.parseInt(previous);
                int currTime = Integer.parseInt(current);
                int prevMin = (prevTime % 10000) / 100;
                int currMin = (currTime % 10000) / 100;
                if ((prevMin > 30 && currMin < 30) || (prevMin < 30 && currMin >= 30))
                    gap = drawTickLabel(canvas, String.format(" %02d:%02d", currTime / 10000, currMin), i, gap, Paint.Align.LEFT);
            }
        }
    }

    /**
     * Shows the sort button and tracking lines only for a dual chart whose first series has value
     * rows and an indicator_option of 6 or at most 1; otherwise the button is hidden. Each region
     * with value rows gets a horizontal line at the y of the first value at selectedSeries,
     * clipped to that region's bottom rect and left out when
     * view_manager_controller_horizontal_line is false.
     */
    private void drawController(final Canvas canvas) {
        if (!isDualChart()) {
            sortButton.setVisibility(View.GONE);
            return;
        }

        if (regions.get(0).getChartEngine().getSeries(0).getTimeline().getValueRows() == null) {
            sortButton.setVisibility(View.GONE);
            return;
        }

        int code = ((Number) regions.get(0).getChartEngine().getSeries(0).getOptions().get("indicator_option")).intValue();
        if (code != 6 && code > 1) {
            sortButton.setVisibility(View.GONE);
            return;
        }

        sortButton.setVisibility(View.VISIBLE);

        float pivotX = regions.get(0).getChartEngine().getSeries(0).getXAt(selectedSeries);
        int priceColor = paint.getColor();
        paint.setColor(ThemeColors.getInstance().getColor("view_manager_controller_line_color",""));
        boolean isHorzVisibled = chartProperties.get("view_manager_controller_horizontal_line") == null ? true : (boolean) chartProperties.get("view_manager_controller_horizontal_line");
        for (int i = 0; i < regions.size(); i++) {
            double value;
            if (regions.get(i).getChartEngine().getSeries(0).getTimeline().getValueRows() != null) {
                double[] candles = regions.get(i).getChartEngine().getSeries(0).getTimeline().getValueRows()[selectedSeries];
                value = regions.get(i).getChartEngine().getSeries(0).getYFor(candles[0]);
                canvas.save();
                canvas.clipRect(regions.get(i).getBottomRect());
                if (isHorzVisibled)
                    canvas.drawLine((float) plotRect.left, (float) value, (float) plotRect.right, (float) value, paint);
                canvas.restore();
            }
        }


        paint.setColor(priceColor);
        // The vertical line and button appear only when selectedSeries is inside [viewStart,
        // viewEnd); the button then sits below the plot at pivotX, a square of the footer height.
        if (selectedSeries < viewStart || selectedSeries >= viewEnd) {
            sortButton.setVisibility(View.GONE);
            return;
        }


        paint.setColor(Color.BLACK);
        canvas.drawLine(pivotX, (float) plotRect.top, pivotX, (float) plotRect.bottom, paint);  // 차트트레킹포지션라인 그리기
        sortButton.layout((int) pivotX, (int) plotRect.bottom, (int) (pivotX + footerRect.height), (int) (plotRect.bottom + footerRect.height));
        sortButton.invalidate();
    }

    /**
     * Draws an HH:mm:ss label at every 20th index from start + 1, taking the first six characters
     * of the time. Example: a series start of 0 labels indexes 21, 41, 61. The row count comes
     * from the primary series when it has rows, else from the secondary.
     */
    private void drawTimeTicks(Canvas canvas) {
        int length;
        if (chartData.getSeries(true, 0) != null && chartData.getSeries(true, 0).getDataRow() != null && chartData.getSeries(true, 0).getDataRow().getRows() != null)
            length = chartData.getSeries(true, 0).getDataRow().getRows().length;
        else
            length = chartData.getSeries(false, 0).getDataRow().getRows().length;

        IndicatorSeries engine = regions.get(getSelectedIndicatorIndex()).getChartEngine().getSeries(0);
        String[] times = engine.getTimeline().getTimes();
        int start = Math.max(engine.getStart(), 0) + 1;
        int end = Math.min(engine.getEnd(), length);
        double boundary = plotRect.left;

        for (int i = start + scrollStep; i < end; i += scrollStep) {
            if (times.length > i) {
                String str = times[i];
                if (str.length() >= 6)
                    boundary = drawTickLabel(canvas, String.format(" %s:%s:%s", str.substring(0, 2), str.substring(2, 4), str.substring(4, 6)), i, boundary, Paint.Align.LEFT);
            }
        }
    }

    /**
     * On a month change, January gets the four-digit year and months divisible by 3 get " MM";
     * other months get nothing. Example: 20240229 to 20240301 draws " 03", 20231229 to 20240102
     * draws "2024".
     */
    private void drawQuarterTicks(Canvas canvas) {
        int length = chartData.getSeries(true, 0).getDataRow().getRows() != null ? chartData.getSeries(true, 0).getDataRow().getRows().length : 0;
        IndicatorSeries primarySeries = regions.get(getSelectedIndicatorIndex()).getChartEngine().getSeries(0);
        String[] dates = primarySeries.getTimeline().getDates();
        int start = Math.max(primarySeries.getStart(), 0) + 1;
        int end = Math.min(primarySeries.getEnd(), length);
        double boundary = plotRect.left;

        String previous;
        String current;
        for (int i = start; i < end; i++) {
            if (dates[i - 1].length() < 6 || dates[i].length() < 6)
                continue;
            previous = dates[i - 1].substring(4, 6);

            current = dates[i].substring(4, 6);
            int month = Integer.parseInt(current);
            if (!previous.equals(current)) {
                if (current.equals("01"))
                    boundary = drawTickLabel(canvas, dates[i].substring(0, 4), i, boundary, Paint.Align.LEFT);
                else if (month % 3 == 0)
                    boundary = drawTickLabel(canvas, " " + current, i, boundary, Paint.Align.LEFT);
            }
        }
    }

    /**
     * Caps the range at view_manager_viewing_count items by moving viewStart up, then hands range,
     * count and shiftCount to every region. Example: 0..150 with count 100 becomes 50..150. Does
     * nothing while the selected region reports no visible range.
     */
    private void updateViewRange() {
        if (!hasData())
            return;

        int viewCount = ((Number) chartProperties.get("view_manager_viewing_count")).intValue();
        if (viewEnd - viewStart > viewCount)
            viewStart = Math.max(viewEnd - viewCount, 0);

        for (int i = 0; i < regions.size(); i++) {
            regions.get(i).setLeft(viewEnd);
            regions.get(i).setZoomLevel(viewStart);
            regions.get(i).setTimeFrame(viewCount);
            regions.get(i).setRenderMode(shiftCount);
        }
    }

    /**
     * Derives all frame rects from the view size: each price axis, when its flag is on, is as wide
     * as "9,999,999   " in the price font, and the time axis is 1.5 font heights. Example:
     * 1080x600 view, axes 120 wide, font height 20: footer 30 high, plot at x 120, 840 wide, 570
     * high. The boolean flags live under keys ending in width and height.
     */
    private void layoutChildren() {
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        FontConfig fontData = ChartManager.getInstance().getFontConfig((HashMap) chartProperties.get("view_manager_price_tick_font"));
        FontConfig fontTime = ChartManager.getInstance().getFontConfig((HashMap) chartProperties.get("view_manager_bottom_tick_font"));
        boolean priceRightVisibled = (boolean) chartProperties.get("view_manager_right_price_tick_width");
        boolean priceLeftVisibled = (boolean) chartProperties.get("view_manager_left_price_tick_width");
        boolean priceTimeVisibled = (boolean)chartProperties.get("view_manager_bottom_tick_height");
        float timeFrameWeight = 1.5f;
        float originTextSize = paint.getTextSize();

        if (fontData != null)
            paint.setTextSize(fontData.size);

        int priceWidth = (int) Math.ceil(paint.measureText("9,999,999   "));
        float rightWidth = priceRightVisibled ? priceWidth : 0;
        float leftWidth = priceLeftVisibled ? priceWidth : 0;

        if (fontTime != null)
            paint.setTextSize(fontTime.size);

        int ascent = (int) Math.ceil(paint.ascent());
        int fontHeight = Math.abs((int) Math.ceil(paint.descent())) + Math.abs(ascent);

        float timeHeight;
        if (priceTimeVisibled)
            timeHeight = fontHeight * timeFrameWeight;
        else
            timeHeight = 0;

        chartRect = new Bounds(rect);
        leftAxisRect = new Bounds(0, 0, leftWidth, getHeight() - timeHeight);
        rightAxisRect = new Bounds(getWidth() - rightWidth, 0, rightWidth, getHeight() - timeHeight);
        footerRect = new Bounds(0, getHeight() - timeHeight, getWidth(), timeHeight);
        plotRect = new Bounds(leftWidth, 0, getWidth() - leftWidth - rightWidth, getHeight() - timeHeight);

        paint.setTextSize(originTextSize);
        // refreshRegions needs plotRect, so it runs only after the rects exist.
        refreshRegions();

        // The sort button is a square as tall as the footer, parked at the plot's bottom-left
        // until drawController moves it.
        sortButton.setLayoutParams(new FrameLayout.LayoutParams((int) footerRect.height, (int) footerRect.height, Gravity.TOP));
        sortButton.measure((int) footerRect.height, (int) footerRect.height);
        sortButton.layout((int) plotRect.left, (int) plotRect.bottom, (int) (plotRect.left + footerRect.height), (int) (plotRect.bottom + footerRect.height));
    }

    /**
     * Replaces dst's children with a single region: its series list holding itemName's indicator,
     * then its label node holding a label style, the same shape addIndicator builds for a new
     * region.
     */
    private void buildIndicatorTree(ChartContext dst, String itemName) {
        dst.clear();

        //주지표 추가
        ChartContext regionContext = resourceLoader.createContext(-1, 20, null);
        ChartContext indicatorContext = resourceLoader.createContext(-1, 30, itemName);
        ChartContext seriesContext = resourceLoader.createContext(-1, 31, null);
        seriesContext.addChild(indicatorContext);

        regionContext.addChild(seriesContext);

        ChartContext labelContext = resourceLoader.createContext(-1, 41, itemName);
        labelContext.addChild(resourceLoader.createContext(-1, 40, itemName));
        regionContext.addChild(labelContext);

        dst.addChild(regionContext);
    }

    /**
     * Tells each region its index and the region count; runs before heights are normalized
     * whenever regions change.
     */
    private void updateRegionIndices() {
        for (int i = 0; i < regions.size(); i++) {
            regions.get(i).setStage(i);
            regions.get(i).setGroup(regions.size());
        }
    }

    /**
     * Tests a 15 px circle around the touch against overlay items, region by region: the first
     * pass asks each item's hitTest and starts resizing, the second intersects the circle with the
     * item's path and starts moving. The first hit in region order wins, selects the item and
     * returns true; a miss selects nothing.
     */
    private boolean hitTestItem() {
        Region clipRegion = new Region();
        clipRegion.set(chartRect.toRect());
        Region touchRegion = new Region();

        Path path = new Path();
        path.setFillType(Path.FillType.WINDING);
        // 현재 터치포인트(x,y)에 대한 히트테스트 영역(circle)을 만들고 touchRegion에 얻기.
        path.addCircle(touchX, touchY, (float) 15, Path.Direction.CW);
        touchRegion.setPath(path, clipRegion);

        // chartView를 구성하는 모든 region의 overlay 아이템을 순차로 접근하여
        // 해당 아이템에 touchRegion이 히트되는지 테스트
        Region itemRegion = new Region();

        int i, j;

        for (i = 0; i < regions.size(); i++) {
            // region의 overlay 아이템을 히트리사이즈 테스트
            for (j = 0; j < regions.get(i).getOverlayRenderer().size(); j++) {
                ChartRenderer item = regions.get(i).getOverlayRenderer().get(j);
                if (item.hitTest(new Region(touchRegion))) {
                    item.setSelected(true);
                    selectedItem = item;
                    isResizingItem = true;
                    isMovingItem = false;
                    invalidate();
                    return true;
                }
            }

            // region의 overlay 아이템을 히트무브 테스트
            for (j = 0; j < regions.get(i).getOverlayRenderer().size(); j++) {
                ChartRenderer item = regions.get(i).getOverlayRenderer().get(j);

                itemRegion.setPath(item.getPath(), clipRegion);
                // quickReject skips items whose bounds cannot meet the circle before the exact
                // intersection.
                if (touchRegion.quickReject(itemRegion)) continue;
                // A copy is used because Region.op rewrites the region it is called on;
                // touchRegion stays intact for the next item.
                if (new Region(touchRegion).op(itemRegion, Region.Op.INTERSECT)) {
                    item.setSelected(true);
                    selectedItem = item;
                    isMovingItem = true;
                    isResizingItem = false;
                    invalidate();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Persists the recorded region ids, then removes every region's overlay items.
     */
    private void saveEstimateList() {
        chartProperties.put("view_manager_estimate_list_item", estimateItems);

        for (int i = 0; i < regions.size(); i++)
            regions.get(i).clearOverlay();
    }

    /**
     * Removes each region's buttons before dropping it; the tree is left as is, so callers rebuild
     * with attach and reloadRegions.
     */
    public void clearRegions() {
        for (int i = 0; i < regions.size(); i++)
            regions.get(i).removeButtons();

        regions.clear();
    }

    public boolean removeIndicator(String itemName) {
        int indicatorType = IndicatorRegistry.getInstance().getType(itemName);
        // Matching ignores the last digit of each id: with group 120, ids 120 through 129 match.
        int indicatorId = IndicatorRegistry.getInstance().getGroup(itemName);
        if (indicatorType == 0) return false;

        // Category 0 cannot be removed. Category 1 is removed from the properties of the selected
        // region and the views are rebuilt. Other categories are removed directly from the series
        // of every region, a region left without series is closed as its close button does, then
        // the properties are rebound.
        if (indicatorType == 1) {
            int index = getSelectedIndicatorIndex();
            ChartContext seriesCtx = chartProperties.getChild(index).getChild(0);

            // Walks backwards so removeChild does not shift the entries still to visit.
            for (int i = seriesCtx.size() - 1; i >= 0; i--) {
                if (((Number)seriesCtx.getChild(i).get("indicator_id")).intValue()/10*10 == indicatorId) {
                    seriesCtx.removeChild(i);
                }
            }
            clearRegions();
            chartProperties.attach(chartProperties, true);
            reloadRegions(true);
            savePreferences();
            invalidate();
            return true;
        } else {
            IndicatorSet engine;
            int i, j;
            for (i = getRegionCount() - 1; i >= 0; i--) {
                engine = getRegion(i).getChartEngine();
                for (j = engine.getIndicatorCount() - 1; j >= 0; j--) {
                    if (engine.getIndicatorCount() == 0) continue;
                    if (engine.getSeries(j).getIndicatorId() / 10 * 10 == indicatorId)
                        engine.getSeries((j)).remove();
                }
                // onStageChanged declines the selected region, so an emptied selected region stays
                // while any other emptied one is removed with its tree child.
                if (engine.getIndicatorCount() == 0)
                    onStageChanged(i);
            }
            updateViewRange();
            replaceProperties(chartProperties);
            savePreferences();
            invalidate();
            return true;
        }
    }

    /**
     * left=true shows 20 fewer items by moving viewStart forward, left=false shows 20 more by
     * moving it back; the count is stored in the tree. Example: count 100 gives 80 and
     * viewStart+20, or 120 and viewStart-20 when 120 is below the primary row count; a count that
     * would reach 0 is refused.
     */
    public void scrollView(boolean left) {
        int viewCount = ((Number) chartProperties.get("view_manager_viewing_count")).intValue();
        if (left) {
            viewCount -= scrollStep;
            if (viewCount <= 0)
                return;

            viewStart += scrollStep;
            chartProperties.put("view_manager_viewing_count", viewCount);
        } else {
            viewCount += scrollStep;
            if (viewCount >= chartData.getSeries(true, 0).getDataRow().getRows().length)
                return;

            viewStart -= scrollStep;
            chartProperties.put("view_manager_viewing_count", viewCount);
        }

        updateViewRange();
        parentView.invalidate();
    }

    /**
     * Writes the code lists and the region id list into the tree, then clears all overlays.
     */
    protected void saveState() {
        saveCodes();
        saveEstimateList();
    }

    /**
     * Stores three parallel lists, one entry per primary series in order, that loadIndicatorColors
     * reads back; missing names and labels become empty strings.
     */
    protected void saveCodes() {
        ArrayList<String> codes = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> keys = new ArrayList<>();

        for (int i = 0; i < chartData.getSeriesCount(true); i++) {
            String name = "";
            String label = "";
            if (chartData.getSeries(true, i).getName() != null)
                name = chartData.getSeries(true, i).getName();
            if (chartData.getSeries(true, i).getLabel() != null)
                label = chartData.getSeries(true, i).getLabel();

            codes.add(name);
            labels.add(label);
            keys.add(chartData.getSeries(true, i).getRealtimeKey());
        }
        chartProperties.put("view_manager_code", codes);
        chartProperties.put("view_manager_code_name", labels);
        chartProperties.put("view_manager_realtime_key", keys);
    }

    /**
     * Writes the root tree to a file named from the chart kind's prefix, chartIndex and
     * FILE_EXTENSION. Example: a single chart with chartIndex 3 writes MAIN_PREFIX + "3." +
     * FILE_EXTENSION. A single chart also saves its first code item, and its pending backup goes
     * to the secondary file.
     */
    protected void savePreferences() {
        if (!isMultiChart() && !isDualChart()) {
            if (getCodeItems().size() != 0) {
                ChartCodeItem item = getCodeItems().get(0);
                resourceLoader.saveItem(chartProperties.getRoot(), item.dataKey, item.realtimeKey, chartIndex);
            }
        }

        if (isMultiChart())
            resourceLoader.saveFile(chartProperties.getRoot(), String.format("%s%d.%s", AppConstants.MULTI_PREFIX, chartIndex, AppConstants.FILE_EXTENSION));
        else if (isDualChart())
            resourceLoader.saveFile(chartProperties.getRoot(), String.format("%s%d.%s", AppConstants.DUAL_PREFIX, chartIndex, AppConstants.FILE_EXTENSION));
        else {
            resourceLoader.saveFile(chartProperties.getRoot(), String.format("%s%d.%s", AppConstants.MAIN_PREFIX, chartIndex, AppConstants.FILE_EXTENSION));
            if (pendingProperties != null)
                resourceLoader.saveFile(pendingProperties, String.format("%s%d.%s", AppConstants.SECONDARY_PREFIX, chartIndex, AppConstants.FILE_EXTENSION));
        }
    }

    public void setDataCallback(ChartCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * Anchors the range to the end of the new data: viewEnd is the primary row count, viewStart
     * lies count items earlier, then shiftCount moves it. Example: 500 rows, count 100, shift 2
     * give 402..502; shift -3 gives 403..500. Without primary series the data is stored but range
     * and regions are left alone.
     */
    protected void setChartData(ChartDataSet data) {
        chartData = data;
        int viewCount = ((Number) chartProperties.get("view_manager_viewing_count")).intValue();
        if (chartData.getSeriesCount(true) == 0)
            return;

        viewEnd = 0;
        if (chartData.getSeries(true, 0).getDataRow().getRows() != null)
            viewEnd = chartData.getSeries(true, 0).getDataRow().getRows().length;

        viewStart = viewEnd - viewCount;
        if (shiftCount < 0)
            viewStart -= shiftCount;
        else if (shiftCount > 0) {
            viewStart += shiftCount;
            viewEnd += shiftCount;
        }

        viewStart = Math.max(viewStart, 0);
        for (int i = 0; i < regions.size(); i++)
            regions.get(i).setChartDataSet(chartData);

        updateViewRange();
        savePreferences();
    }

    /**
     * A code matching an existing series only replaces that series' code item. Otherwise a new
     * series is inserted at the position chartData.getSeriesCount(item.sortIndex) returns, and a
     * dual chart rebuilds its whole tree around the primary series.
     */
    protected void addCodeItem(ChartCodeItem item) {
        int i;
        String code;

        for (i = 0; i < chartData.getSeriesCount(true); i++) {
            code = chartData.getSeries(true, i).getName();
            if (item.code.equals(code)) {
                chartData.getSeries(true, i).setCodeItem(item);
                return;
            }
        }

        for (i = 0; i < chartData.getSeriesCount(false); i++) {
            code = chartData.getSeries(false, i).getName();
            if (item.code.equals(code)) {
                chartData.getSeries(false, i).setCodeItem(item);
                return;
            }
        }

        ChartSeries series = new ChartSeries();
        series.setOwner(chartData);
        series.setCodeItem(item);

        int position = chartData.getSeriesCount(item.sortIndex);
        chartData.insertSeries(series, position);

        if (isDualChart()) {
            int optionCount = chartData.getSeriesCount(true);
            int option;
            int code2;
            ChartContext attr = resourceLoader.createContext(-1, 30, "MAIN_COMPARE_CHART");
            option = attr.get("indicator_option") == null ? 0 : ((Number) attr.get("indicator_option")).intValue();
            code2 = ((Number) chartProperties.getChild(0).getChild(0).getChild(0).get("indicator_option")).intValue();
            boolean balloon = (boolean) chartProperties.getChild(0).get("chart_region_current_price");
            String label = IndicatorRegistry.getInstance().getName(900);
            chartProperties.clear();
            // An odd indicator_option of the compare template gives one region per primary series;
            // an even one puts all series in a single region that keeps the first indicator's
            // option and the current price flag.
            if (option % 2 != 0) {
                for (i = 0; i < optionCount; i++) {
                    ChartContext region = resourceLoader.createContext(-1, 20, null);
                    ChartContext seriesList = resourceLoader.createContext(-1, 31, null);
                    ChartContext indicator = new ChartContext(resourceLoader.createContext(-1, 30, label));

                    indicator.put("indicator_data_index", i);

                    ChartContext labels = resourceLoader.createContext(-1, 41, label);
                    ChartContext labelStyle = resourceLoader.createContext(-1, 40, label);
                    // Series after the first get the color keys LINE2, LINE3 and so on; in the
                    // single-region layout a filled indicatorColors overrides them.
                    if (i != 0) {
                        ArrayList<String> colors = new ArrayList<>();
                        colors.add("LINE" + (i + 1));
                        indicator.put("indicator_color", colors);
                    }
                    seriesList.addChild(indicator);

                    region.addChild(seriesList);

                    labels.addChild(labelStyle);
                    region.addChild(labels);

                    chartProperties.addChild(region);
                }
            } else {
                ChartContext region = resourceLoader.createContext(-1, 20, null);
                region.put("chart_region_current_price", balloon);
                ChartContext seriesList = resourceLoader.createContext(-1, 31, null);
                for (i = 0; i < optionCount; i++) {
                    ChartContext indicator = new ChartContext(resourceLoader.createContext(-1, 30, label));

                    indicator.put("indicator_data_index", i);

                    if( i == 0 ) {
                        indicator.put("indicator_option", code2);
                    } else {
                        ArrayList<String> colors = new ArrayList<>();
                        colors.add("LINE" + (i + 1));
                        indicator.put("indicator_color", colors);
                    }

                    if (indicatorColors.size() != 0) {
                        ArrayList<String> colors = new ArrayList<>();
                        colors.add(indicatorColors.get(i));

                        indicator.put("indicator_color", colors);
                        indicator.put("indicator_label_color", colors.get(0));
                    }
                    seriesList.addChild(indicator);
                }
                region.addChild(seriesList);

                ChartContext labels = resourceLoader.createContext(-1, 41, label);
                ChartContext labelStyle = resourceLoader.createContext(-1, 40, label);
                labels.addChild(labelStyle);
                region.addChild(labels);

                chartProperties.addChild(region);
            }

            // Rebuilds the regions from the new tree in the usual attach-then-reload order.
            clearRegions();
            chartProperties.attach(chartProperties, true);
            reloadRegions(true);
        }
    }

    /**
     * Part of the file names used by savePreferences and addIndicator.
     */
    public void setChartIndex(int index) {
        chartIndex = index;
    }

    /**
     * Writes the label of the first indicator of the first region.
     */
    public void setIndicatorLabel(String title) {
        chartProperties.getChild(0).getChild(0).getChild(0).put("indicator_label", title);
    }

    /**
     * Finds the region by a series name it holds, then writes into that region's tree child.
     */
    public void setRegionProperty(String regionName, String name, Object value) {
        int index = findRegionIndexByName(regionName);
        chartProperties.getChild(index).put(name, value);
    }

    /**
     * Also stored in the root so a view built later from the same tree reads it back in its
     * constructor.
     */
    public void setInfoBoardMode(boolean flag) {
        infoBoardMode = flag;
        chartProperties.getRoot().put("chartview_indicator_setting_window_mode", infoBoardMode);
    }

    public void setChartType(int value) {
        chartType = value;
    }

    /**
     * Replaces entry index when it exists, otherwise inserts there. Example: [A, B] with (1, C)
     * gives [A, C]; then (2, D) gives [A, C, D].
     */
    public void setIndicatorColor(int index, String color) {
        if (indicatorColors.size() > index) {
            indicatorColors.remove(index);
            indicatorColors.add(index, color);
        } else {
            indicatorColors.add(index, color);
        }
    }

    /**
     * Copied into each series createNewChart creates later.
     */
    public void setSortEnabled(boolean state) {
        sortEnabled = state;
    }

    /**
     * Mode 0 turns rotation handling off; any other mode turns it on, and an angle of 90 selects
     * the 90-degree touch path in onTouchEvent. Every region's overlays get the same mode and
     * angle.
     */
    public void setOrientationState(int mode, int angle) {
        if (mode == 0) {
            hasRotation = false;
            isRotated90 = false;
        } else {
            hasRotation = true;
            isRotated90 = false;
            if (angle == 90)
                isRotated90 = true;
        }
        for (int i = 0; i < regions.size(); i++)
            regions.get(i).setOverlayRange(mode, angle);
    }

    /**
     * createNewChart clears it again.
     */
    protected void setPaused(boolean state) {
        isPaused = state;
    }

    // getting datas
    protected ChartDataSet getChartData() {
        return chartData;
    }

    protected ChartCodeItem getCodeItem(String code) {
        return chartData.findCodeItem(code);
    }

    /**
     * The target is the selected region whatever regionName says; a change saves, refreshes the
     * range and redraws.
     */
    public boolean updateAttribute(String regionName, String attrName, AssistanceConfig attrData) {
        int regionIndex = getSelectedIndicatorIndex();
        if (regionIndex == -1)
            return false;

        regions.get(regionIndex).setMarkerStyle(attrName, attrData);
        savePreferences();
        updateViewRange();
        invalidate();
        return true;
    }

    protected ArrayList<ChartCodeItem> getCodeItems() {
        return chartData.getCodeItems();
    }

    /**
     * A non-empty regionKey finds the region by id, which falls back to region 0; otherwise the
     * region holding seriesName is used and -1 means none. A successful update saves and redraws.
     */
    protected boolean updateSeriesValues(String regionKey, String seriesName, ArrayList<Number> values) {
        int index = regionKey == null || regionKey.length() == 0 ? findRegionIndexByName(seriesName) : findRegionById(regionKey);
        if (index == -1)
            return false;

        regions.get(index).setSeriesValues(seriesName, values);
        savePreferences();
        updateViewRange();
        invalidate();
        return true;
    }

    public int getChartIndex() {
        return chartIndex;
    }

    /**
     * Same lookup and follow-up as updateSeriesValues, for the series style.
     */
    protected boolean updateStyle(String regionKey, String seriesName, IndicatorData indicatorStyle) {
        int regionIndex = regionKey == null || regionKey.length() == 0 ? findRegionIndexByName(seriesName) : findRegionById(regionKey);
        if (regionIndex == -1)
            return false;

        regions.get(regionIndex).setSeriesStyle(seriesName, indicatorStyle);
        savePreferences();
        updateViewRange();
        invalidate();
        return true;
    }

    /**
     * Same name lookup as setRegionProperty.
     */
    public Object getRegionProperty(String regionName, String name) {
        int index = findRegionIndexByName(regionName);
        return chartProperties.getChild(index).get(name);
    }

    public int getRegionCount() {
        return regions.size();
    }

    public ChartRegion getRegion(int index) {
        return regions.get(index);
    }

    public void setTouchCallback(RegionChartListener cb) {
        touchCallback = cb;
    }

    public boolean isInfoBoardMode() {
        return infoBoardMode;
    }

    /**
     * In a dual chart the reported range becomes the view's range, left as viewStart and leftIndex
     * as viewEnd, and the count is stored; all regions then receive the same values.
     */
    @Override
    public void onSelectionChanged(int left, int leftIndex, int timeFrame) {
        int i;
        if (isDualChart()) {
            chartProperties.put("view_manager_viewing_count", timeFrame);
            this.viewStart = left;
            this.viewEnd = leftIndex;
        }

        for (i = 0; i < regions.size(); i++) {
            regions.get(i).setLeft(leftIndex);
            regions.get(i).setZoomLevel(left);
            regions.get(i).setTimeFrame(timeFrame);
        }
    }

    public int getChartType() {
        return chartType;
    }

    public void setFocusedIndex(int index) {
        focusedIndex = index;
    }

    /**
     * Records the touched region's id so undoRegionChange can later act on it.
     */
    @Override
    public void onRegionTouched(int position) {
        String id = (String) chartProperties.getChild(position).get("chart_region_id");
        estimateItems.add(id);
    }

    /**
     * Merges the series name maps of all regions; on a duplicate name the later region's value
     * wins.
     */
    public HashMap<String, Integer> collectIndicatorIds() {
        HashMap<String, Integer> indicatorIds = new HashMap<>();
        for (int i = 0; i < regions.size(); i++)
            indicatorIds.putAll(regions.get(i).getSeriesNames());

        return indicatorIds;
    }

    /**
     * Only stored; it takes effect at the next updateViewRange.
     */
    public void setViewingCount(int count) {
        chartProperties.put("view_manager_viewing_count", count);
    }

    /** The distinction flag of the chart's code; later requests of its code items carry it. */
    public void setFlag(boolean flag) {
        for (ChartCodeItem item : getCodeItems())
            item.flag = flag ? 1 : 0;
    }

    /** Whether an indicator of that registry name is loaded in any region. */
    public boolean isIndicatorShown(String name) {
        return collectIndicatorIds().containsKey(name);
    }

    /** Drops the chart data, so nothing is drawn until new data arrives. */
    public void clearChartData() {
        chartData = new ChartDataSet();
        viewStart = 0;
        viewEnd = 0;
        for (int i = 0; i < regions.size(); i++)
            regions.get(i).setChartDataSet(chartData);
        invalidate();
    }

    @Override
    public void onRegionUpdated(int position) {
        invalidate();
    }

    /**
     * Removes the region at position together with its tree child, keeping the index pairing,
     * unless it is the selected region or out of range. Every occurrence of its id leaves
     * estimateItems, its buttons are removed, and refreshRegions renumbers the rest and rescales
     * their heights to fill the plot.
     */
    @Override
    public void onStageChanged(int position) {
        int i;
        if (position == getSelectedIndicatorIndex())
            return;
        if (position >= regions.size())
            return;

        String id = (String) chartProperties.getChild(position).get("chart_region_id");

        for (i = estimateItems.size() - 1; i >= 0; i--) {
            if (id.equals(estimateItems.get(i)))
                estimateItems.remove(i);
        }

        regions.get(position).removeButtons();
        regions.remove(position);
        chartProperties.getItems().remove(position);

        savePreferences();
        refreshRegions();
        parentView.invalidate();
    }

    /**
     * Swaps in a new tree without rebuilding regions; each region whose matching child passes
     * isValidRegion rebinds to it, so region count and order stay as they were.
     */
    public void replaceProperties(ChartContext src) {
        src.setReadOnly(false);
        chartProperties = src;

        for (int i = 0; i < regions.size(); i++) {
            if (LayoutUtil.isValidRegion(src.getChild(i)))
                regions.get(i).bindChartData(src.getChild(i));
        }
    }

    /**
     * Handles the move button of region position. While pressed it records the finger y and the
     * held region for drawMoveRegion; on release the tree child moves to the region under the
     * finger and regions are rebuilt. Example with 4 regions: 3 to 1 inserts a copy at 1 and
     * removes the old entry now at 4, giving 0,3,1,2; 0 to 2 removes then inserts, giving 1,2,0,3.
     */
    @Override
    public void onTouchDown(int position, View sender, MotionEvent e) {
        // The button's top plus the event y turns its local y into this view's coordinates.
        int swapIndex = findRegionIndex((float) sender.getTop() + e.getY());
        String assetPath;
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (position > swapIndex) {
                ChartContext sub = new ChartContext(chartProperties.getChild(position));
                chartProperties.insertChild(sub, swapIndex);
                chartProperties.removeChild(position + 1);
            } else if (position < swapIndex) {
                ChartContext sub = new ChartContext(chartProperties.getChild(position));
                chartProperties.removeChild(position);
                chartProperties.insertChild(sub, swapIndex);
            }

            clearRegions();
            chartProperties.attach(chartProperties, true);
            reloadRegions(true);
            savePreferences();

            movingRegionIndex = -1;
            touchY = -1;
            assetPath = "chart_engine_image/btn_chart_sort.png";
        } else {
            touchY = (float) sender.getTop() + e.getY();
            movingRegionIndex = position;
            assetPath = "chart_engine_image/btn_chart_sort_dn.png";
        }

        // Swaps the button background between the pressed and normal images from assets.
        try {
            InputStream inputStream = hostContext.getAssets().open(assetPath);
            Drawable drawable = Drawable.createFromStream(inputStream, null);
            inputStream.close();
            sender.setBackgroundDrawable(drawable);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        invalidate();
    }

    /**
     * Paints the chart before the child views so the sort button and other children draw over it;
     * the text size is restored for them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        final float origin = paint.getTextSize();
        drawContent(canvas);

        paint.setTextSize(origin);
        super.dispatchDraw(canvas);

        isDispatching = false;
    }

    // 영역 경계 드래그로 현재 영역과 다음 영역의 높이를 조절
    @Override
    public void onTouchUp(int position, View sender, MotionEvent e) {
        // Handles a region's resize button; the last region has no lower neighbour to trade height
        // with.
        if (position == regions.size() - 1)
            return;

        resizingRegionIndex = position;
        touchY = (float) sender.getTop() + e.getY();
        int[] location = new int[2];
        // Screen position of this view, so getRawY can be turned into a y inside it.
        getLocationOnScreen(location);
        // On release the new height is the finger's y minus the region's top, at least 30, and the
        // next region keeps at least 20; the next region absorbs the difference and starts where
        // the resized one ends. Example: top 0 height 200, next 200..400, release at 250: heights
        // 250 and 150, next top 250.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            resizingRegionIndex = -1;
            touchY = -1;

            double top = ((Number) chartProperties.getChild(position).get("chart_region_top")).doubleValue();
            double height = ((Number) chartProperties.getChild(position).get("chart_region_height")).doubleValue();
            int next = position + 1;
            double nextHeight = ((Number) chartProperties.getChild(next).get("chart_region_height")).doubleValue();
            double nextTop = ((Number) chartProperties.getChild(next).get("chart_region_top")).doubleValue();

            double newHeight = Math.max(e.getRawY() - location[1] - top, 30.0);
            double limit = nextTop + nextHeight - 20.0;
            if (top + newHeight > limit)
                newHeight = limit - top;

            double adjustedNextHeight = nextHeight + (height - newHeight);
            double adjustedNextTop = top + newHeight;
            chartProperties.getChild(position).put("chart_region_height", newHeight);
            chartProperties.getChild(next).put("chart_region_height", adjustedNextHeight);
            chartProperties.getChild(next).put("chart_region_top", adjustedNextTop);

            // No renormalizing is needed here: the two changed heights still sum to the old pair.
            for (ChartRegion region : regions)
                region.setRegions(chartRect, plotRect);

            savePreferences();
        }

        parentView.invalidate();
    }

    /**
     * Looks in the selected region; regionName is not part of the lookup.
     */
    public AssistanceConfig getAttribute(String regionName, String attrName) {
        int regionIndex = getSelectedIndicatorIndex();
        if (regionIndex == -1)
            return null;

        return regions.get(regionIndex).findMarkerStyle(attrName);
    }

    /**
     * Same lookup rules as updateSeriesValues; null when no region matches.
     */
    protected ArrayList<Number> getSeriesValues(String regionKey, String seriesName) {
        int index = regionKey == null || regionKey.length() == 0 ? findRegionIndexByName(seriesName) : findRegionById(regionKey);
        if (index == -1)
            return null;

        return regions.get(index).findSeriesValues(seriesName);
    }

    /**
     * Same lookup rules as updateSeriesValues; null when no region matches.
     */
    protected IndicatorData getStyle(String regionKey, String seriesName) {
        int regionIndex = regionKey == null || regionKey.length() == 0 ? findRegionIndexByName(seriesName) : findRegionById(regionKey);
        if (regionIndex == -1)
            return null;

        return regions.get(regionIndex).findSeriesStyle(seriesName);
    }

    // 표시 구간의 종가를 콤마로 이어 붙임 (reverse면 끝에서부터)
    public String getClosePrices(boolean reverse) {
        // Joins the close value (values[3]) of each visible row as "%f," with a trailing comma.
        // Example: range 10-13 gives rows 10, 11, 12 forward and 12, 11, 10 in reverse.
        if (chartData.getSeries(true, 0) == null)
            return null;

        ChartDataRow[] rows = chartData.getSeries(true, 0).getDataRow().getRows();
        int length = rows.length;
        StringBuffer buffer = new StringBuffer();
        if (!reverse) {
            for (int i = viewStart; i < length && i < viewEnd; i++)
                buffer.append(String.format("%f,", rows[i].values[3]));

            return buffer.toString();
        }

        // Reverse order starts at the last shown row that exists, min(viewEnd, length) - 1.
        for (int i = Math.min(viewEnd, length) - 1; i >= 0 && i >= viewStart; i--)
            buffer.append(String.format("%f,", rows[i].values[3]));

        return buffer.toString();
    }

    // id가 1000 미만인 지표를 가진 첫 영역의 인덱스
    public int getSelectedIndicatorIndex() {
        // Entries without indicator_id are skipped; with no match the first region, 0, is
        // returned. Range, tick and indicator code treat this index as the main region.
        for (int i = 0; i < chartProperties.size(); i++) {
            ChartContext seriesCtx = chartProperties.getChild(i).getChild(0);
            for (int j = 0; j < seriesCtx.size(); j++) {
                if (seriesCtx.getChild(j).get("indicator_id") != null && ((Number) seriesCtx.getChild(j).get("indicator_id")).intValue() < 1000)
                    return i;
            }
        }

        return 0;
    }

    /**
     * Reads region 0's first series, not the region getSelectedIndicatorIndex picks.
     */
    public String getMainIndicatorName() {
        return IndicatorRegistry.getInstance().getName(regions.get(0).getChartEngine().getSeries(0).getIndicatorId());
    }

    /**
     * Rebuilds regions from the tree. The old shiftCount is first taken out of the range, then the
     * selected region's series count becomes the new shiftCount and is added back. Example: range
     * 400..500, old shift 2, a region with 3 series: 398..498, then 401..501.
     */
    public void reloadRegions(boolean computeRegion) {
        int subseriesSize;
        int i;

        if (shiftCount < 0)
            viewStart += shiftCount;
        else {
            viewEnd -= shiftCount;
            viewStart -= shiftCount;
        }

        int index = getSelectedIndicatorIndex();
        estimateItems.clear();

        // estimateItems becomes the very list stored in the tree, so later additions change the
        // tree's list too.
        Object object = chartProperties.get("view_manager_estimate_list_item");
        if (object != null)
            estimateItems = (ArrayList<String>) object;

        ChartRegion region;
        ChartContext ctx;
        for (i = 0; i < chartProperties.size(); i++) {
            ctx = chartProperties.getChild(i);
            if (!LayoutUtil.isDisplayRegion(ctx))
                continue;

            // Region children create a new ChartRegion, given a fresh id when it has none; other
            // displayed children rebind the existing region at the same index.
            if (!ctx.isRegion() && regions.size() > i)
                regions.get(i).bindChartData(ctx);
            else if (ctx.isRegion()) {
                region = new ChartRegion(hostContext, this, paint, false);
                if ((String) ctx.get("chart_region_id") == null)
                    ctx.put("chart_region_id", nextRegionId());

                region.setListener(this);
                region.bindChartData(ctx);

                regions.add(region);
            }
        }

        subseriesSize = regions.get(index).getSeriesCount();
        shiftCount = subseriesSize;

        if (subseriesSize < 0)
            viewStart -= subseriesSize;
        else {
            viewEnd += subseriesSize;
            viewStart += subseriesSize;
        }

        viewStart = Math.max(0, viewStart);

        for (ChartRegion region1 : regions)
            region1.setChartDataSet(chartData);

        updateViewRange();
        // Only requested heights are normalized here; onLayout runs refreshRegions on every layout
        // pass anyway.
        if (computeRegion)
            refreshRegions();
    }

    private void refreshRegions() {
        updateRegionIndices();

        normalizeRegionHeights();
    }

    /**
     * Returns the smallest zero-padded three-digit id not used by any child. Example: with 000 and
     * 001 taken it returns 002; with only 001 taken it returns 000.
     */
    private String nextRegionId() {
        int regionCount = 0;
        String id = "000";

        boolean flag;
        while (true) {
            int i = 0;
            flag = false;
            while (i < chartProperties.size()) {
                flag = (id = String.format("%03d", regionCount)).equals((String) chartProperties.getChild(i).get("chart_region_id"));
                if (flag)
                    break;

                i++;
            }

            if (!flag)
                break;

            regionCount += 1;
        }

        return id;
    }

    /**
     * Returns 0 when no child has that id; every child needs a chart_region_id, which
     * reloadRegions assigns.
     */
    private int findRegionById(String id) {
        for (int i = 0; i < chartProperties.size(); i++) {
            if (((String) chartProperties.getChild(i).get("chart_region_id")).equals(id))
                return i;
        }

        return 0;
    }

    /**
     * -1 when no region holds a series of that name.
     */
    private int findRegionIndexByName(String name) {
        int index = -1;

        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).hasSeries(name)) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Recomputes all frame rects, and with them region tops and heights, on every layout pass.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        getGlobalVisibleRect(globalRect);
        layoutChildren();
    }

    /**
     * Takes the size from AT_MOST and EXACTLY specs; for UNSPECIFIED the raw spec is used, which
     * equals its size because that mode's bits are zero. super.onMeasure measures the children
     * before this view's own size is overridden.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureHeight;
        int measureWidth;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                measureHeight = heightMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                measureHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                measureHeight = 0;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                measureWidth = widthMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                measureWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
            default:
                measureWidth = 0;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Requires at least one region as well as chartType 2.
     */
    private boolean isDualChart() {
        if (regions.size() == 0)
            return false;

        return chartType == 2;
    }

    /**
     * True when the selected index has no region; otherwise that region's isOutsideRange decides.
     */
    private boolean isIndicatorReady() {
        if (getSelectedIndicatorIndex() >= regions.size())
            return true;

        return regions.get(getSelectedIndicatorIndex()).isOutsideRange();
    }

    /**
     * More than one child in the root, or chartType 1, counts as a multi chart.
     */
    private boolean isMultiChart() {
        return chartProperties.getRoot().size() > 1 || chartType == 1;
    }

    /**
     * False until the selected region exists and reports a visible range.
     */
    private boolean hasData() {
        if (regions.size() <= getSelectedIndicatorIndex())
            return false;

        return regions.get(getSelectedIndicatorIndex()).isRangeVisible();
    }

    /**
     * Routes touches by state: rotation goes to applyDrag, a held overlay item follows the finger,
     * the info board follows it, and otherwise one finger scrolls and two pinch. ACTION_UP commits
     * a pinch with a save and resets the touch state; every event also reaches the gesture
     * detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            if (hasRotation) {
                ChartPoint previous = new ChartPoint(touchX, touchY);
                ChartPoint current = new ChartPoint(e.getX(), e.getY());
                if (!isRotated90)
                    applyDrag(previous, current, 1, true);
                else
                    applyDrag(current, current, 0, true);
            }
            // A finished pinch calls zoomBy with ratio 0 and saving on, which takes the widening
            // branch with an offset of one item per side.
            if (touchMode == 2)
                zoomBy(0, true);

            infoBoardActive = false;
            touchMode = 0;
            touchX = -1;
            touchY = -1;
            pinchDistance = -1;

        }
        else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (hasRotation) {
                ChartPoint previous = new ChartPoint(touchX, touchY);
                ChartPoint current = new ChartPoint(e.getX(), e.getY());
                if (!isRotated90)
                    applyDrag(previous, current, 1, false);
            } else if (isResizingItem) {
                // A 4 px threshold filters jitter; the delta since the last accepted point goes to
                // the item and the touch point moves on.
                if (Math.abs(touchX - e.getX()) > 4 || Math.abs(touchY - e.getY()) > 4) {
                    ChartPoint previous = new ChartPoint(e.getX() - touchX, e.getY() - touchY);
                    selectedItem.moveBy(previous);
                    touchX = e.getX();
                    touchY = e.getY();
                }
            } else if (isMovingItem) {
                if (Math.abs(touchX - e.getX()) > 4 || Math.abs(touchY - e.getY()) > 4) {
                    ChartPoint previous = new ChartPoint(e.getX() - touchX, e.getY() - touchY);
                    selectedItem.resizeBy(previous);
                    touchX = e.getX();
                    touchY = e.getY();
                }
            } else if ((boolean)chartProperties.getRoot().get("chartview_information_board_mode") || infoBoardActive) {
                touchX = e.getX();
                touchY = e.getY();

                pinchDistance = -1;
            } else {
                if (!hasData()) {
                    touchMode = 0;
                    touchX = -1;
                    touchY = -1;
                    pinchDistance = -1;
                } else if (e.getPointerCount() > 1) {
                    touchMode = 2;
                    if (pinchDistance == -1)
                        pinchDistance = (float) Math.sqrt((double) ((e.getX(0) - e.getX(1)) * (e.getX(0) - e.getX(1)) + ((e.getY(0) - e.getY(1)) * (e.getY(0) - e.getY(1)))));
                    else {
                        double currentDistance = (float) Math.sqrt((double) ((e.getX(0) - e.getX(1)) * (e.getX(0) - e.getX(1)) + ((e.getY(0) - e.getY(1)) * (e.getY(0) - e.getY(1)))));
                        if (Math.abs(pinchDistance - currentDistance) >= 1.0d)
                            zoomBy(pinchDistance - currentDistance, false);

                        pinchDistance = currentDistance;
                    }
                } else if (touchMode != 2) {
                    touchMode = 1;
                    // touchX advances only when scrollByDrag moved at least one item, so slow
                    // drags accumulate until they span an item.
                    if (scrollByDrag(touchX - e.getX())) {  // 슬라이딩
                        touchX = e.getX();
                        touchY = e.getY();
                    }
                    pinchDistance = -1;
                }
            }
        }
        else if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // 상위 뷰가 터치 이벤트를 가로채지 않도록 함
            requestDisallowInterceptTouchEvent(true);

            if (hasRotation) {
                ChartPoint start = new ChartPoint(e.getX(), e.getY());
                applyDrag(start, start, 0, false);
                touchX = e.getX();
                touchY = e.getY();
            } else {
                // The previous item is deselected before the hit test, which reselects it if it is
                // hit again.
                if (selectedItem != null)
                    selectedItem.setSelected(false);

                touchX = e.getX();
                touchY = e.getY();

                if (!hitTestItem()) {
                    isResizingItem = false;
                    isMovingItem = false;
                }
                if (!isMovingItem && !isResizingItem)
                    if (selectedItem != null) {
                        selectedItem.setSelected(false);
                        selectedItem = null;
                    }
            }

            // A multi chart reports each press with its position and code items.
            if (isMultiChart())
                touchCallback.onViewManagerTouchwithChartDataProperty(position, getCodeItems());
        }

        boolean handled = gestureDetector.onTouchEvent(e);
        parentView.invalidate();
        return handled;
    }

    /**
     * The region is picked by pointA's y while pointB is the point handed to it; presses and
     * 90-degree releases use mode 0, drags use mode 1.
     */
    private void applyDrag(ChartPoint pointA, ChartPoint pointB, int mode, boolean overscrollChart) {
        int region_index = findRegionIndex(pointA.y);
        regions.get(region_index).handleTouch(pointB, mode, overscrollChart, isRotated90);
    }

    // 저장된 종목코드 목록으로 코드 항목을 복원
    protected void loadIndicatorColors()
    {
        // codes and items must both be present, and labels is read at the same indexes, so the
        // three lists must line up as saveCodes writes them.
        ArrayList<String> codes = (ArrayList<String>) chartProperties.get("view_manager_code");
        ArrayList<String> labels = (ArrayList<String>) chartProperties.get("view_manager_code_name");
        ArrayList<Integer> items = (ArrayList<Integer>) chartProperties.get("view_manager_realtime_key");

        if ((codes != null) && (items != null)) {
            for (int i = 0; i < codes.size(); i++) {
                ChartCodeItem codeItem = new ChartCodeItem();
                codeItem.code = codes.get(i);
                codeItem.name = labels.get(i);
                codeItem.realtimeKey = items.get(i);
                addCodeItem(codeItem);
            }
        }
    }

    // 드래그 거리만큼 표시 구간을 이동
    public boolean scrollByDrag(float deltaX) {
        // Works only in touchMode 1 and with some series. Converts the pixel drag into whole items
        // with ChartMath.pixelsPerItem, shifts both ends, then clamps into [0, length], where
        // length is the longer series plus a positive shiftCount. Example: 8 px per item and a 20
        // px drag move 2 items; a 7 px drag moves none and returns false.
        if (touchMode != 1)
            return false;

        if (chartData.getSeries(true, 0) == null && chartData.getSeries(false, 0) == null)
            return false;

        int viewCount = ((Number) chartProperties.get("view_manager_viewing_count")).intValue();
        int deltaStep = (int) (deltaX / ChartMath.pixelsPerItem(plotRect, viewCount));
        if (deltaStep == 0)
            return false;

        viewStart += deltaStep;
        viewEnd += deltaStep;

        int length;
        if (chartData.getSeries(true, 0) != null && chartData.getSeries(true, 0).getDataRow().getRows() != null) {
            length = chartData.getSeries(true, 0).getDataRow().getRows().length;
            if (chartData.getSeries(false, 0) != null && chartData.getSeries(false, 0).getDataRow().getRows() != null)
                length = Math.max(length, chartData.getSeries(false, 0).getDataRow().getRows().length);
        } else if (chartData.getSeries(false, 0) != null && chartData.getSeries(false, 0).getDataRow().getRows() != null)
            length = chartData.getSeries(false, 0).getDataRow().getRows().length;
        else
            length = 0;

        if (shiftCount > 0)
            length += shiftCount;

        // 데이터 시작 이전으로 스크롤된 경우
        if (viewStart < 0) {
            if (touchCallback != null && !isDualChart()) {
                if (chartData.getSeries(true, 0) != null && chartData.getSeries(true, 0).isPending()) {
                    touchCallback.onSendTRwithChartDataProperty(position, getCodeItems());
                    chartData.getSeries(true, 0).setPending(false);
                }

                if (chartData.getSeries(false, 0) != null && chartData.getSeries(false, 0).isPending()) {
                    touchCallback.onSendTRwithChartDataProperty(position, getCodeItems());
                    chartData.getSeries(false, 0).setPending(false);
                }
            }

            int offset = 0 - viewStart;
            viewStart = 0;
            viewEnd += offset;
        } else if (viewEnd >= length) {
            int oldEnd = viewEnd;
            viewEnd = length;
            viewStart = viewStart - (oldEnd - length);
        }

        viewStart = Math.max(0, viewStart);

        updateViewRange();
        parentView.invalidate();

        return true;
    }

    /**
     * Works only during a pinch. Moves both ends by itemOffset = |ratio| / (2 * pixelsPerItem) + 1
     * items, negative ratios narrowing and others widening, and stores the new count. Example: 8
     * px per item and ratio -40 give 3, so 400..500 becomes 403..497 with count 94.
     */
    public void zoomBy(double ratio, boolean saveTo) {
        int viewCount;
        int length;
        int oldLeft, oldRight;          // 현재 표시 구간 (viewEnd, viewStart)
        int newLeft, newRight;          // 변경 예상 구간
        int deltaLeft, deltaRight;      // 구간 양끝의 변화량

        if (touchMode != 2)
            return;
        if (chartData.getSeries(true, 0) == null)
            return;

        viewCount = ((Number) chartProperties.get("view_manager_viewing_count")).intValue();
        int pixelPerItem = ChartMath.pixelsPerItem(plotRect, viewCount);
        length = chartData.getSeries(true, 0).getDataRow().getRows() != null ? chartData.getSeries(true, 0).getDataRow().getRows().length : 0;
        if (shiftCount > 0)
            length += shiftCount;

        int itemOffset = (int) (Math.abs(ratio) / (double) (2 * pixelPerItem)) + 1;
        if (ratio < 0) {    // 표시 개수 감소
            // Narrowing is refused when fewer than 10 items would remain.
            if (viewCount - itemOffset*2 >= 10) {
                oldLeft  = viewEnd;
                oldRight = viewStart;
                newLeft  = oldLeft - itemOffset;
                newRight = oldRight + itemOffset;

                if (newLeft < 0) newLeft = 0;
                if (newRight < 0) newRight = 0;
                // Crossed ends collapse to one point, so the range cannot invert.
                if (newLeft <= newRight) newLeft = newRight = Math.min(newLeft, newRight);

                deltaLeft  = newRight - viewStart;
                deltaRight = viewEnd - newLeft;

                // With a negative shift and a count covering all data, the range is pinned to the
                // end of the data.
                if (shiftCount < 0) {
                    if (viewCount >= length - shiftCount) {
                        int newCount = viewCount - (deltaLeft + deltaRight);
                        if (newCount <= viewEnd-viewStart-shiftCount) {
                            viewEnd = length;
                            viewStart = Math.max((length - shiftCount) - newCount, 0);
                        }
                    } else {
                        viewEnd = newLeft;
                        viewStart = newRight;
                    }
                } else {
                    if (viewCount - (deltaLeft+deltaRight) < length) {
                        if (viewEnd-viewStart < length) {
                            deltaLeft  = Math.max(newRight, 0) - viewStart;
                            deltaRight = viewEnd - Math.min(newLeft, length);
                            viewEnd = Math.min(newLeft, length);
                            viewStart = Math.max(newRight, 0);
                        }
                    }
                }
                viewCount -= deltaLeft + deltaRight;
            }
        } else {            // 표시 개수 증가
            oldLeft  = viewEnd;
            oldRight = viewStart;
            newLeft  = oldLeft + itemOffset;
            newRight = oldRight - itemOffset;

            // Widening past the first row clamps at 0 and asks touchCallback for older data when a
            // series is pending.
            if (newRight < 0) {
                newRight = 0;
                if (touchCallback != null && !isDualChart()) {
                    if (chartData != null) {
                        if (chartData.getSeries(true, 0) != null && chartData.getSeries(true, 0).isPending())
                            touchCallback.onSendTRwithChartDataProperty(position, getCodeItems());
                        if (chartData.getSeries(false, 0) != null && chartData.getSeries(false, 0).isPending())
                            touchCallback.onSendTRwithChartDataProperty(position, getCodeItems());
                    }
                }
            }
            deltaLeft  = oldRight - newRight;
            deltaRight = newLeft - oldLeft;

            if (shiftCount < 0) {
                if (viewCount >= (length - shiftCount)) {
                    if (viewCount >= newLeft - newRight - shiftCount) {
                        viewEnd = Math.min(newLeft, length);
                        viewStart = newRight;
                    }
                } else {
                    deltaRight = Math.min(newLeft, length) - oldLeft;
                    viewEnd = Math.min(newLeft, length);
                    viewStart = newRight;
                }
            } else {
                // Ends clamp to [0, length]. Example: 400..500 with offset 3 and length 500
                // becomes 397..500 and the count grows by 3 to 103.
                if (viewEnd-viewStart >= length) {
                    deltaLeft  = oldRight - Math.max(newRight, 0);
                    viewEnd = Math.min(newLeft, length);
                    viewStart = Math.max(newRight, 0);
                } else {
                    deltaLeft  = oldRight - Math.max(newRight, 0);
                    deltaRight = Math.min(newLeft, length) - oldLeft;
                    viewEnd = Math.min(newLeft, length);
                    viewStart = Math.max(newRight, 0);
                }
            }
            viewCount += deltaLeft + deltaRight;
        }

        // saveTo is true only on ACTION_UP, so files are written once per pinch, not on every
        // move.
        chartProperties.put("view_manager_viewing_count", viewCount);
        updateViewRange();

        if (saveTo)
            savePreferences();
        parentView.invalidate();
    }

    /**
     * Finds the series by code among primary, then secondary series; unknown codes are ignored.
     * dataCallback, which must be set, parses the payload into the series; when the series reports
     * an update the range moves by the rows added. Example: viewEnd 500, count 100, shift 0 and
     * one new row give 401..501.
     */
    public void updateCurrentData(int dataType, byte[] data, final String code) {
        boolean isPrimary = true;
        int i = chartData.indexOf(true, code);
        if (i == -1) {
            i = chartData.indexOf(false, code);
            if (i == -1)
                return;

            isPrimary = false;
        }

        ChartSeries series = chartData.getSeries(isPrimary, i);
        series.setIndex(i);

        int start = series.getDataRow().getRows() != null ? series.getDataRow().getRows().length : 0;
        dataCallback.buildPayload(dataType, data, series);
        chartData.updateSeries(series);

        if (isDualChart())
            chartData.refreshAll();

        boolean changed = series.isUpdated();
        if (changed)
            ChartSeriesUtil.markUpdated(chartData, i, changed);

        // Rows added by this update, counted from the size taken before parsing.
        int died = series.getDataRow().getRows().length - start;
        int viewCount = ((Number) chartProperties.get("view_manager_viewing_count")).intValue();

        if (changed) {
            viewEnd += died;
            viewStart = viewEnd - viewCount;
            if (shiftCount < 0)
                viewStart -= shiftCount;
            else if (shiftCount > 0) {
                viewStart += shiftCount;
                viewEnd += shiftCount;
            }

            viewStart = Math.max(viewStart, 0);
        }

        updateViewRange();
        for (i = 0; i < regions.size(); i++)
            regions.get(i).setChartDataSet(chartData);

        parentView.invalidate();
    }

    /**
     * A series that already has rows is updated through updateCurrentData and an empty description
     * returned. Otherwise a new series gets five price labels, the last with sortOrder 0, the
     * callback's description is returned, and the range is anchored at the data end as in
     * setChartData.
     */
    public String createNewChart(int dataType, byte[] data, final String code, boolean isPrimary) {
        needsRefresh = false;
        ChartSeries series;
        String desc = "";
        int viewCount;
        int index;

        int position = chartData.indexOf(isPrimary, code);
        series = chartData.getSeries(isPrimary, position);
        if (series != null && series.getDataRow().getRows() != null && series.getDataRow().getRows().length != 0) {
            updateCurrentData(dataType, data, code);
            return desc;
        } else {
            series = new ChartSeries();
            series.setSortEnabled(sortEnabled);
            series.setMain(isPrimary);
            series.setOwner(chartData);
            series.setKey(code);

            ArrayList<PriceLabel> items = series.getDataRow().getPriceLabels();
            items.clear();

            PriceLabel labelItem = new PriceLabel();
            labelItem.text = "시가";
            items.add(labelItem);

            labelItem = new PriceLabel();
            labelItem.text = "고가";
            items.add(labelItem);

            labelItem = new PriceLabel();
            labelItem.text = "저가";
            items.add(labelItem);

            labelItem = new PriceLabel();
            labelItem.text = "종가";
            items.add(labelItem);

            labelItem = new PriceLabel();
            labelItem.text = "거래량";
            labelItem.sortOrder = 0;
            items.add(labelItem);

            series.getDataRow().setPriceLabels(items);

            desc = dataCallback.buildPayload(dataType, data, series);
        }

        // A secondary series takes its index from dataType modulo 100 minus one; 102 gives 1.
        if (!isPrimary)
            series.setIndex(dataType % 100 - 1);

        chartData.updateSeries(series);
        // Once a secondary series exists, pending flags on every series are cleared, so scrolling
        // or zooming past the start asks for no more older data.
        if (chartData.getSeries(false, 0) != null) {
            for (int i = 0; i < chartData.getSeriesCount(true); i++)
                chartData.getSeries(true, i).setPending(false);

            for (int i = 0; i < chartData.getSeriesCount(false); i++)
                chartData.getSeries(false, i).setPending(false);
        }

        if (isDualChart())
            chartData.refreshAll();

        for (index = 0; index < regions.size(); index++)
            regions.get(index).setChartDataSet(chartData);

        saveCodes();
        savePreferences();
        isPaused = false;

        viewCount = ((Number) chartProperties.get("view_manager_viewing_count")).intValue();
        viewEnd = 0;
        // For a secondary load the end follows the primary series when one exists.
        if (chartData.getSeries(isPrimary, 0).getDataRow().getRows() != null) {
            viewEnd = chartData.getSeries(isPrimary, 0).getDataRow().getRows().length;
            if (!isPrimary && chartData.getSeries(!isPrimary, 0) != null)
                viewEnd = chartData.getSeries(!isPrimary, 0).getDataRow().getRows().length;
        }

        viewStart = viewEnd - viewCount;
        if (shiftCount < 0)
            viewStart -= shiftCount;
        else if (shiftCount > 0) {
            viewStart += shiftCount;
            viewEnd += shiftCount;
        }

        viewStart = Math.max(viewStart, 0);
        selectedSeries = 0;

        updateViewRange();
        // Re-enables applyItemUpdate, which was blocked at the top.
        needsRefresh = true;
        invalidate();

        return desc;
    }

    /**
     * Adds the assistance item to the selected region's child 2, creating that list when missing;
     * an id already present leaves everything unchanged and returns false.
     */
    public boolean addAssistance(String itemName) {
        int assistanceId = AssistanceCatalog.getInstance().getId(itemName);

        int index = getSelectedIndicatorIndex();
        ChartContext assistanceContext = chartProperties.getChild(index).getChild(2);
        if (assistanceContext == null) {
            assistanceContext = resourceLoader.createContext(-1, 51, null);
            chartProperties.getChild(index).insertChild(assistanceContext, 2);
        }

        boolean exists = false;
        for (int j = assistanceContext.size() - 1; j >= 0; j--) {
            if (((Number)assistanceContext.getChild(j).get("assistance_id")).intValue() == assistanceId) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            assistanceContext.addChild(resourceLoader.createContext(-1, 50, itemName));
            clearRegions();
            chartProperties.attach(chartProperties, true);
            reloadRegions(true);
            savePreferences();
            invalidate();
            return true;
        }

        return false;
    }

    /**
     * Removes every entry with the item's id; the selected region must already have child 2. The
     * view is rebuilt only when something was removed.
     */
    public boolean removeAssistance(String itemName) {
        int candleIndex = AssistanceCatalog.getInstance().getId(itemName);

        int index = getSelectedIndicatorIndex();
        ChartContext assistanceContext = chartProperties.getChild(index).getChild(2);
        boolean changed = false;
        for (int j = assistanceContext.size() - 1; j >= 0; j--) {
            if (((Number)assistanceContext.getChild(j).get("assistance_id")).intValue() == candleIndex) {
                assistanceContext.removeChild(j);
                changed = true;
            }
        }

        if (changed) {
            clearRegions();
            chartProperties.attach(chartProperties, true);
            reloadRegions(true);
            savePreferences();
            invalidate();
            return true;
        }

        return false;
    }

    /**
     * Applies a real-time change, ignored before createNewChart completes, for unknown keys, empty
     * series and dual charts. If the view ended at the last row before the change, the range is
     * re-anchored to the new end so the chart follows live data; a view scrolled back stays put.
     * Example: 500 rows, shift 2 and viewEnd 502 count as following.
     */
    public void applyItemUpdate(ChangeEvent dataIndex) {
        if (!needsRefresh) return;
        if (dataIndex == null) return;

        int index;
        boolean isReal = true;
        index = chartData.indexOf(true, dataIndex.key);
        if (index == -1) {
            index = chartData.indexOf(false, dataIndex.key);
            if (index == -1)
                return;

            isReal = false;
        }

        ChartSeries series = chartData.getSeries(isReal, chartData.indexOf(isReal, dataIndex.key));
        if (series.getDataRow().getRows() == null) return;
        if (series == null) return;
        if (series.getDataRow().getRows().length == 0) return;

        if (isDualChart()) return;

        if (chartData.getSeries(isReal, 0) == null) return;
        int old_item_size = chartData.getSeries(isReal, 0).getDataRow().getRows() != null ? chartData.getSeries(isReal, 0).getDataRow().getRows().length : 0;

        boolean isPush = viewEnd == old_item_size + Math.max(shiftCount, 0);
        chartData.applyChange(dataIndex);

        if (isPush) {
            viewEnd = 0;
            if (chartData.getSeries(isReal, 0).getDataRow().getRows() != null)
                viewEnd = chartData.getSeries(isReal, 0).getDataRow().getRows().length;
            viewStart = viewEnd - ((Number) chartProperties.get("view_manager_viewing_count")).intValue();
            if (shiftCount < 0)
                viewStart -= shiftCount;
            else if (shiftCount > 0) {
                viewStart += shiftCount;
                viewEnd += shiftCount;
            }

            viewStart = Math.max(viewStart, 0);
            updateViewRange();
        }
        // The listener is handed to handler as a posted task instead of running inline.
        handler.post(new DataChangeListener(this));
    }

    /**
     * A non-zero index clears the recorded ids and applies the index to every region; 0 pops the
     * most recent recorded id and applies it only to that region. With nothing recorded nothing
     * happens.
     */
    public void undoRegionChange(int newIndicatorIndex)
    {
        int estimateCount = estimateItems.size();
        if (estimateCount == 0)
            return;

        if (newIndicatorIndex != 0) {
            estimateItems.clear();
            for (int i = 0; i < regions.size(); i++)
                regions.get(i).setOverlayIndex(newIndicatorIndex);
        } else {
            String lastRegion = estimateItems.get(estimateCount - 1);
            estimateItems.remove(estimateCount - 1);
            int regionIndex = findRegionById(lastRegion);
            regions.get(regionIndex).setOverlayIndex(newIndicatorIndex);
        }
        invalidate();
    }

    /**
     * Category 0 swaps the main indicator, category 1 adds to the selected region's series list,
     * and any other category adds a new region; each successful path rebuilds regions, saves and
     * redraws. Reapplying the current main indicator, lacking data, or passing the indicator or
     * region limit returns false.
     */
    public boolean addIndicator(String itemName){
        ChartContext indicatorContext = resourceLoader.createContext(-1, 30, itemName);
        int indicatorType = IndicatorRegistry.getInstance().getType(itemName);
        int index = getSelectedIndicatorIndex();
        int indicatorId = IndicatorRegistry.getInstance().getId(itemName);

        if( indicatorType == 0 )   //// --- 주지표 적용
        {
            ChartContext seriesCtx = chartProperties.getChild(index).getChild(0);

            int old_indicator_id =0;
            int old_sub_index =0;
            int count = seriesCtx.size();
            for( int ii = 0; ii < count; ii++ )
            {
                int id = ((Number)seriesCtx.getChild(ii).get("indicator_id")).intValue();
                String oldItemName = IndicatorRegistry.getInstance().getName(id);
                int old_category = IndicatorRegistry.getInstance().getType(oldItemName);
                if( old_category == 0)
                {
                    old_indicator_id = id;
                    old_sub_index = ii;
                    break;
                }
            }

            if(indicatorId == old_indicator_id )//현재 지표와 동일한 지표를 적용하면 ...
            {
                return false;
            }
            else
            {
                // Ids below 100 replace the main entry inside the existing tree; moving to 100 or
                // above backs up the tree and replaces it with a single region.
                if( old_indicator_id < 100 )
                {
                    if( indicatorId < 100 ) // cur : indicator, old : indicator  -> replace
                    {
                        seriesCtx.removeChild(old_sub_index);
                        seriesCtx.insertChild(indicatorContext, old_sub_index);
                    }
                    else    // cur : index, old : indicator -> backup properties
                    {
                        pendingProperties = null;
                        pendingProperties = new ChartContext();

                        pendingProperties.setSettings(new HashMap<>(chartProperties.getSettings()));
                        pendingProperties.setItems(new ArrayList<>(chartProperties.getItems()));

                        buildIndicatorTree(chartProperties, itemName);
                    }
                }
                else if( indicatorId < 100 ) // cur : indicator, old : index    -> restore
                {
                    ChartContext docObject = new ChartContext();
                    if (pendingProperties != null)
                        docObject = new ChartContext(pendingProperties);
                    else if (!isDualChart() && !isMultiChart()) {
                        ChartContext parseObject = resourceLoader.loadContext(String.format("%s%d.%s", AppConstants.SECONDARY_PREFIX, chartIndex, AppConstants.FILE_EXTENSION));
                        docObject = new ChartContext(parseObject);
                    } else {
                        ChartContext parseObject = resourceLoader.loadContext(String.format("%s%d.%s", AppConstants.COMPARE_PREFIX, chartIndex, AppConstants.FILE_EXTENSION));
                        docObject = new ChartContext(parseObject.getChild(0));
                    }

                    chartProperties.setItems(docObject.getItems());
                    index = getSelectedIndicatorIndex();
                    seriesCtx = chartProperties.getChild(index).getChild(0);
                    count = seriesCtx.size();
                    for( int ii = 0; ii < count; ii++ )
                    {
                        int id = ((Number)seriesCtx.getChild(ii).get("indicator_id")).intValue();
                        String oldItemName = IndicatorRegistry.getInstance().getName(id);
                        int old_category = IndicatorRegistry.getInstance().getType(oldItemName);
                        if( old_category == 0)
                        {
                            old_sub_index = ii;
                            break;
                        }
                    }

                    pendingProperties = null;
                    ChartContext indicatorFolderCtx = chartProperties.getChild(index).getChild(0);
                    indicatorFolderCtx.removeChild(old_sub_index);
                    indicatorFolderCtx.insertChild(indicatorContext, old_sub_index);
                }
                else    // cur : index, old : index
                {
                    if (indicatorType != 0)
                        return false;

                    buildIndicatorTree(chartProperties, itemName);
                }
            }
        }

        else if( indicatorType == 1 )
        {
            if( !hasData() ) return false;

            // A region holds at most MAX_INDICATOR_COUNT + 1 series entries; a full one refuses
            // the add.
            if (chartProperties.getChild(index).getChild(0).size() >= AppConstants.MAX_INDICATOR_COUNT + 1) return false;
            chartProperties.getChild(index).getChild(0).addChild(indicatorContext);
        }

        else // 새 영역 추가
        {
            if( !hasData() ) return false;

            // At most MAX_REGION_COUNT + 1 regions are allowed.
            if ((chartProperties.size()) >= (AppConstants.MAX_REGION_COUNT + 1))
                return false;
            ChartContext regionContext    = resourceLoader.createContext(-1, 20,  null );
            ChartContext seriesContext    = resourceLoader.createContext(-1, 31,  null );
            ChartContext labelContext     = resourceLoader.createContext(-1, 41,  itemName );
            ChartContext labelStyleContext     = resourceLoader.createContext(-1, 40,  itemName     );
            regionContext.addChild(seriesContext);
            labelContext.addChild(labelStyleContext);
            regionContext.addChild(labelContext);

            // The new region carries only the added indicator in its series list.
            regionContext.getChild(0).addChild(indicatorContext);// 하나의 region이 하나의 시리즈만 갖게 됨
            chartProperties.addChild(regionContext);
        }

        clearRegions();
        chartProperties.attach(chartProperties, true);
        reloadRegions(true);
        savePreferences();
        invalidate();
        return true;
    }

    /**
     * Unknown keys fall back to region 0 through findRegionById.
     */
    protected void setRegionLabel(String regionKey, String title) {
        int index = findRegionById(regionKey);
        regions.get(index).resetSeries(title);
    }
}
