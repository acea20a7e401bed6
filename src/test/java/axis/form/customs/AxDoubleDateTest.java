package axis.form.customs;

import static kr.co.cyvero.dantatrading.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import axis.common.fmProperties;
import axis.core.define.AxisWizard;
import axis.form.customs.date.RichWheelDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The form controls of DT160200: the date range picker, the progress bar, the underlined text and the list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AxDoubleDateTest {
    static final String FREE = "0C6F3A52-8E4B-4D7A-9B21-3F5E7A1C0001";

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
    public void theDateRangeIsSetFromThePickerTheBarAndTheUnderlineDrawAndTheListListsRows() throws Exception {
        device(FREE, "01012345678");
        AxisWizard wizard = wizard(launch(15000));
        openScreen("DT160200");
        int key = wizard.getTopViewKey();
        settle();

        // date range: set by the script, then from the picker's "1개월" period
        AxDoubleDate date = (AxDoubleDate) wizard.getObject(key, "ctDate");
        date.lu_setDayDate("2026010120261231");
        assertEquals("20260101", date.lu_getStartDate());
        assertEquals("20261231", date.lu_getEndDate());
        // a single date is not a range: the dates stay as they are
        date.lu_setDayDate("20260301");
        assertEquals("20260101", date.lu_getStartDate());
        assertEquals("20261231", date.lu_getEndDate());
        date.lu_showPicker();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<View> views = views(dialog.getWindow().getDecorView());
        button(views, "1개월").performClick();
        button(views, "확   인").performClick();
        Calendar cal = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
        cal.add(Calendar.MONTH, -1);
        String monthAgo = new SimpleDateFormat("yyyyMM").format(cal.getTime()) + today.substring(6);
        assertEquals(monthAgo + today, date.getData());
        assertEquals(monthAgo, date.lu_getStartDate());
        assertEquals(today, date.lu_getEndDate());
        assertTrue(!dialog.isShowing());

        // a start after the end: nothing in the code checks the order, the range is taken as picked
        date.lu_showPicker();
        RichWheelDatePicker start = null;
        for (View view : views(dialog.getWindow().getDecorView()))
            if (view instanceof RichWheelDatePicker && start == null)
                start = (RichWheelDatePicker) view;
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        start.setYear(nextYear);
        button(views(dialog.getWindow().getDecorView()), "확   인").performClick();
        assertEquals(nextYear + monthAgo.substring(4), date.lu_getStartDate());
        assertTrue(date.lu_getStartDate().compareTo(date.lu_getEndDate()) > 0);

        // progress bar: Max 10 in the form, 10 steps; lu_setProgress(2) draws 3 steps
        AxProgressBar progress = (AxProgressBar) wizard.getObject(key, "ctProgress");
        progress.lu_setProgress(2);
        Bitmap bar = draw(progress.getView());
        int step = bar.getWidth() / 10;
        assertNotEquals(bar.getPixel(step * 3 - 2, bar.getHeight() / 2), bar.getPixel(step * 3 + 2, bar.getHeight() / 2));
        assertEquals(bar.getPixel(1, bar.getHeight() / 2), bar.getPixel(step * 3 - 2, bar.getHeight() / 2));

        // underlined text (line thickness and colour from the form) - a line from the left edge under the text
        AxUnderlinTextView name = (AxUnderlinTextView) wizard.getObject(key, "ctName");
        name.lu_setText("삼성전자");
        Bitmap text = draw(name.getView());
        boolean lineDrawn = false;
        for (int y = 0; y < text.getHeight() && !lineDrawn; y++) {
            int x = 0;
            while (x < text.getWidth() && Color.alpha(text.getPixel(x, y)) > 0)
                x++;
            lineDrawn = x >= 20;
        }
        assertTrue(lineDrawn);
        // the same text in a view whose form line gives no underline keys: the same font, so as long a line
        fmProperties.foLayoutProperties noKeys = new fmProperties.foLayoutProperties();
        noKeys.m_fontSize = name.getProperties().m_fontSize;
        noKeys.m_textColor = name.getProperties().m_textColor;
        AxUnderlinTextView plain = new AxUnderlinTextView(name.getView().getContext(), noKeys, new Rect(0, 0, text.getWidth(), text.getHeight()));
        plain.lu_setText("삼성전자");
        plain.getView().layout(0, 0, text.getWidth(), text.getHeight());
        assertEquals(lineLength(text), lineLength(draw(plain.getView())), 1);

        // list: rows of two cells, each cell a DT160210 form showing its data
        AxList list = (AxList) wizard.getObject(key, "ctList");
        list.setAllData("삼성전자\tSK하이닉스\n현대차\tLG전자\n카카오");
        settle();
        assertEquals(3, list.getRowCount());
        assertEquals("LG전자", list.getItemData(1, 1));
        GridView grid = (GridView) list.getView();
        assertEquals(6, grid.getAdapter().getCount());
        assertTrue(waitFor(() -> texts(grid).size() >= 5, 5000));
        assertEquals("삼성전자", texts(grid).get(0));
        assertTrue(texts(grid).contains("카카오"));
        // a missing cell of an earlier row is set in that row, the last row keeps its cells
        list.setAllData("삼성전자\n현대차\tLG전자");
        list.setItemData("SK하이닉스", 0, 1, true);
        assertEquals("SK하이닉스", list.getItemData(0, 1));
        assertEquals("LG전자", list.getItemData(1, 1));
    }

    private static Bitmap draw(View view) {
        // laid out at its size first: a child added since the last frame has no size yet
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The longest run of drawn pixels from the left edge in any row: the underline's length. */
    private static int lineLength(Bitmap bitmap) {
        int longest = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            int x = 0;
            while (x < bitmap.getWidth() && Color.alpha(bitmap.getPixel(x, y)) > 0)
                x++;
            longest = Math.max(longest, x);
        }
        return longest;
    }

    private static List<View> views(View root) {
        List<View> all = new ArrayList<View>();
        all.add(root);
        for (int i = 0; i < all.size(); i++)
            if (all.get(i) instanceof ViewGroup)
                for (int c = 0; c < ((ViewGroup) all.get(i)).getChildCount(); c++)
                    all.add(((ViewGroup) all.get(i)).getChildAt(c));
        return all;
    }

    private static Button button(List<View> views, String text) {
        for (View view : views)
            if (view instanceof Button && text.equals(((Button) view).getText().toString()))
                return (Button) view;
        throw new AssertionError("no button " + text);
    }

    private static List<String> texts(GridView grid) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++)
            for (View view : views(grid.getChildAt(i)))
                if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                    texts.add(((TextView) view).getText().toString());
        return texts;
    }
}
