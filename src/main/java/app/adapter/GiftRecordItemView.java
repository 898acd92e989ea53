/*
 * Shows one gift-record row, with a lock icon or level text, a name, a subtitle, a gift image, a
 * count and a point value. The constructor builds and styles the child views once.
 * GiftRecordPanel's adapter then fills them in and positions them each time the row is bound to a
 * UserEntry. A tap opens a user menu for that entry through an intent, unless the entry is the
 * signed-in user.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.momo520.R;

import app.model.UserEntry;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import app.util.DebugLog;

public class GiftRecordItemView extends AbsoluteLayout_V1 {
	public APP app = null;
	/**
	 * Last row size applied by the adapter; starting at 0 makes the first bind lay the row out
	 * unless the computed size is also 0.
	 */
	public int width = 0;
	public int height = 0;

	public UserEntry entry = null;
	public ImageView photoView = null;
	public TextView levelView = null;
	public TextView nameView = null;
	public TextView sexView = null;
	public ImageView avatarView = null;
	public TextView countView = null;
	public TextView valueView = null;

	/**
	 * Copied from the panel on every bind and sent as the CHATNU extra on click.
	 */
	public int chatNumber = -1;

	public GiftRecordItemView(Context context) {
		super(context);

		this.app = (APP)APP.instance;

		// Zero-size placeholder; the adapter later casts these params to AbsListView.LayoutParams
		// and overwrites width and height, so the params must be of that type.
		this.setLayoutParams(new AbsListView.LayoutParams(0, 0));
		this.setBackgroundResource(R.drawable.list_background);
		this.setOnClickListener(this.CLICK_ACTION);

		this.photoView = new ImageView(this.getContext());
		this.addView(this.photoView);
		this.levelView = new TextView(this.getContext());
		this.levelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		this.levelView.setGravity(Gravity.CENTER_VERTICAL);
		this.levelView.setEllipsize(TextUtils.TruncateAt.END);
		this.levelView.setSingleLine();
		this.addView(this.levelView);
		this.nameView = new TextView(this.getContext());
		this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		this.nameView.setGravity(Gravity.CENTER_VERTICAL);
		this.nameView.setEllipsize(TextUtils.TruncateAt.END);
		this.nameView.setSingleLine();
		this.addView(this.nameView);
		this.sexView = new TextView(this.getContext());
		this.sexView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		this.sexView.setTextColor(0xff808080);
		this.sexView.setGravity(Gravity.CENTER_VERTICAL);
		this.sexView.setSingleLine();
		this.addView(this.sexView);
		// Rounded light-grey card behind the gift image; the 3dp padding below keeps the image
		// inside the 40dp box.
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(0xfff5f5f5);
		shape.setCornerRadius(5 * APP.density);
		this.avatarView = new ImageView(this.getContext());
		this.avatarView.setPadding((int)(3 * APP.density), (int)(3 * APP.density), (int)(3 * APP.density), (int)(3 * APP.density));
		// Gives the gift image 40dp by 40dp absolute params; its position is set by the adapter at
		// bind time.
		this.avatarView.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams((int)(40 * APP.density), (int)(40 * APP.density), 0, 0));
		this.avatarView.setBackground(shape);
		this.addView(this.avatarView);
		this.countView = new TextView(this.getContext());
		this.countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		this.countView.setTextColor(0xff333333);
		this.countView.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(this.countView);
		this.valueView = new TextView(this.getContext());
		this.valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		this.valueView.setTextColor(0xffff1500);
		this.valueView.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(this.valueView);
	}

	public OnClickListener CLICK_ACTION = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The entry must already be bound, since its uid is read here and below.
			DebugLog.start("private OnClickListener CLICK_ACTION = new OnClickListener() {").append(GiftRecordItemView.this.entry.uid).toString();
			// Case-insensitive uid match means the user tapped their own record: a short toast is
			// shown and no menu intent is sent.
			if(GiftRecordItemView.this.app.chatData.userInfo.uid.equalsIgnoreCase(GiftRecordItemView.this.entry.uid)) {
				// Config mode 1 selects the simplified-character message; any other mode selects
				// the traditional-character one.
				GiftRecordItemView.this.app.showToast((GiftRecordItemView.this.app.chatData.config.mode == 1) ? "您选到自己了" : "您選到自己了", Toast.LENGTH_SHORT);
				return;
			}
			// Only uid, name, sex and photo come from the entry; the remaining extras are sent as
			// empty strings with STAT set to OPEN.
			Intent intent = new Intent("O_SHOW_MENU_ACTION");
			intent.putExtra("CHATNU", GiftRecordItemView.this.chatNumber);
			intent.putExtra("STAT", "OPEN");
			intent.putExtra("ERR", "");
			intent.putExtra("UID", GiftRecordItemView.this.entry.uid);
			intent.putExtra("NAME", GiftRecordItemView.this.entry.name);
			intent.putExtra("SEX", GiftRecordItemView.this.entry.sex);
			intent.putExtra("PHOTO", GiftRecordItemView.this.entry.uphoto);
			intent.putExtra("TITLE", "");
			intent.putExtra("MEMO", "");
			intent.putExtra("CAM", "");
			intent.putExtra("LTIME", "");
			intent.putExtra("LEVEL", "");
			intent.putExtra("CLEVEL", "");
			DebugLog.send(GiftRecordItemView.this.app, intent);
		}
	};
	public boolean selected = false;
}
