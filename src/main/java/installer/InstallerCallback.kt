/*
 * Adapts one untyped delegate to several callback roles: most instance methods cast delegate to
 * the type their role needs (a transform, an encoder, a state holder, an animated view, a profile
 * install receiver or a nested worker callback), so an instance only works for the methods that
 * match what it was built with. The int constructor picks a delegate type from a kind number. The
 * companion holds two standalone helpers, a group counter and a network transport describer.
 * Install state is read and advanced through a StateHolder that stores a sentinel in place of
 * null, and updates go through a compare-and-set retry loop.
 */
package installer

import state.InstallState
import state.InstallStates
import state.StateInProgress
import state.StateInitial
import state.StateTerminal
import observer.Observer
import tasks.Listener
import tasks.TaskQueue
import tasks.Worker
import androidx.core.view.ViewPropertyAnimatorUpdateListener
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import android.net.NetworkCapabilities
import android.util.Log
import android.util.SparseIntArray
import android.view.View
import encoding.Encoder
import encoding.Transform
import result.ResultCallback
import java.util.concurrent.atomic.AtomicInteger
import ui.AnimatedView
import holder.StateHolder
import sentinel.NullSentinel

/**
 * delegate is public and mutable, so whatever it holds at call time decides which methods succeed;
 * a mismatched type throws ClassCastException.
 */
