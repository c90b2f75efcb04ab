package p2

/** The thread state that Reducers.passState carries along unchanged. */
class x_2
