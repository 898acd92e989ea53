/*
 * Hosts one numbered chat room slot. The constructor inflates the u_play_chat layout into this
 * view, takes its U_PLAY child as the player and creates a ChatConnection. setChatNu then gives
 * all three the same slot number. Layout runs in two steps: updateLayout derives size and offset
 * from the app's base size and ChatData.config values and reports whether anything moved, and
 * resize or open apply that result, colour the background and pass the slot's orientation to the
 * room layout manager. Six broadcast receivers, registered by build and removed by
 * unregisterReceivers, react to root taps, the stick and gift icons, the gift count, disconnect
 * and back; each drops an intent whose CHATNU extra names another slot. Much of their work toggles
 * flags in the static ChatData.config, so one room's receiver changes what later calls in any room
 * see.
 */
package app.chat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.Random;

import app.chat2.ChatConnection;
import app.model.ChatData;
import app.model.HostInfo;
import com.live.momo520.R;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._PLAY.U_PLAY;
import tv.solvolor.J1._PLAY.U_PLAY_VIEWPAGER;

/**
 * 聊天覆蓋層主視圖。
 * 類型：Android UI 元件。
 * 作用：聊天室核心 UI 元件，管理直播、房間與畫面切換。
 */
public class ChatOverlayView extends AbsoluteLayout_V1 {

  public String roomId;
  public String hostId;
  public int hostLevel;
  public String roomName;
  public String hostName;
  public APP app = null;
  /**
   * Last value read from app.getOrientation(), refreshed by resize and updateLayout; the layout
   * branches compare it with the Configuration orientation constants.
   */
  public int orientation = Configuration.ORIENTATION_PORTRAIT;
  /**
   * Size and offset computed by updateLayout; resize and open copy them into the layout params,
   * and the play view pager is sized from the width and height.
   */
  public int contentWidth = 0;
  public int contentHeight = 0;
  public int posX = 0;
  public int posY = 0;
  public U_PLAY playView = null;
  public ChatConnection chatHelper = null;
  /**
   * At -1, resize only makes the background transparent and returns; the disconnect receiver puts
   * the slot back to -1.
   */
  public int zoomState = -1;
  /**
   * Read on the slot returned by roomLayoutManager.getSlot; updateLayout treats 0 there, the value
   * of Configuration.ORIENTATION_UNDEFINED, as its own case, while the default 1 equals
   * ORIENTATION_PORTRAIT.
   */
  public int orientStat = 1;
  public String userId = "";
  public String userName = "";
  public String userNick = "";
  public String userPhoto = "";
  public String userLevel = "";
  public double balance = 0.0;
  public int pageIndex = 1;
  public String noticeText = "";
  public String welcomeText = "";
  public String topicText = "";
  public String tagText = "";
  public String statusText = "";
  public int viewerCount = 0;
  public int likeCount = 0;
  public String giftId = "";
  public String giftName = "";
  public String giftType = "GIFT";
  public String giftCount = "0";
  public String giftPrice = "";
  public String giftImage = "";
  public String senderId = "";
  public String senderName = "";
  public int messageCount = 0;
  public int unreadCount = 0;
  public String messageText = "";
  public String messageType = "";
  public String messageTime = "";
  public String fontColor = "0x000000";
  public String fontSize = "15";
  /**
   * A non-empty chatId marks a slot as holding a room: reset and the disconnect receiver scan the
   * slots for it, and disconnect empties it for this slot.
   */
  public String chatId = "";
  /**
   * reset dismisses the settings and publish panels only while this is 1; the disconnect receiver
   * sets it to 0 after reset has run and looks for another slot still at 1 to send SET_CHAT_MODE
   * to.
   */
  public int chatStat = -1;
  /**
   * Slot number, -1 until setChatNu; every registered receiver compares an intent's CHATNU extra
   * with it.
   */
  public  int chatNu=-1;
  public boolean initialized;

