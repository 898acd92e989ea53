// Stand-in for the support library's ViewPager with its shrunk member names (package a.b.e.i is
// the shrunk android.support.v4.view): ViewPager.j is OnPageChangeListener (a(state)
// onPageScrollStateChanged, a(position, offset, offsetPixels) onPageScrolled, b(position)
// onPageSelected), ViewPager.k is PageTransformer (a(page, position) transformPage),
// a(listener) is addOnPageChangeListener and a(reverse, transformer) is setPageTransformer.
// Everything hands on to the real android.support.v4.view.ViewPager, which it extends.
package a.b.e.i;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewPager extends android.support.v4.view.ViewPager {
    public interface j {
        void a(int state);

        void a(int position, float positionOffset, int positionOffsetPixels);

        void b(int position);
    }

    public interface k {
        void a(View page, float position);
    }

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    public void a(final j listener) {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.a(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.b(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.a(state);
            }
        });
    }

    public void a(boolean reverseDrawingOrder, final k transformer) {
        setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                transformer.a(page, position);
            }
        });
    }
}
