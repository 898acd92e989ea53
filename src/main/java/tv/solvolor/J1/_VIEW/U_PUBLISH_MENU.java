/*
 * A bottom menu of five stacked buttons (portrait live, landscape live, nine-room, four-room,
 * cancel) sits inside a full-area overlay that slides by changing its own Y. The expanded flag
 * picks the position: hasLayoutChanged puts the overlay at Y 0 when expanded and at Y = H, one
 * full height down, when collapsed, and applyLayout commits that only on a change. init() binds a
 * collapse listener on the overlay and lays out the box and buttons, while expand() and collapse()
 * only move the overlay. No click listener is set on the choice buttons here; they are exposed as
 * app3Btn, app4Btn, pc9Btn and closeBtn.
 */
package tv.solvolor.J1._VIEW;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.model.ChatData;

import com.live.momo520.R;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class U_PUBLISH_MENU extends AbsoluteLayout_V1
{
	public APP app=null;
	public int orientation=0;
	public int X=0;
	public int Y=0;
	public int W=0;
	public int H=0;
	/**
	 * False by default, so the menu sits below the visible area once laid out; expand and collapse
	 * flip it and reapply the layout.
	 */
	public boolean expanded=false;
	//
	public AbsoluteLayout_V1 	box=null;
	public Button 				liveButton=null;
	public Button 				horizontalLiveButton=null;
	public Button 				nineRoomButton=null;
	public Button 				fourRoomButton=null;
	public Button				cancelButton=null;
	//
	public U_PUBLISH_MENU(Context c){ super(c); this.app=(APP)APP.instance; this.initViews(); }
	public U_PUBLISH_MENU(Context c, AttributeSet attrs){ super(c, attrs); this.app=(APP)APP.instance; this.initViews(); }
	public U_PUBLISH_MENU(Context c, AttributeSet attrs, int defStyle){ super(c, attrs, defStyle); this.app=(APP)APP.instance; this.initViews(); }
	
	/*********************************************************	
	主要功能: 收合選單
			*/
    public void collapse(){ this.expanded=false; this.applyLayout(); }
    
    
    /*********************************************************	
	主要功能: Recompute position and size, return true if changed
			*/
	public boolean hasLayoutChanged()
	{
		boolean flag=false;
		int oldX=this.X; int oldY=this.Y; int oldW=this.W; int oldH=this.H;
		
		// onResize
		this.orientation=this.app.getOrientation();
        if(this.orientation==2){ this.W=this.app.H; this.H=this.app.W; }
        else{ this.W=this.app.W; this.H=this.app.H; }
        
        this.W=this.W-ChatData.Config.scrollPos;
		this.H=this.H-ChatData.Config.offsetY;
		// Unlike the photo overlay, only a positive bitrate is taken off the height, and
		// retryCount plays no part.
		if(ChatData.Config.bitrate>0){ this.H=this.H-ChatData.Config.bitrate; }
		// On a 720x1280 screen with offsetY 100, scrollPos 0 and bitrate 0, W is 720 and H is
		// 1180, so Y is 0 when expanded and 1180 when collapsed.
		this.X=0; this.Y=0;
		this.X=0;
		// Collapsed menu is moved below the visible area
		if(this.expanded) this.Y=0;
		else this.Y=this.H;
				
		StringBuilder SB=new StringBuilder("");
		SB.append("_APP.W:").append(app.W).append(":_APP.H:").append(app.H).append(":this.W:").append(this.W);
		SB.append(":this.H:").append(this.H).append(":this.X:").append(this.X).append(":this.Y:").append(this.Y);
		SB.append(":S:").append(APP.S).append(":ZOON:").append(this.orientation);
		SB.append(":_APP._Model.APP.PLAY_H_LAST:"); SB.append(ChatData.Config.offsetY);
		SB.append(":_APP._Model.APP.PLAY_H_RIGHT:"); SB.append(ChatData.Config.scrollPos); SB.toString();
		SB=null;
		// Toggling expanded moves Y by H, so after expand or collapse this returns true unless H
		// is 0.
		if((oldW!=this.W)||(oldH!=this.H)||(oldX!=this.X)||(oldY!=this.Y)){ flag=true; }
		return flag;
	}
	
	
    public void bindAndLayout()
    {
    	this.setOnClickListener(collapseListener);
    	// layoutMenu
    	this.layoutButtons();
	}
	
	/**
	 * A click on the overlay view itself collapses the menu.
	 */
	public OnClickListener collapseListener=new OnClickListener(){ @Override public void onClick(View v){ collapse(); } };
	
	/**
	 * Final, because the constructors call it. It inflates R.layout.u_publish_menu and expects
	 * BOX, PUBLISH_BTN1 to PUBLISH_BTN4 and CANCEL_BTN in it.
	 */
	public final void initViews()
	{
		int WORD_BLUE_COLOR=0xFF1B34B3;
		int UI_WHITE_COLOR=0xFFFFFFFF;
		int UI_GRAY2_COLOR=0xFFF3F3F3;
		int BORDER_COLOR=0xFFEEEEEE;
		
		ViewGroup.inflate(getContext(), R.layout.u_publish_menu, this);
		GradientDrawable REALWHITE_BG_STAT = new GradientDrawable();
		REALWHITE_BG_STAT.setColor(UI_WHITE_COLOR);
		this.box = (AbsoluteLayout_V1)this.findViewById(R.id.BOX);
		this.box.setBackgroundDrawable(REALWHITE_BG_STAT);
		
		GradientDrawable REALWHITE_NORMAL_OBJ = new GradientDrawable();
		REALWHITE_NORMAL_OBJ.setColor(UI_WHITE_COLOR);
		// Normal and pressed drawables share a 1*S border in the same light gray, so a press
		// changes only the fill.
		REALWHITE_NORMAL_OBJ.setStroke((int)(1*APP.S), BORDER_COLOR);
		GradientDrawable GRAY_PADDING_OBJ = new GradientDrawable();
		GRAY_PADDING_OBJ.setColor(UI_GRAY2_COLOR);
		GRAY_PADDING_OBJ.setStroke((int)(1*APP.S), BORDER_COLOR);
		
		// One StateListDrawable per button keeps a press on one button from showing on another;
		// the catch-all empty state set goes after the pressed entry because the first match wins.
		StateListDrawable CUSTOMTER_btn_obj_STAT = new StateListDrawable();
		CUSTOMTER_btn_obj_STAT.addState(new int[]{android.R.attr.state_pressed}, GRAY_PADDING_OBJ);
		CUSTOMTER_btn_obj_STAT.addState(new int[]{}, REALWHITE_NORMAL_OBJ);
		//
		this.liveButton = (Button)this.findViewById(R.id.PUBLISH_BTN1);
		this.liveButton.setBackgroundDrawable(CUSTOMTER_btn_obj_STAT);
		this.liveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		this.liveButton.setTextColor(WORD_BLUE_COLOR);
		this.liveButton.setGravity(Gravity.CENTER);
		this.liveButton.setText("直向直播");
		
		StateListDrawable CUSTOMTER_btn_obj_STAT2 = new StateListDrawable();
		CUSTOMTER_btn_obj_STAT2.addState(new int[]{android.R.attr.state_pressed}, GRAY_PADDING_OBJ);
		CUSTOMTER_btn_obj_STAT2.addState(new int[]{}, REALWHITE_NORMAL_OBJ);
		//
		this.horizontalLiveButton = (Button)this.findViewById(R.id.PUBLISH_BTN2);
		this.horizontalLiveButton.setBackgroundDrawable(CUSTOMTER_btn_obj_STAT2);
		this.horizontalLiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		this.horizontalLiveButton.setTextColor(WORD_BLUE_COLOR);
		this.horizontalLiveButton.setGravity(Gravity.CENTER);
		this.horizontalLiveButton.setText("橫向直播");
		
		StateListDrawable CUSTOMTER_btn_obj_STAT3 = new StateListDrawable();
		CUSTOMTER_btn_obj_STAT3.addState(new int[]{android.R.attr.state_pressed}, GRAY_PADDING_OBJ);
		CUSTOMTER_btn_obj_STAT3.addState(new int[]{}, REALWHITE_NORMAL_OBJ);
		//
		this.nineRoomButton = (Button)this.findViewById(R.id.PUBLISH_BTN3);
		this.nineRoomButton.setBackgroundDrawable(CUSTOMTER_btn_obj_STAT3);
		this.nineRoomButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		this.nineRoomButton.setTextColor(WORD_BLUE_COLOR);
		this.nineRoomButton.setGravity(Gravity.CENTER);
		this.nineRoomButton.setText("9間房直播");
		
		StateListDrawable CUSTOMTER_btn_obj_STAT4 = new StateListDrawable();
		CUSTOMTER_btn_obj_STAT4.addState(new int[]{android.R.attr.state_pressed}, GRAY_PADDING_OBJ);
		CUSTOMTER_btn_obj_STAT4.addState(new int[]{}, REALWHITE_NORMAL_OBJ);
		//
		this.fourRoomButton = (Button)this.findViewById(R.id.PUBLISH_BTN4);
		this.fourRoomButton.setBackgroundDrawable(CUSTOMTER_btn_obj_STAT4);
		this.fourRoomButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		this.fourRoomButton.setTextColor(WORD_BLUE_COLOR);
		this.fourRoomButton.setGravity(Gravity.CENTER);
		this.fourRoomButton.setText("4間房直播");
		
		
		StateListDrawable CUSTOMTER_btn_obj_STAT5 = new StateListDrawable();
		CUSTOMTER_btn_obj_STAT5.addState(new int[]{android.R.attr.state_pressed}, GRAY_PADDING_OBJ);
		CUSTOMTER_btn_obj_STAT5.addState(new int[]{}, REALWHITE_NORMAL_OBJ);
		//
		this.cancelButton = (Button)this.findViewById(R.id.CANCEL_BTN);
		this.cancelButton.setBackgroundDrawable(CUSTOMTER_btn_obj_STAT5);
		this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		this.cancelButton.setTextColor(WORD_BLUE_COLOR);
		this.cancelButton.setGravity(Gravity.CENTER);
		this.cancelButton.setText("取消");
		// The names LOADING wires the choices under: APP3 (portrait), APP4 (landscape), PC9 (nine rooms).
		this.app3Btn=this.liveButton; this.app4Btn=this.horizontalLiveButton; this.pc9Btn=this.nineRoomButton; this.closeBtn=this.cancelButton;
		
	}
	
	
	/*********************************************************	
	主要功能: 展開選單
			*/
    public void expand(){ this.expanded=true; this.applyLayout(); }
    
    
    public void layoutButtons()
    {
    	// applyLayout runs first so W and H are current; the sizes below are multiplied by APP.S,
    	// with buttons 43 tall placed every 48.
    	this.applyLayout(); int BtnStep=48; int BtnHeight=43;
    	//
    	AbsoluteLayout_V1.AbsoluteLayoutParams NBOX_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.box.getLayoutParams();
    	// The box is 240*S tall and aligned to the overlay's bottom, which fits the five 48*S
    	// steps exactly. With S 2, W 720 and H 1180, the box starts at y 700 and the buttons sit
    	// at y 0, 96, 192, 288 and 384, each 86 tall with a 10-pixel gap.
    	NBOX_LP.x = 0; NBOX_LP.y = (int)(this.H-240*APP.S); NBOX_LP.width = this.W; NBOX_LP.height = (int)(240*APP.S);
	    this.box.setLayoutParams(NBOX_LP); NBOX_LP=null;
	    //
	    AbsoluteLayout_V1.AbsoluteLayoutParams LIVE_BTN_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.liveButton.getLayoutParams();
	    LIVE_BTN_LP.x = 0; LIVE_BTN_LP.y = (int)(BtnStep*(0)*APP.S); LIVE_BTN_LP.width = this.W; LIVE_BTN_LP.height = (int)(BtnHeight*APP.S);
	   	this.liveButton.setLayoutParams(LIVE_BTN_LP); LIVE_BTN_LP=null;
	   	//
	   	AbsoluteLayout_V1.AbsoluteLayoutParams LIVE_BTN2_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.horizontalLiveButton.getLayoutParams();
	    LIVE_BTN2_LP.x = 0; LIVE_BTN2_LP.y = (int)(BtnStep*(1)*APP.S); LIVE_BTN2_LP.width = this.W; LIVE_BTN2_LP.height = (int)(BtnHeight*APP.S);
	   	this.horizontalLiveButton.setLayoutParams(LIVE_BTN2_LP); LIVE_BTN2_LP=null;
	   	//
	   	AbsoluteLayout_V1.AbsoluteLayoutParams LIVE_BTN3_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.nineRoomButton.getLayoutParams();
	    LIVE_BTN3_LP.x = 0; LIVE_BTN3_LP.y = (int)(BtnStep*(2)*APP.S); LIVE_BTN3_LP.width = this.W; LIVE_BTN3_LP.height = (int)(BtnHeight*APP.S);
	   	this.nineRoomButton.setLayoutParams(LIVE_BTN3_LP); LIVE_BTN3_LP=null;
	   	//
	   	AbsoluteLayout_V1.AbsoluteLayoutParams LIVE_BTN4_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.fourRoomButton.getLayoutParams();
	    LIVE_BTN4_LP.x = 0; LIVE_BTN4_LP.y = (int)(BtnStep*(3)*APP.S); LIVE_BTN4_LP.width = this.W; LIVE_BTN4_LP.height = (int)(BtnHeight*APP.S);
	   	this.fourRoomButton.setLayoutParams(LIVE_BTN4_LP); LIVE_BTN4_LP=null;
	   	//
	   	AbsoluteLayout_V1.AbsoluteLayoutParams LIVE_BTN5_LP = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.cancelButton.getLayoutParams();
	    LIVE_BTN5_LP.x = 0; LIVE_BTN5_LP.y = (int)(BtnStep*(4)*APP.S); LIVE_BTN5_LP.width = this.W; LIVE_BTN5_LP.height = (int)(BtnHeight*APP.S);
	   	this.cancelButton.setLayoutParams(LIVE_BTN5_LP); LIVE_BTN5_LP=null;
    }
    
    
    /*********************************************************	
	主要功能: Expand or collapse the publish menu
			*/
    public void applyLayout()
    {
        // This is what slides the menu in or out: expand and collapse only change the flag, and
        // this writes the new Y. Box and button sizes are not touched here, so a screen size
        // change also needs layoutButtons.
        if(this.hasLayoutChanged())
        {
            AbsoluteLayout_V1.AbsoluteLayoutParams lp = (AbsoluteLayout_V1.AbsoluteLayoutParams)this.getLayoutParams();
            lp.x = this.X; lp.y = this.Y; lp.width = this.W; lp.height = this.H;
            this.setLayoutParams(lp); lp=null;
        }
    }

	// LOADING's names for the buttons (set at the end of initViews) and for the menu calls:
	// init binds the collapse listener and lays the buttons out, hide and close collapse it.
	public Button app3Btn=null;
	/**
	 * These null initialisers run before the constructor body, so the values initViews assigns are
	 * kept.
	 */
	public Button app4Btn=null;
	public Button pc9Btn=null;
	public Button closeBtn=null;

	/**
	 * Until init runs, a click on the overlay does not collapse it and the box and buttons have no
	 * positions set here.
	 */
	public void init(){ this.bindAndLayout(); }

	/**
	 * Hide and close only slide the menu below the visible area; its visibility is left unchanged.
	 */
	public void hide(){ this.collapse(); }

	public void close(){ this.collapse(); }
}
