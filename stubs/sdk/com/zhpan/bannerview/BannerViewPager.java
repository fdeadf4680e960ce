// Stand-in for the zhpan BannerViewPager SDK com.zhpan.bannerview.BannerViewPager (SDK not served here): a FrameLayout hosting a ViewPager2 over the pages given.
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * The app calls this view by the shrunk member names its build gave the library (i0, Q, m, ...);
 * the stand-in keeps those names. Swiping pages, page clicks and page-change callbacks work;
 * the style values (n0, m0, t0, s0, g0, x0) are kept but not drawn. No auto-play.
 */
public class BannerViewPager<T, A extends BaseBannerAdapter<T>> extends FrameLayout {
    private final ViewPager2 viewPager;
    private A adapter;
    private OnPageClickListener pageClickListener;
    private Lifecycle lifecycle;
    private final int[] styleValues = new int[7];

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The lifecycle the banner follows (may be null). */
    public BannerViewPager<T, A> i0(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    /** The adapter that makes the pages. */
    public BannerViewPager<T, A> Q(A adapter) {
        this.adapter = adapter;
        adapter.setPageClickListener(pageClickListener);
        viewPager.setAdapter(adapter);
        return this;
    }

    public BannerViewPager<T, A> n0(int value) {
        styleValues[0] = value;
        return this;
    }

    public BannerViewPager<T, A> m0(int value) {
        styleValues[1] = value;
        return this;
    }

    public BannerViewPager<T, A> t0(int value) {
        styleValues[2] = value;
        return this;
    }

    public BannerViewPager<T, A> s0(int first, int second) {
        styleValues[3] = first;
        styleValues[4] = second;
        return this;
    }

    public BannerViewPager<T, A> g0(int value) {
        styleValues[5] = value;
        return this;
    }

    public BannerViewPager<T, A> x0(int value) {
        styleValues[6] = value;
        return this;
    }

    /** Tells the listener which page was tapped. */
    public BannerViewPager<T, A> k0(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) {
            adapter.setPageClickListener(listener);
        }
        return this;
    }

    /** Page scroll and selection events of the pager. */
    public BannerViewPager<T, A> K(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    /** Shows these pages (null shows none), from the first. */
    public void m(List<T> pages) {
        if (adapter == null) {
            return;
        }
        adapter.setData(pages);
        viewPager.setCurrentItem(0, false);
    }

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }
}
