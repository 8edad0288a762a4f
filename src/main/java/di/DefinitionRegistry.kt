package di

import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.error.DefinitionOverrideException
import org.koin.core.qualifier.Qualifier

internal class DefinitionRegistry(
    val allowOverride: Boolean = false
) {
    val singleFactories = HashSet<SingleInstanceFactory<*>>()
    val factories = HashMap<String, InstanceFactory<*>>()
    val modules = HashSet<Qualifier>()

    /**
     * Registers a factory under the given mapping; fails if the mapping already
     * exists and overriding is not requested.
     */
    fun addFactory(
        mapping: String,
        factory: InstanceFactory<*>,
        overrideExisting: Boolean = false
    ) {
        // When overrideExisting is false, a mapping that is already registered throws
        // DefinitionOverrideException. Otherwise the new factory replaces the old one under that key.
        if (!overrideExisting && factories.containsKey(mapping)) {
            throw DefinitionOverrideException("Already existing definition for ${factory.beanDefinition} at $mapping")
        }
        factories[mapping] = factory
    }
}
