/*
 * Shows a home page from the first configured server URL in a WebView inside an absolutely
 * positioned panel, with a top bar, a spinner and an error view. show() registers the panel as the
 * JavaScript object APP and a local receiver, and loadPage() sets session cookies and loads the
 * page. The page reports back through APPLINK: FINISH reveals the WebView, and LINK is rebroadcast
 * so the receiver stacks a WebOverlay on the panel. The 30-second load timeout, load errors, HTTP
 * errors of the home URL and UID_LOGON share retryCount, so three reloads happen before giving up.
 * Bridge calls arrive on the WebView's JavaBridge thread and timeouts on the Timer thread, so both
 * post their UI work through handler; hidePanel() undoes register() and drops pending posts.
 */
package app.webpanel;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.ChatData;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class WebPanel extends AbsoluteLayout_V1 {
    /**
     * Filled from app.getZoom() in needsLayoutUpdate; the value 2 swaps screen width and height
     * when the frame is computed.
     */
    public int zoom = 0;
    /**
     * offsetX, offsetY, width and height are the panel frame in pixels, recomputed by
     * needsLayoutUpdate and compared with their previous values to decide whether new layout
     * params are needed.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public int width = 0;
    public int height = 0;

    /**
     * Set to 1 by show() and to 0 by hidePanel(); show() uses it to tell a first show from a
     * repeated one.
     */
    public int state = 0;
    /**
     * Shared by the timeout, both error handlers, the HTTP-error handler and UID_LOGON, so
     * failures of any kind add up toward the same limit of three. It is reset by register,
     * unregister, CLOSE, LINK, FINISH and whenever a handler gives up.
     */
    public int retryCount = 0;
    /**
     * Set to true only by the FINISH bridge action. CALL runs scripts only while it is true, and
     * show() skips reloading a page that already finished.
     */
    public boolean finished = false;
    /**
     * Cleared by loadPage and set by the first onPageStarted after it, so only the first page
     * start of each load arms the timeout and hides the WebView; later starts in the same load
     * return early.
     */
    public boolean loading = false;
    /**
     * Time in milliseconds of the last LINK broadcast that opened an overlay; LINKs within 1000 ms
     * of it are dropped.
     */
    public long lastLinkTime = 0;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the panel. The bridge
     * and Timer threads post UI work through it, so the panel has to be constructed on the UI
     * thread.
     */
    public Handler handler = new Handler();
    /**
     * Non-null only while a load timeout is armed. cancelTimer discards the Timer instead of
     * reusing it, because a cancelled java.util.Timer cannot schedule again.
     */
    public Timer timer = null;
    /**
     * The home URL built by loadPage; the HTTP-error handler ignores responses for any other URL.
     */
    public String currentUrl = "";
    /**
     * Volatile because onPageStarted writes it on the UI thread while isServerPage reads it on the
     * JavaBridge thread.
     */
    private volatile String pageUrl = "";

    // Model
    public APP app = (APP) APP.instance;

    // View
    public AbsoluteLayout_V1 topBar;
    public AbsoluteLayout_V1 divider;
    public Button backButton;
    public Button reloadButton;
    public TextView titleView;
    public TextView errorTitleView;
    public TextView errorMessageView;
    public Button retryButton;
    public ProgressBar progressBar;
    public WebView webView;

    // SubView
    public ArrayList<WebOverlay> linkViews = new ArrayList<WebOverlay>();

    // Listener
    public View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Consumes clicks so they do not reach views underneath
        }
    };
    /**
     * Only hides the panel; the loaded page and finished flag stay, so the next show() reuses the
     * page instead of reloading it.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePanel();
        }
    };
    /**
     * Clears finished before reloading so CALL drops scripts until the new page sends FINISH;
     * retryCount is not reset here.
     */
    public View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finished = false;
            loadPage();
        }
    };
    /**
     * Loads again without resetting retryCount; every path that shows the error view through
     * showErrorFrom resets the count to 0 first, so a retry starts a fresh round of three.
     */
    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadPage();
        }
    };
    public WebViewClient webViewClient = new WebViewClient() {
        // On a page start after loadPage, this arms the timeout and switches to the spinner. Later
        // starts in the same load only record the URL.
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            new StringBuilder("public void onPageStarted(WebView view, String url, Bitmap favicon) {:url:").append(url).toString();
            super.onPageStarted(view, url, favicon);
            // Recorded before the early return, so the bridge host check always follows the latest
            // page start, including redirects and in-page navigations.
            pageUrl = url;
            if (!loading) {
                loading = true;
            } else {
                return;
            }
            // One Timer per load; TimeoutTask fires 30000 ms later unless FINISH, an error handler
            // or showError cancels it first.
            if (timer == null) {
                timer = new Timer();
                timer.schedule(new TimeoutTask(), 30000);
            }
            // The WebView stays hidden until the page calls FINISH; onPageFinished does not reveal
            // it.
            progressBar.setVisibility(View.VISIBLE);
            errorTitleView.setVisibility(View.INVISIBLE);
            errorMessageView.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);
            webView.setVisibility(View.INVISIBLE);
        }
        // Legacy error callback. From API 23 it returns after the super call, so each failure is
        // counted once, by the WebResourceRequest overload.
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
            new StringBuilder("public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {:failingUrl:").append(failingUrl).toString();
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From API level 23 the WebResourceRequest overload handles errors
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return;
            String message = "";
            switch (errorCode) {
                case ERROR_BAD_URL:
                    message = ":onReceivedError:errorCode:" + errorCode + ":description:" + description;
                    break;
                case ERROR_CONNECT:
                    message = ":onReceivedError:errorCode:" + errorCode + ":description:" + description;
                    break;
                case ERROR_FAILED_SSL_HANDSHAKE:
                    message = ":onReceivedError:errorCode:" + errorCode + ":description:" + description;
                    break;
                case ERROR_FILE:
                    message = ":onReceivedError:errorCode:" + errorCode + ":description:" + description;
                    break;
                case ERROR_FILE_NOT_FOUND:
                    message = ":onReceivedError:errorCode:" + errorCode + ":description:" + description;
                    break;
                case ERROR_HOST_LOOKUP:
                    message = ":onReceivedError:errorCode:" + errorCode + ":description:" + description;
                    break;
                case ERROR_IO:
                    message = ":onReceivedError:errorCode:" + errorCode + ":description:" + description;
                    break;
                case ERROR_REDIRECT_LOOP:
                    message = ":onReceivedError:errorCode:" + errorCode + ":description:" + description;
                    break;
                case ERROR_TIMEOUT:
                    message = ":onReceivedError:errorCode:" + errorCode + ":description:" + description;
                    break;
                case ERROR_UNKNOWN:
                    message = ":onReceivedError:errorCode:" + errorCode + ":description:" + description;
                    break;
                case ERROR_UNSUPPORTED_SCHEME:
                    message = ":onReceivedError:errorCode:" + errorCode + ":description:" + description;
                    break;
                default:
                    message = ":onReceivedError:errorCode:" + errorCode + ":description:" + description;
                    break;
            }
            new StringBuilder(":A1:ERR_NU:").append(retryCount).toString();
            // Retry policy shared with the other failure paths. The timer is cancelled so the same
            // load is not counted again by the timeout. Example: successive failures take
            // retryCount 0→1→2→3, each scheduling loadPage 30 s later; the fourth sees 3, resets
            // to 0 and shows the NETWORK error view.
            if (retryCount < 3) {
                ++retryCount;
                cancelTimer();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage();
                    }
                }, 30000);
            } else {
                retryCount = 0;
                // Giving up shows the network error texts through showErrorFrom on the handler
                // thread instead of retrying.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final Bundle data = new Bundle();
                        data.putString("STAT", "NETWORK");
                        showErrorFrom(WebPanel.this, data);
                    }
                });
            }
        }
        // Only an HTTP error for a URL equal to currentUrl, ignoring case, counts toward the
        // retries; failed images, scripts or other pages are passed to super and otherwise
        // ignored.
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedHttpError(final WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            int statusCode = errorResponse.getStatusCode();
            new StringBuilder(":errorResponse.getStatusCode():").append(statusCode).append(":request.getUrl():").append(request.getUrl()).toString();
            super.onReceivedHttpError(view, request, errorResponse);
            if (request.getUrl().toString().equalsIgnoreCase(currentUrl)) {
                new StringBuilder(":A3:ERR_NU:").append(retryCount).toString();
                if (retryCount < 3) {
                    ++retryCount;
                    cancelTimer();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPage();
                        }
                    }, 30000);
                } else {
                    retryCount = 0;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            final Bundle data = new Bundle();
                            data.putString("STAT", "NETWORK");
                            showErrorFrom(WebPanel.this, data);
                        }
                    });
                }
            }
        }
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
        // A URL not starting with "http", such as "tel:123", is handed to Android as ACTION_VIEW.
        // If no activity can take it a short toast is shown instead, and true keeps the WebView
        // from loading it. http and https URLs return false and load in the WebView.
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String message = "public boolean shouldOverrideUrlLoading(WebView view, String url) {:url:" + url;
            if (!url.startsWith("http")  && !url.startsWith("https")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (app.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                    final String tip;
                    // mode 1 selects the simplified-Chinese text and any other mode the
                    // traditional-Chinese one, the same switch used for every text in this class.
                    if (ChatData.config.mode == 1) {
                        tip = "尚未安装该应用程序";
                    } else {
                        tip = "尚未安裝此應用程式";
                    }
                    app.showToast(tip, Toast.LENGTH_SHORT);
                } else {
                    app.activity.startActivity(intent);
                }
                return true;
            }
            return false;
        }
        // Unlike the HTTP-error handler, this one does not compare the URL with currentUrl. Only
        // a failed main-frame request counts toward the three retries.
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            new StringBuilder("public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {:request.getUrl().toString():").append(request.getUrl().toString()).toString();
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) return;

            String message = "";
            switch (error.getErrorCode()) {
                case ERROR_BAD_URL:
                    message = ":onReceivedError:error.getErrorCode():" + error.getErrorCode() + ":error.getDescription():" + error.getDescription();
                    break;
                case ERROR_CONNECT:
                    message = ":onReceivedError:error.getErrorCode():" + error.getErrorCode() + ":error.getDescription():" + error.getDescription();
                    break;
                case ERROR_FAILED_SSL_HANDSHAKE:
                    message = ":onReceivedError:error.getErrorCode():" + error.getErrorCode() + ":error.getDescription():" + error.getDescription();
                    break;
                case ERROR_FILE:
                    message = ":onReceivedError:error.getErrorCode():" + error.getErrorCode() + ":error.getDescription():" + error.getDescription();
                    break;
                case ERROR_FILE_NOT_FOUND:
                    message = ":onReceivedError:error.getErrorCode():" + error.getErrorCode() + ":error.getDescription():" + error.getDescription();
                    break;
                case ERROR_HOST_LOOKUP:
                    message = ":onReceivedError:error.getErrorCode():" + error.getErrorCode() + ":error.getDescription():" + error.getDescription();
                    break;
                case ERROR_IO:
                    message = ":onReceivedError:error.getErrorCode():" + error.getErrorCode() + ":error.getDescription():" + error.getDescription();
                    break;
                case ERROR_REDIRECT_LOOP:
                    message = ":onReceivedError:error.getErrorCode():" + error.getErrorCode() + ":error.getDescription():" + error.getDescription();
                    break;
                case ERROR_TIMEOUT:
                    message = ":onReceivedError:error.getErrorCode():" + error.getErrorCode() + ":error.getDescription():" + error.getDescription();
                    break;
                case ERROR_UNKNOWN:
                    message = ":onReceivedError:error.getErrorCode():" + error.getErrorCode() + ":error.getDescription():" + error.getDescription();
                    break;
                case ERROR_UNSUPPORTED_SCHEME:
                    message = ":onReceivedError:error.getErrorCode():" + error.getErrorCode() + ":error.getDescription():" + error.getDescription();
                    break;
                default:
                    message = ":onReceivedError:error.getErrorCode():" + error.getErrorCode() + ":error.getDescription():" + error.getDescription();
                    break;
            }
            new StringBuilder(":A2:ERR_NU:").append(retryCount).toString();
            // Same three-retry policy as the legacy handler, applied to main-frame failures on API
            // 23 and later.
            if (retryCount < 3) {
                ++retryCount;
                cancelTimer();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage();
                    }
                }, 30000);
            } else {
                retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final Bundle data = new Bundle();
                        data.putString("STAT", "NETWORK");
                        showErrorFrom(WebPanel.this, data);
                    }
                });
            }
        }
        // Does nothing beyond super; the page itself must call APPLINK with FINISH to show the
        // WebView, or the 30 s timeout treats the load as failed.
        public void onPageFinished(WebView view, String url) {
            new StringBuilder("public void onPageFinished(WebView view, String url) {:url:").append(url).toString();
            super.onPageFinished(view, url);
        }
    };
    private boolean isServerPage() {
        final String page = pageUrl;
        if (page == null) return false;
        final String host = Uri.parse(ChatData.config.serverUrls.get(0)).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(page).getHost());
    }
    /**
     * JavaScript entry point exposed as APP.APPLINK, called with a JSON string whose ACTION picks
     * CLOSE, URL, LINK, FINISH, UID_LOGOUT or UID_LOGON; other actions do nothing. It runs on the
     * JavaBridge thread, so actions that touch views or retry state post through handler. A
     * missing key throws JSONException and an unhandled URL throws ActivityNotFoundException; both
     * are caught and the call has no further effect.
     */
    @JavascriptInterface
    public void APPLINK(final String DATA) {
        new StringBuilder("public void APPLINK(String DATA) {:DATA:").append(DATA).toString();
        // Calls are dropped unless the page that last started is on the server host.
        if (!isServerPage()) return;
        try {
            final JSONObject JO = new JSONObject(DATA);
            String PUT = "";
            String TITLE = "";
            String URL = "";
            String TARGET = "";
            final String ERR = "";
            // ACTION is required; without it the JSONException skips every branch.
            final String ACTION = JO.getString("ACTION");
            String message = ":ACTION:" + ACTION + ":ERR_NU:" + retryCount;
            // CLOSE resets the retries and hides the panel on the UI thread, keeping the page
            // loaded.
            if (ACTION.equalsIgnoreCase("CLOSE")) {
                retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hidePanel();
                    }
                });
            } else if (ACTION.equalsIgnoreCase("URL")) {
                // URL opens key "U" with ACTION_VIEW outside the WebView, without touching
                // retryCount or the panel.
                URL = JO.getString("U");
                String urlMessage = ":URL:" + URL;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                app.activity.startActivity(intent);
            } else if (ACTION.equalsIgnoreCase("LINK")) {
                retryCount = 0;
                // LINK needs keys P, T, U and TAR; a missing one throws before anything is
                // broadcast. The extras are sent as a JS_LINK_ACTION local broadcast, which
                // LocalBroadcastManager delivers to jsLinkReceiver on the main thread, where the
                // overlay can be built.
                PUT = JO.getString("P");
                TITLE = JO.getString("T");
                URL = JO.getString("U");
                TARGET = JO.getString("TAR");
                String linkMessage = ":PUT:" + PUT + ":TITLE:" + TITLE + ":URL:" + URL + ":TARGET:" + TARGET;
                final Intent intent = new Intent("JS_LINK_ACTION");
                intent.putExtra("STAT", "LINK");
                intent.putExtra("ERR", ERR);
                intent.putExtra("PUT", PUT);
                intent.putExtra("TITLE", TITLE);
                intent.putExtra("URL", URL);
                intent.putExtra("TARGET", TARGET);
                intent.putExtra("ACTION", ACTION);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            } else if (ACTION.equalsIgnoreCase("FINISH")) {
                // FINISH ends the load: it cancels the timeout and swaps the spinner for the
                // WebView. The error views are already hidden by onPageStarted.
                retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finished = true;
                        cancelTimer();
                        webView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
            } else if (ACTION.equalsIgnoreCase("UID_LOGOUT")) {
                // Logs the app out and clears the session on the UI thread; the panel stays as it
                // is.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        app.logout();
                        app.sessionManager.clear();
                    }
                });
            } else if (ACTION.equalsIgnoreCase("UID_LOGON")) {
                // UID_LOGON reuses retryCount with a shorter delay. Example: successive calls
                // schedule reloads 15 s later while the count goes 1, 2, 3; the next call resets
                // it to 0 and clears the session instead of showing the error view.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                if (retryCount < 3) {
                    ++retryCount;
                    cancelTimer();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPage();
                        }
                    }, 15000);
                } else {
                    retryCount = 0;
                    cancelTimer();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            app.sessionManager.clear();
                        }
                    });
                }
                    }
                });
            }
        } catch (JSONException ex) {
            new StringBuilder("public void APPLINK(String DATA) {:ERR:").append(ex.getMessage()).toString();
        }
        catch (ActivityNotFoundException ex) {
            new StringBuilder("public void APPLINK(String DATA) {:ERR:").append(ex.getMessage()).toString();
        }
    }
    /**
     * Turns LINK broadcasts into overlays. Null extras are dropped, and so is a LINK within 1000
     * ms of the last accepted one: with accepted LINKs at 0 ms, one at 600 ms is dropped and one
     * at 1200 ms opens. Each overlay is added last, so it draws above the panel and earlier
     * overlays, and is kept in linkViews for show() and layoutChildren.
     */
    public BroadcastReceiver jsLinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context contexrt, Intent intent) {
            final Bundle data = intent.getExtras();
            new StringBuilder("private BroadcastReceiver JS_LINK_ACTION = new BroadcastReceiver() {:DATA:").append(data).toString();
            if (data == null) {
                return;
            } else if (System.currentTimeMillis() - lastLinkTime < 1000) {
                return;
            }
            lastLinkTime = System.currentTimeMillis();
            final WebOverlay vw = new WebOverlay(getContext());
            linkViews.add(vw);
            addView(vw);
            vw.loadLink(
                    data.getString("TITLE"),
                    data.getString("URL"),
                    1);
        }
    };

    // Constructor
    public WebPanel(Context context) {
        // Children are added in drawing order: top bar, error texts, retry button, WebView and
        // finally the spinner, so the spinner draws above the WebView. The panel has no frame
        // until layoutChildren runs from show().
        super(context);
        // Starts hidden; show() makes it visible after the first layout.
        setVisibility(View.INVISIBLE);
        setBackgroundColor(0xFFF7F7F7);
        setOnClickListener(emptyClickListener);
        topBar = new AbsoluteLayout_V1(getContext());
        topBar.setBackgroundColor(Color.WHITE);
        addView(topBar);
        titleView = new TextView(getContext());
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        if (ChatData.config.mode != 1) titleView.setText("首頁");
        else titleView.setText("首页");
        topBar.addView(titleView);
        // mutate() gives the wrapped drawable its own state, so the tint does not change other
        // users of the same drawable resource; the reload icon below is handled the same way.
        Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.top_back)).mutate();
        DrawableCompat.setTint(d, 0xFF333333);
        backButton = new Button(getContext());
        backButton.setBackgroundResource(R.drawable.btn_background);
        backButton.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        backButton.setPadding((int) (15 * APP.density), 0, 0, 0);
        backButton.setOnClickListener(backClickListener);
        // setStateListAnimator exists from API 21; removing it drops the default press elevation
        // on the button.
        if (Build.VERSION.SDK_INT >= 21) backButton.setStateListAnimator(null);
        backButton.setVisibility(View.INVISIBLE);
        topBar.addView(backButton);

        d = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.reload)).mutate();
        DrawableCompat.setTint(d, 0xFF333333);
        reloadButton = new Button(getContext());
        reloadButton.setBackgroundResource(R.drawable.btn_background);
        reloadButton.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        reloadButton.setPadding((int) (15 * APP.density), 0, 0, 0);
        reloadButton.setOnClickListener(reloadClickListener);
        if (Build.VERSION.SDK_INT >= 21) reloadButton.setStateListAnimator(null);
        topBar.addView(reloadButton);
        divider = new AbsoluteLayout_V1(getContext());
        divider.setBackgroundColor(0xFFE5E5E5);
        topBar.addView(divider);
        errorTitleView = new TextView(getContext());
        errorTitleView.setTextColor(Color.BLACK);
        errorTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        errorTitleView.setGravity(Gravity.CENTER);
        errorTitleView.setVisibility(View.INVISIBLE);
        addView(errorTitleView);
        errorMessageView = new TextView(getContext());
        errorMessageView.setTextColor(0xFF808080);
        errorMessageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        errorMessageView.setGravity(Gravity.CENTER);
        errorMessageView.setVisibility(View.INVISIBLE);
        addView(errorMessageView);
        final GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(5 * APP.density);
        background.setStroke((int) (1 * APP.density), 0xFFAAAAAA);
        retryButton = new Button(getContext());
        retryButton.setPadding(0, 0, 0, 0);
        retryButton.setTextColor(Color.BLACK);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        retryButton.setBackground(background);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setOnClickListener(retryClickListener);
        if (ChatData.config.mode != 1) retryButton.setText("重試");
        else retryButton.setText("重试");
        retryButton.setVisibility(View.INVISIBLE);
        addView(retryButton);
        webView = new WebView(getContext());
        // No cache, so every load and reload fetches the page from the server. JavaScript must be
        // on for the page to reach the APP bridge, and the wide viewport with overview mode fits
        // the page to the WebView width.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        addView(webView);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
        progressBar.setIndeterminate(true);
        // The color filter is applied to the indeterminate drawable only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) progressBar.getIndeterminateDrawable().setColorFilter(0xFFAAAAAA, PorterDuff.Mode.SRC_IN);
        addView(progressBar);
    }

    /**
     * Static wrapper that the posted Runnables in this class use to reach showError.
     */
    public static void showErrorFrom(WebPanel panel, Bundle data) {
        panel.showError(data);
    }

    /**
     * Picks texts by STAT: NETWORK, SYS or RE, each in simplified or traditional Chinese by mode.
     * A missing or other STAT matches no branch and leaves the previous texts, but the error view
     * is still shown. Clearing finished holds off CALL scripts, and cancelling the timer stops a
     * pending timeout from retrying behind the error view.
     */
    public final void showError(final Bundle data) {
        final String errorTitle;
        final String errorMessage;
        if (data.getString("STAT", "").equalsIgnoreCase("NETWORK")) {
            if (ChatData.config.mode != 1) errorTitle = "無法連線";
            else errorTitle = "无法联机";
            errorTitleView.setText(errorTitle);
            if (ChatData.config.mode != 1) errorMessage = "請檢查你的網路連線後再試一次。";
            else errorMessage = "网络连接异常，请检查网络设置后重试。";
            errorMessageView.setText(errorMessage);
        } else if (data.getString("STAT", "").equalsIgnoreCase("SYS")) {
            if (ChatData.config.mode != 1) errorTitle = "系統錯誤";
            else errorTitle = "系统错误";
            errorTitleView.setText(errorTitle);
            if (ChatData.config.mode != 1) errorMessage = "請聯繫客服人員。";
            else errorMessage = "请联系客服人员。";
            errorMessageView.setText(errorMessage);
        } else if (data.getString("STAT", "").equalsIgnoreCase("RE")) {
            if (ChatData.config.mode != 1) errorTitle = "系統忙碌中";
            else errorTitle = "系统繁忙";
            errorTitleView.setText(errorTitle);
            if (ChatData.config.mode != 1) errorMessage = "請稍候再試一次。";
            else errorMessage = "请稍后再试一次。";
            errorMessageView.setText(errorMessage);
        }
        finished = false;
        cancelTimer();
        progressBar.setVisibility(View.INVISIBLE);
        errorTitleView.setVisibility(View.VISIBLE);
        errorMessageView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        webView.setVisibility(View.INVISIBLE);
        String message = "SHOW_ERR:DATA:" + data;
    }
    /**
     * Runs a script in the page from any thread by posting to the UI thread. finished is checked
     * when the Runnable runs, so a script sent before FINISH or after showError is dropped, not
     * queued.
     */
    public void CALL(final String EXEC) {
        new StringBuilder("public void CALL(final String EXEC) {:EXEC:").append(EXEC).toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finished == true) {
                    webView.evaluateJavascript(EXEC, null);
                }
            }
        });
    }
    /**
     * Hides without unloading: the page and finished flag stay, while unregister drops the bridge,
     * the receiver and pending retries.
     */
    public void hidePanel() {
        this.state = 0;
        cancelTimer();
        this.setVisibility(View.INVISIBLE);
        unregister();
    }
    /**
     * removeCallbacksAndMessages(null) drops every pending Runnable on handler, including delayed
     * reloads, posted error views and posted bridge actions such as FINISH.
     */
    public void unregister() {
        retryCount = 0;
        handler.removeCallbacksAndMessages(null);
        webView.removeJavascriptInterface("APP");
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(jsLinkReceiver);
    }
    /**
     * Recomputes the frame and reports whether any of x, y, width or height changed. The fields
     * are updated even when it returns false, so a second call with no change in between returns
     * false. Example: screen 1080×1920, zoom 1, density 3, scrollPos and zoomLevel 0, config
     * offsetY 300, offsetX 100 and bitrate 200 give width 1080, height 1920−300−100−150 = 1370 and
     * offsetY −100.
     */
    public boolean needsLayoutUpdate() {
        final int lastX = offsetX;
        final int lastY = offsetY;
        final int lastW = width;
        final int lastH = height;
        zoom = app.getZoom();
        // zoom 2 swaps the screen sides, so width comes from screenHeight and height from
        // screenWidth.
        if (zoom == 2) {
            width = app.screenHeight;
            height = app.screenWidth;
        } else {
            width = app.screenWidth;
            height = app.screenHeight;
        }
        width = width - ChatData.config.scrollPos - ChatData.config.zoomLevel;
        height = (height - ChatData.config.offsetY - ChatData.config.offsetX - (int) (50 * APP.density));
        // X
        offsetX = 0;
        // Y
        if (ChatData.config.bitrate > ChatData.config.offsetX) {
            // Shifts the panel up by the amount bitrate exceeds offsetX, so offsetY is zero or
            // negative.
            offsetY = -ChatData.config.bitrate + ChatData.config.offsetX;
        } else {
            offsetY = 0;
        }
        String message = ":VIEW_STAT:" + state + ":_APP.W:" + app.screenWidth + ":_APP.H:" + app.screenHeight;
        message = message + ":this.W:" + width + ":this.H:" + height + ":this.X:" + offsetX + ":this.Y:" + offsetY + ":S:" + APP.density + ":this.ZOON:" + zoom;
        message = message + ":Model.APP.PLAY_H_LAST:" + ChatData.config.offsetY + ":Model.APP.PLAY_H_RIGHT:" + ChatData.config.scrollPos;

        if (lastW != width || lastH != height || lastX != offsetX || lastY != offsetY) {
            return true;
        }
        return false;
    }
    /**
     * show() calls this before loadPage so the page that loads next can reach the APP object, and
     * the retry count starts at 0.
     */
    public void register() {
        retryCount = 0;
        webView.addJavascriptInterface(this, "APP");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(jsLinkReceiver, new IntentFilter("JS_LINK_ACTION"));
    }
    /**
     * Sets the cookies and loads the home URL. While ChatData.userInfo.uid is empty it clears
     * finished, cancels the timeout and tries again 30 s later, without counting toward
     * retryCount. serverUrls must hold at least one entry.
     */
    public void loadPage() {
        if (ChatData.userInfo.uid.equalsIgnoreCase("")) {
            finished = false;
            cancelTimer();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPage();
                }
            }, 30000);
            return;
        }
        // Cleared so the next onPageStarted arms a fresh timeout and shows the spinner.
        loading = false;
        currentUrl = String.format("%s/V/?PUT=a_home", ChatData.config.serverUrls.get(0));
        String message = ":this.URL:" + currentUrl;
        String host = ChatData.config.serverUrls.get(0).replace("http://", "").replace("https://", "");
        // A role equal to "LA", ignoring case, is sent as A and any other role as U.
        String role = ChatData.config.role.equalsIgnoreCase("LA") ? "A" : "U";
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Removes all WebView cookies, not only this host's, before the session cookies are set
        // again.
        cookieManager.removeAllCookie();
        cookieManager.setCookie(host, "LTYPE=" + role);
        cookieManager.setCookie(host, "AID=" + ChatData.userInfo.uid);
        cookieManager.setCookie(host, "TOKEN=" + ChatData.userInfo.userId);
        cookieManager.setCookie(host, "DID=" + app.deviceId);
        cookieManager.setCookie(host, "FID=" + ChatData.config.fid);
        cookieManager.setCookie(host, "WEBID=" + ChatData.config.clientType);
        cookieManager.setCookie(host, "SYS_LANG=" + ChatData.config.mode);
        cookieManager.setCookie(host, "VER=" + ChatData.config.clientVersionCode);
        cookieManager.setCookie(host, "IS_APP=1");
        // flush() exists from API 21; earlier versions persist the cookies through
        // CookieSyncManager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(getContext());
            CookieSyncManager.getInstance().sync();
        }
        webView.loadUrl(currentUrl);
    }
    /**
     * With the panel already shown (state 1), it closes every overlay and reloads the home page.
     * On a first show it registers the bridge, loads only if the last page never finished, lays
     * out and then makes the panel visible. Either way the config tag is set to A_HOME.
     */
    public void show() {
        ChatData.config.tag = "A_HOME";
        if (state == 1) {
            // Walks from the end so removing items does not shift the indices still to visit;
            // overlays close newest first.
            for (int i = linkViews.size()-1; i >= 0; --i) {
                final WebOverlay vw = linkViews.get(i);
                new StringBuilder(":V.URL:").append(vw.url).toString();
                linkViews.remove(vw);
                vw.hide();
            }
            loadPage();
        } else {
            state = 1;
            register();
            if (finished == false) loadPage();
            layoutChildren();
            setVisibility(View.VISIBLE);
        }
    }
    /**
     * Positions the children in panel coordinates from width and height after applyLayout
     * refreshes them. Example with width 1080 and density 3: the 45 dp top bar is 135 px tall, the
     * back button covers 0–165 px, the title 165–915 px and the reload button 915–1080 px, and the
     * WebView fills the rest below the bar.
     */
    public void layoutChildren() {
        applyLayout();
        {
            app.layoutView(topBar, 0, 0, width, (int) (45 * APP.density));
            app.layoutView(backButton, 0, 0, (int) (55 * APP.density), (int) (45 * APP.density));
            app.layoutView(titleView, (int) (55 * APP.density), 0, width - (int) (110 * APP.density), (int) (45 * APP.density));
            app.layoutView(reloadButton, width - (int) (55 * APP.density), 0, (int) (55 * APP.density), (int) (45 * APP.density));
            app.layoutView(divider, 0, (int) (44 * APP.density), width, (int) (1 * APP.density));
            app.layoutView(errorTitleView, (int) (15 * APP.density), (height / 2) - (int) (30 * APP.density), width - (int) (30 * APP.density), (int) (30 * APP.density));
            app.layoutView(errorMessageView, (int) (15 * APP.density), (height / 2), width - (int) (30 * APP.density), (int) (25 * APP.density));
            app.layoutView(retryButton, (width / 2) - (int) (25 * APP.density), (height / 2) + (int) (35 * APP.density), (int) (50 * APP.density), (int) (30 * APP.density));
            app.layoutView(webView, 0, (int) (45 * APP.density), width, height - (int) (45 * APP.density));
            // Centres the 40 dp spinner horizontally and a little below the middle; with height
            // 1370 and density 3 its top is (1370 + 150) / 2 − 60 = 700 px.
            app.layoutView(progressBar, (width / 2) - (int) (20 * APP.density), ((height + (int) (50 * APP.density)) / 2) - (int) (20 * APP.density), (int) (40 * APP.density), (int) (40 * APP.density));
        }
        // Overlays lay out their own children after the panel frame is updated.
        for (final View view : linkViews) {
            if (view instanceof WebOverlay) {
                ((WebOverlay) view).layoutChildren();
            }
        }
    }
    /**
     * Sets new layout params only when the frame changed. The cast requires the panel to already
     * have AbsoluteLayoutParams from its parent.
     */
    public void applyLayout() {
        if (needsLayoutUpdate()) {
            final AbsoluteLayoutParams params = (AbsoluteLayoutParams) getLayoutParams();
            params.x = offsetX;
            params.y = offsetY;
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }
    /**
     * Same frame update as applyLayout, without laying out the children or overlays again.
     */
    public void applyPosition() {
        new StringBuilder("public void SET_XY() {:A0:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(offsetX).append(":this.Y:").append(offsetY).toString();
        if (needsLayoutUpdate()) {
            final AbsoluteLayoutParams params = (AbsoluteLayoutParams) getLayoutParams();
            params.x = offsetX;
            params.y = offsetY;
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        new StringBuilder("public void SET_XY() {:A1:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(offsetX).append(":this.Y:").append(offsetY).toString();
    }
    /**
     * Can be called when no timer is armed; it does nothing then.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * This runs on the Timer thread 30 s after a page start that was not followed by FINISH or an
     * error. Its work is posted to the UI thread, where WebView calls must happen.
     */
    public class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onTimeout();
                }
            });
        }
        /**
         * Stops the stalled load on the UI thread, then applies the same three-retry policy as the
         * error handlers. Example: after three timed-out reloads retryCount is 3, so the fourth
         * timeout resets it and shows the NETWORK error view.
         */
        private void onTimeout() {
            new StringBuilder(":A4:ERR_NU:").append(retryCount).toString();
            webView.stopLoading();
            if (retryCount < 3) {
                ++retryCount;
                cancelTimer();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage();
                    }
                }, 30000);
            } else {
                retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        final Bundle data = new Bundle();
                        data.putString("STAT", "NETWORK");
                        showErrorFrom(WebPanel.this, data);
                    }
                });
            }
        }
    }

    // LOADING's names for the home page (homePage): the link overlays it pops on back (pages;
    // WebOverlay.release calls them webOverlays), hide, script call, full layout, position only,
    // and layout after a keyboard change (LoadingReceivers).
    public ArrayList<WebOverlay> pages = linkViews;
    public ArrayList<WebOverlay> webOverlays = linkViews;

    public void hide() {
        hidePanel();
    }

    public void runScript(String script) {
        CALL(script);
    }

    public void updateLayout() {
        layoutChildren();
    }

    /**
     * Only repositions the panel; children and overlays keep their current layout.
     */
    public void suspend() {
        applyPosition();
    }

    public void adjustLayout() {
        layoutChildren();
    }
}
