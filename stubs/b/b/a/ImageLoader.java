// Stand-in for Glide 3's Glide singleton under the name b.b.a.ImageLoader (APP): get(context) is
// Glide.get, clearDiskCache() and clearMemory() hand on to the real com.bumptech.glide.Glide.
package b.b.a;

import android.content.Context;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public final Glide glide;

    public ImageLoader(Glide glide) {
        this.glide = glide;
    }

    public static ImageLoader get(Context context) {
        return new ImageLoader(Glide.get(context));
    }

    /** Must run off the main thread, as Glide requires. */
    public void clearDiskCache() {
        glide.clearDiskCache();
    }

    /** clearDiskCache under its shrunk name. */
    public void a() {
        clearDiskCache();
    }

    /** Must run on the main thread, as Glide requires. */
    public void clearMemory() {
        glide.clearMemory();
    }
}
