package parameters

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

/** The values a view model is made with, in order. */
fun toArgs(vararg values: Any?): ParametersHolder = parametersOf(*values)
