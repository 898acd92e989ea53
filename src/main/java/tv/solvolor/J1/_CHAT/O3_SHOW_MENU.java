/*
 * A dimmed full-screen overlay, hidden at first, holding a bordered panel of actions for one chat
 * participant. initViews inflates the panel, styles its name label, buttons and divider bars, and
 * builds five role buttons in code, most of them hidden. Callers fill the public player fields and
 * chatNumber before any listener runs, because the listeners read them at click time. The
 * private-chat listener packs those fields into a Bundle and sends it as a local "TONAME_ACTION"
 * broadcast. The gift listener copies them into the ChatOverlayView found by chatNumber and opens
 * its gift view; every listener except a gift tap with no chat found ends by hiding the overlay.
 */
package tv.solvolor.J1._CHAT;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.ui.ChatOverlayView;

import app.util.DebugLog;

import com.live.momo520.R;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Stays invisible until something outside sets it visible; each listener below hides it again.
 */
public class O3_SHOW_MENU extends AbsoluteLayout_V1 {	
	/**
	 * Taken from APP.instance in every constructor; initViews reads its density and the gift
	 * listener reads its chatManager.
	 */
	public APP APP=null;
	
	public AbsoluteLayout_V1 PANEL=null;
	
	public TextView NAME=null;
	
	public Button SAY_PM_BTN=null;		// 私聊按鈕
	public Button SAY_GIFT_BTN=null;
	
	public Button UID_DETAIL_BTN=null;	// menu [詳細]按鈕 
	public Button UID_REPORT_BTN=null;	// menu [檢舉]按鈕

	/**
	 * These five buttons are created in code, not taken from the inflated layout, and are added to
	 * PANEL in the order below.
	 */
	public Button VICE_HOST_BTN=null;
	public Button GUARD_BTN=null;
	public Button ADMIN_BTN=null;
	public Button MEMBER_BTN=null;		// 會員按鈕
	public Button BLACKLIST_BTN=null;
	public TextView UID_OFFLINE_TITLE=null;

	public AbsoluteLayout_V1 BAR00=null;
	public AbsoluteLayout_V1 BAR01=null;
	public AbsoluteLayout_V1 BAR02=null;
	public AbsoluteLayout_V1 BAR03=null;
	
	
	//　玩家的資料
	public String uid;
	/**
	 * The gift listener copies alias into chatData.toUidType.
	 */
	public String alias;
	public String name;
	public String sex;
	public String photo;
	
	/**
	 * The broadcast sends these three as decimal strings through String.valueOf, for example level
	 * 12 becomes "12".
	 */
	public int level;
	public int level_chat;
	public int last_time;
	
	// 目標的資料
	public int chatNumber=-1;
	/**
	 * Replaced on every gift tap by the chat that chatManager returns for chatNumber; chatNumber
	 * starts at -1 and is passed through unchanged.
	 */
	public ChatOverlayView chatData=null;
	
	
	/**
	 * All three constructors do the same work: call super, take APP, then run initViews.
	 */
	public O3_SHOW_MENU(Context context) {
		super(context);

		APP=(APP) APP.instance;

		this.initViews();
	}

	public O3_SHOW_MENU(Context context, AttributeSet attrs) {
		super(context, attrs);

		APP=(APP) APP.instance;
		
		this.initViews();
	}

	public O3_SHOW_MENU(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		APP=(APP) APP.instance;
		
		this.initViews();
	}

	
	public boolean active=false;
	public void initViews() {
		
		// Inflating with this as the root attaches the layout's children here, so the findViewById
		// calls below find them; it must run before them.
		ViewGroup.inflate(getContext(), R.layout.o3_show_menu, this);
		
		// Alpha 0x88 gives a half-transparent black layer over whatever lies behind the menu.
		this.setBackgroundColor(0x88000000);
		this.setVisibility(View.INVISIBLE);
		


		// 建構下拉視窗的背景 --------------------------------------------------
		GradientDrawable layer=new GradientDrawable();
		layer.setColor(0xff000000);
		// A 1 dp border converted to pixels and cut to an int: density 2.0 gives 2 px and 1.5
		// gives 1 px.
		layer.setStroke((int) (1*APP.density), 0x66ffffff);
		
		PANEL=(AbsoluteLayout_V1) findViewById(R.id.PANEL_OBJ);
		PANEL.setBackgroundDrawable(layer);
		
		// 玩家姓名
		NAME=(TextView) findViewById(R.id.NAME_OBJ);
		NAME.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 16);
		NAME.setGravity(Gravity.CENTER);
	
