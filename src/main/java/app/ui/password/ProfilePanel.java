/*
 * Builds a full-screen account panel: a header with a back button and title above a scrolling list
 * of six rows for name, point balance, gender, password, phone and email. The constructor creates
 * every child view once, and layoutChildren sizes the panel through updateBounds and places the
 * header, the rows and each row's label, value and arrow in density-scaled pixels. show slides the
 * panel in from the right, registers a receiver for UID_UPDATE_OK and fills the values from
 * ChatData.userInfo through refreshValues; hide slides it out and unregisters that receiver when
 * the animation ends. Tapping a row slides in the matching editor panel held by APP. The balance
 * row instead opens a payment page, either in the external browser or in a WebOverlay added on top
 * through openLink.
 */
package app.ui.password;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.model.ChatData;
import app.webpanel.WebOverlay;
import com.live.momo520.R;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * The panel writes its own bounds into the AbsoluteLayoutParams it gets from getLayoutParams, so
 * it must already be attached to a parent that supplies that params type before layoutChildren or
 * applyLayoutParams run; otherwise the cast fails.
 */
public class ProfilePanel extends AbsoluteLayout_V1 {
    /**
     * Last value read from app.getZoomMode() in updateBounds; the value 2 makes the panel take the
     * app's height as its width and the app's width as its height.
     */
    public int zoomMode = 0;
    /**
     * Panel bounds in pixels, written only by updateBounds. All start at 0, so a show or hide
     * before the first layout animates over no distance.
     */
    public int xPos = 0;
    public int yPos = 0;
    public int width = 0;
    public int height = 0;

    /**
     * 1 while shown, 0 while hidden. show and hide test it, so a repeated call neither registers
     * the receiver again nor restarts the slide.
     */
    public int shown = 0;

    /**
     * Time in milliseconds of the last accepted openLink call, used for its one-second debounce.
     */
    public long lastLinkTime = 0;
    /**
     * Every WebOverlay opened by openLink, in opening order; the same list object is also
     * reachable as pages.
     */
    public ArrayList<WebOverlay> linkViews = new ArrayList<>();

