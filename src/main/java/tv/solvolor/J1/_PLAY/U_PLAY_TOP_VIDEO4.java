/*
 * Shows up to nine live video slots for one chat room and plays each slot's remote stream through
 * the Zego Express engine, pulling only from CDN URLs. Per-slot state sits in parallel members
 * indexed by slot number 1 to 9: the streams, streamReady and streamPlaying lists, streamIdN,
 * videoViewN, the container VIEWN and a volume overlay. setChatNu binds the room. startSession
 * creates the texture views and starts the bandwidth timer, and startPlayer builds an RTMP URL
 * with buildServerUrl, starts the stream with playStream and records it. The shared
 * zegoEventHandler maps engine callbacks back to a slot by stream ID, retrying failed plays and
 * sizing the volume bars, while stopPlayer, stopAllStreams and resetState tear slots down.
 * BandwidthTask samples throughput every six seconds and can ask for a proxy change, which
 * setProxyServer applies by rebuilding and restarting each playing slot.
 */
package tv.solvolor.J1._PLAY;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.momo520.R;

import app.chat.ui.ChatOverlayView;
import app.chat.ui.PlayerController;
import app.chat.ui.VideoLayoutResizer;
import app.chat2.ChatConnection;
import app.floating.FloatingVideoView;
import app.model.ChatData;
import app.model.ChatMessage;
import app.model.ChatMessage2;
import app.model.ItemRecord;
import app.model.UserInfo;
import app.util.DebugLog;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerMediaEvent;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoStreamResourceMode;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoCDNConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality;
import im.zego.zegoexpress.entity.ZegoPlayerConfig;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Each of the three constructors assigns app and then calls initViews. Every method below reaches
 * the engine, chat manager and layout helpers through app, so they all assume it is non-null.
 */
public class U_PLAY_TOP_VIDEO4 extends AbsoluteLayout_V1
{
    /**
     * Builds every fixed child view and must run once per instance. It runs in the constructor
     * body after all field initializers, so the lists, clickListener and stage views already
     * exist. A second call would append ten more slot entries to each list, and would throw when
     * setupTextLabelA re-adds labels that already have a parent.
     */
    public void initViews()
    {
        // Inflates the layout resource with this view as root. Its views become children before
        // the slot containers, which are appended after them and so stack above them.
        inflate(getContext(), R.layout.u_play_top_video4, this);

        // The constructors reach this point with the controller still null, so it is always
        // created here with back-references to app and this view. resize forwards its bounds to
        // this controller.
        if (playerController == null)
        {
            playerController = new PlayerController();
            playerController.app = app;
            playerController.viewPlay = this;
        }

        // setClipToOutline exists only from API 21, so older devices rely on setClipChildren
        // alone.
        if (Build.VERSION.SDK_INT >= 21)
        {
            setClipToOutline(true);
        }

        setClipChildren(true);

        // Fills indices 0 to 9 so every list can be indexed directly by slot number. For example,
        // streams.get(3) is slot 3, and index 0 is a spare entry with sort 0 that the 1-to-9 loops
        // never touch. Each slot starts not ready and not playing, with sort equal to its index.
        for (int i = 0; i <= 9; i++)
        {
            streams.add(new ChatMessage());
            streamReady.add(Boolean.valueOf(false));
            streamPlaying.add(Boolean.valueOf(false));
            streams.get(i).sort = i;
        }
        // The tag layouts carry tags "0" to "9" and the shared clickListener, which parses the tag
        // as the slot number. setupTagView gives them zero-size params and does not add them to
        // this view.
        tagLayout0 = new AbsoluteLayout_V1(getContext());
        tagLayout1 = new AbsoluteLayout_V1(getContext());
        tagLayout2 = new AbsoluteLayout_V1(getContext());
        tagLayout3 = new AbsoluteLayout_V1(getContext());
        tagLayout4 = new AbsoluteLayout_V1(getContext());
        tagLayout5 = new AbsoluteLayout_V1(getContext());
        tagLayout6 = new AbsoluteLayout_V1(getContext());
        tagLayout7 = new AbsoluteLayout_V1(getContext());
        tagLayout8 = new AbsoluteLayout_V1(getContext());
        tagLayout9 = new AbsoluteLayout_V1(getContext());
        setupTagView("0", tagLayout0);
        setupTagView("1", tagLayout1);
        setupTagView("2", tagLayout2);
        setupTagView("3", tagLayout3);
        setupTagView("4", tagLayout4);
        setupTagView("5", tagLayout5);
        setupTagView("6", tagLayout6);
        setupTagView("7", tagLayout7);
        setupTagView("8", tagLayout8);
        setupTagView("9", tagLayout9);


        // Only setupTextLabelA adds its label as a child of this view; the B and C rows are styled
        // but stay detached here. The B row is styled by setupTextLabelC and the C row by
        // setupTextLabelB, so their styles are crossed relative to their names.
        labelA0 = new TextView(getContext());
        labelA1 = new TextView(getContext());
        labelA2 = new TextView(getContext());
        labelA3 = new TextView(getContext());
        labelA4 = new TextView(getContext());
        labelA5 = new TextView(getContext());
        labelA6 = new TextView(getContext());
        labelA7 = new TextView(getContext());
        labelA8 = new TextView(getContext());
        // Every row is set up with state 1, so each label starts visible, showing "H" at index 0
        // and its own digit for 1 to 8. resetState later hides all of them.
        setupTextLabelA(1, "0", labelA0, "H");
        setupTextLabelA(1, "1", labelA1, "1");
        setupTextLabelA(1, "2", labelA2, "2");
        setupTextLabelA(1, "3", labelA3, "3");
        setupTextLabelA(1, "4", labelA4, "4");
        setupTextLabelA(1, "5", labelA5, "5");
        setupTextLabelA(1, "6", labelA6, "6");
        setupTextLabelA(1, "7", labelA7, "7");
        setupTextLabelA(1, "8", labelA8, "8");


        labelB0 = new TextView(getContext());
        labelB1 = new TextView(getContext());
        labelB2 = new TextView(getContext());
        labelB3 = new TextView(getContext());
        labelB4 = new TextView(getContext());
        labelB5 = new TextView(getContext());
        labelB6 = new TextView(getContext());
        labelB7 = new TextView(getContext());
        labelB8 = new TextView(getContext());

        setupTextLabelC(1, "0", labelB0, "H");
        setupTextLabelC(1, "1", labelB1, "1");
        setupTextLabelC(1, "2", labelB2, "2");
        setupTextLabelC(1, "3", labelB3, "3");
        setupTextLabelC(1, "4", labelB4, "4");
        setupTextLabelC(1, "5", labelB5, "5");
        setupTextLabelC(1, "6", labelB6, "6");
        setupTextLabelC(1, "7", labelB7, "7");
        setupTextLabelC(1, "8", labelB8, "8");

        labelC0 = new TextView(getContext());
        labelC1 = new TextView(getContext());
        labelC2 = new TextView(getContext());
        labelC3 = new TextView(getContext());
        labelC4 = new TextView(getContext());
        labelC5 = new TextView(getContext());
        labelC6 = new TextView(getContext());
        labelC7 = new TextView(getContext());
        labelC8 = new TextView(getContext());

        setupTextLabelB(1, "0", labelC0, "H");
        setupTextLabelB(1, "1", labelC1, "1");
        setupTextLabelB(1, "2", labelC2, "2");
        setupTextLabelB(1, "3", labelC3, "3");
        setupTextLabelB(1, "4", labelC4, "4");
        setupTextLabelB(1, "5", labelC5, "5");
        setupTextLabelB(1, "6", labelC6, "6");
        setupTextLabelB(1, "7", labelC7, "7");
        setupTextLabelB(1, "8", labelC8, "8");


        // A null VIEW1 means the slot containers were never built. This block creates nine
        // containers tagged "1" to "9" and mirrors them in videoLayout1 to 9. It adds them to this
        // view in slot order, so a later slot draws above an earlier one where they overlap, and
        // gives each one a volume overlay.
        if (VIEW1 == null)
        {
            this.VIEW1 = new AbsoluteLayout_V1(getContext());
            this.VIEW2 = new AbsoluteLayout_V1(getContext());
            this.VIEW3 = new AbsoluteLayout_V1(getContext());
            this.VIEW4 = new AbsoluteLayout_V1(getContext());
            this.VIEW5 = new AbsoluteLayout_V1(getContext());
            this.VIEW6 = new AbsoluteLayout_V1(getContext());
            this.VIEW7 = new AbsoluteLayout_V1(getContext());
            this.VIEW8 = new AbsoluteLayout_V1(getContext());
            this.VIEW9 = new AbsoluteLayout_V1(getContext());
            // The videoLayout aliases point at the same objects as VIEW1 to 9, so code that uses
            // either name sees the same bounds and children.
            this.videoLayout1 = this.VIEW1;
            this.videoLayout2 = this.VIEW2;
            this.videoLayout3 = this.VIEW3;
            this.videoLayout4 = this.VIEW4;
            this.videoLayout5 = this.VIEW5;
            this.videoLayout6 = this.VIEW6;
            this.videoLayout7 = this.VIEW7;
            this.videoLayout8 = this.VIEW8;
            this.videoLayout9 = this.VIEW9;
            this.VIEW1.setTag("1");
            this.VIEW2.setTag("2");
            this.VIEW3.setTag("3");
            this.VIEW4.setTag("4");
            this.VIEW5.setTag("5");
            this.VIEW6.setTag("6");
            this.VIEW7.setTag("7");
            this.VIEW8.setTag("8");
            this.VIEW9.setTag("9");

            addView(this.VIEW1);
            addView(this.VIEW2);
            addView(this.VIEW3);
            addView(this.VIEW4);
            addView(this.VIEW5);
            addView(this.VIEW6);
            addView(this.VIEW7);
            addView(this.VIEW8);
            addView(this.VIEW9);
            DebugLog.place(0, 0, 0, 0, this.VIEW1);
            DebugLog.place(0, 0, 0, 0, this.VIEW2);
            DebugLog.place(0, 0, 0, 0, this.VIEW3);
            DebugLog.place(0, 0, 0, 0, this.VIEW4);
            DebugLog.place(0, 0, 0, 0, this.VIEW5);
            DebugLog.place(0, 0, 0, 0, this.VIEW6);
            DebugLog.place(0, 0, 0, 0, this.VIEW7);
            DebugLog.place(0, 0, 0, 0, this.VIEW8);
            DebugLog.place(0, 0, 0, 0, this.VIEW9);

            // Each slot's overlay is a container holding one bar image stretched with FIT_XY. It
            // starts at zero bounds, and onRemoteSoundLevelUpdate later sizes it from the reported
            // sound level. On first build every overlay field is null, so all nine are created.
            if (VOLUME_LAYOUT1 == null)
            {
                VOLUME_LAYOUT1 = new AbsoluteLayout_V1(getContext());
                VOLUME_BAR1 = new ImageView(getContext());
                VOLUME_BAR1.setImageResource(R.drawable.v_volume_bar);
                VOLUME_BAR1.setScaleType(ImageView.ScaleType.FIT_XY);

                VOLUME_LAYOUT1.addView(VOLUME_BAR1);
                app.setLayoutBounds(VOLUME_LAYOUT1, 0, 0, 0, 0);
                VIEW1.addView(VOLUME_LAYOUT1);
            }


            if (VOLUME_LAYOUT2 == null)
            {
                VOLUME_LAYOUT2 = new AbsoluteLayout_V1(getContext());
                VOLUME_BAR2 = new ImageView(getContext());
                VOLUME_BAR2.setImageResource(R.drawable.v_volume_bar);
                VOLUME_BAR2.setScaleType(ImageView.ScaleType.FIT_XY);

                VOLUME_LAYOUT2.addView(VOLUME_BAR2);
                app.setLayoutBounds(VOLUME_LAYOUT2, 0, 0, 0, 0);
                VIEW2.addView(VOLUME_LAYOUT2);
            }

            if (VOLUME_LAYOUT3 == null)
            {
                VOLUME_LAYOUT3 = new AbsoluteLayout_V1(getContext());
                VOLUME_BAR3 = new ImageView(getContext());
                VOLUME_BAR3.setImageResource(R.drawable.v_volume_bar);
                VOLUME_BAR3.setScaleType(ImageView.ScaleType.FIT_XY);

                VOLUME_LAYOUT3.addView(VOLUME_BAR3);
                app.setLayoutBounds(VOLUME_LAYOUT3, 0, 0, 0, 0);
                VIEW3.addView(VOLUME_LAYOUT3);
            }

            if (VOLUME_LAYOUT4 == null)
            {
                VOLUME_LAYOUT4 = new AbsoluteLayout_V1(getContext());
                VOLUME_BAR4 = new ImageView(getContext());
                VOLUME_BAR4.setImageResource(R.drawable.v_volume_bar);
                VOLUME_BAR4.setScaleType(ImageView.ScaleType.FIT_XY);

                VOLUME_LAYOUT4.addView(VOLUME_BAR4);
                app.setLayoutBounds(VOLUME_LAYOUT4, 0, 0, 0, 0);
                VIEW4.addView(VOLUME_LAYOUT4);
            }

            if (VOLUME_LAYOUT5 == null)
            {
                VOLUME_LAYOUT5 = new AbsoluteLayout_V1(getContext());
                VOLUME_BAR5 = new ImageView(getContext());
                VOLUME_BAR5.setImageResource(R.drawable.v_volume_bar);
                VOLUME_BAR5.setScaleType(ImageView.ScaleType.FIT_XY);

                VOLUME_LAYOUT5.addView(VOLUME_BAR5);
                app.setLayoutBounds(VOLUME_LAYOUT5, 0, 0, 0, 0);
                VIEW5.addView(VOLUME_LAYOUT5);
            }

            if (VOLUME_LAYOUT6 == null)
            {
                VOLUME_LAYOUT6 = new AbsoluteLayout_V1(getContext());
                VOLUME_BAR6 = new ImageView(getContext());
                VOLUME_BAR6.setImageResource(R.drawable.v_volume_bar);
                VOLUME_BAR6.setScaleType(ImageView.ScaleType.FIT_XY);

                VOLUME_LAYOUT6.addView(VOLUME_BAR6);
                app.setLayoutBounds(VOLUME_LAYOUT6, 0, 0, 0, 0);
                VIEW6.addView(VOLUME_LAYOUT6);
            }

            if (VOLUME_LAYOUT7 == null)
            {
                VOLUME_LAYOUT7 = new AbsoluteLayout_V1(getContext());
                VOLUME_BAR7 = new ImageView(getContext());
                VOLUME_BAR7.setImageResource(R.drawable.v_volume_bar);
                VOLUME_BAR7.setScaleType(ImageView.ScaleType.FIT_XY);

                VOLUME_LAYOUT7.addView(VOLUME_BAR7);
                app.setLayoutBounds(VOLUME_LAYOUT7, 0, 0, 0, 0);
                VIEW7.addView(VOLUME_LAYOUT7);
            }

            if (VOLUME_LAYOUT8 == null)
            {
                VOLUME_LAYOUT8 = new AbsoluteLayout_V1(getContext());
                VOLUME_BAR8 = new ImageView(getContext());
                VOLUME_BAR8.setImageResource(R.drawable.v_volume_bar);
                VOLUME_BAR8.setScaleType(ImageView.ScaleType.FIT_XY);

                VOLUME_LAYOUT8.addView(VOLUME_BAR8);
                app.setLayoutBounds(VOLUME_LAYOUT8, 0, 0, 0, 0);
                VIEW8.addView(VOLUME_LAYOUT8);
            }

            if (VOLUME_LAYOUT9 == null)
            {
                VOLUME_LAYOUT9 = new AbsoluteLayout_V1(getContext());
                VOLUME_BAR9 = new ImageView(getContext());
                VOLUME_BAR9.setImageResource(R.drawable.v_volume_bar);
                VOLUME_BAR9.setScaleType(ImageView.ScaleType.FIT_XY);

                VOLUME_LAYOUT9.addView(VOLUME_BAR9);
                app.setLayoutBounds(VOLUME_LAYOUT9, 0, 0, 0, 0);
                VIEW9.addView(VOLUME_LAYOUT9);
            }
        }
    }

