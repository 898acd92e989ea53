/*
 * A full-screen form for changing a password, built by hand in code and sized with fixed offsets
 * scaled by APP.scale. The constructor builds a white top bar with a back button and title, then
 * three password rows and a submit button inside a scroll view. The submit listener checks the
 * fields locally in order (old, new, match), flags the first field that fails, and otherwise sends
 * a PUT request through app.requestClient. The result comes either straight back from send() or
 * later through successReceiver or errorReceiver; both paths end in showError or a success dialog.
 * hide() slides the view out, unregisters both receivers and clears the form.
 */
package app.ui.password;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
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

import com.live.momo520.R;

import java.util.HashMap;

import app.model.ChatData;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class PasswordChangeView extends AbsoluteLayout_V1 {
  public APP app;

  /**
   * Value from app.getZoomMode(); updateBounds swaps screen width and height when it is 2.
   */
  public int           zoom = 0;
  public int width  = 0;
  public int height = 0;
  /**
   * posX, posY, width and height hold the last bounds worked out by updateBounds, which compares
   * against them to tell whether the layout params need rewriting.
   */
  public int posX   = 0;
  public int posY   = 0;
  /**
   * hide() returns at once while this is 0, so hiding an already hidden view does nothing.
   */
  public int visible = 0;

  /**
   * Copies of the field text taken at each submit, used for the local checks.
   */
  public String oldPassword = "";
  public String newPassword = "";
  public String confirmPassword = "";


  public AbsoluteLayout_V1 topBar = null;
  public AbsoluteLayout_V1 contentLayout = null;
  public ScrollView scrollView = null;
  public Button  backButton = null;
  public TextView titleView = null;
  public AbsoluteLayout_V1 divider = null;

  public AbsoluteLayout_V1 oldPasswordRow = null;
  public EditText oldPasswordEdit = null;
  public ImageView oldPasswordAlert = null;
  public AbsoluteLayout_V1 oldPasswordLine = null;

  public AbsoluteLayout_V1 newPasswordRow = null;
  public EditText newPasswordEdit = null;
  public ImageView newPasswordAlert = null;
  public AbsoluteLayout_V1 newPasswordLine = null;

  public AbsoluteLayout_V1 confirmPasswordRow = null;
  public EditText confirmPasswordEdit = null;
  public ImageView confirmPasswordAlert = null;
  public AbsoluteLayout_V1 confirmPasswordLine = null;

  public Button submitButton = null;

  public ProgressDialog progressDialog = null;
  /**
   * One handler per view, so each submit can cancel the previous timeout before posting a new one.
   */
  private final Handler progressTimeoutHandler = new Handler();

  public PasswordChangeView(Context context) {
    super(context);

    app = (APP) APP.instance;
    new StringBuilder().append("private void INIT0() {").append(APP.scale).append("").toString();

    setVisibility(View.INVISIBLE);
    setBackgroundColor(0xffe6e6e6);
    // Instance field initializers run after super(context) and before this body, so
    // hideKeyboardListener and the other listener fields are already set here.
    setOnClickListener(hideKeyboardListener);


    topBar = new AbsoluteLayout_V1(getContext());
    topBar.setBackgroundColor(0xffffffff);
    addView(topBar);


    scrollView = new ScrollView(getContext());
    scrollView.setBackgroundColor(0xffffffff);
    scrollView.setOnTouchListener(touchListener);
    addView(scrollView);

    contentLayout = new AbsoluteLayout_V1(getContext());
    contentLayout.setBackgroundColor(0xffffffff);
    scrollView.addView(contentLayout);

    int c = 0x00000000;
    GradientDrawable color0= new GradientDrawable();
    color0.setColor(c);

    c = 0x66888888;
    GradientDrawable color1= DebugLog.colorDrawable(c);

    StateListDrawable stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, color1);
    stateListDrawable.addState(new int[]{}, color0);

    // The drawable is wrapped and mutated so the tint below does not change other users of the
    // same resource.
    Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.top_back));
    drawable = drawable.mutate();
    // setCompoundDrawables draws using the drawable's own bounds, so they must be set first; at
    // scale 2 the icon is 48 by 48 pixels.
    drawable.setBounds(0, 0, (int)(24*APP.scale), (int)(24*APP.scale));
    DrawableCompat.setTint(drawable, 0xff333333);

    backButton = new Button(getContext());
    backButton.setBackgroundDrawable(stateListDrawable);
    backButton.setCompoundDrawables(drawable, null, null, null);
    backButton.setPadding((int)(21*APP.scale/2), 0, 0, 0);


    titleView = new TextView(getContext());
    // Mode 1 picks simplified Chinese text; any other mode picks traditional Chinese. Every label,
    // hint and toast in this class follows the same test except showError.
    if (ChatData.config.mode != 1) {
      titleView.setText("修改密碼");
    } else {
      titleView.setText("修改密码");
    }
    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
    titleView.setTextColor(0xff333333);
    titleView.setGravity(Gravity.CENTER);
    backButton.setOnClickListener(backClickListener);


    divider = new AbsoluteLayout_V1(getContext());
    divider.setBackgroundColor(0xffe5e5e5);


    topBar.addView(backButton);
    topBar.addView(titleView);
    topBar.addView(divider);


    c = 0xffffffff;
    color0= new GradientDrawable();
    color0.setColor(c);

    c = 0x40aaaaaa;
    color1= DebugLog.colorDrawable(c);

    stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, color1);
    stateListDrawable.addState(new int[]{}, color0);

    oldPasswordRow = new AbsoluteLayout_V1(getContext());
    oldPasswordRow.setBackgroundColor(0x00ffffff);

    stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, color1);
    stateListDrawable.addState(new int[]{}, color0);
    newPasswordRow = new AbsoluteLayout_V1(getContext());
    newPasswordRow.setBackgroundColor(0x00ffffff);

    stateListDrawable = new StateListDrawable();
    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, color1);
    stateListDrawable.addState(new int[]{}, color0);
    confirmPasswordRow = new AbsoluteLayout_V1(getContext());
    confirmPasswordRow.setBackgroundColor(0x00ffffff);
    // The root view and this row also hide the keyboard on tap. Taps inside the scroll view are
    // handled by touchListener instead.
    confirmPasswordRow.setOnClickListener(hideKeyboardListener);


    contentLayout.addView(oldPasswordRow);
    contentLayout.addView(newPasswordRow);
    contentLayout.addView(confirmPasswordRow);


    {
      oldPasswordEdit = new EditText(getContext());
      DebugLog.applyBackground(0, oldPasswordEdit);
      oldPasswordEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
      oldPasswordEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
      oldPasswordEdit.setPadding(0, 0, 0, 0);
      oldPasswordEdit.setTextColor(0xff666666);
      // Each field accepts at most 20 characters, the upper limit stated in the validation toasts.
      oldPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
      // IME_ACTION_NEXT on the first two fields and IME_ACTION_DONE on the last set the key the
      // listeners below react to. IME_FLAG_NO_EXTRACT_UI keeps the keyboard from taking over the
      // whole screen in landscape.
      oldPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      oldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
      if (ChatData.config.mode != 1) {
        oldPasswordEdit.setHint("請輸入您的舊密碼");
      } else {
        oldPasswordEdit.setHint("请输入您的旧密码");
      }
      oldPasswordEdit.setHintTextColor(0xffbfbfbf);
      oldPasswordEdit.setOnEditorActionListener(new FocusNewPasswordOnEnterListener(this));


      Drawable drawable1 = ContextCompat.getDrawable(getContext(), R.drawable.alert);
      // Mutated so each alert icon has its own drawable state. It starts INVISIBLE so it still
      // takes up its layout slot without being drawn.
      drawable1 = drawable1.mutate();
      drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
      oldPasswordAlert = new ImageView(getContext());
      oldPasswordAlert.setBackground(drawable1);
      oldPasswordAlert.setVisibility(View.INVISIBLE);


      oldPasswordLine = new AbsoluteLayout_V1(getContext());
      oldPasswordLine.setBackgroundColor(0xffcccccc);

      oldPasswordRow.addView(oldPasswordLine);
      oldPasswordRow.addView(oldPasswordAlert);
      oldPasswordRow.addView(oldPasswordEdit);
    }


    {
      newPasswordEdit = new EditText(getContext());
      DebugLog.applyBackground(0, newPasswordEdit);
      newPasswordEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
      newPasswordEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
      newPasswordEdit.setPadding(0, 0, 0, 0);
      newPasswordEdit.setTextColor(0xff666666);
      newPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
      newPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
      if (ChatData.config.mode != 1) {
        newPasswordEdit.setHint("請輸入您的新密碼");
      } else {
        newPasswordEdit.setHint("请输入您的新密码");
      }
      newPasswordEdit.setHintTextColor(0xffbfbfbf);
      newPasswordEdit.setOnEditorActionListener(new FocusConfirmPasswordOnEnterListener(this));


      Drawable drawable1 = ContextCompat.getDrawable(getContext(), R.drawable.alert);
      drawable1 = drawable1.mutate();
      drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
      newPasswordAlert = new ImageView(getContext());
      newPasswordAlert.setBackground(drawable1);
      newPasswordAlert.setVisibility(View.INVISIBLE);


      newPasswordLine = new AbsoluteLayout_V1(getContext());
      newPasswordLine.setBackgroundColor(0xffcccccc);

      newPasswordRow.addView(newPasswordLine);
      newPasswordRow.addView(newPasswordEdit);
      newPasswordRow.addView(newPasswordAlert);
    }


    {
      confirmPasswordEdit = new EditText(getContext());
      DebugLog.applyBackground(0, confirmPasswordEdit);
      confirmPasswordEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
      confirmPasswordEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
      confirmPasswordEdit.setPadding(0, 0, 0, 0);
      confirmPasswordEdit.setTextColor(0xff666666);
      confirmPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
      confirmPasswordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
      if (ChatData.config.mode != 1) {
        confirmPasswordEdit.setHint("請再輸入一次新密碼");
      } else {
        confirmPasswordEdit.setHint("请再输入一次新密码");
      }
      confirmPasswordEdit.setHintTextColor(0xffbfbfbf);
      confirmPasswordEdit.setOnEditorActionListener(new ClickPasswordSubmitOnEnterListener(this));


      Drawable drawable1 = ContextCompat.getDrawable(getContext(), R.drawable.alert);
      drawable1 = drawable1.mutate();
      drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
      confirmPasswordAlert = new ImageView(getContext());
      confirmPasswordAlert.setBackground(drawable1);
      confirmPasswordAlert.setVisibility(View.INVISIBLE);


      confirmPasswordLine = new AbsoluteLayout_V1(getContext());
      confirmPasswordLine.setBackgroundColor(0xffcccccc);

      confirmPasswordRow.addView(confirmPasswordEdit);
      confirmPasswordRow.addView(confirmPasswordAlert);
      confirmPasswordRow.addView(confirmPasswordLine);
    }


    submitButton = new Button(getContext());
    submitButton.setBackgroundResource(R.drawable.form_btn_background);

    if (ChatData.config.mode != 1) {
      submitButton.setText("修改密碼");
    } else {
      submitButton.setText("修改密码");
    }

    submitButton.setTextColor(0xffffffff);
    submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

    if (Build.VERSION.SDK_INT >= 21) {
      // State list animators exist only from API 21. Clearing one removes the default raised press
      // effect on the custom background.
      submitButton.setStateListAnimator(null);
    }
    submitButton.setOnClickListener(submitClickListener);

    contentLayout.addView(submitButton);

    progressDialog = new ProgressDialog(getContext());
    progressDialog.setMessage("處理中");
  }

  public OnClickListener backClickListener = new OnClickListener() {
    public void onClick(View v) {
      hide();
    }
  };
  public OnClickListener hideKeyboardListener = new OnClickListener() {
    public void onClick(View v) {
      // Clears focus before hiding the keyboard so no field keeps focus and reopens it. Nothing
      // happens when no view in the activity has focus.
      View currentView = app.activity.getCurrentFocus();
      if (currentView != null) {
        currentView.clearFocus();
        InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
      }
    }
  };
  public OnClickListener submitClickListener = new OnClickListener() {
    public void onClick(View v) {
      // Alerts and underline colours are reset first, so only the field that fails in this run
      // stays flagged.
      oldPassword = oldPasswordEdit.getText().toString();
      newPassword = newPasswordEdit.getText().toString();
      confirmPassword = confirmPasswordEdit.getText().toString();
      oldPasswordAlert.setVisibility(View.INVISIBLE);
      newPasswordAlert.setVisibility(View.INVISIBLE);
      confirmPasswordAlert.setVisibility(View.INVISIBLE);
      oldPasswordLine.setBackgroundColor(0xffcccccc);
      newPasswordLine.setBackgroundColor(0xffcccccc);
      confirmPasswordLine.setBackgroundColor(0xffcccccc);

      // Checks stop at the first failure in the order old, new, confirm. For example, a bad old
      // password and a mismatched confirmation flag only the old field.
      if (!app.isValidPassword(oldPassword)) {
        oldPasswordEdit.requestFocus();
        oldPasswordAlert.setVisibility(View.VISIBLE);
        oldPasswordLine.setBackgroundColor(0xffff1500);


        if (ChatData.config.mode != 1) {
          app.showToast("密碼僅接受英文、數字、底線、減號\n長度必須介於5到20個字元", 0);
        } else {
          app.showToast("密码仅支持英文、数字、下划线、连接符\n长度必须介於5到20个字元", 0);
        }

        // The soft keyboard is shown only when no hardware keyboard is available, so the focused
        // field can be corrected at once.
        if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){
          InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.showSoftInput(oldPasswordEdit, 0);
        }

        return;
      }
      if (!app.isValidNewPassword(newPassword)) {
        newPasswordEdit.requestFocus();
        newPasswordAlert.setVisibility(View.VISIBLE);
        newPasswordLine.setBackgroundColor(0xffff1500);

        if (ChatData.config.mode != 1) {
          app.showToast("密碼僅接受英文、數字\n長度必須介於6到20個字元", 0);
        } else {
          app.showToast("密码仅支持英文、数字\n长度必须介於6到20个字元", 0);
        }

        if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){
          InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.showSoftInput(newPasswordEdit, 0);
        }

        return;
      }
      // An exact, case-sensitive comparison; an empty new password fails earlier at
      // isValidNewPassword rather than here.
      if (!newPassword.equals(confirmPassword)) {
        confirmPasswordEdit.requestFocus();
        confirmPasswordAlert.setVisibility(View.VISIBLE);
        confirmPasswordLine.setBackgroundColor(0xffff1500);


        if (ChatData.config.mode != 1) {
          app.showToast("兩次輸入的密碼不同", 0);
        } else {
          app.showToast("两次输入的密码不一致", 0);
        }

        if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){
          InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.showSoftInput(confirmPasswordEdit, 0);
        }

        return;
      }


      // Every local check has passed. The keyboard is closed before the request goes out.
      View currentView = app.activity.getCurrentFocus();
      if (currentView != null) {
        currentView.clearFocus();
        InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
      }

      HashMap<String, String> motherParameters = DebugLog.requestParams("PUT", "UID_UPDATE_MPASSWORD");
      motherParameters.put("UID", ChatData.userInfo.uid);
      motherParameters.put("PASSWORD", ChatData.userInfo.userId);
      motherParameters.put("PASSWORD0", oldPasswordEdit.getText().toString());
      motherParameters.put("PASSWORD1", newPasswordEdit.getText().toString());
      motherParameters.put("PASSWORD2", confirmPasswordEdit.getText().toString());
      motherParameters.put("FID", ChatData.config.fid);
      motherParameters.put("WEBID", ChatData.config.clientType);
      motherParameters.put("OS", "ANDROID");
      motherParameters.put("DID", app.deviceId);
      motherParameters.put("SYS_LANG", String.valueOf(ChatData.config.mode));
      motherParameters.put("VER", String.valueOf(ChatData.config.clientVersionCode));
      // A non-null bundle is treated as an immediate failure and goes through the same showError
      // path as errorReceiver. A null bundle means the result will arrive later by broadcast.
      Bundle bundle = app.requestClient.send(motherParameters);
      if (bundle != null) {
        showError(bundle);
        // Dismissing here is harmless even though the dialog has not been shown on this path.
        progressDialog.dismiss();
        return;
      }
      // Showing a dialog on a finishing activity fails with a window token error, so the progress
      // dialog is skipped in that case.
      if (!app.activity.isFinishing()) {
        progressDialog.show();
      }
      // Cancels any timeout left from an earlier submit. The dialog is then closed 15000 ms after
      // the latest submit if neither receiver has dismissed it first.
      progressTimeoutHandler.removeCallbacksAndMessages(null);
      progressTimeoutHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          progressDialog.dismiss();
        }
      }, 15000);
    }
  };
  public OnTouchListener touchListener = new OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      gestureDetector.onTouchEvent(event);
      // Returning false lets the ScrollView still handle the event, so scrolling works while taps
      // are also seen by gestureDetector.
      return false;
    }
  };
  /**
   * Created in a field initializer, which needs the Context that super(context) has already set. A
   * single tap in the scroll view drops focus and hides the keyboard.
   */
  public GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
      View currentView = app.activity.getCurrentFocus();
      if (currentView != null) {
        currentView.clearFocus();
        InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
      }

      return false;
    }
  });
  /**
   * Handles a successful change. It refreshes app state, closes the account panel if it is shown,
   * and shows a dialog whose button hides this view and reloads the profile. Nothing in this class
   * registers it, and hide() unregisters it, so it must be registered with LocalBroadcastManager
   * while a request is pending.
   */
  public BroadcastReceiver successReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle bundle = intent.getExtras();

      new StringBuilder().append("private BroadcastReceiver UID_MPASSWORD_OK = new BroadcastReceiver() {").append(":DATA:").append(bundle).toString();
      app.updateState();

      // Only a shown value of 1 triggers hide(), so other values leave the account panel as it is.
      if (app.accountPanel.shown == 1) {
        app.accountPanel.hide();
      }


      AlertDialog.Builder builder = new AlertDialog.Builder(app.activity);
      if (ChatData.config.mode != 1) {
        builder.setTitle("密碼修改完成");
      } else {
        builder.setTitle("密码修改完成");
      }
      if (ChatData.config.mode != 1) {
        builder.setMessage("下次登入請使用新密碼");
      } else {
        builder.setMessage("下次登录请使用新密码");
      }
      builder.setPositiveButton((ChatData.config.mode != 1) ? "確定":"确定", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          hide();
          app.appWebPanel.loadProfile();
        }
      });
      builder.show();

      // Closes the progress dialog without waiting for the 15-second timeout.
      progressDialog.dismiss();
    }
  };
  /**
   * Receives a failed change and hands its extras to showError. Like successReceiver, it must be
   * registered while a request is pending.
   */
  public BroadcastReceiver errorReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle bundle = intent.getExtras();

      new StringBuilder().append("private BroadcastReceiver UID_MPASSWORD_ERR = new BroadcastReceiver() {").append(":DATA:").append(bundle).toString();
      showError(bundle);

      progressDialog.dismiss();
    }
  };
  /**
   * Refreshes this view's own layout params if updateBounds reports a change, then places every
   * child. Each length is cast to int separately before it is added. At scale 2, the top bar is 90
   * px high and the rows sit at y 10, 110 and 210, each 90 high with 10 px gaps. The submit button
   * sits at y 340 and is 100 high.
   */
  public void layoutChildren() {
    if (updateBounds()) {
      // The cast needs this view to be attached to a parent that hands out AbsoluteLayoutParams.
      // If it is detached, getLayoutParams returns null and the field writes throw.
      AbsoluteLayoutParams layoutParams = (AbsoluteLayoutParams) this.getLayoutParams();
      layoutParams.x = posX;
      layoutParams.y = posY;
      layoutParams.width  = width;
      layoutParams.height = height;

      setLayoutParams(layoutParams);
    }


    app.setBounds(topBar, 0, 0, width, (int)(45*APP.scale));
    app.setBounds(scrollView, 0, (int)(45*APP.scale), width, height-(int)(45*APP.scale));

    // Minimum height of three rows, four 5-unit gaps, 20 units of margin and the 50-unit button.
    // At scale 2 that is 270+40+40+100 = 450 px, so the content can scroll on short screens.
    contentLayout.setMinimumHeight((int)(45*APP.scale)*3+(int)(5*APP.scale)*4+(int)(20*APP.scale)+(int)(50*APP.scale));

    app.setBounds(backButton, 0, 0, (int)(55*APP.scale), (int)(45*APP.scale));
    // Starting at 45 units and 90 units narrower than the bar leaves equal 45-unit margins, so the
    // centred title stays centred over the bar. The 55-unit back button overlaps its left edge by
    // 10 units.
    app.setBounds(titleView, (int)(45*APP.scale), 0, width-(int)(90*APP.scale), (int)(45*APP.scale));
    app.setBounds(divider, 0, (int)(44*APP.scale), width, (int)(1*APP.scale));

    app.setBounds(oldPasswordRow, 0, (int)(5*APP.scale)+0*((int)(45*APP.scale)+(int)(5*APP.scale)), width, (int)(45*APP.scale));
    app.setBounds(newPasswordRow, 0, (int)(45*APP.scale)*1+(int)(10*APP.scale), width, (int)(45*APP.scale));
    app.setBounds(confirmPasswordRow, 0, (int)(45*APP.scale)*2+(int)(15*APP.scale), width, (int)(45*APP.scale));

    app.setBounds(oldPasswordEdit, (int)(25*APP.scale), 0, width-(int)(50*APP.scale), (int)(45*APP.scale));
    // The icon is 16 units square, placed 15 units from the right edge to line up with the
    // underline's right end. It is centred vertically in the 45-unit row, for example (90-32)/2 =
    // 29 px at scale 2.
    app.setBounds(oldPasswordAlert, width-(int)(31*APP.scale), ((int)(45*APP.scale)-(int)(16*APP.scale))/2, (int)(16*APP.scale), (int)(16*APP.scale));
    // A 1-unit underline on the last pixel row of the field, inset 15 units on both sides.
    app.setBounds(oldPasswordLine, (int)(15*APP.scale), (int)(45*APP.scale)-(int)(1*APP.scale), width-(int)(30*APP.scale), (int)(1*APP.scale));

    app.setBounds(newPasswordEdit, (int)(25*APP.scale), 0, width-(int)(50*APP.scale), (int)(45*APP.scale));
    app.setBounds(newPasswordAlert, width-(int)(31*APP.scale), ((int)(45*APP.scale)-(int)(16*APP.scale))/2, (int)(16*APP.scale), (int)(16*APP.scale));
    app.setBounds(newPasswordLine, (int)(15*APP.scale), (int)(45*APP.scale)-(int)(1*APP.scale), width-(int)(30*APP.scale), (int)(1*APP.scale));

    app.setBounds(confirmPasswordEdit, (int)(25*APP.scale), 0, width-(int)(50*APP.scale), (int)(45*APP.scale));
    app.setBounds(confirmPasswordAlert, width-(int)(31*APP.scale), ((int)(45*APP.scale)-(int)(16*APP.scale))/2, (int)(16*APP.scale), (int)(16*APP.scale));
    app.setBounds(confirmPasswordLine, (int)(15*APP.scale), (int)(45*APP.scale)-(int)(1*APP.scale), width-(int)(30*APP.scale), (int)(1*APP.scale));

    app.setBounds(submitButton, (int)(15*APP.scale), (int)(20*APP.scale)+(int)(45*APP.scale)*3+(int)(15*APP.scale), width-(int)(30*APP.scale), (int)(50*APP.scale));
  }
  public void hide() {
    if (visible==0) {
      return;
    }
    visible = 0;


    View currentView = app.activity.getCurrentFocus();
    if (currentView != null) {
      currentView.clearFocus();
      InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
      }
    }


    // Slides the view right by its own width over 300 ms. The fields are cleared only when the
    // animation ends, so the text stays visible while it moves.
    Animation animation = new TranslateAnimation(0, width, 0, 0);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // clearAnimation stops the slid-out position from being held. INVISIBLE keeps the view in
        // the layout for the next time it is shown.
        clearAnimation();
        setVisibility(View.INVISIBLE);


        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(successReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(errorReceiver);


        // Resetting the text and the alerts here means the form opens empty and unflagged next
        // time.
        oldPasswordEdit.setText("");
        newPasswordEdit.setText("");
        confirmPasswordEdit.setText("");
        oldPasswordAlert.setVisibility(View.INVISIBLE);
        newPasswordAlert.setVisibility(View.INVISIBLE);
        confirmPasswordAlert.setVisibility(View.INVISIBLE);
        oldPasswordLine.setBackgroundColor(0xffcccccc);
        newPasswordLine.setBackgroundColor(0xffcccccc);
        confirmPasswordLine.setBackgroundColor(0xffcccccc);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    animation.setDuration(300);
    startAnimation(animation);
  }
  /**
   * Maps the STAT string of a result bundle to a toast, compared without regard to case. PASSWORD,
   * PASSWORD1 and PASSWORD2 also focus and flag the old, new or confirm field. PASSWORD_R, NETWORK
   * and RE only show a message, and any other value gets a generic message. The bundle must
   * contain STAT, or getString returns null and the first comparison throws.
   */
  public void showError(Bundle bundle) {
    String string = "";
    if (bundle.getString("STAT").equalsIgnoreCase("PASSWORD")) {
      string = "舊密碼錯誤！";
      oldPasswordEdit.requestFocus();
      oldPasswordAlert.setVisibility(View.VISIBLE);
      oldPasswordLine.setBackgroundColor(0xffff0000);
    } else if (bundle.getString("STAT").equalsIgnoreCase("PASSWORD1")) {
      string = "新密碼格式錯誤！";
      newPasswordEdit.requestFocus();
      newPasswordAlert.setVisibility(View.VISIBLE);
      newPasswordLine.setBackgroundColor(0xffff0000);
    } else if (bundle.getString("STAT").equalsIgnoreCase("PASSWORD2")) {
      string = "新密碼與密碼確認不相同！";
      confirmPasswordEdit.requestFocus();
      confirmPasswordAlert.setVisibility(View.VISIBLE);
      confirmPasswordLine.setBackgroundColor(0xffff0000);
    } else if (bundle.getString("STAT").equalsIgnoreCase("PASSWORD_R")) {
      string = "新密碼與舊密碼相同！";
    } else if (bundle.getString("STAT").equalsIgnoreCase("NETWORK")) {
      string = "網路狀態異常！";
    } else if (bundle.getString("STAT").equalsIgnoreCase("RE")) {
      string = "系統忙碌中，請稍候！";
    } else {
      string = "系統錯誤！請稍候嘗試！";
    }

    app.showToast(string, 0);

    string = "SHOW_ERR:DATA:"+bundle;
  }
  // Recomputes size and position from the screen size and orientation; true if anything changed.
  public boolean updateBounds() {

    // Keeps the previous bounds so the return value can report whether anything moved or resized.
    int x = posX;
    int y = posY;
    int w = width;
    int h = height;


    zoom = app.getZoomMode();

    if (zoom == 2) {
      width  = app.screenHeight;
      height = app.screenWidth;
    } else {
      width  = app.screenWidth;
      height = app.screenHeight;
    }

    // Width loses config.scrollPos and config.zoomLevel, and height loses config.offsetY and
    // config.offsetX, taken from the screen size after any swap.
    width -= ChatData.config.scrollPos;

    width -= ChatData.config.zoomLevel;

    height -= ChatData.config.offsetY;

    height -= ChatData.config.offsetX;


    posX = 0;
    // Lifts the view up by the amount bitrate exceeds offsetX. For example, bitrate 100 and
    // offsetX 40 give posY = -60; otherwise posY is 0.
    if (ChatData.config.bitrate > ChatData.config.offsetX) {
      posY = -ChatData.config.bitrate+ChatData.config.offsetX;
    } else {
      posY = 0;
    }


    DebugLog.builder(":VIEW_STAT:").append(visible).append(":_APP.W:").append(app.screenWidth)
            .append(":_APP.H:").append(app.screenHeight)
            .append(":this.W:").append(width).append(":this.H:").append(height)
            .append(":this.X:").append(posX).append(":this.Y:").append(posY)
            .append(":S:").append(APP.scale)
            .append(":this.ZOON:").append(zoom)
            .append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY)
            .append(":Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos).toString();

    // On the first call the stored fields are all 0, so any non-zero screen size gives true.
    return (w!=width || h!=height || x!=posX || y!=posY);
  }
  /**
   * Does the same layout-param refresh as the start of layoutChildren but places no children, for
   * callers that only need this view's own bounds updated.
   */
  public void applyBounds() {
    DebugLog.builder("public void SET_XY() {").append(":A0:").append("this.W:").append(width)
            .append(":this.H:").append(height)
            .append(":this.X:").append(posX).append(":this.Y:").append(posY)
            .toString();

    if (updateBounds()) {
      AbsoluteLayoutParams layoutParams = (AbsoluteLayoutParams) this.getLayoutParams();
      layoutParams.x = posX;
      layoutParams.y = posY;
      layoutParams.width  = width;
      layoutParams.height = height;
      this.setLayoutParams(layoutParams);
    }

    DebugLog.builder("public void SET_XY() {").append(":A1:").append("this.W:").append(width)
            .append(":this.H:").append(height)
            .append(":this.X:").append(posX).append(":this.Y:").append(posY)
            .toString();
  }

  // Other names callers use for members above: ProfilePanel (passwordOkReceiver,
  // passwordErrReceiver), LOADING (updateLayout, suspend, close), LoadingReceivers (adjustLayout).
  public BroadcastReceiver passwordOkReceiver = successReceiver;
  /**
   * These alias fields refer to the same receiver objects. They must stay declared after the
   * fields they copy, or they would be read while still null.
   */
  public BroadcastReceiver passwordErrReceiver = errorReceiver;

  /**
   * updateLayout and adjustLayout lay out everything, suspend only refreshes this view's own
   * bounds, and close slides the view out.
   */
  public void updateLayout() {
    layoutChildren();
  }

  public void suspend() {
    applyBounds();
  }

  public void close() {
    hide();
  }

  public void adjustLayout() {
    layoutChildren();
  }
}
