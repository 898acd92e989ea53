/*
 * One square-photo cell of the host grid: the constructor inflates its child views, styles them
 * and places them once, and the adapter later sets width, height and the host fields before
 * calling updateLayout again. updateLayout places every child at absolute pixel offsets scaled by
 * APP.BORDER_WIDTH inside the cell. A click rebuilds a HostInfo from the stored fields and sends
 * it out as a local broadcast, so the cell's fields must be current before the user can tap it.
 */
package app.webpanel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.momo520.R;

import app.model.HostInfo;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class ViewerItemView extends AbsoluteLayout_V1 {
	/**
	 * Cell size in pixels; only updateLayout reads them, so changing them has no effect until it
	 * is called again.
	 */
	public int width = 0;
	public int height = 0;
	public APP app = (APP) APP.instance;

	public ImageView nuIconView = null;

	public TextView nuView = null;

	/**
	 * updateLayout runs here with width and height still 0, so children start with sizes from the
	 * constant offsets alone until the adapter sizes the cell.
	 */
	public ViewerItemView(Context context) {
		super(context);

		inflate(getContext(), R.layout.fcs_a_show_main_list, this);
		android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
		drawable.setColor(Color.WHITE);
		drawable.setStroke((int) APP.BORDER_WIDTH, 0xFF8C8C8C);
		setOnClickListener(clickListener);
		setBackgroundDrawable(drawable);
		setLayoutParams(new android.widget.AbsListView.LayoutParams(100, 100));
		photoView = (ImageView) this.findViewById(R.id.PHOTO_OBJ);
		photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		nameView = (TextView) findViewById(R.id.NAME_OBJ);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		nameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		nameView.setMaxLines(1);
		nuView = (TextView) findViewById(R.id.NU_OBJ);
		nuView.setBackgroundColor(0xFF000000);
		nuView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		nuView.setTextColor(0xFFFFFFFF);
		nuView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		nuView.setPadding((int) (5 * APP.BORDER_WIDTH), 0,
				(int) (5 * APP.BORDER_WIDTH), 0);
		nuIconView = (ImageView) findViewById(R.id.NU_ICON_OBJ);
		nuIconView.setBackgroundColor(0xFF000000);
		nuIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		nuIconView.setImageResource(R.drawable.viewers);
		GradientDrawable drawable2 = new GradientDrawable();
		drawable2.setCornerRadius((int) (20 * APP.BORDER_WIDTH));
		drawable2.setStroke((int) (2 * APP.BORDER_WIDTH), 0xFFFFFFFF);
		drawable2.setColor(0xCC7C7C7C);
		onlineView = (TextView) findViewById(R.id.ONLINE_OBJ);
		onlineView.setBackgroundDrawable(drawable2);
		onlineView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		onlineView.setTextColor(0xFFFFFFFF);
		onlineView.setText("LIVE");
		onlineView.setGravity(Gravity.CENTER);
		updateLayout();
	}

	public ImageView photoView = null;

	public TextView nameView = null;

	public TextView onlineView = null;

	public String up5;

	public String aid;

	public String uid;

	public String name;

	public String sex;

	public String photo;

	public String uphoto;

	public String title;

	public String memo;

	public int online;

	public int nu;

	public int cam;

	public int mic;

	/**
	 * stat and updated are not stored on the cell, so the HostInfo sent here keeps their default
	 * values; every other field comes from the last getView that filled this cell.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Intent intent = new Intent("FCS_A_SHOW_MAIN_LIST1_CLICK");
			HostInfo _A = new HostInfo();
			_A.up5 = up5;
			_A.aid = aid;
			_A.uid = uid;
			_A.name = name;
			_A.sex = sex;
			_A.uphoto = uphoto;
			_A.title = title;
			_A.memo = memo;
			_A.photo = photo;
			_A.online = online;
			_A.nu = nu;
			_A.cam = cam;
			_A.mic = mic;
			Bundle bundle = DebugLog.makeBundle("STAT", "FCS_A_SHOW_MAIN_LIST1_CLICK",
					"TYPE", "PLAY");
			bundle.putString("STEP", "ENTER");
			bundle.putString("ERR", "");
			bundle.putSerializable("DATA", _A);
			intent.putExtras(bundle);
			DebugLog.sendLocalBroadcast(app, intent);
		}
	};

	/**
	 * Needs AbsListView.LayoutParams on the cell and AbsoluteLayoutParams on each child; the
	 * constructor and the adapter both set the former before this runs.
	 */
	public void updateLayout() {

		AbsListView.LayoutParams params = (android.widget.AbsListView.LayoutParams) getLayoutParams();
		params.width = width;
		params.height = height;
		setLayoutParams(params);
		int TL = (int) (1 * APP.BORDER_WIDTH);
		int TT = (int) (1 * APP.BORDER_WIDTH);
		int TR = (int) (1 * APP.BORDER_WIDTH);
		int TB = (int) (1 * APP.BORDER_WIDTH);
		AbsoluteLayout_V1.AbsoluteLayoutParams PHOTO_OBJ_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams) photoView
				.getLayoutParams();
		PHOTO_OBJ_LP.x = TL;
		PHOTO_OBJ_LP.y = TT;
		PHOTO_OBJ_LP.width = width - TL - TR;
		// The photo height is derived from width, so it is always square: width 200 with
		// BORDER_WIDTH 2 gives a 196 by 196 photo at (2, 2).
		PHOTO_OBJ_LP.height = width - TT - TB;
		photoView.setLayoutParams(PHOTO_OBJ_LP);
		AbsoluteLayout_V1.AbsoluteLayoutParams NU_OBJ_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams) nuView
				.getLayoutParams();
		// The count and its icon share the top-left origin; the count text is right-aligned so it
		// sits beside the icon drawn at the left.
		NU_OBJ_LP.x = TL;
		NU_OBJ_LP.y = TT;
		NU_OBJ_LP.width = (int) (40 * APP.BORDER_WIDTH);
		NU_OBJ_LP.height = (int) (15 * APP.BORDER_WIDTH);
		nuView.setLayoutParams(NU_OBJ_LP);
		AbsoluteLayout_V1.AbsoluteLayoutParams NAME_OBJ_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams) nameView
				.getLayoutParams();
		NAME_OBJ_LP.x = TL + (int) (5 * APP.BORDER_WIDTH);
		// The name strip hugs the bottom edge: with BORDER_WIDTH 2 and a 200 by 250 cell it sits
		// at x 12, y 198, 170 wide and 46 high.
		NAME_OBJ_LP.y = (int) (height - 25 * APP.BORDER_WIDTH) - TT;
		NAME_OBJ_LP.width = (int) (width - 15 * APP.BORDER_WIDTH);
		NAME_OBJ_LP.height = (int) (25 * APP.BORDER_WIDTH) - TT - TB;
		nameView.setLayoutParams(NAME_OBJ_LP);
		AbsoluteLayout_V1.AbsoluteLayoutParams ONLINE_OBJ_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams) onlineView
				.getLayoutParams();
		// The LIVE badge is pinned to the right edge: with BORDER_WIDTH 2 and width 200, x is 200
		// - 84 - 4 = 112 and y is 6, 80 by 30 in size.
		ONLINE_OBJ_LP.x = (int) (width - 42 * APP.BORDER_WIDTH) - TL - TR;
		ONLINE_OBJ_LP.y = TT + (int) (2 * APP.BORDER_WIDTH);
		ONLINE_OBJ_LP.width = (int) (40 * APP.BORDER_WIDTH);
		ONLINE_OBJ_LP.height = (int) (15 * APP.BORDER_WIDTH);
		onlineView.setLayoutParams(ONLINE_OBJ_LP);
		AbsoluteLayout_V1.AbsoluteLayoutParams NU_ICON_OBJ_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams) nuIconView
				.getLayoutParams();
		NU_ICON_OBJ_LP.x = TL;
		NU_ICON_OBJ_LP.y = TT;
		NU_ICON_OBJ_LP.width = (int) (15 * APP.BORDER_WIDTH);
		NU_ICON_OBJ_LP.height = (int) (15 * APP.BORDER_WIDTH);
		nuIconView.setLayoutParams(NU_ICON_OBJ_LP);
	}

}
