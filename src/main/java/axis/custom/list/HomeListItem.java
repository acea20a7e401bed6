/*
 * Builds one fixed-size list row showing a stock's name, current price, change rate, foreign and
 * organ state texts, a strength image block and a bottom divider line. The constructor sizes the
 * row, creates and stacks the child components, then fills them through updateInfo without push.
 * Callers later pass new ListItemCellInfo objects to updateInfo, with push true for live updates
 * so the price goes through pushData. updateInfo picks what to show from m_strAstro, the
 * cindy_mode string and the code type from AxCodeObj. Depending on these, it either masks fields
 * with **** or sets an image whose name is built from the short strength string.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.list.base.ListItemCellInfo;
import axis.form.customs.AxCodeObj;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class HomeListItem extends FrameLayout
{
    /**
     * All sizes and positions are design units of a 540 by 90 row, converted through AxisLayout,
     * so every rectangle below scales with the row itself.
     */
    public final int ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
    public final int ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(90);
    private ListItemCellInfo m_cellInfo = null;
    /** 폰트크기 */
    private final int    CURR_FONTSIZE = 32, TOP_FONTSIZE=26, BOTTOM_FONTSIZE=21, STATE_FONTSIZE=25;

    /** 이미지 관련 값 */
    private final int BLOCK_IMG_TOP = (int)AxisLayout.sharedLayout().convertToHeight(18);
    private final int BLOCK_IMG_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(460);
    private final int BLOCK_IMG_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(65);
    private final int BLOCK_IMG_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(50);
    /**
     * Each rectangle is built from the fields declared just above it; Java rejects a forward
     * reference to a field in an initializer, so the coordinate fields must stay ahead of the Rect
     * that uses them.
     */
    private final Rect BLOCK_RECT = new Rect
            (
                    BLOCK_IMG_LEFT,
                    BLOCK_IMG_TOP,
                    BLOCK_IMG_LEFT + BLOCK_IMG_WIDTH,
                    BLOCK_IMG_TOP + BLOCK_IMG_HEIGHT
            );

    /** 종목명 */
    private final int NAME_TOP = (int)AxisLayout.sharedLayout().convertToHeight(30);
    private final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20);
    private final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(150);
    private final int NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
    private final Rect NAME_RECT = new Rect
            (
                    NAME_LEFT,
                    NAME_TOP,
                    NAME_LEFT + NAME_WIDTH,
                    NAME_TOP + NAME_HEIGHT
            );


    /** 가격 */
    private final int CURR_TOP = (int)AxisLayout.sharedLayout().convertToHeight(18);
    private final int CURR_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(155);
    private final int CURR_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(130);
    private final int CURR_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
    private final Rect CURR_RECT = new Rect
            (
                    CURR_LEFT,
                    CURR_TOP,
                    CURR_LEFT + CURR_WIDTH,
                    CURR_TOP + CURR_HEIGHT
            );


    /** 등락률 */
    private final int RATE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(50);
    private final int RATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(155);
    private final int RATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(130);
    private final int RATE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(25);
    private final Rect RATE_RECT = new Rect
            (
                    RATE_LEFT,
                    RATE_TOP,
                    RATE_LEFT + RATE_WIDTH,
                    RATE_TOP + RATE_HEIGHT
            );

    /** 외인 */
    private final int FOREIGN_TOP = (int)AxisLayout.sharedLayout().convertToHeight(18);
    private final int FOREIGN_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(300);
    private final int FOREIGN_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(160);
    private final int FOREIGN_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(28);
    private final Rect FOREIGN_RECT = new Rect
            (
                    FOREIGN_LEFT,
                    FOREIGN_TOP,
                    FOREIGN_LEFT + FOREIGN_WIDTH,
                    FOREIGN_TOP + FOREIGN_HEIGHT
            );


    /** 기관 */
    private final int ORGAN_TOP = (int)AxisLayout.sharedLayout().convertToHeight(48);
    private final int ORGAN_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(300);
    private final int ORGAN_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(160);
    private final int ORGAN_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(28);
    private final Rect ORGAN_RECT = new Rect
            (
                    ORGAN_LEFT,
                    ORGAN_TOP,
                    ORGAN_LEFT + ORGAN_WIDTH,
                    ORGAN_TOP + ORGAN_HEIGHT
            );

    /**
     * At 89 with height 1, the divider fills the last unit of the 90-unit row.
     */
    private final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(89);
    private final int DIVIDER_LINE_LEFT = 0;
    private final int DIVIDER_LINE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
    private final int DIVIDER_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(1);
    private final Rect DIVIDER_LINE_RECT = new Rect
            (
                    DIVIDER_LINE_LEFT,
                    DIVIDER_LINE_TOP,
                    DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH,
                    DIVIDER_LINE_TOP + DIVIDER_LINE_HEIGHT
            );

    /**
     * Given to every output; both labels are created with a null margin instead.
     */
    private final String DEFAULT_MARGIN     = "2,2,2,2";

    // outside value
    private Context m_context = null;

    // inside value
    // Components
    private axOutput m_opName = null;
    private axOutput m_opCurr = null;
    private axOutput m_opRate = null;
    private axOutput m_opForeignState = null;
    private axOutput m_opOrganState = null;
    private axLabel	  m_lblock = null;
    private axLabel m_lbLine = null;

    private int		BLACK_COLOR = (int) AxisColor.getColor(121);
    private int		EQUAL_COLOR = (int) AxisColor.getColor(7);
    private int		UP_COLOR 	= (int) AxisColor.getColor(5);
    private int		UP_COLOR2 	= (int) AxisColor.getColor(133);
    private int		DOWN_COLOR	= (int) AxisColor.getColor(6);
    /**
     * Stored as the paint color of every label made by makeLabel.
     */
    private int		m_nLineColor 	= 15;

    public HomeListItem(Context context, ListItemCellInfo cellInfo, String cindy_mode) {
        super(context);
        m_context = context;

        setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
        m_cellInfo = cellInfo;

        initializeItems();
        // initializeItems has to come first, since updateInfo writes into the components it
        // creates.
        updateInfo(m_cellInfo, false, cindy_mode);
    }

    /**
     * Maps a strength string to an image file name, or "" when no image applies. Character 0 picks
     * the category, character 2 the direction, character 3 is appended verbatim, and character 1
     * is ignored. For example, "1 +2" gives img_danta1_1_2.png and "30 5" gives
     * img_danta3_0_5.png.
     */
    private String getStrengthImage(String str) {

        String       Category      = "";
        String       Direction     = "";

        // 강도값이 4자리보다 짧으면 이미지 없음
        if(str.length() < 4)
            return "";

        String work1 = str.substring(0,1);//강도
        String work2 = str.substring(2,3);//방향
        String work3 = str.substring(3,4);//형태

        // Any first character outside these eight leaves Category empty, and the method then
        // returns "".
        if(work1.equals("1") || work1.equals("2") || work1.equals("+"))
            Category = "1";
        else if(work1.equals("4") || work1.equals("5") || work1.equals("-"))
            Category = "4";
        else if(work1.equals("3") || work1.equals("0") )
            Category = "3";

        // A blank third character maps to direction 0; any other character leaves Direction empty
        // and yields "".
        if(work2.equals("+"))
            Direction = "1";
        else if(work2.equals("-"))
            Direction = "2";
        else if(work2.trim().equals(""))
            Direction = "0";

        if(Category.equals("") || Direction.equals(""))
            return "";
        else {

            return "img_danta" + Category + "_" + Direction + "_" + work3 + ".png";
        }
    }

    private void initializeItems()
    {
        // Only the name output passes dataUseRect true, so its up and down colors both stay
        // BLACK_COLOR. Only the price output blinks, and only the rate output has a postfix, 0%.
        m_opName     		= makeOutput(NAME_RECT,   	TOP_FONTSIZE,       3,    0L,    0L, 		1, 	null, 		DEFAULT_MARGIN, 0, 		BLACK_COLOR,  false, true, false);
        m_opCurr 	    	= makeOutput(CURR_RECT,   	CURR_FONTSIZE,       3,    65L,  32L, 		2, 	null, 		DEFAULT_MARGIN, 0, 		EQUAL_COLOR, true, false, true);
        m_opRate		 	= makeOutput(RATE_RECT,   BOTTOM_FONTSIZE, 	3, 	64L,  64L,     				2, 	"0%", 		DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false,false);
        m_opForeignState	= makeOutput(FOREIGN_RECT,      STATE_FONTSIZE,     3, 	64L,  32L,        0,       null,       DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, false);
        m_opOrganState		= makeOutput(ORGAN_RECT, 		STATE_FONTSIZE,     3, 	64L,  32L,        0,       null,       DEFAULT_MARGIN, 0, EQUAL_COLOR, true, false, false);
        m_lblock = makeLabel(BLOCK_RECT, "", 26, BLACK_COLOR, 0, null, null, 2);
        m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", 21, (int) AxisColor.getColor(5), 2, null, null, 2);
        // FrameLayout draws children in add order, so the divider added last draws over anything
        // beneath it.
        addView(m_opName.getView());
        addView(m_opCurr.getView());
        addView(m_opRate.getView());
        addView(m_opForeignState.getView());
        addView(m_opOrganState.getView());
        addView(m_lblock.getView());
        addView(m_lbLine.getView());

        // The block label stays hidden with no background until updateInfo shows it.
        m_lblock.setVisible(false);
        m_lblock.setBackColor(0);
    }

    private axLabel makeLabel(Rect rect, String defaultText, int lbSize, int lbColor,
                              int align, String margin, String image,int fontalign) {

        fmProperties.foLayoutProperties property = new fmProperties.foLayoutProperties();

        // fontalign is ORed with 0x800 and 2, the same bits makeOutput sets when nameUseRect is
        // true.
        property.m_properties 	= ( fontalign | 0x800 | 2 );
        property.m_rect 		= rect;
        property.m_fontSize 	= lbSize;
        property.m_fontStyle	= 3;
        property.m_dataAlignment 	= align;
        property.m_textColor 		= lbColor;
        property.m_alpha 			= 100;
        property.m_paintColor 		= (long)m_nLineColor;
        property.m_data 			= defaultText;
        property.m_Margin 			= margin;
        property.m_backImage		= image;
        return new axLabel(m_context, property, rect);
    }

    private axOutput makeOutput(Rect rect, int fontSize, int style, long fontAlign, long dataType,
                                int align, String postfix, String margin, long format, long textColor,
                                boolean nameUseRect, boolean dataUseRect, boolean isBlink) {

        fmProperties.foLayoutProperties property = new fmProperties.foLayoutProperties();

        // Base properties are 2, widened with 0x800 only when nameUseRect is set.
        property.m_properties       = 2L;
        property.m_subAttribute     = 65536L;

        if(nameUseRect) {

            property.m_properties = (2L | 0x800L);
        }

        // Blinking also sets a paint color of 5 for the blink.
        if(isBlink) {
            property.m_blinkStyle = 1;
            property.m_bPaintColor = 5L;
        }

        property.m_rect 			= rect;
        property.m_fontSize 		= fontSize;
        property.m_fontStyle		= style;
        property.m_attribute 		= fontAlign;
        property.m_subAttribute 	= dataType;
        property.m_editFormat		= postfix;
        property.m_dataAlignment 	= align;
        property.m_textColor		= textColor;
        // With dataUseRect, up and down colors equal textColor, so a rising or falling value keeps
        // one color; otherwise UP_COLOR and DOWN_COLOR apply.
        property.m_upColor			= (dataUseRect) ? textColor :UP_COLOR;
        property.m_downColor		= (dataUseRect)? textColor : DOWN_COLOR;
        // The format argument is stored as the paint color; every call in initializeItems passes
        // 0.
        property.m_paintColor 		= format;
        property.m_Margin			= margin;

        return new axOutput(m_context, property, rect);
    }

    /**
     * Releases all seven child components created in initializeItems.
     */
    public void free() {
        m_opName.free();
        m_opCurr.free();
        m_opRate.free();
        m_opForeignState.free();
        m_opOrganState.free();
        m_lblock.free();
        m_lbLine.free();
    }

    public String getCode() {
        return m_cellInfo.m_strCode;
    }

    public ListItemCellInfo getInfo() {
        return m_cellInfo;
    }

    public String getRTSCode() {
        return m_cellInfo.m_strRTSCode;
    }

    /**
     * 항목 정보를 갱신한다. push 이면 현재가를 pushData 로 반영한다.
     */
    public void updateInfo(ListItemCellInfo related, boolean push, String cindy_mode)   {

        // A cell with a null code is ignored, and the row keeps showing its previous stock.
        if(null == related.m_strCode )
            return;

        m_cellInfo 	= null;
        m_cellInfo 	= related;

        m_opName.setData(m_cellInfo.m_strCodeName, true);
        m_opRate.setData(m_cellInfo.m_strRate, true);
        // A push update routes the price through pushData; the constructor's first fill and other
        // non-push updates use setData.
        if (push) {
            m_opCurr.pushData(m_cellInfo.m_strCurrent);
        } else {
            m_opCurr.setData(m_cellInfo.m_strCurrent, true);
        }

        // A row reused for another stock drops the previous stock's strength image first.
        m_lblock.setBackColor(0);

        // The m_strAstro "1" case masks data: cindy_mode "2" or "3" keeps the strength image, and
        // every other mode shows **** in the block instead.
        if (related.m_strAstro.equals("1")) {
            if(cindy_mode.equals("2") || cindy_mode.equals("3"))
            {
                // On push, the real name, rate and price written just above are replaced with
                // ****; a non-push update leaves them visible.
                if(push)
                {
                    m_opName.pushData("****");
                    m_opRate.pushData("****");
                    m_opCurr.pushData("****");
                }

                String imgPath = "";
                // Trimmed before getStrengthImage, so its 4-character check does not count leading
                // or trailing spaces.
                String temp = related.m_strShortStrength.trim(); // 공백 제거
                imgPath = getStrengthImage(temp);

                // An empty path leaves the label without an image.
                if(!imgPath.equals("")) {
                    m_lblock.lu_setimage(imgPath);
                }
            }
            else
            {
                m_lblock.lu_settext("****");
                // Masks the state texts inside the held cell info, which the state outputs display
                // at the end of this method.
                if(push)
                {
                    m_cellInfo.m_strForeignState = "****";
                    m_cellInfo.m_strOrganState = "****";
                }
            }
        }
        else
        {
            int codeType = AxCodeObj.getInstance().
                    getCodeType(related.m_strCode);

            // For code type 1, an empty strength string simply yields no image, and the state
            // texts pass through unchanged.
            if( codeType == 1)
            {
                String imgPath;

                imgPath = getStrengthImage(related.m_strShortStrength.trim());

                if(!imgPath.equals("")) {
                    m_lblock.lu_setimage(imgPath);
                }
            }
            else
            {
                // 애스트로가 아닌 정상 데이터, 강도값이 없으면 빈화면 표시 되게
                if(related.m_strShortStrength.equals("")) {
                    // related is the same object as m_cellInfo here, so clearing it blanks both
                    // state outputs and also changes the caller's object.
                    related.m_strForeignState 	= "";
                    related.m_strShortStrength 	= "";
                    related.m_strOrganState 	= "";
                }
                else {
                    String imgPath;
                    imgPath = getStrengthImage(related.m_strShortStrength.trim());
                    if(!imgPath.equals("")) {
                        m_lblock.lu_setimage(imgPath);
                    }
                }
            }
        }
        // State texts are read from m_cellInfo after all branches, so any masking or clearing
        // above is what appears.
        m_opForeignState.setData(m_cellInfo.m_strForeignState, true);
        m_opOrganState.setData(m_cellInfo.m_strOrganState, true);
        // The block label becomes visible after every update that passes the null-code check,
        // whether or not an image or text was set in this call.
        m_lblock.setVisible(true);
    }

}
