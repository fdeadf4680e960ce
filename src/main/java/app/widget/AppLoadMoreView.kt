/*
 * Supplies the load-more footer for a list adapter. It inflates item_load_more and maps each
 * footer state to its child view: loading, complete, end and failure.
 */
package app.widget

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solbelio.note.R

/**
 * Each getter looks up a fixed id in the holder, so item_load_more must contain all four ids.
 */
class AppLoadMoreView : BaseLoadMoreView(){
    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.item_load_more)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.loadingView)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.loadComplete)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.loadEnd)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.tvFail)
    }
}
