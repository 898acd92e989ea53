// Stand-in for Glide 3's RequestManager under its shrunk name b.b.a.j: b(context) is Glide.with,
// a(url) / a(resourceId) is load. Hands on to the real com.bumptech.glide.RequestManager.
package b.b.a;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class j {
    public final RequestManager manager;

    public j(RequestManager manager) {
        this.manager = manager;
    }

    /** Glide.get under its shrunk name (LOADING's teardown clears the disk cache with a()). */
    public static ImageLoader a(Context context) {
        return ImageLoader.get(context);
    }

    public static j b(Context context) {
        return new j(Glide.with(context));
    }

    public f<String> a(String url) {
        return new f<String>(manager.load(url));
    }

    public f<Integer> a(Integer resourceId) {
        return new f<Integer>(manager.load(resourceId));
    }
}
