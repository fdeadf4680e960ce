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
 * Swiping pages, page clicks and page-change callbacks work; the style values (indicator
 * visibility, page margin, round corner, reveal widths, page style, scroll duration) are kept but
 * not drawn. No auto-play.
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
    public BannerViewPager<T, A> setLifecycleRegistry(Lifecycle lifecycle) {
        // Only stored; the library's BannerViewPager observes the lifecycle to pause and resume
        // auto-play, which this stub does not have.
        this.lifecycle = lifecycle;
        return this;
    }

    /** The adapter that makes the pages. */
    public BannerViewPager<T, A> setAdapter(A adapter) {
        this.adapter = adapter;
        adapter.setPageClickListener(pageClickListener);
        viewPager.setAdapter(adapter);
        return this;
    }

    /** Visibility of the banner's own indicator (View.GONE when an outside one is used). */
    public BannerViewPager<T, A> setIndicatorVisibility(int value) {
        styleValues[0] = value;
        return this;
    }

    /** Gap (px) between pages. */
    public BannerViewPager<T, A> setPageMargin(int value) {
        styleValues[1] = value;
        return this;
    }

    /** Corner radius (px) of the pages. */
    public BannerViewPager<T, A> setRoundCorner(int value) {
        styleValues[2] = value;
        return this;
    }

    /** How much (px) of the previous and the next page shows beside the current one. */
    public BannerViewPager<T, A> setRevealWidth(int first, int second) {
        styleValues[3] = first;
        styleValues[4] = second;
        return this;
    }

    /** Page style (8: several pages, the side ones scaled down). */
    public BannerViewPager<T, A> setPageStyle(int value) {
        styleValues[5] = value;
        return this;
    }

    /** Duration (ms) of a page scroll. */
    public BannerViewPager<T, A> setScrollDuration(int value) {
        styleValues[6] = value;
        return this;
    }

    /** Tells the listener which page was tapped. */
    public BannerViewPager<T, A> setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
        if (adapter != null) {
            adapter.setPageClickListener(listener);
        }
        return this;
    }

    /** Page scroll and selection events of the pager. */
    public BannerViewPager<T, A> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    /** Shows these pages (null shows none), from the first. */
    public void create(List<T> pages) {
        if (adapter == null) {
            return;
        }
        adapter.setData(pages);
        // Pages do not loop here, so swiping stops at the first and last page, whereas the
        // library's BannerViewPager loops by default.
        viewPager.setCurrentItem(0, false);
    }

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }
}
