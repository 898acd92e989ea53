/*
 * Builds and drives the gift-sending panel shown over a chat room. It has four strips: the
 * public/private switch and receiver name, the keyboard and emoji buttons with three price tabs, a
 * gift grid, and the top-up, points, quantity and send controls. open() looks up the room overlay
 * for chatNu and resets the tabs through updateTabButtons; attachRoom then picks a receiver and
 * attaches the panel to the chat manager's root view, while hide() detaches it, and both broadcast
 * GIFT_ICON_ACTION. Working state is shared through the ChatOverlayView in room (receiver, gift
 * key, quantity in state, price scale, public mode) and through app.chatData, which the touch
 * listeners, giftNuReceiver and setRoomInfo all read and write. Sending runs a chain of checks in
 * SendGiftTouchListener, then stores the gift message, broadcasts it locally and hands a string
 * map to the room's chat helper.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.live.momo520.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;

import app.chat.ui.ChatOverlayView;
import app.model.ChatMessage2;
import app.model.GiftInfo;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Children are placed only by explicit coordinates in resize, so until resize runs with a portrait
 * or landscape room they have no set position.
 */
public class GiftPanel extends AbsoluteLayout_V1 {

    /**
     * Application singleton read from APP.instance in the constructor; chat data, broadcasts,
     * toasts and child layout all go through it.
     */
    public APP app = null;

    /**
     * Time in milliseconds of the last accepted top-up tap; buyClickListener drops taps that come
     * less than 1000 ms after it.
     */
    public long lastClickTime = 0;
    /**
     * Selected price tab: 0 normal, 1 middle, 2 high. The three tab listeners set it, and
     * updateTabButtons reads it to choose both the highlighted button and the price range.
     */
    public int tabMode = 0;

    /**
     * The four strips that resize stacks (portrait) or splits (landscape); the constructor adds
     * each control to exactly one of them.
     */
    public AbsoluteLayout_V1 tabLayout = null;
    public AbsoluteLayout_V1 actionLayout = null;
    public AbsoluteLayout_V1 listLayout = null;
    public AbsoluteLayout_V1 bottomLayout = null;

    // 公開 / 私密
    public Button publicButton = null;
    public Button privateButton = null;
    public TextView sendToLabel = null;
    /**
     * Shows the receiver's nickname once attachRoom has chosen one, coloured by the receiver's
     * sex.
     */
    public TextView messageView = null;

    // 動作
    public Button keyboardButton = null;
    public Button emojiButton = null;

    // 分頁
    public Button normalTabButton = null;
    public Button middleTabButton = null;
    public Button highTabButton = null;

    // 禮物列表
    public GiftGridView giftList = null;

    // 儲值
    public Button saveButton = null;

    public TextView pointsView = null;
    public TextView giftCountView = null;

    // 送禮
    public Button sendButton = null;
    /**
     * Kept as a field so setRoomInfo and updateTabButtons can recolour the send button in place:
     * orange when a gift is chosen, grey when not.
     */
    public GradientDrawable sendButtonBackground = null;

    /**
     * Room number this panel belongs to; it stays -1 until a caller sets it. It keys the overlay
     * lookup in chatManager.getOverlay and goes out as CHATNU in every broadcast, and
     * giftNuReceiver drops broadcasts carrying a different CHATNU.
     */
    public int chatNu = -1;

    /**
     * Overlay of the current room, fetched again by open, attachRoom and the keyboard and emoji
     * listeners. Most methods and listeners use it without a null check, so they expect open to
     * have found a room first.
     */
    public ChatOverlayView room = null;

    /**
     * Price of the chosen quantity (scale times quantity), written by giftNuReceiver; both fields
     * receive the same value.
     */
    public double totalPrice = 0;
    public double totalPriceCheck = 0;

    public boolean enabled = true;

    public GiftPanel(Context context) {
        super(context);

        app = (APP) APP.instance;

        // Any click listener makes the panel clickable, so taps on its background are consumed
        // here and do not reach views underneath. The listener field is already assigned at this
        // point because field initializers run before the constructor body.
        this.setOnClickListener(emptyClickListener);

        this.setBackgroundColor(0xFF333333);

        // Field initializers have left these fields null when the body runs, so each block builds
        // its view exactly once per instance.
        if (tabLayout == null) {
            tabLayout = new AbsoluteLayout_V1(getContext());
            tabLayout.setBackgroundColor(0xFF222222);
            addView(tabLayout);
        }

        if (publicButton == null) {
            publicButton = new Button(getContext());
            publicButton.setText("公開");
            publicButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            publicButton.setPadding(0, 0, 0, 0);
            // setStateListAnimator exists from API 21; clearing it removes the default Material
            // press elevation animation, so the flat custom backgrounds stay flat.
            if (Build.VERSION.SDK_INT >= 21) {
                publicButton.setStateListAnimator(null);
            }
            // Both switch buttons use the same listener type; a tap on either flips
            // room.publicMode, so room must be set before the first tap.
            publicButton.setOnTouchListener(new PublicPrivateTouchListener());

            tabLayout.addView(publicButton);
        }

        if (privateButton == null) {
            privateButton = new Button(getContext());
            privateButton.setText("私密");
            privateButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            privateButton.setPadding(0, 0, 0, 0);
            if (Build.VERSION.SDK_INT >= 21) {
                privateButton.setStateListAnimator(null);
            }
            privateButton.setOnTouchListener(new PublicPrivateTouchListener());

            tabLayout.addView(privateButton);
        }

        if (messageView == null) {
            GradientDrawable d = new GradientDrawable();
            d.setColor(0xffcccccc);

            messageView = new TextView(getContext());
            messageView.setBackground(null);
            messageView.setPadding(0, 0, (int)(5 * APP.density), 0);
            messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            messageView.setTextColor(0xffff0000);
            messageView.setText("對大家說");
            // Long nicknames are cut at three lines with a trailing ellipsis.
            messageView.setMaxLines(3);
            messageView.setEllipsize(TextUtils.TruncateAt.END);
            tabLayout.addView(messageView);
        }

        if (sendToLabel == null) {
            sendToLabel = new TextView(getContext());
            sendToLabel.setText("送給");
            sendToLabel.setTextColor(0xff999999);
            sendToLabel.setPadding(0, 0, 0, 0);
            sendToLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            sendToLabel.setGravity(Gravity.CENTER);

            tabLayout.addView(sendToLabel);
        }

        if (actionLayout == null) {
            actionLayout = new AbsoluteLayout_V1(getContext());
            actionLayout.setBackgroundColor(0xFF1A1A1A);
            addView(actionLayout);
        }

        if (keyboardButton == null) {
            // The pressed entry is added before the empty catch-all because StateListDrawable uses
            // the first matching entry. In the reverse order the empty set would match every state
            // and the press tint would never show.
            GradientDrawable d1 = DebugLog.solidDrawable(0);
            GradientDrawable d2 = DebugLog.solidDrawable(0x33000000);
            StateListDrawable s = new StateListDrawable();
            s.addState(new int[] { android.R.attr.state_pressed }, d2);
            s.addState(new int[] { }, d1);

            Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.v_send_keyboard);
            int size = (int)(24 * APP.density);
            // setCompoundDrawables draws with the drawable's own bounds, so these must be set to
            // 24dp square first or the icon has zero size.
            icon.setBounds(0, 0, size, size);

            keyboardButton = new Button(getContext());
            keyboardButton.setBackgroundDrawable(s);
            keyboardButton.setCompoundDrawables(icon, null, null, null);

            // A left padding of 21dp / 2 = 10.5dp centres the 24dp icon in the 45dp-wide slot that
            // resize gives this button: (45 - 24) / 2 = 10.5.
            keyboardButton.setPadding((int)(21 * APP.density / 2), 0, 0, 0);
            if (Build.VERSION.SDK_INT >= 21) {
                keyboardButton.setStateListAnimator(null);
            }

            // The touch listener returns false, so the Button's own touch handling still runs and
            // the pressed background still shows.
            keyboardButton.setOnTouchListener(new KeyboardTouchListener());

            actionLayout.addView(keyboardButton);
        }