    /**
     * Read from the static APP.instance in each constructor before initViews. initViews already
     * calls app.setLayoutBounds and hands app to the player controller.
     */
    public APP app = null;
    public PlayerController playerController = null;
    /**
     * Last bounds passed to resize, which startPlayer and stopVideoView replay so that a slot
     * change re-lays out at the current size. Width and height stay -1 until a resize call gets
     * past its early returns.
     */
    public int resizeX = 0;
    public int resizeY = 0;
    public int resizeWidth = -1;
    public int resizeHeight = -1;

    /**
     * All three constructors follow the same order: superclass, then app, then initViews. The
     * superclass constructor must run first because getContext() is used by the field initializers
     * and by initViews.
     */
    public U_PLAY_TOP_VIDEO4(Context context)
    {
        super(context);
        this.app = ((APP)APP.instance);
        initViews();
    }

    public U_PLAY_TOP_VIDEO4(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.app = ((APP)APP.instance);
        initViews();
    }

    public U_PLAY_TOP_VIDEO4(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.app = ((APP)APP.instance);
        initViews();
    }


    /**
     * Re-reads chatRoom from the chat manager on every call, so a room removed since setChatNu is
     * seen as null and the call returns. An empty chat mode also returns early. In both cases the
     * stored bounds keep their older values, and later replays by startPlayer and stopVideoView
     * reuse those. Past the checks, the bounds are recorded and handed on to playerController,
     * which does the actual sizing.
     */
    public void resize(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
        this.chatRoom = this.app.chatManager.getChat(this.chatNu);
        if (this.chatRoom == null) return;
        if (this.chatRoom.chatHelper.chatMode.equalsIgnoreCase("")) {
            return;
        }
        StringBuilder localStringBuilder = DebugLog.build("public void RESIZE(int ", paramInt1, ",int ", paramInt2, ",int ");
        DebugLog.appendTo(localStringBuilder, paramInt3, ",int ", paramInt4, ",int _ALPHA,int _ACTION) {:ROOM(CHATNU).ZOON_STAT:");
        localStringBuilder.append(this.app.chatManager.getChat(this.chatNu).zoomState).toString();
        this.resizeX = paramInt1;
        this.resizeY = paramInt2;
        this.resizeWidth = paramInt3;
        this.resizeHeight = paramInt4;
        for (int i1 = 1; i1 <= 4; i1++)
        {
        }
        playerController.resize(paramInt1, paramInt2, paramInt3, paramInt4);
    }

