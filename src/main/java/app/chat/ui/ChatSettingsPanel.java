/*
 * Builds a panel anchored to the bottom of the player area, with two chat display options plus
 * camera, report, route and reset actions. The constructor creates every child once and leaves the
 * whole view invisible. updateLayout must run after playHost is set, because it reads the player
 * size from playHost.playView and the proxy list from playHost.chatHelper. The check boxes write
 * ChatData.config.queueLength and ChatData.config.lockCount and save them through app.saveSetting,
 * and the two sync methods bring the boxes back in line with those values. The action buttons
 * change shared config, send an intent, or slide the panel away through dismiss.
 */
package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.live.momo520.R;

import app.model.ChatData;
import app.model.ItemRecord;
import app.publish.PublishView;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._PLAY.U_PLAY;

/**
 * Fills the whole player area: the transparent root and dimLayer span it, while panelLayout sits
 * at its bottom edge as sized by updateLayout.
 */
public class ChatSettingsPanel extends AbsoluteLayout_V1 {
    public APP app;
    /**
     * These pixel sizes are filled only by updateLayout and stay 0 until it runs, so a dismiss
     * before that slides the panel by 0.
     */
    public int playWidth = 0;
    public int playHeight = 0;
    public int panelState = 0;
    public int panelWidth = 0;
    public int panelHeight = 0;
    public AbsoluteLayout_V1 dimLayer;
    public AbsoluteLayout_V1 panelLayout;
    public TextView hintText;
    public CheckBox foreverCheck;
    public AbsoluteLayout_V1 firstDivider;
    public TextView onceText;
    public CheckBox onceCheck;
    public AbsoluteLayout_V1 secondDivider;
    public Button cameraButton;
    public Button resetButton;
    public Button reportButton;
    public Button routeButton;
    public boolean autoDismiss = true;

    /**
     * Sent as CHATNU in the route broadcast, and stays -1 until a caller assigns it.
     */
    public int chatNumber = -1;
    /**
     * Must be assigned before updateLayout, which dereferences it without a null check.
     */
    public ChatOverlayView playHost = null;

