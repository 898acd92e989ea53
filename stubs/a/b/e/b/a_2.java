// Stand-in for the support library's ContextCompat under its shrunk name a.b.e.b.a_2:
// c(context, id) is getDrawable. Hands on to android.support.v4.content.ContextCompat.
package a.b.e.b;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class a_2 {
    public static Drawable c(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
