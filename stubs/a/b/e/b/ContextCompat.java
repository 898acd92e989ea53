// Stand-in for the support library's ContextCompat under the package a.b.e.b (WebPayView imports
// it from there). Hands on to android.support.v4.content.ContextCompat.
package a.b.e.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) {
        return android.support.v4.content.ContextCompat.getDrawable(context, id);
    }
}
