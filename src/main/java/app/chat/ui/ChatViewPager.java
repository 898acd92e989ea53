/*
 * A ViewPager that decides, gesture by gesture, whether it may take over touches for paging. On
 * ACTION_DOWN it leaves touches on the current chat's start button, close button or tab strip to
 * the children, and it refuses while any of four ChatData.config conditions hold. Only a down that
 * passes every check stores a position, and MOVE events are intercepted only after such a down.
 * currentItem starts null and is read on every down, so setChatIndex has to run first.
 */
package app.chat.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.HashMap;

import app.model.ChatData;
import tv.solvolor.J1.APP;

public class ChatViewPager extends ViewPager {
    public APP app = null;
    /**
     * -999 in both coordinates marks that the current gesture was not accepted for paging; the
     * MOVE branch checks for this pair.
     */
    public float downX=-999;
    public float downY=-999;
    public int chatIndex=-1;
    public ChatOverlayView currentItem = null;
    public boolean swiping=false;
    public ChatViewPager(Context context) {
        super(context);
        super.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        app = (APP) APP.context;
    }
    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
    /**
     * Inclusive bounds test with one pixel of slack on each side; e.g. start (100,200), end
     * (150,260) and point (150.8,230) passes because 150 >= 149.8.
     */
    public boolean isInside(float x, float y, int[] start,int[] end){
        if(end[0]>=x-1.0f&&end[1]>=y-1.0f&&start[0]<=x+1.0f&&start[1]<=y+1.0f){
            return true;
        }
        return false;
    }
    public void setChatIndex(int input){
        this.chatIndex = input;
        currentItem = app.chatAdapter.getChat(this.chatIndex);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent){
        int[] start= new int[2];
        int[] end= new int[2];
        if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
            float x = motionEvent.getRawX();
            float y = motionEvent.getRawY();
            // Clear the stored down first, so any early return below leaves the gesture marked as
            // refused.
            downX=-999;
            downY=-999;
            // Button bounds are taken in screen coordinates to match getRawX and getRawY.
            currentItem.playView.controlBar.startButton.getLocationOnScreen(start);
            end[0]=start[0]+currentItem.playView.controlBar.startButton.getWidth();
            end[1]=start[1]+currentItem.playView.controlBar.startButton.getHeight();
            if(isInside( x,  y, start, end)){
                // With typeStat 1, a tap on the start button is never intercepted, whether or not
                // a dialog appears.
                if(currentItem.playView.controlBar.typeStat == 1) {
                    // Only these three status codes raise the confirmation dialog.
                    if(currentItem.chatHelper.lastStat.equalsIgnoreCase("-113")|| currentItem.chatHelper.lastStat.equalsIgnoreCase("-114") || currentItem.chatHelper.lastStat.equalsIgnoreCase("-115")) {
                        int cost=ChatData.config.mode;
                        AlertDialog.Builder dialog_priv = new AlertDialog.Builder(app.activity);
                        dialog_priv.setCancelable(false);
                        dialog_priv.setTitle("系統提醒");
                        dialog_priv.setMessage("確定立即啟動");
                        dialog_priv.setPositiveButton("確定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming sends a FREE_START request carrying the chat
                                        // helper's account id and the config fid.
                                        HashMap<String, String> hash = new HashMap<>();
                                        hash.put("P", "FREE_START");
                                        hash.put("AID", currentItem.chatHelper.accountId);
                                        hash.put("FID", ChatData.config.fid);
                                        currentItem.chatHelper.send(hash);
                                    }
                                });
                        dialog_priv.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        dialog_priv.show();
                    }
                    return false;
                }
            }
            currentItem.playView.closeButton.getLocationOnScreen(start);
            end[0] = start[0] + currentItem.playView.closeButton.getWidth();
            end[1] = start[1] + currentItem.playView.closeButton.getHeight();
            if (isInside(x, y, start, end)) {
                String log = "return 1:return false;this.CHATNU:" + chatIndex + ":X:" + x + ":Y:" + y + ":PS[0]:" + start[0] + ":PS[1]:" + start[1] + ":PE[0]:" + end[0] + ":PE[1]:" + end[1];
                return false;

            }
            // The tab strip counts as a hit target only when more than one chat exists.
            if(app.chatAdapter.getChatCount()>1) {
                app.tabStrip.getLocationOnScreen(start);
                end[0] = start[0] + app.tabStrip.getWidth();
                end[1] = start[1] + app.tabStrip.getHeight();
                if (isInside(x, y, start, end)) {
                    String log = "return 2:return false;this.CHATNU:" + chatIndex + ":X:" + x + ":Y:" + y + ":PS[0]:" + start[0] + ":PS[1]:" + start[1] + ":PE[0]:" + end[0] + ":PE[1]:" + end[1];
                    return false;
                }
            }
            // Locked, visible, recording or levelTag "1" each block paging from the start of the
            // gesture.
            if(ChatData.config.locked){
                return false;
            }if(ChatData.config.visible){
                return false;
            }
            if(ChatData.config.recording){
                return false;
            }if(ChatData.config.levelTag.equalsIgnoreCase("1")) {
                return false;
            }
            // Local coordinates are stored here; this class only compares them against the -999
            // sentinel.
            downX = motionEvent.getX();
            downY = motionEvent.getY();
        }else if(motionEvent.getAction()==MotionEvent.ACTION_MOVE) {
            // A move without an accepted down is never intercepted, so the pager cannot begin
            // dragging.
            if (downX == -999 && downY == -999) {
                return false;
            } else {
                downX = motionEvent.getX();
                downY = motionEvent.getY();
            }
        }else {
            // getAction is not masked, so this branch covers UP, CANCEL and pointer down/up
            // events; each resets the sentinel.
            downX = -999;
            downY = -999;
            if(ChatData.config.locked){
                return false;
            }if(ChatData.config.visible){
                return false;
            }
            if(ChatData.config.recording){
                return false;
            }if(ChatData.config.levelTag.equalsIgnoreCase("1")) {
                return false;
            }

        }
        // Any exception from the superclass is swallowed and reported as not intercepting.
        try{
            return super.onInterceptTouchEvent(motionEvent);
        }catch (Exception e){
            String log = ":onInterceptTouchEvent AAAA:" + e.getMessage();
            return false;
        }
    }
}
