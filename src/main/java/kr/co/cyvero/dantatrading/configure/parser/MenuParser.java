/*
 * Loads menu definitions and menu groupings from two JSON files. Each file is read from the app
 * files directory through axFile.readFile, or from the bundled asset when that returns null.
 * getMenus first fills the index and form-name maps from menuInfo.json. It then builds a MenuList
 * tree for each top-level key of menuList.json, resolving menu ids against the index map it just
 * filled, so that order is required. JSON is first turned into plain HashMap and ArrayList trees
 * by the two static converters, and the parsing code casts into those. The caller's maps are
 * filled in place, and a parse or I/O error stops the work, keeping whatever was already added.
 */
package kr.co.cyvero.dantatrading.configure.parser;

import android.content.Context;
import android.content.res.AssetManager;

import axis.common.util.axFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.co.cyvero.dantatrading.configure.info.MenuInfo;
import kr.co.cyvero.dantatrading.configure.info.MenuList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuParser {

	private Context m_Context = null;

	private String FILENAME_MENUINFO = "menuInfo.json";
	private String FILENAME_MENULIST = "menuList.json";

	private String ENCODING = "UTF-8";
	private String pathTAB = "tab";

	/**
	 * These are the positions of the fields inside each menu entry array of menuInfo.json.
	 */
	public static int MENU_INDEX = 0;
	public static int MENU_NAME = 1;
	public static int MENU_SHORTNAME = 2;
	public static int MENU_FORMNAME = 3;
	public static int MENU_LANDFORMNAME = 4;
	public static int MENU_AUTHORITY = 5;
	public static int MENU_HISTROY = 6;
	public static int MENU_USE_MENU_BAR = 7;

	public static String menuGubnStr = "\t";
	public static String menuLineGubnStr = ";";

	public MenuParser(Context context) {
		m_Context = context;
	}

	/**
	 * Recursively turns a JSONArray into an ArrayList, nesting objects as HashMaps and arrays as
	 * lists. Other values, including JSONObject.NULL, are added as they come. An element whose
	 * read throws is left out.
	 */
	public static ArrayList<Object> convertJSONtoArray(JSONArray arr) {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < arr.length(); i++) {
			try {
				if (arr.get(i) instanceof JSONObject) {
					list.add(convertJSONtoHash((JSONObject) arr.get(i)));
				} else if (arr.get(i) instanceof JSONArray) {
					list.add(convertJSONtoArray((JSONArray) arr.get(i)));
				} else {
					list.add(arr.get(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Works like convertJSONtoArray, but for objects. Key order follows the HashMap, not the
	 * source text.
	 */
	public static HashMap<String, Object> convertJSONtoHash(JSONObject obj) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			try {
				if (obj.get(key) instanceof JSONObject) {
					map.put(key, convertJSONtoHash((JSONObject) obj.get(key)));
				} else if (obj.get(key) instanceof JSONArray) {
					map.put(key, convertJSONtoArray((JSONArray) obj.get(key)));
				} else {
					map.put(key, obj.get(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Builds one MenuList from a group map. It takes the description, title and height strings,
	 * resolves the menus by id through pMenuInfo and builds nested groups recursively. An empty
	 * map gives null.
	 */
	private MenuList menuListFormDictionary(HashMap<String, Object> pParam, HashMap<String, MenuInfo> pMenuInfo) {
		if (pParam.size() < 1)
			return null;

		MenuList menuList = new MenuList();

		// Title
		menuList.m_strMenuDescription = (String) pParam.get("description");
		menuList.m_strTitle = (String) pParam.get("title");
		menuList.m_strHeight = (String) pParam.get("height");

		// Set Menu
		ArrayList<String> menuLists = (ArrayList<String>) pParam.get("menus");
		if (menuLists != null && menuLists.size() > 0) {
			ArrayList<MenuInfo> menus = new ArrayList<MenuInfo>();
			menuList.m_arrMenus = new ArrayList<MenuInfo>();
			for (String menuIndex : menuLists) {
				// An id missing from pMenuInfo adds a null entry, which keeps list positions
				// aligned with the id list.
				MenuInfo menu = pMenuInfo.get(menuIndex);
				menus.add(menu);
			}

			menuList.m_arrMenus = menus;
		}

		// Sub Group
		ArrayList<HashMap<String, Object>> subGropus = (ArrayList<HashMap<String, Object>>) pParam.get("groups");

		if (subGropus != null && subGropus.size() > 0) {
			ArrayList<MenuList> arrSubMenuList = new ArrayList<MenuList>();
			menuList.m_arrSubLists = new ArrayList<MenuList>();
			for (int i = 0; i < subGropus.size(); i++) {
				// An empty nested group returns null and is still added, so m_arrSubLists may
				// contain nulls.
				MenuList subMenuList = menuListFormDictionary(subGropus.get(i), pMenuInfo);
				arrSubMenuList.add(subMenuList);
			}
			menuList.m_arrSubLists = arrSubMenuList;
		}

		return menuList;
	}

	@SuppressWarnings("unchecked") public void getMenus(HashMap<String, MenuInfo> pMenuInfoMapIndex, HashMap<String, MenuInfo> pMenuInfoMapFormName,
			HashMap<String, MenuList> pMenuListMap) {
		try {
			if (true) {
				byte[] rawContents = null;
				rawContents = axFile.readFile(m_Context, m_Context.getFilesDir().getPath(), pathTAB, FILENAME_MENUINFO);

				if (rawContents == null) {
					AssetManager assetManager = m_Context.getAssets();
					InputStream inputStream;
					inputStream = assetManager.open(pathTAB + "/" + FILENAME_MENUINFO);
					if (inputStream == null)
						return;

					rawContents = new byte[inputStream.available()];
					inputStream.read(rawContents);
					inputStream.close();
				}

				String menuJsonPath = new String(rawContents, ENCODING);

				JSONObject mJSONObject = new JSONObject(menuJsonPath);
				HashMap<String, Object> map = convertJSONtoHash(mJSONObject);

				// The menus value must be an array of arrays, each ordered by the MENU_ constants.
				// The authority, history and menu-bar values must be JSON integers, since they are
				// cast to Integer, and a cast failure is not caught here.
				ArrayList<ArrayList<Object>> menuInfoObjectlist = (ArrayList<ArrayList<Object>>) map.get("menus");

				MenuInfo menuInfo = null;
				ArrayList<Object> menuObjList = null;
				for (int i = 0; i < menuInfoObjectlist.size(); i++) {
					menuInfo = new MenuInfo();
					menuObjList = menuInfoObjectlist.get(i);
					menuInfo.index = (String) menuObjList.get(MENU_INDEX);
					menuInfo.name = (String) menuObjList.get(MENU_NAME);
					menuInfo.shortName = (String) menuObjList.get(MENU_SHORTNAME);
					menuInfo.formName = (String) menuObjList.get(MENU_FORMNAME);
					menuInfo.landFormName = (String) menuObjList.get(MENU_LANDFORMNAME);
					menuInfo.authority = (Integer) menuObjList.get(MENU_AUTHORITY);

					// Only the value 1 sets the flag; 0 or any other integer clears it.
					if ((Integer) menuObjList.get(MENU_HISTROY) == 1)
						menuInfo.histroy = true;
					else
						menuInfo.histroy = false;

					if ((Integer) menuObjList.get(MENU_USE_MENU_BAR) == 1)
						menuInfo.useMenuBar = true;
					else
						menuInfo.useMenuBar = false;

					// A form name shorter than two characters, such as an empty string, is kept
					// out of the form-name map but still indexed.
					if (menuInfo.formName.length() > 1) {
						pMenuInfoMapFormName.put(menuInfo.formName, menuInfo);
					}
					pMenuInfoMapIndex.put(menuInfo.index, menuInfo);
				}
			}

			byte[] rawContents = null;
			rawContents = axFile.readFile(m_Context, m_Context.getFilesDir().getPath(), pathTAB, FILENAME_MENULIST);

			if (rawContents == null) {
				AssetManager assetManager = m_Context.getAssets();
				InputStream inputStream;
				inputStream = assetManager.open(pathTAB + "/" + FILENAME_MENULIST);
				if (inputStream == null)
					return;

				rawContents = new byte[inputStream.available()];
				inputStream.read(rawContents);
				inputStream.close();
			}

			String menuJsonPath = new String(rawContents, ENCODING);
			JSONObject mJSONObject = new JSONObject(menuJsonPath);

			HashMap<String, Object> map = convertJSONtoHash(mJSONObject);
			// Each top-level key of menuList.json names one menu tree. Its value must be an
			// object, since it is cast to a map.
			for (Map.Entry<String, Object> entry : map.entrySet()) {

				MenuList menuList = menuListFormDictionary((HashMap<String, Object>) entry.getValue(), pMenuInfoMapIndex);
				pMenuListMap.put(entry.getKey(), menuList);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
