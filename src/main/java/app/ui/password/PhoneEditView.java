/*
 * Builds a full-screen form for changing the user's phone number: a top bar with a back button and
 * title, then a scroll view holding a country-code button, a phone field and a submit button.
 * Submitting validates the number, shows a progress dialog guarded by a 15-second timeout and
 * posts a request through app.requester. A non-null reply is shown at once as an error; otherwise
 * the dialog stays until one of the receivers or the timeout dismisses it. loadUserData fills the
 * field and country code from ChatData.userInfo, telCodeSelectReceiver applies a picked code, and
 * hide slides the view out and then unregisters all three receivers. Geometry comes from
 * updateBounds, which both SET_XY and layoutChildren call before rewriting this view's layout
 * params.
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
import android.widget.Toast;

import com.live.momo520.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.ChatData;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * All geometry is absolute: app.layoutView places each child in pixels scaled by app.density, and
 * this view's own rectangle is kept in x, y, width and height.
 */
public class PhoneEditView extends AbsoluteLayout_V1 {

	public APP app = null;
	
	/**
	 * Result of app.zoomMode() at the last updateBounds; the value 2 makes width take the long
	 * screen side instead of the short one.
	 */
	public int	zoom = 0;
	/**
	 * Own bounds in pixels, recomputed by updateBounds and copied into the layout params only when
	 * one of them changes.
	 */
	public int	width = 0;
	public int	height = 0;
	public int	x = 0;
	public int	y = 0;
	/**
	 * 0 means hidden. hide returns at once on 0 and sets it back to 0 before the slide starts, so
	 * a second call during the animation does nothing.
	 */
	public int shownState = 0;
	public String phone = "";
	/**
	 * Shown together on codeButton, and dialCode is sent as TEL_CODE on submit; loadUserData and
	 * telCodeSelectReceiver both replace them.
	 */
	public String code = "TW";
	public String dialCode = "+886";


	public AbsoluteLayout_V1	topBar = null;
	public AbsoluteLayout_V1	scrollContent = null;
	public ScrollView	scrollView = null;
	public Button	backButton = null;
	public TextView titleText = null;
	public AbsoluteLayout_V1	topDivider = null;
	public AbsoluteLayout_V1	phoneRow = null;
	public Button		codeButton = null;
	public ImageView	arrowIcon = null;
	public AbsoluteLayout_V1	separator = null;
	public EditText	phoneInput = null;
	public AbsoluteLayout_V1	phoneUnderline = null;
	public ImageView	errorIcon = null;
	public Button		submitButton = null;
	public ProgressDialog 	progressDialog = null;
	public boolean active = false;
	/**
	 * Watchdog pair: submit reposts progressTimeout 15 s ahead, so a request that never answers
	 * still ends with the progress dialog dismissed.
	 */
	private final Handler progressHandler = new Handler();
	private final Runnable progressTimeout = new Runnable() {
		@Override
		public void run() {
			progressDialog.dismiss();
		}
	};


