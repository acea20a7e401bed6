/*
 * Builds in-memory stock, ETF, sector-index and overseas-index code tables from tab-separated
 * MS949 files. Each file is looked for first in the app files directory and then in the bundled
 * assets. Construction creates every table under a fixed integer key and then loads the files in a
 * set order: stock, ETF, index, global. That order decides which record wins when codes collide.
 * One CodeInfo object is shared by every table it is put in, so fields assigned after a put are
 * still visible through the maps. A file that cannot be opened leaves its tables empty instead of
 * failing.
 */
package kr.co.cyvero.dantatrading.configure.parser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;

import kr.co.cyvero.dantatrading.configure.info.CodeInfo;

public class CodeParser {

	/**
	 * Tables are keyed by integer: 1 holds stocks, 3 ETFs, 7 index and global codes, and 8 stocks
	 * plus ETFs. Keys 10 and 11 hold stocks whose market field is "1" or "2". Each inner map is
	 * keyed by code.
	 */
	private HashMap<Integer, HashMap<String, CodeInfo>> CodeList;
	private String m_codeFileFolder = "tab";

	private Context m_pContext;
	private String ENCODING = "MS949";
	private String m_StockCodeFileName = "stkcode.cod"; // 주식 코드
	private String m_ETFCodeFileName = "etfcode.cod"; // ETF 코드
	private String m_IndexCodeFileName = "upjcode.cod"; // 업종 코드
	private String m_GlobalCodeFileName = "uscode.cod"; // 해외 지수 코드

	/**
	 * Holds the first non-blank code read, taken from the index file if a qualifying line has one
	 * and otherwise from the global file. Once set, it is not replaced.
	 */
	private String m_strRecentFutureCode;

	public CodeParser(Context context) {
		super();

		m_pContext = context;
		initialize();
	}

	/**
	 * Replaces each precomposed Hangul syllable with its initial consonant and copies every other
	 * character unchanged. The result is a string for initial-sound search. Null or empty input
	 * gives an empty string.
	 */
	private String extractInitial(String inputStr) {
		if (inputStr == null || inputStr.length() <= 0)
			return "";

		String resultInital = "";

		final int uniKorBase = 44032; // Unicode - 가
		final int uniKorLast = 0xD7A3; // Unicode - 힣

		// number of medial vowels per initial consonant (588 syllables = 21 * 28)
		final int infinite = 21;
		final int uniKorInitial[] = { 12593, 12594, 12596, 12599, 12600, 12601, 12609, 12610, 12611, 12613, 12614, 12615, 12616, 12617, 12618, 12619, 12620, 12621, 12622 };

		char[] keywordChar = new char[inputStr.length()];
		for (int i = 0; i < keywordChar.length; i++) {
			keywordChar[i] = inputStr.charAt(i);

			if ((int) keywordChar[i] >= uniKorBase && (int) keywordChar[i] <= uniKorLast) {

				keywordChar[i] -= uniKorBase;
				// Integer division by 28 and then by 21 reduces the syllable offset to its
				// initial-consonant index, from 0 to 18. For 힣: 55203 - 44032 = 11171, /28 = 398,
				// /21 = 18, which is the last table entry.
				keywordChar[i] = (char) Math.floor((int) keywordChar[i] / 28);

				keywordChar[i] = (char) Math.floor((int) keywordChar[i] / infinite);

				resultInital += (char) uniKorInitial[(int) keywordChar[i]];
			} else
				resultInital += keywordChar[i];
		}

		return resultInital;
	}

