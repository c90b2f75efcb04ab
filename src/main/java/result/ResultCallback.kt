/*
 * Two callbacks: one notes a compressed diagnostic profile, the other carries a result code and
 * its data.
 */
package result

/** Receives the profile installer's results. */
interface ResultCallback {
    fun onDiagnosticProfileCompressed()

    fun onResultReceived(code: Int, data: Any?)
}
