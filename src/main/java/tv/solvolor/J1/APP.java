/*
 * Builds and holds the app's shared state for the whole process. On creation it measures the
 * screen, picks a language mode, builds the request objects around one ChatMessageHandler, creates
 * four ChatOverlayView rooms and moves their panels into shared layouts, then starts JPush. Views,
 * activities and handlers reach this state through public fields and the static application and
 * instance handles, many of them under several alias names written together with the member they
 * mirror. LOADING must call setLoadingActivity and then linkViews before the helpers that use
 * loadingActivity can act: preferences, toasts and the member dialog. Small shared helpers cover
 * absolute placement, icon buttons, input patterns, permission checks, a one-sound SoundPool and
 * logout cleanup.
 */
package tv.solvolor.J1;

import com.bumptech.glide.Glide;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.util.DebugLog;
import b.c.CallbackManager;
import b.c.internal.CallbackManagerImpl;
import app.beauty.res.ModuleManager;

import app.account.ProfileUpdater;
import app.account.ChatResponseHandler;
import app.account.BuyUpdateRequest;
import app.account.StartupLoader;
import app.account.LogonHandler;
import app.account.UidPasswordUpdater;
import app.account.AccountUpdater;
import app.account.PhotoUploader2;
import app.account.AppState;
import app.account.UidRegister;
import app.account.UidUpdate;
import app.account.PhotoUploader;
import app.account.EmptyRequest;
import app.account.UidGoodRequest;
import app.chat.ChatMessageHandler;
import app.chat2.ChatSocketHandler;
import app.chat.view.BonusPopup;
import app.model.ChatData;
import app.chat.ui.RoomFrame;
import app.chat.ui.RoomLayout;
import app.chat.ui.ChatOverlayView;
import app.chat.ui.PlayPanel;
import app.chat.ui.RoomLayoutManager;
import app.chat.ui.ChatSettingsPanel;
import app.publish.PublishView;
import app.publish.StreamSetupView;
import app.publish.LiveStartPanel;
import app.publish.ResizableOverlay;
import app.publish.PublishPanel;
import app.publish.ChannelSetupView;
import app.ui.password.LoginForm;
import app.ui.password.ResetPasswordView;
import app.ui.password.ProfilePanel;
import app.ui.password.EmailChangeView;
import app.ui.password.PasswordRecoveryView;
import app.ui.password.PasswordChangeView;
import app.ui.password.WebPayView;
import app.ui.password.RegisterPanel;
import app.ui.password.NameEditView;
import app.ui.password.GenderPickerView;
import app.ui.password.RegisterPanel2;
import app.ui.password.PhoneEditView;
import app.ui.password.ProfileFormView;
import app.ui.password.CountryPickerView;
import app.ui.password.AppWebPanel;
import app.webpanel.GiftPanel;
import app.webpanel.WebPanel;
import app.webpanel.WebPanelView;
import app.webpanel.HostPanel;
import app.webpanel.HostFilterPanel;
import app.webpanel.SearchPanel;
import app.webpanel.SortPanel;
import app.webpanel.VotePanel;
import app.webpanel.PlayerOverlay;
import app.widget.ToastUtils.ToastRunnable;
import app.widget.NetworkOverlay;
import app.webpanel.WebOverlay;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ksy.statlibrary.util.ContextUtil;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoRoomState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._PLAY.U_PLAY_VIEWPAGER;
import tv.solvolor.J1._VIEW.A_PHOTO_UPLOAD;
import tv.solvolor.J1._VIEW.A_UPDATE_FORM;
import tv.solvolor.J1._VIEW.FCS_A_SHOW;
import tv.solvolor.J1._VIEW.LOADING;
import tv.solvolor.J1._VIEW.LOADING_SHARE;
import tv.solvolor.J1._VIEW.UID_MPASSWORD_FORM;
import tv.solvolor.J1._VIEW.UID_PHOTO_UPLOAD;
import tv.solvolor.J1._VIEW.UID_UPDATE_FORM;
import tv.solvolor.J1._VIEW.U_PUBLISH_MENU;

import app.floating.FloatingVideoView;
import client.app.core.lobby.MenuOverlay;
import client.app.core.publish.CameraLayer;
import live.app.room.panel.AdminPanel;
import live.app.room.view.ContactBookView;

public class APP extends Application {
    /**
     * Static handle to the running Application, set first thing in onCreate; it stays null until
     * then, so getCurrentApplication and getAppContext return null if called earlier.
     */
    public static Application application;

    /**
     * Pixels per dp, left at 1.0 until initApp or updateScreenSize reads the display metrics;
     * every dp size in this class is this factor times a dp count, truncated by an int cast.
     */
    public static  float displayDensity = 1.0f;

    /**
     * Built as a CallbackManagerImpl near the end of initApp and mirrored as callbackManager; null
     * before that point.
     */
    public CallbackManager helper;

    /**
     * Boxed Boolean that starts null, so unboxing it in a condition before something assigns it
     * throws a NullPointerException.
     */
    public Boolean autoPlay;

    public ModuleManager faceRenderer;

   public long zegoAppId = 0L;
   public String zegoAppSign = "YOUR_ZEGO_APP_SIGN";
   public ZegoExpressEngine zegoEngine = null;
    /**
     * Map of Zego event handlers keyed by string; playerHandlers is initialized from this field
     * and so refers to the same map object.
     */
    public HashMap<String, IZegoEventHandler> zegoHandlers = new HashMap<String, IZegoEventHandler>();
    public IZegoEventHandler eventHandler = null;
    /**
     * Starts as DISCONNECTED; no code in this class assigns it.
     */
    public ZegoRoomState roomState = ZegoRoomState.DISCONNECTED;
   public String pendingText="";
    public String pendingName="";
    public String pendingValue="";
    public boolean autoStart = true;

    public ValueCallback<android.net.Uri[]> filePathCallback;

    public File photoDir = null;
    public Uri photoCamPath = null;
    public Uri photoEditPath = null;

    public Bitmap rotatedBitmap = null;

    public ChatData chatData = null;
    public app.widget.ImageLoader imageLoader = null;

    public ChatResponseHandler responseHandler = null;
    public StartupLoader startupLoader = null;

    public UidRegister uidRegister = null;
    public LogonHandler logonHandler = null;

    public AccountUpdater accountUpdater = null;
    public UidPasswordUpdater passwordUpdater = null;
    public UidUpdate uidUpdater = null;
    public PhotoUploader2 photoUploader2 = null;
    public BuyUpdateRequest buyUpdateRequest = null;
    public AppState appState  = null;

    public ProfileUpdater profileUpdater = null;
    public PhotoUploader photoUploader = null;

    public ChatMessageHandler messageHandler;
    public ChatSocketHandler socketHandler;

    public SoundPool soundPool;

    /**
     * After initApp these hold the shorter screen side in screenWidth and the longer in
     * screenHeight, whatever the orientation at start; both are 0 before that.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * padX and padY always come out as 0, being 0 dp times the density; marginX and marginY are 20
     * dp each, for example 40 px at density 2.0.
     */
    public int padX = 0;
    public int padY = 0;
    public int marginX = 0;
    public int marginY = 0;
    public String androidId = "";

