/*
 * Builds and positions one chat row: the sender's photo, a name line with an optional recipient, a
 * message body, a time label and an attached container, all placed by absolute pixel coordinates
 * scaled by APP.density. The message body is plain text with inline emoticons, a gift or a
 * sticker. The constructor inflates the layout, finds the child views and calls updateLayout,
 * which sets the row size from itemWidth and itemHeight and resets every child to its default box.
 * The layout methods must then run in order: layoutName, layoutSay, layoutAttached, layoutTime.
 * layoutSay positions itself below the name line's measured height, and the last two read the say
 * and sticker views' final params. Tapping the photo either broadcasts a root click or looks the
 * sender up in the guest list of the overlay for chatNu and broadcasts its details.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.util.Linkify;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.live.momo520.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.util.DebugLog;
import app.model.UserInfo;
import app.chat.ui.ChatOverlayView;
import app.widget.SpanLinkMovementMethod;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._BACKUP.DRAW_VIEW;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class ChatMessageView extends AbsoluteLayout_V1 {
    /**
     * Holds the shared application object, read once from the static APP.instance when the row is
     * created; chatData, overlays and imageLoader are all reached through it.
     */
    public APP app = (APP) APP.instance;

	/**
	 * Row size in pixels, set from outside. Every text wrap width and the name, say and attached
	 * widths are derived from itemWidth, so it must be set before updateLayout and the layout
	 * methods run.
	 */
	public int itemWidth = 0, itemHeight =0;

    /**
     * uid is matched case-insensitively against the overlay's guest list, both on photo clicks and
     * in layoutName. type, stick and say only feed the empty-row check in updateLayout; layoutSay
     * receives its own say and type as arguments.
     */
    public String uid="", nick="", say="", type="", stick="";

    public ImageView photoView = null;
    public DRAW_VIEW nameView = null, sayView = null, timeView = null;
    public ImageView stickView = null;
    public AbsoluteLayout_V1 attachedView = null;

    public GradientDrawable nameBackground = new GradientDrawable();
    public GradientDrawable sayBackground = new GradientDrawable();

    /**
     * Index handed to app.overlays.getOverlay to find this row's chat overlay. It stays -1 until
     * assigned, and is also sent as CHATNU in every broadcast.
     */
    public int chatNu = -1;

	public ChatMessageView(Context context) {
		super(context);

        // A non-empty type makes the constructor's updateLayout call take the visible branch
        // instead of hiding every child.
        type = "-1";

        // Inflates into this view itself. The findViewById casts below need the layout to contain
        // those IDs with those view types.
        inflate(getContext(), R.layout.s_show_list, this);

        // This is a placeholder size. updateLayout casts getLayoutParams() to
        // AbsListView.LayoutParams, so the params must stay of that class until it overwrites
        // width and height with itemWidth and itemHeight.
        setLayoutParams(new AbsListView.LayoutParams(100, 100));
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        photoView = (ImageView)findViewById(R.id.PHOTO_OBJ);
        // The same listener is set again in onAttachedToWindow and cleared on detach.
        photoView.setOnClickListener(clickListener);

        nameView = (DRAW_VIEW)findViewById(R.id.NAME_OBJ);
        // nameBackground is shared with layoutName, which sets its color and a corner radius
        // derived from the measured height.
        nameView.setBackgroundDrawable(nameBackground);
        nameView.setMovementMethod(SpanLinkMovementMethod.getInstance());

        // A transparent one-pixel stroke, so the say bubble has an outline that draws nothing.
        sayBackground.setStroke(1, Color.TRANSPARENT);
        sayView = (DRAW_VIEW)findViewById(R.id.SAY_OBJ);
        sayView.setBackgroundDrawable(sayBackground);
        // layoutSay sets this mask again on every call, because its gift branch turns auto-linking
        // off on this reused view.
        sayView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

        stickView = (ImageView)findViewById(R.id.STICK_OBJ);

        timeView = (DRAW_VIEW)findViewById(R.id.LTIME_OBJ);

        attachedView = (AbsoluteLayout_V1)findViewById(R.id.ATTACHED_OBJ);

        // Runs while itemWidth is still 0, so the derived widths here are only provisional until a
        // caller sets the size and calls updateLayout again.
        updateLayout();
    }

	/**
	 * Photo tap handler. It sends nothing when the overlay for chatNu is missing or when uid is
	 * not in its guest list.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
            // While the room is in one of these states the click goes to the root instead of the user menu
            if (
                    app.chatData.config.roomClosed
                    || app.chatData.config.roomLocked
                    || app.chatData.config.roomBusy
                    ){
                // The root-click bundle carries only CHATNU, STAT "0" and an empty ERR, and the
                // method returns before any guest lookup.
                Bundle bundle = new Bundle();
                bundle.putInt("CHATNU", chatNu);
                bundle.putString("STAT", "0");
                bundle.putString("ERR", "");
                DebugLog.sendBroadcast(app, new Intent("ROOT_CLICK").putExtras(bundle));
                return;
            }

            // Linear scan that takes the first guest whose uid matches ignoring case; userData
            // stays null when nothing matches.
            UserInfo userData = null;
            ChatOverlayView overlay = app.overlays.getOverlay(chatNu);
            if (overlay != null) {
                for (int i = 0; i < overlay.chatHelper.guestList.size(); i++) {
                    if (overlay.chatHelper.guestList.get(i).uid.equalsIgnoreCase(uid)) {
                        userData = overlay.chatHelper.guestList.get(i);
                        break;
                    }
                }
            }

            if (userData != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("CHATNU", chatNu);
                bundle.putString("STAT", "OPEN");
                bundle.putString("ERR", "");
                bundle.putString("UID", userData.uid);
                bundle.putString("NAME", userData.name);
                bundle.putString("SEX", userData.sex);
                bundle.putString("PHOTO", userData.photo);
                bundle.putString("TITLE", userData.aTitle);
                bundle.putString("MEMO", userData.aMemo);
                // Every extra except CHATNU is a String. cam and mic are turned into text by
                // concatenation, the other numbers by String.valueOf.
                bundle.putString("CAM", ""+userData.cam);
                bundle.putString("MIC", ""+userData.mic);
                bundle.putString("LTIME", String.valueOf(userData.onlineTime));
                bundle.putString("LEVEL", String.valueOf(userData.level));
                bundle.putString("CLEVEL", String.valueOf(userData.cLevel));
                DebugLog.sendBroadcast(app, new Intent("O_SHOW_MENU_ACTION").putExtras(bundle));
            }
		}
	};

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
        // Restores the listener that onDetachedFromWindow removed, so a row that is reattached,
        // for example after list recycling, responds to taps again.
        photoView.setOnClickListener(clickListener);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
        // The photo listener is cleared on detach and set again in onAttachedToWindow.
        photoView.setOnClickListener(null);
	}

	/**
	 * Builds the name line and returns its height including padding. The sender's name comes
	 * first, colored by SEX. If TO_NAME is non-empty, a separator and the recipient's name follow.
	 * A trailing separator closes the line. Each name span carries a map of UID, NAME, SEX, PHOTO,
	 * LEVEL, CLEVEL and LTIME for whatever handles those spans. SEX, TO_NAME, TO_SEND and TO_SEX
	 * must be non-null because equalsIgnoreCase is called on them.
	 */
	public final int layoutName(
            String uid, String NAME, String SEX, String PHOTO,
			String TO_SEND, String TO_UID, String TO_NAME, String TO_SEX, String TO_PHOTO
            ){
            String s = "";
			s += "---------- :NAME:" + NAME + ":SEX:" + SEX + ":TO_NAME:" + TO_NAME + ":TO_SEX:" + TO_SEX + " ----------";

            // Padding is set before reset and is added on both sides of the measured size below;
            // at density 2 it is 6 px.
            nameView.padding = (int)(APP.density * 3.0f);
            nameView.reset();

            // Any SEX other than "1", including an empty string, keeps the default color.
            int colorCode = -3407719;
            if (SEX.equalsIgnoreCase("1"))
                colorCode = -16777012;

            // ===================================================================
            UserInfo userData = new UserInfo();

                // userData starts as a fresh UserInfo. With no overlay or no matching guest, the
                // LEVEL, CLEVEL and LTIME entries come from that object's default fields.
                ChatOverlayView overlay = app.overlays.getOverlay(chatNu);
                if (overlay != null) {
                    for (int i = 0; i < overlay.chatHelper.guestList.size(); i++) {
                        if (overlay.chatHelper.guestList.get(i).uid.equalsIgnoreCase(uid)) {
                            userData = overlay.chatHelper.guestList.get(i);
                            break;
                        }
                    }
                }

            UserInfo toUserData = new UserInfo();

                // The same overlay is fetched a second time to find the recipient by TO_UID. A
                // TO_UID of null simply matches nothing, because equalsIgnoreCase(null) returns
                // false.
                ChatOverlayView toOverlay = app.overlays.getOverlay(chatNu);
                if (toOverlay != null) {
                    for (int i = 0; i < toOverlay.chatHelper.guestList.size(); i++) {
                        if (toOverlay.chatHelper.guestList.get(i).uid.equalsIgnoreCase(TO_UID)) {
                            toUserData = toOverlay.chatHelper.guestList.get(i);
                            break;
                        }
                    }
                }
            // ===================================================================

            HashMap<String, String> MAP = DebugLog.mapOf("UID", uid, "NAME", NAME);

            // The map from DebugLog.mapOf already holds UID and NAME, and is extended here with
            // the sender's remaining fields.
            MAP.put("SEX", SEX);
            MAP.put("PHOTO", PHOTO);

            // ===================================================================
            MAP.put("LEVEL", String.valueOf(userData.level));
            MAP.put("CLEVEL", String.valueOf(userData.cLevel));
            MAP.put("LTIME", String.valueOf(userData.onlineTime));
            // ===================================================================

            nameView.appendText("NAME", NAME, colorCode, 12, Layout.Alignment.ALIGN_NORMAL, false, false, MAP);

            // An empty TO_NAME means the message has no recipient, so only the sender's name and
            // the trailing separator are drawn.
            if (!TO_NAME.equalsIgnoreCase("")){
                int toColorCode;

                // TO_SEND "1" selects one separator text and any other value selects " > ". Apart
                // from that, both branches append the recipient identically.
                if (TO_SEND.equalsIgnoreCase("1")) {
                    nameView.appendText("SYS", " 只對 ", -8355712, 12, Layout.Alignment.ALIGN_NORMAL, false, false, null);

                    toColorCode = -3407719;
                    if (TO_SEX.equalsIgnoreCase("1"))
                        toColorCode = -16777012;
                    // The same map object is cleared and refilled with the recipient's fields
                    // before it is attached to the TO_NAME span.
                    MAP.clear();
                    MAP.put("UID", TO_UID);
                    MAP.put("NAME", TO_NAME);
                    MAP.put("SEX", TO_SEX);
                    MAP.put("PHOTO", TO_PHOTO);

                    // ===================================================================
                    MAP.put("LEVEL", String.valueOf(toUserData.level));
                    MAP.put("CLEVEL", String.valueOf(toUserData.cLevel));
                    MAP.put("LTIME", String.valueOf(toUserData.onlineTime));
                    // ===================================================================

                    nameView.appendText("TO_NAME", TO_NAME, toColorCode, 12, Layout.Alignment.ALIGN_NORMAL, false, false, MAP);
                } else {
                    nameView.appendText("SYS", " > ", -8355712, 12, Layout.Alignment.ALIGN_NORMAL, false, false, null);

                    toColorCode = -3407719;
                    if (TO_SEX.equalsIgnoreCase("1"))
                        toColorCode = -16777012;
                    MAP.clear();
                    MAP.put("UID", TO_UID);
                    MAP.put("NAME", TO_NAME);
                    MAP.put("SEX", TO_SEX);
                    MAP.put("PHOTO", TO_PHOTO);

                    // ===================================================================
                    MAP.put("LEVEL", String.valueOf(toUserData.level));
                    MAP.put("CLEVEL", String.valueOf(toUserData.cLevel));
                    MAP.put("LTIME", String.valueOf(toUserData.onlineTime));
                    // ===================================================================

                    nameView.appendText("TO_NAME", TO_NAME, toColorCode, 12, Layout.Alignment.ALIGN_NORMAL, false, false, MAP);
                }
            }

            // The closing separator carries no map, like the middle separators.
            nameView.appendText("SYS", "：", -8355712, 12, Layout.Alignment.ALIGN_NORMAL, false, false, null);

            // The wrap width is itemWidth minus the 45 dp left offset and a 40 dp right margin,
            // the same width updateLayout gives nameView. For example, at density 2 and itemWidth
            // 720 this is 720 - 90 - 80 = 550 px.
            ArrayList<Integer> dimension = nameView.measureLines(itemWidth - (int)(APP.density * 45) - (int)(APP.density * 40));
            // Any result that is not exactly two numbers, read as width then height, is replaced
            // by 0 x 0, so the view shrinks to its padding alone.
            if (dimension.size() != 2) {
                dimension.clear();
                dimension.add(0);
                dimension.add(0);
            }

            AbsoluteLayoutParams lParams = (AbsoluteLayoutParams)nameView.getLayoutParams();
            // For example, a measured size of 200 x 30 with 6 px padding gives 212 x 42.
            lParams.width = dimension.get(0) + (nameView.padding * 2);
            lParams.height = dimension.get(1) + (nameView.padding * 2);
            nameView.setLayoutParams(lParams);

            nameBackground.setColor(0xCCFFFFFF);
            // Rounds the corners to a quarter of the final height, so a 42 px line gets 10.5 px
            // corners.
            nameBackground.setCornerRadius((float)lParams.height / 4);

			// layoutSay later reads this same height from nameView's params to place the body and
			// sticker below the name line.
			return lParams.height;
	}

	/**
	 * Chooses the body by say and type. If both are empty, the body is collapsed. A type starting
	 * with "GIFT" shows a gift image plus text, and one starting with "STICK" shows a sticker. An
	 * empty type with text lays out the segments. Any other type is parsed as a number into a
	 * sticker code. It must run after layoutName. Apart from the both-empty case, the result is
	 * the sticker height plus the text height plus 2 dp; it excludes the name line.
	 */
	public final int layoutSay(String say, String type, ArrayList<HashMap<String, String>> segments){
        String s = "";
		s += "---------- :SAY:" + say + " ----------";

        // Re-enables auto-linking on every call, because the gift branch below switches it off on
        // this reused view.
        sayView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);

            // Resets the padding to 5 dp on every call, because the gift and sticker branches set
            // it to 0.
            sayView.padding = (int)(APP.density * 5.0f);
            sayView.reset();

            // Inline emoticon size; at density 2 this is 60 px.
            int emoEmySize = (int)(APP.density * 30.0f);

            // With no text and no type, the body becomes an empty padded box below the name line.
            // The return value here is an absolute bottom edge, the photo's bottom plus padding,
            // unlike the heights the other branches return. At density 2 it is 10 + 70 + 10 = 90.
            if (
                    say.equalsIgnoreCase("") && type.equalsIgnoreCase("")
                    ){
                AbsoluteLayoutParams p1Params = (AbsoluteLayoutParams)photoView.getLayoutParams();
                AbsoluteLayoutParams p2Params = (AbsoluteLayoutParams)stickView.getLayoutParams();
                AbsoluteLayoutParams p3Params = (AbsoluteLayoutParams)nameView.getLayoutParams();

                AbsoluteLayoutParams lParams = (AbsoluteLayoutParams)sayView.getLayoutParams();
                lParams.x = lParams.x;
                // Adds stickView's height, which updateLayout leaves at 0 on this path.
                lParams.y = p3Params.y + p3Params.height + p2Params.height + (int)(APP.density * 2);
                lParams.width = sayView.padding * 2;
                lParams.height = sayView.padding * 2;
                sayView.setLayoutParams(lParams);

                return p1Params.y + p1Params.height + sayView.padding;
            }
