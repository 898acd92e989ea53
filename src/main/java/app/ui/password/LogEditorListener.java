/*
 * Handles editor actions for a ProfileFormView by only tracing the action. It always returns
 * false, so every IME action falls through to the default behavior.
 */
package app.ui.password;

import android.view.KeyEvent;
import android.widget.TextView;

import app.util.DebugLog;

public class LogEditorListener implements TextView.OnEditorActionListener {
    public final ProfileFormView host;

    public LogEditorListener(ProfileFormView host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
        DebugLog.trace("public boolean onEditorAction(TextView view, int actionId:", actionId, ", android.view.KeyEvent event:", event, ") {");
        return false;
    }
}
