/*
 * Full-size panel for changing the user's display name: a header with a back button and title sits
 * above a scroll area holding one name field and a submit button, all placed in absolute pixels
 * derived from screen size, density and ChatData.config values. Submitting checks the text with
 * app.isValidName, sends a PUT UID_UPDATE_NAME request through app.network, and shows a progress
 * dialog that either broadcast receiver closes when the result arrives. ChatData.config.mode 1
 * selects simplified-character texts; any other value selects traditional ones. hideWithAnimation
 * slides the panel out, hides it and unregisters both receivers.
 */
package app.ui.password;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import com.live.momo520.R;

import java.util.HashMap;

import app.model.ChatData;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import app.util.DebugLog;

public class NameEditView extends AbsoluteLayout_V1{

	/**
	 * Last value from app.getDisplayMode(); 2 makes measureLayout swap screen width and height.
	 */
	public int displayMode;
	/**
	 * Pixel position and size last computed by measureLayout; the next computation is compared
	 * against these to decide whether the layout params must be rewritten.
	 */
	public int offsetX;
	public int offsetY;
	public int viewWidth;
	public int viewHeight;
	
	public AbsoluteLayout_V1 container;
	public TextView titleView;
	public Button backButton;
	public AbsoluteLayout_V1 divider;
	
	public ScrollView scrollView;
	public AbsoluteLayout_V1 contentLayout;
	
	/**
	 * hideWithAnimation does nothing while this is 0 and sets it to 0 as it starts, so a second
	 * back press during the slide is ignored.
	 */
	public int shown;
	/**
	 * Text captured from nameInput on each submit; this is the value both validated and sent as
	 * NAME.
	 */
	public String nameText;
	
	public AbsoluteLayout_V1 inputLayout;
	public EditText nameInput;
	public ImageView errorIcon;
	public AbsoluteLayout_V1 underline;
	
	public Button submitButton;
	public ProgressDialog progressDialog;
	/**
	 * Posts the 15-second fallback dismissal of progressDialog; keeping one handler lets a new
	 * submit cancel the previous pending dismissal.
	 */
	private final Handler progressTimeoutHandler = new Handler();
	
	
	/**
	 * Set on the panel and on contentLayout so a tap on empty space clears focus and hides the
	 * soft keyboard; with no focused view it does nothing.
	 */
	public OnClickListener hideKeyboardListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			InputMethodManager imm;
			// Hide the keyboard if a view has focus:
			View view = app.activity.getCurrentFocus();
			if (view != null) {
				view.clearFocus();
				imm = (InputMethodManager) app.activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
		
	};

