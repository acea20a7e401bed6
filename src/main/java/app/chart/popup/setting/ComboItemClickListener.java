/*
 * Handles a dropdown row click: selects that row's index on the owning combo box, notifies its
 * listener with the owner's selection field, then collapses it.
 */
package app.chart.popup.setting;

import android.view.View;

class ComboItemClickListener implements View.OnClickListener
{
	final ComboItemView item;
	
	ComboItemClickListener(ComboItemView owner)
	{
		item = owner;
	}

	@Override
	public void onClick(View v) 
	{
		item.owner.setIndex(item.index);
		item.owner.listener.onHighlight(item.owner.selection);
		item.owner.collapse();
	}
}
