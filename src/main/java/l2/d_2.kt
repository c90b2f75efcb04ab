package l2

import android.os.Handler
import android.os.Looper

object d_2 {

    /** An asynchronous Handler on [looper], whose messages skip sync barriers. */
    @JvmStatic
    fun a(looper: Looper): Handler {
        return Handler.createAsync(looper)
    }
}
