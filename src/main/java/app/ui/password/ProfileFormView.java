/*
 * Builds and runs a full-screen form where the user sets a nickname and picks one of two sex
 * buttons, then submits them as the "UID_REG_STEP3" request through app.api. The constructor
 * creates the view tree once: a top bar with back button and title, a scrolling content layer with
 * the input, the sex toggle and the submit button, a bottom contact bar, and one reusable progress
 * dialog. layoutChildren places every child in pixels scaled by APP.scale, after
 * updateLayoutMetrics has worked out the form's own size and offset from screen size and
 * ChatData.config. After a submit, the result arrives either as a Bundle returned at once or
 * through userUpdateReceiver or userErrorReceiver, and each path dismisses the progress dialog.
 * hideWithAnimation slides the form out and unregisters both receivers, so they must be registered
 * with LocalBroadcastManager while the form is shown. Every visible text is chosen by
 * ChatData.config.mode: 1 gives Simplified Chinese, any other value Traditional Chinese.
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
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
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

import com.live.momo520.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.model.ChatData;
import app.webpanel.WebOverlay;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class ProfileFormView extends AbsoluteLayout_V1 {
    public APP app;
    /**
     * Last value of app.getZoomMode(); when it is 2, updateLayoutMetrics swaps screen width and
     * height.
     */
    public int zoomMode = 0;
    /**
     * viewWidth, viewHeight, offsetX and offsetY are recomputed by updateLayoutMetrics and copied
     * into this view's layout params whenever any of them changes.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * 0 means hidden. hideWithAnimation returns at once while it is 0 and sets it back to 0
     * itself, so it must be nonzero while the form is showing.
     */
    public int panelState = 0;
    /**
     * Set to 0 by the female listener and 1 by the male listener; the submit path reads
     * femaleButton.isSelected() rather than this field.
     */
    public int sexIndex;
    public String nickname = "";
    /**
     * Time of the last popup that showPopup accepted, used for its one-second debounce.
     */
    public long lastActionTime = 0;

    /**
     * showPopup appends each WebOverlay it opens here; the constructor makes pages point to this
     * same list, and this class only ever appends to it.
     */
    public ArrayList<WebOverlay> popupItems;
    public AbsoluteLayout_V1 topBar;
    public Button backButton;
    public TextView titleView;
    public ScrollView scrollContainer;
    public AbsoluteLayout_V1 contentLayer;
    public AbsoluteLayout_V1 topDivider;
    public AbsoluteLayout_V1 inputBox;
    public EditText nicknameInput;
    public ImageView errorIcon;
    public AbsoluteLayout_V1 inputUnderline;
    public AbsoluteLayout_V1 sexLayer;
    public Button femaleButton;
    public Button maleButton;
    public Button submitButton;
    public AbsoluteLayout_V1 bottomBar;
    public Button contactButton;
    public AbsoluteLayout_V1 bottomDivider;
    public ProgressDialog progressDialog;
    /**
     * Created while the view is built, so its callbacks run on the looper of the constructing
     * thread; it holds only the 15-second dismiss timer for the progress dialog.
     */
    private final Handler progressTimeoutHandler = new Handler();

    /**
     * Selects female: its background switches to the filled selected drawable and white text,
     * while the male button goes back to blue text, so exactly one button looks chosen after any
     * click.
     */
    public View.OnClickListener femaleClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            sexIndex = 0;
            femaleButton.setSelected(true);
            femaleButton.setTextColor(Color.WHITE);
            maleButton.setSelected(false);
            maleButton.setTextColor(0xFF2E7AE5);
        }
    };

    /**
     * Mirror of the female listener, with sexIndex 1 and the colours swapped.
     */
    public View.OnClickListener maleClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            sexIndex = 1;
            femaleButton.setSelected(false);
            femaleButton.setTextColor(0xFF2E7AE5);
            maleButton.setSelected(true);
            maleButton.setTextColor(Color.WHITE);
        }
    };

    /**
     * Set on the form's own background. A tap on empty space clears focus and closes the soft
     * keyboard; if no view has focus, nothing happens.
     */
    public View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
        public void onClick(View view) {
            View focused = app.activity.getCurrentFocus();
            if (focused != null) {
                focused.clearFocus();
                InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        }
    };

    /**
     * Only feeds the gesture detector and returns false, so the ScrollView still gets the event
     * and keeps scrolling normally.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            ProfileFormView.this.gestureDetector.onTouchEvent(motionEvent);
            return false;
        }
    };

    /**
     * Field initializers run after super(context), so getContext() is already valid here. A single
     * tap inside the scroll area closes the keyboard the same way as hideKeyboardListener;
     * returning false leaves the tap unconsumed.
     */
    public GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View focused = app.activity.getCurrentFocus();
            if (focused != null) {
                focused.clearFocus();
                InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
            return false;
        }
    });

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            hideWithAnimation();
        }
    };

    /**
     * Error markers are reset before checking, so a red underline or icon from an earlier failed
     * try does not linger once the name passes.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            nickname = nicknameInput.getText().toString();
            errorIcon.setVisibility(View.INVISIBLE);
            inputUnderline.setBackgroundColor(Color.LTGRAY);

            // On a bad name the field regains focus and is marked red, and the toast says the
            // nickname may only hold Chinese, English letters and digits, 2 to 20 characters long.
            if (!app.isValidName(nickname)) {
                nicknameInput.requestFocus();
                errorIcon.setVisibility(View.VISIBLE);
                inputUnderline.setBackgroundColor(0xFFFF1500);

                if (ChatData.config.mode == 1) {
                    app.showToast("网名仅支持中文、英文、数字\n长度必须介於2到20个字元", 0);
                } else {
                    app.showToast("網名僅接受中文、英文、數字\n長度必須介於2到20個字元", 0);
                }

                // 2 is Configuration.HARDKEYBOARDHIDDEN_YES, so the soft keyboard is pushed up
                // only when no hardware keyboard is exposed.
                if (getResources().getConfiguration().hardKeyboardHidden == 2) {
                    InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(nicknameInput, 0);
                }
            } else {
                // Derived from the button state: "0" when female is selected, otherwise "1". If
                // neither button was ever selected, "1" is sent.
                String genderCode = femaleButton.isSelected() ? "0" : "1";

                View focused = app.activity.getCurrentFocus();
                if (focused != null) {
                    focused.clearFocus();
                    InputMethodManager imm2 = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm2 != null) {
                        imm2.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    }
                }

                // Avoids showing a dialog on an activity that is already finishing.
                if (!app.activity.isFinishing()) {
                    progressDialog.show();
                }

                // Pending timers are cleared first so each submit restarts the timeout. Example:
                // submits at 0 s and at 10 s close the dialog at 25 s, not 15 s.
                progressTimeoutHandler.removeCallbacksAndMessages(null);
                progressTimeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 15000);

                HashMap<String, String> params = new HashMap<>();
                params.put("PUT", "UID_REG_STEP3");
                params.put("UID", ChatData.user.uid);
                params.put("PASSWORD", ChatData.user.userId);
                params.put("NAME", nickname);
                params.put("SEX", genderCode);
                params.put("FID", ChatData.config.fid);
                params.put("WEBID", ChatData.config.webId);
                params.put("OS", "ANDROID");
                params.put("DID", app.deviceId);
                params.put("SYS_LANG", String.valueOf(ChatData.config.mode));
                params.put("VER", String.valueOf(ChatData.config.version));

                // A non-null result is handled at once as an error. On null the form waits for one
                // of the two receivers, or for the 15-second timer to close the dialog.
                Bundle errorBundle = app.api.request(params);
                if (errorBundle != null) {
                    showError(errorBundle);
                    progressDialog.dismiss();
                }
            }
        }
    };

    public View.OnClickListener contactClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            // The button text doubles as the popup title, in the same language as the rest of the
            // form.
            String btnText = ChatData.config.mode == 1 ? "联系我们" : "聯絡我們";
            Locale locale = Locale.getDefault();
            // Builds the contact page URL from the first server URL, fid, mode and version. The
            // default locale formats the two %d values.
            String contactUrl = String.format(
                locale,
                "%s/U/?PUT=u_contact&FID=%s&SYS_LANG=%d&VER=%d",
                new Object[]{
                    ChatData.config.serverUrls.get(0),
                    ChatData.config.fid,
                    ChatData.config.mode,
                    ChatData.config.version
                }
            );
            Bundle data = b.a.a.a.a_2.b("PUT", "u_contact", "TITLE", btnText);
            data.putString("URL", contactUrl);
            // Goes through showPopup, so a double tap within one second opens only one overlay.
            showPopup(data);
        }
    };

    /**
     * Success path: reloads the nickname and sex from ChatData.user into the form, shows a
     * "profile updated" dialog whose OK button also slides the form away, and ends the progress
     * dialog.
     */
    public BroadcastReceiver userUpdateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            b.a.a.a.a_2.b("private BroadcastReceiver UID_REG_OK = new BroadcastReceiver() {:DATA:", intent.getExtras());
            fillUserFields();

            AlertDialog.Builder builder = new AlertDialog.Builder(app.activity);
            String message = ChatData.config.mode == 1 ? "个人资料已更新" : "個人資料已更新";
            builder.setMessage(message);
            String okText = ChatData.config.mode == 1 ? "确定" : "確定";
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    hideWithAnimation();
                }
            });
            builder.show();
            progressDialog.dismiss();
        }
    };

    /**
     * Failure path: passes the broadcast extras to showError, which needs a "STAT" entry, then
     * ends the progress dialog.
     */
    public BroadcastReceiver userErrorReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Bundle errorData = intent.getExtras();
            b.a.a.a.a_2.b("private BroadcastReceiver UID_REG_ERR = new BroadcastReceiver() {:DATA:", errorData);
            showError(errorData);
            progressDialog.dismiss();
        }
    };

    public boolean pendingFlag = false;

    /**
     * Starts invisible and white. pages is made the same list as popupItems so callers using
     * either name see the same overlays.
     */
    public ProfileFormView(Context context) {
        super(context);
        this.app = (APP) APP.instance;
        this.popupItems = new ArrayList<>();
        this.pages = this.popupItems;

        setVisibility(View.INVISIBLE);
        setBackgroundColor(Color.WHITE);
        setOnClickListener(hideKeyboardListener);

        // ========== 頂部標題欄 ==========
        topBar = new AbsoluteLayout_V1(getContext());
        topBar.setBackgroundColor(Color.WHITE);

        // ========== 主要內容滾動區 ==========
        scrollContainer = new ScrollView(getContext());
        scrollContainer.setBackgroundColor(0x00FFFFFF);
        scrollContainer.setOnTouchListener(touchListener);

        contentLayer = new AbsoluteLayout_V1(getContext());
        contentLayer.setBackgroundColor(Color.TRANSPARENT);

        // Children draw in the order they are added, so the bottom bar, and later each popup
        // overlay, draw on top of the scroll area.
        addView(topBar);
        addView(scrollContainer);
        scrollContainer.addView(contentLayer);

        // ========== 返回按鈕 (在 topBar 內) ==========
        GradientDrawable normalBg = new GradientDrawable();
        normalBg.setColor(Color.TRANSPARENT);

        GradientDrawable pressedBg = b.a.a.a.a_2.a(0x66888888);

        // A StateListDrawable uses the first state set that matches, so the empty wildcard set
        // must come after the pressed state or pressed would never show.
        StateListDrawable backBgSelector = new StateListDrawable();
        backBgSelector.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        backBgSelector.addState(new int[]{}, normalBg);

        // wrap and mutate give this button its own copy, so tinting it does not recolour other
        // users of the same resource drawable.
        Drawable backIcon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.top_back)).mutate();
        // Icon side in pixels; at scale 2.0 it is 48 px. setCompoundDrawables needs these bounds
        // to be set explicitly.
        int iconSize = (int) (24.0F * APP.scale);
        backIcon.setBounds(0, 0, iconSize, iconSize);
        DrawableCompat.setTint(backIcon, 0xFF333333);

        backButton = new Button(getContext());
        backButton.setBackground(backBgSelector);
        backButton.setCompoundDrawables(backIcon, null, null, null);
        // Left padding of 15.5 units scaled, e.g. (int)(62 / 2) = 31 px at scale 2.0.
        backButton.setPadding((int) ((31.0F * APP.scale) / 2.0F), 0, 0, 0);
        backButton.setOnClickListener(backClickListener);

        // ========== 標題文字 ==========
        titleView = new TextView(getContext());
        String titleText = ChatData.config.mode == 1 ? "设定会员数据" : "設定會員資料";
        titleView.setText(titleText);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        // Unit 1 is TypedValue.COMPLEX_UNIT_SP, so text follows the user's font size setting.
        titleView.setTextSize(1, 15.0F);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);

        // ========== 底部分隔線 (在 topBar 內) ==========
        topDivider = new AbsoluteLayout_V1(getContext());
        topDivider.setBackgroundColor(0xFFE5E5E5);

        topBar.addView(backButton);
        topBar.addView(titleView);
        topBar.addView(topDivider);

        // ========== 主要內容 ==========

        // 輸入框容器 (第一個項目)
        inputBox = new AbsoluteLayout_V1(getContext());
        inputBox.setBackgroundColor(0x00FFFFFF);

        nicknameInput = new EditText(getContext());
        nicknameInput.setTextColor(0xFF666666);
        // The alpha byte of 0x666666 is zero, so the field background is fully transparent; the
        // separate inputUnderline view draws the line and turns red on errors.
        nicknameInput.setBackgroundColor(0x666666);
        nicknameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        nicknameInput.setTextSize(1, 15.0F);
        // Caps typing at 20 characters, the same upper bound the validation toast names; the lower
        // bound is left to app.isValidName.
        nicknameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Shows a Done key and keeps the keyboard from taking over the whole screen in landscape.
        nicknameInput.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        nicknameInput.setPadding(0, 0, 0, 0);

        String hint = ChatData.config.mode == 1 ? "请输入您的[网名]" : "請輸入您的[網名]";
        nicknameInput.setHint(hint);
        nicknameInput.setHintTextColor(0xFFBFBFBF);
        nicknameInput.setInputType(InputType.TYPE_CLASS_TEXT);
        nicknameInput.setOnEditorActionListener(new LogEditorListener(this));

        // 錯誤圖示
        Drawable alertIcon = ContextCompat.getDrawable(getContext(), R.drawable.alert).mutate();
        alertIcon.setBounds(0, 0, alertIcon.getIntrinsicWidth(), alertIcon.getIntrinsicHeight());
        errorIcon = new ImageView(getContext());
        errorIcon.setBackground(alertIcon);
        errorIcon.setVisibility(View.INVISIBLE);

        // 輸入框底部線
        inputUnderline = new AbsoluteLayout_V1(getContext());
        inputUnderline.setBackgroundColor(Color.LTGRAY);

        inputBox.addView(nicknameInput);
        inputBox.addView(errorIcon);
        inputBox.addView(inputUnderline);

        // 性別選擇容器 (第二個項目)
        sexLayer = new AbsoluteLayout_V1(getContext());
        sexLayer.setBackgroundColor(0x00FFFFFF);

        // 女性按鈕 (右側)
        float[] femaleRadii = new float[]{0.0F, 0.0F, (5.0F * APP.scale), (5.0F * APP.scale), (5.0F * APP.scale), (5.0F * APP.scale), 0.0F, 0.0F};
        GradientDrawable femaleDefault = new GradientDrawable();
        femaleDefault.setColor(Color.TRANSPARENT);
        femaleDefault.setCornerRadii(femaleRadii);

        GradientDrawable femalePressed = b.a.a.a.a_2.a(femaleDefault, (int) APP.scale, 0xFF2E7AE5, 0x1A2E7AE5, femaleRadii);
        GradientDrawable femaleSelected = b.a.a.a.a_2.a(femalePressed, (int) APP.scale, 0xFF2E7AE5, 0xFF2E7AE5, femaleRadii);
        femaleSelected.setStroke((int) APP.scale, 0xFF2E7AE5);

        StateListDrawable femaleBgSelector = new StateListDrawable();
        // Selected comes before pressed, so a selected button keeps its filled look while it is
        // being pressed.
        femaleBgSelector.addState(new int[]{android.R.attr.state_selected}, femaleSelected);
        femaleBgSelector.addState(new int[]{android.R.attr.state_pressed}, femalePressed);
        femaleBgSelector.addState(new int[]{}, femaleDefault);

        femaleButton = new Button(getContext());
        femaleButton.setBackground(femaleBgSelector);
        femaleButton.setTextSize(1, 15.0F);
        femaleButton.setTextColor(0xFF666666);
        String femaleText = ChatData.config.mode == 1 ? "女" : "女";
        femaleButton.setText(femaleText);
        femaleButton.setPadding(0, 0, 0, 0);
        femaleButton.setOnClickListener(femaleClickListener);
        // On API 21 and above this removes the default button elevation and press-shadow
        // animation, keeping the flat look.
        if (Build.VERSION.SDK_INT >= 21) {
            femaleButton.setStateListAnimator(null);
        }

        // 男性按鈕 (左側)
        float[] maleRadii = new float[]{(5.0F * APP.scale), (5.0F * APP.scale), 0.0F, 0.0F, 0.0F, 0.0F, (5.0F * APP.scale), (5.0F * APP.scale)};
        GradientDrawable maleDefault = new GradientDrawable();
        maleDefault.setColor(Color.TRANSPARENT);
        maleDefault.setCornerRadii(maleRadii);

        GradientDrawable malePressed = b.a.a.a.a_2.a(maleDefault, (int) APP.scale, 0xFF2E7AE5, 0x1A2E7AE5, maleRadii);
        GradientDrawable maleSelected = b.a.a.a.a_2.a(malePressed, (int) APP.scale, 0xFF2E7AE5, 0xFF2E7AE5, maleRadii);
        maleSelected.setStroke((int) APP.scale, 0xFF2E7AE5);

        StateListDrawable maleBgSelector = new StateListDrawable();
        maleBgSelector.addState(new int[]{android.R.attr.state_selected}, maleSelected);
        maleBgSelector.addState(new int[]{android.R.attr.state_pressed}, malePressed);
        maleBgSelector.addState(new int[]{}, maleDefault);

        maleButton = new Button(getContext());
        maleButton.setBackground(maleBgSelector);
        maleButton.setTextSize(1, 15.0F);
        // Male starts with blue text and female with grey, yet neither is selected until a click
        // or fillUserFields.
        maleButton.setTextColor(0xFF2E7AE5);
        String maleText = ChatData.config.mode == 1 ? "男" : "男";
        maleButton.setText(maleText);
        maleButton.setPadding(0, 0, 0, 0);
        maleButton.setOnClickListener(maleClickListener);
        if (Build.VERSION.SDK_INT >= 21) {
            maleButton.setStateListAnimator(null);
        }

        sexLayer.addView(femaleButton);
        sexLayer.addView(maleButton);

        // 提交按鈕 (第三個項目)
        submitButton = new Button(getContext());
        // Uses a resource background, unlike the other buttons whose drawables are built in code.
        submitButton.setBackgroundResource(R.drawable.form_btn_background);
        String submitText = ChatData.config.mode == 1 ? "设定数据" : "設定資料";
        submitButton.setText(submitText);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setTextSize(1, 15.0F);
        submitButton.setOnClickListener(submitClickListener);
        if (Build.VERSION.SDK_INT >= 21) {
            submitButton.setStateListAnimator(null);
        }

        contentLayer.addView(inputBox);
        contentLayer.addView(sexLayer);
        contentLayer.addView(submitButton);

        // ========== 底部聯絡按鈕 ==========
        bottomBar = new AbsoluteLayout_V1(getContext());
        bottomBar.setBackgroundColor(Color.WHITE);
        addView(bottomBar);

        contactButton = new Button(getContext());
        String contactText = ChatData.config.mode == 1 ? "联系我们" : "聯絡我們";
        contactButton.setText(contactText);
        contactButton.setPadding(0, 0, 0, 0);
        // The alpha byte is zero, so this background is transparent and the bottom bar's white
        // shows through.
        contactButton.setBackgroundColor(0xFFFFFF);
        contactButton.setTextColor(0xFF0088CC);
        contactButton.setGravity(Gravity.CENTER);
        contactButton.setOnClickListener(contactClickListener);
        contactButton.setTextSize(1, 13.0F);
        if (Build.VERSION.SDK_INT >= 21) {
            contactButton.setStateListAnimator(null);
        }

        bottomDivider = new AbsoluteLayout_V1(getContext());
        bottomDivider.setBackgroundColor(0xFFF0F0F0);

        bottomBar.addView(contactButton);
        bottomBar.addView(bottomDivider);

        // ========== 進度對話框 ==========
        progressDialog = new ProgressDialog(getContext());
        String processText = ChatData.config.mode == 1 ? "处理中" : "處理中";
        progressDialog.setMessage(processText);
    }

    /**
     * Expects the view to already carry AbsoluteLayoutParams from its parent. Its own params are
     * replaced only when the metrics changed, then every child is placed again. Example at scale
     * 2.0: itemHeight is 90 px and divHeight 2 px.
     */
    public void layoutChildren() {
        boolean layoutChanged = updateLayoutMetrics();
        if (layoutChanged) {
            AbsoluteLayoutParams params = (AbsoluteLayoutParams) getLayoutParams();
            params.x = offsetX;
            params.y = offsetY;
            params.width = viewWidth;
            params.height = viewHeight;
            setLayoutParams(params);
        }

        APP ctx = this.app;
        int itemHeight = (int) (45.0F * APP.scale);
        int divHeight = (int) (1.0F * APP.scale);

        // 頂部欄
        int topBarHeight = itemHeight;
        ctx.setLayout(topBar, 0, 0, viewWidth, topBarHeight);

        // 滾動容器
        if (ChatData.config.locked) {
            ctx.setLayout(scrollContainer, 0, topBarHeight, viewWidth, viewHeight - topBarHeight);
        } else {
            int bottomOffset = (int) (45.0F * APP.scale);
            ctx.setLayout(scrollContainer, 0, topBarHeight, viewWidth, viewHeight - topBarHeight - bottomOffset);
        }

        // 內容容器最小高度
        int contentHeight = (4 * (int) (5.0F * APP.scale)) + (2 * itemHeight) + (int) (10.0F * APP.scale) + topBarHeight;
        contentLayer.setMinimumHeight(contentHeight);

        // 返回按鈕
        ctx.setLayout(backButton, 0, 0, (int) (55.0F * APP.scale), itemHeight);

        // 標題文字
        ctx.setLayout(titleView, (int) (55.0F * APP.scale), 0, viewWidth - (int) (110.0F * APP.scale), itemHeight);

        // 分隔線
        ctx.setLayout(topDivider, 0, (int) (44.0F * APP.scale), viewWidth, divHeight);

        // 輸入框容器 (第一個項目)
        int inputTopMargin = (int) (5.0F * APP.scale);
        int inputHeight = itemHeight;
        // Rows are stacked by hand: top = margin count * 5 units + row index * itemHeight. At
        // scale 2.0 the input box spans 10 to 100 px.
        int inputTop = inputTopMargin + 0 * inputHeight;
        ctx.setLayout(inputBox, 0, inputTop, viewWidth, inputHeight);

        // 性別容器 (第二個項目)
        int sexTopMargin = (int) (5.0F * APP.scale);
        int sexHeight = itemHeight;
        // At scale 2.0 this gives 20 + 90 = 110 px, leaving a 10 px gap below the input box, which
        // ends at 100 px.
        int sexTop = sexTopMargin * 2 + 1 * sexHeight;
        ctx.setLayout(sexLayer, 0, sexTop, viewWidth, sexHeight);

        // 輸入框
        ctx.setLayout(nicknameInput, (int) (25.0F * APP.scale), 0, viewWidth - (int) (50.0F * APP.scale), inputHeight);

        // 錯誤圖示
        int errorSize = (int) (16.0F * APP.scale);
        int errorMargin = (int) (31.0F * APP.scale);
        // Vertically centred in the input row: (90 - 32) / 2 = 29 px at scale 2.0, with its left
        // edge 31 units in from the right.
        ctx.setLayout(errorIcon, viewWidth - errorMargin, (inputHeight - errorSize) / 2, errorSize, errorSize);

        // 輸入框底部線
        int underlineMargin = (int) (15.0F * APP.scale);
        ctx.setLayout(inputUnderline, underlineMargin, inputHeight - (int) (1.0F * APP.scale), viewWidth - (int) (30.0F * APP.scale), (int) (1.0F * APP.scale));

        // 女性按鈕
        int buttonPadding = (int) (15.0F * APP.scale);
        // Each button gets half the padded width. With viewWidth 720 and scale 2.0: (720 - 60) / 2
        // = 330, so male sits at x 30 and female at x 360; an odd leftover pixel is dropped.
        int buttonWidth = (viewWidth - buttonPadding * 2) / 2;
        int buttonHeight = (int) (40.0F * APP.scale);
        // inputHeight equals the sex row height, so this centres the 40-unit button in that row:
        // (90 - 80) / 2 = 5 px at scale 2.0.
        ctx.setLayout(femaleButton, buttonPadding + buttonWidth, (inputHeight - buttonHeight) / 2, buttonWidth, buttonHeight);

        // 男性按鈕
        ctx.setLayout(maleButton, buttonPadding, (inputHeight - buttonHeight) / 2, buttonWidth, buttonHeight);

        // 提交按鈕 (第三個項目)
        int submitTopMargin = (int) (5.0F * APP.scale);
        // At scale 2.0: 3*10 + 2*90 + 20 = 230 px, i.e. 30 px below the sex row, which ends at 200
        // px.
        int submitTop = submitTopMargin * 3 + itemHeight * 2 + (int) (10.0F * APP.scale);
        ctx.setLayout(submitButton, buttonPadding, submitTop, viewWidth - buttonPadding * 2, itemHeight);

        // 底部聯絡區
        if (ChatData.config.locked) {
            bottomBar.setVisibility(View.INVISIBLE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            int bottomBarHeight = itemHeight;
            // The bar fills the last 45 units, which is the same space the unlocked scroll area
            // left free above.
            ctx.setLayout(bottomBar, 0, viewHeight - bottomBarHeight, viewWidth, bottomBarHeight);
            ctx.setLayout(bottomDivider, 0, 0, viewWidth, (int) (1.0F * APP.scale));
            ctx.setLayout(contactButton, 0, (int) (1.0F * APP.scale), viewWidth, (int) (44.0F * APP.scale));
        }
    }

    /**
     * A null bundle is ignored. A call within 1000 ms of the last accepted one is dropped, and
     * lastActionTime moves only when a popup is accepted, so rapid taps cannot extend the wait.
     */
    public final void showPopup(Bundle data) {
        b.a.a.a.a_2.b("private void JS_LINK_ACTION2(Bundle DATA) {:DATA:", data);

        if (data == null) return;

        long now = System.currentTimeMillis();
        if (now - lastActionTime < 1000L) return;

        lastActionTime = System.currentTimeMillis();
        WebOverlay popupLayer = new WebOverlay(getContext());
        popupItems.add(popupLayer);
        // Added as the last child, so the overlay covers the whole form. The third argument to
        // loadLink is passed through unchanged.
        addView(popupLayer);
        popupLayer.loadLink(data.getString("TITLE"), data.getString("URL"), 2);
    }

    /**
     * errorData and its "STAT" entry must not be null, or equalsIgnoreCase fails. Codes match
     * case-insensitively. PASSWORD means wrong account or password, please log in again. NAME
     * means a bad nickname format and NAME_R a duplicate nickname; both also mark the input red.
     * NETWORK means an unstable network, RE means the system is busy, and anything else is a
     * general system error. These texts do not depend on mode.
     */
    public void showError(Bundle errorData) {
        String status = errorData.getString("STAT");
        String errorMsg;

        if (status.equalsIgnoreCase("PASSWORD")) {
            errorMsg = "帳號或密碼錯誤，請重新登入！";
        } else if (status.equalsIgnoreCase("NAME")) {
            nicknameInput.requestFocus();
            errorIcon.setVisibility(View.VISIBLE);
            inputUnderline.setBackgroundColor(0xFFFF1500);
            errorMsg = "暱稱格式錯誤";
        } else if (status.equalsIgnoreCase("NAME_R")) {
            nicknameInput.requestFocus();
            errorIcon.setVisibility(View.VISIBLE);
            inputUnderline.setBackgroundColor(0xFFFF1500);
            errorMsg = "暱稱重複！";
        } else if (status.equalsIgnoreCase("NETWORK")) {
            errorMsg = "網路狀態異常！";
        } else if (status.equalsIgnoreCase("RE")) {
            errorMsg = "系統忙碌中，請稍候！";
        } else {
            errorMsg = "系統錯誤！請稍候嘗試！";
        }

        app.showToast(errorMsg, 0);
        String logMsg = "SHOW_ERR:DATA:" + errorData;
    }

    /**
     * Saves the four old values, recomputes them, and reports whether any changed. Callers use the
     * result to decide whether to rewrite the layout params.
     */
    public boolean updateLayoutMetrics() {
        int oldOffsetX = offsetX;
        int oldOffsetY = offsetY;
        int oldWidth = viewWidth;
        int oldHeight = viewHeight;

        zoomMode = app.getZoomMode();
        if (zoomMode == 2) {
            viewWidth = app.screenHeight;
            viewHeight = app.screenWidth;
        } else {
            viewWidth = app.screenWidth;
            viewHeight = app.screenHeight;
        }

        // Config fields are subtracted from the screen size under their own names: scrollPos and
        // zoomLevel from the width, offsetY and offsetX from the height.
        viewWidth = viewWidth - ChatData.config.scrollPos - ChatData.config.zoomLevel;
        viewHeight = viewHeight - ChatData.config.offsetY - ChatData.config.offsetX;

        offsetX = 0;
        // The form is pulled upward by how far bitrate exceeds config.offsetX. Example: bitrate
        // 300 and offsetX 100 give offsetY -200; bitrate 50 gives 0. offsetX here is always 0.
        if (ChatData.config.bitrate > ChatData.config.offsetX) {
            offsetY = -ChatData.config.bitrate + ChatData.config.offsetX;
        } else {
            offsetY = 0;
        }

        b.a.a.a.a_2.a(":VIEW_STAT:").append(panelState).append(":_APP.W:").append(app.screenWidth).append(":_APP.H:")
                .append(app.screenHeight).append(":this.W:").append(viewWidth).append(":this.H:").append(viewHeight)
                .append(":this.X:").append(offsetX).append(":this.Y:").append(offsetY).append(":S:").append(APP.scale)
                .append(":this.ZOON:").append(zoomMode).append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY)
                .append(":Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos).toString();

        // With any one of the four values changed the result is true; on the very first call from
        // all zeros it is true unless every value stays 0.
        return (oldWidth != viewWidth) || (oldHeight != viewHeight) || (oldOffsetX != offsetX) || (oldOffsetY != offsetY);
    }

    /**
     * The panelState guard makes a second call during the 300 ms slide a no-op, so the animation
     * is not restarted.
     */
    public void hideWithAnimation() {
        if (panelState == 0) return;
        panelState = 0;

        View focused = app.activity.getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
            InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }

        // Moves the form right by its full width, fully off screen by the end.
        Animation slideOut = new TranslateAnimation(0.0F, viewWidth, 0.0F, 0.0F);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // Cleanup waits until the slide ends: the form becomes invisible, both result
                // receivers stop listening, the scroll returns to the top for next time, and any
                // open progress dialog closes.
                clearAnimation();
                setVisibility(View.INVISIBLE);
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(userUpdateReceiver);
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(userErrorReceiver);
                scrollContainer.scrollTo(0, 0);
                progressDialog.dismiss();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        slideOut.setDuration(300L);
        startAnimation(slideOut);
    }

    /**
     * performClick runs the same listener as a real tap, so sexIndex and both button looks stay in
     * step. Sex "0" selects female and any other non-null value selects male; null leaves the
     * buttons unchanged.
     */
    public final void fillUserFields() {
        nicknameInput.setText(ChatData.user.name);

        String logMsg = "Model.USER.SEX" + ChatData.user.sex;

        if (ChatData.user.sex != null) {
            View targetButton = ChatData.user.sex.equalsIgnoreCase("0") ? femaleButton : maleButton;
            targetButton.performClick();
        }
    }

    /**
     * Only updates this view's own position and size; unlike layoutChildren it does not move any
     * child views.
     */
    public void applyPosition() {
        b.a.a.a.a_2.a("public void SET_XY() {:A0:this.W:").append(viewWidth).append(":this.H:").append(viewHeight)
                .append(":this.X:").append(offsetX).append(":this.Y:").append(offsetY).toString();

        if (updateLayoutMetrics()) {
            AbsoluteLayoutParams params = (AbsoluteLayoutParams) getLayoutParams();
            params.x = offsetX;
            params.y = offsetY;
            params.width = viewWidth;
            params.height = viewHeight;
            setLayoutParams(params);
        }

        b.a.a.a.a_2.a("public void SET_XY() {:A1:this.W:").append(viewWidth).append(":this.H:").append(viewHeight)
                .append(":this.X:").append(offsetX).append(":this.Y:").append(offsetY).toString();
    }

    // Other names callers use for members above: LOADING (pages, the same list as popupItems;
    // updateLayout, suspend, close), LoadingReceivers (adjustLayout).
    public ArrayList<WebOverlay> pages;

    /**
     * updateLayout and adjustLayout both run the full layoutChildren pass; suspend only runs
     * applyPosition.
     */
    public void updateLayout() {
        this.layoutChildren();
    }

    public void suspend() {
        this.applyPosition();
    }

    /**
     * Goes through the same guarded slide-out as the back button.
     */
    public void close() {
        this.hideWithAnimation();
    }

    public void adjustLayout() {
        this.layoutChildren();
    }
}