  /**
   * playView must be found in the inflated layout, since setChatNu, resize, reset and the
   * receivers all use it directly.
   */
  public ChatOverlayView(Context context) {
    super(context);
    // 建立後未註冊的接收器
    new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String message = "RTMP_PLAYER_MODE =====> public void onReceive(Context context, Intent intent:"
            + intent
            + ") {";
        if (!ChatOverlayView.this.app.chatData.config.rtmpPlayerMode.equalsIgnoreCase("AUDIO")) {
          ChatOverlayView.this.app.chatData.config.rtmpPlayerMode.equalsIgnoreCase("TEXT");
        }
      }
    };
    new Random();
    this.initialized = true;
    app= (APP) APP.instance;

    // Inflating with this as the root attaches the layout's views to this view, which is why
    // findViewById on this finds the player next.
    LayoutInflater.from(getContext()).inflate(R.layout.u_play_chat,this);

    playView =(U_PLAY)this.findViewById(R.id.U_PLAY);


    // Field initializers run before this body, so chatHelper is still null here and each instance
    // creates its own connection.
    if(this.chatHelper == null)
    {
      this.chatHelper = new ChatConnection(this.app);
    }
    // The other names callers use for the same two objects; neither is reassigned later.
    this.player = this.playView;
    // These assignments hold because the later field initializers for player, roomView and
    // rtmpServer have already run by this point.
    this.roomView = this.playView;
    this.rtmpServer = this.chatHelper;


  }

  /**
   * Binds the slot number in three places so the connection, the player and the receivers' CHATNU
   * filter agree; chatHelper and playView must already exist, as the constructor ensures.
   */
  public void setChatNu(int nu)
  {
    this.chatNu=nu;
    this.chatHelper.setRoomNumber(nu);
    this.playView.setChatNumber(nu);
  }

  /**
   * Checks run in order and stop at the first failure: no connection shows a short toast here, the
   * member check receives its own message text, and an unready profile panel returns false with
   * nothing shown here.
   */
  public boolean canSpeak() {
    if (!this.chatHelper.isConnected()) {
      this.app.toast("系統未連線不可發言", Toast.LENGTH_SHORT);
      return false;
    }
    if (!this.app.checkMember("會員才能發言"))
    {
      return false;
    }
    if (!this.playView.profilePanel.isReady())
    {
      return false;
    }
    return true;
  }

  /**
   * Brings this room up: the pager moves to page 1, the slot records the current orientation that
   * updateLayout reads, and the view and pager are placed at full content size before resize
   * applies position and background.
   */
  public void open() {
    StringBuilder builder = DebugLog.builder("public void MAIN2_OPEN() {:A1:_APP._Model.APP.U_PLAY_STAT:");
    builder.append(this.app.chatData.config.lastAction).toString();

    this.app.activity.prepareOpen();
    this.playView.contentPanel.pager.setCurrentItem(1);
    this.app.roomLayoutManager.getSlot(this.chatNu).orientStat=this.app.getOrientation();
{

      // Only when the last recorded action is STOP does the player open its panel again.
      if (this.app.chatData.config.lastAction.equalsIgnoreCase("STOP")) {
        this.playView.openPanel();
      }
      // updateLayout must run first so contentWidth and contentHeight are current for placeView;
      // its change flag is not needed here because the size is applied unconditionally.
      updateLayout();
      this.app.placeView(this,0,0,this.contentWidth,this.contentHeight);
      this.app.playViewPager.resize(0,0,this.contentWidth,this.contentHeight);
      resize();
      if (ChatData.config.role.equalsIgnoreCase("LA") && ChatData.config.note.equalsIgnoreCase("PC")) {
        // 6 is ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, requested only for role LA with
        // note PC.
        this.app.activity.setRequestedOrientation(6);
      }
      DebugLog.builder("Model.APP.WEB_TYPE:")
          .append(ChatData.config.role)
          .append("\tModel.APP.PUBLISH_MODE:")
          .append(ChatData.config.note)
          .toString();
      // With at most one open room, the shared pager replaces playHost on screen and is raised
      // above its siblings.
      if (this.app.roomLayoutManager.countOpenRooms() <= 1) {
        this.app.activity.playHost.setVisibility(View.INVISIBLE);
        this.app.playViewPager.setVisibility(View.VISIBLE);
        this.app.playViewPager.bringToFront();
      }



    }
  }

  /**
   * 依方向與縮放狀態更新背景與版面
   */
  public void resize() {

    DebugLog.builder("public void RESIZE() {:Model.APP.U_PLAY_STAT:")
        .append(ChatData.config.lastAction)
        .append("\tORIENT_STAT:")
        .append(this.orientStat)
        .append("\tCHAT_MODE:")
        .append(this.chatHelper.chatMode)
        .append("\tZOON_STAT:")
        .append(this.zoomState)
        .toString();

    this.orientation=this.app.getOrientation();
    // 0x00ffffff & 0x33333333 gives 0x00333333: grey with alpha 0, so the background is fully
    // transparent.
    int layerColor = 0x00ffffff&0x33333333;
    // A slot at zoomState -1 stops here, before orientation, layout and pager sizing, so its
    // position and size stay as they were; after disconnect sets -1, its resize call does only
    // this.
    if (this.zoomState == -1)
    {
      setBackgroundColor(layerColor);
      this.playView.setBackgroundColor(layerColor);
      return;
    }
    else if (this.chatHelper.chatMode.equalsIgnoreCase("") || !ChatData.config.role.equalsIgnoreCase("LA"))
    {
      layerColor= 0xFF333333;
      setBackgroundColor(layerColor);
      this.playView.setBackgroundColor(layerColor);
    }
    else
    {
      layerColor=0xFF333333;
      setBackgroundColor(layerColor);

    }

    // The slot's orientStat follows the device so updateLayout and resizeRoom work from the same
    // value; any orientation other than landscape or portrait skips resizeRoom.
    if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      this.app.roomLayoutManager.getSlot(this.chatNu).orientStat=Configuration.ORIENTATION_LANDSCAPE;;
      this.app.roomLayoutManager.app.roomLayoutManager.getSlot(this.chatNu).orientStat=Configuration.ORIENTATION_LANDSCAPE;;
      this.app.roomLayoutManager.resizeRoom(this.chatNu);

    } else if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
      this.app.roomLayoutManager.getSlot(this.chatNu).orientStat=Configuration.ORIENTATION_PORTRAIT;;
      this.app.roomLayoutManager.app.roomLayoutManager.getSlot(this.chatNu).orientStat=Configuration.ORIENTATION_PORTRAIT;;

      this.app.roomLayoutManager.resizeRoom(this.chatNu);
    }
    DebugLog.builder("public void SET_SIZE(){:A:this.W:")
        .append(this.contentWidth)
        .append(":this.H:")
        .append(this.contentHeight)
        .append(":this.X:")
        .append(this.posX)
        .append(":this.Y:")
        .append(this.posY)
        .toString();

    // Layout params are rewritten only when updateLayout reports a change, so no layout pass is
    // requested when nothing moved; the pager is resized either way.
    if (updateLayout()) {
      // The parent must be an AbsoluteLayout_V1, or this cast fails with ClassCastException.
      AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
      layoutParams.x = this.posX;
      layoutParams.y = this.posY;
      layoutParams.width = this.contentWidth;
      layoutParams.height = this.contentHeight;
      setLayoutParams(layoutParams);
      String sizeMessage = "public void SET_SIZE(){" +
          ":" +
          "B:" +
          "this.W:" + this.contentWidth +
          ":" +
          "this.H:" + this.contentHeight +
          ":" +
          "this.X:" + this.posX +
          ":" +
          "this.Y:" + this.posY;
    }
    {
      U_PLAY_VIEWPAGER playViewPager= this.app.playViewPager;
      if (playViewPager !=null) {
        playViewPager.resize(0,0,this.contentWidth,this.contentHeight);
      }
    }
  }

  /**
   * 重新計算尺寸與位置，回傳是否有變動
   */
  public boolean updateLayout() {
    // The old values are kept so the result can compare all four of them after recomputing.
    int oldX = this.posX;
    int oldY = this.posY;
    int oldW = this.contentWidth;
    int oldH = this.contentHeight;
    this.orientation=this.app.getOrientation();;
    // Landscape swaps the base dimensions: with baseWidth 720 and baseHeight 1280, landscape gives
    // width 1280 and height 720, and any other orientation gives 720 by 1280.
    if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      this.contentWidth=this.app.baseHeight;
      this.contentHeight = this.app.baseWidth;
    } else  {
      this.contentWidth=this.app.baseWidth;
      this.contentHeight=this.app.baseHeight;
    }
    // Width loses scrollPos plus zoomLevel and height loses offsetY plus offsetX; for example
    // height 720 with offsetY 100 and offsetX 50 becomes 570.
    this.contentWidth -= this.app.chatData.config.scrollPos + this.app.chatData.config.zoomLevel;

    this.contentHeight -= this.app.chatData.config.offsetY + this.app.chatData.config.offsetX;

    // Only lastAction PLAY can leave the view in place; any other action moves it up by its full
    // height, posY = -contentHeight.
    if(this.app.chatData.config.lastAction.equalsIgnoreCase("PLAY"))
    {
      // Slot orientStat 0 keeps only 45 dp of height below the parent's top: height 570 at density
      // 2.0 gives posY = -(570 - 90) = -480, the float result truncated toward zero by the int
      // cast.
      if(this.app.roomLayoutManager.getSlot(this.chatNu).orientStat==0)
      {
        this.posX=0;
        this.posY=-(int) (this.contentHeight - APP.density * 45.0f);
      }
      else if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        this.posX=0;
        // Landscape and portrait share one rule: posY is 0 while bitrate is at most offsetX,
        // otherwise offsetX minus bitrate, so bitrate 300 with offsetX 50 gives -250.
        if(this.app.chatData.config.bitrate <= this.app.chatData.config.offsetX)
        {
          this.posY=0;
        }
        else
        {
          this.posY=-this.app.chatData.config.bitrate + this.app.chatData.config.offsetX;
        }
      } else if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
        this.posX=0;
        if(this.app.chatData.config.bitrate <= this.app.chatData.config.offsetX)
        {
          this.posY=0;
        }
        else
        {
          this.posY=-this.app.chatData.config.bitrate + this.app.chatData.config.offsetX;
        }
      } else if (this.orientation == Configuration.ORIENTATION_UNDEFINED) {
        this.posX=0;
        this.posY=0;
      } else {
        // Any other orientation value reaches this branch and moves the view up by its full
        // height.
        this.posX=0;
        this.posY=-this.contentHeight;
      }
    }
    else
    {
      this.posX=0;
      this.posY=-this.contentHeight;
    }
    // False only when size and position all match the earlier values; resize and
    // updateLayoutParams skip setLayoutParams on false.
    if (oldW == this.contentWidth && oldH == this.contentHeight && oldX == this.posX && oldY == this.posY) {
      return false;
    }
    return true;
  }

  /**
   * Applies only x and y from updateLayout; width and height are recomputed into the fields but
   * not written into the params here.
   */
  public void updateLayoutParams() {
    if (updateLayout()) {
      AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
      layoutParams.x = this.posX;
      layoutParams.y = this.posY;
      setLayoutParams(layoutParams);
    }
  }

  /**
   * Handles ROOT_CLICK. The else-if chain acts on only the first state that applies, in this
   * order: user list open, levelTag 1, keyboard locked, the hidden and visible flags, recording,
   * timeout, and otherwise focusing the top bar.
   */
  public BroadcastReceiver rootClickReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle extras = intent.getExtras();
      // An intent without CHATNU reaches every registered room; one with CHATNU is handled only by
      // the slot with that number.
      if(
          (extras.containsKey("CHATNU") && extras.getInt("CHATNU") != ChatOverlayView.this.chatNu)
      )
      {
        return;
      }
      String message = "ROOT_CLICK =====> public void onReceive(Context context, Intent intent:"
              + intent
              + ") {";
      // An empty chat mode becomes PC, so later resize calls no longer take the empty-mode
      // background branch.
      if (ChatOverlayView.this.chatHelper.chatMode.equalsIgnoreCase(""))
      {
        ChatOverlayView.this.chatHelper.chatMode = "PC";
      }
      DebugLog.builder(":Model.APP.PLAY_KEYBOARD_STAT:")
          .append(ChatData.config.locked)
          .append(":Model.APP.PLAY_GIFT_BTN_STAT:")
          .append(ChatData.config.visible)
          .append(":Model.APP.PLAY_STICK_BTN_STAT:")
          .append(ChatData.config.recording)
          .toString();

      if (ChatOverlayView.this.playView.userAdapter.state.equalsIgnoreCase("1")) {
        ChatOverlayView.this.playView.userAdapter.close();
      } else if (ChatData.config.levelTag.equalsIgnoreCase("1")) {
        ChatOverlayView.this.playView.mainView.hide();
      } else if (ChatData.config.locked) {
        // hardKeyboardHidden 2 is Configuration.HARDKEYBOARDHIDDEN_YES: then only the soft
        // keyboard is hidden; otherwise the locked and enabled flags are also cleared and the
        // activity layout restored.
        if (ChatOverlayView.this.getResources().getConfiguration().hardKeyboardHidden == 2) {
          ((InputMethodManager) ChatOverlayView.this.app.getSystemService("input_method")).hideSoftInputFromWindow(ChatOverlayView.this.playView.inputPanel.messageInput.getApplicationWindowToken(), 0);
        } else {
          ChatData.config.locked = false;
          ChatData.config.enabled = false;
          ((InputMethodManager) ChatOverlayView.this.app.getSystemService("input_method")).hideSoftInputFromWindow(ChatOverlayView.this.playView.inputPanel.messageInput.getApplicationWindowToken(), 0);
          ChatOverlayView.this.app.activity.restoreLayout();
        }
        ChatOverlayView.this.playView.inputPanel.messageInput.clearFocus();
      }
      else if (ChatOverlayView.this.app.chatData.config.hidden && (ChatOverlayView.this.app.chatData.config.visible))
      {
      {
        // With hidden and visible both true, only the player bar is hidden and visible stays set.
        ChatOverlayView.this.app.chatData.config.hidden = false;
        ChatOverlayView.this.playView.playerBar.setVisibility(View.INVISIBLE);
        ChatOverlayView.this.app.chatData.config.hidden = false;
      }
      }
      else if (ChatOverlayView.this.app.chatData.config.hidden || (ChatOverlayView.this.app.chatData.config.visible))
      {
            {
              // Reached when exactly one of hidden and visible is true, since the both-true case
              // is taken above; the related flags are cleared before the last open room is resized
              // with 0.
              ChatOverlayView.this.app.chatData.config.hidden = false;
              ChatOverlayView.this.playView.playerBar.setVisibility(View.INVISIBLE);
              ChatOverlayView.this.app.chatData.config.guardTag = "0";
              ChatOverlayView.this.app.chatData.config.visible = false;
              ChatOverlayView.this.app.chatData.config.muted = false;
              ChatOverlayView.this.app.chatData.config.hidden = false;
            }


        ChatOverlayView.this.app.roomLayoutManager.resizeLastOpen(ChatOverlayView.this.chatNu,0);
      }
      else if (ChatOverlayView.this.app.chatData.config.recording)
      {
            // Recording ends: its flags are cleared and the stick data view hidden, then the last
            // open room is resized with 0 as in the branch above.
            ChatOverlayView.this.app.chatData.config.guardTag = "0";
            ChatOverlayView.this.app.chatData.config.recording = false;
            ChatOverlayView.this.app.chatData.config.paused = false;
            ChatOverlayView.this.playView.stickDataView.setVisibility(View.INVISIBLE);

        ChatOverlayView.this.app.roomLayoutManager.resizeLastOpen(ChatOverlayView.this.chatNu,0);
      }
      else if (ChatOverlayView.this.app.chatData.config.timeout == 1)
      {
          // Timeout 1 is consumed by resetting it to 0 before the room is resized.
          ChatOverlayView.this.app.chatData.config.timeout = 0;
          ChatOverlayView.this.app.roomLayoutManager.resizeRoom(ChatOverlayView.this.chatNu);
      }
      else
      {
          DebugLog.builder(":_APP._U_PLAY_RESIZE.ROOM(this.CHATNU).U_PLAY._U_PLAY_TOP.FOCUS_STAT:")
              .append(ChatOverlayView.this.app.roomLayoutManager.getSlot(ChatOverlayView.this.chatNu).playView.topBar.focusStat)
              .toString();
          // The top bar is reached through the slot from roomLayoutManager; focusAction runs only
          // when focusStat is not already 1.
          if(ChatOverlayView.this.app.roomLayoutManager.getSlot(ChatOverlayView.this.chatNu).playView.topBar.focusStat !=1) {
            ChatOverlayView.this.app.roomLayoutManager.getSlot(ChatOverlayView.this.chatNu).playView.topBar.focusAction();
          }
      }

    }
  };

  /**
   * Handles DISCONNECT_ACTION: tears down publishing if it belongs to this slot, resets the room,
   * frees the slot, then decides from the remaining slots which room to show or whether to return
   * to the main screen.
   */
  public BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle extras = intent.getExtras();
      if(
          (extras.containsKey("CHATNU") && extras.getInt("CHATNU") != ChatOverlayView.this.chatNu)
      )
      {
        return;
      }

      String message = "DISCONNECT_ACTION =====> public void onReceive(Context context, Intent intent:" + intent + ") {";
      // Publishing stops only when the publish view belongs to this slot; it is detached from its
      // parent and the app's reference cleared, so a later disconnect skips this block.
      if(ChatOverlayView.this.app.publishView!=null && ChatOverlayView.this.app.publishView.chatNumber== ChatOverlayView.this.chatNu) {
        ChatOverlayView.this.app.publishView.streamStatus =-1;
        ChatOverlayView.this.app.chatData.config.audioUrl = "0";
        ChatOverlayView.this.app.publishView.stopPublish();
        if((ChatOverlayView.this.app.publishView.getParent()!=null)&&(ChatOverlayView.this.app.publishView.getParent() instanceof ViewGroup)){((ViewGroup)ChatOverlayView.this.app.publishView.getParent()).removeView(ChatOverlayView.this.app.publishView);}
        ChatData.config.chatMode = 1;
        ChatData.config.priceLevel = 1;
        ChatOverlayView.this.app.publishView=null;
      }
      // reset runs before chatStat is set to 0, so it still sees the old value and can dismiss the
      // settings and publish panels; clearing chatId next frees the slot for the scans below.
      ChatOverlayView.this.reset();
      ChatOverlayView.this.chatId = "";
      ChatOverlayView.this.chatStat = 0;
      ChatOverlayView.this.zoomState = -1;
      ChatOverlayView.this.chatHelper.chatMode = "";
      ChatOverlayView.this.playView.resetChat();
      String closeMessage =
          "public void MAIN2_CLOSE() {:_APP._U_PLAY_RESIZE.ROOM(CHATNU).ORIENT_STAT:"
              +
              ChatOverlayView.this.app.roomLayoutManager.getSlot(ChatOverlayView.this.chatNu).orientStat;
      setVisibility(View.INVISIBLE);
      if (ChatOverlayView.this.getResources().getConfiguration().hardKeyboardHidden == 2) {
        ((InputMethodManager) ChatOverlayView.this.app.getSystemService("input_method")).hideSoftInputFromWindow(ChatOverlayView.this.playView.inputPanel.messageInput.getApplicationWindowToken(), 0);
      } else {
        ChatData.config.locked = ChatData.config.enabled = false;
        ((InputMethodManager) ChatOverlayView.this.app.getSystemService("input_method")).hideSoftInputFromWindow(ChatOverlayView.this.playView.inputPanel.messageInput.getApplicationWindowToken(), 0);
        ChatOverlayView.this.app.activity.restoreLayout();
      }
      ChatOverlayView.this.playView.inputPanel.messageInput.clearFocus();

      // countAllocTemp becomes the first slot still holding a room, or stays -1 when none does;
      // this slot was just emptied, so it never counts.
      int countAllocTemp=-1;
      for(int i=0;i<ChatOverlayView.this.app.roomCount;i++)
      {
        if(!ChatOverlayView.this.app.roomLayoutManager.getSlot(i).chatId.equalsIgnoreCase(""))
        {
          countAllocTemp=i;
          break;
        }
      }
      if(countAllocTemp!=-1)
      {
        // 已送出 SET_CHAT_MODE 時不再關閉其他房間
        boolean chatModeSent=false;
        // The first open slot with chatStat 1 gets a SET_CHAT_MODE intent with STAT SYS and an
        // empty ERR; lastAction becomes PLAY as soon as any open slot is visited.
        for(int i=0;i<ChatOverlayView.this.app.roomCount;i++)
        {
          if(!ChatOverlayView.this.app.roomLayoutManager.getSlot(i).chatId.equalsIgnoreCase(""))
          {
            ChatOverlayView.this.app.chatData.config.lastAction = "PLAY";
            if(ChatOverlayView.this.app.roomLayoutManager.getSlot(i).chatStat==1)
            {
              Intent intentTemp=new Intent("SET_CHAT_MODE");
              intentTemp.putExtra("CHATNU", i);
              intentTemp.putExtra("STAT", "SYS");
              intentTemp.putExtra("ERR", "");


              DebugLog.send(ChatOverlayView.this.app,intentTemp);
              chatModeSent=true;
              break;
            }


          }
        }
        // When no open slot had chatStat 1, the first open slot is removed through
        // roomLayoutManager and this view resized.
        if(!chatModeSent)
        {
          for(int i=0;i<ChatOverlayView.this.app.roomCount;i++)
          {
            if(!ChatOverlayView.this.app.roomLayoutManager.getSlot(i).chatId.equalsIgnoreCase(""))
            {
              ChatOverlayView.this.app.roomLayoutManager.removeRoom(i);
              ChatOverlayView.this.resize();
              break;
            }
          }
        }
      }
      else
      {
        // No rooms left: the orientation request is released, the pager hidden and reset, and
        // playHost shown again.
        ChatOverlayView.this.app.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        ChatOverlayView.this.app.playViewPager.setVisibility(View.INVISIBLE);
        ChatOverlayView.this.app.playViewPager.reset();
        ChatOverlayView.this.resize();
        ChatOverlayView.this.app.activity.playHost.setVisibility(View.VISIBLE);
      }

      ChatOverlayView.this.setVisibility(View.INVISIBLE);

      if (ChatOverlayView.this.playView.userAdapter.state.equalsIgnoreCase("1")) {
        ChatOverlayView.this.playView.userAdapter.close();
      }
      // With no open rooms counted, the activity returns to its main screen.
      if (ChatOverlayView.this.app.roomLayoutManager.countOpenRooms() == 0) {
        ChatOverlayView.this.app.activity.showMain();
      }
    }
  };

  /**
   * Handles BACK_ACTION. A shown resizable overlay, state 1, absorbs the back and is hidden;
   * otherwise focus is released and set to state 0, the slots are logged before and after, and the
   * main screen and playHost are shown.
   */
  public BroadcastReceiver backReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle extras = intent.getExtras();
      if(
          (extras.containsKey("CHATNU") && extras.getInt("CHATNU") != ChatOverlayView.this.chatNu)
      )
      {
        return;
      }

      if(
          ChatOverlayView.this.app.resizableOverlay != null &&
              ChatOverlayView.this.app.resizableOverlay.state.equalsIgnoreCase("1")
      )
      {
        ChatOverlayView.this.app.resizableOverlay.hide();
        return;
      }

      String message = "BACK_ACTION =====> public void onReceive(Context context, Intent intent:" + intent + ") {";


      // The loop reads getSlot(i) for each i below roomCount and dereferences its player, so every
      // such slot must exist.
      for(int i = 0; i< ChatOverlayView.this.app.roomCount; i++)
      {
        ChatOverlayView callee= ChatOverlayView.this.app.roomLayoutManager.getSlot(i);
        DebugLog.builderWithNumber(":A0:CHATNU:", i, ":AID:")
            .append(callee.chatId).append(":STAT:").append(callee.chatStat)
            .append(":FOCUS_STAT:").append(callee.playView.topBar.focusStat)
            .append(":TYPE_STAT:").append(callee.playView.topBar.typeStat)
            .toString();
      }


      ChatOverlayView.this.app.focusHandler.release();
      ChatOverlayView.this.app.focusHandler.setState(0);

      for(int i = 0; i< ChatOverlayView.this.app.roomCount; i++)
      {
        ChatOverlayView callee= ChatOverlayView.this.app.roomLayoutManager.getSlot(i);
        DebugLog.builderWithNumber(":A1:CHATNU:", i, ":AID:")
            .append(callee.chatId).append(":STAT:").append(callee.chatStat)
            .append(":FOCUS_STAT:").append(callee.playView.topBar.focusStat)
            .append(":TYPE_STAT:").append(callee.playView.topBar.typeStat)
            .toString();
      }
      ChatOverlayView.this.app.activity.showMain();
      ChatOverlayView.this.app.activity.playHost.setVisibility(View.VISIBLE);
    }
  };

  /**
   * Handles STICK_ICON_ACTION when a STAT extra is present, whatever its value: the keyboard is
   * dismissed if locked, else the main view hides when levelTag is 1, and then the last open room
   * is resized with config.screenHeight.
   */
  public BroadcastReceiver stickIconReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      Bundle extras = intent.getExtras();
      if(
          (extras.containsKey("CHATNU") && extras.getInt("CHATNU") != ChatOverlayView.this.chatNu)
      )
      {
        return;
      }

      String message = "STICK_ICON_ACTION =====> public void onReceive(Context context, Intent intent:"
              + intent
              + ") {";
      if (intent.getExtras().containsKey("STAT") )
      {
        if(ChatOverlayView.this.app.chatData.config.locked) {
          ChatOverlayView.this.playView.inputPanel.messageInput.clearFocus();
          // Focus is cleared before the keyboard is hidden, the reverse of the root-click order;
          // the hard keyboard test is the same HARDKEYBOARDHIDDEN_YES check.
          if (ChatOverlayView.this.getResources().getConfiguration().hardKeyboardHidden == 2) {
            ((InputMethodManager) ChatOverlayView.this.app.getSystemService("input_method")).hideSoftInputFromWindow(ChatOverlayView.this.playView.inputPanel.messageInput.getApplicationWindowToken(), 0);
          } else {
            ChatData.config.locked = false;
            ChatData.config.enabled = false;
            ((InputMethodManager) ChatOverlayView.this.app.getSystemService("input_method")).hideSoftInputFromWindow(ChatOverlayView.this.playView.inputPanel.messageInput.getApplicationWindowToken(), 0);
            ChatOverlayView.this.app.activity.restoreLayout();
          }
        }
        else if (ChatData.config.levelTag.equalsIgnoreCase("1")) {
          ChatOverlayView.this.playView.mainView.hide();
        }


        ChatOverlayView.this.app.roomLayoutManager.resizeLastOpen(ChatOverlayView.this.chatNu,ChatOverlayView.this.app.chatData.config.screenHeight);

      }
    }
  };

  /**
   * Handles GIFT_ICON_ACTION like the stick icon, except that the keyboard path needs both locked
   * and visible, the main view hides in every other case, and the resize uses config.screenWidth.
   */
  public BroadcastReceiver giftIconReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      String message = "GIFT_ICON_ACTION =====> public void onReceive(Context context, Intent intent:"
              + intent
              + ") {";
      Bundle extras = intent.getExtras();
      if(
          (extras.containsKey("CHATNU") && extras.getInt("CHATNU") != ChatOverlayView.this.chatNu)
      )
      {
        return;
      }

      if (intent.getExtras().containsKey("STAT") )
      {
        if(ChatOverlayView.this.app.chatData.config.locked && ChatOverlayView.this.app.chatData.config.visible) {
          ChatOverlayView.this.playView.inputPanel.messageInput.clearFocus();
          if (ChatOverlayView.this.getResources().getConfiguration().hardKeyboardHidden == 2) {
            ((InputMethodManager) ChatOverlayView.this.app.getSystemService("input_method")).hideSoftInputFromWindow(ChatOverlayView.this.playView.inputPanel.messageInput.getApplicationWindowToken(), 0);
          } else {
            ChatData.config.locked = false;
            ChatData.config.enabled = false;
            ((InputMethodManager) ChatOverlayView.this.app.getSystemService("input_method")).hideSoftInputFromWindow(ChatOverlayView.this.playView.inputPanel.messageInput.getApplicationWindowToken(), 0);
            ChatOverlayView.this.app.activity.restoreLayout();
          }
        }
        else {
          ChatOverlayView.this.playView.mainView.hide();
        }


        ChatOverlayView.this.app.roomLayoutManager.resizeLastOpen(ChatOverlayView.this.chatNu,ChatOverlayView.this.app.chatData.config.screenWidth);
      }
    }
  };

  /**
   * Handles GIFT_NU_ACTION: with a STAT extra of any value, the player's openGiftCount is called.
   */
  public BroadcastReceiver giftNuReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      String message = "GIFT_NU_ACTION =====> public void onReceive(Context context, Intent intent:"
              + intent
              + ") {";
      Bundle extras = intent.getExtras();
      if(
          (extras.containsKey("CHATNU") && extras.getInt("CHATNU") != ChatOverlayView.this.chatNu)
      )
      {
        return;
      }

      if (intent.getExtras().containsKey("STAT") )
      {

        ChatOverlayView.this.playView.openGiftCount();
      }
    }
  };

  /**
   * Hides the view, then subscribes five receivers to LocalBroadcastManager by action name;
   * BACK_ACTION goes through DebugLog.register with the same manager, and unregisterReceivers
   * removes all six from it.
   */
  public void registerReceivers()
  {
    setVisibility(View.INVISIBLE);
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(rootClickReceiver,new IntentFilter("ROOT_CLICK"));
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(stickIconReceiver,new IntentFilter("STICK_ICON_ACTION"));
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(giftIconReceiver,new IntentFilter("GIFT_ICON_ACTION"));
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(giftNuReceiver,new IntentFilter("GIFT_NU_ACTION"));
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(disconnectReceiver,new IntentFilter("DISCONNECT_ACTION"));
    DebugLog.register(
            "BACK_ACTION",
            LocalBroadcastManager.getInstance(getContext()),
            backReceiver
    );
  }


  /**
   * Removes all six receivers from the local manager so this slot stops receiving broadcasts;
   * build registers them again on each call.
   */
  public void unregisterReceivers()
  {

    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(rootClickReceiver);
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stickIconReceiver);
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(giftIconReceiver);
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(giftNuReceiver);
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(disconnectReceiver);
    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(backReceiver);
  }

  /**
   * Clears this room's UI for disconnect: panels tied to chatStat 1 are dismissed, a shown
   * resizable overlay is hidden, and focus is released when no other slot holds a room.
   */
  public void reset() {
    if (this.chatStat == 1) {
      if (this.app.chatSettingsPanel != null && this.app.chatSettingsPanel.panelState == 1) {
        this.app.chatSettingsPanel.dismiss();
      }
      if (this.app.publishPanel != null && this.app.publishPanel.shown == 1) {
        this.app.publishPanel.hide();
      }
    }
    if (this.app.resizableOverlay != null) {
      if (this.app.resizableOverlay.state.equalsIgnoreCase("1")) {
        this.app.resizableOverlay.hide();
      }
    }

    {
      // Counts slots other than this one whose chatId is non-empty; zero means this is the last
      // room, so focus is released and set to state 1, whereas the back receiver uses state 0.
      int count = 0;
      for (int i = 0; i < this.app.roomCount; i++) {
        if ((!this.app.roomLayoutManager.getSlot(i).chatId.equalsIgnoreCase("")) && i != this.chatNu) {
          count++;
        }
      }
      DebugLog.logInt("CHK:",count);
      if (count == 0) {
        this.app.focusHandler.release();
        this.app.focusHandler.setState(1);
      }

    }
    // maskShownAt is zeroed before autoHideOverlay runs, then the bar goes to type 0 and the
    // player's input, profile, history, slide and movie views are hidden.
    this.playView.topBar.maskShownAt = 0;
    this.playView.topBar.autoHideOverlay();
    this.playView.topBar.setType(0);
    this.playView.inputPanel.setVisibility(View.INVISIBLE);
    this.playView.profilePanel.setVisibility(View.INVISIBLE);
    this.playView.messageHistory.setVisibility(View.INVISIBLE);
    this.playView.messageHistory.footer.setVisibility(View.INVISIBLE);
    this.playView.slideBar.setVisibility(View.INVISIBLE);
    this.playView.movieGiftView.setVisibility(View.INVISIBLE);
    this.playView.movieInView.setVisibility(View.INVISIBLE);
    // The gift menu and stick view are reset only while their config flags are set.
    if (ChatData.config.visible) {
      this.playView.giftMenu.reset();
    }
    if (ChatData.config.recording) {
      this.playView.stickView.reset();
    }

  }


  /** Names APP, RoomLayout (player), LoadingReceivers (roomView) and U_PLAY_TOP (rtmpServer) use for playView and chatHelper. */
  public U_PLAY player = null;
  public U_PLAY roomView = null;
  public ChatConnection rtmpServer = null;

  /** The host shown in this room, written by LoadingReceivers when a room is opened. */
  public HostInfo hostState = new HostInfo();

  /**
   * Target of the next message or gift. ChatInputBar, U_PLAY and GiftPanel write it; ChatInputBar,
   * ChatResponseHandler, U_PLAY_STICK_SHOW_DATA and GiftPanel send it. autoTo "1" marks a private
   * message.
   */
  public String toUid = "";
  public String toUidType = "";
  public String toName = "";
  public String toNick = "";
  public String toSex = "";
  public String toTag = "";
  public String toExtra = "";
  public String toInfo = "";
  public String autoTo = "0";
  public String data = "";
  public String dataType = "";
  public String roomKey = "";
  public String fromName = "";
  public int left = 0;
  public int top = 0;
  /** More of the gift target that UserActionPanel copies in with toUid. */
  public String targetSexType = "";
  public int targetLevel = 0;
  public int targetCLevel = 0;
  public String targetPhoto = "";

  /**
   * The gift being picked in GiftPanel, GiftItemView and GiftNuItemView: count (state), unit price
   * (scale), key and labels, public "1" or private "0" sending, and the fallback target used when
   * no seated user qualifies.
   */
  public int state = 1;
  public double scale = 0;
  public String roomNo = "";
  public String giftKey = "";
  public String giftIcon = "";
  public String giftTitle = "";
  public String giftSubtitle = "";
  public String giftCode = "";
  public String selectedId = "";
  public String publicMode = "1";
  public int priceValue = 0;
  public String fallbackUid = "";
  public String fallbackName = "";
  public String fallbackNick = "";
  public String fallbackSex = "";
  public String fallbackTag = "";
  public int fallbackLeft = 0;
  public String extraA = "";
  public String extraB = "";
  public String extraC = "";
  public String extraD = "";

  /** Room title and memo that RoomLayoutManager.getRoomMode checks. */
  public String titleText = "";
  public String memoText = "";
  /** Set by RoomFrame when this room is shown large. */
  public int chatStatSub = 0;

  /**
   * The room's panels that APP moves into the shared room layout after build, where
   * RoomLayoutManager places them (resizeBar, resizeFooter): the say bar and the tool bar are two
   * of them; the others start empty. All start hidden.
   */
  public RoomPanels views = null;

  /**
   * Holder for five panels of one room; the constructor makes each an empty AbsoluteLayout_V1 on
   * the given context.
   */
  public static class RoomPanels {
    public AbsoluteLayout_V1 flipPanel;
    public AbsoluteLayout_V1 headerPanel;
    public AbsoluteLayout_V1 infoPanel;
    public AbsoluteLayout_V1 controlPanel;
    public AbsoluteLayout_V1 footerPanel;

    public RoomPanels(Context context) {
      flipPanel = new AbsoluteLayout_V1(context);
      headerPanel = new AbsoluteLayout_V1(context);
      infoPanel = new AbsoluteLayout_V1(context);
      controlPanel = new AbsoluteLayout_V1(context);
      footerPanel = new AbsoluteLayout_V1(context);
    }
  }

  /** APP's name for setChatNu. */
  public void setIndex(int nu) {
    setChatNu(nu);
  }

  /** APP calls this after setIndex: the panels are made and the receivers registered. */
  public void build() {
    // The panels are made once per instance; the controlPanel and footerPanel made by the
    // constructor are replaced by the player's say bar and profile panel.
    if (this.views == null) {
      this.views = new RoomPanels(getContext());
      this.views.controlPanel = this.playView.sayBar;
      this.views.footerPanel = this.playView.profilePanel;
    }
    // Registration runs on every build call, outside the one-time panel setup.
    registerReceivers();
  }

  /** LoadingReceivers calls this after a room is opened or its publisher attached. */
  public void refresh() {
    // While zoomState is -1 this only clears the background.
    resize();
  }

  /** The say target's STAT and LTIME, written by U_PLAY's TONAME_ACTION receiver. */
  public String toStat = "";
  public int toLtime = 0;

  /**
   * The gift target U_PLAY clears on stopPlay, setChatNu and when that user leaves (U_PLAY
   * O_DEL receiver).
   */
  public String playGiftToUid = "";
  public String playGiftToUidType = "";
  public String playGiftToName = "";
  public String playGiftToSex = "";
  public String playGiftToSexType = "";
  public int playGiftToLevel = 0;
  public int playGiftToClevel = 0;
  public String playGiftToPhoto = "";

  /** LOADING closes the room's chat connection on exit. */
  public void disconnect() {
    // Delegates to the connection created in the constructor.
    this.chatHelper.disconnect();
  }

  /** LOADING's position-only update, as the other panels have it. */
  public void suspend() {
    // Moves the view only: updateLayoutParams copies x and y, not the size.
    updateLayoutParams();
  }

  /** Price of the gift last picked in the gift grid (app.giftlist.GiftItemView), sent as MUCH. */
  public int giftMuch = 0;
}
