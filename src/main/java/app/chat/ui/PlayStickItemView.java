/*
 * Builds one list row from an inflated layout holding a photo and a title, and turns a touch on it
 * into a local broadcast. The row's data lives in public fields, which must be filled before the
 * finger lifts, because the touch handler reads them at that moment. The pressed state drives a
 * state-list background: grey while pressed, white otherwise.
 */
package app.chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.momo520.R;

import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class PlayStickItemView  extends AbsoluteLayout_V1 {
    public APP app = null;
    //----------------------------------------------------------------------------------------------
    public int chatNumber = -1;
    public int position = 0;
    public ImageView photoView = null;
    public TextView titleView = null;
    public String streamId;
    public int viewerCount;
    public String code = null;
    public String title = null;
    public String memo = null;
    public String photoUrl = null;
    public boolean selected = false;
    /** Row width in pixels, set by RoomListAdapter on every bind. */
    public int itemWidth = 0;

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Consumes every touch by returning true, so the view's own onTouchEvent and click handling
     * never run; a tap reaches the rest of the app only through the broadcast sent on ACTION_UP.
     */
    public class StickItemTouchHandler implements View.OnTouchListener{
        //------------------------------------------------------------------------------------------
        public StickItemTouchHandler(){
        }
        //------------------------------------------------------------------------------------------
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View view, MotionEvent motionEvent) {
            //--------------------------------------------------------------------------------------
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    //----------------------------------------------------------------------------------
                    setPressed(true);
                    //----------------------------------------------------------------------------------
                    break;
                // Any ACTION_UP counts as a tap, since the handler does not check where the finger
                // was lifted.
                case MotionEvent.ACTION_UP:
                    //----------------------------------------------------------------------------------
                    setPressed(false);
                    //----------------------------------------------------------------------------------
                    app.chatData.config.lastMessage = code;
                    //----------------------------------------------------------------------------------
                    Bundle bundle = new Bundle();
                    // code is stored in app.chatData.config.lastMessage first. The row's fields
                    // then go out as strings: viewerCount 1250 is sent as "1250" under MUCH, and a
                    // null field is put as null.
                    bundle.putInt("CHATNU",chatNumber);
                    bundle.putString("STAT","U_PLAY_STICK_SHOW_LIST_CLICK");
                    bundle.putString("ERR","");
                    bundle.putString("ID", streamId);
                    bundle.putString("MUCH", String.valueOf(viewerCount));
                    bundle.putString("CODE",code);
                    bundle.putString("TITLE",title);
                    bundle.putString("MEMO",memo);
                    bundle.putString("PHOTO",photoUrl);
                    Intent intent = new Intent("U_PLAY_STICK_SHOW_LIST_CLICK");
                    intent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(app.getApplicationContext())
                            .sendBroadcast(intent);
                    //----------------------------------------------------------------------------------
                    break;
                // A cancelled gesture, such as the parent list taking over a scroll, only clears
                // the pressed look and sends nothing.
                case MotionEvent.ACTION_CANCEL:
                    //----------------------------------------------------------------------------------
                    setPressed(false);
                    //----------------------------------------------------------------------------------
                    break;
            }
            //--------------------------------------------------------------------------------------
            return true;
        }
    }

    public PlayStickItemView(Context context) {
        // Inflates the row layout into this view, then finds its children by id, so the layout
        // must define PHOTO_OBJ and TITLE_OBJ.
        super(context);
        //------------------------------------------------------------------------------------------
        app = (APP)APP.instance;
        //------------------------------------------------------------------------------------------
        ViewGroup.inflate(getContext(), R.layout.u_play_stick_show_list, this);
        //------------------------------------------------------------------------------------------
        GradientDrawable gdNormal = new GradientDrawable();
        gdNormal.setColor(0xFFFFFFFF);

        GradientDrawable gdPressed = DebugLog.createColorDrawable(0xFFE6E6E6);

        StateListDrawable statelistdrawable = new StateListDrawable();
        // The pressed state is added first because StateListDrawable uses the first matching
        // entry, and the empty state set matches everything; in the reverse order the grey would
        // never show.
        statelistdrawable.addState(new int[]{android.R.attr.state_pressed}, gdPressed);
        statelistdrawable.addState(new int[0], gdNormal);
        setClipChildren(true);
        setOnTouchListener(new StickItemTouchHandler());
        setBackgroundDrawable(statelistdrawable);
        //------------------------------------------------------------------------------------------
        setLayoutParams(new AbsListView.LayoutParams(100,100));
        //------------------------------------------------------------------------------------------
        photoView = (ImageView)findViewById(R.id.PHOTO_OBJ);
        // FIT_CENTER with adjustViewBounds keeps the whole photo visible at its own aspect ratio
        // inside its frame.
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoView.setAdjustViewBounds(true);
        //------------------------------------------------------------------------------------------
        titleView = (TextView)findViewById(R.id.TITLE_OBJ);
        // A single centred 10dp line keeps a long title from growing the row.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10f);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(1);
        titleView.setTextColor(0xff1A1A1A);
        //------------------------------------------------------------------------------------------
    }
}
