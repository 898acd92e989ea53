// Stand-in for the support library's DrawableCompat under the name compat.drawable.DrawableUtil
// (UserCardView): wrap(drawable). Hands on to android.support.v4.graphics.drawable.DrawableCompat.
package compat.drawable;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtil {
    public static Drawable wrap(Drawable drawable) {
        return DrawableCompat.wrap(drawable);
    }
}
