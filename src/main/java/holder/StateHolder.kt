/*
 * A lock-free cell: state is a volatile field changed only through one shared field updater. A
 * swap succeeds only if no other thread has replaced the value since it was read.
 */
package holder

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import sentinel.NullSentinel

/** Holds a state that is swapped atomically; an empty holder stores NullSentinel.value. */
class StateHolder(initial: Any?) {
    @Volatile
    @JvmField
    var state: Any? = initial ?: NullSentinel.value

    /**
     * Compares by reference, not by equals, so expect must be the exact object read from state.
     * For an empty holder that object is NullSentinel.value, not null.
     */
    fun compareAndSetState(expect: Any?, update: Any?): Boolean {
        return _state.compareAndSet(this, expect, update)
    }

    /**
     * newUpdater requires state to be a volatile instance field with exactly this name, and throws
     * otherwise.
     */
    companion object {
        @JvmField
        val _state: AtomicReferenceFieldUpdater<StateHolder, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(StateHolder::class.java, Any::class.java, "state")
    }
}
