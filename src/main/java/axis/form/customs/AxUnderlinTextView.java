/*
 * Draws one line of text with an underline under it, as a form control. The constructor makes the
 * two paints and an empty frame layout, then reads the layout properties into the underline's
 * width and color and the text paint's size, color and typeface. A drawing view is created and
 * attached to the frame only when lu_setText gets non-empty text. DrawView's onDraw reads the
 * outer instance's text, paints, rect and font size directly, so they are shared state. getView
 * hands the frame layout to the host form.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

/**
 * A form control whose visible part is m_pFrameLayout; most of the other AxisForm overrides here
 * return zero, false or null, or do nothing.
 */
public class AxUnderlinTextView extends AxisForm {
    private Context m_pContext = null;
    /**
     * Bounds passed at construction; onDraw uses only its width, as the width of the text box.
     */
    private Rect m_rtRect = null;
    private subFrameLayout m_pFrameLayout = null;
    private DrawView m_pDrawView = null;
    private Paint m_paintUnderline = null;
    private Paint m_paintText = null;
    private String m_strText = null;
    /**
     * Font size in points as given by props; onDraw turns it into the text box height with
     * convertToHeight.
     */
    private int m_nFontSize = 0;

    /**
     * The paints and frame layout must exist before setProperty runs, because setProperty writes
     * into both paints.
     */
    public AxUnderlinTextView(Context context, fmProperties.foLayoutProperties props, Rect rect) {
        super(context, props, rect);
        m_pContext = context;
        m_rtRect = rect;
        m_paintUnderline = new Paint();
        m_paintText = new Paint();
        m_pFrameLayout = new AxUnderlinTextView.subFrameLayout(m_pContext);

        setProperty(props);
    }

    @Override
    public void clear() {

    }

    @Override
    public void free() {
        // After this, getView returns null.
        m_pFrameLayout = null;
        m_rtRect = null;
        m_pDrawView = null;
    }

    /**
     * Inner (non-static) class, so setData can assign the outer m_pDrawView and read m_pContext.
     */
    private class subFrameLayout extends FrameLayout {
        public subFrameLayout(@NonNull Context context) {
            super(context);
        }

        /**
         * Each call makes a new DrawView and adds it, so views added by earlier calls stay in the
         * layout as children.
         */
        private void setData() {
            m_pDrawView = new AxUnderlinTextView.DrawView(m_pContext);
            this.addView(m_pDrawView);
        }
    }

    private class DrawView extends View {
        public DrawView(Context context) {
            super(context);

            // Schedules a redraw as soon as the view is built, so onDraw runs once it is attached.
            postInvalidate();
        }

