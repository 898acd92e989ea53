package tv.solvolor.J1._CHAT;

import android.support.v4.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.MessageListAdapter;
import app.model.ChatMessage2;
import app.widget.SwipeAwareListView;

import tv.solvolor.J1.APP;

/**
 * Chat message list with transparent background, selector and dividers. It tracks whether the user
 * is touch-scrolling and whether the last item was visible when scrolling settled.
 */
public class S_SHOW extends SwipeAwareListView {
	public APP app				= null;	// Application Class
	public boolean isTouchScrolling			= true;				// 是否觸控滑動中
	public MessageListAdapter adapter						= null;		// Adapter
	public int chatNumber								= -1;		// 聊天編號
	public boolean atBottom;									// 是否到底了
	
	// Construct Source
	public S_SHOW(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Application Java Class
		app = (APP)APP.instance;
		
		// 開始
		init();
		
	}
	
	// Construct Source
	public S_SHOW(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Application Java Class
		app = (APP)APP.instance;
		
		// 開始
		init();
		
	}
	
	// Construct Source
	public S_SHOW(Context context) {
		super(context);

		// Application Java Class
		app = (APP)APP.instance;
		
		// 開始
		init();
		
	}
	
	public final void init () {
		
		// ADAPTER
		adapter	= new MessageListAdapter(getContext());
		addFooterView(footer, null, false);
		// The adapter must exist before scrolling starts, since the scroll listener reads its
		// count.
		setAdapter(adapter);
		
		// 
		setClipChildren(true);		//  是否裁切子元件
		setScrollingCacheEnabled(true); // 滾動時使用繪圖快取
		setSmoothScrollbarEnabled(true);// 平滑捲軸
		
		// SCROLL BAR
		this.setVerticalScrollBarEnabled(true);	// 是否顯示  垂直的滾動條
		this.setHorizontalScrollBarEnabled(false); // 是否顯示 水平的滾動條
		this.setAlwaysDrawnWithCacheEnabled(true); // 子元件總是使用快取繪製
		
		// SELECTOR
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 設置透明清單背景
		this.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 選中背景（透明）
		
		// LIST
		this.setCacheColorHint(0);		// 設置顏色緩存提示
		this.setChoiceMode(ListView.CHOICE_MODE_NONE); // 設置列表內不可選取
		this.setDividerHeight(0);		// 設置清單間隔高度為零
		this.setDivider(new ColorDrawable(Color.TRANSPARENT));		
		// NORMAL transcript mode auto-scrolls to new items only while the last item is already
		// visible.
		this.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		
		// SET LISTENER
		this.setOnScrollListener(scrollListener);
		
	}
	
	// 第一次滑動
	public int scrollCount = 0;
	public boolean isSmallScroll = false;
	private GestureDetector gesture = new GestureDetector(
			new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
						float velocityY) {
					
					return false;
				}	

				@Override
				public void onLongPress(MotionEvent e) {
					
				}

                @Override  
        		public boolean onSingleTapUp(MotionEvent ev) {
        			
                	// The tap is broadcast as ROOT_CLICK with chatNumber, which is -1 until
                	// assigned. Returning false leaves the event unconsumed.
                	Bundle bundle = new Bundle();
            		bundle.putInt("CHATNU", chatNumber);
            		bundle.putString("STAT", "0");
            		bundle.putString("ERR", "");
            		Intent i = DebugLog.createIntent("ROOT_CLICK", bundle);
            		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
                	
                	return false;
                }
                
                @Override
        		public boolean onSingleTapConfirmed(MotionEvent e) {
                	
                	return false;
                	
                }

				
                @Override  
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
                	
                	String log = "+++++ onScroll +++++ distanceX:" + distanceX + ", distanceY:" + distanceY;
                	
                	// Only the very first move can take this branch, because scrollCount is never
                	// lowered here. It must be under 5 * APP.scale on both axes.
                	if (Math.abs(distanceX) < 5 * APP.scale && Math.abs(distanceY) < 5 * APP.scale &&  scrollCount == 0) {
                		scrollCount += 1;
                		isSmallScroll = true;
                		
                		return false;
                		
                	}                    		
                	
                	// Later small moves keep isSmallScroll true only through the third event, and
                	// only if every earlier move was small. Any larger move clears it for good.
                	// Example with scale 1 and moves of 2 px each: scrollCount goes 1,2,3,4 and
                	// isSmallScroll goes true,true,true,false.
                	if (Math.abs(distanceX) < 5 * APP.scale && Math.abs(distanceY) < 5 * APP.scale &&  scrollCount < 3 && isSmallScroll) {
                		scrollCount += 1;
                		isSmallScroll = true;
                		
                	} else {
                		scrollCount += 1;
                		isSmallScroll = false;
                		
                	}
                	
