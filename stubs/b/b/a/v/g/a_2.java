// Stand-in for Glide 3's Target under its shrunk name b.b.a.v.g.a_2, as handed to a b.b.a.v.c_2
// listener. Holds the real com.bumptech.glide.request.target.Target.
package b.b.a.v.g;

import com.bumptech.glide.request.target.Target;

public class a_2 {
    public final Target target;

    public a_2(Target target) {
        this.target = target;
    }
}
