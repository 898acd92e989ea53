/*
 * Handles editor actions for a ResetPasswordView field. The Next action (IME action 5) moves focus
 * to the confirmation input and consumes the event.
 */
package app.ui.password;

import android.view.KeyEvent;
import android.widget.TextView;

import app.util.DebugLog;

public class SecondFieldFocusListener implements TextView.OnEditorActionListener {


    public final ResetPasswordView host;

    public SecondFieldFocusListener(ResetPasswordView host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        DebugLog.trace("public boolean onEditorAction(TextView view, int actionId:", actionId, ", android.view.KeyEvent event:", event, ") {");
        if (actionId == 5) {
            host.confirmInput.requestFocus();
            return true;
        }
        // Other actions return false so the default handling still runs.
        return false;
    }
}
