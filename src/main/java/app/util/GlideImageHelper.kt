package app.util

import android.widget.ImageView
import b6.e_2
import com.bumptech.glide.c_2
import com.solbelio.note.R
import com.solbelio.note.base.BaseApplication
import ek.l_2
import h6.i_2
import p5.g_2
import r5.j_2

/**
 * 通过Glide框架实现图片加载
 *
 */
object GlideImageHelper {
    private val dimen6 by lazy {
        BaseApplication.context.resources.getDimensionPixelSize(R.dimen.d_6)
    }

    private val dimen2 by lazy {
        BaseApplication.context.resources.getDimensionPixelSize(R.dimen.d_2)
    }

    private val dimen12 by lazy {
        BaseApplication.context.resources.getDimensionPixelSize(R.dimen.d_12)
    }

    private val radius12Options by lazy {
        i_2.b1(g_2(z5.l_2(), l_2(dimen12, 0, l_2.b_2.ALL)))
            .x(R.drawable.ic_error_default) as i_2
    }

    private val radius6Options by lazy {
        i_2.b1(g_2(z5.l_2(), l_2(dimen6, 0, l_2.b_2.ALL)))
            .x(R.drawable.ic_error_default) as i_2
    }

    private val radius2Options by lazy {
        i_2.b1(g_2(z5.l_2(), l_2(dimen2, 0, l_2.b_2.ALL)))
            .x(R.drawable.ic_error_default) as i_2
    }

    fun loadWithRadius12(imageView: ImageView?, model: Any?) {
        imageView ?: return
        if (imageView.context == null) return
        try {
            GlideHelper.withContext(imageView.context)
                .m(model)
                .e(radius12Options)
                .S1(e_2.n(300))
                .r(j_2.e)
                .v1(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadWithRadius6(imageView: ImageView?, model: Any?) {
        imageView ?: return
        if (imageView.context == null) return
        try {
            GlideHelper.withContext(imageView.context)
                .m(model)
                .e(radius6Options)
                .S1(e_2.n(300))
                .r(j_2.e)
                .v1(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadWithRadius2(imageView: ImageView?, model: Any?) {
        imageView ?: return
        if (imageView.context == null) return
        try {
            GlideHelper.withContext(imageView.context)
                .m(model)
                .e(radius2Options)
                .S1(e_2.n(300))
                .r(j_2.e)
                .v1(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun clearMemory() {
        c_2.e(BaseApplication.context).c()
    }

    fun clearImage(imageView: ImageView) {
        c_2.D(imageView.context).y(imageView)
    }
}
