/*
 * Supplies intro pages to a ViewPager: each page is inflated from the layout id at its position,
 * added to the container and handed to the listener so the caller can fill it. There is one
 * callback for each position from 0 to 3 and none beyond. The page count is the length of the
 * layouts array. Each page object is its own view, which isViewFromObject checks by identity and
 * destroyItem removes.
 */
package com.telnono.lib.mpl.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.telnono.lib.mpl.view.IntroPageListener;

public final class IntroPagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Holds the most recently instantiated page, which need not be the page on screen.
     */
    private View currentView;
    private LayoutInflater inflater;
    private int[] layouts;
    private IntroPageListener listener;

    public IntroPagerAdapter(Context context, int[] layouts, IntroPageListener listener) {
        this.context = context;
        this.layouts = layouts;
        this.listener = listener;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layouts[position], container, false);
        container.addView(view);
        currentView = view;
        if (position == 0) {
            listener.onFirstPage(view);
        } else if (position == 1) {
            listener.onSecondPage(view);
        } else if (position == 2) {
            listener.onThirdPage(view);
        } else if (position == 3) {
            listener.onFourthPage(view);
        }
        return view;
    }

    @Override
    public final int getCount() {
        return layouts.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
