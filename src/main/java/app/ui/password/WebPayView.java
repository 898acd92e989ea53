/*
 * Shows a full-screen payment page inside a WebView, with a title bar, a loading spinner and an
 * error layer with a retry button. toggle/show opens the panel, registers two local broadcast
 * receivers and calls loadPayUrl, which sets session cookies and loads a URL built from ChatData.
 * The first onPageStarted of each load starts a 30-second Timer. Load errors, HTTP errors on the
 * pay URL and timeouts all share retryCount: each schedules another reload until MAX_RETRIES is
 * reached, and then showErrorState runs. The page reports back through APPLINK; its FINISH action
 * is what reveals the WebView, and hide tears down receivers, timer and pending handler work.
 */
package app.ui.password;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

import app.model.ChatData;
import app.webpanel.WebOverlay;

public class WebPayView extends AbsoluteLayout_V1
{
	// View States -----------------------------------------------------------------------------------------------------
	public int zoomLevel     = 0;
	
	/**
	 * posX, posY, viewWidth and viewHeight are rewritten by every layoutChanged call. Their
	 * earlier values are what that method compares against to report a change.
	 */
	public int posX          = 0;
	public int posY          = 0;
	public int viewWidth     = 0;
	public int viewHeight    = 0;

	/**
	 * 0 means closed and 1 means open. toggle reads it to choose between a first open and a reload
	 * of the already open page.
	 */
	public int openState     = 0;
	/**
	 * Counter shared by every automatic-retry path (legacy error, main-frame error, HTTP error,
	 * timeout, UID_LOGON). It is compared with MAX_RETRIES and reset to 0 on register, unregister,
	 * CLOSE, LINK, FINISH and when the retries run out.
	 */
	public int retryCount    = 0;
	/**
	 * Set by the page's FINISH action and cleared by showErrorState. While it is true, reopening
	 * the panel through toggle keeps the current page instead of reloading it.
	 */
	public boolean payFinished = false;

	public boolean pageLoading = false;              // set once a page load has started
	public long lastLinkTime   = 0;                  // debounce rapid JS_LINK_ACTION broadcasts

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this view. Timer and
	 * JavaScript callbacks post through it to reach the views, and hide clears every pending
	 * message, which drops any scheduled retry.
	 */
	public Handler uiHandler   = new Handler();
	/**
	 * Non-null only while a timeout is armed. cancelTimer sets it back to null so that the next
	 * onPageStarted can arm a fresh one.
	 */
	public Timer timeoutTimer  = null;

	/**
	 * TIMEOUT_MS also serves as the delay before each automatic reload, and half of it is the
	 * delay used for logon retries.
	 */
	private static final long TIMEOUT_MS = 30000; // 30 seconds
	private static final int MAX_RETRIES = 3;     // auto-retry up to 3 times before giving up

	/**
	 * onReceivedHttpError compares request URLs to this value, ignoring case, so that only
	 * failures of the pay page itself use up retries.
	 */
	public String payUrl = "";                       // current pay page URL

	// =================================================================================================================
	
	public APP app                     = (APP)APP.instance;
	public AbsoluteLayout_V1 container = null; // title bar holding the title, close button and divider
	
	public Button closeButton          = null;
	public AbsoluteLayout_V1 dividerView = null;
	public TextView titleText          = null;
	
	public TextView  errorTitleText   = null;
	public TextView  errorMessageText = null;
	public Button retryButton      = null;
	
	public WebView     webView         = null;
	public ProgressBar progressBar     = null;
	
	// =================================================================================================================
	
	public WebPayView(Context context)
	{
		// Children are added in z-order: title bar, error layer, WebView, then the progress bar on
		// top. No child is given a size here; layoutChildren sets every bound.
		super(context);
		
		// Init this View --------------------------------------------------------------------------------------------------
		setVisibility(INVISIBLE);
		setBackgroundColor(0xFFF7F7F7);
        
		// The listener fields declared further down are already initialised here, because Java
		// runs field initialisers before the constructor body. Giving this view a click listener
		// makes it consume taps, so they never reach views underneath.
		setOnClickListener(noOpClickListener); // Prevent clicking on this view

		// Create layouts --------------------------------------------------------------------------------------------------
		container = new AbsoluteLayout_V1(getContext());
		container.setBackgroundColor(Color.WHITE);
		addView(container);
		
			titleText = new TextView(getContext());
			titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
			titleText.setTextColor(0xFF333333);
			titleText.setGravity(Gravity.CENTER);
			// Any mode other than 1 gets the first text. The same test chooses every label and
			// message in this class.
			if (ChatData.config.mode != 1) titleText.setText("儲值點數"); // Traditional Chinese
			else                           titleText.setText("充值点数"); // Simplified Chinese
			container.addView(titleText);
				
			Drawable closeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.top_back);
			// mutate() gives the wrapped drawable its own state, so the tint that follows does not
			// spread to other users of the top_back resource.
			closeDrawable = DrawableCompat.wrap(closeDrawable).mutate();
			DrawableCompat.setTint(closeDrawable, 0xFF333333);

