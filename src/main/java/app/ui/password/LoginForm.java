/*
 * Shows a full-screen panel that slides in from the right, collects an account, a password and a
 * numeric captcha, sends a logon request through app.requester, and then waits for local
 * broadcasts that carry the result. show() registers three LocalBroadcastManager receivers, fills
 * in the fields and asks for a captcha; codeReceiver loads the captcha image with Glide and starts
 * a one-second countdown that asks for a new captcha when it reaches zero. The login click checks
 * the input, sends either a host or a member logon map, and shows a progress dialog that closes
 * itself after fifteen seconds. hide() animates the panel out and then calls reset(), which
 * unregisters the receivers and clears the fields and the timer, so the shown flag keeps show()
 * and hide() alternating. layoutViews() places every child at absolute coordinates scaled by
 * APP.scale, and uses a two-column arrangement when the layout mode is 2.
 */
package app.ui.password;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.model.ChatData;
import app.webpanel.WebOverlay;
import com.live.momo520.R;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * The views are created once in the constructor, while their positions come only from
 * layoutViews(), so nothing has a usable size until that method has run with a measured width and
 * height.
 */
public class LoginForm extends AbsoluteLayout_V1 {

    /**
     * Shared application object used for requests, toasts, layout helpers, the activity and the
     * sibling panels; it is cast from the static APP.instance when this form is constructed.
     */
    public APP app = (APP) APP.instance;
    /**
     * Copied from app.getLayoutMode() on every measureSize() call; the value 2 swaps the screen
     * dimensions and selects the two-column placement in layoutViews().
     */
    public int layoutMode = 0;
    /**
     * These four values are written only by measureSize() and are pushed into this view's
     * AbsoluteLayoutParams when they change; width is also the slide distance for the show and
     * hide animations.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public int width = 0;
    public int height = 0;
    /**
     * Set to 1 by show() and back to 0 by hide(); the early returns on this flag keep a second
     * show() from registering the receivers again and a second hide() from starting another
     * animation.
     */
    public int shown = 0;
    /**
     * Pending follow-up read by logonOkReceiver after a successful logon; only "U_PUBLISH_FORM"
     * triggers anything, and reset() clears it together with actionData.
     */
    public String nextAction = "";
    /**
     * Payload handed unchanged to app.updateForm.actionData when the pending action runs; it may
     * stay null.
     */
    public HashMap<String, String> actionData = null;
    public String nickname = "";
    public String password = "";
    public String verifyCode = "";
    public String loginType = "";   //LTYPE => U:會員登入,A:主持人登入
    /**
     * Starts as a millisecond timestamp made by requestCaptcha(), is replaced by the KID carried
     * in the captcha broadcast, and is sent as KID with the logon so that the typed code refers to
     * the image that was shown.
     */
    public String sessionId = "";   //驗證碼編號
    /**
     * Non-null only while a captcha countdown is scheduled; codeReceiver and reset() remove
     * countdownTask from it before they drop it.
     */
    public Handler timerHandler = null;
    /**
     * Seconds left before the captcha is refreshed; 300 shows as "5:00", and each tick of
     * countdownTask takes one away.
     */
    public int countdown = 300;
    /**
     * Time of the last accepted addLinkPopup() call, used to drop repeat taps that come within one
     * second.
     */
    public long lastClickTime = 0;

    //視窗內容
    public AbsoluteLayout_V1 headerBar;
    public TextView titleView;
    public Button backButton;
    public Button registerButton;
    public AbsoluteLayout_V1 headerDivider;
    public ScrollView scrollView;
    public AbsoluteLayout_V1 contentLayout;
    public AbsoluteLayout_V1 nicknameRow;
    public AbsoluteLayout_V1 passwordRow;
    public AbsoluteLayout_V1 captchaRow;
    public AbsoluteLayout_V1 codeRow;
    public AbsoluteLayout_V1 tabRow;
    public AbsoluteLayout_V1 forgetRow;
    public AbsoluteLayout_V1 registerRow;
    public AbsoluteLayout_V1 loginRow;
    public ImageView nicknameIcon;
    public EditText nicknameInput;
    public ImageView nicknameAlert;
    public AbsoluteLayout_V1 nicknameUnderline;
    public ImageView passwordIcon;
    public EditText passwordInput;
    public ImageView passwordAlert;
    public AbsoluteLayout_V1 passwordUnderline;
    public ImageView codeIcon;
    public EditText codeInput;
    public ImageView codeAlert;
    public AbsoluteLayout_V1 codeUnderline;
    public ImageView captchaImage;
    public TextView countdownText;
    public Button reloadButton;
    public Button memberTab;
    public Button hostTab;
    public Button loginButton;
    public Button registerNowButton;
    public Button forgetButton;

    public AbsoluteLayout_V1 contactBar;
    public AbsoluteLayout_V1 contactDivider;
    public Button contactButton;

    /**
     * Built once in the constructor, shown by the login click, and closed by either logon
     * receiver, by reset(), or by the fifteen-second timeout.
     */
    public ProgressDialog progressDialog;
    /**
     * Owned by this form only to run the progress timeout, so clearing all its callbacks cannot
     * cancel anything else.
     */
    private final Handler progressTimeoutHandler = new Handler();

