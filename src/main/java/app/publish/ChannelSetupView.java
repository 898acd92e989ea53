/*
 * Shows a full-screen channel-setup page that the server renders in a WebView, framed by a header
 * bar (title and publish button) and a bottom save button, with a spinner and an error panel on
 * top. show() attaches the JavaScript bridge, writes session cookies and loads the page; the page
 * then calls APPLINK to reveal itself, close the view, broadcast links or ask for a reload. Load
 * failures, HTTP errors on the page URL, a 30-second timeout and UID_LOGON all share one
 * retryCount. They retry after a delay until MAX_RETRY is reached, then show the error panel (or,
 * for UID_LOGON, relogin) and reset the count. All UI changes and retries are posted to one
 * Handler, so close() can cancel every pending step at once. The view's frame is recomputed from
 * screen size and Model.APP offsets on each layout pass.
 */
package app.publish;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

import app.util.DebugLog;
import app.model.Model;

public class ChannelSetupView extends AbsoluteLayout_V1 {

    public APP APP = (APP) tv.solvolor.J1.APP.instance;

    /**
     * Last value returned by APP.getOrientation(); it stays ORIENTATION_UNDEFINED until the first
     * layoutChanged() call.
     */
    public int zoom = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Frame of this view as last computed by layoutChanged(); all four stay 0 until the first
     * layout pass, so that first pass always reports a change.
     */
    public int posX = 0;
    public int posY = 0;
    public int width = 0;
    public int height = 0;
    /**
     * STATE_OPEN from show() until close(); show() uses it to skip re-attaching the bridge, and
     * onConfigurationChanged only reloads while open.
     */
    public int state = STATE_CLOSE;
    public static final int STATE_CLOSE = 0;
    public static final int STATE_OPEN = 1;

    /**
     * Shared by every failure path and UID_LOGON: each failure with retryCount < MAX_RETRY adds
     * one and retries, so with MAX_RETRY 3 the fourth straight failure shows the error and resets
     * to 0.
     */
    public int retryCount = 0;
    private static final int MAX_RETRY = 3;
    /**
     * 30 * 1000 = 30000 ms between a failure and its retry.
     */
    private static final long RETRY_INTERVAL = 30 * 1000;
    /**
     * Gates callJs: true only after the page reports FINISH or ERR_ONLINE, false again after
     * showError, so script calls made before the page is ready are dropped.
     */
    public boolean webReady = false;
    /**
     * Makes onPageStarted act once per loadPage(): loadPage clears it and the first onPageStarted
     * sets it, so later page starts in the same load leave the spinner and timer alone.
     */
    public boolean loading = false;
    /**
     * Bound to the looper of the thread that builds the view; bridge callbacks and the timer
     * thread post their UI work here, and detachBridge clears every pending runnable in one call.
     */
    public Handler handler = new Handler();
    /**
     * Non-null only while a page-load timeout is pending; TimeoutTask checks for null to learn
     * that cancelTimeout ran first.
     */
    public Timer timeoutTimer = null;
    private static final int TIMEOUT_SEC = 30;
    /**
     * Page URL set by loadPage; onReceivedHttpError compares request URLs with it, so only the
     * page itself triggers retries.
     */
    public String url = "";