    /**
     * The LOADING activity handed in by setLoadingActivity; putPreference writes nothing while it
     * is null, while showToast and showMemberDialog dereference it and so need it set.
     */
    public LOADING loadingActivity = null;
    public LOADING_SHARE loadingShare = null;
    public BonusPopup bonusPopup = null;
    /** LoadingReceivers.resetReceiver's name for the bonus popup, whose reset() closes it. */
    public BonusPopup resetHandler = null;

    public FCS_A_SHOW fcsShow = null;
    public U_PLAY_VIEWPAGER playViewPager = null;
    /**
     * Built in initApp at full size; it receives the four chat views as children.
     */
    public AbsoluteLayout_V1 rootLayout = null;
    /**
     * Built in initApp, each with its index 0 to 3, and also reachable as room0 to room3 and
     * through roomViews at the same position.
     */
    public ChatOverlayView chatView0 = null;
    public ChatOverlayView chatView1 = null;
    public ChatOverlayView chatView2 = null;
    public ChatOverlayView chatView3 = null;

    public PlayPanel playPanel = null;
    public PublishView publishView = null;
    public PublishPanel publishPanel = null;
    public StreamSetupView streamSetupView = null;
    public ChatSettingsPanel chatSettingsPanel = null;
    public LiveStartPanel liveStartPanel = null;

    public RoomLayoutManager roomLayoutManager = null;
    public ResizableOverlay resizableOverlay;
    /**
     * Number of chat rooms: initApp's panel loop runs this many times, and chatCount, slotCount,
     * chatRoomCount and roomMax copy it when the instance is created.
     */
    public int roomCount = 4;
    /**
     * Static list filled by initApp with chatView0 to chatView3 at positions 0 to 3, matching the
     * index each view is given with setIndex.
     */
    public static ArrayList<Object> roomViews = new ArrayList<Object>();

   /**
    * Built invisible in initApp; logout reads its type without a null check, so logout must not
    * run before initApp.
    */
   public RoomFrame roomFrame = null;
   public RoomLayout roomLayout = null;

   public UID_UPDATE_FORM uidUpdateForm = null;
    public UID_PHOTO_UPLOAD uidPhotoUpload = null;
    public UID_MPASSWORD_FORM uidPasswordForm = null;

    public RegisterPanel registerPanel = null;
    public RegisterPanel2 registerPanel2 = null;
    public ProfileFormView profileFormView = null;
    public LoginForm loginForm=null;
    public CountryPickerView countryPicker = null;
    public PasswordRecoveryView passwordRecovery = null;
    public ResetPasswordView resetPasswordView = null;
    public WebPayView webPayView = null;
    public AppWebPanel appWebPanel = null;
    public ProfilePanel profilePanel = null;
    public GenderPickerView genderPicker = null;
    public PhoneEditView phoneEditView = null;
    public NameEditView nameEditView = null;
    public EmailChangeView emailChangeView = null;
    public PasswordChangeView passwordChangeView = null;

    public HostPanel hostPanel = null;
    public HostFilterPanel hostFilterPanel = null;
    public SearchPanel searchPanel = null;
    public SortPanel sortPanel = null;
    public GiftPanel giftPanel = null;
    public VotePanel votePanel = null;
    public EmptyRequest emptyRequest = null;
    public UidGoodRequest goodRequest = null;
    public A_UPDATE_FORM updateForm = null;
    public A_PHOTO_UPLOAD photoUpload = null;
    public WebPanel webPanel = null;
    public WebPanelView webPanelView = null;
    public ChannelSetupView channelSetupView = null;
    public NetworkOverlay networkOverlay = null;

    public PlayerOverlay playerOverlay = null;


    /**
     * Sets the static handle and its typed aliases before initApp, so anything initApp constructs
     * can already reach the application through them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // The chained assignment stores this same object in all six static fields, which are typed
        // APP rather than Application.
        instance = INSTANCE = W0 = context = app = appContext = this;

        initApp();
    }

    /**
     * Returns the instance stored by onCreate; null before onCreate runs.
     */
    public static Application getCurrentApplication(){
        return APP.application;
    }

    /**
     * Runs once from onCreate, and the order matters: metrics and their aliases first, then
     * ChatData and the language mode, then the network receiver, then messageHandler before the
     * request objects that take it, then roomLayoutManager.init() before the loop that asks it for
     * the four views, and JPush last.
     */
    public  void initApp(){
        androidId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;

        displayDensity = this.getResources().getDisplayMetrics().density;

        // Width and height are swapped when the device starts in landscape, so screenWidth is
        // always the short side: a 2400 x 1080 reading is stored as width 1080 and height 2400.
        if(screenWidth>screenHeight) {
            screenWidth = this.getResources().getDisplayMetrics().heightPixels;;
            screenHeight = this.getResources().getDisplayMetrics().widthPixels;
        }
        // 0f times any density is 0, so both paddings are 0; the 20 dp margins scale, for example
        // 20 x 2.75 gives 55 px.
        padX = (int)(0f * displayDensity);
        padY = (int)(0f * displayDensity);
        marginX = (int)(20f * displayDensity);
        marginY = (int)(20f * displayDensity);
        // Must come after the metrics above so the alias fields copy these values rather than
        // their defaults.
        syncMetricAliases();

        DebugLog.newBuilder("++++++++++_APP.W:").append(screenWidth).append(":_APP.H:").append(screenHeight).toString();

        // Reuses an existing ChatData singleton if one is already there, otherwise creates it, and
        // keeps chatData pointing at that same object.
        if(ChatData.instance == null) ChatData.instance = new ChatData();
       chatData = ChatData.instance;
        model = data = settings = session = chatData;

        // Default tag when no locale qualifies. On API 24 and up the loop walks the user's locale
        // list and stops at the first tag beginning with zh or en; if none does, the last tag in
        // the list is kept, and an empty list leaves this default. Example: fr-FR followed by
        // zh-Hans-CN ends with zh-Hans-CN.
        String strLanguage = "zh-Hant-TW";
        if(Build.VERSION.SDK_INT>=24) {
            for (int i = 0; i < LocaleList.getDefault().size(); i++) {
                strLanguage = LocaleList.getDefault().get(i).toLanguageTag();
                String dummy = ":" + i + ":SYS_LANG:" + strLanguage;
                if (strLanguage.startsWith("zh") || strLanguage.startsWith("en")) break;
            }
        }else  if(Build.VERSION.SDK_INT>=21) {
            // API 21 to 23 read only the primary locale, as a BCP 47 tag.
            strLanguage = java.util.Locale.getDefault().toLanguageTag();
        }else{
            // Older releases build language-country by hand, for example zh-TW or zh-CN, with no
            // script part; the exact zh-CN comparison below matches that form.
            strLanguage = java.util.Locale.getDefault().getLanguage() +"-"+java.util.Locale.getDefault().getCountry().toString();
        }

        // The mode chosen next works by prefix: en-US gives 2, zh-Hans-CN or zh-CN gives 1, and
        // everything else gives 0, including zh-TW, zh-HK and any tag that is neither Chinese nor
        // English, such as ja-JP.
        String dummy = ":SYS_LANG:" + strLanguage;
            // 2: English, 1: simplified Chinese, 0: traditional Chinese
            if(strLanguage.startsWith("en")) ChatData.config.mode = 2;
            else if(strLanguage.startsWith("zh-Hans") || strLanguage.equalsIgnoreCase("zh-CN")) ChatData.config.mode = 1;
            else ChatData.config.mode = 0;


        // Fixed dp sizes kept in ChatData.config: 130 dp, 260 dp and 120 dp, which at density 3.0
        // become 390, 780 and 360 px.
        ChatData.config.screenHeight = (int)(130f * displayDensity);
        ChatData.config.screenWidth = (int)(260f * displayDensity);
        ChatData.config.thumbSize = (int)(120f * displayDensity);

        // Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when
        // it does not exist, and a found value lands in ChatData.config.retryCount.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)  ChatData.config.retryCount =  getResources().getDimensionPixelSize(resourceId);
        // Fallback when the value is still 0: 25 dp below API 23 and 24 dp from API 23, rounded,
        // so at density 3.0 it is 75 or 72 px.
        if(0 == ChatData.config.retryCount) ChatData.config.retryCount = ((Build.VERSION.SDK_INT<23)? Math.round(displayDensity * 25):Math.round(displayDensity * 24));

        // CONNECTIVITY_ACTION is a sticky broadcast, so registering hands the current state to
        // networkReceiver right away and ChatData.enabled is set without waiting for a change; the
        // receiver stays registered on the application until shutdown.
        IntentFilter networkFilter = new IntentFilter();
        //注册接收系统网络连接监听广播
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, networkFilter);

