/*
 * Bottom sheet that lists hosts from ChatData.sentList who are not in any of the room's four chat
 * slots. resizePanel places the panel and lays out a header and a ListView inside contentLayout, a
 * layer pinned to the panel's bottom edge. loadUsers fills and sorts the users list, and
 * UserAdapter binds each HostInfo to a LiveSeatView row. enableListeners wires the taps. hidePanel
 * slides the layer down, hides the panel and calls reset, which drops the listeners and empties
 * the list. Until resizePanel runs, panelWidth is 0 and rows are sized to zero width.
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import app.model.HostInfo;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

@SuppressWarnings("ALL")
public class MultiWindowPanel extends AbsoluteLayout_V1 {
  public APP app = null;
  public int panelX = 0;
  public int panelY = 0;
  public int panelWidth = 0;
  public int panelHeight = 0;
  /**
   * hidePanel sets this back to "0".
   */
  public String state = "0";
  /**
   * Height of contentLayout (220dp), set in resizePanel; hidePanel translates the layer by exactly
   * this much, which moves it fully below the panel's bottom edge.
   */
  public int slideHeight = 0;
  /**
   * Rows shown by UserAdapter, in the order left by the last sort; reset empties it.
   */
  public ArrayList<HostInfo> users = new ArrayList<HostInfo>();
  public AbsoluteLayout_V1 contentLayout = null;
  public AbsoluteLayout_V1 headerLayout = null;
  public TextView titleView = null;
  public Button closeButton = null;
  public View dividerView = null;
  public ListView userList = null;
  public UserAdapter adapter = null;
  public int selectedIndex = -1;
  /**
   * Attached to the panel itself by enableListeners, so a tap on the transparent area around the
   * content closes the panel.
   */
  public OnClickListener outsideClickListener = new OnClickListener() {
    @Override
    public void onClick(View view) {
      hidePanel();
    }
  };
  /**
   * Giving contentLayout any click listener makes it clickable, so taps on its empty areas are
   * consumed there instead of reaching outsideClickListener on the panel behind it.
   */
  public OnClickListener panelClickListener = new OnClickListener() {
    @Override
    public void onClick(View view) {
    }
  };
  /**
   * Close-button handler; it has the same effect as an outside tap.
   */
  public OnClickListener buttonClickListener = new OnClickListener() {
    @Override
    public void onClick(View view) {
      hidePanel();
    }
  };
  public boolean showing = false;

  /**
   * Builds the view tree once, with contentLayout as the panel's only child and the header and
   * list inside it. No child is positioned here: resizePanel sets every position and casts each
   * child's params to AbsoluteLayoutParams. The panel starts invisible and transparent, so only
   * contentLayout draws once it is shown.
   */
  public MultiWindowPanel(Context context) {
    super(context);
	this.app = (APP) APP.instance;
	setVisibility(View.INVISIBLE);
	setBackgroundColor(Color.TRANSPARENT);
    if (this.contentLayout == null) {
      this.contentLayout = new AbsoluteLayout_V1(this.getContext());
      this.contentLayout.setBackgroundColor(0xfffafafa);
      this.headerLayout = new AbsoluteLayout_V1(this.getContext());
      this.headerLayout.setBackgroundColor(0xfff5f5f5);
      this.titleView = new TextView(this.getContext());
      this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
      this.titleView.setTextColor(0xff333333);
      this.titleView.setGravity(Gravity.CENTER_VERTICAL);
      this.titleView.setText("加入多播視窗");
      // setCompoundDrawables draws with the drawable's own bounds, so the wrapped arrow is given a
      // 24dp square before it is tinted and attached.
      Drawable closeDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(this.getContext(), R.drawable.arrow_down));
	  int s=(int)(24.0f*APP.density);
      closeDrawable.setBounds(0,0,s,s);
      DrawableCompat.setTint(closeDrawable, 0xff666666);
      this.closeButton = new Button(this.getContext());
      this.closeButton.setPadding((int) (21.0f * APP.density / 2f), 0, 0, 0);
      this.closeButton.setCompoundDrawables(closeDrawable, null, null, null);
      this.closeButton.setBackgroundResource(R.drawable.btn_background);
      this.dividerView = new View(this.getContext());
      this.dividerView.setBackgroundColor(0xffe6e6e6);
      this.headerLayout.addView(this.titleView);
      this.headerLayout.addView(this.closeButton);
      this.headerLayout.addView(this.dividerView);
      // The adapter reads users, panelWidth and selectedIndex straight from this panel each time a
      // row is bound.
      this.adapter = new UserAdapter();
      this.userList = new ListView(this.getContext());
      this.userList.setAdapter(this.adapter);
      this.userList.setClipChildren(true);
      this.userList.setScrollingCacheEnabled(true);
      this.userList.setSmoothScrollbarEnabled(true);
      this.userList.setVerticalScrollBarEnabled(true);
      this.userList.setHorizontalScrollBarEnabled(false);
      this.userList.setAlwaysDrawnWithCacheEnabled(true);
      this.userList.setBackground(new ColorDrawable(Color.TRANSPARENT));
      // A transparent selector and cache hint leave each row's own background visible, including
      // the tint that getView gives to hosts in a slot.
      this.userList.setSelector(new ColorDrawable(Color.TRANSPARENT));
      this.userList.setCacheColorHint(Color.TRANSPARENT);
      this.userList.setChoiceMode(ListView.CHOICE_MODE_NONE);
      // The divider is inset 15dp on the left to line up with the row avatars at x=15dp, and it is
      // one dp high.
      this.userList.setDivider(new InsetDrawable(new ColorDrawable(0xfff0f0f0), (int) (15f * APP.density), 0, 0, 0));
      this.userList.setDividerHeight((int) APP.density);
      this.contentLayout.addView(this.headerLayout);
      this.contentLayout.addView(this.userList);
      this.addView(this.contentLayout);
    }
  }

  /**
   * Slides contentLayout down by slideHeight over 150 ms. When the animation ends, it detaches the
   * animation, hides the whole panel and calls reset, so listeners and rows are gone only after
   * the slide finishes. Layout params never change here. If slideHeight is still 0, the layer does
   * not move but is still hidden after 150 ms.
   */
  public void hidePanel() {
    this.state = "0";
    Animation animation = (Animation) new TranslateAnimation(0, 0, 0, this.slideHeight);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        contentLayout.clearAnimation();
        setVisibility(View.INVISIBLE);
        reset();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    animation.setDuration(150l);
    this.contentLayout.startAnimation(animation);
  }

  /**
   * Places the panel at x,y with the given size and lays out each child in pixels computed from
   * APP.density. contentLayout is 220dp tall and sits at the bottom. The header takes 45dp and the
   * list takes the rest. Example at density 2 with height 1280: slideHeight is 440, content y is
   * 840, and the list sits at y 90 with height 350. The method ends by rebinding rows, so they
   * pick up the new panelWidth.
   */
  public void resizePanel(int x, int y, int width, int height) {
	DebugLog.appendInts(DebugLog.builderWithInts("public void RESIZE(int ", x, ",int ", y, ",int "), width, ",int ", height, ") {");
    this.app.update();
    this.panelX = x;
    this.panelY = y;
    this.panelWidth = width;
    this.panelHeight = height;
    this.slideHeight = (int) (220f * APP.density);
    AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();
    params.x = this.panelX;
    params.y = this.panelY;
    params.width = this.panelWidth;
    params.height = this.panelHeight;
    this.setLayoutParams(params);
    params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.contentLayout.getLayoutParams();
    params.x = 0;
    params.y = this.panelHeight - this.slideHeight;
    params.width = width;
    params.height = this.slideHeight;
    this.contentLayout.setLayoutParams(params);
    params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.headerLayout.getLayoutParams();
    params.x = 0;
    params.y = 0;
    params.width = width;
    params.height = (int) (45f * APP.density);
    this.headerLayout.setLayoutParams(params);
    params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.titleView.getLayoutParams();
    // The title spans from 15dp to width minus 60dp, which leaves a 15dp gap before the 45dp close
    // button that starts at width minus 45dp.
    params.x = (int) (15f * APP.density);
    params.y = 0;
    params.width = width - (int) (75f * APP.density);
    params.height = (int) (45f * APP.density);
    this.titleView.setLayoutParams(params);
    params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.closeButton.getLayoutParams();
    params.x = this.panelWidth - (int) (45f * APP.density);
    params.y = 0;
    params.width = (int) (45f * APP.density);
    params.height = (int) (45f * APP.density);
    this.closeButton.setLayoutParams(params);
    params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.dividerView.getLayoutParams();
    params.x = 0;
    // The 1dp divider occupies the header's last row (44dp to 45dp), so it stays inside the
    // header's 45dp height.
    params.y = (int) (44f * APP.density);
    params.width = width;
    params.height = (int) (1f * APP.density);
    this.dividerView.setLayoutParams(params);
    params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.userList.getLayoutParams();
    params.x = 0;
    params.y = (int) (45f * APP.density);
    params.width = width;
    params.height = this.slideHeight - (int) (45f * APP.density);
    this.userList.setLayoutParams(params);
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Merges one host into users by case-insensitive uid. A uid already in the list is replaced in
   * place, even if that host has since taken a slot. A new uid is appended only when it matches
   * none of the four room slots. The list is then re-sorted and the adapter notified.
   */
  public void updateUser(HostInfo user) {
	DebugLog.builder("public void SET_A(ArrayList _A_LIST){:_APP._Model.A_LIST_ONLINE.size():").append(ChatData.sentList.size()).toString();
    int index = -1;
    ChatOverlayView slot1 = this.app.roomLayout.getSlot(0);
    ChatOverlayView slot2 = this.app.roomLayout.getSlot(1);
    ChatOverlayView slot3 = this.app.roomLayout.getSlot(2);
    ChatOverlayView slot4 = this.app.roomLayout.getSlot(3);
    for (int i = 0; i < this.users.size(); i++) {
      if (this.users.get(i).uid.equalsIgnoreCase(user.uid)) {
        index = i;
        break;
      }
    }
    if (index >= 0) {
      this.users.set(index, user);
    } else {
      // equalsIgnoreCase returns false for a null chatId, so an empty slot excludes no one.
      if (!user.uid.equalsIgnoreCase(slot1.chatId) && !user.uid.equalsIgnoreCase(slot2.chatId) && !user.uid.equalsIgnoreCase(slot3.chatId) && !user.uid.equalsIgnoreCase(slot4.chatId)) {
        this.users.add(user);
      }
    }
    // Sort order is stat descending, then nu descending, then uid ascending as numbers. Example:
    // stat 1 with nu 5 comes before stat 0 with nu 900; with equal stat, nu 30 comes before nu 12;
    // with both equal, uid "98" comes before "105", unlike string order. A uid that is not a
    // decimal integer makes Integer.valueOf throw NumberFormatException out of the sort.
    Collections.sort(this.users, new Comparator() {
      @Override
      public int compare(Object a1, Object b1) {
        HostInfo o1 = (HostInfo) a1;
        HostInfo o2 = (HostInfo) b1;
        int pts = 0;
        if (o2.stat > o1.stat) {
          return 1;
        } else if (o2.stat == o1.stat) {
          if (o2.nu == o1.nu) {
            pts = Integer.valueOf(o1.uid) - Integer.valueOf(o2.uid);
          } else {
            pts = o2.nu - o1.nu;
          }
          return pts;
        } else {
          return -1;
        }
      }
    });
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Scans the whole list without stopping early, so with duplicate uids only the last match is
   * removed. A null or unknown uid leaves the list and the adapter untouched.
   */
  public void removeUser(String uid) {
    DebugLog.concat("public void DEL(String UID) {:UID:", uid);
    if (uid == null) {
      return;
    }
    int index = -1;
    for (int i = 0; i < this.users.size(); i++) {
      if (this.users.get(i).uid.equalsIgnoreCase(uid)) {
        index = i;
      }
    }
    if (index != -1) {
      this.users.remove(index);
      this.adapter.notifyDataSetChanged();
    }
  }

  /**
   * Detaches all three click handlers and empties users. It runs at the end of hidePanel and
   * through release, and enableListeners and loadUsers have to run again before the panel responds
   * and shows rows.
   */
  public void reset() {
    this.setOnClickListener(null);
    this.contentLayout.setOnClickListener(null);
    this.closeButton.setOnClickListener(null);
    this.users.clear();
    this.adapter.notifyDataSetChanged();
  }

  public void enableListeners() {
    this.setOnClickListener(this.outsideClickListener);
    this.contentLayout.setOnClickListener(this.panelClickListener);
    this.closeButton.setOnClickListener(this.buttonClickListener);
  }

  /**
   * Rebuilds users from ChatData.sentList, skipping hosts whose uid is in a room slot, then sorts
   * in the same order as updateUser. The sentList objects themselves are stored, so getView's
   * replacement of null fields writes into those shared HostInfo instances.
   */
  public void loadUsers() {
	DebugLog.builder("public void SET() {:Model.A_LIST_ONLINE.size():").append(ChatData.sentList.size()).toString();
    this.users.clear();
    ChatOverlayView slot1 = this.app.roomLayout.getSlot(0);
    ChatOverlayView slot2 = this.app.roomLayout.getSlot(1);
    ChatOverlayView slot3 = this.app.roomLayout.getSlot(2);
    ChatOverlayView slot4 = this.app.roomLayout.getSlot(3);
    for (int i = 0; i < ChatData.sentList.size(); i++) {
      HostInfo user = ChatData.sentList.get(i);
      if (!user.uid.equalsIgnoreCase(slot1.chatId) && !user.uid.equalsIgnoreCase(slot2.chatId) && !user.uid.equalsIgnoreCase(slot3.chatId) && !user.uid.equalsIgnoreCase(slot4.chatId)) {
        this.users.add(user);
      }
    }
    Collections.sort(this.users, new Comparator() {
      @Override
      public int compare(Object a1, Object b1) {
        HostInfo o1 = (HostInfo) a1;
        HostInfo o2 = (HostInfo) b1;
        int pts = 0;
        if (o2.stat > o1.stat) {
          return 1;
        } else if (o2.stat == o1.stat) {
          if (o2.nu == o1.nu) {
            pts = Integer.valueOf(o1.uid) - Integer.valueOf(o2.uid);
          } else {
            pts = o2.nu - o1.nu;
          }
          return pts;
        } else {
          return -1;
        }
      }
    });
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Serves users directly; positions double as item ids, so ids shift whenever the list is
   * re-sorted or an entry is removed.
   */
  public class UserAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      return users.size();
    }

    @Override
    public Object getItem(int index) {
      return users.get((int) index);
    }

    @Override
    public long getItemId(int index) {
      return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
      HostInfo user = users.get(index);
      // A recycled row keeps its earlier size fields, which lets the size check below skip
      // relayout.
      if (view == null) {
        view = new LiveSeatView(getContext());
      }
      LiveSeatView seatView = (LiveSeatView) view;
      int i = selectedIndex;
      seatView.info = user;
      // Null text fields are set to "" on the HostInfo itself, so later equalsIgnoreCase, contains
      // and setText calls never see null. An empty photo becomes the image host's group.gif, which
      // the contains("group") branch then loads from the bundled drawable instead of over the
      // network.
      if (seatView.info.uid == null) {
        seatView.info.uid = "";
      }
      if (seatView.info.name == null) {
        seatView.info.name = "";
      }
      if (seatView.info.sex == null) {
        seatView.info.sex = "";
      }
      if (TextUtils.isEmpty(seatView.info.photo)) {
        seatView.info.photo = ChatData.config.imageHost + "/images/group.gif";
      }
      if (seatView.info.memo == null) {
        seatView.info.memo = "";
      }
      if (seatView.info.title == null) {
        seatView.info.title = "";
      }
		DebugLog.builder(":A.PHOTO:").append(seatView.info.photo).toString();
		ChatOverlayView slot1 = seatView.app.roomLayout.getSlot(0);
		ChatOverlayView slot2 = seatView.app.roomLayout.getSlot(1);
		ChatOverlayView slot3 = seatView.app.roomLayout.getSlot(2);
		ChatOverlayView slot4 = seatView.app.roomLayout.getSlot(3);
		// White marks a host in no slot and a pale red tint marks one in a slot, which can happen
		// after updateUser replaced an entry or slots changed after the list was built.
		if (!seatView.info.uid.equalsIgnoreCase(slot1.chatId) && !seatView.info.uid.equalsIgnoreCase(slot2.chatId) && !seatView.info.uid.equalsIgnoreCase(slot3.chatId) && !seatView.info.uid.equalsIgnoreCase(slot4.chatId)) {
			seatView.setBackgroundColor(0xffffffff);
      } else {
        seatView.setBackgroundColor(0xffffeeee);
      }
      if (seatView.info.photo.contains("group")) {
          // Avatar loads are skipped once the hosting activity is destroyed.
          if (!seatView.app.activity.isDestroyed()) {
			BitmapTypeRequest<?> u = Glide.with(seatView.getContext()).load(Integer.valueOf((int) R.drawable.group)).asBitmap();
			u.centerCrop();
			u.into(new GiftBitmapTarget(seatView, seatView.avatar));
          }
      } else {
	      String url=seatView.info.photo;
		  // Picks an avatar size by rewriting the URL's size token. Above density 2, 1-135x135
		  // becomes 1-200x200; at density 1 or below, it becomes 1-50x50; in between, the URL is
		  // kept. Example at density 3: a URL containing 1-135x135 loads the 1-200x200 variant.
		  // URLs without the token are unchanged.
		  if(APP.density>2){
			  url=seatView.info.photo.replace("1-135x135","1-200x200");
		  }else if(APP.density>1) {
			  url = seatView.info.photo;
		  }else{
			  url=seatView.info.photo.replace("1-135x135","1-50x50");
		  }
		  DebugLog.concat(":PHOTO:",url);
		  if (!seatView.app.activity.isDestroyed()) {
			  BitmapTypeRequest<?> u = Glide.with(seatView.getContext())
					  .load(url)
					  .asBitmap();
			  u.centerCrop();
			  u.placeholder(R.drawable.group);
			  u.into(new RoomBitmapTarget(seatView, seatView.avatar));
		  }
      }
      // Sex "0" and "1" get their own name colours; any other value, including "", falls back to
      // dark grey.
      if (seatView.info.sex.equalsIgnoreCase("0")) {
        seatView.nameText.setTextColor(0xffcc0055);
      } else if (seatView.info.sex.equalsIgnoreCase("1")) {
        seatView.nameText.setTextColor(0xff0055cc);
      } else {
        seatView.nameText.setTextColor(0xff333333);
      }
      seatView.nameText.setText(seatView.info.name);
      seatView.idText.setText("ID: " + seatView.info.uid);
      // Grouping pattern with a literal suffix: nu 12345 shows as "12,345人".
      DecimalFormat formatter = new DecimalFormat(",###人");
      seatView.subText.setText(formatter.format(seatView.info.nu));
      // The badge shows only for stat exactly 1; every other value hides it.
      if (seatView.info.stat == 1) {
        seatView.liveBadge.setVisibility(View.VISIBLE);
      } else {
        seatView.liveBadge.setVisibility(View.INVISIBLE);
      }
      // Size the row and lay out its children, skipping when the size is unchanged
      int rowWidth = panelWidth;
      int rowHeight = (int) (60f * APP.density);
      DebugLog.concatInts("public void RESIZE(int W:", rowWidth, ", int H:", rowHeight, ") {");
      if (seatView.itemWidth == rowWidth && seatView.itemHeight == rowHeight) {
        DebugLog.concatInts("public void RESIZE(int ", rowWidth, ", int ", rowHeight, ") {:A0:return");
      } else {
        seatView.itemWidth = rowWidth;
        seatView.itemHeight = rowHeight;
        AbsListView.LayoutParams rowParams = (AbsListView.LayoutParams) seatView.getLayoutParams();
        rowParams.width = seatView.itemWidth;
        rowParams.height = seatView.itemHeight;
        seatView.setLayoutParams(rowParams);
        // Example at density 2 and panelWidth 720: the row is 720x120, the avatar is a 100px
        // square at (30,10), the name is 420px wide from x=150, and the badge sits at (590,40).
        AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) seatView.avatar.getLayoutParams();
        params.x = (int) (15f * APP.density);
        int avatarSize = (int) (50f * APP.density);
        params.y = (seatView.itemHeight - avatarSize) / 2;
        params.width = avatarSize;
        params.height = avatarSize;
        seatView.avatar.setLayoutParams(params);
        params = (AbsoluteLayout_V1.AbsoluteLayoutParams) seatView.nameText.getLayoutParams();
        params.x = (int) (75f * APP.density);
        params.y = (int) (5f * APP.density);
        params.width = seatView.itemWidth - (int) (150f * APP.density);
        params.height = (int) (30f * APP.density);
        seatView.nameText.setLayoutParams(params);
        params = (AbsoluteLayout_V1.AbsoluteLayoutParams) seatView.idText.getLayoutParams();
        params.x = (int) (75f * APP.density);
        params.y = seatView.itemHeight - (int) (25f * APP.density);
        params.width = (int) (70f * APP.density);
        params.height = (int) (20f * APP.density);
        seatView.idText.setLayoutParams(params);
        params = (AbsoluteLayout_V1.AbsoluteLayoutParams) seatView.viewersIcon.getLayoutParams();
        params.x = (int) (155f * APP.density);
        params.y = seatView.itemHeight - (int) (23f * APP.density);
        // The viewers icon is a 16dp square that sits between the ID text (ending at 145dp) and
        // the count text (starting at 175dp).
        params.height = params.width = (int) (16f * APP.density);
        seatView.viewersIcon.setLayoutParams(params);
        params = (AbsoluteLayout_V1.AbsoluteLayoutParams) seatView.subText.getLayoutParams();
        params.x = (int) (175f * APP.density);
        params.y = seatView.itemHeight - (int) (25f * APP.density);
        params.width = (int) (65f * APP.density);
        params.height = (int) (20f * APP.density);
        seatView.subText.setLayoutParams(params);
        params = (AbsoluteLayout_V1.AbsoluteLayoutParams) seatView.liveBadge.getLayoutParams();
        params.x = seatView.itemWidth - (int) (65f * APP.density);
        int badgeHeight = (int) (20f * APP.density);
        params.y = (seatView.itemHeight - badgeHeight) / 2;
        params.width = (int) (50f * APP.density);
        params.height = badgeHeight;
        seatView.liveBadge.setLayoutParams(params);
        params = (AbsoluteLayout_V1.AbsoluteLayoutParams) seatView.liveLabel.getLayoutParams();
        params.x = 0;
        params.y = 0;
        params.width = (int) (50f * APP.density);
        params.height = (int) (20f * APP.density);
        seatView.liveLabel.setLayoutParams(params);
      }
      return view;
    }
  }

  /** The room this panel belongs to, set by U_PLAY.setChatNu. */
  public int chatNu = -1;
  public ChatOverlayView room = null;

  // Names LOADING (close on back, release in releaseResources), LoadingReceivers.slideInReceiver
  // (prepare, layoutContent) and RoomLayoutManager (setBounds) call the panel by.
  public void close() {
    hidePanel();
  }

  /**
   * Clears listeners and rows at once, without the slide animation and without hiding the panel,
   * unlike close.
   */
  public void release() {
    reset();
  }

  public void prepare() {
    enableListeners();
  }

  public void layoutContent() {
    loadUsers();
  }

  public void setBounds(int x, int y, int width, int height) {
    resizePanel(x, y, width, height);
  }

  /** U_PLAY_MAIN's name for enableListeners. */
  public void initListeners() {
    enableListeners();
  }
}
