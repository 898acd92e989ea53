/*
 * List row for one UserInfo. Tapping it either shows a toast telling the viewer they picked
 * themselves or broadcasts O_SHOW_MENU_ACTION with that user's details. The constructor builds an
 * avatar and three text views and installs the row's click handler. profile has to be set before
 * the first tap because the handler dereferences it, and chatNumber stays -1 until assigned.
 * itemWidth and itemHeight start at 0.
 */
package app.adapter;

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
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

@SuppressWarnings("deprecation")
public class UserItemView extends AbsoluteLayout_V1 {

  public APP app=null;
    public int itemWidth=0;
    public int itemHeight=0;
    public UserInfo profile=null;
    public ImageView avatarView=null;
    public TextView nameView=null;
    public TextView idView=null;
    public TextView countView=null;
    public int chatNumber=-1;
    public OnClickListener menuClickListener= new OnClickListener() {
        public void onClick(View paramAnonymousView)
        {
          // Compares uids case-insensitively with the signed-in user's uid. config.mode 1 selects
          // the simplified-script wording of the same toast, and any other mode selects the
          // traditional one.
          if (ChatData.userInfo.uid.equalsIgnoreCase(profile.uid)) {
            app.showToast(ChatData.config.mode != 1 ? "您選到自己了" : "您选到自己了", 0);
          } else {
            Intent intent = new Intent("O_SHOW_MENU_ACTION");
            // chatNumber goes out as an int extra, while the numeric profile fields further down
            // are sent as strings.
            intent.putExtra("CHATNU", chatNumber);
            intent.putExtra("STAT", "OPEN");
            intent.putExtra("ERR", "");
            intent.putExtra("UID", profile.uid);
            // Receivers read these extras by key. NAME, SEX and PHOTO carry name, sex and
            // photo, and the numeric fields are sent as strings.
            intent.putExtra("NAME", profile.name);
            intent.putExtra("SEX", profile.sex);
            intent.putExtra("PHOTO", profile.photo);
            // TITLE, MEMO and CAM are always sent empty from this row.
            intent.putExtra("TITLE", "");
            intent.putExtra("MEMO", "");
            intent.putExtra("CAM", "");
            intent.putExtra("LTIME", String.valueOf(profile.onlineTime));
            intent.putExtra("LEVEL", String.valueOf(profile.level));
            intent.putExtra("CLEVEL", String.valueOf(profile.cLevel));
            DebugLog.sendBroadcast(app, intent);
          }
        }
      };
    public boolean selected=false;
  
  	public UserItemView(Context context) {
    	super(context);
		this.app=(APP)APP.instance;
		// 0x0 list params let the row be handed to a ListView before it is sized; setting the
		// listener also makes the whole row clickable.
		setLayoutParams(new AbsListView.LayoutParams(0, 0));
		setBackgroundResource(R.drawable.list_background);
		setOnClickListener(this.menuClickListener);
		this.avatarView = new ImageView(getContext());
      	this.avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      	// Only the avatar gets explicit params: a 30dp square at the row's origin. The text views
      	// are added with their default params.
      	this.avatarView.setLayoutParams(new AbsoluteLayout_V1.AbsoluteLayoutParams((int) (30f * APP.density), (int) (30f*APP.density), 0, 0));
      	addView(this.avatarView);
		this.nameView = new TextView(getContext());
		this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
		this.nameView.setGravity(Gravity.CENTER_VERTICAL);
		this.nameView.setEllipsize(TextUtils.TruncateAt.END);
		this.nameView.setSingleLine();
		addView(this.nameView);
		this.idView = new TextView(getContext());
		this.idView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
		this.idView.setGravity(Gravity.CENTER_VERTICAL);
		this.idView.setSingleLine();
		addView(this.idView);
		this.countView = new TextView(getContext());
		this.countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
		this.countView.setGravity(Gravity.CENTER_VERTICAL);
		this.countView.setSingleLine();
		addView(this.countView);
	}
}
