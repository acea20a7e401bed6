// Stand-in for the vendor framework's layout scaler: converts design units (a 540x923 portrait canvas,
// 865x540 landscape) to pixels of the real screen the host activity runs on.
package axis.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AxisLayout {
	private static AxisLayout	s_layout		= null;

	private int		m_nScreenWidth	= 0;
	private int		m_nScreenHeight	= 0;
	private int		m_nDesignWidth	= 540;
	private int		m_nDesignHeight	= 923;

	private AxisLayout(int nScreenWidth, int nScreenHeight, int nDesignWidth, int nDesignHeight) {
		m_nScreenWidth = nScreenWidth;
		m_nScreenHeight = nScreenHeight;
		m_nDesignWidth = nDesignWidth > 0 ? nDesignWidth : 540;
		m_nDesignHeight = nDesignHeight > 0 ? nDesignHeight : 923;
	}

	/** Lays out against the display the context's window is on. */
	public static void initializeLayout(Context context, int nDesignWidth, int nDesignHeight) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null && wm.getDefaultDisplay() != null)
			wm.getDefaultDisplay().getMetrics(dm);
		else
			dm = context.getResources().getDisplayMetrics();
		s_layout = new AxisLayout(dm.widthPixels, dm.heightPixels, nDesignWidth, nDesignHeight);
	}

	/** Lays out against an explicit screen size in pixels. */
	public static void initializeLayout(int nScreenWidth, int nScreenHeight, int nDesignWidth, int nDesignHeight) {
		s_layout = new AxisLayout(nScreenWidth, nScreenHeight, nDesignWidth, nDesignHeight);
	}

	/** Before initializeLayout, the system display and the portrait design canvas are used. */
	public static AxisLayout sharedLayout() {
		if (s_layout == null) {
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			s_layout = new AxisLayout(dm.widthPixels, dm.heightPixels, 540, 923);
		}
		return s_layout;
	}

	public float convertToWidth(float fValue) {
		return fValue * getWidthRatio();
	}

	public float convertToHeight(float fValue) {
		return fValue * getHeightRatio();
	}

	/** Width of a form element; forms fill the screen width, so it scales like convertToWidth. */
	public float convertToFormWidth(float fValue) {
		return convertToWidth(fValue);
	}

	public int getWidth() {
		return m_nScreenWidth;
	}

	public int getHeight() {
		return m_nScreenHeight;
	}

	public float getWidthRatio() {
		return (float) m_nScreenWidth / (float) m_nDesignWidth;
	}

	public float getHeightRatio() {
		return (float) m_nScreenHeight / (float) m_nDesignHeight;
	}
}
