/*
 * A full-screen country and dial-code picker that slides in from the right. On its first show it
 * loads tel_code.json from assets and builds localized entries with one letter header per group.
 * Six regions are pinned to the top under "#". A search query switches the adapter between the
 * full list and a filtered copy through the shared searching flag. Tapping a row hands an intent
 * carrying the ISO code and dial code to DebugLog.launch and hides the picker. Bounds come from
 * updateSizes, which combines screen size with ChatData config values.
 */
package app.ui.password;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.live.momo520.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

import app.model.ChatData;
import app.util.DebugLog;

public class CountryPickerView extends AbsoluteLayout_V1 {
    public APP app;
    public ListView listView;
    public Button backButton;
    public SearchView searchView;
    public CountryAdapter adapter;
    /**
     * Last value of app.getZoomMode(). Mode 2 makes updateSizes swap the screen width and height.
     */
    public int zoomMode = 0;
    public int originX = 0;
    public int originY = 0;
    public int width = 0;
    public int height = 0;
    /**
     * Set to 1 when show starts and to 0 when hide starts. It makes repeated show or hide calls
     * no-ops, and AnimationEndListener reads it.
     */
    public int visibleState = 0;
    /**
     * Time in ms of the last accepted row tap, used for the 800 ms debounce.
     */
    public long lastClickTime = 0;
    /**
     * True while a non-empty query is active. The adapter and the row click listener then read
     * filteredCountries instead of countries.
     */
    public Boolean searching = false;
    /**
     * Initials that already have a header, plus "#" at index 0 when pinned regions exist. It is
     * only used while loading, to mark the first row of each group.
     */
    public ArrayList<String> sectionTitles = new ArrayList<>();
    /**
     * Full list in display order: pinned regions first, then the rest in file order. Each map
     * holds name, code and dial_code, and SECTION_TITLE on the first row of a group.
     */
    public ArrayList<HashMap<String, String>> countries = new ArrayList<>();
    /**
     * Entries of countries that match the current query. They are the same map objects, and filter
     * rebuilds the list.
     */
    public ArrayList<HashMap<String, String>> filteredCountries = new ArrayList<>();
    public AbsoluteLayout_V1 container = null;
    public TextView title = null;
    public AbsoluteLayout_V1 divider = null;
    /**
     * Tapping the panel background removes focus and closes the soft keyboard without closing the
     * picker.
     */
    public OnClickListener backgroundClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            android.view.View focusedView;

