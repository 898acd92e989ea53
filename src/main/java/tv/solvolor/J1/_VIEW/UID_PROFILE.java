/*
 * Builds and positions a member profile panel: it inflates the uid_profile layout, styles its
 * rows, fills them from app.model.userInfo and app.model.config, and places its children with
 * pixel coordinates scaled by APP.density. updateBounds derives the panel's own size and offset
 * from the screen size, the orientation and config values. applyBoundsIfChanged writes those
 * bounds into the panel's layout params, and layoutChildren runs it first and then places children
 * from the new width and height. The instance initializer creates the click listeners that
 * initViews attaches and registers three local broadcast receivers, each of which calls
 * refreshUserInfo and then layoutChildren. Row clicks open an update form or a password form held
 * on APP, each created on first use and then reused.
 */
package tv.solvolor.J1._VIEW;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chat.ui.ChatOverlayView;
import app.model.ChatData;

import app.util.DebugLog;

import com.live.momo520.R;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Panel laid out entirely by pixel coordinates in AbsoluteLayoutParams; its parent must give it
 * AbsoluteLayout_V1 layout params, because applyBoundsIfChanged casts getLayoutParams() to that
 * type.
 */
public class UID_PROFILE extends AbsoluteLayout_V1 {

    /**
     * Application singleton, read from APP.instance in each constructor. The listeners and
     * receivers built in the instance initializer are created before that assignment, but they
     * only read app when they fire, so by then it is set.
     */
    public APP app = null;

    /**
     * Each constructor runs the instance initializer (listeners and receivers) right after super,
     * then sets app and calls initViews, which attaches those listeners; the three constructors
     * differ only in what they pass to super.
     */
    public UID_PROFILE(Context context) {
        super(context);
        app = (APP) APP.instance;
        initViews();
    }

    public UID_PROFILE(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        app = (APP) APP.instance;
        initViews();
    }

    public UID_PROFILE(Context context, AttributeSet attrs) {
        super(context, attrs);
        app = (APP) APP.instance;
        initViews();
    }

    /**
     * Orientation value from app.getOrientation(), stored by updateBounds; when it is 2, width and
     * height are read swapped from the screen size.
     */
    public int zoom = 0;
    /**
     * Panel size and position in pixels as last computed by updateBounds; layoutChildren sizes the
     * children from width and height. All four start at 0, so the first updateBounds normally
     * reports a change.
     */
    public int width = 0;
    public int height = 0;
    public int offsetX = 0;
    public int offsetY = 0;

    /**
     * Recomputes the panel bounds from the screen and config and returns whether offsetX, offsetY,
     * width or height differ from their previous values. Example: screen 1080x1920, orientation
     * not 2, scrollPos 0, config offsetY 100, bitrate 40, retryCount 150 gives width 1080, height
     * 1920-100-150 = 1670 and offsetY 110.
     */
    public boolean updateBounds() {
        // Snapshot of the old bounds, compared in the return statement.
        int oLoc_0 = offsetX;
        int oLoc_1 = offsetY;
        int oSize_0 = width;
        int oSize_1 = height;
        zoom = app.getOrientation();
        // orientation 2 swaps the screen sides
        if (zoom == 2) {
            width = app.screenHeight;
            height = app.screenWidth;
        } else {
            width = app.screenWidth;
            height = app.screenHeight;
        }

        // scrollPos comes off the width only, and offsetX is always 0, so the narrowed panel stays
        // anchored at the left edge.
        width -= app.model.config.scrollPos;

        // subtract the larger of the two bar sizes
        height -= app.model.config.offsetY;
        if (app.model.config.bitrate >= app.model.config.retryCount) {
            height -= app.model.config.bitrate;
        } else if (app.model.config.retryCount > 0) {
            height -= app.model.config.retryCount;
        }

        offsetX = 0;

        // The panel is pushed down by how far retryCount exceeds bitrate; with a positive
        // retryCount this makes height plus offsetY equal the height left after subtracting only
        // bitrate, e.g. bitrate 40, retryCount 150 gives offsetY 110.
        if (app.model.config.bitrate < app.model.config.retryCount) {
            offsetY = -app.model.config.bitrate + app.model.config.retryCount;
        } else {
            offsetY = 0;
        }

        DebugLog.builder("_APP.W:" + app.screenWidth + ":_APP.H:" + app.screenHeight + ":this.W:" + width + ":this.H:" + height + ":this.X:" + offsetX + ":this.Y:" + offsetY + ":S:" + APP.density + ":ZOON:" + zoom + ":_APP._Model.APP.PLAY_H_LAST:" + app.model.config.offsetY + ":_APP._Model.APP.PLAY_H_RIGHT:" + app.model.config.scrollPos);
        // A change in any one of the four values makes applyBoundsIfChanged re-apply the layout
        // params.
        return (oLoc_0 != offsetX || oLoc_1 != offsetY || oSize_0 != width || oSize_1 != height);
    }

