// Stand-in for the Flutter engine (not served): an Activity that creates the engine and hands it
// to configureFlutterEngine, as the real FlutterActivity does.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle

import io.flutter.embedding.engine.FlutterEngine

open class FlutterActivity : Activity() {
    lateinit var flutterEngine: FlutterEngine

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterEngine = FlutterEngine()
        configureFlutterEngine(flutterEngine)
    }

    /**
     * Empty here, unlike Flutter's version, which registers generated plugins by default.
     */
    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    }
}
