/*
 * Feeds a list widget from a list of ListItemInfo records whose views are already built, so
 * getView hands back each record's stored view instead of inflating a view or reusing convertView.
 * setList swaps the backing list silently, while updateList swaps it and calls
 * notifyDataSetChanged so the widget redraws. clear empties the list in place without notifying,
 * and a null list reads as zero items.
 */
package axis.custom.list.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import axis.custom.list.InterestNewsItem;
import axis.custom.list.VODItem;

import java.util.List;

public class AxListAdapter extends BaseAdapter{
	private List<ListItemInfo> m_itemList = null;
	
	/**
	 * 현재 표시중인 리스트 항목을 모두 삭제한다.
	 */
	public void clear(){
		if(m_itemList != null && m_itemList.size() > 0){
			m_itemList.clear();
		}
	}
	@Override
	public int getCount() {
		return (m_itemList == null ? 0 : m_itemList.size());
	}
	@Override
	public Object getItem(int position) {
		// Positions at or past the end yield null rather than throwing.
		if(m_itemList != null && m_itemList.size() > position){
			return m_itemList.get(position);
		}
		return null;
	}	
	public List<ListItemInfo> getList() {
		return m_itemList;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		if(m_itemList != null && m_itemList.size() > position){
			// Each time a VOD or InterestNews row is shown, its stored view is cast to that item
			// class and its thumbnail is refreshed; views of other types are returned unchanged.
			View itemview = m_itemList.get(position).getView();
			switch (m_itemList.get(position).type) {
			case VOD:
				((VODItem)itemview).refreshThumbnail();
				break;
			case InterestNews:
				((InterestNewsItem)itemview).refreshThumbnail();
			default:
				break;
			}
			return m_itemList.get(position).getView();
		}
		return null;
	}
	public void setList(List<ListItemInfo> ItemList) {		
		m_itemList = null;
		m_itemList = ItemList;
	}
	public void updateList(List<ListItemInfo> ItemList) {		
		m_itemList = null;
		m_itemList = ItemList;
		notifyDataSetChanged();
	}
}
