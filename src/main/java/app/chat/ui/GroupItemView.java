/*
 * A header pill that shows the host of one room slot: a circular avatar, two text rows, a follow
 * button and a row of small badges under the pill, with a red toast label on top. setup() is the
 * entry point: it resolves chatSession from app.roomManager by chatIndex, loads the avatar through
 * Glide, then runs updateAddButton, setupTitles, updateBadges and layoutViews in that order.
 * setupTitles and refresh also end in layoutViews, which calls updateBadges again before it places
 * the badges. The view shares chatSession, groupInfo and the bubble size fields across these
 * calls, and the click listeners and refreshReceiver read chatSession directly, so setup should
 * have run before they fire. The role string in ChatData.config ("LA", "LU" or any other) switches
 * the layout, the titles and the badge data source, and ChatData.config.mode == 1 picks the
 * simplified-character texts.
 */
package app.chat.ui;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.BitmapTypeRequest;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.momo520.R;

import java.util.HashMap;
import java.util.Locale;

import app.model.ChatData;
import app.model.HostInfo;
import app.model.UserInfo;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._PLAY.U_PLAY_TOP;

/**
 * Children are placed with absolute pixel bounds through app.setBounds, so every size here is a dp
 * count multiplied by APP.density.
 */
public class GroupItemView extends AbsoluteLayout_V1 {
    // ── Layout state ───────────────────────────────────────────────────────────
    public HostInfo groupInfo;
    /**
     * Position of this whole view inside its parent; layoutViews recomputes it from the role and
     * chatSession.orientStat on each pass.
     */
    public int bubblePaddingX = 0;
    public int bubblePaddingY = 0;
    /**
     * Pixel size of the pill; layoutViews clamps the width between 90 dp and a screen-edge reserve
     * and sets the height to 35 dp in portrait or landscape; any other orientStat leaves the
     * height at its previous value.
     */
    public int bubbleWidth = 0;
    public int bubbleHeight = 0;

    // ── View hierarchy ─────────────────────────────────────────────────────────
    public AbsoluteLayout_V1 frameLayout = null;      // background pill
    /**
     * Shown by layoutViews only when groupInfo.cam == 1, after any mic and chat badges.
     */
    public TextView          messageLabel = null;
    public ImageView         avatarView = null;       // circular avatar
    public TextView          titleText = null;        // nickname / room name
    public TextView          subtitleText = null;     // viewer count / user ID
    public Button            addButton = null;        // "+" / "✓" button

    /**
     * Falls back to group.gif on the first configured host when empty, and is overwritten by the
     * session photo whenever that photo is not a group image.
     */
    public String photoUrl = "";
    /**
     * Index of the room slot in app.roomManager; it must be set before setup, and the add button
     * click and layoutToast also look the slot up with it.
     */
    public int    chatIndex = -1;
    /**
     * Resolved in setup; holds the chatHelper whose ids, level and counts fill every text row and
     * badge.
     */
    public ChatOverlayView chatSession = null;

