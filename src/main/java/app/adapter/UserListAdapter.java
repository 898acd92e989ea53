/*
 * Supplies rows for a list of entries stored as string maps with the keys ID, NU and TITLE.
 * getView marks each map's STAT, reuses or creates a GiftNuItemView, and shows the NU value. It
 * picks colours from ID and STAT, rounds the top corners of the ID 1 row and the bottom corners of
 * the ID 7 row, and blanks the ID 0 row. roomId, chatNumber and selectedPosition are set by the
 * caller beforehand. Geometry is redone only when a row's size differs from its itemWidth and
 * itemHeight.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class UserListAdapter extends BaseAdapter {

    public APP app = null;
    public Context context = null;

    public String roomId = "";
    public String chatNumber = "";
    /**
     * Each map needs ID and NU entries; getView overwrites STAT on every call.
     */
    public List<HashMap<String, String>> data;

    public int selectedPosition = -1;

    public UserListAdapter(Context context) {
        super();
        app = (APP)APP.instance;
        this.context = context;
        this.data = new ArrayList<>();
    }

    public boolean highlighted = false;

    @Override
    public int getCount() {
        DebugLog.newBuilder("public int getCount() { : ").append(data.size()).toString();
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int index, View convert, ViewGroup parent) {
        if(convert == null) {
            convert = new GiftNuItemView(context);
        }

        GiftNuItemView giftNuItem = (GiftNuItemView)convert;

        HashMap<String, String> item = data.get(index);

        // STAT is stored back into the shared map: 1 only when ID equals roomId and NU equals
        // chatNumber, ignoring case, otherwise 0. The parse below therefore always sees one of
        // those two digits.
        if(this.roomId.equalsIgnoreCase(item.get("ID")) && this.chatNumber.equalsIgnoreCase(item.get("NU"))) {
            item.put("STAT", "1");
        } else {
            item.put("STAT", "0");
        }

        // selectedPosition serves both as the cell's chatNumber and as the key for its room state.
        giftNuItem.chatNumber = selectedPosition;
        giftNuItem.roomState = giftNuItem.app.roomManager.getRoom(giftNuItem.chatNumber);

        int stat = Integer.valueOf(item.get("STAT")).intValue();
        String id = item.get("ID");
        String nu = item.get("NU");
        String title = item.get("TITLE");

        giftNuItem.numberText.setText(nu);
        giftNuItem.titleText.setText(title);

        // An ID 0 row is all white with both labels hidden, leaving an empty cell.
        if(id.equalsIgnoreCase("0")) {
            giftNuItem.normalBackground.setColor(0xffffffff);
            giftNuItem.pressedBackground.setColor(0xffffffff);
            giftNuItem.numberText.setVisibility(View.INVISIBLE);
            giftNuItem.titleText.setVisibility(View.INVISIBLE);
        } else {
            giftNuItem.numberText.setVisibility(View.VISIBLE);
            giftNuItem.titleText.setVisibility(View.INVISIBLE);

            // Resetting the radius to 0 clears rounded corners that a recycled cell may carry over
            // from an ID 1 or 7 row.
            giftNuItem.normalBackground.setCornerRadius(0f * APP.SCALE);
            giftNuItem.pressedBackground.setCornerRadius(0f * APP.SCALE);
            // Selected and unselected rows differ only in the title colour, white versus grey.
            if (stat == 1) {
                giftNuItem.normalBackground.setColor(0xffffffff);
                giftNuItem.pressedBackground.setColor(0x40aaaaaa);
                giftNuItem.numberText.setTextColor(0xff000000);
                giftNuItem.titleText.setTextColor(0xffffffff);
            } else {
                giftNuItem.normalBackground.setColor(0xffffffff);
                giftNuItem.pressedBackground.setColor(0x40aaaaaa);
                giftNuItem.numberText.setTextColor(0xff000000);
                giftNuItem.titleText.setTextColor(0xff666666);
            }
        }
        if(id.equalsIgnoreCase("7")) {
            // Radii are four x/y pairs ordered top-left, top-right, bottom-right, bottom-left. ID
            // 7 rounds the bottom corners by 5 units and hides its divider; ID 1 rounds the top
            // corners.
            giftNuItem.normalBackground.setCornerRadii(new float[] {0,0, 0,0, 5f * APP.SCALE,5f * APP.SCALE, 5f * APP.SCALE,5f * APP.SCALE});
            giftNuItem.pressedBackground.setCornerRadii(new float[] {0,0, 0,0, 5f * APP.SCALE,5f * APP.SCALE, 5f * APP.SCALE,5f * APP.SCALE});
            giftNuItem.divider.setVisibility(View.INVISIBLE);
        } else if(id.equalsIgnoreCase("1")) {
            giftNuItem.normalBackground.setCornerRadii(new float[] {5f * APP.SCALE,5f * APP.SCALE, 5f * APP.SCALE,5f * APP.SCALE, 0,0, 0,0});
            giftNuItem.pressedBackground.setCornerRadii(new float[] {5f * APP.SCALE,5f * APP.SCALE, 5f * APP.SCALE,5f * APP.SCALE, 0,0, 0,0});
            giftNuItem.divider.setVisibility(View.VISIBLE);
        } else {
            giftNuItem.divider.setVisibility(View.VISIBLE);
        }

        giftNuItem.id = id;
        giftNuItem.nu = nu;

        if (giftNuItem.getLayoutParams().width != giftNuItem.itemWidth || giftNuItem.getLayoutParams().height != giftNuItem.itemHeight) {
            DebugLog.newBuilder(":this.W:").append(giftNuItem.itemWidth)
                    .append(":this.H:").append(giftNuItem.itemHeight)
                    .append(":this.ROOM.ZOON_STAT:").append(giftNuItem.roomState.zoomState)
                    .append(":_APP.SCALE:").append(APP.SCALE)
                    .toString();

            AbsListView.LayoutParams l_params = (AbsListView.LayoutParams) giftNuItem.getLayoutParams();
            l_params.width = giftNuItem.itemWidth;
            l_params.height = giftNuItem.itemHeight;
            giftNuItem.setLayoutParams(l_params);

            AbsoluteLayout_V1.AbsoluteLayoutParams price_p = (AbsoluteLayout_V1.AbsoluteLayoutParams) giftNuItem.numberText.getLayoutParams();
            price_p.x = (int) (0.0F * APP.SCALE);
            price_p.y = 0;
            price_p.width = (int) (70.0F * APP.SCALE);
            // Labels stop one scale unit short of the row so the divider fits beneath them.
            // itemHeight 150 at scale 3 gives 147 px labels and a divider at y 147 that is 3 px
            // tall. The cast truncates, so scale 2.75 gives a 2 px divider.
            price_p.height = giftNuItem.itemHeight - (int) APP.SCALE;
            giftNuItem.numberText.setLayoutParams(price_p);

            AbsoluteLayout_V1.AbsoluteLayoutParams title_p = (AbsoluteLayout_V1.AbsoluteLayoutParams) giftNuItem.titleText.getLayoutParams();
            // The title sits directly right of the 70-unit number column and is also 70 units
            // wide.
            title_p.x = (int) (70.0F * APP.SCALE);
            title_p.y = 0;
            title_p.width = (int) (70.0F * APP.SCALE);
            title_p.height = giftNuItem.itemHeight - (int) APP.SCALE;
            giftNuItem.titleText.setLayoutParams(title_p);

            AbsoluteLayout_V1.AbsoluteLayoutParams l_params2 = (AbsoluteLayout_V1.AbsoluteLayoutParams) giftNuItem.divider.getLayoutParams();
            l_params2.x = 0;
            l_params2.y = giftNuItem.itemHeight - (int) APP.SCALE;
            l_params2.width = giftNuItem.itemWidth;
            l_params2.height = (int) APP.SCALE;
            giftNuItem.divider.setLayoutParams(l_params2);
        }
        return convert;
    }
}
