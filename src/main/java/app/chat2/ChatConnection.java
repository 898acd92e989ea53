/*
 * Runs one chat room's WebSocket session: it opens the socket, logs on, routes each incoming JSON
 * frame by its P field to a helper object or to one of its own handle methods, and tears the
 * session down again. loadState tracks the link (0 idle, -999 connect requested, 1 open), and most
 * paths start connectWebSocket only when it is 0. A send made while the socket is down is parked
 * in pendingSendMap, and the UID_LOGON reply sends it. Results reach the UI as
 * LocalBroadcastManager intents tagged with CHATNU, the number set by setRoomNumber, which also
 * hands that number to every helper. A self-restarting OnlineCheckTask asks to re-enter the room
 * when the link is idle, counts unanswered checks, and logs a long-idle host out.
 */
package app.chat2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import app.account.LogonHandler;
import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import app.model.ChatMessage;
import app.model.ItemRecord;
import app.model.NameValue;
import app.model.UserInfo;
import app.widget.WebSocketClient;
import app.widget.WebSocketException;
import app.widget.WebSocketHandshake;
import app.widget.WebSocketListener;

import com.live.momo520.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.solvolor.J1.APP;

/**
 * The socket client calls onOpen, onTextMessage2, onClose2 and the binary callbacks on this
 * object, because connectWebSocket registers the instance itself as the listener.
 */
public class ChatConnection extends WebSocketListener {
    public String connectId;
    /**
     * Stays -1 until setRoomNumber runs, so the broadcasts sent by the constructor's reset() carry
     * CHATNU -1.
     */
    public int roomNumber = -1;
    /**
     * Created with no arguments, so it is bound to the Looper of the thread that builds this
     * object, and that thread must have one. OnlineCheckTask runs on the Timer thread and posts
     * its dialogs through this handler.
     */
    public Handler uiHandler = new Handler();

    public int showType;
    /**
     * Replaced on every connectWebSocket call, and disconnected and set to null by reset() and
     * onClose2. A null value means there is no session, and send() then parks its message and
     * connects.
     */
    public WebSocketClient socket = null;
    public ChatOverlayView chatRoom = null;
    /**
     * Holds "0" after reset or onClose2 and "-999" once handleFcsStat has sent UID_LOGON, which
     * stops a repeated STAT 0 from sending a second logon. OnlineCheckTask compares it with "1" to
     * choose between its missed-reply counter and its CHECK_ONLINE poll.
     */
    public String stepFlag = "";
    /**
     * Non-null only between startCheckTimer and stopCheckTimer. Each OnlineCheckTask pass replaces
     * it with a fresh Timer.
     */
    public Timer timer = null;
    public APP app = null;
    public int ticketA;
    /**
     * Counts LA-mode timer passes while the host's link is open. It is set back to 0 when an
     * A_RELOAD is sent and when an A_ENTER request is built.
     */
    public int relogCounter = 0;
    public Context context=null;
    /**
     * "A" makes handleFcsStat send the host form of UID_LOGON, and any other value sends the guest
     * form. The value is also sent as LTYPE in CONNECT and UID_LOGON.
     */
    public String loginType = "";
    public String nickName;
    public String sessionId = "";
    public String chatMode = "";
    public int seatIndex=0;
    public long cdnOut=-1;
    public String subscribeTag;
    public String streamType;
    /**
     * OnlineCheckTask raises it once per pass, and a CHECK_ONLINE reply or reset() sets it back to
     * 0. Its thresholds of 1, 3 and 10 decide when a poll is sent, when a warning is broadcast and
     * when the session is dropped.
     */
    public int onlineCheckCount = 0;
    public int retryDelay = 0;
    /**
     * -1 means no CHECK_ONLINE reply has reported traffic yet, and reset() restores -1.
     * disconnect() reports these values, read through chatRoom.chatHelper, in its CDN_LOG request.
     */
    public long outBytes=-1;
    public float totalPay = 0.0f;
    public int mode1 = -1;
    public int level1 = 0;
    public boolean autoReconnect = true;
    public long cdnIn=-1;
    /**
     * Set to 1 only by a UID_LOGON reply, and to 0 by reset, onClose2 and reconnectIfNeeded.
     * connectWebSocket reports a failed connect only while it is 1.
     */
    public int loggedIn = 0;
    public int mode2 = -1;
    public long inBytes=-1;
    public String relayId = "";
    public String chatTag = "";
    public int pay2 = 0;
    public String connectIdValue = "";
    public long cdnInPeak=-1;
    public int ticketB;
    /**
     * Epoch seconds of the last timer pass that found viewerCount at 2 or 3. The host idle check
     * measures the gap from this value.
     */
    public long lastHeartbeat2 = 0;
    public String serverHost = "203.0.113.10";
    public long cdnOutPeak=-1;
    public long errBytes=0;
    public String sysTag = "";
    /**
     * While this is "1", disconnect() keeps accountId and relayId when it closes a connected
     * socket, so start() can connect again for the same account.
     */
    public String keepAlive = "";
    /**
     * The single video-request dialog from handleConformPublish. reset, onClose2, handleRelogon
     * and a newer request cancel it through this field.
     */
    public AlertDialog confirmDialog = null;
    public String subProtocol = "chat";
    public int uviewCount = 0;
    public int pay3 = 0;
    public int liveCamMode = -1;
    /**
     * 0 means idle, -999 means a connect was requested and onOpen has not run, and 1 means onOpen
     * has run. isConnected() treats both -999 and 1 as connected, and most callers start
     * connectWebSocket only when the value is 0.
     */
    public int loadState = 0;
    public int level2 = 0;
    /**
     * Holds the last STAT other than "1" from FCS_STAT or FCS_STAT_UPDATE_V1. While it is "-200",
     * send() drops messages instead of parking them. reset() clears it and onClose2 does not.
     */
    public String lastStat="";
    public String randomTag="";
    /**
     * The constructor fills it with eleven records at indexes 0 to 10. reset() blanks them in
     * place and never resizes the list, so proxyServers and gInfos keep pointing at the same
     * records.
     */
    public ArrayList<ItemRecord> streamInfos = new ArrayList<ItemRecord>();
    public String statusText;
    public ArrayList<NameValue> publishSlots = new ArrayList<NameValue>();
    public int sayMode = 1;
    public String accountId = "";
    /**
     * Holds "SEND" while pendingSendMap has a message waiting for the UID_LOGON reply, and ""
     * otherwise.
     */
    public String pendingCommand = "";
    public int liveMode = 1;
    /**
     * The constructor replaces this initial map with null. Only one message can wait here, so a
     * second parked send overwrites the first.
     */
    public HashMap<String, String> pendingSendMap = new HashMap<String, String>();
    public ArrayList<UserInfo> users = new ArrayList<UserInfo>();
    public String onlineServerHost = "";
    public int pay1 = 0;
    /**
     * FCS_STAT sets it from AVIEW, and FCS_STAT_UPDATE_V1 sets it to 2 or 3 for STAT 112 or 113.
     * OnlineCheckTask counts 2 or 3 as host activity that refreshes lastHeartbeat2.
     */
    public int viewerCount = 0;
    // Handler instances
    public AcUpdateHandler acHandler;
    public ChangeCamStatHandler camHandler;
    public CheckOnlineHandler onlineHandler;
    public GiftSentHandler giftSentHandler;
    public SayHandler giftUpdateHandler;
    public UserStatusParser readHandler;
    public PayListParser statUpdateHandler;
    public SayBinding sayHandler;
    public PlayStopHandler playStopHandler;
    public PlayHandler playHandler;
    public PublishStopHandler publishStopHandler;
    public PublishHandler publishHandler;
    public UidLogonHandler uidLogonHandler;

    /**
     * Runs when the socket closes. It clears the session the way reset() does, then broadcasts a
     * publish stop for every video stream slot.
     */
    @Override
    public void onClose2(int c, String reason) {
        // A close that arrives while loadState is -999 returns here, leaving every field,
        // including loadState, unchanged.
        if (this.loadState==-999) {
            String s = "public void onClose(int code, String reason) {\treturn:A3:=====WS:" + socket;
            return;
        }
        // Unlike reset(), this path leaves lastStat, inBytes, outBytes, errBytes, streamInfos and
        // accountId as they are, so a later send() still sees the last STAT.
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }
        this.loggedIn = 0;
        onlineCheckCount = 0;
        this.app.stopSound();
        this.connectIdValue = "";
        stepFlag = "0";
        retryDelay = 0;
        loadState=0;
        this.sayMode = 1;
        this.liveMode = 1;
        totalPay = 0.0f;
        pay1 = 0;
        pay2 = 0;
        pay3 = 0;
        viewerCount = 0;
        uviewCount = 0;
        level1 = 0;
        level2 = 0;
        if (chatRoom != null) {
            if (chatRoom.playView != null) {
                if (chatRoom.playView.topBar != null) {
                    // Blanks the identity fields of each stream slot of the room's video view, so
                    // no slot still names a publisher from the closed session.
                    for (int i2 = 0; i2 < chatRoom.playView.topBar.videoView.streams.size(); i2++) {
                        ChatMessage chatMessage = chatRoom.playView.topBar.videoView.streams.get(i2);
                        chatMessage.userId = "";
                        chatMessage.stat = 0;
                        chatMessage.uid = "";
                        chatMessage.name = "";
                        chatMessage.aname = "";
                        chatMessage.type = "";
                        chatMessage.extra1 = "";
                        chatMessage.extra2 = "";
                        chatMessage.extra3 = "";
                        chatMessage.extra4 = "";
                    }
                }
            }
        }


