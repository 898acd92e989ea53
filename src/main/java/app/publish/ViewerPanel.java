/*
 * Slide-up sheet listing the users of one room, each row with a round avatar, a name colored by
 * sex, and accept or refuse buttons. addOrUpdateItem, removeItem and refreshItems edit the shared
 * items list, and ViewerAdapter reads it straight from there. resize sets the sheet's size and the
 * width each row uses, and every row is laid out by hand in density-scaled pixels. hide slides the
 * sheet down and then calls reset, which empties items and removes all click listeners, so
 * initListeners and refreshItems are needed before the sheet is used again. roomIndex must name a
 * valid room first, because getView, resize, addOrUpdateItem and refreshItems all look that room
 * up.
 */
package app.publish;

import com.bumptech.glide.Glide;
import com.bumptech.glide.BitmapTypeRequest;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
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
import java.util.Collections;
import java.util.Comparator;

import app.model.ChatData;
import app.model.UserInfo;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class ViewerPanel extends AbsoluteLayout_V1 {

	/**
	 * Set in the constructor from APP.instance and used for room lookups and app.refresh.
	 */
	public APP app = null;
	
	/**
	 * resize sets posX, posY, width and height to the panel's own absolute bounds. The adapter
	 * also uses width as the width of every row.
	 */
	public int posX = 0;
    public int posY = 0;
	public int width = 0;
	public int height = 0;
	/**
	 * hide sets this back to "0".
	 */
	public String pendingValue = "0";
	/**
	 * 220dp in pixels, set by resize. At density 2 it is 440. It stays 0 until resize runs, so a
	 * hide before that animates over no distance.
	 */
	public int panelHeight = 0;
    /**
     * Kept sorted by addOrUpdateItem's comparator. ViewerAdapter indexes this list directly, so
     * any change must be followed by adapter.notifyDataSetChanged.
     */
    public ArrayList<UserInfo> items = new ArrayList<UserInfo>();

    public AbsoluteLayout_V1 listPanel = null;
    public AbsoluteLayout_V1 headerBar = null;
    public TextView titleText = null;
    public Button closeButton = null;
    public View divider = null;
    public ListView listView = null;
    public ViewerAdapter adapter = null;
    /**
     * Starts at -1, so callers must set it before any method that looks up the room.
     */
    public int roomIndex = -1;
	
    /**
     * initListeners attaches this to closeButton.
     */
    public OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            hide();
        }
    };
    /**
     * Attached to listPanel so that taps inside the sheet are consumed there and do not fall
     * through to dismissClickListener on the outer panel.
     */
    public OnClickListener noOpClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            return;
        }
    };
    /**
     * Attached to the panel itself, so a tap on the area outside the sheet hides it.
     */
    public OnClickListener dismissClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            hide();
        }
    };

    /**
     * Binds items to ListView rows, using ConnectButtonsView as the row view.
     */
    public class ViewerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever addOrUpdateItem re-sorts the list.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserInfo modelItem = items.get(position);
            // A recycled row keeps the state of its last user. This is why every button visibility
            // and layout parameter below is set again on each bind.
            if (convertView == null) {
                convertView = new ConnectButtonsView(getContext());
            }
            ConnectButtonsView viewItem = (ConnectButtonsView) convertView;
            viewItem.chatNumber = roomIndex;
            viewItem.seat = viewItem.app.rooms.getRoom(viewItem.chatNumber);
            viewItem.user = modelItem;
            // Nulls are replaced with "" on the shared UserInfo itself, so the equalsIgnoreCase
            // calls here and in removeItem see non-null strings after the first bind.
            if (viewItem.user.uid == null) viewItem.user.uid = "";
            if (viewItem.user.name == null) viewItem.user.name = "";
            if (viewItem.user.sex == null) viewItem.user.sex = "";
            // An empty photo gets a default image URL picked by sex: "0", "1", or anything
            // else.
            if (TextUtils.isEmpty(viewItem.user.photo)) {
                if (viewItem.user.sex.equalsIgnoreCase("0")) {
                    viewItem.user.photo = ChatData.config.imageHost + "/images/viewerF_135.png";
                } else if (viewItem.user.sex.equalsIgnoreCase("1")) {
                    viewItem.user.photo = ChatData.config.imageHost + "/images/viewerM_135.png";
                } else {
                    viewItem.user.photo = ChatData.config.imageHost + "/images/viewerNone_135.png";
                }
            }
            // The bundled image for the user's sex. It is loaded directly for default URLs and
            // used as the placeholder for real URLs.
            int defaultResId;
            if (viewItem.user.sex.equalsIgnoreCase("0")) {
                defaultResId = R.drawable.viewer_f;
            } else if (viewItem.user.sex.equalsIgnoreCase("1")) {
                defaultResId = R.drawable.viewer_m;
            } else {
                defaultResId = R.drawable.viewer_none;
            }
            // Default images, whether assigned above or received that way, load from the bundled
            // drawable picked by sex instead of the URL.
            if (viewItem.user.photo.contains("viewerF") || viewItem.user.photo.contains("viewerM") || viewItem.user.photo.contains("viewerNone")) {
                // Glide rejects loads for a destroyed activity, so the request is skipped and the
                // row keeps whatever image it last had.
                if (!viewItem.app.activity.isDestroyed()) {
                    BitmapTypeRequest<Integer> request = Glide.with(viewItem.getContext()).load(Integer.valueOf(defaultResId)).asBitmap();
                    request.centerCrop();
                    request.into(new RoundAvatarTarget(viewItem, viewItem.photoView));
                }
            } else {
                String photoUrl = viewItem.user.photo;
                // Asks for a larger server-side size on denser screens. At density 2,
                // ".../1-50x50..." becomes ".../1-135x135..."; at density 3.5 it becomes
                // "1-200x200". A URL without "1-50x50" is left unchanged.
                if (APP.density > 3) {
                    photoUrl = photoUrl.replace("1-50x50", "1-200x200");
                } else if (APP.density > 1) {
                    photoUrl = photoUrl.replace("1-50x50", "1-135x135");
                }
                String photoMessage = ":PHOTO:" + photoUrl;
                if (!viewItem.app.activity.isDestroyed()) {
                    BitmapTypeRequest<String> request = Glide.with(viewItem.getContext()).load(photoUrl).asBitmap();
                    request.centerCrop();
                    // Shows the sex-based bundled image until the download finishes, and keeps it
                    // if the download fails.
                    request.placeholder(defaultResId);
                    request.into(new RoundAvatarTargetAlt(viewItem, viewItem.photoView));
                }
            }
            // Name color follows the same three-way sex split used for the avatar.
            if (viewItem.user.sex.equalsIgnoreCase("0")) {
                viewItem.nameView.setTextColor(0xffcc0055);
            } else if (viewItem.user.sex.equalsIgnoreCase("1")) {
                viewItem.nameView.setTextColor(0xff0055cc);
            } else {
                viewItem.nameView.setTextColor(0xff333333);
            }
            viewItem.nameView.setText(viewItem.user.name);
            String debugMessage = ":_APP._U_PLAY_RESIZE.ROOM(" + viewItem.chatNumber + ").RTMPSERVER.CLEVEL:" + viewItem.app.rooms.getRoom(viewItem.chatNumber).chatHelper.micStat;
            // All four buttons start hidden on every bind so a recycled row never shows buttons
            // from another user. The mic buttons are never made visible here.
            viewItem.acceptButton.setVisibility(View.INVISIBLE);
            viewItem.refuseButton.setVisibility(View.INVISIBLE);
            viewItem.micOnButton.setVisibility(View.INVISIBLE);
            viewItem.micOffButton.setVisibility(View.INVISIBLE);
            // Buttons appear only when the room's micStat is at least 150. camStat 99 shows refuse
            // alone, labelled by whether cLevel is at least 250. camStat 9 shows both refuse and
            // accept. Any other camStat leaves all buttons hidden.
            if (viewItem.app.rooms.getRoom(viewItem.chatNumber).chatHelper.micStat >= 150) {
                int qualityLevel = viewItem.user.camStat;
                if (qualityLevel == 99) {
                    if (viewItem.user.cLevel >= 250) {
                        viewItem.refuseButton.setText("中斷開播");
                    } else {
                        viewItem.refuseButton.setText("中斷連麥");
                    }
                    viewItem.refuseButton.setVisibility(View.VISIBLE);
                } else if (qualityLevel == 9) {
                    viewItem.refuseButton.setText("拒絕連麥");
                    viewItem.refuseButton.setVisibility(View.VISIBLE);
                    viewItem.acceptButton.setVisibility(View.VISIBLE);
                }
            }
            // Each row is the panel width by 50dp. At width 1080 and density 3, that is 1080 by
            // 150.
            int desiredWidth = width;
            int desiredHeight = (int)(50 * APP.density);
            debugMessage = "public void RESIZE(int " + desiredWidth + ", int " + desiredHeight + ") {";
            if (viewItem.posX == desiredWidth && viewItem.posY == desiredHeight) {
                debugMessage = "public void RESIZE(int " + desiredWidth + ", int " + desiredHeight + ") {:A0:return";
            }
            // posX and posY hold the row's width and height, not its position. The button and name
            // offsets below are computed from them.
            viewItem.posX = desiredWidth;
            viewItem.posY = desiredHeight;
            AbsListView.LayoutParams params = (AbsListView.LayoutParams)viewItem.getLayoutParams();
            params.width = viewItem.posX;
            params.height = viewItem.posY;
            viewItem.setLayoutParams(params);
            AbsoluteLayout_V1.AbsoluteLayoutParams photoParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)viewItem.photoView.getLayoutParams();
            // The 40dp photo sits 15dp from the left and is centered vertically. At density 2 the
            // row is 100 high and the photo 80, so y = (100 - 80) / 2 = 10.
            photoParams.x = (int)(15 * APP.density);
            photoParams.y = (viewItem.posY - (int)(40 * APP.density)) / 2;
            photoParams.width = (int)(40 * APP.density);
            photoParams.height = (int)(40 * APP.density);
            viewItem.photoView.setLayoutParams(photoParams);
            AbsoluteLayout_V1.AbsoluteLayoutParams nameParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)viewItem.nameView.getLayoutParams();
            // The name starts right after the photo at 65dp. Its width leaves room for one button
            // (145dp) when camStat is 99 and two (215dp) otherwise. At density 3 and width 1080,
            // that is 645 or 435.
            nameParams.x = (int)(65 * APP.density);
            nameParams.y = (viewItem.posY - (int)(30 * APP.density)) / 2;
            if (viewItem.user.camStat == 99) {
                nameParams.width = viewItem.posX - (int)(145 * APP.density);
            } else {
                nameParams.width = viewItem.posX - (int)(215 * APP.density);
            }
            nameParams.height = (int)(30 * APP.density);
            viewItem.nameView.setLayoutParams(nameParams);
            AbsoluteLayout_V1.AbsoluteLayoutParams acceptParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)viewItem.acceptButton.getLayoutParams();
            // Accept is 60dp wide and starts 70dp from the right edge, leaving a 10dp margin.
            acceptParams.x = viewItem.posX - (int)(70 * APP.density);
            acceptParams.y = (viewItem.posY - (int)(34 * APP.density)) / 2;
            acceptParams.width = (int)(60 * APP.density);
            acceptParams.height = (int)(34 * APP.density);
            viewItem.acceptButton.setLayoutParams(acceptParams);
            AbsoluteLayout_V1.AbsoluteLayoutParams refuseParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)viewItem.refuseButton.getLayoutParams();
            // When camStat is 99 the accept button is hidden, so refuse takes its slot. Otherwise
            // refuse sits another 70dp to the left, beside accept.
            if (viewItem.user.camStat == 99) {
                refuseParams.x = viewItem.posX - (int)(70 * APP.density);
            } else {
                refuseParams.x = viewItem.posX - (int)(140 * APP.density);
            }
            refuseParams.y = (viewItem.posY - (int)(34 * APP.density)) / 2;
            refuseParams.width = (int)(60 * APP.density);
            refuseParams.height = (int)(34 * APP.density);
            viewItem.refuseButton.setLayoutParams(refuseParams);
            // Checked state is set by position on every bind so that it keeps matching camStat 99
            // after sorts and recycling.
            if (modelItem.camStat == 99) {
                listView.setItemChecked(position, true);
            } else {
                listView.setItemChecked(position, false);
            }
            return convertView;
        }
    }
	
	public boolean animating = false;
	
	/**
	 * Builds the view tree: the panel holds listPanel, which holds headerBar (title, close button,
	 * divider) and the list. Sizes come only from resize and listeners only from initListeners,
	 * and the panel starts invisible.
	 */
	public ViewerPanel(Context context) {
		super(context);
        app = (APP)APP.instance;
		this.setVisibility(View.INVISIBLE);
		this.setBackgroundColor(0x00000000);
        listPanel = new AbsoluteLayout_V1(this.getContext());
		listPanel.setBackgroundColor(0xfffafafa);
		headerBar = new AbsoluteLayout_V1(this.getContext());
		headerBar.setBackgroundColor(0xfff5f5f5);
		titleText = new TextView(this.getContext());
		titleText.setTextSize(1, 15);
		titleText.setTextColor(0xff333333);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
		// wrap lets the tint work on older API levels. setCompoundDrawables uses the drawable's
		// existing bounds, so the 24dp bounds must be set first.
		Drawable downArrow = DrawableCompat.wrap(ContextCompat.getDrawable(this.getContext(), R.drawable.arrow_down));
        int downArrowSize = (int)(24 * APP.density);
        downArrow.setBounds(0, 0, downArrowSize, downArrowSize);
        DrawableCompat.setTint(downArrow, 0xff666666);
		closeButton = new Button(this.getContext());
		// Left padding is 10.5dp truncated to pixels; at density 3 it is 31.
		closeButton.setPadding((int)(21 * APP.density / 2), 0, 0, 0);
        closeButton.setCompoundDrawables(downArrow, null, null, null);
		closeButton.setBackgroundResource(R.drawable.btn_background);
		divider = new View(this.getContext());
		divider.setBackgroundColor(0xffe6e6e6);
        headerBar.addView(titleText);
        headerBar.addView(closeButton);
        headerBar.addView(divider);
		adapter = new ViewerAdapter();
        listView = new ListView(this.getContext());
        listView.setAdapter(adapter);
        listView.setClipChildren(true);
        listView.setScrollingCacheEnabled(true);
        listView.setSmoothScrollbarEnabled(true);
        listView.setVerticalScrollBarEnabled(true);
        listView.setHorizontalScrollBarEnabled(false);
        listView.setAlwaysDrawnWithCacheEnabled(true);
        listView.setBackground(new ColorDrawable(0x00000000));
        listView.setSelector(new ColorDrawable(0x00000000));
        listView.setCacheColorHint(0x00000000);
        // Multiple choice lets getView mark every camStat 99 row as checked at once.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        // The divider is inset 15dp on the left so it lines up with the avatar's left edge.
        listView.setDivider(new InsetDrawable(new ColorDrawable(0xfff0f0f0), (int)(15 * APP.density), 0, 0, 0));
        // density is cast to int before the multiply, so density 1.5 gives 1 pixel and a density
        // below 1 gives 0.
        listView.setDividerHeight(1 * (int)APP.density);
		listPanel.addView(headerBar);
        listPanel.addView(listView);
		this.addView(listPanel);
	}
	
	/**
	 * isShown is false when this view or any ancestor is not visible or the view is detached. In
	 * that case it resets at once with no animation. Otherwise items stay in place until the slide
	 * finishes.
	 */
	public void hide() {
		pendingValue = "0";
		if (!this.isShown()) {
			this.setVisibility(View.INVISIBLE);
			reset();
		} else {
            // Moves the sheet down by its own height, from its place at the bottom of the panel to
            // just out of view.
            TranslateAnimation a = new TranslateAnimation(0, 0, 0, panelHeight);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Detaches the finished animation from listPanel before the panel is hidden
                    // and emptied.
                    listPanel.clearAnimation();
                    setVisibility(View.INVISIBLE);
                    reset();
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            // The animation lasts 150 ms.
            a.setDuration(150);
            listPanel.startAnimation(a);
		}
	}

    /**
     * Stores the panel's absolute bounds, then anchors a 220dp sheet to the bottom. At density 2
     * and a height of 1600, panelHeight is 440 and the sheet's y is 1160. A 45dp header holds the
     * title, a 45dp square close button at the right, and a divider at 44dp, and the list fills
     * the rest.
     */
    public void resize(int chatNumberA, int chatNumberB, int maxWidth, int maxHeight) {
        // Building this string already looks up the room, so roomIndex must be valid before resize
        // is called.
        String debugMessage = "public void RESIZE(int " + chatNumberA + ", int " + chatNumberB + ", int " + maxWidth + ", int " + maxHeight + ") {:_APP._U_PLAY_RESIZE.ROOM(CHATNU).U_PLAY.W:" + app.rooms.getRoom(roomIndex).playView.retryCount + ":_APP._U_PLAY_RESIZE.ROOM(CHATNU).U_PLAY.H:" + app.rooms.getRoom(roomIndex).playView.sequence;
        app.refresh();
        posX = chatNumberA;
        posY = chatNumberB;
        width = maxWidth;
        height = maxHeight;
        panelHeight = (int)(220 * APP.density);
        AbsoluteLayout_V1.AbsoluteLayoutParams panelParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.getLayoutParams();
        panelParams.x = posX;
        panelParams.y = posY;
        panelParams.width = width;
        panelParams.height = height;
        this.setLayoutParams(panelParams);
        AbsoluteLayout_V1.AbsoluteLayoutParams listPanelParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)listPanel.getLayoutParams();
        listPanelParams.x = 0;
        listPanelParams.y = height - panelHeight;
        listPanelParams.width = width;
        listPanelParams.height = panelHeight;
        listPanel.setLayoutParams(listPanelParams);
        AbsoluteLayout_V1.AbsoluteLayoutParams headerBarParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)headerBar.getLayoutParams();
        headerBarParams.x = 0;
        headerBarParams.y = 0;
        headerBarParams.width = width;
        headerBarParams.height = (int)(45 * APP.density);
        headerBar.setLayoutParams(headerBarParams);
        AbsoluteLayout_V1.AbsoluteLayoutParams titleTextParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)titleText.getLayoutParams();
        titleTextParams.x = (int)(15 * APP.density);
        titleTextParams.y = 0;
        // The title stops 75dp short of the right edge, clear of the 45dp close button.
        titleTextParams.width = width - (int)(75 * APP.density);
        titleTextParams.height = (int)(45 * APP.density);
        titleText.setLayoutParams(titleTextParams);
        AbsoluteLayout_V1.AbsoluteLayoutParams closeButtonParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)closeButton.getLayoutParams();
        closeButtonParams.x = width - (int)(45 * APP.density);
        closeButtonParams.y = 0;
        closeButtonParams.width = (int)(45 * APP.density);
        closeButtonParams.height = (int)(45 * APP.density);
        closeButton.setLayoutParams(closeButtonParams);
        AbsoluteLayout_V1.AbsoluteLayoutParams dividerParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)divider.getLayoutParams();
        dividerParams.x = 0;
        dividerParams.y = (int)(44 * APP.density);
        dividerParams.width = width;
        dividerParams.height = 1 * (int)APP.density;
        divider.setLayoutParams(dividerParams);
        AbsoluteLayout_V1.AbsoluteLayoutParams listViewParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)listView.getLayoutParams();
        listViewParams.x = 0;
        listViewParams.y = (int)(45 * APP.density);
        listViewParams.width = width;
        // The list gets the sheet height minus the header: 175dp, or 350 pixels at density 2.
        listViewParams.height = panelHeight - (int)(45 * APP.density);
        listView.setLayoutParams(listViewParams);
        // Rebinding every row is needed because each row's width comes from the new width.
        adapter.notifyDataSetChanged();
    }
    /**
     * Entries match on uid and name, both ignoring case. Levels 1, 9 and 99 replace a match
     * or append. Any other level removes a match, and without a match it leaves this list alone.
     * The room layout's adapter is notified in every case.
     */
    public void addOrUpdateItem(UserInfo modelItem) {
        String debugMessage = "public void SET_O(OModel O) {:" + modelItem.uid + ":O:" + modelItem.camStat;
        // Only the first entry matching both uid and name is updated or removed.
        int currentEntry = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).uid.equalsIgnoreCase(modelItem.uid) && items.get(i).name.equalsIgnoreCase(modelItem.name)) {
                currentEntry = i;
                break;
            }
        }
        boolean addToList = false;
        int qualityLevel = modelItem.camStat;
        if (qualityLevel == 1 || qualityLevel == 9 || qualityLevel == 99) {
            if (currentEntry >= 0) {
                items.set(currentEntry, modelItem);
            } else {
                items.add(modelItem);
            }
            addToList = true;
            currentEntry = -1;
        } else if (currentEntry >= 0) {
            items.remove(currentEntry);
            currentEntry = -1;
            addToList = true;
        }
        if (addToList) {
            // higher camStat first, then by cLevel and level
            Collections.sort(items, new Comparator<UserInfo>() {
                @Override
                public int compare(UserInfo p1, UserInfo p2) {
                    if (p1.camStat != p2.camStat) {
                        return p2.camStat > p1.camStat ? 1 : -1;
                    } else if (p1.cLevel != p2.cLevel) {
                        return p2.cLevel > p1.cLevel ? 1 : -1;
                    } else if (p1.level != p2.level) {
                        return p2.level > p1.level ? 1 : -1;
                    }
                    return 0;
                }
            });
            adapter.notifyDataSetChanged();
        }
        // Runs even when neither branch changed the list.
        app.rooms.getRoom(roomIndex).playView.chatShow.adapter.notifyDataSetChanged();
    }
    /**
     * Removes at most one entry whose uid and name match uid and nickname, ignoring case. An
     * empty nickname removes nothing. A null or empty uid matches entries whose uid is "", which
     * getView sets for null uids. If several entries match, the last one is removed.
     */
    public void removeItem(String uid, String nickname) {
        int currentEntry = -1;
        String debugMessage = "public void DEL(String UID) {:UID:" + uid + ":NAME:" + nickname;
        String emptyString = "";
        // emptyString holds uid, or "" when uid is null or empty. This matches the "" that getView
        // stores for null uids.
        if (!TextUtils.isEmpty(uid)) emptyString = uid;
        if (TextUtils.isEmpty(nickname)) return;
        for (int i = 0; i < items.size(); i++) {
            // There is no break here, so a later match overwrites an earlier one and the last
            // match is the one removed.
            if (items.get(i).uid.equalsIgnoreCase(emptyString) && items.get(i).name.equalsIgnoreCase(nickname)) {
                currentEntry = i;
            }
        }
        if (currentEntry != -1) {
            items.remove(currentEntry);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Called after hide. Removing the listeners leaves the hidden panel inert until initListeners
     * runs, and clearing items empties the list until refreshItems or addOrUpdateItem fill it
     * again.
     */
    public void reset() {
        setOnClickListener(null);
        listPanel.setOnClickListener(null);
        closeButton.setOnClickListener(null);
        items.clear();
        adapter.notifyDataSetChanged();
    }

    /** resize under the name RoomLayoutManager uses. */
    public void setBounds(int x, int y, int w, int h) {
        resize(x, y, w, h);
    }

    /** U_PLAY_MAIN's link list tab (1) puts back the click listeners reset took away. */
    public void initListeners() {
        setOnClickListener(dismissClickListener);
        listPanel.setOnClickListener(noOpClickListener);
        closeButton.setOnClickListener(closeClickListener);
    }

    /**
     * U_PLAY_MAIN's link list tab (1): reset emptied the list when it was hidden, so the room's
     * users are offered again; addOrUpdateItem keeps those of level 1, 9 and 99.
     */
    public void refreshItems() {
        // Each call to addOrUpdateItem sorts and notifies both adapters, so a room with n users
        // causes n sorts.
        ArrayList<UserInfo> users = app.rooms.getRoom(roomIndex).chatHelper.users;
        for (int i = 0; i < users.size(); i++) {
            addOrUpdateItem(users.get(i));
        }
    }
}
