/*
 * Checks coroutine support. MainDispatcherLoader.dispatcher posts work to the main looper instead
 * of running it inline. The Reducers fold functions count, find or pass through the thread context
 * elements of a context.
 */
package coroutines

import android.os.Looper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.launch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoroutinesTest {

    @Test
    fun dispatcherRunsOnTheMainLooperOnceItRuns() {
        var ranOn: Looper? = null
        CoroutineScope(MainDispatcherLoader.dispatcher).launch { ranOn = Looper.myLooper() }
        // Still null: the body was queued rather than run inline, and Robolectric runs it only
        // when the main looper is idled.
        assertNull(ranOn)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper(), ranOn)
    }

    @Test
    fun reducersFoldThreadContextElements() {
        // asContextElement wraps each ThreadLocal as a thread context element for the reducers to
        // see.
        val first = ThreadLocal<Int>().asContextElement(1)
        val second = ThreadLocal<Int>().asContextElement(2)
        val one = Job() + first
        val two = one + second
        // A single thread context element is returned itself; more are counted.
        assertSame(first, one.fold(0, Reducers.countElements))
        assertEquals(2, two.fold(0, Reducers.countElements))
        // A context with no such element leaves the initial 0 unchanged.
        assertEquals(0, Job().fold(0, Reducers.countElements))
        // findElement gives the first element it meets, here first, which was added before second.
        assertSame(first, two.fold(null, Reducers.findElement))
        assertNull(Job().fold(null, Reducers.findElement))
        val state = ThreadState()
        // passState returns the very state object it was given.
        assertSame(state, two.fold(state, Reducers.passState))
    }
}
