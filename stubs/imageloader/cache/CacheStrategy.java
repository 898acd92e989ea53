// Stand-in for Glide 3's DiskCacheStrategy under the name imageloader.cache.CacheStrategy
// (UserCardView uses ALL). Each constant carries the real
// com.bumptech.glide.load.engine.DiskCacheStrategy.
package imageloader.cache;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public enum CacheStrategy {
    ALL(DiskCacheStrategy.ALL);

    public final DiskCacheStrategy strategy;

    CacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
