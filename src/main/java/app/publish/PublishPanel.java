/*
 * Builds a slide-up sheet of broadcast controls that sits over a chat room's play view and keeps
 * it in step with the shared settings in ChatData.config. The constructor creates every child view
 * once. show attaches the sheet to the current room, wires the click listeners, syncs each control
 * from the settings and slides the panel up; hide slides it down and detaches those listeners.
 * layoutViews places everything in pixels from the play view's size and app.density, then reruns
 * the update methods. Click handlers flip config values, pass them on to app.publishView when it
 * exists, save some with app.saveSetting and send requests.
 */
package app.publish;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.HashMap;

import app.model.ChatData;
import app.model.ChatMessage;
import app.chat.ui.ChatOverlayView;
import com.live.momo520.R;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._PLAY.U_PLAY;

/**
 * Children are positioned with explicit pixel boxes passed to app.placeView, and every fixed size
 * below is a dp value multiplied by app.density.
 */
public class PublishPanel extends AbsoluteLayout_V1 {

    // Properties ----------------------------------------
    public APP app;
    /**
     * Width and height of the whole sheet in pixels, copied from the room's play view on each
     * layoutViews call; both stay 0 until the first layout.
     */
    public int panelWidth = 0;
    public int panelHeight = 0;
    /**
     * 1 once show has attached and revealed the sheet, 0 from the start of hide; show leaves it
     * unchanged when it returns early.
     */
    public int shown = 0;
    /**
     * Height in pixels of the white panel and the distance its slide travels: 235 dp times
     * app.density, set by layoutViews. It is 0 before the first layout, which is why show lays out
     * before it builds its animation.
     */
    public int slideDistance = 0;
    /**
     * Full-size layer under the panel that carries the dark gradient and, while shown, closes the
     * sheet when tapped.
     */
    public AbsoluteLayout_V1 backdrop;
    /**
     * White sheet anchored to the bottom edge. It holds header and controls, and it is the only
     * view that show and hide animate.
     */
    public AbsoluteLayout_V1 panel;
    public AbsoluteLayout_V1 overlay;
    /**
     * 45 dp strip at the top of the panel holding the coin count, gift icon and join button.
     */
    public AbsoluteLayout_V1 header;
    public AbsoluteLayout_V1 headerDivider;
    /**
     * Area below the header, slideDistance minus 45 dp tall, holding the two button rows and the
     * two check-box rows.
     */
    public AbsoluteLayout_V1 controls;
    public TextView coinLabel;
    public ImageView giftIcon;
    public Button camButton;
    public AbsoluteLayout_V1 camDivider;
    public Button micButton;
    public AbsoluteLayout_V1 micDivider;
    /**
     * Starts invisible in the constructor; layoutViews positions it in some layouts but does not
     * change its visibility.
     */
    public Button flashButton;
    public AbsoluteLayout_V1 flashDivider;
    public Button switchButton;
    public AbsoluteLayout_V1 switchDivider;
    public Button fontUpButton;
    public AbsoluteLayout_V1 fontDivider;
    public Button fontBgButton;
    public AbsoluteLayout_V1 fontBgDivider;
    public AbsoluteLayout_V1 skinDivider;
    public TextView skinLabel = null;
    /**
     * Six level buttons tagged 0 to 5 by styleTextButton; SKIN_LEVEL_ACTION reads that tag as the
     * new skin level, and updateSkinLevelState paints their backgrounds.
     */
    public Button skinLevel0Button;
    public Button skinLevel1Button;
    public Button skinLevel2Button;
    public Button skinLevel3Button;
    public Button skinLevel4Button;
    public Button skinLevel5Button;
    /**
     * Start/stop button in the header; updateJoinState sets its text and color, and a tap runs
     * PUBLISH_ACTION.
     */
    public Button joinButton;
    public Button beautyButton;
    public AbsoluteLayout_V1 beautyDivider;
    public Button shapeButton;
    public AbsoluteLayout_V1 shapeDivider;
    public Button filterButton;
    public AbsoluteLayout_V1 filterDivider;
    public TextView inoutLabel;
    public CheckBox inoutCheck;
    public AbsoluteLayout_V1 inoutDivider;
    public AbsoluteLayout_V1 soundDivider;
    public TextView soundLabel;
    public CheckBox soundCheck;
    public AbsoluteLayout_V1 bottomDivider;
    /**
     * Index of the room this sheet serves, looked up through app.roomManager.getRoom by show,
     * hide, updateJoinState and FONTSIZE_ACTION, and compared with app.publishView.chatNumber. It
     * stays -1 until a caller sets it.
     */
    public int roomIndex = -1;
    /**
     * Room view resolved from roomIndex and refreshed by show, hide and updateJoinState;
     * layoutViews and the action handlers read it directly, so they expect show to have found a
     * room first.
     */
    public ChatOverlayView page = null;
    public boolean ready;