    /**
     * Set on the panel itself, so taps on empty areas are consumed by the panel instead of
     * reaching views beneath it.
     */
    public android.view.View.OnClickListener emptyClickListener = new View.OnClickListener() {
        public void onClick(View view) {
        }
    };
    /**
     * Attached to the scroll view. It hands every event to tapDetector and returns false, so the
     * ScrollView still receives the events and scrolls normally. Field initializers run after
     * super(context), so tapDetector's getContext() call already has a context.
     */
    public OnTouchListener touchListener = new OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {
            ProfilePanel.this.tapDetector.onTouchEvent(event);
            return false;
        }
    };
    // a tap on the content hides the soft keyboard
    public GestureDetector tapDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
        // Clears focus from the activity's focused view first, then asks the input method manager
        // to hide the keyboard for that view's window; with nothing focused it does nothing.
        // Returning false leaves the tap unconsumed.
        public boolean onSingleTapUp(MotionEvent event) {
            View focused = ProfilePanel.this.app.activity.getCurrentFocus();
            if (focused != null) {
                focused.clearFocus();
                InputMethodManager inputManager = (InputMethodManager) ProfilePanel.this.app.activity.getSystemService("input_method");
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }

            return false;
        }
    });
    /**
     * The back button uses this handler; hide runs the slide-out and unregisters the update
     * receiver only once that slide ends.
     */
    public OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            ProfilePanel.this.hide();
        }
    };

    /**
     * Registered by show and unregistered at the end of hide's animation, so it reloads the row
     * values only while the panel is shown or still sliding out.
     */
    public BroadcastReceiver updateOkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.describe("private BroadcastReceiver UID_UPDATE_OK = new BroadcastReceiver() {:DATA:", intent.getExtras());
            ProfilePanel.refreshOwner(ProfilePanel.this);
        }
    };

    /**
     * Handles the balance row. Both branches build the same PAY1 page address from base URL, user
     * id, fid, client type, version code and mode; only the query order differs, with VER before
     * SYS_LANG in the first branch.
     */
    public OnClickListener payRowListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // While the activity reports not ready, the tap does nothing and is not retried.
            if (!ProfilePanel.this.app.activity.isReady()) {
                return;
            }

            String title;
            String url;
            // these clients open the payment page in the external browser
            if (ChatData.config.clientType.equalsIgnoreCase("U1") || ChatData.config.clientType.equalsIgnoreCase("U2") || ChatData.config.clientType.equalsIgnoreCase("U3") || ChatData.config.clientType.equalsIgnoreCase("U4") || ChatData.config.clientType.equalsIgnoreCase("U5") || ChatData.config.clientType.equalsIgnoreCase("U6") || ChatData.config.clientType.equalsIgnoreCase("U7") || ChatData.config.clientType.equalsIgnoreCase("U8") || ChatData.config.clientType.equalsIgnoreCase("U9") || ChatData.config.clientType.equalsIgnoreCase("U10")|| ChatData.config.clientType.equalsIgnoreCase("U387")) {
                // Client type matching is case-insensitive, so "u1" also takes this branch.
                // Example: base B, user 7, fid 3, client U1, version 12, mode 1 gives
                // B/PAY1/?UID=7&FID=3&WEBID=U1&VER=12&SYS_LANG=1.
                url = String.format(Locale.getDefault(), "%s/PAY1/?UID=%s&FID=%s&WEBID=%s&VER=%d&SYS_LANG=%d", new Object[]{ChatData.config.baseUrl, ChatData.userInfo.userId, ChatData.config.fid, ChatData.config.clientType, ChatData.config.clientVersionCode, ChatData.config.mode});
                String logText = ":STR:" + url;
                // The system picks the app that handles this VIEW intent; if none can,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                ProfilePanel.this.app.activity.startActivity(intent);
            } else {
                // Same mode rule as the constructor's labels: 1 gives the simplified Chinese
                // title, any other value the traditional one.
                if (ChatData.config.mode == 1) {
                    title = "充值点数";
                } else {
                    title = "儲值點數";
                }

                url = String.format(Locale.getDefault(), "%s/PAY1/?UID=%s&FID=%s&WEBID=%s&SYS_LANG=%d&VER=%d", new Object[]{ChatData.config.baseUrl, ChatData.userInfo.userId, ChatData.config.fid, ChatData.config.clientType, ChatData.config.mode, ChatData.config.clientVersionCode});
                // openLink reads only TITLE and URL from this bundle; the other keys travel with
                // it.
                Bundle data = DebugLog.bundleOf("STAT", "LINK", "ERR", "");
                data.putString("PUT", "u_pay");
                data.putString("TITLE", title);
                data.putString("URL", url);
                data.putString("TARGET", "U_PAY");
                data.putString("ACTION", "LINK");
                ProfilePanel.this.openLink(data);
            }

        }
    };

    /**
     * Slides in the name editor held by APP. Its shown flag keeps a second tap from registering
     * the two UID_UPDATE_* receivers twice. The editor fills its values before it becomes visible,
     * is raised above its siblings, and then slides from one panel width to the right to 0 over
     * 300 ms, as do the other rows below.
     */
    public android.view.View.OnClickListener nameRowListener = new View.OnClickListener() {
        public void onClick(View view) {
            NameEditView panel = ProfilePanel.this.app.nameEditView;
            if (panel.shown != 1) {
                panel.shown = 1;
                LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.updateOkReceiver, new IntentFilter("UID_UPDATE_OK"));
                LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.updateErrReceiver, new IntentFilter("UID_UPDATE_ERR"));
                panel.refreshValues();
                panel.bringToFront();
                panel.setVisibility(View.VISIBLE);
                Animation animation = new TranslateAnimation(panel.viewWidth, 0.0F, 0.0F, 0.0F);
                animation.setAnimationListener(new ClearAnimationListener(panel));
                animation.setDuration(300L);
                panel.startAnimation(animation);
            }
        }
    };
    /**
     * Same sequence for the gender picker, guarded by its shownState flag.
     */
    public android.view.View.OnClickListener genderRowListener = new View.OnClickListener() {
        public void onClick(View view) {
            GenderPickerView panel = ProfilePanel.this.app.genderPicker;
            if (panel.shownState != 1) {
                panel.shownState = 1;
                LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.updateOkReceiver, new IntentFilter("UID_UPDATE_OK"));
                LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.updateErrReceiver, new IntentFilter("UID_UPDATE_ERR"));
                panel.refreshValues();
                panel.bringToFront();
                panel.setVisibility(View.VISIBLE);
                Animation animation = new TranslateAnimation(panel.viewWidth, 0.0F, 0.0F, 0.0F);
                animation.setAnimationListener(new PanelAnimationListener(panel));
                animation.setDuration(300L);
                panel.startAnimation(animation);
            }
        }
    };
    /**
     * Same sequence for the password editor, guarded by visible. It listens for UID_MPASSWORD_OK
     * and UID_MPASSWORD_ERR instead, and no refreshValues call precedes showing it.
     */
    public android.view.View.OnClickListener passwordRowListener = new View.OnClickListener() {
        public void onClick(View view) {
            PasswordChangeView panel = ProfilePanel.this.app.passwordChangeView;
            if (panel.visible != 1) {
                panel.visible = 1;
                LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.passwordOkReceiver, new IntentFilter("UID_MPASSWORD_OK"));
                LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.passwordErrReceiver, new IntentFilter("UID_MPASSWORD_ERR"));
                panel.bringToFront();
                panel.setVisibility(View.VISIBLE);
                Animation animation = new TranslateAnimation(panel.width, 0.0F, 0.0F, 0.0F);
                animation.setAnimationListener(new PanelHideAnimationListener(panel));
                animation.setDuration(300L);
                panel.startAnimation(animation);
            }
        }
    };
    /**
     * Same sequence for the phone editor, guarded by shownState, which also listens for
     * UID_TEL_CODE_LIST_CLICK.
     */
    public android.view.View.OnClickListener phoneRowListener = new View.OnClickListener() {
        public void onClick(View view) {
            PhoneEditView panel = ProfilePanel.this.app.phoneEditView;
            if (panel.shownState != 1) {
                panel.shownState = 1;
                LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.updateOkReceiver, new IntentFilter("UID_UPDATE_OK"));
                LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.updateErrReceiver, new IntentFilter("UID_UPDATE_ERR"));
                LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.telCodeClickReceiver, new IntentFilter("UID_TEL_CODE_LIST_CLICK"));
                panel.refreshValues();
                panel.bringToFront();
                panel.setVisibility(View.VISIBLE);
                Animation animation = new TranslateAnimation(panel.width, 0.0F, 0.0F, 0.0F);
                animation.setAnimationListener(new PhoneViewAnimationListener(panel));
                animation.setDuration(300L);
                panel.startAnimation(animation);
            }
        }
    };
    /**
     * Same sequence for the email editor, guarded by visibleState.
     */
    public android.view.View.OnClickListener emailRowListener = new View.OnClickListener() {
        public void onClick(View view) {
            EmailChangeView panel = ProfilePanel.this.app.emailChangeView;
            if (panel.visibleState != 1) {
                panel.visibleState = 1;
                LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.updateOkReceiver, new IntentFilter("UID_UPDATE_OK"));
                LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.updateErrReceiver, new IntentFilter("UID_UPDATE_ERR"));
                panel.refreshValues();
                panel.bringToFront();
                panel.setVisibility(View.VISIBLE);
                Animation animation = new TranslateAnimation(panel.viewWidth, 0.0F, 0.0F, 0.0F);
                animation.setAnimationListener(new HideAnimationListener(panel));
                animation.setDuration(300L);
                panel.startAnimation(animation);
            }
        }
    };

    /**
     * Each child view is created once in the constructor; layoutChildren only repositions them,
     * and refreshValues only changes the value texts.
     */
    public TextView titleText;
    public Button backButton;
    public AbsoluteLayout_V1 headerDivider;
    public ScrollView scrollView;
    public AbsoluteLayout_V1 contentLayout;
    public AbsoluteLayout_V1 nameRow;
    public AbsoluteLayout_V1 balanceRow;
    public AbsoluteLayout_V1 genderRow;
    public AbsoluteLayout_V1 passwordRow;
    public AbsoluteLayout_V1 phoneRow;
    public AbsoluteLayout_V1 emailRow;
    public TextView nameLabel;
    public TextView nameValue;
    public ImageView nameArrow;
    public TextView balanceLabel;
    public TextView balanceValue;
    public ImageView balanceArrow;
    public TextView genderLabel;
    public TextView genderValue;
    public ImageView genderArrow;
    public TextView passwordLabel;
    public TextView passwordValue;
    public ImageView passwordArrow;
    public TextView phoneLabel;
    public TextView phoneValue;
    public ImageView phoneArrow;
    public TextView emailLabel;
    public TextView emailValue;
    public ImageView emailArrow;
    /**
     * The shared application object. It supplies the activity, the editor panels, the app size,
     * the zoom mode and setViewBounds.
     */
    public APP app;
    public boolean hasPendingUpdate = false;
    public AbsoluteLayout_V1 headerLayout;

    /**
     * Order: register the receiver, fill the values, raise the panel, make it visible, then slide
     * it from width pixels right to 0 over 300 ms. A call while already shown does nothing.
     */
    public void show() {
        if (this.shown != 1) {
            this.shown = 1;
            LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(this.updateOkReceiver, new IntentFilter("UID_UPDATE_OK"));
            this.refreshValues();
            this.bringToFront();
            this.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation((float) this.width, 0.0F, 0.0F, 0.0F);
            animation.setAnimationListener(new Animation.AnimationListener() {
                // Clearing the finished animation leaves the view at its laid-out position.
                public void onAnimationEnd(Animation anim) {
                    ProfilePanel.this.clearAnimation();
                }

                public void onAnimationRepeat(Animation anim) {
                }

                public void onAnimationStart(Animation anim) {
                }
            });
            animation.setDuration(300L);
            this.startAnimation(animation);
        }
    }

    /**
     * Starts invisible until show runs. All user-facing texts are chosen here from
     * ChatData.config.mode, so the config must already be loaded, and a later mode change does not
     * relabel a panel that already exists.
     */
    public ProfilePanel(Context context) {
        super(context);
        // APP.instance must already be set and be an APP, or this cast fails.
        this.app = (APP) APP.instance;
        this.setVisibility(View.INVISIBLE);
        this.setBackgroundColor(-1644826);
        this.setOnClickListener(this.emptyClickListener);

        this.headerLayout = new AbsoluteLayout_V1(this.getContext());
        this.headerLayout.setBackgroundColor(-1);
        this.addView(this.headerLayout);

        this.titleText = new TextView(this.getContext());
        this.titleText.setTypeface(this.titleText.getTypeface(), Typeface.BOLD);
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        this.titleText.setTextColor(-13421773);
        this.titleText.setGravity(Gravity.CENTER);
        // mode 1 selects the simplified Chinese texts and any other value the traditional ones;
        // the same test repeats for each label below.
        if (ChatData.config.mode != 1) {
            this.titleText.setText("帳號資料");
        } else {
            this.titleText.setText("账号数据");
        }

        this.headerLayout.addView(this.titleText);


        // wrap plus mutate gives this button its own drawable state, so the tint does not change
        // the same icon where it is used elsewhere.
        Drawable backIcon = DrawableCompat.wrap(ContextCompat.getDrawable(this.getContext(), R.drawable.top_back)).mutate();
        DrawableCompat.setTint(backIcon, -13421773);

        this.backButton = new Button(this.getContext());
        this.backButton.setBackgroundResource(R.drawable.btn_background);
        this.backButton.setCompoundDrawablesWithIntrinsicBounds(backIcon, null, null, null);
        // 15 dp of left padding; at density 2 that is 30 px.
        this.backButton.setPadding((int) (15.0F * APP.density), 0, 0, 0);
        this.backButton.setOnClickListener(this.closeClickListener);

        // setStateListAnimator exists only from API 21 on. Passing null removes the Button's
        // default pressed-elevation animation.
        if (Build.VERSION.SDK_INT >= 21) {
            this.backButton.setStateListAnimator(null);
        }

        this.headerLayout.addView(this.backButton);

        this.headerDivider = new AbsoluteLayout_V1(this.getContext());
        this.headerDivider.setBackgroundColor(-1710619);
        this.headerLayout.addView(this.headerDivider);

        this.scrollView = new ScrollView(this.getContext());
        this.scrollView.setBackgroundColor(-1644826);
        this.scrollView.setOnTouchListener(this.touchListener);
        this.addView(this.scrollView);

        this.contentLayout = new AbsoluteLayout_V1(this.getContext());
        this.contentLayout.setBackgroundColor(-1644826);
        this.scrollView.addView(this.contentLayout);

        // Rows are added in the order layoutChildren stacks them, from index 0 for name to index 5
        // for email; keep both orders in step when adding a row.
        this.nameRow = new AbsoluteLayout_V1(this.getContext());
        this.nameRow.setBackgroundResource(R.drawable.list_background);
        this.nameRow.setOnClickListener(this.nameRowListener);
        this.contentLayout.addView(this.nameRow);

        this.balanceRow = new AbsoluteLayout_V1(this.getContext());
        this.balanceRow.setBackgroundResource(R.drawable.list_background);
        // This row opens the payment page rather than an editor.
        this.balanceRow.setOnClickListener(this.payRowListener);
        this.contentLayout.addView(this.balanceRow);

        this.genderRow = new AbsoluteLayout_V1(this.getContext());
        this.genderRow.setBackgroundResource(R.drawable.list_background);
        this.genderRow.setOnClickListener(this.genderRowListener);
        this.contentLayout.addView(this.genderRow);

        this.passwordRow = new AbsoluteLayout_V1(this.getContext());
        this.passwordRow.setBackgroundResource(R.drawable.list_background);
        this.passwordRow.setOnClickListener(this.passwordRowListener);
        this.contentLayout.addView(this.passwordRow);

        this.phoneRow = new AbsoluteLayout_V1(this.getContext());
        this.phoneRow.setBackgroundResource(R.drawable.list_background);
        this.phoneRow.setOnClickListener(this.phoneRowListener);
        this.contentLayout.addView(this.phoneRow);

        this.emailRow = new AbsoluteLayout_V1(this.getContext());
        this.emailRow.setBackgroundResource(R.drawable.list_background);
        this.emailRow.setOnClickListener(this.emailRowListener);
        this.contentLayout.addView(this.emailRow);

        this.nameLabel = new TextView(this.getContext());
        this.nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        this.nameLabel.setTextColor(-13421773);
        this.nameLabel.setGravity(16);
        if (ChatData.config.mode != 1) {
            this.nameLabel.setText("網名");
        } else {
            this.nameLabel.setText("网名");
        }

        this.nameRow.addView(this.nameLabel);

        this.nameValue = new TextView(this.getContext());
        this.nameValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        this.nameValue.setTextColor(-10066330);
        this.nameValue.setGravity(8388629);
        this.nameRow.addView(this.nameValue);

        this.nameArrow = new ImageView(this.getContext());
        this.nameArrow.setImageResource(R.drawable.right_moreinfo);
        this.nameRow.addView(this.nameArrow);

        this.balanceLabel = new TextView(this.getContext());
        this.balanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        this.balanceLabel.setTextColor(-13421773);
        this.balanceLabel.setGravity(16);
        if (ChatData.config.mode != 1) {
            this.balanceLabel.setText("剩餘點數");
        } else {
            this.balanceLabel.setText("剩余点数");
        }

        this.balanceRow.addView(this.balanceLabel);

        this.balanceValue = new TextView(this.getContext());
        this.balanceValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        this.balanceValue.setTextColor(-10066330);
        this.balanceValue.setGravity(8388629);
        this.balanceRow.addView(this.balanceValue);

        this.balanceArrow = new ImageView(this.getContext());
        this.balanceArrow.setImageResource(R.drawable.right_moreinfo);
        this.balanceRow.addView(this.balanceArrow);

        this.genderLabel = new TextView(this.getContext());
        this.genderLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        this.genderLabel.setTextColor(-13421773);
        this.genderLabel.setGravity(16);
        // This is the only label that uses one text for both modes.
        this.genderLabel.setText("性別");

        this.genderRow.addView(this.genderLabel);

        this.genderValue = new TextView(this.getContext());
        this.genderValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        this.genderValue.setTextColor(-10066330);
        this.genderValue.setGravity(8388629);
        this.genderRow.addView(this.genderValue);

        this.genderArrow = new ImageView(this.getContext());
        this.genderArrow.setImageResource(R.drawable.right_moreinfo);
        this.genderRow.addView(this.genderArrow);

        this.passwordLabel = new TextView(this.getContext());
        this.passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        this.passwordLabel.setTextColor(-13421773);
        this.passwordLabel.setGravity(16);

        if (ChatData.config.mode != 1) {
            this.passwordLabel.setText("密碼");
        } else {
            this.passwordLabel.setText("密码");
        }

        this.passwordRow.addView(this.passwordLabel);

        this.passwordValue = new TextView(this.getContext());
        this.passwordValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        this.passwordValue.setTextColor(-10066330);
        this.passwordValue.setGravity(8388629);
        this.passwordRow.addView(this.passwordValue);

        this.passwordArrow = new ImageView(this.getContext());
        this.passwordArrow.setImageResource(R.drawable.right_moreinfo);
        this.passwordRow.addView(this.passwordArrow);

        this.phoneLabel = new TextView(this.getContext());
        this.phoneLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        this.phoneLabel.setTextColor(-13421773);
        this.phoneLabel.setGravity(16);
        if (ChatData.config.mode != 1) {
            this.phoneLabel.setText("手機");
        } else {
            this.phoneLabel.setText("手机");
        }

        this.phoneRow.addView(this.phoneLabel);

        this.phoneValue = new TextView(this.getContext());
        this.phoneValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        this.phoneValue.setTextColor(-10066330);
        this.phoneValue.setGravity(8388629);
        this.phoneRow.addView(this.phoneValue);

        this.phoneArrow = new ImageView(this.getContext());
        this.phoneArrow.setImageResource(R.drawable.right_moreinfo);
        this.phoneRow.addView(this.phoneArrow);

        this.emailLabel = new TextView(this.getContext());
        this.emailLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        this.emailLabel.setTextColor(-13421773);
        this.emailLabel.setGravity(16);
        if (ChatData.config.mode != 1) {
            this.emailLabel.setText("電子信箱");
        } else {
            this.emailLabel.setText("邮箱");
        }

        this.emailRow.addView(this.emailLabel);

        this.emailValue = new TextView(this.getContext());
        this.emailValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
        this.emailValue.setTextColor(-10066330);
        this.emailValue.setGravity(8388629);
        this.emailRow.addView(this.emailValue);

        this.emailArrow = new ImageView(this.getContext());
        this.emailArrow.setImageResource(R.drawable.right_moreinfo);
        this.emailRow.addView(this.emailArrow);

    }

    /**
     * First applies any change reported by updateBounds to the panel's own layout params. It then
     * lays out every child with 45 dp rows and 1 dp gaps, whether or not the bounds changed.
     */
    public void layoutChildren() {
        if (this.updateBounds()) {
            AbsoluteLayoutParams params = (AbsoluteLayoutParams) this.getLayoutParams();
            params.x = this.xPos;
            params.y = this.yPos;
            params.width = this.width;
            params.height = this.height;
            this.setLayoutParams(params);
        }

        int rowHeight = (int) (45.0F * APP.density);
        int dividerHeight = (int) (1.0F * APP.density);
        // The header is 45 dp tall and spans the full width. The back button takes the left 55 dp,
        // and the title starts at 55 dp with a width of the panel width minus 110 dp, leaving a
        // matching 55 dp on the right so the title stays centred. The divider fills the header's
        // last 1 dp, at 44 dp.
        this.app.setViewBounds(this.headerLayout, 0, 0, this.width, (int) (45.0F * APP.density));
        this.app.setViewBounds(this.backButton, 0, 0, (int) (55.0F * APP.density), (int) (45.0F * APP.density));
        this.app.setViewBounds(this.titleText, (int) (55.0F * APP.density), 0, this.width - (int) (110.0F * APP.density), (int) (45.0F * APP.density));
        this.app.setViewBounds(this.headerDivider, 0, (int) (44.0F * APP.density), this.width, (int) (1.0F * APP.density));
        // The scroll view fills the space below the header: with a panel height of 1770 at density
        // 2, it is 1680 px tall.
        this.app.setViewBounds(this.scrollView, 0, (int) (45.0F * APP.density), this.width, this.height - (int) (45.0F * APP.density));
        // The minimum height is the 8 dp top margin plus six rows and six gaps. At density 2 that
        // is 16 + 540 + 12 = 568 px, so the list scrolls only when the visible area is shorter
        // than that.
        this.contentLayout.setMinimumHeight((int) (8.0F * APP.density) + rowHeight * 6 + dividerHeight * 6);
        // Row i sits at 8 dp + i × (row + gap). At density 2 the rows start at y = 16, 108, 200,
        // 292, 384 and 476.
        this.app.setViewBounds(this.nameRow, 0, rowHeight * 0 + dividerHeight * 0 + (int) (8.0F * APP.density), this.width, rowHeight);
        this.app.setViewBounds(this.balanceRow, 0, rowHeight * 1 + dividerHeight * 1 + (int) (8.0F * APP.density), this.width, rowHeight);
        this.app.setViewBounds(this.genderRow, 0, rowHeight * 2 + dividerHeight * 2 + (int) (8.0F * APP.density), this.width, rowHeight);
        this.app.setViewBounds(this.passwordRow, 0, rowHeight * 3 + dividerHeight * 3 + (int) (8.0F * APP.density), this.width, rowHeight);
        this.app.setViewBounds(this.phoneRow, 0, rowHeight * 4 + dividerHeight * 4 + (int) (8.0F * APP.density), this.width, rowHeight);
        this.app.setViewBounds(this.emailRow, 0, rowHeight * 5 + dividerHeight * 5 + (int) (8.0F * APP.density), this.width, rowHeight);

        // Inside each row, the label starts at 15 dp and is 90 dp wide. The value starts at 115 dp
        // with a width of the panel width minus 151 dp, so it ends 36 dp before the right edge.
        // The arrow is 16 dp wide at the panel width minus 26 dp, leaving 10 dp on the right. At
        // width 720 and density 2: value 230–648, arrow 668–700.
        this.app.setViewBounds(this.nameLabel, (int) (15.0F * APP.density), 0, (int) (90.0F * APP.density), rowHeight);
        this.app.setViewBounds(this.nameValue, (int) (115.0F * APP.density), 0, this.width - (int) (151.0F * APP.density), rowHeight);
        this.app.setViewBounds(this.nameArrow, this.width - (int) (26.0F * APP.density), 0, (int) (16.0F * APP.density), rowHeight);

        this.app.setViewBounds(this.balanceLabel, (int) (15.0F * APP.density), 0, (int) (90.0F * APP.density), rowHeight);
        this.app.setViewBounds(this.balanceValue, (int) (115.0F * APP.density), 0, this.width - (int) (151.0F * APP.density), rowHeight);
        this.app.setViewBounds(this.balanceArrow, this.width - (int) (26.0F * APP.density), 0, (int) (16.0F * APP.density), rowHeight);

        this.app.setViewBounds(this.genderLabel, (int) (15.0F * APP.density), 0, (int) (90.0F * APP.density), rowHeight);
        this.app.setViewBounds(this.genderValue, (int) (115.0F * APP.density), 0, this.width - (int) (151.0F * APP.density), rowHeight);
        this.app.setViewBounds(this.genderArrow, this.width - (int) (26.0F * APP.density), 0, (int) (16.0F * APP.density), rowHeight);

        this.app.setViewBounds(this.passwordLabel, (int) (15.0F * APP.density), 0, (int) (90.0F * APP.density), rowHeight);
        this.app.setViewBounds(this.passwordValue, (int) (115.0F * APP.density), 0, this.width - (int) (151.0F * APP.density), rowHeight);
        this.app.setViewBounds(this.passwordArrow, this.width - (int) (26.0F * APP.density), 0, (int) (16.0F * APP.density), rowHeight);

        this.app.setViewBounds(this.phoneLabel, (int) (15.0F * APP.density), 0, (int) (90.0F * APP.density), rowHeight);
        this.app.setViewBounds(this.phoneValue, (int) (115.0F * APP.density), 0, this.width - (int) (151.0F * APP.density), rowHeight);
        this.app.setViewBounds(this.phoneArrow, this.width - (int) (26.0F * APP.density), 0, (int) (16.0F * APP.density), rowHeight);

        this.app.setViewBounds(this.emailLabel, (int) (15.0F * APP.density), 0, (int) (90.0F * APP.density), rowHeight);
        this.app.setViewBounds(this.emailValue, (int) (115.0F * APP.density), 0, this.width - (int) (151.0F * APP.density), rowHeight);
        this.app.setViewBounds(this.emailArrow, this.width - (int) (26.0F * APP.density), 0, (int) (16.0F * APP.density), rowHeight);

    }

    /**
     * Static entry point used by updateOkReceiver; it only forwards to refreshValues.
     */
    public static void refreshOwner(ProfilePanel panel) {
        panel.refreshValues();
    }

    /**
     * Clears shown at once. The view is hidden and the receiver removed only when the 300 ms slide
     * ends.
     */
    public void hide() {
        if (this.shown != 0) {
            this.shown = 0;
            // Slides from 0 to width pixels to the right, the reverse of show.
            TranslateAnimation animation = new TranslateAnimation(0.0F, (float) this.width, 0.0F, 0.0F);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation anim) {
                    ProfilePanel.this.clearAnimation();
                    ProfilePanel.this.setVisibility(View.INVISIBLE);
                    LocalBroadcastManager.getInstance(ProfilePanel.this.getContext()).unregisterReceiver(ProfilePanel.this.updateOkReceiver);
                }

                public void onAnimationRepeat(Animation anim) {
                }

                public void onAnimationStart(Animation anim) {
                }
            });
            animation.setDuration(300L);
            this.startAnimation(animation);
        }
    }

    /**
     * Opens the bundle's URL in a new WebOverlay on top of this panel's children. A null bundle,
     * or a call within one second of the last accepted one, is dropped; only accepted calls move
     * lastLinkTime.
     */
    public final void openLink(Bundle DATA) {
        DebugLog.describe("private void JS_LINK_ACTION2(Bundle DATA) {:DATA:", DATA);
        if (DATA == null) {
            return;
        }

        // ignore repeated taps within one second
        if (System.currentTimeMillis() - this.lastLinkTime < 1000L) {
            return;
        }

        this.lastLinkTime = System.currentTimeMillis();
        // Every accepted call creates a new overlay and also keeps it in linkViews. addView
        // appends it, so it is drawn over the rows and over earlier overlays.
        WebOverlay overlay = new WebOverlay(this.getContext());
        this.linkViews.add(overlay);
        this.addView(overlay);

        String title = DATA.getString("TITLE");
        String url = DATA.getString("URL");
        overlay.loadLink(title, url, 2);
    }

    // recomputes position and size; returns true when any of them changed
    public boolean updateBounds() {
        int oldX = this.xPos;
        int oldY = this.yPos;
        int oldWidth = this.width;
        int oldHeight = this.height;
        // In zoom mode 2 the panel takes appHeight as its width and appWidth as its height; in
        // every other mode it takes them unswapped.
        this.zoomMode = this.app.getZoomMode();
        if (this.zoomMode == 2) {
            this.width = this.app.appHeight;
            this.height = this.app.appWidth;
        } else {
            this.width = this.app.appWidth;
            this.height = this.app.appHeight;
        }

        // Width loses scrollPos plus zoomLevel, and height loses offsetY and offsetX. When bitrate
        // is larger than offsetX the panel moves up by the difference; otherwise yPos is 0, so
        // yPos is never positive. Example: app 1080×1920, scrollPos 0, zoomLevel 0, offsetY 100,
        // offsetX 50, bitrate 80 gives 1080×1770 at y = -30.
        this.width -= ChatData.config.scrollPos + ChatData.config.zoomLevel;
        this.height -= ChatData.config.offsetY;
        this.height -= ChatData.config.offsetX;
        this.xPos = 0;
        if (ChatData.config.bitrate > ChatData.config.offsetX) {
            this.yPos = -ChatData.config.bitrate + ChatData.config.offsetX;
        } else {
            this.yPos = 0;
        }

        DebugLog.builder(":VIEW_STAT:").append(this.shown).append(":_APP.W:").append(this.app.appWidth).append(":_APP.H:").append(this.app.appHeight).append(":this.W:").append(this.width).append(":this.H:").append(this.height).append(":this.X:").append(this.xPos).append(":this.Y:").append(this.yPos).append(":S:").append(APP.density).append(":this.ZOON:").append(this.zoomMode).append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY).append(":Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos).toString();
        // A change in any single value is enough for callers to push new layout params.
        return oldWidth != this.width || oldHeight != this.height || oldX != this.xPos || oldY != this.yPos;
    }

    /**
     * Copies the name, balance, gender, phone and email from ChatData.userInfo into the value
     * texts. It only sets text and does not trigger a layout pass.
     */
    public final void refreshValues() {
        this.nameValue.setText(ChatData.userInfo.name);
        // Rounds the balance to a whole number and groups thousands with the default locale's
        // separator: 1234567.6 shows as 1,234,568.
        DecimalFormat format = new DecimalFormat(",###");
        this.balanceValue.setText(format.format(Math.round(ChatData.userInfo.ac)));
        int gender;
        // An empty or unparsable sex value falls back to 1. The value 1 selects the first label;
        // anything else selects the second.
        if (!TextUtils.isEmpty(ChatData.userInfo.sex)) {
            try {
                gender = (int) Integer.valueOf(ChatData.userInfo.sex);
            } catch (Exception e) {
                gender = 1;
            }
        } else {
            gender = 1;
        }

        String text;
        if (gender == 1) {
            if (ChatData.config.mode != 1) {
                text = "男性";
            } else {
                text = "男性";
            }
        } else if (ChatData.config.mode != 1) {
            text = "女性";
        } else {
            text = "女性";
        }

        this.genderValue.setText(text);
        // The password row always shows a fixed mask; the stored password is never read here.
        this.passwordValue.setText("********");
        // phone must be non-null here, because equalsIgnoreCase is called on it.
        text = ChatData.userInfo.phone;
        // An empty value is shown as-is. Otherwise it gets the address as a prefix: address "886"
        // and phone "912345678" show as "(+886)912345678".
        if (text.equalsIgnoreCase("")) {
            this.phoneValue.setText(ChatData.userInfo.phone);
        } else {
            this.phoneValue.setText(String.format(Locale.getDefault(), "(+%s)%s", new Object[]{ChatData.userInfo.telCode, ChatData.userInfo.phone}));
        }

        this.emailValue.setText(ChatData.userInfo.email);
    }

    /**
     * Performs only the first half of layoutChildren: it updates this panel's own layout params
     * when updateBounds reports a change and leaves the children where they are.
     */
    public void applyLayoutParams() {
        DebugLog.builder("public void SET_XY() {:A0:this.W:").append(this.width).append(":this.H:").append(this.height).append(":this.X:").append(this.xPos).append(":this.Y:").append(this.yPos).toString();
        if (this.updateBounds()) {
            AbsoluteLayoutParams params = (AbsoluteLayoutParams) this.getLayoutParams();
            params.x = this.xPos;
            params.y = this.yPos;
            params.width = this.width;
            params.height = this.height;
            this.setLayoutParams(params);
        }

        DebugLog.builder("public void SET_XY() {:A1:this.W:").append(this.width).append(":this.H:").append(this.height).append(":this.X:").append(this.xPos).append(":this.Y:").append(this.yPos).toString();
    }

    // Other names callers use for members above: LOADING (pages, updateLayout, suspend, close),
    // LoadingReceivers (adjustLayout), AppWebPanel (open).
    public ArrayList<WebOverlay> pages = linkViews;

    /**
     * Forwards to show.
     */
    public void open() {
        this.show();
    }

    /**
     * updateLayout and adjustLayout both run the full layoutChildren.
     */
    public void updateLayout() {
        this.layoutChildren();
    }

    /**
     * Forwards to applyLayoutParams, so it resizes the panel without moving its children.
     */
    public void suspend() {
        this.applyLayoutParams();
    }

    /**
     * Forwards to hide.
     */
    public void close() {
        this.hide();
    }

    public void adjustLayout() {
        this.layoutChildren();
    }
}
