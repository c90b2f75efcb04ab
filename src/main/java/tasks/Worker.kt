/*
 * Holds one TaskQueue that callers add tasks to and later flush.
 */
package tasks

class Worker {
    @JvmField
    val taskQueue = TaskQueue()
}
