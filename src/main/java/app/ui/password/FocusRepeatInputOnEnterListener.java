/*
 * Sends focus to a RegisterPanel's repeat field when the Next key is pressed on the field this
 * listener is attached to.
 */
package app.ui.password;

import android.view.KeyEvent;
import android.widget.TextView;

import app.util.DebugLog;

public class FocusRepeatInputOnEnterListener implements TextView.OnEditorActionListener {

	
	public final RegisterPanel panel;
	
	public FocusRepeatInputOnEnterListener(RegisterPanel panel)
	{
		this.panel = panel;
	}

	  @Override
	  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	  {
		  DebugLog.log("public boolean onEditorAction(TextView view, int actionId:", actionId, ", android.view.KeyEvent event:", event, ") {");
	    switch (actionId)
	    {
	    default:
	      return false;
	    // 5 is EditorInfo.IME_ACTION_NEXT; only that id reaches the focus request, and every other
	    // id returns false.
	    case 5:
	    }
	    this.panel.repeatInput.requestFocus();
	    return true;
	  }
	
}