    /**
     * Children are added in draw order, so the WebView covers the error panel, and the save
     * button, its progress bar and the loading spinner are drawn above the WebView.
     */
    public ChannelSetupView(Context context) {
        super(context);

        // Stays hidden until show() lays the view out and makes it visible.
        setVisibility(View.INVISIBLE);
        setBackgroundColor(0xfff7f7f7);
        // A click listener makes the background clickable, so taps on empty areas are consumed
        // instead of reaching views underneath.
        setOnClickListener(emptyListener);

        // Header strip; layoutChildren sizes it to the full width and 45 * APP.S tall, and the
        // title, back and publish buttons and the divider are placed inside it.
        root = new AbsoluteLayout_V1(getContext());
        root.setBackgroundColor(0xffffffff);
        addView(root);

        titleView = new TextView(getContext());
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTextColor(0xff333333);
        titleView.setGravity(Gravity.CENTER);
        // Model.APP.mode 1 picks the simplified-character labels; any other value picks the
        // traditional ones. The same test is used for every label, toast and error text in this
        // class.
        if (Model.APP.mode != 1) {
            titleView.setText("頻道設定");
        } else {
            titleView.setText("频道设定");
        }
        root.addView(titleView);

        // mutate() gives this button its own copy of the drawable, so the tint does not change
        // other users of the same resource.
        Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.top_back)).mutate();
        DrawableCompat.setTint(d, 0xff333333);

        backButton = new Button(getContext());
        backButton.setBackgroundResource(R.drawable.btn_background);
        backButton.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        backButton.setPadding((int) (15f * tv.solvolor.J1.APP.S), 0, 0, 0);
        backButton.setOnClickListener(closeListener);
        // From API 21 buttons get a default press elevation animation; clearing the animator keeps
        // the flat look.
        if (Build.VERSION.SDK_INT >= 21) {
            backButton.setStateListAnimator(null);
        }
        backButton.setVisibility(View.INVISIBLE);
        root.addView(backButton);

        publishButton = new Button(getContext());
        publishButton.setBackgroundResource(R.drawable.btn_background);
        publishButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        publishButton.setOnClickListener(publishListener);
        if (Model.APP.mode != 1) {
            publishButton.setText("開播");
        } else {
            publishButton.setText("开播");
        }
        if (Build.VERSION.SDK_INT >= 21) {
            publishButton.setStateListAnimator(null);
        }
        root.addView(publishButton);

        // A 1 * APP.S tall line placed at y = 44 * APP.S, the last row of the 45 * APP.S header.
        divider = new AbsoluteLayout_V1(getContext());
        divider.setBackgroundColor(0xffe5e5e5);
        root.addView(divider);

        // The error panel is added to this view, not to root, so it is positioned in full-view
        // coordinates around the vertical middle.
        errorTitle = new TextView(getContext());
        errorTitle.setTextColor(0xff000000);
        errorTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        errorTitle.setGravity(Gravity.CENTER);
        errorTitle.setVisibility(View.INVISIBLE);
        addView(errorTitle);

        errorMessage = new TextView(getContext());
        errorMessage.setTextColor(0xff808080);
        errorMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        errorMessage.setGravity(Gravity.CENTER);
        errorMessage.setVisibility(View.INVISIBLE);
        addView(errorMessage);

        // Rounded outline with corner radius and stroke width both multiplied by APP.S;
        // setBackground needs API 16.
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setCornerRadius(5.0f * tv.solvolor.J1.APP.S);
        buttonBackground.setStroke((int) (1.0f * tv.solvolor.J1.APP.S), 0xffaaaaaa);
        retryButton = new Button(getContext());
        retryButton.setPadding(0, 0, 0, 0);
        retryButton.setTextColor(0xff000000);
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        retryButton.setBackground(buttonBackground);
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setOnClickListener(retryListener);
        if (Model.APP.mode != 1) {
            retryButton.setText("重試");
        } else {
            retryButton.setText("重试");
        }
        retryButton.setVisibility(View.INVISIBLE);
        addView(retryButton);

        webView = new WebView(getContext());
        // No cache, so every load and retry fetches the page again from the server.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Needed both for the APPLINK bridge and for the SUBMIT_ACTION call sent by callJs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(wvc);
        addView(webView);

        saveButton = new Button(getContext());
        saveButton.setBackgroundResource(R.drawable.form_btn_background);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        saveButton.setTextColor(0xffffffff);
        saveButton.setPadding(0, 0, 0, 0);
        saveButton.setOnClickListener(submitListener);
        if (Model.APP.mode != 1) {
            saveButton.setText("儲存");
        } else {
            saveButton.setText("储存");
        }
        if (Build.VERSION.SDK_INT >= 21) {
            saveButton.setStateListAnimator(null);
        }
        saveButton.setVisibility(View.INVISIBLE);
        addView(saveButton);

        // layoutChildren gives this bar the same frame as saveButton; the two swap visibility
        // while a submit is pending.
        saveProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
        saveProgress.setIndeterminate(true);
        if (Build.VERSION.SDK_INT >= 21) {
            saveProgress.getIndeterminateDrawable().setColorFilter(0xffaaaaaa, PorterDuff.Mode.SRC_IN);
        }
        saveProgress.setVisibility(View.INVISIBLE);
        addView(saveProgress);

        // Not hidden here, so the spinner shows from the start until showWebView or showError
        // hides it.
        loadingProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
        loadingProgress.setIndeterminate(true);
        if (Build.VERSION.SDK_INT >= 21) {
            loadingProgress.getIndeterminateDrawable().setColorFilter(0xffaaaaaa, PorterDuff.Mode.SRC_IN);
        }
        addView(loadingProgress);
    }

    public AbsoluteLayout_V1 root;

    public TextView titleView;
    public Button backButton;
    public Button publishButton;
    public AbsoluteLayout_V1 divider;

    public WebView webView;
    public TextView errorTitle;
    public TextView errorMessage;
    public Button retryButton;

    public ProgressBar saveProgress;
    public Button saveButton;
    public ProgressBar loadingProgress;

    public OnClickListener emptyListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Only the back button uses this listener.
     */
    public OnClickListener closeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            close();
        }
    };

    public OnClickListener publishListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            APP.mainActivity.openPublish();
        }
    };

    /**
     * Reloads without touching retryCount; the error panel only appears after a path has reset the
     * count to 0, so a manual retry starts with the full MAX_RETRY budget.
     */
    public OnClickListener retryListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            loadPage();
        }
    };

    /**
     * Swaps the save button for a spinner, then asks the page to submit.
     */
    public OnClickListener submitListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            saveButton.setVisibility(View.INVISIBLE);
            saveProgress.setVisibility(View.VISIBLE);

            // Restores the button after 5000 ms whether or not the page answers; U_PUBLISH_ACTION
            // may restore it sooner.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshSaveButton();
                }
            }, 5000);

            // Sent through callJs, so it is dropped when webReady is false, and only the delayed
            // restore above happens.
            callJs("SUBMIT_ACTION();");
        }
    };

    /**
     * Only this client is set on webView; its callbacks drive the spinner, timeout and retry
     * logic.
     */
    public WebViewClient wvc = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            DebugLog.concat("public void onPageStarted(WebView view, String url, Bitmap favicon) {:url:", url);
            super.onPageStarted(view, url, favicon);

            // Repeated page starts within one load return here, so only one timer is armed per
            // loadPage.
            if (loading) {
                return;
            }

            loading = true;

            // page load timeout, cancelled once the page reports back
            if (timeoutTimer == null) {
                // TIMEOUT_SEC * 1000 = 30000 ms; TimeoutTask runs on the Timer's own thread.
                timeoutTimer = new Timer();
                timeoutTimer.schedule(new TimeoutTask(), TIMEOUT_SEC * 1000);
            }

            loadingProgress.setVisibility(View.VISIBLE);

            errorTitle.setVisibility(View.INVISIBLE);
            errorMessage.setVisibility(View.INVISIBLE);
            retryButton.setVisibility(View.INVISIBLE);

            // The page stays hidden even after onPageFinished; only the page's own FINISH or
            // ERR_ONLINE call makes it visible.
            webView.setVisibility(View.INVISIBLE);

            saveButton.setVisibility(View.INVISIBLE);
        }

        // Only logs; finishing the load does not cancel the timeout, so a page that never calls
        // APPLINK still hits TimeoutTask.
        @Override
        public void onPageFinished(WebView view, String url) {
            DebugLog.concat("public void onPageFinished(WebView view, String url) {:url:", url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        // API 23+ error callback; it runs on the thread that owns the WebView.
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            DebugLog.builder("public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {:request.getUrl().toString():").append(request.getUrl().toString()).toString();
            super.onReceivedError(view, request, error);
            // Each branch only logs the code and description; the retry decision below does not
            // depend on the code.
            switch (error.getErrorCode()) {
                case -1:DebugLog.builder(":onReceivedError:error.getErrorCode():-1:error.getDescription():").append(error.getDescription()).toString();break;
                case -2:DebugLog.builder(":onReceivedError:error.getErrorCode():-2:error.getDescription():").append(error.getDescription()).toString();break;
                case -6:DebugLog.builder(":onReceivedError:error.getErrorCode():-6:error.getDescription():").append(error.getDescription()).toString();break;
                case -7:DebugLog.builder(":onReceivedError:error.getErrorCode():-7:error.getDescription():").append(error.getDescription()).toString();break;
                case -8:DebugLog.builder(":onReceivedError:error.getErrorCode():-8:error.getDescription():").append(error.getDescription()).toString();break;
                case -9:DebugLog.builder(":onReceivedError:error.getErrorCode():-9:error.getDescription():").append(error.getDescription()).toString();break;
                case -10:DebugLog.builder(":onReceivedError:error.getErrorCode():-10:error.getDescription():").append(error.getDescription()).toString();break;
                case -11:DebugLog.builder(":onReceivedError:error.getErrorCode():-11:error.getDescription():").append(error.getDescription()).toString();break;
                case -12:DebugLog.builder(":onReceivedError:error.getErrorCode():-12:error.getDescription():").append(error.getDescription()).toString();break;
                case -13:DebugLog.builder(":onReceivedError:error.getErrorCode():-13:error.getDescription():").append(error.getDescription()).toString();break;
                case -14:DebugLog.builder(":onReceivedError:error.getErrorCode():-14:error.getDescription():").append(error.getDescription()).toString();break;
                default:DebugLog.builder(":onReceivedError:error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();break;
            }

            // Failures of images, scripts and other sub-requests do not count against the page.
            if (!request.isForMainFrame()) {
                return;
            }

            // Same retry rule as the other failure paths: with retryCount 2, a failure makes it 3
            // and retries after 30 s; the next failure sees 3, resets to 0 and shows the network
            // error.
            DebugLog.builder(":A2:ERR_NU:").append(retryCount).toString();
            if(retryCount < MAX_RETRY) {
                retryCount += 1;
                // Drops the pending timeout, so the delayed retry is the only pending reload; the
                // next onPageStarted arms a fresh timer.
                cancelTimeout();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage();
                    }
                }, RETRY_INTERVAL);
            } else {
                // Reset before the panel appears, so a later Retry tap starts a new budget of
                // MAX_RETRY attempts.
                retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle d = DebugLog.bundle("STAT", "NETWORK");
                        showError(d);
                    }
                });
            }
        }

        // Reacts only when the failing request is the page URL built by loadPage, compared
        // ignoring case; errors on images or scripts are only logged.
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            DebugLog.builder(":errorResponse.getStatusCode():").append(errorResponse.getStatusCode()).append(":request.getUrl():").append(request.getUrl()).toString();
            super.onReceivedHttpError(view, request, errorResponse);

            // Inside this anonymous client, url is the view's field, because this method has no
            // url parameter.
            if(request.getUrl().toString().equalsIgnoreCase(url)) {
                DebugLog.builder(":A3:ERR_NU:").append(retryCount).toString();
                if (retryCount < MAX_RETRY) {
                    retryCount += 1;
                    cancelTimeout();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPage();
                        }
                    }, RETRY_INTERVAL);
                } else {
                    retryCount = 0;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Bundle d = DebugLog.bundle("STAT", "NETWORK");
                            showError(d);
                        }
                    });
                }
            }
        }

        // Pre-API-23 error callback; it reports only main-frame failures, so no frame check is
        // needed.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            DebugLog.concat("public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {:failingUrl:", failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On API 23 and later the newer overload above already counts the failure, so this
            // return keeps one failure from being counted twice.
            if (Build.VERSION.SDK_INT >= 23) {
                return;
            }
            switch (errorCode) {
                case -1:DebugLog.builder(":onReceivedError:errorCode:-1:description:").append(description).toString();break;
                case -2:DebugLog.builder(":onReceivedError:errorCode:-2:description:").append(description).toString();break;
                case -6:DebugLog.builder(":onReceivedError:errorCode:-6:description:").append(description).toString();break;
                case -7:DebugLog.builder(":onReceivedError:errorCode:-7:description:").append(description).toString();break;
                case -8:DebugLog.builder(":onReceivedError:errorCode:-8:description:").append(description).toString();break;
                case -9:DebugLog.builder(":onReceivedError:errorCode:-9:description:").append(description).toString();break;
                case -10:DebugLog.builder(":onReceivedError:errorCode:-10:description:").append(description).toString();break;
                case -11:DebugLog.builder(":onReceivedError:errorCode:-11:description:").append(description).toString();break;
                case -12:DebugLog.builder(":onReceivedError:errorCode:-12:description:").append(description).toString();break;
                case -13:DebugLog.builder(":onReceivedError:errorCode:-13:description:").append(description).toString();break;
                case -14:DebugLog.builder(":onReceivedError:errorCode:-14:description:").append(description).toString();break;
                default:DebugLog.builder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();break;
            }
            DebugLog.builder(":A1:ERR_NU:").append(retryCount).toString();
            if(retryCount < MAX_RETRY) {
                retryCount += 1;
                cancelTimeout();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage();
                    }
                }, RETRY_INTERVAL);
            } else {
                retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle d = DebugLog.bundle("STAT", "NETWORK");
                        showError(d);
                    }
                });
            }
        }

        // Returning false lets the WebView follow the link itself; returning true means the link
        // was handled here and the WebView stays on its page.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String msg = "public boolean shouldOverrideUrlLoading(WebView view, String url) {:url:" + url;

            // Stays in the WebView only for http or https links whose host equals the host of the
            // first server URL.
            if ((url.startsWith("http") || url.startsWith("https")) && isServerUrl(url)) {
                return false;
            }

            // links outside the channel server are handed to an installed app
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            PackageManager pm = APP.getPackageManager();
            if (pm.queryIntentActivities(intent, 0).isEmpty()) {
                String err;
                if (Model.APP.mode != 1) {
                    err = "尚未安裝此應用程式";
                } else {
                    err = "尚未安装该应用程序";
                }
                APP.showToast(err, Toast.LENGTH_SHORT);
            } else {
                APP.mainActivity.startActivity(intent);
            }

            // Returns true in both branches, so a link off the server is never loaded in the
            // WebView.
            return true;
        }
    };

    /**
     * Fires once, TIMEOUT_SEC after the first onPageStarted of a load, unless cancelTimeout runs
     * first.
     */
    public class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Moves to the handler's thread, because the WebView and the views may only be touched
            // there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The page already reported back and the timeout was cancelled.
                    if (timeoutTimer == null) {
                        return;
                    }
                    DebugLog.builder(":A4:ERR_NU:").append(retryCount).toString();
                    // Stops the stalled load before the delayed retry or the error panel takes
                    // over.
                    webView.stopLoading();
                    // Same retry budget as the error callbacks; on the last attempt it calls
                    // showError directly, since it already runs on the handler's thread.
                    if(retryCount < MAX_RETRY) {
                        retryCount += 1;
                        cancelTimeout();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadPage();
                            }
                        }, RETRY_INTERVAL);
                    } else {
                        retryCount = 0;
                        Bundle d = DebugLog.bundle("STAT", "NETWORK");
                        showError(d);
                    }
                }
            });
        }
    }

    /**
     * Picks title and message from data's STAT value: NETWORK, SYS or RE, ignoring case; any other
     * value leaves the previous texts in place but still shows the panel.
     */
    public final void showError(Bundle data) {
        // A missing STAT gives "", which matches none of the branches.
        String stat = data.getString("STAT", "");

        if(stat.equalsIgnoreCase("NETWORK")) {
            String errorTitleTmp;
            if (Model.APP.mode != 1) {
                errorTitleTmp = "無法連線";
            } else {
                errorTitleTmp = "无法联机";
            }
            errorTitle.setText(errorTitleTmp);

            if (Model.APP.mode != 1) {
                errorMessage.setText("請檢查你的網路連線後再試一次。");
            } else {
                errorMessage.setText("网络连接异常，请检查网络设置后重试。");
            }
        } else if(stat.equalsIgnoreCase("SYS")) {
            String errorTitleTmp;
            if (Model.APP.mode != 1) {
                errorTitleTmp = "系統錯誤";
            } else {
                errorTitleTmp = "系统错误";
            }
            errorTitle.setText(errorTitleTmp);

            if (Model.APP.mode != 1) {
                errorMessage.setText("請聯繫客服人員。");
            } else {
                errorMessage.setText("请联系客服人员。");
            }
        } else if(stat.equalsIgnoreCase("RE")) {
            String errorTitleTmp;
            if (Model.APP.mode != 1) {
                errorTitleTmp = "系統忙碌中";
            } else {
                errorTitleTmp = "系统繁忙";
            }

            errorTitle.setText(errorTitleTmp);
            if (Model.APP.mode != 1) {
                errorMessage.setText("請稍候再試一次。");
            } else {
                errorMessage.setText("请稍后再试一次。");
            }
        }

        // Cleared so that callJs does nothing while the panel is shown.
        webReady = false;

        // Cancels any pending timeout, so TimeoutTask cannot replace the panel with another retry.
        cancelTimeout();

        loadingProgress.setVisibility(View.INVISIBLE);

        errorTitle.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);

        webView.setVisibility(View.INVISIBLE);

        String msg = "SHOW_ERR:DATA:" + data;
    }

    /**
     * Called by the page through the bridge object "APP" added in attachBridge. WebView runs such
     * calls on a background thread, so every UI step is posted to handler. DATA must be a JSON
     * object with an ACTION string; an unknown ACTION is ignored.
     */
    @JavascriptInterface
    public void APPLINK(String DATA) {
        DebugLog.concat("public void APPLINK(String DATA) {:DATA:", DATA);

        // getString throws JSONException when a key is missing, so a LINK message without any of
        // P, T, U or TAR sends nothing and is only logged.
        try {
            JSONObject jsonObj = new JSONObject(DATA);
            String action = jsonObj.getString("ACTION");
            String msg = ":ACTION:" + action + ":ERR_NU:" + retryCount;

            // CLOSE, LINK, FINISH and ERR_ONLINE each mean the page answered, so they reset the
            // retry budget.
            if(action.equalsIgnoreCase("CLOSE")) {
                retryCount = 0;
                handler.post(new Runnable() {
                    public void run() {
                        close();
                    }
                });
            } else if(action.equalsIgnoreCase("LINK")) {
                retryCount = 0;
                String put = jsonObj.getString("P");
                String title = jsonObj.getString("T");
                String url = jsonObj.getString("U");
                String target = jsonObj.getString("TAR");
                String detail = ":PUT:" + put + ":TITLE:" + title + ":URL:" + url + ":TARGET:" + target;

                // Sent through LocalBroadcastManager to in-process receivers registered for
                // "JS_LINK_ACTION"; no UI is touched here, so it is not posted to handler.
                Intent intent = new Intent("JS_LINK_ACTION");
                intent.putExtra("STAT", "LINK");
                intent.putExtra("ERR", "");
                intent.putExtra("PUT", put);
                intent.putExtra("TITLE", title);
                intent.putExtra("URL", url);
                intent.putExtra("TARGET", target);
                intent.putExtra("ACTION", action);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

            } else if(action.equalsIgnoreCase("FINISH")) {
                // The page loaded and is ready, so showWebView reveals it, cancels the timeout and
                // enables callJs.
                retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showWebView();
                    }
                });
            } else if(action.equalsIgnoreCase("ERR_ONLINE")) {
                // Shows the page as for FINISH, plus a toast telling the user to leave the host
                // room first.
                retryCount = 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showWebView();
                        APP.showToast("請先登出主持人包廂才能使用頻道設定", Toast.LENGTH_SHORT);
                    }
                });
            } else if(action.equalsIgnoreCase("UID_LOGON")) {
                // Posted first, so retryCount is read and changed on the handler's thread; up to
                // MAX_RETRY reloads follow at 15 s each, after which the count resets and
                // APP.account.relogin() runs instead.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                if(retryCount < MAX_RETRY) {
                    retryCount += 1;
                    cancelTimeout();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadPage();
                        }
                    }, 15 * 1000);
                } else {
                    retryCount = 0;
                    cancelTimeout();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            APP.account.relogin();
                        }
                    });
                }
                    }
                });
            } else if(action.equalsIgnoreCase("U_PUBLISH_ACTION")) {
                // The page asks to go live: opens the publish screen and restores the save button
                // hidden by submitListener.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        APP.mainActivity.openPublish();
                        refreshSaveButton();
                    }
                });
            }
        } catch (JSONException e){
            DebugLog.builder("public void APPLINK(String DATA) {:ERR:").append(e.getMessage()).toString();
        }
    }

    /**
     * Equal hosts, ignoring case, count as the server; a URL with no host, such as a mailto: link,
     * gives null and returns false.
     */
    private boolean isServerUrl(String target) {
        String host = Uri.parse(target).getHost();
        // Needs at least one entry in Model.APP.serverUrls; the first one is the server for all
        // checks and loads in this class.
        String serverHost = Uri.parse(Model.APP.serverUrls.get(0)).getHost();
        return host != null && host.equalsIgnoreCase(serverHost);
    }

    /**
     * Called only after the page reports FINISH or ERR_ONLINE; it marks the page ready, cancels
     * the timeout and swaps the spinner for the page and the save button.
     */
    private void showWebView() {
        webReady = true;
        cancelTimeout();
        webView.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        refreshSaveButton();
    }

    /**
     * Shows the save button and hides its progress bar; it is called from the delayed restore,
     * from showWebView and after U_PUBLISH_ACTION.
     */
    public final void refreshSaveButton() {
        saveButton.setVisibility(View.VISIBLE);
        saveProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the view and marks it closed; detachBridge then removes all pending work, so no retry
     * or delayed restore runs after closing.
     */
    public void close() {
        state = STATE_CLOSE;
        setVisibility(View.INVISIBLE);
        detachBridge();
    }

    /**
     * Always posts, so it can be called from any thread; the script runs only if webReady is true
     * at run time and the device is API 19 or later, since evaluateJavascript needs 19.
     */
    public void callJs(final String EXEC) {
        DebugLog.concat("public void CALL(final String EXEC) {:EXEC:", EXEC);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(webReady) {
                    if(Build.VERSION.SDK_INT >= 19) {
                        webView.evaluateJavascript(EXEC, null);
                    }
                }
            }
        });
    }

    /**
     * Called from show() before loadPage(), because an interface added with addJavascriptInterface
     * is only visible to pages loaded after the call.
     */
    public void attachBridge() {
        retryCount = 0;
        webView.addJavascriptInterface(ChannelSetupView.this, "APP");
    }

    public void detachBridge() {
        retryCount = 0;
        // Passing null removes every pending callback and message on this handler: delayed
        // retries, the 5-second save restore and posted error or close steps.
        handler.removeCallbacksAndMessages(null);
        cancelTimeout();
        // After this, later pages can no longer call APPLINK.
        webView.removeJavascriptInterface("APP");
    }

    /**
     * Calling it again while open only reloads the page; a first open also attaches the bridge,
     * lays out the children and makes the view visible.
     */
    public void show() {
        // Written on every call, including a reload of an already open view.
        Model.APP.tag = "U_PUBLISH_A_SETUP";
        if(state == STATE_OPEN) {
            loadPage();
        } else {
            state = STATE_OPEN;
            attachBridge();
            loadPage();
            layoutChildren();
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every reload goes through here: first open, Retry tap, and each delayed retry.
     */
    public void loadPage() {
        // Cleared so the coming onPageStarted is treated as the start of a new load and re-arms
        // the spinner and timeout.
        loading = false;

        // The page is the "/V/?PUT=a_setup" path under the first server URL; the result is kept in
        // url for onReceivedHttpError.
        url = String.format("%s/V/?PUT=a_setup", Model.APP.serverUrls.get(0));
        DebugLog.builder(":this.URL:").append(url).toString();

        String w = Model.APP.serverUrls.get(0).replace("http://", "").replace("https://", "");

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // removeAllCookie clears every WebView cookie, not just this server's, before the session
        // values below are written.
        cookieManager.removeAllCookie();
        // LTYPE is A when Model.APP.role equals "LA" ignoring case, and U for any other role.
        cookieManager.setCookie(w, Model.APP.role.equalsIgnoreCase("LA") ? "LTYPE=" + "A" : "LTYPE=" + "U");
        cookieManager.setCookie(w, "AID=" + Model.USER.uid);
        cookieManager.setCookie(w, "TOKEN=" + Model.USER.userId);
        cookieManager.setCookie(w, "DID=" + APP.deviceId);
        cookieManager.setCookie(w, "FID=" + Model.APP.FID);
        cookieManager.setCookie(w, "WEBID=" + Model.APP.CT);
        cookieManager.setCookie(w, "SYS_LANG=" + Model.APP.mode);
        cookieManager.setCookie(w, "VER=" + Model.APP.V);
        cookieManager.setCookie(w, "IS_APP=1");
        // Cookies are written to storage (flush on API 21+, CookieSyncManager before that) before
        // loadUrl, so the page request carries them.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(getContext());
            CookieSyncManager.getInstance().sync();
        }

        webView.loadUrl(url);
    }

    /**
     * Recomputes this view's frame into posX, posY, width and height and returns true if any of
     * the four changed; it updates the fields even when it returns false.
     */
    public boolean layoutChanged() {
        int oW = width;
        int oH = height;
        int oX = posX;
        int oY = posY;

        zoom = APP.getOrientation();
        // In landscape the stored screen width and height are swapped.
        if (zoom == Configuration.ORIENTATION_LANDSCAPE) {
            width = APP.screenHeight;
            height = APP.screenWidth;
        } else {
            width = APP.screenWidth;
            height = APP.screenHeight;
        }

        // Example: portrait 1080 x 1920, scrollPos 0, zoomLevel 0, offsetY 100, offsetX 50,
        // qualityEnabled false, APP.S 3 gives width 1080 and height 1920 - 100 - 50 - 150 = 1620.
        width = width - Model.APP.scrollPos - Model.APP.zoomLevel;
        height = height - Model.APP.offsetY;
        height = height - Model.APP.offsetX;

        // When Model.APP.qualityEnabled is false, another 50 * APP.S is taken off the height.
        if (!Model.APP.qualityEnabled) {
            height = height - (int) (50f * APP.S);
        }

        posX = 0;
        // posY goes negative only when bitrate exceeds offsetX: bitrate 80 and offsetX 50 give
        // posY = -30, otherwise posY is 0.
        if (Model.APP.bitrate > Model.APP.offsetX) {
            posY = -Model.APP.bitrate + Model.APP.offsetX;
        } else {
            posY = 0;
        }
        DebugLog.builder(":VIEW_STAT:").append(state).append(":_APP.W:").append(APP.screenWidth)
                .append(":_APP.H:").append(APP.screenHeight)
                .append(":this.W:").append(width)
                .append(":this.H:").append(height)
                .append(":this.X:").append(posX)
                .append(":this.Y:").append(posY)
                .append(":S:").append(APP.S)
                .append(":this.ZOON:").append(zoom)
                .append(":Model.APP.PLAY_H_LAST:").append(Model.APP.offsetY)
                .append(":Model.APP.PLAY_H_RIGHT:").append(Model.APP.scrollPos).toString();

        return (oW != width || oH != height || oX != posX || oY != posY);
    }

    /**
     * Updates the layout params only when layoutChanged() reports a new frame.
     */
    public void applyLayout() {
        if(layoutChanged()) {
            // The view must already sit in a parent that gave it
            // AbsoluteLayout_V1.AbsoluteLayoutParams; other params fail the cast, and no parent
            // gives null.
            AbsoluteLayout_V1.AbsoluteLayoutParams lp = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
            lp.x = posX;
            lp.y = posY;
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    /**
     * Same frame update as applyLayout, with the frame logged before and after; the children keep
     * their current positions.
     */
    public void applyLayoutXY() {
        DebugLog.builder("public void SET_XY() {:A0:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(posX).append(":this.Y:").append(posY).toString();
        if(layoutChanged()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams lp = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
            lp.x = posX;
            lp.y = posY;
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
        DebugLog.builder("public void SET_XY() {:A1:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(posX).append(":this.Y:").append(posY).toString();
    }

    /**
     * Sets the view's own frame first, because every child position below uses the new width and
     * height.
     */
    public void layoutChildren() {
        applyLayout();

        APP.layoutView(root, 0, 0, width, (int) (45f * APP.S));

        APP.layoutView(backButton, 0, 0, (int) (55f * APP.S), (int) (45f * APP.S));
        // The title fills the header between the 55 * APP.S wide back and publish buttons: with
        // width 1080 and APP.S 3 it starts at x 165 and is 750 wide, and the publish button starts
        // at 915.
        APP.layoutView(titleView, (int) (55f * APP.S), 0, width - (int) (110f * APP.S), (int) (45f * APP.S));
        APP.layoutView(publishButton, width - (int) (55f * APP.S), 0, (int) (55f * APP.S), (int) (45f * APP.S));
        APP.layoutView(divider, 0, (int) (44f * APP.S), width, (int) (1f * APP.S));

        // The error title, message and retry button are stacked around height / 2: title 30 *
        // APP.S above it, message at it, button 35 * APP.S below it.
        APP.layoutView(errorTitle, (int) (15f * APP.S), (height / 2) - (int) (30f * APP.S), width - (int) (30f * APP.S), (int) (30f * APP.S));
        APP.layoutView(errorMessage, (int) (15f * APP.S), (height / 2), width - (int) (30f * APP.S), (int) (25f * APP.S));
        APP.layoutView(retryButton, (width / 2) - (int) (25f * APP.S), (height / 2) + (int) (35f * APP.S), (int) (50f * APP.S), (int) (30f * APP.S));

        // The WebView runs from the 45 * APP.S header to 55 * APP.S above the bottom; the save row
        // below starts at height - 50 * APP.S and is 45 * APP.S tall, so with height 1620 and
        // APP.S 3 the page spans y 135 to 1455 and the button 1470 to 1605.
        APP.layoutView(webView, 0, (int) (45f * APP.S), width, height - (int) (100f * APP.S));
        APP.layoutView(saveButton, (int) (15f * APP.S), height - (int) (50f * APP.S), width - (int) (30f * APP.S), (int) (45f * APP.S));
        APP.layoutView(saveProgress, (int) (15f * APP.S), height - (int) (50f * APP.S), width - (int) (30f * APP.S), (int) (45f * APP.S));
        // Centres the spinner on (height + 50 * APP.S) / 2, the middle of the area from 50 * APP.S
        // down to the bottom: height 1620 and APP.S 3 give y (1620 + 150) / 2 - 60 = 825.
        APP.layoutView(loadingProgress, (width / 2) - (int) (20f * APP.S), ((height + (int) (50f * APP.S)) / 2) - (int) (20f * APP.S), (int) (40f * APP.S), (int) (40f * APP.S));
    }

    /**
     * Safe to call any number of times; once cancelled the timer is dropped, and the next
     * onPageStarted builds a new one.
     */
    public final void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (state == STATE_OPEN) {
            // reload() does not go through loadPage, so loading stays true, the onPageStarted for
            // this reload returns early, and no spinner or timeout is armed for it.
            webView.reload();
        }
    }

    /** The name LoadingReceivers uses for layoutChildren, the full layout. */
    public void adjustLayout() {
        layoutChildren();
    }

    /** The form OwnerRunnable calls. */
    public static void refreshSaveButton(ChannelSetupView view) {
        view.refreshSaveButton();
    }

    /** The names LOADING uses: full layout, position only, and close. */
    public void updateLayout() {
        layoutChildren();
    }

    /**
     * Only the view's own frame is re-applied here; the children keep the positions from the last
     * full layout.
     */
    public void suspend() {
        applyLayoutXY();
    }

    /**
     * Same as close(): the view is hidden, marked closed and detached from the page.
     */
    public void hide() {
        close();
    }
}
