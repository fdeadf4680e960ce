/*
 * Builds one OkHttpClient and one default Retrofit, each created on first use and then shared by
 * every service, while createService and createAdService build new Retrofit objects over that same
 * client. Each request passes through four interceptors in order: an app check that may replace
 * the request, a header stamper using the token and appVersion captured at client build, a cache
 * step and a retry step. Callers reach the shared object through the companion's instance.
 */
package network

import android.text.TextUtils
import app.util.AppUtils
import app.util.NetworkSecurity
import retrofit2.converter.gson.GsonConverterFactory
import com.solbelio.note.base.BaseApplication
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import java.io.File
import java.io.IOException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class RetrofitUtils {

  /**
   * Read from the app.host.backend system property, with a built-in fallback, when the object is
   * constructed.
   */
  private val baseUrl = System.getProperty("app.host.backend", "http://203.0.113.10:8882/")

  private var retrofit: Retrofit? = null
  private var okHttpClient: OkHttpClient? = null
  /**
   * Holds the app channel, assigned in buildOkHttpClient, and sent as the channel header on every
   * request.
   */
  var token: String? = null
  var appVersion: String? = null

  fun <T> createDefaultService(service: Class<T>): T {
    return getRetrofit().create(service)
  }

  fun <T> getDefaultService(service: Class<T>): T = createDefaultService(service)

  /**
   * Builds a new Retrofit on each call but reuses the cached client, so headers, cache, timeouts
   * and retries still apply.
   */
  fun <T> createService(baseUrl: String, service: Class<T>): T {
    return Retrofit.Builder()
      .baseUrl(baseUrl)
      .client(getOkHttpClient())
      .addConverterFactory(GsonConverterFactory.create())
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .build()
      .create(service)
  }

  private fun buildOkHttpClient(): OkHttpClient {
    // token and appVersion are only set once the first client build has run.
    token = AppUtils.getChannel()
    appVersion = AppUtils.getVersionCode().toString() + ""

    val builder = OkHttpClient.Builder()

    // Cache
    val cacheDir = File(BaseApplication.getContext().getExternalCacheDir(), "json")
    if (!cacheDir.exists()) {
      cacheDir.mkdirs()
    }
    // Caps the cache at 100 * 1024 * 1024 = 104,857,600 bytes, and mkdirs above makes sure the
    // folder exists first.
    builder.cache(Cache(cacheDir, 100 * 1024 * 1024))

    val timeout = 30L
    builder.connectTimeout(timeout, TimeUnit.SECONDS)
      .readTimeout(timeout, TimeUnit.SECONDS)
      .writeTimeout(timeout, TimeUnit.SECONDS)
      .retryOnConnectionFailure(true)

    // Interceptors run in the order added, so RetryInterceptor, added last, re-sends only through
    // the network layers, and the earlier interceptors run once per call.
    builder.addInterceptor(AppCheckInterceptor())
      .addInterceptor(object : Interceptor {
        @Throws(java.io.IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {

          val networkType = NetworkSecurity.getNetworkType(BaseApplication.getContext())
          // Network types 1, 2 and 3 send o as 1, and any other value sends 0.
          val oFlag = if (networkType == 1 || networkType == 2 || networkType == 3
          ) "1"
          else "0"
          val vFlag = if (NetworkSecurity.isVpnEnabled()) "1" else "0"

          // addHeader appends rather than replaces, so a request already carrying one of these
          // names sends both values.
          val builder = chain.request().newBuilder().addHeader("version", appVersion ?: "0")
            .addHeader("channel", if (token != null) token!! else "")
            .addHeader("platform", "mobile-android")
            .addHeader("v", vFlag)
            .addHeader("o", oFlag) // 网络标志位
            // 支持国家码
            .addHeader("c", AppUtils.getCountryCode())

          return chain.proceed(builder.build())
        }
      })
      .addInterceptor(CacheControlInterceptor())
      .addInterceptor(RetryInterceptor(3))

    return builder.build()
  }

  protected fun verifyHostname(hostname: String?, session: SSLSession?): Boolean {
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
  }

  // Trust manager backed by the platform's default trust store
  private fun systemTrustManager(): X509TrustManager {
    val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
    factory.init(null as KeyStore?)
    return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
  }

  private fun setupSsl(builder: OkHttpClient.Builder) {
    var sslFactory: SSLSocketFactory? = null
    var sslContext: SSLContext? = null
    val trustManager = systemTrustManager()
    try {
      sslContext = SSLContext.getInstance("SSL")
      sslContext!!.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
    } catch (e: Exception) {
      e.printStackTrace()
    }
    if (sslContext != null) {
      sslFactory = sslContext.getSocketFactory()
    }
    builder.sslSocketFactory(sslFactory!!, trustManager)
    builder.hostnameVerifier { hostname, session -> verifyHostname(hostname, session) }
  }

  /**
   * Uses a fixed base URL and the scalars converter, so bodies map to strings or primitives
   * instead of Gson objects.
   */
  fun <T> createAdService(service: Class<T>): T {
    return Retrofit.Builder()
      .baseUrl(AD_BASE_URL)
      .client(getOkHttpClient())
      .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
      .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      .build()
      .create(service)
  }

  fun getRetrofit(): Retrofit {
    if (retrofit == null) {
      retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(getOkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
    }
    return retrofit!!
  }

  fun getOkHttpClient(): OkHttpClient {
    if (okHttpClient == null) {
      okHttpClient = buildOkHttpClient()
    }
    return okHttpClient!!
  }

  /**
   * Re-sends the request while the response status is outside 200-299, and a retryCount of 0 or
   * less keeps the default of 3.
   */
  class RetryInterceptor(retryCount: Int) : Interceptor {
    private var retryCount = 0
    private var maxRetries = 3

    init {
      if (retryCount > 0) {
        this.maxRetries = retryCount
      }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
      val request = chain.request()

      var response = chain.proceed(request)
      // With maxRetries 3, a request that always fails is sent 4 times and the fourth response is
      // returned.
      while (!response.isSuccessful && retryCount < maxRetries) {
        retryCount++
        response.close()
        response = chain.proceed(request)
      }
      // The counter lives on the instance, so it is reset before returning.
      this.retryCount = 0
      return response
    }

  }

  /**
   * Passes the request unchanged only when the app is valid and no proxy is detected; otherwise it
   * sends a POST to the same URL with a JSON body carrying code -15.
   */
  class AppCheckInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
      val request = chain.request()
      if (BaseApplication.isAppValid() && !NetworkSecurity.isProxyEnabled()) {
        val resp = chain.proceed(request)
        return resp
      }

      val newRequest = request.newBuilder()
        .post(
          RequestBody.create(
            "application/json".toMediaType(),
            "{\"success\":false,\"code\":-15,\"msg\":\"请正确使用App\"}".toByteArray(Charsets.UTF_8)
          )
        )
        .build()
      return chain.proceed(newRequest)
    }
  }

  /**
   * For requests with cache directives, it first answers from cache only. It then asks the chain
   * again if the result is not 200 or is at least max-age old.
   */
  class CacheControlInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
      val request = chain.request()
      val cacheControl = request.cacheControl
      // An empty CacheControl prints as an empty string, so requests without directives skip the
      // cache step.
      if (TextUtils.isEmpty(cacheControl.toString())) {
        return chain.proceed(request)
      }

      var response = chain.proceed(addCacheControl(chain.request()))

      if (response.code == 200) {
        // When max-age is unset, maxAgeSeconds is -1, so the limit is -1000 ms and any cached 200
        // is fetched again.
        if (System.currentTimeMillis() - response.receivedResponseAtMillis >= cacheControl.maxAgeSeconds * 1000) {
          response.close()
          response = chain.proceed(chain.request())
        }
      } else {
        response.close()
        response = chain.proceed(chain.request())
      }
      return response
    }

    private fun addCacheControl(request: Request): Request {
      return request.newBuilder()
        .removeHeader("Pragma")
        .cacheControl(CacheControl.FORCE_CACHE)
        .build()
    }
  }

  companion object {

    /**
     * Retrofit requires a base URL to end with a slash.
     */
    const val AD_BASE_URL = "http://ads.service.example/"

    val instance: RetrofitUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      RetrofitUtils()
    }

    /**
     * Java callers see instanceOf, which avoids a clash with the getInstance getter generated for
     * instance.
     */
    @JvmName("instanceOf")
    fun getInstance(): RetrofitUtils = instance
  }
}
