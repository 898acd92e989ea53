/*
 * Handles a tap on a sender name inside a SayView by packing the bound message's sender uid, name,
 * sex and photo into an "O_SHOW_MENU_ACTION" intent and passing it to DebugLog.send with the
 * view's app. It acts only for users who are not admin, guest or anchor. It reads the SayView at
 * tap time, so that view's model and chatNo must already be set.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.model.ChatData;
import app.util.DebugLog;
import app.widget.TextLinkSpan;

public class NameClickSpan extends TextLinkSpan {
	public final SayView binding;
	public NameClickSpan(SayView binding) {		
		this.binding = binding;
	}
	@Override
	public void onSpanClick(View widget) {
		DebugLog.builder("public void onLongClick(View widget) {:S.NAME:").append(binding.model.name).toString();
	}
	@Override
	public void onClick(View v) {
		DebugLog.builder("ClickableSpan_V1 CLICKABLE_SPAN = new ClickableSpan_V1() {:S.NAME:").append(binding.model.name).toString();
		
		if (!ChatData.config.isAdmin && !ChatData.config.isGuest && !ChatData.config.isAnchor) {
			String level = "";

			// CLEVEL becomes "250" only when the sender's uid equals, ignoring case, the account
			// id of the chat at binding.chatNo; otherwise it is sent empty.
			if (binding.model.uid.equalsIgnoreCase(binding.app.chatStore.getChat(binding.chatNo).chatHelper.accountId))
				level = "250";
			
			Intent i = new Intent ("O_SHOW_MENU_ACTION");
			i.putExtra("CHATNU", binding.chatNo);
			i.putExtra("STAT", "OPEN");
			i.putExtra("ERR", "");
			i.putExtra("UID", binding.model.uid);
			i.putExtra("NAME", binding.model.name);
			i.putExtra("SEX", binding.model.sex);
			i.putExtra("PHOTO", binding.model.photo);
			i.putExtra("TITLE", "");
			i.putExtra("MEMO", "");
			i.putExtra("CAM", "");
			i.putExtra("LTIME", "");
			i.putExtra("LEVEL", "");
			i.putExtra("CLEVEL", level);
			DebugLog.send(binding.app, i);
		}
	}												
}