    /**
     * It is empty, but setting a click listener makes the root clickable, so taps on it are
     * consumed there and not passed to views behind this one.
     */
    public View.OnClickListener rootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * Attached to dimLayer, which covers the whole area behind the panel, so a tap anywhere
     * outside panelLayout slides the panel away.
     */
    public View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    /**
     * Its effect is to make panelLayout clickable, so a tap on a blank part of the panel is
     * consumed there and does not fall through to dimLayer below and dismiss the panel.
     */
    public View.OnClickListener panelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * Lets a tap on the label toggle the box: performClick flips foreverCheck and so runs
     * foreverCheckListener exactly as a direct tap would.
     */
    public View.OnClickListener hintClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            foreverCheck.performClick();
        }
    };
    /**
     * Same as the hint label, for onceCheck and onceCheckListener.
     */
    public View.OnClickListener onceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onceCheck.performClick();
        }
    };

    public ChatSettingsPanel(Context context) {
        super(context);

        //------------------------------------------------------------------------------------------
        app = (APP)APP.instance;
        //------------------------------------------------------------------------------------------
        setVisibility(INVISIBLE);
        // Starts hidden, and dismiss returns it to this state after the slide-out.
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(rootClickListener);
        //------------------------------------------------------------------------------------------
        dimLayer = new AbsoluteLayout_V1(getContext());
        // Transparent so the player stays visible; its only job is to catch taps outside the
        // panel.
        dimLayer.setBackgroundColor(Color.TRANSPARENT);
        dimLayer.setOnClickListener(dismissClickListener);
        addView(dimLayer);
        //------------------------------------------------------------------------------------------
        panelLayout = new AbsoluteLayout_V1(getContext());
        panelLayout.setBackgroundColor(Color.WHITE);
        panelLayout.setOnClickListener(panelClickListener);
        // Added after dimLayer, so it is drawn above it and gets touch events first.
        addView(panelLayout);
        //------------------------------------------------------------------------------------------
        hintText = new TextView(getContext());
        // Two fixed lines fit the 35dp row height that updateLayout gives each label.
        hintText.setLines(2);
        hintText.setTextColor(Color.BLACK);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        hintText.setGravity(Gravity.CENTER_VERTICAL);
        hintText.setOnClickListener(hintClickListener);
        hintText.setText("發言、貼圖和送禮時，顯示聊天訊息");
        panelLayout.addView(hintText);
        //------------------------------------------------------------------------------------------
        foreverCheck = new CheckBox(getContext());
        // This listener field is declared further down, but it is already set here, because field
        // initialisers run before the constructor body.
        foreverCheck.setOnCheckedChangeListener(foreverCheckListener);
        panelLayout.addView(foreverCheck);
        //------------------------------------------------------------------------------------------
        firstDivider = new AbsoluteLayout_V1(getContext());
        firstDivider.setBackgroundColor(0xFFEEEEEE);
        panelLayout.addView(firstDivider);
        //------------------------------------------------------------------------------------------
        onceText = new TextView(getContext());
        onceText.setLines(2);
        onceText.setTextColor(Color.BLACK);
        onceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        onceText.setGravity(Gravity.CENTER_VERTICAL);
        onceText.setOnClickListener(onceClickListener);
        onceText.setText("連續發言、貼圖和送禮");
        panelLayout.addView(onceText);
        //------------------------------------------------------------------------------------------
        onceCheck = new CheckBox(getContext());
        onceCheck.setOnCheckedChangeListener(onceCheckListener);
        panelLayout.addView(onceCheck);
        //------------------------------------------------------------------------------------------
        secondDivider = new AbsoluteLayout_V1(getContext());
        secondDivider.setBackgroundColor(0xFFEEEEEE);
        panelLayout.addView(secondDivider);
        //------------------------------------------------------------------------------------------
        //CAMERA
        //------------------------------------------------------------------------------------------
        Drawable cameraIcon = ContextCompat.getDrawable(getContext(), R.drawable.v_front_camera_b);
        // wrap and mutate give this button its own drawable state, so the tint does not change
        // other users of the same resource drawable.
        cameraIcon = DrawableCompat.wrap(cameraIcon).mutate();
        DrawableCompat.setTint(cameraIcon, 0xff333333);
        cameraButton = new Button(getContext());
        cameraButton.setAllCaps(false);
        cameraButton.setTextColor(0xff333333);
        cameraButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
        cameraButton.setBackgroundResource(R.drawable.btn_background);
        cameraButton.setPadding(0, (int)(APP.density * 5), 0, (int)(APP.density * 5));
        cameraButton.setCompoundDrawablesWithIntrinsicBounds(null, cameraIcon, null, null);
        cameraButton.setGravity(Gravity.CENTER);
        cameraButton.setOnClickListener(cameraClickListener);
        // mode 1 picks the simplified-character label and any other mode the traditional one;
        // every button below follows the same rule.
        if (ChatData.config.mode == 1)
            cameraButton.setText("镜头切换");
        else
            cameraButton.setText("鏡頭切換");
        // Removes the default press elevation animation on Lollipop and later, so the flat button
        // shows no raised shadow when tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            cameraButton.setStateListAnimator(null);
        panelLayout.addView(cameraButton);
        //------------------------------------------------------------------------------------------
        //REPORT
        //------------------------------------------------------------------------------------------
        Drawable reportIcon = ContextCompat.getDrawable(getContext(), R.drawable.v_report);
        reportIcon = DrawableCompat.wrap(reportIcon).mutate();
        DrawableCompat.setTint(reportIcon, 0xff333333);
        reportButton = new Button(getContext());
        reportButton.setAllCaps(false);
        reportButton.setTextColor(0xff333333);
        reportButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
        reportButton.setBackgroundResource(R.drawable.btn_background);
        reportButton.setPadding(0, (int)(APP.density * 5), 0, (int)(APP.density * 5));
        reportButton.setCompoundDrawablesWithIntrinsicBounds(null, reportIcon, null, null);
        reportButton.setGravity(Gravity.CENTER);
        reportButton.setOnClickListener(reportClickListener);
        if (ChatData.config.mode == 1)
            reportButton.setText("举报");
        else
            reportButton.setText("檢舉");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            reportButton.setStateListAnimator(null);
        panelLayout.addView(reportButton);
        //------------------------------------------------------------------------------------------
        //ROUTE
        //------------------------------------------------------------------------------------------
        Drawable routeIcon = ContextCompat.getDrawable(getContext(), R.drawable.v_route);
        routeIcon = DrawableCompat.wrap(routeIcon).mutate();
        DrawableCompat.setTint(routeIcon, 0xff333333);
        routeButton = new Button(getContext());
        routeButton.setAllCaps(false);
        routeButton.setTextColor(0xff333333);
        routeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0F);
        routeButton.setBackgroundResource(R.drawable.btn_background);
        routeButton.setPadding(0, (int)(APP.density * 5), 0, (int)(APP.density * 5));
        routeButton.setCompoundDrawablesWithIntrinsicBounds(null, routeIcon, null, null);
        routeButton.setGravity(Gravity.CENTER);
        routeButton.setOnClickListener(routeClickListener);
        if (ChatData.config.mode == 1)
            routeButton.setText("视频加速器");
        else
            routeButton.setText("視訊加速器");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            routeButton.setStateListAnimator(null);
        panelLayout.addView(routeButton);
        //------------------------------------------------------------------------------------------
        GradientDrawable gdButton = new GradientDrawable();
        gdButton.setColor(Color.TRANSPARENT);
        gdButton.setCornerRadius(5 * APP.density);
        gdButton.setStroke((int)(1 * APP.density), 0xFF0066CC);
        resetButton = new Button(getContext());
        resetButton.setBackground(gdButton);
        resetButton.setTextColor(0xFF0066CC);
        resetButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.0F);
        resetButton.setOnClickListener(resetClickListener);
        if (ChatData.config.mode == 1)
            resetButton.setText("重设");
        else
            resetButton.setText("重設");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            resetButton.setStateListAnimator(null);
        panelLayout.addView(resetButton);
    }

    /**
     * Checked maps to queueLength 1 and unchecked to 0. The value is saved, then syncForeverCheck
     * re-applies it; this does not fire the listener again, because the box already holds that
     * state.
     */
    public CompoundButton.OnCheckedChangeListener foreverCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String message = "private CompoundButton.OnCheckedChangeListener S_FOREVER_CLICK = new CompoundButton.OnCheckedChangeListener() {"+":isChecked:"+isChecked;
            //--------------------------------------------------------------------------------------
            ChatData.config.queueLength = (isChecked ? 1 : 0);

            app.saveSetting("Model.APP.CHAT_S_FOREVER",ChatData.config.queueLength);

            syncForeverCheck();
        }
    };


    /**
     * The mapping is inverted: checked stores lockCount 0 and unchecked stores 1. This matches
     * syncOnceCheck, where 0 shows the box checked and 1 unchecked.
     */
    public CompoundButton.OnCheckedChangeListener onceCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String message = "private CompoundButton.OnCheckedChangeListener S_KEYBOARD_ONCE_CLICK = new CompoundButton.OnCheckedChangeListener() {"+":isChecked:"+isChecked;
            //--------------------------------------------------------------------------------------
            ChatData.config.lockCount = (isChecked ? 0 : 1);

            app.saveSetting("Model.APP.CHAT_S_KEYBOARD_ONCE",ChatData.config.lockCount);

            syncOnceCheck();
        }
    };
    /**
     * Hands a PROXYSERVER_SETUP intent, carrying this panel's chatNumber and an OK status, to
     * DebugLog.sendBroadcast. The panel stays open.
     */
    public View.OnClickListener routeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //--------------------------------------------------------------------------------------
            Intent intent = new Intent("PROXYSERVER_SETUP");
            intent.putExtra("CHATNU",chatNumber);
            intent.putExtra("STAT","OK");
            intent.putExtra("ERR","");
            DebugLog.sendBroadcast(app,intent);
        }
    };

    public View.OnClickListener cameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Proceeds only when audioUrl equals "9" or "1" (ignoring case) and app.publishView
            // exists; otherwise it shows a toast and changes nothing. For example, "1" with a
            // publish view goes on to toggle stage, while "2", or a null publish view, stops at
            // the toast.
            if (!ChatData.config.audioUrl.equalsIgnoreCase("9") && !ChatData.config.audioUrl.equalsIgnoreCase("1") || app.publishView == null)
            {
                if (ChatData.config.mode == 1) {
                    app.showToast("必需和主播一一並且連麥才能切換前後鏡頭", 0);
                }
                else if (ChatData.config.mode == 2) {
                    app.showToast("必需和主播一一並且連麥才能切換前後鏡頭", 0);
                }
                else {
                    app.showToast("必需和主播一一並且連麥才能切換前後鏡頭", 0);
                }
                return;
            }
            //--------------------------------------------------------------------------------------
            if (ChatData.config.stage == 1)
                ChatData.config.stage = 0;
            else
                ChatData.config.stage = 1;
            //---------------------------------------------------------------------------------------
            PublishView systemPublishView = app.publishView;
            // Runs after stage has been flipped, where 1 becomes 0 and any other value becomes 1.
            if (systemPublishView != null)
                systemPublishView.applyCameraFacing();
        }
    };

    /**
     * Only a valid session sends a report. With no current chat view it returns before dismiss, so
     * the panel stays open; an invalid session skips the broadcast but still dismisses.
     */
    public View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //--------------------------------------------------------------------------------------
            if (app.session.isValid()) {
                ChatOverlayView chatView = app.chatViews.getCurrent();
                if (chatView == null)
                    return;
                //----------------------------------------------------------------------------------
                Intent intent = DebugLog.createIntent("UID_REPORT_ACTION", "STAT", "UID_REPORT_ACTION", "ERR", "");

                // The report carries the user's uid and the current view's chatId. It goes through
                // LocalBroadcastManager, so only receivers in this process get it.
                intent.putExtra("UID",ChatData.userInfo.uid);
                intent.putExtra("MID", chatView.chatId);
                LocalBroadcastManager.getInstance(getContext())
                        .sendBroadcast(intent);
            }
            //--------------------------------------------------------------------------------------
            dismiss();
        }
    };

    public View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //--------------------------------------------------------------------------------------
            ChatData.config.queueLength = 0;

            // Reset sets queueLength to 0 and lockCount to 0 and saves each, so foreverCheck ends
            // unchecked and onceCheck ends checked.
            app.saveSetting("Model.APP.CHAT_S_FOREVER",ChatData.config.queueLength);

            ChatData.config.lockCount = 0;

            app.saveSetting("Model.APP.CHAT_S_KEYBOARD_ONCE",ChatData.config.lockCount);

            // If a box changes state here, its listener fires and saves the same value again; if
            // it already matches, nothing more happens.
            syncForeverCheck();
            syncOnceCheck();
        }
    };

    /**
     * Slides panelLayout down by panelHeight over 300 ms, then hides this whole view. With 240dp
     * at density 3, the panel moves 720 px, exactly clearing its bottom-aligned frame.
     */
    public  void dismiss(){
        //-----------------------------------------------------------------------------------
        panelState = 0;
        //-----------------------------------------------------------------------------------
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, panelHeight);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation returns the panel to its laid-out frame. The whole view
                // is hidden in the same callback, so the jump back is not visible, and the next
                // show starts from the resting position.
                panelLayout.clearAnimation();
                setVisibility(View.INVISIBLE);
                onDismissed();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateAnimation.setDuration(300);
        panelLayout.startAnimation(translateAnimation);
    }

    public final void onDismissed(){
    }

    /**
     * Sizes every child from the player view, so playHost and its playView must both be non-null.
     */
    public void updateLayout(){
        U_PLAY playView = playHost.playView;
        //------------------------------------------------------------------------------------------
        playWidth = playView.retryCount;
        playHeight = playView.sequence;
        //------------------------------------------------------------------------------------------
        panelWidth = playWidth;
        // panelWidth is the shorter side. A 1080x1920 player gives 1080, and 1920x1080 also gives
        // 1080, centred at x = (1920 - 1080) / 2 = 420.
        if (panelWidth > playHeight)
            panelWidth = playHeight;
        // Fixed at 240dp (720 px at density 3) and placed flush with the bottom, so its top is
        // playHeight - 720.
        panelHeight = (int)(240 * APP.density);
        //------------------------------------------------------------------------------------------
        app.setViewFrame(this, 0, 0, playWidth, playHeight);
        //------------------------------------------------------------------------------------------
        app.setViewFrame(dimLayer, 0, 0, playWidth, playHeight);
        app.setViewFrame(panelLayout, (playWidth - panelWidth) / 2, playHeight - panelHeight, panelWidth, panelHeight);
        //------------------------------------------------------------------------------------------
        if (ChatData.config.role.equalsIgnoreCase("LU")) {
            // Only role "LU" gets the controls, laid out as: hint row at 10dp, divider at 50dp,
            // once row at 60dp, divider at 100dp, reset from 110dp to 150dp, and icon buttons from
            // 160dp to 220dp, all inside the 240dp panel.
            foreverCheck.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The box keeps its measured width at the right edge with a 10dp margin, and the label
            // takes what is left: panelWidth - 20dp - box width.
            int foreverCheckWidth = foreverCheck.getMeasuredWidth();
            app.setViewFrame(hintText, (int) (10 * APP.density), (int) (10 * APP.density) + (int) (40 * APP.density) * 0, panelWidth - (int) (20 * APP.density) - foreverCheckWidth, (int) (35 * APP.density));
            app.setViewFrame(foreverCheck, panelWidth - ((int) (10 * APP.density)) - foreverCheckWidth, (int) (10 * APP.density) + (int) (40 * APP.density) * 0, foreverCheckWidth, (int) (35 * APP.density));
            app.setViewFrame(firstDivider, 0, (int) (10 * APP.density) + (int) (40 * APP.density) * 1, panelWidth, (int) (1 * APP.density));
            //--------------------------------------------------------------------------------------
            onceCheck.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int onceCheckWidth = onceCheck.getMeasuredWidth();
            app.setViewFrame(onceText, (int) (10 * APP.density), (int) (20 * APP.density) + (int) (40 * APP.density) * 1, panelWidth - (int) (20 * APP.density) - onceCheckWidth, (int) (35 * APP.density));
            app.setViewFrame(onceCheck, panelWidth - ((int) (10 * APP.density)) - onceCheckWidth, (int) (20 * APP.density) + (int) (40 * APP.density) * 1, onceCheckWidth, (int) (35 * APP.density));
            app.setViewFrame(secondDivider, 0, (int) (20 * APP.density) + (int) (40 * APP.density) * 2, panelWidth, (int) (1 * APP.density));
            //--------------------------------------------------------------------------------------
            app.setViewFrame(resetButton, (int) (10 * APP.density), (int) (30 * APP.density) + (int) (40 * APP.density) * 2, panelWidth - (int) (20 * APP.density), (int) (40 * APP.density));
            //--------------------------------------------------------------------------------------
            app.setViewFrame(cameraButton, (int) (10 * APP.density), (int) (80 * APP.density) + (int) (40 * APP.density) * 2, (int) (60 * APP.density), (int) (60 * APP.density));
            // Report sits at x 70dp, between camera at 10dp and route at 130dp. Its frame is set
            // only for clientType "OU"; otherwise it is hidden.
            if (ChatData.config.clientType.equalsIgnoreCase("OU"))
                app.setViewFrame(reportButton, (int) (70 * APP.density), (int) (80 * APP.density) + (int) (40 * APP.density) * 2, (int) (60 * APP.density), (int) (60 * APP.density));
            else
                reportButton.setVisibility(INVISIBLE);
            app.setViewFrame(routeButton, (int) (130 * APP.density), (int) (80 * APP.density) + (int) (40 * APP.density) * 2, (int) (60 * APP.density), (int) (60 * APP.density));
            //--------------------------------------------------------------------------------------
            // The route button is shown only when a proxy server after the first one has an address
            boolean zoomExist = false;
            // The loop starts at index 1, so the first entry is never checked, and an empty or
            // one-entry list leaves the route button hidden.
            for (int index = 1; index < playHost.chatHelper.proxyServers.size(); index++) {
                ItemRecord proxyServer = playHost.chatHelper.proxyServers.get(index);
                String proxyServerExtra = proxyServer.count + ":" + "PS.T" + ":" + proxyServer.label + ":" + "PS.IP1" + ":" + proxyServer.code + ":" + "PS.IP2" + ":" + proxyServer.extra;

                if (!proxyServer.code.equalsIgnoreCase("")) {
                    zoomExist = true;
                    break;
                }
            }
            if (zoomExist)
                routeButton.setVisibility(VISIBLE);
            else
                routeButton.setVisibility(INVISIBLE);
        }
        else{
            // Any other role hides every child, leaving only the blank white panel and the
            // tap-to-dismiss layer.
            hintText.setVisibility(INVISIBLE);
            foreverCheck.setVisibility(INVISIBLE);
            firstDivider.setVisibility(INVISIBLE);
            onceText.setVisibility(INVISIBLE);
            onceCheck.setVisibility(INVISIBLE);
            secondDivider.setVisibility(INVISIBLE);
            cameraButton.setVisibility(INVISIBLE);
            resetButton.setVisibility(INVISIBLE);
            reportButton.setVisibility(INVISIBLE);
            routeButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Maps queueLength to the box: 1 is checked, 0 is unchecked, and any other value, such as 2,
     * is checked.
     */
    public final void syncForeverCheck(){
        if (ChatData.config.queueLength == 1)
            foreverCheck.setChecked(true);
        else if (ChatData.config.queueLength == 0)
            foreverCheck.setChecked(false);
        else
            foreverCheck.setChecked(true);
    }

    /**
     * Maps lockCount to the box: 0 is checked, 1 is unchecked, and any other value is checked.
     */
    public final void syncOnceCheck(){
        if (ChatData.config.lockCount == 0)
            onceCheck.setChecked(true);
        else if (ChatData.config.lockCount == 1)
            onceCheck.setChecked(false);
        else
            onceCheck.setChecked(true);
    }
}
