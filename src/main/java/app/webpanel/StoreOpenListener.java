/*
 * Dialog button handler that opens the URL held in LoadingReceivers._L.lastTitle and then finishes
 * that activity. With a null or empty value the click does nothing and the activity stays open.
 */
package app.webpanel;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class StoreOpenListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!TextUtils.isEmpty(LoadingReceivers._L.lastTitle)) {
            LoadingReceivers._L.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(LoadingReceivers._L.lastTitle)));
            LoadingReceivers._L.finish();
        }
    }
}