    /**
     * Does nothing on click; it also serves as the initial value of onlineClickListener.
     */
    public View.OnClickListener noopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {}
    };

    // Opens the host menu, or forwards the click as ROOT_CLICK in privileged modes
    public View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A click while the top bar is not in state 1 only shows that bar, so the menu or root
            // action needs a second click once typeStat is 1.
            U_PLAY_TOP playTop = chatSession.playView.playTop;
            if (playTop.typeStat != 1) {
                playTop.show();
                return;
            }
            // The normal-user path runs only when none of rootMode, adminMode or managerMode is
            // set and rootFlag is not "1"; any of those sends ROOT_CLICK instead.
            if (!ChatData.config.rootMode && !ChatData.config.adminMode && !ChatData.config.managerMode
                    && !ChatData.config.rootFlag.equalsIgnoreCase("1")) {
                // In the LU role the menu opens only when the session account appears in
                // chatHelper.members; otherwise an "A" request goes to the server instead.
                if (ChatData.config.role.equalsIgnoreCase("LU")) {
                    for (int t = 0; t < chatSession.chatHelper.members.size(); t++) {
                        UserInfo member = chatSession.chatHelper.members.get(t);
                        // The first member whose uid equals accountId supplies LEVEL and CLEVEL
                        // from that member's aCountry and cLevel.
                        if (member.uid.equalsIgnoreCase(chatSession.chatHelper.accountId)) {
                            Intent intent = new Intent("O_SHOW_MENU_ACTION");
                            intent.putExtra("STAT", "OPEN");
                            intent.putExtra("CHATNU", chatIndex);
                            intent.putExtra("ERR", "");
                            intent.putExtra("UID", chatSession.chatHelper.accountId);
                            intent.putExtra("NAME", chatSession.chatHelper.relayId);
                            intent.putExtra("SEX", chatSession.chatHelper.lastCommand);
                            intent.putExtra("PHOTO", chatSession.chatHelper.statusText);
                            intent.putExtra("TITLE", "");
                            intent.putExtra("MEMO", "");
                            intent.putExtra("CAM", "");
                            intent.putExtra("LEVEL", String.valueOf(member.aCountry));
                            intent.putExtra("CLEVEL", String.valueOf(member.cLevel));
                            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                            return;
                        }
                    }
                    // The request map carries the logged-in user's uid and userId, the slot's
                    // accountId and the device and config identifiers.
                    HashMap map = new HashMap();
                    map.put("PUT", "A");
                    map.put("UID", ChatData.userInfo.uid);
                    map.put("PASSWORD", ChatData.userInfo.userId);
                    map.put("AID", app.roomManager.getSlot(chatIndex).chatHelper.accountId);
                    map.put("LTYPE", "U");
                    map.put("OS", "ANDROID");
                    map.put("DID", app.deviceId);
                    map.put("FID", ChatData.config.fid);
                    map.put("WEBID", ChatData.config.webId);
                    map.put("SYS_LANG", String.valueOf(ChatData.config.mode));
                    map.put("VER", String.valueOf(ChatData.config.version));
                    // A non-null Bundle is treated as a failed result and shown through
                    // showResultError; a null result ends the click with nothing more done.
                    Bundle bundle = app.requestClient.send(map);
                    if (bundle != null) {
                        showResultError(bundle);
                        return;
                    }
                } else {
                    // Outside the LU role the menu opens directly, with LEVEL taken from the
                    // logged-in user's aCountry and CLEVEL from the host's chatHelper.level.
                    Intent intent = new Intent("O_SHOW_MENU_ACTION");
                    intent.putExtra("STAT", "OPEN");
                    intent.putExtra("CHATNU", chatIndex);
                    intent.putExtra("ERR", "");
                    intent.putExtra("UID", chatSession.chatHelper.accountId);
                    intent.putExtra("NAME", chatSession.chatHelper.relayId);
                    intent.putExtra("SEX", chatSession.chatHelper.lastCommand);
                    intent.putExtra("PHOTO", chatSession.chatHelper.statusText);
                    intent.putExtra("TITLE", "");
                    intent.putExtra("MEMO", "");
                    intent.putExtra("CAM", "");
                    intent.putExtra("LEVEL", String.valueOf(ChatData.userInfo.aCountry));
                    intent.putExtra("CLEVEL", String.valueOf(chatSession.chatHelper.level));
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            } else {
                // Privileged modes forward only the slot index with STAT "0", broadcast through
                // the application object rather than this view's context.
                Intent intent = new Intent("ROOT_CLICK");
                intent.putExtra("CHATNU", chatIndex);
                intent.putExtra("STAT", "0");
                LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
            }
        }
    };

    // Refreshes the add button and layout once the session has a room id
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the session has a chatId are ignored.
            if (chatSession.chatId.equalsIgnoreCase("")) {
                return;
            }
            // updateAddButton runs first because layoutViews sizes the bubble from
            // addButton.isShown().
            updateAddButton();
            layoutViews();
        }
    };

    // Follows or unfollows the session host
    public View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Nothing happens unless the activity's login check passes.
            if (!app.activity.checkLogin()) {
                return;
            }
            // Same contact test as updateAddButton: LU matches guestList by aid, other roles match
            // giftItems by uid and count only status "1".
            boolean isContact = false;
            if (ChatData.config.role.equalsIgnoreCase("LU")) {
                for (int t = 0; t < ChatData.guestList.size(); t++) {
                    if (ChatData.guestList.get(t).aid.equalsIgnoreCase(chatSession.chatHelper.accountId)) {
                        isContact = true;
                        break;
                    }
                }
            } else {
                for (int t = 0; t < ChatData.giftItems.size(); t++) {
                    UserInfo userInfo = ChatData.giftItems.get(t);
                    // The first uid match ends the search even when its status is not "1", so
                    // later duplicates are never consulted.
                    if (userInfo.uid.equalsIgnoreCase(app.roomManager.getSlot(chatIndex).chatHelper.accountId)) {
                        if (userInfo.status.equalsIgnoreCase("1")) isContact = true;
                        break;
                    }
                }
            }

            // In the LU role an A_MY_ADD request is always sent with STAT "1", and a non-null
            // result is shown as an error.
            if (ChatData.config.role.equalsIgnoreCase("LU")) {
                HashMap map = new HashMap();
                map.put("PUT", "A_MY_ADD");
                map.put("UID", ChatData.userInfo.uid);
                map.put("PASSWORD", ChatData.userInfo.userId);
                map.put("AID", app.roomManager.getSlot(chatIndex).chatHelper.accountId);
                map.put("LTYPE", "U");
                map.put("STAT", "1");
                map.put("OS", "ANDROID");
                map.put("DID", app.deviceId);
                map.put("FID", ChatData.config.fid);
                map.put("WEBID", ChatData.config.webId);
                map.put("SYS_LANG", String.valueOf(ChatData.config.mode));
                map.put("VER", String.valueOf(ChatData.config.version));
                Bundle bundle = app.requestClient.send(map);
                if (bundle != null) {
                    showResultError(bundle);
                    return;
                }
            } else {
                // Other roles toggle through followClient: "0" when the host already counts as a
                // contact, "1" otherwise.
                if (isContact) {
                    app.followClient.setFollow("0", app.roomManager.getSlot(chatIndex).chatHelper.accountId);
                } else {
                    app.followClient.setFollow("1", app.roomManager.getSlot(chatIndex).chatHelper.accountId);
                }
            }
        }
    };

    public boolean registered = false;
    /**
     * Shared application object that supplies setBounds, the screen size, the room manager and the
     * request and follow clients.
     */
    public APP app = (APP) APP.instance;

    public TextView ageBadge;
    public TextView regionBadge;
    public TextView micLabel;
    public TextView chatLabel;

    // ── Constructor ───────────────────────────────────────────────────────────
    public GroupItemView(Context ctx) {
        super(ctx);
        // Transparent root; the visible pill comes from frameLayout and the backgrounds
        // layoutViews sets.
        setBackgroundColor(0);

        // ── Background pill ───────────────────────────────────────────────
        frameLayout = new AbsoluteLayout_V1(getContext());
        // 0x80 alpha black, about half-transparent; layoutViews replaces it with a rounded
        // drawable in the LA and LU roles.
        frameLayout.setBackgroundColor(0x80000000);
        this.addView(frameLayout);

        // ── Avatar image ──────────────────────────────────────────────────
        avatarView = new ImageView(getContext());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Initial 34 dp square; layoutViews later resizes the avatar to bubbleHeight minus 3 dp.
        int avatarSizeDp = (int) (APP.density * 34);
        avatarView.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(avatarSizeDp, avatarSizeDp, 0, 0));
        this.addView(avatarView);

        // ── Title ─────────────────────────────────────────────────────────
        titleText = new TextView(getContext());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        titleText.setTextColor(Color.WHITE);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setSingleLine();
        this.addView(titleText);

        // ── Subtitle ──────────────────────────────────────────────────────
        subtitleText = new TextView(getContext());
        subtitleText.setTextColor(Color.WHITE);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        subtitleText.setGravity(Gravity.CENTER_VERTICAL);
        subtitleText.setEllipsize(TextUtils.TruncateAt.END);
        subtitleText.setSingleLine();
        this.addView(subtitleText);

        // ── Add button ────────────────────────────────────────────────────
        GradientDrawable addBg = new GradientDrawable();
        // A 16 dp radius on the 32 dp button that layoutViews sets makes it round.
        addBg.setCornerRadius(16 * APP.density);
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.v_add);
        addButton = new Button(getContext());
        addButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // 8 dp of left padding shifts the compound icon toward the centre of the 32 dp button.
        addButton.setPadding((int) (16 * APP.density / 2), 0, 0, 0);
        addButton.setBackground(addBg);
        this.addView(addButton);

        // Field initializers, including toastLabel = null, run before the constructor body, so
        // this branch always creates the label here.
        if (toastLabel == null) {
            toastLabel = new TextView(getContext());
            toastLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            toastLabel.setTextColor(Color.WHITE);
            toastLabel.setGravity(Gravity.CENTER);
            toastLabel.setEllipsize(TextUtils.TruncateAt.END);
            toastLabel.setSingleLine();
            GradientDrawable toastBg = new GradientDrawable();
            toastBg.setColor(Color.RED);
            toastBg.setCornerRadius(8 * APP.density);
            toastLabel.setBackground(toastBg);
            this.addView(toastLabel);
        }
        // Hidden until showToast gets a non-empty text.
        toastLabel.setVisibility(INVISIBLE);

        // Rounded 4dp semi-transparent white background for the age badge.
        GradientDrawable rounded = new GradientDrawable();
        // Starting background only; updateBadges replaces it with one whose stroke colour matches
        // the age level.
        rounded.setColor(0xCCFFFFFF);
        int borderPx = (int) APP.density;
        rounded.setStroke(borderPx, Color.TRANSPARENT);
        rounded.setCornerRadius(4 * APP.density);
        ageBadge = new TextView(getContext());
        ageBadge.setBackground(rounded);
        ageBadge.setTextColor(Color.WHITE);
        ageBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // A negative top padding of 1 dp lifts the text to centre it in the 13 dp badge.
        ageBadge.setPadding(0, (int) (-1 * APP.density), 0, 0);
        ageBadge.setGravity(Gravity.CENTER);
        ageBadge.setVisibility(INVISIBLE);
        this.addView(ageBadge);

        GradientDrawable rounded02 = new GradientDrawable();
        rounded02.setColor(0xB3000000); // 70% opacity black
        rounded02.setCornerRadius(2 * APP.density);
        regionBadge = new TextView(getContext());
        regionBadge.setBackground(rounded02);
        regionBadge.setTextColor(Color.WHITE);
        regionBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // The shadow radius and offsets scale with density so the outline looks the same on every
        // screen.
        regionBadge.setShadowLayer(APP.density, APP.density * 0.5f, APP.density * 0.5f, Color.BLACK);
        regionBadge.setPadding(0, (int) (-1 * APP.density), 0, 0);
        regionBadge.setGravity(Gravity.CENTER);
        regionBadge.setVisibility(INVISIBLE);
        this.addView(regionBadge);

        // ── Microphone (麦/麥) indicator badge ─────────────────────────────
        GradientDrawable micBg = new GradientDrawable();
        micBg.setCornerRadius(6.5f * APP.density);
        micBg.setColor(0xFFEE0077);
        micBg.setStroke((int) (APP.density * 0.5), 0xFF666666);
        micLabel = new TextView(getContext());
        micLabel.setBackground(micBg);
        micLabel.setTextColor(Color.WHITE);
        micLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        micLabel.setPadding(0, (int) (-1 * APP.density), 0, 0);
        micLabel.setGravity(Gravity.CENTER);
        // Mode 1 takes the simplified character, any other mode the traditional one.
        micLabel.setText(ChatData.config.mode == 1 ? "麦" : "麥");
        micLabel.setVisibility(INVISIBLE);
        this.addView(micLabel);

        // ── Chat (聊) indicator badge ────────────────────────────────────────
        GradientDrawable chatBg = new GradientDrawable();
        chatBg.setCornerRadius(6.5f * APP.density);
        chatBg.setColor(0xFF990088);
        chatBg.setStroke((int) (APP.density * 0.5), 0xFF666666);
        chatLabel = new TextView(getContext());
        chatLabel.setBackground(chatBg);
        chatLabel.setTextColor(Color.WHITE);
        chatLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        chatLabel.setPadding(0, (int) (-1 * APP.density), 0, 0);
        chatLabel.setGravity(Gravity.CENTER);
        chatLabel.setText("聊");
        chatLabel.setVisibility(INVISIBLE);
        this.addView(chatLabel);

        // ── Message (讯/訊) indicator badge ──────────────────────────────────
        GradientDrawable messageBg = new GradientDrawable();
        messageBg.setCornerRadius(6.5f * APP.density);
        messageBg.setColor(0xFF0066CC);
        messageBg.setStroke((int) (APP.density * 0.5), 0xFF666666);
        messageLabel = new TextView(getContext());
        messageLabel.setBackground(messageBg);
        messageLabel.setTextColor(Color.WHITE);
        messageLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        messageLabel.setPadding(0, (int) (-1 * APP.density), 0, 0);
        messageLabel.setGravity(Gravity.CENTER);
        messageLabel.setText(ChatData.config.mode == 1 ? "讯" : "訊");
        messageLabel.setVisibility(INVISIBLE);
        this.addView(messageLabel);

    }

    // ── layoutViews ──────────────────────────────────────────────────────────
    // Computes the bubble width based on whether the add button is visible,
    // then lays out every child view inside the bubble frame.
    public void layoutViews() {
        // Calls made while the view is not shown do nothing, so a later setup, refresh or
        // broadcast must lay it out again.
        if (isShown() == false) return;

        // Measure title and subtitle text widths
        StaticLayout titleLayout = new StaticLayout(
                titleText.getText(),
                titleText.getPaint(),
                app.screenWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0f, true);

        StaticLayout subtitleLayout = new StaticLayout(
                subtitleText.getText(),
                subtitleText.getPaint(),
                app.screenWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0f, true);

        // Reserve 35 dp for the avatar, except in LA/LU mode
        int leftReserveDp = 35;
        int leftReservePx = 0;


        if (ChatData.config.role.equalsIgnoreCase("LA") || ChatData.config.role.equalsIgnoreCase("LU")) {
            leftReservePx = 0;
        } else {
            leftReservePx = (int) (leftReserveDp * APP.density);
        }

        // Example at density 2 with a 100 px title, an 80 px subtitle and the avatar reserve: 100
        // + 70 + 30 = 200 px, capped in portrait at screenWidth minus 180 px.
        if (!addButton.isShown()) {
            // Width = wider of the two text rows + avatar reserve + 15 dp guard
            bubbleWidth = (int) Math.max(
                titleLayout.getLineWidth(0),
                subtitleLayout.getLineWidth(0)
                    ) + leftReservePx + (int) (15 * APP.density);

            if (chatSession.orientStat == Configuration.ORIENTATION_PORTRAIT) {
                bubblePaddingX = (int) (3 * APP.density);

                if (ChatData.config.role.equalsIgnoreCase("LA") || ChatData.config.role.equalsIgnoreCase("LU")) {
                    bubblePaddingX = 0;
                }

                // Portrait puts the pill 48 dp down in every role, while the LA and LU roles also
                // drop the 3 dp side offset.
                bubblePaddingY = (int) (48 * APP.density);
                if (bubbleWidth > app.screenWidth - (int) (90 * APP.density))
                    bubbleWidth = app.screenWidth - (int) (90 * APP.density);
                bubbleHeight = (int) (35 * APP.density);
            } else if (chatSession.orientStat == Configuration.ORIENTATION_LANDSCAPE) {
                bubblePaddingX = (int) (3 * APP.density);
                bubblePaddingY = (int) (3 * APP.density);

                if (ChatData.config.role.equalsIgnoreCase("LA") || ChatData.config.role.equalsIgnoreCase("LU")) {
                    bubblePaddingX = 0;
                    bubblePaddingY  = (int) (45 * APP.density);
                }

                if (bubbleWidth > app.screenHeight - (int) (90 * APP.density))
                    bubbleWidth = app.screenHeight - (int) (90 * APP.density);
                bubbleHeight = (int) (35 * APP.density);
            }
        } else {
            // Width = wider text row + avatar reserve + 35 dp for the add button + 15 dp guard
            int adjustedReserve = (int) Math.max(
                    titleLayout.getLineWidth(0),
                    subtitleLayout.getLineWidth(0)
                    ) + leftReservePx;

            bubbleWidth = adjustedReserve
                    + (int) (APP.density * 35)
                    + (int) (APP.density * 15);

            if (chatSession.orientStat == Configuration.ORIENTATION_PORTRAIT) {
                bubblePaddingX = (int) (3 * APP.density);
                if (ChatData.config.role.equalsIgnoreCase("LA") || ChatData.config.role.equalsIgnoreCase("LU")) {
                    bubblePaddingX = 0;
                }
                bubblePaddingY = (int) (48 * APP.density);
                if (bubbleWidth > app.screenWidth - (int) (135 * APP.density))
                    bubbleWidth = app.screenWidth - (int) (135 * APP.density);
                bubbleHeight = (int) (35 * APP.density);
            } else if (chatSession.orientStat == Configuration.ORIENTATION_LANDSCAPE) {
                bubblePaddingX = (int) (3 * APP.density);
                bubblePaddingY = (int) (3 * APP.density);

                if (ChatData.config.role.equalsIgnoreCase("LA") || ChatData.config.role.equalsIgnoreCase("LU")) {
                    bubblePaddingX = 0;
                    bubblePaddingY  = (int) (45 * APP.density);
                }

                if (bubbleWidth > app.screenHeight - (int) (135 * APP.density))
                    bubbleWidth = app.screenHeight - (int) (135 * APP.density);
                bubbleHeight = (int) (35 * APP.density);
            }
        }

        // Minimum bubble width = 90 dp
        if (bubbleWidth < (int) (90 * APP.density))
            bubbleWidth = (int) (90 * APP.density);
        // The button is a 32 dp square at the right end of the pill, 1 dp from the top, so the
        // text rows must stop before it.
        app.setBounds( addButton,
                bubbleWidth - (int) (32 * APP.density),
                (int) (1 * APP.density),
                (int) (32 * APP.density),
                (int) (32 * APP.density));

        if (ChatData.config.role.equalsIgnoreCase("LA") || ChatData.config.role.equalsIgnoreCase("LU")) {
            // LA and LU add 14 dp of height so the 13 dp badge row, placed at bubbleHeight plus 1
            // dp, falls inside this view.
            app.setBounds( this,
                    bubblePaddingX,
                    bubblePaddingY,
                    bubbleWidth,
                    bubbleHeight + (int) (14 * APP.density));
        } else {
            app.setBounds( this,
                    bubblePaddingX,
                    bubblePaddingY,
                    bubbleWidth,
                    bubbleHeight);
        }

        // ── Background frame ────────────────────────────────────────────────
        app.setBounds( frameLayout, 0, 0, bubbleWidth, bubbleHeight);

        GradientDrawable bg = new GradientDrawable();
        // A radius of half the height turns the rectangle into a pill with round ends.
        bg.setCornerRadius(bubbleHeight / 2.0f);

        setBackground(bg);

        if (ChatData.config.role.equalsIgnoreCase("LA") || ChatData.config.role.equalsIgnoreCase("LU")) {
            // LA/LU mode: hide avatar, expand frame background sideways
            avatarView.setVisibility(INVISIBLE);
            // The frame starts a third of the height left of the view and grows by the same
            // amount, so it sticks out on the left only; at a 70 px height it spans x = -23 to
            // bubbleWidth.
            app.setBounds( frameLayout,
                    -bubbleHeight / 3,
                    0,
                    bubbleWidth + bubbleHeight / 3,
                    bubbleHeight);

            GradientDrawable frameBg = new GradientDrawable();
            frameBg.setColor(0x80000000);
            frameBg.setCornerRadius(bubbleHeight / 3.0f);
            frameLayout.setBackground(frameBg);

            // The view's own background is made transparent and square, so only the frame's
            // rounded dark shape shows.
            bg.setColor(0x00000000);
            bg.setCornerRadius(0);
            setBackground(bg);

            // Title position depends on whether add button is visible
            if (!addButton.isShown()) {
                // Titles sit at 9 dp with no avatar; the title row starts at 3 dp and the subtitle
                // at 18 dp, each 13 dp tall.
                app.setBounds( titleText, (int) (9 * APP.density), (int) (3 * APP.density), bubbleWidth - (int) (6 * APP.density), (int) (13 * APP.density));
                app.setBounds( subtitleText, (int) (9 * APP.density), (int) (18 * APP.density), bubbleWidth - (int) (6 * APP.density), (int) (13 * APP.density));
            } else {
                // A visible add button takes another 35 dp off the text width so the text does not
                // run under it.
                app.setBounds( titleText, (int) (9 * APP.density), (int) (3 * APP.density), bubbleWidth - (int) (6 * APP.density) - (int) (35 * APP.density), (int) (13 * APP.density));
                app.setBounds( subtitleText, (int) (9 * APP.density), (int) (18 * APP.density), bubbleWidth - (int) (6 * APP.density) - (int) (35 * APP.density), (int) (13 * APP.density));
            }
        } else {
            // Other modes: show avatar
            avatarView.setVisibility(VISIBLE);

            // Avatar sits 1.5 dp inset from the pill edges
            app.setBounds( avatarView,
                    (int) (1.5 * (double) APP.density),
                    (int) (1.5 * (double) APP.density),
                    bubbleHeight - (int) (APP.density * 3),
                    bubbleHeight - (int) (APP.density * 3));

            // Title / subtitle width depends on whether add button is visible
            if (!addButton.isShown()) {
                // Text starts at bubbleHeight minus 3 dp, just right of the avatar; 45 dp comes
                // off the width, or 70 dp with the button.
                app.setBounds( titleText,
                        bubbleHeight - (int) (APP.density * 3),
                        (int) (3 * APP.density),
                        bubbleWidth  - (int) (APP.density * 45),
                        (int) (13 * APP.density));

                app.setBounds( subtitleText,
                        bubbleHeight - (int) (APP.density * 3),
                        (int) (18 * APP.density),
                        bubbleWidth   - (int) (APP.density * 45),
                        (int) (13 * APP.density));
            } else {
                app.setBounds( titleText,
                        bubbleHeight - (int) (APP.density * 3),
                        (int) (3 * APP.density),
                        bubbleWidth   - (int) (APP.density * 70),
                        (int) (13 * APP.density));

                app.setBounds( subtitleText,
                        bubbleHeight - (int) (APP.density * 3),
                        (int) (18 * APP.density),
                        bubbleWidth   - (int) (APP.density * 70),
                        (int) (13 * APP.density));
            }
        }
        // Re-reads groupInfo from the current lists so the badge row below always reflects the
        // latest host data.
        updateBadges();
        // ── Badge layout (age / region / 麦 / 聊 / 讯) ───────────────────
        if (groupInfo != null) {
            String t2 = new StringBuilder("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA:A.MIC:").append(groupInfo.mic).append(":A.CAM:").append(groupInfo.cam)
            .append(":A.AR4:").append(groupInfo.ar4).append(":A.R5:").append(groupInfo.r5).toString();

            ageBadge.setVisibility(VISIBLE);
            // The region badge shows only for CN or TW, matching what updateBadges sets.
            regionBadge.setVisibility(groupInfo.r5.equalsIgnoreCase("CN") || groupInfo.r5.equalsIgnoreCase("TW") ? VISIBLE : INVISIBLE);

            // Fixed badge slots along the row: the age badge at 3 dp, 27 dp wide; the region badge
            // at 31 dp; the indicator badges from 45 dp.
            app.setBounds(ageBadge,
                    (int) (3 * APP.density),
                    bubbleHeight + (int) (1 * APP.density),
                    (int) (27 * APP.density),
                    (int) (13 * APP.density));
            app.setBounds(regionBadge,
                    (int) (31 * APP.density),
                    bubbleHeight + (int) (1 * APP.density),
                    (int) (13 * APP.density),
                    (int) (13 * APP.density));

            // All three indicators are hidden first, so only the flags that are set come back
            // below.
            messageLabel.setVisibility(INVISIBLE);
            chatLabel.setVisibility(INVISIBLE);
            micLabel.setVisibility(INVISIBLE);

            // Mic badge (麦) shown only when micFlag == 1
            int visibleCount = 0;
            if (groupInfo.mic == 1) {
                micLabel.setVisibility(VISIBLE);
                app.setBounds(micLabel,
                        (int) (14 * APP.density) * visibleCount + (int) (45 * APP.density),
                        bubbleHeight + (int) (1 * APP.density),
                        (int) (13 * APP.density),
                        (int) (13 * APP.density));
                visibleCount += 1;
            }

            // Chat badge (聊) shown only when chatFlag == 1
            if (groupInfo.say == 1) {
                chatLabel.setVisibility(VISIBLE);
                app.setBounds(chatLabel,
                        (int) (14 * APP.density) * visibleCount + (int) (45 * APP.density),
                        bubbleHeight + (int) (1 * APP.density),
                        (int) (13 * APP.density),
                        (int) (13 * APP.density));
                visibleCount += 1;
            }

            // Message badge (讯) shown only when camFlag == 1
            if (groupInfo.cam == 1) {
                messageLabel.setVisibility(VISIBLE);
                app.setBounds(messageLabel,
                        (int) (14 * APP.density) * visibleCount + (int) (45 * APP.density),
                        bubbleHeight + (int) (1 * APP.density),
                        (int) (13 * APP.density),
                        (int) (13 * APP.density));
            }
        } else {
            // With no host record the whole badge row stays hidden.
            ageBadge.setVisibility(INVISIBLE);
            regionBadge.setVisibility(INVISIBLE);
            messageLabel.setVisibility(INVISIBLE);
            chatLabel.setVisibility(INVISIBLE);
            micLabel.setVisibility(INVISIBLE);
        }

        if (ChatData.config.role.equalsIgnoreCase("LU")) {

        } else {

        }

        // ── Bottom text notification overlay ────────────────────────────────
        layoutToast();
    }

    // ── showResultError ──────────────────────────────────────────────────────
    // Shows a localized error toast for a failed request result.
    public final void showResultError(Bundle bundle) {
        // The generic message stays when STAT is missing or matches none of the codes below; the
        // first code that matches picks the text.
        String error = ChatData.config.mode == 1 ? "系统错误！请稍后再试！" : "系統錯誤！請稍候嘗試！";

        if ( bundle.getString("STAT", "") .equalsIgnoreCase ("NICKNAME")) error = ChatData.config.mode == 1 ? "账号格式错误！" : "帳號格式錯誤！";
        else if ( bundle.getString("STAT", "") .equalsIgnoreCase ("PASSWORD")) error = ChatData.config.mode == 1 ? "密码格式错误！" : "密碼格式錯誤！";
        else if ( bundle.getString("STAT", "") .equalsIgnoreCase ("RE")) error = ChatData.config.mode == 1 ? "登录失败，请再試一次！" : "登入失敗，請再試一次！";
        else if ( bundle.getString("STAT", "") .equalsIgnoreCase ("UID_LOGON_ERR")) error = ChatData.config.mode == 1 ? "登录失败，账号或密码错误！" : "登入失敗，帳號或密碼錯誤！";
        else if ( bundle.getString("STAT", "") .equalsIgnoreCase ("NETWORK")) error = ChatData.config.mode == 1 ? "网路状态异常！" : "網路狀態異常！";
        else if ( bundle.getString("STAT", "") .equalsIgnoreCase ("RE")) error = ChatData.config.mode == 1 ? "系统繁忙，请稍候！" : "系統忙碌中，請稍候！";

        // The toast goes through the application object, not through this view's toastLabel.
        app.showToast(error, Toast.LENGTH_SHORT);

        String s1 = "SHOW_ERR:DATA:" + bundle;
    }

    // ── toast message support ─────────────────────────────────────────────────
    public TextView toastLabel = null;

    public void showToast(String Name) {
        String name = "public void TOAST_SHOW(String " + Name + ") {";
        // An empty text hides the label; any other text is set, brought in front of the siblings,
        // resized and then shown.
        if (Name.equals ("")) toastLabel.setVisibility(INVISIBLE);
        else {
            toastLabel.setText(Name);
            toastLabel.bringToFront ();
            layoutToast ();
            toastLabel.setVisibility(VISIBLE);
        }
    }

    public void layoutToast () {
        // Centre-aligned layout at screen width gives the natural width of the text for sizing the
        // label.
        StaticLayout s1 = new StaticLayout( toastLabel.getText(), toastLabel.getPaint(),  app.screenWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true  );

        // Example at density 2 with 40 px of text: 16 + 40 = 56 px; a shorter text still gets the
        // 32 px minimum.
        int addWidth = (int) (8 * APP.density + s1.getLineWidth(0));

        if (addWidth < 16 * APP.density) addWidth = (int) (16 * APP.density);
        int hh = this.app.roomManager.getSlot(chatIndex).posY;

        // The label is pinned at 5 dp across and 20 dp down with a fixed 16 dp height; only its
        // width follows the text.
        app.setBounds( toastLabel, (int) (5 * APP.density), (int) (20 * APP.density), addWidth, (int) (16 * APP.density));
    }
    // ── setup() ───────────────────────────────────────────────────────────────
    // Binds this view to its chat slot: loads the avatar image, then sets up
    // the add button, titles, badges and layout.
    public void setup() {

        // Without a slot at chatIndex the method returns and leaves every view as it was.
        chatSession = this.app.roomManager.getSlot(chatIndex);
        if (chatSession == null) return;

        String text = "public void SETUP() {:ANAME:" + chatSession.chatHelper.relayId
                + ":AID:" + chatSession.chatHelper.accountId + ":NU:" + chatSession.chatHelper.retryDelay;

        // The session's statusText is used as the avatar image address.
        String photoTmp = chatSession.chatHelper.statusText;

        // Use the smaller avatar image on low-density screens
        if (!(APP.density > 1.0)) {
            photoTmp = photoTmp.replace("1-135x135", "1-50x50");
        }

        text = ":PHOTO_TMP:" + photoTmp;

        // Default photo URL points at the group image on the first host
        if (photoUrl == null || photoUrl.equalsIgnoreCase("")) {
            photoUrl = String.format("%s/images/group.gif", ChatData.config.hosts.get(0));
        }

        // Any address containing "group" loads the bundled group drawable instead of a network
        // image.
        if ( photoTmp.contains("group")) {
            // No Glide load starts once the host activity is destroyed, and the avatar keeps its
            // previous image.
            if (!app.activity.isDestroyed()) {
                BitmapTypeRequest<?> request = Glide.with(getContext()).load(Integer.valueOf(R.drawable.group)).asBitmap();
                request.centerCrop();
                request.placeholder(R.drawable.group);
                // setResource is overridden so the decoded bitmap shows as a circular
                // RoundedBitmapDrawable instead of a square bitmap.
                request.into(new BitmapImageViewTarget(avatarView) {
                    @Override
                    protected void setResource(Bitmap resource) {

                        // Convert Bitmap to a rounded drawable
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(GroupItemView.this.getResources(), resource);

                        // Make it circular
                        drawable.setCircular(true);

                        // Apply to avatar
                        GroupItemView.this.avatarView.setImageDrawable(drawable);
                    }
                });
            }
        } else {

            // The network address replaces photoUrl, so the next setup reuses it rather than
            // building the default.
            photoUrl = photoTmp ;

            if (!app.activity.isDestroyed()) {
                BitmapTypeRequest<?> request = Glide.with(getContext()).load(photoUrl).asBitmap();
                request.centerCrop();
                // The bundled group image shows while the load runs.
                request.placeholder(R.drawable.group); // fallback image
                request.into(new BitmapImageViewTarget(avatarView) {
                    @Override
                    protected void setResource(Bitmap resource) {

                        // Convert Bitmap to a rounded drawable
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(GroupItemView.this.getResources(), resource);

                        // Make it circular
                        drawable.setCircular(true);

                        // Apply to avatar
                        GroupItemView.this.avatarView.setImageDrawable(drawable);
                    }
                });
            }
        }

        // The button must be resolved before the titles, because setupTitles ends in layoutViews,
        // which reads the button's visibility.
        updateAddButton();
        setupTitles();
        updateBadges();
        layoutViews();
    }

    // ── updateAddButton ───────────────────────────────────────────────────────
    // Checks whether the session host is already a contact. Shows the "+" button
    // if not; otherwise sets the "✓" icon and hides the button.
    // The button is always hidden for hosts at level 250 or above.
    public void updateAddButton() {
        // Hosts at level 250 or above never get the add button
        if (chatSession.chatHelper.level >= 250) {
            addButton.setVisibility(INVISIBLE);
        } else {
            boolean isContact = false;

            // The contact test runs against the same lists and fields as the add button click, so
            // the icon and the toggle agree.
            if (ChatData.config.role.equalsIgnoreCase("LU")) {
                // Guest list uses "accountId" as the key field on this screen
                for (int t = 0; t < ChatData.guestList.size(); t++) {
                    if (ChatData.guestList.get(t).aid.equalsIgnoreCase(chatSession.chatHelper.accountId)) {
                        isContact = true;
                        break;
                    }
                }
            } else {
                // Gift-item list uses "uid" as the key field; only status "1" counts as a contact
                for (int t = 0; t < ChatData.giftItems.size(); t++) {
                    UserInfo userInfo = ChatData.giftItems.get(t);
                    if ( userInfo  .uid.equalsIgnoreCase ( chatSession.chatHelper.accountId)) {
                        if ( userInfo  .status.equalsIgnoreCase("1")) isContact = true;
                        break;
                    }
                }
            }

            // The visibility set here decides whether layoutViews reserves the extra 35 dp for the
            // button.
            if (isContact) {
                Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.v_check);
                addButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                addButton.setVisibility(INVISIBLE);
            } else {
                Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.v_add);
                addButton.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                addButton.setVisibility(VISIBLE);
            }
        }
    }

    // ── setupTitles ───────────────────────────────────────────────────────────
    // Populates the two text rows based on the current room mode:
    //   • LA mode        → "accountId / relayId" / "N 人"
    //   • Level 250+     → "accountId / relayId" / "N 人 / 本月 X 點"
    //   • Other hosts    → "relayId" / "ID:accountId"
    public void setupTitles() {

        String s1 = "public void SETUP_NU() {:ANAME:" + chatSession.chatHelper.relayId
                + ":AID:" + chatSession.chatHelper.accountId + ":NU:" + chatSession.chatHelper.retryDelay;

            // LA role example: accountId "a1" and relayId "Room" give "a1 / Room " as the title,
            // and 12 in retryDelay gives "12 人".
            if (ChatData.config.role.equalsIgnoreCase("LA")) {
                // Group chat mode: title = accountId / relayId, subtitle = N 人
                titleText.setText(String.format("%s / %s ", chatSession.chatHelper.accountId, chatSession.chatHelper.relayId));

                switch (ChatData.config.mode) {
                    case 1: // Simplified Chinese
                          // retryDelay is formatted as a whole number with %d in the default
                          // locale.
                          subtitleText.setText(String.format(Locale.getDefault(), "%d 人",  chatSession.chatHelper.retryDelay ) );
                      break;
                    case 2:
                          subtitleText.setText(String.format(Locale.getDefault(), "%d 人",  chatSession.chatHelper.retryDelay ));
                     break;
                    default:
                        subtitleText.setText(String.format(Locale.getDefault(), "%d 人",  chatSession.chatHelper.retryDelay));
                    break;
                }
            } else if (
                    chatSession.chatHelper.level >= 250) {
                // Level 250+: title = accountId / relayId, subtitle = N 人 / 本月 X 點
                titleText.setText(String.format("%s / %s ", chatSession.chatHelper.accountId, chatSession.chatHelper.relayId));

                switch (ChatData.config.mode) {
                    case 1: // Simplified Chinese
                          subtitleText.setText(String.format(Locale.getDefault(), "%d 人 / 本月 %.0f 點",  chatSession.chatHelper.retryDelay, ChatData.userInfo.acR ));
                        break;
                    case 2:
                          subtitleText.setText(String.format(Locale.getDefault(), "%d 人 / 本月 %.0f 點",  chatSession.chatHelper.retryDelay, ChatData.userInfo.acR ));
                        break;
                    default:
                        subtitleText.setText(String.format(Locale.getDefault(), "%d 人 / 本月 %.0f 點",  chatSession.chatHelper.retryDelay,  ChatData.userInfo.acR));
                    break;
                }
            } else {
                // Other hosts: title = relayId, subtitle = ID:accountId
                titleText.setText(String.format("%s ", chatSession.chatHelper.relayId));

                switch (ChatData.config.mode) {
                    case 1: // Simplified Chinese
                        subtitleText.setText(String.format(Locale.getDefault(),"ID:%s",  chatSession.chatHelper.accountId));
                        break;
                    case 2:
                          subtitleText.setText(String.format(Locale.getDefault(),"ID:%s",  chatSession.chatHelper.accountId));
                        break;
                    default:
                          subtitleText.setText(String.format(Locale.getDefault(),"ID:%s",  chatSession.chatHelper.accountId));
                    break;
                }
            }

        // Layout runs again because the bubble width comes from the text just set.
        layoutViews();
    }

    // ── updateBadges ─────────────────────────────────────────────────────────
    // Finds the session host's HostInfo record in ChatData.userList, then
    // configures the age-level (ageBadge) and region (regionBadge) labels with
    // appropriate colours and text.
    public void updateBadges() {
        // Reset first so a host that has left userList does not keep its old badges.
        groupInfo = null;

        if (!ChatData.config.role.equalsIgnoreCase("LA")) {

            // Outside the LA role the first userList entry whose aid equals the session accountId
            // becomes the badge source.
            for (int t = 0; t < ChatData.userList.size(); t++) {
                if (ChatData.userList.get(t).aid.equalsIgnoreCase( chatSession.chatHelper.accountId)) {
                     groupInfo = ChatData.userList.get(t);
                    break;
                }
            }

        } else {
            // LA mode: synthesize a HostInfo from the chat helper fields
            groupInfo = new HostInfo();
            groupInfo.ar4 = chatSession.chatHelper.subscribeTag;
            groupInfo.r5 = chatSession.chatHelper.chatTag;
            groupInfo.say = chatSession.chatHelper.liveCamMode;
            groupInfo.cam = chatSession.chatHelper.ticketA;
            groupInfo.mic = chatSession.chatHelper.ticketB;
        }

        // With no record the badges keep their old text here, and layoutViews hides them.
        if (groupInfo != null) {
            // Configure age badge — rounded rectangle with coloured border
            GradientDrawable ageBg = new GradientDrawable();
            ageBg.setColor(0xCCFFFFFF);
            int strokeDp = (int) (1 * APP.density);
            ageBg.setCornerRadius(4 * APP.density);

            // ar4 maps "0" to 16+ in green, "2" to 18+ in orange and "1" to 21+ in red; any other
            // value falls back to 16+.
            if (groupInfo.ar4.equalsIgnoreCase( "0")) {
                ageBadge.setText("16+");
                ageBadge.setTextColor(0xFF24B324);

                ageBg.setStroke(strokeDp, 0xFF24B324);
            } else if (groupInfo.ar4.equalsIgnoreCase ("2")) {
                ageBadge.setText("18+");
                ageBadge.setTextColor(0xFFF57C00);
                ageBg.setStroke(strokeDp, 0xFFF57C00);
            } else if (groupInfo.ar4.equalsIgnoreCase ("1")) {
                ageBadge.setText("21+");
                ageBadge.setTextColor(0xFFD42626);
                ageBg.setStroke(strokeDp, 0xFFD42626);
            } else {
                // Any other value → same as "16+"
                ageBadge.setText("16+");
                ageBadge.setTextColor(0xFF24B324);
                ageBg.setStroke(strokeDp, 0xFF24B324);
            }

            // The age badge's whole background is replaced on each call, so the stroke colour
            // always matches the current level.
            ageBadge.setBackground(ageBg);

            // Configure region badge
            regionBadge.setVisibility(VISIBLE);

            if (groupInfo.r5.equalsIgnoreCase("CN")) {
                regionBadge.setText(ChatData.config.mode == 1 ? "陆" : "陸");
            } else if (groupInfo.r5.equalsIgnoreCase("TW")) {
                // Both modes use the same character here.
                regionBadge.setText(ChatData.config.mode == 1 ? "台" : "台");
            } else {
                // Any other country code → show the raw code, hide badge
                regionBadge.setText(groupInfo.r5);
                regionBadge.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * U_PLAY binds and clears these with the bar in startPlay and stopPlay. This bar lays out no
     * online-list button or more row, so they stay out of the view tree.
     */
    public Button onlineButton = new Button(getContext());
    public AbsoluteLayout_V1 moreLayout = new AbsoluteLayout_V1(getContext());
    /**
     * noopClickListener is declared earlier, so this starts as a working listener that does
     * nothing.
     */
    public View.OnClickListener onlineClickListener = noopClickListener;

    /** RoomLayoutManager.resizeSayButton (U_PLAY.messageButtonPanel.refresh): texts and layout again. */
    public void refresh() {
        // Only the texts and layout are redone; the add button state, the avatar and the slot
        // binding stay as setup left them.
        setupTitles();
    }
}
