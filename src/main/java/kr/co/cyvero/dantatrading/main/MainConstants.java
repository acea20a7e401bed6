package kr.co.cyvero.dantatrading.main;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MainConstants {

    public static final int MAIN_HEIGHT = 923;
    /**
     * View ids MAIN_VIEW through SHORTCUT_VIEW are the distinct values 0 to 4.
     */
    public static final int MAIN_VIEW = 0;
    public static final int MENU_HEIGHT = 76;
    public static final int MENU_VIEW = 1;
    public static final int SIDE_VIEW = 2;
    public static final int LAND_VIEW = 3;
    public static final int SHORTCUT_VIEW = 4;

    public static final int FS_WIDTH = 540;
    public static final int FS_HEIGHT = 923;

    public static final int FS_LAND_WIDTH = 865;
    public static final int FS_LAND_HEIGHT = 540;
    public static final int RECONECT = 1;
    public static final int TILE_HEIGHT = 120;
    public static final int TILE_TOP = 676;

    public static final String MENU_KEY_ENTIRE = "EntireMenu";
    public static final String MENU_KEY_BOTTOM = "BottomMenu";
    public static final int HM_TIMEOUT = 1001;
    public static final int HM_FINISH = 1002;

    public static final int HM_RECONNECT_TIME = 1003;
    public static final int HM_TOAST = 1004;

    public static final String ORDER_VIEW = "ORDER_VIEW";
    public static final String ORDER_VIEW_TAB = "ORDER_VIEW_TAB";

    public static final String HOME_VIEW_TAB = "HOME_VIEW_TAB";

    public static final String PUSH_VIEW_TAB = "PUSH_VIEW_TAB";
    public static final String PUSH_SEARCH_KEY = "PUSH_SEARCH_KEY";

    public static final String PUSH_VIEW = "PUSH_VIEW";
    public static final String PUSH_CODE = "PUSH_CODE";
    public static final String PUSH_LINK_URL = "PUSH_LINK_URL";
    //  주문화면 사용 factor
    public static final String ORDER_CODE = "ORDER_CODE";
    public static final String ORDER_PRICE = "ORDER_PRICE";
    public static final String ORDER_SEND_GBN = "ORDER_SEND_GBN";
    public static final String ORDER_USERID = "ORDER_USERID";

    public static final String PALETTE_FILE_NAME = "PALETTE.INI";

    public static final String RESOURCE_SUB_FOLDER_NAME = "";
    private static final String RESOURCE_FOLDER_NAME = "kr.co.cyvero.DantaTrading";
    private static final String RESOURCE_FOLDER_DEV_NAME = "kr.co.cyvero.DantaTrading.debug";

    public static final String AUTHORITY_DEBUG = "device_uuid_debug";
    public static final String AUTHORITY_ALPAH = "device_uuid_alpha";
    public static final String AUTHORITY_RELEASE = "device_uuid";


    private static final String STOCKTALK_PACKAGE_NAME_DEBUG = "kr.co.cyvero.StockTalk.debug";
    private static final String STOCKTALK_PACKAGE_NAME_RELEASE = "kr.co.cyvero.StockTalk";

    public static final String DEVICEKEY_FILENAME = "deviceKey.txt";

    /**
     * The local file is deleted only if it exists and is readable, and the result of delete is
     * ignored. The provider delete runs afterwards whether or not StockTalk is installed.
     */
    public static void deleteUUID(Context context) {

        String strDirPath = getResourceFullPath(context);
        String strPath = strDirPath + "/" + DEVICEKEY_FILENAME;
        File delFile = new File(strPath);
        if (delFile.canRead() == true && true == delFile.exists()) {
            delFile.delete();
        }

        deleteUUIDOfStockTalk(context);
    }

    /**
     * ContentResolver.delete throws IllegalArgumentException for an authority with no provider, so
     * these catches keep deleteUUID from failing when StockTalk is absent.
     */
    private static void deleteUUIDOfStockTalk(Context context) {

        Uri uri = Uri.parse("content://" + getAuthority());

        try {
            context.getContentResolver().delete(uri, null, null);
        } catch (SecurityException securityEx) {
            securityEx.printStackTrace();
        } catch (IllegalArgumentException argumentEx) {
            argumentEx.printStackTrace();
        }
    }

    /**
     * Shared storage root plus the folder name, with no trailing slash; getStrResourcePath builds
     * the same path with a trailing slash.
     */
    public static String getExternalFilePath() {
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/";
        filePath += getResourceFolderName();
        return filePath;
    }

    public static String getExternalRootFilePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    /**
     * getExternalFilesDir(null) is normally <root>/Android/data/<pkg>/files and its parent is
     * <root>/Android/data/<pkg>. Removing the parent plus "/" leaves "files", so the result is
     * "<pkg>/files".
     */
    public static String getFolderName(Context context) {
        String rootPath = context.getExternalFilesDir(null).getPath();
        String path = context.getExternalFilesDir(null).getParent();
        rootPath = rootPath.replace(path + "/", "");
        rootPath = context.getPackageName() + "/" + rootPath;
        return rootPath;
    }

    public static String getResourceFullPath(Context pContext) {
        return pContext.getExternalFilesDir(null).getPath();
    }

    /**
     * Strips the shared storage root prefix, so "/storage/emulated/0/Android/data/pkg/files"
     * becomes "Android/data/pkg/files". A path outside that root is returned unchanged.
     */
    public static String getResourcePath(Context pContext) {
        String strDirPath = getResourceFullPath(pContext);
        return strDirPath.replace(Environment.getExternalStorageDirectory().getPath() + "/", "");
    }

    /**
     * Tracing the example above, removing "pkg/files" from "Android/data/pkg/files" leaves
     * "Android/data/", and adding the root gives "/storage/emulated/0/Android/data/".
     */
    public static String getStorageOutPath(Context context) {
        String strResourcePath = getResourcePath(context);
        String rootPath = Environment.getExternalStorageDirectory().getPath() + "/";
        return rootPath + strResourcePath.replace(getFolderName(context), "");
    }

    public static String getStrResourcePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResourceFolderName() + "/";
    }

    public static String getStrRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    public static String getStrStockTalkResourcePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getStockTalkPackageName() + "/";
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, and that exception is
     * turned into false.
     */
    private static boolean isInstalledApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean isInstalled = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }

    /**
     * Ensures that both the files directory and an empty deviceKey.txt exist before writeUUIDFile
     * opens the file. An IOException is only logged.
     */
    private static void makeDirectory(Context pContext) {
        try {
            String strDirPath = getResourceFullPath(pContext);
            File folder = new File(strDirPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            strDirPath = getResourceFullPath(pContext);
            strDirPath += "/" + DEVICEKEY_FILENAME;
            File oFile = new File(strDirPath);
            if (!oFile.exists()) {
                oFile.createNewFile();
            }
        } catch (java.io.IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Never returns null; "" means no UUID was found in either place. The file is consulted only
     * when the provider gives null or "".
     */
    public static String readUUIDFile(Context pContext) {
        FileInputStream fs = null;
        BufferedReader oInBuffer = null;

        boolean isInstalledApp = isInstalledApp(pContext, getStockTalkPackageName());
        String uuid = "";

        // 스톡톡이 설치되어 있으면
        if (isInstalledApp) {
            // 스톡톡의 UUID 읽어오기
            uuid = readUUIDFromStockTalk(pContext);
        }
        // 실패한 경우는 기존 방식으로
        if (uuid == null || uuid.isEmpty()) {
            try {
                uuid = "";
                String strDirPath = getResourceFullPath(pContext);
                String strPath = strDirPath + "/" + DEVICEKEY_FILENAME;
                File oFile = new File(strPath);
                // A missing or unreadable file skips reading and leaves uuid as "".
                if (oFile.canRead() == true && oFile.exists() == true) {
                    fs = new FileInputStream(strPath);
                    oInBuffer = new BufferedReader(new InputStreamReader(fs, "euc-kr"));
                    // Only the first line is read. For an empty file readLine returns null, which
                    // the check below turns into "".
                    uuid = oInBuffer.readLine();
                    oInBuffer.close();
                }
            } catch (java.io.FileNotFoundException fe) {
                fe.printStackTrace();
            } catch (java.io.IOException ioe) {
                ioe.printStackTrace();
            }
        }

        if (uuid == null) {
            uuid = "";
        }

        return uuid;
    }

    /**
     * Returns the first column of the first row. It returns "" for a null cursor, an empty result
     * or a SecurityException, and the finally block closes the cursor even on the early return. A
     * null column value is passed through as null, and readUUIDFile handles that.
     */
    private static String readUUIDFromStockTalk(Context context) {
        Log.d("AAA", "readUUIDFromStockTalk");
        Uri uri = Uri.parse("content://" + getAuthority());
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // 빈 결과면 기존 방식으로 넘어가도록 한다
            if (cursor != null && cursor.moveToFirst()) {
                String uuid = cursor.getString(0);
                Log.d("AAA", "readUUIDFromStockTalk uuid : " + uuid);
                return uuid;
            }
        } catch (SecurityException securityEx) {
            securityEx.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return "";
    }

    /**
     * Verification goes through readUUIDFile, which prefers the provider. So when StockTalk is
     * installed and holds a different non-empty UUID, this returns false even though the file was
     * written.
     */
    public static boolean saveUUIDFile(Context pContext, String uuid) {
        writeUUIDFile(pContext, uuid);

        // 파일이 제대로 저장되었는지 확인
        String strTypeData = readUUIDFile(pContext);
        if (strTypeData.equals(uuid)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes to the provider only when StockTalk is installed and always writes to the file.
     * FileOutputStream truncates the file, so the old value is replaced rather than appended to.
     */
    private static void writeUUIDFile(Context pContext, String uuid) {
        FileOutputStream fs = null;

        // 스톡톡이 설치되어 있으면
        if (isInstalledApp(pContext, getStockTalkPackageName())) {
            // 스톡톡에 UUID쓰기
            writeUUIDToStockTalk(pContext, uuid);
        }
        // 기존 방식으로도 쓰기
        try {
            String strDirPath = getResourceFullPath(pContext);
            String strPath = strDirPath + "/" + DEVICEKEY_FILENAME;
            File oFile = new File(strPath);
            // Creates the directory as well, so the FileOutputStream below has a parent to open
            // the file in.
            if (oFile.exists() != true) {
                makeDirectory(pContext);
            }
            fs = new FileOutputStream(oFile);
            // Written as KSC5601 and read back as euc-kr; both give the same bytes for ASCII text.
            fs.write(uuid.getBytes("KSC5601"));
            fs.flush();
        } catch (java.io.FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (java.io.IOException ioe) {
            ioe.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (java.io.IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
    }

    /**
     * Inserts a single value under column "UUID". Security and argument errors are logged, and the
     * caller gets no result.
     */
    private static void writeUUIDToStockTalk(Context context, String uuid) {
        ContentValues map = new ContentValues();
        map.put("UUID", uuid);

        try {
            context.getContentResolver().insert(Uri.parse("content://" + getAuthority()), map);
        } catch (SecurityException securityEx) {
            securityEx.printStackTrace();
        } catch (IllegalArgumentException argumentEx) {
            argumentEx.printStackTrace();
        }
    }

    /**
     * This method, getResourceFolderName and getStockTalkPackageName each return only their
     * release constant.
     */
    private static String getAuthority() {
        String authority = "";

        authority = AUTHORITY_RELEASE;       // 릴리스 버젼

        return authority;
    } 
    
    public static String getResourceFolderName() {
        String strVal = "";

        strVal = RESOURCE_FOLDER_NAME;       // 릴리스 버젼

        return strVal;
    } 
    
    public static String getStockTalkPackageName() {
        String strVal = "";

        strVal = STOCKTALK_PACKAGE_NAME_RELEASE;       // 릴리스 버젼

        return strVal;
    }
}
