/*
 * Builds and runs a slide-in account registration form with nickname, password and repeat-password
 * fields, a next button, terms and privacy links and an optional contact footer. The constructor
 * creates the whole view tree once, and layoutChildren places every child in pixels from the panel
 * bounds that updateLayoutBounds derives from screen size, zoom mode and config offsets. show
 * registers four local broadcast receivers and slides the panel in; hide slides it out and
 * unregisters them when the animation ends, so receivers are live only between those two calls. A
 * next tap validates the fields locally and sends a UID_REG_STEP1 request, then waits for a reply
 * broadcast. A success reply copies the credentials into the step-two panel and slides that panel
 * in; an error reply marks the failing field through showError.
 */
package app.ui.password;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.model.ChatData;
import app.webpanel.WebOverlay;
import app.widget.SpanLinkMovementMethod;
import com.live.momo520.R;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Full-screen panel whose children are all positioned by explicit offsets, which is why
 * layoutChildren must run after any size change.
 */
public class RegisterPanel extends AbsoluteLayout_V1 {
    /**
     * Application singleton, cast in the constructor; it supplies the activity, screen size,
     * placeView, the request api and the other panels this one hands off to.
     */
    public APP app;
    /**
     * Built once in the constructor and reused by every submit; it is dismissed by either step-one
     * receiver, by the 15 s timeout or by hide.
     */
    public ProgressDialog progressDialog;
    /**
     * Last value from app.getZoomMode(); 2 makes updateLayoutBounds swap screen width and height.
     */
    public int zoomLevel = 0;
    /**
     * Panel bounds in pixels, recomputed by updateLayoutBounds; layoutChildren then raises width
     * and height to at least 1.
     */
    public int panelWidth = 0;
    public int panelHeight = 0;
    public int panelX = 0;
    public int panelY = 0;
    /**
     * 1 from the start of show until the start of hide, 0 otherwise; show and hide return early on
     * a repeat call, so receivers are registered and unregistered once per cycle.
     */
    public int visibleState = 0;
    
    /**
     * Snapshots taken on each next tap; regStep1OkReceiver copies all three into the step-two
     * panel.
     */
    public String nickname = "";
    public String password = "";
    public String passwordRepeat = "";
    /**
     * Time in milliseconds of the last link tap that openLinkPopup accepted; 0 lets the first tap
     * through.
     */
    public long lastClickTime = 0L;
    /**
     * One shared handler, so a new submit can drop the previous timeout with
     * removeCallbacksAndMessages(null) before posting its own.
     */
    private final Handler submitTimeoutHandler = new Handler();
      
    /**
     * Every WebOverlay opened from this panel; layoutChildren passes each layout pass on to all of
     * them.
     */
    public ArrayList<WebOverlay> popups = new ArrayList<>();
         
    /**
     * Fixed 45 dp bar at the top holding the back button, the title, the login button and the
     * divider.
     */
    public AbsoluteLayout_V1 topBar = null;
    /**
     * Scrolls the form below the top bar; it takes formContainer as its one child, and the five
     * rows live inside that container.
     */
    public ScrollView scrollView = null;
    public AbsoluteLayout_V1 formContainer = null;
    public Button backButton;     
         
    public TextView titleText = null;
    
    public AbsoluteLayout_V1 topDivider = null;
        
    /**
     * Each input row has an icon, an EditText, an alert icon that stays invisible until an error,
     * and a 1 dp underline that turns red (0xFFFF1400) on error and back to light grey on reset.
     */
    public AbsoluteLayout_V1 nicknameRow = null;
    public AbsoluteLayout_V1 nicknameUnderline = null;
    public ImageView nicknameAlert = null;
    public ImageView nicknameIcon = null;
        
    public EditText nicknameInput = null;

    public AbsoluteLayout_V1 passwordRow = null;
    public AbsoluteLayout_V1 passwordUnderline = null;
    public ImageView passwordAlert = null;
    public ImageView passwordIcon = null;
    public EditText passwordInput = null;
             
    public AbsoluteLayout_V1 repeatRow = null;
    public AbsoluteLayout_V1 repeatUnderline = null;
    public ImageView repeatAlert = null;
    public ImageView repeatIcon = null;
    public EditText repeatInput = null;
        
    public AbsoluteLayout_V1 submitRow = null;
    public Button nextButton = null;
    public Button loginButton = null;
         
    public AbsoluteLayout_V1 agreementRow = null;
    public TextView agreementText = null;        
    /**
     * Footer with a divider and a contact button; it is a direct child of the panel, so it stays
     * at the bottom and does not scroll.
     */
    public AbsoluteLayout_V1 contactRow;  
    public AbsoluteLayout_V1 contactDivider;
    public Button contactButton;          
    
    /**
     * Attached to the panel background; a tap there clears the focused view and closes the soft
     * keyboard.
     */
    public OnClickListener hideKeyboardListener = new OnClickListener(){               
        @Override
        public void onClick(View p1) { 
            View currentFocus = app.activity.getCurrentFocus();
            if (currentFocus !=null) {
                currentFocus.clearFocus();     
                InputMethodManager imm = (InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) 
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        };
              
    /**
     * Forwards every touch on the scroll view to gestureDetector and returns false, so the
     * ScrollView still handles the event and keeps scrolling.
     */
    public OnTouchListener touchListener = new OnTouchListener(){
        @Override
        public boolean onTouch(View view, MotionEvent event) {        
            gestureDetector.onTouchEvent(event);
            return false;
            }
        };   
        
    /**
     * Field initializers run after super(context), so getContext() is already set here; app is
     * read only when a tap arrives, after the constructor has assigned it.
     */
    public GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            // A single tap anywhere in the scroll area drops focus and hides the keyboard;
            // returning false leaves the tap to the views underneath.
            View currentFocus = app.activity.getCurrentFocus();
            if (currentFocus !=null) {
                currentFocus.clearFocus();     
                InputMethodManager imm = (InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) 
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            return false;
            }
        });
                 
    public OnClickListener backListener = new OnClickListener() {
        public void onClick(View v) {
            hide();                   
            }
        };  
        
