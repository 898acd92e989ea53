/*
 * Holds the static callbacks that the LOADING screen registers: one Zego Express event handler, a
 * set of broadcast receivers, a dialog click listener and two layout listeners, plus the version
 * check and error helpers they share. Publisher events from the engine go to the single
 * _APP.eventHandler, and player events go to the handler stored under the stream ID in
 * _APP.playerHandlers; on a room disconnect the handler logs back into the room. The main-list
 * receiver picks a room slot for a clicked host, fills it and then sends an enter request or runs
 * a logon, depending on the click TYPE and the user's role. The layout listeners react to the code
 * returned by LOADING.adjustForKeyboard by resizing the active room and the open panels.
 * Everything reads the shared statics _APP and _L, so both must be set before the first callback
 * arrives.
 */
package app.webpanel;

import android.view.View;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;

import app.adapter.ClearAnimationListener;
import app.adapter.MultiWindowPanel;
import app.chat.ui.ChatOverlayView;
import app.chat.ui.PlayPanel;
import app.model.ChatData;
import app.model.HostInfo;
import app.publish.ChannelSetupView;
import app.publish.PublishView;
import app.publish.StreamSetupView;
import app.ui.password.AppWebPanel;
import app.ui.password.CountryPickerView;
import app.ui.password.EmailChangeView;
import app.ui.password.GenderPickerView;
import app.ui.password.LoginForm;
import app.ui.password.NameEditView;
import app.ui.password.PasswordChangeView;
import app.ui.password.PasswordRecoveryView;
import app.ui.password.PhoneEditView;
import app.ui.password.ProfileFormView;
import app.ui.password.ProfilePanel;
import app.ui.password.RegisterPanel;
import app.ui.password.RegisterPanel2;
import app.ui.password.ResetPasswordView;
import app.ui.password.WebPayView;
import app.widget.NetworkOverlay;
import app.util.DebugLog;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStreamRelayCDNInfo;
import im.zego.zegoexpress.entity.ZegoUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._VIEW.A_PHOTO_UPLOAD;
import tv.solvolor.J1._VIEW.A_UPDATE_FORM;
import tv.solvolor.J1._VIEW.LOADING;
import tv.solvolor.J1._VIEW.UID_MPASSWORD_FORM;
import tv.solvolor.J1._VIEW.UID_PHOTO_UPLOAD;
import tv.solvolor.J1._VIEW.UID_UPDATE_FORM;

/**
 * Has only static members. Each callback reaches the app through _APP and the loading screen
 * through _L rather than through its own state.
 */
public class LoadingReceivers {
  /**
   * The application object that every callback reads. The disconnect, resume, network-error,
   * retry, load, refresh, release, logon-form, pre-draw and global-layout callbacks first reset it
   * to _L.app. The other callbacks use whatever value it already holds.
   */
  public static APP _APP;
  /**
   * The loading screen. It supplies app, rootLayout, the two dialog builders and the version
   * bookkeeping fields that checkVersion writes.
   */
  public static LOADING _L;

