package l2

/**
 * The factory of the Android main dispatcher; MainDispatcherLoader creates it and builds the
 * dispatcher itself.
 */
class a_2
