/*
 * Binds CarouselModel pages for the BannerViewPager: every page uses item_home_banner, and
 * bindData loads the pic into iv_banner with the radius-6 Glide helper and puts the name in
 * tv_banner_name, with a null holder skipping both.
 */
package adapter

import android.widget.ImageView
import app.banner.PageViewHolder
import app.util.GlideImageHelper
import com.solbelio.note.R
import com.solbelio.note.model.CarouselModel
import com.zhpan.bannerview.BaseBannerAdapter

class HomeBannerAdapter : BaseBannerAdapter<CarouselModel>() {
    override fun bindData(holder: PageViewHolder<CarouselModel>?, data: CarouselModel?, position: Int, pageSize: Int) {
        val ivBanner = holder?.findView<ImageView>(R.id.iv_banner)
        GlideImageHelper.loadWithRadius6(ivBanner,data?.pic)
        holder?.setText(R.id.tv_banner_name, data?.name)
    }

    override fun getLayoutId(position: Int): Int {
       return R.layout.item_home_banner
    }
}
