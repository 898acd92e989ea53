/*
 * Shows a room's guest list as a transparent, divider-free list whose rows are the maps held in a
 * ShowListAdapter. refresh pulls guests with status "1" from the chat chosen by setChatNo, then
 * merges each one through addUser and updateUser, which keep the rows ordered by CLEVEL and then
 * LEVEL. refresh also installs the tap listener, and clear removes it and empties the rows. Bounds
 * pass through resize, which stores them and writes them into AbsoluteLayout_V1 layout params. A
 * tap launches a "STAT" action for the chat number, but only while three config panels are hidden.
 */
package tv.solvolor.J1._BACKUP;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import app.util.DebugLog;

import app.chat.ui.ChatOverlayView;
import app.giftlist.ShowListAdapter;
import app.widget.SwipeAwareListView;

import java.util.HashMap;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class O4_SHOW extends SwipeAwareListView {

    public APP app = null;

    /**
     * Last bounds given to resize, kept so refresh can apply them again.
     */
    public int posX = 0;
    public int posY = 0;
    public int width = 0;
    public int height = 0;

    public ShowListAdapter adapter = null;

    /**
     * Chat whose guests refresh loads; it stays -1 until setChatNo is called.
     */
    public int chatNo = -1;

    public O4_SHOW(final Context context) {

        super(context);

        this.app = (APP) APP.instance;
        this.init();
    }

    public O4_SHOW(final Context context, final AttributeSet attrs) {

        super(context, attrs);

        this.app = (APP) APP.instance;
        this.init();
    }

    public O4_SHOW(final Context context, final AttributeSet attrs, final int defStyle) {

        super(context, attrs, defStyle);

        this.app = (APP) APP.instance;
        this.init();
    }

    public void clear() {

        // Taps stay inactive until refresh installs the listener again.
        this.setOnItemClickListener(null);

        this.adapter.items.clear();
        this.adapter.notifyDataSetChanged();
    }

    public void setChatNo(final int no) {

        this.chatNo = no;
    }

    public void resize(final int _posX, final int _posY, final int _width, final int _height) {

        DebugLog.log(DebugLog.concat("public void RESIZE(int ", _posX, ", int ", _posY, ", int "), _width, ", int ", _height, ", int _ALPHA, int _ACTION) {");

        this.app.refresh();

        this.posX = _posX;
        this.posY = _posY;
        this.width = _width;
        this.height = _height;

        // The parent must be an AbsoluteLayout_V1, or this cast throws ClassCastException.
        final AbsoluteLayout_V1.AbsoluteLayoutParams lp = (AbsoluteLayout_V1.AbsoluteLayoutParams) this.getLayoutParams();

        lp.x = this.posX;
        lp.y = this.posY;
        lp.width = this.width;
        lp.height = this.height;

        this.setLayoutParams(lp);
    }

    public void addUser(final String _UID, final String _NAME, String _SEX, String _PHOTO, final int level, final int clevel, final int ltime) {

        // Null UID and name become empty strings, and a null or empty sex becomes "1". An empty
        // photo gets a default image URL, picked by whether the sex value is "0".
        final String u = (_UID == null) ? "" : _UID;
        final String n = (_NAME == null) ? "" : _NAME;
        final String s = (_SEX == null || _SEX.isEmpty()) ? "1" : _SEX;
        final String p = (_PHOTO == null || _PHOTO.isEmpty()) ? (s.equalsIgnoreCase("0") ? "http://media.example/images/viewerF_135.png" : "http://media.example/images/viewerM_135.png") : _PHOTO;

        this.updateUser(u, n, s, p, level, clevel, ltime);
    }

    public void refresh() {

        // The listener is set on every refresh, which undoes the null set by clear.
        this.setOnItemClickListener(this.itemClickListener);

        final ChatOverlayView chat = this.app.chatManager.getChat(this.chatNo);
        if (chat != null) {
            for (int i = 0; i < chat.chatHelper.guestList.size(); i++) {
                // Only guests whose status equals "1", compared case-insensitively, are listed.
                // Each one is merged by UID, so repeated refreshes update rows instead of
                // duplicating them.
                if (chat.chatHelper.guestList.get(i).status.equalsIgnoreCase(("1"))) {
                    this.addUser(chat.chatHelper.guestList.get(i).uid, chat.chatHelper.guestList.get(i).name, chat.chatHelper.guestList.get(i).sex, chat.chatHelper.guestList.get(i).photo, chat.chatHelper.guestList.get(i).level, chat.chatHelper.guestList.get(i).cLevel, chat.chatHelper.guestList.get(i).onlineTime);
                }
            }
        }

        // The stored bounds are applied again, so a refresh before any resize sets a 0×0 layout.
        this.resize(this.posX, this.posY, this.width, this.height);
    }

    public void updateUser(final String _UID, final String _NAME, String _SEX, String _PHOTO, final int level, final int clevel, final int ltime) {

        DebugLog.log(new StringBuilder().append("public void SET(_UID:").append(_UID).append(",:_NAME:").append(_NAME).append(", String _SEX, String _PHOTO,:LEVEL:"), level, ",:CLEVEL:", clevel, ", int _LTIME) {");

        // The same defaults as addUser are applied here because updateUser can also be called
        // directly.
        final String u = (_UID == null) ? "" : _UID;
        final String n = (_NAME == null) ? "" : _NAME;
        final String s = (_SEX == null || _SEX.isEmpty()) ? "1" : _SEX;
        final String p = (_PHOTO == null || _PHOTO.isEmpty()) ? (s.equalsIgnoreCase("0") ? "http://media.example/images/viewerF_135.png" : "http://media.example/images/viewerM_135.png") : _PHOTO;

        // group 1 for a CLEVEL below 100, else 0
        int group = (clevel < 100) ? 1 : 0;

        // find the existing row and the insert position; rows are ordered by descending CLEVEL, then LEVEL
        int chk = -1;
        int sort = -1;
        for (int i = 0; i < this.adapter.items.size(); i++) {
            // Rows are matched by UID, ignoring case, so the last matching row scanned becomes
            // chk.
            if (((String) this.adapter.items.get(i).get("UID")).equalsIgnoreCase(u)) chk = i;
            if (sort == -1) {
                // sort is the first row with a lower CLEVEL, or an equal CLEVEL and a lower LEVEL.
                // For rows with CLEVEL 200, 100/LEVEL 3 and 50, a guest with CLEVEL 100 and LEVEL
                // 5 gets sort 1.
                if ((Integer) this.adapter.items.get(i).get("CLEVEL") < clevel) sort = i;
                else if ((Integer) this.adapter.items.get(i).get("CLEVEL") == clevel) {
                    if ((Integer) this.adapter.items.get(i).get("LEVEL") < level) sort = i;
                }

                if (chk != -1 && sort != -1) break;
            }
        }
        // When no row ranks lower, the guest goes at the end.
        if (sort == -1) sort = this.adapter.items.size();
        DebugLog.concat(":GROUP:", group, ":SORT:", sort, ":CHK:").append(chk).toString();

        if (chk == -1) {
            HashMap<String, Object> hm = null;
            hm = DebugLog.newMap("UID", u, "NAME", n);
            hm.put("SEX", s);
            hm.put("PHOTO", p);
            hm.put("LEVEL", level);
            hm.put("CLEVEL", clevel);
            hm.put("LTIME", ltime);
            hm.put("O_SHOW_LIST_MENU_SHOW", "0");
            hm.put("GROUP", group);
            this.adapter.items.add(sort, hm);
        } else {
            HashMap<String, Object> hm = this.adapter.items.get(chk);
            if (!((String) hm.get("UID")).equalsIgnoreCase(u)) hm.put("UID", u);
            if (!((String) hm.get("NAME")).equalsIgnoreCase(n)) hm.put("NAME", n);
            if (!((String) hm.get("SEX")).equalsIgnoreCase(s)) hm.put("SEX", s);
            if (!((String) hm.get("PHOTO")).equalsIgnoreCase(p)) hm.put("PHOTO", p);
            if (((Integer) hm.get("LEVEL")) != level) hm.put("LEVEL", level);
            if (((Integer) hm.get("CLEVEL")) != clevel) hm.put("CLEVEL", clevel);
            if (((Integer) hm.get("LTIME")) != ltime) hm.put("LTIME", ltime);
            hm.put("O_SHOW_LIST_MENU_SHOW", "0");
            hm.put("GROUP", group);
            // Removing index chk shifts later rows up by one, so a target after chk is reduced.
            // For example, chk 0 and sort 3 reinserts at index 2.
            if (chk != sort) {//remove, add
                this.adapter.items.remove(chk);
                this.adapter.items.add((chk < sort) ? (sort - 1) : sort, hm);
            } else {//set
                this.adapter.items.set(chk, hm);
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {

            // A tap acts only when the arrival, large-image and ad panels are all hidden. The
            // tapped position is not passed on; only the chat number is.
            if (!O4_SHOW.this.app.chatData.config.arrivalVisible && !O4_SHOW.this.app.chatData.config.largeImageVisible && !O4_SHOW.this.app.chatData.config.adVisible) {

                O4_SHOW.this.app.chatData.config.statFlag = "1";

                Intent intent = DebugLog.createIntent("MAIN_GO_ACTION", "STAT", "0");
                intent.putExtra("CHATNU", O4_SHOW.this.chatNo);
                DebugLog.launch(O4_SHOW.this.app, intent);
            }
        }
    };

    /**
     * Runs from every constructor, so adapter is non-null before any other method uses it.
     */
    public final void init() {

        this.adapter = new ShowListAdapter(this.getContext());
        this.setAdapter(this.adapter);

        this.setClipChildren(true);
        this.setScrollingCacheEnabled(true);
        this.setSmoothScrollbarEnabled(true);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setAlwaysDrawnWithCacheEnabled(true);

        this.setBackgroundColor(Color.TRANSPARENT);
        // A fully transparent selector and zero divider height leave row appearance entirely to
        // the adapter's views.
        this.setSelector(new ColorDrawable(0x00000000));
        this.setDividerHeight(0);
    }

    /** U_PLAY's names: start fills the list from the room and listens for taps, stop empties it. */
    public void start() {
        refresh();
    }

    public void stop() {
        clear();
    }

    /** RoomLayoutManager's name for resize. */
    public void setBounds(int x, int y, int width, int height) {
        resize(x, y, width, height);
    }
}
