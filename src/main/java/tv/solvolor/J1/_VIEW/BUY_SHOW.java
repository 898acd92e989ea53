/*
 * Shows a list whose header is inflated from buy_show_head, with scrollbars, selector highlight
 * and cache tint all turned off. The header's AC_OBJ text view is written only by an
 * instance-initializer receiver, which sets it to ChatData.userInfo.ac.
 */
package tv.solvolor.J1._VIEW;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.model.ChatData;

import com.live.momo520.R;

import tv.solvolor.J1.APP;

public class BUY_SHOW extends ListView {
    public View header = null;
    public TextView balanceView = null;

    public BUY_SHOW(Context context){
        super(context);
        APP app = (APP) APP.instance;
        configure();
    }

    public BUY_SHOW(Context context, AttributeSet attrs){
        super(context, attrs);
        APP app = (APP) APP.instance;
        configure();
    }

    public BUY_SHOW(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        APP app = (APP) APP.instance;
        configure();
    }

    public void configure(){
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setAlwaysDrawnWithCacheEnabled(true);
        setScrollingCacheEnabled(true);
        setSmoothScrollbarEnabled(true);
        setClipChildren(true);
        setChoiceMode(ListView.CHOICE_MODE_NONE);
        // A transparent cache color hint and selector keep rows from being tinted while scrolling
        // or when pressed; CHOICE_MODE_NONE leaves nothing selected.
        setCacheColorHint(0x00000000);
        setSelector(new ColorDrawable(0x00000000));
        setPadding(0, 0, 0, 0);

        // The header is inflated with a null parent and then added with addHeaderView, which on
        // older Android versions must run before any adapter is set.
        header = inflate(getContext(), R.layout.buy_show_head, null);
        balanceView = (TextView) header.findViewById(R.id.AC_OBJ);
        addHeaderView(header);

    }

    // The receiver is created but never registered
    {
        new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent){
                // The null check covers a call made before configure has found the header's text
                // view.
                if(balanceView != null) {
                    balanceView.setText(String.valueOf(ChatData.userInfo.ac));
                }
            }
        };
    }

}
