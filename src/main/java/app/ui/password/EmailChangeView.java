/*
 * A panel for changing the account's email address. The constructor builds a white header (back
 * button, title, divider) over a scroll area holding an input row and a submit button.
 * layoutChildren and applyLayout size and place these from screen metrics, and slideOut animates
 * the panel away. Submitting validates the address, shows a progress dialog that dismisses itself
 * after 15 seconds, and sends an update request through app.api.send. The wait ends with an
 * immediate error Bundle from send or with either broadcast receiver: the success receiver refills
 * the field and offers a dialog that closes the panel, and errors go to showError, which shows a
 * toast and may mark the field.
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
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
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

import com.live.momo520.R;

import java.util.HashMap;

import app.model.ChatData;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class EmailChangeView extends AbsoluteLayout_V1 {
	/**
	 * Taken from APP.instance in the constructor; layout placement, keyboard lookup, validation,
	 * toasts and the network send all go through it.
	 */
	public APP app=null;
    /**
     * Result of app.getZoomMode() in updateSize; the value 2 makes updateSize swap screen width
     * and height.
     */
    public int zoomLevel=0 ;
    /**
     * viewWidth, viewHeight, viewX and viewY hold the panel's own frame as computed by updateSize,
     * which compares new against old values to decide whether the layout params need rewriting.
     */
    public int viewWidth=0 ;
    public int viewHeight=0 ;
    public int viewX=0 ;
    public int viewY=0 ;
    /**
     * Non-zero means shown; slideOut returns at once on 0 and sets 0 before animating, so repeated
     * back taps start only one slide-out.
     */
    public int visibleState=0 ;
	/**
	 * Text read from emailInput on the last submit; it is the value sent as EMAIL.
	 */
	public String email="" ;
	public AbsoluteLayout_V1 topPanel=null ;
	public AbsoluteLayout_V1 contentPanel=null ;

	public ScrollView scrollView=null ;
    public Button backButton=null ;
    public TextView titleView=null ;
    public AbsoluteLayout_V1 divider=null ;
    
	public AbsoluteLayout_V1 inputContainer=null ;
    public EditText emailInput=null ;
    /**
     * errorIcon and errorUnderline together mark a rejected address. While an EMAIL or EMAIL_R
     * error shows, the icon is visible and the underline red; both reset to hidden and grey on
     * each submit and when the slide-out ends.
     */
    public ImageView errorIcon=null ;
    public AbsoluteLayout_V1 errorUnderline=null ;
    
    public Button submitButton=null ;
    
	public ProgressDialog progressDialog=null ;
	/**
	 * Holds the pending 15-second dismissal of progressDialog; it is cleared before each new post
	 * so only the latest submit's timer is live.
	 */
	private final Handler progressTimeoutHandler = new Handler();
	
	public OnClickListener backClickListener = new OnClickListener() {
		public void onClick(View v) {
			slideOut() ;
		}
	};
	public OnClickListener hideKeyboardClickListener = new OnClickListener() {
		public void onClick(View view) {
			// The braces after this statement only open a plain block; with no focused view there
			// is nothing to clear or hide.
			View focus = app.activity.getCurrentFocus() ; {
				if (focus != null) {
					focus.clearFocus();
					InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm !=	null) {
						imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
					}
				}
			}
		}
	};
	
	/**
	 * Passes touches on the scroll area to gestureDetector and returns false so the ScrollView
	 * still receives them and scrolls normally.
	 */
	public OnTouchListener touchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			gestureDetector.onTouchEvent(event);
			return false;
		}
	};
	
	/**
	 * Calling getContext() in a field initializer works because initializers run after the super
	 * constructor has set the context.
	 */
	public GestureDetector gestureDetector= new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){
		// A single tap in the scroll area clears focus and hides the soft keyboard, like the click
		// handler on the panel background; returning false leaves the tap unconsumed.
		public boolean	onSingleTapUp(MotionEvent e){
			View focus = app.activity.getCurrentFocus() ;
			if (focus != null) {
				focus.clearFocus();
				InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm !=	null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}
			}
			return false ;
		}
	});

