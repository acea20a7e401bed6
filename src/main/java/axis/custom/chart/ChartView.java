/*
 * Draws a candle chart as an Android View: ChartData holds the candles, and a RegionManager lays
 * out and draws the Region objects that carry the indicators. Loaders call the receive and
 * realtime methods; each one stores or patches candles in ChartData, pushes the array into
 * RegionManager with SetCandleData or SetUpDateCandleData, and then invalidates. One of the two
 * init methods must run first to set m_mainRegion, because drawing, touch scrolling, addIndicator
 * and setRealTimePeriod all use it. The touch listener turns gestures into scrolling, pinching,
 * crosshair moves, box moves and block-height dragging. onDraw paints the background and the
 * regions, then draws the information board and moving-average box on top.
 */
package axis.custom.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.custom.chart.indicator.IndicatorAutoMA;
import axis.custom.chart.indicator.IndicatorBar;
import axis.custom.chart.indicator.IndicatorBase;
import axis.custom.chart.indicator.IndicatorBlock;
import axis.custom.chart.indicator.IndicatorBong;
import axis.custom.chart.indicator.IndicatorClose;
import axis.custom.chart.indicator.IndicatorDisparty;
import axis.custom.chart.indicator.IndicatorDouble;
import axis.custom.chart.indicator.IndicatorForecasting;
import axis.custom.chart.indicator.IndicatorForeigner;
import axis.custom.chart.indicator.IndicatorGreenHoney;
import axis.custom.chart.indicator.IndicatorHexagon;
import axis.custom.chart.indicator.IndicatorLDependentMA;
import axis.custom.chart.indicator.IndicatorMA;
import axis.custom.chart.indicator.IndicatorMAAutoBox;
import axis.custom.chart.indicator.IndicatorMACD;
import axis.custom.chart.indicator.IndicatorMBC;
import axis.custom.chart.indicator.IndicatorMD;
import axis.custom.chart.indicator.IndicatorOBV;
import axis.custom.chart.indicator.IndicatorOrgan;
import axis.custom.chart.indicator.IndicatorPassNoPass;
import axis.custom.chart.indicator.IndicatorRSI;
import axis.custom.chart.indicator.IndicatorRainBow;
import axis.custom.chart.indicator.IndicatorRainBow2;
import axis.custom.chart.indicator.IndicatorSFast;
import axis.custom.chart.indicator.IndicatorSSlow;
import axis.custom.chart.indicator.IndicatorSameDirection;
import axis.custom.chart.indicator.IndicatorSignal;
import axis.custom.chart.indicator.IndicatorSuperCycle;
import axis.custom.chart.indicator.IndicatorVolumeMA;

import java.util.HashMap;

import kr.co.cyvero.dantatrading.common.axLog;
import kr.co.cyvero.dantatrading.main.MainConstants;

public class ChartView extends View {
    /**
     * Holds the runtime class name and is used only as the tag for debug log lines.
     */
    private String TAG;
    /**
     * Shared by every ChartView instance and created once, in the first constructor call that
     * finds it null.
     */
    private static Typeface m_pTypeface;
    /**
     * Notified from MoveTouchEvent when scrolling reaches base start index 0; the same listener is
     * also handed to RegionManager.
     */
    private ChartEventDelivery m_ChartEvent;
    /**
     * Nothing in this class assigns it, so drawScroll returns at once while it stays null.
     */
    private Rect m_rectScroll;
    private Paint m_paintRegionBackground;
    /**
     * Set by the first onLayout so that text sizing and the initial RegionManager rect happen only
     * once.
     */
    private boolean init;
    /**
     * Chooses how realTimeDataWithTime hands the updated candles to RegionManager: a full
     * SetCandleData when true, SetUpDateCandleData when false.
     */
    private boolean m_bPile;
    /**
     * The price region built by initMainBoundsWithMACount or initCloseBoundsWithIndex;
     * addIndicator, the overlays, scrolling and setRealTimePeriod all work on it.
     */
    private Region m_mainRegion;
    /**
     * Most recent region made by ChangeIndicator for any id other than "6", "7" and "9"; each call
     * replaces the previous one.
     */
    private Region pNewRegion;
    private Region pBlockRegion;
    private Region pForegRegion;
    private Region pOrganRegion;
    /**
     * Created lazily at the scroll rect's size on the first drawScroll and reused after that.
     */
    private Bitmap mbitmapScrollBG;
    /**
     * Filled over the whole canvas at the start of every onDraw, and copied into the region
     * background paint.
     */
    private int m_backgroundColor;
    /**
     * Last touch point used to work out drag deltas; -1 means no drag is in progress, and the up
     * event resets the x value to -1.
     */
    private float m_iPressX;
    private float m_iPressY;
    /**
     * Latches once a drag moves 3 px or more, so later moves under 3 px keep scrolling until the
     * finger lifts.
     */
    private boolean m_bMoveClickEvent;
    /**
     * Crosshair position used by drawInformationBoard; an x of -1 hides the board.
     */
    float m_fPressX;
    float m_fPressY;
    /**
     * Box anchor x; the large start value is clamped by drawMAAutoBox to the main region width
     * minus one, which places the first box at the right edge.
     */
    float m_fPressBoxX;
    float m_fPressBoxY;
    /**
     * Distance between two fingers at the last pinch step; -1 means no pinch baseline has been set
     * yet.
     */
    double m_iPressDistance;
    /**
     * Text size in pixels, chosen once in onLayout from the layout size.
     */
    private int m_pixel;
    /**
     * Index mode: the board shows prices with two decimals and leaves out the block and investor
     * rows.
     */
    private boolean m_bIndex;
    private boolean m_bInformationBoard;
    private boolean m_MABox;
    private boolean m_bMinute;
    private boolean m_bTick;
    /**
     * Period code passed to RegionManager before every draw; in drawMAAutoBox, 362 and 363 change
     * how many candles the box covers.
     */
    private int m_nPeriod;
    /**
     * When false, the touch listener consumes events without acting on them.
     */
    private boolean m_bTouch;
    /**
     * Chooses between one block row and two investor rows on the information board, and so also
     * sets the board's height.
     */
    private boolean m_bBlock;
    /**
     * True while a press that began near the main region's lower edge in block mode is dragging
     * that edge.
     */
    private boolean m_bHeightMode;
    /**
     * Candles covered by the moving-average box, refilled on each drawMAAutoBox call.
     */
    private CandleInfor[] pInforall;
    private Context m_pContext;
    private ChartData m_pChartData;
    private Paint m_paintOutLine;
    private Paint m_paintInLine;
    private Paint m_paintUpper;
    private Paint m_paintLower;
    private Paint m_paintMA0;
    private Paint m_paintMA1;
    private Paint m_paintMA2;
    private Paint m_paintMA3;
    private Paint m_paintMA4;
    private Paint m_paintMA5;
    private Paint m_paintBlack;
    private Paint m_paintGreen;
    private Paint m_paintRed;
    private Paint m_paintBlue;
    private Paint m_paintWhite;
    private Paint m_paintGray;
    private Paint m_paintBottomTickColor;
    private Paint m_paintGrid;
    private Paint m_paintText;
    private Paint m_paintVolumText;
    private ChartIndex m_chartIndex;
    /**
     * Owns every region; most data and gesture calls are forwarded to it.
     */
    RegionManager m_pRegionManager;
    /**
     * Maps a region or indicator id string to a representative indicator of that region;
     * ChangeIndicator uses it to tell whether an id is already shown.
     */
    private HashMap<String, IndicatorBase> m_hashmapIndicator;
    /**
     * Copied from the main region's value range on each box draw and used to map prices to pixels.
     */
    double m_dMax;
    double m_dMin;
    /**
     * Screen y values of the box's upper and lower price, kept from the last drawMAAutoBox.
     */
    private double nStartNormalValue;
    private double nEndNormalValue;
    /**
     * Box kind: 0 spans the high and low of the covered candles, 1 spans the first and last close,
     * 2 draws a horizontal line at the last candle.
     */
    private int m_nKindBox;
    private int m_pinforallsize;

