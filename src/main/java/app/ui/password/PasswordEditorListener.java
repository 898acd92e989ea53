/*
 * Handles editor actions for a LoginForm field. The Next action (IME action 5) moves focus to the
 * form's code input and is consumed.
 */
package app.ui.password;

import android.widget.TextView;

import app.util.DebugLog;

public class PasswordEditorListener implements TextView.OnEditorActionListener {

    public final LoginForm host;

    public PasswordEditorListener(LoginForm host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView arg0, int actionId, android.view.KeyEvent event) {
        DebugLog.trace("public boolean onEditorAction(TextView view, int actionId:", actionId, ", android.view.KeyEvent event:", event, ") {" + ":PASSWORD_OBJ:");
        if (actionId == 5) {
            host.codeInput.requestFocus();
            return true;
        }
        // Other actions return false so the default handling still runs.
        return false;
    }
}