    public Button closeButton = null;
    public ScrollView mainScroll = null;
    public ImageView userPhoto = null;
    public ImageView userPhotoIcon = null;
    public Button logoutButton = null;
    public TextView accountText = null;
    public ImageView levelImage = null;
    public AbsoluteLayout_V1 nicknameRow = null;
    public TextView nicknameText = null;
    public AbsoluteLayout_V1 nameRow = null;
    public TextView nameText = null;
    public AbsoluteLayout_V1 emailRow = null;
    public TextView emailText = null;
    public AbsoluteLayout_V1 telRow = null;
    public TextView telText = null;
    public AbsoluteLayout_V1 sexRow = null;
    public TextView sexText = null;
    public AbsoluteLayout_V1 updateFormRow = null;
    public ImageView updateFormIcon = null;
    public AbsoluteLayout_V1 mpasswordFormRow = null;
    public ImageView mpasswordFormIcon = null;
    public TextView versionText = null;
    public TextView versionMaxText = null;
    private View.OnClickListener logoutListener;
    private View.OnClickListener updateFormListener;
    private View.OnClickListener mpasswordFormListener;

    /**
     * Inflates the layout into this view and wires up each child. It relies on the instance
     * initializer having already run, because it attaches logoutListener, updateFormListener and
     * mpasswordFormListener, which are null until that block assigns them.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.uid_profile, this);
        setVisibility(View.INVISIBLE);
        setBackgroundColor(Color.TRANSPARENT);

        GradientDrawable closeButtonDefault = new GradientDrawable();
        closeButtonDefault.setColor(0x00000000);
        GradientDrawable closeButtonPress = DebugLog.colorDrawable(0x66888888);
        // The pressed state is added before the empty state set because StateListDrawable picks
        // the first matching entry and an empty set matches every state; in the reverse order the
        // pressed color would never show.
        StateListDrawable closeButtonSelected = new StateListDrawable();
        closeButtonSelected.addState(new int[]{android.R.attr.state_pressed}, closeButtonPress);
        closeButtonSelected.addState(new int[]{}, closeButtonDefault);
        Drawable closeButtonDrawable = ContextCompat.getDrawable(getContext(), R.drawable.edit_camare);
        // setCompoundDrawables draws with the drawable's current bounds, so the icon is sized to
        // 24dp here; a freshly loaded drawable has empty bounds and would not appear.
        closeButtonDrawable.setBounds(0, 0, (int) (24 * APP.density), (int) (24 * APP.density));
        closeButton = (Button) findViewById(R.id.CLOSE_BTN);
        closeButton.setBackgroundDrawable(closeButtonSelected);
        closeButton.setCompoundDrawables(closeButtonDrawable, null, null, null);
        // Left padding of 15.5dp, truncated to whole pixels after scaling; density 2 gives
        // (31*2)/2 = 31px.
        closeButton.setPadding((int) ((31 * APP.density) / 2), 0, 0, 0);
        closeButton.setVisibility(View.INVISIBLE);

        mainScroll = (ScrollView) findViewById(R.id.MAIN);

        userPhoto = (ImageView) findViewById(R.id.U_PHOTO);
        userPhotoIcon = (ImageView) findViewById(R.id.U_PHOTO_ICON);
        userPhotoIcon.setImageResource(R.drawable.edit_camare);
        userPhotoIcon.setVisibility(View.INVISIBLE);

        GradientDrawable logoutButtonDefault = new GradientDrawable();
        logoutButtonDefault.setColor(0);
        GradientDrawable logoutButtonPress = DebugLog.colorDrawable(0x66CDCDCD);
        StateListDrawable logoutButtonSelected = new StateListDrawable();
        logoutButtonSelected.addState(new int[]{android.R.attr.state_pressed}, logoutButtonPress);
        logoutButtonSelected.addState(new int[]{}, logoutButtonDefault);
        Drawable logoutButtonDrawable = ContextCompat.getDrawable(getContext(), R.drawable.top_logout);
        logoutButtonDrawable.setBounds(0, 0, (int) (24 * APP.density), (int) (24 * APP.density));
        logoutButton = (Button) findViewById(R.id.LOGOUT_BTN);
        logoutButton.setBackgroundDrawable(logoutButtonSelected);
        logoutButton.setCompoundDrawables(logoutButtonDrawable, null, null, null);
        logoutButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        logoutButton.setTextColor(0xffa9a9a9);
        logoutButton.setText("登出會員");

        // One white default drawable and one pressed drawable, reused by every row background
        // below; each row still gets its own StateListDrawable.
        GradientDrawable line2Default = new GradientDrawable();
        line2Default.setColor(0xffffffff);
        GradientDrawable line2Press = DebugLog.colorDrawable(0x40aaaaaa);

        accountText = (TextView) findViewById(R.id.U_AC_OBJ);
        // Value labels are right-aligned so their text ends near the right edge of the area
        // layoutChildren gives them.
        accountText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        accountText.setTextColor(0xff2263e6);
        levelImage = (ImageView) findViewById(R.id.U_LEVEL_OBJ);

        StateListDrawable line3Selected = new StateListDrawable();
        line3Selected.addState(new int[]{android.R.attr.state_pressed}, line2Press);
        line3Selected.addState(new int[]{}, line2Default);
        nicknameRow = (AbsoluteLayout_V1) findViewById(R.id.U_NICKNAME);
        nicknameRow.setBackgroundDrawable(line3Selected);
        nicknameText = (TextView) findViewById(R.id.U_NICKNAME_OBJ);
        nicknameText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        nicknameText.setTextColor(0xff2263e6);

        StateListDrawable line4Selected = new StateListDrawable();
        line4Selected.addState(new int[]{android.R.attr.state_pressed}, line2Press);
        line4Selected.addState(new int[]{}, line2Default);
        nameRow = (AbsoluteLayout_V1) findViewById(R.id.U_NAME);
        nameRow.setBackgroundDrawable(line4Selected);
        nameText = (TextView) findViewById(R.id.U_NAME_OBJ);
        nameText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        nameText.setTextColor(0xff2263e6);

        StateListDrawable line5Selected = new StateListDrawable();
        line5Selected.addState(new int[]{android.R.attr.state_pressed}, line2Press);
        line5Selected.addState(new int[]{}, line2Default);
        emailRow = (AbsoluteLayout_V1) findViewById(R.id.U_EMAIL);
        emailRow.setBackgroundDrawable(line5Selected);
        emailText = (TextView) findViewById(R.id.U_EMAIL_OBJ);
        emailText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        emailText.setTextColor(0xff2263e6);

        StateListDrawable line6Selected = new StateListDrawable();
        line6Selected.addState(new int[]{android.R.attr.state_pressed}, line2Press);
        line6Selected.addState(new int[]{}, line2Default);
        telRow = (AbsoluteLayout_V1) findViewById(R.id.U_TEL);
        telRow.setBackgroundDrawable(line6Selected);
        telText = (TextView) findViewById(R.id.U_TEL_OBJ);
        telText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        telText.setTextColor(0xff2263e6);

        StateListDrawable line7Selected = new StateListDrawable();
        line7Selected.addState(new int[]{android.R.attr.state_pressed}, line2Press);
        line7Selected.addState(new int[]{}, line2Default);
        sexRow = (AbsoluteLayout_V1) findViewById(R.id.U_SEX);
        sexRow.setBackgroundDrawable(line7Selected);
        sexText = (TextView) findViewById(R.id.U_SEX_OBJ);
        sexText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        sexText.setTextColor(0xff2263e6);

        StateListDrawable line9Selected = new StateListDrawable();
        line9Selected.addState(new int[]{android.R.attr.state_pressed}, line2Press);
        line9Selected.addState(new int[]{}, line2Default);
        updateFormRow = (AbsoluteLayout_V1) findViewById(R.id.GO_UPDATE_FORM);
        updateFormRow.setBackgroundDrawable(line9Selected);
        updateFormIcon = (ImageView) findViewById(R.id.GO_UPDATE_FORM_OBJ);
        updateFormIcon.setImageResource(R.drawable.right_moreinfo);

        StateListDrawable line10Selected = new StateListDrawable();
        line10Selected.addState(new int[]{android.R.attr.state_pressed}, line2Press);
        line10Selected.addState(new int[]{}, line2Default);
        mpasswordFormRow = (AbsoluteLayout_V1) findViewById(R.id.GO_MPASSWORD_FORM);
        mpasswordFormRow.setBackgroundDrawable(line10Selected);
        mpasswordFormIcon = (ImageView) findViewById(R.id.GO_MPASSWORD_FORM_OBJ);
        mpasswordFormIcon.setImageResource(R.drawable.right_moreinfo);

        versionText = (TextView) findViewById(R.id.VER_OBJ);
        versionText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        versionText.setTextColor(0xff1a1a1a);

        versionMaxText = (TextView) findViewById(R.id.VER_MAX_OBJ);
        versionMaxText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        versionMaxText.setTextColor(0xff1a1a1a);

        // The five detail rows and updateFormRow all share updateFormListener, so tapping any of
        // them opens the same update form.
        logoutButton.setOnClickListener(logoutListener);
        nicknameRow.setOnClickListener(updateFormListener);
        nameRow.setOnClickListener(updateFormListener);
        emailRow.setOnClickListener(updateFormListener);
        telRow.setOnClickListener(updateFormListener);
        sexRow.setOnClickListener(updateFormListener);
        updateFormRow.setOnClickListener(updateFormListener);
        mpasswordFormRow.setOnClickListener(mpasswordFormListener);
    }

    /**
     * Opens the profile update form, creating it on the first call and caching it on
     * app.uidUpdateForm so later calls from any profile reuse the same view. Each call brings it
     * to the front of contentLayout before show(), so it draws above its siblings.
     */
    public static void openUpdateForm(UID_PROFILE profile) {
        APP app = profile.app;
        if (null == app.uidUpdateForm) {
            app.uidUpdateForm = new UID_UPDATE_FORM(app.mainActivity);
            app.mainActivity.contentLayout.addView(app.uidUpdateForm);
        }
        app.mainActivity.contentLayout.bringChildToFront(app.uidUpdateForm);
        app.uidUpdateForm.show();
    }

