/*
 * Row view for one user: a name label, two centred level labels and a rounded translucent bubble
 * holding a one-line caption, all placed in an absolute layout. No child gets a position or size
 * here. Tapping the row shows a toast if it is the signed-in user; otherwise it broadcasts
 * O_SHOW_MENU_ACTION with that user's details.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.live.momo520.R;

import app.model.ChatData;
import app.model.UserInfo;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class UserCardView extends AbsoluteLayout_V1 {
    public APP app = null;

    public int cellWidth = 0;
    public int cellHeight = 0;
    /**
     * Read by the click handler, so it has to be assigned before the first tap.
     */
    public UserInfo user = null;
    public TextView nameView = null;
    public TextView levelView = null;
    public TextView cLevelView = null;
    public AbsoluteLayout_V1 bubble = null;
    public TextView captionView = null;
    public int chatNumber = -1;
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // uid is compared ignoring case. The toast uses simplified characters when Config.mode
            // is 1 and traditional ones otherwise.
            if(ChatData.UserState.uid.equalsIgnoreCase(user.uid)) {
                app.showToast(ChatData.Config.mode != 1 ? "您選到自己了" : "您选到自己了", 0);
            } else {
                // Numeric fields are sent as strings, and TITLE, MEMO and CAM are left empty.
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
                DebugLog.sendLocalBroadcast(app, intent);
            }
        }
    };

    public boolean enabled = true;

    public UserCardView(Context context) {
        super(context);

        app = (APP) APP.instance;
        this.setBackgroundResource(R.drawable.list_background);
        this.setOnClickListener(clickListener);

        nameView = new TextView(getContext());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        nameView.setTextColor(0xFF333333);
        // Gravity 16 is center-vertical; the 17 used below is center.
        nameView.setGravity(16);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setSingleLine();

        levelView = new TextView(getContext());
        levelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        levelView.setTextColor(0xFFFFFFFF);
        levelView.setGravity(17);

        cLevelView = new TextView(getContext());
        cLevelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        cLevelView.setTextColor(0xFFFFFFFF);
        cLevelView.setGravity(17);

        // AbsListView params let the row sit in a list; it starts at zero size.
        this.setLayoutParams(new AbsListView.LayoutParams(0, 0));

        this.addView(nameView);
        this.addView(levelView);
        this.addView(cLevelView);

        // Bubble background: black at alpha 0xCC, about 80 percent opaque, with corners of 10
        // units times APP.SCALE.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xCC000000);
        drawable.setCornerRadius(10f * APP.SCALE);

        bubble = new AbsoluteLayout_V1(getContext());
        bubble.setBackground(drawable);
        this.addView(bubble);

        captionView = new TextView(getContext());
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        captionView.setTextColor(0xFFFFFFFF);
        captionView.setGravity(17);
        captionView.setEllipsize(TextUtils.TruncateAt.END);
        captionView.setSingleLine();
        bubble.addView(captionView);
    }

}
