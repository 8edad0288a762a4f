package di

import errors.FileUtils
import instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import app.model.placeholder.ValueSource

internal class DefinitionRegistry(
    val allowOverride: Boolean = false
) {
    val singleFactories = HashSet<SingleInstanceFactory<*>>()
    val factories = HashMap<String, InstanceFactory<*>>()
    val modules = HashSet<ValueSource>()

    /**
     * Registers a factory under the given mapping; fails if the mapping already
     * exists and overriding is not requested.
     */
    fun addFactory(
        mapping: String,
        factory: InstanceFactory<*>,
        overrideExisting: Boolean = false
    ) {
        // When overrideExisting is false, a mapping that is already registered is reported through
        // throwOverrideError. Otherwise the new factory replaces the old one under that key.
        if (!overrideExisting && factories.containsKey(mapping)) {
            FileUtils.throwOverrideError(factory, mapping)
        }
        factories[mapping] = factory
    }
}
