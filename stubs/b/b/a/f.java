// Stand-in for Glide 3's DrawableTypeRequest under its shrunk name b.b.a.f: the request b.b.a.j.a
// makes; f() is asBitmap. Hands on to the real com.bumptech.glide.DrawableTypeRequest.
package b.b.a;

import com.bumptech.glide.DrawableTypeRequest;

public class f<T> extends g<T> {
    public final DrawableTypeRequest<T> request;

    public f(DrawableTypeRequest<T> request) {
        super(request);
        this.request = request;
    }

    public c_2<T> f() {
        return new c_2<T>(request.asBitmap());
    }
}
