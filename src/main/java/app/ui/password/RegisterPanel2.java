/*
 * Runs the second step of a sign-up flow as a full-screen panel. The panel has a top bar with back
 * and login buttons, a scrolling form with a country-code button, phone and email fields, a submit
 * button and a terms line with two tappable spans, plus an optional bottom bar with a contact
 * link. Submitting checks the nickname and password fields and the typed email and phone, then
 * sends a UID_REG_STEP2 request through app.requestClient. The outcome comes back either as an
 * error Bundle returned by the send or later through regOkReceiver and regErrReceiver, and both
 * paths close the progress dialog and re-enable submit. SET_XY derives the panel bounds from the
 * screen size and ChatData.config values, and layout() places every child at absolute pixel
 * positions. OFF() slides the panel out, unregisters the three receivers and resets the form;
 * links open as WebOverlay children kept in webOverlays so layout() can lay them out again.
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
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.model.ChatConfig;
import app.model.ChatData;
import app.util.Utils;
import app.webpanel.WebOverlay;
import app.widget.SpanLinkMovementMethod;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Form state lives in public fields that the listeners, receivers and other panels read and write
 * directly. The constructor creates each view once, and layout() only repositions those views
 * later.
 */
public class RegisterPanel2 extends AbsoluteLayout_V1 {
    /**
     * submit validates and sends nickname, password and passwordRepeat exactly as they stand in
     * these fields. The inputs on this panel only fill tel and email, which submit copies from
     * phoneInput and emailInput.
     */
    public String nickname;
    public String password;
    public String passwordRepeat;
    public String tel;
    public String email;
    /**
     * Holds the last app.getZoomLevel() result seen by SET_XY. At value 2, SET_XY takes the screen
     * height as the width and the screen width as the height.
     */
    public int zoom = 0;
    /**
     * Panel bounds in pixels. SET_XY recomputes them from the screen and ChatData.config, and
     * layout() raises width and height to at least 1 before placing children.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int viewX = 0;
    public int viewY = 0;
    /**
     * OFF() acts only while this is non-zero and then sets it to 0, so a second back tap during
     * the slide-out does not start another animation.
     */
    public int viewStat = 0;
    /**
     * The constructor fills this with the keys NICKNAME, PASSWORD and PASSWORDR, each mapped to an
     * empty string, and the end of OFF()'s animation restores that same state.
     */
    public HashMap<String, String> formValues = new HashMap<>();
    /**
     * Time in milliseconds of the last link that JS_LINK_ACTION2 accepted; it is compared against
     * System.currentTimeMillis() to drop rapid repeat taps.
     */
    public long lastLinkTime = 0L;
    /**
     * Every WebOverlay opened by JS_LINK_ACTION2 is added here, and layout() calls
     * layoutChildren() on each one after placing the panel's own views.
     */
    public ArrayList<WebOverlay> webOverlays = new ArrayList<>();
    public AbsoluteLayout_V1 topBar = null;
    public ScrollView scrollView = null;
    public AbsoluteLayout_V1 content = null;
    public TextView titleView = null;
    public AbsoluteLayout_V1 topDivider = null;
    public AbsoluteLayout_V1 phoneRow = null;
    public AbsoluteLayout_V1 phoneLine = null;
    public AbsoluteLayout_V1 phoneSeparator = null;
    public ImageView phoneIcon = null;
    public ImageView dropDownIcon = null;
    public AbsoluteLayout_V1 emailRow = null;
    public AbsoluteLayout_V1 emailLine = null;
    public ImageView emailAlert = null;
    public ImageView emailIcon = null;
    public EditText emailInput = null;
    public AbsoluteLayout_V1 submitRow = null;
    public Button submitButton = null;
    public AbsoluteLayout_V1 termsRow = null;
    public TextView termsText = null;
    /**
     * The constructor sets this on the panel itself, so a tap on empty panel area clears focus and
     * closes the soft keyboard. When no view has focus, it does nothing.
     */
    public View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            View currentFocus = RegisterPanel2.this.app.activity.getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) RegisterPanel2.this.app.activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        }
    };
    /**
     * Returns false so the ScrollView still gets the touch and scrolls normally; the gesture
     * detector only watches the stream to spot single taps.
     */
    public View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            RegisterPanel2.this.gestureDetector.onTouchEvent(motionEvent);
            return false;
        }
    };
    /**
     * Reacts to a single tap inside the scroll area the same way hideKeyboardListener reacts to
     * taps on the panel. Returning false leaves the event unconsumed, so taps still reach the form
     * views.
     */
    public GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            View currentFocus = RegisterPanel2.this.app.activity.getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) RegisterPanel2.this.app.activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            return false;
        }
    });
    /**
     * Back closes this panel through OFF(), which hides the keyboard and plays the slide-out.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RegisterPanel2.this.OFF();
        }
    };
    /**
     * Builds a contact link from the first server URL, config.fid, config.mode and
     * config.clientVersionCode. mode and clientVersionCode must be integral because the format
     * uses %d for them.
     */
    public View.OnClickListener contactClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String title = ChatData.config.mode == 1 ? "\u8054\u7cfb\u6211\u4eec" : "\u806f\u7d61\u6211\u5011";
            Locale locale = Locale.getDefault();
            Object[] args = new Object[4];
            args[0] = ChatData.config.serverUrls.get(0);
            ChatConfig config = ChatData.config;
            args[1] = config.fid;
            args[2] = config.mode;
            args[3] = ChatData.config.clientVersionCode;
            String url = String.format(locale, "%s/U/?PUT=u_contact&FID=%s&SYS_LANG=%d&VER=%d", args);
            Bundle bundle = Utils.bundleOf("PUT", "u_contact", "TITLE", title);
            bundle.putString("URL", url);
            // Goes through openLink and JS_LINK_ACTION2, so a repeat tap within one second of the
            // last opened link is ignored.
            RegisterPanel2.openLink(RegisterPanel2.this, bundle);
        }
    };
    public View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shows the login panel on top without closing or resetting this one.
            RegisterPanel2.this.app.loginPanel.show();
        }
    };
    /**
     * Hides the keyboard before opening the country picker. The chosen country comes back
     * asynchronously through telCodeReceiver rather than from this call.
     */
    public View.OnClickListener telCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            View currentFocus = RegisterPanel2.this.app.activity.getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) RegisterPanel2.this.app.activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            RegisterPanel2.this.app.countryPicker.show();
        }
    };
    /**
     * Checks run in a fixed order: nickname, password, password repeat, email, then phone. The
     * first failure shows a toast and returns, so at most one message appears per tap and nothing
     * is sent.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the phone and email come from this panel's inputs; the other three values are
            // read from their fields as they stand.
            RegisterPanel2.this.tel = RegisterPanel2.this.phoneInput.getText().toString();
            RegisterPanel2.this.email = RegisterPanel2.this.emailInput.getText().toString();
            // Resets both alert icons and underline colors first, so that after this tap only a
            // field that fails now is marked.
            RegisterPanel2.this.phoneAlert.setVisibility(View.INVISIBLE);
            RegisterPanel2.this.phoneLine.setBackgroundColor(-3355444);
            RegisterPanel2.this.emailAlert.setVisibility(View.INVISIBLE);
            RegisterPanel2.this.emailLine.setBackgroundColor(-3355444);
            APP app = RegisterPanel2.this.app;
            // Nickname and password failures only show a toast, because this panel has no input of
            // its own for those values to focus or mark.
            if (!app.isValidNickname(RegisterPanel2.this.nickname)) {
                String message;
                if (ChatData.config.mode != 1) {
                    message = "\u5e33\u865f\u50c5\u63a5\u53d7\u82f1\u6587\u3001\u6578\u5b57\n\u9577\u5ea6\u5fc5\u9808\u4ecb\u65bc3\u523020\u500b\u5b57\u5143";
                } else {
                    message = "\u8d26\u53f7\u4ec5\u652f\u6301\u82f1\u6587\u3001\u6570\u5b57\n\u957f\u5ea6\u5fc5\u987b\u4ecb\u65bc3\u523020\u4e2a\u5b57\u5143";
                }
                app.showToast(message, 0);
                return;
            }
            if (!app.isValidPassword(RegisterPanel2.this.password)) {
                String message;
                if (ChatData.config.mode != 1) {
                    message = "\u5bc6\u78bc\u50c5\u63a5\u53d7\u82f1\u6587\u3001\u6578\u5b57\n\u9577\u5ea6\u5fc5\u9808\u4ecb\u65bc6\u523020\u500b\u5b57\u5143";
                } else {
                    message = "\u5bc6\u7801\u4ec5\u652f\u6301\u82f1\u6587\u3001\u6570\u5b57\n\u957f\u5ea6\u5fc5\u987b\u4ecb\u65bc6\u523020\u4e2a\u5b57\u5143";
                }
                app.showToast(message, 0);
                return;
            }
            // The comparison is exact and case-sensitive, so two entries that differ only by
            // letter case are rejected.
            if (!RegisterPanel2.this.password.equals(RegisterPanel2.this.passwordRepeat)) {
                String message;
                if (ChatData.config.mode != 1) {
                    message = "\u5169\u6b21\u8f38\u5165\u7684\u5bc6\u78bc\u4e0d\u540c";
                } else {
                    message = "\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4";
                }
                app.showToast(message, 0);
                return;
            }
            // Email is checked before phone, so when both are wrong, focus and the alert marker go
            // to the email field.
            if (!app.isValidEmail(RegisterPanel2.this.email)) {
                // Focuses the failing field, shows its alert icon and switches its underline to
                // -60160; the next submit resets these to the defaults.
                RegisterPanel2.this.emailInput.requestFocus();
                RegisterPanel2.this.emailAlert.setVisibility(View.VISIBLE);
                RegisterPanel2.this.emailLine.setBackgroundColor(-60160);
                String message;
                if (ChatData.config.mode != 1) {
                    message = "\u4fe1\u7bb1\u683c\u5f0f\u4e0d\u6b63\u78ba";
                } else {
                    message = "\u90ae\u7bb1\u683c\u5f0f\u4e0d\u6b63\u786e";
                }
                app.showToast(message, 0);
                // hardKeyboardHidden equal to Configuration.HARDKEYBOARDHIDDEN_YES (2) means no
                // hardware keyboard is exposed, so the soft keyboard is opened on the field just
                // focused.
                if (RegisterPanel2.this.getResources().getConfiguration().hardKeyboardHidden == 2) {
                    ((InputMethodManager) app.getSystemService("input_method")).showSoftInput(RegisterPanel2.this.emailInput, 0);
                }
                return;
            }
            // Phone is the last client-side check, so reaching it means nickname, password, repeat
            // and email have all passed.
            if (!app.isValidPhone(RegisterPanel2.this.tel)) {
                RegisterPanel2.this.phoneInput.requestFocus();
                RegisterPanel2.this.phoneAlert.setVisibility(View.VISIBLE);
                RegisterPanel2.this.phoneLine.setBackgroundColor(-60160);
                String message;
                if (ChatData.config.mode != 1) {
                    message = "\u624b\u6a5f\u865f\u78bc\u683c\u5f0f\u4e0d\u6b63\u78ba";
                } else {
                    message = "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e";
                }
                app.showToast(message, 0);
                // Same rule as for email: the soft keyboard opens on the phone field only when no
                // hardware keyboard is exposed.
                if (RegisterPanel2.this.getResources().getConfiguration().hardKeyboardHidden == 2) {
                    ((InputMethodManager) app.getSystemService("input_method")).showSoftInput(RegisterPanel2.this.phoneInput, 0);
                }
                return;
            }
            // Closes the keyboard before sending, so the progress dialog shown next is not hidden
            // behind it.
            View currentFocus = app.activity.getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) app.activity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
            // The server reads the fields under these exact key names. TEL_CODE carries the dial
            // code, which is "+886" until telCodeReceiver replaces it.
            HashMap<String, String> request = Utils.mapOf("PUT", "UID_REG_STEP2");
            request.put("NICKNAME", RegisterPanel2.this.nickname);
            request.put("PASSWORD", RegisterPanel2.this.password);
            request.put("PASSWORDR", RegisterPanel2.this.passwordRepeat);
            request.put("TEL", RegisterPanel2.this.tel);
            request.put("TEL_CODE", RegisterPanel2.this.dialCode);
            request.put("EMAIL", RegisterPanel2.this.email);
            request.put("FID", ChatData.config.fid);
            request.put("WEBID", ChatData.config.clientType);
            request.put("OS", "ANDROID");
            request.put("DID", app.deviceId);
            request.put("SYS_LANG", String.valueOf(ChatData.config.mode));
            request.put("VER", String.valueOf(ChatData.config.clientVersionCode));
            // A non-null Bundle means the send failed at once; SHOW_ERR reads its STAT entry. A
            // null result means the reply will arrive later through regOkReceiver or
            // regErrReceiver.
            Bundle error = app.requestClient.send(request);
            if (error != null) {
                RegisterPanel2.this.SHOW_ERR(error);
                RegisterPanel2.this.progressDialog.dismiss();
                return;
            }
            // Skips showing the progress dialog while the activity is finishing, so no dialog is
            // attached to a window that is going away.
            if (!app.activity.isFinishing()) {
                RegisterPanel2.this.progressDialog.show();
            }
            // Disabling submit blocks a second request until a reply broadcast or the timeout
            // below turns it back on.
            RegisterPanel2.this.submitButton.setEnabled(false);
            // Re-enable the form if no reply arrives within 15 seconds.
            RegisterPanel2.this.timeoutHandler.removeCallbacksAndMessages(null);
            // Any earlier pending timeout was cleared on the line above, so each successful send
            // starts a fresh 15000 ms window.
            RegisterPanel2.this.timeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RegisterPanel2.this.progressDialog.dismiss();
                    RegisterPanel2.this.submitButton.setEnabled(true);
                }
            }, 15000L);
        }
    };
    /**
     * Handles the success broadcast. It shows a confirmation dialog whose button moves the user on
     * to the profile form, then restores the submit controls and clears the phone and email
     * fields.
     */
    public BroadcastReceiver regOkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String log = "private BroadcastReceiver UID_REG_STEP2_OK = new BroadcastReceiver() {:DATA:"
                    + intent.getExtras();
            // The dialog uses the activity as its owner rather than this view's context.
            AlertDialog.Builder builder = new AlertDialog.Builder(RegisterPanel2.this.app.activity);
            if (ChatData.config.mode != 1) {
                builder.setMessage("\u8a3b\u518a\u5b8c\u6210");
            } else {
                builder.setMessage("\u6ce8\u518c\u5b8c\u6210");
            }
            // The button label and the message each depend on ChatData.config.mode equalling 1.
            builder.setPositiveButton(ChatData.config.mode == 1 ? "\u786e\u5b9a" : "\u78ba\u5b9a",
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                    // Confirming hides the first registration step panel as well, so both sign-up
                    // steps are gone once the profile form slides in.
                    RegisterPanel2.this.app.registerStep1Panel.hide();
                    ProfileFormView profilePanel = RegisterPanel2.this.app.profileFormView;
                    // The panelState check prevents registering the profile form's UID_UPDATE_OK
                    // and UID_UPDATE_ERR receivers a second time when it is already showing.
                    if (profilePanel.panelState != 1) {
                        profilePanel.panelState = 1;
                        LocalBroadcastManager.getInstance(profilePanel.getContext()).registerReceiver(profilePanel.userUpdateReceiver, new IntentFilter("UID_UPDATE_OK"));
                        LocalBroadcastManager.getInstance(profilePanel.getContext()).registerReceiver(profilePanel.userErrorReceiver, new IntentFilter("UID_UPDATE_ERR"));
                        profilePanel.layoutChildren();
                        profilePanel.bringToFront();
                        profilePanel.setVisibility(View.VISIBLE);
                        // Slides the profile form in from viewWidth pixels to the right to its
                        // place, over 300 ms, after it has been laid out and brought to the front.
                        Animation animation = new TranslateAnimation(profilePanel.viewWidth, 0.0F, 0.0F, 0.0F);
                        animation.setAnimationListener(new ProfileShowAnimationListener(profilePanel));
                        animation.setDuration(300L);
                        profilePanel.startAnimation(animation);
                    }
                }
            });
            // Not cancelable, so the button is the only way to close the dialog and reach the
            // profile form.
            builder.setCancelable(false);
            builder.show();
            // These resets run as soon as the dialog appears, not when it is confirmed.
            RegisterPanel2.this.progressDialog.dismiss();
            RegisterPanel2.this.submitButton.setEnabled(true);
            RegisterPanel2.this.phoneInput.setText("");
            RegisterPanel2.this.emailInput.setText("");
        }
    };
    /**
     * Handles the failure broadcast: SHOW_ERR turns the extras' STAT code into a toast and marks a
     * field where one applies, and the form becomes usable again.
     */
    public BroadcastReceiver regErrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            Utils.concat("private BroadcastReceiver UID_REG_STEP2_ERR = new BroadcastReceiver() {:DATA:", extras);
            RegisterPanel2.this.SHOW_ERR(extras);
            RegisterPanel2.this.progressDialog.dismiss();
            RegisterPanel2.this.submitButton.setEnabled(true);
        }
    };
    /**
     * Receives the country picked in the picker. The extras must carry "code" and "dial_code",
     * which replace countryCode and dialCode.
     */
    public BroadcastReceiver telCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            Utils.concat("private BroadcastReceiver UID_TEL_CODE_LIST_CLICK = new BroadcastReceiver() {:DATA:", extras);
            RegisterPanel2.this.countryCode = extras.getString("code");
            RegisterPanel2.this.dialCode = extras.getString("dial_code");
            // The button shows the two values joined by a space, for example "TW +886" with the
            // defaults.
            RegisterPanel2.this.telCodeButton.setText(RegisterPanel2.this.countryCode + " " + RegisterPanel2.this.dialCode);
        }
    };
    public boolean busy = false;
    /**
     * The shared application object, used for the activity, the validators, toasts, layoutView and
     * the request client.
     */
    public APP app = (APP) APP.app;
    /**
     * Defaults shown on telCodeButton and sent as TEL_CODE until telCodeReceiver supplies a
     * choice.
     */
    public String countryCode = "TW";
    public String dialCode = "+886";
    public Button backButton;
    public Button loginButton;
    public Button telCodeButton;
    public EditText phoneInput;
    public ImageView phoneAlert;
    public AbsoluteLayout_V1 bottomBar;
    public Button contactButton;
    public AbsoluteLayout_V1 bottomDivider;
    public ProgressDialog progressDialog;
    /**
     * new Handler() binds to the Looper of the thread that builds the panel, and the submit
     * timeout runnable runs on that thread.
     */
    private final Handler timeoutHandler = new Handler();

    /**
     * Builds the whole view tree with zero sizes; nothing gets a position until layout() runs.
     * Listener fields are already set because field initializers run before this body.
     */
    public RegisterPanel2(Context context) {
        super(context);
        this.formValues.clear();
        this.formValues.put("NICKNAME", "");
        this.formValues.put("PASSWORD", "");
        this.formValues.put("PASSWORDR", "");
        // The panel starts hidden and is shown by code outside this file.
        setVisibility(View.INVISIBLE);
        setBackgroundColor(-1);
        setOnClickListener(this.hideKeyboardListener);
        this.topBar = new AbsoluteLayout_V1(getContext());
        this.topBar.setBackgroundColor(-1);
        this.scrollView = new ScrollView(getContext());
        this.scrollView.setBackgroundColor(16777215);
        // The scroll view gets the touch listener because taps inside it do not reach the panel's
        // own click listener.
        this.scrollView.setOnTouchListener(this.scrollTouchListener);
        this.content = new AbsoluteLayout_V1(getContext());
        this.content.setBackgroundColor(0);
        addView(this.topBar);
        addView(this.scrollView);
        this.scrollView.addView(this.content);
        // Both top-bar buttons share these two drawables: the pressed state shows the color
        // 1720223880 and every other state shows the plain background.
        GradientDrawable normalBackground = new GradientDrawable();
        normalBackground.setColor(0);
        GradientDrawable pressedBackground = Utils.createBackground(1720223880);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
        stateListDrawable.addState(new int[0], normalBackground);
        // mutate() gives this icon its own drawable state, so the tint below does not change other
        // users of the same resource.
        Drawable backIcon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), com.live.momo520.R.drawable.top_back)).mutate();
        // The icon is 24 dp square in pixels; at density 3.0 that is 72 px.
        int iconSize = (int) (APP.density * 24.0F);
        backIcon.setBounds(0, 0, iconSize, iconSize);
        DrawableCompat.setTint(backIcon, -13421773);
        this.backButton = new Button(getContext());
        this.backButton.setBackground(stateListDrawable);
        this.backButton.setCompoundDrawables(backIcon, null, null, null);
        // Left padding is 31/2 = 15.5 dp, which shifts the icon inside the 55 dp button.
        this.backButton.setPadding((int) (APP.density * 31.0F / 2.0F), 0, 0, 0);
        this.backButton.setOnClickListener(this.backClickListener);
        this.titleView = new TextView(getContext());
        this.titleView.setText(ChatData.config.mode != 1 ? "\u8a3b\u518a" : "\u6ce8\u518c");
        TextView textView = this.titleView;
        // Style 1 is Typeface.BOLD applied on top of the current typeface.
        textView.setTypeface(textView.getTypeface(), 1);
        this.titleView.setTextSize(1, 15.0F);
        this.titleView.setTextColor(-13421773);
        this.titleView.setGravity(17);
        StateListDrawable stateListDrawable2 = new StateListDrawable();
        stateListDrawable2.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
        stateListDrawable2.addState(new int[0], normalBackground);
        this.loginButton = new Button(getContext());
        this.loginButton.setBackground(stateListDrawable2);
        int mode = ChatData.config.mode;
        this.loginButton.setText("\u767b\u5165");
        this.loginButton.setTextSize(1, 15.0F);
        this.loginButton.setPadding(0, 0, 0, 0);
        this.loginButton.setTextColor(-13421773);
        this.loginButton.setOnClickListener(this.loginClickListener);
        this.topDivider = new AbsoluteLayout_V1(getContext());
        this.topDivider.setBackgroundColor(-1710619);
        this.topBar.addView(this.backButton);
        this.topBar.addView(this.titleView);
        this.topBar.addView(this.loginButton);
        this.topBar.addView(this.topDivider);
        // The four form rows stack inside content; layout() gives each its y position.
        this.phoneRow = new AbsoluteLayout_V1(getContext());
        this.phoneRow.setBackgroundColor(16777215);
        this.emailRow = new AbsoluteLayout_V1(getContext());
        this.emailRow.setBackgroundColor(16777215);
        this.submitRow = new AbsoluteLayout_V1(getContext());
        this.submitRow.setBackgroundColor(16777215);
        this.termsRow = new AbsoluteLayout_V1(getContext());
        this.termsRow.setBackgroundColor(16777215);
        this.content.addView(this.phoneRow);
        this.content.addView(this.emailRow);
        this.content.addView(this.submitRow);
        this.content.addView(this.termsRow);
        Drawable phoneDrawable = ContextCompat.getDrawable(getContext(), com.live.momo520.R.drawable.form_phone).mutate();
        phoneDrawable.setBounds(0, 0, phoneDrawable.getIntrinsicWidth(), phoneDrawable.getIntrinsicHeight());
        this.phoneIcon = new ImageView(getContext());
        this.phoneIcon.setBackground(phoneDrawable);
        // The label uses the same "code dial" format that telCodeReceiver later writes.
        this.telCodeButton = new Button(getContext());
        this.telCodeButton.setText(this.countryCode + " " + this.dialCode);
        this.telCodeButton.setTextColor(-13731099);
        this.telCodeButton.setTextSize(1, 15.0F);
        this.telCodeButton.setGravity(19);
        this.telCodeButton.setPadding(0, 0, (int) (APP.density * 16.0F), 0);
        this.telCodeButton.setBackgroundColor(16777215);
        this.telCodeButton.setOnClickListener(this.telCodeClickListener);
        // Mutated before tinting, like the back icon, so the tint stays on this copy.
        Drawable downDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), com.live.momo520.R.drawable.down)).mutate();
        DrawableCompat.setTint(downDrawable, -13731099);
        downDrawable.setBounds(0, 0, downDrawable.getIntrinsicWidth(), downDrawable.getIntrinsicHeight());
        this.dropDownIcon = new ImageView(getContext());
        this.dropDownIcon.setBackground(downDrawable);
        this.phoneSeparator = new AbsoluteLayout_V1(getContext());
        this.phoneSeparator.setBackgroundColor(-3355444);
        this.phoneInput = new EditText(getContext());
        Utils.styleEditText(0, this.phoneInput);
        this.phoneInput.setGravity(19);
        this.phoneInput.setTextSize(1, 15.0F);
        // LengthFilter stops typing at 20 characters; longer text is never accepted into the
        // field.
        this.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        this.phoneInput.setImeOptions(268435461);
        this.phoneInput.setPadding(0, 0, 0, 0);
        this.phoneInput.setTextColor(-10066330);
        this.phoneInput.setHint(ChatData.config.mode != 1 ? "\u8acb\u8f38\u5165\u624b\u6a5f\u865f\u78bc" : "\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
        this.phoneInput.setHintTextColor(-4210753);
        this.phoneInput.setInputType(3);
        // Editor actions on the phone field go to ImeNextListener, which is given this panel.
        this.phoneInput.setOnEditorActionListener(new ImeNextListener(this));
        Drawable phoneAlertDrawable = ContextCompat.getDrawable(getContext(), com.live.momo520.R.drawable.alert).mutate();
        phoneAlertDrawable.setBounds(0, 0, phoneAlertDrawable.getIntrinsicWidth(), phoneAlertDrawable.getIntrinsicHeight());
        this.phoneAlert = new ImageView(getContext());
        this.phoneAlert.setBackground(phoneAlertDrawable);
        this.phoneAlert.setVisibility(View.INVISIBLE);
        this.phoneLine = new AbsoluteLayout_V1(getContext());
        this.phoneLine.setBackgroundColor(-3355444);
        this.phoneRow.addView(this.phoneIcon);
        this.phoneRow.addView(this.telCodeButton);
        this.phoneRow.addView(this.dropDownIcon);
        this.phoneRow.addView(this.phoneSeparator);
        this.phoneRow.addView(this.phoneInput);
        this.phoneRow.addView(this.phoneAlert);
        this.phoneRow.addView(this.phoneLine);
        Drawable emailDrawable = ContextCompat.getDrawable(getContext(), com.live.momo520.R.drawable.form_email).mutate();
        emailDrawable.setBounds(0, 0, emailDrawable.getIntrinsicWidth(), emailDrawable.getIntrinsicHeight());
        this.emailIcon = new ImageView(getContext());
        this.emailIcon.setBackground(emailDrawable);
        this.emailInput = new EditText(getContext());
        Utils.styleEditText(0, this.emailInput);
        this.emailInput.setGravity(19);
        this.emailInput.setTextSize(1, 15.0F);
        // Email input is capped at 100 characters.
        this.emailInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        this.emailInput.setImeOptions(268435462);
        this.emailInput.setPadding(0, 0, 0, 0);
        this.emailInput.setTextColor(-10066330);
        this.emailInput.setHint(ChatData.config.mode != 1 ? "\u8acb\u8f38\u5165\u60a8\u7684\u96fb\u5b50\u4fe1\u7bb1" : "\u8bf7\u8f93\u5165\u60a8\u7684\u7535\u5b50\u90ae\u7bb1");
        this.emailInput.setHintTextColor(-4210753);
        this.emailInput.setInputType(33);
        // Editor actions on the email field go to ImeSubmitListener, given this panel.
        this.emailInput.setOnEditorActionListener(new ImeSubmitListener(this));
        Drawable emailAlertDrawable = ContextCompat.getDrawable(getContext(), com.live.momo520.R.drawable.alert).mutate();
        emailAlertDrawable.setBounds(0, 0, emailAlertDrawable.getIntrinsicWidth(), emailAlertDrawable.getIntrinsicHeight());
        this.emailAlert = new ImageView(getContext());
        this.emailAlert.setBackground(emailAlertDrawable);
        this.emailAlert.setVisibility(View.INVISIBLE);
        this.emailLine = new AbsoluteLayout_V1(getContext());
        this.emailLine.setBackgroundColor(-3355444);
        this.emailRow.addView(this.emailIcon);
        this.emailRow.addView(this.emailInput);
        this.emailRow.addView(this.emailAlert);
        this.emailRow.addView(this.emailLine);
        // The mode-2 and default branches build identical text; mode 1 has its own variant.
        int termsMode = ChatData.config.mode;
        SpannableString spannableString;
        if (termsMode != 1) {
            if (termsMode != 2) {
                spannableString = new SpannableString("\u8a3b\u518a\u5373\u8868\u793a\u60a8\u540c\u610f \u670d\u52d9\u689d\u6b3e \u548c \u96b1\u79c1\u6b0a\u653f\u7b56");
            } else {
                spannableString = new SpannableString("\u8a3b\u518a\u5373\u8868\u793a\u60a8\u540c\u610f \u670d\u52d9\u689d\u6b3e \u548c \u96b1\u79c1\u6b0a\u653f\u7b56");
            }
        } else {
            spannableString = new SpannableString("\u6ce8\u518c\u5373\u8868\u793a\u60a8\u540c\u610f \u670d\u52a1\u6761\u6b3e \u548c \u9690\u79c1\u6743\u653f\u7b56");
        }
        // Spans use fixed character offsets. Every variant is eight characters, a space, four, a
        // space, one, a space and five, so 9–13 and 16–21 cover the four- and five-character runs.
        // Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(new TermsSpan2(this), 9, 13, 17);
        spannableString.setSpan(new ForegroundColorSpan(-16742196), 9, 13, 17);
        spannableString.setSpan(new PrivacySpan2(this), 16, 21, 17);
        spannableString.setSpan(new ForegroundColorSpan(-16742196), 16, 21, 17);
        this.termsText = new TextView(getContext());
        this.termsText.setTextColor(-10066330);
        this.termsText.setTextSize(1, 13.0F);
        // Touches on termsText are routed through SpanLinkMovementMethod, which is how the spans
        // on this text receive taps.
        this.termsText.setMovementMethod(SpanLinkMovementMethod.getInstance());
        this.termsText.setText(spannableString);
        this.termsText.setPadding(0, 0, 0, 0);
        this.termsText.setPadding(0, 0, 0, 0);
        this.termsRow.addView(this.termsText);
        this.submitButton = new Button(getContext());
        this.submitButton.setBackgroundResource(com.live.momo520.R.drawable.form_btn_background);
        this.submitButton.setText(ChatData.config.mode != 1 ? "\u7acb\u5373\u8a3b\u518a" : "\u7acb\u5373\u6ce8\u518c");
        this.submitButton.setTextColor(-1);
        this.submitButton.setTextSize(1, 15.0F);
        this.submitButton.setPadding(0, 0, 0, 0);
        // setStateListAnimator exists only from API 21. Clearing it removes the default pressed
        // elevation animation on the button.
        if (Build.VERSION.SDK_INT >= 21) {
            this.submitButton.setStateListAnimator(null);
        }
        this.submitButton.setOnClickListener(this.submitClickListener);
        this.submitRow.addView(this.submitButton);
        // The bottom bar is added after the scroll view, so it draws on top of it; layout() hides
        // it when ChatData.config.locked is set.
        this.bottomBar = new AbsoluteLayout_V1(getContext());
        this.bottomBar.setBackgroundColor(-1);
        addView(this.bottomBar);
        this.contactButton = new Button(getContext());
        this.contactButton.setText(ChatData.config.mode != 1 ? "\u806f\u7d61\u6211\u5011" : "\u8054\u7cfb\u6211\u4eec");
        this.contactButton.setPadding(0, 0, 0, 0);
        this.contactButton.setBackgroundColor(16777215);
        this.contactButton.setTextColor(-16742196);
        this.contactButton.setGravity(17);
        this.contactButton.setOnClickListener(this.contactClickListener);
        this.contactButton.setTextSize(1, 13.0F);
        if (Build.VERSION.SDK_INT >= 21) {
            this.contactButton.setStateListAnimator(null);
        }
        this.bottomBar.addView(this.contactButton);
        this.bottomDivider = new AbsoluteLayout_V1(getContext());
        this.bottomDivider.setBackgroundColor(-986896);
        this.bottomBar.addView(this.bottomDivider);
        // One dialog is reused for every submit. The success and failure receivers, the timeout
        // and OFF() each dismiss it.
        this.progressDialog = new ProgressDialog(getContext());
        this.progressDialog.setMessage(ChatData.config.mode != 1 ? "\u8655\u7406\u4e2d" : "\u5904\u7406\u4e2d");
    }

    /**
     * Places every child in absolute pixels from dp sizes times APP.density. It first applies new
     * bounds to the panel's own layout params when SET_XY reports a change.
     */
    public void layout() {
        if (SET_XY()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams absoluteLayoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
            absoluteLayoutParams.x = this.viewX;
            absoluteLayoutParams.y = this.viewY;
            absoluteLayoutParams.width = this.viewWidth;
            absoluteLayoutParams.height = this.viewHeight;
            setLayoutParams(absoluteLayoutParams);
        }
        // Width and height are raised to at least 1, so the sizes computed below start from a
        // positive base.
        if (this.viewWidth <= 1) {
            this.viewWidth = 1;
        }
        if (this.viewHeight <= 1) {
            this.viewHeight = 1;
        }
        // Example at density 2.0: rowHeight 90 px and the 5 dp gap 10 px.
        int rowHeight = (int) (APP.density * 45.0F);
        this.app.layoutView(this.topBar, 0, 0, this.viewWidth, (int) (APP.density * 45.0F));
        // When locked, the scroll view runs to the bottom edge. Otherwise it stops one 45 dp bar
        // earlier, leaving room for the bottom bar placed at viewHeight minus 45 dp.
        if (ChatData.config.locked) {
            this.app.layoutView(this.scrollView, 0, (int) (APP.density * 45.0F), this.viewWidth, this.viewHeight - (int) (APP.density * 45.0F));
        } else {
            this.app.layoutView(this.scrollView, 0, (int) (APP.density * 45.0F), this.viewWidth, this.viewHeight - (int) (APP.density * 45.0F) * 2);
        }
        // Minimum content height is four rows plus eight gaps; at density 2.0 that is 360 + 80 =
        // 440 px.
        this.content.setMinimumHeight(rowHeight * 4 + (int) (APP.density * 5.0F) * 8);
        this.app.layoutView(this.backButton, 0, 0, (int) (APP.density * 55.0F), (int) (APP.density * 45.0F));
        // The title fills the space between the 55 dp back button and the 55 dp login button, so
        // it is viewWidth minus 110 dp wide.
        this.app.layoutView(this.titleView, (int) (APP.density * 55.0F), 0, this.viewWidth - (int) (110.0F * APP.density), (int) (APP.density * 45.0F));
        this.app.layoutView(this.loginButton, this.viewWidth - (int) (APP.density * 55.0F), 0, (int) (55.0F * APP.density), (int) (APP.density * 45.0F));
        this.app.layoutView(this.topDivider, 0, (int) (APP.density * 44.0F), this.viewWidth, (int) (APP.density * 1.0F));
        // Rows sit at rowHeight×n plus n+1 gaps, except terms, which uses seven gaps. At density
        // 2.0 the y values are 10, 100, 190 and 270 + 70 = 340.
        this.app.layoutView(this.phoneRow, 0, rowHeight * 0 + (int) (APP.density * 5.0F) * 1, this.viewWidth, rowHeight);
        this.app.layoutView(this.emailRow, 0, rowHeight * 1 + (int) (APP.density * 5.0F) * 2, this.viewWidth, rowHeight);
        this.app.layoutView(this.submitRow, 0, rowHeight * 2 + (int) (APP.density * 5.0F) * 3, this.viewWidth, rowHeight);
        this.app.layoutView(this.termsRow, 0, rowHeight * 3 + (int) (APP.density * 5.0F) * 7, this.viewWidth, rowHeight);
        // Centers the 24 dp icon vertically in the row; at density 2.0 that is (90 − 48) / 2 = 21
        // px.
        this.app.layoutView(this.phoneIcon, (int) (APP.density * 15.0F), (rowHeight - (int) (APP.density * 24.0F)) / 2, (int) (APP.density * 24.0F), (int) (APP.density * 24.0F));
        this.app.layoutView(this.telCodeButton, (int) (APP.density * 49.0F), 0, (int) (APP.density * 85.0F), rowHeight);
        this.app.layoutView(this.dropDownIcon, (int) (118.0F * APP.density), (rowHeight - (int) (APP.density * 16.0F)) / 2, (int) (APP.density * 16.0F), (int) (APP.density * 16.0F));
        this.app.layoutView(this.phoneSeparator, (int) (144.0F * APP.density), (rowHeight - (int) (25.0F * APP.density)) / 2, (int) (APP.density * 1.0F), (int) (APP.density * 25.0F));
        // The phone input starts at 154 dp, right of the separator at 144 dp, and leaves 30 dp at
        // the right edge where the alert icon sits.
        this.app.layoutView(this.phoneInput, (int) (154.0F * APP.density), 0, this.viewWidth - (int) (154.0F * APP.density) - (int) (APP.density * 30.0F), rowHeight);
        this.app.layoutView(this.phoneAlert, this.viewWidth - (int) (31.0F * APP.density), (rowHeight - (int) (APP.density * 16.0F)) / 2, (int) (APP.density * 16.0F), (int) (APP.density * 16.0F));
        this.app.layoutView(this.phoneLine, (int) (APP.density * 15.0F), rowHeight - (int) (APP.density * 1.0F), this.viewWidth - (int) (APP.density * 30.0F), (int) (APP.density * 1.0F));
        this.app.layoutView(this.emailInput, (int) (49.0F * APP.density), 0, this.viewWidth - (int) (APP.density * 50.0F), rowHeight);
        this.app.layoutView(this.emailIcon, (int) (APP.density * 15.0F), (rowHeight - (int) (APP.density * 24.0F)) / 2, (int) (APP.density * 24.0F), (int) (APP.density * 24.0F));
        this.app.layoutView(this.emailAlert, this.viewWidth - (int) (31.0F * APP.density), (rowHeight - (int) (APP.density * 16.0F)) / 2, (int) (APP.density * 16.0F), (int) (APP.density * 16.0F));
        this.app.layoutView(this.emailLine, (int) (APP.density * 15.0F), rowHeight - (int) (APP.density * 1.0F), this.viewWidth - (int) (30.0F * APP.density), (int) (APP.density * 1.0F));
        this.app.layoutView(this.submitButton, (int) (APP.density * 15.0F), 0, this.viewWidth - (int) (15.0F * APP.density) * 2, (int) (APP.density * 45.0F));
        StaticLayout staticLayout = new StaticLayout(this.termsText.getText(), this.termsText.getPaint(), this.viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        // Example: viewWidth 1080 with a 600 px line gives x = 240, and y centers the measured
        // height within the row.
        this.app.layoutView(this.termsText, (this.viewWidth - (int) staticLayout.getLineWidth(0)) / 2, (rowHeight - staticLayout.getHeight()) / 2, (int) staticLayout.getLineWidth(0), staticLayout.getHeight());
        if (ChatData.config.locked) {
            this.bottomBar.setVisibility(View.INVISIBLE);
        } else {
            this.bottomBar.setVisibility(View.VISIBLE);
            this.app.layoutView(this.bottomBar, 0, this.viewHeight - (int) (APP.density * 45.0F), this.viewWidth, (int) (APP.density * 45.0F));
            this.app.layoutView(this.bottomDivider, 0, 0, this.viewWidth, (int) (APP.density * 1.0F));
            this.app.layoutView(this.contactButton, 0, (int) (APP.density * 1.0F), this.viewWidth, (int) (APP.density * 44.0F));
        }
        // Overlays opened earlier follow the new bounds, because each one lays itself out again
        // here.
        for (WebOverlay webOverlay : this.webOverlays) {
            webOverlay.layoutChildren();
        }
    }

    /**
     * Static bridge used by contactClickListener; it forwards to JS_LINK_ACTION2 with the same
     * throttle.
     */
    public static void openLink(RegisterPanel2 panel, Bundle bundle) {
        panel.JS_LINK_ACTION2(bundle);
    }

    /**
     * Slides the panel out to the right over 300 ms. All cleanup waits until the animation ends,
     * so the form stays visible and unchanged while it moves.
     */
    public void OFF() {
        if (this.viewStat == 0) {
            return;
        }
        this.viewStat = 0;
        View currentFocus = this.app.activity.getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) this.app.activity.getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
        // Moves from 0 to viewWidth on x, so the panel leaves fully off the right edge.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, this.viewWidth, 0.0F, 0.0F);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                RegisterPanel2 panel = RegisterPanel2.this;
                panel.clearAnimation();
                panel.setVisibility(View.INVISIBLE);
                // The three receivers are unregistered here, after the slide-out ends, so
                // broadcasts that arrive during the animation are still handled.
                LocalBroadcastManager.getInstance(panel.getContext()).unregisterReceiver(panel.regOkReceiver);
                LocalBroadcastManager.getInstance(panel.getContext()).unregisterReceiver(panel.regErrReceiver);
                LocalBroadcastManager.getInstance(panel.getContext()).unregisterReceiver(panel.telCodeReceiver);
                // Restores the same form state the constructor sets up, so the next showing starts
                // empty and scrolled to the top.
                panel.formValues.clear();
                panel.formValues.put("NICKNAME", "");
                panel.formValues.put("PASSWORD", "");
                panel.formValues.put("PASSWORDR", "");
                panel.scrollView.scrollTo(0, 0);
                panel.phoneInput.setText("");
                panel.emailInput.setText("");
                panel.phoneAlert.setVisibility(View.INVISIBLE);
                panel.emailAlert.setVisibility(View.INVISIBLE);
                panel.phoneLine.setBackgroundColor(-3355444);
                panel.emailLine.setBackgroundColor(-3355444);
                // Closes any progress dialog left open by a pending submit, so it does not stay on
                // screen after the panel has gone.
                panel.progressDialog.dismiss();
                panel.loginButton.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        translateAnimation.setDuration(300L);
        startAnimation(translateAnimation);
    }

    /**
     * Opens a link in a new WebOverlay added on top of this panel. The bundle supplies TITLE and
     * URL, and a null bundle does nothing.
     */
    public final void JS_LINK_ACTION2(Bundle bundle) {
        Utils.concat("private void JS_LINK_ACTION2(Bundle DATA) {:DATA:", bundle);
        if (bundle == null) {
            return;
        }
        // Ignore repeated link taps within one second.
        if (System.currentTimeMillis() - this.lastLinkTime < 1000L) {
            return;
        }
        // The timestamp is updated only after both guards pass, so ignored taps do not extend the
        // one-second window.
        this.lastLinkTime = System.currentTimeMillis();
        View currentFocus = this.app.activity.getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) this.app.activity.getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
        // Each accepted link adds another overlay; earlier overlays stay in webOverlays and in the
        // view tree.
        WebOverlay webOverlay = new WebOverlay(getContext());
        this.webOverlays.add(webOverlay);
        addView(webOverlay);
        webOverlay.loadLink(bundle.getString("TITLE"), bundle.getString("URL"), 2);
    }

    /**
     * Maps the STAT string of an error bundle to a toast, comparing case-insensitively. The bundle
     * must carry a STAT value, because each branch calls equalsIgnoreCase on it.
     */
    public void SHOW_ERR(Bundle bundle) {
        int mode = ChatData.config.mode;
        String message;
        // Only TEL, TEL_R, EMAIL and EMAIL_R also focus and mark a field, since those are the only
        // values typed on this panel.
        if (bundle.getString("STAT").equalsIgnoreCase("NICKNAME")) {
            int branchMode = ChatData.config.mode;
            message = "\u6703\u54e1\u5e33\u865f\u683c\u5f0f\u932f\u8aa4\uff01";
        } else if (bundle.getString("STAT").equalsIgnoreCase("NICKNAME_R")) {
            int branchMode = ChatData.config.mode;
            message = "\u6703\u54e1\u5e33\u865f\u91cd\u8907\uff01";
        } else if (bundle.getString("STAT").equalsIgnoreCase("PASSWORD")) {
            int branchMode = ChatData.config.mode;
            message = "\u6703\u54e1\u5bc6\u78bc\u683c\u5f0f\u932f\u8aa4\uff01";
        } else if (bundle.getString("STAT").equalsIgnoreCase("PASSWORDR")) {
            int branchMode = ChatData.config.mode;
            message = "\u5169\u6b21\u8f38\u5165\u5bc6\u78bc\u4e0d\u76f8\u540c\uff01";
        } else if (bundle.getString("STAT").equalsIgnoreCase("TEL")) {
            int branchMode = ChatData.config.mode;
            // Same marking as the client-side phone check: focus, alert icon and underline color
            // -60160.
            this.phoneInput.requestFocus();
            this.phoneAlert.setVisibility(View.VISIBLE);
            this.phoneLine.setBackgroundColor(-60160);
            message = "\u884c\u52d5\u96fb\u8a71\u683c\u5f0f\u932f\u8aa4\uff01";
        } else if (bundle.getString("STAT").equalsIgnoreCase("TEL_R")) {
            int branchMode = ChatData.config.mode;
            this.phoneInput.requestFocus();
            this.phoneAlert.setVisibility(View.VISIBLE);
            this.phoneLine.setBackgroundColor(-60160);
            message = "\u884c\u52d5\u96fb\u8a71\u91cd\u8907\uff01";
        } else if (bundle.getString("STAT").equalsIgnoreCase("EMAIL")) {
            int branchMode = ChatData.config.mode;
            this.emailInput.requestFocus();
            this.emailAlert.setVisibility(View.VISIBLE);
            this.emailLine.setBackgroundColor(-60160);
            message = "\u96fb\u5b50\u4fe1\u7bb1\u683c\u5f0f\u932f\u8aa4\uff01";
        } else if (bundle.getString("STAT").equalsIgnoreCase("EMAIL_R")) {
            int branchMode = ChatData.config.mode;
            this.emailInput.requestFocus();
            this.emailAlert.setVisibility(View.VISIBLE);
            this.emailLine.setBackgroundColor(-60160);
            message = "\u96fb\u5b50\u4fe1\u7bb1\u91cd\u8907\uff01";
        } else if (bundle.getString("STAT").equalsIgnoreCase("NETWORK")) {
            int branchMode = ChatData.config.mode;
            message = "\u7db2\u8def\u72c0\u614b\u7570\u5e38\uff01";
        } else if (bundle.getString("STAT").equalsIgnoreCase("RE")) {
            int branchMode = ChatData.config.mode;
            message = "\u7cfb\u7d71\u5fd9\u788c\u4e2d\uff0c\u8acb\u7a0d\u5019\uff01";
        } else {
            // Any STAT not listed above falls through to one generic message.
            message = "\u7cfb\u7d71\u932f\u8aa4\uff01\u8acb\u7a0d\u5019\u5617\u8a66\uff01";
        }
        this.app.showToast(message, 0);
        String log = "SHOW_ERR:DATA:" + bundle;
    }

    // Recomputes the panel bounds; returns true when any of them changed.
    public boolean SET_XY() {
        // The old bounds are kept so the method can report whether anything changed, which tells
        // layout() and SET_XYWH whether to reapply layout params.
        int oldX = this.viewX;
        int oldY = this.viewY;
        int oldWidth = this.viewWidth;
        int oldHeight = this.viewHeight;
        // At zoom level 2 the screen sides are swapped, so a 1080×1920 screen yields a 1920-wide,
        // 1080-high panel before subtractions.
        this.zoom = this.app.getZoomLevel();
        if (this.zoom == 2) {
            this.viewWidth = this.app.screenHeight;
            this.viewHeight = this.app.screenWidth;
        } else {
            this.viewWidth = this.app.screenWidth;
            this.viewHeight = this.app.screenHeight;
        }
        ChatConfig config = ChatData.config;
        // Width loses config.scrollPos and config.zoomLevel, and height loses config.offsetY and
        // config.offsetX. With 1080×1920, offsetY 600, offsetX 100 and the others 0, the panel is
        // 1080×1220.
        this.viewWidth = this.viewWidth - config.scrollPos - config.zoomLevel;
        this.viewHeight -= config.offsetY;
        this.viewHeight -= config.offsetX;
        this.viewX = 0;
        // viewY goes negative by how far config.bitrate exceeds config.offsetX. For example,
        // bitrate 150 and offsetX 100 give −50; otherwise viewY is 0.
        if (config.bitrate > config.offsetX) {
            this.viewY = -config.bitrate + config.offsetX;
        } else {
            this.viewY = 0;
        }
        Utils.log(":VIEW_STAT:").append(this.viewStat).append(":_APP.W:").append(this.app.screenWidth).append(":_APP.H:")
                .append(this.app.screenHeight).append(":this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:")
                .append(this.viewX).append(":this.Y:").append(this.viewY).append(":S:").append(APP.density).append(":this.ZOON:").append(this.zoom)
                .append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY).append(":Model.APP.PLAY_H_RIGHT:")
                .append(ChatData.config.scrollPos).toString();
        // True when any of x, y, width or height differs from the values saved at entry.
        return oldWidth != this.viewWidth || oldHeight != this.viewHeight || oldX != this.viewX || oldY != this.viewY;
    }

    /**
     * Recomputes the bounds and applies them to the layout params only when they changed, without
     * moving any children; layout() does that part.
     */
    public void SET_XYWH() {
        Utils.log("public void SET_XY() {:A0:this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:")
                .append(this.viewX).append(":this.Y:").append(this.viewY).toString();
        // The same bounds update as the start of layout(), logged before and after.
        if (SET_XY()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams absoluteLayoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
            absoluteLayoutParams.x = this.viewX;
            absoluteLayoutParams.y = this.viewY;
            absoluteLayoutParams.width = this.viewWidth;
            absoluteLayoutParams.height = this.viewHeight;
            setLayoutParams(absoluteLayoutParams);
        }
        Utils.log("public void SET_XY() {:A1:this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:")
                .append(this.viewX).append(":this.Y:").append(this.viewY).toString();
    }

    // Other names callers use for members above: RegisterPanel (registerOkReceiver,
    // registerErrorReceiver, countryCodeReceiver), WebOverlay (pageViews), TermsSpan2 /
    // PrivacySpan2 (openPage), LOADING (pages, updateLayout, suspend, close), LoadingReceivers
    // (adjustLayout).
    public BroadcastReceiver registerOkReceiver = regOkReceiver;
    /**
     * These aliases copy references when the field is initialized, after the originals exist.
     * Assigning a new object to an original field later would not update its alias.
     */
    public BroadcastReceiver registerErrorReceiver = regErrReceiver;
    public BroadcastReceiver countryCodeReceiver = telCodeReceiver;
    public ArrayList<WebOverlay> pageViews = webOverlays;
    public ArrayList<WebOverlay> pages = webOverlays;

    /**
     * Alias for JS_LINK_ACTION2, with the same null check and one-second throttle.
     */
    public final void openPage(Bundle bundle) {
        JS_LINK_ACTION2(bundle);
    }

    /**
     * Alias for layout().
     */
    public void updateLayout() {
        layout();
    }

    /**
     * Alias for SET_XYWH(): it updates the panel bounds only, without relaying out children.
     */
    public void suspend() {
        SET_XYWH();
    }

    /**
     * Alias for OFF().
     */
    public void close() {
        OFF();
    }

    /**
     * Another alias for layout().
     */
    public void adjustLayout() {
        layout();
    }
}
