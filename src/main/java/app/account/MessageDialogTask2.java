/*
 * Runnable that shows a system-notice alert with a caller-supplied message on the owner app's
 * activity. It behaves exactly as MessageDialogTask does. The message is fixed at construction,
 * and run() must be executed on the main thread because it shows an AlertDialog.
 */
package app.account;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class MessageDialogTask2 implements Runnable
{
    public final ChatResponseHandler owner;
    public final String message;

    public MessageDialogTask2(ChatResponseHandler chatHandler, String message)
    {
        this.owner = chatHandler;
        this.message = message;
    }

    public void run()
    {
        // The empty click listener means the dialog has no side effects beyond closing; anything
        // the caller needs after the notice must be triggered elsewhere.
        new AlertDialog.Builder(owner.app.activity)
                .setTitle("系統提醒")
                .setMessage(message)
                .setNeutralButton("確定", new
                        DialogInterface.OnClickListener() {public void
                        onClick(DialogInterface dialog, int
                                which) {}}).show();
    }
}
