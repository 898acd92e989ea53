// Stand-in for Glide 3's RequestListener under its shrunk name b.b.a.v.c_2 (T model, R resource):
// a(resource, model, target, isFromMemoryCache, isFirstResource) is onResourceReady; returning
// false lets Glide set the resource on the target. b.b.a.g hands the real callback on to it.
package b.b.a.v;

public interface c_2<T, R> {
    boolean a(Object resource, Object model, b.b.a.v.g.a_2 target, boolean isFromMemoryCache, boolean isFirstResource);
}
