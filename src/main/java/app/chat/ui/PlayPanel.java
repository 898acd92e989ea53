/*
 * Shows a host's play page in a WebView, inside a full-screen panel. The panel has a title bar
 * with back, status badge, like and reload controls. For the LU role it also has a bottom bar with
 * vote, gift, buy and enter buttons. show picks the host, attaches the WebView client and the APP
 * JavaScript bridge, lays out every child through resize, loads the page and slides the panel up.
 * hide slides it down and calls release, which undoes what attachWebView set up. loadWebPage
 * rewrites the session cookies and then loads a server page, and the page reports back through
 * APPLINK, where FINISH is the only signal that reveals the WebView. Main-page load failures, a
 * 30-second timeout and UID_LOGON share retryCount: each retries while it is below 3, then falls
 * back to the error view, or to the login view for UID_LOGON.
 */
package app.chat.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

import app.model.ChatData;
import app.model.GiftInfo;
import app.model.HostInfo;
import app.webpanel.AnimationEndListener;
import app.webpanel.GiftPanel;
import app.webpanel.ItemLayoutResetListener;
import app.webpanel.VotePanel;
import com.live.momo520.R;
import app.util.DebugLog;

/**
 * Extends AbsoluteLayout_V1, so every child is positioned by the x, y, width and height of its
 * AbsoluteLayoutParams, which resize sets through app.setFrame.
 */
public class PlayPanel extends AbsoluteLayout_V1 {

    /**
     * Taken from APP.instance in the constructor; it supplies screen size and mode, the activity,
     * the API client, the device id and the shared vote and gift panels.
     */
    public APP app = null;

    /**
     * Screen mode read from app.getScreenMode() inside isLayoutChanged. Value 2 swaps screen width
     * and height and makes resize use the one-row, four-across bottom bar; any other value uses
     * the two-row bar.
     */
    public int layoutMode = 0;
    /**
     * Panel frame written by isLayoutChanged and copied into the layout params by applyLayout.
     * Both offsets are always reset to 0 there, and height is also the slide distance used by show
     * and hide.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public int width = 0;
    public int height = 0;

    /**
     * 1 while the panel is up, 0 after hide. show uses it to skip re-adding and re-animating an
     * already visible panel, and hide uses it to ignore repeated calls.
     */
    public int shown = 0;
    /**
     * One failure counter shared by all three error callbacks, the timeout task and UID_LOGON.
     * Each path retries while it is below 3 and resets it to 0 when it gives up. The CLOSE, LINK
     * and FINISH messages also reset it.
     */
    public int retryCount = 0;
    /**
     * Set to true only by the page's FINISH message and cleared by showError; executeJs drops
     * every script while it is false.
     */
    public boolean pageFinished = false;
    /**
     * Guards onPageStarted so that the timeout and the loading view start once per load.
     * loadWebPage and attachWebView clear it before each load.
     */
    public boolean pageLoading = false;
    /**
     * Holds at most one pending 30-second TimeoutTask. onPageStarted creates it only when null,
     * and cancelTimeout cancels it and sets it back to null.
     */
    public Timer timeoutTimer = null;
    /**
     * Page URL last built by loadWebPage. onReceivedHttpError compares failing requests against it
     * so that only errors on the page itself trigger a retry.
     */
    public String url = "";
    /**
     * Created with the view on the UI thread. Work coming from the Timer thread and from
     * JavaScript-bridge calls is posted through it back to that thread, and release clears every
     * pending post.
     */
    public Handler handler = new Handler();
    public ArrayList<String> tags = new ArrayList<>();
    /**
     * Host currently shown. show replaces it with the userList entry whose aid matches, and the
     * status badge, like icon, page URL and every button handler read it. It must be set before
     * loadWebPage or updateLikeButton run.
     */
    public HostInfo item = null;
    public AbsoluteLayout_V1 container = null;
    public Button backButton = null;
    public TextView statusText = null;
    public Button likeButton = null;
    public Button reloadButton = null;
    public AbsoluteLayout_V1 divider = null;
    public AbsoluteLayout_V1 webContainer = null;
    public TextView errorTitle = null;
    public TextView errorMessage = null;
    public Button retryButton = null;
    public WebView webView = null;
    public SwipeRefreshLayout refreshLayout = null;
    public ProgressBar progressBar = null;
    public AbsoluteLayout_V1 bottomBar = null;
    public Button voteButton = null;
    public Button messageButton = null;
    public Button giftButton = null;
    public Button buyButton = null;
    public Button enterButton = null;
    public AbsoluteLayout_V1 bottomDivider = null;
    public boolean initialized;

