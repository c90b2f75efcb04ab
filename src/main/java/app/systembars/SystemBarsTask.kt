/*
 * Applies one window-insets change, chosen by mode, to the activity window and answers the method
 * channel result. Each branch gets the insets controller for the window's decor view, sets a bar
 * behavior, and shows or hides bar types. It then logs under the tag "PG_SYSUI" and answers true.
 * Any exception is logged and answered with false rather than an error, so callers must check the
 * boolean.
 */
package app.systembars

import android.util.Log

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.browser.betapratic.MainActivity

import io.flutter.plugin.common.MethodChannel

/**
 * Manipulasi system bars (status/nav bar) di UI thread,
 * berdasarkan panggilan method channel.
 */
class SystemBarsTask(
    @JvmField val activity: MainActivity,
    @JvmField val result: MethodChannel.Result,
    // 0 = showStatusBarOnly, 1 = setStickyBehavior, 2 = showAllBars, 3 = hideNavBarOnly
    @JvmField val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                try {
                    val c = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                    // With transient-by-swipe behavior, hidden bars reappear briefly on a swipe
                    // and then hide again. Only status bars are shown here; the navigation bar is
                    // left as it was.
                    c.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    c.show(WindowInsetsCompat.Type.statusBars())
                    Log.d("PG_SYSUI", "showStatusBarOnly ok")
                    result.success(true)
                } catch (e: Exception) {
                    Log.e("PG_SYSUI", "showStatusBarOnly fail", e)
                    result.success(false)
                }
            }
            1 -> {
                try {
                    val c = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                    c.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    // The root insets are null when the decor view has no insets yet, so both
                    // visibility values then log as null. They are only logged, never returned.
                    val insetsCompat = ViewCompat.getRootWindowInsets(activity.window.decorView)
                    val statusVis = insetsCompat?.isVisible(WindowInsetsCompat.Type.statusBars())
                    val navVis = insetsCompat?.isVisible(WindowInsetsCompat.Type.navigationBars())
                    Log.d("PG_SYSUI", "setStickyBehavior ok (statusVis=$statusVis navVis=$navVis)")
                    result.success(true)
                } catch (e: Exception) {
                    Log.e("PG_SYSUI", "setStickyBehavior fail", e)
                    result.success(false)
                }
            }
            2 -> {
                try {
                    val c = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                    // BEHAVIOR_DEFAULT replaces the swipe-transient behavior that the other modes
                    // set.
                    c.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
                    c.show(WindowInsetsCompat.Type.navigationBars())
                    c.show(WindowInsetsCompat.Type.statusBars())
                    Log.d("PG_SYSUI", "showAllBars ok")
                    result.success(true)
                } catch (e: Exception) {
                    Log.e("PG_SYSUI", "showAllBars fail", e)
                    result.success(false)
                }
            }
            else -> {
                // Any mode value other than 0, 1 or 2 lands here, so an unexpected number hides
                // the navigation bar.
                try {
                    val c = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                    c.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    c.hide(WindowInsetsCompat.Type.navigationBars())
                    // The status bar is shown again in case another call hid it, leaving only the
                    // navigation bar hidden.
                    c.show(WindowInsetsCompat.Type.statusBars())
                    Log.d("PG_SYSUI", "hideNavBarOnly ok")
                    result.success(true)
                } catch (e: Exception) {
                    Log.e("PG_SYSUI", "hideNavBarOnly fail", e)
                    result.success(false)
                }
            }
        }
    }
}