  /*
   * ZEGO SDK 事件回调
   * */
  public static IZegoEventHandler zegoHandler = new IZegoEventHandler() {
    // With no eventHandler set, the state change is ignored. Nothing is queued for a handler that
    // is registered later.
    @Override /** 推流状态更新 */ public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
      if (_APP.eventHandler != null) _APP.eventHandler.onPublisherStateUpdate(streamID, state, errorCode, extendedData);
    }
    @Override /** 推流质量更新 */ public void onPublisherQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
      if (_APP.eventHandler != null) _APP.eventHandler.onPublisherQualityUpdate(streamID, quality);
    }
    @Override /** 设备错误 */ public void onDeviceError(int errorCode, String deviceName) {
      // The listener is told first, then the code is sorted. The codes listed below break with no
      // action, and only a code outside every group reaches the log line.
      if (_APP.eventHandler != null) _APP.eventHandler.onDeviceError(errorCode, deviceName);
      switch (errorCode) {
        case 1006002:
        case 1006001:
        case 1006003:
        case 1006005:
        case 1006007:
        case 1006008:
          break;
        case 1006031:
        case 1006032:
          break;
        case 1006006:
        case 1006020:
        case 1006004:
        case 1006099:
          break;
        case 1006040:
        case 1006041:
          break;
        default:
          DebugLog.joinInt("其他错误, errorCode: ", errorCode);
      }
    }
    @Override /** 采集声音强度更新 */ public void onCapturedSoundLevelUpdate(float soundLevel) {if (_APP.eventHandler != null) {_APP.eventHandler.onCapturedSoundLevelUpdate(soundLevel);}}
    @Override /** 采集到视频首帧回调 */ public void onPublisherCapturedVideoFirstFrame(ZegoPublishChannel channel) {if (_APP.eventHandler != null) _APP.eventHandler.onPublisherCapturedVideoFirstFrame(channel);}
    @Override /** 采集到音频首帧回调 */ public void onPublisherCapturedAudioFirstFrame() {if (_APP.eventHandler != null) _APP.eventHandler.onPublisherCapturedAudioFirstFrame();}
    // Logs the new width and height before forwarding, so the size is recorded even when no
    // eventHandler is set.
    @Override /** 推流 视频尺寸更改回调 */ public void onPublisherVideoSizeChanged(int width, int height, ZegoPublishChannel channel) {DebugLog.joinInts("public void onPublisherVideoSizeChanged(int width:", width, ", int height:", height, ", ZegoPublishChannel channel) {");if (_APP.eventHandler != null) {_APP.eventHandler.onPublisherVideoSizeChanged(width, height, channel);}}
    @Override /** 本地预览视频首帧上屏回调 */ public void onPublisherRenderVideoFirstFrame(ZegoPublishChannel channel) {if (_APP.eventHandler != null) _APP.eventHandler.onPublisherRenderVideoFirstFrame(channel);}
    @Override /** 推流 ，视频编码格式更改回调 */ public void onPublisherVideoEncoderChanged(ZegoVideoCodecID fromCodecID, ZegoVideoCodecID toCodecID, ZegoPublishChannel channel) {String s = "public void onPublisherVideoEncoderChanged(ZegoVideoCodecID fromCodecID:" + fromCodecID + ", ZegoVideoCodecID toCodecID:" + toCodecID + ", ZegoPublishChannel channel) {";if (_APP.eventHandler != null) {_APP.eventHandler.onPublisherVideoEncoderChanged(fromCodecID, toCodecID, channel);}}
    @Override /** 推流CDN状态回调 */ public void onPublisherRelayCDNStateUpdate(String streamID, ArrayList<ZegoStreamRelayCDNInfo> infoList) {String s = "public void onPublisherRelayCDNStateUpdate(String streamID:" + streamID + ", ArrayList<ZegoStreamRelayCDNInfo> infoList:" + infoList + ") {";if (_APP.eventHandler != null) {_APP.eventHandler.onPublisherRelayCDNStateUpdate(streamID, infoList);}}


    // The base class runs first. The handler is then looked up by streamID, so a stream that was
    // never registered in playerHandlers gets no callback.
    @Override /** 拉流状态更新 */ public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {super.onPlayerStateUpdate(streamID, state, errorCode, extendedData);if (_APP.playerHandlers.get(streamID) != null) _APP.playerHandlers.get(streamID).onPlayerStateUpdate(streamID, state, errorCode, extendedData);}
    @Override /** 拉流 视频尺寸更改回调 */ public void onPlayerVideoSizeChanged(String streamID, int width, int height) {super.onPlayerVideoSizeChanged(streamID, width, height);if (_APP.playerHandlers.get(streamID) != null) _APP.playerHandlers.get(streamID).onPlayerVideoSizeChanged(streamID, width, height);}
    // The engine reports all streams in one map. Each registered stream's handler gets a new
    // one-entry map holding only its own level. Example: {"s1":0.4, "s2":0.1} with only "s1"
    // registered gives the s1 handler {"s1":0.4}, and s2's level is dropped.
    @Override /** 拉流 声音强度更新 */ public void onRemoteSoundLevelUpdate(HashMap<String, Float> soundLevels) {for (String s : soundLevels.keySet()) {if (_APP.playerHandlers.containsKey(s)) {HashMap<String, Float> map = new HashMap<>();map.put(s, soundLevels.get(s));_APP.playerHandlers.get(s).onRemoteSoundLevelUpdate(map);}}}
    // Routed by stream ID in the same way as the state update.
    @Override /** 拉流 媒体事件回调 */ public void onPlayerMediaEvent(String streamID, ZegoPlayerMediaEvent event) {super.onPlayerMediaEvent(streamID, event);if (_APP.playerHandlers.get(streamID) != null) _APP.playerHandlers.get(streamID).onPlayerMediaEvent(streamID, event);}
    // Quality reports follow the same per-stream lookup. An unregistered stream ID is ignored.
    @Override /** 拉流质量回调 */ public void onPlayerQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {super.onPlayerQualityUpdate(streamID, quality);if (_APP.playerHandlers.get(streamID) != null) _APP.playerHandlers.get(streamID).onPlayerQualityUpdate(streamID, quality);}

    @Override /** roomState: 房间状态更新 */ public void onRoomStateUpdate(String roomID, ZegoRoomState state, int errorCode, JSONObject extendedData) {
      // The state is stored before the handlers run, so a handler that reads _APP.roomState sees
      // the new value. Every registered player handler is then told about the room change.
      _APP.roomState = state;
      for (String s : _APP.playerHandlers.keySet())
        if (_APP.playerHandlers.containsKey(s)) {
          _APP.playerHandlers.get(s).onRoomStateUpdate(roomID, state, errorCode, extendedData);
        }

      switch (state) {
        // Only DISCONNECTED takes action here. Every other state just passes on to the error-code
        // logging below.
        case DISCONNECTED: {
          // When the room or user ID is still empty, random IDs are made first: the room ID gets
          // three zero-padded digits from 0 to 999 and the user ID gets four digits from 0 to
          // 9999. For example, draws of 7 and 42 give "007" and "0042".
          if (_APP.zegoRoomId.equalsIgnoreCase("") || _APP.zegoUserId.equalsIgnoreCase("")) {
            Random _random = new Random();
            _APP.zegoRoomId = String.format(Locale.getDefault(), "%03d", _random.nextInt(1000));
            _APP.zegoUserId = String.format(Locale.getDefault(), "%04d", _random.nextInt(10000));
          }
          DebugLog.builder(":::::Z2:::::_APP.ZEGO_ROOM_ID:").append(_APP.zegoRoomId).append(":_APP.ZEGO_USER_ID:").append(_APP.zegoUserId).append(":_APP.DID:").append(_APP.deviceId).append(":errorCode:").append(errorCode).toString();
          // Error code 1002033 leaves the room disconnected. Any other code, 0 included, leads to
          // a new login.
          switch (errorCode) {
            case 1002033: break;
            default: /* 重新登录房间 */ {
              // The room is "ROOM_" plus zegoRoomId. The user is "USER_" plus the first 8
              // characters of deviceId plus zegoUserId, so deviceId must have at least 8
              // characters. Example: deviceId "abcdef123456" with user "0042" gives
              // "USER_abcdef120042". The token branch below passes the same IDs with a
              // ZegoRoomConfig that carries the token.
              if (_APP.zegoToken.equalsIgnoreCase("")) {_APP.zegoEngine.loginRoom(DebugLog.builder("ROOM_").append(_APP.zegoRoomId).toString(), new ZegoUser(DebugLog.builder("USER_").append(_APP.deviceId.substring(0, 8)).append(_APP.zegoUserId).toString()));}
              else {ZegoRoomConfig config = new ZegoRoomConfig();config.token = _APP.zegoToken;_APP.zegoEngine.loginRoom(DebugLog.builder("ROOM_").append(_APP.zegoRoomId).toString(), new ZegoUser(DebugLog.builder("USER_").append(_APP.deviceId.substring(0, 8)).append(_APP.zegoUserId).toString()), config);}
            }
          }
          break;
        }
      }

      // Runs for every state. Code 0 and the listed codes pass silently, and any other code is
      // logged.
      switch (errorCode) {
        case 0: break;
        case 1002001:
        case 1002002:
        case 1002005:
        case 1002006:
        case 1002007:
        case 1002008:
        case 1002009:
        case 1002010:
        case 1002011:
        case 1002012:
        case 1002013:
        case 1002014:
        case 1002015:
        case 1002016:
        case 1002017:
        case 1002018:
        case 1002019:
        case 1002030:
        case 1002031:
        case 1002033:
        case 1002034:
        case 1002035:
        case 1002036:
        case 1002037:
        case 1002050:
        case 1002051:
        case 1002052:
        case 1002053:
        case 1002055:
        case 1002061:
        case 1002062:
        case 1002063:
        case 1002064:
        case 1002099:
          break;
        default:
          DebugLog.joinInt("其他失败, errorCode: ", errorCode);
      }
    }
    // Calls requestInit with "10000" and "0" on the callback thread. A non-null reply goes to
    // showError, which always shows a message to the user.
    @Override /** 房间 Token 即将过期回调 */ public void onRoomTokenWillExpire(String roomID, int remainTimeInSecond) {
      String s = ":::::Z4:::::public void onRoomTokenWillExpire(String roomID:" + roomID + ", int remainTimeInSecond:" + remainTimeInSecond + ") {";
      Bundle _data = _APP.requestHelper.requestInit("10000", "0");
      if (_data != null) {
        String A = DebugLog.builder(":STAT:").append((String) _data.get("STAT")).toString();
        String B = ":ERR:" + (String) _data.get("ERR");
        showError(_data);
      }
    }
  };


  /**
   * Handles a buy click. There are three exclusive paths, each of which needs a signed-in user: an
   * external browser for some client types, an in-app pay page for the LU and LA roles, and a
   * store purchase for everyone else.
   */
  public static BroadcastReceiver buyReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String A, BUY_ID = "";
      Bundle _data = intent.getExtras();
      DebugLog.joinObject("BUY_ACTION:DATA:", _data);

      /** 标识登入 */ boolean _LOGON = _APP.activity.checkLoggedIn();
      // A user who is not logged in gets no page and no purchase.
      if (!_LOGON) return;

      // The eleven client types listed here open the pay page in an outside app and stop before
      // the role check.
      if (ChatData.config.clientType.equalsIgnoreCase("U1")
          || ChatData.config.clientType.equalsIgnoreCase("U2")
          || ChatData.config.clientType.equalsIgnoreCase("U3")
          || ChatData.config.clientType.equalsIgnoreCase("U4")
          || ChatData.config.clientType.equalsIgnoreCase("U5")
          || ChatData.config.clientType.equalsIgnoreCase("U6")
          || ChatData.config.clientType.equalsIgnoreCase("U7")
          || ChatData.config.clientType.equalsIgnoreCase("U8")
          || ChatData.config.clientType.equalsIgnoreCase("U9")
          || ChatData.config.clientType.equalsIgnoreCase("U10")
          || ChatData.config.clientType.equalsIgnoreCase("U387"))
      {
        // The URL has the form
        // <baseUrl>/PAY1/?UID=<userId>&FID=<fid>&WEBID=<clientType>&VER=<version
        // code>&SYS_LANG=<mode>. It is opened with ACTION_VIEW.
        String url = String.format(Locale.getDefault(), "%s/PAY1/?UID=%s&FID=%s&WEBID=%s&VER=%d&SYS_LANG=%d", ChatData.config.baseUrl, ChatData.userInfo.userId, ChatData.config.fid, ChatData.config.clientType, ChatData.config.clientVersionCode, ChatData.config.mode);
        A = ":STR:" + url;
        Intent BUY_INTENT = new Intent("android.intent.action.VIEW", Uri.parse(url));
        _APP.activity.startActivity(BUY_INTENT);
        return;
      }

      /** 使用者点击充值 与 主播点击充值 */
      if (ChatData.config.role.equalsIgnoreCase("LU") || ChatData.config.role.equalsIgnoreCase("LA"))
      {
        String s;
        // Mode 1 picks the simplified-Chinese title. Any other mode picks the traditional one.
        if (ChatData.config.mode == 1) s = "充值点数";
        else s = "儲值點數";
        // Holds the same query values as the browser URL, with SYS_LANG and VER in the other
        // order.
        String link = String.format(Locale.getDefault(), "%s/PAY1/?UID=%s&FID=%s&WEBID=%s&SYS_LANG=%d&VER=%d", ChatData.config.baseUrl, ChatData.userInfo.userId,ChatData.config.fid, ChatData.config.clientType, ChatData.config.mode, ChatData.config.clientVersionCode);
        Bundle bundle = DebugLog.bundleOf("STAT", "LINK", "ERR", "");
        bundle.putString("PUT", "u_pay");
        bundle.putString("TITLE", s);
        bundle.putString("URL", link);
        bundle.putString("TARGET", "U_PAY");
        bundle.putString("ACTION", "LINK");
        A = "public static void JS_LINK_ACTION_BUY(Bundle DATA) {:DATA:" + bundle;
        // Any earlier pay page is released and dropped first, so only one pendingPage stays in
        // rootLayout. The check that follows is then always true and adds a fresh WebOverlay.
        if (_APP.activity.pendingPage != null) {
          _APP.activity.pendingPage.release();
          _APP.activity.pendingPage = null;
        }
        if (_APP.activity.pendingPage == null) {
          _APP.activity.pendingPage = new WebOverlay(_APP.activity);
          _APP.activity.rootLayout.addView(_APP.activity.pendingPage);
        }
        _APP.activity.pendingPage.bringToFront();
        // Loads the page with the title and URL from the bundle. The final argument is 2.
        _APP.activity.pendingPage.loadLink(bundle.getString("TITLE"), bundle.getString("URL"), 2);
        return;
      }
      // On the store path, the ID extra is an index into ChatData.messageItems. When the extra is
      // missing or the index is not below the list size, BUY_ID stays empty and nothing is bought.
      if (_data != null) {
        if (_data.containsKey("ID")) {
          int ID = _data.getInt("ID");
          if (ID < ChatData.messageItems.size())
            BUY_ID = ChatData.messageItems.get(ID).pid;
        }
      }

      if (!TextUtils.isEmpty(BUY_ID)) {
        // Joins six values with "_": uid, account, and then AID, UID, FID and MID from
        // filterConfig. Example: "u7_acc_a1_u2_f3_m4".
        String developerPayload = ChatData.userInfo.uid + "_" + ChatData.userInfo.account + "_" + ChatData.filterConfig.AID + "_" + ChatData.filterConfig.UID + "_" + ChatData.filterConfig.FID + "_" + ChatData.filterConfig.MID;
        PayHelper.buyItem(BUY_ID, developerPayload);
      }
    }
  };
  /**
   * Opens a new WebPanel2 on top of rootLayout for each broadcast. The receiver expects extras to
   * be present; a missing TITLE or URL stays empty.
   */
  public static BroadcastReceiver appLinkReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle _data = intent.getExtras();
      String a = "APPLINK_ACTION:DATA:" + _data;
      /** Get Values */
      String ACTION = "";
      if (_data.containsKey("ACTION")) {
        ACTION = _data.getString("ACTION");
      }
      String TITLE = "";
      if (_data.containsKey("TITLE")) {
        TITLE = _data.getString("TITLE");
      }
      String URL = "";
      if (_data.containsKey("URL")) {
        URL = _data.getString("URL");
      }
      /** 网页填充内容 */
      WebPanel2 _WEB_PANEL = new WebPanel2(_APP.activity);
      (_APP.activity).rootLayout.addView(_WEB_PANEL);
      _WEB_PANEL.load(TITLE, URL);
    }
  };
  /**
   * Reads MID and UID, each defaulting to "" when absent or when there are no extras, and opens
   * the report confirmation.
   */
  public static BroadcastReceiver uidReportReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle _data = intent.getExtras();
      DebugLog.joinObject("UID_REPORT_ACTION:DATA:", _data);
      String MID = "", UID = "";
      if (_data != null) {
        if (_data.containsKey("MID")) MID = _data.getString("MID");
        if (_data.containsKey("UID")) UID = _data.getString("UID");
      }
      showUidReportDialog(MID, UID);
    }
  };
  /**
   * Logs into a room for a host ID. The receiver needs both AID and LTYPE. CHATNU is read with
   * getInt, so a missing key gives room slot 0.
   */
  public static BroadcastReceiver uidLogonReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getExtras() == null) return;
      Bundle _data = intent.getExtras();
      /** 观测数据 */
      DebugLog.builder("public static BroadcastReceiver UID_LOGON_ACTION = new BroadcastReceiver() {@Override public void onReceive(Context context, Intent intent) {:DATA.toString():").append(_data.toString()).toString();
      if (!_data.containsKey("AID")) return;
      if (!_data.containsKey("LTYPE")) return;
      String A = _data.getString("AID");
      String B = _data.getString("LTYPE");
      int _ROOM_INDEX = _data.getInt("CHATNU");
      // When AID is the signed-in user's own uid, the user enters their own room as host. Any
      // other AID is entered as a viewer with "UID_LOGON" and type "U".
      if (ChatData.userInfo.uid.equalsIgnoreCase(A)) {
        // The LA role sends the A_ENTER request itself and returns. Other roles log on as host
        // with "AID_LOGON" and type "A".
        if (ChatData.config.role.equalsIgnoreCase("LA")) {
          String chatNu = String.valueOf(_ROOM_INDEX);
          HashMap<String, String> hash_map = new HashMap();
          hash_map.put("CHATNU", chatNu);
          hash_map.put("PUT", "A_ENTER");
          hash_map.put("AID", ChatData.userInfo.uid);
          hash_map.put("PASSWORD", ChatData.userInfo.userId);
          hash_map.put("LTYPE", "A");
          hash_map.put("FCS_SVR", ChatData.config.imageUrl);
          hash_map.put("PAY1", ChatData.config.videoUrl);
          hash_map.put("CAM", ChatData.config.chatMode + "");
          DebugLog.putConcat(new StringBuilder().append(""), ChatData.config.priceLevel, hash_map, "MIC");
          hash_map.put("FID", ChatData.config.fid);
          hash_map.put("WEBID", ChatData.config.clientType);
          hash_map.put("OS", "ANDROID");
          hash_map.put("DID", _APP.deviceId);
          hash_map.put("SYS_LANG", String.valueOf(ChatData.config.mode));
          hash_map.put("VER", String.valueOf(ChatData.config.clientVersionCode));
          // The reply of send is not read on this path.
          _L.app.requestSender.send(hash_map);
          return;
        }
        _L.app.logonHandler.logon(_ROOM_INDEX, _L.app.chatData.userInfo.gender, _L.app.chatData.userInfo.userId, "", "AID_LOGON", "ENTER", intent.getExtras().getString("AID"), "A", "", "", "");
      } else {
        _L.app.logonHandler.logon(_ROOM_INDEX, _L.app.chatData.userInfo.gender, _L.app.chatData.userInfo.userId, "", "UID_LOGON", "ENTER", intent.getExtras().getString("AID"), "U", "", "", "");
      }
    }
  };
  /**
   * Reacts to a host click in the main list. Without a STEP extra it only shows the host in the
   * play panel. With STEP and DATA it opens or reuses one of the room slots, and it enters the
   * room only when a TYPE extra is present.
   */
  public static BroadcastReceiver showMainListReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String C;
      Bundle _data;

      if (intent.getExtras() == null) return;
      // A lastAction of "1" is reset to "0" and announced with a MAIN_GO_ACTION broadcast (STAT
      // "0") before the click is handled.
      if (ChatData.config.lastAction.equalsIgnoreCase("1")) {
        ChatData.config.lastAction = "0";
        Intent playStopIntent = DebugLog.intentOf("MAIN_GO_ACTION", "STAT", "0", "ERR", "");
        DebugLog.broadcast(_APP, playStopIntent);
      }
      // An overlay panel left open by slideInReceiver, whose state is "1", is hidden first.
      if (_APP.activity.overlayView.state.equalsIgnoreCase("1")) {
        _APP.activity.overlayView.hidePanel();
      }
      _data = intent.getExtras();
      // Without STEP, the play panel is created once with zero-size params and added to the
      // loading root. Later clicks reuse it. The host record is built from six extras and the
      // receiver returns without touching any room.
      if (!_data.containsKey("STEP")) {
        if (_APP.playPanel == null) {
          /** 播放面板 */
          _APP.playPanel = new PlayPanel(_APP.activity);
          /** 尺寸布局 */
          AbsoluteLayout_V1.AbsoluteLayoutParams layout_params = new AbsoluteLayout_V1.AbsoluteLayoutParams(0, 0, 0, 0);
          _APP.playPanel.setLayoutParams(layout_params);
          _L.rootLayout.addView(_APP.playPanel);
        }
        _APP.playPanel.adjustLayout();
        HostInfo host_info = new HostInfo();
        host_info.aid = _data.getString("AID");
        host_info.name = _data.getString("NAME");
        host_info.photo = _data.getString("PHOTO");
        host_info.title = _data.getString("TITLE");
        host_info.memo = _data.getString("MEMO");
        host_info.up5 = _data.getString("UP5");
        _APP.playPanel.showHost(host_info);
        return;
      }

      // A click that has STEP but no DATA does nothing.
      if (!_data.containsKey("DATA")) return;

      DebugLog.builder("FCS_A_SHOW_MAIN_LIST1_CLICK:DATA.toString():").append(_data.toString()).toString();
      String c = ":_APP._Model.APP.PUBLISH_CAM_STAT:" + ChatData.config.audioUrl;
      // When audioUrl is "1", "9" or "99", the whole room path is skipped and only the final
      // message is shown. Any other value goes on.
      if (!ChatData.config.audioUrl.equalsIgnoreCase("1") && !ChatData.config.audioUrl.equalsIgnoreCase("9") && !ChatData.config.audioUrl.equalsIgnoreCase("99")) {
        // DATA must hold a serialized HostInfo.
        HostInfo _HOST_INFO = (HostInfo) _data.getSerializable("DATA");

        /** 播放 保护 */
        if (_data.containsKey("TYPE")) {
          /** PLAY 区间限定 */
          if (_data.getString("TYPE").equalsIgnoreCase("PLAY")) {
            // A signed-in user with role IA, SU or UU cannot play their own host ID from the list
            // and is told to enter through the broadcast start.
            if (!_L.app.chatData.userInfo.uid.equalsIgnoreCase("")
                && (_L.app.chatData.config.role.equalsIgnoreCase("IA") || _L.app.chatData.config.role.equalsIgnoreCase("SU") || _L.app.chatData.config.role.equalsIgnoreCase("UU"))
                && _HOST_INFO.aid.equalsIgnoreCase(_L.app.chatData.userInfo.uid)) {
              _APP.showMessage("請由開播進入自己的包廂", 0);
              return;
            }
            // cacheTtl is set to 1 below when this user starts publishing. While it is 1 and
            // connected is false, playing another room is refused with a message.
            if (ChatData.config.cacheTtl == 1 && !ChatData.config.connected) {
              C = "避免迴音產生主播開播請插上耳機才能同時加入其他主播包廂";
              _APP.showMessage(C, 0);
              return;
            }
            /** PUBLISH 区间限定 */
          } else if (_data.getString("TYPE").equalsIgnoreCase("PUBLISH") && _APP.roomLayoutManager.countOpenRooms() > 0) {
            if (!ChatData.config.connected) {
              String D = "避免迴音產生主播開播請插上耳機或是關閉其他主播包廂";
              _APP.showMessage(D, 0);
              return;
            }
          }

        }
        // The cap is four open rooms. A fifth click is refused before any slot is searched.
        if (_APP.roomLayoutManager.countOpenRooms() >= 4) {
          _APP.showMessage("最多只能開4個包廂", 0);
          return;
        }
        /** 查找房 */
        int _ROOM_FOUND_INDEX = -1;
        // The first pass looks for a slot already showing this host, matched by chatId ignoring
        // case, so clicking the same host again reuses its room.
        for (int _CHATNU = 0; _CHATNU < _APP.slotCount; _CHATNU++) {
          boolean _KEY_FOUND = (_APP.roomLayoutManager.getSlot(_CHATNU).chatId.equalsIgnoreCase(_HOST_INFO.aid));
          if (_KEY_FOUND) {
            _ROOM_FOUND_INDEX = _CHATNU;
            break;
          }
        }
        DebugLog.joinInt(":A0:CHATNU:", _ROOM_FOUND_INDEX);

        /** 未找到时取第一个空格，仍无则为 -1 */
        if (_ROOM_FOUND_INDEX == -1) {
          // The second pass takes the first slot with an empty chatId. Example: chatIds ["a1", "",
          // "a3", ""] give slot 2 for host "a3" and slot 1 for host "a5". When no slot matches,
          // the index stays -1 and the receiver returns with no message.
          for (int _CHATNU = 0; _CHATNU < _APP.slotCount; _CHATNU++) {
            boolean _STAT_FOUND = (_APP.roomLayoutManager.getSlot(_CHATNU).chatId.equalsIgnoreCase(""));
            if (_STAT_FOUND) {
              _ROOM_FOUND_INDEX = _CHATNU;
              break;
            }
          }
        }
        DebugLog.joinInt(":A1:CHATNU:", _ROOM_FOUND_INDEX);


        if (_ROOM_FOUND_INDEX >= 0) {
          DebugLog.builder("A1:").append(_APP.roomFrame.type).toString();
          // A frame of type 0 is reset and shown as type 1 before the slot is filled.
          if (_APP.roomFrame.type == 0) {
            _APP.roomFrame.reset();
            _APP.roomFrame.show(1);
          }

          // The first room to open is focused and opened right away. With rooms already open,
          // focus is decided further down.
          if (_APP.roomLayoutManager.countOpenRooms() == 0) {
            _APP.roomLayoutManager.focusSlot(_ROOM_FOUND_INDEX);
            _APP.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).roomView.tabPanel.setOpenState(1);
            /** 房间 打开 */
            _APP.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).roomView.tabPanel.open();
          }

          //更改播放主播 事件
          if (!_APP.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).hostState.aid.equalsIgnoreCase(_HOST_INFO.aid)) {
            _APP.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).roomView.clear();
          }

          _APP.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).hostState.aid = _HOST_INFO.aid;
          _APP.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).hostState.photo = _HOST_INFO.photo;
          _APP.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).roomView.reload();
          // Only a PUBLISH click sets the note, from MX_STAT: "4" gives "APP4" and any other value
          // gives "APP3". A missing MX_STAT leaves the note unchanged. The slot is focused in
          // either case.
          if ("PUBLISH".equalsIgnoreCase(_data.getString("TYPE"))) {
            if (_data.containsKey("MX_STAT")) {
              String MODEL = _data.getString("MX_STAT");
              if (MODEL.equalsIgnoreCase("4")) ChatData.config.note = "APP4";
              else ChatData.config.note = "APP3";
            }
            _APP.roomLayoutManager.focusSlot(_ROOM_FOUND_INDEX);
          }
          // Falls back to the chosen slot when no slot is active.
          ChatOverlayView _C = _APP.roomLayoutManager.getActiveSlot();
          if (_C == null) _C = _APP.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX);

          // Setting chatId here is what lets the first search pass find this room on a later
          // click.
          _APP.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).chatId = _HOST_INFO.aid;
          _APP.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).hostState.name = _HOST_INFO.name;
          _APP.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).hostState.aid = _HOST_INFO.aid;
          _APP.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).hostState.photo = _HOST_INFO.photo;

          /** 纪录最后 */
          ChatData.config.lastAction = "PLAY";

          DebugLog.builder("================================================U_PLAY_VIEWPAGER=================================1=============================:A.AID:").append(_HOST_INFO.aid).toString();

          // When the active slot is this room, the pager switches and both room frames are
          // attached to its stage. Otherwise the room only gets focus in its tab panel, with
          // typeStat 0.
          if (_C.chatNu == _ROOM_FOUND_INDEX) {
            DebugLog.builder("================================================U_PLAY_VIEWPAGER=============================2=================================:A.AID:").append(_HOST_INFO.aid).toString();
            _APP.roomLayoutManager.focusSlot(_ROOM_FOUND_INDEX);

            _L.app.playViewPager.switchTo(_L.app.chatData.fid);
            /** 播放信息布局 */
            _APP.roomFrame.attach(_L.app.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).roomView.stage.container);
            _APP.roomFrame2.attach(_L.app.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).roomView.stage.container);
          } else {
            DebugLog.builder("================================================U_PLAY_VIEWPAGER==============================3================================:A.AID:").append(_HOST_INFO.aid).toString();
            _L.app.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).roomView.tabPanel.typeStat = 0;

            _APP.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).roomView.tabPanel.focus(_APP.roomFrame);
          }
          _L.app.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).refresh();
          String M = "================================================U_PLAY_VIEWPAGER=================================4=============================:A.AID:" + _HOST_INFO.aid;

          // Logs each slot's ID, stat, focus and type state. The loop changes nothing.
          for (int a = 0; a < _APP.slotCount; a++) {
            ChatOverlayView _VIEW_CONTROLLER = _APP.roomLayoutManager.getSlot(a);
            DebugLog.builderWithInt(":A1:CHATNU:", a, ":AID:").append(_VIEW_CONTROLLER.chatId).append(":STAT:").append(_VIEW_CONTROLLER.chatStat).append(":FOCUS_STAT:").append(_VIEW_CONTROLLER.roomView.tabPanel.focusStat).append(":TYPE_STAT:").append(_VIEW_CONTROLLER.roomView.tabPanel.typeStat).toString();
          }
          // With no TYPE extra, the slot is filled and shown but no enter request or logon is
          // made.
          if (_data.containsKey("TYPE")) {
            if (_data.getString("TYPE").equalsIgnoreCase("PUBLISH")) {
              // Marks the user as publishing. The PLAY check above reads this value.
              ChatData.config.cacheTtl = 1;
              // The publish view is created at full size (-1, -1) and starts publishing only when
              // it is first made. Later PUBLISH clicks only bind it to the new room.
              if (_APP.publishView == null) {
                _APP.publishView = new PublishView(_APP.activity);
                AbsoluteLayout_V1.AbsoluteLayoutParams layout_params = new AbsoluteLayout_V1.AbsoluteLayoutParams(-1, -1, 0, 0);
                _APP.publishView.setLayoutParams(layout_params);
                _APP.publishView.startPublishing();
              }
              DebugLog.wrapInt("_APP._U_PLAY_PUBLISH.SET(", _ROOM_FOUND_INDEX, ");");
              _APP.publishView.bindRoom(_ROOM_FOUND_INDEX);
              _APP.publishView.streamStatus = 1;

              /** 房间 直播推流 设置 */
              _APP.publishView.attachTo(_L.app.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).roomView.tabPanel.videoGrid);
              _APP.publishView.bringToFront();
              // Video cell index 1 of the room's grid is marked as the own camera with stat 2, so
              // the grid needs at least two cells.
              _L.app.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).roomView.tabPanel.videoGrid.cells.get(1).type = "PUBLISH";
              _L.app.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).roomView.tabPanel.videoGrid.cells.get(1).stat = 2;
              _L.app.roomLayoutManager.getSlot(_ROOM_FOUND_INDEX).refresh();
              // The LA role sends A_ENTER and returns whether or not send returns a reply. A
              // non-null reply is shown through showError.
              if (ChatData.config.role.equalsIgnoreCase("LA")) {
                HashMap<String, String> hash_map = DebugLog.mapOf("PUT", "A_ENTER", "CHATNU", String.valueOf(_ROOM_FOUND_INDEX));
                hash_map.put("AID", _HOST_INFO.aid);
                hash_map.put("PASSWORD", ChatData.userInfo.userId);
                hash_map.put("LTYPE", "A");
                hash_map.put("FCS_SVR", ChatData.config.imageUrl);
                hash_map.put("PAY1", ChatData.config.videoUrl);
                hash_map.put("CAM", ChatData.config.chatMode + "");
                DebugLog.putConcat(new StringBuilder().append(""), ChatData.config.priceLevel, hash_map, "MIC");
                hash_map.put("FID", ChatData.config.fid);
                hash_map.put("WEBID", ChatData.config.clientType);
                hash_map.put("OS", "ANDROID");
                hash_map.put("DID", _APP.deviceId);
                hash_map.put("SYS_LANG", String.valueOf(ChatData.config.mode));
                hash_map.put("VER", String.valueOf(ChatData.config.clientVersionCode));
                Bundle bundle = _APP.requestSender.send(hash_map);
                if (bundle != null) {
                  showError(bundle);
                  return;
                } else {
                  return;
                }
              }

              // Any other publishing role logs on as host with the user's uid.
              _L.app.logonHandler.logon(_ROOM_FOUND_INDEX, _L.app.chatData.userInfo.gender, _L.app.chatData.userInfo.userId, _APP.chatData.userInfo.uid, "AID_LOGON", "ENTER", _HOST_INFO.aid, "A", "", "", "");
            } else if (ChatData.config.role.equalsIgnoreCase("LU")) {
              // A viewer click from an LU user sends U_ENTER with the slot number, host ID and
              // user credentials. A non-null reply is shown through showError.
              HashMap<String, String> hash_map = DebugLog.singleMap("PUT", "U_ENTER");
              hash_map.put("CHATNU", String.valueOf(_ROOM_FOUND_INDEX));
              hash_map.put("AID", _HOST_INFO.aid);
              hash_map.put("UID", ChatData.userInfo.uid);
              hash_map.put("PASSWORD", ChatData.userInfo.userId);
              hash_map.put("LTYPE", "U");
              hash_map.put("FID", ChatData.config.fid);
              hash_map.put("WEBID", ChatData.config.clientType);
              hash_map.put("OS", "ANDROID");
              hash_map.put("DID", _APP.deviceId);
              hash_map.put("SYS_LANG", String.valueOf(ChatData.config.mode));
              hash_map.put("VER", String.valueOf(ChatData.config.clientVersionCode));
              Bundle bundle = _APP.requestSender.send(hash_map);
              if (bundle != null) {showError(bundle);}
            } else if (ChatData.config.role.equalsIgnoreCase("LU") == false) {
              // All other roles log on as a viewer with "UID_LOGON".
              _L.app.logonHandler.logon(_ROOM_FOUND_INDEX, _L.app.chatData.userInfo.gender, _L.app.chatData.userInfo.userId, "", "UID_LOGON", "ENTER", _HOST_INFO.aid, "U", "", "", "");
            }
          }
        }
        return;
      }

      // Reached only when audioUrl is "1", "9" or "99".
      C = "開播中不可加其他主播包廂";
      _APP.showMessage(C, 0);
    }
  };
  /**
   * Sends a DISCONNECT_ACTION broadcast, with STAT set to the same name and an empty ERR, and then
   * closes the publish menu. The extras it receives are not used.
   */
  public static BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      _APP = _L.app;
      String c = "PUBLISH_ENTER_ACTION ==> DATA:" + intent.getExtras();
      Bundle _data = new Bundle();
      _data.putString("STAT", "DISCONNECT_ACTION");
      _data.putString("ERR", "");
      Intent _INTENT = new Intent("DISCONNECT_ACTION");
      _INTENT.putExtras(_data);
      DebugLog.broadcast(_APP, _INTENT);
      _L.publishMenu.close();
    }
  };
  /**
   * Runs the version check and ignores its result, so a client that is already up to date gets no
   * message.
   */
  public static BroadcastReceiver uidVersionReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle _data = intent.getExtras();
      String A = "public static BroadcastReceiver UID_VER_OK = new BroadcastReceiver() {:DATA:" + _data;
      checkVersion(_data);
    }
  };
  /**
   * Same check as the receiver above, but it also tells the user when the installed version is the
   * newest.
   */
  public static BroadcastReceiver uidVersionCheckReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle _data = intent.getExtras();
      String A = "public static BroadcastReceiver UID_VER_OK2 = new BroadcastReceiver() {:DATA:" + _data;
      if (checkVersion(_data)) {
        DebugLog.joinObject(":你目前版本是最新版本:", _data);
        _APP.showMessage("你目前版本是最新版本", 0);
      }
    }
  };
  /**
   * The network is checked only when ChatData.checkOnResume is set.
   */
  public static BroadcastReceiver resumeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      _APP = _L.app;
      if (ChatData.checkOnResume) {
        _APP.activity.checkNetworkStatus();
      }

    }
  };
  /**
   * Shows the loading screen's error dialog with a retry button. The message ends with "v" and the
   * version name, so "1.2.3" gives "v1.2.3".
   */
  public static BroadcastReceiver networkErrorReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      _APP = _L.app;
      _L.errorDialogBuilder.setTitle("訊息");
      String m = DebugLog.builder("網路連線失敗！").append(String.format(Locale.getDefault(), "v%s", ChatData.config.clientVersionName)).toString();
      _L.errorDialogBuilder.setMessage(m);
      _L.errorDialogBuilder.setPositiveButton("重新載入", retryClickListener);
      _L.errorDialogBuilder.show();
    }
  };
  /**
   * Dismisses the dialog before checking the network again, so a second failure can show a new
   * one.
   */
  public static DialogInterface.OnClickListener retryClickListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      _APP = _L.app;
      dialog.dismiss();
      _L.checkNetworkStatus();
    }
  };

  /**
   * Passes the broadcast extras unchanged to the loading screen's error dialog.
   */
  public static BroadcastReceiver loadDataReceiver = new BroadcastReceiver() {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
      _APP = _L.app;
      _L.showErrorDialog(intent.getExtras());
    }
  };
  /**
   * Lays out the loading screen again.
   */
  public static BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      _APP = _L.app;
      _L.refreshLayout();
    }
  };
  /**
   * Dismisses the login form. The form must already exist on _APP.
   */
  public static BroadcastReceiver releaseReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      _APP = _L.app;
      _APP.loginForm.dismiss();
    }
  };
  // GO_UID_LOGON_FORM (promptLogin's confirm): the login form opens.
  public static BroadcastReceiver goLogonFormReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      _APP = _L.app;
      _APP.loginForm.show();
    }
  };
  /**
   * Only keys present in the broadcast overwrite the share handler's fields. Missing ones keep the
   * values from an earlier share before share() runs.
   */
  public static BroadcastReceiver shareReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      Bundle _data = intent.getExtras();
      String S = "SHARE_ACTION:" + _data;
      if (_data.containsKey("MID")) _APP.shareHandler.mid = _data.getString("MID");
      if (_data.containsKey("UID")) _APP.shareHandler.uid = _data.getString("UID");
      if (_data.containsKey("AID")) _APP.shareHandler.aid = _data.getString("AID");
      if (_data.containsKey("FID")) _APP.shareHandler.fid = _data.getString("FID");
      if (_data.containsKey("ACTION")) _APP.shareHandler.action = _data.getString("ACTION");
      _APP.shareHandler.share();
    }
  };
  /**
   * Runs the app's reset handler. The broadcast content is not read.
   */
  public static BroadcastReceiver resetReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      _APP.resetHandler.reset();
    }
  };
  // CHAT_MOVIE_BONUS_ACTION (a logon reply's BONUS entries): the bonus popup opens.
  public static BroadcastReceiver movieBonusReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      _APP.bonusPopup.show();
    }
  };
  /**
   * Marks the overlay as open with state "1", which showMainListReceiver checks in order to hide
   * it. The content then slides up from slideHeight to 0 over 150 ms, and ClearAnimationListener
   * receives the end of the animation.
   */
  public static BroadcastReceiver slideInReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      MultiWindowPanel panel = _L.overlayView;
      panel.state = "1";
      panel.prepare();
      panel.layoutContent();
      panel.bringToFront();
      panel.setVisibility(View.VISIBLE);
      TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, panel.slideHeight, 0.0F);
      animation.setAnimationListener(new ClearAnimationListener(panel));
      animation.setDuration(150);
      panel.contentLayout.startAnimation(animation);
    }
  };
  /**
   * Runs before each draw. Code 1 refreshes the layout, 2 and 3 resize the active room, 4
   * refreshes or suspends, and any other code changes nothing.
   */
  public static ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
    @Override
    public boolean onPreDraw() {
      int CHK;
      _APP = _L.app;
      CHK = _L.adjustForKeyboard();
      switch (CHK) {
        case 1: {
          DebugLog.joinInt(":CHK1:", CHK);
          _L.refreshLayout();
          break;
        }
        case 2: {
          DebugLog.joinInt(":CHK2:", CHK);
          if (_APP.roomFrame.type == 1) {
            ChatOverlayView _C = _L.app.roomLayoutManager.getActiveSlot();
            if (_C != null) {
              // Codes 2 and 3 differ only in the size argument: 0 for code 2 and frameRate for
              // code 3. Both apply only when the room frame is of type 1 and some slot is active.
              _APP.roomLayoutManager.resizeLastOpen(_C.chatNu, 0);
            }
          }
          break;
        }
        case 3: {
          DebugLog.joinInt(":CHK3:", CHK);
          if (_APP.roomFrame.type == 1) {
            ChatOverlayView _C = _L.app.roomLayoutManager.getActiveSlot();
            if (_C != null) {
              _APP.roomLayoutManager.resizeLastOpen(_C.chatNu, _APP.chatData.config.frameRate);
            }
          }
          break;
        }
        case 4: {
          DebugLog.joinInt(":CHK4A:", CHK);
          // Code 4 refreshes only when config is neither locked nor enabled. Any other mix
          // suspends the views.
          if (!_APP.chatData.config.locked) {
            if (!_APP.chatData.config.enabled) {
              _L.refreshLayout();
            } else {
              _L.suspendViews();
            }
          } else {
            _L.suspendViews();
          }
          break;
        }
      }
      // For codes 2 and 3, every panel that has been created lays itself out again. Panels not yet
      // made are null and skipped.
      if (CHK == 2 || CHK == 3) {
        LoginForm _FORM = _APP.loginForm;
        if (_FORM != null) {
          _FORM.adjustLayout();
        }
        CountryPickerView _PICKER = _APP.countryPicker;
        if (_PICKER != null) {
          _PICKER.adjustLayout();
        }
        RegisterPanel _PANEL = _APP.registerPanel;
        if (_PANEL != null) {
          _PANEL.adjustLayout();
        }
        RegisterPanel2 _RP2 = _APP.registerPanel2;
        if (_RP2 != null) {
          _RP2.adjustLayout();
        }
        ProfileFormView _PFV = _APP.profileFormView;
        if (_PFV != null) {
          _PFV.adjustLayout();
        }
        PasswordRecoveryView _PRV = _APP.passwordRecovery;
        if (_PRV != null) {
          _PRV.adjustLayout();
        }
        ResetPasswordView _RPV = _APP.resetPassword;
        if (_RPV != null) {
          _RPV.adjustLayout();
        }
        ProfilePanel _PP = _APP.profilePanel;
        if (_PP != null) {
          _PP.adjustLayout();
        }
        NameEditView _NEV = _APP.nameEdit;
        if (_NEV != null) {
          _NEV.adjustLayout();
        }
        GenderPickerView _GPV = _APP.genderPicker;
        if (_GPV != null) {
          _GPV.adjustLayout();
        }
        PasswordChangeView _PCV = _APP.passwordChange;
        if (_PCV != null) {
          _PCV.adjustLayout();
        }
        PhoneEditView _PEV = _APP.phoneEdit;
        if (_PEV != null) {
          _PEV.adjustLayout();
        }
        EmailChangeView _ECV = _APP.emailChange;
        if (_ECV != null) {
          _ECV.adjustLayout();
        }
        HostPanel _HV = _APP.hostPanel;
        if (_HV != null) {
          _HV.adjustLayout();
        }
        HostFilterPanel _HFP = _APP.hostFilterPanel;
        if (_HFP != null) {
          _HFP.adjustLayout();
        }
        SortPanel _HP = _APP.sortPanel;
        if (_HP != null) {
          _HP.adjustLayout();
        }
        SearchPanel _SV = _APP.searchPanel;
        if (_SV != null) {
          _SV.adjustLayout();
        }
        PlayPanel _PPC = _APP.playPanel;
        if (_PPC != null) {
          _PPC.adjustLayout();
        }
        GiftPanel _GP = _APP.giftPanel;
        if (_GP != null) {
          _GP.adjustLayout();
        }
        VotePanel _VP = _APP.votePanel;
        if (_VP != null) {
          _VP.adjustLayout();
        }
        WebPanel _WPC = _APP.webPanel;
        if (_WPC != null) {
          _WPC.adjustLayout();
        }
        WebPanelView _WV = _APP.webPanelView;
        if (_WV != null) {
          _WV.adjustLayout();
        }
        ChannelSetupView _CV = _APP.channelSetup;
        if (_CV != null) {
          _CV.adjustLayout();
        }
        WebPayView _WPV = _APP.webPay;
        if (_WPV != null) {
          _WPV.adjustLayout();
        }
        NetworkOverlay _NV = _APP.networkOverlay;
        if (_NV != null) {
          _NV.adjustLayout();
        }
        AppWebPanel _AWP = _APP.appWebPanel;
        if (_AWP != null) {
          _AWP.adjustLayout();
        }
        UID_UPDATE_FORM _UUF = _APP.uidUpdateForm;
        if (_UUF != null) {
          _UUF.adjustLayout();
        }
        UID_PHOTO_UPLOAD _UPU = _APP.uidPhotoUpload;
        if (_UPU != null) {
          _UPU.adjustLayout();
        }
        UID_MPASSWORD_FORM _UMF = _APP.uidPasswordForm;
        if (_UMF != null) {
          _UMF.adjustLayout();
        }
        StreamSetupView _PV = _APP.streamSetupView;
        // The stream setup view is adjusted only while its openStat is 1.
        if (_PV != null && _PV.openStat == 1) {
          _PV.adjustLayout();
        }
        A_UPDATE_FORM _AUF = _APP.updateForm;
        if (_AUF != null) {
          _AUF.adjustLayout();
        }
        A_PHOTO_UPLOAD _APU = _APP.photoUpload;
        if (_APU != null) {
          _APU.adjustLayout();
        }
        PlayerOverlay _POV = _APP.playerOverlay;
        if (_POV != null) {
          _POV.adjustLayout();
        }
      }
      // Returning true lets the current draw pass go ahead.
      return true;
    }
  };
  /**
   * Does the same work as the pre-draw listener, except that code 1 follows code 4's rule.
   * Example: locked false and enabled false refresh the layout, while locked true suspends the
   * views.
   */
  public static ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {

      int CHK;
      // Both guards read _APP before it is replaced with _L.app, so the listener does nothing
      // until something else has set _APP and its chatData.
      if (_APP == null) return;
      if (_APP.chatData == null) return;
      _APP = _L.app;
      CHK = _L.adjustForKeyboard();
      if (CHK == 1) {
        // Locked or enabled suspends the views; only when both are false is the layout refreshed.
        if (_APP.chatData.config.locked) _L.suspendViews();
        else if (_APP.chatData.config.enabled) _L.suspendViews();
        else _L.refreshLayout();
      } else if (CHK == 2) {
        DebugLog.joinInt(":CHK2:", CHK);
        if (_APP.roomFrame.type == 1) {
          ChatOverlayView _C = _L.app.roomLayoutManager.getActiveSlot();
          if (_C != null) {
            _APP.roomLayoutManager.resizeLastOpen(_C.chatNu, 0);
          }
        }
      } else if (CHK == 3) {
        if (_APP.roomFrame.type == 1) {
          ChatOverlayView _C = _L.app.roomLayoutManager.getActiveSlot();
          if (_C != null) {
            _APP.roomLayoutManager.resizeLastOpen(_C.chatNu, _APP.chatData.config.frameRate);
          }
        }
      } else if (CHK == 4) {
        if (_APP.chatData.config.locked) _L.suspendViews();
        else if (_APP.chatData.config.enabled) _L.suspendViews();
        else _L.refreshLayout();
      }

      // Same panel pass as in the pre-draw listener, including the openStat condition for the
      // stream setup view.
      if (CHK == 2 || CHK == 3) {
        LoginForm _FORM = _APP.loginForm;
        if (_FORM != null) {
          _FORM.adjustLayout();
        }
        CountryPickerView _PICKER = _APP.countryPicker;
        if (_PICKER != null) {
          _PICKER.adjustLayout();
        }
        RegisterPanel _PANEL = _APP.registerPanel;
        if (_PANEL != null) {
          _PANEL.adjustLayout();
        }
        RegisterPanel2 _RP2 = _APP.registerPanel2;
        if (_RP2 != null) {
          _RP2.adjustLayout();
        }
        ProfileFormView _PFV = _APP.profileFormView;
        if (_PFV != null) {
          _PFV.adjustLayout();
        }
        PasswordRecoveryView _PRV = _APP.passwordRecovery;
        if (_PRV != null) {
          _PRV.adjustLayout();
        }
        ResetPasswordView _RPV = _APP.resetPassword;
        if (_RPV != null) {
          _RPV.adjustLayout();
        }
        ProfilePanel _PP = _APP.profilePanel;
        if (_PP != null) {
          _PP.adjustLayout();
        }
        NameEditView _NEV = _APP.nameEdit;
        if (_NEV != null) {
          _NEV.adjustLayout();
        }
        GenderPickerView _GPV = _APP.genderPicker;
        if (_GPV != null) {
          _GPV.adjustLayout();
        }
        PasswordChangeView _PCV = _APP.passwordChange;
        if (_PCV != null) {
          _PCV.adjustLayout();
        }
        PhoneEditView _PEV = _APP.phoneEdit;
        if (_PEV != null) {
          _PEV.adjustLayout();
        }
        EmailChangeView _ECV = _APP.emailChange;
        if (_ECV != null) {
          _ECV.adjustLayout();
        }
        HostPanel _HV = _APP.hostPanel;
        if (_HV != null) {
          _HV.adjustLayout();
        }
        HostFilterPanel _HFP = _APP.hostFilterPanel;
        if (_HFP != null) {
          _HFP.adjustLayout();
        }
        SortPanel _HP = _APP.sortPanel;
        if (_HP != null) {
          _HP.adjustLayout();
        }
        SearchPanel _SV = _APP.searchPanel;
        if (_SV != null) {
          _SV.adjustLayout();
        }
        PlayPanel _PPC = _APP.playPanel;
        if (_PPC != null) {
          _PPC.adjustLayout();
        }
        GiftPanel _GP = _APP.giftPanel;
        if (_GP != null) {
          _GP.adjustLayout();
        }
        VotePanel _VP = _APP.votePanel;
        if (_VP != null) {
          _VP.adjustLayout();
        }
        WebPanel _WPC = _APP.webPanel;
        if (_WPC != null) {
          _WPC.adjustLayout();
        }
        WebPanelView _WV = _APP.webPanelView;
        if (_WV != null) {
          _WV.adjustLayout();
        }
        ChannelSetupView _CV = _APP.channelSetup;
        if (_CV != null) {
          _CV.adjustLayout();
        }
        WebPayView _WPV = _APP.webPay;
        if (_WPV != null) {
          _WPV.adjustLayout();
        }
        NetworkOverlay _NV = _APP.networkOverlay;
        if (_NV != null) {
          _NV.adjustLayout();
        }
        AppWebPanel _AWP = _APP.appWebPanel;
        if (_AWP != null) {
          _AWP.adjustLayout();
        }
        UID_UPDATE_FORM _UUF = _APP.uidUpdateForm;
        if (_UUF != null) {
          _UUF.adjustLayout();
        }
        UID_PHOTO_UPLOAD _UPU = _APP.uidPhotoUpload;
        if (_UPU != null) {
          _UPU.adjustLayout();
        }
        UID_MPASSWORD_FORM _UMF = _APP.uidPasswordForm;
        if (_UMF != null) {
          _UMF.adjustLayout();
        }
        StreamSetupView _PV = _APP.streamSetupView;
        if (_PV != null && _PV.openStat == 1) {
          _PV.adjustLayout();
        }
        A_UPDATE_FORM _AUF = _APP.updateForm;
        if (_AUF != null) {
          _AUF.adjustLayout();
        }
        A_PHOTO_UPLOAD _APU = _APP.photoUpload;
        if (_APU != null) {
          _APU.adjustLayout();
        }
        PlayerOverlay _POV = _APP.playerOverlay;
        if (_POV != null) {
          _POV.adjustLayout();
        }
      }
    }
  };
  /**
   * compares the installed version with the lowest and highest known versions
   * and shows the matching update dialog
   *
   * @param _DATA the version response
   * @return true when the installed version is already the latest
   */
  public static boolean checkVersion(Bundle _DATA) {
    // Finds the lowest and highest version in ChatData.objects and compares them with the
    // installed version code. The result is one of three: a forced update dialog, an optional one,
    // or a delayed restart with true returned. Example: versions [12, 10, 15] give 10 as the
    // lowest and 15 as the highest.
    DebugLog.joinObject("public void UID_VER_ACTION(Bundle DATA) {:DATA:", _DATA);
    // -1 marks "no entry seen yet", so the first record sets both the lowest and the highest.
    _L.lastSelection = -1;
    _L.lastPosition = -1;
    for (int a = 0; a < ChatData.objects.size(); a++) {
      /** LOWEST VERSION */
      if (_L.lastSelection == -1) {
        // The lowest entry gives channelName and lastState (its url). Because the compare is a
        // strict <, the first of several equal lowest versions is kept.
        ChatData.config.channelName = ChatData.objects.get(a).text;
        _L.lastSelection = ChatData.objects.get(a).version;
        _L.lastState = ChatData.objects.get(a).url;
      } else if (ChatData.objects.get(a).version < _L.lastSelection) {
        ChatData.config.channelName = ChatData.objects.get(a).text;
        _L.lastSelection = ChatData.objects.get(a).version;
        _L.lastState = ChatData.objects.get(a).url;
      }
      /** HIGHEST VERSION */
      if (_L.lastPosition == -1) {
        // The highest entry gives token (its text), userToken (its msg) and lastTitle (its url).
        // The strict > keeps the first of equal highest versions.
        ChatData.config.token = ChatData.objects.get(a).text;
        ChatData.config.userToken = ChatData.objects.get(a).msg;
        _L.lastPosition = ChatData.objects.get(a).version;
        _L.lastTitle = ChatData.objects.get(a).url;
      } else if (ChatData.objects.get(a).version > _L.lastPosition) {
        ChatData.config.token = ChatData.objects.get(a).text;
        ChatData.config.userToken = ChatData.objects.get(a).msg;
        _L.lastPosition = ChatData.objects.get(a).version;
        _L.lastTitle = ChatData.objects.get(a).url;
      }
    }
    // Keeps the reply's STAT on the loading screen.
    _L.lastRoomTag = _DATA.getString("STAT");
    // The second pass sets channelName and token again from the last entry with a matching
    // version. With two entries at 15 whose texts are "a" and "b", token ends as "b" while
    // userToken keeps "a"'s msg.
    for (int i = 0; i < ChatData.objects.size(); i++) {
      if (_L.lastSelection == ChatData.objects.get(i).version) {
        ChatData.config.channelName = ChatData.objects.get(i).text;
      }
      if (_L.lastPosition == ChatData.objects.get(i).version) {
        ChatData.config.token = ChatData.objects.get(i).text;
      }
    }
    DialogInterface.OnClickListener update_version_listener = null;
    DialogInterface.OnClickListener skip_version_listener = null;

    /** 低于最低版本：必须更新 */
    if (ChatData.config.clientVersionCode < _L.lastSelection) {
      String A, B;

      // Both branches build the same title ("update to <token> or above"), message and button.
      // They differ only in the listener: UpdateDialogListenerA when the lowest and highest
      // versions differ, and UpdateDialogListenerB when they are the same.
      if (_L.lastSelection != _L.lastPosition) {
        A = "必須更新至 ";
        if (ChatData.config.mode == 1) {
          A = "必須更新至 ";
        } else if (ChatData.config.mode == 2) {
          A = "必須更新至 ";
        }
        A = DebugLog.concatTo(new StringBuilder().append(A), ChatData.config.token, " 版或以上");
        _L.secondaryDialogBuilder.setTitle(A);
        B = ChatData.config.userToken;
        _L.secondaryDialogBuilder.setMessage(B);
        A = "更新 ";
        if (ChatData.config.mode == 1) {
          A = "更新 ";
        } else if (ChatData.config.mode == 2) {
          A = "更新 ";
        }
        A = DebugLog.concatTo(new StringBuilder().append(A), ChatData.config.token, " 版本");

        skip_version_listener = new UpdateDialogListenerA();
        _L.secondaryDialogBuilder.setPositiveButton(A, skip_version_listener);
      } else {
        A = "必須更新至 ";
        if (ChatData.config.mode == 1) {
          A = "必須更新至 ";
        } else if (ChatData.config.mode == 2) {
          A = "必須更新至 ";
        }
        A = DebugLog.concatTo(new StringBuilder().append(A), ChatData.config.token, " 版或以上");
        _L.secondaryDialogBuilder.setTitle(A);
        B = ChatData.config.userToken;
        _L.secondaryDialogBuilder.setMessage(B);
        A = "更新 ";
        if (ChatData.config.mode == 1) {
          A = "更新 ";
        } else if (ChatData.config.mode == 2) {
          A = "更新 ";
        }
        A = DebugLog.concatTo(new StringBuilder().append(A), ChatData.config.token, " 版本");

        update_version_listener = new UpdateDialogListenerB();
        _L.secondaryDialogBuilder.setPositiveButton(A, update_version_listener);
      }

      /** 已是最新版本 */
    } else if (ChatData.config.clientVersionCode >= _L.lastPosition) {
      // The restart is posted 100 ms later on the current thread's looper instead of running
      // inside the receiver.
      new Handler().postDelayed(new RestartRunnable(), 100);
      return true;
    } else {
      /** 有版本更新于系統 */
      String A, B;
      // Mode 1 picks the simplified-Chinese "new version found" title, and any other mode the
      // traditional one. The highest version's text is appended.
      if (ChatData.config.mode == 1) {
        A = "发现新版本 ";
      } else if (ChatData.config.mode == 2) {
        A = "發現新版本 ";
      } else {
        A = "發現新版本 ";
      }
      A = new StringBuilder().append(A).append(ChatData.config.token).toString();
      _L.secondaryDialogBuilder.setTitle(A);
      B = ChatData.config.userToken;
      _L.secondaryDialogBuilder.setMessage(B);

      // The neutral button opens the store through StoreOpenListener. The positive one postpones
      // with DelayedRestartListener.
      update_version_listener = new StoreOpenListener();
      _L.secondaryDialogBuilder.setNeutralButton("更新版本",update_version_listener);
      skip_version_listener = new DelayedRestartListener();
      _L.secondaryDialogBuilder.setPositiveButton("稍候更新",skip_version_listener);
    } _L.secondaryDialogBuilder.setCancelable(false);
    _L.secondaryDialogBuilder.show();
    // False means a dialog is showing instead of the restart.
    return false;
  }
  /**
   * shows a message for a failed request
   *
   * @param _data the response holding STAT
   */
  public static void showError(Bundle _data) {
    String A;
    if (ChatData.config.mode == 1) {
      A = "系統錯誤！請稍候嘗試！";
    } else if (ChatData.config.mode == 2) {
      A = "系統錯誤！請稍候嘗試！";
    } else {
      A = "系統錯誤！請稍候嘗試！";
    }
    // STAT is compared ignoring case, so "network" matches as well.
    if (_data.getString("STAT").equalsIgnoreCase("NICKNAME_R")) {
      /** SHOW THE ERROR */
      if (ChatData.config.mode == 1) {
        A = "會員帳號重複！";
      } else if (ChatData.config.mode == 2) {
        A = "會員帳號重複！";
      } else {
        A = "會員帳號重複！";
      }
      _APP.showMessage(A, 0);
    } else if (_data.getString("STAT").equalsIgnoreCase("NETWORK")) {
      /** SHOW THE ERROR */
      if (ChatData.config.mode == 1) {
        A = "網路狀態異常！";
      } else if (ChatData.config.mode == 2) {
        A = "網路狀態異常！";
      } else {
        A = "網路狀態異常！";
      }
      _APP.showMessage(A, 0);
    } else {
      _APP.showMessage(A, 0);
    }
    A = "SHOW_ERR:DATA:" + _data;
  }
  /**
   * shows a dialog asking the user to confirm reporting an account,
   * and sends the report when confirmed
   *
   * @param mid the id of the reported account
   * @param uid the user id passed with the report action
   */
  public static void showUidReportDialog(final String mid, final String uid) {
    // The dialog is built on the activity and runs the request only from its confirm button.
    // Cancel closes it with no request.
    String a = "UID_REPORT_OPEN:MID:" + mid + ":UID:" + uid;
    AlertDialog dialog = new AlertDialog.Builder(_APP.activity).setTitle("檢舉此帳號").setNegativeButton("取消", null).setPositiveButton("確定", new DialogInterface.OnClickListener() {
      @Override // android.content.DialogInterface.OnClickListener
      public void onClick(DialogInterface dialog, int which) {
        // The confirmation text is shown before the request is sent, and the reply is not read.
        _APP.showMessage("完成", 0);
        HashMap<String, String> hashM = new HashMap<>();
        hashM.put("PUT", "UID_REPORT");
        // The report carries the mid argument as MID and the signed-in user's own uid as UID.
        // NICKNAME is filled from userInfo.gender.
        hashM.put("MID", mid);
        hashM.put("UID", ChatData.userInfo.uid);
        hashM.put("NICKNAME", ChatData.userInfo.gender);
        hashM.put("PASSWORD", ChatData.userInfo.userId);
        hashM.put("LTYPE", ChatData.userInfo.userType);
        hashM.put("DID", _APP.deviceId);
        hashM.put("FID", ChatData.config.fid);
        hashM.put("WEBID", ChatData.config.clientType);
        hashM.put("SYS_LANG", String.valueOf(ChatData.config.mode));
        hashM.put("VER", String.valueOf(ChatData.config.clientVersionCode));
        _APP.requestSender.send(hashM);
      }
    }).create();
    // A tap outside closes the dialog like the cancel button.
    dialog.setCanceledOnTouchOutside(true);
    // The dialog is shown only while the activity is not finishing.
    if (!_APP.activity.isFinishing()) {
      dialog.show();
    }
  }

  // The names LOADING registers and unregisters these under (initUi, releaseResources,
  // setupLobbyAndEngine, showErrorDialog): each is the same object as the field it names.
  public static IZegoEventHandler zegoEventHandler = zegoHandler;
  public static DialogInterface.OnClickListener reloadClickListener = retryClickListener;
  public static BroadcastReceiver networkStatusReceiver = resumeReceiver;
  public static BroadcastReceiver rootResizeReceiver = refreshReceiver;
  public static BroadcastReceiver publishEnterReceiver = disconnectReceiver;
  public static BroadcastReceiver verOkReceiver = uidVersionReceiver;
  public static BroadcastReceiver verOk2Receiver = uidVersionCheckReceiver;
  public static BroadcastReceiver verErrReceiver = loadDataReceiver;
  public static BroadcastReceiver fcsErrReceiver = networkErrorReceiver;
  public static BroadcastReceiver mainListClickReceiver = showMainListReceiver;
  public static BroadcastReceiver showReceiver = slideInReceiver;
}
