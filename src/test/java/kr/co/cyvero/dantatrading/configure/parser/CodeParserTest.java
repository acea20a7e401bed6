/*
 * Checks the code lists that CodeParser builds and the spoken-name lookup of Code_VoiceList under
 * Robolectric's application. One test checks initials for names mixing Hangul, Latin letters and
 * spaces, plus a market field. Another writes the same ETF code to shared storage and then to the
 * app's files directory, reparsing after each, to see which source supplies the name. A last test
 * checks the parser built with no context.
 */
package kr.co.cyvero.dantatrading.configure.parser;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import kr.co.cyvero.dantatrading.configure.info.CodeInfo;
import kr.co.cyvero.dantatrading.configure.info.Code_VoiceList;
import kr.co.cyvero.dantatrading.main.MainConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the search matches on: the initial consonants of each name, and the spoken names of the voice list. */
@RunWith(RobolectricTestRunner.class)
public class CodeParserTest {

	@Test
	public void initialsAreTheLeadingConsonantsOfTheNameWithoutSpaces() {
		// The result is keyed first by list type, then by code. Each lookup below picks a type,
		// then a code within it.
		HashMap<Integer, HashMap<String, CodeInfo>> lists = new CodeParser(RuntimeEnvironment.getApplication()).getCodeList();

		assertEquals("ㅅㅅㅈㅈ", lists.get(1).get("005930").strInitial);
		assertEquals("ㅍㅇㅂㅅ", lists.get(1).get("263750").strInitial);
		// Latin letters are kept as they are and only Hangul syllables turn into their initial
		// consonants, as the SK and KODEX cases show.
		assertEquals("SKㅎㅇㄴㅅ", lists.get(1).get("000660").strInitial);
		assertEquals("KODEXㄹㅂㄹㅈ", lists.get(3).get("122630").strInitial);
		assertEquals("the leading A of the code list is dropped", "2", lists.get(11).get("247540").strMarketGubn);

		Code_VoiceList voice = new Code_VoiceList(RuntimeEnvironment.getApplication());
		assertEquals("삼성전자", voice.findVoice("삼전"));
		// An unknown spoken name yields the empty string, not null.
		assertEquals("", voice.findVoice("없는이름"));
	}

	@Test
	public void theCodeFilesTheAppDownloadedComeBeforeTheAssetsAndNoneFromSharedStorage() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		// The file sits under the resource path on external storage, the place this test expects
		// the parser to ignore.
		File shared = new File(Environment.getExternalStorageDirectory(), MainConstants.getResourcePath(app) + "/tab/etfcode.cod");
		shared.getParentFile().mkdirs();
		Files.write(shared.toPath(), "069500\tSHARED 200\n".getBytes(StandardCharsets.US_ASCII));
		// The shared file's SHARED 200 is not used; the name still comes from the bundled code
		// list.
		assertEquals("KODEX 200", new CodeParser(app).getCodeList().get(3).get("069500").strCodeName);

		File downloaded = new File(app.getFilesDir(), "tab/etfcode.cod");
		downloaded.getParentFile().mkdirs();
		Files.write(downloaded.toPath(), "069500\tNEW 200\n".getBytes(StandardCharsets.US_ASCII));
		// Once the app's own files directory holds etfcode.cod, its entry wins over the bundled
		// one for that code.
		assertEquals("NEW 200", new CodeParser(app).getCodeList().get(3).get("069500").strCodeName);
	}

	@Test
	public void withoutAContextTheCodeListsAreEmpty() {
		// With no context the type-1 list still exists, so get(1) gives an empty map rather than
		// null.
		assertEquals(0, new CodeParser().getCodeList().get(1).size());
	}
}
