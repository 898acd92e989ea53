/*
 * Shows a bottom card of actions for one chat-room member. bindViewer copies the member's data,
 * preferring the room's user entry when one matches. It fills the avatar, name, ID, badges and
 * counts, picks which buttons show, and then calls resize to place everything. bindListeners wires
 * the click handlers and registers two local broadcast receivers; hide slides the card away and
 * then calls unbindListeners, so the two are meant to pair once per showing. Most choices turn on
 * app.data.config.loginType ("LA", "LU" or other), on app.data.config.mode (1 picks simplified
 * text, any other value traditional) and on the viewer's chatPanel.chatHelper.cLevel against the
 * member's cLevel.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.live.momo520.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import app.chat.ui.ChatOverlayView;
import app.chat.ui.PlayPanel;
import app.model.HostInfo;
import app.model.UserInfo;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * The root view covers the whole area given to resize and stays transparent. overlay holds three
 * stacked rows (infoPanel, actionPanel, menuPanel) and sits over cardLayout, which gets the same
 * bounds. chatPanel must be set before bindViewer, resize or any update method runs, because they
 * all read chatPanel.chatHelper.
 */
public class UserActionPanel extends AbsoluteLayout_V1 {
    public APP app = null;

    /**
     * These hold the last geometry passed to resize. bindViewer and logonReceiver call resize
     * again with them, so a resize or setBounds should come first; otherwise they are all 0.
     */
    public int anchorX = 0;
    public int anchorY = 0;
    public int width = 0;
    public int height = 0;

    public String state = "0";

    /**
     * resize sets this to 220dp and hide slides the overlay down by it. Before the first resize it
     * is 0, so the slide would cover no distance.
     */
    public int panelHeight = 0;

    public AbsoluteLayout_V1 cardLayout = null;
    public AbsoluteLayout_V1 overlay = null;
    public AbsoluteLayout_V1 infoPanel = null;
    public AbsoluteLayout_V1 actionPanel = null;
    public AbsoluteLayout_V1 menuPanel = null;

    public View divider1 = null;
    public View divider2 = null;

    public ImageView avatar = null;
    public TextView nameText = null;
    public TextView levelBadge = null;
    public TextView cLevelBadge = null;
    public TextView idText = null;
    public TextView fansCount = null;
    public TextView heartCount = null;
    public TextView followCount = null;

    public Button followButton = null;

    public Button videoButton = null;
    public Button audioButton = null;

    public Button streamButton = null;
    public Button agreeButton = null;

    public Button micOnButton = null;
    public Button micOffButton = null;
    public Button profileButton = null;



    public Button kickButton = null;

    public Button reportButton = null;
    public Button blockButton = null;
    public Button manageButton = null;
    public Button replyButton = null;
    public Button giftButton = null;

    /**
     * bindViewer fills these fields, and the listeners read them at click time, so every action
     * targets the member bound last.
     */
    public String uid = "";
    public String uidType = "";
    public String name = "";
    /**
     * "0" and "1" pick the female and male default images; any other string falls back to the
     * neutral image.
     */
    public String sex = "1";
    public String photo = "";
    public int level;
    public int cLevel;
    public int camStat;
    public int micStat;
    public int loginTime;
    /**
     * Defaults to -1. It is sent as CHATNU in the private-message broadcast and appended to the
     * permission-denied toasts.
     */
    public int chatNumber = -1;

    public UserInfo user;
    public ChatOverlayView chatPanel = null;

    /**
     * Builds every view once, with labels chosen by config mode, and leaves all sizes and
     * positions to resize.
     */
    public UserActionPanel(Context parent) {
        super(parent);
        app = (APP) APP.instance;
        // The panel starts hidden; hide returns it to this state when its slide finishes.
        setVisibility(View.INVISIBLE);
        setBackgroundColor(Color.TRANSPARENT);

        GradientDrawable border = new GradientDrawable();
        // The card border is a 1dp stroke in translucent black, scaled by screen density.
        border.setStroke((int) (APP.density * 1), 0x4D000000);

        cardLayout = new AbsoluteLayout_V1(getContext());
        cardLayout.setBackground(border);
        // cardLayout is added before overlay, so the overlay, given the same bounds in resize,
        // draws on top of it.
        addView(cardLayout);

        // Field initializers run before this body, so each null check here passes and each view is
        // created once on construction.
        if (overlay == null) {
            overlay = new AbsoluteLayout_V1(getContext());
            overlay.setBackgroundColor(0xFFF0F0F0);
            addView(overlay);
        }
        if (infoPanel == null) {
            infoPanel = new AbsoluteLayout_V1(getContext());
            infoPanel.setBackgroundColor(0xFFFFFFFF);
            // All three rows are children of overlay, so the slide in hide moves them as one
            // block.
            overlay.addView(infoPanel);
        }
        if (actionPanel == null) {
            actionPanel = new AbsoluteLayout_V1(getContext());
            actionPanel.setBackgroundColor(0xFFFFFFFF);
            overlay.addView(actionPanel);
        }
        if (menuPanel == null) {
            menuPanel = new AbsoluteLayout_V1(getContext());
            menuPanel.setBackgroundColor(0xFFFFFFFF);
            overlay.addView(menuPanel);
        }

        if (avatar == null) {
            avatar = new ImageView(getContext());
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // These starting params match the 70dp square that resize gives the avatar.
            avatar.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(
                    (int) (70 * APP.density), (int) (70 * APP.density),
                    0, 0
            ));
            infoPanel.addView(avatar);
        }
        if (nameText == null) {
            nameText = new TextView(getContext());
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            nameText.setTextColor(0xFF333333);
            nameText.setGravity(Gravity.CENTER_VERTICAL);
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            nameText.setSingleLine();
            infoPanel.addView(nameText);
        }
        if (levelBadge == null) {
            levelBadge = new TextView(getContext());
            levelBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            levelBadge.setTextColor(0xFFFFFFFF);
            levelBadge.setGravity(Gravity.CENTER);
            levelBadge.setSingleLine();
            infoPanel.addView(levelBadge);
        }
        if (cLevelBadge == null) {
            cLevelBadge = new TextView(getContext());
            cLevelBadge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            cLevelBadge.setTextColor(0xFFFFFFFF);
            cLevelBadge.setGravity(Gravity.CENTER);
            cLevelBadge.setSingleLine();
            infoPanel.addView(cLevelBadge);
        }
        if (idText == null) {
            idText = new TextView(getContext());
            idText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            idText.setTextColor(0xFF808080);
            idText.setGravity(Gravity.CENTER_VERTICAL);
            idText.setSingleLine();
            infoPanel.addView(idText);
        }
        if (fansCount == null) {
            fansCount = new TextView(getContext());
            fansCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            fansCount.setTextColor(0xFF808080);
            fansCount.setGravity(Gravity.CENTER_VERTICAL);
            fansCount.setSingleLine();
            infoPanel.addView(fansCount);
        }
        if (heartCount == null) {
            heartCount = new TextView(getContext());
            heartCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            heartCount.setTextColor(0xFF808080);
            heartCount.setGravity(Gravity.CENTER_VERTICAL);
            heartCount.setSingleLine();
            infoPanel.addView(heartCount);
        }
        if (followCount == null) {
            followCount = new TextView(getContext());
            followCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            followCount.setTextColor(0xFF808080);
            followCount.setGravity(Gravity.CENTER_VERTICAL);
            followCount.setSingleLine();
            infoPanel.addView(followCount);
        }
        if (divider1 == null) {
            divider1 = new View(getContext());
            divider1.setBackgroundColor(0xFF808080);
            infoPanel.addView(divider1);
        }
        if (divider2 == null) {
            divider2 = new View(getContext());
            divider2.setBackgroundColor(0xFF808080);
            infoPanel.addView(divider2);
        }

        if (followButton == null) {

            // This is only the starting label; updateFollowButton restyles the button from the
            // current follow state.
            String value = app.data.config.mode != 1 ? "加追蹤" : "加关注";

            followButton = new Button(getContext());
            addTextButton(infoPanel, followButton, value, 14, 0xFF2263E6, 0xFFFFFFFF);
        }

        if (videoButton == null) {

            String value = app.data.config.mode != 1 ? "關視訊" : "关视讯";

            videoButton = new Button(getContext());
            addIconButton(actionPanel, videoButton, R.drawable.v_play_b_off, value, 0xFF808080);
        }
        if (audioButton == null) {

            String value = app.data.config.mode != 1 ? "靜音" : "静音";

            audioButton = new Button(getContext());
            addIconButton(actionPanel, audioButton, R.drawable.v_volume_b_off, value, 0xFF808080);
        }

        if (micOnButton == null) {

            String value = app.data.config.mode != 1 ? "開麥克風" : "开麦克风";

            micOnButton = new Button(getContext());
            addIconButton(actionPanel, micOnButton, R.drawable.v_mic_b_on, value, 0xFF808080);
        }
        if (micOffButton == null) {

            String value = app.data.config.mode != 1 ? "關麥克風" : "关麦克风";

            micOffButton = new Button(getContext());
            addIconButton(actionPanel, micOffButton, R.drawable.v_mic_b_off, value, 0xFF808080);
            micOffButton.setOnClickListener(micNoListener);
        }

