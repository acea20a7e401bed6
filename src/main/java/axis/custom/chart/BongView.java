/*
 * Draws one candlestick from start, high, low and close values, either horizontally or vertically.
 * The four-value ReceiveData clears the bounds, so onDraw scales the candle between low and high,
 * filling the view edge to edge. The six-value form keeps upper and lower bounds, and onDraw
 * passes the work to drawOriginalBong, which scales against those bounds instead. Both forms widen
 * low and high to take in start, then invalidate. The body is red when close is above start, blue
 * when below, and a black cross when they are equal.
 */
package axis.custom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class BongView extends View {

	public static final int ORIENTATION_HORIZONTAL	= 0;
	public static final int ORIENTATION_VERTICAL = 1;

	/**
	 * -1 marks an unset value: onDraw draws nothing while start is -1, and it uses the bounds only
	 * when neither is -1.
	 */
	private float m_fStart      = -1;
	private float m_fHigh       = -1;
	private float m_fClose      = -1;
	private float m_fLow        = -1;
	private float m_fUpper      = -1;
	private float m_fLower      = -1;

	private Paint m_paintRed;
	private Paint m_paintBlack;
	private Paint m_paintBlue;
	
	private int m_nOrientation = ORIENTATION_HORIZONTAL;
	
	public BongView(Context context) {
		super(context);
		setFocusable(true);

		m_paintRed = new Paint();
		m_paintRed.setColor(Color.RED);
		m_paintRed.setStrokeWidth(2);

		m_paintBlack = new Paint();
		m_paintBlack.setColor(Color.BLACK);
		m_paintBlack.setStrokeWidth(2);

		m_paintBlue = new Paint();
		m_paintBlue.setColor(0xFF518AFF);
		m_paintBlue.setStrokeWidth(2);
	}

	public void ReceiveData(float fStart, float fHigh, float fLow, float fClose) {

		m_fStart = fStart;
		m_fHigh = fHigh;
		m_fLow = fLow;
		m_fClose = fClose;

		// Clearing the bounds stops an earlier six-value call from still choosing bounded drawing.
		m_fUpper = -1;
		m_fLower = -1;

		// For start 105, high 103 and low 98, high becomes 105, so the start falls inside the
		// low-high range used for scaling.
		m_fLow = Math.min(m_fLow, m_fStart);
		m_fHigh = Math.max(m_fHigh, m_fStart);

		invalidate();
	}

	public void ReceiveData(float fStart, float fHigh, float fLow, float fClose, float fUpper, float fLower) {

		m_fStart = fStart;
		m_fHigh = fHigh;
		m_fLow = fLow;
		m_fClose = fClose;
		m_fUpper = fUpper;
		m_fLower = fLower;

		m_fLow = Math.min(m_fLow, m_fStart);
		m_fHigh = Math.max(m_fHigh, m_fStart);

		invalidate();
	}
	
	// Draws the candle scaled to the range between m_fLower and m_fUpper
	protected void drawOriginalBong(Canvas canvas) {

		if (m_nOrientation == ORIENTATION_HORIZONTAL) {
			
			int nWidth = getWidth();
			int nCenterX = (getLeft() + getRight()) / 2;

			if (m_fHigh == m_fLow) {
				// With lower 90, upper 110 and width 200, a flat candle at 100 is drawn as a line
				// at x = 100.
				int nPos = (int)((m_fHigh - m_fLower) * nWidth / (m_fUpper - m_fLower));
				canvas.drawLine(nPos, 0, nPos, getHeight(), m_paintBlack);
				return;
			}

			// Each price maps to (price - lower) * width / (upper - lower). With lower 90, upper
			// 110 and width 200: low 95 maps to 50, start 100 to 100, close 105 to 150, and high
			// 108 to 180. That gives a red body from 100 to 150, with wicks from 50 to 100 and
			// from 150 to 180.
			int nHigh = (int)((m_fHigh - m_fLower) * nWidth / (m_fUpper - m_fLower));
			int nLow = (int)((m_fLow - m_fLower) * nWidth / (m_fUpper - m_fLower));
			int nStart = (int)((m_fStart - m_fLower) * nWidth / (m_fUpper - m_fLower));
			int nClose = (int)((m_fClose - m_fLower) * nWidth/ (m_fUpper - m_fLower));
			int nCenterY = getHeight() / 2;

			if (nStart > nClose) { // 하한

				canvas.drawLine(nLow, nCenterY, nClose, nCenterY, m_paintBlue);
				canvas.drawLine(nStart, nCenterY, nHigh, nCenterY, m_paintBlue);
				canvas.drawRect(nClose, 0, nStart, getHeight(), m_paintBlue);

			} else if (nStart == nClose) { // 보합

				canvas.drawLine(nLow, nCenterY, nHigh, nCenterY, m_paintBlack);
				canvas.drawLine(nStart, 0, nStart, getHeight(), m_paintBlack);

			} else { // 상한

				canvas.drawLine(nLow, nCenterY, nStart, nCenterY, m_paintRed);
				canvas.drawLine(nClose, nCenterY, nHigh, nCenterY, m_paintRed);
				canvas.drawRect(nStart, 0, nClose, getHeight(), m_paintRed);
			}
			
		} else if (m_nOrientation == ORIENTATION_VERTICAL) { 
			
			int nCenterX = getWidth()/2;
			int nCenterY = getHeight()/2;
			int nHeight = getHeight();
			
			if (m_fHigh == m_fLow) {
				// y grows downward, so the scaled value is subtracted from the height to put
				// higher prices nearer the top.
				int nPos = getHeight() - (int)((m_fHigh - m_fLower) * nHeight / (m_fUpper - m_fLower));
				canvas.drawLine(0, nPos, getWidth(), nPos, m_paintBlack);
				return;
			}
			
			// These positions are measured up from the bottom; each draw call below turns them
			// into y coordinates with getHeight() minus the value.
			int nHigh = (int)((m_fHigh - m_fLower) * nHeight / (m_fUpper - m_fLower));
			int nLow = (int)((m_fLow - m_fLower) * nHeight / (m_fUpper - m_fLower));
			int nStart = (int)((m_fStart - m_fLower) * nHeight / (m_fUpper - m_fLower));
			int nClose = (int)((m_fClose - m_fLower) * nHeight / (m_fUpper - m_fLower));
						
			if (nStart > nClose) { // 하한
				canvas.drawLine(nCenterX, getHeight() - nLow, nCenterX, getHeight() - nClose, m_paintBlue);
				canvas.drawLine(nCenterX, getHeight() - nStart, nCenterX, getHeight() - nHigh, m_paintBlue);
				canvas.drawRect(0, getHeight() - nStart, getWidth(), getHeight() - nClose, m_paintBlue);
			} else if (nStart == nClose) { // 보합
				canvas.drawLine(nCenterX, getHeight() - nLow, nCenterX, getHeight() - nHigh, m_paintBlack);
				canvas.drawLine(0, getHeight() - nStart, getWidth(), getHeight() - nStart, m_paintBlack);				
			} else {
				canvas.drawLine(nCenterX, getHeight() - nLow, nCenterX, getHeight() - nStart, m_paintRed);
				canvas.drawLine(nCenterX, getHeight() - nClose, nCenterX, getHeight() - nHigh, m_paintRed);
				canvas.drawRect(0, getHeight() - nClose, getWidth(), getHeight() - nStart, m_paintRed);
			}
		}
	}
	
	public int getOrientation() {
		return m_nOrientation;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (m_nOrientation == ORIENTATION_HORIZONTAL) {
			if (m_fStart != -1) {
				canvas.drawColor(0xFFE7EAF1); //배경

				// Bounded drawing needs both bounds; if either is still -1, the candle is scaled
				// between its own low and high.
				if (m_fUpper != -1 && m_fLower !=-1) {
					drawOriginalBong(canvas);
					return;
				}

				int nWidth = getWidth();
				int nCenterX = getWidth() / 2;

				// When low equals high, the divisions below would divide by zero, so a single
				// center line is drawn instead.
				if (m_fHigh == m_fLow) {
					canvas.drawLine(nCenterX, 0, nCenterX, getHeight(), m_paintBlack);
					return;
				}

				// Here low maps to 0 and high to the full width; with low 98, high 108 and width
				// 200, start 100 gives 40 and close 105 gives 140.
				int nStart = (int)((m_fStart - m_fLow) * nWidth / (m_fHigh - m_fLow));
				int nClose = (int)((m_fClose - m_fLow) * nWidth / (m_fHigh - m_fLow));
				int nCenterY = getHeight() / 2;

				if (nStart > nClose) { // 하한
					// Without bounds, low and high sit on the view edges, so the wicks run to
					// the left and right edges.
					canvas.drawLine(0, nCenterY, nClose, nCenterY, m_paintBlue);
					canvas.drawLine(nStart, nCenterY, getWidth(), nCenterY, m_paintBlue);
					canvas.drawRect(nClose, 0, nStart, getHeight(), m_paintBlue);
				} else if (nStart == nClose) { // 보합
					canvas.drawLine(0, nCenterY, getWidth(), nCenterY, m_paintBlack);
					canvas.drawLine(nStart, 0, nStart, getHeight(), m_paintBlack);
				} else { // 상한
					canvas.drawLine(0, nCenterY, nStart, nCenterY, m_paintRed);
					canvas.drawLine(nClose, nCenterY, getWidth(), nCenterY, m_paintRed);
					canvas.drawRect(nStart, 0, nClose, getHeight(), m_paintRed);
				}
			}
		} else if (m_nOrientation == ORIENTATION_VERTICAL) { //세로방향
			if( m_fStart != -1 ) {
				canvas.drawColor(0xFFE7EAF1); //배경
				
				if (m_fUpper != -1 && m_fLower !=-1) {
					drawOriginalBong(canvas);
					return;
				}
				
				int nHeight = getHeight();
				int nCenterX = getWidth() / 2;
				int nCenterY = getHeight() / 2;
				
				if (m_fHigh == m_fLow) {				
					canvas.drawLine(0, nCenterY, getWidth(), nCenterY, m_paintBlack);
					return;
				}
				
				// Same scaling as the horizontal case, but along the height, and flipped with
				// getHeight() minus the value when drawn.
				int nStart = (int)((m_fStart - m_fLow) * nHeight / (m_fHigh - m_fLow));
				int nClose = (int)((m_fClose - m_fLow) * nHeight / (m_fHigh - m_fLow));
				
				if (nStart > nClose) { // 하한
					canvas.drawLine(nCenterX, getHeight(), nCenterX, getHeight() - nClose, m_paintBlue);
					canvas.drawLine(nCenterX, getHeight() - nStart, nCenterX, 0, m_paintBlue);
					canvas.drawRect(0, getHeight() - nStart, getWidth(), getHeight() - nClose, m_paintBlue);
				} else if (nStart == nClose) { // 보합
					canvas.drawLine(nCenterX, getHeight(), nCenterX, 0, m_paintBlack);
					canvas.drawLine(0, getHeight() - nStart, getWidth(), getHeight() - nStart, m_paintBlack);
				} else {
					canvas.drawLine(nCenterX, getHeight(), nCenterX, getHeight() - nStart, m_paintRed);
					canvas.drawLine(nCenterX, getHeight() - nClose, nCenterX, 0, m_paintRed);
					canvas.drawRect(0, getHeight() - nClose, getWidth(), getHeight() - nStart, m_paintRed);
				}
			}
		}
	}

	/**
	 * The view is not invalidated here, so a new orientation shows at the next redraw.
	 */
	public void setOrientation(int nOrientation) {
		m_nOrientation = nOrientation;
	}	
}
