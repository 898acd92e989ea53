/*
 * Shows one picked stick (a photo plus a mood code) over a chat window and, when tapped, sends it
 * as a chat message. setData stores the mood code in woodMood and loads the photo, and layoutViews
 * places the panel, its MAIN layer, the centred photo and the top-right close button. After
 * setTouchListeners, a release on MAIN or the photo calls sendMessage and a release on the close
 * button hides the panel. sendMessage reads shared state from ChatData and app.chatOverlays,
 * broadcasts the message locally, sends it by a route chosen by ChatData.config.role, then hides
 * the panel. chatNumber must name an existing overlay before a send.
 */
package tv.solvolor.J1._PLAY;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import app.model.ChatMessage2;
import app.util.DebugLog;

import com.live.momo520.R;

import java.util.HashMap;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

@SuppressWarnings("deprecation")
public class U_PLAY_STICK_SHOW_DATA extends AbsoluteLayout_V1 { 

    /**
     * Taken from APP.W0 in every constructor; used for overlays, broadcasts, requests and image
     * loading.
     */
    public  APP app = null;

    public AbsoluteLayout_V1 MAIN = null;
    public ImageView PHOTO_OBJ = null;
    public Button CLOSE_BTN = null;
	
	/**
	 * Stays -1 until setChatNumber; it picks the overlay in app.chatOverlays and is sent as CHATNU
	 * in every broadcast below.
	 */
	public int chatNumber = -1;
    public boolean DISPOSE = false;
    /**
     * Mood code from setData, null until then; it is the key into ChatData.levelMap and is sent as
     * WOOD_MOOD and wordMood.
     */
    public String woodMood;
    
    public void setChatNumber(int chatNumber) {
	    this.chatNumber = chatNumber;
	}
	
	/**
	 * Each constructor sets app and then builds the children, so MAIN, PHOTO_OBJ and CLOSE_BTN are
	 * looked up before any other method can run.
	 */
	public U_PLAY_STICK_SHOW_DATA(Context context) {
        super(context); 
        this.app = (APP) APP.W0;
        this.initView(); 
    } 
    
    public U_PLAY_STICK_SHOW_DATA(Context context, AttributeSet attrs) {
        super(context, attrs); 
        this.app = (APP) APP.W0;
        this.initView(); 
    } 