	public PhoneEditView(Context context) {
		super(context);

		// APP.instance must already be set, because app.density is read right away for every size
		// below.
		app = (APP) APP.instance;
		DebugLog.trace("private void INIT0() {").append(app.density).toString();

		this.setVisibility(View.INVISIBLE);
		this.setBackgroundColor(0xFFE6E6E6);
		// A click listener makes the root clickable, so taps on empty areas are consumed here
		// rather than reaching views stacked underneath.
		this.setOnClickListener(emptyClickListener);

		topBar = new AbsoluteLayout_V1(getContext());
		topBar.setBackgroundColor(0xFFFFFFFF);
		addView(topBar);

		scrollView = new ScrollView(getContext());
		scrollView.setBackgroundColor(0xFFFFFFFF);
		scrollView.setOnTouchListener(touchListener);
		addView(scrollView);

		scrollContent = new AbsoluteLayout_V1(getContext());
		scrollContent.setBackgroundColor(0xFFFFFFFF);
		scrollView.addView(scrollContent);

		// The pressed state must be added before the empty state set, because StateListDrawable
		// picks the first matching entry and an empty set matches every state.
		GradientDrawable controlStateOff = new GradientDrawable();
		controlStateOff.setColor(0x00000000);
		GradientDrawable controlStateOn = DebugLog.createBackground(0x66888888);
		StateListDrawable controlStateDrawable = new StateListDrawable();
		controlStateDrawable.addState(new int[]{android.R.attr.state_pressed}, controlStateOn);
		controlStateDrawable.addState(new int[]{}, controlStateOff);

		Drawable backDr = ContextCompat.getDrawable(getContext(), R.drawable.top_back);
		// mutate gives this drawable its own state, so the tint does not spread to other users of
		// the same resource.
		backDr = DrawableCompat.wrap(backDr).mutate();
		int iconSize = (int)(24*app.density);
		// setCompoundDrawables draws with the bounds already set, so the icon is fixed here at
		// 24dp square.
		backDr.setBounds(0, 0, iconSize, iconSize);
		DrawableCompat.setTint(backDr, 0xFF333333);

		backButton = new Button(getContext());
		backButton.setBackgroundDrawable(controlStateDrawable);
		backButton.setCompoundDrawables(backDr, null, null, null);
		// Left padding of 10.5dp centres the 24dp icon in the 45dp-wide button: (45 - 24) / 2 =
		// 10.5.
		backButton.setPadding((int)(21*app.density/2), 0, 0, 0);
		backButton.setOnClickListener(hideListener);

		titleText = new TextView(getContext());
		titleText.setText("\u4fee\u6539\u96fb\u8a71");
		titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		titleText.setTextColor(0xFF333333);
		titleText.setGravity(Gravity.CENTER);

		topDivider = new AbsoluteLayout_V1(getContext());
		topDivider.setBackgroundColor(0xFFE5E5E5);

		topBar.addView(backButton);
		topBar.addView(titleText);
		topBar.addView(topDivider);

			phoneRow = new AbsoluteLayout_V1(getContext());
			phoneRow.setBackgroundColor(0x00FFFFFF);
			scrollContent.addView(phoneRow);

			codeButton = new Button(getContext());
			// Shows the defaults until loadUserData or a picker selection replaces them.
			codeButton.setText(code + " " + dialCode);
			codeButton.setTextColor(0xFF2E7AE5);
			codeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			codeButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			codeButton.setPadding(0, 0, (int)(16*app.density), 0);
			codeButton.setBackgroundColor(0x00FFFFFF);
			codeButton.setOnClickListener(countryClickListener);

			Drawable arrowDr = ContextCompat.getDrawable(getContext(), R.drawable.down);
			arrowDr = DrawableCompat.wrap(arrowDr).mutate();
			DrawableCompat.setTint(arrowDr, 0xFF2E7AE5);
			arrowDr.setBounds(0, 0, arrowDr.getIntrinsicWidth(), arrowDr.getIntrinsicHeight());
			arrowIcon = new ImageView(getContext());
			arrowIcon.setBackground(arrowDr);

			separator = new AbsoluteLayout_V1(getContext());
			separator.setBackgroundColor(0xFFCCCCCC);

			phoneInput = new EditText(getContext());
			DebugLog.setupInput(0, phoneInput);
			phoneInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			phoneInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			// Input is capped at 20 characters and uses the phone keyboard; the done action goes
			// to ImeDoneListener, which is handed this view.
			phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			phoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
			phoneInput.setPadding(0, 0, 0, 0);
			phoneInput.setTextColor(0xFF666666);
			phoneInput.setHint("\u8acb\u8f38\u5165\u60a8\u7684[\u96fb\u8a71]");
			phoneInput.setHintTextColor(0xFFBFBFBF);
			phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
			phoneInput.setOnEditorActionListener(new ImeDoneListener(this));

			Drawable errorDr = ContextCompat.getDrawable(getContext(), R.drawable.alert);
			errorDr = errorDr.mutate();
			errorDr.setBounds(0, 0, errorDr.getIntrinsicWidth(), errorDr.getIntrinsicHeight());
			errorIcon = new ImageView(getContext());
			errorIcon.setBackground(errorDr);
			// Stays hidden until showError flags the phone field; hide and submit reset it.
			errorIcon.setVisibility(View.INVISIBLE);

			phoneUnderline = new AbsoluteLayout_V1(getContext());
			phoneUnderline.setBackgroundColor(0xFFCCCCCC);

			phoneRow.addView(codeButton);
			phoneRow.addView(arrowIcon);
			phoneRow.addView(separator);
			phoneRow.addView(phoneInput);
			phoneRow.addView(errorIcon);
			phoneRow.addView(phoneUnderline);


		submitButton = new Button(getContext());
		submitButton.setBackgroundResource(R.drawable.form_btn_background);
		submitButton.setText("\u4fee\u6539\u96fb\u8a71");
		submitButton.setTextColor(0xFFFFFFFF);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		submitButton.setOnClickListener(submitClickListener);

		if (Build.VERSION.SDK_INT >= 21) {
			// Disable elevation animation
			submitButton.setStateListAnimator(null);
		}

		scrollContent.addView(submitButton);
		
		// Created once and reused by every submit; both receivers and the timeout dismiss this
		// same instance.
		progressDialog = new ProgressDialog(getContext());
		// Language mode 1 uses the simplified-character message
		if (ChatData.config.mode != 1) {
			progressDialog.setMessage("\u8655\u7406\u4e2d");
		} else {
			progressDialog.setMessage("\u5904\u7406\u4e2d");
		}
	}


