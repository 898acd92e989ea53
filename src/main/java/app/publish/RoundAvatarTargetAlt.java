package app.publish;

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
        a.b.e.c.h.b_2 circularBitmapDrawable = a.b.b.i.i.a_2.a(row.getResources(), resource);
        circularBitmapDrawable.a(true);
        row.photoView.setImageDrawable(circularBitmapDrawable);
    }
}
