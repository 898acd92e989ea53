/*
 * Runnable that, given a ChatConnection, shows an alert on its app's activity; it must run on the
 * main thread.
 */
package app.chat2;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class ConnectFailDialogTask implements Runnable {
	public final ChatConnection owner;
	public ConnectFailDialogTask(ChatConnection chatConnection) {
		this.owner = chatConnection;
	}
	
     public void run() {
		AlertDialog dlg = new AlertDialog.Builder(owner.app.activity).setTitle("系統提醒").setMessage("連線失敗請重新登入。")
				.setNeutralButton("確定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}
}