////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////

	
    public EmailChangeView(final Context context) {
		super(context);
		this.app=(APP) APP.instance;
		b.a.a.a.a_2.a("private void INIT0() {").append(APP.scale).toString() ;
		// The panel starts hidden; slideOut puts it back in this state when its animation ends.
		this.setVisibility(View.INVISIBLE) ;
		this.setBackgroundColor(0xffe6e6e6) ;
		// Taps on the bare background drop focus and close the keyboard.
		this.setOnClickListener(this.hideKeyboardClickListener) ;

		
		this.topPanel=new AbsoluteLayout_V1(this.getContext()) ;
		this.topPanel.setBackgroundColor(0xFFFFFFFF) ;
		this.addView(this.topPanel) ;
		this.scrollView=new ScrollView(this.getContext()) ;
		this.scrollView.setBackgroundColor(0xFFFFFFFF) ;
		this.scrollView.setOnTouchListener(this.touchListener) ;
		this.addView(this.scrollView) ;
		
		this.contentPanel=new AbsoluteLayout_V1(this.getContext()) ;
		this.contentPanel.setBackgroundColor(0xFFFFFFFF) ;
		// A ScrollView takes only one direct child, so all form widgets go into contentPanel.
		this.scrollView.addView(this.contentPanel) ;
	    
	    
	    GradientDrawable shapeDef= new GradientDrawable() ;
	    shapeDef.setColor(0) ;
	    GradientDrawable shapePre=b.a.a.a.a_2.a(0x66888888) ;
	
	    StateListDrawable stateDef= new StateListDrawable() ;
	    // StateListDrawable uses the first matching entry, and the empty state set matches every
	    // state, so the pressed entry must be added first.
	    stateDef.addState(new int[]{android.R.attr.state_pressed},shapePre) ;
	    stateDef.addState(new int[]{},shapeDef) ;
	
	    Drawable img=ContextCompat.getDrawable(this.getContext(),R.drawable.top_back) ;
	    // Wrapping and mutating gives this button its own drawable state, so the tint below does
	    // not change other users of the same resource.
	    img=DrawableCompat.wrap(img).mutate();
	    // Icon edge in pixels; at APP.scale 2 it is 48.
	    int hw=(int)(24*APP.scale) ;
	    img.setBounds(0, 0,hw, hw);
	    DrawableCompat.setTint(img,0xFF333333) ;
	    
	    this.backButton = new Button(this.getContext());
        this.backButton.setBackgroundDrawable(stateDef);
        this.backButton.setCompoundDrawables(img, null, null, null);
        // Left padding is 21*scale/2, which is 21 pixels at scale 2.
        this.backButton.setPadding((int)(21*APP.scale/2), 0, 0, 0);
        this.backButton.setOnClickListener(this.backClickListener);


	    
	    this.titleView=new TextView(this.getContext()) ;      
	    // Config mode 1 picks one set of literal texts and any other mode picks the other; the
	    // same switch recurs for the hint, the button, the progress message and the dialog texts.
	    if (ChatData.config.mode != 1) {
        	this.titleView.setText("\u4fee\u6539\u96fb\u5b50\u4fe1\u7bb1");
	    } else {
        	this.titleView.setText("\u4fee\u6539\u90ae\u7bb1");

	    }
        this.titleView.setTypeface(this.titleView.getTypeface(), Typeface.BOLD);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        this.titleView.setTextColor(0xFF333333);
        this.titleView.setGravity(Gravity.CENTER);
        
        this.divider=new AbsoluteLayout_V1(this.getContext()) ;      
        this.divider.setBackgroundColor(0xFFE5E5E5) ;

		this.topPanel.addView(this.backButton) ;
		this.topPanel.addView(this.titleView) ;
		this.topPanel.addView(this.divider) ;

		this.inputContainer=new AbsoluteLayout_V1(this.getContext()) ;
				// Fully transparent, so the white contentPanel shows through.
				this.inputContainer.setBackgroundColor(0x00FFFFFF) ;
				this.contentPanel.addView(this.inputContainer) ;

	    this.emailInput = new EditText(this.getContext());
        b.a.a.a.a_2.b(0,this.emailInput) ;
        this.emailInput.setGravity(Gravity.LEFT|Gravity.CENTER);
        this.emailInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Input is capped at 100 characters.
        this.emailInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        // The Done action is caught by SubmitOnEnterListener, which clicks submitButton;
        // NO_EXTRACT_UI keeps the keyboard from switching to full-screen editing in landscape.
        this.emailInput.setImeOptions(EditorInfo.IME_ACTION_DONE|EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.emailInput.setPadding(0, 0, 0, 0);
        this.emailInput.setTextColor(0xFF666666);
	    if (ChatData.config.mode != 1) {
			this.emailInput.setHint("\u8acb\u8f38\u5165\u60a8\u7684[\u96fb\u5b50\u4fe1\u7bb1]");
	    } else {
			this.emailInput.setHint("\u8bf7\u8f93\u5165\u60a8\u7684[\u90ae\u7bb1]");

	    }
	    this.emailInput.setHintTextColor(0xFFBFBFBF);
	    this.emailInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        this.emailInput.setOnEditorActionListener(new SubmitOnEnterListener(this));

	    
	    img = ContextCompat.getDrawable(this.getContext(),R.drawable.alert) ;
	    img=img.mutate();
	    // Bounds are set at intrinsic size, but the icon is drawn as a background, so the 16*scale
	    // box from layoutChildren decides its drawn size.
	    img.setBounds(0, 0,img.getIntrinsicWidth(), img.getIntrinsicHeight());

	    this.errorIcon=new ImageView(this.getContext()) ;
	    this.errorIcon.setBackground(img);
	    // Stays hidden until showError flags the address.
	    this.errorIcon.setVisibility(ImageView.INVISIBLE);
	    
	    this.errorUnderline=new AbsoluteLayout_V1(this.getContext()) ;      
	    this.errorUnderline.setBackgroundColor(0xFFCCCCCC) ;


        this.inputContainer.addView(this.emailInput) ;
        this.inputContainer.addView(this.errorIcon) ;
        this.inputContainer.addView(this.errorUnderline) ;
                
        	    
        this.submitButton = new Button(this.getContext());
        this.submitButton.setBackgroundResource(R.drawable.form_btn_background);
	    if (ChatData.config.mode != 1) {
	        this.submitButton.setText("\u4fee\u6539\u96fb\u5b50\u4fe1\u7bb1");
	    } else {
	        this.submitButton.setText("\u4fee\u6539\u90ae\u7bb1");

	    }
        this.submitButton.setTextColor(0xFFFFFFFF);
        this.submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        this.submitButton.setPadding(0, 0, 0, 0);
        this.submitButton.setOnClickListener(this.submitClickListener);
        if (Build.VERSION.SDK_INT >= 21) {
        	// On API 21 and later this removes the default state-list animator, so pressing
        	// changes no elevation.
        	this.submitButton.setStateListAnimator(null);
    	}
        this.contentPanel.addView(this.submitButton);

        // Created once and reused on every submit; it is dismissed by the immediate-error path, by
        // either receiver or by the timeout.
        this.progressDialog=new ProgressDialog(this.getContext()) ;
	    if (ChatData.config.mode != 1) {
	        this.progressDialog.setMessage("\u8655\u7406\u4e2d");
	    } else {
	        this.progressDialog.setMessage("\u5904\u7406\u4e2d");

	    }
    }
    
    /**
     * Sizes the panel, then places each child in absolute pixels based on topH = 45*scale. At
     * scale 2 the header is 90 pixels high and the scroll area fills the height below it.
     */
    public void layoutChildren() {	

    	if (updateSize()) {
    		// The cast assumes the parent supplied AbsoluteLayoutParams; any other params type
    		// would throw here.
    		AbsoluteLayoutParams params = (AbsoluteLayoutParams) this.getLayoutParams() ;
			params.x=this.viewX ;
			params.y=this.viewY ;
			params.width=this.viewWidth;
			params.height=this.viewHeight;
			this.setLayoutParams(params);
		}


    	int topH=(int) (45*APP.scale) ;
		this.app.placeView(this.topPanel, 0, 0, this.viewWidth, (int) (45*APP.scale));
		this.app.placeView(this.scrollView, 0, (int) (45*APP.scale),this.viewWidth, this.viewHeight-(int) (45*APP.scale));
		// Minimum content height is two rows plus 30*scale; at scale 2 that is 2*90+60 = 240.
		this.contentPanel.setMinimumHeight(topH*2+(int) (30*APP.scale)) ;

		this.app.placeView(this.backButton,0,0,(int)(55*APP.scale), (int) (45*APP.scale));
	    // The title starts at the back button's right edge and leaves the same 55*scale margin on
	    // the right, so its centered text stays centered across the full width.
	    this.app.placeView(this.titleView,(int)(55*APP.scale),0,this.viewWidth-(int)(110*APP.scale), (int) (45*APP.scale));
	    // A 1*scale line at 44*scale, the bottom edge of the 45*scale header.
	    this.app.placeView(this.divider,0,(int) (44*APP.scale),this.viewWidth, (int) (1*APP.scale));
	    
	    this.app.placeView(this.inputContainer,0, (int) (5*APP.scale),this.viewWidth, topH);
	    this.app.placeView(this.emailInput,(int) (25*APP.scale),0,this.viewWidth-(int) (50*APP.scale),topH);
	    // The icon sits 31*scale from the right edge and is centered vertically; at scale 2 its y
	    // is (90-32)/2 = 29.
	    this.app.placeView(this.errorIcon,this.viewWidth-(int) (31*APP.scale),(topH-(int) (16*APP.scale))/2, (int) (16*APP.scale), (int) (16*APP.scale));
	    this.app.placeView(this.errorUnderline,(int) (15*APP.scale),topH-(int) (1*APP.scale), this.viewWidth-(int) (30*APP.scale), (int) (1*APP.scale));

		// At scale 2 the button's y is 90+50 = 140 and its height is 90.
		this.app.placeView(this.submitButton,(int) (15*APP.scale),(int) (topH+(int) (25*APP.scale)), this.viewWidth-(int) (30*APP.scale), (int) (45*APP.scale));
	}

    
////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////

    public boolean isSubmitting = false;
	public View.OnClickListener submitClickListener = new View.OnClickListener() {
		public void onClick(View v) {
            // Reads the field fresh on every submit, then resets any earlier error marking before
            // validating, so a corrected address clears the red state.
            EmailChangeView.this.email = EmailChangeView.this.emailInput.getText().toString();
            
            EmailChangeView.this.errorIcon.setVisibility(ImageView.INVISIBLE);
            EmailChangeView.this.errorUnderline.setBackgroundColor(0xFFCCCCCC);
            
            // An address that fails app.isValidEmail stops here, before the keyboard changes, any
            // dialog shows or any request is sent.
            if (!EmailChangeView.this.app.isValidEmail(EmailChangeView.this.email)) {
    			Bundle data= b.a.a.a.a_2.f("STAT","EMAIL") ;
    			EmailChangeView.this.showError(data);
                return;
			}
            View focus = app.activity.getCurrentFocus() ;
            if (focus != null) {
                focus.clearFocus() ;
                InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}
			}
			// A dialog can't be shown for an activity that is finishing, so the wait indicator is
			// skipped then; the request is still sent.
			if (!EmailChangeView.this.app.activity.isFinishing()) {
				EmailChangeView.this.progressDialog.show();
			}
			// Dropping the earlier timer keeps a previous submit's timeout from closing this
			// submit's dialog early; the new timer closes it after 15000 ms if nothing else has.
			progressTimeoutHandler.removeCallbacksAndMessages(null);
			progressTimeoutHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					EmailChangeView.this.progressDialog.dismiss();
				}
			}, 15000);


            // Request fields: the UID_UPDATE_EMAIL action, user values from ChatData.userInfo, the
            // new EMAIL, client config values, the fixed OS tag, the device id, the mode as
            // SYS_LANG and the client version code.
            HashMap<String, String> map = new HashMap<String, String>();
    		map.put("PUT","UID_UPDATE_EMAIL") ;
    		map.put("UID", ChatData.userInfo.uid);
    		map.put("PASSWORD", ChatData.userInfo.userId);
    		map.put("EMAIL", EmailChangeView.this.email);
	        map.put("FID",ChatData.config.fid) ;	
	        map.put("WEBID",ChatData.config.clientType) ;	
	        map.put("OS","ANDROID") ;	
	        map.put("DID",EmailChangeView.this.app.deviceId) ;		        
	        map.put("SYS_LANG",String.valueOf(ChatData.config.mode)) ;	
	        map.put("VER",String.valueOf(ChatData.config.clientVersionCode)) ;	

    		
    		Bundle data;		
    		// A non-null Bundle is treated as an immediate failure: it goes to showError and the
    		// dialog closes. A null result leaves the dialog up for a receiver or the timeout to
    		// close.
    		data=EmailChangeView.this.app.api.send(map) ;
    		
    		if (data != null) {
    			EmailChangeView.this.showError(data);
    			EmailChangeView.this.progressDialog.dismiss();
    		}


        }
	};
	
	
	

    	
    /**
     * Success path: refills the field from ChatData.userInfo.email, shows a confirmation dialog
     * whose button closes both the dialog and the panel, and dismisses progressDialog.
     */
    public BroadcastReceiver uidUpdatedReceiver = new BroadcastReceiver() {
    	public void onReceive(final Context context, final Intent intent) {
    		Bundle DATA = intent.getExtras() ;
    		
    		b.a.a.a.a_2.b("private BroadcastReceiver UID_NAME_OK = new BroadcastReceiver() {:DATA:",DATA);


			EmailChangeView.this.fillEmail();
			final AlertDialog.Builder builder = new AlertDialog.Builder(EmailChangeView.this.app.activity);
		        if (ChatData.config.mode != 1) {
		    		builder.setTitle("\u500b\u4eba\u8cc7\u6599\u5df2\u66f4\u65b0") ;
		        }else {
		    		builder.setTitle("\u4e2a\u4eba\u8d44\u6599\u5df2\u66f4\u65b0") ;

		        }
	        final String confrim;
	        if (ChatData.config.mode != 1){
	    		confrim="\u78ba\u5b9a";
	        } else {
	    		confrim="\u786e\u5b9a";        	
	       }
	        builder.setPositiveButton(confrim, new DialogInterface.OnClickListener() {
	        	public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                    EmailChangeView.this.slideOut();
                }
            });
            builder.show();
	        
		    EmailChangeView.this.progressDialog.dismiss();
    	}
    };
    
	
    	
	
    /**
     * Failure path: passes the broadcast extras straight to showError, so they must carry a STAT
     * string, then closes progressDialog.
     */
    public BroadcastReceiver uidErrorReceiver = new BroadcastReceiver() {
    	public void onReceive(	final	Context	c	,final	Intent	i)	{
    		Bundle DATA = i.getExtras() ;
    		
    		b.a.a.a.a_2.b("private BroadcastReceiver UID_NAME_ERR = new BroadcastReceiver() {:DATA:",DATA);
    		EmailChangeView.this.showError(DATA);
		    EmailChangeView.this.progressDialog.dismiss();
    	}
    };
    	
