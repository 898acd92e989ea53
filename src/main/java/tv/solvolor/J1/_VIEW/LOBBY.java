package tv.solvolor.J1._VIEW;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.ChatData;
import app.publish.ChannelSetupView;
import app.ui.password.AppWebPanel;
import app.ui.password.WebPayView;
import app.webpanel.HostPanel;
import app.webpanel.WebPanel;
import app.webpanel.WebPanelView;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * The lobby LOADING shows once a session starts (R.id.LOBBY in the loading layout). It holds the
 * pages of the logon type and a 50dp tab bar along its bottom edge, the height the pages leave
 * free below themselves. LA (host) gets home, profile, publish and publish setup; LU gets the
 * online, followed and paid host lists, buy and the member profile; any other type gets the show
 * list, publish and the member profile. LOADING wires the tab buttons and marks the current one
 * with select; publishHint shows above the publish tab while a live panel opens.
 */
public class LOBBY extends AbsoluteLayout_V1 {
    public static final int TEXT_COLOR = 0xFF333333;
    public static final int SELECTED_COLOR = 0xFF0066CC;

    public APP app = (APP) APP.instance;

    public AbsoluteLayout_V1 tabBar = null;
    public View tabDivider = null;
    public Button homeBtn = null;
    public Button profileBtn = null;
    public Button publishBtn = null;
    public Button setupBtn = null;
    public Button showOnlineBtn = null;
    public Button showGoodBtn = null;
    public Button showTradeBtn = null;
    public Button buyBtn = null;
    public Button uidProfileBtn = null;
    public Button fcsShowBtn = null;
    /** buyBtn, under the name the buy page presses it by. */
    public Button payButton = null;
    /**
     * The first tab of the logon type (home, online hosts or shows), which ChatResponseHandler
     * presses once a host has logged on.
     */
    public Button button = null;
    public TextView publishHint = null;

    /** The tab buttons of this logon type, left to right. */
    public ArrayList<Button> tabs = new ArrayList<Button>();
    public String selected = "";

    public int viewX = 0;
    public int viewY = 0;
    public int viewWidth = 0;
    public int viewHeight = 0;

    public LOBBY(Context context) {
        super(context);
        init();
    }

    public LOBBY(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LOBBY(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Builds the pages first so the tab bar draws above them. Each page is handed to APP under
     * its field there, where LOADING and the receivers find it.
     */
    public void init() {
        boolean simplified = ChatData.config.mode == 1;
        String role = ChatData.config.role;

        if (role.equalsIgnoreCase("LA")) {
            app.webPanel = new WebPanel(getContext());
            addPage(app.webPanel);
            app.webPanelView = new WebPanelView(getContext());
            addPage(app.webPanelView);
            app.channelSetupView = new ChannelSetupView(getContext());
            addPage(app.channelSetupView);
        } else if (role.equalsIgnoreCase("LU")) {
            app.hostPanel = new HostPanel(getContext());
            addPage(app.hostPanel);
            // Its constructor measured it before it had these params; -1 (its start value) makes
            // the next measure report a change, so its layout writes them on every start.
            app.hostPanel.panelWidth = -1;
            app.webPayView = new WebPayView(getContext());
            addPage(app.webPayView);
            app.appWebPanel = new AppWebPanel(getContext());
            addPage(app.appWebPanel);
        } else {
            app.fcsShow = new FCS_A_SHOW(getContext());
            addPage(app.fcsShow);
            app.appWebPanel = new AppWebPanel(getContext());
            addPage(app.appWebPanel);
        }

        tabBar = new AbsoluteLayout_V1(getContext());
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));

        tabDivider = new View(getContext());
        tabDivider.setBackgroundColor(0xFFDDDDDD);
        tabBar.addView(tabDivider, new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));

