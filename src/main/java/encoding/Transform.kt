/*
 * As a fun interface, it can be written as a lambda, as in Transform { ... }.
 */
package encoding

/** A value transformation, handed in by the caller. */
fun interface Transform {
    fun apply(value: Any?): Any?
}
