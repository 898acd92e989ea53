/*
 * Builds a two-row chat input bar and handles its touches. The target row holds public and private
 * toggles, a target label and a clear button. The input row holds gift, emoji and keyboard
 * buttons, the text field and a send button. RESIZE looks up `room` by `chatId`, places both rows
 * for the room layout mode, and swaps button visibility from the shared static `ChatData.config`
 * flags, which `resetAndFocusInput` and `focusInputListener` also change. `SayTouchListener`
 * checks the send conditions, builds a `ChatMessage2`, broadcasts it, and sends it by one of three
 * paths chosen by role. The listeners and `updateModeButtons` read `room`, so a RESIZE with a
 * known `chatId` must run before them.
 */
package app.chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.momo520.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import app.model.ChatData;
import app.model.ChatMessage2;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Extends `AbsoluteLayout_V1`, so every child is placed by explicit x, y, width and height in its
 * layout params; `setBounds` casts those params to `AbsoluteLayoutParams` before writing them.
 */
public class ChatInputBar extends AbsoluteLayout_V1 {
    /**
     * Set once in the constructor from `APP.instance`; used for system services, toasts, the chat
     * manager, layout and HTTP requests.
     */
    public APP app = null;
    /**
     * Read only when RESIZE builds its debug string.
     */
    public String zoomLabel = "";
    /**
     * Stays -1 until a RESIZE with a room found stores its width; all later row arithmetic uses
     * this stored value, not the argument.
     */
    public int panelWidth = -1;
    public int panelHeight = -1;
    /**
     * Row with the public/private toggles, image, target label and clear button; RESIZE moves it
     * between this bar and `inputBar` depending on layout mode.
     */
    public AbsoluteLayout_V1 targetBar = null;
    public AbsoluteLayout_V1 inputBar = null;
    public Button publicButton = null;
    public Button privateButton = null;
    public ImageView backgroundImage = null;
    public TextView targetLabel = null;
    public Button clearButton = null;
    public Button keyboardButton = null;
    public Button giftButton = null;
    public Button emojiButton = null;
    public EditText messageInput = null;
    public Button sendButton = null;
    /**
     * Key for `chatManager.findRoom`, `getTargetBarState` and `resizeRoom`, and the CHATNU value
     * in broadcasts. While it is -1, or whenever findRoom returns null, RESIZE returns early and
     * `room` keeps its previous value.
     */
    public int chatId = -1;
    /**
     * Null until RESIZE finds a room. Every touch listener except the consume and keyboard ones,
     * and `updateModeButtons`, dereference it.
     */
    public ChatOverlayView room = null;
    /**
     * Clears `hasVideo` and `panelShown`, then focuses the text field. If the hardware keyboard is
     * hidden, it asks the input method to show the soft keyboard. Otherwise it sets `locked` and
     * `enabled` and lets `keyboardController` react to them.
     */
    public View.OnClickListener focusInputListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ChatData.config.hasVideo = false;
            ChatData.config.panelShown = false;
            messageInput.requestFocus();
            // Same keyboard split as in `resetAndFocusInput`: the IME is called directly only when
            // no hardware keyboard is exposed.
            if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                ((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(messageInput, 0);
            } else {
                ChatData.config.locked = true;
                ChatData.config.enabled = true;
                app.keyboardController.refresh();
            }
        }
    };
    public boolean sending = false;

    /**
     * Creates every child view once. Each block is guarded by a null check, but all these fields
     * start as null, so inside the constructor every block runs. No listener is attached here, and
     * all positions stay zero until RESIZE.
     */
    public ChatInputBar(Context paramContext) {
        super(paramContext);
        app = (APP)APP.instance;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(16777215);
        if (targetBar == null) {
            targetBar = new AbsoluteLayout_V1(getContext());
            // RESIZE passes `targetBar` to `setBounds`, which reads and casts its existing layout
            // params, so they must be in place before the first RESIZE.
            DebugLog.initLayoutParams(0, 0, 0, 0, targetBar);
            // In layout modes 1 and 2, RESIZE replaces this background.
            targetBar.setBackgroundColor(Color.parseColor("#99FF0000"));
            addView(targetBar);
        }
        if (publicButton == null) {
            publicButton = new Button(getContext());
            publicButton.setText("公開");
            publicButton.setTextSize(1, 12.0F);
            publicButton.setPadding(0, 0, 0, 0);
            // `setStateListAnimator` exists only from API 21, so older devices skip the call;
            // removing the animator keeps the default press elevation effect off the flat toggle.
            if (Build.VERSION.SDK_INT >= 21) {
                publicButton.setStateListAnimator(null);
            }
            targetBar.addView(publicButton);
        }
        if (privateButton == null) {
            privateButton = new Button(getContext());
            privateButton.setText("私密");
            privateButton.setTextSize(1, 12.0F);
            privateButton.setPadding(0, 0, 0, 0);
            if (Build.VERSION.SDK_INT >= 21) {
                privateButton.setStateListAnimator(null);
            }
            targetBar.addView(privateButton);
        }
        // The label starts red with the default "say to everyone" text. `ClearTargetTouchListener`
        // restores the same text but in gray. It is one line long and ellipsized in the middle, so
        // both ends of a long target name stay visible.
        if (targetLabel == null) {
            targetLabel = new TextView(getContext());
            targetLabel.setBackground(null);
            targetLabel.setPadding(0, 0, 0, 0);
            targetLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            targetLabel.setTextSize(1, 14.0F);
            targetLabel.setTextColor(Color.RED);
            targetLabel.setText("對大家說");
            targetLabel.setSingleLine();
            targetLabel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            targetBar.addView(targetLabel);
        }
        if (backgroundImage == null) {
            GradientDrawable localGradientDrawable2 = DebugLog.solidDrawable(-3355444);
            GradientDrawable localGradientDrawable1 = DebugLog.solidDrawable(855638016);
            StateListDrawable localStateListDrawable1 = new StateListDrawable();
            localStateListDrawable1.addState(new int[]{16842919}, localGradientDrawable1);
            localStateListDrawable1.addState(new int[0], localGradientDrawable2);
            // Added to the target row with centre-crop scaling; RESIZE gives it a 20dp square at x
            // = 100dp.
            backgroundImage = new ImageView(getContext());
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            targetBar.addView(backgroundImage);
        }
        if (clearButton == null) {
            clearButton = new Button(getContext());
            clearButton.setText("清除");
            clearButton.setTextColor(-1);
            clearButton.setTextSize(1, 12.0F);
            clearButton.setBackgroundResource(R.drawable.form_btn_background);
            clearButton.setPadding(0, 0, 0, 0);
            targetBar.addView(clearButton);
        }
        if (inputBar == null) {
            inputBar = new AbsoluteLayout_V1(getContext());
            DebugLog.initLayoutParams(0, 0, 0, 0, inputBar);
            inputBar.setBackgroundColor(-13421773);
            addView(inputBar);
        }
        // `styleInputButton` adds each of these buttons to `inputBar` and gives it an icon and
        // background. RESIZE later decides which of gift, emoji and keyboard are visible.
        if (giftButton == null) {
            giftButton = new Button(getContext());
            styleInputButton(inputBar, giftButton, R.drawable.v_send_gift);
        }
        if (emojiButton == null) {
            emojiButton = new Button(getContext());
            styleInputButton(inputBar, emojiButton, R.drawable.v_send_emoji);
        }
        if (keyboardButton == null) {
            keyboardButton = new Button(getContext());
            styleInputButton(inputBar, keyboardButton, R.drawable.v_send_keyboard);
        }
        if (sendButton == null) {
            sendButton = new Button(getContext());
            sendButton.setText("傳送");
            sendButton.setTextColor(-1);
            sendButton.setTextSize(1, 12.0F);
            sendButton.setBackgroundResource(R.drawable.form_btn_background);
            sendButton.setPadding(0, 0, 0, 0);
            inputBar.addView(sendButton);
        }
        // The field's background is a state list of two white drawables with 5dp rounded corners.
        // A `StateListDrawable` uses the first entry whose states match, so the specific-state
        // entry must be added before the empty-array catch-all, or it would never be picked.
        if (messageInput == null) {
            GradientDrawable localGradientDrawable1 = DebugLog.solidDrawable(-1);
            localGradientDrawable1.setCornerRadius(5.0F * APP.density);
            GradientDrawable localGradientDrawable3 = new GradientDrawable();
            localGradientDrawable3.setColor(-1);
            localGradientDrawable3.setCornerRadius(5.0F * APP.density);
            StateListDrawable localStateListDrawable2 = new StateListDrawable();
            localStateListDrawable2.addState(new int[]{16842908}, localGradientDrawable3);
            localStateListDrawable2.addState(new int[0], localGradientDrawable1);
            messageInput = new EditText(getContext());
            // Instance field initializers, including the null ones of `editText` and `inputField`
            // declared further down, run before this constructor body, so this assignment is not
            // overwritten. All three names refer to one field object.
            editText = inputField = messageInput;
            messageInput.setBackgroundDrawable(localStateListDrawable2);
            messageInput.setInputType(InputType.TYPE_CLASS_TEXT);
            messageInput.setImeOptions(268435460);
            // Pixel padding scales with density; at density 2.0 this is 20px left and right and
            // 8px top and bottom.
            messageInput.setPadding((int)(10.0F * APP.density), (int)(4.0F * APP.density), (int)(10.0F * APP.density), (int)(4.0F * APP.density));
            messageInput.setTextSize(1, 14.0F);
            messageInput.setMaxLines(1);
            messageInput.setHint("說點什麼吧..");
            messageInput.setHintTextColor(Color.parseColor("#999999"));
            messageInput.setTextColor(Color.parseColor("#333333"));
            inputBar.addView(messageInput);
        }
    }


    /**
     * On action code 1 it switches the room to public mode ("0") and restyles the toggles.
     * Returning true consumes every event of the gesture on this view.
     */
    public class PublicTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent paramMotionEvent) {
            switch (paramMotionEvent.getAction()) {
                case 1: {
                    room.autoTo = "0";
                    updateModeButtons();
                }
            }
            return true;
        }
    }

    /**
     * Same as the public listener, but it sets `autoTo` to "1", which `updateModeButtons` and the
     * sent message's `pm` treat as private.
     */
    public class PrivateTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent paramMotionEvent) {
            switch (paramMotionEvent.getAction()) {
                case 1: {
                    room.autoTo = "1";
                    updateModeButtons();
                }
            }
            return true;
        }
    }

    /**
     * On action code 1 it clears the room's target uid, uid type and name. It resets the label to
     * the default text in gray, hides the target row, and asks `chatManager` to lay out the room
     * again. It returns false, so it does not consume the event.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class ClearTargetTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent paramMotionEvent) {
            switch (paramMotionEvent.getAction()) {
                case 1: {
                    room.toUid = "";
                    room.toUidType = "";
                    room.toName = "";
                    targetLabel.setText("對大家說");
                    targetLabel.setTextColor(Color.GRAY);
                    targetBar.setVisibility(View.INVISIBLE);
                    app.chatManager.resizeRoom(chatId);
                }
            }
            return false;
        }
    }

    /**
     * Its switch has only an empty default, so every event is consumed (true) and nothing else
     * happens.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class ConsumeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent paramMotionEvent) {
            switch (paramMotionEvent.getAction()) {
                default: {
                }
            }
            return true;
        }
    }


    /**
     * Only action code 1 calls `resetAndFocusInput`. It returns false, so other listeners or the
     * view's own handling still see the event.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class KeyboardTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent paramMotionEvent) {
            switch (paramMotionEvent.getAction()) {
                // The default case has no break and falls into case 0's break, so every action
                // except 1 does nothing.
                default: {
                }
                case 0: {
                    break;
                }
                case 1: {
                    resetAndFocusInput();
                }
            }
            return false;
        }
    }

    /**
     * Moves the button into the given layout and styles it as an icon button. A View may have only
     * one parent, and `addView` throws if it already has one, so it is detached first. The
     * background is a state list: a semi-opaque drawable for the listed state, and a transparent
     * one for every other state.
     */
    public void styleInputButton(AbsoluteLayout_V1 paramAbsoluteLayout, Button paramButton, int paramInt) {
        if ((paramButton.getParent() != null) && ((paramButton.getParent() instanceof ViewGroup))) {
            ((ViewGroup) paramButton.getParent()).removeView(paramButton);
        }
        paramAbsoluteLayout.addView(paramButton);
        GradientDrawable localGradientDrawable2 = new GradientDrawable();
        localGradientDrawable2.setColor(0);
        GradientDrawable localGradientDrawable1 = DebugLog.solidDrawable(855638016);
        StateListDrawable localStateListDrawable = new StateListDrawable();
        localStateListDrawable.addState(new int[]{16842919}, localGradientDrawable1);
        localStateListDrawable.addState(new int[0], localGradientDrawable2);
        Drawable localDrawable = ContextCompat.getDrawable(getContext(), paramInt);
        // `setCompoundDrawables` draws the drawable only within the bounds set on it, so the
        // intrinsic size is applied here first.
        localDrawable.setBounds(0, 0, localDrawable.getIntrinsicWidth(), localDrawable.getIntrinsicHeight());
        // Left padding centres the icon in a 45dp-wide button: at density 2.0 with a 48px icon it
        // is (90 - 48) / 2 = 21px. An icon wider than 45dp would give a negative padding.
        paramButton.setPadding(((int)(45.0F * APP.density) - localDrawable.getIntrinsicWidth()) / 2, 0, 0, 0);
        paramButton.setCompoundDrawables(localDrawable, null, null, null);
        paramButton.setBackground(localStateListDrawable);
        if (Build.VERSION.SDK_INT >= 21) {
            paramButton.setStateListAnimator(null);
        }
    }



    /**
     * On action code 1 it shows a toast when `chatHelper` is not connected. Otherwise it opens the
     * emoji panel only if `checkMember` passes and then `sayGuard.canSay()` passes; the `&&` skips
     * `canSay` when the member check fails.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class EmojiTouchListener implements View.OnTouchListener { //表情符號
        @Override
        public boolean onTouch(View view, MotionEvent paramMotionEvent) {
            switch (paramMotionEvent.getAction()) {
                case 1: {
                    if (!room.chatHelper.isConnected()) {
                        app.showToast("系統未連線不可發言", 0);
                    } else if ((app.checkMember("會員才能發言")) && (room.playView.sayGuard.canSay())) {
                        room.playView.emojiPanel.showEmojis();
                    }
                }
            }
            return false;
        }
    }

    /**
     * Same connection and membership checks as the emoji listener, without the `sayGuard` check;
     * on success it opens the gift panel.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class GiftTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent paramMotionEvent) {
            switch (paramMotionEvent.getAction()) {
                case 1: {
                    if (!room.chatHelper.isConnected()) {
                        app.showToast("系統未連線不可使用此功能", 0);
                    } else if (app.checkMember("會員才能使用此功能")) {
                        room.playView.giftPanel.open();
                    }
                }
            }
            return false;
        }
    }

    /**
     * Returns the bar to plain text input. A recording state is ended, with `guardTag`, `paused`
     * and the last-open size reset. The gift panel is closed if `visible`, and the level panel if
     * `levelTag` is "1". Then the field takes focus and the keyboard shows. Because `recording`
     * and `visible` end up false, the next RESIZE takes its default branch: emoji shown, keyboard
     * button hidden, gift shown unless role is "LA".
     */
    public void resetAndFocusInput() {
        if (ChatData.config.recording) {
            ChatData.config.guardTag = "0";
            ChatData.config.recording = false;
            ChatData.config.paused = false;
            // Passes 0 for the last-open size of this chat while leaving the recording state.
            app.chatManager.resizeLastOpen(chatId, 0);
        }
        if (ChatData.config.visible) {
            room.playView.giftPanel.close();
        }
        if (ChatData.config.levelTag.equalsIgnoreCase("1")) {
            room.playView.levelPanel.close();
        }
        ChatData.config.recording = false;
        ChatData.config.visible = false;
        ChatData.config.locked = true;
        messageInput.requestFocus(); //輸入框抓焦點
        if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            ((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(messageInput, 0);
        } else {
            ChatData.config.locked = true;
            ChatData.config.enabled = true;
            app.keyboardController.refresh();
        }
    }

    // 依聊天室版面模式擺放目標列與輸入列
    @SuppressLint("ClickableViewAccessibility")
    public void RESIZE(int x, int y, int width, int height, int outerWidth, int outerHeight) {
        StringBuilder builder = DebugLog.startBuilderWithInts("public void RESIZE(int ", x, ",int ", y, ",int ");
        DebugLog.appendInts(builder, width, ",int ", height, ",int ");
        DebugLog.appendIntsToString(builder, outerWidth, ",int ", outerHeight, ") {");
        // The room is looked up on every call. When it is null, the method returns before touching
        // `room`, the panel size or any layout.
        ChatOverlayView foundRoom = app.chatManager.findRoom(chatId);
        if (foundRoom == null) {
            return;
        }
        room = foundRoom;
        panelWidth = width;
        panelHeight = height;
        DebugLog.startBuilder("W:").append(panelWidth).append(":H:").append(panelHeight).append(":S:").append(APP.density).append(":ZOON:")
                .append(zoomLabel).toString();
        // Must follow the `room` assignment, since `updateModeButtons` reads `room.autoTo`.
        updateModeButtons();
        // The cast inside `setBounds` requires this bar's own layout params to be
        // `AbsoluteLayoutParams`.
        setBounds(this, x, y, panelWidth, panelHeight);
        int layoutWidth = panelWidth;
        int layoutMode = app.roomLayoutManager.getLayoutMode();
        // Only modes 1 and 2 place the rows and the send button. For any other mode only the
        // visibility swap after this block runs.
        if (layoutMode == 1 || layoutMode == 2) {
            // Mode 1 stacks the rows: `targetBar` becomes a direct child of this bar at the top.
            // When the target-bar state is 1, `inputBar` starts 45dp lower (135px at density 3.0).
            // Otherwise `inputBar` sits at y = 0 and the target row stays sized but invisible.
            if (layoutMode == 1) {
                if (targetBar.getParent() != null && targetBar.getParent() instanceof ViewGroup) {
                    ((ViewGroup) targetBar.getParent()).removeView(targetBar);
                }
                addView(targetBar);
                int inputTop;
                if (app.chatManager.getTargetBarState(chatId) == 1) {
                    inputTop = (int) (APP.density * 45.0F);
                    targetBar.setVisibility(View.VISIBLE);
                } else {
                    targetBar.setVisibility(View.INVISIBLE);
                    inputTop = 0;
                }
                setBounds(targetBar, 0, 0, panelWidth, (int) (APP.density * 45.0F));
                targetBar.setBackgroundColor(-1728053248);
                app.layoutView(publicButton, (int) (10.0F * APP.density), (int) (8.0F * APP.density), (int) (35.0F * APP.density), (int) (29.0F * APP.density));
                app.layoutView(privateButton, (int) (44.0F * APP.density), (int) (8.0F * APP.density), (int) (35.0F * APP.density), (int) (29.0F * APP.density));
                app.layoutView(backgroundImage, (int) (100.0F * APP.density), (int) (12.0F * APP.density), (int) (20.0F * APP.density), (int) (20.0F * APP.density));
                // The label fills the row minus 170dp; at density 3.0 and panel width 1080 that is
                // 1080 - 510 = 570px, starting at x = 375px.
                app.layoutView(targetLabel, (int) (125.0F * APP.density), (int) (0.0F * APP.density), layoutWidth - (int) (170.0F * APP.density), (int) (45.0F * APP.density));
                // The clear button is right-aligned: 41.5dp at density 3.0 is 124.5, truncated to
                // 124, so x = 1080 - 124 = 956px with width 114px.
                app.layoutView(clearButton, layoutWidth - (int) ((double) APP.density * 41.5), (int) (8.0F * APP.density), (int) (38.0F * APP.density), (int) (29.0F * APP.density));
                setBounds(inputBar, 0, inputTop, panelWidth, (int) (APP.density * 45.0F));
                // Role "LA" gets no gift slot: emoji at x = 0, field from 50dp with width
                // panelWidth - 95dp. Other roles put gift at 0, emoji at 45dp, and the field from
                // 95dp with width panelWidth - 140dp. Either way the field ends 45dp from the
                // right edge, leaving room for the send button.
                if (ChatData.config.role.equalsIgnoreCase("LA")) {
                    app.layoutView(emojiButton, 0, 0, (int) (45.0F * APP.density), (int) (45.0F * APP.density));
                    app.layoutView(messageInput, (int) (50.0F * APP.density), (int) (6.0F * APP.density), panelWidth - (int) (95.0F * APP.density), (int) (33.0F * APP.density));
                } else {
                    app.layoutView(giftButton, 0, 0, (int) (45.0F * APP.density), (int) (45.0F * APP.density));
                    app.layoutView(emojiButton, (int) (45.0F * APP.density), 0, (int) (45.0F * APP.density), (int) (45.0F * APP.density));
                    app.layoutView(messageInput, (int) (95.0F * APP.density), (int) (6.0F * APP.density), panelWidth - (int) (140.0F * APP.density), (int) (33.0F * APP.density));
                }
            } else {
                // Mode 2 puts the target row inline inside `inputBar`, between the icon buttons
                // and the text field. It is 280dp wide when the state is 1 and 0 otherwise, and
                // the field is shifted right and narrowed by the same amount.
                int barWidth;
                if (app.chatManager.getTargetBarState(chatId) == 1) {
                    barWidth = (int) (APP.density * 280.0F);
                    targetBar.setVisibility(View.VISIBLE);
                } else {
                    barWidth = (int) (APP.density * 0.0F);
                    targetBar.setVisibility(View.INVISIBLE);
                }
                if (targetBar.getParent() != null && targetBar.getParent() instanceof ViewGroup) {
                    ((ViewGroup) targetBar.getParent()).removeView(targetBar);
                }
                inputBar.addView(targetBar);
                // Provisional x; the role branch below sets it again, to 45dp for "LA" (only the
                // emoji button precedes it) or 90dp otherwise.
                setBounds(targetBar, (int) (90.0F * APP.density), 0, barWidth, (int) (45.0F * APP.density));
                targetBar.setBackgroundColor(0);
                app.layoutView(publicButton, (int) (10.0F * APP.density), (int) (8.0F * APP.density), (int) (35.0F * APP.density), (int) (29.0F * APP.density));
                app.layoutView(privateButton, (int) (44.0F * APP.density), (int) (8.0F * APP.density), (int) (35.0F * APP.density), (int) (29.0F * APP.density));
                app.layoutView(backgroundImage, (int) (100.0F * APP.density), (int) (12.0F * APP.density), (int) (20.0F * APP.density), (int) (20.0F * APP.density));
                // These children are placed against `barWidth` rather than the panel width,
                // because here the target row is only `barWidth` wide.
                app.layoutView(targetLabel, (int) (125.0F * APP.density), (int) (0.0F * APP.density), barWidth - (int) (170.0F * APP.density), (int) (45.0F * APP.density));
                app.layoutView(clearButton, barWidth - (int) ((double) APP.density * 41.5), (int) (8.0F * APP.density), (int) (38.0F * APP.density), (int) (29.0F * APP.density));
                setBounds(inputBar, 0, 0, panelWidth, (int) (APP.density * 45.0F));
                if (ChatData.config.role.equalsIgnoreCase("LA")) {
                    app.layoutView(emojiButton, 0, 0, (int) (45.0F * APP.density), (int) (45.0F * APP.density));
                    setBounds(targetBar, (int) (45.0F * APP.density), 0, barWidth, (int) (45.0F * APP.density));
                    app.layoutView(messageInput, (int) (50.0F * APP.density) + barWidth, (int) (6.0F * APP.density), panelWidth - (int) (95.0F * APP.density) - barWidth, (int) (33.0F * APP.density));
                } else {
                    app.layoutView(giftButton, 0, 0, (int) (45.0F * APP.density), (int) (45.0F * APP.density));
                    app.layoutView(emojiButton, (int) (45.0F * APP.density), 0, (int) (45.0F * APP.density), (int) (45.0F * APP.density));
                    setBounds(targetBar, (int) (90.0F * APP.density), 0, barWidth, (int) (45.0F * APP.density));
                    // Example at density 2.0, panel width 1600, state 1, non-"LA" role: `barWidth`
                    // is 560, so the field starts at 190 + 560 = 750 with width 1600 - 280 - 560 =
                    // 760.
                    app.layoutView(messageInput, (int) (95.0F * APP.density) + barWidth, (int) (6.0F * APP.density), panelWidth - (int) (140.0F * APP.density) - barWidth, (int) (33.0F * APP.density));
                }
            }
            // Shared by both modes: 38dp wide and 41.5dp from the right edge, inside the 45dp left
            // free by the field.
            app.layoutView(sendButton, panelWidth - (int) ((double) APP.density * 41.5), (int) (6.0F * APP.density), (int) (38.0F * APP.density), (int) (33.0F * APP.density));
        }
        // The checks run in order, so `visible` wins over `recording`. In each branch the keyboard
        // button takes the layout params of the button it hides, so it appears in that button's
        // slot without a position of its own.
        if (ChatData.config.visible) {
            // 鍵盤按鈕取代送禮按鈕的位置
            AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) giftButton.getLayoutParams();
            keyboardButton.setLayoutParams(layoutParams);
            keyboardButton.setVisibility(View.VISIBLE);
            emojiButton.setVisibility(View.VISIBLE);
            giftButton.setVisibility(View.INVISIBLE);
        } else if (ChatData.config.recording) {
            // 鍵盤按鈕取代表情按鈕的位置
            AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) emojiButton.getLayoutParams();
            keyboardButton.setLayoutParams(layoutParams);
            keyboardButton.setVisibility(View.VISIBLE);
            if (ChatData.config.role.equalsIgnoreCase("LA")) {
                giftButton.setVisibility(View.INVISIBLE);
            } else {
                giftButton.setVisibility(View.VISIBLE);
            }
            emojiButton.setVisibility(View.INVISIBLE);
        } else {
            if (ChatData.config.role.equalsIgnoreCase("LA")) {
                giftButton.setVisibility(View.INVISIBLE);
            } else {
                giftButton.setVisibility(View.VISIBLE);
            }
            emojiButton.setVisibility(View.VISIBLE);
            keyboardButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Send handler, acting on action code 1. It checks the connection, membership and `sayGuard`
     * first. With a target uid or name set, the target must still be in `guestList`. A pause with
     * a stored last message blocks the send, and an empty field produces an error broadcast. The
     * handler returns false on every path, so the event is never consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class SayTouchListener implements View.OnTouchListener {//發言
        @Override
        public boolean onTouch(View view, MotionEvent paramMotionEvent) {
            switch (paramMotionEvent.getAction()) {
                case 1: {
                    if (!room.chatHelper.isConnected()) {//判斷能不能發言
                        app.showToast("系統未連線不可發言", 0);
                    } else if ((app.checkMember("會員才能發言")) && (room.playView.sayGuard.canSay())) {
                        DebugLog.startBuilder(":ROOM.RTMPSERVER.SAY_MODE:").append(room.chatHelper.sayMode).append(":ROOM.RTMPSERVER.UVIEW:").append(room.chatHelper.uviewCount).append(":ROOM.RTMPSERVER.AVIEW:").append(room.chatHelper.viewerCount).append(":ROOM.RTMPSERVER.PAY1:").append(room.chatHelper.pay1).toString();
                        //判斷有指定人發言
                        if ((!room.toUid.equalsIgnoreCase("")) || (!room.toName.equalsIgnoreCase(""))) {
                            boolean bool = false;
                            // Scans guestList in order. The target counts as present only when an
                            // entry's uid equals toUid and its name equals toName, both
                            // compared ignoring case. The scan stops at the first match.
                            for (int i = 0; ; i++) {
                                if (i >= room.chatHelper.guestList.size()) {
                                    break;
                                }
                                if ((room.chatHelper.guestList.get(i).uid.equalsIgnoreCase(room.toUid)) && (room.chatHelper.guestList.get(i).name.equalsIgnoreCase(room.toName))) {
                                    DebugLog.startBuilderWithInt(":((OModel)_APP._Model.O_LIST.get(", i, ")).NAME:").append(room.chatHelper.guestList.get(i).name).append(":((OModel)_APP._Model.O_LIST.get(").append(i).append(")).SEX:").append(room.chatHelper.guestList.get(i).sex).toString();
                                    bool = true;
                                    break;
                                }
                            }
                            // With no matching guest, an alert with type SAY_TO_CLOSE and an
                            // "offline target" message is broadcast for this chat. The handler
                            // returns before building a message, so the typed text stays in the
                            // field.
                            if (!bool) {
                                Object localObject = new Bundle();
                                ((Bundle)localObject).putInt("CHATNU", chatId);
                                ((Bundle)localObject).putString("MSG", "發言對像離線不可發言!");
                                ((Bundle)localObject).putString("TYPE", "SAY_TO_CLOSE");
                                localObject = DebugLog.intentWithBundle("U_PLAY_ALERT_ACTION", (Bundle) localObject);
                                DebugLog.broadcast(app, (Intent) localObject);
                                return false;
                            }
                        }
                        // While paused with a non-empty `lastMessage`, the limit notice is shown
                        // instead of sending; the text is kept.
                        if ((ChatData.config.paused) && (!ChatData.config.lastMessage.equalsIgnoreCase(""))) {
                            room.playView.limitPanel.showLimitNotice();
                            return false;
                        }
                        // Only an exactly empty string goes to the error broadcast below; text
                        // made only of spaces still passes this check and is sent.
                        if (!messageInput.getText().toString().equalsIgnoreCase("")) {
                            // The send time in milliseconds, as text, serves as message id, `kid`
                            // and the `gifterMap` key, and is also sent as KID on every path.
                            String str1 = String.valueOf(System.currentTimeMillis());//用時間當唯一碼
                            String kidTag = ":KID:" + str1;
                            ChatMessage2 localOModel = new ChatMessage2();//創建對象
                            localOModel.type = 1;
                            localOModel.chatNumber = chatId;
                            localOModel.kid = str1;
                            localOModel.id = str1;
                            localOModel.roomKey = room.roomKey;
                            localOModel.sdate = "";
                            localOModel.uid = ChatData.userInfo.uid;
                            localOModel.name = ChatData.userInfo.name;
                            localOModel.sex = ChatData.userInfo.sex;
                            localOModel.photo = ChatData.userInfo.photo;
                            localOModel.level = ChatData.userInfo.level;
                            // Minute-precision local time in the default time zone; it replaces
                            // the empty `sdate` set above.
                            localOModel.sdate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                            localOModel.say = messageInput.getText().toString(); //加入發言文字
                            localOModel.toUid = room.toUid;
                            localOModel.toName = room.toName;
                            localOModel.toPhoto = room.toInfo;
                            // Carries the public/private choice: "0" from the public listener, "1"
                            // from the private one.
                            localOModel.pm = room.autoTo;
                            localOModel.wordMood = "";
                            localOModel.data = room.data;
                            localOModel.dataType = room.dataType;
                            localOModel.color = room.fontColor;
                            localOModel.size = room.fontSize;
                            ChatData.gifterMap.put(localOModel.kid, localOModel); //放入Map
                            // The success broadcast carries the full message as a Serializable
                            // under DATA. It goes out before any network call, and nothing below
                            // withdraws it when a request fails.
                            Intent localOModel1 = new Intent("FCS_CHAT3_SAY_OK");
                            localOModel1.putExtra("STAT", "OK");
                            localOModel1.putExtra("ERR", "");
                            Bundle localObject1 = new Bundle();
                            localObject1.putInt("CHATNU", chatId);
                            localObject1.putSerializable("DATA", localOModel);
                            localOModel1.putExtras(localObject1);
                            DebugLog.broadcast(app, localOModel1);
                            String str2;
                            // The URL-encoded text is used only on the `chatHelper` path; both
                            // HTTP paths send the raw text. UTF-8 is always supported by Java, so
                            // the fallback to raw text is not expected to run.
                            try {
                                str2 = URLEncoder.encode(messageInput.getText().toString(), "UTF-8");
                            } catch (UnsupportedEncodingException e1) {
                                DebugLog.startBuilder(":e.toString():").append(e1.toString()).toString();
                                str2 = messageInput.getText().toString();
                            }
                            // Role "LU" sends a "U_SAY" HTTP request with LTYPE "U", role "LA"
                            // sends an "A_SAY" request with LTYPE "A", and any other role sends
                            // through `room.chatHelper`. Both HTTP maps also carry device,
                            // language and version fields.
                            if (ChatData.config.role.equalsIgnoreCase("LU")) {
                                HashMap localMap = DebugLog.newMap("PUT", "U_SAY");
                                localMap.put("UID", ChatData.userInfo.uid);
                                localMap.put("PASSWORD", ChatData.userInfo.userId);
                                localMap.put("AID", room.chatHelper.accountId);
                                localMap.put("LTYPE", "U");
                                localMap.put("KID", str1);
                                localMap.put("SAY", messageInput.getText().toString());
                                localMap.put("NAME", ChatData.userInfo.name);
                                localMap.put("TONAME", room.toName);
                                localMap.put("TOUID", room.toUid);
                                localMap.put("TOUID_TYPE", room.toUidType);
                                localMap.put("AUTOTO", room.autoTo);
                                localMap.put("WOOD_MOOD", "");
                                localMap.put("DATA", room.data);
                                localMap.put("DATA_TYPE", room.dataType);
                                localMap.put("FONTCOLOR", room.fontColor);
                                localMap.put("FONTSIZE", room.fontSize);
                                localMap.put("FID", ChatData.config.fid);
                                localMap.put("WEBID", ChatData.config.clientType);
                                localMap.put("OS", "ANDROID");
                                localMap.put("DID", app.deviceId);
                                localMap.put("SYS_LANG", String.valueOf(ChatData.config.mode));
                                localMap.put("VER", String.valueOf(ChatData.config.clientVersionCode));
                                // A non-null result from the request is a `Bundle` and goes to
                                // `showError`; a null result is ignored.
                                localObject1 = app.httpClient.request(localMap);
                                if (localObject1 != null) {
                                    localObject1.toString();
                                    showError(localObject1);
                                }
                            } else if (!ChatData.config.role.equalsIgnoreCase("LA")) {
                                HashMap localMap = DebugLog.newMapOfTwo("P", "SAY", "ID", str1);
                                localMap.put("KID", str1);
                                localMap.put("SAY", str2);
                                DebugLog.putAppended(new StringBuilder().append(""), chatId, localMap, "CHATNU");
                                localMap.put("TOUID", room.toUid);
                                localMap.put("TOUID_TYPE", room.toUidType);
                                localMap.put("AUTOTO", room.autoTo);
                                localMap.put("WOOD_MOOD", "");
                                localMap.put("DATA", room.data);
                                localMap.put("DATA_TYPE", room.dataType);
                                localMap.put("FONTCOLOR", room.fontColor);
                                localMap.put("FONTSIZE", room.fontSize);
                                room.chatHelper.send(localMap);
                            } else {
                                HashMap localMap = DebugLog.newMap("PUT", "A_SAY");
                                localMap.put("UID", ChatData.userInfo.uid);
                                localMap.put("PASSWORD", ChatData.userInfo.userId);
                                localMap.put("AID", room.chatHelper.accountId);
                                localMap.put("LTYPE", "A");
                                localMap.put("KID", str1);
                                localMap.put("SAY", messageInput.getText().toString());
                                localMap.put("NAME", ChatData.userInfo.name);
                                localMap.put("TONAME", room.toName);
                                localMap.put("TOUID", room.toUid);
                                localMap.put("TOUID_TYPE", room.toUidType);
                                localMap.put("AUTOTO", room.autoTo);
                                localMap.put("WOOD_MOOD", "");
                                localMap.put("DATA", room.data);
                                localMap.put("DATA_TYPE", room.dataType);
                                localMap.put("FONTCOLOR", room.fontColor);
                                localMap.put("FONTSIZE", room.fontSize);
                                localMap.put("FID", ChatData.config.fid);
                                localMap.put("WEBID", ChatData.config.clientType);
                                localMap.put("OS", "ANDROID");
                                localMap.put("DID", app.deviceId);
                                localMap.put("SYS_LANG", String.valueOf(ChatData.config.mode));
                                localMap.put("VER", String.valueOf(ChatData.config.clientVersionCode));
                                localObject1 = app.httpClient.request(localMap);
                                if (localObject1 != null) {
                                    localObject1.toString();
                                    showError(localObject1);
                                }
                            }
                            // Runs after every send path: the field is emptied and the pause state
                            // cleared, so the next tap starts fresh.
                            messageInput.setText("");
                            ChatData.config.lastMessage = "";
                            ChatData.config.paused = false;
                            ChatData.config.lastMessage = "";
                            // The keyboard is put away only while `locked` and either `lockCount`
                            // is 1 or `dropCount` is 0. Without a hardware keyboard, only the soft
                            // input is hidden. With one, `locked` and `enabled` are also cleared
                            // before `keyboardController` refreshes, mirroring how
                            // `resetAndFocusInput` set them.
                            if (((ChatData.config.lockCount == 1) || (ChatData.config.dropCount == 0)) && (ChatData.config.locked)) { //收起鍵盤
                                ChatData.config.guardTag = "0";
                                if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                                    ((InputMethodManager) app.getSystemService("input_method")).hideSoftInputFromWindow(messageInput.getApplicationWindowToken(), 0);
                                } else {
                                    ChatData.config.locked = false;
                                    ChatData.config.enabled = false;
                                    ((InputMethodManager) app.getSystemService("input_method")).hideSoftInputFromWindow(messageInput.getApplicationWindowToken(), 0);
                                    app.keyboardController.refresh();
                                }
                                // Dropping focus keeps the field from reopening the keyboard until
                                // `resetAndFocusInput` or `focusInputListener` focuses it again.
                                messageInput.clearFocus();
                            }
                            return false;
                        }
                        // Reached only when the field is empty: broadcasts a failure with status
                        // ERR_SAY and a "please enter a message" text for this chat.
                        Intent localObject = new Intent("FCS_CHAT3_SAY_ERR");
                        localObject.putExtra("CHATNU", chatId);
                        localObject.putExtra("STAT", "ERR_SAY");
                        localObject.putExtra("ERR", "訊息傳送失敗~請輸入發言訊息");
                        DebugLog.broadcast(app, localObject);
                    }
                }
            }
            return false;
        }
    }


    /**
     * Takes a request result bundle; `getString` with a default gives "" when STAT is missing. The
     * only effect outside the method is passing the bundle to `DebugLog.describeBundle` under the
     * "SHOW_ERR:DATA:" prefix.
     */
    public final void showError(Bundle paramBundle) {
        int languageMode = ChatData.config.mode;
        if ((paramBundle.getString("STAT", "").equalsIgnoreCase("NETWORK")) || (paramBundle.getString("STAT", "").equalsIgnoreCase("NICKNAME")) || (paramBundle.getString("STAT", "").equalsIgnoreCase("UID_LOGON_ERR")) || (paramBundle.getString("STAT", "").equalsIgnoreCase("SYS"))) {
            int errorLanguageMode = ChatData.config.mode;
        }
        DebugLog.describeBundle("SHOW_ERR:DATA:", paramBundle);
    }

    /**
     * Overwrites all four position fields in the view's existing params and sets them again so the
     * layout is redone. The view must already have non-null `AbsoluteLayoutParams`, or the cast or
     * field writes fail.
     */
    public void setBounds(AbsoluteLayout_V1 view, int x, int y, int width, int height) {
        AbsoluteLayout_V1.AbsoluteLayoutParams localLayoutParams1 = (AbsoluteLayout_V1.AbsoluteLayoutParams) view.getLayoutParams();
        localLayoutParams1.x = x;
        localLayoutParams1.y = y;
        localLayoutParams1.width = width;
        localLayoutParams1.height = height;
        view.setLayoutParams(localLayoutParams1);
    }

    /**
     * Restyles the two toggles as one segmented control from `room.autoTo`: "1" selects private,
     * and any other value selects public. Fresh drawables are built on each call. The selected
     * side gets a filled background and white text, the other a translucent fill with a 1dp stroke
     * and gray text.
     */
    public void updateModeButtons() {
        GradientDrawable localGradientDrawable2 = DebugLog.solidDrawable(-14523418);
        localGradientDrawable2.setCornerRadius(5.0F * APP.density);
        GradientDrawable localGradientDrawable1 = new GradientDrawable();
        localGradientDrawable1.setColor(-2142483380);
        localGradientDrawable1.setStroke((int) (1.0F * APP.density), -10066330);
        localGradientDrawable1.setCornerRadius(5.0F * APP.density);
        if (room.autoTo.equalsIgnoreCase("1")) { //私聊樣式
            // `setCornerRadii` takes x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners. This array rounds only the left side of the left button, and
            // the next array only the right side of the right one.
            localGradientDrawable1.setCornerRadii(new float[]{5.0F * APP.density, 5.0F * APP.density, 0.0F, 0.0F, 0.0F, 0.0F, 5.0F * APP.density, 5.0F * APP.density});
            publicButton.setBackground(localGradientDrawable1);
            publicButton.setTextColor(-3355444);
            localGradientDrawable2.setCornerRadii(new float[]{0.0F, 0.0F, 5.0F * APP.density, 5.0F * APP.density, 5.0F * APP.density, 5.0F * APP.density, 0.0F, 0.0F});
            privateButton.setBackground(localGradientDrawable2);
            privateButton.setTextColor(-1);
            // In mode 1 the toggles sit at 10dp and 44dp, each 35dp wide, so they overlap by 1dp;
            // bringing the selected one to the front lets its edge draw over that overlap.
            privateButton.bringToFront();
        } else {//公開聊天
            localGradientDrawable2.setCornerRadii(new float[]{5.0F * APP.density, 5.0F * APP.density, 0.0F, 0.0F, 0.0F, 0.0F, 5.0F * APP.density, 5.0F * APP.density});
            publicButton.setBackground(localGradientDrawable2);
            publicButton.setTextColor(-1);
            publicButton.bringToFront();
            localGradientDrawable1.setCornerRadii(new float[]{0.0F, 0.0F, 5.0F * APP.density, 5.0F * APP.density, 5.0F * APP.density, 5.0F * APP.density, 0.0F, 0.0F});
            privateButton.setBackground(localGradientDrawable1);
            privateButton.setTextColor(-3355444);
        }
    }

    /** U_PLAY calls this after a new say target is set: the room is laid out again for it. */
    public void refreshToName() {
        app.chatManager.resizeRoom(chatId);
    }

    /** messageInput under the names U_PLAY_TOP (editText) and U_PLAY_MAIN (inputField) use; set with it. */
    public EditText editText = null;
    public EditText inputField = null;

    /** RESIZE under the name RoomLayoutManager uses. */
    public void placeAt(int x, int y, int width, int height, int outerWidth, int outerHeight) {
        RESIZE(x, y, width, height, outerWidth, outerHeight);
    }

    /** GiftPanel opens the input this way. */
    public void toggle() {
        resetAndFocusInput();
    }

    /**
     * PlayToolBar's send button opens the say input through U_PLAY.sendPanel (this bar): the
     * input takes focus and the soft keyboard shows, which brings this bar up (resizeBar).
     */
    public void send() {
        resetAndFocusInput();
    }
}
