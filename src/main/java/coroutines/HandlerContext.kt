/*
 * Dispatches coroutines through an Android Handler. kotlinx.coroutines first asks isDispatchNeeded
 * and calls dispatch only when it returns true. dispatch then posts the block to the handler's
 * queue.
 */
package coroutines

import android.os.Handler
import android.os.Looper

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Runs coroutines on the handler's looper. With [invokeImmediately], work already on that looper
 * runs at once instead of being posted.
 */
class HandlerContext(@JvmField val handler: Handler, @JvmField val invokeImmediately: Boolean) : CoroutineDispatcher() {

    /**
     * Example: with invokeImmediately true, on the handler's own looper this gives false and the
     * coroutine resumes in place. On any other thread, or with the flag false, it gives true.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return !invokeImmediately || Looper.myLooper() != handler.looper
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