////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////

    public void slideOut() {
    	// Closes the panel: checks visibleState, hides the keyboard, then slides the view right by
    	// its full width over 300 ms.
    	if (this.visibleState==0) {
        	return ;
        }
    	this.visibleState=0 ;
    	
		View focus = app.activity.getCurrentFocus() ;
        if (focus != null) {
            focus.clearFocus() ;
            InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
				imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
        }
    	
    	// Moves from x offset 0 to viewWidth, so the panel ends fully past the right edge.
    	Animation animation = new TranslateAnimation(0, this.viewWidth, 0, 0);

        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(	final	Animation	animation	)	{
            	// Clears the finished animation and then hides the view. It then unregisters both
            	// result receivers so later broadcasts no longer reach the closed panel, and
            	// resets the error marks for the next opening.
            	EmailChangeView.this.clearAnimation();
            	EmailChangeView.this.setVisibility(View.INVISIBLE) ;
            	
            	LocalBroadcastManager.getInstance(EmailChangeView.this.getContext()).unregisterReceiver(EmailChangeView.this.uidUpdatedReceiver);
        	    LocalBroadcastManager.getInstance(EmailChangeView.this.getContext()).unregisterReceiver(EmailChangeView.this.uidErrorReceiver);
            	
            	EmailChangeView.this.errorIcon.setVisibility(ImageView.INVISIBLE);
                EmailChangeView.this.errorUnderline.setBackgroundColor(0xFFCCCCCC);
         	}
            public void onAnimationStart(	final	Animation	animation	)	{
         	}
            public void onAnimationRepeat(	final	Animation	animation	)	{
         	}
        });
        animation.setDuration((long) (300));
        this.startAnimation(animation);
    }
	
	/**
	 * Copies the stored account email into the field and places the cursor after its last
	 * character.
	 */
	public final void fillEmail() {
		this.emailInput.setText(ChatData.userInfo.email) ;
		this.emailInput.setSelection(this.emailInput.getText().length()) ;
	}
	
	/**
	 * Maps STAT, compared case-insensitively, to a toast message. EMAIL and EMAIL_R also focus the
	 * field, show the icon and turn the underline red; any unmatched STAT gets the generic
	 * message.
	 */
	public void showError(final Bundle DATA){
        String msg="";
        if (DATA.getString("STAT").equalsIgnoreCase("PASSWORD")){
			msg="\u5e33\u865f\u6216\u5bc6\u78bc\u932f\u8aa4\uff0c\u8acb\u91cd\u65b0\u767b\u5165\uff01";
		}else if (DATA.getString("STAT").equalsIgnoreCase("EMAIL")){
			msg="\u96fb\u5b50\u4fe1\u7bb1\u683c\u5f0f\u932f\u8aa4\uff01";
			this.emailInput.requestFocus();
			this.errorIcon.setVisibility(ImageView.VISIBLE);
            this.errorUnderline.setBackgroundColor(0xFFFF1500);
            // Opens the soft keyboard only when no hardware keyboard is exposed.
            if (this.getResources().getConfiguration().hardKeyboardHidden== Configuration.HARDKEYBOARDHIDDEN_YES){
                InputMethodManager imm = (InputMethodManager) this.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this.emailInput,0);
            }
		}else if (DATA.getString("STAT").equalsIgnoreCase("EMAIL_R")){
			msg="\u96fb\u5b50\u4fe1\u7bb1\u91cd\u8907\uff01";
			this.emailInput.requestFocus();
			this.errorIcon.setVisibility(ImageView.VISIBLE);
            this.errorUnderline.setBackgroundColor(0xFFFF1500);
            if (this.getResources().getConfiguration().hardKeyboardHidden== Configuration.HARDKEYBOARDHIDDEN_YES){
                InputMethodManager imm = (InputMethodManager) this.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(this.emailInput,0);
            }
		}else if (DATA.getString("STAT").equalsIgnoreCase("NETWORK")){
			msg="\u7db2\u8def\u72c0\u614b\u7570\u5e38\uff01";
		}else if (DATA.getString("STAT").equalsIgnoreCase("RE")){
			msg="\u7cfb\u7d71\u5fd9\u788c\u4e2d\uff0c\u8acb\u7a0d\u5019\uff01";
		}else{
			msg="\u7cfb\u7d71\u932f\u8aa4\uff01\u8acb\u7a0d\u5019\u5617\u8a66\uff01";
		}
        // Every branch, including the fallback, ends in one toast.
        this.app.showToast(msg,0) ;
        String logText = "SHOW_ERR:DATA:" + DATA ;
	}
	
    /**
     * Recomputes the frame from screen size and ChatData.config offsets, and returns true only if
     * x, y, width or height changed.
     */
    public boolean updateSize() {    	
		int oldX=this.viewX ;
		int oldY=this.viewY ;
		int oldW=this.viewWidth ;
		int oldH=this.viewHeight ;
		this.zoomLevel=this.app.getZoomMode() ;
    	
		
		if (this.zoomLevel==2) {
			this.viewWidth = this.app.screenHeight;
			this.viewHeight = this.app.screenWidth;
		} else {
			this.viewWidth = this.app.screenWidth;
			this.viewHeight = this.app.screenHeight;
		}
		// Width subtracts config.scrollPos and config.zoomLevel, and height subtracts offsetY and
		// offsetX. On a 1080 by 1920 screen, with offsetY 300 and the rest 0, the frame is 1080 by
		// 1620.
		this.viewWidth = this.viewWidth-ChatData.config.scrollPos-ChatData.config.zoomLevel;
	   	this.viewHeight = this.viewHeight-ChatData.config.offsetY- ChatData.config.offsetX;
    	this.viewX=0 ;
    	// viewY goes negative only when config.bitrate exceeds offsetX: bitrate 100 and offsetX 40
    	// give viewY = -60; otherwise viewY is 0.
    	if (ChatData.config.bitrate> ChatData.config.offsetX){
    		this.viewY= - ChatData.config.bitrate+ ChatData.config.offsetX ;
    	}else{
    		this.viewY=0 ;
    	}
		b.a.a.a.a_2.a(":VIEW_STAT:").append(this.visibleState).append(":_APP.W:").append(this.app.screenWidth).append(":_APP.H:").append(this.app.screenHeight).append(":this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:").append(this.viewX).append(":this.Y:").append(this.viewY).append(":S:").append(APP.scale).append(":this.ZOON:").append(this.zoomLevel).append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY).append(":Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos).toString() ;
		return (oldW!=this.viewWidth||oldH!=this.viewHeight||oldX!=this.viewX||oldY!=this.viewY);

	}
    
    
    /**
     * Rewrites only this panel's own layout params, without placing children, and only when
     * updateSize reports a change.
     */
    public void applyLayout() {
    	b.a.a.a.a_2.a("public void SET_XY() {:A0:this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:").append(this.viewX).append(":this.Y:").append(this.viewY).toString();

    	if (this.updateSize()) {			
			AbsoluteLayoutParams params = (AbsoluteLayoutParams) this.getLayoutParams() ;
			params.x=this.viewX ;
			params.y=this.viewY ;
			params.width=this.viewWidth;
			params.height=this.viewHeight;
			this.setLayoutParams(params);
		}
    	b.a.a.a.a_2.a("public void SET_XY() {:A1:this.W:").append(this.viewWidth).append(":this.H:").append(this.viewHeight).append(":this.X:").append(this.viewX).append(":this.Y:").append(this.viewY).toString();
	}
    
	// Other names callers use for members above: ProfilePanel (updateOkReceiver, updateErrReceiver,
	// refreshValues), LOADING (updateLayout, suspend, close), LoadingReceivers (adjustLayout).
	public BroadcastReceiver updateOkReceiver = uidUpdatedReceiver;
	/**
	 * Field initializers run top to bottom, and these aliases pick up the receivers only because
	 * they are declared after them; placed higher, they would be null.
	 */
	public BroadcastReceiver updateErrReceiver = uidErrorReceiver;

	/**
	 * Same effect as fillEmail.
	 */
	public final void refreshValues() {
		fillEmail();
	}

	/**
	 * Runs the full child placement, as adjustLayout does.
	 */
	public void updateLayout() {
		layoutChildren();
	}

	/**
	 * Runs only applyLayout, with no child placement.
	 */
	public void suspend() {
		applyLayout();
	}

	/**
	 * Same as slideOut, including its visibleState check.
	 */
	public void close() {
		slideOut();
	}

	public void adjustLayout() {
		layoutChildren();
	}
}
