/*
 * Update-dialog button handler. It opens the URL in LoadingReceivers._L.lastTitle with
 * ACTION_VIEW, then closes that activity.
 */
package app.webpanel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.model.ChatData;

public class UpdateDialogListenerA implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String msg = ":UID_VER_ACTION:A2:\u5fc5\u9808\u66f4\u65b0" + ChatData.config.token;
        // TextUtils.isEmpty treats null and "" alike; either way nothing opens and the activity
        // stays.
        if (!TextUtils.isEmpty(LoadingReceivers._L.lastTitle)) {
            LoadingReceivers._L.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(LoadingReceivers._L.lastTitle)));
            // The activity is finished only after the view intent is started.
            LoadingReceivers._L.finish();
        }
    }
}
