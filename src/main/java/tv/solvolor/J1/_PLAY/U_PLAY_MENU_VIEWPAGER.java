/*
 * Holds a two-page ChatViewPager for one chat room and a close button in its top-right corner.
 * setChatNumber picks the room, and attachPages then moves that room's stage views into
 * tagerLayout and its record and VIP views into twoLayout. A page listener moves tagerLayout into
 * whichever page is selected, so the stage follows each swipe. Taps on this view and on page 1
 * broadcast ROOT_CLICK locally, and the close button either broadcasts DISCONNECT_ACTION or closes
 * the room's top view. onInterceptTouchEvent stops the pager from taking swipes that start on the
 * pay memo, the bottom bar or the room tabs, or while any of several config flags is set.
 */
package tv.solvolor.J1._PLAY;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.model.ChatData;
import app.chat.ui.ChatOverlayView;
import app.chat.ui.ChatViewPager;

import com.live.momo520.R;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class U_PLAY_MENU_VIEWPAGER extends AbsoluteLayout_V1 {
    //全域變數
    public APP app=null;
    /**
     * Size and position last given to resize, which also writes them into this view's layout
     * params.
     */
    public int width=0;
    public int height=0;
    public int left=0;
    public int top=0;
    public PageAdapter pageAdapter;
    //頁面內容
    public AbsoluteLayout_V1 oneLayout=null;
    public AbsoluteLayout_V1 twoLayout=null;
    /**
     * Not a page of its own: it holds the stage views and is moved into oneLayout or twoLayout to
     * sit in the selected page.
     */
    public AbsoluteLayout_V1 tagerLayout=null;
    //核心套件
    public ChatViewPager viewPager;
    //目前頁面
    public int currentPage=1;
    //房號
    public int CHATNU=-1;

    /**
     * Created once in initViews and kept in the top-right corner by resize.
     */
    public Button O_BUT_CLOSE=null;
    /**
     * Set by setChatNumber; the close button's touch handler reads it, so setChatNumber has to run
     * before the button is tapped.
     */
    public ChatOverlayView currentRoom=null;

    /**
     * Both constructors take the shared APP from APP.instance and then build every child view
     * through initViews.
     */
    public U_PLAY_MENU_VIEWPAGER(Context context) {
        super(context);
        app=(APP)APP.instance;
        initViews();
    }

    public U_PLAY_MENU_VIEWPAGER(Context context, AttributeSet attrs) {
        super(context, attrs);
        app=(APP)APP.instance;
        initViews();
    }
    /**
     * 將view從父view移除後，重新加為父view的第一個子view
     */
    public static void bringToFront(View pview){
        // A view with no parent is left as it is.
        ViewGroup viewgroup = (ViewGroup) pview.getParent();
        if (viewgroup != null){
            // The view has to be removed first, because addView throws when the child already has
            // a parent.
            viewgroup.removeView(pview);
            viewgroup.addView(pview,0);
        }
    }
    public final void initViews(){
        oneLayout=new AbsoluteLayout_V1(this.getContext());
        // All three layouts fill their parent at offset 0,0.
        oneLayout.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,0,0));

        twoLayout=new AbsoluteLayout_V1(this.getContext());
        twoLayout.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,0,0));

        tagerLayout=new AbsoluteLayout_V1(this.getContext());
        tagerLayout.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,0,0));

        // instantiateItem sets the same tags again each time a page is created.
        oneLayout.setTag("0");
        twoLayout.setTag("1");
        tagerLayout.setTag("2");
        pageAdapter = new PageAdapter();

        viewPager=new ChatViewPager(this.getContext());;
        viewPager.setLayoutParams(new AbsoluteLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,0,0));

        this.addView(viewPager);
        viewPager.setAdapter(pageAdapter);

        // Page 1 shares the root listener, while page 0 gets a listener that does nothing, so taps
        // there count as clicks but send nothing.
        this.setOnClickListener(rootClickListener);
        //列表不執行
        oneLayout.setOnClickListener(emptyClickListener);
        //可觸發
        twoLayout.setOnClickListener(rootClickListener);

        //===關閉按鈕
        if(O_BUT_CLOSE==null){
            O_BUT_CLOSE=new Button(this.getContext());
            this.addView(O_BUT_CLOSE);
            Drawable ICON= ContextCompat.getDrawable(getContext(), R.drawable.v_s_close);
            ICON.setBounds(0, 0, (int)(24* APP.SCALE),(int)(24*APP.SCALE));
            O_BUT_CLOSE.setOnTouchListener(new O_BUT_CLOSE_ON_TOUCH());
            // The icon is a 24*SCALE square with a left padding of 8*SCALE; with SCALE 2 that is a
            // 48 px icon and 16 px of padding.
            O_BUT_CLOSE.setPadding((int)(16* APP.SCALE/2),0,0,0);
            O_BUT_CLOSE.setCompoundDrawables(ICON,null,null,null);
            // With no background, only the icon is drawn.
            O_BUT_CLOSE.setBackground(null);
        }
        // The same views under the names that RoomLayoutManager, RoomFrame and ChatOverlayView
        // use.
        container = contentLayout = tagerLayout;
        menuHideButton = O_BUT_CLOSE;
        pager = viewPager;
    }
    /**
     * Acts only on ACTION_UP and ignores every other action. When the room's top view has typeStat
     * 1, it broadcasts DISCONNECT_ACTION with CHATNU. Any other value closes the top view
     * directly.
     */
    public class O_BUT_CLOSE_ON_TOUCH implements OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent e)
        {
            switch (e.getAction())
            {
                case android.view.MotionEvent.ACTION_UP:
                    U_PLAY_TOP uPlayTop=null;
                    // Reads the room cached by setChatNumber.
                    uPlayTop=currentRoom.playView.playTop;

                    switch (uPlayTop.typeStat)
                    {
                        case 1:
                            Bundle bundle=new Bundle();
                            bundle.putInt("CHATNU", CHATNU);
                            bundle.putString("STAT", "DISCONNECT_ACTION");
                            bundle.putString("ERR", "");
                            Intent intent=new Intent("DISCONNECT_ACTION");
                            intent.putExtras(bundle);
                            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
                            break;
                        default:
                            uPlayTop.close();
                            break;
                    }
            }
            // Returning false leaves the event unconsumed, so the Button still gets its own touch
            // handling, such as its pressed state.
            return false;
        }
    }
    /**
     * Stores the room number, passes it to the pager, and caches the matching room for the close
     * button.
     */
    public void setChatNumber(int CHATNU){
        this.CHATNU =CHATNU;

        viewPager.setChatIndex(this.CHATNU);

        currentRoom=app.chatRooms.getRoom(this.CHATNU);
    }
    /**
     * cwidth and cheight become the left and top position, and awidth and aheight the width and
     * height.
     */
    public void resize(int cwidth,int cheight,int awidth,int aheight) {
        //追蹤字串，未輸出
        (" public void RESIZE(int "+cwidth+",int "+cheight+",int "+awidth+",int "+aheight+"){").toString();

        if(this.left!=cwidth||this.top!=cheight){

        }
        (" public void RESIZE(int "+cwidth+",int "+cheight+",int "+awidth+",int "+aheight+"){").toString();
        this.width=awidth;
        this.height=aheight;
        this.left=cwidth;
        this.top=cheight;

        // The cast expects this view to sit in an AbsoluteLayout_V1, whose params carry x and y.
        AbsoluteLayout_V1.AbsoluteLayoutParams lp=(AbsoluteLayout_V1.AbsoluteLayoutParams)this.getLayoutParams();

        lp.x=this.left;
        lp.y=this.top;
        lp.width=this.width;
        lp.height=this.height;

        this.setLayoutParams(lp);

        lp=(AbsoluteLayout_V1.AbsoluteLayoutParams)O_BUT_CLOSE.getLayoutParams();
        // The close button is a 40*SCALE square flush with the right edge; with awidth 1080 and
        // SCALE 3 it is 120 px wide at x 960, y 0.
        lp.x=awidth-(int)(40*APP.SCALE);
        lp.y=0;
        lp.width=(int)(40*APP.SCALE);
        lp.height=(int)(40*APP.SCALE);
        O_BUT_CLOSE.setLayoutParams(lp);

    }

    /**
     * Sends ROOT_CLICK with the room number and STAT "0" over the app's local broadcast manager.
     */
    public View.OnClickListener rootClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Bundle bundle=new Bundle();
            bundle.putInt("CHATNU", CHATNU);
            bundle.putString("STAT", "0");
            Intent intent=new Intent("ROOT_CLICK");
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        }
    };
    public View.OnClickListener emptyClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    /**
     * 判斷點擊的區域是否在圖標上
     */
    public boolean isTouchInside(float et1,float et2,int[] ps,int[] pe){
        // True when the point lies within the rectangle from ps (top-left) to pe (bottom-right),
        // widened by 1 px on each side. For example, with ps (100,200) and pe (300,260), the point
        // (99.5,230) passes, because 100 <= 100.5, 200 <= 231, 300 >= 98.5 and 260 >= 229.
        if(
                pe[0]>=et1-1 && pe[1]>=et2-1
                        && ps[0]<=et1+1 && ps[1]<=et2+1
                ) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Reached through start, after setChatNumber, since every lookup goes through the room for
     * CHATNU.
     */
    public void attachPages(){

        // Only the stage view's parent decides whether the room's views still need attaching;
        // while it has no ViewGroup parent, the stage views go into tagerLayout, and the records
        // and VIP views go into twoLayout.
        if(this.app.chatRooms.getRoom(this.CHATNU).playView.playTop.videoView.stageView.getParent()==null||!(this.app.chatRooms.getRoom(this.CHATNU).playView.playTop.videoView.stageView.getParent() instanceof ViewGroup)) {

            ChatOverlayView chatOverlayView=this.app.chatRooms.getRoom(this.CHATNU);

            this.tagerLayout.addView(chatOverlayView.playView.playTop.videoView.stageView);

            this.tagerLayout.addView(chatOverlayView.playView.playTop.videoView.stageOverlay);

            this.tagerLayout.addView(chatOverlayView.playView.playTop.videoView.stageInfo);

            this.tagerLayout.addView(chatOverlayView.playView.playTop.videoView.stageButtons);
            // The records and VIP views go straight into page 1, so they stay there while
            // tagerLayout moves between pages.
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord1);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord2);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord3);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord4);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord5);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord6);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord7);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord8);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord9);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord10);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord11);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord12);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord13);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord14);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.topRecord15);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.vipButton);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.vipIcon);
            this.twoLayout.addView(chatOverlayView.playView.playTop.videoView.vipText);
        }

        // First attach places tagerLayout in page 1, the initial currentPage, and the pager shows
        // that page (a room opened behind another is never opened on page 1 by ChatOverlayView).
        if(this.tagerLayout.getParent()==null||!(this.tagerLayout.getParent() instanceof ViewGroup)){

            this.twoLayout.addView(this.tagerLayout);
            // Moves tagerLayout to index 0 of twoLayout, ahead of the record and VIP views added
            // above.
            bringToFront(this.tagerLayout);
            this.viewPager.setCurrentItem(this.currentPage);
        }
        // On each page change, tagerLayout is taken out of its current page and added at index 0
        // of the newly selected one. For example, a swipe from page 1 to page 0 sets currentPage
        // to 0 and moves tagerLayout from twoLayout into oneLayout.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                (":A00:public void onPageSelected(int position) {:頁面改變:position:"+position+":INDEX1:"+currentPage+":position:"+position).toString();
                // Selecting the page that is already current changes nothing.
                if (currentPage != position) {
                    currentPage = position;

                    if (currentPage == 0) {
                        // tagerLayout is removed before it is added, because a view can belong to
                        // only one parent.
                        if (tagerLayout.getParent() != null && tagerLayout.getParent() instanceof ViewGroup) {
                            ((ViewGroup) tagerLayout.getParent()).removeView(tagerLayout);
                        }
                        oneLayout.addView(tagerLayout);

                    } else if(currentPage==1) {
                        if (tagerLayout.getParent() != null && tagerLayout.getParent() instanceof ViewGroup) {
                            ((ViewGroup) tagerLayout.getParent()).removeView(tagerLayout);
                        }
                        twoLayout.addView(tagerLayout);

                    } else {
                        // Any position other than 0 or 1 returns before bringToFront; the adapter
                        // has only those two pages.
                        return;
                    }
                    bringToFront(tagerLayout);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });
        // transformPage does nothing, so pages get no extra transform, and false keeps the default
        // page drawing order.
        this.viewPager.setPageTransformer(false,new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
            }
        });
    }

    /**
     * -999 in both downX and downY marks a gesture that began where the pager must not take it;
     * any other value is the last tracked position.
     */
    public float downX = 0;
    public float downY = 0;
    public boolean isMOVE = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, the screen point is tested against the pay memo, then the bottom bar,
        // then the room tabs, and then the config flags. A hit on any of these returns false and
        // leaves the -999 marker in place. Only when none hits are the local coordinates stored,
        // and super decides.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            this.downX = (float)-999;
            this.downY = (float)-999;
            int[] ps={0,0};
            int[] pe={0,0};
            float x;
            float y;
            // Raw screen coordinates are used, because getLocationOnScreen gives the target
            // rectangles in screen coordinates as well.
            x=ev.getRawX();
            y=ev.getRawY();
            this.app.chatRooms.getRoom(this.CHATNU).playView.playTop.payMemo.getLocationOnScreen(ps);
            pe[0]=ps[0]+this.app.chatRooms.getRoom(this.CHATNU).playView.playTop.payMemo.getWidth();
            pe[1]=ps[1]+this.app.chatRooms.getRoom(this.CHATNU).playView.playTop.payMemo.getHeight();
            //追蹤字串，未輸出
            ("return 1\t_U_PLAY_TOP.PAY_MEMO\tthis.CHATNU:"+this.CHATNU+"\tX:"+x+":Y:"+y+"\tPS[0]:"+ps[0]+":PS[1]:"+ps[1]+"\tPE[0]:"+pe[0]+":PE[1]:"+pe[1]).toString();
            if(isTouchInside(x,y,ps,pe)) {
                ("return 1\t_U_PLAY_TOP.PAY_MEMO\tthis.CHATNU:"+this.CHATNU+":X:"+x+":Y:"+y+":PS[0]:"+ps[0]+":PS[1]:"+ps[1]+":PE[0]:"+pe[0]+":PE[1]:"+pe[1]).toString();
                return false;
            }
            this.app.chatRooms.getRoom(this.CHATNU).playView.bottomBar.getLocationOnScreen(ps);
            pe[0]=ps[0]+this.app.chatRooms.getRoom(this.CHATNU).playView.bottomBar.getWidth();
            pe[1]=ps[1]+this.app.chatRooms.getRoom(this.CHATNU).playView.bottomBar.getHeight();
            if(isTouchInside(x,y,ps,pe)) {
                ("return 1:return false;this.CHATNU:"+this.CHATNU+":X:"+x+":Y:"+y+":PS[0]:"+ps[0]+":PS[1]:"+ps[1]+":PE[0]:"+pe[0]+":PE[1]:"+pe[1]).toString();
                return false;
            }
            // The room tabs are only checked when more than one room exists.
            if(app.chatRooms.getRoomCount()>1) {

                app.roomTabs.getLocationOnScreen(ps);
                pe[0] = ps[0] +app.roomTabs.getWidth();
                pe[1] = ps[1] + app.roomTabs.getHeight();
                if (isTouchInside(x, y, ps, pe)) {
                    ("return 2:return false;this.CHATNU:" + this.CHATNU + ":X:" + x + ":Y:" + y + ":PS[0]:" + ps[0] + ":PS[1]:" + ps[1] + ":PE[0]:" + pe[0] + ":PE[1]:" + pe[1]).toString();
                    return false;
                }
            }
            // While recording, visible or locked is set, or levelTag is "1", the pager never
            // intercepts.
            if(ChatData.config.recording){
                return false;
            }
            if(ChatData.config.visible){
                return false;
            }
            if(ChatData.config.locked){
                return false;
            }
            if(ChatData.config.levelTag.equalsIgnoreCase("1")){
                return false;
            }
            this.downX=ev.getX();
            this.downY=ev.getY();

        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // A move in a gesture marked -999 is never intercepted; otherwise the latest position
            // is stored and super may start a swipe.
            if(this.downX==(float)-999 && this.downY==(float)-999){

                return false;
            }else{
                this.downX = ev.getX();
                this.downY = ev.getY();
            }

        } else {
            // For up, cancel and other actions, the marker is reset for the next gesture, and the
            // same config flags again keep super from being asked.
            this.downX = (float)-999;
            this.downY = (float)-999;
            if(ChatData.config.recording){
                return false;
            }
            if(ChatData.config.visible){
                return false;
            }
            if(ChatData.config.locked){
                return false;
            }
            if(ChatData.config.levelTag.equalsIgnoreCase("1")){
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    //ViewPager只会滑动两个view
    public class PageAdapter extends PagerAdapter {

        public PageAdapter() {
            super();
        }

        @Override
        public int getCount() {
            // Always exactly two pages, oneLayout and twoLayout.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page objects are the views themselves, so identity is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ("public Object instantiateItem(ViewGroup container, int position) {:建立元件"+" sclub_viewpager_list:"+position).toString();
            // Position 0 gives oneLayout, and every other position gives twoLayout.
            if(position == 0) {
                oneLayout.setTag("0");
                container.addView(oneLayout);
                return oneLayout;
            }else {
                twoLayout.setTag("1");
                container.addView(twoLayout);
                return twoLayout;
            }

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The layouts are only detached, not discarded, so instantiateItem can add the same
            // instances again, with tagerLayout still inside whichever page holds it.
            container.removeView((View)object);
        }
    }

    /** U_PLAY's names for setChatNumber and attachPages. */
    public void setChatNu(int CHATNU) {
        setChatNumber(CHATNU);
    }

    public void start() {
        attachPages();
    }

    /**
     * Names RoomLayoutManager, RoomFrame and ChatOverlayView use: container and contentLayout are
     * the stage page (tagerLayout), menuHideButton the close button, pager the view pager. initViews
     * sets them with the views.
     */
    public AbsoluteLayout_V1 container, contentLayout;
    public Button menuHideButton;
    public ChatViewPager pager;

    /** RoomLayoutManager's name for resize. */
    public void setBounds(int x, int y, int w, int h) {
        resize(x, y, w, h);
    }
}
