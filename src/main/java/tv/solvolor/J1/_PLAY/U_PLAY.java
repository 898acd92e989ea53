/*
 * Runs one chat room's live-play screen: it builds the room's panels once, binds them to a room
 * number, and while playing reacts to local broadcasts about the connection, members, messages,
 * gifts and panel clicks. setChatNu must come first, since startPlay does nothing while chatNu is
 * -1. startPlay registers 28 receivers, resets the shared AppModel.play flags and starts the
 * parts; stopPlay unregisters the same receivers, clears the room's target and gift fields and
 * stops the parts. openStat makes a repeated start or stop do nothing. Receivers ignore broadcasts
 * that name another room, and state is shared through the room object from app.rooms and the
 * static AppModel.play flags.
 */
package tv.solvolor.J1._PLAY;

import com.bumptech.glide.Glide;
import com.bumptech.glide.BitmapTypeRequest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;


import base.app.util.common.Helpers;

import java.util.HashMap;

import app.adapter.EntryRecordPanel;
import app.adapter.GiftListAdapter;
import app.adapter.GiftGridView;
import app.adapter.UserListAdapter;
import app.adapter.GiftPanel2;
import app.adapter.GiftRecordPanel;
import app.adapter.GiftPanel;
import tv.solvolor.J1._CHAT.S_SHOW;
import app.adapter.RevealAnimationListener;
import app.adapter.UserActionPanel;
import live.app.room.model.AppModel;
import app.model.ChatMessage2;
import live.app.room.model.ContactData;
import app.model.UserEntry;
import app.model.UserInfo;
import live.app.room.panel.AdminPanel;
import app.adapter.MultiWindowPanel;
import live.app.room.panel.TopChartView;
import app.publish.ViewerPanel;
import app.publish.UserListItemView;
import app.chat.ui.AvatarTarget;
import live.app.room.view.ContactBookView;
import app.chat.ui.MemberListPanel;
import live.app.room.view.PrivateViewerView;
import app.chat.ui.ChatOverlayView;
import app.chat.ui.ChatInputBar;
import app.chat.ui.EnterKeyListener;
import app.chat.ui.FocusHandler;
import app.chat.ui.PlayTopMenu;
import app.chat.ui.ZoomToolBar;
import app.chat.ui.GroupItemView;
import app.chat.ui.PlayToolBar;
import app.chat.ui.VideoLayoutResizer;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._BACKUP.O4_SHOW;
import tv.solvolor.J1._CHAT.O5_SHOW;
import tv.solvolor.J1._LIB.ALERT_1;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._MOVIE.CHAT_MOVIE_GIFT;
import tv.solvolor.J1._MOVIE.CHAT_MOVIE_IN;

/**
 * An absolute layout holding one room's play screen: the top part with its video view, the chat
 * lists, the say bar, the gift and sticker panels, the user menu and the user lists. Every part is
 * a public field, so other classes reach and size them directly through this view.
 */
public class U_PLAY extends AbsoluteLayout_V1 {
    /**
     * Taken from APP.instance in each constructor before initViews runs; the receivers reach
     * app.rooms, app.mainActivity, app.api and the toast through it.
     */
    public APP app;
    /**
     * When true, the gift list and sticker list click receivers treat every click as a cancel. It
     * is separate from AppModel.play.paused, which the sticker click receiver sets itself.
     */
    public boolean paused = false;
    /**
     * Found in the inflated layout by id; startPlay hides it if it is still visible from an
     * earlier session.
     */
    public ALERT_1 alert;



    public int rotateDegree = 0;
    public int zoomSize = 0;
    public int pickSize = 0;
    public int chantZoom = 0;
    public int chantScale = 0;
    public int openStat = -1;      // -1 before the first open, 1 while playing, 0 after stopPlay()

    /**
     * Found in u_play by id. initPartNames points eight more names at it and reads its video
     * view's controller, so it must exist in the layout before initPartNames runs.
     */
    public U_PLAY_TOP playTop = null;
    /**
     * Pager from the layout. initViews puts topMenu, userDataView, viewShowBar, multiView and
     * backupShow on its oneLayout page and messageList into its container.
     */
    public U_PLAY_MENU_VIEWPAGER menuPager;


    public GroupItemView viewShowBar;
    public MultiWindowPanel multiView;
    public PlayTopMenu topMenu;
    public ZoomToolBar userDataView;
    public GiftRecordPanel giftRecordList;
    public EntryRecordPanel entryNotice;
    public MemberListPanel paidList;
    public O5_SHOW chatShow;
    /**
     * Created in initViews with setPlay(this) and left invisible; mainGoReceiver opens it on tab
     * 0, and toNameReceiver and a mainGo other than "1" close it.
     */
    public U_PLAY_MAIN playMain;

    public ChatInputBar sayBar;
    public PrivateViewerView privateViewer;

    public GiftPanel giftShow;
    public GiftPanel2 giftNumber;
    public U_PLAY_STICK stick;
    public U_PLAY_STICK_SHOW_DATA stickShowData;

    /**
     * Created once and first added to this layout; each OPEN from showMenuReceiver moves it into
     * the rooms' panel container before it slides in.
     */
    public UserActionPanel userMenu;
    public O4_SHOW backupShow;
    public S_SHOW messageList;
    public ViewerPanel userList;
    public TopChartView topChart;
    public CHAT_MOVIE_IN movieIn;
    public CHAT_MOVIE_GIFT movieGift;

    /**
     * The room state object from app.rooms for chatNu. setChatNu sets it, and the chat mode and
     * chat state receivers fetch it again; most handlers and stopPlay write its target and gift
     * fields.
     */
    public ChatOverlayView room;

    /**
     * Stays -1 until setChatNu; startPlay returns at once while it is -1, and each receiver
     * compares the room number it receives against it.
     */
    public int chatNu = -1;

