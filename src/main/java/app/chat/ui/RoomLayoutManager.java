/*
 * Lays out the application's four chat room views (room0 to room3) and decides which one is
 * maximized. maximizeRoom marks one room with chatStat 1 and returns the others to the minimized
 * state, and getActiveSlot and findPlayingSlot later look that room up again. resizeRoom and
 * resizeLastOpen recompute a room's box through sizeChanged, from the application size minus
 * offsets in ChatData.config. They then call resizeMenu, resizeSayButton and resizeTitle, and each
 * resize helper shows, hides and places one panel from the shared config flags (visible,
 * recording, keyboardOpen) and the room's orientStat. The many one-line methods at the end forward
 * to these under the names other classes call.
 */
package app.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.model.ChatData;

import app.util.DebugLog;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._PLAY.U_PLAY;

/**
 * Keeps no room state of its own: the rooms, the header and room layers and the screen size live
 * on APP, and the panel flags live in ChatData.config, so every method reads and changes shared
 * state.
 */
public class RoomLayoutManager {

    /**
     * Every method dereferences this, so it must be non-null before any layout call; it is read
     * once from APP.instance and only changes again through refreshApp or init.
     */
    public APP app = null;

    /**
     * If APP.instance is not set yet, app stays null until refreshApp is called.
     */
    public RoomLayoutManager() {
        app = (APP) APP.instance;
    }

    /**
     * Reads APP.instance again so later calls act on the current application object.
     */
    public void refreshApp() {
        app = (APP) APP.instance;
    }

