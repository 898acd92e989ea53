/*
 * Shows a connection-failure panel with a message, a detail line and a retry button over the
 * layout. Retry re-reads connectivity into ChatData.enabled and rebroadcasts
 * NETWORK_STATUS_ACTION, so the receiver alone decides whether to show or hide. updateBounds
 * derives size and position from the screen, zoom and ChatData.config. layoutViews and
 * applyPosition write those values into the layout params only when they changed. width sets both
 * the panel size and the slide distance.
 */
package app.widget;

import android.support.v4.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import app.model.ChatConfig;
import app.model.ChatData;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * A translucent overlay that slides in from the right while ChatData.enabled is false and slides
 * out once it is true. It reacts to NETWORK_STATUS_ACTION from construction until LOADING's
 * releaseResources.
 */
public class NetworkOverlay extends AbsoluteLayout_V1 {
    public APP app = (APP) APP.instance;
    public TextView messageView;
    public TextView detailView;
    public Button retryButton;

    /**
     * Filled by updateBounds and zero until then, so a broadcast before the first layout slides by
     * 0 px.
     */
    public int zoom = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public int width = 0;
    public int height = 0;

    /**
     * 1 while shown or sliding in; it stops repeated broadcasts from restarting the same
     * animation.
     */
    public int shown = 0;

