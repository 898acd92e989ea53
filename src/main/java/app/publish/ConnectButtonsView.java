/*
 * Builds a list row for one user, with a photo, a name, accept and refuse buttons and two mic
 * buttons, and turns clicks into actions on that user. A click on the row itself broadcasts
 * O_SHOW_MENU_ACTION with the user's details, unless the row is the signed-in user. The four
 * buttons look up the seat at chatNumber, check that seat's micStat, and send a command map
 * through its chatHelper. Callers must set user and chatNumber before any click, because every
 * listener reads them.
 */
package app.publish;

import android.support.v4.content.ContextCompat;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.momo520.R;

import java.util.HashMap;

import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class ConnectButtonsView extends AbsoluteLayout_V1 {
    /**
     * The shared application object. It supplies the density used for every dp size here, and the
     * chatManager and showToast used by the listeners.
     */
    public APP APP = null;
    public int posX = 0;
    public int posY = 0;
    /**
     * The user this row stands for. It must be set before any click, since each listener reads
     * user.uid and user.name first.
     */
    public app.model.UserInfo user = null;
    public ImageView photoView = null;
    public TextView nameView = null;
    public Button aBtn = null;  // accept button
    public Button rBtn = null;  // refuse button
    public Button mOn = null;  // mic on
    public Button mOff = null;  // mic off
    /**
     * Rounded fills with 5dp corners: blue for accept, red for refuse, and grey in nBackground.
     */
    public GradientDrawable aBackground = null;
    public GradientDrawable rBackground = null;
    public GradientDrawable nBackground = null;
    
    /**
     * The seat number that the button listeners pass to chatManager.getSeat, also sent as CHATNU
     * in the menu broadcast. It is -1 until a caller sets it.
     */
    public int chatNumber = -1;
    /**
     * Looked up again from chatManager on every button click, so it holds the seat as it was at
     * the last click.
     */
    public app.chat.ui.ChatOverlayView seat = null;
    
    public ConnectButtonsView(Context context) {
        super(context);

        // Reads the application's static instance; the density, toast and chat manager used below
        // all come from this object.
        APP = (APP) APP.instance;

        setBackgroundResource(R.drawable.list_background);
        // The click listeners are declared further down as instance fields, but Java runs all
        // field initializers before the constructor body, so they are already non-null here.
        setOnClickListener(MENU_CLICK_ACTION);

        photoView = new ImageView(getContext());
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only the photo gets layout params here: a 40dp square at the origin, which is 80 x 80 px
        // at density 2.
        photoView.setLayoutParams(new AbsoluteLayoutParams((int)(40 * APP.density), (int)(40 * APP.density), 0, 0));
        
        
        nameView = new TextView(getContext());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        nameView.setTextColor(0xff333333);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setSingleLine();

        aBackground = new GradientDrawable();
        // The corner radius scales with density: 5dp is 10 px at density 2.
        aBackground.setCornerRadius(5 * APP.density);
    
        aBackground.setColor(0xff2263e6);
            
            

        rBackground = new GradientDrawable();
        rBackground.setCornerRadius(5 * APP.density);
    
        rBackground.setColor(0xffe50000);
            
            

        nBackground = new GradientDrawable();
        nBackground.setCornerRadius(5 * APP.density);
    
        nBackground.setColor(0xff999999);
            
            

        aBtn = new Button(getContext());
        aBtn.setPadding(0, 0, 0, 0);
        aBtn.setBackground(aBackground);
        aBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        aBtn.setTextColor(0xffffffff);
        aBtn.setText("同意連麥");
        aBtn.setGravity(Gravity.CENTER);
        aBtn.setOnClickListener(CAM_STAT_OK_ACTION);
        // setStateListAnimator exists only from API 21 on; clearing it removes the default press
        // elevation animation, so the button keeps its flat rounded fill.
        if(android.os.Build.VERSION.SDK_INT >= 21)
            aBtn.setStateListAnimator(null);

        rBtn = new Button(getContext());
        rBtn.setPadding(0, 0, 0, 0);
        rBtn.setBackground(rBackground);
        rBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        rBtn.setTextColor(0xffffffff);
        rBtn.setText("拒絕連麥");
        rBtn.setGravity(Gravity.CENTER);
        rBtn.setOnClickListener(CAM_STAT_NO_ACTION);
        if(android.os.Build.VERSION.SDK_INT >= 21)
            rBtn.setStateListAnimator(null);



        Drawable mic_on = ContextCompat.getDrawable(getContext(), R.drawable.v_mic_on);
        // Drawables passed to setCompoundDrawables need explicit bounds; this is a 24dp square,
        // which is 72 px at density 3.
        mic_on.setBounds(0, 0, (int)(24 * APP.density), (int)(24 * APP.density));

        mOn = new Button(getContext());
        // The left padding is 10.5dp truncated to an int, for example 21 px at density 2, which
        // moves the icon in from the left edge.
        mOn.setPadding((int)(21 * APP.density / 2), 0, 0, 0);
        mOn.setCompoundDrawables(mic_on, null, null, null);
        mOn.setBackgroundResource(R.drawable.btn_background);
        mOn.setOnClickListener(MIC_STAT_OK_ACTION);
        if(android.os.Build.VERSION.SDK_INT >= 21)
            mOn.setStateListAnimator(null);
        // Both mic buttons start hidden.
        mOn.setVisibility(INVISIBLE);

        Drawable mic_off = ContextCompat.getDrawable(getContext(), R.drawable.v_mic_off);
        mic_off.setBounds(0, 0, (int)(24 * APP.density), (int)(24 * APP.density));

        mOff = new Button(getContext());
        mOff.setPadding((int)(21 * APP.density / 2), 0, 0, 0);
        mOff.setCompoundDrawables(mic_off, null, null, null);
        mOff.setBackgroundResource(R.drawable.btn_background);
        mOff.setOnClickListener(MIC_STAT_NO_ACTION);
        if(android.os.Build.VERSION.SDK_INT >= 21)
            mOff.setStateListAnimator(null);
        mOff.setVisibility(INVISIBLE);


        // AbsListView params let the row be a list item; width and height start at 0.
        setLayoutParams(new AbsListView.LayoutParams(0, 0));

        // Child order is drawing order, so the later buttons draw above earlier views where they
        // overlap.
        addView(photoView);
        addView(nameView);
        addView(aBtn);
        addView(rBtn);
        addView(mOn);
        addView(mOff);
        // These assignments store the same objects under a second set of names. Reassigning one
        // field later does not update its twin.
        app = APP;
        acceptButton = aBtn;
        refuseButton = rBtn;
        micOnButton = mOn;
        micOffButton = mOff;
    }

    /**
     * Opens the user menu for this row through a broadcast.
     */
    public android.view.View.OnClickListener MENU_CLICK_ACTION = new android.view.View.OnClickListener() { @Override public void onClick(View v) {
    	
    	DebugLog.builder("private OnClickListener CLICK_ACTION = new OnClickListener() {:O.UID:").append(user.uid).append(":O.NAME:").append(user.name).toString();
        // Compares the application's own uid with this row's uid, ignoring case. A match only
        // shows a toast saying you picked yourself.
        if (app.model.userInfo.uid.equalsIgnoreCase(user.uid)) {

            APP.showToast("您選到自己了", 0);
            
        } else {
        
            // CHATNU is an int. LTIME, LEVEL and CLEVEL go out as String.valueOf text, and TITLE,
            // MEMO and CAM go out empty.
            Intent intentT = new Intent("O_SHOW_MENU_ACTION");
            intentT.putExtra("CHATNU", chatNumber);
            intentT.putExtra("STAT", "OPEN");
            intentT.putExtra("ERR", "");
            intentT.putExtra("UID", user.uid);
            intentT.putExtra("NAME", user.name);
            intentT.putExtra("SEX", user.sex);
            intentT.putExtra("PHOTO", user.photo);
            intentT.putExtra("TITLE", "");
            intentT.putExtra("MEMO", "");
            intentT.putExtra("CAM", "");
            intentT.putExtra("LTIME", String.valueOf(user.onlineTime));
            intentT.putExtra("LEVEL", String.valueOf(user.level));
            intentT.putExtra("CLEVEL", String.valueOf(user.cLevel));
            DebugLog.sendBroadcast(APP, intentT);
            
        }
    }};

    /**
     * Accepts the user's connect request by sending CAM_STAT_CONFORM for this seat.
     */
    public View.OnClickListener CAM_STAT_OK_ACTION = new View.OnClickListener() { @Override public void onClick(View v) {

        DebugLog.builder("private OnClickListener CAM_STAT_OK_ACTION = new OnClickListener() {:O.UID:").append(user.uid).append(":O.NAME:").append(user.name).toString();
        seat = APP.chatManager.getSeat(chatNumber);
        // If there is no seat at chatNumber, the click sends nothing and shows no toast.
        if(seat == null) return;

        // This gate is shared by all four buttons: the seat's micStat must be at least 150. For
        // example, 150 passes, while 149 only shows the insufficient-permission toast.
        if(seat.chatHelper.micStat >= 150) {
            APP.showToast(DebugLog.builder("同意會員 ").append(user.name).append(" 開播").toString(), 0);

            HashMap<String, String> tmp = new HashMap<String, String>();
            tmp.put("P", "CAM_STAT_CONFORM");
            // STAT 99 marks acceptance. The refuse listener sends the same map with -99, and both
            // set CAM_STAT and MIC_STAT to 1.
            tmp.put("STAT", "99");
            // AID is the seat's chatId and UID is this row's user, so the command names both the
            // seat and the target user.
            tmp.put("AID", seat.chatId);
            tmp.put("ROOM", "0");
            tmp.put("UID", user.uid);
            tmp.put("NAME", user.name);
            tmp.put("CAM_STAT", "1");
            tmp.put("MIC_STAT", "1");
            seat.chatHelper.send(tmp);


        } else {
            APP.showToast("權限不足無法使用此功能", 0);
        }

    }};

    /**
     * Refuses the user's connect request. It differs from CAM_STAT_OK_ACTION only in STAT -99 and
     * the toast text.
     */
    public View.OnClickListener CAM_STAT_NO_ACTION = new View.OnClickListener() { @Override public void onClick(View v) {

        DebugLog.builder("private OnClickListener CAM_STAT_NO_ACTION = new OnClickListener() {:O.UID:").append(user.uid).append(":O.NAME:").append(user.name).toString();
        seat = APP.chatManager.getSeat(chatNumber);
        if(seat == null) return;

        if(seat.chatHelper.micStat >= 150) {
            APP.showToast(DebugLog.builder("拒絕會員 ").append(user.name).append(" 開播").toString(), 0);

            HashMap<String, String> tmp = new HashMap<String, String>();
            tmp.put("P", "CAM_STAT_CONFORM");
            tmp.put("STAT", "-99");
            tmp.put("AID", seat.chatId);
            tmp.put("ROOM", "0");
            tmp.put("UID", user.uid);
            tmp.put("NAME", user.name);
            tmp.put("CAM_STAT", "1");
            tmp.put("MIC_STAT", "1");
            seat.chatHelper.send(tmp);


        } else {
            APP.showToast("權限不足無法使用此功能", 0);
        }

    }};

    /**
     * Turns the user's microphone on with CHANGE_MIC_STAT, sending STAT and MIC_STAT both as 1.
     */
    public View.OnClickListener MIC_STAT_OK_ACTION = new View.OnClickListener() { @Override public void onClick(View v) {

        DebugLog.builder("private OnClickListener MIC_STAT_OK_ACTION = new OnClickListener() {:O.UID:").append(user.uid).append(":O.NAME:").append(user.name).toString();
        seat = APP.chatManager.getSeat(chatNumber);
        if(seat == null) return;

        if(seat.chatHelper.micStat >= 150) {
            APP.showToast("開啟麥克風", 0);

            HashMap<String, String> tmp = new HashMap<String, String>();
            tmp.put("P", "CHANGE_MIC_STAT");
            tmp.put("STAT", "1");
            tmp.put("AID", seat.chatId);
            tmp.put("ROOM", "0");
            tmp.put("UID", user.uid);
            tmp.put("MIC_STAT", "1");
            seat.chatHelper.send(tmp);


        } else {
            APP.showToast("權限不足無法使用此功能", 0);
        }

    }};

    /**
     * Turns the user's microphone off with the same message as MIC_STAT_OK_ACTION, but with STAT
     * and MIC_STAT both 0.
     */
    public View.OnClickListener MIC_STAT_NO_ACTION = new View.OnClickListener() { @Override public void onClick(View v) {

        DebugLog.builder("private OnClickListener MIC_STAT_NO_ACTION = new OnClickListener() {:O.UID:").append(user.uid).append(":O.NAME:").append(user.name).toString();
        seat = APP.chatManager.getSeat(chatNumber);
        if(seat == null) return;

        if(seat.chatHelper.micStat >= 150) {
            APP.showToast("關閉麥克風", 0);

            HashMap<String, String> tmp = new HashMap<String, String>();
            tmp.put("P", "CHANGE_MIC_STAT");
            tmp.put("STAT", "0");
            tmp.put("AID", seat.chatId);
            tmp.put("ROOM", "0");
            tmp.put("UID", user.uid);
            tmp.put("MIC_STAT", "0");
            seat.chatHelper.send(tmp);


        } else {
            APP.showToast("權限不足無法使用此功能", 0);
        }

    }};

    public boolean ready = false;


    /** The application and the four buttons under the names ViewerPanel uses; set once in the constructor. */
    public APP app;
    public Button acceptButton;
    public Button refuseButton;
    public Button micOnButton;
    public Button micOffButton;
}