    /**
     * When app.loginPanel.shown is 1, this panel only hides itself; otherwise the login panel is
     * raised to the front of the activity's contentLayer and shown, and this panel stays
     * underneath.
     */
    public OnClickListener loginListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(app.loginPanel.shown == 1)
                hide();
            else{
                app.activity.contentLayer.bringChildToFront(app.loginPanel);
                app.loginPanel.show();
                }
            }
        };  
         
    public OnClickListener contactListener = new OnClickListener() {
        @Override
            public void onClick(View view) {
            // Mode 1 selects the simplified-script title; every other mode keeps the traditional
            // one.
            String TITLE = "聯絡我們";
            if(ChatData.config.mode == 1)TITLE = "联系我们";
            // Builds the contact page address from the first configured server URL plus fid, mode
            // and version; %d requires mode and clientVersionCode to be integral, or String.format
            // throws when the button is tapped.
            String URL = String.format(Locale.getDefault(),"%s/U/?PUT=u_contact&FID=%s&SYS_LANG=%d&VER=%d",ChatData.config.serverUrls.get(0),ChatData.config.fid,ChatData.config.mode,ChatData.config.clientVersionCode);
            // openLinkPopup reads only TITLE and URL from this bundle.
            Bundle DATA = DebugLog.bundleOf("PUT","u_contact","TITLE",TITLE);
            DATA.putString("URL",URL);
            openLinkPopup(DATA);
            }
        };  
         
         /**
          * Next-button handler: it reads the fields, checks them in a fixed order, closes the
          * keyboard, sends the step-one request and then blocks further submits until a reply
          * arrives or 15 s pass.
          */
         public OnClickListener submitListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                String VIEW = ":NICKNAME:"+nicknameInput.getText().toString()+":PASSWORD:"+passwordInput.getText().toString();
                
                // Stored in fields, not locals, because regStep1OkReceiver later passes these
                // exact values on to the step-two panel.
                nickname = nicknameInput.getText().toString();
                password = passwordInput.getText().toString();
                passwordRepeat = repeatInput.getText().toString();
                
                // All three markers are reset before any check, so after this tap only the first
                // failing field shows as red.
                nicknameAlert.setVisibility(View.INVISIBLE);
                nicknameUnderline.setBackgroundColor(Color.LTGRAY);
                
                passwordAlert.setVisibility(View.INVISIBLE);
                passwordUnderline.setBackgroundColor(Color.LTGRAY);
                
                repeatAlert.setVisibility(View.INVISIBLE);
                repeatUnderline.setBackgroundColor(Color.LTGRAY);
                String MSG = "";
                // The checks run nickname, then password, then match, and each failure returns, so
                // a later field's error appears only after the earlier ones pass.
                if(!app.isValidNickname(nickname)){
                    nicknameInput.requestFocus();
                    nicknameAlert.setVisibility(View.VISIBLE);
                    nicknameUnderline.setBackgroundColor(0xFFFF1400);
                    // The 20-character limit is also enforced while typing by the LengthFilter on
                    // the field; the lower limit and the character rules are checked only inside
                    // app.isValidNickname.
                    MSG = "帳號僅接受英文、數字\n長度必須介於3到20個字元";
                    if(ChatData.config.mode == 1)MSG = "账号仅支持英文、数字\n长度必须介於3到20个字元";
                    app.showToast(MSG, 0);
                    // The soft keyboard is forced open on the failing field only when no hardware
                    // keyboard is exposed.
                    if(RegisterPanel.this.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                        InputMethodManager imm = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(nicknameInput, 0);
                     }
                    return;
                    }
                
                if(!app.isValidPassword(password)){
                    passwordInput.requestFocus();
                    passwordAlert.setVisibility(View.VISIBLE);
                    passwordUnderline.setBackgroundColor(0xFFFF1400);
                    MSG = "密碼僅接受英文、數字\n長度必須介於6到20個字元";
                    if(ChatData.config.mode == 1)MSG = "密码仅支持英文、数字\n长度必须介於6到20个字元";
                    app.showToast(MSG, 0);
                    if(RegisterPanel.this.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                        InputMethodManager imm = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(passwordInput, 0);
                        }
                    return;
                    }
                
                // Exact, case-sensitive comparison of the two password fields.
                if(!password.equals(passwordRepeat)){
                    repeatInput.requestFocus();
                    repeatAlert.setVisibility(View.VISIBLE);
                    repeatUnderline.setBackgroundColor(0xFFFF1400);
                    MSG = "兩次輸入的密碼不同";
                    if(ChatData.config.mode == 1)MSG = "两次输入的密码不一致";
                    app.showToast(MSG, 0);
                    if(RegisterPanel.this.getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
                        InputMethodManager imm = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(repeatInput, 0);
                        }
                    return;
                    }

                
                // Reached only when all local checks pass; focus and the keyboard are cleared
                // before the request goes out.
                View currentFocus = app.activity.getCurrentFocus();
                if (currentFocus !=null) {
                    currentFocus.clearFocus();     
                    InputMethodManager imm = (InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) 
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }
                
                // Request fields; PASSWORDR carries the repeated password, so the server can run
                // its own match check and report PASSWORDR in STAT.
                HashMap<String,String> map = DebugLog.mapOf("PUT", "UID_REG_STEP1"); 
                map.put("NICKNAME", nickname);
                map.put("PASSWORD", password);
                map.put("PASSWORDR", passwordRepeat);
                map.put("FID", ChatData.config.fid);
                map.put("WEBID", ChatData.config.clientType);
                map.put("OS", "ANDROID");
                map.put("DID", app.deviceId);  
                map.put("SYS_LANG", String.valueOf(ChatData.config.mode));
                map.put("VER", String.valueOf(ChatData.config.clientVersionCode));            
                
                // A non-null result is handled at once as an error bundle with a STAT key; a null
                // result is treated as accepted, and the outcome then arrives through the
                // UID_REG_STEP1_OK or UID_REG_STEP1_ERR broadcasts registered in show.
                Bundle DATA_ERR = app.api.request(map);
                if(DATA_ERR != null){ 
                    showError(DATA_ERR);
                    progressDialog.dismiss();
                    return;
                    }
                
                // Disabling the button stops a second request while one is pending; either
                // step-one receiver or the timeout below enables it again.
                nextButton.setEnabled(false);
                // The dialog is skipped while the activity is finishing, because a dialog cannot
                // attach to a window that is being torn down.
                if (!app.activity.isFinishing()) progressDialog.show();
                // Re-enable the button after 15 seconds in case no reply arrives
                final Handler handler = submitTimeoutHandler;
                handler.removeCallbacksAndMessages(null);
                final Runnable runnable = new Runnable() {          
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        nextButton.setEnabled(true);
                    }
                };
                // Neither step-one receiver removes this callback, so it still runs 15000 ms after
                // the last submit and repeats the dismiss and enable calls.
                handler.postDelayed(runnable , 15000);  
                }
            };
        
    
    /**
     * Receivers are registered before the slide starts, so a reply that arrives during the 300 ms
     * animation is still handled.
     */
    public void show() {   
        if(visibleState==1)return;        
        visibleState=1;
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(logonOkReceiver, new IntentFilter("UID_LOGON_OK"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(regStep1OkReceiver, new IntentFilter("UID_REG_STEP1_OK"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(regStep1ErrReceiver, new IntentFilter("UID_REG_STEP1_ERR"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(regStep2OkReceiver, new IntentFilter("UID_REG_STEP2_OK"));        
        
        bringToFront();
        setVisibility(View.VISIBLE); 
        // Starts shifted right by the last computed panelWidth and ends at 0; with panelWidth 1080
        // the panel slides in from 1080 px off its final position.
        TranslateAnimation anim = new TranslateAnimation(panelWidth, 0, 0, 0); 
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation p1) {
                
            }   
            @Override
            public void onAnimationEnd(Animation p1) {
                // Clearing the finished animation leaves no animation attached to the view; the
                // panel rests at its layout position.
                clearAnimation();
            }
            @Override
            public void onAnimationRepeat(Animation p1) {
                
            }});
        anim.setDuration(300);
        startAnimation(anim);      
        }   
        
    /**
     * Recomputes the panel bounds, pushes them into the layout params if they changed, then
     * positions every child from panelWidth, panelHeight and density.
     */
    public void layoutChildren() {  
        if(this.updateLayoutBounds()){
            // The cast requires the parent to give this panel AbsoluteLayoutParams; any other
            // parent type makes it throw ClassCastException.
            AbsoluteLayoutParams params = (AbsoluteLayoutParams) getLayoutParams();

            params.x = panelX;
            params.y = panelY;
            params.width = panelWidth;
            params.height = panelHeight;
            
            setLayoutParams(params);
            }

        // Keeps the bounds positive when config offsets take up the whole screen.
        if(panelWidth<=1)panelWidth=1;
        if(panelHeight<=1)panelHeight=1;
        
        // Row height 45 dp and gap 5 dp; at density 3 these are 135 px and 15 px.
        int S_ROW = (int)(APP.density * 45);
        int S_ITEM = (int)(APP.density * 5);
        
        app.placeView(topBar, 0, 0, panelWidth, (int)(APP.density * 45));                   
        // When locked, the scroll area reaches the bottom and the footer is hidden; otherwise a
        // further 45 dp is kept free for the footer, e.g. height 1600 at density 2 gives scroll
        // height 1600 − 180 = 1420 at top 90.
        if(ChatData.config.locked){
            app.placeView(scrollView
                , 0, (int)(APP.density * 45), panelWidth, panelHeight - (int)(APP.density * 45));
            }
        else{
            int S_BOTTOM = panelHeight-(int)(APP.density * 45)*2;
            app.placeView(scrollView
                , 0, (int)(APP.density * 45), panelWidth, S_BOTTOM);
            }
                  
        // 5 rows plus 9 gaps = 225 + 45 = 270 dp; the agreement row ends at 220 + 45 = 265 dp, so
        // the form always has 5 dp spare below it and can scroll when the area is shorter.
        formContainer.setMinimumHeight(S_ROW*5+S_ITEM*9);
        
        // Back and login buttons are each 55 dp wide at opposite ends, and the title fills the
        // panelWidth − 110 dp between them.
        app.placeView(backButton//back
            , 0, 0, (int)(APP.density * 55), (int)(APP.density * 45));                    
        app.placeView(titleText//title
            , (int)(APP.density * 55), 0, panelWidth-(int)(APP.density * 110), (int)(APP.density * 45));                    
        app.placeView(loginButton
            , panelWidth-(int)(APP.density * 55), 0, (int)(APP.density * 55), (int)(APP.density * 45));
        
        // The divider lies on the last 1 dp of the 45 dp bar, so it does not push the form down.
        app.placeView(topDivider
            , 0, (int)(APP.density * 44), panelWidth, (int)(APP.density * 1));
            
        // Row tops are 5, 55 and 105 dp for the three inputs, then 170 dp for the button (a 20 dp
        // gap after the repeat row ends at 150) and 220 dp for the agreement text.
        app.placeView(nicknameRow
            , 0, S_ROW * 0+S_ITEM*1, panelWidth, S_ROW);                            
        app.placeView(passwordRow
            , 0, S_ROW * 1+S_ITEM*2, panelWidth, S_ROW);
        app.placeView(repeatRow
            , 0, S_ROW * 2+S_ITEM*3, panelWidth, S_ROW);
        app.placeView(submitRow
            , 0, S_ROW * 3+S_ITEM*7, panelWidth, S_ROW);
        app.placeView(agreementRow
            , 0, S_ROW * 4+S_ITEM*8, panelWidth, S_ROW);
            
        // Within a row, the input starts at 49 dp, just past the 24 dp icon at 15 dp; the alert
        // sits 15 dp from the right edge, and the underline spans from 15 dp to 15 dp short of the
        // right edge on the row's last pixel.
        app.placeView(nicknameInput
            , (int)(APP.density * 49), 0, panelWidth - (int)(APP.density * 50), S_ROW);
        // Vertical centering uses pixel values, e.g. density 3: (135 − 72) / 2 = 31 px from the
        // row top.
        app.placeView(nicknameIcon
            , (int)(APP.density * 15), (S_ROW - (int)(APP.density * 24))/2, (int)(APP.density * 24), (int)(APP.density * 24));
        app.placeView(nicknameAlert
            , panelWidth - (int)(APP.density * 31), (S_ROW - (int)(APP.density * 16))/2, (int)(APP.density * 16), (int)(APP.density * 16));
        app.placeView(nicknameUnderline
            , (int)(APP.density * 15), S_ROW - (int)(APP.density * 1), panelWidth - (int)(APP.density * 30), (int)(APP.density * 1));
            
        app.placeView(passwordInput
            , (int)(APP.density * 49), 0, panelWidth - (int)(APP.density * 50), S_ROW);
        app.placeView(passwordIcon
            , (int)(APP.density * 15), (S_ROW - (int)(APP.density * 24))/2, (int)(APP.density * 24), (int)(APP.density * 24));
        app.placeView(passwordAlert
            , panelWidth - (int)(APP.density * 31), (S_ROW - (int)(APP.density * 16))/2, (int)(APP.density * 16), (int)(APP.density * 16));
        app.placeView(passwordUnderline
            , (int)(APP.density * 15), S_ROW - (int)(APP.density * 1), panelWidth - (int)(APP.density * 30), (int)(APP.density * 1));
        
        app.placeView(repeatInput
            , (int)(APP.density * 49), 0, panelWidth - (int)(APP.density * 50), S_ROW);
        app.placeView(repeatIcon
            , (int)(APP.density * 15), (S_ROW - (int)(APP.density * 24))/2, (int)(APP.density * 24), (int)(APP.density * 24));
        app.placeView(repeatAlert
            , panelWidth - (int)(APP.density * 31), (S_ROW - (int)(APP.density * 16))/2, (int)(APP.density * 16), (int)(APP.density * 16));
        app.placeView(repeatUnderline
            , (int)(APP.density * 15), S_ROW - (int)(APP.density * 1), panelWidth - (int)(APP.density * 30), (int)(APP.density * 1));
            
        // Full-height button inset 15 dp on both sides.
        app.placeView(nextButton
            , (int)(APP.density * 15), 0, panelWidth - (int)(APP.density * 15)*2, (int)(APP.density * 45));
            
        // Measures the agreement text wrapped to panelWidth; the first line's width and the total
        // height center it in the 45 dp row, e.g. a 600 px line on a 1080 px panel sits at left
        // 240.
        StaticLayout layout = new StaticLayout(agreementText.getText(), agreementText.getPaint(), panelWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true); 
        app.placeView(agreementText
            , (panelWidth-(int)layout.getLineWidth(0))/2, (S_ROW-layout.getHeight())/2, (int)layout.getLineWidth(0), layout.getHeight());
            
        // In locked mode the footer is only hidden and not repositioned.
        if(ChatData.config.locked){   
            contactRow.setVisibility(View.INVISIBLE);
            }
        else{
            contactRow.setVisibility(View.VISIBLE);
            // Footer occupies the bottom 45 dp: a 1 dp divider on top and the button in the
            // remaining 44 dp.
            app.placeView(contactRow
                , 0, panelHeight - (int)(APP.density * 45), panelWidth, (int)(APP.density * 45));
            app.placeView(contactDivider
                , 0, 0, panelWidth, (int)(APP.density * 1));
            app.placeView(contactButton
                , 0, (int)(APP.density * 1), panelWidth, (int)(APP.density * 44));
            }
           
        // Each open popup recomputes its own layout whenever this panel does.
        for(WebOverlay download: popups)
            download.layoutChildren();
        }
         
    /**
     * Builds the view tree and leaves the panel invisible until show; text is simplified script
     * when ChatData.config.mode is 1 and traditional script otherwise.
     */
    public RegisterPanel(Context context) { 
        super(context);  
        app = (APP) APP.instance;   
         
        setVisibility(View.INVISIBLE);  
        setBackgroundColor(0xFFFFFFFF);  
        setOnClickListener(hideKeyboardListener);
                
        topBar = new AbsoluteLayout_V1(getContext());
        topBar.setBackgroundColor(0xFFFFFFFF);
        
        scrollView = new ScrollView(getContext());          
        scrollView.setBackgroundColor(0x00FFFFFF);
        scrollView.setOnTouchListener(touchListener);
        
        formContainer = new AbsoluteLayout_V1(getContext());
        formContainer.setBackgroundColor(0x00000000);
        
        this.addView(topBar);    
        this.addView(scrollView);
        scrollView.addView(formContainer);
        
        // Transparent default state used by both top-bar buttons.
        GradientDrawable clear = new GradientDrawable();
		clear.setColor(0x00000000);
			
        GradientDrawable gradientDrawable = DebugLog.coloredDrawable(0x66888888);   
            
        // A StateListDrawable uses the first state set that matches, so the pressed entry has to
        // come before the empty set, which matches every state.
        StateListDrawable listDrawable = new StateListDrawable();  
		listDrawable.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
		listDrawable.addState(new int[]{}, clear);
        
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.top_back);
        // wrap and mutate give this icon its own drawable state, so the dark tint does not change
        // other users of the same resource.
        drawable=DrawableCompat.wrap(drawable).mutate();
        int length = (int) (APP.density * 24);
        // setCompoundDrawables draws the icon at its current bounds, so the 24 dp bounds have to
        // be set first.
        drawable.setBounds(0, 0, length, length);
        DrawableCompat.setTint(drawable, 0xFF333333);   
            
        backButton = new Button(getContext());
        backButton.setBackground(listDrawable);
        backButton.setCompoundDrawables(drawable, null, null, null);
        // The multiplication runs before the division, e.g. density 2 gives 2 × 31 / 2 = 31 px of
        // left padding.
        backButton.setPadding((int)(APP.density * 31/2), 0, 0, 0);
        backButton.setOnClickListener(backListener);
            
        titleText = new TextView(getContext());
        titleText.setText(ChatData.config.mode==1?"注册":"註冊");
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleText.setTextColor(0xFF333333);
        titleText.setGravity(Gravity.CENTER);
           
		// The login button gets its own StateListDrawable instance instead of sharing
		// listDrawable, because one Drawable keeps only one pressed state and one view callback.
		StateListDrawable s = new StateListDrawable();
		s.addState(new int[]{android.R.attr.state_pressed}, gradientDrawable);
		s.addState(new int[]{}, clear);
            
        loginButton = new Button(getContext());
        loginButton.setBackground(s);
        loginButton.setText(ChatData.config.mode==1?"登入":"登入");
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        loginButton.setPadding(0, 0, 0, 0);
        loginButton.setTextColor(0xFF333333);
        loginButton.setOnClickListener(loginListener);
            
        topDivider = new AbsoluteLayout_V1(getContext());
        topDivider.setBackgroundColor(0xFFE5E5E5);
            
        topBar.addView(backButton);    
        topBar.addView(titleText); 
        topBar.addView(loginButton);
        topBar.addView(topDivider);          
        
        // The order of addView calls sets only drawing order; every row's position comes from
        // layoutChildren.
        nicknameRow = new AbsoluteLayout_V1(getContext());
        nicknameRow.setBackgroundColor(0x00FFFFFF);
        passwordRow = new AbsoluteLayout_V1(getContext());
        passwordRow.setBackgroundColor(0x00FFFFFF);
        repeatRow = new AbsoluteLayout_V1(getContext());
        repeatRow.setBackgroundColor(0x00FFFFFF);
        submitRow = new AbsoluteLayout_V1(getContext());
        submitRow.setBackgroundColor(0x00FFFFFF);
        agreementRow = new AbsoluteLayout_V1(getContext());
        agreementRow.setBackgroundColor(0x00FFFFFF);
            
        formContainer.addView(nicknameRow);  
        formContainer.addView(passwordRow);
        formContainer.addView(repeatRow);
        formContainer.addView(submitRow);
        formContainer.addView(agreementRow);
        
        // The drawable variable is reused for each icon in turn; mutate keeps changes to one
        // instance from reaching the others loaded from the same resource.
        drawable = ContextCompat.getDrawable(getContext(), R.drawable.form_nickname);
        drawable.mutate();
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        
        nicknameIcon = new ImageView(getContext());
        nicknameIcon.setBackground(drawable);

        nicknameInput = new EditText(getContext());
        DebugLog.initEditText(0, nicknameInput);     
        nicknameInput.setGravity(Gravity.CENTER_VERTICAL);
        nicknameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        // Caps typing at 20 characters, the upper limit named in the nickname toast.
        nicknameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Without the extract UI flag, a landscape keyboard may cover the form with a full-screen
        // editor.
        nicknameInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        nicknameInput.setPadding(0, 0, 0, 0);
        nicknameInput.setTextColor(0xFF666666);
        nicknameInput.setHint(ChatData.config.mode==1?"请输入您的账号":"請輸入您的帳號");
        nicknameInput.setHintTextColor(0xFFBFBFBF);
        // Visible-password variation shows the typed text while usually turning off suggestions
        // and autocorrect on the keyboard.
        nicknameInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        nicknameInput.setOnEditorActionListener(new FocusPasswordInputOnEnterListener(this));
    
        drawable = ContextCompat.getDrawable(getContext(), R.drawable.alert);
        drawable.mutate();
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        
        nicknameAlert = new ImageView(getContext());
        nicknameAlert.setBackground(drawable);
        nicknameAlert.setVisibility(View.INVISIBLE);
        
        nicknameUnderline = new AbsoluteLayout_V1(getContext());
        nicknameUnderline.setBackgroundColor(0xFFCCCCCC);
        
        nicknameRow.addView(nicknameIcon);
        nicknameRow.addView(nicknameInput);
        nicknameRow.addView(nicknameAlert);
        nicknameRow.addView(nicknameUnderline);
        
        Drawable passwordDrawable = ContextCompat.getDrawable(getContext(), R.drawable.form_password);
        passwordDrawable.mutate();
		passwordDrawable.setBounds(0, 0, passwordDrawable.getIntrinsicWidth(), passwordDrawable.getIntrinsicHeight());
        
        passwordIcon = new ImageView(getContext());
        passwordIcon.setBackground(passwordDrawable);
        
        passwordInput = new EditText(getContext());
        DebugLog.initEditText(0, passwordInput);
        passwordInput.setGravity(Gravity.CENTER_VERTICAL);
        passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passwordInput.setPadding(0, 0, 0, 0);
        passwordInput.setTextColor(0xFF666666);
        passwordInput.setHint(ChatData.config.mode==1?"请输入您的密码":"請輸入您的密碼");
        passwordInput.setHintTextColor(0xFFBFBFBF);
        // TYPE_TEXT_VARIATION_NORMAL is 0, so adding it changes nothing; the PASSWORD variation is
        // what hides the characters.
        passwordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_TEXT_VARIATION_NORMAL);
        passwordInput.setOnEditorActionListener(new FocusRepeatInputOnEnterListener(this));
        
        drawable = ContextCompat.getDrawable(getContext(), R.drawable.alert);
        drawable.mutate();
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        
        passwordAlert = new ImageView(getContext());
        passwordAlert.setBackground(drawable);
        passwordAlert.setVisibility(View.INVISIBLE);
        
        passwordUnderline = new AbsoluteLayout_V1(getContext());
        passwordUnderline.setBackgroundColor(0xFFCCCCCC);
        
        passwordRow.addView(passwordIcon);
        passwordRow.addView(passwordInput);
        passwordRow.addView(passwordAlert);
        passwordRow.addView(passwordUnderline);          
        
        repeatIcon = new ImageView(getContext());
        repeatIcon.setBackground(passwordDrawable);
        
        repeatInput = new EditText(getContext());
        DebugLog.initEditText(0, repeatInput);
        repeatInput.setGravity(Gravity.CENTER_VERTICAL);
        repeatInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        repeatInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Only the repeat field asks for a Done action key, since it is the last field in the
        // form.
        repeatInput.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        repeatInput.setPadding(0, 0, 0, 0);
        repeatInput.setTextColor(0xFF666666);
        repeatInput.setHint(ChatData.config.mode==1?"再次输入您的密码":"再次輸入您的密碼");
        repeatInput.setHintTextColor(0xFFBFBFBF);
        repeatInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_TEXT_VARIATION_NORMAL);
        repeatInput.setOnEditorActionListener(new ClickNextButtonOnEnterListener(this));
        
        drawable = ContextCompat.getDrawable(getContext(), R.drawable.alert);
        drawable.mutate();
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        
        repeatAlert = new ImageView(getContext());
        repeatAlert.setBackground(drawable);
        repeatAlert.setVisibility(View.INVISIBLE);
        
        repeatUnderline = new AbsoluteLayout_V1(getContext());
        repeatUnderline.setBackgroundColor(0xFFCCCCCC);
        
        repeatRow.addView(repeatIcon);
        repeatRow.addView(repeatInput);
        repeatRow.addView(repeatAlert);
        repeatRow.addView(repeatUnderline);                 
        
        // Case 2 falls through to default, so any mode other than 1 gets the traditional-script
        // header.
        String header = "";
        switch(ChatData.config.mode){   
        case 1:
            header = "注册即表示您同意 "; 
            break;
        case 2:
        default:
            header = "註冊即表示您同意 ";     
            break;
            }
        
        // The text is header + terms (4 characters) + a 3-character joiner + privacy (5
        // characters); the span offsets below depend on those exact lengths.
        SpannableString text;
        switch(ChatData.config.mode){   
        case 1:
            text = new SpannableString(header+"服务条款"+" 和 "+"隐私权政策"); 
            break;
        case 2:
        default:
            text = new SpannableString(header+"服務條款"+" 和 "+"隱私權政策");     
            break;
            }
        
        // Clickable span over the terms of service
        int start = header.length(); 
        // Both headers are 9 characters long including the trailing space, so the terms span
        // covers [9, 13).
        int end = start + 4; 
        text.setSpan(new TermsSpan(this), start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE); 
        text.setSpan(new ForegroundColorSpan(0xFF0088CC), start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        
        // Clickable span over the privacy policy
        start = header.length()+7; 
        // Skips the 4 terms characters and the 3-character joiner: 9 + 7 = 16, so privacy covers
        // [16, 21), which ends at the string's end.
        end = start + 5; 
        text.setSpan(new PrivacySpan(this), start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE); 
        text.setSpan(new ForegroundColorSpan(0xFF0088CC), start, end, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
          
        this.agreementText = new TextView(getContext()); 
        agreementText.setTextColor(0xFF666666);
        agreementText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        // A movement method is what passes taps on the text view to its spans; without it the two
        // links would not respond.
        agreementText.setMovementMethod(SpanLinkMovementMethod.getInstance());
        agreementText.setText(text);
        agreementText.setPadding(0, 0, 0, 0); 
        // Padding is cleared so the StaticLayout measurement in layoutChildren matches the drawn
        // text size.
        agreementText.setPadding(0, 0, 0, 0); 
        agreementRow.addView(agreementText);
        
        nextButton = new Button(getContext());
        nextButton.setBackgroundResource(R.drawable.form_btn_background);
        nextButton.setText(ChatData.config.mode==1?"下一步":"下一步");
        nextButton.setTextColor(0xFFFFFFFF);
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        nextButton.setPadding(0, 0, 0, 0);
        // setStateListAnimator exists only from API 21; passing null removes the default press
        // elevation animation.
        if (Build.VERSION.SDK_INT >= 21) {
            nextButton.setStateListAnimator(null);
        }
            
        nextButton.setOnClickListener(submitListener);
        submitRow.addView(nextButton);

        // Added to the panel after the scroll view, so the footer is drawn above it.
        contactRow = new AbsoluteLayout_V1(getContext()); 
        contactRow.setBackgroundColor(0xFFFFFFFF);
        this.addView(contactRow);
        
        contactButton = new Button(getContext());
        contactButton.setText(ChatData.config.mode==1?"联系我们":"聯絡我們");
        contactButton.setPadding(0, 0, 0, 0);
        contactButton.setBackgroundColor(0x00FFFFFF);
        contactButton.setTextColor(0xFF0088CC);
        contactButton.setGravity(Gravity.CENTER);
        contactButton.setOnClickListener(contactListener);
        contactButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            
        if (Build.VERSION.SDK_INT >= 21) {
            contactButton.setStateListAnimator(null);
        }
        contactRow.addView(contactButton);
        
        contactDivider = new AbsoluteLayout_V1(getContext());  
        contactDivider.setBackgroundColor(0xFFF0F0F0);
        contactRow.addView(contactDivider);
        
        progressDialog = new ProgressDialog(getContext());
        // One dialog is reused across submits; only show and dismiss are called on it later.
        progressDialog.setMessage(ChatData.config.mode==1?"处理中":"處理中");
        }
         
    /**
     * visibleState is cleared right away, so a second hide during the slide-out returns early;
     * receivers stay registered until the animation ends.
     */
    public void hide() { 
        if(visibleState == 0)return;
        visibleState=0;
        
        View currentFocus = app.activity.getCurrentFocus();
        if (currentFocus !=null) {
            currentFocus.clearFocus();     
            InputMethodManager imm = (InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) 
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }   
        
        // Mirror of show: slides from 0 to panelWidth to the right over 300 ms.
        TranslateAnimation anim = new TranslateAnimation(0, panelWidth, 0, 0);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation p1) {
                
            }
            @Override
            public void onAnimationEnd(Animation p1) {
                clearAnimation();
                // INVISIBLE rather than GONE, so the panel keeps its layout bounds for the next
                // show.
                setVisibility(View.INVISIBLE);
                
                Context context = getContext();
                LocalBroadcastManager.getInstance(context).unregisterReceiver(logonOkReceiver);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(regStep1OkReceiver);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(regStep1ErrReceiver);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(regStep2OkReceiver);
                
                // Scroll position, alert icons and underlines are reset for the next show, but the
                // typed text stays; only regStep2OkReceiver clears it.
                scrollView.scrollTo(0,0);
                
                nicknameAlert.setVisibility(View.INVISIBLE); 
                passwordAlert.setVisibility(View.INVISIBLE); 
                repeatAlert.setVisibility(View.INVISIBLE);
                nicknameUnderline.setBackgroundColor(Color.LTGRAY);
                passwordUnderline.setBackgroundColor(Color.LTGRAY);
                repeatUnderline.setBackgroundColor(Color.LTGRAY);
                
                progressDialog.dismiss();
                }
            @Override
            public void onAnimationRepeat(Animation p1) {
                
            }});
        anim.setDuration(300);  
        startAnimation(anim);
        } 
    
    
    /**
     * Opens a WebOverlay on top of this panel for the bundle's TITLE and URL; a null bundle is
     * ignored.
     */
    public final void openLinkPopup(final Bundle DATA) {
        DebugLog.concat("private void JS_LINK_ACTION2(Bundle DATA) {:DATA:",DATA);
        if(DATA == null)return;
        // Ignore repeated taps within one second
        if((System.currentTimeMillis() - lastClickTime)<1000)return;
        lastClickTime = System.currentTimeMillis();
        View currentFocus = app.activity.getCurrentFocus();
        if (currentFocus !=null) {
            currentFocus.clearFocus();     
            InputMethodManager imm = (InputMethodManager)app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) 
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
            
        final WebOverlay webOverlay = new WebOverlay(getContext());
        popups.add(webOverlay);
        // addView appends the overlay as the last child, so it draws above the form, the top bar
        // and the footer.
        this.addView(webOverlay);
        webOverlay.loadLink(DATA.getString("TITLE"),DATA.getString("URL"),2);
            
        }
        
    /**
     * Maps the STAT code of an error bundle to a field marker and a toast; the bundle must carry a
     * STAT string, since a missing key gives null and the first equalsIgnoreCase call then throws.
     */
    public void showError(Bundle DATA_ERR){
        String MSG = "";
        switch(ChatData.config.mode){
        case 1:
            // Matching ignores case; NICKNAME, NICKNAME_R, PASSWORD and PASSWORDR also focus and
            // mark their field, TEL, EMAIL and their _R forms only toast, and any other code falls
            // to the generic message.
            if(DATA_ERR.getString("STAT").equalsIgnoreCase("NICKNAME")){
                nicknameInput.requestFocus();
                nicknameAlert.setVisibility(View.VISIBLE);
                nicknameUnderline.setBackgroundColor(0xFFFF1400);
                MSG = "會員帳號格式錯誤！";
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("NICKNAME_R")){
                nicknameInput.requestFocus();
                nicknameAlert.setVisibility(View.VISIBLE);
                nicknameUnderline.setBackgroundColor(0xFFFF1400);
                MSG = "會員帳號重複！";
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("PASSWORD")){
                passwordInput.requestFocus();
                passwordAlert.setVisibility(View.VISIBLE);
                passwordUnderline.setBackgroundColor(0xFFFF1400);
                MSG = "會員密碼格式錯誤！";
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("PASSWORDR")){
                repeatInput.requestFocus();
                repeatAlert.setVisibility(View.VISIBLE);
                repeatUnderline.setBackgroundColor(0xFFFF1400);
                MSG = "兩次輸入密碼不相同！";
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("TEL")){
                MSG = "行動電話格式錯誤！";
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("TEL_R")){
                MSG = "行動電話重複！";
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("EMAIL")){
                MSG = "電子信箱格式錯誤！";
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("EMAIL_R")){
                MSG = "電子信箱重複！";
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("NETWORK")){
                MSG = "網路狀態異常！"; 
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("RE")){
                MSG = "系統忙碌中，請稍候！";
                }
            else{
                MSG = "系統錯誤！請稍候嘗試！";
                }
                break;
        // Any mode other than 1 runs the same STAT checks as mode 1.
        case 2:
        default:
            if(DATA_ERR.getString("STAT").equalsIgnoreCase("NICKNAME")){
                nicknameInput.requestFocus();
                nicknameAlert.setVisibility(View.VISIBLE);
                nicknameUnderline.setBackgroundColor(0xFFFF1400);
                MSG = "會員帳號格式錯誤！"; 
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("NICKNAME_R")){
                nicknameInput.requestFocus();
                nicknameAlert.setVisibility(View.VISIBLE);
                nicknameUnderline.setBackgroundColor(0xFFFF1400);
                MSG = "會員帳號重複！"; 
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("PASSWORD")){
                passwordInput.requestFocus();
                passwordAlert.setVisibility(View.VISIBLE);
                passwordUnderline.setBackgroundColor(0xFFFF1400);
                MSG = "會員密碼格式錯誤！"; 
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("PASSWORDR")){
                repeatInput.requestFocus();
                repeatAlert.setVisibility(View.VISIBLE);
                repeatUnderline.setBackgroundColor(0xFFFF1400);
                MSG = "兩次輸入密碼不相同！"; 
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("TEL")){
                MSG = "行動電話格式錯誤！";
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("TEL_R")){
                MSG = "行動電話重複！";
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("EMAIL")){
                MSG = "電子信箱格式錯誤！";
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("EMAIL_R")){
                MSG = "電子信箱重複！";
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("NETWORK")){
                MSG = "網路狀態異常！"; 
                }
            else if(DATA_ERR.getString("STAT").equalsIgnoreCase("RE")){
                MSG = "系統忙碌中，請稍候！"; 
                }
            else{
                MSG = "系統錯誤！請稍候嘗試！"; 
                }
            break;
            }
        // Markers from an earlier error are not cleared here; the next submit resets them before
        // validating.
        app.showToast(MSG, 0);
        String ERROR = "SHOW_ERR:DATA:"+DATA_ERR;
        }
  
        
    /**
     * While registered (from show until hide ends), a UID_LOGON_OK broadcast hides this panel.
     */
    public BroadcastReceiver logonOkReceiver = new BroadcastReceiver() { 
            @Override 
            public void onReceive (Context contet, Intent intent) {
            Bundle DATA = intent.getExtras();
            DebugLog.concat("private BroadcastReceiver UID_REG_STEP1_OK = new BroadcastReceiver() {:DATA:",DATA);
            hide();
            }
         };
         
    /**
     * Step one succeeded: the submit lock and dialog are released, then the saved credentials are
     * handed to the step-two panel, which slides in over this one.
     */
    public BroadcastReceiver regStep1OkReceiver = new BroadcastReceiver() { 
            @Override 
            public void onReceive (Context contet, Intent intent) {
            Bundle DATA = intent.getExtras();
            DebugLog.concat("private BroadcastReceiver UID_REG_STEP1_OK = new BroadcastReceiver() {:DATA:",DATA);
            
            nextButton.setEnabled(true); 
            progressDialog.dismiss();

            // Hand the entered credentials over to the second registration step
            RegisterPanel2 step2Panel = app.registerStep2Panel;
            step2Panel.nickname = nickname;
            step2Panel.password = password;
            step2Panel.passwordRepeat = passwordRepeat;
            // viewStat 1 means step two is already shown; skipping then keeps its three receivers
            // from being registered twice.
            if(step2Panel.viewStat != 1){
                step2Panel.viewStat=1;
                
                LocalBroadcastManager.getInstance(step2Panel.getContext()).registerReceiver(step2Panel.registerOkReceiver, new IntentFilter("UID_REG_STEP2_OK"));
                LocalBroadcastManager.getInstance(step2Panel.getContext()).registerReceiver(step2Panel.registerErrorReceiver, new IntentFilter("UID_REG_STEP2_ERR"));
                LocalBroadcastManager.getInstance(step2Panel.getContext()).registerReceiver(step2Panel.countryCodeReceiver, new IntentFilter("UID_TEL_CODE_LIST_CLICK"));
                
                step2Panel.bringToFront(); 
                step2Panel.setVisibility(View.VISIBLE); 
                
                // Same right-to-left 300 ms slide as show, using the step-two panel's own width.
                TranslateAnimation anim = new TranslateAnimation(step2Panel.viewWidth, 0, 0, 0); 
                anim.setAnimationListener(new ViewAnimationListener(step2Panel));
                anim.setDuration(300);
                step2Panel.startAnimation(anim);
                } 
            }
         };


   
    /**
     * Releases the submit lock, marks the field named by STAT and dismisses the dialog.
     */
    public BroadcastReceiver regStep1ErrReceiver = new BroadcastReceiver() { 
        @Override 
        public void onReceive (Context contet, Intent intent) {
            Bundle DATA_ERR=intent.getExtras();
            DebugLog.concat("private BroadcastReceiver UID_REG_ERR = new BroadcastReceiver() {:DATA:",DATA_ERR); 
            
            nextButton.setEnabled(true); 
            
            showError(DATA_ERR);
            
            progressDialog.dismiss();
            }
         };
         
     /**
      * After step two succeeds, the three fields are emptied so the form starts blank next time;
      * the nickname and password fields of the panel keep their values.
      */
     public BroadcastReceiver regStep2OkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle DATA_REG = intent.getExtras();
            DebugLog.concat("private BroadcastReceiver UID_REG_OK = new BroadcastReceiver() {:DATA:", DATA_REG);
            nicknameInput.setText("");
            passwordInput.setText("");
            repeatInput.setText("");
            }
        };

    public boolean receiversRegistered = false;
    
    /**
     * Recomputes the panel bounds from screen size and config offsets and returns true when any of
     * x, y, width or height changed; the fields are updated even when it returns false.
     */
    public boolean updateLayoutBounds() { 
        int X = panelX;
        int Y = panelY;
        int W = panelWidth;
        int H = panelHeight;
        
        zoomLevel = app.getZoomMode();
        
        // Zoom mode 2 swaps the screen's width and height
        if(zoomLevel == 2){
            panelWidth = app.screenHeight;
            panelHeight = app.screenWidth;
            }
        else{
            panelWidth = app.screenWidth;
            panelHeight = app.screenHeight;
            }
        
        // e.g. width 1080 with scrollPos 0 and zoomLevel 0 stays 1080; height 1920 minus offsetY
        // 300 and offsetX 100 gives 1520.
        panelWidth -= (ChatData.config.scrollPos + ChatData.config.zoomLevel);
        panelHeight -= (ChatData.config.offsetY);
		panelHeight -= (ChatData.config.offsetX);
        panelX = 0;
        // With bitrate 150 and offsetX 100 the panel moves up: panelY = 100 − 150 = −50; otherwise
        // it sits at 0.
        if(ChatData.config.bitrate > ChatData.config.offsetX)
            panelY = ChatData.config.offsetX-ChatData.config.bitrate;
        else
            panelY = 0;
        String VIEW = DebugLog.newBuilder(":VIEW_STAT:").append(visibleState)
            .append(":_APP.W:").append(app.screenWidth)
            .append(":_APP.H:").append(app.screenHeight)
            .append(":this.W:").append(panelWidth)
            .append(":this.H:").append(panelHeight)
            .append(":this.X:").append(panelX)  
            .append(":this.Y:").append(panelY)
            .append(":S:").append(APP.density)
            .append(":this.ZOON:").append(zoomLevel)
            .append(":Model.APP.PLAY_H_LAST:")
            .append(ChatData.config.offsetY)
            .append(":Model.APP.PLAY_H_RIGHT:")
            .append(ChatData.config.scrollPos).toString();
        // The caller updates the layout params only on a change, which avoids a layout request
        // when nothing moved.
        if(W != panelWidth || H != panelHeight || X != panelX || Y != panelY){
            return true;
            }
        return false;
        }
    
    /**
     * Same bounds-and-params step as the start of layoutChildren, without placing any child views.
     */
    public void refreshLayoutParams() {
        String view = DebugLog.newBuilder("public void SET_XY() {:A0:this.W:").append(panelWidth)
            .append(":this.H:").append(panelHeight)
            .append(":this.X:").append(panelX)
            .append(":this.Y:").append(panelY).toString();
        if(this.updateLayoutBounds()){
            AbsoluteLayoutParams params = (AbsoluteLayoutParams) getLayoutParams();

            params.x = panelX;
            params.y = panelY;
            params.width = panelWidth;
            params.height = panelHeight;
            
            setLayoutParams(params);
            }

        String viewAfter = DebugLog.newBuilder("public void SET_XY() {:A1:this.W:").append(panelWidth)
            .append(":this.H:").append(panelHeight)
            .append(":this.X:").append(panelX)
            .append(":this.Y:").append(panelY).toString();
        }
    

    // Other names callers use for members above: TermsSpan / PrivacySpan (static openLinkPopup),
    // AppWebPanel (open), LOADING (pages, updateLayout, suspend, close), LoadingReceivers
    // (adjustLayout).
    public ArrayList<WebOverlay> pages = popups;

    /**
     * Static form of openLinkPopup for callers that hold a panel reference.
     */
    public static void openLinkPopup(RegisterPanel panel, Bundle DATA) {
        panel.openLinkPopup(DATA);
    }

    /**
     * open, updateLayout, suspend, close and adjustLayout only forward to show, layoutChildren,
     * refreshLayoutParams and hide.
     */
    public void open() {
        show();
    }

    public void updateLayout() {
        layoutChildren();
    }

    /**
     * Updates only the panel's bounds and layout params; the children keep their positions until
     * the next layoutChildren.
     */
    public void suspend() {
        refreshLayoutParams();
    }

    public void close() {
        hide();
    }

    public void adjustLayout() {
        layoutChildren();
    }
     }
