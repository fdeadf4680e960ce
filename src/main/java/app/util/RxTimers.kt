/*
 * Starts RxJava subscriptions that do their work off the main thread and deliver every result on
 * the Android main thread. Each function hands back the Disposable, and disposing it before
 * delivery cancels the pending callback. The timer-based functions receive the value the timer
 * emits. subscribeSingle is the shared path that the two subscribeIgnoring variants delegate to.
 */
package app.util

import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Wrappers around common timer and single-result subscriptions.
 * Each function returns the handle of the subscription it starts.
 */
object RxTimers {

    /**
     * The callback fires once on the main thread after time milliseconds, and Flowable.timer
     * always passes 0.
     */
    fun timer(time: Long, success: (l: Long) -> Unit): Disposable {
        return Flowable.timer(time, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{ success(it) }
    }

    fun <T> subscribeSingle(callback: (emitter: ObservableEmitter<T>) -> Unit,
        success: (result: T) -> Unit,
        fail: (e: Throwable) -> Unit): Disposable {
        // An exception thrown by callback is routed to onError, so it reaches fail instead of
        // escaping. success runs for each onNext the callback emits, not just the first.
        return Observable.create<T>{ it: ObservableEmitter<T> ->
            try { callback(it) } catch (e: Exception) { it.onError(e) }
        }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ success(it) }, { fail(it) })
    }

    fun <T> subscribeIgnoringResult(
        callback: (emitter: ObservableEmitter<T>) -> Unit): Disposable {
        // Both handlers are empty, so results and errors are silently discarded.
        return subscribeSingle(callback, {}, {})
    }

    fun <T> subscribeIgnoringError(
        callback: (emitter: ObservableEmitter<T>) -> Unit,
        success: (result: T)-> Unit): Disposable {
        return subscribeSingle(callback, success, {})
    }

    /**
     * Example: start 5, count 3, initialDelay 100 and period 50 deliver 5 at 100ms, 6 at 150ms and
     * 7 at 200ms.
     */
    fun interval(
        start: Long,
        count: Long,
        initialDelay: Long,
        period: Long,
        success: (l: Long) -> Unit): Disposable {
        // Emits count values from start on; initialDelay and period are read as milliseconds.
        return Flowable.intervalRange(
            start,
            count,
            initialDelay,
            period,
            TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{ success(it) }

    }

    /**
     * This behaves the same as timer.
     */
    fun delay(
        time: Long,
        success: (l: Long) -> Unit): Disposable {
        return Flowable.timer(
            time,
            TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{ success(it) }
    }

    fun timerFlatMap(
        time: Long,
        exc: (l: Long)-> Unit,
        success: (l: Long)-> Unit): Disposable {
        // exc runs in doOnNext, before observeOn, so it runs on the timer's thread and never on
        // the main thread. success then gets the same 0.
        return Flowable.timer(
            time,
            TimeUnit.MILLISECONDS)
            .doOnNext{ exc(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{ success(it) }
    }
}
