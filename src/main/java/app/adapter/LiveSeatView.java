/*
 * List cell for one live host, holding an avatar, name, id and sub texts, a viewers icon and a red
 * LIVE badge. A click compares the host's aid, taken from info, with the signed-in user's uid and
 * with the chat ids of multiPlay slots 0 to 3. Picking oneself or a host already in a slot only
 * shows a toast; any other host is broadcast with FCS_A_SHOW_MAIN_LIST1_CLICK as an ENTER step
 * carrying the HostInfo. info must be set before the cell can be clicked.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.momo520.R;

import app.model.ChatData;
import app.model.HostInfo;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class LiveSeatView extends AbsoluteLayout_V1 {
    public APP app = null;
    public int itemWidth = 0;
    public int itemHeight = 0;
    public HostInfo info = null;
    public ImageView avatar = null;
    public TextView nameText = null;
    public TextView idText = null;
    public TextView subText = null;
    public ImageView viewersIcon = null;
    public AbsoluteLayout_V1 liveBadge = null;
    public GradientDrawable badgeBackground = null;
    public TextView liveLabel = null;
    public OnClickListener clickListener = (new OnClickListener() {
        @Override
        public void onClick(View _View) {
            // equalsIgnoreCase is called on the uid, so ChatData.userInfo.uid must be non-null,
            // and info must be non-null too.
            if (ChatData.userInfo.uid.equalsIgnoreCase(info.aid)) {
                app.showToast("您選到自己了", Toast.LENGTH_SHORT);
                return;
            }

            // Each of the four slots must return a non-null chatId; a host matching any of them is
            // refused, and a further slot would need its own test here.
            if (!(app.multiPlay.getSlot(0).chatId.equalsIgnoreCase(info.aid) || app.multiPlay.getSlot(1).chatId.equalsIgnoreCase(info.aid) || app.multiPlay.getSlot(2).chatId.equalsIgnoreCase(info.aid) || app.multiPlay.getSlot(3).chatId.equalsIgnoreCase(info.aid))) {
                Intent _Intent = DebugLog.newIntent("FCS_A_SHOW_MAIN_LIST1_CLICK", "STAT", "FCS_A_SHOW_MAIN_LIST1_CLICK", "TYPE", "PLAY");
                _Intent.putExtra("STEP", "ENTER");
                _Intent.putExtra("ERR", "");
                // Putting a HostInfo as an extra compiles only because it is Serializable or
                // Parcelable.
                _Intent.putExtra("DATA", info);
                DebugLog.sendBroadcast(app, _Intent);
            } else {
                app.showToast("主播已加入多播", Toast.LENGTH_SHORT);
            }
        }
    });
    public boolean enabled = true;


    public LiveSeatView(Context context) {
        super(context);
        app = (APP) APP.instance;

        setBackgroundResource(R.drawable.list_background);

        setOnClickListener(clickListener);
        // Side of the square avatar, e.g. scale 3 gives 150 px.
        int imgWH_3 = (int) (50 * APP.scale);

        avatar = new ImageView(getContext());
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Both sizes and both coordinates are equal, so the avatar is a square at the top-left
        // whatever the argument order. The other children get no explicit params here.
        avatar.setLayoutParams(new AbsoluteLayoutParams(imgWH_3, imgWH_3, 0, 0));

        nameText = new TextView(getContext());
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        nameText.setTextColor(0xFF333333);
        nameText.setGravity(Gravity.CENTER_VERTICAL);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setSingleLine();

        idText = new TextView(getContext());
        idText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        idText.setTextColor(0xFF808080);
        idText.setGravity(Gravity.CENTER_VERTICAL);

        subText = new TextView(getContext());
        subText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        subText.setTextColor(0xFF808080);
        subText.setGravity(Gravity.CENTER_VERTICAL);

        viewersIcon = new ImageView(getContext());
        viewersIcon.setImageResource(R.drawable.viewers);
        // Tints the viewers icon the same grey as the id and sub texts.
        viewersIcon.setColorFilter(0xFF808080);


        // Fades from bottom-left to top-right, from opaque red to a 70 percent opaque orange.
        badgeBackground = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{0xFFF00202, 0xB3FF5500});
        badgeBackground.setCornerRadius(10 * APP.scale);

        liveBadge = new AbsoluteLayout_V1(getContext());
        liveBadge.setBackground(badgeBackground);

        liveLabel = new TextView(getContext());
        liveLabel.setText("LIVE");
        liveLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        liveLabel.setTextColor(0xFFFFFFFF);
        liveLabel.setGravity(Gravity.CENTER);
        liveBadge.addView(liveLabel);

        setLayoutParams(new AbsListView.LayoutParams(0, 0));

        addView(avatar);
        addView(nameText);
        addView(idText);
        addView(subText);
        addView(viewersIcon);
        addView(liveBadge);
    }
}
