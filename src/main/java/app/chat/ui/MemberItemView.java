/*
 * Builds one member row: a transparent container holding a rounded translucent box, and inside it
 * a small bordered level badge, a one-line name and a one-line status, all in white text. The
 * constructor only creates and styles these views. MemberListPanel's adapter later sets chatNo and
 * member, fills the texts, swaps the backgrounds and positions the children. A click either
 * broadcasts ROOT_CLICK for the row's chat or, for any member other than the current user, sends
 * O_SHOW_MENU_ACTION carrying that member's details.
 */
package app.chat.ui;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import app.model.ChatData;
import app.model.UserInfo;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class MemberItemView extends AbsoluteLayout_V1 {
	public APP app = null;
	/**
	 * posX and posY hold the width and height that getView last applied to this row, not its
	 * position. getView skips the re-layout when both still match.
	 */
	public int posX = 0;
	public int posY = 0;
	public UserInfo member = null;

	public AbsoluteLayout_V1 levelBox = null;
	public TextView levelText = null;
	public TextView nameText = null;
	public TextView statusText = null;
	
	/**
	 * Stays -1 until getView copies the panel's chatNo in. Both click branches send it as the
	 * CHATNU extra.
	 */
	public int chatNo = -1;
	public View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// When input is locked or the current user is owner, host or guest, a click only
			// broadcasts ROOT_CLICK with STAT "0" and never opens the member menu.
			if (ChatData.config.inputLocked || (ChatData.config.isOwner || (ChatData.config.isHost || ChatData.config.isGuest)) || (app.chatData.config.isOwner && app.chatData.config.isHost)) {
				Intent i = new Intent("ROOT_CLICK");
				i.putExtra("CHATNU", chatNo);
				i.putExtra("STAT", "0");
				i.putExtra("ERR", "");
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
				return;
			}
			// member must already be set (getView sets it and turns a null uid into ""), and
			// ChatData.userInfo.uid must be non-null. Clicking your own row shows a short toast
			// instead of the menu.
			if (ChatData.userInfo.uid.equalsIgnoreCase(member.uid)) {
				app.showToast("您選到自己了", Toast.LENGTH_SHORT);
				return;
			}
            // All extras are strings, so numeric fields go through String.valueOf. NAME takes
            // name, SEX takes sex and PHOTO takes photo.
            Intent intent = new Intent("O_SHOW_MENU_ACTION");
            // Unlike the other extras, CHATNU is put as an int.
            intent.putExtra("CHATNU", chatNo);
            intent.putExtra("STAT", "OPEN");
            intent.putExtra("ERR", "");
            intent.putExtra("UID", member.uid);
            intent.putExtra("NAME", member.name);
            intent.putExtra("SEX", member.sex);
            intent.putExtra("PHOTO", member.photo);
            intent.putExtra("TITLE", "");
            intent.putExtra("MEMO", "");
            intent.putExtra("CAM", "");
            intent.putExtra("LTIME", String.valueOf(member.onlineTime));
            intent.putExtra("LEVEL", String.valueOf(member.level));
            intent.putExtra("CLEVEL", String.valueOf(member.cLevel));
            // Unlike the ROOT_CLICK branch, this intent goes out through DebugLog.sendIntent with
            // app rather than straight through LocalBroadcastManager.
            DebugLog.sendIntent(app, intent);
		}
	};
	
	public MemberItemView(Context context) {
		super(context);
		app = (APP) APP.instance;
		setBackgroundColor(Color.TRANSPARENT);
		setOnClickListener(clickListener);
		// The zero size is only a placeholder. getView casts these params to
		// AbsListView.LayoutParams and overwrites width and height, so they must stay of that
		// type.
		setLayoutParams(new AbsListView.LayoutParams(0, 0));
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(0x80000000);
		// getView replaces this translucent background with a solid colour chosen from the
		// member's view value.
		drawable.setCornerRadius(11 * APP.density);
		levelBox = new AbsoluteLayout_V1(getContext());
		levelBox.setBackground(drawable);
		addView(levelBox);
		GradientDrawable cornerDrawable = new GradientDrawable();
		// This drawable has a stroke but no fill. getView sets a new filled, stroked drawable for
		// each level.
		cornerDrawable.setCornerRadius(4*APP.density);
		cornerDrawable.setStroke((int)(1*APP.density), 0xf0ffffff);
		levelText = new TextView(getContext());
		levelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8.0F);
		levelText.setGravity(Gravity.CENTER);
		levelText.setTextColor(Color.WHITE);
		levelText.setBackground(cornerDrawable);
		levelBox.addView(levelText);
		nameText = new TextView(getContext());
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
		nameText.setTextColor(Color.WHITE);
		nameText.setGravity(Gravity.CENTER_VERTICAL);
		nameText.setEllipsize(TextUtils.TruncateAt.END);
		nameText.setSingleLine();
		levelBox.addView(nameText);
		statusText = new TextView(getContext());
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
		statusText.setTextColor(Color.WHITE);
		statusText.setGravity(Gravity.CENTER_VERTICAL);
		statusText.setEllipsize(TextUtils.TruncateAt.END);
		statusText.setSingleLine();
		levelBox.addView(statusText);
	}
	public boolean active = true;
}
