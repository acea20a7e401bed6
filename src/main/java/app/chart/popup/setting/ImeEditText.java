/*
 * EditText that reports the soft keyboard being shown or hidden to a KeyboardVisibilityListener
 * and can roll back an edit. The constructor wires three listeners that share this view's package
 * fields. EditorTouchListener saves originalText on touch-down, KeyboardLayoutListener measures
 * keyboardHeight and tracks rootHeight on every layout pass, and onFocusChanged sets isEditing and
 * reports visibility. The IME action and back-key handlers clear focus and hide the keyboard,
 * which in turn runs onFocusChanged with focused false.
 */
package app.chart.popup.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class ImeEditText extends EditText implements TextView.OnEditorActionListener
{
	public KeyboardVisibilityListener visibilityListener = null;
	
	String originalText = "";
	int yOffset = 0;
	boolean isEditing = false;
	int keyboardHeight = 0;
	int rootHeight = 0;
	
	private InputMethodManager inputManager = null;
	private EditorCallback editorCallback = null;
	
	public ImeEditText(Context context)
	{
		super(context);
		// The context must be an Activity, because the touch, focus and layout handlers cast it to
		// one.
		inputManager = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
		
		setOnEditorActionListener(this);
		setOnTouchListener(new EditorTouchListener(this));
		getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
	}
	
	public boolean hasEditingState()
	{
		return isEditing;
	}
	
	public void setEditorCallback(EditorCallback callback)
	{
		editorCallback = callback;
	}
	
	public void setYOffset(int y)
	{
		yOffset = y;
	}
	
	public void setVisibilityListener(KeyboardVisibilityListener l)
	{
		visibilityListener = l;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		// Done and none both end editing, but only none restores the text, and only while an
		// editor callback is set.
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			if(editorCallback != null)
    			editorCallback.onEditCancelled();
			clearFocus();
			inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		else if(actionId == EditorInfo.IME_ACTION_NONE)
		{
			// Restore the text from before editing
			if (editorCallback != null)
				setText(originalText);
			
			clearFocus();
			inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		
		// Returning false lets the default editor action handling run as well.
		return false;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) 
	{
		Rect r = new Rect();
        Activity a = (Activity) getContext();
        Window w = a.getWindow();
        View decorView = w.getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);
        
        if(visibilityListener == null)
        	  return;
        
        if(focused)
        {
        	isEditing = true;
        	// keyboardHeight is whatever KeyboardLayoutListener last measured, or 0 if no layout
        	// pass has yet seen the keyboard.
        	visibilityListener.onKeyboardVisibilityChanged(yOffset, true, keyboardHeight);
        }
        else
        {
        	isEditing = false;
        	visibilityListener.onKeyboardVisibilityChanged(yOffset, false, 0);
        }
		
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			if(editorCallback != null)
	    		setText(originalText);
			
			clearFocus();
			inputManager.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		
		return super.onKeyPreIme(keyCode, event);
	}
}
