/*
 * Swaps the X and Y of each touch before handing it to ViewPager, so vertical drags drive the
 * pager's horizontal paging. onInterceptTouchEvent lets touches through when they land on the
 * current overlay's left or right profile bar or on app.topBar, when publishPanel is shown, when
 * certain ChatData.config flags are set or when paging is off. Otherwise it passes the swapped
 * event to ViewPager and takes the gesture only when a move is mostly vertical. x1 and y1 carry
 * the previous point between calls, and onTouchEvent swaps axes the same way before ViewPager
 * scrolls.
 */
package tv.solvolor.J1._PLAY;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import app.util.DebugLog;

import tv.solvolor.J1.APP;

public class U_PLAY_VIEWPAGER_OBJ extends ViewPager {
	
	public APP app = null;
	
	/**
	 * When false, neither intercept nor onTouchEvent handles touches, so they fall to the
	 * children.
	 */
	public boolean pagingEnabled = true;
	    
    /**
     * -999 in both means no previous point is recorded.
     */
    public float x1 = -999;
    public float y1 = -999;
    
    
    
    public U_PLAY_VIEWPAGER_OBJ(Context context) {
        super(context);
        this.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        app = (APP)APP.W0;
    }     

	
    public U_PLAY_VIEWPAGER_OBJ(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        app = (APP)APP.W0;
    }

    /**
     * screenCoords is the top-left and viewSize the bottom-right on screen, with a 1-pixel margin;
     * for a bar at (0,100) sized 50 by 200, the corner is (50,300), and a touch at (51,300) counts
     * as inside.
     */
    public boolean isTouchInRect(float x, float y, int[] screenCoords, int[] viewSize){
    	
    	if((viewSize[0] >= x-1)&&(viewSize[1] >= y-1)&&(screenCoords[0] <= x+1)&&(screenCoords[1] <= y+1)){
    		return true;
    	}
    	
    	return false;
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		if(ChatData.config.cacheTtl==1) return false;
		
       	int[] screenCoords = new int[2];
       	int[] viewSize = new int[2];
		
       	// Raw screen coordinates, to compare with getLocationOnScreen positions.
       	float x2 =  ev.getRawX();
       	float y2 =  ev.getRawY();
    
    	
    	//判斷是否點在控制區
        ChatOverlayView chatHelper = app.chatOverlays.getCurrent();
        // When there is no current overlay, the default overlay's bars are checked instead.
        if(chatHelper==null){
        	chatHelper = app.defaultOverlay;
        	
        }
       	
        chatHelper.playView.profilePanel.leftBar.getLocationOnScreen(screenCoords);
        viewSize[0]=screenCoords[0]+chatHelper.playView.profilePanel.leftBar.getWidth();
        viewSize[1]=screenCoords[1]+chatHelper.playView.profilePanel.leftBar.getHeight();
        if(this.isTouchInRect(x2, y2, screenCoords, viewSize)){
        	return false;
        }
        
        chatHelper.playView.profilePanel.rightBar.getLocationOnScreen(screenCoords);
        viewSize[0]=screenCoords[0]+chatHelper.playView.profilePanel.rightBar.getWidth();
        viewSize[1]=screenCoords[1]+chatHelper.playView.profilePanel.rightBar.getHeight();
        if(this.isTouchInRect(x2, y2, screenCoords, viewSize)){
        	return false;
        }
        
        
      
        app.topBar.getLocationOnScreen(screenCoords);
        viewSize[0]=screenCoords[0]+app.topBar.getWidth();
        viewSize[1]=screenCoords[1]+app.topBar.getHeight();
        if(this.isTouchInRect(x2, y2, screenCoords, viewSize)){
        	return false;
        }
        
        
	    if(app.publishPanel!=null&&app.publishPanel.shown==1){
        	return false;	
	    }

		if(ChatData.config.recording 
    	||ChatData.config.visible
    	||ChatData.config.locked
    	||ChatData.config.levelTag.equalsIgnoreCase("1")
    	){
    		return false;
    	}
	    
	    
	    	       
		if (!this.pagingEnabled) {
		   return false;
		}
		
	    	try{
		       // swapXY2 changes ev in place, and any exception ViewPager throws is logged and
		       // ignored.
		       super.onInterceptTouchEvent(swapXY2(ev));
		    }catch(Exception e){
		       DebugLog.logLine("super.onInterceptTouchEvent(swapXY(ev)); ERROR:").append(e.getMessage()).toString();
		    }
	    
	    	swapXY2(ev);
	   	   
		if (ev.getAction() == MotionEvent.ACTION_DOWN){
			DebugLog.logLine("MotionEvent.ACTION_DOWN:X1:").append(this.x1).append(":Y1:").append(this.y1).toString();
		    this.x1=-999;
		    this.y1=-999;
		    
		}else if (ev.getAction() == MotionEvent.ACTION_MOVE){
			
			if(this.x1==-999&&this.y1==-999){
			   DebugLog.logLine("MotionEvent.ACTION_MOVE:return:X1:").append(this.x1).append(":Y1:").append(this.y1).toString();
			   return false;
			}
		
        	
			DebugLog.logLine("MotionEvent.ACTION_MOVE:X1:").append(this.x1).append(":Y1:").append(this.y1).toString();
		    
		    // Swapped coordinates, the same frame as the stored x1 and y1.
		    x2 =  ev.getX();
		    y2 =  ev.getY();
		    float dx = Math.abs(this.x1 - x2);
		    float dy = Math.abs(this.y1 - y2);
		    // With APP.V0 of 2 the threshold is 6, so dy 8 and dx 5 returns true and ViewPager's
		    // onTouchEvent receives the rest of the gesture.
		    if(dy>=3*APP.V0&&dy>dx) {
		    	return true;
		    }
		    
		}else{
			this.x1=-999;
		    this.y1=-999;
		    return false;
		}
		
		this.x1 =  ev.getX();
		this.y1 =  ev.getY();
	
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.pagingEnabled) {
            return false;
        }
        swapXY2(ev);
        return super.onTouchEvent(ev);
    }

    public void setPagingEnabled(boolean VSCROLL) {
        this.pagingEnabled = VSCROLL;
    }
    
    /**
     * Each coordinate is mapped across by the width-to-height ratio; at 1080 by 1920, a touch at
     * (108,1536) becomes (1536/1920*1080, 108/1080*1920) = (864,192).
     */
    public final MotionEvent swapXY2(MotionEvent ev) { 
        float width = getWidth(); 
        float height = getHeight(); 
 
        float newX = (ev.getY() / height) * width; 
        float newY = (ev.getX() / width) * height; 
        
        float newFakeX = ev.getX();
        float newFakeY = ev.getY();
        
        ev.setLocation(newX, newY); 
      
        return ev; 
    }
    
    
}
