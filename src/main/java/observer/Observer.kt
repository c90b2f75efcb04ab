/*
 * A callback that receives one result of type T through onSuccess.
 */
package observer

interface Observer<T> {
    fun onSuccess(result: T)
}
