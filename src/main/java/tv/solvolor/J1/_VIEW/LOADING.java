/*
 * Runs the app's single activity, which shows a launch screen and then the lobby, and owns the
 * room, panel, photo and publish flows that the rest of the code reaches through `app.activity`.
 * `onCreate` wires this activity into the shared `APP` object and calls `initUi`, which builds
 * every form and panel and registers the broadcast receivers. Later, `startSession` hides the
 * launch views, wires the lobby tabs for the current logon type, creates the media engine, starts
 * the 3 s `PeriodicTask` timer and sends the saved-credential logon; any later call only renews
 * the room token. Photo results travel from the camera or gallery (requests x001/x002) to the crop
 * activity (x003) and then to an upload, with `setPhoto` as the path when no crop can run.
 * `releaseResources` undoes what `initUi` and `setupLobbyAndEngine` set up, and most state lives
 * on `app` and in the static `Model` fields rather than in this class.
 */
package tv.solvolor.J1._VIEW;

import com.bumptech.glide.Glide;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.TrafficStats;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import app.account.LogonHandler;
import app.chat.view.BonusPopup;
import app.chat.ui.ChatOverlayView;
import app.chat.ui.RoomFrame;
import app.ui.password.CountryPickerView;
import app.ui.password.EmailChangeView;
import app.ui.password.ResetPasswordView;
import app.ui.password.RegisterPanel2;
import app.ui.password.PasswordRecoveryView;
import app.ui.password.GenderPickerView;
import app.ui.password.RegisterPanel;
import app.ui.password.LoginForm;
import app.ui.password.NameEditView;
import app.ui.password.PasswordChangeView;
import app.ui.password.ProfileFormView;
import app.ui.password.PhoneEditView;
import app.ui.password.ProfilePanel;
import app.webpanel.HostFilterPanel;
import app.webpanel.GiftPanel;
import app.webpanel.LoadingReceivers;
import client.app.core.lobby.MenuOverlay;
import app.webpanel.PayHelper;
import app.webpanel.WebPanel2;
import app.webpanel.SearchPanel;
import app.webpanel.SortPanel;
import app.webpanel.VotePanel;
import app.webpanel.WebOverlay;
import app.widget.NetworkOverlay;
import app.model.HostInfo;
import app.model.Model;
import client.app.core.publish.CameraLayer;
import app.publish.LiveStartPanel;
import app.publish.ViewClearAnimationListener;
import app.publish.ClearAnimationListener;
import app.publish.StreamSetupView;
import app.adapter.MultiWindowPanel;

import com.faceunity.wrapper.faceunity;
import com.live.momo520.R;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoVideoBufferType;
import im.zego.zegoexpress.entity.ZegoCustomVideoProcessConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._PLAY.U_PLAY_VIEWPAGER;

public class LOADING extends Activity {

	/**
	 * Created in onCreate and disabled in releaseResources; it turns a change of display rotation
	 * into a call to onConfigurationChanged(null).
	 */
	public OrientationEventListener orientationListener;
	public ProgressBar loadingIcon;
	public ImageView logoView;
	public ImageView backgroundView;
	public TextView versionText;
	public String lastState;
	public String lastRoomTag;
	/**
	 * Both builders are made in initUi from rootLayout's context, so showErrorDialog must not run
	 * before initUi; each show() makes a new dialog from the same builder and its last message.
	 */
	public AlertDialog.Builder errorDialogBuilder = null;
	public AlertDialog.Builder secondaryDialogBuilder = null;
	public APP app = null;
	/**
	 * The running Timer, or null when stopped. startTimer and stopTimer swap it under this
	 * object's lock, and each PeriodicTask compares it with its own owner to know whether it is
	 * stale.
	 */
	public Timer timer = null;
	/**
	 * Holds app.currentOrientation(); the value 2 is the case checkKeyboardLayout and computeSize
	 * treat as landscape, any other value is laid out as portrait.
	 */
	public int orientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Stays -1 until initUi; after computeSize it holds the usable area, i.e. the oriented screen
	 * size minus the insets and keyboard height recorded by checkKeyboardLayout.
	 */
	public int screenWidth = -1;
	public int screenHeight = -1;
	/**
	 * Time of the back press that last showed the exit toast; a second press within 2000 ms of it
	 * leaves the activity. The PLAY branch of onBackPressed sets it back to 0.
	 */
	public long lastBackTime = 0L;
	public long now = 0L;
	public AbsoluteLayout_V1 rootLayout = null;
	public U_PUBLISH_MENU publishMenu = null;
	public LOBBY lobby = null;
	/**
	 * False until the first startSession completes; it decides whether startSession does the full
	 * first-run setup or only renews the room token.
	 */
	public boolean initDone = false;
	public int lastSelection = -1;
	public int lastPosition = -1;
	public String lastTitle = "";
	public MultiWindowPanel multiWindowPanel = null;
	/**
	 * A single web page that onBackPressed closes when it is shown (shown == 1).
	 */
	public WebOverlay pendingPage = null;
	/**
	 * The open WebPanel2 pages; the same list object as openPanels. refreshLayout and suspendViews
	 * touch only pages whose shownState is "1", back closes the last one, and releaseResources
	 * closes the shown ones and empties the list.
	 */
	public ArrayList<WebPanel2> pendingDialogs = new ArrayList<WebPanel2>();
	/**
	 * Five 30dp buttons laid out in a row and hidden by initUi; their touch listeners choose
	 * routes or open the route setup.
	 */
	public Button pay1Button = null;
	public Button pay2Button = null;
	public Button pay3Button = null;
	public Button pay4Button = null;
	public Button pay5Button = null;
	/**
	 * The display rotation last acted on; the orientation listener compares against it so a sensor
	 * change without a rotation change does nothing.
	 */
	public int rotation = 0;

	/**
	 * Registered with the activity's own registerReceiver for ACTION_HEADSET_PLUG, not with
	 * LocalBroadcastManager, and unregistered the same way in releaseResources.
	 */
	public BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The default -1 means a broadcast without the "state" extra leaves
			// Model.APP.connected unchanged; 0 clears it and 1 sets it.
			if (intent.getIntExtra("state", -1) == 0) {
				Model.APP.connected = false;
			} else if (intent.getIntExtra("state", -1) == 1) {
				Model.APP.connected = true;
			}

