/*
 * Builds one clickable user card for a list and fills it from a HostInfo record. The constructor
 * creates every child view once: an avatar, a status panel with chat/video/price labels, an info
 * panel with level, area, nickname, microphone icon, id and arrow, and three dividers. setUserInfo
 * then writes the texts, colors and visibilities, places every child through app.setLayout, and
 * starts a Glide load of the avatar. A click broadcasts an Intent built from the record last
 * passed to setUserInfo, so setUserInfo must run before the card can be clicked. Wherever
 * ChatData.config.mode is 1, simplified Chinese text is chosen; any other value picks traditional
 * text.
 */
package app.webpanel;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.momo520.R;

import app.model.ChatData;
import app.model.HostInfo;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class UserCardView extends AbsoluteLayout_V1 {
    /**
     * cardHeight and cardGap are read only inside setUserInfo, so the owner has to assign them
     * before binding. With both left at 0, several computed layout values come out negative.
     */
    public int cardHeight = 0;
    public int cardGap = 0;
    /**
     * Holds the record from the last setUserInfo call; the click listener reads it directly, so it
     * stays null until the first bind.
     */
    public HostInfo userInfo = null;
    public ImageView avatarView = null;
    public AbsoluteLayout_V1 statusLayout = null;
    public TextView msgText = null;
    public TextView videoText = null;
    public TextView statusText = null;
    public TextView multiText = null;
    public TextView singleText = null;

    public AbsoluteLayout_V1 infoLayout = null;
    public TextView areaText = null;
    public TextView levelText = null;
    public TextView idText = null;
    public TextView nickText = null;
    public ImageView volumeView = null;
    public ImageView arrowView = null;

    public AbsoluteLayout_V1 divider1 = null;
    public AbsoluteLayout_V1 divider2 = null;
    public AbsoluteLayout_V1 divider3 = null;

    /**
     * Sends an Intent with action FCS_A_SHOW_MAIN_LIST1_CLICK whose extras start from the bundle
     * DebugLog.bundle creates and then gain the user's AID, NAME, MEMO, TITLE and UP5 plus an
     * empty ACTION.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 構造 Intent
            Intent showUserIntent = new Intent("FCS_A_SHOW_MAIN_LIST1_CLICK");
            Bundle b = DebugLog.bundle("STAT", "FCS_A_SHOW_MAIN_LIST1_CLICK", "ERR", "");

            // These fields were set to "" in setUserInfo when null, so the extras never carry null
            // for them.
            b.putString("AID", userInfo.aid);
            b.putString("NAME", userInfo.name);
            b.putString("MEMO", userInfo.memo);
            b.putString("TITLE", userInfo.title);
            b.putString("ACTION", "");
            b.putString("UP5", userInfo.up5);
            showUserIntent.putExtras(b);

            // Delivery goes through DebugLog.send with the application object rather than through
            // this view's Context.
            DebugLog.send(app, showUserIntent);
        }

    };

    public boolean highlighted = false;

    public APP app = null;

    public UserCardView(Context c) {
        super(c);

        // The application singleton is needed both for sending the click Intent and for every
        // setLayout call in setUserInfo.
        app = (APP) APP.instance;
        this.setOnClickListener(itemClickListener);
        this.setClickable(true);

        // Background is an ARGB value; the white status and info panels sit on top of it, so this
        // gray shows only around them.
        this.setBackgroundColor(0xfff0f0f0);

        avatarView = new ImageView(this.getContext());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(avatarView);

        statusLayout = new AbsoluteLayout_V1(this.getContext());
        statusLayout.setBackgroundColor(Color.WHITE);
        this.addView(statusLayout);

        this.videoText = new TextView(this.getContext());
        this.videoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        this.videoText.setTextColor(Color.WHITE);
        this.videoText.setGravity(Gravity.CENTER);
        if (ChatData.config.mode != 1) {
            this.videoText.setText("視訊");
        } else {
            this.videoText.setText("视讯");
        }
        // A negative top padding of 3 scaled units nudges the label upward inside its small
        // fixed-height box.
        this.videoText.setPadding(0, (int) (-3 * APP.scale), 0, 0);
        statusLayout.addView(this.videoText);

        this.msgText = new TextView(this.getContext());
        this.msgText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        this.msgText.setTextColor(Color.WHITE);
        this.msgText.setGravity(Gravity.CENTER);
        this.msgText.setText("聊天");
        this.msgText.setPadding(0, (int) (-3 * APP.scale), 0, 0);
        statusLayout.addView(this.msgText);

        this.statusText = new TextView(this.getContext());
        this.statusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        this.statusText.setTextColor(Color.WHITE);
        this.statusText.setGravity(Gravity.CENTER);
        this.statusText.setPadding(0, (int) (-3 * APP.scale), 0, 0);
        statusLayout.addView(this.statusText);

        // multiText and singleText begin white; setUserInfo recolors them gray for an idle user
        // and resets them to white for every other state.
        this.multiText = new TextView(this.getContext());
        this.multiText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        this.multiText.setGravity(Gravity.CENTER);
        multiText.setTextColor(Color.WHITE);
        this.multiText.setGravity(Gravity.CENTER);
        if (ChatData.config.mode != 1) {
            this.multiText.setText("一對多");
        } else {
            this.multiText.setText("一对多");
        }
        statusLayout.addView(this.multiText);

        this.singleText = new TextView(this.getContext());
        this.singleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        this.singleText.setGravity(Gravity.CENTER);
        singleText.setTextColor(Color.WHITE);
        this.singleText.setGravity(Gravity.CENTER);
        if (ChatData.config.mode != 1) {
            this.singleText.setText("一對一");
        } else {
            this.singleText.setText("一对一");
        }
        statusLayout.addView(this.singleText);

        // infoLayout is a nested absolute layout, so the offsets later given to its children are
        // relative to it, not to the card.
        infoLayout = new AbsoluteLayout_V1(this.getContext());
        infoLayout.setBackgroundColor(Color.WHITE);
        this.addView(infoLayout);

        levelText = new TextView(this.getContext());
        levelText.setTextColor(Color.WHITE);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        levelText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        infoLayout.addView(levelText);

        areaText = new TextView(this.getContext());
        areaText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        areaText.setTextColor(Color.BLACK);
        areaText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        infoLayout.addView(areaText);

        nickText = new TextView(this.getContext());
        nickText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        nickText.setTextColor(Color.BLACK);
        nickText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        nickText.setPadding(0, (int) (-3 * APP.scale), 0, 0);
        infoLayout.addView(nickText);

        // The drawable is wrapped and mutated so that any tint or state change applies only to
        // this card's copy and not to the shared resource state used by other cards.
        Drawable cube = ContextCompat.getDrawable(this.getContext(), R.drawable.volume_b);
        cube = DrawableCompat.wrap(cube);
        cube = cube.mutate();
        cube.setBounds(0, 0, cube.getIntrinsicWidth(), cube.getIntrinsicHeight());
        volumeView = new ImageView(this.getContext());
        volumeView.setImageDrawable(cube);
        infoLayout.addView(volumeView);

        idText = new TextView(this.getContext());
        idText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        idText.setTextColor(0xff2A579A);
        idText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        idText.setSingleLine();
        idText.setPadding(0, (int) (-1 * APP.scale), 0, 0);
        infoLayout.addView(idText);

        cube = ContextCompat.getDrawable(this.getContext(), R.drawable.right_moreinfo);
        cube = DrawableCompat.wrap(cube);
        cube = cube.mutate();
        cube.setBounds(0, 0, cube.getIntrinsicWidth(), cube.getIntrinsicHeight());
        arrowView = new ImageView(this.getContext());
        arrowView.setImageDrawable(cube);
        infoLayout.addView(arrowView);

        // All three dividers are plain colored layouts; setUserInfo gives them a thickness of one
        // scaled unit.
        divider1 = new AbsoluteLayout_V1(this.getContext());
        divider1.setBackgroundColor(0xffAA9966);
        this.addView(divider1);

        divider2 = new AbsoluteLayout_V1(this.getContext());
        divider2.setBackgroundColor(0xffAA9966);
        this.addView(divider2);

        divider3 = new AbsoluteLayout_V1(this.getContext());
        divider3.setBackgroundColor(0xffAA9966);
        this.addView(divider3);
    }

    /**
     * Rebinds the card to a record. Each call resets colors and visibilities, so a card can be
     * reused for another user without leftover state. Null string fields are replaced in the
     * passed object itself. ar4 and r5 are not defaulted and have equalsIgnoreCase called on them,
     * so null there throws NullPointerException.
     */
    public void setUserInfo(HostInfo info) {

        DebugLog.builder("STAT:").append(info.stat).append(":AID:").append(info.aid).append(":NAME:").append(info.name).append(":SEX:").append(info.sex).append(":PHOTO:").append(info.photo).append(":UPHOTO:").append(info.uphoto).append(":NU:").append(info.nu).append(":CAM:").append(info.cam).append(":MIC:").append(info.mic).toString();

        userInfo = info;
        DebugLog.builder("A.PAY1=").append(userInfo.pay1).toString();
        // Defaults are written into the caller's HostInfo, not a copy, so the caller sees the
        // empty strings afterwards.
        if (userInfo.up5 == null) userInfo.up5 = "";
        if (userInfo.aid == null) userInfo.aid = "";
        if (userInfo.uid == null) userInfo.uid = "";
        if (userInfo.name == null) userInfo.name = "";
        if (userInfo.sex == null) userInfo.sex = "";
        if (userInfo.title == null) userInfo.title = "";
        if (userInfo.memo == null) userInfo.memo = "";
        if (userInfo.photo == null) userInfo.photo = "http://media.example/images/group.gif";

        // ar4 picks the level label and its color: "0" and unknown values give a green 16+ label,
        // "2" an orange 18+, "1" a red 21+.
        int color = 0;
        if (userInfo.ar4.equalsIgnoreCase("0")) {
            color = 0xff449900;

            if (ChatData.config.mode == 1) {
                levelText.setText("16+");
            } else {
                levelText.setText("普16+");
            }
        } else if (userInfo.ar4.equalsIgnoreCase("2")) {
            if (ChatData.config.mode != 1) {
                levelText.setText("輔18+");
            } else {
                levelText.setText("18+");
            }
            color = 0xffdd6600;
        } else if (userInfo.ar4.equalsIgnoreCase("1")) {
            if (ChatData.config.mode != 1) {
                levelText.setText("限21+");
            } else {
                levelText.setText("21+");
            }
            color = 0xffcc0000;
        } else {
            color = 0xff449900;

            if (ChatData.config.mode == 1) {
                levelText.setText("16+");
            } else {
                levelText.setText("普16+");
            }
        }
        levelText.setTextColor(color);
        // These visibilities are provisional; the block after the layout calls hides videoText and
        // msgText again and decides their final state from stat, cam and say.
        msgText.setVisibility(View.INVISIBLE);
        videoText.setVisibility(View.INVISIBLE);

        statusText.setVisibility(View.VISIBLE);
        multiText.setTextColor(Color.WHITE);
        singleText.setTextColor(Color.WHITE);
        // stat 1 shows a white panel with gray price lines and hides statusText; 2 and 3 show a
        // magenta or red panel labeled with the call type; every other value shows a gray panel
        // labeled as resting.
        if (info.stat == 1) {
            if (ChatData.config.mode != 1) {
                statusText.setText("空閒中");
            } else {
                statusText.setText("空闲中");
            }
            statusLayout.setBackgroundColor(Color.WHITE);
            msgText.setTextColor(0xff99004E);
            videoText.setTextColor(0xe6004E99);
            multiText.setTextColor(0xff666666);
            singleText.setTextColor(0xff666666);
            msgText.setVisibility(View.VISIBLE);
            videoText.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.INVISIBLE);
        } else if (info.stat == 2) {
            statusText.setText("一多中");
            statusLayout.setBackgroundColor(0xffD934B4);
        } else if (info.stat == 3) {
            statusText.setText("一一中");
            statusLayout.setBackgroundColor(Color.RED);
        } else {
            statusText.setText("休息");
            statusLayout.setBackgroundColor(0xff999999);
        }
        nickText.setText(userInfo.name);

        idText.setText(userInfo.aid);
        // r5 "cn" or "tw" (any case) gets a localized region name; any other value is shown as the
        // raw string.
        if (userInfo.r5.equalsIgnoreCase("cn")) {
            if (ChatData.config.mode != 1) {
                areaText.setText("大陸");
            } else {
                areaText.setText("大陆");
            }
        } else if (userInfo.r5.equalsIgnoreCase("tw")) {
            if (ChatData.config.mode != 1) {
                areaText.setText("台灣");
            } else {
                areaText.setText("台湾");
            }
        } else {
            areaText.setText(info.r5);
        }

        // pay1 values 5 and 2 hide the one-to-many price line; any other value shows it with pay2.
        if (userInfo.pay1 == 5 || userInfo.pay1 == 2) {
            if (ChatData.config.mode != 1) {
                multiText.setText(" 一對多  關閉");
            } else {
                multiText.setText("一对多  关闭");
            }
            multiText.setVisibility(View.INVISIBLE);
        } else {
            String space = "";
            // One space pads each side of the number unless pay2 exceeds 10. For pay2 = 8 the text
            // is "一對多  8  點"; for pay2 = 25 it is "一對多 25 點". pay2 = 10 still gets the padding.
            if (info.pay2 > 10) space = "";
            else space = " ";

            if (ChatData.config.mode != 1) {
                multiText.setText(String.format("一對多 %s%d%s 點", space, info.pay2, space));
            } else {
                multiText.setText(String.format("一对多 %s%d%s 点", space, info.pay2, space));
            }
            multiText.setVisibility(View.VISIBLE);
        }

        // Only pay1 value 4 hides the one-to-one line; any other value shows pay3 without padding.
        if (userInfo.pay1 == 4) {
            if (ChatData.config.mode != 1) {
                singleText.setText(" 一對一  關閉");
            } else {
                singleText.setText(" 一对一  关闭");
            }
            singleText.setVisibility(View.INVISIBLE);
        } else {
            if (ChatData.config.mode != 1) {
                singleText.setText(String.format("一對一 %d 點", info.pay3));
            } else {
                singleText.setText(String.format("一对一 %d 点", info.pay3));
            }
            singleText.setVisibility(View.VISIBLE);
        }

        // Every size is a base number times APP.scale, truncated to int. The status panel starts
        // one scaled unit after cardGap, and the info panel starts 82 scaled units after cardGap,
        // right after divider3 at 81.
        app.setLayout(avatarView, 0, 0, cardGap, cardGap);
        app.setLayout(divider2, cardGap, (int) (0.0f * APP.scale), (int) (1.0f * APP.scale), cardGap);
        app.setLayout(statusLayout, cardGap + (int) (1.0f * APP.scale), 0, (int) (80.0f * APP.scale), cardGap);
        app.setLayout(videoText, (int) (5.0f * APP.scale), (int) (4.0f * APP.scale), (int) (35.0f * APP.scale), (int) (13.0f * APP.scale));
        app.setLayout(msgText, (int) (40.0f * APP.scale), (int) (4.0f * APP.scale), (int) (35.0f * APP.scale), (int) (13.0f * APP.scale));
        app.setLayout(statusText, (int) (5.0f * APP.scale), (int) (4.0f * APP.scale), (int) (70.0f * APP.scale), (int) (13.0f * APP.scale));
        app.setLayout(multiText, (int) (5.0f * APP.scale), (int) (17.0f * APP.scale), (int) (70.0f * APP.scale), (int) (15.0f * APP.scale));
        app.setLayout(singleText, (int) (5.0f * APP.scale), (int) (32.0f * APP.scale), (int) (70.0f * APP.scale), (int) (15.0f * APP.scale));
        app.setLayout(divider3, cardGap + (int) (81.0f * APP.scale), (int) (0.0f * APP.scale), (int) (1.0f * APP.scale), cardGap);
        // The info panel's extent is whatever cardHeight leaves after cardGap and 82 scaled units.
        // With scale 2, cardGap 200 and cardHeight 720, that is 720 - 200 - 164 = 356.
        app.setLayout(infoLayout, cardGap + (int) (82.0f * APP.scale), 0, cardHeight - cardGap - (int) (82.0f * APP.scale), cardGap);
        app.setLayout(levelText, (int) (5.0f * APP.scale), (int) (5.0f * APP.scale), (int) (40.0f * APP.scale), (int) (20.0f * APP.scale));
        app.setLayout(areaText, (int) (5.0f * APP.scale), (int) (25.0f * APP.scale), (int) (40.0f * APP.scale), (int) (20.0f * APP.scale));

        // The nickname gives up a further 52 units for the level and area column and 25 units at
        // the far end for the arrow. With the numbers above that is 356 - 104 - 50 = 202.
        app.setLayout(nickText, (int) (52.0f * APP.scale), (int) (5.0f * APP.scale), cardHeight - cardGap - (int) (82.0f * APP.scale) - (int) (52.0f * APP.scale) - (int) (25.0f * APP.scale), (int) (20.0f * APP.scale));
        app.setLayout(volumeView, (int) (52.0f * APP.scale), (int) (29.0f * APP.scale), (int) (12.0f * APP.scale), (int) (12.0f * APP.scale));

        // 有聲音圖示時，帳號右移
        if (userInfo.mic == 1) {
            // When the microphone icon is shown, the id starts at 69 instead of 52, leaving room
            // for the 12-unit icon placed at 52.
            app.setLayout(idText, (int) (69.0f * APP.scale), (int) (25.0f * APP.scale), (int) (60.0f * APP.scale), (int) (20.0f * APP.scale));
        } else {
            app.setLayout(idText, (int) (52.0f * APP.scale), (int) (25.0f * APP.scale), (int) (60.0f * APP.scale), (int) (20.0f * APP.scale));
        }
        // The arrow ends flush with the info panel's extent, at 356 - 28 = 328 in the example. Its
        // other offset, (cardGap - 14 * scale) / 2, equals (200 - 28) / 2 = 86 there, which splits
        // the remaining space evenly around the 14-unit icon.
        app.setLayout(arrowView, cardHeight - cardGap - (int) (82.0f * APP.scale) - (int) (14.0f * APP.scale), (cardGap - (int) (14.0f * APP.scale)) / 2, (int) (14.0f * APP.scale), (int) (14.0f * APP.scale));
        // divider1 spans the full cardHeight extent and sits one scaled unit inside the cardGap
        // edge.
        app.setLayout(divider1, 0, cardGap - (int) (1.0f * APP.scale), cardHeight, (int) (1.0f * APP.scale));

        // These final visibility rules override the earlier ones: video and chat labels appear
        // only when stat is 1 and cam or say is 1, and the volume icon only when mic is 1.
        videoText.setVisibility(View.INVISIBLE);
        msgText.setVisibility(View.INVISIBLE);
        volumeView.setVisibility(View.INVISIBLE);

        if (userInfo.stat == 1) {
            if (userInfo.cam == 1) {
                videoText.setVisibility(View.VISIBLE);
            }
            if (userInfo.say == 1) {
                msgText.setVisibility(View.VISIBLE);
            }
        }

        if (userInfo.mic == 1) {
            volumeView.setVisibility(View.VISIBLE);
        }

        DrawableRequestBuilder<?> request;
        // A network load runs only when uphoto is non-null and photo is non-empty and doesn't
        // contain "group"; otherwise the bundled group drawable is loaded. Because of the default
        // set above, a missing photo always takes the bundled branch.
        if (userInfo.uphoto != null && !userInfo.photo.equalsIgnoreCase("") && !userInfo.photo.contains("group")) {
            // Returning here skips the Glide request once the host activity is destroyed, so the
            // avatar keeps whatever image it showed before.
            if (app.activity.isDestroyed()) return;
            request = Glide.with(this.getContext()).load(userInfo.photo);
            request.centerCrop();
            request.placeholder(R.drawable.group);
            // While loading, the group drawable is shown. DiskCacheStrategy.ALL caches both the
            // source image and the transformed result.
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            if (app.activity.isDestroyed()) return;
            request = Glide.with(this.getContext()).load((Integer) R.drawable.group);
            request.centerCrop();
        }
        // Glide binds the request to avatarView, so a later request into the same view replaces
        // the pending one when the card is rebound.
        request.into(avatarView);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing the image when the card leaves the window drops its bitmap reference; the next
        // setUserInfo loads it again.
        avatarView.setImageBitmap(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
