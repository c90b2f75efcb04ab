/*
 * Lets the Dart side reach Picture-in-Picture and system-bar control. configureFlutterEngine
 * registers two method channels on the engine's messenger. Each channel is answered by a
 * NativeMethodHandler given this activity and a selector: 0 for pip and 1 for system_bars.
 */
package com.browser.betapratic

import android.content.pm.PackageManager
import android.os.Build

import app.systembars.NativeMethodHandler

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {

    /** Set by setPipReady; moveTaskToBack enters PiP only when it is true. */
    @JvmField
    var pipReady = false

    /**
     * The check short-circuits, so the feature is queried only on API 26 (O) and later, where
     * Picture-in-Picture first exists.
     */
    fun isPipSupported(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        val messenger = flutterEngine.dartExecutor.binaryMessenger
        // Channel names must match the Dart side's exactly, because the messenger routes calls by
        // name.
        MethodChannel(messenger, "com.browser.betapratic/pip")
            .setMethodCallHandler(NativeMethodHandler(this, 0))
        MethodChannel(messenger, "com.browser.betapratic/system_bars")
            .setMethodCallHandler(NativeMethodHandler(this, 1))
    }
}
