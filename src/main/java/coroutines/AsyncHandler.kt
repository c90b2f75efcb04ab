/*
 * Static factory over Handler.createAsync, which exists only on API 28 and later.
 */
package coroutines

import android.os.Handler
import android.os.Looper

object AsyncHandler {

    /** An asynchronous Handler on [looper], whose messages skip sync barriers. */
    @JvmStatic
    fun create(looper: Looper): Handler {
        return Handler.createAsync(looper)
    }
}