	/**
	 * Passes touches to gestureDetector only to spot taps; returning false leaves the event to the
	 * ScrollView, so scrolling keeps working.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			return false;
		}
	};
	
	/**
	 * Field initializers run after super(context), so getContext() is already valid here;
	 * onSingleTapUp returns false and so never consumes the tap.
	 */
	public GestureDetector gestureDetector = new GestureDetector(getContext(),
			new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent event) {
					InputMethodManager imm;
					// Hide the keyboard if a view has focus:
					View view = app.activity
							.getCurrentFocus();
					if (view != null) {
						view.clearFocus();

						imm = (InputMethodManager) app.activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);

						if (imm != null) {
							imm.hideSoftInputFromWindow(view.getWindowToken(),
									0);
						}
					}
					return false;
				}
			});

	
	public boolean dirty;
	
	public APP app = (APP) APP.instance;
	
	public NameEditView(Context context) {
		super(context);
		
		this.displayMode = 0;
		offsetX = 0;
		offsetY = 0;
		viewWidth = 0;
		viewHeight = 0;
		
		this.shown = 0;
		this.nameText = "";
		
		this.dirty = false;

		// Built invisible, with a light grey background that shows around the white header and
		// scroll area.
		this.setVisibility(INVISIBLE);
		setBackgroundColor(0xffe6e6e6);
		setOnClickListener(hideKeyboardListener);
		
		container = new AbsoluteLayout_V1(getContext());
		container.setBackgroundColor(Color.WHITE);
		this.addView(container);
		
		titleView = new TextView(getContext());
		titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		titleView.setTextColor(0xff333333);
		titleView.setGravity(Gravity.CENTER);
		// mode 1 gives the simplified-character title; any other mode gives the traditional one,
		// and the same rule picks every text below.
		if( ChatData.config.mode != 1 )
		{
			titleView.setText("修改網名");
		}
		else
		{
			titleView.setText("修改网名");
		}
		container.addView(titleView);
		
		Drawable backIcon = ContextCompat.getDrawable(getContext(), R.drawable.top_back );
		// Wrapping and mutating gives this button its own drawable copy, so the dark tint does not
		// change the shared top_back resource.
		backIcon = DrawableCompat.wrap(backIcon).mutate();
		DrawableCompat.setTint(backIcon, 0xff333333);
		
		backButton = new Button(getContext());
		backButton.setBackgroundResource(R.drawable.btn_background);
		backButton.setCompoundDrawablesWithIntrinsicBounds(backIcon,null,null,null);
		backButton.setPadding((int)(15*APP.density), 0, 0, 0);
		// Instance field initializers run before this constructor body regardless of where they
		// sit in the source, so backClickListener and submitClickListener are already set here.
		backButton.setOnClickListener(backClickListener);
		// setStateListAnimator exists only from API 21; clearing it removes the default raised
		// press animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			backButton.setStateListAnimator(null);
		}
		container.addView(backButton);
		
		divider = new AbsoluteLayout_V1(getContext());
		divider.setBackgroundColor(0xffe5e5e5);
		container.addView(divider);
		
		scrollView = new ScrollView(getContext());
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.setOnTouchListener(touchListener);
		this.addView(scrollView);
		
		contentLayout = new AbsoluteLayout_V1(getContext());
		contentLayout.setOnClickListener(hideKeyboardListener);
		scrollView.addView(contentLayout);
		
		inputLayout = new AbsoluteLayout_V1(getContext());
		contentLayout.addView(inputLayout);
		
		nameInput = new EditText(getContext());
		nameInput.setBackground(null);
		nameInput.setHintTextColor(0xffbfbfbf);
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// Caps input at 20 characters, matching the upper bound in the validation toast; this
		// filter does not enforce the 2-character minimum.
		nameInput.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(20)
		});
		// Done plus no extract UI keeps the field in place in landscape, and
		// ClickSubmitOnEnterListener turns Done into a submitButton click.
		nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
		nameInput.setOnEditorActionListener(new ClickSubmitOnEnterListener(this));
		if( ChatData.config.mode != 1 )
		{
			nameInput.setHint("請輸入您的網名");
		}
		else
		{
			nameInput.setHint("请输入您的网名");
		}
		inputLayout.addView(nameInput);
		
		errorIcon = new ImageView(getContext());
		errorIcon.setBackgroundResource(R.drawable.alert);
		errorIcon.setVisibility(INVISIBLE);
		inputLayout.addView(errorIcon);
		
		underline = new AbsoluteLayout_V1(getContext());
		underline.setBackgroundColor(0xffcccccc);
		inputLayout.addView(underline);
		
		submitButton = new Button(getContext());
		submitButton.setBackgroundResource(R.drawable.form_btn_background);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setOnClickListener(submitClickListener);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			submitButton.setStateListAnimator(null);
		}
		if( ChatData.config.mode != 1 )
		{
			submitButton.setText("修改網名");
		}
		else
		{
			submitButton.setText("修改网名");
		}
		contentLayout.addView(submitButton);
		
		progressDialog = new ProgressDialog(getContext());
		if( ChatData.config.mode != 1 )
		{
			progressDialog.setMessage("處理中");
		}
		else
		{
			progressDialog.setMessage("处理中");
		}
	}
	
