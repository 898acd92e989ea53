/*
 * Cell for one gift in a list or grid: an icon and a centered label in an absolute layout, plus
 * the gift's data fields, which callers set directly. A click packs those fields into a local
 * broadcast with action A_GIFT_LIST_CLICK. Any receiver registered for that action on the app's
 * LocalBroadcastManager then handles the selection.
 */
package app.webpanel;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class GiftItemView extends AbsoluteLayout_V1 {
	public ImageView iconView;
	public TextView labelView;

	public String itemId;
	public double amount;
	public String title;
	public String memo;
	public String photoUrl;
	public String code;

	public APP app = null;
	public int position = 0;

	public GiftItemView(Context context) {
		super(context);

		// The app object is the context later passed to LocalBroadcastManager on click.
		app = (APP) APP.W0;

		setOnClickListener(clickListener);
		// AbsListView.LayoutParams suits a child of a list or grid view; 100 by 100 is in pixels.
		setLayoutParams(new AbsListView.LayoutParams(100, 100));

		iconView = new ImageView(getContext());
		labelView = new TextView(getContext());

		labelView.setGravity(Gravity.CENTER);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		labelView.setTextColor(0xFF000000);


		addView(iconView);
		addView(labelView);
	}

	/**
	 * The listener reads the fields at click time, so values set after construction are the ones
	 * sent.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent("A_GIFT_LIST_CLICK");
			intent.putExtra("STAT", "A_GIFT_LIST_CLICK");
			intent.putExtra("ERR", "");

			intent.putExtra("ID", itemId);
			// The amount goes out as a String, e.g. 5.0 becomes "5.0", so receivers must read MUCH
			// with getStringExtra.
			intent.putExtra("MUCH", "" + amount);
			intent.putExtra("CODE", code);
			intent.putExtra("TITLE", title);
			intent.putExtra("MEMO", memo);
			intent.putExtra("PHOTO", photoUrl);
			LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
		}
	};


}
