// Stand-in for the vendor framework's font registry: converts form point sizes to pixels of the current
// layout and hands out typefaces, loading a named font file from the resource path's or the assets' font
// folder when one is there, else the system default in the asked style.
package axis.common;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

public class AxisFont {
	/** Fonts asked for by family name, and their files (an asset's name can't be in Hangul). */
	private static final String[][]		FAMILY_FILES	= { { "나눔바른고딕", "NanumBarunGothic.ttf" } };
	private static AxisFont				s_font			= null;

	private Context						m_context		= null;
	private String						m_strResourcePath	= null;
	private int							m_nFontBaseSize	= 0;
	private HashMap<String, Typeface>	m_mapFonts		= new HashMap<String, Typeface>();

	private AxisFont(Context context, String strResourcePath) {
		m_context = context;
		m_strResourcePath = strResourcePath;
	}

	public static AxisFont getInstance(Context context, String strResourcePath) {
		s_font = new AxisFont(context, strResourcePath);
		return s_font;
	}

	public static AxisFont getInstance() {
		if (s_font == null)
			s_font = new AxisFont(null, null);
		return s_font;
	}

	/** Added to every point size before conversion. */
	public void setFontBaseSize(int nBaseSize) {
		m_nFontBaseSize = nBaseSize;
	}

	/**
	 * Points are design units of the form canvas, so a size scales with the layout like the form does
	 * (by the smaller of the two ratios, so text keeps fitting the boxes it was designed for).
	 */
	public int getFontSizePixelsFromPoints(int nPoints) {
		AxisLayout layout = AxisLayout.sharedLayout();
		float ratio = Math.min(layout.getWidthRatio(), layout.getHeightRatio());
		return Math.round((nPoints + m_nFontBaseSize) * ratio);
	}

	/**
	 * @param strFont font name or file name (".ttf"/".otf" optional), null or "" for the default
	 * @param nStyle  Typeface style: 0 normal, 1 bold, 2 italic, 3 bold italic
	 * @param nFlag   unused
	 */
	public Typeface getFont(String strFont, int nStyle, int nFlag) {
		if (nStyle < Typeface.NORMAL || nStyle > Typeface.BOLD_ITALIC)
			nStyle = Typeface.NORMAL;
		Typeface base = null;
		if (strFont != null && strFont.trim().length() > 0)
			base = loadFont(strFont.trim());
		return base != null ? Typeface.create(base, nStyle) : Typeface.defaultFromStyle(nStyle);
	}

	private Typeface loadFont(String strFont) {
		if (m_mapFonts.containsKey(strFont))
			return m_mapFonts.get(strFont);

		Typeface face = null;
		String strFile = strFont;
		for (String[] family : FAMILY_FILES) {
			if (family[0].equals(strFont))
				strFile = family[1];
		}
		String[] names = (strFile.endsWith(".ttf") || strFile.endsWith(".otf"))
				? new String[] { strFile } : new String[] { strFile + ".ttf", strFile + ".otf", strFile };
		File dir = null;
		if (m_strResourcePath != null) {
			dir = new File(m_strResourcePath);
			if (!dir.isAbsolute())
				dir = new File(Environment.getExternalStorageDirectory(), m_strResourcePath);
			dir = new File(dir, "font");
		}
		for (int i = 0; face == null && i < names.length; i++) {
			File file = names[i].startsWith("/") ? new File(names[i]) : dir != null ? new File(dir, names[i]) : null;
			if (file != null && file.isFile()) {
				try {
					face = Typeface.createFromFile(file);
				} catch (RuntimeException e) {
					face = null;
				}
			}
		}
		if (face == null && m_context != null) {
			for (int i = 0; face == null && i < names.length; i++) {
				try {
					m_context.getAssets().open("font/" + names[i]).close();
					face = Typeface.createFromAsset(m_context.getAssets(), "font/" + names[i]);
				} catch (Exception e) {
					face = null;
				}
			}
		}
		m_mapFonts.put(strFont, face);
		return face;
	}
}