        @Override
        protected void onDraw(final Canvas canvas) {
            // Nothing is drawn when the text is empty.
            if (m_strText.equals("") || m_strText == null)
                return;

            // The text is laid out in a box at the view's origin, as wide as the rect and as tall
            // as the converted font size.
            ObjectUtils.drawText(canvas, m_paintText, m_strText, 0, 0,
                    m_rtRect.width(), AxisLayout.sharedLayout().convertToHeight(m_nFontSize),
                    0.f, 1, 3, true);

            Paint.FontMetrics fontMetrics = m_paintText.getFontMetrics();

            // underline sits just above the bottom of the text line
            float fWidth = m_paintText.measureText(m_strText);
            // fontMetrics.top is negative, so bottom - top + leading is the full line height; for
            // example top -30, bottom 8, leading 0 gives 38, and if convertToHeight(5) yields 5
            // the line is at y = 33.
            float fHeight = Math.abs(fontMetrics.bottom - fontMetrics.top + fontMetrics.leading) - AxisLayout.sharedLayout().convertToHeight(5.0f);

            // The line runs from x = 0 to the measured text width, so its length follows the text
            // rather than the view.
            canvas.drawLine(0, fHeight, fWidth, fHeight, m_paintUnderline);
        }
    }

    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public int getColCount() {
        return 0;
    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public String getGridHeader() {
        return null;
    }

    @Override
    public int getGridHeaderLength() {
        return 0;
    }

    @Override
    public String getItemData(int row, int col) {
        return null;
    }

    @Override
    public Rect getRect(boolean view) {
        return null;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public int getValidRowCount() {
        return 0;
    }

    @Override
    public View getView() {
        return m_pFrameLayout;
    }

    @Override
    public void insert(int row, String text) {

    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void pushData(String string) {

    }

    @Override
    public void pushItemData(String string, int row, int col) {

    }

    @Override
    public void pushObject(String fmName, ArrayList<AxisPush> targets, AxisPush exclusion) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void reload() {

    }

    @Override
    public void remove(int row) {

    }

    @Override
    public void setAllData(String text) {

    }

    @Override
    public void setBackColor(long backColor) {

    }

    @Override
    public void setData(String text, boolean view) {

    }

    @Override
    public void setData(byte[] data, int dataType, int datalen) {

    }

    @Override
    public void setDomino() {

    }

    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public void setFocus() {

    }

    @Override
    public void setGridHeader(String source) {

    }

    @Override
    public void setItemData(String text, int row, int col, boolean ciphered) {

    }

    @Override
    public void setLayout(Rect rect, boolean view) {

    }

    @Override
    public void setRect(Rect rect) {

    }

    @Override
    public void setTextColor(long textColor) {

    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public void timeout(int timerId) {

    }

    private String lu_getText() {
        return m_strText;
    }

    /**
     * An empty string leaves the state unchanged; other text is trimmed, so "  abc " is drawn as
     * "abc", while all-space input trims to "" and draws nothing.
     */
    public void lu_setText(String text) {
        if (text.equals("")) {
            return;
        }
        m_strText = text.trim();

        // Creates and attaches the drawing view that will paint m_strText.
        m_pFrameLayout.setData();
    }

    private void setProperty(fmProperties.foLayoutProperties props) {
        // m_data holds "key=value" pairs separated by ':'
        if (props.m_data != null && props.m_data.length() > 0) {
            // For example, "LineThick=2:LineColor=5" sets the stroke to convertToWidth(2) and the
            // color to AxisColor.getColor(5); keys other than these two are ignored.
            String[] _data = props.m_data.split(":");
            for (int i = 0; i < _data.length; i++) {
                String[] __data = _data[i].split("=");
                if (__data[0].equals("LineThick")) {
                    if (__data.length > 1 && __data[1] != null) {
                        // A value that is not an integer makes Integer.parseInt throw
                        // NumberFormatException.
                        int nThick = Integer.parseInt(__data[1]);
                        m_paintUnderline.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth((float) nThick));
                    } else {
                        // A bare "LineThick" with no value gives a width of one converted unit.
                        m_paintUnderline.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth((float) 1));
                    }
                } else if (__data[0].equals("LineColor")) {
                    if (__data.length > 1 && __data[1] != null) {

                        int nColor = Integer.parseInt(__data[1]);
                        m_paintUnderline.setColor((int) AxisColor.getColor(nColor));
                    } else {
                        // A bare "LineColor" falls back to the text color, so the underline
                        // matches the text.
                        m_paintUnderline.setColor((int) AxisColor.getColor(props.m_textColor));
                    }
                }
            }
        }

        // The text paint is set up with or without m_data; null or empty m_data leaves the
        // underline's width and color at their defaults.
        m_nFontSize = props.m_fontSize;
        m_paintText.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(props.m_fontSize));
        m_paintText.setColor((int) AxisColor.getColor(props.m_textColor));
        m_paintText.setAntiAlias(true);
        m_paintText.setLinearText(true);
        m_paintUnderline.setAntiAlias(true);
        // Both branches call getFont with the same arguments, so the typeface comes from getFont
        // whatever the style value is.
        if (props.m_fontStyle == 3) {
            Typeface boldItalic = AxisFont.getInstance().getFont(props.m_fontName,
                    props.m_fontStyle, Typeface.NORMAL);
            m_paintText.setTypeface(boldItalic);
        } else {
            Typeface normal = AxisFont.getInstance().getFont(props.m_fontName,
                    props.m_fontStyle, Typeface.NORMAL);
            m_paintText.setTypeface(normal);
        }
    }

}