					return false;  
                	
                }
		
		});
	
	public OnScrollListener scrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			DebugLog.concat("---------- onScrollStateChanged ---------- :scrollState:", scrollState);
			
			// A fling leaves isTouchScrolling unchanged. Only a drag sets it, and only idle clears
			// it.
			if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
				
				isTouchScrolling = true;
				
			} else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			
				// atBottom is only refreshed when scrolling settles to idle. The footer row sits at
				// index adapter.getCount(), so reaching it or the last line counts as the bottom.
				if (getLastVisiblePosition() >= (adapter.getCount() - 1)) {
					atBottom = true;
				
				} else {
					atBottom = false;
					
				}
			
				if (isTouchScrolling) {
					isTouchScrolling = false;	// 不滑動
					
				}
				
			}
		
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
		
	};

	public boolean isReady = false;
	
	@Override
	public boolean performClick() {
		boolean result = super.performClick();
		DebugLog.builder("public boolean performClick() { :return:").append(result).toString();
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		gesture.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	/** U_PLAY.setChatNu binds the list to its room. */
	public void setChatNu(int nu) {
		chatNumber = nu;
	}

	/** A play session starts with an empty list that follows new lines. */
	public void start() {
		clear();
		atBottom = true;
	}

	public void clear() {
		adapter.items.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends one chat line as the row map MessageListAdapter draws. IN and OUT lines come from
	 * U_PLAY's entry and exit notices, GIFT lines from gift messages; the say text is cut into TEXT
	 * runs and EMO codes written between two \u2225 marks.
	 */
	public void add(ChatMessage2 message) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("ID", message.id);
		item.put("KID", message.kid);
		item.put("UID", message.uid);
		item.put("NAME", message.name);
		item.put("SEX", message.sex);
		item.put("PHOTO", message.photo);
		item.put("LTIME", message.lTime);
		item.put("WORD_MOOD", message.wordMood);
		item.put("SAY", message.say);
		item.put("PM", message.pm);
		item.put("TO_UID", message.toUid);
		item.put("TO_NAME", message.toName);
		item.put("TO_SEX", message.toSex);
		item.put("TO_PHOTO", message.toPhoto);
		item.put("DATA", message.data);
		item.put("FONTCOLOR", message.color);
		item.put("FONTSIZE", message.size);
		String type = message.dataType == null ? "" : message.dataType;
		if (message.dataType != null && !message.dataType.equalsIgnoreCase("")) {
			type = message.dataType;
		} else if (message.dataType != null && message.dataType.indexOf("GIFT") >= 0) {
			type = "GIFT";
		}
		item.put("DATA_TYPE", type);
		item.put("DISPLAY_OBJS", segments(message.say == null ? "" : message.say));
		item.put("STAT", "0");
		// MessageListAdapter writes each row's measured size back here.
		item.put("W", "0");
		item.put("H", "0");
		// The sender's own line is shown at once under its KID (ChatInputBar, GiftPanel); the
		// server's copy of it takes that line's place instead of adding a second one.
		for (int i = 0; i < adapter.items.size(); i++) {
			HashMap<String, Object> line = adapter.items.get(i);
			if (!message.kid.equals("") && message.kid.equals(line.get("KID")) && message.uid.equals(line.get("UID"))) {
				adapter.items.set(i, item);
				adapter.notifyDataSetChanged();
				return;
			}
		}
		adapter.items.add(item);
		adapter.notifyDataSetChanged();
		if (atBottom) {
			setSelection(adapter.getCount() - 1);
		}
	}

	/** Marks the line sent under this KID, e.g. -1 after its gift was refused. */
	public void setState(String kid, int state) {
		for (int i = 0; i < adapter.items.size(); i++) {
			if (kid.equalsIgnoreCase(String.valueOf(adapter.items.get(i).get("KID")))) {
				adapter.items.get(i).put("STAT", String.valueOf(state));
			}
		}
		adapter.notifyDataSetChanged();
	}

	/** START/END/TYPE runs over say: text outside \u2225 pairs is TEXT, text inside them EMO. */
	public static ArrayList<HashMap<String, String>> segments(String say) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		int start = 0;
		while (start < say.length()) {
			int open = say.indexOf('\u2225', start);
			int close = open < 0 ? -1 : say.indexOf('\u2225', open + 1);
			if (open < 0 || close < 0) {
				list.add(segment(start, say.length(), "TEXT"));
				break;
			}
			if (open > start) {
				list.add(segment(start, open, "TEXT"));
			}
			list.add(segment(open, close + 1, "EMO"));
			start = close + 1;
		}
		return list;
	}

	public static HashMap<String, String> segment(int start, int end, String type) {
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("START", String.valueOf(start));
		m.put("END", String.valueOf(end));
		m.put("TYPE", type);
		return m;
	}

	/** Blank footer row under the last line; ChatOverlayView hides it with the list. */
	public View footer = new View(getContext());

	/**
	 * Whether the history is shown opened up. U_PLAY_TOP shows it collapsed again when a room
	 * comes back into view, which also returns it to the newest line.
	 */
	public boolean expanded = false;

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		if (!expanded && adapter.getCount() > 0) {
			atBottom = true;
			setSelection(adapter.getCount() - 1);
		}
	}

	/** PlayToolBar and PublishPanel redraw the lines after the text size or background changed. */
	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * RoomLayoutManager places the list with this; the adapter gets the width so each row is laid
	 * out for it.
	 */
	public void setBounds(int x, int y, int width, int height) {
		tv.solvolor.J1._LIB.AbsoluteLayout_V1.AbsoluteLayoutParams params =
				new tv.solvolor.J1._LIB.AbsoluteLayout_V1.AbsoluteLayoutParams(width, height, x, y);
		setLayoutParams(params);
		adapter.width = width;
		adapter.notifyDataSetChanged();
	}
}
