/*
 * Builds and drives a sliding panel for starting a live broadcast. The panel holds a camera
 * preview area, a close button, an overlay button, four route buttons, four mode buttons and a
 * start button. Route taps write a one-letter code into Model.config.imageUrl and mode taps set
 * PUBLISH_MODE; updateRouteButtons and updateModeButtons then repaint the selection from that
 * shared state. Start checks for other active streams, turns PUBLISH_MODE into Model.config.note
 * and sends an A_UPDATE request through application.api under a progress dialog, which receivers,
 * an error bundle or a 15-second timer dismiss. updateBounds derives X, Y, W and H from the
 * application size and Model.config offsets, layoutViews places every child for either orientation
 * with openStat choosing the visible slot or one height below, and closePanel releases the
 * preview, clears the mode, unregisters the receivers and slides the panel out.
 */
package app.publish;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.live.momo520.R;

import java.util.HashMap;

import app.model.HostInfo;
import app.model.Model;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._VIEW.A_PHOTO_UPLOAD;

/**
 * Absolute-positioned panel whose children get pixel coordinates in layoutViews. It reads and
 * writes static state in Model.config and fields of the APP singleton, so the route code and note
 * it sets stay in Model.config after the panel closes.
 */
public class LiveStartPanel extends AbsoluteLayout_V1 {
    /**
     * Taken from APP.instance in the constructor. Every listener reaches the activity, preview
     * layer, overlay and API through it, so it must be set before any click or layout call.
     */
    public APP application = null;

    /**
     * Copy of application.GET_ZOON(), refreshed by each updateBounds call. The value 2 makes
     * updateBounds swap the application width and height; layoutViews reads GET_ZOON() directly
     * rather than this field.
     */
    public int ZOON = 0;
    /**
     * X, Y, W and H are the panel bounds derived by updateBounds. All start at 0, so the first
     * updateBounds normally reports a change and the layout params get written.
     */
    public int X = 0;
    public int Y = 0;
    public int W = 0;
    public int H = 0;

    /**
     * The value 1 places the panel at y 0 in layoutViews and lets it size the preview and the
     * overlay button. closePanel sets 0, which parks the panel one height down; no method shown
     * here sets 1.
     */
    public int openStat = 0;
    public Button closeButton = null;
    public Button startButton = null;
    /**
     * Round button over the preview that opens the resizable overlay; layoutViews positions it
     * only while openStat is 1.
     */
    public Button OVERLAY_BUTTON = null;
    public AbsoluteLayout_V1 topBar = null;
    public AbsoluteLayout_V1 dimLayer = null;
    /**
     * Holds the host label, route buttons, start button and mode buttons. In portrait it starts
     * below the preview, and in landscape it starts below the top bar.
     */
    public AbsoluteLayout_V1 contentLayout = null;

    /**
     * Current mode code. modeClickListener sets "10", "40", "50" or "60", the constructor sets
     * "10", and closePanel sets "". startLiveListener maps it to Model.config.note, and
     * updateModeButtons highlights the standard button for any value other than 40, 50 or 60.
     */
    public String PUBLISH_MODE = null;
    public Button standardModeButton = null; //0
    public Button PUBLISH_MODE_BUTTON_2 = null; //40
    public Button PUBLISH_MODE_BUTTON_4 = null; //50
    public Button multiModeButton = null; //60


    public TextView hostLabel = null;

    /**
     * Tags "0" to "3". The chosen route lives in Model.config.imageUrl, not in these views, and
     * updateRouteButtons restyles them from it.
     */
    public Button route0Button = null;
    public Button route1Button = null;
    public Button route2Button = null;
    public Button route3Button = null;


