/*
 * On each touch-down in an ImeEditText, tells its visibility listener that input was reset and
 * snapshots the current text, which ImeEditText puts back when an edit is cancelled.
 */
package app.chart.popup.setting;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

class EditorTouchListener implements View.OnTouchListener
{
	final ImeEditText editor;
	
	EditorTouchListener(ImeEditText editor)
	{
		this.editor = editor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN) 
		{
		      Rect r = new Rect();
		      Activity a = (Activity) editor.getContext();
		      Window w = a.getWindow();
		      View decorView = w.getDecorView();
		      decorView.getWindowVisibleDisplayFrame(r);
		      
		      if(editor.visibilityListener != null)
		    	  editor.visibilityListener.onInputReset();
		      
		      // Remember the text so it can be restored on cancel
		      editor.originalText = editor.getText().toString();
		}
		
		// Returning false leaves the touch to the EditText, so focus and cursor placement still
		// happen.
		return false;
	}
}
