/*
 * Handles editor actions for a LoginForm field. The Done action (IME action 6) triggers the form's
 * login button as if it were tapped.
 */
package app.ui.password;

import android.widget.TextView;

import app.util.DebugLog;

public class CodeEditorListener implements TextView.OnEditorActionListener {

    public final LoginForm host;

    public CodeEditorListener(LoginForm host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView arg0, int actionId, android.view.KeyEvent event) {
        DebugLog.trace("public boolean onEditorAction(TextView view, int actionId:", actionId, ", android.view.KeyEvent event:", event, ") {" + ":CODE_OBJ:");
        // Returning true consumes Done. Any other action returns false so the keyboard's default
        // handling still runs.
        if (actionId == 6) {
            host.loginButton.performClick();
            return true;
        }
        return false;
    }
}
