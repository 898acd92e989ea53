package app.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ViewerImageTarget extends b.b.a.v.g.b_2 {
    public final UserItemView itemView;

    public ViewerImageTarget(UserItemView _itemView, ImageView view) {
        super(view);
        itemView = _itemView;
    }

    @Override
    public void a(Bitmap resource) {
        final a.b.e.c.h.b_2 circularBitmapDrawable =
            a.b.b.i.i.a_2.a(itemView.getResources(), resource);
        circularBitmapDrawable.a(true);
        itemView.avatarView.setImageDrawable(circularBitmapDrawable);
    }
}