	private void initETFCode() {
		try {
			// Key 3 receives ETFs only. Key 8 also holds stocks, so an ETF whose code
			// initStockCode already loaded replaces that entry there.
			HashMap<String, CodeInfo> pETFCodeList = CodeList.get(3);
			HashMap<String, CodeInfo> pAllCodeList = CodeList.get(8);

			BufferedReader readBuffer = readFile(m_pContext, m_pContext.getFilesDir().getPath(), m_codeFileFolder, m_ETFCodeFileName, ENCODING);

			if (readBuffer == null) {
				return;
			}

			String[] itemArray = null;
			int itemCount = 0;

			try {
			for (String line; (line = readBuffer.readLine()) != null;) {
				itemArray = line.split("\t");
				itemCount = itemArray.length;

				if (itemCount >= 2) {
					CodeInfo codeInfo = new CodeInfo();
					// A leading 'A' is dropped only from codes longer than six characters. A069500
					// becomes 069500, while a six-character code is kept as is.
					if (itemArray[0].length() > 6 && itemArray[0].charAt(0) == 'A')
						codeInfo.strCode = itemArray[0].substring(1);
					else
						codeInfo.strCode = itemArray[0];

					codeInfo.strCodeName = itemArray[1];
					codeInfo.strBaseCode = "";
					// Every ETF gets market field "6" and an initials string built from its name
					// with the spaces removed.
					codeInfo.strMarketGubn = String.format("%d", 6);
					codeInfo.strInitial = extractInitial(codeInfo.strCodeName.replace(" ", ""));

					pETFCodeList.put(codeInfo.strCode, codeInfo);
					pAllCodeList.put(codeInfo.strCode, codeInfo);

				}
			}
			} finally {
				readBuffer.close();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initGlobalCode() {
		HashMap<String, CodeInfo> pIndexList = CodeList.get(7);
		BufferedReader readBuffer = readFile(m_pContext, m_pContext.getFilesDir().getPath(), m_codeFileFolder, m_GlobalCodeFileName, ENCODING);
		if (readBuffer == null) {
			return;
		}

		try {
			String[] itemArray = null;
			int itemCount = 0;

			for (String line; (line = readBuffer.readLine()) != null;) {
				itemArray = line.split("\t");
				itemCount = itemArray.length;
				// A line needs at least three fields with a non-empty third field, which becomes
				// strSubGubn.
				if ((itemCount > 2) && (itemArray[2] != null) && (itemArray[2].length() > 0)) {
					CodeInfo codeInfo = new CodeInfo();
					codeInfo.strCode = itemArray[0];
					codeInfo.strCodeName = itemArray[1];
					codeInfo.strMarketGubn = String.format("%d", 20);
					codeInfo.strBaseCode = itemArray[0];
					codeInfo.strEtc = itemArray[1];

					// Unlike initIndexCode, this never overwrites. An entry loaded first from the
					// index file keeps its key, and a later duplicate within this file is ignored.
					if (!pIndexList.containsKey(codeInfo.strCode)) {
						pIndexList.put(codeInfo.strCode, codeInfo);
					}

					if (m_strRecentFutureCode == null || m_strRecentFutureCode.trim().length() == 0)
						m_strRecentFutureCode = codeInfo.strCode;

					// These assignments happen after the put, so they reach the map only through
					// the shared object. When the key was already present, this object is not
					// stored.
					codeInfo.strBaseCode = itemArray[0];
					codeInfo.strGubn = "2";
					codeInfo.strSubGubn = itemArray[2];
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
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

	private void initIndexCode() {
		try {
			HashMap<String, CodeInfo> pIndexList = CodeList.get(7);

			BufferedReader readBuffer = readFile(m_pContext, m_pContext.getFilesDir().getPath(), m_codeFileFolder, m_IndexCodeFileName, ENCODING);

			if (readBuffer == null) {
				return;
			}

			String[] itemArray = null;
			int itemCount = 0;

			try {
			for (String line; (line = readBuffer.readLine()) != null;) {

				itemArray = line.split("\t");
				itemCount = itemArray.length;

				// A line needs at least four fields. Field 2 is the code, field 3 the name, field
				// 1 goes to strEtc and field 0 to strSubGubn, all trimmed.
				if (itemCount > 3) {
					CodeInfo codeInfo = new CodeInfo();
					codeInfo.strCode = itemArray[2].trim();
					codeInfo.strCodeName = itemArray[3].trim();
					codeInfo.strMarketGubn = String.format("%d", 20);
					codeInfo.strBaseCode = itemArray[2].trim();
					codeInfo.strEtc = itemArray[1].trim();
					pIndexList.put(codeInfo.strCode, codeInfo);

					if (m_strRecentFutureCode == null || m_strRecentFutureCode.trim().length()==0)
						m_strRecentFutureCode = codeInfo.strCode.trim();

					codeInfo.strBaseCode = itemArray[2].trim();
					codeInfo.strGubn = "1";
					codeInfo.strSubGubn = itemArray[0].trim();
				}
			}
			} finally {
				readBuffer.close();
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initStockCode() {
		try {
			HashMap<String, CodeInfo> pStockCodeList = CodeList.get(1);
			HashMap<String, CodeInfo> pAllCodeList = CodeList.get(8);
			HashMap<String, CodeInfo> pKospi = CodeList.get(10);
			HashMap<String, CodeInfo> pKosdaq = CodeList.get(11);

			BufferedReader readBuffer = readFile(m_pContext, m_pContext.getFilesDir().getPath(), m_codeFileFolder, m_StockCodeFileName, ENCODING);

			if (readBuffer == null) {
				return;
			}

			String[] itemArray = null;
			int itemCount = 0;

			try {
			for (String line; (line = readBuffer.readLine()) != null;) {
				itemArray = line.split("\t");
				itemCount = itemArray.length;

				if (itemCount < 3)
					continue;

				CodeInfo codeInfo = new CodeInfo();
				// Nine-character codes are stored verbatim with no initials. Other codes lose a
				// leading 'A' when longer than six characters and get initials built from the
				// name.
				if (itemArray[0].length() == 9) {
					codeInfo.strCode = itemArray[0];
					codeInfo.strCodeName = itemArray[1];
					codeInfo.strMarketGubn = itemArray[2];
					codeInfo.strInitial = "";

					if (codeInfo.strMarketGubn.trim().equals("1")) {
						pKospi.put(codeInfo.strCode, codeInfo);
					} else if (codeInfo.strMarketGubn.trim().equals("2")) {
						pKosdaq.put(codeInfo.strCode, codeInfo);
					}
				} else {

					if (itemArray[0].length() > 6 && itemArray[0].charAt(0) == 'A')
						codeInfo.strCode = itemArray[0].substring(1);
					else
						codeInfo.strCode = itemArray[0];

					codeInfo.strCodeName = itemArray[1];
					codeInfo.strMarketGubn = itemArray[2];
					codeInfo.strInitial = extractInitial(codeInfo.strCodeName.replace(" ", ""));
				}

				// After trimming, market "1" goes to key 10 and "2" goes to key 11. Any other
				// value lands only in keys 1 and 8.
				if (codeInfo.strMarketGubn.trim().equals("1")) {
					pKospi.put(codeInfo.strCode, codeInfo);
				} else if (codeInfo.strMarketGubn.trim().equals("2")) {
					pKosdaq.put(codeInfo.strCode, codeInfo);
				}

				pStockCodeList.put(codeInfo.strCode, codeInfo);
				pAllCodeList.put(codeInfo.strCode, codeInfo);

			}
			} finally {
				readBuffer.close();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("UseSparseArrays") private void initialize() {
		CodeList = new HashMap<Integer, HashMap<String, CodeInfo>>();
		CodeList.put(1, new HashMap<String, CodeInfo>());
		CodeList.put(4, new HashMap<String, CodeInfo>());
		CodeList.put(5, new HashMap<String, CodeInfo>());
		CodeList.put(3, new HashMap<String, CodeInfo>());
		CodeList.put(2, new HashMap<String, CodeInfo>());
		// index and global codes keep their file order
		CodeList.put(7, new LinkedHashMap<String, CodeInfo>());
		CodeList.put(8, new HashMap<String, CodeInfo>());
		CodeList.put(10, new HashMap<String, CodeInfo>());
		CodeList.put(11, new HashMap<String, CodeInfo>());

		// without a context there are no code files to read: the lists stay empty
		if (m_pContext == null)
			return;

		// Stock loads before ETF, so ETF records win on key 8. Index loads before global, so index
		// records win on key 7 and supply the recent code first.
		initStockCode();
		initETFCode();

		initIndexCode();
		initGlobalCode();
	}

	/**
	 * Opens resourceID/filePath/fileName. Only a FileNotFoundException triggers the fallback to
	 * the asset filePath/fileName. Any other IOException, or a failed fallback, returns null. The
	 * caller must close the returned reader.
	 */
	public static BufferedReader readFile(Context ctx, String resourceID, String filePath, String fileName, String encoding) {
		BufferedReader readBuffer = null;

		InputStream inputStream;
		try {
			inputStream = new FileInputStream(resourceID + "/" + filePath + "/" + fileName);
			readBuffer = new BufferedReader(new InputStreamReader(inputStream, encoding));
		} catch (FileNotFoundException e) {
			// fall back to the bundled asset
			AssetManager assetManager = ctx.getAssets();
			try {
				inputStream = assetManager.open(filePath + "/" + fileName);
				readBuffer = new BufferedReader(new InputStreamReader(inputStream, encoding));
			} catch (IOException err) {
				err.printStackTrace();
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return readBuffer;
	}

	/**
	 * Returns the live map, not a copy, so changes made by callers affect this parser's tables.
	 */
	public HashMap<Integer, HashMap<String, CodeInfo>> getCodeList() {
		return CodeList;
	}

	public CodeParser() {
		initialize();
	}

}