	/**
	 * Repositions this view and every child. Its own params are rewritten only when updateBounds
	 * reports a change, but children are always relaid, and the cast requires the parent to supply
	 * AbsoluteLayoutParams.
	 */
	public void layoutChildren() {
		if (updateBounds()) {
			AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
			layoutParams.x = this.x;
			layoutParams.y = this.y;
			layoutParams.width = this.width;
			layoutParams.height = this.height;
			this.setLayoutParams(layoutParams);
		}


		// One row height of 45dp; at density 2 it is 90px.
		int UNIT = (int)(45*app.density);

		app.layoutView(topBar, 0, 0, width, (int)(45*app.density));
		app.layoutView(scrollView, 0, (int)(45*app.density), width, height - (int)(45*app.density));
		// 120dp of minimum height covers the submit button's bottom edge at 45 + 25 + 45 = 115dp.
		scrollContent.setMinimumHeight(UNIT*2 + (int)(30*app.density));

		app.layoutView(backButton, 0, 0, (int)(45*app.density), (int)(45*app.density));
		// The title spans the gap between the 45dp back button and a matching 45dp right margin,
		// hence width minus 90dp.
		app.layoutView(titleText, (int)(45*app.density), 0, width - (int)(90*app.density), (int)(45*app.density));
		app.layoutView(topDivider, 0, (int)(44*app.density), width, (int)(1*app.density));
			app.layoutView(phoneRow, 0, (int)(5*app.density), width, UNIT);
			app.layoutView(codeButton, (int)(25*app.density), 0, (int)(85*app.density), UNIT);
			// Vertically centred in the row: at density 2, (90 - 32) / 2 = 29px from the top.
			app.layoutView(arrowIcon, (int)(94*app.density), (UNIT - (int)(16*app.density))/2, (int)(16*app.density), (int)(16*app.density));
			app.layoutView(separator, (int)(115*app.density), (UNIT - (int)(25*app.density))/2, (int)(1*app.density), (int)(25*app.density));
			// The field runs from 120dp, just past the separator, to 30dp short of the right edge.
			app.layoutView(phoneInput, ((int)(120*app.density)), 0, width - ((int)(120 * app.density)) - (int)(30*app.density), UNIT);
			app.layoutView(errorIcon, width - (int)(31*app.density), (UNIT - (int)(16*app.density))/2, (int)(16*app.density), (int)(16*app.density));
			app.layoutView(phoneUnderline, (int)(15*app.density), UNIT - (int)(1*app.density), width - (int)(30*app.density), (int)(1*app.density));
		app.layoutView(submitButton, (int)(15*app.density), UNIT+(int)(25*app.density), width - (int)(30*app.density), (int)(45*app.density));
	}

