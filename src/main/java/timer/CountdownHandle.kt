package timer

import io.reactivex.disposables.Disposable

/**
 * The handle of a timer started with app.util.RxTimers or app.ads.AdLoader2: dispose() stops it,
 * isDisposed is true once it is stopped or has run.
 */
typealias CountdownHandle = Disposable
