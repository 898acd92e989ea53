/*
 * Small panel over the player that shows two counters from the room's online list: entries with
 * camStat 99 as live ("開播") and entries with camStat 9 as waiting ("等待"). updateLayout looks up
 * the room from roomIndex and hides the panel unless every condition passes: role, room, player,
 * wrap mode and room type. It then recounts, places the panel against app.playFrame according to
 * orientStat and zoomState, and lays out the two labels side by side or stacked. Any tap on either
 * label or on the panel calls setState(1) on the reload button of roomManager's current room.
 * updateCounts reads the room cached by updateLayout, so it needs an earlier updateLayout that
 * found a room.
 */
package app.publish;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.chat.ui.ChatOverlayView;
import app.model.ChatData;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class RoomInfoPanel extends AbsoluteLayout_V1 {

    public APP app = null;
    public int left = 0, top = 0, width = 0, height = 0;
    public int offlineCount = 0;
    public int liveCount = 0;
    public TextView waitingLabel = null;
    public TextView liveLabel = null;
    public int roomIndex = -1;
    /**
     * Set by updateLayout from roomIndex; updateCounts reads it.
     */
    public ChatOverlayView room = null;

    public RoomInfoPanel(Context p) {
        super(p);

        app = (APP) APP.instance;
        this.setVisibility(View.INVISIBLE);
        setBackgroundColor(0xFFCC9900);
        if (waitingLabel == null) {
            // Alpha 0xCC makes the waiting label's background more opaque than the live label's
            // 0x99.
            GradientDrawable drawableRound = DebugLog.newGradientDrawable(0xCC000000);

            waitingLabel = new TextView(getContext());
            // Zero-size frame until updateLayout positions the label.
            waitingLabel.setLayoutParams(new LayoutParams(0, 0, 0, 0));
            waitingLabel.setPadding((int) (10 * APP.density), 0, (int) (10f * APP.density), 0);
            waitingLabel.setBackground(drawableRound);
            waitingLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            waitingLabel.setTextColor(0xFFFFFFFF);
            waitingLabel.setGravity(Gravity.CENTER_VERTICAL);
            waitingLabel.setShadowLayer(1f * APP.density, 1f * APP.density * 0.5f, 1f * APP.density * 0.5f, 0xFF000000);

            waitingLabel.setOnClickListener(zoomClickListener);
            addView(waitingLabel);

        }

        if (liveLabel == null) {

            GradientDrawable drawableRound = DebugLog.newGradientDrawable(0x99000000);
            liveLabel = new TextView(getContext());

            liveLabel.setLayoutParams(new LayoutParams(0, 0, 0, 0));
            liveLabel.setPadding((int) (10 * APP.density), 0, (int) (10f * APP.density), 0);
            liveLabel.setBackground(drawableRound);
            liveLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            liveLabel.setTextColor(0xFFFFFFFF);
            liveLabel.setGravity(Gravity.CENTER_VERTICAL);
            liveLabel.setShadowLayer(1f * APP.density, 1f * APP.density * 0.5f, 1f * APP.density * 0.5f, 0xFF000000);

            liveLabel.setOnClickListener(chatClickListener);
            addView(liveLabel);

            // Taps on the panel outside both labels go to rootClickListener.
            this.setOnClickListener(rootClickListener);

        }

    }
    /**
     * Acts on roomManager's current room, not on this panel's roomIndex, and does nothing when no
     * room comes back. The other two listeners do the same.
     */
    public View.OnClickListener zoomClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            int chatnu = app.roomManager.getCurrentRoomIndex();
            ChatOverlayView ovi = app.roomManager.getRoom(chatnu);
            if (ovi != null) {
                ovi.playView.reloadButton.setState(1);

            }


        }
    };

    public View.OnClickListener chatClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            int chatnu = app.roomManager.getCurrentRoomIndex();
            ChatOverlayView ovi = app.roomManager.getRoom(chatnu);
            if (ovi != null) {
                ovi.playView.reloadButton.setState(1);

            }

        }
    };

    public View.OnClickListener rootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int chatnu = app.roomManager.getCurrentRoomIndex();
            ChatOverlayView ovi = app.roomManager.getRoom(chatnu);
            if (ovi != null) {
                ovi.playView.reloadButton.setState(1);

            }
        }

    };

    public boolean visible = false;

    public void initialized() {
    }

    public void updateCounts() {
        offlineCount = 0;
        liveCount = 0;


        // Entries with camStat 99 count as live and 9 as waiting; other values count in neither,
        // e.g. 99, 9, 0 gives live 1, waiting 1.
        for (int i = 0; i < this.room.chatHelper.onlineList.size(); i++) {

            DebugLog.newBuilder(":A1:O_LIST.get(i).UID:").append(this.room.chatHelper.onlineList.get(i).uid).append(":CAM_STAT:").append(this.room.chatHelper.onlineList.get(i).camStat).toString();
            if (this.room.chatHelper.onlineList.get(i).camStat == 99) {

                liveCount = liveCount + 1;
            } else if (this.room.chatHelper.onlineList.get(i).camStat == 9) {

                offlineCount = offlineCount + 1;
            }




        }

        waitingLabel.setText("等待 " + offlineCount);
        liveLabel.setText("開播 " + liveCount);


    }

    public void updateLayout() {

        // Each guard below hides the panel and returns before any counting or layout, so the panel
        // shows only when all of them pass.
        String target = ChatData.config.role;

        // The comparison ignores case, so "la" also hides the panel.
        if (target.equalsIgnoreCase("LA") || target.equalsIgnoreCase("LU")) {

            setVisibility(View.INVISIBLE);
            return;
        }

        this.room = app.roomManager.getRoom(this.roomIndex);
        if (this.room == null) {
            setVisibility(View.INVISIBLE);
            return;
        }

        int playViewStat = this.room.playView.player.typeStat;
        if (playViewStat != 1) {
            setVisibility(View.INVISIBLE);
            return;
        }

        if (ChatData.config.isChatMode || ChatData.config.isPlayWrap) {

            setVisibility(View.INVISIBLE);
            return;
        }

        if (ChatData.config.isFollowWrap) {

            setVisibility(View.INVISIBLE);
            return;

        }

        // e.g. roomType 149 hides the panel and 150 passes.
        if (this.room.chatHelper.roomType < 150) {
            setVisibility(View.INVISIBLE);
            return;
        }

        setVisibility(View.VISIBLE);
        bringToFront();

        String trace = "public void RESIZE() {" + ":" + "_APP._U_PLAY_RESIZE." + "ROOM" + "(" + "CHATNU" + ")" + ".U_PLAY.W" + ":" + app.roomManager.getRoom(roomIndex).playView.retryCount + ":" + "_APP._U_PLAY_RESIZE."
                + "ROOM" + "(" + "CHATNU" + ")" + ".U_PLAY.H" + ":" + app.roomManager.getRoom(roomIndex).playView.sequence;

        // Counts are refreshed only on the path where the panel is shown.
        updateCounts();


        int playW = app.playFrame.width;
        int playH = app.playFrame.height;

        int zoomState = this.room.zoomState;

        int stat = this.room.orientStat;

        // orientStat 2 in chat mode APP3 with zoomState 0 or 1 gets a 120 by 30dp strip at the
        // origin; other cases get a 60dp square.
        if (stat == 2) {

            DebugLog.newBuilder(":A1:ROOM.ZOON_STAT:").append(this.room.zoomState).append(":ROOM.RTMPSERVER.CHAT_MODE:").append(this.room.chatHelper.chatMode).toString();

            if (this.room.chatHelper.chatMode.equalsIgnoreCase("APP3") && (zoomState == 0 || zoomState == 1)) {

                this.left = 0;
                this.top = 0;
                this.width = (int) (120f * APP.density);
                height = (int) (30f * APP.density);

            } else {
                if (ChatData.config.zoomIconStat == 1) {

                    // Anchored to the play frame's right edge; e.g. density 2, playW 1080, playH
                    // 1920 gives left 960 and top 1920 - 120 - 160 = 1640, or 1720 with the 40dp
                    // offset.
                    this.left = playW - (int) (60f * APP.density);
                    this.top = playH - (int) (60f * APP.density) - (int) (80f * APP.density);

                } else {
                    this.left = playW - (int) (60f * APP.density);
                    this.top = (int) (playH - (int) (60f * APP.density) - (int) (40f * APP.density));

                }

                this.width = (int) (60 * APP.density);
                this.height = (int) (60 * APP.density);

            }

        } else if (stat == 1) {

            // Same square and offsets as the non-APP3 case above.
            if (ChatData.config.zoomIconStat == 1) {

                this.left = playW - (int) (60 * APP.density);
                this.top = (int) (playH - (int) (60 * APP.density) - (int) (80f * APP.density));
            } else {
                this.left = playW - (int) (60 * APP.density);
                this.top = playH - (int) (60 * APP.density) - (int) (40 * APP.density);
            }

            this.width = (int) (60 * APP.density);
            this.height = (int) (60 * APP.density);

        } else {
            // Any other orientStat leaves the panel visible but keeps its previous frame and label
            // layout.
            return;
        }

        DebugLog.joinBuilder(":W1:",playW,":H1:",playH,":this.X:").append(left).append(":this.Y:").append(top).append(":this.W:").append(width).append(":this.H:").append(height).toString();

        app.setFrame(this, left, top, width, height);

        // Each label row is 30dp tall, matching the strip's height.
        int heightSegment = (int) (30f * APP.density);

        // side by side when the landscape APP3 panel is used, stacked otherwise
        if (stat == 2 && this.room.chatHelper.chatMode.equalsIgnoreCase("APP3") && (zoomState == 0 || zoomState == 1)) {


            // Repeats the strip test above so the labels match the frame: each takes half of the
            // strip, e.g. 120px apiece at density 2, with the live label on the left.
            int x = 0;
            int y = 0;
            int w = width / 2;
            int h = heightSegment;
            app.setFrame(liveLabel, x, y, w, h);

            x = 0 + (int) (width / 2);
            y = 0;
            w = (int) (width / 2);
            h = heightSegment;

            app.setFrame(waitingLabel, x, y, w, h);

        } else {

            // In the 60dp square the two 30dp rows fill its height exactly, with the live label on
            // top.
            int x = 0;
            int y = 0;
            int w = width;
            int h = heightSegment;
            app.setFrame(liveLabel, x, y, w, h);
            x = 0;
            y = 0 + heightSegment;
            w = width;
            h = heightSegment;

            app.setFrame(waitingLabel, x, y, w, h);

        }

    }

}
