package testing

import backend.BackendStandIn

/**
 * One backend stand-in per test JVM, on a free loopback port, with the app's hosts pointed at it
 * (the settings RetrofitUtils, ApkUpdater, FeedbackViewModel and CommonProblemActivity read).
 * Call [start] before the app's first network use: RetrofitUtils keeps the address it first reads.
 */
object TestBackend {
    @Volatile private var running: BackendStandIn? = null

    /**
     * Synchronized with the null check, so later calls return the first instance and set the
     * properties only once.
     */
    @Synchronized
    fun start(): BackendStandIn = running ?: BackendStandIn.start(0).also { standIn ->
        running = standIn
        for (host in listOf("app.host.backend", "app.host.update", "app.host.api", "app.host.help")) {
            System.setProperty(host, standIn.baseUrl)
        }
    }
}
