/*
 * Shows a scrollable, titled member list inside a rounded translucent frame. updateMember and
 * removeMember edit the shared members list in place and then call notifyDataSetChanged, so
 * MemberAdapter rebuilds rows from that same list. After each change the title is rewritten with
 * the new count, and its wording depends on whether ChatData.config.mode is 1. refreshReceiver
 * empties the list when it gets a broadcast for this chat. resize must run before rows get a
 * usable size, because getView sizes each MemberItemView from panelWidth, which is 0 until then.
 */
package app.chat.ui;

import android.support.v4.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.model.ChatData;
import app.model.UserInfo;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Overlay panel listing members whose view is 2 or 3, kept sorted. The title always shows the
 * current list size.
 */
public class MemberListPanel extends AbsoluteLayout_V1 {
	public APP app = null;
	public int posX = 0;
	public int posY = 0;
	/**
	 * Set only by resize. panelWidth also becomes the width of every row.
	 */
	public int panelWidth = 0;
	public int panelHeight = 0;
	/**
	 * The adapter reads this list by position, so every change to it must be followed by
	 * notifyDataSetChanged on the UI thread.
	 */
	public ArrayList<UserInfo> members = new ArrayList<UserInfo>();
	public AbsoluteLayout_V1 listContainer = null;
	public AbsoluteLayout_V1 header = null;
	public TextView titleText = null;
	public ListView listView = null;
	public MemberAdapter adapter = null;
	/**
	 * A broadcast whose CHATNU differs from this value is ignored. Rows copy it into their own
	 * clicks.
	 */
	public int chatNo = -1;
	public BroadcastReceiver refreshReceiver =  new BroadcastReceiver() {
		public void onReceive(Context ctx, Intent i) {
			Bundle bundle = i.getExtras();
			// A broadcast with no CHATNU extra clears the panel whatever its chat. Example: with
			// chatNo 3, a CHATNU of 5 returns here, while a missing CHATNU falls through.
			if (bundle.containsKey("CHATNU") && bundle.getInt("CHATNU") !=  chatNo) return;
			members.clear();
			adapter.notifyDataSetChanged();
			// The list was just cleared, so the count appended here is always 0.
			if (ChatData.config.mode != 1)
				titleText.setText(DebugLog.format("\u4ed8\u8cbb\u540d\u55ae(").append(members.size()).append(")").toString());
			else
				titleText.setText(DebugLog.format("\u4ed8\u8d39\u540d\u5355(").append(members.size()).append(")").toString());
		};
	};
	public View.OnClickListener headerClickListener = new View.OnClickListener() {
		public void onClick(View v) {}
	};
	public View.OnClickListener clearFocusListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Only while input is locked does this reset focusTarget to "0", clear the current
			// focus and hide the soft keyboard.
			if (ChatData.config.inputLocked) {
				ChatData.config.focusTarget = "0";
				View view = app.activity.getCurrentFocus();
				if (view != null) {
					view.clearFocus();
					// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
					InputMethodManager imm = (InputMethodManager) app.activity.getSystemService("input_method");
					if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
	};
	
	public MemberListPanel(Context context) {
		super(context);
		// listener is created but never attached
		new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent("ROOT_CLICK");
				intent.putExtra("CHATNU", chatNo);
				intent.putExtra("STAT", "0");
				intent.putExtra("ERR", "");
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
			}
		};
		app = (APP) APP.instance;
		setVisibility(View.INVISIBLE);
		setBackgroundColor(Color.TRANSPARENT);
		// Setting even an empty listener makes the panel clickable, so taps on it are consumed and
		// do not reach views behind it.
		setOnClickListener(headerClickListener);
		listContainer = new AbsoluteLayout_V1(getContext());
		listContainer.setBackgroundColor(0xfafafa);
		listContainer.setOnClickListener(clearFocusListener);
		GradientDrawable bgDrawable = new GradientDrawable();
		bgDrawable.setColor(0x80000000);
		bgDrawable.setCornerRadius(15 *APP.density);
		header = new AbsoluteLayout_V1(getContext());
		header.setBackground(bgDrawable);
		addView(header);
		titleText = new TextView(getContext());
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP.
		titleText.setTextSize(1, 11.0F);
		titleText.setTextColor(Color.WHITE);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setSingleLine();
		if (ChatData.config.mode != 1)
			titleText.setText("\u4ed8\u8cbb\u540d\u55ae(0)");
		else
			titleText.setText("\u4ed8\u8d39\u540d\u5355(0)");
		adapter = new MemberAdapter();
		listView = new ListView(getContext());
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
		listView.setDivider(new InsetDrawable(new ColorDrawable(0xfff0f0f0), (int)(15*APP.density), 0, 0, 0));
		// The product is always 0, so rows sit flush with no divider space.
		listView.setDividerHeight((int) APP.density * 0);
		// Children draw in the order they were added: header first, then titleText over it, then
		// listContainer.
		addView(titleText);
		listContainer.addView(listView);
		addView(listContainer);
		initialized = true;
	}
	public boolean initialized;

	/**
	 * getLayoutParams() is cast to AbsoluteLayoutParams, so the panel must already carry that
	 * type. Example with density 2, w 300 and h 400: header gets (0, 0, 320, 390), title (20, 0,
	 * 300, 40), container (10, 40, 330, 340) and list (0, 0, 290, 340).
	 */
	public void resize(int x, int y, int w, int h) {
		DebugLog.finishLog(DebugLog.startLog(" public void RESIZE(int ", x, ",int ", y, ",int "), w, ",int ", h, ") {");
		app.refresh();
		posX = x;
		posY = y;
		panelWidth = w;
		panelHeight = h;
		AbsoluteLayoutParams layoutParams = (AbsoluteLayoutParams) getLayoutParams();
		layoutParams.x = posX;
		layoutParams.y = posY;
		layoutParams.width = panelWidth;
		layoutParams.height = panelHeight;
		setLayoutParams(layoutParams);
		app.setBounds(header, (int) (0*APP.density), (int) (0*APP.density), (int) (10*APP.density) + w, h - (int) (5*APP.density));
		app.setBounds(titleText, (int) (10*APP.density), 0, panelWidth, (int) (20*APP.density));
		app.setBounds(listContainer, (int) (5*APP.density), (int) (20*APP.density), (int) (15*APP.density) + w, h - (int) (30*APP.density));
		app.setBounds(listView, (int) (0*APP.density), (int) (0*APP.density), w - (int) (5*APP.density), h-(int) (30*APP.density));
		// This re-runs getView. The new panelWidth no longer matches each row's cached posX, so
		// every row is laid out again.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Matches an entry by uid and name, ignoring case. view 2 or 3 inserts or replaces
	 * the entry, and any other value removes it. Sorting happens only when the list changed.
	 */
	public void updateMember(UserInfo userInfo) {
		String log = DebugLog.format("public void SET_O(OModel O) {:").append(userInfo.uid).append(":O:").append(userInfo.isFollowing).toString();
		int i;
		// userInfo must be non-null with a non-null uid and name. An entry needs both uid and name
		// to match, so the same uid under a different name is a separate entry.
		for (i = 0; i < members.size(); ++i) {
			// Stored entries need non-null uid and name here. getView only fills in "" for
			// rows that have been drawn.
			if (members.get(i).uid.equalsIgnoreCase(userInfo.uid) && members.get(i).name.equalsIgnoreCase(userInfo.name)) {
				members.set(i, userInfo);
				break;
			}
		}
		// When nothing matched, the loop leaves i equal to size. Turning that into -1 lets every
		// later check read -1 as "not found".
		if (i >= members.size()) i = -1;
		// 999999 marks that the list changed and has to be sorted again
		if (userInfo.view != 2 && userInfo.view != 3) {
			// Example: a view-1 update for a uid that is not listed leaves i at -1, so nothing is
			// sorted. The adapter and title below still refresh.
			if (i >= 0) {
				members.remove(i);
				i = 999999;
			}
		} else {
			if (i >= 0) members.set(i, userInfo);
			else members.add(userInfo);
			i = 999999;
		}
		if (i == 999999) {
			// Example: entries with equal isFollowing and cLevels 1 and 3. compare(cLevel 1,
			// cLevel 3) returns 3 - 1 = 2, so the cLevel 3 entry comes first.
			Collections.sort(members, new Comparator() {
				public int compare(Object obj, Object otherObj) {
					UserInfo o1 = (UserInfo) obj;
					UserInfo o2 = (UserInfo) otherObj;
					// The order is isFollowing ascending, then cLevel descending, then level
					// descending, then uid ascending as an integer. Every uid must parse as a
					// decimal integer, or the sort throws NumberFormatException.
					return o1.isFollowing != o2.isFollowing ? o1.isFollowing - o2.isFollowing : (o1.cLevel != o2.cLevel ? o2.cLevel - o1.cLevel : (o1.level != o2.level ? o2.level - o1.level : Integer.valueOf(o1.uid) - Integer.valueOf(o2.uid)));
				}
			});
		}
		// Runs even when the list did not change, so visible rows are always redrawn from the
		// latest objects.
		adapter.notifyDataSetChanged();
		if (ChatData.config.mode != 1)
			titleText.setText("\u4ed8\u8cbb\u540d\u55ae(" + members.size() + ")");
		else
			titleText.setText(DebugLog.format("\u4ed8\u8d39\u540d\u5355(").append(members.size()).append(")").toString());
	}
	
	/**
	 * userId is compared against each entry's name. An empty uid becomes "", so an entry whose uid
	 * is "" can still match. An empty userId returns before the title is touched.
	 */
	public void removeMember(String uid, String userId) {
		int index = -1;
		String log = "public void DEL(String UID) {:" + "UID:" + uid + ":NAME:" + userId;
		if (TextUtils.isEmpty(uid)) uid = "";
		if (TextUtils.isEmpty(userId)) return;
		// The loop keeps the last matching index, so if duplicates exist only the last one is
		// removed.
		for (int i = 0; i < members.size(); ++i) if  (members.get(i).uid.equalsIgnoreCase(uid) && members.get(i).name.equalsIgnoreCase(userId)) {
			index = i;
		}
		if (index != -1) {
			members.remove(index);
			adapter.notifyDataSetChanged();
		}
		// The title is rewritten even when nothing was removed.
		if (ChatData.config.mode != 1)
			titleText.setText("\u4ed8\u8cbb\u540d\u55ae(" + members.size() + ")");
		else
			titleText.setText("\u4ed8\u8d39\u540d\u5355(" + members.size() + ")");
	}
	
	/**
	 * Rows map straight onto members by position, and each item id is just its position.
	 */
	public class MemberAdapter extends BaseAdapter {
		
		public MemberAdapter() {}

		public int getCount() {
			return members.size();
		}
		public Object getItem(int position) {
			return members.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, final ViewGroup parent) {
			final UserInfo userInfo = members.get(position);
			// Recycled views are cast to MemberItemView, which holds as long as this adapter is
			// the only one that creates rows for listView.
			MemberItemView itemView = (MemberItemView) (convertView == null ? new MemberItemView(getContext()) : convertView);
			itemView.chatNo = chatNo;
			itemView.member = userInfo;
			// These defaults are written into the shared UserInfo object, so the stored entry
			// keeps them after this row is drawn.
			if (itemView.member.uid == null) itemView.member.uid = "";
			if (itemView.member.name == null) itemView.member.name = "";
			if (itemView.member.sex == null) itemView.member.sex = "";
			itemView.nameText.setText(itemView.member.name);
			GradientDrawable levelDrawable = null;
			// view 3 and view 2 each get their own background colour and status text. Any other
			// value gets grey, and the status text is picked by mode.
			int ownStatus = itemView.member.view;
			if (ownStatus == 3) {
				levelDrawable = DebugLog.solidDrawable(0xffff0000);
				levelDrawable.setCornerRadius(11*APP.density);
				itemView.levelBox.setBackground(levelDrawable);
				itemView.statusText.setText(ChatData.config.mode == 1 ? "\u4e00\u5bf9\u4e00" : "\u4e00\u5c0d\u4e00");
			} else if (ownStatus == 2) {
				levelDrawable = DebugLog.solidDrawable(0xffff0077);
				levelDrawable.setCornerRadius(11 *APP.density);
				itemView.levelBox.setBackground(levelDrawable);
				itemView.statusText.setText(ChatData.config.mode == 1 ? "\u4e00\u5bf9\u591a" : "\u4e00\u5c0d\u591a");
			} else {
				levelDrawable = DebugLog.solidDrawable(0xff999999);
				levelDrawable.setCornerRadius(11 *APP.density);
				itemView.levelBox.setBackground(levelDrawable);
				itemView.statusText.setText(ChatData.config.mode == 1 ? "\u65e0\u4ed8\u8d39" : "\u7121\u4ed8\u8cbb");
			}
			// A new badge drawable is built on every call, so recycled rows never keep the
			// previous member's colour.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setCornerRadius(4*APP.density);
			drawable.setStroke((int)(1*APP.density), 0xf0ffffff);
			String level = "";
			int points = itemView.member.level;
			// Levels from 250 up get a single label. Every level from 10 to 249 shows "10", and 0
			// or any negative level shows "0". Example: level 57 shows "10" in the 0xffff1144
			// colour.
			if (points >= 250) { 
				ChatData chatData = itemView.app.chatData;
				int userMode = ChatData.config.mode;
				{
					drawable.setColor(0xff9812b3);
					level = "\u4e3b";
				} 
			} else if (points >= 10) {
				drawable.setColor(0xffff1144);
				level = "10";
			} else if (points == 9) {
				drawable.setColor(0xffff2211);
				level = "9";
			} else if (points == 8) {
				drawable.setColor(0xffff4411);
				level = "8";
			} else if (points == 7) {
				drawable.setColor(0xffff7711);
				level = "7";
			} else if (points == 6) {
				drawable.setColor(0xffee9900);
				level = "6";
			} else if (points == 5) {
				drawable.setColor(0xff88bb00);
				level = "5";
			} else if (points == 4) {
				drawable.setColor(0xff33cc66);
				level = "4";
			} else if (points == 3) {
				drawable.setColor(0xff22cc99);
				level = "3";
			} else if (points == 2) {
				drawable.setColor(0xff22bbcc);
				level = "2";
			} else if (points == 1) {
				drawable.setColor(0xff22bbee);
				level = "1";
			} else {
				drawable.setColor(0xff808080);
				level = "0";
			}
			itemView.levelText.setText(level);
			itemView.levelText.setBackground(drawable);
			int width = panelWidth;
			// Rows are 40 dp tall; with density 2 that is 80 px.
			int height = (int) (40*APP.density);
			DebugLog.log("public void RESIZE(int ", width, ", int ", height, ") {");
			// A recycled row that already has this width and height keeps its layout, and only its
			// texts and backgrounds were refreshed above.
			if (itemView.posX == width && itemView.posY == height) { 
				DebugLog.log("public void RESIZE(int ", width, ", int ", height, ") {:A0:return");
			} else {
				itemView.posX = width;
				itemView.posY = height;
				// This cast works because MemberItemView's constructor sets
				// AbsListView.LayoutParams.
				AbsListView.LayoutParams lp = (AbsListView.LayoutParams) itemView.getLayoutParams();
				lp.width = itemView.posX;
				lp.height = itemView.posY;
				itemView.setLayoutParams(lp);
				itemView.app.setBounds(itemView.levelBox, (int) (0*APP.density), (int) (5*APP.density), width + (int) (15*APP.density), (int) (35*APP.density));
				itemView.app.setBounds(itemView.levelText, (int) (5*APP.density), (int) (3*APP.density), (int) (20*APP.density), (int) (13*APP.density));
				itemView.app.setBounds(itemView.nameText, (int) (27*APP.density), (int) (2*APP.density), width - (int) (27*APP.density), (int) (15*APP.density));
				itemView.app.setBounds(itemView.statusText, (int) (5*APP.density), (int) (16*APP.density), width - (int) (15*APP.density), (int) (15*APP.density));
			}
			return itemView;
		}
	}
}