    // Process -------------------------------------------
    public PublishPanel(Context context) {
        // Field initializers, including every listener field and changeCamReceiver, run after
        // super returns and before the body below, so the listeners handed out here are already
        // set.
        super(context);
        ready = true;
        app = (APP) APP.instance;
        // Hidden until show has attached the sheet to a room and laid it out.
        setVisibility(INVISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
        // Children are added in drawing order: backdrop, then overlay, then panel. The panel
        // therefore draws on top and takes the taps inside its bounds.
        backdrop = new AbsoluteLayout_V1(getContext());
        // Fully transparent, so the layer shows nothing until layoutViews replaces this color with
        // the gradient.
        backdrop.setBackgroundColor(0x00ff0000);
        addView(backdrop);
        overlay = new AbsoluteLayout_V1(getContext());
        overlay.setBackgroundColor(Color.TRANSPARENT);
        addView(overlay);
        panel = new AbsoluteLayout_V1(getContext());
        panel.setBackgroundColor(Color.WHITE);
        addView(panel);
        controls = new AbsoluteLayout_V1(getContext());
        controls.setBackgroundColor(Color.WHITE);
        // The header goes into the panel before controls, so controls would draw over it if their
        // boxes overlapped; layoutViews keeps them apart by starting controls at 45 dp.
        header = new AbsoluteLayout_V1(getContext());
        header.setBackgroundColor(0xfff5f5f5);
        panel.addView(header);
        panel.addView(controls);
        giftIcon = new ImageView(getContext());
        giftIcon.setImageResource(R.drawable.form_gift);
        coinLabel = new TextView(getContext());
        // Placeholder text. The first layout measures the label width from this string, and
        // updateCoinText replaces it at the end of each layoutViews call.
        coinLabel.setText("999,999");
        coinLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        coinLabel.setTextColor(0xff666666);
        joinButton = new Button(getContext());
        joinButton.setTextColor(Color.WHITE);
        joinButton.setBackgroundColor(0xff2263e6);

        // Throughout this class, ChatData.config.mode == 1 picks the simplified Chinese text and
        // any other value picks the traditional form; where both forms are written alike, the
        // branches match.
        if (ChatData.config.mode==1) {
            joinButton.setText("加入");
        }
        else
        {
            joinButton.setText("加入");
        }

        // Removing the state list animator turns off the press elevation animation buttons get
        // from Lollipop on. The version check is needed because setStateListAnimator does not
        // exist before API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            joinButton.setStateListAnimator(null);
        headerDivider = new AbsoluteLayout_V1(getContext());
        headerDivider.setBackgroundColor(0xffe6e6e6);
        header.addView(giftIcon);
        header.addView(coinLabel);
        header.addView(joinButton);
        header.addView(headerDivider);
        camButton = new Button(getContext());
        // The off icon is used for the normal and enabled states and the on icon when the button
        // is selected; updateCamState sets selected from chatMode.
        styleIconButton(camButton, R.drawable.v_play_b_off, R.drawable.v_play_b_on);

        if (ChatData.config.mode == 1) {
            camButton.setText("镜头");
        }
        else
        {
            camButton.setText("鏡頭");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            camButton.setStateListAnimator(null);
        camDivider = new AbsoluteLayout_V1(getContext());
        camDivider.setBackgroundColor(0xfff0f0f0);
        controls.addView(camButton);
        controls.addView(camDivider);
        micButton = new Button(getContext());
        styleIconButton(micButton, R.drawable.v_mic_b_off, R.drawable.v_mic_b_on);
        if (ChatData.config.mode == 1) {
            micButton.setText("麦克风");
        }
        else
        {
            micButton.setText("麥克風");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            micButton.setStateListAnimator(null);
        micDivider = new AbsoluteLayout_V1(getContext());
        micDivider.setBackgroundColor(0xfff0f0f0);
        controls.addView(micButton);
        controls.addView(micDivider);
        flashButton = new Button(getContext());
        styleIconButton(flashButton, R.drawable.v_flash_b_off, R.drawable.v_flash_b_on);

        if (ChatData.config.mode==1) {
            flashButton.setText("闪光灯");
        }
        else
        {
            flashButton.setText("閃光燈");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            flashButton.setStateListAnimator(null);
        // Flash starts hidden, and so does its divider.
        flashButton.setVisibility(INVISIBLE);
        flashDivider = new AbsoluteLayout_V1(getContext());
        flashDivider.setBackgroundColor(0xfff0f0f0);
        flashDivider.setVisibility(INVISIBLE);
        controls.addView(flashButton);
        controls.addView(flashDivider);
        switchButton = new Button(getContext());
        // Both states use the same drawable, so this icon changes only through its tint.
        styleIconButton(switchButton, R.drawable.v_front_camera_b, R.drawable.v_front_camera_b);

        if (ChatData.config.mode == 1) {
            switchButton.setText("翻转");
        }
        else
        {
            switchButton.setText("翻轉");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            switchButton.setStateListAnimator(null);
        switchDivider = new AbsoluteLayout_V1(getContext());
        switchDivider.setBackgroundColor(0xfff0f0f0);
        controls.addView(switchButton);
        controls.addView(switchDivider);
        fontUpButton = new Button(getContext());
        // updateFontSizeState later swaps this icon for the decrease variant when fontSize is 17.
        styleIconButton(fontUpButton, R.drawable.v_text_size_increase, R.drawable.v_text_size_increase);
        if (ChatData.config.mode==1) {
            fontUpButton.setText("字型放大");
        }
        else
        {
            fontUpButton.setText("字型放大");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            fontUpButton.setStateListAnimator(null);
        fontDivider = new AbsoluteLayout_V1(getContext());
        fontDivider.setBackgroundColor(0xfff0f0f0);
        controls.addView(fontUpButton);
        controls.addView(fontDivider);
        fontBgButton = new Button(getContext());
        // updateFontBgState replaces this icon from layoutType on each layout.
        styleIconButton(fontBgButton, R.drawable.v_text_bg_off, R.drawable.v_text_bg_off);
        if (ChatData.config.mode==1) {
            fontBgButton.setText("文字背景");
        }
        else
        {
            fontBgButton.setText("文字背景");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            fontBgButton.setStateListAnimator(null);
        fontBgDivider = new AbsoluteLayout_V1(getContext());
        fontBgDivider.setBackgroundColor(0xfff0f0f0);
        controls.addView(fontBgButton);
        controls.addView(fontBgDivider);
        skinDivider = new AbsoluteLayout_V1(getContext());
        skinDivider.setBackgroundColor(0xfff0f0f0);
        controls.addView(skinDivider);
        skinLabel = new TextView(getContext());
        skinLabel.setTextColor(Color.BLACK);
        skinLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        skinLabel.setGravity(Gravity.CENTER);
        if (ChatData.config.mode==1) {
            skinLabel.setText("美肌");
        }
        else
        {
            skinLabel.setText("美肌");
        }
        // Level 0 gets a no-effect label in the script chosen by mode; levels 1 to 5 show their
        // digit.
        String s=(ChatData.config.mode!=1 ?"無":"无");
        skinLevel0Button = new Button(getContext());
        styleTextButton(skinLevel0Button, 0, s);
        skinLevel1Button = new Button(getContext());
        styleTextButton(skinLevel1Button, 1, "1");
        skinLevel2Button = new Button(getContext());
        styleTextButton(skinLevel2Button, 2, "2");
        skinLevel3Button = new Button(getContext());
        styleTextButton(skinLevel3Button, 3, "3");
        skinLevel4Button = new Button(getContext());
        styleTextButton(skinLevel4Button, 4, "4");
        skinLevel5Button = new Button(getContext());
        styleTextButton(skinLevel5Button, 5, "5");

        beautyButton = new Button(getContext());
        // Icon on the left instead of on top; layoutViews later centers the icon and text by
        // recomputing the side padding.
        styleSkinButton(beautyButton, R.drawable.v_skin, R.drawable.v_skin);
        if (ChatData.config.mode==1) {
            beautyButton.setText("美膚");
        }
        else
        {
            beautyButton.setText("美膚");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            beautyButton.setStateListAnimator(null);
        beautyDivider = new AbsoluteLayout_V1(getContext());
        beautyDivider.setBackgroundColor(0xfff0f0f0);
        controls.addView(beautyButton);
        controls.addView(beautyDivider);

        shapeButton = new Button(getContext());
        styleSkinButton(shapeButton, R.drawable.v_shap, R.drawable.v_shap);
        if (ChatData.config.mode==1) {
            shapeButton.setText("美型");
        }
        else
        {
            shapeButton.setText("美型");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            shapeButton.setStateListAnimator(null);
        shapeDivider = new AbsoluteLayout_V1(getContext());
        shapeDivider.setBackgroundColor(0xfff0f0f0);
        controls.addView(shapeButton);
        controls.addView(shapeDivider);

        filterButton = new Button(getContext());
        styleSkinButton(filterButton, R.drawable.v_filter, R.drawable.v_filter);
        if (ChatData.config.mode==1) {
            filterButton.setText("滤镜");
        }
        else
        {
            filterButton.setText("濾鏡");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            filterButton.setStateListAnimator(null);
        filterDivider = new AbsoluteLayout_V1(getContext());
        filterDivider.setBackgroundColor(0xfff0f0f0);
        // Unlike the other pairs, this divider is added before its button, so the filter button
        // draws over it where their boxes overlap by 1 dp.
        controls.addView(filterDivider);
        controls.addView(filterButton);



        inoutLabel = new TextView(getContext());
        inoutLabel.setTextColor(Color.BLACK);
        inoutLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        inoutLabel.setGravity(Gravity.CENTER_VERTICAL);
        // Two lines are reserved so a long label wraps inside its 45 dp row instead of running
        // under the check box.
        inoutLabel.setLines(2);

        if (ChatData.config.mode==1) {
            inoutLabel.setText("显示进出讯息");
        }
        else
        {
            inoutLabel.setText("顯示進出訊息");
        }

        controls.addView(inoutLabel);
        inoutCheck = new CheckBox(getContext());
        // Registered here rather than in show, so the listener stays attached while the sheet is
        // hidden and also fires when updateInoutCheck changes the checked state during show.
        inoutCheck.setOnCheckedChangeListener(S_INOUT_ACTION);
        controls.addView(inoutCheck);
        inoutDivider = new AbsoluteLayout_V1(getContext());
        inoutDivider.setBackgroundColor(0xffeeeeee);
        controls.addView(inoutDivider);
        soundDivider = new AbsoluteLayout_V1(getContext());
        soundDivider.setBackgroundColor(0xffeeeeee);
        controls.addView(soundDivider);
        soundLabel = new TextView(getContext());
        soundLabel.setTextColor(Color.BLACK);
        soundLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        soundLabel.setGravity(Gravity.CENTER_VERTICAL);
        soundLabel.setLines(2);

        if (ChatData.config.mode==1) {
            soundLabel.setText("包厢提示音");
        }
        else
        {
            soundLabel.setText("包廂提示音");
        }

        controls.addView(soundLabel);
        soundCheck = new CheckBox(getContext());
        // Same lifetime as the in/out listener: it is set once here and fires whenever
        // updateSoundCheck changes the box's state.
        soundCheck.setOnCheckedChangeListener(SOUND_ACTION);
        controls.addView(soundCheck);
        bottomDivider = new AbsoluteLayout_V1(getContext());
        bottomDivider.setBackgroundColor(0xffeeeeee);
        controls.addView(bottomDivider);
        DebugLog.a("CHANGE_CAM_STAT_ACTION", LocalBroadcastManager.getInstance(getContext()), changeCamReceiver);
    }

    // Interface -----------------------------------------
    public void show() {
        // Layout sizes are read from page, found by roomIndex, while the sheet itself is attached
        // further down to app.roomManager.getCurrentRoom()'s playView.
        page = app.roomManager.getRoom(roomIndex);
        // Listeners are wired on every show because hide clears them when its animation ends. They
        // are already live during the slide-up.
        backdrop.setOnClickListener(CLOSE_ACTION);
        panel.setOnClickListener(EMPTY_ACTION);
        camButton.setOnClickListener(CAM_ACTION);
        micButton.setOnClickListener(MIC_ACTION);
        flashButton.setOnClickListener(U_PUBLISH_FLASH_ACTION);
        switchButton.setOnClickListener(U_PUBLISH_SWITCH_ACTION);
        joinButton.setOnClickListener(PUBLISH_ACTION);
        skinLevel0Button.setOnClickListener(SKIN_LEVEL_ACTION);
        skinLevel1Button.setOnClickListener(SKIN_LEVEL_ACTION);
        skinLevel2Button.setOnClickListener(SKIN_LEVEL_ACTION);
        skinLevel3Button.setOnClickListener(SKIN_LEVEL_ACTION);
        skinLevel4Button.setOnClickListener(SKIN_LEVEL_ACTION);
        skinLevel5Button.setOnClickListener(SKIN_LEVEL_ACTION);
        fontUpButton.setOnClickListener(FONTSIZE_ACTION);
        fontBgButton.setOnClickListener(FONTBG_ACTION);
        beautyButton.setOnClickListener(BEAUTY_ACTION);
        shapeButton.setOnClickListener(SHAPE_ACTION);
        filterButton.setOnClickListener(FILTER_ACTION);
        // checkSwitch runs before anything reads the flash value, because it rewrites sendDelay
        // from stage.
        updateInoutCheck();
        updateSoundCheck();
        checkSwitch();
        updateSkinLevelState();
        updateCamState();
        updateMicState();

        // In LA mode the camera, join, coin and gift views are hidden; layoutViews also leaves
        // camButton out of the first row in that mode.
        if (ChatData.config.appMode.equalsIgnoreCase("LA"))
        {
            camButton.setVisibility(View.INVISIBLE);
            joinButton.setVisibility(View.INVISIBLE);
            coinLabel.setVisibility(View.INVISIBLE);
            giftIcon.setVisibility(View.INVISIBLE);
        }

        // These returns come after the listeners are wired and the states synced, leaving the
        // sheet invisible and unattached with shown unchanged.
        if (page == null) {
            return;
        }
        ChatOverlayView room = app.roomManager.getCurrentRoom();
        if (room == null) {
            return;
        }
        // A view can have only one parent, and ViewGroup.addView throws if the child already has
        // one, so the sheet is detached from any earlier room first.
        if (getParent() != null) {
            if ((getParent()) instanceof ViewGroup) {
                (((ViewGroup) getParent())).removeView(this);
            }
        }
        room.playView.addView(this);
        // Must run before the animation is built, since it sets slideDistance; on the first show
        // that value would otherwise be 0 and the panel would not move.
        layoutViews();
        shown = 1;
        setVisibility(VISIBLE);
        // Brought to the front so the sheet draws above the play view's other children.
        bringToFront();
        // Moves the panel from slideDistance pixels below its resting place up into it, for
        // example 705 px at density 3, over 300 ms.
        Animation animation = new TranslateAnimation(0, 0, slideDistance, 0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // When the slide finishes, a room whose chatHelper.level is not 250 creates
            // app.publishView once if it is missing, and the sheet is laid out again.
            public void onAnimationEnd(Animation animation) {
                (panel).clearAnimation();
                if(page.chatHelper.level!=250) {
                    if (app.publishView == null) {
                        app.publishView = new PublishView(getContext());
                        app.publishView.init();
                    }
                    layoutViews();
                }
            }

        });
        animation.setDuration(300);
        (panel).startAnimation(animation);
    }

    /**
     * Mirror of show: it slides the panel down by slideDistance over 300 ms, and only hides and
     * unwires it once the slide ends.
     */
    public void hide() {
        // shown drops to 0 at once, while the sheet stays visible and clickable until the
        // animation ends.
        shown = 0;
        page = app.roomManager.getRoom(roomIndex);
        Animation animation = new TranslateAnimation(0, 0, 0, slideDistance);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // After the slide, the sheet is hidden and every click listener is detached, so show
            // must wire them again. The two check-box listeners set in the constructor stay
            // attached.
            public void onAnimationEnd(Animation animation) {
                (panel).clearAnimation();
                setVisibility(INVISIBLE);
                backdrop.setOnClickListener(null);
                panel.setOnClickListener(null);
                camButton.setOnClickListener(null);
                micButton.setOnClickListener(null);
                flashButton.setOnClickListener(null);
                switchButton.setOnClickListener(null);
                joinButton.setOnClickListener(null);
                skinLevel0Button.setOnClickListener(null);
                skinLevel1Button.setOnClickListener(null);
                skinLevel2Button.setOnClickListener(null);
                skinLevel3Button.setOnClickListener(null);
                skinLevel4Button.setOnClickListener(null);
                skinLevel5Button.setOnClickListener(null);
                fontUpButton.setOnClickListener(null);
                fontBgButton.setOnClickListener(null);
                beautyButton.setOnClickListener(null);
                shapeButton.setOnClickListener(null);
                filterButton.setOnClickListener(null);
            }
        });
        animation.setDuration(300);
        (panel).startAnimation(animation);
    }

    /**
     * Places every child from page.playView's size, with fixed sizes in dp scaled by app.density,
     * then re-syncs all control states. It needs page to be set, and show calls it both before and
     * after the slide.
     */
    public void layoutViews() {
        U_PLAY playView = null;
        playView = page.playView;
        // The sheet's width and height are taken from the play view fields retryCount and
        // sequence.
        panelWidth = playView.retryCount;
        panelHeight = playView.sequence;
        // At density 3.0 this is 705 px. The panel height, its slide distance and the bottom
        // check-box rows all derive from it.
        slideDistance = (int) (235 * app.density);
        // Vertical gradient from transparent at the top through 0x1a black to 0x4d black at the
        // bottom. The positions array is null, so the three colors are spread evenly. It spans
        // backdrop.getHeight() rather than the height passed to resize.
        ShapeDrawable.ShaderFactory factory = new ShapeDrawable.ShaderFactory() {
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, 0, backdrop.getHeight(),
                        new int[]{0x00000000, 0x1a000000, 0x4d000000}, null,
                        Shader.TileMode.REPEAT);
            }
        };
        // A PaintDrawable with a RectShape asks the factory for its shader whenever it is resized,
        // so the gradient follows the backdrop's size.
        PaintDrawable drawable = new PaintDrawable();
        drawable.setShape(new RectShape());
        drawable.setShaderFactory(factory);
        backdrop.setBackground(drawable);
        // The sheet and backdrop fill the play view. The panel sits flush with the bottom edge at
        // y = panelHeight - slideDistance, for example 1920 - 705 = 1215 px at density 3.
        app.placeView(this, 0, 0, panelWidth, panelHeight);
        app.placeView(backdrop, 0, 0, panelWidth, panelHeight);
        app.placeView(panel, 0, panelHeight - (slideDistance), panelWidth,
                slideDistance);

        // Both orientStat branches share the header and the lower rows. They differ only in the
        // first button row, which includes the flash button only when orientStat is 1.
        if (page.orientStat == 1) {
            app.placeView(header, 0, 0, panelWidth, (int) (45 * app.density));
            // Join button is 60 x 33 dp, placed 15 dp from the right edge and 6 dp down, which
            // centers it in the 45 dp header since (45 - 33) / 2 = 6.
            app.placeView(joinButton, panelWidth - ((int) (15 * app.density)) - ((int) (60 * app.density)), (int) (6 * app.density), (int) (60 * app.density), (int) (33 * app.density));
            {
                // StaticLayout measures the coin text's first-line width, and the label is sized
                // to exactly that width, ending 85 dp from the right edge. It measures the text
                // already in the label, because updateCoinText runs only at the end of this
                // method.
                StaticLayout text = new StaticLayout(coinLabel.getText(), coinLabel.getPaint(), panelWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                app.placeView(coinLabel, panelWidth - ((int) (75 * app.density)) - ((int) (10 * app.density)) - ((int) text.getLineWidth(0)), 0, (int) text.getLineWidth(0), (int) (45 * app.density));
                // The gift icon is a 16 dp square placed 5 dp left of the label and 14 dp down. At
                // density 3, width 1080 and text 150 px: label x = 1080 - 225 - 30 - 150 = 675,
                // and icon x = 1080 - 255 - 150 - 15 - 48 = 612, ending 15 px before the label.
                app.placeView(giftIcon, panelWidth - ((int) (85 * app.density)) - ((int) text.getLineWidth(0)) - ((int) (5 * app.density)) - ((int) (16 * app.density)), (int) (14 * app.density), (int) (16 * app.density), (int) (16 * app.density));
            }
            // 1 dp line at 44 dp, the last pixel row of the 45 dp header.
            app.placeView(headerDivider, 0, (int) (44 * app.density), panelWidth, (int) (1 * app.density));
            // controls starts under the header and takes the rest of the panel: 235 - 45 = 190 dp.
            app.placeView(controls, 0, (int) (45 * app.density), panelWidth, slideDistance - ((int) (45 * app.density)));
            {
                int buttonWidth = 0;
                // First row, 50 dp tall. LA mode drops the camera button and adds the two text
                // buttons, giving five equal cells; other modes show camera, mic, flash and switch
                // in four. Integer division can leave a few spare pixels at the right edge.
                if (ChatData.config.appMode.equalsIgnoreCase("LA")) {
                    buttonWidth = panelWidth / 5;
                    app.placeView(micButton, buttonWidth * 0, 0, buttonWidth, (int) (50 * app.density));
                    app.placeView(flashButton, buttonWidth * 1, 0, buttonWidth, (int) (50 * app.density));
                    app.placeView(switchButton, buttonWidth * 2, 0, buttonWidth, (int) (50 * app.density));
                    app.placeView(fontUpButton, buttonWidth * 3, 0, buttonWidth, (int) (50 * app.density));
                    app.placeView(fontBgButton, buttonWidth * 4, 0, buttonWidth, (int) (50 * app.density));
                    // Each divider is 1 dp wide and covers the last pixels of the cell to its
                    // left. For width 1080 at density 3, cells are 216 px, so the first divider
                    // sits at x = 213.
                    app.placeView(micDivider, buttonWidth * 1 - (int) (1 * app.density), 0, (int) (1 * app.density), (int) (50 * app.density));
                    app.placeView(flashDivider, buttonWidth * 2 - (int) (1 * app.density), 0, (int) (1 * app.density), (int) (50 * app.density));
                    app.placeView(switchDivider, buttonWidth * 3 - (int) (1 * app.density), 0, (int) (1 * app.density), (int) (50 * app.density));
                    app.placeView(fontDivider, buttonWidth * 4 - (int) (1 * app.density), 0, (int) (1 * app.density), (int) (50 * app.density));
                } else {
                    // Four cells: 1080 / 4 = 270 px each, with dividers at 267, 537 and 807 at
                    // density 3.
                    buttonWidth = panelWidth / 4;
                    app.placeView(camButton, buttonWidth * 0, 0, buttonWidth, (int) (50 * app.density));
                    app.placeView(micButton, buttonWidth * 1, 0, buttonWidth, (int) (50 * app.density));
                    app.placeView(flashButton, buttonWidth * 2, 0, buttonWidth, (int) (50 * app.density));
                    app.placeView(switchButton, buttonWidth * 3, 0, buttonWidth, (int) (50 * app.density));
                    app.placeView(camDivider, buttonWidth * 1 - (int) (1 * app.density), 0, (int) (1 * app.density), (int) (50 * app.density));
                    app.placeView(micDivider, buttonWidth * 2 - (int) (1 * app.density), 0, (int) (1 * app.density), (int) (50 * app.density));
                    app.placeView(flashDivider, buttonWidth * 3 - (int) (1 * app.density), 0, (int) (1 * app.density), (int) (50 * app.density));
                }
                // Separator at 49 dp, the last pixel row of the 50 dp first row.
                app.placeView(skinDivider, 0, (int) (49 * app.density), panelWidth, (int) (1 * app.density));
            }
            {
                // Second row: beauty, shape and filter buttons in thirds, each padded so its left
                // icon plus text sits centered in the cell.
                int buttonWidth = panelWidth / 3;
                StaticLayout text = new StaticLayout(beautyButton.getText(), beautyButton.getPaint(), buttonWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                // padding = (cell - 1 dp divider - text width - icon width - 5 dp) / 2, applied to
                // both sides. Example: cell 360, density 3, text 60, icon 72 gives (360 - 3 - 60 -
                // 72 - 15) / 2 = 105. getCompoundDrawables()[0] is the left icon set by
                // styleSkinButton, so that styling must come first.
                int padding = (buttonWidth - (int) (1 * app.density) - ((int) text.getLineWidth(0)) - beautyButton.getCompoundDrawables()[0].getIntrinsicWidth() - ((int) (5 * app.density))) / 2;
                beautyButton.setPadding(padding, 0, padding, 0);
                app.placeView(beautyButton, buttonWidth * 0, (int) (50 * app.density), buttonWidth, (int) (50 * app.density));
                app.placeView(beautyDivider, buttonWidth * 1 - (int) (1 * app.density), (int) (50 * app.density), (int) (1 * app.density), (int) (50 * app.density));
                text = new StaticLayout(shapeButton.getText(), shapeButton.getPaint(), buttonWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                padding = (buttonWidth - (int) (1 * app.density) - ((int) text.getLineWidth(0)) - shapeButton.getCompoundDrawables()[0].getIntrinsicWidth() - ((int) (5 * app.density))) / 2;
                shapeButton.setPadding(padding, 0, padding, 0);
                app.placeView(shapeButton, buttonWidth * 1, (int) (50 * app.density), buttonWidth, (int) (50 * app.density));
                app.placeView(shapeDivider, buttonWidth * 2 - (int) (1 * app.density), (int) (50 * app.density), (int) (1 * app.density), (int) (50 * app.density));
                text = new StaticLayout(filterButton.getText(), filterButton.getPaint(), buttonWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                padding = (buttonWidth - (int) (1 * app.density) - ((int) text.getLineWidth(0)) - filterButton.getCompoundDrawables()[0].getIntrinsicWidth() - ((int) (5 * app.density))) / 2;
                filterButton.setPadding(padding, 0, padding, 0);
                app.placeView(filterButton, buttonWidth * 2, (int) (50 * app.density), buttonWidth, (int) (50 * app.density));
                // The bottom rows are measured up from the controls height, base = slideDistance -
                // 45 dp. The in/out row starts at base - 90 dp and the sound row at base - 45 dp;
                // at density 3, base = 705 - 135 = 570, so the rows start at 300 and 435.
                app.placeView(inoutDivider, 0, slideDistance - ((int) (45 * app.density)) - (((int) (45 * app.density)) * 2), panelWidth, (int) (1 * app.density)); // height : 1
            }
            {
                // The label starts 10 dp in and is 70 dp narrower than the sheet, which leaves
                // room for the check box.
                app.placeView(inoutLabel, (int) (10 * app.density), slideDistance - ((int) (45 * app.density)) - (((int) (45 * app.density)) * 2), panelWidth - ((int) (70 * app.density)), (int) (45 * app.density));
                // Check box is 51 x 29 dp, 10 dp from the right edge, and pushed 8 dp down to
                // center it in the 45 dp row, since (45 - 29) / 2 = 8.
                app.placeView(inoutCheck, panelWidth - ((int) (61 * app.density)), slideDistance - ((int) (45 * app.density)) - (((int) (45 * app.density)) * 2) + ((int) (8 * app.density)), (int) (51 * app.density), (int) (29 * app.density));
                app.placeView(soundDivider, 0, slideDistance - ((int) (45 * app.density)) - (((int) (45 * app.density)) * 1), panelWidth, (int) (1 * app.density)); // height : 1
                app.placeView(soundLabel, (int) (10 * app.density), slideDistance - ((int) (45 * app.density)) - (((int) (45 * app.density)) * 1), panelWidth - ((int) (70 * app.density)), (int) (45 * app.density));
                app.placeView(soundCheck, panelWidth - ((int) (61 * app.density)), slideDistance - ((int) (45 * app.density)) - (((int) (45 * app.density)) * 1) + ((int) (8 * app.density)), (int) (51 * app.density), (int) (29 * app.density));
                // At y = base this line lies on the bottom edge of controls, because controls is
                // exactly base pixels tall.
                app.placeView(bottomDivider, 0, slideDistance - ((int) (45 * app.density)) - (((int) (45 * app.density)) * 0), panelWidth, (int) (1 * app.density)); // height : 1
                // The check-box rows are shown only in LA mode; in other modes they keep their
                // places but stay invisible.
                if (ChatData.config.appMode.equalsIgnoreCase("LA")) {
                    inoutLabel.setVisibility(VISIBLE);
                    inoutCheck.setVisibility(VISIBLE);
                    inoutDivider.setVisibility(VISIBLE);
                    soundDivider.setVisibility(VISIBLE);
                    soundLabel.setVisibility(VISIBLE);
                    soundCheck.setVisibility(VISIBLE);
                    bottomDivider.setVisibility(VISIBLE);
                } else {
                    inoutLabel.setVisibility(INVISIBLE);
                    inoutCheck.setVisibility(INVISIBLE);
                    inoutDivider.setVisibility(INVISIBLE);
                    soundDivider.setVisibility(INVISIBLE);
                    soundLabel.setVisibility(INVISIBLE);
                    soundCheck.setVisibility(INVISIBLE);
                    bottomDivider.setVisibility(INVISIBLE);
                }
            }
        }
        else
        {
            // Same header and lower rows as the orientStat 1 branch; only the first row differs.
            app.placeView(header, 0, 0, panelWidth, (int) (45 * app.density));
            app.placeView(joinButton, panelWidth - ((int) (15 * app.density)) - ((int) (60 * app.density)), (int) (6 * app.density), (int) (60 * app.density), (int) (33 * app.density));
            {
                StaticLayout text = new StaticLayout(coinLabel.getText(), coinLabel.getPaint(), panelWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                app.placeView(coinLabel, panelWidth - ((int) (75 * app.density)) - ((int) (10 * app.density)) - ((int) text.getLineWidth(0)), 0, (int) text.getLineWidth(0), (int) (45 * app.density));
                app.placeView(giftIcon, panelWidth - ((int) (85 * app.density)) - ((int) text.getLineWidth(0)) - ((int) (5 * app.density)) - ((int) (16 * app.density)), (int) (14 * app.density), (int) (16 * app.density), (int) (16 * app.density));
            }
            app.placeView(headerDivider, 0, (int) (44 * app.density), panelWidth, (int) (1 * app.density));
            app.placeView(controls, 0, (int) (45 * app.density), panelWidth, slideDistance - ((int) (45 * app.density)));

            {
                int buttonWidth = 0;
                // No flash cell in this branch. LA mode puts mic, switch and the two text buttons
                // in four cells, and other modes put camera, mic and switch in three, for example
                // 1080 / 3 = 360 px each.
                if(ChatData.config.appMode.equalsIgnoreCase("LA")) {
                    buttonWidth = panelWidth / 4;
                    app.placeView(micButton,buttonWidth * 0,0,buttonWidth, (int)(50 * app.density));
                    app.placeView(switchButton,buttonWidth * 1,0,buttonWidth, (int)(50 * app.density));
                    app.placeView(fontUpButton,buttonWidth * 2,0,buttonWidth, (int)(50 * app.density));
                    app.placeView(fontBgButton,buttonWidth * 3,0,buttonWidth, (int)(50 * app.density));
                    app.placeView(micDivider,buttonWidth * 1 - (int)(1 * app.density),0,(int)(1 * app.density), (int)(50 * app.density));
                    app.placeView(switchDivider,buttonWidth * 2 - (int)(1 * app.density),0,(int)(1 * app.density), (int)(50 * app.density));
                    app.placeView(fontDivider,buttonWidth * 3 - (int)(1 * app.density),0,(int)(1 * app.density), (int)(50 * app.density));
                }
                else
                {
                    buttonWidth = panelWidth / 3;
                    app.placeView(camButton, buttonWidth * 0, 0, buttonWidth, (int) (50 * app.density));
                    app.placeView(micButton, buttonWidth * 1, 0, buttonWidth, (int) (50 * app.density));
                    app.placeView(switchButton, buttonWidth * 2, 0, buttonWidth, (int) (50 * app.density));
                    app.placeView(camDivider, buttonWidth * 1 - (int) (1 * app.density), 0, (int) (1 * app.density), (int) (50 * app.density));
                    app.placeView(micDivider, buttonWidth * 2 - (int) (1 * app.density), 0, (int) (1 * app.density), (int) (50 * app.density));
                }
                app.placeView(skinDivider, 0, (int) (49 * app.density), panelWidth, (int) (1 * app.density));

            }
            {
                int buttonWidth = panelWidth / 3;
                StaticLayout text = new StaticLayout(beautyButton.getText(),beautyButton.getPaint(),buttonWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                int padding = (buttonWidth - (int)(1 * app.density) - (int)text.getLineWidth(0) - beautyButton.getCompoundDrawables()[0].getIntrinsicWidth() - (int)(5 * app.density)) / 2;
                beautyButton.setPadding(padding,0,padding,0);
                app.placeView(beautyButton,buttonWidth * 0,(int)(50 * app.density),buttonWidth, (int)(50 * app.density));
                app.placeView(beautyDivider,buttonWidth * 1 - (int)(1 * app.density),(int)(50 * app.density),(int)(1 * app.density),(int)(50 * app.density));
                text = new StaticLayout(shapeButton.getText(),shapeButton.getPaint(),buttonWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                padding = (buttonWidth - (int)(1 * app.density) - (int)text.getLineWidth(0) - shapeButton.getCompoundDrawables()[0].getIntrinsicWidth() - (int)(5 * app.density)) / 2;
                shapeButton.setPadding(padding,0,padding,0);
                app.placeView(shapeButton,buttonWidth * 1,(int)(50 * app.density),buttonWidth, (int)(50 * app.density));
                app.placeView(shapeDivider,buttonWidth * 2 - (int)(1 * app.density),(int)(50 * app.density),(int)(1 * app.density),(int)(50 * app.density));
                text = new StaticLayout(filterButton.getText(),filterButton.getPaint(),buttonWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
                padding = (buttonWidth - (int)(1 * app.density) - (int)text.getLineWidth(0) - filterButton.getCompoundDrawables()[0].getIntrinsicWidth() - (int)(5 * app.density)) /2;
                filterButton.setPadding(padding,0,padding,0);
                app.placeView(filterButton,buttonWidth * 2,(int)(50 * app.density),buttonWidth, (int)(50 * app.density));
                app.placeView(inoutDivider,0,slideDistance - (int)(45 * app.density) - ((int)(45 * app.density) * 2),panelWidth,(int)(1 * app.density));
            }

            {
                app.placeView(inoutLabel,(int)(10 * app.density),slideDistance - (int)(45 * app.density) - ((int)(45 * app.density) * 2),panelWidth - (int)(70 * app.density)  ,(int)(45 * app.density));
                app.placeView(inoutCheck,panelWidth - (int)(61 * app.density) ,slideDistance - (int)(45 * app.density) - ((int)(45 * app.density) * 2) + (int)(8 * app.density) ,(int)(51 * app.density),(int)(29 * app.density));
                app.placeView(soundDivider,0,slideDistance - (int)(45 * app.density) - ((int)(45 * app.density) * 1),panelWidth,(int)(1 * app.density));
                app.placeView(soundLabel,(int)(10 * app.density),slideDistance - (int)(45 * app.density) - ((int)(45 * app.density) * 1),panelWidth - (int)(70 * app.density)  ,(int)(45 * app.density));
                app.placeView(soundCheck,panelWidth - (int)(61 * app.density) ,slideDistance - (int)(45 * app.density) - ((int)(45 * app.density) * 1) + (int)(8 * app.density) ,(int)(51 * app.density),(int)(29 * app.density));
                app.placeView(bottomDivider,0,slideDistance - (int)(45 * app.density) - ((int)(45 * app.density) * 0),panelWidth,(int)(1 * app.density));
                if(ChatData.config.appMode.equalsIgnoreCase("LA")) {
                    inoutLabel.setVisibility(View.VISIBLE);
                    inoutCheck.setVisibility(View.VISIBLE);
                    inoutDivider.setVisibility(View.VISIBLE);
                    soundDivider.setVisibility(View.VISIBLE);
                    soundLabel.setVisibility(View.VISIBLE);
                    soundCheck.setVisibility(View.VISIBLE);
                    bottomDivider.setVisibility(View.VISIBLE);
                }
                else
                {
                    inoutLabel.setVisibility(View.INVISIBLE);
                    inoutCheck.setVisibility(View.INVISIBLE);
                    inoutDivider.setVisibility(View.INVISIBLE);
                    soundDivider.setVisibility(View.INVISIBLE);
                    soundLabel.setVisibility(View.INVISIBLE);
                    soundCheck.setVisibility(View.INVISIBLE);
                    bottomDivider.setVisibility(View.INVISIBLE);
                }
            }
        }

        // After placement every control is re-synced from the current settings. updateJoinState
        // can send a local broadcast, so each layout pass may emit one.
        updateJoinState();
        checkSwitch();
        updateSkinLevelState();
        updateCamState();
        updateMicState();
        updateCoinText();
        updateFontSizeState();
        updateFontBgState();
    }

    /**
     * Refreshes the switch button, rewrites sendDelay from stage, then shows the flash state. The
     * order matters because updateFlashState reads the value checkFlash has just written.
     */
    public final void checkSwitch() {
        String s1 = "private void CHK_SWITCH() {:Model.APP.PUBLISH_SWITCH_STAT:"
                + ChatData.config.stage;
        updateSwitchState();
        checkFlash();
        updateFlashState();
    }

    /**
     * stage -1 disables the switch button; any other value enables it.
     */
    public final void updateSwitchState() {
        if (ChatData.config.stage == -1){
            switchButton.setEnabled(false);
        }else{
            switchButton.setEnabled(true);
        }
    }

    /**
     * Maps sendDelay onto the flash button: 1 gives enabled and selected, -1 gives disabled, and
     * anything else gives enabled but not selected. default sits between the cases, but Java
     * matches the case labels first wherever default is placed.
     */
    public final void updateFlashState() {
        String s1 = "private void SET_FLASH() {:Model.APP.PUBLISH_FLASH_STAT:"
                + ChatData.config.sendDelay
                + ":Model.APP.PUBLISH_SWITCH_STAT:"
                + ChatData.config.stage;
        switch (ChatData.config.sendDelay) {
            case 1: {
                flashButton.setEnabled(true);
                flashButton.setSelected(true);
                break;
            }
            default: {
                flashButton.setEnabled(true);
                flashButton.setSelected(false);
                break;
            }
            case -1: {
                flashButton.setEnabled(false);
                flashButton.setSelected(false);
                break;
            }
        }
    }

    /**
     * Derives sendDelay from stage: 1 gives 1, and any other value, including 0 and -1, gives -1.
     * After this runs the flash button is usable only when stage is 1, and a 0 set by
     * U_PUBLISH_FLASH_ACTION is replaced on the next checkSwitch.
     */
    public final void checkFlash() {
        String s1 = "private void CHK_FLASH() {:Model.APP.PUBLISH_FLASH_STAT:"
                + ChatData.config.sendDelay
                + ":Model.APP.PUBLISH_SWITCH_STAT:"
                + ChatData.config.stage;
        if (ChatData.config.stage == -1) {
            ChatData.config.sendDelay = -1;
        } else if (ChatData.config.stage == 1) {
            ChatData.config.sendDelay = 1;
        } else {
            ChatData.config.sendDelay = -1;
        }
    }

    /**
     * chatInout 1 checks the box, 0 clears it, and any other value checks it. setChecked fires
     * S_INOUT_ACTION only when the state changes; for example, chatInout 2 on an unchecked box
     * checks it, and the listener then stores and saves 1.
     */
    public final void updateInoutCheck() {
        {
            if (ChatData.config.chatInout == 1) {
                inoutCheck.setChecked(true);
            } else if (ChatData.config.chatInout == 0) {
                inoutCheck.setChecked(false);
            } else {
                inoutCheck.setChecked(true);
            }
        }
    }

    /**
     * Same mapping for chatSound: 0 clears the box and any other value checks it, with
     * SOUND_ACTION saving the result whenever the state actually changes.
     */
    public final void updateSoundCheck() {
        {
            if (ChatData.config.chatSound == 1) {
                soundCheck.setChecked(true);
            } else if (ChatData.config.chatSound == 0) {
                soundCheck.setChecked(false);
            } else {
                soundCheck.setChecked(true);
            }
        }
    }

    /**
     * layoutType 1 shows the off icon and any other value the on icon. Restyling through
     * styleIconButton also resets the button's text color, size, background and padding.
     */
    public void updateFontBgState() {
        if (ChatData.config.layoutType == 1) {
            styleIconButton(fontBgButton, R.drawable.v_text_bg_off,
                    R.drawable.v_text_bg_off);
        } else {
            styleIconButton(fontBgButton, R.drawable.v_text_bg_on,
                    R.drawable.v_text_bg_on);
        }
    }

    /**
     * 17 is the top of the cycle in FONTSIZE_ACTION, where the next tap returns to 13, so the
     * decrease icon is shown there.
     */
    public void updateFontSizeState() {
        if (ChatData.config.fontSize == 17) {
            styleIconButton(fontUpButton, R.drawable.v_text_size_decrease,
                    R.drawable.v_text_size_decrease);
        } else {
            styleIconButton(fontUpButton, R.drawable.v_text_size_increase,
                    R.drawable.v_text_size_increase);
        }
    }

    /**
     * Builds three rounded backgrounds with a 20 dp radius: grey for unselected, blue for a
     * selected level 1 to 5, and dark grey for a selected level 0. Each button gets one of them
     * from publishSkinLevel, and a value outside 0 to 5 leaves all six grey.
     */
    public final void updateSkinLevelState() {
        String s1 = "private void SET_SKINLEVEL_BTN() {:Model.APP.PUBLISH_SKINLEVEL:"
                + ChatData.config.publishSkinLevel;
        GradientDrawable baseUnselected = new GradientDrawable();
        baseUnselected.setColor(0xffbbbbbb);
        baseUnselected.setCornerRadius(20 * app.density);
        GradientDrawable baseSelected = new GradientDrawable();
        baseSelected.setColor(0xff2263e6);
        baseSelected.setCornerRadius(20 * app.density);
        GradientDrawable baseDisabled = new GradientDrawable();
        baseDisabled.setColor(0xff555555);
        baseDisabled.setCornerRadius(20 * app.density);


        if (ChatData.config.publishSkinLevel == 0) {
            skinLevel0Button.setBackground(baseDisabled);
        } else {
            skinLevel0Button.setBackground(baseUnselected);
        }

        if (ChatData.config.publishSkinLevel == 1) {
            skinLevel1Button.setBackground(baseSelected);
        } else {
            skinLevel1Button.setBackground(baseUnselected);
        }

        if (ChatData.config.publishSkinLevel == 2) {
            skinLevel2Button.setBackground(baseSelected);
        } else {
            skinLevel2Button.setBackground(baseUnselected);
        }

        if (ChatData.config.publishSkinLevel == 3) {
            skinLevel3Button.setBackground(baseSelected);
        } else {
            skinLevel3Button.setBackground(baseUnselected);
        }

        if (ChatData.config.publishSkinLevel == 4) {
            skinLevel4Button.setBackground(baseSelected);
        } else {
            skinLevel4Button.setBackground(baseUnselected);
        }

        if (ChatData.config.publishSkinLevel == 5) {
            skinLevel5Button.setBackground(baseSelected);
        } else {
            skinLevel5Button.setBackground(baseUnselected);
        }
    }

    /**
     * priceLevel 1 marks the mic button selected, which swaps in its on icon; MIC_ACTION toggles
     * that value.
     */
    public final void updateMicState() {
        String s1 = "private void SET_MIC() {:Model.APP.PUBLISH_MICROPHONE_STAT:"
                + ChatData.config.priceLevel;
        if (ChatData.config.priceLevel == 1) {
            micButton.setSelected(true);
        } else {
            micButton.setSelected(false);
        }
    }

    /**
     * chatMode 1 marks the camera button selected; CAM_ACTION toggles that value.
     */
    public final void updateCamState() {
        String s1 = "private void SET_CAM() {:Model.APP.PUBLISH_CAMERA_STAT:"
                + ChatData.config.chatMode;
        if (ChatData.config.chatMode == 1) {
            camButton.setSelected(true);
        } else {
            camButton.setSelected(false);
        }
    }

    // Actions -------------------------------------------

    public OnClickListener CLOSE_ACTION = new OnClickListener() {
        // Set on the backdrop by show, so a tap outside the panel slides the sheet away.
        public void onClick(View view) {
            hide();
        }
    };
    /**
     * Does nothing, but setting it makes the panel clickable, so taps on the panel's empty areas
     * are consumed there and never reach the backdrop behind it.
     */
    public OnClickListener EMPTY_ACTION = new OnClickListener() {
        public void onClick(View view) {
        }
    };


    /**
     * Refused with a toast while publishStat is "9". Otherwise it toggles chatMode between 1 and
     * 0, with any value other than 1 becoming 1, applies the change to app.publishView when that
     * exists, and updates the button.
     */
    public OnClickListener CAM_ACTION = new OnClickListener() {
        public void onClick(View view) {
            if(ChatData.config.publishStat.equalsIgnoreCase("9")){
                if(ChatData.config.mode!=1) {
                    app.showToast("請先停止視訊才能設定", 0);
                }else{
                    app.showToast("请先停止视讯才能设定", 0);
                }
                return;
            }
            if (ChatData.config.chatMode == 1) {
                ChatData.config.chatMode = 0;
            } else {
                ChatData.config.chatMode = 1;
            }
            if (app.publishView != null) {
                app.publishView.applyCameraState();
            }
            updateCamState();
            // In LA mode with a connected chat helper, the new camera state is also sent in an
            // A_RELOAD request along with account, server, device, language and version values;
            // otherwise nothing is sent.
            if(ChatData.config.appMode.equalsIgnoreCase("LA") && page.chatHelper.isConnected()){
                HashMap parameters = new HashMap<>();
                DebugLog.a(DebugLog.a(""), roomIndex, parameters,"CHATNU");
                parameters.put("PUT", "A_RELOAD");
                parameters.put("AID", ChatData.userInfo.uid);
                parameters.put("PASSWORD", ChatData.userInfo.userId);
                parameters.put("LTYPE", "A");
                parameters.put("FCS_SVR", ChatData.config.imageUrl);
                parameters.put("PAY1", ChatData.config.videoUrl);
                parameters.put("CAM", ""+ChatData.config.chatMode);
                DebugLog.a(new StringBuilder().append(""), ChatData.config.priceLevel, parameters,"MIC");
                parameters.put("FID", ChatData.config.fid);
                parameters.put("WEBID", ChatData.config.webId);
                parameters.put("OS", "ANDROID");
                parameters.put("DID", app.deviceId);
                parameters.put("SYS_LANG", String.valueOf(ChatData.config.mode));
                parameters.put("VER", String.valueOf(ChatData.config.version));
                app.requestSender.sendRequest(parameters);
            }
        }
    };

    /**
     * Refreshes the join button on every broadcast it receives, whatever extras the intent
     * carries.
     */
    public BroadcastReceiver changeCamReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            String s1 = "private BroadcastReceiver CHANGE_CAM_STAT_ACTION = new BroadcastReceiver() {:DATA:" + data.getExtras();
            refreshJoin(PublishPanel.this);
        }
    };

    /**
     * Static route to updateJoinState, used by changeCamReceiver and PUBLISH_ACTION.
     */
    public static void refreshJoin(PublishPanel panel) {
        panel.updateJoinState();
    }


    /**
     * Toggles priceLevel between 1 and 0, with no publishStat check unlike CAM_ACTION. It then
     * applies the value to app.publishView, refreshes the button and, in LA mode while connected,
     * sends the same A_RELOAD request.
     */
    public OnClickListener MIC_ACTION = new OnClickListener() {
        public void onClick(View view) {
            if (ChatData.config.priceLevel == 1) {
                ChatData.config.priceLevel = 0;
            } else {
                ChatData.config.priceLevel = 1;
            }
            if (app.publishView != null) {
                app.publishView.applyMicState();
            }
            updateMicState();
            if(ChatData.config.appMode.equalsIgnoreCase("LA") && page.chatHelper.isConnected()){
                HashMap parameters = new HashMap<>();
                DebugLog.a(DebugLog.a(""), roomIndex, parameters,"CHATNU");
                parameters.put("PUT", "A_RELOAD");
                parameters.put("AID", ChatData.userInfo.uid);
                parameters.put("PASSWORD", ChatData.userInfo.userId);
                parameters.put("LTYPE", "A");
                parameters.put("FCS_SVR", ChatData.config.imageUrl);
                parameters.put("PAY1", ChatData.config.videoUrl);
                parameters.put("CAM", ""+ChatData.config.chatMode);
                DebugLog.a(new StringBuilder().append(""), ChatData.config.priceLevel, parameters,"MIC");
                parameters.put("FID", ChatData.config.fid);
                parameters.put("WEBID", ChatData.config.webId);
                parameters.put("OS", "ANDROID");
                parameters.put("DID", app.deviceId);
                parameters.put("SYS_LANG", String.valueOf(ChatData.config.mode));
                parameters.put("VER", String.valueOf(ChatData.config.version));
                app.requestSender.sendRequest(parameters);
            }
        }
    };

    /**
     * Toggles sendDelay between 1 and 0, with -1 also becoming 1, applies it and refreshes the
     * button. The value is not saved, and checkSwitch derives it from stage again on the next show
     * or layout.
     */
    public OnClickListener U_PUBLISH_FLASH_ACTION = new OnClickListener() {
        public void onClick(View view) {
            String s1 = "private OnClickListener U_PUBLISH_FLASH_ACTION = new OnClickListener() {:Model.APP.PUBLISH_FLASH_STAT:"
                    + ChatData.config.sendDelay
                    + ":Model.APP.PUBLISH_SWITCH_STAT:"
                    + ChatData.config.stage;
            if (ChatData.config.sendDelay == 1) {
                ChatData.config.sendDelay = 0;
            } else {
                ChatData.config.sendDelay = 1;
            }
            if (app.publishView != null) {
                app.publishView.applyFlashState();
            }
            updateFlashState();
        }
    };

    /**
     * Toggles stage between 1 and 0, with -1 also becoming 1, applies it, then repeats
     * checkSwitch's three steps so flash follows. Stage 1 yields sendDelay 1 and an enabled,
     * selected flash button; stage 0 yields -1 and a disabled one.
     */
    public OnClickListener U_PUBLISH_SWITCH_ACTION = new OnClickListener() {
        public void onClick(View view) {
            String s1 = "private OnClickListener U_PUBLISH_SWITCH_ACTION = new OnClickListener() {:Model.APP.PUBLISH_SWITCH_STAT:"
                    + ChatData.config.stage;
            if (ChatData.config.stage == 1) {
                ChatData.config.stage = 0;
            } else {
                ChatData.config.stage = 1;
            }
            if (app.publishView != null) {
                app.publishView.applySwitchState();
            }
            updateSwitchState();
            checkFlash();
            updateFlashState();
        }
    };

    /**
     * The tapped button's tag becomes the new level. It is applied to app.publishView if present
     * and saved before the six backgrounds are redrawn.
     */
    public OnClickListener SKIN_LEVEL_ACTION = new OnClickListener() {
        public void onClick(View view) {
            // Unboxing needs an Integer tag, so this listener works only on buttons styled by
            // styleTextButton.
            ChatData.config.publishSkinLevel = (Integer) view.getTag();
            if (app.publishView != null) {
                app.publishView.applySkinLevel();
            }
            app.saveSetting("Model.APP.PUBLISH_SKINLEVEL", ChatData.config.publishSkinLevel);

            updateSkinLevelState();
        }
    };

    /**
     * Stores the box state as 1 or 0 and saves it. The following updateInoutCheck sets the same
     * state, which does not fire the listener again.
     */
    public CompoundButton.OnCheckedChangeListener S_INOUT_ACTION = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            String s1 = "private CompoundButton.OnCheckedChangeListener S_INOUT_ACTION = new CompoundButton.OnCheckedChangeListener() {:isChecked:"
                    + isChecked;
            ChatData.config.chatInout = isChecked ? 1 : 0;
            app.saveSetting("Model.APP.CHAT_S_INOUT", ChatData.config.chatInout);
            updateInoutCheck();
        }
    };

    /**
     * Same as the in/out listener, for chatSound under its own setting key.
     */
    public CompoundButton.OnCheckedChangeListener SOUND_ACTION = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            String s1 = "private CompoundButton.OnCheckedChangeListener SOUND_ACTION = new CompoundButton.OnCheckedChangeListener() {:isChecked:"
                    + isChecked;
            ChatData.config.chatSound = isChecked ? 1 : 0;
            app.saveSetting("Model.APP.CHAT_SOUND", ChatData.config.chatSound);
            updateSoundCheck();
        }
    };

    /**
     * Steps fontSize up by 2 and wraps anything above 17 to 13, giving 13 → 15 → 17 → 13; a start
     * of 16 goes to 18 and then to 13.
     */
    public OnClickListener FONTSIZE_ACTION = new OnClickListener() {
        public void onClick(View view) {
            String s1 = "private OnClickListener FONTSIZE_ACTION = new OnClickListener() { : ACTION_UP CHAT_S_FONTSIZE1="
                    + ChatData.config.fontSize;
            ChatData.config.fontSize += 2;
            s1 = "private OnClickListener FONTSIZE_ACTION = new OnClickListener() { : ACTION_UP CHAT_S_FONTSIZE2="
                    + ChatData.config.fontSize;
            if (ChatData.config.fontSize > 17) {
                ChatData.config.fontSize = 13;
            }
            // The icon and message list refresh only when the room exists, but the new size is
            // saved either way.
            ChatOverlayView room = app.roomManager.getRoom(roomIndex);
            if (room != null) {
                updateFontSizeState();
                room.playView.messageView.refresh();
            }
            app.saveSetting("Model.APP.CHAT_S_FONTSIZE", ChatData.config.fontSize);
        }
    };

    /**
     * Any positive layoutType becomes 0, and 0 or below becomes 1, so a stored 2 goes to 0. The
     * icon and page's message view are then refreshed and the value saved.
     */
    public OnClickListener FONTBG_ACTION = new OnClickListener() {
        public void onClick(View view) {
            String s1 = " private OnClickListener FONTBG_ACTION = new OnClickListener() {: ACTION_UP CHAT_S_FONTSIZE="
                    + ChatData.config.fontSize;
            ChatData.config.layoutType = (ChatData.config.layoutType > 0 ? 0 : 1);
            updateFontBgState();
            page.playView.messageView.refresh();
            app.saveSetting("Model.APP.CHAT_S_ALPHA", ChatData.config.layoutType);
        }
    };

    /**
     * Acts only once app.publishView exists. On first use it creates the shared ResizableOverlay
     * in app.loading's root layout, sized to the full screen. It then hands the overlay the face
     * renderer if there is one, hides this sheet, shows the overlay and selects the skin tab.
     */
    public OnClickListener BEAUTY_ACTION = new OnClickListener() {
        public void onClick(View view) {
            if (app.publishView != null) {
                if (app.resizableOverlay == null) {
                    app.resizableOverlay = new ResizableOverlay(app.loading);
                    app.loading.rootLayout.addView(app.resizableOverlay);
                    app.resizableOverlay.resize(0, 0, app.loading.screenWidth,
                            app.loading.screenHeight);
                }
                if(app.faceRenderer != null) {
                    app.resizableOverlay.beautyView.setModuleManager(app.faceRenderer);
                }
                hide();
                app.resizableOverlay.show();
                app.resizableOverlay.beautyView.tabs.selectSkin();
            }
        }
    };

    /**
     * Same steps as BEAUTY_ACTION, ending on the shape tab.
     */
    public OnClickListener SHAPE_ACTION = new OnClickListener() {
        public void onClick(View view) {
            if (app.publishView != null) {
                if (app.resizableOverlay == null) {
                    app.resizableOverlay = new ResizableOverlay(app.loading);
                    app.loading.rootLayout.addView(app.resizableOverlay);
                    app.resizableOverlay.resize(0, 0, app.loading.screenWidth,
                            app.loading.screenHeight);
                }
                if(app.faceRenderer != null) {
                    app.resizableOverlay.beautyView.setModuleManager(app.faceRenderer);
                }
                hide();
                app.resizableOverlay.show();
                app.resizableOverlay.beautyView.tabs.selectShape();
            }
        }
    };

    /**
     * Same steps as BEAUTY_ACTION, ending on the filter tab.
     */
    public OnClickListener FILTER_ACTION = new OnClickListener() {
        public void onClick(View view) {
            if (app.publishView != null) {
                if (app.resizableOverlay == null) {
                    app.resizableOverlay = new ResizableOverlay(app.loading);
                    app.loading.rootLayout.addView(app.resizableOverlay);
                    app.resizableOverlay.resize(0, 0, app.loading.screenWidth,
                            app.loading.screenHeight);
                }
                if(app.faceRenderer != null) {
                    app.resizableOverlay.beautyView.setModuleManager(app.faceRenderer);
                }
                hide();
                app.resizableOverlay.show();
                app.resizableOverlay.beautyView.tabs.selectFilter();
            }
        }
    };

    /**
     * Starts or stops publishing in this room, depending on publishStat. start() reruns it with a
     * null view, which the handler never reads.
     */
    public OnClickListener PUBLISH_ACTION = new OnClickListener() {
        public void onClick(View view) {
            // When app.loading.canPublish() returns false, the sheet just closes and nothing else
            // runs.
            if(!app.loading.canPublish()){
                hide();
                return;
            }
            // While the status is "9" or "1", a tap from a room other than
            // app.publishView.chatNumber is refused with a toast, so only the publishing room can
            // stop it.
            if(ChatData.config.publishStat.equalsIgnoreCase("9") || ChatData.config.publishStat.equalsIgnoreCase("1")){
                if(app.publishView.chatNumber!=roomIndex){
                    String s = "请先关闭其他包厢开播";
                    if(ChatData.config.mode!=1){
                        s = "請先關閉其他直播間開播";
                    }
                    app.showToast(s,0);
                    return;
                }
            }

            String mx;
            // MX comes from the note setting, ignoring case: APP3 gives "3", APP4 gives "4", and
            // anything else gives "0".
            if(ChatData.config.note.equalsIgnoreCase("APP3"))
            {
                mx = "3";
            }else if(ChatData.config.note.equalsIgnoreCase("APP4"))
            {
                mx = "4";
            }else
            {
                mx = "0";
            }

            String s1 = "private OnClickListener PUBLISH_ACTION = new OnClickListener() {:"
                    + ChatData.config.publishStat;
            // Ensures the shared publish view exists, binds it to this room and puts it in front
            // inside the room's top bar container before any request is sent.
            if (app.publishView == null) {
                app.publishView = new PublishView(getContext());
                app.publishView.init();
            }

            s1 = "private OnClickListener PUBLISH_ACTION = new OnClickListener() {:"
                    + ChatData.config.publishStat;

            app.publishView.setRoom(roomIndex);
            app.publishView.attachTo(page.playView.topBar.container);
            page.playView.topBar.container
                    .bringChildToFront(app.publishView);
            s1 = "private OnClickListener PUBLISH_ACTION = new OnClickListener() {:"
                    + ChatData.config.publishStat;
            // A second init is tried when the engine did not start the first time.
            if(!app.publishView.engineStarted) {
                app.publishView.init();
            }
            s1 = "private OnClickListener PUBLISH_ACTION = new OnClickListener() {:"
                    + ChatData.config.publishStat;
            if (app.publishView != null && (!ChatData.config.publishStat.equalsIgnoreCase("1") || !ChatData.config.publishStat.equalsIgnoreCase("9"))) {
                app.publishView.setVisibility(View.INVISIBLE);
            }
            s1 = "private OnClickListener PUBLISH_ACTION = new OnClickListener() {:"
                    + ChatData.config.publishStat;

            // A room whose chatHelper.level is not 250 keeps the publish view hidden at this
            // point.
            if(page.chatHelper.level!=250) {
                app.publishView.setVisibility(View.INVISIBLE);
            }

            s1 = "private OnClickListener PUBLISH_ACTION = new OnClickListener() {:"
                    + ChatData.config.publishStat;

            // Stopping: the local status returns to "0", and a CHANGE_CAM_STAT_V1 request goes out
            // with STAT and CAM_STAT "0".
            if (ChatData.config.publishStat.equalsIgnoreCase("1") || ChatData.config.publishStat.equalsIgnoreCase("9")) {
                ChatData.config.publishStat = "0";

                HashMap parameters = DebugLog.c("P","CHANGE_CAM_STAT_V1");
                parameters.put("AID", page.chatHelper.accountId);
                parameters.put("UID", ChatData.userInfo.uid);
                parameters.put("ROOM", "0");
                parameters.put("STAT", "0");
                parameters.put("CAM", "1");
                parameters.put("MIC", "1");
                parameters.put("CAM_STAT", "0");
                parameters.put("MIC_STAT", "1");
                parameters.put("MX", mx);
                page.chatHelper.sendRequest(parameters);
            } else {
                // A publish view whose engine could not start (no camera or microphone permission)
                // only asks for the permissions again, returning before any request is sent.
                if(!app.publishView.engineStarted){
                    app.publishView.preview();
                    return;
                }
                // Starting: the local status becomes "1", which updateJoinState shows as waiting,
                // while the request carries STAT and CAM_STAT "9", the value this class treats as
                // an active publish.
                ChatData.config.publishStat = "1";
                HashMap parameters = DebugLog.c("P","CHANGE_CAM_STAT_V1");
                parameters.put("AID", page.chatHelper.accountId);
                parameters.put("UID", ChatData.userInfo.uid);
                parameters.put("ROOM", "0");
                parameters.put("STAT", "9");
                parameters.put("CAM", "1");
                parameters.put("MIC", "1");
                parameters.put("CAM_STAT", "9");
                parameters.put("MIC_STAT", "1");
                parameters.put("MX", mx);
                page.chatHelper.sendRequest(parameters);
            }
            // The join button is refreshed from the new status right away.
            refreshJoin(PublishPanel.this);
        }
    };

    /**
     * Sets the join button from publishStat and broadcasts the matching play event, except in LA
     * mode, which returns before any change. "9" gives a red end label, fills messages.get(2) with
     * this user's PUBLISH entry and sends FCS_CHAT3_U_PLAY. "1" gives a red waiting label with no
     * broadcast. Any other value gives a blue button, labeled to start broadcasting when
     * chatHelper.level is 250 and to join otherwise; entry 2 is cleared and FCS_CHAT3_U_PLAY_STOP
     * is sent.
     */
    public final void updateJoinState() {
        // page is re-read on each call, so the message list below belongs to the room at
        // roomIndex.
        page = app.roomManager.getRoom(roomIndex);
        ChatMessage message = null;
        if(ChatData.config.appMode.equalsIgnoreCase("LA")){
            return;
        }

        if (!ChatData.config.publishStat.equalsIgnoreCase("9")) {
            if (ChatData.config.publishStat.equalsIgnoreCase("1")) {
                if (ChatData.config.mode == 1) {
                    joinButton.setText("等待中");
                } else {
                    joinButton.setText("等待中");
                }
                joinButton.setBackgroundColor(0xffff1500);
            } else {
                if (page.chatHelper.level != 250) {

                    if (ChatData.config.mode==1) {
                        joinButton.setText("加入");
                    } else {
                        joinButton.setText("加入");
                    }

                } else {

                    if (ChatData.config.mode == 1) {
                        joinButton.setText("开播");
                    } else {
                        joinButton.setText("開播");
                    }

                }

                joinButton.setBackgroundColor(0xff2263e6);
                // Entry 2 of the top bar container's message list is edited in place before it
                // goes into the intent; chatNumber tells receivers which room it concerns.
                message = page.playView.topBar.container.messages.get(2);
                message.userId = "";
                message.stat = 2;
                message.name = "";
                message.aname = "";
                message.type = "";
                message.extra1 = "";
                message.extra2 = "";
                message.extra3 = "";
                message.extra4 = "";
                message.amount = (double) 0.0F;
                message.chatNumber = roomIndex;

                // STAT "OK" and an empty ERR go with the stop message. LocalBroadcastManager
                // delivers it only to receivers registered with it inside this process.
                Intent data = (new Intent("FCS_CHAT3_U_PLAY_STOP"))
                        .putExtra("STAT", "OK").putExtra("ERR", "")
                        .putExtra("DATA", message);
                LocalBroadcastManager.getInstance(
                        getContext()).sendBroadcast(data);
            }
        } else {

            // Both mode branches fill the same fields, naming this user as the publisher with type
            // PUBLISH.
            if (ChatData.config.mode==1) {
                joinButton.setText("結束");
                joinButton.setBackgroundColor(0xffff1500);

                message = page.playView.topBar.container.messages.get(2);
                message.userId = page.chatHelper.accountId;
                message.stat = 2;
                message.uid = ChatData.userInfo.uid;
                message.name = ChatData.userInfo.name;
                message.aname = "";
                message.type = "PUBLISH";
                message.extra1 = "1";
                message.extra2 = "1";
                message.extra3 = "";
                message.extra4 = "";
                message.amount = 0.0D;
                message.chatNumber = roomIndex;
                Intent data = (new Intent("FCS_CHAT3_U_PLAY")).putExtra("STAT", "OK").putExtra("ERR", "").putExtra("DATA", message);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(data);
            } else {
                joinButton.setText("結束");
                joinButton.setBackgroundColor(0xffff1500);

                message = page.playView.topBar.container.messages.get(2);
                message.userId = page.chatHelper.accountId;
                message.stat = 2;
                message.uid = ChatData.userInfo.uid;
                message.name = ChatData.userInfo.name;
                message.aname = "";
                message.type = "PUBLISH";
                message.extra1 = "1";
                message.extra2 = "1";
                message.extra3 = "";
                message.extra4 = "";
                message.amount = 0.0D;
                message.chatNumber = roomIndex;
                Intent data = (new Intent("FCS_CHAT3_U_PLAY")).putExtra("STAT", "OK").putExtra("ERR", "").putExtra("DATA", message);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(data);
            }

        }
    }

    /**
     * Gives a button a tinted top icon and grey 10 dp text. The normal drawable covers the enabled
     * and default states and the selected drawable the selected state. StateListDrawable picks the
     * first entry that matches, so selected wins over enabled.
     */
    public final void styleIconButton(Button button, int normal, int selected) {
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_enabled}, new int[]{}},
                new int[]{0xff666666, 0xff666666, 0xff666666});
        // Icon tint is mid grey when selected or enabled and light grey otherwise; the empty state
        // set matches whatever is left, which here is a disabled, unselected button.
        ColorStateList colorStateIconList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_enabled}, new int[]{}},
                new int[]{0xff808080, 0xff808080, 0xffd2d2d2});
        Drawable onDrawable = ContextCompat.getDrawable(getContext(), normal);
        Drawable offDrawable = ContextCompat.getDrawable(getContext(), selected);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                offDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                onDrawable);
        stateListDrawable.addState(new int[]{}, onDrawable);
        // Taking a new drawable from the constant state, then wrapping and mutating it, keeps this
        // button's tint from spreading to other drawables built from the same resources.
        Drawable.ConstantState constantState = stateListDrawable.getConstantState();
        Drawable mutableStateDrawable = constantState != null ? constantState.newDrawable() : stateListDrawable;
        Drawable iconDrawable = DrawableCompat.wrap(mutableStateDrawable).mutate();
        DrawableCompat.setTintList(iconDrawable, colorStateIconList);
        button.setAllCaps(false);
        button.setTextColor(colorStateList);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // Background and padding are reset too, so calling this again from updateFontBgState or
        // updateFontSizeState restores the whole style, not just the icon.
        button.setBackgroundResource(R.drawable.btn_background);
        button.setPadding(0, (int) (5 * app.density), 0,
                (int) (5 * app.density));
        button.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
        button.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            button.setStateListAnimator(null);
    }

