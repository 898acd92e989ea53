/*
 * Moves focus to PasswordChangeView's new-password field when the keyboard's Next key is pressed
 * on the field it is attached to.
 */
package app.ui.password;

import android.view.KeyEvent;
import android.widget.TextView;

import app.util.DebugLog;

public class FocusNewPasswordOnEnterListener implements TextView.OnEditorActionListener {
	
	  public final PasswordChangeView passwordView;

	  public FocusNewPasswordOnEnterListener(PasswordChangeView passwordView)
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
	    // 5 is EditorInfo.IME_ACTION_NEXT; the empty case falls through to the focus change and
	    // returns true to consume the action, and any other id returns false.
	    case 5:
	    }
	    this.passwordView.newPasswordEdit.requestFocus();
	    return true;
	  }

}
