/*
 * Hosts the whole app in a single activity. onCreate sets up the Axis environment and the wizard
 * that renders forms, then builds Configure, Screen, Frame, Connect, External and both billing
 * clients and publishes them through static getters. Connect drives the login step by step through
 * connect(), which sends TRs with AxisTrClient and feeds each reply back to Connect as
 * OnRecv(cn_CONNECT, kind, msg). Session counters make late replies after a close or destroy
 * return early, and a main-looper handler carries reconnects, toasts and finish. Screens, forms
 * and External call back through the listener interfaces this class implements.
 */
package kr.co.cyvero.dantatrading.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import axis.anytime.piAxisAnyTime;
import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.core.net.AxisRealtimeClient;
import axis.core.net.AxisTrClient;
import axis.custom.define.AxisFormInterface;
import axis.form.customs.AxCodeObj;
import axis.services.login.axLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvero.dantatrading.R;
import kr.co.cyvero.dantatrading.billing.BillingManager;
import kr.co.cyvero.dantatrading.billing.VoucherBilling;
import kr.co.cyvero.dantatrading.common.axLog;
import kr.co.cyvero.dantatrading.configure.Configure;
import kr.co.cyvero.dantatrading.configure.ConfigureConstants;
import kr.co.cyvero.dantatrading.configure.info.AlarmReceiveList;
import kr.co.cyvero.dantatrading.configure.info.CodeInfo;
import kr.co.cyvero.dantatrading.configure.info.Code_NewKeyList;
import kr.co.cyvero.dantatrading.configure.info.CustomerInfo;
import kr.co.cyvero.dantatrading.configure.info.CustomerTRSturect;
import kr.co.cyvero.dantatrading.configure.parser.AppSetUpParser;
import kr.co.cyvero.dantatrading.connect.AxisConnectInterface;
import kr.co.cyvero.dantatrading.connect.Connect;
import kr.co.cyvero.dantatrading.connect.ConnectGoogleInAppBilling;
import kr.co.cyvero.dantatrading.connect.ConnectUtil;
import kr.co.cyvero.dantatrading.external.AxisExternalInterface;
import kr.co.cyvero.dantatrading.external.External;
import kr.co.cyvero.dantatrading.external.FireBaseAnalytics;
import kr.co.cyvero.dantatrading.frame.Frame;
import kr.co.cyvero.dantatrading.screen.AxisScreenInterface;
import kr.co.cyvero.dantatrading.screen.Screen;
import kr.co.cyvero.dantatrading.screen.ScreenConstants;
import kr.co.cyvero.dantatrading.configure.info.SaveKey;
import kr.co.cyvero.dantatrading.usersetting.UserSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host of the app: sets up the Axis environment and the wizard, builds Configure, Screen,
 * Frame, Connect, External and billing, shows the intro screen and starts the login. Every module
 * reaches it through the static interfaces below.
 */