			//開播中要重設鍵音設定
			if(Model.APP.audioUrl.equalsIgnoreCase("1") || Model.APP.audioUrl.equalsIgnoreCase("9") || Model.APP.audioUrl.equalsIgnoreCase("99")){
				// This audio reset runs on every plug and unplug broadcast while audioUrl is "1",
				// "9" or "99", and only when a camera layer exists.
				if(app.cameraLayer != null){
					app.cameraLayer.resetAudio();
				}
			}
		}
	};

	/**
	 * The three LA tab listeners each show one of homePage, profilePage and publishSetupPage and
	 * hide the other two, then mark the matching tab through lobby.select with its key.
	 */
	public View.OnClickListener homeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			app.homePage.show();
			app.profilePage.hide();
			app.publishSetupPage.hide();
			lobby.select("A_HOME_BTN");
		}
	};

	public View.OnClickListener publishSetupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			app.homePage.hide();
			app.profilePage.hide();
			app.publishSetupPage.show();
			lobby.select("U_PUBLISH_A_SETUP_BTN");
		}
	};

	public View.OnClickListener profileClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			app.homePage.hide();
			app.profilePage.show();
			app.publishSetupPage.hide();
			lobby.select("A_PROFILE_BTN");
		}
	};

	/**
	 * The LU tabs keep one host list and switch its tab; the online tab needs no login, while the
	 * good and trade tabs return early when requireLogin refuses.
	 */
	public View.OnClickListener showOnlineClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			app.buyPage.hide();
			app.appWebPanel.hide();
			app.hostPanel.switchTab("A_ONLINE");
			lobby.select("A_SHOW_ONLINE_BTN");
		}
	};

	public View.OnClickListener showGoodClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (!app.requireLogin("\u8acb\u5148\u767b\u5165\u6703\u54e1\u624d\u80fd\u4f7f\u7528[\u5df2\u95dc\u6ce8\u4e3b\u6301\u4eba]")) {
				return;
			}
			app.buyPage.hide();
			app.appWebPanel.hide();
			app.hostPanel.switchTab("A_GOOD");
			lobby.select("A_SHOW_GOOD_BTN");
		}
	};

	public View.OnClickListener showTradeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (!app.requireLogin("\u8acb\u5148\u767b\u5165\u6703\u54e1\u624d\u80fd\u4f7f\u7528[\u5df2\u6d88\u8cbb\u4e3b\u6301\u4eba]")) {
				return;
			}
			app.buyPage.hide();
			app.appWebPanel.hide();
			app.hostPanel.switchTab("A_TRADE");
			lobby.select("A_SHOW_TRADE_BTN");
		}
	};

	/**
	 * After the login check, WEBID picks between the in-app buy page and an external browser: the
	 * listed ids U1 to U10 and U387 open the pay URL, every other id clears the host list and
	 * shows buyPage.
	 */
	public View.OnClickListener buyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Mode 1 takes the second message and any other mode the first; startPublish picks
			// them in the opposite order for the same test.
			String msg = Model.APP.mode != 1 ? "\u8acb\u5148\u767b\u5165\u6703\u54e1\u624d\u80fd\u4f7f\u7528[\u8cfc\u9ede]"
					: "\u8bf7\u5148\u767b\u5f55\u624d\u80fd\u4f7f\u7528[\u8d2d\u70b9]";
			if (!app.requireLogin(msg)) {
				return;
			}
			String webId = Model.APP.WEBID;
			if (!webId.equalsIgnoreCase("U1") && !webId.equalsIgnoreCase("U2") && !webId.equalsIgnoreCase("U3")
					&& !webId.equalsIgnoreCase("U4") && !webId.equalsIgnoreCase("U5") && !webId.equalsIgnoreCase("U6")
					&& !webId.equalsIgnoreCase("U7") && !webId.equalsIgnoreCase("U8") && !webId.equalsIgnoreCase("U9")
					&& !webId.equalsIgnoreCase("U10") && !webId.equalsIgnoreCase("U387")) {
				// The host list is emptied and marked not ready (dataReady "0") before the buy
				// page covers it.
				app.hostPanel.keyword = "";
				app.hostPanel.setVisibility(View.INVISIBLE);
				app.hostPanel.dataReady = "0";
				app.hostPanel.clear();
				app.appWebPanel.hide();
				app.buyPage.show();
				lobby.select("BUY_BTN");
			} else {
				Object[] args = new Object[6];
				args[0] = Model.APP.WEB_HOST;
				args[1] = Model.USER.uid;
				args[2] = Model.APP.FID;
				args[3] = Model.APP.WEBID;
				args[4] = Model.APP.VER;
				args[5] = Model.APP.mode;
				String url = String.format(Locale.getDefault(), "%s/PAY1/?UID=%s&FID=%s&WEBID=%s&VER=%d&SYS_LANG=%d", args);
				String str = ":STR:" + url;
				// ACTION_VIEW with an http(s) URI is resolved by the platform to a browser; the
				// app itself stays on its current tab.
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				app.activity.startActivity(intent);
			}
		}
	};

	/**
	 * In LU mode it clears the host list and shows the web panel; otherwise a signed-out user gets
	 * the login form, and a signed-in one repeats the UID logon before the panel shows. The
	 * profile tab is selected in every case.
	 */
	public View.OnClickListener uidProfileClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (Model.APP.LOGON_TYPE.equalsIgnoreCase("LU")) {
				app.buyPage.hide();
				app.hostPanel.keyword = "";
				app.hostPanel.setVisibility(View.INVISIBLE);
				app.hostPanel.dataReady = "0";
				app.hostPanel.clear();
				app.appWebPanel.show();
			} else if (Model.USER.uid.equalsIgnoreCase("")) {
				app.loginForm.show();
			} else {
				// The logon reuses the stored gender, userId and uid; the uid is passed both as
				// the account field and as the later name field, with type "U".
				LogonHandler.logon(-1, Model.USER.gender, Model.USER.userId, Model.USER.uid, "UID_LOGON", "", Model.USER.uid, "U", "", "", "");
				app.appWebPanel.show();
			}
			lobby.select("UID_PROFILE_BTN");
		}
	};

	/**
	 * Tick counters for PeriodicTask, one increment per 3 s tick; uidTickCount rolling over at 31
	 * is about 93 s.
	 */
	public int uidTickCount = 0;
	public int tickCount = 0;
	public long lastRxBytes = 0L;
	public long rxBytes = 0L;
	public long lastTxBytes = 0L;
	public long txBytes = 0L;
	public int appUid = 0;
	public Handler handler = new Handler();

	/**
	 * The constructor builds a runnable that, when run, samples TrafficStats for appUid into
	 * rxBytes and txBytes, copies them into the last* fields and posts itself again on handler
	 * after 3000 ms.
	 */
	public LOADING() {
		new Runnable() {
			@Override
			public void run() {
				rxBytes = TrafficStats.getUidRxBytes(appUid);
				txBytes = TrafficStats.getUidTxBytes(appUid);
				lastRxBytes = rxBytes;
				lastTxBytes = txBytes;
				handler.postDelayed(this, 3000L);
			}
		};
	}

	/**
	 * Called from onDestroy. It removes the receivers and listeners initUi added, shuts down the
	 * shared pools, disconnects the chat slots, unbinds billing, closes open web panels, clears
	 * Glide's disk cache and destroys the media engine. It expects initUi and setupLobbyAndEngine
	 * to have run, since it uses lobby, publishMenu, app.loadingMask and app.zegoEngine directly.
	 */
	public void releaseResources(){
		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.networkStatusReceiver);
		lobby.getViewTreeObserver().removeOnGlobalLayoutListener(LoadingReceivers.globalLayoutListener);
		lobby.getViewTreeObserver().removeOnPreDrawListener(LoadingReceivers.preDrawListener);

		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.rootResizeReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.publishEnterReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.verOkReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.verOk2Receiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.verErrReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.fcsErrReceiver);

		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.uidLogonReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.mainListClickReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.goLogonFormReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.shareReceiver);

		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.movieBonusReceiver);

		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.uidReportReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.appLinkReceiver);

		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.buyReceiver);

		// payResetReceiver was registered on the application's base context in initUi, so it is
		// removed through that same context.
		LocalBroadcastManager.getInstance(app.getBaseContext()).unregisterReceiver(PayHelper.payResetReceiver);

		LocalBroadcastManager.getInstance(this).unregisterReceiver(LoadingReceivers.showReceiver);

		// The network overlay and the UU show list register their own receivers when they are
		// built.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(app.loadingMask.networkReceiver);
		// fcsShow is built outside this class and may never exist; its three receivers are removed
		// only when it does.
		if (app.fcsShow != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(app.fcsShow.insertUpdateReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(app.fcsShow.deleteReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(app.fcsShow.rotationReceiver);
		}

		Model.CACHE.clear();

		orientationListener.disable();

		Model.PLAY_POOL.shutdown();
		Model.IMAGE_POOL.shutdown();
		Model.UPLOAD_POOL.shutdown();
		Model.CHAT_POOL.shutdown();
		Model.LIST_POOL.shutdown();
		Model.MESSAGE_POOL.shutdown();

		// headsetReceiver is the one receiver on the activity's registerReceiver, so
		// LocalBroadcastManager cannot remove it.
		unregisterReceiver(headsetReceiver);

		// Clearing the listeners drops the menu buttons' references to these inner classes, which
		// hold this activity.
		publishMenu.app3Btn.setOnTouchListener(null);
		publishMenu.app4Btn.setOnTouchListener(null);
		publishMenu.pc9Btn.setOnTouchListener(null);
		publishMenu.closeBtn.setOnTouchListener(null);

		// Slots 0 to 3 are checked one by one; only a slot with a non-empty chatId is disconnected
		// and has its player view released.
		if(!app.chatSlots.slot(0).chatId.equalsIgnoreCase("")){
			app.chatSlots.slot(0).disconnect();
			app.chatSlots.slot(0).playView.release();
		}
		if(!app.chatSlots.slot(1).chatId.equalsIgnoreCase("")){
			app.chatSlots.slot(1).disconnect();
			app.chatSlots.slot(1).playView.release();
		}
		if(!app.chatSlots.slot(2).chatId.equalsIgnoreCase("")){
			app.chatSlots.slot(2).disconnect();
			app.chatSlots.slot(2).playView.release();
		}
		if(!app.chatSlots.slot(3).chatId.equalsIgnoreCase("")){
			app.chatSlots.slot(3).disconnect();
			app.chatSlots.slot(3).playView.release();
		}

		// Billing is unbound only when the activity, connection and service are all set; any
		// exception here is swallowed so the rest of the teardown still runs.
		try {
			if (PayHelper.activity != null && PayHelper.billingConnection != null && PayHelper.billingService != null) {
				PayHelper.activity.unbindService(PayHelper.billingConnection);
				PayHelper.activity = null;
			}
		} catch (Exception e) {
			String str = "public static void EXIT() {:ERROR:" + e.getMessage();
		}

		app.bonusPopup.release();
		app.loginForm.release();
		app.forgetForm.release();
		app.enterForm.release();

		// Only pages still shown are closed, but the list is emptied in any case.
		if(pendingDialogs.size() > 0){
			for(WebPanel2 page : pendingDialogs){
				if(page.shownState.equalsIgnoreCase("1")){
					page.close();
				}
			}

			pendingDialogs.clear();
		}

		if(multiWindowPanel != null){
			multiWindowPanel.release();
		}

		// The overlay's click listeners are cleared before the reference is dropped, so neither it
		// nor its backdrop keeps a path back to this activity.
		if(app.resizableOverlay != null){
			app.resizableOverlay.setOnClickListener(null);
			app.resizableOverlay.backdrop.setOnClickListener(null);
			app.resizableOverlay = null;
		}

		// Glide's clearDiskCache must run off the main thread, so it gets its own short-lived
		// thread.
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Glide.get(LOADING.this.getApplicationContext()).clearDiskCache();
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The engine stops its sound-level monitor and leaves the room before it is destroyed; the
		// field is nulled so a later setupLobbyAndEngine builds a fresh engine.
		app.zegoEngine.stopSoundLevelMonitor();
		app.zegoEngine.logoutRoom();
		ZegoExpressEngine.destroyEngine(null);
		app.zegoEngine = null;
	}

	/**
	 * The first call does the one-time setup in order: host list reload, pinger start, lobby and
	 * engine setup, the launch intent (now that hosts are known) and the timer. It then sends a
	 * logon built from the saved preferences. Every later call only renews the room token, and
	 * only when one is set.
	 */
	public void startSession(){
		if(!initDone){
			if(app.hostPanel != null){
				app.hostPanel.reload();
			}

			app.statusMonitor.pinger.start();

			setupLobbyAndEngine();

			// The hosts are known now, so a shared link kept at onCreate can open its host.
			handleLaunchIntent(getIntent());

			startTimer();

			initDone = true;

			// getPreferences(0) is this activity's private preferences file; a key never written
			// reads back as "".
			SharedPreferences settings = getPreferences(0);
			String UID_TMP = settings.getString("Model.USER.UID", "");
			String NICKNAME_TMP = settings.getString("Model.USER.NICKNAME", "");
			String PASSWORD_TMP = settings.getString("Model.USER.PASSWORD", "");
			String str = ":UID_TMP:" + UID_TMP + ":NICKNAME_TMP:" + NICKNAME_TMP + ":PASSWORD_TMP:" + PASSWORD_TMP;

			// LA logons send AID_LOGON with LTYPE "A"; every other logon type sends UID_LOGON with
			// LTYPE "U", both with the saved nickname and password.
			HashMap DATA = new HashMap();
			if(Model.APP.LOGON_TYPE.equalsIgnoreCase("LA")){
				DATA.put("PUT", "AID_LOGON");
				DATA.put("NICKNAME", NICKNAME_TMP);
				DATA.put("PASSWORD", PASSWORD_TMP);
				DATA.put("LTYPE", "A");
			} else{
				DATA.put("PUT", "UID_LOGON");
				DATA.put("NICKNAME", NICKNAME_TMP);
				DATA.put("PASSWORD", PASSWORD_TMP);
				DATA.put("LTYPE", "U");
			}
			DATA.put("CODE","");
			DATA.put("KID","");
			DATA.put("FID", Model.APP.FID);
			DATA.put("WEBID", Model.APP.WEBID);
			DATA.put("OS", "ANDROID");
			DATA.put("DID", app.deviceId);
			// SYS_LANG and VER go out as strings; CODE and KID are sent empty.
			DATA.put("SYS_LANG", String.valueOf(Model.APP.mode));
			DATA.put("VER", String.valueOf(Model.APP.VER));
			app.sessionClient.send(DATA);
		} else{
			// The token is renewed for the same "ROOM_" + zegoRoomId name that setupLobbyAndEngine
			// logs into.
			if(!app.zegoToken.equalsIgnoreCase("")){
				app.zegoEngine.renewToken("ROOM_" + app.zegoRoomId, app.zegoToken);
			}
		}
	}

	/**
	 * It checks login, then requires no active chat slot and an audioUrl other than "1" or "9". It
	 * then needs a signed-in uid and both camera and microphone permissions before opening the LA
	 * live panel or, for other logon types, the stream setup view. Any path that does not open a
	 * panel ends with the publish hint hidden.
	 */
	public void startPublish(){
		// Mode 1 takes the first message here, the reverse of buyClickListener.
		String loginMsg = Model.APP.mode == 1 ? "\u8bf7\u5148\u767b\u5f55\u624d\u80fd\u4f7f\u7528[\u8d2d\u70b9]"
				: "\u8acb\u5148\u767b\u5165\u6703\u54e1\u624d\u80fd\u4f7f\u7528[\u8cfc\u9ede]";
		if (app.requireLogin(loginMsg)) {
			// activeCount() <= 0 means no chat slot is in use; an open room blocks publishing and
			// leads to the toast below.
			if (app.chatSlots.activeCount() <= 0 && !Model.APP.audioUrl.equalsIgnoreCase("1") && !Model.APP.audioUrl.equalsIgnoreCase("9")) {
				lobby.publishHint.setVisibility(View.VISIBLE);

				// The hint hides after 3000 ms; the Handler is created on the calling thread,
				// which is the main thread for the touch path.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						lobby.publishHint.setVisibility(View.INVISIBLE);
					}
				}, 3000L);

				// Both permissions are read before the uid check, but a signed-out user sees the
				// login form first and is never asked for them.
				boolean cameraGranted = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
				boolean audioGranted = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
				if (Model.USER.uid.equalsIgnoreCase("")) {
					app.loginForm.show();
					return;
				}

				if (!cameraGranted || !audioGranted) {
					app.showToast("\u5fc5\u9700\u958b\u555f\u76f8\u6a5f\u53ca\u9ea5\u514b\u98a8\u6b0a\u9650\u624d\u80fd\u958b\u64ad!", 0);
					// Request code 3 ties this to onRequestPermissionsResult, which calls
					// startPublish again once both permissions are granted.
					ActivityCompat.requestPermissions(this, new String[]{
						"android.permission.CAMERA",
						"android.permission.RECORD_AUDIO"
					}, 3);
					return;
				}

				if (!Model.APP.audioUrl.equalsIgnoreCase("1") && !Model.APP.audioUrl.equalsIgnoreCase("9")) {
					if (Model.APP.LOGON_TYPE.equalsIgnoreCase("LA")) {
						// The LA panel is built once and kept on app; while openStat is 1 it is
						// already open, so another tap does nothing.
						if (app.liveStartPanel == null) {
							app.liveStartPanel = new LiveStartPanel(this);
							app.liveStartPanel.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
						}
						if (app.liveStartPanel.openStat != 1) {
							// A view that still has a parent cannot be added again, so it is
							// detached from any old parent before it goes onto rootLayout.
							if (app.liveStartPanel.getParent() != null && app.liveStartPanel.getParent() instanceof ViewGroup) {
								ViewGroup viewGroup = (ViewGroup)app.liveStartPanel.getParent();
								viewGroup.removeView(app.liveStartPanel);
							}
							rootLayout.addView(app.liveStartPanel);
							app.liveStartPanel.updateLayout();

							LiveStartPanel panel = app.liveStartPanel;
							panel.PUBLISH_MODE = "10";
							LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.camStatReceiver, new IntentFilter("CHANGE_CAM_STAT_ACTION"));
							LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.updateOkReceiver, new IntentFilter("A_UPDATE_OK"));
							LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.updateErrReceiver, new IntentFilter("A_UPDATE_ERR"));
							LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.photoUploadOkReceiver, new IntentFilter("A_PHOTO_UPLOAD_OK"));
							LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.photoUploadErrReceiver, new IntentFilter("A_PHOTO_UPLOAD_ERR"));
							panel.initViews();
							panel.openStat = 1;
							panel.bringToFront();
							panel.setVisibility(View.VISIBLE);
							APP panelApp = panel.app;
							// One CameraLayer is shared on app: it is created and init'd once,
							// then attached to whichever publish panel opens.
							if (panelApp.cameraLayer == null) {
								panelApp.cameraLayer = new CameraLayer(panelApp.activity);
								panel.app.cameraLayer.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(-1, -1, 0, 0));
								panel.app.cameraLayer.init();
							}
							panel.app.cameraLayer.attach(panel);
							panel.app.cameraLayer.setVisibility(View.VISIBLE);
							// Keep the camera preview behind every other child
							View view = panel.app.cameraLayer;
							// The parent is whatever attach() put the layer into; when it has
							// none, the child order is left as it is.
							ViewGroup parent = (ViewGroup) view.getParent();
							if (parent != null) {
								parent.removeView(view);
								parent.addView(view, 0);
							}
							panel.updateLayout();
							// The live panel slides up from its height H over 300ms. The setup
							// panel below slides in from the right by its viewWidth.
							Animation animation = new TranslateAnimation(0.0F, 0.0F, panel.H, 0.0F);
							animation.setAnimationListener(new ViewClearAnimationListener(panel));
							animation.setDuration(300L);
							panel.startAnimation(animation);
						}
					} else {
						//開台前設定
						app.streamSetupView = new StreamSetupView(this);
						app.streamSetupView.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
						rootLayout.addView(app.streamSetupView);
						app.streamSetupView.updateLayout();

						StreamSetupView panel = app.streamSetupView;
						panel.roomMode = "";
						LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.camStatReceiver, new IntentFilter("CHANGE_CAM_STAT_ACTION"));
						LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.updateOkReceiver, new IntentFilter("A_UPDATE_OK"));
						LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.updateErrReceiver, new IntentFilter("A_UPDATE_ERR"));
						LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.photoUploadOkReceiver, new IntentFilter("A_PHOTO_UPLOAD_OK"));
						LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.photoUploadErrReceiver, new IntentFilter("A_PHOTO_UPLOAD_ERR"));
						panel.initViews();
						panel.openStat = 1;
						panel.bringToFront();
						panel.setVisibility(View.VISIBLE);
						APP panelApp = panel.app;
						if (panelApp.cameraLayer == null) {
							panelApp.cameraLayer = new CameraLayer(panelApp.activity);
							panel.app.cameraLayer.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(-1, -1, 0, 0));
							panel.app.cameraLayer.init();
						}
						panel.app.cameraLayer.attach(panel);
						panel.app.cameraLayer.setVisibility(View.VISIBLE);
						// Keep the camera preview behind every other child
						View view = panel.app.cameraLayer;
						ViewGroup parent = (ViewGroup) view.getParent();
						if (parent != null) {
							parent.removeView(view);
							parent.addView(view, 0);
						}
						// The camera preview takes the setup panel's origin and size, so the
						// preview shows inside the panel's area.
						panel.app.cameraLayer.resize(panel.originX, panel.originY, panel.viewWidth, panel.viewHeight);
						Animation animation = new TranslateAnimation(panel.viewWidth, 0.0F, 0.0F, 0.0F);
						animation.setAnimationListener(new ClearAnimationListener(panel));
						animation.setDuration(300L);
						panel.startAnimation(animation);
					}
					return;
				}
			}
			// Reached when login passed but a chat slot is active or audioUrl is "1" or "9".
			app.showToast("\u8acb\u5148\u95dc\u9589\u5176\u4ed6\u76f4\u64ad\u9593\u958b\u64ad", 0);
		}
		// The early returns above skip this line, so on those paths the hint stays until its 3 s
		// timer hides it.
		lobby.publishHint.setVisibility(View.INVISIBLE);
	}

	/**
	 * Request codes: 900000 goes to billing; 1001/2001 are camera, 1002/2002 gallery and 1003/2003
	 * crop for the UID and the A_ photo respectively; 3001/3002 answer a web page's file chooser.
	 * A non-OK result for the photo codes deletes the temporary files and stops.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String str = "protected void onActivityResult(int requestCode:" + requestCode + ", int resultCode:" + resultCode + ", Intent data) {" + data;

		if (getIntent().getExtras() != null) {
			for (String key : getIntent().getExtras().keySet()) {
				String entry = ":protected void onActivityResult(int requestCode, int resultCode, Intent data) {:" + key + "' : '" + getIntent().getExtras().get(key) + "'";
			}
		}

		// A billing result ends here; it never reaches the callbacks or the photo branches.
		if (requestCode == 900000) {
			PayHelper.onActivityResult(resultCode, data);
			return;
		}

		b.c.m0.e.a_2 callback = ((b.c.m0.e) app.callbackManager).a.get(requestCode);
		if(callback != null) {
			callback.a(resultCode, data);
		} else {
			b.c.m0.e.a_2 staticCallback = b.c.m0.e.a(Integer.valueOf(requestCode));
			if(staticCallback != null) {
				staticCallback.a(resultCode, data);
			}
		}

		// Example: the user backs out of a crop started with 2003, so resultCode is
		// RESULT_CANCELED; both temp files in photoDir are removed and both paths nulled before
		// super runs.
		if (resultCode != RESULT_OK
				&& (requestCode == 1001
				|| requestCode == 1002
				|| requestCode == 1003
				|| requestCode == 2001
				|| requestCode == 2002
				|| requestCode == 2003)) {
			StringBuilder msg = new StringBuilder();

			if (resultCode == RESULT_CANCELED) {
				msg.append("\u4f7f\u7528\u8005\u53d6\u6d88! requestCode: ").append(requestCode);
			}
			else {
				msg.append("\u7cfb\u7d71\u932f\u8aa4! requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode);
			}
			msg.toString();

			if (app.photoCamPath != null) {
				// The file is rebuilt from the URI's last path segment inside photoDir, so only a
				// file of that name in photoDir is deleted, whatever the URI's own path was.
				File f = new File(app.photoDir, app.photoCamPath.getLastPathSegment());
				boolean deleted = f.delete();
				str = "Delete File: " + f.getPath() + ", Status:" + deleted;
				app.photoCamPath = null;
			}

			if (app.photoEditPath != null) {
				File f = new File(app.photoDir, app.photoEditPath.getLastPathSegment());
				boolean deleted = f.delete();
				str = "Delete File: " + f.getPath() + ", Status:" + deleted;
				app.photoEditPath = null;
			}

			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		// 1001 goes on as a UID photo and 2001 as an A_ photo. A crop is tried first, and setPhoto
		// handles the picture directly when no crop activity can start.
		if (requestCode == 1001 || requestCode == 2001) {//cam
			str = "_APP.PHOTO_CAM_PATH: " + app.photoCamPath;

			// With external storage the capture target was set into photoCamPath before the camera
			// launched; otherwise the camera's result URI comes back in data.
			if (!app.useExternalStorage) {
				app.photoCamPath = data.getData();
				str = "_APP.PHOTO_CAM_PATH = data.getData() = " + app.photoCamPath;
			}

			Uri src = app.photoCamPath;

			if (requestCode == 1001) {
				if (!CROP_PHOTO("UID_PHOTO_UPLOAD", src)) {
					setPhoto("UID_PHOTO_UPLOAD", app.photoCamPath);
				}
			} else {
				if (!CROP_PHOTO("A_PHOTO_UPLOAD", src)) {
					setPhoto("A_PHOTO_UPLOAD", app.photoCamPath);
				}
			}
		} else if (requestCode == 1002 || requestCode == 2002) {//photo

			str = "data.getData(): " + data.getData();

			// A gallery result always carries its URI in data; it is used as the crop source and
			// as setPhoto's fallback.
			Uri src = data.getData();

			if (requestCode == 1002) {
				if (!CROP_PHOTO("UID_PHOTO_UPLOAD", src)) {
					setPhoto("UID_PHOTO_UPLOAD", data.getData());
				}
			} else {
				if (!CROP_PHOTO("A_PHOTO_UPLOAD", src)) {
					setPhoto("A_PHOTO_UPLOAD", data.getData());
				}
			}
		} else if (requestCode == 1003 || requestCode == 2003) {//edit
			str = "_APP.PHOTO_EDIT_PATH: " + app.photoEditPath;

			// In internal mode the crop activity reports its output itself, either as data's URI
			// or, failing that, as a URI string in data's action; a null data is reported as a
			// FILE_PATH error.
			if(!app.useExternalStorage){
				if (data == null) {
					str = "\u5716\u7247\u8def\u5f91\u932f\u8aa4!:_APP.PHOTO_EXT_PATH_STAT:" + app.useExternalStorage;
					Intent photo_upload_err_intent;
					if (requestCode == 1003) {
						photo_upload_err_intent = new Intent("UID_PHOTO_UPLOAD_ERR");
					} else {
						photo_upload_err_intent = new Intent("A_PHOTO_UPLOAD_ERR");
					}
					photo_upload_err_intent.putExtra("STAT", "FILE_PATH");
					photo_upload_err_intent.putExtra("ERR", "");
					LocalBroadcastManager.getInstance(app).sendBroadcast(photo_upload_err_intent);

					super.onActivityResult(requestCode, resultCode, data);
					return;
				}

				if (data.getData() != null) {
					app.photoEditPath = data.getData();
					str = "_APP.PHOTO_EDIT_PATH = data.getData() = " + app.photoEditPath;
				} else if (data.getAction() != null) {
					app.photoEditPath = Uri.parse(data.getAction());
					str = "_APP.PHOTO_EDIT_PATH = data.getAction() = " + app.photoEditPath;
				}
			}

			try {
				// A null bitmap means the output exists but is not a decodable image; that case is
				// reported as FILE_TYPE and the output file is deleted.
				InputStream editStream = getContentResolver().openInputStream(app.photoEditPath);
				Bitmap bitmap = BitmapFactory.decodeStream(editStream);
				if (editStream != null) {
					editStream.close();
				}

				if (bitmap == null) {
					Intent photo_upload_err_intent;
					if (requestCode == 1003) {
						photo_upload_err_intent = new Intent("UID_PHOTO_UPLOAD_ERR");
					} else {
						photo_upload_err_intent = new Intent("A_PHOTO_UPLOAD_ERR");
					}
					photo_upload_err_intent.putExtra("STAT", "FILE_TYPE");
					photo_upload_err_intent.putExtra("ERR", "");
					LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(photo_upload_err_intent);

					if (app.photoEditPath != null) {
						File f = new File(app.photoDir, app.photoEditPath.getLastPathSegment());
						boolean deleted = f.delete();
						str = "Delete File: " + f.getPath() + ", Status:" + deleted;
						app.photoEditPath = null;
					}
				} else {
					File file = null;

					// In external mode the crop wrote into photoEditPath. From N on that is a
					// content URI, so the file is found in photoDir by its last segment; before N
					// it is a file URI. In internal mode the decoded bitmap is re-encoded at JPEG
					// quality 100 into a new cached*.jpg in photoDir.
					if(app.useExternalStorage){
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
							file = new File(app.photoDir, app.photoEditPath.getLastPathSegment());
						} else{
							file = new File(app.photoEditPath.getPath());
						}
					} else{
						file = File.createTempFile("cached", ".jpg", app.photoDir);
						FileOutputStream out = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
					}

					// The A_ path shows and dismisses aUpdateForm's progress dialog and passes
					// the result to aUpdateForm. The dialog closes only when upload returns
					// non-null.
					if(requestCode == 1003){
						if(!app.activity.isFinishing()){
							app.uidUpdateForm.progressDialog.show();
						}

						// The upload runs inline on this thread with uid, userId, the file, its
						// name and "image/jpeg"; 1003 uses photoUploader2 and uidUpdateForm, 2003
						// uses photoUploader and aUpdateForm.
						Bundle d = app.photoUploader2.upload(Model.USER.uid, Model.USER.userId, file, file.getName(), "image/jpeg");
						if(d != null){
							app.uidUpdateForm.onPhotoUploaded(d);
							app.uidUpdateForm.progressDialog.dismiss();
						}
					}else{
						if(!app.activity.isFinishing()){
							app.aUpdateForm.progressDialog.show();
						}

						Bundle d = app.photoUploader.upload(Model.USER.uid, Model.USER.userId, file, file.getName(), "image/jpeg");
						if(d != null){
							app.aUpdateForm.onPhotoUploaded(d);
							app.aUpdateForm.progressDialog.dismiss();
						}
					}
				}
			} catch (FileNotFoundException e) {
				// Both exception paths report FILE_PATH, the STAT that both receivers get for an
				// unreadable source or an uncreatable output file.
				str = "\u5716\u7247\u8def\u5f91\u932f\u8aa4! Exception: " + e;
				Intent photo_upload_err_intent;
				if (requestCode == 1003) {
					photo_upload_err_intent = new Intent("UID_PHOTO_UPLOAD_ERR");
				} else {
					photo_upload_err_intent = new Intent("A_PHOTO_UPLOAD_ERR");
				}
				photo_upload_err_intent.putExtra("STAT", "FILE_PATH");
				photo_upload_err_intent.putExtra("ERR", "");
				LocalBroadcastManager.getInstance(app).sendBroadcast(photo_upload_err_intent);
			} catch (IOException e) {
				str = "\u7121\u6cd5\u5efa\u7acb\u6a94\u6848! Exception: " + e;
				Intent photo_upload_err_intent;
				if (requestCode == 1003) {
					photo_upload_err_intent = new Intent("UID_PHOTO_UPLOAD_ERR");
				} else {
					photo_upload_err_intent = new Intent("A_PHOTO_UPLOAD_ERR");
				}
				photo_upload_err_intent.putExtra("STAT", "FILE_PATH");
				photo_upload_err_intent.putExtra("ERR", "");
				LocalBroadcastManager.getInstance(app).sendBroadcast(photo_upload_err_intent);
			}

			// Both paths are cleared after a crop result whatever its outcome, so the next capture
			// starts clean.
			app.photoCamPath = null;
			app.photoEditPath = null;
		} else if (requestCode == 3001 || requestCode == 3002) {
			if (app.filePathCallback == null) {
				return;
			}

			if (resultCode != RESULT_OK) {
				StringBuilder msg = new StringBuilder();

				if (resultCode == RESULT_CANCELED) {
					msg.append("\u4f7f\u7528\u8005\u53d6\u6d88! requestCode: ").append(requestCode);
				}
				else {
					msg.append("\u7cfb\u7d71\u932f\u8aa4! requestCode: ").append(requestCode).append(", resultCode: ").append(resultCode);
				}
				msg.toString();

				app.filePathCallback.onReceiveValue(null);
			} else {
				Uri SRC = null;

				// 3002 is a gallery pick with its URI in data; 3001 reads the fixed file
				// webview_upload_img.jpg in getFilesDir through the app's FileProvider authority.
				if (requestCode == 3002){
					SRC = data.getData();
				} else {
					File new_file = new File(app.activity.getFilesDir(), "webview_upload_img.jpg");
					SRC = FileProvider.getUriForFile(this, "com.live.momo520.provider", new_file);
				}

				// On N and later a photo whose EXIF says it is turned comes back as an upright
				// copy; otherwise the same URI is returned.
				Uri RS = rotatePhotoIfNeeded(SRC);

				app.filePathCallback.onReceiveValue(new Uri[] {RS});
			}
			app.filePathCallback = null;
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Order matters: layout, the app wiring and the LA face-library setup come before initUi,
	 * because initUi and linkViews read app. The static hooks in LoadingReceivers and PayHelper
	 * are set after the views exist, and the launch intent is read before the orientation listener
	 * starts.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.loading);
		app = (APP) APP.instance;
		app.activity = this;
		app.setLoadingActivity(this);
		// The native face library is only prepared for LA logons, the only type whose engine
		// enables custom video processing.
		if (Model.APP.LOGON_TYPE.equalsIgnoreCase("LA")) {
			Context applicationContext = getApplicationContext();
			if (!b.d.a.a_2.C) {
				long startTime = System.currentTimeMillis();
				// An EGL context is created just for the setup calls below and released at the end
				// of the block.
				faceunity.fuCreateEGLContext();
				faceunity.fuSetLogLevel(3);
				b.d.a.q.a_2.a = 3;
				Object[] deviceInfo = new Object[1];
				String nativeLibraryDir = applicationContext.getApplicationInfo().nativeLibraryDir;
				// A one-line device summary for the renderer log, including the GL vendor,
				// renderer and version read in the temporary EGL context; before API 21 the two
				// legacy ABI fields stand in for SUPPORTED_ABIS.
				StringBuilder builder = new StringBuilder().append("Manufacturer: ").append(Build.MANUFACTURER).append(", Model: ")
						.append(Build.MODEL).append(", Brand: ").append(Build.BRAND).append(", Product: ")
						.append(Build.PRODUCT).append(", Hardware: ").append(Build.HARDWARE).append(", Board: ")
						.append(Build.BOARD).append(", Build ID: ").append(Build.DISPLAY).append(", Screen Width: ")
						.append(applicationContext.getResources().getDisplayMetrics().widthPixels)
						.append(", Screen Height: ")
						.append(applicationContext.getResources().getDisplayMetrics().heightPixels)
						.append(", Language: ").append(Locale.getDefault().getLanguage()).append(", Android Version: ")
						.append(Build.VERSION.RELEASE).append(", Android SDK: ").append(Build.VERSION.SDK_INT)
						.append(", Supported ABIs: ")
						.append(Build.VERSION.SDK_INT >= 21 ? Arrays.toString(Build.SUPPORTED_ABIS)
						: "[" + Build.CPU_ABI + ", " + Build.CPU_ABI2 + "]").append(", Main ABI: ")
						.append(nativeLibraryDir.substring(nativeLibraryDir.lastIndexOf(File.separatorChar) + 1))
						.append(", GL Vendor: ").append(GLES20.glGetString(GLES20.GL_VENDOR)).append(", GL Renderer: ")
						.append(GLES20.glGetString(GLES20.GL_RENDERER)).append(", GL Version : ").append(GLES20.glGetString(GLES20.GL_VERSION))
						.append(", App Name: ")
						.append((Object) applicationContext.getPackageManager()
						.getApplicationLabel(applicationContext.getApplicationInfo())).append(", App Package Name: ")
						.append(applicationContext.getPackageName()).append(", App VersionName: ");
				String versionName = "";
				try {
					String packageName = applicationContext.getPackageName();
					PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(packageName, 0);
					// A missing package leaves versionName as "" and versionCode as -1 in the
					// summary; neither lookup aborts onCreate.
					versionName = packageInfo == null ? null : packageInfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {}
				builder.append(versionName).append(", App VersionCode: ");
				int versionCode = -1;
				try {
					String packageName = applicationContext.getPackageName();
					PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(packageName, 0);
					if (packageInfo != null) {
						versionCode = packageInfo.versionCode;
					}
				} catch (PackageManager.NameNotFoundException e) {}
				deviceInfo[0] = builder.append(versionCode).toString();
				b.d.a.q.a_2.c("FURenderer", "device info: {%s}", deviceInfo);
				b.d.a.q.a_2.c("FURenderer", "fu nama sdk version %s", faceunity.fuGetVersion());
				faceunity.fuSetup(new byte[0], a.b.b.i.i.a_2.a());
				boolean isLibInit = faceunity.fuIsLibraryInit() == 1;
				b.d.a.a_2.C = isLibInit;
				b.d.a.q.a_2.c("FURenderer", "setup. isLibInit: %s", isLibInit);
				b.d.a.q.a_2.c("FURenderer", "load aiFaceProcessor. isLoaded: %s",
						a.b.b.i.i.a_2.a(applicationContext, "model/ai_face_processor_lite.bundle", 1024));
				faceunity.fuReleaseEGLContext();
				b.d.a.q.a_2.a("FURenderer", "setup cost %dms", (int) (System.currentTimeMillis() - startTime));
			}
		}
		initUi();
		app.linkViews();
		LoadingReceivers._L = this;
		LoadingReceivers._APP = app;
		PayHelper.activity = this;
		// 128 is FLAG_KEEP_SCREEN_ON and applies to every logon type; 8192 is FLAG_SECURE, added
		// for every type except LA.
		getWindow().addFlags(128);
		if (!Model.APP.LOGON_TYPE.equalsIgnoreCase("LA")) {
			getWindow().addFlags(8192);
		}
		// At this point the host list may not be loaded, so a link is usually only stored;
		// startSession reads the intent again once hosts are known.
		handleLaunchIntent(getIntent());
		// Rate 3 is SENSOR_DELAY_NORMAL. The callback fires on sensor angle changes, but the rest
		// runs only when the display rotation differs from the last one stored.
		orientationListener = new OrientationEventListener(this, 3) {
			@Override
			public void onOrientationChanged(int degree) {
				if (rotation != app.activity.getWindowManager().getDefaultDisplay().getRotation()) {
					rotation = app.activity.getWindowManager().getDefaultDisplay().getRotation();
					String str = " public void onOrientationChanged(int i) {:::::ROTATION:::" + rotation;
					onConfigurationChanged(null);
				}
			}
		};
		orientationListener.enable();
	}

	/**
	 * It copies a foreign photo URI into a private cached*.jpg in photoDir so the crop activity
	 * and decoding work on a file this app owns. Pre-N URIs under one gallery provider prefix, and
	 * any URI in internal-storage mode, are returned unchanged. A failed copy or close returns
	 * null.
	 */
	public final Uri COPY_PHOTO(Uri PHOTO_SRC_PATH) {
		String str = "private Uri COPY_PHOTO(Uri PHOTO_SRC_PATH:" + PHOTO_SRC_PATH + ") {";

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && PHOTO_SRC_PATH.toString().startsWith("content://com.sec.android.gallery3d.provider")) {
			return PHOTO_SRC_PATH;
		} else if(!app.useExternalStorage){
			return PHOTO_SRC_PATH;
		}

		// RS drops to 0 when closing either stream fails; copied is set only after the whole read
		// loop ends.
		int RS = 1;
		boolean copied = false;

		File file = null;
		InputStream is = null;
		OutputStream os = null;

		try {
			file = File.createTempFile("cached", ".jpg", app.photoDir);

			is = getContentResolver().openInputStream(PHOTO_SRC_PATH);
			os = new FileOutputStream(file);

			byte[] dataBuffer = new byte[1024];
			int byteCount;
			// read returns -1 at end of stream; each pass writes exactly the byteCount bytes just
			// read from the 1024-byte buffer.
			while ((byteCount = is.read(dataBuffer)) > 0) {
				os.write(Arrays.copyOfRange(dataBuffer, 0, Math.max(0, byteCount)));
			}
			copied = true;
		} catch (FileNotFoundException e) {
			str = "\u5716\u7247\u8def\u5f91\u932f\u8aa4! Exception: " + e;
		} catch (IOException e) {
			str = "\u5716\u7247\u932f\u8aa4! Exception:A0: " + e;
		} catch (NullPointerException e) {
			str = "\u5716\u7247\u932f\u8aa4! Exception:A1: " + e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				// A failed close counts as a failed copy, so null is returned even if every byte
				// was written.
				RS = 0;
				str = "\u5716\u7247\u932f\u8aa4! Exception:A2: " + e;
			}
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				RS = 0;
				str = "\u5716\u7247\u932f\u8aa4! Exception:A3: " + e;
			}
		}

		// From N on the copy is exposed through FileProvider under "<package>.provider"; before N
		// a plain file URI is used.
		if (copied && RS != 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				return FileProvider.getUriForFile(app, app.getPackageName() + ".provider", file);
			}
			return Uri.fromFile(file);
		}
		return null;
	}

	/**
	 * The link's query parameters are stored on Model.APPLINK and four of them saved to the
	 * "SHARE" preferences. When MID is present and the host named by AID is known, a room-enter
	 * broadcast is sent. An intent without data changes nothing.
	 */
	public void handleLaunchIntent(Intent intent) {
		Uri DATA = intent.getData();
		intent.getAction();
		if(DATA != null) {
			String str = ":DATA.toString(): " + DATA.toString();
			str = ":ACTION: " + DATA.getQueryParameter("ACTION");
			str = ":MID: " + DATA.getQueryParameter("MID");
			str = ":AID: " + DATA.getQueryParameter("AID");
			str = ":UID: " + DATA.getQueryParameter("UID");
			str = ":FID: " + DATA.getQueryParameter("FID");

			Model.APPLINK.MID = DATA.getQueryParameter("MID");
			Model.APPLINK.AID = DATA.getQueryParameter("AID");
			Model.APPLINK.UID = DATA.getQueryParameter("UID");
			Model.APPLINK.FID = DATA.getQueryParameter("FID");
			Model.APPLINK.ACTION = DATA.getQueryParameter("ACTION");

			Model.APPLINK.URL = DATA.toString();

			// putString with a null value removes that key, so a link without UID or FID clears
			// the one saved before; ACTION and URL are not saved.
			SharedPreferences profile_settings = getSharedPreferences("SHARE", 0);
			SharedPreferences.Editor profile_eraser = profile_settings.edit();

			profile_eraser.putString("MID", Model.APPLINK.MID);
			profile_eraser.putString("AID", Model.APPLINK.AID);
			profile_eraser.putString("UID", Model.APPLINK.UID);
			profile_eraser.putString("FID", Model.APPLINK.FID);
			profile_eraser.apply();

			// MID only gates the step and the host is looked up by AID; an unknown AID returns
			// silently, for example when the host list is not loaded yet.
			if(Model.APPLINK.MID != null){
				HostInfo host = Model.findHost(Model.APPLINK.AID);
				if(host == null){
					return;
				}

				// The broadcast takes the same path as the enter button of a host card (STEP), so
				// mainListClickReceiver opens the room. Only the fields copied here travel with
				// it.
				Intent list_item_click_intent = new Intent("FCS_A_SHOW_MAIN_LIST1_CLICK");

				// putSerializable needs a self-contained object, so only the listed host fields
				// are copied into a fresh HostInfo.
				HostInfo hostCopy = new HostInfo();

				hostCopy.uid = host.uid;
				hostCopy.aid = host.aid;

				hostCopy.up5 = host.up5;
				hostCopy.uphoto = host.uphoto;
				hostCopy.online = host.online;
				hostCopy.nu = host.nu;
				hostCopy.mic = host.mic;
				hostCopy.r5 = host.r5;
				hostCopy.memo = host.memo;

				hostCopy.name = host.name;
				hostCopy.photo = host.photo;
				hostCopy.title = host.title;
				hostCopy.ar4 = host.ar4;

				Bundle data = new Bundle();
				data.putString("STAT", "FCS_A_SHOW_MAIN_LIST1_CLICK");
				data.putString("ERR", "");
				data.putString("TYPE", "PLAY");
				data.putString("STEP", "ENTER");
				data.putSerializable("DATA", hostCopy);
				list_item_click_intent.putExtras(data);
				LocalBroadcastManager.getInstance(app).sendBroadcast(list_item_click_intent);
			}
		}
	}

	/**
	 * STAT picks the message and later checks override earlier ones: "NETWORK" and "INIT_NETWORK"
	 * get the network message, "UID_VER_ERR" the version message, "RE" the busy message, and any
	 * other STAT the generic one. The only button reloads through LoadingReceivers.
	 */
	public void showErrorDialog(Bundle data) {
		String msg = "系統錯誤！請稍候嘗試！";

		if ((data.getString("STAT").equalsIgnoreCase("NETWORK"))) {
			msg = "網路狀態異常！";
		} else {
			msg = "系統錯誤！請稍候嘗試！";
		}

		if ((data.getString("STAT").equalsIgnoreCase("INIT_NETWORK"))) {
			msg = "網路狀態異常！";
		}

		if ((data.getString("STAT").equalsIgnoreCase("UID_VER_ERR"))) {
			msg = "版本錯誤！請重新安裝最新版本！";
		}

		if ((data.getString("STAT").equalsIgnoreCase("RE"))) {
			msg = "系統忙碌中，請稍候！";
		}

		errorDialogBuilder.setMessage(msg);
		errorDialogBuilder.setPositiveButton("重新載入", LoadingReceivers.reloadClickListener);
		errorDialogBuilder.show();

		String str = "ERR_MSG:" + msg;
	}

	/**
	 * It returns true only when a crop activity was started for a known TYPE, and false when a
	 * copy failed, no temp file could be made or nothing handles the crop intent, so callers then
	 * fall back to setPhoto. The result arrives in onActivityResult as 1003 or 2003.
	 */
	public final boolean CROP_PHOTO(String TYPE, Uri PHOTO_SRC_PATH) {
		String str = "private boolean CROP_PHOTO(String TYPE:" + TYPE + ", Uri PHOTO_SRC_PATH:" + PHOTO_SRC_PATH + ") {";

		// A content URI that already contains this app's package name, such as one from its own
		// FileProvider, is cropped in place; any other content URI is copied first.
		if (PHOTO_SRC_PATH.getScheme().equalsIgnoreCase("content") && !PHOTO_SRC_PATH.toString().contains(getPackageName())) {
			PHOTO_SRC_PATH = COPY_PHOTO(PHOTO_SRC_PATH);
			if(PHOTO_SRC_PATH == null){
				return false;
			}
		}

		str = "PHOTO_SRC_PATH: " + PHOTO_SRC_PATH;

		// A square 200x200 JPEG is requested; return-data false means the result is not put into
		// the result intent as a bitmap but written to an output or reported by URI.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(PHOTO_SRC_PATH, "image/*");
		cropIntent.putExtra("crop", true);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("return-data", false);
		cropIntent.putExtra("noFaceDetection", true);
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", 200);
		cropIntent.putExtra("outputY", 200);
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		// EXTRA_OUTPUT is set only in external mode; in internal mode onActivityResult takes the
		// output from the result intent instead.
		if (app.useExternalStorage) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				// From N on the crop writes back over the source, so photoEditPath is the source
				// URI itself, and the crop app gets read and write grants for it.
				app.photoEditPath = PHOTO_SRC_PATH;
			} else {
				// Before N a fresh cached*.jpg in photoDir receives the crop, passed as a file
				// URI.
				File file = null;
				try {
					file = File.createTempFile("cached", ".jpg", app.photoDir);
				} catch (IOException e) {
					str = "\u7121\u6cd5\u5efa\u7acb\u6a94\u6848! Exception: " + e;
					return false;
				}
				app.photoEditPath = Uri.fromFile(file);
			}

			cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, app.photoEditPath);
		}

		str = "_APP.PHOTO_EDIT_PATH: " + app.photoEditPath;

		// With no crop handler, the temp output prepared above is deleted so it does not linger in
		// photoDir. When that output is the source photo itself, the file is kept.
		if (cropIntent.resolveActivity(getPackageManager()) == null) {
			if (app.photoEditPath != null) {
				if (!app.photoEditPath.equals(PHOTO_SRC_PATH)) {
					File f = new File(app.photoDir, app.photoEditPath.getLastPathSegment());
					boolean deleted = f.delete();
					str = "Delete File: " + f.getPath() + ", Status:" + deleted;
				}
				app.photoEditPath = null;
			}

			return false;
		}

		// Only these two TYPE values start the crop, with request codes 1003 and 2003.
		if (TYPE.equalsIgnoreCase("UID_PHOTO_UPLOAD")) {
			startActivityForResult(cropIntent, 1003);
		} else if (TYPE.equalsIgnoreCase("A_PHOTO_UPLOAD")) {
			startActivityForResult(cropIntent, 2003);
		}

		return true;
	}

	/**
	 * It measures the window's visible frame against the stored screen sides to get a keyboard
	 * height and the frame's insets. It stores the insets in Model.APP (offsetY, bitrate,
	 * scrollPos, zoomLevel, and the window y in offsetX) and the height in frameRate and
	 * CHAT_KEYBOARD_H. computeSize then subtracts these values.
	 */
	public int checkKeyboardLayout() {
		int[] location = new int[2];
		rootLayout.getLocationInWindow(location);
		Rect rect = new Rect();
		Point point = new Point();
		rootLayout.getGlobalVisibleRect(rect, point);
		Rect frame = new Rect();
		rootLayout.getWindowVisibleDisplayFrame(frame);
		this.orientation = app.currentOrientation();
		Boolean shown = true;
		int keyboardH;
		int hLast;
		int total;
		int sub;
		// In landscape, a frame whose right edge is within the short side (but not equal to it) is
		// measured by its right edge, while neither keyboard flag is set and its bottom is not the
		// long side; otherwise by its bottom. Portrait uses the same test with frame.bottom in
		// place of frame.right.
		if (orientation == 2) {
			if (app.screenShortSide >= frame.right && app.screenShortSide != frame.right && app.screenLongSide != frame.bottom
					&& !Model.APP.keyboardOpen && !Model.APP.CHAT_KEYBOARD_STAT) {
				keyboardH = app.screenShortSide - frame.right;
				hLast = app.screenShortSide - frame.right;
				total = app.screenLongSide;
				sub = frame.bottom;
			} else {
				keyboardH = app.screenShortSide - frame.bottom;
				hLast = app.screenShortSide - frame.bottom;
				total = app.screenLongSide;
				sub = frame.right;
			}
		} else {
			// Example, portrait 1080x2340 with the frame (0,80,1080,1400): 1080 >= 1400 fails, so
			// keyboardH = hLast = 2340-1400 = 940, total 1080 and sub 1080.
			if (app.screenShortSide >= frame.bottom && app.screenShortSide != frame.right && app.screenLongSide != frame.bottom
					&& !Model.APP.keyboardOpen && !Model.APP.CHAT_KEYBOARD_STAT) {
				keyboardH = app.screenLongSide - frame.right;
				hLast = app.screenLongSide - frame.right;
				total = app.screenShortSide;
				sub = frame.bottom;
			} else {
				keyboardH = app.screenLongSide - frame.bottom;
				hLast = app.screenLongSide - frame.bottom;
				total = app.screenShortSide;
				sub = frame.right;
			}
		}
		// right is the width cut off at the side, 1080-1080 = 0 in the example; top 80 and left 0
		// come straight from the frame.
		int right = total - sub;
		int top = frame.top;
		int left = frame.left;
		int state;
		// The state returned here is one of five values. 0 means the frame insets match the stored
		// PLAY_H_* values. 1 means they changed and were just stored. 4 (set below) means the
		// layout's window y moved. 3 means a new keyboard height was recorded, 2 that the keyboard
		// has gone.
		if (hLast == Model.APP.offsetY && right == Model.APP.scrollPos && top == Model.APP.bitrate && left == Model.APP.zoomLevel) {
			state = 0;
		} else {
			String str = "::::::A00:::::::CHK" + 0 + "\tModel.APP.PLAY_H_TOP:" + Model.APP.bitrate
					+ "\tModel.APP.PLAY_H_RIGHT:" + Model.APP.scrollPos
					+ "\tModel.APP.PLAY_H_LAST:" + Model.APP.offsetY + "\tH_KEYBOARD:" + keyboardH
					+ "\tModel.APP.PLAY_KEYBOARD_STAT:" + Model.APP.keyboardOpen
					+ "\tModel.APP.PLAY_KEYBOARD_H:" + Model.APP.frameRate
					+ "\tModel.APP.PLAY_H_TOP:" + Model.APP.bitrate + "\tModel.APP.PLAY_Y:" + Model.APP.offsetX;
			// Changed values are stored before the keyboard checks, so computeSize sees the new
			// insets even when state is later changed to 3 or 2.
			Model.APP.offsetY = hLast;
			Model.APP.bitrate = top;
			Model.APP.scrollPos = right;
			Model.APP.zoomLevel = left;
			state = 1;
		}
		// location[1] is rootLayout's y in the window; any change overrides state with 4, which
		// the keyboard checks below treat as neither 0 nor 1.
		if (Model.APP.offsetX != location[1]) {
			Model.APP.offsetX = location[1];
			String str = "::::::A04:::::::CHK" + state + ":_APP._Model.APP.PLAY_H_TOP:" + Model.APP.bitrate
					+ ":_APP._Model.APP.PLAY_H_RIGHT:" + Model.APP.scrollPos
					+ "_APP._Model.APP.PLAY_H_LAST:" + Model.APP.offsetY + ":H_KEYBOARD:" + keyboardH
					+ ":_APP._Model.APP.PLAY_KEYBOARD_STAT:" + Model.APP.keyboardOpen
					+ ":_APP._Model.APP.PLAY_KEYBOARD_H:" + Model.APP.frameRate
					+ ":_APP._Model.APP.PLAY_H_TOP:" + Model.APP.bitrate + ":_APP._Model.APP.PLAY_Y:" + Model.APP.offsetX;
			state = 4;
		}
		// A frame taller than the oriented long or short side would give a negative height,
		// counted as no keyboard.
		if (keyboardH < 0) {
			keyboardH = 0;
		}
		// 2 is HARDKEYBOARDHIDDEN_YES. On any other value both flags are cleared when neither
		// keyboard flag is set; otherwise the height is taken without the size threshold.
		if (getResources().getConfiguration().hardKeyboardHidden != 2) {
			if (!Model.APP.keyboardOpen && !Model.APP.CHAT_KEYBOARD_STAT) {
				Model.APP.PLAY_INPUT_STAT = "0";
				Model.APP.frameRate = 0;
				Model.APP.CHAT_INPUT_STAT = "0";
				Model.APP.CHAT_KEYBOARD_H = 0;
				return state;
			}
			if ((Model.APP.frameRate != keyboardH || Model.APP.CHAT_KEYBOARD_H != keyboardH) && (state == 0 || state == 1)) {
				Model.APP.frameRate = keyboardH;
				Model.APP.CHAT_KEYBOARD_H = keyboardH;
				state = 3;
			}
			return state;
		}
		// With the height back at 0 after a stored non-zero height, all keyboard flags are cleared
		// and 2 is returned so the callers lay out without the keyboard.
		if (keyboardH <= 0) {
			if (Model.APP.frameRate != 0 || Model.APP.CHAT_KEYBOARD_H != 0) {
				Model.APP.PLAY_INPUT_STAT = "0";
				Model.APP.keyboardOpen = false;
				Model.APP.frameRate = 0;
				Model.APP.CHAT_INPUT_STAT = "0";
				Model.APP.CHAT_KEYBOARD_STAT = false;
				Model.APP.CHAT_KEYBOARD_H = 0;
				return 2;
			}
		}
		if (Model.APP.frameRate != keyboardH || Model.APP.CHAT_KEYBOARD_H != keyboardH) {
			String str = "::::::A11:::::::CHK" + state + ":_APP._Model.APP.PLAY_H_TOP:" + Model.APP.bitrate
					+ ":H_KEYBOARD:" + keyboardH + ":_APP._Model.APP.PLAY_H_LAST:" + Model.APP.offsetY
					+ ":_APP._Model.APP.PLAY_KEYBOARD_STAT:" + Model.APP.keyboardOpen
					+ ":_APP._Model.APP.PLAY_KEYBOARD_H:" + Model.APP.frameRate
					+ ":_APP._Model.APP.PLAY_H_TOP:" + Model.APP.bitrate + ":_APP._Model.APP.PLAY_Y:" + Model.APP.offsetX;
			if (state == 0 || state == 1) {
				// Smaller height differences are treated as system bars, not as a keyboard
				int threshold;
				// Example: landscape short side 1080 gives 1080/20 = 54 px; portrait long side
				// 2340 gives 2340/10 = 234 px, so the 940 px above counts as a keyboard and
				// returns 3.
				if (this.orientation == 2) {
					threshold = app.screenShortSide * 1 / 20;
				} else {
					threshold = app.screenLongSide * 1 / 10;
				}
				str = "H_KEYBOARD:" + keyboardH + "\tW_TMP:" + threshold;
				if (keyboardH > threshold) {
					str = "::::::A12:::::::CHK" + state + ":_APP._Model.APP.PLAY_H_TOP:" + Model.APP.bitrate
							+ ":H_KEYBOARD:" + keyboardH + ":_APP._Model.APP.PLAY_H_LAST:" + Model.APP.offsetY
							+ ":_APP._Model.APP.PLAY_KEYBOARD_STAT:" + Model.APP.keyboardOpen
							+ ":_APP._Model.APP.PLAY_KEYBOARD_H:" + Model.APP.frameRate
							+ ":_APP._Model.APP.PLAY_H_TOP:" + Model.APP.bitrate + ":_APP._Model.APP.PLAY_Y:" + Model.APP.offsetX;
					Model.APP.keyboardOpen = shown;
					Model.APP.frameRate = keyboardH;
					Model.APP.CHAT_KEYBOARD_STAT = shown;
					Model.APP.CHAT_KEYBOARD_H = keyboardH;
					state = 3;
				}
			}
		}
		return state;
	}

	/**
	 * Before N the URI comes back unchanged. From N on, a photo whose EXIF orientation is 90, 180
	 * or 270 is redrawn upright into webview_upload_img2.jpg in getFilesDir and that file's URI is
	 * returned; any other orientation returns the source. Exceptions are swallowed and the current
	 * SRC is returned.
	 */
	public Uri rotatePhotoIfNeeded(Uri SRC) {
		try{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), SRC);
				InputStream exifStream = getContentResolver().openInputStream(SRC);
				ExifInterface exif = new ExifInterface(exifStream);
				exifStream.close();
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				int rotate = 0;
				// ORIENTATION_NORMAL is the default for a missing tag, so a photo without EXIF
				// data returns early, as do mirrored orientations.
				switch(orientation) {
					case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
					case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
					case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
					default:
					return SRC;
				}
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();

				Matrix mtx = new Matrix();
				mtx.postRotate(rotate);

				// The output name is fixed, so each rotation overwrites the previous one.
				File file = new File(app.activity.getFilesDir(), "webview_upload_img2.jpg");
				SRC = Uri.fromFile(file);

				FileOutputStream os = new FileOutputStream(file);

				Bitmap rotatedBMP = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
				rotatedBMP.compress(Bitmap.CompressFormat.JPEG, 100, os);

				os.close();
			}
		} catch (Exception e) {

		}

		return SRC;
	}

	/**
	 * It downsamples and rights the photo, writes it as JPEG, then uploads it for TYPE and hands
	 * the result to the matching form. An undecodable source is reported as FILE_TYPE; I/O
	 * failures are reported as FILE_PATH on the same *_PHOTO_UPLOAD_ERR action.
	 */
	public final void setPhoto(String TYPE, Uri PHOTO_PATH) {
		String str = "private void SET_PHOTO(String TYPE:" + TYPE + ", Uri PHOTO_PATH:" + PHOTO_PATH + ") {";
		Uri photoPath = PHOTO_PATH;
		int RS = 1;

		// A foreign content URI is copied first; when the copy fails RS becomes 0, the EXIF step
		// is skipped and the original URI is read instead.
		if (PHOTO_PATH.getScheme().equalsIgnoreCase("content") && !PHOTO_PATH.toString().contains(getPackageName())) {
			Uri copied = COPY_PHOTO(PHOTO_PATH);
			if(copied == null){
				RS = 0;
			} else {
				photoPath = copied;
			}
		}

		Uri PHOTO_SRC_PATH;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && app.useExternalStorage && RS != 0) {
			// On N and later with external storage, when no copy failed, the URI's last path
			// segment is taken as a file name in photoDir. A file path is needed for ExifInterface
			// and for overwriting the image below.
			PHOTO_SRC_PATH = Uri.fromFile(new File(app.photoDir, photoPath.getLastPathSegment()));
		} else {
			PHOTO_SRC_PATH = photoPath;
		}

		str = "PHOTO_SRC_PATH: " + PHOTO_SRC_PATH;

		// Stays 0 when EXIF cannot be read, so the image is written as decoded.
		int rotateBasedOnExif = 0;

		if (RS != 0) {
			try {
				// ExifInterface here takes a file path; for a content URI getPath is not a real
				// file, which ends in the IOException branch and no rotation.
				ExifInterface exif = new ExifInterface(PHOTO_SRC_PATH.getPath());
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

				switch(orientation) {
					case ExifInterface.ORIENTATION_ROTATE_270:
					rotateBasedOnExif = 270;
					break;
					case ExifInterface.ORIENTATION_ROTATE_180:
					rotateBasedOnExif = 180;
					break;
					case ExifInterface.ORIENTATION_ROTATE_90:
					rotateBasedOnExif = 90;
					break;
					default:
					break;
				}
			} catch (IOException e) {
				str = "無法取得圖片Exif資訊! Exception: " + e;
				rotateBasedOnExif = 0;
			}
		}

		try{
			// The first decode reads only the bounds; the second decodes the pixels with a sample
			// size derived from them.
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;

			InputStream bounds_is = getContentResolver().openInputStream(PHOTO_SRC_PATH);
			BitmapFactory.decodeStream(bounds_is, null, bounds);
			if (bounds_is != null) {
				bounds_is.close();
			}
			bounds.inJustDecodeBounds = false;
			// Downsample so the shorter side ends up around 200px
			int pre_sampleSize = (bounds.outWidth < bounds.outHeight)?bounds.outWidth:bounds.outHeight;
			// Example: a 3024x4032 photo gives 3024/200 = 15; the decoder rounds this down to a
			// power of two, 8, so the result is 378x504. A shorter side under 200 gives 0, which
			// decodes at full size.
			bounds.inSampleSize = pre_sampleSize/200;

			InputStream sample_is = getContentResolver().openInputStream(PHOTO_SRC_PATH);
			Bitmap insampled_bitmap = BitmapFactory.decodeStream(sample_is, null, bounds);
			if (sample_is != null) {
				sample_is.close();
			}
			str = "OPTIONS.outWidth: " + bounds.outWidth + ", OPTIONS.outHeight:" + bounds.outHeight + ", ORIENTATION:" + rotateBasedOnExif;

			// A null bitmap means the source is not a decodable image; FILE_TYPE is reported and
			// nothing is uploaded.
			if (insampled_bitmap == null) {
				Intent set_photo_error_intent;
				if (TYPE.equalsIgnoreCase("UID_PHOTO_UPLOAD")) {
					set_photo_error_intent = new Intent("UID_PHOTO_UPLOAD_ERR");
				} else {
					set_photo_error_intent = new Intent("A_PHOTO_UPLOAD_ERR");
				}
				set_photo_error_intent.putExtra("STAT", "FILE_TYPE");
				set_photo_error_intent.putExtra("ERR", "");
				LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(set_photo_error_intent);
				return;
			}

			// The downsampled, rotated image overwrites the file it was read from, or goes to a new
			// temp file in photoDir when the source is a content URI, and that file is uploaded.
			File image_file = "content".equalsIgnoreCase(PHOTO_SRC_PATH.getScheme())
					? File.createTempFile("cached", ".jpg", app.photoDir)
					: new File(PHOTO_SRC_PATH.getPath());

			FileOutputStream os = new FileOutputStream(image_file);
			// Rotation 90 or 270 swaps width and height in the output.
			if (rotateBasedOnExif == 0) {
				insampled_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			} else{
				Matrix matrix = new Matrix();
				matrix.setRotate(rotateBasedOnExif);

				// The rotated bitmap is held on app.rotatedBitmap only until it is recycled just
				// below.
				app.rotatedBitmap = Bitmap.createBitmap(insampled_bitmap, 0, 0, insampled_bitmap.getWidth(), insampled_bitmap.getHeight(), matrix, true);
				app.rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
			}

			os.close();

			// Both bitmaps are recycled once the JPEG is written; only image_file is used after
			// this.
			if(!insampled_bitmap.isRecycled()){
				insampled_bitmap.recycle();
			}

			if(app.rotatedBitmap != null && !app.rotatedBitmap.isRecycled()){
				app.rotatedBitmap.recycle();
				app.rotatedBitmap = null;
			}

			// The same upload step as the 1003 and 2003 branches of onActivityResult, with the
			// same forms and uploaders.
			if(TYPE.equalsIgnoreCase("UID_PHOTO_UPLOAD")){
				if(!app.activity.isFinishing()){
					app.uidUpdateForm.progressDialog.show();
				}

				Bundle d = app.photoUploader2.upload(Model.USER.uid, Model.USER.userId, image_file, image_file.getName(), "image/jpeg");
				if(d == null){
					return;
				} else{
					app.uidUpdateForm.onPhotoUploaded(d);
				}

				app.uidUpdateForm.progressDialog.dismiss();
			} else if(TYPE.equalsIgnoreCase("A_PHOTO_UPLOAD")){
				if(!app.activity.isFinishing()){
					app.aUpdateForm.progressDialog.show();
				}

				Bundle d = app.photoUploader.upload(Model.USER.uid, Model.USER.userId, image_file, image_file.getName(), "image/jpeg");
				if(d == null){
					return;
				} else{
					app.aUpdateForm.onPhotoUploaded(d);
				}

				app.aUpdateForm.progressDialog.dismiss();
			}
		} catch (FileNotFoundException e) {
			str = "\u5716\u7247\u8def\u5f91\u932f\u8aa4! Exception: " + e;
			Intent set_photo_error_intent;
			if (TYPE.equalsIgnoreCase("UID_PHOTO_UPLOAD")) {
				set_photo_error_intent = new Intent("UID_PHOTO_UPLOAD_ERR");
			} else {
				set_photo_error_intent = new Intent("A_PHOTO_UPLOAD_ERR");
			}
			set_photo_error_intent.putExtra("STAT", "FILE_PATH");
			set_photo_error_intent.putExtra("ERR", "");
			LocalBroadcastManager.getInstance(app).sendBroadcast(set_photo_error_intent);
		} catch (IOException e) {
			str = "\u5716\u7247\u932f\u8aa4! Exception: " + e;
			Intent set_photo_error_intent;
			if (TYPE.equalsIgnoreCase("UID_PHOTO_UPLOAD")) {
				set_photo_error_intent = new Intent("UID_PHOTO_UPLOAD_ERR");
			} else {
				set_photo_error_intent = new Intent("A_PHOTO_UPLOAD_ERR");
			}
			set_photo_error_intent.putExtra("STAT", "FILE_PATH");
			set_photo_error_intent.putExtra("ERR", "");
			LocalBroadcastManager.getInstance(app).sendBroadcast(set_photo_error_intent);
		}
	}

	/**
	 * It restores saved chat and publish settings, sizes the launch screen, finds or builds every
	 * form and panel and adds them to rootLayout. It also registers the tree-observer listeners
	 * and receivers that releaseResources removes, and hides the five route buttons.
	 */
	public void initUi(){
		SharedPreferences settings = getPreferences(MODE_PRIVATE);

		// -1 means the key was never saved; most settings then keep their current Model value.
		int chatSFontSize = settings.getInt("Model.APP.CHAT_S_FONTSIZE", -1);
		if(chatSFontSize != -1) {
			Model.APP.fontSize = chatSFontSize;
		}
		String str = ":CHAT_S_FONTSIZE:" + chatSFontSize;

		int chatSAlpha = settings.getInt("Model.APP.CHAT_S_ALPHA", -1);
		if(chatSAlpha != -1) {
			Model.APP.layoutType = chatSAlpha;
		}
		str = ":CHAT_S_ALPHA:" + chatSAlpha;

		int chatSForever = settings.getInt("Model.APP.CHAT_S_FOREVER", -1);
		if(chatSForever != -1) {
			Model.APP.queueLength = chatSForever;
		}

		int chatSKeyboardOnce = settings.getInt("Model.APP.CHAT_S_KEYBOARD_ONCE", -1);
		if(chatSKeyboardOnce != -1) {
			Model.APP.lockCount = chatSKeyboardOnce;
		}

		int chatSInOut = settings.getInt("Model.APP.CHAT_S_INOUT", -1);
		if(chatSInOut != -1) {
			Model.APP.chatInout = chatSInOut;
		}

		int chatSound = settings.getInt("Model.APP.CHAT_SOUND", -1);
		if(chatSound != -1) {
			Model.APP.chatSound = chatSound;
		}

		// Unlike the chat settings, statusCode and publishSkinStat fall back to 0 when nothing is
		// saved.
		int pserverNu = settings.getInt("Model.APP.PROXYSERVER_NU", -1);
		if(pserverNu != -1) {
			Model.APP.statusCode = pserverNu;
		} else {
			Model.APP.statusCode = 0;
		}

		int publishMyCamSkinStat = settings.getInt("Model.APP.PUBLISH_SKIN_STAT", -1);
		if(publishMyCamSkinStat != -1) {
			Model.APP.publishSkinStat = publishMyCamSkinStat;
		} else {
			Model.APP.publishSkinStat = 0;
		}

		int publishMyCamSkinLevel = settings.getInt("Model.APP.PUBLISH_SKINLEVEL", -1);
		if(publishMyCamSkinLevel != -1) {
			Model.APP.publishSkinLevel = publishMyCamSkinLevel;
		}
		str = ":PUBLISH_SKINLEVEL:" + publishMyCamSkinLevel;

		this.orientation = app.currentOrientation();

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// The launch height is reduced by Model.APP.retryCount, and the logo is raised by half of
		// it below.
		screenHeight = screenHeight - Model.APP.retryCount;

		rootLayout = (AbsoluteLayout_V1) findViewById(R.id.LOADING);
		// The alias fields near the end of the class are set together with the view they stand
		// for.
		contentLayout = contentLayer = frameContainer = rootLayout;

		// Both builders share rootLayout's context; showErrorDialog uses errorDialogBuilder.
		errorDialogBuilder = new AlertDialog.Builder(rootLayout.getContext());
		secondaryDialogBuilder = new AlertDialog.Builder(rootLayout.getContext());

		backgroundView = (ImageView) findViewById(R.id.BACKGROUND);
		backgroundView.setImageResource(R.drawable.launch_bg);
		backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);

		logoView = (ImageView) findViewById(R.id.LOGO);
		logoView.setImageResource(R.drawable.launch_logo);

		loadingIcon = (ProgressBar) findViewById(R.id.LOADING_ICON);
		// MULTIPLY with white keeps the spinner drawable's own colours unchanged.
		loadingIcon.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

		versionText = new TextView(this);
		versionText.setTextColor(0xFF333333);
		versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
		versionText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		versionText.setText(String.format(Locale.getDefault(), "v%s", Model.APP.VERSION_NAME));
		rootLayout.addView(versionText);

		FrameLayout.LayoutParams rootLayoutParams =
			(FrameLayout.LayoutParams) rootLayout.getLayoutParams();
		rootLayoutParams.topMargin = 0;
		rootLayoutParams.leftMargin = 0;
		rootLayoutParams.width = this.screenWidth;
		rootLayoutParams.height = this.screenHeight;
		rootLayout.setLayoutParams(rootLayoutParams);

		AbsoluteLayout_V1.AbsoluteLayoutParams backgroundViewParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)
			backgroundView.getLayoutParams();
		backgroundViewParams.x = 0;
		backgroundViewParams.y = 0;
		backgroundViewParams.width = this.screenWidth;
		backgroundViewParams.height = this.screenHeight;
		backgroundView.setLayoutParams(backgroundViewParams);

		AbsoluteLayout_V1.AbsoluteLayoutParams logoViewParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)
			logoView.getLayoutParams();
		// Example at density 3 on a 1080-wide screen: the logo is ceil(600) = 600 px square at x =
		// (1080-600)/2 = 240; its y is centred in screenHeight and then raised by retryCount/2.
		logoViewParams.x = (int) ((screenWidth - Math.ceil(APP.DENSITY * 200.0F))/2D);
		logoViewParams.y = (int) ((screenHeight - Math.ceil(APP.DENSITY * 200.0F))/2D) - Model.APP.retryCount / 2;
		logoViewParams.width = (int)Math.ceil(APP.DENSITY * 200.0F);
		logoViewParams.height = (int)Math.ceil(APP.DENSITY * 200.0F);
		logoView.setLayoutParams(logoViewParams);

		AbsoluteLayout_V1.AbsoluteLayoutParams loadingIconParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)
			loadingIcon.getLayoutParams();
		// The spinner is 150 px at that density, at x = (1080-150)/2 = 465, and sits 5 px below
		// the logo's bottom.
		loadingIconParams.x = ((int) ((screenWidth - Math.ceil(APP.DENSITY * 50.0F))/2D));
		loadingIconParams.y = logoViewParams.y + logoViewParams.height + 5;
		loadingIconParams.width = (int)Math.ceil(APP.DENSITY * 50.0F);
		loadingIconParams.height = (int)Math.ceil(APP.DENSITY * 50.0F);
		loadingIcon.setLayoutParams(loadingIconParams);

		AbsoluteLayout_V1.AbsoluteLayoutParams versionTextParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) versionText.getLayoutParams();
		// The version label is 200dp wide and ends 5dp from the right edge: 1080 - 615 = 465 at
		// density 3, with its bottom at the screen's bottom.
		versionTextParams.x = (int)(screenWidth - Math.ceil(APP.DENSITY * 205.0F));
		versionTextParams.y = (int)(screenHeight - Math.ceil(APP.DENSITY * 30.0F));
		versionTextParams.width = (int)Math.ceil(APP.DENSITY * 200.0F);
		versionTextParams.height = (int)Math.ceil(APP.DENSITY * 30.0F);
		versionText.setLayoutParams(versionTextParams);

		lobby = (LOBBY) findViewById(R.id.LOBBY);
		toolBar = playHost = panel = lobby;
		GradientDrawable lobbyBg = new GradientDrawable();
		lobbyBg.setColor(Color.WHITE);
		lobby.setBackgroundDrawable(lobbyBg);

		// init() must run before the four button fields are read for their listeners.
		publishMenu = (U_PUBLISH_MENU) findViewById(R.id.U_PUBLISH_MENU);
		publishMenu.init();

		publishMenu.app3Btn.setOnTouchListener(new App3TouchListener());
		publishMenu.app4Btn.setOnTouchListener(new App4TouchListener());
		publishMenu.pc9Btn.setOnTouchListener(new Pc9TouchListener());
		publishMenu.closeBtn.setOnTouchListener(new PublishMenuTouchListener());
		publishMenu.setVisibility(View.INVISIBLE);

		app.aUpdateForm = (A_UPDATE_FORM) findViewById(R.id.A_UPDATE_FORM);
		app.photoUpload = (A_PHOTO_UPLOAD) findViewById(R.id.A_PHOTO_UPLOAD);

		app.hostRegisterForm = new RegisterPanel(this);
		app.fanRegisterForm = new RegisterPanel2(this);
		app.personalProfileForm = new ProfileFormView(this);
		app.loginForm = new LoginForm(this);
		app.countryForm = new CountryPickerView(this);
		app.forgetForm = new PasswordRecoveryView(this);
		app.enterForm = new ResetPasswordView(this);
		app.profileForm = new ProfilePanel(this);
		app.genderForm = new GenderPickerView(this);
		app.phoneForm = new PhoneEditView(this);
		app.nicknameForm = new NameEditView(this);
		app.emailForm = new EmailChangeView(this);
		app.passwordForm = new PasswordChangeView(this);
		app.giftPanel = new GiftPanel(this);
		app.votePanel = new VotePanel(this);
		app.sortPanel = new SortPanel(this);
		app.searchPanel = new SearchPanel(this);
		app.filterPanel = new HostFilterPanel(this);

		// Later children draw above earlier ones, so the forms stack in this order, with the menu
		// overlay, network overlay and bonus popup added later above them all.
		rootLayout.addView(app.hostRegisterForm);
		rootLayout.addView(app.fanRegisterForm);
		rootLayout.addView(app.personalProfileForm);
		rootLayout.addView(app.loginForm);
		rootLayout.addView(app.countryForm);
		rootLayout.addView(app.forgetForm);
		rootLayout.addView(app.enterForm);
		rootLayout.addView(app.profileForm);
		rootLayout.addView(app.genderForm);
		rootLayout.addView(app.phoneForm);
		rootLayout.addView(app.nicknameForm);
		rootLayout.addView(app.emailForm);
		rootLayout.addView(app.passwordForm);
		rootLayout.addView(app.giftPanel);
		rootLayout.addView(app.votePanel);
		rootLayout.addView(app.sortPanel);
		rootLayout.addView(app.searchPanel);
		rootLayout.addView(app.filterPanel);

		app.menuOverlay = new MenuOverlay(this);
		rootLayout.addView(app.menuOverlay);

		app.uidUpdateForm = (UID_UPDATE_FORM) findViewById(R.id.UID_UPDATE_FORM);
		app.uidPhotoUpload = (UID_PHOTO_UPLOAD) findViewById(R.id.UID_PHOTO_UPLOAD);
		app.uidPasswordForm = (UID_MPASSWORD_FORM) findViewById(R.id.UID_MPASSWORD_FORM);

		app.loadingShare = (LOADING_SHARE) findViewById(R.id.LOADING_SHARE);

		app.playViewPager = (U_PLAY_VIEWPAGER) findViewById(R.id.U_PLAY_VIEWPAGER);
		app.playViewPager.setVisibility(View.INVISIBLE);

		app.loadingMask = new NetworkOverlay(this);
		rootLayout.addView(app.loadingMask);

		app.bonusPopup = new BonusPopup(this);
		// The bonus popup is also the app's reset handler; both fields point at one object.
		app.resetHandler = app.bonusPopup;
		app.bonusPopup.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
		if (app.bonusPopup.getParent() != null && app.bonusPopup.getParent() instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup)app.bonusPopup.getParent();
			viewGroup.removeView(app.bonusPopup);
		}
		rootLayout.addView(app.bonusPopup);

		int Build_VERSION_SDK_INT = Build.VERSION.SDK_INT;
		// Reset so the next startSession takes the full first-run path.
		initDone = false;

		app.appReady = true;
		Model.APP.STATUSBAR_STAT = false;

		rootLayout.setBackgroundColor(Color.BLACK);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

		// These two listeners are removed through lobby's observer in releaseResources.
		rootLayout.getViewTreeObserver().addOnPreDrawListener(
			LoadingReceivers.preDrawListener
		);
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
			LoadingReceivers.globalLayoutListener
		);

		// Each local receiver here has a matching unregister in releaseResources under the same
		// object.
		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.networkStatusReceiver
		, new IntentFilter("NETWORK_STATUS_ACTION"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.rootResizeReceiver
		, new IntentFilter("ROOT_RESIZE"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.publishEnterReceiver
		, new IntentFilter("PUBLISH_ENTER_ACTION"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.verOkReceiver
		, new IntentFilter("UID_VER_OK"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.verOk2Receiver
		, new IntentFilter("UID_VER_OK2"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.verErrReceiver
		, new IntentFilter("UID_VER_ERR"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.fcsErrReceiver
		, new IntentFilter("FCS_A_ERR"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.uidLogonReceiver
		, new IntentFilter("UID_LOGON_ACTION"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.mainListClickReceiver
		, new IntentFilter("FCS_A_SHOW_MAIN_LIST1_CLICK"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.goLogonFormReceiver
		, new IntentFilter("GO_UID_LOGON_FORM"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.movieBonusReceiver
		, new IntentFilter("CHAT_MOVIE_BONUS_ACTION"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.shareReceiver
		, new IntentFilter("SHARE_ACTION"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.uidReportReceiver
		, new IntentFilter("UID_REPORT_ACTION"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
		LoadingReceivers.appLinkReceiver
		, new IntentFilter("APPLINK_ACTION"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
			LoadingReceivers.buyReceiver
			, new IntentFilter("BUY_ACTION")
		);

		LocalBroadcastManager.getInstance(app.getBaseContext()).registerReceiver(PayHelper.payResetReceiver
			, new IntentFilter("LOADING_PAY_RESET"));

		// The headset receiver uses the system broadcast registry, since ACTION_HEADSET_PLUG is
		// sent by the platform and not through LocalBroadcastManager.
		registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

		LocalBroadcastManager.getInstance(this).registerReceiver(
				LoadingReceivers.showReceiver
			, new IntentFilter("A_SHOW_ACTION"));

		// The lobby stays hidden behind the launch screen until setupLobbyAndEngine shows it.
		lobby.setVisibility(View.INVISIBLE);

		// Built only once; a second initUi keeps the existing panel and only refreshes the alias.
		if (multiWindowPanel == null) {
			multiWindowPanel = new MultiWindowPanel(rootLayout.getContext());
			multiWindowPanel.setLayoutParams(new AbsoluteLayout_V1.LayoutParams(-1, -1, 0, 0));
			if (multiWindowPanel.getParent() != null && multiWindowPanel.getParent() instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) multiWindowPanel.getParent();
				viewGroup.removeView(multiWindowPanel);
			}
			rootLayout.addView(multiWindowPanel);
		}
		overlayView = multiWindowPanel;

		pay1Button = (Button) findViewById(R.id.PAY1_BTN);
		pay2Button = (Button) findViewById(R.id.PAY2_BTN);
		pay3Button = (Button) findViewById(R.id.PAY3_BTN);
		pay4Button = (Button) findViewById(R.id.PAY4_BTN);
		pay5Button = (Button) findViewById(R.id.PAY5_BTN);

		pay1Button.setOnTouchListener(new NoOpTouchListener());
		pay2Button.setOnTouchListener(new Route2TouchListener());
		pay3Button.setOnTouchListener(new Route3TouchListener());
		pay4Button.setOnTouchListener(new RouteDialogTouchListener());
		pay5Button.setOnTouchListener(new ProxyServerTouchListener());

		// The five route buttons are 30dp squares at x 0, 40, 80, 120 and 160dp, 2dp from the top;
		// at density 2 that is x 0, 80, 160, 240 and 320 px, 60 px each. The params objects are
		// changed in place.
		AbsoluteLayout_V1.AbsoluteLayoutParams pay1Params = (AbsoluteLayout_V1.AbsoluteLayoutParams) pay1Button.getLayoutParams();
		pay1Params.x = (int)(0.0F * APP.DENSITY);
		pay1Params.y = (int)(APP.DENSITY * 2.0F);
		pay1Params.width = (int)(APP.DENSITY * 30.0F);
		pay1Params.height = (int)(APP.DENSITY * 30.0F);

		AbsoluteLayout_V1.AbsoluteLayoutParams pay2Params = (AbsoluteLayout_V1.AbsoluteLayoutParams) pay2Button.getLayoutParams();
		pay2Params.x = (int)(40.0F * APP.DENSITY);
		pay2Params.y = (int)(APP.DENSITY * 2.0F);
		pay2Params.width = (int)(APP.DENSITY * 30.0F);
		pay2Params.height = (int)(APP.DENSITY * 30.0F);

		AbsoluteLayout_V1.AbsoluteLayoutParams pay3Params = (AbsoluteLayout_V1.AbsoluteLayoutParams) pay3Button.getLayoutParams();
		pay3Params.x = (int)(80.0F * APP.DENSITY);
		pay3Params.y = (int)(APP.DENSITY * 2.0F);
		pay3Params.width = (int)(APP.DENSITY * 30.0F);
		pay3Params.height = (int)(APP.DENSITY * 30.0F);

		AbsoluteLayout_V1.AbsoluteLayoutParams pay4Params = (AbsoluteLayout_V1.AbsoluteLayoutParams) pay4Button.getLayoutParams();
		pay4Params.x = (int)(120.0F * APP.DENSITY);
		pay4Params.y = (int)(APP.DENSITY * 2.0F);
		pay4Params.width = (int)(APP.DENSITY * 30.0F);
		pay4Params.height = (int)(APP.DENSITY * 30.0F);

		AbsoluteLayout_V1.AbsoluteLayoutParams pay5Params = (AbsoluteLayout_V1.AbsoluteLayoutParams) pay5Button.getLayoutParams();
		pay5Params.x = (int)(160.0F * APP.DENSITY);
		pay5Params.y = (int)(2.0F * APP.DENSITY);
		pay5Params.width = (int)(APP.DENSITY * 30.0F);
		pay5Params.height = (int)(APP.DENSITY * 30.0F);

		pay1Button.setVisibility(View.INVISIBLE);
		pay2Button.setVisibility(View.INVISIBLE);
		pay3Button.setVisibility(View.INVISIBLE);
		pay4Button.setVisibility(View.INVISIBLE);
		pay5Button.setVisibility(View.INVISIBLE);
	}

	/**
	 * It swaps the launch screen for the lobby, wires the tab listeners for the logon type, lays
	 * everything out and sets up payments. It then makes sure room and user ids exist, creates the
	 * media engine once and logs into the room.
	 */
	public void setupLobbyAndEngine() {
		// Bitmaps and the spinner drawable are dropped, not just hidden, so the launch images can
		// be freed.
		backgroundView.setVisibility(View.INVISIBLE);
		backgroundView.setImageBitmap(null);
		logoView.setVisibility(View.INVISIBLE);
		logoView.setImageBitmap(null);
		versionText.setVisibility(View.INVISIBLE);
		loadingIcon.setVisibility(View.INVISIBLE);
		loadingIcon.setIndeterminateDrawable(null);
		lobby.setVisibility(View.VISIBLE);
		// LA gets the home, profile, publish and setup tabs; LU gets the online, good, trade, buy
		// and profile tabs; every other type gets the show, publish and profile tabs through touch
		// listeners.
		if (Model.APP.LOGON_TYPE.equalsIgnoreCase("LA")) {
			lobby.homeBtn.setOnClickListener(homeClickListener);
			lobby.profileBtn.setOnClickListener(profileClickListener);
			lobby.publishBtn.setOnTouchListener(new PublishDelayTouchListener());
			lobby.setupBtn.setOnClickListener(publishSetupClickListener);
			lobby.select("A_HOME_BTN");
		} else if (Model.APP.LOGON_TYPE.equalsIgnoreCase("LU")) {
			lobby.showOnlineBtn.setOnClickListener(showOnlineClickListener);
			lobby.showGoodBtn.setOnClickListener(showGoodClickListener);
			lobby.showTradeBtn.setOnClickListener(showTradeClickListener);
			lobby.buyBtn.setOnClickListener(buyClickListener);
			lobby.uidProfileBtn.setOnClickListener(uidProfileClickListener);
			lobby.select("A_SHOW_ONLINE_BTN");
			// performClick runs showOnlineClickListener at once, so LU opens on the online host
			// list.
			lobby.showOnlineBtn.performClick();
		} else {
			lobby.fcsShowBtn.setOnTouchListener(new ShowFcsTouchListener());
			lobby.publishBtn.setOnTouchListener(new PublishDelayTouchListener());
			lobby.uidProfileBtn.setOnTouchListener(new UidProfileTouchListener());
			lobby.select("FCS_A_SHOW_BTN");
		}
		refreshLayout();
		PayHelper.init();
		// Ids are kept across calls and only generated when one is empty. Example: nextInt(1000) =
		// 7 and nextInt(10000) = 42 give "007" and "0042".
		if (app.zegoRoomId.equalsIgnoreCase("") || app.zegoUserId.equalsIgnoreCase("")) {
			Random random = new Random();
			app.zegoRoomId = String.format(Locale.getDefault(), "%03d", Integer.valueOf(random.nextInt(1000)));
			app.zegoUserId = String.format(Locale.getDefault(), "%04d", Integer.valueOf(random.nextInt(10000)));
		}
		String str = ":::::Z1:::::_APP.ZEGO_ROOM_ID:" + app.zegoRoomId + ":_APP.ZEGO_USER_ID:" + app.zegoUserId + ":_APP.DID:" + app.deviceId;
		// The engine is built once and kept on app; releaseResources destroys it and nulls the
		// field.
		if (app.zegoEngine == null) {
			if (app.zegoToken.equalsIgnoreCase("")) {
				app.zegoAppId = 0L;
				app.zegoAppSign = "YOUR_ZEGO_APP_SIGN";
			} else {
				app.zegoAppId = 0L;
				app.zegoAppSign = "YOUR_ZEGO_TOKEN_APP_SIGN";
			}
			ZegoEngineProfile profile = new ZegoEngineProfile();
			profile.appID = app.zegoAppId;
			profile.appSign = app.zegoAppSign;
			profile.scenario = ZegoScenario.GENERAL;
			profile.application = getApplication();
			app.zegoEngine = ZegoExpressEngine.createEngine(profile, null);
			app.zegoEngine.setEventHandler(LoadingReceivers.zegoEventHandler);
			app.zegoEngine.startSoundLevelMonitor();
			// LA publishing sends camera frames through custom processing as GL 2D textures on the
			// main channel.
			if (Model.APP.LOGON_TYPE.equalsIgnoreCase("LA")) {
				ZegoCustomVideoProcessConfig config = new ZegoCustomVideoProcessConfig();
				config.bufferType = ZegoVideoBufferType.GL_TEXTURE_2D;
				app.zegoEngine.enableCustomVideoProcessing(true, config, ZegoPublishChannel.MAIN);
			}
		}
		// The user id is "USER_" + the first 8 characters of deviceId + zegoUserId, e.g. "USER_" +
		// "abcd1234" + "0042", so deviceId must be at least 8 characters. A token, when set, is
		// passed in the room config.
		if (app.zegoToken.equalsIgnoreCase("")) {
			app.zegoEngine.loginRoom("ROOM_" + app.zegoRoomId,
					new ZegoUser("USER_" + app.deviceId.substring(0, 8) + app.zegoUserId));
		} else {
			ZegoRoomConfig config = new ZegoRoomConfig();
			config.token = app.zegoToken;
			app.zegoEngine.loginRoom("ROOM_" + app.zegoRoomId,
					new ZegoUser("USER_" + app.deviceId.substring(0, 8) + app.zegoUserId), config);
		}
	}

	/**
	 * It returns true at once for a signed-in user. Otherwise it shows a dialog and returns false
	 * without waiting; the confirm button broadcasts GO_UID_LOGON_FORM, which goLogonFormReceiver
	 * handles.
	 */
	public boolean promptLogin() {
		if (Model.USER.uid.equalsIgnoreCase("")) {
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("\u63d0\u793a")
					.setMessage("\u767b\u5165\u6703\u54e1\u5e33\u865f\u624d\u80fd\u4f7f\u7528")
					.setNegativeButton("\u53d6\u6d88", null)
					.setPositiveButton("\u78ba\u5b9a", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					Intent intent = new Intent("GO_UID_LOGON_FORM");
					Bundle data = new Bundle();
					data.putString("STAT", "GO_UID_LOGON_FORM");
					data.putString("ERR", "");
					intent.putExtras(data);
					LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
				}
			}).create();
			// A touch outside cancels the dialog; it is not shown at all while the activity is
			// finishing.
			dialog.setCanceledOnTouchOutside(true);
			if (!app.activity.isFinishing()) {
				dialog.show();
			}
			return false;
		}
		return true;
	}

	/**
	 * It recomputes the screen sides, the usable size and the keyboard state, resizes rootLayout
	 * and the lobby to that size, then calls updateLayout on every panel that exists. The many
	 * alias methods near the end of the class all end here.
	 */
	public void refreshLayout() {
		orientation = app.currentOrientation();

		// The sides are sorted so screenShortSide is never larger: a 2340x1080 display gives short
		// 1080 and long 2340.
		app.screenShortSide = getResources().getDisplayMetrics().widthPixels;
		app.screenLongSide = getResources().getDisplayMetrics().heightPixels;
		if(app.screenShortSide > app.screenLongSide){
			app.screenShortSide = getResources().getDisplayMetrics().heightPixels;
			app.screenLongSide = getResources().getDisplayMetrics().widthPixels;
		}

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		// computeSize replaces the raw metrics just read with the oriented size minus insets and
		// keyboard height.
		computeSize();

		FrameLayout.LayoutParams frame_lp;

		frame_lp = (FrameLayout.LayoutParams)rootLayout.getLayoutParams();
		frame_lp.topMargin = 0;
		frame_lp.leftMargin = 0;
		frame_lp.width = this.screenWidth;
		frame_lp.height = this.screenHeight;
		rootLayout.setLayoutParams(frame_lp);

		lobby.resize(0, 0, this.screenWidth, this.screenHeight);

		if(app.fcsShow != null){
			app.fcsShow.updateLayout();
		}
		if(app.appWebPanel != null){
			app.appWebPanel.updateLayout();
		}
		// The current slot is updated by index and the current slot view resized.
		int chatNu = app.chatSlots.currentIndex();
		app.chatSlots.slot(chatNu).updateLayout();
		ChatOverlayView currentSlot = app.chatSlots.currentSlot();
		if(currentSlot != null){
			currentSlot.resize();
		}
		// The publish panels are laid out only while open.
		if(app.publishPanel != null && app.publishPanel.shown == 1){
			app.publishPanel.updateLayout();
		}
		if(app.streamSetupView != null && app.streamSetupView.openStat == 1){
			app.streamSetupView.updateLayout();
		}

		if(app.liveStartPanel != null && app.liveStartPanel.openStat == 1){
			app.liveStartPanel.updateLayout();
		}
		if(app.playerOverlay != null){
			app.playerOverlay.updateLayout();
		}
		if(app.loginForm != null){
			app.loginForm.updateLayout();
		}
		if(app.countryForm != null){
			app.countryForm.updateLayout();
		}
		if(app.hostRegisterForm != null){
			app.hostRegisterForm.updateLayout();
		}
		if(app.fanRegisterForm != null){
			app.fanRegisterForm.updateLayout();
		}
		if(app.personalProfileForm != null){
			app.personalProfileForm.updateLayout();
		}
		if(app.forgetForm != null){
			app.forgetForm.updateLayout();
		}
		if(app.enterForm != null){
			app.enterForm.updateLayout();
		}
		if(app.profileForm != null){
			app.profileForm.updateLayout();
		}
		if(app.nicknameForm != null){
			app.nicknameForm.updateLayout();
		}
		if(app.genderForm != null){
			app.genderForm.updateLayout();
		}
		if(app.passwordForm != null){
			app.passwordForm.updateLayout();
		}
		if(app.phoneForm != null){
			app.phoneForm.updateLayout();
		}
		if(app.emailForm != null){
			app.emailForm.updateLayout();
		}
		if(app.hostPanel != null){
			app.hostPanel.updateLayout();
		}
		if(app.filterPanel != null){
			app.filterPanel.updateLayout();
		}
		if(app.sortPanel != null){
			app.sortPanel.updateLayout();
		}
		if(app.searchPanel != null){
			app.searchPanel.updateLayout();
		}
		if(app.chatWebPage != null){
			app.chatWebPage.updateLayout();
		}
		if(app.giftPanel != null){
			app.giftPanel.updateLayout();
		}
		if(app.votePanel != null){
			app.votePanel.updateLayout();
		}
		if(app.homePage != null){
			app.homePage.updateLayout();
		}
		if(app.profilePage != null){
			app.profilePage.updateLayout();
		}
		if(app.publishSetupPage != null){
			app.publishSetupPage.updateLayout();
		}
		if(app.buyPage != null){
			app.buyPage.updateLayout();
		}
		if(app.loadingMask != null){
			app.loadingMask.updateLayout();
		}
		if(app.appWebPanel != null){
			app.appWebPanel.updateLayout();
		}
		if(app.uidUpdateForm != null){
			app.uidUpdateForm.updateLayout();
		}
		if(app.uidPhotoUpload != null){
			app.uidPhotoUpload.updateLayout();
		}
		if(app.uidPasswordForm != null){
			app.uidPasswordForm.updateLayout();
		}
		if(app.aUpdateForm != null){
			app.aUpdateForm.updateLayout();
		}
		if(app.photoUpload != null){
			app.photoUpload.updateLayout();
		}
		if(app.loadingShare != null){
			app.loadingShare.updateLayout();
		}
		if(app.bonusPopup != null){
			app.bonusPopup.updateLayout();
		}

		if(app.menuOverlay != null){
			app.menuOverlay.updateLayout();
		}
		// The resizable overlay is resized to the full usable area and kept above every other
		// child.
		if(app.resizableOverlay != null){
			app.resizableOverlay.resize(0, 0, screenWidth, screenHeight);
			app.resizableOverlay.bringToFront();
		}

		// Closed web panels are skipped, as in suspendViews.
		if(pendingDialogs.size() > 0){
			for(WebPanel2 page : pendingDialogs){
				if(page.shownState.equalsIgnoreCase("1")){
					page.updateLayout();
				}
			}
		}
	}

	/**
	 * Example: landscape with long side 2340 and short side 1080 starts at 2340x1080. With
	 * scrollPos and zoomLevel 0, offsetY 0 and bitrate 80 it ends at 2340x1000; the portrait
	 * keyboard case above gives 1080 x (2340-940-80) = 1080x1320.
	 */
	public void computeSize() {
		orientation = app.currentOrientation();
		if (orientation == 2) {
			screenWidth = app.screenLongSide;
			screenHeight = app.screenShortSide;
		} else {
			screenWidth = app.screenShortSide;
			screenHeight = app.screenLongSide;
		}
		// The insets must be fresh before they are subtracted, so the keyboard check runs between
		// the two steps.
		checkKeyboardLayout();
		screenWidth = screenWidth - Model.APP.scrollPos - Model.APP.zoomLevel;
		screenHeight -= Model.APP.offsetY;
		screenHeight -= Model.APP.bitrate;
	}

	/**
	 * Each chat slot with a chatId, every panel that exists and each shown web panel gets
	 * suspend(); panels that were never built are skipped.
	 */
	public void suspendViews(){
		if(!app.chatSlots.slot(0).chatId.equalsIgnoreCase("")){
			app.chatSlots.slot(0).suspend();
		}
		if(!app.chatSlots.slot(1).chatId.equalsIgnoreCase("")){
			app.chatSlots.slot(1).suspend();
		}
		if(!app.chatSlots.slot(2).chatId.equalsIgnoreCase("")){
			app.chatSlots.slot(2).suspend();
		}
		if(!app.chatSlots.slot(3).chatId.equalsIgnoreCase("")){
			app.chatSlots.slot(3).suspend();
		}

		if(app.loginForm != null){
			app.loginForm.suspend();
		}
		if(app.countryForm != null){
			app.countryForm.suspend();
		}
		if(app.hostRegisterForm != null){
			app.hostRegisterForm.suspend();
		}
		if(app.fanRegisterForm != null){
			app.fanRegisterForm.suspend();
		}
		if(app.personalProfileForm != null){
			app.personalProfileForm.suspend();
		}
		if(app.forgetForm != null){
			app.forgetForm.suspend();
		}
		if(app.enterForm != null){
			app.enterForm.suspend();
		}
		if(app.profileForm != null){
			app.profileForm.suspend();
		}
		if(app.nicknameForm != null){
			app.nicknameForm.suspend();
		}
		if(app.genderForm != null){
			app.genderForm.suspend();
		}
		if(app.passwordForm != null){
			app.passwordForm.suspend();
		}
		if(app.phoneForm != null){
			app.phoneForm.suspend();
		}
		if(app.emailForm != null){
			app.emailForm.suspend();
		}
		if(app.hostPanel != null){
			app.hostPanel.suspend();
		}
		if(app.filterPanel != null){
			app.filterPanel.suspend();
		}
		if(app.sortPanel != null){
			app.sortPanel.suspend();
		}
		if(app.searchPanel != null){
			app.searchPanel.suspend();
		}
		if(app.chatWebPage != null){
			app.chatWebPage.suspend();
		}
		if(app.giftPanel != null){
			app.giftPanel.suspend();
		}
		if(app.votePanel != null){
			app.votePanel.suspend();
		}
		if(app.homePage != null){
			app.homePage.suspend();
		}
		if(app.profilePage != null){
			app.profilePage.suspend();
		}
		if(app.publishSetupPage != null){
			app.publishSetupPage.suspend();
		}
		if(app.buyPage != null){
			app.buyPage.suspend();
		}
		if(app.loadingMask != null){
			app.loadingMask.suspend();
		}
		if(app.appWebPanel != null){
			app.appWebPanel.suspend();
		}
		if(app.uidUpdateForm != null){
			app.uidUpdateForm.suspend();
		}
		if(app.uidPhotoUpload != null){
			app.uidPhotoUpload.suspend();
		}
		if(app.uidPasswordForm != null){
			app.uidPasswordForm.suspend();
		}
		if(app.aUpdateForm != null){
			app.aUpdateForm.suspend();
		}
		if(app.streamSetupView != null){
			app.streamSetupView.suspend();
		}
		if(app.liveStartPanel != null){
			app.liveStartPanel.suspend();
		}
		if(app.photoUpload != null){
			app.photoUpload.suspend();
		}
		if(app.loadingShare != null){
			app.loadingShare.suspend();
		}
		if(app.bonusPopup != null){
			app.bonusPopup.suspend();
		}

		if(pendingDialogs.size() > 0){
			for(WebPanel2 page : pendingDialogs){
				if(page.shownState.equalsIgnoreCase("1")){
					page.suspend();
				}
			}
		}
	}

	/**
	 * The first tick runs 3000 ms after the start, and a timer that is already running is kept;
	 * each tick schedules the next itself.
	 */
	public synchronized void startTimer(){
		if(timer == null){
			timer = new Timer();
			timer.schedule(new PeriodicTask(), 3000L);
		}
	}

	/**
	 * Skipped while a version request is running; a non-null bundle is an error result and opens
	 * the error dialog.
	 */
	public void checkVersion() {
		if (!app.versionApi.requesting) {
			Bundle bundle = app.versionApi.check("10000", "0");
			if (bundle != null) {
				String str = ":STAT:" + (String) bundle.get("STAT");
				str = ":ERR:" + (String) bundle.get("ERR");
				showErrorDialog(bundle);
			}
		}
	}

	public void updateStatusBar() {
		String str = "public void UPDATE_STATUS_BAR() { _APP._Model.APP.STATUSBAR_STAT:" + Model.APP.STATUSBAR_STAT;
	}

	public void refreshStatusBar() {
		String str = "public void UPDATE_STATUS_BAR() { _APP._Model.APP.STATUSBAR_STAT:" + Model.APP.STATUSBAR_STAT;
	}

	/**
	 * Cancelling the Timer stops queued ticks; a tick already running sees timer no longer equal
	 * to its owner and does not reschedule.
	 */
	public synchronized void stopTimer(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Back works through a fixed order: the loading mask blocks it, the open tab page stack is
	 * popped, and then the first open overlay, form, panel or room control in the order below is
	 * closed. At the end the current room is left or the double-press exit applies. The first
	 * close that returns ends the press.
	 */
	@Override
	public void onBackPressed() {
		ChatOverlayView slot = app.chatSlots.currentSlot();
		if (slot == null) {
			slot = app.defaultSlot;
		}
		// While the network overlay is shown, back does nothing.
		if (app.loadingMask.shown == 1) {
			return;
		}
		int chatNu = 0;
		int handled;
		// The current tab's top page is closed here and handled set to 1, but the checks below
		// still run on the same press.
		if (Model.APP.tag.equalsIgnoreCase("UID_PROFILE")) {
			if (app.appWebPanel.pages.size() <= 0) {
				handled = 0;
			} else {
				WebOverlay page = app.appWebPanel.pages.get(app.appWebPanel.pages.size() - 1);
				app.appWebPanel.pages.remove(page);
				page.close();
				handled = 1;
			}
		} else if (Model.APP.tag.equalsIgnoreCase("A_HOME")) {
			if (app.homePage.pages.size() <= 0) {
				handled = 0;
			} else {
				WebOverlay page = app.homePage.pages.get(app.homePage.pages.size() - 1);
				app.homePage.pages.remove(page);
				page.close();
				handled = 1;
			}
		} else if (!Model.APP.tag.equalsIgnoreCase("A_PROFILE") || app.profilePage.pages.size() <= 0) {
			handled = 0;
		} else {
			WebOverlay page = app.profilePage.pages.get(app.profilePage.pages.size() - 1);
			app.profilePage.pages.remove(page);
			page.close();
			handled = 1;
		}
		// From here on each shown overlay is closed and the press ends, so a view higher in this
		// chain is closed before one lower down.
		if (app.menuOverlay != null && app.menuOverlay.openStat == 1) {
			app.menuOverlay.close();
			return;
		}
		if (app.resizableOverlay != null && app.resizableOverlay.state.equalsIgnoreCase("1")) {
			app.resizableOverlay.close();
			return;
		}
		if (app.countryForm.visibleState == 1) {
			app.countryForm.close();
			return;
		}
		// Only the last web panel is checked, and only when it is shown.
		if (pendingDialogs.size() > 0) {
			if (pendingDialogs.get(pendingDialogs.size() - 1).shownState.equalsIgnoreCase("1")) {
				pendingDialogs.get(pendingDialogs.size() - 1).close();
				return;
			}
		}
		if (app.photoUpload.state.equalsIgnoreCase("1")) {
			app.photoUpload.close();
			return;
		}
		if (app.aUpdateForm.shownState.equalsIgnoreCase("1")) {
			app.aUpdateForm.close();
			return;
		}
		if (app.streamSetupView != null && app.streamSetupView.openStat == 1) {
			app.streamSetupView.close();
			return;
		}
		if (app.liveStartPanel != null && app.liveStartPanel.openStat == 1) {
			app.liveStartPanel.close();
			return;
		}
		if (app.uidPhotoUpload.state.equalsIgnoreCase("1")) {
			app.uidPhotoUpload.close();
			return;
		}
		if (app.uidPasswordForm.mode.equalsIgnoreCase("1")) {
			app.uidPasswordForm.close();
			return;
		}
		if (app.uidUpdateForm.shownFlag.equalsIgnoreCase("1")) {
			app.uidUpdateForm.close();
			return;
		}
		if (app.nicknameForm.shown == 1) {
			app.nicknameForm.close();
			return;
		}
		if (app.genderForm.shownState == 1) {
			app.genderForm.close();
			return;
		}
		if (app.passwordForm.visible == 1) {
			app.passwordForm.close();
			return;
		}
		if (app.phoneForm.shownState == 1) {
			app.phoneForm.close();
			return;
		}
		if (app.emailForm.visibleState == 1) {
			app.emailForm.close();
			return;
		}
		if (app.profileForm.shown == 1) {
			if (app.profileForm.pages.size() > 0) {
				WebOverlay page = app.profileForm.pages.get(app.profileForm.pages.size() - 1);
				app.profileForm.pages.remove(page);
				page.close();
				return;
			}
			app.profileForm.close();
			return;
		}
		if (app.enterForm.showing == 1) {
			app.enterForm.close();
			return;
		}
		if (app.forgetForm.shown == 1) {
			app.forgetForm.close();
			return;
		}
		if (app.personalProfileForm.panelState == 1) {
			if (app.personalProfileForm.pages.size() > 0) {
				WebOverlay page = app.personalProfileForm.pages.get(app.personalProfileForm.pages.size() - 1);
				app.personalProfileForm.pages.remove(page);
				page.close();
				return;
			}
			app.personalProfileForm.close();
			return;
		}
		if (app.fanRegisterForm.viewStat == 1) {
			if (app.fanRegisterForm.pages.size() > 0) {
				WebOverlay page = app.fanRegisterForm.pages.get(app.fanRegisterForm.pages.size() - 1);
				app.fanRegisterForm.pages.remove(page);
				page.close();
				return;
			}
			app.fanRegisterForm.close();
			return;
		}
		if (app.hostRegisterForm.visibleState == 1) {
			if (app.hostRegisterForm.pages.size() > 0) {
				WebOverlay page = app.hostRegisterForm.pages.get(app.hostRegisterForm.pages.size() - 1);
				app.hostRegisterForm.pages.remove(page);
				page.close();
				return;
			}
			app.hostRegisterForm.close();
			return;
		}
		// In LA mode back only pops pages of the login form and never closes the form itself; in
		// LU mode the form closes once its pages are gone.
		if (app.loginForm.shown == 1 && Model.APP.LOGON_TYPE.equalsIgnoreCase("LA") && app.loginForm.pages.size() > 0) {
			WebOverlay page = app.loginForm.pages.get(app.loginForm.pages.size() - 1);
			app.loginForm.pages.remove(page);
			page.close();
			return;
		}
		if (app.loginForm.shown == 1 && Model.APP.LOGON_TYPE.equalsIgnoreCase("LU")) {
			if (app.loginForm.pages.size() > 0) {
				WebOverlay page = app.loginForm.pages.get(app.loginForm.pages.size() - 1);
				app.loginForm.pages.remove(page);
				page.close();
				return;
			}
			app.loginForm.close();
			return;
		}
		if (app.giftPanel.shown == 1) {
			app.giftPanel.close();
			return;
		}
		if (app.votePanel.shown == 1) {
			app.votePanel.close();
			return;
		}
		if (app.filterPanel.viewState == 1) {
			app.filterPanel.close();
			return;
		}
		if (app.searchPanel.state == 1) {
			app.searchPanel.close();
			return;
		}
		if (app.sortPanel.visibleState == 1) {
			app.sortPanel.close();
			return;
		}
		if (pendingPage != null && pendingPage.shown == 1) {
			pendingPage.close();
			return;
		}
		if (app.chatWebPage != null && app.chatWebPage.shown == 1) {
			app.chatWebPage.close();
			return;
		}
		if (app.loadingShare.state.equalsIgnoreCase("1")) {
			app.loadingShare.close();
			return;
		}
		if (app.activity.multiWindowPanel.state.equalsIgnoreCase("1")) {
			app.activity.multiWindowPanel.close();
			return;
		}
		if (app.playerOverlay != null && app.playerOverlay.openState == 1) {
			app.playerOverlay.close();
			return;
		}
		// Fullscreen ends for the current slot's index.
		if (Model.APP.FULLSCREEN_STAT == 1) {
			Model.APP.FULLSCREEN_STAT = 0;
			app.chatSlots.exitFullscreen(app.chatSlots.currentIndex());
			return;
		}
		// slot falls back to app.defaultSlot when no slot is current, so these panel checks always
		// have a slot to hide.
		if (Model.APP.GIFT_PANEL_STAT) {
			Model.APP.GIFT_PANEL_STAT = false;
			slot.playView.giftPanel.setVisibility(View.INVISIBLE);
			return;
		}
		if (Model.APP.INPUT_PANEL_STAT) {
			Model.APP.PLAY_INPUT_STAT = "0";
			Model.APP.INPUT_PANEL_STAT = false;
			if (slot != null) {
				app.chatSlots.setMode(slot.chatNu, 0);
			}
			return;
		}
		if (Model.APP.EMOJI_PANEL_STAT) {
			Model.APP.EMOJI_PANEL_STAT = false;
			slot.playView.emojiPanel.setVisibility(View.INVISIBLE);
			return;
		}
		if (Model.APP.INPUT_PANEL2_STAT) {
			Model.APP.PLAY_INPUT_STAT = "0";
			Model.APP.INPUT_PANEL2_STAT = false;
			if (slot != null) {
				app.chatSlots.setMode(slot.chatNu, 0);
			}
			return;
		}
		// The slot's show menu is closed by broadcast, with STAT "CLOSE".
		if (slot.playView.showMenu.state.equalsIgnoreCase("1")) {
			Intent intent = new Intent("O_SHOW_MENU_ACTION");
			intent.putExtra("STAT", "CLOSE");
			LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
			return;
		}
		// mainGo "1" is reset to "0" and announced with STAT "0" on MAIN_GO_ACTION.
		if (Model.APP.mainGo.equalsIgnoreCase("1")) {
			Model.APP.mainGo = "0";
			Intent intent = new Intent("MAIN_GO_ACTION");
			Bundle data = new Bundle();
			data.putString("STAT", "0");
			data.putString("ERR", "");
			intent.putExtras(data);
			LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
			return;
		}
		// The side menus of slots 0 to 3 are checked in order, and the first open one is closed.
		if (app.chatSlots.slot(0).playView.sideMenu.state.equalsIgnoreCase("1")) {
			app.chatSlots.slot(0).playView.sideMenu.close();
			return;
		}
		if (app.chatSlots.slot(1).playView.sideMenu.state.equalsIgnoreCase("1")) {
			app.chatSlots.slot(1).playView.sideMenu.close();
			return;
		}
		if (app.chatSlots.slot(2).playView.sideMenu.state.equalsIgnoreCase("1")) {
			app.chatSlots.slot(2).playView.sideMenu.close();
			return;
		}
		if (app.chatSlots.slot(3).playView.sideMenu.state.equalsIgnoreCase("1")) {
			app.chatSlots.slot(3).playView.sideMenu.close();
			return;
		}
		// The publish panel close only marks handled, which skips the menu and exit steps below.
		if (app.publishPanel != null && app.publishPanel.shown == 1) {
			app.publishPanel.close();
			handled = 1;
		}
		if (handled == 0) {
			if (publishMenu.expanded) {
				publishMenu.hide();
				handled = 1;
			}
		}
		if (handled == 0) {
			String str = ":_APP._PLAY_ROOM.TYPE_STAT:" + app.playRoom.type + "\t_APP._Model.APP.U_PLAY_STAT:" + Model.APP.lastAction;
			// In PLAY with a full-screen room (type 1), every active slot is told to disconnect.
			// Any other room type is first reset to type 1 and each active slot is told to change
			// chat mode, so one press leaves frame mode and a later press leaves the room.
			if (Model.APP.lastAction.equalsIgnoreCase("PLAY")) {
				lastBackTime = 0L;
				RoomFrame playRoom = app.playRoom;
				if (playRoom.type == 1) {
					while (chatNu < app.chatCount) {
						if (!app.chatSlots.slot(chatNu).chatId.equalsIgnoreCase("")) {
							Bundle bundle = new Bundle();
							bundle.putString("STAT", "DISCONNECT_ACTION");
							bundle.putInt("CHATNU", chatNu);
							bundle.putString("ERR", "");
							Intent intent = new Intent("DISCONNECT_ACTION");
							intent.putExtras(bundle);
							LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
						}
						chatNu++;
					}
					return;
				}
				playRoom.reset();
				app.playRoom.setType(1);
				while (chatNu < app.chatCount) {
					if (!app.chatSlots.slot(chatNu).chatId.equalsIgnoreCase("")) {
						Bundle bundle = new Bundle();
						bundle.putInt("CHATNU", chatNu);
						bundle.putString("STAT", "");
						bundle.putString("ERR", "");
						Intent intent = new Intent("SET_CHAT_MODE");
						intent.putExtras(bundle);
						LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
					}
					chatNu++;
				}
				return;
			}
			// Example: a press at 10000 ms shows the toast, a press at 11500 ms (1500 <= 2000)
			// exits, and a press at 12500 ms would show the toast again.
			now = System.currentTimeMillis();
			if (now - lastBackTime > 2000L) {
				app.showToast("\u518d\u6309\u4e00\u6b21\u8fd4\u56de\u952e\u9000\u51fa", 0);
				lastBackTime = now;
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * A null configuration comes from the orientation listener and skips super. Only orientations
	 * 1 and 2 update a slot's orientStat; any other value leaves it unchanged. Panel and
	 * keyboard flags are reset and the soft keyboard hidden before refreshLayout, because
	 * checkKeyboardLayout reads those flags.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		if (configuration != null) {
			super.onConfigurationChanged(configuration);
		}
		// Storing the rotation here keeps the orientation listener from calling this again for the
		// same turn.
		rotation = app.activity.getWindowManager().getDefaultDisplay().getRotation();
		this.orientation = app.currentOrientation();
		// Four slots are checked here.
		for (int chatNu = 0; chatNu < 4; chatNu++) {
			if (!app.chatSlots.slot(chatNu).chatId.equalsIgnoreCase("")) {
				int stat;
				if (this.orientation == 2) {
					stat = 2;
				} else if (this.orientation == 1) {
					stat = 1;
				} else {
					continue;
				}
				app.chatSlots.slot(chatNu).orientStat = stat;
			}
		}
		// The room frame is reset on every rotation.
		app.playRoom.reset();
		Model.APP.INPUT_PANEL2_STAT = false;
		Model.APP.EMOJI_PANEL_STAT = false;
		Model.APP.GIFT_PANEL_STAT = false;
		Model.APP.MENU_PANEL_STAT = false;
		Model.APP.INPUT_PANEL_STAT = false;
		Model.APP.keyboardOpen = false;
		Model.APP.CHAT_KEYBOARD_STAT = false;
		Model.APP.PLAY_INPUT_STAT = "0";
		// Clearing the focus and hiding the soft keyboard matches the cleared keyboard flags
		// before the layout runs.
		View currentFocus = getCurrentFocus();
		if (currentFocus != null) {
			currentFocus.clearFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		}
		String str = ":this.ZOON:" + this.orientation;
		refreshLayout();
		// Other views learn of the rotation through this broadcast with STAT "1", sent after the
		// new layout.
		Intent intent = new Intent("UIDeviceOrientationDidChangeNotification");
		intent.putExtra("STAT", "1");
		intent.putExtra("ERR", "");
		LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseResources();
	}

	/**
	 * A link opened while the activity exists takes the same path as one given at launch.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleLaunchIntent(intent);
	}

	/**
	 * Pausing stops the periodic work, the camera preview and the video of every slot with a
	 * chatId; onResume restarts all three.
	 */
	@Override
	public void onPause() {
		super.onPause();
		stopTimer();
		if (app.cameraLayer != null) {
			app.cameraLayer.pause();
		}
		for (int chatNu = 0; chatNu < app.chatCount; chatNu++) {
			ChatOverlayView slot = app.chatSlots.slot(chatNu);
			if (!slot.chatId.equalsIgnoreCase("")) {
				slot.playView.videoFrame.videoView.pause();
			}
		}
	}

	/**
	 * The decision rereads the real permission state instead of grantResults. Request 1 opens the
	 * UID photo camera, 3 retries startPublish, 4 starts the publish panel and 3001 answers the
	 * web chooser.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		String str = "---------- requestCode:" + requestCode + ", permissions:" + permissions + ", grantResults:" + grantResults;

		boolean cameraGranted = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
		boolean audioGranted = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;

		String permission_detail = ":_CAM:" + (cameraGranted ? 1 : 0) + ":_MIC:" + (audioGranted ? 1 : 0);

		if (requestCode == 1) {
			if(!cameraGranted) {
				app.showToast("必需開啟相機才能拍照!",0);
			} else{
				app.uidPhotoUpload.openCamera();
			}
		} else if (requestCode == 3) {
			if(cameraGranted && audioGranted){
				startPublish();
			} else{
				app.showToast("必需開啟相機及麥克風權限才能開播!",0);
			}
		} else if (requestCode == 4) {
			if(cameraGranted && audioGranted){
				app.publishPanel.start();
			} else{
				app.showToast("必需開啟相機及麥克風權限才能開播!",0);
			}
		} else if (requestCode == 3001) {
			// For 3001 the chooser is answered with null after a permission result, even when the
			// camera was granted, and its callback is cleared.
			if(!cameraGranted) {
				app.showToast("必需開啟相機才能拍照!",0);
			}
			ValueCallback callback = app.filePathCallback;
			if(callback == null) {
				return;
			}

			callback.onReceiveValue(null);
			app.filePathCallback = null;
		}
	}

	/**
	 * Resuming re-announces a missing network, restarts the timer, camera and videos, and always
	 * repeats the version check.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String str = "protected void onResume() {:_APP.NETWORK_STATUS:" + Model.enabled;
		// Model.enabled false sends NETWORK_STATUS_ACTION with an empty bundle, which
		// networkStatusReceiver handles.
		if (!Model.enabled) {
			Intent intent = new Intent("NETWORK_STATUS_ACTION");
			intent.putExtras(new Bundle());
			LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
		}
		startTimer();
		if (app.cameraLayer != null) {
			app.cameraLayer.resume();
		}
		for (int chatNu = 0; chatNu < app.chatCount; chatNu++) {
			ChatOverlayView slot = app.chatSlots.slot(chatNu);
			if (!slot.chatId.equalsIgnoreCase("")) {
				slot.playView.videoFrame.videoView.resume();
			}
		}
		// Unlike checkVersion, this call does not skip a request that is already in progress.
		Bundle bundle = app.versionApi.check("10000", "0");
		if (bundle != null) {
			str = ":STAT:" + (String) bundle.get("STAT");
			str = ":ERR:" + (String) bundle.get("ERR");
			showErrorDialog(bundle);
		}
	}

	/**
	 * Runs on the Timer thread. It does nothing unless its timer is still the current one, and at
	 * the end schedules the next tick on that same timer, so the next tick comes 3s after this one
	 * finishes. An exception before the end stops the ticks until onPause and onResume start a
	 * new timer.
	 */
	public class PeriodicTask extends TimerTask {
		// The timer that was current when this task was made.
		private final Timer owner = timer;

		@Override
		public void run(){
			// A task from a cancelled timer returns here and never schedules another tick.
			synchronized (LOADING.this) {
				if (timer != owner) {
					return;
				}
			}

			// A report goes out at most once an hour and only when signed in. Times are in
			// seconds: LAST_REPORT_TIME 6000 and now 10000 differ by 4000 > 3600, so it sends.
			if (!TextUtils.isEmpty(Model.USER.uid) && !TextUtils.isEmpty(Model.USER.userId)) {
				long now = System.currentTimeMillis()/1000L;
				if((now - Model.LAST_REPORT_TIME) > 3600L && Model.REPORT_STAT.equalsIgnoreCase("0")) {
					Model.LAST_REPORT_TIME = now;
					app.reportClient.send();
				}
			}

			// Both counters rise each LU tick; uidTickCount rolls over on tick 31 (about 93 s),
			// reloading the host list or the profile page in view, and signed-out users have the
			// buy and web pages marked unfinished.
			if(Model.APP.LOGON_TYPE.equalsIgnoreCase("LU")){
				uidTickCount++;
				tickCount++;
				if(uidTickCount > 30) {
					uidTickCount = 0;
					if(Model.USER.uid.equalsIgnoreCase("")){
						app.buyPage.payFinished = false;
						app.appWebPanel.finished = false;
					}

					if(Model.APP.tag.equalsIgnoreCase("A_SHOW2")){
						if(app.hostPanel.dataReady.equalsIgnoreCase("1")){
							app.hostPanel.reload();
						}
					} else if (Model.APP.tag.equalsIgnoreCase("UID_PROFILE")) {
						if(app.appWebPanel.pages.size() == 0){
							// RELOAD() runs only when the page has no retry pending (retryCount
							// 0), and only on the top page when pages are stacked.
							if (app.appWebPanel.retryCount == 0){
								app.appWebPanel.runScript("RELOAD();");
							}
						} else{
							View v = app.appWebPanel.pages.get(app.appWebPanel.pages.size() - 1);
							if(v instanceof WebOverlay){
								WebOverlay page = (WebOverlay) v;
								if(page.retryCount == 0){
									page.runScript("RELOAD();");
								}
							}
						}
					}
				} else if(tickCount > 33) {
					// Checked only on ticks where the uid branch did not fire: from zero, the uid
					// branch fires on tick 31 and this one on tick 34.
					tickCount = 0;
					if(app.chatWebPage != null && app.chatWebPage.shown == 1 && app.chatWebPage.retryCount == 0){
						app.chatWebPage.runScript("RELOAD();");
					}
				}
			}

			// LA ticks roll over on the 34th tick (about 102 s); signed-out users get their pages
			// marked unfinished, signed-in users have the tab in view reloaded.
			if(Model.APP.LOGON_TYPE.equalsIgnoreCase("LA")){
				uidTickCount++;
				if(uidTickCount > 33) {
					uidTickCount = 0;
					if(Model.USER.uid.equalsIgnoreCase("")){
						app.homePage.finished = false;
						app.profilePage.finished = false;
						app.publishSetupPage.webReady = false;
					} else{
						if (Model.APP.tag.equalsIgnoreCase("A_HOME")){
							if(app.homePage.pages.size() == 0){
								if (app.homePage.retryCount == 0){
									app.homePage.runScript("RELOAD();");
								}
							} else{
								WebOverlay page = app.homePage.pages.get(app.homePage.pages.size() - 1);
								if (page.retryCount == 0){
									page.runScript("RELOAD();");
								}
							}
						} else if (Model.APP.tag.equalsIgnoreCase("A_PROFILE") && app.profilePage.pages.size() != 0){
							WebOverlay page = app.profilePage.pages.get(app.profilePage.pages.size() - 1);
							if (page.retryCount == 0){
								page.runScript("RELOAD();");
							}
						}
					}
				}
			}

			// The next tick is scheduled only if this task's timer is still current, so stopTimer
			// or a new startTimer ends this chain.
			synchronized (LOADING.this) {
				if (timer != null && timer == owner) {
					timer.schedule(new PeriodicTask(), 3000L);
				}
			}
		}
	}

	/**
	 * Each listener in this group returns false, so the view's own touch and click handling still
	 * sees every event.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class PublishMenuTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int motionaction = event.getAction();
			if (motionaction == MotionEvent.ACTION_DOWN) {

			} else if (motionaction == MotionEvent.ACTION_UP) {
				// The action runs on ACTION_UP only; ACTION_DOWN is ignored.
				publishMenu.hide();
			}
			return false;
		}
	}

	/**
	 * The three publish menu entries differ only in their note value and MX_STAT. A signed-out
	 * user gets the login form with the publish form as next action; a signed-in user has slot 0's
	 * playback stopped and the update form opened with that action.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class Pc9TouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int motionaction = event.getAction();
			if (motionaction == MotionEvent.ACTION_DOWN) {

			} else if (motionaction == MotionEvent.ACTION_UP) {

				publishMenu.hide();

				// note records which menu entry started publishing.
				Model.APP.note = "PC9";

				// The action and data stored on the login form let it continue to the publish form
				// after a successful login.
				if(Model.USER.uid.equalsIgnoreCase("")){
					app.loginForm.nextAction = "U_PUBLISH_FORM";
					HashMap DATA = new HashMap();
					DATA.put("MX_STAT", "PC9");
					app.loginForm.actionData = DATA;
					app.loginForm.show();
				} else{
					// Only slot 0 is checked; DISCONNECT_ACTION is sent without CHATNU.
					if(app.chatSlots.slot(0).player.isPlaying()){
						Intent disconnectIntent = new Intent("DISCONNECT_ACTION");
						Bundle data = new Bundle();
						data.putString("STAT", "");
						data.putString("ERR", "");
						disconnectIntent.putExtras(data);
						LocalBroadcastManager.getInstance(app).sendBroadcast(disconnectIntent);
					}

					app.activity.rootLayout.bringChildToFront(app.aUpdateForm);
					app.aUpdateForm.show();

					app.aUpdateForm.action = "U_PUBLISH_FORM";
					HashMap DATA = new HashMap();
					DATA.put("MX_STAT", "PC9");
					String str = ":_DATA:" + DATA;
					app.aUpdateForm.actionData = DATA;
					str = ": _APP._A_UPDATE_FORM.ACTION_DATA:" + app.aUpdateForm.actionData;
				}
			}
			return false;
		}
	}

	/**
	 * Sends MX_STAT "4" and note "APP4".
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class App4TouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int motionaction = event.getAction();
			if (motionaction == MotionEvent.ACTION_DOWN) {

			} else if (motionaction == MotionEvent.ACTION_UP) {

				publishMenu.hide();

				Model.APP.note = "APP4";
				if(Model.USER.uid.equalsIgnoreCase("")){
					app.loginForm.nextAction = "U_PUBLISH_FORM";
					HashMap DATA = new HashMap();
					DATA.put("MX_STAT", "4");
					app.loginForm.actionData = DATA;
					app.loginForm.show();
				} else{
					if(app.chatSlots.slot(0).player.isPlaying()){
						Intent disconnectIntent = new Intent("DISCONNECT_ACTION");
						Bundle data = new Bundle();
						data.putString("STAT", "");
						data.putString("ERR", "");
						disconnectIntent.putExtras(data);
						LocalBroadcastManager.getInstance(app).sendBroadcast(disconnectIntent);
					}

					app.activity.rootLayout.bringChildToFront(app.aUpdateForm);
					app.aUpdateForm.show();

					app.aUpdateForm.action = "U_PUBLISH_FORM";
					HashMap DATA = new HashMap();
					DATA.put("MX_STAT", "4");
					String str = ":_DATA:" + DATA;
					app.aUpdateForm.actionData = DATA;
					str = ": _APP._A_UPDATE_FORM.ACTION_DATA:" + app.aUpdateForm.actionData;
				}
			}
			return false;
		}
	}

	/**
	 * Sends MX_STAT "3" and note "APP3".
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class App3TouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int motionaction = event.getAction();
			if (motionaction == MotionEvent.ACTION_DOWN) {

			} else if (motionaction == MotionEvent.ACTION_UP) {

				publishMenu.hide();

				Model.APP.note = "APP3";
				if(Model.USER.uid.equalsIgnoreCase("")){
					app.loginForm.nextAction = "U_PUBLISH_FORM";
					HashMap DATA = new HashMap();
					DATA.put("MX_STAT", "3");
					app.loginForm.actionData = DATA;
					// Only this entry brings the login form to the front before showing it.
					app.activity.rootLayout.bringChildToFront(app.loginForm);
					app.loginForm.show();
				} else{
					if(app.chatSlots.slot(0).player.isPlaying()){
						Intent disconnectIntent = new Intent("DISCONNECT_ACTION");
						Bundle data = new Bundle();
						data.putString("STAT", "");
						data.putString("ERR", "");
						disconnectIntent.putExtras(data);
						LocalBroadcastManager.getInstance(app).sendBroadcast(disconnectIntent);
					}

					app.activity.rootLayout.bringChildToFront(app.aUpdateForm);
					app.aUpdateForm.show();

					app.aUpdateForm.action = "U_PUBLISH_FORM";
					HashMap DATA = new HashMap();
					DATA.put("MX_STAT", "3");
					String str = ":_DATA:" + DATA;
					app.aUpdateForm.actionData = DATA;
					str = ": _APP._A_UPDATE_FORM.ACTION_DATA:" + app.aUpdateForm.actionData;
				}
			}
			return false;
		}
	}

	/**
	 * The profile tab used when the logon type is neither LA nor LU; it repeats the UID logon and
	 * swaps the show list for the web panel, selecting the tab only when signed in.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class UidProfileTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {

				String str = "APP._Model.USER.UID1:" + Model.USER.uid;

				if(Model.USER.uid.equalsIgnoreCase("")){
					app.loginForm.show();
				} else{
					LogonHandler.logon(-1, Model.USER.gender, Model.USER.userId, Model.USER.uid, "UID_LOGON", "", Model.USER.uid, "U", "", "", "");
					app.fcsShow.setVisibility(View.INVISIBLE);
					app.appWebPanel.show();
					lobby.select("UID_PROFILE_BTN");
				}
			}
			return false;
		}
	}

	/**
	 * startPublish runs 100 ms after the finger lifts, on a Handler created on the touch thread.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class PublishDelayTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The delay lets the touch finish before startPublish's panels and animations
				// start.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						startPublish();
					}
				}, 100L);
			}
			return false;
		}
	}

	/**
	 * Shows the show list and hides the web panel, the reverse of UidProfileTouchListener.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class ShowFcsTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				app.fcsShow.setVisibility(View.VISIBLE);
				app.appWebPanel.hide();
				lobby.select("FCS_A_SHOW_BTN");
			}
			return false;
		}
	}

	/**
	 * Asks for the route setup screen for chat slot 0.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class ProxyServerTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Intent psetup_screen_intent = new Intent("PROXYSERVER_SETUP");
				psetup_screen_intent.putExtra("CHATNU", 0);
				psetup_screen_intent.putExtra("STAT", "OK");
				psetup_screen_intent.putExtra("ERR", "");

				LocalBroadcastManager.getInstance(app).sendBroadcast(psetup_screen_intent);
			}
			return false;
		}
	}

	/**
	 * Opens a five-route single-choice dialog with route 0 preselected; OK sends the checked
	 * index, 0 to 4, as PSERVER_NU for slot 0.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class RouteDialogTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				final String[] routes = new String[]{"路由一", "路由二", "路由三", "路由四", "路由五"};
				// The item listener is null, so picking an item only moves the check mark and the
				// choice is read when OK is pressed.
				AlertDialog dialog = new AlertDialog.Builder(app.activity)
				.setTitle("選擇路由")
				.setSingleChoiceItems(routes, 0, null)
				.setPositiveButton("確定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AlertDialog alert_dialog = (AlertDialog) dialog;
						// getCheckedItemPosition gives the row checked when OK was pressed, e.g. 2
						// for the third route.
						int pserver_nu = alert_dialog.getListView().getCheckedItemPosition();
						app.showToast("\u4f60\u9078\u64c7\u4e86:" + routes[pserver_nu] + ":", 1);

						Intent psetup_screen_intent = new Intent("SET_PSERVER");
						psetup_screen_intent.putExtra("CHATNU", 0);
						psetup_screen_intent.putExtra("PSERVER_NU", pserver_nu);
						psetup_screen_intent.putExtra("STAT", "OK");
						psetup_screen_intent.putExtra("ERR", "");

						LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(psetup_screen_intent);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", null).create();

				if(!app.activity.isFinishing()){
					dialog.show();
				}
			}
			return false;
		}
	}

	/**
	 * Fixed route index 2 for slot 0.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class Route3TouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Intent psetup_screen_intent = new Intent("SET_PSERVER");
				psetup_screen_intent.putExtra("CHATNU", 0);
				psetup_screen_intent.putExtra("PSERVER_NU", 2);
				psetup_screen_intent.putExtra("STAT", "OK");
				psetup_screen_intent.putExtra("ERR", "");

				LocalBroadcastManager.getInstance(app).sendBroadcast(psetup_screen_intent);
			}
			return false;
		}
	}

	/**
	 * Fixed route index 1 for slot 0.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class Route2TouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Intent psetup_screen_intent = new Intent("SET_PSERVER");
				psetup_screen_intent.putExtra("CHATNU", 0);
				psetup_screen_intent.putExtra("PSERVER_NU", 1);
				psetup_screen_intent.putExtra("STAT", "OK");
				psetup_screen_intent.putExtra("ERR", "");

				LocalBroadcastManager.getInstance(app).sendBroadcast(psetup_screen_intent);
			}
			return false;
		}
	}

	/**
	 * Reads the action and ignores it; returning false lets the button handle the touch normally.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class NoOpTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			event.getAction();
			return false;
		}
	}

	// ---------------------------------------------------------------------------------------
	// The names the panels, rooms and receivers reach this activity's parts by. The fields are
	// set in initUi together with the field they stand for, and nothing else writes them.
	// ---------------------------------------------------------------------------------------

	/** rootLayout, the layer the forms and panels are added to. */
	public AbsoluteLayout_V1 contentLayout = null;
	/**
	 * Also rootLayout, set in initUi alongside contentLayout.
	 */
	public AbsoluteLayout_V1 contentLayer = null;
	/** rootLayout, where the room frame floats over the lobby in frame mode. */
	public AbsoluteLayout_V1 frameContainer = null;
	/** lobby: its tab bar (toolBar.payButton) and the view hidden while a room plays. */
	public LOBBY toolBar = null;
	public LOBBY playHost = null;
	/** lobby, whose button (the home tab) ChatResponseHandler presses after a host logon. */
	public LOBBY panel = null;
	/** multiWindowPanel. */
	public MultiWindowPanel overlayView = null;
	/** pendingDialogs, the open web panels, which WebPanel2 adds itself to and removes itself from. */
	public ArrayList<WebPanel2> openPanels = pendingDialogs;

	// The login check (promptLogin, which prompts when signed out) under the names its callers
	// ask it by.
	public boolean checkLogin() { return promptLogin(); }
	public boolean checkLogon() { return promptLogin(); }
	public boolean canPay() { return promptLogin(); }
	public boolean canPublish() { return promptLogin(); }

	/** Signed in, without a prompt (the buy receiver shows nothing when signed out). */
	public boolean checkLoggedIn() { return !Model.USER.uid.equalsIgnoreCase(""); }

	/** Whether initUi has built the views (app.appReady); taps wait for it. */
	public boolean isReady() { return app.appReady; }

	/** Lays everything out again after the keyboard flags changed (rooms, input bar). */
	public void restoreLayout() { refreshLayout(); }
	public void updateSoftInput() { refreshLayout(); }
	public void refresh() { refreshLayout(); }
	public void refreshPanels() { refreshLayout(); }
	public void hideInput() { refreshLayout(); }
	public void hide() { refreshLayout(); }
	public void onKeyboardHidden() { refreshLayout(); }

	/** The keyboard and inset check LoadingReceivers runs before each draw and layout pass. */
	public int adjustForKeyboard() { return checkKeyboardLayout(); }

	/** The version request again, after an error dialog or a network change. */
	public void checkNetworkStatus() { checkVersion(); }

	/** The publish tab's action, for the channel setup page. */
	public void openPublish() { startPublish(); }

	/**
	 * Before a room opens: the soft keyboard of a lobby page is hidden, so the room starts
	 * with its own layout.
	 */
	public void prepareOpen() {
		View currentFocus = getCurrentFocus();
		if (currentFocus != null) {
			currentFocus.clearFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		}
	}

	/** No room is open any more: the lobby is shown and laid out again. */
	public void showMain() {
		lobby.setVisibility(View.VISIBLE);
		refreshLayout();
	}

	/**
	 * The rooms shrink to the frame floating over the lobby (RoomFrame type 0): the lobby shows
	 * and the room pager hides.
	 */
	public void showFrameMode() {
		lobby.setVisibility(View.VISIBLE);
		app.playViewPager.setVisibility(View.INVISIBLE);
	}

	/** The active room fills the screen again (RoomFrame type 1). */
	public void showRoomMode() {
		app.playViewPager.setVisibility(View.VISIBLE);
		app.playViewPager.bringToFront();
		lobby.setVisibility(View.INVISIBLE);
	}
}
