/*
 * Shows a white, initially hidden form with a verification code field and two new-password fields,
 * and sends their text through app.requestManager.resetPassword together with the PUT and DATA
 * entries of params. A Bundle returned at once by that call, or one delivered to errorReceiver,
 * goes to showError. showError maps the Bundle's STAT string to a banner message and, for code and
 * password failures, also marks the matching field. successReceiver shows a completion dialog
 * whose button runs slideOut. slideOut slides the form sideways, parks it at originX, hides it and
 * calls reset, which unregisters both receivers, clears params and the inputs, and returns every
 * error marker to its neutral state.
 */
package tv.solvolor.J1._VIEW;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.ALERT_1;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import app.util.DebugLog;

/**
 * UID_PASSWORD_CONFORM_FORM
 * 重設密碼程序頁
 **/
public class UID_PASSWORD_CONFORM_FORM extends AbsoluteLayout_V1{

	public APP app = null;//APP 控制器、主程序資源控制器
	/**
	 * Horizontal target for slideOut, used both as the animation's X delta and as the final
	 * absolute layout x. The two end positions agree only while the form sits at x 0 when the
	 * slide starts: originX 720 slides the view 720 px right and then places it at x 720.
	 */
	public int originX = 0;//內部位置
	/**
	 * Holds the PUT and DATA values passed to resetPassword on submit. reset clears the map, so
	 * both keys have to be filled again before the next submit, or get() returns null for them.
	 */
	public HashMap<String, String> params = new HashMap<String, String>();//資料參數
	
	//內容
	public Button backButton = null;//功能按鈕、返回
	public Button submitButton = null;//功能按鈕、送出
	/**
	 * Shared message banner that showError writes into with a level string; submit and reset hide
	 * it when it is visible.
	 */
	public ALERT_1 alert = null;
	public ScrollView mainScroll = null;
	public TextView codeTitle = null;
	public EditText codeInput = null;
	public ImageView codeAlert = null;
	public View codeBorder = null;
	public TextView codeError = null;
	public TextView passwordTitle = null;
	public EditText passwordInput = null;
	public ImageView passwordAlert = null;
	public View passwordBorder = null;
	public TextView passwordError = null;
	public TextView repeatPasswordTitle = null;
	public EditText repeatPasswordInput = null;
	public ImageView repeatPasswordAlert = null;
	public View repeatPasswordBorder = null;
	public TextView repeatPasswordError = null;
	public TextView systemError = null;
	/**
	 * Created once in initViews and shown on submit. It is dismissed after a synchronous error in
	 * submitRef, or by successReceiver or errorReceiver.
	 */
	public ProgressDialog progressDialog = null;
	
