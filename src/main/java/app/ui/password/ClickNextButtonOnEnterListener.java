/*
 * Makes the Done key on a RegisterPanel field press the panel's next button, returning true only
 * when that click is made.
 */
package app.ui.password;

import android.view.KeyEvent;
import android.widget.TextView;

import app.util.DebugLog;

public class ClickNextButtonOnEnterListener implements TextView.OnEditorActionListener {
	
	  public final RegisterPanel panel;

	public ClickNextButtonOnEnterListener(RegisterPanel panel)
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
	    // 6 is EditorInfo.IME_ACTION_DONE; the empty case falls out of the switch to the click,
	    // while any other id returns false and is left to the default handling.
	    case 6:
	    }
	    this.panel.nextButton.performClick();
	    return true;
	  }
	
}