//GIFT
            else if (type.startsWith("GIFT")){
                String photoFileName = null;
                if (app.chatData.countMap.containsKey(type)) {
                    int giftNu = app.chatData.countMap.get(type).intValue();

                    if (app.chatData.giftList.get(giftNu).code.equalsIgnoreCase(type)) {
                        photoFileName = app.chatData.giftList.get(giftNu).photo;
                    }
                }

                int baseCode=1;
                // Gift text is drawn without auto-linking; the next call's reset at the top of
                // this method turns it back on.
                sayView.setAutoLinkMask(0);

                    // Zero padding here makes the sticker box exactly 50 dp and the text box
                    // exactly its measured size.
                    sayView.padding = (int)(APP.density * 0.0f);

                    if (photoFileName != null) {
DebugLog.d("SET_SAY_OBJECT():A1:PHOTO:", photoFileName);

                        AbsoluteLayoutParams p1Params = (AbsoluteLayoutParams)nameView.getLayoutParams();

                        AbsoluteLayoutParams lParams = (AbsoluteLayoutParams)stickView.getLayoutParams();
                        lParams.x = lParams.x;
                        // Places the image 2 dp below the name line. With zero padding it is a 50
                        // dp square, for example 150 px at density 3.
                        lParams.y = p1Params.y + p1Params.height + (int)(APP.density * 2.0f);
                        lParams.width = sayView.padding + (int)(APP.density * 50.0f) + sayView.padding;
                        lParams.height = sayView.padding + (int)(APP.density * 50.0f) + sayView.padding;
                        stickView.setLayoutParams(lParams);

                        // objNu is the second underscore-separated token, or "g01" when the name
                        // has no underscore. For example, "x_abc_390.webp" gives objNu "abc" and,
                        // at density 1, ends as "x_abc_60.png". "gift_abc_390.webp" collapses to
                        // "abc.png", so its 390 is gone before the size replacement.
                        String[] strings = photoFileName.split("_");
                        String objNu;
                        if (strings.length > 1)
                            objNu = strings[1];
                        else
                            objNu = "g01";

                        // pick the image variant for the screen density
                        String imageSize = "60";
                        // At density ≥4 the variant is "240", at ≥3 it is "180", at ≥2 it is
                        // "120", at ≥1.5 it is "90", and otherwise it stays "60". A density of
                        // 2.625 therefore gets "120".
                        if (APP.density >= 4
                                ){
                            imageSize = "240";
                        } else if (APP.density >= 3
                                ){
                            imageSize = "180";
                        } else if (APP.density >= 2
                                ){
                            imageSize = "120";
                        } else if (APP.density >= 1.5
                                ){
                            imageSize = "90";
                        }

                        photoFileName = photoFileName.replace("webp", "png").replace("gift_" + objNu + "_390", objNu).replace("390", imageSize);
                        // baseCode 1 is passed as it stands to app.imageLoader along with the
                        // rewritten name and the target stickView.
                        app.imageLoader.loadImage(baseCode, photoFileName, stickView);
                    }
                    // A message of exactly five space-separated words is split into styled pieces.
                    // The second word is drawn in a separate color with the flag set, except for
                    // its last character, which is appended separately in the base color.
                    // Consecutive spaces produce empty words, and an empty second word makes
                    // substring(0, -1) throw.
                    String sv[] = say.split(" ");
                    if (sv.length == 5) {
                        sayView.appendText("TEXT", sv[0]+" ", -9079435, 15, Layout.Alignment.ALIGN_NORMAL, false, false, null);
                        sayView.appendText("TEXT", sv[1].substring(0,sv[1].length()-1), -3407872, 15, Layout.Alignment.ALIGN_NORMAL, false, true, null);
                        sayView.appendText("TEXT", sv[1].substring(sv[1].length()-1), -9079435, 15, Layout.Alignment.ALIGN_NORMAL, false, false, null);
                        sayView.appendText("TEXT", " "+sv[2], -9079435, 15, Layout.Alignment.ALIGN_NORMAL, false, true, null);
                        sayView.appendText("TEXT", " "+sv[3], -9079435, 15, Layout.Alignment.ALIGN_NORMAL, false, false, null);
                        sayView.appendText("TEXT", " "+sv[4], -9079435, 15, Layout.Alignment.ALIGN_NORMAL, false, false, null);
                    } else {
                        // This path dereferences getOverlay(chatNu) without a check, so it must be
                        // present for any word count other than five.
                        sayView.appendText("TEXT", "送 ", -9079435, 15, Layout.Alignment.ALIGN_NORMAL, false, false, null);
                        // The title is looked up by the countMap index alone; it is empty when
                        // type has no entry.
                        sayView.appendText("TEXT", app.chatData.countMap.containsKey(type) ? app.chatData.giftList.get(app.chatData.countMap.get(type).intValue()).title : "", -9079435, 15, Layout.Alignment.ALIGN_NORMAL, false, true, null);
                        sayView.appendText("TEXT", " 給 ", -9079435, 15, Layout.Alignment.ALIGN_NORMAL, false, false, null);
                        sayView.appendText("TEXT", app.overlays.getOverlay(chatNu).chatHelper.relayId+"["+app.overlays.getOverlay(chatNu).chatHelper.accountId+"]", -9079435, 15, Layout.Alignment.ALIGN_NORMAL, false, false, null);
                    }

                    ArrayList<Integer> dimension = sayView.measureLines(itemWidth - (int)(APP.density * 45) - (int)(APP.density * 40));
                    if (dimension.size() != 2) {
                        dimension.clear();
                        dimension.add(0);
                        dimension.add(0);
                    }

                    AbsoluteLayoutParams lParams = (AbsoluteLayoutParams)sayView.getLayoutParams();
                    AbsoluteLayoutParams p1Params = (AbsoluteLayoutParams)stickView.getLayoutParams();

                    // If nothing was measured, sayView's params are left as they are and its
                    // existing height is used in the returned total.
                    if (dimension.get(0) <= 0) {
                        return p1Params.height + lParams.height + (int)(APP.density * 2);
                    }

                    AbsoluteLayoutParams p3Params = (AbsoluteLayoutParams)nameView.getLayoutParams();
                    lParams.x = lParams.x;
                    // Puts the text below the name line and below the image; without an image,
                    // stickView's height is the 0 from updateLayout. For example, at density 2
                    // with the name at y 10 and height 42 and a 100 px image, y is 10 + 42 + 100 +
                    // 4 = 156.
                    lParams.y = p3Params.y + p3Params.height + p1Params.height + (int)(APP.density * 2);
                    lParams.width = dimension.get(0)+ (sayView.padding * 2);
                    lParams.height = dimension.get(1)+ (sayView.padding * 2);
                    sayView.setLayoutParams(lParams);

                    // A transparent background with square corners, so gift and sticker captions
                    // have no bubble.
                    sayBackground.setColor(0x00);
                    sayBackground.setCornerRadius(0f);

                    return p1Params.height + lParams.height + (int)(APP.density * 2);
            }
