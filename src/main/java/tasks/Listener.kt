/*
 * An interface whose transform maps an input and a value to a result.
 */
package tasks

interface Listener {
    fun transform(input: Any?, value: Any?): Any?
}
