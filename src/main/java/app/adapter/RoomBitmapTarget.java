/*
 * Glide target that turns each loaded bitmap into a circular drawable and places it in the avatar
 * of the given live seat view.
 */
package app.adapter;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class RoomBitmapTarget extends BitmapImageViewTarget {
    public final LiveSeatView seat;

    public RoomBitmapTarget(LiveSeatView seat_1, ImageView _ImgView) {
        super(_ImgView);
        seat = seat_1;
    }

    @Override
    protected void setResource(Bitmap _Bitmap) {
        RoundedBitmapDrawable roundedBmp_1 = RoundedBitmapDrawableFactory.create(seat.getResources(), _Bitmap);
        // Circular mode rounds the drawable to a circle based on the bitmap's shorter side.
        roundedBmp_1.setCircular(true);
        seat.avatar.setImageDrawable(roundedBmp_1);
    }
}
