// Stand-in for the Flutter engine (not served): a method name and its arguments.
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {

    /** The argument under [key] when arguments is a map, else null. */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? {
        // Non-map arguments give null here, unlike Flutter's, which throws ClassCastException.
        return (arguments as? Map<*, *>)?.get(key) as T?
    }
}