    /**
     * Field initializers, including every listener and the gesture detector, run before this body,
     * so the body can attach them to the views it creates.
     */
    public LoginForm(Context context) {
        super(context);

        //初始化控制參數
        setVisibility(View.INVISIBLE);
        setBackgroundColor(0xFFFFFFFF);
        setOnClickListener(hideKeyboardListener);

        //視窗內容
        headerBar = new AbsoluteLayout_V1(getContext());
        headerBar.setBackgroundColor(0xFFFFFFFF);
        addView(headerBar);

        titleView = new TextView(getContext());
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        // A config mode of 1 selects simplified Chinese text, and any other value selects
        // traditional Chinese; every label, hint and message in this class follows the same test.
        if (ChatData.config.mode != 1) titleView.setText("帳號登入");
        else titleView.setText("账号登录");

        headerBar.addView(titleView);

        // The drawable is wrapped and mutated before tinting, so the grey tint applies to this
        // copy rather than to the shared resource state that other users of the same drawable see.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.top_back)).mutate();
        DrawableCompat.setTint(drawable, 0xFF333333);
        backButton = new Button(getContext());
        backButton.setBackgroundResource(R.drawable.btn_background);
        backButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        backButton.setPadding((int) (15 * APP.scale), 0, 0, 0);
        backButton.setOnClickListener(closeListener);

        // setStateListAnimator exists only from API 21, so the call is guarded; passing null
        // removes the default press elevation animation of the button.
        if (Build.VERSION.SDK_INT >= 21) {
            backButton.setStateListAnimator(null);
        }

        headerBar.addView(backButton);

        registerButton = new Button(getContext());
        registerButton.setBackgroundResource(R.drawable.btn_background);
        registerButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        registerButton.setTextColor(0xFF333333);
        // The header register button and the "register now" link share this listener, so both
        // toggle between this form and the register panel.
        registerButton.setOnClickListener(switchFormListener);

        if (Build.VERSION.SDK_INT >= 21) {
            registerButton.setStateListAnimator(null);
        }

        if (ChatData.config.mode != 1) registerButton.setText("註冊");
        else registerButton.setText("注册");

        headerBar.addView(registerButton);

        headerDivider = new AbsoluteLayout_V1(getContext());
        headerDivider.setBackgroundColor(0xFFE5E5E5);
        headerBar.addView(headerDivider);

        scrollView = new ScrollView(getContext());
        scrollView.setBackgroundColor(0xFFFFFFFF);
        // The touch listener passes each event to gestureDetector so that a single tap inside the
        // scroll area can close the keyboard, and it returns false so that scrolling still works.
        scrollView.setOnTouchListener(touchListener);
        addView(scrollView);

        contentLayout = new AbsoluteLayout_V1(getContext());
        // The content layout fills the scroll view, so taps between rows land here and close the
        // keyboard as well.
        contentLayout.setOnClickListener(hideKeyboardListener);
        scrollView.addView(contentLayout);

        nicknameRow = new AbsoluteLayout_V1(getContext());
        nicknameRow.setBackgroundColor(0xFFFFFFFF);

        passwordRow = new AbsoluteLayout_V1(getContext());
        passwordRow.setBackgroundColor(0xFFFFFFFF);

        captchaRow = new AbsoluteLayout_V1(getContext());
        captchaRow.setBackgroundColor(0xFFEEEEEE);

        codeRow = new AbsoluteLayout_V1(getContext());
        codeRow.setBackgroundColor(0xFFFFFFFF);

        tabRow = new AbsoluteLayout_V1(getContext());
        tabRow.setBackgroundColor(0xFFFFFFFF);

        loginRow = new AbsoluteLayout_V1(getContext());
        loginRow.setBackgroundColor(0xFFFFFFFF);

        registerRow = new AbsoluteLayout_V1(getContext());
        registerRow.setBackgroundColor(0xFFFFFFFF);

        forgetRow = new AbsoluteLayout_V1(getContext());
        forgetRow.setBackgroundColor(0xFFFFFFFF);

        // These rows are only added here; their positions and sizes are set by layoutViews(),
        // which changes with the layout mode.
        contentLayout.addView(nicknameRow);
        contentLayout.addView(passwordRow);
        contentLayout.addView(captchaRow);
        contentLayout.addView(codeRow);
        contentLayout.addView(tabRow);
        contentLayout.addView(loginRow);
        contentLayout.addView(registerRow);
        contentLayout.addView(forgetRow);

        nicknameIcon = new ImageView(getContext());
        nicknameIcon.setImageResource(R.drawable.form_nickname);

        nicknameInput = new EditText(getContext());
        nicknameInput.setBackground(null);
        nicknameInput.setHintTextColor(0xFFBFBFBF);
        nicknameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // The length filter stops typing after 20 characters, which matches the upper limit stated
        // in the toast shown for an invalid account.
        nicknameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Next moves to the password field, and the no-extract flag keeps the keyboard from
        // switching to its full-screen editing mode in landscape.
        nicknameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The visible-password variation keeps the text class while showing the characters as
        // typed.
        nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        if (ChatData.config.mode != 1) nicknameInput.setHint("請輸入您的帳號");
        else nicknameInput.setHint("请输入您的账号");

        // Pressing Next in the keyboard moves focus to the password field; returning true consumes
        // the action so the default focus search does not also run.
        nicknameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // 处理文本的编辑
                    passwordInput.requestFocus();
                    return true;
                }
                return false;
            }

        });
        nicknameAlert = new ImageView(getContext());
        nicknameAlert.setImageResource(R.drawable.alert);
        nicknameAlert.setVisibility(View.INVISIBLE);

        nicknameUnderline = new AbsoluteLayout_V1(getContext());
        nicknameUnderline.setBackgroundColor(0xFFCCCCCC);

        nicknameRow.addView(nicknameIcon);
        nicknameRow.addView(nicknameInput);
        nicknameRow.addView(nicknameAlert);
        nicknameRow.addView(nicknameUnderline);

        passwordIcon = new ImageView(getContext());
        passwordIcon.setImageResource(R.drawable.form_password);

        passwordInput = new EditText(getContext());
        passwordInput.setBackground(null);
        passwordInput.setHintTextColor(0xFFBFBFBF);
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        if (ChatData.config.mode != 1) passwordInput.setHint("請輸入您的密碼");
        else passwordInput.setHint("请输入您的密码");

        // Next from the password goes directly to the code field, because the captcha image and
        // the reload button between them cannot take text.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // 处理文本的编辑
                    codeInput.requestFocus();
                    return true;
                }
                return false;
            }

        });

        passwordAlert = new ImageView(getContext());
        passwordAlert.setImageResource(R.drawable.alert);
        passwordAlert.setVisibility(View.INVISIBLE);

        passwordUnderline = new AbsoluteLayout_V1(getContext());
        passwordUnderline.setBackgroundColor(0xFFCCCCCC);

        passwordRow.addView(passwordIcon);
        passwordRow.addView(passwordInput);
        passwordRow.addView(passwordAlert);
        passwordRow.addView(passwordUnderline);

        codeIcon = new ImageView(getContext());
        codeIcon.setImageResource(R.drawable.form_code);

        codeInput = new EditText(getContext());
        codeInput.setBackground(null);
        codeInput.setHintTextColor(0xFFBFBFBF);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The number class opens a numeric keypad for the captcha code.
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        if (ChatData.config.mode != 1) codeInput.setHint("請輸入驗證碼");
        else codeInput.setHint("请输入验证码");

        // Done on the code field runs performClick() on the login button, so keyboard submission
        // goes through the same checks and request as a tap.
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 处理文本的编辑
                    loginButton.performClick();
                    return true;
                }
                return false;
            }

        });

        codeAlert = new ImageView(getContext());
        codeAlert.setImageResource(R.drawable.alert);
        codeAlert.setVisibility(View.INVISIBLE);

        codeUnderline = new AbsoluteLayout_V1(getContext());
        codeUnderline.setBackgroundColor(0xFFCCCCCC);

        codeRow.addView(codeIcon);
        codeRow.addView(codeInput);
        codeRow.addView(codeAlert);
        codeRow.addView(codeUnderline);

        captchaImage = new ImageView(getContext());
        captchaImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

        countdownText = new TextView(getContext());
        countdownText.setTextColor(0xFF808080);
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        countdownText.setGravity(Gravity.CENTER_VERTICAL);

        Drawable reloadDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.reload)).mutate();
        DrawableCompat.setTint(reloadDrawable, 0xFF808080);

        reloadButton = new Button(getContext());
        reloadButton.setBackground(null);
        reloadButton.setPadding(0, 0, 0, 0);
        reloadButton.setTextColor(0xFF808080);
        reloadButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        reloadButton.setCompoundDrawablesWithIntrinsicBounds(reloadDrawable, null, null, null);
        reloadButton.setOnClickListener(reloadCodeListener);

        if (Build.VERSION.SDK_INT >= 21) {
            reloadButton.setStateListAnimator(null);
        }

        if (ChatData.config.mode != 1) reloadButton.setText("換一張");
        else reloadButton.setText("换一换");

        captchaRow.addView(captchaImage);
        captchaRow.addView(countdownText);
        captchaRow.addView(reloadButton);

        // The first state set that matches wins, so the selected state (white) must come before
        // the empty catch-all set (blue); swapping them would make both tabs blue.
        ColorStateList stateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                },
                new int[]{
                        0xFFFFFFFF,
                        0xFF2E7AE5
                }
        );

        // The member tab starts selected, so a logon is sent with LTYPE "U" unless the host tab
        // has been tapped or show() selected it for the LA role.
        memberTab = new Button(getContext());
        memberTab.setBackgroundResource(R.drawable.btn_selector_left_background);
        memberTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        memberTab.setTextColor(stateList);
        memberTab.setOnClickListener(memberTabListener);

        if (Build.VERSION.SDK_INT >= 21) {
            memberTab.setStateListAnimator(null);
        }

        if (ChatData.config.mode != 1) memberTab.setText("會員");
        else memberTab.setText("会员");

        // setSelected switches the tab's background selector and the state-based text color at the
        // same time.
        memberTab.setSelected(true);

        hostTab = new Button(getContext());
        hostTab.setBackgroundResource(R.drawable.btn_selector_right_background);
        hostTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        hostTab.setTextColor(stateList);
        hostTab.setOnClickListener(hostTabListener);

        if (Build.VERSION.SDK_INT >= 21) {
            hostTab.setStateListAnimator(null);
        }

        // Both branches set the same label, so the host tab text does not depend on the mode.
        if (ChatData.config.mode != 1) hostTab.setText("主持人");
        else hostTab.setText("主持人");

        tabRow.addView(memberTab);
        tabRow.addView(hostTab);

        loginButton = new Button(getContext());
        loginButton.setBackgroundResource(R.drawable.form_btn_background);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        loginButton.setTextColor(0xFFFFFFFF);
        loginButton.setOnClickListener(loginClickListener);

        if (Build.VERSION.SDK_INT >= 21) {
            loginButton.setStateListAnimator(null);
        }

        if (ChatData.config.mode != 1) loginButton.setText("登入");
        else loginButton.setText("登录");

        loginRow.addView(loginButton);

        registerNowButton = new Button(getContext());
        registerNowButton.setBackground(null);
        registerNowButton.setPadding(0, 0, 0, 0);
        registerNowButton.setTextColor(0xFF0088CC);
        registerNowButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        registerNowButton.setOnClickListener(switchFormListener);

        if (Build.VERSION.SDK_INT >= 21) {
            registerNowButton.setStateListAnimator(null);
        }

        if (ChatData.config.mode != 1) registerNowButton.setText("立即註冊");
        else registerNowButton.setText("立即注册");

        registerRow.addView(registerNowButton);

        forgetButton = new Button(getContext());
        forgetButton.setBackground(null);
        forgetButton.setPadding(0, 0, 0, 0);
        forgetButton.setTextColor(0xFF0088CC);
        forgetButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        forgetButton.setOnClickListener(forgetPasswordListener);

        if (Build.VERSION.SDK_INT >= 21) {
            forgetButton.setStateListAnimator(null);
        }

        if (ChatData.config.mode != 1) forgetButton.setText("忘記密碼？");
        else forgetButton.setText("忘记密码？");

        forgetRow.addView(forgetButton);

        contactBar = new AbsoluteLayout_V1(getContext());
        contactBar.setBackgroundColor(0xFFFFFFFF);
        addView(contactBar);

        contactDivider = new AbsoluteLayout_V1(getContext());
        contactDivider.setBackgroundColor(0xFFEEEEEE);
        contactBar.addView(contactDivider);

        contactButton = new Button(getContext());
        contactButton.setBackground(null);
        contactButton.setTextColor(0xFF0088CC);
        contactButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        contactButton.setOnClickListener(contactListener);

        if (Build.VERSION.SDK_INT >= 21) {
            contactButton.setStateListAnimator(null);
        }

        if (ChatData.config.mode != 1) contactButton.setText("聯絡我們");
        else contactButton.setText("联系我们");

        contactBar.addView(contactButton);

        // A single dialog is reused for every logon attempt; its message follows the same mode
        // test as the labels.
        progressDialog = new ProgressDialog(getContext());
        if (ChatData.config.mode != 1) progressDialog.setMessage("登入中");
        else progressDialog.setMessage("登录中");
    }

    /**
     * Registers the result receivers, adjusts the controls for the configured role, fills in the
     * fields, requests a fresh captcha and slides the panel in from the right.
     */
    public void show() {
        if (shown == 1) return;
        shown = 1;

        // These three registrations are undone only in reset(), which runs when the hide animation
        // ends, so every show() needs a matching hide() for the receivers to stay paired.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(logonOkReceiver, new IntentFilter("UID_LOGON_OK"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(logonErrReceiver, new IntentFilter("UID_LOGON_ERR"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(codeReceiver, new IntentFilter("UID_LOGON_CODE_OK"));

        //依角色顯示不同登入介面
        if (ChatData.config.role.equalsIgnoreCase("LU")) {
            memberTab.performClick();
            tabRow.setVisibility(View.INVISIBLE);
        } else if (ChatData.config.role.equalsIgnoreCase("LA")) {
            backButton.setVisibility(View.INVISIBLE);
            registerButton.setVisibility(View.INVISIBLE);
            registerNowButton.setVisibility(View.INVISIBLE);
            forgetButton.setVisibility(View.INVISIBLE);

            hostTab.performClick();
            tabRow.setVisibility(View.INVISIBLE);
            contactButton.setVisibility(View.INVISIBLE);
        }

        //預設帳密
        nicknameInput.setText("");
        passwordInput.setText("");
        // When the first configured server URL contains either of two specific addresses, fixed
        // account and password values are filled in, chosen by role and, for LU, by whether the
        // client type is U1.
        if (ChatData.config.serverUrls.get(0).contains("http://203.0.113.10") || ChatData.config.serverUrls.get(0).contains("http://203.0.113.20")) {
            if (ChatData.config.role.equalsIgnoreCase("LU")) {
                if (ChatData.config.clientType.equalsIgnoreCase("U1")) {
                    nicknameInput.setText("testuser01");
                    passwordInput.setText("PASSWORD_PLACEHOLDER_1");
                } else {
                    nicknameInput.setText("testuser02");
                    passwordInput.setText("PASSWORD_PLACEHOLDER_2");
                }
            } else if (ChatData.config.role.equalsIgnoreCase("LA")) {
                nicknameInput.setText("testhost01");
                passwordInput.setText("PASSWORD_PLACEHOLDER_3");
            }
        }

        // Each opening asks for a new captcha, so the KID and the image always belong to the
        // current visit.
        requestCaptcha();

        // bringToFront keeps the panel drawn above its sibling views while it is showing.
        bringToFront();

        setVisibility(View.VISIBLE);
        // The animation starts one full width to the right and ends at 0, so it slides in from the
        // right edge; for example, with width 1080 it starts 1080 px away, while a width of 0
        // (nothing measured yet) gives no visible slide.
        Animation animation = new TranslateAnimation(width, 0, 0, 0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the finished animation leaves the view at its laid-out position with no
                // transform still applied.
                clearAnimation();
            }
        });
        animation.setDuration(300);
        startAnimation(animation);
    }

    /**
     * Closes the soft keyboard and slides the panel out to the right; the view becomes invisible
     * and reset() runs only when the 300 ms animation finishes.
     */
    public void hide() {
        if (shown == 0) return;
        shown = 0;

        // The focused view is looked up through the activity, so this also covers a focused field
        // outside this form.
        final View view = app.activity.getCurrentFocus();

        if (view != null) {
            view.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        Animation animation = new TranslateAnimation(0, width, 0, 0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                setVisibility(View.INVISIBLE);
                // Because reset() runs here and not at the start of hide(), the receivers,
                // nextAction and actionData stay in place until the slide has ended.
                reset();
            }
        });
        animation.setDuration(300);
        startAnimation(animation);
    }

    /**
     * Updates only this view's own bounds, and only when measureSize() reports a change, which
     * avoids a layout request when nothing moved; the parent must give this view
     * AbsoluteLayoutParams for the cast to succeed.
     */
    public void applyLayoutParams() {
        boolean needUpdate = measureSize();

        if (needUpdate) {
            AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();

            layoutParams.x = offsetX;
            layoutParams.y = offsetY;
            layoutParams.width = width;
            layoutParams.height = height;

            this.setLayoutParams(layoutParams);
        }
    }

    /**
     * Updates this view's own bounds the same way as applyLayoutParams() and then positions every
     * child; the row height t is 45 dp and the gap is 5 dp, so with a scale of 2 the account row
     * sits at y=10, the password row at 90+20=110 and the code row at 180+30=210.
     */
    public void layoutViews() {
        if (measureSize()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();

            layoutParams.x = offsetX;
            layoutParams.y = offsetY;
            layoutParams.width = width;
            layoutParams.height = height;

            this.setLayoutParams(layoutParams);
        }

        int t;

        //lay out header
        t = (int) (45 * APP.scale);

        // The header bar is one row tall and holds back (left 55 dp), title (centred between them)
        // and register (right 55 dp), with a 1 dp divider on its last pixel row.
        app.layoutView(headerBar, 0, 0, width, t);

        app.layoutView(backButton, 0, 0, (int) (55 * APP.scale), (int) (45 * APP.scale));

        app.layoutView(titleView, (int) (55 * APP.scale), 0, width - (int) (110 * APP.scale), (int) (45 * APP.scale));

        app.layoutView(registerButton, width - (int) (55 * APP.scale), 0, (int) (55 * APP.scale), (int) (45 * APP.scale));

        app.layoutView(headerDivider, 0, (int) (44 * APP.scale), width, (int) (1 * APP.scale));

        //lay out scroll body

        if ((!ChatData.config.locked)) {
            // When not locked, the scroll area loses the header height and the contact bar height
            // (two rows); when locked, the contact bar is hidden at the end of this method, so
            // only the header is taken away.
            app.layoutView(scrollView, 0, (int) (45 * APP.scale), width, height - (int) (45 * APP.scale) * 2);

        } else {
            app.layoutView(scrollView, 0, (int) (45 * APP.scale), width, height - (int) (45 * APP.scale));

        }

        t = (int) (45 * APP.scale);

        // In mode 2 the code field and the captcha share one row, half the width each, which makes
        // the content one row shorter; the minimum height is therefore 6 rows and 9 gaps instead
        // of 7 rows and 9 gaps.
        if (layoutMode == 2) {
            //內容排版
            contentLayout.setMinimumHeight(t * 6 + (int) (5 * APP.scale) * 9);

            //帳號項目
            app.layoutView(nicknameRow, 0, t * 0 + (int) (5 * APP.scale) * 1, width, t);

            //密碼項目
            app.layoutView(passwordRow, 0, t * 1 + (int) (5 * APP.scale) * 2, width, t);

            //驗證碼項目
            app.layoutView(codeRow, 0, t * 2 + (int) (5 * APP.scale) * 3, width / 2, t);

            //圖片驗證碼項目
            app.layoutView(captchaRow, width / 2, t * 2 + (int) (5 * APP.scale) * 3, (width / 2) - (int) (15 * APP.scale), t);

            //切換標籤
            app.layoutView(tabRow, 0, t * 3 + (int) (5 * APP.scale) * 4, width, t);

            //登入按鈕項目
            app.layoutView(loginRow, 0, t * 3 + (int) (5 * APP.scale) * 7, width, t);

            //註冊連結
            app.layoutView(registerRow, 0, t * 4 + (int) (5 * APP.scale) * 8, width / 2, t);

            //忘記密碼連結
            app.layoutView(forgetRow, width / 2, t * 4 + (int) (5 * APP.scale) * 8, width / 2, t);

        } else {
            //內容排版
            contentLayout.setMinimumHeight(t * 7 + (int) (5 * APP.scale) * 9);

            //帳號項目
            app.layoutView(nicknameRow, 0, t * 0 + (int) (5 * APP.scale) * 1, width, t);

            //密碼項目
            app.layoutView(passwordRow, 0, t * 1 + (int) (5 * APP.scale) * 2, width, t);

            //驗證碼項目
            app.layoutView(codeRow, 0, t * 2 + (int) (5 * APP.scale) * 3, width, t);

            //圖片驗證碼項目
            app.layoutView(captchaRow, (int) (15 * APP.scale), t * 3 + (int) (5 * APP.scale) * 4, width - (int) (30 * APP.scale), t);

            //切換標籤
            app.layoutView(tabRow, 0, t * 4 + (int) (5 * APP.scale) * 5, width, t);

            //登入按鈕項目
            app.layoutView(loginRow, 0, t * 4 + (int) (5 * APP.scale) * 8, width, t);

            //註冊連結
            app.layoutView(registerRow, 0, t * 5 + (int) (5 * APP.scale) * 9, width / 2, t);

            //忘記密碼連結
            app.layoutView(forgetRow, width / 2, t * 5 + (int) (5 * APP.scale) * 9, width / 2, t);
        }

        //帳號輸入框圖示
        app.layoutView(nicknameIcon, (int) (15 * APP.scale), (t - (int) (24 * APP.scale)) / 2, (int) (24 * APP.scale), (int) (24 * APP.scale));

        //帳號輸入框
        app.layoutView(nicknameInput, (int) (50 * APP.scale), 0, width - (int) (65 * APP.scale), t);

        //帳號說明圖示
        app.layoutView(nicknameAlert, width - (int) (31 * APP.scale), (t - (int) (16 * APP.scale)) / 2, (int) (16 * APP.scale), (int) (16 * APP.scale));

        //帳號輸入框底線
        app.layoutView(nicknameUnderline, (int) (15 * APP.scale), t - (int) (1 * APP.scale), width - (int) (30 * APP.scale), (int) (1 * APP.scale));

        //密碼輸入框圖示
        app.layoutView(passwordIcon, (int) (15 * APP.scale), (t - (int) (24 * APP.scale)) / 2, (int) (24 * APP.scale), (int) (24 * APP.scale));

        //密碼輸入框
        app.layoutView(passwordInput, (int) (50 * APP.scale), 0, width - (int) (65 * APP.scale), t);

        //密碼說明圖示
        app.layoutView(passwordAlert, width - (int) (31 * APP.scale), (t - (int) (16 * APP.scale)) / 2, (int) (16 * APP.scale), (int) (16 * APP.scale));

        //密碼輸入框底線
        app.layoutView(passwordUnderline, (int) (15 * APP.scale), t - (int) (1 * APP.scale), width - (int) (30 * APP.scale), (int) (1 * APP.scale));

        //驗證碼輸入框圖示
        if (layoutMode == 2) {
            //驗證碼輸入框圖示
            app.layoutView(codeIcon, (int) (15 * APP.scale), (t - (int) (24 * APP.scale)) / 2, (int) (24 * APP.scale), (int) (24 * APP.scale));

            //驗證碼輸入框
            app.layoutView(codeInput, (int) (50 * APP.scale), 0, (width / 2) - (int) (50 * APP.scale), t);

            //驗證碼說明圖示
            app.layoutView(codeAlert, (width / 2) - (int) (31 * APP.scale), (t - (int) (16 * APP.scale)) / 2, (int) (16 * APP.scale), (int) (16 * APP.scale));

            //驗證碼輸入框底線
            app.layoutView(codeUnderline, (int) (15 * APP.scale), t - (int) (1 * APP.scale), (width / 2) - (int) (15 * APP.scale), (int) (1 * APP.scale));

            //圖片驗證碼圖
            app.layoutView(captchaImage, 0, 0, t * 2, t);

            //倒數計時文字
            app.layoutView(countdownText, (t * 2) + (int) (10 * APP.scale), 0, (int) (100 * APP.scale), t);

            //刷新按鈕圖示
            app.layoutView(reloadButton, (width / 2) - (int) (95 * APP.scale), 0, (int) (80 * APP.scale), t);

        } else {
            //驗證碼輸入框圖示
            app.layoutView(codeIcon, (int) (15 * APP.scale), (t - (int) (24 * APP.scale)) / 2, (int) (24 * APP.scale), (int) (24 * APP.scale));

            //驗證碼輸入框
            app.layoutView(codeInput, (int) (50 * APP.scale), 0, width - (int) (65 * APP.scale), t);

            //驗證碼說明圖示
            app.layoutView(codeAlert, width - (int) (31 * APP.scale), (t - (int) (16 * APP.scale)) / 2, (int) (16 * APP.scale), (int) (16 * APP.scale));

            //驗證碼輸入框底線
            app.layoutView(codeUnderline, (int) (15 * APP.scale), t - (int) (1 * APP.scale), width - (int) (30 * APP.scale), (int) (1 * APP.scale));

            //圖片驗證碼圖
            app.layoutView(captchaImage, 0, 0, t * 2, t);

            //倒數計時文字
            app.layoutView(countdownText, (t * 2) + (int) (10 * APP.scale), 0, (int) (100 * APP.scale), t);

            //刷新按鈕圖示
            app.layoutView(reloadButton, width - (int) (110 * APP.scale), 0, (int) (80 * APP.scale), t);
        }

        // The two tabs split the width less 30 dp of side margins into equal halves and are
        // centred vertically in the row; with a scale of 2 they are 80 px tall and start
        // (90-80)/2=5 px down.
        app.layoutView(memberTab, (int) (15 * APP.scale), (t - ((int) (40 * APP.scale))) / 2, (width - (int) (30 * APP.scale)) / 2, (int) (40 * APP.scale));

        app.layoutView(hostTab, ((width - (int) (30 * APP.scale)) / 2) + (int) (15 * APP.scale), (t - ((int) (40 * APP.scale))) / 2, (width - (int) (30 * APP.scale)) / 2, (int) (40 * APP.scale));

        app.layoutView(loginButton, (int) (15 * APP.scale), 0, width - (int) (30 * APP.scale), t);

        // StaticLayout measures the label in the button's own paint at up to half the width, so
        // the link is only as wide as its text and does not cover the whole half-row.
        StaticLayout layout = new StaticLayout(registerNowButton.getText(), registerNowButton.getPaint(), width / 2, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);

        app.layoutView(registerNowButton, (int) (15 * APP.scale), 0, (int) layout.getLineWidth(0), t);

        layout = new StaticLayout(forgetButton.getText(), forgetButton.getPaint(), width / 2, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);

        // forgetRow starts at width/2 and is width/2 wide, so this x puts the right edge of the
        // link 15 dp inside the row's right edge, mirroring the 15 dp left inset of the register
        // link.
        app.layoutView(forgetButton, (width / 2) - (int) (15 * APP.scale) - (int) layout.getLineWidth(0), 0, (int) layout.getLineWidth(0), t);

        // The locked flag controls both this bar and the scroll height set above, so the two must
        // change together.
        if ((ChatData.config.locked)) {
            contactBar.setVisibility(View.INVISIBLE);
        } else {
            contactBar.setVisibility(View.VISIBLE);

            // The contact bar takes the last 45 dp of the panel, exactly the height that was left
            // out of the scroll area when not locked.
            app.layoutView(contactBar, 0, height - (int) (45 * APP.scale), width, (int) (45 * APP.scale));

            app.layoutView(contactDivider, 0, 0, width, (int) (1 * APP.scale));

            app.layoutView(contactButton, 0, (int) (1 * APP.scale), width, (int) (44 * APP.scale));
        }
    }

    /**
     * Starts a new captcha cycle: it resets the countdown, makes a client KID from the current
     * millisecond time and sends a UID_LOGON_CODE request; the image arrives later through the
     * "UID_LOGON_CODE_OK" broadcast handled by codeReceiver, which only listens between show() and
     * reset().
     */
    public final void requestCaptcha() {
        countdown = 300;

        // This timestamp is only a first KID; codeReceiver replaces it with the KID that the
        // broadcast carries.
        sessionId = String.valueOf(System.currentTimeMillis());

        HashMap<String, String> extras = new HashMap<>();
        extras.put("PUT", "UID_LOGON_CODE");
        extras.put("KID", sessionId);
        extras.put("FID", ChatData.config.fid);
        extras.put("WEBID", ChatData.config.clientType);
        extras.put("OS", "ANDROID");
        extras.put("DID", app.deviceId);
        extras.put("SYS_LANG", String.valueOf(ChatData.config.mode));
        extras.put("VER", String.valueOf(ChatData.config.clientVersionCode));

        // The return value of send is not used here; the result is expected only through the
        // broadcast.
        app.requester.send(extras);
    }

    /**
     * Chooses a toast message from the STAT value, starting from a generic system error; data must
     * be non-null, while a missing STAT reads as an empty string and keeps the generic text.
     */
    public void showLoginError(Bundle data) {
        String message = "系統錯誤！請稍候嘗試！";

        // For NICKNAME, PASSWORD and CODE the matching field also gets focus, its alert icon and a
        // red underline, and the soft keyboard is opened only when no hardware keyboard is
        // exposed.
        if (data.getString("STAT", "").equalsIgnoreCase("NICKNAME")) {
            if (ChatData.config.mode != 1) message = "帳號錯誤！";
            else message = "账号錯誤！";

            nicknameInput.requestFocus();
            nicknameAlert.setVisibility(View.VISIBLE);
            nicknameUnderline.setBackgroundColor(0xFFFF1500);

            if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                InputMethodManager imm = (InputMethodManager) app.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nicknameInput, 0);
            }

        }

        if (data.getString("STAT", "").equalsIgnoreCase("PASSWORD")) {
            if (ChatData.config.mode != 1) message = "密碼格式錯誤！";
            else message = "密码格式错误！";

            passwordInput.requestFocus();
            passwordAlert.setVisibility(View.VISIBLE);
            passwordUnderline.setBackgroundColor(0xFFFF1500);

            if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                InputMethodManager imm = (InputMethodManager) app.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordInput, 0);
            }

        }

        if (data.getString("STAT", "").equalsIgnoreCase("CODE")) {
            message = "登入失敗，驗證碼錯誤！";

            codeInput.requestFocus();
            codeAlert.setVisibility(View.VISIBLE);
            codeUnderline.setBackgroundColor(0xFFFF1500);

            if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                InputMethodManager imm = (InputMethodManager) app.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(codeInput, 0);
            }

        }

        // The checks are separate ifs, but since STAT holds one value at most one of them matches;
        // NETWORK, UID_LOGON_ERR and RE only change the message text.
        if (data.getString("STAT", "").equalsIgnoreCase("NETWORK")) {
            if (ChatData.config.mode != 1) message = "網路狀態異常！";
            else message = "网路状态异常！";

        }

        if (data.getString("STAT", "").equalsIgnoreCase("UID_LOGON_ERR")) {
            if (ChatData.config.mode != 1) message = "登入失敗，帳號或密碼錯誤！";
            else message = "登入失败，账号或密码错误！";

        }

        if (data.getString("STAT", "").equalsIgnoreCase("RE")) {
            message = "登入失敗，請再登入一次！";

        }

        // The toast is shown in every case, including an unknown STAT.
        app.showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Returns the form to its closed state: it unregisters the three receivers from show(), drops
     * any pending action, scrolls to the top, closes the dialog, clears fields and error markers,
     * and stops the captcha countdown; the tab selection and sessionId are kept.
     */
    public void reset() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(logonOkReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(logonErrReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(codeReceiver);

        nextAction = "";
        actionData = null;

        scrollView.scrollTo(0, 0);

        progressDialog.dismiss();

        nicknameAlert.setVisibility(View.INVISIBLE);

        codeAlert.setVisibility(View.INVISIBLE);

        passwordAlert.setVisibility(View.INVISIBLE);

        nicknameInput.setText("");
        codeInput.setText("");
        passwordInput.setText("");

        nicknameUnderline.setBackgroundColor(0xFFCCCCCC);
        codeUnderline.setBackgroundColor(0xFFCCCCCC);
        passwordUnderline.setBackgroundColor(0xFFCCCCCC);

        // countdownTask is removed before the handler is dropped, so no tick can run after the
        // form is closed.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(countdownTask);
            timerHandler = null;
        }
    }

    /**
     * Recomputes the panel's position and size from the screen and the config values and returns
     * true if any of the four changed; for example, a second call with the same inputs returns
     * false.
     */
    public boolean measureSize() {
        int preX = offsetX;
        int preY = offsetY;
        int preW = width;
        int preH = height;

        layoutMode = app.getLayoutMode();

        // In mode 2 the screen height is used as the width and the screen width as the height.
        if (layoutMode == 2) {
            width = app.screenHeight;
            height = app.screenWidth;

        } else {
            width = app.screenWidth;
            height = app.screenHeight;

        }

        // The width loses config.scrollPos and config.zoomLevel, and the height loses
        // config.offsetY and config.offsetX, exactly as these fields are named in the config.
        width = width - ChatData.config.scrollPos - ChatData.config.zoomLevel;

        height = height - ChatData.config.offsetY - ChatData.config.offsetX;

        offsetX = 0;

        // offsetY turns negative only when bitrate is larger than offsetX; for example, bitrate
        // 100 and offsetX 40 give offsetY -60, and anything else gives 0.
        if (ChatData.config.bitrate > ChatData.config.offsetX) {
            offsetY = (-ChatData.config.bitrate + ChatData.config.offsetX);
        } else {
            offsetY = 0;
        }

        if (preW != width || preH != height || preX != offsetX || preY != offsetY) {
            return true;

        }
        return false;
    }

    /**
     * Clears focus from whatever view in the activity holds it and closes the soft keyboard using
     * that view's window token; it does nothing when no view has focus.
     */
    public View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final View view = app.activity.getCurrentFocus();

            if (view != null) {
                view.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    };

    /**
     * Always returns false, so the scroll view still handles the same events for scrolling after
     * the detector has seen them.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            return false;
        }
    };

    /**
     * Only onSingleTapUp is overridden, so a plain tap closes the keyboard while a drag or fling
     * does not; touchListener reads this field only when a touch arrives, after construction has
     * finished.
     */
    public GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            final View view = app.activity.getCurrentFocus();

            if (view != null) {
                view.clearFocus();

                InputMethodManager inputMethodManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            return false;
        }
    });

    public View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };

    /**
     * Reads the three fields and the tab choice, clears earlier error markers, and checks the
     * account, then the password, then the code, stopping at the first failure; the checks for the
     * account and the password are done by app.isValidNickname and app.isValidPassword.
     */
    public View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            nickname = nicknameInput.getText().toString();
            password = passwordInput.getText().toString();
            verifyCode = codeInput.getText().toString();
            // The host tab's selected state is the only input for the logon type: "A" when
            // selected, otherwise "U".
            loginType = hostTab.isSelected() ? "A" : "U";

            nicknameAlert.setVisibility(View.INVISIBLE);
            nicknameUnderline.setBackgroundColor(0xFFCCCCCC);
            passwordAlert.setVisibility(View.INVISIBLE);
            passwordUnderline.setBackgroundColor(0xFFCCCCCC);
            codeAlert.setVisibility(View.INVISIBLE);
            codeUnderline.setBackgroundColor(0xFFCCCCCC);

            if (!app.isValidNickname(nickname)) {
                nicknameInput.requestFocus();

                if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                    InputMethodManager imm = (InputMethodManager) app.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(nicknameInput, 0);
                }

                nicknameAlert.setVisibility(View.VISIBLE);
                nicknameUnderline.setBackgroundColor(0xFFFF1500);
                if (ChatData.config.mode != 1) app.showToast("帳號僅接受英文、數字、底線、減號\n長度必須介於3到20個字元", Toast.LENGTH_SHORT);
                else app.showToast("账号仅支持英文、数字、下划线、连接符\n长度必须介於3到20个字元", Toast.LENGTH_SHORT);

                return;
            }

            if (!app.isValidPassword(password)) {
                passwordInput.requestFocus();

                if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                    InputMethodManager imm = (InputMethodManager) app.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(passwordInput, 0);
                }

                passwordAlert.setVisibility(View.VISIBLE);
                passwordUnderline.setBackgroundColor(0xFFFF1500);
                if (ChatData.config.mode != 1) app.showToast("密碼僅接受英文、數字、底線、減號\n長度必須介於5到20個字元", Toast.LENGTH_SHORT);
                else app.showToast("密码仅支持英文、数字、下划线、连接符\n长度必须介於5到20个字元", Toast.LENGTH_SHORT);

                return;
            }

            // The code is checked only for being empty; a wrong code is reported later through
            // showLoginError with STAT "CODE".
            if (verifyCode.length() == 0) {
                codeInput.requestFocus();

                if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                    InputMethodManager imm = (InputMethodManager) app.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(codeInput, 0);
                }

                codeAlert.setVisibility(View.VISIBLE);
                codeUnderline.setBackgroundColor(0xFFFF1500);
                if (ChatData.config.mode != 1) app.showToast("請輸入驗證碼", Toast.LENGTH_SHORT);
                else app.showToast("请输入验证码", Toast.LENGTH_SHORT);

                return;
            }

            final View view1 = app.activity.getCurrentFocus();

            if (view1 != null) {
                view1.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
            }

            // A host logon uses the AID_LOGON request without the OS key, and a member logon uses
            // UID_LOGON with OS; both carry the same KID as the captcha that was shown.
            HashMap<String, String> extras = new HashMap<>();
            if (loginType.equalsIgnoreCase("A")) {
                //主持人類型
                extras.put("PUT", "AID_LOGON");
                extras.put("NICKNAME", nickname);
                extras.put("PASSWORD", password);
                extras.put("LTYPE", loginType);
                extras.put("CODE", verifyCode);
                extras.put("KID", sessionId);
                extras.put("DID", app.deviceId);
                extras.put("FID", ChatData.config.fid);
                extras.put("WEBID", ChatData.config.clientType);

            } else {
                extras.put("PUT", "UID_LOGON");
                extras.put("NICKNAME", nickname);
                extras.put("PASSWORD", password);
                extras.put("LTYPE", loginType);
                extras.put("CODE", verifyCode);
                extras.put("KID", sessionId);
                extras.put("FID", ChatData.config.fid);
                extras.put("WEBID", ChatData.config.clientType);
                extras.put("OS", "ANDROID");
                extras.put("DID", app.deviceId);
            }

            extras.put("SYS_LANG", String.valueOf(ChatData.config.mode));
            extras.put("VER", String.valueOf(ChatData.config.clientVersionCode));

            // A non-null Bundle from send is shown straight away as a logon error and no dialog
            // appears; null means the request went out and the result will arrive as a broadcast.
            Bundle DATA = app.requester.send(extras);
            if (DATA != null) {
                showLoginError(DATA);

                return;
            }
            // The dialog is not shown when the activity is finishing.
            if (!(app.activity.isFinishing())) {
                progressDialog.show();

            }
            // Any timeout left from an earlier attempt is removed first, so each attempt gets the
            // full 15 seconds.
            progressTimeoutHandler.removeCallbacksAndMessages(null);
            // If no logon broadcast closes the dialog within 15000 ms, this closes it; nothing
            // else is reset at that point.
            progressTimeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }, 15000);

        }
    };

    /**
     * Closes the keyboard before opening app.popupManager, so the keyboard does not stay over the
     * popup.
     */
    public View.OnClickListener forgetPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final View view = app.activity.getCurrentFocus();

            if (view != null) {
                view.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            app.popupManager.show();
        }
    };

    //開啟登入或註冊介面
    public View.OnClickListener switchFormListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final View v = app.activity.getCurrentFocus();

            if (v != null) {
                v.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            // When the register panel reports visibleState 1, this form hides instead; otherwise
            // the register panel is shown and this form stays open.
            if (app.registerPanel.visibleState == 1) {
                hide();

            } else {
                app.registerPanel.show();
            }
        }
    };

    //會員標籤按鈕
    public View.OnClickListener memberTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // setTextColor with a plain color replaces the ColorStateList set in the constructor,
            // so after the first tap the two tabs keep fixed colors that these listeners set.
            memberTab.setSelected(true);
            memberTab.setTextColor(0xFFFFFFFF);

            hostTab.setSelected(false);
            hostTab.setTextColor(0xFF2E7AE5);
        }
    };

    //主持人標籤按鈕
    public View.OnClickListener hostTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            memberTab.setSelected(false);
            memberTab.setTextColor(0xFF2E7AE5);

            hostTab.setSelected(true);
            hostTab.setTextColor(0xFFFFFFFF);
        }
    };

    //聯絡我們
    public View.OnClickListener contactListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The contact page URL is built from the first server URL with the FID, the mode and
            // the client version; %d requires mode and clientVersionCode to be integer values.
            String title = null;
            if (ChatData.config.mode != 1) title = "聯絡我們";
            else title = "联系我们";

            String url = String.format(Locale.getDefault(),
                    "%s/U/?PUT=u_contact&FID=%s&SYS_LANG=%d&VER=%d",
                    ChatData.config.serverUrls.get(0),
                    ChatData.config.fid,
                    ChatData.config.mode,
                    ChatData.config.clientVersionCode);

            Bundle data = new Bundle();
            data.putString("PUT", "u_contact");
            data.putString("TITLE", title);
            data.putString("URL", url);
            addLinkPopup(data);
        }
    };

    /**
     * Adds a web overlay for the TITLE and URL in data; null data is ignored, and a call within
     * 1000 ms of the last accepted call is dropped, so a quick double tap opens only one overlay.
     */
    public final void addLinkPopup(Bundle data) {
        if (data == null) return;
        if ((System.currentTimeMillis() - lastClickTime) < (1000)) return;

        lastClickTime = System.currentTimeMillis();

        WebOverlay popup = new WebOverlay(getContext());
        // The overlay is kept in popups and added as a child of this form, so it is drawn above
        // the form's other children.
        popups.add(popup);
        addView(popup);

        popup.loadLink(data.getString("TITLE"), data.getString("URL"), 2);
    }

    public ArrayList<WebOverlay> popups = new ArrayList<>();

    /**
     * Runs on a successful logon: it closes the dialog, starts hiding this form, closes the
     * register panel if it is showing, and then runs any pending action.
     */
    public BroadcastReceiver logonOkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressDialog.dismiss();

            // hide() only starts the animation, and reset() runs when it ends, so nextAction and
            // actionData are still set when they are read below.
            hide();

            if (app.registerPanel.visibleState == 1) {
                app.registerPanel.hide();
            }

            //檢查是否有待執行項目
            if (nextAction.equalsIgnoreCase("U_PUBLISH_FORM")) {
                // The update form is brought to the front and shown before its action and data are
                // set.
                app.activity.rootLayout.bringChildToFront(app.updateForm);

                app.updateForm.showForm();

                app.updateForm.action = "U_PUBLISH_FORM";

                //覆蓋行為資料
                app.updateForm.actionData = actionData;
            }
        }
    };

    /**
     * On a failed logon it closes the dialog, reports the STAT through showLoginError, clears the
     * code field and requests a new captcha, so every retry uses a new KID and a new image.
     */
    public BroadcastReceiver logonErrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            progressDialog.dismiss();

            Bundle payload = intent.getExtras();

            showLoginError(payload);

            codeInput.setText("");

            requestCaptcha();
        }
    };

    /**
     * Handles a captcha answer: it ignores a payload with no KID or an empty KID, takes the KID as
     * sessionId, loads the image from the first server URL under the configured role with FID and
     * KID, and restarts the countdown.
     */
    public BroadcastReceiver codeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle payload = intent.getExtras();

            if (payload == null || !payload.containsKey("KID") || payload.getString("KID").equalsIgnoreCase("")) {
                return;
            }

            sessionId = payload.getString("KID");

            countdown = 300;

            // The image load is skipped when the activity has been destroyed, while the countdown
            // below still restarts.
            if (!app.activity.isDestroyed()) {
                DrawableTypeRequest<?> request = Glide.with(getContext()).load(ChatData.config.serverUrls.get(0) + "/API/" + ChatData.config.role + "/chk.phtml?FID=" + ChatData.config.fid + "&KID=" + sessionId);

                request.crossFade();

                request.into(captchaImage);
            }
            countdown = 300;

            DecimalFormat format = new DecimalFormat("00");

            // With countdown 300 this shows 300/60=5 and 300%60=0 formatted as "00", so "5:00".
            countdownText.setText((countdown / 60) + ":" + format.format(countdown % 60));

            // Any countdown already running is cancelled first, so only one chain of ticks is
            // active after each captcha.
            if (timerHandler != null) {
                timerHandler.removeCallbacks(countdownTask);
                timerHandler = null;
            }

            timerHandler = new Handler();
            timerHandler.postDelayed(countdownTask, 1000);
        }
    };

    public View.OnClickListener reloadCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestCaptcha();
        }
    };

    /**
     * Ticks once a second: it lowers countdown and shows it as m:ss, so 125 shows "2:05"; at zero
     * it asks for a new captcha and stops posting, and the next codeReceiver call starts a fresh
     * chain.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;

            countdownText.setText(String.format(Locale.getDefault(), "%d:%02d", countdown / 60, countdown % 60));

            if (countdown <= 0) {
                // requestCaptcha() resets countdown to 300, but no tick is posted here, so the
                // text stays at "0:00" until the new captcha broadcast arrives.
                requestCaptcha();
            } else {
                timerHandler.postDelayed(countdownTask, 1000);
            }
        }
    };


    // Other names callers use for members above: LOADING (pages, release, updateLayout, suspend,
    // close), LoadingReceivers (adjustLayout), AppWebPanel (open), PlayToolBar (showLogin).
    public ArrayList<WebOverlay> pages = popups;

    /**
     * Same as show(), including its guard on shown.
     */
    public void open() {
        show();
    }

    public void showLogin() {
        show();
    }

    /**
     * Only reset() runs: the receivers are unregistered and the fields cleared, with no animation
     * and no change to visibility or the shown flag.
     */
    public void release() {
        reset();
    }

    /**
     * Runs the full layoutViews(), which measures and positions every child.
     */
    public void updateLayout() {
        layoutViews();
    }

    /**
     * Updates only this view's own bounds through applyLayoutParams(); the children keep their
     * current positions.
     */
    public void suspend() {
        applyLayoutParams();
    }

    /**
     * Same as hide(), with the slide animation and the reset() when it ends.
     */
    public void close() {
        hide();
    }

    /**
     * Same as updateLayout(): a full layoutViews() pass.
     */
    public void adjustLayout() {
        layoutViews();
    }

    /** LoadingReceivers' releaseReceiver: the form is closed, as hide() does. */
    public void dismiss() {
        hide();
    }
}
