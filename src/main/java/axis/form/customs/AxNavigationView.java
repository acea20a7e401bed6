/*
 * Builds a row of thumbnail images from a colon-separated property string and swaps one of them to
 * a selected image. The constructor parses m_Prop.m_data into count, gap, image names and start
 * position. It then builds a FrameLayout holding a centered horizontal LinearLayout with one
 * ImageView per counted item, and collects each ImageView in m_arrThumb. lu_setSelect walks that
 * list and sets every thumb to either the unselected or the selected image. Parsing must run
 * before the views are built, because the inner layout reads the count and gap while it constructs
 * itself.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class AxNavigationView extends AxisForm {

    // PROPERTY
	private static final String PROP_COUNT	 		= "Count";
	/**
	 * These keys are matched exactly, case-sensitive and untrimmed, against the left side of each
	 * Key=Value entry in the property string.
	 */
	private static final String PROP_THUMB_GAP	 	= "ThumbGap";
	private static final String PROP_THUMB_IMAGE 	= "ThumbImage";
	private static final String PROP_POS 			= "Pos";
	
    /**
     * Indexes into the comma-separated ThumbImage list: entry 0 is drawn for unselected thumbs and
     * entry 1 for the selected one.
     */
    private static final int THUMB_IMAGE_NONE	= 0;
    private static final int THUMB_IMAGE_SELECT	= 1;
	
    // VARIABLES
	private Context m_Context							= null;
    private fmProperties.foLayoutProperties m_Prop		= null;
    private Rect m_Rect									= null;
    private SubView m_pSubView							= null;
    /**
     * Filled by InView as it builds each thumb from left to right, so a list index equals the
     * position passed to lu_setSelect.
     */
    private ArrayList<ImageView> m_arrThumb				= null;
    private String []m_arrThumbImage					= null;
	
	private int m_nThumbGap = 0;
	private int m_nCount 	= 0;
	private int m_nPos 		= 0;
	
	//====================================================================================================================================//	
	// Constructor	
	//====================================================================================================================================//
	
    public AxNavigationView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
		super(context, prop, rect);
		m_Context = context;
    	m_Prop = prop;
		m_Rect = rect;
        // The list must exist before initializeSubView runs, since building the inner layout
        // appends every new ImageView to it.
        m_arrThumb = new ArrayList<ImageView>();
		// Parsing comes first because SubView's construction reads m_nCount and m_nThumbGap; if
		// these two calls were swapped, the count would still be 0 and no thumbs would be built.
		setProperties();
		initializeSubView();
	}

	//====================================================================================================================================//	
	// Private Functions
	//====================================================================================================================================//

	private Drawable getThumbDrawable(int nType) {
		// Looks up the name from the ThumbImage list under the images/ folder; a missing entry
		// passes an empty name on to axImageManager.
		return axImageManager.getImage(m_Context, "images/", getThumbImage(nType));
	}
	
	private String getThumbImage(int nType) {
		// Example: ThumbImage=a.png,b.png gives a.png for type 0 and b.png for type 1; with only
		// one name listed, type 1 falls through to the empty string.
		if(m_arrThumbImage != null && m_arrThumbImage.length > nType) return m_arrThumbImage[nType];
		return "";
	}
	
	private void initializeSubView() {	
		m_pSubView = new SubView(m_Context);
		// Applies the parsed Pos so the matching thumb starts with the selected image; a Pos
		// outside 0..Count-1 leaves every thumb unselected.
		lu_setSelect(m_nPos);
	}

	//====================================================================================================================================//	
	// axisObject
	//====================================================================================================================================//

	@Override
	public void free() {
    	// Only references are dropped here; afterwards lu_setSelect still records the index but
    	// returns early because the thumb list is null.
    	m_pSubView = null;
        if(m_arrThumb != null) {
            m_arrThumb.clear();
            m_arrThumb = null;
        }
        m_arrThumbImage = null;
	}
	
	@Override
	public void timeout(int id) {
		
	}
	
    //====================================================================================================================================//	
	// Common API
	//====================================================================================================================================//

	@Override
	public void refresh() {
	
	}
	
	@Override
	public void clear() {
		
	}
	
	@Override
	public void setFocus() {
		
	}
	
	@Override
	public View getView() {
		// Returns the outer FrameLayout built in the constructor, or null after free().
		return m_pSubView;
	}

	@Override
	public void setVisible(boolean bHidden) {
		
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void setEnable(boolean bVal) {
		
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setLayout(Rect rect, boolean bAll) {
		
	}

	// property
	@Override
	public void setRect(Rect rect) {
		
	}

	@Override
	public Rect getRect(boolean autoReleased) {
		return null;
	}

	@Override
	public void setBackColor(long lVal) {
		
	}
	
	@Override
	public long getBackColor() {
		return 0;
	}
	
	@Override
	public void setTextColor(long lVal) {
		
	}
	
	@Override
	public long getTextColor() {
		return 0;
	}
	
	@Override
	public void setGridHeader(String val) {
		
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
	public void setDomino() {
		
	}

	@Override
	public void setItemData(String value, int row, int col, boolean setQuery) {
		
	}

	@Override
	public void setAllData(String val) {
		
	}
	
	@Override
	public void setData(String val, boolean setQuery) {
		
	}
	
	@Override
	public void setData(byte[] val, int offset, int length) {
		
	}
	
	@Override
	public void pushData(String val) {
		
	}

	@Override
	public void pushItemData(String value, int row, int col) {
		
	}

	@Override
	public void pushObject(String name, ArrayList<AxisPush> data, AxisPush param)
	{
		
	}
	
	@Override
	public String getData() {
		return null;
	}

	@Override
	public int getColCount() {
		return 0;
	}
	
	@Override
	public int getRowCount() {
		return 0;
	}
	
	@Override
	public int getValidRowCount() {
		return 0;
	}
	
	@Override
	public String getItemData(int row, int col) {
		return null;
	}
	
	@Override
	public void remove(int nRow) {
		
	}

	@Override
	public void insert(int nRow, String values) {
		
	}
	
	@Override
	public void reload() {
		
	}
	
    //====================================================================================================================================//	
	// public functions
	//====================================================================================================================================//

	public void lu_setSelect(int nIndex) {
    	// The index is recorded before the empty check, so a call made while no thumbs exist still
    	// updates m_nPos.
    	m_nPos = nIndex; 
		if(m_arrThumb == null || m_arrThumb.size() < 1) return;
    	// Every thumb is reset on each call rather than only the old and new ones, so no record of
    	// the previous selection is needed; with 4 thumbs and nIndex 2, thumbs 0, 1 and 3 get
    	// image 0 and thumb 2 gets image 1.
    	for(int i = 0;i < m_arrThumb.size();i ++) {
    		ImageView view = m_arrThumb.get(i);
    		if(i == nIndex) { 
    			view.setImageDrawable(getThumbDrawable(THUMB_IMAGE_SELECT));
    		} else { 
    			view.setImageDrawable(getThumbDrawable(THUMB_IMAGE_NONE)); 
    		}
    	}
	}
	
	//====================================================================================================================================//	
	// property parsing
	//====================================================================================================================================//

	public void setProperties() {
		// All parsed values are reset first, so a missing key or an empty property string leaves
		// no images, gap 0, count 0 and position 0.
		m_arrThumbImage = null;
		m_nThumbGap 	= 0;
		m_nCount 		= 0;
		m_nPos 			= 0;
		if(m_Prop == null) return;
		String text 	= m_Prop.m_data;
		if(text == null || text.length() < 1) return;
		// The expected form is Key=Value entries joined by colons, e.g.
		// Count=3:ThumbGap=6:ThumbImage=a.png,b.png:Pos=1.
		String []arrStr = text.split(":");
		if(arrStr == null || arrStr.length < 1) return;
		String []arrValue = null;
		try
		{
			for(int i = 0;i < arrStr.length;i ++) {
				arrValue = arrStr[i].split("=");
				// Entries without an equals sign are skipped; where there is more than one, only
				// the text between the first and second is used.
				if(arrValue == null || arrValue.length < 2) continue; 
				if(arrValue[0].equals(PROP_THUMB_IMAGE)) {
					if(arrValue[1] == null) continue;
					// Names are split on commas without trimming each piece, so a space after a
					// comma stays part of the next name.
					m_arrThumbImage = arrValue[1].trim().split(",");
				} else if(arrValue[0].equals(PROP_THUMB_GAP)) {
					if(arrValue[1] == null) continue;
					m_nThumbGap = Integer.parseInt(arrValue[1].trim());
				} else if(arrValue[0].equals(PROP_COUNT)) {
					if(arrValue[1] == null) continue;
					m_nCount = Integer.parseInt(arrValue[1].trim());
				} else if(arrValue[0].equals(PROP_POS)) {
					if(arrValue[1] == null) continue;
					m_nPos = Integer.parseInt(arrValue[1].trim());
				}
			}
		}
		catch(NumberFormatException e){
			// A bad number ends the whole loop: for Count=3:Pos=x:ThumbGap=6, Count becomes 3, Pos
			// stays 0 and ThumbGap is never read.
			e.printStackTrace();
		}
	}

	//====================================================================================================================================//	
	// Thumb View
	//====================================================================================================================================//
	
	private class InView extends LinearLayout {
		
		public InView(Context context) {
			super(context);
			initView();
		}
		
		private void initView() {
			this.setBackgroundColor(Color.TRANSPARENT);
			// Filling the SubView with gravity CENTER keeps the row of thumbs in the middle,
			// whatever their total width.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.setLayoutParams(param);
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setGravity(Gravity.CENTER);
			// Every thumb except the last gets side padding; a Count of 0 or less creates none,
			// and lu_setSelect then returns early.
			for(int i = 0;i < m_nCount;i ++) {
				if(i < (m_nCount - 1)) {
					makeThumb(true);
				} else {
					makeThumb(false);
				}
			}
		}
		
		private void makeThumb(boolean bMargin) {
			ImageView imgView = null;
			LinearLayout.LayoutParams lpImage = null;
			imgView = new ImageView(m_Context);
			imgView.setImageDrawable(getThumbDrawable(THUMB_IMAGE_NONE));
			// Each thumb has a fixed size of 25 by 10 layout units, converted through AxisLayout,
			// regardless of the image's own size.
			lpImage = new LinearLayout.LayoutParams((int)(AxisLayout.sharedLayout().convertToWidth(25.0f)), 
					(int)(AxisLayout.sharedLayout().convertToHeight(10.0f)));
			imgView.setLayoutParams(lpImage);
			if(bMargin) {
				// The gap is converted, truncated to int and then divided by 3 for each side, so a
				// converted gap of 31.5 becomes 31 and gives 10 pixels left and right. Because
				// this is padding, it shrinks the image area inside the fixed size.
				imgView.setPadding((int)AxisLayout.sharedLayout().convertToWidth(m_nThumbGap) / 3, 
									0, (int)AxisLayout.sharedLayout().convertToWidth(m_nThumbGap) / 3, 0);
			}
			// Adding to m_arrThumb in creation order keeps list indexes aligned with on-screen
			// positions.
			m_arrThumb.add(imgView);
			this.addView(imgView);
		}	
    }
	
	//====================================================================================================================================//	
	// Sub Views
	//====================================================================================================================================//
	
	private class SubView extends FrameLayout {
		
		public SubView(Context context) {
			super(context);
			initView();
		}

		private void initView() {
			this.setBackgroundColor(Color.TRANSPARENT);
	    	// Sized to the form rect, but only the rect's top is applied as an offset; the left
	    	// edge stays at 0 within the parent.
	    	FrameLayout.LayoutParams lpBody = new FrameLayout.LayoutParams(m_Rect.width(), 
					m_Rect.height(), Gravity.TOP | Gravity.LEFT);
	    	lpBody.setMargins(0, m_Rect.top, 0, 0); 
	    	this.setLayoutParams(lpBody);
			InView view = new InView(m_Context);
			this.addView(view);
		}
	}
}
