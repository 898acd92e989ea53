/*
 * Shows one seat as a translucent rounded panel with a photo, a name line and a count line, sized
 * to fit its text. arrange runs setup and then resize: setup finds the seat by index, starts the
 * photo load and sets both labels, and resize measures the labels and places the children and the
 * item. refreshLabels updates only the text. A click either broadcasts ROOT_CLICK in privileged
 * modes or opens the menu for the seat's owner.
 */
package app.publish;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.BitmapTypeRequest;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.momo520.R;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

import app.model.ChatData;
import app.model.UserInfo;
import app.util.DebugLog;

public class UserListItemView extends AbsoluteLayout_V1 {
    public APP APP = null;
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
    public ImageView photoView = null;
    public TextView nameView = null;
    public TextView countView = null;

    /**
     * The seat number that setup, refreshLabels and the click listener look up with
     * chatManager.getSeat. It is -1 until set.
     */
    public int index = -1;

    /**
     * Set by setup and refreshLabels. The click listener does its own lookups and does not read
     * this field.
     */
    public app.chat.ui.ChatOverlayView seat = null;

    public UserListItemView(Context context) {
        super(context);

        APP = (APP) APP.instance;
    
        // A translucent black background (alpha 0x99, about 60 percent) with 5dp rounded corners.
        GradientDrawable gdren = DebugLog.colorDrawable(0x99000000);
        gdren.setCornerRadius(5 * APP.density);
      
        setBackground(gdren);


        photoView = new ImageView(getContext());
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.setLayoutParams(new AbsoluteLayoutParams((int)(34 * APP.density), (int)(34 * APP.density), 0, 0));
        
        
        nameView = new TextView(getContext());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        nameView.setTextColor(0xffffffff);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setSingleLine();
        // Both labels use white text with a black shadow of radius 1dp, offset 0.5dp right and
        // down.
        nameView.setShadowLayer(1 * APP.density, 0.5f * APP.density, 0.5f * APP.density, 0xff000000);


        countView = new TextView(getContext());
        countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        countView.setTextColor(0xffffffff);
        countView.setGravity(Gravity.CENTER_VERTICAL);
        countView.setEllipsize(TextUtils.TruncateAt.END);
        countView.setSingleLine();
        countView.setShadowLayer(1 * APP.density, 0.5f * APP.density, 0.5f * APP.density, 0xff000000);

        // Children start with zero-size params; resize later gives each one its real position and
        // size.
        addView(photoView, new AbsoluteLayoutParams(0, 0, 0, 0));
        addView(nameView, new AbsoluteLayoutParams(0, 0, 0, 0));
        addView(countView, new AbsoluteLayoutParams(0, 0, 0, 0));
    }

    public View.OnClickListener itemClickListener = new View.OnClickListener() { @Override public void onClick(View v) {

        // In root, admin or host mode, the click sends ROOT_CLICK with the seat index instead of
        // opening a user menu.
        if(ChatData.config.rootMode || ChatData.config.adminMode || ChatData.config.hostMode) {

            Intent intentT = new Intent("ROOT_CLICK");
            intentT.putExtra("CHATNU", index);
            intentT.putExtra("STAT", "0");
            intentT.putExtra("ERR", "");
            DebugLog.sendBroadcast(APP, intentT);

        } else {

            // open the menu for the user who owns this seat
            for(int i = 0; i < APP.chatManager.getSeat(index).chatHelper.users.size(); i++) {
                UserInfo _user = APP.chatManager.getSeat(index).chatHelper.users.get(i);
                // The owner is the user whose uid matches the seat's chatId, ignoring case. The
                // loop stops at the first match and sends nothing if no user matches.
                if (_user.uid.equalsIgnoreCase(APP.chatManager.getSeat(index).chatId)) {

                    Intent intentT = new Intent("O_SHOW_MENU_ACTION");
                    intentT.putExtra("CHATNU", index);
                    intentT.putExtra("STAT", "OPEN");
                    intentT.putExtra("ERR", "");
                    intentT.putExtra("UID", _user.uid);
                    intentT.putExtra("NAME", _user.name);
                    intentT.putExtra("SEX", _user.sex);
                    intentT.putExtra("PHOTO", _user.photo);
                    intentT.putExtra("TITLE", "");
                    intentT.putExtra("MEMO", "");
                    intentT.putExtra("CAM", "");
                    intentT.putExtra("LTIME", String.valueOf(_user.onlineTime));
                    intentT.putExtra("LEVEL", String.valueOf(_user.level));
                    intentT.putExtra("CLEVEL", String.valueOf(_user.cLevel));
                    DebugLog.sendBroadcast(APP, intentT);

                    break;
                }
            }

        }
        
    }};
    