        // One ChatResponseHandler serves every request-client alias on the next line, so all of
        // those names share its state.
        responseHandler = new ChatResponseHandler(this);
        api = apiClient = server = requestSender = sender = SOCKET = requester = requestClient = sessionClient = reporter = reportClient = httpClient = network = client = responseHandler;
        imageLoader = new app.widget.ImageLoader();


        // Created before the request objects because each receives it in its constructor; they all
        // share this one handler.
        messageHandler = new ChatMessageHandler();
        startupLoader = new StartupLoader(this, messageHandler);
        versionApi = requestHelper = startupLoader;

        uidRegister = new UidRegister(this, messageHandler);
        account = uidRegister;
        logonHandler = new LogonHandler(this, messageHandler);
        logon = logonHandler;
        accountUpdater = new AccountUpdater(this, messageHandler);
        accountApi = requestManager = accountUpdater;
        passwordUpdater = new UidPasswordUpdater(this, messageHandler);

        uidUpdater = new UidUpdate(this, messageHandler);
        uidUpdate = uidUpdater;
        photoUploader2 = new PhotoUploader2(this, messageHandler);

        profileUpdater = new ProfileUpdater(this, messageHandler);
        profileApi = profileUpdater;
        photoUploader = new PhotoUploader(this, messageHandler);

        emptyRequest = new EmptyRequest(this, messageHandler);
        bonusRequest = emptyRequest;
        goodRequest = new UidGoodRequest(this, messageHandler);
        followManager = followClient = goodRequest;
        buyUpdateRequest = new BuyUpdateRequest(this, messageHandler);
        purchaseHelper = buyUpdateRequest;

        appState = new AppState(this);

        socketHandler = new ChatSocketHandler(this);
        statusMonitor = socketHandler;

            // The shared room frame and room layout start invisible; the loop below fills
            // roomLayout with the panels of all four rooms.
            roomFrame = new RoomFrame(this);
            roomFrame.setVisibility(RelativeLayout.INVISIBLE);
            playRoom = chatWindow = roomFrame2 = focusHandler = headerLayer = roomTabs = tabStrip = topBar = tabBar = layoutSettings = roomFrame;
            roomLayout = new RoomLayout(this);
            roomLayout.setVisibility(RelativeLayout.INVISIBLE);
            chatContainer = chatLayout = chatToolbar = playFrame = roomLayout;


        // init() is called here, after construction and before the four chat views are built and
        // asked back from the manager by index in the loop.
        roomLayoutManager =  new RoomLayoutManager();
        rooms = roomManager = chatManager = chatSlots = layoutManager = chatRooms = overlays = overlayManager = chatOverlays = chatAdapter = chatStore = multiPlay = chatViews = streamManager = roomLayoutManager;
        roomLayoutManager.init();

