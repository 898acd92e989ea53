/*
 * A sliding profile-edit form that fills its inputs from app.chatData.userInfo, submits changes
 * through app.uidUpdate.update, and shows the server's answer from local broadcasts. The
 * constructor inflates and styles the child views once. show() then attaches the listeners and
 * broadcast receivers, reloads the fields and slides the form in from the right. hide() slides it
 * out, and only when that animation ends does it detach everything through unregisterReceivers(),
 * so register and unregister come in pairs, one pair per show/hide cycle. layoutChanged() derives
 * size and position from the display size and the chatData config offsets, and shownFlag decides
 * whether the form sits on screen or just past its right edge.
 */
package tv.solvolor.J1._VIEW;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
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
import android.widget.Toast;

import app.util.DebugLog;

import com.live.momo520.R;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.ALERT_1;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * An absolute-position layout: every child is placed by setting x, y, width and height on its
 * AbsoluteLayoutParams, scaled by APP.scale. The form itself must sit in a parent that gives it
 * AbsoluteLayoutParams, because show, hide, applyLayout and relayout cast getLayoutParams() to
 * that type.
 */
public class UID_UPDATE_FORM extends AbsoluteLayout_V1 {

    /**
     * Set from APP.instance in every constructor. The listeners and receivers reach the activity,
     * the chat data and the update service through it.
     */
    public APP app = null;

    /**
     * Holds the last app.getOrientation() result. A value of 2 makes layoutChanged swap the
     * display width and height.
     */
    public int zoom = 0;
    /**
     * Usable form size, equal to the display size minus the config offsets. It is recomputed by
     * layoutChanged and also used as the slide distance of the show and hide animations.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * posX is 0 while shown and screenWidth while hidden, which parks the form just off the right
     * edge. posY is the vertical offset worked out in layoutChanged.
     */
    public int posX = 0;
    public int posY = 0;
    /**
     * "1" from the start of show() and "0" from the start of hide(). layoutChanged compares it
     * case-insensitively with "1" to choose posX.
     */
    public String shownFlag = "0";
    /**
     * Swapped in as the background of the input that failed validation. It is undone by putting
     * back the matching per-field StateListDrawable below.
     */
    public GradientDrawable errorBorder = null;
    /**
     * Focus-aware backgrounds, one per input. They are kept in fields so submit, photo,
     * unregisterReceivers and showError can restore or replace them.
     */
    public StateListDrawable nameBackground = null;
    public StateListDrawable emailBackground = null;
    public StateListDrawable telBackground = null;

    public Button backButton = null;

    public Button submitButton = null;

    public ALERT_1 alertView = null;

    public ScrollView scrollView = null;

    public ImageView photoView = null;

    public ImageView photoIconView = null;

    public TextView nicknameTitle = null;

    public TextView nicknameView = null;

    public TextView nameTitle = null;
    public EditText nameInput = null;

    public TextView emailTitle = null;
    public EditText emailInput = null;

    public TextView telTitle = null;

    public EditText telInput = null;
    public TextView sexTitle = null;

    public Button femaleButton = null;

    public Button maleButton = null;
    /**
     * 0 means female and 1 means male. It starts at 1 to match maleButton.setSelected(true) in
     * initViews, and submit turns it into the string "0" or "1".
     */
    public int sex = 1;

    public TextView errorMessage = null;

    /**
     * Shown when submit starts. On a non-null result it is dismissed by the submit listener;
     * otherwise it stays up until one of the four receivers dismisses it.
     */
    public ProgressDialog progressDialog = null;

