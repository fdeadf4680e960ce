/*
 * Every check asks ConnectivityManager or the system properties at the moment of the call and
 * keeps no state. On API 23 and up the checks read NetworkCapabilities of the active network.
 * Older devices fall back to the deprecated NetworkInfo. The combined checks at the end are built
 * from the single ones, so changing one single check changes every combination that uses it.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import com.solbelio.note.base.BaseApplication

/**
 * Network state and the proxy / VPN checks the app makes before it talks to its backend.
 */
object NetworkSecurity {

    /**
     * Null when the service is unavailable or is not a ConnectivityManager; every caller in this
     * object then reports no network.
     */
    private fun manager(context: Context = BaseApplication.context): ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private fun activeCapabilities(cm: ConnectivityManager?): NetworkCapabilities? {
        // activeNetwork needs API 23 (M), so older devices get null here and the callers fall back
        // to NetworkInfo.
        if (cm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null
        val network = cm.activeNetwork ?: return null
        return cm.getNetworkCapabilities(network)
    }

    /** There is an active (default) network. */
    fun isConnected(): Boolean {
        val cm = manager() ?: return false
        // On API 23 and up, any active network that has capabilities counts, even one without
        // validated internet access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return activeCapabilities(cm) != null
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun isNetworkAvailable(): Boolean = isConnected()

    /**
     * The transport of the active network as a NetworkCapabilities.TRANSPORT_* value (a VPN counts
     * as TRANSPORT_VPN, whatever it runs over), or -1 with no network.
     */
    fun getNetworkType(context: Context): Int {
        val cm = manager(context) ?: return -1
        val caps = activeCapabilities(cm)
        if (caps != null) {
            // This order settles networks with more than one transport; e.g. a VPN over Wi-Fi has
            // both and reports TRANSPORT_VPN.
            val order = intArrayOf(
                NetworkCapabilities.TRANSPORT_VPN, NetworkCapabilities.TRANSPORT_WIFI,
                NetworkCapabilities.TRANSPORT_ETHERNET, NetworkCapabilities.TRANSPORT_BLUETOOTH,
                NetworkCapabilities.TRANSPORT_CELLULAR
            )
            for (transport in order) {
                if (caps.hasTransport(transport)) return transport
            }
        }
        // Reached when caps is null (an old device or no active network) or when it has none of
        // the transports listed above.
        @Suppress("DEPRECATION")
        val info = cm.activeNetworkInfo
        if (info == null || !info.isConnected) return -1
        // Every other legacy type, the mobile ones included, maps to TRANSPORT_CELLULAR.
        @Suppress("DEPRECATION")
        return when (info.type) {
            ConnectivityManager.TYPE_VPN -> NetworkCapabilities.TRANSPORT_VPN
            ConnectivityManager.TYPE_WIFI -> NetworkCapabilities.TRANSPORT_WIFI
            ConnectivityManager.TYPE_ETHERNET -> NetworkCapabilities.TRANSPORT_ETHERNET
            ConnectivityManager.TYPE_BLUETOOTH -> NetworkCapabilities.TRANSPORT_BLUETOOTH
            else -> NetworkCapabilities.TRANSPORT_CELLULAR
        }
    }

    /** On mobile data (cellular). */
    fun isMobileNetwork(): Boolean =
        getNetworkType(BaseApplication.context) == NetworkCapabilities.TRANSPORT_CELLULAR

    /** On mobile data that is metered, where downloads wait for another network. */
    fun isMobileRestricted(): Boolean = isMobileNetwork() && manager()?.isActiveNetworkMetered == true

    /** A VPN is up: some network carries the VPN transport. */
    fun isVpnEnabled(): Boolean {
        val cm = manager() ?: return false
        // Scans all networks, not just the active one, so a VPN that is up but is not the default
        // network still counts.
        for (network in cm.allNetworks) {
            val caps = cm.getNetworkCapabilities(network) ?: continue
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return true
        }
        return false
    }

    /** The system proxy settings (http.proxyHost / https.proxyHost) name a proxy. */
    fun isProxyEnabled(): Boolean =
        !TextUtils.isEmpty(System.getProperty("http.proxyHost")) ||
            !TextUtils.isEmpty(System.getProperty("https.proxyHost"))

    /** A proxy in the system settings or on the active network's link. */
    fun isProxyDetected(): Boolean {
        // The system properties are checked first because they need no service; after that comes
        // the active link's proxy, on API 23 and up only.
        if (isProxyEnabled()) return true
        val cm = manager() ?: return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        val network = cm.activeNetwork ?: return false
        val proxy = cm.getLinkProperties(network)?.httpProxy ?: return false
        // A PAC-only proxy has no host but does have a PAC URL, which is why both are checked.
        return !TextUtils.isEmpty(proxy.host) || proxy.pacFileUrl != android.net.Uri.EMPTY
    }

    /**
     * isRestricted below ignores a VPN while isAllowed rejects it, so a VPN without a proxy is
     * neither restricted nor allowed.
     */
    fun isProxyOrVpn(): Boolean = isProxyDetected() || isVpnEnabled()

    /** No network, or one behind a proxy: parsing is not tried. */
    fun isRestricted(): Boolean = !isNetworkAvailable() || isProxyDetected()

    /** A network without proxy or VPN. */
    fun isAllowed(): Boolean = isNetworkAvailable() && !isProxyOrVpn()
}
