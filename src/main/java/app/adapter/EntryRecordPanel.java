/*
 * A bottom-anchored list panel of people going in and out, newest row first. The constructor
 * builds a hidden container holding a header (title, close button, divider) over a ListView fed by
 * RecordAdapter. resize() must run after the panel is added to a parent, because it casts every
 * view's LayoutParams to AbsoluteLayout_V1's type; it pins a fixed-height container to the bottom.
 * addRecord() fills in missing fields, stamps the time and prepends the record. hide() slides the
 * container away and then calls clear(), which drops every click listener, so initListeners() must
 * run again before the panel reacts to taps.
 */
package app.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.BitmapTypeRequest;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.live.momo520.R;

import java.util.ArrayList;
import java.util.Date;

import app.model.ChatData;
import app.model.UserInfo;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class EntryRecordPanel extends AbsoluteLayout_V1 {

	public APP app = (APP) APP.W0;
	public int left = 0;
	public int top = 0;
	public int width = 0;
	public int height = 0;
	public int panelHeight = 0;

	/**
	 * Index 0 is always the most recent record, because addRecord inserts at the front; the
	 * adapter reads this list directly.
	 */
	public ArrayList<UserInfo> records = new ArrayList();

	public AbsoluteLayout_V1 container = null;
	public AbsoluteLayout_V1 header = null;
	public TextView titleView = null;
	public Button closeButton = null;
	public View divider = null;
	public ListView listView = null;
	public RecordAdapter adapter = null;
	/**
	 * Copied into every row's chatNumber in getView; nothing shown here changes it from -1.
	 */
	public int selectedPosition = -1;

	public EntryRecordPanel(Context _context) {
		super(_context);
		// Starts hidden; hide() returns the panel to this same state when its animation ends.
		this.setVisibility(View.INVISIBLE);
		this.setBackgroundColor(Color.TRANSPARENT);
		
		container = new AbsoluteLayout_V1(this.getContext());
		container.setBackgroundColor(0xfffafafa);
		
		header = new AbsoluteLayout_V1(this.getContext());
		header.setBackgroundColor(0xfff5f5f5);
		
		titleView = new TextView(this.getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		titleView.setTextColor(0xff333333);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setText("進出記錄");
		
		// mutate() gives this drawable its own state, so the grey tint does not spread to other
		// users of the same resource; the bounds must be set because setCompoundDrawables draws
		// with the drawable's existing bounds.
		Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.arrow_down)).mutate();
		final int size = (int) (24 * APP.V0);
		d.setBounds(0, 0, size, size);
		DrawableCompat.setTint(d, 0xff666666);
		
		closeButton = new Button(this.getContext());
		closeButton.setPadding((int) (21 * APP.V0 / 2), 0, 0, 0);
		closeButton.setCompoundDrawables(d, null, null, null);
		closeButton.setBackgroundResource(R.drawable.btn_background);
		
		divider = new View(this.getContext());
		divider.setBackgroundColor(0xffe6e6e6);
		
		header.addView(titleView);
		header.addView(closeButton);
		header.addView(divider);
		
		adapter = new RecordAdapter();
		
		listView = new ListView(this.getContext());
		// ListView Attributes
		listView.setAdapter(adapter);
		listView.setClipChildren(true);
		listView.setScrollingCacheEnabled(true);
		listView.setSmoothScrollbarEnabled(true);
		listView.setVerticalScrollBarEnabled(true);
		listView.setHorizontalScrollBarEnabled(false);
		listView.setAlwaysDrawnWithCacheEnabled(true);
		listView.setBackground(new ColorDrawable(Color.TRANSPARENT));
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		// The inset starts each row divider 15 scaled units from the left edge, lining it up with
		// the title's left margin.
		listView.setDivider(new InsetDrawable(new ColorDrawable(0xfff0f0f0), (int) (15 * APP.V0), 0, 0, 0));
		listView.setDividerHeight((int) (1 * APP.V0));
		
		container.addView(header);
		container.addView(listView);
		this.addView(container);
	}

	/**
	 * Throws if the panel or any child was laid out by a parent whose LayoutParams are not
	 * AbsoluteLayout_V1's, since each getLayoutParams() result is cast.
	 */
	public void resize(final int _left, final int _top, final int _width, final int _height) {
		new StringBuilder(" public void RESIZE(int ").append(_left).append(",int ").append(_top).append(",int ").append(_width).append(",int ").append(_height).append(") {").toString();
		app.b();
		left = _left;
		top = _top;
		width = _width;
		height = _height;
		// The panel height ignores _height. For example, with APP.V0 = 2 and height = 1000,
		// panelHeight is 440, the container sits at y = 560, and the list gets 440 - 90 = 350.
		panelHeight = (int) (220 * APP.V0);

		LayoutParams LP = (LayoutParams) this.getLayoutParams();
		LP.x = left;
		LP.y = top;
		LP.width = width;
		LP.height = height;
		this.setLayoutParams(LP);

		LP = (LayoutParams) container.getLayoutParams();
		LP.x = 0;
		// If height is smaller than panelHeight, y goes negative and the header slides above the
		// panel's top edge.
		LP.y = height - panelHeight;
		LP.width = width;
		LP.height = panelHeight;
		container.setLayoutParams(LP);
		
		LP = (LayoutParams) header.getLayoutParams();
		LP.x = 0;
		LP.y = 0;
		LP.width = width;
		LP.height = (int) (45 * APP.V0);
		header.setLayoutParams(LP);		

		LP = (LayoutParams) titleView.getLayoutParams();
		LP.x = (int) (15 * APP.V0);
		LP.y = 0;
		// Leaves 75 units: the 15-unit left margin, the 45-unit close button and a 15-unit gap.
		LP.width = width - (int) (75 * APP.V0);
		LP.height = (int) (45 * APP.V0);
		titleView.setLayoutParams(LP);
		
		LP = (LayoutParams) closeButton.getLayoutParams();
		LP.x = width - (int) (45 * APP.V0);
		LP.y = 0;
		LP.width = (int) (45 * APP.V0) ;
		LP.height = (int) (45 * APP.V0);
		closeButton.setLayoutParams(LP);
		
		LP = (LayoutParams) divider.getLayoutParams();
		LP.x = 0;
		// Sits on the last scaled unit of the 45-unit header, so the list below starts right under
		// it.
		LP.y = (int) (44 * APP.V0);
		LP.width = width;
		LP.height = (int) (1 * APP.V0);
		divider.setLayoutParams(LP);		
		
		LP = (LayoutParams) listView.getLayoutParams();
		LP.x = 0;
		LP.y = (int) (45 * APP.V0);
		LP.width = width;
		LP.height = panelHeight - (int) (45 * APP.V0);
		listView.setLayoutParams(LP);
		
		// Rows compare their stored size with the new width in getView, so this rebind is what
		// re-lays them out after a resize.
		adapter.notifyDataSetChanged();
	}
	
	public View.OnClickListener closeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hide();
		}
	};

	/**
	 * Makes the container clickable, so taps inside the panel are consumed there instead of
	 * reaching the panel's dismissListener.
	 */
	public View.OnClickListener emptyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	public View.OnClickListener dismissListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hide();
		}
	};	

	/**
	 * Mutates the passed object. Null uid, name and sex become "", so the equalsIgnoreCase calls
	 * in getView do not throw on them.
	 */
	public void addRecord(UserInfo _o) {
		new StringBuilder("public void ADD(OModel O) {:").append(_o.uid).append(":O.STAT:").append(_o.status).append(":O.CAM_STAT:").append(_o.camStat).toString();
		if(_o.uid == null) {
			_o.uid = "";
		}
		if(_o.name == null) {
			_o.name = "";
		}
		if(_o.sex == null) {
			_o.sex = "";
		}
		// A missing photo gets one of three default images under imageHost, chosen by sex "0", "1"
		// or anything else; getView recognises these names and loads a bundled drawable instead.
		if(TextUtils.isEmpty(_o.photo)) {
			if(_o.sex.equalsIgnoreCase("0")) {
				_o.photo = ChatData.config.imageHost + "/images/viewerF_135.png";
			} else if(_o.sex.equalsIgnoreCase("1")) {
				_o.photo = ChatData.config.imageHost + "/images/viewerM_135.png";
			} else {
				_o.photo = ChatData.config.imageHost + "/images/viewerNone_135.png";
			}
		}
		// Any remark the caller set is overwritten with the current wall-clock time, for example
		// "14:05".
		_o.remark = new java.text.SimpleDateFormat("HH:mm").format(new Date());
		this.records.add(0, _o);
		adapter.notifyDataSetChanged();
		
		for(int i = 0; i < this.records.size(); i++) {
			new StringBuilder("IN_LIST.get(").append(i).append(").STAT:").append(records.get(i).status).toString();
		}
	}

	/**
	 * After this the panel, the container and the close button ignore taps until initListeners()
	 * runs again.
	 */
	public void clear() {
		this.setOnClickListener(null);
		container.setOnClickListener(null);
		closeButton.setOnClickListener(null);
		records.clear();
		adapter.notifyDataSetChanged();
	}
	
	public boolean isShowing = false;
	/**
	 * panelState is set before the animation starts, not when it ends. The container slides down
	 * by exactly panelHeight over 150 ms, then the panel is hidden and cleared.
	 */
	public void hide() {
		ChatData.config.panelState = "0";
		Animation hide = new TranslateAnimation(0, 0, 0, panelHeight);
		hide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				container.clearAnimation();
				setVisibility(View.INVISIBLE);
				clear();
			}
		});
		hide.setDuration(150);
		container.startAnimation(hide);
	}
	
	/**
	 * Item ids are simply positions, so an id refers to whatever record currently sits at that
	 * index.
	 */
	public class RecordAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			new StringBuilder("public View getView(int position:").append(position).append(", View convertView, ViewGroup parent) {").toString();
			UserInfo O = records.get(position);
			
			new StringBuilder("O.STAT:").append(O.status).toString();
			// Recycled views are cast without a check, so every row in this list must be a
			// UserItemView.
			if (convertView == null) {
				convertView = new UserItemView(getContext());
			}
			final UserItemView itemView = (UserItemView) convertView;
			itemView.chatNumber = selectedPosition;
			
			new StringBuilder("public void ADD(OModel _O) {").append(O.onlineTime).append(":_O.STAT:").append(O.status).toString();
			itemView.profile = O;
			// Status "1" gets the "in" styling; any other value gets grey "out" styling.
			// displayMode 1 picks simplified characters, and every other value picks traditional
			// ones.
			if(itemView.profile.status.equalsIgnoreCase("1")) {
				itemView.setBackgroundResource(R.drawable.list_background);
				itemView.idView.setTextColor(0xff333333);
				itemView.countView.setTextColor(0xff333333);
				if(ChatData.config.displayMode == 1) {
					itemView.countView.setText("进入");
				} else {
					itemView.countView.setText("進入");
				}
			} else {
				itemView.setBackgroundColor(0xfff0f0f0);
				itemView.idView.setTextColor(0xff808080);
				itemView.countView.setTextColor(0xff808080);
				if(ChatData.config.displayMode == 1) {
					itemView.countView.setText("离开");
				} else {
					itemView.countView.setText("離開");
				}
			}
			
			int imageResId = 0;
			if(itemView.profile.sex.equalsIgnoreCase("0")) {
				imageResId = R.drawable.viewer_f; 
			} else if(itemView.profile.sex.equalsIgnoreCase("1")) {
				imageResId = R.drawable.viewer_m; 
			} else {
				imageResId = R.drawable.viewer_none; 
			}
			// Default photos load the bundled drawable through ViewerImageTarget; other URLs load
			// remotely with that drawable as placeholder. When app.L reports destroyed, no load
			// starts and a recycled row keeps its previous avatar.
			if(itemView.profile.photo.contains("viewerF")
					|| itemView.profile.photo.contains("viewerM")
					|| itemView.profile.photo.contains("viewerNone")) {
				if(!app.L.isDestroyed()) {
					final BitmapTypeRequest<Integer> request = Glide.with(itemView.getContext()).load(imageResId).asBitmap();
					request.centerCrop();
					request.into(new ViewerImageTarget(itemView, itemView.avatarView));
				}
			} else {			
				String url = itemView.profile.photo;
				// pick the avatar size by screen density
				if(APP.V0 >= 2) {
					url = itemView.profile.photo.replace("1-50x50", "1-135x135");
				} else if(APP.V0 >= 1.5) {
					// medium density keeps the 1-50x50 size
				} else {
					url = itemView.profile.photo.replace("1-50x50", "1-35x35");
				}
				new StringBuilder(":PHOTO:").append(url).toString();
				if(!app.L.isDestroyed()) {
					final BitmapTypeRequest<String> request = Glide.with(itemView.getContext()).load(url).asBitmap();
					request.centerCrop();
					request.placeholder(imageResId);
					request.into(new RoundedAvatarTarget(itemView, itemView.avatarView));
				}
			}
			// Name colour follows sex only for status "1" rows; all other rows use grey.
			if(itemView.profile.status.equalsIgnoreCase("1")) {
				if(itemView.profile.sex.equalsIgnoreCase("0")) {
					itemView.nameView.setTextColor(0xffcc0055);
				} else if(itemView.profile.sex.equalsIgnoreCase("1")) {
					itemView.nameView.setTextColor(0xff0055cc);
				} else {
					itemView.nameView.setTextColor(0xff333333);
				}
			} else {
				itemView.nameView.setTextColor(0xff808080);
			}
			itemView.nameView.setText(itemView.profile.name);

			// The "00:00" fallback is written back into the record, not just displayed.
			if(TextUtils.isEmpty(itemView.profile.remark)) {
				itemView.profile.remark = "00:00";
			}
			itemView.idView.setText(itemView.profile.remark);
			
			int w = width;
			final int h = (int) (50 * APP.V0);
			new StringBuilder("public void RESIZE(int ").append(w).append(", int ").append(h).append(") {").toString();
			// Text, colours and image above are rebound on every call; only the layout below is
			// skipped when the row already has this width and height.
			if (itemView.itemWidth == w && itemView.itemHeight == h) {
				new StringBuilder("public void RESIZE(int ").append(w).append(", int ").append(h).append(") {:A0:return").toString();
				return convertView;
			}
			itemView.itemWidth = w;
			itemView.itemHeight = h;

			AbsListView.LayoutParams param = (AbsListView.LayoutParams) itemView.getLayoutParams();
			param.width = itemView.itemWidth;
			param.height = itemView.itemHeight;
			itemView.setLayoutParams(param);
			
			// In "LA" mode the avatar is hidden and the name starts at 10 units. Vertical offsets
			// centre each view in the 50-unit row, for example (50 - 20) / 2 = 15 for the name.
			if(ChatData.config.layoutMode.equalsIgnoreCase("LA")) {
				itemView.avatarView.setVisibility(View.INVISIBLE);
				
				app.a(itemView.nameView, (int) (10 * APP.V0), ((int) (50 * APP.V0) - (int) (20 * APP.V0))/2, itemView.itemWidth - (int) (90 * APP.V0), (int) (20 * APP.V0));
				
				app.a(itemView.idView, itemView.itemWidth - (int) (80 * APP.V0), ((int) (50 * APP.V0) - (int) (14 * APP.V0))/2 + (int) (2 * APP.V0), (int) (30 * APP.V0), (int) (14 * APP.V0));
				
				app.a(itemView.countView, itemView.itemWidth - (int) (45 * APP.V0), ((int) (50 * APP.V0) - (int) (20 * APP.V0))/2, (int) (30 * APP.V0), (int) (20 * APP.V0));
				
			} else {
				itemView.avatarView.setVisibility(View.VISIBLE);
				app.a(itemView.avatarView, (int) (15 * APP.V0), (int) (10 * APP.V0), (int) (30 * APP.V0), (int) (30 * APP.V0));
				
				app.a(itemView.nameView, (int) (55 * APP.V0), (int) (10 * APP.V0), itemView.itemWidth - (int) (155 * APP.V0), (int) (30 * APP.V0));
				app.a(itemView.idView, itemView.itemWidth - (int) (90 * APP.V0), (int) (15 * APP.V0), (int) (35 * APP.V0), (int) (25 * APP.V0));
				app.a(itemView.countView, itemView.itemWidth - (int) (50 * APP.V0), (int) (10 * APP.V0), (int) (35 * APP.V0), (int) (30 * APP.V0));
			}
			return convertView;
		}
	}	

	/** The room this panel belongs to, set by U_PLAY.setChatNu. */
	public int chatNu = -1;

	/** Puts back the listeners clear() drops; U_PLAY.startPlay and RoomLayoutManager call it. */
	public void initListeners() {
		this.setOnClickListener(dismissListener);
		this.closeButton.setOnClickListener(closeListener);
		this.container.setOnClickListener(emptyListener);
	}

	/** U_PLAY.stopPlay's name for clear(). */
	public void stop() {
		clear();
	}

    /** RoomLayoutManager's name (notifyPanel.setBounds) for resize. */
    public void setBounds(int x, int y, int width, int height) {
        resize(x, y, width, height);
    }
}
