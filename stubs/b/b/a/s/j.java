// Stand-in for Glide 3's RequestManagerRetriever under its shrunk name b.b.a.s.j: the static e is
// the shared retriever and a(activity) is get(activity), handed back as b.b.a.j. Hands on to the
// real com.bumptech.glide.manager.RequestManagerRetriever.
package b.b.a.s;

import android.app.Activity;

import com.bumptech.glide.manager.RequestManagerRetriever;

public class j {
    public static final j e = new j();

    public b.b.a.j a(Activity activity) {
        return new b.b.a.j(RequestManagerRetriever.get().get(activity));
    }
}
