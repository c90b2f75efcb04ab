package coroutines

import R1.g_2
import k2.j0_2
import p2.x_2

import kotlin.jvm.internal.Lambda

/**
 * Two-argument folding functions over context elements, selected by [mode].
 */
class Reducers(arity: Int, @JvmField val mode: Int) : Lambda<Any?>(arity), (Any?, g_2?) -> Any? {

    override fun invoke(value: Any?, element: g_2?): Any? {
        when (mode) {
            0 -> {
                // Counts j0_2 elements; a count of 0 yields the element itself
                if (element is j0_2) {
                    // A non-Int accumulator counts as 1, so the first j0_2 yields 2. For example,
                    // an accumulator of 3 becomes 4.
                    val count = (value as? Int) ?: 1
                    return if (count == 0) element else count + 1
                }
                return value
            }
            1 -> {
                // Keeps the first j0_2 element found
                val found = value as j0_2?
                if (found == null) {
                    // A null accumulator stays null unless element is j0_2.
                    return element as? j0_2
                }
                return found
            }
            else -> {
                // Ignores element. A non-null accumulator that is not x_2 throws
                // ClassCastException.
                return value as x_2?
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
