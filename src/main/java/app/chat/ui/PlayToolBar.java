/*
 * A bottom toolbar for one chat room. It builds its icon buttons once, hidden, and resize() later
 * shows and positions the subset that the viewer's role (ChatData.config.role "LA", "LU" or any
 * other) and the room's chat state call for. Touch listeners on the buttons open panels, toggle
 * chat text settings, or start and stop publishing the user's camera and microphone, which writes
 * the shared ChatData.config fields audioUrl, chatMode and priceLevel and sends CHANGE_CAM_STAT_V1
 * messages through the room's chatHelper. While such a request is pending, a spinner replaces the
 * camera or microphone button; the CHANGE_CAM_STAT_ACTION broadcast, a delayed runnable or a
 * failed check clears it again. The fields chatNumber and room must be set before resize, the
 * update methods or many of the listeners run, because those paths read room.chatHelper or look
 * the room up by chatNumber.
 */
package app.chat.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;

import com.live.momo520.R;

import im.zego.zegoexpress.constants.ZegoRoomState;

import java.util.HashMap;

import app.chat2.ChatConnection;
import app.model.ChatData;
import app.publish.PublishPanel;
import app.publish.PublishView;
import app.publish.ResizableOverlay;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Children are placed with explicit bounds through app.setBounds rather than by a layout flow.
 * leftBar and rightBar are two such rows, and the buttons sit inside them.
 */
public class PlayToolBar extends AbsoluteLayout_V1 {
    /**
     * Taken from APP.instance in the constructor. Shared objects such as publishView,
     * publishPanel, chatSettingsPanel and resizableOverlay live on it, so a panel created from one
     * toolbar is the same object for any other toolbar using that APP.
     */
    public APP app = null;
    /**
     * The last bounds passed to resize, -1 until the first call; resize reads them back in the LA
     * and LU layouts.
     */
    public int posX = -1;
    public int posY = -1;
    public int width = -1;
    public int height = -1;

    /**
     * Button rows. leftBar is shown in every layout. rightBar is hidden for LA and LU and, in the
     * default layout, is shown only when timeout is 1, as a row above leftBar.
     */
    public AbsoluteLayout_V1 leftBar = null;
    public AbsoluteLayout_V1 rightBar = null;
    public Button sendButton = null;
    public Button emojiButton = null;

    public Button giftButton = null;
    public Button likeButton = null;
    public Button shareButton = null;
    public Button addButton = null;
    public Button settingsButton = null;
    public Button memberButton = null;
    public Button volumeButton = null;
    public Button panelButton = null;
    public Button textSizeButton = null;
    public Button textBgButton = null;

    public Button moreButton = null;
    public Button skinButton = null;

    public Button playButton = null;
    public Button micButton = null;
    public Button cameraButton = null;

    /**
     * Drawn in playButton's slot while camLoading is true. The flag keeps updateCamButton from
     * showing playButton again underneath the spinner.
     */
    public ProgressBar camProgress = null;
    public boolean camLoading = false;

    /**
     * Same pairing for the microphone: micLoading keeps updateMicButton from showing micButton
     * while micProgress is visible.
     */
    public ProgressBar micProgress = null;
    public boolean micLoading = false;

    /**
     * Index of the room this bar serves. It is used to look the room up in app.roomLayout, to bind
     * new publish views and panels, and to ignore CHANGE_CAM_STAT_ACTION broadcasts tagged with
     * another room's CHATNU.
     */
    public int chatNumber = -1;
    /**
     * The room's overlay view; resize and the update methods dereference room.chatHelper and
     * room.playView, so it must be assigned first. GiftListener, StickIconListener and
     * SendListener reassign it from roomLayout.getSlot(chatNumber) on each tap.
     */
    public ChatOverlayView room = null;
    public boolean stateFlag = false;

