package kr.co.cyvero.dantatrading.configure.info;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * Keeps code to last data time pairs, loaded from the tab-separated NewKeyInfo file and written
 * back by saveNewKey.
 */
public class Code_NewKeyList 
{
	private HashMap<String, String> m_hashNewKey;

	private String
		m_codeFileFolder = "tab",
		ENCODING = "MS949",
		NEWKEYFILENAME = "NewKeyInfo";

	private Context m_pContext;

	public Code_NewKeyList(Context context)
	{
		m_pContext = context;
		
		m_hashNewKey = new HashMap<String, String>();
		
		loadNewKey();
	}

	/**
	 * 기준 날자로부터 이전 날자를 구한다. (일수로)<br>
	 * 날자 포멧은 yyyyMMdd<br>
	 * ex: yyyyMMdd 형식의 오늘 날자에 대하여 7일전 날자를 구한다.<br>
	 * @param strDate 기준한 날자(yyyyMMdd형식, ex: 20110102)
	 * @param day 기준 날자 이전의 일수
	 * @return yyyyMMdd 형식의 이전 날자
	 */
	public static String 
	GetPreviousDate(String strDate, int day) {
		// The date is split arithmetically: 20110301 gives year 2011, month 3, day 1.
		int dateYear = Integer.parseInt(strDate); 
		int dateMonth = dateYear % 10000;
		int dateDay = dateMonth % 100;
		dateYear = dateYear / 10000; 
		dateMonth = dateMonth / 100;

		// Steps back one day per iteration. On the 1st, the day becomes the length of the previous
		// month, so 20110301 minus 1 gives 20110228.
		for (int i=0; i<day; i++) {
			if (dateDay == 1) {
				if (dateMonth == 1) {
					dateMonth = 12;
					dateYear --;
				} else {
					dateMonth --;
				}               
				if (dateMonth == 2) {
					if (dateYear % 4 == 0) {        // 2월달은 윤년 플래그를 참조함 년도를 4로 나누어 나머지가 0이면 윤년
						dateDay = 29;               // 윤년이면 29
					} else {
						dateDay = 28;
					}
				} else if (dateMonth == 4 || dateMonth == 6 || dateMonth == 9 || dateMonth == 11) {
					dateDay = 30;           
				} else {
					dateDay = 31;           
				}
			} else {
				dateDay --;
			}
		}

		return String.format("%04d", dateYear) + String.format("%02d", dateMonth) + String.format("%02d", dateDay);
	}

	/**
	 * 읽어들인 텍스트 내용을 분석하여 m_hashNewKey에 저장한다.<br>
	 * 내용형식은 코드와 시각이 탭(\t)으로 구분되어 있다.<br>
	 * 예: 034830	20111121090000 <br>
	 */
	private void 
		loadNewKey()
	{
		BufferedReader reader = null;
		try {
			reader = readFile(m_pContext, m_pContext.getFilesDir().getPath(), m_codeFileFolder, NEWKEYFILENAME, ENCODING);
			if(reader == null){
				return;
			}
			
			String line = "";    			
			line = reader.readLine();
			while(line != null){
				
				String data[];
				// Lines with fewer than two tab fields are skipped and extra fields are ignored. A
				// repeated code keeps the value from its last line.
				data = line.split("\t");
				
				if(data.length >= 2)
				{
					m_hashNewKey.put(data[0], data[1]);
				}
				
				line = reader.readLine();
			}
			
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static BufferedReader 
		readFile(Context context, String path, String dir, String filename, String encoding)
	{
		BufferedReader reader = null;
		try {
			// The app's own copy takes precedence. Only FileNotFoundException falls back to
			// assets; any other IOException returns null.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(path+"/"+ dir + "/" + filename), encoding));
			return reader;
		} catch (FileNotFoundException e1) {
			// 앱 저장소에 없으면 assets에서 읽는다
			InputStream in = null;
			try {
				in = context.getAssets().open(dir + "/" + filename);
				reader = new BufferedReader(new InputStreamReader(in, encoding));
				return reader;	
			} catch (IOException e2) {
				e2.printStackTrace();
				return null;
			}
		}catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void
		saveFile(String data, String path, String dir, String filename, String encoding)
	{
		// Overwrites the whole file. If the directory does not exist, the exception is printed and
		// nothing is written.
		File file = new File(path+"/"+dir + "/" + filename);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(data.getBytes(encoding));
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String 
		findNewKey(String code)
	{
		// An unknown code yields "", which every non-empty time string compares greater than.
		if(m_hashNewKey.containsKey(code))
		{
			return m_hashNewKey.get(code);
		}
		return "";
	}

	/**
	 * 코드와 그 코드에 대한 데이터 시각을 주었을때 데이터 시각이 오늘 - 3일보다<br>
	 * 이전이 아니고 저장된 newkey 시각보다 클 경우 true, 그렇지 않을 경우 false<br>
	 * 를 돌려준다.<br><br>
	 * @param code 알아보고자 하는 코드<br>ex: "034830"<br>
	 * @param now 현재 코드에 대한 데이터 시각<br>
	 * ex: "2011/11/29 14:34:21" or "20111129143421"<br>
	 * @return
	 */
	public boolean 
		isNewKey(String code, String now)
	{
		if(code == null || now == null){
			return false;
		}
		if(code != null)
			code = code.trim();
		if(now != null)
			now = now.trim();
		// Separators are stripped so that "2011/11/29 14:34:21" becomes "20111129143421". Plain
		// string comparison then works because both sides are fixed-width digits.
		now = now.replace(":", "");
		now = now.replace("/", "");
		now = now.replace(" ", "");

		String newKey = findNewKey(code);
		newKey = newKey.replace(":", "");
		newKey = newKey.replace("/", "");
		newKey = newKey.replace(" ", "");

		try
		{
			Date currentTime = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
			String dateString = formatter.format(currentTime);

			// The cutoff is three days back at the same time of day, e.g. 20111129143421 gives
			// 20111126143421. A time before the cutoff is false; otherwise the result is true only
			// when strictly later than the stored key.
			String impoDate = GetPreviousDate(dateString.substring(0, 8), 3) + dateString.substring(8);
			if(impoDate.compareTo(now) > 0){
				return false;
			}
			else if(now.compareTo(newKey) > 0)
			{
				return true;
			}
			return false;
		}catch(NumberFormatException e)
		{
			e.printStackTrace();
		}

		return false;
	}
	
	public void 
	saveNewKey()
{
	// Writes one "code\ttime" line per entry with no trailing newline, the format loadNewKey
	// reads.
	StringBuffer content = new StringBuffer();
	
	Set<String> keyList = m_hashNewKey.keySet();
	
	for(String key : keyList){
		if(content.length() != 0)
			content.append("\n");
				
		content.append(key);
		content.append("\t");
		content.append(m_hashNewKey.get(key));
	}
	
	saveFile(content.toString(), m_pContext.getFilesDir().getPath(), m_codeFileFolder, NEWKEYFILENAME, ENCODING);
}
	
	/**
	 * Changes memory only; nothing reaches the file until saveNewKey runs.
	 */
	public void
		setNewKey(String code, String time)
	{
		m_hashNewKey.put(code, time);
	}
}
