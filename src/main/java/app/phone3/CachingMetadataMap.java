/*
 * Stores phone metadata in a concurrent map keyed by what the supplied KeyExtractor derives from
 * each entry; a later entry with the same key replaces the earlier one.
 */
package app.phone3;

import com.google.i18n.phonenumbers.Phonemetadata$PhoneMetadata;

import java.util.concurrent.ConcurrentHashMap;

public final class CachingMetadataMap<T> implements MetadataConsumer {

    public final ConcurrentHashMap<T, Phonemetadata$PhoneMetadata> cache = new ConcurrentHashMap<T, Phonemetadata$PhoneMetadata>();
    public final KeyExtractor<T> keyExtractor;

    public CachingMetadataMap(KeyExtractor<T> keyExtractor) {
        this.keyExtractor = keyExtractor;
    }

    @Override
    public final void accept(Phonemetadata$PhoneMetadata metadata) {
        // ConcurrentHashMap rejects null keys, so the extractor must not return null for accepted
        // metadata.
        cache.put(keyExtractor.extract(metadata), metadata);
    }

    public interface KeyExtractor<T> {
        T extract(Phonemetadata$PhoneMetadata metadata);
    }
}
