/*
 * Creates view models by matching the requested class against the registered initializers and
 * invoking the match with the given extras. The class-only entry point a refuses every call;
 * creation has to go through b.
 */
package viewmodel.factory

import androidx.lifecycle.l0_2
import androidx.lifecycle.o0_2

class InitializerViewModelFactory(
    vararg val initializers: ViewModelInitializer<*>
) : o0_2.b_2 {

    /**
     * Always throws, because every initializer needs creation extras.
     */
    override fun a(modelClass: Class<*>): l0_2 {
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires " +
                "`CreationExtras` to be passed into `create` method."
        )
    }

    override fun b(modelClass: Class<*>, extras: MutableCreationExtras): l0_2 {
        var viewModel: l0_2? = null
        // A later initializer for the same class replaces the result of an earlier one
        for (initializer in initializers) {
            if (initializer.clazz == modelClass) {
                // If two initializers match, the second one's result is returned. If the last
                // match returns something that is not an l0_2, as? yields null and the
                // IllegalArgumentException below follows.
                viewModel = initializer.initializer.invoke(extras) as? l0_2
            }
        }

        return viewModel ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
    }
}