    public U_PLAY_STICK_SHOW_DATA(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle); 
        this.app = (APP) APP.W0;
        this.initView(); 
    }

    //初始化View 
    public final void initView() { 
        // Inflating with this panel as root makes the layout's views its children, so the
        // findViewById calls below search inside this panel.
        ViewGroup.inflate(getContext(), R.layout.u_play_stick_show_data, this); 
        setBackgroundColor(0xCC242424); 
       
        
        MAIN = (AbsoluteLayout_V1) findViewById(R.id.MAIN);
        
        
        MAIN.setBackgroundColor(Color.TRANSPARENT);
          
        PHOTO_OBJ = (ImageView) findViewById(R.id.PHOTO_OBJ);
        
        
        
        GradientDrawable shapeDrawable = DebugLog.createBackground(0x00000000);
        GradientDrawable shapeDrawableOver = DebugLog.createBackground(0x66888888);

        // StateListDrawable uses the first entry that matches, and the empty state set matches
        // everything, so the pressed entry must come first or the pressed shape would never show.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, shapeDrawableOver);
        states.addState(new int[] { }, shapeDrawable);


        Drawable icon = ContextCompat.getDrawable(this.getContext(), R.drawable.close);
        // setCompoundDrawables draws the icon at its current bounds, so they are set here to a 16
        // by 16 square scaled by APP.V0.
        icon.setBounds(0, 0, (int)(16*APP.V0), (int)(16*APP.V0));
        
		CLOSE_BTN =(Button) findViewById(R.id.CLOSE_BTN);
		    
		// A left padding of 29*APP.V0/2 moves the icon in from the left edge; with APP.V0 of 2
		// that is 29.
		CLOSE_BTN.setPadding((int) (29*APP.V0/2), 0, 0, 0); 
		CLOSE_BTN.setCompoundDrawables(icon, null, null, null);
		CLOSE_BTN.setBackgroundDrawable(states);
    }    
    
    public void layoutViews(int x, int y, int width,int height){
    	// The panel must already sit in a parent that gave it AbsoluteLayoutParams, or this cast
    	// and the field writes fail.
    	AbsoluteLayout_V1.AbsoluteLayoutParams params0 = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();  
    	params0.x = x;
    	params0.y = y;
    	params0.width  = width;
    	params0.height = height;
    	
    	this.setLayoutParams(params0);
    	
    	
    	// MAIN fills the whole panel from its top-left corner.
    	AbsoluteLayout_V1.AbsoluteLayoutParams params1 = (AbsoluteLayout_V1.AbsoluteLayoutParams) MAIN.getLayoutParams();  
    	params1.x = 0;
    	params1.y = 0;
    	params1.width  = width;
    	params1.height = height;
    	
    	MAIN.setLayoutParams(params1);
    	
    	
    	AbsoluteLayout_V1.AbsoluteLayoutParams params2 = (AbsoluteLayout_V1.AbsoluteLayoutParams) PHOTO_OBJ.getLayoutParams();  
    	// The photo is an 80-unit square centred across and 10 units down; with width 400 and
    	// APP.V0 of 2 it is 160 wide at x = (400 - 160) / 2 = 120, y = 20.
    	params2.x = (int)((width - 80 * APP.V0)/2);
    	params2.y = (int)(10*APP.V0) ;
    	params2.width  = (int)(80 * APP.V0);
    	params2.height = (int)(80 * APP.V0);
    	PHOTO_OBJ.setLayoutParams(params2);
    	
    	
    	AbsoluteLayout_V1.AbsoluteLayoutParams params3 = (AbsoluteLayout_V1.AbsoluteLayoutParams) CLOSE_BTN.getLayoutParams();  
    	// The close button is a 45-unit square flush with the top-right corner; with width 400 and
    	// APP.V0 of 2 it is 90 wide at x = 310.
    	params3.x = width - (int)(45*APP.V0);
    	params3.y = 0;
    	params3.width  = (int)(45 * APP.V0);
    	params3.height = (int)(45 * APP.V0);
    	
    	CLOSE_BTN.setLayoutParams(params3);
    	
    }
     
    
	public void removeFromParent(){
		// Does nothing when the panel has no ViewGroup parent.
		if(this.getParent()!=null && this.getParent() instanceof ViewGroup)
		((ViewGroup)this.getParent()).removeView(this);
	}
	
	public void clearTouchListeners(){
	   // Undoes setTouchListeners, after which taps on the panel no longer send or close.
	   MAIN.setOnTouchListener(null);
	   PHOTO_OBJ.setOnTouchListener(null);
       CLOSE_BTN.setOnTouchListener(null);
	}
    
	public void attachTo(ViewGroup parent){
		// A view can have only one parent and addView throws if it already has one, so the panel
		// is detached first.
		if(this.getParent()!=null && this.getParent() instanceof ViewGroup)
		((ViewGroup)this.getParent()).removeView(this);
		
		parent.addView(this);
	}
	
	/**
	 * Receives the reply bundle from the two requestClient routes in sendMessage and logs all of
	 * it under a SHOW_ERR prefix.
	 */
	public final void showError(Bundle bundle){
		int mode = ChatData.config.mode;
		
		// A missing STAT key gives the default string, so equalsIgnoreCase is never called on
		// null.
		if(bundle.getString("STAT","").equalsIgnoreCase("NETWORK")
		||(bundle.getString("STAT","").equalsIgnoreCase("NICKNAME"))
		||(bundle.getString("STAT","").equalsIgnoreCase("UID_LOGON_ERR"))
		||(bundle.getString("STAT","").equalsIgnoreCase("SYS"))
		){
			mode = ChatData.config.mode;
		}

		DebugLog.logBundle("SHOW_ERR:DATA:", bundle);
	}
	
    /**
     * Put on PHOTO_OBJ; returning true for ACTION_DOWN keeps the gesture on this view, so the
     * matching ACTION_UP arrives and sends.
     */
    public class SayTouchListener implements OnTouchListener {

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {  
	        case MotionEvent.ACTION_DOWN:   {
	            break;
	        }

	        case MotionEvent.ACTION_UP:   {
	        	sendMessage();
	            break;
	        }
			}
			
			return true;
		}
    } 

    /**
     * Put on MAIN; same handling as SayTouchListener, so a release anywhere on the panel's
     * background also sends.
     */
    public class SendTouchListener implements OnTouchListener {

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {  
	        case MotionEvent.ACTION_DOWN:   {
	            break;
	        }

	        case MotionEvent.ACTION_UP:   {
	        	sendMessage();
	            break;
	        }
			}
			
			return true;
		}
    } 

    /**
     * Returns false so the button's own touch handling still runs and its pressed background
     * shows; being clickable, the button takes the gesture, so ACTION_UP still reaches here.
     */
    public class CloseTouchListener implements OnTouchListener {

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {  
	        case MotionEvent.ACTION_DOWN:   {
	            break;
	        }

	        case MotionEvent.ACTION_UP:   {
	        	ChatData.config.paused = false;
	        	
	        	// This is the outer panel's setVisibility, so the whole panel hides, not just the
	        	// button.
	        	setVisibility(View.INVISIBLE);
	            break;
	        }
			}
			
			return false;
		}
    } 
	
    


	public void setTouchListeners(){
	   // Each call installs new listener objects, replacing any set before.
	   MAIN.setOnTouchListener(new SendTouchListener());
	   PHOTO_OBJ.setOnTouchListener(new SayTouchListener());
       CLOSE_BTN.setOnTouchListener(new CloseTouchListener());
	}




	public void sendMessage() {
		
		HashMap<String, String> params ;
		
		Bundle action;
		Intent intent;
		
		// A blank uid skips the whole send and ends in the GO_UID_LOGON_FORM broadcast at the
		// bottom.
		if(!ChatData.userInfo.uid.equalsIgnoreCase("")) {
			
			boolean sayTo = false;
			
			ChatOverlayView chatOverlay = app.chatOverlays.getOverlay(chatNumber);
			
			// When the overlay refuses speech, it returns with nothing sent and the panel left
			// visible.
			if(!chatOverlay.canSpeak()){
			
			   return;
			} 
	
	        
			
			// With a target uid set, the overlay's user list is searched case-insensitively; if
			// the target is absent, a SAY_TO_CLOSE alert is broadcast and nothing is sent.
			if(!app.chatOverlays.getOverlay(chatNumber).toUid.equalsIgnoreCase("")){
				for(int i = 0; i<chatOverlay.chatHelper.users.size();i++){
			        if(chatOverlay.chatHelper.users.get(i).uid.equalsIgnoreCase(chatOverlay.toUid)){
			        	sayTo=true;
						break;
			        }
				}
				
				if(!sayTo) {
					action = new Bundle();
					action.putInt("CHATNU", chatNumber);//當下的會話窗位置
					action.putString("MSG", "發言對像離線不可發言!");//進入錯誤/阻擋原因
					action.putString("TYPE", "SAY_TO_CLOSE");
					intent = new Intent("U_PLAY_ALERT_ACTION");
					intent.putExtras(action);
					DebugLog.sendBroadcast(app, intent);
					return;
					
				}
				
			}
			
			String say = "";
			
			// The text comes from ChatData.tasks at the index levelMap gives for woodMood, only
			// when that index is zero or more; if levelMap maps the mood to 3, say is
			// tasks.get(3).memo, otherwise it stays empty.
			if(ChatData.levelMap.containsKey(woodMood)){
			    int code = ChatData.levelMap.get(woodMood);
			    if(code>=0){
			    	DebugLog.logIndexLine(":_APP._Model.STICK_ICON_LIST1.get(", code, ").MEMO:").append(ChatData.tasks.get(code).memo).toString();
			    	say = ChatData.tasks.get(code).memo;
			    }
			}
			
			// The millisecond time is both sdate and kid; kid keys gifterMap and is sent as KID,
			// tying the local copy to the request.
			long time = System.currentTimeMillis();
			String timestamp = String.valueOf(time);
			String kid = timestamp;
			
			String debugText = ":KID:"+kid;
	
	
			// The local message copies the current user's profile and the overlay's target, data
			// and font settings.
			ChatMessage2 data = new   ChatMessage2();
			
			data.type = 1;
			data.sdate = timestamp;
			data.kid = kid;
			data.chatNumber = chatNumber;
			data.mid = chatOverlay.chatId;
			
			data.id = "";
			data.uid = ChatData.userInfo.uid;
			data.name = ChatData.userInfo.name;
			data.sex = ChatData.userInfo.sex;
			data.photo = ChatData.userInfo.photo;
			data.level = ChatData.userInfo.level;
			int queueIndex = chatOverlay.chatHelper.seatIndex;
			data.say = say;

			data.toUid = chatOverlay.toUid;
			String toUidType = chatOverlay.toUidType;
			data.toName = chatOverlay.toName;
			data.toPhoto = chatOverlay.fromName;
			data.pm = chatOverlay.autoTo;
			data.wordMood = this.woodMood;
			
			data.data = chatOverlay.data;
			data.dataType = chatOverlay.dataType;
			data.color = chatOverlay.fontColor;
			data.size= chatOverlay.fontSize;
			
			// The copy is stored before any network send, so it is in gifterMap whatever the
			// request does.
			ChatData.gifterMap.put(data.kid, data);
	
			
			action = new Bundle();
			action.putInt("CHATNU", chatNumber);//當下的會話窗位置
			action.putSerializable("DATA", data);
			// This local broadcast goes out before the request, whichever route follows.
			intent = DebugLog.createIntent("FCS_CHAT3_SAY_OK", action);
			DebugLog.sendBroadcast(app, intent);
			
	
			
			Bundle bundle = null;
			
			// Role LU sends U_SAY through app.requestClient with credentials and client details,
			// LA sends A_SAY the same way with LTYPE A, and any other role goes through the
			// overlay's chatHelper.
			if(ChatData.config.role.equalsIgnoreCase("LU"))	{	
		        params = (HashMap<String, String>) DebugLog.newParams("PUT", "U_SAY");
			    params.put("UID", ChatData.userInfo.uid);
			    params.put("PASSWORD", ChatData.userInfo.userId);
			    params.put("AID", chatOverlay.chatHelper.accountId);
			    params.put("LTYPE", "U");
				
				params.put("KID", kid);
				params.put("SAY", say);
	
				params.put("NAME", ChatData.userInfo.name);
				params.put("TONAME", chatOverlay.toName);
	
				params.put("TOUID", chatOverlay.toUid);
				params.put("TOUID_TYPE", chatOverlay.toUidType);
	
				params.put("AUTOTO", chatOverlay.autoTo);
				
				params.put("WOOD_MOOD", this.woodMood);
				
				params.put("DATA", chatOverlay.data);
	
				params.put("DATA_TYPE",chatOverlay.dataType);
	
				params.put("FONTCOLOR", chatOverlay.fontColor);
	
				params.put("FONTSIZE", chatOverlay.fontSize);
	
				params.put("FID", ChatData.config.fid);
			    params.put("WEBID", ChatData.config.clientType);
	            		    
			    params.put("OS","ANDROID");
				params.put("DID", app.deviceId);
			    params.put("SYS_LANG", String.valueOf(ChatData.config.mode));
			    params.put("VER", String.valueOf(ChatData.config.clientVersionCode));			
				
			    // A null reply skips showError; otherwise the reply is handed to showError.
			    bundle = app.requestClient.request(params);
			    if(bundle!=null){
			    	bundle.toString();
			    	showError(bundle);
			    }
			    
		    } else if(!ChatData.config.role.equalsIgnoreCase("LA")) {
		    
		        // This route sends only the message fields, keyed by kid, and has no reply to
		        // check.
		        params = (HashMap<String, String>) DebugLog.newParamsWithId("P", "SAY", "ID", kid);
				
		        params.put("KID", kid);
				params.put("SAY", say);
	
				params.put("TOUID", chatOverlay.toUid);
				params.put("TOUID_TYPE", chatOverlay.toUidType);
	
				params.put("AUTOTO", chatOverlay.autoTo);
				
				params.put("WOOD_MOOD", this.woodMood);
				
				params.put("DATA", chatOverlay.data);
	
				params.put("DATA_TYPE",chatOverlay.dataType);
	
				params.put("FONTCOLOR", chatOverlay.fontColor);
	
				params.put("FONTSIZE", chatOverlay.fontSize);
				
	            chatOverlay.chatHelper.send(params);
			    
		    }else{
		    	
		        params = (HashMap<String, String>) DebugLog.newParams("PUT", "A_SAY");
			    params.put("UID", ChatData.userInfo.uid);
			    params.put("PASSWORD", ChatData.userInfo.userId);
			    params.put("AID", chatOverlay.chatHelper.accountId);
			    params.put("LTYPE", "A");
				
				params.put("KID", kid);
				params.put("SAY", say);
	
				params.put("NAME", ChatData.userInfo.name);
				params.put("TONAME", chatOverlay.toName);
	
				params.put("TOUID", chatOverlay.toUid);
				params.put("TOUID_TYPE", chatOverlay.toUidType);
	
				params.put("AUTOTO", chatOverlay.autoTo);
				
				params.put("WOOD_MOOD", this.woodMood);
				
				params.put("DATA", chatOverlay.data);
	
				params.put("DATA_TYPE",chatOverlay.dataType);
	
				params.put("FONTCOLOR", chatOverlay.fontColor);
	
				params.put("FONTSIZE", chatOverlay.fontSize);
	
				params.put("FID", ChatData.config.fid);
			    params.put("WEBID", ChatData.config.clientType);
	            		    
			    params.put("OS","ANDROID");
				params.put("DID", app.deviceId);
			    params.put("SYS_LANG", String.valueOf(ChatData.config.mode));
			    params.put("VER", String.valueOf(ChatData.config.clientVersionCode));			
				
			    bundle = app.requestClient.request(params);
			    if(bundle!=null){
			    	bundle.toString();
			    	showError(bundle);
			    }		    	
		    }
		    
			
			// After any route the pending stick is cleared and the panel hidden, so it shows again
			// only through showLimitNotice or a visibility change elsewhere.
			ChatData.config.paused = false;
		    ChatData.config.lastMessage = "";
	           this.setVisibility(View.INVISIBLE);
	       
	           // When lockCount is 1 or dropCount is 0, the guard, recording and pause flags are
	           // also reset and the overlay's state is set to 0.
	           if(ChatData.config.lockCount==1||ChatData.config.dropCount==0) {
					ChatData.config.guardTag = "0";
					ChatData.config.recording = false;
					ChatData.config.paused    = false;
		
		            app.chatOverlays.setOverlayState(chatNumber, 0);
				}
		
		}else{
	    	
			action = new Bundle();
			action.putInt("CHATNU", chatNumber);//當下的會話窗位置
			action.putString("STAT", "GO_UID_LOGON_FORM");
			action.putString("ERR", "");
			intent = new Intent("GO_UID_LOGON_FORM");
			intent.putExtras(action);
			DebugLog.sendBroadcast(app, intent);
			return;
	    	
	    }
		
	}
    
    public void setData(String user,String mood,String photoUrl,String nickname,String swfUrl,String tip) {
        DebugLog.logCode("public void SET() {:CODE:",mood);
        // Only the mood code and photo URL are used here; the photo loads into PHOTO_OBJ through
        // app.imageLoader.
        this.woodMood = mood;
    	app.imageLoader.load(0, photoUrl, this.PHOTO_OBJ);

    } 
    

    /**
     * U_PLAY's form of setData for a U_PLAY_STICK_SHOW_LIST_CLICK: the stick's ID, CODE, PHOTO,
     * TITLE, MEMO and MUCH, in setData's order.
     */
    public void show(String id, String code, String photo, String title, String memo, String much) {
        setData(id, code, photo, title, memo, much);
    }

    /** U_PLAY's names for setTouchListeners and clearTouchListeners. */
    public void start() {
        setTouchListeners();
    }

    public void stop() {
        clearTouchListeners();
    }

    /** RoomLayoutManager.resizeStick's name for layoutViews. */
    public void setBounds(int x, int y, int width, int height) {
        layoutViews(x, y, width, height);
    }

    /**
     * ChatInputBar: while a picked stick (lastMessage) waits in this panel, typed text is not sent
     * and the panel is brought up instead, so the stick can be sent or closed first.
     */
    public void showLimitNotice() {
        setVisibility(View.VISIBLE);
        // bringToFront moves the panel to the top of its parent's children, so it draws over its
        // siblings and gets touches first.
        bringToFront();
    }
}
