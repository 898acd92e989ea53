// Stand-in for the support library's ContextCompat under the name compat.content.ResourceUtil
// (UserCardView): getDrawable(context, id). Hands on to android.support.v4.content.ContextCompat.
package compat.content;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class ResourceUtil {
    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
