// Stand-in for the vendor framework's settings repository: a persistent (section, group, key) -> value
// store per resource path, kept in "<resource path>/repository.properties" and written on every change.
package axis.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

public class axRepository {
	private static final String						FILE_NAME		= "repository.properties";

	private static Context							s_context		= null;
	private static final HashMap<String, axRepository>	s_repositories	= new HashMap<String, axRepository>();

	private final File			m_file;
	private final Properties	m_values	= new Properties();

	private axRepository(String strResourcePath) {
		File dir = new File(strResourcePath == null ? "" : strResourcePath);
		if (!dir.isAbsolute())
			dir = new File(Environment.getExternalStorageDirectory(), strResourcePath == null ? "" : strResourcePath);
		m_file = new File(dir, FILE_NAME);
		if (m_file.isFile()) {
			try (InputStream in = new FileInputStream(m_file)) {
				m_values.load(in);
			} catch (IOException e) {
				m_values.clear();
			}
		}
	}

	/** Remembers the application context (the repositories themselves live in files). */
	public static void setInstance(Context context) {
		s_context = context != null ? context.getApplicationContext() : null;
	}

	public static axRepository getInstance(String strResourcePath) {
		synchronized (s_repositories) {
			axRepository repository = s_repositories.get(strResourcePath);
			if (repository == null) {
				repository = new axRepository(strResourcePath);
				s_repositories.put(strResourcePath, repository);
			}
			return repository;
		}
	}

	/** Returns null when no value was stored under the key. */
	public synchronized String getValue(String strSection, String strGroup, String strKey) {
		return m_values.getProperty(makeKey(strSection, strGroup, strKey));
	}

	public synchronized void setValue(String strSection, String strGroup, String strKey, String strValue) {
		String key = makeKey(strSection, strGroup, strKey);
		if (strValue == null)
			m_values.remove(key);
		else
			m_values.setProperty(key, strValue);

		File dir = m_file.getParentFile();
		if (dir != null && !dir.isDirectory())
			dir.mkdirs();
		try (OutputStream out = new FileOutputStream(m_file)) {
			m_values.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String makeKey(String strSection, String strGroup, String strKey) {
		return strSection + "/" + (strGroup == null ? "" : strGroup) + "/" + strKey;
	}
}
