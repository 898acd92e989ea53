/*
 * Positions the video, tag, panel and label views of up to nine stream slots inside a play layout,
 * choosing a geometry from the room's chat mode and from each stream's stat, sort and type. resize
 * records the box and calls resizeRoom, which sizes the play layout, sets or clears its rounded
 * background, normalizes the stats of streams 1 to 9, and then hands each present slot to
 * resizeVideos in slot order, passing a running count from one call to the next. resizeVideos
 * picks a layout per mode: PC draws full-size streams plus small tiles near the right edge, PC2 a
 * two-cell split, PC4 a 2×2 grid, PC9 a 3×3 grid through resizeApp9, and APP3 and APP4 share
 * resizeApp3. roomState, offsetX, offsetY, boxWidth and boxHeight are shared fields that
 * resizeRoom sets before any slot is laid out.
 */
package app.chat.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.ChatData;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;
import tv.solvolor.J1._PLAY.U_PLAY_TOP_VIDEO4;

/**
 * Lays out the video views of a play layout according to the room's chat mode.
 */

public class VideoLayoutResizer {
	/**
	 * Supplies the publish view, the chat manager, the layout settings and the setBounds helper
	 * that every layout branch relies on; it must be set before the first resize.
	 */
	public APP app = null;
	/**
	 * Stays -1 until resizeRoom runs, so the debug lines logged by a resizeVideos call made before
	 * any resize show -1 for the box size.
	 */
	public int boxWidth = -1;
	public int boxHeight = -1;
	/**
	 * Both branches of resizeRoom end by setting offsetX and offsetY to 0, so the play layout is
	 * always placed at the top-left of its parent.
	 */
	public int offsetX = 0;
	public int offsetY = 0;
	/**
	 * Source of the per-stream records (stat, sort, type, name), the resize box (resizeX, resizeY,
	 * resizeWidth, resizeHeight) and the nine slot views that resizeRoom walks.
	 */
	public U_PLAY_TOP_VIDEO4 playLayout = null;
	/**
	 * Replaced on every resizeRoom call with the chat that has playLayout's chat number, so a
	 * direct call to resizeVideos without an earlier resize sees no room or a stale one.
	 */
	public ChatOverlayView roomState = null;
	public boolean resizeEnabled = true;

