/*
 * Full-screen panel, hidden at first, where the user picks female or male and submits the choice
 * to the server. The constructor builds a header with back button, title and divider, and a
 * scrolling form holding a two-part toggle and a save button. layoutChildren places every child at
 * absolute pixel positions scaled by APP.density, after layoutChanged recomputes the panel's own
 * frame from the screen size and ChatData.config values. Saving sends a UID_UPDATE_SEX request
 * through app.api; the outcome comes back either as an error Bundle returned at once or through
 * updateOkReceiver or updateErrReceiver, which slideOut unregisters once the panel has slid off to
 * the right.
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
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.live.momo520.R;

import java.util.HashMap;

import app.model.ChatData;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class GenderPickerView extends AbsoluteLayout_V1 {

	/**
	 * Shared application object used here for layout helpers, screen size, the activity, api
	 * requests and toasts.
	 */
	public APP app = null;

	/**
	 * Last value from app.getOrientation(); 2 makes layoutChanged swap the screen's width and
	 * height.
	 */
	public int orientation = 0;

	/**
	 * Panel frame in pixels, written only by layoutChanged and copied into the layout params
	 * whenever it changes.
	 */
	public int viewWidth = 0;
	public int viewHeight = 0;
	public int originX = 0;
	public int originY = 0;
	/**
	 * slideOut returns at once while this is 0 and sets it back to 0 before animating, so a second
	 * call during the slide is ignored.
	 */
	public int shownState = 0;

	public AbsoluteLayout_V1 headerLayout = null;
	public AbsoluteLayout_V1 formLayout = null;
	public ScrollView scrollView = null;
	public Button backButton = null;
	public TextView titleLabel = null;
	public AbsoluteLayout_V1 dividerView = null;

	public AbsoluteLayout_V1 genderGroup = null;

	public Button femaleButton = null;
	public Button maleButton = null;

	/**
	 * 0 for female, 1 for male; set by the two toggle listeners and sent as the SEX value on save.
	 */
	public int selectedSex = 1;

	public Button saveButton = null;

	/**
	 * Created once and reused for every save; dismissed by either receiver, by an immediate error
	 * or by the 15-second timer.
	 */
	public ProgressDialog progressDialog = null;

	public GenderPickerView(Context context) {
		super(context);
		app = (APP) APP.instance;

		this.setBackgroundColor(0xffe6e6e6);

		// The panel starts hidden; slideOut returns it to this state when it closes.
		this.setVisibility(View.INVISIBLE);
		this.setOnClickListener(blankClickListener);

		// header layout
		headerLayout = new AbsoluteLayout_V1(this.getContext());
		headerLayout.setBackgroundColor(0xffffffff);
		this.addView(headerLayout);
		// end header layout

		int normalColor;
		int pressedColor;
		StateListDrawable background;
		GradientDrawable gradientDrawable;

		Drawable drawable;

		// scroll view
		scrollView = new ScrollView(this.getContext());
		scrollView.setBackgroundColor(0xffffffff);
		// Touches on the form pass through the gesture detector so a single tap can dismiss the
		// keyboard; the listener already exists here because field initializers run before the
		// constructor body.
		scrollView.setOnTouchListener(this.touchListener);
		this.addView(scrollView);

		// form layout
		formLayout = new AbsoluteLayout_V1(this.getContext());
		formLayout.setBackgroundColor(0xffffffff);
		scrollView.addView(formLayout);

		// back button
		normalColor = 0x00000000;
		pressedColor = 0x66888888;

		gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(normalColor);

		drawable = DebugLog.colorDrawable(pressedColor);

		background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed },
				drawable);
		// StateListDrawable uses the first entry whose states match, so the pressed entry goes
		// first and the empty set, which matches anything, must come last.
		background.addState(new int[] {}, gradientDrawable);

		drawable = ContextCompat.getDrawable(this.getContext(), R.drawable.top_back);
		// Wrapping and mutating gives this button its own copy, so the tint does not change other
		// users of the top_back resource.
		drawable = DrawableCompat.wrap(drawable).mutate();

		int size = (int) (24 * APP.density);
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set here; 24
		// dp is 48 px at density 2.
		drawable.setBounds(0, 0, size, size);

		DrawableCompat.setTint(drawable, 0xff333333);

		backButton = new Button(this.getContext());
		backButton.setBackgroundDrawable(background);
		backButton.setCompoundDrawables(drawable, null, null, null);

		// Half of 21 dp as left padding, e.g. 21 px at density 2, keeps the arrow off the edge.
		int pad = (int) ((21 * APP.density) / 2);
		backButton.setPadding(pad, 0, 0, 0);

		backButton.setOnClickListener(this.backClickListener);

		// end back button

		// title label
		titleLabel = new TextView(this.getContext());

		String str = (ChatData.config.mode == 1) ? "修改性別" : "修改性別";

		titleLabel.setText(str);
		titleLabel.setTypeface(titleLabel.getTypeface(), Typeface.BOLD);
		titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		titleLabel.setTextColor(0xff333333);
		titleLabel.setGravity(Gravity.CENTER);
		// end title label

		// divider View
		dividerView = new AbsoluteLayout_V1(this.getContext());
		dividerView.setBackgroundColor(0xffe5e5e5);

		// add child to header
		headerLayout.addView(backButton);
		headerLayout.addView(titleLabel);
		headerLayout.addView(dividerView);
		// end header view

		float radius = 5f * APP.density;

		// gender group
		genderGroup = new AbsoluteLayout_V1(this.getContext());
		genderGroup.setBackgroundColor(0x00ffffff);

		// Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
		// the right side is rounded, matching the female button's place on the right half.
		float[] corners = { 0, 0, radius, radius, radius, radius, 0, 0 };

		normalColor = 0x00000000;
		int borderColor = 0xff2e7ae5;
		int borderColor2 = 0x1a2e7ae5;
		int borderColor3 = 0xff2e7ae5;

		gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(normalColor);
		gradientDrawable.setCornerRadii(corners);

		GradientDrawable gradientDrawable_P = DebugLog.borderDrawable(gradientDrawable, (int) (1 * APP.density), borderColor, borderColor2, corners);
		GradientDrawable gradientDrawable_R = DebugLog.borderDrawable(gradientDrawable_P, (int) (1 * APP.density), borderColor, borderColor3, corners);
		// The selected look gets a solid 1 dp stroke in borderColor3 on top of the layered border.
		gradientDrawable_R.setStroke((int) (1 * APP.density), borderColor3);

		background = new StateListDrawable();
		// Selected is checked before pressed, so a chosen button keeps its selected look while it
		// is touched.
		background.addState(new int[] { android.R.attr.state_selected }, gradientDrawable_R);
		background.addState(new int[] { android.R.attr.state_pressed }, gradientDrawable_P);
		background.addState(new int[] {}, gradientDrawable);

		// female button
		this.femaleButton = new Button(this.getContext());
		this.femaleButton.setBackgroundDrawable(background);
		this.femaleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		this.femaleButton.setTextColor(0xff666666);
		this.femaleButton.setText((ChatData.config.mode == 1) ? "女" : "女");
		this.femaleButton.setPadding(0, 0, 0, 0);
		this.femaleButton.setOnClickListener(this.femaleClickListener);

		if (android.os.Build.VERSION.SDK_INT >= 21) {
			// From API 21 buttons can carry a state list animator that raises them when pressed;
			// clearing it keeps the toggle flat.
			this.femaleButton.setStateListAnimator(null);
		}
		// end female button

		// male button
		radius = 5f * APP.density;

		// Mirror of the female corners: only the left side is rounded, matching the male button's
		// place on the left half.
		corners = new float[] { radius, radius, 0, 0, 0, 0, radius, radius };

		normalColor = 0x00000000;

		gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(normalColor);
		gradientDrawable.setCornerRadii(corners);

		gradientDrawable_P = DebugLog.borderDrawable(gradientDrawable, (int) (1 * APP.density), borderColor, borderColor2, corners);
		gradientDrawable_R = DebugLog.borderDrawable(gradientDrawable_P, (int) (1 * APP.density), borderColor, borderColor3, corners);
		gradientDrawable_R.setStroke((int) (1 * APP.density), borderColor3);

		background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_selected }, gradientDrawable_R);
		background.addState(new int[] { android.R.attr.state_pressed }, gradientDrawable_P);
		background.addState(new int[] {}, gradientDrawable);

		this.maleButton = new Button(this.getContext());
		this.maleButton.setBackgroundDrawable(background);
		this.maleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		this.maleButton.setTextColor(0xff2e7ae5);
		this.maleButton.setText((ChatData.config.mode == 1) ? "男" : "男");
		this.maleButton.setPadding(0, 0, 0, 0);
		this.maleButton.setOnClickListener(this.maleClickListener);

		if (android.os.Build.VERSION.SDK_INT >= 21) {
			this.maleButton.setStateListAnimator(null);
		}
		// end male button

		// add to form field
		formLayout.addView(genderGroup);
		genderGroup.addView(this.femaleButton);
		genderGroup.addView(this.maleButton);
		// end add to form field

		// save button

		saveButton = new Button(this.getContext());
		saveButton.setBackgroundResource(R.drawable.form_btn_background);
		saveButton.setText((ChatData.config.mode == 1) ? "修改性別" : "修改性別");
		saveButton.setTextColor(0xffffffff);
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		saveButton.setOnClickListener(this.saveClickListener);

		if (android.os.Build.VERSION.SDK_INT >= 21) {
			saveButton.setStateListAnimator(null);
		}

		// add to form field
		formLayout.addView(saveButton);
		// end save button

		// progress dialog
		progressDialog = new ProgressDialog(this.getContext());

		// A mode of 1 picks the first text of each pair, as in the other labels.
		String MESSAGE = (ChatData.config.mode == 1) ? "处理中" : "處理中";
		progressDialog.setMessage(MESSAGE);
		// end progress dialog
	}

	/**
	 * Updates this view's own layout params only when layoutChanged reports a new frame, then
	 * always re-places every child from the current viewWidth and viewHeight.
	 */
	public void layoutChildren() {
		if (this.layoutChanged()) {
			AbsoluteLayoutParams LP = (AbsoluteLayoutParams) this.getLayoutParams();
			LP.x = originX;
			LP.y = originY;
			LP.width = viewWidth;
			LP.height = viewHeight;
			this.setLayoutParams(LP);
		}

		app.setViewFrame(headerLayout, 0, 0, viewWidth, (int) (45 * APP.density));
		{
			app.setViewFrame(titleLabel, 0, 0, viewWidth, (int) (45 * APP.density));

			// The back button covers only the left 55 dp of the full-width title, so the title
			// stays centered on the whole panel.
			app.setViewFrame(backButton, 0, 0, (int) (55 * APP.density), (int) (45 * APP.density));

			// The divider fills the header's last 1 dp row, from 44 dp to 45 dp.
			app.setViewFrame(dividerView, 0, (int) (44 * APP.density), viewWidth, (int) (1 * APP.density));
		}

		// The scroll view fills everything below the 45 dp header.
		app.setViewFrame(scrollView, 0, (int) (45 * APP.density), viewWidth, viewHeight - (int) (45 * APP.density));
		// (45 dp × 2) + 25 dp + 45 dp; at density 2 this is 180 + 50 + 90 = 320 px.
		formLayout.setMinimumHeight((int) (45 * APP.density) * 2 + (int) ((15 + 10) * APP.density) + (int) (45 * APP.density));
		{

			app.setViewFrame(genderGroup, 0, (int) (5 * APP.density), viewWidth, (int) (45 * APP.density));
			{
				// Both toggles split the width left after 15 dp margins on each side: at viewWidth
				// 720 and density 2 each is (720 − 60) / 2 = 330 px wide, male at x 30 and female
				// at x 360, both (90 − 80) / 2 = 5 px down in the 45 dp row.
				app.setViewFrame(this.femaleButton, ((viewWidth - (int) (15 * APP.density) * 2) / 2) + (int) (15 * APP.density),
						((int) (45 * APP.density) - (int) (40 * APP.density)) / 2, (viewWidth - (int) (15 * APP.density) * 2) / 2,
						(int) (40 * APP.density));

				app.setViewFrame(this.maleButton, (int) (15 * APP.density),
						((int) (45 * APP.density) - (int) (40 * APP.density)) / 2, (viewWidth - (int) (15 * APP.density) * 2) / 2,
						(int) (40 * APP.density));
			}

			// Save sits 25 dp below the 45 dp gender row, with 15 dp margins on both sides.
			app.setViewFrame(saveButton, (int) (15 * APP.density),
					(int) (45 * APP.density) + (int) ((15 + 10) * APP.density),
					viewWidth - (int) ((15 + 15) * APP.density),
					(int) (45 * APP.density));
		}
	}

	/**
	 * Keeps selectedSex, the selected states and the text colors in step: the chosen button turns
	 * white on its selected background, the other goes back to blue.
	 */
	public View.OnClickListener femaleClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			selectedSex = 0;
			femaleButton.setSelected(true);
			femaleButton.setTextColor(0xffffffff);
			maleButton.setSelected(false);
			maleButton.setTextColor(0xff2e7ae5);

		}
	};

	/**
	 * Same as the female listener with the roles swapped; refreshSex also runs it through
	 * performClick.
	 */
	public View.OnClickListener maleClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			selectedSex = 1;
			femaleButton.setSelected(false);
			femaleButton.setTextColor(0xff2e7ae5);
			maleButton.setSelected(true);
			maleButton.setTextColor(0xffffffff);
		}
	};

	// swallows clicks so they do not reach views underneath
	public View.OnClickListener blankClickListener = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};

	public View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View V, MotionEvent EV) {
			// gestureDetector is declared below but only read when a touch arrives, after every
			// field has been set.
			gestureDetector.onTouchEvent(EV);
			// Returning false leaves the event unconsumed, so the scroll view still scrolls.
			return false;
		}
	};

	public GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			// A single tap on the form clears the focused view and hides the soft keyboard;
			// onTouch ignores the false result.
			View focus = app.activity.getCurrentFocus();
			if (focus != null) {
				focus.clearFocus();
				InputMethodManager imm = (InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only when the input method manager is available.
				if (imm != null)
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}

			return false;
		}
	});

	public OnClickListener backClickListener = new OnClickListener() {
		@Override
		public void onClick(View V) {
			slideOut();
		}
	};

	public OnClickListener saveClickListener = new OnClickListener() {
		@Override
		public void onClick(View V) {

			// Showing a dialog on a finishing activity can fail, so it is skipped then.
			if (!app.activity.isFinishing()) {
				progressDialog.show();
			}

			// Fallback: the dialog is closed after 15 seconds even if no result ever arrives; the
			// Handler posts to the thread running this click.
			long interval = 1000 * 15;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
				}
			}, interval);

			// Female maps to "0", anything else to "1".
			String SEX = (selectedSex == 0) ? "0" : "1";
			HashMap<String, String> DATA = DebugLog.mapOf("PUT", "UID_UPDATE_SEX");
			DATA.put("UID", ChatData.userInfo.uid);
			DATA.put("PASSWORD", ChatData.userInfo.userId);
			DATA.put("SEX", SEX);
			DATA.put("FID", ChatData.config.fid);
			DATA.put("WEBID", ChatData.config.clientType);
			DATA.put("OS", "ANDROID");
			DATA.put("DID", app.deviceId);
			DATA.put("SYS_LANG", String.valueOf(ChatData.config.mode));
			DATA.put("VER", String.valueOf(ChatData.config.clientVersionCode));

			// A non-null Bundle is an error reported at once; a null return leaves the dialog up
			// until a receiver or the timer closes it.
			Bundle ERROR = app.api.request(DATA);

			if (ERROR != null) {
				showError(ERROR);
				progressDialog.dismiss();
			}
		}
	};

	// UID_UPDATE_SEX SUCESS
	public BroadcastReceiver updateOkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DebugLog.concat("private BroadcastReceiver UID_UPDATE_OK = new BroadcastReceiver() {:DATA:", intent.getExtras());

			// refreshSex re-reads ChatData.userInfo.sex and clicks the matching button, so the
			// toggle shows the stored value.
			refreshSex();

			AlertDialog.Builder builder = new AlertDialog.Builder(app.activity);

			String TITLE = (ChatData.config.mode == 1) ? "个人资料已更新" : "個人資料已更新";
			String BUTTON_POSITIVE = (ChatData.config.mode == 1) ? "确定" : "確定";

			builder.setTitle(TITLE);
			builder.setPositiveButton(BUTTON_POSITIVE,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Confirming also slides the panel away, which unregisters both
							// receivers.
							slideOut();
						}
					});
			builder.show();

			progressDialog.dismiss();
		}
	};

	// UID_UPDATE_SEX ERROR
	public BroadcastReceiver updateErrReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			DebugLog.concat("private BroadcastReceiver UID_UPDATE_ERR = new BroadcastReceiver() {:DATA:", extras);

			// Reports the error from the broadcast extras, then closes the dialog, as on the
			// immediate-error path.
			showError(extras);
			progressDialog.dismiss();
		}
	};

	public void slideOut() {
		if (shownState == 0)
			return;
		shownState = 0;
		// Moves the panel right by its own width over 300 ms, from its place to fully off-screen.
		Animation animation = new TranslateAnimation(0, viewWidth, 0, 0);
		animation.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				// Once the slide ends the animation is cleared and the panel hidden, so it does
				// not reappear at its old place; the receivers are unregistered only then, so a
				// result arriving during the slide is still handled.
				clearAnimation();
				GenderPickerView.this.setVisibility(View.INVISIBLE);

				LocalBroadcastManager.getInstance(GenderPickerView.this.getContext()).unregisterReceiver(updateOkReceiver);
				LocalBroadcastManager.getInstance(GenderPickerView.this.getContext()).unregisterReceiver(updateErrReceiver);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		animation.setDuration(300);
		this.startAnimation(animation);
	}

	/**
	 * Expects a STAT string in the bundle, as equalsIgnoreCase is called on it directly; PASSWORD,
	 * NETWORK and RE, in any letter case, each get their own message and every other value a
	 * generic one, shown as a toast.
	 */
	public void showError(Bundle ERROR) {
		String MSG;
		if (ERROR.getString("STAT").equalsIgnoreCase("PASSWORD")) {
			MSG = (ChatData.config.mode == 1) ? "帳號或密碼錯誤，請重新登入！" : "帳號或密碼錯誤，請重新登入！";
		}
		else if (ERROR.getString("STAT").equalsIgnoreCase("NETWORK")) {
			MSG = (ChatData.config.mode == 1) ? "網路狀態異常！" : "網路狀態異常！";
		}
		else if (ERROR.getString("STAT").equalsIgnoreCase("RE")) {
			MSG = (ChatData.config.mode == 1) ? "系統忙碌中，請稍候！" : "系統忙碌中，請稍候！";
		}
		else {
			MSG = "系統錯誤！請稍候嘗試！";
		}

		app.showToast(MSG, 0);

		String LOG = "SHOW_ERR:DATA:" + ERROR;
	}

	// recomputes size and position from the screen and player insets; true when any of them changed
	public boolean layoutChanged() {
		int sX = originX;
		int sY = originY;
		int sW = viewWidth;
		int sH = viewHeight;

		orientation = app.getOrientation();
		if (orientation == 2) {
			viewWidth = app.screenHeight;
			viewHeight = app.screenWidth;
		}
		else {
			viewWidth = app.screenWidth;
			viewHeight = app.screenHeight;
		}

		// For example, screen width 1080 with scrollPos 0 and zoomLevel 120 leaves viewWidth 960.
		this.viewWidth = this.viewWidth - ChatData.config.scrollPos - ChatData.config.zoomLevel;
		this.viewHeight = this.viewHeight
				- ChatData.config.offsetY
				- ChatData.config.offsetX;

		originX = 0;
		// The panel moves up only when bitrate exceeds offsetX: bitrate 100 and offsetX 40 give
		// originY −60; otherwise it stays at 0.
		if (ChatData.config.bitrate > ChatData.config.offsetX) {
			originY = -ChatData.config.bitrate + ChatData.config.offsetX;
		}
		else {
			originY = 0;
		}

		DebugLog.newBuilder(":VIEW_STAT:").append(this.shownState).append(":_APP.W:").append(app.screenWidth).append(":_APP.H:").append(app.screenHeight)
				.append(":this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight)
				.append(":this.X:").append(this.originX).append(":this.Y:").append(this.originY)
				.append(":S:").append(APP.density).append(":this.ZOON:").append(this.orientation)
				.append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY)
				.append(":Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos)
				.toString();

		// Compared with the values saved on entry, so after a rotation or config change the next
		// call returns true once.
		return (sW != this.viewWidth || sH != this.viewHeight || sX != originX || sY != originY);
	}

	/**
	 * A null sex leaves the toggle as it is; "0" in any letter case selects female and every other
	 * value male, through performClick so selectedSex updates too.
	 */
	public final void refreshSex() {
		String SEX = DebugLog.newBuilder("_APP._Model.USER.SEX").append(ChatData.userInfo.sex).toString();

		SEX = ChatData.userInfo.sex;
		if (SEX != null) {
			if (SEX.equalsIgnoreCase("0")) {
				femaleButton.performClick();
			} else {
				maleButton.performClick();
			}
		}
	}

	/**
	 * Same frame update as the start of layoutChildren, but the children keep their current
	 * frames.
	 */
	public void applyPosition() {
		DebugLog.newBuilder("public void SET_XY() {:A0:this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:").append(this.originX).append(":this.Y:").append(this.originY).toString();

		if (this.layoutChanged()) {
			AbsoluteLayoutParams LP = (AbsoluteLayoutParams) getLayoutParams();

			LP.x = originX;
			LP.y = originY;
			LP.width = viewWidth;
			LP.height = viewHeight;

			setLayoutParams(LP);
		}

		DebugLog.newBuilder("public void SET_XY() {:A1:this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:").append(this.originX).append(":this.Y:").append(this.originY).toString();
	}

	// Other names callers use for members above: ProfilePanel (refreshValues), LOADING
	// (updateLayout, suspend, close), LoadingReceivers (adjustLayout).
	public final void refreshValues() {
		refreshSex();
	}

	public void updateLayout() {
		layoutChildren();
	}

	/**
	 * suspend only repositions the panel, close slides it out, and updateLayout and adjustLayout
	 * both lay out everything.
	 */
	public void suspend() {
		applyPosition();
	}

	public void close() {
		slideOut();
	}

	public void adjustLayout() {
		layoutChildren();
	}
}
