package app.ads

import aj.a_2
import bk.b_2
import cj.c_2
import xi.b0_2
import xi.d0_2
import xi.l_2
import java.util.concurrent.TimeUnit

object AdLoader2 {
    /**
     * An exception thrown by callback is caught and passed to fail. Errors that reach the
     * subscriber also go to fail.
     */
    fun <T> subscribeAd(
        callback: (emitter: d0_2<T>) -> Unit,
        success: (data: T) -> Unit,
        fail: (t: Throwable) -> Unit
    ): c_2 {
        val observable = b0_2.s1<T> { emitter ->
            try {
                callback(emitter)
            } catch (e: Exception) {
                fail(e)
            }
        }.K5(b_2.d())
            .c4(a_2.c())

        return observable.G5({ data ->
            success(data)
        }, { t ->
            fail(t)
        })
    }

    /**
     * initialDelay and period are in milliseconds.
     */
    fun startIntervalTimer(
        start: Long,
        count: Long,
        initialDelay: Long,
        period: Long,
        success: (Long) -> Unit
    ): c_2 {
        return l_2.u3(start, count, initialDelay, period, TimeUnit.MILLISECONDS)
            .o6(b_2.d())
            .o4(a_2.c())
            .i6 { result ->
                success(result)
            }
    }

    /**
     * delay is in milliseconds, and the subscribing lambda does nothing with what it receives.
     */
    fun scheduleTimeout(delay: Long, exc: (time: Long) -> Unit): c_2 {
        return l_2.x7(delay, TimeUnit.MILLISECONDS)
            .g2 {
                exc(it)
            }
            .o6(b_2.d())
            .o4(a_2.c())
            .i6 { }
    }

    fun scheduleDelayedTask(delay: Long, exc: (time: Long) -> Unit, success: (count: Long) -> Unit): c_2 {
        return l_2.x7(delay, TimeUnit.MILLISECONDS)
            .g2(exc)
            .o6(b_2.d())
            .o4(a_2.c())
            .i6(success)
    }

    /**
     * Results are discarded, and exceptions thrown in callback end in the empty fail handler.
     */
    fun <T> subscribeSimple(callback: (emitter: d0_2<T>) -> Unit): c_2 {
        return subscribeAd(callback, { _ -> }, { _ -> })
    }

    fun <T> subscribeWithSuccess(
        callback: (emitter: d0_2<T>) -> Unit,
        success: (data: T) -> Unit
    ): c_2 {
        return subscribeAd(callback, success, { _ -> })
    }
}