    /**
     * Showing and hiding the bar do no extra work; both hooks are empty.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void onShow() {
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onHide() {
    }

    /**
     * Builds the rows, every button, and both spinners, wires their listeners and registers
     * chatReceiver. Nothing gets a size or position until resize runs.
     */
    public PlayToolBar(Context paramContext) {
        super(paramContext);
        new Handler();
        this.app = (APP) APP.instance;
        // The XML layout is inflated before the rows are added, so the rows and buttons added
        // afterwards draw above the inflated children.
        ViewGroup.inflate(getContext(), R.layout.u_play_last_tool, this);
        // ARGB colour with alpha 0x80, giving a half-transparent dark grey behind the buttons.
        setBackgroundColor(0x80333333);
        if (this.leftBar == null) {
            this.leftBar = new AbsoluteLayout_V1(getContext());
            // Zero-size bounds; resize gives each row its real width and the 40dp height.
            DebugLog.setBounds(0, 0, 0, 0, this.leftBar);
            addView(this.leftBar);
        }
        if (this.rightBar == null) {
            this.rightBar = new AbsoluteLayout_V1(getContext());
            DebugLog.setBounds(0, 0, 0, 0, this.rightBar);
            addView(this.rightBar);
        }
        // Every button except sendButton is set INVISIBLE once it is created, and resize makes the
        // role's subset visible. styleIconButton receives the row each button starts in.
        if (this.sendButton == null) {
            this.sendButton = new Button(getContext());
            this.app.styleIconButton(this.leftBar, this.sendButton, R.drawable.v_send);
            this.sendButton.setOnTouchListener(new SendListener());

            this.moreButton = new Button(getContext());
            this.app.styleIconButton(this.leftBar, this.moreButton, R.drawable.v_more);
            // moreButton flips ChatData.config.timeout through LayoutSwapListener, switching the
            // default layout between one and two rows.
            this.moreButton.setOnTouchListener(new LayoutSwapListener());
            this.moreButton.setVisibility(View.INVISIBLE);

            this.giftButton = new Button(getContext());
            this.app.styleIconButton(this.leftBar, this.giftButton, R.drawable.v_send_gift);
            this.giftButton.setOnTouchListener(new GiftListener());
            this.giftButton.setVisibility(View.INVISIBLE);

            this.emojiButton = new Button(getContext());
            this.app.styleIconButton(this.leftBar, this.emojiButton, R.drawable.v_send_emoji);
            this.emojiButton.setVisibility(View.INVISIBLE);
            this.emojiButton.setOnTouchListener(new StickIconListener());
            this.emojiButton.setVisibility(View.INVISIBLE);

            this.likeButton = new Button(getContext());
            this.app.styleIconButton(this.leftBar, this.likeButton, R.drawable.v_like);
            this.likeButton.setVisibility(View.INVISIBLE);
            // The like button's listener ignores the event and returns false. No branch of resize
            // makes this button visible.
            this.likeButton.setOnTouchListener(new NoopListener());
            this.likeButton.setVisibility(View.INVISIBLE);

            this.addButton = new Button(getContext());
            this.app.styleIconButton(this.leftBar, this.addButton, R.drawable.v_s_add);
            // addButton opens panel 2 of the room's panelOpener through EmojiListener.
            this.addButton.setOnTouchListener(new EmojiListener());
            this.addButton.setVisibility(View.INVISIBLE);

            this.settingsButton = new Button(getContext());
            this.app.styleIconButton(this.leftBar, this.settingsButton, R.drawable.v_gear);
            // settingsButton opens the shared PublishPanel through MicPanelListener. panelButton,
            // created below, opens ChatSettingsPanel instead.
            this.settingsButton.setOnTouchListener(new MicPanelListener());
            this.settingsButton.setVisibility(View.INVISIBLE);

            this.memberButton = new Button(getContext());
            this.app.styleIconButton(this.rightBar, this.memberButton, R.drawable.v_member);
            // memberButton opens panel 0 of the room, unless ChatData.config recording, visible or
            // locked is set.
            this.memberButton.setOnTouchListener(new UserActionListener());
            this.memberButton.setVisibility(View.INVISIBLE);

            this.shareButton = new Button(getContext());
            this.app.styleIconButton(this.rightBar, this.shareButton, R.drawable.v_share);
            this.shareButton.setOnTouchListener(new ShareListener());
            this.shareButton.setVisibility(View.INVISIBLE);

            if (this.volumeButton == null) {
                this.volumeButton = new Button(getContext());
                this.app.styleIconButton(this.rightBar, this.volumeButton, R.drawable.v_volume_on);
                // volumeButton is the only button with a click listener rather than a touch
                // listener. Its tap calls roomLayout.stopRoom for this chatNumber, whatever icon
                // updateVolumeIcon shows. volumeClickListener is already set here because field
                // initialisers run before the constructor body.
                this.volumeButton.setOnClickListener(this.volumeClickListener);
                this.volumeButton.setVisibility(View.INVISIBLE);
            }
            if (this.textSizeButton == null) {
                this.textSizeButton = new Button(getContext());
                this.app.styleIconButton(this.rightBar, this.textSizeButton, R.drawable.v_text_size_increase);
                this.textSizeButton.setOnTouchListener(new FontSizeListener());
                this.textSizeButton.setVisibility(View.INVISIBLE);
            }
            if (this.textBgButton == null) {
                this.textBgButton = new Button(getContext());
                this.app.styleIconButton(this.rightBar, this.textBgButton, R.drawable.v_text_bg_off);
                this.textBgButton.setOnTouchListener(new TextBgListener());
                this.textBgButton.setVisibility(View.INVISIBLE);
            }

            if (this.playButton == null) {
                this.playButton = new Button(getContext());
                this.app.styleIconButton(this.rightBar, this.playButton, R.drawable.v_play_off);
                // playButton starts or stops camera-and-microphone publishing through CamListener.
                // micButton below does the same for microphone-only publishing.
                this.playButton.setOnTouchListener(new CamListener());
                this.playButton.setVisibility(View.INVISIBLE);
            }
            if (this.micButton == null) {
                this.micButton = new Button(getContext());
                this.app.styleIconButton(this.rightBar, this.micButton, R.drawable.v_mic_off);
                this.micButton.setOnTouchListener(new MicListener());
                this.micButton.setVisibility(View.INVISIBLE);
            }
            if (this.cameraButton == null) {
                this.cameraButton = new Button(getContext());
                this.app.styleIconButton(this.rightBar, this.cameraButton, R.drawable.v_front_camera);
                // cameraButton flips ChatData.config.stage and asks the publish view to apply the
                // new camera facing.
                this.cameraButton.setOnTouchListener(new SwitchCamListener());
                this.cameraButton.setVisibility(View.INVISIBLE);
            }
            if (this.panelButton == null) {
                this.panelButton = new Button(getContext());
                this.app.styleIconButton(this.leftBar, this.panelButton, R.drawable.v_gear);
                this.panelButton.setOnTouchListener(new SettingsPanelListener());
                this.panelButton.setVisibility(View.INVISIBLE);
            }

            // The spinners are added to this bar itself, not to a row. The LU layout gives each
            // one the same bounds as its button, so a spinner covers its button's slot while
            // loading.
            this.camProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
            this.camProgress.setIndeterminate(true);
            // Tinting the indeterminate drawable is done only on Lollipop and later; older devices
            // keep the style's own colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.camProgress.getIndeterminateDrawable().setColorFilter(0xffaaaaaa, PorterDuff.Mode.SRC_IN);
            }
            addView(this.camProgress);
            this.camProgress.setVisibility(View.INVISIBLE);

            this.micProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
            this.micProgress.setIndeterminate(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.micProgress.getIndeterminateDrawable().setColorFilter(0xffaaaaaa, PorterDuff.Mode.SRC_IN);
            }
            addView(this.micProgress);
            this.micProgress.setVisibility(View.INVISIBLE);

            if (this.skinButton == null) {
                this.skinButton = new Button(getContext());
                this.app.styleIconButton(this.rightBar, this.skinButton, R.drawable.v_skin_ws);
                // skinTouchListener is a field initialised before this body runs, so it is
                // non-null here.
                this.skinButton.setOnTouchListener(this.skinTouchListener);
                this.skinButton.setVisibility(View.INVISIBLE);
            }
            // The bar consumes every touch that lands on it, so taps on empty parts of the bar do
            // not fall through to views underneath.
            setOnTouchListener(new ConsumeListener());
            // Registers chatReceiver for CHANGE_CAM_STAT_ACTION with the local broadcast manager.
            // That broadcast is what normally ends a camera or microphone wait.
            DebugLog.registerAction("CHANGE_CAM_STAT_ACTION", LocalBroadcastManager.getInstance(getContext()), this.chatReceiver);
        }
    }

    /**
     * Ends the microphone wait. micLoading is cleared first because updateMicButton shows
     * micButton again only when the flag is false (and pay1 is not 4).
     */
    public static void stopMicLoading(PlayToolBar toolBar) {
        toolBar.micLoading = false;
        toolBar.micProgress.setVisibility(View.INVISIBLE);
        toolBar.updateMicButton();
    }

    /**
     * Does nothing while the network is down (ChatData.enabled false). It needs an existing publishView before it opens
     * the overlay.
     */
    public View.OnTouchListener skinTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View param1View, MotionEvent param1MotionEvent) {
            // Only the finger-up event acts, but the listener returns true for every event, so the
            // Button's own press handling never runs.
            if (param1MotionEvent.getAction() == MotionEvent.ACTION_UP) {
                if (!ChatData.enabled) {
                    return true;
                }
                if (PlayToolBar.this.app.publishView != null) {
                    // The overlay is created once, added to the activity's root layout at
                    // full-screen size and reused on later taps.
                    if (PlayToolBar.this.app.resizableOverlay == null) {
                        PlayToolBar.this.app.resizableOverlay =
                                new ResizableOverlay(PlayToolBar.this.app.activity);
                        PlayToolBar.this.app.activity.rootLayout.addView(PlayToolBar.this.app.resizableOverlay);
                        PlayToolBar.this.app.resizableOverlay.resize(0, 0,
                                PlayToolBar.this.app.activity.screenWidth,
                                PlayToolBar.this.app.activity.screenHeight);
                    }
                    // The face renderer is handed to the overlay's module view on every tap, so a
                    // renderer created after the overlay still gets attached.
                    if (PlayToolBar.this.app.faceRenderer != null) {
                        PlayToolBar.this.app.resizableOverlay.moduleView.setModuleManager(
                                PlayToolBar.this.app.faceRenderer);
                    }
                    PlayToolBar.this.app.resizableOverlay.show();
                }
            }
            return true;
        }
    };

    /**
     * Records the bar's bounds, refreshes the state icons and then lays out equal slots by role.
     * LA gets four slots (send, member, settings, skin); LU gets five (send, gift, play, mic,
     * panel); any other role gets four or six on leftBar plus four on rightBar. Each button is
     * 40dp square and centred in its slot. paramInt5 and paramInt6 are only logged, and paramInt6
     * is then reused as the centring offset.
     */
    public void resize(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6) {
        StringBuilder builder = DebugLog.buildLog("public void RESIZE(_X:", paramInt1, ",_Y:", paramInt2, ",_W:");
        DebugLog.appendLog(builder, paramInt3, ",_H:", paramInt4, ",_ALPHA:");
        DebugLog.finishLog(builder, paramInt5, ",_ACTION:", paramInt6, ") {");
        this.app.refreshApp();
        this.posX = paramInt1;
        this.posY = paramInt2;
        this.width = paramInt3;
        this.height = paramInt4;
        AbsoluteLayout_V1.AbsoluteLayoutParams absoluteLayoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
        // Until the bar has layout params, only the new bounds are stored; no icon, row or button
        // is touched.
        if (absoluteLayoutParams == null)
            return;
        updateTextBgIcon();
        updateTextSizeIcon();
        updateVolumeIcon();
        logCamState();
        // Positions the bar itself. The LA and LU branches below repeat this call with the stored
        // fields.
        this.app.setBounds(this, paramInt1, paramInt2, paramInt3, paramInt4);
        if (ChatData.config.role.equalsIgnoreCase("LA")) {
            DebugLog.endLog(DebugLog.startLog("public void RESIZE_LA(X:").append(this.posX).append(",Y:").append(this.posY).append(",W:").append(this.width).append(",H:"), this.height, ") {");
            this.app.refreshApp();
            this.app.setBounds(this, this.posX, this.posY, this.width, this.height);
            // i is the button edge, 40dp; at density 3 that is 120 px.
            int i = (int) (APP.density * 40.0F);
            this.rightBar.setVisibility(View.INVISIBLE);
            int j = this.width;
            // With timeout 1 the row is narrowed by the app's left and right paddings before it is
            // split into slots.
            if (ChatData.config.timeout == 1)
                j = this.width - this.app.leftPad - this.app.rightPad;
            this.app.setBounds(this.leftBar, 0, 0, j, i);
            this.leftBar.setVisibility(View.VISIBLE);
            // Worked example: width 1080 px, density 3, timeout 0. Then j = 1080 / 4 = 270 per
            // slot and the offset is (270 - 120) / 2 = 75, so the buttons start at x 75, 345, 615
            // and 885.
            j /= 4;
            paramInt6 = (j - i) / 2;
            this.app.bringToFront(this.leftBar, this.sendButton);
            this.sendButton.setVisibility(View.VISIBLE);
            APP aPP5 = this.app;
            Button button5 = this.sendButton;
            // (int)(0.0F * density) is 0, so every button sits at the top of its row.
            paramInt2 = (int) (0.0F * APP.density);
            int k = j * 0;
            aPP5.setBounds(button5, k + paramInt6, paramInt2, i, i);
            this.app.bringToFront(this.leftBar, this.memberButton);
            this.memberButton.setVisibility(View.VISIBLE);
            this.app.setBounds(this.memberButton, j * 1 + paramInt6, (int) (0.0F * APP.density), i, i);
            this.app.bringToFront(this.leftBar, this.settingsButton);
            this.settingsButton.setVisibility(View.VISIBLE);
            this.app.setBounds(this.settingsButton, j * 2 + paramInt6, (int) (0.0F * APP.density), i, i);
            this.app.bringToFront(this.leftBar, this.skinButton);
            this.skinButton.setVisibility(View.VISIBLE);
            this.app.setBounds(this.skinButton, paramInt6 + j * 3, (int) (0.0F * APP.density), i, i);
            updateTextSizeIcon();
            updateTextBgIcon();
            return;
        }
        if (ChatData.config.role.equalsIgnoreCase("LU")) {
            DebugLog.endLog(DebugLog.startLog("public void RESIZE_LU(X:").append(this.posX).append(",Y:").append(this.posY).append(",W:").append(this.width).append(",H:"), this.height, ") {");
            this.app.refreshApp();
            this.app.setBounds(this, this.posX, this.posY, this.width, this.height);
            int i = (int) (APP.density * 40.0F);
            this.rightBar.setVisibility(View.INVISIBLE);
            int j = this.width;
            if (ChatData.config.timeout == 1)
                j = this.width - this.app.leftPad - this.app.rightPad;
            this.app.setBounds(this.leftBar, 0, 0, j, i);
            this.leftBar.setVisibility(View.VISIBLE);
            // Five slots. With width 1080 and density 3, j = 216 and the offset is (216 - 120) / 2
            // = 48, which gives x 48, 264, 480, 696 and 912.
            j /= 5;
            paramInt6 = (j - i) / 2;
            this.app.bringToFront(this.leftBar, this.sendButton);
            APP aPP6 = this.app;
            Button button6 = this.sendButton;
            paramInt2 = (int) (0.0F * APP.density);
            paramInt1 = j * 0;
            aPP6.setBounds(button6, paramInt1 + paramInt6, paramInt2, i, i);
            this.giftButton.setVisibility(View.VISIBLE);
            this.app.bringToFront(this.leftBar, this.giftButton);
            this.app.setBounds(this.giftButton, j * 1 + paramInt6, (int) (0.0F * APP.density), i, i);
            // pay1 4 hides play, mic and camera. Slots 2 and 3 then stay empty, and panelButton
            // still takes slot 4.
            if (this.room.chatHelper.pay1 == 4) {
                this.playButton.setVisibility(View.INVISIBLE);
                this.micButton.setVisibility(View.INVISIBLE);
                this.cameraButton.setVisibility(View.INVISIBLE);
            } else {
                this.app.bringToFront(this.leftBar, this.playButton);
                APP aPP = this.app;
                Button button = this.playButton;
                paramInt2 = (int) (0.0F * APP.density);
                paramInt1 = j * 2;
                aPP.setBounds(button, paramInt1 + paramInt6, paramInt2, i, i);
                // The spinner gets the same bounds as playButton so it replaces the button in
                // place while camLoading is set.
                this.app.setBounds(this.camProgress, paramInt1 + paramInt6, (int) (0.0F * APP.density), i, i);
                // Sets the icon and the visibility of play, mic and camera according to the
                // publishing state and the loading flags.
                updateCamButton();
                this.app.bringToFront(this.leftBar, this.micButton);
                aPP = this.app;
                button = this.micButton;
                paramInt2 = (int) (0.0F * APP.density);
                paramInt1 = j * 3;
                aPP.setBounds(button, paramInt1 + paramInt6, paramInt2, i, i);
                this.app.setBounds(this.micProgress, paramInt1 + paramInt6, (int) (0.0F * APP.density), i, i);
                updateMicButton();
            }
            this.app.bringToFront(this.leftBar, this.panelButton);
            this.app.setBounds(this.panelButton, j * 4 + paramInt6, (int) (0.0F * APP.density), i, i);
            this.panelButton.setVisibility(View.VISIBLE);
        } else {
            // Default layout for any other role. Unlike LA and LU, it splits the full paramInt3
            // width with no side paddings.
            paramInt2 = (int) (APP.density * 40.0F);
            // timeout 1 gives two rows, rightBar at y 0 and leftBar 40dp below it. Otherwise there
            // is one leftBar row and rightBar is hidden.
            if (ChatData.config.timeout == 1) {
                this.app.setBounds(this.leftBar, 0, paramInt2, paramInt3, paramInt2);
                this.app.setBounds(this.rightBar, 0, 0, paramInt3, paramInt2);
                this.leftBar.setVisibility(View.VISIBLE);
                this.rightBar.setVisibility(View.VISIBLE);
            } else {
                this.app.setBounds(this.leftBar, 0, 0, paramInt3, paramInt2);
                this.leftBar.setVisibility(View.VISIBLE);
                this.rightBar.setVisibility(View.INVISIBLE);
            }
            // The width field is reused as the width of one button slot
            if (this.room.chatHelper.micStat == 250) {
                this.width /= 4;
                paramInt6 = (this.width - paramInt2) / 2;
                this.app.bringToFront(this.leftBar, this.sendButton);
                APP aPP = this.app;
                Button button = this.sendButton;
                paramInt1 = (int) (0.0F * APP.density);
                aPP.setBounds(button, this.width * 0 + paramInt6, paramInt1, paramInt2, paramInt2);
                this.giftButton.setVisibility(View.INVISIBLE);
                this.addButton.setVisibility(View.INVISIBLE);
                this.app.bringToFront(this.leftBar, this.settingsButton);
                this.settingsButton.setVisibility(View.VISIBLE);
                this.app.setBounds(this.settingsButton, this.width * 1 + paramInt6, (int) (0.0F * APP.density), paramInt2, paramInt2);
                this.app.bringToFront(this.leftBar, this.memberButton);
                this.memberButton.setVisibility(View.VISIBLE);
                this.app.setBounds(this.memberButton, this.width * 2 + paramInt6, (int) (0.0F * APP.density), paramInt2, paramInt2);
                this.app.bringToFront(this.leftBar, this.moreButton);
                this.moreButton.setVisibility(View.VISIBLE);
                this.app.setBounds(this.moreButton, this.width * 3 + paramInt6, (int) (0.0F * APP.density), paramInt2, paramInt2);
            } else {
                // Six slots. Width 1080 at density 3 gives 180 px per slot and an offset of (180 -
                // 120) / 2 = 30, so x 30, 210, 390, 570, 750 and 930.
                this.width /= 6;
                paramInt6 = (this.width - paramInt2) / 2;
                this.app.bringToFront(this.leftBar, this.sendButton);
                APP aPP = this.app;
                Button button = this.sendButton;
                paramInt1 = (int) (0.0F * APP.density);
                aPP.setBounds(button, this.width * 0 + paramInt6, paramInt1, paramInt2, paramInt2);
                this.giftButton.setVisibility(View.VISIBLE);
                this.app.bringToFront(this.leftBar, this.giftButton);
                this.app.setBounds(this.giftButton, this.width * 1 + paramInt6, (int) (0.0F * APP.density), paramInt2, paramInt2);
                this.addButton.setVisibility(View.VISIBLE);
                this.app.bringToFront(this.leftBar, this.addButton);
                this.app.setBounds(this.addButton, this.width * 2 + paramInt6, (int) (0.0F * APP.density), paramInt2, paramInt2);
                this.app.bringToFront(this.leftBar, this.settingsButton);
                this.settingsButton.setVisibility(View.VISIBLE);
                this.app.setBounds(this.settingsButton, this.width * 3 + paramInt6, (int) (0.0F * APP.density), paramInt2, paramInt2);
                this.app.bringToFront(this.leftBar, this.memberButton);
                this.memberButton.setVisibility(View.VISIBLE);
                this.app.setBounds(this.memberButton, this.width * 4 + paramInt6, (int) (0.0F * APP.density), paramInt2, paramInt2);
                this.app.bringToFront(this.leftBar, this.moreButton);
                this.moreButton.setVisibility(View.VISIBLE);
                this.app.setBounds(this.moreButton, this.width * 5 + paramInt6, (int) (0.0F * APP.density), paramInt2, paramInt2);
            }
            // rightBar's buttons reuse leftBar's slot width and offset and fill its first four
            // slots from the left. They are set VISIBLE in both timeout cases, but they are seen
            // only when rightBar is visible.
            this.app.bringToFront(this.rightBar, this.shareButton);
            this.shareButton.setVisibility(View.VISIBLE);
            this.app.setBounds(this.shareButton, this.width * 0 + paramInt6, (int) (0.0F * APP.density), paramInt2, paramInt2);
            this.app.bringToFront(this.rightBar, this.volumeButton);
            this.volumeButton.setVisibility(View.VISIBLE);
            this.app.setBounds(this.volumeButton, this.width * 1 + paramInt6, (int) (0.0F * APP.density), paramInt2, paramInt2);
            this.app.bringToFront(this.rightBar, this.textSizeButton);
            this.textSizeButton.setVisibility(View.VISIBLE);
            this.app.setBounds(this.textSizeButton, this.width * 2 + paramInt6, (int) (0.0F * APP.density), paramInt2, paramInt2);
            this.app.bringToFront(this.rightBar, this.textBgButton);
            this.textBgButton.setVisibility(View.VISIBLE);
            this.app.setBounds(this.textBgButton, paramInt6 + this.width * 3, (int) (0.0F * APP.density), paramInt2, paramInt2);
        }
    }

    /**
     * Camera counterpart of stopMicLoading: the flag is cleared before updateCamButton, so
     * playButton can be shown again.
     */
    public static void stopCamLoading(PlayToolBar toolBar) {
        toolBar.camLoading = false;
        toolBar.camProgress.setVisibility(View.INVISIBLE);
        toolBar.updateCamButton();
    }

    public View.OnClickListener volumeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View param1View) {
            PlayToolBar.this.app.roomLayout.stopRoom(PlayToolBar.this.chatNumber);
        }
    };

    public BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context param1Context, Intent param1Intent) {
            // A broadcast that carries CHATNU for another room is ignored. One with no CHATNU key
            // is handled by this bar whatever its room.
            Bundle bundle = param1Intent.getExtras();
            if (bundle.containsKey("CHATNU") && bundle.getInt("CHATNU") != PlayToolBar.this.chatNumber)
                return;
            DebugLog.logData("private BroadcastReceiver CHANGE_CAM_STAT_ACTION = new BroadcastReceiver() {:DATA:", bundle);
            PlayToolBar.this.logCamState();
            // Any status change ends both waits at once, whichever button started one.
            PlayToolBar.stopCamLoading(PlayToolBar.this);
            PlayToolBar.stopMicLoading(PlayToolBar.this);
            // cameraButton is shown only while publishing (audioUrl "1" or "9") with the camera on
            // (chatMode 1). updateCamButton and updateSwitchIcon apply the same test.
            int visibility = View.INVISIBLE;
            if ((ChatData.config.audioUrl.equalsIgnoreCase("1") || ChatData.config.audioUrl.equalsIgnoreCase("9"))
                    && ChatData.config.chatMode == 1) {
                visibility = View.VISIBLE;
            }
            PlayToolBar.this.cameraButton.setVisibility(visibility);
        }
    };

    /**
     * Decides whether this user may post. It returns true for any role but LU, and for LU users
     * whose chatHelper.sayMode is not 0. Otherwise it returns false when uviewCount is neither 2
     * nor 3, or when lastStat is 2020 or 2030. Each of these blocks posts a dialog to the UI
     * thread, unless the activity is destroyed.
     */
    public boolean checkPayRequirement() {
        DebugLog.startLog("private boolean IS_PAY(){:ROOM.RTMPSERVER.FCS_STAT:").append(this.room.chatHelper.lastStat).toString();
        if (ChatData.config.role.equalsIgnoreCase("LU")) {
            ChatConnection chatHelper = this.room.chatHelper;
            if (chatHelper.sayMode == 0) {
                int viewCount = chatHelper.uviewCount;
                if (viewCount != 2 && viewCount != 3) {
                    DebugLog.startLog(":::CCCCCCCCCCCCCC::ROOM.RTMPSERVER.PAY1::").append(this.room.chatHelper.pay1).toString();
                    int pay = this.room.chatHelper.pay1;
                    Activity activity;
                    Runnable runnable;
                    // pay1 picks the dialog. A value of 2 or 5 offers only startSingleSession.
                    // Inside the other branch, pay1 4 offers only startGroupSession and any other
                    // value offers both.
                    if (pay != 2 && pay != 5) {
                        // A destroyed activity cannot host a dialog window, so the check fails
                        // without showing anything.
                        if (this.app.activity.isDestroyed()) {
                            return false;
                        }
                        activity = this.app.activity;
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder;
                                DialogInterface.OnClickListener listener;
                                // pay1 is read again when the runnable runs on the UI thread, so
                                // this test sees the value current at that moment.
                                if (PlayToolBar.this.room.chatHelper.pay1 == 4) {
                                    builder = new AlertDialog.Builder(PlayToolBar.this.app.activity).setTitle("系統提醒")
                                            .setMessage("必需啟動一對多才可發言")
                                            .setPositiveButton("啟動一對多", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialoginterface, int i) {
                                                    PlayToolBar.this.room.playView.pairControl.startGroupSession();
                                                }
                                            });
                                    listener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialoginterface, int i) {
                                        }
                                    };
                                } else {
                                    builder = new AlertDialog.Builder(PlayToolBar.this.app.activity).setTitle("系統提醒")
                                            .setMessage("必需啟動一對一或一對多才可發言")
                                            .setPositiveButton("啟動一對多", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialoginterface, int i) {
                                                    PlayToolBar.this.room.playView.pairControl.startGroupSession();
                                                }
                                            }).setNegativeButton("啟動一對一", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialoginterface, int i) {
                                                    PlayToolBar.this.room.playView.pairControl.startSingleSession();
                                                }
                                            });
                                    listener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialoginterface, int i) {
                                        }
                                    };
                                }
                                // The neutral button's listener is empty; pressing it only
                                // dismisses the dialog.
                                builder.setNeutralButton("取消", listener).show();
                            }
                        };
                    } else {
                        if (this.app.activity.isDestroyed()) {
                            return false;
                        }
                        activity = this.app.activity;
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(PlayToolBar.this.app.activity).setTitle("系統提醒").setMessage("必需啟動一對一才可發言").setNegativeButton("啟動一對一", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialoginterface, int i) {
                                        PlayToolBar.this.room.playView.pairControl.startSingleSession();
                                    }
                                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialoginterface, int i) {
                                    }
                                }).show();
                            }
                        };
                    }
                    // runOnUiThread lets this check run from any thread. On the UI thread the
                    // runnable runs at once. Either way the caller gets false straight away.
                    activity.runOnUiThread(runnable);
                    return false;
                }
                // Reached with uviewCount 2 or 3. lastStat 2020 or 2030 still blocks posting, with
                // a dialog that has only a dismiss button.
                if (this.room.chatHelper.lastStat.equalsIgnoreCase("2020") || this.room.chatHelper.lastStat.equalsIgnoreCase("2030")) {
                    if (!this.app.activity.isDestroyed()) {
                        this.app.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(PlayToolBar.this.app.activity).setTitle("系統提醒").setMessage("必需等主播同意才可發言").setNeutralButton("確定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialoginterface, int i) {
                                    }
                                }).show();
                            }
                        });
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Gate before publishing. It returns true for any role but LU, and for LU when uviewCount is
     * 3. Any other LU state shows a dialog offering startSingleSession and returns false, whatever
     * pay1 holds. Unlike checkPayRequirement, it builds and shows the dialog directly, so it must
     * run on the UI thread, as it does from the touch listeners.
     */
    public boolean isGuestCallRequirementMet() {
        if (!ChatData.config.role.equalsIgnoreCase("LU")) {
            return true;
        }
        if (this.room.chatHelper.uviewCount == 3) {
            return true;
        }
        if ((this.room.chatHelper.pay1 != 2) && (this.room.chatHelper.pay1 != 5)) {
            new AlertDialog.Builder(this.app.activity).setTitle("系統提醒").setMessage("必需啟動一對一才可上訊").setNegativeButton("啟動一對一", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialoginterface, int i) {
                    PlayToolBar.this.room.playView.pairControl.startSingleSession();
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialoginterface, int i) {
                }
            }).show();

            return false;
        }

        new AlertDialog.Builder(this.app.activity).setTitle("系統提醒").setMessage("必需啟動一對一才可上訊").setNegativeButton("啟動一對一", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                PlayToolBar.this.room.playView.pairControl.startSingleSession();
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
            }
        }).show();

        return false;
    }

    /**
     * Sets playButton's icon from the publishing state, then the visibility of play, mic and
     * camera. All three are hidden when pay1 is 4. Otherwise play and mic are shown unless their
     * spinner is active, and camera is shown only with the camera on.
     */
    public final void updateCamButton() {
        int drawableId = R.drawable.v_play_off;
        if ((ChatData.config.audioUrl.equalsIgnoreCase("1") || ChatData.config.audioUrl.equalsIgnoreCase("9"))
                && ChatData.config.chatMode == 1) {
            drawableId = R.drawable.v_play_on;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        // setCompoundDrawables draws with the drawable's own bounds, so a 24dp square is set
        // before the call; without bounds the icon would have no size.
        drawable.setBounds(0, 0, (int) (APP.density * 24.0F), (int) (APP.density * 24.0F));
        this.playButton.setCompoundDrawables(drawable, null, null, null);
        if (!this.camLoading) {
            if (this.room.chatHelper.pay1 == 4) {
                this.playButton.setVisibility(View.INVISIBLE);
            } else {
                this.playButton.setVisibility(View.VISIBLE);
            }
        }
        // The pay1 4 test here overrides the loading flags and also hides micButton, so this
        // method settles mic visibility as well as play visibility.
        if (this.room.chatHelper.pay1 == 4) {
            this.playButton.setVisibility(View.INVISIBLE);
            this.micButton.setVisibility(View.INVISIBLE);
        } else {
            if (!this.camLoading)
                this.playButton.setVisibility(View.VISIBLE);
            if (!this.micLoading)
                this.micButton.setVisibility(View.VISIBLE);
            if ((ChatData.config.audioUrl.equalsIgnoreCase("1") || ChatData.config.audioUrl.equalsIgnoreCase("9"))
                    && ChatData.config.chatMode == 1) {
                this.cameraButton.setVisibility(View.VISIBLE);
                return;
            }
        }
        this.cameraButton.setVisibility(View.INVISIBLE);
    }

    /**
     * layoutType 1 shows the off icon; any other value shows the on icon. TextBgListener flips the
     * value between 0 and 1.
     */
    public void updateTextBgIcon() {
        Drawable drawable;
        if (ChatData.config.layoutType != 1)
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.v_text_bg_on);
        else
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.v_text_bg_off);
        drawable.setBounds(0, 0, (int) (APP.density * 24.0F), (int) (APP.density * 24.0F));
        this.textBgButton.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * fontSize 17, the top of FontSizeListener's 13, 15, 17 cycle, shows the decrease icon. Any
     * other size shows increase.
     */
    public void updateTextSizeIcon() {
        Drawable drawable;
        if (ChatData.config.fontSize == 17)
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.v_text_size_decrease);
        else
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.v_text_size_increase);
        drawable.setBounds(0, 0, (int) (APP.density * 24.0F), (int) (APP.density * 24.0F));
        this.textSizeButton.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * micButton's icon is "on" only while publishing (audioUrl "1" or "9") with priceLevel 1, the
     * value MicListener toggles. Visibility: hidden when pay1 is 4, otherwise shown unless
     * micLoading is set.
     */
    public final void updateMicButton() {
        int drawableId = R.drawable.v_mic_off;
        if ((ChatData.config.audioUrl.equalsIgnoreCase("1") || ChatData.config.audioUrl.equalsIgnoreCase("9"))
                && ChatData.config.priceLevel == 1) {
            drawableId = R.drawable.v_mic_on;
        }
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        drawable.setBounds(0, 0, (int) (APP.density * 24.0F), (int) (APP.density * 24.0F));
        this.micButton.setCompoundDrawables(drawable, null, null, null);
        if (this.room.chatHelper.pay1 == 4) {
            this.micButton.setVisibility(View.INVISIBLE);
        } else if (!this.micLoading) {
            this.micButton.setVisibility(View.VISIBLE);
        }
        if (!this.micLoading) {
            if (this.room.chatHelper.pay1 == 4) {
                this.micButton.setVisibility(View.INVISIBLE);
            } else {
                this.micButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Restyles volumeButton with the same styleIconButton call and row the constructor used,
     * instead of setting a compound drawable as the other update methods do.
     */
    public void updateVolumeIcon() {
        APP aPP3 = this.app;
        AbsoluteLayout_V1 absolutelayout_v16 = this.rightBar;
        Button button3 = this.volumeButton;
        int i;
        // The icon follows the sound state of the room's players (layoutMode), 0 meaning muted.
        if (this.room.playView.container.rootLayer.layoutMode == 0) {
            i = R.drawable.v_volume_off;
        } else {
            i = R.drawable.v_volume_on;
        }
        aPP3.styleIconButton(absolutelayout_v16, button3, i);
    }

    /**
     * Changes nothing on the bar; it only passes audioUrl to the builder from DebugLog.startLog.
     */
    public void logCamState() {
        StringBuilder stringbuilder = DebugLog.startLog("- (void)SET_STAR {:APP._Model.APP.PUBLISH_CAM_STAT:");
        stringbuilder.append(ChatData.config.audioUrl).toString();
    }

    /**
     * Sets the v_front_camera_b icon whatever stage holds. Visibility follows the camera-on test
     * used by chatReceiver, and pay1 4 hides the button.
     */
    public void updateSwitchIcon() {
        DebugLog.startLog("(void)SET_SWITCH {Model.APP.PUBLISH_SWITCH_STAT:").append(ChatData.config.stage).toString();
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.v_front_camera_b);
        drawable.setBounds(0, 0, (int) (APP.density * 24.0F), (int) (APP.density * 24.0F));
        this.cameraButton.setCompoundDrawables(drawable, null, null, null);
        if (this.room.chatHelper.pay1 == 4
                || !ChatData.config.audioUrl.equalsIgnoreCase("1") && !ChatData.config.audioUrl.equalsIgnoreCase("9")
                || ChatData.config.chatMode != 1) {
            this.cameraButton.setVisibility(View.INVISIBLE);
        } else {
            this.cameraButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the app-wide ChatSettingsPanel for this room. It creates the panel once, points it at
     * this chatNumber and its slot, syncs its two checks, moves it into the active slot's playView
     * and slides it in. Returns false, so the touch still reaches the button.
     */
    public class SettingsPanelListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                if (PlayToolBar.this.app.chatSettingsPanel == null)
                    PlayToolBar.this.app.chatSettingsPanel = new ChatSettingsPanel(PlayToolBar.this.getContext());
                ChatSettingsPanel settingsPanel = PlayToolBar.this.app.chatSettingsPanel;
                settingsPanel.chatNumber = PlayToolBar.this.chatNumber;
                // playHost is looked up through the panel's own app.roomLayout with the chatNumber
                // set just before.
                settingsPanel.playHost = settingsPanel.app.roomLayout.getSlot(settingsPanel.chatNumber);
                settingsPanel = PlayToolBar.this.app.chatSettingsPanel;
                settingsPanel.syncForeverCheck();
                settingsPanel.syncOnceCheck();
                // The panel goes into the active slot, which need not be this bar's slot. With no
                // active slot, the panel is configured but not shown.
                ChatOverlayView chatoverlayview = settingsPanel.app.roomLayout.getActiveSlot();
                if (chatoverlayview != null) {
                    // A view may have only one parent, and addView throws if the child already has
                    // one, so the panel is detached from an earlier room first.
                    if (settingsPanel.getParent() != null && settingsPanel.getParent() instanceof ViewGroup) {
                        ((ViewGroup) settingsPanel.getParent()).removeView(settingsPanel);
                    }
                    chatoverlayview.playView.addView(settingsPanel);
                    settingsPanel.panelState = 1;
                    settingsPanel.updateLayout();
                    settingsPanel.bringToFront();
                    settingsPanel.setVisibility(View.VISIBLE);
                    // Slide the panel content up into place
                    Animation animation = new TranslateAnimation(0.0F, 0.0F, settingsPanel.panelHeight, 0.0F);
                    // Slides the content 300 ms from panelHeight down to its resting position.
                    animation.setAnimationListener(new PanelAnimationListener(settingsPanel));
                    animation.setDuration(300L);
                    settingsPanel.panelLayout.startAnimation(animation);
                }
            }
            return false;
        }

        public SettingsPanelListener() {
        }
    }

    /**
     * Flips stage between 0 and 1, with any value other than 1 becoming 1, and asks an existing
     * publishView to apply it. Without a publishView, only the stored value and the icon change.
     */
    public class SwitchCamListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                if (ChatData.config.stage == 1) {
                    ChatData.config.stage = 0;
                } else {
                    ChatData.config.stage = 1;
                }
                if (PlayToolBar.this.app.publishView != null)
                    PlayToolBar.this.app.publishView.applyCameraFacing();
                PlayToolBar.this.updateSwitchIcon();
            }
            return false;
        }

        public SwitchCamListener() {
        }
    }

    /**
     * Toggles microphone publishing for this room. The checks run in order: logged in, overlay not
     * open, both permissions granted, at most one open room, no publishing in another room, guest
     * call rule met, Zego room connected. When not yet publishing, it starts a publish view with
     * the camera off and the mic on and announces STAT 9. When already publishing, it flips
     * priceLevel, and if the camera is off too, it ends publishing and announces STAT 0.
     */
    public class MicListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                DebugLog.startLog("private class MIC_ACTION\tPUBLISH_CAM_STAT:").append(ChatData.config.audioUrl).append("\tPUBLISH_CAMERA_STAT:").append(ChatData.config.chatMode).append("\tPUBLISH_MICROPHONE_STAT:").append(ChatData.config.priceLevel).toString();
                if (PlayToolBar.this.app.activity.checkLoggedIn()) {
                    // An open overlay (state "1") is closed by this tap instead, and returning
                    // true consumes the event.
                    if ((PlayToolBar.this.app.resizableOverlay != null) && (PlayToolBar.this.app.resizableOverlay.state.equalsIgnoreCase("1"))) {
                        PlayToolBar.this.app.resizableOverlay.hide();
                        return true;
                    }
                    // Camera and microphone are requested together with request code 5. The tap
                    // ends there, so the user taps again once permission is granted.
                    if (PlayToolBar.this.app.getCameraPerm() != 1 || PlayToolBar.this.app.getMicPerm() != 1) {
                        ActivityCompat.requestPermissions(PlayToolBar.this.app.activity,
                                new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 5);
                        return false;
                    }
                    if (PlayToolBar.this.app.roomLayout.countOpenRooms() > 1) {
                        PlayToolBar.this.app.showToast("避免迴音主請關閉其他主播包廂才能連麥", 0);
                    } else {
                        // With no publishView, audioUrl is forced to "0" so the next test
                        // short-circuits before it reads publishView.chatNumber.
                        if (PlayToolBar.this.app.publishView == null) {
                            ChatData.config.audioUrl = "0";
                        }
                        if ((ChatData.config.audioUrl.equalsIgnoreCase("1") || ChatData.config.audioUrl.equalsIgnoreCase("9"))
                                && PlayToolBar.this.app.publishView.chatNumber != PlayToolBar.this.chatNumber) {
                            PlayToolBar.this.app.showToast("請先關閉其他直播間開播", 0);
                        } else if (PlayToolBar.this.isGuestCallRequirementMet()) {
                            // When the Zego room is not CONNECTED, one of two network-error toasts
                            // is shown, chosen by config.mode.
                            if (PlayToolBar.this.app.roomState != ZegoRoomState.CONNECTED) {
                                PlayToolBar.this.app.showToast(ChatData.config.mode != 1
                                        ? "網路連線異常，請檢查您的網路是否穩定後再試一次。"
                                        : "网路连接异常，请检查您的网路是否稳定后再试一次。", 0);
                                PlayToolBar.stopCamLoading(PlayToolBar.this);
                                return false;
                            }
                            // Not publishing yet, because audioUrl is neither "1" nor "9".
                            if (!ChatData.config.audioUrl.equalsIgnoreCase("1") && !ChatData.config.audioUrl.equalsIgnoreCase("9")) {
                                PlayToolBar.this.micLoading = true;
                                PlayToolBar.this.micButton.setVisibility(View.INVISIBLE);
                                PlayToolBar.this.micProgress.setVisibility(View.VISIBLE);
                                // The spinner replaces micButton, and ReconnectRunnable is posted
                                // to run after 10000 ms alongside the broadcast that normally ends
                                // the wait.
                                new Handler().postDelayed(new ReconnectRunnable(PlayToolBar.this), 10000L);
                                // chatMode 0 with priceLevel 1 means camera off and microphone on.
                                // updateCamButton and updateMicButton read these two fields.
                                ChatData.config.chatMode = 0;
                                ChatData.config.priceLevel = 1;
                                if (PlayToolBar.this.app.publishView == null) {
                                    // A new publish view is bound to this room before it starts
                                    // publishing and is added to the room's root layer.
                                    PlayToolBar.this.app.publishView = new PublishView(PlayToolBar.this.app.activity);
                                    PlayToolBar.this.app.publishView.setLayoutParams(
                                            new AbsoluteLayout_V1.AbsoluteLayoutParams(-1, -1, 0, 0));
                                    PlayToolBar.this.app.publishView.bindRoom(PlayToolBar.this.chatNumber);
                                    PlayToolBar.this.app.publishView.startPublishing();
                                    PlayToolBar.this.room.playView.container.rootLayer.addView(PlayToolBar.this.app.publishView);
                                } else if (PlayToolBar.this.app.publishView.publishing) {
                                    PlayToolBar.this.app.publishView.stopPublishingStream();
                                    return false;
                                }
                                if (PlayToolBar.this.app.publishView != null) {
                                    PlayToolBar.this.app.publishView.updateMicrophone();
                                    PlayToolBar.this.app.publishView.setCameraWatermark();
                                }
                                // audioUrl "1" marks this client as publishing before the status
                                // message goes out.
                                ChatData.config.audioUrl = "1";
                                // Status message: STAT and CAM_STAT 9 announce publishing, and CAM
                                // 0 with MIC 1 describe the media. MX is 4 only when note is APP4;
                                // otherwise it is 3.
                                HashMap localHashMap = DebugLog.newParams("P", "CHANGE_CAM_STAT_V1");
                                localHashMap.put("AID", PlayToolBar.this.room.chatHelper.accountId);
                                localHashMap.put("UID", ChatData.userInfo.uid);
                                localHashMap.put("ROOM", "0");
                                localHashMap.put("STAT", "9");
                                localHashMap.put("CAM", "0");
                                localHashMap.put("MIC", "1");
                                localHashMap.put("CAM_STAT", "9");
                                localHashMap.put("MIC_STAT", "1");
                                if (ChatData.config.note.equalsIgnoreCase("APP3")) {
                                    localHashMap.put("MX", "3");
                                } else if (ChatData.config.note.equalsIgnoreCase("APP4")) {
                                    localHashMap.put("MX", "4");
                                } else {
                                    localHashMap.put("MX", "3");
                                }
                                PlayToolBar.this.room.chatHelper.send(localHashMap);
                            } else {
                                // Already publishing: the view is hidden unless cacheTtl is 1, and
                                // hidden anyway when micStat is not 250. The visibility set after
                                // this branch decides the final state.
                                if (PlayToolBar.this.app.publishView != null && ChatData.config.cacheTtl != 1) {
                                    PlayToolBar.this.app.publishView.setVisibility(View.INVISIBLE);
                                }
                                if (PlayToolBar.this.room.chatHelper.micStat != 250)
                                    PlayToolBar.this.app.publishView.setVisibility(View.INVISIBLE);
                                // priceLevel flips between 1 and 0, with any value other than 1
                                // becoming 1, and is then applied through updateMicrophone.
                                if (ChatData.config.priceLevel == 1) {
                                    ChatData.config.priceLevel = 0;
                                } else {
                                    ChatData.config.priceLevel = 1;
                                }
                                if (PlayToolBar.this.app.publishView != null)
                                    PlayToolBar.this.app.publishView.updateMicrophone();
                                // With the camera already off (chatMode 0) and the mic now off,
                                // publishing ends: audioUrl returns to "0" and STAT 0 is
                                // announced.
                                if (ChatData.config.chatMode == 0 && ChatData.config.priceLevel == 0) {
                                    ChatData.config.audioUrl = "0";
                                    HashMap localHashMap = DebugLog.newParams("P", "CHANGE_CAM_STAT_V1");
                                    localHashMap.put("AID", PlayToolBar.this.room.chatHelper.accountId);
                                    localHashMap.put("UID", ChatData.userInfo.uid);
                                    localHashMap.put("ROOM", "0");
                                    localHashMap.put("STAT", "0");
                                    localHashMap.put("CAM", "0");
                                    localHashMap.put("MIC", "1");
                                    localHashMap.put("CAM_STAT", "0");
                                    localHashMap.put("MIC_STAT", "1");
                                    if (ChatData.config.note.equalsIgnoreCase("APP3")) {
                                        localHashMap.put("MX", "3");
                                    } else if (ChatData.config.note.equalsIgnoreCase("APP4")) {
                                        localHashMap.put("MX", "4");
                                    } else {
                                        localHashMap.put("MX", "3");
                                    }
                                    PlayToolBar.this.room.chatHelper.send(localHashMap);
                                }
                            }
                            // Final visibility: the publish view is shown only while audioUrl is
                            // "1" or "9".
                            if (!ChatData.config.audioUrl.equalsIgnoreCase("1") && !ChatData.config.audioUrl.equalsIgnoreCase("9")) {
                                PlayToolBar.this.app.publishView.setVisibility(View.INVISIBLE);
                            } else {
                                PlayToolBar.this.app.publishView.setVisibility(View.VISIBLE);
                            }
                            PlayToolBar.this.logCamState();
                            PlayToolBar.this.updateCamButton();
                            PlayToolBar.this.updateMicButton();
                            return false;
                        }
                    }
                }
                // Reached when a check fails without returning early: not logged in, several rooms
                // open, another room publishing, or the guest rule unmet. Any microphone spinner
                // is cleared.
                PlayToolBar.stopMicLoading(PlayToolBar.this);
            }
            return false;
        }

        public MicListener() {
        }
    }

    /**
     * Same gates as MicListener, but for the camera, with the permission check coming first. When
     * not publishing, it starts a publish view with camera and mic on (chatMode 1, priceLevel 1)
     * and announces STAT 9 with CAM 1. When publishing, it turns the whole stream off (audioUrl
     * "0", STAT 0), not only the camera.
     */
    public class CamListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                DebugLog.startLog("private class CAM_ACTION\tPUBLISH_CAM_STAT:").append(ChatData.config.audioUrl).append("\tPUBLISH_CAMERA_STAT:").append(ChatData.config.chatMode).append("\tPUBLISH_MICROPHONE_STAT:").append(ChatData.config.priceLevel).toString();
                if (PlayToolBar.this.app.activity.checkLoggedIn()) {
                    if ((PlayToolBar.this.app.resizableOverlay != null) && (PlayToolBar.this.app.resizableOverlay.state.equalsIgnoreCase("1"))) {
                        PlayToolBar.this.app.resizableOverlay.hide();
                        return true;
                    }
                    if ((PlayToolBar.this.app.getCameraPerm() == 1) && (PlayToolBar.this.app.getMicPerm() == 1)) {
                        if (PlayToolBar.this.app.roomLayout.countOpenRooms() > 1) {
                            PlayToolBar.this.app.showToast("避免迴音主請關閉其他主播包廂才能連麥", 0);
                        } else {
                            if (PlayToolBar.this.app.publishView == null) {
                                ChatData.config.audioUrl = "0";
                            }
                            if ((ChatData.config.audioUrl.equalsIgnoreCase("1") || ChatData.config.audioUrl.equalsIgnoreCase("9"))
                                    && PlayToolBar.this.app.publishView.chatNumber != PlayToolBar.this.chatNumber) {
                                PlayToolBar.this.app.showToast("請先關閉其他直播間開播", 0);
                            } else if (PlayToolBar.this.isGuestCallRequirementMet()) {
                                // Only a CONNECTED Zego room proceeds. Otherwise the network toast
                                // is shown and the spinner is cleared after the checks.
                                if (PlayToolBar.this.app.roomState == ZegoRoomState.CONNECTED) {
                                    HashMap localHashMap;
                                    if (!ChatData.config.audioUrl.equalsIgnoreCase("1") && !ChatData.config.audioUrl.equalsIgnoreCase("9")) {
                                        PlayToolBar.this.camLoading = true;
                                        PlayToolBar.this.playButton.setVisibility(View.INVISIBLE);
                                        PlayToolBar.this.camProgress.setVisibility(View.VISIBLE);
                                        // LoadRunnable is posted to run after 10000 ms while the
                                        // spinner covers playButton.
                                        new Handler().postDelayed(new LoadRunnable(PlayToolBar.this), 10000L);
                                        if (PlayToolBar.this.app.publishView == null) {
                                            PlayToolBar.this.app.publishView = new PublishView(PlayToolBar.this.app.activity);
                                            PlayToolBar.this.app.publishView.setLayoutParams(
                                                    new AbsoluteLayout_V1.AbsoluteLayoutParams(-1, -1, 0, 0));
                                            PlayToolBar.this.app.publishView.bindRoom(PlayToolBar.this.chatNumber);
                                            PlayToolBar.this.app.publishView.startPublishing();
                                            PlayToolBar.this.room.playView.container.rootLayer.addView(PlayToolBar.this.app.publishView);
                                        } else if (PlayToolBar.this.app.publishView.publishing) {
                                            PlayToolBar.this.app.publishView.stopPublishingStream();
                                            return false;
                                        }
                                        // chatMode 1 turns the camera on and priceLevel 1 the
                                        // microphone; both are set after the publish view exists.
                                        ChatData.config.chatMode = 1;
                                        ChatData.config.priceLevel = 1;
                                        if (PlayToolBar.this.app.publishView != null) {
                                            PlayToolBar.this.app.publishView.updateMicrophone();
                                            PlayToolBar.this.app.publishView.setCameraWatermark();
                                        }
                                        DebugLog.startLog(":_APP._Model.APP.PUBLISH_CAM_STAT:").append(ChatData.config.audioUrl).toString();
                                        ChatData.config.audioUrl = "1";
                                        DebugLog.startLog(":_APP._Model.APP.PUBLISH_CAM_STAT:").append(ChatData.config.audioUrl).toString();
                                        localHashMap = new HashMap();
                                        localHashMap.put("P", "CHANGE_CAM_STAT_V1");
                                        localHashMap.put("AID", PlayToolBar.this.room.chatHelper.accountId);
                                        localHashMap.put("UID", ChatData.userInfo.uid);
                                        localHashMap.put("ROOM", "0");
                                        localHashMap.put("STAT", "9");
                                        localHashMap.put("CAM", "1");
                                        localHashMap.put("MIC", "1");
                                        localHashMap.put("CAM_STAT", "9");
                                        localHashMap.put("MIC_STAT", "1");
                                        if (ChatData.config.note.equalsIgnoreCase("APP3")) {
                                            localHashMap.put("MX", "3");
                                        } else if (ChatData.config.note.equalsIgnoreCase("APP4")) {
                                            localHashMap.put("MX", "4");
                                        } else {
                                            localHashMap.put("MX", "3");
                                        }
                                    } else {
                                        // Stopping: the view is hidden and audioUrl is reset to
                                        // "0", while chatMode and priceLevel keep their values.
                                        if (PlayToolBar.this.app.publishView != null && ChatData.config.cacheTtl != 1) {
                                            PlayToolBar.this.app.publishView.setVisibility(View.INVISIBLE);
                                        }
                                        if (PlayToolBar.this.room.chatHelper.micStat != 250)
                                            PlayToolBar.this.app.publishView.setVisibility(View.INVISIBLE);
                                        ChatData.config.audioUrl = "0";
                                        localHashMap = DebugLog.newParams("P", "CHANGE_CAM_STAT_V1");
                                        localHashMap.put("AID", PlayToolBar.this.room.chatHelper.accountId);
                                        localHashMap.put("UID", ChatData.userInfo.uid);
                                        localHashMap.put("ROOM", "0");
                                        localHashMap.put("STAT", "0");
                                        localHashMap.put("CAM", "1");
                                        localHashMap.put("MIC", "1");
                                        localHashMap.put("CAM_STAT", "0");
                                        localHashMap.put("MIC_STAT", "1");
                                        if (ChatData.config.note.equalsIgnoreCase("APP3")) {
                                            localHashMap.put("MX", "3");
                                        } else if (ChatData.config.note.equalsIgnoreCase("APP4")) {
                                            localHashMap.put("MX", "4");
                                        } else {
                                            localHashMap.put("MX", "3");
                                        }
                                    }
                                    // One send covers both the start message and the stop message.
                                    PlayToolBar.this.room.chatHelper.send(localHashMap);
                                    if (!ChatData.config.audioUrl.equalsIgnoreCase("1") && !ChatData.config.audioUrl.equalsIgnoreCase("9")) {
                                        PlayToolBar.this.app.publishView.setVisibility(View.INVISIBLE);
                                    } else {
                                        PlayToolBar.this.app.publishView.setVisibility(View.VISIBLE);
                                    }
                                    PlayToolBar.this.logCamState();
                                    PlayToolBar.this.updateCamButton();
                                    PlayToolBar.this.updateMicButton();
                                    return false;
                                }
                                PlayToolBar.this.app.showToast(ChatData.config.mode != 1
                                        ? "網路連線異常，請檢查您的網路是否穩定後再試一次。"
                                        : "网路连接异常，请检查您的网路是否稳定后再试一次。", 0);
                            }
                        }
                    } else {
                        ActivityCompat.requestPermissions(PlayToolBar.this.app.activity,
                                new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, 5);
                    }
                }
                // Reached after a failed check, a permission request or the network toast, and
                // clears the camera spinner.
                PlayToolBar.stopCamLoading(PlayToolBar.this);
            }
            return false;
        }

        public CamListener() {
        }
    }

    /**
     * Opens the shared PublishPanel. Without a uid, the login screen is shown instead. When
     * micStat is not 250, the tap is refused if several rooms are open, and a toast warns when
     * config.connected is false, but the panel still opens. The other-room toast does not stop it
     * either.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class MicPanelListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP)
                if (ChatData.userInfo.uid.equalsIgnoreCase("")) {
                    PlayToolBar.this.app.loginManager.showLogin();
                } else {
                    if (PlayToolBar.this.room.chatHelper.micStat != 250) {
                        DebugLog.startLog(":_APP._U_PLAY_RESIZE.ROOM_SIZE():").append(PlayToolBar.this.app.roomLayout.countOpenRooms()).toString();
                        if (PlayToolBar.this.app.roomLayout.countOpenRooms() > 1) {
                            PlayToolBar.this.app.showToast("避免迴音主請關閉其他主播包廂才能連麥", 0);
                            return false;
                        }
                        if (!ChatData.config.connected) {
                            PlayToolBar.this.app.showToast("麥克風關閉~避免迴音使用耳機才能開啟麥克風", 0);
                        }
                    }
                    if (PlayToolBar.this.app.publishView == null)
                        ChatData.config.audioUrl = "0";
                    if ((ChatData.config.audioUrl.equalsIgnoreCase("1")) || (ChatData.config.audioUrl.equalsIgnoreCase("9"))) {
                        if (PlayToolBar.this.app.publishView.chatNumber != PlayToolBar.this.chatNumber) {
                            PlayToolBar.this.app.showToast("請先關閉其他直播間開播", 0);
                        }
                    }
                    PlayToolBar mHost = PlayToolBar.this;
                    // The panel is created once per app, with zero bounds, inside this room's
                    // playView and bound to this chatNumber and its slot. Later taps from any room
                    // reuse it as it is and only call show.
                    if (mHost.app.publishPanel == null) {
                        mHost.app.publishPanel = new PublishPanel(mHost.getContext());
                        mHost.app.publishPanel.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(0, 0, 0, 0));
                        mHost.room.playView.addView(mHost.app.publishPanel);
                        mHost.app.publishPanel.roomIndex = mHost.chatNumber;
                        mHost.app.publishPanel.page = mHost.app.publishPanel.app.roomLayout.getSlot(mHost.app.publishPanel.roomIndex);
                    }
                    PlayToolBar.this.app.publishPanel.show();
                }
            return false;
        }

        public MicPanelListener() {
        }
    }

    /**
     * Flips the chat text background: a layoutType above 0 becomes 0, anything else becomes 1. It
     * then refreshes the icon and this room's text renderer and saves the value under
     * Model.APP.CHAT_S_ALPHA. The log line records fontSize, not layoutType.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class TextBgListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                StringBuilder stringbuilder = DebugLog.startLog("private class FONTSIZE_ACTION implements View.OnTouchListener { : ACTION_UP CHAT_S_FONTSIZE=");
                stringbuilder.append(ChatData.config.fontSize).toString();
                if (ChatData.config.layoutType > 0) {
                    ChatData.config.layoutType = 0;
                } else {
                    ChatData.config.layoutType = 1;
                }
                PlayToolBar.this.updateTextBgIcon();
                PlayToolBar.this.room.playView.textRenderer.refresh();
                PlayToolBar.this.app.saveInt("Model.APP.CHAT_S_ALPHA", ChatData.config.layoutType);
            }
            return false;
        }

        public TextBgListener() {
        }
    }

    /**
     * Steps the chat font size by 2 and wraps anything above 17 to 13, so 13 goes to 15, then 17,
     * then 13. A starting 16 goes 18 and then 13 at once. The icon and text refresh only if the
     * slot exists, but the new size is always saved.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class FontSizeListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                StringBuilder stringbuilder = DebugLog.startLog("private class FONTSIZE_ACTION implements View.OnTouchListener { : ACTION_UP CHAT_S_FONTSIZE1=");
                stringbuilder.append(ChatData.config.fontSize).toString();
                ChatData.config.fontSize = ChatData.config.fontSize + 2;
                stringbuilder = DebugLog.startLog("private class FONTSIZE_ACTION implements View.OnTouchListener { : ACTION_UP CHAT_S_FONTSIZE2=");
                stringbuilder.append(ChatData.config.fontSize).toString();
                if (ChatData.config.fontSize > 17) {
                    ChatData.config.fontSize = 13;
                }
                ChatOverlayView chatoverlayview = PlayToolBar.this.app.roomLayout.getSlot(PlayToolBar.this.chatNumber);
                if (chatoverlayview != null) {
                    PlayToolBar.this.updateTextSizeIcon();
                    chatoverlayview.playView.textRenderer.refresh();
                }
                PlayToolBar.this.app.saveInt("Model.APP.CHAT_S_FONTSIZE", ChatData.config.fontSize);
            }
            return false;
        }

        public FontSizeListener() {
        }
    }

    /**
     * Flips timeout between 0 and 1. resize reads it to choose one or two rows and whether side
     * paddings apply. roomLayout.resizeRoom is then called to lay this room out again.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class LayoutSwapListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                if (ChatData.config.timeout == 1) {
                    ChatData.config.timeout = 0;
                } else {
                    ChatData.config.timeout = 1;
                }
                PlayToolBar.this.app.roomLayout.resizeRoom(PlayToolBar.this.chatNumber);
            }
            return false;
        }

        public LayoutSwapListener() {
        }
    }

    /**
     * Opens panel 0 of this room's slot only when none of recording, visible or locked is set.
     * StickIconListener sets recording, which blocks this.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class UserActionListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                StringBuilder stringbuilder = DebugLog.startLog("private class USER_ACTION implements View.OnTouchListener { : _APP._Model.APP.PLAY_KEYBOARD_STAT :");
                stringbuilder.append(ChatData.config.locked).toString();
                if (!ChatData.config.recording) {
                    if (!ChatData.config.visible) {
                        if (!ChatData.config.locked)
                            PlayToolBar.this.app.roomLayout.getSlot(PlayToolBar.this.chatNumber).playView.panelOpener.openPanel(0);
                    }
                }
            }
            return false;
        }

        public UserActionListener() {
        }
    }

    /**
     * Opens panel 2 of this room's slot. The slot from getSlot is used without a null check, so it
     * must exist.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class EmojiListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                ChatOverlayView chatslot = PlayToolBar.this.app.roomLayout.getSlot(PlayToolBar.this.chatNumber);
                chatslot.playView.panelOpener.openPanel(2);
            }
            return false;
        }

        public EmojiListener() {
        }
    }

    /**
     * Broadcasts SHARE_ACTION through DebugLog.sendAction with this room number and its ids. The
     * slot's chatId fills both MID and AID.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class ShareListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                Bundle bundle = new Bundle();
                bundle.putInt("CHATNU", PlayToolBar.this.chatNumber);
                bundle.putString("STAT", "SHARE_ACTION");
                bundle.putString("ERR", "");
                bundle.putString("MID", PlayToolBar.this.app.roomLayout.getSlot(PlayToolBar.this.chatNumber).chatId);
                bundle.putString("AID", PlayToolBar.this.app.roomLayout.getSlot(PlayToolBar.this.chatNumber).chatId);
                bundle.putString("UID", ChatData.filterConfig.UID);
                bundle.putString("FID", ChatData.config.fid);
                Intent intent = new Intent("SHARE_ACTION");
                intent.putExtras(bundle);
                DebugLog.sendAction(PlayToolBar.this.app, intent);
            }
            return false;
        }

        public ShareListener() {
        }
    }

    /**
     * Ignores the event and returns false, so the view's normal touch handling still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class NoopListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            motionevent.getAction();
            return false;
        }

        public NoopListener() {
        }
    }

    /**
     * Requires a connected chatHelper and a member. The room is then refreshed from roomLayout and
     * its gift panel shown. Returning true consumes every event.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class GiftListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                if (!PlayToolBar.this.room.chatHelper.isConnected()) {
                    PlayToolBar.this.app.showToast("系統未連線不可使用此功能", 0);
                } else if (PlayToolBar.this.app.checkMember("會員才能使用此功能")) {
                    PlayToolBar.this.room = PlayToolBar.this.app.roomLayout.getSlot(PlayToolBar.this.chatNumber);
                    if (PlayToolBar.this.room != null)
                        PlayToolBar.this.room.playView.giftPanel.show();
                }
            }
            return true;
        }

        public GiftListener() {
        }
    }

    /**
     * Same checks as SendListener, including checkPayRequirement. It then sets guardTag "1" and
     * recording true before broadcasting STICK_ICON_ACTION for this room. Returns true for every
     * event.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class StickIconListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                if (!PlayToolBar.this.room.chatHelper.isConnected()) {
                    PlayToolBar.this.app.showToast("系統未連線不可發言", 0);
                } else {
                    if (PlayToolBar.this.app.checkMember("會員才能發言") && PlayToolBar.this.checkPayRequirement()) {
                        PlayToolBar.this.room = PlayToolBar.this.app.roomLayout.getSlot(PlayToolBar.this.chatNumber);
                        if (PlayToolBar.this.room != null) {
                            ChatData.config.guardTag = "1";
                            ChatData.config.recording = true;
                            Bundle bundle = new Bundle();
                            bundle.putInt("CHATNU", PlayToolBar.this.chatNumber);
                            bundle.putString("STAT", "STICK_ICON_ACTION");
                            bundle.putString("ERR", "");
                            Intent intent = DebugLog.newIntent("STICK_ICON_ACTION", bundle);
                            DebugLog.sendAction(PlayToolBar.this.app, intent);
                        }
                    }
                }
            }
            return true;
        }

        public StickIconListener() {
        }
    }

    /**
     * Requires a connected chatHelper, a member and checkPayRequirement, which may show a dialog
     * and refuse. The room is then refreshed from roomLayout and its send panel sends.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class SendListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            if (motionevent.getAction() == MotionEvent.ACTION_UP) {
                if (!PlayToolBar.this.room.chatHelper.isConnected()) {
                    PlayToolBar.this.app.showToast("系統未連線不可發言", 0);
                } else if (PlayToolBar.this.app.checkMember("會員才能發言") && PlayToolBar.this.checkPayRequirement()) {
                    PlayToolBar.this.room = PlayToolBar.this.app.roomLayout.getSlot(PlayToolBar.this.chatNumber);
                    if (PlayToolBar.this.room != null)
                        PlayToolBar.this.room.playView.sendPanel.send();
                }
            }
            return true;
        }

        public SendListener() {
        }
    }

    /**
     * Attached to the bar itself in the constructor. It returns true for every event, so the bar
     * absorbs touches on itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class ConsumeListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionevent) {
            motionevent.getAction();
            return true;
        }

        public ConsumeListener() {
        }
    }

    /** The forms ReconnectRunnable and LoadRunnable call. */
    public void stopMicLoading() {
        stopMicLoading(this);
    }

    public void stopCamLoading() {
        stopCamLoading(this);
    }

    /** resize under the name RoomLayoutManager uses. */
    public void placeAt(int x, int y, int width, int height, int outerWidth, int outerHeight) {
        resize(x, y, width, height, outerWidth, outerHeight);
    }

    /** ChatOverlayView.canSpeak asks this last: false (with the dialog shown) while sending is blocked. */
    public boolean isReady() {
        return checkPayRequirement();
    }

    /**
     * Other names the room's parts use for this bar (U_PLAY.sayGuard, guard, bottomBar): canSay
     * and isAllowed are checkPayRequirement, and refresh redraws the three state icons. Added by
     * AREA-ROOMS for ChatInputBar, GiftPanel and U_PLAY_TOP_VIDEO4.
     */
    public boolean canSay() {
        return checkPayRequirement();
    }

    public boolean isAllowed() {
        return checkPayRequirement();
    }

    /**
     * The mic, camera and switch icons are left as they are; updateCamButton, updateMicButton and
     * updateSwitchIcon handle those.
     */
    public void refresh() {
        updateVolumeIcon();
        updateTextSizeIcon();
        updateTextBgIcon();
    }
}
