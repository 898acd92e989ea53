/*
 * Bottom sheet listing gift records that slides away when closed. The constructor builds an
 * invisible full-bounds layer holding a container with a header (title, close button, divider) and
 * a ListView. The list is fed by the inner adapter from the shared records list. resize() must run
 * before use: it places the panel and sets the container to a 220dp strip along the bottom, which
 * the adapter's row width also depends on. hide() animates the container down by that height, then
 * makes the panel invisible and calls reset(). That drops records and click listeners, so
 * initListeners() and a refill are needed before the panel is shown again.
 */
package app.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.live.momo520.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import app.model.ChatData;
import app.model.UserEntry;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import app.util.DebugLog;

public class GiftRecordPanel extends AbsoluteLayout_V1 {
	public APP app = null;
	public int posX = 0;
	public int posY = 0;
	public int width = 0;
	public int height = 0;
	/**
	 * Set in resize() to 220dp; it is both the container height and the distance hide() slides it.
	 */
	public int slideDistance = 0;

	/**
	 * Rows shown by the adapter, in list order; emptied by reset().
	 */
	public ArrayList<UserEntry> records = new ArrayList<UserEntry>();
	public HashMap<String, Integer> nameCounts = new HashMap<String, Integer>();

	public AbsoluteLayout_V1 container = null;
	public AbsoluteLayout_V1 header = null;
	public TextView titleView = null;
	public Button closeButton = null;
	public View dividerView = null;
	public ListView listView = null;

	public GiftRecordAdapter adapter = null;
	public int chatNumber = -1;

	public GiftRecordPanel(Context context) {
		super(context);

		this.app = (APP)APP.instance;

		this.setVisibility(View.INVISIBLE);
		// The transparent outer layer covers the whole bounds, so a tap above the sheet reaches
		// onBackClick once initListeners() has attached it.
		this.setBackgroundColor(0x00000000);

		this.container = new AbsoluteLayout_V1(this.getContext());
		this.container.setBackgroundColor(0xfffafafa);
		this.header = new AbsoluteLayout_V1(this.getContext());
		this.header.setBackgroundColor(0xfff5f5f5);
		this.titleView = new TextView(this.getContext());
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		this.titleView.setTextColor(0xff333333);
		this.titleView.setGravity(Gravity.CENTER_VERTICAL);
		this.titleView.setText("送禮記錄");
		Drawable buttonImage = ContextCompat.getDrawable(this.getContext(), R.drawable.arrow_down);
		// Wrapping and mutating before tinting keeps the grey tint off other users of the shared
		// arrow drawable.
		buttonImage = DrawableCompat.wrap(buttonImage);
		buttonImage = buttonImage.mutate();
		// setCompoundDrawables draws using the drawable's own bounds, so the 24dp size must be set
		// first.
		buttonImage.setBounds(0, 0, (int)(24 * APP.density), (int)(24 * APP.density));
		DrawableCompat.setTint(buttonImage, 0xff666666);
		this.closeButton = new Button(this.getContext());
		// Left padding of (45 − 24) / 2 = 10.5dp centres the 24dp arrow in the 45dp-wide button.
		this.closeButton.setPadding((int)(21 * APP.density / 2), 0, 0, 0);
		this.closeButton.setCompoundDrawables(buttonImage, null, null, null);
		this.closeButton.setBackgroundResource(R.drawable.btn_background);
		this.dividerView = new View(this.getContext());
		this.dividerView.setBackgroundColor(0xffe6e6e6);

		this.header.addView(this.titleView);
		this.header.addView(this.closeButton);
		this.header.addView(this.dividerView);

		this.adapter = new GiftRecordAdapter();

		this.listView = new ListView(this.getContext());
		this.listView.setAdapter(this.adapter);
		this.listView.setClipChildren(true);
		this.listView.setScrollingCacheEnabled(true);
		this.listView.setSmoothScrollbarEnabled(true);
		this.listView.setVerticalScrollBarEnabled(true);
		this.listView.setHorizontalScrollBarEnabled(false);
		this.listView.setAlwaysDrawnWithCacheEnabled(true);
		// Transparent background, selector and cache hint let each row's own list_background show
		// instead of list highlighting.
		this.listView.setBackground(new ColorDrawable(0x00000000));
		this.listView.setSelector(new ColorDrawable(0x00000000));
		this.listView.setCacheColorHint(0);
		this.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		// 1dp divider inset 15dp from the left, matching the rows' left text margin.
		this.listView.setDivider(new InsetDrawable(new ColorDrawable(0xfff0f0f0), (int)(15 * APP.density), 0, 0, 0));
		this.listView.setDividerHeight((int)APP.density);

		this.container.addView(this.header);
		this.container.addView(this.listView);
		this.addView(this.container);
	}

