package network

import android.text.TextUtils
import app.util.AppUtils
import app.util.NetworkSecurity
import bo.a_2
import com.solbelio.note.base.BaseApplication
import ao.h_2
import nm.c0_2
import nm.c_2
import nm.d_2
import nm.e0_2
import nm.f0_2
import nm.g0_2
import nm.x_2
import nm.y_2
import ul.f_2
import zn.u_2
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

  private val baseUrl = "http://203.0.113.10:8882/"

  private var retrofit: u_2? = null
  private var okHttpClient: c0_2? = null
  var token: String? = null
  var appVersion: String? = null

  fun <T> createDefaultService(service: Class<T>): T {
    return getRetrofit().g(service)
  }

  fun <T> createService(baseUrl: String, service: Class<T>): T {
    return u_2.b_2()
      .c(baseUrl)
      .j(getOkHttpClient())
      .b(a_2.f())
      .a(h_2.d())
      .f()
      .g(service)
  }

  private fun buildOkHttpClient(): c0_2 {
    token = AppUtils.getChannel()
    appVersion = AppUtils.getVersionCode().toString() + ""

    val builder = c0_2.a_2()

    // Cache
    val cacheDir = File(BaseApplication.getContext().getExternalCacheDir(), "json")
    if (!cacheDir.exists()) {
      cacheDir.mkdirs()
    }
    builder.g(c_2(cacheDir, 100 * 1024 * 1024))

    val timeout = 30L
    builder.k(timeout, TimeUnit.SECONDS)
      .j0(timeout, TimeUnit.SECONDS)
      .R0(timeout, TimeUnit.SECONDS)
      .l0(true)

    builder.c(AppCheckInterceptor())
      .c(object : x_2 {
        @Throws(java.io.IOException::class)
        override fun intercept(chain: x_2.a_2): g0_2 {

          val networkType = NetworkSecurity.getNetworkType(BaseApplication.getContext())
          val oFlag = if (networkType == 1 || networkType == 2 || networkType == 3
          ) "1"
          else "0"
          val vFlag = if (NetworkSecurity.isVpnEnabled()) "1" else "0"

          val builder = chain.U().n().a("version", appVersion ?: "0")
            .a("channel", if (token != null) token!! else "")
            .a("platform", "mobile-android")
            .a("v", vFlag)
            .a("o", oFlag) // 网络标志位
            // 支持国家码
            .a("c", AppUtils.getCountryCode())

          return chain.e(builder.b())
        }
      })
      .c(CacheControlInterceptor())
      .c(RetryInterceptor(3))

    return builder.f()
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

  private fun setupSsl(builder: c0_2.a_2) {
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
    builder.Q0(sslFactory!!, trustManager)
    builder.Z { hostname, session -> verifyHostname(hostname, session) }
  }

  fun <T> createAdService(service: Class<T>): T {
    return u_2.b_2()
      .c(AD_BASE_URL)
      .j(getOkHttpClient())
      .b(co.c_2.f())
      .a(h_2.d())
      .f()
      .g(service)
  }

  fun getRetrofit(): u_2 {
    if (retrofit == null) {
      retrofit = u_2.b_2()
        .c(AD_BASE_URL)
        .j(getOkHttpClient())
        .b(a_2.f())
        .a(h_2.d())
        .f()
    }
    return retrofit!!
  }

  fun getOkHttpClient(): c0_2 {
    if (okHttpClient == null) {
      okHttpClient = buildOkHttpClient()
    }
    return okHttpClient!!
  }

  class RetryInterceptor(retryCount: Int) : x_2 {
    private var retryCount = 0
    private var maxRetries = 3

    init {
      if (retryCount > 0) {
        this.maxRetries = retryCount
      }
    }

    @Throws(IOException::class)
    override fun intercept(chain: x_2.a_2): g0_2 {
      val request = chain.U()

      var response = chain.e(request)
      while (!response.o0() && retryCount < maxRetries) {
        retryCount++
        response.close()
        response = chain.e(request)
      }
      this.retryCount = 0
      return response
    }

  }

  class AppCheckInterceptor : x_2 {
    @Throws(IOException::class)
    override fun intercept(chain: x_2.a_2): g0_2 {
      val request = chain.U()
      if (!BaseApplication.isAppValid() && !NetworkSecurity.isProxyEnabled()) {
        val resp = chain.e(request)
        return resp
      }

      val newRequest = request.n()
        .p(
          f0_2.a_2.q(
            y_2.i.d("application/json"),
            "{\"success\":false,\"code\":-15,\"msg\":\"请正确使用App\"}".toByteArray(f_2.b)
          )
        )
        .b()
      return chain.e(newRequest)
    }
  }

  class CacheControlInterceptor : x_2 {
    @Throws(IOException::class)
    override fun intercept(chain: x_2.a_2): g0_2 {
      val request = chain.U()
      val cacheControl = request.g()
      if (TextUtils.isEmpty(cacheControl.toString())) {
        return chain.e(request)
      }

      var response = chain.e(addCacheControl(chain.U()))

      if (response.O() == 200) {
        if (System.currentTimeMillis() - response.H0() >= cacheControl.n() * 1000) {
          response = chain.e(chain.U())
        }
      } else {
        response = chain.e(chain.U())
      }
      return response
    }

    private fun addCacheControl(request: e0_2): e0_2 {
      return request.n()
        .r("Pragma")
        .c(d_2.o)
        .b()
    }
  }

  companion object {

    const val AD_BASE_URL = "http://ads.service.example/"

    val instance: RetrofitUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      RetrofitUtils()
    }
  }
}
