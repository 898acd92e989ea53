/*
 * Implements a full-height password change screen with fields for the old password, the new
 * password and its confirmation, plus back and submit buttons, built from an inflated layout and
 * placed with absolute layout params. init styles the children once; show binds listeners and
 * receivers and slides the view in from the right, and hide slides it back out and calls unbind
 * when the animation ends, which clears the fields and unregisters the receivers. Submitting
 * passes the user id and the three texts to app.passwordUpdater. A non-null Bundle is shown at
 * once as an error; otherwise the progress dialog stays up until okReceiver or errorReceiver
 * handles the outcome. computeBounds derives size and position from screen size, zoom and chatData
 * config, and updateLayout, applyBounds and layoutViews write the result into layout params.
 */
package tv.solvolor.J1._VIEW;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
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
import android.os.Bundle;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.StateSet;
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
import android.widget.ScrollView;
import android.widget.TextView;

import app.model.ChatData;

import app.util.DebugLog;

import com.live.momo520.R;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.ALERT_1;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Size and position live in the width, height, left and top fields. The geometry methods keep them
 * and mode in step, and the layout params are derived from them.
 */
public class UID_MPASSWORD_FORM extends AbsoluteLayout_V1 {
    /**
     * Read once when the view is constructed; every listener below reaches the activity and shared
     * config through it.
     */
    public   APP    app                 = (APP)APP.instance;

    /**
     * Filled by computeBounds from app.getZoom(). A value of 2 means the screen dimensions are
     * read swapped.
     */
    public   int    zoom                = 0;
    public   int    width               = 0;
    public   int    height              = 0;
    public   int    left                = 0;
    public   int    top                 = 0;

    /**
     * "1" while shown and "0" after hide. computeBounds uses it to choose left: 0 when shown,
     * width when parked off-screen to the right.
     */
    public   String mode               = "0";

    /**
     * Kept as a field because showError swaps it onto whichever field failed. Its red stroke
     * replaces the focus-driven background until the next submit or unbind restores it.
     */
    public   GradientDrawable errorBackground      = null;

    /**
     * Each field's state-list background is kept so submit and unbind can put it back after
     * showError has replaced it with errorBackground.
     */
    public   StateListDrawable oldPasswordBackground  = null;
    public   StateListDrawable newPasswordBackground  = null;
    public   StateListDrawable confirmBackground      = null;

    public   Button              backButton    = null;
    public   Button              submitButton  = null;

    public   ALERT_1             alert         = null;

    public   ScrollView   mainScroll      = null;

    public   TextView     oldPasswordTitle  = null;
    public   EditText     oldPasswordField  = null;

    public   TextView     newPasswordTitle  = null;
    public   EditText     newPasswordField  = null;

    public   TextView     confirmTitle      = null;
    public   EditText     confirmField      = null;

    public   TextView     errorMessage      = null;

    public   ProgressDialog progressDialog  = null;

