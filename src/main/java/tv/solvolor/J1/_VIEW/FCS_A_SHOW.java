/*
 * Builds a two-page host listing screen: a coloured title bar, a two-tab menu bar with a sliding
 * underline indicator, and a ViewPager whose pages are two UserGridView lists. Entries whose up5
 * is empty go to the second (chat) list and all others to the first, both when refreshTabs fills
 * the lists from app.chatData.userList and when local broadcasts insert, update or delete one
 * entry. A tab touch and a page swipe both end by setting currentPage, which moveIndicator uses to
 * sync the pager and animate the indicator. Positions are computed by hand in updateLayout, which
 * runs at construction and again on each rotation broadcast.
 */
package tv.solvolor.J1._VIEW;

import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import app.chat.ui.ChatOverlayView;
import app.model.HostInfo;
import app.webpanel.UserGridView;

import app.util.DebugLog;

import com.live.momo520.R;

import java.util.ArrayList;
import java.util.List;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Children of this AbsoluteLayout_V1 are placed by the x, y, width and height of their
 * AbsoluteLayoutParams, which is why every size and position is set explicitly in updateLayout and
 * moveIndicator.
 */
public class FCS_A_SHOW extends AbsoluteLayout_V1 {
	
	/**
	 * These three are written by updateLayout and then overwritten by moveIndicator, which
	 * updateLayout calls partway through.
	 */
	public int orientation = Configuration.ORIENTATION_PORTRAIT;
	public int screenWidth  = -1;
	public int screenHeight = -1;
	
	public AbsoluteLayout_V1 menuBar = null;
	public Button mainTab = null;
	public Button chatTab = null;
	public AbsoluteLayout_V1 indicator = null;
	
	public AbsoluteLayout_V1 topBar = null;
	public TextView titleView = null;
	
	public ViewPager pager = null;
	public PageAdapter pagerAdapter = new PageAdapter();
	public UserGridView primaryList = null;
	public UserGridView secondaryList = null;
	
	/**
	 * Set back to 0 when the indicator animation ends; no code in this class sets it to anything
	 * else.
	 */
	public int animating;
	/**
	 * 0 selects the main tab and the primary list at pager index 0; 1 selects the chat tab and the
	 * secondary list at index 1.
	 */
	public int currentPage;
	/**
	 * refreshTabs reads this: "A" starts with the main tab highlighted, "N" with the chat tab.
	 */
	public String tabMode;
	public APP app = null;
	
	/**
	 * Each constructor takes the APP singleton before initViews, because initViews and
	 * updateLayout read app straight away.
	 */
	public FCS_A_SHOW(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		app = (APP) APP.instance;
		initViews();
	}
	
	public FCS_A_SHOW(Context context, AttributeSet attrs) {
		super(context, attrs);
		app = (APP) APP.instance;
		initViews();
	}
	
	public FCS_A_SHOW(Context context) {
		super(context);
		app = (APP) APP.instance;
		initViews();
	}
	