    // U_PLAY_RESET
    public BroadcastReceiver resetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts this room in place: stopPlay then startPlay rebuild a fresh session, and
            // the rtmp server is started only after both.
            Bundle B_DATA = intent.getExtras();
            // A broadcast without a CHATNU extra is handled by every instance; one whose CHATNU
            // names another room is ignored. Most receivers below open with this same check.
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            Helpers.concat("private BroadcastReceiver U_PLAY_RESET = new BroadcastReceiver() {:DATA:", B_DATA);
            // keepAlive is "1" while stopPlay calls rtmpServer.stop() and while the server is
            // started again, and goes back to "0" only at the end.
            room.rtmpServer.keepAlive = "1";
            // stopPlay() overwrites room.zoomState with -1. The current mode is kept here and
            // written back after startPlay(), so a reset keeps the same zoom mode.
            int a = room.zoomState;
            stopPlay();
            startPlay();
            room.zoomState = a;
            AppModel.play.lastAction = "PLAY";
            // Because the server starts after startPlay, all 28 receivers are registered again
            // before it runs.
            room.rtmpServer.start();
            room.rtmpServer.keepAlive = "0";

        }
    };

    // U_PLAY_LAST_ACTION
    public BroadcastReceiver lastActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            String logString = "private BroadcastReceiver U_PLAY_LAST_ACTION = new BroadcastReceiver() {:DATA:"+B_DATA;
            // Acts only while the room is in zoom mode 0 and STAT is present. STAT 0 or 1 sets
            // guardTag to "1", so openLast focuses the say input; any other STAT sets "0", so
            // openLast drops focus and hides the keyboard. For example STAT 2 in mode 0 closes the
            // input.
            if (B_DATA.containsKey("STAT")) {
                int stat = B_DATA.getInt("STAT");
                if (room.zoomState==0) {
                    if (stat == 0 || stat == 1) {
                        AppModel.play.guardTag = "1";
                        openLast();
                    } else {
                        AppModel.play.guardTag = "0";
                        openLast();
                    }
                }

            }
        }
    };

    // FCS_CHAT3_WEBSOCKET_OPENED
    public BroadcastReceiver websocketOpenedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            // An empty type makes showError show no toast, so a reopened socket is silent; the
            // closed socket receiver below passes NETWORK and shows a toast.
            showError("");
        }
    };


    // FCS_CHAT3_WEBSOCKET_CLOSED
    public BroadcastReceiver websocketClosedReceiver = new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            showError("NETWORK");
        }
    };

    // U_PLAY_ALERT_ACTION
    public BroadcastReceiver alertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            String logString = "private BroadcastReceiver U_PLAY_ALERT_ACTION = new BroadcastReceiver() {:DATA:"+B_DATA;
            // TYPE goes straight to showError: a known code picks its message, an unknown one gets
            // the general message and an empty one shows nothing.
            if (B_DATA.containsKey("TYPE")) {
                showError(B_DATA.getString("TYPE"));
            }
        }
    };

    // SEND_ACTION
    public BroadcastReceiver sendReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            Helpers.concat("private BroadcastReceiver SEND_ACTION = new BroadcastReceiver() {:DATA:", B_DATA);
            // Reruns openLast with whatever guardTag lastActionReceiver last set, so the say input
            // opens or closes to match.
            openLast();
        }
    };

    // MAIN_GO_ACTION
    public BroadcastReceiver mainGoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            String logString = "private BroadcastReceiver MAIN_GO_ACTION = new BroadcastReceiver() {:DATA:"+String.valueOf(B_DATA)
                    +":_APP._Model.APP.PLAY_GIFT_BTN_STAT_:"+AppModel.play.visible;
            B_DATA.containsKey("STAT");

            // Reads the shared mainGo flag, not the broadcast's extras. With "1", openTopTool
            // first closes the room's other panels and resets the gift panel, then playMain opens
            // on tab 0; any other value, including the "0" toNameReceiver writes, closes playMain.
            if (AppModel.play.mainGo.equalsIgnoreCase("1")) {
                openTopTool(B_DATA);
                playMain.open(0);
            } else {
                playMain.close();
            }
        }
    };

    // O_SHOW_MENU_ACTION
    public BroadcastReceiver showMenuReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            String logString = "private BroadcastReceiver O_SHOW_MENU_ACTION = new BroadcastReceiver() {:DATA:"+B_DATA;
            // Only STAT "OPEN" opens anything; any other STAT value hides the user menu, and a
            // broadcast without STAT does nothing.
            if (B_DATA.containsKey("STAT")) {
                String STAT  =  B_DATA.getString("STAT");
                if (STAT.equalsIgnoreCase("OPEN")) {
                    // If any of the four open-state flags is set, no menu opens; instead a
                    // ROOT_CLICK with this room's CHATNU and STAT "0" is broadcast, so this tap
                    // closes what is open.
                    if (AppModel.play.sayInputOpen || AppModel.play.hidden ||
                            AppModel.play.visible || AppModel.play.menuOpen ||
                            (AppModel.play.hidden && AppModel.play.visible)
                            ) {
                        Intent intent_sd = new Intent("ROOT_CLICK");
                        intent_sd.putExtra("CHATNU",chatNu);
                        intent_sd.putExtra("STAT","0");
                        intent_sd.putExtra("ERR","");
                        LocalBroadcastManager.getInstance(U_PLAY.this.getContext()).sendBroadcast(intent_sd);
                    } else {

                        String UID = "";        // 會員編號
                        String NAME = "";
                        String SEX = "";
                        String PHOTO = "";
                        String TITLE = "";
                        String MEMO = "";
                        String CAM = "";
                        int LTIME = 0;
                        int LEVEL = 0;
                        int CLEVEL = 0;

                        if (B_DATA.containsKey("UID")) UID = B_DATA.getString("UID");
                        if (B_DATA.containsKey("NAME")) NAME = B_DATA.getString("NAME");
                        if (B_DATA.containsKey("SEX")) SEX = B_DATA.getString("SEX");
                        if (B_DATA.containsKey("PHOTO")) PHOTO = B_DATA.getString("PHOTO");
                        if (B_DATA.containsKey("TITLE")) TITLE = B_DATA.getString("TITLE");
                        if (B_DATA.containsKey("MEMO")) MEMO = B_DATA.getString("MEMO");
                        if (B_DATA.containsKey("CAM")) CAM = B_DATA.getString("CAM");
                        // LTIME, LEVEL and CLEVEL arrive as strings. A missing key or an empty
                        // string gives 0; any other value must parse as an int, or Integer.valueOf
                        // throws NumberFormatException.
                        if (B_DATA.containsKey("LTIME")) LTIME = (B_DATA.getString("LTIME").equalsIgnoreCase("")) ? 0 : Integer.valueOf(B_DATA.getString("LTIME").toString()) ;
                        if (B_DATA.containsKey("LEVEL")) LEVEL = (B_DATA.getString("LEVEL").equalsIgnoreCase("")) ? 0 : Integer.valueOf(B_DATA.getString("LEVEL").toString()) ;
                        if (B_DATA.containsKey("CLEVEL")) CLEVEL = (B_DATA.getString("CLEVEL").equalsIgnoreCase("")) ? 0 : Integer.valueOf(B_DATA.getString("CLEVEL").toString()) ;

                        if ( CLEVEL>= 200) {                                                           // 200 以上 直接通訊本
                            // The contact book view is created on first use and added to the
                            // activity's root layout once; later opens reuse the same view.
                            if (app.contactBook == null) {
                                app.contactBook =  new ContactBookView(app.mainActivity);
                                app.contactBook.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
                                app.mainActivity.rootLayout.addView(app.contactBook);
                            }
                            app.contactBook.show();
                            // Only uid and name come from the broadcast; photo, memo and title are
                            // handed over empty.
                            ContactData contact = new ContactData();
                            contact.uid=UID;
                            contact.name=NAME;
                            contact.photo="";
                            contact.memo="";
                            contact.title="";
                            app.contactBook.open(contact);     // 進入通訊本
                            return;
                        }
                        userMenu.setData(UID, NAME, SEX, PHOTO, TITLE, MEMO, CAM, LTIME , LEVEL, CLEVEL);   // 會員資料
                        // state "1" marks the menu as open; goodOkReceiver and userUpdateReceiver
                        // refresh it only while it holds "1". lastX and lastY are set to -99
                        // before each opening.
                        userMenu.state = "1";
                        userMenu.bindListeners();
                        userMenu.lastX = -99;
                        userMenu.lastY = -99;

                        // load the member's data for the menu
                        HashMap map = Helpers.mapOf("PUT", "U_DATA");
                        map.put("UID", AppModel.member.uid);
                        map.put("PASSWORD", AppModel.member.userId);
                        map.put("AID", AppModel.member.uid);
                        map.put("LTYPE", "U");
                        map.put("FID", AppModel.play.fid);
                        map.put("WEBID", AppModel.play.webId);
                        map.put("OS", "ANDROID");
                        map.put("DID", userMenu.app.deviceId);
                        // SYS_LANG carries AppModel.play.mode and VER the version, both as
                        // strings. The request is sent before the room and container lookups
                        // below, so it goes out even when one of them ends the handler early.
                        map.put("SYS_LANG", String.valueOf(AppModel.play.mode));
                        map.put("VER", String.valueOf(AppModel.play.version));
                        userMenu.app.api.request(map);

                        // The menu needs its room object and the rooms' panel container; if either
                        // is missing the handler stops here, with the menu's data already set but
                        // the menu not moved or shown.
                        userMenu.chatPanel = userMenu.app.rooms.getRoom(userMenu.chatNumber);
                        if (userMenu.chatPanel == null) return;
                        ViewGroup group = userMenu.app.rooms.getPanelContainer();
                        if (group == null) return;
                        // A view can have only one parent, so the menu is detached from wherever
                        // it sits, at first this layout, before addView; otherwise addView throws
                        // IllegalStateException.
                        if (userMenu.getParent() != null && userMenu.getParent() instanceof ViewGroup) {
                            ((ViewGroup) userMenu.getParent()).removeView(userMenu);
                        }
                        group.addView(userMenu);
                        userMenu.setVisibility(View.VISIBLE);
                        // slide the menu in from below
                        Animation animation = new TranslateAnimation(0.0F, 0.0F, userMenu.panelHeight, 0.0F);
                        // The animation runs on the menu's overlay child, starting panelHeight
                        // pixels lower and ending at its laid-out position over 150 ms;
                        // RevealAnimationListener gets the whole menu.
                        animation.setAnimationListener(new RevealAnimationListener(userMenu));
                        animation.setDuration(150L);
                        userMenu.overlay.startAnimation(animation);

                    }
                } else {
                    userMenu.hide();
                }
            }

        }
    };

    // UID_A_GOOD_OK
    public BroadcastReceiver goodOkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            Helpers.concat("private BroadcastReceiver O_SHOW_MENU_ACTION = new BroadcastReceiver() {:DATA:", B_DATA);
            // Refreshes the title bar and the multi-window user list, and the follow button only
            // while the user menu is open (state "1").
            viewShowBar.setup();
            multiView.loadUsers();
            if (userMenu.state.equalsIgnoreCase("1")) userMenu.updateFollowButton();
        }
    };

    // UID_REPORT_OK
    public BroadcastReceiver reportOkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            Helpers.concat("private BroadcastReceiver UID_REPORT_OK = new BroadcastReceiver() {:DATA:", B_DATA);
            // Shows a fixed toast through app.showToast; nothing else changes.
            app.showToast( "\u6aa2\u8209\u5b8c\u6210", 0 );
        }
    };

    // TONAME_ACTION
    public BroadcastReceiver toNameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            String logString = "private BroadcastReceiver TONAME_ACTION = new BroadcastReceiver() {:DATA:"+B_DATA;
            // STAT "1" makes the user in the extras the target of the next message: every room.to*
            // and target field comes from the extras and the say bar shows the target. Any other
            // STAT, or none, clears only the target uid, type and name and resets the label.
            if (intent.getExtras().containsKey("STAT") && intent.getExtras().getString("STAT").equalsIgnoreCase("1") ) {
                // mainGo is set to "0" together with closing playMain, so the shared flag matches
                // the closed panel.
                AppModel.play.mainGo = "0";
                playMain.close();

                room.toUid = B_DATA.getString("UID");
                room.toUidType = B_DATA.getString("UID_TYPE");
                room.toName = B_DATA.getString("NAME");
                room.toSex = B_DATA.getString("SEX");
                room.targetSexType = B_DATA.getString("SEX_TYPE");
                room.targetPhoto = B_DATA.getString("PHOTO");
                // LEVEL, CLEVEL and LTIME must be present and numeric here; unlike the menu
                // handler there is no default for a missing or empty value.
                room.targetLevel = Integer.valueOf(B_DATA.getString("LEVEL").toString());
                room.targetCLevel = Integer.valueOf(B_DATA.getString("CLEVEL").toString());
                room.toStat = B_DATA.getString("STAT");
                room.toLtime = Integer.valueOf(B_DATA.getString("LTIME").toString());

                // PM is kept as the room's autoTo; stopPlay and setChatNu set it back to "0".
                room.autoTo = B_DATA.getString("PM");

                ChatInputBar bar = sayBar;
                // Glide rejects loads for a destroyed activity, so the avatar is requested only
                // while the main activity lives; the label text and colour below are set either
                // way.
                if (!bar.app.mainActivity.isDestroyed()) {
                    BitmapTypeRequest<String> request = Glide.with(bar.getContext()).load(bar.room.targetPhoto).asBitmap();
                    request.centerCrop();
                    request.placeholder(com.live.momo520.R.drawable.group);
                    request.into(new AvatarTarget(bar, bar.backgroundImage));
                }
                bar.targetLabel.setText(bar.room.toName);
                // SEX "1" and "0" each get their own colour; any other value gets -1, which as an
                // ARGB int is opaque white.
                if (bar.room.toSex.equalsIgnoreCase("1")) {
                    bar.targetLabel.setTextColor(-5592321);
                } else if (bar.room.toSex.equalsIgnoreCase("0")) {
                    bar.targetLabel.setTextColor(-21846);
                } else {
                    bar.targetLabel.setTextColor(-1);
                }
                bar.refreshToName();

                // The open-state flags are cleared so openLast and the menu handler no longer see
                // a panel as open.
                AppModel.play.toNameStat = "";
                AppModel.play.menuOpen = false;
                AppModel.play.visible = false;
                sayBar.messageInput.requestFocus();
                // hardKeyboardHidden 2 is Configuration.HARDKEYBOARDHIDDEN_YES; then the soft
                // keyboard is requested directly. Otherwise the two flags are set and the
                // activity's updateSoftInput works from them.
                if (getResources().getConfiguration().hardKeyboardHidden == 2) {
                    InputMethodManager imm = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(sayBar.messageInput, 0);
                } else {
                    AppModel.play.sayInputOpen = true;
                    AppModel.play.softInputShown = true;
                    app.mainActivity.updateSoftInput();
                }

            } else {
                room.toUid = "";
                room.toUidType = "";
                room.toName = "";
                sayBar.targetLabel.setText("\u5c0d\u5927\u5bb6\u8aaa");
            }
        }

    };

    // O_INSERT
    public BroadcastReceiver userInsertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The room number rides in the payload's followCount rather than a CHATNU extra, so
            // every O_INSERT reaches this comparison.
            UserInfo user = (UserInfo) intent.getExtras().getSerializable("DATA");
            if ( user.followCount != chatNu) return;
            // The chat panel's viewer list is touched only while mainGo is "1" and playMain is on
            // tab 0; the paid list, user list, titles and multi-window users are updated in every
            // case.
            if (AppModel.play.mainGo.equalsIgnoreCase("1")){
                if (playMain.selectedTab == 0) {
                    chatShow.upsertViewer(user);
                }
            }
            paidList.updateMember(user);
            userList.addOrUpdateItem(user);
            viewShowBar.setupTitles();
            multiView.loadUsers();
            String logString = ":ROOM.RTMPSERVER.SAY_INIT:"+room.rtmpServer.loggedIn;

            // Entry records and IN chat lines are added only when the server reports loggedIn 1
            // and the room is in zoom mode 0 or 1.
            if (room.rtmpServer.loggedIn == 1) {
                if (room.zoomState == 0 || room.zoomState == 1) {
                    entryNotice.addRecord(user);

                    // With chatInout 1 a chat line is written too. Its id joins IN_, the uid and
                    // the current milliseconds: uid 42 at 5000 ms gives IN_42_5000, so two entries
                    // of one user get different ids.
                    if (AppModel.play.chatInout == 1 ) {
                        ChatMessage2 message = new ChatMessage2();
                        message.id = Helpers.builderOf("IN_").append(user.uid).append("_").append(System.currentTimeMillis()).toString();
                        message.uid = user.uid;
                        message.name = user.name;
                        message.sex = user.sex;
                        message.photo = user.photo;
                        message.level = user.level;
                        message.lTime = String.valueOf(user.onlineTime);
                        message.dataType = "IN";
                        messageList.add(message);
                    }
                }
            }
        }
    };

    // O_UPDATE
    public BroadcastReceiver userUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            String logString = "private BroadcastReceiver O_INSERT = new BroadcastReceiver() {:DATA:"+B_DATA;
            UserInfo user = (UserInfo) B_DATA.getSerializable("DATA");
            // Same room check as O_INSERT. Unlike insert, it adds no entry record and no chat
            // line; while logged in and in zoom mode 0 or 1 it only refreshes the user menu when
            // that menu is open on this same user.
            if ( user.followCount != chatNu) return;
            if (AppModel.play.mainGo.equalsIgnoreCase("1")){
                if (playMain.selectedTab == 0) {
                    chatShow.upsertViewer(user);
                }
            }
            viewShowBar.setupTitles();
            multiView.loadUsers();
            paidList.updateMember(user);
            userList.addOrUpdateItem(user);
            if (room.rtmpServer.loggedIn == 1) {
                if (room.zoomState == 0 || room.zoomState == 1) {
                        // refresh the open user menu when it shows this user
                        if (userMenu.state.equalsIgnoreCase("1")) {
                            if (user.uid.equalsIgnoreCase(userMenu.uid)) {
                                // cam is passed as a string and aTitle and aMemo fill the title
                                // and memo slots, in the order the menu handler uses.
                                userMenu.setData(user.uid, user.name, user.sex, user.photo, user.aTitle, user.aMemo, String.valueOf(user.cam), user.onlineTime, user.level, user.cLevel);
                            }
                        }
                }


            }

        }
    };

    // O_DEL
    public BroadcastReceiver userDeleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            String logString = "private BroadcastReceiver O_DEL = new BroadcastReceiver() {:DATA:"+B_DATA;
            UserInfo user = (UserInfo) B_DATA.getSerializable("DATA");
            // Same room check through followCount as O_INSERT.
            if ( user.followCount != chatNu) return;

            if (AppModel.play.mainGo.equalsIgnoreCase("1")){
                if (playMain.selectedTab == 0) {
                    chatShow.removeViewer(user.uid, user.name);
                }
            }

            paidList.removeMember(user.uid, user.name);
            userList.removeItem(user.uid, user.name);
            // When the leaving user was the gift target, every playGiftTo* field is cleared, so
            // the room holds no gift target for a user who left.
            if (room.playGiftToUid.equalsIgnoreCase(user.uid)) {
                room.playGiftToUid = "";
                room.playGiftToUidType = "";
                room.playGiftToName = "";
                room.playGiftToSex = "";
                room.playGiftToSexType = "";
                room.playGiftToLevel = 0;
                room.playGiftToClevel = 0;
                room.playGiftToPhoto = "";
            }

            // When the leaving user was the say target, every to* and target field is cleared and
            // the label returns to its default text.
            if (room.toUid.equalsIgnoreCase(user.uid)) {
                room.toUid = "";
                room.toUidType = "";
                room.toName = "";
                room.toSex = "";
                room.targetSexType = "";
                room.targetLevel = 0;
                room.targetCLevel = 0;
                room.targetPhoto = "";
                sayBar.targetLabel.setText("\u5c0d\u5927\u5bb6\u8aaa");
            }

            int ROT = room.rtmpServer.loggedIn;
            // Unlike O_INSERT, the leave record and OUT line need only zoom mode 0 or 1, not a
            // logged-in server. The id is OUT_, the uid and the milliseconds, built the same way
            // as the IN id.
            if (room.zoomState==0 || room.zoomState==1) {
                entryNotice.addRecord(user);
                if (AppModel.play.chatInout == 1 ) {
                    ChatMessage2 message = new ChatMessage2();
                    message.id = Helpers.builderOf("OUT_").append(user.uid).append("_").append(System.currentTimeMillis()).toString();
                    message.uid = user.uid;
                    message.name = user.name;
                    message.sex = user.sex;
                    message.photo = user.photo;
                    message.level = user.level;
                    message.lTime = String.valueOf(user.onlineTime);
                    message.dataType = "OUT";
                    messageList.add(message);
                }
            }

            // Titles and multi-window users are refreshed last, after both lists have dropped the
            // user.
            viewShowBar.setupTitles();
            multiView.loadUsers();
        }
    };

    // FCS_CHAT3_CHECK_ONLINE_OK
    public BroadcastReceiver checkOnlineReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            // Registered and filtered like the others but takes no further action.
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
        }
    };

    // FCS_CHAT3_UID_LOGON_OK
    public BroadcastReceiver logonOkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            Helpers.concat("private BroadcastReceiver FCS_CHAT3_UID_LOGON_OK = new BroadcastReceiver() {:DATA:", B_DATA);
            // micStat 250 or more refreshes the admin panel, if one exists; refreshChat runs for
            // any micStat.
            if (room.rtmpServer.micStat >= 250) {
                AdminPanel panel = app.adminPanel;
                if (panel != null ) panel.refresh();
            }
            app.rooms.refreshChat(chatNu);
        }
    };

    // FCS_CHAT3_UID_LOGON_ERR
    public BroadcastReceiver logonErrReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            String logString = "private BroadcastReceiver FCS_CHAT3_UID_LOGON_ERR = new BroadcastReceiver() {:DATA:"+B_DATA;
            // Each known STAT code picks a fixed toast; STAT is compared against the codes in
            // order, and anything unmatched gets the general message. Without STAT no toast is
            // shown.
            if (B_DATA.containsKey("STAT") && B_DATA.containsKey("STAT")) {
                String msg;
                if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_CONNECT_ID")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u9023\u7dda\u5931\u6557\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_AID")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u5305\u5ec2\u7de8\u865f\u932f\u8aa4\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_NAME")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u7db2\u540d\u932f\u8aa4\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_KNAME") ||
                        B_DATA.getString("STAT").equalsIgnoreCase("ERR_KUID") ||
                        B_DATA.getString("STAT").equalsIgnoreCase("ERR_KIP")
                ) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u88ab\u7981\u6b62\u50b3\u9001\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_LEVEL")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u6703\u54e1\u624d\u80fd\u50b3\u9001\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_TONAME")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u5c0d\u50cf\u96e2\u7dda\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_RE")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u8a0a\u606f\u91cd\u8986\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_S1")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u6bcf1\u79d2\u4e0d\u53ef\u8d85\u904e1\u5247\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_S3")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u6bcf3\u79d2\u4e0d\u53ef\u8d85\u904e3\u5247\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_S10")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u6bcf10\u79d2\u4e0d\u53ef\u8d85\u904e5\u5247\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_S30")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u6bcf30\u79d2\u4e0d\u53ef\u8d85\u904e10\u5247\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_S60")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u6bcf60\u79d2\u4e0d\u53ef\u8d85\u904e15\u5247\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_SYS")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u7cfb\u7d71\u7570\u5e38\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_SAY")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u8acb\u8f38\u5165\u767c\u8a00\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR") ||
                        B_DATA.getString("ERR").equalsIgnoreCase("ERR")) {
                    msg = "\u9001\u79ae\u5931\u6557 : \u7cfb\u7d71\u932f\u8aa4\uff01";
                } else {
                    msg="\u7cfb\u7d71\u932f\u8aa4\uff01\u8acb\u7a0d\u5019\u5617\u8a66\uff01";
                }
                if (!msg.equalsIgnoreCase("")) {
                    app.showToast(msg, 0);
                }
            }
        }
    };

    // FCS_CHAT3_SAY_OK
    public BroadcastReceiver sayOkReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {

            ChatMessage2 message = (ChatMessage2) intent.getExtras().getSerializable("DATA");
            // The payload carries its own chatNumber; messages for other rooms are dropped before
            // any change.
            if (message.chatNumber != chatNu) return;
            // non-gift messages lose their target data (LA: unless the member sent it, LU: always)
            if (message.dataType.indexOf("GIFT") < 0 && (AppModel.play.loginType.equalsIgnoreCase("LA")
                    ? !message.uid.equalsIgnoreCase(AppModel.member.uid) : AppModel.play.loginType.equalsIgnoreCase("LU"))) {
                // Example with loginType "LA" and member uid 7: a message without GIFT in its
                // dataType from uid 7 keeps its target, one from uid 8 loses it. With "LU" every
                // such message loses it; other login types clear nothing.
                message.toUid = "";
                message.toName = "";
                message.toPhoto = "";
                message.toSex = "";
            }
            for (int i1 = 0; i1 < 1; i1++) {
                messageList.add(message);
            }
        }
    };

    // FCS_CHAT3_SAY_ERR
    public BroadcastReceiver sayErrReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            String logString = "private BroadcastReceiver FCS_CHAT3_SAY_ERR = new BroadcastReceiver() {:DATA:"+B_DATA;
            // Same codes and order as the logon error receiver; only the text of the ERR branch
            // differs.
            if ( B_DATA.containsKey("STAT")) {

                String msg;
                if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_CONNECT_ID")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u9023\u7dda\u5931\u6557\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_AID")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u5305\u5ec2\u7de8\u865f\u932f\u8aa4\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_NAME")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u7db2\u540d\u932f\u8aa4\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_KNAME") ||
                        B_DATA.getString("STAT").equalsIgnoreCase("ERR_KUID") ||
                        B_DATA.getString("STAT").equalsIgnoreCase("ERR_KIP")
                        ) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u88ab\u7981\u6b62\u50b3\u9001\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_LEVEL")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u6703\u54e1\u624d\u80fd\u50b3\u9001\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_TONAME")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u5c0d\u50cf\u96e2\u7dda\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_RE")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u8a0a\u606f\u91cd\u8986\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_S1")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u6bcf1\u79d2\u4e0d\u53ef\u8d85\u904e1\u5247\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_S3")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u6bcf3\u79d2\u4e0d\u53ef\u8d85\u904e3\u5247\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_S10")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u6bcf10\u79d2\u4e0d\u53ef\u8d85\u904e5\u5247\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_S30")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u6bcf30\u79d2\u4e0d\u53ef\u8d85\u904e10\u5247\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_S60")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u6bcf60\u79d2\u4e0d\u53ef\u8d85\u904e15\u5247\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_SYS")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u7cfb\u7d71\u7570\u5e38\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_SAY")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557~\u8acb\u8f38\u5165\u767c\u8a00\u8a0a\u606f\uff01";
                } else if (B_DATA.getString("STAT").equalsIgnoreCase("ERR") ||
                        B_DATA.getString("ERR").equalsIgnoreCase("ERR")) {
                    msg = "\u8a0a\u606f\u50b3\u9001\u5931\u6557 : \u7cfb\u7d71\u932f\u8aa4\uff01";
                } else {
                    msg="\u7cfb\u7d71\u932f\u8aa4\uff01\u8acb\u7a0d\u5019\u5617\u8a66\uff01";
                }
                if (!msg.equalsIgnoreCase("")) {
                    app.showToast(msg, 0);
                }
            }
        }
    };

    // AC_UPDATE
    public BroadcastReceiver acUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls refreshPoints on the gift panel; giftShow is created in initViews, so the null
            // check matters only before that.
            if (giftShow != null ) giftShow.refreshPoints();
        }
    };

    // FCS_CHAT3_GIFT_UPDATE
    public BroadcastReceiver giftUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A record counts as a duplicate when a listed one has the same uid, much1 and sdate;
            // then it is neither listed nor animated. For example uid 5 with much1 10 at the same
            // sdate twice shows once, while much1 20 at that sdate is new.
            boolean insertOK = true;
            UserEntry record = (UserEntry) intent.getExtras().getSerializable("DATA");
            if (record.chatNu != chatNu) return;
            viewShowBar.setupTitles();
            GiftRecordPanel list = giftRecordList;
            for (int i = 0; i< list.records.size(); i++ ) {
                if (list.records.get(i).uid.equalsIgnoreCase(record.uid) &&
                        list.records.get(i).much1==record.much1 &&
                        list.records.get(i).sdate.equalsIgnoreCase(record.sdate)
                        ){
                    insertOK = false;
                    break;
                }
            }
            if (insertOK) {
                // New records go to index 0, so the list stays newest first; the adapter is
                // notified before the gift movie plays.
                list.records.add(0, record);
                list.adapter.notifyDataSetChanged();
                movieGift.show(record);
            }
        }
    };

    // FCS_CHAT3_GIFT_SENT_OK
    public BroadcastReceiver giftSentOkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Same refresh as AC_UPDATE after a gift was accepted.
            if (giftShow != null ) giftShow.refreshPoints();
        }
    };

    // FCS_CHAT3_GIFT_SENT_ERR
    public BroadcastReceiver giftSentErrReceiver = new BroadcastReceiver() {
        @Override

        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;

            // Several branches match on either STAT or the ERR extra, so once STAT fails a
            // branch's first test, ERR is read as well.
            if (B_DATA.containsKey("STAT")) {
                String msg;
                if (B_DATA.getString("STAT").equalsIgnoreCase("ERR_AC") ||
                        B_DATA.getString("ERR").equalsIgnoreCase("ERR_AC") ||
                        B_DATA.getString("STAT").equalsIgnoreCase("AC") ||
                        B_DATA.getString("ERR").equalsIgnoreCase("AC")
                        ) {
                    msg = "\u9001\u79ae\u5931\u6557 : \u9ede\u6578\u4e0d\u8db3\uff01";
                } else if
                (B_DATA.getString("STAT").equalsIgnoreCase("NETWORK")) {
                    msg="\u7db2\u8def\u72c0\u614b\u7570\u5e38\uff01";

                } else if
                (B_DATA.getString("STAT").equalsIgnoreCase("ERR_PASSWORD")) {
                    msg = "\u9001\u79ae\u5931\u6557 : \u6703\u54e1\u5e33\u865f\u5bc6\u78bc\u932f\u8aa4\u8acb\u91cd\u65b0\u767b\u5165";
                } else if
                (B_DATA.getString("STAT").equalsIgnoreCase("ERR_RESEND")) {
                    msg = "\u9001\u79ae\u5931\u6557 : \u6bcf3\u5206\u9418\u53ea\u80fd\u9001\u4e00\u6b21\u79ae\u7269";
                } else if
                (B_DATA.getString("STAT").equalsIgnoreCase("RESEND")) {
                    msg = "\u9001\u79ae\u5931\u6557 : \u6bcf1\u79d2\u9418\u53ea\u80fd\u9001\u4e00\u6b21\u79ae\u7269";
                } else if
                (B_DATA.getString("STAT").equalsIgnoreCase("ERR_AID") ||
                        B_DATA.getString("ERR").equalsIgnoreCase("ERR_AID")) {
                    msg = "\u9001\u79ae\u5931\u6557 : \u4e3b\u64ad\u4e0d\u5728\u7dda\uff01";
                } else if
                (B_DATA.getString("STAT").equalsIgnoreCase("ERR") ||
                        B_DATA.getString("ERR").equalsIgnoreCase("ERR")) {
                    msg = "\u9001\u79ae\u5931\u6557 : \u7cfb\u7d71\u932f\u8aa4\uff01";
                } else {
                    msg = "\u7cfb\u7d71\u932f\u8aa4\uff01\u8acb\u7a0d\u5019\u5617\u8a66\uff01";
                }
                if (!msg.equalsIgnoreCase("")) {
                    app.showToast(msg, 0);
                }

            }

            // Independent of STAT: a KID extra sets state -1 on the message list entry with that
            // key.
            if (B_DATA.containsKey("KID")) {
                String KID = B_DATA.getString("KID");
                messageList.setState(KID, -1);
            }

        }
    };

    // U_PLAY_GIFT_SHOW_LIST_CLICK
    public BroadcastReceiver giftShowListClickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            Helpers.concat("private BroadcastReceiver U_PLAY_GIFT_SHOW_LIST_CLICK = new BroadcastReceiver() {:DATA:", B_DATA);
            // A paused view, a missing CODE or an empty CODE all set giftListStat to false and
            // stop; a valid CODE changes nothing further here.
            if (paused || !B_DATA.containsKey("CODE")) {
                AppModel.play.giftListStat = false;
                return;
            }
            if (B_DATA.getString("CODE").equalsIgnoreCase("")) {
                AppModel.play.giftListStat = false;
                return;
            }
            String log = ":ID:"+B_DATA.getString("ID")+":ROOM.PLAY_GIFT_TO_UID:"+room.playGiftToUid+":ROOM.PLAY_GIFT_TO_NAME:"+room.playGiftToName;
        }
    };


    // U_PLAY_STICK_SHOW_LIST_CLICK
    public BroadcastReceiver stickShowListClickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            Helpers.concat("private BroadcastReceiver BACK_ACTION = new BroadcastReceiver() {:DATA:", B_DATA);
            // The same cancel rule hides the sticker detail and clears the shared paused flag. A
            // valid click shows the sticker's ID, CODE, PHOTO, TITLE, MEMO and MUCH, sets paused
            // to true and has app.rooms open the sticker panel for this room.
            if (paused || !B_DATA.containsKey("CODE")) {
                AppModel.play.paused = false;
                stickShowData.setVisibility(View.INVISIBLE);
                return;
            }

            if (B_DATA.getString("CODE").equalsIgnoreCase("")) {
                AppModel.play.paused = false;
                stickShowData.setVisibility(View.INVISIBLE);
                return;
            }
            String log = ":ID:"+B_DATA.getString("ID");
            stickShowData.show(B_DATA.getString("ID"), B_DATA.getString("CODE"), B_DATA.getString("PHOTO"),
                    B_DATA.getString("TITLE"), B_DATA.getString("MEMO"), B_DATA.getString("MUCH"));
            AppModel.play.paused = true;
            app.rooms.openStickShow(chatNu);

        }
    };

    // U_PLAY_TOP_TOOL_OPEN_ACTION
    public BroadcastReceiver topToolOpenReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle B_DATA = intent.getExtras();
            if (B_DATA.containsKey("CHATNU") && B_DATA.getInt("CHATNU") != chatNu) return;
            Helpers.concat("private BroadcastReceiver U_PLAY_TOP_TOOL_OPEN_ACTION = new BroadcastReceiver() {:DATA:", B_DATA);
            // Runs the same panel closing as MAIN_GO_ACTION with mainGo "1", without opening
            // playMain.
            openTopTool(B_DATA);
        }
    };

    // SET_CHAT_MODE
    public BroadcastReceiver chatModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context1, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras.containsKey("CHATNU") && extras.getInt("CHATNU") != chatNu) {
                Helpers.builderOf("private BroadcastReceiver SET_CHAT_MODE = new BroadcastReceiver() {    return:CHATNU:").append(chatNu).toString();
                return;
            }

            // The room is fetched again from app.rooms rather than taken from the field, and a
            // missing room ends the handler.
            room = app.rooms.getRoom(chatNu);

            if (room==null) return;
            // An empty chatMode defaults to "PC" and is written back to the server object.
            if (room.rtmpServer.chatMode.equalsIgnoreCase("")) {
                room.rtmpServer.chatMode = "PC";
            }

            String log = "private BroadcastReceiver SET_CHAT_MODE = new BroadcastReceiver() {:DATA:"+extras;
            String log_A = ":A0:ROOM.ORIENT_STAT:"+room.orientStat+"\tROOM.ZOON_STAT:"+room.zoomState;

            // Only a room at zoom mode -1, the value stopPlay leaves, gets a new mode: "PC" gives
            // 0, any other chatMode 1, and the top menu buttons are updated. A room already at 0
            // or 1 keeps its mode. For example chatMode "" becomes "PC" and zoom 0.
            if (room.zoomState == -1) {
                if (room.rtmpServer.chatMode.equalsIgnoreCase("PC")) {
                    String log_B;
                    if (room.orientStat == 1) {
                        log_B = ":A1:ROOM.ZOON_STAT=0;" + room.zoomState;
                    } else {
                        log_B = ":A2:ROOM.ZOON_STAT=0;" + room.zoomState;
                    }
                    room.zoomState = 0;
                } else {
                    room.zoomState = 1;
                }
                topMenu.updateButtons();
            }

            Helpers.builderOf(":A1:ROOM.ORIENT_STAT:").append(room.orientStat).append("\tROOM.ZOON_STAT:")
                    .append(room.zoomState).toString();
            // resize, the title bar setup and the multi-window users run on every SET_CHAT_MODE,
            // whether the mode changed or not.
            room.resize();

            viewShowBar.setup();
            multiView.loadUsers();
        }
    };


    // SET_CHAT_STAT
    public BroadcastReceiver chatStatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras.containsKey("CHATNU") && extras.getInt("CHATNU") != chatNu) return;
            // The room and a non-null STAT are both required; without either there is no dialog
            // and no toast.
            room = app.rooms.getRoom(chatNu);
            if (room==null) return;
            String str2 = ":CHAT_STAT:";
            if (!extras.containsKey("STAT")) return;
            String STAT = extras.getString("STAT");
            if (STAT == null) return;
            // -777 first broadcasts DISCONNECT_ACTION, then shows a one-item dialog whose item
            // only dismisses it.
            if (STAT.equalsIgnoreCase("-777")) {
                Intent intent_Ds = Helpers.intentOf("DISCONNECT_ACTION", "STAT", "", "ERR", "");
                Helpers.sendLocal(app, intent_Ds);

                AlertDialog alert;
                String[] SOURCE_TOP = {
                        "\u78ba\u5b9a"
                };
                alert = new AlertDialog.Builder(app.mainActivity)
                        .setTitle("\u7cfb\u7d71\u63d0\u9192")
                        .setMessage("\u4e3b\u64ad\u5c01\u9396\u4f60\u9032\u5165\u5305\u5ec2\u7cfb\u7d71\u81ea\u52d5\u767b\u51fa")
                        .setItems(SOURCE_TOP, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();

                alert.setOnShowListener(new  DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                    }
                });
                alert.setCanceledOnTouchOutside(true);
                // Showing a dialog on a finishing activity can fail with a bad window token, so it
                // is skipped then; the status toast at the end still runs.
                if (!app.mainActivity.isFinishing()) {
                    alert.show();
                }


            } else if (STAT.equalsIgnoreCase("-10") || STAT.equalsIgnoreCase("106") || STAT.equalsIgnoreCase("107")) {
                // only the status text below
            } else if (STAT.equalsIgnoreCase("206")) {

                // 206 and 207 build the same two-item dialog with different messages; item 0 sends
                // BUY_ACTION with STAT BUY, and either item dismisses.
                final String[] SOURCE_TOP = {
                        "\u8cfc\u8cb7\u9ede\u6578",
                        "\u53d6\u6d88"
                };
                AlertDialog alert = new AlertDialog.Builder(app.mainActivity)
                        .setTitle("\u7cfb\u7d71\u63d0\u9192")
                        .setMessage("\u60a8\u7684\u9ede\u6578\u4e0d\u8db3\u7121\u6cd5\u548c\u4e3b\u64ad\u4e00\u5c0d\u591a\u8996\u8a0a")
                        .setItems(SOURCE_TOP, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent intent_s = Helpers.intentOf("BUY_ACTION","STAT","BUY","ERR","");
                                    Helpers.sendLocal(app, intent_s);
                                }
                                dialog.dismiss();
                            }
                        })
                        .create();

                alert.setOnShowListener(new  DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                    }
                });
                alert.setCanceledOnTouchOutside(true);
                if (!app.mainActivity.isFinishing()) {
                    alert.show();
                }



            } else if (STAT.equalsIgnoreCase("207")) {

                final String[] SOURCE_TOP = {
                        "\u8cfc\u8cb7\u9ede\u6578",
                        "\u53d6\u6d88"
                };
                AlertDialog alert = new AlertDialog.Builder(app.mainActivity)
                        .setTitle("\u7cfb\u7d71\u63d0\u9192")
                        .setMessage("\u60a8\u7684\u9ede\u6578\u4e0d\u8db3\u7121\u6cd5\u548c\u4e3b\u64ad\u4e00\u5c0d\u4e00\u8996\u8a0a")
                        .setItems(SOURCE_TOP, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent intent_s = Helpers.intentOf("BUY_ACTION","STAT","BUY","ERR","");
                                    Helpers.sendLocal(app, intent_s);
                                }
                                dialog.dismiss();
                            }
                        })
                        .create();

                alert.setOnShowListener(new  DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                    }
                });
                alert.setCanceledOnTouchOutside(true);
                if (!app.mainActivity.isFinishing()) {
                    alert.show();
                }

            }
            // Every STAT, dialog or not, also goes through AppModel.statusMessage; an empty result
            // shows no toast.
            String ERR = AppModel.statusMessage(STAT);
            String logString = str2+ERR;
            if (!ERR.equalsIgnoreCase("")) {
                app.showToast(ERR, 0);
            }
        }
    };

    public boolean closing = false;

    /**
     * All three constructors set app and build the views; none binds a room, so setChatNu must
     * follow before startPlay does anything.
     */
    public U_PLAY(Context context) {
        super(context);
        app = (APP) APP.instance;
        initViews();
    }

    public U_PLAY(Context context, AttributeSet attrs) {
        super(context, attrs);
        app = (APP) APP.instance;
        initViews();
    }

    public U_PLAY(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        app = (APP) APP.instance;
        initViews();
    }

    /**
     * Ends the playing session. It returns at once unless openStat is 1 and a room is bound, so a
     * second call does nothing. It removes the 28 receivers, clears the room's target and gift
     * fields and the shared flags, stops the rtmp server, and stops or unhooks every part.
     */
    public void stopPlay() {
        if (openStat!=1) return;
        if (room==null) return;
        // openStat moves to 0 before any teardown, so a stopPlay reached again during it returns
        // at the first check.
        openStat = 0;
        room.zoomState = -1;

        // drop every receiver registered in startPlay()
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(
        Helpers.unregisterFor(LocalBroadcastManager.getInstance(getContext()), websocketOpenedReceiver, this),
                websocketClosedReceiver, this),
                alertReceiver, this),
                resetReceiver, this),
                chatModeReceiver, this),
                chatStatReceiver, this),
                toNameReceiver, this),
                userInsertReceiver, this),
                userUpdateReceiver, this),
                userDeleteReceiver, this),
                checkOnlineReceiver, this),
                logonOkReceiver, this),
                logonErrReceiver, this),
                sayOkReceiver, this),
                sayErrReceiver, this),
                acUpdateReceiver, this),
                giftUpdateReceiver, this),
                giftSentOkReceiver, this),
                giftSentErrReceiver, this),
                lastActionReceiver, this),
                sendReceiver, this),
                showMenuReceiver, this),
                mainGoReceiver, this),
                giftShowListClickReceiver, this),
                stickShowListClickReceiver, this),
                topToolOpenReceiver, this),
                goodOkReceiver, this).unregisterReceiver(reportOkReceiver);

        // With the receivers gone, the room's say target, gift choice and gift target are cleared,
        // the same fields setChatNu resets.
        room.toUid = "";
        room.toUidType = "";
        room.toName = "";
        room.toSex = "";
        room.targetSexType = "";
        room.targetPhoto = "";
        room.targetLevel = 0;
        room.targetCLevel = 0;
        room.toStat = "";
        room.toLtime = 0;
        room.autoTo = "0";

        // scale 0.0, state 1 and publicMode "0" are also the values setChatNu writes.
        room.giftId = "";
        room.giftName = "";
        room.giftCode = "";
        room.scale = 0.0;
        room.state = 1;
        room.publicMode = "0";

        room.playGiftToUid = "";
        room.playGiftToUidType = "";
        room.playGiftToName = "";
        room.playGiftToSex = "";
        room.playGiftToSexType = "";
        room.playGiftToLevel = 0;
        room.playGiftToClevel = 0;
        room.playGiftToPhoto = "";


        // The AppModel.play flags are static and shared by every instance, so stopping one room
        // clears them for all rooms.
        AppModel.play.guardTag = "0";
        AppModel.play.visible = false;
        AppModel.play.giftListStat = false;
        AppModel.play.hidden = false;
        AppModel.play.menuOpen = false;
        AppModel.play.paused = false;

        app.rooms.getRoom(chatNu).rtmpServer.stop();

        // The reset receiver sets lastAction back to "PLAY" after restarting.
        AppModel.play.lastAction = "STOP";

        // From here each part is stopped or has its listeners removed, so the stopped view ignores
        // touches until startPlay binds them again.
        playTop.stop();

        GroupItemView bar = viewShowBar;
        bar.setOnClickListener(null);
        bar.addButton.setOnClickListener(null);
        bar.onlineButton.setOnClickListener(null);
        bar.moreLayout.setVisibility(View.INVISIBLE);
        // As in toNameReceiver, Glide is not called for a destroyed activity; otherwise an empty
        // string is loaded into the avatar view in place of the old photo.
        if (!bar.app.mainActivity.isDestroyed()) {
            Glide.with(bar.getContext()).load("").into(bar.avatarView);
        }
        bar.photoUrl = "";
        bar.titleText.setText("");
        bar.subtitleText.setText("");
        // startPlay registers this receiver for A_SHOW_OK, so each start and stop pair adds and
        // drops it once.
        LocalBroadcastManager.getInstance(bar.getContext()).unregisterReceiver(bar.refreshReceiver);

        giftRecordList.stop();
        entryNotice.stop();
        playMain.stop();
        chatShow.stop();

        ChatInputBar say = sayBar;
        say.emojiButton.setOnTouchListener(null);
        say.giftButton.setOnTouchListener(null);
        say.keyboardButton.setOnTouchListener(null);
        say.messageInput.setOnFocusChangeListener(null);
        say.messageInput.setOnEditorActionListener(null);
        say.targetLabel.setOnTouchListener(null);
        // The label and the room's say target get the same defaults startPlay writes.
        say.targetLabel.setText("\u5c0d\u5927\u5bb6\u8aaa");
        say.targetLabel.setTextColor(-7829368);
        say.room.toUid = "";
        say.room.toUidType = "";
        say.room.toName = "";
        say.clearButton.setOnTouchListener(null);
        say.targetBar.setVisibility(View.INVISIBLE);
        say.sendButton.setOnTouchListener(null);
        say.publicButton.setOnTouchListener(null);
        say.privateButton.setOnTouchListener(null);
        say.room.autoTo = "0";

        privateViewer.stop();
        topMenu.stopTimer();
        topMenu.setVisibility(View.INVISIBLE);

        GiftPanel gift = giftShow;
        // The gift panel's two receivers and the number panel's receiver are dropped here;
        // startPlay registers all three again.
        LocalBroadcastManager.getInstance(gift.getContext()).unregisterReceiver(gift.giftNuReceiver);
        LocalBroadcastManager.getInstance(gift.getContext()).unregisterReceiver(gift.giftList.giftListReceiver);

        GiftPanel2 number = giftNumber;
        UserListAdapter adapter = number.nuAdapter;
        // The number adapter's room id and chat number are blanked and the adapter is notified, as
        // startPlay also blanks them.
        adapter.roomId = "";
        adapter.chatNumber = "";
        adapter.notifyDataSetChanged();
        LocalBroadcastManager.getInstance(number.getContext()).unregisterReceiver(number.nuListReceiver);

        stick.stop();
        stickShowData.stop();
        userMenu.unbindListeners();
        backupShow.stop();
        // The message list is emptied and then hidden.
        messageList.clear();

        messageList.setVisibility(View.INVISIBLE);


        sayBar.setVisibility(View.INVISIBLE);
        privateViewer.setVisibility(View.INVISIBLE);

        giftShow.hide();
        stick.clear();

        userList.reset();
        topChart.stop();
        movieIn.stop();
        movieGift.stop();


        MemberListPanel list = paidList;

        // The paid list is emptied before its title is rebuilt, so the count in parentheses reads
        // 0; AppModel.play.mode 1 selects one of the two title texts.
        list.members.clear();
        list.adapter.notifyDataSetChanged();
        switch (AppModel.play.mode) {
            case 1:
                list.titleText.setText("\u4ed8\u8d39\u540d\u5355(" +list.members.size() +")");
                break;
            default:
                list.titleText.setText("\u4ed8\u8cbb\u540d\u55ae(" +list.members.size() +")");
                break;
        }
        // Dropped here; startPlay registers it again for FCS_CHAT3_STOP.
        LocalBroadcastManager.getInstance(list.getContext()).unregisterReceiver(list.refreshReceiver);


        // close the open panels first
        if (AppModel.play.sayInputOpen ||
                AppModel.play.menuOpen ||
                AppModel.play.visible
            ) {
            // The ROOT_CLICK carries this CHATNU and STAT "0", like the one showMenuReceiver
            // sends; the background colour is set the same way in both branches.
            Bundle bundle = new Bundle();
            bundle.putInt("CHATNU",chatNu);
            bundle.putString("STAT","0");
            Intent intentg = Helpers.intentWithExtras("ROOT_CLICK", bundle);
            Helpers.sendLocal(app, intentg);
            room.setBackgroundColor(0x111111);


        } else {
            room.setBackgroundColor(0x111111);
        }
    }


