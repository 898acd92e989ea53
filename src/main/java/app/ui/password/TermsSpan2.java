/*
 * Clickable text span for the terms-of-service link. A click builds a title and a page URL from
 * ChatData.config and passes them to the owner's openPage as TITLE and URL.
 */
package app.ui.password;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Locale;

import app.model.ChatData;

public class TermsSpan2 extends ClickableSpan {

    public final RegisterPanel2 owner;

    public TermsSpan2(RegisterPanel2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View textView) {
        // The title follows config.mode: 1 gives the simplified-script text, every other value the
        // traditional-script text.
        String title =
                ChatData.config.mode == 1
                        ? "服务条款"
                        : "服務條款";
        // The URL is built on serverUrls.get(0), which throws if the list is empty; mode and
        // client version go into the query string.
        String url =
                String.format(
                        Locale.getDefault(),
						"%s/U/?PUT=u_terms&FID=%s&SYS_LANG=%d&VER=%d",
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