        if (role.equalsIgnoreCase("LA")) {
            homeBtn = addTab("A_HOME_BTN", simplified ? "\u9996\u9875" : "\u9996\u9801");
            profileBtn = addTab("A_PROFILE_BTN", simplified ? "\u4e2a\u4eba" : "\u500b\u4eba");
            publishBtn = addTab("U_PUBLISH_BTN", simplified ? "\u5f00\u64ad" : "\u958b\u64ad");
            setupBtn = addTab("U_PUBLISH_A_SETUP_BTN", simplified ? "\u5f00\u64ad\u8bbe\u7f6e" : "\u958b\u64ad\u8a2d\u5b9a");
        } else if (role.equalsIgnoreCase("LU")) {
            showOnlineBtn = addTab("A_SHOW_ONLINE_BTN", simplified ? "\u5728\u7ebf" : "\u7dda\u4e0a");
            showGoodBtn = addTab("A_SHOW_GOOD_BTN", simplified ? "\u5173\u6ce8" : "\u95dc\u6ce8");
            showTradeBtn = addTab("A_SHOW_TRADE_BTN", simplified ? "\u6d88\u8d39" : "\u6d88\u8cbb");
            buyBtn = addTab("BUY_BTN", simplified ? "\u8d2d\u70b9" : "\u8cfc\u9ede");
            uidProfileBtn = addTab("UID_PROFILE_BTN", simplified ? "\u4f1a\u5458" : "\u6703\u54e1");
            payButton = buyBtn;
        } else {
            fcsShowBtn = addTab("FCS_A_SHOW_BTN", simplified ? "\u76f4\u64ad" : "\u76f4\u64ad");
            publishBtn = addTab("U_PUBLISH_BTN", simplified ? "\u5f00\u64ad" : "\u958b\u64ad");
            uidProfileBtn = addTab("UID_PROFILE_BTN", simplified ? "\u4f1a\u5458" : "\u6703\u54e1");
        }
        button = tabs.get(0);

        publishHint = new TextView(getContext());
        publishHint.setText(simplified ? "\u51c6\u5907\u5f00\u64ad\u2026" : "\u6e96\u5099\u958b\u64ad\u2026");
        publishHint.setTextColor(Color.WHITE);
        publishHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        publishHint.setGravity(Gravity.CENTER);
        publishHint.setBackgroundColor(0xCC000000);
        publishHint.setVisibility(View.INVISIBLE);
        addView(publishHint, new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
    }

    public void addPage(View page) {
        addView(page, new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
    }

    public Button addTab(String tag, String label) {
        Button button = new Button(getContext());
        button.setTag(tag);
        button.setText(label);
        button.setAllCaps(false);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        button.setTextColor(TEXT_COLOR);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setPadding(0, 0, 0, 0);
        tabBar.addView(button, new AbsoluteLayout_V1.LayoutParams(0, 0, 0, 0));
        tabs.add(button);
        return button;
    }

    /**
     * Marks the tab whose tag is given (for example "A_HOME_BTN") and unmarks the others. A tag
     * no tab carries leaves every tab unmarked.
     */
    public void select(String tag) {
        selected = tag;
        for (Button button : tabs) {
            button.setTextColor(tag.equalsIgnoreCase((String) button.getTag()) ? SELECTED_COLOR : TEXT_COLOR);
        }
    }

    /**
     * Places the lobby and lays out the tab bar: tabs share its width equally, and the hint sits
     * just above the publish tab (or centred when there is none).
     */
    public void resize(int x, int y, int w, int h) {
        viewX = x;
        viewY = y;
        viewWidth = w;
        viewHeight = h;
        app.setViewLayout(this, x, y, w, h);

        int barHeight = (int) (50 * APP.density);
        app.setViewLayout(tabBar, 0, h - barHeight, w, barHeight);
        app.setViewLayout(tabDivider, 0, 0, w, (int) Math.max(1, APP.density));
        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            int left = w * i / count;
            int right = w * (i + 1) / count;
            app.setViewLayout(tabs.get(i), left, 0, right - left, barHeight);
        }

        int hintWidth = (int) (120 * APP.density);
        int hintHeight = (int) (30 * APP.density);
        int hintCenter = w / 2;
        if (publishBtn != null && count > 0) {
            int index = tabs.indexOf(publishBtn);
            hintCenter = w * index / count + w / count / 2;
        }
        int hintX = Math.max(0, Math.min(w - hintWidth, hintCenter - hintWidth / 2));
        app.setViewLayout(publishHint, hintX, h - barHeight - hintHeight - (int) (5 * APP.density), hintWidth, hintHeight);
        tabBar.bringToFront();
        publishHint.bringToFront();
    }
}
