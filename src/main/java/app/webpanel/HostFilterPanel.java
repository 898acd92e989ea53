/*
 * Builds a filter overlay for a host list and runs it as a slide-out sheet. The view itself is a
 * translucent full-window backdrop. It holds a white panel with a header (title, result count,
 * close button), a scrolling list of eight option rows, and a Reset/Confirm bar. Each row's
 * listener maps the clicked button's tag into a string field of ChatData.currentStats().
 * applySelectionHighlights then restyles every row from that shared state and sends the local
 * broadcast A_SHOW2_FILTER_CLICK. resultReceiver shows the size of the A_LIST reply in the header.
 * updateDimensions and layoutChildren size and place everything by hand in scaled units, and
 * hidePanel slides the sheet away and unregisters the receiver.
 */
package app.webpanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import app.model.ChatData;
import com.live.momo520.R;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * A full-window overlay whose own background is the dim backdrop and whose child panel is the
 * white sheet. All widget fields are public and assigned once in the constructor. After
 * construction they are non-null, and the layout and highlight methods dereference them without
 * checks, so none of them may be cleared afterwards.
 */
public class HostFilterPanel extends AbsoluteLayout_V1 {
    /**
     * hidePanel sets this to 0 as the slide-out begins. No code in this class ever sets it to
     * anything else.
     */
    public int viewState = 0;
    /**
     * Cast of the shared APP.instance, taken once when the object is built. It supplies
     * getOrientation, appWidth/appHeight, layoutView and showToast, so APP.instance must already
     * be set before any HostFilterPanel is constructed.
     */
    public APP app = (APP) APP.instance;

    public boolean isActive = false;

    /**
     * Height of the white panel and the distance hidePanel slides it. layoutChildren copies height
     * into it on every pass, so it stays 0 (no visible slide, zero-height panel) until the first
     * layout runs.
     */
    public int panelHeight = 0;

    /**
     * Set to true by every option listener and cleared by resultReceiver after each result. It
     * only decides whether an empty result earns a toast. Reset never sets it, so an empty result
     * after Reset gets no toast unless an earlier change was still unanswered.
     */
    public boolean filterChanged = false;

    /**
     * Both buttons are added straight to panel, not to the scrolling list. They therefore stay
     * pinned in the bottom bar while the option rows scroll above them.
     */
    public Button resetButton = null;
    public Button confirmButton = null;

    /**
     * The white sheet that hidePanel animates. It carries blockListener so taps inside it are
     * consumed before they can reach the backdrop's dismissListener.
     */
    public AbsoluteLayout_V1 panel = null;

    public AbsoluteLayout_V1 headerLayer = null;

    /**
     * listScroll wraps listLayer, the only container for the eight option rows. hidePanel scrolls
     * it back to the top after hiding, so the next appearance starts at the level row.
     */
    public ScrollView listScroll = null;
    public AbsoluteLayout_V1 listLayer = null;

    public TextView titleView = null;
    public TextView countView = null;
    public Button closeButton = null;

    public AbsoluteLayout_V1 headerDivider = null;

    /**
     * Level row. Its buttons carry tags -1, 0, 1 and 2, which levelListener maps to level values
     * ALL, 0, 1 and 2. The field order is All, 16+, 21+, 18+, while layoutChildren places them on
     * screen as All, 16+, 18+, 21+.
     */
    public AbsoluteLayout_V1 levelRow = null;
    public TextView levelLabel = null;
    public Button levelAllButton = null;
    public Button level16Button = null;
    public Button level21Button = null;
    public Button level18Button = null;

    public AbsoluteLayout_V1 levelDivider = null;

    /**
     * Region row. Tags -1, 0 and 1 map to region ALL, TW and CN, and applySelectionHighlights maps
     * those values back to the same three buttons.
     */
    public AbsoluteLayout_V1 regionRow = null;
    public TextView regionLabel = null;
    public Button regionAllButton = null;
    public Button regionTwButton = null;
    public Button regionCnButton = null;

    public AbsoluteLayout_V1 regionDivider = null;

    /**
     * Status row. Tags -1, 1, 2 and 3 map to status ALL, 1, 2 and 3. Unlike the level row, no
     * button carries tag 0, so a status value of 0 highlights nothing.
     */
    public AbsoluteLayout_V1 statusRow = null;
    public TextView statusLabel = null;
    public Button statusAllButton = null;
    public Button statusIdleButton = null;
    public Button statusOneToManyButton = null;
    public Button statusOneToOneButton = null;

    public AbsoluteLayout_V1 statusDivider = null;

    /**
     * Mic row; cam, say, pay2 and pay3 follow the same pattern. Each has two buttons tagged 0 and
     * 1, copied as the same string into the matching ChatData.currentStats() field. These rows
     * have no ALL value; the 0 button is labelled 不拘.
     */
    public AbsoluteLayout_V1 micRow;
    public TextView micLabel;
    public Button micOffButton = null;
    public Button micOnButton = null;

    public AbsoluteLayout_V1 micDivider = null;

    public AbsoluteLayout_V1 camRow;
    public TextView camLabel;
    public Button camOffButton = null;
    public Button camOnButton = null;

    public AbsoluteLayout_V1 camDivider = null;

    public AbsoluteLayout_V1 sayRow;
    public TextView sayLabel;
    public Button sayOffButton = null;
    public Button sayOnButton = null;

    public AbsoluteLayout_V1 sayDivider = null;

    public AbsoluteLayout_V1 pay2Row;
    public TextView pay2Label;
    public Button pay2OffButton = null;
    public Button pay2OnButton = null;

    public AbsoluteLayout_V1 pay2Divider = null;

    public AbsoluteLayout_V1 pay3Row;
    public TextView pay3Label;
    public Button pay3OffButton = null;
    public Button pay3OnButton = null;

    /**
     * Divider of the last row, pay3Row. The constructor makes it invisible so no line is drawn
     * between the last row and the bottom bar, though layoutChildren still gives it a frame.
     * bottomDivider is the visible line at the top of the bottom bar.
     */
    public AbsoluteLayout_V1 hiddenDivider = null;
    public AbsoluteLayout_V1 bottomDivider = null;



    /**
     * Orientation constant from app.getOrientation(), refreshed on each updateDimensions call.
     * layoutChildren compares it with Configuration.ORIENTATION_LANDSCAPE to choose between
     * one-line and two-line level/status rows.
     */
    public int layoutMode = 0;
    /**
     * The overlay's own position and size as last computed by updateDimensions. They are kept
     * between calls so the next call can tell whether anything changed. They are copied into
     * LayoutParams only when a change is detected.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public int width = 0;
    public int height = 0;

    /**
     * Local-broadcast receiver for the filtered result. It reads only the size of the A_LIST
     * extra, never the items. hidePanel unregisters it once the slide-out ends, so after a hide it
     * receives nothing until it is registered again.
     */
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();

            // The intent must carry a list under A_LIST. Because only size() is used, the raw
            // ArrayList cast works whatever the element type is.
            ArrayList fridList = (ArrayList) bundle.get("A_LIST");

            // Mode 1 selects the simplified-character unit 笔, and any other mode the traditional
            // 筆. The same mode test chooses every label in this class. Example: a 12-item list
            // with mode 0 shows "12 筆".
            if (ChatData.instance.mode != 1) {
                countView.setText(fridList.size() + " 筆");
            } else {
                countView.setText(fridList.size() + " 笔");
            }