    /**
     * Attached to the form itself in registerReceivers, so a tap on empty form area closes the
     * soft keyboard.
     */
    public View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
        public void onClick(View v) {
            /**
             * 隱藏輸入式鍵盤
             */
            View keyboardApp = app.activity.getCurrentFocus();
            // getCurrentFocus() returns null when no view has focus. In that case there is no
            // window token to hide the keyboard from, so nothing is done.
            if (keyboardApp != null) {
                InputMethodManager inputManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(keyboardApp.getWindowToken(), 0);
            }
        }
    };

    /**
     * Fed only by ScrollTouchListener, which passes it every touch on the scroll view. Only a
     * single tap up does anything: it hides the keyboard, so tapping the scrolling area dismisses
     * it.
     */
    public final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            /**
             * 隱藏輸入式鍵盤
             */
            View keyboardApp = app.activity.getCurrentFocus();
            if (keyboardApp != null) {
                InputMethodManager inputManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(keyboardApp.getWindowToken(), 0);
            }

            // Returning false claims no event. The caller ignores this result anyway and returns
            // false itself, so the scroll view still scrolls and its children still get their
            // touches.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
            // Scrolls, long presses, flings and confirmed taps are ignored here, so scrolling is
            // left entirely to the ScrollView.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float velocityX, float velocityY) {
            /**
             * no action
             *
             */
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return false;
        }

    });
    /**
     * Both the back button and close() lead to hide(), which also detaches this listener once the
     * slide-out ends.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            hide();
        }
    };
    /**
     * Submit runs in a fixed order: show the progress dialog, close the keyboard, clear the
     * previous error state, then call the update service. Clearing comes before the call, so an
     * error reported at once by update is not wiped by this same click.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The dialog is not shown while the activity is finishing, so it never opens over an
            // activity that is being torn down.
            if (!app.activity.isFinishing()) {
                progressDialog.show();
            }
            // Hides the keyboard first so the alert bar and the error text are not covered by it.
            View keyboardApp = app.activity.getCurrentFocus();
            if (keyboardApp != null) {
                InputMethodManager inputManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(keyboardApp.getWindowToken(), 0);
            }
            // Resets the visible error state left by an earlier showError: the alert bar, the red
            // borders and the inline message.
            if (alertView.getVisibility() == View.VISIBLE) {
                alertView.setVisibility(View.INVISIBLE);
            }
            nameInput.setBackgroundDrawable(nameBackground);
            emailInput.setBackgroundDrawable(emailBackground);
            telInput.setBackgroundDrawable(telBackground);
            errorMessage.setText("");


            // Any sex value other than 0 is sent as "1". For example, sex = 0 sends "0" and sex =
            // 1 sends "1".
            String gen = "1";
            if (sex == 0) {
                gen = "0";
            }
            // Arguments in order: uid, userId, nickname, gender string, email, phone. The raw
            // input text is passed with no local checks; validation errors come back as a STAT
            // code.
            Bundle pack = app.uidUpdate.update(app.chatData.userInfo.uid, app.chatData.userInfo.userId, nameInput.getText().toString(), gen, emailInput.getText().toString(), telInput.getText().toString());
            // A non-null Bundle is a failure reported at once and carries a STAT code for
            // showError. With null, the form waits for UID_UPDATE_OK or UID_UPDATE_ERR, and the
            // progress dialog stays up until one arrives.
            if (pack != null) {
                /**
                 * 顯示錯誤訊息
                 */
                showError(pack);
                /**
                 * hide progressDialog
                 */
                progressDialog.dismiss();
            }
        }
    };
    /**
     * Opens the photo picker screen after clearing the same error state as submit. The upload
     * result comes back through the UID_PHOTO_UPLOAD_OK and UID_PHOTO_UPLOAD_ERR receivers
     * registered by show().
     */
    public View.OnClickListener photoClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            View keyboardApp = app.activity.getCurrentFocus();
            if (keyboardApp != null) {
                InputMethodManager inputManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(keyboardApp.getWindowToken(), 0);
            }
            if (alertView.getVisibility() == View.VISIBLE) {
                alertView.setVisibility(View.INVISIBLE);
            }
            nameInput.setBackgroundDrawable(nameBackground);
            emailInput.setBackgroundDrawable(emailBackground);
            telInput.setBackgroundDrawable(telBackground);
            errorMessage.setText("");
            // The photo upload view is created and added to rootLayout only once, then kept on app
            // and reused on later clicks.
            if (app.uidPhotoUpload == null) {
                app.uidPhotoUpload = new UID_PHOTO_UPLOAD(app.activity);
                app.activity.rootLayout.addView(app.uidPhotoUpload);
            }
            // It is raised above the other children of rootLayout on every click, so it covers
            // this form even if other views were added since.
            app.activity.rootLayout.bringChildToFront(app.uidPhotoUpload);
            app.uidPhotoUpload.show();
        }
    };
    /**
     * Updates sex, the selected state and the text colour together, so only one of the two buttons
     * looks selected. The selected state makes each button's StateListDrawable pick its filled
     * drawable.
     */
    public View.OnClickListener femaleClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // fillFromProfile reaches this through performClick. That only takes effect while the
            // listener is attached, which is between registerReceivers and unregisterReceivers.
            sex = 0;
            femaleButton.setSelected(true);
            femaleButton.setTextColor(Color.WHITE);
            maleButton.setSelected(false);
            maleButton.setTextColor(0xff0088cc);
        }
    };
    /**
     * Mirror of the female listener with sex = 1. Male starts selected in initViews, so the form
     * opens consistent even before any click.
     */
    public View.OnClickListener maleClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            sex = 1;
            femaleButton.setSelected(false);
            femaleButton.setTextColor(0xff0088cc);
            maleButton.setSelected(true);
            maleButton.setTextColor(Color.WHITE);
        }
    };

    /**
     * Success of a profile update. It reloads every field from userInfo, shows a short toast,
     * dismisses the dialog and slides the form out; the slide-out detaches this receiver once it
     * ends.
     */
    public BroadcastReceiver updateOkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logBundle("private BroadcastReceiver UID_UPDATE_OK = new BroadcastReceiver() {:DATA:", intent.getExtras());
            // Reloads from app.chatData.userInfo, not from the broadcast extras. The fields show
            // whatever the app model holds when this receiver runs.
            refresh(UID_UPDATE_FORM.this);

            app.showToast("個人資料更新完成", Toast.LENGTH_SHORT);

            /**
             * hide progressDialog
             */
            progressDialog.dismiss();
            // Called after the dialog is dismissed. hide() then unregisters all four receivers
            // only at the end of its 300 ms animation.
            hide();
        }
    };

    /**
     * Failure of a profile update. The extras must carry a STAT string for showError, and the form
     * stays open so the user can fix the highlighted field.
     */
    public BroadcastReceiver updateErrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras are logged with DebugLog.logBundle and then handed to showError.
            Bundle pack = intent.getExtras();
            DebugLog.logBundle("private BroadcastReceiver UID_UPDATE_ERR = new BroadcastReceiver() {:DATA:", pack);
            /**
             * 顯示錯誤訊息
             */
            showError(pack);
            /**
             * hide progressDialog
             */
            progressDialog.dismiss();
        }
    };

    /**
     * Success of a photo upload. It uses the same refresh, toast, dismiss and hide steps as a
     * profile update, so the new photo is loaded again from userInfo.photo.
     */
    public BroadcastReceiver photoOkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.logBundle("private BroadcastReceiver UID_PHOTO_UPLOAD_OK = new BroadcastReceiver() {:DATA:", intent.getExtras());
            // refresh reloads the photo through app.imageLoader and resets the text inputs from
            // userInfo too, so anything typed but not yet saved is replaced.
            refresh(UID_UPDATE_FORM.this);

            app.showToast("個人圖片已設定", Toast.LENGTH_SHORT);

            /**
             * hide progressDialog
             */
            progressDialog.dismiss();
            // A successful photo upload closes the whole form, not just the photo view.
            hide();
        }
    };

    /**
     * Failure of a photo upload. The STAT values CAMERA, FILE, FILE_PATH, FILE_SIZE, FILE_WH and
     * FILE_TYPE in showError cover this path.
     */
    public BroadcastReceiver photoErrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle pack = intent.getExtras();
            DebugLog.logBundle("private BroadcastReceiver UID_PHOTO_UPLOAD_ERR = new BroadcastReceiver() {:DATA:", pack);
            /**
             * 顯示錯誤訊息
             */
            showError(pack);
            /**
             * hide progressDialog
             */
            progressDialog.dismiss();
        }
    };


    /**
     * All three constructors do the same work: pass the arguments to the superclass, take the APP
     * singleton and build the child views.
     */
    public UID_UPDATE_FORM(Context context) {
        super(context);

        // The cast assumes APP.instance is an APP. It is read here rather than per call because
        // every listener goes through the app field.
        app = (APP) APP.instance;

        initViews();
    }

    public UID_UPDATE_FORM(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        app = (APP) APP.instance;

        initViews();
    }

    public UID_UPDATE_FORM(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        app = (APP) APP.instance;

        initViews();
    }


    /**
     * Static wrapper used by the receivers with UID_UPDATE_FORM.this. It reloads the given form
     * from the profile.
     */
    public static void refresh(UID_UPDATE_FORM view) {
        view.fillFromProfile();
    }


    /**
     * Slides the form out to the right over 300 ms. Listeners and receivers stay attached until
     * the animation ends, so a broadcast arriving mid-slide is still handled.
     */
    public void hide() {
        // Set before the animation starts, so a layoutChanged run during the slide already puts
        // posX at screenWidth.
        shownFlag = "0";
        /**
         * 隱藏輸入式鍵盤
         */
        View keyboardApp = app.activity.getCurrentFocus();
        if (keyboardApp != null) {
            InputMethodManager inputManager = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(keyboardApp.getWindowToken(), 0);
        }
        // Moves from the current place to screenWidth pixels to the right, which is exactly the
        // form's width, so it ends fully off screen.
        Animation animation = new TranslateAnimation(0, screenWidth, 0, 0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            // When a view animation ends, the view's drawn position goes back to its layout
            // position. Setting x to screenWidth right after clearAnimation keeps the form off
            // screen instead of letting it jump back to x = 0.
            public void onAnimationEnd(Animation animation) {
                clearAnimation();

                // The layout must be changed through setLayoutParams, because the parent places
                // the form from these x values.
                AbsoluteLayoutParams layout = (AbsoluteLayoutParams) getLayoutParams();
                layout.x = screenWidth;
                setLayoutParams(layout);

                // Made invisible as well as moved off screen, so it no longer draws or takes
                // touches.
                setVisibility(View.INVISIBLE);

                // Runs last, after the form is off screen. It detaches all receivers and click
                // listeners and resets the scroll position and error display for the next show().
                unregisterReceivers();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        // 300 ms, the same as show(), so the two slides are symmetric.
        animation.setDuration(300);
        startAnimation(animation);
    }

    /**
     * Maps the STAT string of a result Bundle to a message. It expects a non-null STAT, since each
     * branch calls equalsIgnoreCase on it. Matching ignores case but the whole string must match:
     * "name_r" selects the NAME_R branch, not NAME.
     */
    public void showError(Bundle pack) {
        // If no branch sets msg, the final else supplies the generic system error, so msg is never
        // left empty.
        String msg = "";
        // Every branch leaves the alert type as "ERROR" except RE, which uses "INFO".
        String type = "ERROR";
        // network, busy and unknown errors are shown only in the alert bar
        boolean showInline = true;
        // The file and camera codes only set a message. They do not highlight an input, since none
        // of the text fields caused them.
        if (pack.getString("STAT").equalsIgnoreCase("CAMERA")) {
            msg = "無法開啟相機！";
        }
        else if (pack.getString("STAT").equalsIgnoreCase("FILE")) {
            msg = "無法開啟相簿！";
        }
        else if (pack.getString("STAT").equalsIgnoreCase("FILE_PATH")) {
            msg = "無法寫入檔案！";
        }
        else if (pack.getString("STAT").equalsIgnoreCase("FILE_SIZE")) {
            msg = "檔案大小不可超過2MB！";
        }
        else if (pack.getString("STAT").equalsIgnoreCase("FILE_WH")) {
            msg = "圖片尺寸需大於200x200！";
        }
        else if (pack.getString("STAT").equalsIgnoreCase("FILE_TYPE")) {
            msg = "檔案格式錯誤！";
        }
        else if (pack.getString("STAT").equalsIgnoreCase("PASSWORD")) {
            msg = "帳號或密碼錯誤，請重新登入！";
        }
        else if (pack.getString("STAT").equalsIgnoreCase("NAME")) {
            // A field code puts the focus on its input and swaps in errorBorder. The next submit,
            // photo click or unregisterReceivers puts the normal focus background back.
            msg = "暱稱格式錯誤！";
            nameInput.requestFocus();
            nameInput.setBackgroundDrawable(errorBorder);
        }
        else if (pack.getString("STAT").equalsIgnoreCase("NAME_R")) {
            msg = "暱稱重複！";
            nameInput.requestFocus();
            nameInput.setBackgroundDrawable(errorBorder);
        }
        else if (pack.getString("STAT").equalsIgnoreCase("TEL")) {
            msg = "行動電話格式錯誤！";
            telInput.requestFocus();
            telInput.setBackgroundDrawable(errorBorder);
        }
        else if (pack.getString("STAT").equalsIgnoreCase("TEL_R")) {
            msg = "行動電話重複！";
            telInput.requestFocus();
            telInput.setBackgroundDrawable(errorBorder);
        }
        else if (pack.getString("STAT").equalsIgnoreCase("EMAIL")) {
            msg = "電子信箱格式錯誤！";
            emailInput.requestFocus();
            emailInput.setBackgroundDrawable(errorBorder);
        }
        else if (pack.getString("STAT").equalsIgnoreCase("EMAIL_R")) {
            msg = "電子信箱重複！";
            emailInput.requestFocus();
            emailInput.setBackgroundDrawable(errorBorder);
        }
        else if (pack.getString("STAT").equalsIgnoreCase("NETWORK")) {
            msg = "網路狀態異常！";
            showInline = false;
        }
        else if (pack.getString("STAT").equalsIgnoreCase("RE")) {
            type = "INFO";
            msg = "系統忙碌中，請稍候！";
            showInline = false;
        }
        else {
            msg = "系統錯誤！請稍候嘗試！";
            showInline = false;
        }
        // The inline error line is used only for the camera, file, password and field codes.
        if (showInline) {
            errorMessage.setText(msg);
        }
        // The alert bar gets the message for every STAT, together with the chosen type.
        alertView.setMessage(msg, type);
        String logText = "SHOW_ERR:DATA:" + pack;
    }

    /**
     * The counterpart of registerReceivers. It removes all four broadcast receivers and every
     * listener it attached, so a hidden form neither reacts to broadcasts nor handles clicks.
     */
    public void unregisterReceivers() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateOkReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateErrReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(photoOkReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(photoErrReceiver);

        // Clearing the click listeners also stops fillFromProfile's performClick from updating sex
        // and the button colours while the form is detached.
        setOnClickListener(null);
        backButton.setOnClickListener(null);
        submitButton.setOnClickListener(null);
        scrollView.setOnTouchListener(null);
        photoView.setOnClickListener(null);
        femaleButton.setOnClickListener(null);
        maleButton.setOnClickListener(null);

        // Resets the scroll position and error display here, so the next show() starts at the top
        // with no leftover red borders or message.
        scrollView.scrollTo(0, 0);
        if (alertView.getVisibility() == View.VISIBLE) {
            alertView.setVisibility(View.INVISIBLE);
        }
        // Puts back the focus-aware backgrounds in case showError left errorBorder on an input.
        nameInput.setBackgroundDrawable(nameBackground);
        emailInput.setBackgroundDrawable(emailBackground);
        telInput.setBackgroundDrawable(telBackground);
        errorMessage.setText("");
    }

    /**
     * Recomputes the form's size and position and returns true if any of width, height, x or y
     * changed. Example: orientation not 2, display 1080x1920, scrollPos 0, offsetY 600, bitrate 0,
     * retryCount 120, form shown. Then width is 1080, height is 1920 - 600 - 120 = 1200, x is 0
     * and y is 120.
     */
    public boolean layoutChanged() {
        int oldX = posX;
        int oldY = posY;
        int oldWidth = screenWidth;
        int oldHeight = screenHeight;

        // With orientation 2 the display width and height are swapped before the offsets are
        // applied, so width is taken from displayHeight.
        zoom = app.getOrientation();
        // Only the value 2 swaps. Every other value keeps the display dimensions as they are.
        if (zoom == 2) {
            screenWidth = app.displayHeight;
            screenHeight = app.displayWidth;
        }
        else {
            screenWidth = app.displayWidth;
            screenHeight = app.displayHeight;
        }
        // scrollPos narrows the form and offsetY shortens it, before the bitrate/retryCount
        // adjustment below.
        screenWidth = screenWidth - app.chatData.config.scrollPos;
        screenHeight = screenHeight - app.chatData.config.offsetY;
        // Subtracts the larger of bitrate and retryCount from the height. A larger retryCount is
        // subtracted only when it is positive: bitrate 30 with retryCount 10 subtracts 30, and
        // bitrate 0 with retryCount 120 subtracts 120.
        if (app.chatData.config.bitrate >= app.chatData.config.retryCount) {
            screenHeight = screenHeight - app.chatData.config.bitrate;
        }
        else {
            if (app.chatData.config.retryCount > 0) {
                screenHeight = screenHeight - app.chatData.config.retryCount;
            }
        }

        // The stored size is the same shown or hidden; only x changes, between 0 on screen and
        // screenWidth just past the right edge.
        if (shownFlag.equalsIgnoreCase("1")) {
            posX = 0;
        }
        else {
            posX = screenWidth;
        }

        // When retryCount exceeds bitrate, the form moves down by the difference. For example,
        // bitrate 40 and retryCount 120 give y = 80 while the height drops by 120.
        if (app.chatData.config.bitrate < app.chatData.config.retryCount) {
            posY = -app.chatData.config.bitrate + app.chatData.config.retryCount;
        }
        else {
            posY = 0;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("_APP.W:").append(app.displayWidth);
        sb.append(":_APP.H:").append(app.displayHeight);
        sb.append(":this.W:").append(screenWidth);
        sb.append(":this.H:").append(screenHeight);
        sb.append(":this.X:").append(posX);
        sb.append(":this.Y:").append(posY);
        sb.append(":S:").append(APP.scale);
        sb.append(":ZOON:").append(zoom);
        sb.append(":_APP._Model.APP.PLAY_H_LAST:").append(app.chatData.config.offsetY);
        sb.append(":_APP._Model.APP.PLAY_H_RIGHT:").append(app.chatData.config.scrollPos);
        sb.toString();

        // Reports no change only when all four values match their previous ones, so callers can
        // skip setLayoutParams.
        if (oldWidth == screenWidth && oldHeight == screenHeight && oldX == posX && oldY == posY) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Attaches the four broadcast receivers and all click and touch listeners. show() must call
     * this before fillFromProfile, or the performClick calls there would do nothing.
     */
    public void registerReceivers() {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateOkReceiver, new IntentFilter("UID_UPDATE_OK"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(updateErrReceiver, new IntentFilter("UID_UPDATE_ERR"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(photoOkReceiver, new IntentFilter("UID_PHOTO_UPLOAD_OK"));
        // The photo error receiver is registered through DebugLog.registerReceiver with the same
        // LocalBroadcastManager. It is removed by the same unregisterReceiver call as the other
        // three.
        DebugLog.registerReceiver("UID_PHOTO_UPLOAD_ERR", LocalBroadcastManager.getInstance(getContext()), photoErrReceiver);

        setOnClickListener(hideKeyboardListener);
        backButton.setOnClickListener(backClickListener);
        submitButton.setOnClickListener(submitClickListener);
        // A new ScrollTouchListener is made on every show. They all share the one gestureDetector
        // field.
        scrollView.setOnTouchListener(new ScrollTouchListener());
        photoView.setOnClickListener(photoClickListener);
        femaleButton.setOnClickListener(femaleClickListener);
        maleButton.setOnClickListener(maleClickListener);
    }


    /**
     * Runs once from each constructor. It inflates uid_update_form into this layout and styles the
     * children; sizes and positions are left to layoutViews.
     */
    public final void initViews() {
        // Inflating with this as root adds the layout's views as children, so the findViewById
        // calls below find them.
        View.inflate(getContext(), R.layout.uid_update_form, this);

        // The form starts hidden and only becomes visible in show().
        setVisibility(View.INVISIBLE);

        setBackgroundColor(0x00000000);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(0x00000000);

        // A translucent grey drawable used as the pressed background of the back and submit
        // buttons.
        GradientDrawable backgroundDrawable1 = DebugLog.colorDrawable(0x66888888);

        // A StateListDrawable uses the first entry whose states match, so the pressed entry must
        // come before the empty catch-all entry, or pressing would show no change.
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(new int[]{android.R.attr.state_pressed}, backgroundDrawable1);
        stateList.addState(new int[]{}, backgroundDrawable);

        // setCompoundDrawables draws using the drawable's own bounds, so the icon gets a 24 x
        // scale square before it is attached.
        Drawable drawableLeft = ContextCompat.getDrawable(getContext(), R.drawable.top_back);
        drawableLeft.setBounds(0, 0, (int) (24 * APP.scale), (int) (24 * APP.scale));
        backButton = (Button) findViewById(R.id.BACK_BTN);
        backButton.setBackgroundDrawable(stateList);
        backButton.setCompoundDrawables(drawableLeft, null, null, null);
        // The left padding is 15.5 x scale, truncated to an int. At scale 2 that is 31 px from the
        // button edge to the icon.
        backButton.setPadding((int) (31f * APP.scale / (float) 2), 0, 0, 0);

        // The submit button gets its own StateListDrawable, built from the same two child
        // drawables as the back button's.
        StateListDrawable stateList2 = new StateListDrawable();
        stateList2.addState(new int[]{android.R.attr.state_pressed}, backgroundDrawable1);
        stateList2.addState(new int[]{}, backgroundDrawable);

        submitButton = (Button) findViewById(R.id.UID_UPDATE_BTN);
        submitButton.setBackgroundDrawable(stateList2);
        submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        submitButton.setTextColor(0xffffffff);
        submitButton.setText("送出");
        submitButton.setPadding(0, 0, 0, 0);

        alertView = (ALERT_1) findViewById(R.id.ALERT);

        // Normal input border: a 1 x scale stroke with 5 x scale rounded corners.
        GradientDrawable backgroundDrawable14 = DebugLog.colorDrawable(0x00000000);
        backgroundDrawable14.setCornerRadius(5 * APP.scale);
        backgroundDrawable14.setStroke((int) (APP.scale), 0xffe6e6e6);

        // Focused input border with the same geometry, so moving focus changes only the stroke
        // colour and not the size.
        GradientDrawable backgroundDrawable18 = new GradientDrawable();
        backgroundDrawable18.setColor(0x00000000);
        backgroundDrawable18.setCornerRadius(5 * APP.scale);
        backgroundDrawable18.setStroke((int) (APP.scale), 0xff1b34b3);

        // errorBorder uses the same corner radius and stroke width as the normal borders, so
        // swapping it in does not move the input's content.
        errorBorder = new GradientDrawable();
        errorBorder.setColor(0x00000000);
        errorBorder.setCornerRadius(5 * APP.scale);
        errorBorder.setStroke((int) (APP.scale), 0xffff0000);

        // The scroll view holds the photo and all the field rows. Its height is set to the form
        // height minus the 45 x scale top bar.
        scrollView = (ScrollView) findViewById(R.id.MAIN);
        scrollView.setBackgroundColor(0xffeeeeee);

        photoView = (ImageView) findViewById(R.id.U_PHOTO);

        photoIconView = (ImageView) findViewById(R.id.U_PHOTO_ICON);
        photoIconView.setImageResource(R.drawable.edit_camare);

        nicknameTitle = (TextView) findViewById(R.id.U_NICKNAME_TITLE);
        nicknameTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        nicknameTitle.setTextColor(0xff1a1a1a);
        nicknameTitle.setText("帳號");
        nicknameTitle.setGravity(Gravity.CENTER);

        nicknameView = (TextView) findViewById(R.id.U_NICKNAME_OBJ);
        nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        nicknameView.setTextColor(0xff333333);
        nicknameView.setGravity(Gravity.CENTER_VERTICAL);

        nameTitle = (TextView) findViewById(R.id.U_NAME_TITLE);
        nameTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        nameTitle.setTextColor(0xff1a1a1a);
        nameTitle.setText("暱稱");
        nameTitle.setGravity(Gravity.CENTER);

        // The focused entry comes first so it wins while the input has focus; otherwise the
        // empty-state border is used.
        nameBackground = new StateListDrawable();
        nameBackground.addState(new int[]{android.R.attr.state_focused}, backgroundDrawable18);
        nameBackground.addState(new int[]{}, backgroundDrawable14);

        nameInput = (EditText) findViewById(R.id.U_NAME_OBJ);
        nameInput.setBackgroundDrawable(nameBackground);
        nameInput.setPadding((int) (10 * APP.scale), (int) (4 * APP.scale), (int) (10 * APP.scale), (int) (4 * APP.scale));
        // Input is capped at 20 characters for the nickname, 100 for email and 20 for the phone
        // number, before anything is sent to update.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        nameInput.setImeOptions(0x10000000);
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        nameInput.setTextColor(0xff333333);
        nameInput.setHint("請輸入您的暱稱");
        nameInput.setHintTextColor(0xffcdcdcd);

        emailTitle = (TextView) findViewById(R.id.U_EMAIL_TITLE);
        emailTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        emailTitle.setTextColor(0xff1a1a1a);
        emailTitle.setText("E-mail");
        emailTitle.setGravity(Gravity.CENTER);

        emailBackground = new StateListDrawable();
        emailBackground.addState(new int[]{android.R.attr.state_focused}, backgroundDrawable18);
        emailBackground.addState(new int[]{}, backgroundDrawable14);

        emailInput = (EditText) findViewById(R.id.U_EMAIL_OBJ);
        emailInput.setBackgroundDrawable(emailBackground);
        emailInput.setPadding((int) (10 * APP.scale), (int) (4 * APP.scale), (int) (10 * APP.scale), (int) (4 * APP.scale));
        emailInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        emailInput.setImeOptions(0x10000000);
        emailInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        emailInput.setTextColor(0xff333333);
        emailInput.setHint("請輸入您的電子信箱");
        emailInput.setHintTextColor(0xffcdcdcd);

        telTitle = (TextView) findViewById(R.id.U_TEL_TITLE);
        telTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        telTitle.setTextColor(0xff1a1a1a);
        telTitle.setText("行動電話");
        telTitle.setGravity(Gravity.CENTER);

        telBackground = new StateListDrawable();
        telBackground.addState(new int[]{android.R.attr.state_focused}, backgroundDrawable18);
        telBackground.addState(new int[]{}, backgroundDrawable14);

        telInput = (EditText) findViewById(R.id.U_TEL_OBJ);
        telInput.setBackgroundDrawable(telBackground);
        telInput.setPadding((int) (10 * APP.scale), (int) (4 * APP.scale), (int) (10 * APP.scale), (int) (4 * APP.scale));
        telInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        telInput.setImeOptions(0x10000000);
        telInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        telInput.setTextColor(0xff333333);
        telInput.setHint("請輸入您的行動電話");
        telInput.setHintTextColor(0xffcdcdcd);

        sexTitle = (TextView) findViewById(R.id.U_SEX_TITLE);
        sexTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        sexTitle.setTextColor(0xff1a1a1a);
        sexTitle.setText("性別");
        sexTitle.setGravity(Gravity.CENTER);

        // Corner radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left.
        // This array rounds only the right corners, matching the female button's place in the
        // right half of the row.
        float[] radiusArray1 = new float[]{0, 0, 5 * APP.scale, 5 * APP.scale, 5 * APP.scale, 5 * APP.scale, 0, 0};

        GradientDrawable backgroundDrawable2 = new GradientDrawable();
        backgroundDrawable2.setColor(0x00000000);
        backgroundDrawable2.setCornerRadii(radiusArray1);

        // Three drawables per sex button give its normal, pressed and selected looks. All three
        // use the same right-rounded radii so the outline keeps its shape.
        GradientDrawable backgroundDrawable3 = DebugLog.strokeAndCreate(backgroundDrawable2, (int) (APP.scale), 0xff0088cc, 0x1a0088cc, radiusArray1);

        GradientDrawable backgroundDrawable5 = DebugLog.strokeAndCreate(backgroundDrawable3, (int) (APP.scale), 0xff0088cc, 0xff0088cc, radiusArray1);
        backgroundDrawable5.setStroke((int) (APP.scale), 0xff0088cc);

        // The selected entry comes first so a selected button keeps its selected look even while
        // pressed.
        StateListDrawable stateList5 = new StateListDrawable();
        stateList5.addState(new int[]{android.R.attr.state_selected}, backgroundDrawable5);
        stateList5.addState(new int[]{android.R.attr.state_pressed}, backgroundDrawable3);
        stateList5.addState(new int[]{}, backgroundDrawable2);

        femaleButton = (Button) findViewById(R.id.U_SEX_BTN_0);
        femaleButton.setBackgroundDrawable(stateList5);
        femaleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        femaleButton.setTextColor(0xff0088cc);
        femaleButton.setText("女");
        femaleButton.setPadding(0, 0, 0, 0);

        // Rounds only the left corners, for the male button in the left half of the row.
        float[] radiusArray2 = new float[]{5 * APP.scale, 5 * APP.scale, 0, 0, 0, 0, 5 * APP.scale, 5 * APP.scale};

        GradientDrawable backgroundDrawable4 = new GradientDrawable();
        backgroundDrawable4.setColor(0x00000000);
        backgroundDrawable4.setCornerRadii(radiusArray2);

        GradientDrawable backgroundDrawable6 = DebugLog.strokeAndCreate(backgroundDrawable4, (int) (APP.scale), 0xff0088cc, 0x1a0088cc, radiusArray2);

        GradientDrawable backgroundDrawable7 = DebugLog.strokeAndCreate(backgroundDrawable6, (int) (APP.scale), 0xff0088cc, 0xff0088cc, radiusArray2);
        backgroundDrawable7.setStroke((int) (APP.scale), 0xff0088cc);

        StateListDrawable stateList7 = new StateListDrawable();
        stateList7.addState(new int[]{android.R.attr.state_selected}, backgroundDrawable7);
        stateList7.addState(new int[]{android.R.attr.state_pressed}, backgroundDrawable6);
        stateList7.addState(new int[]{}, backgroundDrawable4);

        maleButton = (Button) findViewById(R.id.U_SEX_BTN_1);
        maleButton.setBackgroundDrawable(stateList7);
        maleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        maleButton.setTextColor(0xffffffff);
        maleButton.setText("男");
        maleButton.setPadding(0, 0, 0, 0);
        // The male button starts selected with white text, matching the initial sex value of 1.
        maleButton.setSelected(true);

        errorMessage = (TextView) findViewById(R.id.SYS_ERR_MSG);
        errorMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        errorMessage.setTextColor(0xffff0000);
        errorMessage.setGravity(Gravity.CENTER);

        // The progress dialog is created once with the form's context and reused by every submit.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("處理中");
    }

    /**
     * Marks the form shown, attaches listeners and receivers, reloads the fields, then slides in
     * from the right over 300 ms. Its layout comes from the values layoutChanged last computed.
     */
    public void show() {
        shownFlag = "1";

        // Must come before fillFromProfile: performClick only runs a click listener that is
        // already attached.
        registerReceivers();

        // Reloads the fields on every show, so edits dropped by an earlier hide are not kept.
        fillFromProfile();

        setVisibility(View.VISIBLE);

        // Starts screenWidth pixels to the right and moves to the form's layout position.
        Animation animation = new TranslateAnimation(screenWidth, 0, 0, 0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            // When the slide starts, the layout is set to x = 0 at the stored size. The
            // translation offset makes it appear to enter from the right edge.
            public void onAnimationStart(Animation animation) {
                AbsoluteLayoutParams layout1 = (AbsoluteLayoutParams) getLayoutParams();
                layout1.x = 0;
                layout1.y = posY;
                layout1.width = screenWidth;
                layout1.height = screenHeight;
                setLayoutParams(layout1);
                setVisibility(View.VISIBLE);
            }

            // Clears the finished animation and confirms x = 0, so the form stays on screen after
            // the animation's offset is gone.
            public void onAnimationEnd(Animation animation) {
                clearAnimation();

                AbsoluteLayoutParams layout = (AbsoluteLayoutParams) getLayoutParams();
                layout.x = 0;
                setLayoutParams(layout);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setDuration(300);
        startAnimation(animation);
    }

    /**
     * Copies userInfo into the photo, the read-only line and the three inputs. It then clicks the
     * matching sex button so the sex field and the button styles come from the same listener code.
     */
    public final void fillFromProfile() {
        // The photo goes through the shared imageLoader with the first argument 3, the URL or path
        // from userInfo.photo, and the target view.
        app.imageLoader.load(3, app.chatData.userInfo.photo, photoView);
        nicknameView.setText(app.chatData.userInfo.gender);
        nameInput.setText(app.chatData.userInfo.name);
        emailInput.setText(app.chatData.userInfo.email);
        telInput.setText(app.chatData.userInfo.phone);
        // A sex value of "0" selects female by clicking the female button so sex and the colours
        // update together. Any other value, or null, selects male the same way.
        if (app.chatData.userInfo.sex != null && app.chatData.userInfo.sex.equalsIgnoreCase("0")) {
            // performClick runs femaleClickListener only while it is attached. Called after
            // unregisterReceivers, it would leave sex and the colours as they were.
            femaleButton.performClick();
        }
        else {
            maleButton.performClick();
        }
    }


    /**
     * Sizes the form through applyLayout, then places every child. Titles sit at x 8 x scale with
     * a width of 70 x scale. Inputs start at 90 x scale and are screenWidth - 100 x scale wide.
     * Example at scale 2 and width 1080: inputs are 880 px wide, the submit button sits at x 970,
     * and the sex buttons are 440 px each.
     */
    public void layoutViews() {
        /**
         * 依螢幕尺寸改變佈局
         */
        applyLayout();
        /**
         * backButton
         */
        AbsoluteLayoutParams layout_backButton = (AbsoluteLayoutParams) backButton.getLayoutParams();
        layout_backButton.x = 0;
        layout_backButton.y = 0;
        layout_backButton.width = (int) (55 * APP.scale);
        layout_backButton.height = (int) (45 * APP.scale);
        backButton.setLayoutParams(layout_backButton);
        /**
         * submitButton
         */
        AbsoluteLayoutParams layout_submitButton = (AbsoluteLayoutParams) submitButton.getLayoutParams();
        // The submit button is right-aligned. At scale 2 and width 1080 it sits at 1080 - 110 =
        // 970.
        layout_submitButton.x = screenWidth - (int) (55 * APP.scale);
        layout_submitButton.y = 0;
        layout_submitButton.width = (int) (55 * APP.scale);
        layout_submitButton.height = (int) (45 * APP.scale);
        submitButton.setLayoutParams(layout_submitButton);
        /**
         * alertView
         */
        alertView.setLayoutBounds(0, (int) (45f * APP.scale), screenWidth, (int) (30f * APP.scale));
        /**
         * scrollView
         */
        AbsoluteLayoutParams layout_scrollView = (AbsoluteLayoutParams) scrollView.getLayoutParams();
        layout_scrollView.x = 0;
        layout_scrollView.y = (int) (45 * APP.scale);
        layout_scrollView.width = screenWidth;
        layout_scrollView.height = screenHeight - (int) (45 * APP.scale);
        scrollView.setLayoutParams(layout_scrollView);
        /**
         * photoView
         */
        AbsoluteLayoutParams layout_photoView = (AbsoluteLayoutParams) photoView.getLayoutParams();
        // Centres the 66 x scale photo. At scale 2 and width 1080, x = (1080 - 132) / 2 = 474.
        layout_photoView.x = (int) (screenWidth - (int) (66 * APP.scale)) / 2;
        layout_photoView.y = (int) (14 * APP.scale);
        layout_photoView.width = (int) (66 * APP.scale);
        layout_photoView.height = (int) (66 * APP.scale);
        photoView.setLayoutParams(layout_photoView);
        /**
         * photoIconView
         */
        AbsoluteLayoutParams layout_photoIconView = (AbsoluteLayoutParams) photoIconView.getLayoutParams();
        // The camera icon overlaps the photo's bottom-right corner by 20 x scale. With the photo
        // at (474, 28) and 132 px wide and high at scale 2, the icon is at (566, 120).
        layout_photoIconView.x = layout_photoView.x + layout_photoView.width - (int) (20 * APP.scale);
        layout_photoIconView.y = layout_photoView.y + layout_photoView.height - (int) (20 * APP.scale);
        layout_photoIconView.width = (int) (24 * APP.scale);
        layout_photoIconView.height = (int) (24 * APP.scale);
        photoIconView.setLayoutParams(layout_photoIconView);
        /**
         * nicknameTitle
         */
        AbsoluteLayoutParams layout_nicknameTitle = (AbsoluteLayoutParams) nicknameTitle.getLayoutParams();
        layout_nicknameTitle.x = (int) (8 * APP.scale);
        layout_nicknameTitle.y = 0;
        layout_nicknameTitle.width = (int) (70 * APP.scale);
        layout_nicknameTitle.height = (int) (45 * APP.scale);
        nicknameTitle.setLayoutParams(layout_nicknameTitle);
        /**
         * nicknameView
         */
        AbsoluteLayoutParams layout_nicknameView = (AbsoluteLayoutParams) nicknameView.getLayoutParams();
        layout_nicknameView.x = (int) (90 * APP.scale);
        layout_nicknameView.y = (int) (5 * APP.scale);
        // Inputs fill the row after the 90 x scale left offset and keep a 10 x scale right margin.
        layout_nicknameView.width = screenWidth - (int) (100 * APP.scale);
        layout_nicknameView.height = (int) (35 * APP.scale);
        nicknameView.setLayoutParams(layout_nicknameView);
        /**
         * nameTitle
         */
        AbsoluteLayoutParams layout_nameTitle = (AbsoluteLayoutParams) nameTitle.getLayoutParams();
        layout_nameTitle.x = (int) (8 * APP.scale);
        layout_nameTitle.y = 0;
        layout_nameTitle.width = (int) (70 * APP.scale);
        layout_nameTitle.height = (int) (45 * APP.scale);
        nameTitle.setLayoutParams(layout_nameTitle);
        /**
         * nameInput
         */
        AbsoluteLayoutParams layout_nameInput = (AbsoluteLayoutParams) nameInput.getLayoutParams();
        layout_nameInput.x = (int) (90 * APP.scale);
        layout_nameInput.y = (int) (5 * APP.scale);
        layout_nameInput.width = screenWidth - (int) (100 * APP.scale);
        layout_nameInput.height = (int) (35 * APP.scale);
        nameInput.setLayoutParams(layout_nameInput);
        /**
         * emailTitle
         */
        AbsoluteLayoutParams layout_emailTitle = (AbsoluteLayoutParams) emailTitle.getLayoutParams();
        layout_emailTitle.x = (int) (8 * APP.scale);
        layout_emailTitle.y = 0;
        layout_emailTitle.width = (int) (70 * APP.scale);
        layout_emailTitle.height = (int) (45 * APP.scale);
        emailTitle.setLayoutParams(layout_emailTitle);
        /**
         * emailInput
         */
        AbsoluteLayoutParams layout_emailInput = (AbsoluteLayoutParams) emailInput.getLayoutParams();
        layout_emailInput.x = (int) (90 * APP.scale);
        layout_emailInput.y = (int) (5 * APP.scale);
        layout_emailInput.width = screenWidth - (int) (100 * APP.scale);
        layout_emailInput.height = (int) (35 * APP.scale);
        emailInput.setLayoutParams(layout_emailInput);
        /**
         * telTitle
         */
        AbsoluteLayoutParams layout_telTitle = (AbsoluteLayoutParams) telTitle.getLayoutParams();
        layout_telTitle.x = (int) (8 * APP.scale);
        layout_telTitle.y = 0;
        layout_telTitle.width = (int) (70 * APP.scale);
        layout_telTitle.height = (int) (45 * APP.scale);
        telTitle.setLayoutParams(layout_telTitle);
        /**
         * telInput
         */
        AbsoluteLayoutParams layout_telInput = (AbsoluteLayoutParams) telInput.getLayoutParams();
        layout_telInput.x = (int) (90 * APP.scale);
        layout_telInput.y = (int) (5 * APP.scale);
        layout_telInput.width = screenWidth - (int) (100 * APP.scale);
        layout_telInput.height = (int) (35 * APP.scale);
        telInput.setLayoutParams(layout_telInput);
        /**
         * sexTitle
         */
        AbsoluteLayoutParams layout_sexTitle = (AbsoluteLayoutParams) sexTitle.getLayoutParams();
        layout_sexTitle.x = (int) (8 * APP.scale);
        layout_sexTitle.y = 0;
        layout_sexTitle.width = (int) (70 * APP.scale);
        layout_sexTitle.height = (int) (45 * APP.scale);
        sexTitle.setLayoutParams(layout_sexTitle);
        /**
         * femaleButton
         */
        AbsoluteLayoutParams layout_femaleButton = (AbsoluteLayoutParams) femaleButton.getLayoutParams();
        // The female button takes the right half of the input area. At scale 2 and width 1080 that
        // is x = 180 + 440 = 620.
        layout_femaleButton.x = (int) (90 * APP.scale) + (screenWidth - (int) (100 * APP.scale)) / 2;
        layout_femaleButton.y = (int) (5 * APP.scale);
        // Integer division rounds the half-width down, so odd widths leave one spare pixel at the
        // right.
        layout_femaleButton.width = (screenWidth - (int) (100 * APP.scale)) / 2;
        layout_femaleButton.height = (int) (35 * APP.scale);
        femaleButton.setLayoutParams(layout_femaleButton);
        /**
         * maleButton
         */
        AbsoluteLayoutParams layout_maleButton = (AbsoluteLayoutParams) maleButton.getLayoutParams();
        // The male button takes the left half, starting where the inputs start.
        layout_maleButton.x = (int) (90 * APP.scale);
        layout_maleButton.y = (int) (5 * APP.scale);
        layout_maleButton.width = (screenWidth - (int) (100 * APP.scale)) / 2;
        layout_maleButton.height = (int) (35 * APP.scale);
        maleButton.setLayoutParams(layout_maleButton);
        /**
         * errorMessage
         */
        AbsoluteLayoutParams layout_errorMessage = (AbsoluteLayoutParams) errorMessage.getLayoutParams();
        layout_errorMessage.x = (int) (30 * APP.scale);
        layout_errorMessage.y = 0;
        // The error line is centred with a 30 x scale margin on each side. At scale 2 and width
        // 1080 it is 960 px wide.
        layout_errorMessage.width = screenWidth - ((int) (30 * APP.scale) * 2);
        layout_errorMessage.height = (int) (25 * APP.scale);
        errorMessage.setLayoutParams(layout_errorMessage);
    }


    /**
     * Moves and resizes the form only when layoutChanged reports a difference; otherwise the
     * existing layout params are left as they are.
     */
    public void applyLayout() {
        /**
         * 依螢幕尺寸改變佈局
         */
        if (layoutChanged()) {
            AbsoluteLayoutParams layout = (AbsoluteLayoutParams) getLayoutParams();
            layout.x = posX;
            layout.y = posY;
            layout.width = screenWidth;
            layout.height = screenHeight;
            setLayoutParams(layout);
        }
    }

    /**
     * A lighter pass than layoutViews. On a change it moves the form and resizes only the scroll
     * view; the child rows keep the width from the last layoutViews.
     */
    public void relayout() {
        StringBuilder sb = new StringBuilder();
        sb.append(":A0:this.W:").append(screenWidth).append(":this.H:").append(screenHeight).append(":this.X:").append(posX).append(":this.Y:").append(posY);
        sb.toString();
        /**
         * 依螢幕尺寸改變佈局
         */
        if (layoutChanged()) {
            // Moves and resizes the form to the values layoutChanged just computed.
            AbsoluteLayoutParams layout = (AbsoluteLayoutParams) getLayoutParams();
            layout.x = posX;
            layout.y = posY;
            layout.width = screenWidth;
            layout.height = screenHeight;
            setLayoutParams(layout);

            // The scroll view is resized to the form height minus the 45 x scale top bar. Its
            // contents do not move.
            AbsoluteLayoutParams layout_scrollView = (AbsoluteLayoutParams) scrollView.getLayoutParams();
            layout_scrollView.x = 0;
            layout_scrollView.y = (int) (45 * APP.scale);
            layout_scrollView.width = screenWidth;
            layout_scrollView.height = screenHeight - (int) (45 * APP.scale);
            scrollView.setLayoutParams(layout_scrollView);

        }

        sb = new StringBuilder();
        sb.append(":A1:this.W:").append(screenWidth).append(":this.H:").append(screenHeight).append(":this.X:").append(posX).append(":this.Y:").append(posY);
        sb.toString();
    }


    /**
     * Passes scroll-view touches to gestureDetector so a tap hides the keyboard.
     */
    @SuppressLint("ClickableViewAccessibility")
    public class ScrollTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            ev.getAction();
            gestureDetector.onTouchEvent(ev);
            // Returning false leaves the touch unconsumed, so the ScrollView still scrolls and its
            // children still receive clicks.
            return false;
        }

    } // END class ScrollTouchListener

    // The names LOADING and LoadingReceivers call the form by: full layout, position only, layout
    // after a keyboard change, close (back key), and onPhotoUploaded for the Bundle the photo upload
    // returns at once when it cannot start (its STAT names the error, as in the broadcasts).
    public void updateLayout() {
        layoutViews();
    }

    /**
     * Only relayout runs here, so a keyboard change moves and resizes the form and scroll view
     * without placing the child rows again.
     */
    public void suspend() {
        relayout();
    }

    public void adjustLayout() {
        layoutViews();
    }

    public void close() {
        hide();
    }

    /**
     * The Bundle must carry a STAT string, as showError expects.
     */
    public void onPhotoUploaded(Bundle data) {
        showError(data);
    }
}
