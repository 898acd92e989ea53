/*
 * Builds, in code, a white panel for sending a gift. It has a top bar with back, title and send
 * controls, and a content layer with recipient and points labels, a message box, a gift grid and a
 * bottom send button. refreshSize derives the panel size from the screen size and several config
 * offsets, and layoutChildren or refreshLayout apply that size to the views. The current choice
 * lives in giftId and giftCode: the broadcast receivers set or clear it, the adapter reads it to
 * mark the chosen cell, and the send listener reads it to build the request. hidePanel slides the
 * panel off to the right and unregisters both receivers once the animation ends.
 */
package app.webpanel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.momo520.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model.GiftInfo;
import app.model.HostInfo;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class GiftPanel extends AbsoluteLayout_V1 {
    public APP app = null;
    /**
     * Set from app.getZoom(). A value of 2 swaps screen width and height in refreshSize and gives
     * the grid 5 columns instead of 3.
     */
    public int zoom = 0;
    /**
     * Panel size in pixels, set by refreshSize. Children, grid columns and item widths are all
     * derived from it.
     */
    public int panelWidth = 0;
    public int panelHeight = 0;

    public int panelX = 0;
    public int panelY = 0;
    /**
     * Guard flag for hidePanel. This class only ever sets it to 0, so showing the panel must set
     * it to a nonzero value or hidePanel does nothing.
     */
    public int shown = 0;
    public HostInfo host = null;
    /**
     * Selected gift id and code. An empty string means nothing is selected, and the send listener
     * refuses to send when either is empty.
     */
    public String giftId = "";
    public String giftCode = "";
    /**
     * Backing list for GiftAdapter. Positions index straight into it, so it must not change size
     * between notifyDataSetChanged calls.
     */
    public List<GiftInfo> gifts = new ArrayList<GiftInfo>();
    public AbsoluteLayout_V1 topBar = null;
    public AbsoluteLayout_V1 contentLayer = null;
    public Button backButton = null;
    public TextView titleLabel = null;
    public Button sendButton = null;
    public AbsoluteLayout_V1 divider = null;
    public TextView sendToLabel;
    public TextView pointsLabel;
    public AbsoluteLayout_V1 messageBar;
    public TextView messageLabel;
    public EditText messageInput;
    public GiftAdapter adapter;
    public GridView gridView;
    public Button bottomSendButton;
    public ProgressDialog progressDialog;

    /**
     * Hides the soft keyboard first and then slides the panel out.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            View focusView = app.activity.getCurrentFocus();
            if (focusView != null)
                ((InputMethodManager) (app.activity.getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            hidePanel();
        }
    };

    /**
     * Set on the panel and its content layer, so a tap on empty space dismisses the keyboard
     * without closing anything.
     */
    public View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            View focusView = app.activity.getCurrentFocus();
            if (focusView != null)
                ((InputMethodManager) (app.activity.getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    };

    public GiftPanel(Context context) {
        super(context);
        // The constructor uses sendClickListener and scrollListener, which are declared further
        // down. Java runs all field initializers before the constructor body, so they are already
        // assigned here.
        this.app = (APP) APP.instance;
        // Starts hidden. hidePanel returns it to this state after sliding out.
        this.setVisibility(View.INVISIBLE);
        this.setBackgroundColor(Color.WHITE);
        this.setOnClickListener(hideKeyboardListener);
        this.topBar = new AbsoluteLayout_V1(this.getContext());
        this.topBar.setBackgroundColor(Color.WHITE);
        this.contentLayer = new AbsoluteLayout_V1(this.getContext());
        this.contentLayer.setBackgroundColor(Color.TRANSPARENT);
        this.contentLayer.setOnClickListener(hideKeyboardListener);
        this.addView(this.topBar);
        this.addView(this.contentLayer);

        // One transparent drawable serves as the background of both top-bar buttons. It replaces
        // the default button background, so only the icon or text shows.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);

        // mutate() gives this copy its own state, so the grey tint does not alter other users of
        // the same resource drawable.
        Drawable backIcon = DrawableCompat.wrap(ContextCompat.getDrawable(this.getContext(), R.drawable.top_back)).mutate();
        int iconSize = (int) (24 * APP.density);
        // setCompoundDrawables uses the drawable's bounds as given, so they must be set to the
        // 24dp size. Without this the icon is drawn at zero size.
        backIcon.setBounds(0, 0, iconSize, iconSize);
        DrawableCompat.setTint(backIcon, 0xFF333333);
        this.backButton = new Button(this.getContext());
        this.backButton.setBackground(drawable);

        this.backButton.setCompoundDrawables(backIcon, null, null, null);
        // Left padding of 15.5dp. With density 3 this is 46.5, which truncates to 46px.
        this.backButton.setPadding((int) (31 * APP.density / 2), 0, 0, 0);

        this.backButton.setOnClickListener(backClickListener);

        this.titleLabel = new TextView(this.getContext());

        // Each label picks its text from config.mode: mode 1 gets the simplified-character variant
        // and any other mode gets the traditional one.
        this.titleLabel.setText(app.model.config.mode != 1 ? "贈送禮物" : "赠送礼物");
        this.titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        this.titleLabel.setTextColor(0xFF333333);
        this.titleLabel.setGravity(Gravity.CENTER);
        this.sendButton = new Button(this.getContext());
        this.sendButton.setBackground(drawable);

        String sendLabel = app.model.config.mode != 2 ? "送出" : "送出";
        this.sendButton.setText(sendLabel);
        this.sendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        this.sendButton.setTextColor(0xFF333333);
        this.sendButton.setOnClickListener(sendClickListener);
        this.divider = new AbsoluteLayout_V1(this.getContext());
        this.divider.setBackgroundColor(0xFFE5E5E5);
        this.topBar.addView(this.backButton);
        this.topBar.addView(this.titleLabel);
        this.topBar.addView(this.sendButton);
        this.topBar.addView(this.divider);

        this.sendToLabel = new TextView(this.getContext());
        this.sendToLabel.setText(app.model.config.mode != 1 ? "送禮給:" : "送礼给:");
        this.sendToLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        this.sendToLabel.setTextColor(0xFFD0327F);
        this.sendToLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.contentLayer.addView(this.sendToLabel);

        this.pointsLabel = new TextView(this.getContext());
        this.pointsLabel.setText(app.model.config.mode != 1 ? "目前點數0點" : "目前点数0点");
        this.pointsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        this.pointsLabel.setTextColor(0xFFD0327F);
        this.pointsLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.contentLayer.addView(this.pointsLabel);

        this.messageBar = new AbsoluteLayout_V1(this.getContext());
        this.messageBar.setBackgroundColor(0xFFAFB7CA);
        this.contentLayer.addView(this.messageBar);

        this.messageLabel = new TextView(this.getContext());

        this.messageLabel.setText(app.model.config.mode != 2 ? "留言:" : "留言:");
        this.messageLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        this.messageLabel.setTextColor(0xFF000000);
        this.messageBar.addView(this.messageLabel);

        this.messageInput = new EditText(this.getContext());

        this.messageInput.setPadding((int) (8 * APP.density), (int) (8 * APP.density), (int) (8 * APP.density), (int) (8 * APP.density));
        this.messageInput.setLineSpacing((int) (2 * APP.density), 1);
        this.messageInput.setGravity(Gravity.TOP);
        // The no-extract flag keeps the full-screen input editor from covering the panel in
        // landscape.
        this.messageInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
        this.messageInput.setLines(3);
        this.messageInput.setHorizontallyScrolling(false);
        this.messageInput.setSingleLine(false);
        // The multi-line flag together with setSingleLine(false) lets the field wrap and accept
        // line breaks across its three lines.
        this.messageInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        this.messageInput.setBackgroundColor(Color.WHITE);
        this.messageInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        this.messageInput.setTextColor(0xFF000000);

        this.messageInput.setHint(this.app.model.config.mode != 1 ? "您可在此留言給她" : "您可在此留言给她");
        this.messageInput.setHintTextColor(0xFFBFBFBF);
        this.messageBar.addView(this.messageInput);

        this.adapter = new GiftAdapter();

        this.gridView = new GridView(getContext());
        this.gridView.setBackgroundColor(Color.WHITE);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setClipChildren(true);
        this.gridView.setScrollingCacheEnabled(true);
        this.gridView.setSmoothScrollbarEnabled(true);
        this.gridView.setVerticalScrollBarEnabled(true);
        this.gridView.setHorizontalScrollBarEnabled(false);
        this.gridView.setAlwaysDrawnWithCacheEnabled(true);
        // Spacing of 1dp between cells. The item width in getView subtracts these gaps: 2 for 3
        // columns and 4 for 5 columns.
        this.gridView.setHorizontalSpacing((int) (1 * APP.density));
        this.gridView.setVerticalSpacing((int) (1 * APP.density));
        this.gridView.setBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.gridView.setCacheColorHint(0);
        this.gridView.setOnScrollListener(this.scrollListener);
        this.contentLayer.addView(this.gridView);

        this.bottomSendButton = new Button(this.getContext());
        String btnSendLabel = app.model.config.mode != 2 ? "送出" : "送出";
        this.bottomSendButton.setText(btnSendLabel);

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(0xFF2A7AE5);
        normal.setCornerRadius(8 * APP.density);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(0xFF004E87);
        pressed.setCornerRadius(8 * APP.density);
        StateListDrawable selectorBack = new StateListDrawable();
        // The pressed state is added before the empty state set because a StateListDrawable uses
        // the first matching entry. The empty set matches every state, so in the other order the
        // pressed colour would never show.
        selectorBack.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selectorBack.addState(new int[]{}, normal);
        this.bottomSendButton.setBackground(selectorBack);
        this.bottomSendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        this.bottomSendButton.setPadding(0, 0, 0, 0);
        this.bottomSendButton.setTextColor(Color.WHITE);
        this.bottomSendButton.setOnClickListener(sendClickListener);

        // setStateListAnimator exists only from API 21. Setting it to null removes the elevation
        // and shadow animation on press.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            this.bottomSendButton.setStateListAnimator(null);
        }

        this.contentLayer.addView(this.bottomSendButton);

        // Created once and reused. hidePanel dismisses it at the end of its slide-out.
        this.progressDialog = new ProgressDialog(getContext());
        String progLabel = app.model.config.mode != 1 ? "處理中" : "加载中";
        this.progressDialog.setMessage(progLabel);
    }

    public void layoutChildren() {
        // The panel's own layout params are rewritten only when refreshSize reports a change in
        // position or size.
        if (this.refreshSize()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams widgetParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();
            widgetParams.x = this.panelX;
            widgetParams.y = this.panelY;
            widgetParams.width = this.panelWidth;
            widgetParams.height = this.panelHeight;
            this.setLayoutParams(widgetParams);
        }

        this.zoom = this.app.getZoom();

        this.app.placeView(this, 0, 0, this.panelWidth, this.panelHeight);
        // The top bar is 45dp tall and the content layer fills the rest below it. Every content
        // child below is placed relative to the content layer, not to the panel.
        this.app.placeView(this.topBar, 0, 0, this.panelWidth, (int) (45 * APP.density));
        this.app.placeView(this.contentLayer, 0, (int) (45 * APP.density), this.panelWidth, this.panelHeight - (int) (45 * APP.density));
        this.app.placeView(this.backButton, 0, 0, (int) (45 * APP.density), (int) (45 * APP.density));
        this.app.placeView(this.titleLabel, (int) (45 * APP.density), 0, this.panelWidth - (int) (45 * APP.density * 2), (int) (45 * APP.density));
        // The 55dp send button overlaps the title's right edge, because the title keeps only 45dp
        // of margin on each side.
        this.app.placeView(this.sendButton, this.panelWidth - (int) (55 * APP.density), 0, (int) (55 * APP.density), (int) (45 * APP.density));
        this.app.placeView(this.divider, 0, (int) (44 * APP.density), this.panelWidth, (int) (1 * APP.density));
        this.app.placeView(this.sendToLabel, (int) (15 * APP.density), 0, this.panelWidth / 2 - (int) (15 * APP.density), (int) (35 * APP.density));
        this.app.placeView(this.pointsLabel, this.panelWidth / 2, 0, this.panelWidth / 2 - (int) (15 * APP.density), (int) (35 * APP.density));
        // The message bar starts under the 35dp label row and is 100dp tall, so the grid starts at
        // 135dp.
        this.app.placeView(this.messageBar, 0, (int) (35 * APP.density), this.panelWidth, (int) (100 * APP.density));
        this.app.placeView(this.messageLabel, (int) (15 * APP.density), (int) (15 * APP.density), (int) (35 * APP.density), (int) (25 * APP.density));
        this.app.placeView(this.messageInput, (int) (55 * APP.density), (int) (15 * APP.density), this.panelWidth - (int) (70 * APP.density), (int) (70 * APP.density));

        // When locked the bottom send button is hidden and the grid takes its space
        if (this.app.model.config.locked) {
            this.bottomSendButton.setVisibility(View.INVISIBLE);
            // In content-layer coordinates the locked grid runs from 135dp to panelHeight-45dp.
            // That is the panel's bottom edge, because the content layer itself starts 45dp down.
            this.app.placeView(this.gridView, 0, (int) (135 * APP.density), this.panelWidth, panelHeight - (int) (180 * APP.density));
        } else {
            this.bottomSendButton.setVisibility(View.VISIBLE);
            // Unlocked, the grid ends at panelHeight-100dp. The bottom button starts at
            // panelHeight-95dp, which leaves a 5dp gap above it.
            this.app.placeView(this.gridView, 0, (int) (135 * APP.density), this.panelWidth, panelHeight - (int) (235 * APP.density));
        }
        this.app.placeView(this.bottomSendButton, (int) (15 * APP.density), panelHeight - (int) (95 * APP.density), this.panelWidth - (int) (30 * APP.density), (int) (45 * APP.density));

        int column = 3;
        if (this.zoom == 2) column = 5;

        // Integer division already floors the value. For example, panelWidth 1080 with 3 columns
        // gives (1080-3-1)/3 = 358, and panelWidth 1920 with 5 columns gives 1914/5 = 382.
        int columnSize = (int) Math.floor((this.panelWidth - column - 1) / column);
        this.gridView.setColumnWidth(columnSize);
        this.gridView.setNumColumns(column);
    }

    public void hidePanel() {
        // shown is cleared before the animation starts, so a second call during the 300ms slide
        // returns at once instead of starting another animation.
        if (this.shown == 0) return;
        this.shown = 0;
        View focusView = app.activity.getCurrentFocus();
        if (focusView != null)
            DebugLog.hideKeyboard(focusView, (InputMethodManager) (app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)), 0);
        // Slides from the current position to panelWidth pixels to the right. A TranslateAnimation
        // moves only the drawing, not the layout position.
        Animation anim = new TranslateAnimation(0, this.panelWidth, 0, 0);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // After the animation is cleared the view would jump back to its layout position.
                // Setting params x to panelWidth keeps it off-screen, and the INVISIBLE state
                // hides it anyway.
                clearAnimation();
                AbsoluteLayout_V1.AbsoluteLayoutParams myParms = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
                myParms.x = panelWidth;
                setLayoutParams(myParms);
                setVisibility(View.INVISIBLE);
                // Both receivers are unregistered only here, at the end of the slide-out. Until
                // then, selection and clear broadcasts still reach the panel.
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(giftSelectReceiver);
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(clearReceiver);
                // Resets the content scroll so the next showing starts at the top.
                contentLayer.scrollTo(0, 0);

                progressDialog.dismiss();
            }
        });
        anim.setDuration(300);
        startAnimation(anim);
    }

    // Recomputes the panel geometry; returns true when position or size changed
    public boolean refreshSize() {
        int oldX = this.panelX;
        int oldY = this.panelY;
        int oldW = this.panelWidth;
        int oldH = this.panelHeight;
        // Zoom is refreshed here as well, so refreshLayout sees a current value even though it
        // never calls layoutChildren.
        this.zoom = this.app.getZoom();
        if (this.zoom == 2) {
            this.panelWidth = this.app.screenHeight;
            this.panelHeight = this.app.screenWidth;
        } else {
            this.panelWidth = this.app.screenWidth;
            this.panelHeight = this.app.screenHeight;
        }
        // Starts from the screen size and subtracts config offsets. With zoom 0, a 1080x1920
        // screen, scrollPos 0, zoomLevel 0 and offsetY 100, the result is width 1080 and height
        // 1820 before the next step.
        this.panelWidth = this.panelWidth - this.app.model.config.scrollPos - this.app.model.config.zoomLevel;
        this.panelHeight = this.panelHeight - this.app.model.config.offsetY;
        // Subtracts the larger of bitrate and offsetX from the height. With bitrate 50 and offsetX
        // 80, 80 is subtracted. When offsetX is the larger one but not positive, nothing is
        // subtracted.
        if (this.app.model.config.bitrate >= this.app.model.config.offsetX) {
            this.panelHeight = this.panelHeight - this.app.model.config.bitrate;
        } else if (this.app.model.config.offsetX > 0) {
            this.panelHeight = this.panelHeight - this.app.model.config.offsetX;
        }
        // The position is always reset to the origin, so a change can come only from width or
        // height. An x left at panelWidth by hidePanel also counts as a change.
        this.panelX = 0;
        this.panelY = 0;
        // Builds a diagnostic string of the screen and panel geometry. The result is not kept.
        DebugLog.builder("_APP.W:").append(this.app.screenWidth).append(":_APP.H:").append(this.app.screenHeight).append(":this.W:").append(this.panelWidth).append(":this.H:").append(this.panelHeight).append(":this.X:").append(this.panelX).append(":this.Y:").append(this.panelY).append(":S:").append(APP.density).append(":ZOON:").append(this.zoom).append(":_APP._Model.APP.PLAY_H_LAST:").append(this.app.model.config.offsetY).append(":_APP._Model.APP.PLAY_H_RIGHT:").append(this.app.model.config.scrollPos).toString();
        return (oldW != this.panelWidth || oldH != this.panelHeight || oldX != this.panelX || oldY != this.panelY) ? true : false;
    }

    /**
     * Repositions only the panel and its content layer. Children, grid columns and item sizes keep
     * their last values.
     */
    public void refreshLayout() {
        DebugLog.builder(":A0:this.W:").append(this.panelWidth).append(":this.H:").append(this.panelHeight).append(":this.X:").append(this.panelX).append(":this.Y:").append(this.panelY).toString();
        if (this.refreshSize()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();
            params.x = this.panelX;
            params.y = this.panelY;
            params.width = this.panelWidth;
            params.height = this.panelHeight;
            this.setLayoutParams(params);

            params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.contentLayer.getLayoutParams();
            params.x = 0;
            params.y = (int) (45 * APP.density);
            params.width = this.panelWidth;
            // The content layer is 45dp down and 90dp shorter than the panel, or only 45dp shorter
            // when locked. This is set only when refreshSize reports a change.
            params.height = this.panelHeight - (int) (45 * APP.density) * 2;
            if (this.app.model.config.locked) {
                params.height = this.panelHeight - (int) (45 * APP.density) * 1;
            }
            this.contentLayer.setLayoutParams(params);
        }
        DebugLog.builder(":A1:this.W:").append(this.panelWidth).append(":this.H:").append(this.panelHeight).append(":this.X:").append(this.panelX).append(":this.Y:").append(this.panelY).toString();
    }

    /**
     * Handles a gift tap from the grid. The broadcast extras "ID" and "CODE" become the current
     * selection.
     */
    public BroadcastReceiver giftSelectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent it) {
            Bundle data = it.getExtras();
            DebugLog.trace("private BroadcastReceiver A_GIFT_LIST_CLICK = new BroadcastReceiver() {:DATA:", data);
            View focusView = app.activity.getCurrentFocus();
            if (focusView != null)
                ((InputMethodManager) (app.activity.getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            giftId = data.getString("ID");
            giftCode = data.getString("CODE");
            // Forces getView to run again, which recomputes each gift's selected flag from the new
            // id and code.
            adapter.notifyDataSetChanged();
        }
    };


    /**
     * Clears the selection and the message text, then slides the panel out. After a clear
     * broadcast the next showing starts empty.
     */
    public BroadcastReceiver clearReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent it) {
            Bundle data = it.getExtras();
            DebugLog.trace("private BroadcastReceiver A_GIFT_LIST_CLICK = new BroadcastReceiver() {:DATA:", data);
            View focusView = app.activity.getCurrentFocus();
            if (focusView != null)
                ((InputMethodManager) (app.activity.getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            giftId = "";
            giftCode = "";
            messageInput.setText("");
            adapter.notifyDataSetChanged();
            hidePanel();
        }
    };

    /**
     * Shared by the top and bottom send buttons. The checks run in order: activity ready, gift id,
     * gift code, host aid. The first one that fails shows a toast and stops the send.
     */
    public View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!app.activity.isReady()) return;

            if (giftId.equalsIgnoreCase("")) {
                app.showToast(app.model.config.mode != 1 ? "必需選擇你要送的禮物" : "必需选择你要送的礼物", Toast.LENGTH_SHORT);
                return;
            }
            if (giftCode.equalsIgnoreCase("")) {
                app.showToast(app.model.config.mode != 1 ? "必需選擇你要送的禮物" : "必需选择你要送的礼物", Toast.LENGTH_SHORT);
                return;
            }
            if (host.aid.equalsIgnoreCase("")) {
                app.showToast(app.model.config.mode != 1 ? "必需選擇主持人" : "必需选择主持人", Toast.LENGTH_SHORT);
                return;
            }

            View focusView = app.activity.getCurrentFocus();
            if (focusView != null)
                ((InputMethodManager) (app.activity.getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(focusView.getWindowToken(), 0);

            // The request map is seeded by createRequest with the method and request name, and
            // then filled with the user, host, gift, message and client fields.
            HashMap args = DebugLog.createRequest("PUT", "A_GIFT");
            args.put("UID", app.model.userInfo.uid);
            args.put("PASSWORD", app.model.userInfo.userId);
            args.put("AID", host.aid);
            args.put("ID", giftId);
            args.put("CODE", giftCode);
            args.put("MEMO", messageInput.getText().toString());
            args.put("FID", app.model.config.fid);
            args.put("WEBID", app.model.config.clientType);
            args.put("OS", "ANDROID");
            args.put("DID", app.deviceId);
            args.put("SYS_LANG", String.valueOf(app.model.config.mode));
            args.put("VER", String.valueOf(app.model.config.version));
            // The call returns its result as a Bundle within this click handler. When it returns
            // null, no toast is shown.
            Bundle outBundle = app.api.request(args);
            if (outBundle != null) {
                // The message starts as the generic system-error text and is replaced when STAT
                // matches one of the known codes, compared case-insensitively. Any other STAT
                // value, success included, keeps the generic text.
                String message = app.model.config.mode != 1 ? "系統錯誤！請稍候嘗試！" : "系统错误！请稍后再试！";
                if (outBundle.getString("STAT").equalsIgnoreCase("NICKNAME")) {
                    message = app.model.config.mode != 1 ? "會員帳號格式錯誤！" : "用戶名格式错误！";
                } else if (outBundle.getString("STAT").equalsIgnoreCase("PASSWORD")) {
                    message = app.model.config.mode != 1 ? "會員密碼格式錯誤！" : "密码格式错误！";
                } else if (outBundle.getString("STAT").equalsIgnoreCase("RE")) {
                    message = app.model.config.mode != 1 ? "登入失敗，請再登入一次！" : "登录失败，请再試一次！";
                } else if (outBundle.getString("STAT").equalsIgnoreCase("UID_LOGON_ERR")) {
                    message = app.model.config.mode != 1 ? "登入失敗，帳號或密碼錯誤！" : "登入失败，账号或密码错误！";
                } else if (outBundle.getString("STAT").equalsIgnoreCase("NETWORK")) {
                    message = app.model.config.mode != 1 ? "網路狀態異常！" : "网路状态异常！";
                }
                app.showToast(message, Toast.LENGTH_SHORT);
            }
        }
    };
    public boolean sending = false;

    /**
     * Feeds the grid from the gifts list, using the position as item id. Each cell is a reused or
     * new GiftItemView, filled and sized in getView.
     */
    public class GiftAdapter extends BaseAdapter {
        @Override
        public Object getItem(int index) {
            return gifts.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public int getCount() {
            return gifts.size();
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The selected flag is recomputed on every bind, so at most the gifts matching both
            // giftId and giftCode show as chosen. A stale flag from an earlier selection is always
            // overwritten.
            GiftInfo gift = gifts.get(position);
            if (view == null) {
                view = new GiftItemView(getContext());
            }
            GiftItemView gView = (GiftItemView) view;
            if (giftId.equalsIgnoreCase(gift.id) && giftCode.equalsIgnoreCase(gift.code)) {
                gift.selected = 1;
            } else {
                gift.selected = 0;
            }

            if (zoom == 2) {
                // Item width is the panel width minus the 1dp grid gaps, divided by the column
                // count. With panelWidth 1920 and density 3, (1920-12)/5 = 381. Here (int) casts
                // before the division, so the division is an integer division.
                gView.position = (int) (panelWidth - 4 * APP.density) / 5;
            } else {
                gView.position = (int) (panelWidth - 2 * APP.density) / 3;
            }
            int style = gift.selected;
            String code = gift.code;

            String id = gift.id;
            String icon = gift.photo;
            String url = gift.url;
            String title = gift.title;
            String content = gift.memo;
            double points = gift.much;
            // Null fields become empty strings, so the URL and labels never contain "null".
            if (id == null) id = "";
            if (code == null) code = "";
            if (title == null) title = "";
            if (content == null) content = "";
            // Pick the icon size matching the screen density
            String resolution = "200";
            if (APP.density >= 4) {
                resolution = "200";
            } else if (APP.density >= 3) {
                resolution = "150";
            } else if (APP.density >= 2) {
                resolution = "100";
            } else {
                resolution = "50";
            }
            String photoUrl = app.model.config.baseUrl + "/GI/" + resolution + "/" + id + "_" + resolution + ".png";
            String logText = "==================== FILE_SIZE:" + resolution + ", PHOTO:" + photoUrl;
            // Glide refuses to start a load for an activity that is already destroyed. When this
            // check fails, the cell keeps whatever image it had before.
            if (!gView.app.activity.isDestroyed()) {
                DrawableTypeRequest<?> request = Glide.with(gView.getContext()).load(photoUrl);
                request.placeholder(R.drawable.empty_gift);
                request.into(gView.iconView);
            }

            // Mode 1 uses the simplified point unit and any other mode uses the traditional one.
            // The points value is truncated to an int, so 9.9 shows as 9.
            switch (gView.app.model.config.mode) {
                case 1:
                    gView.labelView.setText(title + "(" + ((int) points) + "点)");
                    break;
                case 2:
                default:
                    gView.labelView.setText(title + "(" + ((int) points) + "點)");
                    break;
            }
            // The darker blue-grey marks the selected gift and the lighter shade marks the others.
            gView.setBackgroundColor(style == 1 ? 0xFFB6C2D9 : 0xFFD3D7E1);

            // Copies the bound values onto the cell, so the cell carries the id, code and URL of
            // the gift it is currently showing.
            gView.itemId = id;
            gView.code = code;
            gView.photoUrl = photoUrl;
            gView.title = title;
            gView.memo = content;
            gView.amount = points;

            ViewGroup.LayoutParams params = gView.getLayoutParams();
            params.width = gView.position;
            // Cells are a fixed 52dp tall. The icon sits 4dp from the top with 30dp height, and
            // the label starts at 36dp with 15dp height.
            params.height = (int) (52 * APP.density);
            gView.setLayoutParams(params);

            // The icon is centred horizontally: x is half the cell width minus half of its 30dp
            // width.
            gView.app.placeView(gView.iconView, gView.position / 2 - (int) (15 * APP.density), (int) (4 * APP.density), (int) (30 * APP.density), (int) (30 * APP.density));
            gView.app.placeView(gView.labelView, 0, (int) (36 * APP.density), gView.position, (int) (15 * APP.density));
            return view;
        }
    }

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            DebugLog.trace("---------- onScrollStateChanged ---------- :scrollState:", scrollState);
            View focusView = app.activity.getCurrentFocus();
            if (focusView != null)
                DebugLog.hideKeyboard(focusView, (InputMethodManager) (app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)), 0);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    // The names LOADING and LoadingReceivers call the panel by: full layout, position only,
    // layout after a keyboard change, and close (back key).
    public void updateLayout() {
        layoutChildren();
    }

    public void suspend() {
        // Unlike updateLayout and adjustLayout, this entry point skips layoutChildren, so only the
        // panel and content-layer bounds follow a size change.
        refreshLayout();
    }

    public void adjustLayout() {
        layoutChildren();
    }

    public void close() {
        hidePanel();
    }
}
