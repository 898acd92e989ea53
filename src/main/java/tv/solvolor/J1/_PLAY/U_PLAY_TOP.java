/*
 * Drives one room's video pane: it hosts the video grid (videoView) and stacks a tap mask with
 * close, expand and volume buttons, a one-line toast, a status/pay box (payMemo), a small uid
 * label (spanText) and a cover image over it. Intents on LocalBroadcastManager arrive through the
 * receivers, which ignore any intent whose CHATNU differs from chatNu. They update the stream
 * slots 1 to 9 in videoView.streams, the proxy choice or the status box, and most of them end in
 * resize. resize picks the pane rectangle into layoutX/Y/W/H, either from the caller or from the
 * room's chat mode, orientation and zoom, and then lays out every overlay from those fields.
 * initViews must run first, which all three constructors do, and setChatNumber must bind room
 * before any receiver or resize can do real work.
 */
package tv.solvolor.J1._PLAY;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;


import app.model.ChatData;
import app.model.ChatMessage;
import app.model.ItemRecord;
import app.chat.ui.ChatOverlayView;
import app.chat.ui.RoomFrame;
import app.chat2.ChatConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._VIEW.LOADING;

public class U_PLAY_TOP extends AbsoluteLayout_V1 {
    /**
     * Set by the Glide listener in loadCover once the image is ready; loadCover starts a new load
     * only while this is null, and reset clears it so the next resize reloads.
     */
    public GlideDrawable coverDrawable;
    /**
     * The last proxy chooser built by proxyServerSetupReceiver; a new one is only built when this
     * is null or no longer showing, so repeated PROXYSERVER_SETUP intents never stack dialogs.
     */
    public AlertDialog proxyDialog;
    public APP app = null;
    /**
     * Set at the end of initViews so the six receivers are registered with LocalBroadcastManager
     * only once, even if initViews runs again.
     */
    public boolean registered = false;
    /**
     * The pane's rectangle as last computed by resize or one of the layout helpers. Receivers pass
     * these same four values back into resize, and resizePay and resizeSpan size their boxes
     * against layoutW and layoutH.
     */
    public int layoutW = 0;
    public int layoutH = 0;
    public int layoutX = 0;
    public int layoutY = 0;
    /**
     * Border thickness and corner radius in dp for setBoard1 and setBoard2, which also use the
     * thickness as padding. initViews forces the radius to 0 below API 21.
     */
    public int boardLine = 2;
    public int boardRound = 4;
    public TextView toastText = null;
    public U_PLAY_TOP_VIDEO4 videoView = null;
    public AbsoluteLayout_V1 maskMenu = null;
    /**
     * Wall-clock time in ms at which showMaskMenu last showed the mask. autoHideOverlay fades only
     * once 7000 ms have passed since then, and does nothing while it is still 0.
     */
    public long maskShownAt = 0L;
    public Button expandButton = null;
    public Button closeButton = null;
    public Button volumeButton = null;
    /**
     * Room index, -1 until setChatNumber runs. Each receiver and each button listener keys on it.
     */
    public int chatNu = -1;
    /**
     * 1 after setType(1), which focusAction calls. resize and setTypeStat use it to choose
     * setBoard1 (focused) or setBoard2 (other panes).
     */
    public int focusStat = 0;
    /**
     * -1 after reset. When it is 1 the border is removed and the mask stays hidden, and a tap on
     * the pane or pay box sends ROOT_CLICK instead of showing the mask.
     */
    public int typeStat = -1;
    public TextView spanText = null;
    public TextView payMemo = null;
    public ImageView coverImage = null;
    public ChatOverlayView room = null;
    /**
     * SET_FCS_STAT handler: redraws the status box and uid label for this room. An intent without
     * CHATNU applies to every pane, and nothing is redrawn while the room is hidden (zoomState
     * -1).
     */
    public BroadcastReceiver setFcsStatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras.containsKey("CHATNU") && extras.getInt("CHATNU") != U_PLAY_TOP.this.chatNu) {
                return;
            }
            String log = "private BroadcastReceiver SET_FCS_STAT = new BroadcastReceiver() {:DATA:" + extras;
            if (U_PLAY_TOP.this.room.zoomState == -1) {
                return;
            }
            U_PLAY_TOP.this.resizePay();
            U_PLAY_TOP.this.resizeSpan();
        }
    };
    /**
     * Posted by showMaskMenu after 7 s; autoHideOverlay reposts this same runnable every second
     * until the mask is old enough to fade.
     */
    public Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            U_PLAY_TOP.this.autoHideOverlay();
        }
    };
    /**
     * Set on both the pane itself and the mask. It clears any toast first so the mask menu does
     * not appear under stale text.
     */
    public View.OnClickListener maskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            U_PLAY_TOP.this.clearToast();
            U_PLAY_TOP.this.showMaskMenu();
        }
    };
    /**
     * The three mask buttons pass chatNu to chatManager; initViews wires them and resize places
     * them in the pane's corners.
     */
    public View.OnClickListener expandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            U_PLAY_TOP.this.app.chatManager.expandChat(U_PLAY_TOP.this.chatNu);
        }
    };
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            U_PLAY_TOP.this.app.chatManager.closeChat(U_PLAY_TOP.this.chatNu);
        }
    };
    public View.OnClickListener volumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            U_PLAY_TOP.this.app.chatManager.toggleMute(U_PLAY_TOP.this.chatNu);
        }
    };
    public BroadcastReceiver rtmpPlayerModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            String mark = "private BroadcastReceiver RTMP_PLAYER_MODE = new BroadcastReceiver() {:DATA:" + extras;
            if (extras.containsKey("CHATNU") && extras.getInt("CHATNU") != U_PLAY_TOP.this.chatNu) {
            }
        }
    };
    /**
     * Receives SET_PROXYSERVER, including the one broadcast by the chooser dialog below, and
     * switches the video view to the chosen server number, where 0 is the direct entry.
     */
    public BroadcastReceiver setProxyServerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            if (data.containsKey("CHATNU") && data.getInt("CHATNU") != U_PLAY_TOP.this.chatNu) {
                return;
            }
            new StringBuilder("private BroadcastReceiver FCS_CHAT3_U_PLAY = new BroadcastReceiver() {:DATA_TMP:").append(data.toString()).toString();
            if (data.containsKey("PSERVER_NU")) {
                U_PLAY_TOP.this.videoView.setProxyServer(data.getInt("PSERVER_NU"));
            }
        }
    };
    /**
     * PROXYSERVER_SETUP handler: builds a single-choice dialog of proxy servers from
     * room.rtmpServer.gInfos. Entry 0 is always the direct connection. Every gInfos entry from
     * index 1 up with a non-empty code follows it in order. Index 0 of gInfos is never offered.
     */
    public BroadcastReceiver proxyServerSetupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            if (data.containsKey("CHATNU") && data.getInt("CHATNU") != U_PLAY_TOP.this.chatNu) {
                return;
            }
            new StringBuilder("private BroadcastReceiver PROXYSERVER_SETUP = new BroadcastReceiver() {:DATA_TMP:").append(data.toString()).toString();
            boolean serverActive = false;
            // First pass only tests whether any entry from index 1 up has a non-empty code. With
            // none, no dialog appears and the current server stays.
            for (int i = 1; i < U_PLAY_TOP.this.room.rtmpServer.gInfos.size(); i++) {
                ItemRecord itemRecord = U_PLAY_TOP.this.room.rtmpServer.gInfos.get(i);
                String mark = itemRecord.count + ":PS.T:" + itemRecord.label + ":PS.IP1:" + itemRecord.code + ":PS.IP2:" + itemRecord.extra;
                if (!itemRecord.code.equalsIgnoreCase("")) {
                    serverActive = true;
                    break;
                }
            }
            if (!serverActive) return;

            // items holds the labels and slots holds the gInfos index for each list position, so a
            // checked position maps back to a server number. For example, codes "", "a", "b" at
            // indices 1, 2 and 3 give items [direct, accel 1, accel 2] and slots [0, 2, 3].
            List<String> items = new ArrayList<>();
            final List<Integer> slots = new ArrayList<>();
            // Text is chosen by ChatData.config.mode: 1 gives the simplified Chinese wording, any
            // other value the traditional one.
            items.add(ChatData.config.mode == 1 ? "视频直连" : "視訊直連");
            slots.add(0);
            // slot is the list position the next server takes. index is the position preselected
            // in the dialog: the one whose gInfos index equals ChatData.config.statusCode, or 0
            // (direct) when none matches. In the example above, statusCode 3 gives index 2.
            int slot = 1;
            int index = 0;
            for (int i = 1; i < U_PLAY_TOP.this.room.rtmpServer.gInfos.size(); i++) {
                if (!U_PLAY_TOP.this.room.rtmpServer.gInfos.get(i).code.equalsIgnoreCase("")) {
                    new StringBuilder(":ROOM.RTMPSERVER.PSERVER_LIST.get(").append(i).append(").IP1:").append(U_PLAY_TOP.this.room.rtmpServer.gInfos.get(i).code).toString();
                    if (ChatData.config.statusCode == i) index = slot;
                    // Labels are numbered by list position, not by gInfos index, so the first
                    // non-empty server is always "accel 1" whatever its index.
                    if (slot == 1) {
                        items.add(ChatData.config.mode == 1 ? "视频加速1" : "視訊加速1");
                    } else if (slot == 2) {
                        items.add(ChatData.config.mode == 1 ? "视频加速2" : "視訊加速2");
                    } else if (slot == 3) {
                        items.add(ChatData.config.mode == 1 ? "视频加速3" : "視訊加速3");
                    } else if (slot == 4) {
                        items.add(ChatData.config.mode == 1 ? "视频加速4" : "視訊加速4");
                    } else if (slot == 5) {
                        items.add(ChatData.config.mode == 1 ? "视频加速5" : "視訊加速5");
                    } else if (slot == 6) {
                        items.add(ChatData.config.mode == 1 ? "视频加速6" : "視訊加速6");
                    } else if (slot == 7) {
                        items.add(ChatData.config.mode == 1 ? "视频加速7" : "視訊加速7");
                    } else if (slot == 8) {
                        items.add(ChatData.config.mode == 1 ? "视频加速8" : "視訊加速8");
                    } else if (slot == 9) {
                        items.add(ChatData.config.mode == 1 ? "视频加速9" : "視訊加速9");
                    }
                    slots.add(i);
                    slot++;
                }
            }
            // Uses the platform's single-choice row layout, so the dialog shows radio buttons with
            // index2 checked.
            ArrayAdapter adapter = new ArrayAdapter<>(app.activity, android.R.layout.simple_list_item_single_choice, items);
            AlertDialog shownDialog = U_PLAY_TOP.this.proxyDialog;
            // If the earlier dialog is still on screen, the freshly built lists are dropped and
            // that dialog keeps its old contents.
            if (shownDialog == null || !shownDialog.isShowing()) {
                final String caption = ChatData.config.mode == 1 ? "视频加速器" : "視訊加速器";
                final String okLabel = ChatData.config.mode == 1 ? "确定" : "確定";
                int langMode = ChatData.config.mode;
                final int index2 = index;
                proxyDialog = new AlertDialog.Builder(app.activity).setTitle(caption)
                        .setSingleChoiceItems(adapter, index2, null)
                        .setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the checked row from the dialog's list view rather than
                                // the click's which, and slots turns that row into the server
                                // number.
                                int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                int proxyServerNumber = slots.get(position);
                                // The choice is applied through a broadcast rather than directly,
                                // so setProxyServerReceiver, in this pane or any pane with the
                                // same chatNu, calls videoView.setProxyServer.
                                Intent proxyIntent = new Intent("SET_PROXYSERVER");
                                proxyIntent.putExtra("CHATNU", chatNu);
                                proxyIntent.putExtra("PSERVER_NU", proxyServerNumber);
                                proxyIntent.putExtra("STAT", "OK");
                                proxyIntent.putExtra("ERR", "");
                                LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(proxyIntent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).create();
                // Avoids showing a dialog on an Activity that is already finishing, which the
                // window manager would reject.
                if (!app.activity.isFinishing()) {
                    U_PLAY_TOP.this.proxyDialog.show();
                }
            }
        }
    };

    // Older proxy-server chooser (traditional Chinese only); created but never registered.
    {
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle data = intent.getExtras();
                if (data.containsKey("CHATNU") && data.getInt("CHATNU") != U_PLAY_TOP.this.chatNu) {
                    return;
                }
                new StringBuilder("private BroadcastReceiver PROXYSERVER_SETUP = new BroadcastReceiver() {:DATA_TMP:").append(data.toString()).toString();
                boolean serverActive = false;
                for (int i = 1; i < U_PLAY_TOP.this.room.rtmpServer.gInfos.size(); i++) {
                    ItemRecord itemRecord = U_PLAY_TOP.this.room.rtmpServer.gInfos.get(i);
                    String mark = itemRecord.count + ":PS.T:" + itemRecord.label + ":PS.IP1:" + itemRecord.code + ":PS.IP2:" + itemRecord.extra;
                    if (!itemRecord.code.equalsIgnoreCase("")) {
                        serverActive = true;
                        break;
                    }
                }
                if (!serverActive) return;

                List<String> items = new ArrayList<>();
                final List<Integer> slots = new ArrayList<>();
                items.add("視訊直連");
                slots.add(0);
                int index = 0;
                int slot = 1;
                for (int i = 1; i < U_PLAY_TOP.this.room.rtmpServer.gInfos.size(); i++) {
                    ItemRecord itemRecord = U_PLAY_TOP.this.room.rtmpServer.gInfos.get(i);
                    String mark = itemRecord.count + ":PS.T:" + itemRecord.label + ":PS.IP1:" + itemRecord.code + ":PS.IP2:" + itemRecord.extra;
                    if (!itemRecord.code.equalsIgnoreCase("")) {
                        if (ChatData.config.statusCode == i) index = slot;
                        if (slot == 1) {
                            items.add("視訊加速1");
                        } else if (slot == 2) {
                            items.add("視訊加速2");
                        } else if (slot == 3) {
                            items.add("視訊加速3");
                        } else if (slot == 4) {
                            items.add("視訊加速4");
                        } else if (slot == 5) {
                            items.add("視訊加速5");
                        } else if (slot == 6) {
                            items.add("視訊加速6");
                        } else if (slot == 7) {
                            items.add("視訊加速7");
                        } else if (slot == 8) {
                            items.add("視訊加速8");
                        } else if (slot == 9) {
                            items.add("視訊加速9");
                        }
                        slots.add(i);
                        slot++;
                    }
                }
                ArrayAdapter adapter = new ArrayAdapter<>(app.activity, android.R.layout.simple_list_item_single_choice, items);
                AlertDialog shownDialog = U_PLAY_TOP.this.proxyDialog;
                if (shownDialog == null || !shownDialog.isShowing()) {
                    proxyDialog = new AlertDialog.Builder(app.activity).setTitle("視訊加速器")
                            .setSingleChoiceItems(adapter, index, null)
                            .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                    int proxyServerNumber = slots.get(position);
                                    Intent proxyIntent = new Intent("SET_PROXYSERVER");
                                    proxyIntent.putExtra("CHATNU", chatNu);
                                    proxyIntent.putExtra("PSERVER_NU", proxyServerNumber);
                                    proxyIntent.putExtra("STAT", "OK");
                                    proxyIntent.putExtra("ERR", "");
                                    LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(proxyIntent);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("取消", null).create();
                    if (!app.activity.isFinishing()) {
                        U_PLAY_TOP.this.proxyDialog.show();
                    }
                }
            }
        };
    }

    /**
     * FCS_CHAT3_U_PLAY handler: msg.stat is the slot number in videoView.streams. That slot gets
     * state 1 or 2 and the sender's identity, its player is started and the pane is laid out
     * again. Every scan reads slots 1 to 9, so streams must hold at least ten entries.
     */
    public BroadcastReceiver playReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            final ChatMessage msg = (ChatMessage) extras.getSerializable("DATA");
            if (msg.chatNumber != U_PLAY_TOP.this.chatNu) {
                return;
            }
            new StringBuilder("private BroadcastReceiver FCS_CHAT3_U_PLAY = new BroadcastReceiver() {:DATA_TMP:").append(extras.toString()).toString();
            ChatOverlayView chat = U_PLAY_TOP.this.app.chatManager.getChat(U_PLAY_TOP.this.chatNu);
            ChatMessage msgShow = chat.playView.topBar.videoView.streams.get(msg.stat);
            int playing = 0;
            // Slot 1 message: an "APP" room is first switched to APP3 or APP4 by extra4, which
            // later selects computeLayoutSize or computeLayoutSizeB in resize.
            if (msg.stat == 1) {
                if (chat.rtmpServer.chatMode.equalsIgnoreCase("APP")) {
                    if (msg.extra4.equalsIgnoreCase("3")) {
                        chat.rtmpServer.chatMode = "APP3";
                    } else if (msg.extra4.equalsIgnoreCase("4")) {
                        chat.rtmpServer.chatMode = "APP4";
                    }
                }
                // The slot gets 1 if any other slot already holds 2, otherwise 2. For example,
                // slot 5 at 2 puts slot 1 at 1, while all slots at 0 or 1 put slot 1 at 2.
                for (int i = 1; i <= 9; i++) {
                    if (U_PLAY_TOP.this.videoView.streams.get(i).stat == 2 && msg.stat != i) {
                        playing = i;
                    }
                }
                if (playing != 0) {
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).stat = 1;
                } else {
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).stat = 2;
                }
            } else if (!chat.rtmpServer.chatMode.equalsIgnoreCase("PC")) {
                ArrayList<ChatMessage> streams = U_PLAY_TOP.this.videoView.streams;
                if (msg.stat == 1) {
                    streams.get(msg.stat).stat = 2;
                } else {
                    streams.get(msg.stat).stat = 1;
                }
            } else {
                // PC mode: the scan includes msg.stat's own slot, so a slot already at 2 goes to 1
                // when the message repeats. With all slots at 0, slot 4 gets 2.
                for (int i = 1; i <= 9; i++) {
                    if (U_PLAY_TOP.this.videoView.streams.get(i).stat == 2) {
                        playing = i;
                    }
                }
                if (playing != 0) {
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).stat = 1;
                } else {
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).stat = 2;
                }
            }
            // The user's own published stream, when the publish view reports a slot from 1 to 9,
            // is marked PUBLISH with only extra1 to extra3 copied. The method then lays out and
            // returns without starting a player or copying identity fields.
            if (U_PLAY_TOP.this.app.publishView != null) {
                if (msg.uid.equalsIgnoreCase(ChatData.userInfo.uid)) {
                    int publishSlot = U_PLAY_TOP.this.app.publishView.streamStatus;
                    if (publishSlot >= 1 && publishSlot <= 9) {
                        U_PLAY_TOP.this.videoView.streams.get(msg.stat).type = "PUBLISH";
                        U_PLAY_TOP.this.videoView.streams.get(msg.stat).extra1 = msg.extra1;
                        U_PLAY_TOP.this.videoView.streams.get(msg.stat).extra2 = msg.extra2;
                        U_PLAY_TOP.this.videoView.streams.get(msg.stat).extra3 = msg.extra3;
                        U_PLAY_TOP.this.resize(U_PLAY_TOP.this.layoutX, U_PLAY_TOP.this.layoutY, U_PLAY_TOP.this.layoutW, U_PLAY_TOP.this.layoutH);
                        return;
                    }
                }
            }
            // Any other stream: the slot takes the sender's identity and extras and is marked
            // PLAY.
            U_PLAY_TOP.this.videoView.streams.get(msg.stat).userId = msg.userId;
            U_PLAY_TOP.this.videoView.streams.get(msg.stat).uid = msg.uid;
            U_PLAY_TOP.this.videoView.streams.get(msg.stat).name = msg.name;
            U_PLAY_TOP.this.videoView.streams.get(msg.stat).aname = msg.aname;
            U_PLAY_TOP.this.videoView.streams.get(msg.stat).extra1 = msg.extra1;
            U_PLAY_TOP.this.videoView.streams.get(msg.stat).extra2 = msg.extra2;
            U_PLAY_TOP.this.videoView.streams.get(msg.stat).extra3 = msg.extra3;
            U_PLAY_TOP.this.videoView.streams.get(msg.stat).extra4 = msg.extra4;
            U_PLAY_TOP.this.videoView.streams.get(msg.stat).type = "PLAY";
            final int streamNumber = msg.stat;
            // Only slots 1 to 9 start a player. The start is posted, so it runs after this
            // handler's resize below has sized videoView.
            if (streamNumber >= 1 && streamNumber <= 9) {
                U_PLAY_TOP.this.post(new Runnable() {
                    @Override
                    public void run() {
                        U_PLAY_TOP.this.videoView.startPlayer(streamNumber);
                    }
                });
            }
            U_PLAY_TOP.this.resize(U_PLAY_TOP.this.layoutX, U_PLAY_TOP.this.layoutY, U_PLAY_TOP.this.layoutW, U_PLAY_TOP.this.layoutH);
        }
    };
    /**
     * FCS_CHAT3_U_PLAY_STOP handler: on the UI queue it empties the slot's identity and extras,
     * restores sort to the slot number, and stops the player before setting the slot state to 0.
     * Once every slot is at 0, resizeSpan stops showing the uid label.
     */
    public BroadcastReceiver playStopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            final ChatMessage msg = (ChatMessage) extras.getSerializable("DATA");
            if (msg.chatNumber != U_PLAY_TOP.this.chatNu) {
                return;
            }
            String log = "private BroadcastReceiver FCS_CHAT3_U_PLAY_STOP = new BroadcastReceiver() {:DATA_TMP:" + extras;
            for (int i = 1; i <= 9; i++) {
                ChatMessage msgShow = U_PLAY_TOP.this.room.playView.topBar.videoView.streams.get(i);
            }
            final int streamNumber = msg.stat;
            U_PLAY_TOP.this.post(new Runnable() {
                @Override
                public void run() {
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).userId = "";
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).uid = "";
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).name = "";
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).aname = "";
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).type = "";
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).extra1 = "";
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).extra2 = "";
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).extra3 = "";
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).extra4 = "";
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).sort = msg.stat;
                    U_PLAY_TOP.this.videoView.stopPlayer(streamNumber);
                    U_PLAY_TOP.this.videoView.streams.get(msg.stat).stat = 0;
                }
            });
        }
    };
    public boolean started = false;

    /**
     * All three constructors take the application object and build the children the same way, so a
     * pane from XML and one created in code start in the same state.
     */
    public U_PLAY_TOP(Context paramContext) {
        super(paramContext);
        this.app = (APP) APP.application;
        initViews();
    }

    public U_PLAY_TOP(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.app = (APP) APP.application;
        initViews();
    }

    public U_PLAY_TOP(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.app = (APP) APP.application;
        initViews();
    }

    /**
     * Gives this pane's room the focus. It returns early when no chat at all is focused or this
     * room cannot be found. It announces a room switch, resets every other open room and marks
     * this pane focused with setType(1). It then restores the room's input panel, toolbar and
     * history, and resizes the shared chat window from the focused room's play view.
     */
    public void focusAction() {
        new StringBuilder("public void FOCUS_ACTION(){:TYPE_STAT:").append(this.typeStat).toString();
        if (this.app.chatManager.getFocusedChat() == null) {
            return;
        }

        this.room = this.app.chatManager.getChat(this.chatNu);
        if (this.room == null)
            return;

        new StringBuilder(":AID:").append(this.room.chatId).append(":ANAME:").append(this.room.rtmpServer.relayId).append(":CHAT_MODE:").append(this.room.rtmpServer.chatMode).toString();

        if ((!this.room.rtmpServer.relayId.equalsIgnoreCase("")) && (!this.room.rtmpServer.chatMode.equalsIgnoreCase(""))) {
            this.app.showToast(new StringBuilder("切換為[").append(this.room.rtmpServer.relayId).append("]包廂").toString(), 0);
        }
        // getChat must return a room for every index below chatCount. A room with an empty chatId
        // counts as closed and is left alone.
        for (int i = 0; i < this.app.chatCount; i = i + 1) {
            ChatOverlayView otherRoom = this.app.chatManager.getChat(i);
            if ((!otherRoom.chatId.equalsIgnoreCase("")) && (i != this.chatNu)) {
                otherRoom.reset();
            }
        }
        setType(1);

        ChatOverlayView playerRoom = this.room;
        ChatOverlayView activeRoom = playerRoom.app.chatManager.getFocusedChat();
        if (activeRoom == null) {
            return;
        }
        // The room's own play view gets its panels back. The message history is shown collapsed,
        // and the input, emoji and menu panels reopen only if config says they were open.
        playerRoom.playView.inputPanel.setVisibility(View.VISIBLE);
        playerRoom.playView.toolBar.setVisibility(View.VISIBLE);
        playerRoom.playView.messageHistory.setVisibility(View.VISIBLE);
        playerRoom.playView.messageHistory.setExpanded(false);
        if (ChatData.config.inputOpen) {
            playerRoom.playView.inputPanel.editText.requestFocus();
        }
        if (ChatData.config.emojiOpen) {
            playerRoom.playView.emojiPanel.show();
        }
        if (ChatData.config.menuOpen) {
            playerRoom.playView.menuPanel.show();
        }
        RoomFrame chatWindow = playerRoom.app.chatWindow;
        U_PLAY activeView = activeRoom.playView;
        // retryCount and sequence serve as the play view's width and height here, as in the layout
        // helpers below. The window is sized from the focused room, which may differ from this
        // one.
        chatWindow.resize(0, 0, activeView.retryCount, activeView.sequence);
        playerRoom.app.chatToolbar.refresh();
    }

    /**
     * Fills the status/pay box from room.rtmpServer.lastStat and centers it on the pane. Each
     * status either maps to a message, possibly with a countdown, or to "". A "" message may still
     * become a free-chat notice, or hide the box and return. The box colour is picked from the
     * status afterwards.
     */
    public void resizePay() {
        new StringBuilder("public void RESIZE_PAY() {:LTYPE:").append(this.room.rtmpServer.loginType).append("\tFCS_STAT").append(this.room.rtmpServer.lastStat).append("\tPAY1:").append(this.room.rtmpServer.pay1).append("\tPAY2:").append(this.room.rtmpServer.pay2).append("\tPAY3:").append(this.room.rtmpServer.pay3).append("\tAVIEW:").append(this.room.rtmpServer.viewerCount).append("\tUVIEW:").append(this.room.rtmpServer.uviewCount).append("\tAC:").append(ChatData.userInfo.ac).toString();
        ChatOverlayView playerRoom = this.room;
        ChatConnection info = playerRoom.rtmpServer;
        String stat = info.lastStat;
        // level1 is the countdown in seconds for the "preparing" messages and level2 the one for
        // status 1160; pay1 and uviewCount only matter when the message comes out empty.
        int block = info.level1;
        int total = info.level2;
        int min = info.pay1;
        int pay2 = info.pay2;
        int pay3 = info.pay3;
        int roomType = this.app.chatWindow.type;
        int statOk = playerRoom.chatStat;
        int liveModeEnabled = info.liveMode;
        int textModeEnabled = info.sayMode;
        String message;

        // Statuses that need no message. An empty result goes through the pay1, uviewCount and
        // site checks after the chain.
        if (stat.equalsIgnoreCase("0") || stat.equalsIgnoreCase("-2") || stat.equalsIgnoreCase("1") || stat.equalsIgnoreCase("2") || stat.equalsIgnoreCase("3") || stat.equalsIgnoreCase("4") || stat.equalsIgnoreCase("-100") || stat.equalsIgnoreCase("100")) {
            message = "";
        } else if (stat.equalsIgnoreCase("-203")) {
            if (liveModeEnabled == 1) {
                if ((roomType != 0) && (statOk == 1)) {
                    message = new StringBuilder(ChatData.config.mode == 1 ? "视讯准备中\n " : "視訊準備中\n ").append(block).append(ChatData.config.mode == 1 ? " 秒后开启" : " 秒後開啟").toString();
                } else {
                    message = ChatData.config.mode == 1 ? "视讯准备中" : "視訊準備中";
                }
            } else if (textModeEnabled == 1) {
                if ((roomType != 0) && (statOk == 1)) {
                    message = new StringBuilder(ChatData.config.mode == 1 ? "免费聊天准备中\n " : "免費聊天準備中\n ").append(block).append(ChatData.config.mode == 1 ? " 秒后开启" : " 秒後開啟").toString();
                } else {
                    message = ChatData.config.mode == 1 ? "免费聊天准备中" : "免費聊天準備中";
                }
            } else {
                message = "";
            }
        } else if (stat.equalsIgnoreCase("204")) {
            message = "";
        } else if (stat.equalsIgnoreCase("-204")) {
            if (liveModeEnabled == 1) {
                if ((roomType != 0) && (statOk == 1)) {
                    message = new StringBuilder(ChatData.config.mode == 1 ? "视讯准备中\n " : "視訊準備中\n ").append(block).append(ChatData.config.mode == 1 ? " 秒后开启" : " 秒後開啟").toString();
                } else {
                    message = ChatData.config.mode == 1 ? "视讯准备中" : "視訊準備中";
                }
            } else if (textModeEnabled == 1) {
                if ((roomType != 0) && (statOk == 1)) {
                    message = new StringBuilder(ChatData.config.mode == 1 ? "免费聊天准备中\n " : "免費聊天準備中\n ").append(block).append(ChatData.config.mode == 1 ? " 秒后开启" : " 秒後開啟").toString();
                } else {
                    message = ChatData.config.mode == 1 ? "免费聊天准备中" : "免費聊天準備中";
                }
            } else {
                message = "";
            }
        } else if (stat.equalsIgnoreCase("205")) {
            message = "";
        } else if (stat.equalsIgnoreCase("-205")) {
            if (liveModeEnabled == 1) {
                if ((roomType != 0) && (statOk == 1)) {
                    message = new StringBuilder(ChatData.config.mode == 1 ? "视讯准备中\n " : "視訊準備中\n ").append(block).append(ChatData.config.mode == 1 ? " 秒后开启" : " 秒後開啟").toString();
                } else {
                    message = ChatData.config.mode == 1 ? "视讯准备中" : "視訊準備中";
                }
            } else if (textModeEnabled == 1) {
                if ((roomType != 0) && (statOk == 1)) {
                    message = new StringBuilder(ChatData.config.mode == 1 ? "免费聊天准备中\n " : "免費聊天準備中\n ").append(block).append(ChatData.config.mode == 1 ? " 秒后开启" : " 秒後開啟").toString();
                } else {
                    message = ChatData.config.mode == 1 ? "免费聊天准备中" : "免費聊天準備中";
                }
            } else {
                message = "";
            }
        } else if (stat.equalsIgnoreCase("1160")) {
            if ((roomType != 0) && (statOk == 1)) {
                message = new StringBuilder(ChatData.config.mode == 1 ? "会员启动一对一\n " : "會員啟動一對一\n ").append(total).append(ChatData.config.mode == 1 ? " 秒后\n停止一对多视讯!" : " 秒後\n停止一對多視訊!").toString();
            } else {
                message = ChatData.config.mode == 1 ? "会员启动一对一" : "會員啟動一對一";
            }
        } else if (stat.equalsIgnoreCase("202")) {
            message = "";
        } else if (stat.equalsIgnoreCase("2020")) {
            if ((roomType != 0) && (statOk == 1)) {
                message = ChatData.config.mode == 1 ? "一对多\n等待主持人同意" : "一對多\n等待主持人同意";
            } else {
                message = ChatData.config.mode == 1 ? "一对多" : "一對多";
            }
        } else if (stat.equalsIgnoreCase("-222")) {
            if ((roomType != 0) && (statOk == 1)) {
                message = ChatData.config.mode == 1 ? "一对多忙线中" : "一對多忙線中";
            } else {
                message = ChatData.config.mode == 1 ? "一对多忙线中" : "一對多忙線中";
            }
        } else if (stat.equalsIgnoreCase("-2220")) {
            if ((roomType != 0) && (statOk == 1)) {
                message = ChatData.config.mode == 1 ? "一对多忙线中" : "一對多忙線中";
            } else {
                message = ChatData.config.mode == 1 ? "一对多忙线中" : "一對多忙線中";
            }
        } else if (stat.equalsIgnoreCase("203")) {
            message = "";
        } else if (stat.equalsIgnoreCase("2030")) {
            if ((roomType != 0) && (statOk == 1)) {
                message = ChatData.config.mode == 1 ? "一对一\n等待主持人同意" : "一對一\n等待主持人同意";
            } else {
                message = ChatData.config.mode == 1 ? "一对一" : "一對一";
            }
        } else if (stat.equalsIgnoreCase("-2330")) {
            if ((roomType != 0) && (statOk == 1)) {
                message = ChatData.config.mode == 1 ? "一对一忙线中\n请稍候" : "一對一忙線中\n請稍候";
            } else {
                message = ChatData.config.mode == 1 ? "一对一忙线中" : "一對一忙線中";
            }
        } else if (stat.equalsIgnoreCase("-233")) {
            if ((roomType != 0) && (statOk == 1)) {
                message = ChatData.config.mode == 1 ? "一对一忙线中\n请稍候" : "一對一忙線中\n請稍候";
            } else {
                message = ChatData.config.mode == 1 ? "一对一忙线中" : "一對一忙線中";
            }
        } else if (stat.equalsIgnoreCase("114") || stat.equalsIgnoreCase("115")) {
            message = "";
        } else if (stat.equalsIgnoreCase("-113")) {
            if ((roomType != 0) && (statOk == 1)) {
                message = new StringBuilder(ChatData.config.mode == 1 ? "用户停止付费请主持人准备!!!\n免费聊天将在 " : "客人停止付費請主持人準備!!!\n免費聊天將在 ").append(block).append(ChatData.config.mode == 1 ? " 秒后开启\n\n立即启动" : " 秒後開啟\n\n立即啟動").toString();
            } else {
                message = ChatData.config.mode == 1 ? "主持人准备" : "主持人準備";
            }
        } else if (stat.equalsIgnoreCase("-114")) {
            if ((roomType != 0) && (statOk == 1)) {
                message = new StringBuilder(ChatData.config.mode == 1 ? "用户停止付费请主持人准备!!!\n免费一对多视讯将在 " : "客人停止付費請主持人準備!!!\n免費一對多視訊將在 ").append(block).append(ChatData.config.mode == 1 ? " 秒后开启\n\n立即启动" : " 秒後開啟\n\n立即啟動").toString();
            } else {
                message = ChatData.config.mode == 1 ? "主持人准备" : "主持人準備";
            }
        } else if (stat.equalsIgnoreCase("-115")) {
            if ((roomType != 0) && (statOk == 1)) {
                message = new StringBuilder(ChatData.config.mode == 1 ? "用户停止付费请主持人准备!!!\n免费视讯将在 " : "客人停止付費請主持人準備!!!\n免費視訊將在 ").append(block).append(ChatData.config.mode == 1 ? " 秒后开启\n\n立即启动" : " 秒後開啟\n\n立即啟動").toString();
            } else {
                message = ChatData.config.mode == 1 ? "主持人准备" : "主持人準備";
            }
        } else if (stat.equalsIgnoreCase("110") || stat.equalsIgnoreCase("112") || stat.equalsIgnoreCase("113")) {
            message = "";
        } else if (stat.equalsIgnoreCase("-200")) {
            if ((roomType != 0) && (statOk == 1)) {
                message = ChatData.config.mode == 1 ? "主持人离线\n会员自动断开连接" : "主持人離線\n會員自動斷線";
            } else {
                message = ChatData.config.mode == 1 ? "主持人离线\n自动断开连接" : "主持人離線\n自動斷線";
            }
        } else if (stat.equalsIgnoreCase("200") || stat.equalsIgnoreCase("2000") || stat.equalsIgnoreCase("-2000")) {
            message = "";
        } else if (stat.equalsIgnoreCase("")) {
            message = ChatData.config.mode == 1 ? "尚未联机" : "尚未連線";
        } else {
            message = new StringBuilder("=============").append(stat).append("=============\n").toString();
        }

        this.payMemo.setText(message);
        String memoLog = "PAY_MEMO.setText(" + message + ");";
        this.payMemo.bringToFront();
        String cached;
        // An empty message leaves the box hidden when the room has pay1 set, uviewCount 2 or 3, or
        // a siteCode other than "LU". These returns skip sizing and colouring. Otherwise a
        // free-chat-area notice replaces the empty text.
        if (message.equalsIgnoreCase("")) {
            if (this.room.rtmpServer.pay1 != 0) {
                this.payMemo.setVisibility(View.INVISIBLE);
                return;
            }
            if ((this.room.rtmpServer.uviewCount == 2) || (this.room.rtmpServer.uviewCount == 3)) {
                this.payMemo.setVisibility(View.INVISIBLE);
                return;
            }
            if (!ChatData.config.siteCode.equalsIgnoreCase("LU")) {
                this.payMemo.setVisibility(View.INVISIBLE);
                return;
            }

            if ((this.app.chatWindow.type != 0) && (this.room.chatStat == 1)) {
                if (ChatData.config.mode == 1) {
                    cached = "主持人频道设定为免费聊天区，\n必需启动一对多或一对一才能观看主持人视讯。";
                } else {
                    cached = "主持人頻道設定為免費聊天區，\n必需啟動一對多或一對一才能觀看主持人視訊。";
                }
            } else {
                if (ChatData.config.mode == 1) {
                    cached = "免费聊天区";
                } else {
                    cached = "免費聊天區";
                }
            }
            this.payMemo.setText(cached);
        }

        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 13 dp when this pane fills a
        // type-1 window and 11 dp elsewhere.
        if ((this.typeStat == 1) && (this.app.chatWindow.type == 1)) {
            this.payMemo.setTextSize(1, 13.0F);
        } else {
            this.payMemo.setTextSize(1, 11.0F);
        }
        // StaticLayout rejects a negative width, so layoutW and the wrap width are clamped to 0
        // before measuring.
        if (this.layoutW < 0) this.layoutW = 0;

        int maxWidth;
        int calculatedWidth;

        calculatedWidth = (int) (this.layoutW - 8.0F * APP.density);
        maxWidth = calculatedWidth;
        if (calculatedWidth < 0) {
            maxWidth = 0;
        }
        StaticLayout staticLayout = new StaticLayout(this.payMemo.getText(), this.payMemo.getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        int textWidth = (int) (staticLayout.getLineWidth(0) + 16.0F * APP.density);
        for (int i = 0; i < staticLayout.getLineCount(); i = i + 1) {
            if (textWidth < (int) (staticLayout.getLineWidth(i) + 16.0F * APP.density)) {
                textWidth = (int) (staticLayout.getLineWidth(i) + 16.0F * APP.density);
            }
        }
        if (textWidth < 16.0F * APP.density) {
            textWidth = (int) (16.0F * APP.density);
        } else if (textWidth > this.layoutW - 8.0F * APP.density) {
            textWidth = (int) (this.layoutW - 8.0F * APP.density);
        }
        int textHeight = (int) (16.0F * APP.density + staticLayout.getHeight());
        if (textHeight > this.layoutW - 8.0F * APP.density) {
            textHeight = (int) (this.layoutW - 8.0F * APP.density);
        }
        int offsetX = (this.layoutW - textWidth) / 2;
        int offsetY = (this.layoutH - textHeight) / 2;
        // Both orientations compute the same centered position as the default.
        int orient = this.room.orientStat;
        if (orient == 1) {
            offsetX = (this.layoutW - textWidth) / 2;
            offsetY = (this.layoutH - textHeight) / 2;
        } else if (orient == 2) {
            offsetX = (this.layoutW - textWidth) / 2;
            int windowType = this.app.chatWindow.type;
            offsetY = (this.layoutH - textHeight) / 2;
        }

        if ((!this.room.rtmpServer.lastStat.equalsIgnoreCase("-113")) && (!this.room.rtmpServer.lastStat.equalsIgnoreCase("-114"))) {
            boolean bool = this.room.rtmpServer.lastStat.equalsIgnoreCase("*-115");
        }
        this.app.resizeView(this.payMemo, offsetX, offsetY, textWidth, textHeight);
        new StringBuilder("===============PAY_MEMO\tX_TMP:").append(offsetX).append("\tY_TMP:").append(offsetY).append("\tW_TMP:").append(textWidth).append("\tH_TMP:").append(textHeight).toString();

        // A hidden room (zoomState -1) keeps the box invisible even though it was sized.
        if (this.room.zoomState == -1) {
            this.payMemo.setVisibility(View.INVISIBLE);
        } else {
            this.payMemo.setVisibility(View.VISIBLE);
        }
        // Rounded 6 dp background with a 1.5 dp stroke. The fill is set by status group: the
        // preparing codes and the -113 to -115 codes keep payColor's first value, 1160 and the
        // one-on-one codes share one colour, and the one-to-many codes another. Every other
        // status, including -200 and "", uses the second payColor value.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(-10066330);
        gradientDrawable.setCornerRadius(6.0F * APP.density);
        gradientDrawable.setStroke((int) (1.5D * APP.density), -1);
        int payColor = -872388916;
        if ((!this.room.rtmpServer.lastStat.equalsIgnoreCase("-203")) && (!this.room.rtmpServer.lastStat.equalsIgnoreCase("-204")) && (!this.room.rtmpServer.lastStat.equalsIgnoreCase("-205"))) {
            if (!this.room.rtmpServer.lastStat.equalsIgnoreCase("1160")) {
                if ((this.room.rtmpServer.lastStat.equalsIgnoreCase("2020")) || (this.room.rtmpServer.lastStat.equalsIgnoreCase("-222")) || (this.room.rtmpServer.lastStat.equalsIgnoreCase("-2220"))) {
                    gradientDrawable.setColor(-855703433);
                } else if ((!this.room.rtmpServer.lastStat.equalsIgnoreCase("2030")) && (!this.room.rtmpServer.lastStat.equalsIgnoreCase("-2330")) && (!this.room.rtmpServer.lastStat.equalsIgnoreCase("-233"))) {
                    if ((!this.room.rtmpServer.lastStat.equalsIgnoreCase("-113")) && (!this.room.rtmpServer.lastStat.equalsIgnoreCase("-114")) && (!this.room.rtmpServer.lastStat.equalsIgnoreCase("-115"))) {
                        boolean offline = this.room.rtmpServer.lastStat.equalsIgnoreCase("-200");
                        payColor = -865704346;
                        if (!offline) {
                            this.room.rtmpServer.lastStat.equalsIgnoreCase("");
                        }
                    }
                    gradientDrawable.setColor(payColor);
                } else {
                    gradientDrawable.setColor(-855703552);
                }
            } else {
                gradientDrawable.setColor(-855703552);
            }
        } else {
            gradientDrawable.setColor(payColor);
        }
        this.payMemo.setBackground(gradientDrawable);
    }

    /**
     * Drops both the border drawable and the padding the border added, so children reach the
     * pane's edges again.
     */
    public void clearBackground() {
        setBackground(null);
        setPadding(0, 0, 0, 0);
    }

    public void setBoard1(float line, float round) {
        String mark = "public void SET_BOARD1(float " + line + ",float " + round + "){";
        if (line > 0.0F) {
            GradientDrawable localGradientDrawable = new GradientDrawable();
            localGradientDrawable.setColor(-285212673);
            localGradientDrawable.setCornerRadius(round * APP.density);
            localGradientDrawable.setStroke((int) (APP.density * line), -285212673);
            setBackground(localGradientDrawable);
            setPadding((int) (line * APP.density), (int) (line * APP.density), (int) (line * APP.density), (int) (line * APP.density));
        } else {
            clearBackground();
        }
    }

    /**
     * Binds the pane to room chatNumber; receivers, resize and the pay box all read room and
     * chatNu, so this must run before they can do anything useful.
     */
    public void setChatNumber(int chatNumber) {
        this.chatNu = chatNumber;
        this.room = this.app.chatManager.getChat(this.chatNu);
        this.videoView.setChatNu(this.chatNu);
    }

    /**
     * Lays out the pane and all overlays. It returns without changes when the room is missing or
     * hidden (zoomState -1). When the room's top bar has typeStat 1 in a type-1 window, the
     * rectangle usually comes from the chat mode helpers and the arguments are ignored. Otherwise
     * the arguments are stored as the new rectangle. Then the pane, video, mask, buttons, border,
     * toast, pay box, uid label and cover follow.
     */
    public void resize(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        StringBuilder resizeLog = new StringBuilder("public void RESIZE(_X:").append(paramInt1).append(",_Y:").append(paramInt2).append(",_W:");
        resizeLog.append(paramInt3).append(",_H:").append(paramInt4).append(",int _ALPHA,int _ACTION) {:ROOM(CHATNU).ZOON_STAT:");
        this.app.updateScreenSize();
        this.room = this.app.chatManager.getChat(this.chatNu);
        if (this.room == null) return;
        resizeLog.append(this.room.zoomState).toString();
        if (this.room.zoomState == -1) return;
        updateVolumeIcon();
        resizeLayout:
        {
            // chatMode must be non-null here, since a switch on a null String throws. With no
            // panel open, each PC mode and APP3/APP4 pick their helper, and other modes go by
            // orientation (1 gives 4:3 or full, 2 gives 16:9 or full).
            if ((this.room.playView.topBar.typeStat == 1) && (this.app.chatWindow.type == 1)) {
                if ((!ChatData.config.inputOpen) && (!ChatData.config.emojiOpen) && (!ChatData.config.menuOpen)) {
                    switch (this.room.rtmpServer.chatMode) {
                        case "PC":
                            resizePc();
                            break;
                        case "PC2":
                            resizePc2();
                            break;
                        case "PC4":
                            resizePc4();
                            break;
                        case "PC9":
                            resizePc9();
                            break;
                        case "APP3":
                            computeLayoutSize();
                            break;
                        case "APP4":
                            computeLayoutSizeB();
                            break;
                        default:
                            int orient = this.app.chatManager.getChat(this.chatNu).orientStat;
                            if (orient == 1) {
                                computeLayoutSize();
                            } else if (orient == 2) {
                                computeLayoutSizeB();
                            }
                            break;
                    }
                    break resizeLayout;
                }
                // With a panel open the mask is hidden. In landscape with several active rooms and
                // chatStat other than 1, nothing else is laid out.
                this.maskMenu.setVisibility(View.INVISIBLE);

                if ((this.room.orientStat == 2) && (this.app.chatManager.getActiveCount() > 1) && (this.room.chatStat != 1)) {
                    StringBuilder returnLog = new StringBuilder("public void RESIZE(_X:").append(paramInt1).append(",_Y:").append(paramInt2).append(",_W:");
                    returnLog.append(paramInt3).append(",_H:").append(paramInt4).append(",int _ALPHA,int _ACTION) {:ROOM(CHATNU).ZOON_STAT:");
                    returnLog.append(this.app.chatManager.getChat(this.chatNu).zoomState).append("    return1").toString();
                    return;
                }

                // With a panel open, anything but portrait with several active rooms is laid out
                // by mode. An unlisted mode keeps the previous layout fields. Portrait with
                // several rooms falls through to use the caller's rectangle.
                if ((this.room.orientStat != 1) || (this.app.chatManager.getActiveCount() <= 1)) {
                    StringBuilder returnLog = new StringBuilder("public void RESIZE(_X:").append(paramInt1).append(",_Y:").append(paramInt2).append(",_W:");
                    returnLog.append(paramInt3).append(",_H:").append(paramInt4).append(",int _ALPHA,int _ACTION) {:ROOM(CHATNU).ZOON_STAT:");
                    returnLog.append(this.app.chatManager.getChat(this.chatNu).zoomState).append("    return2").toString();
                    switch (this.room.rtmpServer.chatMode) {
                        case "PC":
                            resizePc();
                            break;
                        case "PC2":
                            resizePc2();
                            break;
                        case "PC4":
                            resizePc4();
                            break;
                        case "PC9":
                            resizePc9();
                            break;
                        case "APP3":
                            computeLayoutSize();
                            break;
                        case "APP4":
                            computeLayoutSizeB();
                            break;
                        default:
                            break;
                    }
                    break resizeLayout;
                }
            }

            this.layoutX = paramInt1;
            this.layoutY = paramInt2;
            this.layoutW = paramInt3;
            this.layoutH = paramInt4;
        }
        this.app.resizeView(this, this.layoutX, this.layoutY, this.layoutW, this.layoutH);
        if (this.videoView != null) {
            this.videoView.resize(this.layoutX, this.layoutY, this.layoutW, this.layoutH);
        }

        // The mask covers the pane, and the 40 dp buttons go close top-right, expand bottom-left
        // and volume bottom-right. For layoutW 360 and density 2 the buttons are 80 px and close
        // sits at x 280. With any panel open the mask is hidden instead.
        if ((!ChatData.config.menuOpen) && (!ChatData.config.emojiOpen) && (!ChatData.config.inputOpen)) {
            this.app.resizeView(this.maskMenu, 0, 0, this.layoutW, this.layoutH);
            int buttonSize = (int) (APP.density * 40.0F);
            this.app.resizeView(this.closeButton, this.layoutW - buttonSize, 0, buttonSize, buttonSize);
            this.app.resizeView(this.expandButton, 0, this.layoutH - buttonSize, buttonSize, buttonSize);
            this.app.resizeView(this.volumeButton, this.layoutW - buttonSize, this.layoutH - buttonSize, buttonSize, buttonSize);
        } else {
            this.maskMenu.setVisibility(View.INVISIBLE);
        }
        // In a non-zero window type the focused pane gets setBoard1 and others setBoard2. A pane
        // with typeStat 1 loses its border and mask, except under layout modes 2 and 3. Window
        // type 0 always uses setBoard2 with the mask hidden.
        if (this.app.chatWindow.type != 0) {
            int focus = this.focusStat;
            int layoutMode = this.app.chatManager.getLayoutMode();
            if (focus == 1) {
                if ((this.typeStat != 1) || (layoutMode == 2) || (layoutMode == 3)) {
                    setBoard1(this.boardLine, this.boardRound);
                } else {
                    clearBackground();
                    this.maskMenu.setVisibility(View.INVISIBLE);
                }
            } else if ((this.typeStat != 1) || (layoutMode == 2) || (layoutMode == 3)) {
                setBoard2(this.boardLine, this.boardRound);
            } else {
                clearBackground();
                this.maskMenu.setVisibility(View.INVISIBLE);
            }
        } else {
            this.maskMenu.setVisibility(View.INVISIBLE);
            setBoard2(this.boardLine, this.boardRound);
        }

        // The overlays are sized last because they all read the layoutW and layoutH just set.
        resizeToast();
        resizePay();
        resizeSpan();
        this.app.resizeView(this.coverImage, 0, 0, this.layoutW, this.layoutH);
        loadCover();
    }

    /**
     * Detaches from any current parent first, since addView throws for a child that already has
     * one.
     */
    public void attachTo(ViewGroup paramViewGroup) {
        if ((getParent() != null) && ((getParent() instanceof ViewGroup))) {
            ((ViewGroup) getParent()).removeView(this);
        }
        paramViewGroup.addView(this);
    }

    /**
     * An empty message hides the strip; otherwise the strip is resized to the new text before it
     * shows on top.
     */
    public void showToast(String msg) {
        String mark = "public void TOAST_SHOW(String " + msg + "){";
        if (msg.equalsIgnoreCase("")) {
            this.toastText.setVisibility(View.INVISIBLE);
            return;
        }
        this.toastText.setText(msg);
        resizeToast();
        this.toastText.setVisibility(View.VISIBLE);
        this.toastText.bringToFront();
    }

    @SuppressLint("ClickableViewAccessibility")
    public void reset() {
        this.focusStat = 0;
        this.typeStat = -1;
        this.videoView.resetState();
        showToast("");
        this.payMemo.setText("");
        this.payMemo.setVisibility(View.INVISIBLE);
        this.coverImage.setImageDrawable(null);
        Drawable cover = this.coverDrawable;
        if (cover != null) {
            cover.setCallback(null);
            this.coverDrawable = null;
        }
    }

    /**
     * Same as setBoard1 but with the colour for panes that are not focused; resize and setType
     * pick between them by focusStat.
     */
    public void setBoard2(float line, float round) {
        String mark = "public void SET_BOARD2(float " + line + ",float " + round + "){";
        if (line > 0.0F) {
            GradientDrawable localGradientDrawable = new GradientDrawable();
            localGradientDrawable.setColor(-301989888);
            localGradientDrawable.setCornerRadius(round * APP.density);
            localGradientDrawable.setStroke((int) (APP.density * line), -301989888);
            setBackground(localGradientDrawable);
            setPadding((int) (line * APP.density), (int) (line * APP.density), (int) (line * APP.density), (int) (line * APP.density));
        } else {
            clearBackground();
        }
    }

    /**
     * Stores the focus state and redraws the border. A focused pane gets setBoard1 unless typeStat
     * is 1, which leaves it borderless with the mask hidden. An unfocused pane hides the mask and
     * gets setBoard2 unless typeStat is 1.
     */
    public void setType(int type) {
        new StringBuilder("public void SET_TYPE(int ").append(type).append("){:this.FOCUS_STAT:").append(this.focusStat).append(":this.TYPE_STAT:").append(this.typeStat).toString();
        this.focusStat = type;
        clearBackground();
        if (this.focusStat == 1) {
            if (this.typeStat == 1) {
                this.maskMenu.setVisibility(View.INVISIBLE);
            } else {
                setBoard1(this.boardLine, this.boardRound);
            }
        } else {
            this.maskMenu.setVisibility(View.INVISIBLE);
            if (this.typeStat != 1) {
                setBoard2(this.boardLine, this.boardRound);
            }
        }
    }

    /**
     * Stores typeStat. Any value but 1 gets the border for the current focus state; 1 removes the
     * border and hides the mask.
     */
    public void setTypeStat(int paramInt) {
        new StringBuilder("public void SET_TYPE(int ").append(paramInt).append("){:this.FOCUS_STAT:").append(this.focusStat).append(":this.TYPE_STAT:").append(this.typeStat).toString();
        this.typeStat = paramInt;

        if (this.focusStat == 1) {
            if (this.typeStat != 1) {
                setBoard1(this.boardLine, this.boardRound);
                return;
            }
        } else if (this.typeStat != 1) {
            setBoard2(this.boardLine, this.boardRound);
            return;
        }
        clearBackground();
        this.maskMenu.setVisibility(View.INVISIBLE);
    }

    /**
     * Clipping keeps the video views inside the pane before startSession creates them.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setupVideoClip() {
        setClipChildren(true);
        this.videoView.startSession();
    }

    /**
     * Builds the children once each: every block is guarded by a null check, so a second call adds
     * nothing. Order sets stacking: cover at the back, then the inflated video view brought
     * forward, then mask, toast, pay box and label.
     */
    public void initViews() {
        ViewGroup.inflate(getContext(), com.live.momo520.R.layout.u_play_top, this);
        // setClipToOutline exists from API 21; on older systems the corner radius is set to 0 so
        // borders are drawn square.
        if (Build.VERSION.SDK_INT >= 21)
            setClipToOutline(true);
        else {
            this.boardRound = 0;
        }
        setBackgroundColor(-1711341568);
        if (this.coverImage == null) {
            this.coverImage = new ImageView(getContext());
            this.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(this.coverImage);
        }
        if (this.videoView == null) {
            // videoView comes from the inflated layout by id, and the four alias fields are
            // pointed at the same object.
            this.videoView = ((U_PLAY_TOP_VIDEO4) findViewById(com.live.momo520.R.id.VIDEO1_SHOW));
            this.container = this.model = this.rootLayer = this.videoGrid = this.videoView;
            bringChildToFront(this.videoView);
        }
        if (this.maskMenu == null) {
            this.maskMenu = new AbsoluteLayout_V1(getContext());
            // -1 is MATCH_PARENT for both sizes, so the mask fills the pane at (0, 0). It starts
            // hidden on a translucent backdrop.
            this.maskMenu.setLayoutParams(new AbsoluteLayout.LayoutParams(-1, -1, 0, 0));
            addView(this.maskMenu);
            this.maskMenu.bringToFront();
            this.maskMenu.setVisibility(View.INVISIBLE);
            this.maskMenu.setBackgroundColor(1996488704);
            this.maskMenu.setOnClickListener(this.maskClickListener);
        }
        if (this.expandButton == null) {
            this.expandButton = new Button(getContext());
            // The buttons are handed to app.setButtonIcon with the mask as first argument. resize
            // later places them in mask coordinates, from 0 to layoutW and layoutH.
            this.app.setButtonIcon(this.maskMenu, this.expandButton, com.live.momo520.R.drawable.v_size_expand);
            this.expandButton.setOnClickListener(this.expandClickListener);
        }
        if (this.closeButton == null) {
            this.closeButton = new Button(getContext());
            this.app.setButtonIcon(this.maskMenu, this.closeButton, com.live.momo520.R.drawable.v_s_close);
            this.closeButton.setOnClickListener(this.closeClickListener);
        }
        if (this.volumeButton == null) {
            this.volumeButton = new Button(getContext());
            this.app.setButtonIcon(this.maskMenu, this.volumeButton, com.live.momo520.R.drawable.v_volume_on);
            this.volumeButton.setOnClickListener(this.volumeClickListener);
        }
        if (this.toastText == null) {
            // Single-line, ellipsized, horizontally centered (gravity 1) 11 dp text on a rounded 8
            // dp background; resizeToast sets its size from its text.
            this.toastText = new TextView(getContext());
            this.toastText.setTextSize(1, 11.0F);
            this.toastText.setTextColor(-1);
            this.toastText.setBackgroundColor(-3407872);
            this.toastText.setGravity(1);
            this.toastText.setEllipsize(TextUtils.TruncateAt.END);
            this.toastText.setSingleLine();
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(-3407872);
            gradientDrawable.setCornerRadius(8.0F * APP.density);
            this.toastText.setBackground(gradientDrawable);
            this.toastText.setVisibility(View.INVISIBLE);
            addView(this.toastText);
        }
        if (this.payMemo == null) {
            // Gravity 17 centers the text both ways. Touches go to PayActionListener, whose log
            // reads the tag set here. startButton is pointed at this same view.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(-26368);
            gradientDrawable.setCornerRadius(6.0F * APP.density);
            gradientDrawable.setStroke((int) (1.5D * APP.density), -1);
            this.payMemo = new TextView(getContext());
            this.payMemo.setBackground(gradientDrawable);
            this.payMemo.setTextSize(1, 13.0F);
            this.payMemo.setTextColor(-1);
            this.payMemo.setGravity(17);
            this.payMemo.setEllipsize(TextUtils.TruncateAt.END);
            if ((this.payMemo.getParent() != null) && ((this.payMemo.getParent() instanceof ViewGroup))) {
                ((ViewGroup) this.payMemo.getParent()).removeView(this.payMemo);
            }

            addView(this.payMemo);
            this.payMemo.setOnTouchListener(new PayActionListener());
            this.payMemo.setTag("PAY_MEMO_ACTION");
            this.startButton = this.payMemo;
        }
        if (this.spanText == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(-26368);
            gradientDrawable.setCornerRadius(6.0F * APP.density);
            gradientDrawable.setStroke((int) (1.5D * APP.density), -1);
            this.spanText = new TextView(getContext());
            this.spanText.setTextSize(1, 9.0F);
            this.spanText.setGravity(17);
            this.spanText.setEllipsize(TextUtils.TruncateAt.END);
            if ((this.spanText.getParent() != null) && ((this.spanText.getParent() instanceof ViewGroup))) {
                ((ViewGroup) this.spanText.getParent()).removeView(this.spanText);
            }

            addView(this.spanText);
            this.spanText.setText("");
        }
        // All six receivers go to the app-local broadcast bus with the view's context; their
        // handlers then run on the main thread.
        if (!this.registered) {
            setOnClickListener(this.maskClickListener);
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.playReceiver, new IntentFilter("FCS_CHAT3_U_PLAY"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.playStopReceiver, new IntentFilter("FCS_CHAT3_U_PLAY_STOP"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.rtmpPlayerModeReceiver, new IntentFilter("RTMP_PLAYER_MODE"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.setFcsStatReceiver, new IntentFilter("SET_FCS_STAT"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.setProxyServerReceiver, new IntentFilter("SET_PROXYSERVER"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.proxyServerSetupReceiver, new IntentFilter("PROXYSERVER_SETUP"));
        }
        this.registered = true;
    }

    /**
     * Reacts to a tap on the pane. A type-0 window is restored to type 1 and a SET_CHAT_MODE
     * broadcast sent, and nothing else happens. Otherwise ROOT_CLICK may be broadcast, the mask
     * shown for auto-hide and the pane focused.
     */
    public void showMaskMenu() {
        new StringBuilder("public void MASK_MENU_ACTION(){:TYPE_STAT:").append(this.typeStat).toString();
        RoomFrame chatWindow = this.app.chatWindow;
        if (chatWindow.type == 0) {
            chatWindow.resetPosition();
            this.app.chatWindow.setType(1);

            Bundle paramBundle = new Bundle();
            paramBundle.putInt("CHATNU", this.chatNu);
            paramBundle.putString("STAT", "");
            paramBundle.putString("ERR", "");
            paramBundle.putInt("CHATNU", this.chatNu);

            Intent localIntent = new Intent("SET_CHAT_MODE");
            localIntent.putExtras(paramBundle);

            LocalBroadcastManager.getInstance(this.app).sendBroadcast(localIntent);
            return;
        }

        // Layout mode 0 with chatStat 1 sends ROOT_CLICK and still goes on to show the mask and
        // focus. A pane with typeStat 1 sends ROOT_CLICK and stops there.
        if ((this.app.chatManager.getLayoutMode() == 0) && (this.app.chatManager.getChat(this.chatNu).chatStat == 1)) {
            Bundle localBundle = new Bundle();
            localBundle.putInt("CHATNU", this.chatNu);
            localBundle.putString("STAT", "0");
            Intent localIntent = new Intent("ROOT_CLICK");
            localIntent.putExtras(localBundle);
            LocalBroadcastManager.getInstance(this.app).sendBroadcast(localIntent);
        } else if (this.typeStat == 1) {
            Bundle localBundle = new Bundle();
            localBundle.putInt("CHATNU", this.chatNu);
            localBundle.putString("STAT", "0");
            Intent localIntent = new Intent("ROOT_CLICK");
            localIntent.putExtras(localBundle);
            LocalBroadcastManager.getInstance(this.app).sendBroadcast(localIntent);
            return;
        }

        if ((!ChatData.config.menuOpen) && (!ChatData.config.emojiOpen) && (!ChatData.config.inputOpen)) {
            this.maskMenu.setAlpha(1.0F);
            this.maskMenu.setVisibility(View.VISIBLE);
            // Stamping the time restarts the 7-second countdown: a second tap moves maskShownAt,
            // and autoHideOverlay keeps waiting from the new time.
            this.maskShownAt = System.currentTimeMillis();
            new Handler().postDelayed(this.autoHideRunnable, 7000L);
        } else {
            this.maskMenu.setVisibility(View.INVISIBLE);
        }

        focusAction();
        updateVolumeIcon();
    }

    /**
     * Fades the mask out once it has been shown for 7 s. For example, shown at t and tapped again
     * at t+3 s, the runnable from the first tap sees 4 s elapsed at t+7 s and rechecks every
     * second until t+10 s. Panes with typeStat 1, a type-0 window or an unset timestamp hide the
     * mask at once.
     */
    public void autoHideOverlay() {
        if ((this.typeStat != 1) && (this.app.chatWindow.type != 0) && (this.maskShownAt != 0L)) {
            if (System.currentTimeMillis() - this.maskShownAt >= 7000L) {
                // A repeat count of 1 plays the 800 ms fade twice, so the mask disappears after
                // 1.6 s.
                AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
                localAlphaAnimation.setDuration(800L);
                localAlphaAnimation.setRepeatCount(1);
                localAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation paramAnimation) {
                        U_PLAY_TOP.this.maskMenu.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation paramAnimation) {
                    }

                    @Override
                    public void onAnimationStart(Animation paramAnimation) {
                    }
                });
                this.maskMenu.startAnimation(localAlphaAnimation);
            } else {
                new Handler().postDelayed(this.autoHideRunnable, 1000L);
            }
            return;
        }
        this.maskMenu.setVisibility(View.INVISIBLE);
    }

    /**
     * Layout used for APP3 rooms. Portrait spans the play view's width: while slot 1 is not at
     * state 2 the height is 3/4 of the width, 40 dp down when no panel is open, and at state 2 it
     * covers the whole play view. Landscape is square at zoom 1, full at zoom 2 and 9:16
     * otherwise, e.g. height 1080 gives width 607. Other orientations leave the fields unchanged.
     */
    public void computeLayoutSize() {
        switch (this.app.chatManager.getChat(this.chatNu).orientStat) {
            default:
                return;
            case 1:
                int streamState = this.videoView.streams.get(1).stat;
                this.layoutX = 0;
                if (streamState != 2) {
                    if ((!ChatData.config.menuOpen) && (!ChatData.config.emojiOpen) && (!ChatData.config.inputOpen)) {
                        this.layoutY = ((int) (40.0F * APP.density));
                    } else {
                        this.layoutY = 0;
                    }
                    this.layoutW = this.room.playView.retryCount;
                    this.layoutH = this.layoutW * 3 / 4;
                } else {
                    this.layoutY = 0;
                    this.layoutW = this.room.playView.retryCount;
                    this.layoutH = this.room.playView.sequence;
                }
                return;
            case 2:
                this.layoutX = 0;
                this.layoutY = 0;
                int zoom = this.room.zoomState;
                U_PLAY localU_PLAY = this.room.playView;
                if (zoom == 1) {
                    this.layoutH = localU_PLAY.sequence;
                    this.layoutW = this.layoutH;
                    return;
                }
                if (zoom == 2) {
                    this.layoutW = localU_PLAY.retryCount;
                    this.layoutH = localU_PLAY.sequence;
                    return;
                }
                this.layoutH = localU_PLAY.sequence;
                this.layoutW = this.layoutH * 9 / 16;
                return;
        }
    }

    /**
     * Layout used for APP4 rooms. Portrait at zoom 1 is a square of the play view's width 40 dp
     * down, zoom 2 is full, and otherwise it is 16:9 40 dp down, e.g. width 720 gives height 405.
     * Landscape always fills the play view.
     */
    public void computeLayoutSizeB() {
        switch (this.app.chatManager.getChat(this.chatNu).orientStat) {
            default:
                return;
            case 1:
                int zoom = this.room.zoomState;
                this.layoutX = 0;
                if (zoom == 1) {
                    this.layoutY = ((int) (40.0F * APP.density));
                    this.layoutH = this.room.playView.retryCount;
                    this.layoutW = this.layoutH;
                } else if (zoom == 2) {
                    this.layoutY = 0;
                    this.layoutW = this.room.playView.retryCount;
                    this.layoutH = this.room.playView.sequence;
                } else {
                    this.layoutY = ((int) (40.0F * APP.density));
                    this.layoutW = this.room.playView.retryCount;
                    this.layoutH = this.layoutW * 9 / 16;
                }
                return;
            case 2:
                this.layoutX = 0;
                this.layoutY = 0;
                this.layoutW = this.room.playView.retryCount;
                this.layoutH = this.room.playView.sequence;
        }
    }

    /**
     * Layout for PC rooms, also used by PC4 and PC9. Portrait starts 40 dp down unless a panel is
     * open. Zoom 1 is a square of the play view's width, and zoom 2 takes the full height minus 85
     * dp. Any other zoom is 4:3.
     */
    public void resizePc() {
        new StringBuilder("public void RESIZE_PC() {:Model.APP.PUBLISH_STAT:").append(ChatData.config.publishStat).append(":Model.APP.PUBLISH_MODE:").append(ChatData.config.publishMode).append(":ROOM.RTMPSERVER.CHAT_MODE:").append(this.room.rtmpServer.chatMode).append(":ROOM.ORIENT_STAT").append(this.room.orientStat).append(":ROOM.RTMPSERVER.CLEVEL:").append(this.room.rtmpServer.clevel).append(":ROOM.RTMPSERVER.CHAT_MODE:").append(this.room.rtmpServer.chatMode).append(":ROOM.ZOON_STAT:").append(this.room.zoomState).append(":X:").append(this.layoutX).append(":Y:").append(this.layoutY).append(":W:").append(this.layoutW).append(":H:").append(this.layoutH).toString();

        ChatMessage stream1 = this.room.playView.topBar.videoView.streams.get(1);
        ChatOverlayView playerRoom = this.room;
        U_PLAY playView = playerRoom.playView;

        switch (playerRoom.orientStat) {
            case 1:
                this.layoutX = 0;
                if ((ChatData.config.menuOpen) || (ChatData.config.emojiOpen) || (ChatData.config.inputOpen)) {
                    this.layoutY = 0;
                } else {
                    this.layoutY = ((int) (40.0F * APP.density));
                }
                switch (this.room.zoomState) {
                    case 1:
                        this.layoutH = playView.retryCount;
                        this.layoutW = this.layoutH;
                        break;
                    case 2:
                        this.layoutW = playView.retryCount;
                        this.layoutH = playView.sequence - (int) (40.0F * APP.density) - (int) (APP.density * 45.0F);
                        break;
                    default:
                        this.layoutW = playView.retryCount;
                        this.layoutH = this.layoutW * 3 / 4;
                }
                break;
            // Landscape outside zoom 1 fits a full-height 4:3 box centered across. A 1920 x 1080
            // play view gives width 1440 at x 240. Zoom 1 fills the play view.
            case 2:
                if (playerRoom.zoomState != 1) {
                    int fullWidth = playView.retryCount;
                    int fullHeight = playView.sequence;
                    this.layoutX = (fullWidth - fullHeight * 4 / 3) / 2;
                    this.layoutY = 0;
                    this.layoutW = fullHeight * 4 / 3;
                    this.layoutH = fullHeight;
                    new StringBuilder("A000:_APP.W:").append(this.app.screenWidth).append(":_APP.H:").append(this.app.screenHeight).append("\tX:").append(this.layoutX).append("\tY:").append(this.layoutY).append("\tW:").append(this.layoutW).append("\tH:").append(this.layoutH).append("\tROOM.U_PLAY.W:").append(this.room.playView.retryCount).append("\tROOM.U_PLAY.H:").append(this.room.playView.sequence).toString();
                } else {
                    this.layoutX = 0;
                    this.layoutY = 0;
                    this.layoutW = playView.retryCount;
                    this.layoutH = playView.sequence;
                }
                break;
        }

        new StringBuilder(":A11:this.X:").append(this.layoutX).append(":this.Y:").append(this.layoutY).append(":this.W:").append(this.layoutW).append(":this.H:").append(this.layoutH).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(ChatData.config.frameRate).append(":H:").append(this.layoutH).toString();
    }

    /**
     * PC2 rooms always fill the room's play view, whatever the orientation or zoom.
     */
    public void resizePc2() {
        this.layoutX = 0;
        this.layoutY = 0;
        U_PLAY playView = this.room.playView;
        this.layoutW = playView.retryCount;
        this.layoutH = playView.sequence;
    }

    public void resizePc4() {
        resizePc();
    }

    public void resizePc9() {
        resizePc();
    }

    /**
     * Shows the current user's uid in a small label while any slot from 1 to 9 has a state above 0
     * and a user is logged in; otherwise the label keeps its place with empty text. Position and
     * colour are drawn again on every call, so each resize or SET_FCS_STAT moves it.
     */
    public void resizeSpan() {
        new StringBuilder("public void RESIZE_SPAN() {:LTYPE:").append(this.room.rtmpServer.loginType).append("\tFCS_STAT").append(this.room.rtmpServer.lastStat).append("\tPAY1:").append(this.room.rtmpServer.pay1).append("\tPAY2:").append(this.room.rtmpServer.pay2).append("\tPAY3:").append(this.room.rtmpServer.pay3).append("\tAVIEW:").append(this.room.rtmpServer.viewerCount).append("\tUVIEW:").append(this.room.rtmpServer.uviewCount).append("\tAC:").append(ChatData.userInfo.ac).toString();
        boolean send_fcs = false;
        for (int i = 1; i <= 9; i++) {
            if (this.room.playView.topBar.videoView.streams.get(i).stat > 0) {
                send_fcs = true;
                break;
            }
        }
        if (!ChatData.userInfo.userId.equalsIgnoreCase("") && send_fcs) {
            this.spanText.setText(new StringBuilder("").append(ChatData.userInfo.uid).toString());
            if (this.layoutW < 0) this.layoutW = 0;
            // The uid wraps at 2/3 of the pane width and is sized like the pay box: widest line
            // plus 16 dp, kept between 16 dp and layoutW - 8 dp, height plus 16 dp.
            StaticLayout localStaticLayout = new StaticLayout(this.spanText.getText(), this.spanText.getPaint(), this.layoutW * 2 / 3, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            int textWidth = (int) (localStaticLayout.getLineWidth(0) + 16.0F * APP.density);
            for (int line = 0; line < localStaticLayout.getLineCount(); line = line + 1) {
                if (textWidth < (int) (localStaticLayout.getLineWidth(line) + 16.0F * APP.density)) {
                    textWidth = (int) (localStaticLayout.getLineWidth(line) + 16.0F * APP.density);
                }
            }
            if (textWidth < (int) (16.0F * APP.density)) {
                textWidth = (int) (16.0F * APP.density);
            } else if (textWidth > this.layoutW - (int) (8.0F * APP.density)) {
                textWidth = this.layoutW - (int) (8.0F * APP.density);
            }
            int textHeight = localStaticLayout.getHeight() + (int) (16.0F * APP.density);
            if (textHeight > this.layoutW - (int) (8.0F * APP.density)) {
                textHeight = this.layoutW - (int) (8.0F * APP.density);
            }
            int centerX = (this.layoutW - textWidth) / 2;
            int centerY = (this.layoutH - textHeight) / 2;
            // Place the text in a random corner
            int corner = new Random().nextInt(Integer.MAX_VALUE) % 4;
            int spanX;
            int spanY;
            // Corner 0 puts the label 20 dp from the left at 1/20 of the height. Corners 1 and 2
            // put it against the right edge at 1/10 and 9/10. Corner 3 puts it 20 dp from the left
            // at 9/10. Integer steps apply: height 305 gives 305/10*9 = 270.
            switch (corner) {
                case 1:
                    spanX = this.layoutW - textWidth;
                    spanY = this.layoutH / 10;
                    break;
                case 2:
                    spanX = this.layoutW - textWidth;
                    spanY = this.layoutH / 10 * 9;
                    break;
                case 3:
                    spanX = (int) (20.0F * APP.density);
                    spanY = this.layoutH / 10 * 9;
                    break;
                default:
                    spanX = (int) (20.0F * APP.density);
                    spanY = this.layoutH / 20;
                    break;
            }
            // nextInt(Integer.MAX_VALUE) is never negative, so the remainder picks a colour index
            // from 0 to 4.
            int colorIndex = new Random().nextInt(Integer.MAX_VALUE) % 5;
            switch (colorIndex) {
                default:
                    this.spanText.setTextColor(-1275068417);
                    break;
                case 0:
                    this.spanText.setTextColor(-1291780097);
                    break;
                case 1:
                    this.spanText.setTextColor(-1291845377);
                    break;
                case 2:
                    this.spanText.setTextColor(-1291845632);
                    break;
                case 3:
                    this.spanText.setTextColor(-1291780352);
                    break;
                case 4:
                    this.spanText.setTextColor(-1275133697);
                    break;
                case 5:
                    this.spanText.setTextColor(-1275068672);
                    break;
            }

            this.app.resizeView(this.spanText, spanX, spanY, textWidth, textHeight);
            this.spanText.bringToFront();
            return;
        }
        this.spanText.setText("");
    }

    /**
     * The strip is as wide as the first line of text measured against the screen width, plus 8 dp,
     * and at least 16 dp wide. It is 16 dp tall and sits 2 dp in from the pane's top-left corner.
     */
    public void resizeToast() {
        float lineWidth = new StaticLayout(this.toastText.getText(), this.toastText.getPaint(), this.app.screenWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true).getLineWidth(0);
        int j = (int) (8.0F * APP.density + lineWidth);
        int i = j < 16.0F * APP.density ? (int) (16.0F * APP.density) : j;
        this.app.resizeView(this.toastText, (int) (2.0F * APP.density), (int) (2.0F * APP.density), i, (int) (16.0F * APP.density));
    }

    /**
     * The cover URL is the room's statusText, or the site's group.gif when that is null or empty.
     * The load is posted and skipped while a cover drawable is held or the Activity is destroyed,
     * since Glide refuses loads for destroyed activities. A failed load leaves coverDrawable null,
     * so the next resize tries again.
     */
    public void loadCover() {
        String bgUrl = this.room.rtmpServer.statusText;
        if (bgUrl == null)
            bgUrl = ChatData.config.baseUrl + "/images/group.gif";
        final String finalUrl = bgUrl.equalsIgnoreCase("") ? ChatData.config.baseUrl + "/images/group.gif" : bgUrl;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if ((U_PLAY_TOP.this.coverDrawable == null) && (!U_PLAY_TOP.this.app.activity.isDestroyed())) {
                    LOADING loading = U_PLAY_TOP.this.app.activity;
                    DrawableRequestBuilder<String> request = Glide.with(loading).load(finalUrl);
                    request.crossFade();
                    request.listener(new RequestListener<String, GlideDrawable>() {
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirst) {
                            return false;
                        }
                        // Keeping the drawable marks the cover as loaded. Returning false lets
                        // Glide still place it into coverImage.
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean fromMemory, boolean isFirst) {
                            U_PLAY_TOP.this.coverDrawable = resource;
                            return false;
                        }
                    });
                    request.into(U_PLAY_TOP.this.coverImage);
                }
            }
        });
    }

    /**
     * Chooses the icon from the room's video view: layoutMode 0 shows volume-off, any other value
     * volume-on.
     */
    public void updateVolumeIcon() {
        if (this.room.playView.topBar.videoView.layoutMode == 0) {
            this.app.setButtonIcon(this.maskMenu, this.volumeButton, com.live.momo520.R.drawable.v_volume_off);
        } else {
            this.app.setButtonIcon(this.maskMenu, this.volumeButton, com.live.momo520.R.drawable.v_volume_on);
        }
    }

    public void clearToast() {
        showToast("");
    }

    /**
     * Touch handler for the pay box, acting on ACTION_UP (1). During -113, -114 or -115 on a pane
     * whose typeStat is not 0, it asks for confirmation and sends FREE_START with the room's
     * account id and config fid. Any other tap shows the mask menu. It returns true for every
     * event, so touches on the box never reach the pane's own click listener.
     */
    public class PayActionListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == 1) {
                String str = "private class PAY_ACTION implements View.OnTouchListener {:ACTION:" + v.getTag().toString() +
                        ":LTYPE:" + room.rtmpServer.loginType +
                        ":PAY1:" + room.rtmpServer.pay1 +
                        ":PAY2:" + room.rtmpServer.pay2 +
                        ":PAY3:" + room.rtmpServer.pay3 +
                        ":Model.USER.AC:" + ChatData.userInfo.ac +
                        ":Model.USER.AC_R:" + ChatData.userInfo.acR;
                if (typeStat != 0 && (room.rtmpServer.lastStat.equalsIgnoreCase("-113") || room.rtmpServer.lastStat.equalsIgnoreCase("-114") || room.rtmpServer.lastStat.equalsIgnoreCase("-115"))) {
                    int lang1 = ChatData.config.mode;
                    int lang2 = ChatData.config.mode;
                    int lang3 = ChatData.config.mode;
                    AlertDialog.Builder msgDlg = new AlertDialog.Builder(app.activity);
                    // The dialog cannot be dismissed by back or an outside tap; cancel closes it
                    // without sending anything.
                    msgDlg.setCancelable(false);
                    msgDlg.setTitle("系統提醒");
                    msgDlg.setMessage("確定立即啟動");

                    msgDlg.setPositiveButton("確定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            HashMap packet = new HashMap();
                            packet.put("P", "FREE_START");
                            packet.put("AID", room.rtmpServer.accountId);
                            packet.put("FID", ChatData.config.fid);
                            room.rtmpServer.send(packet);
                        }
                    });
                    msgDlg.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    msgDlg.show();
                } else {
                    showMaskMenu();
                }
            }
            return true;
        }
    }

    /**
     * U_PLAY's names: setChatNu binds the pane, start and stop reset it for a new session; start
     * also starts the video session (its nine video views, which the layout places from the start).
     */
    public void setChatNu(int chatNumber) {
        setChatNumber(chatNumber);
    }

    /**
     * reset runs before the video session starts, so the new session begins with cleared slots,
     * toast and cover.
     */
    public void start() {
        reset();
        setupVideoClip();
    }

    /**
     * Only view state is cleared; chatNu, the room binding and the registered receivers stay as
     * they were.
     */
    public void stop() {
        reset();
    }

    /**
     * U_PLAY_MENU_VIEWPAGER's close button and GroupItemView's tap: close does what the mask's
     * close button does, show brings the mask menu up.
     */
    public void close() {
        this.app.chatManager.closeChat(this.chatNu);
    }

    public void show() {
        showMaskMenu();
    }

    /**
     * PublishPanel's and RoomLayout's names for videoView, and PlayToolBar's (rootLayer) and
     * LoadingReceivers' (videoGrid), which add the publish view to it; initViews sets them with it.
     */
    public U_PLAY_TOP_VIDEO4 container, model, rootLayer, videoGrid;

    /** ChatViewPager's name for the pay box, whose "start now" tap it hands on; initViews sets it. */
    public TextView startButton;

    /**
     * LoadingReceivers opens the first room of the lobby with setOpenState(1) and open(), and puts
     * a room that is not the active one back under the header with focus(roomFrame).
     */
    public void setOpenState(int state) {
        setType(state);
    }

    public void open() {
        focusAction();
    }

    public void focus(ViewGroup header) {
        attachTo(header);
    }

    /**
     * RoomLayoutManager.findPlayingSlot: with no room at typeStat 1, the first open room's bar is
     * given typeStat 1.
     */
    public void setPendingCount(int stat) {
        setTypeStat(stat);
    }

    /** RoomLayoutManager's name for attachTo; U_PLAY_TOP_VIDEO4.startSession's for clearToast. */
    public void attachToHeader(ViewGroup header) {
        attachTo(header);
    }

    public void clear() {
        clearToast();
    }
}
