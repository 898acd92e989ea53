/*
 * Shows a web page in a panel that slides in from the right, with a header holding a back button,
 * a title and a reload button, plus a loading spinner and an error screen with a retry button.
 * loadLink replaces the WebView's cookies with session cookies for the link's host, loads the URL
 * and slides the panel in. The webClient callbacks, a 30-second TimeoutTask and the page's
 * UID_LOGON message all share retryCount: each failure schedules a delayed reload, and after three
 * reloads the error screen (or the login form) appears instead. The page talks back by calling
 * APPLINK through the JavaScript object "APP", which attach adds and release removes; hide slides
 * the panel out and then calls release, which unregisters the receiver, drops the overlay from its
 * owner's list, clears pending work and detaches it from its parent. Size and position come from
 * the screen size and ChatData.config and are recomputed on each orientation broadcast.
 */
package app.webpanel;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.live.momo520.R;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

import app.model.ChatConfig;
import app.model.ChatData;
import app.ui.password.ProfileFormView;
import app.ui.password.ProfilePanel;
import app.ui.password.RegisterPanel;
import app.ui.password.RegisterPanel2;
import app.ui.password.LoginForm;

/**
 * Children are placed by x, y, width and height through app.layoutView, and the panel itself is
 * placed through the AbsoluteLayoutParams that applyLayout rewrites.
 */
public class WebOverlay extends AbsoluteLayout_V1 {
    public APP app;
    /**
     * Filled from app.getZoomMode() in computeLayout; the value 2 swaps the screen width and
     * height before the offsets are subtracted.
     */
    public int zoomMode = 0;
    /**
     * originX, originY, viewWidth and viewHeight hold the bounds from the last computeLayout,
     * which compares its new result against them; viewWidth is also the slide distance used by
     * show2 and hide.
     */
    public int originX = 0;
    public int originY = 0;
    public int viewWidth = 0;
    public int viewHeight = 0;
    /**
     * 1 from show2 until hide starts, otherwise 0; it makes show2 and hide run once each, so a
     * loadLink on an already visible panel reloads without animating or calling attach again.
     */
    public int shown = 0;
    /**
     * Failure counter shared by the webClient error callbacks, TimeoutTask and the UID_LOGON
     * message; each path reloads while it is below 3 and otherwise resets it to 0. CLOSE, LINK,
     * FINISH, attach and release also reset it to 0.
     */
    public int retryCount = 0;
    /**
     * Link type passed to loadLink; the value 1 makes computeLayout take another 50 scaled pixels
     * off the height.
     */
    public int linkType = 0;
    /**
     * Set to true only by the page's FINISH message and cleared by showError; evaluateScript drops
     * scripts while it is false.
     */
    public boolean finished = false;
    /**
     * Cleared by loadLink so that only the first onPageStarted of each load starts the timeout and
     * switches to the loading view; later redirects in the same load do not restart them.
     */
    public boolean pageStarted = false;
    /**
     * Bound to the thread that constructs the overlay, which has to be the UI thread because the
     * constructor creates views. Work from the JavaScript bridge thread and the Timer thread is
     * posted here, and so are the delayed retries; release removes everything pending.
     */
    public Handler handler = new Handler();
    /**
     * Null when no timeout is pending; onPageStarted creates one only while it is null, and
     * cancelTimeout cancels it and sets it back to null.
     */
    public Timer timer = null;
    /**
     * title, url and linkType describe the last link loaded; the reload button, the retry button
     * and every scheduled retry reload exactly these values.
     */
    public String title = "";
    public String url = "";
    /**
     * Host of the page most recently started. It is written by the WebView callback and read in
     * APPLINK, which the WebView calls on its JavaScript bridge thread, so the field is volatile.
     */
    private volatile String pageHost = null;
    public TextView titleView;
    public Button closeButton;
    public Button reloadButton;
    public AbsoluteLayout_V1 header;
    public AbsoluteLayout_V1 divider;
    public WebView webView;
    public ProgressBar progressBar;
    public TextView errorTitle;
    public TextView errorMessage;
    public Button retryButton;