        if (streamButton == null) {

            streamButton = new Button(getContext());
            // The label of streamButton is set once here. resize puts it in action slot 3, the
            // same slot as both mic buttons.
            addTextButton(actionPanel, streamButton, "同意", 12, 0xFF2263E6, 0xFFFFFFFF);
            micOnButton.setOnClickListener(micOkListener);
        }
        if (agreeButton == null) {

            String value = app.data.config.mode != 1 ? "拒絕開播" : "拒绝开播";

            agreeButton = new Button(getContext());
            // agreeButton starts as a red text button; bindViewer may move and restyle it as an
            // icon button.
            addTextButton(actionPanel, agreeButton, value, 12, 0xFFE50000, 0xFFFFFFFF);
        }

        if (reportButton == null) {

            String value = app.data.config.mode != 1 ? "檢舉" : "检举";

            reportButton = new Button(getContext());
            addIconButton(menuPanel, reportButton, R.drawable.v_report, value, 0xFF808080);
        }
        if (blockButton == null) {

            String value = app.data.config.mode != 1 ? "黑名單" : "黑名单";

            blockButton = new Button(getContext());
            addIconButton(menuPanel, blockButton, R.drawable.v_block, value, 0xFF808080);
        }
        if (manageButton == null) {

            String value = "管理";

            manageButton = new Button(getContext());
            addIconButton(menuPanel, manageButton, R.drawable.v_manage, value, 0xFF808080);
        }
        if (kickButton == null) {

            String value = "踢人";

            kickButton = new Button(getContext());
            addIconButton(menuPanel, kickButton, R.drawable.v_block, value, 0xFF808080);
        }
        if (replyButton == null) {

            String value = "回覆";

            replyButton = new Button(getContext());
            addIconButton(menuPanel, replyButton, R.drawable.v_send_b, value, 0xFF808080);
        }
        if (giftButton == null) {

            String value = app.data.config.mode != 1 ? "送禮" : "送礼";

            giftButton = new Button(getContext());
            addIconButton(menuPanel, giftButton, R.drawable.v_send_gift_b, value, 0xFF808080);
        }
        if (profileButton == null) {

            String value = app.data.config.mode != 1 ? "個人資料" : "个人资料";

            profileButton = new Button(getContext());
            addIconButton(menuPanel, profileButton, R.drawable.main_index, value, 0xFF808080);

            profileButton.setOnClickListener(profileListener);


        }

    }

    /**
     * cardLayout is hidden at once, and the overlay slides down by panelHeight over 150 ms. The
     * root stays visible, and still catches taps, until the slide ends.
     */
    public void hide() {                                                                             //*** [ must call only in ui thread ] ***////
        state = "0";
        cardLayout.setVisibility(View.INVISIBLE);
        Animation animation = new TranslateAnimation(0, 0, 0, panelHeight);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the finished animation detaches it from the overlay before the whole
                // panel is made invisible.
                overlay.clearAnimation();
                setVisibility(View.INVISIBLE);
                // Listeners are dropped only after the slide, so a tap during those 150 ms still
                // reaches its handler.
                unbindListeners();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setDuration(150);
        overlay.startAnimation(animation);
    }

    /**
     * Stores the geometry, works out the card width xs, and lays out the rows, the info views and
     * the stat row. It then fills the menu row with equal slots, in an order that depends on login
     * type and on whether the member is the viewer.
     */
    public void resize(int gridX, int gridY, int gridWidth, int gridHeight) {                        //*** [ must call only in ui thread ] ***////
        String logstring = " public void RESIZE(int " + gridX + ",int " + gridY + ",int " + gridWidth + ",int " + gridHeight + ") {";

        app.refreshMetrics();

        anchorX = gridX;
        anchorY = gridY;
        width = gridWidth;
        height = gridHeight;
        float r = APP.density;
        panelHeight = (int) (220 * r);
        int xs = gridWidth;
        // With orientStat 2 the card narrows to app.portraitWidth; any other value keeps the full
        // grid width. For example, gridWidth 1920 and portraitWidth 1080 give xs 1080, and the
        // card then starts at x = (1920 - 1080) / 2 = 420.
        if (chatPanel.orientStat == 1) {
        } else if (chatPanel.orientStat == 2) {
            xs = app.portraitWidth;
        }
        // A negative width is clamped to 0 before any view is sized from it.
        if (xs < 0) {
            xs = 0;
        }
        app.setLayout(this, 0, 0, width, height);
        // The rows span 0–99dp, 100–150dp and 150–220dp. The 1dp gap at 99dp lets the overlay's
        // light grey show through as a separator, and the rows add up to panelHeight.
        app.setLayout(infoPanel, 0, 0, xs, (int) (99 * APP.density));
        app.setLayout(actionPanel, 0, (int) (100 * APP.density), xs, (int) (50 * APP.density));
        // The card and overlay sit against the bottom edge. At density 2 with height 1600,
        // panelHeight is 440 and the card starts at y = 1160.
        app.setLayout(cardLayout, (gridWidth - xs) / 2, height - panelHeight, xs, panelHeight);
        app.setLayout(overlay, (gridWidth - xs) / 2, height - panelHeight, xs, panelHeight);
        app.setLayout(menuPanel, 0, (int) (150 * APP.density), xs, (int) (70 * APP.density));
        app.setLayout(avatar, (int) (15 * APP.density), (int) (15 * APP.density), (int) (70 * APP.density), (int) (70 * APP.density));
        // The name is xs - 180dp wide, starting at 95dp, so it ends 85dp short of the right edge.
        // That leaves it clear of the follow button, which starts at xs - 75dp.
        app.setLayout(nameText, (int) (95 * APP.density), (int) (20 * APP.density), xs - (int) (180 * APP.density), (int) (20 * APP.density));
        app.setLayout(cLevelBadge, (int) (95 * APP.density), (int) (43 * APP.density), (int) (26 * APP.density), (int) (16 * APP.density));
        app.setLayout(levelBadge, (int) (126 * APP.density), (int) (43 * APP.density), (int) (26 * APP.density), (int) (16 * APP.density));
        // idText starts after both badges: 95 + 26 + 5 + 26 + 5 = 157dp. Its width, xs - 242dp,
        // also leaves room for the follow button.
        app.setLayout(idText, (int) (157 * APP.density), (int) (40 * APP.density), xs - (int) (242 * APP.density), (int) (20 * APP.density));

        // Each StaticLayout measures the current count text with that view's paint, wrapping at
        // xs, and getLineWidth(0) gives the first line's width. The counts and dividers are then
        // packed by real text width. bindViewer sets the texts before it calls resize, so the
        // widths match the new values.
        StaticLayout layout_fans = new StaticLayout(fansCount.getText(), fansCount.getPaint(), xs, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        StaticLayout layout_heart = new StaticLayout(heartCount.getText(), heartCount.getPaint(), xs, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        StaticLayout layout_follow = new StaticLayout(followCount.getText(), followCount.getPaint(), xs, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        app.setLayout(fansCount, (int) (95 * APP.density), (int) (60 * APP.density), (int) (layout_fans.getLineWidth(0)), (int) (20 * APP.density));
        // Dividers sit 5dp after each count, and the next count starts 6dp later. At density 2
        // with a fans width of 120px: fans at x 190, divider1 at 200 + 120 = 320, heart at 212 +
        // 120 = 332.
        app.setLayout(divider1, (int) (100 * APP.density + layout_fans.getLineWidth(0)), (int) (65 * APP.density), (int) (1 * APP.density), (int) (10 * APP.density));
        app.setLayout(heartCount, (int) (106 * APP.density + layout_fans.getLineWidth(0)), (int) (60 * APP.density), (int) (layout_heart.getLineWidth(0)), (int) (20 * APP.density));
        app.setLayout(divider2, (int) (111 * APP.density + layout_fans.getLineWidth(0) + layout_heart.getLineWidth(0)), (int) (65 * APP.density), (int) (1 * APP.density), (int) (10 * APP.density));
        app.setLayout(followCount, (int) (117 * APP.density + layout_fans.getLineWidth(0) + layout_heart.getLineWidth(0)), (int) (60 * APP.density), (int) (layout_follow.getLineWidth(0)), (int) (20 * APP.density));

        app.setLayout(followButton, xs - (int) (75 * APP.density), (int) (15 * APP.density), (int) (60 * APP.density), (int) (35 * APP.density));

        // The action row has four slots of xs / 4 each; any remainder pixels stay empty at the
        // right edge.
        int v = (xs / 4);

        app.setLayout(videoButton, v * 0, (int) (0 * APP.density), v, (int) (50 * APP.density));
        app.setLayout(audioButton, v * 1, (int) (0 * APP.density), v, (int) (50 * APP.density));
        app.setLayout(agreeButton, v * 2, (int) (0 * APP.density), v, (int) (50 * APP.density));
        // micOnButton, micOffButton and streamButton share slot 3. bindViewer leaves at most one
        // of them visible, so they never overlap on screen.
        app.setLayout(micOnButton, v * 3, (int) (0 * APP.density), v, (int) (50 * APP.density));
        app.setLayout(micOffButton, v * 3, (int) (0 * APP.density), v, (int) (50 * APP.density));
        app.setLayout(streamButton, v * 3, (int) (0 * APP.density), v, (int) (50 * APP.density));

        // mv is the number of equal menu slots. It is 1 for LA viewing self, 2 for LA viewing
        // another, 2 for LU, and 4 or 3 for other login types viewing self or another.
        int mv;
        if (app.data.config.loginType.equalsIgnoreCase("LA")) {
            if (uid.equalsIgnoreCase(chatPanel.chatHelper.accountId)) {

                mv = 1;
            } else {

                mv = 2;
            }
        } else if (app.data.config.loginType.equalsIgnoreCase("LU")) {
            uid.equalsIgnoreCase(chatPanel.chatHelper.accountId);
            mv = 2;
        } else {
            if (uid.equalsIgnoreCase(chatPanel.chatHelper.accountId)) {

                mv = 4;
            } else {

                mv = 3;
            }
        }

        // mi is the next free slot. Each button placed takes x = v * mi, and mi then moves on. For
        // example, LA viewing another member puts kick in slot 0 and reply in slot 1, each xs / 2
        // wide. LA viewing self gives profile the full width.
        int mi = 0;

        v = (xs / mv);

        // "Self" means the bound uid equals the viewer's own chatHelper.accountId, ignoring case.
        // Only then does profile take the first slot.
        if (uid.equalsIgnoreCase(chatPanel.chatHelper.accountId)) {
            app.setLayout(profileButton, v * mi, (int) (0 * APP.density), v, (int) (50 * APP.density));
            profileButton.setVisibility(View.VISIBLE);
            mi++;
        } else {
            profileButton.setVisibility(View.INVISIBLE);
        }

        // Report and block take slots only when the login type is neither LA nor LU.
        if (app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) {
        } else {
            app.setLayout(reportButton, v * mi, (int) (0 * APP.density), v, (int) (50 * APP.density));
            mi++;
        }

        if (app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) {
        } else {
            app.setLayout(blockButton, v * mi, (int) (0 * APP.density), v, (int) (50 * APP.density));
            mi++;
        }

        // Kick takes a slot only under LA or LU, and only for a member other than the viewer.
        if (app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) {
            if (!uid.equalsIgnoreCase(chatPanel.chatHelper.accountId)) {
                app.setLayout(kickButton, v * mi, (int) (0 * APP.density), v, (int) (50 * APP.density));
                mi++;

            }
        }

        if (app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) {
        } else {
            // Manage needs the viewer's cLevel to be at least 200 and strictly above the member's.
            // With equal levels, for example 200 and 200, it stays hidden and takes no slot.
            if (chatPanel.chatHelper.cLevel >= 200 && chatPanel.chatHelper.cLevel > cLevel) {
                manageButton.setVisibility(View.VISIBLE);
                app.setLayout(manageButton, v * mi, (int) (0 * APP.density), v, (int) (50 * APP.density));
                mi++;
            } else {
                manageButton.setVisibility(View.INVISIBLE);
            }
        }

        if (app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) {
            if (uid.equalsIgnoreCase(chatPanel.chatHelper.accountId)) {
            } else {
                app.setLayout(replyButton, v * mi, (int) (0 * APP.density), v, (int) (50 * APP.density));
                mi++;
            }
        } else {
            app.setLayout(replyButton, v * mi, (int) (0 * APP.density), v, (int) (50 * APP.density));
            mi++;
        }

        if (app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) {
        } else {
            // Gift shows for members whose cLevel is 200 or more. It is the last button placed, so
            // mi is not advanced after it.
            if (cLevel >= 200) {
                giftButton.setVisibility(View.VISIBLE);
                app.setLayout(giftButton, v * mi, (int) (0 * APP.density), v, (int) (50 * APP.density));
            } else {
                giftButton.setVisibility(View.INVISIBLE);
            }
        }

        // These assignments run after the slot layout and set the final visibility of report,
        // block, manage, kick, reply and gift. For manage and gift they repeat the choice made
        // above.
        if (app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) {
            reportButton.setVisibility(View.INVISIBLE);
        } else {
            reportButton.setVisibility(View.VISIBLE);
        }
        if (app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) {
            blockButton.setVisibility(View.INVISIBLE);
        } else {
            blockButton.setVisibility(View.VISIBLE);
        }
        if (app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) {
            manageButton.setVisibility(View.INVISIBLE);
        } else {
            manageButton.setVisibility(chatPanel.chatHelper.cLevel >= 200 && chatPanel.chatHelper.cLevel > cLevel ? View.VISIBLE : View.INVISIBLE);
        }

        // Outside LA and LU, kick was never given a slot above, and it is hidden here.
        if (app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) {
            kickButton.setVisibility(uid.equalsIgnoreCase(chatPanel.chatHelper.accountId) ? View.INVISIBLE : View.VISIBLE);
        } else {
            kickButton.setVisibility(View.INVISIBLE);
        }

        // Reply is hidden only when an LA or LU viewer opens their own card.
        replyButton.setVisibility((app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) && uid.equalsIgnoreCase(chatPanel.chatHelper.accountId) ? View.INVISIBLE : View.VISIBLE);

        if (app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) {
            giftButton.setVisibility(View.INVISIBLE);
        } else {
            if (app.data.config.loginType.equalsIgnoreCase("LU")) {
                if (uid.equalsIgnoreCase(chatPanel.chatHelper.accountId)) {
                    giftButton.setVisibility(View.INVISIBLE);
                }
            } else {
                giftButton.setVisibility(cLevel >= 200 ? View.VISIBLE : View.INVISIBLE);
            }
        }

    }

    /**
     * Picks a toast message from the STAT value, compared ignoring case. Each check tests the same
     * value, so at most one replaces the default. A missing STAT reads as "" through getString's
     * default and keeps the general system-error text.
     */
    public void showLogonError(Bundle athumbData) {
        String value = app.data.config.mode == 1 ? "系统错误！请稍后再试！" : "系統錯誤！請稍候嘗試！";
        if (athumbData.getString("STAT", "").equalsIgnoreCase("NICKNAME")) {
            value = app.data.config.mode != 1 ? "會員帳號格式錯誤！" : "用戶名格式错误！";
        }
        if (athumbData.getString("STAT", "").equalsIgnoreCase("PASSWORD")) {
            value = app.data.config.mode != 1 ? "會員密碼格式錯誤！" : "密码格式错误！";
        }
        if (athumbData.getString("STAT", "").equalsIgnoreCase("NETWORK")) {
            value = app.data.config.mode != 1 ? "網路狀態異常！" : "网路状态异常！";
        }
        if (athumbData.getString("STAT", "").equalsIgnoreCase("UID_LOGON_ERR")) {
            value = app.data.config.mode != 1 ? "登入失敗，帳號或密碼錯誤！" : "登入失败，账号或密码错误！";
        }
        if (athumbData.getString("STAT", "").equalsIgnoreCase("RE")) {
            value = app.data.config.mode != 1 ? "系統忙碌中，請稍候！" : "系统繁忙，请稍候！";
        }
        // The toast uses duration code 0.
        app.showToast(value, 0);

        String logstring = "SHOW_ERR:DATA:" + athumbData;

    }

    /**
     * Binds one member to the card and refreshes every view from it, ending with a resize that
     * uses the stored geometry. Uses chatPanel.chatHelper without a null check, so chatPanel must
     * already be set.
     */
    public void bindViewer(final String uid, final String nickname, final String sex, final String photo
            , final String sexType, final String cam, final String mic
            , final int ltime, final int level, final int clevel
    ) {
        String logstring = "public void ADD() {:UID:" + uid + ":NAME:" + nickname + ":SEX:" + sex;

        String value_uid = uid;
        // A null uid or nickname becomes "" and a null sex becomes "1", so the equalsIgnoreCase
        // calls later work on non-null strings.
        if (uid == null) {
            value_uid = "";
        }
        String value_nickname = nickname;
        if (nickname == null) {
            value_nickname = "";
        }
        String value_sex = sex;
        if (sex == null) {
            value_sex = "1";
        }
        String value_photo = "";
        // A null or empty photo picks a default image on cdnDomain by sex. For example, sex "0"
        // gives cdnDomain + "/images/viewerF_135.png", and a sex of "2" gives the viewerNone
        // image.
        if (TextUtils.isEmpty(photo)) {
            if (value_sex.equalsIgnoreCase("0")) {
                value_photo = app.data.config.cdnDomain + "/images/viewerF_135.png";
            } else {
                if (value_sex.equalsIgnoreCase("1")) {
                    value_photo = app.data.config.cdnDomain + "/images/viewerM_135.png";
                } else {
                    value_photo = app.data.config.cdnDomain + "/images/viewerNone_135.png";
                }
            }
        } else {
            value_photo = photo;
        }
        this.uid = value_uid;
        this.name = value_nickname;
        this.sex = value_sex;
        this.photo = value_photo;
        this.level = level;
        this.cLevel = clevel;
        // Cam and mic start at 0 unless a room entry overrides them. A member missing from the
        // list therefore has camStat 0, and the video and audio buttons stay hidden.
        this.micStat = 0;
        this.camStat = 0;
        this.loginTime = ltime;

        if (chatPanel != null) {
            // The first entry whose uid and name both match the given uid and nickname,
            // ignoring case, overrides every field set above. When nothing matches, user keeps
            // whatever entry an earlier bind stored.
            for (int i = 0; i < chatPanel.chatHelper.users.size(); i++) {
                if (chatPanel.chatHelper.users.get(i).uid.equalsIgnoreCase(value_uid)
                        && chatPanel.chatHelper.users.get(i).name.equalsIgnoreCase(value_nickname)) {
                    user = chatPanel.chatHelper.users.get(i);
                    this.name = user.name;
                    this.sex = user.sex;
                    this.photo = user.photo;
                    this.level = user.level;
                    this.cLevel = user.cLevel;
                    String mLIVE_NU = String.valueOf(user.cam);
                    this.camStat = user.camStat;
                    this.micStat = user.micStatus;
                    this.loginTime = user.onlineTime;

                    String CAM_TYPE = chatPanel.chatHelper.users.get(i).camType;
                    CAM_TYPE.equalsIgnoreCase("1");
                    break;
                }
            }
        }

        int photoDef;

        // photoDef is chosen from this.sex, which a matched room entry may have replaced.
        if (this.sex.equalsIgnoreCase("0")) {
            photoDef = R.drawable.viewer_f;
        } else {
            if (this.sex.equalsIgnoreCase("1")) {
                photoDef = R.drawable.viewer_m;
            } else {
                photoDef = R.drawable.viewer_none;
            }
        }

        BitmapTypeRequest bitmapRequestBuilder;
        BitmapImageViewTarget target;
        // A photo URL that contains one of the default image names loads the bundled drawable
        // instead of a network image.
        if (this.photo.contains("viewerF")
                || this.photo.contains("viewerM")
                || this.photo.contains("viewerNone")
                ) {
            // No Glide load starts once app.activity is destroyed, and the avatar keeps its
            // previous image.
            if (app.activity.isDestroyed()) {

            } else {
                bitmapRequestBuilder = Glide.with(getContext()).load(Integer.valueOf(photoDef)).asBitmap();
                bitmapRequestBuilder.centerCrop();
                // The target replaces the plain bitmap with a circular RoundedBitmapDrawable, so
                // the avatar shows as a circle.
                target = new BitmapImageViewTarget(avatar) {
                    @Override
                    public void setResource(Bitmap aBitmap) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), aBitmap);
                        circularBitmapDrawable.setCircular(true);
                        avatar.setImageDrawable(circularBitmapDrawable);
                    }
                };
                bitmapRequestBuilder.into(target);
            }
        } else {
            logstring = ":PHOTO:" + value_photo;

            String targetPhoto = this.photo;
            // The URL's size token is rewritten by density. The 35x35 token is checked first; only
            // one of the two tokens is handled, and String.replace swaps every copy of it. At
            // density 3, ".../1-50x50.jpg" becomes ".../1-200x200.jpg"; at density 4 it becomes
            // ".../1.jpg".
            if (APP.density >= 4) {
                if (targetPhoto.contains("1-35x35")) {
                    targetPhoto = this.photo.replace("1-35x35", "1");
                } else if (this.photo.contains("1-50x50")) {
                    targetPhoto = this.photo.replace("1-50x50", "1");
                }
            } else if (APP.density >= 2) {
                if (targetPhoto.contains("1-35x35")) {
                    targetPhoto = this.photo.replace("1-35x35", "1-200x200");
                } else if (this.photo.contains("1-50x50")) {
                    targetPhoto = this.photo.replace("1-50x50", "1-200x200");
                }
            } else {
                if (targetPhoto.contains("1-35x35")) {
                    targetPhoto = this.photo.replace("1-35x35", "1-135x135");
                } else if (this.photo.contains("1-50x50")) {
                    targetPhoto = this.photo.replace("1-50x50", "1-135x135");
                }
            }

            logstring = ":PHOTO2:" + targetPhoto;

            if (app.activity.isDestroyed()) {

            } else {
                bitmapRequestBuilder = Glide.with(getContext()).load(targetPhoto).asBitmap();
                bitmapRequestBuilder.centerCrop();

                // The sex-based drawable shows as a placeholder while the network image loads.
                bitmapRequestBuilder.placeholder(photoDef);
                target = new BitmapImageViewTarget(avatar) {
                    @Override
                    public void setResource(Bitmap aBitmap) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), aBitmap);
                        circularBitmapDrawable.setCircular(true);
                        avatar.setImageDrawable(circularBitmapDrawable);
                    }
                };
                bitmapRequestBuilder.into(target);
            }
        }

        // The name line shows the nickname as passed, after null handling, not this.name from the
        // room entry. The ID line is blank for an empty uid and otherwise reads "ID : " plus the
        // uid.
        nameText.setText(value_nickname);
        if (value_uid.equalsIgnoreCase("")) {
            idText.setText("");
        } else {
            idText.setText("ID : " + this.uid);
        }

        // The follow button and both badges are refreshed from the fields just set.
        updateFollowButton();
        updateLevelBadge();
        updateLevel();

        // Each count is drawn from Math.random scaled into the range 0 to 99999.
        int fansCountValue = (int) (Math.random() * 100000);
        int heartCountValue = (int) (Math.random() * 100000);
        int followCountValue = (int) (Math.random() * 100000);

        String mLOG = ":FOLLOW_NU:" + fansCountValue + ":HEART_NU:" + heartCountValue + ":GOOD_NU:" + followCountValue;

        DecimalFormat formatter = new DecimalFormat("粉絲 ,###");
        formatter = app.data.config.mode == 1 ? new DecimalFormat("粉丝 ,###") : new DecimalFormat("粉絲 ,###");

        // From 10000 up, the value is shown in thousands with at most one decimal, rounded
        // HALF_UP; the label and "K" are literal affixes. For example, 12345 becomes 12.345 and
        // displays as "粉絲 12.3K", and 10000 displays as "粉絲 10K". Below 10000 the plain formatter
        // groups digits, so 9876 displays as "粉絲 9,876".
        DecimalFormat formatter2 = new DecimalFormat("粉絲 ,###.#K");
        formatter2 = app.data.config.mode == 1 ? new DecimalFormat("粉丝 ,###.#K") : new DecimalFormat("粉絲 ,###.#K");

        formatter2.setRoundingMode(RoundingMode.HALF_UP);

        fansCount.setText(fansCountValue >= 10000 ? formatter2.format(fansCountValue / 1000.0) : formatter.format(fansCountValue));

        // applyPattern reuses both formatters for the heart and following labels, each in the
        // current language.
        formatter.applyPattern(app.data.config.mode != 1 ? "愛心 ,###" : "爱心 ,###");
        formatter2.applyPattern(app.data.config.mode != 1 ? "愛心 ,###.#K" : "爱心 ,###.#K");
        heartCount.setText(heartCountValue >= 10000 ? formatter2.format(heartCountValue / 1000.0) : formatter.format(heartCountValue));

        formatter.applyPattern(app.data.config.mode != 1 ? "追蹤中 ,###" : "关注中 ,###");
        formatter2.applyPattern(app.data.config.mode != 1 ? "追蹤中 ,###.#K" : "关注中 ,###.#K");
        followCount.setText(followCountValue >= 10000 ? formatter2.format(followCountValue / 1000.0) : formatter.format(followCountValue));

        updateVideoButton();
        updateAudioButton();

        // All four buttons are hidden before the level check, so buttons left from a previously
        // bound member do not stay on screen.
        streamButton.setVisibility(View.INVISIBLE);
        agreeButton.setVisibility(View.INVISIBLE);
        micOnButton.setVisibility(View.INVISIBLE);
        micOffButton.setVisibility(View.INVISIBLE);
        // Only viewers with cLevel 150 or more see these buttons. camStat 99 shows the stop button
        // plus one mic toggle: micStat 1 shows the off button, anything else the on button.
        // camStat 9 shows the approve button (streamButton) and the reject button (agreeButton).
        if (chatPanel.chatHelper.cLevel >= 150) {
            if (this.camStat == 99) {

                streamButton.setVisibility(View.INVISIBLE);
                String value = app.data.config.mode != 1 ? "停止開播" : "停止开播";
                // addIconButton moves agreeButton back into actionPanel with icon styling; the
                // camStat 9 branch restyles it again.
                addIconButton(actionPanel, agreeButton, R.drawable.v_decline, value, 0xFFFF0000);

                agreeButton.setVisibility(View.VISIBLE);

                if (micStat == 1) {
                    micOffButton.setVisibility(View.VISIBLE);
                } else {
                    micOnButton.setVisibility(View.VISIBLE);
                }
            } else if (this.camStat == 9) {
                String value = app.data.config.mode != 1 ? "拒絕開播" : "拒绝开播";
                // agreeButton is restyled here as in the camStat 99 branch, each with its own label.
                addIconButton(actionPanel, agreeButton, R.drawable.v_delete, value, 0xFF808080);

                streamButton.setVisibility(View.VISIBLE);
                agreeButton.setVisibility(View.VISIBLE);
            }
        }

        // resize runs last so the slot layout and the stat widths use the new texts and
        // visibility.
        resize(anchorX, anchorY, width, height);

    }

    /**
     * Detaches the button from any current parent first, because a View can have only one parent
     * and addView throws IllegalStateException for a child that already has one. This is what lets
     * bindViewer move agreeButton back into actionPanel on every bind.
     */
    public void addTextButton(AbsoluteLayout_V1 panel, Button button, String value, int valueType, int lineColor, int contentColor) {
        if (button.getParent() != null && button.getParent() instanceof ViewGroup) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        panel.addView(button);

        styleTextButton(button, value, valueType, lineColor, contentColor);
    }

    /**
     * Same detach-then-add order as addTextButton, followed by icon styling.
     */
    public void addIconButton(AbsoluteLayout_V1 panel, Button button, int drawableId, String value, int contentColor) {
        if (button.getParent() != null && button.getParent() instanceof ViewGroup) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        panel.addView(button);

        styleIconButton(button, drawableId, value, contentColor);
    }

    /**
     * Clears what bindListeners set, except for the mic and profile buttons wired in the
     * constructor. It also unregisters both receivers and cancels any open kick dialog, so none is
     * left up after the panel hides.
     */
    public void unbindListeners() {
        setOnClickListener(null);
        overlay.setOnClickListener(null);
        followButton.setOnClickListener(null);
        videoButton.setOnClickListener(null);
        audioButton.setOnClickListener(null);
        streamButton.setOnClickListener(null);
        agreeButton.setOnClickListener(null);
        reportButton.setOnClickListener(null);
        blockButton.setOnClickListener(null);

        manageButton.setOnClickListener(null);

        replyButton.setOnClickListener(null);
        giftButton.setOnClickListener(null);
        kickButton.setOnClickListener(null);

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(logonReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(dataReceiver);
        if (kickDialog != null) {
            kickDialog.cancel();
            kickDialog = null;
        }
    }

    /**
     * Wires the close, swallow and action handlers, hides cardLayout, and hides the avatar and
     * stat row for LA and LU. It then registers both receivers. Other login types get the stat row
     * made visible again on each call.
     */
    public void bindListeners() {
        setOnClickListener(closeListener);
        overlay.setOnClickListener(emptyListener);
        followButton.setOnClickListener(followListener);
        videoButton.setOnClickListener(videoListener);
        audioButton.setOnClickListener(audioListener);
        streamButton.setOnClickListener(camOkListener);
        agreeButton.setOnClickListener(camNoListener);
        reportButton.setOnClickListener(reportListener);
        blockButton.setOnClickListener(blockClickListener);
        manageButton.setOnClickListener(setLevelListener);
        replyButton.setOnClickListener(pmListener);
        giftButton.setOnClickListener(giftListener);

        cardLayout.setVisibility(View.INVISIBLE);

        kickButton.setOnClickListener(kickListener);
        if (app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) {
            avatar.setVisibility(View.INVISIBLE);
        }

        int visibility = View.VISIBLE;
        if (app.data.config.loginType.equalsIgnoreCase("LA") || app.data.config.loginType.equalsIgnoreCase("LU")) {
            visibility = View.INVISIBLE;
        }
        fansCount.setVisibility(visibility);
        heartCount.setVisibility(visibility);
        followCount.setVisibility(visibility);
        divider1.setVisibility(visibility);
        divider2.setVisibility(visibility);

        // "A_SHOW_OK" goes to logonReceiver and "U_DATA_OK" goes to dataReceiver, both through the
        // local broadcast manager.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(logonReceiver, new IntentFilter("A_SHOW_OK"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(dataReceiver, new IntentFilter("U_DATA_OK"));
    }

    /**
     * Updates the level badges live. A bundle whose UID differs from the bound uid, ignoring case,
     * is ignored; a bundle without UID applies to the bound member. LEVEL and CLEVEL are read as
     * ints, and a missing key keeps the current value.
     */
    public BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle aData = intent.getExtras();
            final Bundle data = aData;

            String logstring = "private BroadcastReceiver U_DATA_OK = new BroadcastReceiver() {:DATA:" + aData;

            if (data.containsKey("UID")) {
                if (!data.getString("UID").equalsIgnoreCase(uid)) {
                    logstring = "function U_DATA_OK() {    return:UID:" + uid;
                    return;
                }
            }

            if (data.containsKey("LEVEL")) {
                level = data.getInt("LEVEL");
            }

            if (data.containsKey("CLEVEL")) {
                cLevel = data.getInt("CLEVEL");
            }

            logstring = "private BroadcastReceiver U_DATA_OK = new BroadcastReceiver() {:LEVEL:" + level;
            logstring = "private BroadcastReceiver U_DATA_OK = new BroadcastReceiver() {:CLEVEL:" + cLevel;

            updateLevelBadge();
            updateLevel();
        }
    };

    /**
     * Refreshes the follow label after a logon event, then calls resize again with the stored
     * geometry so the menu slots match the current login state.
     */
    public BroadcastReceiver logonReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle aData = intent.getExtras();
            final Bundle data = aData;
            String logstring = "private BroadcastReceiver UID_LOGON_OK = new BroadcastReceiver() {:DATA:" + data;
            updateFollowButton();
            int width = UserActionPanel.this.width;
            int height = UserActionPanel.this.height;
            resize(anchorX, anchorY, width, height);
        }
    };

    /**
     * Set on the root view, which spans the whole area, so a tap outside the card closes the
     * panel.
     */
    public OnClickListener closeListener = new OnClickListener() {
        public void onClick(View view) {
            hide();
        }
    };
    /**
     * Set on the overlay so taps on the card are consumed there and never fall through to the
     * root's close handler.
     */
    public OnClickListener emptyListener = new OnClickListener() {
        public void onClick(View view) {
        }
    };
    /**
     * Toggles follow for chatPanel.chatId, the room, not the bound uid. LU looks for the room in
     * guestList by aid and sends A_MY_MOVE (found) or A_MY_ADD (not found) through
     * app.api.request; any non-null reply goes to showLogonError. Other types look in giftItems by
     * uid and call followManager.setFollow, with "1" when the room is not found and "0" when it
     * is. LA only gets a toast.
     */
    public OnClickListener followListener = new OnClickListener() {
        public void onClick(View view) {
            boolean LOGIN_STAT = app.activity.checkLogin();
            if (LOGIN_STAT) {
            } else {
                return;
            }
            if (app.data.config.loginType.equalsIgnoreCase("LA")) {
                app.showToast("主持人不可使用此功能", 0);
            } else {
                int RSUB = -1;
                if (app.data.config.loginType.equalsIgnoreCase("LU")) {
                    for (int l = 0; l < app.data.guestList.size(); l++) {
                        if (app.data.guestList.get(l).aid.equalsIgnoreCase(chatPanel.chatId)) {
                            RSUB = 1;
                            break;
                        }
                    }
                } else {
                    for (int l = 0; l < app.data.giftItems.size(); l++) {
                        if (app.data.giftItems.get(l).uid.equalsIgnoreCase(chatPanel.chatId)) {
                            RSUB = 1;
                            break;
                        }
                    }
                }

                if (app.data.config.loginType.equalsIgnoreCase("LU")) {
                    final HashMap<String, String> mRsub = new HashMap<>();
                    if (RSUB == 1) {
                        mRsub.put("PUT", "A_MY_MOVE");
                        mRsub.put("UID", app.data.userInfo.uid);
                        mRsub.put("PASSWORD", app.data.userInfo.userId);
                        mRsub.put("AID", chatPanel.chatId);
                        mRsub.put("LTYPE", "U");
                        mRsub.put("STAT", "0");
                        mRsub.put("FID", app.data.config.fid);
                        mRsub.put("WEBID", app.data.config.webId);
                        mRsub.put("OS", "ANDROID");
                        mRsub.put("DID", app.deviceId);
                        mRsub.put("SYS_LANG", String.valueOf(app.data.config.mode));
                        mRsub.put("VER", String.valueOf(app.data.config.version));
                    } else {
                        mRsub.put("PUT", "A_MY_ADD");
                        mRsub.put("UID", app.data.userInfo.uid);
                        mRsub.put("PASSWORD", app.data.userInfo.userId);
                        mRsub.put("AID", chatPanel.chatId);
                        mRsub.put("LTYPE", "U");
                        mRsub.put("STAT", "1");
                        mRsub.put("FID", app.data.config.fid);
                        mRsub.put("WEBID", app.data.config.webId);
                        mRsub.put("OS", "ANDROID");
                        mRsub.put("DID", app.deviceId);
                        mRsub.put("SYS_LANG", String.valueOf(app.data.config.mode));
                        mRsub.put("VER", String.valueOf(app.data.config.version));
                    }
                    Bundle athumbData = app.api.request(mRsub);
                    if (athumbData != null) {

                        showLogonError(athumbData);
                    }
                } else {
                    if (RSUB == -1) {
                        app.followManager.setFollow("1", chatPanel.chatId);
                    } else {
                        app.followManager.setFollow("0", chatPanel.chatId);
                    }
                }
            }
        }
    };
    /**
     * Holds the open kick dialog so that a new click or unbindListeners can cancel it first.
     */
    public AlertDialog kickDialog = null;
    public OnClickListener kickListener = new OnClickListener() {
        public void onClick(View view) {
            boolean LOGIN_STAT = app.activity.checkLogin();
            if (LOGIN_STAT) {
            } else {
                return;
            }
            // Only an LA login may kick; everyone else gets a toast and the dialog never opens.
            if (!app.data.config.loginType.equalsIgnoreCase("LA")) {
                app.showToast("主持人才能使用此功能", 0);
                return;
            }
            if (kickDialog != null) {
                kickDialog.cancel();
                kickDialog = null;
            }
            AlertDialog.Builder altbox = new AlertDialog.Builder(app.activity);
            altbox.setTitle("您是否要將 " + name + " 踢出包廂");

            altbox.setMessage("主播無正當理由使用踢人功能經網管確認為隨便踢人扣業績200點");
            // The confirm button sends KICKIP with the uid and name read when it is pressed; the
            // neutral button only closes the dialog.
            altbox.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("P", "KICKIP");
                    params.put("STAT", "1");
                    params.put("AID", chatPanel.chatId);
                    params.put("ROOM", "0");
                    params.put("UID", uid);
                    params.put("NAME", name);
                    chatPanel.chatHelper.send(params);
                }
            });
            altbox.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            kickDialog = altbox.show();

        }
    };
    /**
     * Offers the room levels the viewer may assign, as a list dialog. For example, a viewer at 200
     * and a member at 100 get [守麥, 管理, 會員] mapped to [150, 100, 1]. The 管理 row, index 1, is
     * disabled, and picking 守麥 sends SET_CLEVEL 150.
     */
    public OnClickListener setLevelListener = new OnClickListener() {
        public void onClick(View view) {
            String data = "private OnClickListener CLEVEL_SETUP_ACTION = new OnClickListener() {:ROOM.RTMPSERVER.CLEVEL:" + chatPanel.chatHelper.cLevel + ":CLEVEL:" + cLevel;

            // The viewer must outrank the member and have a cLevel above 100; otherwise only the
            // permission toast shows. A viewer at 101–149 passes this check but gets no entries,
            // so the dialog lists nothing.
            if (chatPanel.chatHelper.cLevel > cLevel && chatPanel.chatHelper.cLevel > 100) {
                final ArrayList<CharSequence> values = new ArrayList<CharSequence>();
                // RESULT parallels values by index and holds the level sent for each label.
                final ArrayList<Integer> RESULT = new ArrayList<Integer>();
                final ArrayList<Integer> position_list = new ArrayList<Integer>();
                if (chatPanel.chatHelper.cLevel >= 250) {
                    values.add("副主持");
                    RESULT.add(200);
                }
                if (chatPanel.chatHelper.cLevel >= 200) {
                    String value = app.data.config.mode != 1 ? "守麥" : "守麦";
                    values.add(value);
                    RESULT.add(150);
                }
                if (chatPanel.chatHelper.cLevel >= 150) {
                    values.add("管理");
                    RESULT.add(100);
                    String value = app.data.config.mode != 1 ? "會員" : "会员";
                    values.add(value);
                    RESULT.add(1);
                }
                // position_list holds the index of the member's current level among the labels, so
                // that row can be disabled. Members below 1 mark nothing.
                if (cLevel >= 200) {
                    String value = "副主持";
                    if (values.contains(value)) {
                        position_list.add(values.indexOf(value));
                    }
                } else if (cLevel >= 150) {
                    String value = app.data.config.mode != 1 ? "守麥" : "守麦";
                    if (values.contains(value)) {
                        position_list.add(values.indexOf(value));
                    }
                } else if (cLevel >= 100) {
                    String value = "管理";
                    if (values.contains(value)) {
                        position_list.add(values.indexOf(value));
                    }
                } else if (cLevel >= 1) {
                    String value = app.data.config.mode != 1 ? "會員" : "会员";
                    if (values.contains(value)) {
                        position_list.add(values.indexOf(value));
                    }
                }
                AlertDialog altbox = new AlertDialog.Builder(app.activity)
                        .setItems(values.toArray(new CharSequence[values.size()]), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String data = "public void onClick(DialogInterface dialog, int which) {:which:" + which;

                                int value = 0;
                                // An index outside RESULT leaves value at 0, which goes to the
                                // denied toast.
                                if (which < RESULT.size()) {
                                    value = RESULT.get(which);
                                }
                                // The chosen level must be positive and strictly below the
                                // viewer's own.
                                if (value > 0 && chatPanel.chatHelper.cLevel > value) {
                                    HashMap<String, String> params = new HashMap<String, String>();
                                    params.put("P", "SET_CLEVEL");
                                    params.put("CLEVEL", String.valueOf(value));
                                    params.put("AID", chatPanel.chatId);
                                    // This sends the uid and name of the member bound by
                                    // bindViewer.
                                    params.put("UID", uid);
                                    params.put("NAME", name);
                                    chatPanel.chatHelper.send(params);
                                } else {
                                    app.showToast("權限不足無法使用此功能", 0);
                                }
                                dialog.dismiss();
                            }
                        }).create();
                // The rows are disabled in onShow because the list's child views exist only once
                // the dialog is shown.
                altbox.setOnShowListener(new DialogInterface.OnShowListener() {
                    public void onShow(DialogInterface dialog) {
                        for (int l = 0; l < position_list.size(); l++) {
                            int position = position_list.get(l);
                            ((AlertDialog) dialog).getListView().getChildAt(position).setEnabled(false);
                            ((AlertDialog) dialog).getListView().getChildAt(position).setOnClickListener(null);
                        }
                    }
                });
                altbox.setCanceledOnTouchOutside(true);

                // No dialog is shown while the activity is finishing.
                if (app.activity.isFinishing()) {

                } else {
                    altbox.show();
                }
            } else {
                app.showToast("權限不足無法使用此功能", 0);
            }
        }
    };
    /**
     * Copies the bound member into chatPanel's target fields, clears targetSexType, opens the gift
     * panel and hides this card. It returns first if checkLogin fails.
     */
    public OnClickListener giftListener = new OnClickListener() {
        public void onClick(View view) {
            String logstring = "private OnClickListener SAY_GIFT_BTN_ACTION = new OnClickListener() {:UID:"
                    + uid + ":NAME:" + name + ":SEX:" + sex + ":PHOTO:" + photo;
            boolean LOGIN_STAT = app.activity.checkLogin();
            if (LOGIN_STAT) {
            } else {
                return;
            }
            chatPanel.toUid = uid;
            chatPanel.toUidType = uidType;
            chatPanel.toNick = name;
            chatPanel.toSex = sex;
            chatPanel.targetSexType = "";
            chatPanel.targetLevel = level;
            chatPanel.targetCLevel = cLevel;
            chatPanel.targetPhoto = photo;
            chatPanel.playView.giftPanel.show();
            hide();
        }
    };
    public OnClickListener videoListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String data = "private OnClickListener VIDEO_ACTION = new OnClickListener() {:UID:" + uid + ":NAME:" + name;

            // Flips the member's videoStat in the room list: 0 becomes 1, and any other value
            // becomes 0. Then the button label is refreshed and the player is told to re-sync
            // video mute. If no entry matches, nothing flips but the refresh and sync still run.
            for (int i = 0; i < chatPanel.chatHelper.users.size(); i++) {
                if (chatPanel.chatHelper.users.get(i).uid.equalsIgnoreCase(uid)) {
                    String logstring = ":CAM_STAT:" + camStat;
                    if (chatPanel.chatHelper.users.get(i).videoStat == 0) {
                        chatPanel.chatHelper.users.get(i).videoStat = 1;
                    } else {
                        chatPanel.chatHelper.users.get(i).videoStat = 0;
                    }
                    break;
                }
            }

            updateVideoButton();
            chatPanel.playView.playTop.videoView.syncVideoMute();
        }
    };
    public OnClickListener audioListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String data = "private OnClickListener AUDIO_ACTION = new OnClickListener() {:UID:" + uid + ":NAME:" + name;

            // Same toggle as videoListener, applied to audioStat, followed by the audio mute sync.
            for (int i = 0; i < chatPanel.chatHelper.users.size(); i++) {
                if (chatPanel.chatHelper.users.get(i).uid.equalsIgnoreCase(uid)) {
                    if (chatPanel.chatHelper.users.get(i).audioStat == 0) {
                        chatPanel.chatHelper.users.get(i).audioStat = 1;
                    } else {
                        chatPanel.chatHelper.users.get(i).audioStat = 0;
                    }
                    break;
                }
            }

            updateAudioButton();
            chatPanel.playView.playTop.videoView.syncAudioMute();
        }
    };
    public OnClickListener camOkListener = new OnClickListener() {
        public void onClick(View view) {
            String data = "private OnClickListener CAM_STAT_OK_ACTION = new OnClickListener() {:UID:" + uid + ":NAME:" + name;

            // Needs a viewer cLevel of 150 or more. Mode 1 gives simplified text ending 开播, mode 2
            // traditional text ending 開播, and any other mode traditional text ending 連麥. It then
            // sends CAM_STAT_CONFORM with STAT 99.
            if (chatPanel.chatHelper.cLevel >= 150) {

                int lang = app.data.config.mode;
                String prefix;
                String suffix;
                if (lang != 1) {
                    if (lang != 2) {
                        prefix = "同意會員 ";
                        suffix = " 連麥";
                    } else {
                        prefix = "同意會員 ";
                        suffix = " 開播";
                    }
                } else {
                    prefix = "同意会员 ";
                    suffix = " 开播";
                }
                app.showToast(prefix + name + suffix, 0);

                final HashMap<String, String> data2 = new HashMap<String, String>();
                data2.put("P", "CAM_STAT_CONFORM");
                data2.put("STAT", "99");
                data2.put("AID", chatPanel.chatId);
                data2.put("ROOM", "0");
                data2.put("UID", uid);
                data2.put("NAME", name);
                data2.put("CAM_STAT", "1");
                data2.put("MIC_STAT", "1");
                chatPanel.chatHelper.send(data2);
            } else {
                app.showToast(app.data.config.mode != 1 ? "主持人/副主/守麥才能使用此功能: " + chatPanel.chatHelper.cLevel + ":self.CHATNU:" + chatNumber : "主持人/副主/守麦才能使用此功能: " + chatPanel.chatHelper.cLevel + ":self.CHATNU:" + chatNumber, 0);
            }
        }
    };
    public OnClickListener camNoListener = new OnClickListener() {
        public void onClick(View view) {
            String data = "private OnClickListener CAM_STAT_NO_ACTION = new OnClickListener() {:UID:" + uid + ":NAME:" + name;

            // Same level rule and labels as camOkListener, but sends STAT -99.
            if (chatPanel.chatHelper.cLevel >= 150) {

                int lang = app.data.config.mode;
                String prefix;
                String suffix;
                if (lang != 1) {
                    if (lang != 2) {
                        prefix = "拒絕會員 ";
                        suffix = " 連麥";
                    } else {
                        prefix = "拒絕會員 ";
                        suffix = " 開播";
                    }
                } else {
                    prefix = "拒绝会员 ";
                    suffix = " 开播";
                }
                app.showToast(prefix + name + suffix, 0);

                final HashMap<String, String> data2 = new HashMap<String, String>();
                data2.put("P", "CAM_STAT_CONFORM");
                data2.put("STAT", "-99");
                data2.put("AID", chatPanel.chatId);
                data2.put("ROOM", "0");
                data2.put("UID", uid);
                data2.put("NAME", name);
                data2.put("CAM_STAT", "1");
                data2.put("MIC_STAT", "1");
                chatPanel.chatHelper.send(data2);
            } else {
                app.showToast(app.data.config.mode != 1 ? "主持人/副主/守麥才能使用此功能: " + chatPanel.chatHelper.cLevel + ":self.CHATNU:" + chatNumber : "主持人/副主/守麦才能使用此功能: " + chatPanel.chatHelper.cLevel + ":self.CHATNU:" + chatNumber, 0);
            }
        }
    };
    public OnClickListener micNoListener = new OnClickListener() {
        public void onClick(View view) {
            String data = "private OnClickListener MIC_STAT_NO_ACTION = new OnClickListener() {:UID:" + uid + ":NAME:" + name;

            // With a viewer cLevel of 150 or more, sends CHANGE_MIC_STAT with STAT and MIC_STAT 0;
            // unlike the mic-on request, it carries no NAME.
            if (chatPanel.chatHelper.cLevel >= 150) {

                HashMap<String, String> data2 = new HashMap<String, String>();
                data2.put("P", "CHANGE_MIC_STAT");
                data2.put("STAT", "0");
                data2.put("AID", chatPanel.chatId);
                data2.put("ROOM", "0");
                data2.put("UID", uid);
                data2.put("MIC_STAT", "0");
                chatPanel.chatHelper.send(data2);
            } else {
                app.showToast(app.data.config.mode != 1 ? "主持人/副主/守麥才能使用此功能: " + chatPanel.chatHelper.cLevel + ":self.CHATNU:" + chatNumber : "主持人/副主/守麦才能使用此功能: " + chatPanel.chatHelper.cLevel + ":self.CHATNU:" + chatNumber, 0);
            }
        }
    };
    public OnClickListener micOkListener = new OnClickListener() {
        public void onClick(View view) {
            String data = "private OnClickListener MIC_STAT_OK_ACTION = new OnClickListener() {:UID:" + uid + ":NAME:" + name;

            // The toast shows before the level check, so a refused request shows it followed by
            // the denied toast.
            String value = app.data.config.mode != 1 ? "開啟麥克風" : "开启麦克风";
            app.showToast(value, 0);
            if (chatPanel.chatHelper.cLevel >= 150) {

                HashMap<String, String> data2 = new HashMap<String, String>();
                data2.put("P", "CHANGE_MIC_STAT");
                data2.put("STAT", "1");
                data2.put("AID", chatPanel.chatId);
                data2.put("ROOM", "0");
                data2.put("UID", uid);
                data2.put("NAME", name);
                data2.put("MIC_STAT", "1");
                chatPanel.chatHelper.send(data2);
            } else {
                app.showToast(app.data.config.mode != 1 ? "主持人/副主/守麥才能使用此功能: " + chatPanel.chatHelper.cLevel + ":self.CHATNU:" + chatNumber : "主持人/副主/守麦才能使用此功能: " + chatPanel.chatHelper.cLevel + ":self.CHATNU:" + chatNumber, 0);
            }
        }
    };
    public OnClickListener profileListener = new OnClickListener() {
        public void onClick(View view) {

            // app.playPanel is created and added to the root layout once, then shared; every click
            // resets it and loads a HostInfo that uses the member's uid as both uid and aid.
            if (app.playPanel == null) {
                app.playPanel = new PlayPanel(app.activity);
                app.playPanel.setLayoutParams((new AbsoluteLayout_V1.AbsoluteLayoutParams(0, 0, 0, 0)));
                app.activity.rootLayout.addView(app.playPanel);
            }

            app.playPanel.reset();

            HostInfo androidLiveInfo = new HostInfo();
            androidLiveInfo.uid = uid;
            androidLiveInfo.name = name;
            androidLiveInfo.photo = "";
            androidLiveInfo.aid = uid;
            androidLiveInfo.sex = "";
            app.playPanel.load(androidLiveInfo);


        }
    };
    public OnClickListener reportListener = new OnClickListener() {
        public void onClick(View view) {
            String data = "private OnClickListener UID_REPORT_BTN_ACTION = new OnClickListener() {:UID:"
                    + uid + ":NAME:" + name + ":SEX:" + sex + ":PHOTO:" + photo;
            boolean LOGIN_STAT = app.activity.checkLogin();
            if (LOGIN_STAT) {
            } else {
                return;
            }
            // Asks other parts of the app, by local broadcast, to report this member: MID carries
            // the member's uid and AID the room id.
            Intent data_int = new Intent("UID_REPORT_ACTION");
            data_int.putExtra("STAT", "UID_REPORT_ACTION");
            data_int.putExtra("ERR", "");
            data_int.putExtra("MID", uid);
            data_int.putExtra("AID", chatPanel.chatId);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(data_int);

        }
    };
    public OnClickListener blockClickListener = new OnClickListener() {
        public void onClick(View view) {
            app.activity.checkLogin();
        }
    };
    public OnClickListener pmListener = new OnClickListener() {
        public void onClick(View view) {
            String data = "private OnClickListener SAY_PM_BTN_ACTION = new OnClickListener() {:UID:"
                    + uid + ":NAME:" + name + ":SEX:" + sex + ":PHOTO:" + photo;
            boolean LOGIN_STAT = app.activity.checkLogin();
            if (LOGIN_STAT) {
            } else {
                return;
            }
            // Only an LA login may start a private message. The broadcast carries CHATNU as an int
            // and every other value as a string, and the card then hides.
            if (!app.data.config.loginType.equalsIgnoreCase("LA")) {
                app.showToast("主持人才能使用此功能", 0);
                return;
            }
            Bundle data2 = new Bundle();
            data2.putInt("CHATNU", chatNumber);
            data2.putString("STAT", "1");
            data2.putString("ERR", "");
            data2.putString("UID", uid);
            data2.putString("UID_TYPE", uidType);
            data2.putString("NAME", name);
            data2.putString("SEX", sex);
            data2.putString("SEX_TYPE", "");
            data2.putString("PHOTO", photo);
            data2.putString("PM", "1");
            data2.putString("LEVEL", String.valueOf(level));
            data2.putString("CLEVEL", String.valueOf(cLevel));
            data2.putString("LTIME", String.valueOf(loginTime));
            data2.putString("ACTION", "");
            Intent data_int = new Intent("TONAME_ACTION");
            data_int.putExtras(data2);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(data_int);

            hide();
        }
    };
    public boolean attached = false;

    /**
     * The video button shows only when camStat is 99. Its label follows the member's videoStat: 1
     * gives "關視訊" with the off icon, and 0 gives "開視訊" with the on icon. When the uid is not in
     * the list, the button keeps its previous style.
     */
    public final void updateVideoButton() {
        String logstring = "private void SET_VIDEO() {:UID:" + uid + ":NAME:" + name + ":CAM_STAT:" + camStat;
        if (camStat == 99) {
            videoButton.setVisibility(View.VISIBLE);
            int VIDEO_STAT = -1;
            for (int l = 0; l < chatPanel.chatHelper.users.size(); l++) {
                if (chatPanel.chatHelper.users.get(l).uid.equalsIgnoreCase(uid)) {
                    VIDEO_STAT = chatPanel.chatHelper.users.get(l).videoStat;
                    break;
                }
            }
            if (VIDEO_STAT == 1) {
                String value = app.data.config.mode != 1 ? "關視訊" : "关视讯";
                styleIconButton(videoButton, R.drawable.v_play_b_off, value, 0xFF808080);
            } else if (VIDEO_STAT == 0) {
                String value = app.data.config.mode != 1 ? "開視訊" : "开视讯";
                styleIconButton(videoButton, R.drawable.v_play_b_on, value, 0xFF808080);
            }
            videoButton.setVisibility(View.VISIBLE);
        } else {
            videoButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Draws a borderless button with the icon above its text. lineColor is used as the text color.
     * Setting the state list animator to null on API 21 and up removes the default press
     * elevation.
     */
    public void styleIconButton(Button button, int drawableId, String value, int lineColor) {
        button.setBackgroundColor(0);
        button.setText(value);
        button.setTextColor(lineColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        button.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        button.setPadding(0, (int) (APP.density * 5), 0, (int) (APP.density * 5));
        button.setGravity(Gravity.CENTER);
        button.setLineSpacing(0, 1.4f);
        if (Build.VERSION.SDK_INT >= 21) {
            button.setStateListAnimator(null);
        }
    }

    /**
     * Fills a 5dp rounded background with lineColor, draws the text in contentColor, and uses
     * valueType as the text size in dip.
     */
    public void styleTextButton(Button button, String value, int valueType, int lineColor, int contentColor) {
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(APP.density * 5);
        border.setColor(lineColor);
        button.setBackground(border);

        button.setText(value);
        button.setTextColor(contentColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, valueType);
        button.setPadding(0, 0, 0, 0);
        button.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 21) {
            button.setStateListAnimator(null);
        }
    }

    /**
     * Mirrors updateVideoButton for audioStat: 1 gives "靜音" with the volume-off icon, and 0 gives
     * "開聲音" with the volume-on icon.
     */
    public final void updateAudioButton() {
        String logstring = "private void SET_AUDIO() {:UID:" + uid + ":NAME:" + name + ":CAM_STAT:" + camStat;
        if (camStat == 99) {
            audioButton.setVisibility(View.VISIBLE);
            int AUDIO_STAT = -1;
            for (int l = 0; l < chatPanel.chatHelper.users.size(); l++) {
                if (chatPanel.chatHelper.users.get(l).uid.equalsIgnoreCase(uid)) {
                    AUDIO_STAT = chatPanel.chatHelper.users.get(l).audioStat;
                    break;
                }
            }
            if (AUDIO_STAT == 1) {
                String value = app.data.config.mode != 1 ? "靜音" : "静音";
                styleIconButton(audioButton, R.drawable.v_volume_b_off, value, 0xFF808080);
            } else if (AUDIO_STAT == 0) {
                String value = app.data.config.mode != 1 ? "開聲音" : "开声音";
                styleIconButton(audioButton, R.drawable.v_volume_b_on, value, 0xFF808080);
            }
            audioButton.setVisibility(View.VISIBLE);
        } else {
            audioButton.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * LA always hides the button. LU shows it only for members with cLevel 250 or more. Other
     * login types keep the current visibility and only refresh the label.
     */
    public void updateFollowButton() {
        if (app.data.config.loginType.equalsIgnoreCase("LA")) {
            followButton.setVisibility((View.INVISIBLE));
            return;
        } else if (app.data.config.loginType.equalsIgnoreCase("LU")) {
            if (cLevel >= 250) {
                followButton.setVisibility((View.VISIBLE));
            } else {
                followButton.setVisibility((View.INVISIBLE));
            }
        }
        // Uses the same lookup as followListener: the room counts as followed when guestList (LU)
        // or giftItems (other types) holds chatPanel.chatId.
        int RSUB = -1;
        if (app.data.config.loginType.equalsIgnoreCase("LU")) {
            for (int l = 0; l < app.data.guestList.size(); l++) {
                if (app.data.guestList.get(l).aid.equalsIgnoreCase(chatPanel.chatId)) {
                    RSUB = 1;
                    break;
                }
            }
        } else {
            for (int l = 0; l < app.data.giftItems.size(); l++) {
                if (app.data.giftItems.get(l).uid.equalsIgnoreCase(chatPanel.chatId)) {
                    RSUB = 1;
                    break;
                }
            }
        }

        String value;

        // An unfollowed room gets a blue "加追蹤" button; a followed one gets a grey "已追蹤" button.
        if (RSUB == -1) {
            value = app.data.config.mode != 1 ? "加追蹤" : "加关注";

            styleTextButton(followButton, value, 14, 0xFF2263E6, 0xFFFFFFFF);
        } else {
            value = app.data.config.mode != 1 ? "已追蹤" : "已关注";

            styleTextButton(followButton, value, 14, 0xFF999999, 0xFFFFFFFF);
        }

    }

    /**
     * Maps level to a badge label and color. Every level of 10 or more up to 249 shows "10", 250
     * and up shows "主", and 0 or other negatives show a grey "0". For example, level 12 gives a
     * red "10". Level -99 falls into the grey case and then hides the badge.
     */
    public final void updateLevel() {
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(APP.density * 2);

        String value = "0";
        if (level >= 250) {
            value = "主";
            border.setColor(0xFF9812B3);
        } else if (level >= 10) {
            border.setColor(0xFFFF1144);
            value = "10";
        } else if (level == 9) {
            border.setColor(0xFFFF2211);
            value = "9";
        } else if (level == 8) {
            border.setColor(0xFFFF4411);
            value = "8";
        } else if (level == 7) {
            border.setColor(0xFFFF7711);
            value = "7";
        } else if (level == 6) {
            border.setColor(0xFFEE9900);
            value = "6";
        } else if (level == 5) {
            border.setColor(0xFF88BB00);
            value = "5";
        } else if (level == 4) {
            border.setColor(0xFF33CC66);
            value = "4";
        } else if (level == 3) {
            border.setColor(0xFF22CC99);
            value = "3";
        } else if (level == 2) {
            border.setColor(0xFF22BBCC);
            value = "2";
        } else if (level == 1) {
            border.setColor(0xFF22BBEE);
            value = "1";
        } else {
            border.setColor(0xFF808080);
        }

        if (level == -99) {
            levelBadge.setVisibility(View.INVISIBLE);
        } else {
            levelBadge.setVisibility((View.VISIBLE));
        }
        levelBadge.setText(value);
        levelBadge.setBackground(border);

    }

    /**
     * Maps cLevel to a role label. 250+ is host, 200+ deputy, 150+ mic guard, 100+ manager, and
     * 1–99 shows the member label in one shared color. -9 shows the blacklist label. 0 and other
     * negatives show the visitor label; -99 takes that path and is then hidden.
     */
    public final void updateLevelBadge() {
        String logstring = "private void SET_CLEVEL() {:this.CLEVEL:" + cLevel;
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(APP.density * 2);

        String value;
        if (cLevel >= 250) {
            value = "主持";
            border.setColor(0xFF9812B3);
        } else if (cLevel >= 200) {
            value = "副主";
            border.setColor(0xFFBF2B0D);
        } else if (cLevel >= 150) {
            value = app.data.config.mode != 1 ? "守麥" : "守麦";
            border.setColor(0xFFD86D00);
        } else if (cLevel >= 100) {
            value = "管理";
            border.setColor(0xFF29AC1D);
        } else if (cLevel >= 50) {
            value = app.data.config.mode != 1 ? "會員" : "会员";
            border.setColor(0xFF006FC4);
        } else if (cLevel >= 1) {
            value = app.data.config.mode != 1 ? "會員" : "会员";
            border.setColor(0xFF006FC4);
        } else if (cLevel == -9) {
            value = "黑名";
            border.setColor(0xFF333333);
        } else {
            value = app.data.config.mode != 1 ? "訪客" : "访客";
            border.setColor(0xFF666666);
        }

        if (cLevel == -99) {
            cLevelBadge.setVisibility(View.INVISIBLE);
        } else {
            cLevelBadge.setVisibility(View.VISIBLE);
        }
        cLevelBadge.setText(value);
        cLevelBadge.setBackground(border);

    }

    /** Last touch position on the menu; U_PLAY sets both to -99 each time it opens the menu. */
    public int lastX = -99;
    public int lastY = -99;

    /**
     * U_PLAY's form of bindViewer: the member's uid, name, sex, photo, title, memo and cam come
     * from the O_SHOW_MENU_ACTION broadcast or the room's user entry; title and memo are not shown
     * on this card.
     */
    public void setData(String uid, String nickname, String sex, String photo, String title, String memo,
                        String cam, int ltime, int level, int clevel) {
        // title and memo are dropped; sexType and mic are passed as empty strings.
        bindViewer(uid, nickname, sex, photo, "", cam, "", ltime, level, clevel);
    }

    /** LOADING's and RoomLayoutManager's name for hide(). */
    public void close() {
        hide();
    }

    /** RoomLayoutManager's name for resize. */
    public void setBounds(int x, int y, int width, int height) {
        // resize stores these as the anchor and size that bindViewer and logonReceiver reuse
        // later.
        resize(x, y, width, height);
    }
}