    /**
     * Lays out one slot and returns the running count for the next slot; a slot that is not shown
     * returns the count it was given. In resizeRoom's calls the tag layout is the slot's
     * videoLayoutN, the panel is its tagLayoutN, and the three labels are labelA, labelB and
     * labelC of the same index.
     */
    public int resizeVideos(int videoCount, TextureView videoView, AbsoluteLayout_V1 tagLayout, AbsoluteLayout_V1 panelLayout, TextView labelB, TextView labelC, TextView labelB2) {
        if (app.publishView != null && playLayout.chatNu == app.publishView.chatNumber && ChatData.config.publishStat.equalsIgnoreCase("1")) {
            boolean isPublishChat = ChatData.userInfo.uid.equalsIgnoreCase(app.chatManager.getChat(playLayout.chatNu).chatId);
        }
        // A slot without a tag layout is skipped in every mode and the count passes through
        // unchanged.
        if (tagLayout != null) {
        // The modes other than PC read the stream id from the video view, which a slot has only
        // while it plays; a slot without one is left as it is.
        if (videoView == null && !roomState.chatHelper.chatMode.equalsIgnoreCase("PC")) return videoCount;
        // A Java string switch compares with exact case, so a mode string that differs only in
        // case matches no branch here and the slot falls through to the final return.
        switch (roomState.chatHelper.chatMode) {
        // The APP3 result is returned directly, so the count and visibility come only from
        // resizeApp3.
        case "APP3":
            return resizeApp3(videoCount, videoView, panelLayout, labelB, labelC, labelB2);
        // APP4 shares the APP3 geometry, using the same single-stream and side-tile positions.
        case "APP4":
            return resizeApp3(videoCount, videoView, panelLayout, labelB, labelC, labelB2);
        // PC mode: streams with stat 2 fill the box, while streams with stat 1 become small tiles
        // when the room and layout allow it.
        case "PC": {
        // The stream id comes from the tag layout's tag, so every tag must hold a decimal integer;
        // Integer.valueOf throws NumberFormatException otherwise.
        int streamId = Integer.valueOf(tagLayout.getTag().toString());
        // Playing or waiting streams (stat 2 or 1) keep their slot and only the three labels are
        // hidden before placement.
        if (playLayout.streams.get(streamId).stat == 2 || playLayout.streams.get(streamId).stat == 1) {
            labelB.setVisibility(View.INVISIBLE);
            labelC.setVisibility(View.INVISIBLE);
            labelB2.setVisibility(View.INVISIBLE);
        } else if (ChatData.config.layoutKind.equalsIgnoreCase("LA")
                && streamId == 1) {
            // With layout kind LA, stream 1 is promoted even when it is not playing: it is marked
            // full-size and publishing and maximized, and then laid out below like any stat 2
            // stream.
            playLayout.streams.get(streamId).stat = 2;
            playLayout.streams.get(streamId).type = "PUBLISH";
            playLayout.maximizeVideo(1);
        } else {
            // Any other stat hides every part of the slot, and the count does not advance.
            tagLayout.setVisibility(View.INVISIBLE);
            panelLayout.setVisibility(View.INVISIBLE);
            labelB.setVisibility(View.INVISIBLE);
            labelC.setVisibility(View.INVISIBLE);
            labelB2.setVisibility(View.INVISIBLE);

            return videoCount;
        }
        // Despite its name, this value is used as both the width and the height of a small tile:
        // 55 dp, which is 110 px at density 2.
        int cornerRadius = (int) (APP.density * 55.0F);
        
        DebugLog.start("public RESIZE_VIDEO_PC {:N:", videoCount, ":_root.PLAY_DATA.get(", streamId, ").STAT :").append( playLayout.streams.get( streamId ).stat ).append( "\tTYPE:" ).append( playLayout.streams.get( streamId ).type ).append( "\tPUBLISH_STAT:" ).append( ChatData.config.publishStat ).append( "\tPUBLISH_MODE:" ).append( ChatData.config.publishMode ).append( "\tCHAT_MODE:" ).append( roomState.chatHelper.chatMode ).append( ":ORIENT_STAT" ).append( roomState.orientStat ).append( ":CLEVEL:" ).append( roomState.chatHelper.clevel ).append( ":CHAT_MODE:" ).append( roomState.chatHelper.chatMode ).append( ":ZOON_STAT:" ).append( roomState.zoomState ).append( ":X:" ).append( offsetX ).append( ":Y:" ).append( offsetY ).append( ":W:" ).append( boxWidth ).append( ":H:" ).append( boxHeight ).toString();
        int videoW;
        int videoH;
        int panelX;
        int panelY;
        int chatStat;
        
        // Three conditions must all hold for the tile logic: the stream is not full-size or the
        // layout type is not 0; no screen share, audio-only or mute is active, or at most one chat
        // is open; and the room's chat status is 1. If any of them fails, the stream is drawn
        // full-size in the else branch further down.
        if ((playLayout.streams.get( streamId ).stat != 2 || app.layoutSettings.type != 0)
                && (!ChatData.config.screenShare && !ChatData.config.audioOnly && !ChatData.config.muted || app.chatManager.getChatCount() <= 1)
                && (chatStat = roomState.chatStat) == 1) {
            // chatStat is already 1 here, so the test reduces to stat not being 2 or the layout
            // type not being 1; a full-size stream with layout type 1 skips the tiles and fills
            // the box.
            if (playLayout.streams.get( streamId ).stat != 2 || app.layoutSettings.type != 1 || chatStat != 1) {
                // Only waiting streams (stat 1) with typeStat 1 become tiles; anything else that
                // reaches here is hidden in its tag and panel views, and the count is unchanged.
                if (playLayout.streams.get( streamId ).stat == 1 && roomState.chatStat == 1 && roomState.playView.settings.typeStat == 1 && (!ChatData.config.screenShare && !ChatData.config.audioOnly && !ChatData.config.muted || app.chatManager.getChatCount() == 1)) {
                    // The tile row comes from the stream's sort value, with an offset that depends
                    // on orientStat.
                    switch (roomState.orientStat) {
                    case 1: {
                        // typeStat is already 1 on this path, so only a layout type of 0 hides the
                        // tile along with the publish view.
                        if (roomState.playView.settings.typeStat == 0 || app.layoutSettings.type == 0) {
                            ViewGroup publishGroup = app.publishView;
                            if (publishGroup != null) {
                                publishGroup.setVisibility(View.INVISIBLE);
                            }
                            tagLayout.setVisibility(View.INVISIBLE);
                            panelLayout.setVisibility(View.INVISIBLE);
                        } else {
                            DebugLog.newBuilder("RESIZE_PC\tA34:PLAY_DATA.SORT:").append(playLayout.streams.get( streamId ).sort).toString();
                            // The incoming count is discarded and replaced by the stream's own
                            // sort minus 2. For example, sort 3 gives row 1, so at density 2 the
                            // tile sits at y = 2 × 120 = 240.
                            videoCount = playLayout.streams.get( streamId ).sort - 2;
                            if (playLayout.streams.get( streamId ).type.equalsIgnoreCase("PUBLISH")) {
                                if (app.publishView != null) {
                                    // A publishing stream is drawn by the app's publish view at
                                    // the tile position rather than by this slot's texture, so the
                                    // tag layout is hidden.
                                    int slotSize = (int) (APP.density * 60.0F);
                                    app.publishView.resize(playLayout.resizeWidth - slotSize, (videoCount + 1) * slotSize, cornerRadius, cornerRadius);
                                    app.publishView.setVisibility(View.VISIBLE);
                                    app.publishView.bringToFront();
                                }
                                tagLayout.setVisibility(View.INVISIBLE);
                            } else {
                                int slotSize = (int) (APP.density * 60.0F);
                                // Tile coordinates are relative to the play layout, so they leave
                                // out resizeX and resizeY, which the panel adds below.
                                setAbsoluteLayout(tagLayout, playLayout.resizeWidth - slotSize, (videoCount + 1) * slotSize, cornerRadius, cornerRadius);
                                tagLayout.setVisibility(View.VISIBLE);
                                tagLayout.bringToFront();
                                // A 4:3 frame is stretched to the tile's height and shifted left
                                // by half its extra width so that it is centred and cropped. For
                                // example, a 110 px tile gives a 146 px wide texture at x = -18.
                                int textureW = cornerRadius * 4 / 3;
                                setTextureView(videoView, -(textureW - cornerRadius) / 2, 0, textureW, cornerRadius);
                            }
                            int slotSize = (int) (APP.density * 60.0F);
                            // The panel sits in the parent's coordinates, so resizeX and resizeY
                            // are added to the same tile position.
                            int panelX34 = playLayout.resizeX + playLayout.resizeWidth - slotSize;
                            int panelY34 = (videoCount + 1) * slotSize + playLayout.resizeY;
                            app.setBounds(panelLayout, panelX34, panelY34, cornerRadius, cornerRadius);
                            panelLayout.setVisibility(View.VISIBLE);
                            panelLayout.bringToFront();
                        }
                        break;
                    }
                    case 2: {
                        if (roomState.playView.settings.typeStat == 0 || app.layoutSettings.type == 0) {
                            ViewGroup publishGroup = app.publishView;
                            if (publishGroup != null) {
                                publishGroup.setVisibility(View.INVISIBLE);
                            }
                            tagLayout.setVisibility(View.INVISIBLE);
                            panelLayout.setVisibility(View.INVISIBLE);
                        } else {
                            // With orientStat 2 the row is sort minus 1 and the y position is
                            // slotSize × row. Sort 3 therefore still lands at 240 px at density 2,
                            // but the returned count is one higher than with orientStat 1.
                            videoCount = playLayout.streams.get( streamId ).sort - 1;
                            if (playLayout.streams.get( streamId ).type.equalsIgnoreCase("PUBLISH")) {
                                if (app.publishView != null) {
                                    int slotSize = (int) (APP.density * 60.0F);
                                    app.publishView.resize(playLayout.resizeWidth - slotSize, slotSize * videoCount, cornerRadius, cornerRadius);
                                    app.publishView.setVisibility(View.VISIBLE);
                                    app.publishView.bringToFront();
                                    panelLayout.setVisibility(View.VISIBLE);
                                }
                                tagLayout.setVisibility(View.INVISIBLE);
                            } else {
                                int slotSize = (int) (APP.density * 60.0F);
                                setAbsoluteLayout(tagLayout, playLayout.resizeWidth - slotSize, slotSize * videoCount, cornerRadius, cornerRadius);
                                tagLayout.setVisibility(View.VISIBLE);
                                tagLayout.bringToFront();
                                int textureW = cornerRadius * 4 / 3;
                                setTextureView(videoView, -(textureW - cornerRadius) / 2, 0, textureW, cornerRadius);
                            }
                            int slotSize = (int) (APP.density * 60.0F);
                            int panelX34 = playLayout.resizeX + playLayout.resizeWidth - slotSize;
                            int panelY34 = slotSize * videoCount + playLayout.resizeY;
                            app.setBounds(panelLayout, panelX34, panelY34, cornerRadius, cornerRadius);
                            panelLayout.setVisibility(View.VISIBLE);
                            panelLayout.bringToFront();
                        }
                        break;
                    }
                    // Any orientStat other than 1 or 2 leaves the slot's views as they were and
                    // returns the count without advancing it.
                    default:
                        return videoCount;
                    }
                    // The count returned is the tile row plus one, which is sort minus 1 for
                    // orientStat 1 and sort for orientStat 2.
                    videoCount++;
                    return videoCount;
                }
                // Streams that do not qualify as tiles are hidden, but the labels were already
                // hidden above.
                tagLayout.setVisibility(View.INVISIBLE);
                panelLayout.setVisibility(View.INVISIBLE);
                return videoCount;
            }
            // Full-size case: the slot covers the whole resize box.
            videoW = playLayout.resizeWidth;
            videoH = playLayout.resizeHeight;
            // A publishing stream uses the app's publish view at the origin and hides the tag
            // layout, so only one of the two is visible.
            if (playLayout.streams.get(streamId).type.equalsIgnoreCase("PUBLISH")) {
                if (app.publishView != null) {
                    DebugLog.appendToString(DebugLog.start("_APP._U_PLAY_PUBLISH.RESIZE(", 0, ", ", 0, ", "), videoW, ", ", videoH, ");");
                    app.publishView.resize(0, 0, videoW, videoH);
                    app.publishView.setVisibility(View.VISIBLE);
                }
                tagLayout.setVisibility(View.INVISIBLE);
            } else {
                setAbsoluteLayout(tagLayout, 0, 0, videoW, videoH);
                tagLayout.setVisibility(View.VISIBLE);
                int textureX;
                int textureY;
                int textureW;
                int textureH;
                // The texture is sized from zoomState so that a 4:3 picture either fits or fills
                // the box; an orientStat other than 1 or 2 leaves the texture's last bounds in
                // place.
                switch (roomState.orientStat) {
                case 1:
                    // Zoom 1 makes the texture 4:3 across the box width, with a height equal to
                    // the width, centred horizontally.
                    if (roomState.zoomState == 1) {
                        textureW = videoW * 4 / 3;
                        textureX = -(textureW - videoW) / 2;
                        textureH = videoW;
                    } else {
                        // Zoom 2 fills the height and crops the sides. For example, a 300×400 box
                        // gives a 533 px wide texture at x = -116; with any other zoom the texture
                        // matches the box.
                        if (roomState.zoomState == 2) {
                            textureW = videoH * 4 / 3;
                            textureX = -(textureW - videoW) / 2;
                        } else {
                            textureW = videoW;
                            textureX = 0;
                        }
                        textureH = videoH;
                    }
                    textureY = 0;
                    setTextureView(videoView, textureX, textureY, textureW, textureH);
                    break;

                case 2:
                    // Zoom 1 in orientStat 2 fits the width and crops the top and bottom. For
                    // example, an 800×500 box gives a 600 px tall texture at y = -50.
                    if (roomState.zoomState == 1) {
                        String logMsg = "A1:W1:" + videoW + "\tH1:" + videoH;
                        textureH = videoW * 3 / 4;
                        textureY = -(textureH - videoH) / 2;
                        textureX = 0;
                        textureW = videoW;
                    } else {
                        String logMsg = "A2:W1:" + videoW + "\tH1:" + videoH;
                        textureW = videoW;
                        textureX = 0;
                        textureH = videoH;
                        textureY = 0;
                    }
                    setTextureView(videoView, textureX, textureY, textureW, textureH);
                    break;

                }
            }
            // In this branch the panel follows the resize box's position.
            panelX = playLayout.resizeX;
            panelY = playLayout.resizeY;
        } else {
            // Reached when any of the three tile conditions fails, for example during a screen
            // share with several chats open; the stream is then drawn full-size whatever its stat.
            videoW = playLayout.resizeWidth;
            videoH = playLayout.resizeHeight;
            if (playLayout.streams.get(streamId).type.equalsIgnoreCase("PUBLISH")) {
                if (app.publishView != null) {
                    app.publishView.resize(0, 0, videoW, videoH);
                    app.publishView.setVisibility(View.VISIBLE);
                }
                tagLayout.setVisibility(View.INVISIBLE);
            } else {
                setAbsoluteLayout(tagLayout, 0, 0, videoW, videoH);
                tagLayout.setVisibility(View.VISIBLE);
                tagLayout.bringToFront();
                // The texture is 4:3 across the box width, centred horizontally, and its height
                // equals the box width.
                int textureW = videoW * 4 / 3;
                setTextureView(videoView, -(textureW - videoW) / 2, 0, textureW, videoW);
            }
            // Here the panel is placed at the parent's origin instead of at resizeX and resizeY.
            panelX = 0;
            panelY = 0;
        }
        // Both full-size branches finish the same way: the panel covers the video area and the
        // count advances by one.
        app.setBounds(panelLayout, panelX, panelY, videoW, videoH);
        panelLayout.setVisibility(View.VISIBLE);
        videoCount++;
        return videoCount;
        }
    // PC2 splits the box into two cells, used only by streams 1 and 2.
    case "PC2":{
        // Unlike PC, the stream id here is read from the video view's tag, which the guard above
        // requires to be present.
        int streamId = Integer.valueOf(videoView.getTag().toString());
        // Only stream ids up to 2 are shown, and only when stream 1 has a chat level of 250 or the
        // stream's stat is 1 or 2; any other case hides the whole slot.
        if (streamId <= 2 && (streamId == 1 && roomState.chatHelper.clevel == 250 || playLayout.streams.get(streamId).stat == 2 || playLayout.streams.get( streamId ).stat == 1)) {
            DebugLog.start("public RESIZE_VIDEO_PC2 {:N:", videoCount, ":_root.PLAY_DATA.get(", streamId, ").STAT :").append( playLayout.streams.get( streamId ).stat ).append( ":Model.APP.PUBLISH_STAT:" ).append( ChatData.config.publishStat ).append( ":Model.APP.PUBLISH_MODE:" ).append( ChatData.config.publishMode ).append( ":ROOM.RTMPSERVER.CHAT_MODE:" ).append( roomState.chatHelper.chatMode ).append( ":ROOM.ORIENT_STAT" ).append( roomState.orientStat ).append( ":ROOM.RTMPSERVER.CLEVEL:" ).append( roomState.chatHelper.clevel ).append( ":ROOM.RTMPSERVER.CHAT_MODE:" ).append( roomState.chatHelper.chatMode ).append( ":ROOM.ZOON_STAT:" ).append( roomState.zoomState ).append( ":X:" ).append( offsetX ).append( ":Y:" ).append( offsetY ).append( ":W:" ).append( boxWidth ).append( ":H:" ).append( boxHeight ).toString();
            
            AbsoluteLayout_V1.AbsoluteLayoutParams onScreenspm1;
            // The same test decides the branch at 312, so the non-publishing branch always writes
            // to the video view's own layout params.
            if (streamId == 1 && roomState.chatHelper.clevel == 250 || playLayout.streams.get( streamId ).type.equalsIgnoreCase("PUBLISH")){
                if (app.publishView != null) {
                    onScreenspm1 = (AbsoluteLayout_V1.AbsoluteLayoutParams) app.publishView.getLayoutParams();
                } else {
                    onScreenspm1 = (AbsoluteLayout_V1.AbsoluteLayoutParams) videoView.getLayoutParams();
                }
            } else {
                onScreenspm1 = (AbsoluteLayout_V1.AbsoluteLayoutParams) videoView.getLayoutParams();
            }
            AbsoluteLayout_V1.AbsoluteLayoutParams panelLayoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) panelLayout.getLayoutParams();
        int playerW2 = 0;
        int playerH2 = 0;
        int x1 = 0;
        int y1 = 0;
        int x2 = 0;
        int y2 = 0;
        int videoW = 0;
        int videoH = 0;
        // With orientStat 1 the cells are stacked; with orientStat 2 they sit side by side. Any
        // other value leaves every size at 0.
        switch (roomState.orientStat) {
            case 1: {
                playerW2 = playLayout.resizeWidth;
                playerH2 = playLayout.resizeHeight / 2;
                // Integer division puts stream 1 in row 0 and stream 2 in row 1.
                int playerY2Index = streamId / 2;
                float density = APP.density;
                float margin = 1.0F * density;
                float left = margin + playerW2 * 0;
                float top = margin + playerY2Index * playerH2;
                x2 = (int) (left + playLayout.resizeX);
                y2 = (int) (top + playLayout.resizeY);
                float border = density * 2.0F;
                // The video keeps a 1 dp margin on each side, so it is 2 dp smaller than its cell.
                // For example, in a 600×800 box at density 2, stream 2 gets y = 402 and a size of
                // 596×396.
                videoW = (int) (playerW2 - border);
                videoH = (int) (playerH2 - border);
                x1 = (int) left;
                y1 = (int) top;
                break;
            }

            case 2: {
                playerW2 = playLayout.resizeWidth / 2;
                playerH2 = playLayout.resizeHeight;
                // Integer division happens before the multiplication, so stream 1 takes column 0
                // and stream 2 takes column 1.
                float columnOffset = streamId / 2 * playerW2;
                float density = APP.density;
                float margin = 1.0F * density;
                float left = margin + columnOffset;
                x1 = (int) left;
                float top = margin + playerH2 * 0;
                y1 = (int) top;
                x2 = (int) (left + playLayout.resizeX);
                y2 = (int) (top + playLayout.resizeY);
                float border = density * 2.0F;
                videoH = (int) (playerH2 - border);
                videoW = (int) (playerW2 - border);
                break;
            }

        }
        // The panel covers the whole cell in the parent's coordinates (x2, y2), while the video
        // uses coordinates inside the play layout (x1, y1).
        panelLayout.bringToFront();
        panelLayoutParams.x = x2;
        panelLayoutParams.y = y2;
        panelLayoutParams.width = playerW2;
        panelLayoutParams.height = playerH2;
        panelLayout.setLayoutParams( panelLayoutParams);
        // Moving the video to child index 0 makes it draw beneath the slot's other views.
        moveToBottom(videoView);
        // A shown PC2 slot advances the count once, and the value is returned through the shared
        // return at the end of the method.
        videoCount++;
        
        // A publishing stream is placed by the publish view at the parent-relative cell origin and
        // does not reuse the params taken above.
        if (streamId == 1 && roomState.chatHelper.clevel == 250 || playLayout.streams.get( streamId ).type.equalsIgnoreCase("PUBLISH")) {
            if (app.publishView != null) {
                app.publishView.resize(x2, y2, videoW, videoH);
                app.publishView.setVisibility(View.VISIBLE);
            }
        } else {
            onScreenspm1.x = x1;
            onScreenspm1.y = y1;
            onScreenspm1.width = videoW;
            onScreenspm1.height = videoH;
            videoView.setLayoutParams(onScreenspm1);
            videoView.setVisibility(View.VISIBLE);
        }
        // In PC2 all three labels are positioned over the cell but left invisible; labelB2 still
        // receives the stream's name.
        app.setBounds(labelB, x1, y1, videoW, videoH);
        labelB.setVisibility(View.INVISIBLE);
        moveToBottom(labelB);
        int labelSize = (int) (APP.density * 20.0F);
        app.setBounds(labelC, x2, y2, labelSize, labelSize);
        labelC.setVisibility(View.INVISIBLE);

        int labelHeight = (int) (APP.density * 20.0F);
        // The name strip is 20 dp tall and sits on the bottom edge of the video area.
        app.setBounds(labelB2, x2, videoH + y2 - labelHeight, videoW, labelHeight);
        labelB2.setVisibility(View.INVISIBLE);
        
        labelB2.setText(playLayout.streams.get( streamId ).name);
        
        StringBuilder builder = new StringBuilder();
        builder.append(":X:");
        builder.append(offsetX);
        builder.append(":Y:");
        builder.append(offsetY);
        builder.append(":W:");
        builder.append(boxWidth);
        builder.append(":H:");
        DebugLog.append(builder, boxHeight, ":X1:", x1, ":Y1:");
        DebugLog.append(builder, y1, ":W1:", playerW2, ":H1:");
        DebugLog.append(builder, playerH2, ":X2:", x2, ":Y2:");
        builder.append(y2).toString();
        }else {
                // A hidden PC2 slot leaves the count unchanged.
                videoView.setVisibility(View.INVISIBLE);
                panelLayout.setVisibility(View.INVISIBLE);
                labelB.setVisibility(View.INVISIBLE);
                labelC.setVisibility(View.INVISIBLE);
                labelB2.setVisibility(View.INVISIBLE);

            }
        // After the switch, control reaches the final return, which hands back the possibly
        // advanced count.
        break;}
    // PC4 lays streams 1 to 4 out in a 2×2 grid.
    case "PC4": {
        int streamId = Integer.valueOf(videoView.getTag().toString());
        // Stream ids above 4 have no cell in this grid, so the slot is hidden and the count is
        // kept.
        if (streamId > 4) {
            videoView.setVisibility(View.INVISIBLE);
            panelLayout.setVisibility(View.INVISIBLE);
            labelB.setVisibility(View.INVISIBLE);
            labelC.setVisibility(View.INVISIBLE);
            labelB2.setVisibility(View.INVISIBLE);
            break;
        }
        int clevel= 0;
        if (streamId == 1) {
            clevel = roomState.chatHelper.clevel;
        }
        
        DebugLog.start("public RESIZE_VIDEO_PC4 {:N:", videoCount, ":_root.PLAY_DATA.get(", streamId, ").STAT :").append( playLayout.streams.get( streamId ).stat ).append(":PUBLISH_STAT:" ).append( ChatData.config.publishStat ).append(":PUBLISH_MODE:" ).append( ChatData.config.publishMode ).append(":CHAT_MODE:" ).append( roomState.chatHelper.chatMode ).append(":ORIENT_STAT" ).append( roomState.orientStat ).append(":CLEVEL:" ).append( roomState.chatHelper.clevel ).append(":ZOON_STAT:" ).append( roomState.zoomState ).append(":X:" ).append( offsetX ).append(":Y:" ).append( offsetY ).append( ":W:" ).append( boxWidth ).append( ":H:" ).append( boxHeight ).toString();
        
        AbsoluteLayout_V1.AbsoluteLayoutParams onScreenspm1;
        if (streamId == 1 && roomState.chatHelper.clevel == 250) {
            if (app.publishView == null) {
                onScreenspm1 = (AbsoluteLayout_V1.AbsoluteLayoutParams) videoView.getLayoutParams();
            } else {
                onScreenspm1 = (AbsoluteLayout_V1.AbsoluteLayoutParams) app.publishView.getLayoutParams();
            }
        } else if (!playLayout.streams.get( streamId ).type.equalsIgnoreCase("PUBLISH")) {
            onScreenspm1 = (AbsoluteLayout_V1.AbsoluteLayoutParams) videoView.getLayoutParams();
        } else {
            if (app.publishView == null) {
                onScreenspm1 = (AbsoluteLayout_V1.AbsoluteLayoutParams) videoView.getLayoutParams();
            } else {
                onScreenspm1 = (AbsoluteLayout_V1.AbsoluteLayoutParams) app.publishView.getLayoutParams();
            }
        }
        AbsoluteLayout_V1.AbsoluteLayoutParams panelLayoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) panelLayout.getLayoutParams();
        int playerW2 = playLayout.resizeWidth / 2;
        int playerH2 = playLayout.resizeHeight / 2;
        // Cells run left to right and then top to bottom. For example, stream 3 gives index 2,
        // which is column 0, row 1.
        int cellIndex = streamId - 1;
        int playerX2 = cellIndex % 2;
        int playerY2 = cellIndex / 2;
        float density = APP.density;
        float margin = 1.0F * density;
        float left = margin + playerW2 * playerX2;
        int dimMarginX = (int) left;
        float top = margin + playerH2 * playerY2;
        int dimMarginY = (int) top;
        int observerPaddingX = (int) (left + playLayout.resizeX);
        int observerPaddingY = (int) (top + playLayout.resizeY);
        // As in PC2, the video area is the cell minus a 1 dp margin on each side.
        float border = density * 2.0F;
        int observerX = (int) (playerW2 - border);
        int observerY = (int) (playerH2 - border);
        // An idle stream keeps its cell by showing labelB over it, brought to the front, while the
        // video and panel are hidden; the count is not advanced.
        if (playLayout.streams.get(streamId).stat != 2 && playLayout.streams.get( streamId ).stat != 1) {
            videoView.setVisibility(View.INVISIBLE);
            panelLayout.setVisibility(View.INVISIBLE);
            app.setBounds(labelB, dimMarginX, dimMarginY, observerX, observerY);
            labelB.setVisibility(View.VISIBLE);
            labelB.bringToFront();
            labelC.setVisibility(View.INVISIBLE);
            labelB2.setVisibility(View.INVISIBLE);
        } else {
            // The panel first takes the whole cell; with layout type 1 it is shrunk to the video
            // size below.
            panelLayout.setVisibility(View.VISIBLE);
            panelLayout.bringToFront();
            app.setBounds(panelLayout, observerPaddingX, observerPaddingY, playerW2, playerH2);
            moveToBottom(videoView);
            videoCount++;
            
            // Publishing streams, and stream 1 at chat level 250, are drawn by the app's publish
            // view in the cell; the others are drawn by the slot's video view.
            if (streamId == 1 && roomState.chatHelper.clevel == 250 || playLayout.streams.get( streamId ).type.equalsIgnoreCase("PUBLISH")) {
                if (app.publishView != null) {
                    app.publishView.resize(dimMarginX, dimMarginY, observerX, observerY);
                    app.publishView.setVisibility(View.VISIBLE);
                }

            } else if ((streamId != 1 || roomState.chatHelper.clevel != 250)
                    && !playLayout.streams.get( streamId ).type.equalsIgnoreCase("PUBLISH")) {
                app.setBounds(videoView, dimMarginX, dimMarginY, observerX, observerY);
                videoView.setVisibility(View.VISIBLE);
            } else {
                if (app.publishView != null) {
                    app.publishView.resize(dimMarginX, dimMarginY, observerX, observerY);
                    app.publishView.setVisibility(View.VISIBLE);
                }
            }
            StringBuilder builder = DebugLog.newBuilder(":X:");
            builder.append(offsetX);
            builder.append(":Y:");
            builder.append(offsetY);
            builder.append(":W:");
            builder.append(boxWidth);
            builder.append(":H:");
            DebugLog.append(builder, boxHeight, ":X1:", dimMarginX, ":Y1:");
            DebugLog.append(builder, dimMarginY, ":W1:", playerW2, ":H1:");
            DebugLog.append(builder, playerH2, ":X2:", observerPaddingX, ":Y2:");
            builder.append(observerPaddingY).toString();
            // Only layout type 1 shows the panel, the 20 dp corner label and the name strip; any
            // other type hides all three, even though the panel was made visible above.
            if (app.layoutSettings.type == 1) {
                labelB.setVisibility(View.INVISIBLE);
                app.setBounds(panelLayout, observerPaddingX, observerPaddingY, observerX, observerY);
 
                panelLayout.setVisibility(View.VISIBLE);
                int labelSize = (int) (APP.density * 20.0F);
                app.setBounds(labelC, observerPaddingX, observerPaddingY, labelSize, labelSize);

                labelC.setVisibility(View.VISIBLE);
                int labelHeight = (int) (APP.density * 20.0F);
                app.setBounds(labelB2, observerPaddingX, observerPaddingY + observerY - labelHeight, observerX, labelHeight);

                labelB2.setVisibility(View.VISIBLE);
                labelB2.setText(playLayout.streams.get( streamId ).name);
                
            } else {
                panelLayout.setVisibility(View.INVISIBLE);
                labelC.setVisibility(View.INVISIBLE);
                labelB2.setVisibility(View.INVISIBLE);
            }
        }
        break;
    }
    // resizeApp9 always returns the count it was given, so PC9 slots never advance the running
    // count.
    case "PC9":
        resizeApp9(videoCount, videoView, panelLayout, labelB, labelC, labelB2);
        break;
      }
    }
		// Reached by PC2, PC4, PC9, unknown modes and a null tag layout.
		return videoCount;
	}
	/**
	 * Lays out one slot for APP3 and APP4: a full-size stream fills the box, and waiting streams
	 * become 60×50 dp tiles placed by sort order. The return value is the next count for a
	 * full-size stream, the tile's sort minus 1 for a tile, and the unchanged count otherwise.
	 */
	public int resizeApp3(int videoCount, TextureView videoView, AbsoluteLayout_V1 panelLayout, TextView labelB, TextView labelC, TextView labelB2) {
		int streamId = Integer.valueOf(videoView.getTag().toString());
		// As in PC, only stat 1 or 2 keeps the slot; any other stat hides all five views and
		// returns the count unchanged.
		if (playLayout.streams.get(streamId).stat == 2 || playLayout.streams.get(streamId).stat == 1) {
			labelB.setVisibility(View.INVISIBLE);
            labelC.setVisibility(View.INVISIBLE);
            labelB2.setVisibility(View.INVISIBLE);
		} else {
			videoView.setVisibility(View.INVISIBLE);
			panelLayout.setVisibility(View.INVISIBLE);
			labelB.setVisibility(View.INVISIBLE);
            labelC.setVisibility(View.INVISIBLE);
            labelB2.setVisibility(View.INVISIBLE);
            return videoCount;
		}
		
		StringBuilder builder = new StringBuilder();
		builder.append("public RESIZE_VIDEO_APP3 {:N:");
		DebugLog.append(builder, videoCount, ":_root.PLAY_DATA.get(", streamId, ").STAT :");
		builder.append( playLayout.streams.get( streamId ).stat ).append(":PUBLISH_STAT:" ).append( ChatData.config.publishStat ).append(":PUBLISH_MODE:" ).append( ChatData.config.publishMode ).append(":CHAT_MODE:" ).append( roomState.chatHelper.chatMode ).append(":ORIENT_STAT" ).append( roomState.orientStat ).append(":CLEVEL:" ).append( roomState.chatHelper.clevel ).append(":CHAT_MODE:" ).append( roomState.chatHelper.chatMode ).append(":ZOON_STAT:" ).append( roomState.zoomState ).append(":X:" ).append( offsetX ).append(":Y:" ).append( offsetY ).append( ":W:" ).append( boxWidth ).append( ":H:" ).append( boxHeight ).toString();
		int result;
		// Stat 2: the stream fills the resize box and the panel is hidden.
		if (playLayout.streams.get( streamId ).stat == 2) {
			int videoW = playLayout.resizeWidth;
			int videoH = playLayout.resizeHeight;
			if (playLayout.streams.get(streamId).type.equalsIgnoreCase("PUBLISH")) {
				if (app.publishView != null) {
					app.publishView.resize(0, 0, videoW, videoH);
					app.publishView.setVisibility(View.VISIBLE);
                    app.publishView.bringToFront();
				}
				videoView.setVisibility(View.INVISIBLE);
            } else {
                // Stream 1 takes the full box height; other full-size streams use a 4:3 height
                // derived from the width, so an 800 px width gives 600 px.
                setTextureView(videoView, 0, 0, videoW, (1 == streamId) ? videoH : videoW * 3 / 4);
                videoView.setVisibility(View.VISIBLE);
                // The full-size video is moved under its siblings, while tiles are brought to the
                // front below, so tiles stay drawn over it.
                moveToBottom(videoView);
            }
			panelLayout.setVisibility(View.INVISIBLE);
			// A full-size stream advances the count by one.
			result = videoCount + 1;
		} else {
			if (playLayout.streams.get( streamId ).stat != 1) {
				return videoCount;
			}
			int videoX;
			int videoY;
			int panelX;
			int panelY;
			int panelW;
			int panelH;
			// The tile's position depends on orientStat; any other value returns the count without
			// touching the views.
			switch (roomState.orientStat) {
			case 1: {
                // With orientStat 1, resizeY is subtracted from the video y and added back for the
                // panel. For example, at density 2 with sort 3 and resizeY 40, the video is at y =
                // 202 and the panel at y = 242.
                int dataSort37 = playLayout.streams.get( streamId ).sort - 2;
                float density = APP.density;
                videoX = playLayout.resizeWidth - (int) (density * 60.0F);
                int baseY = playLayout.resizeY;
                videoY = (int) (dataSort37 * 51 * density + 70.0F * density) - baseY;
                panelX = playLayout.resizeX + videoX;
                result = dataSort37 + 1;
                // Tiles are 50 dp tall on a 51 dp pitch, which leaves a 1 dp gap between them.
                panelH = (int) (density * 50.0F);
                panelY = baseY + videoY;
                panelW = (int) (60.0F * density);
				break;
			}

			case 2: {
                int dataSort38 = playLayout.streams.get( streamId ).sort - 2;
                float density = APP.density;
                videoX = playLayout.resizeWidth - (int) (density * 60.0F);
                // With orientStat 2 the column starts 40 dp down and the panel is offset by the
                // resize box.
                videoY = (int) (dataSort38 * 51 * density + 40.0F * density);
                panelX = playLayout.resizeX + videoX;
                panelY = playLayout.resizeY + videoY;
                result = dataSort38 + 1;
                panelH = (int) (density * 50.0F);
                panelW = (int) (60.0F * density);
				break;
			}

			// A stat 1 stream under an orientStat other than 1 or 2 keeps its previous layout.
			default:
				return videoCount;
			}
            if (playLayout.streams.get( streamId ).type.equalsIgnoreCase("PUBLISH")) {
                if (app.publishView != null) {
                    // Tiles are shown only when both type settings are non-zero and no screen
                    // share, audio-only or mute is active; otherwise the publish view and the
                    // panel are hidden.
                    if (roomState.playView.settings.typeStat != 0 && app.layoutSettings.type != 0 && !ChatData.config.screenShare && !ChatData.config.audioOnly && !ChatData.config.muted){
                        app.publishView.resize(videoX, videoY, panelW, panelH);
                        app.publishView.setVisibility(View.VISIBLE);
					app.setBounds(panelLayout, panelX, panelY, panelW, panelH);
					panelLayout.setVisibility(View.VISIBLE);
                    } else {
                        app.publishView.setVisibility(View.INVISIBLE);
					panelLayout.setVisibility(View.INVISIBLE);
                    }
                }
                videoView.setVisibility(View.INVISIBLE);
            } else if (roomState.playView.settings.typeStat != 0 && app.layoutSettings.type != 0 && !ChatData.config.screenShare && !ChatData.config.audioOnly && !ChatData.config.muted ){
                setTextureView(videoView, videoX, videoY, panelW, panelH);
                videoView.setVisibility(View.VISIBLE);
				app.setBounds(panelLayout, panelX, panelY, panelW, panelH);
				panelLayout.setVisibility(View.VISIBLE);
				// The tile is raised above the full-size video so that it stays visible.
				videoView.bringToFront();
			} else {
				videoView.setVisibility(View.INVISIBLE);
				panelLayout.setVisibility(View.INVISIBLE);
			}
		}
		return result;
	}
	/**
	 * Lays out the whole play area. x2 and y2 are used as the width and height, and x1 and y1
	 * appear only in the log line.
	 */
	public void resizeRoom(int x1, int y1, int x2, int y2) {
		StringBuilder builder = DebugLog.start("public void RESIZE(:X:", x1, ",:Y:", y1, ",:W:");
		DebugLog.append(builder, x2, ",:H:", y2, ",int _ALPHA,int _ACTION) {:ROOM(CHATNU).ZOON_STAT:");
		builder.append( app.chatManager.getChat( playLayout.chatNu).zoomState ).toString();
		// roomState must be refreshed before the background and slot decisions below, because both
		// read its settings.
		roomState = app.chatManager.getChat(playLayout.chatNu);
        int streamId;
        for (streamId = 1; streamId <= 4; streamId++) {
        }
		AbsoluteLayout_V1.AbsoluteLayoutParams videoMcSpm1;
		videoMcSpm1 = (AbsoluteLayout_V1.AbsoluteLayoutParams) playLayout.getLayoutParams();
		// The rounded background is used when no screen share, audio-only or mute is active and
		// either type setting is 0, or, when one of those is active, when more than one chat is
		// open.
		if ((!ChatData.config.muted && !ChatData.config.audioOnly && !ChatData.config.screenShare ? roomState.playView.settings.typeStat == 0 || app.layoutSettings.type == 0 : app.chatManager.getChatCount() > 1)) {

            GradientDrawable shape = new GradientDrawable();
            // The corner radius is the room's board rounding converted from dp to pixels.
            shape.setCornerRadius(roomState.playView.settings.boardRound * APP.density);

            playLayout.setBackground(shape);
            ViewGroup videoContainer = playLayout.videoLayout1;
            if (videoContainer != null) {
                videoContainer.setBackground(shape);
            }
            streamId = roomState.playView.settings.boardLine;
            float density = APP.density;
            offsetX = (int) (streamId * density);
            offsetY = (int) (streamId * density);
            boxWidth = (int) (x2 - streamId * density * 4.0F);
            boxHeight = (int) (y2 - streamId * density * 4.0F);
            offsetX = (int) (density * 0.0F);
            offsetY = (int) (0.0F * density);
            boxWidth = (int) (x2 - streamId * density * 2.0F);
            boxHeight = (int) (y2 - streamId * density * 2.0F);
		} else {
            playLayout.setBackground(null);
            ViewGroup videoContainer = playLayout.videoLayout1;
            if (videoContainer != null) {
                videoContainer.setBackground(null);
            }
			// Without a background the play layout takes the full given size at the origin.
			offsetX = 0;
			offsetY = 0;
			boxWidth = (int) (x2 - APP.density * 0.0F);
			boxHeight = (int) (y2 - APP.density * 0.0F);
		}
		// The play layout's own params are changed in place and set back, so the new box applies
		// on the next layout pass.
		videoMcSpm1.x = offsetX;
		videoMcSpm1.y = offsetY;
		videoMcSpm1.width = boxWidth;
		videoMcSpm1.height = boxHeight;
		playLayout.setLayoutParams(videoMcSpm1);
		playLayout.setVisibility(View.VISIBLE);
		// keep the first full-size stream, demote the others; promote all if none is full-size
		boolean publishAllocated = false;
		for (streamId = 1; streamId <= 9; streamId++) {
			if (playLayout.streams.get(streamId).stat == 2 && !publishAllocated) {
				publishAllocated = true;
            } else if (playLayout.streams.get(streamId).stat > 0) {
                playLayout.streams.get(streamId).stat = 1;
            }
		}
		// If no stream was full-size, every active one is promoted. For example, streams 1 and 3
		// with stat 1 both become 2.
		if (!publishAllocated) {
			for (streamId = 1; streamId <= 9; streamId++) {
                if (playLayout.streams.get(streamId).stat > 0) {
                    playLayout.streams.get(streamId).stat = 2;
                }
			}
		}
		// This loop starts at stream 0, so the streams list must hold an entry at index 0 as well.
		for (streamId = 0; streamId <= 9; streamId++) {
			if (playLayout.streams.get(streamId).stat > 0) {
				DebugLog.startWith(":PLAY_DATA.get(", streamId, ").SORT:").append( playLayout.streams.get( streamId ).sort ).append( ":STAT:" ).append( playLayout.streams.get( streamId ).stat ).append( ":NAME:" ).append( playLayout.streams.get( streamId ).name ).append( ":TYPE:" ).append( playLayout.streams.get( streamId ).type ).toString();
			}
		}
		// The count starts at 0 and each present slot receives the count returned for the previous
		// one.
		int count = 0;
                    if(playLayout.videoLayout1 != null) {
                            // Slots are passed with their videoLayoutN as the tag layout and their
                            // tagLayoutN as the panel, which matches the parameter order of
                            // resizeVideos.
                            count = resizeVideos(0, playLayout.videoView1, playLayout.videoLayout1, playLayout.tagLayout1, playLayout.labelA0, playLayout.labelB0, playLayout.labelC0);
		}
                    if(playLayout.videoLayout2 != null) {
                            count = resizeVideos(count, playLayout.videoView2, playLayout.videoLayout2, playLayout.tagLayout2, playLayout.labelA1, playLayout.labelB1, playLayout.labelC1);
		}
                    if(playLayout.videoLayout3 != null) {
                            count = resizeVideos(count, playLayout.videoView3, playLayout.videoLayout3, playLayout.tagLayout3, playLayout.labelA2, playLayout.labelB2, playLayout.labelC2);
		}
		               if(playLayout.videoLayout4 != null) {
                            count = resizeVideos(count, playLayout.videoView4, playLayout.videoLayout4, playLayout.tagLayout4, playLayout.labelA3, playLayout.labelB3, playLayout.labelC3);
		}
                    if(playLayout.videoLayout5 != null) {
                            count = resizeVideos(count, playLayout.videoView5, playLayout.videoLayout5, playLayout.tagLayout5, playLayout.labelA4, playLayout.labelB4, playLayout.labelC4);
                    }
                    if(playLayout.videoLayout6 != null) {
                            count = resizeVideos(count, playLayout.videoView6, playLayout.videoLayout6, playLayout.tagLayout6, playLayout.labelA5, playLayout.labelB5, playLayout.labelC5);
                    }
                    if(playLayout.videoLayout7 != null) {
                            count = resizeVideos(count, playLayout.videoView7, playLayout.videoLayout7, playLayout.tagLayout7, playLayout.labelA6, playLayout.labelB6, playLayout.labelC6);
                }
                    if(playLayout.videoLayout8 != null) {
                            count = resizeVideos(count, playLayout.videoView8, playLayout.videoLayout8, playLayout.tagLayout8, playLayout.labelA7, playLayout.labelB7, playLayout.labelC7);
		}
                    if(playLayout.videoLayout9 != null) {
                            resizeVideos(count, playLayout.videoView9, playLayout.videoLayout9, playLayout.tagLayout9, playLayout.labelA8, playLayout.labelB8, playLayout.labelC8);
                    }
	}

    /**
     * Moves and sizes a texture view inside an absolute layout; a null view is ignored. The view
     * must already carry AbsoluteLayoutParams, otherwise the cast fails.
     */
    public void setTextureView(TextureView textureView, int x, int y, int width, int height) {
        if (textureView == null) return;
        AbsoluteLayout_V1.AbsoluteLayoutParams layoutParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) textureView.getLayoutParams();
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.width = width;
        layoutParams.height = height;
        textureView.setLayoutParams(layoutParams);
    }

    /**
     * Re-adding the view at index 0 makes it draw first, beneath its siblings; a view without a
     * parent is left alone.
     */
    public void moveToBottom(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
            parent.addView(view, 0); // bottom (first child)
        }
    }


    /**
     * Same as setTextureView for an absolute layout, except that missing params are created rather
     * than required.
     */
    public void setAbsoluteLayout(AbsoluteLayout_V1 layout, int x, int y, int width, int height) {
        if (layout == null) return;
        AbsoluteLayout_V1.AbsoluteLayoutParams lp =
                (AbsoluteLayout_V1.AbsoluteLayoutParams) layout.getLayoutParams();
        if (lp == null) {
            // This constructor takes the size first and then the position.
            lp = new AbsoluteLayout_V1.AbsoluteLayoutParams(width, height, x, y);
        } else {
            lp.x = x;
            lp.y = y;
            lp.width = width;
            lp.height = height;
        }
        layout.setLayoutParams(lp);
    }
  
