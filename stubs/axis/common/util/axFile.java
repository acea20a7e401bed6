// Stand-in for the vendor framework's file helper: reads a file the resource download left under the
// resource path (relative paths are under the external storage root, as MainConstants builds them).
package axis.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class axFile {
	/** Bytes of "<resource path>/<dir>/<file>", or null when the file is absent or unreadable. */
	public static byte[] readFile(Context context, String strResourcePath, String strDir, String strFileName) {
		File dir = new File(strResourcePath == null ? "" : strResourcePath);
		if (!dir.isAbsolute())
			dir = new File(Environment.getExternalStorageDirectory(), strResourcePath == null ? "" : strResourcePath);
		if (strDir != null && strDir.length() > 0)
			dir = new File(dir, strDir);
		File file = new File(dir, strFileName);
		if (!file.isFile())
			return null;
		try (InputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
