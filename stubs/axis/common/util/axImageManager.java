// Stand-in for the vendor framework's image loader: reads a form image from the given folder (absolute,
// or relative to the external storage root like the resource path), else from the image root
// AxisEnvironments.sdHomePath, else from the app's assets "images/" folder. getImage keeps what it
// loaded; getImageVolatile reads the file each time. A "*.9.png" file is not compiled, so its 1-pixel
// nine-patch border is cut off and the rest is stretched whole.
package axis.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import axis.common.AxisEnvironments;

public class axImageManager {
	private static final HashMap<String, Bitmap>	s_cache	= new HashMap<String, Bitmap>();

	public static Drawable getImage(Context context, String strDir, String strFileName) {
		if (strFileName == null || strFileName.length() == 0)
			return null;
		String key = strDir + "|" + strFileName;
		Bitmap bitmap;
		synchronized (s_cache) {
			bitmap = s_cache.get(key);
		}
		if (bitmap == null) {
			bitmap = loadBitmap(context, strDir, strFileName);
			if (bitmap == null)
				return null;
			synchronized (s_cache) {
				s_cache.put(key, bitmap);
			}
		}
		return toDrawable(context, bitmap);
	}

	public static Drawable getImageVolatile(Context context, String strDir, String strFileName) {
		if (strFileName == null || strFileName.length() == 0)
			return null;
		Bitmap bitmap = loadBitmap(context, strDir, strFileName);
		return bitmap != null ? toDrawable(context, bitmap) : null;
	}

	private static Drawable toDrawable(Context context, Bitmap bitmap) {
		return context != null ? new BitmapDrawable(context.getResources(), bitmap) : new BitmapDrawable(bitmap);
	}

	private static Bitmap loadBitmap(Context context, String strDir, String strFileName) {
		Bitmap bitmap = null;
		String[] dirs = { strDir, AxisEnvironments.sdHomePath };
		for (int i = 0; bitmap == null && i < dirs.length; i++) {
			if (dirs[i] == null || dirs[i].length() == 0)
				continue;
			File dir = new File(dirs[i]);
			if (!dir.isAbsolute())
				dir = new File(Environment.getExternalStorageDirectory(), dirs[i]);
			File file = new File(dir, strFileName);
			if (file.isFile())
				bitmap = BitmapFactory.decodeFile(file.getPath());
		}
		if (bitmap == null && context != null) {
			try (InputStream in = context.getAssets().open("images/" + strFileName)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				bitmap = null;
			}
		}
		if (bitmap != null && strFileName.endsWith(".9.png") && bitmap.getWidth() > 2 && bitmap.getHeight() > 2)
			bitmap = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
		return bitmap;
	}
}
