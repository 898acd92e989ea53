/*
 * Shows a modal hourly-reward popup: a half-transparent backdrop holding a centered white panel,
 * with every child placed at absolute coordinates scaled by APP.scale. show() checks shared
 * ChatData flags, registers two local broadcast receivers, wires the click listeners and slides
 * the panel in. The action button sends app.bonusRequest and then waits for either "UID_BONUS_OK"
 * or "UID_BONUS_ERR". On success the panel fades out, bonusState becomes 2, and layoutPanels()
 * rebuilds it as a result view that fades back in. hide() slides the panel out and calls reset(),
 * which undoes what show() attached and clears ChatData.cursorA so show() can run again;
 * hasLayoutChanged() recomputes the popup's own bounds for both layoutPanels() and
 * applyPosition().
 */
package app.chat.view;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.model.ChatData;
import app.model.StringPair;

import app.util.DebugLog;

import com.live.momo520.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class BonusPopup extends AbsoluteLayout_V1 {

    /**
     * Taken from APP.instance in the constructor and read for screen size, orientation and the
     * bonus request.
     */
    public APP app = null;

    /**
     * Holds the last value of app.getOrientation(); when it equals 2, hasLayoutChanged() swaps the
     * screen width and height.
     */
    public int zoom = 0;
    /**
     * The popup's bounds inside its parent, recomputed on every hasLayoutChanged() call; width and
     * height also set the panel centering and the slide distance in show() and hide().
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public int width = 0;
    public int height = 0;

    /**
     * With 1, the claim layout shows (step image, star and claim button); any other value, which
     * rewardReceiver sets to 2, shows the result layout. show() resets it to 1, and
     * actionClickListener reads it to choose between sending the request and closing.
     */
    public int bonusState = 1;
    /**
     * Panel size in pixels, written by layoutPanels() (300 by 300 times APP.scale in state 1, 300
     * by 285 otherwise) and read by the slide animations, so layoutPanels() must run before those
     * animations are built.
     */
    public int panelWidth = 0;
    public int panelHeight = 0;

    public AbsoluteLayout_V1 panel = null;
    public TextView titleText = null;
    public TextView descText = null;
    public ImageView stepImage = null;
    public ImageView starBg = null;
    public ImageView starLight = null;
    public ImageView star = null;
    public TextView pointsText = null;
    public Button closeButton = null;
    public Button actionButton = null;
    public TextView pointsLabel = null;
    public TextView pointsValue = null;
    public TextView nextTimeText = null;
    public ProgressBar progressBar = null;

    // Close
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        // show() sets this on the backdrop, so a tap outside the panel closes the popup.
        @Override
        public void onClick(View view) {
            hide();
        }
    };

    // Panel
    public View.OnClickListener panelClickListener = new View.OnClickListener() {
        // Having a listener makes the panel clickable, so taps inside it are consumed by the panel
        // and never reach the backdrop's closeClickListener; without it, a tap anywhere on the
        // panel would close the popup.
        @Override
        public void onClick(View view) {

        }
    };

    // Close
    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        // show() attaches this to closeButton; it closes the popup the same way the backdrop does.
        @Override
        public void onClick(View view) {
            hide();
        }
    };

    // Action
    public View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // In state 1 the request is sent, the button is disabled and the spinner shows, which
            // blocks repeated sends until rewardReceiver or errorReceiver re-enables the button.
            // In any later state the button only closes the popup.
            if(bonusState == 1) {
                app.bonusRequest.send();
                actionButton.setEnabled(false);
                progressBar.setVisibility(VISIBLE);
            } else {
                hide();
            }
        }
    };

    // Bonus
    public BroadcastReceiver rewardReceiver = new BroadcastReceiver() {
        // Runs on "UID_BONUS_OK". It first fades the panel out over 150 ms. Only when that fade
        // ends does it switch to state 2, re-lay out, fill the result texts and play the prepared
        // grow-and-fade-in set, so the content is swapped while the panel is faded out.
        public void onReceive(Context paramContext, Intent paramIntent) {
            actionButton.setEnabled(true);
            progressBar.setVisibility(INVISIBLE);
            // Grows from half size to full size around the panel's center. AnimationSet(false)
            // plays it together with the alpha fade, with each animation keeping its own
            // interpolator.
            ScaleAnimation scaleAnim = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(150);
            AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
            alphaAnim.setDuration(150);
            AnimationSet animations = new AnimationSet(false);
            animations.addAnimation(scaleAnim);
            animations.addAnimation(alphaAnim);
            AlphaAnimation alphaAnim2 = new AlphaAnimation(1.0f, 0.0f);
            alphaAnim2.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation paramAnonymousAnimation) {
                    clearAnimation();
                    bonusState = 2;
                    layoutPanels();
                    titleText.setText("領取成功");
                    descText.setText("- 恭喜獲得 -");
                    pointsLabel.setText("目前點數");
                    // Groups thousands, so a level of 1234567 shows as "1,234,567";
                    // ChatData.userInfo.level is the number placed in the points value.
                    DecimalFormat dfm = new DecimalFormat(",###");
                    pointsValue.setText(dfm.format(ChatData.userInfo.level));
                    // The next claim time is the current time plus one hour in 24-hour form. For
                    // example, at 14:20 the text ends in "15:20", and 23:40 rolls over to "00:40".
                    SimpleDateFormat sdf = new SimpleDateFormat("下次領取時間: HH:mm", Locale.US);
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.HOUR, 1);
                    nextTimeText.setText(sdf.format(cal.getTime()));
                    actionButton.setText("確定");
                    // Starts the grow-and-fade-in set built above on the now rearranged panel.
                    panel.startAnimation(animations);
                }

                public void onAnimationRepeat(Animation paramAnonymousAnimation) {
                }

                public void onAnimationStart(Animation paramAnonymousAnimation) {
                }
            });
            alphaAnim2.setDuration(150);
            panel.startAnimation(alphaAnim2);
        }
    };

    // Bonus error
    public BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        // Runs on the error action. It only restores the button and hides the spinner, leaving the
        // popup open in state 1 so the claim can be tried again.
        public void onReceive(Context paramContext, Intent paramIntent) {
            actionButton.setEnabled(true);
            progressBar.setVisibility(INVISIBLE);
        }
    };

    /**
     * Builds every child view once; show(), layoutPanels() and rewardReceiver later change only
     * text, images, visibility and positions. The popup starts invisible over a black backdrop at
     * alpha 0x80.
     */
    public BonusPopup(Context paramContext) {
        super(paramContext);
        app = (APP)APP.instance;
        setVisibility(INVISIBLE);
        setBackgroundColor(0x80000000);

        GradientDrawable panelBg = new GradientDrawable();
        panelBg.setColor(0xffffffff);
        // Sizes throughout are multiplied by APP.scale; with a scale of 3, for example, this
        // corner radius is 15 pixels.
        panelBg.setCornerRadius(5 * APP.scale);

        panel = new AbsoluteLayout_V1(getContext());
        panel.setBackground(panelBg);

        titleText = new TextView(getContext());
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        titleText.setTextColor(0xff333333);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine();

        descText = new TextView(getContext());
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        descText.setTextColor(0xff666666);
        descText.setGravity(Gravity.CENTER);
        descText.setMaxLines(2);

        stepImage = new ImageView(getContext());
        // This is only the initial image; show() replaces it according to cursorC.
        stepImage.setImageResource(R.drawable.movie_bonus_step_1);

        starBg = new ImageView(getContext());
        starBg.setImageResource(R.drawable.movie_bonus_star_bg);

        starLight = new ImageView(getContext());
        starLight.setImageResource(R.drawable.movie_bonus_star_light);
        // Crops the light image to fill the square it shares with the other star layers.
        starLight.setScaleType(ImageView.ScaleType.CENTER_CROP);

        star = new ImageView(getContext());
        star.setImageResource(R.drawable.movie_bonus_star);

        pointsText = new TextView(getContext());
        pointsText.setTypeface(pointsText.getTypeface(), Typeface.BOLD);
        pointsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
        pointsText.setTextColor(0xff9900e5);
        pointsText.setGravity(Gravity.CENTER);
        pointsText.setSingleLine();

        Drawable closeBg = ContextCompat.getDrawable(getContext(), R.drawable.close);
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws the drawable only at
        // bounds already set on it, so these explicit 16-unit bounds give the icon its size.
        int closeBgSize = (int) (16 * APP.scale);
        closeBg.setBounds(0, 0, closeBgSize, closeBgSize);

        closeButton = new Button(getContext());
        // A left padding of 14.5 units pushes the icon toward the middle of the 45-unit-wide
        // button.
        closeButton.setPadding((int)(29 * APP.scale / 2), 0, 0, 0);
        closeButton.setCompoundDrawables(closeBg, null, null, null);
        closeButton.setBackground(null);
        // From API 21, buttons get a default state list animator for elevation and press effects;
        // setting it to null removes it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            closeButton.setStateListAnimator(null);
        }

        actionButton = new Button(getContext());
        actionButton.setBackgroundResource(R.drawable.room_btn_background);
        actionButton.setTextColor(0xffffffff);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionButton.setStateListAnimator(null);
        }

        pointsLabel = new TextView(getContext());
        pointsLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        pointsLabel.setTextColor(0xff333333);
        pointsLabel.setGravity(Gravity.CENTER);
        pointsLabel.setSingleLine();

        pointsValue = new TextView(getContext());
        pointsValue.setTypeface(pointsValue.getTypeface(), Typeface.BOLD);
        pointsValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f);
        pointsValue.setTextColor(0xff2263e6);
        pointsValue.setGravity(Gravity.CENTER);
        pointsValue.setSingleLine();

        nextTimeText = new TextView(getContext());
        nextTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        nextTimeText.setTextColor(0xff808080);
        nextTimeText.setGravity(Gravity.CENTER);
        nextTimeText.setSingleLine();

        GradientDrawable progressBg = new GradientDrawable();
        progressBg.setColor(0x99000000);
        progressBg.setCornerRadius(5 * APP.scale);

        int progressPadding = (int) (25 * APP.scale);
        // An indeterminate spinner on a dark rounded square, made visible only while a bonus
        // request is pending.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
        progressBar.setBackground(progressBg);
        progressBar.setIndeterminate(true);
        progressBar.setPadding(progressPadding, progressPadding, progressPadding, progressPadding);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getIndeterminateDrawable().setColorFilter(0xffaaaaaa, PorterDuff.Mode.SRC_IN);
        }

        // Child order sets drawing order. The star layers stack as background, rotating light,
        // star, then points text on top, and the spinner, added last, draws over everything.
        panel.addView(titleText);
        panel.addView(descText);
        panel.addView(stepImage);
        panel.addView(starBg);
        panel.addView(starLight);
        panel.addView(star);
        panel.addView(pointsText);
        panel.addView(closeButton);
        panel.addView(actionButton);
        panel.addView(pointsLabel);
        panel.addView(pointsValue);
        panel.addView(nextTimeText);
        panel.addView(progressBar);
        addView(panel);
    }

    public void show() {
        // Returns without doing anything unless cursorB is "1", cursorC parses to a positive
        // number, cursorA is not already "1", and none of the three config flags is set.
        // Integer.valueOf throws NumberFormatException if cursorC is not numeric.
        if(!ChatData.cursorB.equalsIgnoreCase("1")) { return; }
        if(Integer.valueOf(ChatData.cursorC) <= 0) { return; }
        if(ChatData.cursorA.equalsIgnoreCase("1")) { return; }
        if(ChatData.config.recording || ChatData.config.visible || ChatData.config.locked) { return; }
        // Setting cursorA before anything else makes any further show() stop at the guard above
        // until hide() or reset() sets it back to "0", so the receivers are not registered twice.
        ChatData.cursorA = "1";
        bonusState = 1;
        // Layout runs before the slide-in is built, because the slide distance uses panelHeight
        // and height, which this call sets.
        layoutPanels();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(rewardReceiver, new IntentFilter("UID_BONUS_OK"));
        // The error receiver is passed, with the manager, to DebugLog.register; reset()
        // unregisters it directly from the same LocalBroadcastManager.
        DebugLog.register("UID_BONUS_ERR", LocalBroadcastManager.getInstance(getContext()), errorReceiver);
        setOnClickListener(closeClickListener);
        panel.setOnClickListener(panelClickListener);
        closeButton.setOnClickListener(retryClickListener);
        actionButton.setOnClickListener(actionClickListener);
        actionButton.setEnabled(true);
        progressBar.setVisibility(INVISIBLE);

        // The light behind the star turns a full circle every 4 seconds around its center, at
        // constant speed and without end, until reset() clears it.
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(4000);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        starLight.setAnimation(rotateAnim);
        rotateAnim.start();

        titleText.setText("每小時獎勵");
        // Picks the step image for cursorC values "1" through "7"; any other value leaves whatever
        // image the view already had.
        if(ChatData.cursorC.equalsIgnoreCase("1")) {
            stepImage.setImageResource(R.drawable.movie_bonus_step_1);
        } else if(ChatData.cursorC.equalsIgnoreCase("2")) {
            stepImage.setImageResource(R.drawable.movie_bonus_step_2);
        } else if(ChatData.cursorC.equalsIgnoreCase("3")) {
            stepImage.setImageResource(R.drawable.movie_bonus_step_3);
        } else if(ChatData.cursorC.equalsIgnoreCase("4")) {
            stepImage.setImageResource(R.drawable.movie_bonus_step_4);
        } else if(ChatData.cursorC.equalsIgnoreCase("5")) {
            stepImage.setImageResource(R.drawable.movie_bonus_step_5);
        } else if(ChatData.cursorC.equalsIgnoreCase("6")) {
            stepImage.setImageResource(R.drawable.movie_bonus_step_6);
        } else if(ChatData.cursorC.equalsIgnoreCase("7")) {
            stepImage.setImageResource(R.drawable.movie_bonus_step_7);
        }

        // Points come from the first ChatData.tagPairs entry whose key equals cursorC, ignoring
        // case; with no match the popup shows "+0". A non-numeric value in the matching entry
        // makes Integer.valueOf throw.
        int points = 0;
        for(StringPair tag : ChatData.tagPairs) {
            if(ChatData.cursorC.equalsIgnoreCase(tag.key)) {
                points = Integer.valueOf(tag.value);
                break;
            }
        }
        SpannableString bonusText = new SpannableString(
                DebugLog.builder("已連續 ")
                .append(ChatData.cursorC)
                .append(" 天登入，在線每小時可得 ")
                .append(points)
                .append(" 點")
                .toString()
        );
        // Each span covers one character. Index 4 is the first character after the four-character
        // prefix, where cursorC starts. Index 18 follows the fixed 13-character middle when
        // cursorC is one character, so it is the first character of points. For example, with
        // cursorC "3" and 10 points, the "3" and the "1" become purple, bold and 17 dip.
        bonusText.setSpan(new ForegroundColorSpan(0xffab00ff), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bonusText.setSpan(new ForegroundColorSpan(0xffab00ff), 18, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bonusText.setSpan(new StyleSpan(Typeface.BOLD), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bonusText.setSpan(new StyleSpan(Typeface.BOLD), 18, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bonusText.setSpan(new AbsoluteSizeSpan(17, true), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bonusText.setSpan(new AbsoluteSizeSpan(17, true), 18, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descText.setText(bonusText);
        pointsText.setText("+" + points);
        // Adds a white shadow with a radius of APP.scale, offset one scale unit downward.
        pointsText.setShadowLayer(APP.scale, 0, APP.scale, 0xffffffff);
        actionButton.setText("領取獎勵");
        // Raises the popup above its siblings in the parent before it becomes visible.
        bringToFront();
        setVisibility(VISIBLE);

        // The slide starts with the panel shifted up by (panelHeight + height) / 2, which places
        // it just above the popup. For example, with height 1000 and panelHeight 300 the panel
        // sits at y 350, and the 650 shift moves its top to -300 and its bottom to 0.
        TranslateAnimation anim = new TranslateAnimation(0, 0, -(panelHeight + height) / 2, 0);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation paramAnonymousAnimation) {
                // Clearing the finished animation leaves the panel at its laid-out position with
                // no animation attached.
                panel.clearAnimation();
            }
            public void onAnimationRepeat(Animation paramAnonymousAnimation) {
            }
            public void onAnimationStart(Animation paramAnonymousAnimation) {
            }
        });
        anim.setDuration(300);
        panel.startAnimation(anim);
    }

    public void layoutPanels() {
        // Sets the popup's own bounds from hasLayoutChanged(), then positions every panel child
        // for the current bonusState. getLayoutParams() is cast to AbsoluteLayoutParams, so the
        // popup and each child must already hold params of that type, or the cast throws or the
        // field writes hit null.
        if(hasLayoutChanged()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams identifier = (AbsoluteLayout_V1.AbsoluteLayoutParams)getLayoutParams();
            identifier.x = offsetX;
            identifier.y = offsetY;
            identifier.width = width;
            identifier.height = height;
            setLayoutParams(identifier);
        }

        // Writes the bounds again whether or not they changed, so the params always match the
        // fields hasLayoutChanged() just computed.
        AbsoluteLayout_V1.AbsoluteLayoutParams identifier = (AbsoluteLayout_V1.AbsoluteLayoutParams)getLayoutParams();

        identifier.x = offsetX;
        identifier.y = offsetY;
        identifier.width = width;
        identifier.height = height;
        setLayoutParams(identifier);
        if(bonusState == 1) {
            // For state 1 with a scale of 2 in a 1080 by 1800 popup, the panel is 600 by 600 at
            // (240, 600), and the 160-pixel spinner sits at (220, 220) inside it.
            panelWidth = (int) (300 * APP.scale);
            panelHeight = (int) (300 * APP.scale);
            AbsoluteLayout_V1.AbsoluteLayoutParams panelParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)panel.getLayoutParams();
            panelParams.x = (width - panelWidth) / 2;
            panelParams.y = (height - panelHeight) / 2;
            panelParams.width = panelWidth;
            panelParams.height = panelHeight;
            panel.setLayoutParams(panelParams);

            AbsoluteLayout_V1.AbsoluteLayoutParams progressParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)progressBar.getLayoutParams();
            progressParams.x = (panelWidth - (int) (80 * APP.scale)) / 2;
            progressParams.y = (panelHeight - (int) (80 * APP.scale)) / 2;
            progressParams.width = (int) (80 * APP.scale);
            progressParams.height = (int) (80 * APP.scale);
            progressBar.setLayoutParams(progressParams);

            // State 1 shows the step image and hides the three views used only in the result
            // layout.
            stepImage.setVisibility(VISIBLE);
            pointsLabel.setVisibility(INVISIBLE);
            pointsValue.setVisibility(INVISIBLE);
            nextTimeText.setVisibility(INVISIBLE);

            AbsoluteLayout_V1.AbsoluteLayoutParams titleParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)titleText.getLayoutParams();
            titleParams.x = (panelWidth - (int) (120 * APP.scale)) / 2;
            titleParams.y = 0;
            titleParams.width = (int) (120 * APP.scale);
            titleParams.height = (int) (40 * APP.scale);
            titleText.setLayoutParams(titleParams);
            AbsoluteLayout_V1.AbsoluteLayoutParams closeParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)closeButton.getLayoutParams();
            closeParams.x = panelWidth - (int) (45 * APP.scale);
            closeParams.y = 0;
            closeParams.width = (int) (45 * APP.scale);
            closeParams.height = (int) (40 * APP.scale);
            closeButton.setLayoutParams(closeParams);
            AbsoluteLayout_V1.AbsoluteLayoutParams descParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)descText.getLayoutParams();
            descParams.x = (int) (15 * APP.scale);
            descParams.y = (int) (40 * APP.scale);
            descParams.width = (int) (270 * APP.scale);
            descParams.height = (int) (45 * APP.scale);
            descText.setLayoutParams(descParams);
            AbsoluteLayout_V1.AbsoluteLayoutParams stepParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)stepImage.getLayoutParams();
            stepParams.x = (int) (15 * APP.scale);
            stepParams.y = (int) (90 * APP.scale);
            stepParams.width = (int) (270 * APP.scale);
            stepParams.height = (int) (25 * APP.scale);
            stepImage.setLayoutParams(stepParams);

            // One params object is given to all four star layers, so they share it and any later
            // edit moves and resizes all four together. In state 1 they are centered horizontally,
            // 130 units down.
            AbsoluteLayout_V1.AbsoluteLayoutParams starParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)starBg.getLayoutParams();
            starParams.x = (panelWidth - (int) (90 * APP.scale)) / 2;
            starParams.y = (int) (130 * APP.scale);
            starParams.width = (int) (90 * APP.scale);
            starParams.height = (int) (90 * APP.scale);
            starBg.setLayoutParams(starParams);
            starLight.setLayoutParams(starParams);
            star.setLayoutParams(starParams);
            pointsText.setLayoutParams(starParams);

            AbsoluteLayout_V1.AbsoluteLayoutParams actionParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)actionButton.getLayoutParams();
            actionParams.x = (int) (15 * APP.scale);
            // The button is placed from the panel's bottom edge: starting 65 units up with a
            // height of 50, it leaves 15 units of margin below.
            actionParams.y = panelHeight - (int) (65 * APP.scale);
            actionParams.width = (int) (270 * APP.scale);
            actionParams.height = (int) (50 * APP.scale);
            actionButton.setLayoutParams(actionParams);
        } else {
            // In the result layout the panel is 15 units shorter, the step image is hidden, the
            // star group moves left to (25, 90), and the points label and value fill the space to
            // its right.
            panelWidth = (int) (300 * APP.scale);
            panelHeight = (int) (285 * APP.scale);
            AbsoluteLayout_V1.AbsoluteLayoutParams panelParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)panel.getLayoutParams();
            panelParams.x = (width - panelWidth) / 2;
            panelParams.y = (height - panelHeight) / 2;
            panelParams.width = panelWidth;
            panelParams.height = panelHeight;
            panel.setLayoutParams(panelParams);

            AbsoluteLayout_V1.AbsoluteLayoutParams progressParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.progressBar.getLayoutParams();
            progressParams.x = (this.panelWidth - (int)(80.0F * APP.scale)) / 2;
            progressParams.y = (this.panelHeight - (int)(80.0F * APP.scale)) / 2;
            progressParams.width = (int)(80.0F * APP.scale);
            progressParams.height = (int)(80.0F * APP.scale);
            this.progressBar.setLayoutParams(progressParams);
            this.stepImage.setVisibility(INVISIBLE);
            this.pointsLabel.setVisibility(VISIBLE);
            this.pointsValue.setVisibility(VISIBLE);
            this.nextTimeText.setVisibility(VISIBLE);
            AbsoluteLayout_V1.AbsoluteLayoutParams titleParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.titleText.getLayoutParams();
            titleParams.x = (panelWidth - (int) (120 * APP.scale)) / 2;
            titleParams.y = 0;
            titleParams.width = (int) (120 * APP.scale);
            titleParams.height = (int) (40 * APP.scale);
            this.titleText.setLayoutParams(titleParams);
            AbsoluteLayout_V1.AbsoluteLayoutParams closeParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.closeButton.getLayoutParams();
            closeParams.x = panelWidth - (int) (45 * APP.scale);
            closeParams.y = 0;
            closeParams.width = (int) (45 * APP.scale);
            closeParams.height = (int) (40 * APP.scale);
            this.closeButton.setLayoutParams(closeParams);
            AbsoluteLayout_V1.AbsoluteLayoutParams descParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.descText.getLayoutParams();
            descParams.x = (int) (15 * APP.scale);
            descParams.y = (int) (40 * APP.scale);
            descParams.width = (int) (270 * APP.scale);
            descParams.height = (int) (45 * APP.scale);
            this.descText.setLayoutParams(descParams);
            AbsoluteLayout_V1.AbsoluteLayoutParams starParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.starBg.getLayoutParams();
            starParams.x = (int) (25 * APP.scale);
            starParams.y = (int) (90 * APP.scale);
            starParams.width = (int) (90 * APP.scale);
            starParams.height = (int) (90 * APP.scale);
            this.starBg.setLayoutParams(starParams);
            this.starLight.setLayoutParams(starParams);
            this.star.setLayoutParams(starParams);
            this.pointsText.setLayoutParams(starParams);
            AbsoluteLayout_V1.AbsoluteLayoutParams labelParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.pointsLabel.getLayoutParams();
            labelParams.x = (int)(125.0F * APP.scale);
            labelParams.y = (int)(105.0F * APP.scale);
            // The label and value start at 125 units and take panelWidth minus 150 units, which is
            // 150 units wide on a 300-unit panel and leaves a 25-unit right margin that matches
            // the star's left margin.
            labelParams.width = this.panelWidth - (int)(150.0F * APP.scale);
            labelParams.height = (int)(25.0F * APP.scale);
            this.pointsLabel.setLayoutParams(labelParams);
            AbsoluteLayout_V1.AbsoluteLayoutParams valueParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.pointsValue.getLayoutParams();
            valueParams.x = (int)(125.0F * APP.scale);
            valueParams.y = (int)(135.0F * APP.scale);
            valueParams.width = this.panelWidth - (int)(150.0F * APP.scale);
            valueParams.height = (int)(35.0F * APP.scale);
            this.pointsValue.setLayoutParams(valueParams);
            AbsoluteLayout_V1.AbsoluteLayoutParams actionParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.actionButton.getLayoutParams();
            actionParams.x = (int)(15.0F * APP.scale);
            // On the 285-unit panel the button spans 195 to 245 units, so the next-time line at
            // 250 to 270 fits beneath it.
            actionParams.y = this.panelHeight - (int)(90.0F * APP.scale);
            actionParams.width = (int)(270.0F * APP.scale);
            actionParams.height = (int)(50.0F * APP.scale);
            this.actionButton.setLayoutParams(actionParams);
            AbsoluteLayout_V1.AbsoluteLayoutParams nextTimeParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.nextTimeText.getLayoutParams();
            nextTimeParams.x = (int)(15.0F * APP.scale);
            nextTimeParams.y = this.panelHeight - (int)(35.0F * APP.scale);
            nextTimeParams.width = (int)(270.0F * APP.scale);
            nextTimeParams.height = (int)(20.0F * APP.scale);
            this.nextTimeText.setLayoutParams(nextTimeParams);
        }

    }

    public void hide() {
        // Slides the panel up by the same distance show() slid it down, over 300 ms. Only when the
        // slide ends does the popup become invisible and reset() run, so the listeners stay
        // attached while it moves.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -(panelHeight + height) / 2);
        anim.setAnimationListener(new Animation.AnimationListener(){
            public void onAnimationEnd(Animation paramAnonymousAnimation) {
                panel.clearAnimation();
                setVisibility(INVISIBLE);
                reset();
                ChatData.cursorA = "0";
            }

            public void onAnimationRepeat(Animation paramAnonymousAnimation) {
            }

            public void onAnimationStart(Animation paramAnonymousAnimation) {
            }
        });
        anim.setDuration(300);
        panel.startAnimation(anim);
    }

    public void reset() {
        // Undoes what show() attached: both receivers, all four click listeners, the light's
        // rotation and the pending-request state. It then hides the popup and sets cursorA to "0"
        // so show() may run again. bonusState and the texts are left as they are, because show()
        // sets them afresh. release() calls it directly, with no slide-out.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(rewardReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(errorReceiver);
        setOnClickListener(null);
        panel.setOnClickListener(null);
        closeButton.setOnClickListener(null);
        actionButton.setOnClickListener(null);
        actionButton.setEnabled(true);
        progressBar.setVisibility(INVISIBLE);
        starLight.clearAnimation();
        setVisibility(INVISIBLE);
        ChatData.cursorA = "0";
    }

    public boolean hasLayoutChanged() {
        // Overwrites zoom, width, height, offsetX and offsetY with fresh values and returns true
        // if any of the four bounds differs from its value on entry. The copies are taken first
        // because the recomputation below replaces them.
        int x = offsetX;
        int y = offsetY;
        int w = width;
        int h = height;

        zoom = app.getOrientation();
        if(zoom == 2) {
            width = (app.screenHeight);
            height = (app.screenWidth);
        } else {
            width = (app.screenWidth);
            height = (app.screenHeight);
        }
        // Width loses config.scrollPos, and height loses config.offsetY and config.offsetX. For
        // example, a 1080 by 1920 screen with scrollPos 0, offsetY 200 and offsetX 100 gives a
        // 1080 by 1620 popup.
        width = width - ChatData.config.scrollPos;
        height = height - ChatData.config.offsetY - ChatData.config.offsetX;
        offsetX = 0;
        // When config.offsetX and config.bitrate differ, offsetY is their difference; for example,
        // 100 and 40 give 60.
        if(ChatData.config.bitrate != ChatData.config.offsetX) {
            offsetY = ChatData.config.offsetX - ChatData.config.bitrate;
        } else {
            offsetY = 0;
        }

        // State text is built but not used
        DebugLog.builder(":Model.BONUS_VIEW_STAT:")
            .append(ChatData.cursorA)
            .append("_APP.W:")
            .append(app.screenWidth)
            .append(":_APP.H:")
            .append(app.screenHeight)
            .append(":this.W:")
            .append(width)
            .append(":this.H:")
            .append(height)
            .append(":this.X:")
            .append(offsetX)
            .append(":this.Y:")
            .append(offsetY)
            .append(":S:")
            .append(APP.scale)
            .append(":ZOON:")
            .append(zoom)
            .append(":Model.APP.PLAY_H_LAST:")
            .append(ChatData.config.offsetY)
            .append(":Model.APP.PLAY_H_RIGHT:")
            .append(ChatData.config.scrollPos)
            .toString();

        // Compares the recomputed bounds with the copies saved on entry.
        return x != offsetX || y != offsetY || w != width || h != height;
    }

    public void applyPosition() {
        // Updates only the popup's own bounds, and only when hasLayoutChanged() reports a change;
        // unlike layoutPanels(), it leaves the panel and its children where they are.
        DebugLog.builder("public void SET_XY() {:A:this.W:")
            .append(width)
            .append(":this.H:")
            .append(height)
            .append(":this.X:")
            .append(offsetX)
            .append(":this.Y:")
            .append(offsetY)
            .toString();

        if(hasLayoutChanged()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams identifier = (AbsoluteLayout_V1.AbsoluteLayoutParams)getLayoutParams();
            identifier.x = offsetX;
            identifier.y = offsetY;
            identifier.width = width;
            identifier.height = height;
            setLayoutParams(identifier);
        }

        DebugLog.builder("public void SET_XY() {:B:this.W:")
            .append(width)
            .append(":this.H:")
            .append(height)
            .append(":this.X:")
            .append(offsetX)
            .append(":this.Y:")
            .append(offsetY)
            .toString();
    }

    /** The names LOADING uses: full layout, position only, and reset on teardown. */
    public void updateLayout() {
        // Re-lays out both the popup bounds and every panel child for the current bonusState.
        layoutPanels();
    }

    public void suspend() {
        // Moves the popup to its recomputed bounds without touching the panel layout.
        applyPosition();
    }

    public void release() {
        // Tears the popup down at once, with no slide-out animation.
        reset();
    }
}
