/*
 * Glide bitmap target that shows a loaded avatar as a circle. setResource wraps the bitmap in a
 * circular RoundedBitmapDrawable built with the row's resources and sets it on row.photoView
 * rather than through the superclass's view.
 */
package app.publish;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class RoundAvatarTarget extends BitmapImageViewTarget {
    public final ConnectButtonsView row;

    public RoundAvatarTarget(ConnectButtonsView row, final ImageView imageView) {
        super(imageView);
        this.row = row;
    }
    @Override
    protected void setResource(Bitmap resource) {
        // The row's resources let the drawable scale the bitmap for the device density before it
        // is clipped to a circle.
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(row.getResources(), resource);
        circularBitmapDrawable.setCircular(true);
        row.photoView.setImageDrawable(circularBitmapDrawable);
    }
}
