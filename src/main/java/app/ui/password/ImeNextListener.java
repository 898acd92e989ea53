/*
 * On the keyboard's Next action, moves focus from the attached field to the owner's email input of
 * the registration panel.
 */
package app.ui.password;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class ImeNextListener implements TextView.OnEditorActionListener {

	public final RegisterPanel2 owner;

	public ImeNextListener(RegisterPanel2 owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		String msg = "public boolean onEditorAction(TextView view, int actionId:" + actionId + ", android.view.KeyEvent event:" + event + ") {";
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			owner.emailInput.requestFocus();
			// Only Next is consumed; returning false for other actions leaves them to the default
			// handling.
			return true;
		}
		return false;
	}
}
