/*
 * A panel for rating a host: it shows four score pickers running from -5 to 5 and a free-text
 * comment, and sends them as a PUT A_VOTE request. The constructor builds every view once with the
 * panel invisible. layoutChildren and applyLayoutParams size everything from the screen and config
 * values that updateBounds computes. Tapping a score button opens a single-choice dialog that
 * writes the chosen value back into the button's text, and submit reads those texts into
 * vote1..vote4. hide slides the panel off to the right and unregisters the two broadcast
 * receivers, which otherwise refill the fields from broadcast extras.
 */
package app.webpanel;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.Toast;

import com.live.momo520.R;

import java.util.HashMap;

import app.model.HostInfo;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import app.util.DebugLog;

/**
 * An absolute-layout container whose children are placed by x, y, width and height in
 * AbsoluteLayoutParams, so every position below is set in pixels by scaling dp values by
 * APP.density.
 */
public class VotePanel extends AbsoluteLayout_V1
{
	/**
	 * Shared application object that supplies config (chatData), screen size, the activity, the
	 * API client and the layout helper.
	 */
	public APP app = null;
	public int zoom = 0;
	/**
	 * Panel bounds in pixels, recomputed by updateBounds; posX and posY are always reset to 0
	 * there.
	 */
	public int width = 0;
	public int height = 0;
	public int posX = 0;
	public int posY = 0;
	/**
	 * Visibility flag read by hide; 0 means hidden, and the panel starts at 0 because the
	 * constructor makes it invisible.
	 */
	public int shown = 0;
	/**
	 * Picker entries; the index is the score plus 5, so "-5" is index 0 and "5" is index 10.
	 * Submit parses these strings back with Integer.valueOf.
	 */
	public String[] scoreOptions = {"-5","-4","-3","-2","-1","0","1","2","3","4","5",};
	/**
	 * Host being rated; submit refuses to send while its aid is empty.
	 */
	public HostInfo host = null;
	/**
	 * The four scores default to 5. Submit refreshes them from the button texts, and the receivers
	 * refresh them from broadcast extras.
	 */
	public int vote1 = 5;
	public int vote2 = 5;
	public int vote3 = 5;
	public int vote4 = 5;
	/**
	 * Top bar, 45dp tall, holding the back button, title, submit button and divider; it stays
	 * fixed while scrollView scrolls beneath it.
	 */
	public AbsoluteLayout_V1 contentLayout = null;
	public ScrollView scrollView = null;
	public AbsoluteLayout_V1 scrollContent = null;
	public Button backButton = null;
	public TextView titleLabel = null;
	public Button submitButton = null;
	public AbsoluteLayout_V1 divider = null;
	public Button bottomSubmit = null;
	public TextView commentLabel = null;
	public EditText commentEdit = null;
	public TextView looksLabel = null;
	public Button looksScore = null;
	public TextView bodyLabel = null;
	public Button bodyScore = null;
	public TextView performanceLabel = null;
	public Button performanceScore = null;
	public TextView attitudeLabel = null;
	public Button attitudeScore = null;
	public TextView noteLabel = null;
	/**
	 * Blue-grey block at the top of the scroll content holding the comment label and editor;
	 * layoutChildren makes it 100dp tall.
	 */
	public AbsoluteLayout_V1 commentPanel = null;
	/**
	 * Progress dialog with a mode-dependent message; the end of hide dismisses it.
	 */
	public ProgressDialog loadingDialog = null;
	/**
	 * Fields with initializers, including the listeners and gestureDetector, run before this body,
	 * so they are already set when they are attached here.
	 */
	public VotePanel(Context context)
	{
		super(context);
		app = (APP)APP.instance;
		// The panel starts invisible, matching shown == 0.
		setVisibility(View.INVISIBLE);
		setBackgroundColor(0xFFFFFFFF);
		// Taps on the panel background drop the soft keyboard.
		setOnClickListener(hideKeyboardListener);
		contentLayout = new AbsoluteLayout_V1(getContext());
		contentLayout.setBackgroundColor(0xFFFFFFFF);
		scrollView = new ScrollView(getContext());
		scrollView.setBackgroundColor(0x00FFFFFF);
		// The touch listener only feeds gestureDetector and lets the ScrollView keep scrolling.
		scrollView.setOnTouchListener(scrollTouchListener);
		scrollContent = new AbsoluteLayout_V1(getContext());
		scrollContent.setBackgroundColor(0x00000000);
		addView(contentLayout);
		addView(scrollView);
		// scrollContent is the ScrollView's single child, and all rows below are added to it.
		scrollView.addView(scrollContent);
		{
			// One transparent background is shared by the back and submit buttons, so only the
			// icon and text are drawn.
			GradientDrawable gradient = new GradientDrawable();
			gradient.setColor(0x00000000);
			Drawable imageButtonBck = ContextCompat.getDrawable(getContext(),R.drawable.top_back);
			// mutate gives this wrapped drawable its own state, so the tint below does not leak to
			// other users of the same resource.
			Drawable imageButtonDrawable = DrawableCompat.wrap(imageButtonBck).mutate();
			// setCompoundDrawables uses the drawable's own bounds, so the 24dp bounds must be set
			// first or the icon has no size.
			int dSize = (int)(APP.density*24);
			imageButtonDrawable.setBounds(0,0, dSize,dSize);
			DrawableCompat.setTint(imageButtonDrawable, 0xFF333333);
			backButton = new Button(getContext());
			backButton.setBackground(gradient);
			backButton.setCompoundDrawables(imageButtonDrawable,null,null,null);
			// The left padding is 15.5dp; for example, density 2 gives (int)(2*31/2) = 31 px.
			backButton.setPadding((int)(APP.density*31/2),0,0,0);
			backButton.setOnClickListener(backClickListener);
			titleLabel = new TextView(getContext());
			titleLabel.setText("評價");
			titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.0f);
			titleLabel.setTextColor(0xFF333333);
			titleLabel.setGravity(Gravity.CENTER);
			submitButton = new Button(getContext());
			submitButton.setBackground(gradient);
			submitButton.setText("送出");
			submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
			submitButton.setTextColor(0xFF333333);
			submitButton.setOnClickListener(submitClickListener);
			divider = new AbsoluteLayout_V1(getContext());
			divider.setBackgroundColor(0xFFE5E5E5);
			contentLayout.addView(backButton);
			contentLayout.addView(titleLabel);
			contentLayout.addView(submitButton);
			contentLayout.addView(divider);
		}
		commentPanel = new AbsoluteLayout_V1(getContext());
		commentPanel.setBackgroundColor(0xFFAFB7CA);
		scrollContent.addView(commentPanel);
		commentLabel = new TextView(getContext());
		// The label language follows config mode: mode 1 picks the simplified-character text, and
		// any other value picks the traditional one. The other mode-dependent strings follow the
		// same rule.
		commentLabel.setText(app.chatData.config.mode!=1?"評價:":"评价:");
		commentLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.0f);
		commentLabel.setTextColor(0xFF000000);
		commentPanel.addView(commentLabel);
		commentEdit = new EditText(getContext());
		commentEdit.setPadding((int)(8*APP.density),(int)(8*APP.density),(int)(8*APP.density),(int)(8*APP.density));
		commentEdit.setLineSpacing((int)(2*APP.density),1.0f);
		commentEdit.setGravity(Gravity.TOP);
		// NO_EXTRACT_UI keeps the IME from replacing the screen with its fullscreen editor in
		// landscape, and ACTION_NEXT sets the action key.
		commentEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_NEXT);
		// These four settings together give a three-line editor that wraps text instead of
		// scrolling sideways.
		commentEdit.setLines(3);
		commentEdit.setHorizontallyScrolling(false);
		commentEdit.setSingleLine(false);
		commentEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT|EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
		commentEdit.setBackgroundColor(0xFFFFFFFF);
		commentEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.0f);
		commentEdit.setTextColor(0xFF000000);
		commentEdit.setHint(app.chatData.config.mode!=1?"您可在此填寫評價內容":"您可在此填写评价内容");
		commentEdit.setHintTextColor(0xFFBFBFBF);
		commentPanel.addView(commentEdit);
		{
			// Each score row is built the same way: a label, then a white rounded button with an
			// 8dp radius, a 1dp grey outline, text "5" and a 16dp down arrow on the right.
			// scoreClickListener later swaps the style between blue and grey.
			looksLabel = new TextView(getContext());
			looksLabel.setText("她的相貌您要打:");
			looksLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.0f);
			looksLabel.setTextColor(0xFF000000);
			scrollContent.addView(looksLabel);
			GradientDrawable gradient = new GradientDrawable();
			gradient.setColor(0xFFFFFFFF);
			gradient.setCornerRadius(8*APP.density);
			gradient.setStroke((int)APP.density,0xFF999999);
			looksScore = new Button(getContext());
			looksScore.setBackground(gradient);
			looksScore.setText("5");
			looksScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
			looksScore.setTextColor(0xFF333333);
			Drawable imageButtonBck = ContextCompat.getDrawable(getContext(),R.drawable.down);
			Drawable imageButtonDrawable = DrawableCompat.wrap(imageButtonBck).mutate();
			int dSize = (int)(16*APP.density);
			imageButtonDrawable.setBounds(0,0, dSize,dSize);
			DrawableCompat.setTint(imageButtonDrawable,0xFF333333);
			looksScore.setCompoundDrawables(null,null,imageButtonDrawable,null);
			looksScore.setCompoundDrawablePadding(0);
			looksScore.setPadding((int)(10*APP.density),0,(int)(10*APP.density),0);
			looksScore.setOnClickListener(scoreClickListener);
			// Removing the state list animator drops the default raised look and press shift from
			// buttons on API 21 and up; the call is guarded because the method exists only from
			// API 21.
			if(Build.VERSION.SDK_INT>=21) looksScore.setStateListAnimator(null);
			scrollContent.addView(looksScore);
		}
		{
			// Same build as the looks row, for the body score.
			bodyLabel = new TextView(getContext());
			bodyLabel.setText("她的身材您要打:");
			bodyLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.0f);
			bodyLabel.setTextColor(0xFF000000);
			scrollContent.addView(bodyLabel);
			GradientDrawable gradient = new GradientDrawable();
			gradient.setColor(0xFFFFFFFF);
			gradient.setCornerRadius(8*APP.density);
			gradient.setStroke((int)APP.density,0xFF999999);
			bodyScore = new Button(getContext());
			bodyScore.setBackground(gradient);
			bodyScore.setText("5");
			bodyScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.0f);
			bodyScore.setTextColor(0xFF333333);
			Drawable imageButtonBck = ContextCompat.getDrawable(getContext(),R.drawable.down);
			Drawable imageButtonDrawable = DrawableCompat.wrap(imageButtonBck).mutate();
			int dSize = (int)(16*APP.density);
			imageButtonDrawable.setBounds(0,0, dSize,dSize);
			DrawableCompat.setTint(imageButtonDrawable,0xFF333333);
			bodyScore.setCompoundDrawables(null,null,imageButtonDrawable,null);
			bodyScore.setCompoundDrawablePadding(0);
			bodyScore.setPadding((int)(10*APP.density),0,(int)(10*APP.density),0);
			bodyScore.setOnClickListener(scoreClickListener);
			if(Build.VERSION.SDK_INT>=21) bodyScore.setStateListAnimator(null);
			scrollContent.addView(bodyScore);
		}
		{
			// Same build, for the performance score.
			performanceLabel = new TextView(getContext());
			performanceLabel.setText("她的表演您要打:");
			performanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.0f);
			performanceLabel.setTextColor(0xFF000000);
			scrollContent.addView(performanceLabel);
			GradientDrawable gradient = new GradientDrawable();
			gradient.setColor(0xFFFFFFFF);
			gradient.setCornerRadius(8*APP.density);
			gradient.setStroke((int)APP.density,0xFF999999);
			performanceScore = new Button(getContext());
			performanceScore.setBackground(gradient);
			performanceScore.setText("5");
			performanceScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.0f);
			performanceScore.setTextColor(0xFF333333);
			Drawable imageButtonBck = ContextCompat.getDrawable(getContext(),R.drawable.down);
			Drawable imageButtonDrawable = DrawableCompat.wrap(imageButtonBck).mutate();
			int dSize = (int)(16*APP.density);
			imageButtonDrawable.setBounds(0,0, dSize,dSize);
			DrawableCompat.setTint(imageButtonDrawable, 0xFF333333);
			performanceScore.setCompoundDrawables(null,null,imageButtonDrawable,null);
			performanceScore.setCompoundDrawablePadding(0);
			performanceScore.setPadding((int)(10*APP.density),0,(int)(10*APP.density),0);
			performanceScore.setOnClickListener(scoreClickListener);
			if(Build.VERSION.SDK_INT>=21) performanceScore.setStateListAnimator(null);
			scrollContent.addView(performanceScore);
		}
		{
			// Same build, for the attitude score; this label is the only one of the four that
			// switches text by mode.
			attitudeLabel = new TextView(getContext());
			attitudeLabel.setText(app.chatData.config.mode!=1?"她的態度您要打:":"她的态度您要打:");
			attitudeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.0f);
			attitudeLabel.setTextColor(0xFF000000);
			scrollContent.addView(attitudeLabel);
			GradientDrawable gradient = new GradientDrawable();
			gradient.setColor(0xFFFFFFFF);
			gradient.setCornerRadius(8*APP.density);
			gradient.setStroke((int)APP.density,0xFF999999);
			attitudeScore = new Button(getContext());
			attitudeScore.setBackground(gradient);
			attitudeScore.setText("5"); // 預設給分為5分
			attitudeScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.0f);
			attitudeScore.setTextColor(0xFF333333);
			Drawable imageButtonBck = ContextCompat.getDrawable(getContext(),R.drawable.down);
			Drawable imageButtonDrawable = DrawableCompat.wrap(imageButtonBck).mutate();
			int dSize = (int)(16*APP.density);
			imageButtonDrawable.setBounds(0,0, dSize,dSize);
			DrawableCompat.setTint(imageButtonDrawable, 0xFF333333);
			attitudeScore.setCompoundDrawables(null,null,imageButtonDrawable,null);
			attitudeScore.setCompoundDrawablePadding(0);
			attitudeScore.setPadding((int)(10*APP.density),0,(int)(10*APP.density),0);
			attitudeScore.setOnClickListener(scoreClickListener);
			if(Build.VERSION.SDK_INT>=21) attitudeScore.setStateListAnimator(null);
			scrollContent.addView(attitudeScore);
		}
		{
			// Explanatory note in smaller grey text; layoutChildren gives it the full width minus
			// margins and 70dp of height.
			noteLabel = new TextView(getContext());
			noteLabel.setText(app.chatData.config.mode!=1?"60天內消費滿300點即可給主持人打分數並於主持人頁面顯示，未達300點只會顯示於主持人後台。":"60天内消费满300点即可给主持人打分数并于主持人页面显示，未达300点只会显示于主持人后台。");
			noteLabel.setTextColor(0xFF666666);
			noteLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.0f);
			scrollContent.addView(noteLabel);
		}
		// Second submit button pinned to the bottom of the panel, outside the scroll area; it
		// shares submitClickListener with the top-bar button.
		bottomSubmit = new Button(getContext());
		bottomSubmit.setText(app.chatData.config.mode!=1?"送出":"送出");
		{
			// A StateListDrawable uses the first entry whose states match, so the pressed entry
			// must come before the empty state set, which matches everything.
			StateListDrawable stateList = new StateListDrawable();
			GradientDrawable gradientDown = new GradientDrawable();
			gradientDown.setColor(0xFF2A7AE5);
			gradientDown.setCornerRadius(8*APP.density);
			GradientDrawable gradientUp = new GradientDrawable();
			gradientUp.setColor(0xFF004E87);
			gradientUp.setCornerRadius(8*APP.density);
			stateList.addState(new int[]{android.R.attr.state_pressed}, gradientUp);
			stateList.addState(new int[]{}, gradientDown);
			bottomSubmit.setBackground(stateList);
		}
		bottomSubmit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
		bottomSubmit.setTextColor(0xFFFFFFFF);
		bottomSubmit.setOnClickListener(submitClickListener);
		if(Build.VERSION.SDK_INT>=21) bottomSubmit.setStateListAnimator(null);
		addView(bottomSubmit);
		loadingDialog = new ProgressDialog(getContext());
		loadingDialog.setMessage(app.chatData.config.mode!=1?"處理中":"加载中");
	}
	/**
	 * Full layout pass. The panel's own params are rewritten only when updateBounds reports a
	 * change, but every child is repositioned on every call.
	 */
	public void layoutChildren()
	{
		if(updateBounds())
		{
			AbsoluteLayout_V1.AbsoluteLayoutParams p = (AbsoluteLayout_V1.AbsoluteLayoutParams)getLayoutParams();
			p.x = posX;
			p.y = posY;
			p.width = width;
			p.height = height;
			setLayoutParams(p);
		}
		// zoom is refreshed here as well, although updateBounds has just set it.
		zoom = app.getZoom();
		app.layoutView(this,0,0,width,height);
		// Top bar: full width, 45dp tall.
		app.layoutView(contentLayout, 0,0, width,(int)(45*APP.density));
		// when locked the bottom submit button is hidden and the scroll area takes its space
		if(app.chatData.config.locked) {
			bottomSubmit.setVisibility(View.INVISIBLE);
			// With the bottom button hidden, the scroll area runs from 45dp to the bottom edge, so
			// its height is the panel height minus the 45dp bar.
			app.layoutView(scrollView, 0, (int) (45 * APP.density), width, height - (int) (45 * APP.density));
		}else{
			bottomSubmit.setVisibility(View.VISIBLE);
			// Reserves 100dp: the 45dp bar plus 55dp for the bottom button. For example, with
			// height 1000 px and density 2, the scroll area spans y 90 to 890 and the button sits
			// at 900 to 990.
			app.layoutView(scrollView, 0, (int) (45 * APP.density), width, height - (int) (100 * APP.density));
		}
		app.layoutView(backButton,0,0, (int)(45*APP.density),(int)(45*APP.density));
		// The title fills the space between the 45dp back button and the right side; subtracting
		// 90dp keeps it centred, even though the submit button is 55dp wide.
		app.layoutView(titleLabel, (int)(45*APP.density),0, width-(int)(90*APP.density),(int)(45*APP.density));
		app.layoutView(submitButton, width-(int)(55*APP.density),0, (int)(55*APP.density),(int)(45*APP.density));
		// The 1dp divider sits on the last pixel row of the 45dp bar.
		app.layoutView(divider, 0,(int)(44*APP.density), width,(int)(1*APP.density));
		app.layoutView(commentPanel, 0,0, width,(int)(100*APP.density));
		// Positions below are relative to commentPanel or scrollContent, not to the panel itself.
		app.layoutView(commentLabel, (int)(15*APP.density),0+(int)(15*APP.density), (int)(35*APP.density),(int)(25*APP.density));
		// The editor starts 55dp in, and its width is width minus 70dp, which leaves a 15dp right
		// margin.
		app.layoutView(commentEdit, 0+(int)(55*APP.density),0+(int)(15*APP.density), width-(int)(70*APP.density),(int)(70*APP.density));
		// Score rows start at 115dp and step by 45dp (115, 160, 205, 250), each 30dp tall. The
		// note follows at 310dp.
		int y = (int)(115*APP.density);
		app.layoutView(looksLabel, (int)(15*APP.density),y, (int)(120*APP.density),(int)(30*APP.density));
		// Score buttons are 70dp wide and right-aligned with a 15dp margin: x = width - 85dp.
		app.layoutView(looksScore, width-(int)(85*APP.density),y, (int)(70*APP.density),(int)(30*APP.density));
		y = (int)(160*APP.density);
		app.layoutView(bodyLabel, (int)(15*APP.density),y, (int)(120*APP.density),(int)(30*APP.density));
		app.layoutView(bodyScore, width-(int)(85*APP.density),y, (int)(70*APP.density),(int)(30*APP.density));
		y = (int)(205*APP.density);
		app.layoutView(performanceLabel, (int)(15*APP.density),y, (int)(120*APP.density),(int)(30*APP.density));
		app.layoutView(performanceScore, width-(int)(85*APP.density),y, (int)(70*APP.density),(int)(30*APP.density));
		y = (int)(250*APP.density);
		app.layoutView(attitudeLabel, (int)(15*APP.density),y, (int)(120*APP.density),(int)(30*APP.density));
		app.layoutView(attitudeScore, width-(int)(85*APP.density),y, (int)(70*APP.density),(int)(30*APP.density));
		y = (int)(310*APP.density);
		app.layoutView(noteLabel, (int)(15*APP.density),y, width-(int)(30*APP.density),(int)(70*APP.density));
		{
			// The bottom button sits 50dp above the bottom edge with 15dp side margins. Its
			// visibility was already set above according to the locked flag.
			app.layoutView(bottomSubmit, (int)(15*APP.density), height-(int)(50*APP.density), width-(int)(30*APP.density), (int)(45*APP.density));
		}
	}
	// slides the panel out to the right, then unregisters the receivers
	public void hide()
	{
		// shown 0 means already hidden, so repeated calls do nothing.
		if(shown==0) return;
		// shown is cleared before the animation starts, so a second call during the 300 ms slide
		// returns at once.
		shown = 0;
		View focusView = app.activity.getCurrentFocus();
		// The keyboard is dropped before the slide so it does not stay over the vanishing panel.
		if(focusView!=null) DebugLog.hideKeyboard(focusView,(InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE),0);
		TranslateAnimation animation;
		Animation.AnimationListener listener;
		// The x delta equals the panel width, so the panel moves exactly off the right edge.
		animation = new TranslateAnimation(0.0f, width, 0.0f, 0.0f);
		listener = new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				// A TranslateAnimation moves only the drawing, not the layout. The end handler
				// therefore clears it and sets params x to width so the panel stays off-screen,
				// then makes it invisible.
				clearAnimation();
				AbsoluteLayoutParams p = (AbsoluteLayoutParams) getLayoutParams();
				p.x = width;
				setLayoutParams(p);
				setVisibility(View.INVISIBLE);
				// The receivers are unregistered only here, once the slide finishes, so broadcasts
				// during the slide still reach them.
				LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(voteOkReceiver);
				LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(voteShowOkReceiver);
				// The scroll resets to the top, so the panel reopens at its first row.
				scrollView.scrollTo(0,0);
				loadingDialog.dismiss();
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationStart(Animation animation) {
			}
		};
		animation.setAnimationListener(listener);
		animation.setDuration(300);
		startAnimation(animation);
	}
	/**
	 * Turns a failure Bundle into a toast. STAT is compared case-insensitively against five known
	 * codes, and any other value keeps the generic system-error text; for example, "network"
	 * yields the network message.
	 */
	public final void showStatusError(Bundle data)
	{
		String msg = app.chatData.config.mode!=1?"系統錯誤！請稍候嘗試！":"系统错误！请稍后再试！";
		if(data.getString("STAT").equalsIgnoreCase("NICKNAME")) msg = app.chatData.config.mode!=1?"會員帳號格式錯誤！":"用戶名格式错误！";
		else if(data.getString("STAT").equalsIgnoreCase("PASSWORD")) msg = app.chatData.config.mode!=1?"會員密碼格式錯誤！":"密码格式错误！";
		else if(data.getString("STAT").equalsIgnoreCase("RE")) msg = app.chatData.config.mode!=1?"登入失敗，請再登入一次！":"登录失败，请再試一次！";
		else if(data.getString("STAT").equalsIgnoreCase("UID_LOGON_ERR")) msg = app.chatData.config.mode!=1?"登入失敗，帳號或密碼錯誤！":"登入失败，账号或密码错误！";
		else if(data.getString("STAT").equalsIgnoreCase("NETWORK")) msg = app.chatData.config.mode!=1?"網路狀態異常！":"网路状态异常！";
		app.showToast(msg,Toast.LENGTH_SHORT);
	}
	/**
	 * Background click handler that hides the soft keyboard for whichever view has focus.
	 */
	public OnClickListener hideKeyboardListener = new OnClickListener() {
		public void onClick(View v) {
			View focusView = app.activity.getCurrentFocus();
			if(focusView!=null) ((InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusView.getWindowToken(),0);
		}
	};
	/**
	 * Returning false leaves the event unconsumed, so the ScrollView still scrolls; the detector
	 * only watches.
	 */
	public View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			return false;
		}
	};
	/**
	 * Created during field initialization, after super has set the context. A single tap in the
	 * scroll area hides the keyboard and returns false, so the tap still reaches its target.
	 */
	public GestureDetector gestureDetector = new GestureDetector(getContext(),new GestureDetector.SimpleOnGestureListener() {
		public boolean onSingleTapUp(MotionEvent e) {
			View focusView = app.activity.getCurrentFocus();
			if(focusView!=null) DebugLog.hideKeyboard(focusView,(InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE),0);
			return false;
		}
	});
	/**
	 * The top-bar back button only hides the panel.
	 */
	public OnClickListener backClickListener = new OnClickListener() {
		public void onClick(View v) {
			hide();
		}
	};
	/**
	 * Opens the picker for whichever score button was tapped. The button is shown in blue while
	 * the dialog is up; choosing a value or cancelling restores the grey style.
	 */
	public OnClickListener scoreClickListener = new OnClickListener() {
		public void onClick(View v) {
			GradientDrawable gradient;
			Drawable imageButtonBck;
			Drawable imageButtonDrawable;
			Button score = (Button)v;
			// highlight the pressed score button while the picker is open
			gradient = DebugLog.createBox(0xFFFFFFFF);
			gradient.setCornerRadius(8 * APP.density);
			gradient.setStroke((int)APP.density, 0xFF0066CC);
			imageButtonBck = ContextCompat.getDrawable(getContext(), R.drawable.down);
			imageButtonDrawable = DrawableCompat.wrap(imageButtonBck).mutate();
			imageButtonDrawable.setBounds(0, 0, (int)(16 * APP.density), (int)(16 * APP.density));
			DrawableCompat.setTint(imageButtonDrawable, 0xFF0066CC);
			if(v==looksScore) {
				looksScore.setTextColor(0xFF0066CC);
				looksScore.setBackground(gradient);
				looksScore.setCompoundDrawables(null, null, imageButtonDrawable, null);
			}else if(v==bodyScore){
				bodyScore.setTextColor(0xFF0066CC);
				bodyScore.setBackground(gradient);
				bodyScore.setCompoundDrawables(null, null, imageButtonDrawable, null);
			}else if(v==performanceScore){
				performanceScore.setTextColor(0xFF0066CC);
				performanceScore.setBackground(gradient);
				performanceScore.setCompoundDrawables(null, null, imageButtonDrawable, null);
			}else if(v==attitudeScore){
				attitudeScore.setTextColor(0xFF0066CC);
				attitudeScore.setBackground(gradient);
				attitudeScore.setCompoundDrawables(null, null, imageButtonDrawable, null);
			}
			// The dialog pre-selects the button's current value. For example, text "3" matches
			// index 8; text not in scoreOptions falls back to index 0, which is "-5".
			int clicked = 0;
			for(int i=0;i<scoreOptions.length;i++) {
				if(scoreOptions[i].equalsIgnoreCase(score.getText().toString())){
					clicked = i;
					break;
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(app.activity);
			builder.setCancelable(true);
			// Choosing an entry restores the grey look, writes scoreOptions[which] into the button
			// text (where submit later reads it), and dismisses.
			builder.setSingleChoiceItems(scoreOptions, clicked, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					DebugLog.logBuilder("----- ").append(scoreOptions[which]).append(" -----").toString();
					GradientDrawable gradient;
					Drawable imageButtonBck;
					Drawable imageButtonDrawable;
					gradient = new GradientDrawable();
					gradient.setColor(0xFFFFFFFF);
					gradient.setCornerRadius(8 * APP.density);
					gradient.setStroke((int)APP.density, 0xFF999999);
					imageButtonBck = ContextCompat.getDrawable(getContext(), R.drawable.down);
					imageButtonDrawable = DrawableCompat.wrap(imageButtonBck).mutate();
					imageButtonDrawable.setBounds(0, 0, (int)(16 * APP.density), (int)(16 * APP.density));
					DrawableCompat.setTint(imageButtonDrawable, 0xFF333333);
					score.setTextColor(0xFF333333);
					score.setBackground(gradient);
					score.setCompoundDrawables(null, null, imageButtonDrawable, null);
					score.setText(scoreOptions[which]);
					dialog.dismiss();
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					GradientDrawable gradient;
					Drawable imageButtonBck;
					Drawable imageButtonDrawable;
					gradient = DebugLog.createBox(0xFFFFFFFF);
					gradient.setCornerRadius(8 * APP.density);
					gradient.setStroke((int)APP.density, 0xFF999999);
					imageButtonBck = ContextCompat.getDrawable(getContext(), R.drawable.down);
					imageButtonDrawable = DrawableCompat.wrap(imageButtonBck).mutate();
					imageButtonDrawable.setBounds(0, 0, (int)(16 * APP.density), (int)(16 * APP.density));
					DrawableCompat.setTint(imageButtonDrawable, 0xFF333333);
					score.setTextColor(0xFF333333);
					score.setBackground(gradient);
					score.setCompoundDrawables(null, null, imageButtonDrawable, null);
				}
			});
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(true);
			// A dialog cannot be shown for an activity that is finishing, so showing is skipped in
			// that case.
			if(!app.activity.isFinishing()) dialog.show();
		}
	};
	/**
	 * Builds and sends the vote. It first returns quietly if the activity is not ready, and shows
	 * a toast if no host is selected.
	 */
	public OnClickListener submitClickListener = new OnClickListener() {
		public void onClick(View v) {
			if(!app.activity.isReady())return;
			if(host.aid.equalsIgnoreCase("")){
				app.showToast(app.chatData.config.mode!=1?"必需選擇主持人":"必需选择主持人",Toast.LENGTH_SHORT);
				return;
			}
			View focusView = app.activity.getCurrentFocus();
			if(focusView!=null) ((InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusView.getWindowToken(),0);
			// Button texts come from scoreOptions or the "5" default, so they parse to -5..5; for
			// example, "-3" becomes -3.
			vote1 = Integer.valueOf(looksScore.getText().toString());
			vote2 = Integer.valueOf(bodyScore.getText().toString());
			vote3 = Integer.valueOf(performanceScore.getText().toString());
			vote4 = Integer.valueOf(attitudeScore.getText().toString());
			// The request map starts from DebugLog.newRequest with method PUT and action A_VOTE;
			// the fields below add user, host, scores, comment and client details.
			HashMap<String, String> request = DebugLog.newRequest("PUT", "A_VOTE");
			request.put("UID",app.chatData.userInfo.uid);
			request.put("PASSWORD",app.chatData.userInfo.userId);
			request.put("AID", host.aid);
			request.put("VOTE1", ""+vote1);
			request.put("VOTE2", ""+vote2);
			request.put("VOTE3", ""+vote3);
			// VOTE4 is added through DebugLog.putVote instead of a direct put like the other
			// three.
			DebugLog.putVote(new StringBuilder().append(""),vote4,request,"VOTE4");
			request.put("MEMO", commentEdit.getText().toString());
			request.put("FID",app.chatData.config.fid);
			request.put("WEBID",app.chatData.config.clientType);
			request.put("OS","ANDROID");
			request.put("DID", app.deviceId);
			request.put("SYS_LANG", String.valueOf(app.chatData.config.mode));
			request.put("VER", String.valueOf(app.chatData.config.clientVersionCode));
			// The call returns a Bundle. A non-null result goes to showStatusError as a toast;
			// with null, nothing more happens here.
			Bundle response = app.apiClient.request(request);
			if(response!=null) showStatusError(response);
		}
	};
	/**
	 * Handles the vote-saved broadcast: it loads MEMO and VOTE1..VOTE4 from the extras into the
	 * fields and buttons, then hides the panel. A missing comment becomes empty, and a missing
	 * score becomes 5.
	 */
	public BroadcastReceiver voteOkReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Bundle data;
			data = intent.getExtras();
			DebugLog.logData("private BroadcastReceiver A_VOTE_OK = new BroadcastReceiver() {:DATA:",data);
			commentEdit.setText(data.containsKey("MEMO")?data.getString("MEMO"):"");
			// For example, extras holding only VOTE1=2 leave the body, performance and attitude
			// scores at 5.
			vote1 = data.containsKey("VOTE1")?data.getInt("VOTE1"):5;
			vote2 = data.containsKey("VOTE2")?data.getInt("VOTE2"):5;
			vote3 = data.containsKey("VOTE3")?data.getInt("VOTE3"):5;
			vote4 = data.containsKey("VOTE4")?data.getInt("VOTE4"):5;
			DebugLog.setVoteText(DebugLog.logBuilder(""),vote1,looksScore);
			DebugLog.setVoteText(DebugLog.logBuilder(""),vote2,bodyScore);
			DebugLog.setVoteText(DebugLog.logBuilder(""),vote3,performanceScore);
			DebugLog.setVoteText(DebugLog.logBuilder(""),vote4,attitudeScore);
			hide();
		}
	};
	/**
	 * Same refill as voteOkReceiver, but the panel stays open.
	 */
	public BroadcastReceiver voteShowOkReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Bundle data;
			data = intent.getExtras();
			DebugLog.logData("private BroadcastReceiver A_VOTE_SHOW_OK = new BroadcastReceiver() {:DATA:",data);
			commentEdit.setText(data.containsKey("MEMO")?data.getString("MEMO"):"");
			vote1 = data.containsKey("VOTE1")?data.getInt("VOTE1"):5;
			vote2 = data.containsKey("VOTE2")?data.getInt("VOTE2"):5;
			vote3 = data.containsKey("VOTE3")?data.getInt("VOTE3"):5;
			vote4 = data.containsKey("VOTE4")?data.getInt("VOTE4"):5;
			DebugLog.setVoteText(DebugLog.logBuilder(""),vote1,looksScore);
			DebugLog.setVoteText(DebugLog.logBuilder(""),vote2,bodyScore);
			DebugLog.setVoteText(DebugLog.logBuilder(""),vote3,performanceScore);
			DebugLog.setVoteText(DebugLog.logBuilder(""), vote4, attitudeScore);
		}
	};
	public boolean isDirty = false;
	/**
	 * Recomputes the bounds and returns true if x, y, width or height changed from the previous
	 * values, which callers use to skip rewriting layout params.
	 */
	public boolean updateBounds()
	{
		int tmpLeft = posX;
		int tmpTop = posY;
		int tmpRight = width;
		int tmpBottom = height;
		zoom = app.getZoom();
		// With zoom 2 the screen axes are swapped; for example, a 1080x1920 screen gives width
		// 1920 and height 1080.
		if(zoom==2) {
			width = app.screenHeight;
			height = app.screenWidth;
		}else{
			width = app.screenWidth;
			height = app.screenHeight ;
		}
		// subtract the space taken by the configured side and bottom areas
		width = width-app.chatData.config.scrollPos-app.chatData.config.zoomLevel;
		height = height-app.chatData.config.offsetY;
		// The height loses the larger of bitrate and offsetX, but offsetX only counts when it is
		// positive. For example, bitrate 150 with offsetX 120 subtracts 150, while bitrate 0 with
		// offsetX 120 subtracts 120.
		if(app.chatData.config.bitrate>=app.chatData.config.offsetX) {
			height = height-app.chatData.config.bitrate;
		}else if(app.chatData.config.offsetX>0){
			height = height-app.chatData.config.offsetX;
		}
		posX = 0;
		posY = 0;
		DebugLog.logBuilder("_APP.W:").append(app.screenWidth).append(":_APP.H:").append(app.screenHeight)
			.append(":this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(posX)
			.append(":this.Y:").append(posY).append(":S:").append(APP.density).append(":ZOON:").append(zoom)
			.append(":_APP._Model.APP.PLAY_H_LAST:").append(app.chatData.config.offsetY)
			.append(":_APP._Model.APP.PLAY_H_RIGHT:").append(app.chatData.config.scrollPos)
			.toString();
		return (tmpLeft!=posX || tmpTop!=posY) || (tmpRight!=width || tmpBottom!=height);
	}
	/**
	 * Lighter pass than layoutChildren. When bounds change, it updates only the panel's params and
	 * the scroll area, which gets the full height below the 45dp bar with no room kept for the
	 * bottom button.
	 */
	public void applyLayoutParams()
	{
		DebugLog.logBuilder(":A0:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(posX).append(":this.Y:").append(posY).toString();
		if(updateBounds())
		{
			AbsoluteLayoutParams p = (AbsoluteLayoutParams)getLayoutParams();
			p.x = posX;
			p.y = posY;
			p.width = width;
			p.height = height;
			setLayoutParams(p);
			p = (AbsoluteLayoutParams)scrollView.getLayoutParams();
			p.x = 0;
			p.y = (int)(45*APP.density);
			p.width = width;
			// The scroll area height is the panel height minus the 45dp bar offset.
			p.height = height-(p.y*1);
			scrollView.setLayoutParams(p);
		}
		DebugLog.logBuilder(":A1:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(posX).append(":this.Y:").append(posY).toString();
	}

	// The names LOADING and LoadingReceivers call the panel by: full layout, position only, layout
	// after a keyboard change, and close (back key).
	public void updateLayout() {
		// Full layout of the panel and every child.
		layoutChildren();
	}

	public void suspend() {
		// Updates only the panel and scroll area bounds.
		applyLayoutParams();
	}

	public void adjustLayout() {
		// Same full pass as updateLayout.
		layoutChildren();
	}

	public void close() {
		// Same as the back button: a slide-out hide.
		hide();
	}
}