    /**
     * First turns every other open, maximized room back to minimized, then moves the header and
     * room layers into the requested room and marks it chatStat 1. Finally it decides per room
     * whether the gift menu and the stick view stay attached. Rooms whose chatId is empty are
     * skipped in both loops that test it, and chatId must not be null because equalsIgnoreCase is
     * called on it.
     */
    public void maximizeRoom(int chatNumber) {
        DebugLog.text("public void MAX(int CHATNU){:CHATNU:", chatNumber);

        // minimize every other maximized room
        for (int chat_num = 0; chat_num < app.roomCount; chat_num++) {
            // An empty chatId marks a slot with no open chat, so it is left alone.
            if (getSlot(chat_num).chatId.equalsIgnoreCase("")) {
                continue;
            }
            if (chat_num == chatNumber) {
                continue;
            }
            // Only a room currently in chatStat 1 needs reverting; rooms already at 0 keep their
            // bar where it is.
            if (getSlot(chat_num).chatStat != 1) {
                continue;
            }

            DebugLog.text("public void MIN(int CHATNU){:CHATNU:", chat_num);

            // A bar not already in type 0 is moved under the shared header layer, set to type 0
            // and has its video views detached; a bar already at 0 is not touched again.
            if (app.layoutManager.getSlot(chat_num).playView.topBar.typeStat != 0) {
                getSlot(chat_num).playView.topBar.attachToHeader(app.headerLayer);
                getSlot(chat_num).playView.topBar.setTypeStat(0);
                getSlot(chat_num).playView.topBar.videoView.detachVideoViews();
            }
            // Cleared for every reverted room, so at most one room keeps chatStat 1 once the
            // method has run.
            getSlot(chat_num).chatStat = 0;
        }

        // maximize the requested room
        ChatOverlayView thisChatRoom = getSlot(chatNumber);
        {
            // The shared header and room layers go into the target room's menu pager container, so
            // they follow whichever room is maximized.
            app.headerLayer.attachTo(thisChatRoom.playView.menuPager.container);
            app.roomLayout.attachTo(thisChatRoom.playView.menuPager.container);
            int zoom = thisChatRoom.playView.topBar.typeStat;
            // Only a bar not yet in type 1 is switched over and re-attached to the room's
            // playView; a bar already at 1 stays where it is.
            if (zoom != 1) {
                int ZOOM_VIDEO = 1;
                thisChatRoom.playView.topBar.setTypeStat(ZOOM_VIDEO);
                thisChatRoom.playView.topBar.attachTo(getSlot(chatNumber).playView);
                // menuPager is raised before topMenu, so topMenu ends above it.
                thisChatRoom.playView.menuPager.bringToFront();
                thisChatRoom.playView.topMenu.bringToFront();
            }
            thisChatRoom.chatStat = 1;

            // Detaches the video views of every open room, the one just maximized included.
            for (int slot = 0; slot < app.roomCount; slot++) {
                if (app.layoutManager.getSlot(slot).chatId.equalsIgnoreCase("")) {
                    continue;
                }
                app.layoutManager.getSlot(slot).playView.topBar.videoView.detachVideoViews();
            }
            // The target room's bar, profile and side panels are made visible here; the loop below
            // hides them again only if its bar is still in type 0.
            thisChatRoom.playView.topBarPanel.setVisibility(View.VISIBLE);
            thisChatRoom.playView.profilePanel.setVisibility(View.VISIBLE);
            thisChatRoom.playView.backupShow.setVisibility(View.VISIBLE);
        }

        for (int chat_num = 0; chat_num < app.roomCount; chat_num++) {

            boolean gift = false;
            // The gift menu is attached only in the maximized room and only while
            // ChatData.config.visible is set; every other room loses it.
            if (ChatData.config.visible && chatNumber == chat_num) {
                gift = true;
                app.layoutManager.getSlot(chat_num).playView.giftMenu.attachRoom();
            }
            if (gift == false) {

                app.layoutManager.getSlot(chat_num).playView.giftMenu.detach();
                ViewGroup view = app.layoutManager.getSlot(chat_num).playView.playerBar;
                // playerBar is removed from whatever ViewGroup holds it; a bar without a parent
                // needs no removal.
                if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
            boolean keyboard = false;
            // The stick view follows the same rule as the gift menu, keyed on
            // ChatData.config.recording.
            if (ChatData.config.recording && chatNumber == chat_num) {
                keyboard = true;
                app.layoutManager.getSlot(chat_num).playView.stickView.moveToCurrentRoom();
            }
            if (keyboard == false) {
                app.layoutManager.getSlot(chat_num).playView.stickView.detach();
                app.layoutManager.getSlot(chat_num).playView.stickDataView.removeFromParent();
            }

            // A room whose bar is in type 0 is minimized, so its bar, profile, side and slide
            // panels are hidden.
            if (app.layoutManager.getSlot(chat_num).playView.topBar.typeStat == 0) {
                app.layoutManager.getSlot(chat_num).playView.topBarPanel.setVisibility(View.INVISIBLE);
                app.layoutManager.getSlot(chat_num).playView.profilePanel.setVisibility(View.INVISIBLE);
                app.layoutManager.getSlot(chat_num).playView.backupShow.setVisibility(View.INVISIBLE);
                app.layoutManager.getSlot(chat_num).playView.slideBar.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Lays out one room. It returns early when there is no main page, when the slot is null or
     * when its chatId is empty. Layout params are rewritten only when sizeChanged reports a new
     * box. A room with zoomState -1 or an empty chat mode has all its panels hidden; otherwise
     * each panel is sized to the box and the menu, say button and title helpers run.
     */
    public void resizeRoom(int chatNumber) {

        if (app.mainPage == null) {
            return;
        }

        ChatOverlayView ROOM_TMP = app.layoutManager.getSlot(chatNumber);
        if (ROOM_TMP == null) {
            return;
        }

        if (ROOM_TMP.chatId.equalsIgnoreCase("")) {
            return;
        }

        int CHATNU = chatNumber;
        String log = "public void RESIZE(:CHATNU:" + CHATNU;
        if (sizeChanged(CHATNU)) {
            // The cast requires playView's layout params to be
            // AbsoluteLayout_V1.AbsoluteLayoutParams, or it throws ClassCastException.
            AbsoluteLayout_V1.AbsoluteLayoutParams ROOM = (AbsoluteLayout_V1.AbsoluteLayoutParams) getSlot(chatNumber).playView.getLayoutParams();
            // slideOffset and viewMode hold the box position and retryCount and sequence its width
            // and height, as sizeChanged leaves them.
            ROOM.x = getSlot(chatNumber).playView.slideOffset;
            ROOM.y = getSlot(chatNumber).playView.viewMode;
            ROOM.width = getSlot(chatNumber).playView.retryCount;
            ROOM.height = getSlot(chatNumber).playView.sequence;
            getSlot(chatNumber).playView.setLayoutParams(ROOM);
        }

        DebugLog.start("ROOM_TMP.RTMPSERVER.CHAT_MODE:").append(ROOM_TMP.chatHelper.chatMode).append("\tROOM_TMP.ZOON_STAT:").append(ROOM_TMP.zoomState).toString();
        // Either condition means there is nothing to show, so every room panel is hidden and the
        // method returns before any bounds are set.
        if (ROOM_TMP.zoomState == -1 || ROOM_TMP.chatHelper.chatMode.equalsIgnoreCase("")) {
            // no usable chat: hide every component of the room
            int half_ofs = (ROOM_TMP.playView.sequence > ROOM_TMP.playView.retryCount
                    ? -(ROOM_TMP.playView.sequence - ROOM_TMP.playView.retryCount)
                    : -(ROOM_TMP.playView.retryCount - ROOM_TMP.playView.sequence)) / 2;

            ROOM_TMP.playView.topBar.setVisibility(View.INVISIBLE);

            ROOM_TMP.playView.giftMenu.setVisibility(View.INVISIBLE);
            ROOM_TMP.playView.playerBar.setVisibility(View.INVISIBLE);

            ROOM_TMP.playView.topBarPanel.setVisibility(View.INVISIBLE);
            ROOM_TMP.playView.profilePanel.setVisibility(View.INVISIBLE);
            // mainView is cleared instead of hidden.
            ROOM_TMP.playView.mainView.clear();
            ROOM_TMP.playView.stickView.setVisibility(View.INVISIBLE);
            ROOM_TMP.playView.stickDataView.setVisibility(View.INVISIBLE);
            ROOM_TMP.playView.topMenu.setVisibility(View.INVISIBLE);
            ROOM_TMP.playView.messageButtonPanel.setVisibility(View.INVISIBLE);
            ROOM_TMP.playView.roomPanel.setVisibility(View.INVISIBLE);
            ROOM_TMP.playView.touchOverlay.setVisibility(View.INVISIBLE);
            ROOM_TMP.playView.buttonPanel.setVisibility(View.INVISIBLE);
            ROOM_TMP.playView.backupShow.setVisibility(View.INVISIBLE);
            // sidePanel belongs to the application, not the room, and may not exist, so it is
            // checked for null.
            ViewGroup sidePanel = app.sidePanel;
            if (sidePanel != null) {
                sidePanel.setVisibility(View.INVISIBLE);
            }
            ROOM_TMP.playView.giftDialog.setVisibility(View.INVISIBLE);

            return;
        }

        // Only reached with a usable chat mode, so the bar is shown again after an earlier pass
        // may have hidden it.
        ROOM_TMP.playView.topBar.setVisibility(View.VISIBLE);

        // menu
        ROOM_TMP.playView.menuPager.setBounds(
                0, 0,
                ROOM_TMP.playView.retryCount,
                ROOM_TMP.playView.sequence);
        // top video
        ROOM_TMP.playView.mainView.setBounds(
                0, 0,
                ROOM_TMP.playView.retryCount,
                ROOM_TMP.playView.sequence);
        // message list
        {
            // The chat list and user list each cover the whole room box, starting at its top-left
            // corner.
            ROOM_TMP.playView.chatShow.setBounds(
                    0, 0,
                    getSlot(chatNumber).playView.retryCount,
                    getSlot(chatNumber).playView.sequence);

            ROOM_TMP.playView.userAdapter.setBounds(
                    0, 0,
                    getSlot(chatNumber).playView.retryCount,
                    getSlot(chatNumber).playView.sequence);
        }
        {
            // mainPage's overlay is shared by all rooms, yet it takes the size of the room being
            // laid out.
            app.mainPage.overlayView.setBounds(0,
                    0,
                    getSlot(chatNumber).playView.retryCount,
                    getSlot(chatNumber).playView.sequence);

            ROOM_TMP.playView.messageList.setBounds(0,
                    0,
                    getSlot(chatNumber).playView.retryCount,
                    getSlot(chatNumber).playView.sequence);

            ROOM_TMP.playView.notifyPanel.setBounds(0,
                    0,
                    getSlot(chatNumber).playView.retryCount,
                    getSlot(chatNumber).playView.sequence);

            ROOM_TMP.playView.giftDialog.setBounds(0,
                    0,
                    getSlot(chatNumber).playView.retryCount,
                    getSlot(chatNumber).playView.sequence);
        }

        // resizeMenu runs after the panel bounds above are set and before the bar, say button and
        // title are handled.
        resizeMenu(chatNumber);
        {
            int ZOOM_VIDEO = 1;
            // Only a bar in type 1 (the maximized layout) follows the room box; a minimized bar
            // keeps its own size.
            if (ROOM_TMP.playView.topBar.typeStat == ZOOM_VIDEO) {
                ROOM_TMP.playView.topBar.resize(
                        ROOM_TMP.playView.slideOffset,
                        ROOM_TMP.playView.viewMode,
                        ROOM_TMP.playView.retryCount,
                        ROOM_TMP.playView.sequence);
            }
        }

        resizeSayButton(chatNumber);

        resizeTitle(chatNumber);

        // The touch overlay is hidden on every layout pass.
        getSlot(chatNumber).playView.touchOverlay.setVisibility(View.INVISIBLE);

        {
            // y is three quarters of the room width, not its height: width 1080 gives 810, and the
            // strip is 40 dp tall (120 px at density 3).
            int _y = (getSlot(chatNumber).playView.retryCount * 3) / 4;
            getSlot(chatNumber).playView.movieInView.setBounds(
                    0,
                    _y,
                    getSlot(chatNumber).playView.retryCount,
                    (int) (40.0f * APP.density));

            // The gift view sits 100 dp above that strip and is 150 dp tall: width 1080 at density
            // 3 gives y 810 - 300 = 510 and height 450.
            _y = (getSlot(chatNumber).playView.retryCount * 3) / 4 - (int) (100.0f * APP.density);
            getSlot(chatNumber).playView.movieGiftView.arrange(
                    2,
                    0,
                    _y,
                    getSlot(chatNumber).playView.retryCount,
                    (int) (150.0f * APP.density), 1, 0);
        }

        // The header layer takes the size of the maximized room, which can differ from chatNumber;
        // with no maximized room the method stops before the header and room layer are touched.
        ChatOverlayView activeRoom = app.layoutManager.getActiveSlot();
        if (activeRoom == null) {
            DebugLog.textWith("public void RESIZE_U_PLAY_TOP_TITLE(", chatNumber, ") return");
            return;
        }
        app.headerLayer.setBounds(0, 0, activeRoom.playView.retryCount, activeRoom.playView.sequence);

        // The room layer is refreshed last, after all bounds are set.
        app.roomLayout.refresh();

        return;
    }

    /**
     * Lays a room out again after a panel closes. H only reaches the log. It does nothing while
     * the keyboard is open together with the gift menu or the stick view, when no room is
     * maximized, or when the maximized room's zoomState is -1. Unlike resizeRoom it never writes
     * the room's layout params.
     */
    public void resizeLastOpen(int CHATNU, int H) {
        DebugLog.startWithPair("public void RESIZE_LAST_OPEN(int H) {:CHATNU:", CHATNU, ":H:", H, ":PLAY_SAY_STAT:")
                .append(ChatData.config.fansTag).append(":PLAY_KEYBOARD_STAT:").append(ChatData.config.keyboardOpen)
                .append(":PLAY_GIFT_BTN_STAT:").append(ChatData.config.visible).append(":PLAY_SEND_STAT:")
                .append(ChatData.config.guardTag).append(":PLAY_TOOL_STAT:").append(ChatData.config.vipTag).toString();
        // With the keyboard open over the gift menu or the stick view, the layout those panels set
        // is left in place.
        if (ChatData.config.keyboardOpen && ChatData.config.visible) {
            return;
        }
        if (ChatData.config.keyboardOpen && ChatData.config.recording) {
            return;
        }

        ChatOverlayView ROOM_TMP = app.layoutManager.getActiveSlot();
        if (ROOM_TMP == null) {
            return;
        }
        if (ROOM_TMP.zoomState == -1) {
            return;
        }

        // Called for its side effect: retryCount and sequence are recomputed for the helpers
        // below, and the changed flag is ignored.
        sizeChanged(CHATNU);

        resizeMenu(CHATNU);

        resizeSayButton(CHATNU);

        resizeTitle(CHATNU);

        getSlot(CHATNU).playView.touchOverlay.setVisibility(View.INVISIBLE);

        String log = ":_APP._U_PLAY_RESIZE.ROOM(CHATNU).H:" + app.layoutManager.getSlot(CHATNU).contentHeight + ":_APP._U_PLAY_RESIZE.ROOM(CHATNU).U_PLAY.H:" + app.layoutManager.getSlot(CHATNU).playView.sequence;
        // The header layer takes CHATNU's room size here, whereas resizeRoom uses the maximized
        // room.
        app.headerLayer.setBounds(0, 0, app.layoutManager.getSlot(CHATNU).playView.retryCount, app.layoutManager.getSlot(CHATNU).playView.sequence);

        app.roomLayout.refresh();

        return;
    }

    /**
     * Recomputes the room's width (retryCount) and height (sequence) and reports whether the box
     * moved or changed size. Zoom mode 2 swaps the application width and height. Then scrollPos
     * and zoomLevel come off the width and offsetY and bitrate off the height. Example: 1080x1920,
     * mode 0, scrollPos 0, zoomLevel 0, offsetY 100, bitrate 50 gives 1080x1770; in mode 2 the
     * same values give 1920x930. Nothing clamps the result, so large offsets give zero or negative
     * sizes. Returns false for a null slot.
     */
    public boolean sizeChanged(int CHATNU) {
        ChatOverlayView ROOM_TMP = getSlot(CHATNU);
        if (ROOM_TMP == null) {
            return false;
        }

        // The old values are kept so the result can be compared after the recomputation.
        int x2 = ROOM_TMP.playView.slideOffset;
        int y3 = ROOM_TMP.playView.viewMode;
        int w = ROOM_TMP.playView.retryCount;
        int h4 = ROOM_TMP.playView.sequence;

        // zoom mode 2 swaps the screen width and height
        ROOM_TMP.playView.pendingCount = app.getZoomMode();
        if (ROOM_TMP.playView.pendingCount == 2) {
            ROOM_TMP.playView.retryCount = app.height;
            ROOM_TMP.playView.sequence = app.width;
        } else {
            ROOM_TMP.playView.retryCount = app.width;
            ROOM_TMP.playView.sequence = app.height;
        }
        DebugLog.startWith(":LOADING:public boolean GET_SIZE(", CHATNU, "){:_APP.W:").append(app.width).append(":_APP.H:").append(app.height)
                .append(":ROOM_TMP.U_PLAY.W:").append(ROOM_TMP.playView.retryCount).append(":ROOM_TMP.U_PLAY.H:").append(ROOM_TMP.playView.sequence)
                .append(":Model.APP.PLAY_H_RIGHT:").append(ChatData.config.scrollPos).append(":Model.APP.PLAY_H_LAST:")
                .append(ChatData.config.offsetY).append(":Model.APP.PLAY_H_TOP:").append(ChatData.config.bitrate).toString();
        // The width loses scrollPos and zoomLevel, the height offsetY and bitrate.
        ROOM_TMP.playView.retryCount = ROOM_TMP.playView.retryCount - ChatData.config.scrollPos - ChatData.config.zoomLevel;
        ROOM_TMP.playView.sequence -= ChatData.config.offsetY;
        ROOM_TMP.playView.sequence -= ChatData.config.bitrate;

        DebugLog.start("Model.APP.PLAY_H_LAST:").append(ChatData.config.offsetY).toString();

        String s = ":A3:_APP.W:" + app.width + "\t_APP.H:" + app.height + "\tU_PLAY.W:" + ROOM_TMP.playView.retryCount + "\tU_PLAY.H:" + ROOM_TMP.playView.sequence + "\tU_PLAY.X:" + ROOM_TMP.playView.slideOffset + "\tU_PLAY.Y:" + ROOM_TMP.playView.viewMode + ":S:" + APP.density + ":ZOON:" + ROOM_TMP.playView.pendingCount + ":_APP._Model.APP.PLAY_H_LAST:" + ChatData.config.offsetY + "\tModel.APP.PLAY_Y:" + ChatData.config.offsetX + "\tModel.APP.STAT_BAR_H:" + ChatData.config.retryCount;

        // slideOffset and viewMode are not written in this method, so only a width or height
        // change can make this true here.
        return w != ROOM_TMP.playView.retryCount
                || h4 != ROOM_TMP.playView.sequence
                || x2 != ROOM_TMP.playView.slideOffset
                || y3 != ROOM_TMP.playView.viewMode;
    }

    /**
     * Returns the index of the first of rooms 0 to 3 whose bar is in type 1 and whose chat is
     * open. Failing that, it takes the first open room below roomCount, calls setPendingCount(1)
     * on its bar and returns that index. With no open room it returns 0, the same value as room 0,
     * so callers cannot tell the two apart.
     */
    public int findPlayingSlot() {
        if (app.room0.playView.topBar.typeStat == 1 && !app.room0.chatId.equalsIgnoreCase("")) {
            return 0;
        }

        if (app.room1.playView.topBar.typeStat == 1 && !app.room1.chatId.equalsIgnoreCase("")) {
            return 1;
        }

        if (app.room2.playView.topBar.typeStat == 1 && !app.room2.chatId.equalsIgnoreCase("")) {
            return 2;
        }

        if (app.room3.playView.topBar.typeStat == 1 && !app.room3.chatId.equalsIgnoreCase("")) {
            return 3;
        }
        // otherwise the first open room
        int chat_num;
        for (chat_num = 0; chat_num < app.roomCount; chat_num++) {
            if (getSlot(chat_num).chatId.equalsIgnoreCase("")) {
                continue;
            }
            getSlot(chat_num).playView.topBar.setPendingCount(1);
            return chat_num;
        }
        return 0;
    }

    /**
     * Returns the first of rooms 0 to 3 with chatStat 1 and an open chat, or null when none
     * qualifies. The search order means room 0 wins if more than one room is marked.
     */
    public ChatOverlayView getActiveSlot() {
        if (app.room0.chatStat == 1 && !app.room0.chatId.equalsIgnoreCase("")) {
            return app.room0;
        }

        if (app.room1.chatStat == 1 && !app.room1.chatId.equalsIgnoreCase("")) {
            return app.room1;
        }

        if (app.room2.chatStat == 1 && !app.room2.chatId.equalsIgnoreCase("")) {
            return app.room2;
        }

        if (app.room3.chatStat == 1 && !app.room3.chatId.equalsIgnoreCase("")) {
            return app.room3;
        }

        return null;
    }

    /**
     * Maximizes the room and then, if a room is maximized and its zoomState is not -1, calls
     * resize on that room and sends a SET_CHAT_MODE intent. The extras carry CHATNU with empty
     * STAT and ERR, and the intent is handed to DebugLog.send together with the application. The
     * resize applies to the room getActiveSlot returns, which is normally CHATNU's once
     * maximizeRoom has run.
     */
    public void requestChatMode(int CHATNU) {

        String log = "public void MAX_ACTION(int CHATNU) {:CHATNU:" + CHATNU;

        maximizeRoom(CHATNU);

        ChatOverlayView ROOM_TMP = app.layoutManager.getActiveSlot();
        if (ROOM_TMP == null) {
            return;
        }

        if (ROOM_TMP.zoomState != -1) {
            ROOM_TMP.resize();
            Bundle data = new Bundle();
            data.putInt("CHATNU", CHATNU);
            data.putString("STAT", "");
            data.putString("ERR", "");
            data.putInt("CHATNU", CHATNU);
            String what = "public void MAX_ACTION(" + CHATNU + ") {:SET_CHAT_MODE:";
            Intent new_intent = new Intent("SET_CHAT_MODE");
            new_intent.putExtras(data);
            DebugLog.send(app, new_intent);
        }

    }

    /**
     * Counts slots 0 to roomCount - 1 with a non-empty chatId. getSlot maps indices above 3 to
     * room0, so any roomCount above 4 counts room0 again.
     */
    public int countOpenRooms() {
        int count = 0;
        for (int i = 0; i < app.roomCount; i++) {
            if (!getSlot(i).chatId.equalsIgnoreCase("")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Flips the bar's video layout mode: 1 becomes 0, and any other value becomes 1. Both the
     * bar's and the profile panel's volume icons are then updated to match.
     */
    public void stopRoom(int CHATNU) {
        String log = "public void STOP_ACTION(int CHATNU) {:CHATNU:" + CHATNU;

        {
            if (getSlot(CHATNU).playView.topBar.videoView.layoutMode == 1) {
                getSlot(CHATNU).playView.topBar.videoView.setLayoutMode(0);
            } else {
                getSlot(CHATNU).playView.topBar.videoView.setLayoutMode(1);
            }
            getSlot(CHATNU).playView.topBar.updateVolumeIcon();
        }

        {
            getSlot(CHATNU).playView.profilePanel.updateVolumeIcon();
        }

        return;
    }

    /**
     * The keyboard flag takes precedence, then recording, then the gift menu flag. The result is 0
     * with none of them set and 1 with one set and at most one open room. With more than one room
     * it is 2 for the keyboard and 3 for recording or the gift menu. Example: keyboardOpen with 2
     * open rooms gives 2; recording with 1 room gives 1; zero open rooms behave like one.
     */
    public int getLayoutMode() {
        int layout_mode = 0;
        {
            int room_size = countOpenRooms();
            if (ChatData.config.keyboardOpen) {
                if (room_size > 1) {
                    layout_mode = 2;
                } else {
                    layout_mode = 1;
                }
            } else if (ChatData.config.recording) {
                if (room_size > 1) {
                    layout_mode = 3;
                } else {
                    layout_mode = 1;
                }
            } else {
                if (ChatData.config.visible) {
                    if (room_size > 1) {
                        layout_mode = 3;
                    } else {
                        layout_mode = 1;
                    }
                } else {
                    layout_mode = 0;
                }
            }
        }
        return layout_mode;
    }

    /**
     * Places the gift menu for the playing room. Any other room has its gift menu and playerBar
     * hidden. When ChatData.config.visible is set, the gift menu height is 260 dp in orientStat 1
     * and 180 dp otherwise. It sits at the bottom of the box and is stored in the shared
     * ChatData.config.screenWidth. Example: density 2, orientStat 1, height 1770 gives 520 px at y
     * 1250.
     */
    public void resizeKeyboard(int chatNumber) {
        if (app.layoutManager.findPlayingSlot() != chatNumber) {
            getSlot(chatNumber).playView.giftMenu.setVisibility(View.INVISIBLE);
            getSlot(chatNumber).playView.playerBar.setVisibility(View.INVISIBLE);
            return;
        }

        boolean keyboard = false;
        if (ChatData.config.visible) {
            keyboard = true;
        }
        if (keyboard == true) {
            // The box is recomputed first so the menu is placed against the current height.
            sizeChanged(chatNumber);
            {
                if (getSlot(chatNumber).orientStat == 1) {
                    ChatData.config.screenWidth = (int) (260.0f * APP.density);
                } else {
                    ChatData.config.screenWidth = (int) (180.0f * APP.density);
                }
                getSlot(chatNumber).playView.giftMenu.setBounds(
                        0,
                        getSlot(chatNumber).playView.sequence - ChatData.config.screenWidth,
                        getSlot(chatNumber).playView.retryCount,
                        ChatData.config.screenWidth);
                getSlot(chatNumber).playView.giftMenu.setVisibility(View.VISIBLE);
                // With ChatData.config.hidden set, playerBar covers the whole room, is raised
                // above the other panels and stays visible; every other path ends with playerBar
                // hidden.
                if (ChatData.config.hidden) {
                    getSlot(chatNumber).playView.playerBar.setBounds(
                            0,
                            0,
                            getSlot(chatNumber).playView.retryCount,
                            getSlot(chatNumber).playView.sequence);

                    getSlot(chatNumber).playView.playerBar.bringToFront();

                    getSlot(chatNumber).playView.playerBar.setVisibility(View.VISIBLE);
                    return;
                }
            }
        } else {
            getSlot(chatNumber).playView.giftMenu.setVisibility(View.INVISIBLE);
        }
        getSlot(chatNumber).playView.playerBar.setVisibility(View.INVISIBLE);

    }

    /**
     * Places the stick view and its data view for the playing room; any other room only has both
     * made visible. While recording, the stick view takes screenHeight at the bottom of the box.
     * Otherwise it is hidden and parked just below the box, at y equal to the height.
     */
    public void resizeStick(int chatNumber) {
        ChatOverlayView ROOM_TMP = getSlot(chatNumber);
        if (ROOM_TMP == null) {
            return;
        }
        if (app.layoutManager.findPlayingSlot() != chatNumber) {
            ROOM_TMP.playView.stickView.setVisibility(View.VISIBLE);
            ROOM_TMP.playView.stickDataView.setVisibility(View.VISIBLE);
            return;
        }

        boolean recording = false;
        if (ChatData.config.recording) {
            recording = true;
        }

        if (recording == true) {
            // The box is recomputed so the stick view lines up with the current height.
            sizeChanged(chatNumber);
            ROOM_TMP.playView.stickView.setBounds(
                    0,
                    ROOM_TMP.playView.sequence - ChatData.config.screenHeight,
                    ROOM_TMP.playView.retryCount,
                    ChatData.config.screenHeight);
        } else {
            ROOM_TMP.playView.stickView.setVisibility(View.INVISIBLE);
            ROOM_TMP.playView.stickView.setBounds(
                    0,
                    ROOM_TMP.playView.sequence,
                    ROOM_TMP.playView.retryCount,
                    ChatData.config.screenHeight);
        }

        // With recording and paused both set, the data view sits above the stick view with a gap:
        // 45 dp in orientStat 2, otherwise 45 or 90 dp depending on getRoomMode. Example: height
        // 1770, screenHeight 600, thumbSize 200, density 3, room mode 1 gives y 1770 - 600 - 200 -
        // 270 = 700.
        if (ChatData.config.recording && ChatData.config.paused) {
            if (app.layoutManager.getSlot(chatNumber).orientStat == 2) {
                ROOM_TMP.playView.stickDataView.setBounds(
                        0,
                        (int) (ROOM_TMP.playView.sequence - ChatData.config.screenHeight - ChatData.config.thumbSize - APP.density * 45.0f),
                        ROOM_TMP.playView.retryCount,
                        ChatData.config.thumbSize);
            } else {
                int _down_h = app.layoutManager.getRoomMode(chatNumber) != 1 ? (int) (APP.density * 45.0f) : (int) (APP.density * 90.0f);
                ROOM_TMP.playView.stickDataView.setBounds(
                        0,
                        ROOM_TMP.playView.sequence - ChatData.config.screenHeight - ChatData.config.thumbSize - _down_h,
                        ROOM_TMP.playView.retryCount,
                        ChatData.config.thumbSize);
            }
        } else {
            // Otherwise the data view is parked just below the box and hidden.
            ROOM_TMP.playView.stickDataView.setBounds(
                    0,
                    ROOM_TMP.playView.sequence,
                    ROOM_TMP.playView.retryCount,
                    ChatData.config.thumbSize);

            ROOM_TMP.playView.stickDataView.setVisibility(View.INVISIBLE);
        }

        // Visibility is set last, after the bounds, so both views appear in their new place.
        if (ChatData.config.recording) {
            ROOM_TMP.playView.stickView.setVisibility(View.VISIBLE);
        }

        if (ChatData.config.recording && ChatData.config.paused) {
            ROOM_TMP.playView.stickDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows and places the room's side view (backupShow) inside app.roomLayout's width and height.
     * It is hidden unless the bar is in type 1 and hidden for orientStat 0. Bounds are set only
     * while a room is maximized, and that room's orientStat chooses the portrait (1) or landscape
     * (2) branch. Role "LA" always leaves a 90 dp column free on the right; other roles use a 60
     * dp column, and only when micStat is at least 150 and no panel is open.
     */
    public void resizeSideShow(int chatNumber) {
        ChatOverlayView ROOM_TMP = app.layoutManager.getSlot(chatNumber);
        if (ROOM_TMP == null) {
            return;
        }
        DebugLog.start("public void RESIZE_S_SHOW() {ROOM.U_PLAY.W:").append(ROOM_TMP.playView.retryCount)
                .append(":ROOM.U_PLAY.H:").append(ROOM_TMP.playView.sequence).append(":_APP._Model.APP.PLAY_TOOL_STAT:")
                .append(ChatData.config.vipTag).append(":_APP._Model.APP.PLAY_GIFT_BTN_STAT:")
                .append(ChatData.config.visible).append(":ROOM.ORIENT_STAT:").append(ROOM_TMP.orientStat).toString();
        if (ROOM_TMP.playView.topBar.typeStat != 1) {
            ROOM_TMP.playView.backupShow.setVisibility(View.INVISIBLE);
            return;
        }

        if (ROOM_TMP.orientStat == 0) {
            ROOM_TMP.playView.backupShow.setVisibility(View.INVISIBLE);
        } else {
            if (!ChatData.config.recording && !ChatData.config.visible) {
                ChatData.config.keyboardOpen.booleanValue();
            }
            ROOM_TMP.playView.backupShow.setVisibility(View.VISIBLE);
        }

        // the layout follows the room that is playing
        ChatOverlayView activeRoom = app.layoutManager.getActiveSlot();
        if (activeRoom == null) {
            return;
        }
        DebugLog.start("public void RESIZE_S_SHOW() {ROOM.U_PLAY.W:").append(ROOM_TMP.playView.retryCount)
                .append(":ROOM.U_PLAY.H:").append(ROOM_TMP.playView.sequence).append(":_APP._Model.APP.PLAY_TOOL_STAT:")
                .append(ChatData.config.vipTag).append(":_APP._Model.APP.PLAY_GIFT_BTN_STAT:")
                .append(ChatData.config.visible).append(":ROOM.ORIENT_STAT:").append(ROOM_TMP.orientStat).toString();

        RoomLayout rect = app.roomLayout;
        int x = rect.posX;
        int y = rect.posY;
        int ww = rect.width;
        int hh = rect.height;

        // Example for role "LA" in portrait with no panel open, density 3, roomLayout 1080x1770,
        // timeout 1 and bottomInset 60: side_w 270 and tool_h 240, so the view is 810 wide and
        // 1770 - 240 - 30 = 1500 tall.
        if (ChatData.config.role.equalsIgnoreCase("LA")) {
            int _down_h = app.layoutManager.getRoomMode(chatNumber) != 1 ? (int) (APP.density * 45.0f) : (int) (APP.density * 90.0f);
            int side_w = (int) (90.0f * APP.density);

            if (activeRoom.orientStat == 1) {
                if (ChatData.config.visible) {
                    getSlot(chatNumber).playView.backupShow.setBounds(0, 0, ww - side_w, hh);
                } else if (!ChatData.config.recording && !ChatData.config.keyboardOpen) {
                    // The tool rows are 40 dp each, doubled when ChatData.config.timeout is 1;
                    // half the bottom inset is also taken off.
                    int tool_h = ChatData.config.timeout == 1 ? (int) (APP.density * 40.0f) * 2 : (int) (APP.density * 40.0f) * 1;
                    ROOM_TMP.playView.backupShow.setBounds(0, 0, ww - side_w, hh - tool_h - app.bottomInset / 2);
                    return;
                } else {
                    getSlot(chatNumber).playView.backupShow.setBounds(0, 0, ww - side_w, hh - _down_h);
                }
            } else if (activeRoom.orientStat == 2) {
                // In landscape the left and right insets are taken off the width and the view
                // starts at the left inset.
                int bar_h = (int) (APP.density * 45.0f);
                if (ChatData.config.visible) {
                    getSlot(chatNumber).playView.backupShow.setBounds(
                            app.leftInset,
                            0,
                            ww - side_w - app.leftInset - app.rightInset,
                            hh);
                } else if (!ChatData.config.recording && !ChatData.config.keyboardOpen) {
                    int tool_h = ChatData.config.timeout == 1 ? bar_h * 2 : bar_h * 1;
                    ROOM_TMP.playView.backupShow.setBounds(
                            app.leftInset,
                            0,
                            ww - side_w - app.leftInset - app.rightInset,
                            hh - tool_h - app.bottomInset / 2);
                    return;
                } else {
                    ROOM_TMP.playView.backupShow.setBounds(
                            app.leftInset,
                            0,
                            ww - side_w - app.leftInset - app.rightInset,
                            hh - bar_h);
                }
            }
            return;
        }

        app.layoutManager.getRoomMode(chatNumber);
        int _down_h = (int) (APP.density * 45.0f);
        // Below a micStat of 150 this is 0 dp, so no column is reserved.
        float msg_h = ROOM_TMP.chatHelper.micStat >= 150 ? 60.0f : 0.0f;
        int side_w = (int) (APP.density * msg_h);

        if (activeRoom.orientStat == 1) {
            if (ChatData.config.visible) {
                getSlot(chatNumber).playView.backupShow.setBounds(0, 0, ww, hh);
            } else if (!ChatData.config.recording && !ChatData.config.keyboardOpen) {
                int tool_h = ChatData.config.timeout == 1 ? (int) (APP.density * 40.0f) * 2 : (int) (APP.density * 40.0f) * 1;
                ROOM_TMP.playView.backupShow.setBounds(0, 0, ww - side_w, hh - tool_h - app.bottomInset / 2);
                return;
            } else {
                getSlot(chatNumber).playView.backupShow.setBounds(0, 0, ww, hh - _down_h);
            }
        } else if (activeRoom.orientStat == 2) {
            int bar_h = (int) (APP.density * 45.0f);
            if (ChatData.config.visible) {
                getSlot(chatNumber).playView.backupShow.setBounds(
                        app.leftInset,
                        0,
                        ww - app.leftInset - app.rightInset,
                        hh);
            } else if (!ChatData.config.recording && !ChatData.config.keyboardOpen) {
                int tool_h = ChatData.config.timeout == 1 ? bar_h * 2 : bar_h * 1;
                ROOM_TMP.playView.backupShow.setBounds(
                        app.leftInset,
                        0,
                        ww - side_w - app.leftInset - app.rightInset,
                        hh - tool_h - app.bottomInset / 2);
                return;
            } else {
                ROOM_TMP.playView.backupShow.setBounds(
                        app.leftInset,
                        0,
                        ww - app.leftInset - app.rightInset,
                        hh - bar_h);
            }
        }
    }

    /**
     * Shows and places the room's bar panel (topBarPanel). With the gift menu open it is hidden.
     * With the keyboard or recording open it shows only when the bar is in type 1; with none of
     * these set, visibility is left as it was. The panel is placed at y = h with height do_h, and
     * h is reduced by do_h only while a panel is open. Example: h 1770 and do_h 135 give y 1635.
     * With no panel open it starts at the full height.
     */
    public void resizeBar(int chatNumber) {

        if (ChatData.config.visible) {
            getSlot(chatNumber).playView.topBarPanel.setVisibility(View.INVISIBLE);
            return;
        }
        if (ChatData.config.keyboardOpen || ChatData.config.recording) {
            if (getSlot(chatNumber).playView.topBar.typeStat == 1) {
                getSlot(chatNumber).playView.topBarPanel.setVisibility(View.VISIBLE);
            } else {
                getSlot(chatNumber).playView.topBarPanel.setVisibility(View.INVISIBLE);
            }
        }

        RoomLayout roomLayout = app.roomLayout;
        int x = roomLayout.posX;
        int y = roomLayout.posY;
        int w = roomLayout.width;
        int h = roomLayout.height;

        // Without layout params the panel cannot be placed yet.
        if ((AbsoluteLayout_V1.AbsoluteLayoutParams) getSlot(chatNumber).playView.topBarPanel.getLayoutParams() == null) {
            return;
        }

        int do_h;
        // Room mode 1 (a title or memo present) makes the bar 90 dp tall instead of 45 dp;
        // landscape below always uses 45 dp.
        if (app.layoutManager.getRoomMode(chatNumber) == 1) {
            do_h = (int) (90.0f * APP.density);
        } else {
            do_h = (int) (45.0f * APP.density);
        }

        ChatOverlayView roomTemp;
        if (app.layoutManager.getSlot(chatNumber).orientStat == 1) {
            if (!ChatData.config.recording && !ChatData.config.visible && !ChatData.config.keyboardOpen) {
                StringBuilder builder = DebugLog.startWithPair(":A2:X1:", x, ":Y1:", y, ":W1:");
                DebugLog.appendPair(builder, w, ":H1:", h, ":X2:");
                DebugLog.appendPair(builder, 0, ":Y2:", h, ":W2:");
                builder.append(w).append(":H2:").append(do_h).toString();
            } else {
                int bar_y = h - do_h;
                StringBuilder builder = DebugLog.startWithPair(":A1:X1:", x, ":Y1:", y, ":W1:");
                DebugLog.appendPair(builder, w, ":H1:", h, ":X2:");
                DebugLog.appendPair(builder, 0, ":Y2:", bar_y, ":W2:");
                builder.append(w).append(":H2:").append(do_h).toString();
                h = bar_y;
            }
            roomTemp = getSlot(chatNumber);
        } else {
            // Only portrait (1) and landscape (2) are laid out; any other orientStat leaves the
            // panel where it was.
            if (app.layoutManager.getSlot(chatNumber).orientStat != 2) {
                return;
            }
            do_h = (int) (45.0f * APP.density);
            if (ChatData.config.recording || ChatData.config.visible || ChatData.config.keyboardOpen) {
                h = h - do_h;
            }
            roomTemp = getSlot(chatNumber);
        }
        // the bar sits at the bottom of the remaining height
        roomTemp.playView.topBarPanel.placeAt(0, h, w, do_h, 0, 0);
    }

    /**
     * Shows and places the room's profile panel. It is hidden while recording, the gift menu or
     * the keyboard is open; otherwise it shows only when the bar is in type 1. It sits at the
     * bottom of app.roomLayout, 40 dp tall or 80 dp when timeout is 1. Example: density 3, timeout
     * 1 and height 1770 give 240 px at y 1530. The maximized room's orientStat chooses the branch,
     * and orientStat 0 places nothing.
     */
    public void resizeFooter(int chatNumber) {
        ChatOverlayView ROOM_TMP = app.layoutManager.getSlot(chatNumber);
        if (ROOM_TMP == null) {
            return;
        }

        if (ChatData.config.recording || ChatData.config.visible || ChatData.config.keyboardOpen) {
            getSlot(chatNumber).playView.profilePanel.setVisibility(View.INVISIBLE);
            return;
        }

        if (ROOM_TMP.playView.topBar.typeStat == 1) {
            ROOM_TMP.playView.profilePanel.setVisibility(View.VISIBLE);
        } else {
            ROOM_TMP.playView.profilePanel.setVisibility(View.INVISIBLE);
        }

        // From here ROOM_TMP is the maximized room and only its orientation is read; the panel
        // placed is still chatNumber's.
        ROOM_TMP = app.layoutManager.getActiveSlot();
        if (ROOM_TMP == null) {
            return;
        }

        {
            RoomLayout newRoom = app.roomLayout;
            int w = newRoom.width;
            int height = newRoom.height;
            int do_h = (int) (40.0f * APP.density);
            int TAR_H = 0;
            int x_dist = 0;

            if (ROOM_TMP.orientStat == 1) {
                if (ChatData.config.timeout == 1) {
                    do_h = do_h * 2;
                }
                TAR_H = height - do_h;
                getSlot(chatNumber).playView.profilePanel.placeAt(x_dist, TAR_H, w, do_h, 0, 0);
            } else if (ROOM_TMP.orientStat == 2) {
                if (ChatData.config.timeout == 1) {
                    do_h = do_h * 2;
                }
                TAR_H = height - do_h;
                getSlot(chatNumber).playView.profilePanel.placeAt(x_dist, TAR_H, w, do_h, 0, 0);
            }
        }
        return;
    }

    /**
     * Shows and places the room's user list as a 90 dp column at the right edge of app.roomLayout,
     * only for role "LA" and only while the bar is in type 1. In portrait its height loses 90 or
     * 45 dp per getRoomMode while a panel is open, and 45 dp otherwise. In landscape it also
     * clears the right inset, and its height depends on the open panels, chat mode "APP3",
     * zoomState and timeout. Example: width 1080 at density 3 gives x 810 and width 270.
     */
    public void resizePayBar(int chatNumber) {
        ChatOverlayView ROOM_TMP = app.layoutManager.getSlot(chatNumber);
        if (ROOM_TMP == null) {
            return;
        }

        if (!ChatData.config.role.equalsIgnoreCase("LA")) {
            ROOM_TMP.playView.userList.setVisibility(View.INVISIBLE);
            return;
        }
        if (ROOM_TMP.playView.topBar.typeStat != 1) {
            ROOM_TMP.playView.userList.setVisibility(View.INVISIBLE);
            return;
        }

        if (ROOM_TMP.orientStat == 0) {
            ROOM_TMP.playView.userList.setVisibility(View.INVISIBLE);
        } else {
            if (!ChatData.config.visible && !ChatData.config.recording) {
                ChatData.config.keyboardOpen.booleanValue();
            }
            ROOM_TMP.playView.userList.setVisibility(View.VISIBLE);
        }

        DebugLog.start("public void RESIZE_U_PLAY_O_PAY_SHOW() {ROOM.U_PLAY.W:").append(ROOM_TMP.playView.retryCount)
                .append(":ROOM.U_PLAY.H:").append(ROOM_TMP.playView.sequence).append(":Model.APP.PLAY_TOOL_STAT:")
                .append(ChatData.config.vipTag).append(":Model.APP.PLAY_GIFT_BTN_STAT:").append(ChatData.config.visible)
                .append(":ROOM.ORIENT_STAT:").append(ROOM_TMP.orientStat).toString();

        int _down_h = app.layoutManager.getRoomMode(chatNumber) != 1 ? (int) (APP.density * 45.0f) : (int) (APP.density * 90.0f);
        int view_w = (int) (90.0f * APP.density);

        RoomLayout newRoom = app.roomLayout;
        int ww = newRoom.width;
        int hh = newRoom.height;

        // With the gift menu open, portrait returns at once with the same height the recording and
        // keyboard case uses.
        if (ROOM_TMP.orientStat == 1) {
            if (ChatData.config.visible) {
                getSlot(chatNumber).playView.userList.setBounds(ww - view_w, 0, view_w, hh - _down_h);
                return;
            }
            if (ChatData.config.recording || ChatData.config.keyboardOpen) {
                getSlot(chatNumber).playView.userList.setBounds(ww - view_w, 0, view_w, hh - _down_h);
            } else {
                ROOM_TMP.playView.userList.setBounds(ww - view_w, 0, view_w, hh - (int) (APP.density * 45.0f));
            }
        } else if (ROOM_TMP.orientStat == 2) {
            int fix_h1 = (int) (45.0f * APP.density);
            if (ChatData.config.visible) {
                getSlot(chatNumber).playView.userList.setBounds(ww - view_w - app.rightInset, 0, view_w, hh);
            } else if (!ChatData.config.recording && !ChatData.config.keyboardOpen) {
                // In chat mode "APP3" with zoomState 0 or 1, the list keeps the full height when
                // timeout is 1 and loses 45 dp otherwise, and no bottom inset is taken off.
                if (ROOM_TMP.chatHelper.chatMode.equalsIgnoreCase("APP3")) {
                    if (ROOM_TMP.zoomState == 0 || ROOM_TMP.zoomState == 1) {
                        if (ChatData.config.timeout == 1) {
                            ROOM_TMP.playView.userList.setBounds(ww - view_w - app.rightInset, 0, view_w, hh);
                            return;
                        }
                        ROOM_TMP.playView.userList.setBounds(ww - view_w - app.rightInset, 0, view_w, hh - fix_h1);
                        return;
                    }
                }
                ROOM_TMP.playView.userList.setBounds(
                        ww - view_w - app.rightInset,
                        0,
                        view_w,
                        hh - fix_h1 - app.bottomInset / 2);
            } else {
                ROOM_TMP.playView.userList.setBounds(ww - view_w - app.rightInset, 0, view_w, hh - fix_h1);
            }
        }
    }

    /**
     * roomPanel shows only when the maximized room's micStat (CLEVEL) is 250 or more, the same threshold
     * at which resizeSayButton hides the message buttons.
     */
    public void resizeTitle(int chatNumber) {
        // micStat is read from the maximized room, while orientStat and the panel belong to
        // chatNumber's room; with no maximized room the panel is left unchanged.
        ChatOverlayView ROOM_TMP = app.layoutManager.getActiveSlot();
        if (ROOM_TMP == null) {
            DebugLog.textWith("public void RESIZE_U_PLAY_TOP_TITLE(", chatNumber, ") return");
            return;
        }

        if (ROOM_TMP.chatHelper.micStat >= 250) {
            if (app.layoutManager.getSlot(chatNumber).orientStat == 0) {
                getSlot(chatNumber).playView.roomPanel.setVisibility(View.VISIBLE);
            } else {
                // For orientStat other than 0 the checks run in order: recording, gift menu,
                // keyboard, guardTag "1", then vipTag "0" with zoomState 1; the first match hides
                // the panel.
                if (ChatData.config.recording) {
                    getSlot(chatNumber).playView.roomPanel.setVisibility(View.INVISIBLE);
                } else if (ChatData.config.visible) {
                    getSlot(chatNumber).playView.roomPanel.setVisibility(View.INVISIBLE);
                } else if (ChatData.config.keyboardOpen) {
                    getSlot(chatNumber).playView.roomPanel.setVisibility(View.INVISIBLE);
                } else if (ChatData.config.guardTag.equalsIgnoreCase("1")) {
                    getSlot(chatNumber).playView.roomPanel.setVisibility(View.INVISIBLE);
                } else if (ChatData.config.vipTag.equalsIgnoreCase("0") && app.layoutManager.getSlot(chatNumber).zoomState == 1) {
                    getSlot(chatNumber).playView.roomPanel.setVisibility(View.INVISIBLE);
                } else {
                    getSlot(chatNumber).playView.roomPanel.setVisibility(View.VISIBLE);
                }
            }
            // At density 3 these are 108 px tall, 12 px spacing and 126 px per item; portrait
            // leaves out 405 px of the application width, and landscape uses all of it.
            int h = (int) (36.0f * APP.density);
            int space = (int) (4.0f * APP.density);
            int w = (int) (42.0f * APP.density);

            int zoom = app.layoutManager.getSlot(chatNumber).orientStat;
            if (zoom == 1) {
                int ofs = (int) (135.0f * APP.density);
                getSlot(chatNumber).playView.roomPanel.arrange(1, space, w, app.width - ofs, h, 1, 0);
            } else if (zoom == 2) {
                getSlot(chatNumber).playView.roomPanel.arrange(2, space, w, app.width, h, 1, 0);
            }
            return;
        }
        // Below the micStat threshold the panel is always hidden, whatever the orientation.
        getSlot(chatNumber).playView.roomPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Acts on the maximized room's top menu, not on chatNumber's. The menu is shown only when the
     * chat mode is non-empty, recording, the gift menu and the keyboard are all off, guardTag is
     * not "1" and vipTag is not "0". It is then 45 dp tall across the room width. Every other case
     * leaves visibility INVISIBLE.
     */
    public void resizeMenu(int chatNumber) {
        DebugLog.start("public void RESIZE_U_PLAY_TOP_MENU() {this.ROOM(CHATNU).U_PLAY.W:")
                .append(getSlot(chatNumber).playView.retryCount).append(":this.ROOM(CHATNU).U_PLAY.H:")
                .append(getSlot(chatNumber).playView.sequence).append(":_APP._Model.APP.PLAY_SEND_STAT:")
                .append(ChatData.config.guardTag).append(":_APP._Model.APP.PLAY_SAY_STAT:")
                .append(ChatData.config.fansTag).append(":_APP._Model.APP.PLAY_TOOL_STAT:")
                .append(ChatData.config.vipTag).toString();

        ChatOverlayView ROOM_TMP = app.layoutManager.getActiveSlot();
        if (ROOM_TMP == null) {
            DebugLog.textWith("public void RESIZE_U_PLAY_TOP_TITLE(", chatNumber, ") return");
            return;
        }

        ChatOverlayView chatRoom = app.layoutManager.getSlot(chatNumber);
        int visibility = View.INVISIBLE;
        // A null slot hides the maximized room's menu and stops.
        if (chatRoom == null) {
            DebugLog.textWith("public void RESIZE_U_PLAY_TOP_MENU(", chatNumber, ") return");
            ROOM_TMP.playView.topMenu.setVisibility(View.INVISIBLE);
            return;
        }

        String s;
        // These branches only build a log label; visibility stays INVISIBLE for all of them.
        if (ROOM_TMP.chatHelper.chatMode.equalsIgnoreCase("")) {
            s = "public void RESIZE_U_PLAY_TOP_MENU(" + chatNumber + ") :A1:";
        } else if (ChatData.config.recording || ChatData.config.visible) {
            s = "public void RESIZE_U_PLAY_TOP_MENU(" + chatNumber + ") :A2:";
        } else if (ChatData.config.keyboardOpen) {
            s = "public void RESIZE_U_PLAY_TOP_MENU(" + chatNumber + ") :A3:";
        } else if (ChatData.config.guardTag.equalsIgnoreCase("1")) {
            s = "public void RESIZE_U_PLAY_TOP_MENU(" + chatNumber + ") :A4:";
        } else if (ChatData.config.vipTag.equalsIgnoreCase("0")) {
            s = "public void RESIZE_U_PLAY_TOP_MENU(" + chatNumber + ") :A5:";
        } else {
            DebugLog.textWith("public void RESIZE_U_PLAY_TOP_MENU(", chatNumber, ") :A6:");
            // At density 3 the menu is 135 px tall.
            int h = (int) (45.0f * APP.density);
            ROOM_TMP.playView.topMenu.setBounds(0, 0, ROOM_TMP.playView.retryCount, h);
            visibility = View.VISIBLE;
        }
        ROOM_TMP.playView.topMenu.setVisibility(visibility);
    }

    /**
     * Acts on the maximized room's message buttons. Shown only below micStat 250, with zoomState
     * not -1, no recording, gift menu or keyboard, guardTag not "1", and not vipTag "0" together
     * with zoomState 1.
     */
    public void resizeSayButton(int chatNumber) {
        DebugLog.startWith("public void RESIZE_U_PLAY_TOP_TITLE(", chatNumber, ") {this.ROOM(CHATNU).U_PLAY.W:")
                .append(getSlot(chatNumber).playView.retryCount).append(":this.ROOM(CHATNU).U_PLAY.H:")
                .append(getSlot(chatNumber).playView.sequence).append(":_APP._Model.APP.PLAY_SEND_STAT:")
                .append(ChatData.config.guardTag).append(":_APP._Model.APP.PLAY_SAY_STAT:")
                .append(ChatData.config.fansTag).append(":_APP._Model.APP.PLAY_TOOL_STAT:")
                .append(ChatData.config.vipTag).toString();

        ChatOverlayView ROOM_TMP = app.layoutManager.getActiveSlot();
        if (ROOM_TMP == null) {
            DebugLog.textWith("public void RESIZE_U_PLAY_TOP_TITLE(", chatNumber, ") return");
            return;
        }

        // These two checks come before any panel flag, so a high micStat or zoomState -1 hides the
        // buttons even with nothing open.
        if (ROOM_TMP.chatHelper.micStat >= 250) {
            ROOM_TMP.playView.messageButtonPanel.setVisibility(View.INVISIBLE);
            return;
        }
        if (ROOM_TMP.zoomState == -1) {
            ROOM_TMP.playView.messageButtonPanel.setVisibility(View.INVISIBLE);
            return;
        }

        // With recording or the gift menu open, control skips this block and the buttons are
        // hidden at the end.
        if (!ChatData.config.recording && !ChatData.config.visible) {
            if (ChatData.config.keyboardOpen) {
                ROOM_TMP.playView.messageButtonPanel.setVisibility(View.INVISIBLE);
                return;
            }
            if (ChatData.config.guardTag.equalsIgnoreCase("1")) {
                ROOM_TMP.playView.messageButtonPanel.setVisibility(View.INVISIBLE);
                return;
            }
            if (ChatData.config.vipTag.equalsIgnoreCase("0") && ROOM_TMP.zoomState == 1) {
                ROOM_TMP.playView.messageButtonPanel.setVisibility(View.INVISIBLE);
                return;
            }
            ROOM_TMP.playView.messageButtonPanel.setVisibility(View.VISIBLE);
            int zoom = ROOM_TMP.orientStat;
            // Only portrait and landscape refresh the button layout; other orientations just show
            // the panel.
            if (zoom == 1 || zoom == 2) {
                ROOM_TMP.playView.messageButtonPanel.refresh();
            }
            return;
        }
        ROOM_TMP.playView.messageButtonPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Same step resizeRoom and resizeLastOpen perform on each pass.
     */
    public void hideOverlay(int CHATNU) {
        getSlot(CHATNU).playView.touchOverlay.setVisibility(View.INVISIBLE);
    }

    /**
     * Maps 0 to 3 to room0 to room3; any other index, negative included, falls back to room0. It
     * returns null only when the chosen room field is null.
     */
    public ChatOverlayView getSlot(int chatNo) {
        if (chatNo == 0) {
            return app.room0;
        }
        if (chatNo == 1) {
            return app.room1;
        }
        if (chatNo == 2) {
            return app.room2;
        }
        if (chatNo == 3) {
            return app.room3;
        }
        return app.room0;
    }

    /**
     * Changes no layout itself: it sends a DISCONNECT_ACTION intent through DebugLog with CHATNU
     * and empty STAT and ERR extras, and the receiver does the closing.
     */
    public void disconnectRoom(int chatNumber) {
        String s = "public void STOP_ACTION(int CHATNU) {:CHATNU:" + chatNumber;

        Bundle data = new Bundle();
        data.putInt("CHATNU", chatNumber);
        data.putString("STAT", "");
        data.putString("ERR", "");
        data.putInt("CHATNU", chatNumber);
        Intent mIntent_lk_check = DebugLog.intent("DISCONNECT_ACTION", data);
        DebugLog.send(app, mIntent_lk_check);

        return;
    }

    /**
     * Returns -1 for a null slot and 0 for role "LU"; for other roles it returns 1 when the room
     * has a title or memo text and 0 when both are empty. Callers read 1 as a 90 dp bottom bar
     * instead of 45 dp.
     */
    public int getRoomMode(int chatNumber) {
        ChatOverlayView ROOM_TMP = app.layoutManager.getSlot(chatNumber);
        if (ROOM_TMP == null) {
            return -1;
        } else if (ChatData.config.role.equalsIgnoreCase("LU")) {
            return 0;
        } else {
            if (ROOM_TMP.titleText.equalsIgnoreCase("") && ROOM_TMP.memoText.equalsIgnoreCase("")) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /** APP calls this right after construction: the application is captured again. */
    public void init() {
        refreshApp();
    }

    /** APP's name for getSlot while it builds the rooms. */
    public ChatOverlayView getView(int chatNo) {
        return getSlot(chatNo);
    }

    /**
     * A new room's player starts minimized: its bar goes under the header layer in state 0, as
     * maximizeRoom does for the rooms it reverts.
     */
    public void register(U_PLAY player) {
        player.topBar.attachToHeader(app.headerLayer);
        player.topBar.setTypeStat(0);
    }

    /** LoadingReceivers' name for maximizeRoom. */
    public void focusSlot(int chatNumber) {
        maximizeRoom(chatNumber);
    }

    /*
     * APP hands this manager out under several names (rooms, chatManager, chatSlots, chatViews,
     * overlayManager, streamManager, ...); these are the method names those callers use.
     */

    /** getSlot under the names getRoom, getChat, room, slot and get. */
    public ChatOverlayView getRoom(int chatNo) {
        return getSlot(chatNo);
    }

    public ChatOverlayView getChat(int chatNo) {
        return getSlot(chatNo);
    }

    public ChatOverlayView room(int chatNo) {
        return getSlot(chatNo);
    }

    public ChatOverlayView slot(int chatNo) {
        return getSlot(chatNo);
    }

    public ChatOverlayView get(int chatNo) {
        return getSlot(chatNo);
    }

    /** getActiveSlot under the names getActiveRoom, getCurrentRoom, getCurrent and currentSlot. */
    public ChatOverlayView getActiveRoom() {
        return getActiveSlot();
    }

    public ChatOverlayView getCurrentRoom() {
        return getActiveSlot();
    }

    public ChatOverlayView getCurrent() {
        return getActiveSlot();
    }

    public ChatOverlayView currentSlot() {
        return getActiveSlot();
    }

    /** findPlayingSlot under the names currentIndex and getCurrentChatNu. */
    public int currentIndex() {
        return findPlayingSlot();
    }

    public int getCurrentChatNu() {
        return findPlayingSlot();
    }

    /** countOpenRooms under the names activeCount, getOpenCount, getRoomCount and getChatCount. */
    public int activeCount() {
        return countOpenRooms();
    }

    public int getOpenCount() {
        return countOpenRooms();
    }

    public int getRoomCount() {
        return countOpenRooms();
    }

    public int getChatCount() {
        return countOpenRooms();
    }

    /** getLayoutMode under the names RoomLayout (getChatStat) and RoomFrame (getLayoutType) use. */
    public int getChatStat() {
        return getLayoutMode();
    }

    public int getLayoutType() {
        return getLayoutMode();
    }

    /** requestChatMode under U_PLAY_VIEWPAGER's name. */
    public void maxAction(int chatNumber) {
        requestChatMode(chatNumber);
    }

    /** RoomFrame's name for making the room it shows the maximized one. */
    public void selectRoom(int chatNumber) {
        maximizeRoom(chatNumber);
    }

    /** A room is laid out again after its chat or publish state changed (U_PLAY, PublishView). */
    public void refreshChat(int chatNumber) {
        resizeRoom(chatNumber);
    }

    public void updateRoom(int chatNumber) {
        resizeRoom(chatNumber);
    }

    /** U_PLAY opens the stick show once its data is filled in; resizeStick places it. */
    public void openStickShow(int chatNumber) {
        resizeStick(chatNumber);
    }

    /**
     * The room on screen (getActiveSlot), null while none is: U_PLAY adds its user menu there,
     * placed in the room's own box (resizeRoom), as U_PLAY_STICK and U_PLAY_MAIN attach to it.
     */
    public ViewGroup getPanelContainer() {
        return getActiveSlot();
    }

    /** The same room under GiftPanel's name; resizeKeyboard puts the gift menu at its bottom. */
    public ViewGroup getRootView() {
        return getActiveSlot();
    }

    /** More names for getSlot, getActiveSlot, findPlayingSlot and countOpenRooms. */
    public ChatOverlayView getSeat(int chatNo) {
        return getSlot(chatNo);
    }

    public ChatOverlayView getOverlay(int chatNo) {
        return getSlot(chatNo);
    }

    public ChatOverlayView findRoom(int chatNo) {
        return getSlot(chatNo);
    }

    public ChatOverlayView getFocusedChat() {
        return getActiveSlot();
    }

    public ChatOverlayView currentOverlay() {
        return getActiveSlot();
    }

    public ChatOverlayView getCurrentOverlay() {
        return getActiveSlot();
    }

    public int getCurrentRoomIndex() {
        return findPlayingSlot();
    }

    public int getActiveCount() {
        return countOpenRooms();
    }

    /** U_PLAY_TOP's buttons: maximize (MAX_ACTION), close (DISCONNECT_ACTION), mute (STOP_ACTION). */
    public void expandChat(int chatNumber) {
        requestChatMode(chatNumber);
    }

    public void closeChat(int chatNumber) {
        disconnectRoom(chatNumber);
    }

    /** ChatOverlayView's name when it closes a room that is still open (DISCONNECT_ACTION). */
    public void removeRoom(int chatNumber) {
        disconnectRoom(chatNumber);
    }

    public void toggleMute(int chatNumber) {
        stopRoom(chatNumber);
    }

    /**
     * After a panel of the room closes, the callers pass the room and 0 here, as ChatOverlayView
     * does with resizeLastOpen.
     */
    public void setGiftNu(int chatNumber, int h) {
        // h reaches resizeLastOpen only as a logged value.
        resizeLastOpen(chatNumber, h);
    }

    public void setOverlayState(int chatNumber, int h) {
        resizeLastOpen(chatNumber, h);
    }

    public void setState(int chatNumber, int h) {
        resizeLastOpen(chatNumber, h);
    }

    public void setMode(int chatNumber, int h) {
        resizeLastOpen(chatNumber, h);
    }

    /** 1 while the room has a message target (toUid or toName), so ChatInputBar shows its target bar. */
    public int getTargetBarState(int chatNumber) {
        ChatOverlayView room = getSlot(chatNumber);
        // toUid and toName must be non-null, since equalsIgnoreCase is called on both.
        if (!room.toUid.equalsIgnoreCase("") || !room.toName.equalsIgnoreCase("")) {
            return 1;
        }
        return 0;
    }

    /*
     * U_PLAY.openTopTool closes the room's open panels before the top tool opens, and
     * U_PLAY.openGiftNumber lays the gift number list out after GIFT_NU_ACTION toggled it.
     */
    public void closeGiftList(int chatNumber) {
        // Hides the gift panel only while the gift menu flag is set; the flag itself is not
        // cleared here.
        if (ChatData.config.visible) {
            getSlot(chatNumber).playView.giftPanel.hide();
        }
    }

    /**
     * The flags are cleared before resizeStick runs, so it takes the not-recording branch and
     * hides the stick view and parks it below the box.
     */
    public void closeStickShow(int chatNumber) {
        if (ChatData.config.recording) {
            ChatData.config.guardTag = "0";
            ChatData.config.recording = false;
            ChatData.config.paused = false;
            getSlot(chatNumber).playView.stickDataView.setVisibility(View.INVISIBLE);
            resizeStick(chatNumber);
        }
    }

    public void closeGiftNumber(int chatNumber) {
        // Clearing hidden means a later resizeKeyboard keeps playerBar hidden.
        ChatData.config.hidden = false;
        getSlot(chatNumber).playView.playerBar.setVisibility(View.INVISIBLE);
    }

    public void closeUserMenu(int chatNumber) {
        // "1" is the only user adapter state this method closes.
        if (getSlot(chatNumber).playView.userAdapter.state.equalsIgnoreCase("1")) {
            getSlot(chatNumber).playView.userAdapter.close();
        }
    }

    public void closeNotice(int chatNumber) {
        // Only a visible notice panel is hidden.
        if (getSlot(chatNumber).playView.notifyPanel.getVisibility() == View.VISIBLE) {
            getSlot(chatNumber).playView.notifyPanel.hide();
        }
    }

    public void closeSayBar(int chatNumber) {
        // When the input is locked, both locked and enabled are cleared, focus leaves the message
        // field and the soft keyboard is hidden. Flags 0 means no extra hide conditions.
        if (ChatData.config.locked) {
            ChatData.config.locked = false;
            ChatData.config.enabled = false;
            getSlot(chatNumber).playView.inputPanel.messageInput.clearFocus();
            ((android.view.inputmethod.InputMethodManager) app.getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getSlot(chatNumber).playView.inputPanel.messageInput.getApplicationWindowToken(), 0);
        }
    }

    public void openGiftNumber(int chatNumber) {
        // resizeKeyboard shows playerBar over the room when ChatData.config.hidden is set and the
        // gift menu is open.
        resizeKeyboard(chatNumber);
    }

    // LOADING's back key leaves full screen (Model.APP.FULLSCREEN_STAT) by showing the room
    // maximized again.
    public void exitFullscreen(int chatNumber) {
        maximizeRoom(chatNumber);
    }
}
