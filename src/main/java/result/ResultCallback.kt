package result

/** Receives the profile installer's results. */
interface ResultCallback {
    fun onDiagnosticProfileCompressed()

    fun onResultReceived(i: Int, obj: Any?)
}
