// Stand-in for Glide 3's GlideAnimation under its shrunk name b.b.a.v.f.c_2, as handed to a
// b.b.a.v.g.g target. Holds the real com.bumptech.glide.request.animation.GlideAnimation.
package b.b.a.v.f;

import com.bumptech.glide.request.animation.GlideAnimation;

public class c_2 {
    public final GlideAnimation animation;

    public c_2(GlideAnimation animation) {
        this.animation = animation;
    }
}
