package k2

typealias j0_2 = kotlinx.coroutines.ThreadContextElement<*>
