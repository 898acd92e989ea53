package app.publish;

import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Same as RoundAvatarTarget. getView uses this one when the photo comes from a URL.
 */
public class RoundAvatarTargetAlt extends b.b.a.v.g.b_2 {
    public final ConnectButtonsView row;

    public RoundAvatarTargetAlt(ConnectButtonsView row, final ImageView imageView) {
        super(imageView);
        this.row = row;
    }
    @Override
    public void a(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(row.getResources(), resource);
        circularBitmapDrawable.setCircular(true);
        row.photoView.setImageDrawable(circularBitmapDrawable);
    }
}
