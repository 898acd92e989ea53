/*
 * Wraps the U_PLAY_STICK_SHOW grid inflated from u_play_stick and moves it, with the room's stick
 * icon, into the active room's view when the icon is tapped. setChatNumber binds this view and the
 * grid to one room. layoutStick positions this view and sizes the grid to this view's width and
 * the configured screen height. start and stop register and unregister the grid's click receiver
 * and must be paired. A tap may first hide the soft keyboard and tool panel, then sets guardTag,
 * recording and visible in the shared config and broadcasts STICK_ICON_ACTION.
 */
package tv.solvolor.J1._PLAY;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import app.chat.ui.ChatOverlayView;

import com.live.momo520.R;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class U_PLAY_STICK extends AbsoluteLayout_V1 {

    public APP app=null;

    public U_PLAY_STICK_SHOW stickShow=null;

    public int CHATNU =-1;
    public ChatOverlayView currentRoom=null;
    public boolean active=false;
    public U_PLAY_STICK(Context context) {
        super(context);
        app=(APP)APP.instance;
        initView();
    }

    public U_PLAY_STICK(Context context, AttributeSet attrs) {
        super(context, attrs);
        app=(APP)APP.instance;
        initView();
    }

    public U_PLAY_STICK(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        app=(APP)APP.instance;
        initView();
    }

    public void reset(){

    }
    /**
     * stickShow exists here only because initView, run by every constructor, found it in the
     * inflated layout.
     */
    public void setChatNumber(int CHATNU){
        this.CHATNU =CHATNU;

        this.currentRoom=app.chatRooms.getRoom(this.CHATNU);
        this.stickShow.setChatNumber(this.CHATNU);
    }
    //重新測量
    public void layoutStick(int left,int top,int width,int height){
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append(":_X:");
        stringBuilder.append(left);
        stringBuilder.append(":_Y:");
        stringBuilder.append(top);
        stringBuilder.append(":_W:");
        stringBuilder.append(width);
        stringBuilder.append(":_H:");
        stringBuilder.append(height);
        stringBuilder.append(":_APP._U_PLAY_RESIZE.ROOM(CHATNU).ORIENT_STAT:");
        stringBuilder.append(this.app.chatRooms.getRoom(this.CHATNU).orientStat);
        stringBuilder.append(":_APP.SCALE:");
        stringBuilder.append(APP.SCALE);

        //追蹤字串，未輸出
        stringBuilder.toString();
        AbsoluteLayout_V1.AbsoluteLayoutParams lp=null;
        // The cast expects this view to sit in an AbsoluteLayout_V1.
        lp=(AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();
        lp.x=left;
        lp.y=top;
        lp.width=width;
        lp.height=height;
        this.setLayoutParams(lp);
        // The grid sits at 0,0 inside this view with this view's width, but its height comes from
        // config.screenHeight rather than the height argument.
        this.stickShow.layoutGrid(0, 0, width, app.chatData.config.screenHeight);

    }

    public void attachTo(ViewGroup viewGroup) {
        // Leaves any current parent first, because a view can have only one parent.
        if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
        viewGroup.addView(this);
    }
    public void stopListening() {
        this.stickShow.unregisterReceiver();
    }
    public void startListening() {
        this.stickShow.registerReceiver();

    }
    public void detach() {
        if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
    }

    public final void initView(){

        // Inflating with this as the root attaches the layout's children directly to this view.
        inflate(this.getContext(),R.layout.u_play_stick,this);

        setClipChildren(true);
        this.stickShow=(U_PLAY_STICK_SHOW)this.findViewById(R.id.STICK_SHOW);



    }

    public void onIconClick(){
        //1.檢查聊天室
        currentRoom =app.chatRooms.getRoom(this.CHATNU);
        // With no room for CHATNU, nothing is changed and nothing is broadcast.
        if(currentRoom==null) {
            return;
        }
        //2.如果有英打開隱藏軟鍵盤
        if(app.chatData.config.locked) {
            //隱藏軟見盤
            currentRoom.playView.chatInput.editText.clearFocus();
            // When the hardware keyboard is reported hidden, only the soft input is hidden.
            // Otherwise the locked and enabled flags are also cleared, and the keyboard panel is
            // hidden.
            if(getResources().getConfiguration().hardKeyboardHidden
                    == Configuration.HARDKEYBOARDHIDDEN_YES){
                ((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentRoom.playView.chatInput.editText.getApplicationWindowToken(), 0);
            }else{
                app.chatData.config.locked=false;
                app.chatData.config.enabled=false;
                ((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentRoom.playView.chatInput.editText.getApplicationWindowToken(), 0);
                app.keyboardPanel.hide();
            }
        }
        //3.
        if(app.chatData.config.levelTag.equalsIgnoreCase("1")) {
            // Step 3: a levelTag of "1" closes the room's tool panel.
            currentRoom.playView.toolPanel.close();
        }

        // The broadcast below is sent even when moveToCurrentRoom returns early for want of an
        // active room.
        this.moveToCurrentRoom();
        {
            Bundle bundle=new Bundle();
            bundle.putInt("CHATNU", CHATNU);
            bundle.putString("STAT", "STICK_ICON_ACTION");
            bundle.putString("ERR","");
            Intent intent= new Intent("STICK_ICON_ACTION");
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(this.app).sendBroadcast(intent);
        }

    }

    /**
     * 移到目前的聊天室
     * 先檢查有無
     */
    public void moveToCurrentRoom(){
        currentRoom =app.chatRooms.getRoom(this.CHATNU);
        if(currentRoom==null) {
            return;
        }
        // The active room can differ from the room for CHATNU; the stick and the icon of CHATNU's
        // room are both moved into the active room's view.
        ChatOverlayView chatRoomContainerView=this.app.chatRooms.getActiveRoom();
        if(chatRoomContainerView==null) {
            return;
        }
        this.attachTo(chatRoomContainerView);
        this.currentRoom.playView.stickIcon.attachTo(chatRoomContainerView);

        // These shared flags mark the stick as open for the rest of the room's views that read the
        // config.
        app.chatData.config.guardTag="1";

        app.chatData.config.recording=true;
        app.chatData.config.visible=false;
    }

    /** U_PLAY's names: start and stop pair startListening and stopListening, clear resets. */
    public void start() {
        startListening();
    }

    public void stop() {
        stopListening();
    }

    public void clear() {
        reset();
    }

    /** GiftPanel's, U_PLAY_TOP's and ChatInputBar's names for a tap on the stick icon. */
    public void show() {
        // show and showEmojis both run the same tap handling.
        onIconClick();
    }

    public void showEmojis() {
        onIconClick();
    }

    /** RoomLayoutManager.resizeStick's name for layoutStick. */
    public void setBounds(int left, int top, int width, int height) {
        layoutStick(left, top, width, height);
    }
}
