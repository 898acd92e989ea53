/*
 * Makes the Done key in NameEditView's name field press its submit button; NameEditView attaches
 * one instance to nameInput, so Done starts the same submit flow as a tap.
 */
package app.ui.password;

import android.view.KeyEvent;
import android.widget.TextView;

import app.util.DebugLog;

public class ClickSubmitOnEnterListener implements TextView.OnEditorActionListener {
	
	  public final NameEditView nameEditView;

	  @Override
	  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	  {
	    DebugLog.log("public boolean onEditorAction(TextView view, int actionId:", actionId, ", android.view.KeyEvent event:", event, ") {:NAME_OBJ:");
	    switch (actionId)
	    {
	    default:
	      return false;
	    // 6 is EditorInfo.IME_ACTION_DONE; the empty case falls out of the switch to the click,
	    // and every other id returns false.
	    case 6:
	    }
	    this.nameEditView.submitButton.performClick();
	    return true;
	  }

	  public ClickSubmitOnEnterListener(NameEditView nameEditView)
	  {
	    this.nameEditView = nameEditView;
	  }
	
}
