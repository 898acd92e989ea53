/*
 * A login form view that inflates its layout, styles the account and password fields, buttons and
 * error labels, and reacts to logon results delivered through two local broadcast receivers. A
 * success broadcast dismisses the progress dialog and slides the form out; if pendingAction is
 * "U_PUBLISH_FORM", it then raises the update form and hands it actionData. An error broadcast
 * goes to showError, which picks a message from the bundle's STAT value, marks the offending field
 * and passes the text and level to the alert. slideOut animates the form sideways by slideOffset,
 * then moves it there, hides it and calls reset. reset unregisters both receivers, removes
 * listeners and restores every field and error indicator to its empty state.
 */
package tv.solvolor.J1._VIEW;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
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

import app.util.DebugLog;

import app.account.LogonHandler;

import com.live.momo520.R;

import java.util.HashMap;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.ALERT_1;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class UID_LOGON_FORM extends AbsoluteLayout_V1 {
    public APP app= null;
    /**
     * Horizontal distance in pixels used both as the slide-out animation's end delta and as the
     * layout x written afterwards; with the default 0 the form does not move and simply turns
     * invisible at x 0.
     */
    public int slideOffset= 0;
    /**
     * Compared case-insensitively with "U_PUBLISH_FORM" when logon succeeds; reset sets it back to
     * "", so the next success takes the plain branch unless it is set again.
     */
    public String pendingAction= "";
    /**
     * Handed to the update form by reference on a publish success; reset later nulls only this
     * field, not the update form's copy of the reference.
     */
    public HashMap<String, String> actionData= null;
    public boolean initialized;

    public Button backButton= null;
    public Button logonButton= null;
    public ALERT_1 alert= null;
    public ScrollView mainScroll= null;
    public TextView nicknameTitle= null;
    public EditText nicknameInput= null;
    public ImageView nicknameAlert= null;
    public View nicknameBorder= null;
    public TextView nicknameError= null;
    public TextView passwordTitle= null;
    public Button forgotPasswordButton= null;
    public EditText passwordInput= null;
    public ImageView passwordAlert= null;
    public View passwordBorder= null;
    public TextView passwordError= null;
    public TextView systemError= null;
    public AbsoluteLayout_V1 lastLayout= null;
    public TextView lastMessageTitle= null;
    public Button registerButton= null;
    /**
     * Built in initViews; both receivers call dismiss on it, so initViews must have run before any
     * broadcast arrives, which each constructor guarantees.
     */
    public ProgressDialog progressDialog= null;

    /**
     * Each constructor sets app from APP.instance before initViews, because the handlers and
     * slideOut reach app.activity through this field.
     */
    public UID_LOGON_FORM(final Context context) {
        super(context);

        initialized= true;
        app= (APP)APP.instance;

        initViews();
    }

    public UID_LOGON_FORM(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initialized= true;
        app= (APP)APP.instance;

        initViews();
    }

    public UID_LOGON_FORM(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initialized= true;
        app= (APP)APP.instance;

        initViews();
    }

    // Created but never attached to a view.
    {
        new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
            @Override public void onLongPress(MotionEvent motionEvent) {

            }
            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }
            @Override public boolean onSingleTapUp(MotionEvent motionEvent) {
                View view= app.activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return false;
            }
            @Override public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                return false;
            }
        });
    }

    // Created but never attached to a view.
    {
        new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                View view= app.activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        };
    }

    /**
     * Handles a successful logon; the order matters because slideOut only starts a 300 ms
     * animation, and reset, which clears pendingAction and actionData, runs at its end.
     */
    public BroadcastReceiver logonOkReceiver= new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            Bundle bundle= intent.getExtras();
            String logStr= "private BroadcastReceiver UID_LOGON_OK = new BroadcastReceiver() {:DATA:"+bundle;

            logStr= "ACTION:"+pendingAction+", ACTION_DATA:"+actionData;

            progressDialog.dismiss();
            // Since reset is deferred to the animation's end, the pendingAction check below still
            // sees the values set before the logon.
            slideOut();

            if (pendingAction.equalsIgnoreCase("U_PUBLISH_FORM")) {
                app.activity.rootLayout.bringChildToFront(app.updateForm);

                // The form is shown first and its action and actionData are assigned afterwards,
                // so showForm itself runs before these two fields change.
                app.updateForm.showForm();
                app.updateForm.action= "U_PUBLISH_FORM";
                app.updateForm.actionData= actionData;
                logStr= ": _APP._A_UPDATE_FORM.ACTION_DATA:"+ app.updateForm.actionData;
            } else {
                logStr= "private BroadcastReceiver UID_LOGON_OK = new BroadcastReceiver() {:A0:DATA:"+bundle;
            }
        }
    };
    /**
     * On failure the dialog is dismissed but the form stays in place, keeping the typed values so
     * the user can correct them.
     */
    public BroadcastReceiver logonErrReceiver= new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            progressDialog.dismiss();
            Bundle bundle= intent.getExtras();
            String logStr= "private BroadcastReceiver UID_LOGON_ERR = new BroadcastReceiver() {:DATA:"+bundle;
            showError(bundle);
        }
    };

    /**
     * Inflates the layout into this view and starts it invisible on white. One translucent grey
     * highlight and one transparent GradientDrawable are shared by four StateListDrawables; each
     * adds the pressed state before the empty state array, because a StateListDrawable uses the
     * first matching entry, so the empty set must come last as the fallback.
     */
    public void initViews() {
        inflate(getContext(), R.layout.uid_logon_form, this);
        setVisibility(INVISIBLE);
        setBackgroundColor(0xFFFFFFFF);

        GradientDrawable normal= new GradientDrawable();
        normal.setColor(0x00000000);
        android.graphics.drawable.Drawable highlight= DebugLog.colorDrawable(0x66888888);

        StateListDrawable backButtonBackgroundBackground= new StateListDrawable();
        backButtonBackgroundBackground.addState(new int[]{ android.R.attr.state_pressed}, highlight);
        backButtonBackgroundBackground.addState(new int[]{}, normal);

        Drawable backButtonImage_1= ContextCompat.getDrawable(getContext(), R.drawable.top_back);
        // setCompoundDrawables draws nothing unless bounds are set; 24 dp scaled by density, e.g.
        // 2.0 gives a 48 by 48 px icon.
        backButtonImage_1.setBounds(0, 0, (int)(24*APP.density), (int)(24*APP.density));
        backButton= (Button)findViewById(R.id.BACK_BTN);
        backButton.setBackgroundDrawable(backButtonBackgroundBackground);
        backButton.setCompoundDrawables(backButtonImage_1, null, null, null);
        // Left padding of 31/2 dp; at density 3 this is 46.5, truncated to 46 px by the int cast.
        backButton.setPadding((int)(31*APP.density/2), 0, (int)0, 0);

        StateListDrawable logonButtonBackground= new StateListDrawable();
        logonButtonBackground.addState(new int[]{ android.R.attr.state_pressed}, highlight);
        logonButtonBackground.addState(new int[]{}, normal);
        logonButton= (Button)findViewById(R.id.UID_LOGON_BTN);
        logonButton.setBackgroundDrawable(logonButtonBackground);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so here and in the other setTextSize calls the
        // size is in dp rather than sp and ignores the user's font scale.
        logonButton.setTextSize(1, 14);
        logonButton.setTextColor(0xFFffffff);
        logonButton.setText("送出");
        logonButton.setPadding((int)0, 0, 0, 0);

        alert= (ALERT_1)findViewById(R.id.ALERT);
        mainScroll= (ScrollView)findViewById(R.id.MAIN);

        nicknameTitle= (TextView) findViewById(R.id.U_NICKNAME_TITLE);
        nicknameTitle.setTextSize(1, 14);
        nicknameTitle.setTextColor(0xFF666666);
        nicknameTitle.setText("帳號");

        nicknameInput= (EditText) findViewById(R.id.U_NICKNAME_OBJ);
        DebugLog.styleInput(0, nicknameInput);
        nicknameInput.setPadding((int)0, (int)(5*APP.density), (int)0, (int)(5*APP.density));
        // The visible-password variation keeps the text readable while keyboards generally turn
        // off suggestions and autocorrect for it.
        nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // Adding works like a bitwise OR here because the action value sits in the IME action mask
        // bits and the no-extract flag is a separate high bit.
        nicknameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT+EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        InputFilter[] fArray= new InputFilter[1];
        // Caps input at 20 characters; longer typed or pasted text is truncated by the filter.
        fArray[0]= new InputFilter.LengthFilter(20);
        nicknameInput.setFilters(fArray);
        nicknameInput.setTextSize(1, 14);
        nicknameInput.setTextColor(0xFF333333);
        nicknameInput.setHint("請輸入會員帳號");
        nicknameInput.setHintTextColor(0xFFCDCDCD);
        // The Next key moves focus to the password field and consumes the event by returning true;
        // any other action returns false so the default handling applies.
        nicknameInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                String str= "public boolean onEditorAction(TextView view, int actionId:"+actionId+", android.view.KeyEvent event:"+keyEvent+") {";
                boolean rc= false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    passwordInput.requestFocus();
                    rc= true;
                }
                return rc;
            }
        });

        nicknameAlert= (ImageView) findViewById(R.id.U_NICKNAME_ALERT);
        nicknameAlert.setImageResource(R.drawable.alert);
        // Both field alert icons start hidden and are shown only by showError; reset hides them
        // again.
        nicknameAlert.setVisibility(INVISIBLE);

        nicknameBorder= findViewById(R.id.U_NICKNAME_BR);
        // Grey underline for the normal state; showError turns it red and reset restores this same
        // colour.
        nicknameBorder.setBackgroundColor(0xFFCCCCCC);

        nicknameError= (TextView) findViewById(R.id.U_NICKNAME_ERR_MSG);
        nicknameError.setTextSize(1, 10);
        nicknameError.setTextColor(0xFFFF0000);
        nicknameError.setGravity(Gravity.CENTER);

        passwordTitle= (TextView) findViewById(R.id.U_PASSWORD_TITLE);
        passwordTitle.setTextSize(1, 14);
        passwordTitle.setTextColor(0xFF666666);
        passwordTitle.setText("密碼");

        StateListDrawable forgotPasswordButtonBackground= new StateListDrawable();
        forgotPasswordButtonBackground.addState(new int[]{ android.R.attr.state_pressed}, highlight);
        forgotPasswordButtonBackground.addState(new int[]{}, normal);
        forgotPasswordButton= (Button)findViewById(R.id.GO_UID_PASSWORD_BTN);
        forgotPasswordButton.setPadding((int)(10*APP.density), 0, 0, 0);
        forgotPasswordButton.setBackgroundDrawable(forgotPasswordButtonBackground);
        forgotPasswordButton.setTextSize(1, 12);
        forgotPasswordButton.setTextColor(0xFF0088CC);
        forgotPasswordButton.setText("忘記密碼？");

        passwordInput= (EditText) findViewById(R.id.U_PASSWORD_OBJ);
        DebugLog.styleInput(0, passwordInput);
        passwordInput.setPadding((int)0, (int)(5*APP.density), (int)0, (int)(5*APP.density));
        // Masked text; its Done action has no listener, so the keyboard's default Done handling
        // applies.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE+EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        InputFilter[] fArray_2= new InputFilter[1];
        fArray_2[0]= new InputFilter.LengthFilter(20);
        passwordInput.setFilters(fArray_2);
        passwordInput.setTextSize(1, 14);
        passwordInput.setTextColor(0xFF333333);
        passwordInput.setHint("請輸入會員密碼");
        passwordInput.setHintTextColor(0xFFCDCDCD);

        passwordAlert= (ImageView) findViewById(R.id.U_PASSWORD_ALERT);
        passwordAlert.setImageResource(R.drawable.alert);
        passwordAlert.setVisibility(INVISIBLE);

        passwordBorder= findViewById(R.id.U_PASSWORD_BR);
        passwordBorder.setBackgroundColor(0xFFCCCCCC);

        passwordError= (TextView) findViewById(R.id.U_PASSWORD_ERR_MSG);
        passwordError.setTextSize(1, 10);
        passwordError.setTextColor(0xFFFF0000);
        passwordError.setGravity(Gravity.CENTER);

        systemError= (TextView) findViewById(R.id.SYS_ERR_MSG);
        systemError.setTextSize(1, 12);
        systemError.setTextColor(0xFFFF0000);
        systemError.setGravity(Gravity.CENTER);

        lastLayout= (AbsoluteLayout_V1)findViewById(R.id.LAST);
        lastLayout.setBackgroundColor(0xFFDADCE6);

        AbsoluteLayout_V1 lastLayout_2= (AbsoluteLayout_V1)findViewById(R.id.LAST_MSG_VIEW);

        lastMessageTitle= (TextView) findViewById(R.id.LAST_MSG_TITLE);
        lastMessageTitle.setTextSize(1, 14);
        lastMessageTitle.setTextColor(0xFF4D4D4D);
        lastMessageTitle.setText("還沒有帳號？");
        lastMessageTitle.setGravity(Gravity.CENTER);

        StateListDrawable registerButtonBackground= new StateListDrawable();
        registerButtonBackground.addState(new int[]{ android.R.attr.state_pressed}, highlight);
        registerButtonBackground.addState(new int[]{}, normal);
        registerButton= (Button)findViewById(R.id.GO_UID_REG_BTN);
        registerButton.setPadding((int)(0), 0, 0, 0);
        registerButton.setBackgroundDrawable(registerButtonBackground);
        registerButton.setTextSize(1, 14);
        registerButton.setTextColor(0xFF1B34B3);
        registerButton.setText("立即註冊");

        progressDialog= new ProgressDialog(getContext());
        progressDialog.setMessage("處理中");
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Hides the soft keyboard first, then plays a TranslateAnimation from 0 to slideOffset on x.
     * The animation moves only the drawn image, so the end listener writes the real position into
     * the layout params.
     */
    public void slideOut() {
        View view= app.activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        Animation myAnimation = new TranslateAnimation(0, slideOffset, 0, 0);
        myAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                clearAnimation();
                //Update offset:
                LayoutParams lp= (LayoutParams) getLayoutParams();
                lp.x= slideOffset;
                UID_LOGON_FORM.this.setLayoutParams(lp);
                UID_LOGON_FORM.this.setVisibility(INVISIBLE);
                // reset runs only after the view is invisible, so the user never sees the fields
                // being cleared.
                reset();  }
            @Override public void onAnimationRepeat(Animation arg0) {
            }
            @Override public void onAnimationStart(Animation arg0) {
            }
        });
        myAnimation.setDuration(300);

        startAnimation(myAnimation);
    }

    /**
     * The bundle must carry a STAT string, matched case-insensitively; a missing value would make
     * equalsIgnoreCase throw. The first branch sets either the account error or a default system
     * message at INFO level, and later matches overwrite em and level. For example, "password"
     * first gets the default INFO text, then the PASSWORD branch replaces it with the password
     * error at ERROR level. An unknown STAT keeps the INFO default, marks no field and leaves
     * systemError unchanged.
     */
    public void showError(Bundle bundle) {
        String min= "INFO";
        String err= "ERROR";
        String em;
        String level;
        if (bundle.getString("STAT").equalsIgnoreCase("NICKNAME")) {
            em= "會員帳號格式錯誤！";
            level= err;
            nicknameInput.requestFocus();
            nicknameAlert.setVisibility(VISIBLE);
            nicknameBorder.setBackgroundColor(0xFFFF0000);
            nicknameError.setText("會員帳號格式錯誤！");
        } else {
            em= "系統錯誤！請稍候嘗試！";
            level= min;
        }
        if (bundle.getString("STAT").equalsIgnoreCase("PASSWORD")) {
            em= "會員密碼格式錯誤！";
            level= err;
            passwordInput.requestFocus();
            passwordAlert.setVisibility(VISIBLE);
            passwordBorder.setBackgroundColor(0xFFFF0000);
            passwordError.setText("會員密碼格式錯誤！");
        }
        if (bundle.getString("STAT").equalsIgnoreCase("NETWORK")) {
            em= "網路狀態異常！";
            systemError.setText("網路狀態異常！");
            level= err;
        }
        if (bundle.getString("STAT").equalsIgnoreCase("UID_LOGON_ERR")) {
            em= "登入失敗！帳號或密碼有錯！";
            systemError.setText("登入失敗！帳號或密碼有錯！");
            level= err;
        }
        if (bundle.getString("STAT").equalsIgnoreCase("RE")) {
            em= "系統忙碌中，請稍候！";
            systemError.setText("系統忙碌中，請稍候！");
            level= min;
        }

        // Exactly one message reaches the alert, with level "INFO" or "ERROR" according to the
        // last branch that matched.
        alert.setMessage(em, level);

        String str= "SHOW_ERR:DATA:"+bundle;
    }

    /**
     * Puts the form back to its initial state after it slides out. Both receivers are unregistered
     * from the same LocalBroadcastManager by instance, and every click and touch listener is
     * removed, so nothing fires while the form is hidden.
     */
    public void reset() {
        //Remove receivers:
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(logonOkReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(logonErrReceiver);
        //Remove listeners:
        UID_LOGON_FORM.this.setOnClickListener(null);
        backButton.setOnClickListener(null);
        logonButton.setOnClickListener(null);
        mainScroll.setOnTouchListener(null);
        forgotPasswordButton.setOnClickListener(null);
        registerButton.setOnClickListener(null);
        //Reset
        pendingAction= "";
        actionData = null;
        nicknameInput.setText("");
        passwordInput.setText("");
        // Scrolls back to the top so the next showing starts at the first field.
        mainScroll.scrollTo(0, 0);
        if (alert.getVisibility() == VISIBLE) alert.setVisibility(INVISIBLE);
        nicknameAlert.setVisibility(INVISIBLE);
        // Restores the same grey underline, hidden icons and empty error texts that initViews set
        // up, undoing anything showError marked.
        nicknameBorder.setBackgroundColor(0xFFCCCCCC);
        nicknameError.setText("");

        passwordAlert.setVisibility(INVISIBLE);
        passwordBorder.setBackgroundColor(0xFFCCCCCC);
        passwordError.setText("");
        systemError.setText("");
    }

    // Created but never attached to a view.
    {
        new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                String str= ":NICKNAME:"+nicknameInput.getText().toString()+":PASSWORD:"+passwordInput.getText().toString();

                // Showing a dialog on a finishing activity can throw, so the dialog is skipped in
                // that case.
                if (! app.activity.isFinishing()) progressDialog.show();

                View view= app.activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // Clears earlier error marks before the new attempt, matching the clearing done in
                // reset.
                if (alert.getVisibility() == VISIBLE) alert.setVisibility(INVISIBLE);
                nicknameAlert.setVisibility(INVISIBLE);
                nicknameBorder.setBackgroundColor(0xFFCCCCCC);
                nicknameError.setText("");

                passwordAlert.setVisibility(INVISIBLE);
                passwordBorder.setBackgroundColor(0xFFCCCCCC);
                passwordError.setText("");
                systemError.setText("");

                // A non-null Bundle means the attempt failed immediately and is shown right away
                // with the dialog dismissed; null leaves the dialog up until a result broadcast
                // arrives for the receivers.
                Bundle results= app.logonHandler.logon(-1, nicknameInput.getText().toString(), passwordInput.getText().toString(), "", "", "", "", "", "", "", "");
                if (results != null) {
                    showError(results);
                    progressDialog.dismiss();
                }
            }
        };
    }

    // Created but never attached to a view.
    {
        new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                View view= app.activity.getCurrentFocus();
                if (view != null) {
                    DebugLog.hideSoftKeyboard(view, (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE), 0);
                }

                // The register form is raised within the root layout before show is called, so it
                // appears above this form.
                app.activity.rootLayout.bringChildToFront(app.registerForm);

                app.registerForm.show();
            }
        };
    }

    // Created but never attached to a view.
    {
        new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                View view= app.activity.getCurrentFocus();
                if (view != null) {
                    DebugLog.hideSoftKeyboard(view, (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE), 0);
                }
            }
        };
    }

    // Created but never attached to a view.
    {
        new OnClickListener() {
            @Override public void onClick(View v) {
                slideOut();
            }
        };
    }
}
