/*
 * Draws three signed values as vertical bars around a horizontal center line: foreign, institution
 * and individual. ReceiveData stores the values and invalidates the view. onDraw draws dashed
 * guides at three x positions and a gray baseline, then draws one bar per value. Bars are scaled
 * so the largest magnitude reaches nearly to the top or bottom. Positive values are drawn red and
 * extend upward; zero and negative values are drawn blue and extend downward.
 */
package axis.custom.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

public class BongInvestorView extends View {

	/**
	 * -9999999 means no data yet; onDraw checks only m_iIndividual for it before drawing anything.
	 */
	private float m_iForeign  = -9999999;
	private float m_iInstitution = -9999999;
	private float m_iIndividual = -9999999;
	private Paint m_paintRed;
	private Paint m_paintBlue;
	private Paint m_paintGray;
	private Paint m_paintGrid;
	
	public BongInvestorView(Context context) {
		super(context);
		setFocusable(true);

		m_paintRed = new Paint();
		m_paintRed.setColor(Color.RED);

		m_paintBlue = new Paint();
		m_paintBlue.setColor(Color.BLUE);

		m_paintGray = new Paint();
		m_paintGray.setColor(0x608F8F8F);

		m_paintGrid = new Paint(m_paintGray);
		m_paintGrid.setPathEffect(new DashPathEffect(new float[]{10,10,10,10}, 1));
	}
	
	public void ReceiveData(int iIndi, int iInst, int iForeign) {

		// A call with all three values at zero is ignored, so the bars last received stay on
		// screen.
		if (iIndi == 0 && iInst == 0 && iForeign == 0) {
			return;
		}
		
		m_iIndividual = iIndi;
		m_iInstitution = iInst;
		m_iForeign = iForeign;
		
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (m_iIndividual != -9999999) {
			// Bars are centered at one fifth, one half and four fifths of the width.
			int nForeignX = getWidth()/5;
			int nInstitutionX = getWidth()*2/4;
			int nIndividualX = getWidth()*4/5;

			int nCenterY = getHeight()/2;

			int nBarWidth = getWidth() / 12;
			int nTopSpace = getHeight()/20;

			canvas.drawColor(Color.WHITE); //배경

			canvas.drawLine(nForeignX, 0, nForeignX, getHeight(), m_paintGrid);
			canvas.drawLine(nInstitutionX, 0, nInstitutionX, getHeight(), m_paintGrid);
			canvas.drawLine(nIndividualX, 0, nIndividualX, getHeight(), m_paintGrid);

			canvas.drawLine(0, nCenterY, getWidth(), nCenterY, m_paintGray);

			// iMax is the largest absolute value; for 300, -150 and 100 it is 300, and it becomes
			// the full bar length.
			int iMax = (int)Math.max(Math.max(Math.abs(m_iForeign), Math.abs(m_iInstitution)), Math.abs(m_iIndividual));
			
			if ( iMax == 0) {
				return;
			}
			
			// Foreign
			if (m_iForeign > 0) {
				// The value is cast to long before the multiplication, so the product is worked
				// out in long. With height 400, nCenterY is 200 and nTopSpace is 20: a value of
				// 300 gives an edge at 200 - 300*180/300 = 20, and -150 gives 200 + 90 = 290,
				// below the center.
				canvas.drawRect(nForeignX - nBarWidth, nCenterY, nForeignX + nBarWidth, nCenterY - (long)m_iForeign * (nCenterY - nTopSpace) / iMax, m_paintRed);
			} else { // 0도 하한으로
				canvas.drawRect(nForeignX - nBarWidth, nCenterY, nForeignX + nBarWidth, nCenterY - (long)m_iForeign * (nCenterY - nTopSpace) / iMax, m_paintBlue);				
			}

			// Institution
			if (m_iInstitution > 0) {
				canvas.drawRect(nInstitutionX - nBarWidth, nCenterY, nInstitutionX + nBarWidth, nCenterY - (long)m_iInstitution * (nCenterY - nTopSpace) / iMax, m_paintRed);
			} else {
				canvas.drawRect(nInstitutionX - nBarWidth, nCenterY, nInstitutionX + nBarWidth, nCenterY - (long)m_iInstitution * (nCenterY - nTopSpace) / iMax, m_paintBlue);				
			}

			// Individual
			if (m_iIndividual > 0) {
				canvas.drawRect(nIndividualX - nBarWidth, nCenterY, nIndividualX + nBarWidth, nCenterY - (long)m_iIndividual * (nCenterY - nTopSpace) / iMax, m_paintRed);
			} else {
				canvas.drawRect(nIndividualX - nBarWidth, nCenterY, nIndividualX + nBarWidth, nCenterY - (long)m_iIndividual * (nCenterY - nTopSpace) / iMax, m_paintBlue);				
			}
			
		}
	}
}