public OnClickListener backClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			hideWithAnimation();
		}
	};
	
	/**
	 * Submit flow: read and validate the name, flag the field on failure, otherwise hide the
	 * keyboard and send the update, with the outcome arriving synchronously or by broadcast.
	 */
	public OnClickListener submitClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			nameText = nameInput.getText().toString();
			
			// Clears earlier error marks first, so only the result of this attempt is shown.
			errorIcon.setVisibility(INVISIBLE);
			underline.setBackgroundColor(0xffcccccc);
			// Invalid name: focus returns to the field, the red icon and underline appear, a toast
			// states the rule, and nothing is sent.
			if( !app.isValidName(nameText) )
			{
				nameInput.requestFocus();
				
				errorIcon.setVisibility(VISIBLE);
				underline.setBackgroundColor(0xffff1500);
				
				if( ChatData.config.mode != 1 )
				{
					app.showToast("網名僅接受中文、英文、數字\n長度必須介於2到20個字元",Toast.LENGTH_SHORT);
				}
				else
				{
					app.showToast("网名仅支持中文、英文、数字\n长度必须介於2到20个字元",Toast.LENGTH_SHORT);
				}
				
				// When no hardware keyboard is exposed, the soft keyboard is opened again so the
				// user can correct the name at once.
				if (getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
					InputMethodManager keyboard = (InputMethodManager) app
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					keyboard.showSoftInput(nameInput, 0);
				}
				
				return;
			}
			
			InputMethodManager imm;
			// Hide the keyboard if a view has focus:
			View view = app.activity.getCurrentFocus();
			if (view != null) {
				view.clearFocus();

				imm = (InputMethodManager) app.activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			
			// SYS_LANG sends the same mode value that picks the UI texts, and VER sends the client
			// version code.
			HashMap<String, String> net_buff = DebugLog
					.createParams("PUT", "UID_UPDATE_NAME");
			net_buff.put("UID", ChatData.userInfo.uid);
			net_buff.put("PASSWORD", ChatData.userInfo.userId);
			net_buff.put("NAME", nameText);
			net_buff.put("FID", ChatData.config.fid);
			net_buff.put("WEBID", ChatData.config.clientType);
			net_buff.put("OS", "ANDROID");
			net_buff.put("DID", app.deviceId);
			net_buff.put("SYS_LANG", String.valueOf(ChatData.config.mode) );
			net_buff.put("VER", String.valueOf(ChatData.config.clientVersionCode));
			// A non-null Bundle is treated as an immediate failure and passed to showErrorMessage;
			// null means the request is in flight, and its result comes back through
			// uidUpdateOkReceiver or uidUpdateErrReceiver.
			Bundle REQUEST = app.network.request(net_buff);

			if (REQUEST != null) {
				showErrorMessage(REQUEST);
			} else {
				// The dialog is skipped on a finishing activity, where attaching a window can
				// throw.
				if( !app.activity.isFinishing() ) progressDialog.show();
				
				// Removing any earlier pending dismissal gives each submit a full 15000 ms window,
				// so a repeat submit is not cut short by the previous timer.
				progressTimeoutHandler.removeCallbacksAndMessages(null);
				progressTimeoutHandler.postDelayed(new Runnable() {
				  @Override
				  public void run() {
					  progressDialog.dismiss();
				  }
				}, 15000);
			}
		}
	};
	
	public BroadcastReceiver uidUpdateOkReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			DebugLog.logData("private BroadcastReceiver UID_UPDATE_OK = new BroadcastReceiver() {:DATA:",intent.getExtras());
			// Resets the field to ChatData.userInfo.name before the confirmation appears.
			restoreNameInput();
			
			String okMessage = "網名已更新";
			String okButton = "確定";
			if( ChatData.config.mode == 1 )	//CHINESE
			{
				okMessage = "网名已更新";
				okButton = "确定";
			}
			// The panel closes only when the user presses the dialog's positive button.
			AlertDialog.Builder builder = new AlertDialog.Builder(app.activity);
			builder.setTitle(okMessage);
			builder.setPositiveButton(okButton, new DialogInterface.OnClickListener() {
				
				@Override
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
	 * Failure broadcast: its extras carry the same STAT code that a synchronous failure returns,
	 * so both go through showErrorMessage.
	 */
	public BroadcastReceiver uidUpdateErrReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle REQUEST = intent.getExtras();
			DebugLog.logData("private BroadcastReceiver UID_UPDATE_ERR = new BroadcastReceiver() {:DATA:",REQUEST);
			showErrorMessage(REQUEST);
			progressDialog.dismiss();
		}
	};
	
	/**
	 * Updates this view's own params when measureLayout reports a change, then places every child.
	 * For example, at density 2 the header is 90 px tall and the scroll area gets viewHeight minus
	 * 90.
	 */
	public void layoutChildren() 
	{
		if( measureLayout() )
		{
			// The cast requires the parent to be an AbsoluteLayout_V1.
			AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams =  (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();
			layoutParams.x = this.offsetX;
			layoutParams.y = this.offsetY;
			layoutParams.width = this.viewWidth;
			layoutParams.height = this.viewHeight;
			this.setLayoutParams(layoutParams);
		}
		
		app.layoutView(container, 0, 0, viewWidth, (int)(45*APP.density));
		
		app.layoutView(scrollView, 0, (int)(45*APP.density), viewWidth, viewHeight-(int)(45*APP.density));
		
		int lineHeight = (int)(45*APP.density);
		// 30dp plus two 45dp rows fits the input row, the gap and the submit button even when the
		// viewport is short, so the content can scroll.
		contentLayout.setMinimumHeight((int)(30*APP.density)+2*lineHeight);
		
		app.layoutView(backButton, 0, 0, (int)(55*APP.density), (int)(45*APP.density));
		// The title starts after the 55dp back button and is 110dp narrower than the view, leaving
		// an equal 55dp on the right so centered text stays centered on screen.
		app.layoutView(titleView, (int)(55*APP.density), 0, viewWidth-(int)(110*APP.density), (int)(45*APP.density));
		
		app.layoutView(divider, 0, (int)(44*APP.density), viewWidth, (int)(1*APP.density));
		
		app.layoutView(inputLayout, 0, (int)(5*APP.density), viewWidth, lineHeight);
		app.layoutView(nameInput,(int)(25*APP.density), 0, viewWidth-(int)(50*APP.density), lineHeight);
		
		// Vertically centered in the row: at density 2, (90 - 32) / 2 gives y = 29 with a 32 px
		// icon.
		app.layoutView(errorIcon, viewWidth-(int)(31*APP.density), (lineHeight-(int)(16*APP.density))/2, (int)(16*APP.density), (int)(16*APP.density));
		app.layoutView(underline, (int)(15*APP.density), lineHeight-(int)(1*APP.density), viewWidth-(int)(30*APP.density), (int)(1*APP.density) );
		
		// Placed 25dp below the 45dp input row, which starts 5dp down, leaving a 20dp gap between
		// them.
		app.layoutView(submitButton, (int)(15*APP.density), lineHeight+(int)(25*APP.density), viewWidth-(int)(30*APP.density), (int)(45*APP.density));
	}

	/**
	 * Maps the STAT string in a failure Bundle to a toast, compared ignoring case. A missing or
	 * unknown STAT keeps the generic system-error text. Only NAME and NAME_R also mark the field
	 * in red.
	 */
	public final void showErrorMessage(Bundle REQUEST) 
	{
		String message = (ChatData.config.mode != 1) ? ("系統錯誤，請稍後再試") : ("系统错误，请稍后再试");

		// The default "" means a Bundle without STAT matches no branch and falls to the generic
		// message.
		if(REQUEST.getString("STAT", "").equalsIgnoreCase("PASSWORD"))
		{
			message = (ChatData.config.mode != 1) ? ("帳號或密碼錯誤，請重新登入") : ("账号或密码错误，请重新登录");
		}		
		else if(REQUEST.getString("STAT", "").equalsIgnoreCase("NAME"))
		{
			nameInput.requestFocus();
			errorIcon.setVisibility(VISIBLE);
			underline.setBackgroundColor(0xffff1500);
			message = ChatData.config.mode != 1     ?  ("網名格式不正確"): ("网名格式不正确");
		}
		else if(REQUEST.getString("STAT", "").equalsIgnoreCase("NAME_R"))
		{
			nameInput.requestFocus();	
			errorIcon.setVisibility(VISIBLE);
			underline.setBackgroundColor(0xffff1500);
			message = (ChatData.config.mode != 1) ? ("此網名已被使用"): ("此网名已被占用");
		}
		else if(REQUEST.getString("STAT", "").equalsIgnoreCase("NETWORK"))
		{
			message = (ChatData.config.mode != 1) ? ("網路異常，請檢查網路連線"): ("网络异常，请检查网络连接");
		}		
		else if(REQUEST.getString("STAT", "").equalsIgnoreCase("RE"))
		{
			message = (ChatData.config.mode != 1) ? ("系統忙碌中，請稍後再試"): ("系统繁忙，请稍后再试");
		}

		app.showToast(message,Toast.LENGTH_SHORT);
		
		String logText = "SHOW_ERR:DATA:" + REQUEST;
		
		return;
	}

	/**
	 * Recomputes position and size and returns true only if any of x, y, width or height differs
	 * from the previous values, so callers skip setLayoutParams when nothing moved.
	 */
	public boolean measureLayout()
	{
		int X_LAST = offsetX;
		int Y_LAST = offsetY;
		int W_LAST = viewWidth;
		int H_LAST = viewHeight;
		
		displayMode = app.getDisplayMode();
		// Mode 2 swaps the axes: with a 1080 x 1920 screen, the panel starts from 1920 wide and
		// 1080 high.
		if(displayMode==2)
		{
			viewWidth = app.screenHeight;
			viewHeight = app.screenWidth;
		}
		else
		{
			viewWidth = app.screenWidth;
			viewHeight = app.screenHeight;
		}
		// Width loses scrollPos and zoomLevel and height loses config offsetY and offsetX; for
		// example, 1080 - 0 - 0 and 1920 - 100 - 50 give 1080 x 1770.
		viewWidth -= ChatData.config.scrollPos;
		viewWidth -= ChatData.config.zoomLevel;
		viewHeight -= ChatData.config.offsetY;
		viewHeight -= ChatData.config.offsetX;
		
		offsetX = 0;
		// y goes negative only when bitrate exceeds config offsetX: for example, offsetX 100 and
		// bitrate 150 give offsetY -50. Otherwise y is 0; x is always 0.
		if(ChatData.config.bitrate > ChatData.config.offsetX)
		{
			offsetY = ChatData.config.offsetX-ChatData.config.bitrate;
		}
		else
		{
			offsetY	=	0;
		}
			
		DebugLog.builder(":VIEW_STAT:").append(shown).append(":_APP.W:")
				.append(app.screenWidth).append(":_APP.H:")
				.append(app.screenHeight).append(":this.W:")
				.append(viewWidth).append(":this.H:")
				.append(viewHeight).append(":this.X:").append(offsetX).append(":this.Y:")
				.append(offsetY).append(":S:")
				.append(APP.density).append(":this.ZOON:").append(displayMode)
				.append(":Model.APP.PLAY_H_LAST:")
				.append(ChatData.config.offsetY)
				.append(":Model.APP.PLAY_H_RIGHT:")
				.append(ChatData.config.scrollPos).toString();        
        
		if(W_LAST != viewWidth
				|| H_LAST != viewHeight
				|| X_LAST != offsetX
				|| Y_LAST != offsetY)
			return true;
		
		return false;
	}

	public final void restoreNameInput()
	{
		nameInput.setText(ChatData.userInfo.name);
	}
	
	/**
	 * Updates this view's own params when measureLayout reports a change, without placing the
	 * children as layoutChildren does.
	 */
	public void applyPosition() {
		DebugLog.builder("public void SET_XY() {:A0:this.W:")
				.append(viewWidth).append(":this.H:")
				.append(viewHeight).append(":this.X:").append(offsetX)
				.append(":this.Y:").append(offsetY).toString();
		
		if( measureLayout() )
		{
			AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams =  (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();
			layoutParams.x = this.offsetX;
			layoutParams.y = this.offsetY;
			layoutParams.width = this.viewWidth;
			layoutParams.height = this.viewHeight;
			this.setLayoutParams(layoutParams);
		}
		DebugLog.builder("public void SET_XY() {:A1:this.W:")
				.append(viewWidth).append(":this.H:")
				.append(viewHeight).append(":this.X:").append(offsetX)
				.append(":this.Y:").append(offsetY).toString();
	}
	
	public void hideWithAnimation() {
		if (shown == 0) {
			return;
		}
		shown = 0;

		InputMethodManager imm;
		// Hide the keyboard if a view has focus:
		View view = app.activity.getCurrentFocus();
		if (view != null) {
			view.clearFocus();
			imm = (InputMethodManager) app.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}

		// Moves along X from 0 to viewWidth, sliding the panel right by its full width over the
		// 300 ms set below.
		TranslateAnimation hideAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE,
				0,
				TranslateAnimation.ABSOLUTE,
				viewWidth,
				TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0);

		hideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Once the slide ends the view is hidden and its error marks reset, so the next
				// showing starts with a plain field.
				clearAnimation();
				NameEditView.this.setVisibility(INVISIBLE);
				
				// The result receivers are removed here, so broadcasts that arrive after the panel
				// closes no longer reach it.
				LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(uidUpdateOkReceiver);
				LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(uidUpdateErrReceiver);

				errorIcon.setVisibility(INVISIBLE);
				underline.setBackgroundColor(0xffcccccc);
			}
			
		});
		hideAnimation.setDuration(300);
		startAnimation(hideAnimation);
	}

	// Other names callers use for members above: ProfilePanel (updateOkReceiver, updateErrReceiver,
	// refreshValues), LOADING (updateLayout, suspend, close), LoadingReceivers (adjustLayout).
	public BroadcastReceiver updateOkReceiver = uidUpdateOkReceiver;
	public BroadcastReceiver updateErrReceiver = uidUpdateErrReceiver;

	public final void refreshValues() {
		restoreNameInput();
	}

	public void updateLayout() {
		layoutChildren();
	}

	/**
	 * Repositions only this view, through applyPosition; unlike updateLayout and adjustLayout, it
	 * does not lay out the children.
	 */
	public void suspend() {
		applyPosition();
	}

	public void close() {
		hideWithAnimation();
	}

	public void adjustLayout() {
		layoutChildren();
	}
}
