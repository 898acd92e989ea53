// Stand-in for the support library's DrawableCompat under the package a.b.b.i.i (WebPayView imports
// it from there): b(drawable) is wrap, a(drawable, color) is setTint. Hands on to
// android.support.v4.graphics.drawable.DrawableCompat.
package a.b.b.i.i;

import android.graphics.drawable.Drawable;

public class DrawableCompat {
    public static Drawable b(Drawable drawable) {
        return android.support.v4.graphics.drawable.DrawableCompat.wrap(drawable);
    }

    public static void a(Drawable drawable, int color) {
        android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, color);
    }
}
