/*
 * Builds and runs the sort-order picker: a half-transparent black overlay with a white container
 * holding a ListView of thirteen sort options. populateItems fills the options and calls
 * updateLayout, which sizes the panel from the screen and ChatData.config through recomputeSize
 * and rests the container on or just below the bottom edge depending on visibleState. While the
 * panel is shown, a row click updates the chat summary and broadcasts A_SHOW2_SORT_CLICK;
 * sortReceiver then rebuilds the list so the highlight follows the choice and calls hide, which
 * slides the container down, makes the panel invisible and unregisters the receiver.
 */
package app.webpanel;

import android.support.v4.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.model.ChannelState;
import app.model.ChatData;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class SortPanel extends AbsoluteLayout_V1 {

    public APP app                         = null;

    public int zoom                        = 0;    // 2 swaps screen width and height
    /**
     * Position and size from the last recomputeSize; the origin is always set to 0.
     */
    public int originX                     = 0;
    public int originY                     = 0;
    public int panelWidth                  = 0;
    public int panelHeight                 = 0;
    public int listWidth                   = 0;    // the value of width of list
    public int listHeight                  = 0;    // the value of height of list
    public int visibleState                = 0;    // 1 while the list is shown, 0 otherwise

    public AbsoluteLayout_V1 container     = null;
    public ListView listView               = null;
    public SortAdapter adapter             = null;

    public List<ChannelState> items        = new ArrayList<>();

    // broadcast for A_SHOW2_SORT_CLICK
    public BroadcastReceiver sortReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            DebugLog.describe("private BroadcastReceiver A_SHOW2_SORT_CLICK = new BroadcastReceiver() {:DATA:", intent.getExtras());

            // Rebuilding runs updateLayout, whose notifyDataSetChanged redraws the rows so the
            // option just written to the chat summary turns blue.
            repopulate(SortPanel.this);

            // hide also unregisters this receiver, so further clicks are ignored until the panel
            // is shown again.
            hide();
        }
    };

    /**
     * SortPanelShowListener sets this on the panel once showing ends, so a tap on the dim area
     * outside the container closes the picker; hide removes it again.
     */
    public OnClickListener hideClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            hide();
        }
    };

    /**
     * Set on the container so taps on its white area are consumed there and do not reach the
     * panel's hide listener.
     */
    public OnClickListener noopClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    public boolean pending                 = false;

    public SortPanel(Context context) {
        super(context);
        
        this.app = (APP) APP.instance;

        // Starts invisible; hide returns the panel to this state.
        setVisibility(View.INVISIBLE);

        // Black at about half opacity, dimming whatever lies behind the picker.
        setBackgroundColor(0x7f000000);

        this.container = new AbsoluteLayout_V1(getContext());

        this.container.setBackgroundColor(0xffffffff);

        this.container.setOnClickListener(this.noopClickListener);

        this.adapter = new SortAdapter();
        this.listView = new ListView(getContext());

        this.listView.setAdapter(this.adapter);

        this.listView.setClipChildren(true);

        this.listView.setScrollingCacheEnabled(true);
        this.listView.setSmoothScrollbarEnabled(true);
        this.listView.setVerticalScrollBarEnabled(true);
        this.listView.setHorizontalScrollBarEnabled(false);
        this.listView.setAlwaysDrawnWithCacheEnabled(true);

        this.listView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        this.listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.listView.setCacheColorHint(Color.TRANSPARENT);

        this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        this.listView.setDivider(new InsetDrawable(new ColorDrawable(0xffe5e5e5), 0, 0, 0, 0));
        // The divider is (int) APP.scale pixels tall, which with 40 dip rows gives the 41 dip per
        // row that updateLayout uses.
        this.listView.setDividerHeight((int) APP.scale);

        this.container.addView(this.listView);

        addView(this.container);
    }

    public void updateLayout() {

        // Layout params are written only when size or origin changed, avoiding a relayout on every
        // call.
        boolean isChanged = this.recomputeSize();

        // set position and size of the panel

        if (isChanged) {
            AbsoluteLayoutParams params = (AbsoluteLayoutParams) getLayoutParams();

            params.x = this.originX;
            params.y = this.originY;
            params.width = this.panelWidth;
            params.height = this.panelHeight;

            setLayoutParams(params);
        }

        // The list spans the full panel width, so the centering offset (panelWidth - listWidth) /
        // 2 below is always 0.
        this.listWidth = this.panelWidth;

        // Each row costs 41 dip, 40 for the row plus the divider. Example: scale 2 and 13 options
        // give 13 * 82 = 1066 pixels.
        this.listHeight = this.items.size() * (int) (41.0f * APP.scale);

        // the list takes at most 90% of the remaining height
        if (this.listHeight > (this.panelHeight - ChatData.config.retryCount) * 0.9) {
            // Example: panelHeight 1000 and retryCount 100 cap the list at (1000 - 100) * 0.9 =
            // 810, so the 1066 above becomes 810 and the list scrolls.
            this.listHeight = (int) ((this.panelHeight - ChatData.config.retryCount) * 0.9);
        }

        // Shown: the container's top sits listHeight above the panel bottom so it rests on the
        // bottom edge; hidden: its top is the bottom edge, just out of view, where hide's
        // animation also leaves it.
        if (this.visibleState == 1) {
            this.app.placeView(this.container,
                    (this.panelWidth - this.listWidth) / 2,
                    this.panelHeight - this.listHeight,
                    this.listWidth, this.listHeight);
        } else {
            this.app.placeView(this.container,
                    (this.panelWidth - this.listWidth) / 2,
                    this.panelHeight,
                    this.listWidth, this.listHeight);
        }

        // set size of list, for view to scroll the list

        this.app.placeView(this.listView, 0, 0, this.listWidth, this.listHeight);

        // Redraws rows so they pick up a changed listWidth and the current highlight.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Static entry used by sortReceiver; it only forwards to populateItems.
     */
    public static void repopulate(SortPanel sortpanel) {
        sortpanel.populateItems();
    }

    public void hide() {
        // Returns when already hidden, so a second call neither restarts the animation nor
        // unregisters the receiver twice.
        if (this.visibleState == 0) {
            return;
        }

        this.visibleState = 0;

        // Moves the container down by its own height, from resting on the bottom edge to just
        // below it, over 300 ms.
        Animation outAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, this.listHeight);

        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                SortPanel.this.clearAnimation();

                // After the animation is cleared, the container is placed at the same off-screen
                // spot the animation ended at, so it does not jump back up before the panel turns
                // invisible.
                SortPanel.this.app.placeView(
                        SortPanel.this.container,
                        (SortPanel.this.panelWidth - SortPanel.this.listWidth) / 2,
                        SortPanel.this.panelHeight,
                        SortPanel.this.listWidth, SortPanel.this.listHeight);

                SortPanel.this.setVisibility(View.INVISIBLE);

                // Removing the hide listener and the receiver undoes what SortPanelShowListener
                // installs when showing ends.
                SortPanel.this.setOnClickListener(null);

                LocalBroadcastManager.getInstance(SortPanel.this.getContext()).unregisterReceiver(SortPanel.this.sortReceiver);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        outAnimation.setDuration(300);
        this.container.startAnimation(outAnimation);
    }

    /**
     * Recomputes origin and size and reports whether any of the four values changed; callers use
     * the result to skip setting layout params. Since the fields start at 0, the first call
     * returns true unless the computed size is 0 by 0.
     */
    public boolean recomputeSize() {
        // compute size and position of the panel

        int oldOriginX = this.originX;
        int oldOriginY = this.originY;

        int oldWidth = this.panelWidth;
        int oldHeight = this.panelHeight;

        this.zoom = this.app.getZoom();

        // Zoom 2 swaps the screen dimensions. Example: a 1080 by 1920 screen gives a panel 1920
        // wide and 1080 high.
        if (this.zoom == 2) {
            this.panelWidth = this.app.screenHeight;
            this.panelHeight = this.app.screenWidth;
        } else {
            this.panelWidth = this.app.screenWidth;
            this.panelHeight = this.app.screenHeight;
        }

        // Width loses scrollPos and zoomLevel; height loses offsetY.
        this.panelWidth -= ChatData.config.scrollPos;
        this.panelWidth -= ChatData.config.zoomLevel;

        this.panelHeight -= ChatData.config.offsetY;

        // Height then loses bitrate when it is at least offsetX, otherwise offsetX if positive.
        // Example: bitrate 50 and offsetX 80 remove 80; bitrate 80 and offsetX 50 remove 80 too.
        if (ChatData.config.bitrate >= ChatData.config.offsetX) {
            this.panelHeight -= ChatData.config.bitrate;
        } else if (ChatData.config.offsetX > 0) {
            this.panelHeight -= ChatData.config.offsetX;
        }

        // the panel sits at the origin

        this.originX = 0;
        this.originY = 0;

        DebugLog.builder("_APP.W:").append(this.app.screenWidth).append(":_APP.H:").append(this.app.screenHeight).append(":this.W:").append(this.panelWidth).append(":this.H:").append(this.panelHeight).append(":this.X:").append(this.originX).append(":this.Y:").append(this.originY).append(":S:").append(APP.scale)
                .append(":ZOON:").append(this.zoom).append(":_APP._Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY)
                .append(":_APP._Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos).toString();
        
        return oldWidth != this.panelWidth || oldHeight != this.panelHeight || oldOriginX != this.originX || oldOriginY != this.originY;
    }

    /**
     * Rebuilds the thirteen options in display order. channelId holds the sort key and position
     * the direction, 0 or 1; each key except the empty default appears twice, once per direction.
     * Mode 1 picks the simplified-character labels, any other value the traditional ones.
     */
    public final void populateItems() {
        // A new list object replaces the old one; the adapter reads this field on every call, so
        // it sees the new list.
        this.items = new ArrayList<>();

        ChannelState item;

        item = new ChannelState();
        item.channelName = (ChatData.config.mode != 1) ? "默認排序" : "默认排序";
        item.channelId = "";
        item.position = 0;
        this.items.add(item);

        item = new ChannelState();
        item.channelName = (ChatData.config.mode != 1) ? "網名從A到Z" : "网名从A到Z";
        item.channelId = "NAME";
        item.position = 0;
        this.items.add(item);

        item = new ChannelState();
        item.channelName = (ChatData.config.mode != 1) ? "網名從Z到A" : "网名从Z到A";
        item.channelId = "NAME";
        item.position = 1;
        this.items.add(item);

        item = new ChannelState();
        item.channelName = (ChatData.config.mode != 1) ? "狀態從空閒到忙碌" : "状态从空闲到忙碌";
        item.channelId = "R4";
        item.position = 0;
        this.items.add(item);

        item = new ChannelState();
        item.channelName = (ChatData.config.mode != 1) ? "狀態從忙碌到空閒" : "状态从忙碌到空闲";
        item.channelId = "R4";
        item.position = 1;
        this.items.add(item);

        item = new ChannelState();
        item.channelName = (ChatData.config.mode != 1) ? "人數從多到少" : "人数从多到少";
        item.channelId = "NU";
        item.position = 1;
        this.items.add(item);

        item = new ChannelState();
        item.channelName = (ChatData.config.mode != 1) ? "人數從少到多" : "人数从少到多";
        item.channelId = "NU";
        item.position = 0;
        this.items.add(item);

        item = new ChannelState();
        item.channelName = (ChatData.config.mode != 1) ? "業績從高到低" : "业绩从高到低";
        item.channelId = "N";
        item.position = 1;
        this.items.add(item);

        item = new ChannelState();
        item.channelName = (ChatData.config.mode != 1) ? "業績從低到高" : "业绩从低到高";
        item.channelId = "N";
        item.position = 0;
        this.items.add(item);

        item = new ChannelState();
        item.channelName = (ChatData.config.mode != 1) ? "編號從舊到新" : "编号从旧到新";
        item.channelId = "AID";
        item.position = 0;
        this.items.add(item);

        item = new ChannelState();
        item.channelName = (ChatData.config.mode != 1) ? "編號從新到舊" : "编号从新到旧";
        item.channelId = "AID";
        item.position = 1;
        this.items.add(item);

        item = new ChannelState();
        item.channelName = (ChatData.config.mode != 1) ? "頻道排序 麥>訊>聊" : "频道排序 麦>讯>聊";
        item.channelId = "FCS_R5";
        item.position = 1;
        this.items.add(item);

        item = new ChannelState();
        item.channelName = (ChatData.config.mode != 1) ? "頻道排序 聊>訊>麥" : "频道排序 聊>讯>麦";
        item.channelId = "FCS_R5";
        item.position = 0;
        this.items.add(item);

        this.adapter.notifyDataSetChanged();

        // Resizes the list to fit the new item count and notifies the adapter again.
        updateLayout();
    }

    /**
     * Same size computation as updateLayout, but when anything changed it places the container in
     * a fixed band starting 45 dip below the top and ending 50 dip above the bottom. Example:
     * scale 2 and panelHeight 1000 give y 90 and height 1000 - 90 - 100 = 810. When nothing
     * changed the method only logs.
     */
    public void applyLayout() {

        DebugLog.builder(":A0:this.W:").append(this.panelWidth).append(":this.H:").append(this.panelHeight).append(":this.X:").append(this.originX).append(":this.Y:").append(this.originY).toString();

        boolean isChanged = this.recomputeSize();

        // set position and size of the panel

        if (isChanged) {
            AbsoluteLayoutParams params = (AbsoluteLayoutParams) getLayoutParams();

            params.x = this.originX;
            params.y = this.originY;
            params.width = this.panelWidth;
            params.height = this.panelHeight;

            setLayoutParams(params);

            params = (AbsoluteLayoutParams) this.container.getLayoutParams();

            params.x = 0;
            params.y = (int) (45.0f * APP.scale);
            params.width = this.panelWidth;
            params.height = this.panelHeight - (int) (45.0f * APP.scale) - (int) (50.0f * APP.scale);

            this.container.setLayoutParams(params);
        }

        DebugLog.builder(":A1:this.W:").append(this.panelWidth).append(":this.H:").append(this.panelHeight).append(":this.X:").append(this.originX).append(":this.Y:").append(this.originY).toString();
    }

    /**
     * Adapter over the items field; an item's id is simply its position.
     */
    public class SortAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return SortPanel.this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return SortPanel.this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChannelState item = SortPanel.this.items.get(position);
            // convertView is either null or a row this adapter built earlier, so the cast holds;
            // null means a fresh row is built.
            SortItemView view = (SortItemView) convertView;

            if (view == null) {
                view = new SortItemView(SortPanel.this.getContext());
            }

            view.item = item;

            view.label.setText(view.item.channelName);
            // Blue 0xff0066cc when both the key, compared ignoring case, and the direction match
            // the chat summary. Example: summary key NAME with position 1 colors only the Z-to-A
            // name row.
            view.label.setTextColor(view.item.channelId.equalsIgnoreCase(ChatData.currentSummary().channelId)
                            && view.item.position == ChatData.currentSummary().position
                            ? 0xff0066cc : Color.BLACK);

            int width = SortPanel.this.listWidth;
            // Rows are 40 dip high; the label is re-placed only when this size differs from the
            // one cached on the row, as after the panel width changes.
            int height = (int) (40.0f * APP.scale);

            if (view.cachedWidth != width || view.cachedHeight != height) {
                view.cachedWidth = width;
                view.cachedHeight = height;

                view.app.placeView(view.label, 0, 0, width, height);
            }

            return view;
        }
    }

    // The names LOADING and LoadingReceivers call the panel by: position only, layout after a
    // keyboard change, and close (back key).
    public void suspend() {
        // Recomputes size and, if it changed, moves the container to its fixed band; no animation
        // or visibility change.
        applyLayout();
    }

    public void adjustLayout() {
        // Full relayout, including list height and the container's shown or hidden resting place.
        updateLayout();
    }

    public void close() {
        // Animates the picker away just as a tap outside the container does.
        hide();
    }
}
