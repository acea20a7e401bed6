package axis.custom.stickylistheaders;

import android.widget.ListAdapter;

/**
 * The adapter of a list with sticky section headers; the wrappers in this package hand its rows on.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
}
