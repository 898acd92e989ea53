/*
 * Builds and drives a bottom sheet of tabbed lists over a chat overlay: a transparent full-size
 * root, a bordered frame, and a light panel holding a tab bar and an empty-state label. initViews
 * creates the views once and adds only the tab buttons the configured role allows. selectSession
 * must then pick the ChatOverlayView whose playView panels supply the lists, because resize,
 * refreshTabContent and showTab all read that session. resize stores the bounds and lays out
 * panel, tabs and child lists, and refreshTabContent moves the chosen tab's list into the panel
 * and hides the others. showTab settles input and recording state, binds listeners, fills the tab
 * and slides the panel up; hidePanel slides it down, then hides the root and drops the listeners.
 */
package tv.solvolor.J1._PLAY;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import app.chat.ui.ChatOverlayView;
import app.model.ChatData;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class U_PLAY_MAIN extends AbsoluteLayout_V1 {

	public APP app=null;

	/**
	 * Bounds from the last resize call; refreshTabContent passes them on when it sizes the list it
	 * shows, and they are zero until resize runs.
	 */
	public int left=0;
	public int top=0;
	public int width=0;
	public int height=0;
	/**
	 * Width of the panel area: the full width when session.orientStat is 1, app.contentWidth when
	 * it is 2, and width for any other value, since resize sets it to width before checking.
	 */
	public int innerWidth=0;

	/**
	 * 220 scaled units, which is 660 px when APP.scale is 3; it is also the distance the show and
	 * hide animations slide.
	 */
	public int panelHeight=0;

	/**
	 * Frame with a one-unit stroke that sits one unit outside panelLayer; it is kept invisible
	 * while the panel moves.
	 */
	public AbsoluteLayout_V1 overlay=null;
	public AbsoluteLayout_V1 panelLayer=null;
	public AbsoluteLayout_V1 tabBar=null;

	public Button viewerTabButton=null;
	public Button linkTabButton=null;
	public Button hostTabButton=null;
	public Button giftTabButton=null;
	public Button logTabButton=null;
	public TextView emptyMessage=null;

	/**
	 * Index 0 to 4 of the open tab in button order viewer, link, host, gift, log; it defaults to
	 * 0.
	 */
	public int selectedTab;
	/**
	 * Stays -1 until selectSession stores an id; showTab passes it to overlayManager.setState.
	 */
	public int targetId=-1;
	/**
	 * Overlay whose playView panels fill the tabs; it is null until selectSession runs.
	 */
	public ChatOverlayView session = null;
	/**
	 * initViews sets this false, and no other code in this class changes it.
	 */
	public boolean isShown;

	public U_PLAY_MAIN(Context context) {
		super(context);
		// The app-wide APP instance; layoutView, panels and overlayManager are all reached through
		// it.
		app=(APP)APP.instance;
		initViews();
	}

	public U_PLAY_MAIN(Context context, AttributeSet attrs) {
		super(context, attrs);
		app=(APP)APP.instance;
		initViews();
	}

	public U_PLAY_MAIN(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		app=(APP)APP.instance;
		initViews();
	}

	/**
	 * All five buttons are created whatever the role, so the listener and colour code can touch
	 * each of them even when it is not in tabBar.
	 */
	public final void initViews() {

		// One scaled unit, e.g. 3 px when APP.scale is 3, used as the frame's stroke width.
		int borderWidth=(int)(1*APP.scale);

		isShown=false;

		// The root starts hidden and transparent; showTab makes it visible.
		this.setVisibility(View.INVISIBLE);
		this.setBackgroundColor(0x00000000);

		GradientDrawable shape = new GradientDrawable();
		shape.setStroke(borderWidth, 0x4D000000);

		overlay=new AbsoluteLayout_V1(this.getContext());
		overlay.setBackground(shape);
		this.addView(overlay);


		// Added after overlay, so the panel draws above the frame.
		panelLayer=new AbsoluteLayout_V1(this.getContext());
		panelLayer.setBackgroundColor(0xFFFAFAFA);
		this.addView(panelLayer);

		tabBar=new AbsoluteLayout_V1(this.getContext());
		tabBar.setBackgroundColor(0xFFE6E6E6);
		panelLayer.addView(tabBar);

		viewerTabButton=new Button(this.getContext());
		viewerTabButton.setBackgroundColor(0xFFF5F5F5);
		viewerTabButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		viewerTabButton.setTextColor(0xFF808080);
		viewerTabButton.setText("觀眾列表");
		viewerTabButton.setPadding(0,0,0,0);
		// Tags "1" to "5" are what tabClickListener reads to pick the tab index.
		viewerTabButton.setTag("1");
		// State list animators exist only from API 21 on; clearing this one drops the default
		// press elevation effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			viewerTabButton.setStateListAnimator(null);
		}

		linkTabButton=new Button(this.getContext());
		linkTabButton.setBackgroundColor(0xFFF5F5F5);
		linkTabButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		linkTabButton.setTextColor(0xFF808080);
		linkTabButton.setText("連麥列表");
		linkTabButton.setPadding(0,0,0,0);
		linkTabButton.setTag("2");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			linkTabButton.setStateListAnimator(null);
		}

		hostTabButton=new Button(this.getContext());
		hostTabButton.setBackgroundColor(0xFFF5F5F5);
		hostTabButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		hostTabButton.setTextColor(0xFF808080);
		hostTabButton.setText("主播列表");
		hostTabButton.setPadding(0,0,0,0);
		hostTabButton.setTag("3");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			hostTabButton.setStateListAnimator(null);
		}

		giftTabButton=new Button(this.getContext());
		giftTabButton.setBackgroundColor(0xFFF5F5F5);
		giftTabButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		giftTabButton.setTextColor(0xFF808080);
		giftTabButton.setText("送禮記錄");
		giftTabButton.setPadding(0,0,0,0);
		giftTabButton.setTag("4");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			giftTabButton.setStateListAnimator(null);
		}

		logTabButton=new Button(this.getContext());
		logTabButton.setBackgroundColor(0xFFF5F5F5);
		logTabButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		logTabButton.setTextColor(0xFF808080);
		logTabButton.setText("進出記錄");
		logTabButton.setPadding(0,0,0,0);
		logTabButton.setTag("5");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			logTabButton.setStateListAnimator(null);
		}

		// Added to panelLayer before any list, so a list that refreshTabContent adds later draws
		// above it.
		emptyMessage=new TextView(this.getContext());
		emptyMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		emptyMessage.setTextColor(0xFF999999);
		emptyMessage.setGravity(Gravity.CENTER);
		emptyMessage.setSingleLine();
		panelLayer.addView(emptyMessage);

		// The role string is compared without case: "LA" gets viewer, gift and log; "LU" gets host
		// only; any other role gets all five. resize lays out these same sets.
		if (ChatData.config.role.equalsIgnoreCase("LA")) {
			tabBar.addView(viewerTabButton);
		} else if (ChatData.config.role.equalsIgnoreCase("LU")) {
			// this role only gets the host list tab
			tabBar.addView(hostTabButton);
			return;
		} else {
			tabBar.addView(viewerTabButton);
			tabBar.addView(linkTabButton);
			tabBar.addView(hostTabButton);
		}
		tabBar.addView(giftTabButton);
		tabBar.addView(logTabButton);

	}

	/**
	 * Run this before resize or showTab, which read session.playView directly.
	 */
	public void selectSession(int targetId) {
		this.targetId=targetId;
		this.session=app.overlayManager.getOverlay(this.targetId);
	}


	/**
	 * A View can have only one parent, so it is removed from its current one first; otherwise
	 * addView would throw.
	 */
	public void attachTo(ViewGroup target) {

		if ((this.getParent()!=null)&&(this.getParent() instanceof ViewGroup)) {
			((ViewGroup)this.getParent()).removeView(this);
		}
		target.addView(this);
	}

	/**
	 * Taps on the root outside the panel close the sheet.
	 */
	public View.OnClickListener hideClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hidePanel();
		}
	};
	/**
	 * Does nothing, but it makes panelLayer clickable, so taps on the panel are consumed there and
	 * never reach the root's hide listener.
	 */
	public View.OnClickListener blockClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	public void bindListeners() {
		this.setOnClickListener(hideClickListener);
		panelLayer.setOnClickListener(blockClickListener);
		viewerTabButton.setOnClickListener(tabClickListener);
		linkTabButton.setOnClickListener(tabClickListener);
		hostTabButton.setOnClickListener(tabClickListener);
		giftTabButton.setOnClickListener(tabClickListener);
		logTabButton.setOnClickListener(tabClickListener);
		// The frame is hidden here and shown again only when the slide-in animation ends.
		overlay.setVisibility(View.INVISIBLE);
	}

	/**
	 * hidePanel calls this only when its animation ends, so the listeners stay active during the
	 * slide-down.
	 */
	public void clearListeners() {
		this.setOnClickListener(null);
		panelLayer.setOnClickListener(null);
		viewerTabButton.setOnClickListener(null);
		linkTabButton.setOnClickListener(null);
		hostTabButton.setOnClickListener(null);
		giftTabButton.setOnClickListener(null);
		logTabButton.setOnClickListener(null);
	}


	/**
	 * Reads session.orientStat to pick the layout, so session must already be set.
	 */
	public void resize(int left,int top,int width,int height) {
		app.reset();

		this.left=left;
		this.top=top;

		this.width=width;
		this.height=height;
		innerWidth=this.width;

		// With APP.scale 3 this is 660 px, so on a 1920 px high root the panel's top is at y 1260.
		panelHeight=(int)(220*APP.scale);

		app.layoutView(this, this.left, this.top, innerWidth, this.height);

		if (session.orientStat==1) {
			innerWidth=this.width;

			// Orientation 1 gives a full-width panel at the bottom; the frame starts one unit
			// higher and is one unit taller, so its top stroke sits just above the panel.
			app.layoutView(overlay, 0, height-panelHeight-(int)(1*APP.scale), innerWidth, panelHeight+(int)(1*APP.scale));
			app.layoutView(panelLayer, 0, height-panelHeight-(int)(0*APP.scale), innerWidth, panelHeight+(int)(0*APP.scale));
		} else if (session.orientStat==2) {
			innerWidth=app.contentWidth;

			// Orientation 2 centres the panel. With width 1080, contentWidth 720 and scale 3,
			// panelLayer is at x 180 and 720 wide, and the frame is at x 177 and 726 wide. Any
			// other orientStat leaves both views unplaced.
			app.layoutView(overlay, (width-innerWidth)/2-(int)(1*APP.scale), height-panelHeight-(int)(1*APP.scale), (int)(2*APP.scale)+innerWidth, panelHeight+(int)(1*APP.scale));
			app.layoutView(panelLayer, (width-app.contentWidth)/2-(int)(0*APP.scale), height-panelHeight-(int)(0*APP.scale), innerWidth+(int)(0*APP.scale), panelHeight+(int)(0*APP.scale));
		}

	    // The bar is 45 units high and the buttons 44, so a one-unit strip of bar colour shows
	    // below them.
	    app.layoutView(tabBar, 0, 0, innerWidth, (int)(45*APP.scale));
		if (ChatData.config.role.equalsIgnoreCase("LA")) {
			// Three slots; with innerWidth 1080 each is 360. The first two buttons are one unit
			// narrower (357 at scale 3), leaving a divider of bar colour, and the last fills its
			// slot. Integer division drops any remainder at the right edge.
			int partWidth=innerWidth/3;
			app.layoutView(viewerTabButton, partWidth*0, 0, partWidth-(int)(1*APP.scale), (int)(44*APP.scale));
			app.layoutView(giftTabButton, partWidth*1, 0, partWidth-(int)(1*APP.scale), (int)(44*APP.scale));
			app.layoutView(logTabButton, partWidth*2, 0, (int)(partWidth), (int)(44*APP.scale));

			session.playView.multiWindowPanel.resizePanel(left,top,innerWidth,height);
			session.playView.giftRecordPanel.resize(left,top,innerWidth,height);
			session.playView.entryRecordPanel.resize(left,top,innerWidth,height);
		} else if (ChatData.config.role.equalsIgnoreCase("LU")) {
			// The single host button fills the bar, and only the app-wide multiWindowPanel is
			// resized, since this role shows no session lists.
			int partWidth=innerWidth/1;
			app.layoutView(hostTabButton, partWidth*0, 0, (int)(partWidth), (int)(44*APP.scale));

			app.panels.multiWindowPanel.resizePanel(left,top,innerWidth,height);
		} else {
			// Five slots of innerWidth/5, e.g. 216 at 1080 wide, with the same one-unit gaps
			// between the buttons.
			int partWidth=innerWidth/5;
			app.layoutView(viewerTabButton, partWidth*0, 0, partWidth-(int)(1*APP.scale), (int)(44*APP.scale));
			app.layoutView(linkTabButton, partWidth*1, 0, partWidth-(int)(1*APP.scale), (int)(44*APP.scale));
			app.layoutView(hostTabButton, partWidth*2, 0, partWidth-(int)(1*APP.scale), (int)(44*APP.scale));
			app.layoutView(giftTabButton, partWidth*3, 0, partWidth-(int)(1*APP.scale), (int)(44*APP.scale));
			app.layoutView(logTabButton, partWidth*4, 0, (int)(partWidth), (int)(44*APP.scale));

			session.playView.multiWindowPanel.resizePanel(left,top,innerWidth,height);
			session.playView.viewerPanel.resize(left,top,innerWidth,height);
			app.panels.multiWindowPanel.resizePanel(left,top,innerWidth,height);
			session.playView.giftRecordPanel.resize(left,top,innerWidth,height);
			session.playView.entryRecordPanel.resize(left,top,innerWidth,height);
		}
		// Centres the label horizontally (x innerWidth/4, width innerWidth/2), 55 units down, just
		// under the tab bar.
		app.layoutView(emptyMessage, (int)(innerWidth/4), (int)(55*APP.scale), (int)(innerWidth/2), (int)(30*APP.scale));

	}




	/**
	 * Maps tags "1" to "5" to indexes 0 to 4. Any other tag keeps the previous index, and the tab
	 * is redrawn either way.
	 */
	public View.OnClickListener tabClickListener=new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getTag().toString().equalsIgnoreCase("1")) {
				selectedTab=0;
			} else if (v.getTag().toString().equalsIgnoreCase("2")) {
				selectedTab=1;
			} else if (v.getTag().toString().equalsIgnoreCase("3")) {
				selectedTab=2;
			} else if (v.getTag().toString().equalsIgnoreCase("4")) {
				selectedTab=3;
			} else if (v.getTag().toString().equalsIgnoreCase("5")) {
				selectedTab=4;
			}

			refreshTabContent();
		}
	};

	/**
	 * Order matters here: input and recording state are settled and the chat panel hidden first.
	 * Listeners are bound before the tab is filled. The root is attached and shown only after
	 * refreshTabContent has put the list into panelLayer.
	 */
	public void showTab(int selectedTab) {

		// release the input field and hide the soft keyboard
		if (ChatData.config.locked==true) {
			session.playView.inputPanel.inputField.clearFocus();

			// 2 is Configuration.HARDKEYBOARDHIDDEN_YES. In that case only the soft keyboard is
			// dismissed and the lock kept. In any other keyboard state, the locked and enabled
			// flags are cleared and app.panels is redrawn to match.
			if (this.getResources().getConfiguration().hardKeyboardHidden==2) {
				InputMethodManager inputManager =(InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(session.playView.inputPanel.inputField.getApplicationWindowToken(),
						0);
			} else {
				ChatData.config.locked=false;
				ChatData.config.enabled=false;
				InputMethodManager inputManager =(InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(session.playView.inputPanel.inputField.getApplicationWindowToken(),0);
				app.panels.refreshPanels();
			}
		}

		// An active recording is stopped before the sheet opens: its flags are reset and the
		// overlay manager gets state 0 for targetId.
		if (ChatData.config.recording==true) {
			ChatData.config.guardTag="0";
			ChatData.config.recording=false;
			ChatData.config.paused=false;
			app.overlayManager.setState(targetId, 0);
		}

		//hide chat panel
		if (ChatData.config.visible==true) {
			session.playView.chatPanel.hide();
		}

		// "1" while the sheet is open; hidePanel sets it back to "0".
		ChatData.config.levelTag="1";

		bindListeners();
		onShow();

		this.selectedTab=selectedTab;
		refreshTabContent();

		// This local variable hides the field of the same name. The sheet attaches to the
		// manager's current overlay, while the tab content came from the session selectSession
		// chose. With no current overlay, the method returns before attaching or showing anything.
		ChatOverlayView session = app.overlayManager.currentOverlay();
		if (session==null) {
			return;
		}

		this.attachTo(session);
		this.bringToFront();
		this.setVisibility(View.VISIBLE);

		// Slides only panelLayer from panelHeight below its place up to its laid-out position,
		// over 150 ms.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, panelHeight, 0);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				panelLayer.clearAnimation();

				// The frame appears only once the panel has settled, so it is never drawn around a
				// moving panel.
				overlay.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
    	translateAnimation.setDuration(150);
    	panelLayer.startAnimation(translateAnimation);
	}

	/**
	 * The frame is hidden at once, and panelLayer slides down by panelHeight in 150 ms. The view
	 * stays attached, and a later attachTo moves it.
	 */
	public void hidePanel() {
		ChatData.config.levelTag="0";

		overlay.setVisibility(View.INVISIBLE);

		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, panelHeight);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				panelLayer.clearAnimation();
				setVisibility(View.INVISIBLE);

				clearListeners();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});
    	translateAnimation.setDuration(150);
    	panelLayer.startAnimation(translateAnimation);
	}

	/**
	 * Resets all five buttons to the idle colours, then handles the view for selectedTab: moves it
	 * into panelLayer, wires and sizes it, shows it, and hides the other four. It also highlights
	 * that button and sets the empty-state text. An index outside 0 to 4 leaves every button idle
	 * and changes no list.
	 */
	public final void refreshTabContent() {
		viewerTabButton.setBackgroundColor(0xFFF5F5F5);
		linkTabButton.setBackgroundColor(0xFFF5F5F5);
		hostTabButton.setBackgroundColor(0xFFF5F5F5);
		giftTabButton.setBackgroundColor(0xFFF5F5F5);
		logTabButton.setBackgroundColor(0xFFF5F5F5);
		viewerTabButton.setTextColor(0xFF808080);
		linkTabButton.setTextColor(0xFF808080);
		hostTabButton.setTextColor(0xFF808080);
		giftTabButton.setTextColor(0xFF808080);
		logTabButton.setTextColor(0xFF808080);

		if (selectedTab==0) {
			// The view may still sit in another parent, so it is detached before addView.
			// Re-adding it also puts it above emptyMessage.
			if ((session.playView.multiWindowPanel.dividerView.getParent()!=null)&&(session.playView.multiWindowPanel.dividerView.getParent() instanceof ViewGroup)) {
				((ViewGroup)session.playView.multiWindowPanel.dividerView.getParent()).removeView(session.playView.multiWindowPanel.dividerView);
			}

			// Tab 0 shows the session's multiWindowPanel.dividerView; viewerPanel.listView is what
			// tab 1 shows.
			panelLayer.addView(session.playView.multiWindowPanel.dividerView);
			session.playView.multiWindowPanel.enableListeners();

			session.playView.multiWindowPanel.resizePanel(left,top,innerWidth,height);

			session.playView.multiWindowPanel.dividerView.setVisibility(View.VISIBLE);
			session.playView.viewerPanel.listView.setVisibility(View.INVISIBLE);
			app.panels.multiWindowPanel.userList.setVisibility(View.INVISIBLE);
			session.playView.giftRecordPanel.listView.setVisibility(View.INVISIBLE);
			session.playView.entryRecordPanel.listView.setVisibility(View.INVISIBLE);

			viewerTabButton.setBackgroundColor(0xFF2263E6);
			viewerTabButton.setTextColor(0xFFFFFFFF);


			emptyMessage.setText("目前沒有會員在線");
		} else if (selectedTab==1) {
			if ((session.playView.viewerPanel.listView.getParent()!=null)&&(session.playView.viewerPanel.listView.getParent() instanceof ViewGroup)) {
				((ViewGroup)session.playView.viewerPanel.listView.getParent()).removeView(session.playView.viewerPanel.listView);
			}

			panelLayer.addView(session.playView.viewerPanel.listView);

			session.playView.viewerPanel.initListeners();
			// The link tab reloads its items on every open; the gift and log tabs only bind and
			// resize.
			session.playView.viewerPanel.refreshItems();

			session.playView.viewerPanel.resize(left,top,innerWidth,height);

			session.playView.viewerPanel.listView.setVisibility(View.VISIBLE);
			session.playView.multiWindowPanel.dividerView.setVisibility(View.INVISIBLE);
			app.panels.multiWindowPanel.userList.setVisibility(View.INVISIBLE);
			session.playView.giftRecordPanel.listView.setVisibility(View.INVISIBLE);
			session.playView.entryRecordPanel.listView.setVisibility(View.INVISIBLE);

			linkTabButton.setBackgroundColor(0xFF2263E6);
			linkTabButton.setTextColor(0xFFFFFFFF);


			emptyMessage.setText("目前沒有會員連麥");
		} else if (selectedTab==2) {
			// Tab 2 uses the app-wide app.panels.multiWindowPanel instead of a per-session panel,
			// and loadUsers fills it each time the tab opens.
			if ((app.panels.multiWindowPanel.userList.getParent()!=null)&&(app.panels.multiWindowPanel.userList.getParent() instanceof ViewGroup)) {
				((ViewGroup)app.panels.multiWindowPanel.userList.getParent()).removeView(app.panels.multiWindowPanel.userList);
			}

			panelLayer.addView(app.panels.multiWindowPanel.userList);
			app.panels.multiWindowPanel.resizePanel(left,top,innerWidth,height);
			app.panels.multiWindowPanel.initListeners();

			app.panels.multiWindowPanel.loadUsers();

			app.panels.multiWindowPanel.userList.setVisibility(View.VISIBLE);
			session.playView.multiWindowPanel.dividerView.setVisibility(View.INVISIBLE);
			session.playView.viewerPanel.listView.setVisibility(View.INVISIBLE);
			session.playView.giftRecordPanel.listView.setVisibility(View.INVISIBLE);
			session.playView.entryRecordPanel.listView.setVisibility(View.INVISIBLE);

			hostTabButton.setBackgroundColor(0xFF2263E6);
			hostTabButton.setTextColor(0xFFFFFFFF);


			emptyMessage.setText("目前沒有主播在線");
		} else if (selectedTab==3) {
			if ((session.playView.giftRecordPanel.listView.getParent()!=null)&&(session.playView.giftRecordPanel.listView.getParent() instanceof ViewGroup)) {
				((ViewGroup)session.playView.giftRecordPanel.listView.getParent()).removeView(session.playView.giftRecordPanel.listView);
			}

			panelLayer.addView(session.playView.giftRecordPanel.listView);

			session.playView.giftRecordPanel.initListeners();

			session.playView.giftRecordPanel.resize(left,top,innerWidth,height);

			session.playView.giftRecordPanel.listView.setVisibility(View.VISIBLE);
			session.playView.multiWindowPanel.dividerView.setVisibility(View.INVISIBLE);
			session.playView.viewerPanel.listView.setVisibility(View.INVISIBLE);
			app.panels.multiWindowPanel.userList.setVisibility(View.INVISIBLE);
			session.playView.entryRecordPanel.listView.setVisibility(View.INVISIBLE);

			giftTabButton.setBackgroundColor(0xFF2263E6);
			giftTabButton.setTextColor(0xFFFFFFFF);


			emptyMessage.setText("目前沒有送禮記錄");
		} else if (selectedTab==4) {
			if ((session.playView.entryRecordPanel.listView.getParent()!=null)&&(session.playView.entryRecordPanel.listView.getParent() instanceof ViewGroup)) {
				((ViewGroup)session.playView.entryRecordPanel.listView.getParent()).removeView(session.playView.entryRecordPanel.listView);
			}

			panelLayer.addView(session.playView.entryRecordPanel.listView);

			session.playView.entryRecordPanel.initListeners();

			session.playView.entryRecordPanel.resize(left,top,innerWidth,height);

			session.playView.entryRecordPanel.listView.setVisibility(View.VISIBLE);
			session.playView.multiWindowPanel.dividerView.setVisibility(View.INVISIBLE);
			session.playView.viewerPanel.listView.setVisibility(View.INVISIBLE);
			app.panels.multiWindowPanel.userList.setVisibility(View.INVISIBLE);
			session.playView.giftRecordPanel.listView.setVisibility(View.INVISIBLE);

			logTabButton.setBackgroundColor(0xFF2263E6);
			logTabButton.setTextColor(0xFFFFFFFF);


			emptyMessage.setText("目前沒有進出記錄");
		}
	}

	/**
	 * Empty hook that showTab calls after binding listeners and before filling the tab.
	 */
	public void onShow() {
	}

	/** The play view that created this panel; U_PLAY.initViews sets it. */
	public U_PLAY play = null;

	/**
	 * Only stores the reference; nothing else in this class reads play.
	 */
	public void setPlay(U_PLAY play) {
		this.play = play;
	}

	/** U_PLAY's names for selectSession, showTab, hidePanel, bindListeners and clearListeners. */
	public void setChatNu(int targetId) {
		selectSession(targetId);
	}

	public void open(int tab) {
		showTab(tab);
	}

	public void close() {
		hidePanel();
	}

	public void start() {
		bindListeners();
	}

	public void stop() {
		clearListeners();
	}

	/**
	 * Names RoomLayoutManager, PlayToolBar, U_PLAY_TOP, GiftPanel and U_PLAY_STICK use: show and
	 * openPanel open a tab, hide hides, clear drops the listeners, refresh redraws the open tab.
	 */
	public void openPanel(int tab) {
		showTab(tab);
	}

	/**
	 * Reopens on the last selectedTab, which is 0 if none has been chosen yet.
	 */
	public void show() {
		showTab(selectedTab);
	}

	public void hide() {
		hidePanel();
	}

	public void clear() {
		clearListeners();
	}

	public void refresh() {
		refreshTabContent();
	}

	/** RoomLayoutManager's and RoomLayout's names for resize. */
	public void setBounds(int left, int top, int width, int height) {
		resize(left, top, width, height);
	}

	public void resizeTo(int left, int top, int width, int height) {
		resize(left, top, width, height);
	}

	/** RoomInfoPanel's live and waiting counts open the link list tab (1) with setState(1). */
	public void setState(int tab) {
		showTab(tab);
	}
}
