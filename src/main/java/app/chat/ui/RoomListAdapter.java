/*
 * Turns the shared ChatData.tasks list into PlayStickItemView cells. getView reuses or creates a
 * cell and marks the RoomItem selected when its code and id match the filter pair. It then loads
 * an icon sized by screen density through Glide, copies the item's fields onto the cell, and
 * re-lays out the cell, photo and title whenever the cell's size is off. selectedPosition, set
 * through setSelectedPosition, is copied to each cell bound after the call.
 */
package app.chat.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import app.model.ChatData;
import app.model.RoomItem;
import app.util.DebugLog;
import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class RoomListAdapter extends BaseAdapter {
	public APP app = null;
	public Context context = null;
	/**
	 * Target pixel width for every cell; getView copies it to the cell and sizes the cell and its
	 * title to it.
	 */
	public int  itemWidth=0;
	/**
	 * Paired with filterValue: an item is selected only when its code equals filterKey and its id
	 * equals filterValue, both ignoring case.
	 */
	public String filterKey="";
	public String filterValue="";
	public int selectedPosition=-1;
	public boolean visible=false;

	public RoomListAdapter(Context p) {
		super();
		app = (APP) APP.instance;
		context=p;
	}

	@Override
	public int getCount() {
		DebugLog.newBuilder("public int getCount() { : ").append(ChatData.tasks.size()).toString();

		return ChatData.tasks.size();
	}
	@Override
	public Object getItem(int position) {
		return ChatData.tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id follows the slot, not the room, when ChatData.tasks is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				
		// Reuses a recycled cell when the list passes one in; otherwise builds a new one.
		if (convertView == null) {
			convertView = new PlayStickItemView(context);
		}
		PlayStickItemView item = (PlayStickItemView) convertView;
		RoomItem c = ChatData.tasks.get(position);
		String key = c.code;
		String type=c.id;
		// The flag is written onto the shared RoomItem itself. A null code or id never matches,
		// since equalsIgnoreCase returns false for null.
		if(filterKey.equalsIgnoreCase(key) && filterValue.equalsIgnoreCase(type)) c.selected=1;else c.selected=0;

		int selected = selectedPosition;
		DebugLog.concat("public void SET(int ", selected, "){");
		// The room number goes where the cell's click broadcast reads it (CHATNU).
		item.chatNumber = selected;
		item.itemWidth = itemWidth;
		String code = c.code;
		String itemType = c.id;
		String fileName = c.photo;
		String title = c.title;
		String subtitle = c.memo;
		int number = (int) c.stat;
		if (code == null) {
			code = "";
		}
		if (itemType == null) {
			itemType = "";
		}
		if (fileName == null) {
			fileName = "";
		}
		if (title == null) {
			title = "";
		}
		if (subtitle == null) {
			subtitle = "";
		}
		// Takes the second underscore-separated part of the photo name, e.g. "a_007_b" gives
		// "007"; with no underscore it falls back to "001". fileKey feeds only the trace string.
		String[] parts = fileName.split("_");
		String fileKey = parts.length > 1 ? parts[1] : "001";

		// pick the icon size folder from the screen density
		double scale = APP.density;
		String size;
		// Example: density 2.75 fails the 3.0 test but passes 2.0, giving folder "160".
		if (scale >= 4.0) {
			size = "320";
		} else if (scale >= 3.0) {
			size = "240";
		} else if (scale >= 2.0) {
			size = "160";
		} else if (scale >= 1.5) {
			size = "120";
		} else {
			size = "80";
		}
		// For that case with code "X" the URL ends in "/MI/160/X_160.png"; an empty code still
		// yields a URL.
		String photoUrl = ChatData.config.resourceUrl + "/MI/" + size + "/" + code + "_" + size + ".png";
		String trace = "==================== FILE_NAME:" + fileKey + ", PHOTO:" + photoUrl;
		if (!item.app.activity.isDestroyed()) {
			DrawableTypeRequest<?> request = Glide.with(item.getContext()).load(photoUrl);
			request.crossFade();
			request.into(item.photoView);
		}
		item.titleView.setText(title);
		item.code = code;
		item.streamId = itemType;
		item.photoUrl = photoUrl;
		item.title = title;
		item.memo = subtitle;
		item.viewerCount = number;

		AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) item.getLayoutParams();
		// Layout work runs only when the width isn't itemWidth or the height isn't 57dp, so
		// recycled cells that are already sized skip it.
		if (layoutParams.width != item.itemWidth || layoutParams.height != (int) (APP.density * 57f)) {
			layoutParams.width = item.itemWidth;
			layoutParams.height = (int) (APP.density * 57f);
			item.setLayoutParams(layoutParams);

			AbsoluteLayout_V1.AbsoluteLayoutParams photoParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) item.photoView.getLayoutParams();
			// Centers a 40dp photo 2dp from the top; e.g. itemWidth 300 at density 3 gives x =
			// floor((300 - 120) / 2) = 90.
			photoParams.x = (int) Math.floor((item.itemWidth - APP.density * 40f) / 2f);
			photoParams.y = (int) (2f * APP.density);
			photoParams.height = photoParams.width = (int) (APP.density * 40f);
			item.photoView.setLayoutParams(photoParams);

			AbsoluteLayout_V1.AbsoluteLayoutParams titleParams = (AbsoluteLayout_V1.AbsoluteLayoutParams) item.titleView.getLayoutParams();
			titleParams.x = 0;
			// The 13dp title starts at 42dp, right at the photo's bottom edge (2dp + 40dp), across
			// the full cell width.
			titleParams.y = (int) (42f * APP.density);
			titleParams.width = item.itemWidth;
			titleParams.height = (int) (APP.density * 13f);
			item.titleView.setLayoutParams(titleParams);
		}

		return convertView;
	}

	/**
	 * Only stores the value; cells pick it up as chatNumber when getView next binds them.
	 */
	public void setSelectedPosition(int p) {
		DebugLog.concat("public void SET(int ",p,"){");
		selectedPosition = p;
	}

}