            // Full-size container at offset 0,0; AbsoluteLayoutParams takes width, height, x and y
            // in that order.
            rootLayout = new AbsoluteLayout_V1(this);
            overlayLayout = chatPanel = rootLayout;
            rootLayout.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));


            // Each view gets its index before build() and is then stored in roomViews at the same
            // position; the four blocks differ only in that number and in their alias names.
            chatView0 = new ChatOverlayView(this);
            room0 = defaultSlot = defaultOverlay = chatView0;
            chatView0.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
            chatView0.setIndex(0);
            chatView0.build();

            roomViews.add(0, chatView0);

            chatView1 = new ChatOverlayView(this);
            room1 = chatView1;
            chatView1.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
            chatView1.setIndex(1);
            chatView1.build();
            roomViews.add(1, chatView1);


            chatView2 = new ChatOverlayView(this);
            room2 = chatView2;
            chatView2.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
            chatView2.setIndex(2);
            chatView2.build();
            roomViews.add(2, chatView2);

            chatView3 = new ChatOverlayView(this);
            room3 = chatView3;
            chatView3.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0));
            chatView3.setIndex(3);
            chatView3.build();
            roomViews.add(3, chatView3);


        // move each room's panels into the shared layouts and hide them
        for(int idx=0;idx<roomCount;idx++) {


            // For each room the flip, header, info, control and footer panels are taken out of
            // whatever parent holds them and appended to the shared roomLayout, hidden, while the
            // view itself goes into rootLayout, also hidden. Removing first is needed because
            // ViewGroup.addView throws IllegalStateException for a child that already has a
            // parent.
            ChatOverlayView view  = roomLayoutManager.getView(idx);

            ViewGroup flipover = view.views.flipPanel;
            ViewGroup box = roomLayout;
            if (flipover.getParent() != null && flipover.getParent() instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) flipover.getParent();
                vg.removeView(flipover);
            }
            box.addView(flipover);
            view.views.flipPanel.setVisibility(RelativeLayout.INVISIBLE);


            ViewGroup flipover2 = view.views.headerPanel;
            ViewGroup box2 = roomLayout;
            if (flipover2.getParent() != null && flipover2.getParent() instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) flipover2.getParent();
                vg.removeView(flipover2);
            }
            box2.addView(flipover2);
            view.views.headerPanel.setVisibility(RelativeLayout.INVISIBLE);

            // Registers the room's player with roomLayoutManager, once per room, so four
            // registrations in all.
            roomLayoutManager.register(view.player);

            if (view.views.infoPanel.getParent() != null && view.views.infoPanel.getParent() instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view.views.infoPanel.getParent();
                vg.removeView(view.views.infoPanel);
            }

            roomLayout.addView(view.views.infoPanel);
            view.views.infoPanel.setVisibility(RelativeLayout.INVISIBLE);

            if (view.views.controlPanel.getParent() != null && view.views.controlPanel.getParent()  instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view.views.controlPanel.getParent() ;
                vg.removeView(view.views.controlPanel);
            }
            roomLayout.addView(view.views.controlPanel);
            view.views.controlPanel.setVisibility(RelativeLayout.INVISIBLE);

            // The views are appended to rootLayout in index order, so room 3 is the last child.
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view.getParent();
                vg.removeView(view);
            }
            rootLayout.addView(view);
            view.setVisibility(RelativeLayout.INVISIBLE);

            if (view.views.footerPanel.getParent() != null && view.views.footerPanel.getParent() instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view.views.footerPanel.getParent();
                vg.removeView(view.views.footerPanel);
            }
            roomLayout.addView(view.views.footerPanel);
            view.views.footerPanel.setVisibility(RelativeLayout.INVISIBLE);
        }

            // callbackManager is set to this same object on the next line.
            helper = new CallbackManagerImpl();
            callbackManager = helper;



        // JPush is put in debug mode and started, then a fixed alias is set; the callback only
        // builds a log string from the result code and alias and does nothing else with them.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        JPushInterface.setAlias(this, "PUSH_TEST",new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                String logs = "极光推送注册[" + responseCode + "IS:-----" + alias + "]";
            }
        });
    }

    /**
     * Opens config.properties from the assets on every call, with no caching, and returns the
     * value for key; a missing key and an IOException both give the empty string, and the stream
     * is closed in finally either way.
     */
    public static String getConfigProperty(String key){
        String value = "";
        InputStream in = null;
        try {
            Properties p = new Properties();
            in = ContextUtil.getContext().getAssets().open("config.properties");
            p.load(in);
            value = p.getProperty(key, "");

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return value;
    }

    /**
     * Prefixes ChatData.config.baseUrl to a relative value, so img/a.jpg becomes baseUrl followed
     * by img/a.jpg. Null or empty input returns the empty string, and so does any value containing
     * http, https included.
     */
    public String fullUrl(String value){
        if(TextUtils.isEmpty(value) || value.contains("http") || value.contains("https") ) return "";
        return  ChatData.config.baseUrl  + value;
    }

  /**
   * Unregisters networkReceiver, then clears Glide's caches; unregisterReceiver throws
   * IllegalArgumentException for a receiver that is not registered, so a second call without a new
   * registration fails at the first step.
   */
  public void shutdown() {
      this.unregisterReceiver(networkReceiver);
      try {
          // Glide allows its disk cache to be cleared only off the main thread, so that runs on a
          // new thread; the memory cache is cleared on the calling thread, which Glide requires to
          // be the main thread.
          new Thread(new Runnable() {
              @Override
              public void run() {
                  Glide.get(APP.this).clearDiskCache();
              }
          }).start();
      } catch (Exception e) {
          e.printStackTrace();
      }
      try {
          Glide.get(this).clearMemory();
      }catch (Exception e) {
          e.printStackTrace();
      }

  }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * Calls super first, then shutdown to drop the receiver and the image caches.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        this.shutdown();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


   /**
    * Created as a field initializer, so it exists before onCreate; initApp registers it and
    * shutdown unregisters it.
    */
   public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
       @Override
       public void onReceive(Context context, Intent intent) {

           if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
               final ConnectivityManager connectivityManager = (ConnectivityManager) context
                       .getSystemService(Context.CONNECTIVITY_SERVICE);
               final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
               // No active network, or one that is not available, sets ChatData.enabled to false.
               ChatData.enabled = (activeNetInfo != null && activeNetInfo.isAvailable()) ? true:false;

               // The local NETWORK_STATUS_ACTION broadcast carries an empty bundle, so the network
               // state is available only in ChatData.enabled.
               Intent broadIntent = new Intent("NETWORK_STATUS_ACTION");
               Bundle bundle = new Bundle();
               broadIntent.putExtras(bundle);
               LocalBroadcastManager.getInstance(application.getApplicationContext()).sendBroadcast(broadIntent);

           }
       }
   };

   /**
    * Holds what SoundPool.load returned for the current sound, or -1 when no pool exists;
    * releaseSoundPool hands it to stop and resets it.
    */
   public int soundStreamId = -1;

   /**
    * Plays one resource through a fresh SoundPool: the previous pool is released first, so at most
    * one pool exists at a time. Loading is asynchronous, so playback starts in the load-complete
    * listener and only when status is 0. A loop of 2 repeats the sound twice after the first play,
    * three plays in all; 0 or any negative value plays it once.
    */
   public void playSound(int resId, final int loop) {
        releaseSoundPool();
        // API 21 and up use the builder with one stream and the system legacy stream type; older
        // releases pass the same stream count and type to the constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        }

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() { // 监听是否加载完成
                                                @Override
                                                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                                    if (status == 0) {
                                                        if(loop>0) {
                                                            soundPool.play(sampleId, 1, 1, 0, loop, 1);
                                                        }else{
                                                            soundPool.play(sampleId, 1, 1, 0, 0, 1);
                                                        }
                                                    }
                                                }
                                            }
        );

        soundStreamId = soundPool.load(this, resId, 1);
    }


    /**
     * Places a view in an AbsoluteLayout_V1 at x, y with the given size; a null view is ignored.
     * Existing params are cast to AbsoluteLayoutParams, so a view carrying another params type
     * throws ClassCastException. Setting the params back is what requests a new layout pass;
     * changing the fields alone would not.
     */
    public void setViewLayout(final View view, int x, int y, int width, int height) {
        if (view == null) return;
        AbsoluteLayout_V1.AbsoluteLayoutParams  params = (AbsoluteLayout_V1.AbsoluteLayoutParams) view.getLayoutParams();
        // With no params yet, new ones are built in the constructor order width, height, x, y.
        if(params==null)
            params = new AbsoluteLayout_V1.LayoutParams(width, height, x, y);
        else{
            params.x = x;
            params.y = y;
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * Same steps as setViewLayout, for a ViewGroup argument.
     */
    public void setGroupLayout(final ViewGroup view, int x, int y, int width, int height) {
        if (view == null) return;
        AbsoluteLayout_V1.AbsoluteLayoutParams  params = (AbsoluteLayout_V1.AbsoluteLayoutParams) view.getLayoutParams();
        if(params==null)
            params = new AbsoluteLayout_V1.LayoutParams(width, height, x, y);
        else{
            params.x = x;
            params.y = y;
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * Puts the drawable left of the button text as a fixed 24 dp square and removes the
     * background; setCompoundDrawables needs explicit bounds, hence setBounds first. Left padding
     * is 8.5 dp cut to an int: at density 3.0 the icon is 72 px and 17 x 3 / 2 = 25.5 becomes 25
     * px.
     */
    public void setButtonIcon(Button button, int id) {
        Drawable drawable = ContextCompat.getDrawable(ContextUtil.getContext(), id);
        drawable.setBounds(0, 0, (int) (24f * displayDensity), (int) (24f * displayDensity));
        button.setPadding((int) (17f * displayDensity / 2), 0, 0, 0);
        button.setCompoundDrawables(drawable, null, null, null);
        button.setBackground(null);
    }

    /**
     * Writes to the private preferences of the LOADING activity (Activity.getPreferences, a file
     * named after the activity class), so only reads of that activity's preferences see the value.
     * apply() saves asynchronously; with loadingActivity null nothing happens.
     */
    public void putPreference(String key, int value) {
        if(loadingActivity!=null) {
            SharedPreferences preferences = loadingActivity.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * String variant, with the same file and the same null rule.
     */
    public void putPreference(String key, String value) {
        if(loadingActivity!=null) {
            SharedPreferences preferences = loadingActivity.getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }


    /**
     * Moves a button into box: it is removed from any current parent first, since addView rejects
     * a child that already has one, and is appended as box's last child.
     */
    public void addButton(AbsoluteLayout_V1 box, Button button) {
        if (button.getParent() != null && button.getParent() instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) button.getParent();
            vg.removeView(button);
        }
        box.addView(button);
    }

    /**
     * Same move, then applies the 24 dp icon through setButtonIcon.
     */
    public void addIconButton(AbsoluteLayout_V1 box, Button button, int id) {
        if (button.getParent() != null && button.getParent() instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) button.getParent();
            vg.removeView(button);
        }
        box.addView(button);
        setButtonIcon(button, id);
    }

    /**
     * Does nothing when no pool exists; otherwise detaches the listener so a load finishing later
     * cannot start playback, stops the stored id, releases the pool and resets both fields.
     */
    public void releaseSoundPool() {
        if (soundPool != null) {
            soundPool.setOnLoadCompleteListener(null); // 释放处理函数
            soundPool.stop(soundStreamId);
            soundPool.release();
            soundPool = null;
            soundStreamId = -1;
        }
    }

    /**
     * Returns the Configuration constants, 2 for landscape and 1 for portrait. A sensor-landscape
     * request on LOADING gives landscape even while the current configuration still reads
     * portrait; otherwise any configured value other than landscape, undefined included, gives
     * portrait.
     */
    public  int getOrientation() {
        if(loadingActivity!=null && loadingActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE){
            return Configuration.ORIENTATION_LANDSCAPE;
        }else{
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                return Configuration.ORIENTATION_PORTRAIT;
            }else{
                return Configuration.ORIENTATION_LANDSCAPE;
            }
        }
    }

    /**
     * Needs loadingActivity set, since it is dereferenced at once; a destroyed activity makes the
     * call return with no toast. The toast is raised from the UI thread; on API 25 it goes through
     * a ToastRunnable built for the activity, and every other release calls Toast.makeText
     * directly.
     */
    public void showToast(final String message, final int duration) {

        if(loadingActivity.isDestroyed()) return;
        loadingActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                        LOADING tempActivity = loadingActivity;
                        String tempMessage = message;
                        int tempDuration = duration;
                        ToastRunnable toastRunnable = new ToastRunnable(tempActivity,
                                tempMessage, tempDuration);
                        if (tempActivity instanceof Activity) {
                            if (tempActivity != null &&!tempActivity.isFinishing()) {
                                tempActivity.runOnUiThread(toastRunnable);
                            }
                        } else {
                            new Handler(tempActivity.getMainLooper()).post(toastRunnable);
                        }
                    } else {
                        Toast.makeText(loadingActivity,message,duration).show();
                    }
                }
            }
        );
    }





    /**
     * True when the pattern admits 3 to 20 ASCII letters or digits: abc passes, while ab (too
     * short) and a_b (underscore) fail.
     */
    public boolean isAlphaNumeric(String value) {
        Boolean result = false;
        if (DebugLog.matches("^[a-zA-Z0-9]{3,20}$", value)) result = true;
        return result;
    }

    /**
     * 6 to 15 digits only, with no plus sign, spaces or dashes, so 1234567 passes and +1234567
     * fails.
     */
    public boolean isValidPhone(String value) {
        Boolean result = false;
        if (DebugLog.matches("^[0-9]{6,15}$", value)) result = true;
        return result;
    }


    /**
     * 5 to 20 characters drawn from ASCII letters, digits, hyphen and underscore.
     */
    public boolean isValidAccount(String value) {
        Boolean result = false;
        if (DebugLog.matches("^[a-zA-Z0-9-_]{5,20}$", value)) result = true;
        return result;
    }

    /**
     * 6 to 20 ASCII letters or digits; any symbol fails, so abc123 passes and abc-123 fails.
     */
    public boolean isValidPassword(String value) {
        Boolean result = false;
        if (DebugLog.matches("^[a-zA-Z0-9]{6,20}$", value)) result = true;
        return result;
    }


    /**
     * Same character set as isValidAccount but with a minimum of 3, so ab_ passes here and fails
     * there.
     */
    public boolean isValidNickname(String value) {
        Boolean result = false;
        if (DebugLog.matches("^[a-zA-Z0-9-_]{3,20}$", value)) result = true;
        return result;
    }


    /**
     * 2 to 20 characters from the CJK range U+4E00 to U+9FA5 plus ASCII letters and digits; the
     * escapes are Java source escapes, so the pattern receives the characters themselves.
     */
    public boolean isValidName(String value) {
        Boolean result = false;
        if (DebugLog.matches("^[\u4e00-\u9fa5a-zA-Z0-9]{2,20}$", value)) result = true;
        return result;
    }

    /**
     * Local part of letters, digits, dot, underscore and hyphen, then @, a domain of letters,
     * digits, dots and hyphens, and a final dot plus 2 to 64 letters.
     */
    public boolean isValidEmail(String value) {
        Boolean result = false;
        if (DebugLog.matches("^[a-zA-Z0-9._-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,64}$", value)) result = true;
        // Applied after the pattern, so a matching address longer than 100 characters still
        // returns false.
        if(value.length()>100) result= false;
        return result;
    }

    /**
     * Maps ContextCompat.checkSelfPermission for CAMERA to 1 when granted and 0 when denied, and
     * logs and returns -100 for any other code.
     */
    public int getCameraPermissionState(){
        int result;
        int authStatus = ContextCompat.checkSelfPermission(ContextUtil.getContext(), Manifest.permission.CAMERA);

        switch (authStatus) {
            case PackageManager.PERMISSION_GRANTED:
                result = 1;
                break;
            case PackageManager.PERMISSION_DENIED:
                result = 0;
                break;
            default:
               DebugLog.log("public int IS_CAMERA(){:default:authStatus", authStatus);
                result = -100;
        }
        return result;
    }


    /**
     * Same mapping for RECORD_AUDIO, with its own log label.
     */
    public int getMicPermissionState(){
        int result = 0;
        int authStatus = ContextCompat.checkSelfPermission(ContextUtil.getContext(), Manifest.permission.RECORD_AUDIO);

        switch (authStatus) {
            case PackageManager.PERMISSION_GRANTED:
                result = 1;
                break;
            case PackageManager.PERMISSION_DENIED:
                result = 0;
                break;
            default:
                DebugLog.log("public int IS_MICROPHONE(){:default:authStatus", authStatus);
                result = -100;
        }
        return result;
    }



    /**
     * Clears the signed-in account: the ChatData lists, role-specific web page flags, the saved
     * logon values and the room frame, then tells listeners. ChatData.config.role must be non-null
     * for the equalsIgnoreCase checks.
     */
    public void logout(){
        ChatData.userInfo.clear();
        ChatData.giftItems.clear();
        ChatData.guestList.clear();
        ChatData.blockList.clear();


        // Role LU resets the payment and user profile page flags, role LA resets the anchor pages
        // and channel setup, and any other role leaves all of them; each field is null-checked
        // first.
        if(ChatData.config.role.equalsIgnoreCase("LU")) {
            if(this.webPayView!=null) this.webPayView.payFinished = false;
            if(this.appWebPanel!=null) this.appWebPanel.finished = false;
        }

        if(ChatData.config.role.equalsIgnoreCase("LA")) {
                if(webPanel!=null) webPanel.finished = false;
                if(webPanelView!=null) webPanelView.finished = false;
                if(channelSetupView!=null) channelSetupView.webReady = false;
         }


         // Blanks uid, nickname, password, name, sex and photo and writes level 0; unlike
         // onPasswordChanged, the uid goes too and the level is 0 rather than -1. Nothing is saved
         // while loadingActivity is null.
         putPreference("Model.USER.UID", "");
        putPreference("Model.USER.NICKNAME", "");
        putPreference("Model.USER.PASSWORD", "");

            putPreference("Model.USER.NAME", "");
            putPreference("Model.USER.SEX", "");
            putPreference("Model.USER.PHOTO", "");
            putPreference("Model.USER.LEVEL", 0);


        // Only a frame of type 0 is reset and switched to mode 1; other types keep their state.
        if(this.roomFrame.type==0){
            this.roomFrame.reset();
            this.roomFrame.setMode(1);
        }

        // Two local broadcasts are queued in this order: DISCONNECT_ACTION with empty STAT and ERR
        // extras, built by DebugLog.buildIntent, then UID_LOGOUT_OK with the same empty extras.
        Intent broadIntent = DebugLog.buildIntent("DISCONNECT_ACTION","STAT","","ERR","");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadIntent);


        Intent logoutIntent = new Intent("UID_LOGOUT_OK");
        logoutIntent.putExtra("STAT", "");
        logoutIntent.putExtra("ERR", "");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(logoutIntent);


    }

    /**
     * An empty uid counts as signed out: a two-item chooser is shown on LOADING and false is
     * returned at once, before any choice, while a non-empty uid returns true with no dialog. Mode
     * 1 gets the simplified Chinese labels; every other mode, English mode 2 included, gets the
     * traditional ones.
     */
    public boolean showMemberDialog(String dialogTitle) {
        if(ChatData.userInfo.uid.equalsIgnoreCase("")) {
            String[] items = {"我已經是會員，登入會員", "我還不是會員，註冊會員"};
            switch (ChatData.config.mode) {
                case 1:
                    items[0] = "我已经是会员，登入会员";
                    break;
                default:
                    items[0] ="我已經是會員，登入會員" ;
                    break;
            }



            switch (ChatData.config.mode) {
                case 1:
                    items[1] = "我还不是会员，注册会员";
                    break;
                default:
                    items[1] = "我還不是會員，註冊會員";
                    break;
            }

            AlertDialog alertDialog = new AlertDialog.Builder(loadingActivity)
                    .setTitle(dialogTitle)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // Choice 0 opens loginForm and choice 1 registerPanel; LOADING sets
                            // loginForm and linkViews sets registerPanel, so both need to have
                            // run.
                            if (i==0) loginForm.show();
                            else if (i==1) registerPanel.show();
                            dialog.dismiss();

                        }
                    })
                    .setCancelable(true)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .create();
            // The dialog is skipped when LOADING is finishing; the result is false either way.
            if(!loadingActivity.isFinishing()) alertDialog.show();
            return false;
        }else{

            return true;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Other names the rest of the app uses for the members above. Each alias is assigned in the
    // same place as the member it stands for (onCreate, initApp, syncMetricAliases,
    // setLoadingActivity, linkViews) and nothing else writes it, so both always hold one value.
    // ------------------------------------------------------------------------------------------

    /** displayDensity under the names the views scale by; set in syncMetricAliases. */
    public static float density = 1.0f, scale = 1.0f, SCALE = 1.0f, SCALE_X = 1.0f, S = 1.0f, DENSITY = 1.0f, V0 = 1.0f, dp = 1.0f;
    /** Border, padding and shadow units of the list items, also one dp (displayDensity). */
    public static float BORDER_WIDTH = 1.0f, shadowSize = 1.0f;

    /** application, typed as APP; set with it in onCreate. */
    public static APP instance, INSTANCE, W0, context, app, appContext;

    /** The shorter screen side (screenWidth) and the longer one (screenHeight). */
    public int width, appWidth, W, displayWidth, shortSide, screenShortSide, portraitWidth, baseWidth, contentWidth, screenSize;
    public int height, appHeight, H, displayHeight, longSide, screenLongSide, portraitHeight, baseHeight;
    /** Toolbar side padding (padX), room header offset (padY) and room insets (marginX, marginY). */
    public int leftPad, rightPad, headerHeight, leftInset, rightInset, bottomInset;
    /** androidId, sent to the servers as DID. */
    public String deviceId = "", DID = "";

    /** The LOADING activity; set by setLoadingActivity. */
    public LOADING activity, loading, mainActivity, ACTIVITY, currentActivity, L, mainView, mainPage, panels, keyboardController, inputHelper, keyboardPanel, contentView;

    /** roomLayoutManager, which hands out the four chat views by number; set in initApp. */
    public RoomLayoutManager rooms, roomManager, chatManager, chatSlots, layoutManager, chatRooms, overlays, overlayManager, chatOverlays, chatAdapter, chatStore, multiPlay, chatViews, streamManager;
    /** chatView0..3; room 0 is also the fallback when no room is current. */
    public ChatOverlayView room0, room1, room2, room3, defaultSlot, defaultOverlay;
    /**
     * Field initializers run in declaration order and roomCount is declared earlier with 4, so
     * these four counts start at 4; a later change to roomCount does not reach them.
     */
    public int chatCount = roomCount, slotCount = roomCount, chatRoomCount = roomCount, roomMax = roomCount;
    public RoomFrame playRoom, chatWindow, roomFrame2, focusHandler, headerLayer, roomTabs, tabStrip, topBar, tabBar, layoutSettings;
    public RoomLayout chatContainer, chatLayout, chatToolbar, playFrame;
    /** rootLayout, which holds the four chat views: the pager shows it on the current page. */
    public AbsoluteLayout_V1 overlayLayout, chatPanel;
    /**
     * zegoHandlers is declared earlier, so this is the same non-null map; assigning a new map to
     * either field later would leave the two names on different maps.
     */
    public HashMap<String, IZegoEventHandler> playerHandlers = zegoHandlers;

    /** The request senders, set in initApp where each is built. */
    public ChatResponseHandler api, apiClient, server, requestSender, sender, SOCKET, requester, requestClient, sessionClient, reporter, reportClient, httpClient, network, client;
    public StartupLoader versionApi, requestHelper;
    public UidRegister account;
    public LogonHandler logon;
    public AccountUpdater accountApi, requestManager;
    public UidUpdate uidUpdate;
    public ProfileUpdater profileApi;
    public EmptyRequest bonusRequest;
    public UidGoodRequest followManager, followClient;
    public BuyUpdateRequest purchaseHelper;
    public ChatSocketHandler statusMonitor;
    public CallbackManager callbackManager;
    public ChatData model, data, settings, session;

    /** Views LOADING builds in initUi, under the names LOADING gives them; see linkViews. */
    public RegisterPanel hostRegisterForm, mainPanel, registerStep1Panel, registerForm;
    public RegisterPanel2 fanRegisterForm, registerStep2Panel;
    public ProfileFormView personalProfileForm;
    public LoginForm loginPanel, logonPanel, LOGIN_VIEW, loginView, loginClickListener, loginManager;
    public CountryPickerView countryForm, countryListener;
    public PasswordRecoveryView forgetForm, passwordRecoveryView, popupManager;
    public ResetPasswordView enterForm, resetPassword, passwordSentView, passwordResultForm;
    public ProfilePanel profileForm, accountPanel, updatePanel;
    public GenderPickerView genderForm, genderPanel;
    public PhoneEditView phoneForm, phoneEdit, phonePanel;
    public NameEditView nicknameForm, nameEdit, nicknamePanel;
    public EmailChangeView emailForm, emailChange, emailPanel;
    public PasswordChangeView passwordForm, passwordChange, passwordPanel;
    public HostFilterPanel filterPanel;
    public A_UPDATE_FORM aUpdateForm;
    public U_PUBLISH_MENU menuPanel;
    public WebPanel homePage, anchorHomeView;
    public WebPanelView profilePage, anchorProfileView;
    public ChannelSetupView publishSetupPage, channelSetup;
    public WebPayView buyPage, webPay;
    public AppWebPanel userProfileView;
    public LOADING_SHARE share, shareHelper, shareHandler;

    /** Parts LOADING and the rooms create and look up here; nothing else holds them. */
    public WebOverlay chatWebPage = null;
    public MenuOverlay menuOverlay = null;
    public NetworkOverlay loadingMask = null;
    public CameraLayer cameraLayer = null;
    public FloatingVideoView floatingView = null;
    public ContactBookView contactBook = null;
    public AdminPanel adminPanel = null;
    /** A side panel RoomLayoutManager hides with an empty room; no view is known for it yet. */
    public ViewGroup sidePanel = null;
    /** Set by LOADING once initUi has built the views. */
    public boolean appReady = false;
    /** Whether photoDir is on external storage, where the camera can write its output file. */
    public boolean useExternalStorage = false;
    /** Zego room login: ids drawn when empty, and the token StartupLoader gets from the server. */
    public String zegoRoomId = "";
    public String zegoUserId = "";
    public String zegoToken = "";
    /**
     * One store for values bound to the signed-in account: ChatResponseHandler clears it as
     * accountCache when another uid logs on, WebPanel as sessionManager on a web logout.
     */
    public HashMap<String, Object> accountCache = new HashMap<String, Object>();
    /**
     * Same map object as accountCache, so clearing it through either name empties both.
     */
    public HashMap<String, Object> sessionManager = accountCache;

    /**
     * Copies displayDensity, the screen sides, paddings and androidId to their other names.
     * Called by initApp and updateScreenSize right after those are computed.
     */
    public void syncMetricAliases() {
        // The static aliases are overwritten on every call, so views read the latest density;
        // BORDER_WIDTH and shadowSize take that value too.
        density = scale = SCALE = SCALE_X = S = DENSITY = V0 = dp = BORDER_WIDTH = shadowSize = displayDensity;
        width = appWidth = W = displayWidth = shortSide = screenShortSide = portraitWidth = baseWidth = contentWidth = screenSize = screenWidth;
        height = appHeight = H = displayHeight = longSide = screenLongSide = portraitHeight = baseHeight = screenHeight;
        leftPad = rightPad = padX;
        headerHeight = padY;
        leftInset = rightInset = marginX;
        bottomInset = marginY;
        deviceId = DID = androidId;
    }

    /**
     * Reads the display metrics again, the way initApp does: density, then the shorter side as
     * screenWidth and the longer as screenHeight, then the dp paddings. Views call it before they
     * lay themselves out.
     */
    public void updateScreenSize() {
        // At density 2.0 on a 1080 x 2340 screen this gives screenWidth 1080, screenHeight 2340,
        // padX and padY 0, and marginX and marginY 40.
        displayDensity = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (screenWidth > screenHeight) {
            screenWidth = getResources().getDisplayMetrics().heightPixels;
            screenHeight = getResources().getDisplayMetrics().widthPixels;
        }
        padX = (int)(0f * displayDensity);
        padY = (int)(0f * displayDensity);
        marginX = (int)(20f * displayDensity);
        marginY = (int)(20f * displayDensity);
        syncMetricAliases();
    }

    /**
     * Each of these names runs the same re-measure with nothing added.
     */
    public void updateDensity() { updateScreenSize(); }
    public void refreshMetrics() { updateScreenSize(); }
    public void refreshApp() { updateScreenSize(); }
    public void refresh() { updateScreenSize(); }
    public void update() { updateScreenSize(); }
    public void prepareLayout() { updateScreenSize(); }
    public void reset() { updateScreenSize(); }
    public void b() { updateScreenSize(); }

    /** LOADING.onCreate hands itself in here before it builds its views. */
    public void setLoadingActivity(LOADING activity) {
        loadingActivity = activity;
        // this.activity is needed because the parameter shares the field's name; the other names
        // in the chain are fields only.
        this.activity = loading = mainActivity = ACTIVITY = currentActivity = L = mainView = mainPage = panels = keyboardController = inputHelper = keyboardPanel = contentView = activity;
    }

    /**
     * Called by LOADING.onCreate after initUi (and so after setLoadingActivity): the forms and
     * pages LOADING created under its own names are made known under the names the panels and
     * receivers use. The web pages go the other way, from the names APP declares.
     */
    public void linkViews() {
        // Each chain copies its rightmost name, the one LOADING assigned, into the names to its
        // left.
        registerPanel = mainPanel = registerStep1Panel = registerForm = hostRegisterForm;
        registerPanel2 = registerStep2Panel = fanRegisterForm;
        profileFormView = personalProfileForm;
        loginPanel = logonPanel = LOGIN_VIEW = loginView = loginClickListener = loginManager = loginForm;
        countryPicker = countryListener = countryForm;
        passwordRecovery = passwordRecoveryView = popupManager = forgetForm;
        resetPasswordView = resetPassword = passwordSentView = passwordResultForm = enterForm;
        profilePanel = accountPanel = updatePanel = profileForm;
        genderPicker = genderPanel = genderForm;
        phoneEditView = phoneEdit = phonePanel = phoneForm;
        nameEditView = nameEdit = nicknamePanel = nicknameForm;
        emailChangeView = emailChange = emailPanel = emailForm;
        passwordChangeView = passwordChange = passwordPanel = passwordForm;
        hostFilterPanel = filterPanel;
        updateForm = aUpdateForm;
        // Reads publishMenu from loadingActivity, so setLoadingActivity must have run or this
        // throws NullPointerException.
        menuPanel = loadingActivity.publishMenu;
        // From here the source is APP's own field on the right: webPanel, webPanelView,
        // channelSetupView, webPayView and appWebPanel fill their aliases.
        homePage = anchorHomeView = webPanel;
        profilePage = anchorProfileView = webPanelView;
        publishSetupPage = channelSetup = channelSetupView;
        buyPage = webPay = webPayView;
        userProfileView = appWebPanel;
        share = shareHelper = shareHandler = loadingShare;
        // networkOverlay takes the view LOADING stored in loadingMask.
        networkOverlay = loadingMask;
    }

    /**
     * Same static handle as getCurrentApplication, null before onCreate.
     */
    public static Application getAppContext() {
        return getCurrentApplication();
    }

    /**
     * Delegates to getConfigProperty, so each call rereads config.properties.
     */
    public static String getConfig(String key) {
        return getConfigProperty(key);
    }

    // setViewLayout under the names the views call it by (x, y, width, height).
    public void layoutView(View view, int x, int y, int width, int height) { setViewLayout(view, x, y, width, height); }
    public void placeView(View view, int x, int y, int width, int height) { setViewLayout(view, x, y, width, height); }
    public void setBounds(View view, int x, int y, int width, int height) { setViewLayout(view, x, y, width, height); }
    public void setLayout(View view, int x, int y, int width, int height) { setViewLayout(view, x, y, width, height); }
    public void setViewBounds(View view, int x, int y, int width, int height) { setViewLayout(view, x, y, width, height); }
    public void setViewFrame(View view, int x, int y, int width, int height) { setViewLayout(view, x, y, width, height); }
    public void setFrame(View view, int x, int y, int width, int height) { setViewLayout(view, x, y, width, height); }
    public void setLayoutBounds(View view, int x, int y, int width, int height) { setViewLayout(view, x, y, width, height); }
    public void resizeView(View view, int x, int y, int width, int height) { setViewLayout(view, x, y, width, height); }
    /**
     * Passes straight through like the names above; a null view is ignored there.
     */
    public void a(View view, int x, int y, int width, int height) { setViewLayout(view, x, y, width, height); }

    /**
     * Re-parents the button into box through addButton; addView appends it, so it ends up as box's
     * last child.
     */
    public void bringToFront(AbsoluteLayout_V1 box, Button button) { addButton(box, button); }
    public void styleIconButton(AbsoluteLayout_V1 box, Button button, int id) { addIconButton(box, button, id); }

    // getOrientation under the names the views call it by (2 is landscape).
    public int GET_ZOON() { return getOrientation(); }
    public int getZoom() { return getOrientation(); }
    public int zoomMode() { return getOrientation(); }
    public int getZoomMode() { return getOrientation(); }
    public int getZoomLevel() { return getOrientation(); }
    public int getLayoutMode() { return getOrientation(); }
    public int getScreenMode() { return getOrientation(); }
    public int getDisplayMode() { return getOrientation(); }
    public int getScreenOrientation() { return getOrientation(); }
    public int currentOrientation() { return getOrientation(); }

    /**
     * Both pass through to showToast and so need loadingActivity set.
     */
    public void toast(String message, int duration) { showToast(message, duration); }
    public void showMessage(String message, int duration) { showToast(message, duration); }

    /**
     * All three return true only when a uid is signed in; false means a chooser was offered
     * instead.
     */
    public boolean checkMember(String dialogTitle) { return showMemberDialog(dialogTitle); }
    public boolean checkLogin(String dialogTitle) { return showMemberDialog(dialogTitle); }
    public boolean requireLogin(String dialogTitle) { return showMemberDialog(dialogTitle); }

    // putPreference under the names the callers save by. An int key saved from a float keeps
    // its whole part, as the int key is read back with getInt.
    public void saveString(String key, String value) { putPreference(key, value); }
    public void putString(String key, String value) { putPreference(key, value); }
    public void putLocal(String key, String value) { putPreference(key, value); }
    public void putLocal(String key, int value) { putPreference(key, value); }
    public void saveInt(String key, int value) { putPreference(key, value); }
    /**
     * The cast truncates toward zero: 2.9f saves 2 and -1.5f saves -1.
     */
    public void saveInt(String key, float value) { putPreference(key, (int) value); }
    public void putInt(String key, int value) { putPreference(key, value); }
    public void saveSetting(String key, int value) { putPreference(key, value); }
    /**
     * setProxy stores an int preference like the others and changes nothing else.
     */
    public void setProxy(String key, int value) { putPreference(key, value); }

    /**
     * Both names follow fullUrl's rules, so a value containing http becomes empty.
     */
    public String toPhotoUrl(String value) { return fullUrl(value); }
    public String resolveUrl(String value) { return fullUrl(value); }
    /**
     * stopSound releases the whole pool, not just the stream; the next playSound builds a new one.
     */
    public void stopSound() { releaseSoundPool(); }
    /**
     * Same codes as the methods they call: 1 granted, 0 denied, -100 otherwise.
     */
    public int getCameraPerm() { return getCameraPermissionState(); }
    public int checkCameraPermission() { return getCameraPermissionState(); }
    public int getMicPerm() { return getMicPermissionState(); }
    public boolean isPhoneValid(String value) { return isValidPhone(value); }
    public boolean isValidNewPassword(String value) { return isValidPassword(value); }

    /**
     * After a password change the saved logon no longer works, so the stored nickname, password,
     * name, sex and photo are blanked and the level set to -1; the uid stays. Like every
     * putPreference call, nothing is written while loadingActivity is null.
     */
    public void onPasswordChanged() {
        putPreference("Model.USER.NICKNAME", "");
        putPreference("Model.USER.PASSWORD", "");
        putPreference("Model.USER.NAME", "");
        putPreference("Model.USER.SEX", "");
        putPreference("Model.USER.PHOTO", "");
        putPreference("Model.USER.LEVEL", -1);
    }

    /**
     * Another name for onPasswordChanged; it changes only the saved preferences.
     */
    public void updateState() { onPasswordChanged(); }

    /** U_PLAY_TOP's name for addIconButton (its mask buttons and volume icon). */
    public void setButtonIcon(AbsoluteLayout_V1 box, Button button, int id) { addIconButton(box, button, id); }
}
