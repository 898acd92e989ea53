/*
 * Shows live hosts as full-screen pages that swipe vertically without end, and keeps the shared
 * chat panel and the current room on the page that is showing. INIT1 or SET fills A_LIST, and
 * INIT1 then starts the pager deep inside an adapter that reports Integer.MAX_VALUE pages and maps
 * each position to a host by position modulo the list size. When a page settles, the page
 * transformer moves app.chatPanel into it, repoints the current chat room at that host, opens it
 * and sends the enter request. AID holds the selected host and AID2 the last host switched to, so
 * each new host is handled once. Broadcasts refresh the list or end the paging lock, and RESIZE
 * keeps this layout, the pager, the chat panel and the close button on one rectangle.
 */
package tv.solvolor.J1._PLAY;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.model.ChatData;
import app.model.HostInfo;
import app.chat.ui.ChatOverlayView;

import com.live.momo520.R;

import java.util.ArrayList;
import java.util.HashMap;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class U_PLAY_VIEWPAGER extends AbsoluteLayout_V1 {
	public APP app = null;
	/**
	 * Last rectangle given to RESIZE, in pixels; the adapter also uses WIDTH and HEIGHT to offset
	 * neighbour pages.
	 */
	public int WIDTH = 0,HEIGHT = 0,LEFT = 0,TOP = 0;
	/**
	 * AID is the host of the selected page; AID2 is the host the transformer last switched the
	 * room to, or empty after RESET, which skips the enter request on the first switch.
	 */
	public String AID = "",AID2 = "";
	/**
	 * Adapter position of the selected page, not a list index; the host is A_LIST.get(INDEX1 %
	 * A_LIST.size()), and each page's view id equals its position so it can be compared with
	 * INDEX1.
	 */
	public int INDEX1 = 0;
	public ArrayList<HostInfo> A_LIST = new ArrayList<HostInfo>();
	public U_PLAY_VIEWPAGER_OBJ pager;
	public RoomPagerAdapter adapter;
	public Button ROOT_CLICK_BUTTON = null;
	public boolean started = false;
	public U_PLAY_VIEWPAGER(Context context){
        super(context);
		app = ((APP)APP.instance);
        setupViews();
	}
	
	/**
	 * Rebuilds A_LIST from the given list around the current room's host and puts the pager on
	 * that host; it does nothing when there is no current room.
	 */
	public void INIT1(ArrayList<HostInfo> _A_LIST){
		String _MSG = "public void INIT1() {:U_PLAY_CHAT:_APP._U_PLAY_RESIZE.ROOM(0).RTMPSERVER.AID:"+this.app.chatManager.room(0).chatHelper.accountId+":INDEX1:"+INDEX1+":_A_LIST.size():"+_A_LIST.size();
		ChatOverlayView chat = app.chatManager.getCurrentRoom();
		if (chat == null) {
			return;
		}
		AID = chat.chatHelper.accountId;
		A_LIST.clear();
		HostInfo user = null;
		// Looks the host up in sentList only to learn whether it is online there; the list paged
		// through is still _A_LIST.
		for (int i = 0;i<ChatData.sentList.size();i++) {
            if (ChatData.sentList.get(i).aid.equalsIgnoreCase(AID)) {
				user = ChatData.sentList.get(i);
				break;
			}							
		}
		// If the host is not in sentList, it is looked up and appended to the caller's list unless
		// already there. If it cannot be found, the first entry becomes the current host.
		if (user == null) {
			user = ChatData.findUser(AID);
			if (user != null) {
				boolean listed = false;
				for (HostInfo h : _A_LIST) {
					if (h != null && h.aid.equalsIgnoreCase(AID)) listed = true;
				}
				// This adds to the caller's own list (for example ChatData.adminList), and it does
				// so before the copy below so A_LIST also holds the host.
				if (!listed) _A_LIST.add(user);
			} else {
				if (_A_LIST.size()>0) {
					if (_A_LIST.get(0) != null) {
						AID = _A_LIST.get(0).aid;
					}
				}
			}
		}
		A_LIST.addAll(_A_LIST);
		// If AID is in neither list, INDEX1 keeps its old value. Example: 5 hosts with the host at
		// index 2 gives INDEX1 = 502, and 502 % 5 = 2.
		for (int i = 0;i<_A_LIST.size();i++){
			if (_A_LIST.get(i).aid.equalsIgnoreCase(AID)) {
				INDEX1 = i;
				// start deep inside the endless pager so it can be swiped both ways
				INDEX1 = _A_LIST.size() * 100 + INDEX1;
				break;
			}
		}
		
		// The adapter is set again so the pages are rebuilt for the new list before the jump to
		// INDEX1.
		pager.setAdapter(adapter);
        pager.setCurrentItem(INDEX1);
		ROOT_CLICK_BUTTON.setVisibility(View.VISIBLE);
	}
	
	
	public U_PLAY_VIEWPAGER(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = ((APP)APP.instance);
        setupViews();
	}

	public U_PLAY_VIEWPAGER(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		app = ((APP)APP.instance);
        setupViews();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Unregistering first leaves exactly one registration per receiver, since setupViews has
		// already registered them once.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(A_LIST_UPDATE);
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(A_LIST_UPDATE, new IntentFilter("A_LIST_UPDATE"));
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(SET_CHAT_MODE);
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(SET_CHAT_MODE, new IntentFilter("SET_CHAT_MODE"));
	}

	@Override
	protected void onDetachedFromWindow() {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(A_LIST_UPDATE);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(SET_CHAT_MODE);
		super.onDetachedFromWindow();
	}
	
	/**
	 * Hides the pager and drops the list and adapter; AID2 becomes empty, so the next switch opens
	 * the room without an enter request.
	 */
	public void RESET() {
		AID = "";
		AID2 = "";
		pager.setSelected(false);
		this.setVisibility(View.INVISIBLE);
		A_LIST.clear();
		pager.setAdapter(null);
	}
	/**
	 * Places this layout, the pager and the shared chat panel on the same rectangle, then pins the
	 * close button to its top-right corner.
	 */
	public void RESIZE(int _LEFT,int _TOP,int _WIDTH,int _HEIGHT) {
		if (LEFT == _LEFT && TOP == _TOP && WIDTH == _WIDTH && HEIGHT == _HEIGHT) {
			String _MSG = " public void RESIZE(int "+_LEFT+",int "+_TOP+",int "+_WIDTH+",int "+_HEIGHT+"){return";
		}
		String _MSG = " public void RESIZE(int "+_LEFT+",int "+_TOP+",int "+_WIDTH+",int "+_HEIGHT+"){";
		LEFT = _LEFT;
		TOP = _TOP;
		WIDTH = _WIDTH;
		HEIGHT = _HEIGHT;
		// Assumes the parent is an AbsoluteLayout_V1; any other LayoutParams type throws
		// ClassCastException here.
		AbsoluteLayoutParams params = (AbsoluteLayoutParams) this.getLayoutParams();
		params.x = LEFT;
		params.y = TOP;
		params.width = WIDTH;
		params.height = HEIGHT;
		this.setLayoutParams(params);
		
		AbsoluteLayoutParams params2 = (AbsoluteLayoutParams) pager.getLayoutParams();
		params2.x = LEFT;
		params2.y = TOP;
		params2.width = WIDTH;
		params2.height = HEIGHT;
		pager.setLayoutParams(params2);

		AbsoluteLayoutParams params3 = (AbsoluteLayoutParams) app.chatPanel.getLayoutParams();
		params3.x = LEFT;
		params3.y = TOP;
		params3.width = WIDTH;
		params3.height = HEIGHT;
		app.chatPanel.setLayoutParams(params3);
		
		// A 40dp square at the right edge: with density 2 and width 720 it is 80 px wide at x =
		// 640.
		AbsoluteLayoutParams params4 = (AbsoluteLayoutParams) ROOT_CLICK_BUTTON.getLayoutParams();
		params4.x = _WIDTH - (int) (APP.density*40);
		params4.y = 0;
		params4.width = (int) (APP.density*40);
		params4.height = (int) (APP.density*40);
		ROOT_CLICK_BUTTON.setLayoutParams(params4);
		// getItemPosition keeps every page, so this only reapplies the neighbour offsets with the
		// new WIDTH and HEIGHT.
		adapter.notifyDataSetChanged();

	}
	/**
	 * Runs from every constructor. The receiver fields are field initializers, so they are already
	 * set when they are registered here.
	 */
	public final void setupViews(){
        ViewGroup.inflate(getContext(), R.layout.u_play_viewpager, this);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(A_LIST_UPDATE);
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(A_LIST_UPDATE, new IntentFilter("A_LIST_UPDATE"));
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(SET_CHAT_MODE);
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(SET_CHAT_MODE, new IntentFilter("SET_CHAT_MODE"));
    	adapter = new RoomPagerAdapter(); 
		pager = (U_PLAY_VIEWPAGER_OBJ) findViewById(R.id.VIEWPAGER);
		pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		this.setBackgroundColor(0xFF666666);
		pager.setBackgroundColor(0xFF666666);
		// Tracks the selected page; the room switch waits for the transformer, which sees the page
		// come to rest at position 0.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int _INDEX1) {
				if (A_LIST.size() == 0) {
					return;
				}
				INDEX1 = _INDEX1;
				// Example: with 5 hosts, page 503 selects A_LIST index 3.
				AID = A_LIST.get(INDEX1 % A_LIST.size()).aid;
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
		});
		// While publishStat is "1" pages are not transformed and no room switch happens.
		pager.setPageTransformer(false, new ViewPager.PageTransformer() {
	         @Override
	         public void transformPage(View view, float position) {
	     		if (ChatData.config.publishStat.equalsIgnoreCase("1")) {
	     			return;
	     		}
	    		String _MSG = "VIEWPAGER.setPageTransformer( \t:AID1:"+AID+":AID2:"+AID2+":INDEX1:"+INDEX1+":view.getId():"+view.getId()+":position:"+position;
		         // Pages more than one screen away are hidden. Nearer ones undo the horizontal
		         // slide with -position × width and move by position × height, which turns the
		         // swipe vertical.
		         if (position < -1 || position > 1) {
		        	 view.setAlpha(0);
		         } else {
					 view.setAlpha(1);
		        	 view.setTranslationX(view.getWidth()*-position);
		        	 view.setTranslationY(view.getHeight()*(position));
		         }
				if (position == 0) {
					_MSG = ":AID1:"+AID+":AID2:"+AID2+":INDEX1:"+INDEX1+":view.getId():"+view.getId()+":position:"+position+":AID1:"+AID+":AID2:"+AID2;
				}
				// Fires only for the page at INDEX1 once it has fully settled, and only when its
				// host differs from the one last switched to.
				if (view.getId() == INDEX1 && position == 0 && !AID.equalsIgnoreCase(AID2)) {
					 ChatOverlayView chat = app.chatManager.getCurrentRoom();
					 if (chat == null) {
						 chat = app.chatManager.room(0);
					 }
					 int chatNu = chat.chatNu;
					 // A view can have only one parent, so the chat panel is detached before it is
					 // added to this page.
					 if(app.chatPanel.getParent()!=null && app.chatPanel.getParent() instanceof ViewGroup){
						 ViewGroup parent=(ViewGroup) app.chatPanel.getParent();
				         int findViewIndex=parent.indexOfChild(app.chatPanel);
				         if(findViewIndex>-1){
				        	 parent.removeView(app.chatPanel);
				        }
					 }
					 ((ViewGroup)view).addView(app.chatPanel);
					 int INDEX2 = INDEX1 % A_LIST.size();
					 if (!chat.chatHelper.accountId.equalsIgnoreCase(A_LIST.get(INDEX2).aid)) {
						 // If another room slot is already connected to the target host, the
						 // current room is told to disconnect and that slot is maximized. AID2 is
						 // set first so this settled page does not start the switch again.
						 for (int i=0;i<app.chatCount;i++) {
							 if (!app.chatManager.room(i).chatId.equalsIgnoreCase("")) {
								 if (app.chatManager.room(i).chatId.equalsIgnoreCase(A_LIST.get(INDEX2).aid)) {									 
									 _MSG = "_APP._U_PLAY_RESIZE.MAX_ACTION(i);====================:A_LIST.get("+INDEX2+").AID:"+A_LIST.get(INDEX2).aid+":_APP._U_PLAY_RESIZE.ROOM("+i+").AID:"+app.chatManager.room(i).chatId;
									 String _ERR = ":A0:"+AID2+"="+AID;
									 AID2 = A_LIST.get(INDEX2).aid;
									 Intent i2 = new Intent("DISCONNECT_ACTION");
									 Bundle b2 = new Bundle();
									 b2.putInt("CHATNU", chatNu);
									 b2.putString("STAT", "DISCONNECT_ACTION");
									 b2.putString("ERR", "");
									 i2.putExtras(b2);
									 LocalBroadcastManager.getInstance(app).sendBroadcast(i2);
									 app.chatManager.maxAction(i);
									 return;
								 }
							 }
						 }
						 // Publishing stops only when the publish view belongs to this room's chat
						 // number.
						 if (app.publishView !=null && app.publishView.chatNumber == chatNu) {
							app.publishView.stopPublish();
							if (app.publishView.getParent() != null && app.publishView.getParent() instanceof ViewGroup) {
								ViewGroup parent=(ViewGroup) app.publishView.getParent();
						         int findViewIndex=parent.indexOfChild(app.publishView);
						         if(findViewIndex>-1){
						        	 parent.removeView(app.publishView);
						        }
							}
							app.publishView = null;
						}
						// Swiping stays locked for 60 seconds, or until SET_CHAT_MODE unlocks it
						// after one second.
						pager.setPagingEnabled(false);
			    		Handler handler = new Handler();
			    		handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							pager.setPagingEnabled(true);
						} }, 60000);
						 // The old stream is stopped and released before the same room object is
						 // repointed at the new host below.
						 chat.playView.stop();
						 chat.setVisibility(View.INVISIBLE);
						 chat.playView.release();
					 }
					 _MSG = "(String) A_LIST.get(INDEX2).UPHOTO:"+A_LIST.get(INDEX2).photo;
					 // The current room is reused for the new host: account id and chatId are both
					 // set to the host's aid, the room is maximized, and then it is opened.
					 chat.chatHelper.accountId = A_LIST.get(INDEX2).aid;
					 app.chatManager.maxAction(chat.chatNu);
					 ChatData.config.lastAction = "PLAY";
					 chat.chatId = A_LIST.get(INDEX2).aid;
					 chat.open();

					 // Role "LU" sends a U_ENTER request map; other roles log on with "ENTER".
					 // Both are skipped for the first switch after RESET, when AID2 is still
					 // empty.
					 if (ChatData.config.role.equalsIgnoreCase("LU")) {
						 if (!AID2.equalsIgnoreCase("")) {
							HashMap<String,String> h5 = new HashMap<String,String>();
							h5.put("PUT", "U_ENTER");
							h5.put("CHATNU", String.valueOf(chatNu));
							h5.put("AID", AID); 
							h5.put("UID", ChatData.userInfo.uid); 
							h5.put("PASSWORD", ChatData.userInfo.userId);
							h5.put("LTYPE", "U"); 
							h5.put("OS", "ANDROID"); 
							h5.put("DID", app.deviceId); 
							h5.put("FID", ChatData.config.fid); 
							h5.put("WEBID", ChatData.config.webId); 
							h5.put("SYS_LANG", String.valueOf(ChatData.config.mode));
							h5.put("VER", String.valueOf(ChatData.config.version));
							app.requester.send(h5);
						 }
					 } else {
						 if (!AID2.equalsIgnoreCase("")) {
							app.logonHandler.logon(chatNu,ChatData.userInfo.gender,ChatData.userInfo.userId,"", "UID_LOGON",  "ENTER", AID, "U", "", "","");						 
						 }
					 }
					 _MSG = ":A1:"+AID2+"="+AID;
					 // Marks this host as handled so later transform calls on the same settled
					 // page do nothing.
					 AID2 = AID;
					 ROOT_CLICK_BUTTON.setVisibility(View.VISIBLE);
				}
	         }
     	});

		
		// root click listoner
		if (ROOT_CLICK_BUTTON == null) {
			// Created once; INIT1, SET and the transformer show it, and SET_CHAT_MODE hides it.
			ROOT_CLICK_BUTTON = new Button(getContext());
			addView(ROOT_CLICK_BUTTON);
			Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.v_s_close);
			d.setBounds(0, 0, (int) (APP.density*24), (int) (APP.density*24));
			ROOT_CLICK_BUTTON.setOnTouchListener(new RootClickListener());
			ROOT_CLICK_BUTTON.setPadding((int) (APP.density*16/2), 0, 0, 0);
			ROOT_CLICK_BUTTON.setCompoundDrawables(d, null, null, null);
			ROOT_CLICK_BUTTON.setBackground(null);
		}
	}
	/**
	 * Refreshes A_LIST from a lobby list without moving the pager; it is ignored while publishStat
	 * is "1".
	 */
	public void SET(ArrayList<HostInfo> _A_LIST){
		String _MSG = "public void SET(ArrayList _A_LIST){:_APP._Model.A_LIST_ONLINE.size():"+ChatData.sentList.size();
		if (ChatData.config.publishStat.equalsIgnoreCase("1")) {
			return;
		}
		ROOT_CLICK_BUTTON.setVisibility(View.VISIBLE);
		A_LIST.clear();
		// remove expired from _A_LIST
		for (int i = _A_LIST.size()-1;i>=0;i--) {
            if (!_A_LIST.get(i).aid.equalsIgnoreCase(AID)) {
				// Entries other than the current host whose updated time is more than 5 × 60 ×
				// 1000 = 300000 ms old are removed from the caller's list itself.
				if((System.currentTimeMillis() - _A_LIST.get(i).updated) > (5 * 60 * 1000)){
					_A_LIST.remove(i);
				}
			}
		}
		// With fewer than two hosts left, the pager pages through ChatData.userList instead.
		if (_A_LIST.size()<2) {
           A_LIST.addAll(ChatData.userList);
        } else {
            A_LIST.addAll(_A_LIST);
        }
		// INDEX1 is taken from the filtered list, and with no break the last match wins; example:
		// 4 hosts with the current one at 1 gives 401.
		INDEX1 = 0;
		for (int i = 0;i<_A_LIST.size();i++){
			if (_A_LIST.get(i).aid.equalsIgnoreCase(AID)) {
				INDEX1 = i;
				INDEX1 = _A_LIST.size() * 100 + INDEX1;
			}
		}
	}
	/**
	 * On finger lift it sends ROOT_CLICK with STAT "0" when rootClickFlag is "1", and
	 * DISCONNECT_ACTION for the current room otherwise.
	 */
	public class RootClickListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				 ChatOverlayView chat = app.chatManager.getCurrentRoom();
				 if (chat == null) {
					 return false;
				 }
				 int chatNu = chat.chatNu; 
				 if (ChatData.config.rootClickFlag.equalsIgnoreCase("1")) {
						Intent i2 = new Intent("ROOT_CLICK");
						Bundle b = new Bundle();
						b.putInt("CHATNU", chatNu);
						b.putString("STAT","0");
						i2.putExtras(b);
						LocalBroadcastManager.getInstance(app).sendBroadcast(i2);
					} else {
						Intent i2 = new Intent("DISCONNECT_ACTION");
						Bundle b2 = new Bundle();
						b2.putInt("CHATNU", chatNu);
						b2.putString("STAT", "DISCONNECT_ACTION");
						b2.putString("ERR", "");
						i2.putExtras(b2);
						LocalBroadcastManager.getInstance(app).sendBroadcast(i2);
					}
			}
			// Returning false leaves the touch unconsumed, so the button still handles it in the
			// usual way.
			return false;
		}
	}	

	/**
	 * Acts only on a successful update (STAT "1") of the list for the lobby tab now shown,
	 * ChatData.status, and passes that tab's list to SET.
	 */
	public BroadcastReceiver A_LIST_UPDATE = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ChatData.config.publishStat.equalsIgnoreCase("1")) {
     			return;
     		}
			Bundle _Data = intent.getExtras();
			String _ERR = "private BroadcastReceiver A_LIST_UPDATE = new BroadcastReceiver() {:DATA:"+_Data+"DATA.getString(\"TYPE\")"+_Data.getString("TYPE");
			if (_Data.getString("STAT").equalsIgnoreCase("1")) {
				if (_Data.getString("TYPE").equalsIgnoreCase(ChatData.status)) {
					if (ChatData.status.equalsIgnoreCase("ONLINE")) {
						SET(ChatData.sentList);
					} else if (ChatData.status.equalsIgnoreCase("HOT")) {
						SET(ChatData.adminList);
					} else if (ChatData.status.equalsIgnoreCase("NEW")) {
						SET(ChatData.fansList);
					} else if (ChatData.status.equalsIgnoreCase("GOOD")) {
						SET(ChatData.guestList);
					} else {
						return;
					}
				}
			}
		}
	};
	// SET_CHAT_MODE			
	public BroadcastReceiver SET_CHAT_MODE = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Brings the chat panel above the pages, hides the close button and lifts the paging
			// lock after one second.
			Bundle _Data = intent.getExtras();
			if (_Data.containsKey("CHATNU")) {
				int chatNu1 = _Data.getInt("CHATNU");
			}
			app.chatPanel.bringToFront();
	        ROOT_CLICK_BUTTON.setVisibility(View.INVISIBLE);
			Handler handler1 = new Handler();
			handler1.postDelayed(new Runnable() {
			@Override
			public void run() {
				pager.setPagingEnabled(true);
			} }, 1000);
		}
	};
	/**
	 * Reports Integer.MAX_VALUE pages, so the pager can be swiped either way from a start such as
	 * 502. Each page shows one host's photo, and the page at INDEX1 also holds the chat panel.
	 */
	public class RoomPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
		@Override
		public int getItemPosition(Object object) {
			View v = (View)object;
			if (v == null) {
				return -1;
			}
			// Returning -1 (PagerAdapter.POSITION_UNCHANGED) keeps every page. The page above the
			// selected one gets +WIDTH, -HEIGHT, and the page below gets -WIDTH, +HEIGHT, matching
			// the transformer at position -1 and +1.
			if (v.getId() == INDEX1 - 1) {
				v.setTranslationX(WIDTH);;
				v.setTranslationY(-HEIGHT);
			} else if (v.getId() == INDEX1) {
				v.setTranslationX(0);;
				v.setTranslationY(0);
			} else if (v.getId() == INDEX1 + 1) {
				v.setTranslationX(-WIDTH);;
				v.setTranslationY(HEIGHT);
			} else {
				return -1;
			}
			return -1;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			String _ERR = "public Object instantiateItem(ViewGroup container, int position) {:position:"+position+"\tModel.APP.PUBLISH_STAT:"+ChatData.config.publishStat;
			// In role "LA" no page is built: the chat panel goes straight into this layout, the
			// current room is opened and null is returned.
			if (ChatData.config.role.equalsIgnoreCase("LA")) {
				if (app.chatPanel.getParent() != null && app.chatPanel.getParent() instanceof ViewGroup) {
					ViewGroup parent=(ViewGroup) app.chatPanel.getParent();
					 int findViewIndex=parent.indexOfChild(app.chatPanel);
					 if(findViewIndex>-1){
						 parent.removeView(app.chatPanel);
					}
				}
				addView(app.chatPanel);
				// As the transformer opens the current page's room in the other modes.
				if (app.chatManager.getCurrentRoom() != null) app.chatManager.getCurrentRoom().open();
				return null;
			}

			int INDEX2 = 0;
			if (A_LIST == null) {
				return null;
			}
			if (A_LIST.size() == 0) {
				return null;
			}
			// The adapter position is wrapped onto the list; the id and tag let the transformer
			// and getItemPosition find the page's position and host.
			INDEX2 = position % A_LIST.size();
			String PORTRAIT=A_LIST.get(INDEX2).photo;
			String UID=A_LIST.get(INDEX2).aid;
			View V = View.inflate(container.getContext(), R.layout.u_play_viewpager_list, null);
			V.setId(position);
			V.setTag(UID);
			ImageView portrait = (ImageView) V.findViewById(R.id.user_photo);

			// Glide refuses loads for a destroyed activity, so the photo is skipped once the
			// loading activity is gone.
			if (!app.loadingActivity.isDestroyed()) {
				DrawableTypeRequest<?> request = Glide.with(app.loadingActivity).load(PORTRAIT);
				request.crossFade();
				request.into(portrait);
			}
			// The page built at INDEX1 takes the chat panel straight away, since the transformer
			// only moves it when the host changes.
			if (INDEX1 == position) {
				_ERR = INDEX1+"================A1===================="+position;
				if(app.chatPanel.getParent()!=null && app.chatPanel.getParent() instanceof ViewGroup){
					_ERR = INDEX1+"=============A2======================="+position;
					ViewGroup parent=(ViewGroup) app.chatPanel.getParent();

					 int findViewIndex=parent.indexOfChild(app.chatPanel);

					 if(findViewIndex>-1){

				            parent.removeView(app.chatPanel);
				            _ERR = INDEX1+"==============A3======================"+position;
				        }
				}
				_ERR = INDEX1+"==================A4=================="+position;
				((ViewGroup) V).addView(app.chatPanel);
				_ERR = INDEX1+"==================A5=================="+position;
			} else {
				_ERR = INDEX1+"==================A6=================="+position;
				
			} 
			container.addView(V);
			_ERR = INDEX1+"==================A7=================="+position;
			return V;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// A chat panel inside the page leaves the pager together with it.
			container.removeView((View) object);		
		}
	}

	/** ChatOverlayView's names for RESIZE and RESET. */
	public void resize(int left, int top, int width, int height) {
		RESIZE(left, top, width, height);
	}

	public void reset() {
		RESET();
	}

	/**
	 * LoadingReceivers, when the room it opens is the active one: INIT1 over the list of the lobby
	 * tab shown (ChatData.status, as A_LIST_UPDATE picks it), so the pager pages around the room's
	 * host. The FID passed in is only logged.
	 */
	public void switchTo(String fid) {
		String _MSG = "public void switchTo(String FID) {:FID:"+fid+":TYPE:"+ChatData.status;
		// INIT1 pages around the room connection's host: the room being opened names it in chatId.
		ChatOverlayView room = app.chatManager.getCurrentRoom();
		// INIT1 reads the host from chatHelper.accountId, so an empty one is filled from the
		// room's chatId first.
		if (room != null && room.chatHelper.accountId.equalsIgnoreCase("")) room.chatHelper.accountId = room.chatId;
		// Tabs "HOT", "NEW" and "GOOD" map to the same lists as in A_LIST_UPDATE; any other status
		// uses sentList.
		if (ChatData.status.equalsIgnoreCase("HOT")) {
			INIT1(ChatData.adminList);
		} else if (ChatData.status.equalsIgnoreCase("NEW")) {
			INIT1(ChatData.fansList);
		} else if (ChatData.status.equalsIgnoreCase("GOOD")) {
			INIT1(ChatData.guestList);
		} else {
			INIT1(ChatData.sentList);
		}
	}
}