    /**
     * Same styling as styleIconButton, but the icon goes on the left with 10 dp of left padding;
     * layoutViews then overrides both side paddings to center the content.
     */
    public final void styleSkinButton(Button button, int normal, int selected) {
        ColorStateList colorStateList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_enabled}, new int[]{}},
                new int[]{0xff666666, 0xff666666, 0xff666666});
        ColorStateList colorStateIconList = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_enabled}, new int[]{}},
                new int[]{0xff808080, 0xff808080, 0xffd2d2d2});
        Drawable onDrawable = ContextCompat.getDrawable(getContext(), normal);
        Drawable offDrawable = ContextCompat.getDrawable(getContext(), selected);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected},
                offDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled},
                onDrawable);
        stateListDrawable.addState(new int[]{}, onDrawable);
        Drawable.ConstantState constantState = stateListDrawable.getConstantState();
        Drawable mutableStateDrawable = constantState != null ? constantState.newDrawable() : stateListDrawable;
        Drawable iconDrawable = DrawableCompat.wrap(mutableStateDrawable).mutate();
        DrawableCompat.setTintList(iconDrawable, colorStateIconList);
        button.setAllCaps(false);
        button.setTextColor(colorStateList);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        button.setBackgroundResource(R.drawable.btn_background);
        button.setPadding((int) (10 * app.density), 0, 0,
                0);
        button.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
        button.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            button.setStateListAnimator(null);
    }

    /**
     * Tags the button with its level as an Integer for SKIN_LEVEL_ACTION and removes padding so
     * the text fits a small round button; updateSkinLevelState supplies the background.
     */
    public final void styleTextButton(Button button, int tag, String text) {
        button.setTag(Integer.valueOf(tag));
        button.setText(text);
        button.setPadding(0, 0, 0, 0);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        button.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            button.setStateListAnimator(null);
    }

    //更新金幣顯示
    public void updateCoinText() {
        // The ",###" pattern groups digits in threes with the default locale's separator, after
        // cLevel is rounded; for example 12345.6 → 12346 → "12,346".
        DecimalFormat format = new DecimalFormat(",###");
        String formatted = format.format(Math.round(ChatData.userInfo.cLevel));
        coinLabel.setText(formatted);
    }

    /** The names LOADING uses: full layout and close. */
    public void updateLayout() {
        // Runs the full layout, so page must be set, and it re-syncs every control just as
        // layoutViews does.
        layoutViews();
    }

    public void close() {
        // Slides the sheet out by the same path as a backdrop tap.
        hide();
    }

    /** LOADING runs the publish button's action again once the camera and microphone are granted. */
    public void start() {
        // Every check in PUBLISH_ACTION still applies, so this call may only close the sheet or
        // show a toast.
        PUBLISH_ACTION.onClick(null);
    }
}
