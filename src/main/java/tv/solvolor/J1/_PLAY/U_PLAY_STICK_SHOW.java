/*
 * A white GridView with no padding or spacing that shows RoomListAdapter items, with a column
 * count that follows the bound room's orientation. layoutGrid places the grid, divides its width
 * evenly into columns, and passes the column width to the adapter. While registered, a local
 * U_PLAY_STICK_SHOW_LIST_CLICK broadcast copies its ID and CODE extras into the adapter's filter
 * fields. registerReceiver and unregisterReceiver must be called in pairs.
 */
package tv.solvolor.J1._PLAY;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.widget.GridView;

import app.chat.ui.ChatOverlayView;
import app.chat.ui.RoomListAdapter;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class U_PLAY_STICK_SHOW extends GridView {
    public APP app=null;

    public int columnWidth=0;
    public int columnCount=0;

    public RoomListAdapter adapter=null;
    public int chatNumber =-1;
    /**
     * Writes the filter key and value into the adapter without refreshing it, so they take effect
     * on its next rebind.
     */
    public BroadcastReceiver clickReceiver=new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle=intent.getExtras();
            //追蹤字串，未輸出
            ("private BroadcastReceiver U_PLAY_STICK_SHOW_LIST_CLICK = new BroadcastReceiver() {:DATA:"+bundle).toString();
            adapter.filterKey=bundle.getString("ID");
            adapter.filterValue=bundle.getString("CODE");
        }
    };

    public boolean loaded=false;

    public U_PLAY_STICK_SHOW(Context context) {
        super(context);
        app=(APP)APP.instance;
        initGrid();
    }

    public U_PLAY_STICK_SHOW(Context context, AttributeSet attrs) {
        super(context, attrs);
        app=(APP)APP.instance;
        initGrid();
    }

    public U_PLAY_STICK_SHOW(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        app=(APP)APP.instance;
        initGrid();
    }
    public void unregisterReceiver(){
        LocalBroadcastManager.getInstance(app.getApplicationContext()).unregisterReceiver(clickReceiver);
    }
    public void setChatNumber(int chatNumber){
        this.chatNumber =chatNumber;
        ChatOverlayView chatOverlayView=app.chatRooms.getRoom(this.chatNumber);
        // The room number itself is used as the adapter's selected position.
        adapter.setSelectedPosition(this.chatNumber);

    }

    public void layoutGrid(int width,int height,int picWidth,int picHeight){

        // width and height are used as the x and y position, and picWidth and picHeight as the
        // size.
        AbsoluteLayout_V1.AbsoluteLayoutParams LP=(AbsoluteLayout_V1.AbsoluteLayoutParams)this.getLayoutParams();

        LP.x=width;
        LP.y=height;
        LP.width=picWidth;
        LP.height=picHeight;

        this.setLayoutParams(LP);
        //排版
        //判斷直橫
        this.columnCount=6;
        // Six columns for orientStat 1 or any unmatched value, and ten for orientStat 2.
        if(this.app.chatRooms.getRoom(this.chatNumber).orientStat==1){
            this.columnCount=6;
        }
        else if(this.app.chatRooms.getRoom(this.chatNumber).orientStat==2){
            this.columnCount=10;
        }
        // Integer division drops the remainder; for example, 1080 px over 10 columns gives 108,
        // while 1000 px over 6 gives 166 and leaves 4 px unused.
        this.columnWidth=(int)Math.floor(picWidth/this.columnCount);
        this.setColumnWidth(this.columnWidth);
        this.setNumColumns(this.columnCount);
        // The adapter gets the new width and is then told to rebind, so existing cells resize.
        this.adapter.itemWidth=this.columnWidth;
        this.adapter.notifyDataSetChanged();

    }

    //如果有註冊一定要銷毀

    public void registerReceiver(){
        // Registers on the application context's local broadcast manager, and unregisterReceiver
        // removes it from the same one.
        LocalBroadcastManager.getInstance(app.getApplicationContext()).registerReceiver(clickReceiver,new IntentFilter("U_PLAY_STICK_SHOW_LIST_CLICK"));
    }

    public final void initGrid(){

        // The adapter exists before any setChatNumber or layoutGrid call, both of which use it.
        this.adapter=new RoomListAdapter(this.getContext());
        this.setAdapter(adapter);

        setClipChildren(true);

        this.setScrollingCacheEnabled(true);
        this.setSmoothScrollbarEnabled(true);

        this.setAlwaysDrawnWithCacheEnabled(true);
        // A transparent selector, so tapped cells show no highlight.
        this.setSelector(new ColorDrawable(0));
        this.setBackgroundColor(0xffffffff);
        // Padding and spacing both come out as 0 for any SCALE.
        int padding=(int)(0*APP.SCALE);
        this.setPadding(padding,padding,padding,padding);

        int spacing=(int)(0*APP.SCALE);
        this.setVerticalSpacing(spacing);
        this.setHorizontalSpacing(spacing);

    }

}
