/*
 * Adapts a list of key/value rows into recycled ShowListItemView cells that show only a photo.
 * Each row's PHOTO is loaded with Glide. When the photo is missing or empty, the SEX value picks
 * one of two fixed default images instead.
 */
package app.giftlist;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowListAdapter extends BaseAdapter
{
	public ShowListAdapter(final Context ctx){ super();

		context = ctx;
	}

	@Override public int	getCount(){ return (items.size()); }

	@Override public Object getItem (final int index){ return (items.get(index)); }

	@Override public long	getItemId(final int index){ return (index); }

	@Override
	public View getView(final int index, View convertView, final ViewGroup parent){

		DebugLog.log("public View getView(int position:", index, ", View convertView, ViewGroup parent) {");

		final HashMap<String, Object> item = items.get(index);

		final ShowListItemView view;

		if(convertView == null){ /// CONVERT VIEW IS INIT-VIEW FIRST.

			view = new ShowListItemView(context); convertView = view;

		} else view = (ShowListItemView)convertView;

		final String  uid 	   = (String)item.get("UID"	  );
		final String  name	   = (String)item.get("NAME"  );
		String  sex	   = (String)item.get("SEX"	  );
		final String  photo    = (String)item.get("PHOTO" );
		// Unboxing requires LEVEL, CLEVEL and LTIME to be present as Integers; a missing key
		// throws NullPointerException.
		final int level    = (Integer)item.get("LEVEL" );
		final int clevel   = (Integer)item.get("CLEVEL");
		final int l_t_u    = (Integer)item.get("LTIME" );

		// A missing or empty SEX counts as "1", so only an explicit "0" selects the viewerF image.
		if(sex == null || sex.isEmpty()) sex = "1";

		String photoURL = photo;

		/// NO PHOTO: FALL BACK TO THE DEFAULT VIEWER IMAGE FOR THE SEX.
		if(photoURL == null || photoURL.isEmpty()){
			if(sex.equalsIgnoreCase("0")) photoURL = "http://cdn.example/images/viewerF_135.png";
			else photoURL = "http://cdn.example/images/viewerM_135.png";
		}

		final DrawableTypeRequest<?> request = Glide.with(view.getContext()).load(photoURL);

		request.crossFade();
		request.into(view.photo);	//// AND SHOW IMAGE.

		return convertView;
	}

	public Context context = null;

	/**
	 * The caller fills this list; getCount and getView read it directly, with no copying.
	 */
	public ArrayList<HashMap<String, Object>> items = new ArrayList<>();
}
