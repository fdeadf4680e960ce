/*
 * Wraps RxJava pipelines so work runs on the io scheduler, and results, ticks or timer fires
 * arrive on the Android main thread. Each call returns a Disposable, which the caller keeps in
 * order to cancel. subscribeAd is the core, and the two helpers at the end only supply no-op
 * handlers for it.
 */
package app.ads

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

object AdLoader2 {
    fun <T> subscribeAd(
        callback: (emitter: ObservableEmitter<T>) -> Unit,
        success: (data: T) -> Unit,
        fail: (t: Throwable) -> Unit
    ): Disposable {
        // Exceptions thrown by callback go to fail right here, on the io thread. Errors sent
        // through emitter.onError reach fail on the main thread instead.
        val observable = Observable.create<T> { emitter ->
            try {
                callback(emitter)
            } catch (e: Exception) {
                fail(e)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        return observable.subscribe({ data ->
            success(data)
        }, { t ->
            fail(t)
        })
    }

    fun startIntervalTimer(
        start: Long,
        count: Long,
        initialDelay: Long,
        period: Long,
        success: (Long) -> Unit
    ): Disposable {
        // Emits count values from start upward, the first after initialDelay ms and then one every
        // period ms. For example, start 0, count 3, initialDelay 0 and period 1000 give 0, 1 and 2
        // at 0, 1 and 2 seconds.
        return Flowable.intervalRange(start, count, initialDelay, period, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                success(result)
            }
    }

    fun scheduleTimeout(delay: Long, exc: (time: Long) -> Unit): Disposable {
        return Flowable.timer(delay, TimeUnit.MILLISECONDS)
            .doOnNext {
                exc(it)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { }
    }

    fun scheduleDelayedTask(delay: Long, exc: (time: Long) -> Unit, success: (count: Long) -> Unit): Disposable {
        // exc runs off the main thread, and success then gets the same 0 on the main thread.
        // Disposing before delay elapses skips both.
        return Flowable.timer(delay, TimeUnit.MILLISECONDS)
            .doOnNext(exc)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(success)
    }

    /**
     * Errors are dropped silently.
     */
    fun <T> subscribeSimple(callback: (emitter: ObservableEmitter<T>) -> Unit): Disposable {
        return subscribeAd(callback, { _ -> }, { _ -> })
    }

    fun <T> subscribeWithSuccess(
        callback: (emitter: ObservableEmitter<T>) -> Unit,
        success: (data: T) -> Unit
    ): Disposable {
        return subscribeAd(callback, success, { _ -> })
    }
}
