/*
 * Loads package-name-to-setup-URL pairs once, at construction, and answers lookups from that
 * in-memory list. The data file holds one JSON object per line, and each object needs both keys.
 * Any line that fails to parse is skipped, so only well-formed entries reach the list.
 */
package kr.co.cyvero.dantatrading.configure.parser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSetUpParser {

	public class AppUrl {
		public String packageName;
		public String appSetupUrl;
	}
	private String ENCODING = "UTF-8";
	private Context m_Context = null;
	private ArrayList<AppUrl> mUrlList = null;

	public static int LIST_DATE = 0;
	public static int LIST_CONTENT = 1;

	public static String FILENAME = "AppSetupUrl.json";
	public static String pathTAB = "tab";
	
	public static final String JSON_PACKANGE = "packageName";
	public static final String JSON_APP_URL = "url";
	
	private String TAG = getClass().getName();

	public AppSetUpParser(Context context) {
		m_Context = context;
		mUrlList = new ArrayList<AppSetUpParser.AppUrl>();
		setDataList();
	}

	private void setDataList() {
		// Tries tab/AppSetupUrl.json under the app files directory first and the bundled asset
		// second. Null means neither could be opened, and the list stays empty.
		BufferedReader readBuffer = CodeParser.readFile(m_Context, m_Context.getFilesDir().getPath(), pathTAB, FILENAME,
				ENCODING);
		if (readBuffer == null)
			return;

		try {
			// Each line is parsed on its own, so an object spread over several lines fails and is
			// dropped.
			for (String line; (line = readBuffer.readLine()) != null;) {
				AppUrl item = null;
				try {
					JSONObject object = new JSONObject(line);
					String packageName = object.getString(JSON_PACKANGE);
					String url = object.getString(JSON_APP_URL);
					
					item = new AppUrl();
					item.packageName = packageName;
					item.appSetupUrl = url;
					mUrlList.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				readBuffer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getURLInfo(String packageName) {
		if (mUrlList == null || mUrlList.size() <= 0)
			return null;

		// A linear scan returns the first entry whose package name matches, so a later duplicate
		// in the file is never reached. A null argument matches nothing.
		for (int i = 0; i < mUrlList.size(); i++) {
			if (mUrlList.get(i).packageName .equals(packageName)) {
				return mUrlList.get(i).appSetupUrl;
			}
		}

		return null;
	}
}
