package extensions

import org.koin.core.Koin
import org.koin.core.context.GlobalContext

/** The app's Koin (started by VelroRen), to get a dependency outside a Koin component. */
fun koinOf(): Koin = GlobalContext.get()
