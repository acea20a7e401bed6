/*
 * Supplies list rows from a list of DantaRankListInfo records. getCount reports the record count,
 * and getView either reuses a recycled row or builds a new DantaRankListItem for the record's
 * type, then pushes that record into it through setData. Each newly built row is also kept in
 * m_aryItem so that free() can close the form of every row made so far. setDataList swaps in a new
 * record list and tells the list to redraw.
 */
package axis.custom.DantaRank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import axis.custom.define.AxisFormInterface;

import java.util.ArrayList;

public class DantaRankListAdapter extends BaseAdapter
{
	private Context  				m_pContext      	= null;
	private AxisFormInterface 		m_pFormInterface 	= null;		
	private ArrayList<DantaRankListItem> m_aryItem		= null;
	private ArrayList<DantaRankListInfo>        
									m_aryInfo 		= null;

	public DantaRankListAdapter(Context pContext, AxisFormInterface pAxisForm)
	{
		m_pContext      	= pContext;
		m_pFormInterface 	= pAxisForm;

		m_aryInfo 		= new ArrayList<DantaRankListInfo>();
		m_aryItem		= new ArrayList<DantaRankListItem>();
	}

	public void free()
	{
		for (int i=0; i<m_aryItem.size(); i++)
			m_aryItem.get(i).free();
	}
	
	@Override
	public int getCount() 
	{
		return m_aryInfo.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		DantaRankListItem item = null;
		if (convertView == null) {
			// A new row starts at the type of the record it is first built for. A recycled row may
			// have been built for another type, and setData rebuilds it when the types differ.
			item = new DantaRankListItem(m_pContext, m_pFormInterface, m_aryInfo.get(position).nType);
			m_aryItem.add(item);					// for Removing
		} else {
			item = (DantaRankListItem)convertView;
		}
			
		item.setData(m_aryInfo.get(position));

		return item;
	}
	
	public void setDataList(ArrayList<DantaRankListInfo> aryInfo)
	{
		// The caller's list is stored by reference, so it is the same list that getCount and
		// getView read.
		m_aryInfo = aryInfo;

		notifyDataSetChanged();
	}
}