    /**
     * Copies the current userInfo and config values into the labels and images. It only sets
     * content; the broadcast receivers call layoutChildren afterwards to reposition.
     */
    public static void refreshUserInfo(UID_PROFILE profile) {
        APP app = profile.app;
        app.imageLoader.load(3, app.model.userInfo.photo, profile.userPhoto);
        // The cast drops any fractional part of the balance.
        profile.accountText.setText(((int) app.model.userInfo.ac) + " 點");

        // Levels 0 to 10 map to the drawables r_00 to r_10; any other value leaves whatever level
        // image was shown before.
        int level = app.model.userInfo.level;
        if (level == 0) {
            profile.levelImage.setImageResource(R.drawable.r_00);
        } else if (level == 1) {
            profile.levelImage.setImageResource(R.drawable.r_01);
        } else if (level == 2) {
            profile.levelImage.setImageResource(R.drawable.r_02);
        } else if (level == 3) {
            profile.levelImage.setImageResource(R.drawable.r_03);
        } else if (level == 4) {
            profile.levelImage.setImageResource(R.drawable.r_04);
        } else if (level == 5) {
            profile.levelImage.setImageResource(R.drawable.r_05);
        } else if (level == 6) {
            profile.levelImage.setImageResource(R.drawable.r_06);
        } else if (level == 7) {
            profile.levelImage.setImageResource(R.drawable.r_07);
        } else if (level == 8) {
            profile.levelImage.setImageResource(R.drawable.r_08);
        } else if (level == 9) {
            profile.levelImage.setImageResource(R.drawable.r_09);
        } else if (level == 10) {
            profile.levelImage.setImageResource(R.drawable.r_10);
        }

        profile.nicknameText.setText(app.model.userInfo.gender);
        profile.nameText.setText(app.model.userInfo.name);
        profile.emailText.setText(app.model.userInfo.email);
        profile.telText.setText(app.model.userInfo.phone);
        // Sex defaults to 1 when the stored string is null or empty, which shows 男. Any other
        // parsed number, e.g. "2" or "0", shows 女, and a non-numeric string makes Integer.valueOf
        // throw NumberFormatException.
        int sex = 1;
        if (app.model.userInfo.sex != null && !app.model.userInfo.sex.isEmpty()) {
            sex = Integer.valueOf(app.model.userInfo.sex);
        }
        if (sex == 1) {
            profile.sexText.setText("男");
        } else {
            profile.sexText.setText("女");
        }

        profile.versionText.setText(app.model.config.clientVersionName);
        profile.versionMaxText.setText(app.model.config.token);
    }