			closeButton = new Button(getContext());
			closeButton.setBackgroundResource(R.drawable.btn_background);
			closeButton.setCompoundDrawablesWithIntrinsicBounds(closeDrawable, null, null, null);
			closeButton.setPadding((int)(15 * APP.scale), 0, 0, 0);
			closeButton.setOnClickListener(closeClickListener);
		
			// setStateListAnimator only exists from API 21. Clearing it removes the default raised
			// press animation, so the button stays flat like the bar.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				closeButton.setStateListAnimator(null);
		
			closeButton.setVisibility(INVISIBLE);
			container.addView(closeButton);
		
			dividerView = new AbsoluteLayout_V1(getContext());
			dividerView.setBackgroundColor(0xFFE5E5E5);
			container.addView(dividerView);

		errorTitleText = new TextView(getContext());
		errorTitleText.setTextColor(0xFF000000);
		errorTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
		errorTitleText.setGravity(Gravity.CENTER);
		errorTitleText.setVisibility(INVISIBLE);
		addView(errorTitleText);

		errorMessageText = new TextView(getContext());
		errorMessageText.setTextColor(0xFF808080);
		errorMessageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
		errorMessageText.setGravity(Gravity.CENTER);
		errorMessageText.setVisibility(INVISIBLE);
		addView(errorMessageText);

			// Rounded outline with a one-unit gray stroke, scaled by APP.scale like every other
			// size in this view.
			GradientDrawable retryBackground = new GradientDrawable();
			retryBackground.setCornerRadius(5.0f * APP.scale);
			retryBackground.setStroke((int)(1.0f * APP.scale), 0xFFAAAAAA);

			retryButton = new Button(getContext());
			retryButton.setPadding(0, 0, 0, 0);
			retryButton.setTextColor(0xFF000000);
			retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
			retryButton.setBackground(retryBackground);
			retryButton.setGravity(Gravity.CENTER);
			retryButton.setOnClickListener(retryClickListener);
			if (ChatData.config.mode != 1) retryButton.setText("重試"); // Traditional Chinese
			else                           retryButton.setText("重试"); // Simplified Chinese
			retryButton.setVisibility(INVISIBLE);
			addView(retryButton);

		webView = new WebView(getContext());

		// Disabling the cache means each reload, whether manual or automatic, fetches the pay page
		// from the server again.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true); 
		webView.getSettings().setJavaScriptEnabled(true);
		// This exposes this object to page scripts as window.APP. On API 17 and above, only
		// methods marked @JavascriptInterface, which here means APPLINK, can be called from the
		// page.
		webView.addJavascriptInterface(this, "APP");

		webView.setWebViewClient(webClient);
		addView(webView);

