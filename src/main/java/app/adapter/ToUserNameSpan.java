/*
 * Clickable span over the addressee's name in a SayTextView. A click builds an O_SHOW_MENU_ACTION
 * intent carrying the host's chat number and the addressee's uid, name, sex and photo from
 * host.model, and hands it to DebugLog.sendIntent. onSpanClick only builds a log string.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.model.ChatData;
import app.widget.TextLinkSpan;
import app.util.DebugLog;

public class ToUserNameSpan extends TextLinkSpan {

    public final SayTextView host;

    public ToUserNameSpan(SayTextView host) {
        this.host = host;
    }

    @Override
    public void onClick(View widget) {
        DebugLog.builder("ClickableSpan_V1 CLICKABLE_SPAN = new ClickableSpan_V1() {:S.TO_NAME:").append(host.model.toName).toString();
        // Clicks do nothing while the shared chat config is busy, paused or closing.
        if( ChatData.config.busy || ChatData.config.paused || ChatData.config.closing ){ return; }

        String cLevel = "";
        // CLEVEL becomes "250" when the addressee's uid matches the chat helper's accountId,
        // ignoring case; getChat must find the host's chat or this throws NullPointerException.
        if(host.model.toUid.equalsIgnoreCase(  host.app.chatManager.getChat(host.chatNo).chatHelper.accountId  )){  cLevel = "250";    }
        Intent intent = new Intent("O_SHOW_MENU_ACTION");
        intent.putExtra("CHATNU", host.chatNo);
        intent.putExtra(  "STAT" , "OPEN"  );
        intent.putExtra(  "ERR" , ""  );
        intent.putExtra(  "UID" , host.model.toUid  );
        intent.putExtra(  "NAME" , host.model.toName  );
        intent.putExtra(  "SEX" , host.model.toSex  );
        intent.putExtra(  "PHOTO" , host.model.toPhoto  );
        intent.putExtra(  "TITLE" , ""  );
        intent.putExtra(  "MEMO" , ""  );
        intent.putExtra(  "CAM" , ""  );
        intent.putExtra(  "LTIME" , ""  );
        intent.putExtra(  "LEVEL" , ""  );
        intent.putExtra(  "CLEVEL" , cLevel  );
        DebugLog.sendIntent(host.app, intent);
    }

    @Override
    public void onSpanClick(View widget) {
        DebugLog.builder("public void onLongClick(View widget) {:S.TO_NAME:").append(host.model.toName).toString();
    }
}
