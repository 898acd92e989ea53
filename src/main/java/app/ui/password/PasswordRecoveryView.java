/*
 * Shows a full-screen password recovery panel that lets the user request a verification message by
 * account name or by email, then hands the result to another panel. The view moves between three
 * modes held in type: an empty type shows two choice buttons, and "NICKNAME" or "EMAIL" shows one
 * input form plus a send button. Each change of mode calls layoutViews, which sizes the view from
 * screen and config values and places every child by absolute coordinates through app.layoutView.
 * Sending validates the field, fills RQ_DATA, posts a request through app.client, and shows a wait
 * dialog. show registers two local broadcast receivers that close that dialog and either open
 * app.passwordSentView or show an error toast, and hide slides the view out and calls reset, which
 * unregisters them and clears the form.
 */
package app.ui.password;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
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

import com.live.momo520.R;

import java.util.HashMap;

import app.model.ChatData;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Every child is placed by explicit x, y, width and height through app.layoutView, so sizes scale
 * with app.scale rather than with layout weights.
 */
public class PasswordRecoveryView extends AbsoluteLayout_V1 {
    public APP app;
    public AbsoluteLayout_V1 LAY_TITLE;
    public ImageView L_ICON2_3;
    public AbsoluteLayout_V1 LAY_FORM_2_0_0;
    public AbsoluteLayout_V1 LAY_FORM_3_0_0;
    public EditText TEXT;
    public EditText TEXT2;
    public Button BUTTON_NICK;
    public Button BUTTON_MAIL_TYPE;
    public Button BUTTON_SEND;
    /**
     * Mode of the panel: "" shows the two choice buttons, "NICKNAME" the account form, "EMAIL" the
     * email form; compared case-insensitively everywhere.
     */
    public String type = "";
    public Button BUTTON_BACK;
    public TextView TEXT_TITLE;
    public AbsoluteLayout_V1 LINE_TITLE;
    public ScrollView SCROLL;
    public AbsoluteLayout_V1 BACK;
    public ProgressDialog WAIT_DIALOG;
    public TextView TEXT_HINT_NICK;
    public TextView TEXT_HINT_MAIL;
    public ImageView L_ICON2_2;
    public AbsoluteLayout_V1 LINE_2_0_0;
    public AbsoluteLayout_V1 LINE_3_0_0;
    /**
     * Value from app.getOrientation; computeLayout compares it with
     * Configuration.ORIENTATION_LANDSCAPE (2), and layoutViews uses 2 to centre the choice
     * buttons.
     */
    public int Orientation = 0;
    /**
     * Geometry cached by computeLayout; the old values are compared with the new ones so layout
     * params are only rewritten when something changed.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int viewX = 0;
    public int viewY = 0;
    /**
     * Filled by the submit handler for validation only and cleared at the start of each submit, so
     * a stale value from the other mode is never checked.
     */
    public String NICK = "";
    public String MAIL = "";
    /**
     * 1 while the panel is shown, 0 otherwise; show and hide return early when it already has
     * their target value, so receivers are not registered twice.
     */
    public int shown = 0;
    /**
     * Holds the TYPE and DATA of the last request so the success receiver can pass them to
     * passwordSentView after the form may have changed; reset clears it.
     */
    public HashMap<String, String> RQ_DATA;
    /**
     * A single tap anywhere in the scroll area clears focus and hides the soft keyboard, which
     * gives the user a way to dismiss it outside the fields.
     */
    public GestureDetector gDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
        public boolean onSingleTapUp(MotionEvent e) {
            View cView = PasswordRecoveryView.this.app.activity.getCurrentFocus();
            if (cView != null) {
                cView.clearFocus();
                InputMethodManager imm = (InputMethodManager) PasswordRecoveryView.this.app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(cView.getWindowToken(), 0);
                }
            }
            // Returning false keeps the tap unconsumed, so the detector never blocks normal
            // handling of the event.
            return false;
        }
    });
    /**
     * Feeds every touch on SCROLL to gDetector; returning false lets the ScrollView still scroll
     * and the children still receive touches.
     */
    public View.OnTouchListener m_SroTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gDetector.onTouchEvent(event);
            return false;
        }
    };
    /**
     * Handles the send button: it validates the field of the current mode, stops with an error
     * mark if it is invalid, otherwise shows the wait dialog and posts the request.
     */
    public View.OnClickListener buttonSubmit = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NICK = "";
            MAIL = "";
            // Only the field of the active mode is read and checked; with any other type both
            // checks are skipped and NICK and MAIL stay empty.
            if (type.equalsIgnoreCase("NICKNAME")) {
                NICK = TEXT.getText().toString();
                // The error icon and red underline are cleared first, so a previous failed attempt
                // does not stay marked once the input is valid.
                L_ICON2_2.setVisibility(View.INVISIBLE);
                LINE_2_0_0.setBackgroundColor(0xFFCCCCCC);
                if (!PasswordRecoveryView.this.app.isValidNickname(NICK)){
                    TEXT.requestFocus();
                    L_ICON2_2.setVisibility(View.VISIBLE);
                    LINE_2_0_0.setBackgroundColor(0xFFFF1500);
                    if (ChatData.config.mode == 1)    PasswordRecoveryView.this.app.showToast("账号仅支持英文、数字、下划线、连接符\n长度必须介於3到20个字元", Toast.LENGTH_SHORT);
                    else PasswordRecoveryView.this.app.showToast("帳號僅接受英文、數字、底線、減號\n長度必須介於3到20個字元", Toast.LENGTH_SHORT);
                    InputMethodManager INP = (InputMethodManager) PasswordRecoveryView.this.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is opened only when no hardware keyboard is available, so
                    // the user can correct the focused field right away.
                    if (getResources().getConfiguration().hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
                        INP.showSoftInput(TEXT, 0);
                    }
                    // Returning here keeps an invalid value from ever reaching the network
                    // request.
                    return;
                }
            }
            else if (type.equalsIgnoreCase("EMAIL")) {
                MAIL = TEXT2.getText().toString();
                L_ICON2_3.setVisibility(View.INVISIBLE);
                LINE_3_0_0.setBackgroundColor(0xFFCCCCCC);
                if (!PasswordRecoveryView.this.app.isValidEmail(MAIL)) {
                    TEXT2.requestFocus();
                    L_ICON2_3.setVisibility(View.VISIBLE);
                    LINE_3_0_0.setBackgroundColor(0xFFFF1500);
                    if (ChatData.config.mode == 1)    PasswordRecoveryView.this.app.showToast("邮箱格式不正确", Toast.LENGTH_SHORT);
                    else PasswordRecoveryView.this.app.showToast("信箱格式不正確", Toast.LENGTH_SHORT);
                    InputMethodManager INP = (InputMethodManager) PasswordRecoveryView.this.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getResources().getConfiguration().hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_YES) {
                        INP.showSoftInput(TEXT2, 0);
                    }
                    return;
                }
            }
            // Showing a dialog on an activity that is finishing can throw, so the dialog is
            // skipped in that case.
            if (!PasswordRecoveryView.this.app.activity.isFinishing()) {
                WAIT_DIALOG.show();
            }
            // Caps the wait at 15 seconds: the dialog is dismissed after 15000 ms whether or not a
            // success or error broadcast arrived.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    WAIT_DIALOG.dismiss();
                }
            }, 15 * 1000);
            // The keyboard is hidden before the request so the wait dialog and any error toast are
            // not covered.
            View cView = PasswordRecoveryView.this.app.activity.getCurrentFocus();
            if (cView != null) {
                cView.clearFocus();
                InputMethodManager imm = (InputMethodManager) PasswordRecoveryView.this.app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(cView.getWindowToken(), 0);
                }
            }

            // Re-reads the field for the active mode; at this point it already passed validation,
            // so name equals NICK or MAIL.
            String name = "";
            if (type.equalsIgnoreCase("NICKNAME")) name = TEXT.getText().toString();
            else if (type.equalsIgnoreCase("EMAIL")) name = TEXT2.getText().toString();

            // Stored before posting, because the success receiver reads these values later to fill
            // the confirmation panel.
            RQ_DATA.put("TYPE", type);
            RQ_DATA.put("DATA", name);

            // Request fields: PUT names the action UID_PASSWORD, TYPE and DATA carry the chosen
            // mode and input, and the rest come from ChatData.config, the device id and a fixed
            // "ANDROID" OS value.
            HashMap<String, String> post = new HashMap<String, String>();
            post.put("PUT", "UID_PASSWORD");
            post.put("TYPE", type);
            post.put("DATA", name);
            post.put("FID", ChatData.config.fid);
            post.put("WEBID", ChatData.config.clientType);
            post.put("OS", "ANDROID");
            post.put("DID", app.deviceId);
            post.put("SYS_LANG", String.valueOf(ChatData.config.mode));
            post.put("VER", String.valueOf(ChatData.config.clientVersionCode));
            // A non-null bundle returned by post is handled right away as an error through
            // showError; otherwise the answer is expected later through the two broadcast
            // receivers.
            Bundle bundle = app.client.post(post);
            if (bundle != null) {
                PasswordRecoveryView.this.showError(bundle);
                WAIT_DIALOG.dismiss();
            }
        }
    };
    /**
     * Set on the whole panel, so a click on empty background clears focus and hides the soft
     * keyboard.
     */
    public View.OnClickListener buttonHideKeyboard = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            View cView = PasswordRecoveryView.this.app.activity.getCurrentFocus();
            if (cView != null) {
                cView.clearFocus();
                InputMethodManager imm = (InputMethodManager) PasswordRecoveryView.this.app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(cView.getWindowToken(), 0);
                }
            }
        }
    };
    public View.OnClickListener buttonCloseView = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PasswordRecoveryView.this.hide();
        }
    };
    /**
     * Switches to the account form; layoutViews then hides the choice buttons and shows the
     * account hint, field and send button.
     */
    public View.OnClickListener buttonNick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            type = "NICKNAME";
            PasswordRecoveryView.this.layoutViews();
        }
    };
    /**
     * Switches to the email form the same way, showing the mail hint, field and send button.
     */
    public View.OnClickListener buttonEmail = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            type = "EMAIL";
            PasswordRecoveryView.this.layoutViews();
        }
    };
    /**
     * Runs on the local broadcast "UID_PASSWORD_OK": it closes the wait dialog and opens
     * passwordSentView with the type and value saved in RQ_DATA when the request was sent.
     */
    public BroadcastReceiver UID_PASSWORD_OK = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            DebugLog.concat("private BroadcastReceiver UID_PASSWORD_OK = new BroadcastReceiver() {:DATA:", extras);
            WAIT_DIALOG.dismiss();
            PasswordRecoveryView.this.app.passwordSentView.setData(PasswordRecoveryView.this.RQ_DATA.get("TYPE"), PasswordRecoveryView.this.RQ_DATA.get("DATA"));
            PasswordRecoveryView.this.app.passwordSentView.show();
        }
    };
    /**
     * Runs on the local broadcast "UID_PASSWORD_ERR": the broadcast extras go to showError, which
     * uses their STAT and ERR keys to pick the message and mark the field.
     */
    public BroadcastReceiver UID_PASSWORD_ERR = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            DebugLog.concat("private BroadcastReceiver UID_PASSWORD_ERR = new BroadcastReceiver() {:DATA:", extras);
            PasswordRecoveryView.this.showError(extras);
            WAIT_DIALOG.dismiss();
        }
    };

    /**
     * Builds the whole widget tree once; it only sets styles and texts, and positions are left to
     * layoutViews. In every branch, config mode 1 picks the Simplified Chinese strings and any
     * other value picks the Traditional ones.
     */
    public PasswordRecoveryView(Context context) {
        super(context);
        // The cast requires APP.instance to be an APP; every later step reads scale, screen size,
        // activity and client from this shared object.
        this.app = (APP) APP.instance;

        // Starts hidden; it becomes visible only in show after the first layout pass.
        this.setVisibility(View.INVISIBLE);
        this.setBackgroundColor(0xFFFFFFFF);
        this.setOnClickListener(buttonHideKeyboard);

        LAY_TITLE = new AbsoluteLayout_V1(this.getContext());
        LAY_TITLE.setBackgroundColor(0xFFFFFFFF);
        this.addView(LAY_TITLE);

        SCROLL = new ScrollView(this.getContext());
        SCROLL.setBackgroundColor(0x00FFFFFF);
        SCROLL.setOnTouchListener(m_SroTouchListener);
        this.addView(SCROLL);

        BACK = new AbsoluteLayout_V1(this.getContext());
        BACK.setBackgroundColor(0x00FFFFFF);
        SCROLL.addView(BACK);

        // mutate gives this button its own drawable state, so tinting the arrow dark grey does not
        // change other users of the same drawable resource.
        Drawable bar = ContextCompat.getDrawable(this.getContext(), R.drawable.top_back);
        bar = DrawableCompat.wrap(bar);
        Drawable barCompat = bar.mutate();
        DrawableCompat.setTint(barCompat, 0xFF333333);

        BUTTON_BACK = new Button(this.getContext());
        BUTTON_BACK.setBackgroundResource(R.drawable.btn_background);
        BUTTON_BACK.setCompoundDrawablesWithIntrinsicBounds(barCompat, null, null, null);
        // The left padding is half of 31 dp scaled; with scale 2.0 that is (int)(62 / 2) = 31 px.
        BUTTON_BACK.setPadding((int) ((31.0f * this.app.scale) / 2.0f), 0, 0, 0);
        BUTTON_BACK.setOnClickListener(buttonCloseView);
        // setStateListAnimator exists only from API 21, and passing null removes the default
        // raised press animation of Material buttons.
        if (Build.VERSION.SDK_INT >= 21) BUTTON_BACK.setStateListAnimator(null);
        LAY_TITLE.addView(BUTTON_BACK);

        TEXT_TITLE = new TextView(this.getContext());
        TEXT_TITLE.setTypeface(TEXT_TITLE.getTypeface(), Typeface.BOLD);
        TEXT_TITLE.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        TEXT_TITLE.setTextColor(0xFF333333);
        TEXT_TITLE.setGravity(Gravity.CENTER | Gravity.CENTER);
        if (ChatData.config.mode == 1)    TEXT_TITLE.setText("忘记密码");
        else TEXT_TITLE.setText("忘記密碼");
        LAY_TITLE.addView(TEXT_TITLE);

        LINE_TITLE = new AbsoluteLayout_V1(this.getContext());
        LINE_TITLE.setBackgroundColor(0xFFE5E5E5);
        LAY_TITLE.addView(LINE_TITLE);


        // 密碼找回的說明
        TEXT_HINT_NICK = new TextView(this.getContext());
        TEXT_HINT_NICK.setGravity(Gravity.CENTER_VERTICAL);
        TEXT_HINT_NICK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        TEXT_HINT_NICK.setTextColor(0xFF333333);
        TEXT_HINT_NICK.setLines(2);
        TEXT_HINT_NICK.setLineSpacing((int) (this.app.scale * 10.0f), 1.0f);
        if (ChatData.config.mode == 1)  TEXT_HINT_NICK.setText("输入您的账号，我们会发送一封验证信给您。");
        else TEXT_HINT_NICK.setText("輸入您的帳號，我們會傳送一封驗證信給您。");
        BACK.addView(TEXT_HINT_NICK);

        // 密碼找回選1的輸入框
        LAY_FORM_2_0_0 = new AbsoluteLayout_V1(this.getContext());
        LAY_FORM_2_0_0.setBackgroundColor(0x00FFFFFF);
        BACK.addView(LAY_FORM_2_0_0);

        TEXT = new EditText(this.getContext());
        DebugLog.prepareEditText(0, TEXT);
        TEXT.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        TEXT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        // A limit of 20 characters matches the upper bound stated in the account error toast.
        TEXT.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        TEXT.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        TEXT.setPadding(0, 0, 0, 0);
        TEXT.setTextColor(0xFF666666);
        TEXT.setHintTextColor(0xFFBFBFBF);
        // Visible-password variation keeps the typed text readable while the keyboard treats it as
        // plain text rather than words.
        TEXT.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Keyboard action events of this field are passed to FirstPanelEnterListener together with
        // this view.
        TEXT.setOnEditorActionListener(new FirstPanelEnterListener(this));

        if (ChatData.config.mode == 1)  TEXT.setHint("輸入您的账号");
        else TEXT.setHint("輸入您的帳號");

        LAY_FORM_2_0_0.addView(TEXT);

        L_ICON2_2 = new ImageView(this.getContext());
        L_ICON2_2.setImageResource(R.drawable.alert);
        L_ICON2_2.setVisibility(View.INVISIBLE);
        LAY_FORM_2_0_0.addView(L_ICON2_2);

        LINE_2_0_0 = new AbsoluteLayout_V1(this.getContext());
        LINE_2_0_0.setBackgroundColor(0xFFCCCCCC);
        LAY_FORM_2_0_0.addView(LINE_2_0_0);

        // 密碼找回的說明
        TEXT_HINT_MAIL = new TextView(this.getContext());
        TEXT_HINT_MAIL.setGravity(Gravity.CENTER_VERTICAL);
        TEXT_HINT_MAIL.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        TEXT_HINT_MAIL.setTextColor(0xFF333333);
        TEXT_HINT_MAIL.setLines(2);
        TEXT_HINT_MAIL.setLineSpacing((int) (this.app.scale * 10.0f), 1.0f);
        if (ChatData.config.mode == 1)  TEXT_HINT_MAIL.setText("输入您的邮箱，我们会发送一封验证信给您。");
        else TEXT_HINT_MAIL.setText("輸入您的信箱，我們會傳送一封驗證信給您。");
        BACK.addView(TEXT_HINT_MAIL);

        // 密碼找回選2的輸入框
        LAY_FORM_3_0_0 = new AbsoluteLayout_V1(this.getContext());
        LAY_FORM_3_0_0.setBackgroundColor(0x00FFFFFF);
        BACK.addView(LAY_FORM_3_0_0);

        TEXT2 = new EditText(this.getContext());
        DebugLog.prepareEditText(0, TEXT2);
        TEXT2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        TEXT2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        // Email input allows up to 100 characters, far more than the account field.
        TEXT2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        TEXT2.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        TEXT2.setPadding(0, 0, 0, 0);
        TEXT2.setTextColor(0xFF666666);
        TEXT2.setHintTextColor(0xFFBFBFBF);
        TEXT2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Keyboard action events of the email field go to SecondPanelEnterListener with this view.
        TEXT2.setOnEditorActionListener(new SecondPanelEnterListener(this));

        if (ChatData.config.mode == 1)  TEXT2.setHint("輸入您的邮箱");
        else TEXT2.setHint("輸入您的信箱");
        LAY_FORM_3_0_0.addView(TEXT2);

        L_ICON2_3 = new ImageView(this.getContext());
        L_ICON2_3.setImageResource(R.drawable.alert);
        L_ICON2_3.setVisibility(View.INVISIBLE);
        LAY_FORM_3_0_0.addView(L_ICON2_3);

        LINE_3_0_0 = new AbsoluteLayout_V1(this.getContext());
        LINE_3_0_0.setBackgroundColor(0xFFCCCCCC);
        LAY_FORM_3_0_0.addView(LINE_3_0_0);

        // Choice button for the account mode; it is visible only while type is empty.
        BUTTON_NICK = new Button(this.getContext());
        BUTTON_NICK.setBackgroundResource(R.drawable.form_btn_background);
        BUTTON_NICK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        BUTTON_NICK.setTextColor(0xFFFFFFFF);
        BUTTON_NICK.setOnClickListener(buttonNick);

        if (Build.VERSION.SDK_INT >= 21) BUTTON_NICK.setStateListAnimator(null);

        if (ChatData.config.mode == 1)  BUTTON_NICK.setText("使用账号查詢密碼");
        else BUTTON_NICK.setText("使用帳號查詢密碼");
        BACK.addView(BUTTON_NICK);

        BUTTON_MAIL_TYPE = new Button(this.getContext());
        BUTTON_MAIL_TYPE.setBackgroundResource(R.drawable.form_btn_background);
        BUTTON_MAIL_TYPE.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        BUTTON_MAIL_TYPE.setTextColor(0xFFFFFFFF);
        BUTTON_MAIL_TYPE.setOnClickListener(buttonEmail);
        if (Build.VERSION.SDK_INT >= 21) BUTTON_MAIL_TYPE.setStateListAnimator(null);
        if (ChatData.config.mode == 1)  BUTTON_MAIL_TYPE.setText("使用邮箱查詢密碼");
        else BUTTON_MAIL_TYPE.setText("使用信箱查詢密碼");
        BACK.addView(BUTTON_MAIL_TYPE);

        // 發送驗證信按鈕
        BUTTON_SEND = new Button(this.getContext());

        // The send button is shared by both forms and wired to buttonSubmit, which reads type to
        // know which field to check.
        BUTTON_SEND.setBackgroundResource(R.drawable.form_btn_background);
        BUTTON_SEND.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        BUTTON_SEND.setTextColor(0xFFFFFFFF);
        BUTTON_SEND.setOnClickListener(buttonSubmit);


        if (Build.VERSION.SDK_INT >= 21) BUTTON_SEND.setStateListAnimator(null);

        if (ChatData.config.mode == 1)  BUTTON_SEND.setText("发送验证信");
        else BUTTON_SEND.setText("發送驗證信");
        BACK.addView(BUTTON_SEND);

        // 等待視窗
        WAIT_DIALOG = new ProgressDialog(this.getContext());
        // One dialog is reused for every request and dismissed by the timeout, the receivers or an
        // immediate error.
        if (ChatData.config.mode == 1)  WAIT_DIALOG.setMessage("处理中");
        else WAIT_DIALOG.setMessage("處理中");

        // Created last; the click and broadcast handlers read and write it only after the view
        // exists.
        this.RQ_DATA = new HashMap<String, String>();
    }

    /**
     * Opens the panel: it registers the receivers, lays out for the current mode, brings the view
     * to the front and slides it in from the right.
     */
    public void show() {

        // This guard keeps a second show from registering the receivers again; they are released
        // only by reset at the end of hide or by release.
        if (this.shown == 1) {
            return;
        }
        this.shown = 1;

        // 註冊事件
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(this.UID_PASSWORD_OK, new IntentFilter("UID_PASSWORD_OK"));
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(this.UID_PASSWORD_ERR, new IntentFilter("UID_PASSWORD_ERR"));

       // Layout runs before the view is made visible, so the first visible frame already has the
       // right size and the slide distance uses the new viewWidth.
       this.layoutViews();
       this.bringToFront();
       this.setVisibility(View.VISIBLE);

       // The slide starts one full view width to the right; with viewWidth 720 the view moves from
       // x offset 720 to 0 over 300 ms.
       Animation fadeinAnimation = new TranslateAnimation(this.viewWidth, 0.0f, 0.0f, 0.0f);
       fadeinAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation arg0) { }
        @Override
        public void onAnimationRepeat(Animation arg0) { }
        @Override
        public void onAnimationEnd(Animation arg0) {
            // Clearing the finished animation leaves the view at its real position with no
            // transform left over.
            PasswordRecoveryView.this.clearAnimation();
        }
       });
       fadeinAnimation.setDuration(300);
       this.startAnimation(fadeinAnimation);
    }

    /**
     * Sizes the panel and places every child for the current type and orientation; call it again
     * after the mode or the screen changes.
     */
    public void layoutViews() {
        // The layout params are rewritten only when computeLayout reports a change. The cast
        // requires the view to be attached to a parent that gives it AbsoluteLayoutParams; without
        // a parent getLayoutParams returns null.
        if (this.computeLayout()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();
            params.x = this.viewX;
            params.y = this.viewY;
            params.width = this.viewWidth;
            params.height = this.viewHeight;
            this.setLayoutParams(params);
        }

        // The title bar is 45 dp tall and the scroll area fills the rest; with scale 2.0 and
        // viewHeight 1130 the bar is 90 px and SCROLL is 1040 px tall starting at y 90.
        app.layoutView(this.LAY_TITLE, 0, 0, this.viewWidth, (int) (45.0f * this.app.scale));
        this.app.layoutView(this.SCROLL, 0, (int) (45.0f * this.app.scale), this.viewWidth, this.viewHeight - (int) (45.0f * this.app.scale));
        this.BACK.setMinimumHeight((int) (189.0f * this.app.scale));
        this.app.layoutView(this.BUTTON_BACK, 0, 0, (int) (55.0f * this.app.scale), (int) (45.0f * this.app.scale));
        // The title is inset by the 45 dp back area on the left and a matching space on the right;
        // with scale 2.0 and width 720 it sits at x 90 with width 540.
        this.app.layoutView(this.TEXT_TITLE, (int) (45.0f * this.app.scale), 0, this.viewWidth - (int) (90.0f * this.app.scale), (int) (45.0f * this.app.scale));
        this.app.layoutView(this.LINE_TITLE, 0, (int) (44.0f * this.app.scale), this.viewWidth, (int) (1.0f * this.app.scale));

        // Exactly one of the three groups is made visible: account form, email form, or the two
        // choice buttons.
        if(this.type.equalsIgnoreCase("NICKNAME"))
        {
            this.BUTTON_NICK.setVisibility(View.INVISIBLE);
            this.BUTTON_MAIL_TYPE.setVisibility(View.INVISIBLE);
            this.BUTTON_SEND.setVisibility(View.VISIBLE);
            this.TEXT_HINT_NICK.setVisibility(View.VISIBLE);
            this.LAY_FORM_2_0_0.setVisibility(View.VISIBLE);
            this.TEXT_HINT_MAIL.setVisibility(View.INVISIBLE);
            this.LAY_FORM_3_0_0.setVisibility(View.INVISIBLE);

            this.app.layoutView(this.TEXT_HINT_NICK, (int) (15.0f * this.app.scale),(int) (15.0f * this.app.scale), this.viewWidth - (int) (30.0f * this.app.scale), (int) (54.0f * this.app.scale));
            this.app.layoutView(this.LAY_FORM_2_0_0, 0,(int) (74.0f * this.app.scale), this.viewWidth, (int) (45.0f * this.app.scale));
            this.app.layoutView(this.TEXT,(int) (25.0f * this.app.scale),0, this.viewWidth-(int) (50.0f * this.app.scale), (int) (45.0f * this.app.scale));

            // The alert icon is 16 dp square, centred in the 45 dp row with a gap 31 dp from the
            // right edge; with scale 2.0 and width 720 it is at x 658, y 34, size 32.
            int L_ICON_Y=(int) (34.0f * this.app.scale)/2;
            int L_ICON_W=this.viewWidth - (int) (31.0f * this.app.scale);
            int W_ICON_W=(int) (16.0f * this.app.scale);
            this.app.layoutView(this.L_ICON2_2, L_ICON_W,L_ICON_Y, W_ICON_W, W_ICON_W);

            // The underline is 1 dp high at the bottom of the 45 dp row and is inset 15 dp on both
            // sides.
            this.app.layoutView(this.LINE_2_0_0, (int) (15.0f * this.app.scale), (int) (44.0f * this.app.scale), this.viewWidth - (int) (30.0f * this.app.scale), (int) (1.0f * this.app.scale));

        }
        else  if(this.type.equalsIgnoreCase("EMAIL"))
        {
            this.BUTTON_NICK.setVisibility(View.INVISIBLE);
            this.BUTTON_MAIL_TYPE.setVisibility(View.INVISIBLE);
            this.BUTTON_SEND.setVisibility(View.VISIBLE);
            this.TEXT_HINT_NICK.setVisibility(View.INVISIBLE);
            this.LAY_FORM_2_0_0.setVisibility(View.INVISIBLE);
            this.TEXT_HINT_MAIL.setVisibility(View.VISIBLE);
            this.LAY_FORM_3_0_0.setVisibility(View.VISIBLE);

            this.app.layoutView(this.TEXT_HINT_MAIL, (int) (15.0f * this.app.scale),(int) (15.0f * this.app.scale), this.viewWidth - (int) (30.0f * this.app.scale), (int) (54.0f * this.app.scale));
            this.app.layoutView(this.LAY_FORM_3_0_0, 0,(int) (74.0f * this.app.scale), this.viewWidth, (int) (45.0f * this.app.scale));
            this.app.layoutView(this.TEXT2,(int) (25.0f * this.app.scale),0, this.viewWidth-(int) (50.0f * this.app.scale), (int) (45.0f * this.app.scale));

            int L_ICON_Y=(int) (34.0f * this.app.scale)/2;
            int L_ICON_W=this.viewWidth - (int) (31.0f * this.app.scale);
            int W_ICON_W=(int) (16.0f * this.app.scale);
            this.app.layoutView(this.L_ICON2_3, L_ICON_W,L_ICON_Y, W_ICON_W, W_ICON_W);

            this.app.layoutView(this.LINE_3_0_0, (int) (15.0f * this.app.scale), (int) (44.0f * this.app.scale), this.viewWidth - (int) (30.0f * this.app.scale), (int) (1.0f * this.app.scale));
        }
        else{

            // With no type chosen only the two choice buttons show; the form children keep
            // whatever positions they had before.
            this.BUTTON_NICK.setVisibility(View.VISIBLE);
            this.BUTTON_MAIL_TYPE.setVisibility(View.VISIBLE);
            this.BUTTON_SEND.setVisibility(View.INVISIBLE);
            this.TEXT_HINT_NICK.setVisibility(View.INVISIBLE);
            this.LAY_FORM_2_0_0.setVisibility(View.INVISIBLE);
            this.TEXT_HINT_MAIL.setVisibility(View.INVISIBLE);
            this.LAY_FORM_3_0_0.setVisibility(View.INVISIBLE);
        }

        // In landscape the choice buttons take the view height minus 30 dp as their width and are
        // centred; with width 1280, height 720 and scale 2.0 each is 660 px wide at x 310.
        if(this.Orientation == 2){
            this.app.layoutView(this.BUTTON_NICK, (this.viewWidth - (this.viewHeight - (int) (30.0f * this.app.scale))) /2, (int) (49.0f * this.app.scale), this.viewHeight - (int) (30.0f * this.app.scale), (int) (45.0f * this.app.scale));
            this.app.layoutView(this.BUTTON_MAIL_TYPE, (this.viewWidth - (this.viewHeight - (int) (30.0f * this.app.scale))) /2, (int) (99.0f * this.app.scale), this.viewHeight - (int) (30.0f * this.app.scale), (int) (45.0f * this.app.scale));

        }else{
            // In portrait they span the width with 15 dp margins on both sides.
            this.app.layoutView(this.BUTTON_NICK, (int) (15.0f * this.app.scale), (int) (49.0f * this.app.scale), this.viewWidth - (int) (30.0f * this.app.scale), (int) (45.0f * this.app.scale));
            this.app.layoutView(this.BUTTON_MAIL_TYPE, (int) (15.0f * this.app.scale), (int) (99.0f * this.app.scale), this.viewWidth - (int) (30.0f * this.app.scale), (int) (45.0f * this.app.scale));
        }

        // The send button sits at 139 dp, below the 45 dp form row that starts at 74 dp and ends
        // at 119 dp.
        this.app.layoutView(this.BUTTON_SEND, (int) (15.0f * this.app.scale), (int) (139.0f * this.app.scale), this.viewWidth - (int) (30.0f * this.app.scale), (int) (45.0f * this.app.scale));

    }

    /**
     * Closes the panel: it hides the keyboard, slides the view out to the right, and on finish
     * makes it invisible and calls reset.
     */
    public void hide() {
        // A second hide while already hidden returns here, so reset does not run twice.
        if (this.shown == 0) {
            return;
        }

        this.shown = 0;

        View cView = this.app.activity.getCurrentFocus();
        if (cView != null) {
            cView.clearFocus();
            InputMethodManager imm = (InputMethodManager) this.app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(cView.getWindowToken(), 0);
            }
        }

        // The mirror of the show slide: from 0 to one view width to the right over 300 ms.
        Animation fadeoutAnimation = new TranslateAnimation(0.0f, this.viewWidth, 0.0f, 0.0f);
        fadeoutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationEnd(Animation arg0) {
                PasswordRecoveryView.this.clearAnimation();
                PasswordRecoveryView.this.setVisibility(View.INVISIBLE);
                // Reset waits until the slide ends, so the fields are not cleared while the panel
                // is still visible; it also unregisters the receivers.
                reset();
            }
        });
        fadeoutAnimation.setDuration(300);
        this.startAnimation(fadeoutAnimation);
    }

    /**
     * Turns the STAT and ERR strings of a result bundle into a toast, and for account or email
     * errors also marks the matching field. A missing key reads as "", which falls through to the
     * general system error text.
     */
    public void showError(Bundle msg) {
        boolean c;
        String msgText = "系統錯誤！請稍候嘗試";
        if (ChatData.config.mode == 1)
            msgText = "系统错误！请稍后再试！";

        // "NETWORK" maps to the network error text; matching is case-insensitive.
        c = (msg.getString("STAT", "")).equalsIgnoreCase("NETWORK");
        if (c) {
            msgText = "網路狀態異常！";
            if (ChatData.config.mode == 1) {
                msgText = "网路状态异常！";
            }
        } else if ((msg.getString("STAT", "")).equalsIgnoreCase("TIME") ||
                (msg.getString("STAT", "")).equalsIgnoreCase("RE")) {
            // "TIME" or "RE" both mean the limit of one query per hour.
            msgText = "1小時內只能查詢一次！";
            if (ChatData.config.mode == 1) {
                msgText = "1小时内只能查询一次！";
            }
        } else if ((msg.getString("STAT", "")).equalsIgnoreCase("NICKNAME")) {
            // For an account error, ERR "NO" means a wrong account and "RE" the hourly limit; any
            // other ERR gives the busy message.
            if ((msg.getString("ERR", "")).equalsIgnoreCase("NO")){
                msgText = "帳號錯誤！";
                if (ChatData.config.mode == 1) {
                    msgText = "账号错误！";
                }
            }else if ((msg.getString("ERR", "")).equalsIgnoreCase("RE")){
                msgText = "1小時內只能查詢一次！";
                if (ChatData.config.mode == 1) {
                    msgText = "1小时内只能查询一次！";
                }
            }else {
                // This busy text has only one form and is used in both language modes.
                msgText = "系統忙碌中，請稍候！";
            }

            // The account field gets focus, the alert icon and a red underline; buttonSubmit
            // clears these marks on the next try.
            TEXT.requestFocus();
            L_ICON2_2.setVisibility(View.VISIBLE);
            LINE_2_0_0.setBackgroundColor(0xFFFF1500);
        } else if ((msg.getString("STAT", "")).equalsIgnoreCase("EMAIL")){
            // An email error marks the email field the same way.
            msgText = "信箱錯誤！";
            if (ChatData.config.mode == 1) {
                msgText = "邮箱错误！";
            }
            TEXT2.requestFocus();
            L_ICON2_3.setVisibility(View.VISIBLE);
            LINE_3_0_0.setBackgroundColor(0xFFFF1500);
        }
        else if ((msg.getString("STAT", "")).equalsIgnoreCase("TIME")) {

            if (ChatData.config.mode == 1) {
                msgText = "1小时内只能查询一次！";
            }
            else
            msgText = "1小時內只能查詢一次！";
        } else if ((msg.getString("STAT", "")).equalsIgnoreCase("NETWORK")) {
            msgText = "網路狀態異常！";
        } else if ((msg.getString("STAT", "")).equalsIgnoreCase("RE")) {
            msgText = "系統忙碌中，請稍候！";
        }

        // Exactly one toast is shown per call, with the text picked above or the default system
        // error.
        this.app.showToast(msgText, Toast.LENGTH_SHORT);
        String TT = "SHOW_ERR:DATA:" + msg;
    }


    // 回到原始狀態
    public void reset() {

        // Pairs with the registrations in show; after this no broadcast reaches the panel until it
        // is shown again.
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.UID_PASSWORD_OK);
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.UID_PASSWORD_ERR);
        // Clearing the saved request means a success broadcast can no longer fill passwordSentView
        // with old data.
        this.RQ_DATA.clear();
        this.SCROLL.scrollTo(0, 0);
        // With type empty, the next layoutViews shows the choice buttons again.
        this.type = "";
        this.TEXT.setText("");
        // The error marks return to their neutral look so a reopened form starts clean.
        this.L_ICON2_2.setVisibility(View.INVISIBLE);
        this.LINE_2_0_0.setBackgroundColor(0xFFCCCCCC);
        this.TEXT2.setText("");
        this.L_ICON2_3.setVisibility(View.INVISIBLE);
        this.LINE_3_0_0.setBackgroundColor(0xFFCCCCCC);
    }

    /**
     * Works out the panel rectangle from the screen size and config values, and returns true when
     * any of x, y, width or height differs from the last call. The first call after construction
     * returns true unless every result is zero.
     */
    public boolean computeLayout() {
        int oX = this.viewX;
        int oY = this.viewY;
        int oW = this.viewWidth;
        int oH = this.viewHeight;

        // The screen sides are swapped in landscape, so app.screenWidth and app.screenHeight are
        // treated as portrait sizes.
        this.Orientation = this.app.getOrientation();
        if (this.Orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.viewWidth = this.app.screenHeight;
            this.viewHeight = this.app.screenWidth;
        } else {
            this.viewWidth = this.app.screenWidth;
            this.viewHeight = this.app.screenHeight;
        }

        // Width and height are reduced by config values; for a 720 by 1280 portrait screen with
        // scrollPos 0, zoomLevel 0, offsetY 100 and offsetX 50 this gives 720 by 1130.
        this.viewWidth = this.viewWidth - ChatData.config.scrollPos - ChatData.config.zoomLevel;
        this.viewHeight = this.viewHeight - ChatData.config.offsetY;
        this.viewHeight = this.viewHeight - ChatData.config.offsetX;
        this.viewX = 0;
        // viewY moves up only when bitrate exceeds offsetX; with bitrate 80 and offsetX 50 it
        // becomes -30, otherwise it is 0.
        if (ChatData.config.bitrate > ChatData.config.offsetX)
            this.viewY = -ChatData.config.bitrate + ChatData.config.offsetX;
        else this.viewY = 0;

        String S = DebugLog.newBuilder(":VIEW_STAT:").append(this.shown)
                .append(":_APP.W:").append(this.app.screenWidth).append(":_APP.H:").append(this.app.screenHeight)
                .append(":this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight)
                .append(":this.X:").append(this.viewX).append(":this.Y:").append(this.viewY)
                .append(":S:").append(this.app.scale).append(":this.ZOON:").append(this.Orientation)
                .append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY)
                .append(":Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos).toString();
        // Only a change in one of the four values makes the caller rewrite the layout params.
        return oW != this.viewWidth || oH != this.viewHeight || oX != this.viewX || oY != this.viewY;
    }

    /**
     * Updates only the panel rectangle without placing the children again, for callers that need
     * the position kept current.
     */
    public void applyPosition() {
        DebugLog.newBuilder("public void SET_XY() {:A0:this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:").append(this.viewX).append(":this.Y:").append(this.viewY).toString();
        if (this.computeLayout()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();
            params.x = this.viewX;
            params.y = this.viewY;
            params.width = this.viewWidth;
            params.height = this.viewHeight;
            this.setLayoutParams(params);
        }
        DebugLog.newBuilder("public void SET_XY() {:A1:this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:").append(this.viewX).append(":this.Y:").append(this.viewY).toString();

    }

    // Other names callers use for members above: LOADING (release, updateLayout, suspend, close),
    // LoadingReceivers (adjustLayout).
    public void release() {
        // Clears the form and unregisters the receivers at once, with no animation; shown and
        // visibility stay as they were.
        this.reset();
    }

    /**
     * Same as layoutViews.
     */
    public void updateLayout() {
        this.layoutViews();
    }

    /**
     * Only refreshes the panel position through applyPosition.
     */
    public void suspend() {
        this.applyPosition();
    }

    /**
     * Same as hide, including the slide-out and the reset at its end.
     */
    public void close() {
        this.hide();
    }

    /**
     * Same as layoutViews.
     */
    public void adjustLayout() {
        this.layoutViews();
    }
}
