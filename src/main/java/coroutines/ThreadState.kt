package coroutines

/** The thread state that Reducers.passState carries along unchanged. */
class ThreadState
