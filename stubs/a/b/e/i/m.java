// Stand-in for the support library's PagerAdapter under its shrunk name a.b.e.i.m. Subclasses
// implement the shrunk names: a() getCount, a(container, position) instantiateItem,
// a(container, position, object) destroyItem, a(view, object) isViewFromObject and a(object)
// getItemPosition; c() is notifyDataSetChanged. Hands on to android.support.v4.view.PagerAdapter.
package a.b.e.i;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class m extends PagerAdapter {
    public abstract int a();

    public abstract boolean a(View view, Object object);

    public Object a(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    public int a(Object object) {
        return super.getItemPosition(object);
    }

    public void c() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return a(object);
    }
}
