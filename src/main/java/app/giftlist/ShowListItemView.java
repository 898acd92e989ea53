/*
 * Builds a square 40dp list cell holding one photo, inset 1dp on each side so the 38dp image fills
 * the cell. For example, at density 3 the cell is 120px and the photo is 114px placed at (3, 3).
 */
package app.giftlist;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.live.momo520.R;

import tv.solvolor.J1.APP;
import tv.solvolor.J1._LIB.AbsoluteLayout_V1;

public class ShowListItemView extends AbsoluteLayout_V1
{
	public ShowListItemView(final Context ctx){ super(ctx);

		app = (APP)APP.instance; ViewGroup.inflate(this.getContext(), R.layout.o4_show_list, this);

		int size = (int)(40.0f * APP.density);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(size, size);
		super.setLayoutParams(lp);

		photo = findViewById(R.id.PHOTO_OBJ);

		AbsoluteLayoutParams aLp = (AbsoluteLayoutParams)photo.getLayoutParams();
		aLp.y = aLp.x = (int)(1.0f * APP.density);
		aLp.height = aLp.width = (int)(38.0f * APP.density);
		photo.setLayoutParams(aLp);
	}

	public APP app = null;

	public ImageView photo = null;
}
