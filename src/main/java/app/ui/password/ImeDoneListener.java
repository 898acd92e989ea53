/*
 * Lets the keyboard's Done action on a phone-entry field submit the form by clicking the owner's
 * submit button, so both routes share one submit path.
 */
package app.ui.password;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class ImeDoneListener implements TextView.OnEditorActionListener {

	public final PhoneEditView owner;

	public ImeDoneListener(PhoneEditView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		String msg = "public boolean onEditorAction(TextView view, int actionId:" + actionId + ", android.view.KeyEvent event:" + event + ") {";
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			owner.submitButton.performClick();
			// True marks the action handled; any other action returns false and keeps its default
			// handling.
			return true;
		}
		return false;
	}
}
