package axis.custom;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import axis.common.AxisLayout;
import axis.core.define.AxisWizard;
import axis.custom.DantaRank.DantaRankListItem;
import axis.form.objects.axGridEx;
import axis.form.objects.axOutput;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 단타랭킹 (screen 520, DantaRankList; the grid form DT052100, DantaRankGrid) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DantaRankListTest {
    /**
     * The free user's device id, passed to device() with a phone number before launch; its rows
     * are the ones expected to come back masked.
     */
    static final String FREE = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001";

    /**
     * Set in setUp and handed to stopServer in tearDown.
     */
    private StandInServer m_server;

    @Before
    public void setUp() {
        m_server = startServer();
    }

    @After
    public void tearDown() {
        stopServer(m_server);
    }

    @Test
    public void theListShowsTheNewEntriesMaskedForAFreeUserThenTheRankingAndTheGridsFitTheirRows() throws Exception {
        device(FREE, "01012345678");
        AxisWizard wizard = wizard(launch(15000));
        openScreen("520");
        // The list must be the first child of the main view's form view; the cast fails otherwise.
        ListView list = (ListView) ((ViewGroup) wizard.getFormView(mainViewKey())).getChildAt(0);
        // Needs at least 14 items (one new entry plus 13 stocks) and at least 7 laid-out children,
        // because the checks below read children 0 to 6 directly.
        assertTrue(waitFor(() -> list.getAdapter().getCount() >= 14 && list.getChildCount() >= 7, 10000));

        // the new entries (in today's top 3 by the live prices, not in the day before's): their short rows,
        // masked for a free user; then the ranking: every stock by its rate, the kind split after its first
        // character, long names cut
        int nNew = 0;
        // Counts the leading children whose sub-form is DT051210, the short new-entry rows; the
        // ranking rows start at index nNew.
        while (formName(wizard, key(list.getChildAt(nNew))).equals("DT051210"))
            nNew++;
        assertTrue(nNew >= 1 && nNew <= 3);
        // For example, 2 new entries must give 15 adapter items.
        assertEquals("the new entries, then the 13 stocks", nNew + 13, list.getAdapter().getCount());
        // The first new entry's name shows as three asterisks and its rank as two for this user.
        assertEquals("***", text(wizard, list.getChildAt(0), "op_hnam"));
        assertEquals("**", text(wizard, list.getChildAt(0), "op_rank"));
        List<String> top3 = new ArrayList<String>();
        double previous = Double.MAX_VALUE;
        // Walks the laid-out ranking rows up to child 6. Their ranks run 1, 2, 3 from index nNew.
        // Rates never rise down the list: previous starts at Double.MAX_VALUE, so the first row
        // always passes. The kind text is one character, a line break, then three characters.
        for (int i = nNew; i < 7; i++) {
            assertEquals("DT051220", formName(wizard, key(list.getChildAt(i))));
            assertEquals(String.valueOf(i - nNew + 1), text(wizard, list.getChildAt(i), "op_rank"));
            double rate = Double.parseDouble(text(wizard, list.getChildAt(i), "op_rate"));
            assertTrue(rate <= previous);
            previous = rate;
            assertTrue(text(wizard, list.getChildAt(i), "op_gubn").matches(".\n.{3}"));
            // Keeps the first three ranking codes, so the first new entry can be checked to be one
            // of today's top three.
            if (i < nNew + 3)
                top3.add(text(wizard, list.getChildAt(i), "op_code"));
        }
        assertTrue(top3.contains(text(wizard, list.getChildAt(0), "op_code")));
        // Ranking rows are not masked, even for the free user.
        assertFalse(text(wizard, list.getChildAt(nNew), "op_hnam").contains("*"));
        // New-entry rows are 45 design units high and ranking rows are 90, both converted through
        // px.
        assertEquals(px(45), list.getChildAt(0).getLayoutParams().height);
        assertEquals(px(90), list.getChildAt(nNew).getLayoutParams().height);

        // the grid form: the new entries on top, the rest of the 734 units to the ranking under the line
        openScreen("DT052100");
        int key = wizard.getTopViewKey();
        axGridEx top = (axGridEx) wizard.getObject(key, "GRIDEX2");
        axGridEx bottom = (axGridEx) wizard.getObject(key, "GRIDEX1");
        // The layout checks below depend on the upper grid's 82-unit top margin having been
        // applied, so the wait covers it as well as both row counts.
        assertTrue(waitFor(() -> top.getRowCount() >= 1 && bottom.getRowCount() == 13
                && ((ViewGroup.MarginLayoutParams) top.getView().getLayoutParams()).topMargin == px(82), 5000));
        // The expected upper grid height is the 45-unit row height, truncated to int, times the
        // row count, plus 3; for example, rows of 90 px and 2 rows give 183.
        int height = (int) AxisLayout.sharedLayout().convertToHeight(45F) * top.getRowCount() + 3;
        assertEquals(height, top.getView().getLayoutParams().height);
        ViewGroup.MarginLayoutParams lower = (ViewGroup.MarginLayoutParams) bottom.getView().getLayoutParams();
        // The lower grid starts right under the upper one and fills the rest of the 734-unit area:
        // px(734) minus px(82) minus the upper height.
        assertEquals(px(82) + height, lower.topMargin);
        assertEquals(px(734) - px(82) - height, lower.height);
        // The divider label bx_line shares the lower grid's top margin.
        ViewGroup.MarginLayoutParams line = (ViewGroup.MarginLayoutParams) ((axis.form.objects.axLabel) wizard.getObject(key, "bx_line")).getView().getLayoutParams();
        assertEquals(px(82) + height, line.topMargin);
        // The upper grid's first cell reads "NEW", while the lower grid's first cell is rank "1".
        assertEquals("NEW", top.getItemData(0, 0));
        assertEquals("1", bottom.getItemData(0, 0));
    }

    private static int px(float design) {
        // Truncates to int, matching the cast the screen side uses, so the exact equality checks
        // hold.
        return (int) AxisLayout.sharedLayout().convertToHeight(design);
    }

    /** View key of the row's sub-form: the row is the view the item registered. */
    private static int key(View row) throws ReflectiveOperationException {
        // The row view is the DantaRankListItem itself, so its private m_nFormKey is read from the
        // row; getInt throws if the row is some other view.
        java.lang.reflect.Field field = DantaRankListItem.class.getDeclaredField("m_nFormKey");
        field.setAccessible(true);
        return field.getInt(row);
    }

    private static String text(AxisWizard wizard, View row, String name) throws ReflectiveOperationException {
        // The cast fails if the named object in the row's sub-form is not an axOutput.
        return ((axOutput) wizard.getObject(key(row), name)).getData();
    }
}