    /**
     * Positions the children this class keeps references to, in pixels from dp constants times
     * APP.density. applyBoundsIfChanged runs first so width and height are current before any
     * child reads them.
     */
    public void layoutChildren() {
        applyBoundsIfChanged();

        AbsoluteLayout_V1.AbsoluteLayoutParams layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) closeButton.getLayoutParams();
        // Close button pinned to the top-right corner at 55x45dp; width 720 at density 2 gives x =
        // 720-110 = 610.
        layout.x = width - (int) (55 * APP.density);
        layout.y = 0;
        layout.width = (int) (55 * APP.density);
        layout.height = (int) (45 * APP.density);
        closeButton.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) mainScroll.getLayoutParams();
        layout.x = 0;
        layout.y = (int) (45 * APP.density);
        layout.width = width;
        // The scroll area fills the height between a 45dp top strip and a 50dp bottom strip;
        // height 1670 at density 2 gives 1670-90-100 = 1480.
        layout.height = height - (int) (45 * APP.density) - (int) (50 * APP.density);
        mainScroll.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) userPhoto.getLayoutParams();
        // Photo centered horizontally: width 720 at density 2 gives (720-132)/2 = 294.
        layout.x = (width - (int) (66 * APP.density)) / 2;
        layout.y = (int) (14 * APP.density);
        layout.width = (int) (66 * APP.density);
        layout.height = (int) (66 * APP.density);
        userPhoto.setLayoutParams(layout);
        AbsoluteLayout_V1.AbsoluteLayoutParams photoLayout = layout;

        // camera icon overlaps the photo's bottom-right corner
        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) userPhotoIcon.getLayoutParams();
        // The icon starts 20dp inside the photo's right and bottom edges but is 24dp wide, so it
        // sticks out 4dp; with the numbers above, x = 294+132-40 = 386.
        layout.x = photoLayout.x + photoLayout.width - (int) (20 * APP.density);
        layout.y = photoLayout.y + photoLayout.height - (int) (20 * APP.density);
        layout.width = (int) (24 * APP.density);
        layout.height = (int) (24 * APP.density);
        userPhotoIcon.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) logoutButton.getLayoutParams();
        layout.x = width - (int) (105 * APP.density);
        // The logout button's bottom lines up with the photo's bottom: y = 14dp + 66dp - 45dp =
        // 35dp, and it is right-aligned at 105dp wide.
        layout.y = photoLayout.y + photoLayout.height - (int) (45 * APP.density);
        layout.width = (int) (105 * APP.density);
        layout.height = (int) (45 * APP.density);
        logoutButton.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) accountText.getLayoutParams();
        // Value labels take the right two-thirds of the width minus an 8dp right margin, at y 0 in
        // their parent. Example: width 721 at density 2 gives x 240 and width 480-16 = 464;
        // integer division drops the remainder pixel.
        layout.x = width / 3;
        layout.y = 0;
        layout.width = (width / 3) * 2 - (int) (8 * APP.density);
        layout.height = (int) (45 * APP.density);
        accountText.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) levelImage.getLayoutParams();
        // Level badge of 36x16dp, placed 10dp from the right edge and 14dp from the top.
        layout.x = width - (int) (36 * APP.density) - (int) (10 * APP.density);
        layout.y = (int) (14 * APP.density);
        layout.width = (int) (36 * APP.density);
        layout.height = (int) (16 * APP.density);
        levelImage.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) nicknameText.getLayoutParams();
        layout.x = width / 3;
        layout.y = 0;
        layout.width = (width / 3) * 2 - (int) (8 * APP.density);
        layout.height = (int) (45 * APP.density);
        nicknameText.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) nameText.getLayoutParams();
        layout.x = width / 3;
        layout.y = 0;
        layout.width = (width / 3) * 2 - (int) (8 * APP.density);
        layout.height = (int) (45 * APP.density);
        nameText.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) emailText.getLayoutParams();
        layout.x = width / 3;
        layout.y = 0;
        layout.width = (width / 3) * 2 - (int) (8 * APP.density);
        layout.height = (int) (45 * APP.density);
        emailText.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) telText.getLayoutParams();
        layout.x = width / 3;
        layout.y = 0;
        layout.width = (width / 3) * 2 - (int) (8 * APP.density);
        layout.height = (int) (45 * APP.density);
        telText.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) sexText.getLayoutParams();
        layout.x = width / 3;
        layout.y = 0;
        layout.width = (width / 3) * 2 - (int) (8 * APP.density);
        layout.height = (int) (45 * APP.density);
        sexText.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) updateFormIcon.getLayoutParams();
        // Arrow icons are 16dp square, 10dp from the right edge, at the same 14dp top offset as
        // the level badge.
        layout.x = width - (int) (16 * APP.density) - (int) (10 * APP.density);
        layout.y = (int) (14 * APP.density);
        layout.width = (int) (16 * APP.density);
        layout.height = (int) (16 * APP.density);
        updateFormIcon.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) mpasswordFormIcon.getLayoutParams();
        layout.x = width - (int) (16 * APP.density) - (int) (10 * APP.density);
        layout.y = (int) (14 * APP.density);
        layout.width = (int) (16 * APP.density);
        layout.height = (int) (16 * APP.density);
        mpasswordFormIcon.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) versionText.getLayoutParams();
        layout.x = width / 3;
        layout.y = 0;
        layout.width = (width / 3) * 2 - (int) (8 * APP.density);
        layout.height = (int) (45 * APP.density);
        versionText.setLayoutParams(layout);

        layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) versionMaxText.getLayoutParams();
        layout.x = width / 3;
        layout.y = 0;
        layout.width = (width / 3) * 2 - (int) (8 * APP.density);
        layout.height = (int) (45 * APP.density);
        versionMaxText.setLayoutParams(layout);
    }

    /**
     * Writes updateBounds' result into this view's own layout params only when something changed,
     * which avoids a setLayoutParams call (and the relayout request it triggers) on every pass;
     * the fields themselves are updated either way.
     */
    public void applyBoundsIfChanged() {
        boolean isChanged = updateBounds();
        if (isChanged) {
            AbsoluteLayout_V1.AbsoluteLayoutParams layout = (AbsoluteLayout_V1.AbsoluteLayoutParams) getLayoutParams();
            layout.x = offsetX;
            layout.y = offsetY;
            layout.width = width;
            layout.height = height;
            setLayoutParams(layout);
        }
    }

    {
        // Only some of these click handlers are attached, in initViews; the receivers are registered
        // here.
        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long at = SystemClock.uptimeMillis();
                // synthetic ACTION_UP near the title bar button's top-left corner
                MotionEvent me = MotionEvent.obtain(at, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, closeButton.getLeft() + (int) (5 * APP.density), closeButton.getTop() + (int) (5 * APP.density), 0);
                closeButton.dispatchTouchEvent(me);
                me.recycle();
            }
        };

        // These assignments run in the instance initializer, after the superclass constructor and
        // before the constructor body, so the fields are already set when initViews attaches them.
        logoutListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button's click runs first, then the stored profile is cleared.
                closeButton.performClick();
                // Clears the in-memory chat user data and overwrites the saved profile keys,
                // storing the level as -1.
                ChatData.userInfo.clear();
                app.saveString("Model.USER.NICKNAME", "");
                app.saveString("Model.USER.PASSWORD", "");
                app.saveString("Model.USER.NAME", "");
                app.saveString("Model.USER.SEX", "");
                app.saveString("Model.USER.PHOTO", "");
                app.saveInt("Model.USER.LEVEL", -1);
                ChatOverlayView overlay = app.chatManager.getCurrentOverlay();
                // A disconnect broadcast goes out only when a chat overlay exists and reports that
                // it is connected; orientStat is set to -1 before sending. Otherwise logout only
                // clears data.
                if (overlay != null && overlay.chatHelper.isConnected()) {
                    overlay.orientStat = -1;
                    Intent intent = DebugLog.newIntent("DISCONNECT_ACTION", DebugLog.bundleOf("STAT", "DISCONNECT_ACTION", "ERR", ""));
                    DebugLog.broadcast(app, intent);
                }
            }
        };

        updateFormListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUpdateForm(UID_PROFILE.this);
            }
        };

        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUpdateForm(UID_PROFILE.this);
            }
        };

        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUpdateForm(UID_PROFILE.this);
            }
        };

        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUpdateForm(UID_PROFILE.this);
            }
        };

        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUpdateForm(UID_PROFILE.this);
            }
        };

        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUpdateForm(UID_PROFILE.this);
            }
        };

        new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUpdateForm(UID_PROFILE.this);
            }
        };

        // Same pattern as openUpdateForm, but for the password form: created once, cached on
        // app.uidPasswordForm, brought to the front and slid in on every click.
        mpasswordFormListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == app.uidPasswordForm) {
                    app.uidPasswordForm = new UID_MPASSWORD_FORM(app.mainActivity);
                    app.mainActivity.contentLayout.addView(app.uidPasswordForm);
                }
                app.mainActivity.contentLayout.bringChildToFront(app.uidPasswordForm);
                app.uidPasswordForm.slideIn();
            }
        };

        // Registered through LocalBroadcastManager, so only broadcasts from within this app reach
        // it, and onReceive runs on the main thread, where views can be changed. It reloads
        // content first and then recomputes bounds and positions.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DebugLog.log("private BroadcastReceiver UID_LOGON_OK = new BroadcastReceiver() {:DATA:", intent.getExtras());
                refreshUserInfo(UID_PROFILE.this);
                layoutChildren();
            }
        }, new IntentFilter("UID_LOGON_OK"));

        // Same handling after a profile update: reload the labels, then lay out again.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DebugLog.log("private BroadcastReceiver UID_UPDATE_OK = new BroadcastReceiver() {:DATA:", intent.getExtras());
                refreshUserInfo(UID_PROFILE.this);
                layoutChildren();
            }
        }, new IntentFilter("UID_UPDATE_OK"));

        // Same handling after a photo upload; refreshUserInfo reloads userPhoto through
        // app.imageLoader.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DebugLog.log("private BroadcastReceiver UID_PHOTO_UPLOAD_OK = new BroadcastReceiver() {:DATA:", intent.getExtras());
                refreshUserInfo(UID_PROFILE.this);
                layoutChildren();
            }
        }, new IntentFilter("UID_PHOTO_UPLOAD_OK"));
    }
}