    public NetworkOverlay(Context context) {
        super(context);

        setVisibility(View.INVISIBLE);
        // Black at alpha 0x99, which is 153/255 or about 60% opaque.
        setBackgroundColor(0x99000000);

        // An empty click listener takes taps on the panel so they do not reach views below it.
        setOnClickListener(noopClickListener);

        messageView = new TextView(getContext());
        messageView.setTextColor(0xFFFFFFFF);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        messageView.setGravity(Gravity.CENTER);
        // These texts depend on config.mode: one set when mode is 1, the other otherwise. They are
        // read once here, so a later mode change does not update them.
        messageView.setText(ChatData.config.mode != 1?"\u7121\u6cd5\u9023\u7dda":"\u65e0\u6cd5\u8054\u673a");
        addView(messageView);

        detailView = new TextView(getContext());
        detailView.setTextColor(0xFFFFFFFF);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        detailView.setGravity(Gravity.CENTER);
        detailView.setText(ChatData.config.mode != 1?"\u7db2\u8def\u9023\u7dda\u7570\u5e38\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u8a2d\u5b9a\u5f8c\u518d\u8a66\u4e00\u6b21\u3002":"\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u540e\u91cd\u8bd5\u3002");
        addView(detailView);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // The 5dp corners and 1dp white stroke are scaled by APP.density. No fill colour is set,
        // so the panel shows through the button.
        gradientDrawable.setCornerRadius(5*APP.density);
        gradientDrawable.setStroke((int) (1 * APP.density), 0xFFFFFFFF);

        retryButton = new Button(getContext());
        retryButton.setPadding(0, 0, 0, 0);
        retryButton.setTextColor(0xFFFFFFFF);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        retryButton.setBackground(gradientDrawable);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setOnClickListener(retryClickListener);
        retryButton.setText(ChatData.config.mode != 1?"\u91cd\u8a66":"\u91cd\u8bd5");
        addView(retryButton);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getContext());
        lbm.registerReceiver(networkReceiver, new IntentFilter("NETWORK_STATUS_ACTION"));
    }

    public View.OnClickListener noopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // enabled becomes true only when an active network exists and reports itself
                // available. If there is no ConnectivityManager, nothing changes and no broadcast
                // is sent.
                ChatData.enabled = networkInfo != null && networkInfo.isAvailable();
                Intent intent = new Intent("NETWORK_STATUS_ACTION");LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
            }
        }
    };

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Animation a;

            if (!ChatData.enabled) {
                if (shown == 0) {
                    shown = 1;
                    bringToFront();
                    setVisibility(View.VISIBLE);
                    // Starts offset right by width and ends in place over 300 ms; for example,
                    // width 1080 slides in from x+1080.
                    a = new TranslateAnimation(width, 0.0f, 0.0f, 0.0f);
                    a.setAnimationListener(new ShowEndListener(NetworkOverlay.this));
                    a.setDuration(300);
                    startAnimation(a);
                }
            } else {
                if (shown == 1) {
                    shown = 0;
                    // The panel stays VISIBLE while sliding out; HideEndListener sets it INVISIBLE
                    // when the animation ends.
                    a = new TranslateAnimation(0.0f, width, 0.0f, 0.0f);
                    a.setAnimationListener(new HideEndListener(NetworkOverlay.this));
                    a.setDuration(300);
                    startAnimation(a);
                }
            }
        }
    };


    /**
     * Children are placed around height/2. The message sits 30dp above the centre, the detail at
     * the centre, and the 50x30dp button 35dp below, centred horizontally. Text views are inset
     * 15dp on each side. At density 2, width 720 and height 1280, the message lands at (30, 580),
     * 660 by 60.
     */
    public void layoutViews() {
        if (updateBounds()) {
            // The cast requires the parent to supply AbsoluteLayoutParams; any other params type
            // throws ClassCastException.
            AbsoluteLayoutParams params = (AbsoluteLayoutParams) getLayoutParams();
            params.x = offsetX;
            params.y = offsetY;
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        app.layoutView(messageView, (int) (15 * APP.density), height / 2 - (int) (30 * APP.density), width - (int) (30 * APP.density), (int) (30 * APP.density));
        app.layoutView(detailView, (int) (15 * APP.density), height / 2 , width - (int) (30 * APP.density), (int) (25 * APP.density));
        app.layoutView(retryButton, width / 2 - (int) (25 * APP.density), height / 2 + (int) (35 * APP.density), (int) (50 * APP.density), (int) (30 * APP.density));


    }

    /**
     * Returns true when any of the four bounds changed, so callers reassign layout params only
     * then. Zoom 2 swaps the screen's width and height.
     */
    public boolean updateBounds() {

        int prevOffsetX = offsetX;
        int prevOffsetY = offsetY;
        int prevWidth = width;
        int prevHeight = height;
        zoom = app.getZoom();
        if (zoom == 2) {
            width = app.screenHeight;
            height = app.screenWidth;
        } else {
            width = app.screenWidth;
            height = app.screenHeight;
        }
        ChatConfig config = ChatData.config;

        // For example, a 1080x1920 screen with scrollPos 0, zoomLevel 0, offsetY 600 and offsetX
        // 100 gives 1080x1220.
        width = width - config.scrollPos - config.zoomLevel;
        height = height - config.offsetY;
        height = height - config.offsetX;
        offsetX = 0;

        // When bitrate exceeds offsetX, the panel moves up by the difference; bitrate 150 with
        // offsetX 100 gives offsetY -50.
        if (config.bitrate > config.offsetX) {
            offsetY = -config.bitrate + config.offsetX;
        } else {
            offsetY = 0;
        }

        String stat = ":VIEW_STAT:" + shown + ":_APP.W:" + app.screenWidth + ":_APP.H:" + app.screenHeight + ":this.W:" + width + ":this.H:" + height
                + ":this.X:" + offsetX + ":this.Y:" + offsetY + ":S:" + APP.density + ":this.ZOON:" + zoom + ":Model.APP.PLAY_H_LAST:" + ChatData.config.offsetY
                + ":Model.APP.PLAY_H_RIGHT:" + ChatData.config.scrollPos;
        boolean conn = prevWidth != width || prevHeight != height || prevOffsetX != offsetX || prevOffsetY != offsetY;



        if (conn) {

            return true;
        }
        return false;

    }

    /**
     * Repositions and resizes only the panel itself; the children keep the places the last
     * layoutViews gave them.
     */
    public void applyPosition() {
        String before = "public void SET_XY() {" + ":A0:this.W:" + width + ":this.H:" + height + ":this.X:" + offsetX + ":this.Y:" + offsetY;

        boolean conn = updateBounds();
        if (conn) {

            AbsoluteLayoutParams params = (AbsoluteLayoutParams) getLayoutParams();
            params.x = offsetX;
            params.y = offsetY;
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }

        String after = "public void SET_XY() {" + ":A1:this.W:" + width + ":this.H:" + height + ":this.X:" + offsetX + ":this.Y:" + offsetY;
    }

    // LOADING (loadingMask) and LoadingReceivers lay the overlay out under these names: full
    // layout, position only, and again after a keyboard change.
    public void updateLayout() {
        layoutViews();
    }

    public void suspend() {
        applyPosition();
    }

    public void adjustLayout() {
        layoutViews();
    }
}
