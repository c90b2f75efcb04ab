package coroutines

import android.os.Looper

import java.util.Arrays
import java.util.ServiceConfigurationError

/**
 * Creates the main dispatcher on the Android main looper once a dispatcher factory is available.
 */
object MainDispatcherLoader {

    /**
     * Assigned once, when the object is first initialized. An exception thrown here fails that
     * initialization.
     */
    @JvmField
    val dispatcher: HandlerContext

    init {
        var fastServiceLoader: String? = null
        try {
            // A SecurityException leaves the property null.
            fastServiceLoader = System.getProperty("kotlinx.coroutines.fast.service.loader")
        } catch (e: SecurityException) {
            // property access denied; keep the default
        }
        // The flag is parsed, but every loading path uses the same factory list
        if (fastServiceLoader != null) {
            fastServiceLoader.toBoolean()
        }
        val factories = try {
            Arrays.asList(AndroidDispatcherFactory()).iterator()
        } catch (e: Throwable) {
            // Any failure while building the factory list is rethrown with the original as its
            // cause.
            throw ServiceConfigurationError(e.message, e)
        }
        factories.asSequence().toList().firstOrNull()
            ?: throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
        // Throws if no main looper exists.
        val mainLooper = Looper.getMainLooper()
            ?: throw IllegalStateException("The main looper is not available")
        dispatcher = HandlerContext(AsyncHandler.create(mainLooper), false)
    }
}
