/*
 * Shows a full-screen panel that slides in from the right and lets the user finish a password
 * reset: it tells where a verification code was sent, takes the code and a new password typed
 * twice, and sends the request through app.api. Callers must store TYPE and DATA with setParams or
 * setData before show(), because show() reads params.get("TYPE") and formats DATA into the
 * message. show() registers four local-broadcast receivers and starts the resend countdown. The
 * receivers close the shared progress dialog and report results, and hide() slides the panel out
 * and then calls reset(), which unregisters the receivers, clears the fields and stops the timer.
 * layoutViews places every child at absolute coordinates scaled by APP.scale, using the size that
 * updateBounds computes.
 */
package app.ui.password;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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

import java.util.HashMap;
import java.util.Locale;

import app.model.Model;
import app.util.DebugLog;
import com.live.momo520.R;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class ResetPasswordView extends AbsoluteLayout_V1 {
    /**
     * Copied from app.getOrientation() in updateBounds. A value of 2 makes updateBounds swap the
     * screen width and height.
     */
    public int orientation = 0; //螢幕方向
    /**
     * viewWidth, viewHeight, offsetX and offsetY are all computed in updateBounds and written into
     * this view's layout params. viewWidth is also the distance the slide animations travel.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * Set to 1 while the panel is shown and to 0 once hide() starts. show() and hide() return
     * early on a repeated call, so the receivers are registered only once for each show.
     */
    public int showing = 0;

    /**
     * Holds the TYPE and DATA values set by setParams. show(), the submit listener and the resend
     * listener read them. reset() puts back empty strings instead of removing the keys, so later
     * get calls return "" rather than null.
     */
    public HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Non-null only while a countdown chain is pending. countdownTask nulls it on the last tick,
     * and reset() nulls it after removing the pending tick.
     */
    public Handler timerHandler = null;
    /**
     * Seconds left before resend is allowed again. show() sets it to 60, the resend listener sets
     * it to 300, and countdownTask takes one off each second.
     */
    public int countdown = 300; //倒數計數

    public AbsoluteLayout_V1 titleBar = null;
    public TextView titleText = null;
    public Button backButton = null;
    public AbsoluteLayout_V1 titleDivider = null;

    public ScrollView scrollView = null;
    public AbsoluteLayout_V1 contentLayout = null;

    public TextView messageText = null;

    public AbsoluteLayout_V1 codeSection = null;
    public ImageView codeIcon = null;
    public EditText codeInput = null;
    public ImageView codeAlertIcon = null;
    public Button resendButton = null;
    public AbsoluteLayout_V1 codeUnderline = null;

    public AbsoluteLayout_V1 passwordSection = null;
    public ImageView passwordIcon = null;
    public EditText passwordInput = null;
    public ImageView passwordAlertIcon = null;
    public AbsoluteLayout_V1 passwordUnderline = null;

    public AbsoluteLayout_V1 confirmSection = null;
    public ImageView confirmIcon = null;
    public EditText confirmInput = null;
    public ImageView confirmAlertIcon = null;
    public AbsoluteLayout_V1 confirmUnderline = null;

    public APP app = (APP) APP.instance;

    public Button submitButton;
    public ProgressDialog progressDialog;
    /**
     * A single final handler, so each submit can drop the previous timeout before posting a new
     * one.
     */
    private final Handler progressTimeoutHandler = new Handler();

    /**
     * Builds the whole child tree once. Every localized string checks Model.config.mode: a value
     * of 1 selects the Simplified Chinese text, and any other value selects Traditional Chinese.
     */
    public ResetPasswordView(final Context context) {
        super(context);

        // Stays invisible until show() brings the panel to the front and animates it in.
        setVisibility(View.INVISIBLE);
        setBackgroundColor(0xff_ffffff);
        // A tap on the bare background clears focus and closes the soft keyboard.
        setOnClickListener(hideKeyboardListener);

        titleBar = new AbsoluteLayout_V1(context);
        titleBar.setBackgroundColor(0xff_ffffff);
        this.addView(titleBar);

        titleText = new TextView(context);
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleText.setTextColor(0xff_333333);
        titleText.setGravity(Gravity.CENTER);
        if (Model.config.mode != 1) {
            titleText.setText("重設密碼");
        } else {
            titleText.setText("重设密码");
        }
        titleBar.addView(titleText);

        // mutate() gives this copy its own state, so the dark tint does not reach other users of
        // the same back-arrow drawable.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.top_back)).mutate();
        DrawableCompat.setTint(drawable, 0xff_333333);

        backButton = new Button(context);
        backButton.setBackgroundResource(R.drawable.btn_background);
        backButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        backButton.setPadding((int) (15f * APP.scale), 0, 0, 0);
        backButton.setOnClickListener(backClickListener);

        // setStateListAnimator exists only from API 21. Passing null removes the default pressed
        // elevation animation from the flat button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backButton.setStateListAnimator(null);
        }

        titleBar.addView(backButton);

        titleDivider = new AbsoluteLayout_V1(context);
        titleDivider.setBackgroundColor(0xff_e5e5e5);
        titleBar.addView(titleDivider);

        scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(0xff_ffffff);
        // Touches are fed to gestureDetector so a single tap can close the keyboard. The listener
        // returns false, so the ScrollView still scrolls.
        scrollView.setOnTouchListener(touchListener);
        this.addView(scrollView);

        contentLayout = new AbsoluteLayout_V1(context);
        contentLayout.setOnClickListener(hideKeyboardListener);
        scrollView.addView(contentLayout);

        // The three input rows are added to contentLayout before messageText and submitButton.
        // Every child is placed absolutely in layoutViews, so the add order only sets drawing
        // order.
        codeSection = new AbsoluteLayout_V1(context);
        passwordSection = new AbsoluteLayout_V1(context);
        confirmSection = new AbsoluteLayout_V1(context);

        contentLayout.addView(codeSection);
        contentLayout.addView(passwordSection);
        contentLayout.addView(confirmSection);

        messageText = new TextView(context);
        messageText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        messageText.setTextColor(0xff_333333);
        messageText.setLines(2);
        messageText.setLineSpacing((int) (10f * APP.scale), 1f);
        contentLayout.addView(messageText);

        // Each icon loads and mutates its own drawable instance, and its bounds are set to the
        // intrinsic size.
        Drawable drawable1 = ContextCompat.getDrawable(context, R.drawable.form_confirm).mutate();
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());

        codeIcon = new ImageView(context);
        codeIcon.setBackground(drawable1);

        codeInput = new EditText(context);
        DebugLog.style(0, codeInput);
        codeInput.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // LengthFilter stops typing after 20 characters, the same upper bound that the password
        // error toast states.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // NEXT routes the keyboard action to FieldFocusListener. NO_EXTRACT_UI keeps the
        // full-screen extract editor from covering the form in landscape.
        codeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        codeInput.setPadding(0, 0, 0, 0);
        codeInput.setTextColor(0xff_666666);
        if (Model.config.mode != 1) {
            codeInput.setHint("請輸入驗證碼");
        } else {
            codeInput.setHint("请输入验证码");
        }
        codeInput.setHintTextColor(0xff_bfbfbf);
        // The visible-password variation keeps the typed code readable, unlike the two masked
        // password fields below.
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        codeInput.setOnEditorActionListener(new FieldFocusListener(this));

        Drawable drawable2 = ContextCompat.getDrawable(context, R.drawable.alert).mutate();
        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());

        codeAlertIcon = new ImageView(context);
        codeAlertIcon.setBackground(drawable2);
        // All three alert icons start hidden. Only the submit checks and showError make them
        // visible, and reset() or the next submit hides them again.
        codeAlertIcon.setVisibility(View.INVISIBLE);

        codeUnderline = new AbsoluteLayout_V1(context);
        codeUnderline.setBackgroundColor(0xff_cccccc);
        // In the code row the underline is added first, so it is drawn under the icon, the input
        // and the resend button.
        codeSection.addView(codeUnderline);

        resendButton = new Button(context);
        resendButton.setBackgroundResource(R.drawable.form_btn_background);
        if (Model.config.mode != 1) {
            resendButton.setText("重傳驗證碼");
        } else {
            resendButton.setText("重发验证码");
        }
        resendButton.setTextColor(0xff_ffffff);
        resendButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        resendButton.setGravity(Gravity.CENTER);
        resendButton.setPadding(0, 0, 0, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resendButton.setStateListAnimator(null);
        }

        resendButton.setOnClickListener(resendClickListener);

        codeSection.addView(codeIcon);
        codeSection.addView(codeInput);
        codeSection.addView(codeAlertIcon);
        codeSection.addView(resendButton);

        Drawable drawable3 = ContextCompat.getDrawable(context, R.drawable.form_password).mutate();
        drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getIntrinsicHeight());

        passwordIcon = new ImageView(context);
        passwordIcon.setBackground(drawable3);
        passwordSection.addView(passwordIcon);

        passwordInput = new EditText(context);
        DebugLog.style(0, passwordInput);
        passwordInput.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passwordInput.setPadding(0, 0, 0, 0);
        passwordInput.setTextColor(0xff_666666);
        if (Model.config.mode != 1) {
            passwordInput.setHint("請輸入您的密碼");
        } else {
            passwordInput.setHint("请输入您的密码");
        }
        passwordInput.setHintTextColor(0xff_bfbfbf);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The password field hands its keyboard action to SecondFieldFocusListener, and the
        // confirm field below uses DONE with EnterKeyListener as the last field.
        passwordInput.setOnEditorActionListener(new SecondFieldFocusListener(this));

        Drawable drawable4 = ContextCompat.getDrawable(context, R.drawable.alert).mutate();
        drawable4.setBounds(0, 0, drawable4.getIntrinsicWidth(), drawable4.getIntrinsicHeight());

        passwordAlertIcon = new ImageView(context);
        passwordAlertIcon.setBackground(drawable4);
        passwordAlertIcon.setVisibility(View.INVISIBLE);

        passwordUnderline = new AbsoluteLayout_V1(context);
        passwordUnderline.setBackgroundColor(0xff_cccccc);

        passwordSection.addView(passwordInput);
        passwordSection.addView(passwordAlertIcon);
        passwordSection.addView(passwordUnderline);

        Drawable drawable5 = ContextCompat.getDrawable(context, R.drawable.form_password).mutate();
        drawable5.setBounds(0, 0, drawable5.getIntrinsicWidth(), drawable5.getIntrinsicHeight());

        confirmIcon = new ImageView(context);
        confirmIcon.setBackground(drawable5);

        confirmInput = new EditText(context);
        DebugLog.style(0, confirmInput);
        confirmInput.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        confirmInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        confirmInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        confirmInput.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        confirmInput.setPadding(0, 0, 0, 0);
        confirmInput.setTextColor(0xff_666666);
        if (Model.config.mode != 1) {
            confirmInput.setHint("再次輸入您的密碼");
        } else {
            confirmInput.setHint("再次输入您的密码");
        }
        confirmInput.setHintTextColor(0xff_bfbfbf);
        confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // EnterKeyListener receives this view, so it can reach the form and its listeners when the
        // keyboard's DONE key is pressed.
        confirmInput.setOnEditorActionListener(new EnterKeyListener(this));

        Drawable drawable6 = ContextCompat.getDrawable(context, R.drawable.alert).mutate();
        drawable6.setBounds(0, 0, drawable6.getIntrinsicWidth(), drawable6.getIntrinsicHeight());

        confirmAlertIcon = new ImageView(context);
        confirmAlertIcon.setBackground(drawable6);
        confirmAlertIcon.setVisibility(View.INVISIBLE);

        confirmUnderline = new AbsoluteLayout_V1(context);
        confirmUnderline.setBackgroundColor(0xff_cccccc);

        confirmSection.addView(confirmIcon);
        confirmSection.addView(confirmInput);
        confirmSection.addView(confirmAlertIcon);
        confirmSection.addView(confirmUnderline);

        submitButton = new Button(context);
        submitButton.setBackgroundResource(R.drawable.form_btn_background);
        submitButton.setText("送出");
        submitButton.setTextColor(0xff_ffffff);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        submitButton.setPadding(0, 0, 0, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            submitButton.setStateListAnimator(null);
        }

        submitButton.setOnClickListener(submitClickListener);

        contentLayout.addView(submitButton);

        // One dialog is shared by submit and resend. It is closed by the receivers, by the
        // 15-second timeout, by a direct send failure and by reset().
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("處理中");
    }

    /**
     * Clears focus from whichever view in the activity holds it and hides the soft keyboard
     * through that view's window token. It does nothing when no view is focused.
     */
    public View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
        public void onClick(View v) {
            View view = app.activity.getCurrentFocus();
            if (view != null) {
                view.clearFocus();
                InputMethodManager manager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    };

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            gestureDetector.onTouchEvent(event);

            return false;
        }
    };

    /**
     * This field initializer runs after super(context), so getContext() already returns the
     * constructor's context. Its tap handler does the same focus and keyboard clearing as
     * hideKeyboardListener and returns false, so it consumes nothing.
     */
    public GestureDetector gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
        public boolean onSingleTapUp(MotionEvent event) {
            View view = app.activity.getCurrentFocus();
            if (view != null) {
                view.clearFocus();
                InputMethodManager manager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return false;
        }
    });

    /**
     * The back arrow only starts the slide-out; reset() runs when that animation ends.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            hide();
        }
    };

    /**
     * Checks the fields in order (code, password, confirmation) and stops at the first failure.
     * That field is focused, its icon and underline turn red, and a toast is shown. Only when all
     * three pass does it send UID_PASSWORD_CONFORM and show the progress dialog.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Clears earlier marks first, so only the field that fails now stays red.
            codeAlertIcon.setVisibility(View.INVISIBLE);
            codeUnderline.setBackgroundColor(0xff_cccccc);
            passwordAlertIcon.setVisibility(View.INVISIBLE);
            passwordUnderline.setBackgroundColor(0xff_cccccc);
            confirmAlertIcon.setVisibility(View.INVISIBLE);
            confirmUnderline.setBackgroundColor(0xff_cccccc);

            // Locally the code is only checked for emptiness. Its content is judged by the server,
            // which answers with STAT CODE or TIME in showError.
            if (TextUtils.isEmpty(codeInput.getText().toString())) {
                codeInput.requestFocus();

                codeAlertIcon.setVisibility(View.VISIBLE);
                codeUnderline.setBackgroundColor(0xff_ff1500);

                if (Model.config.mode != 1) {
                    app.toast("請輸入驗證碼", Toast.LENGTH_SHORT);
                } else {
                    app.toast("请输入验证码", Toast.LENGTH_SHORT);
                }

                // HARDKEYBOARDHIDDEN_YES means no hardware keyboard is available. The soft
                // keyboard is then opened explicitly, because requestFocus alone may not show it.
                Configuration conf = getResources().getConfiguration();
                if (conf.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                    InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(codeInput, 0);
                }

                return;
            }

            // The rule lives in app.isValidPassword. The toast describes it as letters and digits
            // only, 6 to 20 characters long.
            if (app.isValidPassword(passwordInput.getText().toString()) == false) {
                passwordInput.requestFocus();

                passwordAlertIcon.setVisibility(View.VISIBLE);
                passwordUnderline.setBackgroundColor(0xff_ff1500);

                if (Model.config.mode != 1) {
                    app.toast("密碼僅接受英文、數字\n長度必須介於6到20個字元", Toast.LENGTH_SHORT);
                } else {
                    app.toast("密码仅支持英文、数字\n长度必须介於6到20个字元", Toast.LENGTH_SHORT);
                }

                Configuration conf = getResources().getConfiguration();
                if (conf.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                    InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(passwordInput, 0);
                }

                return;
            }

            // The comparison is exact and case-sensitive: for example "abc123" against "Abc123"
            // fails here and marks the confirmation field.
            if (passwordInput.getText().toString().equals(confirmInput.getText().toString()) == false) {
                confirmInput.requestFocus();

                confirmAlertIcon.setVisibility(View.VISIBLE);
                confirmUnderline.setBackgroundColor(0xff_ff1500);

                if (Model.config.mode != 1) {
                    app.toast("兩次輸入的密碼不同", Toast.LENGTH_SHORT);
                } else {
                    app.toast("两次输入的密码不一致", Toast.LENGTH_SHORT);
                }

                Configuration conf = getResources().getConfiguration();
                if (conf.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                    InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(confirmInput, 0);
                }

                return;
            }

            // The keyboard is closed before the request goes out, so it does not cover the
            // progress dialog or the result.
            View view = app.activity.getCurrentFocus();
            if (view != null) {
                view.clearFocus();
                InputMethodManager manager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            // The request starts from the action name UID_PASSWORD_CONFORM, which pairs with the
            // _OK and _ERR broadcast actions registered in show().
            HashMap<String, String> params = DebugLog.map("PUT", "UID_PASSWORD_CONFORM");

            // TYPE and DATA come from setParams, not from the form. Both typed passwords are sent,
            // and server complaints about them return as STAT PASSWORD or PASSWORDR.
            params.put("TYPE", ResetPasswordView.this.params.get("TYPE"));
            params.put("DATA", ResetPasswordView.this.params.get("DATA"));
            params.put("CODE", codeInput.getText().toString());
            params.put("PASSWORD", passwordInput.getText().toString());
            params.put("PASSWORDR", confirmInput.getText().toString());
            params.put("FID", Model.config.fid);
            params.put("WEBID", Model.config.webId);
            params.put("OS", "ANDROID");
            params.put("DID", app.deviceId);
            params.put("SYS_LANG", String.valueOf(Model.config.mode));
            params.put("VER", String.valueOf(Model.config.curVerCode));

            // A non-null Bundle from send is an immediate failure: it goes to showError and no
            // progress dialog appears. A null result means the outcome arrives later as a
            // broadcast.
            Bundle bundle = app.api.send(params);
            if (bundle != null) {
                showError(bundle);
                return;
            }

            // The dialog is shown only while the activity is not finishing, because a dialog
            // cannot be attached to an activity that is going away.
            if (app.activity.isFinishing() == false) {
                progressDialog.show();
            }

            // Removing the older timeout first keeps an earlier submit from closing this dialog
            // early. After 15000 ms (15 s) the dialog closes even if no broadcast arrives.
            progressTimeoutHandler.removeCallbacksAndMessages(null);
            progressTimeoutHandler.postDelayed(new Runnable() {
                public void run() {
                    progressDialog.dismiss();
                }
            }, 15000);
        }
    };

    /**
     * Asks the server to send a new code (UID_PASSWORD) and locks the button for 300 seconds. The
     * progress dialog opens before the send. A direct failure goes to showError and closes the
     * dialog at once; otherwise passwordOkReceiver or passwordErrReceiver closes it.
     */
    public View.OnClickListener resendClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (app.activity.isFinishing() == false) {
                progressDialog.show();
            }

            codeAlertIcon.setVisibility(View.INVISIBLE);
            codeUnderline.setBackgroundColor(0xff_cccccc);
            passwordAlertIcon.setVisibility(View.INVISIBLE);
            passwordUnderline.setBackgroundColor(0xff_cccccc);
            confirmAlertIcon.setVisibility(View.INVISIBLE);
            confirmUnderline.setBackgroundColor(0xff_cccccc);

            countdown = 300;

            // The label becomes the remaining seconds, for example "300秒", until countdownTask
            // restores the normal text.
            resendButton.setText(String.format(Locale.getDefault(), "%d秒", countdown));

            resendButton.setEnabled(false);

            // The button is re-enabled only on the countdown's last tick, after timerHandler has
            // been nulled, so this new handler carries the only pending tick.
            timerHandler = new Handler();
            timerHandler.postDelayed(countdownTask, 1000);

            HashMap<String, String> params = new HashMap<String, String>();

            params.put("PUT", "UID_PASSWORD");
            params.put("TYPE", ResetPasswordView.this.params.get("TYPE"));
            params.put("DATA", ResetPasswordView.this.params.get("DATA"));
            params.put("FID", Model.config.fid);
            params.put("WEBID", Model.config.webId);
            params.put("OS", "ANDROID");
            params.put("DID", app.deviceId);
            params.put("SYS_LANG", String.valueOf(Model.config.mode));
            params.put("VER", String.valueOf(Model.config.curVerCode));

            Bundle bundle = app.api.send(params);
            if (bundle != null) {
                showError(bundle);
                progressDialog.dismiss();
            }
        }
    };

    /**
     * Each run takes one second off and relabels the button; for example, starting from 60, the
     * first tick after one second shows "59秒". At zero it restores the label, enables the button
     * and drops the handler. Otherwise it posts itself again for one second later.
     */
    public Runnable countdownTask = new Runnable() {
        public void run() {
            countdown--;

            resendButton.setText(String.format(Locale.getDefault(), "%d秒", countdown));

            if (countdown <= 0) {
                if (Model.config.mode != 1) {
                    resendButton.setText("重傳驗證碼");
                } else {
                    resendButton.setText("重发验证码");
                }

                resendButton.setEnabled(true);

                // timerHandler must still be non-null here; reset() always removes this task
                // before nulling the handler, so a tick never runs after that.
                timerHandler.removeCallbacks(countdownTask);
                timerHandler = null;
            } else {
                timerHandler.postDelayed(countdownTask, 1000);
            }
        }
    };

    /**
     * The order matters: the receivers are registered before any request can be sent, the text and
     * countdown are prepared, and only then is the panel made visible and slid in from the right
     * over 300 ms.
     */
    public void show() {
        if (showing == 1) {
            return;
        }
        showing = 1;

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(confirmOkReceiver, new IntentFilter("UID_PASSWORD_CONFORM_OK"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(confirmErrReceiver, new IntentFilter("UID_PASSWORD_CONFORM_ERR"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(passwordOkReceiver, new IntentFilter("UID_PASSWORD_OK"));
        // The UID_PASSWORD_ERR receiver is registered through DebugLog.register with the same
        // manager. reset() unregisters it directly like the other three.
        DebugLog.register("UID_PASSWORD_ERR", LocalBroadcastManager.getInstance(getContext()), passwordErrReceiver);

        String text;
        // TYPE NICKNAME, compared ignoring case, selects wording that names the account. Any other
        // TYPE shows DATA as the mailbox itself. In both cases DATA fills the %s.
        if (params.get("TYPE").equalsIgnoreCase("NICKNAME")) {
            if (Model.config.mode != 1) {
                text = "驗證碼已傳送至帳號 %s 註冊時填寫的信箱";
            } else {
                text = "验证码已发送至账号 %s 注册时填写的邮箱";
            }
        } else {
            if (Model.config.mode != 1) {
                text = "驗證碼已傳送至您的信箱:\n%s";
            } else {
                text = "验证码已发送至您的邮箱:\n%s";
            }
        }
        messageText.setText(String.format(text, params.get("DATA")));

        // A fresh panel waits 60 seconds before allowing a resend, while a manual resend waits
        // 300.
        countdown = 60;
        resendButton.setText(String.format(Locale.getDefault(), "%d秒", countdown));

        resendButton.setEnabled(false);

        timerHandler = new Handler();
        timerHandler.postDelayed(countdownTask, 1000);

        // bringToFront puts this panel above its siblings. It is made visible before the animation
        // starts, so the slide is drawn.
        this.bringToFront();
        this.setVisibility(View.VISIBLE);

        // The animation starts shifted right by the full viewWidth and ends at 0. If viewWidth is
        // still 0 because no layout pass has run yet, the panel appears without sliding.
        Animation animation = new TranslateAnimation(viewWidth, 0, 0, 0);

        animation.setAnimationListener(new Animation.AnimationListener() {
            // The recovery panel underneath is hidden only after the slide finishes, so something
            // stays on screen the whole time.
            public void onAnimationEnd(Animation animation) {
                ResetPasswordView.this.clearAnimation();

                PasswordRecoveryView recoveryView = app.passwordRecoveryView;
                if (recoveryView.shown == 1) {
                    recoveryView.hide();
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        animation.setDuration(300);
        this.startAnimation(animation);
    }

    //佈置 更新控制項位置
    public void layoutViews() {
        // The new bounds are written only when updateBounds reports a change. The cast requires
        // this view's parent to hand out AbsoluteLayoutParams.
        if (updateBounds()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();
            layoutParams.x = this.offsetX;
            layoutParams.y = this.offsetY;
            layoutParams.width = this.viewWidth;
            layoutParams.height = this.viewHeight;
            this.setLayoutParams(layoutParams);
        }

        // param is the height of one row, 45dp scaled. Worked example at scale 2: param is 90 and
        // the step between rows is 90 + 10 = 100. The rows start at y 148, 248 and 348, the submit
        // button at 300 + 188 = 488, and the content's minimum height is 400 + 188 = 588, which
        // leaves 10px below the button's bottom at 578.
        int param = (int) (45f * APP.scale);

        app.layoutView(titleBar, 0, 0, viewWidth, (int) (45f * APP.scale));
        // The scroll area fills everything under the 45dp title bar.
        app.layoutView(scrollView, 0, (int) (45f * APP.scale), viewWidth, viewHeight - (int) (45f * APP.scale));

        contentLayout.setMinimumHeight((param + (int) (5f * APP.scale)) * 4 + (int) (94f * APP.scale));

        // The back button is added after the full-width title, so it sits over the title's left
        // 55dp and receives taps there.
        app.layoutView(backButton, 0, 0, (int) (55f * APP.scale), (int) (45f * APP.scale));

        app.layoutView(titleText, 0, 0, viewWidth, (int) (45f * APP.scale));
        app.layoutView(titleDivider, 0, (int) (44f * APP.scale), viewWidth, (int) (1f * APP.scale));

        // The message box is 54dp tall to hold the two lines set with setLines(2), including the
        // 10dp extra spacing between them.
        app.layoutView(messageText, (int) (15f * APP.scale), (int) (15f * APP.scale), viewWidth - (int) (30f * APP.scale), (int) (54f * APP.scale));

        app.layoutView(codeSection, 0, (int) (74f * APP.scale), viewWidth, param);
        app.layoutView(passwordSection, 0, (int) (74f * APP.scale) + (param + (int) (5f * APP.scale)), viewWidth, param);
        app.layoutView(confirmSection, 0, (int) (74f * APP.scale) + (param + (int) (5f * APP.scale)) * 2, viewWidth, param);
        app.layoutView(submitButton, (int) (15f * APP.scale), (param + (int) (5f * APP.scale)) * 3 + (int) (94f * APP.scale), viewWidth - (int) (30f * APP.scale), param);

        // The resend button is right-aligned with a 15dp margin (110 minus 95) and centred
        // vertically; at scale 2 its top is (90 - 60) / 2 = 15.
        app.layoutView(resendButton, viewWidth - (int) (110f * APP.scale), (param - (int) (30f * APP.scale)) / 2, (int) (95f * APP.scale), (int) (30f * APP.scale));

        // Each input runs from x 49dp almost to the right edge. The alert icons and the resend
        // button are added after the inputs, so they draw over the text area.
        app.layoutView(codeInput, (int) (49f * APP.scale), 0, viewWidth - (int) (50f * APP.scale), param);
        app.layoutView(codeIcon, (int) (15f * APP.scale), (param - (int) (24f * APP.scale)) / 2, (int) (24f * APP.scale), (int) (24f * APP.scale));
        // The code row's alert icon sits at viewWidth minus 136dp, which ends 10dp left of the
        // resend button at viewWidth minus 110dp. The other two rows put their icon 15dp from the
        // right edge.
        app.layoutView(codeAlertIcon, viewWidth - (int) (136f * APP.scale), (param - (int) (16f * APP.scale)) / 2, (int) (16f * APP.scale), (int) (16f * APP.scale));
        // Each underline is a 1dp strip along the bottom of its row, inset 15dp on both sides.
        app.layoutView(codeUnderline, (int) (15f * APP.scale), param - (int) (1f * APP.scale), viewWidth - (int) (30f * APP.scale), (int) (1f * APP.scale));

        app.layoutView(passwordInput, (int) (49f * APP.scale), 0, viewWidth - (int) (50f * APP.scale), param);
        app.layoutView(passwordIcon, (int) (15f * APP.scale), (param - (int) (24f * APP.scale)) / 2, (int) (24f * APP.scale), (int) (24f * APP.scale));
        app.layoutView(passwordAlertIcon, viewWidth - (int) (31f * APP.scale), (param - (int) (16f * APP.scale)) / 2, (int) (16f * APP.scale), (int) (16f * APP.scale));
        app.layoutView(passwordUnderline, (int) (15f * APP.scale), param - (int) (1f * APP.scale), viewWidth - (int) (30f * APP.scale), (int) (1f * APP.scale));

        app.layoutView(confirmInput, (int) (49f * APP.scale), 0, viewWidth - (int) (50f * APP.scale), param);
        app.layoutView(confirmIcon, (int) (15f * APP.scale), (param - (int) (24f * APP.scale)) / 2, (int) (24f * APP.scale), (int) (24f * APP.scale));
        app.layoutView(confirmAlertIcon, viewWidth - (int) (31f * APP.scale), (param - (int) (16f * APP.scale)) / 2, (int) (16f * APP.scale), (int) (16f * APP.scale));
        app.layoutView(confirmUnderline, (int) (15f * APP.scale), param - (int) (1f * APP.scale), viewWidth - (int) (30f * APP.scale), (int) (1f * APP.scale));
    }

    /**
     * Marks the panel hidden at once, closes the keyboard and slides out to the right over 300 ms.
     * The receivers stay registered until reset() runs at the end of the animation.
     */
    public void hide() {
        if (showing == 0) {
            return;
        }
        showing = 0;

        View view = app.activity.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager manager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        Animation animation = new TranslateAnimation(0, viewWidth, 0, 0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                ResetPasswordView.this.clearAnimation();
                ResetPasswordView.this.setVisibility(View.INVISIBLE);

                ResetPasswordView.this.reset();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        animation.setDuration(300);
        this.startAnimation(animation);
    }

    /**
     * Handles the success broadcast for the reset request. It opens an alert on app.activity
     * asking the user to log in with the new password, and its OK button also hides this panel.
     * The progress dialog closes once the alert is shown.
     */
    public BroadcastReceiver confirmOkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String log = "private BroadcastReceiver UID_PASSWORD_CONFORM_OK = new BroadcastReceiver() {:DATA:" + intent.getExtras();

            AlertDialog.Builder dialog = new AlertDialog.Builder(app.activity);

            if (Model.config.mode != 1) {
                dialog.setTitle("重設密碼完成");
            } else {
                dialog.setTitle("重设密码完成");
            }

            if (Model.config.mode != 1) {
                dialog.setMessage("請使用新密碼登入!");
            } else {
                dialog.setMessage("请使用新密码登录!");
            }

            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    hide();
                }
            };

            if (Model.config.mode != 1) {
                dialog.setPositiveButton("確定", onClickListener);
            } else {
                dialog.setPositiveButton("确定", onClickListener);
            }

            dialog.show();

            progressDialog.dismiss();
        }
    };

    /**
     * The new code was sent. Only the progress dialog closes, and the resend countdown keeps
     * running.
     */
    public BroadcastReceiver passwordOkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            DebugLog.concat("private BroadcastReceiver UID_PASSWORD_OK = new BroadcastReceiver() {:DATA:", intent.getExtras());

            progressDialog.dismiss();
        }
    };

    /**
     * A resend failure passes its extras to showError and then closes the progress dialog.
     */
    public BroadcastReceiver passwordErrReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            DebugLog.concat("private BroadcastReceiver UID_PASSWORD_ERR = new BroadcastReceiver() {:DATA:", bundle);

            showError(bundle);

            progressDialog.dismiss();
        }
    };

    /**
     * A reset failure is handled the same way as a resend failure, so the same STAT values mark
     * the same fields.
     */
    public BroadcastReceiver confirmErrReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            DebugLog.concat("private BroadcastReceiver UID_PASSWORD_CONFORM_ERR = new BroadcastReceiver() {:DATA:", bundle);

            showError(bundle);

            progressDialog.dismiss();
        }
    };

    /**
     * Picks a toast text from the STAT string in the bundle, compared ignoring case. A missing
     * STAT reads as "" and keeps the generic system-error text, as does any value not listed. CODE
     * and TIME mark the code row, PASSWORD marks the password row and PASSWORDR marks the
     * confirmation row, each focusing that field.
     */
    public void showError(Bundle bundle) {
        String text;
        if (Model.config.mode != 1) {
            text = "系統錯誤，請稍候再試";
        } else {
            text = "系统错误，请稍后再试";
        }

        if (bundle.getString("STAT", "").equalsIgnoreCase("NICKNAME")) {
            text = "會員帳號錯誤，請重新查詢！";
        } else if (bundle.getString("STAT", "").equalsIgnoreCase("EMAIL")) {
            text = "電子信箱錯誤，請重新查詢！";
        } else if (bundle.getString("STAT", "").equalsIgnoreCase("TEL")) {
            text = "行動電話錯誤，請重新查詢！";
        } else if (bundle.getString("STAT", "").equalsIgnoreCase("CODE")) {
            text = "驗證碼錯誤！";

            codeInput.requestFocus();

            codeAlertIcon.setVisibility(View.VISIBLE);
            codeUnderline.setBackgroundColor(0xff_ff1500);
        } else if (bundle.getString("STAT", "").equalsIgnoreCase("TIME")) {
            text = "驗證碼失效！";

            codeInput.requestFocus();

            codeAlertIcon.setVisibility(View.VISIBLE);
            codeUnderline.setBackgroundColor(0xff_ff1500);
        } else if (bundle.getString("STAT", "").equalsIgnoreCase("PASSWORD")) {
            text = "會員密碼格式錯誤！";

            passwordInput.requestFocus();

            passwordAlertIcon.setVisibility(View.VISIBLE);
            passwordUnderline.setBackgroundColor(0xff_ff1500);
        } else if (bundle.getString("STAT", "").equalsIgnoreCase("PASSWORDR")) {
            text = "兩次輸入密碼不相同！";

            confirmInput.requestFocus();

            confirmAlertIcon.setVisibility(View.VISIBLE);
            confirmUnderline.setBackgroundColor(0xff_ff1500);

        } else if (bundle.getString("STAT", "").equalsIgnoreCase("NETWORK")) {
            text = "網路狀態異常！";
        } else if (bundle.getString("STAT", "").equalsIgnoreCase("RE")) {
            text = "系統忙碌中，請稍候！";
        }

        app.toast(text, Toast.LENGTH_SHORT);

        String log = "SHOW_ERR:DATA:" + bundle;
    }

    /**
     * Must be called before show(), which reads TYPE and DATA. The values stay until reset()
     * replaces them with empty strings.
     */
    public void setParams(String type, String data) {
        String log = "public void SET_PUT(String TYPE:" + type + ", String DATA:" + data + ") {";

        params.put("TYPE", type);
        params.put("DATA", data);
    }

    /**
     * Undoes show(). It removes all four receivers through the LocalBroadcastManager, clears the inputs and
     * alerts, and cancels any pending countdown tick so it cannot fire after the panel is gone.
     * resendButton stays disabled until the next show() starts a fresh countdown.
     */
    public void reset() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(confirmOkReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(confirmErrReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(passwordOkReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(passwordErrReceiver);

        // Empty strings rather than removed keys, so a later get("TYPE") returns "" instead of
        // null.
        params.clear();
        params.put("TYPE", "");
        params.put("DATA", "");

        codeInput.setText("");
        passwordInput.setText("");
        confirmInput.setText("");

        // The next show() starts with the form scrolled to the top.
        scrollView.scrollTo(0, 0);

        codeAlertIcon.setVisibility(View.INVISIBLE);
        codeUnderline.setBackgroundColor(0xff_cccccc);
        passwordAlertIcon.setVisibility(View.INVISIBLE);
        passwordUnderline.setBackgroundColor(0xff_cccccc);
        confirmAlertIcon.setVisibility(View.INVISIBLE);
        confirmUnderline.setBackgroundColor(0xff_cccccc);

        resendButton.setEnabled(false);

        progressDialog.dismiss();

        if (timerHandler != null) {
            timerHandler.removeCallbacks(countdownTask);
            timerHandler = null;
        }
    }

    //更新視窗大小與位置 回傳是否變動
    public boolean updateBounds() {
        // The old bounds are kept so the new ones can be compared at the end.
        int cx = this.offsetX;
        int cy = this.offsetY;
        int cw = this.viewWidth;
        int ch = this.viewHeight;

        this.orientation = this.app.getOrientation();

        if (this.orientation == 2) {
            //橫向
            this.viewWidth = this.app.screenHeight;
            this.viewHeight = this.app.screenWidth;
        } else {
            this.viewWidth = this.app.screenWidth;
            this.viewHeight = this.app.screenHeight;
        }
        // The width is reduced by Model.config.scrollPos and zoomLevel, and the height by offsetY
        // and offsetX from the same config.
        this.viewWidth = this.viewWidth - Model.config.scrollPos - Model.config.zoomLevel;
        this.viewHeight = this.viewHeight - Model.config.offsetY - Model.config.offsetX;

        this.offsetX = 0;
        // The panel moves up only when bitrate exceeds offsetX; for example, bitrate 120 and
        // offsetX 40 give offsetY -80. Otherwise offsetY is 0.
        if (Model.config.bitrate > Model.config.offsetX) {
            this.offsetY = -Model.config.bitrate + Model.config.offsetX;
        } else {
            this.offsetY = 0;
        }

        DebugLog.builder(":VIEW_STAT:").append(this.showing).append(":_APP.W:").append(
                this.app.screenWidth).append(":_APP.H:").append(this.app.screenHeight).append(":this.W:").append(
                this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:").append(
                this.offsetX).append(":this.Y:").append(this.offsetY).append(":S:").append(
                APP.scale).append(":this.ZOON:").append(this.orientation).append(
                ":Model.APP.PLAY_H_LAST:").append(Model.config.offsetY).append(
                ":Model.APP.PLAY_H_RIGHT:").append(Model.config.scrollPos).toString();

        // Returns true if any of the four values changed, so callers rewrite the layout params
        // only when needed.
        return cw != this.viewWidth || ch != this.viewHeight || cx != this.offsetX || cy != this.offsetY;
    }

    //佈置
    public void applyPosition() {
        // Repositions and resizes only this panel through updateBounds; unlike layoutViews, it
        // leaves the children where they are.
        DebugLog.builder("public void SET_XY() {:A0:this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:").append(this.offsetX).append(":this.Y:").append(this.offsetY).toString();

        if (this.updateBounds()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();
            layoutParams.x = this.offsetX;
            layoutParams.y = this.offsetY;
            layoutParams.width = this.viewWidth;
            layoutParams.height = this.viewHeight;
            this.setLayoutParams(layoutParams);
        }

        DebugLog.builder("public void SET_XY() {:A1:this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:").append(this.offsetX).append(":this.Y:").append(this.offsetY).toString();
    }

    // Other names callers use for members above: LOADING (release, updateLayout, suspend, close),
    // LoadingReceivers (adjustLayout), PasswordRecoveryView (setData).
    public void setData(String type, String data) {
        // setData forwards both values to setParams unchanged.
        setParams(type, data);
    }

    public void release() {
        // release runs reset() right away without the slide-out and leaves showing unchanged, so
        // after releasing a shown panel, show() still returns early until hide() runs.
        reset();
    }

    public void updateLayout() {
        // updateLayout runs a full layout pass, resizing the panel if needed and placing every
        // child.
        layoutViews();
    }

    public void suspend() {
        // suspend only refreshes the panel's own position and size, the same as applyPosition.
        applyPosition();
    }

    public void close() {
        // close slides the panel out and resets it when the animation ends.
        hide();
    }

    public void adjustLayout() {
        // adjustLayout does the same full layout pass as updateLayout.
        layoutViews();
    }
}
