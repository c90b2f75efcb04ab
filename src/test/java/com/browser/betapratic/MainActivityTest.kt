/*
 * Checks MainActivity's channels through AppRunner's launch and send. Readiness decides between
 * entering Picture-in-Picture and moving the task back, and a device without PiP refuses
 * readiness. The system-bar methods change bar visibility and swipe behavior, and each channel
 * rejects the other's methods.
 */
package com.browser.betapratic

import android.view.WindowInsets
import android.view.WindowInsetsController

import com.browser.betapratic.AppRunner.Companion.launch
import com.browser.betapratic.AppRunner.Companion.send

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * These names must equal those MainActivity registers, because the messenger looks handlers up
     * by name.
     */
    private val pip = "com.browser.betapratic/pip"
    private val bars = "com.browser.betapratic/system_bars"

    /**
     * rootWindowInsets.isVisible, WindowInsets.Type and insetsController were added in API 30, so
     * these checks need SDK 30 or above.
     */
    private fun visible(activity: MainActivity, type: Int) =
        activity.window.decorView.rootWindowInsets.isVisible(type)

    private fun behavior(activity: MainActivity) = activity.window.insetsController!!.systemBarsBehavior

    @Test
    fun pipReadyEntersPictureInPicture() {
        val activity = launch(true)
        assertEquals(true, send(activity, pip, "isPipSupported"))
        assertEquals(true, send(activity, pip, "setPipReady", mapOf("ready" to true)))
        assertTrue(activity.pipReady)
        // The reply is true whether PiP was entered or the task was moved back.
        assertEquals(true, send(activity, pip, "moveTaskToBack"))
        assertTrue(activity.isInPictureInPictureMode)
        // Entering PiP takes the place of moving the task back; the two do not both happen.
        assertFalse(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun notReadyMovesTaskBack() {
        val activity = launch(true)
        // pipReady starts false, so even with PiP supported the task only moves back.
        assertEquals(true, send(activity, pip, "moveTaskToBack"))
        assertFalse(activity.isInPictureInPictureMode)
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun withoutPipSupportNothingIsSet() {
        val activity = launch(false)
        assertEquals(false, send(activity, pip, "isPipSupported"))
        // When PiP is unsupported, setPipReady replies false and leaves pipReady false, so
        // moveTaskToBack falls back to moving the task.
        assertEquals(false, send(activity, pip, "setPipReady", mapOf("ready" to true)))
        assertFalse(activity.pipReady)
        assertEquals(true, send(activity, pip, "moveTaskToBack"))
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun systemBarsMethods() {
        val activity = launch(true)
        val swipe = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // hideNavBarOnly hides only the navigation bar and switches to swipe-to-show behavior.
        assertEquals(true, send(activity, bars, "hideNavBarOnly"))
        assertFalse(visible(activity, WindowInsets.Type.navigationBars()))
        assertTrue(visible(activity, WindowInsets.Type.statusBars()))
        assertEquals(swipe, behavior(activity))
        assertEquals(true, send(activity, bars, "showAllBars"))
        assertTrue(visible(activity, WindowInsets.Type.navigationBars()))
        // showAllBars brings the bars back and restores the default behavior.
        assertEquals(WindowInsetsController.BEHAVIOR_DEFAULT, behavior(activity))
        // setStickyBehavior changes only the behavior; the navigation bar stays visible.
        assertEquals(true, send(activity, bars, "setStickyBehavior"))
        assertEquals(swipe, behavior(activity))
        assertTrue(visible(activity, WindowInsets.Type.navigationBars()))
        assertEquals(true, send(activity, bars, "showAllBars"))
        // Starting from all bars shown, showStatusBarOnly keeps the status bar and also sets swipe
        // behavior.
        assertEquals(true, send(activity, bars, "showStatusBarOnly"))
        assertEquals(swipe, behavior(activity))
        assertTrue(visible(activity, WindowInsets.Type.statusBars()))
    }

    @Test
    fun unknownMethodsAreNotImplemented() {
        val activity = launch(true)
        // Methods belong to one channel: a system-bar method sent on the pip channel is not
        // implemented, and the reverse holds too.
        assertEquals("notImplemented", send(activity, pip, "hideNavBarOnly"))
        assertEquals("notImplemented", send(activity, bars, "isPipSupported"))
    }
}
