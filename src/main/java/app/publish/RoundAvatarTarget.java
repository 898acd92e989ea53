package app.publish;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets the bitmap passed to a on the row's photoView. getView passes that same view as imageView.
 */
public class RoundAvatarTarget extends b.b.a.v.g.b_2 {
    public final ConnectButtonsView row;

    public RoundAvatarTarget(ConnectButtonsView row, final ImageView imageView) {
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
