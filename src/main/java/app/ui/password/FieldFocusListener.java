/*
 * Handles editor actions for a ResetPasswordView field. The Next action (IME action 5) moves focus
 * to the password input and consumes the event.
 */
package app.ui.password;

import android.view.KeyEvent;
import android.widget.TextView;

import app.util.DebugLog;

public class FieldFocusListener implements TextView.OnEditorActionListener {


    public final ResetPasswordView host;

    public FieldFocusListener(ResetPasswordView host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        DebugLog.trace("public boolean onEditorAction(TextView view, int actionId:", actionId, ", android.view.KeyEvent event:", event, ") {");
        // Every other action returns false, leaving it to the default handling.
        if (actionId == 5) {
            host.passwordInput.requestFocus();
            return true;
        }
        return false;
    }
}
