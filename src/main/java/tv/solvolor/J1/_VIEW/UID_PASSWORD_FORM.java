/*
 * A slide-in form where a member asks for a lost password by account name, e-mail address or
 * mobile number. Three tab buttons set `mode` and reconfigure the single input field for that kind
 * of entry. Submitting stores the kind and text in `params` and calls
 * `app.accountApi.queryPassword`. A non-null bundle from that call is shown at once as an error;
 * otherwise the result arrives through `successReceiver` or `errorReceiver`. `hideWithAnimation`
 * slides the form out and calls `reset`, which detaches the receivers and listeners and clears the
 * input and error marks.
 */
package tv.solvolor.J1._VIEW;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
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

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.ALERT_1;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class UID_PASSWORD_FORM extends AbsoluteLayout_V1
{
	public APP app=null;
	
	/**
	 * Horizontal distance used by `hideWithAnimation`, both as the end of the slide and as the
	 * final layout x.
	 */
	public int slideOffset=0;
	
	/**
	 * Holds "PUT" (NICKNAME, EMAIL or TEL) and "DATA" (the typed text) from the last submit, so
	 * `successReceiver` can pass them to the result form after the reply arrives; `reset` clears
	 * it.
	 */
	public HashMap<String, String> params=new HashMap<String, String>();
	
	public Button backButton=null;
	
	public Button submitButton=null;
	
	public ALERT_1 alert=null;
	
	public ScrollView mainScroll=null;
	
	public Button nicknameTab=null;
	public Button emailTab=null;
	public Button telTab=null;
	/**
	 * Chooses which key and value `submitBtnClick` sends; the tab listeners write it and submit
	 * reads it.
	 */
	public int mode=0; //0:NICKNAME 1:EMAIL 2:TEL
	
	public TextView titleText=null;
	public EditText inputField=null;
	public ImageView alertIcon=null;
	public View divider=null;
	/**
	 * Twenty characters for account names and phone numbers, one hundred for e-mail addresses; the
	 * tab listeners swap these arrays together with the input type.
	 */
	public InputFilter[] shortInputFilters={new InputFilter.LengthFilter(20)};
	public InputFilter[] longInputFilters={new InputFilter.LengthFilter(100)};
	public TextView errorText=null;
	public TextView hintText=null;
	
	public ProgressDialog progressDialog=null;
		
	public UID_PASSWORD_FORM(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Every constructor takes the application singleton before `initViews`, because the
		// listeners read `app.activity` and `app.accountApi` through this field.
		app=(APP)APP.instance;
		
		initViews();
	}
	
	public UID_PASSWORD_FORM(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		app=(APP)APP.instance;
		
		initViews();
	}
	
	public UID_PASSWORD_FORM(Context context)
	{
		super(context);
		app=(APP)APP.instance;
		
		initViews();
	}
	
	
	
	/**
	 * Declared final because every constructor calls it, so a subclass cannot override a method
	 * that runs before its own fields exist.
	 */
	public final void initViews()
	{
		// Inflates the layout into this view, so every `findViewById` below searches this form's
		// own children.
		inflate(getContext(), R.layout.uid_password_form, this);
		
		// The form starts hidden; showing it is left to other code, and `hideWithAnimation` hides
		// it again.
		this.setVisibility(View.INVISIBLE);
		this.setBackgroundColor(Color.WHITE);
		
		GradientDrawable dBgTransparent=new GradientDrawable();
		dBgTransparent.setColor(0x00000000);
		
		GradientDrawable dBgBright=new GradientDrawable();
		dBgBright.setColor(0x66888888);
		
		StateListDrawable dStatePressBright=new StateListDrawable();
		dStatePressBright.addState(new int[]{android.R.attr.state_pressed}, dBgBright);
		dStatePressBright.addState(new int[0], dBgTransparent);
		
		Drawable hBackIcon=ContextCompat.getDrawable(getContext(), R.drawable.top_back);
		// Icon size is 24 dp converted to pixels, for example 48 by 48 pixels at a density of 2.0.
		hBackIcon.setBounds(0, 0, (int)(24*APP.density), (int)(24*APP.density));
		
		backButton=(Button)this.findViewById(R.id.BACK_BTN);
		backButton.setBackgroundDrawable(dStatePressBright);
		backButton.setCompoundDrawables(hBackIcon, null, null, null);
		// Left padding is 15.5 dp, truncated to whole pixels: 31 pixels at density 2.0, and 23 at
		// density 1.5.
		backButton.setPadding((int)(31*APP.density/2), 0, 0, 0);
		
		StateListDrawable dStateBtnPlay=new StateListDrawable();
		dStateBtnPlay.addState(new int[]{android.R.attr.state_pressed}, dBgBright);
		dStateBtnPlay.addState(new int[0], dBgTransparent);
		
		submitButton=(Button)this.findViewById(R.id.UID_PASSWORD_BTN);
		submitButton.setBackgroundDrawable(dStateBtnPlay);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setText("送出");
		submitButton.setPadding(0, 0, 0, 0);
		
		alert=(ALERT_1)this.findViewById(R.id.ALERT);
		
		mainScroll=(ScrollView)this.findViewById(R.id.MAIN);
		
		// left tab: rounded corners on the left side only
		float[] rActive=new float[]{5*APP.density, 5*APP.density, 0, 0, 0, 0, 5*APP.density, 5*APP.density};
		
		GradientDrawable dBgInputTab1=new GradientDrawable();
		dBgInputTab1.setColor(0x00000000);
		dBgInputTab1.setCornerRadii(rActive);
		dBgInputTab1.setStroke((int)APP.density, 0xFF0088CC);
		
		GradientDrawable dBgInputTab1_down=new GradientDrawable();
		dBgInputTab1_down.setColor(0x1A0088CC);
		dBgInputTab1_down.setCornerRadii(rActive);
		dBgInputTab1_down.setStroke((int)APP.density, 0xFF0088CC);
		
		GradientDrawable dBgInputTab1_active=new GradientDrawable();
		dBgInputTab1_active.setColor(0xFF0088CC);
		dBgInputTab1_active.setCornerRadii(rActive);
		dBgInputTab1_active.setStroke((int)APP.density, 0xFF0088CC);
		
		// A StateListDrawable uses the first matching entry, so selected must come before pressed
		// for a chosen tab to stay solid while pressed, and the empty default must be last.
		StateListDrawable dStateTab1=new StateListDrawable();
		dStateTab1.addState(new int[]{android.R.attr.state_selected}, dBgInputTab1_active);
		dStateTab1.addState(new int[]{android.R.attr.state_pressed}, dBgInputTab1_down);
		dStateTab1.addState(new int[0], dBgInputTab1);
		
		nicknameTab=(Button)this.findViewById(R.id.INPUT_METHOD_NICKNAME);
		nicknameTab.setBackgroundDrawable(dStateTab1);
		nicknameTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		nicknameTab.setTextColor(Color.WHITE);
		nicknameTab.setText("會員帳號查詢");
		nicknameTab.setPadding(0, 0, 0, 0);
		// The account-name tab starts selected, matching the initial `mode` of 0 and the text set
		// below.
		nicknameTab.setSelected(true);
		
		// The middle tab sets no radii, so its corners stay square between the two rounded outer
		// tabs.
		GradientDrawable dBgInputTab2=new GradientDrawable();
		dBgInputTab2.setColor(0x00000000);
		dBgInputTab2.setStroke((int)APP.density, 0xFF0088CC);
		
		GradientDrawable dBgInputTab2_down=new GradientDrawable();
		dBgInputTab2_down.setColor(0x1A0088CC);
		dBgInputTab2_down.setStroke((int)APP.density, 0xFF0088CC);
		
		GradientDrawable dBgInputTab2_active=new GradientDrawable();
		dBgInputTab2_active.setColor(0xFF0088CC);
		dBgInputTab2_active.setStroke((int)APP.density, 0xFF0088CC);
		
		StateListDrawable dStateTab2=new StateListDrawable();
		dStateTab2.addState(new int[]{android.R.attr.state_selected}, dBgInputTab2_active);
		dStateTab2.addState(new int[]{android.R.attr.state_pressed}, dBgInputTab2_down);
		dStateTab2.addState(new int[0], dBgInputTab2);
		
		emailTab=(Button)this.findViewById(R.id.INPUT_METHOD_EMAIL);
		emailTab.setBackgroundDrawable(dStateTab2);
		emailTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		emailTab.setTextColor(0xFF0088CC);
		emailTab.setText("電子信箱查詢");
		emailTab.setPadding(0, 0, 0, 0);
		
		// right tab: rounded corners on the right side only
		float[] rTab3=new float[]{0, 0, 5*APP.density, 5*APP.density, 5*APP.density, 5*APP.density, 0, 0};
		
		GradientDrawable dBgInputTab3=new GradientDrawable();
		dBgInputTab3.setColor(0x00000000);
		dBgInputTab3.setCornerRadii(rTab3);
		dBgInputTab3.setStroke((int)APP.density, 0xFF0088CC);
		
		GradientDrawable dBgInputTab3_down=new GradientDrawable();
		dBgInputTab3_down.setColor(0x1A0088CC);
		dBgInputTab3_down.setCornerRadii(rTab3);
		dBgInputTab3_down.setStroke((int)APP.density, 0xFF0088CC);
		
		GradientDrawable dBgInputTab3_active=new GradientDrawable();
		dBgInputTab3_active.setColor(0xFF0088CC);
		dBgInputTab3_active.setCornerRadii(rTab3);
		dBgInputTab3_active.setStroke((int)APP.density, 0xFF0088CC);
		
		StateListDrawable dStateTab3=new StateListDrawable();
		dStateTab3.addState(new int[]{android.R.attr.state_selected}, dBgInputTab3_active);
		dStateTab3.addState(new int[]{android.R.attr.state_pressed}, dBgInputTab3_down);
		dStateTab3.addState(new int[0], dBgInputTab3);
		
		telTab=(Button)this.findViewById(R.id.INPUT_METHOD_TEL);
		telTab.setBackgroundDrawable(dStateTab3);
		telTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		telTab.setTextColor(0xFF0088CC);
		telTab.setText("行動電話查詢");
		telTab.setPadding(0, 0, 0, 0);
		
		titleText=(TextView)this.findViewById(R.id.INPUT_TITLE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		titleText.setTextColor(0xFF666666);
		titleText.setText("使用會員帳號查詢");
		
		inputField=(EditText)this.findViewById(R.id.INPUT_OBJ);
		GradientDrawable dBgInput=new GradientDrawable();
		dBgInput.setColor(0x00000000);
		inputField.setBackgroundDrawable(dBgInput);
		inputField.setPadding(0, (int)(5*APP.density), 0, (int)(5*APP.density));
		// `TYPE_TEXT_VARIATION_NORMAL` is zero, so the visible-password variation is what takes
		// effect, and keyboards then usually offer no suggestions or auto-correct for account
		// names.
		inputField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_NORMAL);
		// The keyboard shows a Done action, and the extract flag stops it from opening a
		// full-screen editor in landscape.
		inputField.setImeOptions(EditorInfo.IME_ACTION_DONE|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		inputField.setFilters(shortInputFilters);
		inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		inputField.setTextColor(0xFF333333);
		inputField.setHint("請輸入您的會員帳號");
		inputField.setHintTextColor(0xFFCDCDCD);
		
		alertIcon=(ImageView)this.findViewById(R.id.INPUT_ALERT);
		alertIcon.setImageResource(R.drawable.alert);
		alertIcon.setVisibility(View.INVISIBLE);
		
		divider=(View)this.findViewById(R.id.INPUT_BR);
		divider.setBackgroundColor(0xFFCCCCCC);
		
		errorText=(TextView)this.findViewById(R.id.SYS_ERR_MSG);
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		errorText.setTextColor(0xFFFF0000);
		errorText.setGravity(Gravity.CENTER);
		
		hintText=(TextView)this.findViewById(R.id.INPUT_HINT);
		hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		hintText.setTextColor(0xFF0088CC);
		hintText.setText("請輸入您的會員帳號，系統會自動查詢您的會員密碼，並將密碼寄送到您註冊時所使用的電子信箱中");
		hintText.setGravity(Gravity.CENTER_VERTICAL);
		
		progressDialog=new ProgressDialog(getContext());
		progressDialog.setMessage("處理中");
	}
	
	/**
	 * Hides the soft keyboard first, if any view has focus, so it does not stay on screen after
	 * the form has gone.
	 */
	public void hideWithAnimation()
	{
		View v=app.activity.getCurrentFocus();
		if(v!=null)
		{
			InputMethodManager inputManager=(InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		
		// slide out horizontally, then hide and reset the form
		Animation mAnimation=new TranslateAnimation(0, slideOffset, 0, 0);
		
		mAnimation.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation animation)
			{
			}
			
			public void onAnimationEnd(Animation animation)
			{
				// The animation is cleared before moving the layout, so the offset is not applied
				// twice and the view does not jump back for a frame.
				UID_PASSWORD_FORM.this.clearAnimation();
				
				AbsoluteLayoutParams layoutParams=(AbsoluteLayoutParams) UID_PASSWORD_FORM.this.getLayoutParams();
				// Setting x to the same `slideOffset` keeps the view where the slide ended, for
				// example 720 pixels to the right when the offset is 720.
				layoutParams.x=slideOffset;
				UID_PASSWORD_FORM.this.setLayoutParams(layoutParams);
				
				UID_PASSWORD_FORM.this.setVisibility(View.INVISIBLE);
				// `reset` runs only after the 300 ms slide ends, so fields do not visibly empty
				// while the form is still on screen.
				UID_PASSWORD_FORM.this.reset();
			}
			
			public void onAnimationRepeat(Animation animation)
			{
			}
		});
		
		mAnimation.setDuration(300);
		
		UID_PASSWORD_FORM.this.startAnimation(mAnimation);
	}
	
	/**
	 * The bundle must carry a "STAT" string, compared without regard to case. NICKNAME, EMAIL and
	 * TEL are format errors that also focus the field, show the alert icon, turn the divider red
	 * and write the message under it. TIME and NETWORK get their own messages, RE is sent as INFO
	 * instead of ERROR, and any other value gets a general error message. In every case the
	 * message goes to `alert`.
	 */
	public void showError(Bundle bundle)
	{
		String msg="";
		String msgType="ERROR";
		// only input format errors mark the input field
		if(bundle.getString("STAT").equalsIgnoreCase("NICKNAME"))
		{
			msg="會員帳號格式錯誤！";
			
			inputField.requestFocus();
			
			alertIcon.setVisibility(View.VISIBLE);
			divider.setBackgroundColor(0xFFFF0000);
			errorText.setText(msg);
		}
		else if(bundle.getString("STAT").equalsIgnoreCase("EMAIL"))
		{
			msg="電子信箱格式錯誤！";
			
			inputField.requestFocus();
			
			alertIcon.setVisibility(View.VISIBLE);
			divider.setBackgroundColor(0xFFFF0000);
			errorText.setText(msg);
		}
		else if(bundle.getString("STAT").equalsIgnoreCase("TEL"))
		{
			msg="行動電話格式錯誤！";
			
			inputField.requestFocus();
			
			alertIcon.setVisibility(View.VISIBLE);
			divider.setBackgroundColor(0xFFFF0000);
			errorText.setText(msg);
		}
		else if(bundle.getString("STAT").equalsIgnoreCase("TIME"))
		{
			msg="1小時內只能查詢一次！";
		}
		else if(bundle.getString("STAT").equalsIgnoreCase("NETWORK"))
		{
			msg="網路狀態異常！";
		}
		else if(bundle.getString("STAT").equalsIgnoreCase("RE"))
		{
			msgType="INFO";
			msg="系統忙碌中，請稍候！";
		}
		else
		{
			msg="系統錯誤！請稍候嘗試！";
		}
		
		alert.setMessage(msg, msgType);
		
		// debug text, built but not logged
		String logText="SHOW_ERR:DATA:"+bundle;
	}
	
	/**
	 * Undoes the form's live state. Receivers and click and touch listeners are detached, so they
	 * must be attached again before the form is used. `mode` and the tab selection are left as
	 * they were.
	 */
	public void reset()
	{
		// Unregistering here means a reply that arrives after the form closes does not reopen the
		// result form or write errors into a hidden form.
		LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(successReceiver);
		LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(errorReceiver);
		
		this.setOnClickListener(null);
		backButton.setOnClickListener(null);
		submitButton.setOnClickListener(null);
		mainScroll.setOnTouchListener(null);
		nicknameTab.setOnClickListener(null);
		emailTab.setOnClickListener(null);
		telTab.setOnClickListener(null);
		
		this.params.clear();
		
		inputField.setText("");
		
		// The scroll returns to the top so the form opens at its first field next time.
		mainScroll.scrollTo(0, 0);
		
		if(alert.getVisibility()==View.VISIBLE) alert.setVisibility(View.INVISIBLE);
		alertIcon.setVisibility(View.INVISIBLE);
		divider.setBackgroundColor(0xFFCCCCCC);
		errorText.setText("");
	}
	
	
	
	// UI ///////////////////////////////////////////////////////////////////////////////////
	
	private OnClickListener hideKeyboard=new OnClickListener()
	{
		public void onClick(View v)
		{
			View v2=UID_PASSWORD_FORM.this.app.activity.getCurrentFocus();
			if(v2!=null)
			{
				InputMethodManager inputManager=(InputMethodManager)UID_PASSWORD_FORM.this.app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v2.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
			}
		}
	};
	
	/**
	 * A tap on the scroll area hides the keyboard; every callback returns false, so no touch is
	 * consumed and the scroll view still scrolls.
	 */
	private GestureDetector gestureDechiveTest=new GestureDetector(new GestureDetector.SimpleOnGestureListener()
	{
		public boolean onSingleTapUp(MotionEvent motionEvent)
		{
			View v2=UID_PASSWORD_FORM.this.app.activity.getCurrentFocus();
			if(v2!=null)
			{
				InputMethodManager inputManager=(InputMethodManager)UID_PASSWORD_FORM.this.app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v2.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
			}
			
			return false;
		}
		
		public void onLongPress(MotionEvent e)
		{
		}
		
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			return false;
		}
		
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
		{
			return false;
		}
		
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			return false;
		}
	});
	
	private OnClickListener hideUIPlayFormBtnClick=new OnClickListener()
	{
		public void onClick(View v)
		{
			hideWithAnimation();
		}
	};
	
	private OnClickListener submitBtnClick=new OnClickListener()
	{
		// Shows the progress dialog, hides the keyboard and clears earlier error marks before
		// sending the query, so old errors do not stay beside a new request.
		public void onClick(View v)
		{
			// The dialog is shown only while the activity is not finishing, because a dialog needs
			// a live activity window to attach to.
			if(!app.activity.isFinishing()) progressDialog.show();
			
			View v2=app.activity.getCurrentFocus();
			if(v2!=null)
			{
				InputMethodManager inputManager=(InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(v2.getWindowToken(), 0);
			}
			
			if(alert.getVisibility()==View.VISIBLE) alert.setVisibility(View.INVISIBLE);
			alertIcon.setVisibility(View.INVISIBLE);
			divider.setBackgroundColor(0xFFCCCCCC);
			errorText.setText("");
			
			// a non-null result is an immediate error; otherwise the answer arrives by broadcast
			Bundle bundle=null;
			switch(mode)
			{
				case 0:
					params.put("PUT", "NICKNAME");
					params.put("DATA", inputField.getText().toString());
					bundle=app.accountApi.queryPassword(params.get("PUT"), inputField.getText().toString());
					break;
				case 1:
					params.put("PUT", "EMAIL");
					params.put("DATA", inputField.getText().toString());
					bundle=app.accountApi.queryPassword(params.get("PUT"), inputField.getText().toString());
					break;
				case 2:
					params.put("PUT", "TEL");
					params.put("DATA", inputField.getText().toString());
					bundle=app.accountApi.queryPassword(params.get("PUT"), inputField.getText().toString());
					break;
			}
			// A non-null bundle is handled here and the dialog is closed at once; with null, the
			// dialog stays up until one of the two receivers dismisses it.
			if(bundle!=null)
			{
				showError(bundle);
				progressDialog.dismiss();
			}
		}
	};
	
	private OnClickListener selectNickName=new OnClickListener()
	{
		public void onClick(View v)
		{
			// Each tab listener sets `mode`, selects its own tab and deselects the other two, then
			// swaps the title, input type, length filter, hint and help text. The field is emptied
			// so text typed for one kind, for example an e-mail address, is not sent as another.
			// It also clears any error marks.
			mode=0;
			
			nicknameTab.setSelected(true);
			nicknameTab.setTextColor(Color.WHITE);
			
			emailTab.setSelected(false);
			emailTab.setTextColor(0xFF0088CC);
			telTab.setSelected(false);
			telTab.setTextColor(0xFF0088CC);
			
			titleText.setText("使用會員帳號查詢");
			inputField.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_NORMAL);
			inputField.setFilters(shortInputFilters);
			inputField.setHint("請輸入您的會員帳號");
			inputField.setText("");
			hintText.setText("請輸入您的會員帳號，系統會自動查詢您的會員密碼，並將密碼寄送到您註冊時所使用的電子信箱中");
			
			if(alert.getVisibility()==View.VISIBLE) alert.setVisibility(View.INVISIBLE);
			alertIcon.setVisibility(View.INVISIBLE);
			divider.setBackgroundColor(0xFFCCCCCC);
			errorText.setText("");
		}
	};
	
	private OnClickListener selectEmail=new OnClickListener()
	{
		public void onClick(View v)
		{
			mode=1;
			
			nicknameTab.setSelected(false);
			nicknameTab.setTextColor(0xFF0088CC);
			
			emailTab.setSelected(true);
			emailTab.setTextColor(Color.WHITE);
			telTab.setSelected(false);
			telTab.setTextColor(0xFF0088CC);
			
			titleText.setText("使用電子信箱查詢");
			// E-mail mode uses the e-mail keyboard variant and the 100-character filter, because
			// addresses can run longer than account names.
			inputField.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			inputField.setFilters(longInputFilters);
			inputField.setHint("請輸入您的電子信箱");
			inputField.setText("");
			hintText.setText("請輸入您註冊時所使用的電子信箱，系統會自動查詢您的會員密碼，並將密碼寄送到您的電子信箱中");
			
			if(alert.getVisibility()==View.VISIBLE) alert.setVisibility(View.INVISIBLE);
			alertIcon.setVisibility(View.INVISIBLE);
			divider.setBackgroundColor(0xFFCCCCCC);
			errorText.setText("");
		}
	};
	
	private OnClickListener selectTel=new OnClickListener()
	{
		public void onClick(View v)
		{
			mode=2;
			
			nicknameTab.setSelected(false);
			nicknameTab.setTextColor(0xFF0088CC);
			
			emailTab.setSelected(false);
			emailTab.setTextColor(0xFF0088CC);
			telTab.setSelected(true);
			telTab.setTextColor(Color.WHITE);
			
			titleText.setText("使用行動電話查詢");
			// Phone mode switches to the phone keypad and returns to the 20-character limit.
			inputField.setInputType(InputType.TYPE_CLASS_PHONE);
			inputField.setFilters(shortInputFilters);
			inputField.setHint("請輸入您的行動電話");
			inputField.setText("");
			hintText.setText("請輸入您註冊時所使用的行動電話，系統會自動查詢您的會員密碼，並將密碼透過簡訊寄送到您的行動電話中");
			
			if(alert.getVisibility()==View.VISIBLE) alert.setVisibility(View.INVISIBLE);
			alertIcon.setVisibility(View.INVISIBLE);
			divider.setBackgroundColor(0xFFCCCCCC);
			errorText.setText("");
		}
	};
	
	/**
	 * Handles a successful query. It closes the progress dialog, passes the submitted kind and
	 * text to the result form, raises that form above its siblings in the root layout and shows
	 * it.
	 */
	public BroadcastReceiver successReceiver=new BroadcastReceiver()
	{
		public void onReceive(Context hContext, Intent hIntent)
		{
			// debug text, built but not logged
			String logText="private BroadcastReceiver UID_PASSWORD_OK = new BroadcastReceiver() {:DATA:"+hIntent.getExtras();
			
			progressDialog.dismiss();
			
			// `params` still holds the values from the last submit, because `reset` clears it only
			// when this form is hidden.
			app.passwordResultForm.setParams(params.get("PUT"), params.get("DATA"));
			app.activity.rootLayout.bringChildToFront(app.passwordResultForm);
			app.passwordResultForm.show();
		}
	};
	
	/**
	 * Handles a failed query. It passes the intent extras to `showError`, so the extras must carry
	 * the same "STAT" key as an immediate error bundle, and then closes the progress dialog.
	 */
	public BroadcastReceiver errorReceiver=new BroadcastReceiver()
	{
		public void onReceive(Context hContext, Intent hIntent)
		{
			Bundle bundle=hIntent.getExtras();
			// debug text, built but not logged
			String logText="private BroadcastReceiver UID_PASSWORD_ERR = new BroadcastReceiver() {:DATA:"+bundle;
			showError(bundle);
			
			progressDialog.dismiss();
		}
	};
}
