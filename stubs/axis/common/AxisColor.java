// Stand-in for the vendor framework's color palette: maps palette indexes to ARGB colors read from a
// palette file (PALETTE.INI: "[Theme]" sections of "index=#RRGGBB" or "index=#AARRGGBB" lines, ';' comments),
// looked up in the resource path first, then in the app's assets.
package axis.common;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class AxisColor {
	private static final int				DEFAULT_COLOR	= 0xFF000000;
	private static HashMap<Integer, Integer>	s_palette		= new HashMap<Integer, Integer>();

	/** Loads the given theme's section of the palette file; the previous palette stays if the file can't be read. */
	public static void loadPalette(Context context, String strResourcePath, String strFileName, String strTheme) {
		String text = readPaletteFile(context, strResourcePath, strFileName);
		if (text == null)
			return;

		HashMap<Integer, Integer> palette = new HashMap<Integer, Integer>();
		boolean bInTheme = false;
		for (String line : text.split("\r?\n")) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith(";"))
				continue;
			if (line.startsWith("[") && line.endsWith("]")) {
				bInTheme = line.substring(1, line.length() - 1).trim().equalsIgnoreCase(strTheme);
				continue;
			}
			int eq = line.indexOf('=');
			if (!bInTheme || eq <= 0)
				continue;
			String value = line.substring(eq + 1).trim();
			int comment = value.indexOf(';');
			if (comment >= 0)
				value = value.substring(0, comment).trim();
			try {
				int index = Integer.parseInt(line.substring(0, eq).trim());
				palette.put(index, parseColor(value));
			} catch (NumberFormatException e) {
				// not a palette line
			}
		}
		s_palette = palette;
	}

	/** Palette color of the index; black when the palette has no such index. */
	public static int getARGB(int nIndex) {
		return (int) getColor((long) nIndex);
	}

	/**
	 * A value in 0..0xFFFF is a palette index; any other value (e.g. an ARGB int widened to long) is
	 * taken as the color itself.
	 */
	public static long getColor(long lIndex) {
		if (lIndex < 0 || lIndex > 0xFFFF)
			return (int) lIndex;
		Integer color = s_palette.get((int) lIndex);
		return color != null ? color : DEFAULT_COLOR;
	}

	/** Palette color with the alpha replaced; nAlpha is on the form builder's 0-100 scale. */
	public static long getColor(long lIndex, int nAlpha) {
		int color = (int) getColor(lIndex);
		int alpha = Math.max(0, Math.min(100, nAlpha)) * 255 / 100;
		return (color & 0x00FFFFFF) | (alpha << 24);
	}

	private static int parseColor(String value) {
		String hex = value.startsWith("#") ? value.substring(1) : value;
		long color = Long.parseLong(hex, 16);
		if (hex.length() <= 6)
			color |= 0xFF000000L;
		return (int) color;
	}

	private static String readPaletteFile(Context context, String strResourcePath, String strFileName) {
		if (strResourcePath != null) {
			File dir = new File(strResourcePath);
			if (!dir.isAbsolute())
				dir = new File(Environment.getExternalStorageDirectory(), strResourcePath);
			File file = new File(dir, strFileName);
			if (file.isFile()) {
				try (InputStream in = new FileInputStream(file)) {
					return readAll(in);
				} catch (IOException e) {
					// fall back to the assets
				}
			}
		}
		if (context == null)
			return null;
		try (InputStream in = context.getAssets().open(strFileName)) {
			return readAll(in);
		} catch (IOException e) {
			return null;
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
