// Stand-in for the vendor framework's form-object property records: one foLayoutProperties per object
// of a form file (rect, text or custom property string, font, colors, flags), handed to every form object ctor.
package axis.common;

import android.graphics.Rect;

public class fmProperties {
	public static class foLayoutProperties {
		public long m_properties = 3L;			// 0x1 enabled, 0x2 visible
		public Rect m_rect = null;
		public String m_name = "";
		public String m_data = "";
		public int m_fontSize = 0;
		public int m_fontStyle = 0;
		public String m_fontName = null;
		public int m_dataAlignment = 0;			// 1 left, 2 right, else center
		public long m_attribute = 0L;
		public long m_subAttribute = 0L;
		public String m_editFormat = "";
		public long m_textColor = 0L;
		public long m_paintColor = 0L;
		public long m_bPaintColor = 0L;
		public long m_upColor = 0L;
		public long m_downColor = 0L;
		public int m_alpha = 100;
		public int m_blinkStyle = 0;
		public String m_Margin = "0,0,0,0";
		public String m_backImage = null;
		public String m_sdHome = null;
		public int m_length = 0;

		public foLayoutProperties() {
		}
	}
}
