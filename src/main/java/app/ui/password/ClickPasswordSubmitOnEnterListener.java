/*
 * Makes the Done key on a PasswordChangeView field press that view's submit button, returning true
 * only when the click is made.
 */
package app.ui.password;

import android.view.KeyEvent;
import android.widget.TextView;

import app.util.DebugLog;

public class ClickPasswordSubmitOnEnterListener implements TextView.OnEditorActionListener {
	
	public final PasswordChangeView passwordView;

	  public ClickPasswordSubmitOnEnterListener(PasswordChangeView passwordView)
	  {
	    this.passwordView = passwordView;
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
	    // and every other action id returns false so the system handles it.
	    case 6:
	    }
	    this.passwordView.submitButton.performClick();
	    return true;
	  }
	
}