    /**
     * Fills the photo and both labels from the seat at index. If there is no seat, everything is
     * left as it was.
     */
    public void setup() {

        seat = APP.chatManager.getSeat(index);
        if(seat == null) return;

        DebugLog.builder("public void SETUP() {:ANAME:").append(seat.chatHelper.relayId).append(":AID:").append(seat.chatHelper.accountId).append(":NU:").append(seat.chatHelper.retryDelay).toString();
        
        double _biggerThanOne = APP.density;
        String _PHOTO = seat.chatHelper.statusText;

        // At density 1 or below, the 50x50 photo variant replaces the 135x135 one. Addresses
        // without that exact text pass through unchanged.
        if(!(_biggerThanOne > 1)) {
            _PHOTO = _PHOTO.replace("1-135x135", "1-50x50");
        }

        DebugLog.concat(":PHOTO:", _PHOTO);


        // Once APP.activity is destroyed, no image load starts and the photo view keeps what it
        // showed before.
        if(!APP.activity.isDestroyed()) {
            BitmapTypeRequest<String> builder = Glide.with(getContext()).load(_PHOTO).asBitmap();
            builder.centerCrop();
            builder.placeholder(R.drawable.group);
            // Overrides setResource to wrap the bitmap in a RoundedBitmapDrawable with 5dp corners
            // before showing it.
            builder.into(new BitmapImageViewTarget(photoView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(), resource);
                    d.setCornerRadius(5 * APP.density);
                    photoView.setImageDrawable(d);
                }
            });
        }

        nameView.setText(String.format(" %s / %s ", seat.chatHelper.accountId, seat.chatHelper.relayId));
        // The count line shows retryDelay, then the signed-in user's acR cast to int, which drops
        // any fraction: 12.7 becomes 12.
        countView.setText(String.format(" %d 人 / 本月 %d 點", seat.chatHelper.retryDelay, (int)app.model.ChatData.userInfo.acR));

    }

    /**
     * Places the children from the current label text and stores the given position. _TYPE, _ALPHA
     * and _ACTION only reach the debug log, and the width passed in is replaced by a computed one.
     */
    public void resize(int _TYPE, int _X, int _Y, int _W, int _H, int _ALPHA, int _ACTION) {

        StringBuilder builder = DebugLog.builder("public void RESIZE(:_TYPE:", _TYPE, ",_X", _X, ",_Y:");
        DebugLog.append(builder, _Y, ",_W:", _W, ",_H");
        DebugLog.append(builder, _H, ",_ALPHA:", _ALPHA, ",_ACTION:");
        DebugLog.append(builder, _ACTION, "){");
        x = _X;
        y = _Y;
        width = _W;
        height = _H;

        APP.placeView(photoView, (int)(1 * APP.density), (int)(1 * APP.density), (int)(34 * APP.density), (int)(34 * APP.density));
        // A StaticLayout as wide as the screen measures the first line of the name. Longer text
        // wraps, so the measured width never exceeds the screen width.
        StaticLayout layout = new StaticLayout(nameView.getText(), nameView.getPaint(), APP.screenWidth, Layout.Alignment.ALIGN_NORMAL, (float) 1.0, (float) 0, true);

        float textWidth0 = layout.getLineWidth(0);
        // Each measured width gets 10dp of padding added to it.
        int _width0 = (int)(textWidth0 + 10 * APP.density);

        APP.placeView(nameView, (int)(40 * APP.density), 0, _width0, (int)(18 * APP.density));

        layout = new StaticLayout(countView.getText(), countView.getPaint(), APP.screenWidth, Layout.Alignment.ALIGN_NORMAL, (float) 1.0, (float) 0, true);

        float textWidth1 = layout.getLineWidth(0);
        int _width1 = (int)(textWidth1 + 10 * APP.density);

        APP.placeView(countView, (int)(40 * APP.density), (int)(18 * APP.density), _width1, (int)(18 * APP.density));

        // the item is as wide as its wider text line plus the photo column
        if(_width0 > _width1) {
            width = _width0 + (int)(40 * APP.density);
        } else {
            width = _width1 + (int)(40 * APP.density);
        }

        // The height stays as passed in. For example, at density 2 with a 100 px name and a 150 px
        // count, the widths are 120 and 170, so the item is 170 + 80 = 250 px wide.
        APP.placeView(this, x, y, width, height);

    }
    
    /**
     * Updates only the two labels, with no photo load and no resize, so longer text is ellipsized
     * until resize or arrange runs again.
     */
    public void refreshLabels() {

        seat = APP.chatManager.getSeat(index);
        if(seat == null) return;

        DebugLog.builder("public void SETUP_NU() {:ANAME:").append(seat.chatHelper.relayId).append(":AID:").append(seat.chatHelper.accountId).append(":NU:").append(seat.chatHelper.retryDelay).toString();

        nameView.setText(String.format(" %s / %s ", seat.chatHelper.accountId, seat.chatHelper.relayId));
        countView.setText(String.format(" %d 人 / 本月 %d 點", seat.chatHelper.retryDelay, (int)app.model.ChatData.userInfo.acR));

    }

    public boolean pressed = false;
    

    /**
     * RoomLayoutManager.resizeTitle's name (U_PLAY.roomPanel.arrange) for resize. The labels are
     * set first, because resize sizes the item from their text.
     */
    public void arrange(int type, int x, int y, int width, int height, int alpha, int action) {
        // If setup finds no seat, resize still runs with the old label text.
        setup();
        resize(type, x, y, width, height, alpha, action);
    }
}