	public void initViews() {
		// Inflating with attachToRoot true puts the layout's views inside this one, so the
		// findViewById calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.fcs_a_show, this, true);
		// Sets AbsoluteLayoutParams so that updateLayout can cast getLayoutParams; it replaces the
		// 100 by 100 size.
		setLayoutParams(new AbsoluteLayoutParams(100, 100, 0, 0));
		topBar = (AbsoluteLayout_V1) findViewById(R.id.TOP);
		titleView = (TextView) findViewById(R.id.TOP_TITLE);
		menuBar = (AbsoluteLayout_V1) findViewById(R.id.TOP_MENU);
		mainTab = (Button) findViewById(R.id.TOP_MENU_BAR_BTN1);
		chatTab = (Button) findViewById(R.id.TOP_MENU_BAR_BTN2);
		indicator = (AbsoluteLayout_V1) findViewById(R.id.TOP_MENU_BAR);
		pager = (ViewPager) findViewById(R.id.MAIN);
		primaryList = new UserGridView(getContext());
		secondaryList = new UserGridView(getContext());
		topBar.setBackgroundColor((int)0xFF1B34B3);
		titleView.setText("首頁");
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor((int)0xFFFFFFFF);
		pager.setHorizontalScrollBarEnabled(false);
		pager.addOnPageChangeListener(pageListener);
		pager.setAdapter(pagerAdapter);
		GradientDrawable bkg = new GradientDrawable();
		bkg.setColor((int)0xFFFFFF00);
		bkg.setStroke((int)(1 * APP.density), (int)0xFF000000);
		pager.setBackgroundDrawable(bkg);
		// The order these are added fixes the page indices: primaryList is page 0 and
		// secondaryList is page 1, matching currentPage.
		pagerAdapter.pageViews.add(primaryList);
		pagerAdapter.pageViews.add(secondaryList);
		pagerAdapter.notifyDataSetChanged();
		this.setClickable(true);
		this.setClipChildren(true);
		tabMode = "A";
		this.setBackgroundColor((int)0xFFFFFFFF);
		menuBar.setVisibility(View.INVISIBLE);
		indicator.setBackgroundColor((int)0xFF2962FF);
		mainTab.setOnTouchListener(new MainTabTouchListener());
		mainTab.setClickable(true);
		chatTab.setOnTouchListener(new ChatTabTouchListener());
		chatTab.setClickable(true);
		primaryList.setBackgroundColor((int)0xFFF0F0F0);
		secondaryList.setBackgroundColor((int)0xFFF0F0F0);
		// Insert and update go to the same receiver, since addOrUpdateUser covers both cases.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(insertUpdateReceiver, new IntentFilter("A_INSERT"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(insertUpdateReceiver, new IntentFilter("A_UPDATA"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(deleteReceiver, new IntentFilter("A_DEL"));
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(rotationReceiver, new IntentFilter("UIDeviceOrientationDidChangeNotification"));
		// Sizes the views at once, but the lists stay empty and the menu bar stays hidden until
		// refreshTabs runs.
		updateLayout();
		// The Handler uses the looper of the thread running the constructor, and refreshTabs runs
		// 100 ms later on that thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshTabs();
			}
		}, 100);
	}
	
	/**
	 * Resets to the first page, styles both tabs, copies every entry of app.chatData.userList into
	 * one of the two lists, then shows the menu bar that initViews hid.
	 */
	public void refreshTabs() {
		currentPage = 0;
		GradientDrawable bkg = DebugLog.createDrawable(0xFFFFFF);
		mainTab.setBackgroundDrawable(bkg);
		if (tabMode.equalsIgnoreCase("A")) {
			mainTab.setTextColor((int)0xFF2263E6);
		} else {
			mainTab.setText((int)0xFF333333);
		}
		mainTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mainTab.setGravity(Gravity.CENTER);
		mainTab.setTag(0);
		mainTab.setText("主播/藝人");
		bkg = new GradientDrawable();
		bkg.setColor(0xFFFFFF);
		chatTab.setBackgroundDrawable(bkg);
		if (tabMode.equalsIgnoreCase("N")) {
			chatTab.setTextColor((int)0xFF2263E6);
		} else {
			chatTab.setTextColor((int)0xFF333333);
		}
		chatTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		chatTab.setGravity(Gravity.CENTER);
		chatTab.setTag(1);
		chatTab.setText("聊    天");
		// entries without a room id belong to the chat page
		for (int i = 0 ; i < app.chatData.userList.size() ; i++) {
			// Uses the same rule as the broadcast receivers, so one entry always goes to the same
			// list. For example, an entry with up5 "" goes to secondaryList and one with any other
			// up5 goes to primaryList.
			if (app.chatData.userList.get(i).up5.equalsIgnoreCase("")) {
				secondaryList.addOrUpdateUser(app.chatData.userList.get(i).stat,
											  app.chatData.userList.get(i).up5,
											  app.chatData.userList.get(i).aid,
											  app.chatData.userList.get(i).uid,
											  app.chatData.userList.get(i).name,
											  app.chatData.userList.get(i).sex,
											  app.chatData.userList.get(i).uphoto,
											  app.chatData.userList.get(i).title,
											  app.chatData.userList.get(i).memo,
											  app.chatData.userList.get(i).photo,
											  app.chatData.userList.get(i).online,
											  app.chatData.userList.get(i).nu,
											  app.chatData.userList.get(i).cam,
											  app.chatData.userList.get(i).mic);
			} else {
				primaryList.addOrUpdateUser(app.chatData.userList.get(i).stat,
											app.chatData.userList.get(i).up5,
											app.chatData.userList.get(i).aid,
											app.chatData.userList.get(i).uid,
											app.chatData.userList.get(i).name,
											app.chatData.userList.get(i).sex,
											app.chatData.userList.get(i).uphoto,
											app.chatData.userList.get(i).title,
											app.chatData.userList.get(i).memo,
											app.chatData.userList.get(i).photo,
											app.chatData.userList.get(i).online,
											app.chatData.userList.get(i).nu,
											app.chatData.userList.get(i).cam,
											app.chatData.userList.get(i).mic);
			}
		}
		// The lists are filled first and only then shown.
		primaryList.show();
		secondaryList.show();
		menuBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Takes the stored portrait size and swaps it in landscape. For example, a portrait size of
	 * 1080 by 1920 becomes 1920 by 1080. It then takes scrollPos off the width and offsetY off the
	 * height, and also takes bitrate off the height when that is positive.
	 */
	public void updateLayout() {
		orientation = app.getOrientation();
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenWidth  = app.portraitHeight;
			screenHeight = app.portraitWidth;
		} else {
			screenWidth  = app.portraitWidth;
			screenHeight = app.portraitHeight;
		}
		screenWidth -= app.chatData.config.scrollPos;
		screenHeight -= app.chatData.config.offsetY;
		if (app.chatData.config.bitrate > 0) screenHeight -= app.chatData.config.bitrate;
		AbsoluteLayoutParams lp;
		lp = (AbsoluteLayoutParams) this.getLayoutParams();
		lp.x = 0;
		lp.y = 0;
		lp.width = (int) screenWidth;
		lp.height = (int) screenHeight;
		this.setLayoutParams(lp);
		lp = (AbsoluteLayoutParams) topBar.getLayoutParams();
		lp.x = 0;
		lp.y = 0;
		lp.width = (int) screenWidth;
		lp.height = (int)(45 * APP.density);
		topBar.setLayoutParams(lp);
		lp = (AbsoluteLayoutParams) titleView.getLayoutParams();
		lp.x = 0;
		lp.y = 0;
		lp.width = (int) topBar.getLayoutParams().width;
		lp.height = (int) topBar.getLayoutParams().height;
		titleView.setLayoutParams(lp);
		lp = (AbsoluteLayoutParams) menuBar.getLayoutParams();
		lp.x = 0;
		lp.y = (int)(45 * APP.density);
		lp.width = (int) screenWidth;
		lp.height = (int)(45 * APP.density);
		menuBar.setLayoutParams(lp);
		// The pager gets what is left after the 45 dp top bar, the 45 dp menu bar and another 50
		// dp. At density 2 and screenHeight 1800, that is 1800 - 90 - 90 - 100 = 1520 px.
		int pagerHeight = (int)(screenHeight - 45 * APP.density - 45 * APP.density - 50 * APP.density);
		lp = (AbsoluteLayoutParams) pager.getLayoutParams();
		lp.x = 0;
		// Starts 1 dp below the menu bar, which is 45 + 45 + 1 = 91 dp from the top.
		lp.y = ((AbsoluteLayoutParams) menuBar.getLayoutParams()).y + menuBar.getLayoutParams().height + (int)(1 * APP.density);
		lp.width = screenWidth;
		lp.height = pagerHeight;
		pager.setLayoutParams(lp);
		primaryList.setSize(screenWidth, pagerHeight);
		secondaryList.setSize(screenWidth, pagerHeight);
		// The two tabs share the width less 4 dp. At 1080 px and density 2, btnWidth is (1080 - 8)
		// / 2 = 536, so mainTab sits at x 4 and chatTab at 536 + 8 = 544, and it ends at 1080.
		float btnWidth = (screenWidth - (4 * APP.density)) / 2f;
		// btnWidth is already computed, so the tab positions below still use the adjusted width,
		// even though moveIndicator replaces screenWidth and screenHeight with display metrics.
		moveIndicator();
		lp = (AbsoluteLayoutParams) mainTab.getLayoutParams();
		lp.x = (int)((0 * btnWidth) + (2 * APP.density * 1));
		lp.y = 0;
		lp.width = (int)(btnWidth);
		lp.height = (int)(45 * APP.density);
		mainTab.setLayoutParams(lp);
		lp = (AbsoluteLayoutParams) chatTab.getLayoutParams();
		lp.x = (int)((1 * btnWidth) + (2 * APP.density * 2));
		lp.y = 0;
		lp.width = mainTab.getLayoutParams().width;
		lp.height = (int)(45 * APP.density);
		chatTab.setLayoutParams(lp);
	}
	
	/**
	 * Moves the pager to currentPage and slides the indicator under the chosen tab.
	 */
	public void moveIndicator() {
		orientation = app.getOrientation();
		screenWidth  = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		if (!app.chatData.config.autoPlay) screenHeight -= app.chatData.config.retryCount;
		// currentPage is already set when this runs, so the onPageSelected that setCurrentItem
		// triggers sees no change and does not call moveIndicator again.
		if (currentPage == 0) {
			pager.setCurrentItem(0);
		} else {
			pager.setCurrentItem(1);
		}
		// centre the indicator under the selected tab
		float point;
		if (currentPage == 1) {
			// Centres a 100 dp bar in each half of the display width, using integer division. At
			// width 1080 and density 2, (540 - 200) / 2 = 170, so page 0 goes to 170 and page 1 to
			// 540 + 170 = 710.
			point = ( 1 * (screenWidth / 2) ) + ( ((screenWidth / 2) - (100 * APP.density)) / 2 );
		} else {
			point = ( 0 * (screenWidth / 2) ) + ( ((screenWidth / 2) - (100 * APP.density)) / 2 );
		}
		AbsoluteLayoutParams lp = (AbsoluteLayoutParams) indicator.getLayoutParams();
		// After an earlier animation ends, lp.x holds that animation's end position, so the new
		// slide starts where the last one stopped.
		final int fromX = lp.x;
		final int toX = (int) point;
		final int fromY = (int) (43 * APP.density);
		final int toY = (int) (43 * APP.density);
		// The view sits at 0,0 while animating because TranslateAnimation offsets it from its
		// layout position. With fromY and toY both 43 dp, the 2 dp bar lies along the bottom of
		// the 45 dp menu bar.
		lp.x = 0;
		lp.y = 0;
		lp.width = (int) (100 * APP.density);
		lp.height = (int) (2 * APP.density);
		indicator.setLayoutParams(lp);
		Animation anim = new TranslateAnimation(fromX, toX, fromY, toY);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Clears the animation and writes the end point into the layout params, so the
				// indicator stays at toX after the animation ends. Only then are the tab colours
				// swapped.
				indicator.clearAnimation();
				AbsoluteLayoutParams lp = (AbsoluteLayoutParams) indicator.getLayoutParams();
				lp.x = toX;
				lp.y = toY;
				lp.width = (int) (100 * APP.density);
				lp.height = (int) (2 * APP.density);
				indicator.setLayoutParams(lp);
				if (currentPage == 1) {
					mainTab.setTextColor((int)0xFF333333);
					chatTab.setTextColor((int)0xFF2263E6);
				} else {
					mainTab.setTextColor((int)0xFF2263E6);
					chatTab.setTextColor((int)0xFF333333);
				}
				animating = 0;
			}
			@Override
			public void onAnimationRepeat(Animation animation) { }
			@Override
			public void onAnimationStart(Animation animation) { }
		});
		anim.setDuration(300);
		indicator.startAnimation(anim);
	}
	
	/**
	 * Reads a HostInfo under "DATA". When levelTag is "1" and the current overlay's selected tab
	 * is 2, it also passes the entry to multiWindowPanel, and then routes it by up5.
	 */
	public BroadcastReceiver insertUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras.containsKey("DATA")) {
				final HostInfo hi = (HostInfo)extras.getSerializable("DATA");
				if (app.chatData.config.levelTag.equalsIgnoreCase("1")) {
					ChatOverlayView overlay = app.overlayManager.getCurrent();
					if (overlay != null) {
						if (overlay.playView.mainView.selectedTab == 2) {
							app.mainView.multiWindowPanel.updateUser(hi);
						}
					}
				}
				if (hi.up5.equalsIgnoreCase("")) {
					secondaryList.addOrUpdateUser(hi.stat, hi.up5, hi.aid, hi.uid, hi.name, hi.sex, hi.uphoto, hi.title,
												  hi.memo, hi.photo, hi.online, hi.nu, hi.cam, hi.mic);
				} else {
					primaryList.addOrUpdateUser(hi.stat, hi.up5, hi.aid, hi.uid, hi.name, hi.sex, hi.uphoto, hi.title,
							hi.memo, hi.photo, hi.online, hi.nu, hi.cam, hi.mic);
				}
			}
		}
	};
	
	/**
	 * Mirrors the insert and update receiver but removes by aid, both from multiWindowPanel under
	 * the same condition and from the list chosen by up5.
	 */
	public BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle extras = intent.getExtras();
			if (extras.containsKey("DATA")) {
				final HostInfo hi = (HostInfo)extras.getSerializable("DATA");
				if (app.chatData.config.levelTag.equalsIgnoreCase("1")) {
					ChatOverlayView overlay = app.overlayManager.getCurrent();
					if (overlay != null) {
						if (overlay.playView.mainView.selectedTab == 2) {
							app.mainView.multiWindowPanel.removeUser(hi.aid);
						}
					}
				}
				if (hi.up5.equalsIgnoreCase("")) {
					secondaryList.removeUser(hi.aid);
				} else {
					primaryList.removeUser(hi.aid);
				}
			}
		}
	};
	
	/**
	 * Recomputes all positions for the new orientation.
	 */
	public BroadcastReceiver rotationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateLayout();
		}
	};
	
	/**
	 * Holds a fixed list of page views. instantiateItem adds the stored view and returns it as the
	 * page key, so isViewFromObject just compares identity.
	 */
	public class PageAdapter extends PagerAdapter {
		public List<View> pageViews = new ArrayList<View>();
		@Override
		public int getCount() {
			return pageViews.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaches the page but keeps it in pageViews, so the same view can be added back
			// later.
			container.removeView(pageViews.get(position));
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
	
	/**
	 * onPageSelected fires both for swipes and for setCurrentItem. It only acts when the pager's
	 * item differs from currentPage.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int position) { }
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
		@Override
		public void onPageSelected(int position) {
			int newPos = pager.getCurrentItem();
			if (currentPage != newPos) {
				if (currentPage != newPos) {
					currentPage = newPos;
					moveIndicator();
				}
			}
		}
	};
	
	/**
	 * Returning false lets the button keep its normal touch handling. ACTION_UP reaches the view
	 * that got ACTION_DOWN, so releasing the touch selects page 0.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class MainTabTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					
					break;
				case MotionEvent.ACTION_UP:
					currentPage = 0;
					moveIndicator();
					break;
			}
			return false;
		}
	}
	
	/**
	 * Same as MainTabTouchListener, but releasing the touch selects page 1.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public class ChatTabTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					
					break;
				case MotionEvent.ACTION_UP:
					currentPage = 1;
					moveIndicator();
					break;
			}
			return false;
		}
	}
	
}
