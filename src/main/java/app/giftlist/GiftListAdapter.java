/*
 * Adapts the app-wide gift list (app.chatData.giftList) to recycled GiftItemView cells. For each
 * row it marks the gift as selected when both its id and code match selectedUid and selectedCode.
 * It also rewrites the photo URL for the screen density, loads the image with Glide and copies the
 * item fields onto the view for its click handler. Callers set itemWidth and chatNumber before the
 * list is shown, because every cell takes its width and target chat from them.
 */
package app.giftlist;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import app.model.GiftInfo;
import app.util.DebugLog;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class GiftListAdapter extends BaseAdapter
{
	public GiftListAdapter(final Context ctx){

		app = (APP)APP.instance; context = ctx;
	}

	@Override public int	getCount(){

		DebugLog.builder("public int getCount() { : ").append(app.chatData.giftList.size()).toString(); return (app.chatData.giftList.size()); }

	@Override public Object getItem (final int index){ return (app.chatData.giftList.get(index)); }

	@Override public long	getItemId(final int index){ return (index); }

	@Override
	public View getView(final int index, View convertView, final ViewGroup parent){

		final GiftItemView view;

		// A null convertView means no recycled cell exists, so a new one is built; otherwise the
		// passed view is reused and fully refilled below.
		if(convertView == null){ /// CONVERT VIEW IS INIT-VIEW FIRST.

			view = new GiftItemView(context); convertView = view;

		} else view = (GiftItemView)convertView;

		final GiftInfo item = (GiftInfo)app.chatData.giftList.get(index);

		// The flag is written onto the shared GiftInfo object; both matches ignore case, and
		// selectedUid/selectedCode must be non-null or the comparison throws.
		if(selectedUid.equalsIgnoreCase(item.id) && selectedCode.equalsIgnoreCase(item.code)) item.selected = 1; else item.selected = 0;

		view.itemWidth = itemWidth; view.chatNumber = chatNumber;

		final int state = item.selected;

		final String  uid    = item.id;
		final String  code   = item.code;
		final String  photo  = item.photo;
		final String  extra  = item.url;
		final String  title  = item.title;
		final String  memo = item.memo;
		final int   much = (int)item.much;

		// Nulls become empty strings so the split and replace calls below and the view fields
		// never see null.
		String uid_g   = (uid   == null) ? "" : uid;
		String code_g  = (code  == null) ? "" : code;
		String photo_g = (photo == null) ? "" : photo;
		String title_g = (title == null) ? "" : title;
		String memo_g  = (memo  == null) ? "" : memo;

		final String[] photo_s = photo_g.split("_"); String PREFIX = "g01";

		if(photo_s.length > 1) PREFIX = photo_s[1];

		// Density picks the size tag, e.g. density 2.75 falls to the >= 2.0 branch and gives
		// "120"; below 1.5 it gives "60".
		String RESOLUTION = "240"; ///// RESO = 4x, 240px.

		if(APP.density >= 4.0f) RESOLUTION = "240"; ///// RESO = 4x, 240px.

		else if(APP.density >= 3.0f) RESOLUTION = "180";
		else if(APP.density >= 2.0f) RESOLUTION = "120";
		else if(APP.density >= 1.5f) RESOLUTION = "90";
		else RESOLUTION = "60";

		photo_g = photo_g.replace("webp", "png").replace("gift_" + PREFIX + "_" + "390", PREFIX).replace("390", RESOLUTION);

		final String FILE_NAME = PREFIX;

		//////////////////////////////////////////////////////////////

		final String info = "==================== FILE_NAME:" + FILE_NAME + ", PHOTO:" + photo_g;

		//////////////////////////////////////////////////////////////

		final DrawableTypeRequest<?> request = Glide.with(view.getContext()).load(photo_g);

		request.crossFade();
		request.into(view.photo); //// AND SHOW IMAGE.

		view.title.setText(title_g); view.much.setText(String.valueOf(much));

		view.uid  = uid_g; view.code = code_g; view.photoUrl = photo_g; view.titleText = title_g; view.memo = memo_g; view.muchCount = much;

		//////////////////////////////////////////////////////////////

		final AbsListView.LayoutParams VLP = (AbsListView.LayoutParams) view.getLayoutParams();

		// The cell and its children are laid out only when the size differs, so recycled cells
		// that already have the right size skip this whole block.
		if((VLP.width != view.itemWidth) || (VLP.height != (int)(68.0f * APP.density))){

		VLP.width = view.itemWidth; VLP.height = (int)(68.0f * APP.density); view.setLayoutParams(VLP);

		/////////////////////////////////////////////////////

		AbsoluteLayout_V1.AbsoluteLayoutParams ALLP;

		ALLP = (AbsoluteLayout_V1.AbsoluteLayoutParams)view.photo.getLayoutParams();

		// The 30dp photo is centred across the width, e.g. itemWidth 200 at density 2 gives x =
		// (200 - 60) / 2 = 70, y = 8, a 60px square.
		ALLP.x = (int)Math.floor(((float)view.itemWidth - (30.0f * APP.density)) / 2.0f); ALLP.y = (int)(4.0f * APP.density); ALLP.height = ALLP.width = (int)(30.0f * APP.density); view.photo.setLayoutParams(ALLP);

		ALLP = (AbsoluteLayout_V1.AbsoluteLayoutParams)view.title.getLayoutParams();

		// The title and count rows span the full width at 38dp and 52dp, fitting inside the 68dp
		// cell height.
		ALLP.x = 0; ALLP.y = (int)(38.0f * APP.density); ALLP.width = view.itemWidth; ALLP.height = (int)(14.0f * APP.density); view.title.setLayoutParams(ALLP);

		ALLP = (AbsoluteLayout_V1.AbsoluteLayoutParams)view.much.getLayoutParams();

		ALLP.x = 0; ALLP.y = (int)(52.0f * APP.density); ALLP.width = view.itemWidth; ALLP.height = (int)(12.0f * APP.density); view.much.setLayoutParams(ALLP);

		} return (convertView);
	} //// getView

	public APP		 app 	  = null;
	public Context   context  = null;

	public int itemWidth = 0;

	public String selectedUid  = "";
	public String selectedCode = "";

	public int chatNumber = -1; //// THE CHATNUMBER.

	public boolean showSelected = false;
}
