/*
 * Defines how an input becomes a launch Intent and how a result code plus an optional returned
 * Intent becomes an output.
 */
package activityresult

import android.content.Context
import android.content.Intent

public abstract class ResultContract<I, O> {
    public abstract fun createIntent(context: Context, input: I): Intent

    public abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Returns null unless a subclass overrides it to supply an immediate result.
     */
    public open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        return null
    }

    public class SynchronousResult<T>(private val value: T) {
        public fun getValue(): T {
            return value
        }
    }
}
