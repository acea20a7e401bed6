/*
 * Loads the MS949 voice code file once, during construction, into a map keyed by input name;
 * findVoice then queries that map for the code name. A local copy under the files directory takes
 * precedence over the bundled asset at the same relative path. Read errors are printed and keep
 * whatever lines were already loaded.
 */
package kr.co.cyvero.dantatrading.configure.info;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class Code_VoiceList 
{
	private HashMap<String, Code_VoiceInfo> m_hashVoice;
	
	private Context m_pContext;
	
	private static final String m_codeFileFolder = "tab";
	private static final String VOICEFILENAME = "stkcode_voice.cod";
	private static final String ENCODING = "MS949";
	
	/**
	 * 오디오 코드 리스트를 저장하고 관리하는 클래스<br>
	 * @param context 
	 * 메인엑티비티의 context
	 */
	public Code_VoiceList(Context context)
	{
		m_pContext = context;
		
		m_hashVoice = new HashMap<String, Code_VoiceInfo>();
		
		loadVoiceList();
	}
	
	private void
		loadVoiceList()
	{	
		BufferedReader reader = null;
		try {
			reader = readFile(m_pContext, m_pContext.getFilesDir().getPath(), m_codeFileFolder, VOICEFILENAME, ENCODING);
			if(reader == null){
				return;
			}
			
			String line = "";    			
			line = reader.readLine();
			
			while(line != null)
			{
				String data[];			
				data = line.split("\t");
				
				// Lines with fewer than three tab fields are skipped, and any fields after the
				// third are ignored.
				if(data.length >= 3)
				{
					Code_VoiceInfo codeInfo = new Code_VoiceInfo();
					// Only codes longer than six characters lose a leading 'A', so a six-character
					// value starting with 'A' is kept whole.
					if(data[0].length()>6 && data[0].charAt(0) == 'A'){ // A990010은 990010로 변경
						codeInfo.strCode = data[0].substring(1);
					}
					else{
						codeInfo.strCode = data[0];
					}
					
					codeInfo.strCodeName = data[1];
					codeInfo.strInputName = data[2];
					// A repeated input name overwrites the earlier entry, so the last line in the
					// file wins.
					m_hashVoice.put(codeInfo.strInputName, codeInfo);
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
	
	/**
	 * Only FileNotFoundException falls back to assets; any other error returns null. The caller
	 * owns the returned reader and must close it.
	 */
	public static BufferedReader readFile(Context context, String path, String dir, String filename, String encoding){
		BufferedReader reader = null;
		try {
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
	
	/**
	 * inputName에 해당하는 코드명을 리턴한다.<br>
	 * @param inputName 검색할 종목명
	 * @return ""일경우 코드명 없음에 해당된다.
	 */
	public String
		findVoice(String inputName)
	{
		if(inputName == null || inputName.length() < 1){
			return "";
		}
		
		if(m_hashVoice.containsKey(inputName))
		{
			return m_hashVoice.get(inputName).strCodeName;
		}
		return "";
	}
}
