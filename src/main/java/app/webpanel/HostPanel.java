/*
 * Shows hosts in three grids, one each for the A_ONLINE, A_GOOD and A_TRADE tabs, under a 45dp top
 * bar that slides away as the active grid scrolls. A tab click sets currentTab and calls
 * reloadData. reloadData copies that tab's list from app.chatData, filters it by currentStats(),
 * and sorts it by the currentSummary() channelId and position. It then gives a copy to the tab's
 * HostAdapter and broadcasts the result as A_SHOW2_RELOAD_DATA_OK. requestHostData sends the tab's
 * request through app.sender, throttled by lastClickTime, and the A_SHOW_OK reply reaches
 * reloadReceiver, which stops the spinners and reloads. One scroll listener and one touch listener
 * are shared by all three grids, and per-tab offset, anchor and direction fields let each grid
 * keep its own bar position.
 */
package app.webpanel;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import app.model.ChatData;
import app.model.HostInfo;
import com.live.momo520.R;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * A full-screen panel whose children are placed by absolute x, y, width and height, set through
 * app.placeView or by editing AbsoluteLayoutParams directly.
 */
public class HostPanel extends AbsoluteLayout_V1 {
	/**
	 * panelWidth and panelHeight start at -1, so the first measureBounds call always reports a
	 * change. zoomLevel is copied from app.zoomMode(); when it is 2, the screen width and height
	 * are swapped and grid mode uses 4 columns instead of 2.
	 */
	public int zoomLevel = 0, originX = 0, originY = 0, panelWidth = -1, panelHeight = -1;
	/**
	 * Anything other than "1" makes reloadData return at once, and makes showTab re-register the
	 * receivers before it sets the value back to "1".
	 */
	public String dataReady = "1";
	public APP app = null;
	/**
	 * lastClickTime is the System.currentTimeMillis() stamp of a request still in progress, or 0
	 * when none is in progress. clickIntervalMax is the throttle window in milliseconds: 150000 ms
	 * is 150 seconds.
	 */
	public long lastClickTime = 0, clickIntervalMax = 150000;
	/**
	 * The offsets are the last computed scroll distance of each grid in pixels, measured from the
	 * first row's top edge. They are -45dp when a grid rests at its top. The rotation fields hold
	 * the adapter position under the top bar, which applyLayout saves and restores with
	 * setSelection. A listMode of 1 selects one-column cards; 0 selects photo tiles.
	 */
	public int onlineOffset, goodOffset, tradeOffset, onlineRotation, goodRotation, tradeRotation, listMode = 0;
	/**
	 * resizing is set by applyLayout and cleared by the next touch scroll, and onScroll ignores
	 * events while it is set. popupActive stops onScroll from moving the bar while the bar's
	 * slide-in animation runs. touching is set on ACTION_DOWN. animating is true only while
	 * scrollAnimator runs.
	 */
	public Boolean resizing = false, popupActive = false, touching = false, animating = false;
	/**
	 * Last scroll direction per tab; true means the content moved up, which pushes the bar out of
	 * view.
	 */
	public boolean onlineScrollUp = false, goodScrollUp = false, tradeScrollUp = false;
	public AbsoluteLayout_V1 topPanel = null, contentPanel = null;
	public Button searchButton = null, listModeButton = null, filterButton = null, sortButton = null;
	public TextView titleText = null;
	public AbsoluteLayout_V1 dividerView = null;
	public TextView emptyText = null;
	/**
	 * Each grid is the only child of its own SwipeRefreshLayout, and only the current tab's layout
	 * is left visible by reloadData.
	 */
	public SwipeRefreshLayout onlineRefresh = null, goodRefresh = null, tradeRefresh = null;
	public GridView onlineGrid = null, goodGrid = null, tradeGrid = null;
	public HostAdapter onlineAdapter = null, goodAdapter = null, tradeAdapter = null;
	/**
	 * Giving the panel a click listener makes it clickable, so taps on its background are consumed
	 * by the panel instead of passing to views behind it.
	 */
	public View.OnClickListener emptyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View p1) {
		}
	};
	/**
	 * Starts a list refresh. It records lastRefreshTime, schedules all three spinners to stop
	 * after refreshDelay milliseconds (15, set in the constructor), and then asks requestHostData
	 * to send the current tab's request.
	 */
	public View.OnClickListener reloadListener = new View.OnClickListener() {
		@Override
		public void onClick(View p1) {
			// reloadReceiver compares the reply time with this stamp to decide whether to stop the
			// spinners at once or after 100 ms.
			lastRefreshTime = Calendar.getInstance().getTimeInMillis();
			new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onlineRefresh.setRefreshing(false);
						goodRefresh.setRefreshing(false);
						tradeRefresh.setRefreshing(false);
					}
				}, refreshDelay);
			// Runs after the spinner timer is posted. A throttled request therefore still ends the
			// spinner animation.
			requestHostData();
		}
	};
	/**
	 * Opens the search panel if it is not already open. The state check keeps the search panel's
	 * receivers from being registered twice.
	 */
	public View.OnClickListener searchListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SearchPanel panel = app.searchPanel;
			if (panel.state != 1) {
				panel.state = 1;
				// addReceiver is registered under both A_INSERT and A_UPDATA, so inserts and
				// updates reach the same handler.
				LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.addReceiver, new IntentFilter("A_INSERT"));
				LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.addReceiver, new IntentFilter("A_UPDATA"));
				LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.removeReceiver, new IntentFilter("A_DEL"));
				LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.hideKeyboardReceiver, new IntentFilter("FCS_A_SHOW_MAIN_LIST1_CLICK"));
				LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.refreshReceiver, new IntentFilter("A_SHOW_SEARCH_OK"));
				panel.setVisibility(VISIBLE);
				// Slides the panel in from its own width to 0 over 300 ms; ShowKeyboardListener is
				// told when the animation changes state.
				TranslateAnimation t = new TranslateAnimation(panel.width, 0, 0, 0);
				t.setAnimationListener(new ShowKeyboardListener(panel));
				t.setDuration(300);
				panel.startAnimation(t);
			}
		}
	};
	/**
	 * Opens the sort panel once: it rebuilds the panel's items, places its list container, brings
	 * the panel to the front and animates the list up.
	 */
	public View.OnClickListener sortListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DebugLog.builder("private OnClickListener TOP_SORT_ACTION = new OnClickListener() {:SORT:").append(ChatData.currentSummary().channelId).append(":SORT_DESC:").append(ChatData.currentSummary().position).toString();
			SortPanel panel = app.sortPanel;
			if (panel.visibleState != 1) {
				panel.populateItems();
				// Centres the list horizontally and pins it to the bottom edge. With panelWidth
				// 720 and listWidth 600, x = (720 - 600) / 2 = 60 and y = panelHeight -
				// listHeight.
				panel.app.placeView(panel.container, (panel.panelWidth - panel.listWidth) / 2, panel.panelHeight - panel.listHeight, panel.listWidth, panel.listHeight);
				panel.visibleState = 1;
				panel.setVisibility(VISIBLE);
				panel.bringToFront();
				// Starts the container one full list height down, so it rises from below the
				// screen edge to its place.
				TranslateAnimation t = new TranslateAnimation(0, 0, panel.listHeight, 0);
				t.setAnimationListener(new SortPanelShowListener(panel));
				t.setDuration(300);
				panel.container.startAnimation(t);
			}
		}
	};
	/**
	 * Switches between one-column cards (listMode 1) and the photo grid (listMode 0). It then
	 * recomputes the columns and swaps in fresh adapters.
	 */
	public View.OnClickListener listModeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (listMode == 1) {
				listMode = 0;
			} else {
				listMode = 1;
			}
			// applyLayout turns the new listMode into columnCount and columnWidth before any view
			// is made for the new mode.
			applyLayout();
			// New adapters are needed because getView casts convertView to UserCardView in card
			// mode and to ChatListItemView in grid mode. A recycled view left over from the other
			// mode would fail that cast.
			onlineAdapter = new HostAdapter(getContext());
			onlineGrid.setAdapter(onlineAdapter);
			goodAdapter = new HostAdapter(getContext());
			goodGrid.setAdapter(goodAdapter);
			tradeAdapter = new HostAdapter(getContext());
			tradeGrid.setAdapter(tradeAdapter);
			onlineGrid.onWindowFocusChanged(false);
			goodGrid.onWindowFocusChanged(false);
			tradeGrid.onWindowFocusChanged(false);
			// Refills only the current tab's new adapter; the other two stay empty until their tab
			// is chosen.
			reloadData();
		}
	};
	/**
	 * Selects the online tab. The bar slides back to y = 0 first. If this is a new tab, the list
	 * is reloaded and requested at once. If the tab is already active, the grid scrolls to the top
	 * and the request is sent 300 ms later.
	 */
	public View.OnClickListener onlineTabListener = new View.OnClickListener() {
		@Override
		public void onClick(View p1) {
			// Cleared when the 300 ms slide ends, so onScroll leaves the bar alone during the
			// slide.
			popupActive = true;
			if (animating) {
				scrollAnimator.cancel();
			}
			// The slide starts from the bar's current y, such as -90 when it is fully hidden at
			// density 2, and ends at 0, where placeView has just put it.
			AbsoluteLayoutParams topParams = (AbsoluteLayoutParams) topPanel.getLayoutParams();
			TranslateAnimation topAnimation = new TranslateAnimation(0, 0, topParams.y, 0);
			topAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation p1) {
					}

					@Override
					public void onAnimationEnd(Animation p1) {
						popupActive = false;
					}

					@Override
					public void onAnimationRepeat(Animation p1) {
					}
				});
			app.placeView(topPanel, 0, 0, panelWidth, (int) (45 * APP.density));
			topY = 0;
			// Sets the anchor to the current offset, with topY at 0. onScroll's move_y = scrollY -
			// offsetY + topY then starts at 0, so the bar stays shown until the grid moves again.
			onlineScrollY = onlineOffset;
			topAnimation.setDuration(300);
			topPanel.startAnimation(topAnimation);
			// Comparisons use equalsIgnoreCase, so a tab name is matched regardless of letter
			// case.
			if (!currentTab.equalsIgnoreCase("A_ONLINE")) {
				// smoothScrollBy(0, 0) halts any fling still running in the grid being left.
				if (currentTab.equalsIgnoreCase("A_GOOD")) {
					goodGrid.smoothScrollBy(0, 0);
				} else if (currentTab.equalsIgnoreCase("A_TRADE")) {
					tradeGrid.smoothScrollBy(0, 0);
				}
				app.chatData.status = "A_ONLINE";
				currentTab = "A_ONLINE";
				reloadData();
				requestHostData();
			} else {
				// On a second click of the active tab, the list is reloaded from local data, the
				// grid returns to position 0, and the server request waits 300 ms, matching the
				// scroll.
				currentTab = "A_ONLINE";
				reloadData();
				onlineGrid.smoothScrollToPosition(0, 0);
				// Delays the request until the 300 ms scroll to the top has run.
				new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							requestHostData();
						}
					}, 300);
			}

		}
	};
	/**
	 * Same flow as the online tab, for the A_GOOD list. It starts only when app.checkLogin
	 * accepts; otherwise nothing changes.
	 */
	public View.OnClickListener goodTabListener = new View.OnClickListener() {
		@Override
		public void onClick(View p1) {
			// ChatData.config.mode 1 selects the simplified Chinese message; any other value
			// selects the traditional one. The same rule chooses every label in this panel.
			String msg = ChatData.config.mode == 1 ? "请先登录才能使用[已关注主持人]" : "請先登入會員才能使用[已關注主持人]";
			if (!app.checkLogin(msg))
				return;
			if (animating) {
				scrollAnimator.cancel();
			}
			popupActive = true;
			AbsoluteLayoutParams topParams = (AbsoluteLayoutParams) topPanel.getLayoutParams();
			TranslateAnimation topAnimation = new TranslateAnimation(0, 0, topParams.y, 0);
			topAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation p1) {
					}

					@Override
					public void onAnimationEnd(Animation p1) {
						popupActive = false;
					}

					@Override
					public void onAnimationRepeat(Animation p1) {
					}
				});
			app.placeView(topPanel, 0, 0, panelWidth, (int) (45 * APP.density));
			topY = 0;
			goodScrollY = goodOffset;
			topAnimation.setDuration(300);
			topPanel.startAnimation(topAnimation);
			if (!currentTab.equalsIgnoreCase("A_GOOD")) {
				if (currentTab.equalsIgnoreCase("A_ONLINE")) {
					onlineGrid.smoothScrollBy(0, 0);
				} else if (currentTab.equalsIgnoreCase("A_TRADE")) {
					tradeGrid.smoothScrollBy(0, 0);
				}
				app.chatData.status = "A_GOOD";
				currentTab = "A_GOOD";
				reloadData();
				requestHostData();
			} else {
				currentTab = "A_GOOD";
				reloadData();
				goodGrid.smoothScrollToPosition(0);
				new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							requestHostData();
						}
					}, 300);
			}

		}
	};
	/**
	 * Same flow for the A_TRADE list, also behind the login check. The grid being left gets
	 * smoothScrollBy(0, 300): zero distance over 300 ms, which stops its fling.
	 */
	public View.OnClickListener tradeTabListener = new View.OnClickListener() {
		@Override
		public void onClick(View p1) {
			String msg = ChatData.config.mode == 1 ? "请先登入会员才能使用[已消费主持人]" : "請先登入會員才能使用[已消費主持人]";
			if (!app.checkLogin(msg))
				return;
			if (animating) {
				scrollAnimator.cancel();
			}
			popupActive = true;
			AbsoluteLayoutParams topParams = (AbsoluteLayoutParams) topPanel.getLayoutParams();
			TranslateAnimation topAnimation = new TranslateAnimation(0, 0, topParams.y, 0);
			topAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation p1) {
					}

					@Override
					public void onAnimationEnd(Animation p1) {
						popupActive = false;
					}

					@Override
					public void onAnimationRepeat(Animation p1) {
					}
				});
			app.placeView(topPanel, 0, 0, panelWidth, (int) (45 * APP.density));
			topY = 0;
			tradeScrollY = tradeOffset;
			topAnimation.setDuration(300);
			topPanel.startAnimation(topAnimation);
			if (!currentTab.equalsIgnoreCase("A_TRADE")) {
				if (currentTab.equalsIgnoreCase("A_GOOD")) {
					goodGrid.smoothScrollBy(0, 300);
				} else if (currentTab.equalsIgnoreCase("A_ONLINE")) {
					onlineGrid.smoothScrollBy(0, 300);
				}
				app.chatData.status = "A_TRADE";
				currentTab = "A_TRADE";
				reloadData();
				requestHostData();
			} else {
				currentTab = "A_TRADE";
				reloadData();
				tradeGrid.smoothScrollToPosition(0);
				new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							requestHostData();
						}
					}, 300);
			}

		}
	};
	/**
	 * Opens the filter panel once. Before the panel is shown, its resultReceiver is registered for
	 * A_SHOW2_RELOAD_DATA_OK, the broadcast reloadData sends after each filter run.
	 */
	public View.OnClickListener filterListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HostFilterPanel panel = app.filterPanel;
			if (panel.viewState != 1) {
				panel.viewState = 1;
				LocalBroadcastManager.getInstance(panel.getContext()).registerReceiver(panel.resultReceiver, new IntentFilter("A_SHOW2_RELOAD_DATA_OK"));
				panel.applySelectionHighlights();
				panel.bringToFront();
				panel.setVisibility(VISIBLE);
				// The inner panel.panel view rises from a full panelHeight below its place to its
				// normal position over 300 ms.
				TranslateAnimation t = new TranslateAnimation(0, 0, panel.panelHeight, 0);
				t.setAnimationListener(new PanelAnimationListener(panel));
				t.setDuration(300);
				panel.panel.startAnimation(t);
			}
		}
	};
	/**
	 * Reacts to A_SHOW2_FILTER_CLICK by running reloadData again, which reads the new values from
	 * currentStats().
	 */
	public BroadcastReceiver filterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reloadData();
		}
	};
	/**
	 * Handles the A_SHOW_OK reply. It clears the request throttle, stops the refresh spinners and
	 * rebuilds the list from the new data.
	 */
	public BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clearing the stamp lets the next requestHostData send at once, instead of waiting
			// out the 150 second window.
			lastClickTime = 0;
			Calendar.getInstance();
			// Whole seconds since reloadListener ran. A reply 400 ms after the pull gives 400 /
			// 1000 = 0, which is below refreshTimeout (1), so the spinners are stopped 100 ms
			// later instead of at once.
			final long elapsedSeconds = (int) (Calendar.getInstance().getTimeInMillis() - lastRefreshTime) / 1000;
			if ( elapsedSeconds >= refreshTimeout ) {
				onlineRefresh.setRefreshing(false);
				goodRefresh.setRefreshing(false);
				tradeRefresh.setRefreshing(false);

			} else {
				new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							onlineRefresh.setRefreshing(false);
							goodRefresh.setRefreshing(false);
							tradeRefresh.setRefreshing(false);
						}
					}, 100);
			}
			reloadData();
		}
	};
	/**
	 * Reacts to A_SHOW2_SORT_CLICK. reloadData reads channelId and position from currentSummary()
	 * on each comparison, so the new order takes effect on this run.
	 */
	public BroadcastReceiver sortReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getExtras();
			reloadData();
		}
	};
	/**
	 * Handles the orientation-change broadcast. If the bar is partly or fully hidden, it slides
	 * back down to y = 0 and the current tab's direction is reset to downward.
	 */
	public BroadcastReceiver orientationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			DebugLog.builder("UIDeviceOrientationDidChangeNotification ").append(onlineRotation).toString();
			DebugLog.builder("AAA ROTATE_Y= RECOVER  ").append(onlineRotation).toString();
			// When the bar is already at y = 0, no animation runs, so this flag stays set until
			// the next touch scroll clears it in onScrollStateChanged.
			popupActive = true;
			boolean scrollUp = false;
			if (currentTab.equalsIgnoreCase("A_ONLINE")) {
				scrollUp = onlineScrollUp;
			} else if (currentTab.equalsIgnoreCase("A_GOOD")) {
				scrollUp = goodScrollUp;
			} else if (currentTab.equalsIgnoreCase("A_TRADE")) {
				scrollUp = tradeScrollUp;
			}
			AbsoluteLayoutParams topParams = (AbsoluteLayoutParams) topPanel.getLayoutParams();
			DebugLog.builder("aaaaaaaaaaaaaaaaaaaaaaaaaaaa1 ").append(scrollUp).append(" TOP_Y = ").append(topY).toString();
			DebugLog.builder("TOP_Y =TOP_Y =  A9 : PA").append(topParams.y).toString();
			if (topParams.y != 0) {
				// The slide always starts a full bar height (-45dp) up, whatever the bar's actual
				// y was.
				TranslateAnimation topAnimation = new TranslateAnimation(0, 0, -45 * APP.density, 0);
				topAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation p1) {
						}

						@Override
						public void onAnimationEnd(Animation p1) {
							popupActive = false;
						}

						@Override
						public void onAnimationRepeat(Animation p1) {
						}
					});
				app.placeView(topPanel, 0, 0, panelWidth, (int) (45 * APP.density));
				topY = 0;
				topAnimation.setDuration(300);
				topPanel.startAnimation(topAnimation);
				// Resetting the direction makes the next scroll start a fresh anchor from the
				// bar's new y of 0.
				if (currentTab.equalsIgnoreCase("A_ONLINE")) {
					onlineScrollUp = false;
				} else if (currentTab.equalsIgnoreCase("A_GOOD")) {
					goodScrollUp = false;
				} else if (currentTab.equalsIgnoreCase("A_TRADE")) {
					tradeScrollUp = false;
				}
			}
		}
	};
	/**
	 * Called when the user pulls a SwipeRefreshLayout. It turns on the active tab's spinner and
	 * runs the same path as reloadListener.
	 */
	public SwipeRefreshLayout.OnRefreshListener refreshCallback = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if ( currentTab.equalsIgnoreCase("A_ONLINE") ) {
				onlineRefresh.setRefreshing(true);
			} else if ( currentTab.equalsIgnoreCase("A_GOOD") ) {
				goodRefresh.setRefreshing(true);
			} else if ( currentTab.equalsIgnoreCase("A_TRADE") ) {
				tradeRefresh.setRefreshing(true);
			}
			// getRootView() is passed only because onClick needs a View argument; reloadListener
			// never reads it.
			reloadListener.onClick(getRootView());
		}
	};
	/**
	 * On finger down, cancels any running snap and sets touching. The next SCROLL_STATE_IDLE then
	 * skips its snap once.
	 */
	public View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch ( event.getAction() ) {
				case MotionEvent.ACTION_DOWN: {
						DebugLog.builder("if(event.getAction() == MotionEvent.ACTION_DOWN){ IS_ANIMATION= ").append(animating).toString();
						if (animating) {
							scrollAnimator.cancel();
						}
						touching = true;
					}
					break;
			}
			// Returning false leaves the event to the grid, so scrolling and item taps still work.
			return false;
		}
	};
	/**
	 * Moves the top bar with the active grid and remembers each tab's scroll state. It also
	 * enables pull-to-refresh only when the grid is at its top.
	 */
	public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// With no child views (an empty list), there is nothing to measure, so the bar is left
			// where it is.
			View firstChild = view.getChildAt(0);
			if (firstChild == null)
				return;
			// Layout changes in applyLayout and setSelection produce scroll events; resizing
			// ignores them until the user drags again.
			if (resizing)
				return;
			// All three grids share this listener, so events from grids other than the current tab
			// are ignored. Each grid's tag is set in the constructor.
			if (!currentTab.equalsIgnoreCase(view.getTag().toString()))
				return;
			if (touching) {
				animating.booleanValue();
			}
			int tempOffset = 0, scrollY = 0;
			boolean scrollUp = false;
			if (view.getTag().equals("A_ONLINE")) {
				tempOffset = onlineOffset;
				scrollY = onlineScrollY;
				scrollUp = onlineScrollUp;
			} else if (view.getTag().equals("A_GOOD")) {
				tempOffset = goodOffset;
				scrollY = goodScrollY;
				scrollUp = goodScrollUp;
			} else if (view.getTag().equals("A_TRADE")) {
				tempOffset = tradeOffset;
				scrollY = tradeScrollY;
				scrollUp = tradeScrollUp;
			}
			// Negative when the grid sits at its top: the 45dp top padding puts the first child at
			// top = 45dp, so the offset is -45dp.
			int offset = -firstChild.getTop();		//第一行划过去的部分的高度
			// Each row is assumed to have the same height. With 2 columns, firstVisibleItem 6 is
			// row 3.
			int firstItemPos = firstVisibleItem / columnCount;
			// Example: row 3, row height 300 and first child top -40 give offsetY = 40 + 3 * 300 =
			// 940.
			int offsetY = offset + firstItemPos * firstChild.getHeight() ;
			DebugLog.builder("AAA----------onScroll => scrollViewDidScroll ---------- TAG:  ").append(view.getTag()).append("  getScrollY=  ").append(view.getScrollY()).append(" IS_POP = ").append(popupActive).append(" SCROLL_UP = ").append(scrollUp).append(" OFFSET_Y = ").append(offsetY).append(" OFFSET_LAST = ").append(tempOffset).append(" SCROLL_Y = ").append(scrollY).append(" TOP_Y = ").append(topY).toString();

			boolean tempScrollUp = false;
			// A 3dp dead zone keeps small jitter from flipping the direction. At density 2, moving
			// from 100 to 105 px stays within 6 px, so the old direction is kept.
			if (offsetY > tempOffset + 3 * APP.density) {
				tempScrollUp = true;		//上滚
			} else if (offsetY < tempOffset - 3 * APP.density) {
				tempScrollUp = false;		//下滚
			} else {
				tempScrollUp = scrollUp; //没有大的滚动
			}
			DebugLog.builder("AAAAAA SCROLL_UP_TEMP=  ").append(tempScrollUp).toString();
			// When the direction flips, a new anchor is taken: the previous offset (no lower than
			// -45dp) becomes scrollY, and the bar's current y becomes topY.
			if (tempScrollUp != scrollUp) { //改变滚动方向
				scrollY = (tempOffset >= (int) (-45 * APP.density)) ? tempOffset : (int) (-45 * APP.density);
				AbsoluteLayoutParams params = (AbsoluteLayoutParams) topPanel.getLayoutParams();
				topY = params.y;
				DebugLog.builder("TOP_Y =TOP_Y =  A1 : ").append(topY).toString();
			}
			// While a bar slide runs, the per-tab offset, anchor and direction below are not
			// stored, and the bar is not moved.
			if (popupActive) return;
			DebugLog.builder("TOP_Y =TOP_Y = A2: ").append(topY).toString();
			// The bar moves by the distance scrolled since the anchor. At density 2 (bar 90 px),
			// scrolling up with anchor 200, topY 0 and offsetY 260 gives -60. Reversing at 320
			// with topY -90, offsetY 300 gives 320 - 300 - 90 = -70, so the bar shows 20 px again.
			int move_y = scrollY - offsetY + topY;
			// Clamped so the bar is never placed lower than y = 0 or higher than fully hidden at
			// -45dp.
			if (move_y >= 0) {
				move_y = 0;
			} else if (move_y < (int) (-45 * APP.density)) {
				move_y = (int) (-45 * APP.density);
			}
			DebugLog.builder("MOVE_YMOVE_Y =  ").append(move_y).toString();
			// Stored per tab, so returning to a tab resumes from its own offset and direction.
			if (view.getTag().equals("A_ONLINE")) {
				onlineOffset = offsetY;
				onlineScrollY = scrollY;
				onlineScrollUp = tempScrollUp;
			} else if (view.getTag().equals("A_GOOD")) {
				goodOffset = offsetY;
				goodScrollY = scrollY;
				goodScrollUp = tempScrollUp;
			} else if (view.getTag().equals("A_TRADE")) {
				tradeOffset = offsetY;
				tradeScrollY = scrollY;
				tradeScrollUp = tempScrollUp;
			}
			app.placeView(topPanel, 0, move_y, panelWidth, (int) (45 * APP.density));
			DebugLog.builder("AAA----------onScroll => scrollViewDidScrol ").append(move_y).toString();
			DebugLog.builder("MOVE ").append(onlineScrollUp).toString();
			// Pull-to-refresh is only enabled once the list is pulled past the top bar height
			if (offsetY <= (int) (-45 * APP.density)) {
				// At the top, -firstChild.getTop() is exactly -45dp because of the 45dp padding.
				// All three layouts are switched together, which also covers the two hidden ones.
				onlineRefresh.setEnabled(true);
				goodRefresh.setEnabled(true);
				tradeRefresh.setEnabled(true);
			} else {
				onlineRefresh.setEnabled(false);
				goodRefresh.setEnabled(false);
				tradeRefresh.setEnabled(false);
			}
		}
		// Recomputes the tab's offset on every state change. On a new drag it resets the anchor;
		// when scrolling stops, it snaps a half-visible bar fully open or fully closed.
		@Override
		public void onScrollStateChanged(final AbsListView view, int scrollState) {
			DebugLog.builder("AAA----------onScrollStateChanged -----bug onScrollStateChanged(final AbsListView view, int scrollState){ ---------- ").append(scrollState).append(" IS_POP = ").append(popupActive).append(" view = ").append(view.getTag()).append(" SCROLL_UP = ").append(onlineScrollUp).append(" IS_ANIMATION= ").append(animating).toString();
			// Only the current tab's grid is handled, and an empty grid is skipped.
			if (!currentTab.equalsIgnoreCase(view.getTag().toString()))
				return;
			View firstChild = view.getChildAt(0);
			if (firstChild == null)
				return;
			// Same offset formula as onScroll, but it takes the first visible position from the
			// view, since this callback has no firstVisibleItem argument.
			if (view.getTag().equals("A_ONLINE")) {
				int offset = -firstChild.getTop();		//第一行划过去的部分的高度
				int firstVisiblePos = view.getFirstVisiblePosition();		//第一行在整个数据中的位置
				int firstItemPos = firstVisiblePos / columnCount;
				onlineOffset = offset + firstItemPos * firstChild.getHeight() ;
			} else if (view.getTag().equals("A_GOOD")) {
				int offset = -firstChild.getTop();		//第一行划过去的部分的高度
				int firstVisiblePos = view.getFirstVisiblePosition();		//第一行在整个数据中的位置
				int firstItemPos = firstVisiblePos / columnCount;
				goodOffset = offset + firstItemPos * firstChild.getHeight() ;
			} else if (view.getTag().equals("A_TRADE")) {
				int offset = -firstChild.getTop();		//第一行划过去的部分的高度
				int firstVisiblePos = view.getFirstVisiblePosition();		//第一行在整个数据中的位置
				int firstItemPos = firstVisiblePos / columnCount;
				tradeOffset = offset + firstItemPos * firstChild.getHeight() ;
			}
			// A new drag ends any resize or slide lock and anchors at the current offset (no lower
			// than -45dp) and the bar's current y.
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				resizing = false;
				popupActive = false;
				if (view.getTag().equals("A_ONLINE")) {
					// Example at density 2: an offset of -95 px is raised to -90 px, the value at
					// the top of the list.
					onlineScrollY = (onlineOffset < (int) (-45 * APP.density)) ? (int) (-45 * APP.density) : onlineOffset;
				} else if (view.getTag().equals("A_GOOD")) {
					goodScrollY = (goodOffset < (int) (-45 * APP.density)) ? (int) (-45 * APP.density) : goodOffset;
				} else if (view.getTag().equals("A_TRADE")) {
					tradeScrollY = (tradeOffset < (int) (-45 * APP.density)) ? (int) (-45 * APP.density) : tradeOffset;
				}
				AbsoluteLayoutParams params = (AbsoluteLayoutParams) topPanel.getLayoutParams();
				topY = params.y;
				DebugLog.builder("TOP_Y =TOP_Y = A3: ").append(topY).toString();
			} else if (scrollState == SCROLL_STATE_FLING) {
			} else if (scrollState == SCROLL_STATE_IDLE) {
				// On SCROLL_STATE_IDLE, there is no snap while a snap is already running. After a
				// finger-down, only the touching flag is reset, without a snap.
				AbsoluteLayoutParams params = (AbsoluteLayoutParams) topPanel.getLayoutParams();
				DebugLog.builder("TOP_Y =TOP_Y = A7:PA ").append(params.y).toString();
				if (animating) {
					return;
				}
				// touching is cleared here, so the snap is skipped only once per finger-down.
				if (touching) {
					touching = false;
					return ;
				}
				DebugLog.builder(" SCROLL_STATE_IDLE  OFFSET_Y= ").append(onlineOffset).append(" SCROLL_Y= ").append(onlineScrollY).toString();
				DebugLog.builder("ROTATE_Y= ").append(view.getFirstVisiblePosition()).toString();
				boolean scrollUp = false;
				if (view.getTag().equals("A_ONLINE")) {
					scrollUp = onlineScrollUp;
				} else if (view.getTag().equals("A_GOOD")) {
					scrollUp = goodScrollUp;
				} else if (view.getTag().equals("A_TRADE")) {
					scrollUp = tradeScrollUp;
				}
				// Target bar position from the last direction: fully hidden (-45dp) after
				// scrolling up, fully shown (0) after scrolling down.
				int tempY = scrollUp ? (int) (-45 * APP.density) : 0;
				AbsoluteLayoutParams params1 = (AbsoluteLayoutParams) topPanel.getLayoutParams();
				DebugLog.builder(" TOP_PARAMS.y = ").append(params1.y).append("  MOVE_Y =  ").append(tempY).toString();
				String s = "TOP_Y =TOP_Y = A4:PA " + params1.y;
				// A half-visible top bar snaps fully open or fully closed
				if (params1.y < 0 && params1.y > -45 * APP.density) {
					// To open, the grid is scrolled by the bar's negative y. At density 2 with y =
					// -30, the list moves 30 px back, offsetY drops by 30, and onScroll moves the
					// bar to 0.
					if (tempY == 0) {
						DebugLog.builder("AAA----------onScrollStateChanged -----bug onScrollStateChange AAAOPEN 往下: ").append(params1.y).toString();
						scrollSmoothTop2(params1.y);
					} else if (tempY == (int) (-45 * APP.density)) {
						DebugLog.builder("AAA----------onScrollStateChanged -----bug onScrollStateChange AAACLOSE 往上: ").append(params1.y + (int) (45 * APP.density)).toString();
						scrollSmoothTop2(params1.y + (int) (45 * APP.density));
					}
				}
			}
		}
	};
	/**
	 * Set by applyLayout as panelWidth / columnCount. Adapters use it as tile size and card
	 * height.
	 */
	public int columnWidth = 0;
	/**
	 * 1 in card mode; otherwise 2, or 4 when zoomLevel is 2. Its value divides the first visible
	 * position to get the row index.
	 */
	public int columnCount = 0;
	public boolean layoutPending = false;
	/**
	 * Created anew by each scrollSmoothTop2 call and null before the first one. It is cancelled
	 * only when animating is true, which only this animator's start listener sets.
	 */
	public ValueAnimator scrollAnimator;
	/**
	 * Per-tab scroll anchors used by onScroll, and topY, the bar's y when the anchor was taken.
	 */
	public int onlineScrollY = 0, goodScrollY = 0, tradeScrollY = 0, topY = 0;
	/**
	 * Holds A_ONLINE, A_GOOD or A_TRADE, the same strings used as grid tags, broadcast keys and
	 * list selectors.
	 */
	public String currentTab = "A_ONLINE";

	public String keyword = "";
	public int pageIndex = 1;

	/**
	 * Builds the bar, the empty-list text and the three grid and refresh-layout pairs. It then
	 * lays them out and registers the receivers, in that order.
	 */
	public HostPanel(Context context) {
		super(context);	
		// Created but never registered
		new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onlineRefresh.setRefreshing(false);
				reloadData();
			}
		};
		app = (APP) APP.instance;
		new ArrayList<>();
		new ArrayList<>();

		// Dark background behind the whole panel; contentPanel covers it with a light grey.
		setBackgroundColor(0xff222938);
		setOnClickListener(emptyClickListener);

		topPanel = new AbsoluteLayout_V1(getContext());
		topPanel.setBackgroundColor(0xffffffff);

		contentPanel = new AbsoluteLayout_V1(getContext());
		contentPanel.setBackgroundColor(0xfff0f0f0);

		// contentPanel is added first, so the top bar is drawn over the grids as they scroll
		// beneath it.
		addView(contentPanel);
		addView(topPanel);

		Drawable didIcon = ContextCompat.getDrawable(getContext(), R.drawable.top_search);
		// mutate gives this drawable its own state, so the tint does not change other users of the
		// same resource.
		didIcon = DrawableCompat.wrap(didIcon).mutate();
		// Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
		// variant, draws with the drawable's current bounds: 18dp square here.
		didIcon.setBounds(0, 0, (int)(18 * APP.density), (int)(18 * APP.density));
		DrawableCompat.setTint(didIcon, 0xff333333);

		searchButton = new Button(getContext());
		searchButton.setCompoundDrawables(null, didIcon, null, null);
		searchButton.setBackgroundResource(R.drawable.btn_background);
		searchButton.setPadding(0, (int)(7*APP.density), 0, (int)(7*APP.density));
		searchButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		searchButton.setTextColor(0xff333333);
		searchButton.setOnClickListener(searchListener);
		if ( ChatData.config.mode != 1 ) {
			searchButton.setText("搜尋");
		} else {
			searchButton.setText("搜寻");
		}

		titleText = new TextView(getContext());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		titleText.setTextColor(0xff333333);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		// Tapping the title opens the filter panel, like filterButton.
		titleText.setOnClickListener(filterListener);

		didIcon = ContextCompat.getDrawable(getContext(), R.drawable.top_list);
		didIcon = DrawableCompat.wrap(didIcon).mutate();
		didIcon.setBounds(0, 0, (int)(18 * APP.density), (int)(18 * APP.density));
		DrawableCompat.setTint(didIcon, 0xff333333);

		listModeButton = new Button(getContext());
		listModeButton.setCompoundDrawables(null, didIcon, null, null);
		listModeButton.setBackgroundResource(R.drawable.btn_background);
		listModeButton.setPadding(0, (int)(7*APP.density), 0, (int)(7*APP.density));
		listModeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		listModeButton.setTextColor(0xff333333);
		listModeButton.setOnClickListener(listModeListener);
		if ( ChatData.config.mode != 1 ) {
			listModeButton.setText("列表");
		} else {
			listModeButton.setText("列表");
		}

		didIcon = ContextCompat.getDrawable(getContext(), R.drawable.filter);
		didIcon = DrawableCompat.wrap(didIcon).mutate();
		didIcon.setBounds(0, 0, (int)(18 * APP.density), (int)(18 * APP.density));
		DrawableCompat.setTint(didIcon, 0xff333333);

		filterButton = new Button(getContext());
		filterButton.setCompoundDrawables(null, didIcon, null, null);
		filterButton.setBackgroundResource(R.drawable.btn_background);
		filterButton.setPadding(0, (int)(7*APP.density), 0, (int)(7*APP.density));
		filterButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		filterButton.setTextColor(0xff333333);
		filterButton.setOnClickListener(filterListener);
		if ( ChatData.config.mode != 1 ) {
			filterButton.setText("篩選");
		} else {
			filterButton.setText("筛选");
		}

		didIcon = ContextCompat.getDrawable(getContext(), R.drawable.top_sort);
		didIcon = DrawableCompat.wrap(didIcon).mutate();
		didIcon.setBounds(0, 0, (int)(18 * APP.density), (int)(18 * APP.density));
		DrawableCompat.setTint(didIcon, 0xff333333);

		sortButton = new Button(getContext());
		sortButton.setCompoundDrawables(null, didIcon, null, null);
		sortButton.setBackgroundResource(R.drawable.btn_background);
		sortButton.setPadding(0, (int)(7*APP.density), 0, (int)(7*APP.density));
		sortButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		sortButton.setTextColor(0xff333333);
		sortButton.setOnClickListener(sortListener);
		if ( ChatData.config.mode != 1 ) {
			sortButton.setText("排序");
		} else {
			sortButton.setText("排序");
		}

		// Both values are read by the receivers and listeners. They are set before
		// registerReceivers, which may run reloadListener at once.
		refreshTimeout = 1;
		refreshDelay = 15;

		dividerView = new AbsoluteLayout_V1(getContext());
		dividerView.setBackgroundColor(0xffe5e5e5);

		topPanel.addView(searchButton);
		topPanel.addView(titleText);
		topPanel.addView(listModeButton);
		topPanel.addView(filterButton);
		topPanel.addView(sortButton);
		topPanel.addView(dividerView);

		emptyText = new TextView(getContext());
		emptyText.setTextColor(0xff000000);
		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setVisibility(INVISIBLE);
		if ( ChatData.config.mode != 1 ) {
			emptyText.setText("目前無在線主持人");
		} else {
			emptyText.setText("目前无在线主持人");
		}
		contentPanel.addView(emptyText);


		onlineAdapter = new HostAdapter(getContext());
		onlineGrid = new GridView(getContext());
		onlineGrid.setBackgroundColor(0x00000000);
		onlineGrid.setAdapter(onlineAdapter);
		onlineGrid.setClipToPadding(false);
		onlineGrid.setClipChildren(true);
		// A 45dp top padding with clipToPadding off starts the first row below the bar but lets
		// rows scroll under it. This padding also defines the -45dp top offset.
		onlineGrid.setPadding(0, (int) (45 * APP.density), 0, 0);
		onlineGrid.setHorizontalSpacing(0);
		onlineGrid.setVerticalSpacing(0);
		onlineGrid.setScrollingCacheEnabled(true);
		onlineGrid.setSmoothScrollbarEnabled(true);
		onlineGrid.setAlwaysDrawnWithCacheEnabled(true);
		onlineGrid.setSelector(new ColorDrawable(0x00000000));
		onlineGrid.setOnScrollListener(scrollListener);
		onlineGrid.setOnTouchListener(touchListener);
		// The tag links the grid to currentTab and to its own offset fields in the scroll
		// listeners.
		onlineGrid.setTag("A_ONLINE");

		onlineRefresh = new SwipeRefreshLayout(getContext(), null);
		onlineRefresh.setOnRefreshListener(refreshCallback);
		// Sets where the refresh spinner starts (5dp) and where it rests (109dp), measured from
		// the layout's top.
		onlineRefresh.setProgressViewOffset(false, (int) (5 * APP.density), (int) (109 * APP.density));
		onlineRefresh.addView(onlineGrid);
		contentPanel.addView(onlineRefresh);

		goodAdapter = new HostAdapter(getContext());
		goodGrid = new GridView(getContext());
		goodGrid.setBackgroundColor(0x00000000);
		goodGrid.setAdapter(goodAdapter);
		goodGrid.setClipToPadding(false);
		goodGrid.setClipChildren(true);
		goodGrid.setPadding(0, (int) (45 * APP.density), 0, 0);
		goodGrid.setHorizontalSpacing(0);
		goodGrid.setVerticalSpacing(0);
		goodGrid.setScrollingCacheEnabled(true);
		goodGrid.setSmoothScrollbarEnabled(true);
		goodGrid.setAlwaysDrawnWithCacheEnabled(true);
		goodGrid.setSelector(new ColorDrawable(0x00000000));
		goodGrid.setOnScrollListener(scrollListener);
		goodGrid.setOnTouchListener(touchListener);
		goodGrid.setTag("A_GOOD");

		goodRefresh = new SwipeRefreshLayout(getContext(), null);
		goodRefresh.setOnRefreshListener(refreshCallback);
		goodRefresh.setProgressViewOffset(false, (int) (5 * APP.density), (int) (109 * APP.density));
		goodRefresh.addView(goodGrid);
		contentPanel.addView(goodRefresh);

		tradeAdapter = new HostAdapter(getContext());
		tradeGrid = new GridView(getContext());
		tradeGrid.setBackgroundColor(0x00000000);
		tradeGrid.setAdapter(tradeAdapter);
		tradeGrid.setClipToPadding(false);
		tradeGrid.setClipChildren(true);
		tradeGrid.setPadding(0, (int) (45 * APP.density), 0, 0);
		tradeGrid.setHorizontalSpacing(0);
		tradeGrid.setVerticalSpacing(0);
		tradeGrid.setScrollingCacheEnabled(true);
		tradeGrid.setSmoothScrollbarEnabled(true);
		tradeGrid.setAlwaysDrawnWithCacheEnabled(true);
		tradeGrid.setSelector(new ColorDrawable(0x00000000));
		tradeGrid.setOnScrollListener(scrollListener);
		tradeGrid.setOnTouchListener(touchListener);
		tradeGrid.setTag("A_TRADE");

		tradeRefresh = new SwipeRefreshLayout(getContext(), null);
		tradeRefresh.setOnRefreshListener(refreshCallback);
		tradeRefresh.setProgressViewOffset(false, (int) (5 * APP.density), (int) (109 * APP.density));
		tradeRefresh.addView(tradeGrid);
		contentPanel.addView(tradeRefresh);
		// Sizes everything before any data arrives; the first measureBounds always reports a
		// change.
		applyLayout();
		// dataReady starts at "1", which showTab reads as receivers already registered.
		registerReceivers();
	}

	/**
	 * refreshTimeout is in seconds, refreshDelay in milliseconds, and lastRefreshTime is the
	 * Calendar milliseconds of the last refresh.
	 */
	public int refreshTimeout;
	public int refreshDelay;
	public long lastRefreshTime;
	/**
	 * Reused by every reloadData: it is cleared at the start of each run, so adapters get a clone
	 * and never this list itself.
	 */
	public ArrayList<HostInfo> filteredHosts = new ArrayList<HostInfo>();

	/**
	 * Lays out the panel and its children again from the current screen size and listMode. It
	 * keeps the item under the bar in view across the change.
	 */
	public void applyLayout() {
		if (measureBounds()) {
			AbsoluteLayoutParams params0 = (AbsoluteLayoutParams) getLayoutParams();
			// Before the panel is added to a parent it has no layout params, and only the child
			// layout below is done.
			if (params0 != null) {
				params0.x = originX;
				params0.y = originY;
				params0.width = panelWidth;
				params0.height = panelHeight;
				setLayoutParams(params0);
			}
		}

		// Set before setSelection runs, so the scroll events it causes do not move the bar or
		// change the offsets.
		resizing = true;
		DebugLog.builder("public void RESIZE() {:A1:TYPE:").append(currentTab).append(":ROTATE_Y:").append(onlineRotation).append(":ROTATE_Y_GOOD:").append(goodRotation).append(":ROTATE_Y_TRADE:").append(tradeRotation).toString();
		// pointToPosition at (0, 46dp) finds the item just below the 45dp bar. It returns -1 where
		// there is no item, and then the saved value is kept.
		onlineRotation = (onlineGrid.pointToPosition(0, (int)(46*APP.density)) != -1) ? onlineGrid.pointToPosition(0, (int)(46*APP.density)) : onlineRotation;
		goodRotation = (goodGrid.pointToPosition(0, (int)(46*APP.density)) != -1) ? goodGrid.pointToPosition(0, (int)(46*APP.density)) : goodRotation;
		tradeRotation = (tradeGrid.pointToPosition(0, (int)(46*APP.density)) != -1) ? tradeGrid.pointToPosition(0, (int)(46*APP.density)) : tradeRotation;

		int rotateY = 0;
		if (currentTab.equalsIgnoreCase("A_ONLINE")) {
			rotateY = onlineRotation;
		} else if (currentTab.equalsIgnoreCase("A_GOOD")) {
			rotateY = goodRotation;
		} else if (currentTab.equalsIgnoreCase("A_TRADE")) {
			rotateY = tradeRotation;
		}
		DebugLog.builder("public void RESIZE() {:A2:TYPE:").append(currentTab).append(":ROTATE_Y:").append(onlineRotation).append(":ROTATE_Y_GOOD:").append(goodRotation).append(":ROTATE_Y_TRADE:").append(tradeRotation).append(":ROTATE_Y_TEMP:").append(rotateY).toString();
		// With the first item under the bar, the bar is placed fully shown. Otherwise it keeps its
		// current y.
		if (rotateY == 0) {
			app.placeView(topPanel, 0, 0, panelWidth, (int) (45 * APP.density));
		} else {
			AbsoluteLayoutParams topParams = (AbsoluteLayoutParams) topPanel.getLayoutParams();
			app.placeView(topPanel, 0, topParams.y, panelWidth, (int) (45 * APP.density));
		}
		app.placeView(contentPanel, 0, 0, panelWidth, panelHeight);
		app.placeView(searchButton, 0, 0, (int) (45 * APP.density), (int) (45 * APP.density));
		// The title fills the space between the 45dp search button and the three right-hand
		// buttons: x = 45dp and width = panelWidth - 180dp. At density 2 and 720 px, that is x 90
		// and width 360.
		app.placeView(titleText, (int) (45 * APP.density), 0, panelWidth - (int) (180 * APP.density), (int) (45 * APP.density));
		app.placeView(sortButton, panelWidth - (int) (45 * APP.density), 0, (int) (45 * APP.density), (int) (45 * APP.density));
		app.placeView(filterButton, panelWidth - (int) (45 * APP.density) * 2, 0, (int) (45 * APP.density), (int) (45 * APP.density));
		// Buttons are placed from the right in 45dp steps. At 720 px and density 2, sort is at
		// 630, filter at 540 and list mode at 450, where the title ends.
		app.placeView(listModeButton, panelWidth - (int) (45 * APP.density) * 3, 0, (int) (45 * APP.density), (int) (45 * APP.density));
		app.placeView(dividerView, 0, (int) (44 * APP.density), panelWidth, (int) (1 * APP.density));
		app.placeView(emptyText, 0, (int) (100 * APP.density), panelWidth, (int) (45 * APP.density));

		app.placeView(onlineRefresh, 0, 0, panelWidth, panelHeight);
		app.placeView(goodRefresh, 0, 0, panelWidth, panelHeight);
		app.placeView(tradeRefresh, 0, 0, panelWidth, panelHeight);


		// zoomLevel 2 fits 4 photo tiles per row and other zoom levels 2. Card mode always uses
		// one column.
		if (zoomLevel == 2) {
			if (listMode == 1) {
				columnCount = 1;
			} else {
				columnCount = 4;
			}
		} else {
			if (listMode == 1) {
				columnCount = 1;
			} else {
				columnCount = 2;
			}
		}
		// With 720 px and 2 columns, each tile is 360 px wide; ChatListItemView uses this for both
		// sides.
		columnWidth = panelWidth / columnCount;

		onlineGrid.setColumnWidth(columnWidth);
		onlineGrid.setNumColumns(columnCount);
		// Brings back the item saved above, so a column change or rotation keeps the same item
		// near the top.
		onlineGrid.setSelection(onlineRotation);
		goodGrid.setColumnWidth(columnWidth);
		goodGrid.setNumColumns(columnCount);
		goodGrid.setSelection(goodRotation);
		tradeGrid.setColumnWidth(columnWidth);
		tradeGrid.setNumColumns(columnCount);
		tradeGrid.setSelection(tradeRotation);
	}

	/**
	 * Drops the four receivers added in registerReceivers, all through the same
	 * LocalBroadcastManager.
	 */
	public void unregisterReceivers() {
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(filterReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(reloadReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(orientationReceiver);
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(sortReceiver);
	}

	/**
	 * Rebuilds the current tab from local data. It updates labels and button tints, filters and
	 * sorts the tab's list, gives a copy to the adapter, and broadcasts the result.
	 */
	public void reloadData() {
		DebugLog.builder("RELOAD_DATA(){:TYPE:").append(currentTab).append(":R4:").append(pageIndex).append(":KEY:").append(keyword).append(":Model.A_LIST.size:").append(ChatData.userList.size()).toString();
		// When dataReady is not "1", nothing is refreshed and no broadcast is sent.
		if (!dataReady.equalsIgnoreCase("1")) {
			return;
		}
		// Default empty-list text per tab. It is replaced further down when any filter is active.
		if ( currentTab.equalsIgnoreCase("A_ONLINE") ) {
			if ( ChatData.config.mode == 1 ) {
				emptyText.setText("目前无在线主持人");
			} else {
				emptyText.setText("目前無在線主持人");
			}
		} else if ( currentTab.equalsIgnoreCase("A_GOOD") ) {
			if ( ChatData.config.mode == 1 ) {
				emptyText.setText("您尚未关注主持人");
			} else {
				emptyText.setText("您尚未關注主持人");
			}
		} else if ( currentTab.equalsIgnoreCase("A_TRADE") ) {
			if ( ChatData.config.mode == 1 ) {
				emptyText.setText("您尚未消费主持人");
			} else {
				emptyText.setText("您尚未消費主持人");
			}
		}
		Drawable didIcon;
		// A non-empty channelId means a sort key was chosen, shown by tinting the sort button
		// blue.
		if ( !ChatData.currentSummary().channelId.equalsIgnoreCase("") ) {
			didIcon = ContextCompat.getDrawable(getContext(), R.drawable.top_sort);
			didIcon = DrawableCompat.wrap(didIcon).mutate();
			didIcon.setBounds(0, 0, (int)(18*APP.density), (int)(18*APP.density));
			DrawableCompat.setTint(didIcon, 0xff0066cc);
			sortButton.setCompoundDrawables(null, didIcon, null, null);
			sortButton.setTextColor(0xff0066cc);
		} else {
			didIcon = ContextCompat.getDrawable(getContext(), R.drawable.top_sort);
			didIcon = DrawableCompat.wrap(didIcon).mutate();
			didIcon.setBounds(0, 0, (int)(18*APP.density), (int)(18*APP.density));
			DrawableCompat.setTint(didIcon, 0xff333333);
			sortButton.setCompoundDrawables(null, didIcon, null, null);
			sortButton.setTextColor(0xff333333);
		}

		// The list-mode button gets the top_list icon in card mode and top_grid in grid mode, with
		// a label to match.
		if ( listMode == 1 ) {
			didIcon = ContextCompat.getDrawable(getContext(), R.drawable.top_list);
			didIcon = DrawableCompat.wrap(didIcon).mutate();
			didIcon.setBounds(0, 0, (int)(18*APP.density), (int)(18*APP.density));
			DrawableCompat.setTint(didIcon, 0xff333333);
			listModeButton.setCompoundDrawables(null, didIcon, null, null);
			if ( ChatData.config.mode != 1 ) {
				listModeButton.setText("列表");
			} else {
				listModeButton.setText("列表");
			}
		} else {
			didIcon = ContextCompat.getDrawable(getContext(), R.drawable.top_grid);
			didIcon = DrawableCompat.wrap(didIcon).mutate();
			didIcon.setBounds(0, 0, (int)(18*APP.density), (int)(18*APP.density));
			DrawableCompat.setTint(didIcon, 0xff333333);
			listModeButton.setCompoundDrawables(null, didIcon, null, null);
			if ( ChatData.config.mode != 1 ) {
				listModeButton.setText("圖片");
			} else {
				listModeButton.setText("图片");
			}
		}

		didIcon = ContextCompat.getDrawable(getContext(), R.drawable.filter);
		didIcon = DrawableCompat.wrap(didIcon).mutate();
		didIcon.setBounds(0, 0, didIcon.getIntrinsicWidth(), didIcon.getIntrinsicHeight());
		DrawableCompat.setTint(didIcon, 0xffffffff);

		// All three grids are hidden first, then only the current tab's is shown again.
		onlineRefresh.setVisibility(INVISIBLE);
		goodRefresh.setVisibility(INVISIBLE);
		tradeRefresh.setVisibility(INVISIBLE);
		filteredHosts.clear();
		ArrayList<HostInfo> allHosts = new ArrayList<HostInfo>();
		String title = "在線";
		if ( ChatData.config.mode != 1 ) {
			title = "在線";
		} else {
			title = "在线";
		}
		if ( currentTab.equalsIgnoreCase("A_ONLINE") ) {
			// A copy is made, so filtering and sorting never change app.chatData's list.
			allHosts = (ArrayList<HostInfo>) app.chatData.sentList.clone();
			onlineAdapter.hosts.clear();
			onlineRefresh.setVisibility(VISIBLE);
			if ( ChatData.config.mode != 1 ) {
				title = "在線";
			} else {
				title = "在线";
			}
		}
		else if ( currentTab.equalsIgnoreCase("A_GOOD") ) {
			allHosts = (ArrayList<HostInfo>) app.chatData.guestList.clone();
			goodAdapter.hosts.clear();
			goodRefresh.setVisibility(VISIBLE);
			if ( ChatData.config.mode != 1 ) {
				title = "已關注";
			} else {
				title = "已关注";
			}
		}
		else if ( currentTab.equalsIgnoreCase("A_TRADE") ) {
			allHosts = (ArrayList<HostInfo>) app.chatData.blockList.clone();
			tradeAdapter.hosts.clear();
			tradeRefresh.setVisibility(VISIBLE);
			if ( ChatData.config.mode != 1 ) {
				title = "已消費";
			} else {
				title = "已消费";
			}
		}
		// Becomes 1 as soon as any filter value is active. That tints the filter button blue and
		// changes the empty-list message.
		int stats = -1;
		if ( app.chatData.currentStats().region.equalsIgnoreCase("TW") ) {
			stats = 1;
			if ( ChatData.config.mode != 1 ) {
				title = title + ",台灣";
			} else {
				title = title + ",台湾";
			}
		} else if ( app.chatData.currentStats().region.equalsIgnoreCase("CN") ) {
			stats = 1;
			if ( ChatData.config.mode != 1 ) {
				title = title + ",大陸";
			} else {
				title = title + ",大陆";
			}
		}

		// Level codes map to the labels: "0" is 16+, "1" is 21+ and "2" is 18+. Any other value
		// adds nothing.
		if ( app.chatData.currentStats().level.equalsIgnoreCase("0") ) { stats = 1; title = title + ",16+"; }
		else if ( app.chatData.currentStats().level.equalsIgnoreCase("1") ) { stats = 1; title = title + ",21+"; }
		else if ( app.chatData.currentStats().level.equalsIgnoreCase("2") ) { stats = 1; title = title + ",18+"; }

		// Status codes 1 to 3 each add a label; other values add nothing.
		if ( app.chatData.currentStats().status.equalsIgnoreCase("1") ) {
			stats = 1;
			if ( ChatData.config.mode != 1 ) {
				title = title + ",\u7A7A\u9592\u4E2D";
			} else {
				title = title + ",\u7A7A\u95F2\u4E2D";
			}
		} else if ( app.chatData.currentStats().status.equalsIgnoreCase("2") ) {
			stats = 1;
			if ( ChatData.config.mode != 1 ) {
				title = title + ",\u4E00\u591A\u4E2D";
			} else {
				title = title + ",\u4E00\u591A\u4E2D";
			}
		} else if ( app.chatData.currentStats().status.equalsIgnoreCase("3") ) {
			stats = 1;
			if ( ChatData.config.mode != 1 ) {
				title = title + ",\u4E00\u4E00\u4E2D";
			} else {
				title = title + ",\u4E00\u4E00\u4E2D";
			}
		}

		// Feature filters are joined with commas into a second title line. For example, mic and
		// cam set in mode 1 give "麦,讯".
		String prefer = "";
		if ( app.chatData.currentStats().mic.equalsIgnoreCase("1") ) { stats = 1; prefer = ( ChatData.config.mode != 1 ) ? "麥": "麦"; }
		if ( app.chatData.currentStats().cam.equalsIgnoreCase("1") ) { stats = 1; prefer = ( prefer.length() > 0 ) ? prefer + "," : prefer; prefer = ( ChatData.config.mode != 1 ) ? prefer + "訊": prefer + "讯"; }
		if ( app.chatData.currentStats().say.equalsIgnoreCase("1") ) { stats = 1; prefer = ( prefer.length() > 0 ) ? prefer + "," : prefer; prefer = ( ChatData.config.mode != 1 ) ? prefer + "聊": prefer + "聊"; }
		if ( app.chatData.currentStats().pay2.equalsIgnoreCase("1") ) { stats = 1; prefer = ( prefer.length() > 0 ) ? prefer + "," : prefer; prefer = ( ChatData.config.mode != 1 ) ? prefer + "一多": prefer + "一多"; }
		if ( app.chatData.currentStats().pay3.equalsIgnoreCase("1") ) { stats = 1; prefer = ( prefer.length() > 0 ) ? prefer + "," : prefer; prefer = ( ChatData.config.mode != 1 ) ? prefer + "一一": prefer + "一一"; }
		// Example in mode 1: tab A_GOOD with region TW, level "1", mic and cam set gives
		// "已关注,台湾,21+" and, on a new line, "麦,讯".
		title = ( prefer.length() > 0 ) ? title + "\n" + prefer : title;

		didIcon = ContextCompat.getDrawable(getContext(), R.drawable.filter);
		didIcon=DrawableCompat.wrap(didIcon).mutate();
		didIcon.setBounds(0, 0, (int)(18*APP.density), (int)(18*APP.density));
		if (stats==1) { 
			DrawableCompat.setTint(didIcon, 0xff0066cc);
			filterButton.setCompoundDrawables(null, didIcon, null, null);
			filterButton.setTextColor(0xff0066cc);
			if ( ChatData.config.mode != 1 ) {
				emptyText.setText("找不到您所篩選的主持人\n請改變篩選條件");
			} else {
				emptyText.setText("找不到您所筛选的主持人\n请改变筛选条件");
			}
		} else { 
			DrawableCompat.setTint(didIcon, 0xff333333);
			filterButton.setCompoundDrawables(null, didIcon, null, null);
			filterButton.setTextColor(0xff333333);
			// With no filter active, the phrase is added straight after the tab name with no
			// comma, as in "在線所有主持人".
			title = ( ChatData.config.mode != 1 ) ? title + "所有主持人": title + "所有主持人";
		}
		SpannableStringBuilder style = new SpannableStringBuilder(title);
		titleText.setText(style);

		// Each host must pass every active filter. The first failing test skips it.
		for (HostInfo user : allHosts) {
			// Only the online tab drops hosts with stat 0 or below.
			if ( currentTab.equalsIgnoreCase("A_ONLINE") ) {
				if ( user.stat<=0) {
					continue;
				}
			}
			// "ALL" turns the region, level and status filters off; otherwise the value must
			// match, ignoring case.
			if ( !app.chatData.currentStats().region.equalsIgnoreCase("ALL") ) {
				if ( !user.r5.equalsIgnoreCase(app.chatData.currentStats().region) ) { continue; }
			}
			if ( !app.chatData.currentStats().level.equalsIgnoreCase("ALL") ) {
				if ( !user.ar4.equalsIgnoreCase(app.chatData.currentStats().level) ) { continue; }
			}
			if ( !app.chatData.currentStats().status.equalsIgnoreCase("ALL") ) {
				if ( !String.valueOf(user.stat).equalsIgnoreCase(app.chatData.currentStats().status) ) { continue; }
			}
			// "0" turns the mic, cam and say filters off; any other value must equal the host's
			// field written as a string.
			if ( !app.chatData.currentStats().mic.equalsIgnoreCase("0") ) {
				if ( !String.valueOf(user.mic).equalsIgnoreCase(app.chatData.currentStats().mic) ) { continue; }
			}
			if ( !app.chatData.currentStats().cam.equalsIgnoreCase("0") ) {
				if ( !String.valueOf(user.cam).equalsIgnoreCase(app.chatData.currentStats().cam) ) { continue; }
			}
			if ( !app.chatData.currentStats().say.equalsIgnoreCase("0") ) {
				if ( !String.valueOf(user.say).equalsIgnoreCase(app.chatData.currentStats().say) ) { continue; }
			}
			// Any pay2 filter value drops hosts whose pay1 is 5 or 2, the same values for which
			// the adapter hides the one-to-many price.
			if ( !app.chatData.currentStats().pay2.equalsIgnoreCase("0") ) {
				if ( user.pay1==5 || user.pay1==2 ) { continue; }
			}
			// Any pay3 filter value drops hosts whose pay1 is 4, the value for which the adapter
			// hides the one-to-one price.
			if ( !app.chatData.currentStats().pay3.equalsIgnoreCase("0") ) {
				if ( user.pay1==4 ) { continue; }
			}
			filteredHosts.add(user);
		}

		// Sorts the filtered hosts by currentSummary().channelId. Position 0 is ascending and any
		// other value descending. Every branch first puts hosts with stat above 0 before those
		// with stat 0 or below.
		Collections.sort(filteredHosts, new Comparator() {
			@Override
			public int compare(Object obj1, Object obj2) {
				HostInfo user1 = (HostInfo) obj1;
				HostInfo user2 = (HostInfo) obj2;
				// aid is compared as a number, so it must hold an integer string. Integer.parseInt
				// throws NumberFormatException otherwise, and the exception leaves the sort.
				if ( ChatData.currentSummary().channelId.equalsIgnoreCase("AID") ) {
					// Two hosts that are both offline fall through to the key comparison. So do
					// two that are both online.
					if ( user1.stat > 0 || user2.stat > 0 ) {
						if ( user1.stat <= 0 ) {
							return 1;
						} else if ( user2.stat <= 0 ) {
							return -1;
						}
					}
					if ( ChatData.currentSummary().position == 0 ) {
						// Position 0 lists smaller aid values first, so "12" comes before "105".
						return ( Integer.parseInt(user1.aid) - Integer.parseInt(user2.aid) );
					} else {
						return ( Integer.parseInt(user2.aid) - Integer.parseInt(user1.aid) );
					}
				}
				else if ( ChatData.currentSummary().channelId.equalsIgnoreCase("R4") ) {
					// For R4, hosts of equal stat are split by mic first, then higher n, then
					// higher aid.
					if ( user1.stat > 0 || user2.stat > 0 ) {
						if ( user1.stat <= 0 ) {
							return 1;
						} else if ( user2.stat <= 0 ) {
							return -1;
						}
					}
					// Example with position 0: stats 1 and 2 give 1 - 2 = -1, so stat 1 comes
					// first.
					if ( user1.stat != user2.stat ) {
						if ( ChatData.currentSummary().position == 0 ) {
							return ( user1.stat - user2.stat );
						} else {
							return ( user2.stat - user1.stat );
						}
					} else {
						// Equal stat: hosts with mic above 0 come before those without, in either
						// direction.
						if ( user1.mic > 0 || user2.mic > 0 ) {
							if ( user1.mic <= 0 ) {
								return 1;
							} else if ( user2.mic <= 0 ) {
								return -1;
							}
						}
						// Higher n comes first whatever the position; equal n falls back to higher
						// aid first.
						int diff = user2.n - user1.n;
						if ( diff != 0 ) {
							return diff;
						} else {
							return ( Integer.parseInt(user2.aid) - Integer.parseInt(user1.aid) );
						}
					}
				}
				else if ( ChatData.currentSummary().channelId.equalsIgnoreCase("NAME") ) {
					if ( user1.stat > 0 || user2.stat > 0 ) {
						if ( user1.stat <= 0 ) {
							return 1;
						} else if ( user2.stat <= 0 ) {
							return -1;
						}
					}
					// Names are compared with String.compareTo, which is case-sensitive and goes
					// by UTF-16 code units.
					if ( ChatData.currentSummary().position == 0 ) {
						return user1.name.compareTo(user2.name);
					} else {
						return user2.name.compareTo(user1.name);
					}
				}
				else if ( ChatData.currentSummary().channelId.equalsIgnoreCase("R5") ) {
					if ( user1.stat > 0 || user2.stat > 0 ) {
						if ( user1.stat <= 0 ) {
							return 1;
						} else if ( user2.stat <= 0 ) {
							return -1;
						}
					}
					// Regions are compared case-insensitively for equality but ordered with a
					// case-sensitive compareTo.
					if ( !user1.r5.equalsIgnoreCase(user2.r5) ) {
						if ( ChatData.currentSummary().position == 0 ) {
							return user1.r5.compareTo(user2.r5);
						} else {
							return user2.r5.compareTo(user1.r5);
						}
					} else {
						if ( user1.mic > 0 || user2.mic > 0 ) {
							if ( user1.mic <= 0 ) {
								return 1;
							} else if ( user2.mic <= 0 ) {
								return -1;
							}
						}
						int diff = user2.n - user1.n;
						if ( diff != 0 ) {
							return diff;
						} else {
							return ( Integer.parseInt(user2.aid) - Integer.parseInt(user1.aid) );
						}
					}
				}
				else if ( ChatData.currentSummary().channelId.equalsIgnoreCase("PAY1") ) {
					if ( user1.stat > 0 || user2.stat > 0 ) {
						if ( user1.stat <= 0 ) {
							return 1;
						} else if ( user2.stat <= 0 ) {
							return -1;
						}
					}
					// PAY1, NU and N follow the R4 pattern with their own key. For N, n is itself
					// the key, so ties go straight from mic to aid.
					if ( user1.pay1 != user2.pay1 ) {
						if ( ChatData.currentSummary().position == 0 ) {
							return ( user1.pay1 - user2.pay1 );
						} else {
							return ( user2.pay1 - user1.pay1 );
						}
					} else {
						if ( user1.mic > 0 || user2.mic > 0 ) {
							if ( user1.mic <= 0 ) {
								return 1;
							} else if ( user2.mic <= 0 ) {
								return -1;
							}
						}
						int diff = user2.n - user1.n;
						if ( diff != 0 ) {
							return diff;
						} else {
							return ( Integer.parseInt(user2.aid) - Integer.parseInt(user1.aid) );
						}
					}
				}
				else if ( ChatData.currentSummary().channelId.equalsIgnoreCase("NU") ) {
					if ( user1.stat > 0 || user2.stat > 0 ) {
						if ( user1.stat <= 0 ) {
							return 1;
						} else if ( user2.stat <= 0 ) {
							return -1;
						}
					}
					if ( user1.nu != user2.nu ) {
						if ( ChatData.currentSummary().position == 0 ) {
							return ( user1.nu - user2.nu );
						} else {
							return ( user2.nu - user1.nu );
						}
					} else {
						if ( user1.mic > 0 || user2.mic > 0 ) {
							if ( user1.mic <= 0 ) {
								return 1;
							} else if ( user2.mic <= 0 ) {
								return -1;
							}
						}
						int diff = user2.n - user1.n;
						if ( diff != 0 ) {
							return diff;
						} else {
							return ( Integer.parseInt(user2.aid) - Integer.parseInt(user1.aid) );
						}
					}
				}
				else if ( ChatData.currentSummary().channelId.equalsIgnoreCase("N") ) {
					if ( user1.stat > 0 || user2.stat > 0 ) {
						if ( user1.stat <= 0 ) {
							return 1;
						} else if ( user2.stat <= 0 ) {
							return -1;
						}
					}
					if ( user1.n != user2.n ) {
						if ( ChatData.currentSummary().position == 0 ) {
							return ( user1.n - user2.n );
						} else {
							return ( user2.n - user1.n );
						}
					} else {
						if ( user1.mic > 0 || user2.mic > 0 ) {
							if ( user1.mic <= 0 ) {
								return 1;
							} else if ( user2.mic <= 0 ) {
								return -1;
							}
						}
						return ( Integer.parseInt(user2.aid) - Integer.parseInt(user1.aid) );
					}
				}
				else if ( ChatData.currentSummary().channelId.equalsIgnoreCase("FCS_R5") ) {
					if ( user1.stat > 0 || user2.stat > 0 ) {
						if ( user1.stat <= 0 ) {
							return 1;
						} else if ( user2.stat <= 0 ) {
							return -1;
						}
					}
					// Position 1 ranks mic, then cam, then say, with present features first. Other
					// positions rank say, cam, mic. Both end with higher n, then higher aid.
					if ( ChatData.currentSummary().position == 1 ) {
						if ( user1.mic > 0 || user2.mic > 0 ) {
							if ( user1.mic <= 0 ) {
								return 1;
							} else if ( user2.mic <= 0 ) {
								return -1;
							}
						}
						if ( user1.cam > 0 || user2.cam > 0 ) {
							if ( user1.cam <= 0 ) {
								return 1;
							} else if ( user2.cam <= 0 ) {
								return -1;
							}
						}
						if ( user1.say > 0 || user2.say > 0 ) {
							if ( user1.say <= 0 ) {
								return 1;
							} else if ( user2.say <= 0 ) {
								return -1;
							}
						}
						int diff = user2.n - user1.n;
						if ( diff != 0 ) {
							return diff;
						} else {
							return ( Integer.parseInt(user2.aid) - Integer.parseInt(user1.aid) );
						}
					} else {
						if ( user1.say > 0 || user2.say > 0 ) {
							if ( user1.say <= 0 ) {
								return 1;
							} else if ( user2.say <= 0 ) {
								return -1;
							}
						}
						if ( user1.cam > 0 || user2.cam > 0 ) {
							if ( user1.cam <= 0 ) {
								return 1;
							} else if ( user2.cam <= 0 ) {
								return -1;
							}
						}
						if ( user1.mic > 0 || user2.mic > 0 ) {
							if ( user1.mic <= 0 ) {
								return 1;
							} else if ( user2.mic <= 0 ) {
								return -1;
							}
						}
						int diff = user2.n - user1.n;
						if ( diff != 0 ) {
							return diff;
						} else {
							return ( Integer.parseInt(user2.aid) - Integer.parseInt(user1.aid) );
						}
					}
				} else {

					// Any other channelId, including the empty one, sorts by online first, then
					// mic, then cam, then higher n, then higher aid.
					if ( user1.stat > 0 || user2.stat > 0 ) {
						if ( user1.stat <= 0 ) {
							return 1;
						} else if ( user2.stat <= 0 ) {
							return -1;
						}
					}
					// Values are checked only when they differ, and then only 0 or below counts as
					// absent. Two different positive values move on to the next key.
					if ( user1.mic != user2.mic ) {
						if ( user1.mic <= 0 ) {
							return 1;
						} else if ( user2.mic <= 0 ) {
							return -1;
						}
					}
					if ( user1.cam != user2.cam ) {
						if ( user1.cam <= 0 ) {
							return 1;
						} else if ( user2.cam <= 0 ) {
							return -1;
						}
					}
					int diff = user2.n - user1.n;
					if ( diff != 0 ) {
						return diff;
					} else {
						return ( Integer.parseInt(user2.aid) - Integer.parseInt(user1.aid) );
					}
				}
			}
		});
		// The adapter gets its own clone, because the next reloadData clears filteredHosts at its
		// start.
		if ( currentTab.equalsIgnoreCase("A_ONLINE") ) {
			onlineAdapter.hosts = (ArrayList<HostInfo>) filteredHosts.clone();
			onlineAdapter.notifyDataSetChanged();
		}
		else if ( currentTab.equalsIgnoreCase("A_GOOD") ) {
			goodAdapter.hosts = (ArrayList<HostInfo>) filteredHosts.clone();
			goodAdapter.notifyDataSetChanged();
		}
		else if ( currentTab.equalsIgnoreCase("A_TRADE") ) {
			tradeAdapter.hosts = (ArrayList<HostInfo>) filteredHosts.clone();
			tradeAdapter.notifyDataSetChanged();
		}
		// The empty-list text shows only when no host passed the filters.
		emptyText.setVisibility(( filteredHosts.size() > 0 ) ? INVISIBLE : VISIBLE);
		Intent tempIntent = DebugLog.intent("A_SHOW2_RELOAD_DATA_OK", "STAT", "A_SHOW2_RELOAD_DATA_OK", "ERR", "");
		// Open listeners such as the filter panel's resultReceiver get the filtered list under the
		// A_LIST extra.
		tempIntent.putExtra("A_LIST", filteredHosts);
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(tempIntent);
	}

	/**
	 * Sends the current tab's list request unless a request from the last 150 seconds is still in
	 * progress. The reply arrives as A_SHOW_OK in reloadReceiver.
	 */
	public void requestHostData() {
		DebugLog.builder("public void POST_DATA(){:TYPE:").append(currentTab).append(":CLICK_TIME:").append(lastClickTime).append(":CLICK_TIME_MAX:").append(clickIntervalMax).toString();
		// Requests are throttled; the timestamp is cleared again once a request was sent
		if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime >= clickIntervalMax) {
			lastClickTime = System.currentTimeMillis();
		} else {
			return;
		}
		// Each tab sends a different PUT command, with the same user, device, language and version
		// fields.
		if ( currentTab.equalsIgnoreCase("A_ONLINE") ) {
			HashMap packet = DebugLog.map("PUT", "A_SHOW");
			packet.put("UID", ChatData.userInfo.uid);
			packet.put("PASSWORD", ChatData.userInfo.userId);
			packet.put("FID", ChatData.config.fid);
			packet.put("WEBID", ChatData.config.clientType);
			packet.put("OS", "ANDROID");
			packet.put("DID", app.deviceId);
			packet.put("SYS_LANG", String.valueOf(ChatData.config.mode));
			packet.put("VER", String.valueOf(ChatData.config.clientVersionCode));
			// When send returns null, the method returns with lastClickTime still set. Further
			// requests are then blocked until 150 seconds pass or reloadReceiver clears it.
			if (app.sender.send(packet) == null) {
				return;
			}

		} else if ( currentTab.equalsIgnoreCase("A_GOOD") ) {
			HashMap packet = DebugLog.map("PUT", "A_MY_SHOW");
			packet.put("UID", ChatData.userInfo.uid);
			packet.put("PASSWORD", ChatData.userInfo.userId);
			packet.put("FID", ChatData.config.fid);
			packet.put("WEBID", ChatData.config.clientType);
			packet.put("OS", "ANDROID");
			packet.put("DID", app.deviceId);
			packet.put("SYS_LANG", String.valueOf(ChatData.config.mode));
			packet.put("VER", String.valueOf(ChatData.config.clientVersionCode));
			if (app.sender.send(packet) == null) {
				return;
			}

		} else if ( currentTab.equalsIgnoreCase("A_TRADE") ) {
			HashMap packet = DebugLog.map("PUT", "A_TRADE_SHOW");
			packet.put("UID", ChatData.userInfo.uid);
			packet.put("PASSWORD", ChatData.userInfo.userId);
			packet.put("FID", ChatData.config.fid);
			packet.put("WEBID", ChatData.config.clientType);
			packet.put("OS", "ANDROID");
			packet.put("DID", app.deviceId);
			packet.put("SYS_LANG", String.valueOf(ChatData.config.mode));
			packet.put("VER", String.valueOf(ChatData.config.clientVersionCode));
			if (app.sender.send(packet) == null) {
				return;
			}

		} else {
			// Any other currentTab value falls back to the online command.
			HashMap packet = DebugLog.map("PUT", "A_SHOW");
			packet.put("UID", ChatData.userInfo.uid);
			packet.put("PASSWORD", ChatData.userInfo.userId);
			packet.put("FID", ChatData.config.fid);
			packet.put("WEBID", ChatData.config.clientType);
			packet.put("OS", "ANDROID");
			packet.put("DID", app.deviceId);
			packet.put("SYS_LANG", String.valueOf(ChatData.config.mode));
			packet.put("VER", String.valueOf(ChatData.config.clientVersionCode));
			if (app.sender.send(packet) == null) {
				return;
			}
		}
		lastClickTime = 0;
	}

	/**
	 * Scrolls the current grid by top pixels over 300 ms, with a linear curve. onScroll then moves
	 * the top bar the same distance, which is how the bar is snapped.
	 */
	public void scrollSmoothTop2(final int top) {
		// A new animator and update listener are made on each call, so lastValue and total start
		// at 0 every time.
		scrollAnimator = ValueAnimator.ofInt(0, top);
		scrollAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animator) {
					// While this is true, the IDLE handler will not start another snap, and a
					// touch or tab click cancels this one.
					animating = true;
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					// Only a run not already ended by cancel takes the bar's final y as the new
					// topY anchor.
					if (animating) {
						animating = false;
						AbsoluteLayoutParams params = (AbsoluteLayoutParams) topPanel.getLayoutParams();
						topY = params.y;
					}
					DebugLog.builder("TOP_Y =TOP_Y = A6: ").append(topY).toString();
				}

				@Override
				public void onAnimationCancel(Animator animator) {
					// Cancel resets the flag but leaves topY alone; the touch scroll that usually
					// follows sets a new anchor.
					animating = false;
					DebugLog.builder("TOP_Y =TOP_Y = A5: ").append(topY).toString();
				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}
			});
		// Each frame scrolls the grid by the change since the last frame. The steps for a top of
		// -30 add up to -30 px, so the grid moves exactly top pixels in total.
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				public int lastValue = 0;
				public int total = 0;

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					DebugLog.builder(" public void onAnimationUpdate(final ValueAnimator animation){ ").append(animation.getAnimatedValue()).append(" IS_TOUCH = ").append(touching).toString();
					// A value of 0 is skipped; at the first frame, lastValue is still 0, so there
					// is nothing to move.
					if (((Integer) animation.getAnimatedValue()) == 0) {
						return;
					}
					if ( currentTab.equalsIgnoreCase("A_ONLINE") ) {
						// smoothScrollBy with a 0 ms duration moves at once, so each frame's step
						// is applied before the next frame.
						onlineGrid.smoothScrollBy(((Integer) animation.getAnimatedValue()) - lastValue, 0);
					} else if ( currentTab.equalsIgnoreCase("A_GOOD") ) {
						goodGrid.smoothScrollBy(((Integer) animation.getAnimatedValue()) - lastValue, 0);
					} else if ( currentTab.equalsIgnoreCase("A_TRADE") ) {
						tradeGrid.smoothScrollBy(((Integer) animation.getAnimatedValue()) - lastValue, 0);
					}
					total = total + ((Integer) animation.getAnimatedValue() - lastValue);
					lastValue = (Integer) animation.getAnimatedValue();
					DebugLog.builder(" public void onAnimationUpdate(final ValueAnimator animation){ total=  ").append(total).toString();

				}
			});
		scrollAnimator.setDuration(300);
		scrollAnimator.setInterpolator(new LinearInterpolator());
		String s = "public void scrollSmoothTop(final int top){ IS_TOUCH= " + touching;
		// While a finger is down, the animator is made but never started, so no snap happens.
		if (!touching) {
			scrollAnimator.start();
		}
	}

	/**
	 * Feeds a tab's hosts to its grid, as one-column UserCardView cards or square ChatListItemView
	 * tiles. reloadData replaces hosts with a fresh clone on each run.
	 */
	public class HostAdapter extends BaseAdapter {
		public Context context = null;
		public ArrayList<HostInfo> hosts = new ArrayList<HostInfo>();

		/**
		 * Also sets the enclosing panel's app field from APP.instance.
		 */
		public HostAdapter(Context context) {
			HostPanel.this.app = (APP) APP.instance;
			this.context = context;
		}
		@Override
		public int getCount() {
			return this.hosts.size();
		}

		@Override
		public Object getItem(int position) {
			return this.hosts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are just positions, so they change whenever the list is re-sorted.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The listMode checked here must match the mode the adapter was created under.
			// listModeListener makes new adapters for this reason.
			if ( listMode == 1 ) {
				if (convertView == null) {
					convertView = new UserCardView(context);
				}
				UserCardView itemView = (UserCardView) convertView;
				// In card mode, columnWidth is the full panel width, and it is used as the card
				// height.
				itemView.cardHeight = columnWidth;
				itemView.cardGap = (int)(50*APP.density);
				itemView.setUserInfo(this.hosts.get(position));
			} else {
				if (convertView == null) {
					convertView = new ChatListItemView(context);
				}
				ChatListItemView itemView = (ChatListItemView) convertView;
				// Tiles are square: width and height both equal columnWidth.
				itemView.height = itemView.width = columnWidth;
				HostInfo host = this.hosts.get(position);
				DebugLog.builder("STAT:").append(host.stat).append(":AID:").append(host.aid).append(":NAME:").append(host.name).append(":SEX:").append(host.sex).append(":PHOTO:").append(host.photo).append(":UPHOTO:").append(host.uphoto).append(":NU:").append(host.nu).append(":CAM:").append(host.cam).append(":MIC:").append(host.mic).toString();
				itemView.host = host;
				DebugLog.builder("A.PAY1=").append(host.pay1).toString();
				// Missing strings become empty on the shared HostInfo object itself, so later
				// binds and sorts see the empty values too.
				if ( itemView.host.title == null ) {itemView.host.title = "";}
				if ( itemView.host.aid == null ) {itemView.host.aid = "";}
				if ( itemView.host.uid == null ) {itemView.host.uid = "";}
				if ( itemView.host.name == null ) {itemView.host.name = "";}
				if ( itemView.host.sex == null ) {itemView.host.sex = "";}
				if ( itemView.host.memo == null ) {itemView.host.memo = "";}
				if ( itemView.host.up5 == null ) {itemView.host.up5 = "";}
				if ( itemView.host.photo == null ) {itemView.host.photo = "http://photos.example/images/group.gif";}

				// A host with no uphoto, an empty photo, or a photo path containing "group" gets
				// the bundled group image instead of a download.
				if ( itemView.host.uphoto == null || itemView.host.photo.equalsIgnoreCase("") || itemView.host.photo.contains("group")) {

					// Glide is not started once the activity is destroyed.
					if ( !itemView.app.activity.isDestroyed() ) {
						DrawableRequestBuilder<?> request = Glide.with(itemView.getContext()).load(Integer.valueOf(R.drawable.group));
						request.centerCrop();
						request.into(itemView.photoView);
					}
				} else {
					if ( !itemView.app.activity.isDestroyed() ) {
						// Remote photos show the group image while loading and are kept in both
						// Glide disk caches.
						DrawableRequestBuilder<?> request = Glide.with(itemView.getContext()).load(itemView.host.photo);
						request.centerCrop();
						request.placeholder(R.drawable.group);
						request.diskCacheStrategy(DiskCacheStrategy.ALL);
						request.into(itemView.photoView);
					}
				}

				// Level code "0", or any unknown value, gives a green 16+ label. "2" gives orange
				// 18+ and "1" red 21+. Mode 1 shows the bare age, other modes add a prefix.
				if ( (itemView.host).ar4.equalsIgnoreCase("0") ) {
					if ( ChatData.config.mode == 1 ) {
						itemView.leftLabel.setText("16+");
					} else {
						itemView.leftLabel.setText("普16+");
					}
					itemView.leftLabel.setTextColor(0xff449900);
				} else if ( (itemView.host).ar4.equalsIgnoreCase("2") ) {
					if ( ChatData.config.mode != 1 ) {
						itemView.leftLabel.setText("輔18+");
					} else {
						itemView.leftLabel.setText("18+");
					}
					itemView.leftLabel.setTextColor(0xffdd6600);
				} else if ( (itemView.host).ar4.equalsIgnoreCase("1") ) {
					if ( ChatData.config.mode != 1 ) {
						itemView.leftLabel.setText("限21+");
					} else {
						itemView.leftLabel.setText("21+");
					}
					itemView.leftLabel.setTextColor(0xffcc0000);
				} else {
					if ( ChatData.config.mode == 1 ) {
						itemView.leftLabel.setText("16+");
					} else {
						itemView.leftLabel.setText("普16+");
					}
					itemView.leftLabel.setTextColor(0xff449900);
				}

				// Recycled tiles still hold the last host's colours, so every text is reset to
				// white before the status colours are applied.
				itemView.rightText.setTextColor(0xffffffff);
				itemView.chatText.setTextColor(0xffffffff);
				itemView.videoText.setTextColor(0xffffffff);
				itemView.footerText.setTextColor(0xffffffff);
				itemView.volumeLabel.setTextColor(0xffffffff);
				int status = host.stat;
				// Status 1 draws dark text over a white fade; statuses 2 and 3 and any other value
				// keep white text over a coloured or grey fade.
				if (status == 1) {
					if ( ChatData.config.mode != 1 ) {
						itemView.titleText.setText("空閒中");
					} else {
						itemView.titleText.setText("空闲中");
					}
					itemView.rightText.setTextColor(0xff000000);
					itemView.chatText.setTextColor(0xff99004e);
					itemView.videoText.setTextColor(0xe6004e99);
					itemView.footerText.setTextColor(0xff000000);
					itemView.volumeLabel.setTextColor(0xff000000);
					itemView.fadeColors = new int[]{0x00ffffff, 0xffffffff};
				} else if (status == 2) {
					// Statuses 2 and 3 use the same label in both modes.
					itemView.titleText.setText("一多中");
					itemView.fadeColors = new int[]{0x00d934b4, 0xe6d934b4};
					itemView.leftLabel.setTextColor(0xffffffff);
				} else if (status == 3) {
					itemView.titleText.setText("一一中");
					itemView.fadeColors = new int[]{0x00ff0000, 0xe6ff0000};
					itemView.leftLabel.setTextColor(0xffffffff);
				} else {
					itemView.titleText.setText("休息");
					itemView.leftLabel.setTextColor(0xffffffff);
					itemView.fadeColors = new int[]{0x00666666, 0xb3666666};
				}
				itemView.volumeLabel.setText((itemView.host).name);
				itemView.footerText.setText((itemView.host).aid);
				// Region codes cn and tw get localized names; any other code is shown as it is.
				if ( (itemView.host).r5.equalsIgnoreCase("cn") ) {
					if ( ChatData.config.mode != 1 ) {
						itemView.rightText.setText("大陸");
					} else {
						itemView.rightText.setText("大陆");
					}

				} else if ( (itemView.host).r5.equalsIgnoreCase("tw") ) {
					if ( ChatData.config.mode != 1 ) {
						itemView.rightText.setText("台灣");
					} else {
						itemView.rightText.setText("台湾");
					}

				} else {
					itemView.rightText.setText(host.r5);
				}

				// pay1 5 or 2 hides the one-to-many price, matching the pay2 filter in reloadData.
				if( (itemView.host).pay1==5 || (itemView.host).pay1==2 ){
					if ( ChatData.config.mode != 1 ) {
						itemView.oneToManyText.setText("一對多  關閉");
					} else {
						itemView.oneToManyText.setText("一对多  关闭");
					}
					itemView.oneToManyText.setVisibility(INVISIBLE);
				} else {
					// Small prices are padded with spaces
					String str="";
					// Example: pay2 8 gives "一對多  8  點", while pay2 20 gives "一對多 20 點".
					if ( host.pay2 <= 10 ) {
						str=" ";
					}
					if ( ChatData.config.mode != 1 ) {
						itemView.oneToManyText.setText(String.format("一對多 %s%d%s 點", str, host.pay2, str));
					} else {
						itemView.oneToManyText.setText(String.format("一对多 %s%d%s 点", str, host.pay2, str));
					}
					itemView.oneToManyText.setVisibility(VISIBLE);
				}

				// pay1 4 hides the one-to-one price, matching the pay3 filter in reloadData.
				if( (itemView.host).pay1==4){
					if ( ChatData.config.mode != 1 ) {
						itemView.oneToOneText.setText("一對一  "+"關閉");
					} else {
						itemView.oneToOneText.setText("一对一  "+"关闭");
					}
					itemView.oneToOneText.setVisibility(INVISIBLE);
				} else {
					if ( ChatData.config.mode != 1 ) {
						itemView.oneToOneText.setText(String.format("一對一 %d 點", host.pay3));
					} else {
						itemView.oneToOneText.setText(String.format("一对一 %d 点", host.pay3));
					}
					itemView.oneToOneText.setVisibility(VISIBLE);
				}
				// The fade covers the bottom 45dp of the tile, behind the two text rows.
				itemView.app.placeView(itemView.fadeView,0, itemView.height - (int) (45 * APP.density),itemView.width, (int) (45 * APP.density));
				FadeShaderFactory l = new FadeShaderFactory(itemView);
				PaintDrawable p = new PaintDrawable();
				p.setShape(new RectShape());
				p.setShaderFactory(l);
				itemView.fadeView.setBackground(p);

				// The badge is a 1dp-wide strip at the tile's lower left, the same height as the
				// fade.
				itemView.app.placeView(itemView.badgeView,0, itemView.height - (int) (45 * APP.density), (int) (1 * APP.density), (int) (45 * APP.density));
				BadgeShaderFactory k = new BadgeShaderFactory(itemView);
				PaintDrawable o = new PaintDrawable();
				o.setShape(new RectShape());
				o.setShaderFactory(k);
				itemView.badgeView.setBackground(o);
				// The photo fills the tile; the three groups stack from the bottom at 80dp, 40dp
				// and 20dp above the lower edge.
				itemView.app.placeView(itemView.photoView, 0, 0, itemView.width, itemView.height);
				itemView.app.placeView(itemView.labelGroup, 0, itemView.height - (int) (80 * APP.density), itemView.width, (int) (40 * APP.density));
				itemView.app.placeView(itemView.chatGroup, 0, itemView.height - (int) (40 * APP.density), itemView.width, (int) (20 * APP.density));
				itemView.app.placeView(itemView.volumeGroup, 0, itemView.height  - (int) (20 * APP.density), itemView.width, (int) (20 * APP.density));
				itemView.app.placeView(itemView.titleText, (int) (5 * APP.density), (int) (20 * APP.density), (int) (40 * APP.density), (int) (20 * APP.density));
				itemView.app.placeView(itemView.oneToManyText, itemView.width - (int) (85 * APP.density), (int) (0 * APP.density), (int) (80 * APP.density), (int) (20 * APP.density));
				itemView.app.placeView(itemView.oneToOneText, itemView.width - (int) (85 * APP.density), (int) (20 * APP.density), (int) (80 * APP.density), (int) (20 * APP.density));

				itemView.app.placeView(itemView.footerText, (int) (5 * APP.density), (int) (0 * APP.density), (int) (35 * APP.density), (int) (20 * APP.density));
				itemView.app.placeView(itemView.leftLabel, (int) (42 * APP.density), (int) (0 * APP.density), (int) (35 * APP.density), (int) (20 * APP.density));

				itemView.app.placeView(itemView.chatText, itemView.width - (int) (57 * APP.density), (int) (0 * APP.density), (int) (25 * APP.density), (int) (20 * APP.density));
				itemView.app.placeView(itemView.videoText, itemView.width - (int) (30 * APP.density), (int) (0 * APP.density), (int) (25 * APP.density), (int) (20 * APP.density));

				itemView.app.placeView(itemView.volumeIconBlack, (int) (5 * APP.density), (int) (3 * APP.density), (int) (14 * APP.density), (int) (14 * APP.density));
				itemView.app.placeView(itemView.volumeIconWhite, (int) (5 * APP.density), (int) (3 * APP.density), (int) (14 * APP.density), (int) (14 * APP.density));

				// With the mic on, the name moves right to make room for the 14dp icon at x 5dp.
				// Either way it stops before rightText at width - 30dp.
				if (itemView.host.mic == 1) {
					itemView.app.placeView(itemView.volumeLabel, (int) (21 * APP.density), (int) (0 * APP.density), itemView.width - (int) (51 * APP.density), (int) (20 * APP.density));
				} else {
					itemView.app.placeView(itemView.volumeLabel, (int) (5 * APP.density), (int) (0 * APP.density), itemView.width - (int) (37 * APP.density), (int) (20 * APP.density));
				}

				itemView.app.placeView(itemView.rightText, itemView.width - (int) (30 * APP.density), (int) (0 * APP.density), (int) (25 * APP.density), (int) (20 * APP.density));


				// All feature markers are hidden first, so a recycled tile never shows the
				// previous host's markers.
				itemView.videoText.setVisibility(INVISIBLE);
				itemView.chatText.setVisibility(INVISIBLE);
				itemView.volumeIconBlack.setVisibility(INVISIBLE);
				itemView.volumeIconWhite.setVisibility(INVISIBLE);
				if(itemView.host.cam == 1) {
					itemView.videoText.setVisibility(VISIBLE);
				}
				if(itemView.host.say == 1) {
					itemView.chatText.setVisibility(VISIBLE);
				}
				// The black mic icon is used on the white status-1 fade, and the white one on
				// darker fades.
				if(itemView.host.mic == 1) {
					(itemView.host.stat == 1 ? itemView.volumeIconBlack : itemView.volumeIconWhite).setVisibility(VISIBLE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Works out the panel's position and size from the screen and config. It returns true when any
	 * of the four values differ from before the call.
	 */
	public boolean measureBounds() {
		int tempX = originX;
		int tempY = originY;
		int tempW = panelWidth;
		int tempH = panelHeight;
		// zoomLevel 2 swaps the screen's width and height.
		zoomLevel = app.zoomMode();
		if (zoomLevel == 2) {
			panelWidth = app.screenHeight;
			panelHeight = app.screenWidth;
		} else {
			panelWidth = app.screenWidth;
			panelHeight = app.screenHeight;
		}
		// Example at density 2 with a 720×1280 screen: scrollPos and zoomLevel 0, offsetY 100,
		// bitrate 0 and offsetX 80 give width 720 and height 1280 - 100 - 100 - 80 = 1000.
		panelWidth = panelWidth - app.chatData.config.scrollPos - app.chatData.config.zoomLevel;
		panelHeight = panelHeight - app.chatData.config.offsetY - (int) (50 * APP.density);
		// The larger of bitrate and offsetX is taken off the height. When bitrate is at least
		// offsetX, bitrate is used even if it is 0.
		if (app.chatData.config.bitrate >= app.chatData.config.offsetX) {
			panelHeight = panelHeight - app.chatData.config.bitrate;
		} else if (app.chatData.config.offsetX > 0) {
			panelHeight = panelHeight - app.chatData.config.offsetX;
		}

		originX = 0;
		originY = 0;

		DebugLog.builder("_APP.W:").append(app.screenWidth).append(":_APP.H:").append(app.screenHeight).append(":this.W:").append(panelWidth).append(":this.H:").append(panelHeight).append(":this.X:").append(originX).append(":this.Y:").append(originY).append(":S:").append(APP.density).append(":ZOON:").append(zoomLevel).append(":_APP._Model.APP.PLAY_H_LAST:").append(app.chatData.config.offsetY).append(":_APP._Model.APP.PLAY_H_RIGHT:").append(app.chatData.config.scrollPos).toString();
		// Callers relayout only when this is true. The first call is always true because the size
		// starts at -1.
		return tempX != originX || tempY != originY || tempW != panelWidth || tempH != panelHeight;
	}
	/**
	 * Adds the filter, reply, orientation and sort receivers. If there is no online list yet, it
	 * also starts a first refresh.
	 */
	public void registerReceivers() {
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(filterReceiver, new IntentFilter("A_SHOW2_FILTER_CLICK"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver, new IntentFilter("A_SHOW_OK"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(orientationReceiver, new IntentFilter("UIDeviceOrientationDidChangeNotification"));
		// The sort receiver is registered through DebugLog.register under A_SHOW2_SORT_CLICK, not
		// directly like the other three.
		DebugLog.register("A_SHOW2_SORT_CLICK", LocalBroadcastManager.getInstance(getContext()), sortReceiver);
		// reloadListener needs refreshDelay and the three refresh layouts, so this call must come
		// after the constructor has made them.
		if (app.chatData.sentList.size() == 0) {
			reloadListener.onClick(this);
		}
	}

	/**
	 * Shows the panel and opens the given tab. The good and trade tabs may stop at the login
	 * check.
	 */
	public void showTab(String type) {
		app.chatData.config.tag = "A_SHOW2";
		// Receivers are re-added only when dataReady is not "1", which avoids a second
		// registration while they are still in place.
		if (!dataReady.equalsIgnoreCase("1")) {
			registerReceivers();
		}
		this.setVisibility(VISIBLE);
		dataReady = "1";
		if (type.equalsIgnoreCase("A_ONLINE")) {
			onlineTabListener.onClick(this);
		} else if (type.equalsIgnoreCase("A_GOOD")) {
			goodTabListener.onClick(this);
		} else if (type.equalsIgnoreCase("A_TRADE")) {
			tradeTabListener.onClick(this);
		} else {
			// An unknown type leaves the panel visible with the previous tab unchanged.
			return;
		}
	}

	/**
	 * Updates only this panel's and contentPanel's bounds; grids, bar and buttons keep their old
	 * sizes.
	 */
	public void resize() {
		DebugLog.builder(":A0:this.W:").append(panelWidth).append(":this.H:").append(panelHeight).append(":this.X:").append(originX).append(":this.Y:").append(originY).toString();
		// getLayoutParams is not checked for null here, so the panel must already be in a parent.
		if (measureBounds()) {
			AbsoluteLayoutParams params0 = (AbsoluteLayoutParams) getLayoutParams();
			params0.x = originX;
			params0.y = originY;
			params0.width = panelWidth;
			params0.height = panelHeight;
			setLayoutParams(params0);
			
			// contentPanel follows the panel's new size at offset 0,0.
			AbsoluteLayoutParams params1 = (AbsoluteLayoutParams) contentPanel.getLayoutParams();
			params1.x = 0;
			params1.y = 0;
			params1.width = panelWidth;
			params1.height = panelHeight;
	    	contentPanel.setLayoutParams(params1);
		}
		DebugLog.builder(":A1:this.W:").append(panelWidth).append(":this.H:").append(panelHeight).append(":this.X:").append(originX).append(":this.Y:").append(originY).toString();
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	/**
	 * Detaching drops all four receivers. Attaching does not re-add them: that happens in the
	 * constructor, or in showTab when dataReady is not "1".
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterReceivers();
	}

	// The names LOADING and LoadingReceivers call the panel by: switchTab (showTab), clear (drop
	// the receivers, after LOADING sets dataReady to "0"), reload (list request), full layout,
	// position only, and full layout again after a keyboard change.
	public void switchTab(String type) {
		showTab(type);
	}

	public void clear() {
		unregisterReceivers();
	}

	public void reload() {
		requestHostData();
	}

	public void updateLayout() {
		applyLayout();
	}

	public void suspend() {
		resize();
	}

	public void adjustLayout() {
		applyLayout();
	}
}
