/*
 * Tests InstallerCallback through its several constructors. describeTransports names a network's
 * transports, and updateState only moves the state forward. appendEntries form-encodes a map, and
 * results go both to the log and to a broadcast receiver. onSuccess flushes a Worker's queue, and
 * an animation update invalidates the animated view's parent.
 */
package installer

import android.content.BroadcastReceiver
import android.net.NetworkCapabilities
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.profileinstaller.ProfileInstallReceiver

import encoding.Encoder
import encoding.Transform

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities

import state.InstallStates
import state.StateInProgress
import state.StateTerminal

import tasks.Worker

import ui.AnimatedView

@RunWith(RobolectricTestRunner::class)
class InstallerCallbackTest {

    /**
     * Builds the capabilities through Robolectric's shadow, adding internet only when asked and
     * then each transport type in the given order.
     */
    private fun transports(internet: Boolean, vararg types: Int): List<String?> {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (internet) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        types.forEach { shadowOf(capabilities).addTransportType(it) }
        return InstallerCallback.describeTransports(capabilities)
    }

    @Test
    fun describeTransportsAndCountChunks() {
        assertEquals(listOf("wifi"), transports(true, NetworkCapabilities.TRANSPORT_WIFI))
        // Cellular plus VPN gives vpn before mobile although cellular was added first, so
        // describeTransports sets the order.
        assertEquals(
            listOf("vpn", "mobile"),
            transports(true, NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_VPN)
        )
        // Internet with no transport gives other.
        assertEquals(listOf("other"), transports(true))
        // Without internet the transport is not described, and null capabilities also give none.
        assertEquals(listOf("none"), transports(false, NetworkCapabilities.TRANSPORT_WIFI))
        assertEquals(listOf("none"), InstallerCallback.describeTransports(null))
        assertEquals(2, InstallerCallback.countChunks(4, 2))
    }

    @Test
    fun stateMovesOnlyForwardAndStaysTerminal() {
        val callback = InstallerCallback(2)
        // A new callback starts at the shared unset state, compared by identity.
        assertSame(InstallStates.unset, callback.getState())
        val ten = StateInProgress(10)
        callback.updateState(ten)
        // Progress 5 after 10 is ignored, so ten stays current.
        callback.updateState(StateInProgress(5))
        assertSame(ten, callback.getState())
        val done = StateTerminal(20)
        callback.updateState(done)
        // Once the state is terminal, even the higher progress 50 is ignored.
        callback.updateState(StateInProgress(50))
        assertSame(done, callback.getState())
    }

    @Test
    fun appendEntriesAndTransform() {
        val sb = StringBuilder()
        // Worked example: linkedMapOf keeps insertion order, and each key and value is encoded on
        // its own (space to +, & to %26). Each pair is written as key=value, and the Encoder's &
        // joins the pairs, giving a=1&b+c=x%26y.
        InstallerCallback(Encoder("&")).appendEntries(sb, linkedMapOf("a" to 1, "b c" to "x&y").entries.iterator())
        assertEquals("a=1&b+c=x%26y", sb.toString())
        // transform applies the Transform to its second argument, turning 1 into 1!.
        assertEquals("1!", InstallerCallback(Transform { "$it!" }).transform(null, 1))
    }

    @Test
    fun resultsAreLoggedAndHandedToTheReceiver() {
        val receiver = ProfileInstallReceiver()
        // An ordered broadcast's pending result, which setResultCode needs.
        receiver.pendingResult = BroadcastReceiver.PendingResult(0, null, null, 0, true, false, null, 0, 0)
        val callback = InstallerCallback(receiver)
        val error = java.io.IOException()
        // An IOException result sets the receiver's result code to 7 and logs at error level with
        // the exception attached.
        callback.onResultReceived(7, error)
        assertEquals(7, receiver.resultCode)
        callback.onResultReceived(1, null)
        assertEquals(1, receiver.resultCode)
        callback.onDiagnosticProfileCompressed()
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        // One log entry per call, in call order; the second call, with null data, logs at debug
        // level.
        assertEquals(listOf(Log.ERROR, Log.DEBUG, Log.DEBUG), logs.map { it.type })
        assertEquals("RESULT_IO_EXCEPTION", logs[0].msg)
        assertSame(error, logs[0].throwable)
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs[2].msg)
    }

    @Test
    fun successFlushesTasksAndAnimationInvalidatesParent() {
        val worker = Worker()
        var ran = false
        worker.taskQueue.add { ran = true }
        // Calling onSuccess on the outer callback, which wraps one built on the worker, runs the
        // queued task before it returns.
        InstallerCallback(InstallerCallback(worker)).onSuccess(null)
        assertTrue(ran)
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val view = View(parent.context)
        parent.addView(view)
        // Clears any invalidation left by addView, so the check below sees only
        // onAnimationUpdate's effect.
        shadowOf(parent).clearWasInvalidated()
        InstallerCallback(AnimatedView(view)).onAnimationUpdate(view)
        assertTrue(shadowOf(parent).wasInvalidated())
    }
}
