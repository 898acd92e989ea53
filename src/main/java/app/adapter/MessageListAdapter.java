/*
 * Turns a list of chat message maps into list rows. Each entry in items is a map of string fields,
 * and getView draws it into a recycled ChatMessageView whose child views it shows, hides and
 * positions by hand. The DATA_TYPE field picks the layout: GIFT and any type other than IN or OUT
 * get a full message with name, said text, time and attachment, while IN and OUT get a one-line
 * name notice. Each layout sums child heights into the row's itemHeight and sizes the row's list
 * params to itemWidth by that height. The measured W and H are then written back into the item
 * map.
 */
package app.adapter;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import app.chat.ui.ChatOverlayView;
import app.model.UserInfo;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

/**
 * Rows are built in getView alone; the other overrides report the size of items, use positions as
 * ids and mark every row as not selectable.
 */
public class MessageListAdapter extends BaseAdapter {

    /**
     * Handed to each new ChatMessageView when no recycled row is available; set once by the
     * constructor.
     */
    public Context context = null;
    /**
     * Row width in pixels, copied into each row's itemWidth on every getView; it stays 0 until the
     * owner assigns it, and every text measurement subtracts fixed margins from it.
     */
    public int width = 0;
    /**
     * One map per message, keyed by upper-case field names whose values are read as Strings;
     * getView also reads and rewrites the W and H entries of the map it draws.
     */
    public ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();

    /**
     * Keeps only the context for creating rows; items starts empty and width at 0.
     */
    public MessageListAdapter(Context con) {
        super();

        HashMap<String,Object> map = new HashMap<String,Object>();

        APP app = (APP) APP.instance;

        context = con;
    }

    @Override
    public int getCount() {

        DebugLog.builder("public int getCount() { : ").append(items.size()).toString();

        return items.size();
    }

    @Override
    public boolean areAllItemsEnabled () {

        // Returning false here together with isEnabled false means the list treats no row as
        // selectable, so rows get no selection highlight or item-click callbacks.
        return false;
    }

    /**
     * Every position is disabled, consistent with areAllItemsEnabled.
     */
    @Override
    public boolean isEnabled (int position) {

        return false;
    }

    @Override
    public Object getItem(int position) {
        // Returns the adapter's own map, not a copy, so a caller that edits it edits the row data;
        // an out-of-range position throws IndexOutOfBoundsException.
        @SuppressWarnings("unused")
        HashMap<String, Object> aListItem = (HashMap<String, Object>) items.get(position);

        return aListItem;
    }

    @Override
    public long getItemId(int position) {

        // Ids are just positions, so an item's id changes when entries before it are inserted or
        // removed.
        return position;
    }

