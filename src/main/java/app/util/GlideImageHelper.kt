/*
 * Loads images into ImageViews through GlideHelper, cropped to center and rounded at one of three
 * radii taken from dimension resources. Each load uses a 300 ms cross-fade, automatic disk
 * caching, and a shared error drawable. The pixel sizes and RequestOptions are built lazily on
 * first use from BaseApplication's resources and then reused by every call. The two clear methods
 * go straight to Glide, to drop the memory cache or cancel the request of one view.
 */
package app.util

import android.widget.ImageView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.Glide
import com.solbelio.note.R
import com.solbelio.note.base.BaseApplication
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * 通过Glide框架实现图片加载
 *
 */
object GlideImageHelper {
    /**
     * Resolved once and then cached, so a later density or configuration change is not reflected.
     */
    private val dimen6 by lazy {
        BaseApplication.context.resources.getDimensionPixelSize(R.dimen.d_6)
    }

    private val dimen2 by lazy {
        BaseApplication.context.resources.getDimensionPixelSize(R.dimen.d_2)
    }

    private val dimen12 by lazy {
        BaseApplication.context.resources.getDimensionPixelSize(R.dimen.d_12)
    }

    /**
     * MultiTransformation applies its parts in order, so CenterCrop runs first and the corners are
     * rounded on the already-cropped bitmap. The margin of 0 puts the rounding at the edges.
     */
    private val radius12Options by lazy {
        RequestOptions.bitmapTransform(MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCornersTransformation(dimen12, 0, RoundedCornersTransformation.CornerType.ALL)))
            .error(R.drawable.ic_error_default) as RequestOptions
    }

    private val radius6Options by lazy {
        RequestOptions.bitmapTransform(MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCornersTransformation(dimen6, 0, RoundedCornersTransformation.CornerType.ALL)))
            .error(R.drawable.ic_error_default) as RequestOptions
    }

    private val radius2Options by lazy {
        RequestOptions.bitmapTransform(MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCornersTransformation(dimen2, 0, RoundedCornersTransformation.CornerType.ALL)))
            .error(R.drawable.ic_error_default) as RequestOptions
    }

    /**
     * Returns quietly on a null view. Exceptions thrown while building the request are printed,
     * not rethrown, and a failed fetch shows ic_error_default.
     */
    fun loadWithRadius12(imageView: ImageView?, model: Any?) {
        imageView ?: return
        if (imageView.context == null) return
        try {
            GlideHelper.withContext(imageView.context)
                .load(model)
                .apply(radius12Options)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as loadWithRadius12 but uses the d_6 radius.
     */
    fun loadWithRadius6(imageView: ImageView?, model: Any?) {
        imageView ?: return
        if (imageView.context == null) return
        try {
            GlideHelper.withContext(imageView.context)
                .load(model)
                .apply(radius6Options)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as loadWithRadius12 but uses the d_2 radius.
     */
    fun loadWithRadius2(imageView: ImageView?, model: Any?) {
        imageView ?: return
        if (imageView.context == null) return
        try {
            GlideHelper.withContext(imageView.context)
                .load(model)
                .apply(radius2Options)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Clears only Glide's memory cache, not the disk cache; Glide requires this call on the main
     * thread.
     */
    fun clearMemory() {
        Glide.get(BaseApplication.context).clearMemory()
    }

    /**
     * Cancels any pending load for the view and frees its resources. The request manager here
     * comes from Glide.with, not from GlideHelper as in the loaders.
     */
    fun clearImage(imageView: ImageView) {
        Glide.with(imageView.context).clear(imageView)
    }
}
