/*
 * Static layout sizes in design values, passed to UiMetrics.toPixels or LayoutUtil.setFrame by
 * ChartControlView. The portrait values fit a 540 by 923 frame, the same as ChartControlView's
 * default panel size.
 */
package app.chart.control;

public class LayoutDimens
{
	public static final int ZERO_W = 0b0;

	/**
	 * (int)(700 * 0.6) is 420, and several later fields alias it.
	 */
	public static final int PANEL_WIDTH_A = (int)(700 * 0.6);
	public static final int PANEL_WIDTH_B = PANEL_WIDTH_A;
	public static final int TAB_HEIGHT_C = 100;
	public static final int PANEL_HEIGHT_D = 260;

	public static final int TAB_WIDTH_E = 140;
	public static final int MARGIN_F = 70;
	public static final int TAB_WIDTH_G = TAB_WIDTH_E;
	/**
	 * (int)(140 * 1.5) is 210.
	 */
	public static final int ICON_SIZE_H = (int)(140 * 1.5);
	public static final int ICON_SIZE_I = ICON_SIZE_H;
	public static final int LIST_HEIGHT_J = 350;
	public static final int LIST_WIDTH_K = PANEL_WIDTH_A;

	public static final int TAB_WIDTH_L = TAB_WIDTH_E;
	public static final int PANEL_WIDTH_M = PANEL_WIDTH_A;
	public static final int PANEL_WIDTH_N = PANEL_WIDTH_A;

	public static final int MARGIN_O = 90;
	public static final int TAB_MAIN_INDEX_LIMIT = 1350;
	public static final int TAB_SUB_INDEX_LIMIT = 1450;
	public static final int TAB_THIRD_INDEX_LIMIT = TAB_SUB_INDEX_LIMIT;
	public static final int TAB_FOURTH_INDEX_LIMIT = 1800;

	/**
	 * Title bar: the icon and text span 540 by 62, and the close button sits at x 478, 66 wide and
	 * 65 high.
	 */
	public static final int DESIGN_WIDTH_B = 540;
	public static final int DESIGN_HEIGHT_C = 923;
	public static final int DESIGN_WIDTH_D = 540;
	public static final int TITLE_HEIGHT_E = 62;
	public static final int CLOSE_X_F = 478;
	public static final int CLOSE_SIZE_G = 66;
	public static final int MARGIN_H = 65;
	public static final int MARGIN_I = 62;
	/**
	 * Four tabs of 135 fill 540. The tab container starts 117 down and is 806 high, ending at 923.
	 */
	public static final int TAB_WIDTH_J = 135;
	public static final int MARGIN_K = 65;
	public static final int TAB_OFFSET_L = 117;
	public static final int DESIGN_WIDTH_M = 540;
	public static final int DESIGN_HEIGHT_N = 806;
	public static final int DESIGN_WIDTH_O = 540;

	public static final int PADDING_P = 50;

	public static final int PANEL_OFFSET_Q = 240;
	public static final int PANEL_HEIGHT_R = 580;
	public static final int PANEL_WIDTH_S = 400;
	
	public static final int TAB_GAP_T = 160;
	public static final int TAB_WIDTH_U = 140;
 
	public static final int BORDER_V = 5;
	
	public static final int TEXT_OFFSET_X = 170;
	
	public static final int PADDING_Y = 50 * 1;
	public static final int PADDING_Z = 40 * 1;


	/**
	 * Every constant is static, so an instance carries only this reference.
	 */
	final ChartControlView chartControl;
	public LayoutDimens( ChartControlView control )
	{
		this.chartControl = control;
	}
}
