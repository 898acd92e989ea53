/*
 * Maps one-letter names onto DebugLog's helpers: b sets a view's background colour or logs a
 * bundle, and both b(String...) and f build a bundle through bundleOf.
 */
package b.a.a.a;

import android.os.Bundle;
import android.view.View;

import app.util.DebugLog;

/** The app's helpers (app.util.DebugLog) under their one-letter names. */
public class a_2 extends DebugLog {

    public static void b(int color, View view) { view.setBackgroundColor(color); }

    public static void b(String head, Bundle data) { log(head, data); }

    public static Bundle b(String... pairs) { return bundleOf(pairs); }

    public static Bundle f(String... pairs) { return bundleOf(pairs); }
}
