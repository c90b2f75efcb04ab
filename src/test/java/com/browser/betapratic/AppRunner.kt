/*
 * Drives MainActivity under Robolectric with the stubbed engine. launch sets the PiP system
 * feature on the shadow package manager and builds the activity. send calls the messenger, idles
 * the main looper, then returns the captured reply. MainActivityTest reuses both helpers from the
 * companion.
 */
package com.browser.betapratic

import android.content.pm.PackageManager
import android.os.Looper
import android.view.WindowInsets

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts MainActivity and plays the Dart side: each of -Dcalls' "channel:method[:key=value]"
 * is sent through the messenger, and its reply and effect are printed. -Dpip=false runs it on a
 * device without Picture-in-Picture.
 */
@RunWith(RobolectricTestRunner::class)
class AppRunner {

    @Test
    fun run() {
        // Only the exact text false turns PiP off. An absent property is null, so PiP is on by
        // default.
        val activity = launch(System.getProperty("pip") != "false")
        // Specs are split on single spaces and empty pieces are dropped, so repeated spaces do no
        // harm and an empty -Dcalls runs nothing.
        for (spec in System.getProperty("calls", "").split(' ').filter { it.isNotEmpty() }) {
            // Channel names contain no colon, so parts[0] is the channel and parts[1] the method.
            // A spec without a method throws IndexOutOfBoundsException.
            val parts = spec.split(':')
            // Example: pip:setPipReady:ready=true gives mapOf("ready" to true). limit 2 keeps any
            // later = signs in the value, and only exact true or false become Booleans. A third
            // part with no = fails the destructuring.
            val args = parts.getOrNull(2)?.split('=', limit = 2)?.let { (key, value) ->
                mapOf(key to (value.toBooleanStrictOrNull() ?: value))
            }
            val reply = send(activity, parts[0], parts[1], args)
            // rootWindowInsets may be null, and the bar fields then print null.
            val insets = activity.window.decorView.rootWindowInsets
            println(
                "$spec -> reply=$reply pipReady=${activity.pipReady}" +
                    " inPip=${activity.isInPictureInPictureMode}" +
                    " movedToBack=${shadowOf(activity).isTaskMovedToBack}" +
                    " statusBar=${insets?.isVisible(WindowInsets.Type.statusBars())}" +
                    " navBar=${insets?.isVisible(WindowInsets.Type.navigationBars())}" +
                    " behavior=${activity.window.insetsController?.systemBarsBehavior}"
            )
        }
    }

    companion object {
        /**
         * setup runs create, start and resume, so configureFlutterEngine has registered the
         * channels before the activity is returned.
         */
        fun launch(pip: Boolean): MainActivity {
            shadowOf(RuntimeEnvironment.getApplication().packageManager)
                .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, pip)
            return Robolectric.buildActivity(MainActivity::class.java).setup().get()
        }

        /** Sends a call as the Dart side does and returns its reply, or "notImplemented". */
        fun send(activity: MainActivity, channel: String, method: String, args: Any? = null): Any? {
            // Stays null if the handler has not answered by the time the looper is idle.
            var reply: Any? = null
            activity.flutterEngine.dartExecutor.binaryMessenger.send(
                channel, MethodCall(method, args),
                object : MethodChannel.Result {
                    override fun success(result: Any?) {
                        reply = result
                    }

                    override fun notImplemented() {
                        reply = "notImplemented"
                    }
                }
            )
            // Runs any work the call posted to the main looper, so its reply and effects are in
            // place on return.
            shadowOf(Looper.getMainLooper()).idle()
            return reply
        }
    }
}
