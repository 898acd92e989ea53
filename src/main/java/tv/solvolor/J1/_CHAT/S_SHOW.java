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
import android.widget.AbsListView;
import android.widget.ListView;

import org.app.util.debug.DebugLog;

import app.adapter.MessageListAdapter;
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
            		LocalBroadcastManager.getInstance(getContext()).a(i);
                	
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
			
				// atBottom is only refreshed when scrolling settles to idle. With an empty adapter
				// both sides are -1, so atBottom becomes true.
				if (getLastVisiblePosition() == (adapter.getCount() - 1)) {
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
		DebugLog.builder("public boolean performClick() { :return:").append(super.performClick()).toString();
		return super.performClick();
	}

}