		// 玩家頭像
		ImageView PHOTO=(ImageView) findViewById(R.id.PHOTO_OBJ);

		// 玩家等級
		ImageView LEVEL=(ImageView) findViewById(R.id.LEVEL_OBJ);
	
		// 聊天等級
		ImageView CLEVEL=(ImageView) findViewById(R.id.CLEVEL_OBJ);
	

		// 建構按鈕選單的背景 -------------------------------------------------
		GradientDrawable normal=DebugLog.colorDrawable(0);
		// Both drawables are shared by the four selectors; 0x80aaaaaa is gray with alpha 0x80.
		GradientDrawable pressed=DebugLog.colorDrawable(0x80aaaaaa);
		
		// 私聊功能
		StateListDrawable backSelector=new StateListDrawable();
		// StateListDrawable uses the first state set that matches, and the empty set matches every
		// state, so it must be added last or the pressed look never shows.
		backSelector.addState(new int[]{android.R.attr.state_pressed}, pressed);
		backSelector.addState(new int[] { }, normal);


		SAY_PM_BTN=(Button) findViewById(R.id.SAY_PM_BTN);		// 私聊按鈕
		SAY_PM_BTN.setBackgroundDrawable(backSelector);
		SAY_PM_BTN.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 14);
		SAY_PM_BTN.setTextColor(0xffffffff);
		SAY_PM_BTN.setText("3私聊");


		// 發禮物功能
		StateListDrawable backSelector2=new StateListDrawable();
		// Each button gets its own StateListDrawable because a drawable tracks one current state,
		// so one selector shared by several views would mix their pressed states.
		backSelector2.addState(new int[]{android.R.attr.state_pressed}, pressed);
		backSelector2.addState(new int[] { }, normal);

		SAY_GIFT_BTN=(Button) findViewById(R.id.SAY_GIFT_BTN);
		SAY_GIFT_BTN.setBackgroundDrawable(backSelector2);
		SAY_GIFT_BTN.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 14);
		SAY_GIFT_BTN.setTextColor(0xffffffff);
		SAY_GIFT_BTN.setText("送禮");
		// Gift, detail and report start hidden; of the four inflated buttons only SAY_PM_BTN is
		// visible after setup.
		SAY_GIFT_BTN.setVisibility(View.INVISIBLE);

		// 顯示詳情
		StateListDrawable backSelector3=new StateListDrawable();
		backSelector3.addState(new int[]{android.R.attr.state_pressed}, pressed);
		backSelector3.addState(new int[] { }, normal);

		UID_DETAIL_BTN=(Button) findViewById(R.id.UID_DETAIL_BTN);
		UID_DETAIL_BTN.setBackgroundDrawable(backSelector3);
		UID_DETAIL_BTN.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 14);
		UID_DETAIL_BTN.setTextColor(0xffffffff);
		UID_DETAIL_BTN.setText("詳細");
		UID_DETAIL_BTN.setVisibility(View.INVISIBLE);

		// 顯示檢舉
		StateListDrawable backSelector4=new StateListDrawable();
		backSelector4.addState(new int[]{android.R.attr.state_pressed}, pressed);
		backSelector4.addState(new int[] { }, normal);

		UID_REPORT_BTN=(Button) findViewById(R.id.UID_REPORT_BTN);
		UID_REPORT_BTN.setBackgroundDrawable(backSelector4);
		UID_REPORT_BTN.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 14);
		UID_REPORT_BTN.setTextColor(0xffffffff);
		UID_REPORT_BTN.setText("檢舉");
		UID_REPORT_BTN.setVisibility(View.INVISIBLE);

		// 顯示副主
		VICE_HOST_BTN=new Button(getContext());
		// FILL_PARENT at position 0,0 makes each role button span PANEL's full area as set up
		// here.
		AbsoluteLayoutParams LAY5 = new AbsoluteLayoutParams(AbsoluteLayoutParams.FILL_PARENT, AbsoluteLayoutParams.FILL_PARENT, 0, 0);
		VICE_HOST_BTN.setLayoutParams(LAY5);
		// Plain integer ids, not R.id resources; each role button gets a different value.
		VICE_HOST_BTN.setId(200);	// 副主播功能
		VICE_HOST_BTN.setBackgroundColor(0xffff0000);
		VICE_HOST_BTN.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 14);
		VICE_HOST_BTN.setTextColor(0xffffffff);
		VICE_HOST_BTN.setText("副主");
		VICE_HOST_BTN.setVisibility(View.INVISIBLE);
		PANEL.addView(VICE_HOST_BTN);
		// bringToFront moves this button to the end of PANEL's children, but the four buttons
		// added after it still draw above it.
		VICE_HOST_BTN.bringToFront();

		// 顯示守麥
		GUARD_BTN=new Button(getContext());
		AbsoluteLayoutParams LAY6 = new AbsoluteLayoutParams(AbsoluteLayoutParams.FILL_PARENT, AbsoluteLayoutParams.FILL_PARENT, 0, 0);
		GUARD_BTN.setLayoutParams(LAY6);
		GUARD_BTN.setId(150);	// 守麥
		GUARD_BTN.setBackgroundColor(0xff000000);
		GUARD_BTN.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 14);
		GUARD_BTN.setTextColor(0xffffffff);
		GUARD_BTN.setText("守麥");
		GUARD_BTN.setVisibility(View.INVISIBLE);
		PANEL.addView(GUARD_BTN);

		// 顯示管理
		ADMIN_BTN=new Button(getContext());
		AbsoluteLayoutParams LAY1 = new AbsoluteLayoutParams(AbsoluteLayoutParams.FILL_PARENT, AbsoluteLayoutParams.FILL_PARENT, 0, 0);
		ADMIN_BTN.setLayoutParams(LAY1);
		ADMIN_BTN.setId(100);	// 管理功能
		ADMIN_BTN.setBackgroundColor(0xff000000);
		ADMIN_BTN.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 14);
		ADMIN_BTN.setTextColor(0xffffffff);
		ADMIN_BTN.setText("管理");
		ADMIN_BTN.setVisibility(View.INVISIBLE);
		PANEL.addView(ADMIN_BTN);

		// 顯示會員
		MEMBER_BTN=new Button(getContext());
		AbsoluteLayoutParams LAY3 = new AbsoluteLayoutParams(AbsoluteLayoutParams.FILL_PARENT, AbsoluteLayoutParams.FILL_PARENT, 0, 0);
		MEMBER_BTN.setLayoutParams(LAY3);
		MEMBER_BTN.setId(1);
		MEMBER_BTN.setBackgroundColor(0xff000000);
		MEMBER_BTN.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 14);
		MEMBER_BTN.setTextColor(0xffffffff);
		MEMBER_BTN.setText("會員");
		MEMBER_BTN.setVisibility(View.INVISIBLE);
		PANEL.addView(MEMBER_BTN);

		// 顯示黑名單
		BLACKLIST_BTN=new Button(getContext());
		AbsoluteLayoutParams LAY2 = new AbsoluteLayoutParams(AbsoluteLayoutParams.FILL_PARENT, AbsoluteLayoutParams.FILL_PARENT, 0, 0);
		BLACKLIST_BTN.setLayoutParams(LAY2);
		BLACKLIST_BTN.setId(-9);
		BLACKLIST_BTN.setBackgroundColor(0xff000000);
		BLACKLIST_BTN.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 14);
		BLACKLIST_BTN.setTextColor(0xffffffff);
		BLACKLIST_BTN.setText("黑名單");
		BLACKLIST_BTN.setVisibility(View.INVISIBLE);
		PANEL.addView(BLACKLIST_BTN);

		// 離線狀態
		UID_OFFLINE_TITLE=(TextView) findViewById(R.id.UID_OFFLINE_TITLE);
		UID_OFFLINE_TITLE.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 14);
		UID_OFFLINE_TITLE.setTextColor(0xff808080);
		UID_OFFLINE_TITLE.setText("離 線");
		UID_OFFLINE_TITLE.setGravity(Gravity.CENTER);
		// The offline label starts hidden, like the role buttons.
		UID_OFFLINE_TITLE.setVisibility(View.INVISIBLE);

		// 中間的白線
		BAR00=(AbsoluteLayout_V1) findViewById(R.id.BAR_00);
		// BAR00 stays visible at 0x66 alpha white, while BAR01 to BAR03 start hidden.
		BAR00.setBackgroundColor(0x66ffffff);
		
		BAR01=(AbsoluteLayout_V1) findViewById(R.id.BAR_01);
		BAR01.setBackgroundColor(0x66ffffff);
		BAR01.setVisibility(View.INVISIBLE);

		BAR02=(AbsoluteLayout_V1) findViewById(R.id.BAR_02);
		BAR02.setBackgroundColor(0x66ffffff);
		BAR02.setVisibility(View.INVISIBLE);

		BAR03=(AbsoluteLayout_V1) findViewById(R.id.BAR_03);
		BAR03.setBackgroundColor(0x66ffffff);
		BAR03.setVisibility(View.INVISIBLE);

	}
	
	
	/**
	 * Only hides the overlay and sends nothing.
	 */
	View.OnClickListener Button_Action=new OnClickListener() {
        public void onClick(View v) {

    		// 關閉下拉視窗
    		setVisibility(View.INVISIBLE);
        }
    };



	View.OnClickListener Button_Say_Action=new OnClickListener() {
        public void onClick(View v) {
        	
        	String xxxxx="UID:"+uid+":NAME:"+name+":SEX:"+sex+":PHOTO:"+photo;

    		Bundle bundle=new Bundle();
    		// The receiver gets the chat index as an int, while every other value goes in as a
    		// string.
    		bundle.putInt("CHATNU", chatNumber);

    		// STAT is always "1" and ERR always empty from this path.
    		bundle.putString("STAT", "1");
    		bundle.putString("ERR", "");

    		bundle.putString("UID", uid);
    		bundle.putString("NAME", name);
    		bundle.putString("SEX", sex);
    		bundle.putString("PHOTO", photo);
    		// PM is set to "1" on every tap, whatever state the chat is in.
    		bundle.putString("PM", "1");	// 一律先強制以悄悄話
    		bundle.putString("LEVEL", String.valueOf(level));
    		bundle.putString("CLEVEL", String.valueOf(level_chat));
    		bundle.putString("LTIME", String.valueOf(last_time));

    		bundle.putString("ACTION", "");
    	
        	// 送出請求給父母
        	Intent ITN=new Intent("TONAME_ACTION");

        	ITN.putExtras(bundle);
			
    		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(ITN);
    		
       		// Hides the menu after the broadcast is sent.
       		setVisibility(View.INVISIBLE);

        }
    };




	View.OnClickListener Button_Gift_Action=new OnClickListener() {
        public void onClick(View v) {
        	
        	String xxxxx="UID:"+uid+":NAME:"+name+":SEX:"+sex+":PHOTO:"+photo;

        	// 將玩家資料傳過去
        	chatData=APP.chatManager.getChat(chatNumber);	// 取得聊天資料
    		
    		// When no chat matches chatNumber the method returns early and the menu stays open.
    		if(chatData==null) {
    			return;
    		}
        	
    		// The target's fields are all written before open() is called.
    		chatData.toUid=uid;
    		chatData.toUidType=alias;

    		chatData.toName=name;
			chatData.toSex=sex;
			chatData.toExtra="";
    		
			// level goes into left and level_chat into top, with no conversion.
			chatData.left=level;
			chatData.top=level_chat;
			chatData.targetPhoto=photo;

			chatData.playView.giftShow.open();
			

    		// 關閉下拉視窗
       		setVisibility(View.INVISIBLE);

        }
    };




	/**
	 * Only hides the overlay.
	 */
	View.OnClickListener Button_Detail_Action=new OnClickListener() {
        public void onClick(View v) {
        	
        	String xxxxx="UID:"+uid+":NAME:"+name+":SEX:"+sex+":PHOTO:"+photo;

    		// 關閉下拉視窗
       		setVisibility(View.INVISIBLE);

        }
    };




	/**
	 * Only hides the overlay, like the detail listener.
	 */
	View.OnClickListener Button_Report_Action=new OnClickListener() {
        public void onClick(View v) {
        	
        	String xxxxx="UID:"+uid+":NAME:"+name+":SEX:"+sex+":PHOTO:"+photo;

    		// 關閉下拉視窗
       		setVisibility(View.INVISIBLE);

        }
    };
}