	public void hide() {
		ChatData.config.giftState = "0";
		// Moves the container from y 0 to y slideDistance in absolute pixels, which is its own
		// height, so it ends just below the panel's bottom edge.
		Animation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, this.slideDistance);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				// The animation does not keep its end position, so the panel is hidden immediately
				// to avoid the sheet jumping back into view.
				container.clearAnimation();
				setVisibility(View.INVISIBLE);
				reset();
			}
			@Override
			public void onAnimationRepeat(Animation arg0) { }
			@Override
			public void onAnimationStart(Animation arg0) { }
		});
		animation.setDuration(150);
		this.container.startAnimation(animation);
	}
	/**
	 * The casts require this panel and its children to hold AbsoluteLayout_V1 params, so the panel
	 * must already be added to such a parent.
	 */
	public void resize(int posX, int posY, int width, int height) {
		DebugLog.log(DebugLog.start(" public void RESIZE(int ", posX, ",int ", posY, ",int "), width, ",int ", height, ") {");
		// Refreshes density before any dp-to-pixel conversions below.
		this.app.updateDensity();
		this.posX = posX;
		this.posY = posY;
		this.width = width;
		this.height = height;
		// At density 2 this is 440px; with a panel height of 1000px the container starts at y 560
		// and fills the bottom strip.
		this.slideDistance = (int)(220 * APP.density);
		AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.getLayoutParams();
		params.x = this.posX;
		params.y = this.posY;
		params.width = this.width;
		params.height = this.height;
		this.setLayoutParams(params);
		AbsoluteLayout_V1.AbsoluteLayoutParams containerParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.container.getLayoutParams();
		containerParams.x = 0;
		containerParams.y = this.height - this.slideDistance;
		containerParams.width = this.width;
		containerParams.height = this.slideDistance;
		this.container.setLayoutParams(containerParams);
		AbsoluteLayout_V1.AbsoluteLayoutParams headerParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.header.getLayoutParams();
		headerParams.x = 0;
		headerParams.y = 0;
		headerParams.width = this.width;
		headerParams.height = (int)(45 * APP.density);
		this.header.setLayoutParams(headerParams);
		AbsoluteLayout_V1.AbsoluteLayoutParams titleParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.titleView.getLayoutParams();
		titleParams.x = (int)(15 * APP.density);
		titleParams.y = 0;
		// Leaves room for the 15dp left margin, the 45dp close button and a 15dp gap: 15 + 45 + 15
		// = 75dp.
		titleParams.width = this.width - (int)(75 * APP.density);
		titleParams.height = (int)(45 * APP.density);
		this.titleView.setLayoutParams(titleParams);
		AbsoluteLayout_V1.AbsoluteLayoutParams buttonParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.closeButton.getLayoutParams();
		buttonParams.x = this.width - (int)(45 * APP.density);
		buttonParams.y = 0;
		buttonParams.width = (int)(45 * APP.density);
		buttonParams.height = (int)(45 * APP.density);
		this.closeButton.setLayoutParams(buttonParams);
		AbsoluteLayout_V1.AbsoluteLayoutParams dividerParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.dividerView.getLayoutParams();
		dividerParams.x = 0;
		// Divider takes the last 1dp of the 45dp header.
		dividerParams.y = (int)(44 * APP.density);
		dividerParams.width = this.width;
		dividerParams.height = (int)(1 * APP.density);
		this.dividerView.setLayoutParams(dividerParams);
		AbsoluteLayout_V1.AbsoluteLayoutParams listParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.listView.getLayoutParams();
		listParams.x = 0;
		listParams.y = (int)(45 * APP.density);
		listParams.width = this.width;
		// List fills the rest of the strip: 220 − 45 = 175dp.
		listParams.height = this.slideDistance - (int)(45 * APP.density);
		this.listView.setLayoutParams(listParams);

		// Rebinds visible rows so they pick up the new panel width, since the adapter compares
		// each row's stored size against it.
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Clears all three click listeners, the records and nameCounts, then refreshes the list so it
	 * shows no rows.
	 */
	public void reset() {
		this.setOnClickListener(null);
		this.container.setOnClickListener(null);
		this.closeButton.setOnClickListener(null);
		this.records.clear();
		this.nameCounts.clear();
		this.adapter.notifyDataSetChanged();
	}

	public class GiftRecordAdapter extends BaseAdapter {
		private GiftRecordAdapter() { }

		@Override
		public int getCount() {
			return GiftRecordPanel.this.records.size();
		}
		@Override
		public Object getItem(int position) {
			return (UserEntry)GiftRecordPanel.this.records.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep the fields from their previous entry, so every field below is
			// rewritten on each bind.
			UserEntry entry = GiftRecordPanel.this.records.get(position);
			if(convertView == null) {
				convertView = new GiftRecordItemView(GiftRecordPanel.this.getContext());
			}
			GiftRecordItemView itemLayout = (GiftRecordItemView)convertView;
			itemLayout.chatNumber = GiftRecordPanel.this.chatNumber;
			itemLayout.entry = entry;
			itemLayout.photoView.setImageResource(R.drawable.v_lock);
			itemLayout.photoView.setColorFilter(0xff333333);
			// Level text is "LV" followed by the entry's uid.
			itemLayout.levelView.setText(DebugLog.start("LV").append(itemLayout.entry.uid).toString());
			// Name colour depends on the sex code: "0" and "1" get distinct colours and any other
			// value gets dark grey.
			if(itemLayout.entry.sex.equalsIgnoreCase("0")) {
				itemLayout.nameView.setTextColor(0xffcc0055);
			}
			else if(itemLayout.entry.sex.equalsIgnoreCase("1")) {
				itemLayout.nameView.setTextColor(0xff0055cc);
			}
			else {
				itemLayout.nameView.setTextColor(0xff333333);
			}
			itemLayout.nameView.setText(itemLayout.entry.name);
			itemLayout.sexView.setText(itemLayout.entry.title);
			String userImageSize = null;
			// Picks the gift image size bucket from density; for example, 2.75 falls to the ≥2
			// branch and gives "100".
			if(APP.density >= 4) {
				userImageSize = "200";
			}
			else if(APP.density >= 3) {
				userImageSize = "150";
			}
			else if(APP.density >= 2) {
				userImageSize = "100";
			}
			else {
				userImageSize = "50";
			}
			String giftImagePath = itemLayout.entry.gphoto;
			String giftImageUrl = itemLayout.entry.gphoto;
			// countMap maps a gift code to an index in giftList. The entry at that index is
			// checked to carry the same code before it is used; otherwise the entry's own gphoto
			// URL stays.
			if(ChatData.countMap.containsKey(itemLayout.entry.actionData)) {
				int position2 = GiftRecordPanel.this.app.chatData.countMap.get(itemLayout.entry.actionData);
				if(GiftRecordPanel.this.app.chatData.giftList.get(position2).code.equalsIgnoreCase(itemLayout.entry.actionData)) {
					giftImagePath = GiftRecordPanel.this.app.chatData.giftList.get(position2).photo;
					// For size "100" and code "A1" this gives baseUrl + "/GI/100/A1_100.png".
					giftImageUrl = GiftRecordPanel.this.app.chatData.config.baseUrl + "/GI/" + userImageSize + "/" + GiftRecordPanel.this.app.chatData.giftList.get(position2).code + "_" + userImageSize + ".png";
				}
			}
			// The image load only starts while app.activity is not destroyed; empty_gift shows
			// until the image arrives.
			if(!itemLayout.app.activity.isDestroyed()) {
				DrawableTypeRequest<?> request2 = Glide.with(itemLayout.getContext()).load(giftImageUrl);
				request2.placeholder(R.drawable.empty_gift);
				request2.into(itemLayout.avatarView);
			}
			// "x " is a literal prefix and ",###" groups by thousands, so 12345 prints as "x
			// 12,345".
			DecimalFormat numberFormat = new DecimalFormat("x ,###");
			itemLayout.countView.setText(numberFormat.format(itemLayout.entry.nu));
			// Reuses the formatter with a "+ " prefix and a point suffix whose character variant
			// follows config mode; 1500 prints as "+ 1,500" plus that suffix.
			numberFormat.applyPattern((itemLayout.app.chatData.config.mode == 1) ? "+ ,### 点" : "+ ,### 點");
			itemLayout.valueView.setText(numberFormat.format(itemLayout.entry.much1));
			int width = GiftRecordPanel.this.width;
			int height = (int)(60 * APP.density);
			DebugLog.log("public void RESIZE(int ", width, ", int ", height, ") {");
			// An unchanged size skips all positioning below, so the row keeps the layout and
			// visibility from its last layout pass.
			if(itemLayout.width == width && itemLayout.height == height) {
				DebugLog.log("public void RESIZE(int ", width, ", int ", height, ") {:A0:return");
				return convertView;
			}
			itemLayout.width = width;
			itemLayout.height = height;
			// Relies on the AbsListView.LayoutParams set in the row's constructor.
			android.widget.AbsListView.LayoutParams params = (android.widget.AbsListView.LayoutParams)itemLayout.getLayoutParams();
			params.width = itemLayout.width;
			params.height = itemLayout.height;
			itemLayout.setLayoutParams(params);
			// Layout mode "LA" shows the level text in place of the lock icon, which pushes the
			// name right to 70dp and narrows it.
			if(itemLayout.app.chatData.config.layoutMode.equalsIgnoreCase("LA")) {
				itemLayout.photoView.setVisibility(View.INVISIBLE);
				itemLayout.levelView.setVisibility(View.VISIBLE);
				itemLayout.app.layoutView(itemLayout.levelView, (int)(10 * APP.density), (int)(10 * APP.density), (int)(60 * APP.density), (int)(20 * APP.density));
				// Name width leaves room for the 140dp right-hand columns plus the left text
				// block; on a 360dp-wide row it gets 360 − 235 = 125dp.
				itemLayout.app.layoutView(itemLayout.nameView, (int)(70 * APP.density), (int)(10 * APP.density), itemLayout.width - (int)(235 * APP.density), (int)(20 * APP.density));
				itemLayout.app.layoutView(itemLayout.sexView, (int)(10 * APP.density), (int)(30 * APP.density), itemLayout.width - (int)(155 * APP.density), (int)(20 * APP.density));
			}
			else {
				itemLayout.photoView.setVisibility(View.VISIBLE);
				itemLayout.levelView.setVisibility(View.INVISIBLE);
				itemLayout.app.layoutView(itemLayout.photoView, (int)(15 * APP.density), (int)(12 * APP.density), (int)(16 * APP.density), (int)(16 * APP.density));
				itemLayout.app.layoutView(itemLayout.nameView, (int)(35 * APP.density), (int)(10 * APP.density), itemLayout.width - (int)(185 * APP.density), (int)(20 * APP.density));
				itemLayout.app.layoutView(itemLayout.sexView, (int)(15 * APP.density), (int)(30 * APP.density), itemLayout.width - (int)(165 * APP.density), (int)(20 * APP.density));
			}
			// The right-hand columns are placed from the row's right edge: the gift image at width
			// − 140dp, and count and value at width − 95dp, 80dp wide, ending 15dp from the edge.
			itemLayout.app.layoutView(itemLayout.avatarView, itemLayout.width - (int)(140 * APP.density), (int)(10 * APP.density), (int)(40 * APP.density), (int)(40 * APP.density));
			itemLayout.app.layoutView(itemLayout.countView, itemLayout.width - (int)(95 * APP.density), (int)(10 * APP.density), (int)(80 * APP.density), (int)(20 * APP.density));
			itemLayout.app.layoutView(itemLayout.valueView, itemLayout.width - (int)(95 * APP.density), (int)(30 * APP.density), (int)(80 * APP.density), (int)(20 * APP.density));
			return convertView;
		}
	}

	/**
	 * Attached to the transparent outer layer, so a tap outside the sheet closes it.
	 */
	public OnClickListener onBackClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			GiftRecordPanel.this.hide();
		}
	};
	/**
	 * Clickable with no action, so taps on the sheet itself are consumed and do not fall through
	 * to onBackClick.
	 */
	public OnClickListener onEmptyClick = new OnClickListener() {
		@Override
		public void onClick(View v) { }
	};
	public OnClickListener onCloseClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			GiftRecordPanel.this.hide();
		}
	};

	public boolean animating = false;

	/** Puts back the listeners reset() drops; U_PLAY.startPlay and RoomLayoutManager call it. */
	public void initListeners() {
		this.setOnClickListener(onBackClick);
		this.closeButton.setOnClickListener(onCloseClick);
		this.container.setOnClickListener(onEmptyClick);
	}

	/** U_PLAY.stopPlay's name for reset(). */
	public void stop() {
		reset();
	}

    /** RoomLayoutManager's name (giftDialog.setBounds) for resize. */
    public void setBounds(int x, int y, int width, int height) {
        resize(x, y, width, height);
    }
}
