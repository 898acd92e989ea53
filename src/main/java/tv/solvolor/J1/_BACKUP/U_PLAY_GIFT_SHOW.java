/*
 * Shows gifts in a grid backed by a GiftListAdapter, with a light grey background and
 * one-density-pixel padding and cell spacing. A broadcast receiver copies the "ID" and "CODE"
 * extras it receives into the adapter's selectedUid and selectedCode, recording a chosen gift.
 */
package tv.solvolor.J1._BACKUP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.GridView;

import app.util.DebugLog;

import app.giftlist.GiftListAdapter;

import tv.solvolor.J1.APP;

public class U_PLAY_GIFT_SHOW extends GridView {

    public APP app = null;

    public GiftListAdapter adapter = null;

    public int selected = -1;

    public U_PLAY_GIFT_SHOW(final Context context) {

        super(context);

        this.app = (APP) APP.instance;
        this.init();
    }

    public U_PLAY_GIFT_SHOW(final Context context, final AttributeSet attrs) {

        super(context, attrs);

        this.app = (APP) APP.instance;
        this.init();
    }

    public U_PLAY_GIFT_SHOW(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);

        this.app = (APP) APP.instance;
        this.init();
    }

    public boolean ready = true;
    private final BroadcastReceiver U_PLAY_GIFT_SHOW_LIST_CLICK = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {

            final Bundle bundle = intent.getExtras();
            // Each received bundle is logged before its values are stored.
            DebugLog.logData("private BroadcastReceiver U_PLAY_GIFT_SHOW_LIST_CLICK = new BroadcastReceiver() {:DATA:", bundle);

            // getString returns null for a missing key, so a broadcast without "ID" or "CODE"
            // clears that part of the selection.
            U_PLAY_GIFT_SHOW.this.adapter.selectedUid = bundle.getString("ID");
            U_PLAY_GIFT_SHOW.this.adapter.selectedCode = bundle.getString("CODE");
        }
    };

    public final void init() {

        this.adapter = new GiftListAdapter(this.getContext());
        this.setAdapter(this.adapter);

        this.setClipChildren(true);
        this.setScrollingCacheEnabled(true);
        this.setSmoothScrollbarEnabled(true);
        this.setAlwaysDrawnWithCacheEnabled(true);

        this.setSelector(new ColorDrawable(0x00000000));
        this.setBackgroundColor(0xffdde0e5);

        // The value is truncated to int, so density 1.5 gives 1 pixel and density 0.75 gives 0.
        int pixel = (int) (1 * APP.density);
        this.setPadding(pixel, pixel, pixel, pixel);

        pixel = (int) (1 * APP.density);
        this.setVerticalSpacing(pixel);
        this.setHorizontalSpacing(pixel);
    }
}
