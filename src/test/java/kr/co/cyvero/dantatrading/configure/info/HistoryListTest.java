/*
 * Drives the recent-code history through a running MainActivity. The test reads the defaults, then
 * adds every code the code lists hold plus one unknown code. It then adds an entry that is already
 * held and compares the saved list with a fresh HistoryList built on the same configure object.
 * The helper codes reduces the history to plain code strings so whole lists can be compared.
 */
package kr.co.cyvero.dantatrading.configure.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.cyvero.dantatrading.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recent-code history: default codes, newest first, no repeats, at most 30, kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListTest {

	private static List<String> codes(HistoryList history) {
		List<String> codes = new ArrayList<String>();
		for (HistoryInfo info : history.getHistroyList(0))
			codes.add(info.strCode);
		return codes;
	}

	@Test
	public void historyKeepsTheThirtyNewestCodesNewestFirstWithoutRepeats() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Idling the main looper runs the tasks posted during setup, so the configure object and
		// its lists are ready before the history is read.
		shadowOf(Looper.getMainLooper()).idle();
		HistoryList history = MainActivity.getConfigure().getHistoryList();
		assertEquals("defaults while nothing is stored", Arrays.asList("001", "201", "005930", "000660", "005380"), codes(history));

		// every code the code lists know: 13 stocks, 5 ETFs, 18 indices
		List<String> known = new ArrayList<String>();
		for (int type : new int[] { 1, 3, 7 })
			for (CodeInfo info : MainActivity.getConfigure().getCodeList().getSortCodeData(type))
				known.add(info.strCode);
		// The 36 is 13 + 5 + 18. A change to the code files changes this count and the indices
		// used below.
		assertEquals(36, known.size());
		for (String code : known)
			history.addHistory(code);
		history.addHistory("999999");

		List<String> kept = codes(history);
		assertEquals(30, kept.size());
		// Index 35 is the last known code added. 999999 is added after it, yet it does not take
		// the top place.
		assertEquals("the newest first, an unknown code dropped", known.get(35), kept.get(0));
		// Keeping 30 of the 36 drops indices 0 to 5, so index 6 is the oldest kept and lands at
		// position 29.
		assertEquals("the six oldest went", known.get(6), kept.get(29));

		// A code already in the list moves to the top rather than being added twice. The size
		// stays 30, and equal first and last indices prove it appears once.
		history.addHistory(known.get(10));
		kept = codes(history);
		assertEquals(known.get(10), kept.get(0));
		assertEquals(30, kept.size());
		assertEquals(kept.indexOf(known.get(10)), kept.lastIndexOf(known.get(10)));

		// A HistoryList built anew reads what the first one saved, so equal lists show the history
		// outlives the object.
		assertEquals("read back from the storage", kept, codes(new HistoryList(MainActivity.getConfigure())));
	}
}
