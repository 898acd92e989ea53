/*
 * Glide target for list rows that turns each loaded bitmap into a circular drawable and shows it
 * in the row's avatarView.
 */
package app.adapter;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class ListBitmapTarget extends BitmapImageViewTarget {
    public final UserItemView2 room;

    public ListBitmapTarget(UserItemView2 room_1, ImageView _ImgView) {
        super(_ImgView);
        this.room = room_1;
    }

    @Override
    protected void setResource(Bitmap _Bitmap) {
        RoundedBitmapDrawable roundedBmp_1 = RoundedBitmapDrawableFactory.create(room.getResources(), _Bitmap);
        // Circular mode rounds the drawable to a circle based on the bitmap's shorter side.
        roundedBmp_1.setCircular(true);
        room.avatarView.setImageDrawable(roundedBmp_1);
    }
}
