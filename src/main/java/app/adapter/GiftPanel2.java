/*
 * Builds seven fixed quantity presets as STAT, ID, NU and TITLE maps in a UserListAdapter and
 * shows them in a GridView inside a rounded white container, with an arrow image under it. A
 * broadcast receiver copies ID and NU from broadcasts for its own chatNumber into the adapter and
 * refreshes it. updateLayout, also reached through setBounds, stretches the overlay over the given
 * bounds. It then places the container and arrow from the layout params of the gift panel's
 * tabLayout and listLayout, so roomState and its playView.giftPanel must be set before it runs.
 */
package app.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.live.momo520.R;

import java.util.HashMap;

import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Overlay with a list of preset gift quantities and a downward arrow beneath it, placed over the
 * gift panel's content area. A click on the overlay itself hides it and clears hidden (the number list flag)
 * in config.
 */
public class GiftPanel2 extends AbsoluteLayout_V1 {
    public APP app = null;
    public UserListAdapter nuAdapter = null;
    public AbsoluteLayout_V1 gridContainer = null;
    public GridView grid = null;
    public ImageView arrow = null;

    public int chatNumber = -1;
    public ChatOverlayView roomState = null;

    public boolean visible = false;


    /**
     * Taps on the transparent area around the list reach this listener, since the overlay covers
     * the whole bounds given to updateLayout.
     */
    public OnClickListener closeListener = new OnClickListener() {
        @Override
        public void onClick(View _View) {
            ChatData.config.hidden = false;
            setVisibility(INVISIBLE);
        }
    };
    public BroadcastReceiver nuListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context _Context, Intent _Intent) {
            Bundle bddata_1 = _Intent.getExtras();
            // Only a differing CHATNU rejects the broadcast; one without the key is accepted.
            // Extras must be non-null, since the reads below do not check.
            if (bddata_1 != null && bddata_1.containsKey("CHATNU") && chatNumber != bddata_1.getInt("CHATNU"))
                return;
            DebugLog.describe("private BroadcastReceiver U_PLAY_GIFT_SHOW_NU_LIST_CLICK = new BroadcastReceiver() {:DATA:", bddata_1);
            nuAdapter.roomId = bddata_1.getString("ID");
            // The NU value, a quantity such as "520", goes into the adapter's chatNumber field.
            nuAdapter.chatNumber = bddata_1.getString("NU");
            nuAdapter.notifyDataSetChanged();
        }
    };

    public GiftPanel2(Context context) {
        super(context);
        app = (APP) APP.instance;

        // The adapter must exist before addItem, which appends to its data list; the call order
        // fixes the row order, with 1314 first.
        nuAdapter = new UserListAdapter(getContext());
        addItem("0", "1", "1314", "一生一世");
        addItem("0", "2", "520", "我愛你");
        addItem("0", "3", "188", "要抱抱");

        addItem("0", "4", "66", "一切順利");
        addItem("0", "5", "30", "想你");
        addItem("0", "6", "10", "十全十美");
        addItem("0", "7", "1", "一心一意");

        nuAdapter.notifyDataSetChanged();

        GradientDrawable normal_3 = new GradientDrawable();
        normal_3.setColor(0x00000000);
        setBackgroundDrawable(normal_3);

        setClipChildren(false);
        setOnClickListener(closeListener);

        GradientDrawable grid_container_3 = new GradientDrawable();
        grid_container_3.setColor(0xFFFFFFFF);
        grid_container_3.setCornerRadius(5 * APP.scale);
        // The stroke width truncates the scale, e.g. 2.75 gives 2 px, in the same white as the
        // fill.
        grid_container_3.setStroke((int) APP.scale, 0xFFFFFFFF);

        gridContainer = new AbsoluteLayout_V1(getContext());
        gridContainer.setBackgroundDrawable(grid_container_3);

        GradientDrawable grid_3 = new GradientDrawable();
        grid_3.setColor(0xFFFFFFFF);
        grid_3.setCornerRadius(5 * APP.scale);
        grid_3.setStroke((int) APP.scale, 0xFFFFFFFF);

        grid = new GridView(getContext());
        grid.setAdapter(nuAdapter);

        grid.setClipChildren(true);
        grid.setScrollingCacheEnabled(true);
        grid.setSmoothScrollbarEnabled(true);
        grid.setAlwaysDrawnWithCacheEnabled(true);
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid.setBackgroundDrawable(grid_3);


        arrow = new ImageView(getContext());
        arrow.setImageResource(R.drawable.block_open_down_white);

        gridContainer.addView(grid);

        addView(gridContainer);
        addView(arrow);


    }

    /**
     * Declared final, so the constructor's calls cannot reach a subclass override. Each call
     * appends one row with STAT, ID, NU and TITLE.
     */
    public final void addItem(String _Stat, String number, String _NU, String title_1) {
        HashMap<String, String> map = DebugLog.mapOf("STAT", _Stat, "ID", number);
        map.put("NU", _NU);
        map.put("TITLE", title_1);
        nuAdapter.data.add(map);
    }

    public void updateLayout(int _X, int _Y, int _W, int _H) {
        StringBuilder builder = DebugLog.newBuilder(":_X:", _X, ":_Y:", _Y, ":_W:");
        DebugLog.append(builder, _W, ":_H:", _H, ":_APP._Model.APP.PLAY_ZOON_STAT:");
        // Only builds a debug text of the bounds, zoom state and scale; nothing is stored.
        builder.append(roomState.zoomState).append(":_APP.SCALE:").append(APP.scale).toString();

        if (getParent() != null && getParent() instanceof ViewGroup)
            DebugLog.builderOf(":this.getParent():").append(getParent()).toString();
        // The overlay takes the full bounds; the parent must use AbsoluteLayoutParams or the cast
        // fails.
        AbsoluteLayoutParams alp = (AbsoluteLayoutParams) getLayoutParams();
        alp.x = _X;
        alp.y = _Y;
        alp.width = _W;
        alp.height = _H;
        setLayoutParams(alp);

        AbsoluteLayoutParams topLayoutParams = (AbsoluteLayoutParams) roomState.playView.giftPanel.tabLayout.getLayoutParams();
        AbsoluteLayoutParams contentLayoutParams = (AbsoluteLayoutParams) roomState.playView.giftPanel.listLayout.getLayoutParams();
        // the list pops up above the gift panel's content area, a quarter of its width in
        int x_1 = topLayoutParams.x + contentLayoutParams.x + (contentLayoutParams.width / 4);
        // Each row is 30 units tall after scaling, e.g. 7 rows at scale 2 give 420 px.
        int h_4 = (int) (30 * nuAdapter.getCount() * APP.scale);
        // The list's bottom edge sits at H - gift menu height (config.screenWidth, stored by
        // RoomLayoutManager.resizeKeyboard) + top.y + content.y. For example, H=1000, menu 100,
        // top.y 200, content.y 20 and height 420 give y = 700.
        int y_1 = _H - ChatData.config.screenWidth + topLayoutParams.y + contentLayoutParams.y - h_4;
        // The list is as wide as the content area, even though it is shifted a quarter of that
        // width to the right.
        int w_2 = contentLayoutParams.width;

        AbsoluteLayoutParams gridContainerLayoutParams = (AbsoluteLayoutParams) gridContainer.getLayoutParams();
        gridContainerLayoutParams.x = x_1;
        gridContainerLayoutParams.y = y_1;
        gridContainerLayoutParams.width = w_2;
        gridContainerLayoutParams.height = h_4;
        gridContainer.setLayoutParams(gridContainerLayoutParams);

        AbsoluteLayoutParams arrowLayoutParams = (AbsoluteLayoutParams) arrow.getLayoutParams();
        // Centres a 12 by 7 arrow under the list: width 400 at scale 2 gives an arrow width of 24
        // and an x offset of (400 - 24) / 2 = 188, with its top at the list's bottom edge y_1 +
        // h_4.
        arrowLayoutParams.x = x_1 + ((w_2 - (int) (12 * APP.scale)) / 2);
        arrowLayoutParams.y = y_1 + h_4;
        arrowLayoutParams.width = (int) (12 * APP.scale);
        arrowLayoutParams.height = (int) (7 * APP.scale);
        arrow.setLayoutParams(arrowLayoutParams);

        AbsoluteLayoutParams gridLayoutParams = (AbsoluteLayoutParams) grid.getLayoutParams();
        // The grid fills its container from the origin, with the same width and the same scaled
        // row height as h_4.
        gridLayoutParams.x = (int) (0 * APP.scale);
        gridLayoutParams.y = (int) (0 * APP.scale);
        gridLayoutParams.width = gridContainerLayoutParams.width;
        gridLayoutParams.height = (int) (30 * nuAdapter.getCount() * APP.scale);
        grid.setLayoutParams(gridLayoutParams);


    }

    /** RoomLayoutManager's name (playerBar.setBounds) for updateLayout. */
    public void setBounds(int x, int y, int width, int height) {
        updateLayout(x, y, width, height);
    }
}
