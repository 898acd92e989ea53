// Stand-in for Glide 3's DrawableRequestBuilder under its shrunk name b.b.a.g: d() is centerCrop,
// e() crossFade, a(resourceId) placeholder and a(imageView) into; the fields x (disk cache
// strategy) and m (request listener) are set by callers and applied when into is called.
// Hands on to the real com.bumptech.glide.DrawableRequestBuilder.
package b.b.a;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class g<T> {
    public final DrawableRequestBuilder<T> builder;
    /** Disk cache strategy; null keeps Glide's default. */
    public b.b.a.r.i.b_2 x;
    /** Request listener; null for none. */
    public b.b.a.v.c_2<T, b.b.a.r.k.e.b_2> m;

    public g(DrawableRequestBuilder<T> builder) {
        this.builder = builder;
    }

    public g<T> d() {
        builder.centerCrop();
        return this;
    }

    public g<T> e() {
        builder.crossFade();
        return this;
    }

    public g<T> a(int resourceId) {
        builder.placeholder(resourceId);
        return this;
    }

    public void a(ImageView view) {
        if (x != null) {
            builder.diskCacheStrategy(x.strategy);
        }
        final b.b.a.v.c_2<T, b.b.a.r.k.e.b_2> listener = m;
        if (listener != null) {
            builder.listener(new RequestListener<T, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, T model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, T model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return listener.a(new b.b.a.r.k.e.b_2(resource), model, new b.b.a.v.g.a_2(target), isFromMemoryCache, isFirstResource);
                }
            });
        }
        builder.into(view);
    }
}
