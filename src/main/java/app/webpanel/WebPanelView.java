/*
 * Shows a full-screen panel whose WebView loads the profile page from the first server in
 * Model.APP.SERVERS, with a header bar, a spinner and an error screen with a retry button. Before
 * each load, loadPage writes the session cookies. pageClient then starts a 30 s TimeoutTask and
 * counts main-frame errors, HTTP errors on pageUrl and timeouts against the shared retryCount,
 * reloading after 30 s up to three times before calling showError. The page calls back through
 * APPLINK, which acts only while the current URL is on the server host and posts UI work to
 * handler; its LINK action goes out as a local broadcast that linkReceiver, registered by open and
 * removed by close, turns into a WebOverlay stacked on the panel.
 */
package app.webpanel;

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
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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
import android.widget.Toast;

import com.live.momo520.R;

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

import app.model.Model;

/**
 * Children get their bounds only from layoutChildren, which open calls after registering the
 * receivers.
 */
public class WebPanelView extends AbsoluteLayout_V1 {

    /**
     * Last value of app.getZoom(); the value 2 makes layoutChanged swap app.W and app.H.
     */
    public int zoom = 0;
    /**
     * posX, posY, viewWidth and viewHeight are rewritten by every layoutChanged call and copied
     * into this view's LayoutParams when any of them changes.
     */
    public int posX = 0;
    public int posY = 0;
    public int viewWidth = 0;
    public int viewHeight = 0;
    /**
     * 1 while the panel is open and 0 after close; open uses it to choose between reloading in
     * place and the first-show path.
     */
    public int viewState = 0;
    /**
     * Shared by load errors, HTTP errors on pageUrl, TimeoutTask and UID_LOGON. Each failure
     * raises it while it is below 3, and the failure that finds it at 3 resets it to 0 and shows
     * the error or login screen. CLOSE, LINK, FINISH and receiver registration also reset it.
     */
    public int retryCount = 0;
    /**
     * Set by the page's FINISH action and cleared by showError; while it is true, reopening after
     * close shows the loaded page without reloading.
     */
    public boolean finished = false;
    /**
     * Cleared by loadPage and set by the first onPageStarted after it, so each load starts one
     * timeout timer and one spinner reset, even across redirects.
     */
    public boolean loading = false;
    /**
     * Time of the last accepted LINK broadcast, used for linkReceiver's 1000 ms gap.
     */
    public long lastLinkTime = 0;

    /**
     * Bound to the thread that constructs the panel. It carries work from the JavaScript bridge
     * and the Timer thread back to that thread, and close clears everything still queued on it,
     * including pending reloads.
     */
    public Handler handler;
    /**
     * Non-null only while a load's timeout is pending; onPageStarted schedules a new one only when
     * it is null.
     */
    public Timer timeoutTimer;

    public Button backButton;
    public TextView titleView;
    public TextView versionView;

    public AbsoluteLayout_V1 divider;
    public TextView errorTitleView;
    public TextView errorMessageView;
    public Button retryButton;

    public AbsoluteLayout_V1 contentLayout;
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Set by loadPage; onReceivedHttpError compares request URLs with it so that errors from
     * subresources are ignored.
     */
    public String pageUrl = "";
    /**
     * Open WebOverlay stack in the order the overlays were added; the same list object is also
     * held in pages and webOverlays.
     */
    public ArrayList<WebOverlay> linkViews;

    /**
     * Written by onPageStarted on the UI thread and read by APPLINK on the bridge thread, hence
     * volatile.
     */
    private volatile String currentPageUrl = "";

    public APP app;