		// The inverse style keeps the indeterminate spinner visible on the light background. From
		// API 21 its drawable is tinted gray as well.
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleInverse);
		progressBar.setIndeterminate(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			progressBar.getIndeterminateDrawable().setColorFilter(0xFFAAAAAA, PorterDuff.Mode.SRC_IN);
		addView(progressBar);
	}

	public OnClickListener noOpClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Prevent clicks from this View
		}
	};
	
	public OnClickListener closeClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Closing goes through the same teardown as the page's CLOSE action.
			hide();
		}
	};
	
	public OnClickListener retryClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Manual retry reloads straight away. retryCount was reset to 0 before the error layer
			// appeared, so this load again gets the full set of automatic retries.
			loadPayUrl();
		}
	};


	// Accessor and Mutator methods --------------------------------------------------------------------------------------
	
	public void hide() {
		// Removing all handler callbacks cancels any delayed loadPayUrl retry and any queued error
		// display, so none of them can act on a closed panel.
		openState = 0;
		setVisibility(View.INVISIBLE);
		unregisterReceivers();
		cancelTimer();
		uiHandler.removeCallbacksAndMessages(null);
	}
	
	public void unregisterReceivers()
	{
		// Resetting here means a panel opened later starts with no retries used.
		retryCount = 0;
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(linkReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(logonReceiver);
	}
	
	/**
	 * Recomputes the view's position and size from screen size, zoom and ChatData.config offsets,
	 * and returns true if any of the four differs from before. The fields are overwritten on every
	 * call, so a second call with unchanged inputs returns false. Example: screen 1080x1920, zoom
	 * not 2, scrollPos and config.zoomLevel 0, offsetY 100, offsetX 0, scale 3 gives width 1080
	 * and height 1920-100-0-150 = 1670.
	 */
	public boolean layoutChanged()
	{
		int loopStartX=posX, loopStartY=posY, loopLastW=viewWidth, loopLastH=viewHeight;

		zoomLevel = app.getZoom();

		if(zoomLevel==2) {
			viewHeight = app.screenWidth;
			viewWidth  = app.screenHeight;

		} else {
			viewHeight = app.screenHeight;
			viewWidth  = app.screenWidth;
		}

		// Horizontal space is reduced by two config values and vertical space by two others,
		// before the fixed 50-unit reduction below.
		viewWidth -= ChatData.config.scrollPos;
		viewWidth -= ChatData.config.zoomLevel;
		viewHeight -= ChatData.config.offsetY;
		viewHeight -= ChatData.config.offsetX;

		viewHeight -= (int) (50 * APP.scale);


		posX = 0;

		// When config.bitrate exceeds config.offsetX, the view is moved up by the difference. For
		// example, bitrate 200 and offsetX 0 give posY -200; otherwise posY stays at 0.
		if (ChatData.config.bitrate>ChatData.config.offsetX)
			posY   = (0 - ChatData.config.bitrate + ChatData.config.offsetX);
		else
			posY   = 0;

			new StringBuilder(":VIEW_STAT:").append(openState).append(":_APP.W:").append(app.screenWidth).append(":_APP.H:").append(app.screenHeight).append(":this.W:").append(viewWidth).append(":this.H:").append(viewHeight).append(":this.X:").append(posX).append(":this.Y:").append(posY).append(":S:").append(APP.scale).append(":this.ZOON:").append(zoomLevel).append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY).append(":Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos).toString();

		// Compares against the values captured on entry, before anything was recomputed.
		if (loopLastW==viewWidth && loopLastH==viewHeight && loopStartX==posX && loopStartY==posY)
			return false;

		return true;
	}

	// Loading and layout ------------------------------------------------------------------------------------------------
	
	public void registerReceivers() {
		
		// Only toggle calls this, and only when moving from closed to open, so each registration
		// is paired with the unregister in hide.
		retryCount = 0;
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(linkReceiver, new IntentFilter("JS_LINK_ACTION"));

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(logonReceiver, new IntentFilter("UID_LOGON_OK"));
	}
	
	public void loadPayUrl() {
		
		pageLoading = false; // Let the next onPageStarted arm the timeout again

		// Example: baseUrl "B", uid 42 and fid 7 give "B/PAY1/?UID=42&FID=7". payUrl keeps this
		// exact string for the HTTP-error comparison.
		payUrl = String.format("%s/PAY1/?UID=%s&FID=%s",  
				ChatData.config.baseUrl,
				ChatData.userInfo.uid,
				ChatData.config.fid);

		new StringBuilder(":this.URL:").append(payUrl).toString();

		String baseUrl = ChatData.config.baseUrl.replace("http://", "").replace("https://", "");
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// CookieManager is global to the app's WebViews, so this clears every stored cookie, not
		// only the ones for the pay host, before the session cookies below are written.
		cookieManager.removeAllCookie();
		
		cookieManager.setCookie(baseUrl, "LTYPE=U");
		cookieManager.setCookie(baseUrl, "UID=" + ChatData.userInfo.uid);
		cookieManager.setCookie(baseUrl, "TOKEN=" + ChatData.userInfo.userId);
		cookieManager.setCookie(baseUrl, "DID=" + app.deviceId);
		cookieManager.setCookie(baseUrl, "FID=" + ChatData.config.fid);
		cookieManager.setCookie(baseUrl, "WEBID=" + ChatData.config.clientType);
		cookieManager.setCookie(baseUrl, "SYS_LANG=" + ChatData.config.mode);
		cookieManager.setCookie(baseUrl, "VER=" + ChatData.config.clientVersionCode);
		cookieManager.setCookie(baseUrl, "IS_APP=" + "1");

		// Cookies are written to storage before loadUrl, so the first request of the page already
		// carries them. flush needs API 21; older versions sync through CookieSyncManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.flush();
		} else {
			CookieSyncManager.createInstance(getContext());
			CookieSyncManager.getInstance().sync();
		}
		
		webView.loadUrl(payUrl);
    }
	
	/**
	 * When the panel is already open, a call closes every link overlay and reloads the pay page
	 * instead of hiding. Otherwise it opens the panel, registering receivers, reloading unless a
	 * finished page is kept, and laying out before becoming visible.
	 */
	public void toggle() {
		
		ChatData.config.tag = "UID_PAY";
		
		if (openState == 1)
		{
			int linkSize = linkViews.size();
			// The loop walks backwards, so removing an element never shifts the indexes that are
			// still to be visited.
			for (int loopIdx = linkSize - 1; loopIdx >= 0; loopIdx--) {
				
				WebOverlay linkView = linkViews.get(loopIdx);
				new StringBuilder(":V.URL:").append(linkView.url).toString();
				linkViews.remove(linkView);
				linkView.hide();
			}
			
			loadPayUrl();
			
			return;
		}
		else openState = 1;
		
		registerReceivers();
		
		// A page that already reported FINISH is shown again as it was, without a new request.
		if (!payFinished) {
			
			loadPayUrl();
		}
		
		layoutChildren();
		setVisibility(VISIBLE);
	}
	
	/**
	 * Overlays created by linkReceiver and stacked above the WebView. layoutChildren lays each one
	 * out, and an open-while-open toggle empties the list.
	 */
	public ArrayList<WebOverlay> linkViews = new ArrayList<WebOverlay>();
	
	/**
	 * Updates this view's own bounds first, then places every child from viewWidth and viewHeight.
	 * The title bar is 45 units tall. The title spans from 55 units to 55 units before the right
	 * edge; with scale 3 and width 1080 it runs from x=165 with width 750, mirroring the 55-unit
	 * close button.
	 */
	public void layoutChildren()
	{	
		applyLayoutIfChanged();

		app.setViewBounds(container, 0, 0, viewWidth, (int) (45 * APP.scale));
		app.setViewBounds(closeButton, 0, 0, (int) (55 * APP.scale), (int) (45 * APP.scale));
		app.setViewBounds(titleText, (int) (55 * APP.scale)              , 0, viewWidth - (int) (110 * APP.scale), (int) (45 * APP.scale));
		// The divider is the bottom one-unit row of the 45-unit title bar.
		app.setViewBounds(dividerView, 0, (int) (44 * APP.scale), viewWidth, (int) (1 * APP.scale));

		// errorLayout centering: title is 30dp above center, message is at center, retry button is 35dp below center
		app.setViewBounds(errorTitleText, (int)(15 * APP.scale),
				viewHeight / 2 - (int)(30 * APP.scale),
				viewWidth - (int)(30 * APP.scale), (int)(30 * APP.scale));
		// The message starts exactly at the vertical centre, where the 30-unit title above it
		// ends. Its 25-unit height leaves a 10-unit gap before the retry button at centre + 35.
		app.setViewBounds(errorMessageText, (int)(15 * APP.scale),
				viewHeight / 2,
				viewWidth - (int)(30 * APP.scale), (int)(25 * APP.scale));
		// x = centre minus 25 with width 50 puts the button on the horizontal centre.
		app.setViewBounds(retryButton, viewWidth / 2 - (int)(25 * APP.scale),
				viewHeight / 2 + (int)(35 * APP.scale),
				(int)(50 * APP.scale), (int)(30 * APP.scale));

		// The WebView fills everything below the title bar. For the progress bar that follows,
		// height 1670, width 1080 and scale 3 give y = (1670+150)/2 - 60 = 850 and x = 540 - 60 =
		// 480.
		app.setViewBounds(webView, 0, (int) (45 * APP.scale), viewWidth, viewHeight - (int) (45 * APP.scale));
		// Center progress bar on visible area (below title bar) with top margin
		app.setViewBounds(progressBar, viewWidth / 2 - (int)(20 * APP.scale),
				(viewHeight + (int)(50 * APP.scale)) / 2 - (int)(20 * APP.scale),
				(int)(40 * APP.scale), (int)(40 * APP.scale));

		// Overlays recompute their own layout whenever this view does, so they follow size
		// changes.
		for (View linkView : linkViews) {
			
			if (linkView instanceof WebOverlay) {
				
				((WebOverlay) linkView).layoutChildren();
			}
		}
	}
	// =================================================================================================================

	public void applyLayoutIfChanged()
	{
		// The layout params are only rewritten when something changed, which avoids a new layout
		// request on every call. The view must already be attached to an AbsoluteLayout_V1 parent,
		// because its params are cast to AbsoluteLayoutParams.
		if( layoutChanged() ) {
			AbsoluteLayoutParams lp = (AbsoluteLayoutParams) getLayoutParams();
			lp.x              = posX;
			lp.y              = posY;
			lp.width          = viewWidth;
			lp.height         = viewHeight;
			
			setLayoutParams(lp);
		}
	}

	/**
	 * Performs the same conditional update as applyLayoutIfChanged, without laying out the
	 * children. Since layoutChanged stores the new values, calling this right after layoutChildren
	 * finds nothing to change.
	 */
	public void applyPosition()
	{
		new StringBuilder("public void SET_XY() {:A0:this.W:").append(viewWidth).append(":this.H:").append(viewHeight).append(":this.X:").append(posX).append(":this.Y:").append(posY).toString();

		if ( layoutChanged() ) {
			AbsoluteLayout_V1.AbsoluteLayoutParams lp = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
			lp.x              = posX;
			lp.y              = posY;
			lp.width          = viewWidth;
			lp.height         = viewHeight;

			setLayoutParams(lp);
		}
		new StringBuilder("public void SET_XY() {:A1:this.W:").append(viewWidth).append(":this.H:").append(viewHeight).append(":this.X:").append(posX).append(":this.Y:").append(posY).toString();
	}
	
	// Page navigation -----------------------------------------------------------------------------------------------------
	
	public WebViewClient webClient = new WebViewClient() 
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			String logMessage = "public void onPageStarted(WebView view, String url, Bitmap favicon) {:url:" + url;

			// Redirects and reloads can fire onPageStarted several times for one loadPayUrl call.
			// pageLoading lets only the first one reset the UI and arm the timeout.
			super.onPageStarted(view, url, favicon);

			// Only the first start of a load arms the timeout and shows the progress bar
			if (pageLoading) return;
			pageLoading = true;

			// An armed timer is kept rather than replaced, so a later start can never push the
			// 30-second deadline back.
			if (timeoutTimer == null) {
				timeoutTimer = new Timer();
				timeoutTimer.schedule(new TimeoutTask(), TIMEOUT_MS);
			}
			progressBar.setVisibility(VISIBLE);
			errorTitleText.setVisibility(INVISIBLE);
			errorMessageText.setVisibility(INVISIBLE);
			retryButton.setVisibility(INVISIBLE);
			// The WebView stays hidden until the page sends FINISH through APPLINK. onPageFinished
			// does not reveal it.
			webView.setVisibility(INVISIBLE);
		}

		/**
		 * Report an error to the host application. These errors are unrecoverable (i.e. the
		 * main resource is unavailable). The {@code errorCode} parameter corresponds to
		 * one of the ERROR_* constants.
		 * @param errorCode The error code corresponding to an ERROR_* value.
		 * @param description A String describing the error.
		 * @param failingUrl The url that failed to load.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			String logMessage = "public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {:failingUrl:" + failingUrl;

			super.onReceivedError(view, errorCode, description, failingUrl);

			// API 23 and above are handled by the WebResourceRequest overload
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ){
				// From API 23 the default newer overload forwards main-frame errors to this one.
				// Because the newer overload calls super, this return stops every failure from
				// being counted twice.
				return;
			}else {
				// Each branch only builds a string, so every error code, listed or not, reaches
				// the same retry step below.
				switch (errorCode) {
					case WebViewClient.ERROR_AUTHENTICATION:  // 服务器或代理认证失败;
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_BAD_URL:          // 不合法的url;
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_CONNECT:         // 无法连接到服务器;
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:  //不能与服务器建立SSL连接;
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_FILE:  // 一般性文件错误；
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_FILE_NOT_FOUND:
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_HOST_LOOKUP: // 无法找到服务器；
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_IO:  //不能读写服务器；
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_PROXY_AUTHENTICATION: // 代理认证失败;
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_REDIRECT_LOOP: //过多的重定向；
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_TIMEOUT:  //链接超时
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_TOO_MANY_REQUESTS:  // 页面中请求太多；
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_UNKNOWN:  //	一般性发生错误；
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:  //不支持的认证方案
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					case WebViewClient.ERROR_UNSUPPORTED_SCHEME:  //不支持的url scheme；
					{
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
						break;
					}
					default: {
						new StringBuilder(":onReceivedError:errorCode:").append(errorCode).append(":description:").append(description).toString();
					}

				}
				new StringBuilder(":A1:ERR_NU:").append(retryCount).toString();
				// The timeout is cancelled first so that the failed load does not also time out
				// and use a second retry. With MAX_RETRIES 3, three failures schedule reloads 30
				// seconds later at counts 1, 2 and 3, and the fourth failure shows the error
				// layer. That makes at most four attempts.
				if (retryCount < MAX_RETRIES) {
					retryCount++;
					cancelTimer();
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadPayUrl();
						}
					}, TIMEOUT_MS);
				} else {
					// The counter is reset before the error is shown, so the retry button starts a
					// fresh cycle.
					retryCount = 0;
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							Bundle errData = new Bundle();
							errData.putString("STAT", "NETWORK");
							showErrorState(errData);
						}
					});
				}
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			String logMsgLog = "public boolean shouldOverrideUrlLoading(WebView view, String url) {:url:" + url;

			if (!url.startsWith("http") && !url.startsWith("https")){
				Uri uri=Uri.parse(url);
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				PackageManager packageManager=app.getPackageManager();
				List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
				// When no activity resolves the intent, a localized toast is shown and nothing is
				// started.
				if (activities.isEmpty()) {
					//没有应用可以处理
					String strError;
					if (ChatData.config.mode != 1) strError = "尚未安裝此應用程式"; // Traditional Chinese
					else                           strError = "尚未安装该应用程序"; // Simplified Chinese

					app.showToast(strError, Toast.LENGTH_SHORT);
				}else {
					//有应用程序可以打开，需要处理
					app.mainActivity.startActivity(intent);
				}
				return true;
			}
			return false;
		}

		//webView h5请求的任何资源错误，都会回调此方法
		@TargetApi(23)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

			new StringBuilder("public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {:request.getUrl().toString():").append(request.getUrl().toString()).toString();

			super.onReceivedError(view, request, error);
			// Failures of images, scripts and other sub-resources are ignored. Only the main
			// document uses up retries.
			if (!request.isForMainFrame()) return;
			switch (error.getErrorCode()) {
				case WebViewClient.ERROR_AUTHENTICATION:  // 服务器或代理认证失败;
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_BAD_URL:          // 不合法的url;
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_CONNECT:         // 无法连接到服务器;
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:  //不能与服务器建立SSL连接;
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_FILE:  // 一般性文件错误；
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_FILE_NOT_FOUND:
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_HOST_LOOKUP: // 无法找到服务器；
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_IO:  //不能读写服务器；
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_PROXY_AUTHENTICATION: // 代理认证失败;
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_REDIRECT_LOOP: //过多的重定向；
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_TIMEOUT:  //链接超时
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_TOO_MANY_REQUESTS:  // 页面中请求太多；
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_UNKNOWN:  //	一般性发生错误；
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:  //不支持的认证方案
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				case WebViewClient.ERROR_UNSUPPORTED_SCHEME:  //不支持的url scheme；
				{
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
					break;
				}
				default: {
					new StringBuilder(":onReceivedError:").append("error.getErrorCode():").append(error.getErrorCode()).append(":error.getDescription():").append(error.getDescription()).toString();
				}

			}
			new StringBuilder(":A2:ERR_NU:").append(retryCount).toString();
			// The retry budget and delays are the same as in the legacy overload above.
			if (retryCount < MAX_RETRIES) {
				retryCount++;
				cancelTimer();
				uiHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadPayUrl();
					}
				}, TIMEOUT_MS);
			} else {
				retryCount = 0;
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						Bundle errData = new Bundle();
						errData.putString("STAT", "NETWORK");
						showErrorState(errData);
					}
				});
			}
		}



		// HTTP errors on the pay page itself count as a failed load
		@TargetApi(23)
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			new StringBuilder(":request.getUrl():").append(request.getUrl()).append(":errorResponse.getStatusCode():").append(errorResponse.getStatusCode()).toString();
			super.onReceivedHttpError(view, request, errorResponse);
			String reqUrl = request.getUrl().toString();
			// Only an exact match with the URL from the last loadPayUrl counts, ignoring letter
			// case. HTTP errors on redirect targets or sub-resources are ignored.
			if (reqUrl.equalsIgnoreCase(payUrl)) {
				new StringBuilder(":A3:ERR_NU:").append(retryCount).toString();
				if (retryCount < MAX_RETRIES) {
					retryCount++;
					cancelTimer();
					uiHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadPayUrl();
						}
					}, TIMEOUT_MS);
				} else {
					retryCount = 0;
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							Bundle errData = new Bundle();
							errData.putString("STAT", "NETWORK");
							showErrorState(errData);
						}
					});
				}
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

	    @Override
	    public void onPageFinished(WebView view, String url) 
	    {
	    	String logMessage = "public void onPageFinished(WebView view, String url) {:url:" + url;

	        // Finishing a load neither hides the spinner nor cancels the timeout. Only FINISH from
	        // the page, an error or the timeout ends the loading state.
	        super.onPageFinished(view, url);
	    }
	};

	// =================================================================================================================

	public class TimeoutTask extends TimerTask {
		@Override
		public void run() {
			// java.util.Timer runs this on its own thread, so all view work is posted to the UI
			// handler. Example with no response at all: loads at 0, 60, 120 and 180 seconds each
			// time out 30 seconds later, and the error layer appears at about 210 seconds.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					new StringBuilder(":A4:ERR_NU:").append(retryCount).toString();
					// The stalled load is stopped before the retry decision. The next loadPayUrl
					// clears pageLoading so the new load can arm a new timer.
					webView.stopLoading();
					if (retryCount < MAX_RETRIES) {
						retryCount++;
						cancelTimer();
						uiHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								loadPayUrl();
							}
						}, TIMEOUT_MS);
					} else {
						retryCount = 0;
						Bundle errData = new Bundle();
						errData.putString("STAT", "NETWORK");
						showErrorState(errData);
					}
				}
			});
		}
	}

	public final void showErrorState(Bundle dataBundle)
	{
		// getString with a default of "" makes a missing STAT safe. A STAT other than NETWORK, SYS
		// or RE leaves the texts from the previous call. Every caller shown here passes NETWORK.
		if( dataBundle.getString("STAT", "").equalsIgnoreCase("NETWORK") )
		{
			if (ChatData.config.mode != 1) errorTitleText.setText("無法連線");
			else                           errorTitleText.setText("无法联机");

			if (ChatData.config.mode != 1) errorMessageText.setText("請檢查你的網路連線後再試一次。");
			else                           errorMessageText.setText("网络连接异常，请检查网络设置后重试。");

		}
		else if( dataBundle.getString("STAT", "").equalsIgnoreCase("SYS") )
		{
			if (ChatData.config.mode != 1) errorTitleText.setText("系統錯誤");
			else                           errorTitleText.setText("系统错误");

			if (ChatData.config.mode != 1) errorMessageText.setText("請聯繫客服人員。");
			else                           errorMessageText.setText("请联系客服人员。");
		}
		else if( dataBundle.getString("STAT", "").equalsIgnoreCase("RE") )
		{
			if (ChatData.config.mode != 1) errorTitleText.setText("系統忙碌中");
			else                           errorTitleText.setText("系统繁忙");

			if (ChatData.config.mode != 1) errorMessageText.setText("請稍候再試一次。");
			else                           errorMessageText.setText("请稍后再试一次。");
		}

		// Clearing payFinished means the next toggle reloads instead of keeping a page that
		// failed.
		payFinished = false;
		cancelTimer();

		progressBar.setVisibility(INVISIBLE);
		errorTitleText.setVisibility(VISIBLE);
		errorMessageText.setVisibility(VISIBLE);
		retryButton.setVisibility(VISIBLE);
		webView.setVisibility(INVISIBLE);

		String logMessage = "SHOW_ERR:DATA:" + dataBundle;
	}

	/**
	 * Calling this when no timer is armed does nothing. Setting the field to null lets the next
	 * onPageStarted arm a new timer.
	 */
	public final void cancelTimer() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}

	// =================================================================================================================
	
	public BroadcastReceiver logonReceiver = new BroadcastReceiver()
	{
		@Override
	    public void onReceive(Context context, Intent intent)
		{
	    	Bundle dataBundle = intent.getExtras();
	        String logMessage = "private BroadcastReceiver UID_LOGON_OK = new BroadcastReceiver() {:DATA:" + dataBundle;
	    	
			// After a successful logon broadcast, the page is reloaded so the URL and cookies
			// carry the current user, and the layout is refreshed.
			loadPayUrl();
			
			layoutChildren();
	    }
	};

	// ---------------------------------------------------------------------------------------------------------
	
	public BroadcastReceiver linkReceiver = new BroadcastReceiver() 
	{
	    @Override
	    public void onReceive(Context context, Intent intent)
	    {
	    	Bundle dataBundle = intent.getExtras();
	        String logMessage = "private BroadcastReceiver JS_LINK_ACTION = new BroadcastReceiver() {:DATA:" + dataBundle;
	    	
	        // Broadcasts with no extras are ignored.
	        if (dataBundle == null) return;
	        
	        // Debounce: ignore link events less than a second apart
	        long now = System.currentTimeMillis();
	        // Only accepted events update lastLinkTime. With events at 0, 600 and 1200 ms, the
	        // first and third open overlays and the second is dropped.
	        if (now - lastLinkTime < 1000) return;
	        lastLinkTime = System.currentTimeMillis();

			// Each accepted event adds a new overlay above the WebView and tracks it in linkViews.
			// The overlay loads the broadcast TITLE and URL.
			WebOverlay linkView = new WebOverlay(getContext());
			linkViews.add(linkView);

			addView(linkView);

			linkView.loadLink(dataBundle.getString("TITLE"), dataBundle.getString("URL"), 1);
	    }
	};
	
	// =================================================================================================================
	
	@JavascriptInterface
	public void APPLINK(String DATA) // called by the page through the "APP" JavaScript interface
	{
		// Runs on the WebView's JavaScript thread. DATA must be a JSON object with an ACTION key.
		// JSONObject.getString throws when a key is missing, which abandons the action at that
		// point, although Runnables already posted still run.
		String logMessage = "public void APPLINK(String DATA) {:DATA:" + DATA;
		
		try {

			JSONObject EVT = new JSONObject(DATA);
			String ACTION        = EVT.getString("ACTION");
			String actionLog = ":ACTION:" + ACTION + ":ERR_NU:" + retryCount;

			// CLOSE resets the retry budget and performs the same teardown as the close button.
			if (ACTION.equalsIgnoreCase("CLOSE")) {
				uiHandler.post(new Runnable()
				{
					@Override
					public void run ()
					{
						retryCount = 0;
						hide();
					}});
			}

			else if (ACTION.equalsIgnoreCase("URL"))
			{
				// The U value is opened by an external activity. If nothing can handle it, the
				// ActivityNotFoundException is caught below.
				String URL       = EVT.getString("U");
				String urlLog = ":URL:" + URL;

				Intent INTENT = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
				app.mainActivity.startActivity(INTENT);
				return;
			}

			else if (ACTION.equalsIgnoreCase("LINK"))
			{
				// This reset is posted before the P, T, U and TAR keys are read, so it happens
				// even when a later key is missing.
				uiHandler.post(new Runnable()
				{
					@Override
					public void run ()
					{
						retryCount = 0;
					}});
				String PUT       = EVT.getString("P");
				String TITLE     = EVT.getString("T");
				String URL       = EVT.getString("U");
				String TARGET    = EVT.getString("TAR");
				String linkLog = ":PUT:" + PUT + ":TITLE:" + TITLE + ":URL:" + URL + ":TARGET:" + TARGET;

				// A U_PAY target does not broadcast. It triggers the toolbar's pay button on the
				// UI thread instead.
				if (PUT.equalsIgnoreCase("U_PAY"))
				{
					uiHandler.post(new Runnable()
					{
						@Override
						public void run ()
						{
							app.mainActivity.toolBar.payButton.performClick();
						}});
					return;
				}

				// LocalBroadcastManager delivers this on the main thread, and linkReceiver
				// receives it only while the panel is open with receivers registered.
				Intent INTENT = new Intent("JS_LINK_ACTION");
				INTENT.putExtra("STAT"       , "LINK");
				INTENT.putExtra("ERR"        , "");

				INTENT.putExtra("PUT"        , PUT);
				INTENT.putExtra("TITLE"      , TITLE);
				INTENT.putExtra("URL"        , URL);
				INTENT.putExtra("TARGET"     , TARGET);
				INTENT.putExtra("ACTION"     , ACTION);

				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(INTENT);
				return;
			}

			else if (ACTION.equalsIgnoreCase("OPEN"))
			{
				// The OPEN target comes from the "P" key. Targets not listed below do nothing.
				String TAR = EVT.getString("P");

				uiHandler.post(new Runnable()
				{
					@Override
					public void run ()
					{
						if (TAR.equalsIgnoreCase("UID_LOGON"))
						{
							app.logonPanel.show();
						}
						else if (TAR.equalsIgnoreCase("UID_REG"))
						{
							app.registerPanel.show();
						}
						else if (TAR.equalsIgnoreCase("UID_UPDATE"))
						{
							app.updatePanel.show();
						}
						else if (TAR.equalsIgnoreCase("U_WEB"))
						{
							// Example: baseUrl "B", fid 7, mode 1 and version 5 give
							// "B/?FID=7&SYS_LANG=1&VER=5". The %d specifiers require mode and
							// clientVersionCode to be integers.
							String URL = String.format (Locale.getDefault(), "%s/?FID=%s&SYS_LANG=%d&VER=%d",
									ChatData.config.baseUrl,
									ChatData.config.fid,
									ChatData.config.mode,
									ChatData.config.clientVersionCode);

							String openLog = ":URL:" + URL;

							Intent INTENT = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
							app.mainActivity.startActivity(INTENT);
							return;
						}
						else if (TAR.equalsIgnoreCase("U_PAY"))
						{
							// Without a logon, as reported by checkLogon, no browser is opened.
							if (app.mainActivity.checkLogon()==false) return;

							String URL = String.format (Locale.getDefault(), "%s/PAY1/?UID=%s&FID=%s&SYS_LANG=%d&VER=%d",
									ChatData.config.baseUrl,
									ChatData.userInfo.uid,
									ChatData.config.fid,
									ChatData.config.mode,
									ChatData.config.clientVersionCode);

							String openLog = ":URL:" + URL;

							Intent INTENT = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
							app.mainActivity.startActivity(INTENT);
							return;
						}
					}});
			}
			else if (ACTION.equalsIgnoreCase("FINISH"))
			{
				// FINISH is the success path. It stops the timeout, hides the spinner and reveals
				// the WebView, and payFinished makes the next open keep this page.
				uiHandler.post(new Runnable()
				{
					@Override
					public void run ()
					{
						retryCount = 0;
						payFinished = true;
						cancelTimer();
						webView.setVisibility(VISIBLE);
						progressBar.setVisibility(INVISIBLE);
					}});
			}
			else if (ACTION.equalsIgnoreCase("UID_LOGOUT"))
			{
				// The pay page is reloaded after app.logout, so its URL and cookies are built from
				// the user data left once the logout has run.
				uiHandler.post(new Runnable()
				{
					@Override
					public void run ()
					{
						app.logout();
						loadPayUrl();
						app.logonPanel.show();
					}});
			}
			else if (ACTION.equalsIgnoreCase("UID_LOGON"))
			{
				// Logon required: retry a few times, then open the logon panel
				uiHandler.post(new Runnable()
				{
					@Override
					public void run ()
					{
						// Logon retries wait half the timeout, 15 seconds. The counter is shared
						// with network failures, so with three retries unused, three reloads
						// follow and the fourth UID_LOGON opens the logon panel; earlier failures
						// shorten this.
						if (retryCount < MAX_RETRIES) {
							retryCount++;
							cancelTimer();
							uiHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									loadPayUrl();
								}
							}, TIMEOUT_MS / 2);
						} else {
							retryCount = 0;
							cancelTimer();
							app.logonPanel.show();
						}
					}});
			}
		} catch (JSONException e) {

			// Malformed JSON or a missing key drops the action without any message to the page or
			// the user.
			new StringBuilder("public void APPLINK(String DATA) {:ERR:").append(e.getMessage()).toString();
		}
		catch (ActivityNotFoundException e) {
			new StringBuilder("public void APPLINK(String DATA) {:ERR:").append(e.getMessage()).toString();
		}
	}

	// Other names callers use for members above: LOADING (show, updateLayout, suspend),
	// LoadingReceivers (adjustLayout).
	public void show() {
		// Calling show while the panel is open reloads the page instead of doing nothing, because
		// it goes through toggle.
		toggle();
	}

	public void updateLayout() {
		// Same layout pass as adjustLayout.
		layoutChildren();
	}

	public void suspend() {
		// Only repositions this view, without laying out the children or the overlays.
		applyPosition();
	}

	public void adjustLayout() {
		layoutChildren();
	}
}