    /**
     * Fills one row: fetches the item, reuses or creates the ChatMessageView, branches on
     * DATA_TYPE to lay it out and size it, then writes the measured size back into the item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DebugLog.concat("public View getView(int position, View convertView, ViewGroup parent) {:position:" , position);

        // Precondition: the map must hold a String DATA_TYPE, because each branch test below casts
        // it and calls equalsIgnoreCase, which throws NullPointerException on a missing value.
        HashMap<String, Object> aListItem = (HashMap<String, Object>) items.get(position);
        View row = convertView;

        // A recycled row keeps its old child state, which is why every branch resets visibility
        // and layout params instead of relying on defaults.
        if (row == null) {

            row = new ChatMessageView(this.context);
        }

        // The cast assumes the list only ever hands back rows made here; the adapter uses a single
        // view type.
        ChatMessageView aView = (ChatMessageView) row;
        // itemHeight starts from 0 so each branch measures from scratch rather than adding to the
        // height of the message this row showed before.
        aView.itemWidth = width;
        aView.itemHeight = 0;

        // Anything that is not IN, OUT or GIFT (compared case-insensitively) takes the
        // full-message layout; the final else below is therefore reached only for GIFT.
        if( !((String) aListItem.get("DATA_TYPE")).equalsIgnoreCase("IN") && !((String) aListItem.get("DATA_TYPE")).equalsIgnoreCase("OUT") && !((String) aListItem.get("DATA_TYPE")).equalsIgnoreCase("GIFT") ){

                    // DISPLAY_OBJS is passed to layoutSay as is and may be null when the item has
                    // no such entry.
                    @SuppressWarnings("unchecked") final ArrayList<HashMap<String, String>> objsarray = (ArrayList<HashMap<String, String>>) aListItem.get("DISPLAY_OBJS");

                    String ID = (String) aListItem.get("ID");
                    String KID = (String) aListItem.get("KID");
                    String UID = (String) aListItem.get("UID");
                    String NAME = (String) aListItem.get("NAME");
                    String SEX = (String) aListItem.get("SEX");
                    String PHOTO = (String) aListItem.get("PHOTO");
                    String LTIME = (String) aListItem.get("LTIME");
                    String WORD_MOOD = (String) aListItem.get("WORD_MOOD");

                    String SAY = (String) aListItem.get("SAY");
                    String PM = (String) aListItem.get("PM");
                    String TO_UID = (String) aListItem.get("TO_UID");
                    String TO_NAME = (String) aListItem.get("TO_NAME");
                    String TO_SEX = (String) aListItem.get("TO_SEX");
                    String TO_PHOTO = (String) aListItem.get("TO_PHOTO");
                    String FONTSIZE = (String) aListItem.get("FONTSIZE");
                    String FONTCOLOR = (String) aListItem.get("FONTCOLOR");


                    String log = "public void ADD() {:ID:" + ID + ":NAME:" + NAME;

                     // Missing fields become empty strings so the equalsIgnoreCase tests and the
                     // layout calls below never see null.
                     if(  ID == null ){ID = "";}
                     if(KID == null){KID="";}
                    if(UID == null){UID="";}
                if(NAME == null){NAME = "";}
                // A missing sex is treated as "1"; both the photo fallback and, in the IN and OUT
                // branches, the name color read this value.
                if(SEX == null){SEX = "1";}
                // With no photo, the fallback image is chosen by sex: "0" gets one default and any
                // other value the other.
                if(PHOTO == null){if(SEX.equalsIgnoreCase("0")){PHOTO = "http://media.example/images/viewerF_135.png";}else{PHOTO = "http://media.example/images/viewerM_135.png";}}
                if(LTIME == null){LTIME = "";}
                if(WORD_MOOD == null){WORD_MOOD = "";}

                if(SAY == null){SAY = "";}
                if(PM == null){PM = "";}
                if(TO_UID == null){TO_UID = "";}
                if(TO_NAME == null){TO_NAME = "";}
                // The addressee gets the same defaults as the sender, with TO_SEX deciding its
                // fallback photo.
                if(TO_SEX == null){TO_SEX = "1";}
                if(TO_PHOTO == null){if(TO_SEX.equalsIgnoreCase("0")){TO_PHOTO = "http://media.example/images/viewerF_135.png";}else{TO_PHOTO = "http://media.example/images/viewerM_135.png";}}


                         // Called before the fields and sizes below are set, so anything it
                         // derives comes from the view's current width and state.
                         aView.updateLayout();

                         // These four fields are stored on the view so code outside the adapter
                         // can tell which message the row shows.
                         aView.id = ID;
                         aView.uid = UID;
                         aView.time = LTIME;
                         aView.say = SAY;

                         //繪製
                        if(ID.equalsIgnoreCase("") && KID.equalsIgnoreCase("") && NAME.equalsIgnoreCase("") && SAY.equalsIgnoreCase("") && LTIME.equalsIgnoreCase("") ){

                                    // A row whose ID, KID, NAME, SAY and LTIME are all empty is
                                    // drawn as nothing: every child hidden and the row height
                                    // forced to 0, so it takes no space in the list.
                                    aView.photoView.setVisibility(View.INVISIBLE);
                                    aView.nameView.setVisibility(View.INVISIBLE);
                                    aView.sayView.setVisibility(View.INVISIBLE);
                                 aView.stickView.setVisibility(View.INVISIBLE);
                              aView.timeView.setVisibility(View.INVISIBLE);
                          aView.attachedView.setVisibility(View.INVISIBLE);
                                   aView.itemHeight = 0;

                                   // The row is still given its width, and the height of 0 is
                                   // applied here and later also written back as H.
                                   AbsListView.LayoutParams params = (AbsListView.LayoutParams) aView.getLayoutParams();
                                   params.width = aView.itemWidth;
                                   params.height = aView.itemHeight;
                                   aView.setLayoutParams(params);

                        }else{
                                    // A recycled row may have been hidden by the blank case, so
                                    // every child is made visible again before layout.
                                    aView.photoView.setVisibility(View.VISIBLE);
                                    aView.nameView.setVisibility(View.VISIBLE);
                                    aView.sayView.setVisibility(View.VISIBLE);
                                 aView.stickView.setVisibility(View.VISIBLE);
                              aView.timeView.setVisibility(View.VISIBLE);
                          aView.attachedView.setVisibility(View.VISIBLE);

                    // Picks the avatar size token from screen density: 4 and above gives
                    // "200x200", 2 up to 4 gives "135x135", above 1 up to 2 gives "50x50", and 1
                    // or below gives "35x35".
                    double D = APP.density;
                         String SIZE;
                          if(D>=4) {SIZE = "200x200";}
                     else if(D>=3) {SIZE = "135x135";}
                     else if(D>=2) {SIZE = "135x135";}
                     else if(D>=1.5) {SIZE = "50x50";}
                     else if(D>1) {SIZE = "50x50";}
                     else {SIZE = "35x35";}
                    // Only the first matching token is swapped, "35x35" before "50x50"; for
                    // example at density 1.5 a URL holding "35x35" is rewritten to "50x50", and at
                    // exactly 1.0 a "50x50" URL is rewritten down to "35x35".
                    if(PHOTO.indexOf("35x35")!=-1) {PHOTO = PHOTO.replace("35x35", SIZE);}
               else if(PHOTO.indexOf("50x50")!=-1) {PHOTO = PHOTO.replace("50x50", SIZE);}

                        // The image is only requested when the URL differs from the one the row
                        // already shows, so scrolling a recycled row back to the same user does
                        // not reload it; photoUrl must be non-null here.
                        if(aView.photoUrl.equalsIgnoreCase(PHOTO) == false){aView.photoUrl = PHOTO; aView.app.imageLoader.display(3, PHOTO, aView.photoView);}
                        // The row height starts at twice the name view's top offset, a top margin
                        // plus an equal bottom margin around the content.
                        aView.itemHeight = ((AbsoluteLayout_V1.AbsoluteLayoutParams) aView.nameView.getLayoutParams()).y*2;

                        //繪製 - 位置 - 名字區域
                        aView.itemHeight += aView.layoutName(UID, NAME, SEX, PHOTO, PM, TO_UID, TO_NAME, TO_SEX, TO_PHOTO);

                        //繪製 - 位置 - 說話內容區域
                        aView.itemHeight += aView.layoutSay(SAY, WORD_MOOD, objsarray);

                        //繪製 - 位置 - 時間
                        if(LTIME.equalsIgnoreCase("") == false){
                            // Only the last space-separated part of LTIME is shown, so a value
                            // such as "day 12:30" shows "12:30"; a value with no space is passed
                            // whole.
                            String[] p = LTIME.split(" ");
                            aView.layoutTime(p[p.length-1]);
                        }

                        //繪製 - 位置 - 圖片
                        aView.layoutAttached();

                        //繪製 - 位置
                        AbsListView.LayoutParams params = (AbsListView.LayoutParams) aView.getLayoutParams();
                        // The list params take the measured size here. A blank row sets them to
                        // height 0 above.
                        params.width = aView.itemWidth;
                        params.height = aView.itemHeight;
                        aView.setLayoutParams(params);
                    }

                        //回存
                        aView.itemHeight = aView.itemHeight;

        }
        else if( ((String) aListItem.get("DATA_TYPE")).equalsIgnoreCase("IN") ){

                    // IN rows show only the user's name followed by a gray notice word; there is
                    // no said text or attachment, and the time sits at the name's lower right
                    // corner.
                    @SuppressWarnings("unchecked") final ArrayList<HashMap<String, String>> objsarray = (ArrayList<HashMap<String, String>>) aListItem.get("DISPLAY_OBJS");

                    String ID = (String) aListItem.get("ID");
                    String KID = (String) aListItem.get("KID");
                    String UID = (String) aListItem.get("UID");
                    String NAME = (String) aListItem.get("NAME");
                    String SEX = (String) aListItem.get("SEX");
                    String PHOTO = (String) aListItem.get("PHOTO");
                    String LTIME = (String) aListItem.get("LTIME");
                    String WORD_MOOD = (String) aListItem.get("WORD_MOOD");

                    String DATA = (String) aListItem.get("DATA");
                    String DATA_TYPE = (String) aListItem.get("DATA_TYPE");

                    String SAY = (String) aListItem.get("SAY");
                    String PM = (String) aListItem.get("PM");
                    String TO_UID = (String) aListItem.get("TO_UID");
                    String TO_NAME = (String) aListItem.get("TO_NAME");
                    String TO_SEX = (String) aListItem.get("TO_SEX");
                    String TO_PHOTO = (String) aListItem.get("TO_PHOTO");
                    String FONTSIZE = (String) aListItem.get("FONTSIZE");
                    String FONTCOLOR = (String) aListItem.get("FONTCOLOR");


                    String log = "public void SET() {:ID:" + ID + ":NAME:" + NAME + ":DATA_TYPE:" + DATA_TYPE;

           if(  ID == null ){ID = "";}
                    if(KID == null){KID="";}
           if(UID == null){UID="";}
           if(NAME == null){NAME = "";}
           if(SEX == null){SEX = "1";}
           if(PHOTO == null){if(SEX.equalsIgnoreCase("0")){PHOTO = "http://media.example/images/viewerF_135.png";}else{PHOTO = "http://media.example/images/viewerM_135.png";}}
           if(LTIME == null){LTIME = "";}
           if(WORD_MOOD == null){WORD_MOOD = "";}
           // The IN and OUT branches keep DATA_TYPE but draw from the branch they are in, so its
           // value only matters for choosing the branch.
           if(DATA_TYPE == null){DATA_TYPE = "";}

           if(SAY == null){SAY = "";}
                    if(PM == null){PM = "";}
           if(TO_UID == null){TO_UID = "";}
           if(TO_NAME == null){TO_NAME = "";}
           if(TO_SEX == null){TO_SEX = "1";}
           if(TO_PHOTO == null){if(TO_SEX.equalsIgnoreCase("0")){TO_PHOTO = "http://media.example/images/viewerF_135.png";}else{TO_PHOTO = "http://media.example/images/viewerM_135.png";}}


                // Run before the name text is rebuilt below, so the name view's params read
                // afterwards start from the current row state.
                aView.updateLayout();

                aView.id = ID;
                aView.uid = UID;
                aView.time = LTIME;
                aView.say = SAY;

                    double D = APP.density;
                    String SIZE;
                    if(D>=4) {SIZE = "200x200";}
                    else if(D>=3) {SIZE = "135x135";}
                    else if(D>=2) {SIZE = "135x135";}
                    else if(D>=1.5) {SIZE = "50x50";}
                    else if(D>1) {SIZE = "50x50";}
                    else {SIZE = "35x35";}
                    if(PHOTO.indexOf("35x35")!=-1) {PHOTO = PHOTO.replace("35x35", SIZE);}
                    else if(PHOTO.indexOf("50x50")!=-1) {PHOTO = PHOTO.replace("50x50", SIZE);}

                    // Same change-only photo request as the full-message layout, after the same
                    // density-based token swap.
                    if(aView.photoUrl.equalsIgnoreCase(PHOTO) == false){aView.photoUrl = PHOTO; aView.app.imageLoader.display(3, PHOTO, aView.photoView);}

                    //繪製 - 位置 - 名字區域
                aView.itemHeight = ((AbsoluteLayout_V1.AbsoluteLayoutParams) aView.nameView.getLayoutParams()).y*2;

                // Padding of 2 density units, e.g. 4 px at density 2; it is added on both sides of
                // the measured text below.
                aView.nameView.padding = (int) (APP.density *2);
                // Clears text appended for a previous message, since recycled rows keep their name
                // view content.
                aView.nameView.reset();

                int textColor;
                // Sex "1" (also the default for a missing value) colors the name opaque blue; any
                // other value colors it magenta.
                if( SEX.equalsIgnoreCase("1") ){textColor = 0xFF0000CC;}else{textColor = 0xFFCC0099;}
                final UserInfo userInfo;
                // Looks the sender up by UID, ignoring case, in the user list of this row's chat;
                // if the chat is absent or no user matches, a fresh UserInfo supplies the LEVEL,
                // CLEVEL and LTIME values below.
                ChatOverlayView chatOverlayView = aView.app.chatManager.getChat(aView.chatNu);
                UserInfo _userInfo = new UserInfo();
                if( chatOverlayView != null){
                    for( int j=0;j<chatOverlayView.chatHelper.users.size();j++ ){
                        if( chatOverlayView.chatHelper.users.get(j).uid.equalsIgnoreCase(UID) ){ _userInfo = chatOverlayView.chatHelper.users.get(j); break;}
                    }
                }
                userInfo = _userInfo;


                // This map travels with the name text, giving whatever handles the name the user's
                // id, name, sex, photo and level fields.
                HashMap _HASHMAP = DebugLog.mapOf("UID",UID, "NAME",NAME);
                _HASHMAP.put("SEX", SEX);
                _HASHMAP.put("PHOTO", PHOTO);
                _HASHMAP.put("LEVEL", String.valueOf(userInfo.aCountry));
                _HASHMAP.put("CLEVEL", String.valueOf(userInfo.cLevel));
                _HASHMAP.put("LTIME", String.valueOf(userInfo.onlineTime));

                // Name text at size 12, normal alignment, with the user map attached.
                aView.nameView.appendText("NAME",NAME, textColor, 12, Layout.Alignment.ALIGN_NORMAL,false,false, _HASHMAP);

                // A gray system word follows the name; its text is the only content difference
                // from the OUT branch.
                aView.nameView.appendText("SYS"," 進入 ", 0xFF808080, 12, Layout.Alignment.ALIGN_NORMAL,false,false, null);
                // Text is wrapped to the row width minus 45 and 40 density units; for example at
                // density 2 and width 720 the limit is 720 - 90 - 80 = 550 px.
                ArrayList<Integer> resultintArray = aView.nameView.measureLines(aView.itemWidth - (int) (45 * APP.density) - (int) (APP.density * 40) );
                // measureLines is expected to return exactly a width and a height; any other
                // result is replaced by 0,0 so the size below becomes just the padding.
                if( resultintArray.size() != 2 ){resultintArray.clear();resultintArray.add(0);resultintArray.add(0);}

                AbsoluteLayout_V1.AbsoluteLayoutParams  childlp = (AbsoluteLayout_V1.AbsoluteLayoutParams )aView.nameView.getLayoutParams();
                // The name box is sized to the measured text plus padding on both sides, e.g. 300
                // by 32 px of text at density 2 gives 308 by 40.
                childlp.width = resultintArray.get(0) +aView.nameView.padding*2;
                childlp.height = resultintArray.get(1) +aView.nameView.padding*2;
                aView.nameView.setLayoutParams(childlp);


                // A semi-transparent white pill behind the name, rounded by a quarter of its
                // height (10 px for a 40 px box).
                aView.nameBackground.setColor(0xCCFFFFFF);
                aView.nameBackground.setCornerRadius(  (childlp.height /4.0F)   );

                // Only the name box height is added; the time view is given a height of 0 below,
                // so it adds nothing.
                aView.itemHeight += childlp.height;
                aView.itemHeight += 0;


                //繪製 - 位置 - 時間
                if(LTIME.equalsIgnoreCase("") == false){
                    String[] p = LTIME.split(" ");
                    // layoutTime fills the time text, but its position is overwritten a few lines
                    // down.
                    aView.layoutTime(p[p.length-1]);
                }
                DebugLog.builder("this.H:").append(aView.itemHeight).toString();


                // Said text, sticker and attachment are hidden because a notice row has none,
                // while a recycled row may still show them.
                aView.photoView.setVisibility(View.VISIBLE);
                aView.nameView.setVisibility(View.VISIBLE);
                aView.sayView.setVisibility(View.INVISIBLE);
                aView.stickView.setVisibility(View.INVISIBLE);
                aView.timeView.setVisibility(View.VISIBLE);
                aView.attachedView.setVisibility(View.INVISIBLE);

                AbsoluteLayout_V1.AbsoluteLayoutParams  childNamelp = (AbsoluteLayout_V1.AbsoluteLayoutParams )(aView.nameView.getLayoutParams());
                AbsoluteLayout_V1.AbsoluteLayoutParams  childTimelp = (AbsoluteLayout_V1.AbsoluteLayoutParams )(aView.timeView.getLayoutParams());
                // The time view is anchored at the bottom right corner of the name box, 25 density
                // units wide and 0 high.
                childTimelp.x = childNamelp.x + childNamelp.width;
                childTimelp.y = childNamelp.y + childNamelp.height;
                childTimelp.width = (int) (APP.density *25);
                childTimelp.height = 0;
                aView.timeView.setLayoutParams(childTimelp);

        // Notice rows are at least 40 density units tall (80 px at density 2), so a short name
        // does not make a cramped row.
        if(aView.itemHeight < (int)(APP.density *40)){aView.itemHeight = (int)(APP.density *40); }

        //繪製 - 位置
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) aView.getLayoutParams();
        // Applying the list params is what makes the list give this row the computed size.
        params.width = aView.itemWidth;
        params.height = aView.itemHeight;
        aView.setLayoutParams(params);

        //回存
        aView.itemHeight = aView.itemHeight;

        }
        else if (((String) aListItem.get("DATA_TYPE")).equalsIgnoreCase("OUT")) {

                    // OUT rows mirror the IN layout step for step; only the gray notice word and
                    // the gray name background differ.
                    @SuppressWarnings("unchecked") final ArrayList<HashMap<String, String>> objsarray = (ArrayList<HashMap<String, String>>) aListItem.get("DISPLAY_OBJS");

                    String ID = (String) aListItem.get("ID");
                    String KID = (String) aListItem.get("KID");
                    String UID = (String) aListItem.get("UID");
                    String NAME = (String) aListItem.get("NAME");
                    String SEX = (String) aListItem.get("SEX");
                    String PHOTO = (String) aListItem.get("PHOTO");
                    String LTIME = (String) aListItem.get("LTIME");
                    String WORD_MOOD = (String) aListItem.get("WORD_MOOD");

                    String DATA = (String) aListItem.get("DATA");
                    String DATA_TYPE = (String) aListItem.get("DATA_TYPE");

                    String SAY = (String) aListItem.get("SAY");
                    String PM = (String) aListItem.get("PM");
                    String TO_UID = (String) aListItem.get("TO_UID");
                    String TO_NAME = (String) aListItem.get("TO_NAME");
                    String TO_SEX = (String) aListItem.get("TO_SEX");
                    String TO_PHOTO = (String) aListItem.get("TO_PHOTO");
                    String FONTSIZE = (String) aListItem.get("FONTSIZE");
                    String FONTCOLOR = (String) aListItem.get("FONTCOLOR");


           String log = "public void SET() {:ID:" + ID + ":NAME:" + NAME + ":DATA_TYPE:" + DATA_TYPE;

           if(  ID == null ){ID = "";}
                    if(KID == null){KID="";}
           if(UID == null){UID="";}
           if(NAME == null){NAME = "";}
           if(SEX == null){SEX = "1";}
           if(PHOTO == null){if(SEX.equalsIgnoreCase("0")){PHOTO = "http://media.example/images/viewerF_135.png";}else{PHOTO = "http://media.example/images/viewerM_135.png";}}
           if(LTIME == null){LTIME = "";}
           if(WORD_MOOD == null){WORD_MOOD = "";}
           if(DATA_TYPE == null){DATA_TYPE = "";}

           if(SAY == null){SAY = "";}
                    if(PM == null){PM = "";}
           if(TO_UID == null){TO_UID = "";}
           if(TO_NAME == null){TO_NAME = "";}
           if(TO_SEX == null){TO_SEX = "1";}
           if(TO_PHOTO == null){if(TO_SEX.equalsIgnoreCase("0")){TO_PHOTO = "http://media.example/images/viewerF_135.png";}else{TO_PHOTO = "http://media.example/images/viewerM_135.png";}}


                aView.updateLayout();

                aView.id = ID;
                aView.uid = UID;
                aView.time = LTIME;
                aView.say = SAY;

                    double D = APP.density;
                    String SIZE;
                    if(D>=4) {SIZE = "200x200";}
                    else if(D>=3) {SIZE = "135x135";}
                    else if(D>=2) {SIZE = "135x135";}
                    else if(D>=1.5) {SIZE = "50x50";}
                    else if(D>1) {SIZE = "50x50";}
                    else {SIZE = "35x35";}
                    if(PHOTO.indexOf("35x35")!=-1) {PHOTO = PHOTO.replace("35x35", SIZE);}
                    else if(PHOTO.indexOf("50x50")!=-1) {PHOTO = PHOTO.replace("50x50", SIZE);}

                    // Same change-only avatar request as in the other branches.
                    if(aView.photoUrl.equalsIgnoreCase(PHOTO) == false){aView.photoUrl = PHOTO; aView.app.imageLoader.display(3, PHOTO, aView.photoView);}

                    //繪製 - 位置 - 名字區域
                aView.itemHeight = ((AbsoluteLayout_V1.AbsoluteLayoutParams) aView.nameView.getLayoutParams()).y*2;

                aView.nameView.padding = (int) (APP.density *2);
                aView.nameView.reset();

                int textColor;
                // Same color rule as for IN: "1" is blue, anything else magenta.
                if( SEX.equalsIgnoreCase("1") ){textColor = 0xFF0000CC;}else{textColor = 0xFFCC0099;}
                final UserInfo userInfo;
                // Same sender lookup as for IN; without a match the LEVEL, CLEVEL and LTIME values
                // come from a fresh UserInfo.
                ChatOverlayView chatOverlayView = aView.app.chatManager.getChat(aView.chatNu);
                UserInfo _userInfo = new UserInfo();
                if( chatOverlayView != null){
                    for( int j=0;j<chatOverlayView.chatHelper.users.size();j++ ){
                        if( chatOverlayView.chatHelper.users.get(j).uid.equalsIgnoreCase(UID) ){ _userInfo = chatOverlayView.chatHelper.users.get(j); break;}
                    }
                }
                userInfo = _userInfo;


                HashMap _HASHMAP = DebugLog.mapOf("UID",UID, "NAME",NAME);
                _HASHMAP.put("SEX", SEX);
                _HASHMAP.put("PHOTO", PHOTO);
                _HASHMAP.put("LEVEL", String.valueOf(userInfo.aCountry));
                _HASHMAP.put("CLEVEL", String.valueOf(userInfo.cLevel));
                _HASHMAP.put("LTIME", String.valueOf(userInfo.onlineTime));

                aView.nameView.appendText("NAME",NAME, textColor, 12, Layout.Alignment.ALIGN_NORMAL,false,false, _HASHMAP);

                // The notice word here differs from the IN branch; everything else around it is
                // the same.
                aView.nameView.appendText("SYS"," 離開 ", 0xFF808080, 12, Layout.Alignment.ALIGN_NORMAL,false,false, null);
                // Same width limit as for IN: row width minus 85 density units.
                ArrayList<Integer> resultintArray = aView.nameView.measureLines(aView.itemWidth - (int) (45 * APP.density) - (int) (APP.density * 40) );
                if( resultintArray.size() != 2 ){resultintArray.clear();resultintArray.add(0);resultintArray.add(0);}

                AbsoluteLayout_V1.AbsoluteLayoutParams  childlp = (AbsoluteLayout_V1.AbsoluteLayoutParams )aView.nameView.getLayoutParams();
                childlp.width = resultintArray.get(0) +aView.nameView.padding*2;
                childlp.height = resultintArray.get(1) +aView.nameView.padding*2;
                aView.nameView.setLayoutParams(childlp);

                // A semi-transparent gray background marks this notice apart from the white one
                // used for IN.
                aView.nameBackground.setColor(0xCCCCCCCC);
                aView.nameBackground.setCornerRadius(  (childlp.height /4.0F)   );

                aView.itemHeight += childlp.height ;
                aView.itemHeight += 0;


                //繪製 - 位置 - 時間
                if(LTIME.equalsIgnoreCase("") == false){
                    String[] p = LTIME.split(" ");
                    aView.layoutTime(p[p.length-1]);
                }
                DebugLog.builder("this.H:").append(aView.itemHeight).toString();


                aView.photoView.setVisibility(View.VISIBLE);
                aView.nameView.setVisibility(View.VISIBLE);
                aView.sayView.setVisibility(View.INVISIBLE);
                aView.stickView.setVisibility(View.INVISIBLE);
                aView.timeView.setVisibility(View.VISIBLE);
                aView.attachedView.setVisibility(View.INVISIBLE);

                AbsoluteLayout_V1.AbsoluteLayoutParams  childNamelp = (AbsoluteLayout_V1.AbsoluteLayoutParams )(aView.nameView.getLayoutParams());
                AbsoluteLayout_V1.AbsoluteLayoutParams  childTimelp = (AbsoluteLayout_V1.AbsoluteLayoutParams )(aView.timeView.getLayoutParams());
                // Anchors the time view at the name box's bottom right, as in the IN branch.
                childTimelp.x = childNamelp.x + childNamelp.width;
                childTimelp.y = childNamelp.y + childNamelp.height;
                childTimelp.width = (int) (APP.density *25);
                childTimelp.height = 0;
                aView.timeView.setLayoutParams(childTimelp);

        // Same 40-density-unit minimum as the IN branch.
        if(aView.itemHeight < (int)(APP.density *40)){aView.itemHeight = (int)(APP.density *40); }

        //繪製 - 位置
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) aView.getLayoutParams();
        params.width = aView.itemWidth;
        params.height = aView.itemHeight;
        aView.setLayoutParams(params);

        //回存
        aView.itemHeight = aView.itemHeight;

        }
        else{
                    // GIFT rows use the full-message layout, but here the avatar is requested
                    // before the blank-row test, so even a row drawn as blank gets its photo URL
                    // and image set.
                    @SuppressWarnings("unchecked") final ArrayList<HashMap<String, String>> objsarray = (ArrayList<HashMap<String, String>>) aListItem.get("DISPLAY_OBJS");

                    String ID = (String) aListItem.get("ID");
                    String KID = (String) aListItem.get("KID");
                    String UID = (String) aListItem.get("UID");
                    String NAME = (String) aListItem.get("NAME");
                    String SEX = (String) aListItem.get("SEX");
                    String PHOTO = (String) aListItem.get("PHOTO");
                    String LTIME = (String) aListItem.get("LTIME");
                    String WORD_MOOD = (String) aListItem.get("WORD_MOOD");

                    String DATA = (String) aListItem.get("DATA");
                    String DATA_TYPE = (String) aListItem.get("DATA_TYPE");

                    String SAY = (String) aListItem.get("SAY");
                    String PM = (String) aListItem.get("PM");
                    String TO_UID = (String) aListItem.get("TO_UID");
                    String TO_NAME = (String) aListItem.get("TO_NAME");
                    String TO_SEX = (String) aListItem.get("TO_SEX");
                    String TO_PHOTO = (String) aListItem.get("TO_PHOTO");
                    String FONTSIZE = (String) aListItem.get("FONTSIZE");
                    String FONTCOLOR = (String) aListItem.get("FONTCOLOR");


                    String log = "public void SET() {:ID:" + ID + ":NAME:" + NAME + ":DATA_TYPE:" + DATA_TYPE;

           if(  ID == null ){ID = "";}
                    if(KID == null){KID="";}
           if(UID == null){UID="";}
           if(NAME == null){NAME = "";}
           if(SEX == null){SEX = "1";}
           if(PHOTO == null){if(SEX.equalsIgnoreCase("0")){PHOTO = "http://media.example/images/viewerF_135.png";}else{PHOTO = "http://media.example/images/viewerM_135.png";}}
           if(LTIME == null){LTIME = "";}
           if(WORD_MOOD == null){WORD_MOOD = "";}
           if(DATA_TYPE == null){DATA_TYPE = "";}

           if(SAY == null){SAY = "";}
                    if(PM == null){PM = "";}
           if(TO_UID == null){TO_UID = "";}
           if(TO_NAME == null){TO_NAME = "";}
           if(TO_SEX == null){TO_SEX = "1";}
           if(TO_PHOTO == null){if(TO_SEX.equalsIgnoreCase("0")){TO_PHOTO = "http://media.example/images/viewerF_135.png";}else{TO_PHOTO = "http://media.example/images/viewerM_135.png";}}


                aView.updateLayout();

                aView.id = ID;
                aView.uid = UID;
                aView.time = LTIME;
                aView.say = SAY;

                    double D = APP.density;
                    String SIZE;
                    if(D>=4) {SIZE = "200x200";}
                    else if(D>=3) {SIZE = "135x135";}
                    else if(D>=2) {SIZE = "135x135";}
                    else if(D>=1.5) {SIZE = "50x50";}
                    else if(D>1) {SIZE = "50x50";}
                    else {SIZE = "35x35";}
                    if(PHOTO.indexOf("35x35")!=-1) {PHOTO = PHOTO.replace("35x35", SIZE);}
                    else if(PHOTO.indexOf("50x50")!=-1) {PHOTO = PHOTO.replace("50x50", SIZE);}

                    // Requested before the blank check, unlike the first branch, so photoUrl is
                    // updated for blank rows too.
                    if(aView.photoUrl.equalsIgnoreCase(PHOTO) == false){aView.photoUrl = PHOTO; aView.app.imageLoader.display(3, PHOTO, aView.photoView);}


                //繪製
                if(ID.equalsIgnoreCase("") && KID.equalsIgnoreCase("") && NAME.equalsIgnoreCase("") && SAY.equalsIgnoreCase("") && LTIME.equalsIgnoreCase("") ){

                    // Same blank-row rule as the first branch: all five fields empty hides every
                    // child and gives the row height 0.
                    aView.photoView.setVisibility(View.INVISIBLE);
                    aView.nameView.setVisibility(View.INVISIBLE);
                    aView.sayView.setVisibility(View.INVISIBLE);
                    aView.stickView.setVisibility(View.INVISIBLE);
                    aView.timeView.setVisibility(View.INVISIBLE);
                    aView.attachedView.setVisibility(View.INVISIBLE);
                    aView.itemHeight = 0;

                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) aView.getLayoutParams();
                    params.width = aView.itemWidth;
                    params.height = aView.itemHeight;
                    aView.setLayoutParams(params);

                }else{
                    // Visibility is restored first because a recycled row may have been a blank or
                    // notice row.
                    aView.photoView.setVisibility(View.VISIBLE);
                    aView.nameView.setVisibility(View.VISIBLE);
                    aView.sayView.setVisibility(View.VISIBLE);
                    aView.stickView.setVisibility(View.VISIBLE);
                    aView.timeView.setVisibility(View.VISIBLE);
                    aView.attachedView.setVisibility(View.VISIBLE);

                    //繪製 - 位置 - 名字區域
                    aView.itemHeight = ((AbsoluteLayout_V1.AbsoluteLayoutParams) aView.nameView.getLayoutParams()).y*2;
                    // The name block's height comes from layoutName and is added to the two
                    // margins taken from the name view's offset.
                    aView.itemHeight += aView.layoutName( UID, NAME, SEX, PHOTO, PM, TO_UID, TO_NAME, TO_SEX, TO_PHOTO);

                    //繪製 - 位置 - 說話內容區域
                    aView.itemHeight += aView.layoutSay( SAY, WORD_MOOD, objsarray);

                    //繪製 - 位置 - 時間
                    if(LTIME.equalsIgnoreCase("") == false){
                        String[] p = LTIME.split(" ");
                        // As elsewhere, only the last space-separated part of LTIME is shown.
                        aView.layoutTime(p[p.length-1]);
                    }
                    //繪製 - 位置 - 圖片
                    aView.layoutAttached();

                    //繪製 - 位置
                    AbsListView.LayoutParams params = (AbsListView.LayoutParams) aView.getLayoutParams();
                    params.width = aView.itemWidth;
                    params.height = aView.itemHeight;
                    aView.setLayoutParams(params);
                }

            //回存
            aView.itemHeight = aView.itemHeight;
        }

        // Builds a trace string comparing the stored H with the new height and the said text.
        DebugLog.builder("H1:").append(aListItem.get("H")).append(":H2:").append(aView.itemHeight).append(":SAY:").append(aListItem.get("SAY")).toString();

        // write the measured size back into the item
        {
            // Precondition: every item must carry W and H as decimal strings; a missing or
            // non-numeric value makes Integer.valueOf throw NumberFormatException.
            int w = Integer.valueOf( (String)aListItem.get("W") );
            int h = Integer.valueOf( (String)aListItem.get("H") );
            // The map is only touched when the size changed: W is rewritten whenever either value
            // differs, and H only when the height itself differs. For example stored W "0", H "0"
            // and a measured 720 by 160 rewrite both.
            if(w != aView.itemWidth || h != aView.itemHeight ){
                aListItem.put("W", String.valueOf( aView.itemWidth ));
                if(h!=aView.itemHeight)aListItem.put("H", String.valueOf( aView.itemHeight ));
                // Puts the same map back at its position, so items holds the updated W and H for
                // later reads.
                items.set(position, aListItem);
            }
        }

        // Returns the reused or new row after its list params are set for this item.
        return row;
    }

}