    public String buildServerUrl(int paramInt) {
        // This first value is replaced inside the try before any path returns tmp. An exception
        // before that replacement returns "" instead.
        String tmp = DebugLog.build("rtmp://").append(this.streams.get(paramInt).extra4).append(":1935/CAM/").append(this.streams.get(paramInt).userId).append("/").append(this.streams.get(paramInt).aname).toString();
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("MID", this.chatRoom.chatHelper.accountId);
            localJSONObject.put("AID", this.chatRoom.chatHelper.accountId);
            ChatData localChatData = app.chatData;
            // UID, PASSWORD and VER are read from static fields of ChatData, so every slot and
            // every room builds its query from the same user and client version.
            localJSONObject.put("UID", ChatData.userInfo.uid);
            localChatData = app.chatData;
            localJSONObject.put("PASSWORD", ChatData.userInfo.userId);
            localJSONObject.put("LTYPE", "PLAY");
            localJSONObject.put("CONNECT_ID", this.chatRoom.chatHelper.connectIdValue);
            localChatData = app.chatData;
            localJSONObject.put("VER", String.valueOf(ChatData.config.clientVersionCode));
            try {
                // This direct URL is built before the route is chosen. It is rebuilt the same way
                // further down when the chosen server turns out to be the room's own host.
                tmp = "rtmp://" + this.chatRoom.chatHelper.serverHost + ":1935/FCS_CHAT3/" + this.chatRoom.chatHelper.accountId + "?" + URLEncoder.encode(localJSONObject.toString(), "UTF-8") + "/" + this.streams.get(paramInt).aname;
                // serverIp and cdnIp are fields, not locals. They hold the route of the most
                // recently built URL, which BandwidthTask prints and reportCdnLog sends.
                this.serverIp = "";
                this.cdnIp = "";
                Object localObject1 = this.chatRoom.chatHelper;
                // statusCode is used as an index into streamInfos. The 0 to 9 range check and the
                // null check keep an out-of-range or missing entry on the room's own host.
                if ((ChatData.config.statusCode >= 0) && (ChatData.config.statusCode <= 9) && (((ChatConnection)localObject1).streamInfos.get(ChatData.config.statusCode) != null)) {
                    localObject1 = ((ChatConnection)localObject1).streamInfos.get(ChatData.config.statusCode);
                    // An entry with an empty code falls back to serverHost, which then takes the
                    // direct branch below. A non-empty extra becomes the CDN host for the PC2
                    // path.
                    this.serverIp = (!((ItemRecord)localObject1).code.equalsIgnoreCase("") ? ((ItemRecord)localObject1).code : this.chatRoom.chatHelper.serverHost);
                    if (!((ItemRecord)localObject1).extra.equalsIgnoreCase("")) {
                        this.cdnIp = ((ItemRecord)localObject1).extra;
                    }
                } else {
                    this.serverIp = this.chatRoom.chatHelper.serverHost;
                }
                // The comparison ignores case, so a proxy entry whose code equals serverHost in
                // any case counts as direct and keeps the FCS_CHAT3 path.
                if (!this.serverIp.equalsIgnoreCase(this.chatRoom.chatHelper.serverHost))
                {
                    // The extra keys go into the same JSON object, so a proxied URL carries the
                    // base fields plus ANAME, AHOST, APORT, DNAME and CHOST. The stream name
                    // becomes aname + "_" + connectId, for example "cam_17" for aname "cam" and
                    // connectId 17.
                    localJSONObject.put("ANAME", this.streams.get(paramInt).aname);
                    localJSONObject.put("AHOST", this.chatRoom.chatHelper.serverHost);
                    localJSONObject.put("APORT", "1935");
                    localJSONObject.put("DNAME", this.streams.get(paramInt).aname + "_" + this.chatRoom.chatHelper.connectIdValue);
                    String cdnMessage = ":CDN_SERVER_IP2:" + this.cdnIp;
                    // A non-empty cdnIp selects the PC2 path with CHOST set to it. Otherwise the
                    // PC path is used with CHOST "".
                    if (!this.cdnIp.equalsIgnoreCase("")) {
                        localJSONObject.put("CHOST", this.cdnIp);
                        tmp = "rtmp://" + this.serverIp + ":1935/PC2/" + this.chatRoom.chatHelper.accountId + "?" + URLEncoder.encode(localJSONObject.toString(), "UTF-8") + "/" + this.streams.get(paramInt).aname + "_" + this.chatRoom.chatHelper.connectIdValue;
                    } else {
                        localJSONObject.put("CHOST", "");
                        tmp = "rtmp://" + this.serverIp + ":1935/PC/" + this.chatRoom.chatHelper.accountId + "?" + URLEncoder.encode(localJSONObject.toString(), "UTF-8") + "/" + this.streams.get(paramInt).aname + "_" + this.chatRoom.chatHelper.connectIdValue;
                    }
                } else {
                    localChatData = app.chatData;
                    tmp = "rtmp://" + this.chatRoom.chatHelper.serverHost + ":1935/FCS_CHAT3/" + this.chatRoom.chatHelper.accountId + "?" + URLEncoder.encode(localJSONObject.toString(), "UTF-8") + "/" + this.streams.get(paramInt).aname;
                }
            }
            catch (IOException localIOException) {
                localIOException.printStackTrace();
                return "";
            }
        }
        catch (JSONException localJSONException)
        {
            localJSONException.toString();
            return "";
        }
        DebugLog.debug(":SERVER_URL:", tmp);
        return tmp;
    }

    /**
     * Stops every stream and clears slot data, hides tag layouts 1 to 9 and all label rows, then
     * cancels the timer and zeroes the bandwidth counters. It dereferences chatRoom, so setChatNu
     * must have bound a room first.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public void resetState()
    {
        // stopAllStreams runs first, so engine streams stop and slot data is cleared before
        // overlays are hidden and counters reset.
        stopAllStreams();
        this.tagLayout1.setVisibility(View.INVISIBLE);
        this.tagLayout2.setVisibility(View.INVISIBLE);
        this.tagLayout3.setVisibility(View.INVISIBLE);
        this.tagLayout4.setVisibility(View.INVISIBLE);
        this.tagLayout5.setVisibility(View.INVISIBLE);
        this.tagLayout6.setVisibility(View.INVISIBLE);
        this.tagLayout7.setVisibility(View.INVISIBLE);
        this.tagLayout8.setVisibility(View.INVISIBLE);
        this.tagLayout9.setVisibility(View.INVISIBLE);

        this.labelA0.setVisibility(View.INVISIBLE);
        this.labelA1.setVisibility(View.INVISIBLE);
        this.labelA2.setVisibility(View.INVISIBLE);
        this.labelA3.setVisibility(View.INVISIBLE);
        this.labelA4.setVisibility(View.INVISIBLE);
        this.labelA5.setVisibility(View.INVISIBLE);
        this.labelA6.setVisibility(View.INVISIBLE);
        this.labelA7.setVisibility(View.INVISIBLE);
        this.labelA8.setVisibility(View.INVISIBLE);

        this.labelB0.setVisibility(View.INVISIBLE);
        this.labelB1.setVisibility(View.INVISIBLE);
        this.labelB2.setVisibility(View.INVISIBLE);
        this.labelB3.setVisibility(View.INVISIBLE);
        this.labelB4.setVisibility(View.INVISIBLE);
        this.labelB5.setVisibility(View.INVISIBLE);
        this.labelB6.setVisibility(View.INVISIBLE);
        this.labelB7.setVisibility(View.INVISIBLE);
        this.labelB8.setVisibility(View.INVISIBLE);

        this.labelC0.setVisibility(View.INVISIBLE);
        this.labelC1.setVisibility(View.INVISIBLE);
        this.labelC2.setVisibility(View.INVISIBLE);
        this.labelC3.setVisibility(View.INVISIBLE);
        this.labelC4.setVisibility(View.INVISIBLE);
        this.labelC5.setVisibility(View.INVISIBLE);
        this.labelC6.setVisibility(View.INVISIBLE);
        this.labelC7.setVisibility(View.INVISIBLE);
        this.labelC8.setVisibility(View.INVISIBLE);
        // Locks the same monitor as the synchronized timer methods and BandwidthTask.run. A tick
        // that is mid-run therefore cannot divide by a sampleCount that is being zeroed here, and
        // cancelRefreshTimer re-enters the lock it already holds.
        synchronized (this) {
        cancelRefreshTimer();
        this.VIDEO_KBPS = 0L;
        this.badBandwidthCount = 0;
        this.averagePlayKbps = 0L;
        this.totalPlayKbps = 0L;
        this.sampleCount = 0L;
        // These room-level sums are divided by sampleCount in BandwidthTask, so they are zeroed
        // together with it to keep the next averages consistent.
        this.chatRoom.chatHelper.cdnIn = 0L;
        this.chatRoom.chatHelper.cdnOut = 0L;
        this.chatRoom.chatHelper.cdnInPeak = 0L;
        this.chatRoom.chatHelper.cdnOutPeak = 0L;
        }
    }

    /**
     * Starts a session after setChatNu. It sets layoutMode to 1, so audio for newly started
     * streams is unmuted, and clears the top bar and refreshes the bottom bar of the room's play
     * view. It then prepares every slot and arms the six-second bandwidth timer.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public void startSession()
    {
        this.layoutMode = 1;
        this.chatRoom.playView.topBar.clear();
        this.chatRoom.playView.bottomBar.refresh();
        // initVideoView only creates views that are still null, so a repeated session keeps
        // existing views. Each sort is reset to its slot number, undoing any reordering by
        // maximizeVideo.
        for (int i1 = 1; i1 <= 9; i1++)
        {
            initVideoView(i1);
            this.streams.get(i1).sort = i1;
        }
        startRefreshTimer();
    }

    /**
     * Maps slot numbers 1 to 9 to their texture views. It returns null for any other number, for a
     * slot whose view was never created, and for one cleared by stopPlayer, stopVideoView or
     * clearVideoViews.
     */
    public final TextureView getVideoView(int paramInt) {
        TextureView localObject;
        if (paramInt == 1) {
            localObject = this.videoView1;
        } else {
            if (paramInt == 2) {
                localObject = this.videoView2;
            } else {
                if (paramInt == 3) {
                    localObject = this.videoView3;
                } else {
                    if (paramInt == 4) {
                        localObject = this.videoView4;
                    } else {
                        if (paramInt == 5) {
                            localObject = this.videoView5;
                        } else {
                            if (paramInt == 6)
                                localObject = this.videoView6;
                            else {
                                if (paramInt == 7)
                                    localObject = this.videoView7;
                                else {
                                    if (paramInt == 8)
                                        localObject = this.videoView8;
                                    else {
                                        if (paramInt == 9) {
                                            localObject = this.videoView9;
                                        }
                                        else {
                                            localObject = null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return localObject;
    }

    /**
     * Mutes the slot's audio when STAT is 0 and unmutes it for any other value. For example,
     * setAudioMuted(3, 0) with streamId3 "x" calls mutePlayStreamAudio("x", true). Nothing happens
     * when the slot has no texture view, no stream ID, or a number outside 1 to 9.
     */
    public void setAudioMuted(int sort, int STAT)
    {
        TextureView localTextureView = getVideoView(sort);
        if (localTextureView != null)
        {
            boolean mute = false;
            if (STAT == 0) mute = true;
            String PLAYSTREAMID = "";
            if (sort == 1)
            {
                PLAYSTREAMID = this.streamId1;
                if (this.streamId1 == null)
                    return;
            }
            else if (sort == 2)
            {
                PLAYSTREAMID = this.streamId2;
                if (this.streamId2 == null) {
                    return;
                }
            }
            else if (sort == 3)
            {
                PLAYSTREAMID = this.streamId3;
                if (this.streamId3 == null) {
                    return;
                }
            }
            else if (sort == 4)
            {
                PLAYSTREAMID = this.streamId4;
                if (this.streamId4 == null) {
                    return;
                }
            }
            else if (sort == 5)
            {
                PLAYSTREAMID = this.streamId5;
                if (this.streamId5 == null) {
                    return;
                }
            }
            else if (sort == 6)
            {
                PLAYSTREAMID = this.streamId6;
                if (this.streamId6 == null) {
                    return;
                }
            }
            else if (sort == 7)
            {
                PLAYSTREAMID = this.streamId7;
                if (this.streamId7 == null) {
                    return;
                }
            }
            else if (sort == 8)
            {
                PLAYSTREAMID = this.streamId8;
                if (this.streamId8 == null) {
                    return;
                }
            }
            else if (sort == 9)
            {
                PLAYSTREAMID = this.streamId9;
                if (this.streamId9 == null) {
                    return;
                }
            }
            else
            {
                // Numbers outside 1 to 9 already give a null view above, so this branch only
                // returns.
                return;
            }
            this.app.zegoEngine.mutePlayStreamAudio(PLAYSTREAMID, mute);
            return;
        }
    }

    /**
     * Mirrors setAudioMuted for video, with STAT 0 muting and anything else unmuting. Unlike the
     * audio version, it needs only the stream ID, not an existing texture view.
     */
    public void setVideoMuted(final int sort, int STAT)
    {
        boolean mute = false;
        if (STAT == 0) mute = true;
        String PLAYSTREAMID = "";
        if (sort == 1)
        {
            PLAYSTREAMID = this.streamId1;
            if (this.streamId1 == null)
                return;
        }
        else if (sort == 2)
        {
            PLAYSTREAMID = this.streamId2;
            if (this.streamId2 == null) {
                return;
            }
        }
        else if (sort == 3)
        {
            PLAYSTREAMID = this.streamId3;
            if (this.streamId3 == null) {
                return;
            }
        }
        else if (sort == 4)
        {
            PLAYSTREAMID = this.streamId4;
            if (this.streamId4 == null) {
                return;
            }
        }
        else if (sort == 5)
        {
            PLAYSTREAMID = this.streamId5;
            if (this.streamId5 == null) {
                return;
            }
        }
        else if (sort == 6)
        {
            PLAYSTREAMID = this.streamId6;
            if (this.streamId6 == null) {
                return;
            }
        }
        else if (sort == 7)
        {
            PLAYSTREAMID = this.streamId7;
            if (this.streamId7 == null) {
                return;
            }
        }
        else if (sort == 8)
        {
            PLAYSTREAMID = this.streamId8;
            if (this.streamId8 == null) {
                return;
            }

        }
        else if (sort == 9)
        {
            PLAYSTREAMID = this.streamId9;
            if (this.streamId9 == null) {
                return;
            }
        }
        else
        {
            return;
        }
        this.app.zegoEngine.mutePlayStreamVideo(PLAYSTREAMID, mute);
    }

    /**
     * Arms the timer only when none is pending. The first run comes 6000 ms later, and the one-day
     * period never repeats, because each BandwidthTask run cancels this timer and calls here
     * again. For example, a run that ends at 12 s schedules the next one for 18 s.
     */
    public synchronized void startRefreshTimer() {
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
            this.refreshTimer.schedule(new BandwidthTask(), 6000L, 86400000L);
        }
    }

    /**
     * Clearing the field is what lets startRefreshTimer create a new timer. It is also what
     * BandwidthTask checks to learn that it was cancelled while waiting for the lock.
     */
    public synchronized void cancelRefreshTimer()
    {
        if (this.refreshTimer != null)
        {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
    }

    /**
     * Empty hook with no behaviour here; refreshSlots invokes it nine times in a row.
     */
    public void onRefreshTick()
    {
    }

    /**
     * A single handler serves all nine slots. playStream registers it in app.zegoHandlers under
     * each stream ID, and each callback finds its slot by comparing the reported ID with streamId1
     * to 9.
     */
    public IZegoEventHandler zegoEventHandler = new IZegoEventHandler()
    {
        // When the room reconnects, every slot that startPlayer marked as playing but that the
        // engine has not reported as playing is started again. startPlayer rebuilds its URL.
        public void onRoomStateUpdate(String paramAnonymousString, ZegoRoomState paramAnonymousZegoRoomState, int paramAnonymousInt, JSONObject paramAnonymousJSONObject)
        {
            if (paramAnonymousZegoRoomState == ZegoRoomState.CONNECTED)
            {
                for (int i = 1; i <= 9; i++)
                {
                    if ((U_PLAY_TOP_VIDEO4.this.streamPlaying.get(i).booleanValue()) && (!(U_PLAY_TOP_VIDEO4.this.streams.get(i).playing)))
                        startPlayer(i);
                }
            }
        }

        // VIDEO_KBPS is overwritten by whichever stream reported last, not summed over slots. For
        // example, 812.6 video plus 63.9 audio is cast to the long 876, and BandwidthTask samples
        // this value.
        public void onPlayerQualityUpdate(String paramAnonymousString, ZegoPlayStreamQuality paramAnonymousZegoPlayStreamQuality)
        {
            super.onPlayerQualityUpdate(paramAnonymousString, paramAnonymousZegoPlayStreamQuality);
            U_PLAY_TOP_VIDEO4.this.VIDEO_KBPS = ((long)(paramAnonymousZegoPlayStreamQuality.videoKBPS + paramAnonymousZegoPlayStreamQuality.audioKBPS));
        }

        // Finds the slot whose stream ID matches and updates that slot's playing flag. On a failed
        // stop it schedules a delayed restart of the slot's view.
        public void onPlayerStateUpdate(String streamId, ZegoPlayerState state, int paramAnonymousInt, JSONObject paramAnonymousJSONObject)
        {
            super.onPlayerStateUpdate(streamId, state, paramAnonymousInt, paramAnonymousJSONObject);
            String stateMessage = "onPlayerStateUpdate(streamID= " + streamId + ", state= " + state + ", errorCode= " + paramAnonymousInt + ", extendedData= " + paramAnonymousJSONObject + ");";
            ChatMessage PLAY = null;
            // Matching ignores case, and the first slot in order 1 to 9 wins if two slots somehow
            // share an ID.
            if ((U_PLAY_TOP_VIDEO4.this.streamId1 != null) && (U_PLAY_TOP_VIDEO4.this.streamId1.equalsIgnoreCase(streamId))) {
                PLAY = U_PLAY_TOP_VIDEO4.this.streams.get(1);
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId2 != null) && (U_PLAY_TOP_VIDEO4.this.streamId2.equalsIgnoreCase(streamId))) {
                PLAY = U_PLAY_TOP_VIDEO4.this.streams.get(2);
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId3 != null) && (U_PLAY_TOP_VIDEO4.this.streamId3.equalsIgnoreCase(streamId))) {
                PLAY = U_PLAY_TOP_VIDEO4.this.streams.get(3);
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId4 != null) && (U_PLAY_TOP_VIDEO4.this.streamId4.equalsIgnoreCase(streamId))) {
                PLAY = U_PLAY_TOP_VIDEO4.this.streams.get(4);
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId5 != null) && (U_PLAY_TOP_VIDEO4.this.streamId5.equalsIgnoreCase(streamId))) {
                PLAY = U_PLAY_TOP_VIDEO4.this.streams.get(5);
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId6 != null) && (U_PLAY_TOP_VIDEO4.this.streamId6.equalsIgnoreCase(streamId))) {
                PLAY = U_PLAY_TOP_VIDEO4.this.streams.get(6);
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId7 != null) && (U_PLAY_TOP_VIDEO4.this.streamId7.equalsIgnoreCase(streamId))) {
                PLAY = U_PLAY_TOP_VIDEO4.this.streams.get(7);
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId8 != null) && (U_PLAY_TOP_VIDEO4.this.streamId8.equalsIgnoreCase(streamId))) {
                PLAY = U_PLAY_TOP_VIDEO4.this.streams.get(8);
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId9 != null) && (U_PLAY_TOP_VIDEO4.this.streamId9.equalsIgnoreCase(streamId))) {
                PLAY = U_PLAY_TOP_VIDEO4.this.streams.get(9);
            }

            // IDs that match no slot are ignored. This includes streams whose slot ID was cleared
            // by stopPlayer or stopAllStreams before the engine reported the state.
            if (PLAY == null) {
                return;
            }

            // The second lookup tests the slots in the same order, so it picks the view of the
            // slot found above. It can still be null when that slot's view was cleared.
            TextureView localTextureView = null;
            if ((U_PLAY_TOP_VIDEO4.this.streamId1 != null) && (U_PLAY_TOP_VIDEO4.this.streamId1.equalsIgnoreCase(streamId))) {
                localTextureView = U_PLAY_TOP_VIDEO4.this.videoView1;
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId2 != null) && (U_PLAY_TOP_VIDEO4.this.streamId2.equalsIgnoreCase(streamId))) {
                localTextureView = U_PLAY_TOP_VIDEO4.this.videoView2;
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId3 != null) && (U_PLAY_TOP_VIDEO4.this.streamId3.equalsIgnoreCase(streamId))) {
                localTextureView = U_PLAY_TOP_VIDEO4.this.videoView3;
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId4 != null) && (U_PLAY_TOP_VIDEO4.this.streamId4.equalsIgnoreCase(streamId))) {
                localTextureView = U_PLAY_TOP_VIDEO4.this.videoView4;
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId5 != null) && (U_PLAY_TOP_VIDEO4.this.streamId5.equalsIgnoreCase(streamId))) {
                localTextureView = U_PLAY_TOP_VIDEO4.this.videoView5;
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId6 != null) && (U_PLAY_TOP_VIDEO4.this.streamId6.equalsIgnoreCase(streamId))) {
                localTextureView = U_PLAY_TOP_VIDEO4.this.videoView6;
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId7 != null) && (U_PLAY_TOP_VIDEO4.this.streamId7.equalsIgnoreCase(streamId))) {
                localTextureView = U_PLAY_TOP_VIDEO4.this.videoView7;
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId8 != null) && (U_PLAY_TOP_VIDEO4.this.streamId8.equalsIgnoreCase(streamId))) {
                localTextureView = U_PLAY_TOP_VIDEO4.this.videoView8;
            } else if ((U_PLAY_TOP_VIDEO4.this.streamId9 != null) && (U_PLAY_TOP_VIDEO4.this.streamId9.equalsIgnoreCase(streamId))) {
                localTextureView = U_PLAY_TOP_VIDEO4.this.videoView9;
            }

            if (localTextureView == null) {
                return;
            }
            final TextureView stateView = localTextureView;

            // Builds a label from the view's tag, which initVideoView set to the slot number. For
            // example, a view tagged "3" gives "VIDEO3", which the retry branches below match on.
            String label = DebugLog.build("VIDEO").append(localTextureView.getTag()).toString();
            // The cases follow the declaration order of ZegoPlayerState. Position 2 marks the slot
            // playing, position 0 marks it stopped and may retry, and position 1 changes nothing.
            switch (state.ordinal())
            {
                case 1:
                    break;
                case 2:
                    PLAY.playing = true;
                    break;
                case 0:
                    // A zero error code is a normal stop and schedules nothing. Otherwise the
                    // slot's amount works as a pending-retry flag. For example, a failure at 0 ms
                    // finds 0, posts the restart for 1500 ms and sets 1. A second failure at 400
                    // ms finds 1 and posts nothing, and when the runnable fires it restarts the
                    // view and sets 0 again.
                    PLAY.playing = false;
                    // After a failed play, retry once on the same view after 1.5 s
                    if (paramAnonymousInt != 0)
                        if (label.equals("VIDEO1")) {
                            if (U_PLAY_TOP_VIDEO4.this.streams.get(1).amount == 0.0D) {
                                // A Handler built without a Looper argument posts to the looper of
                                // the thread delivering this callback. The retry therefore runs on
                                // that thread.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        U_PLAY_TOP_VIDEO4.this.restartPlayback(stateView);
                                        U_PLAY_TOP_VIDEO4.this.streams.get(1).amount = 0.0D;
                                    }
                                }
                                , 1500L);
                            }
                            U_PLAY_TOP_VIDEO4.this.streams.get(1).amount = 1.0D;
                        } else if (label.equals("VIDEO2")) {
                            if (U_PLAY_TOP_VIDEO4.this.streams.get(2).amount == 0.0D) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        U_PLAY_TOP_VIDEO4.this.restartPlayback(stateView);
                                        U_PLAY_TOP_VIDEO4.this.streams.get(2).amount = 0.0D;
                                    }
                                }
                                , 1500L);
                            }
                            U_PLAY_TOP_VIDEO4.this.streams.get(2).amount = 1.0D;
                        } else if (label.equals("VIDEO3")) {
                            if (U_PLAY_TOP_VIDEO4.this.streams.get(3).amount == 0.0D) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        U_PLAY_TOP_VIDEO4.this.restartPlayback(stateView);
                                        U_PLAY_TOP_VIDEO4.this.streams.get(3).amount = 0.0D;
                                    }
                                }
                                , 1500L);
                            }
                            U_PLAY_TOP_VIDEO4.this.streams.get(3).amount = 1.0D;
                        } else if (label.equals("VIDEO4")) {
                            if (U_PLAY_TOP_VIDEO4.this.streams.get(4).amount == 0.0D) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        U_PLAY_TOP_VIDEO4.this.restartPlayback(stateView);
                                        U_PLAY_TOP_VIDEO4.this.streams.get(4).amount = 0.0D;
                                    }
                                }
                                , 1500L);
                            }
                            U_PLAY_TOP_VIDEO4.this.streams.get(4).amount = 1.0D;
                        } else if (label.matches("VIDEO[5-9]")) {
                            // substring(5) drops the five letters of "VIDEO", so "VIDEO7" gives
                            // slot 7. One block covers slots 5 to 9 with the same flag logic as
                            // the explicit slots above.
                            final int slot = Integer.parseInt(label.substring(5));
                            if (U_PLAY_TOP_VIDEO4.this.streams.get(slot).amount == 0.0D) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        U_PLAY_TOP_VIDEO4.this.restartPlayback(stateView);
                                        U_PLAY_TOP_VIDEO4.this.streams.get(slot).amount = 0.0D;
                                    }
                                }
                                , 1500L);
                            }
                            U_PLAY_TOP_VIDEO4.this.streams.get(slot).amount = 1.0D;
                        } else {
                            // A tag outside 1 to 9 gives a label that matches no branch, so no
                            // retry is set up.
                            return;
                        }
                    break;
            }
        }

        public void onPlayerVideoSizeChanged(String paramAnonymousString, int paramAnonymousInt1, int paramAnonymousInt2)
        {
            super.onPlayerVideoSizeChanged(paramAnonymousString, paramAnonymousInt1, paramAnonymousInt2);
            String sizeMessage = "onPlayerVideoSizeChanged " + DebugLog.concat("VIDEO_", paramAnonymousString) + " \u8996\u8a0a\u5bec\u9ad8\u6539\u8b8a width:" + paramAnonymousInt1 + ", height:" + paramAnonymousInt2;
        }

        // For each slot whose ID appears in the map, the reported level is divided by 100 into a
        // fraction and drawn as a six-dp-wide bar rising from the bottom of the slot's container.
        // For example, a container height of 300 with level 40 gives f1 = 120. The overlay is
        // placed at y 180 with height 120, and the bar inside keeps the full 300 height shifted up
        // by 180, so its lower 120 px line up with the overlay. The container must already have
        // layout params, because their height is read directly.
        public void onRemoteSoundLevelUpdate(HashMap<String, Float> paramAnonymousHashMap)
        {
            super.onRemoteSoundLevelUpdate(paramAnonymousHashMap);
            if ((U_PLAY_TOP_VIDEO4.this.streamId1 != null) && (paramAnonymousHashMap.containsKey(U_PLAY_TOP_VIDEO4.this.streamId1))) {

                // The fraction is kept in volumeLevel1, and the same steps repeat below for slots
                // 2 to 9 with their own container, bar and overlay.
                U_PLAY_TOP_VIDEO4.this.volumeLevel1 = (paramAnonymousHashMap.get(U_PLAY_TOP_VIDEO4.this.streamId1).floatValue() / 100.0F);
                float f1 = U_PLAY_TOP_VIDEO4.this.VIEW1.getLayoutParams().height * U_PLAY_TOP_VIDEO4.this.volumeLevel1;
                float f2 = 6.0F * APP.dp;
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_BAR1, 0, (int)-(U_PLAY_TOP_VIDEO4.this.VIEW1.getLayoutParams().height - f1), (int)f2, U_PLAY_TOP_VIDEO4.this.VIEW1.getLayoutParams().height);
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT1, 0, (int)(U_PLAY_TOP_VIDEO4.this.VIEW1.getLayoutParams().height - f1), (int)f2, (int)f1);
                // bringToFront keeps the bar above the texture view that initVideoView adds to the
                // same container later.
                U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT1.bringToFront();
            }
            if ((U_PLAY_TOP_VIDEO4.this.streamId2 != null) && (paramAnonymousHashMap.containsKey(U_PLAY_TOP_VIDEO4.this.streamId2))) {

                U_PLAY_TOP_VIDEO4.this.volumeLevel2 = (paramAnonymousHashMap.get(U_PLAY_TOP_VIDEO4.this.streamId2).floatValue() / 100.0F);
                float f1 = U_PLAY_TOP_VIDEO4.this.VIEW2.getLayoutParams().height * U_PLAY_TOP_VIDEO4.this.volumeLevel2;
                float f2 = 6.0F * APP.dp;
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_BAR2, 0, (int)-(U_PLAY_TOP_VIDEO4.this.VIEW2.getLayoutParams().height - f1), (int)f2, U_PLAY_TOP_VIDEO4.this.VIEW2.getLayoutParams().height);
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT2, 0, (int)(U_PLAY_TOP_VIDEO4.this.VIEW2.getLayoutParams().height - f1), (int)f2, (int)f1);
                U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT2.bringToFront();
            }
            if ((U_PLAY_TOP_VIDEO4.this.streamId3 != null) && (paramAnonymousHashMap.containsKey(U_PLAY_TOP_VIDEO4.this.streamId3))) {

                U_PLAY_TOP_VIDEO4.this.volumeLevel3 = (paramAnonymousHashMap.get(U_PLAY_TOP_VIDEO4.this.streamId3).floatValue() / 100.0F);
                float f1 = U_PLAY_TOP_VIDEO4.this.VIEW3.getLayoutParams().height * U_PLAY_TOP_VIDEO4.this.volumeLevel3;
                float f2 = 6.0F * APP.dp;
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_BAR3, 0, (int)-(U_PLAY_TOP_VIDEO4.this.VIEW3.getLayoutParams().height - f1), (int)f2, U_PLAY_TOP_VIDEO4.this.VIEW3.getLayoutParams().height);
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT3, 0, (int)(U_PLAY_TOP_VIDEO4.this.VIEW3.getLayoutParams().height - f1), (int)f2, (int)f1);
                U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT3.bringToFront();
            }
            if ((U_PLAY_TOP_VIDEO4.this.streamId4 != null) && (paramAnonymousHashMap.containsKey(U_PLAY_TOP_VIDEO4.this.streamId4))) {

                U_PLAY_TOP_VIDEO4.this.volumeLevel4 = (paramAnonymousHashMap.get(U_PLAY_TOP_VIDEO4.this.streamId4).floatValue() / 100.0F);
                float f1 = U_PLAY_TOP_VIDEO4.this.VIEW4.getLayoutParams().height * U_PLAY_TOP_VIDEO4.this.volumeLevel4;
                float f2 = 6.0F * APP.dp;
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_BAR4, 0, (int)-(U_PLAY_TOP_VIDEO4.this.VIEW4.getLayoutParams().height - f1), (int)f2, U_PLAY_TOP_VIDEO4.this.VIEW4.getLayoutParams().height);
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT4, 0, (int)(U_PLAY_TOP_VIDEO4.this.VIEW4.getLayoutParams().height - f1), (int)f2, (int)f1);
                U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT4.bringToFront();
            }
            if ((U_PLAY_TOP_VIDEO4.this.streamId5 != null) && (paramAnonymousHashMap.containsKey(U_PLAY_TOP_VIDEO4.this.streamId5))) {

                U_PLAY_TOP_VIDEO4.this.volumeLevel5 = (paramAnonymousHashMap.get(U_PLAY_TOP_VIDEO4.this.streamId5).floatValue() / 100.0F);
                float f1 = U_PLAY_TOP_VIDEO4.this.VIEW5.getLayoutParams().height * U_PLAY_TOP_VIDEO4.this.volumeLevel5;
                float f2 = 6.0F * APP.dp;
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_BAR5, 0, (int)-(U_PLAY_TOP_VIDEO4.this.VIEW5.getLayoutParams().height - f1), (int)f2, U_PLAY_TOP_VIDEO4.this.VIEW5.getLayoutParams().height);
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT5, 0, (int)(U_PLAY_TOP_VIDEO4.this.VIEW5.getLayoutParams().height - f1), (int)f2, (int)f1);
                U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT5.bringToFront();
            }
            if ((U_PLAY_TOP_VIDEO4.this.streamId6 != null) && (paramAnonymousHashMap.containsKey(U_PLAY_TOP_VIDEO4.this.streamId6))) {

                U_PLAY_TOP_VIDEO4.this.volumeLevel6 = (paramAnonymousHashMap.get(U_PLAY_TOP_VIDEO4.this.streamId6).floatValue() / 100.0F);
                float f1 = U_PLAY_TOP_VIDEO4.this.VIEW6.getLayoutParams().height * U_PLAY_TOP_VIDEO4.this.volumeLevel6;
                float f2 = 6.0F * APP.dp;
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_BAR6, 0, (int)-(U_PLAY_TOP_VIDEO4.this.VIEW6.getLayoutParams().height - f1), (int)f2, U_PLAY_TOP_VIDEO4.this.VIEW6.getLayoutParams().height);
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT6, 0, (int)(U_PLAY_TOP_VIDEO4.this.VIEW6.getLayoutParams().height - f1), (int)f2, (int)f1);
                U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT6.bringToFront();
            }
            if ((U_PLAY_TOP_VIDEO4.this.streamId7 != null) && (paramAnonymousHashMap.containsKey(U_PLAY_TOP_VIDEO4.this.streamId7))) {

                U_PLAY_TOP_VIDEO4.this.volumeLevel7 = (paramAnonymousHashMap.get(U_PLAY_TOP_VIDEO4.this.streamId7).floatValue() / 100.0F);
                float f1 = U_PLAY_TOP_VIDEO4.this.VIEW7.getLayoutParams().height * U_PLAY_TOP_VIDEO4.this.volumeLevel7;
                float f2 = 6.0F * APP.dp;
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_BAR7, 0, (int)-(U_PLAY_TOP_VIDEO4.this.VIEW7.getLayoutParams().height - f1), (int)f2, U_PLAY_TOP_VIDEO4.this.VIEW7.getLayoutParams().height);
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT7, 0, (int)(U_PLAY_TOP_VIDEO4.this.VIEW7.getLayoutParams().height - f1), (int)f2, (int)f1);
                U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT7.bringToFront();
            }
            if ((U_PLAY_TOP_VIDEO4.this.streamId8 != null) && (paramAnonymousHashMap.containsKey(U_PLAY_TOP_VIDEO4.this.streamId8))) {

                U_PLAY_TOP_VIDEO4.this.volumeLevel8 = (paramAnonymousHashMap.get(U_PLAY_TOP_VIDEO4.this.streamId8).floatValue() / 100.0F);
                float f1 = U_PLAY_TOP_VIDEO4.this.VIEW8.getLayoutParams().height * U_PLAY_TOP_VIDEO4.this.volumeLevel8;
                float f2 = 6.0F * APP.dp;
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_BAR8, 0, (int)-(U_PLAY_TOP_VIDEO4.this.VIEW8.getLayoutParams().height - f1), (int)f2, U_PLAY_TOP_VIDEO4.this.VIEW8.getLayoutParams().height);
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT8, 0, (int)(U_PLAY_TOP_VIDEO4.this.VIEW8.getLayoutParams().height - f1), (int)f2, (int)f1);
                U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT8.bringToFront();
            }
            if ((U_PLAY_TOP_VIDEO4.this.streamId9 != null) && (paramAnonymousHashMap.containsKey(U_PLAY_TOP_VIDEO4.this.streamId9))) {

                U_PLAY_TOP_VIDEO4.this.volumeLevel9 = (paramAnonymousHashMap.get(U_PLAY_TOP_VIDEO4.this.streamId9).floatValue() / 100.0F);
                float f1 = U_PLAY_TOP_VIDEO4.this.VIEW9.getLayoutParams().height * U_PLAY_TOP_VIDEO4.this.volumeLevel9;
                float f2 = 6.0F * APP.dp;
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_BAR9, 0, (int)-(U_PLAY_TOP_VIDEO4.this.VIEW9.getLayoutParams().height - f1), (int)f2, U_PLAY_TOP_VIDEO4.this.VIEW9.getLayoutParams().height);
                U_PLAY_TOP_VIDEO4.this.app.setLayoutBounds(U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT9, 0, (int)(U_PLAY_TOP_VIDEO4.this.VIEW9.getLayoutParams().height - f1), (int)f2, (int)f1);
                U_PLAY_TOP_VIDEO4.this.VOLUME_LAYOUT9.bringToFront();
            }
        }

        public void onPlayerMediaEvent(String streamId, ZegoPlayerMediaEvent event)
        {
            super.onPlayerMediaEvent(streamId, event);
            String label = "VIDEO" + streamId;
            event.ordinal();
        }
    };

    /**
     * Returns the slot's engine stream ID and creates it on first use. The format is the user
     * prefix, the uid, and a six-digit zero-padded random number. For example, prefix "p", uid
     * "42" and random 5071 give "p42005071". The ID persists until stopPlayer or stopAllStreams
     * clears it, so restarts and mute calls reuse it. Slots outside 1 to 9 return null.
     */
    public String getStreamId(int streamSort)
    {
        ChatData localChatData = app.chatData;
        UserInfo localPOOL = ChatData.userInfo;
        Object[] arrayOfObject = new Object[3];
        arrayOfObject[0] = localPOOL.prefix;
        arrayOfObject[1] = localPOOL.uid;
        // Math.random is in [0, 1), so the product truncates to 0 through 999999, which always
        // fits the %06d field in six digits.
        arrayOfObject[2] = Integer.valueOf((int)(1000000.0D * Math.random()));

        String streamId = String.format("%s%s%06d", arrayOfObject);
        if (streamSort == 1) {
            if (this.streamId1 == null) {
                this.streamId1 = streamId;
            }
            return this.streamId1;
        }
        if (streamSort == 2) {
            if (this.streamId2 == null) {
                this.streamId2 = streamId;
            }
            return this.streamId2;
        }
        if (streamSort == 3) {
            if (this.streamId3 == null) {
                this.streamId3 = streamId;
            }
            return this.streamId3;
        }
        if (streamSort == 4) {
            if (this.streamId4 == null) {
                this.streamId4 = streamId;
            }
            return this.streamId4;
        }
        if (streamSort == 5) {
            if (this.streamId5 == null) {
                this.streamId5 = streamId;
            }
            return this.streamId5;
        }
        if (streamSort == 6) {
            if (this.streamId6 == null) {
                this.streamId6 = streamId;
            }
            return this.streamId6;
        }
        if (streamSort == 7) {
            if (this.streamId7 == null) {
                this.streamId7 = streamId;
            }
            return this.streamId7;
        }
        if (streamSort == 8) {
            if (this.streamId8 == null) {
                this.streamId8 = streamId;
            }
            return this.streamId8;
        }
        if (streamSort == 9) {
            if (this.streamId9 == null) {
                this.streamId9 = streamId;
            }
            return this.streamId9;
        }
        return null;
    }

    /**
     * Creates the texture view for one slot only when it is null. Its tag is set to the slot
     * number, which the state callback, restartPlayback and stopVideoView parse, and it is added
     * to that slot's container before the onVideoInitialized hook runs. Other slot numbers and
     * existing views are left alone.
     */
    public void initVideoView(int streamSort) {
        String initMessage = "public void VIDEO_INIT(int STAT) {::" + streamSort;
        new GradientDrawable().setStroke((int) APP.dp, -5592406);
        if ((this.videoView1 == null) && (streamSort == 1))
        {
            this.videoView1 = new TextureView(getContext());
            this.videoView1.setTag("1");
            this.VIEW1.addView(this.videoView1);
            onVideoInitialized();
        }
        if ((this.videoView2 == null) && (streamSort == 2))
        {
            this.videoView2 = new TextureView(getContext());
            this.videoView2.setTag("2");
            this.VIEW2.addView(this.videoView2);
            onVideoInitialized();
        }
        if ((this.videoView3 == null) && (streamSort == 3))
        {
            this.videoView3 = new TextureView(getContext());
            this.videoView3.setTag("3");
            this.VIEW3.addView(this.videoView3);
            onVideoInitialized();
        }
        if ((this.videoView4 == null) && (streamSort == 4))
        {
            this.videoView4 = new TextureView(getContext());
            this.videoView4.setTag("4");
            this.VIEW4.addView(this.videoView4);
            onVideoInitialized();
        }
        if ((this.videoView5 == null) && (streamSort == 5))
        {
            this.videoView5 = new TextureView(getContext());
            this.videoView5.setTag("5");
            this.VIEW5.addView(this.videoView5);
            onVideoInitialized();
        }
        if ((this.videoView6 == null) && (streamSort == 6))
        {
            this.videoView6 = new TextureView(getContext());
            this.videoView6.setTag("6");
            this.VIEW6.addView(this.videoView6);
            onVideoInitialized();
        }
        if ((this.videoView7 == null) && (streamSort == 7))
        {
            this.videoView7 = new TextureView(getContext());
            this.videoView7.setTag("7");
            this.VIEW7.addView(this.videoView7);
            onVideoInitialized();
        }
        if ((this.videoView8 == null) && (streamSort == 8))
        {
            this.videoView8 = new TextureView(getContext());
            this.videoView8.setTag("8");
            this.VIEW8.addView(this.videoView8);
            onVideoInitialized();
        }
        if ((this.videoView9 == null) && (streamSort == 9))
        {
            this.videoView9 = new TextureView(getContext());
            this.videoView9.setTag("9");
            this.VIEW9.addView(this.videoView9);
            onVideoInitialized();
        }
    }

    /**
     * Empty hook, called after initVideoView adds a new texture view.
     */
    public void onVideoInitialized() {
    }

    /**
     * Empty hook, called for each slot's view, which may be null, by attachVideoViews.
     */
    public void onVideoViewAttached(TextureView textureView) {
    }

    /**
     * Empty hook, called for each slot's view, which may be null, by detachVideoViews.
     */
    public void onVideoViewDetached(TextureView textureView) {
    }

    /**
     * Binds this view to a room number and caches the room. resetState, startSession,
     * buildServerUrl and BandwidthTask dereference chatRoom, so this must run before them; resize
     * looks the room up again by itself.
     */
    public void setChatNu(int paramInt)
    {
        this.chatNu = paramInt;
        this.chatRoom = this.app.chatManager.getChat(this.chatNu);
    }

    /**
     * Gives the view zero-size params, the tag and the shared clickListener. The tag must be a
     * decimal integer string, because the listener parses it with Integer.valueOf.
     */
    public final void setupTagView(String paramString, final View paramView)
    {
        paramView.setLayoutParams(new LayoutParams(0, 0, 0, 0));
        paramView.setTag(paramString);
        paramView.setBackgroundColor(16750848);
        paramView.setOnClickListener(this.clickListener);
    }

    /**
     * Stays -1 until setChatNu, so room lookups before that use -1.
     */
    public int chatNu = -1;
    public ChatOverlayView chatRoom = null;
    /**
     * Passed as the STAT of setAudioMuted by startPlayer. The value 1 starts new streams unmuted,
     * and any other value mutes them; setLayoutMode applies it to every slot at once.
     */
    public int layoutMode = 1;
    /**
     * Per-slot stream data indexed by slot number. sort is the display position, with 1 given to
     * the slot maximizeVideo promotes. stat is 0 for an empty slot, and stat above 0 counts as
     * occupied in the mute sync, stopVideoView and maximizeVideo. stat 2 marks the single slot
     * maximizeVideo promotes.
     */
    public ArrayList<ChatMessage> streams = new ArrayList<>();
    /**
     * Cleared together with streamPlaying in stopAllStreams.
     */
    public ArrayList<Boolean> streamReady = new ArrayList<>();
    /**
     * Set true by startPlayer once a play was requested, and reset only by stopAllStreams.
     * onRoomStateUpdate and setProxyServer use it to choose which slots to restart.
     */
    public ArrayList<Boolean> streamPlaying = new ArrayList<>();
    /**
     * Null until initVideoView. It is cleared by stopPlayer, by clearVideoViews, and by
     * stopVideoView when the slot still had a stream ID.
     */
    public TextureView videoView1 = null;
    public TextureView videoView2 = null;
    public TextureView videoView3 = null;
    public TextureView videoView4 = null;
    public TextureView videoView5 = null;
    public TextureView videoView6 = null;
    public TextureView videoView7 = null;
    public TextureView videoView8 = null;
    public TextureView videoView9 = null;

    /**
     * A null ID means no engine stream in that slot. A non-null ID is also the key of this view's
     * handler in app.zegoHandlers.
     */
    public String streamId1 = null;
    public String streamId2 = null;
    public String streamId3 = null;
    public String streamId4 = null;
    public String streamId5 = null;
    public String streamId6 = null;
    public String streamId7 = null;
    public String streamId8 = null;
    public String streamId9 = null;

    public AbsoluteLayout_V1 tagLayout0 = null;
    public AbsoluteLayout_V1 tagLayout1 = null;
    public AbsoluteLayout_V1 tagLayout2 = null;
    public AbsoluteLayout_V1 tagLayout3 = null;
    public AbsoluteLayout_V1 tagLayout4 = null;
    public AbsoluteLayout_V1 tagLayout5 = null;
    public AbsoluteLayout_V1 tagLayout6 = null;
    public AbsoluteLayout_V1 tagLayout7 = null;
    public AbsoluteLayout_V1 tagLayout8 = null;
    public AbsoluteLayout_V1 tagLayout9 = null;

    public AbsoluteLayout_V1 VIEW1 = null;
    public AbsoluteLayout_V1 VIEW2 = null;
    public AbsoluteLayout_V1 VIEW3 = null;
    public AbsoluteLayout_V1 VIEW4 = null;
    public AbsoluteLayout_V1 VIEW5 = null;
    public AbsoluteLayout_V1 VIEW6 = null;
    public AbsoluteLayout_V1 VIEW7 = null;
    public AbsoluteLayout_V1 VIEW8 = null;
    public AbsoluteLayout_V1 VIEW9 = null;

    public TextView labelA0 = null;
    public TextView labelA1 = null;
    public TextView labelA2 = null;
    public TextView labelA3 = null;
    public TextView labelA4 = null;
    public TextView labelA5 = null;
    public TextView labelA6 = null;
    public TextView labelA7 = null;
    public TextView labelA8 = null;

    public TextView labelB0 = null;
    public TextView labelB1 = null;
    public TextView labelB2 = null;
    public TextView labelB3 = null;
    public TextView labelB4 = null;
    public TextView labelB5 = null;
    public TextView labelB6 = null;
    public TextView labelB7 = null;
    public TextView labelB8 = null;

    public TextView labelC0 = null;
    public TextView labelC1 = null;
    public TextView labelC2 = null;
    public TextView labelC3 = null;
    public TextView labelC4 = null;
    public TextView labelC5 = null;
    public TextView labelC6 = null;
    public TextView labelC7 = null;
    public TextView labelC8 = null;

    /**
     * State 0 hides the label. State 1 sets the text and a small style, then shows it. Any other
     * state only sets the zero-size params and the tag. The label is not added to any parent.
     */
    public final void setupTextLabelB(int state, String label, TextView view, String text)
    {
        view.setLayoutParams(new LayoutParams(0, 0, 0, 0));
        view.setTag(label);

        if (state == 0)
        {
            view.setVisibility(INVISIBLE);
        }
        else if (state == 1)
        {
            view.setText(text);

            int color = 0;
            if (text.equalsIgnoreCase("V")) color = 1711276032;
            else color = 1711276032;

            view.setBackgroundColor(color);
            view.setTextColor(-65281);
            view.setTextSize(11.0F);
            // Gravity 17 equals Gravity.CENTER, so the text is centred both ways.
            view.setGravity(17);
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Uses the same state rules as setupTextLabelB with its own colours and a 16 sp size. It
     * always adds the label to this view, so each label may pass through here only once, because
     * addView throws for a view that already has a parent.
     */
    public final void setupTextLabelA(int state, String label, TextView view, String text)
    {
        view.setLayoutParams(new LayoutParams(0, 0, 0, 0));
        view.setTag(label);

        if (state == 0)
        {
            view.setVisibility(INVISIBLE);
        }
        else if (state == 1)
        {
            view.setText(text);

            int color = 0;
            if (text.equalsIgnoreCase("V")) color = 1714683699;
            else color = 1714631475;

            view.setBackgroundColor(color);
            view.setTextColor(-1711276033);
            view.setTextSize(16.0F);
            view.setGravity(17);
            view.setVisibility(VISIBLE);
        }
        addView(view);
    }

    /**
     * Uses the same state rules with its own colours and a 12 sp white text. Like setupTextLabelB,
     * it leaves the label without a parent.
     */
    public final void setupTextLabelC(int state, String label, TextView view, String text)
    {
        view.setLayoutParams(new LayoutParams(0, 0, 0, 0));
        view.setTag(label);

        if (state == 0)
        {
            view.setVisibility(INVISIBLE);
        }
        else if (state == 1)
        {
            view.setText(text);

            int color = 0;
            if (text.equalsIgnoreCase("V"))
            {
                color = -869007565;
            }
            else
            {
                color = -869059789;
            }
            view.setBackgroundColor(color);
            view.setTextColor(-1);
            view.setTextSize(12.0F);
            view.setGravity(17);
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Last combined video and audio rate reported by onPlayerQualityUpdate for any slot.
     * BandwidthTask samples it each tick, and resetState zeroes it.
     */
    public long VIDEO_KBPS = 0L;
    /**
     * Non-null only while a tick is pending. It is read and written under this view's monitor by
     * the timer methods and BandwidthTask.
     */
    public Timer refreshTimer = null;
    /**
     * Number of consecutive ticks judged bad by BandwidthTask. Above 10 it triggers a proxy
     * request and starts again from 0, and setProxyServer and resetState also zero it.
     */
    public int badBandwidthCount = 0;

    /**
     * Running playback average: totalPlayKbps over sampleCount ticks. These three fields are
     * zeroed together by resetState and restartPlayback under the same lock.
     */
    public long averagePlayKbps = 0L;
    public long totalPlayKbps = 0L;
    public long sampleCount = 0L;

    public ImageView VOLUME_BAR1;
    public ImageView VOLUME_BAR2;
    public ImageView VOLUME_BAR3;
    public ImageView VOLUME_BAR4;
    public ImageView VOLUME_BAR5;
    public ImageView VOLUME_BAR6;
    public ImageView VOLUME_BAR7;
    public ImageView VOLUME_BAR8;
    public ImageView VOLUME_BAR9;


    public AbsoluteLayout_V1 VOLUME_LAYOUT1;
    public AbsoluteLayout_V1 VOLUME_LAYOUT2;
    public AbsoluteLayout_V1 VOLUME_LAYOUT3;
    public AbsoluteLayout_V1 VOLUME_LAYOUT4;
    public AbsoluteLayout_V1 VOLUME_LAYOUT5;
    public AbsoluteLayout_V1 VOLUME_LAYOUT6;
    public AbsoluteLayout_V1 VOLUME_LAYOUT7;
    public AbsoluteLayout_V1 VOLUME_LAYOUT8;
    public AbsoluteLayout_V1 VOLUME_LAYOUT9;

    /**
     * Last fraction drawn for each slot's volume bar, from the reported level divided by 100.
     */
    public float volumeLevel1;
    public float volumeLevel2;
    public float volumeLevel3;
    public float volumeLevel4;
    public float volumeLevel5;
    public float volumeLevel6;
    public float volumeLevel7;
    public float volumeLevel8;
    public float volumeLevel9;

    /**
     * Route of the last URL built by buildServerUrl: the proxy or room host, and the CDN host if
     * any.
     */
    public String serverIp = "";
    public String cdnIp = "";
    public boolean active = true;

    /**
     * Starts playback for one slot, and does nothing unless the slot's extra4, userId and aname
     * are all non-empty. stopAllStreams resets these three to "", and they must not be null,
     * because equalsIgnoreCase is called on them.
     */
    public void startPlayer(int streamSort)
    {
        DebugLog.build("======================- (void)U_PLAY:(int)STAT{====================:STAT:", streamSort, ":if (IS_INIT.get(", streamSort, ")==").append(this.streamPlaying.get(streamSort)).toString();

        if ((this.streams.get(streamSort).extra4.equalsIgnoreCase(""))
                || (this.streams.get(streamSort).userId.equalsIgnoreCase(""))
                || (this.streams.get(streamSort).aname.equalsIgnoreCase("")))
            return;

        DebugLog.build("===========A1===========- (void)U_PLAY:(int)STAT{====================:STAT:", streamSort, ":IS_INIT.get(STAT):").append(this.streamPlaying.get(streamSort)).toString();
        // The URL is built before playStream, which compares it with the slot's previous
        // serverUrl. Only after that call are serverUrl and streamPlaying updated, so playStream
        // can tell a same-URL stream that is already running from a changed route.
        String serverURL = buildServerUrl(streamSort);
        if (streamSort == 1)
        {
            this.VOLUME_LAYOUT1.setVisibility(VISIBLE);
        }
        else if (streamSort == 2)
        {
            this.VOLUME_LAYOUT2.setVisibility(VISIBLE);
        }
        else if (streamSort == 3)
        {
            this.VOLUME_LAYOUT3.setVisibility(VISIBLE);
        }
        else if (streamSort == 4)
        {
            this.VOLUME_LAYOUT4.setVisibility(VISIBLE);
        }
        else if (streamSort == 5)
        {
            this.VOLUME_LAYOUT5.setVisibility(VISIBLE);
        }
        else if (streamSort == 6)
        {
            this.VOLUME_LAYOUT6.setVisibility(VISIBLE);
        }
        else if (streamSort == 7)
        {
            this.VOLUME_LAYOUT7.setVisibility(VISIBLE);
        }
        else if (streamSort == 8)
        {
            this.VOLUME_LAYOUT8.setVisibility(VISIBLE);
        }
        else if (streamSort == 9)
        {
            this.VOLUME_LAYOUT9.setVisibility(VISIBLE);
        }

        // getStreamId creates the slot's ID on first start. getVideoView may return null here, in
        // which case playStream creates the view itself.
        playStream(streamSort, getVideoView(streamSort), serverURL, getStreamId(streamSort));

        this.streamPlaying.set(streamSort, true);
        streams.get(streamSort).serverUrl = serverURL;

        // Replays the last bounds so the new stream is laid out at the current size. Audio then
        // follows layoutMode, and setAudioMuted needs the texture view and ID that exist by this
        // point.
        resize(this.resizeX, this.resizeY, this.resizeWidth, this.resizeHeight);
        setAudioMuted(streamSort, this.layoutMode);
    }

    /**
     * If the slot is already marked playing with a different URL, the old view is stopped and
     * dropped so a new one is built; the same URL while the engine reports playing returns with
     * nothing to do. Otherwise the view is created if needed and the stream is started CDN-only on
     * the given URL with SCALE_TO_FILL. stopVideoView keeps streamIdN, so the restarted stream
     * reuses the same ID.
     */
    public void playStream(int streamSort, TextureView videoView, String url, String streamId) {
        String startMessage = "public void VIDEO_PLAY(LiveJson mEmceeInfo) {:\u958b\u59cb\u64ad\u653e:ID:" + streamSort + ":_SERVER:" + url + ":_STREAM_ID:" + streamId;
        streams.get(streamSort).serverUrl.equalsIgnoreCase(url);
        if (this.streamPlaying.get(streamSort).booleanValue()) {
            if (!streams.get(streamSort).serverUrl.equalsIgnoreCase(url)) {
                stopVideoView(videoView);
                videoView = null;
            } else if ((streams.get(streamSort).playing)) {
                return;
            }
        }
        String startMessage2 = "public void VIDEO_PLAY(LiveJson mEmceeInfo) {:\u958b\u59cb\u64ad\u653e2:ID:" + streamSort + ":_SERVER:" + url + ":_STREAM_ID:" + streamId;

        if (videoView == null) {
            initVideoView(streamSort);
            videoView = getVideoView(streamSort);
        }

        ZegoCDNConfig config = new ZegoCDNConfig();
        config.url = url;
        config.authParam = "";
        ZegoPlayerConfig playerConfig = new ZegoPlayerConfig();
        playerConfig.cdnConfig = config;
        playerConfig.resourceMode = ZegoStreamResourceMode.ONLY_CDN;

        // Nothing is registered or started while the engine is null.
        if (this.app.zegoEngine != null) {
            this.app.zegoEngine.enableHardwareDecoder(true);
            // Registers the shared handler under this stream ID. stopVideoView and stopAllStreams
            // remove the same key when the stream stops.
            this.app.zegoHandlers.put(streamId, this.zegoEventHandler);
            ZegoCanvas canvas = new ZegoCanvas(videoView);
            canvas.viewMode = ZegoViewMode.SCALE_TO_FILL;
            // Sets the engine's play buffer range for this stream from 0 to 1000 ms.
            this.app.zegoEngine.setPlayStreamBufferIntervalRange(streamId, 0, 1000);
            this.app.zegoEngine.startPlayingStream(streamId, canvas, playerConfig);
        }

    }

    /**
     * Switches the proxy route. The CDN log goes out first, so it reports the figures gathered on
     * the old route. statusCode, which buildServerUrl reads as the route index, is then set and
     * persisted before any slot restarts. Every slot marked playing that still has a view is
     * restarted through restartPlayback while the room is connected, and so picks up the new
     * route.
     */
    public void setProxyServer(int statCode) {
        String msg = "public void SET_PSERVER(" + statCode + "){";
        reportCdnLog();
        this.badBandwidthCount = 0;
        ChatData.config.statusCode = statCode;
        this.app.setProxy("Model.APP.PROXYSERVER_NU", ChatData.config.statusCode);
        // The byte cast on the counter is harmless, since it only ranges from 1 to 10.
        for (int n = 1; n <= 9; n = (byte)(n + 1))
            if (this.streamPlaying.get(n).booleanValue())
            {
                if ((this.chatRoom.chatHelper.isConnected()) && (getVideoView(n) != null))
                {
                    restartPlayback(getVideoView(n));
                }
            }
    }

    /**
     * Stores the mode and applies it to every slot: 1 unmutes all audio, and any other value mutes
     * it. Slots without a view or stream ID are skipped by setAudioMuted.
     */
    public void setLayoutMode(int state)
    {
        this.layoutMode = state;
        if (this.layoutMode == 1) {
            for (int n = 1; n <= 9; n = (byte)(n + 1)) {
                setAudioMuted(n, 1);
            }
        }
        else {
            for (int n = 1; n <= 9; n = (byte)(n + 1)) {
                setAudioMuted(n, 0);
            }
        }
    }

    /**
     * Calls the per-slot hook nine times, once per slot position.
     */
    public void refreshSlots() {
        onRefreshTick();
        onRefreshTick();
        onRefreshTick();
        onRefreshTick();
        onRefreshTick();
        onRefreshTick();
        onRefreshTick();
        onRefreshTick();
        onRefreshTick();
    }

    /**
     * Stops one slot: stopVideoView ends its engine stream, removes its handler and view, and
     * re-lays out. The ID and view are cleared afterwards, because stopVideoView needs the ID to
     * stop the stream. The volume overlay is hidden. streamPlaying and the slot's data are left as
     * they were, and numbers outside 1 to 9 do nothing.
     */
    public void stopPlayer(int STAT) {
        DebugLog.log("public void U_PLAY_STOP(int ", STAT, ") {");
        if (STAT == 1) {
            stopVideoView(this.videoView1);
            this.streamId1 = null;
            this.videoView1 = null;
            this.VOLUME_LAYOUT1.setVisibility(INVISIBLE);
            return;
        }
        if (STAT  == 2)
        {
            stopVideoView(this.videoView2);
            this.streamId2 = null;
            this.videoView2 = null;
            this.VOLUME_LAYOUT2.setVisibility(View.INVISIBLE);
            return;
        }
        if (STAT  == 3)
        {
            stopVideoView(this.videoView3);
            this.streamId3 = null;
            this.videoView3 = null;
            this.VOLUME_LAYOUT3.setVisibility(View.INVISIBLE);
            return;
        }
        if (STAT  == 4)
        {
            stopVideoView(this.videoView4);
            this.streamId4 = null;
            this.videoView4 = null;
            this.VOLUME_LAYOUT4.setVisibility(View.INVISIBLE);
            return;
        }
        if (STAT  == 5)
        {
            stopVideoView(this.videoView5);
            this.streamId5 = null;
            this.videoView5 = null;
            this.VOLUME_LAYOUT5.setVisibility(View.INVISIBLE);
            return;
        }
        if (STAT  == 6)
        {
            stopVideoView(this.videoView6);
            this.streamId6 = null;
            this.videoView6 = null;
            this.VOLUME_LAYOUT6.setVisibility(View.INVISIBLE);
            return;
        }
        if (STAT  == 7)
        {
            stopVideoView(this.videoView7);
            this.streamId7 = null;
            this.videoView7 = null;
            this.VOLUME_LAYOUT7.setVisibility(View.INVISIBLE);
            return;
        }
        if (STAT  == 8)
        {
            stopVideoView(this.videoView8);
            this.streamId8 = null;
            this.videoView8 = null;
            this.VOLUME_LAYOUT8.setVisibility(View.INVISIBLE);
            return;
        }
        if (STAT  == 9)
        {
            stopVideoView(this.videoView9);
            this.streamId9 = null;
            this.videoView9 = null;
            this.VOLUME_LAYOUT9.setVisibility(View.INVISIBLE);
            return;
        }
    }

    /**
     * Rebuilds the slot's URL from the view's tag and restarts the same stream ID on the same view
     * with ASPECT_FILL. The tag must be an integer string, because Integer.valueOf throws
     * otherwise. While the room is disconnected it does not play; it broadcasts a stop request
     * instead. Used by the delayed retry and by setProxyServer.
     */
    public void restartPlayback(TextureView textureView) {
        if (textureView != null) {
            int streamSort = Integer.valueOf(textureView.getTag().toString());
            String serverURL = buildServerUrl(streamSort);
            DebugLog.debug(":_SERVER:", serverURL);

            if (chatRoom.chatHelper.isConnected()) {
                // Storing the new URL lets a later playStream treat this route as the current one.
                this.streams.get(streamSort).serverUrl = serverURL;
                ZegoCDNConfig config = new ZegoCDNConfig();
                config.url = serverURL;
                config.authParam = "";
                ZegoPlayerConfig playerConfig = new ZegoPlayerConfig();
                playerConfig.cdnConfig = config;
                playerConfig.resourceMode = ZegoStreamResourceMode.ONLY_CDN;

                String streamId = getStreamId(streamSort);
                // The stream is stopped before it is started again under the same ID, so the
                // engine drops the old route first.
                this.app.zegoEngine.stopPlayingStream(streamId);
                ZegoCanvas canvas = new ZegoCanvas(textureView);
                canvas.viewMode = ZegoViewMode.ASPECT_FILL;
                this.app.zegoEngine.startPlayingStream(streamId, canvas, playerConfig);

                // A new route starts new averages. This uses the same lock and the same counters
                // as resetState and BandwidthTask.
                synchronized (this) {
                this.averagePlayKbps = 0;
                this.totalPlayKbps = 0;
                this.sampleCount = 0;
                this.chatRoom.chatHelper.cdnIn = 0;
                this.chatRoom.chatHelper.cdnOut = 0;
                this.chatRoom.chatHelper.cdnInPeak = 0;
                this.chatRoom.chatHelper.cdnOutPeak = 0;
                }
            } else {
                // The stop broadcast carries an otherwise empty message whose stat is the slot
                // number and whose chatNumber is the room.
                ChatMessage localItem = new ChatMessage();
                localItem.userId = "";
                localItem.stat = streamSort;
                localItem.name = "";
                localItem.aname = "";
                localItem.type = "";
                localItem.extra1 = "";
                localItem.extra2 = "";
                localItem.extra3 = "";
                localItem.extra4 = "";
                localItem.chatNumber = this.chatNu;
                Intent intent = DebugLog.createIntent("FCS_CHAT3_U_PLAY_STOP", "STAT", "OK", "ERR", "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("DATA", localItem);
                intent.putExtras(bundle);
                DebugLog.sendIntent(this.app, intent);
            }
        }
    }

    /**
     * Passes every slot's view, including null ones, to the detach hook. pause calls this.
     */
    public void detachVideoViews() {
        onVideoViewDetached(this.videoView1);
        onVideoViewDetached(this.videoView2);
        onVideoViewDetached(this.videoView3);
        onVideoViewDetached(this.videoView4);
        onVideoViewDetached(this.videoView5);
        onVideoViewDetached(this.videoView6);
        onVideoViewDetached(this.videoView7);
        onVideoViewDetached(this.videoView8);
        onVideoViewDetached(this.videoView9);
    }

    /**
     * Passes every slot's view to the attach hook. resume calls this.
     */
    public void attachVideoViews() {
        onVideoViewAttached(this.videoView1);
        onVideoViewAttached(this.videoView2);
        onVideoViewAttached(this.videoView3);
        onVideoViewAttached(this.videoView4);
        onVideoViewAttached(this.videoView5);
        onVideoViewAttached(this.videoView6);
        onVideoViewAttached(this.videoView7);
        onVideoViewAttached(this.videoView8);
        onVideoViewAttached(this.videoView9);
        // Re-add the floating player's texture view when it shows this chat
        FloatingVideoView floating = this.app.floatingView;
        if ((floating != null) && (floating.showing) && (floating.chatNu == this.chatNu)) {
            TextureView floatingTexture = floating.textureView;
            if (floatingTexture != null) {
                // Removing the texture and adding it back to the same floating view moves it to
                // the end of that view's child list. The controls are then brought to the front so
                // they stay above the video.
                floating.removeView(floatingTexture);
                FloatingVideoView current = this.app.floatingView;
                current.addView(current.textureView);
                this.app.floatingView.controls.bringToFront();
            }
        }
    }

    /**
     * Removes the view from its parent and hides it, then works out the slot from the tag. If an
     * engine exists and the slot still has an ID, the stream is stopped, its handler removed and
     * the slot's view field cleared, while the ID is kept. Finally the last bounds are replayed,
     * even when the view was null.
     */
    public void stopVideoView(TextureView textureView) {
        if (textureView != null) {
            if ((textureView.getParent() != null) && ((textureView.getParent() instanceof ViewGroup)))
                ((ViewGroup)textureView.getParent()).removeView(textureView);
            // Any tag other than "2" to "9" leaves the index at 1, so an unexpected tag is treated
            // as slot 1.
            int index = 1;
            textureView.setVisibility(View.INVISIBLE);
            String currentTag = (String)textureView.getTag();
            if (!currentTag.equalsIgnoreCase("1")) {
                if (currentTag.equalsIgnoreCase("2"))
                    index = 2;
                else if (currentTag.equalsIgnoreCase("3"))
                    index = 3;
                else if (currentTag.equalsIgnoreCase("4"))
                    index = 4;
                else if (currentTag.equalsIgnoreCase("5"))
                    index = 5;
                else if (currentTag.equalsIgnoreCase("6"))
                    index = 6;
                else if (currentTag.equalsIgnoreCase("7"))
                    index = 7;
                else if (currentTag.equalsIgnoreCase("8"))
                    index = 8;
                else if (currentTag.equalsIgnoreCase("9")) {
                    index = 9;
                }
            }

            if(this.app.zegoEngine != null) {
                if (index == 1) {
                    if (this.streamId1 != null) {
                        this.app.zegoEngine.stopPlayingStream(this.streamId1);
                        this.app.zegoHandlers.remove(this.streamId1);
                        this.videoView1 = null;
                    }
                } else if (index == 2) {
                    if (this.streamId2 != null) {
                        this.app.zegoEngine.stopPlayingStream(this.streamId2);
                        this.app.zegoHandlers.remove(this.streamId2);
                        this.videoView2 = null;
                    }
                } else if (index == 3) {
                    if (this.streamId3 != null) {
                        this.app.zegoEngine.stopPlayingStream(this.streamId3);
                        this.app.zegoHandlers.remove(this.streamId3);
                        this.videoView3 = null;
                    }
                } else if (index == 4) {
                    if (this.streamId4 != null) {
                        this.app.zegoEngine.stopPlayingStream(this.streamId4);
                        this.app.zegoHandlers.remove(this.streamId4);
                        this.videoView4 = null;
                    }
                } else if (index == 5) {
                    if (this.streamId5 != null) {
                        this.app.zegoEngine.stopPlayingStream(this.streamId5);
                        this.app.zegoHandlers.remove(this.streamId5);
                        this.videoView5 = null;
                    }
                } else if (index == 6) {
                    if (this.streamId6 != null) {
                        this.app.zegoEngine.stopPlayingStream(this.streamId6);
                        this.app.zegoHandlers.remove(this.streamId6);
                        this.videoView6 = null;
                    }
                } else if (index == 7) {
                    if (this.streamId7 != null) {
                        this.app.zegoEngine.stopPlayingStream(this.streamId7);
                        this.app.zegoHandlers.remove(this.streamId7);
                        this.videoView7 = null;
                    }
                } else if (index == 8) {
                    if (this.streamId8 != null) {
                        this.app.zegoEngine.stopPlayingStream(this.streamId8);
                        this.app.zegoHandlers.remove(this.streamId8);
                        this.videoView8 = null;
                    }
                } else if (index == 9) {
                    if (this.streamId9 != null) {
                        this.app.zegoEngine.stopPlayingStream(this.streamId9);
                        this.app.zegoHandlers.remove(this.streamId9);
                        this.videoView9 = null;
                    }
                }
            }

            // When the stopped slot was the maximized one, the first other slot with stat above 0
            // is promoted. For example, stopping slot 2 with stat 2 while slots 1 and 4 have stat
            // 1 calls maximizeVideo(1).
            if (this.streams.get(index).stat == 2) {
                for (int n = 1; n <= 9; n = (byte)(n + 1)) {
                    if ((this.streams.get(n).stat > 0) && (n != index)) {
                        maximizeVideo(n);
                        break;
                    }
                }
            }
        }

        resize(this.resizeX, this.resizeY, this.resizeWidth, this.resizeHeight);
    }

    /**
     * Detaches every existing texture view from its parent, calls the idle hook and clears the
     * field. It does not stop engine streams, so stopAllStreams stops them first.
     */
    public void clearVideoViews() {
        for (int n = 1; n <= 9; n = (byte)(n + 1)) {
            TextureView localObject = getVideoView(n);
            if (localObject != null) {
                if ((localObject.getParent() != null) && ((localObject.getParent() instanceof ViewGroup)))
                    ((ViewGroup)localObject.getParent()).removeView((View)localObject);
                onPlayerIdle();
                if (n == 1) {
                    this.videoView1 = null;
                } else if (n == 2) {
                    this.videoView2 = null;
                } else if (n == 3) {
                    this.videoView3 = null;
                } else if (n == 4) {
                    this.videoView4 = null;
                } else if (n == 5) {
                    this.videoView5 = null;
                } else if (n == 6) {
                    this.videoView6 = null;
                } else if (n == 7) {
                    this.videoView7 = null;
                } else if (n == 8) {
                    this.videoView8 = null;
                } else if (n == 9) {
                    this.videoView9 = null;
                }
            }
        }
    }

    /**
     * Stops the engine stream, removes its handler and clears the ID for every slot that has both
     * a view and an ID. A slot with an ID but no view keeps its ID. Every slot's flags and data
     * are then reset, and all views are cleared at the end.
     */
    public void stopAllStreams() {
        for (int n = 1; n <= 9; n = (byte)(n + 1)) {
            if (n == 1) {
                if ((this.videoView1 != null) && (this.streamId1 != null)) {
                    this.app.zegoEngine.stopPlayingStream(this.streamId1);
                    this.app.zegoHandlers.remove(this.streamId1);
                    this.streamId1 = null;
                }
            } else if (n == 2) {
                if ((this.videoView2 != null) && (this.streamId2 != null)) {
                    this.app.zegoEngine.stopPlayingStream(this.streamId2);
                    this.app.zegoHandlers.remove(this.streamId2);
                    this.streamId2 = null;
                }
            } else if (n == 3) {
                if ((this.videoView3 != null) && (this.streamId3 != null)) {
                    this.app.zegoEngine.stopPlayingStream(this.streamId3);
                    this.app.zegoHandlers.remove(this.streamId3);
                    this.streamId3 = null;
                }
            } else if (n == 4) {
                if ((this.videoView4 != null) && (this.streamId4 != null)) {
                    this.app.zegoEngine.stopPlayingStream(this.streamId4);
                    this.app.zegoHandlers.remove(this.streamId4);
                    this.streamId4 = null;
                }
            } else if (n == 5) {
                if ((this.videoView5 != null) && (this.streamId5 != null)) {
                    this.app.zegoEngine.stopPlayingStream(this.streamId5);
                    this.app.zegoHandlers.remove(this.streamId5);
                    this.streamId5 = null;
                }
            } else if (n == 6) {
                if ((this.videoView6 != null) && (this.streamId6 != null)) {
                    this.app.zegoEngine.stopPlayingStream(this.streamId6);
                    this.app.zegoHandlers.remove(this.streamId6);
                    this.streamId6 = null;
                }
            } else if (n == 7) {
                if ((this.videoView7 != null) && (this.streamId7 != null)) {
                    this.app.zegoEngine.stopPlayingStream(this.streamId7);
                    this.app.zegoHandlers.remove(this.streamId7);
                    this.streamId7 = null;
                }
            } else if (n == 8) {
                if ((this.videoView8 != null) && (this.streamId8 != null)) {
                    this.app.zegoEngine.stopPlayingStream(this.streamId8);
                    this.app.zegoHandlers.remove(this.streamId8);
                    this.streamId8 = null;
                }
            } else if (n == 9) {
                if ((this.videoView9 != null) && (this.streamId9 != null)) {
                    this.app.zegoEngine.stopPlayingStream(this.streamId9);
                    this.app.zegoHandlers.remove(this.streamId9);
                    this.streamId9 = null;
                }
            }

            // The ready flag is cleared only for slots that were marked playing.
            if (this.streamPlaying.get(n).booleanValue()) {
                this.streamPlaying.set(n, false);
                this.streamReady.set(n, false);
            }
            // type is set twice, so each slot ends with type "PLAY", stat 0 and playing false, and
            // startPlayer refuses it until its fields are filled again.
            this.streams.get(n).extra4 = "";
            this.streams.get(n).stat = 0;
            this.streams.get(n).type = "";
            this.streams.get(n).extra1 = "";
            this.streams.get(n).extra2 = "";
            this.streams.get(n).userId = "";
            this.streams.get(n).uid = "";
            this.streams.get(n).aname = "";
            this.streams.get(n).serverUrl = "";
            this.streams.get(n).type = "PLAY";
            this.streams.get(n).playing = false;
        }
        clearVideoViews();
    }

    /**
     * For every occupied slot, finds room users whose uid matches, ignoring case. videoStat 1
     * unmutes the slot's video and any other value mutes it. If several users match, the last one
     * in the list decides.
     */
    public void syncVideoMute() {
        for (int n = 1; n <= 9; n = (byte)(n + 1)) {
            ChatMessage localItem = streams.get(n);
            if (localItem.stat > 0)
                for (int i1 = 0; i1 < this.chatRoom.chatHelper.users.size(); i1++) {
                    if ((chatRoom.chatHelper.users.get(i1)).uid.equalsIgnoreCase(localItem.uid)) {
                        if ((chatRoom.chatHelper.users.get(i1)).videoStat == 1)
                            setVideoMuted(n, 1);
                        else
                            setVideoMuted(n, 0);
                    }
                }
        }
    }

    /**
     * Same as syncVideoMute for audio, using audioStat. setAudioMuted also skips slots without a
     * texture view.
     */
    public void syncAudioMute() {
        for (int n = 1; n <= 9; n = (byte)(n + 1)) {
            ChatMessage localItem = streams.get(n);
            if (localItem.stat > 0)
                for (int i1 = 0; i1 < this.chatRoom.chatHelper.users.size(); i1++) {
                    if ((chatRoom.chatHelper.users.get(i1)).uid.equalsIgnoreCase(localItem.uid)) {
                        if ((chatRoom.chatHelper.users.get(i1)).audioStat == 1)
                            setAudioMuted(n, 1);
                        else
                            setAudioMuted(n, 0);
                    }
                }
        }
    }

    /**
     * Makes one slot the main one by swapping display positions and stats, then re-lays out the
     * room. For example, if slot 2 has stat 2 and sort 1 and slot 5 has stat 1 and sort 5,
     * maximizeVideo(5) gives slot 2 sort 5 and stat 1 and slot 5 sort 1 and stat 2. The DebugLog
     * strings built in the loops are trace output only.
     */
    public void maximizeVideo(int streamSort)
    {
        DebugLog.build("public void VIDEO_MAX(int NU){:NU:", streamSort, ":PLAY_DATA.get(NU).STAT:").append(this.streams.get(streamSort).stat).append(":PLAY_DATA.get(NU).SORT:").append(this.streams.get(streamSort).sort).toString();
        for (int n = 1; n <= 9; n = (byte)(n + 1)) {
            StringBuilder localStringBuilder1 = DebugLog.build(":CC::A11:PLAY_DATA.get(", n, ").SORT:");
            DebugLog.appendTo(localStringBuilder1, this.streams.get(n).sort, ":PLAY_DATA.get(", n, ").STAT:");
            localStringBuilder1.append(this.streams.get(n).stat).toString();
            // Only the first slot that is both maximized and in position 1 gives up its position,
            // taking the target's old sort.
            if ((this.streams.get(n).stat == 2) && (this.streams.get(n).sort == 1)) {
                this.streams.get(n).sort = this.streams.get(streamSort).sort;
                break;
            }
            StringBuilder localStringBuilder2 = DebugLog.build(":A2:PLAY_DATA.get(", n, ").SORT:");
            DebugLog.appendTo(localStringBuilder2, this.streams.get(n).sort, ":PLAY_DATA.get(", n, ").STAT:");
            localStringBuilder2.append(this.streams.get(n).stat).toString();
        }
        for (int n = 1; n <= 9; n = (byte)(n + 1)) {
            StringBuilder localStringBuilder1 = DebugLog.build(":CC::A12:PLAY_DATA.get(", n, ").SORT:");
            DebugLog.appendTo(localStringBuilder1, this.streams.get(n).sort, ":PLAY_DATA.get(", n, ").STAT:");
            localStringBuilder1.append(this.streams.get(n).stat).toString();
            // The target always gets sort 1. This happens even when its stat is 0, in which case
            // the stat loop below leaves every stat unchanged.
            if (n == streamSort) {
                this.streams.get(n).sort = 1;
                break;
            }
        }
        // The target's stat is checked on every pass, so stats change only when the target is
        // occupied. The target becomes 2 and any other slot with 2 drops to 1, leaving a single
        // maximized slot.
        for (int n = 1; n <= 9; n = (byte)(n + 1)) {
            if (this.streams.get(streamSort).stat > 0) {
                ChatMessage localItem = this.streams.get(n);
                if (n == streamSort) {
                    localItem.stat = 2;
                } else if (localItem.stat == 2) {
                    this.streams.get(n).stat = 1;
                }
            }
        }
        for (int n = 1; n <= 9; n = (byte)(n + 1)) {
            StringBuilder localStringBuilder1 = DebugLog.build(":A13:PLAY_DATA.get(", n, ").SORT:");
            DebugLog.appendTo(localStringBuilder1, this.streams.get(n).sort, ":PLAY_DATA.get(", n, ").STAT:");
            DebugLog.appendTo(localStringBuilder1, this.streams.get(n).stat, ":PLAY_DATA.get(", n, ").TYPE:");
            localStringBuilder1.append(this.streams.get(n).type).toString();
        }
        U_PLAY playView = this.chatRoom.playView;
        // The chat layout, tab bar and the play view's resizer are refreshed in turn, the resizer
        // with its own stored bounds, so the new order becomes visible.
        this.app.chatLayout.layoutChats(0, 0, playView.retryCount, playView.sequence);
        this.app.tabBar.update();
        VideoLayoutResizer resizer = this.chatRoom.playView.layoutResizer;
        resizer.resize(resizer.x, resizer.y, resizer.width, resizer.height);
    }

    public View.OnClickListener clickListener = new View.OnClickListener()
    {
        // Handles taps on tag layouts: the tag gives the slot number, and "0" reads the spare
        // entry at index 0. If the top bar's typeStat is not 1, the tap goes out as a ROOT_CLICK
        // broadcast. In modes PC9, PC4 and PC2 with recording, visible and locked all false, the
        // tap opens a user menu or does nothing; in every other case it either maximizes the slot
        // or sends ROOT_CLICK.
        public void onClick(View paramAnonymousView)
        {
            final int STAT = Integer.valueOf(paramAnonymousView.getTag().toString()).intValue();

            DebugLog.log("private OnClickListener VIDEO_CLICK = new OnClickListener() {:NU:", STAT);

            final ChatOverlayView roomObject = app.chatManager.getChat(chatNu);
            if ((roomObject == null)) return;
            if (roomObject.playView.topBar.typeStat != 1) {
                Bundle response = new Bundle();
                response.putInt("CHATNU", chatNu);
                response.putString("STAT", "0");
                response.putString("ERR", "");
                Intent EventObj = DebugLog.createIntent(
                        "ROOT_CLICK", response);
                DebugLog.sendIntent(app, EventObj);
                return;
            }

            // A user adapter in state "1" is hidden before the tap is handled further.
            if ((app.chatManager.getChat(chatNu).playView.userAdapter.state.equalsIgnoreCase("1"))) {
                app.chatManager.getChat(chatNu).playView.userAdapter.hide();
            }

            //帶出對談選項
            if ((roomObject.chatHelper.chatMode.equalsIgnoreCase("PC9")) || (roomObject.chatHelper.chatMode.equalsIgnoreCase("PC4")) || (roomObject.chatHelper.chatMode.equalsIgnoreCase("PC2")))
            {
                if (!ChatData.config.recording) {
                    if (!ChatData.config.visible) {
                        if (!ChatData.config.locked) {
                            String val_AID = DebugLog.build("PLAY_DATA.get(", STAT, ").AID:").append(streams.get(STAT).userId).toString();
                            String val_UID = "PLAY_DATA.get(" + STAT + ").UID:" + streams.get(STAT).uid;
                            String val_NAME = "PLAY_DATA.get(" + STAT + ").NAME:" + streams.get(STAT).name;
                            // The first room user whose uid matches the slot's uid is sent as an
                            // O_SHOW_MENU_ACTION broadcast with profile fields.
                            for (int i1 = 0; i1 < roomObject.chatHelper.users.size(); i1++) {
                                if (roomObject.chatHelper.users.get(i1).uid.equalsIgnoreCase(streams.get(STAT).uid))
                                {
                                    UserInfo userInfo = roomObject.chatHelper.users.get(i1);
                                    Bundle response = new Bundle();
                                    response.putInt("CHATNU", chatNu);
                                    response.putString("STAT", "OPEN");
                                    response.putString("ERR", "");
                                    response.putString("UID", userInfo.uid);
                                    response.putString("NAME", userInfo.name);
                                    response.putString("SEX", userInfo.sex);
                                    response.putString("PHOTO", userInfo.photo);
                                    response.putString("TITLE", "");
                                    response.putString("MEMO", "");
                                    response.putString("CAM", "" + userInfo.cam);
                                    response.putString("LTIME", "" + userInfo.onlineTime);
                                    response.putString("LEVEL", "" + userInfo.aCountry);
                                    response.putString("CLEVEL", "" + userInfo.cLevel);
                                    Intent EventObj = new Intent("O_SHOW_MENU_ACTION");
                                    EventObj.putExtras(response);
                                    DebugLog.sendIntent(app, EventObj);
                                    return;
                                }
                            }
                            // In those modes the tap ends here even when no user matched, so it
                            // never reaches the maximize branch.
                            return;
                        }
                    }
                }
            }
            //End 帶出對談選項

            if ((roomObject.orientStat != 0) && (streams.get(STAT).stat != 2)) {
                maximizeVideo(STAT);
            } else {
                Bundle response = new Bundle();
                response.putInt("CHATNU", chatNu);
                response.putString("STAT", "0");
                response.putString("ERR", "");
                Intent EventObj = DebugLog.createIntent(
                        "ROOT_CLICK", response);
                DebugLog.sendIntent(app, EventObj);

            }
        }
    };

    /**
     * Empty hook, called once for each view that clearVideoViews removes.
     */
    public void onPlayerIdle()
    {
    }

    /**
     * Runs on the Timer's own thread, so UI work is posted with runOnUiThread. Everything else
     * runs under the outer view's monitor, the same lock that resetState, restartPlayback and the
     * timer methods use.
     */
    public class BandwidthTask extends TimerTask
    {
        public void run()
        {
            synchronized (U_PLAY_TOP_VIDEO4.this) {
            // Timer.cancel does not stop a run that has already begun. A tick that waited for the
            // lock while cancelRefreshTimer ran therefore sees null here and exits without
            // re-arming, which ends the chain.
            if (U_PLAY_TOP_VIDEO4.this.refreshTimer == null) return;
            // Cancelling at the start and re-arming at the end turns the timer into a chain of
            // one-shot ticks, each about 6 s after the previous one ends. Each cancel also ends
            // that Timer's thread.
            cancelRefreshTimer();
            // A tick is sampled only when viewerCount is at most 1 or uviewCount is at least 2,
            // and also pay1 is non-zero or uviewCount is 2 or 3. Any other tick just resets the
            // bad-bandwidth count.
            if ((U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.viewerCount  <= 1) || (U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.uviewCount  >= 2))
            {
                if ((U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.pay1  != 0) || (U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.uviewCount == 2) || (U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.uviewCount == 3))
                {
                    // Running average of the playback rate. For example, samples of 800 and 600
                    // give a total of 1400, a count of 2 and an average of 700.
                    U_PLAY_TOP_VIDEO4.this.totalPlayKbps = U_PLAY_TOP_VIDEO4.this.totalPlayKbps + U_PLAY_TOP_VIDEO4.this.VIDEO_KBPS;
                    U_PLAY_TOP_VIDEO4.this.sampleCount = U_PLAY_TOP_VIDEO4.this.sampleCount + 1L;
                    U_PLAY_TOP_VIDEO4.this.averagePlayKbps = (int)(U_PLAY_TOP_VIDEO4.this.totalPlayKbps / U_PLAY_TOP_VIDEO4.this.sampleCount);

                    // cdnIn and cdnInPeak sum the room's inBytes and outBytes readings, and cdnOut
                    // and cdnOutPeak hold their averages over sampleCount. A negative reading is
                    // left out of the sum while sampleCount still grows, which lowers the average.
                    if (U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.inBytes  >= 0)
                    {
                        U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.cdnIn = (U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.cdnIn + U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.inBytes );
                        U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.cdnOut = (int)(U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.cdnIn / U_PLAY_TOP_VIDEO4.this.sampleCount);
                    }
                    if (U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.outBytes  >= 0)
                    {
                        U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.cdnInPeak = (U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.cdnInPeak + U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.outBytes );
                        U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.cdnOutPeak = (int)(U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.cdnInPeak / U_PLAY_TOP_VIDEO4.this.sampleCount);
                    }

                    // Only an outBytes reading above 500 can count as bad. A tick is bad when
                    // inBytes, or failing that VIDEO_KBPS, is below both half of outBytes and 700.
                    // For example, out 1000 with in 400 is bad, and so is out 1000, in 900 and a
                    // rate of 450; out 1000, in 900 and a rate of 800 resets the count to 0.
                    if (U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.outBytes  > 500L)
                    {
                        if ((U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.inBytes  < 0.5D * U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.outBytes ) && (U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.inBytes  < 700L))
                        {
                            U_PLAY_TOP_VIDEO4.this.badBandwidthCount = (U_PLAY_TOP_VIDEO4.this.badBandwidthCount + 1);
                        }
                        else if ((U_PLAY_TOP_VIDEO4.this.VIDEO_KBPS < 0.5D * U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.outBytes ) && (U_PLAY_TOP_VIDEO4.this.VIDEO_KBPS < 700L))
                        {
                            U_PLAY_TOP_VIDEO4.this.badBandwidthCount+=1;
                        }
                        else
                        {
                            U_PLAY_TOP_VIDEO4.this.badBandwidthCount = 0;
                        }
                    }
                    else
                    {
                        U_PLAY_TOP_VIDEO4.this.badBandwidthCount = 0;
                    }
                }
                else
                {
                    U_PLAY_TOP_VIDEO4.this.badBandwidthCount = 0;
                }
            }
            else
                U_PLAY_TOP_VIDEO4.this.badBandwidthCount = 0;

            // Status text captured in final locals so the UI-thread runnable below can add it to
            // the chat history.
            final String bandwidthInfo = U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.serverHost + ":" + U_PLAY_TOP_VIDEO4.this.serverIp + "\t" + ":BW_ERROR:" + U_PLAY_TOP_VIDEO4.this.badBandwidthCount + "\n" + ":RTMPSERVER.BW_OUT:" + U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.outBytes  + "\n" + ":RTMPSERVER.BW_IN:" + U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.inBytes  + "\n" + ":BW_PLAY:" + U_PLAY_TOP_VIDEO4.this.VIDEO_KBPS + "\t" + ":AVIEW:" + U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.viewerCount  + ":UVIEW:" + U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.uviewCount;

            final String averageInfo = DebugLog.build(":IN_TIME1:").append(U_PLAY_TOP_VIDEO4.this.sampleCount).append(":PLAY1:").append(U_PLAY_TOP_VIDEO4.this.averagePlayKbps).append("\n").append(":(CDN)BW_IN2:").append(U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.cdnOut).append(":(\u4e3b\u64ad)BW_OUT2:").append(U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.cdnOutPeak).toString();

            // More than 10 means at least 11 bad ticks in a row, about a minute at one tick every
            // 6 s. The count restarts at 0 whether or not the proxy request below is sent.
            if (U_PLAY_TOP_VIDEO4.this.badBandwidthCount > 10) {
                U_PLAY_TOP_VIDEO4.this.app.activity.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
                U_PLAY_TOP_VIDEO4.this.badBandwidthCount = 0;
                // serverUrls must hold at least one entry, because get(0) is read on every tick.
                // The PROXYSERVER_SETUP broadcast carries the room number and is sent only when
                // the user's country code or the first server URL matches the listed values.
                if ((ChatData.userInfo.country.equalsIgnoreCase("CN")) || (ChatData.config.serverUrls.get(0).contains("http://203.0.113.10")) || (ChatData.config.serverUrls.get(0).contains("http://203.0.113.20"))) {
                    Intent PROXYSERVER_SETUP = new Intent("PROXYSERVER_SETUP");
                    PROXYSERVER_SETUP.putExtra("CHATNU", U_PLAY_TOP_VIDEO4.this.chatNu);
                    PROXYSERVER_SETUP.putExtra("STAT", "OK");
                    PROXYSERVER_SETUP.putExtra("ERR", "");
                    DebugLog.sendIntent(U_PLAY_TOP_VIDEO4.this.app, PROXYSERVER_SETUP);
                }
            } else {
                U_PLAY_TOP_VIDEO4.this.app.activity.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }

            // When the first server URL matches the listed hosts, both status strings are added as
            // SYS entries to the room's message history on the UI thread. Their IDs are built from
            // the current time with "SYS1_" and "SYS2_" prefixes.
            if ((ChatData.config.serverUrls.get(0).contains("http://203.0.113.10")) || (ChatData.config.serverUrls.get(0).contains("http://203.0.113.20"))) {
                U_PLAY_TOP_VIDEO4.this.app.activity.runOnUiThread(new Runnable() {
                    public void run() {
                        ChatMessage2 sys = new ChatMessage2();
                        sys.id = DebugLog.build("SYS1_").append(System.currentTimeMillis()).toString();
                        sys.uid = "";
                        sys.toUid = "";
                        sys.pm = "0";
                        sys.data = "";
                        sys.nu = 0;
                        sys.sdate = "00:00:00";
                        sys.dataType = "SYS";
                        sys.say = bandwidthInfo;
                        U_PLAY_TOP_VIDEO4.this.chatRoom.playView.messageHistory.add(sys);
                        sys = new ChatMessage2();
                        sys.id = DebugLog.build("SYS2_").append(System.currentTimeMillis()).toString();
                        sys.uid = "";
                        sys.toUid = "";
                        sys.pm = "0";
                        sys.data = "";
                        sys.nu = 0;
                        sys.sdate = "00:00:00";
                        sys.dataType = "SYS";
                        sys.say = averageInfo;
                        U_PLAY_TOP_VIDEO4.this.chatRoom.playView.messageHistory.add(sys);
                    }
                });
            }
            // Re-arms the chain from inside the lock. startRefreshTimer is synchronized on the
            // same monitor, which the thread already holds.
            U_PLAY_TOP_VIDEO4.this.startRefreshTimer();
            }
        }
    }

    /**
     * Sends one CDN_LOG map through app.reporter. This happens only while the room is connected,
     * the country is not "TW" or the first server URL matches the listed hosts, the role is not
     * "LA", and more than one sample has been taken. Playback figures are read through
     * chatRoom.playView.topBar.videoView, while badBandwidthCount comes from this view.
     */
    public void reportCdnLog()
    {
        if ((this.chatRoom.chatHelper.isConnected()) && ((!ChatData.userInfo.country.equalsIgnoreCase("TW")) || (ChatData.config.serverUrls.get(0).contains("http://203.0.113.10")) || (ChatData.config.serverUrls.get(0).contains("http://203.0.113.20"))) && (!ChatData.config.role.equalsIgnoreCase("LA")))
        {
            ChatOverlayView room = this.chatRoom;
            if ((room != null) && (room.playView.topBar.videoView.sampleCount > 1L))
            {
                // The map starts from DebugLog.createMap with "PUT" and "CDN_LOG". The keys below
                // add the route, the raw and averaged rates, the bad count and client details.
                HashMap CDN_LOG = DebugLog.createMap("PUT","CDN_LOG");
                CDN_LOG.put("CHATNU", String.valueOf(chatNu));
                CDN_LOG.put("AID", chatRoom.chatHelper.accountId);
                CDN_LOG.put("UID", ChatData.userInfo.uid);
                CDN_LOG.put("CDN_SERVER_IP", "" + U_PLAY_TOP_VIDEO4.this.chatRoom.playView.topBar.videoView.serverIp);
                CDN_LOG.put("SERVER_IP", "" + U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.serverHost);
                CDN_LOG.put("PROXYSERVER_NU", "" + ChatData.config.statusCode);
                CDN_LOG.put("BW_PLAY", "" + U_PLAY_TOP_VIDEO4.this.chatRoom.playView.topBar.videoView.VIDEO_KBPS);
                CDN_LOG.put("BW_IN", "" + U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.inBytes);
                CDN_LOG.put("BW_OUT", "" + U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.outBytes);
                CDN_LOG.put("BW_ERROR", "" + U_PLAY_TOP_VIDEO4.this.badBandwidthCount);
                CDN_LOG.put("BW_IN2", "" + U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.cdnOut);
                CDN_LOG.put("BW_OUT2", "" + U_PLAY_TOP_VIDEO4.this.chatRoom.chatHelper.cdnOutPeak);
                CDN_LOG.put("BW_PLAY1", "" + U_PLAY_TOP_VIDEO4.this.chatRoom.playView.topBar.videoView.averagePlayKbps);
                CDN_LOG.put("BW_IN_TIME1", "" + U_PLAY_TOP_VIDEO4.this.chatRoom.playView.topBar.videoView.sampleCount);

                CDN_LOG.put("FID", ChatData.config.fid);
                CDN_LOG.put("WEBID", ChatData.config.clientType);
                CDN_LOG.put("OS", "ANDROID");
                CDN_LOG.put("DID", U_PLAY_TOP_VIDEO4.this.app.deviceId);
                CDN_LOG.put("SYS_LANG", String.valueOf(ChatData.config.mode));
                CDN_LOG.put("VER", String.valueOf(ChatData.config.clientVersionCode));

                app.reporter.send(CDN_LOG);
            }
        }
    }

    /**
     * The stage, record and VIP slots U_PLAY_MENU_VIEWPAGER.attachPages moves into its pages.
     * They are created with this view and stay empty until a page fills them.
     */
    public AbsoluteLayout_V1 stageView = new AbsoluteLayout_V1(getContext());
    /**
     * These are field initializers, so they run after the superclass constructor and before
     * initViews. getContext() is already valid here.
     */
    public AbsoluteLayout_V1 stageOverlay = new AbsoluteLayout_V1(getContext());
    public AbsoluteLayout_V1 stageInfo = new AbsoluteLayout_V1(getContext());
    public AbsoluteLayout_V1 stageButtons = new AbsoluteLayout_V1(getContext());
    public TextView topRecord1 = new TextView(getContext());
    public TextView topRecord2 = new TextView(getContext());
    public TextView topRecord3 = new TextView(getContext());
    public TextView topRecord4 = new TextView(getContext());
    public TextView topRecord5 = new TextView(getContext());
    public TextView topRecord6 = new TextView(getContext());
    public TextView topRecord7 = new TextView(getContext());
    public TextView topRecord8 = new TextView(getContext());
    public TextView topRecord9 = new TextView(getContext());
    public TextView topRecord10 = new TextView(getContext());
    public TextView topRecord11 = new TextView(getContext());
    public TextView topRecord12 = new TextView(getContext());
    public TextView topRecord13 = new TextView(getContext());
    public TextView topRecord14 = new TextView(getContext());
    public TextView topRecord15 = new TextView(getContext());
    public Button vipButton = new Button(getContext());
    public ImageView vipIcon = new ImageView(getContext());
    public TextView vipText = new TextView(getContext());

    /**
     * Names PublishView (messages), RoomLayout (entries), LoadingReceivers (cells) and
     * VideoLayoutResizer (videoLayout1-9) use for streams and VIEW1-9; the same objects, never
     * replaced.
     */
    public ArrayList<ChatMessage> messages = streams;
    /**
     * These names refer to the list object that streams held at construction. initViews fills that
     * same list afterwards, so the entries are visible through every name.
     */
    public ArrayList<ChatMessage> entries = streams;
    public ArrayList<ChatMessage> cells = streams;
    public AbsoluteLayout_V1 videoLayout1, videoLayout2, videoLayout3, videoLayout4, videoLayout5,
            videoLayout6, videoLayout7, videoLayout8, videoLayout9;

    /** RoomFrame redraws the slots after a layout change; LOADING pauses and resumes the views. */
    public void refresh() {
        // Calls the empty per-slot hook nine times through refreshSlots.
        refreshSlots();
    }

    public void pause() {
        // Runs the detach hook for every slot's view.
        detachVideoViews();
    }

    public void resume() {
        // Runs the attach hook for every slot's view. It also moves the floating player's texture
        // to the top of the floating view when that view is showing this room.
        attachVideoViews();
    }
}
