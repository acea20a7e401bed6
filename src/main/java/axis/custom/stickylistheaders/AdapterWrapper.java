/*
 * Adapts a StickyListHeadersAdapter to BaseAdapter by passing the count, items, ids and row views
 * straight through to it, so the wrapper adds no rows of its own.
 */
package axis.custom.stickylistheaders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Wraps a StickyListHeadersAdapter: every row call goes to the wrapped adapter.
 */
class AdapterWrapper extends BaseAdapter {

	final StickyListHeadersAdapter mDelegate;
	final Context mContext;

	/**
	 * The context is stored but not used by the calls shown here.
	 */
	AdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
		mContext = context;
		mDelegate = delegate;
	}

	@Override
	public int getCount() {
		return mDelegate.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mDelegate.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mDelegate.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mDelegate.getView(position, convertView, parent);
	}
}