    /**
     * Builds every paint with its starting color, creates ChartData, ChartIndex and RegionManager,
     * and attaches the gesture listener; text sizes are left for onLayout, and no region exists
     * until an init method is called.
     */
    public ChartView(Context pContext) {
        super(pContext);
        this.TAG = this.getClass().getName();
        this.m_ChartEvent = null;
        this.m_rectScroll = null;
        this.m_paintRegionBackground = null;
        this.init = false;
        this.m_bPile = false;
        this.m_mainRegion = null;
        this.pNewRegion = null;
        this.pBlockRegion = null;
        this.pForegRegion = null;
        this.pOrganRegion = null;
        this.mbitmapScrollBG = null;
        // drawMAAutoBox compares the region background against this value.
        this.m_backgroundColor = Color.BLACK;
        this.m_iPressX = -1.0f;
        this.m_iPressY = -1.0f;
        this.m_bMoveClickEvent = false;
        this.m_fPressX = -1.0f;
        this.m_fPressY = -1.0f;
        this.m_fPressBoxX = 1.0E8f;
        this.m_fPressBoxY = -1.0f;
        this.m_iPressDistance = -1.0;
        this.m_pixel = 13;
        this.m_bIndex = false;
        this.m_bInformationBoard = false;
        this.m_MABox = false;
        this.m_bMinute = false;
        this.m_bTick = false;
        this.m_nPeriod = 361;
        this.m_bTouch = true;
        this.m_bBlock = true;
        this.m_bHeightMode = false;
        this.pInforall = null;
        this.m_nKindBox = 0;
        this.m_pinforallsize = 0;
        this.m_pContext = pContext;
        this.setFocusable(true);
        this.m_pChartData = new ChartData();
        // The typeface is static, so only the first view built performs the font lookup.
        if (m_pTypeface == null) {
            m_pTypeface = Typeface.create(AxisFont.getInstance().getFont("나눔바른고딕", 0, 0), 0);
        }
        this.m_paintOutLine = new Paint();
        this.m_paintOutLine.setColor(-10526881);
        this.m_paintOutLine.setAntiAlias(true);
        // The second setTypeface replaces the first, so this paint draws with the default bold
        // face.
        this.m_paintOutLine.setTypeface(m_pTypeface);
        this.m_paintOutLine.setTypeface(Typeface.DEFAULT_BOLD);
        this.m_paintInLine = new Paint();
        this.m_paintInLine.setColor(-2697514);
        this.m_paintInLine.setAntiAlias(true);
        this.m_paintInLine.setTypeface(m_pTypeface);
        this.m_paintInLine.setTypeface(Typeface.DEFAULT_BOLD);
        (this.m_paintUpper = new Paint()).setColor(-50399);
        this.m_paintUpper.setAntiAlias(true);
        this.m_paintUpper.setTypeface(m_pTypeface);
        (this.m_paintLower = new Paint()).setColor(-14514689);
        this.m_paintLower.setAntiAlias(true);
        this.m_paintLower.setTypeface(m_pTypeface);
        (this.m_paintMA0 = new Paint()).setColor(Color.BLACK);
        this.m_paintMA0.setAntiAlias(true);
        this.m_paintMA0.setTypeface(m_pTypeface);
        (this.m_paintMA1 = new Paint()).setColor(-1884099);
        this.m_paintMA1.setAntiAlias(true);
        this.m_paintMA1.setTypeface(m_pTypeface);
        (this.m_paintMA2 = new Paint()).setColor(-11239190);
        this.m_paintMA2.setAntiAlias(true);
        this.m_paintMA2.setTypeface(m_pTypeface);
        (this.m_paintMA3 = new Paint()).setColor(-2049713);
        this.m_paintMA3.setAntiAlias(true);
        this.m_paintMA3.setTypeface(m_pTypeface);
        (this.m_paintMA4 = new Paint()).setColor(-13705711);
        this.m_paintMA4.setAntiAlias(true);
        this.m_paintMA4.setTypeface(m_pTypeface);
        (this.m_paintMA5 = new Paint()).setColor(Color.MAGENTA);
        this.m_paintMA5.setAntiAlias(true);
        this.m_paintMA5.setTypeface(m_pTypeface);
        (this.m_paintBlack = new Paint()).setColor(Color.BLACK);
        this.m_paintBlack.setAntiAlias(true);
        this.m_paintBlack.setTypeface(m_pTypeface);
        this.m_paintBlack.setTypeface(Typeface.DEFAULT_BOLD);
        (this.m_paintGreen = new Paint()).setColor(-11945984);
        this.m_paintGreen.setAntiAlias(true);
        this.m_paintGreen.setTypeface(m_pTypeface);
        this.m_paintGreen.setStrokeWidth(3.0f);
        (this.m_paintRed = new Paint()).setColor(-1884099);
        this.m_paintRed.setAntiAlias(true);
        this.m_paintRed.setTypeface(m_pTypeface);
        this.m_paintRed.setStrokeWidth(3.0f);
        (this.m_paintBlue = new Paint()).setColor(-11239190);
        this.m_paintBlue.setAntiAlias(true);
        this.m_paintBlue.setTypeface(m_pTypeface);
        (this.m_paintWhite = new Paint()).setColor(Color.BLACK);
        this.m_paintWhite.setTypeface(m_pTypeface);
        (this.m_paintGray = new Paint()).setColor(1620021135);
        this.m_paintGray.setTypeface(m_pTypeface);
        (this.m_paintBottomTickColor = new Paint()).setColor(Color.BLACK);
        this.m_paintBottomTickColor.setTypeface(m_pTypeface);
        (this.m_paintRegionBackground = new Paint()).setColor(this.m_backgroundColor);
        this.m_paintRegionBackground.setTypeface(m_pTypeface);
        this.m_paintGrid = new Paint();
        (this.m_paintGrid = new Paint(this.m_paintInLine)).setTypeface(m_pTypeface);
        this.m_paintGrid.setAlpha(136);
        (this.m_paintText = new Paint()).setColor(Color.WHITE);
        this.m_paintText.setAntiAlias(true);
        this.m_paintText.setTypeface(m_pTypeface);
        this.m_paintVolumText = new Paint();
        this.m_paintVolumText.setAntiAlias(true);
        this.m_paintVolumText.setTypeface(m_pTypeface);
        // A stored setting of "Y" makes the volume text black; any other value, or no value, makes
        // it white.
        final String getValue = axRepository.getInstance(MainConstants.getResourcePath(this.m_pContext)).getValue("SAVE_KEY", "AI_CHART", "KEY_SETTING_BACKCOLOR");
        if (getValue != null && getValue.equals("Y")) {
            this.m_paintVolumText.setColor(Color.BLACK);
        }
        else {
            this.m_paintVolumText.setColor(Color.WHITE);
        }
        this.m_chartIndex = new ChartIndex();
        // RegionManager keeps references to these three paints, so later setColor calls on them,
        // as in setChartBackgroundColor, change what it draws.
        this.m_pRegionManager = new RegionManager(this.m_paintGrid, this.m_paintText, this.m_paintBottomTickColor);
        this.m_hashmapIndicator = new HashMap<String, IndicatorBase>(100);
        this.setOnTouchListener((View.OnTouchListener) new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // Returning true with no action still consumes the event, so a disabled chart also
                // blocks parent handling.
                if (!ChartView.this.m_bTouch) {
                    return true;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    ChartView.this.m_iPressX = motionEvent.getX();
                    ChartView.this.m_iPressY = motionEvent.getY();
                    // Each new press starts outside height mode; it is switched on below only when
                    // the press lands near the divider.
                    ChartView.this.m_bHeightMode = false;
                    if (ChartView.this.m_pRegionManager.getBlockMode()) {
                        final int getMainHeight = ChartView.this.m_pRegionManager.getMainHeight();
                        // The hit band is a tenth of the main height, using integer division: with
                        // a main height of 600 the band is 60 px, so a press at y 560 (40 px away)
                        // enters height mode and one at y 520 does not.
                        final float n = (float)(getMainHeight / 10);
                        float n2;
                        if (getMainHeight > ChartView.this.m_iPressY) {
                            n2 = getMainHeight - ChartView.this.m_iPressY;
                        }
                        else {
                            n2 = ChartView.this.m_iPressY - getMainHeight;
                        }
                        if (n2 < n) {
                            ChartView.this.m_bHeightMode = true;
                        }
                    }
                    // A press outside the divider band goes, in order of priority, to the
                    // crosshair, then to the moving-average box, and otherwise may record a pinch
                    // baseline.
                    if (!ChartView.this.m_bHeightMode) {
                        if (ChartView.this.m_bInformationBoard) {
                            ChartView.this.MoveCrossEvent(ChartView.this.m_iPressX, ChartView.this.m_iPressY);
                            if (ChartView.this.m_MABox) {
                                ChartView.this.MoveMAAutoBoxEvent(ChartView.this.m_iPressX, ChartView.this.m_iPressY);
                            }
                        }
                        else if (ChartView.this.m_MABox) {
                            ChartView.this.MoveMAAutoBoxEvent(ChartView.this.m_iPressX, ChartView.this.m_iPressY);
                        }
                        else if (motionEvent.getPointerCount() == 2) {
                            ChartView.this.m_iPressDistance = (float)Math.sqrt((motionEvent.getX(0) - motionEvent.getX(1)) * (motionEvent.getX(0) - motionEvent.getX(1)) + (motionEvent.getY(0) - motionEvent.getY(1)) * (motionEvent.getY(0) - motionEvent.getY(1)));
                        }
                    }
                }
                else if (2 == motionEvent.getAction()) {
                    if (ChartView.this.m_pRegionManager.getBlockMode() && ChartView.this.m_bHeightMode) {
                        // Passes only the y change since the last move, then stores the new y, so
                        // setBlockSize receives small steps rather than the total drag.
                        ChartView.this.m_pRegionManager.setBlockSize(motionEvent.getY() - ChartView.this.m_iPressY);
                        ChartView.this.m_iPressY = motionEvent.getY();
                        ChartView.this.invalidate();
                    }
                    else if (ChartView.this.m_bInformationBoard) {
                        ChartView.this.MoveCrossEvent(motionEvent.getX(), motionEvent.getY());
                        if (ChartView.this.m_MABox) {
                            ChartView.this.MoveMAAutoBoxEvent(motionEvent.getX(), motionEvent.getY());
                        }
                    }
                    else if (ChartView.this.m_MABox) {
                        ChartView.this.MoveMAAutoBoxEvent(motionEvent.getX(), motionEvent.getY());
                    }
                    else if (ChartView.this.m_iPressDistance != -1.0 && motionEvent.getPointerCount() == 2) {
                        final double distance = (float)Math.sqrt((motionEvent.getX(0) - motionEvent.getX(1)) * (motionEvent.getX(0) - motionEvent.getX(1)) + (motionEvent.getY(0) - motionEvent.getY(1)) * (motionEvent.getY(0) - motionEvent.getY(1)));
                        ChartView.this.MultiTouchEvent(ChartView.this.m_iPressDistance - distance);
                        ChartView.this.m_iPressDistance = distance;
                    }
                    else if (ChartView.this.m_iPressDistance == -1.0 && motionEvent.getPointerCount() == 2) {
                        ChartView.this.m_iPressDistance = (float)Math.sqrt((motionEvent.getX(0) - motionEvent.getX(1)) * (motionEvent.getX(0) - motionEvent.getX(1)) + (motionEvent.getY(0) - motionEvent.getY(1)) * (motionEvent.getY(0) - motionEvent.getY(1)));
                    }
                    else if (ChartView.this.m_iPressDistance != -1.0 && motionEvent.getPointerCount() == 1) {
                        ChartView.this.m_iPressX = motionEvent.getX(0);
                        ChartView.this.m_iPressDistance = -1.0;
                    }
                    else if (ChartView.this.m_iPressX != -1.0f && motionEvent.getPointerCount() == 1) {
                        // A single-finger move scrolls once x has changed by at least 3 px since
                        // the stored x, and the stored x then follows the finger so each call gets
                        // an incremental delta.
                        if (Math.abs(ChartView.this.m_iPressX - motionEvent.getX()) >= 3.0f) {
                            ChartView.this.m_bMoveClickEvent = true;
                            ChartView.this.MoveTouchEvent(motionEvent.getX() - ChartView.this.m_iPressX);
                            ChartView.this.m_iPressX = motionEvent.getX();
                        }
                        else if (ChartView.this.m_bMoveClickEvent) {
                            ChartView.this.MoveTouchEvent(motionEvent.getX() - ChartView.this.m_iPressX);
                            ChartView.this.m_iPressX = motionEvent.getX();
                        }
                    }
                }
                else if (1 == motionEvent.getAction()) {
                    ChartView.this.m_bMoveClickEvent = false;
                    ChartView.this.MoveCrossEvent(-1.0f, -1.0f);
                    ChartView.this.m_iPressX = -1.0f;
                    ChartView.this.m_iPressDistance = -1.0;
                    ChartView.this.m_bHeightMode = false;
                    // The box is moved to the release point, so it stays where the finger lifted.
                    ChartView.this.MoveMAAutoBoxEvent(motionEvent.getX(), motionEvent.getY());
                }
                return true;
            }
        });
    }
    
    /**
     * Builds a path along y = n2 from n in 20 px steps, stopping at the first step that reaches or
     * passes n3; from 0 to 50 the points are 20, 40 and 60, so the path can run up to 20 px past
     * n3.
     */
    private Path getPath(float n, final float n2, final float n3) {
        final Path path = new Path();
        path.moveTo(n, n2);
        while (n < n3) {
            n += 20.0f;
            path.lineTo(n, n2);
            path.moveTo(n, n2);
        }
        return path;
    }
    
    /**
     * Adds or replaces a lower region keyed by id s, or removes it when n equals
     * ChartKind.PARAM_REMOVE. For a new id, a Region is built, filled with the indicators for that
     * id, and recorded in m_hashmapIndicator. When the manager already has two or more regions and
     * reports a region for s, that region is swapped out through ChangeRegion; otherwise the new
     * region is appended. For "10", n also chooses how many volume averages are added. An id that
     * is already in the map is left as it is unless n asks for removal.
     */
    public void ChangeIndicator(final String s, final int n) {
        axLog.d(this.TAG, "@@ ChangeIndicator newIndicator : " + s + ",nParam: " + n);
        if (!this.m_hashmapIndicator.containsKey(s)) {
            if (n == ChartKind.PARAM_REMOVE) {
                axLog.d(this.TAG, "@@ ChangeIndicator removeIndicator1 newIndicator: " + s);
                this.removeIndicator(s);
                this.invalidate();
                return;
            }
            // Ids "9", "6" and "7" each keep their own region field; every other id reuses
            // pNewRegion, which is replaced on each call.
            if (s.equals("9")) {
                this.pBlockRegion = new Region(s, this.m_paintOutLine, this.m_paintRegionBackground, this.m_chartIndex);
            }
            else if (s.equals("6")) {
                this.pForegRegion = new Region(s, this.m_paintOutLine, this.m_paintRegionBackground, this.m_chartIndex);
            }
            else if (s.equals("7")) {
                this.pOrganRegion = new Region(s, this.m_paintOutLine, this.m_paintRegionBackground, this.m_chartIndex);
            }
            else {
                this.pNewRegion = new Region(s, this.m_paintOutLine, this.m_paintRegionBackground, this.m_chartIndex);
            }
            axLog.d(this.TAG, "@@ ChangeIndicator m_pRegionManager.GetCount : " + this.m_pRegionManager.GetCount());
            Region region = null;
            // The replacement lookup runs only when the manager holds at least two regions, so
            // with only the main region the new one is always appended.
            if (this.m_pRegionManager.GetCount() >= 2) {
                region = this.m_pRegionManager.getRegion(s);
                axLog.d(this.TAG, "@@ ChangeIndicator pOldRegion : " + region);
            }
            if (s.equals("10")) {
                final Region pNewRegion = this.pNewRegion;
                pNewRegion.AddIndicator(39, new IndicatorBar(pNewRegion, this.m_paintUpper, this.m_paintLower, this.m_paintText, this.m_paintGray));
                this.pNewRegion.getIndicatorMapSize();
                // n picks the volume averages: 1 adds the 5 average, 2 adds 20 and 5, 3 adds 60,
                // 20 and 5, and any other value leaves only the bars under key 39.
                if (n == 1) {
                    final Region pNewRegion2 = this.pNewRegion;
                    pNewRegion2.AddIndicator(93, new IndicatorVolumeMA(pNewRegion2, this.m_paintMA1, this.m_paintText, this.m_paintGray, 5));
                }
                else if (n == 2) {
                    final Region pNewRegion6 = this.pNewRegion;
                    pNewRegion6.AddIndicator(92, new IndicatorVolumeMA(pNewRegion6, this.m_paintMA2, this.m_paintText, this.m_paintGray, 20));
                    final Region pNewRegion7 = this.pNewRegion;
                    pNewRegion7.AddIndicator(93, new IndicatorVolumeMA(pNewRegion7, this.m_paintMA1, this.m_paintText, this.m_paintGray, 5));
                }
                else if (n == 3) {
                    final Region pNewRegion3 = this.pNewRegion;
                    pNewRegion3.AddIndicator(91, new IndicatorVolumeMA(pNewRegion3, this.m_paintMA3, this.m_paintText, this.m_paintGray, 60));
                    final Region pNewRegion4 = this.pNewRegion;
                    pNewRegion4.AddIndicator(92, new IndicatorVolumeMA(pNewRegion4, this.m_paintMA2, this.m_paintText, this.m_paintGray, 20));
                    final Region pNewRegion5 = this.pNewRegion;
                    pNewRegion5.AddIndicator(93, new IndicatorVolumeMA(pNewRegion5, this.m_paintMA1, this.m_paintText, this.m_paintGray, 5));
                }
            }
            else if (s.equals("9")) {
                final Region pBlockRegion = this.pBlockRegion;
                pBlockRegion.AddIndicator(8, new IndicatorBlock(pBlockRegion, this.m_paintUpper, this.m_paintLower, this.m_paintText, this.m_paintGray));
            }
            else if (s.equals("6")) {
                final Region pForegRegion = this.pForegRegion;
                pForegRegion.AddIndicator(6, new IndicatorForeigner(pForegRegion, this.m_paintGreen, this.m_paintText, this.m_paintGray));
            }
            else if (s.equals("7")) {
                final Region pOrganRegion = this.pOrganRegion;
                pOrganRegion.AddIndicator(7, new IndicatorOrgan(pOrganRegion, this.m_paintRed, this.m_paintText, this.m_paintGray));
            }
            else if (s.equals("23")) {
                final Region pNewRegion8 = this.pNewRegion;
                // The MACD instance is kept in a local so the signal indicator below can be built
                // on it with period 9; the same pattern is used for OBV, SFast, SSlow and RSI.
                final IndicatorMACD indicatorMACD = new IndicatorMACD(pNewRegion8, this.m_paintMA1, this.m_paintText, this.m_paintGray, 12, 26);
                pNewRegion8.AddIndicator(43, indicatorMACD);
                final Region pNewRegion9 = this.pNewRegion;
                pNewRegion9.AddIndicator(48, new IndicatorLDependentMA(pNewRegion9, this.m_paintMA3, this.m_paintText, this.m_paintGray, "SIGNAL", indicatorMACD, 9));
            }
            else if (s.equals("22")) {
                final Region pNewRegion10 = this.pNewRegion;
                pNewRegion10.AddIndicator(42, new IndicatorDisparty(pNewRegion10, this.m_paintMA1, this.m_paintText, this.m_paintGray, 5));
                final Region pNewRegion11 = this.pNewRegion;
                pNewRegion11.AddIndicator(49, new IndicatorDisparty(pNewRegion11, this.m_paintMA1, this.m_paintText, this.m_paintGray, 20));
                final Region pNewRegion12 = this.pNewRegion;
                pNewRegion12.AddIndicator(50, new IndicatorDisparty(pNewRegion12, this.m_paintMA1, this.m_paintText, this.m_paintGray, 60));
            }
            else if (s.equals("24")) {
                final Region pNewRegion13 = this.pNewRegion;
                final IndicatorOBV indicatorOBV = new IndicatorOBV(pNewRegion13, this.m_paintMA1, this.m_paintText, this.m_paintGray);
                pNewRegion13.AddIndicator(44, indicatorOBV);
                final Region pNewRegion14 = this.pNewRegion;
                pNewRegion14.AddIndicator(48, new IndicatorLDependentMA(pNewRegion14, this.m_paintMA3, this.m_paintText, this.m_paintGray, "SIGNAL", indicatorOBV, 9));
            }
            else if (s.equals("25")) {
                final Region pNewRegion15 = this.pNewRegion;
                final IndicatorSFast indicatorSFast = new IndicatorSFast(pNewRegion15, this.m_paintMA1, this.m_paintText, this.m_paintGray, 12);
                pNewRegion15.AddIndicator(45, indicatorSFast);
                final Region pNewRegion16 = this.pNewRegion;
                pNewRegion16.AddIndicator(48, new IndicatorLDependentMA(pNewRegion16, this.m_paintMA3, this.m_paintText, this.m_paintGray, "FAST %D", indicatorSFast, 3));
            }
            else if (s.equals("26")) {
                final Region pNewRegion17 = this.pNewRegion;
                final IndicatorSSlow indicatorSSlow = new IndicatorSSlow(pNewRegion17, this.m_paintMA1, this.m_paintText, this.m_paintGray, 12, 3);
                pNewRegion17.AddIndicator(46, indicatorSSlow);
                final Region pNewRegion18 = this.pNewRegion;
                pNewRegion18.AddIndicator(48, new IndicatorLDependentMA(pNewRegion18, this.m_paintMA3, this.m_paintText, this.m_paintGray, "SLOW %D", indicatorSSlow, 3));
            }
            else {
                // An id with no case here returns before anything is registered: the Region made
                // above is not added to the manager or to the map.
                if (!s.equals("27")) {
                    return;
                }
                final Region pNewRegion19 = this.pNewRegion;
                final IndicatorRSI indicatorRSI = new IndicatorRSI(pNewRegion19, this.m_paintMA1, this.m_paintText, this.m_paintGray, 14);
                pNewRegion19.AddIndicator(47, indicatorRSI);
                final Region pNewRegion20 = this.pNewRegion;
                pNewRegion20.AddIndicator(48, new IndicatorLDependentMA(pNewRegion20, this.m_paintMA3, this.m_paintText, this.m_paintGray, "SIGNAL", indicatorRSI, 9));
            }
            axLog.d(this.TAG, "@@ ChangeIndicator pBlockRegion: " + this.pBlockRegion);
            axLog.d(this.TAG, "@@ ChangeIndicator pNewRegion: " + this.pNewRegion);
            Region pNewRegion2 = null;
            int n2;
            // Turns the id into a case number so the matching region field is registered; all ids
            // other than "6", "7" and "9" fall to the default, which uses pNewRegion.
            switch (s) {
                case "6": {
                    n2 = 0;
                    break;
                }
                case "7": {
                    n2 = 1;
                    break;
                }
                case "9": {
                    n2 = 2;
                    break;
                }
                default: {
                    n2 = -1;
                    break;
                }
            }
            switch (n2) {
                default: {
                    // The map records the region's indicator at index 0, which is the value later
                    // used to tell whether the id is already shown.
                    this.m_hashmapIndicator.put(s, this.pNewRegion.GetIndicator(0));
                    pNewRegion2 = this.pNewRegion;
                    break;
                }
                case 2: {
                    this.m_hashmapIndicator.put(s, this.pBlockRegion.GetIndicator(0));
                    pNewRegion2 = this.pBlockRegion;
                    break;
                }
                case 1: {
                    this.m_hashmapIndicator.put(s, this.pOrganRegion.GetIndicator(0));
                    pNewRegion2 = this.pOrganRegion;
                    break;
                }
                case 0: {
                    this.m_hashmapIndicator.put(s, this.pForegRegion.GetIndicator(0));
                    pNewRegion2 = this.pForegRegion;
                    break;
                }
            }
            // When a region is being replaced, its type id is removed from the map first, so that
            // id counts as absent for later calls.
            if (region != null) {
                this.m_hashmapIndicator.remove(region.GetRegionType());
                if (pNewRegion2 != null) {
                    this.m_pRegionManager.ChangeRegion(pNewRegion2, region);
                }
            }
            else if (pNewRegion2 != null) {
                this.m_pRegionManager.AddRegion(pNewRegion2);
            }
            // Pushes the current candles to every region so the new indicators have values; before
            // any data has loaded this step is skipped and the region starts empty.
            final CandleData[] getCandleData = this.m_pChartData.GetCandleData();
            if (getCandleData != null) {
                this.m_pRegionManager.SetCandleData(getCandleData);
            }
            this.invalidate();
        }
        else if (n == ChartKind.PARAM_REMOVE) {
            axLog.d(this.TAG, "@@ ChangeIndicator removeIndicator newIndicator: " + s);
            this.removeIndicator(s);
            this.invalidate();
        }
    }
    
    /**
     * Empties ChartData and passes its now-empty candle array and count to RegionManager, so every
     * region clears before the redraw.
     */
    public void ClearChartData() {
        this.m_pChartData.ClearChartData();
        this.m_pRegionManager.SetCandleData(this.m_pChartData.GetCandleData(), this.m_pChartData.getCandleCount());
        this.invalidate();
    }
    
    /**
     * Resets the crosshair to -1 so the board stays hidden after it is switched on, until the next
     * touch sets a position.
     */
    public void ClickBtnCrossEvent(final boolean bInformationBoard) {
        this.m_fPressX = -1.0f;
        this.m_fPressY = -1.0f;
        this.m_bInformationBoard = bInformationBoard;
        this.invalidate();
    }
    
    /**
     * The kind chosen here is read in drawMAAutoBox on the next draw; scrolling and pinching are
     * blocked while the box is on.
     */
    public void ClickBtnMAAutoBoxEvent(final boolean mabox, final int nKindBox) {
        this.m_MABox = mabox;
        this.m_nKindBox = nKindBox;
        this.invalidate();
    }
    
    /**
     * Clears the indicator map, tells RegionManager to destroy its regions, drops the typeface
     * from most paints and releases them; the view must not lay out or draw again afterwards,
     * since those paths use these paints.
     */
    public void DestroyChart() {
        this.m_hashmapIndicator.clear();
        this.m_pRegionManager.DestroyRegions();
        this.m_paintUpper.setTypeface((Typeface)null);
        this.m_paintUpper = null;
        this.m_paintLower.setTypeface((Typeface)null);
        this.m_paintLower = null;
        this.m_paintMA1.setTypeface((Typeface)null);
        this.m_paintMA1 = null;
        this.m_paintMA2.setTypeface((Typeface)null);
        this.m_paintMA2 = null;
        this.m_paintMA3.setTypeface((Typeface)null);
        this.m_paintMA3 = null;
        this.m_paintMA4.setTypeface((Typeface)null);
        this.m_paintMA4 = null;
        this.m_paintMA5.setTypeface((Typeface)null);
        this.m_paintMA5 = null;
        this.m_paintOutLine.setTypeface((Typeface)null);
        this.m_paintOutLine = null;
        this.m_paintInLine.setTypeface((Typeface)null);
        this.m_paintInLine = null;
        this.m_paintBlack.setTypeface((Typeface)null);
        this.m_paintBlack = null;
        this.m_paintGrid.setTypeface((Typeface)null);
        this.m_paintGrid = null;
        this.m_paintGreen.setTypeface((Typeface)null);
        this.m_paintGreen = null;
        this.m_paintWhite.setTypeface((Typeface)null);
        this.m_paintWhite = null;
        this.m_paintGray.setTypeface((Typeface)null);
        this.m_paintGray = null;
        this.m_paintBottomTickColor.setTypeface((Typeface)null);
        this.m_paintBottomTickColor = null;
        this.m_paintRegionBackground.setTypeface((Typeface)null);
        this.m_paintRegionBackground = null;
        this.m_paintText.setTypeface((Typeface)null);
        this.m_paintText = null;
    }
    
    /**
     * Draws nothing until candle data exists. The period is pushed to RegionManager on every
     * frame, before the regions are drawn, so a period change takes effect on the next draw.
     */
    protected void DrawChart(final Canvas canvas) {
        if (this.m_pChartData.GetCandleData() == null) {
            return;
        }
        this.m_pRegionManager.SetRealTimePeriod(this.m_nPeriod);
        this.m_pRegionManager.DrawRegion(canvas);
        // While a block-height drag is active, a 5 px red line marks the current main-region
        // height across the main region's width.
        if (this.m_pRegionManager.getBlockMode() && this.m_bHeightMode) {
            final Rect getRectRegion = this.m_mainRegion.GetRectRegion();
            final Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStrokeWidth(5.0f);
            paint.setAntiAlias(true);
            canvas.drawLine((float)getRectRegion.left, (float)this.m_pRegionManager.getMainHeight(), (float)getRectRegion.right, (float)this.m_pRegionManager.getMainHeight(), paint);
        }
        // The overlays are drawn last so they sit above every region.
        this.drawInformationBoard(canvas);
        this.drawMAAutoBox(canvas);
    }
    
    public Drawable GetDrawable(final int n) {
        return this.getResources().getDrawable(n);
    }
    
    public int[] GetIndicatorColor(final String s) {
        return this.m_chartIndex.GetIndicatorColor(s);
    }
    
    public String GetName() {
        return this.m_pChartData.GetName();
    }
    
    /**
     * Does nothing while the board is off, so touches routed here have no effect until
     * ClickBtnCrossEvent(true).
     */
    public void MoveCrossEvent(final float fPressX, final float fPressY) {
        if (this.m_bInformationBoard) {
            this.m_fPressX = fPressX;
            this.m_fPressY = fPressY;
            this.invalidate();
        }
    }
    
    /**
     * Stores the position even while the box is off, so switching the box on later uses the last
     * touch point.
     */
    public void MoveMAAutoBoxEvent(final float fPressBoxX, final float fPressBoxY) {
        this.m_fPressBoxX = fPressBoxX;
        this.m_fPressBoxY = fPressBoxY;
        this.invalidate();
    }
    
    /**
     * Scrolling is blocked while the crosshair board or the box is active, because in those modes
     * a drag moves the overlay instead.
     */
    public void MoveTouchEvent(final float n) {
        if (!this.m_bInformationBoard && !this.m_MABox) {
            this.m_pRegionManager.MoveTouchEvent(n);
            // After the move, the listener is told when the main region's base start index is 0.
            if (this.m_ChartEvent != null && this.m_mainRegion.GetBaseSIndex() == 0) {
                this.m_ChartEvent.ChartScrollingEnd();
            }
            this.invalidate();
        }
    }
    
    public void MultiTouchEvent(final double n) {
        if (!this.m_bInformationBoard && !this.m_MABox) {
            this.m_pRegionManager.MultiTouchEvent(n);
            this.invalidate();
        }
    }
    
    /**
     * Saved both in ChartIndex, which is passed to every Region built later, and in the regions
     * RegionManager already holds.
     */
    public void SetIndicatorColor(final String s, final int[] array) {
        this.m_chartIndex.SetIndicatorColor(s, array);
        this.m_pRegionManager.SetIndicatorColor(s, array);
    }
    
    public void SetIndicatorIndex(final String s, final float[] array) {
        this.m_chartIndex.SetIndicatorIndex(s, array);
        this.m_pRegionManager.SetIndicatorIndex(s, array);
    }
    
    /**
     * Stored only in ChartIndex, so only regions that read it later see the option.
     */
    public void SetIndicatorOption(final String s, final int n) {
        this.m_chartIndex.SetIndicatorOption(s, n);
    }
    
    public void SetTouchable(final boolean bTouch) {
        this.m_bTouch = bTouch;
    }
    
    /**
     * Adds an overlay indicator to the main region by string id. The map key is the id minus 30
     * ("40" gives 10, "58" gives 28). The candles are then pushed again with the main region's
     * current start and end indices so the new indicator computes for the visible window. An id
     * with no case keeps key 100 and passes a null indicator to AddIndicator.
     */
    public void addIndicator(final String s) {
        IndicatorBase indicatorBase = null;
        int n = 100;
        // "46" is handled first and adds the automatic moving-average indicator under key 16 with
        // period 5.
        if (!s.equals("46")) {
            if (s.equals("40")) {
                n = 10;
                indicatorBase = new IndicatorSignal(this.m_mainRegion, this.m_paintBlue, this.m_paintText, this.m_paintGrid);
            }
            else if (s.equals("41")) {
                n = 11;
                indicatorBase = new IndicatorRainBow(this.m_mainRegion, this.m_paintGray, this.m_paintText, this.m_paintGrid, 20, 1, 40);
            }
            else if (s.equals("42")) {
                n = 12;
                indicatorBase = new IndicatorRainBow2(this.m_mainRegion, this.m_paintBlue, this.m_paintText, this.m_paintGrid, 20, 1, 40);
            }
            else if (s.equals("43")) {
                n = 13;
                indicatorBase = new IndicatorDouble(this.m_mainRegion, this.m_paintUpper, this.m_paintLower, this.m_paintText, this.m_paintGray, 0);
            }
            else if (s.equals("44")) {
                n = 14;
                indicatorBase = new IndicatorDouble(this.m_mainRegion, this.m_paintUpper, this.m_paintLower, this.m_paintText, this.m_paintGray, 1);
            }
            else if (s.equals("45")) {
                n = 15;
                indicatorBase = new IndicatorDouble(this.m_mainRegion, this.m_paintUpper, this.m_paintLower, this.m_paintText, this.m_paintGray, 2);
            }
            else if (s.equals("47")) {
                n = 17;
                indicatorBase = new IndicatorSameDirection(this.m_mainRegion, this.m_paintBlue, this.m_paintText, this.m_paintGrid);
            }
            else if (s.equals("48")) {
                n = 18;
                final Region mainRegion = this.m_mainRegion;
                final Paint paintText = this.m_paintText;
                indicatorBase = new IndicatorMAAutoBox(mainRegion, paintText, paintText, this.m_paintGrid);
            }
            else if (s.equals("50")) {
                n = 20;
                final Region mainRegion2 = this.m_mainRegion;
                final Paint paintText2 = this.m_paintText;
                indicatorBase = new IndicatorHexagon(mainRegion2, paintText2, paintText2);
            }
            else if (s.equals("51")) {
                n = 21;
                indicatorBase = new IndicatorForecasting(this.m_mainRegion, this.m_paintUpper, this.m_paintLower, this.m_paintGray, this.m_paintText, this.m_pContext);
            }
            else if (s.equals("52")) {
                n = 22;
                final Region mainRegion3 = this.m_mainRegion;
                final Paint paintText3 = this.m_paintText;
                indicatorBase = new IndicatorMBC(mainRegion3, paintText3, paintText3, this.m_pContext);
            }
            else if (s.equals("53")) {
                n = 23;
                indicatorBase = new IndicatorPassNoPass(this.m_mainRegion, this.m_paintUpper, this.m_paintLower, this.m_paintGray, this.m_paintText, this.m_pContext);
            }
            else if (s.equals("55")) {
                n = 25;
                final Region mainRegion4 = this.m_mainRegion;
                final Paint paintText4 = this.m_paintText;
                indicatorBase = new IndicatorGreenHoney(mainRegion4, paintText4, paintText4, this.m_pContext);
            }
            else if (s.equals("57")) {
                n = 27;
                final Region mainRegion5 = this.m_mainRegion;
                final Paint paintText5 = this.m_paintText;
                indicatorBase = new IndicatorSuperCycle(mainRegion5, paintText5, paintText5, this.m_pContext);
            }
            else if (s.equals("58")) {
                n = 28;
                final Region mainRegion6 = this.m_mainRegion;
                final Paint paintText6 = this.m_paintText;
                indicatorBase = new IndicatorMD(mainRegion6, paintText6, paintText6, this.m_pContext);
            }
            else {
                n = 100;
            }
        }
        else {
            n = 16;
            indicatorBase = new IndicatorAutoMA(this.m_mainRegion, this.m_paintRed, this.m_paintBlue, this.m_paintText, this.m_paintGrid, 5);
        }
        // Requires m_mainRegion, so one of the init methods must have run first.
        this.m_mainRegion.AddIndicator(n, indicatorBase);
        final CandleData[] getCandleData = this.m_pChartData.GetCandleData();
        final int getCandleCount = this.m_pChartData.getCandleCount();
        if (getCandleData != null) {
            this.m_pRegionManager.SetCandleData(getCandleData, getCandleCount, this.m_mainRegion.GetBaseSIndex(), this.m_mainRegion.GetBaseEIndex());
        }
        this.invalidate();
    }
    
    /**
     * Scans the main region's indicators for id "40", the id addIndicator uses for
     * IndicatorSignal, and returns on the first match.
     */
    public boolean checkSiganlIndicator() {
        for (int getIndicatorMapSize = this.m_mainRegion.getIndicatorMapSize(), i = 0; i < getIndicatorMapSize; ++i) {
            final String getIndicatorId = this.m_mainRegion.getIndicatorMapItem(i).GetIndicatorId();
            if (getIndicatorId != null && getIndicatorId.equals("40")) {
                return true;
            }
        }
        return false;
    }
    
    public void clearExtraCandleData() {
        this.m_pRegionManager.SetClearCandlerData();
    }
    
    /**
     * Draws the crosshair and a price panel for the candle under m_fPressX. The panel is placed in
     * the half of the main region away from the finger, and rows are stacked 22 layout units
     * apart. The text paint's alignment is saved first and restored at the end because the paint
     * is shared with RegionManager.
     */
    protected void drawInformationBoard(final Canvas canvas) {
        final Paint.Align textAlign = this.m_paintText.getTextAlign();
        if (this.m_fPressX == -1.0f || !this.m_bInformationBoard || this.m_mainRegion == null) {
            return;
        }
        final Rect getRectRegion = this.m_mainRegion.GetRectRegion();
        // A touch that maps to no candle draws nothing, not even the crosshair lines.
        final CandleInfor candleInfor = this.m_mainRegion.GetCandleInfor(this.m_fPressX);
        if (candleInfor == null) {
            return;
        }
        canvas.drawLine(candleInfor.floatX, (float)this.getBottom(), candleInfor.floatX, (float)this.getTop(), this.m_paintText);
        canvas.drawLine((float)getRectRegion.left, candleInfor.floatY, (float)getRectRegion.right, candleInfor.floatY, this.m_paintText);
        final int n = (int)AxisLayout.sharedLayout().convertToWidth(10.0f);
        final int n2 = (int)AxisLayout.sharedLayout().convertToHeight(10.0f);
        final int n3 = (int)AxisLayout.sharedLayout().convertToHeight(22.0f);
        Rect rect;
        if (this.m_bIndex) {
            // A touch left of center puts the panel on the right edge, and one right of center
            // puts it on the left edge, so the panel does not cover the finger.
            if (getRectRegion.centerX() > this.m_fPressX) {
                rect = new Rect(getRectRegion.right - (int)AxisLayout.sharedLayout().convertToWidth(160.0f), getRectRegion.top + n2, getRectRegion.right - n, getRectRegion.top + (int)AxisLayout.sharedLayout().convertToHeight(150.0f));
            }
            else {
                rect = new Rect(getRectRegion.left + n, getRectRegion.top + n2, getRectRegion.left + (int)AxisLayout.sharedLayout().convertToWidth(160.0f), getRectRegion.top + (int)AxisLayout.sharedLayout().convertToHeight(150.0f));
            }
        }
        else if (getRectRegion.centerX() > this.m_fPressX) {
            // The block layout has one extra row and the investor layout two, which makes the
            // panel 165 or 185 layout units tall; index mode needs no extra row, so it uses 150.
            if (this.m_bBlock) {
                rect = new Rect(getRectRegion.right - (int)AxisLayout.sharedLayout().convertToWidth(160.0f), getRectRegion.top + n2, getRectRegion.right - n, getRectRegion.top + (int)AxisLayout.sharedLayout().convertToHeight(165.0f));
            }
            else {
                rect = new Rect(getRectRegion.right - (int)AxisLayout.sharedLayout().convertToWidth(160.0f), getRectRegion.top + n2, getRectRegion.right - n, getRectRegion.top + (int)AxisLayout.sharedLayout().convertToHeight(185.0f));
            }
        }
        else if (this.m_bBlock) {
            rect = new Rect(getRectRegion.left + n, getRectRegion.top + n2, getRectRegion.left + (int)AxisLayout.sharedLayout().convertToWidth(160.0f), getRectRegion.top + (int)AxisLayout.sharedLayout().convertToHeight(165.0f));
        }
        else {
            rect = new Rect(getRectRegion.left + n, getRectRegion.top + n2, getRectRegion.left + (int)AxisLayout.sharedLayout().convertToWidth(160.0f), getRectRegion.top + (int)AxisLayout.sharedLayout().convertToHeight(185.0f));
        }
        // With only the main region there is no extra indicator value, so the panel loses one row
        // height.
        if (this.m_pRegionManager.GetCount() == 1) {
            rect.bottom -= n3;
        }
        final Paint paint = new Paint();
        // The fill uses alpha 30 of 255, so the panel is mostly see-through; the outline is then
        // drawn with the text paint as a stroke.
        paint.setColor(Color.argb(30, 82, 83, 84));
        paint.setTypeface(ChartView.m_pTypeface);
        canvas.drawRect(rect, paint);
        this.m_paintText.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, this.m_paintText);
        this.m_paintText.setStyle(Paint.Style.FILL);
        this.m_paintText.setTextAlign(Paint.Align.RIGHT);
        // Labels start 5 units inside the left edge and left-aligned, while values end 5 units
        // inside the right edge and right-aligned.
        final int n4 = rect.left + (int)AxisLayout.sharedLayout().convertToWidth(5.0f);
        final int n5 = rect.right - (int)AxisLayout.sharedLayout().convertToWidth(5.0f);
        // The first row's baseline is one row height below the panel top, so the first line of
        // text sits inside the box.
        rect.top += n3;
        rect.left += 3;
        final CandleData[] getCandleData = this.m_pChartData.GetCandleData();
        if (this.m_bMinute) {
            // The format is chosen from character 4 of the first candle in the whole data set, not
            // the candle under the finger. When it is '9', the date from index 6 plus the time is
            // shown as four two-character groups; otherwise the date from index 4 plus the time is
            // used, and only its first eight characters appear.
            if (getCandleData[0].m_strDate.charAt(4) == '9') {
                this.m_paintText.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("시간 :", (float)n4, (float)rect.top, this.m_paintText);
                this.m_paintText.setTextAlign(Paint.Align.RIGHT);
                final String s = candleInfor.pCandleData.m_strDate.substring(6) + candleInfor.pCandleData.m_strTime;
                canvas.drawText(String.format("%s/%s:%s:%s", s.substring(0, 2), s.substring(2, 4), s.substring(4, 6), s.substring(6, 8)), (float)n5, (float)rect.top, this.m_paintText);
            }
            else {
                this.m_paintText.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("시간 :", (float)n4, (float)rect.top, this.m_paintText);
                this.m_paintText.setTextAlign(Paint.Align.RIGHT);
                final String s2 = candleInfor.pCandleData.m_strDate.substring(4) + candleInfor.pCandleData.m_strTime;
                canvas.drawText(String.format("%s/%s/%s:%s", s2.substring(0, 2), s2.substring(2, 4), s2.substring(4, 6), s2.substring(6, 8)), (float)n5, (float)rect.top, this.m_paintText);
            }
        }
        else {
            this.m_paintText.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("일자:", (float)n4, (float)rect.top, this.m_paintText);
            this.m_paintText.setTextAlign(Paint.Align.RIGHT);
            // A day part of "00" shows only the first two date groups; otherwise the date prints
            // as three dot-separated groups taken from indices 0-4, 4-6 and 6 onward.
            if (candleInfor.pCandleData.m_strDate.substring(6).equals("00")) {
                canvas.drawText(String.format("%s.%s", candleInfor.pCandleData.m_strDate.substring(0, 4), candleInfor.pCandleData.m_strDate.substring(4, 6)), (float)n5, (float)rect.top, this.m_paintText);
            }
            else {
                canvas.drawText(String.format("%s.%s.%s", candleInfor.pCandleData.m_strDate.substring(0, 4), candleInfor.pCandleData.m_strDate.substring(4, 6), candleInfor.pCandleData.m_strDate.substring(6)), (float)n5, (float)rect.top, this.m_paintText);
            }
        }
        rect.top += n3;
        this.m_paintText.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("시가:        ", (float)n4, (float)rect.top, this.m_paintText);
        this.m_paintText.setTextAlign(Paint.Align.RIGHT);
        String s3;
        // Index mode prints the open with two decimals; otherwise the value is cut to int before
        // comma formatting, so any fraction is dropped. The 18-wide padding has no visible effect
        // because the text is right-aligned.
        if (this.m_bIndex) {
            s3 = String.format("%18s ", String.format("%.02f", candleInfor.pCandleData.m_nOpen));
        }
        else {
            s3 = String.format("%18s ", Util.FormatCommaDot("" + (int)candleInfor.pCandleData.m_nOpen));
        }
        canvas.drawText(s3, (float)n5, (float)rect.top, this.m_paintText);
        rect.top += n3;
        this.m_paintText.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("고가:        ", (float)n4, (float)rect.top, this.m_paintText);
        this.m_paintText.setTextAlign(Paint.Align.RIGHT);
        String s4;
        if (this.m_bIndex) {
            s4 = String.format("%18s ", String.format("%.02f", candleInfor.pCandleData.m_nHigh));
        }
        else {
            s4 = String.format("%18s ", Util.FormatCommaDot("" + (int)candleInfor.pCandleData.m_nHigh));
        }
        canvas.drawText(s4, (float)n5, (float)rect.top, this.m_paintText);
        rect.top += n3;
        this.m_paintText.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("저가:        ", (float)n4, (float)rect.top, this.m_paintText);
        this.m_paintText.setTextAlign(Paint.Align.RIGHT);
        String s5;
        if (this.m_bIndex) {
            s5 = String.format("%18s ", String.format("%.02f", candleInfor.pCandleData.m_nLow));
        }
        else {
            s5 = String.format("%18s ", Util.FormatCommaDot("" + (int)candleInfor.pCandleData.m_nLow));
        }
        canvas.drawText(s5, (float)n5, (float)rect.top, this.m_paintText);
        rect.top += n3;
        this.m_paintText.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("종가:        ", (float)n4, (float)rect.top, this.m_paintText);
        this.m_paintText.setTextAlign(Paint.Align.RIGHT);
        String s6;
        if (this.m_bIndex) {
            s6 = String.format("%18s ", String.format("%.02f", candleInfor.pCandleData.m_nClose));
        }
        else {
            s6 = String.format("%18s ", Util.FormatCommaDot("" + (int)candleInfor.pCandleData.m_nClose));
        }
        canvas.drawText(s6, (float)n5, (float)rect.top, this.m_paintText);
        rect.top += n3;
        // An empty extra kind means no lower indicator region, and then no extra row is drawn,
        // though the row step above has already been added.
        if (!this.m_pRegionManager.GetExtraKind().equals("")) {
            String str4;
            // Maps the lower region's id to a short label; any id not listed gets an empty label.
            if (this.m_pRegionManager.GetExtraKind().equals("10")) {
                str4 = "거래량";
            }
            else if (this.m_pRegionManager.GetExtraKind().equals("22")) {
                str4 = "DMI";
            }
            else if (this.m_pRegionManager.GetExtraKind().equals("23")) {
                str4 = "MACD";
            }
            else if (this.m_pRegionManager.GetExtraKind().equals("24")) {
                str4 = "OBV";
            }
            else if (this.m_pRegionManager.GetExtraKind().equals("27")) {
                str4 = "RSI";
            }
            else if (this.m_pRegionManager.GetExtraKind().equals("25")) {
                str4 = "SFAST";
            }
            else if (this.m_pRegionManager.GetExtraKind().equals("26")) {
                str4 = "SSLOW";
            }
            else {
                str4 = "";
            }
            // Volume comes straight from the candle, while other kinds ask RegionManager for the
            // value at the candle's position and skip the row when it is ChartSymbol.CHART_UNUSED.
            if (this.m_pRegionManager.GetExtraKind().equals("10")) {
                this.m_paintText.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(String.format("%s:", str4), (float)n4, (float)rect.top, this.m_paintText);
                this.m_paintText.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(String.format("%s", Util.DoubleConvertOriginalString(candleInfor.pCandleData.m_nVolume)), (float)n5, (float)rect.top, this.m_paintText);
            }
            else if (this.m_pRegionManager.GetExtraValue(candleInfor.nPosition) != ChartSymbol.CHART_UNUSED) {
                this.m_paintText.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(String.format("%s:", str4), (float)n4, (float)rect.top, this.m_paintText);
                this.m_paintText.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(String.format("%s", Util.DoubleConvertOriginalString(this.m_pRegionManager.GetExtraValue(candleInfor.nPosition))), (float)n5, (float)rect.top, this.m_paintText);
            }
            // The align is reset to LEFT after the extra row.
            this.m_paintText.setTextAlign(Paint.Align.LEFT);
        }
        // Non-index charts add either one block row or the foreign and institution rows, depending
        // on m_bBlock; each row first moves down one row height.
        if (!this.m_bIndex) {
            this.m_paintText.setTextAlign(Paint.Align.LEFT);
            if (this.m_bBlock) {
                rect.top += n3;
                canvas.drawText("양음블럭:        ", (float)n4, (float)rect.top, this.m_paintText);
                this.m_paintText.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(String.format("%18s ", Util.FormatCommaDot("" + candleInfor.pCandleData.m_nBlock)), (float)n5, (float)rect.top, this.m_paintText);
            }
            else {
                rect.top += n3;
                canvas.drawText("외국인:        ", (float)n4, (float)rect.top, this.m_paintText);
                this.m_paintText.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(String.format("%18s ", Util.FormatCommaDot("" + (int)candleInfor.pCandleData.m_fForeg)), (float)n5, (float)rect.top, this.m_paintText);
                rect.top += n3;
                this.m_paintText.setTextAlign(Paint.Align.LEFT);
                canvas.drawText("기관:        ", (float)n4, (float)rect.top, this.m_paintText);
                this.m_paintText.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(String.format("%18s ", Util.FormatCommaDot("" + (int)candleInfor.pCandleData.m_fOrgan)), (float)n5, (float)rect.top, this.m_paintText);
            }
        }
        // Restores the alignment saved at entry so RegionManager's later text drawing is
        // unchanged.
        this.m_paintText.setTextAlign(textAlign);
    }
    
    /**
     * Draws the moving-average box over a short run of candles at the box x. The box bounds come
     * from the kind chosen in ClickBtnMAAutoBoxEvent. The color is blue or red by comparing the
     * last close with the first, and the outline is dashed when the second-to-last close sat on
     * the other side of the first.
     */
    protected void drawMAAutoBox(final Canvas canvas) {
        if (!this.m_MABox) {
            return;
        }
        if (this.m_mainRegion == null) {
            return;
        }
        final Rect getRectRegion = this.m_mainRegion.GetRectRegion();
        // The anchor is clamped into the region's width, so off-screen touches snap to the nearest
        // edge: the large start value becomes width minus one.
        if (getRectRegion.width() < this.m_fPressBoxX) {
            this.m_fPressBoxX = (float)(getRectRegion.width() - 1);
        }
        else if (this.m_fPressBoxX < 0.0f) {
            this.m_fPressBoxX = 0.0f;
        }
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.0f);
        final DashPathEffect pathEffect = new DashPathEffect(new float[] { 5.0f, 5.0f }, 2.0f);
        this.m_dMax = this.m_mainRegion.m_dMax;
        this.m_dMin = this.m_mainRegion.m_dMin;
        // Period code 362 asks for 5 candles, 363 for 7, and any other code for 6.
        if (this.m_nPeriod == 362) {
            this.pInforall = this.m_mainRegion.GetCandleInfor(this.m_fPressBoxX, 5);
        }
        else if (this.m_nPeriod == 363) {
            this.pInforall = this.m_mainRegion.GetCandleInfor(this.m_fPressBoxX, 7);
        }
        else {
            this.pInforall = this.m_mainRegion.GetCandleInfor(this.m_fPressBoxX, 6);
        }
        if (this.pInforall == null) {
            return;
        }
        this.m_pinforallsize = this.pInforall.length;
        // The starting extremes lie outside any normal price range, so the first candle always
        // replaces them in the kind 0 loop.
        double n = -9.9999999E7;
        double n2 = 9.9999999E7;
        final int nKindBox = this.m_nKindBox;
        if (nKindBox == 0) {
            for (int i = 0; i < this.m_pinforallsize; ++i) {
                n = Math.max(this.pInforall[i].pCandleData.m_nHigh, n);
                n2 = Math.min(this.pInforall[i].pCandleData.m_nLow, n2);
            }
        }
        else if (nKindBox == 1) {
            // Kind 1 takes the first entry's close as the upper value and the last entry's close
            // as the lower value, whichever is really larger; the rectangle branch below sorts out
            // the pixel order.
            n = this.pInforall[0].pCandleData.m_nClose;
            n2 = this.pInforall[this.m_pinforallsize - 1].pCandleData.m_nClose;
        }
        boolean b = false;
        // Example: first close 100, second-to-last 105, last 95 gives a lower last close after a
        // higher previous one, so the outline is blue and dashed; a last close of 95 after 98
        // gives solid red.
        if (this.pInforall[this.m_pinforallsize - 1].pCandleData.m_nClose < this.pInforall[0].pCandleData.m_nClose) {
            if (this.pInforall[this.m_pinforallsize - 2].pCandleData.m_nClose > this.pInforall[0].pCandleData.m_nClose) {
                paint.setColor(Color.BLUE);
                paint.setPathEffect(pathEffect);
                b = true;
            }
            else {
                paint.setColor(Color.RED);
            }
        }
        else if (this.pInforall[this.m_pinforallsize - 1].pCandleData.m_nClose > this.pInforall[0].pCandleData.m_nClose) {
            if (this.pInforall[this.m_pinforallsize - 2].pCandleData.m_nClose < this.pInforall[0].pCandleData.m_nClose) {
                paint.setColor(Color.RED);
                paint.setPathEffect(pathEffect);
                b = true;
            }
            else {
                paint.setColor(Color.BLUE);
            }
        }
        else if (this.pInforall[this.m_pinforallsize - 1].pCandleData.m_nClose == this.pInforall[0].pCandleData.m_nClose) {
            // Equal closes use white on a black region background and black on any other, so the
            // outline stays visible.
            if (this.m_paintRegionBackground.getColor() == Color.BLACK) {
                paint.setColor(Color.WHITE);
            }
            else {
                paint.setColor(Color.BLACK);
            }
        }
        // Maps a price to screen y inside the region less the legend height: with bottom 500,
        // height 400, legend 40, min 100 and max 200, a price of 150 gives 500 - 50 * 360 / 100 =
        // 320.
        this.nStartNormalValue = getRectRegion.bottom - (n - this.m_dMin) * (getRectRegion.height() - this.m_mainRegion.m_LegendHeight) / (this.m_dMax - this.m_dMin);
        this.nEndNormalValue = getRectRegion.bottom - (n2 - this.m_dMin) * (getRectRegion.height() - this.m_mainRegion.m_LegendHeight) / (this.m_dMax - this.m_dMin);
        // Kind 2 draws a full-width horizontal line at the last entry's candle y, using the
        // stepped path when the dashed style is set; any exception from the lookup is logged and
        // the line is skipped.
        if (this.m_nKindBox == 2) {
            try {
                final float floatY = this.m_mainRegion.GetCandleInfor(this.pInforall[this.m_pinforallsize - 1].floatX).floatY;
                final float float1 = (float)getRectRegion.left;
                final float n3 = (float)getRectRegion.right;
                if (b) {
                    canvas.drawPath(this.getPath(float1, floatY, n3), paint);
                }
                else {
                    canvas.drawLine(float1, floatY, n3, floatY, paint);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                axLog.d(this.TAG, "@@ drawMAAutoBox Exception : " + ex.toString());
            }
        }
        else if (this.nStartNormalValue > this.nEndNormalValue) {
            canvas.drawRect(this.pInforall[this.m_pinforallsize - 1].floatX, (float)this.nEndNormalValue, this.pInforall[0].floatX, (float)this.nStartNormalValue, paint);
        }
        else {
            canvas.drawRect(this.pInforall[this.m_pinforallsize - 1].floatX, (float)this.nStartNormalValue, this.pInforall[0].floatX, (float)this.nEndNormalValue, paint);
        }
    }
    
    /**
     * Draws a vertical line at the scroll rect's left edge, the background bitmap, and a thumb 8
     * px tall and 4 px below the top whose left edge and width follow the main region's start and
     * end ratios.
     */
    protected void drawScroll(final Canvas canvas) {
        if (this.m_rectScroll == null) {
            return;
        }
        canvas.drawLine((float)this.m_rectScroll.left, (float)this.m_rectScroll.bottom, (float)this.m_rectScroll.left, (float)this.m_rectScroll.top, this.m_paintBlack);
        if (this.mbitmapScrollBG == null) {
            this.mbitmapScrollBG = Bitmap.createBitmap(this.m_rectScroll.width(), this.m_rectScroll.height(), Bitmap.Config.ARGB_8888);
        }
        canvas.drawBitmap(this.mbitmapScrollBG, 1.0f, (float)this.m_rectScroll.top, (Paint)null);
        // With ratios 0.25 and 0.75 on a 400 px bar, the thumb starts at x 101 and is 200 px wide;
        // a span of zero or less draws no thumb.
        final float n = this.m_mainRegion.GetEndIndexRatio() - this.m_mainRegion.GetStartIndexRatio();
        if (n <= 0.0f) {
            return;
        }
        canvas.drawRect(new Rect((int)(this.m_mainRegion.GetStartIndexRatio() * this.m_rectScroll.width() + 1.0f), this.m_rectScroll.top + 4, (int)(this.m_mainRegion.GetStartIndexRatio() * this.m_rectScroll.width() + 1.0f) + (int)(n * this.m_rectScroll.width()), this.m_rectScroll.top + 4 + 8), this.m_paintGray);
    }
    
    /**
     * Creates the close-line region "20" as the main region, with the close indicator under key
     * 38; b sets that indicator's max and min drawing mode, and the index type is pushed to
     * RegionManager only when bIndex is true.
     */
    public void initCloseBoundsWithIndex(final boolean bIndex, final boolean b) {
        axLog.d(this.TAG, "@@ initCloseBoundsWithIndex");
        this.m_bIndex = bIndex;
        final Region pNewRegion = new Region("20", this.m_paintOutLine, this.m_paintRegionBackground, this.m_chartIndex);
        pNewRegion.AddIndicator(38, new IndicatorClose(pNewRegion, this.m_paintMA1, this.m_paintText, this.m_paintGray).SetDrawMaxMinMode(b));
        pNewRegion.SetIndicator(this.m_paintMA1, this.m_paintText, this.m_paintGray);
        this.m_mainRegion = pNewRegion;
        this.m_hashmapIndicator.put("20", pNewRegion.GetIndicator(0));
        this.m_pRegionManager.AddRegion(pNewRegion);
        if (bIndex) {
            this.m_pRegionManager.SetJiSuType(bIndex);
        }
    }
    
    /**
     * Creates the candle region "8" as the main region, with candles under key 37 and n averages
     * under keys 36 downward: 1 gives period 5, 2 adds 20, 3 adds 60, 5 adds 120 and 240, and any
     * other count, including 4, gives four averages ending at 120.
     */
    public void initMainBoundsWithMACount(final int n, final boolean bIndex) {
        axLog.d(this.TAG, "@@ initMainBoundsWithMACount nCount : " + n + ", bIndex : " + bIndex);
        this.m_bIndex = bIndex;
        final Region pNewRegion = new Region("8", this.m_paintOutLine, this.m_paintRegionBackground, this.m_chartIndex);
        pNewRegion.AddIndicator(37, new IndicatorBong(this.getContext(), pNewRegion, 4, this.m_paintUpper, this.m_paintLower, this.m_paintVolumText, this.m_paintGray));
        switch (n) {
            case 3: {
                pNewRegion.AddIndicator(36, new IndicatorMA(pNewRegion, this.m_paintMA1, this.m_paintText, this.m_paintGray, 5));
                pNewRegion.AddIndicator(35, new IndicatorMA(pNewRegion, this.m_paintMA2, this.m_paintText, this.m_paintGray, 20));
                pNewRegion.AddIndicator(34, new IndicatorMA(pNewRegion, this.m_paintMA3, this.m_paintText, this.m_paintGray, 60));
                break;
            }
            case 2: {
                pNewRegion.AddIndicator(36, new IndicatorMA(pNewRegion, this.m_paintMA1, this.m_paintText, this.m_paintGray, 5));
                pNewRegion.AddIndicator(35, new IndicatorMA(pNewRegion, this.m_paintMA2, this.m_paintText, this.m_paintGray, 20));
                break;
            }
            case 1: {
                pNewRegion.AddIndicator(36, new IndicatorMA(pNewRegion, this.m_paintMA1, this.m_paintText, this.m_paintGray, 5));
                break;
            }
            default: {
                pNewRegion.AddIndicator(36, new IndicatorMA(pNewRegion, this.m_paintMA1, this.m_paintText, this.m_paintGray, 5));
                pNewRegion.AddIndicator(35, new IndicatorMA(pNewRegion, this.m_paintMA2, this.m_paintText, this.m_paintGray, 20));
                pNewRegion.AddIndicator(34, new IndicatorMA(pNewRegion, this.m_paintMA3, this.m_paintText, this.m_paintGray, 60));
                pNewRegion.AddIndicator(33, new IndicatorMA(pNewRegion, this.m_paintMA4, this.m_paintText, this.m_paintGray, 120));
                break;
            }
            case 5: {
                pNewRegion.AddIndicator(36, new IndicatorMA(pNewRegion, this.m_paintMA1, this.m_paintText, this.m_paintGray, 5));
                pNewRegion.AddIndicator(35, new IndicatorMA(pNewRegion, this.m_paintMA2, this.m_paintText, this.m_paintGray, 20));
                pNewRegion.AddIndicator(34, new IndicatorMA(pNewRegion, this.m_paintMA3, this.m_paintText, this.m_paintGray, 60));
                pNewRegion.AddIndicator(33, new IndicatorMA(pNewRegion, this.m_paintMA4, this.m_paintText, this.m_paintGray, 120));
                pNewRegion.AddIndicator(32, new IndicatorMA(pNewRegion, this.m_paintMA5, this.m_paintText, this.m_paintGray, 240));
                break;
            }
        }
        // The map entry for "8" is the candle indicator under key 37 rather than an average.
        this.m_hashmapIndicator.put("8", pNewRegion.getIndicatorMapItemFromKey(37));
        this.m_pRegionManager.AddRegion(pNewRegion);
        this.m_mainRegion = pNewRegion;
        if (bIndex) {
            this.m_pRegionManager.SetJiSuType(bIndex);
        }
    }
    
    public void isBlockChart(final boolean bBlock) {
        this.m_bBlock = bBlock;
    }
    
    /**
     * Stored here for the board's date format and passed to RegionManager for its own drawing.
     */
    public void isMinuteChart(final boolean bMinute) {
        this.m_bMinute = bMinute;
        this.m_pRegionManager.isMinuteChart(bMinute);
    }
    
    public void isTickChart(final boolean bTick) {
        this.m_bTick = bTick;
        this.m_pRegionManager.isTickChart(bTick);
    }
    
    @Override
    protected void onDraw(final Canvas canvas) {
        // The background is filled before DrawChart, so a chart with no data still shows a plain
        // background.
        canvas.drawColor(this.m_backgroundColor);
        this.DrawChart(canvas);
    }
    
    @Override
    protected void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        super.onLayout(b, n, n2, n3, n4);
        if (this.init) {
            return;
        }
        final int n5 = n3 * n4;
        if (n5 <= 140000) {
            this.m_pixel = AxisFont.getInstance().getFontSizePixelsFromPoints(10);
        }
        else if (n5 <= 1000000) {
            this.m_pixel = AxisFont.getInstance().getFontSizePixelsFromPoints(15);
        }
        else {
            this.m_pixel = AxisFont.getInstance().getFontSizePixelsFromPoints(18);
        }
        // The gray, white, grid, region background and bottom-tick paints are not given this size.
        this.m_paintGreen.setTextSize((float)this.m_pixel);
        this.m_paintBlack.setTextSize((float)this.m_pixel);
        this.m_paintMA5.setTextSize((float)this.m_pixel);
        this.m_paintMA4.setTextSize((float)this.m_pixel);
        this.m_paintMA3.setTextSize((float)this.m_pixel);
        this.m_paintMA2.setTextSize((float)this.m_pixel);
        this.m_paintMA1.setTextSize((float)this.m_pixel);
        this.m_paintLower.setTextSize((float)this.m_pixel);
        this.m_paintUpper.setTextSize((float)this.m_pixel);
        this.m_paintInLine.setTextSize((float)this.m_pixel);
        this.m_paintOutLine.setTextSize((float)this.m_pixel);
        this.m_paintText.setTextSize((float)this.m_pixel);
        this.m_paintVolumText.setTextSize((float)this.m_pixel);
        this.m_pRegionManager.SetInitRect(new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom()));
        this.init = true;
    }
    
    /**
     * Applies one realtime tick; s must be exactly six characters, or the call is ignored.
     * ChartData updates its latest candle from s and the two values, and the regions then get
     * either the full array or an update, depending on m_bPile.
     */
    public void realTimeDataWithTime(final String s, final float n, final float n2) {
        if (s == null) {
            return;
        }
        if (s.length() == 0) {
            return;
        }
        if (s.length() != 6) {
            return;
        }
        this.m_pChartData.upDateCandleDate(s, n, n2);
        final CandleData[] getCandleData = this.m_pChartData.GetCandleData();
        if (getCandleData != null) {
            if (this.m_bPile) {
                this.m_pRegionManager.SetCandleData(getCandleData, this.m_pChartData.getCandleCount());
                this.invalidate();
            }
            else {
                this.m_pRegionManager.SetUpDateCandleData(getCandleData, this.m_pChartData.getCandleCount());
                this.invalidate();
            }
        }
    }
    
    /**
     * Copies the m_nBlock value from each entry of array into the candle at the same index of the
     * current data, for array.length entries, so the current data must be at least that long; the
     * other candle fields are unchanged.
     */
    public void receiveBeforeCandleBlockData(final CandleData[] array) {
        final int length = array.length;
        if (length < 0) {
            return;
        }
        final CandleData[] getCandleData = this.m_pChartData.GetCandleData();
        if (getCandleData == null) {
            return;
        }
        for (int i = 0; i < length; ++i) {
            getCandleData[i].m_nBlock = array[i].m_nBlock;
        }
        if (getCandleData != null) {
            this.m_pRegionManager.SetUpDateCandleData(getCandleData, this.m_pChartData.getCandleCount());
            this.invalidate();
        }
    }
    
    /**
     * Passes the older batch to ChartData, then hands the combined array to RegionManager as an
     * update rather than a full reset.
     */
    public void receiveBeforeCandleData(final CandleData[] array) {
        final int length = array.length;
        this.m_pChartData.setBeforeCandleData(array, length);
        final CandleData[] getCandleData = this.m_pChartData.GetCandleData();
        if (getCandleData != null) {
            this.m_pRegionManager.SetUpDateCandleData(getCandleData, this.m_pChartData.getCandleCount());
            this.invalidate();
        }
    }
    
    /**
     * Applies block values only when the batch exactly matches the current candle count; a null
     * array, no data, or a length mismatch leaves the chart unchanged.
     */
    public void receiveCandleBlockData(final CandleData[] array) {
        if (array == null) {
            return;
        }
        final int length = array.length;
        if (length < 0) {
            return;
        }
        final CandleData[] getCandleData = this.m_pChartData.GetCandleData();
        if (getCandleData == null || length != getCandleData.length) {
            return;
        }
        for (int i = 0; i < getCandleData.length; ++i) {
            getCandleData[i].m_nBlock = array[i].m_nBlock;
        }
        if (getCandleData != null) {
            this.m_pRegionManager.SetCandleData(getCandleData, this.m_pChartData.getCandleCount());
            this.invalidate();
        }
    }
    
    /**
     * The period is pushed before the data, so RegionManager computes with the current period; the
     * new array then fully replaces the regions' candles.
     */
    public void receiveCandleData(final CandleData[] array) {
        final int length = array.length;
        this.m_pRegionManager.SetRealTimePeriod(this.m_nPeriod);
        this.m_pChartData.setCandleData(array, length);
        final CandleData[] getCandleData = this.m_pChartData.GetCandleData();
        if (getCandleData != null) {
            this.m_pRegionManager.SetCandleData(getCandleData, this.m_pChartData.getCandleCount());
            this.invalidate();
        }
    }
    
    /**
     * These forwarders skip null arrays and leave ChartData untouched; the candles go only to
     * RegionManager.
     */
    public void receiveDayCandleData(final CandleData[] array) {
        if (array != null) {
            this.m_pRegionManager.SetDayCandleData(array);
            this.invalidate();
        }
    }
    
    public void receiveMinuteCandleData(final CandleData[] array) {
        if (array != null) {
            this.m_pRegionManager.SetMinuteCandleData(array);
            this.invalidate();
        }
    }
    
    public void receiveMonthCandleData(final CandleData[] array) {
        if (array != null) {
            this.m_pRegionManager.SetMonthCandleData(array);
            this.invalidate();
        }
    }
    
    public void receiveWeekCandleData(final CandleData[] array) {
        if (array != null) {
            this.m_pRegionManager.SetWeekCandleData(array);
            this.invalidate();
        }
    }
    
    /**
     * Removes from both the regions and the map, so a later ChangeIndicator with the same id
     * builds a new region.
     */
    public void removeIndicator(final String s) {
        this.m_pRegionManager.removeIndicator(s);
        this.m_hashmapIndicator.remove(s);
    }
    
    /**
     * Works only on the main region and redraws right away.
     */
    public void removeMainIndicator(final String s) {
        this.m_mainRegion.removeMainIndicator(s);
        this.invalidate();
    }
    
    public void setBasicPrice(final float n, final float n2) {
        this.m_mainRegion.setBasicPrice(n, n2);
    }
    
    /**
     * The bottom-tick paint is shared with RegionManager, so setting it to the background color
     * also changes how the regions draw with it.
     */
    public void setChartBackgroundColor(final int backgroundColor) {
        this.m_backgroundColor = backgroundColor;
        this.m_paintRegionBackground.setColor(this.m_backgroundColor);
        this.m_paintBottomTickColor.setColor(this.m_backgroundColor);
        this.invalidate();
    }
    
    /**
     * Stored here for the scroll-end callback and also passed to RegionManager.
     */
    public void setChartEventListener(final ChartEventDelivery chartEventDelivery) {
        this.m_ChartEvent = chartEventDelivery;
        this.m_pRegionManager.setChartEventListener(chartEventDelivery);
    }
    
    /**
     * The region layout is recomputed right after the mode change, so the new layout takes effect
     * at once.
     */
    public void setDrawTickMode(final boolean drawTickMode) {
        this.m_pRegionManager.SetDrawTickMode(drawTickMode);
        this.m_pRegionManager.ResizeRegion();
    }
    
    /**
     * The text and volume text paints take the same color, which replaces the choice made from the
     * stored setting in the constructor.
     */
    public void setEtcColor(final int color, final int color2) {
        this.m_paintText.setColor(color);
        this.m_paintVolumText.setColor(color);
        this.m_paintGray.setColor(color2);
    }
    
    public void setHiddenIndexTo(final int hiddenIndexTo) {
        this.m_pRegionManager.setHiddenIndexTo(hiddenIndexTo);
    }
    
    /**
     * Unlike the init methods, this also sends false to RegionManager.
     */
    public void setIndex(final boolean bIndex) {
        this.m_bIndex = bIndex;
        this.m_pRegionManager.SetJiSuType(bIndex);
    }
    
    public void setLineColor(final int color, final int color2) {
        this.m_paintOutLine.setColor(color);
        this.m_paintInLine.setColor(color2);
    }
    
    /**
     * The paints are shared with the indicators that already exist, so the colors change without
     * rebuilding them; the redraw waits for the next invalidate.
     */
    public void setMAColor(final int color, final int color2, final int color3, final int color4, final int color5) {
        this.m_paintMA1.setColor(color);
        this.m_paintMA2.setColor(color2);
        this.m_paintMA3.setColor(color3);
        this.m_paintMA4.setColor(color4);
        this.m_paintMA5.setColor(color5);
    }
    
    /**
     * Swaps the period code and rebuilds the main region's averages. Keys 36 to 33 are removed,
     * and every case then adds the same 5, 20, 60 and 120 averages, so only the code itself
     * differs. Key 32, the 240 average, is not removed. The pile flag chooses how later realtime
     * ticks are pushed.
     */
    public void setRealTimePeriod(final int n, final boolean bPile) {
        this.m_mainRegion.getIndicatorMapSize();
        this.m_mainRegion.containsAutoMA();
        this.m_mainRegion.RemoveIndicator(36);
        this.m_mainRegion.RemoveIndicator(35);
        this.m_mainRegion.RemoveIndicator(34);
        this.m_mainRegion.RemoveIndicator(33);
        this.m_bPile = bPile;
        this.m_nPeriod = n;
        this.m_mainRegion.getIndicatorMapSize();
        this.m_mainRegion.containsAutoMA();
        switch (this.m_nPeriod) {
            case 362: {
                final Region mainRegion = this.m_mainRegion;
                mainRegion.AddIndicator(36, new IndicatorMA(mainRegion, this.m_paintMA1, this.m_paintText, this.m_paintGray, 5));
                final Region mainRegion2 = this.m_mainRegion;
                mainRegion2.AddIndicator(35, new IndicatorMA(mainRegion2, this.m_paintMA2, this.m_paintText, this.m_paintGray, 20));
                final Region mainRegion3 = this.m_mainRegion;
                mainRegion3.AddIndicator(34, new IndicatorMA(mainRegion3, this.m_paintMA3, this.m_paintText, this.m_paintGray, 60));
                final Region mainRegion4 = this.m_mainRegion;
                mainRegion4.AddIndicator(33, new IndicatorMA(mainRegion4, this.m_paintMA4, this.m_paintText, this.m_paintGray, 120));
                break;
            }
            case 361: {
                final Region mainRegion5 = this.m_mainRegion;
                mainRegion5.AddIndicator(36, new IndicatorMA(mainRegion5, this.m_paintMA1, this.m_paintText, this.m_paintGray, 5));
                final Region mainRegion6 = this.m_mainRegion;
                mainRegion6.AddIndicator(35, new IndicatorMA(mainRegion6, this.m_paintMA2, this.m_paintText, this.m_paintGray, 20));
                final Region mainRegion7 = this.m_mainRegion;
                mainRegion7.AddIndicator(34, new IndicatorMA(mainRegion7, this.m_paintMA3, this.m_paintText, this.m_paintGray, 60));
                final Region mainRegion8 = this.m_mainRegion;
                mainRegion8.AddIndicator(33, new IndicatorMA(mainRegion8, this.m_paintMA4, this.m_paintText, this.m_paintGray, 120));
                break;
            }
            case 363: {
                final Region mainRegion9 = this.m_mainRegion;
                mainRegion9.AddIndicator(36, new IndicatorMA(mainRegion9, this.m_paintMA1, this.m_paintText, this.m_paintGray, 5));
                final Region mainRegion10 = this.m_mainRegion;
                mainRegion10.AddIndicator(35, new IndicatorMA(mainRegion10, this.m_paintMA2, this.m_paintText, this.m_paintGray, 20));
                final Region mainRegion11 = this.m_mainRegion;
                mainRegion11.AddIndicator(34, new IndicatorMA(mainRegion11, this.m_paintMA3, this.m_paintText, this.m_paintGray, 60));
                final Region mainRegion12 = this.m_mainRegion;
                mainRegion12.AddIndicator(33, new IndicatorMA(mainRegion12, this.m_paintMA4, this.m_paintText, this.m_paintGray, 120));
                break;
            }
            case 366:
            default: {
                final Region mainRegion13 = this.m_mainRegion;
                mainRegion13.AddIndicator(36, new IndicatorMA(mainRegion13, this.m_paintMA1, this.m_paintText, this.m_paintGray, 5));
                final Region mainRegion14 = this.m_mainRegion;
                mainRegion14.AddIndicator(35, new IndicatorMA(mainRegion14, this.m_paintMA2, this.m_paintText, this.m_paintGray, 20));
                final Region mainRegion15 = this.m_mainRegion;
                mainRegion15.AddIndicator(34, new IndicatorMA(mainRegion15, this.m_paintMA3, this.m_paintText, this.m_paintGray, 60));
                final Region mainRegion16 = this.m_mainRegion;
                mainRegion16.AddIndicator(33, new IndicatorMA(mainRegion16, this.m_paintMA4, this.m_paintText, this.m_paintGray, 120));
                break;
            }
        }
        // ChartData receives the period last, after the averages have been rebuilt.
        this.m_pChartData.setRealTimePeriod(this.m_nPeriod);
    }
    
    public void setSignalAddSetting(final boolean signalAddSetting) {
        this.m_mainRegion.setSignalAddSetting(signalAddSetting);
    }
    
    public void setUpperLowerPrice(final float upperLowerPrice, final float n) {
        this.m_mainRegion.setUpperLowerPrice(upperLowerPrice, n);
    }
    
    /**
     * Forwards to the main region's setBasicPrice overload that also takes a character.
     */
    public void setBasicPrice(final float n, final float n2, final char c) {
        this.m_mainRegion.setBasicPrice(n, n2, c);
    }
    
    /**
     * The three-color form leaves the 120 and 240 average paints unchanged.
     */
    public void setMAColor(final int color, final int color2, final int color3) {
        this.m_paintMA1.setColor(color);
        this.m_paintMA2.setColor(color2);
        this.m_paintMA3.setColor(color3);
    }
}