public class InstallerCallback(public var delegate: Any?) :
    Observer<Void?>, Listener, ResultCallback, ViewPropertyAnimatorUpdateListener {
    /**
     * With no argument the delegate is null, so any method that casts it to a non-null type fails
     * until it is set.
     */
    public constructor() : this(null)

    // Picks the delegate to create from the given kind.
    public constructor(kind: Int) : this(
        when (kind) {
            // Kind 2 gives a StateHolder starting at InstallStates.unset, which updateState
            // replaces with the first state it receives.
            2 -> StateHolder(InstallStates.unset)
            14 -> SparseIntArray()
            18 -> TaskQueue()
            else -> AtomicInteger(0)
        }
    )

    public companion object {
        @JvmStatic
        public fun countChunks(count: Int, chunkSize: Int): Int {
            var index: Int = 0
            var chunks: Int = 0
            var inChunk: Int = 0
            // Counts full groups of chunkSize among count items. Example: count=4, chunkSize=2
            // gives 2.
            while (index < count) {
                inChunk++
                if (inChunk == chunkSize) {
                    chunks++
                    inChunk = 0
                } else if (inChunk > chunkSize) {
                    // Reached only when chunkSize is zero or negative, where a single item already
                    // exceeds it.
                    chunks++
                    inChunk = 1
                }
                index += 1
            }
            // For a positive chunkSize, inChunk ends below chunkSize, so this adds nothing and the
            // result is count / chunkSize rounded down, e.g. count=5, chunkSize=2 gives 2. Only a
            // chunkSize of zero or less reaches this branch: each item then counts as a chunk and
            // one more is added, so count=3, chunkSize=0 gives 4.
            return if (inChunk + 1 > chunkSize) {
                chunks + 1
            } else {
                chunks
            }
        }

        @JvmStatic
        public fun describeTransports(networkCapabilities: NetworkCapabilities?): ArrayList<String?> {
            var arrayList: ArrayList<String?> = ArrayList<String?>()
            if (networkCapabilities != null) {
                // A null capability set, or one without internet capability, yields just "none".
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    // Labels are added in a fixed order and several can apply, e.g. a network
                    // reporting both Wi-Fi and VPN transports gives ["wifi", "vpn"].
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
                    ) {
                        arrayList.add("wifi")
                    }
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        arrayList.add("ethernet")
                    }
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        arrayList.add("vpn")
                    }
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        arrayList.add("mobile")
                    }
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                        arrayList.add("bluetooth")
                    }
                    // An internet-capable network with none of the five transports above is
                    // reported as "other".
                    if (arrayList.isEmpty() &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    ) {
                        arrayList.add("other")
                    }
                    if (arrayList.isEmpty()) {
                        arrayList.add("none")
                    }
                    return arrayList
                }
            }
            arrayList.add("none")
            return arrayList
        }
    }

    override fun transform(input: Any?, value: Any?): Any? {
        // The input argument is ignored; only value is passed to the delegate Transform.
        return (this.delegate as Transform).apply(value)
    }

    public fun appendEntries(sb: StringBuilder, iterator: Iterator<*>) {
        var encoder: Encoder = this.delegate as Encoder
        // Writes key=value pairs joined by the delegate Encoder's separator, with keys and values
        // passed through Encoder.encode. An empty iterator appends nothing, and each element must
        // be a Map.Entry.
        if (iterator.hasNext()) {
            var entry: Map.Entry<*, *> = iterator.next() as Map.Entry<*, *>
            sb.append(Encoder.encode(entry.key))
            sb.append("=")
            sb.append(Encoder.encode(entry.value))
            while (iterator.hasNext()) {
                sb.append(encoder.separator)
                var entry2: Map.Entry<*, *> = iterator.next() as Map.Entry<*, *>
                sb.append(Encoder.encode(entry2.key))
                sb.append("=")
                sb.append(Encoder.encode(entry2.value))
            }
        }
    }

    public fun getState(): InstallState? {
        val value: Any? = StateHolder._state.get(this.delegate as StateHolder)
        // A stored NullSentinel.value stands for null, so it is mapped back to null; any other
        // stored value is returned as the state.
        if (value !== NullSentinel.value) {
            return value as InstallState?
        }
        return null
    }

    /**
     * The view argument is ignored; the parent of the delegate's target is invalidated so it
     * redraws on each update, and that parent must be a View.
     */
    override fun onAnimationUpdate(view: View) {
        ((this.delegate as AnimatedView).target.parent as View).invalidate()
    }

    override fun onDiagnosticProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onResultReceived(code: Int, data: Any?) {
        val message: String = when (code) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 carry a Throwable in data and are logged as errors. Unknown codes log an
        // empty message. Every code is still forwarded to the receiver.
        if (code == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND ||
            code == ProfileInstaller.RESULT_IO_EXCEPTION ||
            code == ProfileInstaller.RESULT_PARSE_EXCEPTION
        ) {
            // data is cast to Throwable so its stack trace is logged with the message.
            Log.e("ProfileInstaller", message, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", message)
        }
        (this.delegate as ProfileInstallReceiver).setResultCode(code)
    }

    /**
     * The result is ignored. The delegate must itself be an InstallerCallback whose delegate is a
     * Worker, and that worker's task queue is flushed.
     */
    override fun onSuccess(result: Void?) {
        ((this.delegate as InstallerCallback)
            .delegate as Worker)
            .taskQueue
            .flush()
    }

    public fun updateState(newState: InstallState) {
        var holder: StateHolder = this.delegate as StateHolder
        var current: Any?
        var next: Any
        // Read, decide and compare-and-set repeat until no other thread has changed the stored
        // state in between, so an update computed from a stale state is recomputed.
        do {
            current = StateHolder._state.get(holder)
            next = NullSentinel.value
            // The sentinel becomes null only for the type checks below.
            if (current === next) {
                current = null
            }
            var state: InstallState? = current as InstallState?
            if (state is StateInitial || state == InstallStates.unset) {
                state = newState
            } else if (state is StateInProgress) {
                // Only move forward to a state with higher progress.
                if (newState.progress > state.progress) {
                    // Example: stored progress 40 with newState progress 60 stores 60; newState
                    // progress 30 leaves 40 in place.
                    state = newState
                }
            } else if (state !is StateTerminal) {
                // A state that is none of initial, unset, in progress or terminal throws here; a
                // terminal state skips this and is kept.
                throw NoWhenBranchMatchedException()
            }
            // The expected value for compareAndSetState must be the sentinel actually stored, not
            // the null used for the checks, or the swap would not match.
            if (current == null) {
                current = next
            }
            // When the state is kept, the swap writes back the value it read and succeeds at once.
            if (state != null) {
                next = state
            }
        } while (!holder.compareAndSetState(current, next))
    }
}
