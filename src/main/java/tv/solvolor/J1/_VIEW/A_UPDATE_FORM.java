/*
 * A full-screen overlay form, placed with absolute coordinates, for editing the current user's
 * broadcast profile: a photo, a category and a region picked from parallel name/code arrays, a
 * title and an introduction. showForm registers the broadcast receivers and listeners, fills the
 * fields from app.chatData.userInfo through loadForm, and slides the view in from the right. hide
 * slides it back out, and when that animation ends, resetForm unbinds everything and clears the
 * session state. Submitting passes the fields to app.profileUpdater and keeps a progress dialog up
 * until either an error Bundle comes back at once or an A_UPDATE_OK or A_UPDATE_ERR local
 * broadcast arrives. sizeChanged works out the form's size and offset from the screen, the
 * orientation and several config values, and layoutViews, applyLayout and resizeLayout place the
 * views from those results.
 */
package tv.solvolor.J1._VIEW;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.live.momo520.R;

import app.model.HostInfo;

import java.util.HashMap;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.ALERT_1;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class A_UPDATE_FORM extends AbsoluteLayout_V1{
	public APP app = null;
	/**
	 * Holds the orientation code from app.getOrientation(), refreshed by sizeChanged. The value 2
	 * makes sizeChanged swap the screen width and height.
	 */
	public int zoomLevel = 0; 
	/**
	 * viewWidth, viewHeight, posX and posY are the form's size and offset as last computed by
	 * sizeChanged. They start at zero, so a layout pass must run before showForm and hide use
	 * viewWidth as the slide distance.
	 */
	public int viewWidth = 0;
	public int viewHeight = 0;
	public int posX = 0;
	public int posY = 0;
	/**
	 * action and actionData are read only by updateOkReceiver, to decide whether a successful
	 * update goes on into the publish flow. resetForm clears both.
	 */
	public String action = "";
	public HashMap<String,String> actionData = null;
	/**
	 * Holds "1" while the form is shown and "0" from the moment hide starts. sizeChanged uses it
	 * to set posX to 0 or to viewWidth, which is off screen.
	 */
	public String shownState = "0";
	/**
	 * typeCode and countryCode hold the codes that submit sends. The spinner listeners and
	 * loadForm set them, and resetForm empties them.
	 */
	public String typeCode = "";
	public String countryCode = "";
	
	public GradientDrawable errorBorder = null;
	public StateListDrawable titleBackground = null;
	public StateListDrawable memoBackground = null;
	
	public Button backButton = null;
	public Button submitButton = null;
	
	public ALERT_1 alert = null;
	public ScrollView mainScroll = null;
	public ImageView photoView = null;
	public ImageView photoIcon = null;
	
	public TextView typeTitle = null;
	public Spinner typeSpinner = null;
	/**
	 * typeNames and typeValues are parallel: entry i of one labels entry i of the other, so both
	 * must keep the same order and length (29 each). Index 0 is the choose prompt, with an empty
	 * code. Every later index i has the code i*1000, so index 3 gives "3000".
	 */
	public String[] typeNames = {
		"請選擇", "綜合", "遊戲", "女人", "男人", "電腦3C", "文學", "私人", "娛樂", "動漫畫", "生活", "旅遊", "藝術"
		, "韓國明星", "地方", "媒體", "程式、網站", "設計", "港台明星", "教育", "日本明星", "交友", "興趣", "運動", "校園"
		, "西洋明星", "宗教", "公司組織", "家庭" 
	};
	public String[] typeValues = {
		"", "1000", "2000", "3000", "4000", "5000", "6000", "7000", "8000", "9000", "10000", "11000", "12000", "13000"
		, "14000", "15000", "16000", "17000", "18000", "19000", "20000", "21000", "22000", "23000", "24000", "25000"
		, "26000", "27000", "28000" 
	};
	
	public TextView countryTitle = null;
	public Spinner countrySpinner = null;
	/**
	 * countryNames and countryCodes are parallel in the same way, with six entries each and the
	 * prompt and its empty code at index 0.
	 */
	public String[] countryNames = {
		"請選擇", "台灣", "大陸", "港澳", "歐洲", "美國"
	};
	public String[] countryCodes = {
		"", "TW", "CN", "HK", "EU", "US"
	};
	
	public TextView titleLabel = null;
	public EditText titleInput = null;

	public TextView memoLabel = null;
	public EditText memoInput = null;

	public TextView errorText = null;

	public ProgressDialog progressDialog = null;
	
	/**
	 * bindListeners sets this as the form's own click listener. It hides the soft keyboard from
	 * whichever view has focus, and it does nothing when no view is focused.
	 */
	public View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
		@Override
		public void onClick(View view){
			final View _el = app.activity.getCurrentFocus();
			if (_el!=null) {
				((InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(_el.getWindowToken(), 0);
			}
	    }
	};
	
	/**
	 * GestureTouchListener feeds this detector the scroll view's touches. Every callback returns
	 * false, so the detector never consumes an event; its only effect is closing the keyboard on a
	 * single tap.
	 */
	public final GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            final View _el = app.activity.getCurrentFocus();
            if (_el!=null) {
    			((InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(_el.getWindowToken(), 0);
    		} 
           return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

    });
	
	public View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			hide();
		}
	};
	
	/**
	 * Submit runs synchronously up to updateProfile. A non-null Bundle from that call is an
	 * immediate failure and is handled here. A null result means the outcome arrives later as an
	 * A_UPDATE_OK or A_UPDATE_ERR broadcast, and those receivers dismiss the dialog.
	 */
	public View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The dialog is not shown on a finishing activity. The later dismiss calls do nothing
			// on a dialog that is not showing.
			if (!app.activity.isFinishing()) { 
				progressDialog.show();	
			}
			final View _el = app.activity.getCurrentFocus();
			if (_el!=null) {
				((InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(_el.getWindowToken(), 0);
			} 
			if (alert.getVisibility()==View.VISIBLE) {
				alert.setVisibility(View.INVISIBLE);
			}
			// Clears the previous error state (alert, error text, input borders) before the new
			// attempt, so only errors from this submit stay visible.
			titleInput.setBackgroundDrawable(titleBackground);
			memoInput.setBackgroundDrawable(memoBackground);
			errorText.setText("");
			final String str = ":A_TYPE:" + typeCode + ":A_COUNTRY:" + countryCode;
			// Title and memo are sent as typed. Any rejection comes back as a STAT value;
			// showError has messages for CA, COUNTRY, TITLE and MEMO among others.
			final Bundle _back = app.profileUpdater.updateProfile(app.chatData.userInfo.uid, app.chatData.userInfo.userId, typeCode, countryCode, titleInput.getText().toString(), memoInput.getText().toString());
			if (_back!=null) {
				showError(_back);
				progressDialog.dismiss();
			}
		}
	};
	
	/**
	 * Clears the error state the same way submit does, then shows the shared photo upload view.
	 * Its result returns through the A_PHOTO_UPLOAD_OK and A_PHOTO_UPLOAD_ERR receivers.
	 */
	public View.OnClickListener photoListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			final View _el = app.activity.getCurrentFocus();
			if (_el!=null) {
				((InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(_el.getWindowToken(), 0);
			}
			if (alert.getVisibility()==View.VISIBLE) {
				alert.setVisibility(View.INVISIBLE);
			}
			titleInput.setBackgroundDrawable(titleBackground);
			memoInput.setBackgroundDrawable(memoBackground);
			errorText.setText("");
			
			// The upload view is created once, stored on app and added to the root layout. Later
			// taps reuse it, and bringChildToFront raises it above this form each time.
			if (app.photoUpload==null) {
				app.photoUpload = new A_PHOTO_UPLOAD(app.activity);
				app.activity.rootLayout.addView(app.photoUpload);
			}
			app.activity.rootLayout.bringChildToFront(app.photoUpload);
			app.photoUpload.show();
		}
	};
	
	public AdapterView.OnItemSelectedListener typeSelectedListener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> arg0, View view, int pos, long id) {
			final String str = "A_TYPE_OBJ_ACTION : public void onItemSelected(AdapterView<?> parent, View view, int pos:" + pos + ", long id:" + id + ") {";
			// An ArrayAdapter's item id equals the position, so id indexes typeValues directly.
			// Picking index 0 sets the empty prompt code.
			typeCode = typeValues[(int)id];
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			typeCode = "";
		}
	};
	
	public AdapterView.OnItemSelectedListener countrySelectedListener = new AdapterView.OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> arg0, View view, int pos, long id) {
			final String str = "A_COUNTRY_OBJ_ACTION : public void onItemSelected(AdapterView<?> parent, View view, int pos:" + pos + ", long id:" + id + ") {";
			// Same mapping as the type spinner, into countryCodes; for example, position 1 gives
			// "TW".
			countryCode = countryCodes[(int)id];
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			countryCode = "";
		}
	};
	
	/**
	 * Runs after a successful profile update. It reloads the fields from userInfo, shows a toast
	 * and closes the form. If the form was opened with action U_PUBLISH_FORM and an MX_STAT entry,
	 * it also stores a mode in config.note and broadcasts FCS_A_SHOW_MAIN_LIST1_CLICK with the
	 * user's HostInfo.
	 */
	public BroadcastReceiver updateOkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent _intent) { 
			final Bundle _b = _intent.getExtras();
			final String str = "private BroadcastReceiver A_UPDATE_OK = new BroadcastReceiver() {:DATA:" + _b;
			reloadForm(A_UPDATE_FORM.this);
			app.showToast("直播台設定更新完成", Toast.LENGTH_SHORT);
			progressDialog.dismiss();
			// hide only starts the slide. resetForm, which clears action and actionData, runs when
			// the animation ends, so both are still set for the check below.
			hide();
			final String str1 = ":ACTION:" + action + ":ACTION_DATA.toString():" + actionData.toString();
			if (action.equalsIgnoreCase("U_PUBLISH_FORM")&&actionData.containsKey("MX_STAT")) {
				// Each check replaces the APP3 default on a case-insensitive match: PC, PC4 and
				// PC9 map to themselves, and both APP4 and 4 map to APP4. Any other value, such as
				// "3", keeps APP3.
				String _mx = "APP3";
				if (!actionData.get("MX_STAT").equalsIgnoreCase("PC")) {
				} else {
					_mx = "PC";
				}
				if (!actionData.get("MX_STAT").equalsIgnoreCase("PC4")) {
				} else {
					_mx = "PC4";
				}
				if (!actionData.get("MX_STAT").equalsIgnoreCase("PC9")) {
				} else {
					_mx = "PC9";
				}
				if (actionData.get("MX_STAT").equalsIgnoreCase("APP4")||actionData.get("MX_STAT").equalsIgnoreCase("4")) {
					_mx = "APP4";
				}
				app.chatData.config.note = _mx;
				final String str2 = ":_APP._Model.USER.UID:" + app.chatData.userInfo.uid;
			    
				Intent intent = new Intent("FCS_A_SHOW_MAIN_LIST1_CLICK");
				HostInfo _hostInfo = new HostInfo();
				_hostInfo.up5 = "";
				_hostInfo.uid = app.chatData.userInfo.uid;
				// The aid mirrors the uid, and photo below mirrors uphoto. Title, memo and the
				// counters start empty or zero.
				_hostInfo.aid = _hostInfo.uid;
				_hostInfo.name = app.chatData.userInfo.name;
				_hostInfo.sex = app.chatData.userInfo.sex;
				_hostInfo.uphoto = app.chatData.userInfo.photo;
				_hostInfo.title = "";
				_hostInfo.memo = "";
				_hostInfo.photo = _hostInfo.uphoto;
				_hostInfo.online = 0;
				_hostInfo.nu = 0;
				_hostInfo.cam = app.chatData.userInfo.cam;
				_hostInfo.mic = app.chatData.userInfo.mic;
				
				Bundle extras = new Bundle();
				extras.putString("STAT", "FCS_A_SHOW_MAIN_LIST1_CLICK");
				extras.putString("ERR", "");
				extras.putString("TYPE", "PUBLISH");
				extras.putString("STEP", "ENTER");
				// MX is "4" only when note is APP4; APP3 and all the PC modes send "3". For
				// example, MX_STAT "PC9" stores note PC9 and sends MX "3".
				if (!app.chatData.config.note.equalsIgnoreCase("APP3")) {
					if (app.chatData.config.note.equalsIgnoreCase("APP4")) {
						extras.putString("MX","4");
				    } else {
						extras.putString("MX","3");
				    }
				} else {	
					extras.putString("MX","3");
			    }
				
				extras.putSerializable("DATA",_hostInfo);
				
				intent.putExtras(extras);
				// Sent through LocalBroadcastManager, so only receivers registered in this app's
				// process get it.
				LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
			}
		}
	};
	
	/**
	 * Handles a failure that arrives later: the Bundle's STAT picks the message, and the form
	 * stays open so the user can correct the fields.
	 */
	public BroadcastReceiver updateErrReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent _intent) {
			final Bundle _b = _intent.getExtras();
		    final String str = "private BroadcastReceiver A_UPDATE_ERR = new BroadcastReceiver() {:DATA:" + _b;
		    showError(_b);
		    progressDialog.dismiss();
		}
	};
	
	
	/**
	 * After a successful photo upload, the form reloads so photoView loads userInfo.aPhoto again.
	 * Unlike the update receiver, it leaves the form open.
	 */
	public BroadcastReceiver photoOkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent _intent) { 
			final Bundle _b = _intent.getExtras();
			final String str = "private BroadcastReceiver A_PHOTO_UPLOAD_OK = new BroadcastReceiver() {:DATA:" + _b;
			reloadForm(A_UPDATE_FORM.this);
			app.showToast("直播台圖片已設定", Toast.LENGTH_SHORT);
			progressDialog.dismiss();
		}
	};
	
	public BroadcastReceiver photoErrReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context mContext, Intent _intent) { 
			final Bundle _b = _intent.getExtras();
			final String str = "private BroadcastReceiver A_PHOTO_UPLOAD_ERR = new BroadcastReceiver() {:DATA:" + _b;
			showError(_b);
			progressDialog.dismiss();
		}
	};
	
	/**
	 * Static wrapper that lets the anonymous receivers call loadForm on the outer instance, passed
	 * as A_UPDATE_FORM.this.
	 */
	public static void reloadForm(A_UPDATE_FORM view){
		view.loadForm();
	}
	
	public boolean pending = false;
	
	/**
	 * Every constructor sets app from the singleton and then calls initViews. The form starts
	 * invisible, with no receivers registered until showForm.
	 */
	public A_UPDATE_FORM(Context context) {
		super(context);
		app = (APP)APP.instance;
		initViews();
	}
	
	public A_UPDATE_FORM(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (APP)APP.instance;
		initViews();
	}
	
	public A_UPDATE_FORM(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		app = (APP)APP.instance;
		initViews();
	}
	
	/**
	 * Sets shownState first, so a sizeChanged call during the slide already puts the form off
	 * screen.
	 */
	public void hide(){
		shownState = "0";
		
		final View _el = app.activity.getCurrentFocus();
		if (_el!=null) {
			((InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(_el.getWindowToken(), 0);
		}
		
		final Animation _a;
		// Slides the view right by its own width over 300 ms. The animation moves only the
		// drawing, so the end listener moves the real position.
		_a = new TranslateAnimation(0,viewWidth,0,0);
		_a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
		    public void onAnimationRepeat(Animation animation) {
		    }

			@Override
		    public void onAnimationEnd(Animation animation) {
		    	// clearAnimation drops the transform, and x is then set to viewWidth, keeping the
		    	// view off screen where the animation left it.
		    	final AbsoluteLayoutParams params = (AbsoluteLayoutParams)getLayoutParams();
		    	clearAnimation();
		    	params.x = viewWidth;
		    	setLayoutParams(params);
				setVisibility(INVISIBLE);
				// Unbinding waits until the slide ends, so the receivers and listeners stay active
				// during the 300 ms exit.
				resetForm();
			}
		});
		
		_a.setDuration(300L);
		this.startAnimation(_a);
	}
	
	/**
	 * Maps the STAT string of a failure Bundle to a message and an alert level. The Bundle must
	 * carry STAT, because equalsIgnoreCase is called on it directly. The level is ERROR, except
	 * for RE, which is INFO.
	 */
	public void showError(Bundle _back){
		final String str1 = "SHOW_ERR:DATA:" + _back;
		// Every branch below, including the final else, replaces this initial text.
		String _msg = "帳號或密碼錯誤，請重新登入！";
		String _level = "ERROR";
		// network, busy and unknown states are only shown in the alert
		boolean _showText = true;
		if (_back.getString("STAT").equalsIgnoreCase("CAMERA")) {
			_msg = "無法開啟相機！";
		} else if (_back.getString("STAT").equalsIgnoreCase("FILE")) {
			_msg = "無法開啟相簿！";
		} else if (_back.getString("STAT").equalsIgnoreCase("FILE_PATH")) {
			_msg = "無法寫入檔案！";
		} else if (_back.getString("STAT").equalsIgnoreCase("FILE_SIZE")) {
			_msg = "檔案大小不可超過2MB！";
		} else if (_back.getString("STAT").equalsIgnoreCase("FILE_WH")) {
			_msg = "圖片尺寸需大於200x200！";
		} else if (_back.getString("STAT").equalsIgnoreCase("FILE_TYPE")) {
			_msg = "檔案格式錯誤！";
		} else if (_back.getString("STAT").equalsIgnoreCase("UID")||_back.getString("STAT").equalsIgnoreCase("PASSWORD")) {
			_msg = "帳號或密碼錯誤，請重新登入！";
		} else if (_back.getString("STAT").equalsIgnoreCase("CA")) {
			_msg = "請選擇您的直播類別！";
		} else if (_back.getString("STAT").equalsIgnoreCase("COUNTRY")) {
			_msg = "請選擇您的國別！";
		} else if (_back.getString("STAT").equalsIgnoreCase("TITLE")) {
			_msg = "標題需介於2-20字之間！";
		} else if (_back.getString("STAT").equalsIgnoreCase("MEMO")) {
			_msg = "請輸入您的直播介紹！";
		} else  if (_back.getString("STAT").equalsIgnoreCase("NETWORK")) {
			_msg = "網路狀態異常！";
			_showText = false;
		} else if (_back.getString("STAT").equalsIgnoreCase("RE")) {
			_level = "INFO";
			_msg = "系統忙碌中，請稍候！";
			_showText = false;
		} else  {
			_msg = "系統錯誤！請稍候嘗試！";
			_showText = false;
		}
		if (_showText) {
			errorText.setText(_msg);
		}
		// The alert always gets the message, whatever _showText is.
		alert.setMessage(_msg, _level);
	}
	
	/**
	 * Undoes bindListeners and clears per-session state. Unregistering all four receivers stops
	 * broadcasts from reaching a hidden form. The spinner selections and text fields are left as
	 * they are, and the next loadForm refills them.
	 */
	public void resetForm(){
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateOkReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateErrReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(photoOkReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(photoErrReceiver);
		this.setOnClickListener(null);
		backButton.setOnClickListener(null);
		submitButton.setOnClickListener(null);
		mainScroll.setOnTouchListener(null);
		photoView.setOnClickListener(null);
		memoInput.setOnTouchListener(null);
		action = "";
		actionData = null;
		typeCode = "";
		countryCode = "";
		// The next showing starts at the top of the scroll.
		mainScroll.scrollTo(0, 0);
		if (alert.getVisibility()==View.VISIBLE) {
			alert.setVisibility(View.INVISIBLE);
		}
		titleInput.setBackgroundDrawable(titleBackground);
		memoInput.setBackgroundDrawable(memoBackground);
		errorText.setText("");
	}
	
	/**
	 * Recomputes the form's size and offset. Width and height come from the screen, swapped when
	 * zoomLevel is 2. Width is reduced by config.scrollPos, and height by config.offsetY, then by
	 * bitrate when bitrate >= retryCount, or otherwise by retryCount when it is positive. posY is
	 * retryCount - bitrate when bitrate is smaller, else 0. Example: a 1080x1920 screen, zoomLevel
	 * 1, scrollPos 0, offsetY 100, bitrate 50 and retryCount 80 give 1080x1740 at y 30.
	 */
	public boolean sizeChanged(){
		final int _X = posX;
		final int _Y = posY;
		final int _W = viewWidth;
		final int _H = viewHeight;
		zoomLevel = app.getOrientation();
		if (zoomLevel==2) {
			viewWidth = app.screenHeight;
			viewHeight = app.screenWidth;
		} else {
			viewWidth = app.screenWidth;
			viewHeight = app.screenHeight;
		}
		viewWidth = viewWidth - app.chatData.config.scrollPos;	
		viewHeight = viewHeight - app.chatData.config.offsetY;
		if (app.chatData.config.bitrate >= app.chatData.config.retryCount) {
		    viewHeight = viewHeight - app.chatData.config.bitrate;
		} else {
			if (app.chatData.config.retryCount > 0) {
			    viewHeight = viewHeight - app.chatData.config.retryCount;
			}
		}
		if (shownState.equalsIgnoreCase("1")) {
			posX = 0;
		} else {
			posX = viewWidth;
		}
		if (app.chatData.config.bitrate < app.chatData.config.retryCount) {
		    posY = -app.chatData.config.bitrate + app.chatData.config.retryCount;
		} else {
			posY = 0;
		}
		final String str = "_APP.W:" + app.screenWidth + ":_APP.H:" + app.screenHeight + ":this.W:" + viewWidth + ":this.H:" + viewHeight + ":this.X:" + posX + ":this.Y:" + posY + ":S:" + APP.density + ":ZOON:" + zoomLevel + ":_APP._Model.APP.PLAY_H_LAST:" + app.chatData.config.offsetY + ":_APP._Model.APP.PLAY_H_RIGHT:" + app.chatData.config.scrollPos;
		// The fields are already updated by this point, so a second call with unchanged inputs
		// returns false. A caller must apply the new values on the first true.
		if (_W!=viewWidth||_H!=viewHeight||_X!=posX||_Y!=posY) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Registers the four local receivers and attaches the click and touch listeners; resetForm
	 * removes exactly these. The spinner listeners are set once in initViews and are never
	 * removed.
	 */
	public void bindListeners(){
		LocalBroadcastManager.getInstance(getContext()).registerReceiver((updateOkReceiver),
		        new IntentFilter("A_UPDATE_OK"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver((updateErrReceiver),
		        new IntentFilter("A_UPDATE_ERR"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver((photoOkReceiver),
		        new IntentFilter("A_PHOTO_UPLOAD_OK"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver((photoErrReceiver),
		        new IntentFilter("A_PHOTO_UPLOAD_ERR"));
		this.setOnClickListener(hideKeyboardListener);
		backButton.setOnClickListener(backListener);
		submitButton.setOnClickListener(submitListener);
		mainScroll.setOnTouchListener(new GestureTouchListener());
		photoView.setOnClickListener(photoListener);
		// Lets the multi-line memo scroll its own text instead of the outer ScrollView taking the
		// drag.
		memoInput.setOnTouchListener(new InterceptTouchListener());
	}
	
	/**
	 * Builds the view tree once from the layout resource and styles it. Each StateListDrawable
	 * lists the pressed or focused state before the empty state, because the first matching state
	 * wins and the empty set matches everything. A new StateListDrawable is built for each view.
	 */
	public final void initViews() {
		inflate(getContext(), R.layout.a_update_form, this);
		
		// Starts hidden. showForm makes it visible when its slide animation starts.
		this.setVisibility(INVISIBLE);
		this.setBackgroundColor(Color.TRANSPARENT);
		
		GradientDrawable backgroundTrans1 = new GradientDrawable();
		backgroundTrans1.setColor(Color.TRANSPARENT);
		
		GradientDrawable backgroundTrans2 = new GradientDrawable();
		backgroundTrans2.setColor(0x66888888);
		
		StateListDrawable borderTrans = new StateListDrawable();
		borderTrans.addState(new int[] { android.R.attr.state_pressed }, backgroundTrans2);
		borderTrans.addState(new int[] { }, backgroundTrans1);
		
		// setCompoundDrawables uses the drawable's bounds as they are, so the icon is sized here
		// to 24 dp in pixels.
		Drawable backImg = ContextCompat.getDrawable(getContext(), R.drawable.top_back);
		backImg.setBounds(0, 0, (int)(24*APP.density), (int)(24*APP.density));
		backButton = (Button)findViewById(R.id.BACK_BTN);
		backButton.setBackgroundDrawable(borderTrans);
		backButton.setCompoundDrawables(backImg, null, null, null);
		backButton.setPadding((int)(31*APP.density/2), 0, 0, 0);
		
		borderTrans = new StateListDrawable();
		borderTrans.addState(new int[] { android.R.attr.state_pressed }, backgroundTrans2);
		borderTrans.addState(new int[] { }, backgroundTrans1);
		
		submitButton = (Button)findViewById(R.id.A_UPDATE_BTN);
		submitButton.setBackgroundDrawable(borderTrans);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		submitButton.setTextColor(0xffffffff);
		submitButton.setText("送出");
		submitButton.setPadding(0, 0, 0, 0);
		
		alert = (ALERT_1)findViewById(R.id.ALERT);
		

		backgroundTrans1 = new GradientDrawable();
		backgroundTrans1.setColor(Color.TRANSPARENT);
		backgroundTrans1.setCornerRadius(5*APP.density);
		backgroundTrans1.setStroke((int)APP.density, 0xffe6e6e6);
		
		backgroundTrans2 = new GradientDrawable();
		backgroundTrans2.setColor(Color.TRANSPARENT);
		backgroundTrans2.setCornerRadius(5*APP.density);
		backgroundTrans2.setStroke((int)APP.density, 0xff1b34b3);
		
		GradientDrawable backgroundTrans4 = new GradientDrawable();
		backgroundTrans4.setColor(0xffe6e6e6);
		backgroundTrans4.setCornerRadius(5*APP.density);
		backgroundTrans4.setStroke((int)APP.density, 0xffdadada);
		
		errorBorder = new GradientDrawable();
		errorBorder.setColor(Color.TRANSPARENT);
		errorBorder.setCornerRadius(5*APP.density);
		errorBorder.setStroke((int)APP.density, 0xffff0000);
		
		mainScroll = (ScrollView)findViewById(R.id.MAIN);
		mainScroll.setBackgroundColor(0xffeeeeee);
		
		photoView = (ImageView)findViewById(R.id.A_PHOTO);
		
		photoIcon = (ImageView)findViewById(R.id.A_PHOTO_ICON);
		photoIcon.setImageResource(R.drawable.edit_camare);
		
		typeTitle = (TextView)findViewById(R.id.A_TYPE_TITLE);
		typeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		typeTitle.setTextColor(0xff1a1a1a);
		typeTitle.setText("類別");
		typeTitle.setGravity(Gravity.CENTER);
				
		// Spinner rows use the app's own item layout, while the open dropdown uses the platform's
		// simple item layout.
		final ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getContext(), R.layout.a_update_form_spinner, typeNames);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		borderTrans = new StateListDrawable();
		borderTrans.addState(new int[] { android.R.attr.state_pressed }, backgroundTrans4);
		borderTrans.addState(new int[] { }, backgroundTrans1);
		
		typeSpinner = (Spinner) findViewById(R.id.A_TYPE_OBJ);
		typeSpinner.setPadding(0, 0, 0, 0);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setBackgroundDrawable(borderTrans);
		typeSpinner.setOnItemSelectedListener(typeSelectedListener);
		
		countryTitle = (TextView)findViewById(R.id.A_COUNTRY_TITLE);
		countryTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		countryTitle.setTextColor(0xff1a1a1a);
		countryTitle.setText("國別");
		countryTitle.setGravity(Gravity.CENTER);
				
		final ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getContext(), R.layout.a_update_form_spinner, countryNames);
		countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		borderTrans = new StateListDrawable();
		borderTrans.addState(new int[] { android.R.attr.state_pressed }, backgroundTrans4);
		borderTrans.addState(new int[] { }, backgroundTrans1);
		
		countrySpinner = (Spinner) findViewById(R.id.A_COUNTRY_OBJ);
		countrySpinner.setPadding(0, 0, 0, 0);
		countrySpinner.setAdapter(countryAdapter);
		countrySpinner.setBackgroundDrawable(borderTrans);
		countrySpinner.setOnItemSelectedListener(countrySelectedListener);
		
		titleLabel = (TextView)findViewById(R.id.A_TITLE);
		titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		titleLabel.setTextColor(0xff1a1a1a);
		titleLabel.setText("標題");
		titleLabel.setGravity(Gravity.CENTER);
		
		titleBackground = new StateListDrawable();
		titleBackground.addState(new int[] { android.R.attr.state_focused }, backgroundTrans2);
		titleBackground.addState(new int[] { }, backgroundTrans1);
		
		titleInput = (EditText)findViewById(R.id.A_TITLE_OBJ);
		titleInput.setBackgroundDrawable(titleBackground);		
		titleInput.setPadding((int)(10*APP.density),(int)(4*APP.density),(int)(10*APP.density),(int)(4*APP.density));
		// The 20-character cap matches the upper limit quoted in the TITLE error message.
		titleInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		// Keeps the keyboard from switching to its full-screen extract editor in landscape.
		titleInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		titleInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		titleInput.setTextColor(0xff333333);
		titleInput.setHint("請輸入您的直播台標題");
		titleInput.setHintTextColor(0xffcdcdcd);
		
		memoLabel = (TextView)findViewById(R.id.A_MEMO_TITLE);
		memoLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		memoLabel.setTextColor(0xff1a1a1a);
		memoLabel.setText("介紹");
		memoLabel.setGravity(Gravity.CENTER);
		
		// Builds new drawables for the memo field, the same in look as the title's, so the two
		// inputs do not share drawable instances.
		backgroundTrans2 = new GradientDrawable();
		backgroundTrans2.setColor(Color.TRANSPARENT);
		backgroundTrans2.setCornerRadius(5*APP.density);
		backgroundTrans2.setStroke((int)APP.density, 0xffe6e6e6);
		
		GradientDrawable backgroundTrans3 = new GradientDrawable();
		backgroundTrans3.setColor(Color.TRANSPARENT);
		backgroundTrans3.setCornerRadius(5*APP.density);
		backgroundTrans3.setStroke((int)APP.density, 0xff1b34b3);
		
		memoBackground = new StateListDrawable();
		memoBackground.addState(new int[] { android.R.attr.state_focused }, backgroundTrans3);
		memoBackground.addState(new int[] { }, backgroundTrans2);
		
		memoInput = (EditText)findViewById(R.id.A_MEMO_OBJ);
		memoInput.setBackgroundDrawable(memoBackground);
		memoInput.setPadding((int)(10*APP.density),(int)(5*APP.density),(int)(10*APP.density),(int)(5*APP.density));
		memoInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		memoInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		memoInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		memoInput.setTextColor(0xff333333);
		memoInput.setHint("請輸入您的直播台介紹");
		memoInput.setHintTextColor(0xffcdcdcd);
		memoInput.setGravity(Gravity.TOP);
		
		errorText = (TextView)findViewById(R.id.SYS_ERR_MSG);
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
		errorText.setTextColor(0xffff0000);
		errorText.setGravity(Gravity.CENTER);	
		
		// One dialog, reused across submits. Each of the four result receivers, and the
		// immediate-error path in submit, dismisses it.
		progressDialog = new ProgressDialog(getContext());
		progressDialog.setMessage( "處理中" );
	}
		

	/**
	 * Order matters here. Receivers are registered before anything can trigger an update, and
	 * loadForm fills the fields before the slide starts, so the fields never show old values.
	 */
	public void showForm() {
		shownState = "1";
		
        bindListeners();
        loadForm();
		
		final Animation _a;
		// Slides in from viewWidth to 0 over 300 ms. If no layout pass has set viewWidth yet, the
		// slide distance is zero.
		_a = new TranslateAnimation(viewWidth,0,0,0);
		_a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// At the start, the real position moves to x 0 with the computed size and the view
				// becomes visible. The translation keeps it drawn off to the right until it slides
				// in.
				final AbsoluteLayoutParams params = (AbsoluteLayoutParams)getLayoutParams();
		        params.x = 0;
		        params.y = posY;
		        params.width = viewWidth;
		        params.height = viewHeight;
		    	setLayoutParams(params);
		    	
				setVisibility(VISIBLE);
			}
			
			@Override
		    public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				final AbsoluteLayoutParams params = (AbsoluteLayoutParams)getLayoutParams();
				clearAnimation();
		        params.x = 0;
		        setLayoutParams(params);
		        // Once the form fully covers its area, an open menu panel is closed.
		        if (app.menuPanel.getVisibility()==VISIBLE) {
		        	app.menuPanel.hide();
		        }
			}
		});
		
		_a.setDuration(300L);
		this.startAnimation(_a);
	}
	
    /**
     * Copies the stored profile into the inputs. The stored codes are matched against the code
     * arrays by a case-insensitive linear search. A code not in the list leaves that spinner's
     * selection unchanged. Example: language "3000" selects type index 3.
     */
    public final void loadForm(){
		app.imageLoader.load(2, app.chatData.userInfo.aPhoto, photoView);
		// The type and country codes are read from userInfo.language and userInfo.aCountry, and the
		// title and memo from aTitle and aMemo.
		typeCode = app.chatData.userInfo.language;
		countryCode = app.chatData.userInfo.aCountry;
		int i = 0;
		int _inx = -1;
		for (i = 0; i<typeValues.length; i++) {
			if (typeValues[i].equalsIgnoreCase(typeCode)) {
				_inx = i;
				break;
			}
		}
		if (_inx!=-1) {
			typeSpinner.setSelection(_inx);
		}
		_inx = -1;
		for (i = 0; i<countryCodes.length; i++) {
			if (countryCodes[i].equalsIgnoreCase(countryCode)) {
				_inx = i;
				break;
			}
		}
		if (_inx!=-1) {
			countrySpinner.setSelection(_inx);
		}		

		titleInput.setText(app.chatData.userInfo.aTitle);		
		memoInput.setText(app.chatData.userInfo.aMemo);
		final String _actp = typeCode;
		final String _acon = countryCode;
		final String _atit = app.chatData.userInfo.aTitle;
		final String _amem = app.chatData.userInfo.aMemo;
		final String str = ":A_TYPE:" + _actp + ":A_COUNTRY:" + _acon + ":_APP._Model.USER.A_TITLE:" + _atit + ":_APP._Model.USER.A_MEMO:" + _amem;
    }
	
	/**
	 * Places every view in pixels, from dp constants times APP.density, after applyLayout has
	 * refreshed viewWidth and viewHeight. Example at density 2 and viewWidth 720: submit sits at x
	 * 610 with width 110, and the 240 px photo is centered at x 240.
	 */
	public void layoutViews() {
		this.applyLayout();
		
		AbsoluteLayoutParams params = (AbsoluteLayoutParams)backButton.getLayoutParams();
		
        //Top Bar
        
        params.x = 0;
        params.y = 0;
        params.width = (int)(55*APP.density);
        params.height = (int)(45*APP.density);
        backButton.setLayoutParams(params);
        
        params = (AbsoluteLayoutParams)submitButton.getLayoutParams();
        
        // Right-aligned: the x is viewWidth minus the button's own 55 dp width.
        params.x = viewWidth - (int)(55*APP.density);
        params.y = 0;
        params.width = (int)(55*APP.density);
        params.height = (int)(45*APP.density);
        submitButton.setLayoutParams(params);
        
        //Alert Message
        
        alert.setLayoutBounds(0, (int)(45*APP.density), viewWidth, (int)(30*APP.density));
        
        //Photo 
        
        params = (AbsoluteLayoutParams)mainScroll.getLayoutParams();
        
        params.x = 0;
        params.y =  (int)(45*APP.density);
        params.width = viewWidth;
        params.height = viewHeight - (int)(45*APP.density);
        mainScroll.setLayoutParams(params);
        
        params = (AbsoluteLayoutParams)photoView.getLayoutParams();
        
        params.x = (viewWidth - (int)(120*APP.density))/2;
        params.y =  (int)(14*APP.density);
        params.width = (int)(120*APP.density);
        params.height = (int)(120*APP.density);
        photoView.setLayoutParams(params);
        
        final AbsoluteLayoutParams photoParams = params;
         
        params = (AbsoluteLayoutParams)photoIcon.getLayoutParams();
        
        // the camera icon sits on the photo's bottom right corner
        params.x = photoParams.x + photoParams.width - (int)(20*APP.density);
        params.y = photoParams.y + photoParams.height - (int)(20*APP.density);
        // The 24 dp icon is set 20 dp inside the photo's edges, so it overhangs by 4 dp; at
        // density 2 that is 48 px with 8 px outside.
        params.width = (int)(24*APP.density);
        params.height = (int)(24*APP.density);
        photoIcon.setLayoutParams(params);
         
		//Type
        
		params = (AbsoluteLayoutParams)typeTitle.getLayoutParams();
        
        params.x = (int)(8*APP.density);
        params.y = 0;
        params.width = (int)(70*APP.density);
        params.height = (int)(45*APP.density);
        typeTitle.setLayoutParams(params);
        
		params = (AbsoluteLayoutParams)typeSpinner.getLayoutParams();
        
        // Inputs start at 90 dp, after the 8 dp margin and the 70 dp label, and end 10 dp short of
        // the right edge, hence the width of viewWidth - 100 dp.
        params.x = (int)(90*APP.density);
        params.y = (int)(5*APP.density);
        params.width = viewWidth - (int)(100*APP.density);
        params.height = (int)(35*APP.density);
        typeSpinner.setLayoutParams(params);
		
		params = (AbsoluteLayoutParams)countryTitle.getLayoutParams();
        
        params.x = (int)(8*APP.density);
        params.y = 0;
        params.width = (int)(70*APP.density);
        params.height = (int)(45*APP.density);
        countryTitle.setLayoutParams(params);
        
		params = (AbsoluteLayoutParams)countrySpinner.getLayoutParams();
        
        params.x = (int)(90*APP.density);
        params.y = (int)(5*APP.density);
        params.width = viewWidth - (int)(100*APP.density);
        params.height = (int)(35*APP.density);
        countrySpinner.setLayoutParams(params);
		
		params = (AbsoluteLayoutParams)titleLabel.getLayoutParams();
        
        params.x = (int)(8*APP.density);
        params.y = 0;
        params.width = (int)(70*APP.density);
        params.height = (int)(45*APP.density);
        titleLabel.setLayoutParams(params);
        
        params = (AbsoluteLayoutParams)titleInput.getLayoutParams();
        
        params.x = (int)(90*APP.density);
        params.y = (int)(5*APP.density);
        params.width = viewWidth - (int)(100*APP.density);
        params.height = (int)(35*APP.density);
        titleInput.setLayoutParams(params);
		
		params = (AbsoluteLayoutParams)memoLabel.getLayoutParams();
        
        params.x = (int)(8*APP.density);
        params.y = 0;
        params.width = (int)(70*APP.density);
        params.height = (int)(45*APP.density);
        memoLabel.setLayoutParams(params);
        
        params = (AbsoluteLayoutParams)memoInput.getLayoutParams();
        
        params.x = (int)(90*APP.density);
        params.y = (int)(5*APP.density);
        params.width = viewWidth - (int)(100*APP.density);
        params.height = (int)(100*APP.density);
        memoInput.setLayoutParams(params);
		
		params = (AbsoluteLayoutParams)errorText.getLayoutParams();
        
        params.x = (int)(30*APP.density);
        params.y = 0;
        // Leaves a 30 dp margin on each side, matching x.
        params.width = viewWidth - (int)(30*APP.density)*2;
        params.height = (int)(25*APP.density);
        errorText.setLayoutParams(params);
	}
	
	/**
	 * Moves and resizes only the form itself, and only when sizeChanged reports a change.
	 */
	public void applyLayout() {
		if (sizeChanged()) {
			final AbsoluteLayoutParams params = (AbsoluteLayoutParams)getLayoutParams();
			params.x = posX;
			params.y = posY;
			params.width = viewWidth;
			params.height = viewHeight;
			setLayoutParams(params);
		}
	}
	
	/**
	 * Like applyLayout, but it also stretches mainScroll to the new height below the 45 dp top
	 * bar. The other views keep the places layoutViews gave them.
	 */
	public void resizeLayout() {
		final String str = ":A0:this.W:" + viewWidth + ":this.H:" + viewHeight + ":this.X:" + posX + ":this.Y:" + posY;
		if (sizeChanged()) {
			AbsoluteLayoutParams params = (AbsoluteLayoutParams)getLayoutParams();
			params.x = posX;
			params.y = posY;
			params.width = viewWidth;
			params.height = viewHeight;
			setLayoutParams(params);
			
			params = (AbsoluteLayoutParams)mainScroll.getLayoutParams();
			params.x = 0;
			params.y = (int)(45*APP.density);
			params.width = viewWidth;
			params.height = viewHeight - (int)(45*APP.density);
			mainScroll.setLayoutParams(params);
		}
		final String str1 = ":A1:this.W:" + viewWidth + ":this.H:" + viewHeight + ":this.X:" + posX + ":this.Y:" + posY;
	}
	
    /**
     * Attached to the memo input by bindListeners.
     */
    @SuppressLint("ClickableViewAccessibility")
	public class InterceptTouchListener implements View.OnTouchListener {
		
		public InterceptTouchListener() { }
		
		@Override
		public boolean onTouch( View view, MotionEvent event ) {
			int _action = event.getAction();
			ViewParent _parent = view.getParent();
			// While a touch on the memo is in progress, the ancestors are asked not to intercept,
			// so the ScrollView does not take vertical drags. ACTION_UP gives control back.
			// Returning false lets the EditText handle the touch itself.
			if (_action==MotionEvent.ACTION_UP) {
				_parent.requestDisallowInterceptTouchEvent(false);
			} else {
				_parent.requestDisallowInterceptTouchEvent(true);	
			}
		    return false;
		}
	}
	
    /**
     * Attached to mainScroll by bindListeners.
     */
    @SuppressLint("ClickableViewAccessibility")
	public class GestureTouchListener implements View.OnTouchListener {
	
		public GestureTouchListener() {
		}
		
		@Override
		public boolean onTouch( View view, MotionEvent event ) {
			event.getAction();
			// Passes each touch to gestureDetector for tap detection, and returns false so the
			// ScrollView still scrolls.
			gestureDetector.onTouchEvent(event);
		    return false;
		}
	}

	// The names LOADING and LoadingReceivers call the form by: show, full layout, position only,
	// layout after a keyboard change, close (back key), and onPhotoUploaded for the Bundle the
	// photo upload returns at once when it cannot start (its STAT names the error).
	public void show() {
		showForm();
	}

	public void updateLayout() {
		layoutViews();
	}

	public void suspend() {
		resizeLayout();
	}

	public void adjustLayout() {
		layoutViews();
	}

	public void close() {
		hide();
	}

	/**
	 * The Bundle goes straight to showError, so it needs a STAT entry.
	 */
	public void onPhotoUploaded(Bundle data) {
		showError(data);
	}
}
