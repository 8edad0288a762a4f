/*
 * Builds a main-looper Handler whose messages are asynchronous, so synchronization barriers do not
 * hold them back. The handler is wrapped once as a coroutine dispatcher when the object
 * initializes.
 */
package app.util2

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandler {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds the main-thread dispatcher once; a failure here is ignored.
        val dispatcher = runCatching { createHandler(Looper.getMainLooper()).asCoroutineDispatcher() }.getOrNull()
    }

    @JvmStatic
    fun createHandler(mainLooper: Looper): Handler {
        return when {
            // From API 28 the static createAsync method is reached by reflection, which is why the
            // receiver is null.
            Build.VERSION.SDK_INT >= 28 ->
                Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, mainLooper) as Handler

            else -> try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                // The hidden constructor gets no callback and true for its async flag.
                constructor.newInstance(mainLooper, null, true)
            } catch (ignored: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-async constructor.
                Handler(mainLooper)
            }
        }
    }
}