        if (emojiButton == null) {
            GradientDrawable d1 = DebugLog.solidDrawable(0);
            GradientDrawable d2 = DebugLog.solidDrawable(0x33000000);
            StateListDrawable s = new StateListDrawable();
            s.addState(new int[] { android.R.attr.state_pressed }, d2);
            s.addState(new int[] { }, d1);

            Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.v_send_emoji);
            int size = (int)(24 * APP.density);
            icon.setBounds(0, 0, size, size);

            emojiButton = new Button(getContext());
            emojiButton.setBackgroundDrawable(s);
            emojiButton.setCompoundDrawables(icon, null, null, null);

            // Same 10.5dp inset as the keyboard button, centring the icon in its 45dp slot.
            emojiButton.setPadding((int)(21 * APP.density / 2), 0, 0, 0);
            if (Build.VERSION.SDK_INT >= 21) {
                emojiButton.setStateListAnimator(null);
            }
            emojiButton.setOnTouchListener(new EmojiTouchListener());

            actionLayout.addView(emojiButton);
        }

        if (normalTabButton == null) {
            normalTabButton = new Button(getContext());
            normalTabButton.setText("普通");
            normalTabButton.setTextColor(0xff808080);
            normalTabButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (Build.VERSION.SDK_INT >= 21) {
                normalTabButton.setStateListAnimator(null);
            }
            // The tab listeners are field initializers too, so they exist before these calls. The
            // first highlight comes from updateTabButtons when open runs; until then all three
            // tabs show grey text.
            normalTabButton.setOnClickListener(normalTabListener);

            actionLayout.addView(normalTabButton);
        }

        if (middleTabButton == null) {
            middleTabButton = new Button(getContext());
            middleTabButton.setText("中級");
            middleTabButton.setTextColor(0xff808080);
            middleTabButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (Build.VERSION.SDK_INT >= 21) {
                middleTabButton.setStateListAnimator(null);
            }
            middleTabButton.setOnClickListener(middleTabListener);

            actionLayout.addView(middleTabButton);
        }

        if (highTabButton == null) {
            highTabButton = new Button(getContext());
            highTabButton.setText("高級");
            highTabButton.setTextColor(0xff808080);
            highTabButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (Build.VERSION.SDK_INT >= 21) {
                highTabButton.setStateListAnimator(null);
            }
            highTabButton.setOnClickListener(highTabListener);

            actionLayout.addView(highTabButton);
        }

        if (listLayout == null) {
            listLayout = new AbsoluteLayout_V1(getContext());
            listLayout.setBackgroundColor(0xFF222222);
            addView(listLayout);
        }

        // GiftGridView holds the adapter whose gifts list updateTabButtons refills for the chosen
        // tab.
        if (giftList == null) {
            giftList = new GiftGridView(getContext());
            giftList.setBackgroundColor(0xFF222222);

            listLayout.addView(giftList);
        }

        if (bottomLayout == null) {
            bottomLayout = new AbsoluteLayout_V1(getContext());
            bottomLayout.setBackgroundColor(0xFF222222);
            addView(bottomLayout);
        }

        if (saveButton == null) {
            GradientDrawable d = DebugLog.solidDrawable(0xFF2263E6);
            d.setCornerRadius(5 * APP.density);

            saveButton = new Button(getContext());
            saveButton.setBackground(d);
            saveButton.setText("儲值");
            saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            saveButton.setTextColor(0xffffffff);
            saveButton.setPadding(0, 0, 0, 0);
            if (Build.VERSION.SDK_INT >= 21) {
                saveButton.setStateListAnimator(null);
            }
            // Top-up is requested through a local BUY_ACTION broadcast, debounced in
            // buyClickListener.
            saveButton.setOnClickListener(buyClickListener);

            bottomLayout.addView(saveButton);
        }

        if (pointsView == null) {
            pointsView = new TextView(getContext());
            pointsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            pointsView.setTextColor(0xffffffff);
            pointsView.setMaxLines(1);
            pointsView.setGravity(Gravity.CENTER_VERTICAL);

            bottomLayout.addView(pointsView);
        }

        if (giftCountView == null) {
            giftCountView = new TextView(getContext());
            giftCountView.setTextColor(0xffffffff);
            giftCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // Tapping the quantity label toggles config.hidden and broadcasts GIFT_NU_ACTION; the
            // chosen number comes back through giftNuReceiver.
            giftCountView.setOnTouchListener(new GiftNuTouchListener());
            giftCountView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            bottomLayout.addView(giftCountView);
        }

        if (sendButton == null) {
            sendButtonBackground = new GradientDrawable();
            sendButtonBackground.setColor(0xFFFF8000);
            // The cast truncates the radius to whole pixels; for example, 5dp at density 1.5 gives
            // 7 instead of 7.5.
            sendButtonBackground.setCornerRadius((int)(5 * APP.density));

            sendButton = new Button(getContext());
            sendButton.setBackground(sendButtonBackground);
            sendButton.setText("贈送");
            sendButton.setTextColor(0xffffffff);
            sendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            sendButton.setPadding(0, 0, 0, 0);
            if (Build.VERSION.SDK_INT >= 21) {
                sendButton.setStateListAnimator(null);
            }
            // Send starts orange and enabled. updateTabButtons greys it out and disables it on
            // open, until setRoomInfo receives a non-empty gift key.
            sendButton.setOnTouchListener(new SendGiftTouchListener());

            bottomLayout.addView(sendButton);
        }
    }

    /**
     * On finger-up, sets room.publicMode to "1" when it was "0" and to "0" for any other value,
     * then restyles the switch. Returning true consumes the whole gesture, so the Button's own
     * click and pressed handling never run.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class PublicPrivateTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (room.publicMode.equalsIgnoreCase("0")) {
                    room.publicMode = "1";
                } else {
                    room.publicMode = "0";
                }

                updateLayout();
            }
            return true;
        }
    }

    /**
     * Keyboard button, on finger-up. It shows a toast when the chat connection is not ready;
     * otherwise it requires login and the guard's permission, then fetches the overlay again and
     * toggles its input panel. Returns false so the Button keeps its pressed feedback.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class KeyboardTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!room.chatHelper.isReady()) {
                    app.showToast("系統未連線不可發言", Toast.LENGTH_SHORT);
                } else if (app.checkLogin("會員才能發言")) {
                    if (room.playView.guard.isAllowed()) {
                        // The overlay is fetched again only after the checks above have passed on
                        // the room already held; a null result stops here without toggling.
                        room = app.chatManager.getOverlay(chatNu);
                        if (room == null) {
                            return false;
                        }

                        room.playView.inputPanel.toggle();
                    }
                }
            }

            return false;
        }
    }

    /**
     * Same checks as the keyboard listener, ending by showing the room's emoji panel instead of
     * toggling the input panel.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class EmojiTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!room.chatHelper.isReady()) {
                    app.showToast("系統未連線不可發言", Toast.LENGTH_SHORT);
                } else if (app.checkLogin("會員才能發言")) {
                    if (room.playView.guard.isAllowed()) {
                        room = app.chatManager.getOverlay(chatNu);
                        if (room == null) {
                            return false;
                        }

                        room.playView.emojiPanel.show();
                    }
                }
            }

            return false;
        }
    }

    /**
     * Does nothing on click; attaching it in the constructor is what makes the panel clickable.
     */
    public OnClickListener emptyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public OnClickListener buyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Debounce: a tap within 1000 ms of the last accepted one is dropped without updating
            // lastClickTime. For example, taps at 0, 600 and 1200 ms send only at 0 and 1200.
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            // BUY_ACTION goes through LocalBroadcastManager, so only receivers registered with
            // that manager in this process get it.
            Intent intent = new Intent("BUY_ACTION");
            intent.putExtra("STAT", "1");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    };

    public OnClickListener normalTabListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each tab listener only records the mode; updateTabButtons does the restyling, the
            // list refill and the quantity reset.
            tabMode = 0;
            updateTabButtons();
        }
    };

    public OnClickListener middleTabListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            tabMode = 1;
            updateTabButtons();
        }
    };

    public OnClickListener highTabListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            tabMode = 2;
            updateTabButtons();
        }
    };

    /**
     * Send button, on finger-up, runs its checks in order, and each failure ends the gesture with
     * a toast, alert or form broadcast. The checks are: connection ready, quantity not 0, user
     * logged in (non-empty uid), enough points, and receiver still present. Only when all pass is
     * the gift message built, stored and sent.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class SendGiftTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!room.chatHelper.isReady()) {
                    app.showToast("系統未連線不可送禮", Toast.LENGTH_SHORT);
                    return false;
                }

                Bundle bundle;
                String type;
                Intent intent;

                // A quantity of 0 blocks sending with a GIFT_NU alert for this room.
                if (room.state == 0) {
                    bundle = new Bundle();
                    bundle.putInt("CHATNU", chatNu);
                    bundle.putString("MSG", "禮物數量錯誤!!");

                    type = "GIFT_NU";
                    bundle.putString("TYPE", type);
                    intent = DebugLog.newIntent("U_PLAY_ALERT_ACTION", bundle);

                    DebugLog.send(app, intent);
                    return false;
                }

                // An empty uid means no member is logged in, so the logon form is requested
                // instead of an alert.
                if (app.chatData.userInfo.uid.equalsIgnoreCase("")) {
                    bundle = new Bundle();
                    bundle.putInt("CHATNU", chatNu);
                    bundle.putString("STAT", "GO_UID_LOGON_FORM");
                    bundle.putString("ERR", "");

                    intent = DebugLog.newIntent("GO_UID_LOGON_FORM", bundle);
                    DebugLog.send(app, intent);

                    return false;
                }

                // Points must cover scale times quantity: with scale 10 and quantity 3, an ac of
                // 29 fails and 30 passes.
                if (app.chatData.userInfo.ac < room.scale * Integer.valueOf(room.state)) {
                    bundle = new Bundle();
                    bundle.putInt("CHATNU", chatNu);
                    bundle.putString("MSG", "送禮失敗 : 點數不足！");
                    type = "GIFT_AC";
                    bundle.putString("TYPE", type);

                    intent = DebugLog.newIntent("U_PLAY_ALERT_ACTION", bundle);
                    DebugLog.send(app, intent);
                    return false;
                }

                // the chosen receiver must still be in the room's user list
                if (!room.toUid.equalsIgnoreCase("")) {
                    // Case-insensitive linear scan of the room's user list for the receiver uid;
                    // an empty toUid skips the check altogether.
                    boolean ct = false;
                    for (int i = 0; i < room.chatHelper.users.size(); i++) {
                        DebugLog.log(":((OModel)_APP._Model.O_LIST.get(").append(i).append(")).NAME:").append(room.chatHelper.users.get(i).name).append(":UID:").append(room.chatHelper.users.get(i).uid).append(":ROOM.PLAY_GIFT_TO_UID:").append(room.toUid);
                        if (room.chatHelper.users.get(i).uid.equalsIgnoreCase(room.toUid)) {
                            DebugLog.log(":((OModel)_APP._Model.O_LIST.get(").append(i).append(")).NAME:").append(room.chatHelper.users.get(i).name).append(":((OModel)_APP._Model.O_LIST.get(").append(i).append(")).SEX:").append(room.chatHelper.users.get(i).sex);
                            ct = true;
                            break;
                        }
                    }

                    if (!ct) {
                        bundle = new Bundle();
                        bundle.putInt("CHATNU", chatNu);
                        bundle.putString("MSG", "送禮對像離線不可送禮!");
                        type = "GIFT_TO_CLOSE";
                        bundle.putString("TYPE", type);

                        intent = DebugLog.newIntent("U_PLAY_ALERT_ACTION", bundle);
                        DebugLog.send(app, intent);
                        return false;
                    }
                }

                // The say text is filled only when giftKey maps in countMap to a non-negative
                // index, which selects the gift in giftList for its title. The result is like "送
                // 3個 <title> 給 <uid>[<nick>] "; otherwise say stays empty.
                String sx = "";
                if (app.chatData.countMap.containsKey(room.giftKey)) {
                    int i = app.chatData.countMap.get(room.giftKey);
                    if (i >= 0) {
                        DebugLog.log(":_APP._Model.GIFT_ICON_LIST1.get(").append(i).append(").TITLE:").append(app.chatData.giftList.get(i).title);
                        sx = sx + "送 " + room.state + "個 " + app.chatData.giftList.get(i).title + " 給 " + room.toUid + "[" + room.toNick + "] ";
                    }
                }

                // The current time in milliseconds serves as both id and kid, and as the gifterMap
                // key.
                String id = String.valueOf(System.currentTimeMillis());
                String ids = ":KID:" + id;

                ChatMessage2 chatMessage = new ChatMessage2();
                chatMessage.type = 1;
                chatMessage.kid = id;
                chatMessage.id = id;
                chatMessage.chatNumber = chatNu;
                // toUid and toName are written twice; the later assignments from room.toUid and
                // room.toNick are the values that stay.
                chatMessage.toUid = room.chatHelper.accountId;
                chatMessage.toName = "";
                chatMessage.uid = app.chatData.userInfo.uid;
                chatMessage.name = app.chatData.userInfo.name;
                chatMessage.sex = app.chatData.userInfo.sex;
                chatMessage.photo = app.chatData.userInfo.photo;
                chatMessage.say = sx;

                chatMessage.toUid = room.toUid;
                chatMessage.pm = room.publicMode;
                chatMessage.toName = room.toNick;
                chatMessage.toSex = room.toSex;
                chatMessage.toPhoto = room.toTag;
                chatMessage.nu = room.state;
                chatMessage.data = room.giftKey;

                // The room's four extra fields are copied unchanged into the message.
                chatMessage.wordMood = room.extraA;
                chatMessage.dataType = room.extraB;
                chatMessage.color = room.extraC;
                chatMessage.size = room.extraD;

                // The message is kept in gifterMap under the same id that the request below
                // carries as ID and KID, linking the local record to the outgoing request.
                app.chatData.gifterMap.put(chatMessage.id, chatMessage);

                bundle = new Bundle();
                bundle.putInt("CHATNU", chatNu);
                bundle.putSerializable("DATA", chatMessage);

                // The built message is posted locally before the request below is handed to the
                // chat helper.
                intent = DebugLog.newIntent("FCS_CHAT3_SAY_OK", bundle);
                LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);

                // Request map for chatHelper, with every value as a string: receiver under AID,
                // gift key under ACTION_DATA, scale under MUCH, quantity under NU, plus the public
                // mode and say text from the message above.
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("P", "GIFT_SENT");
                data.put("ID", id);
                data.put("KID", id);

                data.put("AID", room.toUid);
                data.put("ACTION_DATA", room.giftKey);
                data.put("MUCH", room.scale + "");
                data.put("NU", room.state + "");
                data.put("PM", room.publicMode);
                data.put("SAY", sx);

                room.chatHelper.sendMessage(data);

                // When config.hidden is set, sending clears it and broadcasts GIFT_NU_ACTION, the
                // same broadcast the quantity label sends when toggled.
                if (app.chatData.config.hidden) {
                    app.chatData.config.hidden = false;

                    bundle = new Bundle();
                    bundle.putInt("CHATNU", chatNu);
                    bundle.putString("STAT", "GIFT_NU_ACTION");
                    bundle.putString("ERR", "");

                    intent = DebugLog.newIntent("GIFT_NU_ACTION", bundle);
                    DebugLog.send(app, intent);
                }

                // When closeMode is 1 or closeFlag is 0, the guard, visible, muted and hidden
                // flags are reset and the room's gift number goes back to 0 through
                // chatManager.setGiftNu.
                if ((app.chatData.config.closeMode == 1 || app.chatData.config.closeFlag == 0)) {
                    app.chatData.config.guardTag = "0";

                    app.chatData.config.visible = false;
                    app.chatData.config.muted = false;
                    app.chatData.config.hidden = false;
                    app.chatManager.setGiftNu(chatNu, 0);
                }
            }

            // Returns false even after a send, so the Button's normal touch handling still
            // completes.
            return false;
        }
    }

    /**
     * Toggles config.hidden on each finger-up and broadcasts GIFT_NU_ACTION for this chatNu;
     * returning true keeps the whole gesture here.
     */
    public class GiftNuTouchListener implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Plain toggle: true becomes false and false becomes true.
                app.chatData.config.hidden = app.chatData.config.hidden ? false: true;

                Bundle bundle = new Bundle();
                bundle.putInt("CHATNU", chatNu);
                bundle.putString("STAT", "GIFT_NU_ACTION");
                bundle.putString("ERR", "");

                Intent intent = DebugLog.newIntent("GIFT_NU_ACTION", bundle);
                DebugLog.send(app, intent);
            }
            return true;
        }
    }

    /**
     * Receives a quantity chosen elsewhere. Broadcasts with a different CHATNU are ignored, and
     * one without CHATNU is accepted. NU changes anything only when it is a non-empty string other
     * than "0".
     */
    public BroadcastReceiver giftNuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            DebugLog.dump("private BroadcastReceiver U_PLAY_GIFT_SHOW_NU_LIST_CLICK = new BroadcastReceiver() {:DATA:", bundle);

            if (bundle != null) {
                if (bundle.containsKey("CHATNU")) {
                    if (chatNu != bundle.getInt("CHATNU")) {
                        return;
                    }
                }
            }

            if (!(bundle.getString("NU") == null || bundle.getString("NU").equalsIgnoreCase("") || bundle.getString("NU").equalsIgnoreCase("0"))) {
                // Integer.valueOf throws NumberFormatException when NU is not a whole number.
                room.state = Integer.valueOf(bundle.getString("NU"));

                DebugLog.log("this.ROOM.PLAY_GIFT_NU").append(room.state).append(":MUCH:").append(room.scale);
                // Both totals are scale times quantity: scale 50 and NU "5" give 250, and the
                // label shows "x5".
                totalPrice = room.scale * (int)room.state;
                totalPriceCheck = room.scale * (int)room.state;
                giftCountView.setText(DebugLog.log("x").append(bundle.getString("NU")).append("").toString());
            }
        }
    };

    /**
     * Styles the public/private pair as a two-part switch. The selected side gets solid blue with
     * white text and is brought to front; the other gets a grey outlined background with light
     * grey text. It first writes "1" to room.publicMode and makes publicButton invisible, then
     * styles both buttons.
     */
    public void updateLayout() {
        room.publicMode = "1";

        publicButton.setVisibility(View.INVISIBLE);
        GradientDrawable d1 = new GradientDrawable();
        d1.setColor(0xFF2263E6);
        d1.setCornerRadius(5 * APP.density);

        GradientDrawable d2 = new GradientDrawable();
        d2.setColor(0x804C4C4C);
        d2.setStroke((int)(1 * APP.density), 0xff666666);
        d2.setCornerRadius(5 * APP.density);

        if (room.publicMode.equalsIgnoreCase("1")) {
            // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so this array rounds only the two left corners.
            d2.setCornerRadii(new float[] { 5 * APP.density, 5 * APP.density, 0, 0, 0, 0, 5 * APP.density, 5 * APP.density });
            publicButton.setBackground(d2);
            publicButton.setTextColor(0xffcccccc);

            // Setting one radius again on d1 makes all four corners round for the selected button.
            d1.setCornerRadius(5 * APP.density);

            privateButton.setBackground(d1);
            privateButton.setTextColor(0xffffffff);

            // Bringing the selected button to front lets it cover the 1dp overlap with its
            // neighbour. resize places public from 10dp, 35dp wide, and private from 44dp, so the
            // two share the 44–45dp column.
            privateButton.bringToFront();
        } else {
            d1.setCornerRadii(new float[] { 5 * APP.density, 5 * APP.density, 0, 0, 0, 0, 5 * APP.density, 5 * APP.density });
            publicButton.setBackground(d1);
            publicButton.setTextColor(0xffffffff);
            publicButton.bringToFront();

            d2.setCornerRadii(new float[] { 0, 0, 5 * APP.density, 5 * APP.density, 5 * APP.density, 5 * APP.density, 0, 0 });
            privateButton.setBackground(d2);
            privateButton.setTextColor(0xffcccccc);
        }
    }

    /**
     * Picks the gift receiver for room, then attaches the panel and its room view to the root
     * view. If no receiver is found, it broadcasts an alert and leaves the panel unattached.
     */
    public void attachRoom() {
        room = app.chatManager.getOverlay(chatNu);
        if (room == null) {
            return;
        }
        DebugLog.log("public void OPEN_ACTION(){:ROOM.PLAY_GIFT_TO_UID:").append(room.toUid);

        boolean ct = false;
        if (room.toUid.equalsIgnoreCase("")) {
            // The loop does not stop on a match, so when several users have cLevel of 250 or more,
            // the last one in the list becomes the receiver.
            for (int i = 0; i < room.chatHelper.users.size(); i++) {
                if (room.chatHelper.users.get(i).cLevel >= 250) {
                    room.toUid = room.chatHelper.users.get(i).uid;
                    room.toName = room.chatHelper.users.get(i).name;
                    room.toNick = room.chatHelper.users.get(i).name;
                    room.toSex = room.chatHelper.users.get(i).sex;
                    room.toExtra = "";
                    // left and top take the chosen user's view and cLevel values.
                    room.left = room.chatHelper.users.get(i).view;
                    room.top = room.chatHelper.users.get(i).cLevel;
                    room.toTag = room.chatHelper.users.get(i).photo;

                    ct = true;
                }
            }
        }
        // ct stays false both when no user qualified and when toUid was already set, so the
        // fallback receiver (needing a non-empty fallbackUid and priceValue of at least 200) can
        // also replace a receiver set earlier.
        if (!ct) {
            if (!room.fallbackUid.equalsIgnoreCase("")) {
                if (room.priceValue >= 200) {
                    room.toUid = room.fallbackUid;
                    room.toName = room.fallbackName;
                    room.toNick = room.fallbackNick;
                    room.toSex = room.fallbackSex;
                    room.toExtra = "";
                    room.left = room.fallbackLeft;
                    room.top = room.priceValue;
                    room.toTag = room.fallbackTag;
                }
            }
        }

        // Last choice: the first user list entry whose aid equals the room's accountId, with left
        // fixed at 0 and top at 250.
        if (room.toUid.equalsIgnoreCase("")) {
            for (int i = 0; i < app.chatData.userList.size(); i++) {
                if (app.chatData.userList.get(i).aid.equalsIgnoreCase(room.chatHelper.accountId)) {
                    room.toUid = app.chatData.userList.get(i).uid;
                    room.toName = "";
                    room.toNick = app.chatData.userList.get(i).name;
                    room.toSex = app.chatData.userList.get(i).sex;
                    room.toExtra = "";
                    room.left = 0;
                    room.top = 250;
                    room.toTag = app.chatData.userList.get(i).uphoto;
                    break;
                }
            }
        }

        // With no receiver after all three choices, a GIFT_TO alert is broadcast and nothing is
        // attached.
        if (room.toUid.equalsIgnoreCase("")) {
            Bundle bundle = new Bundle();
            bundle.putInt("CHATNU", chatNu);
            bundle.putString("MSG", "尚未選擇送禮對像！");
            bundle.putString("TYPE", "GIFT_TO");

            Intent intent = DebugLog.newIntent("U_PLAY_ALERT_ACTION", bundle);
            DebugLog.send(app, intent);
            return;
        }

        ViewGroup root = app.chatManager.getRootView();
        if (root == null) {
            return;
        }

        // A view can have only one parent, and addView throws IllegalStateException otherwise. So
        // the panel and the room's attached view are each removed from any current parent first;
        // the panel is added first, so the attached view is drawn above it.
        if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
            ((ViewGroup)this.getParent()).removeView(this);
        }
        root.addView(this);

        ViewGroup temp = room.playView.attachedView;
        if (temp.getParent() != null && temp.getParent() instanceof ViewGroup) {
            ((ViewGroup)temp.getParent()).removeView(temp);
        }
        root.addView(temp);

        // Passes the room's current gift fields and scale on to the info bar.
        room.playView.infoBar.setRoomInfo(room.roomNo, room.giftKey, room.giftIcon, room.giftTitle, room.giftSubtitle, room.scale);

        String toUid = room.toUid;
        String toName = room.toNick;
        String toSex = room.toSex;
        String toTag = room.toTag;
        int left = room.left;
        int top = room.top;

        messageView.setText(toName);
        // Sex "1" gives light blue, "0" pink, and any other value grey.
        if (toSex.equalsIgnoreCase("1")) {
            messageView.setTextColor(0xff99ddff);
        } else if (toSex.equalsIgnoreCase("0")) {
            messageView.setTextColor(0xffff99cc);
        } else {
            messageView.setTextColor(0xffcccccc);
        }

        // Config flags written once the panel is attached; hide clears visible again.
        app.chatData.config.guardTag = "1";
        app.chatData.config.levelTag = "0";
        app.chatData.config.recording = false;
        app.chatData.config.paused = false;
        app.chatData.config.visible = true;
    }

    /**
     * Highlights the selected tab, resets the quantity to 1 and the chosen gift to none, and greys
     * out send. It then refills the grid with the gifts in the tab's price range. It needs room
     * set because it writes room.state and room.giftKey.
     */
    public final void updateTabButtons() {
        // s1, the darker one, marks the selected tab with white text; s2 marks the others with
        // grey text, and one s2 instance is shared by both unselected buttons.
        GradientDrawable d1 = DebugLog.solidDrawable(0xFF1A1A1A);
        StateListDrawable s1 = new StateListDrawable();
        s1.addState(new int[] { }, d1);

        GradientDrawable d2 = new GradientDrawable();
        d2.setColor(0xFF222222);
        StateListDrawable s2 = new StateListDrawable();
        s2.addState(new int[] { }, d2);

        switch (tabMode) {
            case 0:
                normalTabButton.setBackground(s1);
                normalTabButton.setTextColor(0xffffffff);
                middleTabButton.setBackground(s2);
                middleTabButton.setTextColor(0xff808080);
                highTabButton.setBackground(s2);
                highTabButton.setTextColor(0xff808080);
                break;
            case 1:
                normalTabButton.setBackground(s2);
                normalTabButton.setTextColor(0xff808080);
                middleTabButton.setBackground(s1);
                middleTabButton.setTextColor(0xffffffff);
                highTabButton.setBackground(s2);
                highTabButton.setTextColor(0xff808080);
                break;
            case 2:
                normalTabButton.setBackground(s2);
                normalTabButton.setTextColor(0xff808080);
                middleTabButton.setBackground(s2);
                middleTabButton.setTextColor(0xff808080);
                highTabButton.setBackground(s1);
                highTabButton.setTextColor(0xffffffff);
                break;
        }

        // Choosing a tab discards the earlier gift and quantity, so send stays disabled until
        // setRoomInfo is called with a non-empty key.
        room.state = 1;
        room.giftKey = "";

        giftCountView.setText(DebugLog.log("x").append(room.state).toString());

        // This is the drawable the send button already shows, so recolouring it changes the button
        // without calling setBackground.
        sendButtonBackground.setColor(0xFF666666);
        sendButton.setEnabled(false);

        int tab = tabMode;

        // price range of the selected tab; any other tab matches nothing
        int lower = 5000;
        int upper = 0;
        switch (tab) {
            case 0:
                lower = 0;
                upper = 100;
                break;
            case 1:
                lower = 100;
                upper = 600;
                break;
            case 2:
                lower = 600;
                upper = 5000;
                break;
        }

        giftList.adapter.gifts.clear();
        for (GiftInfo gift : app.chatData.giftList) {
            // Lower bound exclusive, upper inclusive. For example, much 100 goes to normal, 101
            // and 600 to middle, 601 to high; values of 0 or below and above 5000 appear in no
            // tab.
            if (gift.much > lower && gift.much <= upper) {
                giftList.adapter.gifts.add(gift);
            }
        }

        // The grid redraws from the refilled list only after this notification.
        giftList.adapter.notifyDataSetChanged();
    }

    /**
     * Opens in this order: fetch the overlay, close any soft keyboard, refresh the say panel,
     * clear recording state, reset the tabs, then choose a receiver and attach. updateTabButtons
     * must come after the room lookup because it writes to room.
     */
    public void open() {
        room = app.chatManager.getOverlay(chatNu);
        if (room == null) {
            return;
        }
        DebugLog.log("public void OPEN(){:ROOM.PLAY_GIFT_TO_UID:").append(room.toUid);

        // When the hardware keyboard is hidden, the soft input window is hidden through
        // InputMethodManager. Otherwise the lock is released and the app's input helper hides
        // input.
        if (app.chatData.config.locked) {
            room.playView.inputPanel.inputField.clearFocus();

            if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                InputMethodManager imm = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(room.playView.inputPanel.inputField.getApplicationWindowToken(), 0);
            } else {
                app.chatData.config.locked = false;
                app.inputHelper.hideInput();
            }
        }

        if (app.chatData.config.levelTag.equalsIgnoreCase("1")) {
            room.playView.sayPanel.refresh();
        }

        // A pending recording is cleared, and the room's gift number reset to 0, before the panel
        // opens.
        if (app.chatData.config.recording) {
            app.chatData.config.guardTag = "0";
            app.chatData.config.recording = false;
            app.chatData.config.paused = false;
            app.chatManager.setGiftNu(chatNu, 0);
        }

        updateTabButtons();
        // attachRoom can return early without attaching, for example when no receiver is found;
        // the GIFT_ICON_ACTION broadcast below still goes out.
        attachRoom();

        Bundle bundle = new Bundle();
        bundle.putInt("CHATNU", chatNu);
        bundle.putString("STAT", "GIFT_ICON_ACTION");
        bundle.putString("ERR", "");

        Intent intent = DebugLog.newIntent("GIFT_ICON_ACTION", bundle);
        DebugLog.send(app, intent);
    }

    /**
     * Detaches the panel, clears config.visible and broadcasts the same GIFT_ICON_ACTION as open,
     * so listeners hear of both opening and closing.
     */
    public void hide() {
        detach();
        app.chatData.config.visible = false;

        Bundle bundle = new Bundle();
        bundle.putInt("CHATNU", chatNu);
        bundle.putString("STAT", "GIFT_ICON_ACTION");
        bundle.putString("ERR", "");

        Intent intent = DebugLog.newIntent("GIFT_ICON_ACTION", bundle);
        DebugLog.send(app, intent);
    }

    /**
     * Stores the chosen gift on room and updates the quantity label, send button and points line;
     * room must be non-null. Send is enabled exactly when key is non-empty.
     */
    public void setRoomInfo(String roomNo, String key, String icon, String title, String subtitle, double scale) {
        room.roomNo = roomNo;
        room.giftKey = key;
        room.giftIcon = icon;
        room.giftTitle = title;
        room.giftSubtitle = subtitle;
        room.scale = scale;

        int k = Integer.valueOf(room.state);
        int t = Integer.valueOf(room.state);
        giftCountView.setText(DebugLog.log("x").append(room.state).toString());

        if (!room.giftKey.equalsIgnoreCase("")) {
            sendButtonBackground.setColor(0xFFFF8000);
            sendButton.setEnabled(true);
        } else {
            sendButtonBackground.setColor(0xFF666666);
            sendButton.setEnabled(false);
        }

        refreshPoints();
    }

    public void refreshPoints() {
        // Any value that is not at least 0 is written back as 0 before display, so a negative
        // balance is never shown.
        if (!(app.chatData.userInfo.ac >= 0)) {
            app.chatData.userInfo.ac = 0;
        }
        // Text before the grouping is a literal prefix, and ,### groups by thousands with no
        // decimals, so 12345 formats as "我的點數 12,345". Any fraction is rounded half up.
        DecimalFormat f = new DecimalFormat("我的點數 ,###");
        f.setRoundingMode(RoundingMode.HALF_UP);
        String s = f.format(app.chatData.userInfo.ac);
        pointsView.setText(s);
    }

    /**
     * Moves the panel to the given box and lays out every strip and control for the room's
     * orientation. Returns early when there is no room or no layout params yet.
     */
    public void resize(int left, int top, int width, int height) {
        if (room == null) {
            return;
        }
        DebugLog.log("public void RESIZE(int _X,int _Y,int _W,int _H,int _ALPHA,int _ACTION) {:_X:").append(left).append(":_Y:").append(top).append(":_W:").append(width).append(":_H:").append(height).append(":ROOM.ZOON_STAT:").append(room.zoomState).append(":SCALE:").append(APP.density);

        // The params are cast to AbsoluteLayoutParams, whose x and y hold the panel's position
        // inside its parent.
        AbsoluteLayout_V1.AbsoluteLayoutParams p = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.getLayoutParams();
        if (p == null) {
            return;
        }

        // 更改坐標
        p.x = left;
        p.y = top;
        p.width = width;
        p.height = height;
        setLayoutParams(p);

        // 更新 Layout
        updateLayout();

        // Orientation values other than portrait and landscape leave the children where they were.
        switch (room.orientStat) {
            case Configuration.ORIENTATION_PORTRAIT:
                // Portrait stacks the strips: tab strip at 0 with a height of 45dp less one pixel,
                // action strip at 45dp, grid from 90dp, and the bottom strip in the panel's last
                // 45dp.
                app.layoutView(tabLayout, 0, (int)(0 * APP.density), width, (int)(45 * APP.density) - 1);
                app.layoutView(actionLayout, 0, (int)(45 * APP.density), width, (int)(45 * APP.density));
                int listWidth = width;
                // List height comes from config.screenWidth, not from height: at density 2 and
                // screenWidth 1080 it is 1080 - 270 - 1 = 809 pixels.
                int listHeight = app.chatData.config.screenWidth - (int)(135 * APP.density) - 1;
                app.layoutView(listLayout, (int)(0 * APP.density), (int)(90 * APP.density), listWidth, listHeight);
                int my = (int)(45 * APP.density);
                app.layoutView(bottomLayout, (int)(0 * APP.density), height - my, width, my);

                app.layoutView(publicButton, (int)(10 * APP.density), (int)(8 * APP.density), (int)(35 * APP.density), (int)(29 * APP.density));

                app.layoutView(privateButton, (int)(44 * APP.density), (int)(8 * APP.density), (int)(35 * APP.density), (int)(29 * APP.density));

                int x = 100;
                // The label is measured with a StaticLayout wrapped at the remaining width, and
                // only the first line's width is used. The message starts 10dp after the label
                // ends: at density 2 with a 48px label, the label spans 180–228 and the message
                // starts at 248.
                StaticLayout s = new StaticLayout(sendToLabel.getText(), sendToLabel.getPaint(), width - (int)(90 * APP.density), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                app.layoutView(sendToLabel, (int)(90 * APP.density), (int)(0 * APP.density), (int)(s.getLineWidth(0)), (int)(45 * APP.density));
                app.layoutView(messageView, (int)(x * APP.density) + (int)(s.getLineWidth(0)), (int)(0 * APP.density), width - (int)(x * APP.density) - (int)(s.getLineWidth(0)), (int)(45 * APP.density));

                app.layoutView(keyboardButton, 0, 0, (int)(45 * APP.density), (int)(45 * APP.density));
                app.layoutView(emojiButton, (int)(45 * APP.density), 0, (int)(45 * APP.density), (int)(45 * APP.density));

                // The tabs are 80dp wide from 90dp, placed right after the two 45dp action
                // buttons: normal at 90, middle at 170, high at 250dp.
                x = 90;
                int w = 80;
                app.layoutView(normalTabButton, (int)(x * APP.density), 0, (int)(w * APP.density), (int)(45 * APP.density));
                x += w;
                app.layoutView(middleTabButton, (int)(x * APP.density), 0, (int)(w * APP.density), (int)(45 * APP.density));
                x += w;
                app.layoutView(highTabButton, (int)(x * APP.density), 0, (int)(w * APP.density), (int)(45 * APP.density));

                // The grid is inset 5dp left and top; its height is the listLayout value from
                // screenWidth less 5dp.
                giftList.resize((int)(5 * APP.density), (int)(5 * APP.density), width - (int)(10 * APP.density), app.chatData.config.screenWidth - (int)(135 * APP.density) - (int)(5 * APP.density));

                app.layoutView(saveButton, (int)(10 * APP.density), (int)(8 * APP.density), (int)(50 * APP.density), (int)(30 * APP.density));

                // The points text is measured against width less 194dp and placed at 70dp, right
                // of the 50dp top-up button at 10dp.
                s = new StaticLayout(pointsView.getText(), pointsView.getPaint(), width - (int)(194 * APP.density), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                app.layoutView(pointsView, (int)(70 * APP.density), (int)(0 * APP.density), (int)(s.getLineWidth(0)), (int)(45 * APP.density));

                // Send sits 60dp from the right edge and is 50dp wide, leaving 10dp. The 70dp
                // count label ends 70dp from the right, 10dp before send.
                x = (int)(60 * APP.density);
                app.layoutView(sendButton, width - x, (int)(8 * APP.density), (int)(50 * APP.density), (int)(30 * APP.density));

                x = (int)(140 * APP.density);
                app.layoutView(giftCountView, width - x, (int)(0 * APP.density), (int)(70 * APP.density), (int)(45 * APP.density));

                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // Landscape puts the action strip across the top and the grid below it. The tab
                // strip and bottom strip sit side by side in the last 45dp, each half the width.
                setBackgroundColor(0xff333333);

                // Integer halving: a width of 1081 gives 540, and the tab strip is one pixel
                // narrower still at 539.
                int halfWidth = width / 2;
                app.layoutView(tabLayout, 0, height - (int)(45 * APP.density), halfWidth - 1, (int)(45 * APP.density));
                app.layoutView(actionLayout, 0, 0, width, (int)(45 * APP.density));
                listWidth = width;
                // Grid height here is screenWidth less 90dp and one pixel.
                listHeight = app.chatData.config.screenWidth - (int)(90 * APP.density) - 1;
                app.layoutView(listLayout, 0, ((int)(45 * APP.density)), listWidth, listHeight);
                app.layoutView(bottomLayout, halfWidth, height - (int)(45 * APP.density), halfWidth, (int)(45 * APP.density));

                app.layoutView(publicButton, (int)(10 * APP.density), (int)(8 * APP.density), (int)(35 * APP.density), (int)(29 * APP.density));

                app.layoutView(privateButton, (int)(44 * APP.density), (int)(8 * APP.density), (int)(35 * APP.density), (int)(29 * APP.density));

                x = 100;
                // Tab-strip text is measured against halfWidth, since that strip is only half as
                // wide in landscape.
                s = new StaticLayout(sendToLabel.getText(), sendToLabel.getPaint(), halfWidth - (int)(90 * APP.density), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                app.layoutView(sendToLabel, (int)(90 * APP.density), (int)(0 * APP.density), (int)(s.getLineWidth(0)), (int)(45 * APP.density));
                app.layoutView(messageView, (int)(x * APP.density) + (int)(s.getLineWidth(0)), (int)(0 * APP.density), halfWidth - (int)(x * APP.density) - (int)(s.getLineWidth(0)), (int)(45 * APP.density));

                app.layoutView(keyboardButton, 0, 0, (int)(45 * APP.density), (int)(45 * APP.density));
                app.layoutView(emojiButton, (int)(45 * APP.density), 0, (int)(45 * APP.density), (int)(45 * APP.density));

                x = 90;
                w = 80;
                app.layoutView(normalTabButton, (int)(x * APP.density), 0, (int)(w * APP.density), (int)(45 * APP.density));
                x += w;
                app.layoutView(middleTabButton, (int)(x * APP.density), 0, (int)(w * APP.density), (int)(45 * APP.density));
                x += w;
                app.layoutView(highTabButton, (int)(x * APP.density), 0, (int)(w * APP.density), (int)(45 * APP.density));

                giftList.resize((int)(5 * APP.density), (int)(5 * APP.density), width - (int)(10 * APP.density), app.chatData.config.screenWidth - (int)(90 * APP.density) - (int)(5 * APP.density));

                app.layoutView(saveButton, (int)(10 * APP.density), (int)(8 * APP.density), (int)(50 * APP.density), (int)(30 * APP.density));

                s = new StaticLayout(pointsView.getText(), pointsView.getPaint(), halfWidth - (int)(194 * APP.density), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                app.layoutView(pointsView, (int)(70 * APP.density), (int)(0 * APP.density), (int)(s.getLineWidth(0)), (int)(45 * APP.density));

                x = (int)(60 * APP.density);
                // Bottom-strip controls are positioned from halfWidth, the strip's own width, not
                // from the panel width.
                app.layoutView(sendButton, halfWidth - x, (int)(8 * APP.density), (int)(50 * APP.density), (int)(30 * APP.density));

                x = (int)(140 * APP.density);
                app.layoutView(giftCountView, halfWidth - x, (int)(0 * APP.density), (int)(70 * APP.density), (int)(45 * APP.density));
                break;
        }

        DebugLog.log("_APP._Model.APP.PLAY_GIFT_SHOW_NU_STAT").append(app.chatData.config.hidden);
    }

    /**
     * Removes the panel from its parent; does nothing when it has none.
     */
    public void detach() {
        if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
            ((ViewGroup)this.getParent()).removeView(this);
        }
    }

    /** UserActionPanel's and LOADING's names for open() and hide(). */
    public void show() {
        open();
    }

    /**
     * Goes through hide, so it also clears config.visible and broadcasts GIFT_ICON_ACTION, as
     * reset does.
     */
    public void close() {
        hide();
    }

    /** RoomLayoutManager's name for resize; ChatOverlayView's reset closes the panel. */
    public void setBounds(int left, int top, int width, int height) {
        resize(left, top, width, height);
    }

    public void reset() {
        hide();
    }
}
