// Stand-in for Glide 3's BitmapTypeRequest under its shrunk name b.b.a.c_2: d() is centerCrop,
// a(resourceId) placeholder and a(target) into. Hands on to the real
// com.bumptech.glide.BitmapTypeRequest.
package b.b.a;

import android.graphics.Bitmap;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.request.target.Target;

public class c_2<T> {
    public final BitmapTypeRequest<T> request;

    public c_2(BitmapTypeRequest<T> request) {
        this.request = request;
    }

    public c_2<T> d() {
        request.centerCrop();
        return this;
    }

    public c_2<T> a(int resourceId) {
        request.placeholder(resourceId);
        return this;
    }

    public <Y extends Target<Bitmap>> Y a(Y target) {
        return request.into(target);
    }
}