/**
 * Lays out one slot of a 3×3 grid and always returns the count it was given. Idle streams show a
 * placeholder label; playing or waiting streams show their video or the publish view, plus labels
 * when layout type 1 is set.
 */
public int resizeApp9(int videoCount, TextureView videoView, AbsoluteLayout_V1 panelLayout, TextView labelB, TextView labelC, TextView labelB2) {
    // The stream id comes from the video view's tag and must parse as an integer.
    int streamId = Integer.valueOf(videoView.getTag().toString());
    
    DebugLog.start("public RESIZE_VIDEO_APP9 {:N:", videoCount, ":_root.PLAY_DATA.get(", streamId, ").STAT :").append( playLayout.streams.get( streamId ).stat ).append(":PUBLISH_STAT:" ).append( ChatData.config.publishStat ).append(":PUBLISH_MODE:" ).append( ChatData.config.publishMode ).append(":CHAT_MODE:" ).append( roomState.chatHelper.chatMode ).append(":ROOM.ORIENT_STAT" ).append( roomState.orientStat ).append(":ROOM.RTMPSERVER.CLEVEL:" ).append( roomState.chatHelper.clevel ).append(":ROOM.RTMPSERVER.CHAT_MODE:" ).append( roomState.chatHelper.chatMode ).append(":ROOM.ZOON_STAT:" ).append( roomState.zoomState ).append(":X:" ).append( offsetX ).append(":Y:" ).append( offsetY ).append( ":W:" ).append( boxWidth ).append( ":H:" ).append( boxHeight ).toString();
  int videoCol9 = playLayout.resizeWidth / 3;
    int videoRow9 = playLayout.resizeHeight / 3;
    // Streams 1 to 3 fill the top row, 4 to 6 the middle row and 7 to 9 the bottom row.
    int videoRowIndex9 = streamId <= 3 ? 0 : (streamId <= 6 ? 1 : 2);
    // stream 1 takes the middle column of the first row
    float columnOffset9 = (streamId == 1 ? 1 : (streamId == 2 ? 0 : streamId == 3 ? 2 : (streamId - 1) % 3)) * videoCol9;
    float density = APP.density;
  
    // Streams 2 and 3 take the side columns and streams 4 to 9 follow (id − 1) mod 3. For example,
    // in a 900×600 box at density 2, stream 5 sits at (302, 202) with a size of 296×196.
    int videoX9 = (int) (density * 1.0F + columnOffset9);
    float rowOffset9 = videoRowIndex9 * videoRow9;
    int videoY9 = (int) (density * 1.0F + rowOffset9);
    
    // The panel uses the same cell position shifted into the parent's coordinates by the resize
    // box.
    int panelBaseX9 = (int) (density * 1.0F + columnOffset9 + playLayout.resizeX);
    int panelBaseY9 = (int) (1.0F * density + rowOffset9 + playLayout.resizeY);
    int textureWidth9 = (int) (videoCol9 - density * 2.0F);
    int textureHeight9 = (int) (videoRow9 - density * 2.0F);
  
    // A stream whose stat is neither 1 nor 2 shows only labelB over its cell, in front of the
    // other views.
    if (playLayout.streams.get(streamId).stat != 1  &&  playLayout.streams.get(streamId).stat != 2) {
        videoView.setVisibility(View.INVISIBLE);
        panelLayout.setVisibility(View.INVISIBLE);
        app.setBounds(labelB, videoX9, videoY9, textureWidth9, textureHeight9);
        labelB.setVisibility(View.VISIBLE);
        labelB.bringToFront();
        labelC.setVisibility(View.INVISIBLE);
        labelB2.setVisibility(View.INVISIBLE);
        return videoCount;
    }
    // Publishing streams, and stream 1 at chat level 250, are drawn by the app's publish view; the
    // slot's video view is then hidden and the panel is shown.
    if (streamId == 1 && roomState.chatHelper.clevel == 250 || playLayout.streams.get(streamId).type.equalsIgnoreCase("PUBLISH")) {
        if (app.publishView != null) {
            app.publishView.resize(videoX9, videoY9, textureWidth9, textureHeight9);
            app.publishView.setVisibility(View.VISIBLE);
        }
        videoView.setVisibility(View.INVISIBLE);
        panelLayout.setVisibility(View.VISIBLE);
    } else {
        setTextureView(videoView, videoX9, videoY9, textureWidth9, textureHeight9);
        videoView.setVisibility(View.VISIBLE);
    }
    // With layout type 1, the panel, the 20 dp corner label and the bottom name strip cover the
    // cell; any other type hides them.
    if (app.layoutSettings.type == 1) {
        app.setBounds(panelLayout, panelBaseX9, panelBaseY9, textureWidth9, textureHeight9);
        panelLayout.setVisibility(View.VISIBLE);
        float labelDensity = APP.density;
        app.setBounds(labelC, panelBaseX9, panelBaseY9, (int)(labelDensity * 20.0F), (int)(labelDensity * 20.0F));
        labelC.setVisibility(View.VISIBLE);
        float textDensity = APP.density;
        app.setBounds(labelB2, panelBaseX9, panelBaseY9 + textureHeight9 - (int)(textDensity * 20.0F), textureWidth9, (int)(textDensity * 20.0F));
        labelB2.setVisibility(View.VISIBLE);
        labelB2.setText(playLayout.streams.get(streamId).name);
    } else {
        panelLayout.setVisibility(View.INVISIBLE);
        labelC.setVisibility(View.INVISIBLE);
        labelB2.setVisibility(View.INVISIBLE);
    }
    // The count is returned unchanged, so resizeVideos' PC9 branch does not depend on this value.
    return videoCount;
  }

	/**
	 * The box last given to resize, so U_PLAY_TOP_VIDEO4 can lay the videos out again with it.
	 */
	public int x = 0;
	public int y = 0;
	public int width = 0;
	public int height = 0;

	/**
	 * resizeRoom under the name U_PLAY_TOP_VIDEO4 calls; the box is kept first.
	 */
	public void resize(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		// The width and height go in as resizeRoom's x2 and y2, which it treats as sizes.
		resizeRoom(x, y, width, height);
	}
}
