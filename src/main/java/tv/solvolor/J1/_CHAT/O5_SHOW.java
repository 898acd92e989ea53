/*
 * Shows a room's audience as a bottom sheet inside a full-size transparent overlay: a 45dp header
 * with a title, close button and divider sits above a ListView of viewers, and the sheet takes the
 * bottom 220dp of whatever bounds resize is given. initViews builds the view tree once and leaves
 * the overlay invisible, resize (or setBounds) positions every child, and bind (or start) attaches
 * the click listeners and fills items from the chat helper of the room chosen by setRoomIndex.
 * items is the one list the adapter reads; refreshViewers, upsertViewer and removeViewer edit it
 * and notify the adapter after a change so the ListView redraws. hide slides the sheet down, sets
 * ChatData.config.audienceOpen to "0", and then calls reset, which detaches the listeners and
 * empties items. AudienceAdapter draws each viewer as one of two row types chosen by the
 * configured style code, with role and level badges and, in one row type, an avatar loaded through
 * Glide.
 */
package tv.solvolor.J1._CHAT;

import com.bumptech.glide.Glide;
import com.bumptech.glide.BitmapTypeRequest;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import app.adapter.HeaderBitmapTarget;
import app.adapter.ListBitmapTarget;
import app.adapter.UserCardView;
import app.adapter.UserItemView2;
import app.model.ChatConfig;
import app.model.ChatData;
import app.model.UserInfo;


import com.live.momo520.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

// FILE: O5_SHOW.java
public class O5_SHOW extends AbsoluteLayout_V1 {
    /**
     * Application singleton, used here for prepareLayout and for chatManager, which holds each
     * room's viewers.
     */
    public APP app = (APP) APP.instance;

    // LAYOUT PARAMETERS
    public int posX = 0;
    public int posY = 0;
    public int viewWidth = 0;
    public int viewHeight = 0;
    /**
     * Sheet height in pixels, set by resize to 220dp; hide slides the sheet down by this amount.
     * It is zero until the first resize.
     */
    public int sheetHeight = 0;

    /**
     * Viewers currently listed, in display order; AudienceAdapter reads this list directly, so
     * every change must be followed by notifyDataSetChanged, as the editing methods here do.
     */
    public ArrayList<UserInfo> items = new ArrayList();
    /**
     * Panel anchored to the bottom of the overlay; header and listView are its children, so
     * animating it moves both.
     */
    public AbsoluteLayout_V1 sheet = null;
    public AbsoluteLayout_V1 header = null;
    public TextView titleView = null;
    public Button closeButton = null;
    public View divider = null;
    public ListView listView = null;
    public AudienceAdapter adapter = null;
    /**
     * Room whose chatHelper refreshViewers reads and that each row receives as chatNumber; it
     * stays -1 until setRoomIndex is called.
     */
    public int roomIndex = -1;

    public void setRoomIndex(int n) {
        // Set this before bind or refreshViewers; it changes no rows by itself.
        this.roomIndex = n;
    }

