/*
 * Binds the same item_home_banner layout as HomeBannerAdapter, but with a non-null holder and the
 * radius-12 Glide helper: the name goes to tv_banner_name and the pic to iv_banner.
 */
package adapter

import android.widget.ImageView
import app.banner.PageViewHolder
import app.util.GlideImageHelper
import com.solbelio.note.R
import com.solbelio.note.model.CarouselModel
import com.zhpan.bannerview.BaseBannerAdapter

class HomeBannerItemAdapter : BaseBannerAdapter<CarouselModel>() {
    override fun bindData(holder: PageViewHolder<CarouselModel>, data: CarouselModel?, position: Int, pageSize: Int) {
        holder.setText(R.id.tv_banner_name, data?.name)
        val ivBanner = holder.findView<ImageView>(R.id.iv_banner)
        GlideImageHelper.loadWithRadius12(ivBanner,data?.pic)
    }

    override fun getLayoutId(position: Int): Int = R.layout.item_home_banner
}
