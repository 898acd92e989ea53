/*
 * Clickable text span that opens the privacy policy page. It builds a title and a URL from the
 * shared ChatData.config and hands both to the owner's openPage in a Bundle.
 */
package app.ui.password;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Locale;

import app.model.ChatData;

public class PrivacySpan2 extends ClickableSpan {

    public final RegisterPanel2 owner;

    public PrivacySpan2(RegisterPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View textView) {
        // Mode 1 picks the simplified-script title; any other mode value gets the
        // traditional-script one.
        String title =
                ChatData.config.mode == 1
                        ? "隐私权政策"
                        : "隱私權政策";
        // Only the first server URL is used, so serverUrls needs at least one entry; the same mode
        // value is sent as SYS_LANG.
        String url =
                String.format(
                        Locale.getDefault(),
						"%s/U/?PUT=u_privacy&FID=%s&SYS_LANG=%d&VER=%d",
                        ChatData.config.serverUrls.get(0),
                        ChatData.config.fid,
                        ChatData.config.mode,
                        ChatData.config.clientVersionCode);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("URL", url);
        owner.openPage(bundle);
    }

}