            focusedView = app.activity.getCurrentFocus();
            if (focusedView != null) {
                focusedView.clearFocus();
                InputMethodManager inputMgr = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMgr != null) {
                    inputMgr.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
            }
        }
    };
    public OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hide();
        }
    };
    public android.support.v7.widget.SearchView.OnQueryTextListener queryListener = new android.support.v7.widget.SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            DebugLog.debug("public boolean onQueryTextSubmit(String query) {:query:", query);
            CountryAdapter.applyFilter(adapter, query);
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            DebugLog.debug("public boolean onQueryTextChange(String newText) {:newText:", newText);
            CountryAdapter.applyFilter(adapter, newText);
            return false;
        }
    };
    public android.support.v7.widget.SearchView.OnCloseListener closeListener = new android.support.v7.widget.SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            return false;
        }
    };
    /**
     * Sends the tapped country's codes onward and closes the picker.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parentView, android.view.View view, int position, long id) {
            String message = "private AdapterView.OnItemClickListener UID_TEL_CODE_LIST_CLICK_ACTION = new AdapterView.OnItemClickListener() {:position:" + position;

            // Ignore taps that follow the previous one within 800 ms
            if (System.currentTimeMillis() - lastClickTime < 800) {
                return;
            }
            lastClickTime = System.currentTimeMillis();

            HashMap<String, String> map;
            // position indexes whichever list the adapter is showing, so the same searching flag
            // has to pick the list here.
            if (searching) {
                map = filteredCountries.get(position);
            } else {
                map = countries.get(position);
            }
            // The chosen country leaves as intent action UID_TEL_CODE_LIST_CLICK, with the ISO
            // code and dial code as extras.
            Intent intent = new Intent("UID_TEL_CODE_LIST_CLICK");
            intent.putExtra("code", map.get("code"));
            intent.putExtra("dial_code", map.get("dial_code"));
            DebugLog.launch(app, intent);
            hide();
        }
    };

    /**
     * Builds a white panel that starts invisible. A header container holds the centered title, the
     * back button and a 1dp divider. The search view and the list are added directly to this view.
     * Positions are set later by updateLayout.
     */
    public CountryPickerView(Context context) {
        super(context);
        app = (APP) APP.instance;

        setVisibility(INVISIBLE);
        setBackgroundColor(0xFFFFFFFF);

        container = new AbsoluteLayout_V1(getContext());
        container.setVisibility(VISIBLE);
        container.setBackgroundColor(0xFFFFFFFF);
        addView(container);

        title = new TextView(getContext());
        // Config mode 1 selects Simplified Chinese text; any other mode uses Traditional Chinese.
        if (ChatData.config.mode != 1) {
            title.setText("選擇國家或地區");
        } else {
            title.setText("选择国家或地区");
        }
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        container.addView(title);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(0);
        GradientDrawable pressedGd = DebugLog.createRoundedDrawable(0x66888888);

        // The back button shows a rounded grey background only while pressed and is transparent
        // otherwise.
        StateListDrawable iconBg = new StateListDrawable();
        iconBg.addState(new int[]{android.R.attr.state_pressed}, pressedGd);
        iconBg.addState(new int[]{}, gd);

        Drawable backIcon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.top_back)).mutate();
        // The icon is 24dp square, so 72px at density 3.
        int iconPx = (int) (24.0F * APP.density);
        backIcon.setBounds(0, 0, iconPx, iconPx);
        DrawableCompat.setTint(backIcon, 0xFF333333);

        backButton = new Button(getContext());
        backButton.setBackgroundDrawable(iconBg);
        backButton.setCompoundDrawables(backIcon, null, null, null);
        backButton.setPadding((int) ((31.0F * APP.density) / 2.0F), 0, 0, 0);
        container.addView(backButton);

        divider = new AbsoluteLayout_V1(getContext());
        divider.setBackgroundColor(0xFFE5E5E5);
        container.addView(divider);

        searchView = new SearchView(getContext());
        // Keeps the search field expanded. The later clearFocus stops it from taking focus and
        // raising the keyboard as soon as it is built.
        searchView.setIconified(false);
        searchView.setImeOptions(268435456);
        if (ChatData.config.mode != 1) {
            searchView.setQueryHint("搜尋");
        } else {
            searchView.setQueryHint("搜寻");
        }
        addView(searchView);
        searchView.clearFocus();

        listView = new ListView(getContext());
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setDividerHeight(0);
        addView(listView);
        listView.clearFocus();
        // The list never takes focus, so scrolling does not pull focus away from the search field.
        listView.setFocusable(false);
    }

    /**
     * Does nothing while already visible. It resets the query, attaches all listeners, loads the
     * data on the first call, then slides in from x=width to 0 over 300 ms. Listeners are attached
     * here and removed when hide finishes, so a hidden picker reacts to nothing.
     */
    public void show() {
        if (visibleState == 1) {
            return;
        }
        visibleState = 1;

        searchView.setQuery("", false);
        searchView.clearFocus();

        setOnClickListener(backgroundClickListener);
        backButton.setOnClickListener(cancelClickListener);

        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnCloseListener(closeListener);
        listView.setOnItemClickListener(itemClickListener);

        // Loading runs only while countries is empty. An IOException or JSONException is only
        // printed, and entries added before the failure stay in place. If nothing was added, the
        // next show tries again.
        if (countries.size() == 0) {
            JSONArray array;
            String s;
            ArrayList<HashMap<String, String>> otherCountries = new ArrayList<>();
            try {
                InputStream is = getContext().getAssets().open("tel_code.json");
                Scanner scanner = new Scanner(is, "UTF-8");
                try {
                    // With the \A delimiter, next() returns the whole stream as one string.
                    s = scanner.useDelimiter("\\A").next();
                } finally {
                    scanner.close();
                }

                array = new JSONArray(s);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    HashMap<String, String> countryData = new HashMap<>();
                    // The displayed name is the region's name in the device language, built from
                    // the ISO code. The JSON name field is used only for the section initial.
                    countryData.put("name", getCountryName(object.getString("code")));
                    countryData.put("code", object.getString("code"));
                    countryData.put("dial_code", object.getString("dial_code"));

                    // TW, CN, MY, SG, HK and MO are pinned to the top under "#"
                    if (!object.getString("code").equalsIgnoreCase("TW")
                            && !object.getString("code").equalsIgnoreCase("CN")
                            && !object.getString("code").equalsIgnoreCase("MY")
                            && !object.getString("code").equalsIgnoreCase("SG")
                            && !object.getString("code").equalsIgnoreCase("HK")
                            && !object.getString("code").equalsIgnoreCase("MO")) {

                        // Only the first entry with a new initial gets SECTION_TITLE, so each
                        // letter has one header. Headers line up with groups only when entries
                        // sharing an initial are adjacent in the file.
                        if (!sectionTitles.contains(object.get("name").toString().substring(0, 1))) {
                            sectionTitles.add(object.get("name").toString().substring(0, 1));
                            countryData.put("SECTION_TITLE", object.get("name").toString().substring(0, 1));
                        }
                        countries.add(countryData);
                    } else {
                        if (!sectionTitles.contains("#")) {
                            // "#" goes to index 0, ahead of any letters, and only the first pinned
                            // region carries that header.
                            sectionTitles.add(0, "#");
                            countryData.put("SECTION_TITLE", "#");
                        }
                        otherCountries.add(countryData);
                    }
                }

                // Inserting at index i keeps the pinned regions in file order ahead of all others.
                // For example, pinned entries [CN, TW] become countries[0]=CN and countries[1]=TW.
                for (int i = 0; i < otherCountries.size(); i++) {
                    HashMap<String, String> item = otherCountries.get(i);
                    countries.add(i, item);
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }

            // The adapter is created only on a loading pass. Later shows reuse it with the data
            // already in place.
            adapter = new CountryAdapter(null);
            listView.setAdapter(adapter);
        }

        bringToFront();
        setVisibility(VISIBLE);

        // Slides in from the right by the width set in the last updateSizes. A width of 0 gives no
        // visible motion.
        Animation animationX = new TranslateAnimation(width, 0, 0, 0);
        animationX.setAnimationListener(new Animation.AnimationListener() {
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
        animationX.setDuration(300);
        startAnimation(animationX);
    }

    /**
     * Writes new bounds to the layout params only when updateSizes reports a change, then always
     * lays out the children. The layout is a 45dp header row, with the title and the 55dp back
     * button overlaid and the divider on its last 1dp, a 45dp search bar below it, and the list
     * filling the rest. At density 3 and height 1920 the list gets 1920-270=1650px.
     */
    public void updateLayout() {
        if (updateSizes()) {
            // The cast requires this view's params to be AbsoluteLayout_V1 params. Any other type
            // throws ClassCastException.
            AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
            params.x = originX;
            params.y = originY;
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }

        app.layoutView(container, 0, 0, width, (int) (45.0F * APP.density));
        app.layoutView(title, 0, 0, width, (int) (45.0F * APP.density));
        app.layoutView(backButton, 0, 0, (int) (55.0F * APP.density), (int) (45.0F * APP.density));
        app.layoutView(divider, 0, (int) (44.0F * APP.density), width, (int) (1.0F * APP.density));
        app.layoutView(searchView, 0, (int) (45.0F * APP.density), width, (int) (45.0F * APP.density));
        app.layoutView(listView, 0, (int) (90.0F * APP.density), width, height - (int) (90.0F * APP.density));
    }

    /**
     * Localizes an ISO region code into the default language. For example, "JP" under an English
     * locale gives "Japan".
     */
    public final String getCountryName(String countryCode) {
        String countryName = "private String GET_COUNTRY_NAME(String countryCode) {:countryCode:" + countryCode;
        return (new Locale(Locale.getDefault().getLanguage(), countryCode).getDisplayCountry());
    }

    /**
     * Counterpart of show. It does nothing if already hidden. It removes focus and the keyboard
     * and slides right to x=width over 300 ms. Only when the slide ends does it turn invisible,
     * clear the query, detach listeners and scroll the list back to the top.
     */
    public void hide() {
        if (visibleState == 0) {
            return;
        }
        visibleState = 0;

        View focusedView;
        focusedView = app.activity.getCurrentFocus();
        if (focusedView != null) {
            focusedView.clearFocus();
            InputMethodManager inputMgr = (InputMethodManager) app.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMgr != null) {
                inputMgr.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }

        Animation animationX = new TranslateAnimation(0, width, 0, 0);
        animationX.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                setVisibility(INVISIBLE);

                // The query is cleared before the query listener is removed, so onQueryTextChange
                // runs filter with an empty string and turns searching off for the next show.
                searchView.setQuery("", false);
                searchView.clearFocus();
                setOnClickListener(null);
                backButton.setOnClickListener(null);
                searchView.setOnQueryTextListener(null);
                searchView.setOnCloseListener(null);
                listView.setOnItemClickListener(null);
                listView.setSelectionAfterHeaderView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationX.setDuration(300);
        startAnimation(animationX);
    }

    /**
     * Works out this view's frame from screen size and ChatData config, and returns true if x, y,
     * width or height changed. Width loses scrollPos plus zoomLevel, and height loses offsetY and
     * offsetX. For example, a 1080x1920 screen in mode 0 with scrollPos 0, zoomLevel 0, offsetY
     * 100 and offsetX 60 gives 1080x1760.
     */
    public boolean updateSizes() {
        int oldX = originX;
        int oldY = originY;
        int oldW = width;
        int oldH = height;

        zoomMode = app.getZoomMode();
        if (zoomMode == 2) {
            width = app.screenHeight;
            height = app.screenWidth;
        } else {
            width = app.screenWidth;
            height = app.screenHeight;
        }
        width -= ChatData.config.scrollPos + ChatData.config.zoomLevel;
        height -= ChatData.config.offsetY;
        height -= ChatData.config.offsetX;

        originX = 0;
        // When bitrate exceeds offsetX, the panel moves up by the difference. For example, bitrate
        // 200 and offsetX 60 give originY -140; otherwise originY is 0.
        if (ChatData.config.bitrate <= ChatData.config.offsetX) {
            originY = 0;
        } else {
            originY = -ChatData.config.bitrate + ChatData.config.offsetX;
        }

        DebugLog.trace(":VIEW_STAT:").append(visibleState).append(":_APP.W:").append(app.screenWidth).append(":_APP.H:").append(app.screenHeight).append(":this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(originX).append(":this.Y:").append(originY).append(":S:").append(APP.density).append(":this.ZOON:").append(zoomMode).append(":Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY).append(":Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos).toString();
        return (oldW != width) || (oldH != height) || (oldX != originX) || (oldY != originY);
    }

    /**
     * Same bounds update as the start of updateLayout, but it leaves the children where they are.
     * The traces log the bounds before and after.
     */
    public void applyLayoutParams() {
        DebugLog.trace("public void SET_XY() {:A0:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(originX).append(":this.Y:").append(originY).toString();
        if (updateSizes()) {
            AbsoluteLayout_V1.AbsoluteLayoutParams params = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
            params.x = originX;
            params.y = originY;
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
        DebugLog.trace("public void SET_XY() {:A1:this.W:").append(width).append(":this.H:").append(height).append(":this.X:").append(originX).append(":this.Y:").append(originY).toString();
    }

    /**
     * Inner adapter that reads the picker's lists directly. Which list it shows depends on the
     * outer searching flag, so filter sets that flag before calling notifyDataSetChanged.
     */
    public class CountryAdapter extends BaseAdapter {

        public CountryAdapter(final ListScrollListener listScrollListener) {
        }

        // Entry point used by the query listener
        public static void applyFilter(CountryAdapter adapter, String query) {
            adapter.filter(query);
        }

        /**
         * Rebuilds filteredCountries from countries by substring match: name and code ignore case,
         * while dial_code is case-sensitive. For example, "86" matches a dial code of "+86". An
         * empty or null query turns searching off and shows the full list.
         */
        public final void filter(String query) {
            DebugLog.debug("public void SEARCH(String TXT) {:TXT:", query);
            filteredCountries.clear();
            if (TextUtils.isEmpty(query)) {
                searching = false;
            } else {
                searching = true;
                for (HashMap<String, String> data : countries) {
                    // Matched maps keep their SECTION_TITLE, so a match that was the first row of
                    // its group still shows that header.
                    if (data.get("name").toLowerCase().contains(query.toLowerCase()) ||
                            data.get("code").toLowerCase().contains(query.toLowerCase()) ||
                            data.get("dial_code").contains(query)) {
                        filteredCountries.add(data);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (searching) {
                return filteredCountries.size();
            }
            return countries.size();
        }

        @Override
        public Object getItem(int i) {
            if (searching) {
                return filteredCountries.get(i);
            }
            return countries.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the recycled row when one is given, which works because every row is a
         * CountryItemView. Each bind sets the header visibility again, so recycled rows never keep
         * a stale header.
         */
        @Override
        public android.view.View getView(int position, android.view.View view, ViewGroup viewGroup) {
            HashMap<String, String> countryData;
            countryData = searching ? filteredCountries.get(position) : countries.get(position);
            if (view == null) {
                view = new CountryItemView(getContext());
            }
            CountryItemView viewHolder = (CountryItemView) view;
            viewHolder.name = countryData.get("name");
            String code = countryData.get("code");
            viewHolder.telCode = countryData.get("dial_code");

            if (countryData.containsKey("SECTION_TITLE")) {
                viewHolder.header.setVisibility(VISIBLE);
                viewHolder.sectionTitle.setText(countryData.get("SECTION_TITLE"));
            } else {
                viewHolder.header.setVisibility(GONE);
                viewHolder.sectionTitle.setText("");
            }

            viewHolder.countryName.setText(viewHolder.name);
            viewHolder.telCodeView.setText(viewHolder.telCode);
            return view;
        }
    }

    // Other names callers use for members above: PhoneEditView (open), LOADING (suspend, close),
    // LoadingReceivers (adjustLayout).
    public void open() {
        show();
    }

    public void suspend() {
        // Only refreshes the bounds; the picker's visibility is untouched.
        applyLayoutParams();
    }

    public void close() {
        hide();
    }

    public void adjustLayout() {
        updateLayout();
    }
}
