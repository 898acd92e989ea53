// Stand-in for the support library's LruCache under its shrunk name a.b.e.h.g: a(key) is get,
// a(evicted, key, oldValue, newValue) is entryRemoved and c(key, value) is sizeOf, which
// subclasses override. Hands on to android.support.v4.util.LruCache.
package a.b.e.h;

import android.support.v4.util.LruCache;

public class g<K, V> extends LruCache<K, V> {
    public g(int maxSize) {
        super(maxSize);
    }

    public final V a(K key) {
        return get(key);
    }

    @Override
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        a(evicted, key, oldValue, newValue);
    }

    public void a(boolean evicted, Object key, Object oldValue, Object newValue) {
    }

    @Override
    protected int sizeOf(K key, V value) {
        return c(key, value);
    }

    public int c(Object key, Object value) {
        return 1;
    }
}
