/*
 * One row of the gift quantity list, inflated from a layout with number, title and divider views
 * and a background that greys while pressed. On release, a row whose id is not "0" stores its
 * numeric nu in roomState.state and broadcasts U_PLAY_GIFT_SHOW_NU_LIST_CLICK with CHATNU, ID and
 * NU. Every release then clears config.hidden and broadcasts GIFT_NU_ACTION with the same CHATNU.
 * id, nu, chatNumber and roomState are set from outside before a touch.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.live.momo520.R;

import app.chat.ui.ChatOverlayView;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class GiftNuItemView extends AbsoluteLayout_V1 {
    public APP app = null;
    public int itemWidth = 0;
    public int itemHeight = 0;
    public String id = "";
    public String nu = "";
    public TextView numberText = null;
    public TextView titleText = null;
    public View divider = null;

    public int chatNumber = -1;
    public ChatOverlayView roomState = null;
    public boolean enabled = false;
    public GradientDrawable normalBackground;
    public GradientDrawable pressedBackground;


    public GiftNuItemView(Context context) {
        super(context);
        app = (APP) APP.instance;
        // Scaled sizes, e.g. scale 2 gives a 140 by 60 row.
        itemWidth = (int) (70 * APP.scale);
        itemHeight = (int) (30 * APP.scale);


        // Attaching the inflated children to this view must happen before the findViewById calls
        // below, which would otherwise find nothing.
        ViewGroup.inflate(getContext(), R.layout.u_play_gift_show_nu_list, this);

        normalBackground = new GradientDrawable();
        normalBackground.setColor(0xFFFFFFFF);

        pressedBackground = new GradientDrawable();

        // Alpha 0x40 out of 0xFF makes the pressed grey about a quarter opaque.
        int normalGradient_3 = 0x40AAAAAA;
        pressedBackground.setColor(normalGradient_3);

        StateListDrawable sld_5 = new StateListDrawable();
        sld_5.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
        sld_5.addState(new int[]{}, normalBackground);

        setClipChildren(true);
        setOnTouchListener(new NuTouchHandler());
        setBackgroundDrawable(sld_5);
        setLayoutParams(new AbsListView.LayoutParams(100, 100));

        numberText = findViewById(R.id.NU_OBJ);
        numberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        numberText.setGravity(Gravity.CENTER);
        // Zero times any scale is zero, so the number text has no horizontal padding.
        int _padding_2 = (int) (0 * APP.scale);
        numberText.setPadding(_padding_2, 0, _padding_2, 0);

        titleText = findViewById(R.id.TITLE_OBJ);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        divider = findViewById(R.id.LINE_OBJ);
        divider.setBackgroundColor(0xFFF0F0F0);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @SuppressLint("ClickableViewAccessibility")
    public class NuTouchHandler implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    setPressed(true);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    setPressed(false);

                    // Rows with id "0" skip the selection broadcast but still reach the
                    // GIFT_NU_ACTION part; the default empty id does not equal "0" and goes
                    // through.
                    if (!id.equalsIgnoreCase("0")) {
                        // nu must hold a decimal integer, e.g. "520" gives state 520; a
                        // non-numeric value such as the default empty string throws
                        // NumberFormatException.
                        roomState.state = Integer.valueOf(nu.toString());
                        Bundle bddata_3 = DebugLog.bundleOf("STAT", "U_PLAY_GIFT_SHOW_NU_LIST_CLICK", "ERR", "");
                        // CHATNU lets receivers that compare it with their own chatNumber, as
                        // GiftPanel2.nuListReceiver does, ignore rows of other rooms.
                        bddata_3.putInt("CHATNU", chatNumber);
                        bddata_3.putString("ID", id);
                        bddata_3.putString("NU", nu);

                        Intent _Intent = new Intent("U_PLAY_GIFT_SHOW_NU_LIST_CLICK");
                        _Intent.putExtras(bddata_3);
                        DebugLog.sendBroadcast(app, _Intent);
                    }

                    // Runs on every release, whatever the id.
                    app.chatData.config.hidden = false;
                    Bundle bddata_3 = DebugLog.newBundle("STAT", "GIFT_NU_ACTION");
                    bddata_3.putInt("CHATNU", chatNumber);
                    bddata_3.putString("ERR", "");
                    Intent _Intent = DebugLog.intentOf("GIFT_NU_ACTION", bddata_3);
                    DebugLog.sendBroadcast(app, _Intent);
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    setPressed(false);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    }
}
