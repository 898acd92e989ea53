/*
 * Supplies gift cells to a list: each getView call takes one GiftInfo from gifts, reuses or
 * creates a GiftItemView, and fills it with the gift's title, count and an icon. Glide loads that
 * icon from a URL built from the server address, the gift id and a size chosen by screen scale.
 * The caller sets roomId, chatNumber, width and selectedPosition first; they decide each gift's
 * stat flag, the cell width and which room state every cell reads. Geometry is redone only when a
 * cell's size differs from the target.
 */
package app.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.live.momo520.R;

import java.util.ArrayList;

import app.model.ChatData;
import app.model.GiftInfo;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class GiftListAdapter extends BaseAdapter {

    public APP app = null;
    public Context context = null;
    public ArrayList<GiftInfo> gifts = null;
    public int width = 0;
    public String roomId = "";
    public String chatNumber = "";

    /**
     * Given to every cell as its position and used as the roomManager.getRoom key, so all cells
     * read the same room state; -1 until the caller sets it.
     */
    public int selectedPosition = -1;

    public GiftListAdapter(Context context) {
        super();
        app = (APP)APP.instance;
        this.context = context;
        this.gifts = new ArrayList<>();
    }

    public boolean highlighted = false;

    @Override
    public int getCount() {
        DebugLog.newBuilder("public int getCount() { : ").append(gifts.size()).toString();
        return gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return gifts.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {

        // Only a null convert creates a new GiftItemView; recycled cells keep old values, so every
        // field below is set again on each call.
        if(convert == null) {
            convert = new GiftItemView(context);
        }

        GiftItemView giftItem = (GiftItemView)convert;
        GiftInfo gift = gifts.get(position);

        // stat is written back into the shared GiftInfo: 1 only when id matches roomId and code
        // matches chatNumber, ignoring case, and 0 for any other gift.
        if(this.roomId.equalsIgnoreCase(gift.id) && this.chatNumber.equalsIgnoreCase(gift.code)) {
            gift.stat = 1;
        } else {
            gift.stat = 0;
        }

        giftItem.itemWidth = this.width;
        giftItem.position = selectedPosition;
        giftItem.roomState = giftItem.app.roomManager.getRoom(giftItem.position);

        int stat = gift.stat;
        String id = gift.id;
        String userId = gift.code;
        String uid = gift.url;
        String nu = gift.photo;
        String title = gift.title;
        String type = gift.memo;
        int count = (int) gift.much;



        // A gift whose code equals the room's selectedId gets a faint orange fill with a one-unit
        // orange stroke. Other gifts get a state list that is dark grey while pressed and
        // zero-alpha at rest. The pressed entry comes first because StateListDrawable uses the
        // first match, and the empty state set matches everything.
        if(userId.equalsIgnoreCase(giftItem.roomState.selectedId)){
            GradientDrawable itemConfig = DebugLog.filledDrawable(0x11FF8000);
            itemConfig.setStroke((int)(1f * APP.SCALE), 0xFFFF8000);
            giftItem.setBackground(itemConfig);
        } else {
            GradientDrawable itemConfigNormal = DebugLog.filledDrawable(0x0000000);
            GradientDrawable itemConfigPressed = DebugLog.filledDrawable(0xFF1D1D1D);
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, itemConfigPressed);
            states.addState(new int[]{}, itemConfigNormal);
            giftItem.setBackground(states);
        }

        if(id == null) id = "";
        if(title == null) title = "";
        if(type == null) type = "";

        // The highest threshold wins: scale 4 or more gives 200, 3 gives 150, 2 gives 100, and
        // lower scales keep 50. For example, 2.625 selects 100, so the URL ends in
        // /GI/100/<id>_100.png.
        String FILE_SIZE = "50";
        if(APP.SCALE >= 4) {
            FILE_SIZE = "200";
        } else if(APP.SCALE >= 3) {
            FILE_SIZE = "150";
        } else if(APP.SCALE >= 2) {
            FILE_SIZE = "100";
        }

        String PHOTO = ChatData.Config.serverUrl + "/GI/" + FILE_SIZE + "/" + id + "_" + FILE_SIZE + ".png";
        DebugLog.newBuilder("==================== FILE_SIZE:").append(FILE_SIZE).append(", PHOTO:").append(PHOTO).toString();

        // No Glide request is started once the app's activity is destroyed; otherwise the
        // empty_gift placeholder shows until the image arrives.
        if (!giftItem.app.activity.isDestroyed()) {
            DrawableTypeRequest<?> request = Glide.with(giftItem.getContext()).load(PHOTO);
            request.placeholder(R.drawable.empty_gift);
            request.into(giftItem.icon);
        }

        giftItem.nameText.setText(title);
        giftItem.countText.setText(String.valueOf(count));

        // The cell's stat field holds the gift id here, and nu holds the full icon URL.
        giftItem.stat = id;
        giftItem.userId = userId;
        giftItem.nu = PHOTO;
        giftItem.title = title;
        giftItem.type = type;
        giftItem.count = count;

        if (giftItem.roomState != null) {
            DebugLog.newBuilder(":this.W:").append(giftItem.itemWidth)
                    .append(":this.ROOM.ZOON_STAT:").append(giftItem.roomState.zoomState)
                    .append(":_APP.SCALE:").append(APP.SCALE)
                    .toString();

            AbsListView.LayoutParams l_params = (AbsListView.LayoutParams)giftItem.getLayoutParams();
            // Skips the relayout when the cell already has this width and a height of 68 units
            // times APP.SCALE.
            if (l_params.width != giftItem.itemWidth || l_params.height != (int)(68f * APP.SCALE)) {
                l_params.width = giftItem.itemWidth;
                l_params.height = (int) (68f * APP.SCALE);
                giftItem.setLayoutParams(l_params);

                AbsoluteLayout_V1.AbsoluteLayoutParams pic_p = (AbsoluteLayout_V1.AbsoluteLayoutParams) giftItem.icon.getLayoutParams();
                // This centres the 30-unit icon: with itemWidth 300 and scale 3 the icon is 90 px
                // wide and x = floor((300 - 90) / 2) = 105.
                pic_p.x = (int) Math.floor((giftItem.itemWidth - 30f * APP.SCALE) / 2f);
                pic_p.y = (int) (4f * APP.SCALE);
                pic_p.height = pic_p.width = (int) (30f * APP.SCALE);
                giftItem.icon.setLayoutParams(pic_p);

                // Name and count rows span the full width at 38 and 52 units down, with heights 14
                // and 12, so the count ends at 64 of the 68 units.
                AbsoluteLayout_V1.AbsoluteLayoutParams name_p = (AbsoluteLayout_V1.AbsoluteLayoutParams) giftItem.nameText.getLayoutParams();
                name_p.x = 0;
                name_p.y = (int) (38f * APP.SCALE);
                name_p.width = giftItem.itemWidth;
                name_p.height = (int) (14f * APP.SCALE);
                giftItem.nameText.setLayoutParams(name_p);

                AbsoluteLayout_V1.AbsoluteLayoutParams count_p = (AbsoluteLayout_V1.AbsoluteLayoutParams) giftItem.countText.getLayoutParams();
                count_p.x = 0;
                count_p.y = (int) (52f * APP.SCALE);
                count_p.width = giftItem.itemWidth;
                count_p.height = (int) (12f * APP.SCALE);
                giftItem.countText.setLayoutParams(count_p);
            }
        }


        return convert;
    }
}
