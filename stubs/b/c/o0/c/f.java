// Plain stand-in for the Facebook SDK's ShareLinkContent under its shrunk name b.c.o0.c.f: the
// link to share, built with f.b_2 (a is the link).
package b.c.o0.c;

import android.net.Uri;

public class f {
    public static class b_2 {
        public Uri a;
    }

    public final Uri a;

    public f(b_2 builder, Object unused) {
        this.a = builder.a;
    }
}
