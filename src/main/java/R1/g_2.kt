package R1

typealias g_2 = kotlin.coroutines.CoroutineContext.Element
