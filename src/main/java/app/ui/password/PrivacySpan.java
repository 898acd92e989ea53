/*
 * Clickable span that opens the privacy policy in a RegisterPanel link popup, titled by the
 * language mode.
 */
package app.ui.password;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Locale;

import app.model.ChatData;
import app.util.DebugLog;

public class PrivacySpan extends ClickableSpan {
	public final RegisterPanel host;

	public PrivacySpan(RegisterPanel host) {
		super();
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		final String TITLE = (ChatData.config.mode == 1) ? "隐私权政策"
				: "隱私權政策";
		// The address uses the first entry of serverUrls, so that list must not be empty; fid,
		// mode and version code become query parameters.
		String URL = String.format(Locale.getDefault(),
				"%s/U/?PUT=u_privacy&FID=%s&SYS_LANG=%d&VER=%d",
				ChatData.config.serverUrls.get(0), ChatData.config.fid,
				ChatData.config.mode, ChatData.config.clientVersionCode);

		Bundle DATA = DebugLog.bundleOf("TITLE", TITLE, "URL", URL);
		RegisterPanel.openLinkPopup(this.host, DATA);
	}
}
