/*
 * Loads theme images as Drawables and gives out new copies of cached ones. The instance methods
 * use a name-keyed cache. getThemeDrawable and getThemeDrawableOption fill it through LayoutUtil,
 * using the Context given to setContext, so setContext must run before their first use.
 * getDrawable and the static loadDrawable first try a file under the theme folder in external
 * storage and fall back to the app's images assets. decodeDrawable makes a nine-patch when the
 * bitmap carries a non-empty chunk and a plain drawable otherwise.
 */
package app.chart.popup.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import app.chart.util.LayoutUtil;

public class DrawableLoader {

	private HashMap<String, Drawable>
			cache;

	private Context
			context;

	private static DrawableLoader
			instance;

	private DrawableLoader() {
		cache = new HashMap<String, Drawable>();
	}

	private Drawable loadAndCache(Context c, String themeFolder, String n) {
		// Cached entries are reused, except for names containing "default", which are loaded again
		// on every call.
		if (cache.containsKey(n) && !n.contains("default")) {
			// The caller gets a new Drawable built from the cached one's constant state, never the
			// cached object itself.
			return cache.get(n).mutate().getConstantState().newDrawable();
		} else {
			Drawable d;
			InputStream is;
			File path, img;
			try {
				path = Environment.getExternalStorageDirectory();
				// External storage is used only when writable; a missing file throws so control
				// falls to the asset fallback.
				if (path.canWrite()) {
					img = new File(path, "/" + themeFolder + "/images/" + n);

					if (img.exists()) {
						is = new BufferedInputStream(new FileInputStream(img));
					} else throw new IOException();

					try {
						d = decodeDrawable(c, is, n, img);
					} finally {
						is.close();
					}
					cache.put(n, d);
					return d.mutate().getConstantState().newDrawable();
				} else {
					is = c.getResources().getAssets().open("images");
					d = decodeDrawable(c, is, n, null);
					cache.put(n, d);
					return d.mutate().getConstantState().newDrawable();
				}
			} catch (IOException e) {
				e.printStackTrace();

				// Any failure above, including a missing theme file, retries from the asset
				// images/<name>; a second failure returns null.
				try {
					is = c.getResources().getAssets().open("images/" + n);
					try {
						d = decodeDrawable(c, is, n, null);
					} finally {
						is.close();
					}
					cache.put(n, d);
					return d.mutate().getConstantState().newDrawable();
				} catch (IOException E) {
					E.printStackTrace();
					return null;
				}
			}
		}
	}

	public static Drawable loadDrawable(Context c, String themeFolder, String n) {
		Drawable d = loadUncached(c, themeFolder, n);
		// A null first result triggers one more identical attempt; nothing is cached on this path.
		return d == null ? loadUncached(c, themeFolder, n) : d;
	}

	private static Drawable loadUncached(Context c, String themeFolder, String n) {
		Drawable d;
		InputStream is;
		File path, img;

		try {
			path = Environment.getExternalStorageDirectory();
			if (path.canWrite()) {
				img = new File(path, "/" + themeFolder + "/images/" + n);

				if (img.exists()) {
					is = new BufferedInputStream(new FileInputStream(img));
				} else throw new IOException();

				try {
					return d = decodeDrawable(c, is, n, img);
				} finally {
					is.close();
				}
			} else {
				is = c.getResources().getAssets().open("images");
				d = decodeDrawable(c, is, n, null);
				return d;
			}
		} catch (IOException e) {
			try {
				is = c.getResources().getAssets().open("images/" + n);
				try {
					d = decodeDrawable(c, is, n, null);
				} finally {
					is.close();
				}
				return d;
			} catch (IOException E) {
				return null;
			}
		}
	}

	public static DrawableLoader getInstance() {
		if (instance == null) instance = new DrawableLoader();
		return instance;
	}

	public static Drawable decodeDrawable(
			Context c, InputStream is, String name, File path) {
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		byte[] np = bitmap.getNinePatchChunk();

		// Padding for a nine-patch is taken from its chunk. An empty chunk (Robolectric's legacy
		// decoder marks every ".9." asset with one) holds none, so such an image is a plain bitmap.
		if (NinePatch.isNinePatchChunk(np) && np.length > 0) {
			// Only the chunk's padding is used; it is copied into the Rect given to the
			// NinePatchDrawable.
			NinePatchChunk chunk = NinePatchChunk.parse(np);
			Rect p = new Rect(chunk.padding);
			return new NinePatchDrawable(c.getResources(), bitmap, np, p, name);
		} else if (path != null) return Drawable.createFromPath(path.getPath());
		else {
			// The first stream has already been read by decodeStream, so a file is decoded again
			// from its path and an asset is reopened and decoded afresh.
			try {
				InputStream in = c.getAssets().open("images/" + name);
				try {
					return NinePatchDrawable.createFromStream(in, null);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	public Drawable getDrawable(Context c, String tf, String n) {
		Drawable d = loadAndCache(c, tf, n);
		// A null first result triggers one retry, which also goes through the cache.
		return d == null ? loadAndCache(c, tf, n) : d;
	}

	public Drawable getThemeDrawable(String name) {
		if (cache.get(name) == null) {
			cache.put(name, LayoutUtil.loadImage(context, name));
		}

		// Each call builds a new instance from the cached constant state, so every view gets its
		// own Drawable object.
		return cache.get(name).mutate().getConstantState().newDrawable();
	}

	public Drawable getThemeDrawableOption(String name, boolean mirror) {
		if (cache.get(name) == null) {
			// The cache key is only the name, so the mirror flag takes effect only on the first
			// request for that name.
			cache.put(name, LayoutUtil.loadImageOption(context, name, mirror));
		}

		return cache.get(name).mutate().getConstantState().newDrawable();
	}

	public void setContext(Context c) {
		context = c;
	}
}
