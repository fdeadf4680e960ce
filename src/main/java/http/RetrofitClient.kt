/*
 * A property getter, so each read asks RetrofitUtils again rather than caching the Retrofit.
 */
package http

import network.RetrofitUtils
import retrofit2.Retrofit

/**
 * The backend's Retrofit, shared with RetrofitUtils' default service (same base, client and
 * converters).
 */
object RetrofitClient {
    val instance: Retrofit
        get() = RetrofitUtils.instance.getRetrofit()
}
