// Plain stand-in for the Facebook SDK's AppCall under its shrunk name b.c.m0.a_2: one dialog
// call, with b the intent to start, c its request code and d the error it ended in (if any). The
// static a(appCall) records it as the pending call.
package b.c.m0;

import android.content.Intent;

public class a_2 {
    public static a_2 pending = null;

    public Intent b;
    public int c;
    public b.c.k d;

    public a_2(int requestCode) {
        this.c = requestCode;
    }

    public static synchronized boolean a(a_2 appCall) {
        pending = appCall;
        return true;
    }
}
