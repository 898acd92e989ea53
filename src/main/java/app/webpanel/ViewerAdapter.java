/*
 * Adapter that turns a list of HashMap host records into ViewerItemView cells for an AbsListView.
 * getView reuses a recycled cell when one is given, sizes it from cellWidth and cellHeight, copies
 * each map value onto the cell with fallbacks for missing strings, sets its labels, badge and
 * photo, then calls updateLayout. The cell keeps these values so its own click handler can rebuild
 * the host from them.
 */
package app.webpanel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;

import app.util.DebugLog;
import tv.solvolor.J1.APP;

public class ViewerAdapter extends BaseAdapter {

	public android.content.Context context = null;

	/**
	 * Pixel size given to every cell on each getView; both start at 0 and must be set before the
	 * list is shown, or cells lay out with zero size.
	 */
	public int cellWidth = 0;

	public int cellHeight = 0;

	public java.util.List<HashMap<String, Object>> items = new java.util.ArrayList<HashMap<String, Object>>();

	@Override
	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Ids are positions, so an item's id changes whenever items before it are added or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public ViewerAdapter(android.content.Context context) {
		APP app = (APP) APP.instance;
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DebugLog
				.log("=====================public View getView(int position, View convertView, ViewGroup parent) {=== :position:",
						position);
		// Reuse depends on every cell in this list being a ViewerItemView; any other recycled view
		// type fails this cast.
		ViewerItemView view = (ViewerItemView) convertView;
		if (view == null) {
			view = new ViewerItemView(context);
			view.setLayoutParams(new android.widget.AbsListView.LayoutParams(
					100, 100));
		}
		view.width = cellWidth;
		view.height = cellHeight;
		HashMap<String, Object> item = items.get(position);
		// These five integer values are unboxed, so each item must hold an Integer under STAT,
		// ONLINE, NU, CAM and MIC or getView throws NullPointerException.
		int stat = (Integer) item.get("STAT");
		String up5 = (String) item.get("UP5");
		String aid = (String) item.get("AID");
		String uid = (String) item.get("UID");
		String name = (String) item.get("NAME");
		String sex = (String) item.get("SEX");
		String uphoto = (String) item.get("UPHOTO");
		String title = (String) item.get("TITLE");
		String memo = (String) item.get("MEMO");
		String photo = (String) item.get("PHOTO");
		int online = (Integer) item.get("ONLINE");
		int nu = (Integer) item.get("NU");
		int cam = (Integer) item.get("CAM");
		int mic = (Integer) item.get("MIC");
		String debugInfo = "STAT:" + stat + ":AID:" + aid + ":NAME:" + name + ":SEX:"
				+ sex + ":PHOTO:" + photo + ":UPHOTO:" + uphoto + ":NU:"
				+ nu + ":CAM:" + cam + ":MIC:" + mic;
		if (up5 == null) {
			up5 = "";
		}
		if (aid == null) {
			aid = "";
		}
		if (uid == null) {
			uid = "";
		}
		if (name == null) {
			name = "";
		}
		if (sex == null) {
			sex = "";
		}
		// A missing uphoto gets a default image chosen by sex: "0" picks one, every other value,
		// including an empty one, the other.
		if (uphoto == null) {
			if (sex.equalsIgnoreCase("0")) {
				uphoto = "http://cdn.example/images/viewerF_135.png";
			} else {
				uphoto = "http://cdn.example/images/viewerM_135.png";
			}
		}
		if (title == null) {
			title = "";
		}
		if (memo == null) {
			memo = "";
		}
		if (photo == null) {
			photo = "http://cdn.example/images/group.gif";
		}
		view.nameView.setText(name);
		// Only sex "1" gets the first text color; "0", empty and any other value get the second.
		if (sex.equalsIgnoreCase("1")) {
			view.nameView.setTextColor(0xFF0088CC);
		} else {
			view.nameView.setTextColor(0xFFFF4C88);
		}
		view.nuView.setText(String.valueOf(nu));
		// The LIVE badge follows cam alone; online does not affect it.
		if (cam == 1) {
			view.onlineView.setVisibility(View.VISIBLE);
		} else {
			view.onlineView.setVisibility(View.INVISIBLE);
		}
		if (!view.app.activity.isDestroyed()) {// no image loading once the activity is destroyed
			DrawableTypeRequest<?> ir = Glide.with(view.getContext()).load(photo);
			ir.crossFade();
			ir.into(view.photoView);
		}
		view.up5 = up5;
		view.aid = aid;
		view.uid = uid;
		view.name = name;
		view.sex = sex;
		view.photo = photo;
		view.uphoto = uphoto;
		view.title = title;
		view.memo = memo;
		view.online = online;
		view.nu = nu;
		view.cam = cam;
		view.mic = mic;
		view.updateLayout();
		return view;
	}
}
