/*
 * A Glide bitmap target that shows the loaded bitmap as a circle in a row's avatar.
 */
package app.adapter;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ViewerImageTarget extends BitmapImageViewTarget {
    public final UserItemView itemView;

    public ViewerImageTarget(UserItemView _itemView, ImageView view) {
        super(view);
        itemView = _itemView;
    }

    @Override
    protected void setResource(Bitmap resource) {
        final RoundedBitmapDrawable circularBitmapDrawable =
            RoundedBitmapDrawableFactory.create(itemView.getResources(), resource);
        // The drawable goes to itemView.avatarView rather than the view given to the constructor;
        // EntryRecordPanel passes that same view for both.
        circularBitmapDrawable.setCircular(true);
        itemView.avatarView.setImageDrawable(circularBitmapDrawable);
    }
}
