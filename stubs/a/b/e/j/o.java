// Stand-in for the support library's SwipeRefreshLayout under its shrunk name a.b.e.j.o, with
// o.h as its OnRefreshListener (a() is onRefresh). Hands on to
// android.support.v4.widget.SwipeRefreshLayout, which it extends.
package a.b.e.j;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class o extends SwipeRefreshLayout {
    public interface h {
        void a();
    }

    public o(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final h listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.a();
            }
        });
    }
}
