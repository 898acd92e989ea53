// Stand-in for Glide 3's SimpleTarget under its shrunk name b.b.a.v.g.g: a(resource, animation) is
// onResourceReady, which subclasses implement. A real GlideDrawable is handed on wrapped as
// b.b.a.r.k.e.b_2, the shrunk GlideDrawable the subclasses expect. Extends the real
// com.bumptech.glide.request.target.SimpleTarget.
package b.b.a.v.g;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public abstract class g<Z> extends SimpleTarget<Z> {
    public g() {
        super();
    }

    public g(int width, int height) {
        super(width, height);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        Object handed = resource;
        if (resource instanceof GlideDrawable && !(resource instanceof b.b.a.r.k.e.b_2)) {
            handed = new b.b.a.r.k.e.b_2((GlideDrawable) resource);
        }
        a(handed, new b.b.a.v.f.c_2(glideAnimation));
    }

    public abstract void a(Object resource, b.b.a.v.f.c_2 animation);
}
