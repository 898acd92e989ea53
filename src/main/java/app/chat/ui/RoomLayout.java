/*
 * Positions and sizes a chat overlay inside the current room's player, and hands room-management
 * calls on to app.roomLayoutManager. resize reads the current room from app.chatManager and picks
 * a border from the chat state. It then computes a rectangle into the shared posX, posY, width and
 * height fields. The first of the config flags recording, visible and locked that is set picks the
 * branch; with none set, the room's chat mode string picks it. Finally it applies the rectangle
 * with app.setViewBounds and has the chat manager resize the bar, side show, footer, keyboard, pay
 * bar and stick, refresh the slide bar and size the main view. The view must already carry layout
 * params, which attachTo helps provide by adding it to a parent, or resize stops before applying
 * anything.
 */
package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.model.ChatMessage;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Extends AbsoluteLayout_V1, so placement is by absolute x, y, width and height. The four geometry
 * fields persist between calls, so a branch that sets none of them reapplies the previous
 * rectangle.
 */
public class RoomLayout extends AbsoluteLayout_V1{
    /**
     * Filled from APP.instance in the constructor; every method below dereferences it without a
     * null check, so the instance must exist before the view is built.
     */
    public APP app= null;
    /**
     * Width in pixels; written by resize, resizePc and resizeSmall and read only when resize
     * applies bounds at its end.
     */
    public int width=0;
    /**
     * Height in pixels; some branches compute it as a remainder, so it can come out zero or
     * negative when the player is short.
     */
    public int height=0;
    /**
     * Left offset within the player; every branch shown sets it to 0 except the landscape side
     * panel in chat mode APP3.
     */
    public int posX=0;
    /**
     * Top offset within the player, usually derived from the player width, the top bar height or a
     * fraction of the player height.
     */
    public int posY=0;
    /**
     * Registered on this view by the constructor, so a tap anywhere on the overlay reaches it.
     */
    public OnClickListener clickListener=new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Clicks act only when playRoom.type is 1. They broadcast "ROOT_CLICK" with STAT
            // "0" and an empty ERR.
            if (app.playRoom.type==1)
            {
                // The number from the manager is used only to look up the room; the room's own
                // chatNu replaces it, so the broadcast carries the number stored on the room.
                int CHATNU=app.chatManager.getCurrentChatNu();
                CHATNU=app.chatManager.getRoom(CHATNU).chatNu;
                Bundle bundle=new Bundle();
                bundle.putInt("CHATNU",CHATNU);
                bundle.putString("STAT","0");

                bundle.putString("ERR","");
                // The intent has only an action string and extras, so delivery depends on
                // receivers registered for "ROOT_CLICK".
                Intent intent=new Intent("ROOT_CLICK");
                // Sent through DebugLog.sendBroadcast with app as the context, not through this
                // view's own context.
                intent.putExtras(bundle); DebugLog.sendBroadcast(app,intent);
            }
        }
    };
    public RoomLayout(Context context)
    {
        super(context);
        // Cast from the static instance; if it is not set yet, the first use of app throws.
        app=(APP)APP.instance;
        // Installs the listener defined above.
        this.setOnClickListener(clickListener);
        // Starts with no background; resize sets the rounded border later when the chat state
        // calls for it.
        this.setBackground(null);
    }
    public boolean dirty=false;
    /* Places this view inside the current room's player according to chat mode, orientation and keyboard state. */
    public void resize()
    {
        // Logs the rectangle as it stands before this call recomputes it.
        DebugLog.log(DebugLog.log(" public void RESIZE(int ").append(posX).append(",int ").append(posY).append(",int ").append(width).append(",int "), height, "){");
        // Chat state, chat number and room are each read once here; CHATNU is reused for every
        // sibling resize at the end.
        int CHAT_STAT=this.app.chatManager.getChatStat();
        int CHATNU=this.app.chatManager.getCurrentChatNu();
        ChatOverlayView ROOM_MAX=this.app.chatManager.getCurrentRoom();
        // With no current room, nothing changes: bounds, visibility and siblings stay as they
        // were.
        if (ROOM_MAX==null)
        {
            return;
        }
        // An empty chat mode hides the view and returns before the border, bounds or sibling
        // resizes are touched.
        if (ROOM_MAX.rtmpServer.chatMode.equalsIgnoreCase(""))
        {
            this.setVisibility(View.INVISIBLE);
            DebugLog.log(new StringBuilder().append(" public void RESIZE(int ").append(posX).append(",int ").append(posY).append(",int ").append(width).append(",int "), height, "){:return:A2:");
            return;
        }
        {
            /*圍圈外框*/
            GradientDrawable g=null;
            // State 1 gets no border, and states 2 and 3 get the rounded stroke. Any other state
            // gets the stroke unless the top bar's typeStat is 1. Example at density 2: corner
            // radius 16 px, stroke 2 px.
            switch (CHAT_STAT)
            {
                case 1:
                    g=null;
                    break;
                case 2:
                    g=new GradientDrawable();
                    g.setCornerRadius(8*APP.density);
                    g.setStroke((int)(1*APP.density),0xAAFFFFFF);
                    break;
                case 3:
                    g=new GradientDrawable();
                    g.setCornerRadius(8*APP.density);
                    g.setStroke((int)(1*APP.density),0xAAFFFFFF);
                    break;
                default:
                {
                    if (ROOM_MAX.player.topBar.typeStat==1)
                    {
                        g=null;
                    }
                    else
                    {
                        g=new GradientDrawable();
                        g.setCornerRadius(8*APP.density);
                        g.setStroke((int)(1*APP.density),0xAAFFFFFF);
                    }
                }
            }
            // Passing null here removes any border set on an earlier call.
            this.setBackground(g);
        }



        String LOG_KEY=":ROOM_MAX.ORIENT_STAT:"+ROOM_MAX.orientStat+":ROOM_MAX.RTMPSERVER.CHAT_MODE:"+ROOM_MAX.rtmpServer.chatMode+"";
        // The recording branch wins over visible and locked, because these form one else-if chain.
        // Inside it, config.screenHeight is the amount cut from the bottom of the player.
        if (app.chatData.config.recording)
        {
            // Needs at least two entries in the top bar model; P.stat takes part in every zoom
            // test below.
            ChatMessage P=ROOM_MAX.player.topBar.model.entries.get(1);
            // Role "LA" forces the shared queueLength to 1, and this write stays in config after
            // resize returns.
            if (app.chatData.config.role.equalsIgnoreCase("LA"))
            {
                app.chatData.config.queueLength=1;
            }
            // Only orientStat 1 and 2 are handled here; any other value keeps the previous
            // rectangle and visibility.
            switch (ROOM_MAX.orientStat)
            {
                case 1:
                {
                    // Either role "LA" or more than one room gives a full-width panel below a
                    // quarter of the width plus 6dp. Example: width 1080, height 1920, density 3,
                    // screenHeight 600 gives posY 288 and height 1920-270-600-18 = 1032.
                    if (app.chatData.config.role.equalsIgnoreCase("LA") || app.chatManager.getRoomCount()>1)
                    {
                        int A2=0;
                        this.posX=(int) (0);
                        A2=ROOM_MAX.player.retryCount;
                        this.posY=(int) (A2*0.25+6*APP.density);
                        this.width=(int) (A2);
                        this.height=(int) (ROOM_MAX.player.sequence-A2*0.25-app.chatData.config.screenHeight-6*APP.density);

                        app.chatData.config.dropCount=1;
                        this.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // With queueLength 1, the panel is tried below the video area, and any
                        // candidate that is too short falls back to a strip at the bottom.
                        if (app.chatData.config.queueLength==1)
                        {
                            // With zoom active and P.stat 2, only zoomState 1 is sized here; any
                            // other non-zero zoom skips straight to the bottom strip.
                            if (ROOM_MAX.zoomState!=0 && P.stat==2)
                            {
                                if (ROOM_MAX.zoomState==1)
                                {
                                    int A2=0;
                                    this.posX=(int) (0);
                                    A2=ROOM_MAX.player.retryCount;
                                    // Starts one full player width plus the header below the top,
                                    // which leaves a square area above the panel.
                                    this.posY=(int) (A2*1+app.headerHeight);
                                    this.width=(int) (A2);
                                    A2=ROOM_MAX.player.sequence-this.posY-app.chatData.config.screenHeight;
                                    // The remaining height must be strictly more than 40% of the
                                    // width. Example: width 1000 needs more than 400 px, or
                                    // control drops to the strip.
                                    if (A2>this.width*0.4)
                                    {
                                        this.height=A2;
                                        app.chatData.config.dropCount=1;
                                        this.setVisibility(View.VISIBLE);
                                        // break leaves the orientation switch, so the fallback
                                        // strip below is skipped.
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                int A2=0;
                                this.posX=(int) (0);
                                A2=ROOM_MAX.player.retryCount;
                                // Integer arithmetic: width 1080 gives 1080*3/4 = 810, plus the
                                // header.
                                this.posY=(int) (A2*3/4+app.headerHeight);
                                this.width=(int) (A2);
                                A2=ROOM_MAX.player.sequence-this.posY-app.chatData.config.screenHeight;
                                if (A2>this.width*0.4)
                                {
                                    this.height=A2;
                                    app.chatData.config.dropCount=1;
                                    this.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                            // The fallback strip is 40% of the width tall and ends at the top of
                            // the cut area. Example: width 1000, player height 1800, screenHeight
                            // 500 gives posY 1300-400 = 900 and height 400.
                            int A2=0;
                            this.posX=(int) (0);
                            A2=ROOM_MAX.player.sequence-app.chatData.config.screenHeight;
                            this.posY=(int) (A2-ROOM_MAX.player.retryCount*0.4);
                            this.width=(int) (ROOM_MAX.player.retryCount);
                            this.height=(int) (ROOM_MAX.player.retryCount*0.4);

                            this.setVisibility(View.VISIBLE);
                            app.chatData.config.dropCount=1;
                            break;
                        }
                        else
                        {

                            {
                                // With queueLength other than 1, the check is an absolute 20 px
                                // instead of a share of the width, and zoomState 2 is also
                                // accepted here.
                                DebugLog.log("===============E================"+":ROOM_MAX.ZOON_STAT:").append(ROOM_MAX.zoomState).append(":P.STAT:").append(P.stat).toString();
                                if (ROOM_MAX.zoomState!=0 && P.stat==2)
                                {
                                    {
                                        if (ROOM_MAX.zoomState==1 || ROOM_MAX.zoomState==2)
                                        {
                                            int A2=0;
                                            this.posX=(int) (0);
                                            A2=ROOM_MAX.player.retryCount;
                                            this.posY=(int) (A2*1+app.headerHeight);
                                            this.width=(int) (A2);
                                            A2=ROOM_MAX.player.sequence-this.posY-app.chatData.config.screenHeight;
                                            // Example: with posY 1500, player height 1800 and
                                            // screenHeight 290, A2 is 10, which fails, and the
                                            // view is hidden below.
                                            if (A2>20)
                                            {
                                                this.height=A2;
                                                this.setVisibility(View.VISIBLE);
                                                app.chatData.config.dropCount=1;
                                                break;
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    int A2=0;
                                    this.posX=(int) (0);
                                    A2=ROOM_MAX.player.retryCount;
                                    this.posY=(int) (A2*3/4+app.headerHeight);
                                    this.width=(int) (A2);
                                    A2=ROOM_MAX.player.sequence-this.posY-app.chatData.config.screenHeight;
                                    if (A2>20)
                                    {
                                        this.height=A2;
                                        this.setVisibility(View.VISIBLE);
                                        app.chatData.config.dropCount=1;
                                        break;
                                    }
                                }

                            }
                            // Reached only when no candidate fits. posX, posY and width already
                            // hold the rejected candidate's values and are still applied at the
                            // end of resize.
                            this.setVisibility(View.INVISIBLE);
                            app.chatData.config.dropCount=0;
                        }
                    }
                    break;
                }
                // Landscape while recording uses the full width from the top with the cut area
                // removed; visibility and dropCount are left as they were.
                case 2:
                {
                    this.posX=(int) (0);
                    this.posY=(int) (0);
                    this.width=ROOM_MAX.player.retryCount;
                    this.height=ROOM_MAX.player.sequence-app.chatData.config.screenHeight;
                    break;
                }
            }
        }
        else if (app.chatData.config.visible)
        {
            ChatMessage P=ROOM_MAX.player.topBar.model.entries.get(1);
            if (app.chatData.config.role.equalsIgnoreCase("LA"))
            {
                app.chatData.config.queueLength=1;
            }
            switch (ROOM_MAX.orientStat)
            {
                case 1:
                {

                    // 260dp in pixels; at density 2.5 this is 650, and it is stored in shared
                    // config before any use below.
                    app.chatData.config.screenWidth=(int) (260*APP.density);
                    // Unlike the recording branch, this path breaks out directly, so the
                    // queueLength test below runs only for a single room and another role.
                    if (app.chatData.config.role.equalsIgnoreCase("LA") || app.chatManager.getRoomCount()>1)
                    {
                        int A2=0;
                        this.posX=(int) (0);
                        A2=ROOM_MAX.player.retryCount;
                        this.posY=(int) (A2*0.25+6*APP.density);
                        this.width=(int) (A2);
                        this.height=(int) (ROOM_MAX.player.sequence-A2*0.25-app.chatData.config.screenWidth-6*APP.density);

                        app.chatData.config.dropCount=1;
                        this.setVisibility(View.VISIBLE);
                        break;
                    }
                    if (app.chatData.config.queueLength==1)
                    {
                        if (ROOM_MAX.zoomState!=0 && P.stat==2)
                        {
                            if (ROOM_MAX.zoomState==1)
                            {
                                int A2=0;
                                this.posX=(int) (0);
                                A2=ROOM_MAX.player.retryCount;
                                this.posY=(int) (A2*1+app.headerHeight);
                                this.width=(int) (A2);
                                A2=ROOM_MAX.player.sequence-this.posY-app.chatData.config.screenWidth;
                                // 30% rule: width 1000 needs more than 300 px of remaining height.
                                if (A2>this.width*0.3)
                                {
                                    this.height=A2;
                                    this.setVisibility(View.VISIBLE);
                                    app.chatData.config.dropCount=1;
                                    break;
                                }
                            }
                        }
                        else
                        {
                            int A2=0;
                            this.posX=(int) (0);
                            A2=ROOM_MAX.player.retryCount;
                            this.posY=(int) (A2*3/4+app.headerHeight);
                            this.width=(int) (A2);
                            A2=ROOM_MAX.player.sequence-this.posY-app.chatData.config.screenWidth;
                            if (A2>this.width*0.3)
                            {
                                this.height=A2;
                                this.setVisibility(View.VISIBLE);
                                app.chatData.config.dropCount=1;
                                break;
                            }
                        }
                        // The bottom strip is 30% of the width tall here. Example: width 1000,
                        // player height 1800, cut 650 gives posY 1150-300 = 850 and height 300.
                        int A2=0;
                        this.posX=(int) (0);
                        A2=ROOM_MAX.player.sequence-app.chatData.config.screenWidth;
                        this.posY=(int) (A2-ROOM_MAX.player.retryCount*0.3);
                        this.width=(int) (ROOM_MAX.player.retryCount);
                        this.height=(int) (ROOM_MAX.player.retryCount*0.3);

                        this.setVisibility(View.VISIBLE);
                        app.chatData.config.dropCount=1;
                        break;
                    }
                    // Reached when queueLength is not 1; the candidates match those above, with a
                    // 30 px minimum.
                    if (ROOM_MAX.zoomState!=0 && P.stat==2)
                    {
                        if (ROOM_MAX.zoomState==1)
                        {
                            int A2=0;
                            this.posX=(int) (0);
                            A2=ROOM_MAX.player.retryCount;
                            this.posY=(int) (A2*1+app.headerHeight);
                            this.width=(int) (A2);
                            A2=ROOM_MAX.player.sequence-this.posY-app.chatData.config.screenWidth;
                            if (A2>30)
                            {
                                this.height=A2;
                                this.setVisibility(View.VISIBLE);
                                app.chatData.config.dropCount=1;
                                break;
                            }
                        }
                    }
                    else
                    {
                        int A2=0;
                        this.posX=(int) (0);
                        A2=ROOM_MAX.player.retryCount;
                        this.posY=(int) (A2*3/4+app.headerHeight);
                        this.width=(int) (A2);
                        A2=ROOM_MAX.player.sequence-this.posY-app.chatData.config.screenWidth;
                        if (A2>30)
                        {
                            this.height=A2;
                            this.setVisibility(View.VISIBLE);
                            app.chatData.config.dropCount=1;
                            break;
                        }
                    }
                    new StringBuilder().append(":A1:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":ROOM_MAX.U_PLAY.H:").append(ROOM_MAX.player.sequence).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.screenWidth).append(":H:").append(height).toString();
                    // No candidate fit, so the view is hidden and dropCount is cleared.
                    this.setVisibility(View.INVISIBLE);
                    app.chatData.config.dropCount=0;
                    break;
                }
                case 2:
                {

                    // Landscape cut of 180dp, for example 540 px at density 3, written to shared
                    // config.
                    app.chatData.config.screenWidth=(int) (180*APP.density);
                    // queueLength 1 shows a full-width panel from the top, with the player height
                    // minus the cut. Otherwise the view is hidden.
                    if (app.chatData.config.queueLength==1)
                    {
                        this.posX=(int) (0);
                        this.posY=(int) (0);
                        this.width=ROOM_MAX.player.retryCount;
                        this.height=ROOM_MAX.player.sequence-app.chatData.config.screenWidth;
                        this.setVisibility(View.VISIBLE);
                        app.chatData.config.dropCount=1;
                    }
                    else
                    {
                        new StringBuilder().append(":A2:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":ROOM_MAX.U_PLAY.H:").append(ROOM_MAX.player.sequence).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.screenWidth).append(":H:").append(height).toString();
                        this.setVisibility(View.INVISIBLE);
                        app.chatData.config.dropCount=0;
                    }
                    break;
                }
                // An orientation other than 1 or 2 hides the view in this branch.
                default:
                {
                    this.setVisibility(View.INVISIBLE);
                    app.chatData.config.dropCount=0;
                }
            }
        }
        else if (app.chatData.config.locked)
        {
            ChatMessage P=ROOM_MAX.player.topBar.model.entries.get(1);
            if (app.chatData.config.role.equalsIgnoreCase("LA"))
            {
                app.chatData.config.queueLength=1;
            }
            switch (ROOM_MAX.orientStat)
            {
                case 1:
                {

                    if (app.chatData.config.role.equalsIgnoreCase("LA") || app.chatManager.getRoomCount()>1)
                    {
                        int A2=0;
                        this.posX=(int) (0);
                        A2=ROOM_MAX.player.retryCount;
                        this.posY=(int) (A2*0.25+6*APP.density);
                        this.width=(int) (A2);
                        // Same placement as the other multi-room cases, but the panel runs to the
                        // bottom of the player.
                        this.height=(int) (ROOM_MAX.player.sequence-A2*0.25-6*APP.density);
                        this.setVisibility(View.VISIBLE);
                        app.chatData.config.dropCount=1;
                        break;
                    }
                    if (app.chatData.config.queueLength==1)
                    {
                        if (ROOM_MAX.zoomState!=0 && P.stat==2)
                        {
                            if (ROOM_MAX.zoomState==1)
                            {
                                int A2=0;
                                this.posX=(int) (0);
                                A2=ROOM_MAX.player.retryCount;
                                this.posY=(int) (A2+app.headerHeight);
                                this.width=(int) (A2);
                                A2=ROOM_MAX.player.sequence-this.posY;
                                // Uses >=, so exactly 40% passes here. Example: width 1000 with A2
                                // = 400 is accepted here but rejected by the > test further down.
                                if (A2>=this.width*0.4)
                                {
                                    this.height=(int) (A2);
                                    this.setVisibility(View.VISIBLE);
                                    app.chatData.config.dropCount=1;
                                    break;
                                }
                            }
                        }
                        else
                        {
                            int A2=0;
                            this.posX=(int) (0);
                            A2=ROOM_MAX.player.retryCount;
                            this.posY=(int) (A2*3/4+app.headerHeight);
                            this.width=(int) (A2);
                            DebugLog.log("ROOM_MAX.U_PLAY.H:").append(ROOM_MAX.player.sequence).append("\tROOM_MAX.U_PLAY.W:").append(ROOM_MAX.player.retryCount).append("\tModel.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).toString();
                            A2=ROOM_MAX.player.sequence-this.posY;
                            // Compared with the player width, which equals this.width just set
                            // above.
                            if (A2>=ROOM_MAX.player.retryCount*0.4)
                            {
                                this.height=(int) (A2);
                                this.setVisibility(View.VISIBLE);
                                app.chatData.config.dropCount=1;
                                break;
                            }
                        }
                        int A2=0;
                        this.posX=(int) (0);
                        A2=ROOM_MAX.player.retryCount;
                        // Bottom strip 40% of the width tall. Example: width 1000, player height
                        // 1800 gives posY 1400 and height 400.
                        this.posY=(int) (ROOM_MAX.player.sequence-A2*0.4);
                        this.width=(int) (A2);
                        this.height=(int) (A2*0.4);

                        this.setVisibility(View.VISIBLE);
                        app.chatData.config.dropCount=1;
                        break;
                    }
                    if (ROOM_MAX.zoomState!=0 && P.stat==2)
                    {
                        if (ROOM_MAX.zoomState==1)
                        {
                            int A2=0;
                            this.posX=(int) (0);
                            A2=ROOM_MAX.player.retryCount;
                            this.posY=(int) (A2+app.headerHeight);
                            this.width=(int) (A2);
                            A2=ROOM_MAX.player.sequence-this.posY;
                            if (A2>this.width*0.4)
                            {
                                this.height=(int) (A2);
                                this.setVisibility(View.VISIBLE);
                                app.chatData.config.dropCount=1;
                                break;
                            }
                        }
                    }
                    else
                    {
                        int A2=0;
                        this.posX=(int) (0);
                        A2=ROOM_MAX.player.retryCount;
                        this.posY=(int) (A2*3/4+app.headerHeight);
                        this.width=(int) (A2);
                        A2=ROOM_MAX.player.sequence-this.posY;
                        if (A2>this.width*0.4)
                        {
                            this.height=(int) (A2);
                            this.setVisibility(View.VISIBLE);
                            app.chatData.config.dropCount=1;
                            break;
                        }
                    }
                    // A 45dp bar along the bottom edge, for example 135 px at density 3. It stays
                    // visible while dropCount is 0, unlike the hidden fallbacks of the other
                    // branches.
                    int A2=(int) (45*APP.density);
                    this.posX=(int) (0);
                    this.posY=ROOM_MAX.player.sequence-A2;
                    this.width=ROOM_MAX.player.retryCount;
                    this.height=A2;
                    this.setVisibility(View.VISIBLE);
                    app.chatData.config.dropCount=0;
                    new StringBuilder().append("public void RESIZE_KEYBOARD_STAT(U_PLAY_CHAT ROOM_MAX) {:A1:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).append(":H:").append(height).toString();
                    break;
                }
                case 2:
                {
                    // Either role "LA" or more than one room covers the whole player area.
                    if (app.chatData.config.role.equalsIgnoreCase("LA") || app.chatManager.getRoomCount()>1)
                    {
                        this.posX=(int) (0);
                        this.posY=(int) (0);
                        this.width=(int) (ROOM_MAX.player.retryCount);
                        this.height=(int) (ROOM_MAX.player.sequence);

                        this.setVisibility(View.VISIBLE);
                        app.chatData.config.dropCount=1;
                        break;
                    }

                    if (app.chatData.config.queueLength==1)
                    {
                        this.posX=(int) (0);
                        this.posY=(int) (0);
                        this.width=ROOM_MAX.player.retryCount;
                        this.height=ROOM_MAX.player.sequence;
                        this.setVisibility(View.VISIBLE);
                        app.chatData.config.dropCount=1;
                    }
                    else
                    {
                        // Without queueLength 1, the same 45dp bottom bar as in portrait is used.
                        int A2=(int) (45*APP.density);
                        this.posX=(int) (0);
                        this.posY=ROOM_MAX.player.sequence-A2;
                        this.width=ROOM_MAX.player.retryCount;
                        this.height=A2;
                        this.setVisibility(View.VISIBLE);
                        app.chatData.config.dropCount=0;
                    }
                    new StringBuilder().append("public void RESIZE_KEYBOARD_STAT(U_PLAY_CHAT ROOM_MAX) {:A2:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).append(":H:").append(height).toString();
                    break;
                }
            }
        }
        else
        {
            // With no flag set, the chat mode is matched exactly, case included, by the String
            // switch. An unmatched mode leaves the fields as they were, and they are still applied
            // below.
            switch (ROOM_MAX.rtmpServer.chatMode)
            {
                case "APP3":
                {
                    switch (ROOM_MAX.orientStat)
                    {
                        case 1:
                        {
                            // In portrait with playRoom.type 1, the offset is the player width;
                            // otherwise it is the top bar's layoutH. Example: width 1080, height
                            // 1920, density 3 gives posY 1200 and height 720.
                            if (app.playRoom.type==1)
                            {
                                this.posX=0;
                                int A2=ROOM_MAX.player.retryCount;
                                this.posY=(int) (A2+40*APP.density);
                                this.width=A2;
                                this.height=(int) (ROOM_MAX.player.sequence-A2-40*APP.density);
                            }
                            else
                            {
                                this.posX=0;
                                int A2=ROOM_MAX.player.topBar.layoutH;
                                this.posY=(int) (A2+40*APP.density);
                                this.width=ROOM_MAX.player.retryCount;
                                this.height=(int) (ROOM_MAX.player.sequence-A2-40*APP.density);
                                DebugLog.log(":A12:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).append(":H:").append(height).toString();
                            }
                            new StringBuilder().append(":A1:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).append(":H:").append(height).toString();
                            break;
                        }
                        case 2:
                        {
                            int A2=0;
                            if (app.playRoom.type==1)
                            {
                                // zoomState 2 takes the lower half: a height of 1080 gives posY
                                // 540 and height 540.
                                if (ROOM_MAX.zoomState==2)
                                {
                                    this.posX=0;
                                    A2=ROOM_MAX.player.sequence/2;
                                    this.posY=A2;
                                    this.width=ROOM_MAX.player.retryCount;
                                    this.height=A2;
                                }
                                else
                                {
                                    if (ROOM_MAX.zoomState==1)
                                    {
                                        // Side panel width is the player width minus the video
                                        // width: the full height for zoomState 1, otherwise
                                        // height*9/16. Example at 1920x1080: zoom 1 gives 840 wide
                                        // at posX 1080; otherwise 1080*9/16 = 607, so 1313 wide at
                                        // posX 607.
                                        A2=ROOM_MAX.player.retryCount-ROOM_MAX.player.sequence;
                                    }
                                    else
                                    {
                                        A2=ROOM_MAX.player.retryCount-ROOM_MAX.player.sequence*9/16;
                                    }
                                    this.posX=(int) (ROOM_MAX.player.retryCount-A2);
                                    this.posY=(int) (0+40*APP.density);
                                    this.width=(int) (A2);
                                    this.height=(int) ((ROOM_MAX.player.sequence-40*APP.density));
                                }
                            }
                            else
                            {
                                // Otherwise the lower half, starting 6dp below the middle and
                                // ending at the bottom edge.
                                this.posX=0;
                                A2=ROOM_MAX.player.sequence;
                                this.posY=(int) (A2*0.5+6*APP.density);
                                this.width=ROOM_MAX.player.retryCount;
                                this.height=(int) (A2*1-A2*0.5-6*APP.density);
                            }
                            new StringBuilder().append(":A2:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).append(":H:").append(height).toString();
                            break;
                        }
                    }
                    break;
                }
                case "APP4":
                {
                    switch (ROOM_MAX.orientStat)
                    {
                        case 1:
                        {
                            if (app.playRoom.type==1)
                            {
                                int A2=0;
                                // zoomState 2 takes the bottom third: height 1920 gives posY 1280
                                // and height 640.
                                if (ROOM_MAX.zoomState==2)
                                {
                                    this.posX=0;
                                    this.posY=ROOM_MAX.player.sequence-ROOM_MAX.player.sequence/3;
                                    this.width=ROOM_MAX.player.retryCount;
                                    this.height=ROOM_MAX.player.sequence*1/3;
                                }
                                else
                                {
                                    // Otherwise the panel starts 40dp below the top bar's layoutH
                                    // and runs to the bottom.
                                    this.posX=0;
                                    A2=ROOM_MAX.player.topBar.layoutH;
                                    this.posY=(int) (A2+40*APP.density);
                                    this.width=ROOM_MAX.player.retryCount;
                                    this.height=(int) (ROOM_MAX.player.sequence-A2-40*APP.density);
                                }
                            }
                            else
                            {
                                this.posX=0;
                                int A2=ROOM_MAX.player.topBar.layoutH;
                                this.posY=(int) (A2+40*APP.density);
                                this.width=ROOM_MAX.player.retryCount;
                                this.height=(int) (ROOM_MAX.player.sequence-A2-40*APP.density);
                                DebugLog.log(":A12:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).append(":H:").append(height).toString();
                            }
                            new StringBuilder().append("public void RESIZE_APP4(U_PLAY_CHAT ROOM_MAX) {:A1:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).append(":H:").append(height).toString();
                            break;
                        }
                        case 2:
                        {
                            int TYPE_STAT=app.playRoom.type;
                            // Landscape APP4 ignores type and zoom and always takes the lower half
                            // minus 6dp.
                            this.posX=0;
                            int A2=ROOM_MAX.player.sequence;
                            this.posY=(int) (A2*0.5+6*APP.density);
                            this.width=ROOM_MAX.player.retryCount;
                            this.height=(int) (A2*1-A2*0.5-6*APP.density);
                            new StringBuilder().append("public void RESIZE_APP4(U_PLAY_CHAT ROOM_MAX) {:A2:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).append(":H:").append(height).toString();
                            break;
                        }
                    }
                    break;
                }
                case "PC":
                {
                    // PC, PC4 and PC9 share resizePc; PC2 goes to resizeSmall.
                    resizePc(ROOM_MAX);
                    break;
                }
                case "PC2":
                {
                    resizeSmall(ROOM_MAX);
                    break;
                }
                case "PC4":
                {
                    resizePc(ROOM_MAX);
                    break;
                }
                case "PC9":
                {
                    resizePc(ROOM_MAX);
                    break;
                }
                default:
                {
                    break;
                }
            }
        }
        // The cast requires params of type AbsoluteLayoutParams; other params types throw
        // ClassCastException. Null params return after the fields are updated, so bounds and
        // siblings are applied on a later call.
        AbsoluteLayout_V1.AbsoluteLayoutParams params=(AbsoluteLayoutParams) this.getLayoutParams();
        if (params==null)
        {
            return;
        }
        // Bounds are applied before the sibling resizes, and each sibling call gets the CHATNU
        // read at the start.
        this.app.setViewBounds(this,posX,posY,width,height);
        this.app.chatManager.resizeBar(CHATNU);
        this.app.chatManager.resizeSideShow(CHATNU);
        this.app.chatManager.resizeFooter(CHATNU);
        this.app.chatManager.resizeKeyboard(CHATNU);
        this.app.chatManager.resizePayBar(CHATNU);
        this.app.chatManager.resizeStick(CHATNU);
        this.app.chatManager.getRoom(CHATNU).player.slideBar.refresh();
        // The main view always covers the whole player area, from 0,0 to the player width and
        // height.
        this.app.chatManager.getRoom(CHATNU).player.mainView.resizeTo(0,0,app.chatManager.getRoom(CHATNU).player.retryCount,app.chatManager.getRoom(CHATNU).player.sequence);
        // The chat container becomes visible whenever resize gets this far, even if this view was
        // just hidden.
        this.app.chatContainer.setVisibility(View.VISIBLE);
    }
    /**
     * Android throws IllegalStateException when adding a view that already has a parent, so the
     * view is removed from its old parent first; calling it again with the same parent just
     * re-adds it at the end.
     */
    public void attachTo(ViewGroup VIEW)
    {
        if ((this.getParent()!=null) && (this.getParent() instanceof ViewGroup))
        {
            ((ViewGroup) this.getParent()).removeView(this);
        }
        VIEW.addView(this);
    }
    /**
     * Portrait with type 1 and zoomState 2 uses the bottom third; other portrait cases start 40dp
     * below the top bar's layoutH. Landscape uses the lower half minus 6dp, and other orientations
     * leave the fields unchanged.
     */
    public void resizePc(ChatOverlayView ROOM_MAX)
    {
        DebugLog.log("public void RESIZE_PC(U_PLAY_CHAT ROOM_MAX) {:_APP._PLAY_ROOM.TYPE_STAT:").append(app.playRoom.type).append(":ROOM_MAX.ZOON_STAT:").append(ROOM_MAX.zoomState).toString();
        switch (ROOM_MAX.orientStat)
        {
            case 1:
            {
                if (app.playRoom.type==1)
                {
                    int A2=0;
                    if (ROOM_MAX.zoomState==2)
                    {
                        this.posX=0;
                        A2=ROOM_MAX.player.sequence;
                        // Integer thirds: height 1000 gives posY 1000-333 = 667 and height 333, so
                        // the strip ends exactly at the bottom.
                        this.posY=(int) (A2-A2/3);
                        this.width=ROOM_MAX.player.retryCount;
                        this.height=(int) (A2/3);;
                    }
                    else
                    {
                        this.posX=0;
                        A2=ROOM_MAX.player.topBar.layoutH;
                        this.posY=(int) (A2+40*APP.density);
                        this.width=ROOM_MAX.player.retryCount;
                        this.height=(int) (ROOM_MAX.player.sequence-A2-40*APP.density);
                    }
                    new StringBuilder().append(":A11:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).append(":H:").append(height).toString();
                }
                else
                {
                    this.posX=0;
                    int A2=ROOM_MAX.player.topBar.layoutH;
                    this.posY=(int) (A2+40*APP.density);
                    this.width=ROOM_MAX.player.retryCount;
                    this.height=(int) (ROOM_MAX.player.sequence-A2-40*APP.density);
                    new StringBuilder().append(":A12:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).append(":H:").append(height).toString();
                }
                break;
            }
            case 2:
            {
                this.posX=0;
                // Example: height 1080, density 2 gives posY 552 and height 528.
                this.posY=(int) (ROOM_MAX.player.sequence*0.5+6*APP.density);
                this.width=ROOM_MAX.player.retryCount;
                this.height=(int) (ROOM_MAX.player.sequence-ROOM_MAX.player.sequence*0.5-6*APP.density);
                new StringBuilder().append(":A2:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).append(":H:").append(height).toString();
                break;
            }
        }
    }
    /**
     * Sizes the same way whatever the type or zoom: portrait takes the bottom third, and landscape
     * matches the landscape case of resizePc.
     */
    public void resizeSmall(ChatOverlayView ROOM_MAX)
    {
        switch (ROOM_MAX.orientStat)
        {
            case 1:
            {
                this.posX=0;
                int A2=ROOM_MAX.player.sequence;
                // Example: height 1920 gives posY 1280 and height 640.
                this.posY=A2-A2/3;
                this.width=ROOM_MAX.player.retryCount;
                this.height=A2/3;
                new StringBuilder().append(":A1:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).append(":_APP.W:").append(app.appWidth).append(":_APP.H:").append(app.appHeight).toString();
                break;
            }
            case 2:
            {
                this.posX=0;
                int A2=ROOM_MAX.player.sequence;
                this.posY=(int) (A2*0.5+6*APP.density);
                this.width=ROOM_MAX.player.retryCount;
                this.height=(int) (A2-A2*0.5-6*APP.density);
                new StringBuilder().append(":A2:this.X:").append(posX).append(":this.Y:").append(posY).append(":this.W:").append(width).append(":this.H:").append(height).append(":_APP._Model.APP.PLAY_KEYBOARD_H:").append(app.chatData.config.frameRate).append(":_APP.W:").append(app.appWidth).append(":_APP.H:").append(app.appHeight).toString();
                break;
            }
        }
    }

    /**
     * Callers reach the room manager through app.roomLayout too; these hand the calls on to
     * app.roomLayoutManager.
     */
    public ChatOverlayView getSlot(int chatNumber) {
        // Each forwarder returns or acts on whatever the manager gives, with no checks here.
        return app.roomLayoutManager.getSlot(chatNumber);
    }

    public ChatOverlayView getActiveSlot() {
        return app.roomLayoutManager.getActiveSlot();
    }

    public int countOpenRooms() {
        return app.roomLayoutManager.countOpenRooms();
    }

    public void resizeRoom(int chatNumber) {
        app.roomLayoutManager.resizeRoom(chatNumber);
    }

    public void stopRoom(int chatNumber) {
        app.roomLayoutManager.stopRoom(chatNumber);
    }

    /** RoomLayoutManager's name for resize. */
    public void refresh() {
        resize();
    }

    /**
     * U_PLAY_TOP_VIDEO4's name (app.chatLayout.layoutChats) for resize, after the video slots
     * changed; resize works the bounds out from the current room itself.
     */
    public void layoutChats(int x, int y, int width, int height) {
        resize();
    }
}
