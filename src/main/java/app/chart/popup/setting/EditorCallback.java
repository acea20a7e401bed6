/*
 * Callback that ImeEditText holds; while one is set, cancelled edits restore the earlier text.
 */
package app.chart.popup.setting;

interface EditorCallback
{
	void onEditDone();
	void onEditCancelled();
}
