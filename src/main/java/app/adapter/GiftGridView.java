/*
 * Transparent gift grid backed by a GiftListAdapter. A broadcast receiver copies the ID and CODE
 * extras into the adapter's roomId and chatNumber. resize places the grid at absolute coordinates,
 * derives the column count from the orientation in roomState, then hands the resulting cell width
 * to the adapter and refreshes it. roomState must be assigned before resize has any effect.
 */
package app.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.GridView;

import app.chat.ui.ChatOverlayView;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class GiftGridView extends GridView {
    public APP app = null;
    public int width_1 = 0;
    public int col = 0;
    public GiftListAdapter adapter = null;
    public int selectedPosition = -1;
    public ChatOverlayView roomState = null;
    /**
     * Assumes non-null extras; a missing ID or CODE key leaves the matching adapter field null.
     * The adapter is not refreshed here.
     */
    public BroadcastReceiver giftListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context _Context, Intent _Intent) {
            Bundle bddata_2 = _Intent.getExtras();
            DebugLog.describe("private BroadcastReceiver U_PLAY_GIFT_SHOW_LIST_CLICK = new BroadcastReceiver() {:DATA:", bddata_2);
            adapter.roomId = bddata_2.getString("ID");
            adapter.chatNumber = bddata_2.getString("CODE");
        }
    };

    public boolean ready = false;

    public GiftGridView(Context context) {
        super(context);
        app = (APP) APP.instance;

        adapter = new GiftListAdapter(getContext());

        setAdapter(adapter);

        setClipChildren(true);
        setScrollingCacheEnabled(true);
        setSmoothScrollbarEnabled(true);
        setAlwaysDrawnWithCacheEnabled(true);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void resize(int _X, int _Y, int _W, int _H) {
        // Without the room state the orientation is unknown, so the call is dropped and the grid
        // keeps its old bounds.
        if (roomState == null) return;
        StringBuilder builder = DebugLog.newBuilder("public void RESIZE(int _X,int _Y,int _W,int _H,int _ALPHA,int _ACTION) {:_X:", _X, ":_Y:", _Y, ":_W:");
        DebugLog.append(builder, _W, ":_H:", _H, ":this.ROOM.ZOON_STAT:");
        builder.append(roomState.zoomState).append(":_APP.SCALE:").append(APP.scale).toString();
        // The parent must be an AbsoluteLayout_V1, since the params are cast to its
        // AbsoluteLayoutParams.
        AbsoluteLayout_V1.AbsoluteLayoutParams alp = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
        alp.x = _X;
        alp.y = _Y;
        alp.width = _W;
        alp.height = _H;
        setLayoutParams(alp);

        // Any orientStat other than 1 or 2 keeps six columns.
        col = 6;
        switch (roomState.orientStat) {
            case 1: {//ORIENTATION_PORTRAIT
                col = 6;
                break;
            }
            case 2: {//ORIENTATION_LANDSCAPE
                col = 10;
                break;
            }
            default:
                break;
        }

        // One pixel is reserved per column plus one, then the rest is split by integer division:
        // width 600 in portrait gives (600 - 6 - 1) / 6 = 98, and width 1000 in landscape gives
        // (1000 - 10 - 1) / 10 = 98.
        width_1 = (int) Math.floor((_W - col - 1) / col);
        setColumnWidth(width_1);
        setNumColumns(col);

        adapter.width = width_1;
        adapter.notifyDataSetChanged();

    }

    /** The room of the gift panel holding this grid, set by U_PLAY.setChatNu. */
    public int chatNu = -1;
}
