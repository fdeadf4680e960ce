// Stand-in for the zhpan BannerViewPager SDK's page view holder (com.zhpan.bannerview.BaseViewHolder), which the app imports as app.banner.PageViewHolder (SDK not served here).
package app.banner;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one banner page; T is the type of the page's data. */
public class PageViewHolder<T> extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public PageViewHolder(View itemView) {
        super(itemView);
    }

    /** The page's view with this id (looked up once), or null. */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public void setText(int id, String text) {
        TextView view = findView(id);
        view.setText(text);
    }
}
