/*
 * A full-screen search panel with a search box, a cancel button and a one-column grid of host
 * cards that match the typed keyword. Each edit updates keyword, sends a report through
 * app.server, then calls refresh. refresh rebuilds items from ChatData.userList when the keyword
 * is empty, or from ChatData.pendingList filtered by name or aid otherwise, sorts the list and
 * notifies ResultAdapter. The broadcast receivers add, update or remove single entries, or trigger
 * refresh. refresh does nothing unless state is 1. hide sets state to 0, slides the panel off to
 * the right and unregisters the receivers when the slide ends. updateSize derives the frame from
 * the display size and ChatData.config insets, and layoutViews places the children at fixed dp
 * offsets inside that frame.
 */
package app.webpanel;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.momo520.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.model.ChatData;
import app.model.HostInfo;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class SearchPanel extends AbsoluteLayout_V1 {
    /**
     * Holds the orientation value read in updateSize; the value 2 swaps the display width and
     * height.
     */
    public int scale = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public int width = 0;
    public int height = 0;
    /**
     * 0 means closed, and hide returns at once in that case; refresh only rebuilds the list when
     * this is 1.
     */
    public int state = 0;
    /**
     * Equals width / columnCount, and getView also uses it as each card's cardHeight.
     */
    public int columnWidth = 0;
    public int columnCount = 0;
    /**
     * Backing list for ResultAdapter. refresh may replace this reference instead of clearing it
     * (when the keyword is empty), so code outside the panel should not hold on to the old list.
     */
    public ArrayList<HostInfo> items = new ArrayList<>();
    /**
     * An empty keyword shows every entry; otherwise an entry is kept when its name or aid contains
     * the keyword, ignoring case.
     */
    public String keyword = "";
    public AbsoluteLayout_V1 topLayout = null;
    public AbsoluteLayout_V1 searchBox = null;
    public ImageView searchIcon = null;
    public EditText searchInput = null;
    public Button cancelButton = null;
    public AbsoluteLayout_V1 divider = null;
    public AbsoluteLayout_V1 resultsLayout = null;
    public GridView gridView = null;
    public ResultAdapter adapter = null;
    public TextView emptyText = null;
    /**
     * Attached to the panel background, so a tap outside the input dismisses the soft keyboard
     * from whichever view has focus; with no focused view nothing happens.
     */
    public View.OnClickListener keyboardHider = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            View currentFocus = app.activity.getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager imm = ( InputMethodManager ) app.activity.getSystemService ( Context.INPUT_METHOD_SERVICE );
                DebugLog.hideSoftInput (currentFocus, imm, 0);
            }
        }
    };
    public View.OnClickListener cancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hide();
        }
    };
    public APP app = (APP) APP.instance;
    /**
     * Rebuilds the list on request, subject to the same state check as any other refresh call.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SearchPanel.refresh(SearchPanel.this);
        }
    };
    /**
     * Inserts or updates one HostInfo taken from the "DATA" extra, keeping the object already in
     * the list when the aid matches.
     */
    public BroadcastReceiver addReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            DebugLog.logBundle("private BroadcastReceiver A_ADD = new BroadcastReceiver() {:DATA:", data);
            if (data != null && data.containsKey("DATA")) {
                HostInfo newHost = (HostInfo)data.getSerializable("DATA");
                // Applies the same keyword test as refresh, so a pushed host that the current
                // filter would hide is ignored.
                if (!keyword.equalsIgnoreCase("") && !newHost.name.toLowerCase().contains(keyword.toLowerCase()) && !newHost.aid.toLowerCase().contains(keyword.toLowerCase())) {
                    return;
                }

                // Finds an existing entry with the same aid by case-insensitive comparison; -1
                // means the host is new.
                int indexOfExisting_HostId = -1;
                for (int i = 0 ; i < items.size() ; i ++) {
                    if (items.get(i).aid.equalsIgnoreCase(newHost.aid)) {
                        indexOfExisting_HostId = i;
                        break;
                    }
                }
                // the list is kept in ascending id order
                int indexNewHost = -1;
                // Finds the first entry whose numeric aid is at least the new one. For example,
                // with aids [3, 7, 9] and a new aid 8, the index is 2. Integer.valueOf throws
                // NumberFormatException if either aid is not numeric.
                for (int i = 0 ; i < items.size() ; i ++) {
                    if (Integer.valueOf(newHost.aid) <= Integer.valueOf(items.get(i).aid)) {
                        indexNewHost = i;
                        break;
                    }
                }
                // No larger aid was found, so the target is the end of the list.
                if (indexNewHost == -1) {
                    indexNewHost = items.size();
                }
                // A new host is inserted at the target index, and the method ends there.
                if (indexOfExisting_HostId == -1) {
                    items.add(indexNewHost, newHost);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // For a known host, the new values are copied into the object already in the list.
                // Each field is compared with equalsIgnoreCase, so a change of letter case alone
                // is not copied.
                HostInfo oldHost = items.get(indexOfExisting_HostId);
                if (!oldHost.aid.equalsIgnoreCase(newHost.aid)) {
                    oldHost.aid = newHost.aid;
                }
                if (!oldHost.title.equalsIgnoreCase(newHost.title)) {
                    oldHost.title = newHost.title;
                }
                if (oldHost.sex != newHost.sex) {
                    oldHost.sex = newHost.sex;
                }
                if (oldHost.online != newHost.online) {
                    oldHost.online = newHost.online;
                }
                if (oldHost.cam != newHost.cam) {
                    oldHost.cam = newHost.cam;
                }
                if (oldHost.mic != newHost.mic) {
                    oldHost.mic = newHost.mic;
                }
                if (!oldHost.photo.equalsIgnoreCase(newHost.photo)) {
                    oldHost.photo = newHost.photo;
                }
                if (!oldHost.name.equalsIgnoreCase(newHost.name)) {
                    oldHost.name = newHost.name;
                }
                if (!oldHost.memo.equalsIgnoreCase(newHost.memo)) {
                    oldHost.memo = newHost.memo;
                }
                if (!oldHost.r5.equalsIgnoreCase(newHost.r5)) {
                    oldHost.r5 = newHost.r5;
                }
                if (!oldHost.ar4.equalsIgnoreCase(newHost.ar4)) {
                    oldHost.ar4 = newHost.ar4;
                }
                if (!oldHost.uid.equalsIgnoreCase(newHost.uid)) {
                    oldHost.uid = newHost.uid;
                }
                if (!oldHost.up5.equalsIgnoreCase(newHost.up5)) {
                    oldHost.up5 = newHost.up5;
                }
                // The target index was computed before the removal. If the old entry sat before
                // the target, removing it shifts the target left by one, which is why the last
                // branch inserts at indexNewHost - 1. Example: aids [9, 4, 7] and an update for 7
                // give existing index 2 and target 0; removal leaves [9, 4], and inserting at 0
                // gives [7, 9, 4].
                if (indexOfExisting_HostId != indexNewHost) {
                    items.remove(indexOfExisting_HostId);
                    adapter.notifyDataSetChanged();
                    if (indexNewHost >= items.size()) {
                        indexNewHost = items.size();
                        items.add(indexNewHost, oldHost);
                    } else if (indexOfExisting_HostId >= indexNewHost || indexNewHost == 0) {
                        items.add(indexNewHost, oldHost);
                    } else {
                        items.add(indexNewHost - 1, oldHost);
                    }
                } else {
                    // Same position: the same object is stored back, and the notify below redraws
                    // it.
                    items.set(indexNewHost, oldHost);
                }
                adapter.notifyDataSetChanged();
                return;
            }
        }
    };
    /**
     * Removes the first entry whose aid matches, ignoring case. A null aid or an aid that is not
     * in the list leaves items unchanged.
     */
    public BroadcastReceiver removeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getExtras();
            DebugLog.logBundle("private BroadcastReceiver A_DEL = new BroadcastReceiver() {:DATA:", data);
            if (data != null && data.containsKey("DATA")) {
                HostInfo removedHost = (HostInfo)data.getSerializable("DATA");
                if (removedHost.aid == null) {
                    return;
                } else {
                    int indexOfResultItem = -1;
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).aid.equalsIgnoreCase(removedHost.aid)) {
                            indexOfResultItem = i;
                            break;
                        }
                    }
                    if (indexOfResultItem != -1) {
                        items.remove(indexOfResultItem);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };
    public BroadcastReceiver hideKeyboardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hides the keyboard when another component sends this broadcast; "input_method" is
            // the value of Context.INPUT_METHOD_SERVICE.
            View currentFocus = app.activity.getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager imm = (InputMethodManager)app.activity.getSystemService("input_method");
                DebugLog.hideSoftInput(currentFocus, imm, 0);
            }
        }
    };
    /**
     * Only afterTextChanged acts, so every edit, including a programmatic setText, sends one
     * report and runs one refresh.
     */
    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            keyword = searchInput.getText().toString();
            // The report is sent before the list is rebuilt, and its result does not affect what
            // refresh shows.
            reportSearch();
            SearchPanel.refresh(SearchPanel.this);
        }
    };
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any change of scroll state, whether it starts, flings or stops, dismisses the
            // keyboard so that it does not cover the results.
            DebugLog.logInt("---------- onScrollStateChanged ---------- :scrollState:",scrollState);
                View currentFocus = app.activity.getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager imm = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    DebugLog.hideSoftInput(currentFocus, imm, 0);
                }
            }

        @Override
        public void onScroll(AbsListView view, int s, int c, int t) {

        }
    };
    public boolean ready =  true;
    /**
     * Builds the view tree once. Children get no size or position until layoutViews runs, and the
     * panel stays invisible until it is shown.
     */
    public SearchPanel(Context context) {
        super(context);

        setVisibility(View.INVISIBLE);
        setBackgroundColor(Color.WHITE);
        setOnClickListener(keyboardHider);

        topLayout = new AbsoluteLayout_V1(getContext());
        topLayout.setBackgroundColor(Color.WHITE);
        addView(topLayout);

        resultsLayout = new AbsoluteLayout_V1(getContext());
        resultsLayout.setBackgroundColor(0xfff0f0f0);
        addView(resultsLayout);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xffeeeeee);
        // The corner radius is converted from dp to pixels with APP.density, as are all the sizes
        // in this class.
        drawable.setCornerRadius(5 * APP.density);

        searchBox = new AbsoluteLayout_V1(getContext());
        searchBox.setBackground(drawable);
        topLayout.addView(searchBox);

        // mutate() gives this drawable its own state, so the tint does not change other users of
        // the same resource.
        Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(this.getContext(), R.drawable.top_search)).mutate();
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        int color = 0xff333333;
        DrawableCompat.setTint(d, color);

        searchIcon = new ImageView(getContext());
        searchIcon.setBackground(d);
        searchBox.addView(searchIcon);

        searchInput = new EditText(getContext());
        searchInput.setTextColor(0xff333333);
        searchInput.setHintTextColor(0xff999999);
        searchInput.setBackgroundColor(0);
        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        searchInput.setImeOptions(6|0x10000000);
        searchInput.setGravity(Gravity.CENTER_VERTICAL);
        searchInput.setPadding(0, 0, 0, 0);
        searchInput.setSingleLine();
        searchInput.addTextChangedListener(searchWatcher);
        // ChatData.config.mode 1 selects the simplified-character text, and any other value
        // selects the traditional-character text.
        if (ChatData.config.mode != 1) {
            searchInput.setHint("搜尋 主持人暱稱/ID");
        } else {
            searchInput.setHint("搜寻 主持人昵称/ID");
        }
        searchBox.addView(searchInput);

        cancelButton = new Button(getContext());
        cancelButton.setBackgroundResource(R.drawable.btn_background);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        cancelButton.setTextColor(0xff333333);
        cancelButton.setOnClickListener(cancelClick);
        if (ChatData.config.mode != 1) {
            cancelButton.setText("取消");
        } else {
            cancelButton.setText("取消");
        }
        topLayout.addView(cancelButton);

        divider = new AbsoluteLayout_V1(getContext());
        divider.setBackgroundColor(0xffe5e5e5);
        topLayout.addView(divider);

        // Stays hidden until refresh produces an empty result.
        emptyText = new TextView(getContext());
        emptyText.setTextColor(Color.BLACK);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setVisibility(View.INVISIBLE);
        if (ChatData.config.mode != 1) {
            emptyText.setText("找不到相關主持人");
        } else {
            emptyText.setText("找不到相关主持人");
        }
        resultsLayout.addView(emptyText);

        // The adapter reads the outer items field on each call, so it sees the list that refresh
        // assigns.
        adapter = new ResultAdapter(getContext());
        gridView = new GridView(getContext());
        gridView.setBackgroundColor(0);
        gridView.setAdapter(adapter);
        gridView.setClipToPadding(false);
        gridView.setClipChildren(true);
        gridView.setPadding(0, 0, 0, 0);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
        gridView.setScrollingCacheEnabled(true);
        gridView.setSmoothScrollbarEnabled(true);
        gridView.setAlwaysDrawnWithCacheEnabled(true);
        // A transparent selector means a tapped card shows no highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnScrollListener(scrollListener);
        resultsLayout.addView(gridView);
    }

    /**
     * Sends a PUT request tagged A_SHOW_SEARCH with the current keyword and client and device
     * fields. A non-null reply is only logged, and nothing is returned.
     */
    public final void reportSearch() {
        Bundle data = null;
        HashMap param = DebugLog.newRequestMap("PUT", "A_SHOW_SEARCH");
        param.put("KEY", keyword);
        param.put("FID", ChatData.config.fid);
        param.put("WEBID", ChatData.config.clientType);
        param.put("OS", "ANDROID");
        param.put("DID", app.deviceId);
        param.put("SYS_LANG", String.valueOf(ChatData.config.mode));
        param.put("VER", String.valueOf(ChatData.config.clientVersionCode));
        data = app.server.send(param);
        if (data != null) {
            DebugLog.logBundle(":RELOAD_CODE:ERR:", data);
            return;
        }
    }

    public static void refresh(SearchPanel self){
        if (self.state == 1) {
            // The ChatData list is cloned (shallowly, as ArrayList.clone does), so filtering and
            // sorting never reorder the shared list; the HostInfo objects themselves are still
            // shared.
            ArrayList<?> cloneItems;
            if (self.keyword.equalsIgnoreCase("")) {
                cloneItems = (ArrayList<?>)ChatData.userList.clone();
            } else {
                cloneItems = (ArrayList<?>)ChatData.pendingList.clone();
            }
            if (!self.keyword.equalsIgnoreCase("")) {
                self.items.clear();
                for (int i = 0; i < cloneItems.size(); i++) {
                    HostInfo host = (HostInfo)cloneItems.get(i);
                    if (!host.name.toLowerCase().contains(self.keyword.toLowerCase()) && !host.aid.toLowerCase().contains(self.keyword.toLowerCase())) {
                        continue;
                    }
                    self.items.add(host);
                }
            } else {
                // With no keyword, items becomes a fresh copy rather than being cleared and
                // refilled.
                self.items = (ArrayList<HostInfo>)cloneItems.clone();
            }
            // Sorted with SearchResultComparator after every rebuild, so the order pushed in by
            // addReceiver lasts only until the next refresh.
            Collections.sort(self.items, new SearchResultComparator(self));
            self.adapter.notifyDataSetChanged();
            if (self.items.size() > 0) {
                // The scroll is posted so it runs after the grid has handled the data change,
                // rather than during the current call.
                self.post(new ScrollToTopTask(self));
                self.emptyText.setVisibility(View.INVISIBLE);
            } else {
                self.emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Recomputes the frame and pushes new LayoutParams only when updateSize reports a change, then
     * sets every child frame in dp. Example at density 2 and width 720: searchBox is at x 20 with
     * width 570, the icon spans 20 to 68, searchInput starts at 88 with width 462, and
     * cancelButton sits at 610 with width 110.
     */
    public void layoutViews(){
        if(updateSize()){
            AbsoluteLayoutParams lp = (AbsoluteLayoutParams) getLayoutParams();
            lp.x = offsetX;
            lp.y = offsetY;
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
        // The top bar is 45 dp tall, and resultsLayout fills the remaining height below it.
        app.setViewFrame(topLayout, 0, 0, width, (int) (45 * APP.density));
        app.setViewFrame(resultsLayout, 0, (int) (45 * APP.density), width, height - (int) (45 * APP.density));

        app.setViewFrame(searchBox, (int) (10 * APP.density), (int) (5 * APP.density), width - (int) (75 * APP.density), (int) (35 * APP.density));
        app.setViewFrame(searchIcon, (int) (10 * APP.density), (int) (5 * APP.density), (int) (24 * APP.density), (int) (24 * APP.density));
        app.setViewFrame(searchInput, (int) (44 * APP.density), 0, width - (int) (129 * APP.density), (int) (35 * APP.density));

        app.setViewFrame(cancelButton, width - (int) (55 * APP.density), 0, (int) (55 * APP.density), (int) (45 * APP.density));
        // A 1 dp divider on the bottom row of the 45 dp bar.
        app.setViewFrame(divider, 0, (int) (44 * APP.density), width, (int) (1 * APP.density));

        app.setViewFrame(emptyText, 0, (int) (20 * APP.density), width, (int) (45 * APP.density));
        app.setViewFrame(gridView, 0, 0, width, height - (int) (45 * APP.density));
        // Fixed at one column, so each column, and through getView each card's height, equals the
        // full panel width.
        columnCount = 1;
        columnWidth = width / columnCount;
        gridView.setColumnWidth(columnWidth);
        gridView.setNumColumns(columnCount);
    }

    /**
     * state is cleared before the animation starts, so refresh stops at once and a second call
     * during the slide returns early.
     */
    public void hide(){
        if (state == 0) {
            return;
        } else {
            state = 0;
            // Slides the panel right by its own width over 300 ms.
            final TranslateAnimation animHide = new TranslateAnimation(0, width, 0, 0);
            animHide.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Without fillAfter the view goes back to its laid-out place when the
                    // animation ends, so it is made invisible in the same callback.
                    clearAnimation();
                    final View currentFocus = app.activity.getCurrentFocus();
                    if (currentFocus != null) {
                        DebugLog.hideSoftInput(currentFocus, (InputMethodManager)app.activity.getSystemService("input_method"), 0);
                    }
                    setVisibility(View.INVISIBLE);
                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(addReceiver);
                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(addReceiver);
                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(removeReceiver);
                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(hideKeyboardReceiver);
                    LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                }
            });
            animHide.setDuration(300);
            startAnimation(animHide);
        }
    }

    /**
     * Returns true when any of offsetX, offsetY, width or height differs from its value before the
     * call.
     */
    public boolean updateSize() {
        int OLD_K = offsetX;
        int OLD_L = offsetY;
        int OLD_Z = width;
        int OLD_O = height;
        scale = app.getScreenOrientation();
        switch(scale) {
            case 2: {
                width = app.displayHeight;
                height = app.displayWidth;
                break;
            }
            default: { // ORIENTATION_PORTRAIT
                width = app.displayWidth;
                height = app.displayHeight;
                break;
            }
        }
        //-------------------- STATUS BAR
        offsetX = 0;
        // Example: a 1080 x 1920 display with scrollPos 0, zoomLevel 0, config offsetY 100 and
        // config offsetX 60 gives width 1080 and height 1760; with bitrate 80, the panel's offsetY
        // becomes -80 + 60 = -20.
        width = width - ChatData.config.scrollPos - ChatData.config.zoomLevel;
        height -= ChatData.config.offsetY;
        height -= ChatData.config.offsetX;
        // When config.bitrate exceeds config.offsetX, the panel is shifted up by the difference;
        // otherwise it stays at y 0.
        if (ChatData.config.bitrate > ChatData.config.offsetX) {
            offsetY = -ChatData.config.bitrate + ChatData.config.offsetX;
        } else {
            offsetY = 0;
        }
        // Builds a diagnostic string whose result is discarded; it does not change any field.
        DebugLog.newBuilder(":VIEW_STAT:").append(state).append(":_APP.W:").append(app.displayWidth).append(":_APP.H:").append(app.displayHeight).append(":this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(offsetX).append(":this.Y:").append(offsetY).append(":S:").append(APP.density).append(":this.ZOON:").append(scale).append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY).append(":Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos).toString();
        return (OLD_Z != width || OLD_O != height || OLD_K != offsetX || OLD_L != offsetY);
    }

    /**
     * A lighter pass than layoutViews: it updates only the panel, resultsLayout and gridView, and
     * only when the size changed; the top bar's children keep their frames.
     */
    public void updatePositions() {
        DebugLog.newBuilder("public void SET_XY() {:A0:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(offsetX).append(":this.Y:").append(offsetY).toString();
        if(updateSize()) {
            AbsoluteLayoutParams lp = (AbsoluteLayoutParams) getLayoutParams();
            lp.x = offsetX;
            lp.y = offsetY;
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);

            lp = (AbsoluteLayoutParams) resultsLayout.getLayoutParams();
            lp.x = 0;
            lp.y = (int) (45 * APP.density);
            lp.width = width;
            lp.height = height - (int) (45 * APP.density);
            resultsLayout.setLayoutParams(lp);

            lp = (AbsoluteLayoutParams) gridView.getLayoutParams();
            lp.x = 0;
            lp.y = 0;
            lp.width = width;
            lp.height = height - (int) (45 * APP.density);
            gridView.setLayoutParams(lp);
        }
        DebugLog.newBuilder("public void SET_XY() {:A1:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(offsetX).append(":this.Y:").append(offsetY).toString();
    }

    /**
     * Serves cards from the outer items list and uses the list position as the item id.
     */
    public class ResultAdapter extends BaseAdapter {
        public Context context = null;

        public ResultAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public View getView(int i, View convertView, ViewGroup vieGroup) {
            // Reuses a recycled UserCardView when the grid passes one, and creates a new card
            // otherwise.
            if (convertView == null) {
                convertView = new UserCardView(context);
            }
            UserCardView userCard = (UserCardView)convertView;
            // Card height follows columnWidth, so the card size only changes after layoutViews has
            // run.
            userCard.cardHeight = columnWidth;
            userCard.cardGap = (int)(50 * APP.density);
            userCard.setUserInfo(items.get(i));
            return convertView;
        }
    }

    // The names LOADING and LoadingReceivers call the panel by: full layout, position only, layout
    // after a keyboard change, and close (back key).
    public void updateLayout() {
        layoutViews();
    }

    public void suspend() {
        updatePositions();
    }

    public void adjustLayout() {
        layoutViews();
    }

    /**
     * Goes through hide, so a close while the panel is already closed does nothing.
     */
    public void close() {
        hide();
    }
}
