// Stand-in for the Flutter engine (not served): routes the Dart side's method calls to the
// handler set on each channel, with no binary encoding.
package io.flutter.plugin.common

/**
 * A concrete class here, whereas Flutter's BinaryMessenger is an interface.
 */
class BinaryMessenger {
    private val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler) {
        handlers[channel] = handler
    }

    /** Sends [call] as the Dart side does; a channel with no handler answers notImplemented. */
    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) {
        val handler = handlers[channel] ?: return result.notImplemented()
        handler.onMethodCall(call, result)
    }
}
