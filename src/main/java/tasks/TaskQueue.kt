/*
 * A lock-free, first-in first-out queue of Runnables.
 */
package tasks

import java.util.concurrent.ConcurrentLinkedQueue

/** Tasks added from any thread; flush runs them in the order they were added. */
class TaskQueue {
    private val tasks = ConcurrentLinkedQueue<Runnable>()

    fun add(task: Runnable) {
        tasks.add(task)
    }

    /**
     * Polls until the queue is empty, so tasks added during a flush, even from another thread, run
     * in the same flush. An exception from a task ends the flush and leaves the later tasks
     * queued.
     */
    fun flush() {
        while (true) {
            (tasks.poll() ?: return).run()
        }
    }
}
