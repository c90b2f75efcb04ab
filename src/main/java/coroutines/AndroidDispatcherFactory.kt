package coroutines

/**
 * The factory of the Android main dispatcher; MainDispatcherLoader creates it and builds the
 * dispatcher itself.
 */
class AndroidDispatcherFactory
