// Stand-in for the support library's LocalBroadcastManager under its other shrunk name a.b.e.b.c
// (WebPanel). Same members as c_2, which it extends: both hand on to the one real instance.
package a.b.e.b;

import android.support.v4.content.LocalBroadcastManager;

public class c extends c_2 {
    public c(LocalBroadcastManager manager) {
        super(manager);
    }
}
