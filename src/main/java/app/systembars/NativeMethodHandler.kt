/*
 * Routes Flutter method channel calls by the handler's mode. Mode 0 handles picture-in-picture
 * setup and sending the task to the background. Any other mode passes four system-bar method names
 * to a SystemBarsTask run on the UI thread. The activity's pipReady flag is the shared state:
 * setPipReady writes it and moveTaskToBack reads it, so PiP is only tried after a setPipReady call
 * with ready true. Unknown method names get notImplemented.
 */
package app.systembars

import android.app.PictureInPictureParams
import android.os.Build
import android.util.Rational

import com.browser.betapratic.MainActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Menangani panggilan method channel: PiP + moveTaskToBack,
 * atau system bars yang dialihkan ke SystemBarsTask.
 */
class NativeMethodHandler(
    @JvmField val activity: MainActivity,
    // 0 = PiP & moveTaskToBack, lainnya = system bars
    @JvmField val mode: Int
) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (mode) {
            0 -> {
                when (call.method) {
                    "isPipSupported" -> {
                        result.success(activity.isPipSupported())
                    }
                    "setPipReady" -> {
                        // When PiP is unsupported the call answers false and returns before
                        // pipReady is written, so any earlier value is kept.
                        if (!activity.isPipSupported()) {
                            result.success(false)
                            return
                        }
                        // A missing or null "ready" argument counts as false.
                        activity.pipReady = call.argument<Boolean>("ready") ?: false
                        // setAutoEnterEnabled needs API 31 (S), so on older releases only pipReady
                        // changes. Exceptions from setPictureInPictureParams are swallowed and the
                        // call still answers true.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            try {
                                activity.setPictureInPictureParams(
                                    PictureInPictureParams.Builder()
                                        .setAspectRatio(Rational(16, 9))
                                        .setAutoEnterEnabled(activity.pipReady)
                                        .build()
                                )
                            } catch (e: Exception) {
                                // ignored
                            }
                        }
                        result.success(true)
                    }
                    "moveTaskToBack" -> {
                        // PiP is tried only when both checks hold. If enterPictureInPictureMode
                        // throws, the task is moved to the back instead.
                        if (activity.pipReady && activity.isPipSupported()) {
                            try {
                                activity.enterPictureInPictureMode(
                                    PictureInPictureParams.Builder()
                                        .setAspectRatio(Rational(16, 9))
                                        .build()
                                )
                            } catch (e: Exception) {
                                activity.moveTaskToBack(false)
                            }
                        } else {
                            // With false, Android moves the task only if this activity is the root
                            // of its task.
                            activity.moveTaskToBack(false)
                        }
                        // The answer is true whichever path ran, so the caller cannot tell PiP
                        // from a plain move to the back.
                        result.success(true)
                    }
                    else -> result.notImplemented()
                }
            }
            else -> {
                // Each name maps to SystemBarsTask mode numbers 0 to 3. That task answers through
                // the passed result itself, so this branch never calls result.
                when (call.method) {
                    "showStatusBarOnly" -> {
                        activity.runOnUiThread(SystemBarsTask(activity, result, 0))
                    }
                    "setStickyBehavior" -> {
                        activity.runOnUiThread(SystemBarsTask(activity, result, 1))
                    }
                    "showAllBars" -> {
                        activity.runOnUiThread(SystemBarsTask(activity, result, 2))
                    }
                    "hideNavBarOnly" -> {
                        activity.runOnUiThread(SystemBarsTask(activity, result, 3))
                    }
                    else -> result.notImplemented()
                }
            }
        }
    }
}