/**
 * Starts a session for the bound room. It returns while chatNu is -1 or while already playing, and
 * sets openStat to 1 before anything else. It registers the receivers, resets the shared flags,
 * binds the listeners stopPlay removed, starts the parts, fills the paid list and refreshes the
 * chat.
 */
public void startPlay() {
    if (chatNu==-1) return;
    if (openStat==1) return;

        openStat = 1;
        // The calls nest: the innermost registerFor pairs FCS_CHAT3_WEBSOCKET_OPENED with
        // websocketOpenedReceiver on this context's LocalBroadcastManager, each outer call pairs
        // the next action with the next receiver, and the outermost register pairs UID_REPORT_OK
        // with reportOkReceiver. Actions read outermost first while receivers read innermost
        // first, so an added receiver needs a wrapper and a closing argument at the same depth,
        // plus a matching step in stopPlay's chain.
        Helpers.register("UID_REPORT_OK",
        Helpers.registerFor("UID_A_GOOD_OK",
        Helpers.registerFor("U_PLAY_TOP_TOOL_OPEN_ACTION",
        Helpers.registerFor("U_PLAY_STICK_SHOW_LIST_CLICK",
        Helpers.registerFor("U_PLAY_GIFT_SHOW_LIST_CLICK",
        Helpers.registerFor("MAIN_GO_ACTION",
        Helpers.registerFor("O_SHOW_MENU_ACTION",
        Helpers.registerFor("SEND_ACTION",
        Helpers.registerFor("U_PLAY_LAST_ACTION",
        Helpers.registerFor("FCS_CHAT3_GIFT_SENT_ERR",
        Helpers.registerFor("FCS_CHAT3_GIFT_SENT_OK",
        Helpers.registerFor("FCS_CHAT3_GIFT_UPDATE",
        Helpers.registerFor("AC_UPDATE",
        Helpers.registerFor("FCS_CHAT3_SAY_ERR",
        Helpers.registerFor("FCS_CHAT3_SAY_OK",
        Helpers.registerFor("FCS_CHAT3_UID_LOGON_ERR",
        Helpers.registerFor("FCS_CHAT3_UID_LOGON_OK",
        Helpers.registerFor("FCS_CHAT3_CHECK_ONLINE_OK",
        Helpers.registerFor("O_DEL",
        Helpers.registerFor("O_UPDATE",
        Helpers.registerFor("O_INSERT",
        Helpers.registerFor("TONAME_ACTION",
        Helpers.registerFor("SET_CHAT_STAT",
        Helpers.registerFor("SET_CHAT_MODE",
        Helpers.registerFor("U_PLAY_RESET",
        Helpers.registerFor("U_PLAY_ALERT_ACTION",
        Helpers.registerFor("FCS_CHAT3_WEBSOCKET_CLOSED",
        Helpers.registerFor("FCS_CHAT3_WEBSOCKET_OPENED", LocalBroadcastManager.getInstance(getContext()), websocketOpenedReceiver, this),
                websocketClosedReceiver, this), alertReceiver, this), resetReceiver, this), chatModeReceiver, this),
                chatStatReceiver, this), toNameReceiver, this), userInsertReceiver, this), userUpdateReceiver, this),
                userDeleteReceiver, this), checkOnlineReceiver, this), logonOkReceiver, this), logonErrReceiver, this),
                sayOkReceiver, this), sayErrReceiver, this), acUpdateReceiver, this), giftUpdateReceiver, this),
                giftSentOkReceiver, this), giftSentErrReceiver, this), lastActionReceiver, this), sendReceiver, this),
                showMenuReceiver, this), mainGoReceiver, this), giftShowListClickReceiver, this),
                stickShowListClickReceiver, this), topToolOpenReceiver, this), goodOkReceiver, this), reportOkReceiver);

        // The shared flags get their starting values; with mainGo "0", playMain stays closed until
        // MAIN_GO_ACTION arrives with mainGo "1".
        AppModel.play.sayInputOpen = false;
        AppModel.play.fansTag = "1";
        AppModel.play.toNameStat = "1";
        AppModel.play.mainGo = "0";
        AppModel.play.guardTag = "0";
        AppModel.play.visible = false;
        AppModel.play.giftListStat = false;
        AppModel.play.hidden = false;
        AppModel.play.menuOpen = false;
        AppModel.play.paused = false;

        AppModel.play.playCount = 10;
        userMenu.bindListeners();
        backupShow.start();
        messageList.start();

        playTop.start();

        PlayTopMenu menu = topMenu;
        // The top menu's layout was inflated once, when topMenu was built.
        menu.setBackgroundColor(0);
        menu.startTimer();

        GroupItemView bar = viewShowBar;
        bar.setOnClickListener(bar.infoClickListener);
        bar.addButton.setOnClickListener(bar.addClickListener);
        bar.onlineButton.setOnClickListener(bar.onlineClickListener);
        bar.moreLayout.setVisibility(View.INVISIBLE);
        // Registered on the bar's own context; stopPlay drops it the same way.
        Helpers.register("A_SHOW_OK", LocalBroadcastManager.getInstance(bar.getContext()), bar.refreshReceiver);

        MultiWindowPanel multi = multiView;
        multi.setOnClickListener(multi.outsideClickListener);

        ZoomToolBar data = userDataView;
        // Each start installs new inner-class listeners on the zoom tool, replacing the previous
        // ones.
        data.zoomButton.setOnTouchListener(data.new ZoomTouchListener());
        data.setOnTouchListener(data.new RootClickListener());

        ChatInputBar say = sayBar;
        say.setOnClickListener(say.focusInputListener);
        say.targetLabel.setText("\u5c0d\u5927\u5bb6\u8aaa");
        say.targetLabel.setTextColor(-7829368);
        say.room.toUid = "";
        say.room.toUidType = "";
        say.room.toName = "";
        say.room.autoTo = "0";
        // Each say bar control gets a fresh listener; stopPlay sets every one of these touch,
        // focus and editor listeners back to null, so the bar reacts only between startPlay and
        // stopPlay.
        say.sendButton.setOnTouchListener(say.new SayTouchListener());
        say.publicButton.setOnTouchListener(say.new PublicTouchListener());
        say.privateButton.setOnTouchListener(say.new PrivateTouchListener());
        say.targetLabel.setOnTouchListener(say.new ConsumeTouchListener());
        say.clearButton.setOnTouchListener(say.new ClearTargetTouchListener());
        say.emojiButton.setOnTouchListener(say.new EmojiTouchListener());
        say.giftButton.setOnTouchListener(say.new GiftTouchListener());
        say.keyboardButton.setOnTouchListener(say.new KeyboardTouchListener());
        say.messageInput.setOnFocusChangeListener(new FocusHandler(say));
        say.messageInput.setOnEditorActionListener(new EnterKeyListener(say));
        // LA and LU logins hide the background image and the public and private buttons; LA also
        // hides the emoji button.
        if (AppModel.play.loginType.equalsIgnoreCase("LA") || AppModel.play.loginType.equalsIgnoreCase("LU")) {
            say.backgroundImage.setVisibility(View.INVISIBLE);
            say.publicButton.setVisibility(View.INVISIBLE);
            say.privateButton.setVisibility(View.INVISIBLE);
        }
        if (AppModel.play.loginType.equalsIgnoreCase("LA")) {
            say.emojiButton.setVisibility(View.INVISIBLE);
        }

        privateViewer.start();

        GiftRecordPanel records = giftRecordList;
        records.setOnClickListener(records.onBackClick);
        records.closeButton.setOnClickListener(records.onCloseClick);
        records.container.setOnClickListener(records.onEmptyClick);

        EntryRecordPanel notice = entryNotice;
        notice.setOnClickListener(notice.dismissListener);
        notice.closeButton.setOnClickListener(notice.closeListener);
        notice.container.setOnClickListener(notice.emptyListener);

        chatShow.start();
        playMain.start();

        GiftPanel gift = giftShow;
        Helpers.register("U_PLAY_GIFT_SHOW_NU_LIST_CLICK", LocalBroadcastManager.getInstance(gift.getContext()), gift.giftNuReceiver);
        // Every start selects GIFT_1_1 as the room's gift code before the tab buttons are updated.
        gift.room.giftCode = "GIFT_1_1";
        gift.updateTabButtons();
        GiftGridView controller = gift.giftList;
        // This receiver goes through the application context's manager while the others use a view
        // context; LocalBroadcastManager.getInstance keeps one instance per process, so stopPlay
        // can drop it through gift.getContext().
        Helpers.register("U_PLAY_GIFT_SHOW_LIST_CLICK", LocalBroadcastManager.getInstance(controller.app.getApplicationContext()), controller.giftListReceiver);
        // LU forces publicMode "1" and hides both mode buttons, so the choice cannot be changed.
        if (AppModel.play.loginType.equalsIgnoreCase("LU")) {
            gift.room.publicMode = "1";
            gift.publicButton.setVisibility(View.INVISIBLE);
            gift.privateButton.setVisibility(View.INVISIBLE);
        }

        GiftPanel2 number = giftNumber;
        UserListAdapter adapter = number.nuAdapter;
        adapter.roomId = "";
        adapter.chatNumber = "";
        Helpers.register("U_PLAY_GIFT_SHOW_NU_LIST_CLICK", LocalBroadcastManager.getInstance(number.getContext()), number.nuListReceiver);

        stick.start();
        stickShowData.start();
        menuPager.start();
        movieIn.start();
        movieGift.start();

        // fill the paid list with the paying users already in the room
        MemberListPanel list = paidList;
        for (int i1 = 0; i1 < list.app.rooms.getRoom(list.chatNo).rtmpServer.users.size(); i1++) {
            // Only users whose status is "1" are added; the room is looked up by list.chatNo,
            // which setChatNu sets to this room.
            if (list.app.rooms.getRoom(list.chatNo).rtmpServer.users.get(i1).status.equalsIgnoreCase("1")) {
                list.updateMember(list.app.rooms.getRoom(list.chatNo).rtmpServer.users.get(i1));
            }
        }
        // Registered directly for FCS_CHAT3_STOP, the receiver stopPlay unregisters.
        LocalBroadcastManager.getInstance(list.getContext()).registerReceiver(list.refreshReceiver, new IntentFilter("FCS_CHAT3_STOP"));

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(855664128);
        // Corner radius and stroke width are multiplied by APP.density, so they scale with the
        // screen density.
        drawable.setCornerRadius(APP.density * 8.0F);
        drawable.setStroke((int) (APP.density * 1.0F), -65281);
        paidList.setBackground(drawable);
        if (alert.getVisibility() == View.VISIBLE) {
            alert.setVisibility(View.INVISIBLE);
        }
        // refreshChat runs last, after every receiver and part is ready.
        app.rooms.refreshChat(chatNu);
}

    /**
     * Binds this view and every part to room nu and resets the room's target and gift fields. nu
     * must name a room in app.rooms, since the resets go through getRoom(chatNu) without a null
     * check. It neither starts nor stops playback.
     */
    public void setChatNu(int nu) {
        chatNu = nu;
        room = app.rooms.getRoom(chatNu);
        app.rooms.getRoom(chatNu).toUid = "";
        app.rooms.getRoom(chatNu).toUidType = "";
        app.rooms.getRoom(chatNu).toName = "";
        app.rooms.getRoom(chatNu).toSex = "";
        app.rooms.getRoom(chatNu).targetSexType = "";
        app.rooms.getRoom(chatNu).targetPhoto = "";
        app.rooms.getRoom(chatNu).targetLevel = 0;
        app.rooms.getRoom(chatNu).targetCLevel = 0;
        app.rooms.getRoom(chatNu).toStat = "";
        app.rooms.getRoom(chatNu).toLtime = 0;
        app.rooms.getRoom(chatNu).autoTo = "0";
        app.rooms.getRoom(chatNu).giftId = "";
        app.rooms.getRoom(chatNu).giftName = "";
        app.rooms.getRoom(chatNu).giftCode = "";
        app.rooms.getRoom(chatNu).scale = 0.0;
        app.rooms.getRoom(chatNu).state = 1;
        app.rooms.getRoom(chatNu).publicMode = "0";
        app.rooms.getRoom(chatNu).playGiftToUid = "";
        app.rooms.getRoom(chatNu).playGiftToUidType = "";
        app.rooms.getRoom(chatNu).playGiftToName = "";
        app.rooms.getRoom(chatNu).playGiftToSex = "";
        app.rooms.getRoom(chatNu).playGiftToSexType = "";
        app.rooms.getRoom(chatNu).playGiftToLevel = 0;
        app.rooms.getRoom(chatNu).playGiftToClevel = 0;
        app.rooms.getRoom(chatNu).playGiftToPhoto = "";
        // Each part then gets the number and, where it keeps one, its own room reference from
        // app.rooms.
        playTop.setChatNu(chatNu);
        menuPager.setChatNu(chatNu);
        GroupItemView bar = viewShowBar;
        bar.chatIndex = chatNu;
        bar.chatSession = bar.app.rooms.getRoom(bar.chatIndex);
        MultiWindowPanel multi = multiView;
        multi.chatNu = chatNu;
        multi.room = multi.app.rooms.getRoom(multi.chatNu);
        PlayTopMenu menu = topMenu;
        menu.chatId = chatNu;
        menu.room = menu.app.rooms.getRoom(menu.chatId);
        // The chained assignment gives userDataView.roomIndex and playMain the same number.
        int dataNu = userDataView.roomIndex = chatNu;
        playMain.setChatNu(dataNu);
        GiftRecordPanel records = giftRecordList;
        int recordNu = chatNu;
        records.chatNumber = recordNu;
        entryNotice.chatNu = recordNu;
        chatShow.setRoomIndex(recordNu);
        ChatInputBar say = sayBar;
        say.chatId = chatNu;
        say.room = say.app.rooms.getRoom(say.chatId);
        PrivateViewerView viewer = privateViewer;
        viewer.chatNu = chatNu;
        viewer.room = viewer.app.rooms.getRoom(viewer.chatNu);
        GiftPanel gift = giftShow;
        gift.chatNu = chatNu;
        gift.room = gift.app.rooms.getRoom(gift.chatNu);
        GiftGridView controller = gift.giftList;
        controller.chatNu = gift.chatNu;
        controller.roomState = controller.app.rooms.getRoom(controller.chatNu);
        GiftListAdapter listAdapter = controller.adapter;
        // Both list adapters take the room number as their selectedPosition.
        listAdapter.selectedPosition = controller.chatNu;
        listAdapter.app.rooms.getRoom(listAdapter.selectedPosition);
        GiftPanel2 number = giftNumber;
        number.chatNumber = chatNu;
        number.roomState = number.app.rooms.getRoom(number.chatNumber);
        UserListAdapter numberAdapter = number.nuAdapter;
        numberAdapter.selectedPosition = number.chatNumber;
        numberAdapter.app.rooms.getRoom(numberAdapter.selectedPosition);
        stick.setChatNumber(chatNu);
        stickShowData.setChatNumber(chatNu);
        UserActionPanel menuView = userMenu;
        menuView.chatNumber = chatNu;
        menuView.chatPanel = menuView.app.rooms.getRoom(menuView.chatNumber);
        backupShow.setChatNo(chatNu);
        messageList.setChatNu(chatNu);
        MemberListPanel list = paidList;
        int listNu = chatNu;
        list.chatNo = listNu;
        userList.roomIndex = listNu;
        TopChartView chart = topChart;
        chart.chatNu = listNu;
        chart.room = chart.app.rooms.getRoom(chart.chatNu);
        movieIn.setChatNu(chatNu);
        movieGift.setChatNu(chatNu);
        // profilePanel exists by now because initPartNames creates it during initViews; it shares
        // this view's room object.
        profilePanel.chatNumber = chatNu;
        profilePanel.room = room;
    }

    /**
     * Inflates u_play into this layout, finds the views declared there, and creates the rest in
     * code. Some views are added to this layout and some to menuPager.pages; messageList goes on
     * the stage page (menuPager.container), above the video. sayBar, giftShow, giftNumber,
     * privateViewer, playMain and topChart are created here but not added. The null checks limit
     * creation to once per instance.
     */
    public void initViews() {
        // Inflation comes first because every findViewById below looks among the u_play views just
        // added to this layout.
        ViewGroup.inflate(getContext(), com.live.momo520.R.layout.u_play, this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        alert = (ALERT_1) findViewById(com.live.momo520.R.id.ALERT);
        userMenu = new UserActionPanel(getContext());
        addView(userMenu);
        playTop = (U_PLAY_TOP) findViewById(com.live.momo520.R.id.U_PLAY_TOP);

        giftRecordList = new GiftRecordPanel(getContext());
        addView(giftRecordList);
        entryNotice = new EntryRecordPanel(getContext());
        addView(entryNotice);

        if (paidList==null) {
            paidList = new MemberListPanel(getContext());
            paidList.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
            paidList.setVisibility(View.INVISIBLE);
            addView(paidList);
        }
        chatShow = (O5_SHOW) findViewById(com.live.momo520.R.id.O2_SHOW);

        sayBar = new ChatInputBar(getContext());
        sayBar.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));

        giftShow = new GiftPanel(getContext());
        giftNumber = new GiftPanel2(getContext());
        stick = (U_PLAY_STICK) findViewById(com.live.momo520.R.id.U_PLAY_STICK);
        stickShowData = (U_PLAY_STICK_SHOW_DATA) findViewById(com.live.momo520.R.id.U_PLAY_STICK_SHOW_DATA);

        movieIn = (CHAT_MOVIE_IN) findViewById(com.live.momo520.R.id.CHAT_MOVIE_IN);
        movieIn.setVisibility(View.INVISIBLE);
        movieGift = (CHAT_MOVIE_GIFT) findViewById(com.live.momo520.R.id.CHAT_MOVIE_GIFT);


        movieGift.setVisibility(View.INVISIBLE);
        topMenu = new PlayTopMenu(getContext());

        topMenu.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
        menuPager = (U_PLAY_MENU_VIEWPAGER) findViewById(com.live.momo520.R.id.U_PLAY_MENU_VIEWPAGER);

        // Each detach-then-add covers a view that already has a parent, which addView would reject
        // with IllegalStateException.
        if (topMenu.getParent() != null && topMenu.getParent() instanceof ViewGroup) {
            ((ViewGroup) topMenu.getParent()).removeView(topMenu);
        }
        menuPager.oneLayout.addView(topMenu);

        userDataView = new ZoomToolBar(getContext());
        userDataView.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));

        if (userDataView.getParent() != null && userDataView.getParent() instanceof ViewGroup) {
            ((ViewGroup) userDataView.getParent()).removeView(userDataView);
        }
        menuPager.oneLayout.addView(userDataView);

        viewShowBar = new GroupItemView(getContext());

        viewShowBar.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
        if (viewShowBar.getParent() != null && viewShowBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) viewShowBar.getParent()).removeView(viewShowBar);
        }
        menuPager.oneLayout.addView(viewShowBar);

        multiView = new MultiWindowPanel(getContext());

        multiView.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));

        if (viewShowBar.getParent() != null && multiView.getParent() instanceof ViewGroup) {
            ((ViewGroup) multiView.getParent()).removeView(multiView);
        }
        menuPager.oneLayout.addView(multiView);

        privateViewer = new PrivateViewerView(getContext());



        if (backupShow==null)  backupShow = new O4_SHOW(getContext());
        backupShow.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));

        if (backupShow.getParent() != null && backupShow.getParent() instanceof ViewGroup) {
            ((ViewGroup) backupShow.getParent()).removeView(backupShow);
        }
        menuPager.oneLayout.addView(backupShow);

        if (playMain==null) {
            playMain = new U_PLAY_MAIN(getContext());
            playMain.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
            playMain.setPlay(this);
            playMain.setVisibility(View.INVISIBLE);
        }

        if (messageList == null)   messageList = new S_SHOW(getContext());

        messageList.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
        menuPager.container.addView(messageList);

        if (userList==null) {
            userList = new ViewerPanel(getContext());
            userList.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
            addView(userList);
        }


        if (userList==null) {
            userList = new ViewerPanel(getContext());
            userList.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
            addView(userList);
        }

        if (topChart==null) {
            topChart = new TopChartView(getContext());
            topChart.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
            topChart.setVisibility(View.INVISIBLE);
        }
        // Runs last because it reads parts made above, among them playTop's video view and
        // menuPager's close button.
        initPartNames();
    }

    /**
     * With guardTag (PLAY_SEND_STAT) "1", this focuses the say input unless the menu, gift button
     * or say input is already open. Otherwise it clears focus and hides the soft keyboard.
     */
    public void openLast() {
        StringBuilder builder = Helpers.builderOf("private void U_PLAY_LAST_OPEN() {A0:_APP._Model.APP.PLAY_SEND_STAT:");
        builder.append(AppModel.play.guardTag).append(":ROOM.ORIENT_STAT:").append(room.orientStat).toString();
        // Example: guardTag "1", no panel open, hardKeyboardHidden not 2: the input gets focus,
        // both flags become true and updateSoftInput runs. With hardKeyboardHidden 2 the soft
        // keyboard is requested directly and the method returns before the flags and
        // updateSoftInput.
        boolean equalsIgnoreCase = AppModel.play.guardTag.equalsIgnoreCase("1");
        Boolean b1 = false;
        if (equalsIgnoreCase) {
            // Any open menu, gift panel or say input ends the call without any change.
            if (AppModel.play.menuOpen) return;
            if (AppModel.play.visible) return;
            if (AppModel.play.sayInputOpen) return;
            if (room.orientStat == 2) {
                StringBuilder builder1 = Helpers.builderOf("U_PLAY_LAST_OPEN():A2:_APP._Model.APP.PLAY_SEND_STAT:");
                builder1.append(AppModel.play.guardTag).toString();
                sayBar.messageInput.requestFocus();
                if (getResources().getConfiguration().hardKeyboardHidden == 2) {
                    ((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(sayBar.messageInput, 0);
                    return;
                }
            } else {
                StringBuilder builder1 = Helpers.builderOf("U_PLAY_LAST_OPEN():A3:_APP._Model.APP.PLAY_SEND_STAT:");
                builder1.append(AppModel.play.guardTag).toString();
                sayBar.messageInput.requestFocus();
                if (getResources().getConfiguration().hardKeyboardHidden == 2) {
                    ((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(sayBar.messageInput, 0);
                    return;
                }
            }
            AppModel.play.sayInputOpen = true;
            AppModel.play.softInputShown = true;
        } else {
            // Drops focus. With hardKeyboardHidden 2 it hides the keyboard and returns; otherwise
            // it clears both flags, hides the keyboard and lets updateSoftInput act.
            sayBar.messageInput.clearFocus();
            if (getResources().getConfiguration().hardKeyboardHidden == 2) {
                ((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(sayBar.messageInput.getApplicationWindowToken(), 0);
                return;
            }
            AppModel.play.sayInputOpen = b1;
            AppModel.play.softInputShown = b1;
            ((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(sayBar.messageInput.getApplicationWindowToken(), 0);
        }
        app.mainActivity.updateSoftInput();
    }

    /**
     * Closes this room's gift list, sticker panel, gift number panel, user menu, notice and say
     * bar through app.rooms, then hides the mask menu on the room's play view and resets its gift
     * panel. B_DATA only feeds a log string.
     */
    public void openTopTool(Bundle B_DATA) {
        String log = "public void SET_U_PLAY_TOP_TOOL_OPEN(Bundle DATA:"+B_DATA+") {";

        String dataString = ":ROOM.ORIENT_STAT:"+room.orientStat+":_APP._Model.APP.PLAY_GIFT_BTN_STAT_:"+AppModel.play.visible+"_APP._Model.APP.PLAY_SAY_STA"+AppModel.play.fansTag;

        app.rooms.closeGiftList(chatNu);
        app.rooms.closeStickShow(chatNu);
        app.rooms.closeGiftNumber(chatNu);
        app.rooms.closeUserMenu(chatNu);
        app.rooms.closeNotice(chatNu);
        app.rooms.closeSayBar(chatNu);

        app.rooms.getRoom(chatNu).playView.playTop.maskMenu.setVisibility(View.INVISIBLE);
        room.playView.giftShow.reset();
    }



    /**
     * Turns a short code into a toast. An empty code shows nothing, which websocketOpenedReceiver
     * depends on; an unknown code gets the general message. Example: NETWORK from a closed socket
     * shows its toast once per broadcast.
     */
    public void showError(String STAT) {
        String log = "public void U_PLAY_SHOW_ERR(String "+STAT+") {";
        String ERR;

        if (STAT.equalsIgnoreCase("GIFT_AC")) {
            ERR = "\u9ede\u6578\u4e0d\u8db3";
        } else if (STAT.equalsIgnoreCase("GIFT_NU")) {
            ERR = "\u79ae\u7269\u6578\u91cf\u932f\u8aa4!!";
        } else if (STAT.equalsIgnoreCase("GIFT_TO")) {
            ERR = "\u5c1a\u672a\u9078\u64c7\u9001\u79ae\u5c0d\u50cf!";
        } else if (STAT.equalsIgnoreCase("GIFT_TO_CLOSE")) {
            ERR = "\u9001\u79ae\u5c0d\u50cf\u96e2\u7dda\u4e0d\u53ef\u9001\u79ae!";
        } else if (STAT.equalsIgnoreCase("SAY_TO_CLOSE")) {
            ERR = "\u767c\u8a00\u5c0d\u50cf\u96e2\u7dda\u4e0d\u53ef\u767c\u8a00!";
        } else if (STAT.equalsIgnoreCase("NETWORK")) {
            ERR = "\u7db2\u8def\u72c0\u614b\u65b7\u7dda\uff01";
        } else if (STAT.equalsIgnoreCase("")) {
            ERR = "";
        } else {
            ERR = "\u7cfb\u7d71\u932f\u8aa4\uff01\u8acb\u7a0d\u5019\u5617\u8a66\uff01";
        }
        if (!ERR.equalsIgnoreCase("")) {
            app.showToast(ERR, 0);
        }
    }

    /**
     * app.rooms opens the number panel for this room; the builder only records the two flags.
     */
    public void openGiftNumber() {
        StringBuilder builder = Helpers.builderOf("private void GIFT_NU_OPEN() {:_APP._Model.APP.PLAY_GIFT_SHOW_NU_STAT:");
        builder.append(AppModel.play.hidden).append(":_APP._Model.APP.PLAY_GIFT_BTN_STAT_:")
                .append(AppModel.play.visible).toString();
        app.rooms.openGiftNumber(chatNu);
    }

    /**
     * Width and height of this play view. RoomLayoutManager sets them whenever it lays the room
     * out; the room's parts size themselves from them.
     */
    public int retryCount = 0;
    public int sequence = 0;
    /** Position of this play view, and the zoom mode RoomLayoutManager last laid it out for. */
    public int slideOffset = 0;
    public int viewMode = 0;
    public int pendingCount = 0;

    /**
     * The names other views use for this room's parts (RoomLayoutManager, RoomLayout, RoomFrame,
     * ChatOverlayView, PublishPanel, PlayToolBar, PlayTopMenu, ...). initPartNames sets each to the
     * part initViews created; none of them is replaced later.
     */
    public U_PLAY_TOP topBar, player, videoView, videoFrame, controlBar, container, settings, tabPanel;
    public U_PLAY_STICK stickView;
    public U_PLAY_STICK_SHOW_DATA stickDataView;
    public CHAT_MOVIE_GIFT movieGiftView;
    public CHAT_MOVIE_IN movieInView;
    public ChatInputBar inputPanel, chatInput, topBarPanel;
    public GiftPanel giftPanel, giftMenu, infoBar;
    public GiftPanel2 attachedView, playerBar;
    public UserActionPanel userAdapter;
    public U_PLAY_MAIN mainView;
    public U_PLAY_MENU_VIEWPAGER contentPanel, stage;
    public MultiWindowPanel multiWindowPanel, touchOverlay;
    public GiftRecordPanel giftRecordPanel, giftDialog;
    public EntryRecordPanel entryRecordPanel, notifyPanel;
    public ViewerPanel viewerPanel;
    public S_SHOW messageHistory;
    public PlayTopMenu pairControl;
    public O5_SHOW chatPanel;
    public ZoomToolBar toolBar, buttonPanel;
    public U_PLAY_STICK emojiPanel;
    public U_PLAY_STICK_SHOW_DATA stickIcon, limitPanel;
    public U_PLAY_MAIN toolPanel, sayPanel, levelPanel, panelOpener, menuPanel, reloadButton;
    public S_SHOW textRenderer, messageView, slideBar;
    public ChatInputBar sendPanel;
    public UserActionPanel showMenu, sideMenu;
    public android.widget.Button closeButton;

    /**
     * The room's bottom tool bar (u_play_last_tool). APP moves it into the room layout (the chat
     * view's footer panel), where RoomLayoutManager places and shows it; setChatNu binds it to
     * the room.
     */
    public PlayToolBar profilePanel, sayGuard, guard, bottomBar;
    /** The video pane's own resizer (U_PLAY_TOP_VIDEO4.playerController); set in initPartNames. */
    public VideoLayoutResizer layoutResizer;

    /**
     * Points each alias field at its part, so every name of one part is the same object;
     * reassigning a primary field later leaves its aliases on the old part. profilePanel and
     * roomPanel are created only while null, and only roomPanel is added to this layout, invisible
     * and with its own item click listener.
     */
    public void initPartNames() {
        topBar = player = videoView = videoFrame = controlBar = container = settings = tabPanel = playTop;
        layoutResizer = playTop.videoView.playerController;
        stickView = stick;
        stickDataView = stickShowData;
        movieGiftView = movieGift;
        movieInView = movieIn;
        inputPanel = chatInput = topBarPanel = sayBar;
        giftPanel = giftMenu = infoBar = giftShow;
        attachedView = playerBar = giftNumber;
        userAdapter = userMenu;
        mainView = playMain;
        contentPanel = stage = menuPager;
        multiWindowPanel = touchOverlay = multiView;
        giftRecordPanel = giftDialog = giftRecordList;
        entryRecordPanel = notifyPanel = entryNotice;
        viewerPanel = userList;
        messageHistory = messageList;
        pairControl = topMenu;
        chatPanel = chatShow;
        toolBar = buttonPanel = userDataView;
        emojiPanel = stick;
        stickIcon = limitPanel = stickShowData;
        toolPanel = sayPanel = levelPanel = panelOpener = menuPanel = reloadButton = playMain;
        textRenderer = messageView = slideBar = messageList;
        sendPanel = sayBar;
        showMenu = sideMenu = userMenu;
        closeButton = menuPager.O_BUT_CLOSE;
        if (profilePanel == null) {
            profilePanel = new PlayToolBar(getContext());
            profilePanel.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(0, 0, 0, 0));
        }
        sayGuard = guard = bottomBar = profilePanel;
        // messageButtonPanel is the same title bar initViews placed on menuPager's page.
        messageButtonPanel = viewShowBar;
        if (roomPanel == null) {
            roomPanel = new UserListItemView(getContext());
            roomPanel.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(0, 0, 0, 0));
            roomPanel.setVisibility(View.INVISIBLE);
            roomPanel.setOnClickListener(roomPanel.itemClickListener);
            addView(roomPanel);
        }
    }

    /**
     * The room's title as RoomLayoutManager shows it: the host's own title (roomPanel, shown from
     * CLEVEL 250) and the viewers' title bubble (messageButtonPanel, below 250).
     */
    public UserListItemView roomPanel;
    public GroupItemView messageButtonPanel;

    /** ChatOverlayView's names: setChatNumber binds, openPanel starts a stopped room, resetChat stops it. */
    public void setChatNumber(int nu) {
        // roomPanel.index follows the room number; roomPanel exists once initViews has run.
        setChatNu(nu);
        roomPanel.index = nu;
    }

    public void openPanel() {
        startPlay();
    }

    public void resetChat() {
        stopPlay();
    }

    public void openGiftCount() {
        openGiftNumber();
    }

    /** U_PLAY_VIEWPAGER stops the room and then releases its streams before it swaps hosts. */
    public void stop() {
        stopPlay();
    }

    public void release() {
        // Separate from stopPlay, which leaves the video view's streams running.
        playTop.videoView.stopAllStreams();
    }

    /**
     * LoadingReceivers, when a slot gets a host: clear ends the previous host's session, and
     * reload starts the views again as the U_PLAY_RESET receiver does (stopPlay, then startPlay).
     */
    public void clear() {
        stopPlay();
    }

    public void reload() {
        stopPlay();
        startPlay();
    }

    /** LOADING asks this before it disconnects room 0 for a new logon. */
    public boolean isPlaying() {
        // Both -1 (never started) and 0 (stopped) read as not playing.
        return openStat == 1;
    }
}
