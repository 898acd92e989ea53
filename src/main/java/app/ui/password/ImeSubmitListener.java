/*
 * Lets the keyboard's Done action on a registration field submit the form through the owner's
 * submit button, so keyboard and tap run the same click logic.
 */
package app.ui.password;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class ImeSubmitListener implements TextView.OnEditorActionListener {

	public final RegisterPanel2 owner;

	public ImeSubmitListener(RegisterPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		String msg = "public boolean onEditorAction(TextView view, int actionId:" + actionId + ", android.view.KeyEvent event:" + event + ") {";
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			owner.submitButton.performClick();
			// Returning true stops further handling of Done; other actions return false and fall
			// through.
			return true;
		}
		return false;
	}
}
