// Stand-in for the zhpan BannerViewPager SDK com.zhpan.bannerview.BaseBannerAdapter (SDK not served here): a RecyclerView adapter over the banner's pages.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.banner.PageViewHolder;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<PageViewHolder<T>> {
    private final List<T> data = new ArrayList<>();
    private BannerViewPager.OnPageClickListener pageClickListener;

    /** Fills the page at position; pageSize is the number of pages. */
    public abstract void bindData(PageViewHolder<T> holder, T data, int position, int pageSize);

    /** The layout of the page at position. */
    public abstract int getLayoutId(int position);

    void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    void setPageClickListener(BannerViewPager.OnPageClickListener listener) {
        pageClickListener = listener;
    }

    /** The layout id is the view type, so pages with one layout share holders. */
    @Override
    public int getItemViewType(int position) {
        return getLayoutId(position);
    }

    @Override
    public PageViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new PageViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(PageViewHolder<T> holder, int position) {
        bindData(holder, data.get(position), position, data.size());
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            if (pageClickListener != null && clicked != RecyclerView.NO_POSITION) {
                pageClickListener.onPageClick(v, clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The exact page count; when looping, the library's adapter reports a far larger count so
        // that the pages repeat.
        return data.size();
    }
}
