// Stand-in for Glide 3's DiskCacheStrategy under its shrunk name b.b.a.r.i.b_2 (only ALL is used).
// Each constant carries the real com.bumptech.glide.load.engine.DiskCacheStrategy.
package b.b.a.r.i;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public enum b_2 {
    ALL(DiskCacheStrategy.ALL);

    public final DiskCacheStrategy strategy;

    b_2(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
