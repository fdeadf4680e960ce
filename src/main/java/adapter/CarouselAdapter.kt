/*
 * Adapts CarouselModel items for a Banner view: onCreateHolder inflates item_home_banner and wraps
 * it in a BannerViewHolder, which looks up the image and title views once, and onBindView loads
 * the item's pic through the radius-12 GlideImageHelper call and shows its name. Every access in
 * onBindView is null-safe, so a null holder skips binding and a null item sets the title text to
 * null.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.GlideImageHelper
import com.solbelio.note.R
import com.solbelio.note.model.CarouselModel
import com.youth.banner.adapter.BannerAdapter

class CarouselAdapter(
    data: ArrayList<CarouselModel>
) : BannerAdapter<CarouselModel, CarouselAdapter.BannerViewHolder>(data) {
    override fun onBindView(holder: BannerViewHolder?, data: CarouselModel?, position: Int, size: Int) {
        GlideImageHelper.loadWithRadius12(holder?.imageView,data?.pic)
        holder?.nameView?.text = data?.name
    }

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.item_home_banner, parent, false)
        return BannerViewHolder(view)
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_banner)
        val nameView:TextView = itemView.findViewById(R.id.tv_banner_name)
    }

}
