/*
 * A one-line notice banner with a close button. It is inflated from the alert_1 layout and starts
 * invisible. setMessage fills the text, picks the background colour and fades the banner in; an
 * empty message with an empty type hides it again. Tapping the banner body sends a MAIN_GO_ACTION
 * broadcast unless the shared chat config is locked, loading or busy. The close button only hides
 * the banner.
 */
package tv.solvolor.J1._LIB;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import app.util.DebugLog;

import com.live.momo520.R;

import tv.solvolor.J1.APP;

public class ALERT_1 extends AbsoluteLayout_V1 {
	
	public APP app 				= null;					// APP Java Class
	public TextView	messageView 	= null;			// 內容
	public Button		closeButton		= null;			// 關閉按鈕
	
	// Construct Source
	public ALERT_1(Context context) {
		super(context);
		
		//把主類別指定給 app 變數
		app = (APP)APP.instance;
		
		// 開始
		initViews();
		
	}
	
	public ALERT_1(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//把主類別指定給 app 變數
		app = (APP)APP.instance;

		// 開始
		initViews();
		
	}
	
	public ALERT_1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		//把主類別指定給 app 變數
		app = (APP)APP.instance;
		
		// 開始
		initViews();
		
	}
	
	@Override
	public boolean performClick() {
		return super.performClick();
	}
	
	/**
	 * 隱藏
	 */
	public void hide() {
		// INVISIBLE rather than GONE matters: setMessage only fades the banner back in when its
		// visibility is exactly INVISIBLE.
		this.setVisibility(View.INVISIBLE);
	};
	
	public void setLayoutBounds(int x, int y, int width, int height) {
		
		// Root Layout
		AbsoluteLayoutParams params = (AbsoluteLayoutParams)getLayoutParams();
		
		params.x		= x;
		params.y		= y;
		params.width	= width;
		params.height	= height;

		setLayoutParams(params);

		// MESSAGE TEXT
		AbsoluteLayoutParams messageParams = (AbsoluteLayoutParams)messageView.getLayoutParams();
		
		messageParams.x			= 0;
		messageParams.y			= 0;
		messageParams.width		= width;
		messageParams.height	= height;
		messageView.setLayoutParams(messageParams);

		// CLOSE BUTTON
		AbsoluteLayoutParams closeButtonParams = (AbsoluteLayoutParams)closeButton.getLayoutParams();

		// The close button is a square of 30 * scale at the top right; for width 300 and scale 2
		// it sits at x 240 with size 60 x 60.
		closeButtonParams.x			= width - (int)(30 * APP.scale);
		closeButtonParams.y			= 0;
		closeButtonParams.width		= (int)(30 * APP.scale);
		closeButtonParams.height	= (int)(30 * APP.scale);		
		closeButton.setLayoutParams(closeButtonParams);
		
	}
	
	/**
	 * Both arguments must be non-null, since each is compared with equalsIgnoreCase. Only both
	 * empty hides; an empty message with a type still shows a blank banner.
	 */
	public void setMessage(String MESSAGE, String TYPE) {
		
		String log = "public void SET(String MESSAGE:" + MESSAGE + ", String TYPE:" + TYPE + ") {";
		
		// 是否沒訊息與訊息類別
		if (MESSAGE.equalsIgnoreCase("") && TYPE.equalsIgnoreCase("")) {
			
			// 隱藏
			hide();
			
			return;
		
		}

		messageView.setText(MESSAGE);
		
		// 設定背景顏色
		if (TYPE.equalsIgnoreCase("INFO")) {
			
			// INFO and any unknown type share the same translucent black; only ERROR turns
			// translucent red.
			setBackgroundColor(0xa6000000);
			
		} else if (TYPE.equalsIgnoreCase("ERROR")) {
			
			setBackgroundColor(0xccff0000);
			
		} else {
			
			setBackgroundColor(0xa6000000);
			
		}
		
		// 顯示
		if (this.getVisibility() == INVISIBLE) {
			// A banner that is already showing just takes the new text and colour without fading
			// again.
			fadeIn();
		
		}
		
	}
			
	// 內容按下監聽
	public OnClickListener contentClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// 是否鎖定中
			if (app.chatData.config.isLocked
					|| app.chatData.config.isLoading
					|| app.chatData.config.isBusy) {
				// While the config is locked, loading or busy, a tap does nothing and
				// pendingAction is left unchanged.
				return;
				
			}
			
			// 通知主畫面執行動作
			app.chatData.config.pendingAction = "1";
			Intent i = DebugLog.createIntentWithExtras("MAIN_GO_ACTION", "STAT", "0", "ERR", "");
			DebugLog.send(app, i);
			
		}
	};
	
	// 關閉按鈕
	public OnClickListener closeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// 隱藏
			setVisibility(View.INVISIBLE);
			
		}
	};
	
	public void clearListeners() {

		setOnClickListener(null);		
		closeButton.setOnClickListener(null);
		
	}
	
	public void initViews() {
		
		// Inflation must come first, because the lookups below search the inflated children.
		LayoutInflater.from(getContext()).inflate(R.layout.alert_1, this);
		
		// VIEW
		setVisibility(INVISIBLE);
		setOnClickListener(contentClickListener);

		// MESSAGE - TEXT
		messageView = (TextView)findViewById(R.id.ALERT_TEXT);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		messageView.setTextColor(0xffffffff);
		messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		messageView.setSingleLine();
		messageView.setMaxLines(1);
				
		// BUTTON - DRAWABLE
		GradientDrawable gdXD = new GradientDrawable();
		gdXD.setColor(0x00000000);
		
		GradientDrawable gdXDP = DebugLog.createGradient(0x66cdcdcd);
		
		StateListDrawable sldX = new StateListDrawable();
		sldX.addState(new int[]{android.R.attr.state_pressed}, gdXDP);
		sldX.addState(new int[]{}, gdXD);
		
		Drawable dX = ContextCompat.getDrawable(getContext(), R.drawable.edit_camare);
		// setCompoundDrawables draws with the bounds already on the drawable, so they are set here
		// as 24 * scale square.
		dX.setBounds(0, 0, (int)(24 * APP.scale), (int)(24 * APP.scale));
		
		// CLOSE - BUTTON
		closeButton = (Button)findViewById(R.id.ALERT_CLOSE);
		closeButton.setBackgroundDrawable(sldX);
		closeButton.setCompoundDrawables(dX, null, null, null);
		// The left padding works out to 3 * scale, for example 6 px at scale 2.
		closeButton.setPadding((int)(6 * APP.scale / 2), 0, 0, 0);
		closeButton.setOnClickListener(closeClickListener);
		
	};
	
	public void fadeIn() {
		
		if (getParent() != null) {
			// Raising the banner to the front makes it draw over its siblings in the parent.
			getParent().bringChildToFront(this);
		}
		
		AlphaAnimation anim	= new AlphaAnimation(0, 1);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// Visibility switches to VISIBLE only when the animation starts, so the banner
				// never shows at full alpha before fading.
				setVisibility(View.VISIBLE);
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			
				clearAnimation();
				
			}
			
		});
		
		anim.setDuration(300);
		
		startAnimation(anim);
		
	}
	
	@Override
	public void onAttachedToWindow() {
		
		super.onAttachedToWindow();
		
	}
	
	@Override
	public void onDetachedFromWindow() {
		
		super.onDetachedFromWindow();
		
		// Detaching removes the body and close listeners, and onAttachedToWindow does not set them
		// again.
		clearListeners();
		
	}
	
}
