package coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.ThreadContextElement

/**
 * Two-argument folding functions over context elements, selected by [mode].
 */
class Reducers(arity: Int, @JvmField val mode: Int) : Lambda<Any?>(arity), (Any?, CoroutineContext.Element?) -> Any? {

    override fun invoke(value: Any?, element: CoroutineContext.Element?): Any? {
        when (mode) {
            0 -> {
                // Counts thread context elements; a count of 0 yields the element itself
                if (element is ThreadContextElement<*>) {
                    // A non-Int accumulator counts as 1, so the first thread context element yields
                    // 2. For example, an accumulator of 3 becomes 4.
                    val count = (value as? Int) ?: 1
                    return if (count == 0) element else count + 1
                }
                return value
            }
            1 -> {
                // Keeps the first thread context element found
                val found = value as ThreadContextElement<*>?
                if (found == null) {
                    // A null accumulator stays null unless element is a thread context element.
                    return element as? ThreadContextElement<*>
                }
                return found
            }
            else -> {
                // Ignores element. A non-null accumulator that is not ThreadState throws
                // ClassCastException.
                return value as ThreadState?
            }
        }
    }

    companion object {
        @JvmField
        val countElements = Reducers(2, 0)

        @JvmField
        val findElement = Reducers(2, 1)

        @JvmField
        val passState = Reducers(2, 2)
    }
}
