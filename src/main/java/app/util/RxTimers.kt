package app.util

import java.util.concurrent.TimeUnit
import cj.c_2
import xi.b0_2
import xi.d0_2
import xi.l_2
import bk.b_2
import aj.a_2

/**
 * Wrappers around common timer and single-result subscriptions.
 * Each function returns the handle of the subscription it starts.
 */
object RxTimers {

    fun timer(time: Long, success: (l: Long) -> Unit): c_2 {
        return l_2.x7(time, TimeUnit.MILLISECONDS)
            .o6(b_2.d())
            .o4(a_2.c())
            .i6{ success(it) }
    }

    fun <T> subscribeSingle(callback: (emitter: d0_2<T>) -> Unit,
        success: (result: T) -> Unit,
        fail: (e: Throwable) -> Unit): c_2 {
        // Exceptions thrown by callback go to fail instead of escaping the factory lambda. Only
        // Exception is caught, so an Error still propagates.
        return b0_2.s1<T>{ it: d0_2<T> ->
            try { callback(it) } catch (e: Exception) { fail(e) }
        }
        .K5(b_2.d())
        .c4(a_2.c())
        .G5({ success(it) }, { fail(it) })
    }

    fun <T> subscribeIgnoringResult(
        callback: (emitter: d0_2<T>) -> Unit): c_2 {
        // Both outcomes are discarded, including exceptions thrown by callback; only the returned
        // handle can still stop the work.
        return subscribeSingle(callback, {}, {})
    }

    fun <T> subscribeIgnoringError(
        callback: (emitter: d0_2<T>) -> Unit,
        success: (result: T)-> Unit): c_2 {
        // Failures, including exceptions thrown by callback, are dropped without any report.
        return subscribeSingle(callback, success, {})
    }

    fun interval(
        delay1: Long,
        delay2: Long,
        delay3: Long,
        delay4: Long,
        success: (l: Long) -> Unit): c_2 {
        // All four delays are read as milliseconds.
        return l_2.u3(
            delay1,
            delay2,
            delay3,
            delay4,
            TimeUnit.MILLISECONDS)
            .o6(b_2.d())
            .o4(a_2.c())
            .i6{ success(it) }

    }

    fun delay(
        time: Long,
        success: (l: Long) -> Unit): c_2 {
        return l_2.x7(
            time,
            TimeUnit.MILLISECONDS)
            .o6(b_2.d())
            .o4(a_2.c())
            .i6{ success(it) }
    }

    fun timerFlatMap(
        time: Long,
        exc: (l: Long)-> Unit,
        success: (l: Long)-> Unit): c_2 {
        return l_2.x7(
            time,
            TimeUnit.MILLISECONDS)
            .g2{ exc(it) }
            .o6(b_2.d())
            .o4(a_2.c())
            .i6{ success(it) }
    }
}
