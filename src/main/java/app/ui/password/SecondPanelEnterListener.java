/*
 * Editor hook for a PasswordRecoveryView field: the Done action clicks BUTTON_SEND and is consumed
 * with true, while any other action returns false so the editor handles it normally.
 */
package app.ui.password;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SecondPanelEnterListener implements TextView.OnEditorActionListener {
	public final PasswordRecoveryView owner;
	
	public SecondPanelEnterListener(final PasswordRecoveryView owner){
		super();
		this.owner=owner;
	}
	
	@Override
	public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {
		b.a.a.a.a_2.a("public boolean onEditorAction(TextView view, int actionId:", actionId,
				", android.view.KeyEvent event:", event, ") {");
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			this.owner.BUTTON_SEND.performClick();
			return true;
		} else {
			return false;
		}
	}
}
