// Stand-in for Glide 3's DrawableRequestBuilder under the name imageloader.RequestBuilder2
// (UserCardView): centerCrop, placeholder and into, with the disk cache strategy set as a field
// and applied when into is called. Hands on to the real com.bumptech.glide.DrawableRequestBuilder.
package imageloader;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;

import imageloader.cache.CacheStrategy;

public class RequestBuilder2 {
    public final DrawableRequestBuilder builder;
    /** Disk cache strategy; null keeps Glide's default. */
    public CacheStrategy diskCacheStrategy;

    public RequestBuilder2(DrawableRequestBuilder builder) {
        this.builder = builder;
    }

    public RequestBuilder2 centerCrop() {
        builder.centerCrop();
        return this;
    }

    public RequestBuilder2 placeholder(int resourceId) {
        builder.placeholder(resourceId);
        return this;
    }

    public void into(ImageView view) {
        if (diskCacheStrategy != null) {
            builder.diskCacheStrategy(diskCacheStrategy.strategy);
        }
        builder.into(view);
    }
}
