/*
 * Clickable span that opens the terms of service in a RegisterPanel link popup, titled by the
 * language mode.
 */
package app.ui.password;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.Locale;

import app.model.ChatData;
import app.util.DebugLog;

public class TermsSpan extends ClickableSpan
{
	public final RegisterPanel host;

	public TermsSpan(RegisterPanel host) {
		super();
		this.host = host;
	}

	@Override
	public void onClick(View widget) {
		final String TITLE = (ChatData.config.mode == 1)? "服务条款" : "服務條款";
		// Built from the first entry of serverUrls, which must exist, with fid, mode and version
		// code as query parameters.
		String URL = String.format(Locale.getDefault(), "%s/U/?PUT=u_terms&FID=%s&SYS_LANG=%d&VER=%d", ChatData.config.serverUrls.get(0), ChatData.config.fid, ChatData.config.mode, ChatData.config.clientVersionCode);

		Bundle DATA = DebugLog.bundleOf("TITLE", TITLE, "URL", URL);
		RegisterPanel.openLinkPopup(this.host, DATA);
	}
}
