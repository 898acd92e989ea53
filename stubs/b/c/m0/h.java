// Plain stand-in for the Facebook SDK's FacebookDialogBase under its shrunk name b.c.m0.h: d_3 is
// the automatic mode, h.a_2 a mode handler: a() its mode, a(content, isBestEffort) whether it
// can show the content, a(content) the app call that shows it. Facebook is not available here:
// no handler can show anything, and asking one for an app call fails with b.c.k.
package b.c.m0;

public class h {
    public static final Object d_3 = new Object();

    public static class a_2 {
        public Object a() {
            return d_3;
        }

        public boolean a(Object content, boolean isBestEffort) {
            return false;
        }

        public b.c.m0.a_2 a(Object content) {
            throw new b.c.k("Facebook is not available");
        }
    }
}