public class MainActivity extends Activity implements AxisMainInterface.piAxisMainListener,
		AxisScreenInterface.piAxisScreenInterface, AxisConnectInterface.piAxisConnectInterface,
		AxisExternalInterface.piAxisExternalInterface, piAxisWizard.OnWizardEventListener,
		piAxisAnyTime.OnAnyTimeEventListener
{
	/**
	 * System property "host:port" that points every server (main, resource, cloud, push) at one
	 * address; when unset the addresses of Configure are used.
	 */
	public static final String SERVER_PROPERTY					= "dantatrading.server";

	/**
	 * TR name used for both resource requests: key 0 with an empty body asks for the file list,
	 * and key index + 1 with a path body fetches one file.
	 */
	private static final String RESOURCE_TR						= "RESOURCE";
	private static final String LOGIN_TR						= "LOGIN";
	private static final String PURCHASE_LIST_TR				= "PIBOGPAY";
	/**
	 * Wizard reply key (msg.arg2) under which OnWizard forwards the purchase list to Connect.
	 */
	private static final int	PURCHASE_LIST_KEY				= 10;
	/**
	 * Id of the notification that deleteNotification cancels.
	 */
	private static final int	NOTIFICATION_ID					= 1111;
	/**
	 * Milliseconds between a connect error and the cn_RECONNECT sent by the handler.
	 */
	private static final int	RECONNECT_DELAY					= 1000;
	/**
	 * SharedPreferences file that holds the push data; the forms' shared values are stored in it
	 * as well.
	 */
	private static final String PUSH_DATA_FILE					= "PUSH_DATA";
	/**
	 * UserSetting key, under LOGIN, holding the version that saveVersion wrote last.
	 */
	private static final String VERSION_KEY						= "APP_VERSION";

	/**
	 * Static so that modules without a reference to the activity can reach them. They are null
	 * before onCreate runs and after this instance's onDestroy clears them.
	 */
	private static AxisMainInterface		m_pMainInterface		= null;
	private static Configure				m_pConfigure			= null;
	private static AxisScreenInterface		m_pScreenInterface		= null;
	private static AxisConnectInterface		m_pConnectInterface		= null;
	private static AxisExternalInterface	m_pExternalInterface	= null;
	private static External					m_pExternal				= null;

	private piAxisWizard					m_pWizard				= null;
	private ViewGroup						m_viewGroup				= null;
	private Screen							m_pScreen				= null;
	private Frame							m_pFrame				= null;
	private Connect							m_pConnect				= null;
	/**
	 * Two purchase paths: BillingManager when USE_BILLING_LIB_3 is true, VoucherBilling otherwise;
	 * ConnectGoogleInAppBilling requests and dispatches the purchase list for both.
	 */
	private BillingManager					m_pBillingManager		= null;
	private VoucherBilling					m_pVoucherBilling		= null;
	private ConnectGoogleInAppBilling		m_pInAppBilling			= null;
	private FireBaseAnalytics				m_pFireBaseAnalytics	= null;
	private AppSetUpParser					m_pAppSetUpParser		= null;
	/**
	 * The voucher form that started a purchase; closeBillingPopup sends it message 129 and then
	 * drops it.
	 */
	private AxisFormInterface				m_pBillingInterface		= null;

	/**
	 * Session numbers of the main and the resource server: close() moves them on, so replies of
	 * requests sent before a close are dropped.
	 */
	private int								m_nAxisSession			= 0;
	private int								m_nAssetSession			= 0;

	/**
	 * Set on cn_COMPLETE or cn_RECOMPLETE. Until then, push extras from new intents wait in
	 * m_pPushExtras.
	 */
	private boolean							m_bLoginComplete		= false;
	private boolean							m_bVersionChanged		= false;
	/**
	 * When false, both configuration changes and setOrientation requests leave the layout as it
	 * is.
	 */
	private boolean							m_bOrientationUse		= true;
	/**
	 * Orientation the layout was last set up for; changeOrientation acts only when the new value
	 * differs.
	 */
	private int								m_nOrientation			= AxisMainInterface.mv_ORIENTATION_PORTRAIT;
	/**
	 * Last level passed to setUserLevel; the screens read the copy stored in UserSetting.
	 */
	private int								m_nUserLevel			= 1;
	/**
	 * Version string the server reported, shown in the update dialogs.
	 */
	private String							m_strRecvVersion		= "";
	/**
	 * URL of the audio started last; onAudioPlay replays it and getAudioList returns it.
	 */
	private String							m_strAudioUrl			= "";
	/**
	 * Push extras held until the login completes; applyPushExtras consumes them only once.
	 */
	private Bundle							m_pPushExtras			= null;
	/**
	 * Keys of open popups in creation order. Back closes the last one, and closeView and OnWizard
	 * message 5 remove keys.
	 */
	private ArrayList<Integer>				m_arrPopupKey			= new ArrayList<Integer>();

	private Handler							m_pHandler				= null;

	//--------------------------------------------
	//
	//                 static
	//
	//--------------------------------------------
	public static AxisMainInterface getMainInterface()
	{
		return m_pMainInterface;
	}

	public static Configure getConfigure()
	{
		return m_pConfigure;
	}

	public static AxisScreenInterface getScreenInterface()
	{
		return m_pScreenInterface;
	}

	public static AxisConnectInterface getConnectInterface()
	{
		return m_pConnectInterface;
	}

	public static External getExternal()
	{
		return m_pExternal;
	}

	//--------------------------------------------
	//
	//                 life cycle
	//
	//--------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// Bound to the main looper, so TR callbacks and other threads can hand reconnects, toasts
		// and finish to the UI thread.
		m_pHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				onHandlerMessage(msg);
			}
		};

		// 1. Axis environment (as PushActivity.initialize)
		initialize();

		// 2. user setting defaults
		new UserSetting().loadSettingKey(this);
		// Compares the built-in version with the one saveVersion stored. On a first run nothing is
		// stored, so the equality fails and the version counts as changed.
		m_bVersionChanged = !getAppVersion().equals(UserSetting.getValue(this, "LOGIN", VERSION_KEY));

		// 3. main interface, before Screen, Frame and billing
		m_pMainInterface = new AxisMainInterface(this);

		// 4. configure: menus now, code lists, history and new keys from the files on hand
		m_pConfigure = new Configure(this, new File(MainConstants.getResourceFullPath(this), "dev").exists());
		// Loads from whatever files are already on disk; downloadResourceFile calls LoadData again
		// once the resource download ends.
		m_pConfigure.LoadData();

		// 5. wizard
		createWizard();

		// 6. screen
		m_pScreenInterface = new AxisScreenInterface(this);
		m_pScreen = new Screen(this, m_pScreenInterface);

		// 7. frame (menu bar)
		m_pFrame = new Frame(this, m_pMainInterface, m_pScreenInterface);

		// 8. connect
		m_pConnectInterface = new AxisConnectInterface(this);
		m_pConnect = new Connect(this, m_pWizard, m_pConnectInterface);

		// 9. external
		m_pExternalInterface = new AxisExternalInterface(this);
		m_pExternal = new External(this, m_pExternalInterface);

		// 10. billing
		m_pBillingManager = new BillingManager(this);
		// Both billing clients start connecting here, whichever path USE_BILLING_LIB_3 later
		// selects.
		m_pVoucherBilling = new VoucherBilling(this);
		m_pInAppBilling = new ConnectGoogleInAppBilling();

		m_pFireBaseAnalytics = new FireBaseAnalytics(this);
		m_pAppSetUpParser = new AppSetUpParser(this);
		// Applies the saved keep-screen-on setting to the window at start.
		onSettingAlwaysOn();

		// Push extras of the launching intent are kept until the login completes.
		readPushExtras(getIntent());

		// 11. intro screen, then the login
		m_pScreenInterface.getListener().OnRecv(AxisScreenInterface.sc_CHANGEVIEW, ScreenConstants.SI_SCREEN_INDEX_INTRO);

		// Starts Connect at step 0; every later step comes back through connect() and the reply
		// handlers.
		m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, 0, null);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so that a later getIntent() sees the push intent rather than
		// the launch intent.
		setIntent(intent);

		readPushExtras(intent);

		// Before login the extras wait in m_pPushExtras; cn_COMPLETE applies them.
		if (m_bLoginComplete)
		{
			applyPushExtras();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == AxisExternalInterface.resultVOICESEARCH && resultCode == RESULT_OK && data != null)
		{
			ArrayList<String> arrResult = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (arrResult == null || arrResult.size() < 1 || m_pExternal == null)
			{
				return;
			}

			// The spoken name is mapped to the code name of the voice list when it has one.
			String strText = arrResult.get(0).replace(" ", "");
			// The lookup uses the text with its spaces removed, and the same squeezed text is sent
			// when no voice name matches.
			String strName = m_pConfigure.findVoiceName(strText);
			if (strName != null && strName.length() > 0)
			{
				strText = strName;
			}

			m_pExternal.OnRecv(AxisExternalInterface.et_VOICE_RES, strText);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Acts only while rotation is in use; changeOrientation ignores a repeat of the current
		// orientation.
		if (m_bOrientationUse)
		{
			changeOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
					? AxisMainInterface.mv_ORIENTATION_LANDSCAPE : AxisMainInterface.mv_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onBackPressed()
	{
		// A popup on top closes first, then the screen history steps back; at its start the app ends.
		if (m_arrPopupKey.size() > 0)
		{
			closeView(m_arrPopupKey.get(m_arrPopupKey.size() - 1));
			return;
		}

		// The screen answers the string "0" when it had nothing to step back to; only then does
		// the default back handling run and end the activity.
		String strResult = (String) m_pScreenInterface.getListener().OnRecv(AxisScreenInterface.sc_PREVIOUS, 0);
		if ("0".equals(strResult))
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Drops pending reconnect, toast and finish messages. Moving both sessions on makes any TR
		// callback that arrives later return early.
		m_pHandler.removeCallbacksAndMessages(null);
		m_nAxisSession++;
		m_nAssetSession++;

		// Audio is released before External is freed.
		if (m_pExternal != null)
		{
			m_pExternal.OnRecv(AxisExternalInterface.et_FREE_AUDIO, null);
			m_pExternal.free();
		}

		if (m_pBillingManager != null)
		{
			m_pBillingManager.destroy();
		}

		if (m_pVoucherBilling != null)
		{
			m_pVoucherBilling.destroy();
		}

		// Stops the real-time client that the login reply started.
		AxisRealtimeClient.stop();

		if (m_pWizard != null)
		{
			// Both wizards are deleted; with m_pWizard null afterwards, createPopup returns -1 and
			// closeView does nothing.
			m_pWizard.deleteLandscapeWizard();
			m_pWizard.deleteWizard();
			m_pWizard = null;
		}

		if (m_viewGroup != null)
		{
			m_viewGroup.removeAllViews();
			m_viewGroup = null;
		}

		// Only the objects of this instance are cleared; a newer instance may already have set its own.
		if (m_pMainInterface != null && m_pMainInterface.getListener() == this)
		{
			m_pMainInterface = null;
			m_pConfigure = null;
			m_pScreenInterface = null;
			m_pConnectInterface = null;
			m_pExternalInterface = null;
			m_pExternal = null;
		}
	}

	//--------------------------------------------
	//
	//                 initialize
	//
	//--------------------------------------------
	private void initialize()
	{
		// Runs first in onCreate, so the Axis storage, repository and login service have a context
		// before fonts, layout, colours and the environment are set up.
		axStorage.initStorage(this);
		axRepository.setInstance(this);
		axLogin.sharedService().setContext(this);

		AxisFont.getInstance(getBaseContext(), MainConstants.getResourcePath(this));
		AxisFont.getInstance().setFontBaseSize(0);

		// Starts in portrait; changeOrientation sets the layout up again when the orientation
		// changes.
		initializeLayout(AxisMainInterface.mv_ORIENTATION_PORTRAIT);

		AxisColor.loadPalette(this, MainConstants.getResourcePath(this), MainConstants.PALETTE_FILE_NAME, "White");

		// Maps a price-change sign code to the symbol shown beside it.
		HashMap<String, String> pUserDiffSetting = new HashMap<String, String>();
		pUserDiffSetting.put("1", "↑");
		pUserDiffSetting.put("2", "▲");
		pUserDiffSetting.put("3", " ");
		pUserDiffSetting.put("4", "↓");
		pUserDiffSetting.put("5", "▼");
		pUserDiffSetting.put("0", " ");
		pUserDiffSetting.put("+", "▲");
		pUserDiffSetting.put("-", "▼");
		// The Axis environment uses MS949, the same charset that toBytes uses for TR bodies.
		AxisEnvironments.setEnvironment(MainConstants.getResourcePath(this), "MS949", pUserDiffSetting);
	}

	/**
	 * Portrait lays out the 540x923 design canvas, landscape the 865x540 one.
	 */
	private void initializeLayout(int nOrientation)
	{
		if (nOrientation == AxisMainInterface.mv_ORIENTATION_LANDSCAPE)
		{
			AxisLayout.initializeLayout(this, MainConstants.FS_LAND_WIDTH, MainConstants.FS_LAND_HEIGHT);
		}
		else
		{
			AxisLayout.initializeLayout(this, MainConstants.FS_WIDTH, MainConstants.FS_HEIGHT);
		}
	}

	private void createWizard()
	{
		// main_root must exist in activity_main; the wizard draws its views into it, sized to the
		// portrait canvas.
		m_viewGroup = (ViewGroup) findViewById(R.id.main_root);
		m_pWizard = new AxisWizard();
		m_pWizard.createWizard(m_viewGroup, getRectInfo(AxisScreenInterface.sc_PORT_VIEW));
		m_pWizard.navigateAxis(2, 16, getFilesDir().getPath(), 0, 0);
		// Hands the wizard the files directory and the shared AxCodeObj before it is given its
		// listener.
		m_pWizard.navigateAxis(2, 17, AxCodeObj.getInstance(getApplicationContext(), null, new Rect(0, 0, 0, 0)), 0, 0);
		m_pWizard.setOnWizardEventListener(this);
		m_pWizard.setWizardLayout(0);
		// the forms' shared values (messages 130/131) are the push data the code reads and writes
		m_pWizard.setSharedValueStore(new piAxisWizard.SharedValueStore()
		{
			@Override
			public void putValue(String key, String value)
			{
				setPushData(key, value);
			}

			@Override
			public String getValue(String key)
			{
				return getPushData(key);
			}
		});
	}

	/**
	 * "02.01.09": the version parts of CustomerInfo, in the form the server sends (setRecvVersion).
	 */
	private String getAppVersion()
	{
		return CustomerInfo.VERSION + "." + CustomerInfo.VER_LEVEL1 + "." + CustomerInfo.VER_LEVEL2;
	}

	private void onHandlerMessage(Message msg)
	{
		switch (msg.what)
		{
		// Posted by cn_IOEXCEPTION and cn_CONNECT1SEC after RECONNECT_DELAY. The null checks cover
		// the static interface being cleared by onDestroy in the meantime.
		case MainConstants.HM_RECONNECT_TIME:
			if (m_pConnectInterface != null && m_pConnectInterface.getListener() != null)
			{
				m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_RECONNECT, 0, null);
			}
			break;
		case MainConstants.HM_TOAST:
			// msg.obj is the String that was passed to makeToast.
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		case MainConstants.HM_FINISH:
			// Runs through the handler so that exitActivity can be called from any thread.
			finish();
			break;
		default:
			break;
		}
	}

	//--------------------------------------------
	//
	//                 push extras
	//
	//--------------------------------------------
	private void readPushExtras(Intent intent)
	{
		// Only an intent carrying at least one push key replaces m_pPushExtras; any other intent
		// leaves earlier extras in place.
		if (intent == null || intent.getExtras() == null)
		{
			return;
		}

		Bundle extras = intent.getExtras();
		if (extras.containsKey(MainConstants.PUSH_SEARCH_KEY) || extras.containsKey(MainConstants.PUSH_CODE)
				|| extras.containsKey(MainConstants.PUSH_VIEW) || extras.containsKey(MainConstants.PUSH_VIEW_TAB)
				|| extras.containsKey(MainConstants.PUSH_LINK_URL))
		{
			// Copied so that later changes to the intent's bundle do not alter the held extras.
			m_pPushExtras = new Bundle(extras);
		}
	}

	/**
	 * Runs once the login is complete: a search key opens the push popup, a code becomes the
	 * current code, a view index is shown with its tab, and a link URL is opened.
	 */
	private void applyPushExtras()
	{
		// Cleared before use so the same extras are applied only once, even when onNewIntent and
		// the login completion both reach this method.
		Bundle extras = m_pPushExtras;
		m_pPushExtras = null;

		if (extras == null)
		{
			return;
		}

		String strSearchKey = extras.getString(MainConstants.PUSH_SEARCH_KEY);
		if (strSearchKey != null && strSearchKey.trim().length() > 0)
		{
			// The trimmed search key is passed on to PushActivity.
			Intent intent = new Intent(this, PushActivity.class);
			intent.putExtra(MainConstants.PUSH_SEARCH_KEY, strSearchKey.trim());
			startActivity(intent);
		}

		String strCode = extras.getString(MainConstants.PUSH_CODE);
		if (strCode != null && strCode.trim().length() > 0)
		{
			// The code is added to the recent codes and stored as CURRENT_CODE in the push data,
			// the store the wizard's shared values read from.
			m_pConfigure.getHistoryList().addHistory(strCode.trim());
			setPushData("CURRENT_CODE", strCode.trim());
		}

		String strTab = extras.getString(MainConstants.PUSH_VIEW_TAB);
		if (strTab != null && strTab.trim().length() > 0)
		{
			// The tab is stored before the view changes below, so it is already in the push data
			// when the new screen opens.
			setPushData(MainConstants.PUSH_VIEW_TAB, strTab.trim());
		}

		String strView = extras.getString(MainConstants.PUSH_VIEW);
		if (strView != null && strView.trim().length() > 0)
		{
			try
			{
				// A view index that is not a number is only logged; the link URL below is still
				// applied.
				changeView(Integer.parseInt(strView.trim()));
			}
			catch (NumberFormatException e)
			{
				axLog.d("main", "push view " + strView);
			}
		}

		String strUrl = extras.getString(MainConstants.PUSH_LINK_URL);
		if (strUrl != null && strUrl.trim().length() > 0)
		{
			loadUrl(strUrl.trim());
		}
	}

	//--------------------------------------------
	//
	//                 helpers
	//
	//--------------------------------------------
	private int getMainViewKey()
	{
		// The screen returns the key as a String, for example "3" becomes 3; no answer gives -1.
		Object objKey = m_pScreenInterface.getListener().OnRecv(AxisScreenInterface.sc_VIEW_KEY, 0);
		return objKey == null ? -1 : Integer.parseInt((String) objKey);
	}

	/**
	 * Returns 0 for null or names of two characters or fewer, 1 for names starting with "SB" or
	 * "DT", and 2 otherwise (as PushActivity).
	 */
	private int typeForFormName(String hview)
	{
		if (hview == null || hview.length() <= 2)
			return 0;

		// For example "SB100" gives 1, "XY100" gives 2 and "SB" gives 0.
		if (hview.startsWith("SB") || hview.startsWith("DT"))
			return 1;

		return 2;
	}

	private String getServerProperty()
	{
		// Used only when a ':' follows at least one character: "box:7000" is returned, while
		// ":7000", "box" or an unset property give null, so Configure's addresses are used.
		String strServer = System.getProperty(SERVER_PROPERTY);
		if (strServer == null || strServer.trim().length() < 1 || strServer.indexOf(':') < 1)
		{
			return null;
		}
		return strServer.trim();
	}

	private String getPreference(String strKey)
	{
		// Each key lives in its own preferences file named after the key, and a missing value
		// reads as "".
		SharedPreferences prefs = getSharedPreferences(strKey, Activity.MODE_PRIVATE);
		return prefs.getString(strKey, "");
	}

	private void setPreference(String strKey, String strValue)
	{
		// apply() writes in the background, but a read right after it still sees the new value.
		getSharedPreferences(strKey, Activity.MODE_PRIVATE).edit().putString(strKey, strValue).apply();
	}

	private void showMessageDialog(String strTitle, String strMessage, final boolean bFinish)
	{
		// A finishing activity shows no dialog. Otherwise, when bFinish is true, the confirm
		// button ends the activity.
		if (isFinishing())
			return;

		new AlertDialog.Builder(this)
				.setTitle(strTitle)
				.setMessage(strMessage)
				.setCancelable(false)
				.setPositiveButton("확인", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (bFinish)
						{
							finish();
						}
					}
				})
				.show();
	}

	private void openUpdateUrl()
	{
		String strUrl = getUserInfo(AxisConnectInterface.cn_USER_UPDATE_URL, ConfigureConstants.cf_DATA_GET, null);
		// The URL comes from Configure; a blank URL opens nothing, and the update dialogs finish
		// the activity either way.
		if (strUrl != null && strUrl.trim().length() > 0)
		{
			loadUrl(strUrl.trim());
		}
	}

	//--------------------------------------------
	//
	//                 server traffic
	//
	//--------------------------------------------
	private byte[] toBytes(int nType, String strData)
	{
		// A null body becomes an empty array, so the TR is still sent.
		if (strData == null)
			return new byte[0];

		// The login packet was made into a String with the platform charset, so it goes back the same way.
		if (nType == AxisConnectInterface.cn_LOGIN)
			return strData.getBytes();

		return strData.getBytes(Charset.forName("MS949"));
	}

	private void sendConnectTR(final int nType, final String strTR, String strData)
	{
		// The session is captured at send time. After close(cn_CLOSEAXIS) or onDestroy it no
		// longer matches, and the reply or error is dropped.
		final int nSession = m_nAxisSession;

		// The connect type doubles as the TR key, and the body is strData encoded by toBytes.
		AxisTrClient.request(strTR, nType, toBytes(nType, strData), new AxisTrClient.Callback()
		{
			@Override
			public void onReply(String trName, int key, byte[] body)
			{
				if (nSession != m_nAxisSession || isFinishing())
					return;

				onConnectReply(nType, body);
			}

			@Override
			public void onError(String trName, int key, IOException error)
			{
				if (nSession != m_nAxisSession || isFinishing())
					return;

				axLog.d("connect", "TR " + trName + " failed: " + error.getMessage());
				onConnectError(nType);
			}
		});
	}

	private void onConnectReply(int nType, byte[] body)
	{
		// Every reply is wrapped in a Message with the body as obj and its length as arg1 before
		// it goes to Connect.
		AxisConnectInterface.piAxisConnectListener pListener = m_pConnectInterface.getListener();
		Message msg = Message.obtain();
		msg.obj = body;
		msg.arg1 = body.length;

		switch (nType)
		{
		case AxisConnectInterface.cn_VERSION:
			// A version reply goes back as kind 1; the other TR replies use their
			// CustomerTRSturect keys.
			pListener.OnRecv(AxisConnectInterface.cn_CONNECT, 1, msg);
			break;
		case AxisConnectInterface.cn_CHECKKEY:
			pListener.OnRecv(AxisConnectInterface.cn_CONNECT, CustomerTRSturect.TRKEY_CHECKKEY, msg);
			break;
		case AxisConnectInterface.cn_USER_INFO:
			pListener.OnRecv(AxisConnectInterface.cn_CONNECT, CustomerTRSturect.TRKEY_USERINFO, msg);
			break;
		case AxisConnectInterface.cn_NOTICE:
			pListener.OnRecv(AxisConnectInterface.cn_CONNECT, CustomerTRSturect.TRKEY_NOTICE, msg);
			break;
		case AxisConnectInterface.cn_LOGIN:
		{
			// The login id is the device key the login was sent with.
			String strUUID = getUserInfo(AxisConnectInterface.cn_USER_UUID, ConfigureConstants.cf_DATA_GET, null);
			if (strUUID != null && strUUID.trim().length() > 0)
			{
				axLogin.sharedService().m_user = strUUID.trim();
				UserSetting.setValue(this, "LOGIN", "LOGIN_ID", strUUID.trim());
			}
			// real-time quotes (stand-in channel) for the forms once logged in
			AxisRealtimeClient.start(m_pWizard);
			// Kind 0 with no message, the same call onCreate uses to start Connect.
			pListener.OnRecv(AxisConnectInterface.cn_CONNECT, 0, null);
		}
			break;
		case AxisConnectInterface.cn_ANYTIME_PUSH:
			// The registration is saved before Connect moves on, so getPushKey already returns the
			// new key in the next step.
			savePushRegistration(body);
			// The push and cloud replies advance Connect with setNextStep followed by kind 0,
			// rather than with a reply kind.
			pListener.setNextStep();
			pListener.OnRecv(AxisConnectInterface.cn_CONNECT, 0, null);
			break;
		case AxisConnectInterface.cn_ANYTIME_CLOUD:
			pListener.setNextStep();
			pListener.OnRecv(AxisConnectInterface.cn_CONNECT, 0, null);
			break;
		default:
			break;
		}
	}

	private void onConnectError(int nType)
	{
		// A missing notice does not break the session.
		if (nType == AxisConnectInterface.cn_NOTICE)
			return;

		// Without a network a toast is shown; in every case except the notice the reconnect timer
		// is started through cn_IOEXCEPTION.
		if (!ConnectUtil.checkNetwork(this))
			makeToast("네트워크 연결을 확인해 주세요.");

		connect(AxisConnectInterface.cn_IOEXCEPTION, "", 0, null);
	}

	/**
	 * The push server answers the registration with JSON; its registrationID and version are kept
	 * where the AnyTime client and getPushKey read them.
	 */
	private void savePushRegistration(byte[] body)
	{
		try
		{
			// The body is decoded as MS949. A body that is not JSON, or that has neither field,
			// leaves the stored values unchanged.
			JSONObject obj = new JSONObject(new String(body, "MS949"));
			if (obj.has("registrationID"))
				setPreference("AXISANYTIME_PUSH_KEY", obj.getString("registrationID"));
			if (obj.has("pushVersion"))
				setPreference("AXISANYTIME_PUSH_VERSION", obj.getString("pushVersion"));
		}
		catch (JSONException | IOException e)
		{
			axLog.d("connect", "push registration reply: " + e.getMessage());
		}
	}

	private String makePushRegistration(String strIP, int nPort)
	{
		try
		{
			String registrationID = getPreference("AXISANYTIME_PUSH_KEY");
			String pushVer = getPreference("AXISANYTIME_PUSH_VERSION");

			JSONObject obj = new JSONObject();
			obj.put("ip", strIP);
			obj.put("port", nPort);
			obj.put("registrationInGubn", "R");
			obj.put("registrationID", registrationID);
			// LOGIN_ID is the device key that the login reply stored.
			obj.put("userID", UserSetting.getValue(this, "LOGIN", "LOGIN_ID"));
			obj.put("uniqueUserID", getDeviceUUID());
			obj.put("deviceID", getDevice(AxisConnectInterface.cn_DEVICE_DEVICE_ID));
			obj.put("osGubn", "A");
			obj.put("deviceGubn", "P");
			obj.put("receive", UserSetting.getValue(this, "ALRAM", "ALRAM_RECV"));
			// A first registration has no saved key or version and sends "N"; once both are stored
			// it sends "Y".
			obj.put("registrationInit", (registrationID.length() > 0 && pushVer.length() > 0) ? "Y" : "N");
			obj.put("registrationAlways", "N");
			return obj.toString();
		}
		catch (JSONException e)
		{
			// A JSON error sends an empty body.
			return "";
		}
	}

	/**
	 * Downloads the resource files (forms, tab files, images) from the resource server into the
	 * app's files: first the list "path\tsize" per line, then every file whose local copy
	 * differs in size. Then the code lists are loaded again and Connect is told the download ended.
	 */
	private void downloadResources(final String strIP, final int nPort)
	{
		// The asset session is captured at send time, the same way sendConnectTR captures
		// m_nAxisSession.
		final int nSession = m_nAssetSession;

		// Key 0 with an empty body asks for the file list.
		AxisTrClient.request(strIP, nPort, RESOURCE_TR, 0, new byte[0], new AxisTrClient.Callback()
		{
			@Override
			public void onReply(String trName, int key, byte[] body)
			{
				if (nSession != m_nAssetSession || isFinishing())
					return;

				ArrayList<String> arrPath = new ArrayList<String>();
				// The list is UTF-8 text. For a line "forms/a.xml\t1024", the file is fetched when
				// the local copy is missing or its length is not exactly 1024.
				String[] arrLine = new String(body, Charset.forName("UTF-8")).split("\n");
				for (String strLine : arrLine)
				{
					String[] arrField = strLine.split("\t");
					// A blank line splits into one field and fails the length test. Paths
					// containing ".." are skipped as well.
					if (arrField.length < 2 || arrField[0].trim().length() < 1 || arrField[0].contains(".."))
						continue;

					File file = new File(getFilesDir(), arrField[0].trim());
					// The length is compared as text against the trimmed size, so " 1024 " still
					// matches a file of 1024 bytes.
					if (!file.exists() || !String.valueOf(file.length()).equals(arrField[1].trim()))
						arrPath.add(arrField[0].trim());
				}
				// Files are fetched one at a time from index 0; an empty list goes straight to the
				// final step.
				downloadResourceFile(strIP, nPort, arrPath, 0, nSession);
			}

			@Override
			public void onError(String trName, int key, IOException error)
			{
				if (nSession != m_nAssetSession || isFinishing())
					return;

				axLog.d("connect", "resource list failed: " + error.getMessage());
				onConnectError(AxisConnectInterface.cn_LOGINASSET);
			}
		});
	}

	private void downloadResourceFile(final String strIP, final int nPort, final ArrayList<String> arrPath, final int nIndex, final int nSession)
	{
		// After the last file, Configure reloads from the new files and Connect receives kind 3.
		if (nIndex >= arrPath.size())
		{
			m_pConfigure.LoadData();
			m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, 3, null);
			return;
		}

		final String strPath = arrPath.get(nIndex);
		// Key nIndex + 1 keeps 0 free for the list request, and the body is the path in UTF-8.
		AxisTrClient.request(strIP, nPort, RESOURCE_TR, nIndex + 1, strPath.getBytes(Charset.forName("UTF-8")), new AxisTrClient.Callback()
		{
			@Override
			public void onReply(String trName, int key, byte[] body)
			{
				if (nSession != m_nAssetSession || isFinishing())
					return;

				File file = new File(getFilesDir(), strPath);
				// Creates the folders of nested paths; the parent always lies under the files
				// directory.
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file))
				{
					out.write(body);
				}
				catch (IOException e)
				{
					// A file that cannot be written is only logged and the download moves on. It
					// is listed again on a later download while it is missing or of another size.
					axLog.d("connect", "resource " + strPath + " not saved: " + e.getMessage());
				}
				// The next file is requested only after this reply, so the requests never overlap.
				downloadResourceFile(strIP, nPort, arrPath, nIndex + 1, nSession);
			}

			@Override
			public void onError(String trName, int key, IOException error)
			{
				if (nSession != m_nAssetSession || isFinishing())
					return;

				axLog.d("connect", "resource " + strPath + " failed: " + error.getMessage());
				// A failed file stops the remaining downloads; onConnectError then schedules a
				// reconnect.
				onConnectError(AxisConnectInterface.cn_LOGINASSET);
			}
		});
	}

	//--------------------------------------------
	//
	//                 piAxisConnectInterface
	//
	//--------------------------------------------
	@Override
	public int getPort(int nPortType)
	{
		// The property overrides every port type, for example "box:7000" gives 7000. Otherwise
		// Configure's port for the type is used, and an unknown type or no value gives 0.
		String strServer = getServerProperty();
		if (strServer != null)
		{
			return Integer.parseInt(strServer.substring(strServer.lastIndexOf(':') + 1).trim());
		}

		Object objPort = null;
		switch (nPortType)
		{
		case AxisConnectInterface.cn_SEVER:
			objPort = m_pConfigure.OnRecv(ConfigureConstants.cf_SERVER_PORT, 0, null);
			break;
		case AxisConnectInterface.cn_ASSET:
			objPort = m_pConfigure.OnRecv(ConfigureConstants.cf_ASSET_PORT, 0, null);
			break;
		case AxisConnectInterface.cn_GLB:
			objPort = m_pConfigure.OnRecv(ConfigureConstants.cf_GLB_PORT, 0, null);
			break;
		case AxisConnectInterface.cn_CLOUD:
			objPort = m_pConfigure.OnRecv(ConfigureConstants.cf_CLOUD_PORT, 0, null);
			break;
		case AxisConnectInterface.cn_PUSH:
			objPort = m_pConfigure.OnRecv(ConfigureConstants.cf_PUSH_PORT, 0, null);
			break;
		}
		return objPort == null ? 0 : (Integer) objPort;
	}

	@Override
	public String getIP(int nIPType)
	{
		// The IP is everything before the last ':', so "box:7000" gives "box". An unknown type
		// gives "".
		String strServer = getServerProperty();
		if (strServer != null)
		{
			return strServer.substring(0, strServer.lastIndexOf(':')).trim();
		}

		switch (nIPType)
		{
		case AxisConnectInterface.cn_SEVER:
			return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_SERVER_IP, 0, null);
		case AxisConnectInterface.cn_ASSET:
			return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_ASSET_IP, 0, null);
		case AxisConnectInterface.cn_GLB:
			return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_GLB_IP, 0, null);
		case AxisConnectInterface.cn_CLOUD:
			return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_CLOUD_IP, 0, null);
		case AxisConnectInterface.cn_PUSH:
			return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_PUSH_IP, 0, null);
		}
		return "";
	}

	/**
	 * Opens the sessions, sends Connect's requests (TR names of CustomerTRSturect) and shows the
	 * states Connect reports. Replies go back through Connect's OnRecv(cn_CONNECT, reply kind, msg).
	 */
	@Override
	public void connect(int nType, String strIP, int nPort, Message msg)
	{
		axLog.d("connect", "connect[" + nType + "]");

		switch (nType)
		{
		case AxisConnectInterface.cn_LOGINAXIS:
			// One connection per request: opening the session sets the address, and the next step
			// runs once this call has returned.
			AxisTrClient.setServer(strIP, nPort);
			// Posted with the session captured, so a close before the post runs stops the next
			// step from starting.
			m_pHandler.post(new Runnable()
			{
				final int nSession = m_nAxisSession;

				@Override
				public void run()
				{
					if (nSession == m_nAxisSession && !isFinishing())
						m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, 0, null);
				}
			});
			break;

		case AxisConnectInterface.cn_LOGINASSET:
			downloadResources(strIP, nPort);
			break;

		case AxisConnectInterface.cn_VERSION:
			// For these TR cases strIP carries the request body rather than an address.
			sendConnectTR(nType, CustomerTRSturect.VERSION_TR, strIP);
			break;

		case AxisConnectInterface.cn_CHECKKEY:
			sendConnectTR(nType, CustomerTRSturect.CHECKKEY_TR, strIP);
			break;

		case AxisConnectInterface.cn_LOGIN:
			sendConnectTR(nType, LOGIN_TR, strIP);
			break;

		case AxisConnectInterface.cn_ANYTIME_CLOUD:
			sendConnectTR(nType, CustomerTRSturect.CLOUD_TR, strIP);
			break;

		case AxisConnectInterface.cn_ANYTIME_PUSH:
			// Here strIP and nPort are the push server's address, and they are sent inside the
			// registration JSON.
			sendConnectTR(nType, CustomerTRSturect.PUSH_TR, makePushRegistration(strIP, nPort));
			break;

		case AxisConnectInterface.cn_USER_INFO:
			sendConnectTR(nType, CustomerTRSturect.USERINFO_TR, strIP);
			break;

		case AxisConnectInterface.cn_NOTICE:
			sendConnectTR(nType, CustomerTRSturect.NOTICE_TR, strIP);
			break;

		case AxisConnectInterface.cn_COMPLETE:
			// Home opens first and the held push extras run after it, so a pushed view replaces
			// home.
			m_bLoginComplete = true;
			changeView(ScreenConstants.SI_SCREEN_INDEX_HOME);
			applyPushExtras();
			break;

		case AxisConnectInterface.cn_RECOMPLETE:
			// A completed reconnect keeps the current screen and only lays it out and redraws it
			// again.
			m_bLoginComplete = true;
			refreshView();
			break;

		case AxisConnectInterface.cn_CONNECTDIALOG:
			if (isFinishing())
				break;
			// The dialog cannot be cancelled: the positive button asks Connect for
			// cn_RECONNECTUSER and the negative one finishes the activity.
			new AlertDialog.Builder(this)
					.setTitle("접속")
					.setMessage("서버에 접속할 수 없습니다. 다시 접속하시겠습니까?")
					.setCancelable(false)
					.setPositiveButton("재접속", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_RECONNECTUSER, 0, null);
						}
					})
					.setNegativeButton("종료", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							finish();
						}
					})
					.show();
			break;

		case AxisConnectInterface.cn_NOTICEPOPUP:
		{
			// "title,date,time,rank,msg"; the message may hold commas itself.
			String[] arrNotice = strIP.split(",", 5);
			// For example "T,d,t,1,a,b" shows "a,b", because the limit of 5 keeps later commas in
			// the message. A plain "T" shows the title as the message too.
			String strMessage = arrNotice.length > 4 && arrNotice[4].length() > 0 ? arrNotice[4] : arrNotice[0];
			showMessageDialog(arrNotice[0], strMessage, false);
		}
			break;

		case AxisConnectInterface.cn_CONNECTAFTER:
			// Both of these dialogs end the activity once confirmed.
			showMessageDialog("접속", "단말 인증에 실패했습니다. 잠시 후 다시 접속해 주세요.", true);
			break;

		case AxisConnectInterface.cn_CONNECTPLUS:
			showMessageDialog("접속", "이미 다른 기기에 등록된 사용자입니다.\n" + (strIP == null ? "" : strIP.trim()), true);
			break;

		case AxisConnectInterface.cn_CONNECT1SEC:
		case AxisConnectInterface.cn_IOEXCEPTION:
			// A pending reconnect is removed first, so a burst of errors leaves a single reconnect
			// RECONNECT_DELAY ms after the last one.
			m_pHandler.removeMessages(MainConstants.HM_RECONNECT_TIME);
			m_pHandler.sendEmptyMessageDelayed(MainConstants.HM_RECONNECT_TIME, RECONNECT_DELAY);
			break;

		default:
			break;
		}
	}

	@Override
	public void close(int nType, String strIP, int nPort)
	{
		// Other close types change nothing.
		if (nType == AxisConnectInterface.cn_CLOSEAXIS)
		{
			m_nAxisSession++;
		}
		else if (nType == AxisConnectInterface.cn_CLOSEASSET)
		{
			m_nAssetSession++;
		}
	}

	/**
	 * Shared by the connect and the main interface: the argument is a screen index (1 terms, 5
	 * withdraw, 200 home ...).
	 */
	@Override
	public void changeView(int nType)
	{
		m_pScreenInterface.getListener().OnRecv(AxisScreenInterface.sc_CHANGEVIEW, nType);
	}

	@Override
	public String getDevice(int nType)
	{
		switch (nType)
		{
		case AxisConnectInterface.cn_DEVICE_PHONE_NUMBER:
			return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_PHONE_NUMBER, 0, null);
		case AxisConnectInterface.cn_DEVICE_MAC_ADDRESS:
			return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_MAC_ADDRESS, 0, null);
		case AxisConnectInterface.cn_DEVICE_DEVICE_ID:
			return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_DEVICE_ID, 0, null);
		case AxisConnectInterface.cn_DEVICE_EMAIL:
			return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_EMAIL, 0, null);
		case AxisConnectInterface.cn_DEVICE_UUID:
			return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_UUID, 0, null);
		}
		// An unknown type gives "".
		return "";
	}

	@Override
	public String getPushKey()
	{
		return getPreference("AXISANYTIME_PUSH_KEY");
	}

	/**
	 * cn_USER_* selectors are one below the Configure ids; nLen is cf_DATA_SET or cf_DATA_GET.
	 */
	@Override
	public String getUserInfo(int nType, int nLen, Object obj)
	{
		// An unknown type returns null without asking Configure.
		int nMsg = -1;
		switch (nType)
		{
		case AxisConnectInterface.cn_USER_UUID:
			nMsg = ConfigureConstants.cf_USER_UUID;
			break;
		case AxisConnectInterface.cn_USER_TEMP_NAME:
			nMsg = ConfigureConstants.cf_USER_TEMP_NAME;
			break;
		case AxisConnectInterface.cn_USER_UPDATE_URL:
			nMsg = ConfigureConstants.cf_USER_UPDATE_URL;
			break;
		default:
			return null;
		}
		return (String) m_pConfigure.OnRecv(nMsg, nLen, obj);
	}

	@Override
	public void setUserLevel(int nLevel)
	{
		m_nUserLevel = nLevel;
		// the paid type the screens read (ChartView, ChartIconView: "1" = paid)
		UserSetting.setValue(this, SaveKey.GROUP_USER_INFO, SaveKey.KEY_USER_PAID_TYPE, String.valueOf(nLevel));
	}

	@Override
	public void versionCheck(int nType)
	{
		if (isFinishing())
			return;

		switch (nType)
		{
		case AxisConnectInterface.cn_VERSION_CHECK_UPDATE_PASS:
			// Optional update: the update button opens the update URL and finishes, and the later
			// button lets Connect go on.
			new AlertDialog.Builder(this)
					.setTitle("업데이트")
					.setMessage("새 버전(" + m_strRecvVersion + ")이 있습니다. 업데이트하시겠습니까?")
					.setCancelable(false)
					.setPositiveButton("업데이트", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							openUpdateUrl();
							finish();
						}
					})
					.setNegativeButton("나중에", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// The version step does not advance by itself when the update may be skipped.
							m_pConnectInterface.getListener().setNextStep();
							m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, 0, null);
						}
					})
					.show();
			break;
		case AxisConnectInterface.cn_VERSION_CHECK_UPDATE:
			// Required update: the only button opens the update URL and finishes, so the login
			// cannot continue.
			new AlertDialog.Builder(this)
					.setTitle("업데이트")
					.setMessage("새 버전(" + m_strRecvVersion + ")으로 업데이트해야 이용할 수 있습니다.")
					.setCancelable(false)
					.setPositiveButton("업데이트", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							openUpdateUrl();
							finish();
						}
					})
					.show();
			break;
		case AxisConnectInterface.cn_VERSION_CHECK_CANCEL:
			showMessageDialog("버전", "버전 확인에 실패했습니다.", true);
			break;
		}
	}

	@Override
	public void saveVersion()
	{
		// Stores the built-in version, which onCreate compares against on the next start.
		UserSetting.setValue(this, "LOGIN", VERSION_KEY, getAppVersion());
	}

	@Override
	public boolean getVersionChanged()
	{
		return m_bVersionChanged;
	}

	@Override
	public void setVersionChanged(boolean bIsChange)
	{
		m_bVersionChanged = bIsChange;
	}

	//--------------------------------------------
	//
	//                 piAxisScreenInterface
	//
	//--------------------------------------------
	@Override
	public int createPopup(String fromName, Rect rect, int popupType)
	{
		// Returns -1 without a wizard or without a form name.
		if (m_pWizard == null || fromName == null || fromName.length() < 1)
			return -1;

		// The form kind comes from typeForFormName, for example "SB100" gives 1.
		int nKey = m_pWizard.createPopup(1, popupType, typeForFormName(fromName), fromName, rect);
		// Only positive keys are tracked, so back handling never tries to close a failed popup.
		if (nKey > 0)
		{
			m_arrPopupKey.add(nKey);
		}
		return nKey;
	}

	@Override
	public int createView(Rect rect)
	{
		return m_pWizard.createView(rect);
	}

	/**
	 * A screen (index >= 0) that attaches also sets the menu bar for itself.
	 */
	@Override
	public boolean attachForm(int viewKey, int scrIndex, String formName, int screenMode)
	{
		if (viewKey < 0 || formName == null || formName.length() < 1)
			return false;

		boolean bResult = m_pWizard.attachForm(viewKey, formName);

		if (bResult && scrIndex >= 0 && m_pFrame != null)
		{
			updateMenuBar(scrIndex, screenMode);
		}
		return bResult;
	}

	@Override
	public void closeView(int viewKey)
	{
		if (viewKey < 0 || m_pWizard == null)
			return;

		// Integer.valueOf makes remove drop the key itself rather than the entry at that index.
		m_arrPopupKey.remove(Integer.valueOf(viewKey));
		m_pWizard.closeView(viewKey);
	}

	@Override
	public void refreshView()
	{
		if (m_viewGroup != null)
		{
			m_viewGroup.requestLayout();
			m_viewGroup.invalidate();
		}
	}

	/**
	 * The design canvas in pixels: full width by 923 (portrait) or 540 (landscape) design units.
	 */
	@Override
	public Rect getRectInfo(int rectType)
	{
		// The width is the screen's pixel width, and the height is a design height scaled by the
		// layout's height ratio, for example 2.0 × 540 = 1080 in landscape.
		int nWidth = getResources().getDisplayMetrics().widthPixels;
		int nHeight;

		if (rectType == AxisScreenInterface.sc_LAND_VIEW)
			nHeight = (int) (AxisLayout.sharedLayout().getHeightRatio() * MainConstants.FS_LAND_HEIGHT);
		else
			nHeight = (int) (AxisLayout.sharedLayout().getHeightRatio() * MainConstants.MAIN_HEIGHT);

		return new Rect(0, 0, nWidth, nHeight);
	}

	@Override
	public String getFormName(int scrIndex, int formType)
	{
		if (formType == AxisScreenInterface.sc_LAND_VIEW)
			return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_LAND_FORMNAME, scrIndex, null);

		return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_FORMNAME, scrIndex, null);
	}

	@Override
	public void updateMenuBar(int scrIndex, int screenMode)
	{
		if (m_pFrame != null)
		{
			m_pFrame.updateMenuBar(scrIndex, screenMode);
		}
	}

	@Override
	public Object getMenuInfo(int targetRequest, int scrIndex)
	{
		switch (targetRequest)
		{
		case AxisScreenInterface.sc_MENU_HISTROY:
			return m_pConfigure.OnRecv(ConfigureConstants.cf_MENU_HISTROY, scrIndex, null);
		case AxisScreenInterface.sc_MENU_IS_MENU_BAR:
			return m_pConfigure.OnRecv(ConfigureConstants.cf_MENU_IS_MENU_BAR, scrIndex, null);
		case AxisScreenInterface.sc_MENU_USE_MENU_BAR:
			return m_pConfigure.OnRecv(ConfigureConstants.cf_MENU_USE_MENU_BAR, scrIndex, null);
		}
		// Any other request answers FALSE.
		return Boolean.FALSE;
	}

	//--------------------------------------------
	//
	//                 piAxisExternalInterface
	//
	//--------------------------------------------
	@Override
	public Object getData(int nDataType)
	{
		switch (nDataType)
		{
		case AxisExternalInterface.et_MAIN_ACTIVITY:
			return this;
		case AxisExternalInterface.et_SENDER_ID:
			return m_pConfigure.OnRecv(ConfigureConstants.cf_SENDER_ID, 0, null);
		case AxisExternalInterface.et_GET_PACKAGE_NAME:
			return getPackageName();
		}
		return null;
	}

	@Override
	public boolean checkVoicePermission()
	{
		// Below Android 6 permissions are granted at install, so this answers true.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return true;

		return checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void reqVoicePermission()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, AxisExternalInterface.resultVOICESEARCH);
		}
	}

	//--------------------------------------------
	//
	//                 wizard / AnyTime
	//
	//--------------------------------------------
	@Override
	public void OnWizard(Message msg)
	{
		axLog.d("wizard", "OnWizard[" + msg.what + "][" + msg.arg1 + "][" + msg.arg2 + "]");

		// The purchase list sent with the wizard comes back under its key to Connect.
		if (msg.what == 1 && msg.arg2 == PURCHASE_LIST_KEY && m_pConnectInterface != null)
		{
			// Connect receives the wizard message itself, under the same key it used for the
			// request.
			m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, PURCHASE_LIST_KEY, msg);
		}
		else if (msg.what == 5)
		{
			// a view was closed, popups included
			m_arrPopupKey.remove(Integer.valueOf(msg.arg1));
		}
		else if (msg.what == 9)
		{
			axLog.d("wizard", "error: " + msg.obj);

			// The server was not reached: the session is lost and Connect reconnects.
			if (msg.arg1 == 1)
				connect(AxisConnectInterface.cn_IOEXCEPTION, "", 0, null);
		}
		else if (msg.what == 17 && msg.obj instanceof String && m_pConfigure != null)
		{
			// a code picked in a form: it goes on top of the recent codes and becomes the current code
			m_pConfigure.OnRecv(ConfigureConstants.cf_HISTORY_ADD, 0, msg.obj);
		}
	}

	/**
	 * AnyTime replies: the inbox list fills AlarmReceiveList, and every reply is handed to the
	 * shown screen as run method "onAnyTime" with its kind.
	 */
	@Override
	public void onAnyTime(Message m)
	{
		String strKind = null;

		// Init replies are only logged; strKind stays null for them, so the screen is not
		// triggered.
		switch (m.what)
		{
		case 1:
			axLog.d("anytime", "MainActivity-onAnyTime-whatCloudInit");
			break;
		case 2:
			axLog.d("anytime", "MainActivity-onAnyTime-whatPushInit");
			break;
		case 4:
			// m.obj is the inbox list as a String.
			AlarmReceiveList.getInstance().set((String) m.obj);
			strKind = "whatPushList";
			break;
		case 5:
			strKind = "whatPushListDetail";
			break;
		case 6:
		{
			strKind = "whatPushDetail";
			// a message of the inbox: the push popup shows it, as for a push that arrives
			String strSearchKey = "";
			try
			{
				// A reply that is not JSON, or that has no searchKey, opens nothing but is still
				// passed to the screen.
				strSearchKey = new JSONObject((String) m.obj).optString("searchKey", "");
			}
			catch (JSONException e)
			{
				axLog.d("anytime", "detail reply unreadable: " + e);
			}
			if (strSearchKey.length() > 0)
			{
				startActivity(new Intent(this, PushActivity.class).putExtra(MainConstants.PUSH_SEARCH_KEY, strSearchKey));
			}
		}
			break;
		case 7:
			strKind = "whatPushDelete";
			break;
		case 9:
			strKind = "whatError";
			break;
		default:
			break;
		}

		if (strKind != null && m_pWizard != null)
		{
			// The screen's main view runs onAnyTime with the kind as its argument.
			m_pWizard.trigger(getMainViewKey(), "onAnyTime", strKind);
		}
	}

	//--------------------------------------------
	//
	//                 piAxisMainListener
	//
	//--------------------------------------------
	@Override
	public boolean isBatteryOptimization()
	{
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Below Android 6 there is no battery optimization to ignore, so this answers false.
		if (pm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return false;

		return !pm.isIgnoringBatteryOptimizations(getPackageName());
	}

	@Override
	public void setIgnorePowerOptimization()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return;

		// Opens the system prompt for this package; ActivityStart shows a toast when nothing
		// handles it.
		Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		ActivityStart(intent);
	}

	@Override
	public void onCreateKeyComplete()
	{
		m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CREATEKEY, 0, null);
	}

	@Override
	public void exitActivity()
	{
		// Goes through the handler so that any thread can end the activity on the main thread.
		m_pHandler.sendEmptyMessage(MainConstants.HM_FINISH);
	}

	@Override
	public boolean isMainFinishing()
	{
		return isFinishing();
	}

	/**
	 * A direction below 1 steps back through the screen history; a positive value is a screen index.
	 */
	@Override
	public void moveMainView(int nUserDefine)
	{
		if (nUserDefine < 1)
		{
			m_pScreenInterface.getListener().OnRecv(AxisScreenInterface.sc_PREVIOUS, 0);
		}
		else
		{
			changeView(nUserDefine);
		}
	}

	/**
	 * The settings screen asks to apply the alarm setting to the background alarm worker.
	 */
	@Override
	public void setAlarmclick()
	{
		onSettingAlramRecv();
	}

	@Override
	public void buyingVoucher(String gubun)
	{
		// With an empty product code, the voucher code becomes the SKU.
		buyingVoucher(gubun, "");
	}

	/**
	 * The product code, when given, is what Play sells; otherwise the voucher code is.
	 */
	@Override
	public void buyingVoucher(String gubun, String sendGbn)
	{
		String strSku = (sendGbn != null && sendGbn.trim().length() > 0) ? sendGbn.trim() : gubun;

		// The same flag chooses the purchase list request in requestPurchaseDataList.
		if (ConnectGoogleInAppBilling.USE_BILLING_LIB_3)
			m_pBillingManager.BuyVoucher(this, strSku);
		else
			m_pVoucherBilling.BuyVoucher(this, strSku);
	}

	@Override
	public void setBillingInterface(AxisFormInterface billing)
	{
		m_pBillingInterface = billing;
	}

	@Override
	public VoucherBilling getVoucherBilling()
	{
		return m_pVoucherBilling;
	}

	/**
	 * The menu bar band at the bottom of the portrait canvas.
	 */
	@Override
	public Rect getFrameRect()
	{
		Rect rect = getRectInfo(AxisScreenInterface.sc_PORT_VIEW);
		// MENU_HEIGHT design units are converted to pixels, and the band ends at the bottom of the
		// canvas.
		int nMenuHeight = (int) AxisLayout.sharedLayout().convertToHeight(MainConstants.MENU_HEIGHT);
		return new Rect(rect.left, rect.bottom - nMenuHeight, rect.right, rect.bottom);
	}

	/**
	 * The tile band (TILE_TOP, TILE_HEIGHT) of the portrait canvas.
	 */
	@Override
	public Rect getShortCutRect()
	{
		Rect rect = getRectInfo(AxisScreenInterface.sc_PORT_VIEW);
		int nTop = (int) AxisLayout.sharedLayout().convertToHeight(MainConstants.TILE_TOP);
		int nHeight = (int) AxisLayout.sharedLayout().convertToHeight(MainConstants.TILE_HEIGHT);
		return new Rect(rect.left, nTop, rect.right, nTop + nHeight);
	}

	@Override
	public ArrayList<CodeInfo> getHistroyList(int nType)
	{
		return m_pConfigure.getHistoryList().getCodeList(nType);
	}

	@Override
	public void clearHisotry(int nType)
	{
		m_pConfigure.getHistoryList().clearHistory(nType);
	}

	/**
	 * A negative flag removes the code; otherwise the code moves to position nFlag.
	 */
	@Override
	public void editHisotry(int nType, String strCode, int nFlag)
	{
		if (nFlag < 0)
			m_pConfigure.getHistoryList().delHistory(nType, strCode);
		else
			m_pConfigure.getHistoryList().addHistory(nType, strCode, nFlag);
	}

	@Override
	public String getHistoryLastCodeType(int type)
	{
		return m_pConfigure.getHistoryList().getHistoryLastCodeType(type);
	}

	@Override
	public Object getMenuList(String sKey)
	{
		return m_pConfigure.OnRecv(ConfigureConstants.cf_MENU_LIST, 0, sKey);
	}

	@Override
	public boolean isMenuBar(int nMenuId)
	{
		return (Boolean) m_pConfigure.OnRecv(ConfigureConstants.cf_MENU_IS_MENU_BAR, nMenuId, null);
	}

	@Override
	public boolean useMenuBar(int nMenuId)
	{
		return (Boolean) m_pConfigure.OnRecv(ConfigureConstants.cf_MENU_USE_MENU_BAR, nMenuId, null);
	}

	/**
	 * The preference file and the key inside it share one name (as PushActivity.getStringLoadData).
	 */
	@Override
	public String getIntLoadData(String strFilename, String strKey)
	{
		return getSharedPreferences(strFilename, Activity.MODE_PRIVATE).getString(strKey, "");
	}

	@Override
	public void setIntSaveData(String strFilename, String strValue)
	{
		// Saved through setPreference, so the file and the key share the name; getIntLoadData
		// reads it back only when strKey equals that file name.
		setPreference(strFilename, strValue);
	}

	@Override
	public void makeToast(String sMessage)
	{
		// Queued on the handler, so a toast can be asked for from any thread.
		m_pHandler.obtainMessage(MainConstants.HM_TOAST, sMessage).sendToTarget();
	}

	@Override
	public void onTrigger(String sKey, String sUrl)
	{
		// Runs sKey on the screen's main view with sUrl as its argument.
		m_pWizard.trigger(getMainViewKey(), sKey, sUrl);
	}

	@Override
	public void onAnyTimeSend(int nAct, String sAct, String sUrl)
	{
		if (m_pExternal != null)
		{
			m_pExternal.onAnyTimeSend(nAct, sAct);
		}
	}

	/**
	 * Called from the withdraw screen once the account is restored: the login runs again from the start.
	 */
	@Override
	public void onWithDraw(String sCode)
	{
		// The code is stored in the push data before cn_INIT resets Connect and cn_CONNECT starts
		// it again from step 0.
		setPushData("WITHDRAW_GBN", sCode == null ? "" : sCode);
		m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_INIT, 0, null);
		m_pConnectInterface.getListener().OnRecv(AxisConnectInterface.cn_CONNECT, 0, null);
	}

	@Override
	public void loadUrl(String url)
	{
		if (url == null || url.trim().length() < 1)
			return;

		ActivityStart(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
	}

	/**
	 * Opens the PDF from the app's files, copied there from the assets when it is missing.
	 */
	@Override
	public void showPdfFile(String fileName)
	{
		File file = new File(getFilesDir(), fileName);
		if (!file.exists())
		{
			// Copied in 8 KB chunks. A failed copy is logged and nothing opens.
			try (InputStream in = getAssets().open(fileName); OutputStream out = new FileOutputStream(file))
			{
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			}
			catch (IOException e)
			{
				axLog.d("main", "pdf " + fileName + ": " + e.getMessage());
				return;
			}
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority is the package name plus ".fileprovider" and has to match the declared
		// FileProvider. The read grant lets the viewer open the file.
		intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/pdf");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		ActivityStart(intent);
	}

	/**
	 * Drops the device key and every setting, then ends the app.
	 */
	@Override
	public void onDropOut()
	{
		// The device key and settings go first, and then the finish message is queued.
		MainConstants.deleteUUID(this);
		new UserSetting().initSettingKey(this);
		exitActivity();
	}

	@Override
	public boolean getRadioState()
	{
		// Counts as playing only when External answers exactly 1.
		return m_pExternal != null && m_pExternal.OnRecv(AxisExternalInterface.et_IS_AUDIO_PLAYING, null) == 1;
	}

	@Override
	public void onRadioPlay(boolean bPlay, String sUrl)
	{
		if (m_pExternal == null)
			return;

		if (bPlay)
		{
			// The URL is kept for onAudioPlay and getAudioList before playback starts.
			m_strAudioUrl = sUrl;
			m_pExternal.OnRecv(AxisExternalInterface.et_PLAY_AUDIO, sUrl);
		}
		else
		{
			m_pExternal.OnRecv(AxisExternalInterface.et_STOP_AUDIO, null);
		}
	}

	/**
	 * Plays the audio last given again; 0 stops it.
	 */
	@Override
	public void onAudioPlay(int nRepeat)
	{
		// For example, onAudioPlay(1) with no earlier URL stops the audio instead of playing.
		if (nRepeat > 0 && m_strAudioUrl.length() > 0)
			onRadioPlay(true, m_strAudioUrl);
		else
			onRadioPlay(false, "");
	}

	@Override
	public String getAudioList()
	{
		return m_strAudioUrl;
	}

	@Override
	public String getVersion()
	{
		return getAppVersion();
	}

	@Override
	public void setRecvVersion(String sVersion)
	{
		m_strRecvVersion = sVersion;
	}

	@Override
	public String getRecvVersion()
	{
		return m_strRecvVersion;
	}

	@Override
	public void setPushData(String sKey, String sData)
	{
		// A null value is stored as "", and getPushData returns "" for a missing key, so readers
		// cannot tell the two apart.
		getSharedPreferences(PUSH_DATA_FILE, Activity.MODE_PRIVATE).edit().putString(sKey, sData == null ? "" : sData).apply();
	}

	@Override
	public String getPushData(String sKey)
	{
		return getSharedPreferences(PUSH_DATA_FILE, Activity.MODE_PRIVATE).getString(sKey, "");
	}

	@Override
	public void deleteNotification()
	{
		NotificationManager pManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (pManager != null)
		{
			// Cancels only the notification with NOTIFICATION_ID; the badge is then cleared
			// through External.
			pManager.cancel(NOTIFICATION_ID);
		}

		if (m_pExternal != null)
		{
			m_pExternal.OnRecv(AxisExternalInterface.et_PUSH_BADGE_CLEAR, null);
		}
	}

	@Override
	public void requestInAppPurchaseList()
	{
		m_pInAppBilling.requestInAppPurchaseList();
	}

	@Override
	public void requestPurchaseDataList()
	{
		requestPurchaseDataList(m_pWizard);
	}

	@Override
	public ArrayList<CodeInfo> getCodeList(int nType)
	{
		return m_pConfigure.getCodeList().getSortCodeData(nType);
	}

	@Override
	public BillingManager getBillingManager()
	{
		return m_pBillingManager;
	}

	@Override
	public void dispatchPurchaseDataList(byte[] pData)
	{
		m_pInAppBilling.dispatchPurchaseDataList(pData);
	}

	/**
	 * Closes the voucher form that started the purchase (message 129 closes a form).
	 */
	@Override
	public void closeBillingPopup()
	{
		if (m_pBillingInterface != null && m_pBillingInterface.m_FormInterface != null)
		{
			Message msg = new Message();
			msg.what = 129;
			m_pBillingInterface.m_FormInterface.OnMessage(msg);
		}
		// Cleared even when no form was set, so the next purchase needs a new setBillingInterface.
		m_pBillingInterface = null;
	}

	/**
	 * Starts sName of sPackage when bCheck says it is an activity, else the package's launcher; a
	 * package that is not installed opens its setup URL (AppSetupUrl.json) or its store page.
	 */
	@Override
	public void onPackageRun(String sPackage, String sName, boolean bCheck)
	{
		if (onPackageCheck(sPackage))
		{
			Intent intent;
			// A bCheck with an empty or null name falls back to the launcher intent.
			if (bCheck && sName != null && sName.length() > 0)
			{
				intent = new Intent(Intent.ACTION_MAIN);
				intent.setClassName(sPackage, sName);
			}
			else
			{
				// Null for a package without a launcher entry; then nothing starts.
				intent = getPackageManager().getLaunchIntentForPackage(sPackage);
			}

			if (intent != null)
			{
				// NEW_TASK starts the other app in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ActivityStart(intent);
			}
			return;
		}

		String strUrl = m_pAppSetUpParser.getURLInfo(sPackage);
		if (strUrl == null || strUrl.length() < 1)
		{
			// The store page is opened when AppSetupUrl.json has no URL for the package.
			strUrl = "market://details?id=" + sPackage;
		}
		loadUrl(strUrl);
	}

	@Override
	public boolean onPackageCheck(String sPackage)
	{
		try
		{
			// The package counts as installed when PackageManager knows it; NameNotFoundException
			// means it is not.
			getPackageManager().getPackageInfo(sPackage, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	/**
	 * Without a wizard of the caller's, the main one sends the purchase list.
	 */
	@Override
	public boolean requestPurchaseDataList(piAxisWizard pWizard)
	{
		piAxisWizard pSendWizard = pWizard != null ? pWizard : m_pWizard;

		if (ConnectGoogleInAppBilling.USE_BILLING_LIB_3)
			return m_pInAppBilling.requestPurchaseDataListV3(pSendWizard);

		return m_pInAppBilling.requestPurchaseDataList(pSendWizard);
	}

	@Override
	public ViewGroup getView()
	{
		return m_viewGroup;
	}

	@Override
	public void checkPermission()
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return;

		// READ_PHONE_NUMBERS exists from Android 8 and POST_NOTIFICATIONS from Android 13, so each
		// is added only where the system has it.
		ArrayList<String> arrPermission = new ArrayList<String>();
		arrPermission.add(Manifest.permission.READ_PHONE_STATE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			arrPermission.add(Manifest.permission.READ_PHONE_NUMBERS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			arrPermission.add(Manifest.permission.POST_NOTIFICATIONS);

		ArrayList<String> arrRequest = new ArrayList<String>();
		for (String strPermission : arrPermission)
		{
			if (checkSelfPermission(strPermission) != PackageManager.PERMISSION_GRANTED)
				arrRequest.add(strPermission);
		}

		// Only the permissions still missing are requested, with the permission screen index as
		// the request code.
		if (arrRequest.size() > 0)
			requestPermissions(arrRequest.toArray(new String[0]), ScreenConstants.SI_SCREEN_INDEX_PERMISSION);
	}

	@Override
	public String getDeviceUUID()
	{
		return MainConstants.readUUIDFile(this);
	}

	@Override
	public CodeInfo getCodeInfo(int nMarket, String sCode)
	{
		return m_pConfigure.getCodeList().getCodeInfo(nMarket, sCode);
	}

	@Override
	public int getMainView()
	{
		return (Integer) m_pScreenInterface.getListener().OnRecv(AxisScreenInterface.sc_GET_MAIN_VIEW, 0);
	}

	@Override
	public String getUserTempName()
	{
		String strName = getUserInfo(AxisConnectInterface.cn_USER_TEMP_NAME, ConfigureConstants.cf_DATA_GET, null);
		// Falls back to the stored LOGIN_NAME when Configure has no temporary name.
		if (strName == null || strName.trim().length() < 1)
			strName = UserSetting.getValue(this, "LOGIN", "LOGIN_NAME");
		return strName;
	}

	/**
	 * arg1 is mv_ORIENTATION_PORTRAIT or mv_ORIENTATION_LANDSCAPE.
	 */
	@Override
	public void setOrientation(Message pMsg)
	{
		if (!m_bOrientationUse)
			return;

		// Fixes the screen to the requested orientation; changeOrientation then rebuilds the
		// layout unless it already matches.
		setRequestedOrientation(pMsg.arg1 == AxisMainInterface.mv_ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		changeOrientation(pMsg.arg1);
	}

	private void changeOrientation(int nOrientation)
	{
		// The onConfigurationChanged that follows setRequestedOrientation brings the same
		// orientation and stops here, so the layout is not built twice.
		if (m_nOrientation == nOrientation)
			return;

		m_nOrientation = nOrientation;
		// The layout is set up first, so the screen rebuilds its view at the new canvas size.
		initializeLayout(nOrientation);

		m_pScreenInterface.getListener().OnRecv(nOrientation == AxisMainInterface.mv_ORIENTATION_LANDSCAPE
				? AxisScreenInterface.sc_LAND_VIEW : AxisScreenInterface.sc_PORT_VIEW, 0);
	}

	@Override
	public void onSettingAlwaysOn()
	{
		// Only the exact value "Y" keeps the screen on; any other value, including a missing one,
		// clears the flag.
		if ("Y".equals(UserSetting.getValue(this, "SETTING", "SETTING_ALWAYS_ON")))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Starts the background alarm worker (with the push server address and the user) while
	 * ALRAM_RECV is "Y", otherwise stops it.
	 */
	@Override
	public void onSettingAlramRecv()
	{
		if (m_pExternal == null)
			return;

		Intent intent = new Intent();
		intent.putExtra("ip", getIP(AxisConnectInterface.cn_PUSH));
		// The port is passed as a String.
		intent.putExtra("port", String.valueOf(getPort(AxisConnectInterface.cn_PUSH)));
		intent.putExtra("userID", UserSetting.getValue(this, "LOGIN", "LOGIN_ID"));
		intent.putExtra("uniqueUserID", getDeviceUUID());

		// Only the exact value "Y" starts the worker; any other value stops it.
		if ("Y".equals(UserSetting.getValue(this, "ALRAM", "ALRAM_RECV")))
			m_pExternal.RunWorkManager(intent);
		else
			m_pExternal.StopWorkManager(intent);
	}

	@Override
	public String getPhoneNumber()
	{
		return getDevice(AxisConnectInterface.cn_DEVICE_PHONE_NUMBER);
	}

	@Override
	public void showDial(String sStrNumber)
	{
		// ACTION_DIAL only fills in the dialer, and a null number opens it empty.
		ActivityStart(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (sStrNumber == null ? "" : sStrNumber.trim()))));
	}

	/**
	 * The device's own line number, whatever number is stored.
	 */
	@Override
	public String showHintNumber()
	{
		return (String) m_pConfigure.OnRecv(ConfigureConstants.cf_DEVICE_PHONE_NUMBER2, 0, null);
	}

	@Override
	public void setOrientationUse(boolean bUse)
	{
		m_bOrientationUse = bUse;
	}

	/**
	 * The second argument is the image shown before playback (the callers pass the thumbnail);
	 * bFullScreen plays it as a live stream.
	 */
	@Override
	public void showLandViedoView(String url, String title, boolean bFullScreen, boolean bSettingOn)
	{
		if (m_pExternal == null)
			return;

		// External receives a list of url, the second argument and the full-screen flag, in that
		// order; a null second argument becomes "".
		ArrayList<Object> arrVideo = new ArrayList<Object>();
		arrVideo.add(url);
		arrVideo.add(title == null ? "" : title);
		arrVideo.add(Boolean.valueOf(bFullScreen));
		m_pExternal.OnRecv(AxisExternalInterface.et_PLAY_VIDEO, arrVideo);
	}

	@Override
	public Code_NewKeyList getNewKeyList()
	{
		return m_pConfigure.getNewKeyList();
	}

	@Override
	public void ActivityStart(Intent pIntent)
	{
		try
		{
			// Every intent started through here turns a missing handler into a toast instead of an
			// exception.
			startActivity(pIntent);
		}
		catch (ActivityNotFoundException e)
		{
			makeToast("실행할 수 있는 앱이 없습니다.");
		}
	}

	@Override
	public void showAlarmRecvView()
	{
		// the received alarms (menuInfo "0820", AlarmReceiveView); 800 is the alarm list
		changeView(820);
	}

	@Override
	public void sendAnalytics(String sCategory, String sAction)
	{
		// Sends nothing while the analytics object is null.
		if (m_pFireBaseAnalytics != null)
		{
			m_pFireBaseAnalytics.sendEvent(sCategory, sAction);
		}
	}
}
