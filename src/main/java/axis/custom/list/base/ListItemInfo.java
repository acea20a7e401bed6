/*
 * Pairs a prebuilt row View with its raw string data and an ItemType that tells the adapter how to
 * treat the view.
 */
package axis.custom.list.base;

import android.view.View;

public class ListItemInfo {
	/**
	 * The trailing comments give each constant's ordinal in declaration order, so reordering the
	 * constants shifts those numbers.
	 */
	public enum ItemType
	{
		Block,				//0, 테마주
		Sise,				//1, 시세랭킹
		InterestNews,		//2, 증권소식
		Form,				//3, 폼
		News,				//4, 속보, 기사
		InvestStrategy,		//5, 투자전략
		VOD,				//6, 동영상
		InfoNote,			//7
		TradeStrategy,		//8
		NetInfoNote,		//9, 법인자금
		Footer				//10
	}

	private View m_view;
	private String[] m_data;	
	public boolean bActionBar = false;
	public ItemType type;
	public ListItemCellInfo m_listItemCellInfo;

	public String[] getData() {
		return m_data;
	}
	public View getView() {
		return m_view;
	}
	public void setData(String[] arrData) {
		m_data = arrData;
	}
	public void setView(View v) {
		m_view = v;
	}
	@Override
	public String toString(){
		// Needs m_data set with at least two entries; a null or shorter array throws here.
		return "type ["+ type +"] view [" +m_view+ "] data [" + m_data[0] + ";" + m_data[1]+"]";
	}	
}
