// Plain stand-in for the Facebook SDK's ShareDialog under its shrunk name b.c.o0.d.a_2. Facebook
// is not available here: b(contentClass) (can the Facebook app show it) is false and
// c(contentClass) (the feature a web dialog would need) is null, so the app shows its own
// "cannot open Facebook" message. a_5 is the activity, b_4 the cached mode handlers (the inner
// classes e, c_2, g, b_2 and f, none of which can show content), a() makes a base app call, and
// a(callbackManager, callback) registers the dialog's result callback under REQUEST_CODE.
package b.c.o0.d;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public class a_2 extends b.c.m0.h {
    /** The request code this stand-in's dialog results come back with. */
    public static final int REQUEST_CODE = 0xface;

    public final Activity a_5;
    public List<b.c.m0.h.a_2> b_4;

    public a_2(Activity activity) {
        this.a_5 = activity;
    }

    public static boolean b(Class<?> contentClass) {
        return false;
    }

    public static b.c.m0.f c(Class<?> contentClass) {
        return null;
    }

    public b.c.m0.a_2 a() {
        return new b.c.m0.a_2(REQUEST_CODE);
    }

    /** The result is taken and dropped: the stand-in never shares, so there is none to report. */
    public void a(b.c.CallbackManager callbackManager, b.c.g<?> callback) {
        ((b.c.m0.e) callbackManager).b(REQUEST_CODE, new b.c.m0.e.a_2() {
            @Override
            public boolean a(int resultCode, Intent data) {
                return true;
            }
        });
    }

    public class e extends b.c.m0.h.a_2 {
        public e(Object unused) {
        }
    }

    public class c_2 extends b.c.m0.h.a_2 {
        public c_2(Object unused) {
        }
    }

    public class g extends b.c.m0.h.a_2 {
        public g(Object unused) {
        }
    }

    public class b_2 extends b.c.m0.h.a_2 {
        public b_2(Object unused) {
        }
    }

    public class f extends b.c.m0.h.a_2 {
        public f(Object unused) {
        }
    }
}