        this.users.clear();
        this.publishSlots.clear();
        // Tells the room UI that the chat stopped. The second broadcast below reports a global
        // publish stop with STAT "0" and an empty ANAME.
        Intent intent2 = new Intent("FCS_CHAT3_STOP");
        intent2.putExtra("CHATNU", roomNumber);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent2);

        ChatData.config.publishStat = "0";
        Intent intent3 = new Intent("FCS_CHAT3_U_PUBLISH_STOP");
        intent3.putExtra("CHATNU", roomNumber);
        intent3.putExtra("STAT", "0");
        intent3.putExtra("ANAME", "");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent3);


        if (this.confirmDialog!=null) {
            this.confirmDialog.cancel();
            this.confirmDialog = null;
        }
        loadState=0;
        // An empty chatMode falls back to "PC" here, while reset() leaves chatMode untouched.
        if (chatMode.equalsIgnoreCase("")) {
            chatMode="PC";
        }
        ChatData.config.publishStat = "0";
        // The loop checks the chatRoom, playView and topBar chain on every pass, so a null
        // anywhere sends nothing. Each slot is blanked again, stamped with this room's number and
        // sent as a Serializable DATA extra. Four slots give four FCS_CHAT3_U_PUBLISH_STOP
        // broadcasts after the one above.
        for (int i2 = 0; (chatRoom != null) && (chatRoom.playView != null) && (chatRoom.playView.topBar != null) && i2 < chatRoom.playView.topBar.videoView.streams.size(); i2++) {
            ChatMessage chatMessage = chatRoom.playView.topBar.videoView.streams.get(i2);
            chatMessage.userId = "";
            chatMessage.stat = 0;
            chatMessage.uid = "";
            chatMessage.name = "";
            chatMessage.aname = "";
            chatMessage.type = "";
            chatMessage.extra1 = "";
            chatMessage.extra2 = "";
            chatMessage.extra3 = "";
            chatMessage.extra4 = "";
            chatMessage.chatNumber = roomNumber;
            Intent intent = new Intent("FCS_CHAT3_U_PUBLISH_STOP");
            intent.putExtra("CHATNU", roomNumber);
            intent.putExtra("STAT", "OK");
            intent.putExtra("ERR", "");
            Bundle bundle = new Bundle();
            bundle.putSerializable("DATA", chatMessage);
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
        }

    }
    /**
     * Applies an FCS_STAT frame. It updates the pay, viewer, mode and level fields, sends
     * UID_LOGON or reconnects on STAT "0", resets the room on STAT "-200", and ends with a
     * SET_FCS_STAT broadcast. Each number is parsed with a fallback of -1, and the strict "> -1"
     * tests skip missing or malformed values.
     */
    public void handleFcsStat(JSONObject jSONObject) throws JSONException {
        String s0 = "public String FCS_STAT(JSONObject JDATA) {" + jSONObject.toString();
        if (jSONObject.has("STAT")) {
            String s2 = jSONObject.getString("STAT");
            if (s2 != null) {
                // The three pay values are accepted together or not at all. For example, PAY1 "5",
                // PAY2 "7" and PAY3 "x" parse to 5, 7 and -1, so none of pay1, pay2 or pay3
                // changes.
                if ((jSONObject.has("PAY1")) && (jSONObject.has("PAY2")) && (jSONObject.has("PAY3"))) {
                    int i2 = parseInt(jSONObject.getString("PAY1"), -1);
                    int i3 = parseInt(jSONObject.getString("PAY2"), -1);
                    int i4 = parseInt(jSONObject.getString("PAY3"), -1);
                    if ((i2 > -1) && (i3 > -1) && (i4 > -1)) {
                        // When all three values parse, this string reads chatRoom.chatHelper, so
                        // chatRoom must already be set by setRoomNumber.
                        String s3 = ":::CCCCCCCCCCCCCC2::ROOM.RTMPSERVER.PAY1::" + chatRoom.chatHelper.pay1;
                        pay1=i2;
                        pay2=i3;
                        pay3=i4;
                    }
                }

                if (jSONObject.has("TOTAL_PAY")) {
                    // "0" is accepted, while "-1", lower values and text that does not parse all
                    // fail the "> -1.0f" test and leave totalPay unchanged.
                    float f1 = parseFloat(jSONObject.getString("TOTAL_PAY"), -1.0f);
                    if (f1 > -1.0f) {
                        this.totalPay = f1;
                    }
                }
                if (jSONObject.has("TOTAL_GIFT")) {
                    float f3 = parseFloat(jSONObject.getString("TOTAL_GIFT"), -1.0f);
                }
                if (jSONObject.has("A_PAY")) {
                    float f4 = parseFloat(jSONObject.getString("A_PAY"), -1.0f);
                    if (f4 > -1.0f) {
                        // A_PAY and A_GIFT go into the shared ChatData.userInfo, not into this
                        // connection, so every room sees the latest values.
                        ChatData.userInfo.scale = f4;
                    }
                }
                if (jSONObject.has("A_GIFT")) {
                    float f5 = parseFloat(jSONObject.getString("A_GIFT"), -1.0f);
                    if (f5 > -1.0f) {
                        ChatData.userInfo.aGift = f5;
                    }
                }
                if ((jSONObject.has("AVIEW")) && (jSONObject.has("UVIEW"))) {
                    int i6 = parseInt(jSONObject.getString("AVIEW"), -1);
                    int i7 = parseInt(jSONObject.getString("UVIEW"), -1);
                    if ((i6 > -1) && (i7 > -1)) {
                        this.viewerCount = i6;
                        this.uviewCount = i7;
                    }
                }
                if (jSONObject.has("SAY_MODE")) {
                    int i8 = parseInt(jSONObject.getString("SAY_MODE"), -1);
                    if (i8 > -1) {
                        this.sayMode = i8;
                    }
                }
                if (jSONObject.has("LIVE_MODE")) {
                    int i9 = parseInt(jSONObject.getString("LIVE_MODE"), -1);
                    if (i9 > -1) {
                        this.liveMode = i9;
                    }
                }
                if (jSONObject.has("PRIVATE_MODE")) {
                    int i10 = parseInt(jSONObject.getString("PRIVATE_MODE"), -1);
                }
                if (jSONObject.has("OPEN_MODE")) {
                    int i11 = parseInt(jSONObject.getString("OPEN_MODE"), -1);
                }
                // STAT -203, -204 and -205 store LEVEL into level1 with no sound. -113, -114 and
                // -115 do the same and also ring when chat sound is on. 1160 stores LEVEL into
                // level2.
                if ((s2.equalsIgnoreCase("-203")) || (s2.equalsIgnoreCase("-204")) || (s2.equalsIgnoreCase("-205"))) {
                    if (jSONObject.has("LEVEL")) {
                        int i12 = parseInt(jSONObject.getString("LEVEL"), -1);
                        if (i12 > -1) {
                            this.level1 = i12;
                        }
                    }
                } else if ((s2.equalsIgnoreCase("-113")) || (s2.equalsIgnoreCase("-114")) || (s2.equalsIgnoreCase("-115"))) {
                    if (jSONObject.has("LEVEL")) {
                        int i13 = parseInt(jSONObject.getString("LEVEL"), -1);
                        if (i13 > -1) {
                            this.level1 = i13;
                            if (ChatData.config.chatSound == 1) {
                                this.app.playSound(R.raw.muffled_bell, 1);
                            }
                        }
                    }
                } else if (s2.equalsIgnoreCase("1160") && jSONObject.has("LEVEL")) {
                    int i14 = parseInt(jSONObject.getString("LEVEL"), -1);
                    if (i14 > -1) {
                        this.level2 = i14;
                    }
                }
                // STAT "0" triggers the logon step. The frame's CONNECT_ID is kept, or cleared
                // when the frame has none.
                if (s2.equalsIgnoreCase("0")) {
                    if (jSONObject.has("CONNECT_ID")) {
                        this.connectIdValue = jSONObject.getString("CONNECT_ID");
                    } else {
                        this.connectIdValue = "";
                    }
                    String s4 = "======================================================:CONNECT_ID:" + this.connectIdValue;
                    // The branches below handle three socket states in the same way. With no
                    // socket they connect when idle, with an open socket they send UID_LOGON once,
                    // and with a closed socket they connect when idle.
                    if (this.loginType.equalsIgnoreCase("A")) {
                        if (this.socket == null) {
                            if ((loadState != 1) && (loadState != -999)) {
                                this.connectWebSocket();
                            }
                        } else if (this.socket.isConnected()) {
                            // stepFlag becomes "-999" before the send, so a second STAT "0" on the
                            // same session does not send another logon.
                            if (!stepFlag.equalsIgnoreCase("-999")) {
                                this.loginType="A";
                                stepFlag="-999";
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("P", "UID_LOGON");
                                String s9;
                                // CHAT_MODE is copied from ChatData.config.note only when note
                                // matches one of ten mode names, ignoring case. Any other note
                                // leaves s9 null.
                                if (ChatData.config.note.equalsIgnoreCase("APP3")) {
                                    s9 = "APP3";
                                } else if (ChatData.config.note.equalsIgnoreCase("APP4")) {
                                    s9 = "APP4";
                                } else if (ChatData.config.note.equalsIgnoreCase("PC")) {
                                    s9 = "PC";
                                } else if (ChatData.config.note.equalsIgnoreCase("PC2")) {
                                    s9 = "PC2";
                                } else if (ChatData.config.note.equalsIgnoreCase("PC4")) {
                                    s9 = "PC4";
                                } else if (ChatData.config.note.equalsIgnoreCase("PC9")) {
                                    s9 = "PC9";
                                } else if (ChatData.config.note.equalsIgnoreCase("LIVE0")) {
                                    s9 = "LIVE0";
                                } else if (ChatData.config.note.equalsIgnoreCase("LIVE1")) {
                                    s9 = "LIVE1";
                                } else if (ChatData.config.note.equalsIgnoreCase("LIVE2")) {
                                    s9 = "LIVE2";
                                } else if (ChatData.config.note.equalsIgnoreCase("LIVE3")) {
                                    s9 = "LIVE3";
                                } else {
                                    s9 = null;
                                }
                                // An unknown chat mode sends no logon
                                if (s9 != null) {
                                    hashMap.put("CHAT_MODE", s9);
                                    // The values come from ChatData.userInfo as they stand. Unlike
                                    // the guest form, NAME here carries no webId prefix and
                                    // NICKNAME is never built from the uid.
                                    hashMap.put("NICKNAME", ChatData.userInfo.gender);
                                    hashMap.put("PASSWORD", ChatData.userInfo.userId);
                                    hashMap.put("MID", ChatData.userInfo.mid);
                                    hashMap.put("AID", this.accountId);
                                    hashMap.put("UID", ChatData.userInfo.uid);
                                    hashMap.put("LTYPE", this.loginType);
                                    hashMap.put("NAME", ChatData.userInfo.name);
                                    hashMap.put("SEX", ChatData.userInfo.sex);
                                    hashMap.put("CONNECT_ID", "");
                                    hashMap.put("CAM", "" + ChatData.userInfo.cam);
                                    hashMap.put("MIC", "" + ChatData.userInfo.mic);
                                    hashMap.put("VER", String.valueOf(ChatData.config.version));
                                    hashMap.toString();
                                    this.send(hashMap);
                                }
                            }
                        } else if ((loadState != 1) && (loadState != -999)) {
                            this.connectWebSocket();
                        }
                    } else {
                        String s6 = "- (void)UID_LOGON {:AID:" + this.accountId + "\tModel.USER.NAME:" + ChatData.userInfo.name;
                        // Guest logon. It handles the socket like the host branch, but sends no
                        // CHAT_MODE and adds prefixes to NICKNAME and NAME.
                        if (this.socket == null) {
                            if ((loadState != 1) && (loadState != -999)) {
                                this.connectWebSocket();
                            }
                        } else if (this.socket.isConnected()) {
                            if (!stepFlag.equalsIgnoreCase("-999")) {
                                stepFlag="-999";
                                HashMap<String, String> hashMap = new HashMap<String, String>();
                                hashMap.put("P", "UID_LOGON");
                                String s5;
                                // loginMode "IU" sends the uid behind a fixed prefix as NICKNAME.
                                // Every other loginMode sends userInfo.gender.
                                if (ChatData.config.loginMode.equalsIgnoreCase("IU")) {
                                    s5 = ":ISHOWLA:" + ChatData.userInfo.uid;
                                } else {
                                    s5 = ChatData.userInfo.gender;
                                }
                                hashMap.put("NICKNAME", s5);
                                hashMap.put("PASSWORD", ChatData.userInfo.userId);
                                hashMap.put("MID", ChatData.userInfo.mid);
                                hashMap.put("AID", this.accountId);
                                hashMap.put("UID", ChatData.userInfo.uid);
                                hashMap.put("LTYPE", this.loginType);
                                String s10;
                                // webId U1 to U10 map to the prefixes "A:" to "J:", and the
                                // matches are exact, so "U1" never catches "U10". For example,
                                // webId "u3" with name "abc" gives NAME "C:abc", and an unknown
                                // webId sends the bare name.
                                if (ChatData.config.webId.equalsIgnoreCase("U1")) {
                                    s10 = "A:" + ChatData.userInfo.name;
                                } else if (ChatData.config.webId.equalsIgnoreCase("U2")) {
                                    s10 = "B:" + ChatData.userInfo.name;
                                } else if (ChatData.config.webId.equalsIgnoreCase("U3")) {
                                    s10 = "C:" + ChatData.userInfo.name;
                                } else if (ChatData.config.webId.equalsIgnoreCase("U4")) {
                                    s10 = "D:" + ChatData.userInfo.name;
                                } else if (ChatData.config.webId.equalsIgnoreCase("U5")) {
                                    s10 = "E:" + ChatData.userInfo.name;
                                } else if (ChatData.config.webId.equalsIgnoreCase("U6")) {
                                    s10 = "F:" + ChatData.userInfo.name;
                                } else if (ChatData.config.webId.equalsIgnoreCase("U7")) {
                                    s10 = "G:" + ChatData.userInfo.name;
                                } else if (ChatData.config.webId.equalsIgnoreCase("U8")) {
                                    s10 = "H:" + ChatData.userInfo.name;
                                } else if (ChatData.config.webId.equalsIgnoreCase("U9")) {
                                    s10 = "I:" + ChatData.userInfo.name;
                                } else if (ChatData.config.webId.equalsIgnoreCase("U10")) {
                                    s10 = "J:" + ChatData.userInfo.name;
                                } else {
                                    s10 = ChatData.userInfo.name;
                                }
                                hashMap.put("NAME", s10);
                                hashMap.put("SEX", ChatData.userInfo.sex);
                                hashMap.put("CONNECT_ID", "");
                                hashMap.put("CAM", "" + ChatData.userInfo.cam);
                                hashMap.put("MIC", "" + ChatData.userInfo.mic);
                                hashMap.put("VER", String.valueOf(ChatData.config.version));
                                this.send(hashMap);
                            }
                        } else if ((loadState != 1) && (loadState != -999)) {
                            this.connectWebSocket();
                        }
                    }
                } else if (s2.equalsIgnoreCase("-200")) {
                    if (chatMode.equalsIgnoreCase("")) {
                        chatMode = "PC";
                    }
                    Intent intent1 = new Intent("SET_CHAT_MODE");
                    intent1.putExtra("CHATNU", roomNumber);
                    intent1.putExtra("STAT", "");
                    intent1.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent1);
                    this.pendingCommand = "";
                    this.pendingSendMap = null;
                    reset();
                }
                // This runs after the -200 branch, so reset() first clears lastStat to "" and this
                // line then stores "-200". Later send() calls therefore drop their messages
                // instead of queueing them.
                if (!s2.equalsIgnoreCase("1")) {
                    this.lastStat = s2;
                }
                // Every frame that carries a STAT ends with this broadcast, whatever branch ran
                // above.
                Intent intent2 = new Intent("SET_FCS_STAT");
                intent2.putExtra("CHATNU", roomNumber);
                intent2.putExtra("STAT", "SYS");
                intent2.putExtra("ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent2);
            }
        }
    }

    /**
     * Runs when the socket opens. It marks the link open and sends the CONNECT message that asks
     * the server to join this room.
     */
    @Override
    public void onOpen() {
        this.loadState = 1;
        // With no accountId nothing is sent, although loadState has already become 1.
        if (!this.accountId.equalsIgnoreCase("")) {
            if ((this.socket != null) && this.socket.isConnected()) {
                String s;
                // A_R4 carries ChatData.config.note only when the room's account is the signed-in
                // user's own uid, the host case. Guests send "".
                if (this.accountId.equalsIgnoreCase(ChatData.userInfo.uid)) {
                    s = ChatData.config.note;
                } else {
                    s = "";
                }
                String s10;
                if (ChatData.config.webId.equalsIgnoreCase("U1")) {
                    s10 = "A:" + ChatData.userInfo.name;
                } else if (ChatData.config.webId.equalsIgnoreCase("U2")) {
                    s10 = "B:" + ChatData.userInfo.name;
                } else if (ChatData.config.webId.equalsIgnoreCase("U3")) {
                    s10 = "C:" + ChatData.userInfo.name;
                } else if (ChatData.config.webId.equalsIgnoreCase("U4")) {
                    s10 = "D:" + ChatData.userInfo.name;
                } else if (ChatData.config.webId.equalsIgnoreCase("U5")) {
                    s10 = "E:" + ChatData.userInfo.name;
                } else if (ChatData.config.webId.equalsIgnoreCase("U6")) {
                    s10 = "F:" + ChatData.userInfo.name;
                } else if (ChatData.config.webId.equalsIgnoreCase("U7")) {
                    s10 = "G:" + ChatData.userInfo.name;
                } else if (ChatData.config.webId.equalsIgnoreCase("U8")) {
                    s10 = "H:" + ChatData.userInfo.name;
                } else if (ChatData.config.webId.equalsIgnoreCase("U9")) {
                    s10 = "I:" + ChatData.userInfo.name;
                } else if (ChatData.config.webId.equalsIgnoreCase("U10")) {
                    s10 = "J:" + ChatData.userInfo.name;
                } else {
                    s10 = ChatData.userInfo.name;
                }
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("P", "CONNECT");
                hashMap.put("A_R4", s);
                String s1 = ":LTYPE:" + this.loginType;
                hashMap.put("MID", ChatData.userInfo.mid);
                hashMap.put("AID", this.accountId);
                hashMap.put("UID", ChatData.userInfo.uid);
                hashMap.put("LTYPE", this.loginType);
                hashMap.put("NAME", s10);
                hashMap.put("SEX", ChatData.userInfo.sex);
                hashMap.put("CONNECT_ID", "");
                hashMap.put("CAM", "" + ChatData.userInfo.cam);
                hashMap.put("MIC", "" + ChatData.userInfo.mic);
                hashMap.put("VER", String.valueOf(ChatData.config.version));
                this.send(hashMap);
                return;
            }
            if ((this.loadState == 1) || (this.loadState == -999)) {
                return;
            }
            this.connectWebSocket();
        }
    }

    /**
     * Builds the helper objects, seeds the stream records and puts the connection into its idle
     * state. setRoomNumber must be called afterwards to bind a room.
     */
    public ChatConnection(Context context) {
        // app must be set before reset() below, which calls app.stopSound().
        this.app = (APP) APP.instance;
        this.context = context;
        // Each helper receives this connection and the context. Their room numbers stay unset
        // until setRoomNumber copies roomNumber into them.
        acHandler = new AcUpdateHandler(this.context, this);
        camHandler = new ChangeCamStatHandler(this.context, this);
        onlineHandler = new CheckOnlineHandler(this.context, this);
        giftSentHandler = new GiftSentHandler(this.context, this);
        giftUpdateHandler = new SayHandler(this.context, this);
        readHandler = new UserStatusParser(this.context, this);
        statUpdateHandler = new PayListParser(this.context, this);
        sayHandler = new SayBinding(this.context, this);
        playStopHandler = new PlayStopHandler(this.context, this);
        playHandler = new PlayHandler(this.context, this);
        publishStopHandler = new PublishStopHandler(this.context, this);
        publishHandler = new PublishHandler(this.context, this);
        uidLogonHandler = new UidLogonHandler(this.context, this);
        this.serverHost = "203.0.113.10";
        this.pendingCommand = "";
        this.pendingSendMap = null;
        this.keepAlive = "";
        // Eleven records, at indexes 0 to 10. reset() below numbers them by setting each count to
        // its index.
        this.streamInfos.add(0, new ItemRecord());
        this.streamInfos.add(1, new ItemRecord());
        this.streamInfos.add(2, new ItemRecord());
        this.streamInfos.add(3, new ItemRecord());
        this.streamInfos.add(4, new ItemRecord());
        this.streamInfos.add(5, new ItemRecord());
        this.streamInfos.add(6, new ItemRecord());
        this.streamInfos.add(7, new ItemRecord());
        this.streamInfos.add(8, new ItemRecord());
        this.streamInfos.add(9, new ItemRecord());
        this.streamInfos.add(10, new ItemRecord());
        // At this point socket and chatRoom are null, so reset() only clears fields. It still sets
        // ChatData.config.publishStat to "0" and broadcasts FCS_CHAT3_STOP and
        // FCS_CHAT3_U_PUBLISH_STOP with CHATNU -1.
        reset();
    }

    /**
     * Returns val for null or text that Float.valueOf rejects. For example, "2.5" gives 2.5f,
     * "abc" gives val, and "1e3" gives 1000f.
     */
    public float parseFloat(String str, float val) {
        try {
            if (str != null) {
                Float f = Float.valueOf(str);
                return f.floatValue();
            }
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * Returns val for null or text that Integer.valueOf rejects. For example, "12" gives 12, while
     * "1.5", " 5" and "" all give val.
     */
    public int parseInt(String str, int val) {
        try {
            if (str != null) {
                Integer i = Integer.valueOf(str);
                return i.intValue();
            }
        } catch (Exception e) {
        }
        return val;
    }

    /**
     * Binds this connection to a room. It stores the number, looks up the room view, and copies
     * the number into each of the thirteen helpers so that their broadcasts carry the right
     * CHATNU.
     */
    public void setRoomNumber(int i2) {
        String s = "public void SET(int " + i2 + "){";
        this.roomNumber = i2;
        // getRoom may return null. Several methods, such as disconnect and onClose2, test chatRoom
        // before reading its views.
        this.chatRoom = this.app.rooms.getRoom(this.roomNumber);
        // On acHandler the room number is stored in the field named retryCount.
        this.acHandler.retryCount = this.roomNumber;
        this.camHandler.chatNu = this.roomNumber;
        this.onlineHandler.chatNu = this.roomNumber;
        this.giftSentHandler.chatNu = this.roomNumber;
        this.giftUpdateHandler.chatNu = this.roomNumber;
        this.readHandler.chatNu = this.roomNumber;
        this.statUpdateHandler.chatNu = this.roomNumber;
        this.sayHandler.chatNumber = this.roomNumber;
        this.playStopHandler.chatNumber = this.roomNumber;
        this.playHandler.chatNumber = this.roomNumber;
        this.publishStopHandler.chatNumber = this.roomNumber;
        this.publishHandler.chatNumber = this.roomNumber;
        this.uidLogonHandler.chatNumber = this.roomNumber;
    }

    /**
     * Entry point for every text frame. An OL array is handled first, then the P value picks one
     * handler and the method returns. An empty frame, a frame without P, and JSON that fails to
     * parse each broadcast FCS_CHAT3_ERR. P values that match no branch are ignored.
     */
    @Override
    public void onTextMessage2(String str) {
        // Null and empty frames never reach the JSON parser.
        if ((str == null) || (str.length() == 0)) {
            String s = "public void onTextMessage(String data) {" + str + ":LOAD_CHK:" + loadState + ":CHECK_ONLINE_STAT:" + onlineCheckCount;
            Intent intent2 = new Intent("FCS_CHAT3_ERR");
            intent2.putExtra("CHATNU", roomNumber);
            intent2.putExtra("STAT", "SYS");
            intent2.putExtra("ERR", "");
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent2);
            return;
        }
        boolean flag=false;
        try {
            JSONObject jSONObject = new JSONObject(str);
            // OL entries are handled even when the frame also carries P. A frame with OL and no P
            // still ends in the FCS_CHAT3_ERR broadcast below.
            if (jSONObject.has("OL")) {
                String s1 = ":OL:===========:SAY_INIT:" + loggedIn + ":JDATA:" + str + ":LOAD_CHK:" + loadState + ":CHECK_ONLINE_STAT:" + onlineCheckCount;
                // A non-array OL value is skipped without an error.
                if ((jSONObject.has("OL")) && ((jSONObject.get("OL") instanceof JSONArray))) {
                    JSONArray jSONArray = jSONObject.getJSONArray("OL");
                    for (int i4 = 0; i4 < jSONArray.length(); i4++) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i4);
                        this.readHandler.handleUserStatus(jSONObject2);
                    }
                }
            }
            if (jSONObject.has("P")) {
                if (!jSONObject.getString("P").equalsIgnoreCase("CHECK_ONLINE")) {
                    String s3 = ":AAAA:===" + jSONObject.getString("P") + "===:JDATA:" + str;
                }
                // A CHECK_ONLINE reply stores the traffic numbers, with 0 for unparsable values,
                // and ends the count of missed checks.
                if (jSONObject.getString("P").equalsIgnoreCase("CHECK_ONLINE")) {
                    if (jSONObject.has("IN")) {
                        this.inBytes = parseInt(jSONObject.getString("IN"), 0);
                    }
                    if (jSONObject.has("OUT")) {
                        this.outBytes = parseInt(jSONObject.getString("OUT"), 0);
                    }
                    // A reply that arrives after more than three unanswered timer passes still
                    // broadcasts CHECK_ONLINE_ERR before the counter is set back to 0.
                    if (this.onlineCheckCount > 3) {
                        Intent intent1 = new Intent("FCS_CHAT3_CHECK_ONLINE_ERR");
                        intent1.putExtra("CHATNU", this.roomNumber);
                        intent1.putExtra("STAT", "");
                        intent1.putExtra("ERR", "");
                        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent1);
                    }
                    this.onlineCheckCount = 0;
                    this.onlineHandler.handleCheckOnline(jSONObject);
                    return;
                }
                if ((jSONObject.getString("P").equalsIgnoreCase("A_RELOGON")) || (jSONObject.getString("P").equalsIgnoreCase("U_RELOGON"))) {
                    this.handleRelogon(jSONObject);
                    return;
                }
                if (jSONObject.getString("P").equalsIgnoreCase("GIFT_SENT")) {
                    this.giftSentHandler.handleGiftSent(jSONObject);
                    return;
                }
                // GIFT_UPDATE goes to the SayHandler instance held in giftUpdateHandler, not to
                // sayHandler.
                if (jSONObject.getString("P").equalsIgnoreCase("GIFT_UPDATE")) {
                    this.giftUpdateHandler.handleSay(jSONObject);
                    return;
                }
                if (jSONObject.getString("P").equalsIgnoreCase("AC_UPDATE")) {
                    this.acHandler.handleAcUpdate(jSONObject);
                    return;
                }
                if (jSONObject.getString("P").equalsIgnoreCase("U_PLAY")) {
                    this.playHandler.handlePlay(jSONObject);
                    return;
                }
                if (jSONObject.getString("P").equalsIgnoreCase("U_PLAY_STOP")) {
                    this.playStopHandler.handlePlayStop(jSONObject);
                    return;
                }
                if (jSONObject.getString("P").equalsIgnoreCase("CHANGE_CAM_STAT")) {
                    this.camHandler.handleChangeCamStat(jSONObject);
                    return;
                }
                if (jSONObject.getString("P").equalsIgnoreCase("U_PUBLISH")) {
                    this.publishHandler.handlePublish(jSONObject);
                    return;
                }
                if (jSONObject.getString("P").equalsIgnoreCase("U_PUBLISH_STOP")) {
                    this.publishStopHandler.handlePublishStop(jSONObject);
                    return;
                }
                if (jSONObject.getString("P").equalsIgnoreCase("read")) {
                    this.readHandler.handleUserStatus(jSONObject);
                    return;
                }
                int i_au=0;
                // SET_MIC_STAT always returns here. Only a MIC_STAT that parses to 0 changes
                // anything: it sets priceLevel to 0 and broadcasts MICROPHONE_ACTION.
                if (jSONObject.getString("P").equalsIgnoreCase("SET_MIC_STAT")) {
                    if (jSONObject.has("MIC_STAT")) {
                        String mic_stat = jSONObject.getString("MIC_STAT");
                        try {
                            if (mic_stat!=null) {
                                // A non-numeric MIC_STAT throws inside this try and is ignored.
                                i_au=Integer.valueOf(mic_stat);
                                if (i_au == 0) {
                                    ChatData.config.priceLevel = 0;
                                    Intent intent6 = new Intent("MICROPHONE_ACTION");
                                    intent6.putExtra("STAT", "");
                                    intent6.putExtra("ERR", "");
                                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent6);
                                }
                            }
                        } catch (Exception ex) {}

                        return;
                    } else {
                        return;
                    }
                } else {
                    if (jSONObject.getString("P").equalsIgnoreCase("SET_CHAT_MODE")) {
                        this.handleSetChatMode(jSONObject);
                        return;
                    }
                    if (jSONObject.getString("P").equalsIgnoreCase("FCS_STAT")) {
                        this.handleFcsStat(jSONObject);
                        return;
                    }
                    if (jSONObject.getString("P").equalsIgnoreCase("CHAT_STAT")) {
                        this.handleChatStat(jSONObject);
                        return;
                    }
                    if (jSONObject.getString("P").equalsIgnoreCase("FCS_STAT_UPDATE_V1")) {
                        this.handleFcsStatUpdate(jSONObject);
                        return;
                    }
                    if (jSONObject.getString("P").equalsIgnoreCase("CONFORM_PUBLISH")) {
                        this.handleConformPublish(jSONObject);
                        return;
                    }
                    if (jSONObject.getString("P").equalsIgnoreCase("KICKIP")) {
                        this.handleKickIp(jSONObject);
                        return;
                    }
                    // The UID_LOGON reply completes the logon. After the helper processes it,
                    // chatMode is taken from the reply, the UI is told, and any parked message is
                    // sent.
                    if (jSONObject.getString("P").equalsIgnoreCase("UID_LOGON")) {
                        this.uidLogonHandler.handleUidLogon(jSONObject);
                        // The last else belongs to the outer if, so a missing CHAT_MODE, "PC" and
                        // any unknown value all give "PC". For example, "live2" matches LIVE2
                        // because case is ignored. LIVE4 is accepted here although the host logon
                        // never sends it.
                        if ((jSONObject.has("CHAT_MODE")) && (!jSONObject.getString("CHAT_MODE").equalsIgnoreCase("PC"))) if (jSONObject.getString("CHAT_MODE").equalsIgnoreCase("PC2")) {
                            this.chatMode = "PC2";
                        }else if (jSONObject.getString("CHAT_MODE").equalsIgnoreCase("PC4")) {
                            this.chatMode = "PC4";
                        }else if (jSONObject.getString("CHAT_MODE").equalsIgnoreCase("PC9")) {
                            this.chatMode = "PC9";
                        }else if (jSONObject.getString("CHAT_MODE").equalsIgnoreCase("APP3")) {
                            this.chatMode = "APP3";
                        }else if (jSONObject.getString("CHAT_MODE").equalsIgnoreCase("APP4")) {
                            this.chatMode = "APP4";
                        }else if (jSONObject.getString("CHAT_MODE").equalsIgnoreCase("LIVE0")) {
                            this.chatMode = "LIVE0";
                        }else if (jSONObject.getString("CHAT_MODE").equalsIgnoreCase("LIVE1")) {
                            this.chatMode = "LIVE1";
                        }else if (jSONObject.getString("CHAT_MODE").equalsIgnoreCase("LIVE2")) {
                            this.chatMode = "LIVE2";
                        }else if (jSONObject.getString("CHAT_MODE").equalsIgnoreCase("LIVE3")) {
                            this.chatMode = "LIVE3";
                        }else if (jSONObject.getString("CHAT_MODE").equalsIgnoreCase("LIVE4")) {
                            this.chatMode = "LIVE4";
                        }else this.chatMode = "PC";
                        else this.chatMode = "PC";
                        // The landscape hint shows only for PC mode while getOrientation() is 1
                        // and more than 300 seconds have passed since hintTime. With hintTime 1000
                        // it shows at 1301, not at 1300. hintTime is not updated here.
                        if ((this.chatMode.equalsIgnoreCase("PC")) && (app.getOrientation() == 1) &&
                                ((System.currentTimeMillis()/1000)-ChatData.config.hintTime) > 60*5)  {
                            app.showToast("主播目前使用3:4模式開播，建議將手機擺橫向可達到最佳觀看效果。", 0);
                        }
                        Intent intent3 = new Intent("SET_CHAT_MODE");
                        intent3.putExtra("CHATNU", this.roomNumber);
                        intent3.putExtra("STAT", "");
                        intent3.putExtra("ERR", "");
                        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent3);
                        // The parked map is copied to a local and the fields are cleared before
                        // sending. If the socket has dropped again, send() can park the message
                        // anew without this code erasing it afterwards.
                        flag = this.pendingCommand.equalsIgnoreCase("SEND");
                        HashMap<String, String> pendingMap = this.pendingSendMap;
                        this.pendingCommand = "";
                        this.pendingSendMap = null;
                        // loggedIn becomes 1 before the flush, so a connect failure during that
                        // send is reported by connectWebSocket.
                        this.loggedIn = 1;
                        if (flag) send(pendingMap);
                        return;
                    }
                }
                // SAY goes to sayHandler. P "A" falls through to the end of the method with no
                // effect, and any other unmatched P returns quietly.
                if (jSONObject.getString("P").equalsIgnoreCase("SAY")) {
                    this.sayHandler.handleSay(jSONObject);
                    return;
                } else if (jSONObject.getString("P").equalsIgnoreCase("A")) {


                } else return;
            } else {
                // A frame without P is reported as an error, even if its OL list was handled
                // above.
                Intent intent = new Intent("FCS_CHAT3_ERR");
                intent.putExtra("CHATNU", this.roomNumber);
                intent.putExtra("STAT", "SYS");
                intent.putExtra("ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
                return;
            }
        } catch (JSONException e) {
            String s2 = "JSONException E:" + e;
            // Parse errors and JSONExceptions thrown by the handle methods end here. The exception
            // itself travels as the Serializable ERR extra.
            Intent intent2 = new Intent("FCS_CHAT3_ERR");
            intent2.putExtra("CHATNU", this.roomNumber);
            intent2.putExtra("STAT", "SYS");
            intent2.putExtra("ERR", e);
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent2);
            return;
        }

    }

    /**
     * Sends a message map as one JSON text frame when the socket is open. Otherwise it parks the
     * map and starts a connect, and the UID_LOGON reply sends it later.
     */
    public void send(HashMap<String, String> hashMap) {
        String s = "public void SEND(HashMap<String, String>:AID:" + this.accountId + "\tDATA.toString():" + hashMap.toString();
        // Messages are dropped silently when accountId is empty or the map has no entries.
        if (!this.accountId.equalsIgnoreCase("")) {
            boolean z = hashMap.size() == 0;
            if (!z) {
                JSONObject jSONObject;
                if (this.socket == null) {
                    // After a "-200" status a message is never parked, and any message already
                    // parked is discarded, although a connect may still start below.
                    if (this.lastStat.equalsIgnoreCase("-200")) {
                        this.pendingCommand = "";
                        this.pendingSendMap = null;
                    } else {
                        this.pendingCommand = "SEND";
                        // The caller's map object itself is kept, so changes the caller makes
                        // after this call appear when the message is finally sent.
                        this.pendingSendMap = hashMap;
                    }
                    // The connect starts only from the idle state. While loadState is -999 or 1,
                    // the message just waits for the logon reply.
                    if ((this.loadState != 1) && (this.loadState != -999)) {
                        this.connectWebSocket();
                    }
                } else if (!this.socket.isConnected()) {
                    if (this.lastStat.equalsIgnoreCase("-200")) {
                        this.pendingCommand = "";
                        this.pendingSendMap = null;
                    } else {
                        this.pendingCommand = "SEND";
                        this.pendingSendMap = hashMap;
                    }

                    if ((this.loadState != 1) && (this.loadState != -999)) {
                        this.connectWebSocket();
                    }
                } else {
                    // JSONObject builds the frame from the map's entries, so every key becomes a
                    // top-level JSON field.
                    jSONObject = new JSONObject(hashMap);
                    this.socket.sendTextMessage(jSONObject.toString());
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Applies a CHAT_STAT frame. STAT -10 and -777 get their own handling, and then any STAT that
     * ChatData.errorMessage knows is broadcast as SET_CHAT_STAT with the raw code.
     */
    public void handleChatStat(JSONObject jSONObject) throws JSONException {
        String s0 = "public String CHAT_STAT(JSONObject JDATA) {" + jSONObject.toString();
        if (jSONObject.has("STAT")) {
            String s = jSONObject.getString("STAT");
            if (s != null) {
                String s1;
                String s2;
                Intent intent1;
                // -10 marks publishing as stopped in the shared config and tells the camera UI.
                if (s.equalsIgnoreCase("-10")) {
                    ChatData.config.publishStat = "0";
                    Intent intent2 = new Intent("CHANGE_CAM_STAT_ACTION");
                    intent2.putExtra("CHATNU", this.roomNumber);
                    intent2.putExtra("STAT", "");
                    intent2.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent2);
                } else if (s.equalsIgnoreCase("-777")) {
                    String lvl = "確定";
                    AlertDialog d = new AlertDialog.Builder(app.currentActivity).setTitle("系統提醒").setMessage("主持人封鎖你進入包廂系統自動登出").setItems(new String[]{lvl}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    d.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                        }
                    });
                    d.setCanceledOnTouchOutside(true);
                    // The notice is skipped when the current activity is finishing, because a
                    // dialog cannot be shown on it.
                    if (!app.currentActivity.isFinishing()) {
                        d.show();
                    }
                }

                // This runs for -10 and -777 as well. An empty lookup result sends no broadcast.
                s1 = ChatData.errorMessage(s);
                s2 = ":CHAT_STAT:" + s1;
                if (!s1.equalsIgnoreCase("")) {

                    intent1 = new Intent("SET_CHAT_STAT");
                    intent1.putExtra("CHATNU", this.roomNumber);
                    intent1.putExtra("STAT", s);
                    intent1.putExtra("ERR", "");
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent1);
                    return;
                }
            }
        }
    }

    /**
     * Binary messages are ignored. The protocol used here is text JSON only.
     */
    @Override
    public void onBinaryMessage(byte[] bArr) {
    }


    /**
     * Starts a new socket connect for the current accountId. The result arrives later through
     * onOpen, onClose2 or onTextMessage2. Only a WebSocketException thrown by connect itself is
     * handled here.
     */
    public void connectWebSocket() {
        String s = "public void CONN_WEBSOCKET() {" + ":" + "ws://" + this.serverHost + ":8081" + "/FCS_CHAT3" + "/?capabilities=1" + "===this.LOAD_CHK==" + this.loadState;
        if (!this.accountId.equalsIgnoreCase("")) {
            // loadState becomes -999 before connecting, so the guarded callers do not start a
            // second attempt while this one is pending.
            this.loadState=-999;
            try {
                this.socket = null;
                this.socket = new WebSocketClient();
                WebSocketListener listener = this;
                // The URL is built from serverHost with a fixed port and path, and subProtocol
                // ("chat" by default) is offered during the handshake.
                String wsUrl = "ws://" + this.serverHost + ":8081" + "/FCS_CHAT3" + "/?capabilities=1";
                String[] protocols = new String[]{this.subProtocol};
                WebSocketHandshake handshake= new WebSocketHandshake();
                this.socket.connect(wsUrl, protocols, listener, handshake, null);
                return;
            } catch (WebSocketException e) {
                String s2 = ":WebSocketException:" + e;
                // A failed connect returns to the idle state, so the next guarded call or timer
                // pass can try again.
                this.loadState = 0;
                // Failures are reported only after a successful logon. Before the first logon they
                // stay silent.
                if (this.loggedIn == 1) {
                    Intent intent2 = new Intent("FCS_CHAT3_WEBSOCKET_FAILED");
                    intent2.putExtra("CHATNU", this.roomNumber);
                    // This broadcast uses the extra keys STATUS and ERROR, unlike the STAT and ERR
                    // keys of the other broadcasts here.
                    intent2.putExtra("STATUS", "FCS_CHAT3_WEBSOCKET_FAILED");
                    intent2.putExtra("ERROR", e);
                    LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent2);
                }
                return;
            }
        }

    }

    /**
     * Handles a request to start video with the user named in NAME. It shows a dialog that cannot
     * be cancelled and rings, and accepting sends CONFORM_ACTION with STAT "1". There is no
     * decline button, so the dialog ends only by accepting or by another path cancelling
     * confirmDialog.
     */
    public void handleConformPublish(JSONObject jSONObject) throws JSONException {
        String s0 = "public String CONFORM_PUBLISH(JSONObject JDATA) {" + jSONObject.toString();
        if ((jSONObject.has("NAME")) && (jSONObject.has("STAT"))) {
            final String s = jSONObject.getString("NAME");
            String s1 = jSONObject.getString("STAT");
            // Nothing is shown when the signed-in user has an empty uid.
            if (!ChatData.userInfo.uid.equalsIgnoreCase("")) {
                // A dialog still on screen is replaced, so only the newest request stays visible.
                if ((this.confirmDialog != null) && (this.confirmDialog.isShowing())) {
                    this.confirmDialog.cancel();
                    this.confirmDialog = null;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this.app.currentActivity);
                builder.setCancelable(false);
                builder.setTitle("您是否同意 " + s + " 和您視訊");
                builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ring started below is stopped before the reply goes out.
                        app.stopSound();
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("P", "CONFORM_ACTION");
                        // accountId is read when the button is clicked, not when the dialog is
                        // built.
                        hashMap.put("AID", accountId);
                        hashMap.put("NAME", s);
                        hashMap.put("STAT", "1");
                        hashMap.put("VER", String.valueOf(ChatData.config.version));
                        send(hashMap);
                    }
                });
                // show() returns the dialog, which is kept so that reset, onClose2 and
                // handleRelogon can cancel it.
                this.confirmDialog = builder.show();
                if (ChatData.config.chatSound == 1) {
                    // Rings only when chat sound is on, and stays on until accept, reset, onClose2
                    // or another stopSound call.
                    this.app.playSound(R.raw.ring, 10);
                }
            }
        }
    }

    @Override
    public void onBinaryFrame(byte[] bArr) {
    }


    /**
     * Leaves the room. It may first log playback statistics over HTTP, then sends DISCONNECT when
     * the socket is open and resets the connection. accountId is cleared unless keepAlive is "1"
     * on an open socket.
     */
    public void disconnect() {
        if (!ChatData.config.loginMode.equalsIgnoreCase("LA")) {
            if (chatRoom != null) {
                // This line reads playView.topBar.videoView without null checks, so a non-null
                // chatRoom must have a complete view chain here. More than one playback sample is
                // needed before anything is logged.
                if (chatRoom.playView.topBar.videoView.sampleCount > 1) {
                    // Because of short-circuit evaluation, serverUrls.get(0) is read only when the
                    // user's country is "TW", so the list must hold an entry in that case.
                    if ((!ChatData.userInfo.country.equalsIgnoreCase("TW")) || (ChatData.config.serverUrls.get(0).contains("http://203.0.113.11")) || (ChatData.config.serverUrls.get(0).contains("http://203.0.113.12"))) {
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("PUT", "CDN_LOG");
                        hashMap.put("CHATNU", String.valueOf(roomNumber));
                        hashMap.put("AID", accountId);
                        hashMap.put("UID", ChatData.userInfo.uid);
                        hashMap.put("CDN_SERVER_IP", "" + chatRoom.playView.topBar.videoView.serverIp);
                        hashMap.put("SERVER_IP", "" + serverHost);
                        hashMap.put("PROXYSERVER_NU", "" + ChatData.config.statusCode);
                        hashMap.put("BW_PLAY", "" + chatRoom.playView.topBar.videoView.VIDEO_KBPS);
                        hashMap.put("BW_IN", "" + chatRoom.chatHelper.inBytes);
                        hashMap.put("BW_OUT", "" + chatRoom.chatHelper.outBytes);
                        hashMap.put("BW_ERROR", "" + errBytes);
                        hashMap.put("BW_IN2", "" + chatRoom.chatHelper.cdnOut);
                        hashMap.put("BW_OUT2", "" + chatRoom.chatHelper.cdnOutPeak);
                        hashMap.put("BW_PLAY1", "" + chatRoom.playView.topBar.videoView.averagePlayKbps);
                        hashMap.put("BW_IN_TIME1", "" + chatRoom.playView.topBar.videoView.sampleCount);
                        hashMap.put("FID", ChatData.config.fid);
                        hashMap.put("WEBID", ChatData.config.webId);
                        hashMap.put("OS", "ANDROID");
                        hashMap.put("DID", app.deviceId);
                        hashMap.put("SYS_LANG", String.valueOf(ChatData.config.mode));
                        hashMap.put("VER", String.valueOf(ChatData.config.version));
                        // The statistics go through app.responseHandler, not the chat socket, so
                        // they are sent even when the socket is down.
                        app.responseHandler.sendRequest(hashMap);
                    }
                }

            }
        }

        // DISCONNECT must be sent before reset(), which closes the socket, and before accountId is
        // cleared, because send() drops every message while accountId is empty.
        if (socket != null) {
            if (socket.isConnected()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("P", "DISCONNECT");
                map.put("MID", ChatData.userInfo.mid);
                map.put("AID", this.accountId);
                map.put("CONNECT_ID", "");
                send(map);
                if (!keepAlive.equalsIgnoreCase("1")) {
                    accountId="";
                    relayId="";
                }
                reset();
                return;
            }
        }
        // Without an open socket, accountId and relayId are always cleared, whatever keepAlive
        // holds.
        accountId="";
        relayId="";
        reset();
    }

    /**
     * Applies an FCS_STAT_UPDATE_V1 frame: the host pay rates, a viewer state for STAT 112 or 113,
     * and lastStat, then a SET_FCS_STAT broadcast with an empty STAT. The frame always ends at the
     * pay list helper.
     */
    public void handleFcsStatUpdate(JSONObject jSONObject) throws JSONException {
        String s0 = "public String FCS_STAT_UPDATE_V1(JSONObject JDATA) {" + jSONObject.toString();
        if (jSONObject.has("A_PAY")) {
            float f1 = parseFloat(jSONObject.getString("A_PAY"), -1.0f);
            if (f1 > -1.0f) {
                ChatData.userInfo.scale = f1;
            }
        }
        if (jSONObject.has("A_GIFT")) {
            float f2 = parseFloat(jSONObject.getString("A_GIFT"), -1.0f);
            if (f2 > -1.0f) {
                ChatData.userInfo.aGift = f2;
            }
        }
        if (jSONObject.has("STAT")) {
            String s = jSONObject.getString("STAT");
            if (s != null) {
                // STAT 112 and 113 set viewerCount to 2 and 3, the values OnlineCheckTask treats
                // as host activity.
                if (s.equalsIgnoreCase("112")) {
                    this.viewerCount = 2;

                } else if (s.equalsIgnoreCase("113")) {
                    this.viewerCount = 3;

                }

                if (!s.equalsIgnoreCase("1")) {
                    this.lastStat = s;
                }
                Intent intent = new Intent("SET_FCS_STAT");
                intent.putExtra("CHATNU", this.roomNumber);
                intent.putExtra("STAT", "");
                intent.putExtra("ERR", "");
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
            }
        }
        // Runs for every such frame, including one without STAT.
        this.statUpdateHandler.handlePayList(jSONObject);
    }

    /**
     * A pending connect (-999) counts as connected, so callers cannot tell "connecting" from
     * "open" through this method.
     */
    public boolean isConnected() {
        return (this.loadState == 1) || (this.loadState == -999);
    }

    /**
     * Reconnects when an account is set and the link is idle. It also starts the check timer so
     * that later drops are noticed.
     */
    public void reconnectIfNeeded() {
        if (this.accountId.equalsIgnoreCase("")) {
            return;
        }
        if ((this.loadState == -999) || (this.loadState == 1)) {
            return;
        }
        // loadState becomes -999 here, and connectWebSocket is then called directly rather than
        // through the idle guard, so this marker does not block it.
        this.loadState=-999;

        // A fresh client is made only so that isConnected() has an object to check.
        // connectWebSocket then replaces it with the client that actually connects.
        if (this.socket==null) this.socket = new WebSocketClient();
        if (!this.socket.isConnected()) {
            this.loggedIn = 0;
            this.startCheckTimer();
            this.connectWebSocket();
        }
    }

    /**
     * Shows the result of a kick request as a toast: one text each for STAT OK, ERR_AID and
     * ERR_SYS, and a fourth for any other value. A frame without STAT shows nothing.
     */
    public void handleKickIp(JSONObject jSONObject) throws JSONException {
        String s0 = "public String KICKIP(JSONObject JDATA) {" + jSONObject.toString();
        if (jSONObject.has("STAT")) {
            if (jSONObject.getString("STAT").equalsIgnoreCase("OK")) {
                app.showToast("完成踢人。", 0);
            } else if (jSONObject.getString("STAT").equalsIgnoreCase("ERR_AID")) {
                app.showToast("系統錯誤沒有權限。", 0);
            } else if (jSONObject.getString("STAT").equalsIgnoreCase("ERR_SYS")) {
                app.showToast("系統錯誤。", 0);
            } else {
                app.showToast("系統錯誤對像離線。", 0);
            }
        }
    }

    /**
     * Starts a check timer only when none is running, so repeated calls do not stack passes.
     */
    public void startCheckTimer() {
        if (this.timer == null) {
            this.timer = new Timer();
            // The first pass runs after 6000 ms. The period is a full day, but each pass cancels
            // its timer and starts a new one, so passes come about 6 s apart.
            this.timer.schedule(new ChatConnection.OnlineCheckTask(), 6000, 86400000);

        }
    }

    /**
     * Handles a duplicate logon for this account. It cancels the video-request dialog, broadcasts
     * DISCONNECT_ACTION with this room's number, and shows a notice, leaving the socket and state
     * for the receivers of that broadcast to handle.
     */
    public void handleRelogon(JSONObject jSONObject) {
        String s0 = "public String RELOGON(JSONObject JDATA) {" + jSONObject.toString();
        if (this.confirmDialog != null) {
            this.confirmDialog.cancel();
            this.confirmDialog = null;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("CHATNU", roomNumber);
        bundle.putString("STAT", "DISCONNECT_ACTION");
        bundle.putString("ERR", "");
        Intent intent1 = new Intent("DISCONNECT_ACTION");
        intent1.putExtras(bundle);
        // This broadcast goes through the application context and carries CHATNU in a Bundle,
        // while the others here use the stored context and putExtra.
        LocalBroadcastManager.getInstance(this.app).sendBroadcast(intent1);

        String lvl = "確定";
        AlertDialog d = new AlertDialog.Builder(app.currentActivity).setTitle("系統提醒").setMessage("帳號重覆登入系統自動登出").setItems(new String[]{lvl}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        d.setCanceledOnTouchOutside(true);
        if (!app.currentActivity.isFinishing()) {
            d.show();
        }
    }

    /**
     * Returns the connection to its idle, logged-out state. It closes the socket, zeroes the
     * counters, modes and levels, clears the users and the slots, tells the UI that chat and
     * publishing stopped, and cancels the video-request dialog. accountId, chatMode, the timer and
     * any parked message are left as they are.
     */
    public void reset() {
        if (this.socket != null) {
            this.socket.disconnect();
            this.socket=null;
        }
        loggedIn=0;
        onlineCheckCount = 0;
        this.app.stopSound();
        connectIdValue = "";
        stepFlag = "0";
        retryDelay = 0;
        loadState=0;
        sayMode = 1;
        liveMode = 1;
        totalPay = 0.0F;
        pay1 = 0;
        pay2 = 0;
        pay3 = 0;
        viewerCount = 0;
        uviewCount = 0;
        // Clearing lastStat lets send() park messages again, except when a caller stores "-200"
        // afterwards, as handleFcsStat does.
        lastStat="";
        level1 = 0;
        level2 = 0;
        if (chatRoom != null) {
            if (chatRoom.playView != null) {
                if (chatRoom.playView.topBar != null) {
                    for (int i2 = 0; i2 < chatRoom.playView.topBar.videoView.streams.size(); i2++) {
                        ChatMessage chatMessage = chatRoom.playView.topBar.videoView.streams.get(i2);
                        chatMessage.userId = "";
                        chatMessage.stat = 0;
                        chatMessage.uid = "";
                        chatMessage.name = "";
                        chatMessage.aname = "";
                        chatMessage.type = "";
                        chatMessage.extra1 = "";
                        chatMessage.extra2 = "";
                        chatMessage.extra3 = "";
                        chatMessage.extra4 = "";
                    }
                }
            }
        }


        users.clear();
        this.publishSlots.clear();
        Intent intent2 = new Intent("FCS_CHAT3_STOP");
        intent2.putExtra("CHATNU", roomNumber);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent2);

        ChatData.config.publishStat = "0";
        Intent intent3 = new Intent("FCS_CHAT3_U_PUBLISH_STOP");
        intent3.putExtra("CHATNU", roomNumber);
        intent3.putExtra("STAT", "0");
        intent3.putExtra("ANAME", "");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent3);

        if (this.confirmDialog!=null) {
            this.confirmDialog.cancel();
            this.confirmDialog = null;
        }
        // -1 marks "no traffic reported yet", the same as the field initial values.
        inBytes = -1;
        outBytes = -1;
        errBytes = 0;

        // The records are blanked in place and each count is set to its index, so the eleven
        // entries read 0 to 10 after every reset.
        for (int i3 = 0; i3 < streamInfos.size(); i3++) {
            ItemRecord itemRecord = streamInfos.get(i3);
            String s = "" + itemRecord.count + ":PS.T:" + itemRecord.label + ":PS.IP1:" + itemRecord.code + ":PS.IP2:" + itemRecord.extra;
            itemRecord.code = "";
            itemRecord.extra = "";
            itemRecord.label = "";
            itemRecord.count = i3;
        }

    }

    /**
     * Applies a SET_CHAT_MODE frame. The SET_CHAT_MODE value picks one of eleven names, ignoring
     * case, with "PC" for anything else, and the broadcast carries the chosen mode as CHAT_MODE.
     */
    public void handleSetChatMode(JSONObject jSONObject) throws JSONException {
        String s0 = "public String SET_CHAT_MODE(JSONObject JDATA) {" + jSONObject.toString();
        String s5;
        // getString throws JSONException when the key is missing. onTextMessage2 catches it and
        // broadcasts FCS_CHAT3_ERR.
        if(jSONObject.getString("SET_CHAT_MODE").equalsIgnoreCase("PC")) {
            s5 = "PC";
        } else if(jSONObject.getString("SET_CHAT_MODE").equalsIgnoreCase("PC2")) {
            s5 = "PC2";
        } else if(jSONObject.getString("SET_CHAT_MODE").equalsIgnoreCase("PC4")) {
            s5 = "PC4";
        } else if(jSONObject.getString("SET_CHAT_MODE").equalsIgnoreCase("PC9")) {
            s5 = "PC9";
        } else if(jSONObject.getString("SET_CHAT_MODE").equalsIgnoreCase("APP3")) {
            s5 = "APP3";
        } else if(jSONObject.getString("SET_CHAT_MODE").equalsIgnoreCase("APP4")) {
            s5 = "APP4";
        } else if(jSONObject.getString("SET_CHAT_MODE").equalsIgnoreCase("LIVE0")) {
            s5 = "LIVE0";
        }else if(jSONObject.getString("SET_CHAT_MODE").equalsIgnoreCase("LIVE1")) {
            s5 = "LIVE1";
        }else if(jSONObject.getString("SET_CHAT_MODE").equalsIgnoreCase("LIVE2")) {
            s5 = "LIVE2";
        }else if(jSONObject.getString("SET_CHAT_MODE").equalsIgnoreCase("LIVE3")) {
            s5 = "LIVE3";
        }else if(jSONObject.getString("SET_CHAT_MODE").equalsIgnoreCase("LIVE4")) {
            s5 = "LIVE4";
        } else {
            s5 = "PC";
        }
        this.chatMode=s5;

        if ((this.chatMode.equalsIgnoreCase("PC")) && (app.getOrientation() == 1) &&
                ((System.currentTimeMillis()/1000)-ChatData.config.hintTime) > 60*5)  {
            app.showToast("主播目前使用3:4模式開播，建議將手機擺橫向可達到最佳觀看效果。", 0);
        }

        Intent intent = new Intent("SET_CHAT_MODE");
        intent.putExtra("CHATNU", this.roomNumber);
        intent.putExtra("CHAT_MODE", this.chatMode);
        intent.putExtra("STAT", "SYS");
        intent.putExtra("ERR", "");
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    /**
     * Cancelling the timer from inside its own running task lets that pass finish. Setting the
     * field to null lets startCheckTimer create the next timer.
     */
    public void stopCheckTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    // Runs once per timer; reschedules itself at the end of each pass.
    public class OnlineCheckTask extends TimerTask {

        OnlineCheckTask() {
        }

        /**
         * One check pass. It ends any timer, logs an idle host out, asks to re-enter the room when
         * the link is idle, or counts missed CHECK_ONLINE replies, and then starts the next pass.
         */
        @Override
        public void run() {
            ChatConnection.this.stopCheckTimer();
            String s = "public void run() {:LOAD_CHK:" + loadState;
            // Without an account the pass returns before startCheckTimer, so the checks stop until
            // a caller starts them again.
            if (accountId.equalsIgnoreCase("")) {
                return;
            }
            // Host-only branch, for an open link where the room's account is the user's own uid.
            if ((loadState == 1) && ChatData.userInfo.uid.equalsIgnoreCase(accountId)) {
                long current_second=System.currentTimeMillis()/1000;
                // The idle gap in seconds. With lastHeartbeat2 at 1000 and the current time at
                // 1301, i2 is 301, which exceeds 300.
                int i2 = (int) (current_second-lastHeartbeat2);
                // A viewer state of 2 or 3 refreshes the timestamp, but i2 was computed before
                // that, and the logout below still requires a state other than 2 or 3.
                if ((ChatConnection.this.viewerCount==2)||(ChatConnection.this.viewerCount==3)) {
                    lastHeartbeat2=System.currentTimeMillis()/1000;
                }
                if (i2 > 300) {
                    if  ((ChatConnection.this.viewerCount!=2)&&(ChatConnection.this.viewerCount!=3)) {
                        // The idle host is logged out. The connection is reset, DISCONNECT_ACTION
                        // is broadcast, and a notice is posted to the UI thread because this code
                        // runs on the Timer thread.
                        ChatConnection.this.stopCheckTimer();
                        ChatConnection.this.reset();

                        Bundle bundle = new Bundle();
                        bundle.putString("STAT", "DISCONNECT_ACTION");
                        bundle.putString("ERR", "");
                        Intent intent1 = new Intent("DISCONNECT_ACTION");
                        intent1.putExtras(bundle);
                        LocalBroadcastManager.getInstance(app).sendBroadcast(intent1);

                        ChatConnection.this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog alertDialog = new AlertDialog.Builder(ChatConnection.this.app.currentActivity).setTitle("系統提醒").setMessage("已經有 [" + 300 + "] 秒沒有會員進入您的包廂，系統自動登出。").setNeutralButton("確定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                            }
                        });
                        // Returning here skips startCheckTimer, so the checks stop after an idle
                        // logout.
                        return;
                    }
                }
                // In LA mode an A_RELOAD request is sent every third open pass. relogCounter goes
                // 0, then 1, then 2, and on the third pass 2 > 1 sends the request and sets the
                // counter back to 0.
                if (ChatData.config.loginMode.equalsIgnoreCase("LA")) {
                    if (loadState==1) {
                        if (relogCounter > 1) {
                            relogCounter = 0;
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("CHATNU", "" + roomNumber);
                            hashMap.put("PUT", "A_RELOAD");
                            hashMap.put("AID", ChatData.userInfo.uid);
                            hashMap.put("PASSWORD", ChatData.userInfo.userId);
                            hashMap.put("LTYPE", "A");
                            hashMap.put("FCS_SVR", ChatData.config.imageUrl);
                            hashMap.put("PAY1", ChatData.config.videoUrl);
                            hashMap.put("CAM", "" + ChatData.config.chatMode);
                            hashMap.put("MIC", "" + ChatData.config.priceLevel);
                            hashMap.put("FID", ChatData.config.fid);
                            hashMap.put("WEBID", ChatData.config.webId);
                            hashMap.put("OS", "ANDROID");
                            hashMap.put("DID", app.deviceId);
                            hashMap.put("SYS_LANG", String.valueOf(ChatData.config.mode));
                            hashMap.put("VER", String.valueOf(ChatData.config.version));
                            app.responseHandler.sendRequest(hashMap);
                        } else {
                            relogCounter++;
                        }
                    }
                }
            }
            // The link is idle (loadState 0), so the pass asks to enter the room again. The host
            // uses the AID form and a guest the UID form.
            if ((loadState != 1) && (loadState != -999)) {
                HashMap<String, String> map2;
                if (ChatData.userInfo.uid.equalsIgnoreCase(accountId)) {
                    if (!ChatData.config.loginMode.equalsIgnoreCase("LA")) {
                        // Outside LA mode the host re-enters through LogonHandler. The pass
                        // restarts the timer itself because it returns before the end.
                        LogonHandler.logon(roomNumber, ChatData.userInfo.gender, ChatData.userInfo.userId, "", "AID_LOGON", "ENTER", accountId, "A", "", "", "");
                        startCheckTimer();
                        return;
                    }
                    // In LA mode the host sends A_ENTER over HTTP, and relogCounter restarts for
                    // the reload cadence.
                    ChatConnection.this.relogCounter = 0;
                    map2 = new HashMap<String, String>();
                    map2.put("CHATNU", "" + roomNumber);
                    map2.put("PUT", "A_ENTER");
                    map2.put("AID", ChatData.userInfo.uid);
                    map2.put("PASSWORD", ChatData.userInfo.userId);
                    map2.put("LTYPE", "A");
                    map2.put("FCS_SVR", ChatData.config.imageUrl);
                    map2.put("PAY1", ChatData.config.videoUrl);
                    map2.put("CAM", ""+ChatData.config.chatMode);
                    map2.put("MIC", ""+ChatData.config.priceLevel);
                } else {
                    // Outside LU mode a guest re-enters through LogonHandler. In LU mode the pass
                    // sends U_ENTER over HTTP instead.
                    if (!ChatData.config.loginMode.equalsIgnoreCase("LU")) {
                        LogonHandler.logon(ChatConnection.this.roomNumber, ChatData.userInfo.gender, ChatData.userInfo.userId, "", "UID_LOGON", "ENTER", ChatConnection.this.accountId, "U", "", "", "");
                        startCheckTimer();
                        return;
                    }
                    map2 = new HashMap<String, String>();
                    map2.put("PUT", "U_ENTER");
                    map2.put("CHATNU", String.valueOf(ChatConnection.this.roomNumber));
                    map2.put("AID", ChatConnection.this.accountId);
                    map2.put("UID", ChatData.userInfo.uid);
                    map2.put("PASSWORD", ChatData.userInfo.userId);
                    map2.put("LTYPE", "U");
                }

                // Fields shared by A_ENTER and U_ENTER are added last, then the request goes out
                // through app.responseHandler.
                map2.put("FID", ChatData.config.fid);
                map2.put("WEBID", ChatData.config.webId);
                map2.put("OS", "ANDROID");
                map2.put("DID", ChatConnection.this.app.deviceId);
                map2.put("SYS_LANG", String.valueOf(ChatData.config.mode));
                map2.put("VER", String.valueOf(ChatData.config.version));
                ChatConnection.this.app.responseHandler.sendRequest(map2);

            } else if (!ChatConnection.this.stepFlag.equalsIgnoreCase("1")) {
                String s2 = "public void CHECK_ONLINE(){" + "\t" + "return" + "3" + "CHECK_ONLINE_STAT:" + ChatConnection.this.onlineCheckCount;
                // A stepFlag of "0" (after reset) or "-999" (logon sent) takes this branch, and no
                // CHECK_ONLINE is sent from it. The counter goes 1, 2, 3, and on the fourth pass
                // without a CHECK_ONLINE reply setting it back to 0 it reaches 4 and the session
                // is dropped.
                ChatConnection.this.onlineCheckCount++;
                if (ChatConnection.this.onlineCheckCount > 3) {
                    ChatConnection.this.stopCheckTimer();
                    // There is no return here, so the timer restarts at the end, and since reset()
                    // left loadState at 0 the next pass takes the re-entry branch.
                    ChatConnection.this.reset();

                    Bundle bundle = new Bundle();
                    bundle.putString("STAT", "DISCONNECT_ACTION");
                    bundle.putString("ERR", "");
                    Intent intent1 = new Intent("DISCONNECT_ACTION");
                    intent1.putExtras(bundle);
                    LocalBroadcastManager.getInstance(ChatConnection.this.app).sendBroadcast(intent1);
                    // The connect-failure notice needs the UI thread, so it is posted through
                    // uiHandler.
                    ChatConnection.this.uiHandler.post(new ConnectFailDialogTask(ChatConnection.this));

                }
            }else if (ChatConnection.this.socket==null) {
                String s2 = "public void CHECK_ONLINE(){" + "\t" + "return" + "2" + "CHECK_ONLINE_STAT:" + ChatConnection.this.onlineCheckCount;
                // With no socket, a connect starts only from idle, and the count still rises.
                if ((ChatConnection.this.loadState != 1) && (ChatConnection.this.loadState != -999))
                    ChatConnection.this.connectWebSocket();


                ChatConnection.this.onlineCheckCount++;
            } else if (ChatConnection.this.socket.isConnected()) {
                String s1 = "public void CHECK_ONLINE(){" + ":" + "CHECK_ONLINE_STAT:" + ChatConnection.this.onlineCheckCount;
                // Poll cadence with an open socket. Counts 0 and 1 send CHECK_ONLINE, 2 and 3
                // wait, 4 to 10 broadcast a NETWORK warning each pass, and 11 drops the session.
                // Above 100 only the increment runs.
                if (ChatConnection.this.onlineCheckCount <= 100) {
                    if (ChatConnection.this.onlineCheckCount > 10) {
                        // reset() below sets the counter back to 0 after the 999, so the increment
                        // after it leaves 1.
                        ChatConnection.this.onlineCheckCount=999;
                        Intent intent1 = new Intent("FCS_CHAT3_CHECK_ONLINE_ERR");
                        intent1.putExtra("CHATNU", ChatConnection.this.roomNumber);
                        intent1.putExtra("STAT", "NETWORK_DISCONNECT");
                        intent1.putExtra("ERR", "");
                        LocalBroadcastManager.getInstance(ChatConnection.this.context).sendBroadcast(intent1);
                        ChatConnection.this.reset();
                    } else if (ChatConnection.this.onlineCheckCount > 3) {
                        Intent intent1 = new Intent("FCS_CHAT3_CHECK_ONLINE_ERR");
                        intent1.putExtra("CHATNU", ChatConnection.this.roomNumber);
                        intent1.putExtra("STAT", "NETWORK");
                        intent1.putExtra("ERR", "");
                        LocalBroadcastManager.getInstance(ChatConnection.this.context).sendBroadcast(intent1);
                    } else if (ChatConnection.this.onlineCheckCount <= 1) {
                        HashMap<String, String> map2 = new HashMap<String, String>();
                        map2.put("P", "CHECK_ONLINE");
                        map2.put("AID", ChatConnection.this.accountId);
                        map2.put("CONNECT_ID", "");
                        ChatConnection.this.send(map2);
                    }
                }
                ChatConnection.this.onlineCheckCount++;
            } else {
                String s2 = "public void CHECK_ONLINE(){" + "\t" + "return" + "1" + "CHECK_ONLINE_STAT:" + ChatConnection.this.onlineCheckCount;
                ChatConnection.this.onlineCheckCount++;
                // A socket that exists but is closed starts a connect only from idle, and the
                // missed-check count rises.
                if ((ChatConnection.this.loadState != 1) && (ChatConnection.this.loadState != -999)) {
                    ChatConnection.this.connectWebSocket();
                }
            }
            // Every path that reaches here schedules the next pass, 6 s later.
            ChatConnection.this.startCheckTimer();
        }
    }

    // Added for callers that use these names and find no field here: pendingTag is the UID of the
    // last UID_LOGON / AID_LOGON (UidLogonHandler writes it; ChatResponseHandler and
    // ChatMessageHandler compare it with a logon's UID); lastCommand holds the host's SEX
    // (ChatResponseHandler, ChatMessageHandler).
    public String pendingTag = "";
    public String lastCommand = "";

    /**
     * The signed-in user's CLEVEL in this room from the last UID_LOGON reply (UidLogonHandler);
     * 250 is the host, 150 and up may manage the room. cLevel, clevel, level and roomType are the
     * names UserActionPanel, VideoLayoutResizer, GroupItemView, PublishPanel and RoomInfoPanel read
     * it under: syncChatLevel() copies micStat into them at each write.
     */
    public int micStat = 0;
    public int cLevel = 0;
    public int clevel = 0;
    public int level = 0;
    public int roomType = 0;

    /**
     * The four copies are plain ints that do not follow micStat, so a write to micStat without
     * this call leaves them stale.
     */
    public void syncChatLevel() {
        cLevel = micStat;
        clevel = micStat;
        level = micStat;
        roomType = micStat;
    }

    /** The host's ALEVEL and ALTIME from a logon reply, written by ChatMessageHandler. */
    public int retryCount = 0;
    public int tickCount = 0;

    /**
     * Other names views use for the room's user list (ChatInputBar, ChatMessageView, O4_SHOW:
     * guestList; GroupItemView: members; RoomInfoPanel: onlineList) and for the proxy server list
     * (ChatSettingsPanel: proxyServers). Each is the same list object, never replaced.
     */
    public ArrayList<UserInfo> guestList = users;
    public ArrayList<UserInfo> members = users;
    public ArrayList<UserInfo> onlineList = users;
    public ArrayList<ItemRecord> proxyServers = streamInfos;

    /** GiftPanel's name for isConnected(). */
    public boolean isReady() {
        // Also true while a connect is still pending, because isConnected() counts loadState -999.
        return isConnected();
    }

    /** PublishPanel's and GiftPanel's forms of send(). */
    @SuppressWarnings("unchecked")
    public void sendRequest(HashMap map) {
        // The raw map is passed on unchanged, and send() turns its entries into JSON without
        // checking their types.
        send(map);
    }

    public void sendMessage(HashMap<String, String> map) {
        send(map);
    }

    /**
     * U_PLAY's reset receiver stops and starts the room: stop() is disconnect(), which keeps
     * accountId while keepAlive is "1", and start() connects again for it.
     */
    public void start() {
        // Does nothing when accountId is empty, which is the case after stop() unless keepAlive
        // was "1" on an open socket.
        reconnectIfNeeded();
    }

    public void stop() {
        // DISCONNECT goes to the server only when the socket is open, and reset() runs in every
        // case.
        disconnect();
    }

    /** U_PLAY_TOP's name for the proxy server list (PS[] of U_ENTER), the same list object. */
    public ArrayList<ItemRecord> gInfos = streamInfos;
}
