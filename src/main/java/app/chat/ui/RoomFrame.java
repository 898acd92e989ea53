/*
 * Places a frame in one of two modes: floating over the main view as a draggable strip of room
 * tiles (type 0), or embedded in the active room's menu pager (any other type). SET_TYPE switches
 * modes and moves the frame and each open room's top bar between parents. resize recomputes frame
 * and tile sizes from the rooms' layout type, open count, orientation and zoom, and sets which
 * panels and rooms are visible. Both write frameWidth and frameHeight, which clampPosition reads
 * before it snaps the frame into bounds and saves its position.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;

import app.chat.state.ChatState;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class RoomFrame extends AbsoluteLayout_V1  {

	
	/**
	 * Application singleton taken from APP.instance in the constructor; every layout step goes
	 * through its rooms, mainView, playRoom and chatPanel.
	 */
	public APP app = null;
	
	/**
	 * Outer size written by SET_TYPE or resize and read by clampPosition; it must be updated
	 * before clampPosition runs, or clamping uses the previous size.
	 */
	public int frameWidth  = 0;
	public int frameHeight = 0;
	
	/**
	 * Zero means the floating tile frame; any other value means the frame is embedded in the
	 * active room.
	 */
	public int type = 0;
					
	/**
	 * Last clamped position; -9999 in both means none is saved yet, so the next layout uses its
	 * default corner instead.
	 */
	public int savedX = 0;
	public int savedY = 0;
	
	/**
	 * Targets for clamping when the frame is in the left half or at or above the top; both stay 0
	 * unless set elsewhere.
	 */
	public int  snapLeft           = 0;
	public int  snapTop            = 0;
	/**
	 * Distance a finger must move before a touch counts as a drag; 30 only until the constructor
	 * replaces it.
	 */
	public int touchSlop         = 30;
	/**
	 * Finger position minus frame origin at touch down, so the frame keeps the same point under
	 * the finger while dragged.
	 */
	public int grabOffsetX      = 0;
	public int grabOffsetY      = 0;
	/**
	 * 1 while a drag is in progress, 0 otherwise; while it is 1, SET_TYPE(0) only stores the type.
	 */
	public int dragging          = 0;
	/**
	 * Raw position of the touch down, used to measure how far the finger has moved.
	 */
	public float downX           = 0;
	public float downY           = 0;
	public boolean touchActive   = false;
	
	public RoomFrame(Context context) 
	{
		 super(context);
		 
		 // created but not attached to any view
		 new View.OnClickListener() 
		 {
		    public void onClick(View v) 
		    {		
			    if(app.playRoom.type==0)
			    {
				    SET_TYPE(1);
				   
				    return;
			    }
			    if(app.rooms.getActiveRoom()==null)
			    {
				    app.rooms.getRoom(0);
			    }
		    }
		 };
		 
		 app = (APP)APP.instance;
		
		 savedX = -9999;
		 savedY = -9999;
		 
		 // The platform's scaled slop keeps the drag threshold at the same physical distance on
		 // every screen density.
		 touchSlop = ViewConfiguration.get(app).getScaledTouchSlop();
			
	}
	
	/**
	 * Forgets the saved position so the next layout starts again from the default corner, and sets
	 * the background to color 0, which is fully transparent.
	 */
	public void resetPosition() 
	{
	    savedX = -9999;
	    savedY = -9999;
	    setBackgroundColor(0);            // layout background
	}

	/**
	 * Switches between the floating tile strip (0) and the embedded mode (any other value). The
	 * type is stored before any early return, so update() will redo the new type even when this
	 * call changed nothing else.
	 */
	public void SET_TYPE(int TYPE)
	{
		DebugLog.concat("public void SET_TYPE:(int ", TYPE, "){");
		
		type = TYPE;
		
	    if(type==0)
	    {
	    	DebugLog.concat("public void SET_TYPE:(int ", TYPE, "){:A0:");
	    			    	
	    	// Rebuilding the layout mid-drag would move the frame and its tiles out from under the
	    	// finger.
	    	if(dragging==1)return;
	    	
	    	app.mainView.showFrameMode();
	    	
	    	// Frame mode hides the chat panel and shows the frame; the embedded branch shows the
	    	// panel again.
	    	app.chatPanel.setVisibility(View.INVISIBLE);
	    	
	    	setVisibility(View.VISIBLE);
	    	
	    	///////////////////////////////////////////////////////////////////////
	    	//   ROOM_FRAME
	    	///////////////////////////////////////////////////////////////////////
			
		    attachTo(app.mainView.frameContainer);
		    // attachTo adds the frame as the last child; bringToFront keeps it above its siblings
		    // in the container.
		    bringToFront();
		    
		    // Counts tiles placed so far and serves as each tile's column index.
		    int SHOW_CHAT = 0;
		    
	    	for(int i=0;i<app.roomMax;i++)
	    	{
	    		// A room with an empty chatId is treated as closed and gets no tile.
	    		if(!app.rooms.getRoom(i).chatId.equalsIgnoreCase(""))
				{
					ChatOverlayView ROOM = app.rooms.getRoom(i);
					
					ROOM.playView.topBar.setTypeStat(0);
					
					// Each tile is a square of 24% of screenSize plus 2*density, laid left to
					// right; with screenSize 1000 and density 2 each is 244 wide and the second
					// starts at x 244.
					ROOM.playView.topBar.resize((int)(app.screenSize * 0.24 * SHOW_CHAT+1*APP.density*SHOW_CHAT*2),
							                   0,
							                   (int)(app.screenSize * 0.24+1*APP.density*2),
							                   (int)(app.screenSize * 0.24+1*APP.density*2));
					
					ROOM.playView.topBar.attachTo(app.playRoom);
					
					ROOM.playView.topBar.videoView.refresh();
					
					SHOW_CHAT++;						
				}
	    	}
		    	
	    	///////////////////////////////////////////////////////////////////////
	    	//   FRAME
	    	///////////////////////////////////////////////////////////////////////
			
		    AbsoluteLayout_V1.AbsoluteLayoutParams FRAME_P = (AbsoluteLayout_V1.AbsoluteLayoutParams)getLayoutParams();
		    
		    // Only a frame with no saved position goes to the corner; otherwise its current layout
		    // position is kept and clamped below.
		    if(savedX==-9999
		       && savedY==-9999 )
		    {
		    	FRAME_P.x = 0;
		    	FRAME_P.y = 0;
		    }

	    	// Width is all tiles plus padding on both sides: screenSize 1000, density 2 and two
	    	// rooms give 480 + 8 + 8 = 496, and height 240 + 4 + 8 = 252.
	    	frameWidth  = (int)(app.screenSize * 0.24 * SHOW_CHAT+1*APP.density*SHOW_CHAT*2 + (int)(APP.density*2)*2);
	    	frameHeight = (int)(app.screenSize * 0.24+1*APP.density*2 + (int)(APP.density*2)*2);

			FRAME_P.width  = frameWidth;
		    FRAME_P.height = frameHeight;
		    
			// The params are set before clampPosition, which reads them along with the new
			// frameWidth and frameHeight.
			setLayoutParams(FRAME_P);
			clampPosition();	
		    
			GradientDrawable BG_R = new GradientDrawable();
	        BG_R.setColor(Color.BLACK);                        	
	        BG_R.setCornerRadius(APP.density*2);
	        
	        // Outline clipping and a yellow border 4*density wide apply only from API level 21;
	        // older versions get a border of width zero.
	        if (Build.VERSION.SDK_INT >= 21) 
	        {
	            setClipToOutline(true);     // EDGE
	            BG_R.setStroke((int)(APP.density*4), Color.YELLOW);	
	        } 
	        else 
	        {
	        	BG_R.setStroke((int)(APP.density*0), Color.YELLOW);	
	        }
	        setBackground(BG_R); 
	        // This 2*density padding on each side matches the allowance added to the frame size,
	        // so the tiles sit inside the border.
	        setPadding((int)(APP.density*2),
	        		   (int)(APP.density*2),
	        		   (int)(APP.density*2),
	        		   (int)(APP.density*2));
	    }
	    
	    else
	    {
	    	DebugLog.concat("public void SET_TYPE:(int ", TYPE, "){:A1:");
	    	
	    	// Embedded mode needs an active room to host the frame; without one, the method
	    	// returns with only the type changed.
	    	ChatOverlayView CHAT_BIG = app.rooms.getActiveRoom();
	    	
	    	if(CHAT_BIG==null)
	    	{
	            new StringBuilder().append("public void SET_TYPE:(int ").append(TYPE).append("){:if(ROOM_MAX==null){:return").toString();
	        	
	            return;
	    	}
	    	
			// The frame moves into the active room's menu pager content, and that room becomes the
			// selected one.
			attachTo(CHAT_BIG.playView.menuPager.contentLayout);
			
			app.rooms.selectRoom(CHAT_BIG.chatNu);
			
			app.chatPanel.setVisibility(View.VISIBLE);
				    
		    app.mainView.showRoomMode();	
		    
	        // A transparent, borderless background with no padding replaces what frame mode set.
	        GradientDrawable BG = new GradientDrawable();
	        BG.setColor(Color.TRANSPARENT);                        	
	        BG.setCornerRadius(APP.density*0);
	        BG.setStroke((int)(APP.density*0), Color.YELLOW);	        
	        setBackground(BG); 
	        setPadding(0,
	        		   0,
	        		   0,
	        		   0);
	        
	    }
	    
		// Every open room's video view is refreshed once more after either mode change; the early
		// returns above skip this.
		for(int i=0;i<app.roomMax;i++)
	    {
	    	if(!app.rooms.getRoom(i).chatId.equalsIgnoreCase("")) 
	   	 	{
	    		app.rooms.getRoom(i).playView.topBar.videoView.refresh();
		   	}
	    }
		
		new StringBuilder().append("public void SET_TYPE:(int ").append(TYPE).append("){:A3:").toString();
	}		
	
    /**
     * Recomputes the frame and tile layout from the active room's state. In frame mode the work
     * goes to SET_TYPE(0) instead; otherwise an active room in a usable state is required.
     */
    public void resize(int left,int top,int width,int height) 
    {
    	StringBuilder LOG = DebugLog.openWith(" public void RESIZE(int ", left, ",int ", top, ",int ");
    	DebugLog.appendValues(LOG, width, ",int ", height, "){:this.TYPE_STAT:");
    	LOG.append(this.type).toString();
    
    	// Raised first, so the frame is above its siblings whichever branch follows.
    	bringToFront();
    	
    	if(app.playRoom.type==0)
    	{
    		SET_TYPE(0);
    		
    		return;
    	}
    	
    	ChatOverlayView CHAT_BIG = app.rooms.getActiveRoom();
    	
    	if(CHAT_BIG==null)
    	{
	    	LOG = DebugLog.openWith(" public void RESIZE(int ", left, ",int ", top, ",int ");
	    	DebugLog.appendValues(LOG, width, ",int ", height, "){:this.TYPE_STAT:");
	    	LOG.append(this.type).append(":return:A1:").toString();
    		
	        return;
    	}   
    	
    	// A zoomState of -1 or an empty chatMode hides both the active room and this frame, and
    	// layout stops there.
    	if(CHAT_BIG.zoomState==-1
    	   || CHAT_BIG.chatHelper.chatMode.equalsIgnoreCase(""))
    	{
    		CHAT_BIG.setVisibility(View.INVISIBLE);
    		setVisibility(View.INVISIBLE);
    		
    		LOG = new StringBuilder();
    		LOG.append(" public void RESIZE(int ");
    		DebugLog.appendValues(LOG, left, ",int ", top, ",int ");
    		DebugLog.appendValues(LOG, width, ",int ", height, "){:this.TYPE_STAT:");
    		LOG.append(this.type).append(":return:A2:").toString();
    
        	return;
    	}
    	    	
    	int TYPE = app.rooms.getLayoutType();
    	
    	int SIZE = app.rooms.getOpenCount();
    	
		{
    	
           // Tile scale: 32% of screenSize for layout type 0, 24% for any other type.
           double PS = 0.32;
				
		   if(TYPE==0)PS = 0.32;	
		   else         PS = 0.24;		
		   
           Button MENU_HIDE = CHAT_BIG.playView.menuPager.menuHideButton;
    
           // The menu hide button is only shown in layout type 0.
           if(TYPE!=0)MENU_HIDE.setVisibility(View.INVISIBLE);
           else MENU_HIDE.setVisibility(View.VISIBLE);
           
           // In layout types 0 and 1, the active room's top bar becomes the large view: it is
           // marked typeStat 1, moved back into its own playView and sized to the full width and
           // height. The typeStat check means it is reparented only when its state changes, not on
           // every resize.
           if(TYPE==0
    			  || TYPE==1  )
      	   { 
        	  CHAT_BIG.chatStatSub = 1;
    		  
        	  if(CHAT_BIG.playView.topBar.typeStat!=1)
         	  { 
        		  CHAT_BIG.playView.topBar.setTypeStat(1);
        		  CHAT_BIG.playView.topBar.attachTo(CHAT_BIG.playView);
        		  if (CHAT_BIG.playView.topBar.getParent() != null
        			   && (CHAT_BIG.playView.topBar.getParent() instanceof ViewGroup)) {
        			   DebugLog.open(":A2:ROOM_MAX.CHATNU:").append(CHAT_BIG.chatNu)
        			           .append(":ROOM_MAX.U_PLAY._U_PLAY_TOP.getParent():").append(CHAT_BIG.playView.topBar.getParent())
        			           .toString();
        		  }
        		  	         		  
        		  // Raised after the re-add, which placed the top bar last among its new parent's
        		  // children.
        		  CHAT_BIG.playView.menuPager.bringToFront();
        		  CHAT_BIG.playView.topMenu.bringToFront();

        		  CHAT_BIG.playView.topBar.videoView.refresh();        		 
        		  
        	  }  
        	  CHAT_BIG.playView.topBar.resize(0,0,width,height);
        	  
        	  CHAT_BIG.bringToFront();
          } 
      
           DebugLog.openWith(":TYPE:", TYPE, ":SIZE:", SIZE, ":_APP._PLAY_ROOM.isShown():").append(app.playRoom.isShown()).toString();
                  
          AbsoluteLayout_V1.AbsoluteLayoutParams FRAME_P = (AbsoluteLayout_V1.AbsoluteLayoutParams)getLayoutParams();	          
          
          // With one open room there are no other tiles, so app.playRoom is hidden.
          if(SIZE<=1)
          {
        	  DebugLog.open(":A01:_APP._PLAY_ROOM.isShown():").append(app.playRoom.isShown()).toString();
          
        	  app.playRoom.setVisibility(View.INVISIBLE);
          }
          else
          {
        	  // This branch sizes the frame for SIZE-1 tiles, one for each open room other than
        	  // the active one; the branch for types 2 and 3 sizes it for all SIZE.
        	  if(TYPE!=2
        			  && TYPE!=3)
        	  {    		  
        		  if(CHAT_BIG.orientStat==1)
        		  {    			  
        			  if(CHAT_BIG.zoomState==0)
        			  {
        				  DebugLog.concatNumber(":A11:\tSIZE:", SIZE);
         	    
         			 	  // With screenSize 1000, PS 0.24 and three open rooms: 1000*0.24*2 + 2*4
         			 	  // = 488 wide and 240 + 4 = 244 high. This branch adds raw pixels, while
         			 	  // the zoomed branch scales them by density.
         			 	  frameWidth  = (int)(app.screenSize * PS *(SIZE-1)+(SIZE-1)*2*2) ;
         			 	  frameHeight = (int)(app.screenSize * PS+4) ;    
	        	
         			 	  DebugLog.open("FRAME.width:").append(FRAME_P.width).append(":FRAME.height:").append(FRAME_P.height).toString();
       				
         			 	  // A saved position wins. Otherwise the frame starts at x 0 and y = three
         			 	  // quarters of width, minus one tile, plus 38*density. For width 1000, PS
         			 	  // 0.24 and density 2: 750 - 240 + 76 = 586.
         			 	  if(this.savedX!=-9999
         			 			  || this.savedY!=-9999 ) 
         			 	  { 
         			 		  FRAME_P.x = this.savedX;  
         			 		  FRAME_P.y = this.savedY;	        	
         			 	  }	
         			 	  else
         			 	  {
         			 		  FRAME_P.x = 0;
                      	      FRAME_P.y = (int)((width*3/4)-width*PS+APP.density*45-APP.density*7) ;
         			 	  }
            		  }
        			  else
                	  {
        				  frameWidth  = (int)(app.screenSize * PS *(SIZE-1)+(SIZE-1)*2*2*APP.density) ;
		        		  frameHeight = (int)(app.screenSize * PS+4*APP.density) ;    
                		    
		        		  if(this.savedX!=-9999
		        			 || this.savedY!=-9999 ) 
		        		  { 
		        			  FRAME_P.x = this.savedX;  
		        			  FRAME_P.y = this.savedY;	        	
		        		  }	
		        		  else
		        		  {
		        			  FRAME_P.x = 0;
                 	   		  // When zoomed, the default y uses the full width instead of three
                 	   		  // quarters of it.
                 	   		  FRAME_P.y = (int)(width-width*PS+APP.density*45-APP.density*7) ;
		        		  }
                	  }  
        			  
        			  FRAME_P.width  = frameWidth;
        			  FRAME_P.height = frameHeight;
        			  
        			  DebugLog.open(":A1:this.getWidth():").append(getWidth()).append(":this.getHeight():").append(getHeight()).toString();
        			  
        			  setLayoutParams(FRAME_P);
        			  
        			  String sizeLine = ":A2:this.getWidth():"+getWidth()+":this.getHeight():"+getHeight();
        			  
        			  clampPosition();
        		  }    
        		  else if(CHAT_BIG.orientStat==2)
        		  {         			 
      			 	  // In orientation 2, the border allowance grows with SIZE in both directions,
      			 	  // and without a saved position the frame starts at the top-left corner.
      			 	  frameWidth  = (int)(app.screenSize * PS *(SIZE-1)+(SIZE)*2*2*APP.density) ;
      			 	  frameHeight = (int)(app.screenSize * PS+(SIZE-1)*2*2*APP.density) ;    
      			 	  
      			 	  if(this.savedX!=-9999
	        			 || this.savedY!=-9999 ) 
	        		  { 
	        			  FRAME_P.x = this.savedX;  
	        			  FRAME_P.y = this.savedY;	        	
	        		  }	
	        		  else
	        		  {
	        			  FRAME_P.x = 0;
	        			  FRAME_P.y = 0 ;
	        		  }
      			 	  
      			 	  FRAME_P.width  = frameWidth;
      			 	  FRAME_P.height = frameHeight;
      			 		
      			 	  setLayoutParams(FRAME_P);
      			 	  clampPosition();	  		  
        		  }  
        		  
        		  DebugLog.open(":this.X:").append(this.savedX).append(":this.Y:").append(this.savedY).append(":this.W:")
        		          .append(frameWidth).append(":this.H:").append(frameHeight).toString();
        		        		  
        		  // app.playRoom is made visible only after the frame has its new size.
        		  if(app.playRoom.isShown()==false)app.playRoom.setVisibility(View.VISIBLE);
        	  }
        	  else
        	  {
        		  if(CHAT_BIG.orientStat==1)
        		  {
        			  if(CHAT_BIG.zoomState==0)
            		  {
        				  // Types 2 and 3 in orientation 1 always place the frame at 0,0 and size
        				  // it for all SIZE tiles. clampPosition is not called here, so savedX and
        				  // savedY keep their old values.
        				  FRAME_P = (AbsoluteLayout_V1.AbsoluteLayoutParams)getLayoutParams();
        			      
        			      FRAME_P.x = 0 ;
        			      FRAME_P.y = 0 ;
        			   	  
        			      frameWidth  = (int)(app.screenSize * PS *(SIZE+0)+(SIZE+0)*2*2) ;
        			 	  frameHeight = (int)(app.screenSize * PS+4) ;    
        	        	            	    		    		    		    			        		  
        			 	  FRAME_P.width  = frameWidth;
        			 	  FRAME_P.height = frameHeight;
            		  }
        			  else
        			  {
        				  FRAME_P = (AbsoluteLayout_V1.AbsoluteLayoutParams)getLayoutParams();
        			      
        			      FRAME_P.x = 0 ;
        			      FRAME_P.y = 0 ;
        			   	  
        			      frameWidth  = (int)(app.screenSize * PS *(SIZE+0)+(SIZE+0)*2*2) ;
        			 	  frameHeight = (int)(app.screenSize * PS+4) ;    
        	        	            	    		    		    		    			        		  
        			 	  FRAME_P.width  = frameWidth;
        			 	  FRAME_P.height = frameHeight;
        			  }
        	        	
        			  setLayoutParams(FRAME_P);
	        	
        			  if(app.playRoom.isShown()==false)app.playRoom.setVisibility(View.VISIBLE);
        		  }      
        		  else if(CHAT_BIG.orientStat==2)
        		  { 	
        			  // In orientation 2, types 2 and 3 do not show the tile strip.
        			  if(app.playRoom.isShown())app.playRoom.setVisibility(View.INVISIBLE);
        		  }  	    
        	  }	 
          }
          
          // The tile pass below runs unless orientation 2 with type 2 or 3 hides the strip.
          if(CHAT_BIG.orientStat==2 
        	 && (TYPE==2
        		   || TYPE==3) )
          {         	 
        	  if(app.playRoom.isShown())app.playRoom.setVisibility(View.INVISIBLE);
          }	            
          else
          {
        	  if(SIZE>1)
        	  {   
        		  int i=0;
        		  
        		  // SHOW_CHAT counts only tiles placed, so a skipped active room leaves no gap in
        		  // the row.
        		  int SHOW_CHAT = 0;
        		  
        		  while(i<app.roomMax)
        		  {
        			  ChatOverlayView ROOM  = app.rooms.getRoom(i);
        		        		  
        			  if(!ROOM.chatId.equalsIgnoreCase(""))
        			  {	    
        				  String roomLine = SIZE+"====================================:i:"+i+":ROOM.AID:"+ROOM.chatId;
       			    
        				  // A top bar still marked typeStat 1 is the active room's large view and
        				  // is skipped; in types 2 and 3, every open room gets a tile.
        				  if(ROOM.playView.topBar.typeStat!=1
        					  	 || TYPE==2
        					  	 || TYPE==3 )
        				  {
        					  // A top bar with focusStat 1 fills its whole cell. Others are inset
        					  // 2 pixels from the left and top and drawn 4 pixels shorter. With
        					  // screenSize 1000 and PS 0.24, cell 1 starts at x 244, or 246 when
        					  // inset.
        					  if(ROOM.playView.topBar.focusStat==1)
        					  {        			  
        						  // 畫面原位置 統一大小
        						  ROOM.playView.topBar. resize( (int)(app.screenSize * PS *SHOW_CHAT+SHOW_CHAT*2*2),
        								                         0,
        								                        (int)(app.screenSize * PS+4),
        								                        (int)(app.screenSize * PS+4) );  			        			        			    		      			        	
        					  }
        					  else
        					  {
        						  // 畫面原位置 統一大小
        						  ROOM.playView.topBar.resize( (int)(app.screenSize * PS *SHOW_CHAT+SHOW_CHAT*2*2+2),2,(int)(app.screenSize * PS),(int)(app.screenSize * PS-4) );
        					  }	
        		        	
        					  // The top bar is reparented into app.playRoom only when its typeStat
        					  // changes, and is then marked 0.
        					  if(ROOM.playView.topBar.typeStat!=0) 
        					  { 
        						  ROOM.playView.topBar.attachTo(app.playRoom);
        						  ROOM.playView.topBar.setTypeStat(0);   
        					  }
        					  ROOM.playView.topBar.videoView.refresh();     
        					  SHOW_CHAT++;
        				  } 
        			}
        			else
        			{
        				// Top bars of rooms with an empty chatId are hidden.
        				ROOM.playView.topBar.setVisibility(View.INVISIBLE);
        			}
        			i++;
        		  }
        	  }
        	  else
        	  { 
        		  /////////////////////////////////////////////////////////////
        		  //   只有單一聊天室時
        		  /////////////////////////////////////////////////////////////
              	 
        		  if(app.playRoom.isShown())app.playRoom.setVisibility(View.INVISIBLE);
        	  }	         
          }	        		       	 
          
          // Layout types 1 to 3 hide the button panel, room panel and backup view. Type 0 shows
          // the button panel and backup view. The room panel is hidden in every case.
          if(TYPE==1       
    		      || TYPE==2 
    		      || TYPE==3)
          {         	 
        	  if(CHAT_BIG.chatHelper.micStat>=250)
        	  {
        		  CHAT_BIG.playView.buttonPanel.setVisibility(View.INVISIBLE);
        		  CHAT_BIG.playView.roomPanel. setVisibility(View.INVISIBLE);
        	  }
        	  else
        	  {
        		  CHAT_BIG.playView.buttonPanel.setVisibility(View.INVISIBLE);
        		  CHAT_BIG.playView.roomPanel. setVisibility(View.INVISIBLE);
        	  }
        	  
        	  CHAT_BIG.playView.backupShow.setVisibility(View.INVISIBLE);
          }
          else
          {
        	  if(CHAT_BIG.chatHelper.micStat>=250)
        	  {
        		  CHAT_BIG.playView.buttonPanel.setVisibility(View.VISIBLE);
        		  CHAT_BIG.playView.roomPanel. setVisibility(View.INVISIBLE);
        	  }
        	  else
        	  {
        		  CHAT_BIG.playView.buttonPanel.setVisibility(View.VISIBLE);
        		  CHAT_BIG.playView.roomPanel. setVisibility(View.INVISIBLE);
        	  }
        	  
        	  CHAT_BIG.playView.backupShow.setVisibility(View.VISIBLE);
          }
        	  
          for(int i=0;i<app.roomMax;i++)
    	  {
    	  }      	  
    	  
    	  /////////////////////////////////////////////
          //    設置 聊天室 是否顯示
          /////////////////////////////////////////////	  
    	  
    	  for(int i=0;i<app.roomMax;i++)
    	  {
    		  // Only the active room's overlay stays visible; every other overlay, open or not, is
    		  // made invisible.
    		  ChatOverlayView ROOM_MAX = app.rooms.getRoom(i);
    		 
    		  if(CHAT_BIG.chatNu==i)ROOM_MAX.setVisibility(View.VISIBLE);
    		  else
    		  {
    			  ROOM_MAX.setVisibility(View.INVISIBLE);
    		  }
    	  }
       }

    }
    
    /**
     * Removes the frame from its current parent first, since addView throws IllegalStateException
     * for a view that already has one. Reattaching to the same parent moves the frame to the end
     * of its children, so it is drawn on top.
     */
    public void attachTo(ViewGroup newParent) {
	    if (getParent() != null && (getParent() instanceof ViewGroup)) {
	        ((ViewGroup) getParent()).removeView(this);
	    }
	    newParent.addView(this);
	}
    
    /**
     * Snaps the frame to the left or right side and keeps it vertically within the active room's
     * bounds, then saves the result. playView.retryCount serves as the available width and
     * playView.sequence as the available height. With no active room, nothing changes.
     */
    public void clampPosition() {
        AbsoluteLayout_V1.AbsoluteLayoutParams lp = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
        ChatOverlayView CHAT_BIG = app.rooms.getActiveRoom();
        if (CHAT_BIG == null) return;

        int yPOS = CHAT_BIG.playView.sequence;
        int xPOS = CHAT_BIG.playView.retryCount;
        
        // A frame left of the centering point goes to snapLeft, otherwise flush right. With width
        // 1000 and frameWidth 200 the split is 400: x 350 snaps to snapLeft, x 450 to 800.
        int CENT_SNAP_X = xPOS/2 - frameWidth*1/2;
        
        
        int clampedX;
        int x = lp.x;
        if(x < CENT_SNAP_X)
        {
        	clampedX = snapLeft;
        }
        else
        {
        	clampedX = xPOS - frameWidth;
        }
        
        int clampedY;
        int y = lp.y;
        // Positions at or above 0 go to snapTop, and positions past the bottom are pulled back.
        // With height 600 and frameHeight 150, y 500 becomes 450 and y 200 is kept.
        if(y <= 0)
        {
        	clampedY = snapTop;
        }
        else if(y > yPOS - frameHeight)
        {
            	clampedY = (yPOS - frameHeight);
        }
        else
        {
        	clampedY = y;
        }
        
        lp.x = clampedX; lp.y = clampedY;
        setLayoutParams(lp);
        // Later layouts reuse this saved position instead of their default corner.
        savedX = clampedX; savedY = clampedY;
        
        DebugLog.open(":this.getWidth():").append(getWidth()).append(":this.getHeight():").append(getHeight())
                .append(":this.W:").append(frameWidth).append(":this.H:").append(frameHeight).toString();
		 
    }
  
    /**
     * The frame is moved while it only watches events through interception. Children keep
     * receiving the gesture unless a drag ends in an up.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) 
    {
          // Raw screen coordinates are used because the frame itself moves during the drag;
          // view-relative coordinates would shift along with it.
          int x = (int) event.getRawX();
          int y = (int) event.getRawY();
        
          AbsoluteLayout_V1.AbsoluteLayoutParams lp = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
        
          int action = event.getAction();
          // Masking strips the pointer index bits, so multi-touch actions match the cases below.
          int maskedAction = (action & MotionEvent.ACTION_MASK);
    	
          switch (maskedAction)
          {
                case MotionEvent.ACTION_DOWN:
                {
                	dragging = 0;
                	
                	// Example: a finger at 300 with the frame at x 100 gives an offset of 200, so
                	// a move to 350 puts the frame at 150.
                	grabOffsetX = x - lp.x;
                	grabOffsetY = y - lp.y;
                	
                	downX = event.getRawX();
                	downY = event.getRawY();
                	break;
                }
            
                case MotionEvent.ACTION_POINTER_DOWN:
                {   	

                	break;
                }
            
                case MotionEvent.ACTION_MOVE:
                {
                    // While input is active or a panel or dialog is open, nothing is dragged and
                    // the event goes on to the children.
                    if((ChatState.current.inputActive) 
                    	|| ChatState.current.panelOpen 
                    	|| ChatState.current.dialogOpen)
                    {
                    	return false;
                    }
                
                	 // Once set, dragging stays 1 until the next down, up or cancel event, even if the
                	 // finger comes back within the slop.
                	 if(Math.sqrt((event.getRawY()-downY)*(event.getRawY()-downY)+(event.getRawX()-downX)*(event.getRawX()-downX))>touchSlop) 
                		dragging = 1;
                	// The menu pager is told not to intercept the rest of this gesture, and the
                	// frame follows the finger one to one.
                	if(dragging==1)
                	{
                	  ChatOverlayView CHAT_BIG = app.rooms.getActiveRoom();
                  
        	      if(CHAT_BIG!=null)
        	      CHAT_BIG.playView.menuPager.requestDisallowInterceptTouchEvent(true);
        	      	
        	      lp.x = x - grabOffsetX; 
        	      lp.y = y - grabOffsetY;
        
        	      setLayoutParams(lp);
        	      invalidate();
                	}
                	break;
                }
                
                case MotionEvent.ACTION_POINTER_UP:
                {
                	break;
                }
               
                case MotionEvent.ACTION_UP:
                {
                    // The same blocking states end the drag without clamping.
                    if((ChatState.current.inputActive) 
                    		|| ChatState.current.panelOpen 
                    	|| ChatState.current.dialogOpen)
                    {
                    	dragging = 0;
                    	
                    	return false;
                    }
                    
                	// Only a real drag is clamped. Returning true makes the child receive
                	// ACTION_CANCEL instead of the up, so a drag is not also taken as a tap.
                	if(dragging==1)
                	{
	                	clampPosition();  // 定義牆的位置
                		dragging = 0;
                		return true;
                	}
                	else break;
                }
    	      
                // A cancelled gesture drops the drag without clamping, leaving the frame where it
                // was moved.
                case MotionEvent.ACTION_CANCEL:
                {
                	dragging = 0;
                	break;
                }
          }
        
          return false;
        
    }

	/*
	 * APP holds this frame under several names (playRoom, headerLayer, focusHandler, tabBar, ...);
	 * these are the method names those callers use.
	 */

	/** attachTo under the name LoadingReceivers uses. */
	public void attach(ViewGroup newParent) {
		attachTo(newParent);
	}

	/** resetPosition under the name APP and LoadingReceivers use. */
	public void reset() {
		resetPosition();
	}

	/** SET_TYPE under the names show, setMode, setType and setState. */
	public void show(int type) {
		SET_TYPE(type);
	}

	public void setMode(int type) {
		SET_TYPE(type);
	}

	public void setType(int type) {
		SET_TYPE(type);
	}

	public void setState(int type) {
		SET_TYPE(type);
	}

	/** Lays the frame out again for its current type. */
	public void update() {
		// In frame mode during a drag this does nothing, because SET_TYPE(0) returns early.
		SET_TYPE(type);
	}

	/** Ends any drag in progress, so the next touch starts fresh. */
	public void release() {
		// Clearing dragging also lets a following SET_TYPE(0) lay the frame out again.
		dragging = 0;
		touchActive = false;
	}

	/** resize under the name RoomLayoutManager uses for the header layer. */
	public void setBounds(int left, int top, int width, int height) {
		resize(left, top, width, height);
	}
	
}
