/*
 * Implements a scrolling member-registration form. initViews inflates the layout, styles each
 * input row (title, field, alert icon, underline, error text), builds the two-button sex selector
 * and the consent text with links, and chains keyboard "next" actions across the fields. sendForm
 * clears old error markers, packs the inputs into strings and calls app.account.register. A
 * non-null Bundle returned there, or one delivered to UID_REG_ERR, goes through showError, which
 * marks the matching row. UID_REG_OK shows a confirmation dialog whose button calls slideOut, and
 * slideOut ends in reset, which detaches listeners and receivers and restores every input and
 * marker.
 */
package tv.solvolor.J1._VIEW;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import app.util.DebugLog;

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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.live.momo520.R;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.ALERT_1;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Instances of this layout start invisible and white; everything except app is wired up in
 * initViews, so app must already be set when initViews runs.
 */
public class UID_REG_FORM extends AbsoluteLayout_V1 {
	/**
	 * Set from APP.instance by every constructor before initViews runs, because initViews reads
	 * app.settings to build the consent links.
	 */
	public APP app=null;

	/**
	 * Hides the soft keyboard for whichever view in the activity holds focus. app is read when the
	 * click fires, not when the field is initialised, which matters because field initialisers run
	 * before the constructor assigns app.
	 */
	private View.OnClickListener tryBreakKeyboard = new View.OnClickListener() {
		public void onClick(View v) {
			final View view=app.activity.getCurrentFocus();
			if (view!=null) {
				((InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	};
	/**
	 * Only the single-tap-up callback does anything: it hides the keyboard for the focused view.
	 * Every callback returns false, so no gesture is consumed and scrolling or clicks underneath
	 * still receive the events.
	 */
	private GestureDetector gestureDetector = new GestureDetector( new GestureDetector.SimpleOnGestureListener() {
		public boolean onSingleTapUp(MotionEvent e) {
			View view=app.activity.getCurrentFocus();
			if (view!=null) {
				((InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			return false;
		}
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return false;
		}
		public void onLongPress(MotionEvent e) {}
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}
	});
	/**
	 * Horizontal distance in pixels the form moves when it slides away; with the default 0 the
	 * animation runs for its 300 ms but the view does not move.
	 */
	public int slideOffset=0;
	/**
	 * Hides the keyboard first so it does not stay over the next screen, then animates the form
	 * horizontally from its current spot by slideOffset pixels.
	 */
	public void slideOut() {
		final View view=app.activity.getCurrentFocus();
		if (view!=null) {
			DebugLog.hideKeyboard(view, (InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE), 0);
		}
		TranslateAnimation slideOut = new TranslateAnimation(0, slideOffset, 0, 0);
		slideOut.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			// A TranslateAnimation moves only the drawing, so on end the animation is cleared and
			// the layout x is set to slideOffset to leave the view where it was drawn. For
			// example, slideOffset 1080 leaves x at 1080. The cast requires the parent to have
			// given this view the LayoutParams type in scope here.
			public void onAnimationEnd(Animation animation) {
				UID_REG_FORM.this.clearAnimation();
				LayoutParams params = (LayoutParams)UID_REG_FORM.this.getLayoutParams();
				params.x=slideOffset;
				UID_REG_FORM.this.setLayoutParams(params);
				UID_REG_FORM.this.setVisibility(View.INVISIBLE);
				// reset runs only after the form is invisible, so clearing fields and markers is
				// not seen mid-animation.
				UID_REG_FORM.this.reset();
			}
			public void onAnimationRepeat(Animation animation) {
			}
		});
		slideOut.setDuration(300);
		startAnimation(slideOut);
	}
	private View.OnClickListener closeForm = new View.OnClickListener() {
		public void onClick(View v) {
			slideOut();
		}
	};
	/**
	 * Submits the form. The progress dialog is shown only while the activity is not finishing,
	 * which avoids attaching a dialog to a window that is going away.
	 */
	private View.OnClickListener sendForm = new View.OnClickListener() {
		public void onClick(View v) {
			DebugLog.newBuilder(":NICKNAME:").append(nicknameField.getText().toString()).append(":PASSWORD:").append(passwordField.getText().toString()).toString();
			if (!app.activity.isFinishing()) {
				progressDialog.show();
			}
			View view=app.activity.getCurrentFocus();
			if (view!=null) {
				DebugLog.hideKeyboard(view, (InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE), 0);
			}
			// These clearing steps duplicate the marker part of reset; keep both in step when a
			// field row is added or removed.
			if (alert.getVisibility()==VISIBLE) {
				alert.setVisibility(INVISIBLE);
			}
			nicknameAlert.setVisibility(View.INVISIBLE);
			nicknameUnderline.setBackgroundColor(Color.LTGRAY);
			nicknameError.setText("");
			passwordAlert.setVisibility(View.INVISIBLE);
			passwordUnderline.setBackgroundColor(Color.LTGRAY);
			passwordError.setText("");
			passwordConfirmAlert.setVisibility(View.INVISIBLE);
			passwordConfirmUnderline.setBackgroundColor(Color.LTGRAY);
			passwordConfirmError.setText("");
			nameAlert.setVisibility(View.INVISIBLE);
			nameUnderline.setBackgroundColor(Color.LTGRAY);
			nameError.setText("");
			telAlert.setVisibility(View.INVISIBLE);
			telUnderline.setBackgroundColor(Color.LTGRAY);
			telError.setText("");
			emailAlert.setVisibility(View.INVISIBLE);
			emailUnderline.setBackgroundColor(Color.LTGRAY);
			emailError.setText("");
			sysErrorMessage.setText("");
			// Maps the selector to the request value: selectedSex 0 sends "0" and any other value
			// sends "1". The consent box maps checked to "1" and unchecked to "0".
			String sex="1";
			if (selectedSex==0) {
				sex="0";
			}
			String agree="0";
			if (agreeCheckBox.isChecked()) {
				agree="1";
			}
			// A non-null Bundle is treated as an immediate error and must carry a STAT string for
			// showError. On null the progress dialog stays up; within this class, only the two
			// receivers otherwise dismiss it.
			Bundle data=app.account.register(nicknameField.getText().toString(), passwordField.getText().toString(), passwordConfirmField.getText().toString(), nameField.getText().toString(), sex, emailField.getText().toString(), telField.getText().toString(), agree);
			if (data!=null) {
				showError(data);
				progressDialog.dismiss();
			}
		}
	};
	/**
	 * 0 for the female button, 1 for the male button; 1 is the default, matching the selected male
	 * button set up in initViews and restored by reset.
	 */
	public int selectedSex=1;
	/**
	 * Selected state switches the button to its filled background, so its text turns white while
	 * the other button returns to the blue used for the outlines.
	 */
	private View.OnClickListener selectFemale = new View.OnClickListener() {
		public void onClick(View v) {
			selectedSex=0;
			femaleButton.setSelected(true);
			femaleButton.setTextColor(Color.WHITE);
			maleButton.setSelected(false);
			maleButton.setTextColor(0xFF0088CC);
		}
	};
	private View.OnClickListener selectMale = new View.OnClickListener() {
		public void onClick(View v) {
			selectedSex=1;
			femaleButton.setSelected(false);
			femaleButton.setTextColor(0xFF0088CC);
			maleButton.setSelected(true);
			maleButton.setTextColor(Color.WHITE);
		}
	};
	private View.OnClickListener slideOutListener = new View.OnClickListener() {
		public void onClick(View v) {
			slideOut();
		}
	};
	/**
	 * Confirms the success dialog: it closes the dialog, then slides the form away, and the
	 * slide's end handler resets the form.
	 */
	public DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			slideOut();
		}
	};
	/**
	 * Success path: shows a confirmation message with one button wired to okListener, then drops
	 * the progress dialog.
	 */
	public BroadcastReceiver UID_REG_OK = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String logText = "private BroadcastReceiver UID_REG_OK = new BroadcastReceiver() {:DATA:" + intent.getExtras();
			AlertDialog.Builder builder = new AlertDialog.Builder(app.activity);
			builder.setMessage("註冊完成");
			builder.setPositiveButton("確認", okListener);
			builder.show();
			progressDialog.dismiss();
		}
	};
	/**
	 * Error path: the broadcast extras go straight to showError, so the sender must include a STAT
	 * string.
	 */
	public BroadcastReceiver UID_REG_ERR = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle data=intent.getExtras();
			DebugLog.logData("private BroadcastReceiver UID_REG_ERR = new BroadcastReceiver() {:DATA:", data);
			showError(data);
			progressDialog.dismiss();
		}
	};

	/**
	 * Picks a message from the case-insensitive STAT code, so "nickname" and "NICKNAME" take the
	 * same branch. STAT must be non-null, because each branch calls equalsIgnoreCase on it
	 * directly. Field codes focus that field, show its alert icon, turn its underline red and set
	 * its error text; codes ending in _R are the duplicate variants of the same fields.
	 */
	public void showError(Bundle data) {
		String buf="";
		String type="ERROR";
		if (data.getString("STAT").equalsIgnoreCase("NICKNAME")) {
			buf="會員帳號格式錯誤！";
			nicknameField.requestFocus();
			nicknameAlert.setVisibility(View.VISIBLE);
			nicknameUnderline.setBackgroundColor(Color.RED);
			nicknameError.setText(buf);
		} else if (data.getString("STAT").equalsIgnoreCase("NICKNAME_R")) {
			buf="會員帳號重複！";
			nicknameField.requestFocus();
			nicknameAlert.setVisibility(View.VISIBLE);
			nicknameUnderline.setBackgroundColor(Color.RED);
			nicknameError.setText(buf);
		} else if (data.getString("STAT").equalsIgnoreCase("PASSWORD")) {
			buf="會員密碼格式錯誤！";
			passwordField.requestFocus();
			passwordAlert.setVisibility(View.VISIBLE);
			passwordUnderline.setBackgroundColor(Color.RED);
			passwordError.setText(buf);
		} else if (data.getString("STAT").equalsIgnoreCase("PASSWORDR")) {
			buf="兩次輸入密碼不相同！";
			passwordConfirmField.requestFocus();
			passwordConfirmAlert.setVisibility(View.VISIBLE);
			passwordConfirmUnderline.setBackgroundColor(Color.RED);
			passwordConfirmError.setText(buf);
		} else if (data.getString("STAT").equalsIgnoreCase("NAME")) {
			buf="暱稱格式錯誤！";
			nameField.requestFocus();
			nameAlert.setVisibility(View.VISIBLE);
			nameUnderline.setBackgroundColor(Color.RED);
			nameError.setText(buf);
		} else if (data.getString("STAT").equalsIgnoreCase("NAME_R")) {
			buf="暱稱重複！";
			nameField.requestFocus();
			nameAlert.setVisibility(View.VISIBLE);
			nameUnderline.setBackgroundColor(Color.RED);
			nameError.setText(buf);
		} else if (data.getString("STAT").equalsIgnoreCase("TEL")) {
			buf="行動電話格式錯誤！";
			telField.requestFocus();
			telAlert.setVisibility(View.VISIBLE);
			telUnderline.setBackgroundColor(Color.RED);
			telError.setText(buf);
		} else if (data.getString("STAT").equalsIgnoreCase("TEL_R")) {
			buf="行動電話重複！";
			telField.requestFocus();
			telAlert.setVisibility(View.VISIBLE);
			telUnderline.setBackgroundColor(Color.RED);
			telError.setText(buf);
		} else if (data.getString("STAT").equalsIgnoreCase("EMAIL")) {
			buf="電子信箱格式錯誤！";
			emailField.requestFocus();
			emailAlert.setVisibility(View.VISIBLE);
			emailUnderline.setBackgroundColor(Color.RED);
			emailError.setText(buf);
		} else if (data.getString("STAT").equalsIgnoreCase("EMAIL_R")) {
			buf="電子信箱重複！";
			emailField.requestFocus();
			emailAlert.setVisibility(View.VISIBLE);
			emailUnderline.setBackgroundColor(Color.RED);
			emailError.setText(buf);
		} else if (data.getString("STAT").equalsIgnoreCase("AGREE")) {
			buf="請勾選同意註冊條款！";
			sysErrorMessage.setText(buf);
		} else if (data.getString("STAT").equalsIgnoreCase("NETWORK")) {
			buf="網路狀態異常！";
		} else if (data.getString("STAT").equalsIgnoreCase("RE")) {
			buf="系統忙碌中，請稍候！";
			type="INFO";
		} else {
			buf="系統錯誤！請稍候嘗試！";
		}
		alert.setMessage(buf, type);
		String logText = "SHOW_ERR:DATA:" + data;
	}

	/**
	 * Returns the form to its first-shown state: unregisters both receivers, detaches the click
	 * and touch listeners, empties all six fields, scrolls to the top, restores the male default,
	 * unchecks consent and clears every error marker.
	 */
	public void reset() {
		LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(UID_REG_OK);
		LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(UID_REG_ERR);
		UID_REG_FORM.this.setOnClickListener(null);
		backButton.setOnClickListener(null);
		submitButton.setOnClickListener(null);
		mainScroll.setOnTouchListener(null);
		femaleButton.setOnClickListener(null);
		maleButton.setOnClickListener(null);
		goLogonButton.setOnClickListener(null);
		nicknameField.setText("");
		passwordField.setText("");
		passwordConfirmField.setText("");
		nameField.setText("");
		telField.setText("");
		emailField.setText("");
		// Scrolling back to 0,0 makes the next showing start at the first field rather than where
		// the user left off.
		mainScroll.scrollTo(0, 0);
		selectedSex=1;
		femaleButton.setSelected(false);
		femaleButton.setTextColor(0xFF0088CC);
		maleButton.setSelected(true);
		maleButton.setTextColor(Color.WHITE);
		agreeCheckBox.setChecked(false);
		if (alert.getVisibility()==VISIBLE) {
			alert.setVisibility(INVISIBLE);
		}
		nicknameAlert.setVisibility(View.INVISIBLE);
		nicknameUnderline.setBackgroundColor(Color.LTGRAY);
		nicknameError.setText("");
		passwordAlert.setVisibility(View.INVISIBLE);
		passwordUnderline.setBackgroundColor(Color.LTGRAY);
		passwordError.setText("");
		passwordConfirmAlert.setVisibility(View.INVISIBLE);
		passwordConfirmUnderline.setBackgroundColor(Color.LTGRAY);
		passwordConfirmError.setText("");
		nameAlert.setVisibility(View.INVISIBLE);
		nameUnderline.setBackgroundColor(Color.LTGRAY);
		nameError.setText("");
		telAlert.setVisibility(View.INVISIBLE);
		telUnderline.setBackgroundColor(Color.LTGRAY);
		telError.setText("");
		emailAlert.setVisibility(View.INVISIBLE);
		emailUnderline.setBackgroundColor(Color.LTGRAY);
		emailError.setText("");
		sysErrorMessage.setText("");
	}

	public Button backButton=null;
	public Button submitButton=null;
	/**
	 * Banner that shows showError's message with its ERROR or INFO type; it is hidden again on
	 * submit and on reset.
	 */
	public ALERT_1 alert=null;
	public ScrollView mainScroll=null;
	public TextView nicknameTitle=null;
	public EditText nicknameField=null;
	public ImageView nicknameAlert=null;
	public View nicknameUnderline=null;
	public TextView nicknameError=null;
	public TextView passwordTitle=null;
	public EditText passwordField=null;
	public ImageView passwordAlert=null;
	public View passwordUnderline=null;
	public TextView passwordError=null;
	public TextView passwordConfirmTitle=null;
	public EditText passwordConfirmField=null;
	public ImageView passwordConfirmAlert=null;
	public View passwordConfirmUnderline=null;
	public TextView passwordConfirmError=null;
	public TextView nameTitle=null;
	public EditText nameField=null;
	public ImageView nameAlert=null;
	public View nameUnderline=null;
	public TextView nameError=null;
	public TextView telTitle=null;
	public EditText telField=null;
	public ImageView telAlert=null;
	public View telUnderline=null;
	public TextView telError=null;
	public TextView emailTitle=null;
	public EditText emailField=null;
	public ImageView emailAlert=null;
	public View emailUnderline=null;
	public TextView emailError=null;
	public TextView sexTitle=null;
	public Button femaleButton=null;
	public Button maleButton=null;
	public CheckBox agreeCheckBox=null;
	public TextView ruleMessage=null;
	public TextView sysErrorMessage=null;
	public AbsoluteLayout_V1 lastLayout=null;
	public TextView lastMessageTitle=null;
	public Button goLogonButton=null;
	/**
	 * Created once in initViews and shared by submit and both receivers, which dismiss it when a
	 * result arrives.
	 */
	public ProgressDialog progressDialog=null;

	/**
	 * All three constructors follow the same order: superclass setup, then app, then initViews,
	 * because initViews dereferences app.
	 */
	public UID_REG_FORM(Context c) {
		super(c);

		app=(APP)APP.instance;
		this.initViews();
	}

	public UID_REG_FORM(Context c, AttributeSet attrs) {
		super(c, attrs);

		app=(APP)APP.instance;
		this.initViews();
	}

	public UID_REG_FORM(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);

		app=(APP)APP.instance;
		this.initViews();
	}

	public final void initViews() {
		// Inflates the form's layout into this view, so every findViewById below looks up a child
		// of this form.
		ViewGroup.inflate(this.getContext(), R.layout.uid_reg_form, this);
		this.setVisibility(View.INVISIBLE);
		this.setBackgroundColor(Color.WHITE);
		final int pressedGray=0x66888888;

		GradientDrawable shapeDefault = new GradientDrawable();
		shapeDefault.setColor(Color.TRANSPARENT);

		// One pressed-gray shape and one transparent shape back the three plain buttons. Each
		// button gets its own StateListDrawable because a state list tracks the current state of
		// the single view it is drawn for.
		GradientDrawable shapeBtn = DebugLog.colorShape(pressedGray);
		StateListDrawable stBtn = new StateListDrawable();
		stBtn.addState(new int[] {android.R.attr.state_pressed}, shapeBtn);
		stBtn.addState(StateSet.WILD_CARD, shapeDefault);

		// 返回鍵.
		Drawable query_icon=ContextCompat.getDrawable(this.getContext(), R.drawable.top_back);
		// Sizes the back icon to 24 density units; at density 3 that is 72 by 72 pixels.
		query_icon.setBounds(0, 0, (int)(24*APP.density), (int)(24*APP.density));

		backButton = (Button)this.findViewById(R.id.BACK_BTN);
		backButton.setBackgroundDrawable(stBtn);
		backButton.setCompoundDrawables(query_icon, null, null, null);
		// Left padding is 15.5 density units, truncated to whole pixels; at density 3 that is
		// 46.5, so 46.
		backButton.setPadding((int)(31*APP.density/2), 0, 0, 0);

		// 送出.
		StateListDrawable stBtn_2 = new StateListDrawable();
		stBtn_2.addState(new int[] {android.R.attr.state_pressed}, shapeBtn);
		stBtn_2.addState(StateSet.WILD_CARD, shapeDefault);

		submitButton = (Button)this.findViewById(R.id.UID_REG_BTN);
		submitButton.setBackgroundDrawable(stBtn_2);

		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setText("送出");
		submitButton.setPadding(0, 0, 0, 0);

		alert = (ALERT_1)this.findViewById(R.id.ALERT);
		mainScroll = (ScrollView)this.findViewById(R.id.MAIN);

		// 會員資料.
		nicknameTitle = (TextView)this.findViewById(R.id.U_NICKNAME_TITLE);
		nicknameTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		nicknameTitle.setTextColor(0xFF666666);
		nicknameTitle.setText("帳號");

		nicknameField = (EditText)this.findViewById(R.id.U_NICKNAME_OBJ);
		DebugLog.styleEditText(0, nicknameField);
		nicknameField.setPadding(0, (int)(5*APP.density), 0, (int)(5*APP.density));

		// The visible-password variation keeps the account text in clear view while using a plain
		// text class.
		nicknameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

		// NEXT puts a "next" key on the keyboard for this field, and the listener below moves
		// focus on. NO_EXTRACT_UI keeps the keyboard from replacing the form with a full-screen
		// editor in landscape.
		nicknameField.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		InputFilter[] fArray = new InputFilter[1];
		// Caps the input at 20 characters; the password, confirmation, name and phone fields share
		// this cap, and email allows 100.
		fArray[0] = new InputFilter.LengthFilter(20);
		nicknameField.setFilters(fArray);

		nicknameField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		nicknameField.setTextColor(0xFF333333);
		nicknameField.setHint("請輸入會員帳號");
		nicknameField.setHintTextColor(0xFFCDCDCD);
		nicknameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
				DebugLog.logParts("public boolean onEditorAction(TextView view, int actionId:", actionId, ", android.view.KeyEvent event:", event, ") {");
				// Returns true only for the NEXT action, consuming it after moving focus. Any
				// other action returns false and gets the default handling. Focus moves nickname,
				// password, confirmation, name, phone, then email.
				if (actionId==EditorInfo.IME_ACTION_NEXT) {
					passwordField.requestFocus();
					return true;
				}
				return false;
			}
		});
		nicknameAlert = (ImageView)this.findViewById(R.id.U_NICKNAME_ALERT);
		nicknameAlert.setImageResource(R.drawable.alert);
		nicknameAlert.setVisibility(View.INVISIBLE);

		nicknameUnderline = this.findViewById(R.id.U_NICKNAME_BR);
		nicknameUnderline.setBackgroundColor(Color.LTGRAY);

		nicknameError = (TextView)this.findViewById(R.id.U_NICKNAME_ERR_MSG);
		nicknameError.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		nicknameError.setTextColor(Color.RED);
		nicknameError.setGravity(Gravity.CENTER);

		passwordTitle = (TextView)this.findViewById(R.id.U_PASSWORD_TITLE);
		passwordTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		passwordTitle.setTextColor(0xFF666666);
		passwordTitle.setText("密碼");

		passwordField = (EditText)this.findViewById(R.id.U_PASSWORD_OBJ);
		DebugLog.styleEditText(0, passwordField);
		passwordField.setPadding(0, (int)(5*APP.density), 0, (int)(5*APP.density));

		// The password variation masks the typed characters; the confirmation field below uses the
		// same type.
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		passwordField.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(20);
		passwordField.setFilters(fArray);

		passwordField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		passwordField.setTextColor(0xFF333333);
		passwordField.setHint("請輸入會員密碼");
		passwordField.setHintTextColor(0xFFCDCDCD);
		passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
				DebugLog.logParts("public boolean onEditorAction(TextView view, int actionId:", actionId, ", android.view.KeyEvent event:", event, ") {");
				if (actionId==EditorInfo.IME_ACTION_NEXT) {
					passwordConfirmField.requestFocus();
					return true;
				}
				return false;
			}
		});
		passwordAlert = (ImageView)this.findViewById(R.id.U_PASSWORD_ALERT);
		passwordAlert.setImageResource(R.drawable.alert);
		passwordAlert.setVisibility(View.INVISIBLE);

		passwordUnderline = this.findViewById(R.id.U_PASSWORD_BR);
		passwordUnderline.setBackgroundColor(Color.LTGRAY);

		passwordError = (TextView)this.findViewById(R.id.U_PASSWORD_ERR_MSG);
		passwordError.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		passwordError.setTextColor(Color.RED);
		passwordError.setGravity(Gravity.CENTER);

		passwordConfirmTitle = (TextView)this.findViewById(R.id.U_PASSWORDR_TITLE);
		passwordConfirmTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		passwordConfirmTitle.setTextColor(0xFF666666);
		passwordConfirmTitle.setText("密碼確認");

		passwordConfirmField = (EditText)this.findViewById(R.id.U_PASSWORDR_OBJ);
		DebugLog.styleEditText(0, passwordConfirmField);
		passwordConfirmField.setPadding(0, (int)(5*APP.density), 0, (int)(5*APP.density));

		passwordConfirmField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		passwordConfirmField.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(20);
		passwordConfirmField.setFilters(fArray);

		passwordConfirmField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		passwordConfirmField.setTextColor(0xFF333333);
		passwordConfirmField.setHint("請再次輸入密碼");
		passwordConfirmField.setHintTextColor(0xFFCDCDCD);
		passwordConfirmField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
				DebugLog.logParts("public boolean onEditorAction(TextView view, int actionId:", actionId, ", android.view.KeyEvent event:", event, ") {");
				if (actionId==EditorInfo.IME_ACTION_NEXT) {
					nameField.requestFocus();
					return true;
				}
				return false;
			}
		});
		passwordConfirmAlert = (ImageView)this.findViewById(R.id.U_PASSWORDR_ALERT);
		passwordConfirmAlert.setImageResource(R.drawable.alert);
		passwordConfirmAlert.setVisibility(View.INVISIBLE);

		passwordConfirmUnderline = this.findViewById(R.id.U_PASSWORDR_BR);
		passwordConfirmUnderline.setBackgroundColor(Color.LTGRAY);

		passwordConfirmError = (TextView)this.findViewById(R.id.U_PASSWORDR_ERR_MSG);
		passwordConfirmError.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		passwordConfirmError.setTextColor(Color.RED);
		passwordConfirmError.setGravity(Gravity.CENTER);

		nameTitle = (TextView)this.findViewById(R.id.U_NAME_TITLE);
		nameTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		nameTitle.setTextColor(0xFF666666);
		nameTitle.setText("暱稱");

		nameField = (EditText)this.findViewById(R.id.U_NAME_OBJ);
		DebugLog.styleEditText(0, nameField);
		nameField.setPadding(0, (int)(5*APP.density), 0, (int)(5*APP.density));

		nameField.setInputType(InputType.TYPE_CLASS_TEXT);

		nameField.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(20);
		nameField.setFilters(fArray);

		nameField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		nameField.setTextColor(0xFF333333);
		nameField.setHint("請輸入您的暱稱");
		nameField.setHintTextColor(0xFFCDCDCD);
		nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
				DebugLog.logParts("public boolean onEditorAction(TextView view, int actionId:", actionId, ", android.view.KeyEvent event:", event, ") {");
				if (actionId==EditorInfo.IME_ACTION_NEXT) {
					telField.requestFocus();
					return true;
				}
				return false;
			}
		});
		nameAlert = (ImageView)this.findViewById(R.id.U_NAME_ALERT);
		nameAlert.setImageResource(R.drawable.alert);
		nameAlert.setVisibility(View.INVISIBLE);

		nameUnderline = this.findViewById(R.id.U_NAME_BR);
		nameUnderline.setBackgroundColor(Color.LTGRAY);

		nameError = (TextView)this.findViewById(R.id.U_NAME_ERR_MSG);
		nameError.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		nameError.setTextColor(Color.RED);
		nameError.setGravity(Gravity.CENTER);

		telTitle = (TextView)this.findViewById(R.id.U_TEL_TITLE);
		telTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		telTitle.setTextColor(0xFF666666);
		telTitle.setText("行動電話");

		telField = (EditText)this.findViewById(R.id.U_TEL_OBJ);
		DebugLog.styleEditText(0, telField);
		telField.setPadding(0, (int)(5*APP.density), 0, (int)(5*APP.density));

		// The phone input class brings up a dial-pad style keyboard.
		telField.setInputType(InputType.TYPE_CLASS_PHONE);

		telField.setImeOptions(EditorInfo.IME_ACTION_NEXT | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(20);
		telField.setFilters(fArray);

		telField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		telField.setTextColor(0xFF333333);
		telField.setHint("請輸入您的行動電話");
		telField.setHintTextColor(0xFFCDCDCD);
		telField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
				DebugLog.logParts("public boolean onEditorAction(TextView view, int actionId:", actionId, ", android.view.KeyEvent event:", event, ") {");
				if (actionId==EditorInfo.IME_ACTION_NEXT) {
					emailField.requestFocus();
					return true;
				}
				return false;
			}
		});
		telAlert = (ImageView)this.findViewById(R.id.U_TEL_ALERT);
		telAlert.setImageResource(R.drawable.alert);
		telAlert.setVisibility(View.INVISIBLE);

		telUnderline = this.findViewById(R.id.U_TEL_BR);
		telUnderline.setBackgroundColor(Color.LTGRAY);

		telError = (TextView)this.findViewById(R.id.U_TEL_ERR_MSG);
		telError.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		telError.setTextColor(Color.RED);
		telError.setGravity(Gravity.CENTER);

		emailTitle = (TextView)this.findViewById(R.id.U_EMAIL_TITLE);
		emailTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		emailTitle.setTextColor(0xFF666666);
		emailTitle.setText("電子信箱");

		emailField = (EditText)this.findViewById(R.id.U_EMAIL_OBJ);
		DebugLog.styleEditText(0, emailField);
		emailField.setPadding(0, (int)(5*APP.density), 0, (int)(5*APP.density));

		emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		// Email is the last field, so it uses DONE instead of NEXT and has no editor action
		// listener of its own.
		emailField.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(100);
		emailField.setFilters(fArray);

		emailField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		emailField.setTextColor(0xFF333333);
		emailField.setHint("請輸入您的電子信箱");
		emailField.setHintTextColor(0xFFCDCDCD);
		emailAlert = (ImageView)this.findViewById(R.id.U_EMAIL_ALERT);
		emailAlert.setImageResource(R.drawable.alert);
		emailAlert.setVisibility(View.INVISIBLE);

		emailUnderline = this.findViewById(R.id.U_EMAIL_BR);
		emailUnderline.setBackgroundColor(Color.LTGRAY);

		emailError = (TextView)this.findViewById(R.id.U_EMAIL_ERR_MSG);
		emailError.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		emailError.setTextColor(Color.RED);
		emailError.setGravity(Gravity.CENTER);

		sexTitle = (TextView)this.findViewById(R.id.U_SEX_TITLE);
		sexTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		sexTitle.setTextColor(0xFF666666);
		sexTitle.setText("性別");

		// 女.
		float offSet=5*APP.density;
		// Radii come in x,y pairs for the top-left, top-right, bottom-right and bottom-left
		// corners, so the female button rounds only its right-hand corners.
		float[] shapeARadii=new float[] {0, 0, offSet, offSet, offSet, offSet, 0, 0};
		GradientDrawable s_norm = new GradientDrawable();
		s_norm.setColor(Color.TRANSPARENT);
		s_norm.setCornerRadii(shapeARadii);
		GradientDrawable s_pressed = DebugLog.strokedShape(s_norm, (int)APP.density, 0xFF0088CC, 0x1A0088CC, shapeARadii);
		GradientDrawable s_selected = DebugLog.strokedShape(s_pressed, (int)APP.density, 0xFF0088CC, 0xFF0088CC, shapeARadii);
		// The outline width is density cast to int, so density 2.625 gives a 2 pixel stroke and
		// density 1.5 gives 1.
		s_selected.setStroke((int)APP.density, 0xFF0088CC);

		StateListDrawable stSelector = new StateListDrawable();
		// A StateListDrawable uses the first matching entry, so selected wins over pressed, and
		// the empty state set matches anything left over.
		stSelector.addState(new int[] {android.R.attr.state_selected}, s_selected);
		stSelector.addState(new int[] {android.R.attr.state_pressed}, s_pressed);
		stSelector.addState(new int[] {}, s_norm);

		femaleButton = (Button)this.findViewById(R.id.U_SEX_BTN_0);
		femaleButton.setBackgroundDrawable(stSelector);

		femaleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		femaleButton.setTextColor(0xFF0088CC);
		femaleButton.setText("女");
		femaleButton.setPadding(0, 0, 0, 0);

		// 男.
		shapeARadii=new float[] {offSet, offSet, 0, 0, 0, 0, offSet, offSet};
		s_norm = new GradientDrawable();
		s_norm.setColor(Color.TRANSPARENT);
		s_norm.setCornerRadii(shapeARadii);
		s_pressed = DebugLog.strokedShape(s_norm, (int)APP.density, 0xFF0088CC, 0x1A0088CC, shapeARadii);
		s_selected = DebugLog.strokedShape(s_pressed, (int)APP.density, 0xFF0088CC, 0xFF0088CC, shapeARadii);
		s_selected.setStroke((int)APP.density, 0xFF0088CC);

		stSelector = new StateListDrawable();
		stSelector.addState(new int[] {android.R.attr.state_selected}, s_selected);
		stSelector.addState(new int[] {android.R.attr.state_pressed}, s_pressed);
		stSelector.addState(new int[] {}, s_norm);

		maleButton = (Button)this.findViewById(R.id.U_SEX_BTN_1);
		maleButton.setBackgroundDrawable(stSelector);

		maleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// White text together with the selected state below matches the default selectedSex of 1.
		maleButton.setTextColor(0xFFFFFFFF);
		maleButton.setText("男");
		maleButton.setPadding(0, 0, 0, 0);

		// 預設為"男", 男為"TRUE".
		maleButton.setSelected(true);

		// 註冊同意書.
		agreeCheckBox = (CheckBox)this.findViewById(R.id.RULE_AGREE);

		// Counting each space as one character, indexes 6 to 10 cover the four-character
		// terms-of-service phrase and 13 to 18 cover the five-character privacy-policy phrase;
		// each span gets a link and a blue colour.
		SpannableString str = new SpannableString("我同意接受 服務條款 和 隱私權政策");
		// Link targets are built from the first configured base URL, so config.baseUrls must hold
		// at least one entry when the form is built.
		String buf=new StringBuilder().append(app.settings.config.baseUrls.get(0)).append("/index.phtml?PUT=up_terms").toString();
		str.setSpan(new URLSpan(buf), 6, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(0xFF2263E6), 6, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		buf=new StringBuilder().append(app.settings.config.baseUrls.get(0)).append("/index.phtml?PUT=up_privacy").toString();
		str.setSpan(new URLSpan(buf), 13, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(0xFF2263E6), 13, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		ruleMessage = (TextView)this.findViewById(R.id.RULE_MESSAGE);
		ruleMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		ruleMessage.setText(str, TextView.BufferType.SPANNABLE);
		// LinkMovementMethod is what makes taps on the URL spans open their links; without it the
		// colored text would not respond to taps.
		ruleMessage.setMovementMethod(LinkMovementMethod.getInstance());
		ruleMessage.setGravity(Gravity.CENTER_VERTICAL);

		sysErrorMessage = (TextView)this.findViewById(R.id.SYS_ERR_MSG);
		sysErrorMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		sysErrorMessage.setTextColor(Color.RED);
		sysErrorMessage.setGravity(Gravity.CENTER);

		lastLayout = (AbsoluteLayout_V1)this.findViewById(R.id.LAST);
		lastLayout.setBackgroundColor(0xFFDADCE6);

		AbsoluteLayout_V1 lastMsgView = (AbsoluteLayout_V1)this.findViewById(R.id.LAST_MSG_VIEW);

		lastMessageTitle = (TextView)this.findViewById(R.id.LAST_MSG_TITLE);
		lastMessageTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		lastMessageTitle.setTextColor(0xFF4D4D4D);
		lastMessageTitle.setText("已經有帳號？");
		lastMessageTitle.setGravity(Gravity.CENTER);

		StateListDrawable stBtn_3 = new StateListDrawable();
		stBtn_3.addState(new int[] {android.R.attr.state_pressed}, shapeBtn);
		stBtn_3.addState(StateSet.WILD_CARD, shapeDefault);

		goLogonButton = (Button)this.findViewById(R.id.GO_UID_LOGON_BTN);
		goLogonButton.setBackgroundDrawable(stBtn_3);

		goLogonButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		goLogonButton.setTextColor(0xFF1B34B3);
		goLogonButton.setText("立即登入");
		goLogonButton.setPadding(0, 0, 0, 0);

		Context c=this.getContext();
		// Built on this view's context, so showing it needs that context to be an activity window;
		// sendForm checks that the activity is not finishing before showing it.
		progressDialog=new ProgressDialog(c);
		progressDialog.setMessage("處理中");
	}
}