    /**
     * Set on the panel itself in the constructor. A click listener makes the view clickable, so
     * taps on empty parts of the panel are consumed here instead of reaching views underneath.
     */
    public View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Back button. hide slides the panel away and releases the WebView hooks when the animation
     * ends.
     */
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PlayPanel.this.hide();
        }
    };
    /**
     * Retry button of the error view. It reloads with fresh cookies and leaves retryCount
     * unchanged, so a later failure continues the same count.
     */
    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PlayPanel.this.loadWebPage();
        }
    };
    /**
     * Returns early unless the user is logged in. Otherwise it builds a SHARE_ACTION bundle
     * carrying the host's uid and aid, the filter UID, the config fid and ACTION PLAY, and starts
     * it through DebugLog.startIntent.
     */
    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!app.activity.checkLogin()) {
                return;
            }

            Bundle LINK = DebugLog.bundleOf("STAT", "SHARE_ACTION", "ERR", "");
            LINK.putString("MID", item.uid);
            LINK.putString("AID", item.aid);
            LINK.putString("UID", ChatData.filterConfig.UID);
            LINK.putString("FID", ChatData.config.fid);
            LINK.putString("ACTION", "PLAY");
            Intent intent = DebugLog.newIntent("SHARE_ACTION", LINK);
            DebugLog.startIntent(app, intent);
        }
    };
    /**
     * Reload button in the title bar; same path as retry, through loadWebPage.
     */
    public View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PlayPanel.this.loadWebPage();
        }
    };
    /**
     * Sends the whole HostInfo as the serializable DATA extra with STEP ENTER on an
     * FCS_A_SHOW_MAIN_LIST1_CLICK intent, then hides this panel.
     */
    public View.OnClickListener enterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent("FCS_A_SHOW_MAIN_LIST1_CLICK");
            Bundle LINK = DebugLog.bundleOf("STAT", "FCS_A_SHOW_MAIN_LIST1_CLICK", "TYPE", "PLAY");
            LINK.putString("STEP", "ENTER");
            LINK.putString("ERR", "");
            LINK.putSerializable("DATA", item);
            intent.putExtras(LINK);
            DebugLog.startIntent(app, intent);
            PlayPanel.this.hide();
        }
    };
    /**
     * Only broadcasts BUY_ACTION with STAT "1" on the app-local broadcast bus; receivers
     * registered elsewhere for that action act on it.
     */
    public View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent("BUY_ACTION");
            intent.putExtra("STAT", "1");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    };
    /**
     * Opens the shared VotePanel for item after the login check. It resets the four scores and the
     * comment, registers the panel's result receivers, sets the title, sends an A_VOTE_SHOW
     * request and slides the panel in from the right.
     */
    public View.OnClickListener voteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!app.activity.checkLogin()) {
                return;
            }

            HostInfo host = item;
            VotePanel votePanel = app.votePanel;
            // shown == 1 means the vote panel is already open. Returning here also keeps its
            // receivers from being registered a second time.
            if (votePanel.shown == 1) return;

            votePanel.shown = 1;
            votePanel.host = host;
            // Every score starts at 5, and each of the four score buttons is restyled to that
            // value before the panel appears.
            votePanel.vote1 = 5;
            votePanel.vote2 = 5;
            votePanel.vote3 = 5;
            votePanel.vote4 = 5;
            DebugLog.styleScoreButton(DebugLog.newBuilder(""), votePanel.vote1, votePanel.looksScore);
            DebugLog.styleScoreButton(DebugLog.newBuilder(""), votePanel.vote2, votePanel.bodyScore);
            DebugLog.styleScoreButton(DebugLog.newBuilder(""), votePanel.vote3, votePanel.performanceScore);
            DebugLog.styleScoreButton(DebugLog.newBuilder(""), votePanel.vote4, votePanel.attitudeScore);
            votePanel.commentEdit.setText("");

            LocalBroadcastManager.getInstance(votePanel.getContext()).registerReceiver(votePanel.voteOkReceiver, new IntentFilter("A_VOTE_OK"));
            DebugLog.registerReceiver("A_VOTE_SHOW_OK", LocalBroadcastManager.getInstance(votePanel.getContext()), votePanel.voteShowOkReceiver);

            // Mode 1 gets one wording of the title; modes 2 and above share the other wording.
            if (ChatData.config.mode == 1) {
                votePanel.titleLabel.setText(DebugLog.newBuilder("请您为 ").append(votePanel.host.name).append(" 评价").toString());
            }
            else if (ChatData.config.mode == 2) {
                votePanel.titleLabel.setText("請您為 " + votePanel.host.name + " 評價");
            }
            else {
                votePanel.titleLabel.setText("請您為 " + votePanel.host.name + " 評價");
            }

            // A_VOTE_SHOW request carrying the user, the host aid, the device and the client
            // config; the same field set appears in the like request below.
            HashMap<String, String> httpPostData = new HashMap<>();
            httpPostData.put("PUT", "A_VOTE_SHOW");
            httpPostData.put("UID", ChatData.userInfo.uid);
            httpPostData.put("PASSWORD", ChatData.userInfo.userId);
            httpPostData.put("AID", votePanel.host.aid);
            httpPostData.put("FID", ChatData.config.fid);
            httpPostData.put("WEBID", ChatData.config.clientType);
            httpPostData.put("OS", "ANDROID");
            httpPostData.put("DID", votePanel.app.deviceId);
            httpPostData.put("SYS_LANG", String.valueOf(ChatData.config.mode));
            httpPostData.put("VER", String.valueOf(ChatData.config.clientVersionCode));

            // api.request returns a Bundle that is treated as an error when it is non-null, and
            // showStatusError displays it. The panel still opens either way.
            Bundle ERR = votePanel.app.api.request(httpPostData);
            if (ERR != null) {
                votePanel.showStatusError(ERR);
            }

            // Brought to the front and placed at x = 0 before the animation. The animation then
            // starts one panel width to the right and slides to 0 over 300 ms, and
            // ItemLayoutResetListener runs at its end.
            votePanel.bringToFront();
            AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) votePanel.getLayoutParams();
            layoutParams.x = 0;
            votePanel.setLayoutParams(layoutParams);
            votePanel.setVisibility(VISIBLE);

            TranslateAnimation translateAnimation = new TranslateAnimation(votePanel.width, 0, 0, 0);
            translateAnimation.setAnimationListener(new ItemLayoutResetListener(votePanel));
            translateAnimation.setDuration(300);
            votePanel.startAnimation(translateAnimation);
        }
    };
    /**
     * Follows the same open sequence as vote, for the shared GiftPanel: a login check and a guard,
     * then a state reset, receiver registration, the labels and the gift list, and a slide in from
     * the right.
     */
    public View.OnClickListener giftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!app.activity.checkLogin()) {
                return;
            }

            HostInfo host = item;
            GiftPanel giftPanel = app.giftPanel;
            // Returning while the gift panel is open also avoids registering its two receivers
            // twice.
            if (giftPanel.shown == 1) return;

            giftPanel.shown = 1;
            giftPanel.host = host;
            // Empty giftId and giftCode mark that no gift has been picked yet in this opening;
            // giftSelectReceiver fills them on an A_GIFT_LIST_CLICK broadcast.
            giftPanel.giftId = "";
            giftPanel.giftCode = "";
            giftPanel.messageInput.setText("");

            LocalBroadcastManager.getInstance(giftPanel.getContext()).registerReceiver(giftPanel.giftSelectReceiver, new IntentFilter("A_GIFT_LIST_CLICK"));
            DebugLog.registerReceiver("A_GIFT_OK", LocalBroadcastManager.getInstance(giftPanel.getContext()), giftPanel.clearReceiver);

            if (ChatData.config.mode == 1) {
                giftPanel.sendToLabel.setText("送礼给: " + giftPanel.host.name);
            } else if (ChatData.config.mode == 2) {
                giftPanel.sendToLabel.setText("送禮給: " + giftPanel.host.name);
            } else {
                giftPanel.sendToLabel.setText("送禮給: " + giftPanel.host.name);
            }

            // The points label shows ChatData.userInfo.level, worded for mode 1 or for the other
            // modes.
            if (ChatData.config.mode == 1) {
                giftPanel.pointsLabel.setText(DebugLog.newBuilder("目前点数 ").append(ChatData.userInfo.level).append("点").toString());
            } else if (ChatData.config.mode == 2) {
                giftPanel.pointsLabel.setText("目前點數 " + ChatData.userInfo.level + "點");
            } else {
                giftPanel.pointsLabel.setText("目前點數 " + ChatData.userInfo.level + "點");
            }

            // The list is cleared and refilled from ChatData.giftList on every opening, so it
            // matches the current list. notifyDataSetChanged must follow so the adapter redraws
            // the refilled rows.
            giftPanel.gifts.clear();

            for (GiftInfo gift : ChatData.giftList) {
                giftPanel.gifts.add(gift);
            }

            giftPanel.adapter.notifyDataSetChanged();

            giftPanel.bringToFront();
            AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) giftPanel.getLayoutParams();
            layoutParams.x = 0;
            giftPanel.setLayoutParams(layoutParams);
            giftPanel.setVisibility(View.VISIBLE);

            // Starts panelWidth to the right and slides to 0 in 300 ms; AnimationEndListener runs
            // at the end.
            TranslateAnimation translateAnimation = new TranslateAnimation(giftPanel.panelWidth, 0, 0, 0);
            translateAnimation.setAnimationListener(new AnimationEndListener(giftPanel));
            translateAnimation.setDuration(300);
            giftPanel.startAnimation(translateAnimation);
        }
    };
    /**
     * Only runs the login check. messageButton is made invisible in the constructor and resize
     * gives it no frame.
     */
    public View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app.activity.checkLogin();
        }
    };

    /**
     * Pull-to-refresh reloads the page. The spinner set here keeps turning until FINISH or
     * showError calls setRefreshing(false).
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(true);
            loadWebPage();
        }
    };

    /**
     * Toggles item in the user's like list on the server. If item.aid is already in
     * ChatData.guestList it sends A_MY_MOVE with STAT 0, otherwise A_MY_ADD with STAT 1. The icon
     * is not touched here; updateLikeButton redraws it on show and on each A_SHOW_OK broadcast.
     */
    public View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!app.activity.checkLogin()) {
                return;
            }

            boolean ISLIKE = false;
            // The aid match ignores case, and the first match ends the scan.
            for (int i = 0; i < ChatData.guestList.size(); i++) {
                HostInfo r = ChatData.guestList.get(i);
                if (r.aid.equalsIgnoreCase(item.aid)) {
                    ISLIKE = true;
                    break;
                }
            }
            String ERR = "LAST_GIFT_ACTION:" + (ISLIKE ? 1 : 0);

            HashMap<String, String> httpPostData = new HashMap<>();
            if (ISLIKE) {
                httpPostData.put("PUT", "A_MY_MOVE");
                httpPostData.put("UID", ChatData.userInfo.uid);
                httpPostData.put("PASSWORD", ChatData.userInfo.userId);
                httpPostData.put("AID", item.aid);
                httpPostData.put("LTYPE", "U");
                httpPostData.put("STAT", "0");
                httpPostData.put("FID", ChatData.config.fid);
                httpPostData.put("WEBID", ChatData.config.clientType);
                httpPostData.put("OS", "ANDROID");
                httpPostData.put("DID", app.deviceId);
                httpPostData.put("SYS_LANG", String.valueOf(ChatData.config.mode));
            }
            else {
                httpPostData.put("PUT", "A_MY_ADD");
                httpPostData.put("UID", ChatData.userInfo.uid);
                httpPostData.put("PASSWORD", ChatData.userInfo.userId);
                httpPostData.put("AID", item.aid);
                httpPostData.put("LTYPE", "U");
                httpPostData.put("STAT", "1");
                httpPostData.put("FID", ChatData.config.fid);
                httpPostData.put("WEBID", ChatData.config.clientType);
                httpPostData.put("OS", "ANDROID");
                httpPostData.put("DID", app.deviceId);
                httpPostData.put("SYS_LANG", String.valueOf(ChatData.config.mode));
            }
            // VER is added after the branch, so both requests carry the client version code.
            httpPostData.put("VER", String.valueOf(ChatData.config.clientVersionCode));

            // A non-null result is shown through showError. showError only sets texts for the
            // NETWORK, SYS and RE stat values, but it always switches to the error view.
            Bundle errMessage = app.api.request(httpPostData);
            if (errMessage != null) {
                showError(errMessage);
            }
        }
    };
    /**
     * Registered for A_SHOW_OK by attachWebView and unregistered by release; it keeps the like
     * icon in step with ChatData.guestList.
     */
    public BroadcastReceiver showReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateLikeButton();
        }
    };
    /**
     * Runs on the Timer's own thread 30 s after a load starts, unless cancelTimeout runs first, so
     * every UI call inside it is posted to handler.
     */
    public class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            DebugLog.newBuilder(":A4:ERR_NU:").append(retryCount).toString();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // stopLoading is a WebView call and must run on the UI thread, hence the post.
                    webView.stopLoading();
                }
            });

            // retry up to three times, then show the network error
            if (retryCount < 3) {
                // Trace: failures seen with retryCount 0, 1 and 2 each raise the count and
                // schedule a reload 30 s later; the fourth sees 3, resets to 0 and shows the
                // NETWORK error. cancelTimeout nulls the timer so the next onPageStarted can
                // schedule a new one.
                retryCount++;
                cancelTimeout();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadWebPage();
                    }
                }, 30000);
            }
            else {
                // Reset before the error view so a manual retry starts a fresh count of three.
                retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle egLINK = DebugLog.statBundle("STAT", "NETWORK");
                        showError(egLINK);
                    }
                });
            }
        }
    }
    /**
     * Single client reused across shows. attachWebView sets it and release removes it, so none of
     * these callbacks fire while the panel is hidden.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DebugLog.log("public void onPageStarted(WebView view, String url, Bitmap favicon) {:url:", url);
            super.onPageStarted(view, url, favicon);

            // onPageStarted can fire more than once for one load, for example across redirects.
            // Only the first call per loadWebPage starts the timer and the loading view.
            if (pageLoading) return;
            pageLoading = true;
            // The null check keeps a second timer from being scheduled while one is still pending.
            if (timeoutTimer == null) {
                timeoutTimer = new Timer();
                timeoutTimer.schedule(new TimeoutTask(), 30000);
            }
            // Loading view: the spinner shows, the error views hide, and the WebView stays hidden
            // until the page sends FINISH.
            progressBar.setVisibility(View.VISIBLE);
            errorTitle.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.INVISIBLE);
        }
        // Deliberately leaves the view alone. The page is revealed only by the FINISH message
        // through APPLINK, not by the WebView finishing its load.
        public void onPageFinished(WebView view, String url) {
            DebugLog.log("public void onPageFinished(WebView view, String url) {:url:", url);
            super.onPageFinished(view, url);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DebugLog.log("public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {:failingUrl:", failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);

            // On API 23 and up the request-based overload below handles errors, and its super call
            // can forward main-frame errors here. Returning early keeps one failure from being
            // counted twice.
            if (android.os.Build.VERSION.SDK_INT >= 23) return;
            // Each branch only builds a log string from the code and description; the retry logic
            // below is the same for every code.
            switch (errorCode) {
                case -1: DebugLog.newBuilder(":onReceivedError:errorCode:-1:description:").append(description).toString(); break;
                case -2: DebugLog.newBuilder(":onReceivedError:errorCode:-2:description:").append(description).toString(); break;
                case -6: DebugLog.newBuilder(":onReceivedError:errorCode:-6:description:").append(description).toString(); break;
                case -7: DebugLog.newBuilder(":onReceivedError:errorCode:-7:description:").append(description).toString(); break;
                case -8: DebugLog.newBuilder(":onReceivedError:errorCode:-8:description:").append(description).toString(); break;
                case -9: DebugLog.newBuilder(":onReceivedError:errorCode:-9:description:").append(description).toString(); break;
                case -10: DebugLog.newBuilder(":onReceivedError:errorCode:-10:description:").append(description).toString(); break;
                case -11: DebugLog.newBuilder(":onReceivedError:errorCode:-11:description:").append(description).toString(); break;
                case -12: DebugLog.newBuilder(":onReceivedError:errorCode:-12:description:").append(description).toString(); break;
                case -13: DebugLog.newBuilder(":onReceivedError:errorCode:-13:description:").append(description).toString(); break;
                case -14: DebugLog.newBuilder(":onReceivedError:errorCode:-14:description:").append(description).toString(); break;
                default: DebugLog.newBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString(); break;
            }

            // Same retry and give-up sequence as TimeoutTask: up to three delayed reloads 30 s
            // apart, then the NETWORK error view.
            DebugLog.newBuilder(":A1:ERR_NU:").append(retryCount).toString();
            if (retryCount < 3) {
                retryCount++;
                cancelTimeout();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadWebPage();
                    }
                }, 30000);
            }
            else {
                retryCount = 0;
                handler.post(new Runnable() {
                    public void run() {
                        Bundle egLINK = DebugLog.statBundle("STAT", "NETWORK");
                        PlayPanel.this.showError(egLINK);
                    }
                });
            }
        }
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

            // Failures of subresources such as images or scripts are ignored; only main-frame
            // failures count toward retries.
            if (!request.isForMainFrame()) return;
            DebugLog.newBuilder(":A2:ERR_NU:").append(retryCount).toString();
            if (retryCount < 3) {
                retryCount++;
                cancelTimeout();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadWebPage();
                    }
                }, 30000);
            }
            else {
                retryCount = 0;
                handler.post(new Runnable() {
                    public void run() {
                        Bundle egLINK = DebugLog.statBundle("STAT", "NETWORK");
                        PlayPanel.this.showError(egLINK);
                    }
                });
            }
        }
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            DebugLog.newBuilder(":request.getUrl():").append(request.getUrl()).append(":errorResponse.getStatusCode():").append(errorResponse.getStatusCode()).toString();
            super.onReceivedHttpError(view, request, errorResponse);

            // Only an HTTP error on exactly the page URL, ignoring case, counts. Error statuses on
            // any other request are ignored.
            String ERR = request.getUrl().toString();
            if (ERR.equalsIgnoreCase(url)) {
                DebugLog.newBuilder(":A3:ERR_NU:").append(retryCount).toString();
                if (retryCount < 3) {
                    retryCount++;
                    cancelTimeout();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadWebPage();
                        }
                    }, 30000);
                }
                else {
                    retryCount = 0;
                    handler.post(new Runnable() {
                        public void run() {
                            Bundle egLINK = DebugLog.statBundle("STAT", "NETWORK");
                            PlayPanel.this.showError(egLINK);
                        }
                    });
                }
            }
        }
        // http or https links whose host matches a configured server host stay in the WebView
        // (false). Any other link is handed to another app through ACTION_VIEW, or produces a
        // toast when nothing resolves it. Both of those paths return true, so the WebView itself
        // never loads that link.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String ERR = "public boolean shouldOverrideUrlLoading(WebView view, String url) {:url:" + url;
            if ((url.startsWith("http") || url.startsWith("https")) && isServerUrl(url)) {
                return false;
            }
            else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // queryIntentActivities with flags 0 lists the activities that can view the URI.
                // An empty list shows the toast, worded for mode 1 or the other modes, instead of
                // starting an activity.
                List<ResolveInfo> resolveInfoList = app.getPackageManager().queryIntentActivities(intent, 0);
                if (resolveInfoList.isEmpty()) {
                    String HTTP = ChatData.config.mode == 1 ? "尚未安装该应用程序" : "尚未安裝此應用程式";
                    app.showToast(HTTP, 0);
                }
                else {
                    app.activity.startActivity(intent);
                }

                return true;
            }
        }
    };
    /**
     * Builds the whole child tree once: a title bar, a web area holding the error views, the
     * pull-to-refresh WebView and the spinner, and a bottom bar. Every size and position is set
     * later by resize, so the panel must not be shown before resize runs.
     */
    public PlayPanel(Context context) {
        super(context);
        initialized = true;
        app = (APP) APP.instance;

        setBackgroundColor(Color.TRANSPARENT);
        // Starts hidden; show makes it visible and slides it up.
        setVisibility(INVISIBLE);
        setOnClickListener(emptyClickListener);

        container = new AbsoluteLayout_V1(getContext());
        container.setBackgroundColor(Color.WHITE);
        addView(container);

        // Each icon is wrapped and mutated before tinting, so the tint applies to this drawable
        // copy only and not to other users of the same resource.
        Drawable backDrawable = ContextCompat.getDrawable(getContext(), R.drawable.top_back);
        backDrawable = DrawableCompat.wrap(backDrawable);
        backDrawable = backDrawable.mutate();
        DrawableCompat.setTint(backDrawable, Color.BLACK);
        backButton = new Button(getContext());
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setCompoundDrawablesWithIntrinsicBounds(backDrawable, null, null, null);
        // The left padding (45·scale − icon width)/2 centres the icon in a 45·scale-wide button.
        // For example, scale 2 and a 48 px icon give (90 − 48)/2 = 21 px.
        backButton.setPadding((int)((45.0f * APP.scale - backDrawable.getIntrinsicWidth()) / 2.0f), 0, 0, 0);
        backButton.setOnClickListener(closeClickListener);
        container.addView(backButton);

        GradientDrawable statusBack = new GradientDrawable();
        statusBack.setCornerRadius((int)(5.0f * APP.scale));

        statusText = new TextView(getContext());
        statusText.setTextColor(Color.WHITE);
        statusText.setBackground(statusBack);
        statusText.setGravity(Gravity.CENTER);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        statusText.setSingleLine();
        container.addView(statusText);

        Drawable likeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.main_like);
        likeDrawable = DrawableCompat.wrap(likeDrawable);
        likeDrawable = likeDrawable.mutate();
        DrawableCompat.setTint(likeDrawable, 0xff333333);
        likeButton = new Button(getContext());
        likeButton.setBackgroundColor(Color.TRANSPARENT);
        likeButton.setCompoundDrawablesWithIntrinsicBounds(likeDrawable, null, null, null);
        likeButton.setPadding((int)((45.0f * APP.scale - backDrawable.getIntrinsicWidth()) / 2.0f), 0, 0, 0);
        likeButton.setOnClickListener(likeClickListener);
        container.addView(likeButton);

        Drawable reloadDrawable = ContextCompat.getDrawable(getContext(), R.drawable.reload);
        reloadDrawable = DrawableCompat.wrap(reloadDrawable);
        reloadDrawable = reloadDrawable.mutate();
        DrawableCompat.setTint(reloadDrawable, 0xff333333);
        reloadButton = new Button(getContext());
        reloadButton.setBackgroundColor(Color.TRANSPARENT);
        reloadButton.setCompoundDrawablesWithIntrinsicBounds(reloadDrawable, null, null, null);
        // Same centring formula, using the reload icon's own intrinsic width.
        reloadButton.setPadding((int)((45.0f * APP.scale - reloadDrawable.getIntrinsicWidth()) / 2.0f), 0, 0, 0);
        reloadButton.setOnClickListener(reloadClickListener);
        container.addView(reloadButton);

        divider = new AbsoluteLayout_V1(getContext());
        divider.setBackgroundColor(0xffe5e5e5);
        container.addView(divider);

        webContainer = new AbsoluteLayout_V1(getContext());
        webContainer.setBackgroundColor(Color.WHITE);
        addView(webContainer);

        errorTitle = new TextView(getContext());
        errorTitle.setTextColor(Color.BLACK);
        errorTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
        errorTitle.setGravity(Gravity.CENTER);
        errorTitle.setVisibility(INVISIBLE);
        webContainer.addView(errorTitle);

        errorMessage = new TextView(getContext());
        errorMessage.setTextColor(0xff808080);
        errorMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        errorMessage.setGravity(Gravity.CENTER);
        errorMessage.setVisibility(INVISIBLE);
        webContainer.addView(errorMessage);

        // Rounded outline for the retry button; the 5·scale corner and 1·scale stroke follow
        // screen density.
        GradientDrawable retryBackground = new GradientDrawable();
        retryBackground.setCornerRadius(5.0f * APP.scale);
        retryBackground.setStroke((int)(1.0f * APP.scale), 0xffaaaaaa);

        retryButton = new Button(getContext());
        retryButton.setPadding(0, 0, 0, 0);
        retryButton.setTextColor(Color.BLACK);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        retryButton.setBackground(retryBackground);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setOnClickListener(retryClickListener);
        // Mode 1 gets one spelling of the retry label and every other mode the other; most labels
        // below choose their text by config mode the same way.
        if (ChatData.config.mode == 1) {
            retryButton.setText("重试");
        }
        else {
            retryButton.setText("重試");
        }
        retryButton.setVisibility(INVISIBLE);
        webContainer.addView(retryButton);

        webView = new WebView(getContext());
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on so the page can call APPLINK through the APP bridge and run
        // scripts sent by executeJs.
        webSettings.setJavaScriptEnabled(true);

        // The WebView sits inside the SwipeRefreshLayout, so a pull-down on the page triggers
        // refreshListener.
        refreshLayout = new SwipeRefreshLayout(getContext(), null);
        refreshLayout.setOnRefreshListener(refreshListener);
        webContainer.addView(refreshLayout);

        refreshLayout.addView(webView);

        // Indeterminate spinner centred over the web area by resize. From API 21 its drawable is
        // recoloured grey through a SRC_IN colour filter.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
        progressBar.setIndeterminate(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            progressBar.getIndeterminateDrawable().setColorFilter(0xffaaaaaa, PorterDuff.Mode.SRC_IN);
        }
        webContainer.addView(progressBar);

        bottomBar = new AbsoluteLayout_V1(getContext());
        bottomBar.setBackgroundColor(0xffffffff);
        addView(bottomBar);

        Drawable buyDrawable = ContextCompat.getDrawable(getContext(), R.drawable.main_buy);
        buyDrawable = DrawableCompat.wrap(buyDrawable);
        buyDrawable = buyDrawable.mutate();
        DrawableCompat.setTint(buyDrawable, 0xff666666);
        buyButton = new Button(getContext());
        if (ChatData.config.mode != 1) {
            buyButton.setText("儲值點數");
        }
        else {
            buyButton.setText("充值点数");
        }
        buyButton.setTextColor(0xff666666);
        buyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        buyButton.setBackgroundColor(Color.WHITE);
        buyButton.setCompoundDrawablesWithIntrinsicBounds(buyDrawable, null, null, null);
        buyButton.setPadding((int)(40.0f * APP.scale), 0, (int)(40.0f * APP.scale), 0);
        buyButton.setOnClickListener(buyClickListener);
        // On API 21 and up, a null state-list animator removes the default button press elevation,
        // so the flat white buttons stay flat.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            buyButton.setStateListAnimator(null);
        }
        bottomBar.addView(buyButton);

        Drawable voteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.a_vote);
        voteDrawable = DrawableCompat.wrap(voteDrawable);
        voteDrawable = voteDrawable.mutate();
        DrawableCompat.setTint(voteDrawable, 0xff666666);
        voteButton = new Button(getContext());
        if (app.model.config.mode != 1) {
            voteButton.setText("評分");
        }
        else {
            voteButton.setText("評分");
        }
        voteButton.setTextColor(0xff666666);
        voteButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        voteButton.setBackgroundColor(Color.WHITE);
        voteButton.setCompoundDrawablesWithIntrinsicBounds(voteDrawable, null, null, null);
        voteButton.setGravity(Gravity.CENTER);
        voteButton.setOnClickListener(voteClickListener);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            voteButton.setStateListAnimator(null);
        }
        bottomBar.addView(voteButton);

        Drawable giftDrawable = ContextCompat.getDrawable(getContext(), R.drawable.v_send_gift_b);
        giftDrawable = DrawableCompat.wrap(giftDrawable);
        giftDrawable = giftDrawable.mutate();
        DrawableCompat.setTint(giftDrawable, 0xff666666);
        giftButton = new Button(getContext());
        if (app.model.config.mode != 1) {
            giftButton.setText("送禮");
        }
        else {
            giftButton.setText("送禮");
        }
        giftButton.setTextColor(0xff666666);
        giftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        giftButton.setBackgroundColor(Color.WHITE);
        giftButton.setCompoundDrawablesWithIntrinsicBounds(giftDrawable, null, null, null);
        giftButton.setPadding((int)(40.0f * APP.scale), 0, (int)(20.0f * APP.scale), 0);
        giftButton.setOnClickListener(giftClickListener);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            giftButton.setStateListAnimator(null);
        }
        bottomBar.addView(giftButton);

        // The enter button gets a rounded blue background with a 17·scale radius; in resize its
        // height is 34·scale, so the ends come out roughly semicircular.
        GradientDrawable enterBackground = new GradientDrawable();
        enterBackground.setCornerRadius((int)(17.0f * APP.scale));
        enterBackground.setColor(0xff0066cc);
        Drawable enterDrawable = ContextCompat.getDrawable(getContext(), R.drawable.enter);
        enterDrawable = DrawableCompat.wrap(enterDrawable);
        enterDrawable = enterDrawable.mutate();
        DrawableCompat.setTint(enterDrawable, 0xffffffff);
        enterButton = new Button(getContext());
        if (app.model.config.mode != 1) {
            enterButton.setText("進入包廂");
        }
        else {
            enterButton.setText("進入包廂");
        }
        enterButton.setTextColor(Color.WHITE);
        enterButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        enterButton.setBackground(enterBackground);
        enterButton.setCompoundDrawablesWithIntrinsicBounds(enterDrawable, null, null, null);
        enterButton.setPadding((int)(40.0f * APP.scale), 0, (int)(40.0f * APP.scale), 0);
        enterButton.setOnClickListener(enterClickListener);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            enterButton.setStateListAnimator(null);
        }
        bottomBar.addView(enterButton);

        Drawable messageDrawable = ContextCompat.getDrawable(getContext(), R.drawable.form_email);
        messageDrawable = DrawableCompat.wrap(messageDrawable);
        messageDrawable = messageDrawable.mutate();
        DrawableCompat.setTint(messageDrawable, 0xff666666);
        messageButton = new Button(getContext());
        if (app.model.config.mode != 1) {
            messageButton.setText("傳訊息");
        }
        else {
            messageButton.setText("傳訊息");
        }
        messageButton.setTextColor(0xff666666);
        messageButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        messageButton.setBackgroundColor(Color.WHITE);
        messageButton.setCompoundDrawablesWithIntrinsicBounds(messageDrawable, null, null, null);

        messageButton.setPadding((int)(30.0f * APP.scale), 0, (int)(30.0f * APP.scale), 0);
        messageButton.setOnClickListener(messageClickListener);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            messageButton.setStateListAnimator(null);
        }
        // Hidden from the start; resize never assigns it a frame.
        messageButton.setVisibility(INVISIBLE);
        bottomBar.addView(messageButton);

        bottomDivider = new AbsoluteLayout_V1(getContext());
        bottomDivider.setBackgroundColor(0xffe5e5e5);
        bottomBar.addView(bottomDivider);

        // Replaces the transparent background set at the top of the constructor.
        setBackgroundColor(0xff333333);
    }
    /**
     * Recomputes the frame through isLayoutChanged and, when anything moved, writes it into the
     * layout params. The two DebugLog builders only capture the values before and after.
     */
    public void onLayoutChanged() {
        DebugLog.newBuilder(":A0:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(offsetX).append(":this.Y:").append(offsetY).toString();

        if (isLayoutChanged()) {
            AbsoluteLayoutParams layoutParams = (AbsoluteLayoutParams)getLayoutParams();
            layoutParams.x = offsetX;
            layoutParams.y = offsetY;
            layoutParams.width = width;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }

        DebugLog.newBuilder(":A1:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(offsetX).append(":this.Y:").append(offsetY).toString();
    }
    /**
     * Same update as onLayoutChanged without the log strings; resize calls it first, so the frame
     * is current before the children are placed.
     */
    public void applyLayout() {
        if (isLayoutChanged()) {
            AbsoluteLayoutParams layoutParams = (AbsoluteLayoutParams)getLayoutParams();
            layoutParams.x = offsetX;
            layoutParams.y = offsetY;
            layoutParams.width = width;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }
    /**
     * Not a pure check. It overwrites layoutMode, width, height and both offsets with the new
     * frame, then returns whether any of them differ from the previous values.
     */
    public boolean isLayoutChanged() {
        int OX = offsetX;
        int OY = offsetY;
        int OW = width;
        int OHH = height;

        // In mode 2 the screen's width and height are swapped, so width always comes from the
        // dimension the current mode treats as horizontal.
        this.layoutMode = app.getScreenMode();
        if (this.layoutMode == 2) {
            width = app.screenHeight;
            height = app.screenWidth;
        }
        else {
            width = app.screenWidth;
            height = app.screenHeight;
        }

        // Width loses scrollPos plus zoomLevel. Height loses offsetY, then bitrate when bitrate ≥
        // config offsetX, otherwise config offsetX when it is positive. Trace: screen 1080×1920 in
        // a mode other than 2, scrollPos 0, zoomLevel 0, offsetY 100, bitrate 150 and offsetX 120
        // give width 1080 and height 1920 − 100 − 150 = 1670.
        width -= app.model.config.scrollPos + app.model.config.zoomLevel;
        height -= app.model.config.offsetY;
        if (app.model.config.bitrate >= app.model.config.offsetX) {
            height -= app.model.config.bitrate;
        }
        else if (app.model.config.offsetX > 0) {
            height -= app.model.config.offsetX;
        }
        // The panel always sits at the top-left of its parent; only width and height vary.
        offsetX = 0;
        offsetY = 0;

        StringBuilder STK = DebugLog.newBuilder("_APP.W:").append(app.screenWidth).append(":_APP.H:").append(app.screenHeight).append(":this.W:").append(width);
        STK.append(":this.H:").append(height).append(":this.X:").append(offsetX).append(":this.Y:").append(offsetY).append(":S:").append(APP.scale).append(":ZOON:");
        STK.append(layoutMode).append(":_APP._Model.APP.PLAY_H_LAST:").append(app.model.config.offsetY).append(":_APP._Model.APP.PLAY_H_RIGHT:").append(app.model.config.scrollPos).toString();

        // A change in any of the four values makes applyLayout and onLayoutChanged write new
        // params; when nothing changed they skip setLayoutParams.
        return OW != width || OHH != height || OX != offsetX || OY != offsetY;
    }
    /**
     * Undoes what attachWebView and a load set up: pending handler posts, the timeout timer, the
     * APP bridge, both clients and showReceiver. show calls attachWebView again before the next
     * load.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        cancelTimeout();
        webView.removeJavascriptInterface("APP");
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(showReceiver);
        tags.clear();
    }
    /**
     * Slides down by height over 300 ms. shown is cleared first, so a second tap during the
     * animation does nothing.
     */
    public void hide() {
        if (shown == 0) return;
        shown = 0;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, height);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {}
            public void onAnimationEnd(Animation animation) {
                // After clearAnimation the view would jump back to its params position. Moving y
                // to height first keeps it off-screen before it is hidden and released.
                PlayPanel.this.clearAnimation();
                AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams)PlayPanel.this.getLayoutParams();
                layoutParams.y = height;
                PlayPanel.this.setLayoutParams(layoutParams);
                PlayPanel.this.setVisibility(View.INVISIBLE);
                PlayPanel.this.release();
            }
            public void onAnimationRepeat(Animation animation) {}
        });
        translateAnimation.setDuration(300);
        startAnimation(translateAnimation);
    }
    /**
     * On every call it takes the userList copy of host by aid, then attaches, loads and refreshes
     * the like icon. Only a call made while the panel is not shown re-parents it under rootLayout
     * and slides it up from height.
     */
    public void show(HostInfo host) {
        item = host;
        for (int i = 0; i < ChatData.userList.size(); i++) {
            HostInfo hostInfo = ChatData.userList.get(i);
            if (hostInfo.aid.equalsIgnoreCase(host.aid)) {
                item = ChatData.userList.get(i);
                break;
            }
        }

        // Captured before shown is set, so a call while the panel is already up reloads the page
        // without re-adding or re-animating the view.
        boolean isShown = shown == 1;
        shown = 1;
        attachWebView();
        loadWebPage();
        updateLikeButton();
        setVisibility(View.VISIBLE);
        if (!isShown) {
            // A view can have only one parent, so it is detached from any old one first; adding it
            // while still attached would throw.
            if (getParent() != null && getParent() instanceof ViewGroup) {
                ((ViewGroup)getParent()).removeView(this);
            }
            app.activity.rootLayout.addView(this);
            // y is set to offsetY, which isLayoutChanged sets to 0, so the animation starts height
            // below the final position and slides up to it.
            AbsoluteLayoutParams layoutParams = (AbsoluteLayoutParams)getLayoutParams();
            layoutParams.y = offsetY;
            setLayoutParams(layoutParams);

            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, height, 0);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {}
                public void onAnimationEnd(Animation animation) {
                    PlayPanel.this.clearAnimation();
                    // Brought to the front after the slide so it stays above views added while it
                    // was animating.
                    PlayPanel.this.bringToFront();
                }
                public void onAnimationRepeat(Animation animation) {}
            });
            translateAnimation.setDuration(300);
            startAnimation(translateAnimation);
        }
    }
    /**
     * Exposes this object to the page as APP, so scripts can call APPLINK, and installs
     * webViewClient. The bridge applies to pages loaded afterwards, which is why show runs this
     * before loadWebPage.
     */
    public void attachWebView() {
        webView.addJavascriptInterface(this, "APP");
        this.webView.setWebViewClient(webViewClient);

        // resize runs here on every show, so a rotation or screen-mode change made while the panel
        // was hidden is picked up.
        resize();

        // Registered on each show and unregistered in release, so the receiver is active only
        // while the panel is up.
        DebugLog.registerReceiver("A_SHOW_OK", LocalBroadcastManager.getInstance(getContext()), showReceiver);
        // Resets to the loading view and clears pageLoading so the next onPageStarted starts the
        // timeout.
        pageLoading = false;
        progressBar.setVisibility(View.VISIBLE);

        errorTitle.setVisibility(View.INVISIBLE);
        errorMessage.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.INVISIBLE);
    }
    /**
     * Calls applyLayout, then places every child for the current layoutMode. All sizes are design
     * units multiplied by APP.scale.
     */
    public void resize() {
        DebugLog.newBuilder(" public void RESIZE(int ").append(offsetX).append(",int ").append(offsetY).append(",int ").append(width).append(",int ").append(height).append(") {").toString();

        int titleHeight = 0;
        int webHeight = 0;

        applyLayout();

        if (layoutMode == 2) {
            titleHeight = (int)(45.0f * APP.scale);

            this.app.setFrame(container, 0, 0, width, (int)(45.0f * APP.scale));
            this.app.setFrame(backButton, 0, 0, (int)(55.0f * APP.scale), (int)(45.0f * APP.scale));
            this.app.setFrame(statusText, (width - (int)(53.0f * APP.scale)) / 2, (int)(12.0f * APP.scale), (int)(53.0f * APP.scale), (int)(21.0f * APP.scale));
            this.app.setFrame(likeButton, width - (int)(90.0f * APP.scale), 0, (int)(45.0f * APP.scale), (int)(45.0f * APP.scale));
            this.app.setFrame(reloadButton, width - (int)(45.0f * APP.scale), 0, (int)(45.0f * APP.scale), (int)(45.0f * APP.scale));
            this.app.setFrame(divider, 0, (int)(44.0f * APP.scale), width, (int)(1.0f * APP.scale));

            // For role LA the web area takes the full height below the 45·scale title, because the
            // bottom bar is hidden. For LU it leaves room for the one-row 40·scale bar (45 + 40 =
            // 85). Any other role leaves webHeight at 0.
            if (ChatData.config.role.equalsIgnoreCase("LA")) {
                webHeight = height - titleHeight;
            }
            else if (ChatData.config.role.equalsIgnoreCase("LU")) {
                webHeight = height - (int)(85.0f * APP.scale);
            }

            this.app.setFrame(webContainer, 0, (int)(45.0f * APP.scale), width, webHeight);
            // The error title sits just above the vertical middle of the web area, the message
            // just below it, and the retry button is centred across it.
            this.app.setFrame(errorTitle, (int)(15.0f * APP.scale), (webHeight / 2) - (int)(30.0f * APP.scale), width - (int)(30.0f * APP.scale), (int)(30.0f * APP.scale));
            this.app.setFrame(errorMessage, (int)(15.0f * APP.scale), (webHeight / 2), width - (int)(30.0f * APP.scale), (int)(25.0f * APP.scale));
            this.app.setFrame(retryButton, (width / 2) - (int)(25.0f * APP.scale), (webHeight / 2) - (int)(25.0f * APP.scale), (int)(50.0f * APP.scale), (int)(30.0f * APP.scale));

            this.app.setFrame(refreshLayout, 0, 0, width, webHeight);
            this.app.setFrame(progressBar, (width - (int)(40.0f * APP.scale)) / 2, (webHeight - (int)(40.0f * APP.scale)) / 2, (int)(40.0f * APP.scale), (int)(40.0f * APP.scale));
            this.app.setFrame(bottomDivider, 0, 0, width, (int)(1.0f * APP.scale));
            // In this mode the bottom bar is 40·scale high at the bottom of the panel;
            // bottomDivider is its top 1·scale line.
            this.app.setFrame(bottomBar, 0, height - (int)(40.0f * APP.scale), width, (int)(40.0f * APP.scale));

            // Each button gets a quarter of the width. Padding centres the icon and text: (quarter
            // − 1·scale divider − text width − icon width − 10·scale gap)/2 on each side. Example
            // with width 1600, scale 2, text 60 px and icon 48 px: (400 − 2 − 60 − 48 − 20)/2 =
            // 135.
            StaticLayout SL = new StaticLayout(voteButton.getText(), voteButton.getPaint(), width / 4, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            int VVW = (width / 4 - (int)(1.0f * APP.scale) - (int)SL.getLineWidth(0) - getResources().getDrawable(R.drawable.a_vote).getIntrinsicWidth() - (int)(10.0f* APP.scale)) / 2;
            voteButton.setPadding(VVW, 0, VVW, 0);
            // Buttons run vote, gift, buy, enter at quarter offsets 0 to 3. Each is 1·scale
            // narrower than its quarter, and the visible gaps come from the bar behind them.
            this.app.setFrame(voteButton, 0, (int)(1.0f * APP.scale), width/4 - (int)(1.0f * APP.scale), (int)(39.0f * APP.scale));

            SL = new StaticLayout(giftButton.getText(), giftButton.getPaint(), width / 4, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            VVW = (width / 4 - (int)(1.0f * APP.scale) - (int)SL.getLineWidth(0) - getResources().getDrawable(R.drawable.v_send_gift_b).getIntrinsicWidth() - (int)(10.0f* APP.scale)) / 2;
            giftButton.setPadding(VVW, 0, VVW, 0);
            this.app.setFrame(giftButton, width/4 * 1, (int)(1.0f * APP.scale), width/4 - (int)(1.0f * APP.scale), (int)(39.0f * APP.scale));

            SL = new StaticLayout(buyButton.getText(), buyButton.getPaint(), width / 4, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            VVW = (width / 4 - (int)(1.0f * APP.scale) - (int)SL.getLineWidth(0) - getResources().getDrawable(R.drawable.main_buy).getIntrinsicWidth() - (int)(10.0f * APP.scale)) / 2;
            buyButton.setPadding(VVW, 0, VVW, 0);
            this.app.setFrame(buyButton, width/4 * 2, (int)(1.0f * APP.scale), width/4 - (int)(1.0f * APP.scale), (int)(39.0f * APP.scale));

            SL = new StaticLayout(enterButton.getText(), enterButton.getPaint(), width / 4, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            VVW = (width / 4 - (int)(1.0f * APP.scale) - (int)SL.getLineWidth(0) - getResources().getDrawable(R.drawable.enter).getIntrinsicWidth() - (int)(10.0f* APP.scale)) / 2;
            enterButton.setPadding(VVW, 0, VVW, 0);
            // Enter is shorter (34·scale) and starts 3·scale down, so its rounded background sits
            // inside the 40·scale bar.
            this.app.setFrame(enterButton, width/4 * 3, (int)(3.0f * APP.scale), width/4 - (int)(1.0f * APP.scale), (int)(34.0f * APP.scale));
        }
        else {
            titleHeight = (int)(45.0f * APP.scale);

            this.app.setFrame(container, 0, 0, width, (int)(45.0f * APP.scale));
            this.app.setFrame(backButton, 0, 0, (int)(45.0f * APP.scale), (int)(45.0f * APP.scale));
            this.app.setFrame(statusText, (width - (int)(53.0f * APP.scale)) / 2, (int)(12.0f * APP.scale), (int)(53.0f * APP.scale), (int)(21.0f * APP.scale));
            this.app.setFrame(likeButton, width - (int)(90.0f * APP.scale), 0, (int)(45.0f * APP.scale), (int)(45.0f * APP.scale));
            this.app.setFrame(reloadButton, width - (int)(45.0f * APP.scale), 0, (int)(45.0f * APP.scale), (int)(45.0f * APP.scale));
            this.app.setFrame(divider, 0, (int)(44.0f * APP.scale), width, (int)(1.0f * APP.scale));

            if (ChatData.config.role.equalsIgnoreCase("LA")) {
                webHeight = height - titleHeight;
            }
            else if (ChatData.config.role.equalsIgnoreCase("LU")) {
                // For LU in this mode the web area stops above the two-row bar: 125 = 45 title +
                // 80 bar.
                webHeight = height - (int)(125.0f * APP.scale);
            }

            this.app.setFrame(webContainer, 0, (int)(45.0f * APP.scale), width, webHeight);
            this.app.setFrame(errorTitle, (int)(15.0f * APP.scale), (webHeight / 2) - (int)(30.0f * APP.scale), width - (int)(30.0f * APP.scale), (int)(30.0f * APP.scale));
            this.app.setFrame(errorMessage, (int)(15.0f * APP.scale), (webHeight / 2), width - (int)(30.0f * APP.scale), (int)(25.0f * APP.scale));
            this.app.setFrame(retryButton, (width / 2) - (int)(25.0f * APP.scale), (webHeight / 2) - (int)(25.0f * APP.scale), (int)(50.0f * APP.scale), (int)(30.0f * APP.scale));

            this.app.setFrame(refreshLayout, 0, 0, width, webHeight);
            this.app.setFrame(progressBar, (width - (int)(40.0f * APP.scale)) / 2, (webHeight - (int)(40.0f * APP.scale)) / 2, (int)(40.0f * APP.scale), (int)(40.0f * APP.scale));
            // The taller 80·scale bottom bar holds two rows of buttons.
            this.app.setFrame(bottomBar, 0, height - (int)(80.0f * APP.scale), width, (int)(80.0f * APP.scale));
            this.app.setFrame(bottomDivider, 0, 0, width, (int)(1.0f * APP.scale));

            int totalBtnCount = 3;
            int buttonWidth = (width - ((int)Math.floor((totalBtnCount - 1) * APP.scale))) / totalBtnCount;

            // Half-width buttons in two rows. Vote (left) and gift (right) start at y 1·scale. Buy
            // and enter sit lower at y 41 and 43·scale and are 6·scale narrower, with enter offset
            // 3·scale from the middle, leaving a gap around each. Padding uses the same centring
            // formula as above, with half the width instead of a quarter.
            StaticLayout STK = new StaticLayout(buyButton.getText(), buyButton.getPaint(), width / 2, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            int VVW = (width / 2 - (int)(6.0f * APP.scale) - (int)STK.getLineWidth(0) - getResources().getDrawable(R.drawable.main_buy).getIntrinsicWidth() - (int)(10.0f * APP.scale)) / 2;
            buyButton.setPadding(VVW, 0, VVW, 0);
            this.app.setFrame(buyButton, 0, (int)(41.0f * APP.scale), width / 2 - (int)(6.0f * APP.scale), (int)(34.0f * APP.scale));

            STK = new StaticLayout(giftButton.getText(), giftButton.getPaint(), width / 2, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            VVW = (width / 2 - (int)(1.0f * APP.scale) - (int)STK.getLineWidth(0) - getResources().getDrawable(R.drawable.v_send_gift_b).getIntrinsicWidth() - (int)(10.0f * APP.scale)) / 2;
            giftButton.setPadding(VVW, 0, VVW, 0);
            this.app.setFrame(giftButton, width / 2, (int)(1.0f * APP.scale), width / 2 - (int)(1.0f * APP.scale), (int)(39.0f * APP.scale));

            STK = new StaticLayout(voteButton.getText(), voteButton.getPaint(), width / 2, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            VVW = (width / 2 - (int)(1.0f * APP.scale) - (int)STK.getLineWidth(0) - getResources().getDrawable(R.drawable.a_vote).getIntrinsicWidth() - (int)(10.0f * APP.scale)) / 2;
            voteButton.setPadding(VVW, 0, VVW, 0);
            this.app.setFrame(voteButton, 0, (int)(1.0f * APP.scale), width / 2 - (int)(1.0f * APP.scale), (int)(39.0f * APP.scale));

            STK = new StaticLayout(enterButton.getText(), enterButton.getPaint(), width / 2, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            VVW = (width / 2 - (int)(6.0f * APP.scale) - (int)STK.getLineWidth(0) - getResources().getDrawable(R.drawable.enter).getIntrinsicWidth() - (int)(10.0f * APP.scale)) / 2;
            enterButton.setPadding(VVW, 0, VVW, 0);
            this.app.setFrame(enterButton, width / 2 + (int)(3.0f * APP.scale), (int)(43.0f * APP.scale), width / 2 - (int)(6.0f * APP.scale), (int)(34.0f * APP.scale));
        }

        // LA hides the bottom bar and the like button and LU shows them; any other role leaves
        // both as they were.
        if (ChatData.config.role.equalsIgnoreCase("LA")) {
            this.bottomBar.setVisibility(View.INVISIBLE);
            this.likeButton.setVisibility(View.INVISIBLE);
        }
        else if (ChatData.config.role.equalsIgnoreCase("LU")) {
            this.bottomBar.setVisibility(View.VISIBLE);
            this.likeButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Posted to the UI thread, where WebView calls must run. Scripts that arrive before FINISH, or
     * after showError, are dropped rather than queued.
     */
    public void executeJs(final String EXEC) {
        DebugLog.log("public void CALL(final String EXEC) {:EXEC:", EXEC);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!pageFinished) return;
                webView.evaluateJavascript(EXEC, null);
            }
        });
    }
    /**
     * Updates the status badge from item.stat, rewrites the session cookies for the first server
     * URL, then loads the u_play_enter page for item.aid.
     */
    public final void loadWebPage() {
        // A new background is built on each call so the badge colour never leaks through a shared
        // drawable.
        GradientDrawable statusBack = new GradientDrawable();
        statusBack.setCornerRadius((int)(5.0f * APP.scale));

        // stat 0, and any value outside 1 to 3, share the same text and grey. Stats 1, 2 and 3
        // each get their own text and colour.
        if (this.item.stat == 0) {
            if (app.model.config.mode != 1) {
                statusText.setText("休息");
            }
            else {
                statusText.setText("休息");
            }
            statusBack.setColor(0xcc666666);
        }
        else if (this.item.stat == 1) {
            if (app.model.config.mode != 1) {
                statusText.setText("空閒中");
            }
            else {
                statusText.setText("空閒中");
            }
            statusBack.setColor(0xcc0066cc);
        }
        else if (this.item.stat == 2) {
            if (app.model.config.mode != 1) {
                statusText.setText("一多中");
            }
            else {
                statusText.setText("一多中");
            }
            statusBack.setColor(0xccff0077);
        }
        else if (this.item.stat == 3) {
            if (app.model.config.mode != 1) {
                statusText.setText("一一中");
            }
            else {
                statusText.setText("一一中");
            }
            statusBack.setColor(0xccff0000);
        }
        else {
            if (app.model.config.mode != 1) {
                statusText.setText("休息");
            }
            else {
                statusText.setText("休息");
            }
            statusBack.setColor(0xcc666666);
        }
        statusText.setBackground(statusBack);

        // For a first server URL S and aid A the page is S/U/?PUT=u_play_enter&AID=A. Locale.US
        // keeps the formatting independent of the device locale. serverUrls must hold at least one
        // entry or get(0) throws.
        this.url = String.format(Locale.US,"%s/U/?PUT=u_play_enter&AID=%s", ChatData.config.serverUrls.get(0), this.item.aid);
        // The cookie domain is the first server URL without its scheme; any port or path after the
        // host is kept.
        String domain = ChatData.config.serverUrls.get(0).replace("http://", "").replace("https://", "");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // removeAllCookie clears every cookie in the app's WebView cookie store, not just this
        // domain's, before the new set is written.
        cookieManager.removeAllCookie();
        cookieManager.setCookie(domain, "LTYPE=U");
        // The nested DebugLog.appendCookie chain receives the user's uid and userId, the device
        // id, fid, client type and mode, paired with the UID, TOKEN, DID, FID, WEBID and SYS_LANG
        // prefixes; the mode is appended last.
        cookieManager.setCookie(domain, DebugLog.appendCookie(DebugLog.appendCookie(DebugLog.appendCookie(DebugLog.appendCookie(DebugLog.appendCookie(DebugLog.newBuilder("UID="),
                ChatData.userInfo.uid, cookieManager, domain, "TOKEN="), ChatData.userInfo.userId, cookieManager, domain, "DID="), app.deviceId, cookieManager, domain,
                "FID="), ChatData.config.fid, cookieManager, domain, "WEBID="), ChatData.config.clientType, cookieManager, domain, "SYS_LANG=")
                .append(ChatData.config.mode).toString());
        cookieManager.setCookie(domain, "VER=" + ChatData.config.clientVersionCode);
        cookieManager.setCookie(domain, "IS_APP=1");
        // Cookies are persisted before loadUrl so the first page request carries them: flush on
        // Lollipop and up, CookieSyncManager before it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }
        else {
            CookieSyncManager.createInstance(getContext());
            CookieSyncManager.getInstance().sync();
        }

        // Cleared so the onPageStarted of this load starts the timeout and the loading view again.
        pageLoading = false;
        this.webView.loadUrl(String.valueOf(this.url));
    }
    /**
     * Redraws the like icon: filled and tinted red when item.aid, ignoring case, is in
     * ChatData.guestList; the grey outline otherwise.
     */
    public final void updateLikeButton() {
        boolean ISLIKE = false;
        for (int i = 0; i < ChatData.guestList.size(); i++) {
            HostInfo r = ChatData.guestList.get(i);
            if (r.aid.equalsIgnoreCase(this.item.aid)) {
                ISLIKE = true;
                break;
            }
        }

        Drawable iconDrawable = null;
        if (ISLIKE) {
            iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.main_like_on);
            iconDrawable = DrawableCompat.wrap(iconDrawable);
            iconDrawable = iconDrawable.mutate();
            DrawableCompat.setTint(iconDrawable, 0xffe50000);
        }
        else {
            iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.main_like);
            iconDrawable = DrawableCompat.wrap(iconDrawable);
            iconDrawable = iconDrawable.mutate();
            DrawableCompat.setTint(iconDrawable, 0xff333333);
        }
        this.likeButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
    }

    /**
     * Called by page script as APP.APPLINK(json) on a WebView background thread, so every UI step
     * is posted to handler. DATA must be a JSON object with an ACTION string. Bad JSON or a
     * missing key ends in the JSONException catch with no effect, and an ACTION that matches no
     * branch is ignored.
     */
    @JavascriptInterface
    public void APPLINK(String DATA) {
        DebugLog.log("public void APPLINK(String DATA) {:DATA:", DATA);
        try {
            JSONObject jsonObject = new JSONObject(DATA);
            String ACTION = jsonObject.getString("ACTION");

            String HTTP = ":ACTION:" + ACTION + ":ERR_NU:" + retryCount;
            // CLOSE resets the retry count and hides the panel on the UI thread.
            if (ACTION.equalsIgnoreCase("CLOSE")) {
                retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                });
            }
            else if (ACTION.equalsIgnoreCase("URL")) {
                // Opens U with ACTION_VIEW directly from the bridge thread. If no activity can
                // handle it, ActivityNotFoundException is caught below.
                String URL = jsonObject.getString("U");
                String LINK = ":URL:" + URL;
                Uri uri = Uri.parse(URL);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                app.activity.startActivity(intent);
            }
            else if (ACTION.equalsIgnoreCase("LINK")) {
                retryCount = 0;
                // Keys P, T, U and TAR are all required. If any is missing, getString throws
                // before the broadcast, so nothing is sent.
                String LINK = ":PUT:" + jsonObject.getString("P") + ":TITLE:" + jsonObject.getString("T") + ":URL:" + jsonObject.getString("U") + ":TARGET:" + jsonObject.getString("TAR");

                Intent intent = new Intent("JS_LINK_ACTION");
                intent.putExtra("STAT", "LINK");
                intent.putExtra("ERR", "");
                intent.putExtra("PUT", jsonObject.getString("P"));
                intent.putExtra("TITLE", jsonObject.getString("T"));
                intent.putExtra("URL", jsonObject.getString("U"));
                intent.putExtra("TARGET", jsonObject.getString("TAR"));
                intent.putExtra("ACTION", ACTION);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
            else if (ACTION.equalsIgnoreCase("OPEN")) {
                // OPEN only reads P; a missing P still lands in the JSONException catch.
                String LINK = ":PUT:" + jsonObject.getString("P");
            }
            else if (ACTION.equalsIgnoreCase("FINISH")) {
                // FINISH is the one path that reveals the page. It marks pageFinished for
                // executeJs, stops the timeout, shows the WebView and stops both spinners.
                retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pageFinished = true;
                        cancelTimeout();
                        webView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
            else if (ACTION.equalsIgnoreCase("UID_ERROR")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Logs out only when a uid is set, so repeated UID_ERROR messages after
                        // logout do nothing.
                        if (!ChatData.userInfo.uid.equalsIgnoreCase("")) {
                            app.logout();
                        }
                    }
                });
            }
            else if (ACTION.equalsIgnoreCase("UID_LOGOUT")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Logs out, reloads so the page gets the new cookies, then opens the login
                        // view.
                        app.logout();
                        loadWebPage();
                        app.loginView.show();
                    }
                });
            }
            else if (ACTION.equalsIgnoreCase("UID_LOGON")) {
                // Trace: UID_LOGON seen with retryCount 0, 1 and 2 schedules a reload 15 s later
                // each time. The fourth resets the count, cancels the timer and shows the login
                // view instead of an error.
                if (retryCount < 3) {
                    retryCount++;
                    cancelTimeout();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            loadWebPage();
                        }
                    }, 15000);
                }
                else {
                    retryCount = 0;
                    cancelTimeout();
                    handler.post(new Runnable() {
                        public void run() {
                            app.loginView.show();
                        }
                    });
                }
            }

        }
        catch (JSONException e) {
            DebugLog.newBuilder("public void APPLINK(String DATA) {:ERR:").append(e.getMessage()).toString();
        }
        catch (ActivityNotFoundException e) {
            DebugLog.newBuilder("public void APPLINK(String DATA) {:ERR:").append(e.getMessage()).toString();
        }
    }
    /**
     * Takes the host part of target and compares it, ignoring case, with the host of each
     * configured server URL; ports and paths play no part. A URL with no host gives false, so the
     * link is handed to another app.
     */
    private boolean isServerUrl(String target) {
        String host = Uri.parse(target).getHost();
        if (host == null) return false;
        for (int i = 0; i < ChatData.config.serverUrls.size(); i++) {
            String serverHost = Uri.parse(ChatData.config.serverUrls.get(i)).getHost();
            if (serverHost != null && serverHost.equalsIgnoreCase(host)) {
                return true;
            }
        }
        return false;
    }
    /**
     * A cancelled Timer cannot schedule again, so the field is nulled and onPageStarted creates a
     * new Timer for the next load.
     */
    public final void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }
    /**
     * STAT NETWORK, SYS and RE each set a title and message in the mode's wording. Any other STAT
     * keeps the previous texts but still switches to the error view below.
     */
    public final void showError(Bundle egLINK) {
        if (egLINK.getString("STAT", "").equalsIgnoreCase("NETWORK")) {
            if (ChatData.config.mode != 1) {
                errorTitle.setText("無法連線");
            }
            else {
                errorTitle.setText("无法联机");
            }
            if (ChatData.config.mode == 1) {
                errorMessage.setText("网络连接异常，请检查网络设置后重试。");
            }
            else {
                errorMessage.setText("請檢查你的網路連線後再試一次。");
            }
        }
        else if (egLINK.getString("STAT", "").equalsIgnoreCase("SYS")) {
            if (ChatData.config.mode != 1) {
                errorTitle.setText("系統錯誤");
            }
            else {
                errorTitle.setText("系统错误");
            }
            if (ChatData.config.mode == 1) {
                errorMessage.setText("请联系客服人员。");
            }
            else {
                errorMessage.setText("請聯繫客服人員。");
            }
        }
        else if (egLINK.getString("STAT", "").equalsIgnoreCase("RE")) {
            if (ChatData.config.mode != 1) {
                errorTitle.setText("系統忙碌中");
            }
            else {
                errorTitle.setText("系统繁忙");
            }
            if (ChatData.config.mode == 1) {
                errorMessage.setText("请稍后再试一次。");
            }
            else {
                errorMessage.setText("請稍候再試一次。");
            }
        }
        // Clearing pageFinished makes executeJs drop scripts. The timeout stops, the spinner and
        // WebView are hidden and the error views with the retry button appear.
        pageFinished = false;
        cancelTimeout();
        progressBar.setVisibility(View.INVISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        refreshLayout.setRefreshing(false);

        String ERR = "SHOW_ERR:DATA:" + egLINK;
    }

    /** The name LoadingReceivers uses for resize, the full layout. */
    public void adjustLayout() {
        resize();
    }

    /** show under the names UserActionPanel (load) and LoadingReceivers (showHost) use. */
    public void load(HostInfo host) {
        show(host);
    }

    public void showHost(HostInfo host) {
        show(host);
    }

    /**
     * UserActionPanel adds the panel with zero-size params and calls this before load, so the
     * panel is laid out at full size first.
     */
    public void reset() {
        // resize runs applyLayout first, so the zero-size params are replaced with the computed
        // frame before the children are placed.
        resize();
    }
}
