/*
 * Runnable that shows a modal alert on the owner app's activity, telling a host they cannot start
 * broadcasting until review is complete. Its single button only closes the dialog, so it must run
 * on the main thread.
 */
package app.account;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class HostReviewDialogTask implements Runnable
{
	public final ChatResponseHandler owner;

	public HostReviewDialogTask(ChatResponseHandler chatHandler)
	{
		this.owner = chatHandler;
	}

	public void run()
	{
		new AlertDialog.Builder( owner.app.activity)  
						.setTitle("系統提醒")  
						.setMessage("主播未完全審核不可開播，如有問題請聯絡客服。")  
						.setNeutralButton("確定", 
								new DialogInterface.OnClickListener() {public void   
								onClick(DialogInterface dialog, int which) {}}).show();
	}
}
