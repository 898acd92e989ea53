/*
 * Shows a profile web page inside an absolutely positioned panel with a top bar, an error view
 * with a retry button, and a spinner. toggleVisible opens the panel, registers the per-open
 * receivers and calls loadProfile, which writes session cookies for the first server host and
 * loads the page. The page answers through APPLINK, which the WebView exposes to JavaScript as
 * "APP", and its FINISH action reveals the WebView. Main-frame errors, HTTP errors on pageUrl and
 * a watchdog timer all draw on one retryCount budget before a network error is shown. close hides
 * the panel, drops the per-open receivers and cancels the timer and all pending handler work.
 */
package app.ui.password;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

import app.model.ChatData;
import app.webpanel.WebOverlay;
import app.util.DebugLog;

public class AppWebPanel extends AbsoluteLayout_V1 {

    /**
     * Upper bound for retryCount: with a value of 3, three automatic reloads are scheduled and the
     * fourth failure shows the error view and resets the count to 0.
     */
    private static final int MAX_RETRY = 3;
    /**
     * Used twice: as the watchdog delay after the first page start, and as the delay before each
     * automatic reload after an error or timeout.
     */
    private static final long WEB_TIMEOUT = 30000L;
    /**
     * Shorter reload delay, used only when the page sends the UID_LOGON action.
     */
    private static final long LOAD_TIMEOUT = 15000L;

    /**
     * Holds the value of app.getOrientation() from the last layoutChanged call; it is compared
     * with Configuration.ORIENTATION_LANDSCAPE to decide whether screen width and height are
     * swapped.
     */
    public int zoomMode = 0;

    /**
     * Panel origin worked out by layoutChanged; posX is always reset to 0 there, and posY is 0 or
     * negative.
     */
    public int posX = 0;
    public int posY = 0;

    /**
     * Panel size in pixels after layoutChanged subtracts the configured margins; every child
     * position in layoutChildren is derived from these two values.
     */
    public int width = 0;
    public int height = 0;

    /**
     * Set to 1 when toggleVisible opens the panel and back to 0 by close; a second toggleVisible
     * while it is 1 only reloads the page and does not register receivers again.
     */
    public int mode = 0;

    /**
     * One budget shared by every error path, the watchdog and the UID_LOGON action; it is reset by
     * registerReceivers, unregisterReceivers, the CLOSE, LINK and FINISH actions, and whenever the
     * limit is hit.
     */
    public int retryCount = 0;
    /**
     * True only after the page sends FINISH, and cleared by showError; evaluate runs scripts only
     * while it is true, and toggleVisible skips the reload while it is true.
     */
    public boolean finished = false;

    /**
     * Lets only the first onPageStarted after each loadProfile reset the UI and arm the watchdog;
     * loadProfile clears it, so redirects inside one load do not re-hide the page.
     */
    public boolean loading = false;

    /**
     * Time of the last accepted link broadcast, used by linkReceiver for its one-second debounce.
     */
    public long lastLinkTime = 0;

    public APP app = null;

    /**
     * Bound to the thread that builds the panel; the bridge and the timer post all UI work through
     * it, and close removes every pending callback on it.
     */
    public Handler handler = new Handler();
    /**
     * Non-null only while a watchdog is armed; cancelTimeout sets it back to null so the next
     * onPageStarted can arm a fresh one.
     */
    public Timer timeoutTimer = null;

    public AbsoluteLayout_V1 topBar;
    public TextView titleText;
    public Button backButton;

    public TextView versionText;
    public AbsoluteLayout_V1 divider;

    public TextView errorTitle;
    public TextView errorMessage;

    public Button retryButton;

    public WebView webView;
    /**
     * URL last passed to loadUrl; onReceivedHttpError counts an HTTP error only when the failing
     * URL equals this string, ignoring case.
     */
    public String pageUrl = "";

    /**
     * Volatile because onPageStarted writes it on the UI thread while APPLINK reads it on the
     * JavaScript bridge thread to check the page's host.
     */
    private volatile String shownUrl = null;

    public ProgressBar progressBar;

    /**
     * Overlays opened by linkReceiver, in opening order; layoutChildren lays each out again, and
     * toggleVisible removes and hides them newest first.
     */
    public ArrayList<WebOverlay> linkViews = new ArrayList<WebOverlay>();

