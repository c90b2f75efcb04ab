/*
 * A single marker object; as a plain Any() it equals only itself, so no real value can match it.
 */
package sentinel

object NullSentinel {
    /** Stored in place of null. */
    @JvmField
    val value: Any = Any()
}
