// Stand-in for the support library's RoundedBitmapDrawable under its shrunk name a.b.e.c.h.b_2:
// a(true) is setCircular, a(radius) is setCornerRadius. The real class cannot be subclassed, so
// this drawable wraps the real one made by RoundedBitmapDrawableFactory and draws through it.
package a.b.e.c.h;

import android.graphics.drawable.DrawableWrapper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

public class b_2 extends DrawableWrapper {
    public final RoundedBitmapDrawable drawable;

    public b_2(RoundedBitmapDrawable drawable) {
        super(drawable);
        this.drawable = drawable;
    }

    public void a(boolean circular) {
        drawable.setCircular(circular);
    }

    public void a(float cornerRadius) {
        drawable.setCornerRadius(cornerRadius);
    }
}