    /**
     * Giving the panel a click listener makes it clickable, so taps on its empty areas are
     * consumed by the panel and do not reach the views below it.
     */
    public View.OnClickListener noopClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    public View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            close();
        }
    };

    /**
     * Sends a UID_VER event with the form id, client type, device id, language mode and version
     * code to the server, then shows the spinner; uidVerReceiver hides it, or the delayed runnable
     * does after 15 seconds, whichever comes first.
     */
    public View.OnClickListener versionClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HashMap EVENT1 = DebugLog.newMap("PUT", "UID_VER");
            EVENT1.put("FID", ChatData.config.fid);
            EVENT1.put("WEBID", ChatData.config.clientType);
            EVENT1.put("OS", "ANDROID");
            EVENT1.put("DID", app.deviceId);

            EVENT1.put("SYS_LANG", String.valueOf(ChatData.config.mode));
            EVENT1.put("VER", String.valueOf(ChatData.config.clientVersionCode));

            app.server.send(EVENT1);

            progressBar.setVisibility(VISIBLE);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(INVISIBLE);
                }
            }, 15000);
        }
    };

    public View.OnClickListener retryClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadProfile();
        }
    };

    /**
     * Registered only while the panel is open (see registerReceivers); it clears the spinner that
     * versionClick showed.
     */
    public BroadcastReceiver uidVerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            DebugLog.logBundle("private BroadcastReceiver UID_VER_OK2 = new BroadcastReceiver() {:DATA:", intent.getExtras());

            progressBar.setVisibility(INVISIBLE);
        }
    };

    /**
     * Registered in the constructor for both UID_LOGON_OK and UID_LOGOUT_OK, so it keeps firing
     * after close; each event reloads the page for the new login state and re-lays out the
     * children.
     */
    public BroadcastReceiver logonReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            DebugLog.logBundle("private BroadcastReceiver UID_LOGON_OK = new BroadcastReceiver() {:DATA:", intent.getExtras());

            loadProfile();
            layoutChildren();
        }
    };

    /**
     * Reloads the profile when the UID_REG_STEP2_OK broadcast arrives; it is registered in the
     * constructor and close does not remove it.
     */
    public BroadcastReceiver regReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            DebugLog.logBundle("private BroadcastReceiver UID_REG_STEP2_OK = new BroadcastReceiver() {:DATA:", intent.getExtras());

            loadProfile();
        }
    };

    /**
     * Reloads the profile when the UID_UPDATE_OK broadcast arrives.
     */
    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            DebugLog.logBundle("private BroadcastReceiver UID_UPDATE_OK = new BroadcastReceiver() {:DATA:", intent.getExtras());

            loadProfile();
        }
    };

    /**
     * Pushes ChatData.userInfo.ac into the page as a SET_AC call with two decimals, for example
     * 12.5 becomes SET_AC('12.50'); the number is formatted with the device locale, so the decimal
     * separator follows it. The call is dropped unless the page has sent FINISH.
     */
    public BroadcastReceiver acReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            DebugLog.logBundle("private BroadcastReceiver AC_UPDATE = new BroadcastReceiver() {:DATA:", intent.getExtras());

            evaluate(String.format(Locale.getDefault(), "SET_AC('%.2f')", Double.valueOf(ChatData.userInfo.ac)));
        }
    };

    /**
     * Drives the load state machine: page start arms the watchdog and hides content, other schemes
     * go out as intents, and errors feed the shared retry budget.
     */
    public WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DebugLog.logText("public void onPageStarted(WebView view, String url, Bitmap favicon) {:url:", url);

            super.onPageStarted(view, url, favicon);

            // Recorded before the loading check so every navigation, including redirects, updates
            // the host that APPLINK checks.
            shownUrl = url;

            // Any later page start in the same load (a redirect or in-page navigation) leaves the
            // UI and the timer alone.
            if (loading) {
                return;
            }

            loading = true;

            // Arms the watchdog only if none is pending; every retry path cancels the old timer
            // first, so each reload gets a fresh 30 second window.
            if (timeoutTimer == null) {
                timeoutTimer = new Timer();
                timeoutTimer.schedule(new TimeoutTask(), WEB_TIMEOUT);
            }

            progressBar.setVisibility(VISIBLE);

            errorTitle.setVisibility(INVISIBLE);
            errorMessage.setVisibility(INVISIBLE);
            retryButton.setVisibility(INVISIBLE);
            // The WebView stays hidden behind the spinner until the page reports FINISH through
            // APPLINK.
            webView.setVisibility(INVISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            DebugLog.logText("public void onPageFinished(WebView view, String url) {:url:", url);

            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String message = "public boolean shouldOverrideUrlLoading(WebView view, String url) {:url:" + url;

            // Any URL starting with "http" stays in the WebView. Any other scheme is sent as an
            // ACTION_VIEW intent, or a toast is shown when no activity resolves it. Returning true
            // in both cases stops the WebView from trying to load that scheme itself.
            if (url.startsWith("http") || url.startsWith("https")) {
                return false;
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (app.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                    // One of two message strings, chosen by ChatData.config.mode being 1 or not,
                    // as the other localized texts in this class are.
                    String msg = ChatData.config.mode == 1 ? "\u5c1a\u672a\u5b89\u88c5\u8be5\u5e94\u7528\u7a0b\u5e8f"
                            : "\u5c1a\u672a\u5b89\u88dd\u6b64\u61c9\u7528\u7a0b\u5f0f";
                    app.toast(msg, Toast.LENGTH_SHORT);
                } else {
                    app.activity.startActivity(intent);
                }

                return true;
            }
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only failures of the main frame count toward the retry budget; errors on sub-resources
            // of the page are ignored.
            DebugLog.builder("public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {:request.getUrl().toString():").append(request.getUrl().toString()).toString();

            super.onReceivedError(view, request, error);

            if (!request.isForMainFrame()) {
                return;
            }

            // Each branch only builds a descriptive string; the retry decision below is the same
            // for every error code.
            switch (error.getErrorCode()) {
                case (-1):
                    new StringBuilder(":onReceivedError:error.getErrorCode():-1:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case (-2):
                    new StringBuilder(":onReceivedError:error.getErrorCode():-2:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case (-6):
                    new StringBuilder(":onReceivedError:error.getErrorCode():-6:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case (-7):
                    new StringBuilder(":onReceivedError:error.getErrorCode():-7:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case (-8):
                    new StringBuilder(":onReceivedError:error.getErrorCode():-8:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case (-9):
                    new StringBuilder(":onReceivedError:error.getErrorCode():-9:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case (-10):
                    new StringBuilder(":onReceivedError:error.getErrorCode():-10:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case (-11):
                    new StringBuilder(":onReceivedError:error.getErrorCode():-11:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case (-12):
                    new StringBuilder(":onReceivedError:error.getErrorCode():-12:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case (-13):
                    new StringBuilder(":onReceivedError:error.getErrorCode():-13:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case (-14):
                    new StringBuilder(":onReceivedError:error.getErrorCode():-14:error.getDescription():").append(error.getDescription()).toString();
                    break;
                default:
                    DebugLog.builder(":onReceivedError:error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
                    break;
            }

            DebugLog.builder(":A2:ERR_NU:").append(retryCount).toString();

            // Example: on the first failure retryCount goes 0 to 1, the watchdog is cancelled so
            // it cannot count the same failure again, and loadProfile runs 30 seconds later. When
            // a failure arrives with retryCount already 3, the count resets to 0 and the network
            // error view is shown.
            if (retryCount < MAX_RETRY) {
                ++retryCount;

                cancelTimeout();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadProfile();
                    }
                }, WEB_TIMEOUT);
            } else {
                retryCount = 0;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle DATA = DebugLog.newBundle("STAT", "NETWORK");
                        showError(DATA);
                    }
                });
            }
        }

        // Counts an HTTP error status only for the exact URL loadProfile requested; errors on
        // sub-resources, or on a redirect target that differs from pageUrl, are ignored.
        @Override
        @TargetApi(23)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            DebugLog.builder(":request.getUrl():").append(request.getUrl()).append(":errorResponse.getStatusCode():").append(errorResponse.getStatusCode()).toString();

            super.onReceivedHttpError(view, request, errorResponse);

            if (request.getUrl().toString().equalsIgnoreCase(pageUrl)) {
                DebugLog.builder(":A3:ERR_NU:").append(retryCount).toString();

                // Same retry rule as the main-frame error path: reload after WEB_TIMEOUT while
                // under MAX_RETRY, otherwise reset the count and show the network error.
                if (retryCount < MAX_RETRY) {
                    ++retryCount;

                    cancelTimeout();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadProfile();
                        }
                    }, WEB_TIMEOUT);
                } else {
                    retryCount = 0;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Bundle DATA = DebugLog.newBundle("STAT", "NETWORK");
                            showError(DATA);
                        }
                    });
                }
            }
        }

        // Older error callback. On API 23 and later the newer overload above also handles
        // main-frame failures, and its super call forwards them here, so the early return makes
        // each failure count only once.
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DebugLog.logText("public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {:failingUrl:", failingUrl);

            super.onReceivedError(view, errorCode, description, failingUrl);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }

            switch (errorCode) {
                case (-1):
                    new StringBuilder(":onReceivedError:errorCode:-1:description:").append(description).toString();
                    break;
                case (-2):
                    new StringBuilder(":onReceivedError:errorCode:-2:description:").append(description).toString();
                    break;
                case (-6):
                    new StringBuilder(":onReceivedError:errorCode:-6:description:").append(description).toString();
                    break;
                case (-7):
                    new StringBuilder(":onReceivedError:errorCode:-7:description:").append(description).toString();
                    break;
                case (-8):
                    new StringBuilder(":onReceivedError:errorCode:-8:description:").append(description).toString();
                    break;
                case (-9):
                    new StringBuilder(":onReceivedError:errorCode:-9:description:").append(description).toString();
                    break;
                case (-10):
                    new StringBuilder(":onReceivedError:errorCode:-10:description:").append(description).toString();
                    break;
                case (-11):
                    new StringBuilder(":onReceivedError:errorCode:-11:description:").append(description).toString();
                    break;
                case (-12):
                    new StringBuilder(":onReceivedError:errorCode:-12:description:").append(description).toString();
                    break;
                case (-13):
                    new StringBuilder(":onReceivedError:errorCode:-13:description:").append(description).toString();
                    break;
                case (-14):
                    new StringBuilder(":onReceivedError:errorCode:-14:description:").append(description).toString();
                    break;
                default:
                    new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
                    break;
            }

            DebugLog.builder(":A1:ERR_NU:").append(retryCount).toString();

            // Same retry rule as the other error paths, used on devices below API 23.
            if (retryCount < MAX_RETRY) {
                ++retryCount;

                cancelTimeout();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadProfile();
                    }
                }, WEB_TIMEOUT);
            } else {
                retryCount = 0;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle DATA = DebugLog.newBundle("STAT", "NETWORK");
                        showError(DATA);
                    }
                });
            }
        }
    };

    /**
     * Opens a WebOverlay for each JS_LINK_ACTION broadcast, accepting at most one per second:
     * broadcasts 400 ms apart open only the first. lastLinkTime is updated only when a link is
     * accepted, and a broadcast with no extras is ignored.
     */
    public BroadcastReceiver linkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            Bundle DATA = intent.getExtras();
            DebugLog.logBundle("private BroadcastReceiver JS_LINK_ACTION = new BroadcastReceiver() {:DATA:", DATA);

            if (DATA == null) {
                return;
            }

            if ((System.currentTimeMillis() - lastLinkTime) < 1000) {
                return;
            }

            lastLinkTime = System.currentTimeMillis();

            // The overlay goes into linkViews, so layoutChildren and toggleVisible can reach it,
            // and is also added as a child so it draws on top of the panel.
            WebOverlay webOverlay = new WebOverlay(getContext());
            linkViews.add(webOverlay);
            addView(webOverlay);

            String TITLE = DATA.getString("TITLE");
            String URL = DATA.getString("URL");

            webOverlay.loadLink(TITLE, URL, 1);
        }
    };

    /**
     * Builds the children in drawing order, so the WebView covers the error views and the spinner
     * draws over everything. Sizes and positions are not set here; layoutChildren sets them from
     * width and height. The panel starts invisible until toggleVisible shows it.
     */
    public AppWebPanel(final Context context) {
        super(context);

        app = (APP) APP.instance;

        setVisibility(INVISIBLE);
        setBackgroundColor(0xFFF7F7F7);
        setOnClickListener(noopClick);

        topBar = new AbsoluteLayout_V1(getContext());
        topBar.setBackgroundColor(0xFFFFFFFF);
        addView(topBar);

        titleText = new TextView(getContext());
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setTextColor(0xFF333333);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText("\u6211");
        topBar.addView(titleText);

        // mutate gives this drawable its own state, so the tint does not change other users of the
        // same drawable resource.
        Drawable backButtonDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.top_back)).mutate();
        DrawableCompat.setTint(backButtonDrawable, 0xFF333333);

        backButton = new Button(getContext());
        backButton.setBackgroundResource(R.drawable.btn_background);
        backButton.setCompoundDrawablesWithIntrinsicBounds(backButtonDrawable, null, null, null);
        backButton.setPadding((int) (15 * APP.scale), 0, 0, 0);
        backButton.setOnClickListener(backClick);
        // On API 21 and later, removing the state list animator drops the default press elevation
        // animation of a Button.
        if (Build.VERSION.SDK_INT >= 21) {
            backButton.setStateListAnimator(null);
        }
        backButton.setVisibility(INVISIBLE);
        topBar.addView(backButton);

        versionText = new TextView(getContext());
        versionText.setTextColor(0xFF333333);
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        versionText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        versionText.setText(String.format(Locale.getDefault(), "v%s", ChatData.config.clientVersionName));
        versionText.setOnClickListener(versionClick);
        topBar.addView(versionText);

        divider = new AbsoluteLayout_V1(getContext());
        divider.setBackgroundColor(0xFFE5E5E5);
        topBar.addView(divider);

        this.errorTitle = new TextView(getContext());
        errorTitle.setTextColor(0xFF000000);
        errorTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        errorTitle.setGravity(Gravity.CENTER);
        errorTitle.setVisibility(INVISIBLE);
        addView(errorTitle);

        this.errorMessage = new TextView(getContext());
        errorMessage.setTextColor(0xFF808080);
        errorMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        errorMessage.setGravity(Gravity.CENTER);
        errorMessage.setVisibility(INVISIBLE);
        addView(errorMessage);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(5 * APP.scale);
        gradientDrawable.setStroke((int) (1 * APP.scale), 0xFFAAAAAA);

        this.retryButton = new Button(getContext());
        retryButton.setPadding(0, 0, 0, 0);
        retryButton.setTextColor(0xFF000000);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        retryButton.setBackground(gradientDrawable);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setOnClickListener(retryClick);
        // Button label chosen by ChatData.config.mode being 1 or not.
        retryButton.setText(ChatData.config.mode != 1 ? "\u91cd\u8a66" : "\u91cd\u8bd5");
        retryButton.setVisibility(INVISIBLE);
        addView(retryButton);

        webView = new WebView(getContext());
        // Caching is off so each load fetches fresh from the server; JavaScript is on, and the
        // panel itself is exposed as "APP" so the page can call APPLINK.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "APP");
        webView.setWebViewClient(webClient);
        addView(webView);

        progressBar = (ProgressBar) new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
        progressBar.setIndeterminate(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.getIndeterminateDrawable().setColorFilter(0xFFAAAAAA, PorterDuff.Mode.SRC_IN);
        }
        addView(progressBar);

        // These receivers are registered once for the panel's lifetime; unregisterReceivers does
        // not remove them, so they still react while the panel is hidden.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(logonReceiver, new IntentFilter("UID_LOGON_OK"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(logonReceiver, new IntentFilter("UID_LOGOUT_OK"));

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(regReceiver, new IntentFilter("UID_REG_STEP2_OK"));
        DebugLog.register("UID_UPDATE_OK", LocalBroadcastManager.getInstance(getContext()), updateReceiver);
    }

    /**
     * Hides the panel and returns it to the closed state so the next toggleVisible registers its
     * receivers again. finished is not cleared, so a page that already sent FINISH is shown again
     * without a reload; removing all handler callbacks also drops pending retries and queued
     * scripts.
     */
    public void close() {
        mode = 0;
        setVisibility(INVISIBLE);

        unregisterReceivers();
        cancelTimeout();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Picks the title and message by the STAT value NETWORK, SYS or RE, ignoring case; any other
     * value keeps the previous texts. It then always clears finished, stops the watchdog, hides
     * the WebView and shows the error views, and the retry button reloads through loadProfile.
     */
    public final void showError(Bundle DATA) {
        if (DATA.getString("STAT", "").equalsIgnoreCase("NETWORK")) {
            errorTitle.setText(ChatData.config.mode == 1 ? "\u65e0\u6cd5\u8054\u673a" : "\u7121\u6cd5\u9023\u7dda");
            errorMessage.setText(ChatData.config.mode == 1
                    ? "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u540e\u91cd\u8bd5\u3002"
                    : "\u8acb\u6aa2\u67e5\u4f60\u7684\u7db2\u8def\u9023\u7dda\u5f8c\u518d\u8a66\u4e00\u6b21\u3002");
        } else if (DATA.getString("STAT", "").equalsIgnoreCase("SYS")) {
            errorTitle.setText(ChatData.config.mode == 1 ? "\u7cfb\u7edf\u9519\u8bef" : "\u7cfb\u7d71\u932f\u8aa4");
            errorMessage.setText(ChatData.config.mode == 1 ? "\u8bf7\u8054\u7cfb\u5ba2\u670d\u4eba\u5458\u3002"
                    : "\u8acb\u806f\u7e6b\u5ba2\u670d\u4eba\u54e1\u3002");
        } else if (DATA.getString("STAT", "").equalsIgnoreCase("RE")) {
            errorTitle.setText(ChatData.config.mode == 1 ? "\u7cfb\u7edf\u7e41\u5fd9" : "\u7cfb\u7d71\u5fd9\u788c\u4e2d");
            errorMessage.setText(ChatData.config.mode == 1 ? "\u8bf7\u7a0d\u540e\u518d\u8bd5\u4e00\u6b21\u3002"
                    : "\u8acb\u7a0d\u5019\u518d\u8a66\u4e00\u6b21\u3002");
        }

        // Cleared so evaluate drops scripts for the failed page and the next toggleVisible reloads
        // it.
        finished = false;

        cancelTimeout();

        progressBar.setVisibility(INVISIBLE);

        errorTitle.setVisibility(VISIBLE);
        errorMessage.setVisibility(VISIBLE);

        retryButton.setVisibility(VISIBLE);
        webView.setVisibility(INVISIBLE);

        String message = "SHOW_ERR:DATA:" + DATA;
    }

    /**
     * Posts the script to the handler and checks finished only when the runnable runs, so a script
     * sent before FINISH, or on a device below API 19, is dropped and not queued. The result
     * callback is null, so any return value is ignored.
     */
    public void evaluate(final String script) {
        DebugLog.logText("public void CALL(final String EXEC) {:EXEC:", script);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(script, null);
                    }
                }
            }
        });
    }

    /**
     * Removes only the three receivers that registerReceivers adds; the constructor's receivers
     * stay registered.
     */
    public void unregisterReceivers() {
        retryCount = 0;

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(linkReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(acReceiver);

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(uidVerReceiver);
    }

    /**
     * Recomputes the panel frame and reports whether it moved or resized. Example in portrait with
     * screen 1080x1920 and scale 3: width = 1080 - scrollPos - zoomLevel and height = 1920 -
     * offsetY - offsetX - 150. In landscape the screen width and height are swapped first. With
     * bitrate 200 and offsetX 50, posY becomes -150; when bitrate is not above offsetX, posY is 0.
     */
    public boolean layoutChanged() {
        int oldX = posX;
        int oldY = posY;

        int oldWidth = width;
        int oldHeight = height;

        zoomMode = app.getOrientation();

        if (zoomMode == Configuration.ORIENTATION_LANDSCAPE) {
            this.width = app.screenHeight;
            this.height = app.screenWidth;
        } else {
            this.width = app.screenWidth;
            this.height = app.screenHeight;
        }

        width = width - ChatData.config.scrollPos - ChatData.config.zoomLevel;
        height = height - ChatData.config.offsetY - ChatData.config.offsetX - (int) (50 * APP.scale);

        posX = 0;

        if (ChatData.config.bitrate > ChatData.config.offsetX) {
            posY = -ChatData.config.bitrate + ChatData.config.offsetX;
        } else {
            posY = 0;
        }

        DebugLog.builder(":VIEW_STAT:").append(mode).append(":_APP.W:").append(app.screenWidth).append(":_APP.H:").append(app.screenHeight).append(":this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(posX).append(":this.Y:").append(posY).append(":S:").append(APP.scale).append(":this.ZOON:").append(zoomMode).append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY).append(":Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos).toString();

        // Returns true if any of the four values differs from its value before the call, which
        // lets applyLayout skip writing unchanged layout params.
        if ((oldWidth != width) || (oldHeight != height) || (oldX != posX) || (oldY != posY)) {
            return true;
        }

        return false;
    }

    /**
     * Called on every open by toggleVisible and paired with unregisterReceivers in close, so these
     * three receivers are live only while the panel is shown.
     */
    public void registerReceivers() {
        retryCount = 0;

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(linkReceiver, new IntentFilter("JS_LINK_ACTION"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(acReceiver, new IntentFilter("AC_UPDATE"));

        DebugLog.register("UID_VER_OK2", LocalBroadcastManager.getInstance(getContext()), uidVerReceiver);
    }

    /**
     * Chooses user_profile when the uid is empty and u_profile otherwise, always on the first
     * server URL. It then rewrites the cookies and loads the page; clearing loading first lets the
     * coming onPageStarted reset the UI and arm the watchdog. Every retry path and several
     * broadcasts call this.
     */
    public void loadProfile() {
        loading = false;

        if (ChatData.userInfo.uid.equalsIgnoreCase("")) {
            pageUrl = String.format("%s/U/?PUT=user_profile", ChatData.config.serverUrls.get(0));
        } else {
            pageUrl = String.format("%s/U/?PUT=u_profile", ChatData.config.serverUrls.get(0));
        }

        DebugLog.builder(":this.URL:").append(pageUrl).toString();

        String HOST = ChatData.config.serverUrls.get(0).replace("http://", "").replace("https://", "");

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // removeAllCookie clears every cookie in the WebView store, not only those for HOST,
        // before the session cookies are written again.
        cookieManager.removeAllCookie();

        cookieManager.setCookie(HOST, "LTYPE=U");
        // each putCookie call sets the finished cookie on HOST and starts the next one
        cookieManager.setCookie(HOST,
                DebugLog.putCookie(DebugLog.putCookie(DebugLog.putCookie(DebugLog.putCookie(DebugLog.putCookie(DebugLog.builder("UID="),
                ChatData.userInfo.uid, cookieManager, HOST, "TOKEN="), ChatData.userInfo.userId, cookieManager, HOST, "DID="), app.deviceId, cookieManager, HOST,
                "FID="), ChatData.config.fid, cookieManager, HOST, "WEBID="), ChatData.config.clientType, cookieManager, HOST, "SYS_LANG=")
                .append(ChatData.config.mode).toString());
        cookieManager.setCookie(HOST, "VER=" + ChatData.config.clientVersionCode);
        cookieManager.setCookie(HOST, "IS_APP=1");

        // Cookies are persisted with flush on API 21 and later, or through CookieSyncManager on
        // older devices, before loadUrl sends them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(getContext());
            CookieSyncManager.getInstance().sync();
        }

        webView.loadUrl(pageUrl);
    }

    /**
     * On the first call it opens the panel. While already open (mode 1) it hides and removes every
     * overlay, newest first, and reloads the page without registering receivers again. In both
     * cases it tags ChatData.config with UID_PROFILE.
     */
    public void toggleVisible() {
        ChatData.config.tag = "UID_PROFILE";

        if (mode == 1) {
            // The loop walks backwards, so removing an entry never shifts an index the loop has
            // yet to visit.
            for (int i = linkViews.size() - 1; i >= 0; --i) {
                View view = linkViews.get(i);
                if (view instanceof WebOverlay) {
                    WebOverlay overlay = (WebOverlay) view;
                    DebugLog.builder(":V.URL:").append(overlay.url).toString();
                    linkViews.remove(overlay);
                    overlay.hide();
                }
            }

            loadProfile();
            return;
        }

        this.mode = 1;

        registerReceivers();

        // Reloads only when no finished page is kept from an earlier open.
        if (!finished) {
            loadProfile();
        }

        layoutChildren();
        setVisibility(VISIBLE);
    }

    /**
     * Calls applyLayout first so width and height are current, then places every child in pixels.
     * Example with scale 3 and width 1080: the top bar is 135 px tall, the title starts at x 345
     * with width 390, the version text starts at x 735 with width 300, and the WebView fills the
     * space below the bar.
     */
    public void layoutChildren() {
        applyLayout();

        app.layoutView(topBar, 0, 0, width, (int) (45 * APP.scale));
        app.layoutView(backButton, 0, 0, (int) (55 * APP.scale), (int) (45 * APP.scale));
        app.layoutView(titleText, (int) (115 * APP.scale), 0, width - (int) (230 * APP.scale), (int) (45 * APP.scale));

        app.layoutView(versionText, width - (int) (115 * APP.scale), 0, (int) (100 * APP.scale), (int) (45 * APP.scale));
        app.layoutView(divider, 0, (int) (44 * APP.scale), width, (int) (1 * APP.scale));

        app.layoutView(errorTitle, (int) (15 * APP.scale), (height / 2) - (int) (30 * APP.scale), width - (int) (30 * APP.scale), (int) (30 * APP.scale));
        app.layoutView(errorMessage, (int) (15 * APP.scale), height / 2, width - (int) (30 * APP.scale), (int) (25 * APP.scale));

        // The retry button is 50*scale wide and centred by subtracting half its width; it sits
        // 35*scale below the vertical middle, under the error message.
        app.layoutView(retryButton, (width / 2) - (int) (25 * APP.scale), (height / 2) + (int) (35 * APP.scale), (int) (50 * APP.scale), (int) (30 * APP.scale));
        app.layoutView(webView, 0, (int) (45 * APP.scale), width, height - (int) (45 * APP.scale));

        // The spinner's vertical centre is (height + 50*scale) / 2, shifted down from the plain
        // middle by 25*scale.
        app.layoutView(progressBar, (width / 2) - (int) (20 * APP.scale), ((height + (int) (50 * APP.scale)) / 2) - (int) (20 * APP.scale), (int) (40 * APP.scale), (int) (40 * APP.scale));

        for (View view : linkViews) {
            if (view instanceof WebOverlay) {
                WebOverlay overlay = (WebOverlay) view;
                overlay.layoutChildren();
            }
        }
    }

    /**
     * Writes new layout params only when layoutChanged reports a change, so repeated layout passes
     * do not request layout again. It needs the panel attached to a parent that supplies
     * AbsoluteLayoutParams, otherwise the cast or the field writes fail.
     */
    public void applyLayout() {
        if (layoutChanged()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams PARAM = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();

            PARAM.x = posX;
            PARAM.y = posY;

            PARAM.width = width;
            PARAM.height = height;

            setLayoutParams(PARAM);
        }
    }

    /**
     * Same frame update as applyLayout, with the values logged before and after.
     */
    public void applyPosition() {
        DebugLog.builder("public void SET_XY() {:A0:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(posX).append(":this.Y:").append(posY).toString();

        if (layoutChanged()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams PARAM = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();

            PARAM.x = posX;
            PARAM.y = posY;

            PARAM.width = width;
            PARAM.height = height;

            setLayoutParams(PARAM);
        }

        DebugLog.builder("public void SET_XY() {:A1:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(posX).append(":this.Y:").append(posY).toString();
    }

    /**
     * Timer.cancel discards the scheduled TimeoutTask; setting the field to null lets
     * onPageStarted arm a new watchdog on the next load.
     */
    public final void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * Returns true when the URL's host equals, ignoring case, the host of any configured server
     * URL. A null URL, a URL with no host, or an empty server list gives false.
     */
    private boolean isServerPage(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (int i = 0; i < ChatData.config.serverUrls.size(); ++i) {
            String serverHost = Uri.parse(ChatData.config.serverUrls.get(i)).getHost();
            if (host.equalsIgnoreCase(serverHost)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the Timer's own thread when a load has not sent FINISH within WEB_TIMEOUT, so all
     * its work is posted to the handler. It stops the load and then applies the same retry rule as
     * the error callbacks.
     */
    public class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            DebugLog.builder(":A4:ERR_NU:").append(retryCount).toString();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.stopLoading();

                    if (retryCount < MAX_RETRY) {
                        ++retryCount;

                        cancelTimeout();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadProfile();
                            }
                        }, WEB_TIMEOUT);
                    } else {
                        retryCount = 0;

                        Bundle DATA = DebugLog.newBundle("STAT", "NETWORK");
                        showError(DATA);
                    }
                }
            });
        }
    }

    /**
     * Called by page JavaScript on the WebView's bridge thread, not the UI thread, which is why
     * most actions post their work to the handler. Calls are ignored unless the page last started
     * belongs to a configured server host. The payload is JSON with an ACTION key plus
     * action-specific keys.
     */
    @JavascriptInterface
    public void APPLINK(String DATA) {
        DebugLog.logText("public void APPLINK(String DATA) {:DATA:", DATA);

        if (!isServerPage(shownUrl)) {
            return;
        }

        // A malformed payload or a missing key throws JSONException and is logged and ignored;
        // ActivityNotFoundException from the URL action is caught the same way.
        try {
            JSONObject json = new JSONObject(DATA);

            final String ACTION = json.getString("ACTION");
            String message = ":ACTION:" + ACTION + ":ERR_NU:" + retryCount;

            // CLOSE resets the retry budget and closes the panel on the UI thread.
            if (ACTION.equalsIgnoreCase("CLOSE")) {
                retryCount = 0;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                });
            } else if (ACTION.equalsIgnoreCase("URL")) {
                // URL opens the value of U with an ACTION_VIEW intent, started straight from the
                // bridge thread.
                String URL = json.getString("U");

                String urlMessage = ":URL:" + URL;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                app.activity.startActivity(intent);
            } else if (ACTION.equalsIgnoreCase("LINK")) {
                retryCount = 0;

                String PUT = json.getString("P");
                String TITLE = json.getString("T");
                String URL = json.getString("U");
                String TARGET = json.getString("TAR");

                String linkMessage = ":PUT:" + PUT + ":TITLE:" + TITLE + ":URL:" + URL + ":TARGET:" + TARGET;

                Intent intent = new Intent("JS_LINK_ACTION");
                intent.putExtra("STAT", "LINK");
                intent.putExtra("ERR", "");
                intent.putExtra("PUT", PUT);
                intent.putExtra("TITLE", TITLE);
                intent.putExtra("URL", URL);
                intent.putExtra("TARGET", TARGET);
                intent.putExtra("ACTION", ACTION);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            } else if (ACTION.equalsIgnoreCase("OPEN")) {
                final String PUT = json.getString("P");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PUT.equalsIgnoreCase("UID_LOGON")) {
                            app.loginPanel.open();
                        } else if (PUT.equalsIgnoreCase("UID_REG")) {
                            app.registerPanel.open();
                        } else if (PUT.equalsIgnoreCase("UID_UPDATE")) {
                            app.updatePanel.open();
                        } else if (PUT.equalsIgnoreCase("U_WEB")) {
                            // Built from baseUrl with the form id, the mode as SYS_LANG and the
                            // version code as VER, for example baseUrl followed by
                            // /?FID=<fid>&SYS_LANG=1&VER=<code>.
                            String URL = String.format(Locale.getDefault(), "%s/?FID=%s&SYS_LANG=%d&VER=%d", ChatData.config.baseUrl, ChatData.config.fid, ChatData.config.mode, ChatData.config.clientVersionCode);

                            String urlMessage = ":URL:" + URL;

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                            app.activity.startActivity(intent);
                        } else if (PUT.equalsIgnoreCase("U_PAY")) {
                            if (!app.activity.canPay()) {
                                return;
                            }

                            String URL = String.format(Locale.getDefault(), "%s/PAY1/?UID=%s&FID=%s&SYS_LANG=%d&VER=%d", ChatData.config.baseUrl, ChatData.userInfo.uid, ChatData.config.fid, ChatData.config.mode, ChatData.config.clientVersionCode);

                            String urlMessage = ":URL:" + URL;

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                            app.activity.startActivity(intent);
                        }
                    }
                });
            } else if (ACTION.equalsIgnoreCase("FINISH")) {
                retryCount = 0;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finished = true;

                        cancelTimeout();

                        webView.setVisibility(VISIBLE);
                        progressBar.setVisibility(INVISIBLE);
                    }
                });
            } else if (ACTION.equalsIgnoreCase("UID_LOGOUT")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        app.logout();
                        loadProfile();

                        app.loginPanel.open();
                    }
                });
            } else if (ACTION.equalsIgnoreCase("UID_LOGON")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (retryCount < MAX_RETRY) {
                            ++retryCount;

                            cancelTimeout();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadProfile();
                                }
                            }, LOAD_TIMEOUT);
                        } else {
                            retryCount = 0;

                            cancelTimeout();
                            app.loginPanel.open();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            DebugLog.builder("public void APPLINK(String DATA) {:ERR:").append(e.getMessage()).toString();
        }
        catch (ActivityNotFoundException e) {
            DebugLog.builder("public void APPLINK(String DATA) {:ERR:").append(e.getMessage()).toString();
        }
    }

    // Other names callers use for members above: LOADING (show, hide, runScript, pages,
    // updateLayout, suspend), WebOverlay (webOverlays), LoadingReceivers (adjustLayout).
    public ArrayList<WebOverlay> pages = linkViews;
    /**
     * Both aliases are initialised after linkViews in declaration order, so they point to the same
     * list object and see every addition and removal made through any of the three names.
     */
    public ArrayList<WebOverlay> webOverlays = linkViews;

    /**
     * Same as toggleVisible, so calling it while the panel is open reloads the page and hides all
     * overlays.
     */
    public void show() {
        toggleVisible();
    }

    /**
     * Same as close.
     */
    public void hide() {
        close();
    }

    /**
     * Same as evaluate, so the script is dropped unless the page has sent FINISH.
     */
    public void runScript(String script) {
        evaluate(script);
    }

    /**
     * Recomputes the frame and lays out every child, including the open overlays.
     */
    public void updateLayout() {
        layoutChildren();
    }

    /**
     * Only updates the panel's own frame through applyPosition; the children keep their current
     * positions.
     */
    public void suspend() {
        applyPosition();
    }

    /**
     * Full relayout, the same as updateLayout.
     */
    public void adjustLayout() {
        layoutChildren();
    }
}
