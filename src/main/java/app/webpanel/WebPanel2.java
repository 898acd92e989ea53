/*
 * A sliding web panel: a title bar with a back button and a centred title sits above a WebView,
 * with a spinner drawn over the page while it loads. The caller runs open, which sets the title
 * and starts loading the URL, then show. show adds the panel to app.mainView.openPanels, attaches
 * the "APP" JavaScript bridge and both clients, lays everything out and slides the panel in from
 * the right. The page's script calls APPLINK with JSON either to close the panel or to send a
 * local broadcast. close reverses show: it slides the panel out and then detach removes the
 * bridge, the clients, any queued scripts and the view itself. Sizes come from computeBounds,
 * which reads shownState, so shownState must be set before any layout runs; show sets it before it
 * calls layoutViews.
 */
package app.webpanel;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.live.momo520.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.Model;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1.AbsoluteLayoutParams;

public class WebPanel2 extends AbsoluteLayout_V1 {
	/**
	 * Cast from the shared APP.instance; computeBounds reads its screen size and zoom level, and
	 * the broadcasts use its application context.
	 */
	public APP app = (APP) APP.instance;
	public String title;
	public String url;
	public ProgressBar progressBar;
	public Button backButton;
	public TextView titleView;
	public int viewWidth;
	public int viewHeight;
	/**
	 * "1" while the panel is open and "0" after close; computeBounds uses it to place the panel at
	 * x=0 or just off the right edge, at x=viewWidth.
	 */
	public String shownState;
	public int posX;
	public int posY;
	public WebView webView;
	/**
	 * Set to false on every page start and to true when a page finishes.
	 */
	public boolean pageLoaded;
	public AbsoluteLayout_V1 container;
	/**
	 * Refreshed from the app in each computeBounds; the value 2 swaps screen width and height.
	 */
	public int zoomLevel=0;
	/**
	 * Scripts that onPageFinished runs and then clears. Below API 19 they are cleared without
	 * being run, and detach also drops them.
	 */
	public ArrayList<String> pendingScripts = new ArrayList<String>();
	public View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			close();
		}
	};
	public WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	};

	public WebPanel2( Context context ){
		// The panel and its WebView are built on the application context, not on the Context
		// passed in.
		super( context.getApplicationContext() );
		setBackgroundColor(Color.WHITE);
		container = new AbsoluteLayout_V1(getContext());
		container.setBackgroundColor(0xff1b34b3);
		Drawable iconBack= ContextCompat.getDrawable(getContext(), R.drawable.top_back);
		// Icon edge in pixels, for example 24 × 2.0 = 48 at a scale of 2. setBounds is needed
		// because setCompoundDrawables draws a drawable at the bounds it already has.
		int iconSize= (int)( 24.0f* APP.scale);
		iconBack.setBounds(0,0,iconSize,iconSize);
		backButton=new Button( getContext() );
		backButton.setBackgroundResource( R.drawable.btn_background );
		backButton.setCompoundDrawables(iconBack, null, null, null);
		// Left inset of 31 × scale / 2 pixels, for example 31 at a scale of 2, which pushes the
		// icon in from the button's edge.
		backButton.setPadding( (int)( 31.0f* APP.scale/2.0f ), 0, 0, 0 );
		titleView=new TextView( getContext() );
		titleView.setTextColor( Color.WHITE );
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
		titleView.setGravity( Gravity.CENTER );
		container.addView( backButton );
		container.addView( titleView );
		webView = new WebView( getContext().getApplicationContext() );
		webView.getSettings().setJavaScriptEnabled( true );
		progressBar=new ProgressBar( getContext(), null, android.R.attr.progressBarStyleInverse);
		progressBar.setIndeterminate( true );
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
			progressBar.getIndeterminateDrawable().setColorFilter(0xffaaaaaa, android.graphics.PorterDuff.Mode.SRC_IN);
		}
		// Children are drawn in the order they are added, so the progress bar, added last, draws
		// on top of the WebView.
		this.addView(container);
		this.addView(webView);
		this.addView(progressBar);
	}

	/**
	 * Preconditions: the panel must already have AbsoluteLayoutParams from its parent, because
	 * this cast and the one in layoutViews would fail otherwise.
	 */
	public void show() {
		app.mainView.openPanels.add(this);
		shownState ="1";
		backButton.setOnClickListener(closeClickListener);
		progressBar.setVisibility( VISIBLE );
		// Page script can call methods marked @JavascriptInterface through the global APP object,
		// for example APP.APPLINK('{"ACTION":"CLOSE"}').
		webView.addJavascriptInterface(this, "APP");
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(viewClient);
		layoutViews();
		AbsoluteLayoutParams params = (AbsoluteLayoutParams) this.getLayoutParams();
		// Forced to 0 because applyBounds writes the params only when the bounds change, and close
		// may have left x at viewWidth.
		params.x=0;
		this.setLayoutParams(params);
		this.setVisibility(View.VISIBLE);

		// slide in from the right edge
		Animation newsAnim=
				new TranslateAnimation( this.viewWidth, 0,
						0, 0);
		newsAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
		// Both the slide-in and the slide-out last 300 ms.
		newsAnim.setDuration(300);
		startAnimation(newsAnim);
	}

	/**
	 * Starts at 0, so the first APPLINK call always passes the one-second check.
	 */
	public long lastActionTime=0;

	/**
	 * Accepts {"ACTION":"CLOSE"}, {"ACTION":"LINK","DATA1":title,"DATA2":url} or
	 * {"ACTION":"BUY","ID":n}, with the action matched without regard to case. Any other action
	 * does nothing. A missing key throws JSONException, which is printed, and nothing is sent.
	 * Example of the throttle: a call at 5000 ms is accepted, one at 5600 ms is dropped and does
	 * not move the timestamp, and one at 6100 ms is accepted.
	 */
	@JavascriptInterface
	public void APPLINK(String DATA) {
		String logString = " public void APPLINK(String DATA) {:DATA:" + DATA;
		// ignore calls that come within a second of the last one
		if (System.currentTimeMillis() - lastActionTime < 1000) {
			return;
		}
		// The timestamp is updated before the JSON is parsed, so even a malformed call starts a
		// new one-second window.
		lastActionTime = System.currentTimeMillis();
		try {
			JSONObject jsonObject = new JSONObject(DATA);
			String ACTION = jsonObject.getString("ACTION");
			logString = ":ACTION:" + ACTION;
			if (ACTION.equalsIgnoreCase("CLOSE")) {
				// Posted because close touches views while this call runs off the UI thread.
				post(new Runnable() {
					@Override
					public void run() {
						close();
					}
				});
			} else if (ACTION.equalsIgnoreCase("LINK")) {
				String TITLE = jsonObject.getString("DATA1");
				String URL = jsonObject.getString("DATA2");
				logString = ":ACTION:" + ACTION + ":DATA1:" + TITLE + ":DATA2:" + URL;
				// Sent through LocalBroadcastManager, so it reaches only receivers inside this app
				// that are registered for "APPLINK_ACTION"; ERR is always empty here.
				Intent intent = new Intent("APPLINK_ACTION");
				intent.putExtra("STAT", "LINK");
				intent.putExtra("ERR", "");
				intent.putExtra("TITLE", TITLE);
				intent.putExtra("URL", URL);
				intent.putExtra("ACTION", ACTION);
				LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
			} else if (ACTION.equalsIgnoreCase("BUY")) {
				Intent intent = new Intent("BUY_ACTION");
				intent.putExtra("STAT", "BUY");
				intent.putExtra("ERR", "");
				intent.putExtra("ACTION", ACTION);
				// If ID cannot be read as an int, JSONException is thrown before the broadcast, so
				// no BUY_ACTION goes out.
				intent.putExtra("ID", jsonObject.getInt("ID"));
				LocalBroadcastManager.getInstance(app.getApplicationContext()).sendBroadcast(intent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public WebViewClient viewClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			String logString = "public void onPageFinished(WebView view, String url) {:url:" + url;
			super.onPageFinished(view,url);
			// The spinner is hidden when any page finishes loading.
			progressBar.setVisibility(INVISIBLE);

			pageLoaded = true;
			// evaluateJavascript exists only from API 19, which is why the version check is there.
			for(String script: pendingScripts)
				if (Build.VERSION.SDK_INT >= 19) {
					webView.evaluateJavascript(script, null);
				}
			pendingScripts.clear();
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			String logString = "public void onPageStarted(WebView view, String url, Bitmap favicon) {:url:" + url;
			super.onPageStarted(view,url,favicon);
			// The spinner is shown again for every navigation, including link clicks inside the
			// page.
			progressBar.setVisibility(VISIBLE);
			pageLoaded = false;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			String logString = "public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {:failingUrl:" + failingUrl;
			super.onReceivedError(view, errorCode, description, failingUrl);
			progressBar.setVisibility(INVISIBLE);
			switch( errorCode ) {
				case ERROR_BAD_URL:
					logString = ":onReceivedError:errorCode:-12:description:" + description;
					break;
				case ERROR_CONNECT:
					logString = ":onReceivedError:errorCode:-6:description:" + description;
					break;
				case ERROR_FAILED_SSL_HANDSHAKE:
					logString = ":onReceivedError:errorCode:-11:description:" + description;
					break;
				case ERROR_FILE:
					logString = ":onReceivedError:errorCode:-13:description:" + description;
					break;
				case ERROR_FILE_NOT_FOUND:
					logString = ":onReceivedError:errorCode:-14:description:" + description;
					break;
				case ERROR_HOST_LOOKUP:
					logString = ":onReceivedError:errorCode:-2:description:" + description;
					break;
				case ERROR_IO:
					logString = ":onReceivedError:errorCode:-7:description:" + description;
					break;
				case ERROR_REDIRECT_LOOP:
					logString = ":onReceivedError:errorCode:-9:description:" + description;
					break;
				case ERROR_TIMEOUT:
					logString = ":onReceivedError:errorCode:-8:description:" + description;
					break;
				case ERROR_UNKNOWN:
					logString = ":onReceivedError:errorCode:-1:description:" + description;
					break;
				case ERROR_UNSUPPORTED_SCHEME:
					logString = ":onReceivedError:errorCode:-10:description:" + description;
					break;
				default:
					logString = ":onReceivedError:errorCode:" + errorCode + ":description:" + description;
					break;
			}
		}
		@TargetApi( Build.VERSION_CODES.M )
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			String logString = "public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {:request.getUrl().toString():" + request.getUrl().toString();
			super.onReceivedError(view, request, error);
			progressBar.setVisibility(INVISIBLE);
			// Each case writes the numeric value of its WebViewClient constant into the text, for
			// example ERROR_HOST_LOOKUP as -2.
			switch( error.getErrorCode() ) {
				case ERROR_BAD_URL:
					logString = ":onReceivedError:error.getErrorCode():-12:error.getDescription():" + error.getDescription();
					break;
				case ERROR_CONNECT:
					logString = ":onReceivedError:error.getErrorCode():-6:error.getDescription():" + error.getDescription();
					break;
				case ERROR_FAILED_SSL_HANDSHAKE:
					logString = ":onReceivedError:error.getErrorCode():-11:error.getDescription():" + error.getDescription();
					break;
				case ERROR_FILE:
					logString = ":onReceivedError:error.getErrorCode():-13:error.getDescription():" + error.getDescription();
					break;
				case ERROR_FILE_NOT_FOUND:
					logString = ":onReceivedError:error.getErrorCode():-14:error.getDescription():" + error.getDescription();
					break;
				case ERROR_HOST_LOOKUP:
					logString = ":onReceivedError:error.getErrorCode():-2:error.getDescription():" + error.getDescription();
					break;
				case ERROR_IO:
					logString = ":onReceivedError:error.getErrorCode():-7:error.getDescription():" + error.getDescription();
					break;
				case ERROR_REDIRECT_LOOP:
					logString = ":onReceivedError:error.getErrorCode():-9:error.getDescription():" + error.getDescription();
					break;
				case ERROR_TIMEOUT:
					logString = ":onReceivedError:error.getErrorCode():-8:error.getDescription():" + error.getDescription();
					break;
				case ERROR_UNKNOWN:
					logString = ":onReceivedError:error.getErrorCode():-1:error.getDescription():" + error.getDescription();
					break;
				case ERROR_UNSUPPORTED_SCHEME:
					logString = ":onReceivedError:error.getErrorCode():-10:error.getDescription():" + error.getDescription();
					break;
				default:
					logString = ":onReceivedError:error.getErrorCode():" + error.getErrorCode() + ":error.getDescription():" + error.getDescription();
					break;
			}
		}
		@Override
		public void onLoadResource(WebView view, String url) {
			String logString = "public void onLoadResource(WebView view, String url) {:url:" + url;
			super.onLoadResource(view, url);
		}
	};

	/**
	 * Removes the panel from openPanels and marks it closed before anything else, so computeBounds
	 * sees "0" from this point.
	 */
	public void close() {
		app.mainView.openPanels.remove(this);
		shownState ="0";
		// When the panel isn't being drawn, it is detached at once instead of after a slide it
		// would not show.
		if( isShown()==false) {
			setVisibility(View.INVISIBLE);
			detach();
			return;
		}

		// slide out to the right edge, then detach
		Animation newsAnim=
				new TranslateAnimation( 0, this.viewWidth,
						0, 0);
		newsAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation is removed first, then the panel is moved to x=viewWidth and
				// hidden, so it stays off-screen instead of snapping back to x=0. Only after that
				// is it removed from its parent.
				clearAnimation();
				AbsoluteLayoutParams params = (AbsoluteLayoutParams) WebPanel2.this.getLayoutParams();
				params.x = viewWidth;
				WebPanel2.this.setLayoutParams(params);
				WebPanel2.this.setVisibility(View.INVISIBLE);
				detach();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
		newsAnim.setDuration(300);
		startAnimation(newsAnim);
	}

	/**
	 * Sets the title and starts loading before show slides the panel in. Calling this on a panel
	 * that is already open runs show again.
	 */
	public void open( final String title, final String url ) {
		this.url=url;
		this.title=title;
		titleView.setText(this.title);
		this.webView.loadUrl(this.url);
		show();
	}

	/**
	 * Undoes the wiring that show sets up and removes the panel from its parent. A later show
	 * needs the panel added to a parent again first, and it attaches the bridge and clients
	 * afresh.
	 */
	public final void detach() {
		backButton.setOnClickListener( null );
		progressBar.setVisibility( INVISIBLE );
		this.webView.removeJavascriptInterface("APP");
		this.webView.setWebChromeClient(null);
		this.webView.setWebViewClient(null);
		pendingScripts.clear();
		if( getParent() != null && getParent() instanceof ViewGroup ) {
			((ViewGroup) getParent()).removeView( this );
		}
	}

	// recomputes size and position; returns true when any of them changed
	public boolean computeBounds() {
		int oldX=posX;
		int oldY=posY;
		int oldW=viewWidth;
		int oldH=viewHeight;
		zoomLevel=this.app.getZoomLevel();
		if(zoomLevel==2) {
			this.viewWidth=this.app.screenHeight;
			this.viewHeight=this.app.screenWidth;
		}else{
			this.viewWidth=this.app.screenWidth;
			this.viewHeight=this.app.screenHeight;
		}
		this.viewWidth=this.viewWidth-Model.APP.scrollPos;
		this.viewHeight=this.viewHeight-Model.APP.offsetY;
		this.viewHeight=this.viewHeight-Model.APP.offsetX;
		if(shownState.equalsIgnoreCase("1")) {
			posX=0;
		}else{
			posX=this.viewWidth;
		}
		// posY is offsetX − bitrate, or 0 when the two are equal.
		if(Model.APP.offsetX!=Model.APP.bitrate)posY=Model.APP.bitrate*-1+Model.APP.offsetX;
		else posY=0;
		String logString = ":VIEW_STAT:" + shownState
				+ "_APP.W:" + app.screenWidth + ":_APP.H:" + app.screenHeight
				+ ":this.W:" + viewWidth + ":this.H:" + viewHeight
				+ ":this.X:" + posX + ":this.Y:" + posY
				+ ":S:" + APP.scale + ":ZOON:" + zoomLevel
				+ ":Model.APP.PLAY_H_LAST:" + Model.APP.offsetY
				+ ":Model.APP.PLAY_H_RIGHT:" + Model.APP.scrollPos;

		return (oldW!=viewWidth||oldH!=viewHeight||oldX!=posX||oldY!=posY)?true:false ;
	}

	/**
	 * Bar height is 45 × scale and the title is inset 55 × scale on each side. Example at scale 2
	 * with a 1080×1320 panel: title x=110 and width 860, spinner x=(1080−76)/2=502 and
	 * y=90+(1320−166)/2=667. That centres the 76 px spinner in the 1230 px page area below the
	 * bar, since 83 = 45 + 38.
	 */
	public void layoutViews() {
		// Runs first so that viewWidth and viewHeight are current before the children are sized
		// from them.
		applyBounds();
		AbsoluteLayoutParams params = (AbsoluteLayoutParams) this.container.getLayoutParams();
		params.width = this.viewWidth;
		params.height = (int) (45.0f * APP.scale);
		params.x=0;
		params.y=0;
		this.container.setLayoutParams(params);
		params= (AbsoluteLayoutParams) this.titleView.getLayoutParams();
		params.x = (int) (55.0f * APP.scale);
		params.y = 0;
		params.width = this.viewWidth - (int) (55.0f * APP.scale)*2;
		params.height = (int) (45.0f * APP.scale);
		this.titleView.setLayoutParams(params);

		final AbsoluteLayoutParams tempParams = (AbsoluteLayoutParams) this.backButton.getLayoutParams();
		tempParams.x = 0;
		tempParams.y = 0;
		tempParams.width = (int) (55.0f * APP.scale);
		tempParams.height = (int) (45.0f * APP.scale);
		this.backButton.setLayoutParams(tempParams);

		final AbsoluteLayoutParams progressBarParams = (AbsoluteLayoutParams) this.progressBar.getLayoutParams();
		progressBarParams.x = (this.viewWidth-(int) (38.0f * APP.scale))/2;
		progressBarParams.y = (int) (45.0f * APP.scale) + (this.viewHeight - (int) (83.0f * APP.scale))/2;
		progressBarParams.width = (int) (38.0f * APP.scale);
		progressBarParams.height = (int) (38.0f * APP.scale);
		this.progressBar.setLayoutParams(progressBarParams);

		final AbsoluteLayoutParams params2 = (AbsoluteLayoutParams) this.webView.getLayoutParams();
		params2.x = 0;
		params2.y = (int) (45.0f * APP.scale);
		params2.width = this.viewWidth;
		params2.height = this.viewHeight - (int) (45.0f * APP.scale);
		this.webView.setLayoutParams(params2);
	}

	/**
	 * Writes the panel's own params only when computeBounds reports a change, which avoids asking
	 * for a new layout when nothing moved.
	 */
	public void applyBounds() {
		if(computeBounds()) {
			final AbsoluteLayoutParams checkAndRegisterDeviceParams = (AbsoluteLayoutParams) this.getLayoutParams();
			checkAndRegisterDeviceParams.x = posX;
			checkAndRegisterDeviceParams.y = posY;
			checkAndRegisterDeviceParams.width = viewWidth;
			checkAndRegisterDeviceParams.height = viewHeight;
			this.setLayoutParams(checkAndRegisterDeviceParams);
		}
	}

	/**
	 * Makes the same position and size update as applyBounds but leaves the children's layout as
	 * it was.
	 */
	public void setXY() {
		String logString = "public void SET_XY() {:A:this.W:" + viewWidth + ":this.H:" + viewHeight + ":this.X:" + posX + ":this.Y:" + posY;
		if(computeBounds()) {
			AbsoluteLayoutParams params = (AbsoluteLayoutParams) this.getLayoutParams();
			params.x = posX;
			params.y = posY;
			params.width = viewWidth;
			params.height = viewHeight;
			this.setLayoutParams(params);
		}
		logString = "public void SET_XY() {:B:this.W:" + viewWidth + ":this.H:" + viewHeight + ":this.X:" + posX + ":this.Y:" + posY;
	}

	// The names LOADING (pendingDialogs: full layout, position only) and LoadingReceivers
	// (appLinkReceiver: load a title and URL) call the panel by.
	public void updateLayout() {
		layoutViews();
	}

	/**
	 * Moves and resizes only the panel; its children keep the sizes from the last layoutViews.
	 */
	public void suspend() {
		setXY();
	}

	public void load(String title, String url) {
		open(title, url);
	}
}
