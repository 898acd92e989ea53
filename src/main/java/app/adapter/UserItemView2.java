/*
 * Row view for one user with a square avatar, a one-line name and two centred level labels in an
 * absolute layout. The avatar is the only child given an explicit size here. A tap shows a toast
 * if the row is the signed-in user. Otherwise it posts O_SHOW_MENU_ACTION with the user's id,
 * name, sex, photo, online time and levels through LocalBroadcastManager.
 */
package app.adapter;

import android.support.v4.content.LocalBroadcastManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.momo520.R;

import app.model.ChatData;
import app.model.UserInfo;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class UserItemView2 extends AbsoluteLayout_V1 {
    public APP app = null;
    public int cellWidth = 0;
    public int cellHeight = 0;
    public UserInfo user = null;
    public ImageView avatarView = null;
    public TextView nameView = null;
    public TextView levelView = null;
    public TextView cLevelView = null;
    public int chatNumber = -1;
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if(ChatData.UserState.uid.equalsIgnoreCase(user.uid)) {
                // This toast text is always in traditional characters, whatever Config.mode is.
                app.showToast("您選到自己了", 0);
            } else {
                Intent intent = new Intent("O_SHOW_MENU_ACTION");
                intent.putExtra("CHATNU", chatNumber);
                intent.putExtra("STAT", "OPEN");
                intent.putExtra("ERR", "");
                intent.putExtra("UID", user.uid);
                intent.putExtra("NAME", user.name);
                intent.putExtra("SEX", user.sex);
                intent.putExtra("PHOTO", user.photo);
                intent.putExtra("TITLE", "");
                intent.putExtra("MEMO", "");
                intent.putExtra("CAM", "");
                intent.putExtra("LTIME", String.valueOf(user.onlineTime));
                intent.putExtra("LEVEL", String.valueOf(user.level));
                intent.putExtra("CLEVEL", String.valueOf(user.cLevel));
                // Sent through the application context's LocalBroadcastManager, so only receivers
                // registered with that manager in this process get it.
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(app.getApplicationContext());
                manager.sendBroadcast(intent);
            }
        }
    };

    public boolean enabled = true;

    public UserItemView2(Context context) {
        super(context);

        app = (APP)APP.instance;
        this.setBackgroundResource(R.drawable.list_background);
        this.setOnClickListener(clickListener);

        avatarView = new ImageView(getContext());
        // Center-crop fills the square and cuts off whatever overflows.
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 40 units times APP.SCALE on each side, so 120 px at scale 3.
        avatarView.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams((int)(40f * APP.SCALE), (int)(40f * APP.SCALE),0, 0));

        nameView = new TextView(getContext());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        nameView.setTextColor(0xFF333333);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setSingleLine();

        levelView = new TextView(getContext());
        levelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        levelView.setTextColor(0xFFFFFFFF);
        levelView.setGravity(Gravity.CENTER);

        cLevelView = new TextView(getContext());
        cLevelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        cLevelView.setTextColor(0xFFFFFFFF);
        cLevelView.setGravity(Gravity.CENTER);

        // Placeholder list params at zero size; the row stays invisible until it is resized.
        this.setLayoutParams(new AbsListView.LayoutParams(0, 0));

        this.addView(avatarView);
        this.addView(nameView);
        this.addView(levelView);
        this.addView(cLevelView);

    }

}
