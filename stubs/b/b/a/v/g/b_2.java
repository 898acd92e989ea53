// Stand-in for Glide 3's BitmapImageViewTarget under its shrunk name b.b.a.v.g.b_2: a(bitmap) is
// setResource, which subclasses override. Hands on to the real
// com.bumptech.glide.request.target.BitmapImageViewTarget, which it extends.
package b.b.a.v.g;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class b_2 extends BitmapImageViewTarget {
    public b_2(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        a(resource);
    }

    public void a(Bitmap resource) {
        super.setResource(resource);
    }
}