    /**
     * Stores the bounds and sets absolute positions for the overlay and each child. Example at
     * density 3 with bounds 1080x1920: sheetHeight = 660, so the sheet sits at y = 1920 - 660 =
     * 1260, header and title are 135 tall, the close button is the 135x135 square at x = 945, and
     * the list fills the remaining 660 - 135 = 525 below the header.
     */
    public void resize(int i, int i2, int i3, int i4) {
        String str = " public void RESIZE(int " + i + ",int " + i2 + ",int " + i3 + ",int " + i4 + ") {";
        this.app.prepareLayout();
        this.posX = i;
        this.posY = i2;
        this.viewWidth = i3;
        this.viewHeight = i4;
        this.sheetHeight = (int) (((float) APP.density) * 220.0f);
        // resize expects this view to be attached to an AbsoluteLayout_V1 already, since it casts
        // its own layout params to AbsoluteLayoutParams.
        AbsoluteLayout_V1.AbsoluteLayoutParams absoluteLayoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
        absoluteLayoutParams.x = this.posX;
        absoluteLayoutParams.y = this.posY;
        absoluteLayoutParams.width = this.viewWidth;
        absoluteLayoutParams.height = this.viewHeight;
        setLayoutParams(absoluteLayoutParams);
        AbsoluteLayout_V1.AbsoluteLayoutParams absoluteLayoutParams2 = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.sheet.getLayoutParams();
        absoluteLayoutParams2.x = 0;
        // Coordinates are relative to this overlay, not to posX/posY; this keeps the sheet's
        // bottom edge on the overlay's bottom edge.
        absoluteLayoutParams2.y = this.viewHeight - this.sheetHeight;
        absoluteLayoutParams2.width = this.viewWidth;
        absoluteLayoutParams2.height = this.sheetHeight;
        this.sheet.setLayoutParams(absoluteLayoutParams2);
        AbsoluteLayout_V1.AbsoluteLayoutParams absoluteLayoutParams3 = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.header.getLayoutParams();
        absoluteLayoutParams3.x = 0;
        absoluteLayoutParams3.y = 0;
        absoluteLayoutParams3.width = this.viewWidth;
        absoluteLayoutParams3.height = (int) (((float) APP.density) * 45.0f);
        this.header.setLayoutParams(absoluteLayoutParams3);
        AbsoluteLayout_V1.AbsoluteLayoutParams absoluteLayoutParams4 = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.titleView.getLayoutParams();
        absoluteLayoutParams4.x = (int) (((float) APP.density) * 15.0f);
        absoluteLayoutParams4.y = 0;
        // Leaves 75dp on the right: the title starts at 15dp, so it ends 60dp from the right edge,
        // 15dp short of the 45dp close button.
        absoluteLayoutParams4.width = this.viewWidth - ((int) (((float) APP.density) * 75.0f));
        absoluteLayoutParams4.height = (int) (((float) APP.density) * 45.0f);
        this.titleView.setLayoutParams(absoluteLayoutParams4);
        AbsoluteLayout_V1.AbsoluteLayoutParams absoluteLayoutParams5 = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.closeButton.getLayoutParams();
        absoluteLayoutParams5.x = this.viewWidth - ((int) (((float) APP.density) * 45.0f));
        absoluteLayoutParams5.y = 0;
        absoluteLayoutParams5.width = (int) (((float) APP.density) * 45.0f);
        absoluteLayoutParams5.height = (int) (((float) APP.density) * 45.0f);
        this.closeButton.setLayoutParams(absoluteLayoutParams5);
        AbsoluteLayout_V1.AbsoluteLayoutParams absoluteLayoutParams6 = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.divider.getLayoutParams();
        absoluteLayoutParams6.x = 0;
        // Drawn over the last 1dp of the 45dp header, so the list placed at 45dp starts right
        // under it.
        absoluteLayoutParams6.y = (int) (((float) APP.density) * 44.0f);
        absoluteLayoutParams6.width = this.viewWidth;
        absoluteLayoutParams6.height = (int) (((float) APP.density) * 1.0f);
        this.divider.setLayoutParams(absoluteLayoutParams6);
        AbsoluteLayout_V1.AbsoluteLayoutParams absoluteLayoutParams7 = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.listView.getLayoutParams();
        absoluteLayoutParams7.x = 0;
        absoluteLayoutParams7.y = (int) (((float) APP.density) * 45.0f);
        absoluteLayoutParams7.width = this.viewWidth;
        // Header height is subtracted so the list's bottom meets the sheet's bottom.
        absoluteLayoutParams7.height = this.sheetHeight - ((int) (((float) APP.density) * 45.0f));
        this.listView.setLayoutParams(absoluteLayoutParams7);
        // Rows compare their cached cellWidth with viewWidth, so redrawing makes each visible row
        // re-lay its children for the new width.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Matches on uid and name together, ignoring case. A match is replaced where it stands
     * without re-sorting, so a changed coin or point count does not move an existing row. Only a
     * new entry triggers a full sort. Stored entries must have a non-null uid and name.
     */
    public void upsertViewer(UserInfo user) {
        new StringBuilder("public void SET_O(OModel O) {:").append(user.uid).append(":O:").append(user.camStat).toString();
        // Stays -1 unless an entry with the same uid and name is found; the loop stops at the
        // first match.
        int i2 =-1;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).uid.equalsIgnoreCase(user.uid) && this.items.get(i).name.equalsIgnoreCase(user.name)) {
                i2 = i;
                this.items.set(i2, user);
                break;
            }
        }
        if (i2 >= 0) {
            this.items.set(i2, user);
        } else {
            // A new viewer is appended and the whole list re-sorted, so it lands at its rank
            // rather than at the end.
            this.items.add(user);
            // Highest cLevel first, then highest level, then by uid
            Collections.sort(this.items, new Comparator() {
                public int compare(Object o1, Object o2) {
                    int i;
                    int i2;
                    UserInfo user1 = (UserInfo) o1;
                    UserInfo user2 = (UserInfo) o2;
                    // level is compared only when cLevel is equal.
                    if (user1.cLevel == user2.cLevel) {
                        i = user1.level;
                        i2 = user2.level;
                    } else {
                        i = user1.cLevel;
                        i2 = user2.cLevel;
                    }
                    if (i == i2) {
                        // Ties go by uid. Empty uids sort after numbered ones, and two empty uids
                        // fall back to name order.
                        if (user1.uid.equalsIgnoreCase("") && user2.uid.equalsIgnoreCase("")) {
                            return user1.name.compareTo(user2.name);
                        }
                        if (user1.uid.equalsIgnoreCase("")) {
                            return 1;
                        }
                        // Non-empty uids are compared as integers, so they must be decimal
                        // numbers; uid "12" sorts before "105" here, although as text it would
                        // follow it.
                        return user2.uid.equalsIgnoreCase("") ? -1 : Integer.valueOf(user1.uid).intValue() - Integer.valueOf(user2.uid).intValue();
                    }
                    // Reversed subtraction gives descending order: cLevel 200 against 100 returns
                    // 100 - 200 = -100, so the 200 entry comes first.
                    return i2 - i;
                }
            });
        }
        // Runs on both paths, since a replaced entry may need different badges.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Removes the viewer whose uid and name match uid and name. A null or empty uid is
     * matched as "", so entries without a uid can still be removed by name. An empty name removes
     * nothing.
     */
    public void removeViewer(String uid, String name) {
        String str = "public void DEL(String UID) {:UID:" + uid + ":NAME:" + name;
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int index = -1;
        // The loop does not stop at a match, so when several entries share uid and name only the
        // last of them is removed.
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).uid.equalsIgnoreCase(uid) && this.items.get(i).name.equalsIgnoreCase(name)) {
                index = i;
            }
        }
        if (index != -1) {
            this.items.remove(index);
            // Redraws only when something was actually removed.
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set on the overlay itself by bind, so a tap in the area above the sheet closes it.
     */
    public View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            O5_SHOW.this.hide();
        }
    };
    // Swallows clicks on the sheet so they do not dismiss it
    public View.OnClickListener sheetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
    /**
     * Set on the close button by bind; same effect as tapping above the sheet.
     */
    public View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            O5_SHOW.this.hide();
        }
    };
    // PROPERTIES
    public boolean shown = false;

    public O5_SHOW(Context context) {
        super(context);
        // Every constructor builds the view tree the same way, so all view fields and the adapter
        // are non-null once construction returns.
        initViews();
    }

    public O5_SHOW(Context context, AttributeSet attrs) {

        super(context, attrs);
        initViews();
    }

    public O5_SHOW(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    /**
     * The config flag is cleared at once, while the overlay turns invisible and resets only when
     * the 150ms slide ends, so items and listeners stay in place during the animation.
     */
    public void hide() {
        ChatConfig config = ChatData.config;
        config.audienceOpen = "0";
        // Moves the sheet down by its own height, ending with its top edge at the overlay's bottom
        // edge, out of view.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, this.sheetHeight);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // TranslateAnimation moves only the drawing, not the layout, so after clearing it
                // the sheet's position from resize still holds; the overlay is hidden in the same
                // callback.
                O5_SHOW.this.sheet.clearAnimation();
                O5_SHOW.this.setVisibility(INVISIBLE);
                // reset runs only after the slide, so the rows stay drawn while the sheet moves.
                O5_SHOW.this.reset();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateAnimation.setDuration(150L);
        this.sheet.startAnimation(translateAnimation);
    }

    /**
     * Undoes bind: removes all three click listeners and empties items, so a hidden overlay holds
     * no viewers and ignores taps.
     */
    public void reset() {
        setOnClickListener(null);
        this.sheet.setOnClickListener(null);
        this.closeButton.setOnClickListener(null);
        this.items.clear();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Pairs with reset; it changes neither visibility nor layout, and children only have sizes
     * once resize has run.
     */
    public void bind() {
        setOnClickListener(this.dismissListener);
        this.sheet.setOnClickListener(this.sheetClickListener);
        this.closeButton.setOnClickListener(this.closeListener);
        refreshViewers();
    }

    /**
     * Rebuilds items from scratch rather than merging, so entries added by upsertViewer are
     * replaced by the helper's current list.
     */
    public void refreshViewers() {
        // The title shows chatHelper.viewerCount, which is read separately and need not equal the
        // number of rows listed.
        this.titleView.setText(new StringBuilder("觀眾 ").append(this.app.chatManager.getChat(roomIndex).chatHelper.viewerCount).toString());
        this.items.clear();
        for (int i = 0; i < this.app.chatManager.getChat(roomIndex).chatHelper.users.size(); i++) {
            // status must be non-null; any value other than "1", ignoring case, leaves the user
            // out of the list.
            if (this.app.chatManager.getChat(roomIndex).chatHelper.users.get(i).status.equalsIgnoreCase("1")) {
                // The same UserInfo objects are shared with chatHelper.users, so the edits getView
                // makes to them are seen there too.
                this.items.add(this.app.chatManager.getChat(roomIndex).chatHelper.users.get(i));
            }
        }
        // Highest cLevel first, then highest level, then by uid
        Collections.sort(this.items, new Comparator() {
            public int compare(Object o1, Object o2) {
                int i;
                int i2;
                UserInfo user1 = (UserInfo) o1;
                UserInfo user2 = (UserInfo) o2;
                // Same ordering as in upsertViewer; entries need non-null uid and name here, since
                // getView replaces nulls only later, and non-empty uids must parse as integers.
                if (user1.cLevel == user2.cLevel) {
                    i = user1.level;
                    i2 = user2.level;
                } else {
                    i = user1.cLevel;
                    i2 = user2.cLevel;
                }
                if (i == i2) {
                    if (user1.uid.equalsIgnoreCase("") && user2.uid.equalsIgnoreCase("")) {
                        return user1.name.compareTo(user2.name);
                    }
                    if (user1.uid.equalsIgnoreCase("")) {
                        return 1;
                    }
                    return user2.uid.equalsIgnoreCase("") ? -1 : Integer.valueOf(user1.uid).intValue() - Integer.valueOf(user2.uid).intValue();
                }
                return i2 - i;
            }
        });
        this.adapter.notifyDataSetChanged();
    }

    public final void initViews() {
        // Starts invisible with a transparent background, so the area around the sheet shows what
        // lies behind; colors below are packed ARGB ints.
        setVisibility(INVISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
        this.sheet = new AbsoluteLayout_V1(getContext());
        this.sheet.setBackgroundColor(-328966);
        this.header = new AbsoluteLayout_V1(getContext());
        this.header.setBackgroundColor(-657931);
        this.titleView = new TextView(getContext());
        this.titleView.setTextSize(1, 15.0f);
        this.titleView.setTextColor(-13421773);
        this.titleView.setGravity(Gravity.CENTER_VERTICAL);
        this.titleView.setText("觀眾");
        // wrap lets setTint work on older platform versions; setBounds is needed because
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws at the drawable's
        // current bounds.
        Drawable arrowDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.arrow_down));
        float density = APP.density;
        arrowDrawable.setBounds(0, 0, (int) (density * 24.0f), (int) (density * 24.0f));
        DrawableCompat.setTint(arrowDrawable, -10066330);
        this.closeButton = new Button(getContext());
        // Left padding of 21dp / 2 = 10.5dp centres the 24dp arrow in the 45dp-wide button: (45 -
        // 24) / 2 = 10.5.
        this.closeButton.setPadding((int) (APP.density * 21.0f / 2.0f), 0, 0, 0);
        this.closeButton.setCompoundDrawables(arrowDrawable, null, null, null);
        this.closeButton.setBackgroundResource(R.drawable.btn_background);
        this.divider = new View(getContext());
        this.divider.setBackgroundColor(-1644826);
        this.header.addView(this.titleView);
        this.header.addView(this.closeButton);
        this.header.addView(this.divider);
        // The adapter must exist before setAdapter; it reads items, which stays empty until bind.
        this.adapter = new AudienceAdapter();
        this.listView = new ListView(getContext());
        this.listView.setAdapter(this.adapter);
        this.listView.setClipChildren(true);
        this.listView.setScrollingCacheEnabled(true);
        this.listView.setSmoothScrollbarEnabled(true);
        this.listView.setVerticalScrollBarEnabled(true);
        this.listView.setHorizontalScrollBarEnabled(false);
        this.listView.setAlwaysDrawnWithCacheEnabled(true);
        // Transparent background, selector and cache hint let the sheet's own background show
        // behind rows and keep taps from tinting them.
        this.listView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.listView.setCacheColorHint(0);
        this.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        // Row separators are inset 15dp from the left, lining up with the title's 15dp left edge
        // and the avatar's in UserItemView2 rows.
        this.listView.setDivider(new InsetDrawable(new ColorDrawable(-986896), (int) (((float) APP.density) * 15.0f), 0, 0, 0));
        this.listView.setDividerHeight((int) (((float) APP.density) * 1.0f));
        this.sheet.addView(this.header);
        this.sheet.addView(this.listView);
        // Only the sheet is a direct child of the overlay; header and list move with it.
        addView(this.sheet);
    }

    /**
     * Serves items to listView by position; ids are positions, so they change whenever an insert
     * or sort moves a row.
     */
    public class AudienceAdapter extends BaseAdapter {

        public int getCount() {
            return O5_SHOW.this.items.size();
        }

        public Object getItem(int i) {
            return O5_SHOW.this.items.get(i);
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            UserInfo user = O5_SHOW.this.items.get(i);
            // The "LA" style uses card rows, every other style uses rows with an avatar
            if (ChatData.config.styleCode.equalsIgnoreCase("LA")) {
                // Reuses the recycled row when given; the adapter reports a single view type, so a
                // recycled row is of this branch's class only while styleCode stays the same.
                if (view == null) {
                    view = new UserCardView(O5_SHOW.this.getContext());
                }
                UserCardView userCardView = (UserCardView) view;
                userCardView.chatNumber = O5_SHOW.this.roomIndex;
                userCardView.user = user;
                // Nulls become "" in the shared UserInfo, so the later equalsIgnoreCase calls on
                // uid, name and sex, here and in the comparators, see a string.
                if (userCardView.user.uid == null) {
                    userCardView.user.uid = "";
                }
                if (userCardView.user.name == null) {
                    userCardView.user.name = "";
                }
                if (userCardView.user.sex == null) {
                    userCardView.user.sex = "";
                }
                // A sex of "0", "1" or anything else each picks its own name color. The same split
                // picks the default avatar in the other row style.
                if (userCardView.user.sex.equalsIgnoreCase("0")) {
                    userCardView.nameView.setTextColor(-3407787);
                } else if (userCardView.user.sex.equalsIgnoreCase("1")) {
                    userCardView.nameView.setTextColor(-16755252);
                } else {
                    userCardView.nameView.setTextColor(-13421773);
                }
                // The name line shows the name field.
                userCardView.nameView.setText(userCardView.user.name);
                // Role badge from cLevel, checked from the top threshold down, first match wins.
                // Example: cLevel 120 fails 250, 200 and 150 and takes the >= 100 label and color;
                // cLevel 220 takes the >= 200 color and keeps the default label set here; cLevel
                // 30 falls to the last branch, styled like the >= 50 one.
                String str5 = "副主";
                GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setCornerRadius(APP.density * 2.0f);
                if (userCardView.user.cLevel >= 250) {
                    ChatData chatData = userCardView.app.chatData;
                    int language = ChatData.config.mode;
                    gradientDrawable2.setColor(-6810957);
                    str5 = "主持";
                } else if (userCardView.user.cLevel >= 200) {
                    ChatData chatData2 = userCardView.app.chatData;
                    int language = ChatData.config.mode;
                    gradientDrawable2.setColor(-4248819);
                } else if (userCardView.user.cLevel >= 150) {
                    ChatData chatData3 = userCardView.app.chatData;
                    // Where a label has two spellings, config mode 1 picks the
                    // simplified-character one.
                    if (ChatData.config.mode != 1) {
                        str5 = "守麥";
                    } else {
                        str5 = "守麦";
                    }
                    gradientDrawable2.setColor(-2593536);
                } else if (userCardView.user.cLevel >= 100) {
                    ChatData chatData4 = userCardView.app.chatData;
                    int language = ChatData.config.mode;
                    gradientDrawable2.setColor(-14046179);
                    str5 = "管理";
                } else if (userCardView.user.cLevel >= 50) {
                    ChatData chatData5 = userCardView.app.chatData;
                    if (ChatData.config.mode == 1) {
                        str5 = "会员";
                    } else {
                        str5 = "會員";
                    }
                    gradientDrawable2.setColor(-16748604);
                } else if (userCardView.user.cLevel < 1) {
                    if (userCardView.user.cLevel == -9) {
                        ChatData chatData6 = userCardView.app.chatData;
                        int language = ChatData.config.mode;
                        gradientDrawable2.setColor(-13421773);
                        str5 = "黑名";
                    } else {
                        ChatData chatData7 = userCardView.app.chatData;
                        if (ChatData.config.mode != 1) {
                            str5 = "訪客";
                        } else {
                            str5 = "访客";
                        }
                        gradientDrawable2.setColor(-10066330);
                    }
                } else {
                    ChatData chatData8 = userCardView.app.chatData;
                    if (ChatData.config.mode == 1) {
                        str5 = "会员";
                    } else {
                        str5 = "會員";
                    }
                    gradientDrawable2.setColor(-16748604);
                }
                userCardView.levelView.setText(str5);
                userCardView.levelView.setBackground(gradientDrawable2);
                // cLevelView shows the level field, not cLevel. Levels of 10 or more all show
                // "10", 1 to 9 show their number with a color each, and anything below 1 shows
                // "0"; level 14 shows "10", level -2 shows "0".
                String str7 = "10";
                GradientDrawable gradientDrawable4 = new GradientDrawable();
                gradientDrawable4.setCornerRadius(((float) APP.density) * 4.0f);
                if (userCardView.user.level >= 10) {
                    gradientDrawable4.setColor(-61116);
                } else if (userCardView.user.level == 9) {
                    gradientDrawable4.setColor(-56815);
                    str7 = "9";
                } else if (userCardView.user.level == 8) {
                    gradientDrawable4.setColor(-48111);
                    str7 = "8";
                } else if (userCardView.user.level == 7) {
                    gradientDrawable4.setColor(-35055);
                    str7 = "7";
                } else if (userCardView.user.level == 6) {
                    gradientDrawable4.setColor(-1140480);
                    str7 = "6";
                } else if (userCardView.user.level == 5) {
                    gradientDrawable4.setColor(-7816448);
                    str7 = "5";
                } else if (userCardView.user.level == 4) {
                    gradientDrawable4.setColor(-13382554);
                    str7 = "4";
                } else if (userCardView.user.level == 3) {
                    gradientDrawable4.setColor(-14496615);
                    str7 = "3";
                } else if (userCardView.user.level == 2) {
                    gradientDrawable4.setColor(-14500916);
                    str7 = "2";
                } else if (userCardView.user.level == 1) {
                    gradientDrawable4.setColor(-14500882);
                    str7 = "1";
                } else {
                    gradientDrawable4.setColor(-8355712);
                    str7 = "0";
                }
                userCardView.cLevelView.setText(str7);
                userCardView.cLevelView.setBackground(gradientDrawable4);
                // Both branches set visibility, so a recycled row that hid the badge for a cLevel
                // 250 viewer shows it again for the next one; INVISIBLE keeps its space.
                if (userCardView.user.cLevel >= 250) {
                    userCardView.cLevelView.setVisibility(View.INVISIBLE);
                } else {
                    userCardView.cLevelView.setVisibility(View.VISIBLE);
                }
                // Made visible first because the view 3 and 2 branches don't set visibility.
                // Without this, a recycled row hidden earlier would stay hidden.
                userCardView.bubble.setVisibility(View.VISIBLE);
                // view 3 and view 2 each get a red-toned pill with its own caption; any other view
                // value hides the bubble, leaving the previous caption text set but not shown.
                if (userCardView.user.view == 3) {
                    GradientDrawable gradientDrawable5 = new GradientDrawable();
                    gradientDrawable5.setColor(-65536);
                    gradientDrawable5.setCornerRadius(APP.density * 10.0f);
                    userCardView.bubble.setBackground(gradientDrawable5);
                    ChatData chatData9 = userCardView.app.chatData;
                    if (ChatData.config.mode != 1) {
                        userCardView.captionView.setText("一對一");
                    } else {
                        userCardView.captionView.setText("一对一");
                    }
                } else if (userCardView.user.view == 2) {
                    GradientDrawable gradientDrawable6 = new GradientDrawable();
                    gradientDrawable6.setColor(-65417);
                    gradientDrawable6.setCornerRadius(APP.density * 10.0f);
                    userCardView.bubble.setBackground(gradientDrawable6);
                    ChatData chatData10 = userCardView.app.chatData;
                    if (ChatData.config.mode != 1) {
                        userCardView.captionView.setText("一對多");
                    } else {
                        userCardView.captionView.setText("一对多");
                    }
                } else {
                    userCardView.bubble.setVisibility(View.INVISIBLE);
                }
                // Rows take the overlay's width and a fixed 50dp height.
                int i2 = O5_SHOW.this.viewWidth;
                int rowHeight = (int) (APP.density * 50.0f);
                String resizeLog = "public void RESIZE(int " + i2 + ", int " + rowHeight + ") {";
                // cellWidth and cellHeight remember the size this row was last laid out for; a
                // reused row at the same size skips the work below. At density 3 and width 1080,
                // rowHeight = 150 and a row already laid out for 1080 x 150 is left as is.
                if (userCardView.cellWidth == i2 && userCardView.cellHeight == rowHeight) {
                    String skipLog = "public void RESIZE(int " + i2 + ", int " + rowHeight + ") {:A0:return";
                } else {
                    userCardView.cellWidth = i2;
                    userCardView.cellHeight = rowHeight;
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) userCardView.getLayoutParams();
                    layoutParams.width = userCardView.cellWidth;
                    layoutParams.height = userCardView.cellHeight;
                    userCardView.setLayoutParams(layoutParams);
                    float density = APP.density;
                    int badgeOffset = (int) (density * 10.0f);
                    // The two badges stack on the left: the level badge from 10dp to 24dp,
                    // cLevelView from rowHeight - 24dp = 26dp to 40dp, a 2dp gap; at density 3
                    // that is 30 to 72 and 78 to 120 px.
                    userCardView.app.placeView(userCardView.levelView, badgeOffset, badgeOffset, (int) (density * 26.0f), (int) (density * 14.0f));
                    userCardView.app.placeView(userCardView.cLevelView, (int) (density * 10.0f), rowHeight - (int) (density * 24.0f), (int) (density * 26.0f), (int) (density * 14.0f));
                    int nameHeight = (int) (density * 30.0f);
                    // The name starts at 46dp, right of the badges, and is centred vertically:
                    // (50dp - 30dp) / 2 = 10dp from the top.
                    userCardView.app.placeView(userCardView.nameView, (int) (density * 46.0f), (rowHeight - nameHeight) / 2, i2 - (int) (density * 115.0f), nameHeight);
                    int bubbleHeight = (int) (density * 20.0f);
                    // The bubble is 50dp wide and ends 15dp from the right edge; captionView below
                    // is placed at a fixed 2px offset that is not scaled by density.
                    userCardView.app.placeView(userCardView.bubble, i2 - (int) (density * 65.0f), (rowHeight - bubbleHeight) / 2, (int) (density * 50.0f), bubbleHeight);
                    userCardView.app.placeView(userCardView.captionView, 0, 2, (int) (density * 50.0f), (int) (density * 20.0f));
                }
            } else {
                if (view == null) {
                    view = new UserItemView2(O5_SHOW.this.getContext());
                }
                UserItemView2 userItemView2 = (UserItemView2) view;
                userItemView2.chatNumber = O5_SHOW.this.roomIndex;
                userItemView2.user = user;
                if (userItemView2.user.uid == null) {
                    userItemView2.user.uid = "";
                }
                if (userItemView2.user.name == null) {
                    userItemView2.user.name = "";
                }
                if (userItemView2.user.sex == null) {
                    userItemView2.user.sex = "";
                }
                // An empty photo URL is replaced, in the shared UserInfo, by a default image under
                // baseUrl picked by sex.
                if (TextUtils.isEmpty(userItemView2.user.photo)) {
                    if (userItemView2.user.sex.equalsIgnoreCase("0")) {
                        userItemView2.user.photo = ChatData.config.baseUrl + "/images/viewerF_135.png";
                    } else if (userItemView2.user.sex.equalsIgnoreCase("1")) {
                        userItemView2.user.photo = ChatData.config.baseUrl + "/images/viewerM_135.png";
                    } else {
                        userItemView2.user.photo = ChatData.config.baseUrl + "/images/viewerNone_135.png";
                    }
                }
                // Bundled placeholder by the same sex split; it shows while a remote photo loads
                // and is the image itself for default photos.
                int placeholderRes = userItemView2.user.sex.equalsIgnoreCase("0") ? R.drawable.viewer_f : userItemView2.user.sex.equalsIgnoreCase("1") ? R.drawable.viewer_m : R.drawable.viewer_none;
                // A URL naming one of the three default images, including those just written
                // above, is not fetched; the bundled drawable is loaded instead, so the default
                // URLs only mark the entry.
                if (!userItemView2.user.photo.contains("viewerF") && !userItemView2.user.photo.contains("viewerM") && !userItemView2.user.photo.contains("viewerNone")) {
                    double d = APP.density;
                    String str8 = userItemView2.user.photo;
                    // Ask for a larger photo on denser screens
                    if (d > 3.0d) {
                        // Thresholds are strict: density 3.0 gets the 135 size and only above 3.0
                        // gets 200, while density 1.0 or less keeps the 50 size; URLs without
                        // "1-50x50" pass through unchanged.
                        str8 = str8.replace("1-50x50", "1-200x200");
                    } else if (d > 1.0d) {
                        str8 = str8.replace("1-50x50", "1-135x135");
                    }
                    String photoLog = ":PHOTO:" + str8;
                    // No Glide request is started once the activity is destroyed.
                    if (!userItemView2.app.activity.isDestroyed()) {
                        BitmapTypeRequest<String> request = Glide.with(userItemView2.getContext()).load(str8).asBitmap();
                        request.centerCrop();
                        // The placeholder shows in avatarView until the cropped bitmap arrives.
                        request.placeholder(placeholderRes);
                        request.into(new ListBitmapTarget(userItemView2, userItemView2.avatarView));
                    }
                } else if (!userItemView2.app.activity.isDestroyed()) {
                    BitmapTypeRequest<Integer> resourceRequest = Glide.with(userItemView2.getContext()).load(Integer.valueOf(placeholderRes)).asBitmap();
                    resourceRequest.centerCrop();
                    resourceRequest.into(new HeaderBitmapTarget(userItemView2, userItemView2.avatarView));
                }
                // Same sex-based name colors as the card rows.
                if (userItemView2.user.sex.equalsIgnoreCase("0")) {
                    userItemView2.nameView.setTextColor(-3407787);
                } else if (userItemView2.user.sex.equalsIgnoreCase("1")) {
                    userItemView2.nameView.setTextColor(-16755252);
                } else {
                    userItemView2.nameView.setTextColor(-13421773);
                }
                userItemView2.nameView.setText(userItemView2.user.name);
                // Same cLevel thresholds as the card rows, but with fixed labels regardless of
                // config mode, and a different label for 250 and up.
                String str9 = "副主";
                GradientDrawable gradientDrawable7 = new GradientDrawable();
                gradientDrawable7.setCornerRadius(APP.density * 2.0f);
                if (userItemView2.user.cLevel >= 250) {
                    gradientDrawable7.setColor(-6810957);
                    str9 = "主播";
                } else if (userItemView2.user.cLevel >= 200) {
                    gradientDrawable7.setColor(-4248819);
                } else if (userItemView2.user.cLevel >= 150) {
                    gradientDrawable7.setColor(-2593536);
                    str9 = "守麥";
                } else if (userItemView2.user.cLevel >= 100) {
                    gradientDrawable7.setColor(-14046179);
                    str9 = "管理";
                } else if (userItemView2.user.cLevel >= 50) {
                    gradientDrawable7.setColor(-16748604);
                    str9 = "會員";
                } else if (userItemView2.user.cLevel < 1) {
                    if (userItemView2.user.cLevel == -9) {
                        gradientDrawable7.setColor(-13421773);
                        str9 = "黑名";
                    } else {
                        gradientDrawable7.setColor(-10066330);
                        str9 = "訪客";
                    }
                } else {
                    gradientDrawable7.setColor(-16748604);
                    str9 = "會員";
                }
                userItemView2.levelView.setText(str9);
                userItemView2.levelView.setBackground(gradientDrawable7);
                // Same level text as the card rows, but colors come in three bands: 8 and up share
                // one, 5 to 7 another, 1 to 4 a third; level 6 shows "6" in the middle band.
                String str10 = "10";
                GradientDrawable gradientDrawable8 = new GradientDrawable();
                gradientDrawable8.setCornerRadius(APP.density * 2.0f);
                if (userItemView2.user.level >= 10) {
                    gradientDrawable8.setColor(-3402732);
                } else if (userItemView2.user.level == 9) {
                    gradientDrawable8.setColor(-3402732);
                    str10 = "9";
                } else if (userItemView2.user.level == 8) {
                    gradientDrawable8.setColor(-3402732);
                    str10 = "8";
                } else if (userItemView2.user.level == 7) {
                    gradientDrawable8.setColor(-1740032);
                    str10 = "7";
                } else if (userItemView2.user.level == 6) {
                    gradientDrawable8.setColor(-1740032);
                    str10 = "6";
                } else if (userItemView2.user.level == 5) {
                    gradientDrawable8.setColor(-1740032);
                    str10 = "5";
                } else if (userItemView2.user.level == 4) {
                    gradientDrawable8.setColor(-14640864);
                    str10 = "4";
                } else if (userItemView2.user.level == 3) {
                    gradientDrawable8.setColor(-14640864);
                    str10 = "3";
                } else if (userItemView2.user.level == 2) {
                    gradientDrawable8.setColor(-14640864);
                    str10 = "2";
                } else if (userItemView2.user.level == 1) {
                    gradientDrawable8.setColor(-14640864);
                    str10 = "1";
                } else {
                    gradientDrawable8.setColor(-8355712);
                    str10 = "0";
                }
                userItemView2.cLevelView.setText(str10);
                userItemView2.cLevelView.setBackground(gradientDrawable8);
                int i4 = O5_SHOW.this.viewWidth;
                int rowHeight = (int) (APP.density * 50.0f);
                String resizeLog = "public void RESIZE(int " + i4 + ", int " + rowHeight + ") {";
                // Same size cache as the card rows: children are re-laid only when width or row
                // height changed.
                if (userItemView2.cellWidth == i4 && userItemView2.cellHeight == rowHeight) {
                    String skipLog = "public void RESIZE(int " + i4 + ", int " + rowHeight + ") {:A0:return";
                } else {
                    userItemView2.cellWidth = i4;
                    userItemView2.cellHeight = rowHeight;
                    AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) userItemView2.getLayoutParams();
                    layoutParams.width = userItemView2.cellWidth;
                    layoutParams.height = userItemView2.cellHeight;
                    userItemView2.setLayoutParams(layoutParams);
                    float density = APP.density;
                    AbsoluteLayout_V1.AbsoluteLayoutParams avatarParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) userItemView2.avatarView.getLayoutParams();
                    // The avatar is a 40dp square, 15dp from the left and centred: (50 - 40) / 2 =
                    // 5dp from the top.
                    avatarParams.x = (int) (density * 15.0f);
                    int avatarSize = (int) (density * 40.0f);
                    avatarParams.y = (userItemView2.cellHeight - avatarSize) / 2;
                    avatarParams.width = avatarSize;
                    avatarParams.height = avatarSize;
                    userItemView2.avatarView.setLayoutParams(avatarParams);
                    AbsoluteLayout_V1.AbsoluteLayoutParams nameParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) userItemView2.nameView.getLayoutParams();
                    nameParams.x = (int) (density * 65.0f);
                    int nameHeight = (int) (density * 30.0f);
                    nameParams.y = (userItemView2.cellHeight - nameHeight) / 2;
                    // The name runs from 65dp to width - 50dp; at width 1080 and density 3 it is
                    // 1080 - 345 = 735 px wide, ending at 195 + 735 = 930, before the badges at
                    // 1080 - 123 = 957.
                    nameParams.width = userItemView2.cellWidth - (int) (density * 115.0f);
                    nameParams.height = nameHeight;
                    userItemView2.nameView.setLayoutParams(nameParams);
                    AbsoluteLayout_V1.AbsoluteLayoutParams levelParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) userItemView2.levelView.getLayoutParams();
                    // Both badges share a column 41dp in from the right edge, stacked at 10dp and
                    // rowHeight - 24dp = 26dp from the top.
                    levelParams.x = userItemView2.cellWidth - (int) (density * 41.0f);
                    levelParams.y = (int) (density * 10.0f);
                    levelParams.width = (int) (density * 26.0f);
                    levelParams.height = (int) (density * 14.0f);
                    userItemView2.levelView.setLayoutParams(levelParams);
                    AbsoluteLayout_V1.AbsoluteLayoutParams cLevelParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) userItemView2.cLevelView.getLayoutParams();
                    cLevelParams.x = userItemView2.cellWidth - (int) (density * 41.0f);
                    cLevelParams.y = userItemView2.cellHeight - (int) (density * 24.0f);
                    cLevelParams.width = (int) (density * 26.0f);
                    cLevelParams.height = (int) (density * 14.0f);
                    userItemView2.cLevelView.setLayoutParams(cLevelParams);
                }
            }
            return view;
        }
    }

    /** U_PLAY.startPlay's name for bind(). */
    public void start() {
        // Attaches the click listeners and reloads items for roomIndex.
        bind();
    }

    /** U_PLAY.stopPlay's name for reset(). */
    public void stop() {
        // Detaches listeners and empties items at once, without the slide and without clearing the
        // audienceOpen flag that hide sets.
        reset();
    }

    /** RoomLayoutManager's name for resize. */
    public void setBounds(int x, int y, int width, int height) {
        // The bounds are in the parent's coordinates, since resize writes them straight into this
        // view's layout params.
        resize(x, y, width, height);
    }
}
