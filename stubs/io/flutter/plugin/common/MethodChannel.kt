// Stand-in for the Flutter engine (not served): a named channel on a messenger.
package io.flutter.plugin.common

class MethodChannel(val messenger: BinaryMessenger, val name: String) {

    /**
     * Lacks Flutter's error method; only success and notImplemented exist here.
     */
    interface Result {
        fun success(result: Any?)

        fun notImplemented()
    }

    fun interface MethodCallHandler {
        fun onMethodCall(call: MethodCall, result: Result)
    }

    fun setMethodCallHandler(handler: MethodCallHandler) {
        messenger.setMethodCallHandler(name, handler)
    }
}
