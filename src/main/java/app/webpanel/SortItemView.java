/*
 * One row of the sort picker: an absolute layout holding a centered, black, 15 dip label and the
 * ChannelState option it shows. Clicking the row copies the option's name, key and direction into
 * the current chat summary and hands an A_SHOW2_SORT_CLICK intent to DebugLog.send, the action
 * SortPanel's receiver listens for.
 */
package app.webpanel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.model.ChannelState;
import app.model.ChatData;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class SortItemView extends AbsoluteLayout_V1 {

    public APP app                      = null;

    public ChannelState item               = null;

    public TextView label               = null;

    /**
     * Label size last applied by SortPanel's adapter; the adapter re-places the label only when
     * the row size differs from these.
     */
    public int cachedWidth              = 0;
    public int cachedHeight             = 0;

    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // The summary is written before the intent goes out, because the adapter colors the
            // row whose key and direction match the summary.
            ChatData.currentSummary().channelName = SortItemView.this.item.channelName;
            ChatData.currentSummary().channelId = SortItemView.this.item.channelId;
            ChatData.currentSummary().position = SortItemView.this.item.position;

            Intent intent = new Intent("A_SHOW2_SORT_CLICK");

            DebugLog.send(SortItemView.this.app, intent);
        }
    };

    public SortItemView(Context context) {
        super(context);
        
        this.app = (APP) APP.instance;

        setOnClickListener(this.clickListener);

        this.label = new TextView(getContext());
        this.label.setGravity(Gravity.CENTER);
        this.label.setTextColor(Color.BLACK);
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        addView(this.label);
    }
}
