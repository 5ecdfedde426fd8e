/*
 * Stand-in for androidx PagerAdapter, which Maven Central does not serve: only the members that
 * IntroPagerAdapter overrides. An app links the real one.
 */
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    /**
     * Abstract here; androidx gives it a body that throws unless overridden.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);
}