    /**
     * Set on the form itself in bind, so a tap on its background outside any child hides the soft
     * keyboard of the focused view.
     */
    public View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View v1 = app.activity.getCurrentFocus();
            if (v1 != null)
                ((InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v1.getWindowToken(), 0);
        }
    };

    /**
     * Attached to mainScroll in bind. It feeds each touch to gestureDetector but returns false, so
     * the ScrollView still receives the event and keeps scrolling normally.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent m) {
            final int action = m.getAction();
            gestureDetector.onTouchEvent(m);
            return false;
        }
    }

    /**
     * Only a single tap does anything here: it hides the keyboard. The other callbacks return
     * false so they never claim the gesture.
     */
    public final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent m) {
            View v = app.activity.getCurrentFocus();
            if (v != null)
                ((InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            return false;
        }

        @Override
        public boolean onScroll
                (MotionEvent m1, MotionEvent m2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onFling
                (MotionEvent m1, MotionEvent m2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent m) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent m) {
        }
    });

    /**
     * The back button closes the form through hide, without submitting anything.
     */
    public View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };

    public View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the dialog only while the activity is alive, since showing a dialog on a
            // finishing activity can fail. Dismiss is still called later either way.
            if (!app.activity.isFinishing())
                progressDialog.show();

            View v1 = app.activity.getCurrentFocus();
            if (v1 != null)
                DebugLog.hideKeyboard(v1, (InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE), 0);

            // Clears any earlier error state before the new attempt, so a fresh failure marks only
            // the field it concerns.
            if (alert.getVisibility() == View.VISIBLE)
                alert.setVisibility(View.INVISIBLE);

            oldPasswordField.setBackgroundDrawable(oldPasswordBackground);
            newPasswordField.setBackgroundDrawable(newPasswordBackground);
            confirmField.setBackgroundDrawable(confirmBackground);
            errorMessage.setText("");

            // Reads the texts at click time and sends them together with ChatData.userInfo.uid. A
            // non-null result is a synchronous rejection that carries a STAT value in the same
            // form as the error broadcast.
            final Bundle b = app.passwordUpdater.updatePassword(ChatData.userInfo.uid, oldPasswordField.getText().toString(), newPasswordField.getText().toString(), confirmField.getText().toString());
            // With a null result the dialog stays open on purpose; only okReceiver or
            // errorReceiver dismisses it afterwards.
            if (b != null) {
                showError(b);
                progressDialog.dismiss();
            }
        }
    };

    public DialogInterface.OnClickListener dialogOkListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            hide();
        }
    };

    /**
     * Handles the UID_MPASSWORD_OK action registered in bind. The extras are only logged.
     */
    public BroadcastReceiver okReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            final Bundle e = i.getExtras();
            DebugLog.log("private BroadcastReceiver UID_MPASSWORD_OK = new BroadcastReceiver() {:DATA:", e);

            // Blanks the stored user fields through app.putString and sets the level to -1, so
            // nothing from the old credentials stays cached after the change.
            app.putString("Model.USER.NICKNAME", "");
            app.putString("Model.USER.PASSWORD", "");
            app.putString("Model.USER.NAME", "");
            app.putString("Model.USER.SEX", "");
            app.putString("Model.USER.PHOTO", "");
            app.putInt("Model.USER.LEVEL", -1);

            // The dialog is built on app.activity, not on this view's context. Its confirm button
            // runs dialogOkListener, which dismisses it and slides the form out.
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(app.activity);
            dialogBuilder.setTitle("密碼修改完成");
            dialogBuilder.setMessage("下次登入請使用新密碼!");
            dialogBuilder.setPositiveButton("確認", dialogOkListener);
            dialogBuilder.show();

            progressDialog.dismiss();
        }
    };

    /**
     * Handles UID_MPASSWORD_ERR. The extras must include the STAT string that showError switches
     * on.
     */
    public BroadcastReceiver errorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            final Bundle e = i.getExtras();
            DebugLog.log("private BroadcastReceiver UID_MPASSWORD_ERR = new BroadcastReceiver() {:DATA:", e);

            showError(e);

            progressDialog.dismiss();
        }
    };

    /**
     * All three standard View constructors funnel into init, so the form is fully built whether it
     * is inflated from XML or created in code.
     */
    public UID_MPASSWORD_FORM(Context c, AttributeSet a, int i) {
        super(c, a, i);
        init();
    }

    public UID_MPASSWORD_FORM(Context context, AttributeSet a) {
        super(context, a);
        init();
    }

    public UID_MPASSWORD_FORM(Context context) {
        super(context);
        init();
    }

    /**
     * Runs before any layout pass. It only builds views and styling, and leaves positions to
     * layoutViews and updateLayout.
     */
    public final void init() {
        // Inflates the child views into this layout; every findViewById below depends on the ids
        // in uid_mpassword_form.
        inflate(getContext(), R.layout.uid_mpassword_form, this);

        // Starts hidden and transparent, and becomes visible only in show's onAnimationStart.
        setVisibility(View.INVISIBLE);
        setBackgroundColor(0x00000000);

        final GradientDrawable backButtonEmpty = new GradientDrawable();
        backButtonEmpty.setColor(0x00000000);

        final GradientDrawable backButtonBackground = DebugLog.roundedBackground(0x66888888);

        // A StateListDrawable picks the first state set that matches, so the pressed entry must be
        // added before the WILD_CARD entry, or the button would never change when pressed.
        final StateListDrawable backButtonState = new StateListDrawable();
        backButtonState.addState(new int[] {android.R.attr.state_pressed}, backButtonBackground);
        backButtonState.addState(StateSet.WILD_CARD,           backButtonEmpty);

        final Drawable d1 = ContextCompat.getDrawable(getContext(), R.drawable.top_back);
        // The icon is 24dp square; with density 2 that is 48 by 48 pixels. Explicit bounds are
        // needed because setCompoundDrawables, unlike the intrinsic-size variant, draws nothing
        // without them.
        d1.setBounds(0, 0, (int)(24 * APP.density), (int)(24 * APP.density));

        backButton = (Button)findViewById(R.id.BACK_BTN);
        backButton.setBackgroundDrawable(backButtonState);
        backButton.setCompoundDrawables(d1, null, null, null);
        // Left padding is 15.5dp; with density 2 the cast gives 31 pixels.
        backButton.setPadding((int)(31 * APP.density / 2), 0, 0, 0);

        // Reuses the back button's pressed and empty drawables, so both header buttons have the
        // same press highlight.
        final StateListDrawable submitButtonState = new StateListDrawable();
        submitButtonState.addState(new int[] {android.R.attr.state_pressed}, backButtonBackground);
        submitButtonState.addState(StateSet.WILD_CARD,           backButtonEmpty);

        submitButton = (Button)findViewById(R.id.UID_MPASSWORD_BTN);
        submitButton.setBackgroundDrawable(submitButtonState);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        submitButton.setTextColor(0xffffffff);
        submitButton.setText("送出");
        submitButton.setPadding(0, 0, 0, 0);

        alert = (ALERT_1)findViewById(R.id.ALERT);

        // The normal and focused backgrounds differ only in stroke colour, grey against blue, with
        // the same 5dp corners and one-density stroke width.
        final GradientDrawable normalBackground = DebugLog.roundedBackground(0);
        normalBackground.setCornerRadius(5 * APP.density);
        normalBackground.setStroke((int)(APP.density), 0xffe6e6e6);

        final GradientDrawable focusedBackground = new GradientDrawable();
        focusedBackground.setColor(0x00000000);
        focusedBackground.setCornerRadius(5 * APP.density);
        focusedBackground.setStroke((int)(APP.density), 0xff1b34b3);

        errorBackground = new GradientDrawable();
        errorBackground.setColor(0x00000000);
        errorBackground.setCornerRadius(5 * APP.density);
        errorBackground.setStroke((int)(APP.density), 0xffff0000);

        mainScroll = (ScrollView)findViewById(R.id.MAIN);
        mainScroll.setBackgroundColor(0xffeeeeee);

        oldPasswordTitle = (TextView)findViewById(R.id.U_PASSWORD_TITLE);
        oldPasswordTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        oldPasswordTitle.setTextColor(0xff1a1a1a);
        oldPasswordTitle.setText("舊密碼");
        oldPasswordTitle.setGravity(Gravity.CENTER);

        // Focused must be added before WILD_CARD, for the same first-match reason as the buttons.
        // The same pair is built for all three fields.
        oldPasswordBackground = new StateListDrawable();
        oldPasswordBackground.addState(new int[] {android.R.attr.state_focused}, focusedBackground);
        oldPasswordBackground.addState(StateSet.WILD_CARD, normalBackground);

        oldPasswordField = (EditText)findViewById(R.id.U_PASSWORD_OBJ);
        oldPasswordField.setBackgroundDrawable(oldPasswordBackground);
        oldPasswordField.setPadding((int)(10 * APP.density), (int)(4 * APP.density), (int)(10 * APP.density), (int)(4 * APP.density));
        // Caps each field at 20 characters, and typing past that is dropped by the filter.
        oldPasswordField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        // Stops the IME from taking over the screen with its full-screen extract editor, so the
        // form stays visible while the user types.
        oldPasswordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        oldPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        oldPasswordField.setTextColor(0xff333333);
        oldPasswordField.setHint("請輸入舊密碼");
        oldPasswordField.setHintTextColor(0xffcdcdcd);

        newPasswordTitle = (TextView)findViewById(R.id.U_PASSWORD_TITLE1);
        newPasswordTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        newPasswordTitle.setTextColor(0xff1a1a1a);
        newPasswordTitle.setText("新密碼");
        newPasswordTitle.setGravity(Gravity.CENTER);

        newPasswordBackground = new StateListDrawable();
        newPasswordBackground.addState(new int[] {android.R.attr.state_focused}, focusedBackground);
        newPasswordBackground.addState(StateSet.WILD_CARD, normalBackground);

        newPasswordField = (EditText)findViewById(R.id.U_PASSWORD_OBJ1);
        newPasswordField.setBackgroundDrawable(newPasswordBackground);
        newPasswordField.setPadding((int)(10 * APP.density), (int)(4 * APP.density), (int)(10 * APP.density), (int)(4 * APP.density));
        newPasswordField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        newPasswordField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        newPasswordField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        newPasswordField.setTextColor(0xff333333);
        newPasswordField.setHint("請輸入新密碼");
        newPasswordField.setHintTextColor(0xffcdcdcd);

        confirmTitle = (TextView)findViewById(R.id.U_PASSWORD_TITLE2);
        confirmTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        confirmTitle.setTextColor(0xff1a1a1a);
        confirmTitle.setText("密碼確認");
        confirmTitle.setGravity(Gravity.CENTER);

        confirmBackground = new StateListDrawable();
        confirmBackground.addState(new int[] {android.R.attr.state_focused}, focusedBackground);
        confirmBackground.addState(StateSet.WILD_CARD, normalBackground);

        confirmField = (EditText)findViewById(R.id.U_PASSWORD_OBJ2);
        confirmField.setBackgroundDrawable(confirmBackground);
        confirmField.setPadding((int)(10 * APP.density), (int)(4 * APP.density), (int)(10 * APP.density), (int)(4 * APP.density));
        confirmField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        confirmField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        confirmField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        confirmField.setTextColor(0xff333333);
        confirmField.setHint("請再次輸入新密碼");
        confirmField.setHintTextColor(0xffcdcdcd);

        errorMessage = (TextView)findViewById(R.id.SYS_ERR_MSG);
        errorMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        errorMessage.setTextColor(0xffff0000);
        errorMessage.setGravity(Gravity.CENTER);

        // A single dialog instance shared by submit and both receivers; it is created against
        // getContext().
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("處理中");
    }

    /**
     * Undoes bind and resets the visible state: listeners off, both receivers unregistered, fields
     * emptied, scroll at the top, alert hidden, backgrounds restored and error text cleared. It is
     * called when hide's animation ends.
     */
    public void unbind() {
        setOnClickListener(null);

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(okReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(errorReceiver);

        backButton.setOnClickListener(null);
        submitButton.setOnClickListener(null);

        mainScroll.setOnTouchListener(null);

        oldPasswordField.setText("");
        newPasswordField.setText("");
        confirmField.setText("");

        mainScroll.scrollTo(0, 0);

        if (alert.getVisibility() == View.VISIBLE)
            alert.setVisibility(View.INVISIBLE);

        oldPasswordField.setBackgroundDrawable(oldPasswordBackground);
        newPasswordField.setBackgroundDrawable(newPasswordBackground);
        confirmField.setBackgroundDrawable(confirmBackground);
        errorMessage.setText("");
    }

    /**
     * Sets mode first, so a computeBounds call during the slide already places the form
     * off-screen.
     */
    public void hide() {
        mode = "0";

        View currentFocus = app.activity.getCurrentFocus();
        if (currentFocus != null)
            DebugLog.hideKeyboard(currentFocus, (InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE), 0);

        // Moves the view by its own width to the right over 300 ms. With width 1080 it ends 1080
        // pixels right of its resting place.
        final Animation a = new TranslateAnimation(0 ,width, 0, 0);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation a) {
                clearAnimation();

                // Once the animation is cleared the view would jump back, so x is set to width to
                // keep it off-screen, and the view is then hidden.
                AbsoluteLayoutParams p = (AbsoluteLayoutParams)getLayoutParams();
                p.x = width;

                setLayoutParams(p);

                setVisibility(View.INVISIBLE);

                unbind();
            }

            @Override
            public void onAnimationRepeat(Animation a) {

            }

            @Override
            public void onAnimationStart(Animation a) {

            }
        });
        a.setDuration(300);
        startAnimation(a);
    }

    /**
     * Maps STAT case-insensitively to a message. Every branch reads STAT, so the bundle must carry
     * it. PASSWORD, PASSWORD1 and PASSWORD2 also focus the failing field, give it the red
     * background and fill errorMessage.
     */
    public void showError(Bundle e) {
        String m = "系統錯誤！請稍候嘗試！";
        String t = "ERROR";

        if (e.getString("STAT").equalsIgnoreCase("PASSWORD")) {
            m = "舊密碼錯誤！";
            oldPasswordField.requestFocus();
            oldPasswordField.setBackgroundDrawable(errorBackground);
            errorMessage.setText(m);
        }
        else if (e.getString("STAT").equalsIgnoreCase("PASSWORD1")) {
            m = "新密碼格式錯誤！";
            newPasswordField.requestFocus();
            newPasswordField.setBackgroundDrawable(errorBackground);
            errorMessage.setText(m);
        }
        else if (e.getString("STAT").equalsIgnoreCase("PASSWORD2")) {
            m = "新密碼與密碼確認不相同！";
            confirmField.requestFocus();
            confirmField.setBackgroundDrawable(errorBackground);
            errorMessage.setText(m);
        }
        else if (e.getString("STAT").equalsIgnoreCase("PASSWORD_R")) {
            m = "新密碼與舊密碼相同！";
        }
        else if (e.getString("STAT").equalsIgnoreCase("NETWORK")) {
            m = "網路狀態異常！";
        }
        else if (e.getString("STAT").equalsIgnoreCase("RE")) {
            m = "系統忙碌中，請稍候！";
            t = "INFO";
        }

        // Any STAT value not listed falls through to the default message with type ERROR.
        alert.setMessage(m, t);

        String s = "SHOW_ERR:DATA:" + e;
    }

    /**
     * Recomputes width, height, left and top, and returns true if any of the four changed. The
     * callers use this result to skip setting layout params when nothing moved.
     */
    public boolean computeBounds() {
        int x = left;
        int y = top;
        int w = width;
        int h = height;

        zoom = app.getZoom();

        // Zoom mode 2 swaps the screen dimensions
        if (zoom == 2) {
            width = app.screenHeight;
            height = app.screenWidth;
        }
        else {
            width = app.screenWidth;
            height = app.screenHeight;
        }

        // scrollPos is taken off the width and offsetY off the height. With a 1080x1920 screen,
        // zoom 1, scrollPos 0 and offsetY 600, this gives 1080 by 1320.
        width  = width  - app.chatData.config.scrollPos;
        height = height - app.chatData.config.offsetY;

        // The larger of bitrate and retryCount is taken off the height. A non-positive retryCount
        // is skipped. With bitrate 10 and retryCount 50, the height drops by 50, from 1320 to
        // 1270.
        if (app.chatData.config.bitrate >= app.chatData.config.retryCount) {
            height = height - app.chatData.config.bitrate;
        }
        else  {
            if (app.chatData.config.retryCount > 0) {
                height = height - app.chatData.config.retryCount;
            }
        }

        if (mode.equalsIgnoreCase("1"))
            left = 0;
        else
            left = width;

        // When retryCount is larger, the view moves down by the difference. With bitrate 10 and
        // retryCount 50, top becomes -10 + 50 = 40, otherwise top is 0.
        if (app.chatData.config.bitrate < app.chatData.config.retryCount) {
            top = -app.chatData.config.bitrate + app.chatData.config.retryCount;
        }
        else {
            top = 0;
        }

        DebugLog.trace("_APP.W:").append(app.screenWidth).append(":_APP.H:").append(app.screenHeight).append(":this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(left).append(":this.Y:").append(top).append(":S:").append(APP.density).append(":ZOON:").append(zoom).append(":_APP._Model.APP.PLAY_H_LAST:").append(app.chatData.config.offsetY).append(":_APP._Model.APP.PLAY_H_RIGHT:").append(app.chatData.config.scrollPos).toString();

        // Compares against the values captured at entry, so a call with unchanged screen and
        // config returns false.
        return (w != width || h != height ||
                x != left  || y != top);
    }

    /**
     * Binds before the animation starts, so the buttons and receivers are live as soon as the form
     * appears.
     */
    public void show() {
        mode = "1";

        bind();

        // Slides in from width to 0 over 300 ms. It mirrors hide and uses the width from the last
        // computeBounds.
        final Animation a = new TranslateAnimation(width ,0, 0, 0);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation a) {
                clearAnimation();

                AbsoluteLayoutParams p = (AbsoluteLayoutParams)getLayoutParams();
                p.x = 0;

                setLayoutParams(p);
            }

            @Override
            public void onAnimationRepeat(Animation a) {

            }

            @Override
            public void onAnimationStart(Animation a) {
                // Before the first frame the params are set to x 0, y 0 and the current width and
                // height, and the view is made visible, so it animates at its full size.
                AbsoluteLayoutParams p = (AbsoluteLayoutParams)getLayoutParams();
                p.x = 0;
                p.y = 0;
                p.width = width;
                p.height = height;

                setLayoutParams(p);

                setVisibility(View.VISIBLE);
            }
        });
        a.setDuration(300);
        startAnimation(a);
    }

    /**
     * Unlike applyBounds, this also resizes mainScroll when the bounds change, keeping it 45dp
     * below the header and filling the rest of the height.
     */
    public void updateLayout() {
        DebugLog.trace(":A0:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(left).append(":this.Y:").append(top).toString();

        if (computeBounds()) {
            AbsoluteLayoutParams p = (AbsoluteLayoutParams)this.getLayoutParams();
            p.x = left;
            p.y = top;
            p.width = width;
            p.height = height;

            setLayoutParams(p);


            p = (AbsoluteLayoutParams)mainScroll.getLayoutParams();
            p.x = 0;
            p.y = (int)(45 * APP.density);
            p.width = width;
            p.height = height - (int)(45 * APP.density);

            mainScroll.setLayoutParams(p);
        }

        DebugLog.trace(":A1:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(left).append(":this.Y:").append(top).toString();
    }

    /**
     * Moves and resizes only the form itself. layoutViews calls it first so the children are laid
     * out against the fresh width and height.
     */
    public void applyBounds() {
        if (computeBounds()) {
            AbsoluteLayoutParams p = (AbsoluteLayoutParams)this.getLayoutParams();
            p.x = left;
            p.y = top;
            p.width = width;
            p.height = height;

            setLayoutParams(p);
        }
    }

    /**
     * Lays out every child unconditionally, even when the bounds did not change. Each size is in
     * dp, multiplied by density and truncated.
     */
    public void layoutViews() {
        applyBounds();


        AbsoluteLayoutParams p = (AbsoluteLayoutParams)backButton.getLayoutParams();
        p.x = 0;
        p.y = 0;
        p.width = (int)(55 * APP.density);
        p.height = (int)(45 * APP.density);

        backButton.setLayoutParams(p);


        p = (AbsoluteLayoutParams)submitButton.getLayoutParams();
        // Keeps the submit button flush with the right edge. With density 2 and width 1080, x =
        // 1080 - 110 = 970.
        p.x = width - (int)(55 * APP.density);
        p.y = 0;
        p.width = (int)(55 * APP.density);
        p.height = (int)(45 * APP.density);

        submitButton.setLayoutParams(p);


        // The alert band is 30dp tall at 45dp, so it overlays the top of mainScroll, just under
        // the header.
        alert.setLayoutBounds(0, (int)(45 * APP.density), width, (int)(30 * APP.density));


        p = (AbsoluteLayoutParams)mainScroll.getLayoutParams();
        p.x = 0;
        p.y = (int)(45 * APP.density);
        p.width = width;
        p.height = height - (int)(45 * APP.density);

        mainScroll.setLayoutParams(p);


        p = (AbsoluteLayoutParams)oldPasswordTitle.getLayoutParams();
        p.x = (int)(8 * APP.density);
        p.y = 0;
        p.width = (int)(70 * APP.density);
        p.height = (int)(45 * APP.density);

        oldPasswordTitle.setLayoutParams(p);


        // Each title is 45dp tall at y 0, and each field is 35dp tall at y 5dp, which centres it
        // in that height with 5dp above and below. A field starts at 90dp and leaves 10dp on the
        // right: with density 2 and width 1080, x is 180 and the width is 880.
        p = (AbsoluteLayoutParams)oldPasswordField.getLayoutParams();
        p.x = (int)(90 * APP.density);
        p.y = (int)(5 * APP.density);
        p.width = width - (int)(100 * APP.density);
        p.height = (int)(35 * APP.density);

        oldPasswordField.setLayoutParams(p);


        p = (AbsoluteLayoutParams)newPasswordTitle.getLayoutParams();
        p.x = (int)(8 * APP.density);
        p.y = 0;
        p.width = (int)(70 * APP.density);
        p.height = (int)(45 * APP.density);

        newPasswordTitle.setLayoutParams(p);


        p = (AbsoluteLayoutParams)newPasswordField.getLayoutParams();
        p.x = (int)(90 * APP.density);
        p.y = (int)(5 * APP.density);
        p.width = width - (int)(100 * APP.density);
        p.height = (int)(35 * APP.density);

        newPasswordField.setLayoutParams(p);


        p = (AbsoluteLayoutParams)confirmTitle.getLayoutParams();
        p.x = (int)(8 * APP.density);
        p.y = 0;
        p.width = (int)(70 * APP.density);
        p.height = (int)(45 * APP.density);

        confirmTitle.setLayoutParams(p);


        p = (AbsoluteLayoutParams)confirmField.getLayoutParams();
        p.x = (int)(90 * APP.density);
        p.y = (int)(5 * APP.density);
        p.width = width - (int)(100 * APP.density);
        p.height = (int)(35 * APP.density);

        confirmField.setLayoutParams(p);


        p = (AbsoluteLayoutParams)errorMessage.getLayoutParams();
        p.x = (int)(30 * APP.density);
        p.y = 0;
        // The 30dp margin is cast before doubling. With density 2 and width 1080, the width is
        // 1080 - 120 = 960.
        p.width = width - (int)(30 * APP.density) * 2;
        p.height = (int)(25 * APP.density);

        errorMessage.setLayoutParams(p);
    }

    /**
     * Pairs with unbind. Both receivers must be registered before a submit, because the submit
     * path depends on them to dismiss the progress dialog.
     */
    public void bind() {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(okReceiver,    new IntentFilter("UID_MPASSWORD_OK"));
        // errorReceiver goes through DebugLog.registerReceiver with the action name and the local
        // manager, while okReceiver is registered directly.
        DebugLog.registerReceiver("UID_MPASSWORD_ERR", LocalBroadcastManager.getInstance(getContext()), errorReceiver);

        setOnClickListener(hideKeyboardListener);

        backButton.setOnClickListener(cancelListener);
        submitButton.setOnClickListener(submitListener);

        // A new TouchListener is created on each bind, and unbind removes it again.
        mainScroll.setOnTouchListener(new TouchListener());
    }

    // The names LOADING and LoadingReceivers call the form by: position only (updateLayout above),
    // layout after a keyboard change, and close (back key).
    public void suspend() {
        updateLayout();
    }

    public void adjustLayout() {
        // Runs the full child layout, not just the bounds, so the fields and buttons follow any
        // change in width.
        layoutViews();
    }

    public void close() {
        hide();
    }

    /** show (slides in from the right) under the name UID_PROFILE opens the form by. */
    public void slideIn() {
        show();
    }
}
