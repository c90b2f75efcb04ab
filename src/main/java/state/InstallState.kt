/*
 * Install states carry a progress number, and StateInitial fixes it at 0. InstallStates.unset is
 * one shared initial instance that callers compare by identity.
 */
package state

/** An install's state; [progress] only grows while it is in progress. */
sealed class InstallState(@JvmField val progress: Int)

class StateInitial : InstallState(0)

class StateInProgress(progress: Int) : InstallState(progress)

class StateTerminal(progress: Int) : InstallState(progress)

object InstallStates {
    @JvmField
    val unset: InstallState = StateInitial()
}
