/*
 * One gift cell: an icon, a name and a count over a background that turns grey with an orange
 * border when pressed or selected. Its public fields describe the gift and are filled from outside
 * before use. On release the touch handler writes the choice into the shared ChatOverlayView,
 * passes the gift's data to the gift panel, refreshes the grid so every cell rebinds against the
 * new selection, and scrolls the cell fully into view.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.ui.ChatOverlayView;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class GiftItemView extends AbsoluteLayout_V1 {
    public APP app = null;
    public int itemWidth = 0;
    public ImageView icon = null;
    public TextView nameText = null;
    public TextView countText = null;
    public int position = -1;
    public String stat;
    public ChatOverlayView roomState = null;
    public String userId;
    public String nu;
    public String title;
    public int count;
    public String type;

    public boolean enabled = false;

    public GiftItemView(Context context) {
        super(context);
        app = (APP) APP.instance;
        GradientDrawable normal_2 = DebugLog.solidDrawable(0xFFE7E9ED);
        GradientDrawable select = new GradientDrawable();
        select.setColor(0xFFD8D8D8);
        select.setStroke(4, 0xFFFF8000);

        // StateListDrawable takes the first state set that matches, so the empty set must come
        // last as the fallback; placed earlier it would hide both highlight states.
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_pressed}, select);
        sld.addState(new int[]{android.R.attr.state_selected}, select);
        sld.addState(new int[]{}, normal_2);

        setClipChildren(true);

        setOnTouchListener(new TouchHandler());

        setBackgroundDrawable(sld);
        // AbsListView params because the cell lives in a grid; 100 by 100 is only a starting size.
        setLayoutParams(new AbsListView.LayoutParams(100, 100));

        icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setAdjustViewBounds(true);

        nameText = new TextView(getContext());
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        nameText.setGravity(Gravity.CENTER);
        nameText.setMaxLines(1);
        nameText.setTextColor(0xFF999999);

        countText = new TextView(getContext());
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        countText.setGravity(Gravity.CENTER);
        countText.setMaxLines(1);
        countText.setTextColor(0xFFFFFFFF);

        // Later children draw on top, so where they overlap the count text covers the name and the
        // icon.
        addView(icon);
        addView(nameText);
        addView(countText);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public class TouchHandler implements OnTouchListener {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View _View, MotionEvent _Event) {

            // The listener returns true for every event, so it owns the whole gesture; other
            // actions such as moves fall through to default.
            switch (_Event.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    setPressed(true);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    setPressed(false);

                    // roomState must be non-null with its playView.giftPanel built, or the release
                    // throws NullPointerException.
                    roomState.state = 1;

                    roomState.selectedId = userId;
                    roomState.scale = Integer.valueOf(count);

                    roomState.playView.giftPanel.setRoomInfo(stat, userId, nu, title, type, roomState.scale);
                    roomState.playView.giftPanel.giftList.adapter.notifyDataSetChanged();

                    // scroll the touched item fully into the visible area of the grid
                    int top_1 = _View.getTop();
                    int bottom = _View.getBottom();
                    // A negative top means the cell is cut off at the top: top -20 scrolls by -20
                    // over 300 ms, while bottom 520 in a 500-high grid scrolls by 20.
                    if (top_1 < 0) {
                        roomState.playView.giftPanel.giftList.smoothScrollBy(_View.getTop(), 300);
                    } else if (bottom > roomState.playView.giftPanel.giftList.getHeight()) {
                        roomState.playView.giftPanel.giftList.smoothScrollBy(_View.getBottom() - roomState.playView.giftPanel.giftList.getHeight(), 300);
                    }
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