    public WebPanelView(Context context) {
        super(context);

        handler = new Handler();
        timeoutTimer = null;

        // Cast of the shared APP.INSTANCE; it supplies the activity, socket, sizes and login view
        // used below.
        app = (APP) APP.INSTANCE;

        linkViews = new ArrayList<WebOverlay>();
        // The three fields point to one list, so an overlay removed through any of them is gone
        // from all.
        pages = webOverlays = linkViews;

        // Starts hidden; open makes it visible after laying it out.
        setVisibility(View.INVISIBLE);
        setBackgroundColor(Color.rgb(247, 247, 247));
        // Setting a click listener makes this view clickable, so taps on its empty area are
        // consumed here instead of reaching views behind the panel.
        setOnClickListener(noopClick);

        contentLayout = new AbsoluteLayout_V1(getContext());
        contentLayout.setBackgroundColor(Color.WHITE);
        addView(contentLayout);

        titleView = new TextView(getContext());
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(Color.rgb(51, 51, 51));
        titleView.setGravity(Gravity.CENTER);
        // Throughout this class, Model.APP.mode 1 selects the simplified-script strings and any
        // other value selects the traditional-script ones.
        if (Model.APP.mode == 1) {
            titleView.setText("主目录");
        } else {
            titleView.setText("主目錄");
        }
        contentLayout.addView(titleView);

        // mutate gives this button its own drawable, so the tint does not change other users of
        // the same resource.
        Drawable arrow = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.top_back)).mutate();
        DrawableCompat.setTint(arrow, Color.rgb(51, 51, 51));

        backButton = new Button(getContext());
        backButton.setBackgroundResource(R.drawable.btn_background);
        backButton.setCompoundDrawablesWithIntrinsicBounds(arrow, null, null, null);
        backButton.setPadding((int) (15 * APP.S), 0, 0, 0);
        backButton.setOnClickListener(backClick);
        // On API 21 and up this removes the default elevation animation that Button plays when
        // pressed.
        if (Build.VERSION.SDK_INT >= 21) {
            backButton.setStateListAnimator(null);
        }
        backButton.setVisibility(View.INVISIBLE);
        contentLayout.addView(backButton);

        versionView = new TextView(getContext());
        versionView.setTextColor(Color.rgb(51, 51, 51));
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        versionView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        versionView.setText(String.format(Locale.getDefault(), "v%s", Model.APP.APP_VERSION_NAME));
        versionView.setOnClickListener(versionClick);
        contentLayout.addView(versionView);

        divider = new AbsoluteLayout_V1(getContext());
        divider.setBackgroundColor(Color.rgb(229, 229, 229));
        contentLayout.addView(divider);

        // The error title, message and retry button sit on the panel itself rather than in the
        // header, and showError and onPageStarted toggle them together.
        errorTitleView = new TextView(getContext());
        errorTitleView.setTextColor(Color.BLACK);
        errorTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        errorTitleView.setGravity(Gravity.CENTER);
        errorTitleView.setVisibility(View.INVISIBLE);
        addView(errorTitleView);

        errorMessageView = new TextView(getContext());
        errorMessageView.setTextColor(Color.rgb(128, 128, 128));
        errorMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        errorMessageView.setGravity(Gravity.CENTER);
        errorMessageView.setVisibility(View.INVISIBLE);
        addView(errorMessageView);

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(5 * APP.S);
        shape.setStroke((int) (1 * APP.S), Color.rgb(170, 170, 170));

        retryButton = new Button(getContext());
        retryButton.setPadding(0, 0, 0, 0);
        retryButton.setTextColor(Color.BLACK);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        retryButton.setBackground(shape);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setOnClickListener(retryClick);
        if (Model.APP.mode == 1) {
            retryButton.setText("重试");
        } else {
            retryButton.setText("重試");
        }
        retryButton.setVisibility(View.INVISIBLE);
        addView(retryButton);

        webView = new WebView(getContext());
        // LOAD_NO_CACHE makes every load, retries included, go to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this object's @JavascriptInterface methods, here only APPLINK, to page scripts
        // as window.APP. Those calls arrive on a WebView thread, not the UI thread.
        webView.addJavascriptInterface(this, "APP");
        webView.setWebViewClient(pageClient);
        addView(webView);

        // Added last, so it draws above the WebView and the error views.
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
        progressBar.setIndeterminate(true);
        if (Build.VERSION.SDK_INT >= 21) {
            progressBar.getIndeterminateDrawable().setColorFilter(Color.rgb(170, 170, 170), PorterDuff.Mode.SRC_IN);
        }
        addView(progressBar);

    }



    /**
     * Compares the host of the page now loaded with the host of Model.APP.SERVERS.get(0), ignoring
     * case. A URL without a host, such as the empty value before any load, gives false. Schemes
     * and ports are not compared.
     */
    private boolean isServerPage() {
        String host = Uri.parse(currentPageUrl).getHost();
        String serverHost = Uri.parse(Model.APP.SERVERS.get(0)).getHost();
        return host != null && serverHost != null && host.equalsIgnoreCase(serverHost);
    }

    /**
     * Single entry point for the page's script, called with a JSON object whose ACTION picks the
     * branch. Unknown actions and malformed JSON are dropped silently, and a branch whose keys (U,
     * P, T, TAR) are missing does nothing.
     */
    @JavascriptInterface
    public void APPLINK(final String DATA) {
        String dataLog = "public void APPLINK(String DATA) {:DATA:" + DATA;

        // Pages from other hosts that reach this WebView cannot trigger any action.
        if (!isServerPage()) {
            return;
        }


        final String ACTION;
        JSONObject jSON;
        try {
            jSON = new JSONObject(DATA);
            ACTION = jSON.getString("ACTION");
            String actionLog = ":ACTION:"+ACTION+":ERR_NU:"+retryCount;
        } catch (JSONException E) {
            String errLog = "public void APPLINK(String DATA) {:ERR:"+ E.getMessage();
            return;
        }


        if(ACTION.equalsIgnoreCase("CLOSE")) {

            retryCount = 0;
            // close touches views and the handler queue, so it is posted to the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            });

        }else if(ACTION.equalsIgnoreCase("URL")) {
            try {
                final String U = jSON.getString("U");
                String urlLog = ":URL:"+U;
                // Opens U with whatever activity handles ACTION_VIEW; when no activity does, the
                // ActivityNotFoundException is caught and nothing happens.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(U));
                app.ACTIVITY.startActivity(intent);

            } catch (JSONException E) {
                String errLog = "public void APPLINK(String DATA) {:ERR:" + E.getMessage();
            }
            catch (ActivityNotFoundException E) {
                String errLog = "public void APPLINK(String DATA) {:ERR:" + E.getMessage();
            }

        } else if(ACTION.equalsIgnoreCase("LINK")) {

            retryCount = 0;
            try {
                final String PUT = jSON.getString("P");
                final String TITLE = jSON.getString("T");
                final String URL = jSON.getString("U");
                final String TARGET = jSON.getString("TAR");
                String linkLog = ":PUT:"+PUT+":TITLE:"+TITLE+":URL:"+URL+":TARGET:"+TARGET;


                // This goes through LocalBroadcastManager rather than straight to linkReceiver, so
                // a LINK that arrives after close finds no registered receiver and opens nothing.
                final Intent intent = new Intent("JS_LINK_ACTION");
                intent.putExtra("STAT", "LINK");
                intent.putExtra("ERR", "");
                intent.putExtra("PUT",PUT);
                intent.putExtra("TITLE",TITLE);
                intent.putExtra("URL",URL);
                intent.putExtra("TARGET", TARGET);
                intent.putExtra("ACTION", ACTION);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

            } catch (JSONException E) {
                String errLog = "public void APPLINK(String DATA) {:ERR:" + E.getMessage();
            }

        } else if(ACTION.equalsIgnoreCase("FINISH")) {

            retryCount = 0;
            // FINISH ends the load cycle: the pending timeout is dropped and the WebView replaces
            // the spinner.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finished = true;
                    cancelTimeout();

                    webView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });

        }else if(ACTION.equalsIgnoreCase("UID_LOGOUT")) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    app.logout();
                    app.LOGIN_VIEW.show();
                }
            });

        } else if(ACTION.equalsIgnoreCase("UID_LOGON")) {

            // UID_LOGON reuses retryCount. Counts 0, 1 and 2 become 1, 2 and 3, each followed by a
            // reload after 15 s; a report that finds the count at 3 resets it to 0 and shows the
            // login view instead.
            handler.post(new Runnable() {
                @Override
                public void run() {
                if(retryCount<3) {
                    retryCount = (retryCount+1);
                    cancelTimeout();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPage();
                        }
                    }, 15000L);
                }else{
                    retryCount = 0;
                    cancelTimeout();

                    // 登入逾時
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            app.LOGIN_VIEW.show();
                        }
                    });
                }
                }
            });
        }

    }


    /**
     * Undoes open: it marks the panel closed, hides it, stops broadcast delivery, cancels the
     * timeout and clears queued handler work, so no delayed loadPage runs after the panel is
     * hidden. Overlays in linkViews and the finished flag are left as they are.
     */
    public void close() {
        viewState = 0;
        setVisibility(View.INVISIBLE);
        unregisterReceivers();
        cancelTimeout();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fills the error texts from DATA's STAT value (NETWORK, SYS or RE, ignoring case). A missing
     * or different STAT keeps the previous texts but still switches to the error screen. Must run
     * on the UI thread.
     */
    public final void showError(Bundle DATA) {
        if (DATA.getString("STAT", "").equalsIgnoreCase("NETWORK")) {

            if (Model.APP.mode != 1) {
                errorTitleView.setText("無法連線");
            } else {
                errorTitleView.setText("无法联机");
            }

            if (Model.APP.mode == 1) {
                errorMessageView.setText("网络连接异常，请检查网络设置后重试。");
            } else {
                errorMessageView.setText("請檢查你的網路連線後再試一次。");
            }

        } else if (DATA.getString("STAT", "").equalsIgnoreCase("SYS")) {

            if (Model.APP.mode != 1) {
                errorTitleView.setText("系統錯誤");
            } else {
                errorTitleView.setText("系统错误");
            }

            if (Model.APP.mode == 1) {
                errorMessageView.setText("请联系客服人员。");
            } else {
                errorMessageView.setText("請聯繫客服人員。");
            }

        } else if (DATA.getString("STAT", "").equalsIgnoreCase("RE")) {

            if (Model.APP.mode != 1) {
                errorTitleView.setText("系統忙碌中");
            } else {
                errorTitleView.setText("系统繁忙");
            }

            if (Model.APP.mode == 1) {
                errorMessageView.setText("请稍后再试一次。");
            } else {
                errorMessageView.setText("請稍候再試一次。");
            }
        }

        // Clearing finished makes the next open call loadPage again rather than keep the failed
        // page.
        finished = false;
        cancelTimeout();

        progressBar.setVisibility(View.INVISIBLE);
        errorTitleView.setVisibility(View.VISIBLE);
        errorMessageView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);

        webView.setVisibility(View.INVISIBLE);

        final String LOG = "SHOW_ERR:DATA:" + DATA;
    }

    // RECEIVER
    public void unregisterReceivers() {
        // Both unregister and register reset retryCount, so a fresh open starts with all three
        // retries.
        retryCount = 0;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(linkReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(uidVerReceiver);
    }

    public void registerReceivers() {
        retryCount = 0;
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(linkReceiver, new IntentFilter("JS_LINK_ACTION"));
        // UID_VER_OK2 is the broadcast that ends versionClick's spinner early.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(uidVerReceiver, new IntentFilter("UID_VER_OK2"));
    }

    /**
     * Reloads from scratch. Clearing loading lets the next onPageStarted start a new timeout and
     * switch back to the spinner. The cookies are replaced before the request so the server
     * receives the current user and app values.
     */
    public void loadPage() {
        loading = false;

        pageUrl = String.format("%s/V/?PUT=a_profile", Model.APP.SERVERS.get(0));

        String LOG = ":this.URL:"+pageUrl;
        String domain = Model.APP.SERVERS.get(0).replace("http://", "").replace("https://", "");

        // SET COOKIE
        CookieManager cookieManager = CookieManager.getInstance();
        // enable cookie
        cookieManager.setAcceptCookie(true);
        // removeAllCookie clears every cookie the WebView holds for all sites, not only this
        // server's.
        cookieManager.removeAllCookie();

        // LTYPE is A when Model.APP.ROLE equals LA ignoring case, and U for any other role.
        cookieManager.setCookie(domain, Model.APP.ROLE.equalsIgnoreCase("LA")?"LTYPE=A":"LTYPE=U");
        cookieManager.setCookie(domain, "AID=" + Model.USER.uid);
        cookieManager.setCookie(domain, "TOKEN=" + Model.USER.userId);
        cookieManager.setCookie(domain, "DID=" + app.DID);
        cookieManager.setCookie(domain, "FID=" + Model.APP.FID);
        cookieManager.setCookie(domain, "WEBID=" + Model.APP.WEBID);
        cookieManager.setCookie(domain, "SYS_LANG=" + Model.APP.mode);
        cookieManager.setCookie(domain, "VER=" + Model.APP.APP_VERSION_CODE);
        cookieManager.setCookie(domain, "IS_APP=1");

        // Commits the cookie store: API 21 added flush, and older versions go through
        // CookieSyncManager.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(getContext());
            CookieSyncManager.getInstance().sync();
        }

        webView.loadUrl(pageUrl);
    }

    /**
     * Sets Model.APP.tag each time. When the panel is already open, it closes every overlay and
     * reloads. Otherwise it marks the panel open, registers the receivers, loads unless a previous
     * load finished, lays out and shows.
     */
    public void open() {

        Model.APP.tag = "A_PROFILE";

        if (viewState == 1) {
            // Walks backward and removes each overlay by object, so removals do not shift the
            // entries still to be visited.
            for (int _i = linkViews.size() - 1; _i >= 0; _i--) {
                WebOverlay v = linkViews.get(_i);
                String LOG = ":V.URL:"+v.url;
                linkViews.remove(v);
                v.hide();
            }

            loadPage();

        } else {

            viewState = 1;

            registerReceivers();

            // After close and reopen, a page that reached FINISH stays as it was; only an
            // unfinished or failed page is reloaded.
            if (!finished) {
                loadPage();
            }

            // Layout runs before setVisibility so the panel first appears at its computed size.
            layoutChildren();

            setVisibility(View.VISIBLE);
        }

    }

    /**
     * Places children in pixels, scaling each constant by APP.S; the header is 45*S tall and
     * everything else is placed relative to viewWidth and viewHeight. Example with viewWidth 1080
     * and S 2: the title sits at x 230 with width 620, and the version sits at x 850 with width
     * 200, leaving 30 px at the right edge.
     */
    public void layoutChildren() {
        // Refreshes viewWidth and viewHeight first, since every bound below depends on them.
        applyLayoutParams();

        app.setViewBounds(contentLayout, 0, 0, viewWidth, (int) (45 * APP.S));
        app.setViewBounds(backButton, 0, 0, (int) (55 * APP.S), (int) (45 * APP.S));
        app.setViewBounds(titleView, (int) (115f * APP.S), 0, viewWidth - (int) (230 * APP.S), (int) (45 * APP.S));
        app.setViewBounds(versionView, viewWidth - (int) (115 * APP.S), 0, (int) (100 * APP.S), (int) (45 * APP.S));
        // The divider fills the last 1*S row of the 45*S header.
        app.setViewBounds(divider, 0, (int) (44 * APP.S), viewWidth, (int) (1 * APP.S));

        // The error title ends at the vertical middle, the message starts there, and the retry
        // button begins 35*S below it.
        app.setViewBounds(errorTitleView, (int) (15 * APP.S), (viewHeight / 2) - (int) (30 * APP.S), viewWidth - (int) (30 * APP.S), (int) (30 * APP.S));
        app.setViewBounds(errorMessageView, (int) (15 * APP.S), viewHeight / 2, viewWidth - (int) (30 * APP.S), (int) (25 * APP.S));
        app.setViewBounds(retryButton, (viewWidth / 2) - (int) (25 * APP.S), (viewHeight / 2) + (int) (35 * APP.S), (int) (50 * APP.S), (int) (30 * APP.S));

        app.setViewBounds(webView, 0, (int) (45 * APP.S), viewWidth, viewHeight - (int) (45 * APP.S));
        // The 40*S spinner's center sits at x viewWidth / 2 and y (viewHeight + 50*S) / 2. Example
        // with viewHeight 1000 and S 1: its top is 525 - 20 = 505.
        app.setViewBounds(progressBar, (viewWidth / 2) - (int) (20 * APP.S), ((viewHeight + (int) (50 * APP.S)) / 2) - (int) (20 * APP.S), (int) (40 * APP.S), (int) (40 * APP.S));

        // Each open overlay also lays itself out again after the panel size changes.
        for (View view : linkViews) {
            if (view instanceof WebOverlay) {
                ((WebOverlay) view).layoutChildren();
            }
        }

    }

    /**
     * Writes the freshly computed position and size into this view's LayoutParams only when
     * layoutChanged reports a difference, so an unchanged size triggers no new layout pass. The
     * cast requires this view's params to be of this layout's LayoutParams type.
     */
    public void applyLayoutParams() {
        if (layoutChanged()) {
            LayoutParams params = (LayoutParams) getLayoutParams();
            params.x = posX;
            params.y = posY;
            params.width = viewWidth;
            params.height = viewHeight;
            setLayoutParams(params);
        }
    }

    /**
     * Performs the same update as applyLayoutParams, without laying out the children.
     */
    public void applyPosition() {
        String startLog = "public void SET_XY() {:A0:this.W:"+viewWidth+":this.H:"+viewHeight+":this.X:"+posX+":this.Y:"+posY;

        if (layoutChanged()) {
            LayoutParams params = (LayoutParams) getLayoutParams();
            params.x = posX;
            params.y = posY;
            params.width = viewWidth;
            params.height = viewHeight;
            setLayoutParams(params);
        }

        String endLog = "public void SET_XY() {:A1:this.W:"+viewWidth+":this.H:"+viewHeight+":this.X:"+posX+":this.Y:"+posY;
    }

    /**
     * Recomputes all four geometry fields from app and Model.APP and reports whether any of them
     * differs from its value before the call; the fields change even when the caller only asked.
     * Example: app.W 1080, scrollPos 0 and zoomLevel 80 give viewWidth 1000.
     */
    public boolean layoutChanged() {
        // Snapshot of the previous values; each one is compared below with the field it was copied
        // from.
        int oW = posX, oH = posY, oX = viewWidth, oY = viewHeight;

        zoom = this.app.getZoom();
        // zoom 2 swaps the app's width and height
        if (zoom == 2) {
            viewWidth = this.app.H;
            viewHeight = this.app.W;
        } else {
            viewWidth = this.app.W;
            viewHeight = this.app.H;
        }

        // Width loses Model.APP.scrollPos and zoomLevel; height loses offsetY, offsetX and a 50*S
        // band.
        viewWidth = viewWidth - Model.APP.scrollPos - Model.APP.zoomLevel;
        viewHeight = viewHeight - (Model.APP.offsetY) - Model.APP.offsetX;
        viewHeight = viewHeight - (int) (50 * APP.S);

        // Example for posY: bitrate 300 and offsetX 200 give posY -100, while any bitrate up to
        // offsetX leaves it at 0.
        posX = 0;
        // shift up by the part of the keyboard that exceeds PLAY_H_FIRST
        posY = Model.APP.bitrate>Model.APP.offsetX?-Model.APP.bitrate+Model.APP.offsetX:0;

        String LOG = ":VIEW_STAT:"+viewState+":_APP.W:"+ app.W+":_APP.H:"+ app.H+":this.W:"+viewWidth+":this.H:"+viewHeight+":this.X:"+posX+":this.Y:"+posY+":S:"+ APP.S+":this.ZOON:"+zoom + ":Model.APP.PLAY_H_LAST:"+Model.APP.offsetY+ ":Model.APP.PLAY_H_RIGHT:"+Model.APP.scrollPos;

        return !(oX == viewWidth && oY == viewHeight && oW == posX && oH == posY);
    }

    /**
     * Called on the UI thread, including from the step TimeoutTask posts there. Setting the field
     * to null lets onPageStarted schedule a new timer.
     */
    public final void cancelTimeout() {
        // Timer.cancel drops the scheduled TimeoutTask, but a task already running still finishes.
        // A null field makes the call do nothing.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    public OnClickListener noopClick = new OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    /**
     * Hides the panel through close.
     */
    public OnClickListener backClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            close();
        }
    };

    /**
     * Asks the server for version info over app.SOCKET and shows the spinner. The spinner hides
     * again after 15 s or when uidVerReceiver gets UID_VER_OK2, whichever comes first. The delay
     * uses a new Handler, so close does not cancel it.
     */
    public OnClickListener versionClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            HashMap<String, String> DATA = new HashMap<String, String>();
            DATA.put("PUT", "UID_VER");
            DATA.put("FID", Model.APP.FID);
            DATA.put("WEBID", Model.APP.WEBID);
            DATA.put("OS", "ANDROID");
            DATA.put("DID", app.DID);
            DATA.put("SYS_LANG", String.valueOf(Model.APP.mode));
            DATA.put("VER", String.valueOf(Model.APP.APP_VERSION_CODE));

            app.SOCKET.send(DATA);

            progressBar.setVisibility(View.VISIBLE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }, 15000L);
        }
    };

    /**
     * retryCount is already 0 after the error screen, so a manual retry gets three automatic
     * retries again.
     */
    public OnClickListener retryClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            loadPage();
        }
    };

    /**
     * Scheduled by onPageStarted to fire 30 s after a load starts, unless FINISH, showError or a
     * retry path cancels it first.
     */
    public class TimeoutTask extends TimerTask {

        @Override
        public void run() {
            String LOG = ":A4:ERR_NU:" + retryCount;

            // This runs on the Timer's thread, so stopLoading and the retry step are posted to the
            // UI thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Stops the stalled load, then counts it as one failed attempt, using the same
                    // three retries and 30 s delay as the error callbacks.
                    webView.stopLoading();

            if (retryCount < 3) {
                retryCount = (retryCount + 1);
                cancelTimeout();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage();
                    }
                }, 30000L);
            } else {


                // A timeout that finds the count at 3 resets it, so a later retry starts over, and
                // shows the network error.
                retryCount = 0;
                // 斷線
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle DATA = new Bundle();
                        DATA.putString("STAT", "NETWORK");
                        showError(DATA);
                    }
                });
            }
                }
            });
        }

    }


    /**
     * Only ends the spinner started by versionClick; the extras are not used beyond that.
     */
    public BroadcastReceiver uidVerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle DATA = intent.getExtras();

            String LOG = "private BroadcastReceiver UID_VER_OK2 = new BroadcastReceiver() {:DATA:"+DATA;

            progressBar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Drives the load cycle. onPageStarted shows the spinner and starts the timeout, the error
     * callbacks feed retryCount, and the page itself ends the cycle with FINISH through APPLINK.
     */
    public WebViewClient pageClient = new WebViewClient() {

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            String LOG = "public void onPageStarted(WebView view, String url, Bitmap favicon) {:url:"+url;
            super.onPageStarted(view, url, favicon);

            // Kept for isServerPage; it is set before the loading check so that redirects also
            // update it.
            currentPageUrl = url != null ? url : "";

            // After a load's first start, later starts such as redirects or navigation inside the
            // page leave the timer and the views alone until loadPage clears loading.
            if (loading) {
                return;
            }

            loading = true;

            if (timeoutTimer == null) {
                timeoutTimer = new Timer();
                timeoutTimer.schedule(new TimeoutTask(), 30000L);
            }

            progressBar.setVisibility(View.VISIBLE);

            errorTitleView.setVisibility(View.INVISIBLE);
            errorMessageView.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);

            // The WebView stays hidden until FINISH; if no FINISH arrives within 30 s, TimeoutTask
            // fires.
            webView.setVisibility(View.INVISIBLE);
        }

        // Legacy error callback, used below API 23.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String LOG = "public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {:failingUrl:"+failingUrl;
            super.onReceivedError(view, errorCode, description, failingUrl);

            // On API 23 and up the request-based overload handles failures, so returning here
            // counts each failure once.
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                return;
            }

            String errorLog;
            switch (errorCode) {
                case WebViewClient.ERROR_BAD_URL:
                    errorLog = ":onReceivedError:errorCode:-12:description:"+description;
                    break;
                case WebViewClient.ERROR_CONNECT:
                    errorLog = ":onReceivedError:errorCode:-6:description:"+description;
                    break;
                case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                    errorLog = ":onReceivedError:errorCode:-11:description:"+description;
                    break;
                case WebViewClient.ERROR_FILE:
                    errorLog = ":onReceivedError:errorCode:-13:description:"+description;
                    break;
                case WebViewClient.ERROR_FILE_NOT_FOUND:
                    errorLog = ":onReceivedError:errorCode:-14:description:"+description;
                    break;
                case WebViewClient.ERROR_HOST_LOOKUP:
                    errorLog = ":onReceivedError:errorCode:-2:description:"+description;
                    break;
                case WebViewClient.ERROR_IO:
                    errorLog = ":onReceivedError:errorCode:-7:description:"+description;
                    break;
                case WebViewClient.ERROR_REDIRECT_LOOP:
                    errorLog = ":onReceivedError:errorCode:-9:description:"+description;
                    break;
                case WebViewClient.ERROR_TIMEOUT:
                    errorLog = ":onReceivedError:errorCode:-8:description:"+description;
                    break;
                case WebViewClient.ERROR_UNKNOWN:
                    errorLog = ":onReceivedError:errorCode:-1:description:"+description;
                    break;
                case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                    errorLog = ":onReceivedError:errorCode:-10:description:"+description;
                    break;
                default:
                    errorLog = ":onReceivedError:errorCode:"+errorCode+":description:"+description;
            }

            String countLog = ":A1:ERR_NU:"+ retryCount;

            // Every failure that reaches here uses one retry: up to three reloads 30 s apart, then
            // the network error screen.
            if (retryCount < 3) {
                retryCount = (retryCount + 1);
                cancelTimeout();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage();
                    }
                }, 30000L);
            } else {
                retryCount = 0;
                // 斷線
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle DATA = new Bundle();
                        DATA.putString("STAT", "NETWORK");
                        showError(DATA);
                    }
                });
            }
        }

        // HTTP error statuses count only for the page request itself, matched against pageUrl
        // ignoring case; failing images or scripts are ignored.
        @TargetApi(23)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            String LOG = ":request.getUrl():"+request.getUrl()+":errorResponse.getStatusCode():"+errorResponse.getStatusCode();

            super.onReceivedHttpError(view, request, errorResponse);

            if(request.getUrl().toString().equalsIgnoreCase(pageUrl)) {

                String countLog = ":A3:ERR_NU:"+ retryCount;

                if (retryCount < 3) {
                    retryCount = (retryCount + 1);
                    cancelTimeout();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPage();
                        }
                    }, 30000L);
                } else {
                    retryCount = 0;
                    // 斷線
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Bundle DATA = new Bundle();
                            DATA.putString("STAT", "NETWORK");
                            showError(DATA);
                        }
                    });
                }
            }
        }

        // http and https URLs stay in the WebView; any other scheme is handed to an installed app,
        // with a toast when no app can handle it.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            String LOG = "public boolean shouldOverrideUrlLoading(WebView view, String url) {:url:"+url;

            // The http prefix test already matches https URLs.
            if(url.startsWith("http") || url.startsWith("https")) {
                // 是網頁請求
                return false;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            List<ResolveInfo> chooser = app.getPackageManager().queryIntentActivities(intent, 0);

            if (chooser.isEmpty()) {
                String message;
                if(Model.APP.mode ==1) {
                    message = "尚未安装该应用程序";
                }else{
                    message = "尚未安裝此應用程式";
                }

                app.showToast(message, Toast.LENGTH_SHORT);
            } else {
                app.ACTIVITY.startActivity(intent);
            }

            // Returning true keeps the WebView from trying to load the non-web URL itself.
            return true;
        }

        // Request-based error callback, used on API 23 and up.
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

           String LOG = "public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {:request.getUrl().toString():"+request.getUrl().toString();

            super.onReceivedError(view, request, error);

            // Subresource failures leave the page and the shared retries alone.
            if (!request.isForMainFrame()) {
                return;
            }

            String errorLog;
            // This switch only builds the log text. The retry step below runs for every main-frame
            // failure, whatever its code.
            switch (error.getErrorCode()) {
                case WebViewClient.ERROR_BAD_URL:
                    errorLog = ":onReceivedError:error.getErrorCode():-12:error.getDescription():"+error.getDescription();
                    break;
                case WebViewClient.ERROR_CONNECT:
                    errorLog = ":onReceivedError:error.getErrorCode():-6:error.getDescription():"+error.getDescription();
                    break;
                case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                    errorLog = ":onReceivedError:error.getErrorCode():-11:error.getDescription():"+error.getDescription();
                    break;
                case WebViewClient.ERROR_FILE:
                    errorLog = ":onReceivedError:error.getErrorCode():-13:error.getDescription():"+error.getDescription();
                    break;
                case WebViewClient.ERROR_FILE_NOT_FOUND:
                    errorLog = ":onReceivedError:error.getErrorCode():-14:error.getDescription():"+error.getDescription();
                    break;
                case WebViewClient.ERROR_HOST_LOOKUP:
                    errorLog = ":onReceivedError:error.getErrorCode():-2:error.getDescription():"+error.getDescription();
                    break;
                case WebViewClient.ERROR_IO:
                    errorLog = ":onReceivedError:error.getErrorCode():-7:error.getDescription():"+error.getDescription();
                    break;
                case WebViewClient.ERROR_REDIRECT_LOOP:
                    errorLog = ":onReceivedError:error.getErrorCode():-9:error.getDescription():"+error.getDescription();
                    break;
                case WebViewClient.ERROR_TIMEOUT:
                    errorLog = ":onReceivedError:error.getErrorCode():-8:error.getDescription():"+error.getDescription();
                    break;
                case WebViewClient.ERROR_UNKNOWN:
                    errorLog = ":onReceivedError:error.getErrorCode():-1:error.getDescription():"+error.getDescription();
                    break;
                case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                    errorLog = ":onReceivedError:error.getErrorCode():-10:error.getDescription():"+error.getDescription();
                    break;
                default:
                    errorLog = ":onReceivedError:error.getErrorCode():"+error.getErrorCode()+":error.getDescription():"+error.getDescription();
            }

            String countLog = ":A2:ERR_NU:"+ retryCount;

            // Every main-frame failure that reaches here uses up one of the shared retries.
            if (retryCount < 3) {
                retryCount = (retryCount + 1);
                cancelTimeout();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage();
                    }
                }, 30000L);
            } else {
                retryCount = 0;
                // 斷線
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle DATA = new Bundle();
                        DATA.putString("STAT", "NETWORK");
                        showError(DATA);
                    }
                });
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        // Page completion is signalled by the page's FINISH action, not here.
        @Override
        public void onPageFinished(WebView view, String url) {
            String LOG = "public void onPageFinished(WebView view, String url) {:url:"+url;
            super.onPageFinished(view, url);

        }

    };

    /**
     * Receives LINK broadcasts sent by APPLINK and stacks a new WebOverlay on the panel for each
     * one.
     */
    public BroadcastReceiver linkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle DATA = intent.getExtras();

            String LOG = "private BroadcastReceiver JS_LINK_ACTION = new BroadcastReceiver() {:DATA:" + DATA;

            // A broadcast without extras is dropped.
            if (DATA == null) {
                return;
            }

            // A link within 1000 ms of the last accepted one is ignored, and a dropped link does
            // not move lastLinkTime.
            if (System.currentTimeMillis() - lastLinkTime < 1000) {
                // 防連點
                return;
            }

            lastLinkTime = System.currentTimeMillis();

            // The overlay is added both to the list and as the last child, so the newest overlay
            // draws on top of the panel and of earlier overlays.
            WebOverlay webOverlay = new WebOverlay(getContext());
            linkViews.add(webOverlay);
            addView(webOverlay);
            // Loads TITLE and URL from the broadcast extras; a missing key passes null.
            webOverlay.loadLink(DATA.getString("TITLE"), DATA.getString("URL"), 1);
        }
    };

    // LOADING's names for the profile page (profilePage): the link overlays it pops on back (pages;
    // WebOverlay.release calls them webOverlays, both set in the constructor with linkViews), show,
    // hide, full layout, position only, and layout after a keyboard change (LoadingReceivers).
    public ArrayList<WebOverlay> pages;
    public ArrayList<WebOverlay> webOverlays;

    /**
     * show, hide, updateLayout, suspend and adjustLayout only forward to open, close,
     * layoutChildren and applyPosition.
     */
    public void show() {
        open();
    }

    public void hide() {
        close();
    }

    public void updateLayout() {
        layoutChildren();
    }

    /**
     * Updates only the panel's own position and size, leaving the children as they were laid out.
     */
    public void suspend() {
        applyPosition();
    }

    public void adjustLayout() {
        layoutChildren();
    }
}