	public void slideOut() {
		//先關閉魔術鍵盤
		View view = app.activity.getCurrentFocus();
		// Hides the keyboard first so the soft input does not stay up over a view that is sliding
		// away.
		if(view != null) {
			DebugLog.hideKeyboard(view, (InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE), 0);
		}//if
		// A view animation moves only the drawn image, not the layout position. So onAnimationEnd
		// clears the animation and writes originX into the layout params; without that the view
		// would jump back to its old place when the animation ends.
		Animation showAnimation = new TranslateAnimation(0.0f, originX, 0.0f, 0.0f);
		showAnimation.setAnimationListener(new Animation.AnimationListener() {public void onAnimationStart(Animation animation){}public void onAnimationRepeat(Animation animation){}
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				AbsoluteLayoutParams lp = (AbsoluteLayoutParams)getLayoutParams();
				lp.x = originX;
				setLayoutParams(lp);
				setVisibility(View.INVISIBLE);
				// reset runs only after the slide finishes, so the fields are emptied after the
				// view is hidden rather than while the user still sees them.
				reset();
			}//onAnimationEnd
		});//setAnimationListener
		showAnimation.setDuration(300);
		startAnimation(showAnimation);
	}//slideOut
	
	//返回
	private View.OnClickListener backClick = new View.OnClickListener() {
		public void onClick(View view) {
			slideOut();
		}//onClick
	};//backClick
	
	//表單資料遞交
	private View.OnClickListener submitRef = new View.OnClickListener() {
		public void onClick(View view) {
			//顯示進度窗
			if(!app.activity.isFinishing()) progressDialog.show();
			//關魔術鍵盤
			View v = app.activity.getCurrentFocus();
			if(v != null) {
				DebugLog.hideKeyboard(v, (InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE), 0);
			}//if
			if(alert.getVisibility() == View.VISIBLE) {
				alert.setVisibility(View.INVISIBLE);
			}//if
			//清除錯誤訊息、驗證碼
			codeAlert.setVisibility(View.INVISIBLE);
			codeBorder.setBackgroundColor(Color.LTGRAY);
			codeError.setText("");
			//清除錯誤訊息、密碼
			passwordAlert.setVisibility(View.INVISIBLE);
			passwordBorder.setBackgroundColor(Color.LTGRAY);
			passwordError.setText("");
			//清除錯誤訊息、密碼再次確認
			repeatPasswordAlert.setVisibility(View.INVISIBLE);
			repeatPasswordBorder.setBackgroundColor(Color.LTGRAY);
			repeatPasswordError.setText("");
			//清除錯誤訊息、系統
			systemError.setText("");
			//遞交、有返回值時顯示錯誤訊息並關閉進度窗
			Bundle b = app.requestManager.resetPassword(params.get("PUT"), params.get("DATA"), codeInput.getText().toString(), passwordInput.getText().toString(), repeatPasswordInput.getText().toString());
			// A non-null Bundle is handled right here as an error. A null return leaves the
			// progress dialog open, and in this class only successReceiver or errorReceiver
			// dismiss it after that.
			if(b != null) {
				showError(b);
				progressDialog.dismiss();
			}//if
			return;
		}//onClick
	};//submitRef
	
	//成功回應
	public BroadcastReceiver successReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String log = "private BroadcastReceiver UID_PASSWORD_CONFORM_OK = new BroadcastReceiver() {:DATA:" + intent.getExtras();
			//顯示完成訊息、請使用新密碼登入
			AlertDialog.Builder d = new AlertDialog.Builder(app.activity);
			d.setTitle("重設密碼完成");
			d.setMessage("請使用新密碼登入");
			d.setPositiveButton("確認", confirmListener);
			d.show();
			//關閉進度窗
			progressDialog.dismiss();
			return;
		}//onReceive
	};
	//完成後確認
	public DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			dialog.dismiss();
			slideOut();
			return;
		}//onClick
	};//confirmListener
	
	//錯誤回應
	public BroadcastReceiver errorReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extras must carry a STAT string, because showError reads it in every branch.
			Bundle b = intent.getExtras();
			DebugLog.log("private BroadcastReceiver UID_PASSWORD_CONFORM_ERR = new BroadcastReceiver() {:DATA:", b);
			showError(b);
			//關閉進度窗
			progressDialog.dismiss();
			return;
		}//onReceive
	};//errorReceiver
	
	//顯示錯誤訊息
	public void showError(Bundle b) {
		String msg = null;
		// ERROR is the default level; only the RE branch lowers it to INFO.
		String level = "ERROR";
		// equalsIgnoreCase compares the whole string, so "passwordr" reaches the PASSWORDR branch
		// and is not caught by the earlier PASSWORD test. NICKNAME, EMAIL, TEL and NETWORK only
		// change the banner text and mark no field, and any unlisted value falls to the generic
		// system-error message.
		if(b.getString("STAT").equalsIgnoreCase("NICKNAME")) {
			msg = "會員帳號錯誤，請重新查詢！";
		}else if(b.getString("STAT").equalsIgnoreCase("EMAIL")) {
			msg = "電子信箱錯誤，請重新查詢！";
		}else if(b.getString("STAT").equalsIgnoreCase("TEL")) {
			msg = "行動電話錯誤，請重新查詢！";
		}else if(b.getString("STAT").equalsIgnoreCase("CODE")) {
			// CODE and TIME both mark the code field: focus moves there, the alert icon appears,
			// the underline turns red and the message is repeated under the field.
			msg = "驗證碼錯誤！";
			codeInput.requestFocus();
			codeAlert.setVisibility(View.VISIBLE);
			codeBorder.setBackgroundColor(Color.RED);
			codeError.setText(msg);
		}else if(b.getString("STAT").equalsIgnoreCase("TIME")) {
			msg = "驗證碼失效！";
			codeInput.requestFocus();
			codeAlert.setVisibility(View.VISIBLE);
			codeBorder.setBackgroundColor(Color.RED);
			codeError.setText(msg);
		}else if(b.getString("STAT").equalsIgnoreCase("PASSWORD")) {
			msg = "會員密碼格式錯誤！";
			passwordInput.requestFocus();
			passwordAlert.setVisibility(View.VISIBLE);
			passwordBorder.setBackgroundColor(Color.RED);
			passwordError.setText(msg);
		}else if(b.getString("STAT").equalsIgnoreCase("PASSWORDR")) {
			msg = "兩次輸入密碼不相同！";
			repeatPasswordInput.requestFocus();
			repeatPasswordAlert.setVisibility(View.VISIBLE);
			repeatPasswordBorder.setBackgroundColor(Color.RED);
			repeatPasswordError.setText(msg);
		}else if(b.getString("STAT").equalsIgnoreCase("NETWORK")) {
			msg = "網路狀態異常！";
		}else if(b.getString("STAT").equalsIgnoreCase("RE")){
			msg = "系統忙碌中，請稍候！";
			level = "INFO";
		}else {
			msg = "系統錯誤！請稍候嘗試！";
		}//if
		//顯示Alert
		alert.setMessage(msg, level);
		String log = "SHOW_ERR:DATA:" + b;
		return;
	}//showError
	
	//重設
	public void reset() {
		// Both receivers are unregistered on every reset, so after a slideOut neither broadcast
		// reaches this form until the receivers are registered again.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(successReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(errorReceiver);
		//清除物件事件、含動作
		setOnClickListener(null);
		// With the form and scroll listeners cleared, the form does not respond to those touches
		// until listeners are set again. Back and submit keep their own listeners.
		backButton.setOnClickListener(backClick);
		submitButton.setOnClickListener(submitRef);
		mainScroll.setOnTouchListener(null);
		//清除參數值
		params.clear();
		//重設各項目
		codeInput.setText("");//驗證碼
		passwordInput.setText("");//密碼
		repeatPasswordInput.setText("");//密碼再次確認
		// Scrolls back to the top so the next time the form is shown it starts at the code field.
		mainScroll.scrollTo(0, 0);//清除捲軸位移
		//隱藏
		if(alert.getVisibility() == View.VISIBLE) {
			alert.setVisibility(View.INVISIBLE);
		}//if
		//清除錯誤訊息、驗證碼
		codeAlert.setVisibility(View.INVISIBLE);
		codeBorder.setBackgroundColor(Color.LTGRAY);
		codeError.setText("");
		//清除錯誤訊息、密碼
		passwordAlert.setVisibility(View.INVISIBLE);
		passwordBorder.setBackgroundColor(Color.LTGRAY);
		passwordError.setText("");
		//清除錯誤訊息、密碼再次確認
		repeatPasswordAlert.setVisibility(View.INVISIBLE);
		repeatPasswordBorder.setBackgroundColor(Color.LTGRAY);
		repeatPasswordError.setText("");
		//清除系統錯誤訊息
		systemError.setText("");
		return;
	}//reset
	
	/**
	 * app is assigned before initViews. The listener and gesture fields are initialised before
	 * this body runs, but they read app only when an event fires, so by then they see the assigned
	 * value.
	 */
	public UID_PASSWORD_CONFORM_FORM(Context c) {
		super(c);
		app = (APP)APP.instance;
		initViews();
	}//UID_PASSWORD_CONFORM_FORM
	
	public UID_PASSWORD_CONFORM_FORM(Context c, AttributeSet attrs) {
		super(c, attrs);
		app = (APP)APP.instance;
		initViews();
	}//UID_PASSWORD_CONFORM_FORM
	
	public UID_PASSWORD_CONFORM_FORM(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		app = (APP)APP.instance;
		initViews();
	}//UID_PASSWORD_CONFORM_FORM
	
	//魔術鍵盤關閉事件	
	private View.OnClickListener keyboardClose = new View.OnClickListener() {
		// Hides the soft keyboard for whichever view has focus. With no focused view there is no
		// window token to pass, so nothing happens.
		public void onClick(View v) {
			View view = app.activity.getCurrentFocus();
			if(view != null) {
				((InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	};//keyboardClose
	
	/**
	 * onSingleTapUp hides the keyboard but returns false, so the tap is not reported as consumed.
	 * Every other override also returns false or does nothing.
	 */
	private GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent evt) {
            //隱藏鍵盤
            View view = app.activity.getCurrentFocus();
			if(view != null) {
				((InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
            return false;
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {return false;}
        @Override
        public void onLongPress(MotionEvent evt) {return;}
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {return false;}
        @Override
        public boolean onSingleTapConfirmed(MotionEvent evt) {return false;}
    });//GestureDetector
	
	//初始化裝置
	public final void initViews() {
		//設定容器
		ViewGroup.inflate(getContext(), R.layout.uid_password_conform_form, this);
		//設定預設Visible為Hidden
		setVisibility(View.INVISIBLE);
		//設定背景底色
		setBackgroundColor(Color.WHITE);
		//設定共用物件
		//設定返回鍵
		GradientDrawable backBtnNormal = new GradientDrawable();
		//設定為固定顏色
		backBtnNormal.setColor(0x00000000);
		// The pressed drawable is a translucent gray (alpha 0x66) and the normal one is fully
		// transparent, so the highlight appears only while the button is held.
		GradientDrawable backBtnPressed = DebugLog.createColorDrawable(0x66888888);
		StateListDrawable backBtn = new StateListDrawable();
		backBtn.addState(new int[] {android.R.attr.state_pressed}, backBtnPressed);
		// The empty state set matches every state, and StateListDrawable uses the first matching
		// entry. It must therefore be added after the pressed entry, or the pressed look would
		// never appear.
		backBtn.addState(new int[] {}, backBtnNormal);
		Drawable backIcon = ContextCompat.getDrawable(getContext(), R.drawable.top_back);
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set here to
		// 24 dp; at density 2.0 that is 48 px square.
		backIcon.setBounds(0, 0, (int)(24 * APP.density), (int)(24 * APP.density));
		//設定物件
		backButton = (Button)findViewById(R.id.BACK_BTN);
		backButton.setBackgroundDrawable(backBtn);
		backButton.setCompoundDrawables(backIcon, null, null, null);
		// The int cast truncates the 15.5 dp left padding: at density 3.0, 46.5 becomes 46 px.
		backButton.setPadding((int)(15.5f * APP.density), 0, 0, 0);
		backButton.setOnClickListener(backClick);
		//設定完成鍵、與返回鍵共用底色
		StateListDrawable submitBtn = new StateListDrawable();
		// Submit reuses the back button's two drawables, so it gets the same transparent and
		// pressed looks.
		submitBtn.addState(new int[] {android.R.attr.state_pressed}, backBtnPressed);
		submitBtn.addState(new int[] {}, backBtnNormal);
		//設定物件
		submitButton = (Button)findViewById(R.id.UID_PASSWORD_CONFORM_BTN);
		submitButton.setBackgroundDrawable(submitBtn);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setText("送出");
		submitButton.setPadding(0, 0, 0, 0);
		submitButton.setOnClickListener(submitRef);
		//alert
		alert = (ALERT_1)findViewById(R.id.ALERT);
		//內容
		mainScroll = (ScrollView)findViewById(R.id.MAIN);
		codeTitle = (TextView)findViewById(R.id.CODE_TITLE);
		codeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		codeTitle.setTextColor(0xff666666);
		codeTitle.setText("驗證碼");
		codeInput = (EditText)findViewById(R.id.CODE_OBJ);
		DebugLog.applyBackgroundColor(Color.TRANSPARENT, codeInput);
		codeInput.setPadding(0, (int)(5 * APP.density), 0, (int)(5 * APP.density));
		// The visible-password variation shows the code as plain text instead of masking it like
		// the two password fields.
		codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		codeInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
		// Each of the three inputs is capped at 20 characters by LengthFilter, so a longer paste
		// is cut to its first 20 characters.
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});
		codeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		codeInput.setTextColor(0xff333333);
		codeInput.setHint("請輸入您收到的驗證碼");
		codeInput.setHintTextColor(0xffcdcdcd);
		codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int id, android.view.KeyEvent event) {
				DebugLog.logAction("public boolean onEditorAction(TextView view, int actionId:", id, ", android.view.KeyEvent event:", event, ") {");
				// Only the NEXT action is consumed, and it moves focus to the new-password field.
				// Other actions return false so their default handling still runs.
				if(id == EditorInfo.IME_ACTION_NEXT) {
					//跳至下一個輸入物件
					passwordInput.requestFocus();
					return true;
				}//if
				return false;
			}
		});
		codeAlert = (ImageView)findViewById(R.id.CODE_ALERT);
		codeAlert.setImageResource(R.drawable.alert);
		codeAlert.setVisibility(View.INVISIBLE);
		codeBorder = (View)findViewById(R.id.CODE_BR);
		codeBorder.setBackgroundColor(Color.LTGRAY);
		codeError = (TextView)findViewById(R.id.CODE_ERR_MSG);
		codeError.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		codeError.setTextColor(Color.RED);
		codeError.setGravity(Gravity.CENTER);
		//密碼
		passwordTitle = (TextView)findViewById(R.id.U_PASSWORD_TITLE);
		passwordTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		passwordTitle.setTextColor(0xff666666);
		passwordTitle.setText("新密碼");
		passwordInput = (EditText)findViewById(R.id.U_PASSWORD_OBJ);
		DebugLog.applyBackgroundColor(Color.TRANSPARENT, passwordInput);
		passwordInput.setPadding(0, (int)(5 * APP.density), 0, (int)(5 * APP.density));
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
		passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		passwordInput.setTextColor(0xff333333);
		passwordInput.setHint("請輸入新密碼");
		passwordInput.setHintTextColor(0xffcdcdcd);
		passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int id, android.view.KeyEvent event) {
				DebugLog.logAction("public boolean onEditorAction(TextView view, int actionId:", id, ", android.view.KeyEvent event:", event, ") {");
				// Same pattern as the code field: NEXT moves focus on to the repeat field and is
				// consumed.
				if(id == EditorInfo.IME_ACTION_NEXT) {
					//跳至下一個輸入物件
					repeatPasswordInput.requestFocus();
					return true;
				}//if
				return false;
			}
		});
		passwordAlert = (ImageView)findViewById(R.id.U_PASSWORD_ALERT);
		passwordAlert.setImageResource(R.drawable.alert);
		passwordAlert.setVisibility(View.INVISIBLE);
		passwordBorder = (View)findViewById(R.id.U_PASSWORD_BR);
		passwordBorder.setBackgroundColor(Color.LTGRAY);
		passwordError = (TextView)findViewById(R.id.U_PASSWORD_ERR_MSG);
		passwordError.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		passwordError.setTextColor(Color.RED);
		passwordError.setGravity(Gravity.CENTER);
		//密碼再次確認
		repeatPasswordTitle = (TextView)findViewById(R.id.U_PASSWORDR_TITLE);
		repeatPasswordTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		repeatPasswordTitle.setTextColor(0xff666666);
		repeatPasswordTitle.setText("密碼確認");
		repeatPasswordInput = (EditText)findViewById(R.id.U_PASSWORDR_OBJ);
		DebugLog.applyBackgroundColor(Color.TRANSPARENT, repeatPasswordInput);
		repeatPasswordInput.setPadding(0, (int)(5 * APP.density), 0, (int)(5 * APP.density));
		repeatPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// The last field uses DONE and has no editor listener, so the Done key gets the default
		// handling and does not run submitRef.
		repeatPasswordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		repeatPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});
		repeatPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		repeatPasswordInput.setTextColor(0xff333333);
		repeatPasswordInput.setHint("請再次輸入密碼");
		repeatPasswordInput.setHintTextColor(0xffcdcdcd);
		repeatPasswordAlert = (ImageView)findViewById(R.id.U_PASSWORDR_ALERT);
		repeatPasswordAlert.setImageResource(R.drawable.alert);
		repeatPasswordAlert.setVisibility(View.INVISIBLE);
		repeatPasswordBorder = (View)findViewById(R.id.U_PASSWORDR_BR);
		repeatPasswordBorder.setBackgroundColor(Color.LTGRAY);
		repeatPasswordError = (TextView)findViewById(R.id.U_PASSWORDR_ERR_MSG);
		repeatPasswordError.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		repeatPasswordError.setTextColor(Color.RED);
		repeatPasswordError.setGravity(Gravity.CENTER);
		//系統
		systemError = (TextView)findViewById(R.id.SYS_ERR_MSG);
		systemError.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		systemError.setTextColor(Color.RED);
		systemError.setGravity(Gravity.CENTER);
		//進度窗
		progressDialog = new ProgressDialog(getContext());
		progressDialog.setMessage("處理中");
		return;
	}//initViews
	
}//UID_PASSWORD_CONFORM_FORM