	public OnClickListener hideListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			hide();
		}
	};
	public OnClickListener emptyClickListener  = new OnClickListener() {
		@Override public void onClick(View v) { }
	};
	/**
	 * Returning false lets the ScrollView still handle the touch for scrolling; the detector only
	 * watches for taps.
	 */
	public OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			return false;
		}
	};

	/**
	 * Field initializers run after super(context), so getContext() works here, and before the
	 * constructor body, so touchListener can use this detector. A single tap clears focus and
	 * hides the soft keyboard.
	 */
	public GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			View view = app.activity.getCurrentFocus();
			if (view != null) {
				view.clearFocus();
				InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			return false;
		}
	});

	/**
	 * Drops focus and the keyboard before opening app.countryPicker; a selected code is applied in
	 * telCodeSelectReceiver.
	 */
	public OnClickListener countryClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			View view = app.activity.getCurrentFocus();
			if (view != null) {
				view.clearFocus();
				InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			app.countryPicker.open();
		}
	};



	/**
	 * Moves only this view, without relaying children, and traces the bounds before and after.
	 */
	public void SET_XY() {
		DebugLog.trace("public void SET_XY() {:A0:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(x).append(":this.Y:").append(y).toString();
		if (updateBounds()) {
			AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
			layoutParams.x = x;
			layoutParams.y = y;
			layoutParams.width = width;
			layoutParams.height = height;
			setLayoutParams(layoutParams);
		}
		DebugLog.trace("public void SET_XY() {:A1:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(x).append(":this.Y:").append(y).toString();
	}

	public void hide() {
		if(shownState == 0) return;
		shownState = 0;

		View view = app.activity.getCurrentFocus();
		if (view != null) {
			view.clearFocus();
			InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
		// Slides right by the full width over 300 ms; the view stays visible until the animation
		// ends.
		Animation hide = new TranslateAnimation(0f, width, 0f, 0f);
		hide.setAnimationListener(new Animation.AnimationListener() {

			@Override public void onAnimationStart(Animation animation) { }
			@Override public void onAnimationRepeat(Animation animation) { }
			@Override
			public void onAnimationEnd(Animation animation) {
				// Cleanup waits for the slide to finish: the view turns invisible, the three
				// receivers are detached so later broadcasts no longer change it, and the error
				// styling is reset for the next showing.
				clearAnimation();
				setVisibility(View.INVISIBLE);

				LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(uidUpdateOkReceiver);
				LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(uidUpdateErrReceiver);
				LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(telCodeSelectReceiver);
				errorIcon.setVisibility(View.INVISIBLE);
				phoneUnderline.setBackgroundColor(0xFFCCCCCC);
			}
		});
		hide.setDuration(300);
		startAnimation(hide);
	}

	/**
	 * The bundle must carry STAT; a value matching no branch keeps the default message and only
	 * shows the toast.
	 */
	public void showError(Bundle data) {

		String msg = "\u7cfb\u7d71\u932f\u8aa4\uff01\u8acb\u7a0d\u5019\u5617\u8a66\uff01";

		if (data.getString("STAT").equalsIgnoreCase("PASSWORD")) {
			msg = "\u5e33\u865f\u6216\u5bc6\u78bc\u932f\u8aa4\uff0c\u8acb\u91cd\u65b0\u767b\u5165\uff01";

		} else if (data.getString("STAT").equalsIgnoreCase("TEL")) {
			msg = "\u884c\u52d5\u96fb\u8a71\u683c\u5f0f\u932f\u8aa4\uff01";
			phoneInput.requestFocus();
			errorIcon.setVisibility(View.VISIBLE);
			phoneUnderline.setBackgroundColor(0xFFFF1500);
			// The soft keyboard is requested only when no hardware keyboard is in use.
			if (this.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
				InputMethodManager imm = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(phoneInput, 0);
			}
		} else if (data.getString("STAT").equalsIgnoreCase("TEL_R")) {
			msg = "\u884c\u52d5\u96fb\u8a71\u91cd\u8907\uff01";
			phoneInput.requestFocus();
			errorIcon.setVisibility(View.VISIBLE);
			phoneUnderline.setBackgroundColor(0xFFFF1500);
			if (this.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
				InputMethodManager imm = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(phoneInput, 0);
			}
		} else if (data.getString("STAT").equalsIgnoreCase("NETWORK")) {
			msg = "\u7db2\u8def\u72c0\u614b\u7570\u5e38\uff01";

		} else if (data.getString("STAT").equalsIgnoreCase("RE")) {
			msg = "\u7cfb\u7d71\u5fd9\u788c\u4e2d\uff0c\u8acb\u7a0d\u5019\uff01";
		}

		app.showToast(msg, Toast.LENGTH_SHORT);

		String logLine = "SHOW_ERR:DATA:" + data;
	}

	/**
	 * On success, reloads the field from ChatData.userInfo, then shows a dialog whose positive
	 * button also hides this view.
	 */
	public BroadcastReceiver uidUpdateOkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle data = intent.getExtras();
			DebugLog.debug("private BroadcastReceiver UID_UPDATE_OK = new BroadcastReceiver() {:DATA:", data);

			loadUserData();

			AlertDialog.Builder builder = new AlertDialog.Builder(app.activity);
			builder.setTitle("\u500b\u4eba\u8cc7\u6599\u5df2\u66f4\u65b0");
			builder.setPositiveButton("\u597d", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					PhoneEditView.this.hide();
				}
			});
			builder.show();

			progressDialog.dismiss();
		}
	};

	/**
	 * On failure, hands the extras to showError, so they must include STAT.
	 */
	public BroadcastReceiver uidUpdateErrReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle data = intent.getExtras();
			DebugLog.debug("private BroadcastReceiver UID_UPDATE_ERR = new BroadcastReceiver() {:DATA:", data);
			showError(data);
			progressDialog.dismiss();
		}
	};
	
	/**
	 * Fills the phone field, with the cursor at the end, and derives both codes; an empty telCode
	 * falls back to +886.
	 */
	public final void loadUserData() {
		phoneInput.setText(ChatData.userInfo.phone);
		phoneInput.setSelection(phoneInput.getText().length());

		if (ChatData.userInfo.telCode.equalsIgnoreCase("")) {
			dialCode = "+886";
		} else {
			// Adds the plus sign, so a telCode of 81 becomes +81, matching the dial_code form in
			// the asset.
			dialCode = DebugLog.trace("+").append(ChatData.userInfo.telCode).toString();
		}

		try {
			InputStream in = getContext().getAssets().open("tel_code.json");
			// The \A delimiter makes next() return the whole stream as one token.
			Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
			String json;
			try {
				json = s.next();
			} finally {
				s.close();
			}
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String name = jsonObject.getString("name");
				String code = jsonObject.getString("code");
				String d_code = jsonObject.getString("dial_code");
				// The first entry whose dial_code matches, ignoring case, wins. With no match,
				// code keeps its previous value.
				if (d_code.equalsIgnoreCase(dialCode)) {
					// this is needed because the local code shadows the field.
					this.code = code;
					break;
				}
			}
		} catch (IOException | JSONException e) {
			// A read or parse error keeps the previous code, and the button text is still
			// refreshed below.
			e.printStackTrace();
		}
		codeButton.setText(code + " " + dialCode);
	}


	/**
	 *
	 * @return true if bounds has changes
     */
	public boolean updateBounds() {

		// The old values are kept in locals so the new ones can be compared at the end.
		int x = this.x;
		int y = this.y;
		int width = this.width;
		int height = this.height;

		zoom = app.zoomMode();
		if (zoom == 2) {
			this.width = app.longSide;
			this.height = app.shortSide;
		} else {
			this.width = app.shortSide;
			this.height = app.longSide;
		}

		// Example: shortSide 1080, longSide 1920, zoom not 2, scrollPos 100, zoomLevel 0, offsetY
		// 50, offsetX 30 gives width 980 and height 1840.
		this.width -= (ChatData.config.scrollPos + ChatData.config.zoomLevel);
		this.height -= (ChatData.config.offsetY + ChatData.config.offsetX);

		this.x = 0;
		// With the same numbers, scrollPos 100 exceeds offsetX 30, so y = -100 + 30 = -70;
		// otherwise y is 0.
		this.y = (ChatData.config.scrollPos > ChatData.config.offsetX)?
				-ChatData.config.scrollPos + ChatData.config.offsetX:
				0;

		DebugLog.trace(":VIEW_STAT:").append(shownState).
				append(":_APP.W:").append(app.shortSide).
				append(":_APP.H:").append(app.longSide).
				append(":this.W:").append(this.width).
				append(":this.H:").append(this.height).
				append(":this.X:").append(this.x).
				append(":this.Y:").append(this.y).
				append(":S:").append(app.density).
				append(":this.ZOON:").append(zoom).
				append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY).
				append(":Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos).
				toString();

		// True when any of the four values moved; callers use it to skip redundant setLayoutParams
		// calls.
		return (width != this.width) || (height != this.height) || (x != this.x) || (y != this.y);
	}

	public View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			phone = phoneInput.getText().toString();

			// Earlier error styling is cleared first, so only this attempt's outcome is shown.
			errorIcon.setVisibility(View.INVISIBLE);
			phoneUnderline.setBackgroundColor(0xFFCCCCCC);

			// An invalid number goes through the same TEL path as a server-side format error, and
			// no request is sent.
			if (!app.isPhoneValid(phone)) {
				Bundle data = DebugLog.makeBundle("STAT", "TEL");
				showError(data);
				return;
			}

			View view = app.activity.getCurrentFocus();
			if (view != null) {
				view.clearFocus();
				InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}

			// The dialog is not shown while the activity is finishing, but the timeout is still
			// posted.
			if (!app.activity.isFinishing()) {
				progressDialog.show();
			}
			// Removing before posting leaves at most one pending timeout even after repeated taps.
			progressHandler.removeCallbacks(progressTimeout);
			progressHandler.postDelayed(progressTimeout, 15000L);

			HashMap<String, String> request = new HashMap<String, String>();
			request.put("PUT", "UID_UPDATE_TEL");
			request.put("UID", ChatData.userInfo.uid);
			request.put("PASSWORD", ChatData.userInfo.userId);
			request.put("TEL", phone);
			request.put("TEL_CODE", dialCode);
			request.put("FID", ChatData.config.fid);
			request.put("WEBID", ChatData.config.clientType);
			request.put("OS", "ANDROID");
			request.put("DID", app.deviceId);
			request.put("SYS_LANG", String.valueOf(ChatData.config.mode));
			request.put("VER", String.valueOf(ChatData.config.clientVersionCode));

			// A non-null bundle is treated as an immediate failure; null leaves the dialog to a
			// receiver or the timeout.
			Bundle data = app.requester.postRequest(request);

			if (data != null) {
				showError(data);
				progressDialog.dismiss();
			}
		}
	};

	public BroadcastReceiver telCodeSelectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the code and dial_code extras; the new dialCode is what the next submit sends.
			Bundle data = intent.getExtras();
			DebugLog.debug("private BroadcastReceiver UID_TEL_CODE_LIST_CLICK = new BroadcastReceiver() {:DATA:", data);
			code = data.getString("code");
			dialCode = data.getString("dial_code");
			codeButton.setText(code + " " + dialCode);
		}
	};
	// Other names callers use for members above: ProfilePanel (updateOkReceiver, updateErrReceiver,
	// telCodeClickReceiver, refreshValues), LOADING (updateLayout, suspend, close), LoadingReceivers
	// (adjustLayout).
	public BroadcastReceiver updateOkReceiver = uidUpdateOkReceiver;
	/**
	 * The aliases come after the originals, so field initialization order gives them the same
	 * receiver objects; declared earlier, they would be null.
	 */
	public BroadcastReceiver updateErrReceiver = uidUpdateErrReceiver;
	public BroadcastReceiver telCodeClickReceiver = telCodeSelectReceiver;

	/**
	 * Alias of loadUserData.
	 */
	public final void refreshValues() {
		loadUserData();
	}

	/**
	 * Alias of layoutChildren, as is adjustLayout.
	 */
	public void updateLayout() {
		layoutChildren();
	}

	/**
	 * Alias of SET_XY, which repositions this view without relaying its children.
	 */
	public void suspend() {
		SET_XY();
	}

	/**
	 * Alias of hide, with the same early return when already hidden.
	 */
	public void close() {
		hide();
	}

	public void adjustLayout() {
		layoutChildren();
	}
}