            // The toast appears only when the list is empty and an option was changed since the
            // last result. An empty reply triggered by Reset or by any other sender leaves just
            // the "0" count in the header. Here the default text is simplified and is swapped for
            // traditional when mode is not 1.
            if (fridList.size() == 0 && filterChanged) {
                String _m = "找不到您所筛选的主持人\n请改变筛选条件";
                if (ChatData.instance.mode != 1) {
                    _m = "找不到您所篩選的主持人\n請改變篩選條件";
                }

                app.showToast(_m, Toast.LENGTH_SHORT);
            }
            // Cleared after every result, empty or not. A later empty result therefore toasts only
            // if the user changes another option first.
            filterChanged = false;
        }
    };

    /**
     * Slides panel down by panelHeight over 300 ms. Only in onAnimationEnd does it hide the whole
     * overlay, unregister resultReceiver and reset the scroll position. During the slide the
     * overlay is still visible and the receiver still registered.
     */
    public void hidePanel() {
        viewState = 0;

        // Y goes from 0 to panelHeight. Because layoutChildren puts the panel's top at 0 with
        // height panelHeight, the end position is just below the overlay's bottom edge. Example:
        // panelHeight 1770 moves the sheet 1770 px down.
        Animation anim = new TranslateAnimation(0, 0, 0, this.panelHeight);

        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The finished animation is dropped before the overlay is hidden. The next time
                // the overlay becomes visible, the panel is therefore drawn at its laid-out
                // position rather than at any animated offset.
                panel.clearAnimation();
                setVisibility(INVISIBLE);
                // remove listener
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(resultReceiver);
                // Runs while hidden, so the list reopens at its first row instead of wherever the
                // user last scrolled.
                listScroll.scrollTo(0, 0);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        // 300 ms is also the window in which resultReceiver can still take a reply after Confirm,
        // because unregistering waits for this animation to end.
        anim.setDuration(300);
        panel.startAnimation(anim);
    }


    /**
     * Set on the overlay itself, so a tap on the dimmed area around the sheet starts the
     * slide-out. Taps inside panel never reach it because blockListener consumes them.
     */
    public OnClickListener dismissListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePanel();
        }
    };
    public OnClickListener blockListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // consume clicks on the panel so they don't reach the dismiss listener
        }
    };


    /**
     * Used by the header's close button. It behaves exactly like a backdrop tap and sends no
     * filter broadcast.
     */
    public OnClickListener closeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePanel();
        }
    };


    /**
     * Maps the clicked button's tag to ChatData.currentStats().level. Tag "-1" becomes "ALL", "0",
     * "1" and "2" are stored as they are, and any other tag leaves level unchanged. In every case
     * it marks filterChanged and calls applySelectionHighlights, which restyles the rows and
     * broadcasts at once, so each tap re-queries without waiting for Confirm.
     */
    public OnClickListener levelListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            new StringBuilder("private OnClickListener AR4_ACTION = new OnClickListener() {:v.getTag():").append(v.getTag()).toString();


            // Tags are compared as strings, ignoring case. The constructor tags every option
            // button with a String, so toString() returns the tag unchanged.
            if (!v.getTag().toString().equalsIgnoreCase("-1")) {
                if (v.getTag().toString().equalsIgnoreCase("0")) {
                    ChatData.currentStats().level = "0";
                } else if (v.getTag().toString().equalsIgnoreCase("1")) {
                    ChatData.currentStats().level = "1";
                } else if (v.getTag().toString().equalsIgnoreCase("2")) {
                    ChatData.currentStats().level = "2";
                }

            } else {
                ChatData.currentStats().level = "ALL";
            }

            // Set before applySelectionHighlights because that call sends the broadcast. The flag
            // must already be true by the time the reply reaches resultReceiver, or an empty
            // result would get no toast.
            filterChanged = true;

            // Repaints every row, not just the level row, and ends by broadcasting
            // A_SHOW2_FILTER_CLICK.
            applySelectionHighlights();

        }
    };

    /**
     * Tag "-1" maps to ALL, "0" to TW and "1" to CN. Any other tag leaves region unchanged, but
     * still marks a change and rebroadcasts.
     */
    public OnClickListener regionListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            new StringBuilder("private OnClickListener R5_ACTION = new OnClickListener() {:v.getTag():").append(v.getTag()).toString();
            if (v.getTag().toString().equalsIgnoreCase("-1")) {
                ChatData.currentStats().region = "ALL";
            } else if (v.getTag().toString().equalsIgnoreCase("0")) {
                ChatData.currentStats().region = "TW";
            } else if (v.getTag().toString().equalsIgnoreCase("1")) {
                ChatData.currentStats().region = "CN";
            }
            filterChanged = true;
            applySelectionHighlights();
        }
    };
    /**
     * Tag "-1" maps to ALL, and "1", "2" and "3" are stored as they are. The three non-ALL buttons
     * are labelled 空閒中/空闲中, 一多中 and 一一中.
     */
    public OnClickListener statusListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            new StringBuilder("private OnClickListener ONLINE_ACTION = new OnClickListener() {:v.getTag():").append(v.getTag()).toString();
            if (!v.getTag().toString().equalsIgnoreCase("-1")) {
                if (v.getTag().toString().equalsIgnoreCase("1")) {
                    ChatData.currentStats().status = "1";
                } else if (v.getTag().toString().equalsIgnoreCase("2")) {
                    ChatData.currentStats().status = "2";
                } else if (v.getTag().toString().equalsIgnoreCase("3")) {
                    ChatData.currentStats().status = "3";
                }
            } else {
                ChatData.currentStats().status = "ALL";
            }
            filterChanged = true;
            applySelectionHighlights();
        }
    };

    /**
     * Two-state row: tag "0" or "1" is copied into mic, and no ALL value exists. camListener,
     * sayListener, pay2Listener and pay3Listener repeat this pattern, each for its own field of
     * ChatData.currentStats().
     */
    public OnClickListener micListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            new StringBuilder("private OnClickListener MIC_ACTION = new OnClickListener() {:v.getTag():").append(v.getTag()).toString();
            if (v.getTag().toString().equalsIgnoreCase("0")) {
                ChatData.currentStats().mic = "0";
            } else if (v.getTag().toString().equalsIgnoreCase("1")) {
                ChatData.currentStats().mic = "1";
            }
            // As in the other rows, an unmatched tag still sets filterChanged and rebroadcasts,
            // with mic left as it was.
            filterChanged = true;
            applySelectionHighlights();
        }
    };
    public OnClickListener camListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            new StringBuilder("private OnClickListener CAM_ACTION = new OnClickListener() {:v.getTag():").append(v.getTag()).toString();

            if (v.getTag().toString().equalsIgnoreCase("0")) {
                ChatData.currentStats().cam = "0";
            } else if (v.getTag().toString().equalsIgnoreCase("1")) {
                ChatData.currentStats().cam = "1";
            }
            filterChanged = true;
            applySelectionHighlights();
        }
    };

    public OnClickListener sayListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            new StringBuilder("private OnClickListener SAY_ACTION = new OnClickListener() {:v.getTag():").append(v.getTag()).toString();
            if (v.getTag().toString().equalsIgnoreCase("0")) {
                ChatData.currentStats().say = "0";
            } else if (v.getTag().toString().equalsIgnoreCase("1")) {
                ChatData.currentStats().say = "1";
            }

            filterChanged = true;
            applySelectionHighlights();
        }
    };

    public OnClickListener pay2Listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            new StringBuilder("private OnClickListener PAY2_ACTION = new OnClickListener() {:v.getTag():").append(v.getTag()).toString();

            if (v.getTag().toString().equalsIgnoreCase("0")) {
                ChatData.currentStats().pay2 = "0";
            } else if (v.getTag().toString().equalsIgnoreCase("1")) {
                ChatData.currentStats().pay2 = "1";
            }

            filterChanged = true;
            applySelectionHighlights();

        }
    };
    public OnClickListener pay3Listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            new StringBuilder("private OnClickListener PAY3_ACTION = new OnClickListener() {:v.getTag():").append(v.getTag()).toString();
            if (v.getTag().toString().equalsIgnoreCase("0")) {
                ChatData.currentStats().pay3 = "0";
            } else if (v.getTag().toString().equalsIgnoreCase("1")) {
                ChatData.currentStats().pay3 = "1";
            }

            filterChanged = true;
            applySelectionHighlights();

        }
    };

    /**
     * Restores every filter field through currentStats().reset(), then repaints through
     * refreshHighlights, which also sends the filter broadcast. filterChanged is left untouched,
     * so the reply to a Reset toasts on an empty list only if an earlier change was still
     * unanswered.
     */
    public OnClickListener resetListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ChatData.currentStats().reset();
            refreshHighlights(HostFilterPanel.this);
        }
    };
    /**
     * Sends the same A_SHOW2_FILTER_CLICK broadcast one last time and closes the panel. Because
     * hidePanel unregisters resultReceiver only after its 300 ms slide, a reply delivered within
     * that window still updates the count.
     */
    public OnClickListener confirmListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent localIntent = new Intent("A_SHOW2_FILTER_CLICK");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(localIntent);
            hidePanel();
        }
    };

    /**
     * Full layout pass. It first refreshes the overlay's own frame through updateDimensions, then
     * places every child through app.layoutView(view, x, y, w, h) in pixels, with design units
     * multiplied by APP.scale. It needs the view attached to a parent, because it casts and writes
     * getLayoutParams(), which is null on an unattached view.
     */
    public void layoutChildren() {
        int newX;
        int newY;
        int newWidth;
        int newHeight;
        // LayoutParams are rewritten only when the frame changed, so repeated calls with the same
        // window and offsets request no new layout for the overlay itself. The children below are
        // placed on every call regardless.
        if (this.updateDimensions()) {

            newX = this.offsetX;
            newY = this.offsetY;
            newWidth = this.width;
            newHeight = this.height;
            // The cast expects layout params of this layout's LayoutParams type, with x and y
            // fields. All four values come from what updateDimensions just computed.
            LayoutParams lp = (LayoutParams) this.getLayoutParams();
            lp.x = newX;
            lp.y = newY;
            lp.width = newWidth;
            lp.height = newHeight;
            setLayoutParams(lp);
        }

        // panelHeight tracks the full height, so the sheet covers the whole overlay. The panel's y
        // below, panelHeight - this.panelHeight, is therefore always 0 after this assignment.
        panelHeight = height;

        this.app.layoutView(this.panel, 0, panelHeight - this.panelHeight, this.width, this.panelHeight);


        // The header band is 45 units tall. The title sits at x 15 and the count at x 55 over the
        // same band, the close button is a 45×45 square at the right edge, and the 1-unit divider
        // at y 44 covers the header's last unit.
        this.app.layoutView(this.headerLayer, 0, 0, this.width, (int) (45.0F * APP.scale));
        this.app.layoutView(this.titleView, (int) (15.0F * APP.scale), 0, this.width - (int) (40.0F * APP.scale), (int) (45.0F * APP.scale));
        this.app.layoutView(this.countView, (int) (55.0F * APP.scale), 0, this.width - (int) (100.0F * APP.scale), (int) (45.0F * APP.scale));
        this.app.layoutView(this.closeButton, this.width - (int) (APP.scale * 45F), 0, (int) (45.0F * APP.scale), (int) (45.0F * APP.scale));
        this.app.layoutView(this.headerDivider, (int) (0.0F * APP.scale), (int) (44.0F * APP.scale), this.width, (int) (1 * APP.scale));
        // The list fills the space between the header (45 units) and the bottom bar (50 units).
        // Example: scale 3 and height 1770 give y 135 and height 1770 - 135 - 150 = 1485 px.
        this.app.layoutView(this.listScroll, 0, (int) (45.0F * APP.scale), width, panelHeight - (int) (45.0F * APP.scale) - (int) (50.0F * APP.scale));


        // Column width is app.appWidth minus four 15-unit gaps, divided by three. It ignores the
        // side offsets taken off this.width in updateDimensions. Example: appWidth 1080 and scale
        // 3 give bw = (1080 - 180) / 3 = 300, so buttons start at 45, 390 and 735, and the third
        // ends at 1035.
        int bw = (this.app.appWidth - (int) (60.0F * APP.scale)) / 3;


        // Landscape: every row is 80 units tall, and the level and status rows keep all four
        // buttons on one line at y 30. Rows stack at multiples of 80: level 0, region 80, status
        // 160, up to pay3 at 560.
        if (this.layoutMode == Configuration.ORIENTATION_LANDSCAPE) {

            this.app.layoutView(this.levelRow, 0, (int) (0.0F * APP.scale), this.width, (int) (80.0F * APP.scale));
            this.app.layoutView(this.regionRow, 0, (int) (80.0F * APP.scale), this.width, (int) (80.0F * APP.scale));
            this.app.layoutView(this.statusRow, 0, (int) (160.0F * APP.scale), this.width, (int) (80.0F * APP.scale));
            this.app.layoutView(this.micRow, 0, (int) (240.0F * APP.scale), this.width, (int) (80.0F * APP.scale));
            this.app.layoutView(this.camRow, 0, (int) (320.0F * APP.scale), this.width, (int) (80.0F * APP.scale));
            this.app.layoutView(this.sayRow, 0, (int) (400.0F * APP.scale), this.width, (int) (80.0F * APP.scale));
            this.app.layoutView(this.pay2Row, 0, (int) (480.0F * APP.scale), this.width, (int) (80.0F * APP.scale));
            this.app.layoutView(this.pay3Row, 0, (int) (560.0F * APP.scale), this.width, (int) (80.0F * APP.scale));


            this.app.layoutView(this.levelLabel, (int) (15.0F * APP.scale), (int) (5.0F * APP.scale), this.width - (int) (30.0F * APP.scale), (int) (20.0F * APP.scale));
            // Column n (counting from 1) starts at n × 15 units plus (n - 1) × bw, so each button
            // has one 15-unit gap before it. With the example above, the fourth column would start
            // at 4 × 45 + 3 × 300 = 1080 px.
            this.app.layoutView(this.levelAllButton, 1 * (int) (15.0F * APP.scale) + 0 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.level16Button, 2 * (int) (15.0F * APP.scale) + 1 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.level18Button, 3 * (int) (15.0F * APP.scale) + 2 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.level21Button, 4 * (int) (15.0F * APP.scale) + 3 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.levelDivider, 0, (int) (79.0F * APP.scale), this.width, (int) (1.0F * APP.scale));

            this.app.layoutView(this.statusLabel, (int) (15.0F * APP.scale), (int) (5.0F * APP.scale), this.width - (int) (30.0F * APP.scale), (int) (20.0F * APP.scale));
            this.app.layoutView(this.statusAllButton, 1 * (int) (15.0F * APP.scale) + 0 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.statusIdleButton, 2 * (int) (15.0F * APP.scale) + 1 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.statusOneToManyButton, 3 * (int) (15.0F * APP.scale) + 2 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.statusOneToOneButton, 4 * (int) (15.0F * APP.scale) + 3 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.statusDivider, 0, (int) (79.0F * APP.scale), this.width, (int) (1.0F * APP.scale));

        } else {

            // Portrait: the level and status rows grow to 120 units so their fourth button can
            // wrap to a second line at y 70. Later rows shift to match (region 120, status 200,
            // mic 320, cam 400, say 480, pay2 560, pay3 640), and both dividers move to y 119.
            this.app.layoutView(this.levelRow, 0, (int) (0.0F * APP.scale), this.width, (int) (120.0F * APP.scale));
            this.app.layoutView(this.regionRow, 0, (int) (120.0F * APP.scale), this.width, (int) (80.0F * APP.scale));
            this.app.layoutView(this.statusRow, 0, (int) (200.0F * APP.scale), this.width, (int) (120.0F * APP.scale));
            this.app.layoutView(this.micRow, 0, (int) (320.0F * APP.scale), this.width, (int) (80.0F * APP.scale));
            this.app.layoutView(this.camRow, 0, (int) (400.0F * APP.scale), this.width, (int) (80.0F * APP.scale));
            this.app.layoutView(this.sayRow, 0, (int) (480.0F * APP.scale), this.width, (int) (80.0F * APP.scale));
            this.app.layoutView(this.pay2Row, 0, (int) (560.0F * APP.scale), this.width, (int) (80.0F * APP.scale));
            this.app.layoutView(this.pay3Row, 0, (int) (640.0F * APP.scale), this.width, (int) (80.0F * APP.scale));

            this.app.layoutView(this.levelLabel, (int) (15.0F * APP.scale), (int) (5.0F * APP.scale), this.width - (int) (30.0F * APP.scale), (int) (20.0F * APP.scale));
            this.app.layoutView(this.levelAllButton, 1 * (int) (15.0F * APP.scale) + 0 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.level16Button, 2 * (int) (15.0F * APP.scale) + 1 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.level18Button, 3 * (int) (15.0F * APP.scale) + 2 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));

            // level21Button is fourth in screen order, so in portrait it wraps to column 1 of the
            // second line.
            this.app.layoutView(this.level21Button, 1 * (int) (15.0F * APP.scale) + 0 * bw, (int) (70.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.levelDivider, 0, (int) (119.0F * APP.scale), this.width, (int) (1.0F * APP.scale));

            this.app.layoutView(this.statusLabel, (int) (15.0F * APP.scale), (int) (5.0F * APP.scale), this.width - (int) (30.0F * APP.scale), (int) (20.0F * APP.scale));
            this.app.layoutView(this.statusAllButton, 1 * (int) (15.0F * APP.scale) + 0 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.statusIdleButton, 2 * (int) (15.0F * APP.scale) + 1 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.statusOneToManyButton, 3 * (int) (15.0F * APP.scale) + 2 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));

            // statusOneToOneButton wraps the same way as level21Button, to column 1 at y 70.
            this.app.layoutView(this.statusOneToOneButton, 1 * (int) (15.0F * APP.scale) + 0 * bw, (int) (70.0F * APP.scale), bw, (int) (35.0F * APP.scale));
            this.app.layoutView(this.statusDivider, 0, (int) (119.0F * APP.scale), this.width, (int) (1.0F * APP.scale));
        }


        // Rows with three or two buttons use the same frames in both orientations. The label is at
        // y 5, the buttons are at y 30 and 35 units tall, and the divider sits on the row's last
        // unit at y 79.
        this.app.layoutView(this.regionLabel, (int) (15.0F * APP.scale), (int) (5.0F * APP.scale), this.width - (int) (30.0F * APP.scale), (int) (20.0F * APP.scale));
        this.app.layoutView(this.regionAllButton, 1 * (int) (15.0F * APP.scale) + 0 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.regionTwButton, 2 * (int) (15.0F * APP.scale) + 1 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.regionCnButton, 3 * (int) (15.0F * APP.scale) + 2 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.regionDivider, 0, (int) (79.0F * APP.scale), this.width, (int) (1.0F * APP.scale));

        this.app.layoutView(this.micLabel, (int) (15.0F * APP.scale), (int) (5.0F * APP.scale), this.width - (int) (30.0F * APP.scale), (int) (20.0F * APP.scale));
        this.app.layoutView(this.micOffButton, 1 * (int) (15.0F * APP.scale) + 0 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.micOnButton, 2 * (int) (15.0F * APP.scale) + 1 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.micDivider, 0, (int) (79.0F * APP.scale), this.width, (int) (1.0F * APP.scale));

        this.app.layoutView(this.camLabel, (int) (15.0F * APP.scale), (int) (5.0F * APP.scale), this.width - (int) (30.0F * APP.scale), (int) (20.0F * APP.scale));
        this.app.layoutView(this.camOffButton, 1 * (int) (15.0F * APP.scale) + 0 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.camOnButton, 2 * (int) (15.0F * APP.scale) + 1 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.camDivider, 0, (int) (79.0F * APP.scale), this.width, (int) (1.0F * APP.scale));

        this.app.layoutView(this.sayLabel, (int) (15.0F * APP.scale), (int) (5.0F * APP.scale), this.width - (int) (30.0F * APP.scale), (int) (20.0F * APP.scale));
        this.app.layoutView(this.sayOffButton, 1 * (int) (15.0F * APP.scale) + 0 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.sayOnButton, 2 * (int) (15.0F * APP.scale) + 1 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.sayDivider, 0, (int) (79.0F * APP.scale), this.width, (int) (1.0F * APP.scale));

        this.app.layoutView(this.pay2Label, (int) (15.0F * APP.scale), (int) (5.0F * APP.scale), this.width - (int) (30.0F * APP.scale), (int) (20.0F * APP.scale));
        this.app.layoutView(this.pay2OffButton, 1 * (int) (15.0F * APP.scale) + 0 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.pay2OnButton, 2 * (int) (15.0F * APP.scale) + 1 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.pay2Divider, 0, (int) (79.0F * APP.scale), this.width, (int) (1.0F * APP.scale));

        this.app.layoutView(this.pay3Label, (int) (15.0F * APP.scale), (int) (5.0F * APP.scale), this.width - (int) (30.0F * APP.scale), (int) (20.0F * APP.scale));
        this.app.layoutView(this.pay3OffButton, 1 * (int) (15.0F * APP.scale) + 0 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.pay3OnButton, 2 * (int) (15.0F * APP.scale) + 1 * bw, (int) (30.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.hiddenDivider, 0, (int) (79.0F * APP.scale), this.width, (int) (1.0F * APP.scale));

        // bw is reused for the two bottom buttons: this.width minus three 15-unit gaps, halved.
        // Example: width 1080 and scale 3 give bw = (1080 - 135) / 2 = 472, with Reset at x 45 and
        // Confirm at 472 + 90 = 562, ending at 1034.
        bw = (this.width - (int) (45.0F * APP.scale)) / 2;
        // The bottom bar takes the last 50 units of this.height. Its divider is at the top of the
        // bar, and the buttons start 40 units above the bottom with a height of 35, leaving 5
        // units below them.
        this.app.layoutView(this.bottomDivider, 0, this.height - (int) (50.0F * APP.scale), this.width, (int) (1 * APP.scale));
        this.app.layoutView(this.resetButton, 0 * bw + (int) (15.0F * APP.scale) * 1, this.height - (int) (40.0F * APP.scale), bw, (int) (35.0F * APP.scale));
        this.app.layoutView(this.confirmButton, 1 * bw + (int) (15.0F * APP.scale) * 2, this.height - (int) (40.0F * APP.scale), bw, (int) (35.0F * APP.scale));
    }


    /**
     * Static entry point that forwards to the given panel's applySelectionHighlights, so the
     * filter broadcast goes out with it.
     */
    public static void refreshHighlights(HostFilterPanel filterPanel) {
        filterPanel.applySelectionHighlights();
    }

    /***
     * 先還原所有按鈕外觀，再標示目前選取的條件，最後送出篩選廣播
     */
    public final void applySelectionHighlights() {
        // In each row, every button first gets the unselected style, then at most one gets the
        // selected style: matching text and border colours with fill 0, which is transparent.
        // Labels are passed back from getText(), so only the look changes. A field value that
        // matches no button leaves that row with nothing highlighted.
        this.styleButton(this.levelAllButton, this.levelAllButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        this.styleButton(this.level16Button, this.level16Button.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        this.styleButton(this.level21Button, this.level21Button.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        this.styleButton(this.level18Button, this.level18Button.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);

        // Same mapping as levelListener: ALL goes to the All button, "0" to 16+, "1" to 21+ and
        // "2" to 18+. The level field is the receiver of equalsIgnoreCase, so it must be non-null;
        // the same applies to every field tested below.
        if (ChatData.currentStats().level.equalsIgnoreCase("ALL")) {
            this.styleButton(this.levelAllButton, this.levelAllButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        } else if (ChatData.currentStats().level.equalsIgnoreCase("0")) {
            this.styleButton(this.level16Button, this.level16Button.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        } else if (ChatData.currentStats().level.equalsIgnoreCase("1")) {
            this.styleButton(this.level21Button, this.level21Button.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        } else if (ChatData.currentStats().level.equalsIgnoreCase("2")) {
            this.styleButton(this.level18Button, this.level18Button.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        }

        // The region row has three buttons and three values (ALL, TW, CN) and follows the same
        // reset-then-mark order.
        this.styleButton(this.regionAllButton, this.regionAllButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        this.styleButton(this.regionTwButton, this.regionTwButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        this.styleButton(this.regionCnButton, this.regionCnButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        if (ChatData.currentStats().region.equalsIgnoreCase("ALL")) {
            this.styleButton(this.regionAllButton, this.regionAllButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        } else if (ChatData.currentStats().region.equalsIgnoreCase("TW")) {
            this.styleButton(this.regionTwButton, this.regionTwButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        } else if (ChatData.currentStats().region.equalsIgnoreCase("CN")) {
            this.styleButton(this.regionCnButton, this.regionCnButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        }

        this.styleButton(this.statusAllButton, this.statusAllButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        this.styleButton(this.statusIdleButton, this.statusIdleButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        this.styleButton(this.statusOneToManyButton, this.statusOneToManyButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        this.styleButton(this.statusOneToOneButton, this.statusOneToOneButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        if (ChatData.currentStats().status.equalsIgnoreCase("ALL")) {
            this.styleButton(this.statusAllButton, this.statusAllButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        } else if (ChatData.currentStats().status.equalsIgnoreCase("1")) {
            this.styleButton(this.statusIdleButton, this.statusIdleButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        } else if (ChatData.currentStats().status.equalsIgnoreCase("2")) {
            this.styleButton(this.statusOneToManyButton, this.statusOneToManyButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        } else if (ChatData.currentStats().status.equalsIgnoreCase("3")) {
            this.styleButton(this.statusOneToOneButton, this.statusOneToOneButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        }

        this.styleButton(this.micOffButton, this.micOffButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        this.styleButton(this.micOnButton, this.micOnButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        // For two-button rows, "0" marks the 不拘 button and "1" the other. ChatData.currentStats()
        // is called again for each test, so every read goes to whatever object it returns at that
        // moment.
        if (ChatData.currentStats().mic.equalsIgnoreCase("0")) {
            this.styleButton(this.micOffButton, this.micOffButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        } else if (ChatData.currentStats().mic.equalsIgnoreCase("1")) {
            this.styleButton(this.micOnButton, this.micOnButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        }

        this.styleButton(this.camOffButton, this.camOffButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        this.styleButton(this.camOnButton, this.camOnButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        if (ChatData.currentStats().cam.equalsIgnoreCase("0")) {
            this.styleButton(this.camOffButton, this.camOffButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        } else if (ChatData.currentStats().cam.equalsIgnoreCase("1")) {
            this.styleButton(this.camOnButton, this.camOnButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        }

        this.styleButton(this.sayOffButton, this.sayOffButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        this.styleButton(this.sayOnButton, this.sayOnButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        if (ChatData.currentStats().say.equalsIgnoreCase("0")) {
            this.styleButton(this.sayOffButton, this.sayOffButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        } else if (ChatData.currentStats().say.equalsIgnoreCase("1")) {
            this.styleButton(this.sayOnButton, this.sayOnButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        }

        this.styleButton(this.pay2OffButton, this.pay2OffButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        this.styleButton(this.pay2OnButton, this.pay2OnButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        if (ChatData.currentStats().pay2.equalsIgnoreCase("0")) {
            this.styleButton(this.pay2OffButton, this.pay2OffButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        } else if (ChatData.currentStats().pay2.equalsIgnoreCase("1")) {
            this.styleButton(this.pay2OnButton, this.pay2OnButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        }

        this.styleButton(this.pay3OffButton, this.pay3OffButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        this.styleButton(this.pay3OnButton, this.pay3OnButton.getText().toString(), 12, 0xFF555555, 0, 0xFFEEEEEE);
        if (ChatData.currentStats().pay3.equalsIgnoreCase("0")) {
            this.styleButton(this.pay3OffButton, this.pay3OffButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        } else if (ChatData.currentStats().pay3.equalsIgnoreCase("1")) {
            this.styleButton(this.pay3OnButton, this.pay3OnButton.getText().toString(), 12, 0xFF0066CC, 0xFF0066CC, 0);
        }
        // Every restyle ends with this broadcast, so any call here or through refreshHighlights,
        // including Reset's, also requests a new filtered list.
        Intent localIntent = new Intent("A_SHOW2_FILTER_CLICK");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(localIntent);
    }

    /**
     * Position-only update. It recomputes the frame and writes LayoutParams when the frame
     * changed, but touches no child; suspend() relies on it. Like layoutChildren, it needs
     * non-null layout params once a change is found.
     */
    public void updateLayoutParams() {
        new StringBuilder("public void SET_XY() {:A0:this.W:").append(width).append(":this.H:").append(height).append(":this.X:")
                .append(offsetX).append(":this.Y:").append(offsetY).toString();
        int newX;
        int newY;
        int newWidth;
        int newHeight;
        // 尺寸或位置有變動才更新 LayoutParams
        if (this.updateDimensions()) {
            // These are the values updateDimensions just stored, copied as they are into the
            // params below.
            newX = this.offsetX;
            newY = this.offsetY;
            newWidth = this.width;
            newHeight = this.height;

            LayoutParams lp = (LayoutParams) this.getLayoutParams();
            lp.x = newX;
            lp.y = newY;
            lp.width = newWidth;
            lp.height = newHeight;
            this.setLayoutParams(lp);
        }
        new StringBuilder("public void SET_XY() {:A1:this.W:").append(width).append(":this.H:").append(height).append(":this.X:")
                .append(offsetX).append(":this.Y:").append(offsetY).toString();
    }

    /***
     * 依目前方向重新計算尺寸與位置，有變動時回傳 true
     */
    public boolean updateDimensions() {
        // Saves the previous frame so the return value can report any move or resize. On the first
        // call after construction all four fields are 0, so any non-empty window returns true.
        int oldX = this.offsetX;
        int oldY = this.offsetY;
        int oldWidth = this.width;
        int oldHeight = this.height;
        // In landscape, width and height are taken swapped, from app.appHeight and app.appWidth
        // respectively.
        this.layoutMode = this.app.getOrientation();
        if (this.layoutMode == Configuration.ORIENTATION_LANDSCAPE) {
            this.width = this.app.appHeight;
            this.height = this.app.appWidth;
        } else {
            this.width = this.app.appWidth;
            this.height = this.app.appHeight;
        }
        // ChatData.instance.scrollPos and zoomLevel are taken off the width, and its offsetY and
        // offsetX off the height. Example (portrait): appWidth 1080, appHeight 1920, scrollPos 0,
        // zoomLevel 0, offsetY 100 and offsetX 50 give width 1080 and height 1770.
        this.width -= ChatData.instance.scrollPos;
        this.width -= ChatData.instance.zoomLevel;
        this.height -= ChatData.instance.offsetY;
        this.height -= ChatData.instance.offsetX;
        // The overlay's x is always 0; only y can vary.
        this.offsetX = 0;

        // When ChatData.instance.bitrate exceeds ChatData.instance.offsetX, the overlay moves up
        // by the difference; otherwise y is 0. Continuing the example, bitrate 80 and offsetX 50
        // give offsetY -30, so the overlay starts 30 px above its parent's top.
        if (ChatData.instance.bitrate > ChatData.instance.offsetX) {
            this.offsetY = -ChatData.instance.bitrate + ChatData.instance.offsetX;
        } else {
            this.offsetY = 0;
        }

        new StringBuilder(":VIEW_STAT:").append(this.viewState).append(":_APP.W:").append(this.app.appWidth).append(":_APP.H:")
                .append(this.app.appHeight).append(":this.W:").append(this.width).append(":this.H:").append(this.height).append(":this.X:")
                .append(this.offsetX).append(":this.Y:").append(this.offsetY).append(":S:").append(APP.scale).append(":this.ZOON:")
                .append(this.layoutMode).append(":Model.APP.PLAY_H_LAST:").append(ChatData.instance.offsetY).append(":Model.APP.PLAY_H_RIGHT:")
                .append(ChatData.instance.scrollPos).toString();
        // True if any one of the four values differs. Both layout methods use it to skip
        // setLayoutParams when nothing changed.
        return oldWidth != this.width || oldHeight != this.height || oldX != this.offsetX || oldY != this.offsetY;
    }

    // 格式化按鈕，外型
    public final void styleButton(Button btn, String txt, int size, int txtColor, int boderColor, int bgColor) {
        // Builds a fresh GradientDrawable on every call, so no two buttons share one background. A
        // colour of 0 for border or fill draws nothing visible.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        // Corner radius is 5 units and stroke width is one unit truncated to whole pixels.
        // Example: scale 2.5 gives a 12.5 px radius and a 2 px stroke.
        bg.setCornerRadius(5.0F * APP.scale);
        bg.setStroke((int) APP.scale, boderColor);
        btn.setText(txt);
        btn.setPadding(0, 0, 0, 0);
        btn.setTextColor(txtColor);
        btn.setBackground(bg);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so size is in dp and is scaled by the system
        // rather than by APP.scale.
        btn.setTextSize(1, (float) size);
        btn.setGravity(Gravity.CENTER);
        // setStateListAnimator exists only from API 21. Clearing it removes the default press
        // elevation animation, so restyled buttons stay flat.
        if (Build.VERSION.SDK_INT >= 21) {
            btn.setStateListAnimator(null);
        }

    }

    /**
     * Attaches btn to layer, then styles it. addView throws if the view already has a parent, so
     * btn is first removed from any current ViewGroup parent. A second call with another layer
     * therefore moves the button.
     */
    public final void addStyledButton(AbsoluteLayout_V1 layer, Button btn, String txt, int size, int txtColor, int boderColor, int bgColor) {
        if (btn.getParent() != null && btn.getParent() instanceof ViewGroup) {
            ((ViewGroup) btn.getParent()).removeView(btn);
        }
        layer.addView(btn);
        this.styleButton(btn, txt, size, txtColor, boderColor, bgColor);
    }

    /**
     * Builds the whole view tree in drawing order: backdrop, panel, header, scrolling rows, then
     * the bottom bar. Option buttons start in the unselected style, and nothing is laid out or
     * highlighted here. layoutChildren and applySelectionHighlights must both run before the sheet
     * shows real geometry and the current selection.
     */
    public HostFilterPanel(Context context) {
        super(context);

        final int btnTxtColor = 0xFF555555;
        final int btnDividerColor = 0xFFEEEEEE;

        // Starts invisible. The end of hidePanel's animation sets INVISIBLE again, and no code in
        // this class makes the overlay visible.
        this.setVisibility(INVISIBLE);
        // Translucent backdrop behind the sheet. The listener set next makes a tap on it close the
        // panel.
        this.setBackgroundColor(0x80000000);
        this.setOnClickListener(this.dismissListener);

        panel = new AbsoluteLayout_V1(this.getContext());
        panel.setBackgroundColor(0xFFFFFFFF);
        // Consumes taps inside the sheet so they don't reach the backdrop's dismissListener.
        panel.setOnClickListener(this.blockListener);
        this.addView(panel);

        headerLayer = new AbsoluteLayout_V1(this.getContext());
        headerLayer.setBackgroundColor(0xFFF5F5F5);
        panel.addView(headerLayer);


        titleView = new TextView(this.getContext());

        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(1, 15.0F);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        if (ChatData.instance.mode != 1) {
            titleView.setText("篩選");
        } else {
            titleView.setText("筛选");
        }

        headerLayer.addView(titleView);


        countView = new TextView(this.getContext());

        countView.setTextColor(0xFF555555);
        countView.setTextSize(1, 12.0F);
        countView.setGravity(Gravity.CENTER_VERTICAL);

        if (ChatData.instance.mode != 1) {
            countView.setText("- 筆");
        } else {
            countView.setText("- 笔");
        }
        headerLayer.addView(countView);

        // The close icon is drawn as a left compound drawable over the btn_background resource.
        // The left padding is 29 units halved, so scale 3 gives (int) 87 / 2 = 43 px.
        Drawable closeIcon = ContextCompat.getDrawable(this.getContext(), R.drawable.close);

        closeButton = new Button(getContext());
        closeButton.setBackgroundResource(R.drawable.btn_background);
        closeButton.setCompoundDrawablesWithIntrinsicBounds(closeIcon, null, null, null);
        closeButton.setPadding(((int) (29 * APP.scale)) / 2, 0, 0, 0);
        closeButton.setOnClickListener(this.closeListener);
        if (Build.VERSION.SDK_INT >= 21) {
            closeButton.setStateListAnimator(null);
        }
        headerLayer.addView(closeButton);

        headerDivider = new AbsoluteLayout_V1(this.getContext());

        headerDivider.setBackgroundColor(0xFFEEEEEE);
        headerLayer.addView(headerDivider);

        // ScrollView accepts only one direct child, so the rows are added to listLayer rather than
        // to the scroll view itself.
        listScroll = new ScrollView(this.getContext());
        panel.addView(listScroll);

        listLayer = new AbsoluteLayout_V1(this.getContext());

        listScroll.addView(listLayer);

        // Rows are added to listLayer in display order, but their vertical placement comes
        // entirely from layoutChildren, not from the order they were added.
        this.levelRow = new AbsoluteLayout_V1(this.getContext());
        listLayer.addView(this.levelRow);


        levelLabel = new TextView(this.getContext());
        levelLabel.setTextColor(0xFF000000);
        levelLabel.setTextSize(1, 12.0F);
        levelLabel.setGravity(Gravity.CENTER_VERTICAL);
        if (ChatData.instance.mode != 1) {
            levelLabel.setText("表演分級");
        } else {
            levelLabel.setText("表演分级");
        }

        levelRow.addView(levelLabel);

        // The tag "-1" is what both levelListener and applySelectionHighlights treat as ALL. The
        // label defaults to simplified 全选 and becomes 全選 when mode is not 1.
        levelAllButton = new Button(this.getContext());
        levelAllButton.setTag("-1");
        levelAllButton.setOnClickListener(this.levelListener);
        String var = "全选";
        if (ChatData.instance.mode != 1) {
            var = "全選";
        }
        this.addStyledButton(this.levelRow, this.levelAllButton, var, 12, btnTxtColor, 0, btnDividerColor);

        // In mode 1 the level buttons get the short labels 16+, 21+ and 18+. Any other mode uses
        // the longer graded labels, which must still fit in bw.
        level16Button = new Button(this.getContext());
        level16Button.setTag("0");
        level16Button.setOnClickListener(this.levelListener);
        var = "16+";
        if (ChatData.instance.mode != 1) {
            var = "普通級(16+)";
        }

        this.addStyledButton(this.levelRow, this.level16Button, var, 12, btnTxtColor, 0, btnDividerColor);

        level21Button = new Button(this.getContext());
        level21Button.setTag("1");
        level21Button.setOnClickListener(this.levelListener);
        var = "21+";
        if (ChatData.instance.mode != 1) {
            var = "限制級(21+)";
        }

        this.addStyledButton(this.levelRow, this.level21Button, var, 12, btnTxtColor, 0, btnDividerColor);

        level18Button = new Button(this.getContext());
        level18Button.setTag("2");
        level18Button.setOnClickListener(this.levelListener);

        var = "18+";
        if (ChatData.instance.mode != 1) {
            var = "輔導級(18+)";
        }
        this.addStyledButton(this.levelRow, this.level18Button, var, 12, btnTxtColor, 0, btnDividerColor);

        levelDivider = new AbsoluteLayout_V1(this.getContext());
        levelDivider.setBackgroundColor(0xFFEEEEEE);
        levelRow.addView(this.levelDivider);


        this.regionRow = new AbsoluteLayout_V1(this.getContext());
        this.listLayer.addView(this.regionRow);

        regionLabel = new TextView(this.getContext());
        regionLabel.setTextColor(0xFF000000);
        regionLabel.setTextSize(1, 12.0F);
        regionLabel.setGravity(Gravity.CENTER_VERTICAL);
        if (ChatData.instance.mode != 1) {
            regionLabel.setText("地區");
        } else {
            regionLabel.setText("地区");
        }
        regionRow.addView(regionLabel);

        regionAllButton = new Button(this.getContext());
        regionAllButton.setTag("-1");
        regionAllButton.setOnClickListener(this.regionListener);
        var = "全选";
        if (ChatData.instance.mode != 1) {
            var = "全選";
        }
        this.addStyledButton(this.regionRow, this.regionAllButton, var, 12, btnTxtColor, 0, btnDividerColor);

        regionTwButton = new Button(this.getContext());
        regionTwButton.setTag("0");
        regionTwButton.setOnClickListener(this.regionListener);
        var = "台湾地区";
        if (ChatData.instance.mode != 1) {
            var = "台灣地區";
        }

        this.addStyledButton(this.regionRow, this.regionTwButton, var, 12, btnTxtColor, 0, btnDividerColor);

        regionCnButton = new Button(this.getContext());
        regionCnButton.setTag("1");
        regionCnButton.setOnClickListener(this.regionListener);
        var = "大陆地区";
        if (ChatData.instance.mode != 1) {
            var = "大陸地區";
        }
        this.addStyledButton(this.regionRow, this.regionCnButton, var, 12, btnTxtColor, 0, btnDividerColor);

        regionDivider = new AbsoluteLayout_V1(this.getContext());
        regionDivider.setBackgroundColor(0xFFEEEEEE);
        regionRow.addView(regionDivider);


        this.statusRow = new AbsoluteLayout_V1(this.getContext());

        this.listLayer.addView(this.statusRow);

        statusLabel = new TextView(this.getContext());
        statusLabel.setTextColor(0xFF000000);
        statusLabel.setTextSize(1, 12.0F);
        statusLabel.setGravity(Gravity.CENTER_VERTICAL);
        if (ChatData.instance.mode != 1) {
            statusLabel.setText("狀態");
        } else {
            statusLabel.setText("状态");
        }
        statusRow.addView(statusLabel);

        statusAllButton = new Button(this.getContext());
        statusAllButton.setTag("-1");
        statusAllButton.setOnClickListener(this.statusListener);
        var = "全选";
        if (ChatData.instance.mode != 1) {
            var = "全選";
        }
        this.addStyledButton(this.statusRow, this.statusAllButton, var, 12, btnTxtColor, 0, btnDividerColor);

        statusIdleButton = new Button(this.getContext());
        statusIdleButton.setTag("1");
        statusIdleButton.setOnClickListener(this.statusListener);
        var = "空闲中";
        if (ChatData.instance.mode != 1) {
            var = "空閒中";
        }
        this.addStyledButton(this.statusRow, this.statusIdleButton, var, 12, btnTxtColor, 0, btnDividerColor);

        // 一多中 and 一一中 are identical in both character sets, so these two buttons have no mode
        // test.
        statusOneToManyButton = new Button(this.getContext());
        statusOneToManyButton.setTag("2");
        statusOneToManyButton.setOnClickListener(this.statusListener);
        var = "一多中";

        this.addStyledButton(this.statusRow, this.statusOneToManyButton, var, 12, btnTxtColor, 0, btnDividerColor);

        statusOneToOneButton = new Button(this.getContext());
        statusOneToOneButton.setTag("3");
        statusOneToOneButton.setOnClickListener(this.statusListener);
        var = "一一中";
        this.addStyledButton(this.statusRow, this.statusOneToOneButton, var, 12, btnTxtColor, 0, btnDividerColor);

        statusDivider = new AbsoluteLayout_V1(this.getContext());
        statusDivider.setBackgroundColor(0xFFEEEEEE);
        statusRow.addView(statusDivider);

        this.micRow = new AbsoluteLayout_V1(this.getContext());

        this.listLayer.addView(this.micRow);

        micLabel = new TextView(this.getContext());
        micLabel.setTextColor(0xFF000000);
        micLabel.setTextSize(1, 12.0F);
        micLabel.setGravity(Gravity.CENTER_VERTICAL);
        if (ChatData.instance.mode != 1) {
            micLabel.setText("主持人是否開啟麥克風");
        } else {
            micLabel.setText("主持人是否开启麦克风");
        }
        micRow.addView(micLabel);

        // 不拘 is the same in both modes and is the label of every two-state row's "0" button.
        micOffButton = new Button(this.getContext());
        micOffButton.setTag("0");
        micOffButton.setOnClickListener(this.micListener);
        var = "不拘";

        this.addStyledButton(this.micRow, this.micOffButton, var, 12, btnTxtColor, 0, btnDividerColor);

        micOnButton = new Button(this.getContext());
        micOnButton.setTag("1");
        micOnButton.setOnClickListener(this.micListener);
        var = "有开麦克风";
        if (ChatData.instance.mode != 1) {
            var = "有開麥克風";
        }

        this.addStyledButton(this.micRow, this.micOnButton, var, 12, btnTxtColor, 0, btnDividerColor);

        micDivider = new AbsoluteLayout_V1(this.getContext());
        micDivider.setBackgroundColor(0xFFEEEEEE);
        micRow.addView(micDivider);


        this.camRow = new AbsoluteLayout_V1(this.getContext());
        this.listLayer.addView(this.camRow);

        camLabel = new TextView(this.getContext());
        camLabel.setTextColor(0xFF000000);
        camLabel.setTextSize(1, 12.0F);
        camLabel.setGravity(Gravity.CENTER_VERTICAL);
        if (ChatData.instance.mode != 1) {
            camLabel.setText("無人付費時可觀看視訊");
        } else {
            camLabel.setText("无人付费时可观看视讯");
        }
        camRow.addView(camLabel);

        camOffButton = new Button(this.getContext());
        camOffButton.setTag("0");
        camOffButton.setOnClickListener(this.camListener);
        var = "不拘";
        this.addStyledButton(this.camRow, this.camOffButton, var, 12, btnTxtColor, 0, btnDividerColor);

        camOnButton = new Button(this.getContext());
        camOnButton.setTag("1");
        camOnButton.setOnClickListener(this.camListener);
        var = "开放视讯";
        if (ChatData.instance.mode != 1) {
            var = "開放視訊";
        }
        this.addStyledButton(this.camRow, this.camOnButton, var, 12, btnTxtColor, 0, btnDividerColor);

        camDivider = new AbsoluteLayout_V1(this.getContext());
        camDivider.setBackgroundColor(0xFFEEEEEE);
        camRow.addView(camDivider);

        this.sayRow = new AbsoluteLayout_V1(this.getContext());
        this.listLayer.addView(this.sayRow);

        sayLabel = new TextView(this.getContext());
        sayLabel.setTextColor(0xFF000000);
        sayLabel.setTextSize(1, 12.0F);
        sayLabel.setGravity(Gravity.CENTER_VERTICAL);
        if (ChatData.instance.mode != 1) {
            sayLabel.setText("無人付費時可發言聊天");
        } else {
            sayLabel.setText("无人付费时可发言聊天");
        }
        sayRow.addView(sayLabel);

        sayOffButton = new Button(this.getContext());
        sayOffButton.setTag("0");
        sayOffButton.setOnClickListener(this.sayListener);
        var = "不拘";
        this.addStyledButton(this.sayRow, this.sayOffButton, var, 12, btnTxtColor, 0, btnDividerColor);

        sayOnButton = new Button(this.getContext());
        sayOnButton.setTag("1");
        sayOnButton.setOnClickListener(this.sayListener);
        var = "开放聊天";
        if (ChatData.instance.mode != 1) {
            var = "開放聊天";
        }

        this.addStyledButton(this.sayRow, this.sayOnButton, var, 12, btnTxtColor, 0, btnDividerColor);

        sayDivider = new AbsoluteLayout_V1(this.getContext());
        sayDivider.setBackgroundColor(0xFFEEEEEE);
        sayRow.addView(sayDivider);


        this.pay2Row = new AbsoluteLayout_V1(this.getContext());
        this.listLayer.addView(this.pay2Row);


        pay2Label = new TextView(this.getContext());
        pay2Label.setTextColor(0xFF000000);
        pay2Label.setTextSize(1, 12.0F);

        pay2Label.setGravity(Gravity.CENTER_VERTICAL);
        if (ChatData.instance.mode != 1) {
            pay2Label.setText("是否開放一對多收費");
        } else {
            pay2Label.setText("是否开放一对多收费");
        }
        pay2Row.addView(pay2Label);

        pay2OffButton = new Button(this.getContext());
        pay2OffButton.setTag("0");
        pay2OffButton.setOnClickListener(this.pay2Listener);
        var = "不拘";
        this.addStyledButton(this.pay2Row, this.pay2OffButton, var, 12, btnTxtColor, 0, btnDividerColor);

        this.pay2OnButton = new Button(this.getContext());
        this.pay2OnButton.setTag("1");
        this.pay2OnButton.setOnClickListener(this.pay2Listener);
        var = "开放一对多";
        if (ChatData.instance.mode != 1) {
            var = "開放一對多";
        }
        this.addStyledButton(this.pay2Row, this.pay2OnButton, var, 12, btnTxtColor, 0, btnDividerColor);

        this.pay2Divider = new AbsoluteLayout_V1(this.getContext());
        this.pay2Divider.setBackgroundColor(0xFFEEEEEE);
        this.pay2Row.addView(this.pay2Divider);


        this.pay3Row = new AbsoluteLayout_V1(this.getContext());
        this.listLayer.addView(this.pay3Row);

        pay3Label = new TextView(this.getContext());
        pay3Label.setTextColor(0xFF000000);
        pay3Label.setTextSize(1, 12.0F);
        pay3Label.setGravity(Gravity.CENTER_VERTICAL);
        if (ChatData.instance.mode != 1) {
            pay3Label.setText("是否開放一對一收費");
        } else {
            pay3Label.setText("是否开放一对一收费");
        }
        pay3Row.addView(pay3Label);

        pay3OffButton = new Button(this.getContext());
        pay3OffButton.setTag("0");
        pay3OffButton.setOnClickListener(this.pay3Listener);
        var = "不拘";


        this.addStyledButton(this.pay3Row, this.pay3OffButton, var, 12, btnTxtColor, 0, btnDividerColor);

        pay3OnButton = new Button(this.getContext());
        pay3OnButton.setTag("1");
        pay3OnButton.setOnClickListener(this.pay3Listener);
        var = "开放一对一";
        if (ChatData.instance.mode != 1) {
            var = "開放一對一";
        }
        this.addStyledButton(this.pay3Row, this.pay3OnButton, var, 12, btnTxtColor, 0, btnDividerColor);

        // Divider for the last row, hidden right away so nothing separates pay3Row from the bottom
        // bar.
        hiddenDivider = new AbsoluteLayout_V1(this.getContext());
        hiddenDivider.setBackgroundColor(0xFFEEEEEE);
        hiddenDivider.setVisibility(View.INVISIBLE);
        pay3Row.addView(hiddenDivider);


        // Reset and Confirm are styled at 15 dp, larger than the 12 dp options.
        // applySelectionHighlights never restyles them, so the look set here is permanent.
        this.resetButton = new Button(this.getContext());
        this.resetButton.setOnClickListener(this.resetListener);
        String reset = "重设";
        if (ChatData.instance.mode != 1) {
            reset = "重設";
        }

        // Reset uses the accent colour for both text and border, with a transparent fill.
        this.addStyledButton(this.panel, this.resetButton, reset, 15, 0xFF0066CC, 0xFF0066CC, 0x00000000);

        this.confirmButton = new Button(this.getContext());
        this.confirmButton.setOnClickListener(this.confirmListener);

        String confirm = "确认";
        if (ChatData.instance.mode != 1) {
            confirm = "確認";
        }
        // Confirm uses white text on a solid fill, with a transparent border.
        this.addStyledButton(this.panel, this.confirmButton, confirm, 15, 0xFFFFFFFF, 0x00000000, 0xFF1F5299);
        bottomDivider = new AbsoluteLayout_V1(this.getContext());
        bottomDivider.setBackgroundColor(0xFFEEEEEE);
        panel.addView(bottomDivider);
    }

    // The names LOADING (filterPanel) and LoadingReceivers call the panel by: full layout, position
    // only, layout after a keyboard change, and close (back key).
    public void updateLayout() {
        // Full layout: the overlay's frame plus every child.
        layoutChildren();
    }

    /**
     * Only moves or resizes the overlay. Children keep the frames from the last layoutChildren
     * call, so a width or height change isn't reflected inside the sheet until another full
     * layout.
     */
    public void suspend() {
        updateLayoutParams();
    }

    /**
     * Same full pass as updateLayout.
     */
    public void adjustLayout() {
        layoutChildren();
    }

    /**
     * The same slide-out as the close button or a backdrop tap, sending no filter broadcast.
     */
    public void close() {
        hidePanel();
    }
}