//MOOD
            else if (type.startsWith("STICK")){
                String photoFileName = null;
                if (app.chatData.levelMap.containsKey(type)) {
                    int modeNu = app.chatData.levelMap.get(type).intValue();

                    if (app.chatData.tasks.get(modeNu).code.equalsIgnoreCase(type)) {
                        photoFileName = app.chatData.tasks.get(modeNu).photo;
                    }
                }

                int baseCode=0;

                    sayView.padding = (int)(APP.density * 0.0f);

                    if (photoFileName != null) {
DebugLog.d("SET_SAY_OBJECT():A2:PHOTO:", photoFileName);

                        AbsoluteLayoutParams p1Params = (AbsoluteLayoutParams)nameView.getLayoutParams();

                        AbsoluteLayoutParams lParams = (AbsoluteLayoutParams)stickView.getLayoutParams();
                        lParams.x = lParams.x;
                        lParams.y = p1Params.y + p1Params.height + (int)(APP.density * 2.0f);
                        lParams.width = sayView.padding + (int)(APP.density * 50.0f) + sayView.padding;
                        lParams.height = sayView.padding + (int)(APP.density * 50.0f) + sayView.padding;
                        stickView.setLayoutParams(lParams);

                        String[] strings = photoFileName.split("_");
                        String objNu;
                        if (strings.length > 1)
                            objNu = strings[1];
                        else
                            objNu = "001";

                        // pick the image variant for the screen density
                        String imageSize = "80";
                        // Sticker variants are larger than gift variants: "320", "240", "160" or
                        // "120" for the same density steps, and "80" below 1.5.
                        if (APP.density >= 4
                                ){
                            imageSize = "320";
                        } else if (APP.density >= 3
                                ){
                            imageSize = "240";
                        } else if (APP.density >= 2
                                ){
                            imageSize = "160";
                        } else if (APP.density >= 1.5
                                ){
                            imageSize = "120";
                        }

                        // Same rewrite as the gift branch, but the prefix to collapse is "smile_"
                        // followed by objNu and "_390".
                        photoFileName = photoFileName.replace("webp", "png").replace("smile_" + objNu + "_390", objNu).replace("390", imageSize);

                        app.imageLoader.loadImage(baseCode, photoFileName, stickView);
                    }

                    // The caption goes under the sticker at size 10. An empty say measures to
                    // nothing and takes the early return below.
                    sayView.appendText("TEXT", say, -8355712, 10, Layout.Alignment.ALIGN_NORMAL, false, false, null);

                    ArrayList<Integer> dimension = sayView.measureLines(itemWidth - (int)(APP.density * 45) - (int)(APP.density * 40));
                    if (dimension.size() != 2) {
                        dimension.clear();
                        dimension.add(0);
                        dimension.add(0);
                    }

                    AbsoluteLayoutParams lParams = (AbsoluteLayoutParams)sayView.getLayoutParams();
                    AbsoluteLayoutParams p1Params = (AbsoluteLayoutParams)stickView.getLayoutParams();

                    if (dimension.get(0) <= 0) {
                        return p1Params.height + lParams.height + (int)(APP.density * 2);
                    }

                    AbsoluteLayoutParams p3Params = (AbsoluteLayoutParams)nameView.getLayoutParams();
                    lParams.x = lParams.x;
                    lParams.y = p3Params.y + p3Params.height + p1Params.height + (int)(APP.density * 2);
                    lParams.width = dimension.get(0)+ (sayView.padding * 2);
                    lParams.height = dimension.get(1)+ (sayView.padding * 2);
                    sayView.setLayoutParams(lParams);

                    sayBackground.setColor(0x00);
                    sayBackground.setCornerRadius(0f);

                    return p1Params.height + lParams.height + (int)(APP.density * 2);
            }

            else if (type.equalsIgnoreCase("")) {

                // Each segment supplies START and END as decimal strings used as substring bounds
                // into say, so they must parse and lie within say. TYPE selects TEXT or EMO; any
                // other TYPE is skipped. This branch keeps the 5 dp padding.
                for (int i = 0; i < segments.size(); i++){
                    HashMap<String, String> m = segments.get(i);
                    int startValue = Integer.valueOf(m.get("START"));
                    int endValue = Integer.valueOf(m.get("END"));

                    if (m.get("TYPE").equalsIgnoreCase("TEXT"))
                        sayView.appendText("TEXT", say.substring(startValue, endValue), -16777216, 15, Layout.Alignment.ALIGN_NORMAL, false, false, null);

                    if (m.get("TYPE").equalsIgnoreCase("EMO")) {
                        String moodCode = say.substring(startValue, endValue);

                        // Removes every U+2225 character so that only the code itself is looked
                        // up.
                        moodCode = moodCode.replace("\u2225", "");

                        String photoFileName = null;
                        // An emoticon code with no matching tasks entry appends nothing, so that
                        // part of the message disappears from the row.
                        if (app.chatData.levelMap.containsKey(moodCode)) {
                            int modeNu = app.chatData.levelMap.get(moodCode).intValue();

                            if (app.chatData.tasks.get(modeNu).code.equalsIgnoreCase(moodCode)) {
                                photoFileName = app.chatData.tasks.get(modeNu).photo;
                            }
                        }

                        String moodLog = "***** MOOD_CODE:" + moodCode + ", PHOTO:" + photoFileName;

                        if (photoFileName != null) {
                            String[] strings = photoFileName.split("_");
                            String objNu;
                            if (strings.length > 1)
                                objNu = strings[1];
                            else
                                objNu = "001";

                            // pick the image variant for the screen density
                            String imageSize = "80";
                            // Inline emoticons have only two variants: "120" at density ≥3 and
                            // "80" below that.
                            if (APP.density >= 4
                                    ){
                                imageSize = "120";
                            } else if (APP.density >= 3
                                    ){
                                imageSize = "120";
                            } else if (APP.density >= 2
                                    ){
                                imageSize = "80";
                            } else if (APP.density >= 1.5
                                    ){
                                imageSize = "80";
                            }

                            photoFileName = photoFileName.replace("webp", "png").replace("smile_" + objNu + "_390", objNu).replace("390", imageSize);
                            // Appended inline at emoEmySize, for example 60 px at density 2,
                            // regardless of which variant was chosen.
                            sayView.appendImage(photoFileName, emoEmySize);
                        }
                    } // if m.get("TYPE").equalsIgnoreCase("EMO")

                }  // for i...

                ArrayList<Integer> mDimension = sayView.measureLines(itemWidth - (int)(APP.density * 45) - (int)(APP.density * 40));
                if (mDimension.size() != 2) {
                    mDimension.clear();
                    mDimension.add(0);
                    mDimension.add(0);
                }

                AbsoluteLayoutParams lParams = (AbsoluteLayoutParams)sayView.getLayoutParams();
                AbsoluteLayoutParams p1Params = (AbsoluteLayoutParams)stickView.getLayoutParams();

                if (mDimension.get(0) <= 0) {
                    return p1Params.height + lParams.height + (int)(APP.density * 2);
                }

                AbsoluteLayoutParams p3Params = (AbsoluteLayoutParams)nameView.getLayoutParams();
                lParams.x = lParams.x;
                lParams.y = p3Params.y + p3Params.height + p1Params.height + (int)(APP.density * 2);
                lParams.width = mDimension.get(0)+ (sayView.padding * 2);
                lParams.height = mDimension.get(1)+ (sayView.padding * 2);
                sayView.setLayoutParams(lParams);

                // Plain-text messages get an opaque white bubble with 5 dp corners, unlike the
                // transparent gift and sticker captions.
                sayBackground.setColor(0xFFFFFFFF);
                sayBackground.setCornerRadius(APP.density * 5.0f);

                return p1Params.height + lParams.height + (int)(APP.density * 2);
            }

            else {
                int baseCode = 0;
                // The type must parse as an integer, or Integer.valueOf throws
                // NumberFormatException. Locale.US keeps the digits ASCII. For example, "7"
                // becomes "STICK_007", "1234" becomes "STICK_1234" and "-1" becomes "STICK_-01".
                String moodCode = String.format(Locale.US, "STICK_%03d", Integer.valueOf(type));

                String photoFileName = null;
                if (app.chatData.levelMap.containsKey(moodCode)) {
                    int modeNu = app.chatData.levelMap.get(moodCode).intValue();

                    if (app.chatData.tasks.get(modeNu).code.equalsIgnoreCase(moodCode)) {
                        photoFileName = app.chatData.tasks.get(modeNu).photo;
                    }
                }

                    sayView.padding = (int)(APP.density * 0.0f);

                    if (photoFileName != null) {
DebugLog.d("SET_SAY_OBJECT():A3:PHOTO:", photoFileName);

                        AbsoluteLayoutParams p1Params = (AbsoluteLayoutParams)nameView.getLayoutParams();

                        AbsoluteLayoutParams lParams = (AbsoluteLayoutParams)stickView.getLayoutParams();
                        lParams.x = lParams.x;
                        lParams.y = p1Params.y + p1Params.height + (int)(APP.density * 2.0f);
                        lParams.width = sayView.padding + (int)(APP.density * 50.0f) + sayView.padding;
                        lParams.height = sayView.padding + (int)(APP.density * 50.0f) + sayView.padding;
                        stickView.setLayoutParams(lParams);

                        String[] strings = photoFileName.split("_");
                        String objNu;
                        if (strings.length > 1)
                            objNu = strings[1];
                        else
                            objNu = "001";

                        // pick the image variant for the screen density
                        String imageSize = "80";
                        if (APP.density >= 4
                                ){
                            imageSize = "320";
                        } else if (APP.density >= 3
                                ){
                            imageSize = "240";
                        } else if (APP.density >= 2
                                ){
                            imageSize = "160";
                        } else if (APP.density >= 1.5
                                ){
                            imageSize = "120";
                        }

                        // Same rewrite and size steps as the STICK branch, applied to the code
                        // built from the numeric type.
                        photoFileName = photoFileName.replace("webp", "png").replace("smile_" + objNu + "_390", objNu).replace("390", imageSize);

                        app.imageLoader.loadImage(baseCode, photoFileName, stickView);
                    }

                    sayView.appendText("TEXT", say, -8355712, 10, Layout.Alignment.ALIGN_NORMAL, false, false, null);

                    ArrayList<Integer> dimension = sayView.measureLines(itemWidth - (int)(APP.density * 45) - (int)(APP.density * 40));
                    if (dimension.size() != 2) {
                        dimension.clear();
                        dimension.add(0);
                        dimension.add(0);
                    }

                    AbsoluteLayoutParams lParams = (AbsoluteLayoutParams)sayView.getLayoutParams();
                    AbsoluteLayoutParams p1Params = (AbsoluteLayoutParams)stickView.getLayoutParams();

                    if (dimension.get(0) <= 0) {
                        return p1Params.height + lParams.height + (int)(APP.density * 2);
                    }

                    AbsoluteLayoutParams p3Params = (AbsoluteLayoutParams)nameView.getLayoutParams();
                    lParams.x = lParams.x;
                    lParams.y = p3Params.y + p3Params.height + p1Params.height + (int)(APP.density * 2);
                    lParams.width = dimension.get(0)+ (sayView.padding * 2);
                    lParams.height = dimension.get(1)+ (sayView.padding * 2);
                    sayView.setLayoutParams(lParams);

                    sayBackground.setColor(0x00);
                    sayBackground.setCornerRadius(0f);

                    return p1Params.height + lParams.height + (int)(APP.density * 2);
            }
	}


    /**
     * Puts attachedView directly under the body at x 55 dp, 10 dp further right than
     * updateLayout's default, and makes it itemWidth minus 105 dp wide. Its height is set to 0, so
     * the return value is always 0. It must run after layoutSay.
     */
    public final int layoutAttached(){
        AbsoluteLayoutParams lParams = (AbsoluteLayoutParams)sayView.getLayoutParams();

        AbsoluteLayoutParams p1Params = (AbsoluteLayoutParams)attachedView.getLayoutParams();
        p1Params.x = (int)(APP.density * 55);
        p1Params.y = lParams.y + lParams.height;
        p1Params.width = itemWidth - (int)(APP.density * 105);
        p1Params.height = 0;
        attachedView.setLayoutParams(p1Params);

        return p1Params.height;
    }


    /**
     * Measures LTIME centered in a 35 dp box and places it 4 dp right of the body, with its bottom
     * 1 dp below the body's bottom edge; the returned value is its height. For example, at density
     * 2, a body at x 90, width 300, y 156, height 40 and a 20 px label give x 398 and y 178.
     */
    public final int layoutTime(String LTIME){
        String s = "";
        s += "---------- :LTIME:" + LTIME + " ----------";

        timeView.padding = (int)(APP.density * 0.0f);
        timeView.reset();

        timeView.appendText("SYS", LTIME, -8355712, 10, Layout.Alignment.ALIGN_CENTER, false, false, null);

        ArrayList<Integer> dimension = timeView.measureLines((int)(APP.density * 35));
        if (dimension.size() != 2) {
            dimension.clear();
            dimension.add(0);
            dimension.add(0);
        }

        AbsoluteLayoutParams lParams = (AbsoluteLayoutParams)timeView.getLayoutParams();

        // place the time next to the text, or next to the sticker when there is no text
        AbsoluteLayoutParams p1Params = (sayView.getLayoutParams().width == 0)?(AbsoluteLayoutParams)stickView.getLayoutParams():(AbsoluteLayoutParams)sayView.getLayoutParams();

        lParams.x = p1Params.x + p1Params.width + (int)(APP.density * 4.0f);
        lParams.y = p1Params.y + p1Params.height - (int)dimension.get(1) + (int)(APP.density * 1.0f);
        lParams.width = dimension.get(0);
        lParams.height = dimension.get(1);
        timeView.setLayoutParams(lParams);

        return lParams.height;
    }



	/**
	 * If type, stick and say are all empty, every child is hidden and no position or size changes.
	 * Otherwise all six children are shown and reset to default boxes: the photo is a 35 dp square
	 * at 5 dp, 5 dp; the name and body start at x 45 dp, itemWidth minus 85 dp wide; the body and
	 * sticker start at y 30 dp. Heights are set to 0 until the layout methods measure.
	 */
	public void updateLayout(){
        if (
                type.equalsIgnoreCase("")
                        && stick.equalsIgnoreCase("")
                        && say.equalsIgnoreCase("")
                )
        {
            photoView.setVisibility(INVISIBLE);
            nameView.setVisibility(INVISIBLE);
            sayView.setVisibility(INVISIBLE);
            stickView.setVisibility(INVISIBLE);
            timeView.setVisibility(INVISIBLE);
            attachedView.setVisibility(INVISIBLE);
            return;
        }

        photoView.setVisibility(VISIBLE);
        nameView.setVisibility(VISIBLE);
        sayView.setVisibility(VISIBLE);
        stickView.setVisibility(VISIBLE);
        timeView.setVisibility(VISIBLE);
        attachedView.setVisibility(VISIBLE);

        // This cast relies on the AbsListView.LayoutParams installed in the constructor.
        AbsListView.LayoutParams lParams = (AbsListView.LayoutParams)getLayoutParams();
        lParams.width = itemWidth;
        lParams.height = itemHeight;
        setLayoutParams(lParams);

        AbsoluteLayoutParams p1Params = (AbsoluteLayoutParams)photoView.getLayoutParams();
        p1Params.x = (int)(APP.density * 5.0f);
        p1Params.y = (int)(APP.density * 5.0f);
        p1Params.width = (int)(APP.density * 35);
        p1Params.height = (int)(APP.density * 35);
        photoView.setLayoutParams(p1Params);

        AbsoluteLayoutParams p2Params = (AbsoluteLayoutParams)nameView.getLayoutParams();
        p2Params.x = (int)(APP.density * 45);
        p2Params.y = (int)(APP.density * 5.0f);
        p2Params.width = itemWidth - (int)(APP.density * 45) - (int)(APP.density * 40);
        // A zero height here means layoutSay places its body 2 dp below the name line's y until
        // layoutName has stored the measured height.
        p2Params.height = 0;
        nameView.setLayoutParams(p2Params);

        AbsoluteLayoutParams p3Params = (AbsoluteLayoutParams)sayView.getLayoutParams();
        p3Params.x = (int)(APP.density * 45);
        p3Params.y = (int)(APP.density * 30.0f);
        p3Params.width = itemWidth - (int)(APP.density * 45) - (int)(APP.density * 40);
        p3Params.height = 0;
        sayView.setLayoutParams(p3Params);

        AbsoluteLayoutParams p4Params = (AbsoluteLayoutParams)stickView.getLayoutParams();
        p4Params.x = (int)(APP.density * 45);
        p4Params.y = (int)(APP.density * 30.0f);
        p4Params.width = (int)(APP.density * 50);
        // A zero sticker height makes layoutSay's text offset and layoutTime's fallback box start
        // without any sticker space.
        p4Params.height = 0;
        stickView.setLayoutParams(p4Params);

        AbsoluteLayoutParams p5Params = (AbsoluteLayoutParams)timeView.getLayoutParams();
            // The time starts at the body's right edge and top; layoutTime later moves it beside
            // the final body or sticker.
            p5Params.x = p3Params.x + p3Params.width;
            p5Params.y = p3Params.y + p3Params.height;
            p5Params.width = (int) (APP.density * 25);
            p5Params.height = 0;
            timeView.setLayoutParams(p5Params);

        AbsoluteLayoutParams p6Params = (AbsoluteLayoutParams)attachedView.getLayoutParams();
        p6Params.x = (int)(APP.density * 45);
        // This default y is the body's top, because the body's height is still 0 at this point.
        p6Params.y = p3Params.y + p3Params.height;
        p6Params.width = itemWidth - (int)(APP.density * 105);
        p6Params.height = 0;
        attachedView.setLayoutParams(p6Params);
    }

    /** The row's message ID, LTIME and sender photo URL, written by MessageListAdapter on bind. */
    public String id = "";
    public String time = "";
    public String photoUrl = "";
}
