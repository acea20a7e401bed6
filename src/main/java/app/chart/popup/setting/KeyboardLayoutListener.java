/*
 * On each layout pass, takes the root view height minus the visible frame height and stores it as
 * keyboardHeight when positive. While the editor is editing, it reports the keyboard as shown or
 * hidden.
 */
package app.chart.popup.setting;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final ImeEditText editor;
	
	KeyboardLayoutListener(ImeEditText editor)
	{
		this.editor = editor;
	}

	@Override
	public void onGlobalLayout() 
	{
		Rect r = new Rect();
	    Activity a = (Activity) editor.getContext();
	    Window w = a.getWindow();
	    View decorView = w.getDecorView();
	    decorView.getWindowVisibleDisplayFrame(r);
	    
	    if(editor.rootHeight == 0)
	    	editor.rootHeight = editor.getRootView().getHeight();
	    
	    // The height is measured even when no listener is set or no edit is active, so
	    // onFocusChanged can report it on the next focus.
	    if(editor.getRootView().getHeight() - r.height() > 0)
	    {
	    	editor.keyboardHeight = editor.getRootView().getHeight() - r.height();
	    }
	    if(editor.visibilityListener == null)
	          return;
	    
	    if(!editor.isEditing)
	    	return;
	    
	    int newHeight = editor.getRootView().getHeight() - r.height();
	    if(editor.rootHeight == newHeight)
	    	return;
	    
	    // Shown means more than a quarter of the root height is covered. With root 1920 and
	    // visible 1100, the difference 820 exceeds 480, and rootHeight becomes 820, so an
	    // unchanged next pass returns early above.
	    if (newHeight > editor.getRootView().getHeight() / 4)
	    {
	    	editor.visibilityListener.onKeyboardVisibilityChanged(editor.yOffset, true, editor.keyboardHeight);
	    	editor.rootHeight = editor.keyboardHeight;
	    }
	    else
	    {
	    	editor.visibilityListener.onKeyboardVisibilityChanged(editor.yOffset, false, 0);
	    	editor.rootHeight = editor.getRootView().getHeight();
	    }
	}
}