    /**
     * Progress dialog for the start request. The constructor creates one and startLiveListener
     * replaces it on each tap; the receivers and the refusal branches dismiss whichever instance
     * is current.
     */
    public ProgressDialog pd = null;
    /**
     * Set as the panel's own click listener, so taps on empty panel space pass the focused view to
     * DebugLog.hideSoftInput. Nothing happens when no view has focus.
     */
    public View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View focused = application.activity.getCurrentFocus();
            if (focused != null) {
                DebugLog.hideSoftInput(focused, (InputMethodManager) application.activity.getSystemService(Context.INPUT_METHOD_SERVICE), 0);
            }
        }
    };
    /**
     * Close tap. While the resizable overlay reports state "1", the tap only hides the overlay and
     * returns, so the first tap closes the overlay and a second tap closes the panel.
     */
    public View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (application.resizableOverlay != null && application.resizableOverlay.state.equalsIgnoreCase("1")) {
                application.resizableOverlay.hide();
                return;
            }
            // Same focus step as hideKeyboardListener, done before the panel starts sliding away.
            View focused = application.activity.getCurrentFocus();
            if (focused != null) {
                DebugLog.hideSoftInput(focused, (InputMethodManager) application.activity.getSystemService(Context.INPUT_METHOD_SERVICE), 0);
            }
            closePanel();
        }
    };
    /**
     * Opens the overlay only when a camera preview exists; with no cameraLayer the tap does
     * nothing.
     */
    public View.OnClickListener showOverlayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            if (application.cameraLayer != null) {
                // The overlay is created once, added to the activity root and sized to the full
                // screen. Later taps reuse the same instance held in application.resizableOverlay.
                if (application.resizableOverlay == null) {
                    application.resizableOverlay = new ResizableOverlay(application.activity);

                    application.activity.rootLayout.addView(application.resizableOverlay);
                    application.resizableOverlay.resize(0, 0, application.activity.screenWidth, application.activity.screenHeight);

                }

                // Hands the current faceRenderer to the overlay's module view on every show, so a
                // renderer assigned after the overlay was built is still picked up.
                if (application.faceRenderer != null) {
                    application.resizableOverlay.moduleView.setModuleManager(application.faceRenderer);
                }
                application.resizableOverlay.show();


            }
        }
    };


    /**
     * Mode tap. The button tag selects the mode, and a tap on the mode already in PUBLISH_MODE
     * returns without repainting.
     */
    public View.OnClickListener modeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each button using this listener gets a tag in the constructor; a view without a tag
            // would fail at toString.
            String tag = v.getTag().toString();
            if (tag.equalsIgnoreCase(PUBLISH_MODE)) {
                return;
            }
            // Tags "40", "50" and "60" map to themselves, and any other tag, including the
            // standard button's "0", becomes "10". For example, a standard tap while PUBLISH_MODE
            // is "10" compares "0" to "10", so it does not return early; it sets "10" again and
            // repaints.
            String new_mode = "10";

            if (tag.equalsIgnoreCase("40")) {
                new_mode = "40";
            } else if (tag.equalsIgnoreCase("50")) {
                new_mode = "50";
            } else if (tag.equalsIgnoreCase("60")) {
                new_mode = "60";
            } else {
                new_mode = "10";
            }
            PUBLISH_MODE = new_mode;
            updateModeButtons();
        }
    };
    /**
     * Route tap. Tags "1", "2" and "3" store "H", "S" and "N" in Model.config.imageUrl, which is
     * later sent as FCS_SVR. Tag "0", or anything else, stores "", which updateRouteButtons shows
     * as the first route.
     */
    public View.OnClickListener routeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = v.getTag().toString();
            if (tag.equalsIgnoreCase("1")) {
                Model.config.imageUrl = "H";
            } else if (tag.equalsIgnoreCase("2")) {
                Model.config.imageUrl = "S";
            } else if (tag.equalsIgnoreCase("3")) {
                Model.config.imageUrl = "N";
            } else {
                Model.config.imageUrl = "";
            }
            // Goes through the static helper with the outer instance, which has the same effect as
            // calling updateRouteButtons directly.
            refreshRouteButtons(LiveStartPanel.this);
        }
    };
    /**
     * Start tap. It closes an open overlay first, as closeListener does, then shows a progress
     * dialog. It refuses to start while another stream is active or audioUrl is "1" or "9";
     * otherwise it sends the A_UPDATE request.
     */
    public View.OnClickListener startLiveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (application.resizableOverlay != null && application.resizableOverlay.state.equalsIgnoreCase("1")) {
                application.resizableOverlay.hide();
                return;
            }
            // Dismisses a dialog left from an earlier tap before creating a new one, so repeated
            // taps do not stack dialogs.
            if (pd != null) {
                pd.dismiss();
                pd = null;
            }
            pd = new ProgressDialog(application.activity);
            pd.setMessage("更新中");
            // The dialog is shown only if the activity is not finishing, because showing a dialog
            // on a finishing activity can fail. The object still exists, and the later dismiss
            // calls on it are harmless.
            if (!application.activity.isFinishing()) {
                pd.show();
            }
            //防止卡在這邊 , 15 秒後若pd Dialog 還在 , 就自動取消

            final ProgressDialog timedPd = pd;
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            // The dialog is captured when the timer is posted, so this only
                            // dismisses the dialog created by this tap. Dismissing a dialog that
                            // is already closed does nothing.
                            timedPd.dismiss();
                        }
                    },
                    15000);


            // Handled before any branch, so the focus step runs whether the start is refused or
            // sent.
            View focused = application.activity.getCurrentFocus();
            if (focused != null) {
                DebugLog.hideSoftInput(focused, (InputMethodManager) application.activity.getSystemService(Context.INPUT_METHOD_SERVICE), 0);
            }
            // A positive active-stream count refuses the start: a message is shown, the preview is
            // released and detached, and the panel closes. The parent is checked for ViewGroup
            // because removeView exists only there.
            if (application.streamManager.activeCount() > 0) {
                //安卓 , 有別的編碼正在直播 , 注意
                application.toast("請先關閉其他直播間開播", 0);

                if (application.cameraLayer != null) {
                    application.cameraLayer.release();
                    if (application.cameraLayer.getParent() != null && application.cameraLayer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) application.cameraLayer.getParent()).removeView(application.cameraLayer);
                    }
                    // Clearing the reference makes closePanel skip its own release step for this
                    // preview.
                    application.cameraLayer = null;
                }
                closePanel();
                // The dialog was just shown by this tap; dismissing it here ends the refused start
                // without waiting for the 15-second timer.
                pd.dismiss();
            } else {
                // Same refusal path when Model.config.audioUrl equals "1" or "9", ignoring case.
                if (Model.config.audioUrl.equalsIgnoreCase("1") || Model.config.audioUrl.equalsIgnoreCase("9")) {
                    application.toast("請先關閉其他直播間開播", 0);

                    if (application.cameraLayer != null) {
                        application.cameraLayer.release();
                        if (application.cameraLayer.getParent() != null && application.cameraLayer.getParent() instanceof ViewGroup) {
                            ((ViewGroup) application.cameraLayer.getParent()).removeView(application.cameraLayer);
                        }
                        application.cameraLayer = null;
                    }
                    closePanel();
                    pd.dismiss();
                } else {

                    // PUBLISH_MODE picks the CHAT_MODE value: "60" gives "PC9", "50" gives "PC4",
                    // "40" gives "PC2" and "10" gives "PC". Any other value, such as the "" left
                    // by closePanel, falls to the orientation check below.
                    if (PUBLISH_MODE.equalsIgnoreCase("60")) {
                        //多人連線開播
                        Model.config.note = "PC9";
                    } else if (PUBLISH_MODE.equalsIgnoreCase("50")) {
                        //多人連線 4
                        Model.config.note = "PC4";
                    } else if (PUBLISH_MODE.equalsIgnoreCase("40")) {
                        //多人連線 2
                        Model.config.note = "PC2";
                    } else if (PUBLISH_MODE.equalsIgnoreCase("10")) {
                        //一般開播
                        Model.config.note = "PC";
                    } else {
                        // With no mode code, GET_ZOON 2 gives "APP4" and every other value gives
                        // "APP3". For example, a start tap after closePanel with no mode tap in
                        // between has PUBLISH_MODE "", so in landscape it sends "APP4".
                        if (application.GET_ZOON() == 1) {
                            Model.config.note = "APP3";
                        } else if (application.GET_ZOON() == 2) {
                            Model.config.note = "APP4";
                        } else {
                            Model.config.note = "APP3";
                        }
                    }
                    // Request map seeded by DebugLog.mapOf with PUT and A_UPDATE. It then takes
                    // account fields from Model.user, the route code and other values from
                    // Model.config, the note chosen above, the device id, and the mode and version
                    // numbers as strings.
                    HashMap<String, String> send = DebugLog.mapOf("PUT", "A_UPDATE");
                    send.put("AID", Model.user.uid);
                    send.put("PASSWORD", Model.user.userId);
                    send.put("LTYPE", "A");
                    send.put("FCS_SVR", Model.config.imageUrl);
                    send.put("PAY1", Model.config.videoUrl);

                    // Model.config.note is also what updateOkReceiver forwards as PUBLISH_MODE, so
                    // it must be set before the request goes out.
                    send.put("CHAT_MODE", Model.config.note);
                    send.put("FID", Model.config.fid);

                    send.put("WEBID", Model.config.clientType);

                    send.put("OS", "ANDROID");
                    send.put("DID", application.deviceId);
                    // Model.config.mode is an int sent as its decimal text. It is the same value
                    // that picks the label set in the constructor.
                    send.put("SYS_LANG", String.valueOf(Model.config.mode));
                    send.put("VER", String.valueOf(Model.config.clientVersionCode));

                    // A non-null bundle from request is treated as an immediate error: showError
                    // maps its STAT and the dialog closes. With null, the dialog stays open until
                    // a receiver or the 15-second timer dismisses it.
                    Bundle bundle = application.api.request(send);
                    if (bundle != null) {
                        showError(bundle);
                        pd.dismiss();
                    }
                }

            }
        }

    };

    /**
     * Success path for the start request. It repaints, dismisses the dialog and closes the panel,
     * then broadcasts an FCS_A_SHOW_MAIN_LIST1_CLICK intent that describes the current user as the
     * host.
     */
    public BroadcastReceiver updateOkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            DebugLog.logBundle("private BroadcastReceiver A_UPDATE_OK = new BroadcastReceiver() {:DATA:", extras);
            // Repaints both selection groups from PUBLISH_MODE and Model.config.imageUrl before
            // closePanel clears PUBLISH_MODE.
            reloadData();
            pd.dismiss();
            // closePanel unregisters this receiver among others. The rest of onReceive still runs,
            // because unregistering does not interrupt the delivery in progress.
            closePanel();
            Intent listIntent = new Intent("FCS_A_SHOW_MAIN_LIST1_CLICK");
            // Filled from Model.user: uid and aid get the same value, photo and uphoto both take
            // the user photo, text fields are empty and the counters start at 0.
            HostInfo hostInfo = new HostInfo();
            hostInfo.up5 = "";
            hostInfo.uid = hostInfo.aid = Model.user.uid;
            hostInfo.name = Model.user.name;
            hostInfo.sex = Model.user.sex;
            hostInfo.uphoto = Model.user.photo;

            hostInfo.photo = Model.user.photo;
            hostInfo.title = "";
            hostInfo.memo = "";
            hostInfo.online = 0;
            hostInfo.nu = 0;
            hostInfo.cam = Model.user.cam;
            hostInfo.mic = Model.user.mic;

            // Extras seeded by DebugLog.bundleOf with STAT and an empty ERR; TYPE, STEP,
            // PUBLISH_MODE, ACTION and DATA are added next.
            Bundle data = DebugLog.bundleOf("STAT", "FCS_A_SHOW_MAIN_LIST1_CLICK", "ERR", "");
            data.putString("TYPE", "PUBLISH");
            data.putString("STEP", "ENTER");


            // Read from Model.config.note rather than PUBLISH_MODE, because closePanel above has
            // already set PUBLISH_MODE to "".
            data.putString("PUBLISH_MODE", Model.config.note);
            data.putString("ACTION", "");
            // putSerializable takes a Serializable, so HostInfo has to remain one for this call to
            // compile.
            data.putSerializable("DATA", hostInfo);
            listIntent.putExtras(data);
            DebugLog.sendBroadcast(application, listIntent);
            // Hiding first makes isShown false, so the second closePanel below skips the slide and
            // returns after its cleanup. Its release and unregister steps find nothing left to do.
            LiveStartPanel.this.setVisibility(INVISIBLE);
            closePanel();
        }
    };
    /**
     * Error path for the start request. It shows the mapped message and dismisses the dialog, and
     * leaves the panel open so the user can try again.
     */
    public BroadcastReceiver updateErrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            DebugLog.logBundle("private BroadcastReceiver A_UPDATE_ERR = new BroadcastReceiver() {:DATA:", extras);
            showError(extras);
            pd.dismiss();
        }
    };
    /**
     * After a cover-photo upload succeeds, it shows a confirmation toast, repaints both selection
     * groups and dismisses the dialog; the panel stays open.
     */
    public BroadcastReceiver photoUploadOkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            DebugLog.logBundle("private BroadcastReceiver A_PHOTO_UPLOAD_OK = new BroadcastReceiver() {:DATA:", extras);
            application.toast("直播封面已更新", 0);
            reloadData();
            pd.dismiss();


        }
    };
    /**
     * Only logs the extras it receives; closePanel unregisters it together with the other four.
     */
    public BroadcastReceiver camStatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            DebugLog.logBundle("private BroadcastReceiver CHANGE_CAM_STAT_ACTION = new BroadcastReceiver() {:DATA:", extras);
        }
    };
    /**
     * Upload failure gets the same handling as updateErrReceiver: a mapped message and a dismissed
     * dialog.
     */
    public BroadcastReceiver photoUploadErrReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            DebugLog.logBundle("private BroadcastReceiver A_PHOTO_UPLOAD_ERR = new BroadcastReceiver() {:DATA:", extras);
            showError(extras);
            pd.dismiss();
        }
    };
    public boolean ready;

    /**
     * Maps the STAT string in the bundle to a message and shows it as a toast. Every branch
     * reassigns ERR, so the initial value never reaches the toast; a STAT that is not listed, or a
     * missing one, gets the generic system-error text.
     */
    public void showError(Bundle data) {
        String ERR = "帳號或密碼錯誤，請重新登入！";
        // The constant is the receiver of equalsIgnoreCase, so a null STAT compares false in each
        // test and reaches the last else instead of throwing.
        if ("CAMERA".equalsIgnoreCase(data.getString("STAT"))) {
            ERR = "無法開啟相機！";
        } else if ("FILE".equalsIgnoreCase(data.getString("STAT"))) {
            ERR = "無法開啟相簿！";
        } else if ("FILE_PATH".equalsIgnoreCase(data.getString("STAT"))) {
            ERR = "無法寫入檔案！";
        } else if ("FILE_SIZE".equalsIgnoreCase(data.getString("STAT"))) {
            ERR = "檔案大小不可超過2MB！";
        } else if ("FILE_WH".equalsIgnoreCase(data.getString("STAT"))) {
            ERR = "圖片尺寸需大於200x200！";
        } else if ("FILE_TYPE".equalsIgnoreCase(data.getString("STAT"))) {
            ERR = "檔案格式錯誤！";
        } else if ("UID".equalsIgnoreCase(data.getString("STAT")) || "PASSWORD".equalsIgnoreCase(data.getString("STAT"))) {
            ERR = "帳號或密碼錯誤，請重新登入！";

        } else if ("CA".equalsIgnoreCase(data.getString("STAT"))) {
            ERR = "請選擇您的直播類別！";

        } else if ("COUNTRY".equalsIgnoreCase(data.getString("STAT"))) {
            ERR = "請選擇您的國別！";

        } else if ("TITLE".equalsIgnoreCase(data.getString("STAT"))) {
            ERR = "標題需介於2-20字之間！";

        } else if ("MEMO".equalsIgnoreCase(data.getString("STAT"))) {
            ERR = "請輸入您的直播介紹！";

        } else if ("NETWORK".equalsIgnoreCase(data.getString("STAT"))) {
            ERR = "網路狀態異常！";
        } else if ("RE".equalsIgnoreCase(data.getString("STAT"))) {
            ERR = "系統忙碌中，請稍候！";
        } else {
            ERR = "系統錯誤，請稍候再試";
        }
        application.toast(ERR, 0);
        DebugLog.builder("SHOW_ERR:").append("DATA:").append(data).toString();
    }


    /**
     * Sets openStat to 0 so the next layoutViews places the panel one height down, out of view. Also
     * releases and detaches the preview and clears PUBLISH_MODE before hiding. Safe to call when
     * no preview exists.
     */
    public void closePanel() {
        // Cleared first, so any layoutViews run during or after the slide puts the panel below its
        // slot.
        openStat = 0;
        // Same release-and-detach sequence as the refusal branches in startLiveListener.
        // Afterwards application.cameraLayer is null, so a second call does nothing here.
        if (application.cameraLayer != null) {
            application.cameraLayer.release();
            if (application.cameraLayer.getParent() != null && application.cameraLayer.getParent() instanceof ViewGroup) {
                ((ViewGroup) application.cameraLayer.getParent()).removeView(application.cameraLayer);
            }
            application.cameraLayer = null;
        }
        // "" is not a mode code. The next start tap without a mode tap therefore uses the
        // orientation-based note, and updateModeButtons would highlight the standard button.
        PUBLISH_MODE = "";
        // All five receivers are unregistered on every close. LocalBroadcastManager ignores a
        // receiver that is not registered, so repeated closes do not throw.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(camStatReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateOkReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateErrReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(photoUploadOkReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(photoUploadErrReceiver);
        // When the panel is not on screen there is nothing to animate, so it is only marked
        // invisible.
        if (!isShown()) {
            setVisibility(INVISIBLE);
            return;
        }
        // Slides from its current position down by H pixels over 300 ms. onAnimationEnd clears the
        // animation and hides the view, so the panel does not snap back into view when the
        // animation ends.
        Animation animation = new TranslateAnimation((float) 0, (float) 0, (float) 0, (float) H);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                setVisibility(INVISIBLE);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });
        animation.setDuration(300);
        startAnimation(animation);
    }

    /**
     * Refreshes the bounds, then places the panel and every child. The panel goes at y 0 when
     * openStat is 1 and at y H otherwise. GET_ZOON 2 uses the centered landscape layout and any
     * other value the stacked portrait layout, with sizes scaled by APP.SCALE_X.
     */
    public void layoutViews() {
        // Layout params are written only when updateBounds reports a change. They are cast without
        // a check, so the panel's params must be AbsoluteLayoutParams.
        if (updateBounds()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
            layoutParams.x = X;
            layoutParams.y = Y;
            layoutParams.width = W;
            layoutParams.height = H;
            setLayoutParams(layoutParams);
        }
        APP aPP;
        // With openStat 1 the panel sits at y 0. Any other value puts it one full height down, which is
        // where closePanel's slide ends.
        if (openStat == 1) {
            aPP = application;
            aPP.layoutView(this, 0, 0, W, H);
        } else {
            aPP = application;
            aPP.layoutView(this, 0, H, W, H);
        }

        DebugLog.builder("_APP.GET_ZOON():").append(application.GET_ZOON()).toString();
        if (application.GET_ZOON() == 2) {
            // Landscape: the top bar is 45 units tall across the full width, with the close button
            // in its right-hand 45-unit square.
            application.layoutView(topBar, 0, 0, W, (int) (APP.SCALE_X * ((float) 45)));

            if (openStat == 1) {
                // The preview keeps a 4:3 shape at full height, centered horizontally. For
                // example, W 1280 and H 720 give a width of 720 * 4 / 3 = 960 and x = (1280 - 960)
                // / 2 = 160.
                if (application.cameraLayer != null) {

                    application.cameraLayer.resize((W - (H * 4 / 3)) / 2, 0, H * 4 / 3, H);
                }
                // The overlay button sits 50 units in from the preview's right and bottom edges
                // and is 45 units square. With SCALE_X 2 and the example above: x = 160 + 960 -
                // 100 = 1020, y = 720 - 100 = 620, size 90.
                application.layoutView(OVERLAY_BUTTON, ((W - (H * 4 / 3)) / 2) + H * 4 / 3 - (int) (APP.SCALE_X * ((float) 50)), H - (int) (APP.SCALE_X * ((float) 50)), (int) (APP.SCALE_X * ((float) 45)), (int) (APP.SCALE_X * ((float) 45)));

            }
            application.layoutView(closeButton, W - (int) (APP.SCALE_X * ((float) 45)), 0, (int) (APP.SCALE_X * ((float) 45)), (int) (APP.SCALE_X * ((float) 45)));

            // The content area fills everything under the 45-unit top bar.
            application.layoutView(contentLayout, 0, (int) (APP.SCALE_X * ((float) 45)), W, H - (int) (APP.SCALE_X * ((float) 45)));


            // Landscape controls share a centered column H * 1.2 wide, stacked up from the bottom:
            // label at H - 215 units, routes at H - 180, start at H - 135, modes at H - 85. With W
            // 1280 and H 720 the column is 864 wide and its left edge is (1280 - 864) / 2 = 208.
            application.layoutView(hostLabel,
                    (int) (((double) W - ((double) H * 1.2d)) / 2.0d),
                    (H - ((int) (215.0f * APP.SCALE_X))),
                    (int) (120.0f * APP.SCALE_X),
                    (int) (APP.SCALE_X * ((float) 35)));

            // Width of one of four buttons in the column, after taking 15 units for the three
            // 5-unit gaps. With SCALE_X 2: (864 - 30) / 4 = 208.5, truncated to 208. Button k
            // starts at 208 + k * (10 + 208), so the fourth ends at 1070, inside the column end at
            // 1072.
            int tempW = (int) (((double) H * 1.2d - (double) ((int) (15.0f * APP.SCALE_X))) / 4.0d);

            application.layoutView(route0Button,
                    ((int) (APP.SCALE_X * ((float) 5)) + tempW) * 0 + ((int) (((double) W - ((double) H * 1.2d)) / 2.0d)),
                    H - ((int) (180.0f * APP.SCALE_X)),
                    tempW,
                    (int) (APP.SCALE_X * ((float) 35)));

            application.layoutView(route1Button,
                    ((int) (APP.SCALE_X * ((float) 5)) + tempW) * 1 + ((int) (((double) W - ((double) H * 1.2d)) / 2.0d)),
                    H - ((int) (180.0f * APP.SCALE_X)),
                    tempW,
                    (int) (APP.SCALE_X * ((float) 35)));

            application.layoutView(route2Button,
                    ((int) (APP.SCALE_X * ((float) 5)) + tempW) * 2 + ((int) (((double) W - ((double) H * 1.2d)) / 2.0d)),
                    H - ((int) (180.0f * APP.SCALE_X)),
                    tempW,
                    (int) (APP.SCALE_X * ((float) 35)));

            application.layoutView(route3Button,
                    ((int) (APP.SCALE_X * ((float) 5)) + tempW) * 3 + ((int) (((double) W - ((double) H * 1.2d)) / 2.0d)),
                    H - ((int) (180.0f * APP.SCALE_X)),
                    tempW,
                    (int) (APP.SCALE_X * ((float) 35)));

            // The start button spans the full column width and is 40 units tall.
            application.layoutView(startButton,
                    ((int) ((((double) W - ((double) H * 1.2d)) / 2.0d))),
                    H - (int) (APP.SCALE_X * ((float) 135)),
                    (int) (((double) H * 1.2d)),
                    (int) (APP.SCALE_X * ((float) 40)));

            // Mode row order from left: standard, multi (60), mode 2 (40), mode 4 (50). The route
            // row above uses the same four columns.
            application.layoutView(standardModeButton,
                    ((int) (APP.SCALE_X * ((float) 5)) + tempW) * 0 + ((int) (((double) W - ((double) H * 1.2d)) / 2.0d)),
                    H - ((int) (APP.SCALE_X * ((float) 85))),
                    tempW,
                    (int) (APP.SCALE_X * ((float) 35)));


            application.layoutView(multiModeButton,
                    ((int) (APP.SCALE_X * ((float) 5)) + tempW) * 1 + ((int) (((double) W - ((double) H * 1.2d)) / 2.0d)),
                    H - ((int) (APP.SCALE_X * ((float) 85))),
                    tempW,
                    (int) (APP.SCALE_X * ((float) 35)));

            application.layoutView(PUBLISH_MODE_BUTTON_2,
                    ((int) (APP.SCALE_X * ((float) 5)) + tempW) * 2 + ((int) (((double) W - ((double) H * 1.2d)) / 2.0d)),
                    H - ((int) (APP.SCALE_X * ((float) 85))),
                    tempW,
                    (int) (APP.SCALE_X * ((float) 35)));

            application.layoutView(PUBLISH_MODE_BUTTON_4,
                    ((int) (APP.SCALE_X * ((float) 5)) + tempW) * 3 + ((int) (((double) W - ((double) H * 1.2d)) / 2.0d)),
                    H - ((int) (APP.SCALE_X * ((float) 85))),
                    tempW,
                    (int) (APP.SCALE_X * ((float) 35)));

        } else {
            // Portrait: the preview sits under the top bar at full width with a 4:3 height, and
            // the content area takes the rest of the height.
            application.layoutView(topBar, 0, 0, W, (int) (APP.SCALE_X * ((float) 45)));

            if (openStat == 1) {
                if (application.cameraLayer != null) {

                    // With W 720 and SCALE_X 2, this gives a 720 x 540 preview at y 90.
                    application.cameraLayer.resize(0, (int) (APP.SCALE_X * ((float) 45)), W, W * 3 / 4);
                }
                // Same 50-unit inset from the preview's bottom-right corner as in landscape: x =
                // 720 - 100 = 620 and y = 540 + 90 - 100 = 530 in the example.
                application.layoutView(OVERLAY_BUTTON, W - ((int) (APP.SCALE_X * ((float) 50))), ((W * 3 / 4) + ((int) (APP.SCALE_X * ((float) 45)))) - (int) (APP.SCALE_X * ((float) 50)), (int) (APP.SCALE_X * ((float) 45)), (int) (APP.SCALE_X * ((float) 45)));
            }
            application.layoutView(closeButton, W - ((int) (APP.SCALE_X * ((float) 45))), 0, (int) (APP.SCALE_X * ((float) 45)), (int) (APP.SCALE_X * ((float) 45)));

            // Content starts where the preview ends, 540 + 90 = 630 in the example, and its height
            // is H minus that.
            application.layoutView(contentLayout, 0, (W * 3 / 4) + ((int) (APP.SCALE_X * ((float) 45))), W, (H - (W * 3 / 4)) - ((int) (APP.SCALE_X * ((float) 45))));


            application.layoutView(hostLabel, (int) (APP.SCALE_X * ((float) 5)), 0, (int) (APP.SCALE_X * ((float) 120)), (int) (APP.SCALE_X * ((float) 35)));

            // Two columns with 5-unit margins at both sides and between them, each (W - 15 units)
            // / 2 wide. With W 720 and SCALE_X 2, itemSpace is 345: the left column is at x 10 and
            // the right column at 20 + 345 = 365, ending at 710 and leaving a 10-pixel right
            // margin.
            int itemSpace = (W - ((int) (APP.SCALE_X * ((float) 15)))) / 2;
            // Routes fill two rows of two at y 35 and 75 units, under the label at y 0. Start
            // follows at 120, and the modes take rows at 170 and 210.
            application.layoutView(route0Button,
                    (int) (APP.SCALE_X * ((float) 5)) + itemSpace * 0,
                    (int) (APP.SCALE_X * ((float) 35)),
                    itemSpace,
                    (int) (APP.SCALE_X * ((float) 35)));

            application.layoutView(route1Button,
                    (int) (APP.SCALE_X * ((float) 10)) + itemSpace,
                    (int) (APP.SCALE_X * ((float) 35)),
                    itemSpace,
                    (int) (APP.SCALE_X * ((float) 35)));

            application.layoutView(route2Button,
                    (int) (APP.SCALE_X * ((float) 5)) + itemSpace * 0,
                    (int) (APP.SCALE_X * ((float) 75)),
                    itemSpace,
                    (int) (APP.SCALE_X * ((float) 35)));

            application.layoutView(route3Button,
                    (int) (APP.SCALE_X * ((float) 10)) + itemSpace,
                    (int) (APP.SCALE_X * ((float) 75)),
                    itemSpace, (int) (APP.SCALE_X * ((float) 35)));


            // Start spans the full width, minus 5 units on each side.
            application.layoutView(startButton,
                    (int) (APP.SCALE_X * ((float) 5)),
                    (int) (APP.SCALE_X * ((float) 120)),
                    W - (int) (APP.SCALE_X * ((float) 10)),
                    (int) (APP.SCALE_X * ((float) 40)));

            application.layoutView(standardModeButton,
                    (int) (APP.SCALE_X * ((float) 5)) + itemSpace * 0,
                    ((int) (APP.SCALE_X * ((float) 170))),
                    itemSpace,
                    (int) (APP.SCALE_X * ((float) 35)));

            // In portrait, the multi (60) button sits right of standard, and the mode 2 and mode 4
            // buttons form the row below.
            application.layoutView(multiModeButton,
                    (int) (APP.SCALE_X * ((float) 10)) + itemSpace,
                    ((int) (APP.SCALE_X * ((float) 170))),
                    itemSpace,
                    (int) (APP.SCALE_X * ((float) 35)));

            application.layoutView(PUBLISH_MODE_BUTTON_2,
                    (int) (APP.SCALE_X * ((float) 5)) + itemSpace * 0,
                    ((int) (APP.SCALE_X * ((float) 210))),
                    itemSpace,
                    (int) (APP.SCALE_X * ((float) 35)));

            application.layoutView(PUBLISH_MODE_BUTTON_4,
                    (int) (APP.SCALE_X * ((float) 10)) + itemSpace,
                    ((int) (APP.SCALE_X * ((float) 210))),
                    itemSpace,
                    (int) (APP.SCALE_X * ((float) 35)));

        }
    }

    /**
     * Static forwarders that take the panel as an explicit reference; routeClickListener uses
     * refreshRouteButtons with the outer instance.
     */
    public static void refreshRouteButtons(LiveStartPanel liveStartPanel) {
        liveStartPanel.updateRouteButtons();
    }

    public static void reloadDataOf(LiveStartPanel liveStartPanel) {
        liveStartPanel.reloadData();
    }

    /**
     * Builds the whole view tree once: shared state first, then the top bar, dim layer and content
     * layout, the close and overlay buttons, the label, the four route buttons, the start button,
     * the four mode buttons and a first progress dialog. Real positions come later from
     * layoutViews.
     */
    public LiveStartPanel(Context context) {
        super(context);

        // listeners built here but not attached to any view
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View focused = application.activity.getCurrentFocus();
                if (focused != null) {
                    DebugLog.hideSoftInput(focused, (InputMethodManager) application.activity.getSystemService(Context.INPUT_METHOD_SERVICE), 0);
                }
                if (application.photoUpload == null) {
                    application.photoUpload = new A_PHOTO_UPLOAD(application.activity);

                    application.activity.rootLayout.addView(application.photoUpload);
                }
                application.activity.rootLayout.bringChildToFront(application.photoUpload);

                application.photoUpload.show();
            }
        };

        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.builder("private OnClickListener SHARE_ACTION = new OnClickListener() {:v.getTag():")
                        .append(v.getTag())
                        .toString();

                if (v.getTag().equals("FB")) {
                    application.share._FB();
                } else if (v.getTag().equals("LINE")) {
                    application.share._LINE();
                } else if (v.getTag().equals("LINK")) {
                    application.share._LINK();
                }
            }
        };

        this.ready = true;
        // APP.instance must be set before any panel is built, because the constructor goes on to
        // read application.model and application.activity.
        this.application = (APP) APP.instance;
        this.app = this.application;
        // Starts in standard mode, which maps to the note "PC" on start.
        this.PUBLISH_MODE = "10";
        // Resets the shared route code, so each new panel begins on the first route even if an
        // earlier panel chose another.
        Model.config.imageUrl = "";

        // Starts hidden. Until openStat is set to 1, layoutViews keeps it one height below its slot.
        setVisibility(INVISIBLE);
        setBackgroundColor(0xFF676767);
        // A tap on empty panel space runs hideKeyboardListener.
        setOnClickListener(hideKeyboardListener);
        topBar = new AbsoluteLayout_V1(getContext());
        DebugLog.setAbsoluteLayout(0, 0, 0, 0, topBar);
        topBar.setBackgroundColor(0x00000000);
        addView(topBar);

        dimLayer = new AbsoluteLayout_V1(getContext());
        DebugLog.setAbsoluteLayout(0, 0, 0, 0, dimLayer);
        dimLayer.setBackgroundColor(0x33000000);
        addView(dimLayer);

        contentLayout = new AbsoluteLayout_V1(getContext());
        DebugLog.setAbsoluteLayout(0, 0, 0, 0, contentLayout);
        contentLayout.setBackgroundColor(0x00000000);
        addView(contentLayout);

        this.closeButton = new Button(getContext());
        this.closeButton.setOnClickListener(closeListener);
        // mutate gives this button its own drawable state, so the white tint does not change other
        // users of the same resource. Bounds are set by hand because setCompoundDrawables, unlike
        // the WithIntrinsicBounds variant, draws with the bounds already on the drawable.
        Drawable close_icon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.close)).mutate();
        DrawableCompat.setTint(close_icon, 0xFFFFFFFF);
        close_icon.setBounds(0, 0, close_icon.getIntrinsicWidth(), close_icon.getIntrinsicHeight());

        this.closeButton.setBackground(null);
        this.closeButton.setCompoundDrawables(close_icon, null, null, null);
        // setStateListAnimator exists from API 21; passing null there removes the default press
        // animation, and older versions skip the call.
        if (Build.VERSION.SDK_INT >= 21) {
            this.closeButton.setStateListAnimator(null);
        }
        topBar.addView(this.closeButton);

        GradientDrawable shape2 = new GradientDrawable();
        shape2.setColor(0x4C000000);
        // A corner radius of half the 45-unit button size turns the square button into a circle.
        shape2.setCornerRadius((APP.SCALE_X * ((float) 45)) / 2.0f);
        shape2.setStroke(0, 0x4C000000);
        OVERLAY_BUTTON = new Button(getContext());
        OVERLAY_BUTTON.setOnClickListener(showOverlayListener);
        Drawable bottom_action_icon2 = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.v_skin)).mutate();
        DrawableCompat.setTint(bottom_action_icon2, 0xFFFFFFFF);
        // The icon is 30 units inside a 45-unit button, and the 7.5-unit left padding, half of the
        // 15-unit difference, centers it horizontally.
        int OVERLAY_BUTTON_WH = (int) (APP.SCALE_X * 30.0f);
        bottom_action_icon2.setBounds(0, 0, OVERLAY_BUTTON_WH, OVERLAY_BUTTON_WH);
        OVERLAY_BUTTON.setPadding((int) (APP.SCALE_X * 15.0f / 2.0f), 0, 0, 0);
        OVERLAY_BUTTON.setBackground(shape2);
        OVERLAY_BUTTON.setCompoundDrawables(bottom_action_icon2, null, null, null);
        if (Build.VERSION.SDK_INT >= 21) {
            OVERLAY_BUTTON.setStateListAnimator(null);
        }
        addView(OVERLAY_BUTTON);

        this.startButton = new Button(getContext());
        this.startButton.setBackgroundResource(R.drawable.form_btn_background);

        int configMode = Model.config.mode;
        this.startButton.setText("開始直播");
        this.startButton.setTextColor(0xFFFFFFFF);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 17 is in density-independent pixels. The
        // option buttons use the same unit at 12 and the label at 15.
        this.startButton.setTextSize(1, 17.0f);
        this.startButton.setOnClickListener(startLiveListener);
        if (Build.VERSION.SDK_INT >= 21) {
            this.startButton.setStateListAnimator(null);
        }
        //HOST LIST
        this.hostLabel = new TextView(getContext());
        this.hostLabel.setTextSize(1, 15.0f);
        this.hostLabel.setTextColor(0xFFFFFFFF);
        this.hostLabel.setGravity(Gravity.CENTER_VERTICAL);
        this.hostLabel.setEllipsize(TextUtils.TruncateAt.END);
        this.hostLabel.setSingleLine();
        this.hostLabel.setShadowLayer(APP.SCALE_X, APP.SCALE_X * 0.5f, APP.SCALE_X * 0.5f, 0xFF000000);

        // Model.config.mode 1 selects the second set of label texts and every other value selects
        // the first; the same test guards each button label below.
        if (Model.config.mode != 1) {
            this.hostLabel.setText("選擇主機路由：");
        } else {
            this.hostLabel.setText("选择主机线路：");
        }
        contentLayout.addView(this.hostLabel);

        // One background drawable is shared by all eight option buttons until updateRouteButtons
        // and updateModeButtons replace it with their selected and unselected styles.
        GradientDrawable shapeButton = new GradientDrawable();
        shapeButton.setColor(0x4C000000);
        shapeButton.setCornerRadius(APP.SCALE_X * 5.0f);
        shapeButton.setStroke((int) APP.SCALE_X, 0x99000000);


        this.route0Button = new Button(getContext());
        // routeClickListener reads these tags back with getTag().toString().
        this.route0Button.setTag("0");
        if (application.model.config.mode != 1) {
            this.route0Button.setText("預設路由");
        } else {
            this.route0Button.setText("预设线路");
        }
        this.route0Button.setPadding(0, 0, 0, 0);
        this.route0Button.setBackground(shapeButton);
        this.route0Button.setTextColor(0xFFEEEEEE);
        this.route0Button.setTextSize(1, 12.0f);
        this.route0Button.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 21) {
            this.route0Button.setStateListAnimator(null);

        }
        this.route0Button.setOnClickListener(routeClickListener);


        this.route1Button = new Button(getContext());
        this.route1Button.setTag("1");
        if (application.model.config.mode != 1) {
            this.route1Button.setText("備用路由(一)");
        } else {
            this.route1Button.setText("备用线路(一)");
        }
        this.route1Button.setPadding(0, 0, 0, 0);
        this.route1Button.setBackground(shapeButton);
        this.route1Button.setTextColor(0xFFEEEEEE);
        this.route1Button.setTextSize(1, 12.0f);
        this.route1Button.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 21) {
            this.route1Button.setStateListAnimator(null);
        }
        this.route1Button.setOnClickListener(routeClickListener);

        this.route2Button = new Button(getContext());
        this.route2Button.setTag("2");
        if (application.model.config.mode != 1) {
            this.route2Button.setText("備用路由(二)");
        } else {
            this.route2Button.setText("备用线路(二)");
        }
        this.route2Button.setPadding(0, 0, 0, 0);
        this.route2Button.setBackground(shapeButton);
        this.route2Button.setTextColor(0xFFEEEEEE);
        this.route2Button.setTextSize(1, 12.0f);
        this.route2Button.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 21) {
            this.route2Button.setStateListAnimator(null);
        }
        this.route2Button.setOnClickListener(routeClickListener);


        this.route3Button = new Button(getContext());
        this.route3Button.setTag("3");
        if (application.model.config.mode != 1) {
            this.route3Button.setText("備用路由(三)");
        } else {
            this.route3Button.setText("备用线路(三)");
        }
        this.route3Button.setPadding(0, 0, 0, 0);
        this.route3Button.setBackground(shapeButton);
        this.route3Button.setTextColor(0xFFEEEEEE);
        this.route3Button.setTextSize(1, 12.0f);
        this.route3Button.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 21) {
            this.route3Button.setStateListAnimator(null);
        }
        this.route3Button.setOnClickListener(routeClickListener);


        //HOST LIST
        this.contentLayout.addView(this.route0Button);
        this.contentLayout.addView(this.route1Button);
        this.contentLayout.addView(this.route2Button);
        this.contentLayout.addView(this.route3Button);

        this.standardModeButton = new Button(getContext());
        // Tag "0" is not a mode code; modeClickListener turns it into "10".
        this.standardModeButton.setTag("0");
        if (application.model.config.mode != 1) {
            this.standardModeButton.setText("標準模式");
        } else {
            this.standardModeButton.setText("标准模式");
        }
        this.standardModeButton.setPadding(0, 0, 0, 0);
        this.standardModeButton.setBackground(shapeButton);
        this.standardModeButton.setTextColor(0xFFEEEEEE);
        this.standardModeButton.setTextSize(1, 12.0f);
        this.standardModeButton.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 21) {
            this.standardModeButton.setStateListAnimator(null);
        }
        this.standardModeButton.setOnClickListener(modeClickListener);


        this.PUBLISH_MODE_BUTTON_2 = new Button(getContext());
        this.PUBLISH_MODE_BUTTON_2.setTag("40");
        if (application.model.config.mode != 1) {
            this.PUBLISH_MODE_BUTTON_2.setText("多來賓模式2");
        } else {
            this.PUBLISH_MODE_BUTTON_2.setText("多来宾模式2");
        }
        this.PUBLISH_MODE_BUTTON_2.setPadding(0, 0, 0, 0);
        this.PUBLISH_MODE_BUTTON_2.setBackground(shapeButton);
        this.PUBLISH_MODE_BUTTON_2.setTextColor(0xFFEEEEEE);
        this.PUBLISH_MODE_BUTTON_2.setTextSize(1, 12.0f);
        this.PUBLISH_MODE_BUTTON_2.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 21) {
            this.PUBLISH_MODE_BUTTON_2.setStateListAnimator(null);
        }
        this.PUBLISH_MODE_BUTTON_2.setOnClickListener(modeClickListener);

        this.PUBLISH_MODE_BUTTON_4 = new Button(getContext());
        this.PUBLISH_MODE_BUTTON_4.setTag("50");
        if (application.model.config.mode != 1) {
            this.PUBLISH_MODE_BUTTON_4.setText("多來賓模式4");
        } else {
            this.PUBLISH_MODE_BUTTON_4.setText("多来宾模式4");
        }
        this.PUBLISH_MODE_BUTTON_4.setPadding(0, 0, 0, 0);
        this.PUBLISH_MODE_BUTTON_4.setBackground(shapeButton);
        this.PUBLISH_MODE_BUTTON_4.setTextColor(0xFFEEEEEE);
        this.PUBLISH_MODE_BUTTON_4.setTextSize(1, 12.0f);
        this.PUBLISH_MODE_BUTTON_4.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 21) {
            this.PUBLISH_MODE_BUTTON_4.setStateListAnimator(null);
        }
        this.PUBLISH_MODE_BUTTON_4.setOnClickListener(modeClickListener);

        this.multiModeButton = new Button(getContext());
        this.multiModeButton.setTag("60");
        if (application.model.config.mode != 1) {
            this.multiModeButton.setText("多來賓模式");
        } else {
            this.multiModeButton.setText("多来宾模式");
        }
        this.multiModeButton.setPadding(0, 0, 0, 0);
        this.multiModeButton.setBackground(shapeButton);
        this.multiModeButton.setTextColor(0xFFEEEEEE);
        this.multiModeButton.setTextSize(1, 12.0f);
        this.multiModeButton.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 21) {
            this.multiModeButton.setStateListAnimator(null);
        }
        this.multiModeButton.setOnClickListener(modeClickListener);


        // The four mode buttons are added hidden; layoutViews still places them and
        // updateModeButtons still styles them.
        standardModeButton.setVisibility(View.INVISIBLE);
        PUBLISH_MODE_BUTTON_2.setVisibility(View.INVISIBLE);
        PUBLISH_MODE_BUTTON_4.setVisibility(View.INVISIBLE);
        multiModeButton.setVisibility(View.INVISIBLE);

        contentLayout.addView(this.startButton);
        contentLayout.addView(this.standardModeButton);
        contentLayout.addView(this.PUBLISH_MODE_BUTTON_2);
        contentLayout.addView(this.PUBLISH_MODE_BUTTON_4);
        contentLayout.addView(this.multiModeButton);

        // pd is still null at this point, so this first dialog is always created;
        // startLiveListener replaces it on the first tap.
        if (this.pd == null) {
            this.pd = new ProgressDialog(this.application.activity);
            this.pd.setMessage("更新中");
        }
    }

    /**
     * Repaints both selection groups from the current Model.config.imageUrl and PUBLISH_MODE; the
     * log line does not change any state.
     */
    public final void reloadData() {
        DebugLog.builder("private void RELOAD_DATA() {:Model.USER.A_PHOTO:").append(Model.user.aPhoto).toString();
        updateRouteButtons();
        updateModeButtons();

    }

    /**
     * Puts the unselected style on all four mode buttons, then overrides the one matching
     * PUBLISH_MODE. Any value other than 40, 50 or 60, including "10" and "", highlights standard.
     * PUBLISH_MODE must not be null here.
     */
    public final void updateModeButtons() {
        // One unselected drawable is shared by the four buttons, and a fresh selected drawable is
        // made on each call.
        GradientDrawable shapeButtonUnselect = DebugLog.gradientOf(0x4C000000);
        shapeButtonUnselect.setCornerRadius(APP.SCALE_X * 5.0f);
        shapeButtonUnselect.setStroke((int) APP.SCALE_X, 0);
        PUBLISH_MODE_BUTTON_2.setBackground(shapeButtonUnselect);
        PUBLISH_MODE_BUTTON_2.setTextColor(0xFFEEEEEE);

        PUBLISH_MODE_BUTTON_4.setBackground(shapeButtonUnselect);
        PUBLISH_MODE_BUTTON_4.setTextColor(0xFFEEEEEE);

        multiModeButton.setBackground(shapeButtonUnselect);
        multiModeButton.setTextColor(0xFFEEEEEE);

        standardModeButton.setBackground(shapeButtonUnselect);
        standardModeButton.setTextColor(0xFFEEEEEE);

        GradientDrawable shapeButton = new GradientDrawable();
        shapeButton.setColor(0x80000000);
        shapeButton.setCornerRadius(APP.SCALE_X * 5.0f);
        shapeButton.setStroke((int) APP.SCALE_X, 0xFFFFFFFF);

        if (PUBLISH_MODE.equalsIgnoreCase("40")) {
            PUBLISH_MODE_BUTTON_2.setBackground(shapeButton);
            PUBLISH_MODE_BUTTON_2.setTextColor(0xFFFFFFFF);
        } else if (PUBLISH_MODE.equalsIgnoreCase("50")) {
            PUBLISH_MODE_BUTTON_4.setBackground(shapeButton);
            PUBLISH_MODE_BUTTON_4.setTextColor(0xFFFFFFFF);
        } else if (PUBLISH_MODE.equalsIgnoreCase("60")) {
            multiModeButton.setBackground(shapeButton);
            multiModeButton.setTextColor(0xFFFFFFFF);
        } else {
            standardModeButton.setBackground(shapeButton);
            standardModeButton.setTextColor(0xFFFFFFFF);
        }

    }

    /**
     * Same reset-then-highlight pattern for routes: "H", "S" and "N" (ignoring case) select routes
     * one to three, and anything else, including "", selects the first. Model.config.imageUrl must
     * not be null.
     */
    public final void updateRouteButtons() {
        GradientDrawable shapeButtonUnselect = DebugLog.gradientOf(0x80000000);
        shapeButtonUnselect.setCornerRadius(APP.SCALE_X * 5.0f);
        shapeButtonUnselect.setStroke((int) APP.SCALE_X, 0);
        route0Button.setBackground(shapeButtonUnselect);
        // Unselected text is drawn at alpha 0x99, about 60 percent, and the selected button gets
        // opaque white.
        route0Button.setTextColor(0x99FFFFFF);

        route1Button.setBackground(shapeButtonUnselect);
        route1Button.setTextColor(0x99FFFFFF);

        route2Button.setBackground(shapeButtonUnselect);
        route2Button.setTextColor(0x99FFFFFF);

        route3Button.setBackground(shapeButtonUnselect);
        route3Button.setTextColor(0x99FFFFFF);


        GradientDrawable shapeButton = new GradientDrawable();
        shapeButton.setColor(0x80000000);
        shapeButton.setCornerRadius(APP.SCALE_X * 5.0f);
        shapeButton.setStroke((int) APP.SCALE_X, 0xFFFFFFFF);

        if (Model.config.imageUrl.equalsIgnoreCase("H")) {
            route1Button.setBackground(shapeButton);
            route1Button.setTextColor(0xFFFFFFFF);
        } else if (Model.config.imageUrl.equalsIgnoreCase("S")) {

            route2Button.setBackground(shapeButton);
            route2Button.setTextColor(0xFFFFFFFF);

        } else if (Model.config.imageUrl.equalsIgnoreCase("N")) {

            route3Button.setBackground(shapeButton);
            route3Button.setTextColor(0xFFFFFFFF);
        } else {
            route0Button.setBackground(shapeButton);
            route0Button.setTextColor(0xFFFFFFFF);
        }

    }

    /**
     * Recomputes the panel bounds and reports whether any of X, Y, W and H differ from their
     * previous values, so callers write layout params only on a change.
     */
    public boolean updateBounds() {
        int x = this.X;
        int y = this.Y;
        int w = this.W;
        int h = this.H;
        this.ZOON = this.application.GET_ZOON();
        // In ZOON 2, W comes from application.height and H from application.width; otherwise they
        // are taken as they are.
        if (this.ZOON == 2) {
            this.W = this.application.height;
            this.H = this.application.width;
        } else {
            this.W = this.application.width;
            this.H = this.application.height;
        }
        // Width loses scrollPos plus zoomLevel, and height loses offsetY and offsetX. For example,
        // width 720, height 1280, scrollPos 0, zoomLevel 0, offsetY 100 and offsetX 60 give W 720
        // and H 1120.
        this.W -= Model.config.scrollPos + Model.config.zoomLevel;
        this.H -= Model.config.offsetY;
        this.H -= Model.config.offsetX;

        this.X = 0;
        // Y is offsetX - bitrate when bitrate is at least offsetX, and 0 otherwise, so Y is never
        // positive. For example, bitrate 100 with offsetX 60 gives Y -40, and bitrate 50 gives 0.
        if (Model.config.bitrate >= Model.config.offsetX) {
            this.Y = (-Model.config.bitrate) + Model.config.offsetX;
        } else {
            this.Y = 0;
        }
        DebugLog.builder(":VIEW_STAT:").append(this.openStat)
                .append("_APP.W:").append(this.application.width)
                .append(":_APP.H:").append(this.application.height)
                .append(":this.W:").append(this.W)
                .append(":this.H:").append(this.H)
                .append(":this.X:").append(this.X)
                .append(":this.Y:").append(this.Y)
                .append(":S:").append(APP.SCALE_X)
                .append(":ZOON:").append(this.ZOON)
                .append(":Model.APP.PLAY_H_LAST:").append(Model.config.offsetY)
                .append(":Model.APP.PLAY_H_RIGHT:").append(Model.config.scrollPos)
                .toString();


        // A second call with an unchanged application size and config returns false, so
        // layoutViews and setPosition leave the params alone.
        if (w != this.W || h != this.H || x != this.X || y != this.Y) {
            return true;
        }
        return false;
    }

    /**
     * Updates only the panel's own bounds and layout params, logging them before and after. Unlike
     * layoutViews, it does not move the panel by openStat or touch any child.
     */
    public void setPosition() {
        DebugLog.builder("public void SET_XY() {:A:this.W:").append(this.W)
                .append(":this.H:").append(this.H)
                .append(":this.X:").append(this.X)
                .append(":this.Y:").append(this.Y)
                .toString();
        if (updateBounds()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
            layoutParams.x = this.X;
            layoutParams.y = this.Y;
            layoutParams.width = this.W;
            layoutParams.height = this.H;
            setLayoutParams(layoutParams);
        }
        DebugLog.builder("public void SET_XY() {:B:this.W:").append(this.W)
                .append(":this.H:").append(this.H)
                .append(":this.X:").append(this.X)
                .append(":this.Y:").append(this.Y)
                .toString();
    }

    /** The application under the name LOADING uses; set with application in the constructor. */
    public APP app = null;

    /** The names LOADING gives its panels: full layout, position only, load data, close. */
    public void updateLayout() {
        layoutViews();
    }

    public void suspend() {
        setPosition();
    }

    public void initViews() {
        reloadData();
    }

    public void close() {
        closePanel();
    }

}