    /**
     * Hiding also ends in release once the slide-out finishes, so the back button discards the
     * overlay.
     */
    public OnClickListener closeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };

    /**
     * The reload and retry buttons run the full loadLink again, including the cookie reset; show2
     * does nothing then because shown is already 1.
     */
    public OnClickListener reloadListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            loadLink(title, url, linkType);
        }
    };

    /**
     * Shown only by showError, so this restarts the load from the error screen.
     */
    public OnClickListener retryListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            loadLink(title, url, linkType);
        }
    };

    /**
     * The error callbacks drive the retry and error screen, and the page's own FINISH message, not
     * onPageFinished, marks success.
     */
    public WebViewClient webClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap bitmap) {
            new StringBuilder("public void onPageStarted(WebView view, String url, Bitmap favicon) {:url:").append(pageUrl).toString();
            super.onPageStarted(view, pageUrl, bitmap);
            // Saved for isPageFromLinkHost on every page start, redirects included; a null URL
            // stores a null host, and APPLINK then ignores every call.
            pageHost = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
            if (!pageStarted) {
                pageStarted = true;
                // Only one timeout is pending at a time; after 30 s TimeoutTask stops the load and
                // counts it as a failure unless FINISH or an error path cancelled it first.
                if (timer == null) {
                    timer = new Timer();
                    timer.schedule(new TimeoutTask(), 30 * 1000);
                }
                // Loading state: the spinner shows and the WebView stays hidden, and only FINISH
                // from the page makes the WebView visible again.
                progressBar.setVisibility(VISIBLE);
                errorTitle.setVisibility(INVISIBLE);
                errorMessage.setVisibility(INVISIBLE);
                retryButton.setVisibility(INVISIBLE);
                webView.setVisibility(INVISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            new StringBuilder("public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {:failingUrl:").append(failingUrl).toString();
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The newer overload below calls super, and on API 23 and later the framework's
            // default may forward main-frame errors to this method, so this version check keeps
            // one failure from being counted twice.
            if (Build.VERSION.SDK_INT < 23) {
                // Every error code, including the default branch, leads to the same retry handling
                // after the switch.
                switch (errorCode) {
                    case -1:
                        new StringBuilder(":onReceivedError:errorCode:-1:description:").append(description).toString();
                        break;
                    case -14:
                        new StringBuilder(":onReceivedError:errorCode:-14:description:").append(description).toString();
                        break;
                    case -13:
                        new StringBuilder(":onReceivedError:errorCode:-13:description:").append(description).toString();
                        break;
                    case -12:
                        new StringBuilder(":onReceivedError:errorCode:-12:description:").append(description).toString();
                        break;
                    case -11:
                        new StringBuilder(":onReceivedError:errorCode:-11:description:").append(description).toString();
                        break;
                    case -10:
                        new StringBuilder(":onReceivedError:errorCode:-10:description:").append(description).toString();
                        break;
                    case -9:
                        new StringBuilder(":onReceivedError:errorCode:-9:description:").append(description).toString();
                        break;
                    case -8:
                        new StringBuilder(":onReceivedError:errorCode:-8:description:").append(description).toString();
                        break;
                    case -7:
                        new StringBuilder(":onReceivedError:errorCode:-7:description:").append(description).toString();
                        break;
                    case -6:
                        new StringBuilder(":onReceivedError:errorCode:-6:description:").append(description).toString();
                        break;
                    case -2:
                        new StringBuilder(":onReceivedError:errorCode:-2:description:").append(description).toString();
                        break;
                    default:
                        new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
                        break;
                }
                new StringBuilder(":A1:ERR_NU:").append(retryCount).toString();
                // Example: with retryCount at 2, a failure raises it to 3, cancels the pending
                // timeout so the same load is not counted again, and reloads after 30 s; the next
                // failure finds 3, resets it to 0 and shows the network error. A link therefore
                // gets three automatic reloads.
                if (retryCount < 3) {
                    retryCount++;
                    cancelTimeout();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadLink(title, url, linkType);
                        }
                    }, 30 * 1000);
                    return;
                }
                retryCount = 0;
                // Posted so that showError changes the views from the handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("STAT", "NETWORK");
                        showError(bundle);
                    }
                });
            }
        }

        @Override
        @TargetApi(23)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            new StringBuilder(":errorResponse.getStatusCode():").append(errorResponse.getStatusCode()).append(":request.getUrl():").append(request.getUrl()).toString();
            super.onReceivedHttpError(view, request, errorResponse);
            // Only an HTTP error for the link itself is counted, compared without regard to case;
            // a failing image, script or redirected page has a different URL and is ignored.
            if (request.getUrl().toString().equalsIgnoreCase(url)) {
                new StringBuilder(":A3:ERR_NU:").append(retryCount).toString();
                if (retryCount < 3) {
                    retryCount++;
                    cancelTimeout();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadLink(title, url, linkType);
                        }
                    }, 30 * 1000);
                    return;
                }
                retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putString("STAT", "NETWORK");
                        showError(bundle);
                    }
                });
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
            new StringBuilder("public boolean shouldOverrideUrlLoading(WebView view, String url) {:url:").append(pageUrl).toString();
            // Any URL that starts with "http" stays in the WebView, because returning false lets
            // it load the URL itself.
            if (pageUrl.startsWith("http") || pageUrl.startsWith("https")) {
                return false;
            }
            // Non-web schemes are handed to an installed app, if any
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(pageUrl));
            // If no activity handles the scheme, a toast appears instead; config mode 1 selects
            // the simplified Chinese message and any other mode the traditional one.
            if (app.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                String message;
                if (ChatData.config.mode == 1) {
                    message = "尚未安装该应用程序";
                } else {
                    message = "尚未安裝此應用程式";
                }
                app.showToast(message, 0);
            } else {
                app.activity.startActivity(intent);
            }
            // Returning true in both branches keeps the WebView from trying to load a non-http
            // scheme.
            return true;
        }

        // Only main-frame failures count toward the retry limit and schedule a reload of the whole
        // link; failing subresources are ignored.
        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            new StringBuilder("public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {:request.getUrl().toString():").append(request.getUrl().toString()).toString();
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) {
                return;
            }
            // As in the legacy overload, the code only affects what is built here; every
            // main-frame error takes the same retry path.
            switch (error.getErrorCode()) {
                case -14:
                    new StringBuilder(":onReceivedError:error.getErrorCode():-14:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case -13:
                    new StringBuilder(":onReceivedError:error.getErrorCode():-13:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case -12:
                    new StringBuilder(":onReceivedError:error.getErrorCode():-12:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case -11:
                    new StringBuilder(":onReceivedError:error.getErrorCode():-11:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case -10:
                    new StringBuilder(":onReceivedError:error.getErrorCode():-10:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case -9:
                    new StringBuilder(":onReceivedError:error.getErrorCode():-9:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case -8:
                    new StringBuilder(":onReceivedError:error.getErrorCode():-8:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case -7:
                    new StringBuilder(":onReceivedError:error.getErrorCode():-7:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case -6:
                    new StringBuilder(":onReceivedError:error.getErrorCode():-6:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case -2:
                    new StringBuilder(":onReceivedError:error.getErrorCode():-2:error.getDescription():").append(error.getDescription()).toString();
                    break;
                case -1:
                    new StringBuilder(":onReceivedError:error.getErrorCode():-1:error.getDescription():").append(error.getDescription()).toString();
                    break;
                default:
                    new StringBuilder(":onReceivedError:error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
                    break;
            }
            new StringBuilder(":A2:ERR_NU:").append(retryCount).toString();
            // Same rule as the other paths: three reloads 30 s apart, then the network error and a
            // reset to 0.
            if (retryCount < 3) {
                retryCount++;
                cancelTimeout();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadLink(title, url, linkType);
                    }
                }, 30 * 1000);
                return;
            }
            retryCount = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("STAT", "NETWORK");
                    showError(bundle);
                }
            });
        }

        @Override
        public void onLoadResource(WebView view, String resourceUrl) {
            super.onLoadResource(view, resourceUrl);
        }

        // Neither the timer nor the views change here, so a page that never sends FINISH stays
        // behind the spinner until TimeoutTask counts it as a failure.
        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            new StringBuilder("public void onPageFinished(WebView view, String url) {:url:").append(pageUrl).toString();
            super.onPageFinished(view, pageUrl);
        }
    };

    /**
     * Builds every child view once and leaves the panel invisible with zero-size params; the
     * JavaScript interface and the orientation receiver are added later by attach, when show2
     * first shows the panel.
     */
    public WebOverlay(final Context context) {
        super(context);
        // APP.instance must already be set, because app is used throughout for layout, activities
        // and toasts.
        this.app = (APP) APP.instance;
        setVisibility(INVISIBLE);
        setBackgroundColor(-526345);
        // applyLayout casts getLayoutParams() to AbsoluteLayoutParams, so this initial object is
        // required; the zero bounds also let the first computeLayout report a change.
        setLayoutParams(new AbsoluteLayoutParams(0, 0, 0, 0));
        this.header = new AbsoluteLayout_V1(getContext());
        this.header.setBackgroundColor(-1);
        addView(this.header);
        this.titleView = new TextView(getContext());
        // Style 1 is Typeface.BOLD, gravity 17 is Gravity.CENTER and text-size unit 1 is dip, and
        // the same constants recur in the other text views below.
        this.titleView.setTypeface(this.titleView.getTypeface(), 1);
        this.titleView.setTextSize(1, 15.0f);
        this.titleView.setTextColor(-13421773);
        this.titleView.setGravity(17);
        this.header.addView(this.titleView);
        // wrap and mutate give this button its own drawable instance, so the tint does not change
        // the shared resource drawable used elsewhere.
        Drawable backIcon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.top_back)).mutate();
        DrawableCompat.setTint(backIcon, -13421773);
        this.closeButton = new Button(getContext());
        this.closeButton.setBackgroundResource(R.drawable.btn_background);
        this.closeButton.setCompoundDrawablesWithIntrinsicBounds(backIcon, null, null, null);
        // Sizes are in design units multiplied by APP.scale, so 15 is 15 units of left padding
        // that puts the icon inside the 55-unit-wide button.
        this.closeButton.setPadding((int) (APP.scale * 15.0f), 0, 0, 0);
        this.closeButton.setOnClickListener(this.closeListener);
        // Clearing the state list animator on API 21 and later removes the Button's default press
        // elevation so it sits flat in the header.
        if (Build.VERSION.SDK_INT >= 21) {
            this.closeButton.setStateListAnimator(null);
        }
        this.header.addView(this.closeButton);
        Drawable reloadIcon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.reload)).mutate();
        DrawableCompat.setTint(reloadIcon, -13421773);
        this.reloadButton = new Button(getContext());
        this.reloadButton.setBackgroundResource(R.drawable.btn_background);
        this.reloadButton.setCompoundDrawablesWithIntrinsicBounds(reloadIcon, null, null, null);
        this.reloadButton.setPadding((int) (APP.scale * 15.0f), 0, 0, 0);
        this.reloadButton.setOnClickListener(this.reloadListener);
        if (Build.VERSION.SDK_INT >= 21) {
            this.reloadButton.setStateListAnimator(null);
        }
        this.header.addView(this.reloadButton);
        this.divider = new AbsoluteLayout_V1(getContext());
        this.divider.setBackgroundColor(-1710619);
        this.header.addView(this.divider);
        this.errorTitle = new TextView(getContext());
        this.errorTitle.setTextColor(-16777216);
        this.errorTitle.setTextSize(1, 17.0f);
        this.errorTitle.setGravity(17);
        this.errorTitle.setVisibility(INVISIBLE);
        addView(this.errorTitle);
        this.errorMessage = new TextView(getContext());
        this.errorMessage.setTextColor(-8355712);
        this.errorMessage.setTextSize(1, 15.0f);
        this.errorMessage.setGravity(17);
        this.errorMessage.setVisibility(INVISIBLE);
        addView(this.errorMessage);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(5.0f * APP.scale);
        gradientDrawable.setStroke((int) (1.0f * APP.scale), -5592406);
        this.retryButton = new Button(getContext());
        this.retryButton.setPadding(0, 0, 0, 0);
        this.retryButton.setTextColor(-16777216);
        this.retryButton.setTextSize(1, 13.0f);
        this.retryButton.setBackground(gradientDrawable);
        this.retryButton.setGravity(17);
        this.retryButton.setOnClickListener(this.retryListener);
        // Mode 1 gets the simplified label and every other mode the traditional one, the same
        // split showError and shouldOverrideUrlLoading use.
        if (ChatData.config.mode != 1) {
            this.retryButton.setText("重試");
        } else {
            this.retryButton.setText("重试");
        }
        this.retryButton.setVisibility(INVISIBLE);
        addView(this.retryButton);
        this.webView = new WebView(getContext());
        // Cache mode 2 is WebSettings.LOAD_NO_CACHE, so each load and every retry goes to the
        // network.
        this.webView.getSettings().setCacheMode(2);
        // A wide viewport together with overview mode scales a page laid out for a wider viewport
        // down to the panel's width.
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript is needed for the page to call APP.APPLINK and for evaluateScript to run.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(this.webClient);
        this.webView.setWebChromeClient(new FileChooserChromeClient(this));
        addView(this.webView);
        // An indeterminate spinner; the color filter is only applied from API 21 on.
        this.progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
        this.progressBar.setIndeterminate(true);
        if (Build.VERSION.SDK_INT >= 21) {
            this.progressBar.getIndeterminateDrawable().setColorFilter(-5592406, PorterDuff.Mode.SRC_IN);
        }
        addView(this.progressBar);
        // Gives the hidden children their sizes at once from the current screen and config; later
        // changes arrive through show2 and the orientation receiver.
        layoutChildren();
    }

    /**
     * Called by the page as APP.APPLINK with a JSON string whose ACTION is matched without regard
     * to case. The WebView calls it on its bridge thread, so view work is posted to handler, and
     * an unknown ACTION does nothing.
     */
    @JavascriptInterface
    public void APPLINK(String data) {
        new StringBuilder("public void APPLINK(String DATA) {:DATA:").append(data).toString();
        // Calls are ignored unless the started page has the same host as the loaded link, so after
        // the page navigates to another host that host's scripts cannot drive the app.
        if (!isPageFromLinkHost()) {
            return;
        }
        try {
            // Malformed JSON, or a missing key that an action reads, throws JSONException, which
            // is caught below, and the action is skipped.
            JSONObject json = new JSONObject(data);
            final String action = json.getString("ACTION");
            new StringBuilder(":ACTION:").append(action).append(":ERR_NU:").append(retryCount).toString();
            if (action.equalsIgnoreCase("CLOSE")) {
                retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                });
            } else if (action.equalsIgnoreCase("URL")) {
                String link = json.getString("U");
                new StringBuilder(":URL:").append(link).toString();
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                this.app.activity.startActivity(intent);
            } else if (action.equalsIgnoreCase("LINK")) {
                this.retryCount = 0;
                String put = json.getString("P");
                String linkTitle = json.getString("T");
                String linkUrl = json.getString("U");
                String target = json.getString("TAR");
                new StringBuilder(":PUT:").append(put).append(":TITLE:").append(linkTitle).append(":URL:").append(linkUrl).append(":TARGET:").append(target).toString();
                Intent linkIntent = new Intent("JS_LINK_ACTION");
                linkIntent.putExtra("STAT", "LINK");
                linkIntent.putExtra("ERR", "");
                linkIntent.putExtra("PUT", put);
                linkIntent.putExtra("TITLE", linkTitle);
                linkIntent.putExtra("URL", linkUrl);
                linkIntent.putExtra("TARGET", target);
                linkIntent.putExtra("ACTION", action);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(linkIntent);
            } else if (action.equalsIgnoreCase("OPEN")) {
                final String page = json.getString("P");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // P selects the login form, the register panel, the profile panel or one
                        // of two external pages; any other value does nothing.
                        if (page.equalsIgnoreCase("UID_LOGON")) {
                            app.loginForm.show();
                        } else if (page.equalsIgnoreCase("UID_REG")) {
                            app.registerPanel.show();
                        } else if (page.equalsIgnoreCase("UID_UPDATE")) {
                            app.profilePanel.show();
                        } else if (page.equalsIgnoreCase("U_WEB")) {
                            // Example: baseUrl "B", fid "F", mode 1 and clientVersionCode 5 give
                            // "B/?FID=F&SYS_LANG=1&VER=5", which the system then opens outside the
                            // WebView.
                            String format = String.format(Locale.getDefault(), "%s/?FID=%s&SYS_LANG=%d&VER=%d", new Object[]{ChatData.config.baseUrl, ChatData.config.fid, Integer.valueOf(ChatData.config.mode), Integer.valueOf(ChatData.config.clientVersionCode)});
                            new StringBuilder(":URL:").append(format).toString();
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(format));
                            app.activity.startActivity(intent);
                        } else if (page.equalsIgnoreCase("U_PAY")) {
                            // The pay page opens only when checkLogin returns true; otherwise this
                            // branch does nothing more.
                            if (app.activity.checkLogin()) {
                                String format2 = String.format(Locale.getDefault(), "%s/PAY1/?UID=%s&FID=%s&WEBID=%s&SYS_LANG=%d&VER=%d", new Object[]{ChatData.config.baseUrl, ChatData.userInfo.uid, ChatData.config.fid, ChatData.config.clientType, Integer.valueOf(ChatData.config.mode), Integer.valueOf(ChatData.config.clientVersionCode)});
                                new StringBuilder(":URL:").append(format2).toString();
                                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(format2));
                                app.activity.startActivity(intent2);
                            }
                        }
                    }
                });
            } else if (action.equalsIgnoreCase("FINISH")) {
                this.retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finished = true;
                        cancelTimeout();
                        webView.setVisibility(VISIBLE);
                        progressBar.setVisibility(INVISIBLE);
                    }
                });
            } else if (action.equalsIgnoreCase("UID_LOGON")) {
                if (retryCount < 3) {
                    retryCount++;
                    cancelTimeout();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadLink(title, url, linkType);
                        }
                    }, 15 * 1000);
                    return;
                }
                retryCount = 0;
                cancelTimeout();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        app.loginForm.show();
                    }
                });
            }
        } catch (JSONException e) {
            new StringBuilder("public void APPLINK(String DATA) {:ERR:").append(e.getMessage()).toString();
        }
        catch (ActivityNotFoundException e) {
            new StringBuilder("public void APPLINK(String DATA) {:ERR:").append(e.getMessage()).toString();
        }
    }

    /**
     * Reads pageHost once into a local so the check uses one consistent value; the result is false
     * when no page has started yet or either URL has no host, and hosts are compared without
     * regard to case.
     */
    private boolean isPageFromLinkHost() {
        String current = this.pageHost;
        String expected = this.url == null ? null : Uri.parse(this.url).getHost();
        return current != null && expected != null && current.equalsIgnoreCase(expected);
    }

    /**
     * Whether finished is set is checked when the posted runnable runs, not when the call is made;
     * a script sent before FINISH is dropped, not queued, and its result is discarded.
     */
    public void evaluateScript(final String script) {
        new StringBuilder("public void CALL(final String EXEC) {:EXEC:").append(script).toString();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (finished) {
                    webView.evaluateJavascript(script, null);
                }
            }
        });
    }

    /**
     * Steps run in order: clear pageStarted so the next onPageStarted starts a new timeout, store
     * the link, rewrite and persist the cookies, load, then show. The cookies are in place before
     * loadUrl, so the first request already carries them.
     */
    public void loadLink(String newTitle, String newUrl, int newType) {
        new StringBuilder("public void LINK(String TITLE:").append(newTitle).append(", String URL:").append(newUrl).append(", int TYPE:").append(newType).append(") {").toString();
        this.pageStarted = false;
        this.url = newUrl;
        this.title = newTitle;
        this.linkType = newType;
        this.titleView.setText(this.title);
        new StringBuilder(":this.URL:").append(this.url).toString();
        Uri uri = Uri.parse(this.url);
        String host = uri.getHost();
        new StringBuilder(":URL_TMP.getHost():").append(uri.getHost()).toString();
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        // removeAllCookie clears the cookies of every host in the app's WebView, so only the
        // session cookies below remain.
        instance.removeAllCookie();
        // The session cookies are set one by one for the page's host
        if (ChatData.config.role.equalsIgnoreCase("LA")) {
            instance.setCookie(host, "LTYPE=A");
            instance.setCookie(host, "AID=" + ChatData.userInfo.uid);
        } else {
            instance.setCookie(host, "LTYPE=U");
            instance.setCookie(host, "UID=" + ChatData.userInfo.uid);
        }
        instance.setCookie(host, "TOKEN=" + ChatData.userInfo.userId);
        instance.setCookie(host, "DID=" + this.app.deviceId);
        instance.setCookie(host, "FID=" + ChatData.config.fid);
        instance.setCookie(host, "WEBID=" + ChatData.config.clientType);
        instance.setCookie(host, "SYS_LANG=" + ChatData.config.mode);
        instance.setCookie(host, "VER=" + ChatData.config.clientVersionCode);
        instance.setCookie(host, "IS_APP=1");
        // From API 21 on, flush writes the cookies to storage; older versions go through
        // CookieSyncManager, whose instance must be created before getInstance.
        if (Build.VERSION.SDK_INT >= 21) {
            instance.flush();
        } else {
            CookieSyncManager.createInstance(getContext());
            CookieSyncManager.getInstance().sync();
        }
        this.webView.loadUrl(this.url);
        // Nothing happens here when the panel is already shown, which is the case for reload and
        // retry.
        show2();
    }

    /**
     * Undoes attach and detaches the overlay; hide calls it at the end of the slide-out. The owner
     * list comes first from config.tag and then from the first of profilePanel, profileFormView,
     * registerPanel2, registerPanel and loginForm whose state is 1, so only one panel list is
     * touched.
     */
    public void release() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.receiver);
        this.retryCount = 0;
        if (ChatData.config.tag.equalsIgnoreCase("A_HOME")) {
            this.app.anchorHomeView.webOverlays.remove(this);
        } else if (ChatData.config.tag.equalsIgnoreCase("A_PROFILE")) {
            this.app.anchorProfileView.webOverlays.remove(this);
        } else if (ChatData.config.tag.equalsIgnoreCase("UID_PROFILE")) {
            this.app.userProfileView.webOverlays.remove(this);
        }
        ProfilePanel profilePanel = this.app.profilePanel;
        if (profilePanel.shown == 1) {
            profilePanel.linkViews.remove(this);
        } else {
            ProfileFormView profileFormView = this.app.profileFormView;
            if (profileFormView.panelState == 1) {
                profileFormView.popupItems.remove(this);
            } else {
                RegisterPanel2 registerPanel2 = this.app.registerPanel2;
                if (registerPanel2.viewStat == 1) {
                    registerPanel2.pageViews.remove(this);
                } else {
                    RegisterPanel registerPanel = this.app.registerPanel;
                    if (registerPanel.visibleState == 1) {
                        registerPanel.popups.remove(this);
                    } else {
                        LoginForm loginForm = this.app.loginForm;
                        if (loginForm.shown == 1) {
                            loginForm.popups.remove(this);
                        }
                    }
                }
            }
        }
        // Cancels the timer and every pending runnable, retries included, so no reload reaches a
        // released overlay.
        cancelTimeout();
        this.handler.removeCallbacksAndMessages(null);
        this.webView.removeJavascriptInterface("APP");
        this.webView.stopLoading();
        // Once removed from its parent the overlay stays detached, so showing it again needs
        // adding it back to a parent.
        if (getParent() != null && (getParent() instanceof ViewGroup)) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Returns true if any of x, y, width or height changed. Example: screen 1080×1920, zoomMode 0,
     * scrollPos and zoomLevel 0, offsetY 600, offsetX 100, scale 3, linkType 1 gives width 1080
     * and height 1920−600−100−150 = 1070; with bitrate 300, originY becomes 100−300 = −200.
     */
    public boolean computeLayout() {
        int oldX = this.originX;
        int oldY = this.originY;
        int oldWidth = this.viewWidth;
        int oldHeight = this.viewHeight;
        this.zoomMode = this.app.getZoomMode();
        if (this.zoomMode == 2) {
            this.viewWidth = this.app.screenHeight;
            this.viewHeight = this.app.screenWidth;
        } else {
            this.viewWidth = this.app.screenWidth;
            this.viewHeight = this.app.screenHeight;
        }
        int width = this.viewWidth;
        ChatConfig chatConfig = ChatData.config;
        // The width loses scrollPos plus zoomLevel, and the height then loses both offsetY and
        // offsetX.
        this.viewWidth = width - (chatConfig.scrollPos + chatConfig.zoomLevel);
        this.viewHeight -= chatConfig.offsetY;
        this.viewHeight -= chatConfig.offsetX;
        if (this.linkType == 1) {
            this.viewHeight -= (int) (APP.scale * 50.0f);
        }
        this.originX = 0;
        this.originY = 0;
        chatConfig = ChatData.config;
        int bitrate = chatConfig.bitrate;
        int offsetX = chatConfig.offsetX;
        // originY moves above 0 only when bitrate exceeds offsetX, by the difference; otherwise it
        // stays at 0.
        if (bitrate > offsetX) {
            this.originY = -bitrate + offsetX;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(":VIEW_STAT:");
        sb.append(this.shown);
        sb.append(":_APP.W:");
        sb.append(this.app.screenWidth);
        sb.append(":_APP.H:");
        sb.append(this.app.screenHeight);
        sb.append(":this.W:");
        sb.append(this.viewWidth);
        sb.append(":this.H:");
        sb.append(this.viewHeight);
        sb.append(":this.X:");
        sb.append(this.originX);
        sb.append(":this.Y:");
        sb.append(this.originY);
        sb.append(":S:");
        sb.append(APP.scale);
        sb.append(":this.ZOON:");
        sb.append(this.zoomMode);
        sb.append(":Model.APP.PLAY_H_LAST:");
        sb.append(ChatData.config.offsetY);
        sb.append(":Model.APP.PLAY_H_RIGHT:");
        sb.append(ChatData.config.scrollPos);
        sb.toString();
        return (oldWidth == this.viewWidth && oldHeight == this.viewHeight && oldX == this.originX && oldY == this.originY) ? false : true;
    }

    /**
     * Runs from show2 only as shown goes from 0 to 1, so the receiver and the "APP" interface are
     * added once per showing, and release takes both away again.
     */
    public void attach() {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.receiver, new IntentFilter("UIDeviceOrientationDidChangeNotification"));
        this.retryCount = 0;
        this.webView.addJavascriptInterface(this, "APP");
    }

    /**
     * Lays the children out first, so the slide starts exactly viewWidth to the right and ends at
     * 0 after 300 ms.
     */
    public void show2() {
        if (this.shown != 1) {
            this.shown = 1;
            attach();
            layoutChildren();
            setVisibility(VISIBLE);
            Animation translateAnimation = new TranslateAnimation((float) this.viewWidth, 0.0f, 0.0f, 0.0f);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // Clearing the finished animation leaves the panel at its own layout position.
                    clearAnimation();
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            translateAnimation.setDuration(300);
            startAnimation(translateAnimation);
        }
    }

    /**
     * Header, close, title, reload and divider fill the top 45 scaled units, and the WebView fills
     * the rest. Example: viewWidth 1080 and scale 3 give a title at x 165 with width 750 and a
     * reload button at x 915.
     */
    public void layoutChildren() {
        applyLayout();
        this.app.layoutView(this.header, 0, 0, this.viewWidth, (int) (45.0f * APP.scale));
        this.app.layoutView(this.closeButton, 0, 0, (int) (55.0f * APP.scale), (int) (45.0f * APP.scale));
        this.app.layoutView(this.titleView, (int) (APP.scale * 55.0f), 0, this.viewWidth - ((int) (110.0f * APP.scale)), (int) (45.0f * APP.scale));
        this.app.layoutView(this.reloadButton, this.viewWidth - ((int) (APP.scale * 55.0f)), 0, (int) (APP.scale * 55.0f), (int) (45.0f * APP.scale));
        this.app.layoutView(this.divider, 0, (int) (44.0f * APP.scale), this.viewWidth, (int) (1.0f * APP.scale));
        // The error title sits 30 units above the vertical middle, the message starts at the
        // middle and the retry button 35 units below it, centered horizontally.
        this.app.layoutView(this.errorTitle, (int) (APP.scale * 15.0f), (this.viewHeight / 2) - ((int) (APP.scale * 30.0f)), this.viewWidth - ((int) (30.0f * APP.scale)), (int) (30.0f * APP.scale));
        this.app.layoutView(this.errorMessage, (int) (APP.scale * 15.0f), this.viewHeight / 2, this.viewWidth - ((int) (30.0f * APP.scale)), (int) (25.0f * APP.scale));
        this.app.layoutView(this.retryButton, (this.viewWidth / 2) - ((int) (25.0f * APP.scale)), (this.viewHeight / 2) + ((int) (35.0f * APP.scale)), (int) (50.0f * APP.scale), (int) (30.0f * APP.scale));
        this.app.layoutView(this.webView, 0, (int) (45.0f * APP.scale), this.viewWidth, this.viewHeight - ((int) (45.0f * APP.scale)));
        // The spinner centers in the area below the header. Example: viewHeight 1070 and scale 3
        // give y = (1070+150)/2 − 60 = 550.
        this.app.layoutView(this.progressBar, (this.viewWidth / 2) - ((int) (APP.scale * 20.0f)), ((this.viewHeight + (int) (50.0f * APP.scale)) / 2) - ((int) (20.0f * APP.scale)), (int) (40.0f * APP.scale), (int) (40.0f * APP.scale));
    }

    /**
     * Writes new layout params only when computeLayout reports a change, so an unchanged size does
     * not trigger another layout pass.
     */
    public void applyLayout() {
        if (computeLayout()) {
            AbsoluteLayoutParams layoutParams = (AbsoluteLayoutParams) getLayoutParams();
            layoutParams.x = this.originX;
            layoutParams.y = this.originY;
            layoutParams.width = this.viewWidth;
            layoutParams.height = this.viewHeight;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Slides right by viewWidth over 300 ms, and only at the end becomes invisible and runs
     * release; shown is cleared at the start, so a second hide during the slide does nothing.
     */
    public void hide() {
        if (this.shown != 0) {
            this.shown = 0;
            Animation translateAnimation = new TranslateAnimation(0.0f, (float) this.viewWidth, 0.0f, 0.0f);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    clearAnimation();
                    setVisibility(INVISIBLE);
                    release();
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            translateAnimation.setDuration(300);
            startAnimation(translateAnimation);
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so it is set to null and onPageStarted creates a
     * fresh one for the next load.
     */
    public final void cancelTimeout() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * STAT "NETWORK", "SYS" or "RE" picks the title and message pair in the config mode's script.
     * A missing or other STAT changes no text but still switches to the error view, keeping the
     * previous text.
     */
    public final void showError(Bundle bundle) {
        String label;
        String text;
        TextView textView;
        if (bundle.getString("STAT", "").equalsIgnoreCase("NETWORK")) {
            if (ChatData.config.mode != 1) {
                label = "無法連線";
                textView = this.errorTitle;
            } else {
                label = "无法联机";
                textView = this.errorTitle;
            }
            textView.setText(label);
            if (ChatData.config.mode != 1) {
                text = "請檢查你的網路連線後再試一次。";
                textView = this.errorMessage;
            } else {
                text = "网络连接异常，请检查网络设置后重试。";
                textView = this.errorMessage;
            }
            textView.setText(text);
        } else if (bundle.getString("STAT", "").equalsIgnoreCase("SYS")) {
            if (ChatData.config.mode != 1) {
                text = "系統錯誤";
                textView = this.errorTitle;
            } else {
                text = "系统错误";
                textView = this.errorTitle;
            }
            textView.setText(text);
            if (ChatData.config.mode != 1) {
                label = "請聯繫客服人員。";
                textView = this.errorMessage;
            } else {
                label = "请联系客服人员。";
                textView = this.errorMessage;
            }
            textView.setText(label);
        } else if (bundle.getString("STAT", "").equalsIgnoreCase("RE")) {
            if (ChatData.config.mode != 1) {
                label = "系統忙碌中";
                textView = this.errorTitle;
            } else {
                label = "系统繁忙";
                textView = this.errorTitle;
            }
            textView.setText(label);
            if (ChatData.config.mode != 1) {
                text = "請稍候再試一次。";
                textView = this.errorMessage;
            } else {
                text = "请稍后再试一次。";
                textView = this.errorMessage;
            }
            textView.setText(text);
        }
        // Common to every STAT: clearing finished stops evaluateScript, the timeout is cancelled,
        // and the error views replace both the spinner and the WebView.
        this.finished = false;
        cancelTimeout();
        this.progressBar.setVisibility(INVISIBLE);
        this.errorTitle.setVisibility(VISIBLE);
        this.errorMessage.setVisibility(VISIBLE);
        this.retryButton.setVisibility(VISIBLE);
        this.webView.setVisibility(INVISIBLE);
        new StringBuilder("SHOW_ERR:DATA:").append(bundle).toString();
    }

    /**
     * Offers camera or gallery for a web file upload; the chosen app's result comes back to the
     * activity under request code 3001 (camera, written through the FileProvider to
     * webview_upload_img.jpg in the files dir) or 3002 (gallery).
     */
    public final void showImagePicker() {
        String[] choices;
        String dialogTitle = "上傳相片";
        if (ChatData.config.mode == 1) {
            dialogTitle = "上传相片";
        }
        // choices points to this same array, so the writes below change the labels that setItems
        // shows.
        String[] items = new String[]{"拍攝相片", "選擇相片"};
        switch (ChatData.config.mode) {
            case 1:
                choices = items;
                choices[0] = "拍摄相片";
                break;
            case 2:
                choices = items;
                choices[0] = "拍攝相片";
                break;
            default:
                choices = items;
                choices[0] = "拍攝相片";
                break;
        }
        switch (ChatData.config.mode) {
            case 1:
                choices[1] = "选择相片";
                break;
            case 2:
                choices[1] = "選擇相片";
                break;
            default:
                choices[1] = "選擇相片";
                break;
        }
        switch (ChatData.config.mode) {
        }
        new AlertDialog.Builder(app.activity).setTitle(dialogTitle).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                Intent intent;
                if (which == 0) {
                    // Without camera permission the permission is requested under code 3001 and no
                    // camera starts, so the user has to choose again after granting it.
                    if (app.checkCameraPermission() != 1) {
                        ActivityCompat.requestPermissions(app.activity, new String[]{"android.permission.CAMERA"}, 3001);
                        return;
                    }
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", FileProvider.getUriForFile(getContext(), "com.live.momo520.provider", new File(app.activity.getFilesDir(), "webview_upload_img.jpg")));
                    app.activity.startActivityForResult(intent, 3001);
                } else if (which == 1) {
                    intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    app.activity.startActivityForResult(intent, 3002);
                }
                dialogInterface.dismiss();
            }
        }).setCancelable(true).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                app.filePathCallback.onReceiveValue(null);
                app.filePathCallback = null;
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialogInterface) {
                app.filePathCallback.onReceiveValue(null);
                app.filePathCallback = null;
            }
        }).create().show();
    }

    /**
     * Relays out on each "UIDeviceOrientationDidChangeNotification" local broadcast; it is
     * registered in attach and unregistered in release.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            layoutChildren();
        }
    };

    // Stops a page load that has not started up within the timeout and retries it
    public class TimeoutTask extends TimerTask {

        /**
         * Runs once on the Timer's own thread, so stopLoading is posted to handler. A timed-out
         * load then follows the same rule as the error callbacks: up to three reloads 30 s apart,
         * then the network error.
         */
        public void run() {
            new StringBuilder(":A4:ERR_NU:").append(retryCount).toString();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.stopLoading();
                }
            });
            if (retryCount < 3) {
                retryCount++;
                cancelTimeout();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadLink(title, url, linkType);
                    }
                }, 30 * 1000);
                return;
            }
            retryCount = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("STAT", "NETWORK");
                    showError(bundle);
                }
            });
        }
    }

    // LOADING's names for a page it pops (pages, pendingPage, chatWebPage): close, script call,
    // full layout and position only.
    public void close() {
        hide();
    }

    /**
     * Scripts sent before the page's FINISH message are dropped, as evaluateScript describes.
     */
    public void runScript(String script) {
        evaluateScript(script);
    }

    public void updateLayout() {
        layoutChildren();
    }

    /**
     * Only the panel's own params are updated here; children keep their old positions until
     * updateLayout runs.
     */
    public void suspend() {
        applyLayout();
    }
}
